/*
 * Builds the first part of a 730-4 denial receipt from the fixed-width P record and R/Q record.
 * getParte1 slices the R/Q text at fixed offsets for the taxpayer code, protocols, denial reason
 * and outcome. It fills a "MODELLO" section through SezioneModello and a "RICEVUTA SINGOLA DIN"
 * detail section, and returns both keyed by name in a RicevutaParte1. The constructor only stores
 * the records and call type on inherited fields, which getParte1 then reads.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

public class DIN extends Modello {

	/**
	 * Nothing is checked here; a null record only fails with NullPointerException once getParte1
	 * reads it.
	 */
	public DIN(RecordP recP, RecordRQ recR_Q, String tipoChiamata) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}

	/**
	 * METODO 'GET' : PARTE 1
	 **/
	public RicevutaParte1 getParte1() throws Exception {

		String recordP = this.recP.getRecordP_string();
		String recordRQ = this.recR_Q.getRecordR_Q_string();

		/*
		 * CAMPI DELLA 'SEZIONE PARTE 1' DA VALORIZZARE
		 * --------------------------------------------
		 * 1) PROTOCOLLO DEL MODELLO 730-4
		 * 2) PROTOCOLLO DELLA DICHIARAZIONE 730
		 * 3) MOTIVAZIONE DEL DINIEGO
		 */

		SezioneParte1 sezioneDIN = new SezioneParte1();
		
		// ELEMENTO DA RESTITUIRE
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		// VARIABILI UTILIZZATE PER LA COSTRUZIONE DELLE RIGHE
	    String codFiscContribuente = recordRQ.substring(39,55).trim();
	    // Offsets are zero-based and end-exclusive: the 730-4 protocol is characters 55–71, the
	    // prior 730 protocol 72–88 and its progressive 90–95; the record must reach offset 299 or
	    // the later substring calls throw StringIndexOutOfBoundsException.
	    String prot730_4 = recordRQ.substring(55,72).trim();
	    String prot730Pre = recordRQ.substring(72,89).trim();
	    String progrProt730 = recordRQ.substring(90,96).trim();
		// A blank protocol or progressive becomes "-", so blank/blank renders the 730 protocol row
		// as "-" + "-" + "-" = "---".
		if (prot730Pre != null) {
			if (prot730Pre.trim().equals("")){
				prot730Pre = "-";
			}
		}
		if (progrProt730 != null) {
			if (progrProt730.trim().equals("")){
				progrProt730 = "-";
			}
		}
	    String codEsito = recordRQ.substring(99,103).trim();
	    String descrEsito = recordRQ.substring(103,299).trim();
	    String motivazioneA = "";
	    String motivazioneB = "";
	    // The two-character reason code at offsets 97–98 picks the wording; only CV needs a second
	    // line, and an unrecognised code leaves both parts empty so the reason row prints "---".
	    if (recordRQ.substring(97,99).trim().equals("CV")){
	    	motivazioneA = "CV - Rapporto di lavoro cessato prima della data stabilita per la";
	    	motivazioneB = "presentazione del modello 730";
	    }
	    else if (recordRQ.substring(97,99).trim().equals("CF")){
	    	motivazioneA = "CF - Rapporto di lavoro mai esistito con il contribuente";
	    }
	    else if (recordRQ.substring(97,99).trim().equals("CP")){
	    	motivazioneA = "CP - Situazioni particolari";
	    }
	    else if (recordRQ.substring(97,99).trim().equals("CT")){
	    	motivazioneA = "CT - Situazioni particolari";
	    }
	    else if (recordRQ.substring(97,99).trim().equals("ES")){
	    	motivazioneA = "ES - Situazioni particolari";
	    }

		// SEZIONE 'MODELLO'
		SezioneParte1 sezModello = null;
		String tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2024";
		sezModello = SezioneModello.getModelloDIN(recordP, recordRQ, tipoDocumento);
		
		// APPENDERE SEZIONE ALL'ELEMENTO DA RESTITUIRE
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		// VALORIZZARE E APPENDERE SEZIONE 'RICEVUTA SINGOLA DIN'
		sezioneDIN.addRiga("DATI DI DETTAGLIO:", "");
		sezioneDIN.addRiga("", "");
		sezioneDIN.addRiga("CODICE FISCALE CONTRIBUENTE :     ", (codFiscContribuente.trim().equals("")) ? "---" : codFiscContribuente.trim());
		sezioneDIN.addRiga("PROTOCOLLO MODELLO 730-4    :     ", (prot730_4.trim().equals("")) ? "---" : prot730_4.trim());
		sezioneDIN.addRiga("PROTOCOLLO DICHIARAZIONE 730:     ", (prot730Pre.trim().equals("")) ? "---" : prot730Pre.trim()+"-"+progrProt730);
		sezioneDIN.addRiga("MOTIVAZIONE DEL DINIEGO     :     ", (motivazioneA.trim().equals("")) ? "---" : motivazioneA.trim());
		// Continuation row with a blank label: empty when no reason matched, otherwise
		// motivazioneB, which is itself empty for every code but CV.
		sezioneDIN.addRiga("                                  ", (motivazioneA.trim().equals("")) ? "" : motivazioneB.trim());
		sezioneDIN.addRiga("", "");

		// AGGIUNGO RIGHE RELATIVE ALL'ESITO (POSIZIONE 18)
		if (recordRQ.substring(17,18).equals("Q")){
			sezioneDIN.addRiga("Motivi di scarto della comunicazione:", "");
			sezioneDIN.addRiga(codEsito+" - "+descrEsito, "");
		}
	    
		ricevutaParte1.sezioni.put("RICEVUTA SINGOLA DIN", sezioneDIN);
		
		// RIGA FINALE
		if ( (CallType.isEntratel(tipoChiamata) ) || (tipoChiamata.equalsIgnoreCase("F")) ){
			if ( (recordRQ.substring(17,18).equals("R")) || (recordRQ.substring(17,18).equals("Q")) ){
				ricevutaParte1.setRigaFinale( this.recR_Q.getRigaFinale(this.recP, tipoChiamata) );
			}
		}	

		return ricevutaParte1;
    
    }

}
