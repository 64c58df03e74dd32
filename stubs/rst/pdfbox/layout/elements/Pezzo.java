// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

/**
 * Una parte di un elemento gia' misurata, che il Document mette su una sola pagina:
 * una riga di un Paragraph o un intero Frame, ImageElement o VerticalSpacer.
 */
abstract class Pezzo {

	final float larghezza;
	final float altezza;

	Pezzo(float larghezza, float altezza) {
		this.larghezza = larghezza;
		this.altezza = altezza;
	}

	/** uno spazio vuoto: a fine pagina si perde invece di passare alla pagina dopo */
	boolean vuoto() {
		return false;
	}

	/**
	 * Disegna il pezzo con l'angolo in alto a sinistra in (x, yAlto), coordinate di pagina.
	 */
	abstract void disegna(PDDocument pdf, PDPageContentStream contenuto, float x, float yAlto) throws IOException;

	/**
	 * I pezzi di un elemento impaginato nella larghezza disponibile.
	 */
	static List<Pezzo> di(Element elemento, float disponibile) throws IOException {
		if (elemento instanceof Paragraph) {
			return ((Paragraph) elemento).pezzi(disponibile);
		}
		List<Pezzo> pezzi = new ArrayList<Pezzo>();
		if (elemento instanceof Frame) {
			pezzi.add(((Frame) elemento).pezzo(disponibile));
		} else if (elemento instanceof ImageElement) {
			pezzi.add(((ImageElement) elemento).pezzo());
		} else if (elemento instanceof VerticalSpacer) {
			pezzi.add(((VerticalSpacer) elemento).pezzo());
		}
		return pezzi;
	}

	/**
	 * La larghezza che l'elemento occupa davvero, entro il limite.
	 */
	static float larghezzaNaturale(Element elemento, float limite) throws IOException {
		if (elemento instanceof Paragraph) {
			return ((Paragraph) elemento).larghezzaNaturale(limite);
		}
		float larghezza = 0;
		for (Pezzo pezzo : di(elemento, limite)) {
			larghezza = Math.max(larghezza, pezzo.larghezza);
		}
		return larghezza;
	}
}
