// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.shape;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

/**
 * Rettangolo.
 */
public class Rect implements Shape {

	public Rect() {
	}

	@Override
	public void add(PDPageContentStream contenuto, float x, float y, float larghezza, float altezza) throws IOException {
		contenuto.addRect(x, y, larghezza, altezza);
	}
}
