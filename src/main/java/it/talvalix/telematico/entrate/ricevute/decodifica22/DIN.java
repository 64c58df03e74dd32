package it.talvalix.telematico.entrate.ricevute.decodifica22;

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
		String CodFiscContribuente = recordRQ.substring(39, 39 + 16).trim();

		String prot730_4 = recordRQ.substring(55, 55 + 17).trim();
		String prot730Pre = recordRQ.substring(72, 72 + 17).trim();
		String progrProt730 = recordRQ.substring(90, 90 + 6).trim();
		if (prot730Pre != null) {
			if (prot730Pre.trim().equals(""))
				prot730Pre = "-";
		}
		if (progrProt730 != null) {
			if (progrProt730.trim().equals(""))
				progrProt730 = "-";
		}
		String CodEsito = recordRQ.substring(99, 99 + 4).trim();
		String DescrEsito = recordRQ.substring(103, 103 + 196).trim();
		String motivazioneA = "";
		String motivazioneB = "";

		if (recordRQ.substring(97, 99).trim().equals("CV")) {
			motivazioneA = "CV - Rapporto di lavoro cessato prima della data stabilita per la";
			motivazioneB = "presentazione del modello 730";
		} else {
			if (recordRQ.substring(97, 99).trim().equals("CF")) {
				motivazioneA = "CF - Rapporto di lavoro mai esistito con il contribuente";
			} else {
				if (recordRQ.substring(97, 99).trim().equals("CP")) {
					motivazioneA = "CP - Situazioni particolari";
				} else {
					if (recordRQ.substring(97, 99).trim().equals("CT")) {
						motivazioneA = "CT - Situazioni particolari";
					}
				}
			}
		}

		String tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2022";

		SezioneParte1 sezModello = SezioneModello.getModelloDIN(recordP,
				recordRQ, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		sezioneDIN.addRiga("DATI DI DETTAGLIO:", "");
		sezioneDIN.addRiga("", "");
		sezioneDIN
				.addRiga(
						"CODICE FISCALE CONTRIBUENTE :     ",
						(CodFiscContribuente.trim().equals("")) ? "---" : CodFiscContribuente
								.trim());
		sezioneDIN
				.addRiga(
						"PROTOCOLLO MODELLO 730-4    :     ",
						(prot730_4.trim().equals("")) ? "---" : prot730_4.trim());
		sezioneDIN
				.addRiga(
						"PROTOCOLLO DICHIARAZIONE 730:     ",
						(prot730Pre.trim().equals("")) ? "---"
								: prot730Pre.trim() + "-" + progrProt730);
		sezioneDIN
				.addRiga(
						"MOTIVAZIONE DEL DINIEGO     :     ",
						(motivazioneA.trim().equals("")) ? "---" : motivazioneA
								.trim());
		sezioneDIN.addRiga("                                  ",
				(motivazioneA.trim().equals("")) ? "" : motivazioneB.trim());

		sezioneDIN.addRiga("", "");
		if (recordRQ.substring(17, 18).equals("Q")) {
			// scartata
			sezioneDIN.addRiga("Motivi di scarto della comunicazione:", "");
			sezioneDIN
					.addRiga(new StringBuilder(String.valueOf(CodEsito)).append(
							" - ").append(DescrEsito).toString(), "");
		}

		ricevutaParte1.sezioni.put("RICEVUTA SINGOLA DIN", sezioneDIN);

		if ((CallType.isEntratel(tipoChiamata) || tipoChiamata
				.equalsIgnoreCase("F"))
				&& (recordRQ.substring(17, 18).equals("R") || recordRQ
						.substring(17, 18).equals("Q"))) {
			ricevutaParte1
					.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}

		return ricevutaParte1;
	}

}
