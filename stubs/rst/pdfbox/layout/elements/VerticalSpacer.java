// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

/**
 * Spazio verticale vuoto.
 */
public class VerticalSpacer implements Element {

	private final float altezza;

	public VerticalSpacer(float altezza) {
		this.altezza = altezza;
	}

	Pezzo pezzo() {
		return new Pezzo(0, altezza) {
			@Override
			boolean vuoto() {
				return true;
			}

			@Override
			void disegna(PDDocument pdf, PDPageContentStream contenuto, float x, float yAlto) {
			}
		};
	}
}
