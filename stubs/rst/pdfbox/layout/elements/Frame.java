// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements;

import java.awt.Color;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.shape.Shape;
import rst.pdfbox.layout.shape.Stroke;

/**
 * Cornice attorno a un elemento: forma riempita col colore di sfondo e contornata dal bordo,
 * spaziatura interna (padding) tra forma e contenuto, margini fuori dalla forma.
 * Senza dimensioni fisse la forma e' larga quanto il contenuto piu' il padding.
 */
public class Frame implements Element {

	private final Element contenuto;
	private final Float larghezza;
	private final Float altezza;
	private Shape forma = new Rect();
	private Color sfondo;
	private Color bordo;
	private Stroke tratto;
	private Float larghezzaMassima;
	private float paddingSinistro, paddingDestro, paddingAlto, paddingBasso;
	private float margineSinistro, margineDestro, margineAlto, margineBasso;

	public Frame(Element contenuto) {
		this(contenuto, null, null);
	}

	/**
	 * @param larghezza larghezza fissa della forma (padding compreso), null se libera
	 * @param altezza altezza fissa della forma (padding compreso), null se libera
	 */
	public Frame(Element contenuto, Float larghezza, Float altezza) {
		this.contenuto = contenuto;
		this.larghezza = larghezza;
		this.altezza = altezza;
	}

	public void setShape(Shape forma) {
		this.forma = forma;
	}

	public void setPadding(float sinistro, float destro, float alto, float basso) {
		paddingSinistro = sinistro;
		paddingDestro = destro;
		paddingAlto = alto;
		paddingBasso = basso;
	}

	public void setMargin(float sinistro, float destro, float alto, float basso) {
		margineSinistro = sinistro;
		margineDestro = destro;
		margineAlto = alto;
		margineBasso = basso;
	}

	public void setBackgroundColor(Color sfondo) {
		this.sfondo = sfondo;
	}

	public void setBorder(Color bordo, Stroke tratto) {
		this.bordo = bordo;
		this.tratto = tratto;
	}

	public void setMaxWidth(float larghezzaMassima) {
		this.larghezzaMassima = larghezzaMassima;
	}

	/**
	 * @return la larghezza della forma (contenuto e padding, senza margini), entro la larghezza massima
	 */
	public float getWidth() throws IOException {
		if (larghezza != null) {
			return larghezza;
		}
		float limite = larghezzaMassima != null ? larghezzaMassima : Float.MAX_VALUE;
		return Pezzo.larghezzaNaturale(contenuto, limite - paddingSinistro - paddingDestro) + paddingSinistro + paddingDestro;
	}

	/**
	 * In this stub a Frame is always one Pezzo placed whole on a single page, unlike
	 * pdfbox-layout, whose Frame can be divided across pages.
	 */
	Pezzo pezzo(float disponibile) throws IOException {
		float limite = larghezzaMassima != null ? larghezzaMassima : disponibile - margineSinistro - margineDestro;
		float interna = (larghezza != null ? larghezza : limite) - paddingSinistro - paddingDestro;
		if (larghezza == null) {
			interna = Pezzo.larghezzaNaturale(contenuto, interna);
		}
		final List<Pezzo> pezzi = Pezzo.di(contenuto, interna);
		float altezzaContenuto = 0;
		for (Pezzo pezzo : pezzi) {
			altezzaContenuto += pezzo.altezza;
		}
		final float w = larghezza != null ? larghezza : interna + paddingSinistro + paddingDestro;
		final float h = altezza != null ? altezza : altezzaContenuto + paddingAlto + paddingBasso;
		return new Pezzo(w + margineSinistro + margineDestro, h + margineAlto + margineBasso) {
			@Override
			void disegna(PDDocument pdf, PDPageContentStream c, float x, float yAlto) throws IOException {
				float fx = x + margineSinistro;
				float fy = yAlto - margineAlto;
				if (sfondo != null) {
					c.setNonStrokingColor(sfondo);
					forma.add(c, fx, fy - h, w, h);
					c.fill();
				}
				if (bordo != null) {
					c.setStrokingColor(bordo);
					tratto.applyTo(c);
					forma.add(c, fx, fy - h, w, h);
					c.stroke();
				}
				fy -= paddingAlto;
				for (Pezzo pezzo : pezzi) {
					pezzo.disegna(pdf, c, fx + paddingSinistro, fy);
					fy -= pezzo.altezza;
				}
			}
		};
	}
}
