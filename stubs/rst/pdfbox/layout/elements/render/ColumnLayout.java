// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements.render;

import rst.pdfbox.layout.elements.Element;

/**
 * Gli elementi che seguono vanno su colonne uguali separate da uno spazio, sotto tutto quello gia' impaginato.
 */
public class ColumnLayout implements Element {

	/** passa in cima alla colonna successiva della stessa fascia */
	public static final ColumnLayout NEWCOLUMN = new ColumnLayout(0, 0);

	private final int colonne;
	private final float spaziatura;

	public ColumnLayout(int colonne, float spaziatura) {
		this.colonne = colonne;
		this.spaziatura = spaziatura;
	}

	/** usato dal Document */
	public int getColumnCount() {
		return colonne;
	}

	/** usato dal Document */
	public float getColumnSpacing() {
		return spaziatura;
	}
}
