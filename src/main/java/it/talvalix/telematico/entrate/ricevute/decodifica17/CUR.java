/*
 * Turns a fixed-width 2017 single-certification R/Q record into the two printable parts of a
 * receipt. getParte1 builds the header (Entratel calls only), the model section, the
 * withholding-agent, recipient and representative sections, and a "DATI PRINCIPALI" block whose
 * annulment or substitution lines come from getDati_Ann_Sost_CUR. getParte2 builds the
 * irregularities, notices and technical-notes sections. Both read the recP, recR_Q and
 * tipoChiamata fields set by the constructor, and both slice the record at fixed character
 * offsets. getParte1 reads up to offset 477, so the record must be at least 478 characters long or
 * substring throws.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica18.Modello;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class CUR extends Modello {
	/**
	 * Only stores the inherited fields; nothing is decoded until getParte1 or getParte2 runs, and
	 * each call rereads the record string from recR_Q.
	 */
	public CUR(RecordP recP, RecordRQ recR_Q, String tipoChiamata) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}
	
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string           = recR_Q.getRecordR_Q_string();
		String TitoloSezioneCUR1a = "DATI RELATIVI";
		String TitoloSezioneCUR1b = "AL DATORE DI LAVORO,";
		String TitoloSezioneCUR1c = "ENTE PENSIONISTICO";
		String TitoloSezioneCUR1d = "O ALTRO SOSTITUTO";
		String TitoloSezioneCUR1e = "D'IMPOSTA";
		String TitoloSezioneCUR2a = "DATI RELATIVI";
		String TitoloSezioneCUR2b = "AL DIPENDENTE,";
		String TitoloSezioneCUR2c = "PENSIONATO O";
		String TitoloSezioneCUR2d = "ALTRO PERCETTORE";
		String TitoloSezioneCUR2e = "DELLE SOMME";
		String TitoloSezioneCUR3a = "DATI RELATIVI";
		String TitoloSezioneCUR3b = "AL RAPPRESENTANTE";

		// Only Entratel calls get a header; other call types start directly with the model
		// section.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		String tipoDocumento = "CERTIFICAZIONE UNICA 2017";
		SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

	
		SezioneParte1 sezDatore = new SezioneParte1();
		sezDatore.titolo.add(TitoloSezioneCUR1a);
		sezDatore.titolo.add(TitoloSezioneCUR1b);
		sezDatore.titolo.add(TitoloSezioneCUR1c);
		sezDatore.titolo.add(TitoloSezioneCUR1d);
		sezDatore.titolo.add(TitoloSezioneCUR1e);
		// The tax code sits at chars 38–53. The name sits at 77–136 (60 chars) and is kept
		// untrimmed so the 24-char split below falls on a fixed column.
		String CodiceFiscale = recordR_Q_string.substring(38, 54).trim();
		String Denom         = recordR_Q_string.substring(77, 137);
					    
		String denom = ""; String cf = ""; String cfDenom = "";
		// If both fields are blank, cf, cfDenom and the label all stay empty and the section
		// prints "Codice fiscale  : " with nothing after it. If only one field is blank, that
		// field shows "---".
		if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")) {
			cf         = "---"; cfDenom   = "---";
			if (!CodiceFiscale.trim().equals(""))  cf         = CodiceFiscale;
			if (!Denom.trim().equals(""))          cfDenom     = Denom;
			// A 16-char tax code gets the surname/name label: the first 24 chars and the rest are
			// trimmed separately and joined by one space, so "ROSSI" padded to 24 plus "MARIO"
			// padded becomes "ROSSI MARIO". Any other length prints the whole name trimmed.
			if (CodiceFiscale.trim().length() == 16) {
				denom = "Cognome e nome  : ";
				if (!Denom.trim().equals("")) cfDenom = Denom.substring(0, 24).trim()+ " " + Denom.substring(24).trim();
			} else {
			    denom = "Denominazione   : ";
			    if (!Denom.trim().equals("")) cfDenom = Denom.trim();
		    }
		}

		cfDenom = Utilita.controllaStringa(cfDenom);
		Vector<String> vDenom = new Vector<String>();
		// Text over 39 chars is split by aggiustaDenom, but only its first two pieces are printed.
		// Both branches below pad with blank rows so the section always has five text lines.
		if (cfDenom.length() > 39) vDenom = Utilita.aggiustaDenom(cfDenom, 39);
		else vDenom.addElement(cfDenom);
		sezDatore.testo.add("Codice fiscale  : " + cf);
		sezDatore.testo.add(denom +  vDenom.elementAt(0));
		if (vDenom.size() > 1) {
			sezDatore.testo.add(vDenom.elementAt(1));
			sezDatore.testo.add("");
			sezDatore.testo.add("");
		} else {
			sezDatore.testo.add("");
			sezDatore.testo.add("");
			sezDatore.testo.add("");
		}
		ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatore);
	
		SezioneParte1 sezDipend = new SezioneParte1();
		sezDipend.titolo.add(TitoloSezioneCUR2a);
		sezDipend.titolo.add(TitoloSezioneCUR2b);
		sezDipend.titolo.add(TitoloSezioneCUR2c);
		sezDipend.titolo.add(TitoloSezioneCUR2d);
		sezDipend.titolo.add(TitoloSezioneCUR2e);
		// Recipient lines are copied in the order Utilita returns them, with no padding.
		Vector<String> v = Utilita.getPercipiente(recordR_Q_string);
		for(int i = 0; i< v.size(); i++) sezDipend.testo.add(v.get(i));
		
		ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA", sezDipend);
	
		SezioneParte1 sezRappr = new SezioneParte1();
		sezRappr.titolo.add(TitoloSezioneCUR3a);
		sezRappr.titolo.add(TitoloSezioneCUR3b);
	
		v = Utilita.getRappresentanteSostituto(recordR_Q_string);
	    for(int i = 0; i< v.size(); i++) {
	    	sezRappr.testo.add(v.get(i));
	    }
	    ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezRappr);
	    
	    SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
	    sez2DatiPrincipali.titolo = "DATI PRINCIPALI";
	
	    // Annulment or substitution lines come first, then two blank rows, then the progressive
	    // number taken from chars 417–421.
	    Vector<String> datiSostituzione = getDati_Ann_Sost_CUR(recordR_Q_string);
					    
	    for (int i = 0; i < datiSostituzione.size(); i++) {
	    	sez2DatiPrincipali.addRiga("", datiSostituzione.get(i));
	    }
	    sez2DatiPrincipali.addRiga("","");
	    sez2DatiPrincipali.addRiga("","");
		String prog_certif = recordR_Q_string.substring(417,422).trim();
		sez2DatiPrincipali.addRiga("", "Progressivo certificazione:           " + prog_certif);
		// When char 445 is "A" (annulment), the income types and section flags are left out. Each
		// flag is a single char at offsets 472–477, and only "1" counts as set.
		if (!recordR_Q_string.substring(445,446).trim().equals("A")) {
			sez2DatiPrincipali.addRiga("","");
			sez2DatiPrincipali.addRiga("", "Tipologia di reddito certificata: ");
			if (recordR_Q_string.substring(474,475).equals("1")) sez2DatiPrincipali.addRiga("", "  - redditi da lavoro dipendente");
			if (recordR_Q_string.substring(475,476).equals("1")) sez2DatiPrincipali.addRiga("", "  - redditi da pensione");
			if (recordR_Q_string.substring(476,477).equals("1")) sez2DatiPrincipali.addRiga("", "  - altri redditi assimilati");
			if (recordR_Q_string.substring(477,478).equals("1")) sez2DatiPrincipali.addRiga("", "  - redditi da lavoro autonomo");
			// Flag 473 announces the adjustments section and flag 472 the dependants section; each
			// gets its own blank separator row.
			if (recordR_Q_string.substring(473,474).equals("1")) { 
				sez2DatiPrincipali.addRiga("","");
				sez2DatiPrincipali.addRiga("", "Presenza sezione DATI RELATIVI AI CONGUAGLI IN CASO DI REDDITI EROGATI DA ALTRI SOGGETTI");
			} 
			if (recordR_Q_string.substring(472,473).equals("1")) { 
				sez2DatiPrincipali.addRiga("","");
				sez2DatiPrincipali.addRiga("", "Presenza sezione DATI RELATIVI AI FAMILIARI A CARICO");
			}	
		} 
		ricevutaParte1.sezioniParte2.put("DATI PRINCIPALI", sez2DatiPrincipali);
		    
	 //////////////////////////////// Quadro Firma ////////////////////////////////////////
		if ((CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata)) &&
		(recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q"))) 
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(this.recP, this.tipoChiamata));
		return ricevutaParte1;
	}
	
	/**
	 * Part two holds three sections: irregularities, notices and technical notes. Each section is
	 * stored even when it holds no rows.
	 */
	public RicevutaParte2 getParte2() throws Exception {
		String testataSegnal = "SEGNALAZIONI";
	    String testataIrreg  = "IRREGOLARITA'";
		
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		
	///////////////////////////////// Quadro irregolarita' e segnalazioni ///////////////////////////////
		SezioneParte2 sezIrr = new SezioneParte2();
		sezIrr.titolo = testataIrreg;
		// The leading blank row is added only when there are irregularities, so an empty list
		// leaves a section with just its title.
		Vector<String> irreg = Utilita.getIrreg(0, recordR_Q_string, this.tipoChiamata);
		if (irreg.size() > 0) {
			sezIrr.addRiga("","");
		    for (int ir = 0; ir < irreg.size(); ir++) 
		    	sezIrr.addRiga("", irreg.elementAt(ir));
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrr);
		
		SezioneParte2 sezSegn = new SezioneParte2();
		sezSegn.titolo = testataSegnal;
		Vector<String> segnal = new Vector<String>();
		segnal = Utilita.getSegnal_CUR(this.tipoChiamata, recordR_Q_string);
	 	for (int i = 0; i < segnal.size(); i++) sezSegn.addRiga("", segnal.get(i));
	 	ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegn);
	 	
	 	SezioneParte2 sezNote = new SezioneParte2();
	////////////////////////////////// Quadri Note Tecniche ///////////////////////////////////////////////
	    String centroServizio = recR_Q.getCentroServizio();
	    // The service-centre and bank rows appear only when non-blank. The production-date row is
	    // always added, worded as a rejection for Q records and as a receipt for any other type.
	    if(!centroServizio.trim().equals("")) 	sezNote.addRiga(centroServizio, "");
	    String datiBanche = recR_Q.getDatiBanca();
	    if(!datiBanche.trim().equals("")) sezNote.addRiga(datiBanche, "");
	    String dataVersione = recR_Q.getDataProduzioneRicev(this.recP);
	    
	    if (recordR_Q_string.substring(17,18).equals("Q")) {
	    	sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
	    } else {
	    	sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
	    }
	    
	// Codice di riscontro presente solo sulle ricevute di tipo R oltre i 2000 caratteri
        if (recordR_Q_string.substring(17,18).equals("R") && recordR_Q_string.length() > 2000) {
            // An empty hash adds no row, even on a long R record.
            String hashRicevuta = recR_Q.getHashRicevuta();
            if(!hashRicevuta.equals("")) sezNote.addRiga("Codice di riscontro della ricevuta: ", hashRicevuta);
        }                                                                                               
	ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
	return ricevutaParte2;
	}
	
    /**
     * Builds the annulment/substitution lines from char 445: "A" gives the annulment pair, "S" the
     * substitution pair, and anything else an empty vector. The protocol is chars 422–438 joined
     * with 439–444; a blank, all-zero or "0" protocol prints "---". For example, "S" with
     * "12345678901234567" and "000001" gives "Protocollo comunicazione da sostituire:
     * 12345678901234567 - 000001".
     */
    public static Vector<String> getDati_Ann_Sost_CUR(String recordR_Q) {
    	Vector<String> v = new Vector<String>();
    	String source = recordR_Q;
		String ann_sost_prot = "---";
		if (!source.substring(422,439).trim().equals("") &&
		    !source.substring(422,439).trim().equals("00000000000000000") &&
	        !source.substring(422,439).trim().equals("0")) ann_sost_prot = source.substring(422,439) + " - "+ source.substring(439, 445);
		if (source.substring(445,446).trim().equals("A")) {
	   		v.addElement("Comunicazione di annullamento");
	   		v.addElement("Protocollo comunicazione da annullare: " + ann_sost_prot);
		}
		if (source.substring(445,446).trim().equals("S")) {
	   		v.addElement("Comunicazione di sostituzione");
	    	v.addElement("Protocollo comunicazione da sostituire: " + ann_sost_prot);
		}
		return v;
    }
}
