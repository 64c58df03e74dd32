// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.text;

import java.awt.Color;

import org.apache.pdfbox.pdmodel.font.PDFont;

/**
 * Un tratto di testo con carattere, dimensione e colore.
 */
public class StyledText {

	final String testo;
	final float dimensione;
	final PDFont font;
	final Color colore;

	public StyledText(String testo, float dimensione, PDFont font, Color colore) {
		this.testo = testo;
		this.dimensione = dimensione;
		this.font = font;
		this.colore = colore;
	}
}
