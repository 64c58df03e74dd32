// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.text;

/**
 * Punto della pagina (coordinate PDF) dove inizia in alto a sinistra un testo.
 */
public class Position {

	final float x;
	final float y;

	public Position(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
