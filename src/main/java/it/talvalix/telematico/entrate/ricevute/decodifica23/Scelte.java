/*
 * Decodes an R/Q record and its P record into the first part of a receipt. It fills a
 * RicevutaParte1 with sections keyed by heading, in a fixed order: header, model, taxpayer data,
 * closing line, check codes, the choices section and technical notes. The constructor only stores
 * the records, call type and office on inherited fields, and getParte1 reads them. Which sections
 * appear depends on the call type, tested through CallType, and on single characters of the record
 * string.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica24.SezioneModello;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class Scelte extends Modello {

	/**
	 * No validation is done; a null recR_Q fails only later, when getParte1 calls
	 * getRecordR_Q_string on it.
	 */
	public Scelte(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;

	}

	/**
	 * Two keys may be stored with a null value instead of a section: the receipt check code and
	 * the choices section.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		SezioneParte1 sezModello = null;
		SezioneParte1 sezDatiContribuente = null;
		String tipoDocumento = null;

		String recordR_Q_string = recR_Q.getRecordR_Q_string();

		/*****************************************************************************************************
		 * SEZIONE 0 - TESTATA
		 *****************************************************************************************************/

		if (CallType.isEntratel(tipoChiamata)) {
			// Only Entratel calls get a header; the other call types get none set here.
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		/*****************************************************************************************************
		 * 
		 * SEZIONE 1 - MODELLO
		 * 
		 *****************************************************************************************************/

		tipoDocumento = "Scelta del 2, 5 e 8 per mille 2023";
		// Precompilata and Fisconline calls take the model section from getModello with no outcome
		// title. Every other call type uses get and then appends an accepted or not-accepted title
		// line, chosen by recR_Q.isScarto().
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		} else {
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);

			if (recR_Q.isScarto()) {
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			} else {
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}

		}

		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		/*****************************************************************************************************
		 * SEZIONE 11 - DATI CONTRIBUENTE
		 *****************************************************************************************************/

		sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		// The taxpayer-data section is always added. The closing line that follows is set only
		// when the character at index 17 is 'R' or 'Q'.
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

		/*******************************************************
		 * RIGA FINALE
		 *******************************************************/

		if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q")) {
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}		

		/*******************************************************
		 * CODICE DI RISCONTRO DICHIARAZIONE E RICEVUTA
		 *******************************************************/

		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)
				|| CallType.isUfficioFisconline(tipoChiamata)) {
			// Check-code sections are built only for Precompilata, Fisconline and office
			// Fisconline calls. Each element of the P record's vector becomes one text line under
			// a two-line title.
			SezioneParte1 sezDichRisc = new SezioneParte1();

			Vector riscontroDich = recP.getRiscontroDich();

			String testo = "CODICE DI RISCONTRO DELLA";
			sezDichRisc.titolo.add(testo);
			testo = "DICHIARAZIONE";
			sezDichRisc.titolo.add(testo);
			String riscontro = null;
			for (int k = 0; k < riscontroDich.size(); k++) {
				riscontro = (String) riscontroDich.elementAt(k);
				sezDichRisc.testo.add(riscontro);
			}

			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

			SezioneParte1 sezRicRisc = new SezioneParte1();

			Vector riscontroRic = recP.getRiscontroRic();

			// Because && short-circuits, elementAt(0) and elementAt(1) are read only for office
			// Fisconline calls, and then the vector must hold at least two elements. When both are
			// blank after trimming, the key is stored with null.
			if (CallType.isUfficioFisconline(tipoChiamata) && ((String) riscontroRic.elementAt(0)).trim().equals("")
					&& ((String) riscontroRic.elementAt(1)).trim().equals(""))
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
			else {

				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				for (int k = 0; k < riscontroRic.size(); k++) {
					riscontro = (String) riscontroRic.elementAt(k);
					sezRicRisc.testo.add(riscontro);
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
		}

		/*****************************************************************************************************
		 * 
		 * SEZIONE 2 - SCELTE: riservatezza documento
		 * 
		 *****************************************************************************************************/

		SezioneParte2 sezScelte = null;

		// The choices section is built unless the character at index 2169 is '1'. The blank
		// addRiga pairs are spacer rows between the eight, five and two per mille choices.
		if (!recordR_Q_string.substring(2169, 2170).trim().equals("1")) {
			sezScelte = new SezioneParte2();
			sezScelte.titolo = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
			sezScelte.addRiga("", "");

			sezScelte.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:", "");
			sezScelte.addRiga("DICHIARANTE: ", Utilita.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));

			sezScelte.addRiga("", "");
			sezScelte.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:", "");
			sezScelte.addRiga("DICHIARANTE: ", Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			sezScelte.addRiga("", "");
			sezScelte.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", "");
			sezScelte.addRiga("DICHIARANTE: ", Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			sezScelte.addRiga("", "");

		}

		// The key is put even when the section was skipped, and its value is then null.
		ricevutaParte1.sezioniParte2.put(
				"Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.",
				sezScelte);

		/*****************************************************************************************************
		 * SEZIONE 3 - NOTE TECNICHE
		 *****************************************************************************************************/

		SezioneParte2 sezNote = new SezioneParte2();

		// A 'Q' at index 17 gives the rejection wording; any other value gives the
		// receipt-of-delivery wording. Both are followed by the production date.
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);

		if (recordR_Q_string.substring(17, 18).equals("Q"))
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		else
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);

		ricevutaParte1.sezioniParte2.put("NOTE TECNICHE", sezNote);

		return ricevutaParte1;
	}
}
