// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;

import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.Indent;
import rst.pdfbox.layout.text.StyledText;
import rst.pdfbox.layout.text.TextFlow;

/**
 * Paragrafo: testo a capo nella larghezza massima (se data) o in quella disponibile;
 * si puo' spezzare tra una pagina e l'altra. L'impaginazione non lo consuma.
 */
public class Paragraph extends TextFlow implements Element {

	private Alignment allineamento = Alignment.Left;
	private float interlinea = 1f;
	private Float larghezzaMassima;

	public Paragraph() {
	}

	public void addText(String testo, float dimensione, PDFont font) {
		add(new StyledText(testo, dimensione, font, Color.BLACK));
	}

	public void add(StyledText testo) {
		aggiungiParte(testo);
	}

	public void add(Indent rientro) {
		aggiungiParte(rientro);
	}

	public void setAlignment(Alignment allineamento) {
		this.allineamento = allineamento;
	}

	/**
	 * @param interlinea altezza della riga in multipli della dimensione del carattere
	 */
	public void setLineSpacing(float interlinea) {
		this.interlinea = interlinea;
	}

	public void setMaxWidth(float larghezzaMassima) {
		this.larghezzaMassima = larghezzaMassima;
	}

	private float larghezzaRighe(float disponibile) {
		return larghezzaMassima != null ? larghezzaMassima : disponibile;
	}

	float larghezzaNaturale(float disponibile) throws IOException {
		return larghezzaNaturale(larghezzaRighe(disponibile), interlinea);
	}

	/**
	 * Una riga per pezzo, ciascuna larga quanto le righe del paragrafo.
	 */
	List<Pezzo> pezzi(float disponibile) throws IOException {
		final float larghezza = larghezzaRighe(disponibile);
		List<Pezzo> pezzi = new ArrayList<Pezzo>();
		for (final Riga riga : righe(larghezza, interlinea)) {
			pezzi.add(new Pezzo(larghezza, riga.altezza) {
				@Override
				void disegna(PDDocument pdf, PDPageContentStream contenuto, float x, float yAlto) throws IOException {
					riga.disegna(contenuto, x, yAlto, larghezza, allineamento);
				}
			});
		}
		return pezzi;
	}
}
