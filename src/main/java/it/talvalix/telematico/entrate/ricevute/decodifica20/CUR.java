/*
 * Builds both halves of a receipt for a single certification record. It does this by cutting fixed
 * character columns out of the R/Q record text held in the fields inherited from Modello.
 * getParte1 fills RicevutaParte1 with header, model, withholding agent, recipient, representative,
 * main data, office and check-code sections, each under a fixed key. getParte2 fills
 * RicevutaParte2 with irregularity, warning, technical-note and office sections. Recipient,
 * representative, irregularity and warning lines come ready-made from Utilita, and every call
 * builds new section objects.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class CUR extends Modello{
	
	/**
	 * Stores the records, the call type and the office name in fields declared in Modello. The
	 * office name is read only for office call types, to build the timestamped office line.
	 */
	public CUR(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio){
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}
	
	/**
	 * Some keys may map to null: MODELLO PARTE 2 does for precompiled and Fisconline calls, and
	 * the receipt check-code key does in the early-return case below.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
	
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		
		//titoli delle sezioni della ricevuta
		String TitoloSezioneCUR1a = "DATI RELATIVI", TitoloSezioneCUR1b = "AL DATORE DI LAVORO,", TitoloSezioneCUR1c = "ENTE PENSIONISTICO", TitoloSezioneCUR1d = "O ALTRO SOSTITUTO", 
				TitoloSezioneCUR1e = "D'IMPOSTA",
				
		TitoloSezioneCUR2a = "DATI RELATIVI", TitoloSezioneCUR2b = "AL DIPENDENTE,", TitoloSezioneCUR2c = "PENSIONATO O", TitoloSezioneCUR2d = "ALTRO PERCETTORE", TitoloSezioneCUR2e = "DELLE SOMME",
		
		TitoloSezioneCUR3a = "DATI RELATIVI", TitoloSezioneCUR3b = "AL RAPPRESENTANTE"; 
		
		// Only Entratel receipts get a header; other call types leave it unset.
		if(CallType.isEntratel(tipoChiamata)){//Entratel
			Testata testata = new Testata(recR_Q);
			
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		String tipoDocumento = "CERTIFICAZIONE UNICA 2020";
		
		//modello
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;
		
		// Precompiled and Fisconline receipts take the model section without an accepted/rejected
		// title and leave sezModelloParte2 null.
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) 
		{
			//Prendo la ricevuta dal modello
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		}
		else
		{
			//Prendo la ricevuta dal modello
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
	
			// A second model section is requested with the same arguments; the outcome title below
			// is added only to sezModello.
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
	
			// isScarto selects the "not accepted" wording; every other record gets the accepted
			// wording.
			if(recR_Q.isScarto()){
				sezModello.titolo.add("LA COMUNICAZIONE NON E' STATA ACCOLTA");
			}else{
				sezModello.titolo.add("LA COMUNICAZIONE E' STATA ACCOLTA");
			}
		}
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

		//inizio sezione DATI SOSTITUTO / DATI DATORE DI LAVORO, ENTE PENSIONISTICO O ALTRO SOSTITUTO 
		//DI IMPOSTA / AMMINISTRAZIONE PUBBLICA

		SezioneParte1 sezDatore = new SezioneParte1();  
		sezDatore.titolo.add(TitoloSezioneCUR1a);
		sezDatore.titolo.add(TitoloSezioneCUR1b);
		sezDatore.titolo.add(TitoloSezioneCUR1c);
		sezDatore.titolo.add(TitoloSezioneCUR1d);
		sezDatore.titolo.add(TitoloSezioneCUR1e);
		
		// The agent tax code sits in columns 38-53 (16 characters) and the name field in 77-136
		// (60 characters). The name is left untrimmed because its first 24 characters are split
		// off below.
		String CodiceFiscale = recordR_Q_string.substring(38, 54).trim();
		String Denom = recordR_Q_string.substring(77, 137); 
		
		String denom = "";
		String cf = "";
		String cfDenom = "";
		
		// When both fields are blank, the code, the label and the name all stay empty strings.
		// When only one field is present, the missing one prints as ---.
		if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")) {
			
			cf = "---";
			cfDenom = "---";
			
			if (!CodiceFiscale.trim().equals("")) {
				cf = CodiceFiscale;
			}
			
			if (!Denom.trim().equals("")) {
				cfDenom = Denom;
			}
			
			// A 16-character code is taken as a natural person: the first 24 characters hold the
			// surname and the rest the first name. So "SURNAME" padded to 24 characters followed
			// by "NAME" prints as "SURNAME NAME". Any other code length prints the whole field
			// trimmed.
			if (CodiceFiscale.trim().length() == 16) {
				denom = "Cognome e nome  : ";
				if (!Denom.trim().equals("")) {
					cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
				}
			} else {
				denom = "Denominazione   : ";
				if (!Denom.trim().equals("")) {
					cfDenom = Denom.trim();
				}
			}
		}

		cfDenom = Utilita.controllaStringa(cfDenom);
		Vector<String> vDenom = new Vector<String>();

		// Names over 39 characters are split by aggiustaDenom, and only its first two pieces are
		// printed.
		if (cfDenom.length() > 39) {
			vDenom = Utilita.aggiustaDenom(cfDenom, 39); 
		} else {
			vDenom.addElement(cfDenom);
		}
		
		sezDatore.testo.add("Codice fiscale  : " + cf);
		sezDatore.testo.add(denom + vDenom.elementAt(0));
		// Both branches add five text lines in all, so the section keeps the same height whether
		// or not the name wraps.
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
		//inizio sezione DATI DEL PERCETTORE/DATI RELATIVI AL DIPENDENTE, PENSIONATO O ALTRO PERCETTORE DELLE SOMME

		sezDipend.titolo.add(TitoloSezioneCUR2a);
		sezDipend.titolo.add(TitoloSezioneCUR2b);
		sezDipend.titolo.add(TitoloSezioneCUR2c);
		sezDipend.titolo.add(TitoloSezioneCUR2d);
		sezDipend.titolo.add(TitoloSezioneCUR2e);
		
		//chiamo funzione dedicata.
		Vector<String> v;
		
		// Recipient lines come preformatted from Utilita and are copied in order.
		v = Utilita.getPercipiente(recordR_Q_string);
		
		for(int i = 0; i < v.size(); i++){
				sezDipend.testo.add(v.get(i));
		}
			
		ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA", sezDipend);			

		SezioneParte1 sezRappr = new SezioneParte1();  

		//inizio sezione DATI DEL RAPPRESENTANTE/DATI RELATIVI AL RAPPRESENTANTE

		sezRappr.titolo.add(TitoloSezioneCUR3a);
		sezRappr.titolo.add(TitoloSezioneCUR3b);

		// Representative lines likewise come ready from Utilita and reuse the same vector
		// variable.
		v = Utilita.getRappresentanteSostituto(recordR_Q_string);

		for(int i = 0; i < v.size(); i++){
				sezRappr.testo.add(v.get(i));
		}

		ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezRappr);
		
		//inizio sezione 'DATI PRINCIPALI'
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = "DATI PRINCIPALI";
		sez2DatiPrincipali.addRiga("", "");
		
		// The vector is empty for ordinary certifications. Annulment or replacement records add
		// two lines naming the protocol being cancelled or replaced.
		Vector<String> datiSostituzione = getDati_Ann_Sost_CUR(recordR_Q_string);
		for(int i = 0; i < datiSostituzione.size(); i++){
			sez2DatiPrincipali.addRiga("", datiSostituzione.get(i));
		}
		
		sez2DatiPrincipali.addRiga("", "");
		
		// The certification sequence number sits in columns 417-421.
		String prog_certif = recordR_Q_string.substring(417, 422).trim();
		sez2DatiPrincipali.addRiga("", "Progressivo certificazione:           " + prog_certif);
		
		// Annulment records (column 445 = A) list no income types. A blank column 445 trims to an
		// empty string and still shows the list.
		if(!recordR_Q_string.substring(445, 446).trim().equals("A")) {
			   sez2DatiPrincipali.addRiga("", "");
			   sez2DatiPrincipali.addRiga("", "Tipologia di reddito certificata: ");
			  
				  // Columns 472 to 477 are one-character flags. Each flag equal to 1 adds its own
				  // line, so several lines can appear together and none appear when no flag is
				  // set.
				  if(recordR_Q_string.substring(472, 473).equals("1")) {
					  sez2DatiPrincipali.addRiga("", "");
					  sez2DatiPrincipali.addRiga("", "Presenza sezione DATI RELATIVI AI FAMILIARI A CARICO");
					  sez2DatiPrincipali.addRiga("", "   ");
				  }
				  
				  if(recordR_Q_string.substring(473, 474).equals("1")) {
					  sez2DatiPrincipali.addRiga("", "");
					  sez2DatiPrincipali.addRiga("", "Presenza sezione DATI RELATIVI AI CONGUAGLI IN CASO DI REDDITI EROGATI DA ALTRI SOGGETTI");
					  sez2DatiPrincipali.addRiga("", "   ");
				  }
				  
				  if(recordR_Q_string.substring(474, 475).equals("1")) {
					  sez2DatiPrincipali.addRiga("","  - redditi da lavoro dipendente");
					  sez2DatiPrincipali.addRiga("", "   ");
				  }
				  
				  if(recordR_Q_string.substring(475, 476).equals("1")) {
					  sez2DatiPrincipali.addRiga("","  - redditi da pensione");
					  sez2DatiPrincipali.addRiga("", "   ");
				  }
				  
				  if(recordR_Q_string.substring(476, 477).equals("1")) {
					  sez2DatiPrincipali.addRiga("","  - altri redditi assimilati");
					  sez2DatiPrincipali.addRiga("", "   ");
				  }
				  
				  if(recordR_Q_string.substring(477, 478).equals("1")) {
					  sez2DatiPrincipali.addRiga("","  - redditi da lavoro autonomo");
					  sez2DatiPrincipali.addRiga("", "   ");
				  }
				  
			  }
		
		ricevutaParte1.sezioniParte2.put("DATI PRINCIPALI", sez2DatiPrincipali);
		
		//INSERISCO LA FRASE DELL'UFFICIO ENTRATEL SOLO SE LA RICEVUTA è EMESSA DA UFFICIO
		SezioneParte2 sezUfficio = new SezioneParte2();
		// Only office call types get a line with the office name and the current time as
		// dd/MM/yyyy HH:mm:ss. Other call types still store an empty section under UFFICIO.
		if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) 
		{
			String FraseUfficio = ufficio+",   "+"Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date());
			sezUfficio.addRiga("","");
			sezUfficio.addRiga("",FraseUfficio);
		}
		ricevutaParte1.sezioniParte2.put("UFFICIO", sezUfficio);
		
		// Column 17 holds the record type, and the closing line is set only for R and Q records.
		if(recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q")){
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}
		
		//PRECOMPILATA/FISCONLINE/FISCONLINE UFFICIO sezione codici di riscontro
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)){
			//sezione CODICE DI RISCONTRO DELLA DICHIARAZIONE
			SezioneParte1 sezDichRisc = new SezioneParte1();
			// The declaration check-code lines come from the P record and are copied as they are.
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			for (int k = 0; k < codRiscDichiarazione.size(); k++) {
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
			
			//sezione CODICE DI RISCONTRO DELLA RICEVUTA
			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			
			//Controllo se il codice riscontro ricevuta e' vuoto per FISCONLINE UFFICIO
			if (CallType.isUfficioFisconline(tipoChiamata) && (codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals(""))) 
			{
				// For Fisconline office calls whose first two receipt check-code lines are both
				// blank, the key is stored as null and the method returns at once. This is the
				// last step, so nothing else is skipped. The test reads elementAt(0) and
				// elementAt(1), so getRiscontroRic is expected to return at least two lines.
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
				return ricevutaParte1;
			}
			
			sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezRicRisc.titolo.add("RICEVUTA");
			for (int k = 0; k < codRiscRicevuta.size(); k++) {
				sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
		}

		return ricevutaParte1;
		
	}

	/**
	 * Each of the four sections is stored under its fixed key even when it has no rows.
	 */
	public RicevutaParte2 getParte2() throws Exception {
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
		
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
				
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		
		//INIZIO SEZIONE IRREGOLARITA'
		SezioneParte2 sezIrr = new SezioneParte2();
		sezIrr.titolo = testataIrreg;
		// A leading blank row is added only when there is at least one irregularity, so an empty
		// section carries only its title.
		Vector<String> irreg = Utilita.getIrreg(0, recordR_Q_string, tipoChiamata);
		if(irreg.size()>0){
			sezIrr.addRiga("","");
			for(int ir = 0; ir<irreg.size(); ir++){
				sezIrr.addRiga("",irreg.elementAt(ir));
			}
		}

		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrr);
		
		//INIZIO SEZIONE SEGNALAZIONI
		SezioneParte2 sezSegn = new SezioneParte2();
		sezSegn.titolo = testataSegnal;
		Vector<String> segnal = new Vector<String>();

		// Warning lines for this model come from getSegnal_CUR and are added with no leading blank
		// row.
		segnal = Utilita.getSegnal_CUR(tipoChiamata, recordR_Q_string);
		for(int i = 0; i<segnal.size(); i++){
			sezSegn.addRiga("", segnal.get(i));
		}

		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegn);
		
		//INIZIO SEZIONE NOTE TECNICHE
		SezioneParte2 sezNote = new SezioneParte2();
		
		String centroServizio = recR_Q.getCentroServizio();
		// Service-centre and bank control data go in the left column and are skipped when blank.
		if (!centroServizio.trim().equals(""))
		{
			sezNote.addRiga(centroServizio, "");
		}

		//DATI DI CONTROLLO ISTITUTI BANCARI E POSTALI
		String datiBanche = recR_Q.getDatiBanca();
		if(!datiBanche.trim().equals("")) {sezNote.addRiga(datiBanche,"");}

		String titolo1 = "CODICE DI RISCONTRO DELLA";
		String titolo2 = "DICHIARAZIONE";
		String titolo3= "RICEVUTA";
		
		if(tipoChiamata.equals("I")){
			Vector<String> hash1 = recP.getRiscontroDich();
			if(!hash1.elementAt(0).trim().equals("")){
				sezNote.addRiga(titolo1+hash1.elementAt(0),""); 
				sezNote.addRiga(titolo2+hash1.elementAt(1), "");
			}

			Vector<String> hash2 = recP.getRiscontroRic();
			if(!hash2.elementAt(0).trim().equals("")){
				sezNote.addRiga(titolo1+hash2.elementAt(0), ""); 
				sezNote.addRiga(titolo3+hash2.elementAt(1), "");
			}
		}

		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		// A Q record is described as a rejection notice and any other record as an acknowledgement
		// of receipt. Both are followed by the production date taken from the records.
		if(recordR_Q_string.substring(17, 18).equals("Q")){
			sezNote.addRiga("Comunicazione di scarto prodotta il ",dataVersione);
		}else{
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);
		}

		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
	  
		//INSERISCO LA FRASE DELL'UFFICIO ENTRATEL SOLO SE LA RICEVUTA è EMESSA DA UFFICIO
		SezioneParte2 sezUfficio = new SezioneParte2();
		if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) 
		{
			// The current time is formatted again here, so it can differ from the time written by
			// getParte1.
			String FraseUfficio = ufficio+",   "+"Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date());
			sezUfficio.addRiga("","");
			sezUfficio.addRiga("",FraseUfficio);
		}
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
		
	    return ricevutaParte2;
	}
	
	/**
	 * Returns either no lines or two: two for annulment (A) or replacement (S) in column 445, none
	 * for any other value. The referenced protocol is columns 422-438 (17 characters) followed by
	 * the suffix in columns 439-444 (6 characters).
	 */
	public static Vector<String> getDati_Ann_Sost_CUR(String recordR_Q) 
	{
		Vector<String> v = new Vector<String>();
		String source = recordR_Q;
		String ann_sost_prot = "---";
		
		// A blank, all-zero or single "0" protocol leaves ---. Otherwise the untrimmed protocol
		// and suffix are joined with " - ": for example "12345678901234567" and "000001" give
		// "12345678901234567 - 000001".
		if(!source.substring(422, 439).trim().equals("") && !source.substring(422, 439).trim().equals("00000000000000000") && !source.substring(422, 439).trim().equals("0")) {
			ann_sost_prot = source.substring(422, 439)  + " - " +  source.substring(439, 445);
		}
		
		if(source.substring(445, 446).trim().equals("A")) {
		   v.addElement("Comunicazione di annullamento");
		   v.addElement("Protocollo comunicazione da annullare: " + ann_sost_prot);
		}
		
		if(source.substring(445, 446).trim().equals("S")) {
			v.addElement("Comunicazione di sostituzione");
			v.addElement("Protocollo comunicazione da sostituire: " +  ann_sost_prot);
		}

		return v;
  }

}
