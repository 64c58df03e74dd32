// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.text;

import org.apache.pdfbox.pdmodel.font.PDFont;

/**
 * Rientro a inizio riga: scrive l'etichetta e occupa esattamente la larghezza del rientro.
 */
public class Indent {

	final String etichetta;
	final float rientro;
	final float dimensione;
	final PDFont font;

	public Indent(String etichetta, float rientro, SpaceUnit unita, float dimensione, PDFont font) {
		this.etichetta = etichetta;
		this.rientro = rientro;
		this.dimensione = dimensione;
		this.font = font;
	}
}
