// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements.render;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

import rst.pdfbox.layout.elements.Document;

/**
 * La pagina in corso passata ai RenderListener.
 */
public class RenderContext {

	private final Document documento;
	private final int pagina;
	private final float larghezza;
	private final PDPageContentStream contenuto;

	/**
	 * Creato dal Document per ogni pagina.
	 */
	public RenderContext(Document documento, int pagina, float larghezza, PDPageContentStream contenuto) {
		this.documento = documento;
		this.pagina = pagina;
		this.larghezza = larghezza;
		this.contenuto = contenuto;
	}

	/** @return il numero della pagina, da 0 */
	public int getPageIndex() {
		return pagina;
	}

	public Document getDocument() {
		return documento;
	}

	/** @return la larghezza utile della pagina (tra i margini) */
	public float getWidth() {
		return larghezza;
	}

	/** @return il contenuto aperto della pagina, in coordinate di pagina */
	public PDPageContentStream getContentStream() {
		return contenuto;
	}
}
