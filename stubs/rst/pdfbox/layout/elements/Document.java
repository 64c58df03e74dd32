// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.RenderContext;
import rst.pdfbox.layout.elements.render.RenderListener;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.text.Alignment;

/**
 * Documento A4: raccoglie gli elementi e li impagina solo in render(), che crea un nuovo PDDocument
 * con le pagine che servono (a capo pagina automatico, colonne, nuove pagine forzate).
 */
public class Document {

	private static final PDRectangle FORMATO = PDRectangle.A4;
	private static final float MARGINE_SINISTRO = 40;
	private static final float MARGINE_DESTRO = 40;
	private static final float MARGINE_ALTO = 40;
	private static final float MARGINE_BASSO = 50;

	private final List<Element> elementi = new ArrayList<Element>();
	private final List<VerticalLayoutHint> indicazioni = new ArrayList<VerticalLayoutHint>();
	private final List<RenderListener> ascoltatori = new ArrayList<RenderListener>();

	public Document() {
	}

	public void add(Element elemento) {
		add(elemento, VerticalLayoutHint.LEFT);
	}

	public void add(Element elemento, VerticalLayoutHint indicazione) {
		elementi.add(elemento);
		indicazioni.add(indicazione);
	}

	/**
	 * Il listener viene chiamato prima e dopo ogni pagina in render().
	 */
	public void addRenderListener(RenderListener ascoltatore) {
		ascoltatori.add(ascoltatore);
	}

	public float getPageWidth() {
		return FORMATO.getWidth();
	}

	public float getMarginLeft() {
		return MARGINE_SINISTRO;
	}

	/**
	 * Impagina tutti gli elementi in un nuovo PDDocument, che il chiamante salva e chiude.
	 */
	public PDDocument render() throws IOException {
		Impaginazione impaginazione = new Impaginazione();
		impaginazione.nuovaPagina();
		for (int i = 0; i < elementi.size(); i++) {
			impaginazione.aggiungi(elementi.get(i), indicazioni.get(i));
		}
		impaginazione.chiudiPagina();
		return impaginazione.pdf;
	}

	/**
	 * Lo stato di un render(): pagina aperta, posizione verticale, colonne della fascia in corso.
	 */
	private class Impaginazione {

		final PDDocument pdf = new PDDocument();
		final float larghezzaUtile = FORMATO.getWidth() - MARGINE_SINISTRO - MARGINE_DESTRO;
		final float cima = FORMATO.getHeight() - MARGINE_ALTO;
		PDPageContentStream contenuto;
		int pagina = -1;
		/** bordo alto del prossimo elemento (coordinate di pagina) */
		float y;
		int colonne = 1;
		float spaziatura;
		int colonna;
		/** inizio della fascia di colonne e punto piu' basso raggiunto nella fascia */
		float inizioFascia, fondoFascia;

		void nuovaPagina() throws IOException {
			if (contenuto != null) {
				chiudiPagina();
			}
			PDPage pag = new PDPage(FORMATO);
			pdf.addPage(pag);
			contenuto = new PDPageContentStream(pdf, pag);
			pagina++;
			for (RenderListener ascoltatore : ascoltatori) {
				ascoltatore.beforePage(contesto());
			}
			y = inizioFascia = fondoFascia = cima;
		}

		void chiudiPagina() throws IOException {
			for (RenderListener ascoltatore : ascoltatori) {
				ascoltatore.afterPage(contesto());
			}
			contenuto.close();
		}

		RenderContext contesto() {
			return new RenderContext(Document.this, pagina, larghezzaUtile, contenuto);
		}

		void aggiungi(Element elemento, VerticalLayoutHint indicazione) throws IOException {
			if (elemento == ControlElement.NEWPAGE) {
				nuovaPagina();
			} else if (elemento == ColumnLayout.NEWCOLUMN) {
				fondoFascia = Math.min(fondoFascia, y);
				if (++colonna >= colonne) {
					colonna = 0;
					inizioFascia = fondoFascia;
				}
				y = inizioFascia;
			} else if (elemento instanceof ColumnLayout || elemento instanceof VerticalLayout) {
				y = inizioFascia = fondoFascia = Math.min(fondoFascia, y);
				colonne = elemento instanceof ColumnLayout ? ((ColumnLayout) elemento).getColumnCount() : 1;
				spaziatura = elemento instanceof ColumnLayout ? ((ColumnLayout) elemento).getColumnSpacing() : 0;
				colonna = 0;
			} else {
				colloca(elemento, indicazione);
			}
		}

		void colloca(Element elemento, VerticalLayoutHint indicazione) throws IOException {
			float larghezzaColonna = (larghezzaUtile - spaziatura * (colonne - 1)) / colonne;
			float x = MARGINE_SINISTRO + colonna * (larghezzaColonna + spaziatura) + indicazione.getMarginLeft();
			float disponibile = larghezzaColonna - indicazione.getMarginLeft() - indicazione.getMarginRight();
			y -= indicazione.getMarginTop();
			for (Pezzo pezzo : Pezzo.di(elemento, disponibile)) {
				if (y - pezzo.altezza < MARGINE_BASSO && y < cima) {
					if (pezzo.vuoto()) {
						y = MARGINE_BASSO;
						continue;
					}
					nuovaPagina();
				}
				float spostamento = indicazione.getAlignment() == Alignment.Center ? (disponibile - pezzo.larghezza) / 2 : 0;
				pezzo.disegna(pdf, contenuto, x + spostamento, y);
				y -= pezzo.altezza;
			}
			y -= indicazione.getMarginBottom();
			fondoFascia = Math.min(fondoFascia, y);
		}
	}
}
