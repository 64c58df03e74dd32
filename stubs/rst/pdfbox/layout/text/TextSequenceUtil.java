// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.text;

import java.io.IOException;

public class TextSequenceUtil {

	/**
	 * Spostamento orizzontale del testo per allinearlo nella larghezza data.
	 */
	public static float getOffset(TextFlow flusso, float larghezza, Alignment allineamento) throws IOException {
		if (allineamento != Alignment.Center) {
			return 0;
		}
		return (larghezza - flusso.larghezzaNaturale(Float.MAX_VALUE, 1f)) / 2;
	}
}
