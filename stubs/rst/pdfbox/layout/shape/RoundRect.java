// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.shape;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

/**
 * Rettangolo con gli angoli arrotondati.
 */
public class RoundRect implements Shape {

	/** fattore delle curve di Bezier che approssimano un quarto di cerchio */
	private static final float K = 0.5523f;

	private final float raggio;

	public RoundRect(float raggio) {
		this.raggio = raggio;
	}

	@Override
	public void add(PDPageContentStream c, float x, float y, float w, float h) throws IOException {
		float r = Math.min(raggio, Math.min(w, h) / 2);
		float k = r * K;
		c.moveTo(x + r, y);
		c.lineTo(x + w - r, y);
		c.curveTo(x + w - r + k, y, x + w, y + r - k, x + w, y + r);
		c.lineTo(x + w, y + h - r);
		c.curveTo(x + w, y + h - r + k, x + w - r + k, y + h, x + w - r, y + h);
		c.lineTo(x + r, y + h);
		c.curveTo(x + r - k, y + h, x, y + h - r + k, x, y + h - r);
		c.lineTo(x, y + r);
		c.curveTo(x, y + r - k, x + r - k, y, x + r, y);
		c.closePath();
	}
}
