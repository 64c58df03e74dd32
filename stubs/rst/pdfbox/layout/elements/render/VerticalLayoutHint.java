// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements.render;

import rst.pdfbox.layout.text.Alignment;

/**
 * Allineamento orizzontale di un elemento nella larghezza disponibile e suoi margini esterni.
 */
public class VerticalLayoutHint {

	public static final VerticalLayoutHint LEFT = new VerticalLayoutHint(Alignment.Left, 0, 0, 0, 0);
	public static final VerticalLayoutHint CENTER = new VerticalLayoutHint(Alignment.Center, 0, 0, 0, 0);

	private final Alignment allineamento;
	private final float sinistro;
	private final float destro;
	private final float alto;
	private final float basso;

	public VerticalLayoutHint(Alignment allineamento, float sinistro, float destro, float alto, float basso) {
		this.allineamento = allineamento;
		this.sinistro = sinistro;
		this.destro = destro;
		this.alto = alto;
		this.basso = basso;
	}

	/** usato dal Document */
	public Alignment getAlignment() {
		return allineamento;
	}

	/** usato dal Document */
	public float getMarginLeft() {
		return sinistro;
	}

	/** usato dal Document */
	public float getMarginRight() {
		return destro;
	}

	/** usato dal Document */
	public float getMarginTop() {
		return alto;
	}

	/** usato dal Document */
	public float getMarginBottom() {
		return basso;
	}
}
