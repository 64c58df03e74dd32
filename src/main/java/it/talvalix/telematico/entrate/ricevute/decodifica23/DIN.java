/*
 * Builds the first part of the receipt for a 730-4 denial communication from a fixed-width R/Q
 * record string. Fields are cut from set offsets and the two-letter denial reason is turned into
 * text. The result gets a MODELLO section from decodifica24.SezioneModello and a detail section,
 * plus rejection reasons for "Q" records. A closing line is added only for Entratel or "F" calls
 * on "R" or "Q" records.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

public class DIN extends Modello {
	public DIN(RecordP recP, RecordRQ recR_Q, String tipoChiamata) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}

	public RicevutaParte1 getParte1() throws Exception {

		String recordP = recP.getRecordP_string();
		String recordRQ = recR_Q.getRecordR_Q_string();
		SezioneParte1 sezioneDIN = new SezioneParte1();
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String codFiscContribuente = "";
		String prot730_4 = "";
		String prot730Pre = "";
		String progrProt730 = "";
		String codEsito = "";
		String descrEsito = "";
		String motivazioneA = "";
		String motivazioneB = "";

		// Offsets are fixed: tax code 39-55 (16 chars), protocols 17 chars each, progressive
		// 90-96; a record shorter than 299 chars makes substring throw.
		codFiscContribuente = recordRQ.substring(39, 55).trim();
		prot730_4 = recordRQ.substring(55, 72).trim();
		prot730Pre = recordRQ.substring(72, 89).trim();
		progrProt730 = recordRQ.substring(90, 96).trim();
		if (prot730Pre != null && prot730Pre.trim().equals(""))
			prot730Pre = "-";
		if (progrProt730 != null && progrProt730.trim().equals(""))
			progrProt730 = "-";

		codEsito = recordRQ.substring(99, 103).trim();
		descrEsito = recordRQ.substring(103, 299).trim();

		// The two chars at 97-99 hold the denial reason; an unlisted code leaves motivazioneA
		// empty, which prints as "---".
		if (recordRQ.substring(97, 99).trim().equals("CV")) {
			motivazioneA = "CV - Rapporto di lavoro cessato prima della data stabilita per la";
			motivazioneB = "presentazione del modello 730";
		} else if (recordRQ.substring(97, 99).trim().equals("CF"))
			motivazioneA = "CF - Rapporto di lavoro mai esistito con il contribuente";
		else if (recordRQ.substring(97, 99).trim().equals("CP"))
			motivazioneA = "CP - Situazioni particolari";
		else if (recordRQ.substring(97, 99).trim().equals("CT"))
			motivazioneA = "CT - Situazioni particolari";
		else if (recordRQ.substring(97, 99).trim().equals("ES"))
			motivazioneA = "ES - Situazioni particolari";

		String tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2023";
		SezioneParte1 sezModello = it.talvalix.telematico.entrate.ricevute.decodifica24.SezioneModello.getModelloDIN(recordP, recordRQ, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		sezioneDIN.addRiga("DATI DI DETTAGLIO:", "");
		sezioneDIN.addRiga("", "");
		sezioneDIN.addRiga("CODICE FISCALE CONTRIBUENTE :     ",
				codFiscContribuente.trim().equals("") ? "---" : codFiscContribuente.trim());
		sezioneDIN.addRiga("PROTOCOLLO MODELLO 730-4    :     ",
				prot730_4.trim().equals("") ? "---" : prot730_4.trim());
		sezioneDIN.addRiga("PROTOCOLLO DICHIARAZIONE 730:     ",
				prot730Pre.trim().equals("") ? "---" : prot730Pre.trim() + "-" + progrProt730);
		sezioneDIN.addRiga("MOTIVAZIONE DEL DINIEGO     :     ",
				motivazioneA.trim().equals("") ? "---" : motivazioneA.trim());
		// Continuation line for the reason; only CV sets motivazioneB, and it is shown only when
		// motivazioneA is set.
		sezioneDIN.addRiga("                                  ", (motivazioneA.trim().equals(""))? "" : motivazioneB.trim());
		sezioneDIN.addRiga("", "");

		// Char 17 is the record kind; "Q" marks a rejected communication, and its code and
		// description from 99-299 are listed.
		if (recordRQ.substring(17, 18).equals("Q")) { // scarto			

			sezioneDIN.addRiga("Motivi di scarto della comunicazione:", "");
			sezioneDIN.addRiga(codEsito + " - " + descrEsito, "");
		}

		ricevutaParte1.sezioni.put("RICEVUTA SINGOLA DIN", sezioneDIN);

		// Both the call type and the record kind ("R" or "Q") must match before the final line is
		// asked from the R/Q record.
		if ((CallType.isEntratel(tipoChiamata) || tipoChiamata.equalsIgnoreCase("F"))
				&& (recordRQ.substring(17, 18).equals("R") || recordRQ.substring(17, 18).equals("Q"))) {
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}

		return ricevutaParte1;
	}

}
