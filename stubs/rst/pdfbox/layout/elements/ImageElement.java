// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

/**
 * Immagine (PNG) disegnata come blocco, scalata alla larghezza e all'altezza date.
 */
public class ImageElement implements Element {

	private final BufferedImage immagine;
	private float larghezza;
	private float altezza;

	public ImageElement(InputStream ingresso) throws IOException {
		immagine = ImageIO.read(ingresso);
		larghezza = immagine.getWidth();
		altezza = immagine.getHeight();
	}

	public void setWidth(float larghezza) {
		this.larghezza = larghezza;
	}

	public void setHeight(float altezza) {
		this.altezza = altezza;
	}

	Pezzo pezzo() {
		return new Pezzo(larghezza, altezza) {
			@Override
			void disegna(PDDocument pdf, PDPageContentStream contenuto, float x, float yAlto) throws IOException {
				contenuto.drawImage(LosslessFactory.createFromImage(pdf, immagine), x, yAlto - altezza, larghezza, altezza);
			}
		};
	}
}
