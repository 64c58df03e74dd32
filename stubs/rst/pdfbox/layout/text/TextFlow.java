// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.text;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;

/**
 * Testo formato da tratti (StyledText) e rientri (Indent), spezzato in righe:
 * "\n" manda a capo, gli spazi restano (anche a inizio riga), le parole vanno a capo sugli spazi
 * quando superano la larghezza.
 */
public class TextFlow {

	/** tolleranza sulle larghezze calcolate in virgola mobile */
	private static final float TOLLERANZA = 0.01f;

	/** a capo, gruppi di spazi, parole */
	private static final Pattern PEZZI = Pattern.compile("\n| +|[^ \n]+");

	private final List<Object> parti = new ArrayList<Object>();

	protected void aggiungiParte(Object parte) {
		parti.add(parte);
	}

	/**
	 * Scrive il testo con l'angolo in alto a sinistra nella posizione data.
	 */
	public void drawText(PDPageContentStream contenuto, Position posizione, Alignment allineamento, Object nonUsato) throws IOException {
		List<Riga> righe = righe(Float.MAX_VALUE, 1f);
		float larghezza = larghezza(righe);
		float y = posizione.y;
		for (Riga riga : righe) {
			riga.disegna(contenuto, posizione.x, y, larghezza, allineamento);
			y -= riga.altezza;
		}
	}

	protected float larghezzaNaturale(float massima, float interlinea) throws IOException {
		return larghezza(righe(massima, interlinea));
	}

	private static float larghezza(List<Riga> righe) {
		float larghezza = 0;
		for (Riga riga : righe) {
			larghezza = Math.max(larghezza, riga.larghezza);
		}
		return larghezza;
	}

	/**
	 * Spezza il testo in righe non piu' larghe di massima (salvo parole o rientri piu' larghi).
	 */
	protected List<Riga> righe(float massima, float interlinea) throws IOException {
		List<Riga> righe = new ArrayList<Riga>();
		if (parti.isEmpty()) {
			return righe;
		}
		Riga riga = null;
		float rientro = 0;
		List<Frammento> spazi = new ArrayList<Frammento>();
		for (Object parte : parti) {
			if (parte instanceof Indent) {
				Indent indent = (Indent) parte;
				if (riga == null) {
					riga = new Riga(interlinea, indent.dimensione, 0);
				}
				riga.aggiungi(spazi);
				riga.aggiungi(new Frammento(indent.etichetta, indent.font, indent.dimensione, Color.BLACK, indent.rientro));
				rientro = riga.larghezza;
				continue;
			}
			StyledText tratto = (StyledText) parte;
			if (riga == null) {
				riga = new Riga(interlinea, tratto.dimensione, 0);
			}
			Matcher m = PEZZI.matcher(tratto.testo);
			while (m.find()) {
				String pezzo = m.group();
				if (pezzo.equals("\n")) {
					riga.aggiungi(spazi);
					righe.add(riga);
					riga = new Riga(interlinea, tratto.dimensione, 0);
					rientro = 0;
					continue;
				}
				Frammento frammento = new Frammento(pezzo, tratto.font, tratto.dimensione, tratto.colore, -1);
				if (pezzo.charAt(0) == ' ') {
					spazi.add(frammento);
					continue;
				}
				float conSpazi = frammento.larghezza;
				for (Frammento spazio : spazi) {
					conSpazi += spazio.larghezza;
				}
				if (riga.conTesto && riga.larghezza + conSpazi > massima + TOLLERANZA) {
					// a capo sullo spazio: gli spazi di separazione cadono
					spazi.clear();
					righe.add(riga);
					riga = new Riga(interlinea, tratto.dimensione, rientro);
				}
				riga.aggiungi(spazi);
				// parola piu' larga della riga: spezzata tra i caratteri
				while (riga.larghezza + frammento.larghezza > massima + TOLLERANZA && frammento.testo.length() > 1) {
					int n = 1;
					while (n < frammento.testo.length() && riga.larghezza + frammento.larghezza(n + 1) <= massima + TOLLERANZA) {
						n++;
					}
					riga.aggiungi(frammento.parte(0, n));
					righe.add(riga);
					riga = new Riga(interlinea, tratto.dimensione, rientro);
					frammento = frammento.parte(n, frammento.testo.length());
				}
				riga.aggiungi(frammento);
				riga.conTesto = true;
			}
		}
		riga.aggiungi(spazi);
		righe.add(riga);
		return righe;
	}

	/**
	 * Un pezzo di riga in un solo carattere e colore.
	 */
	private static class Frammento {

		final String testo;
		final PDFont font;
		final float dimensione;
		final Color colore;
		final float larghezza;

		/** larghezza negativa: quella del testo */
		Frammento(String testo, PDFont font, float dimensione, Color colore, float larghezza) throws IOException {
			this.testo = testo;
			this.font = font;
			this.dimensione = dimensione;
			this.colore = colore;
			this.larghezza = larghezza < 0 ? font.getStringWidth(testo) / 1000 * dimensione : larghezza;
		}

		float larghezza(int caratteri) throws IOException {
			return font.getStringWidth(testo.substring(0, caratteri)) / 1000 * dimensione;
		}

		Frammento parte(int da, int a) throws IOException {
			return new Frammento(testo.substring(da, a), font, dimensione, colore, -1);
		}
	}

	/**
	 * Una riga: frammenti uno dopo l'altro a partire dal rientro.
	 */
	protected static class Riga {

		private final List<Frammento> frammenti = new ArrayList<Frammento>();
		private final float interlinea;
		private final float rientro;
		private float dimensione;
		private boolean conTesto;
		public float larghezza;
		public float altezza;

		Riga(float interlinea, float dimensione, float rientro) {
			this.interlinea = interlinea;
			this.rientro = rientro;
			this.larghezza = rientro;
			misura(dimensione);
		}

		private void misura(float dimensione) {
			this.dimensione = Math.max(this.dimensione, dimensione);
			this.altezza = this.dimensione * interlinea;
		}

		void aggiungi(Frammento frammento) {
			frammenti.add(frammento);
			larghezza += frammento.larghezza;
			misura(frammento.dimensione);
		}

		void aggiungi(List<Frammento> spazi) {
			for (Frammento spazio : spazi) {
				aggiungi(spazio);
			}
			spazi.clear();
		}

		/**
		 * Scrive la riga con il bordo alto in yAlto, allineata nella larghezza data.
		 */
		public void disegna(PDPageContentStream contenuto, float x, float yAlto, float disponibile, Alignment allineamento) throws IOException {
			if (allineamento == Alignment.Center) {
				x += (disponibile - larghezza) / 2;
			}
			x += rientro;
			float base = yAlto - altezza + dimensione * 0.2f;
			for (Frammento frammento : frammenti) {
				if (frammento.testo.trim().length() > 0) {
					contenuto.beginText();
					contenuto.setFont(frammento.font, frammento.dimensione);
					contenuto.setNonStrokingColor(frammento.colore);
					contenuto.newLineAtOffset(x, base);
					contenuto.showText(frammento.testo);
					contenuto.endText();
				}
				x += frammento.larghezza;
			}
		}
	}
}
