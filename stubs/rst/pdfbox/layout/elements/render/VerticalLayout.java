// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements.render;

import rst.pdfbox.layout.elements.Element;

/**
 * Gli elementi che seguono vanno su una sola colonna, sotto tutto quello gia' impaginato.
 */
public class VerticalLayout implements Element {

	public VerticalLayout() {
	}
}
