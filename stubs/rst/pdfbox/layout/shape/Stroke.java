// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.shape;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

/**
 * Tratto del bordo: linea continua di un punto.
 */
public class Stroke {

	private final float spessore = 1f;

	public Stroke() {
	}

	/**
	 * Imposta il tratto sul contenuto prima di tracciare un bordo.
	 */
	public void applyTo(PDPageContentStream contenuto) throws IOException {
		contenuto.setLineWidth(spessore);
	}
}
