// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.text;

import java.awt.Color;

import org.apache.pdfbox.pdmodel.font.PDFont;

public class TextFlowUtil {

	/**
	 * Crea un testo di un solo tratto nero.
	 */
	public static TextFlow createTextFlow(String testo, float dimensione, PDFont font) {
		TextFlow flusso = new TextFlow();
		flusso.aggiungiParte(new StyledText(testo, dimensione, font, Color.BLACK));
		return flusso;
	}
}
