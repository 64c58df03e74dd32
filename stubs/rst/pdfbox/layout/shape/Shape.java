// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.shape;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

/**
 * Forma del contorno di un Frame.
 */
public interface Shape {

	/**
	 * Aggiunge al contenuto il percorso della forma col vertice in basso a sinistra in (x, y);
	 * chi chiama poi lo riempie o lo traccia.
	 */
	void add(PDPageContentStream contenuto, float x, float y, float larghezza, float altezza) throws IOException;
}
