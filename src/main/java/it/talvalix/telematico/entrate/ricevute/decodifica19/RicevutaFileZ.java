/*
 * Builds a reduced file-level receipt holding only the MODELLO and NOTE TECNICHE sections from a P
 * record and one R/Q record. It reads the same P-record columns as the list-based receipt but
 * matches the whole codice fornitura, not its prefix, and adds no identifier, rejected-document or
 * riscontro sections. It writes the inherited recP and recR_Q fields and the static
 * BaseTelem.currentSystem.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

public class RicevutaFileZ extends RicevutaTipo {

	final static private String IRA19 = "IRA19";
	final static private String M77019 = "77019";
	final static private String IVA19 = "IVA19";
	final static private String RNC19 = "RNC19";
	final static private String RPF19 = "RPF19";

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

		BaseTelem.currentSystem = 4;

		recP = recordP;
		this.recR_Q = recordR_Q;

		Ricevuta ricevuta = null;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		String recordP_string = recP.getRecordP_string();

		String tipoDocumento = "";
		// The full code is compared, so only IRA19, 77019, IVA19, RNC19 and RPF19 match; the DIN
		// test runs only after those fail and takes the year from columns 30 and 31, so 19 there
		// gives MOD.730-4 2019. Anything else leaves tipoDocumento empty.
		if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA19)) {
			tipoDocumento = "IRAP 2019";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M77019)) {
			tipoDocumento = "770 2019";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA19)) {
			tipoDocumento = "IVA 2019";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC19)) {
			tipoDocumento = "REDDITI 2019 ENTI NON COMMERCIALI";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF19)) {
			tipoDocumento = "REDDITI 2019 PERSONE FISICHE";
		} else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 20" + recordP.getRecordP_string().substring(30, 32);
		}

		// modello
		SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);

		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		// note tecniche
		SezioneParte1 sezNote = new SezioneParte1();
		sezNote.titolo.add("NOTE TECNICHE");
		sezNote.addRiga("", "");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive",
				"");
		sezNote.addRiga("modificazioni.", "");
		sezNote.addRiga("", "");
		sezNote.addRiga("Responsabile della trasmissione:", "");
		String rigaDenomResp = "";
		rigaDenomResp = recordP_string.substring(82, 142);

		String rigaCFResp = "";
		rigaCFResp = recordP_string.substring(63, 79);
		String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
		sezNote.addRiga(denom1, rigaDenomResp);
		sezNote.addRiga("codice fiscale : ", rigaCFResp);
		sezNote.addRiga("", "");
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) { // non presente per i dinieghi
			sezNote.addRiga("Invio effettuato da :", "");

			String rigaCfInvio = "";
			// Columns 164 to 223 are shown beside the label derived from the fiscal code at 145 to
			// 160, and that same 145 to 160 slice follows codice fiscale, giving the same rows as
			// the list-based receipt.
			rigaCfInvio = recordP_string.substring(164, 224);
			String denom2 = Utilita.getDenominazioneFromCF(recordP_string.substring(145, 161));
			sezNote.addRiga(denom2, rigaCfInvio);
			String rigaDenomInvio = "";
			rigaDenomInvio = recordP_string.substring(145, 161);
			sezNote.addRiga("codice fiscale : ", rigaDenomInvio);
			sezNote.addRiga("", "");
		}
		// nome del file
		String nomeFile = "";
		// File name at 243 to 292 for DIN and 523 to 552 otherwise, so the P record must reach 293
		// or 553 characters; a blank name adds no row.
		if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			// nome del file
			nomeFile = recordP_string.substring(243, 293).trim();
		} else {
			// nome del file
			nomeFile = recordP_string.substring(523, 553).trim();
		}
		if (!nomeFile.equals("")) {
			sezNote.addRiga("Nome del file: ", nomeFile);
		}

		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);

		// XXX manca la parte dei documenti

		ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;
	}

}
