/*
 * Builds part one of the receipt for a 2017 730-4 denial communication from the P record and a
 * fixed-width R/Q record. It adds the model section, then a detail section with the taxpayer code,
 * protocols and denial reason, and for Q records the outcome code and description. Last comes an
 * optional signature row. The record is read up to offset 298, so it must be at least 299
 * characters long.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.decodifica18.Modello;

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

		// Offsets: taxpayer code 39–54, 730-4 protocol 55–71, 730 protocol 72–88, progressive
		// 29–34. A blank protocol or progressive becomes "-", so when both are missing the
		// combined protocol row prints "---".
		String codFiscContribuente = recordRQ.substring(39, 55).trim();
		String prot730_4 = recordRQ.substring(55, 72).trim();
		String prot730Pre = recordRQ.substring(72, 89).trim();
		String progrProt730 = recordRQ.substring(29, 35).trim();
		if (prot730Pre != null && prot730Pre.trim().equals("")) 
			prot730Pre = "-";
		if (progrProt730 != null && progrProt730.trim().equals("")) 
			progrProt730 = "-";
		String codEsito = recordRQ.substring(99, 103).trim();
		String descrEsito = recordRQ.substring(103, 299).trim();
		String motivazioneA = "";
		String motivazioneB = "";

		// The reason code at chars 97–98 picks the text: CV fills two rows and CF one. Any other
		// code leaves both blank, but both label rows are still printed.
		if (recordRQ.substring(97, 99).trim().equals("CV")) {
			motivazioneA = "CV - Rapporto di lavoro cessato prima della data stabilita per la";
			motivazioneB = "presentazione del modello 730";
		} else if (recordRQ.substring(97, 99).trim().equals("CF")) {
			motivazioneA = "CF - Rapporto di lavoro mai esistito con il contribuente";
		}
		String tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2017";

		SezioneParte1 sezModello = SezioneModello.getModelloDIN(recordP,
				recordRQ, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		sezioneDIN.addRiga("DATI DI DETTAGLIO:", "");

		sezioneDIN.addRiga("", "");
		sezioneDIN.addRiga("CODICE FISCALE CONTRIBUENTE :     ",
				codFiscContribuente);
		sezioneDIN.addRiga("PROTOCOLLO MODELLO 730-4    :     ", prot730_4);
		sezioneDIN.addRiga("PROTOCOLLO DICHIARAZIONE 730:     ", prot730Pre
				+ "-" + progrProt730);
		sezioneDIN.addRiga("MOTIVAZIONE DEL DINIEGO     :     ", motivazioneA);
		sezioneDIN.addRiga("                                  ", motivazioneB);
		sezioneDIN.addRiga("", "");
		// Only Q (rejected) records list the outcome code from chars 99–102 and the description
		// from 103–298.
		if (recordRQ.substring(17, 18).equals("Q")) {
			sezioneDIN.addRiga("Motivi di scarto della comunicazione:", "");
			sezioneDIN.addRiga(codEsito + " - " + descrEsito, "");
		}

		ricevutaParte1.sezioni.put("RICEVUTA SINGOLA DIN", sezioneDIN);

		// firma
		if ((CallType.isEntratel(tipoChiamata) || tipoChiamata.equalsIgnoreCase("F"))
				&& (recordRQ.substring(17, 18).equals("R") || recordRQ
						.substring(17, 18).equals("Q"))) {
			// The signature row needs an Entratel call or tipoChiamata "F" (case-insensitive), and
			// a record type of R or Q at char 17.
			ricevutaParte1.setRigaFinale(this.recR_Q.getRigaFinale(this.recP,
					this.tipoChiamata));
		}
		return ricevutaParte1;
	}
}
