/*
 * Builds the two printable parts of a receipt for a "CERTIFICAZIONE UNICA 2024" communication by
 * reading fixed character positions of the record string held by recR_Q, together with riscontro
 * codes and dates from recP. The constructor stores both records, the call type and the office
 * name in inherited fields, and getParte1 and getParte2 then read those fields. getParte1 fills
 * keyed SezioneParte1 and SezioneParte2 maps (model, withholding agent, recipient, representative,
 * main data, office) using getDati_Ann_Sost_CUR, getPercipiente and getRappresentanteSostituto,
 * which each slice their own character ranges. getParte2 assembles the irregularities, signals,
 * technical notes and office sections. The call type, tested through CallType, decides which
 * sections get content.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder24;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Modello;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class CURDecoder extends Modello {


	/**
	 * The fields assigned here are declared in Modello. Both getParte methods read offsets up to
	 * character 492, so a record string shorter than 493 characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public CURDecoder(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		// FASE 1: PREPARO L'AMBIENTE
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		// Each title is split into short fragments, and each fragment is added as its own title
		// line of the section.
		String  TitoloSezioneCUR1a = "DATI RELATIVI",
				TitoloSezioneCUR1b = "AL DATORE DI LAVORO,",
				TitoloSezioneCUR1c = "ENTE PENSIONISTICO",
				TitoloSezioneCUR1d = "O ALTRO SOSTITUTO",
				TitoloSezioneCUR1e = "D'IMPOSTA",
				TitoloSezioneCUR2a = "DATI RELATIVI",
				TitoloSezioneCUR2b = "AL DIPENDENTE,",
				TitoloSezioneCUR2c = "PENSIONATO O",
				TitoloSezioneCUR2d = "ALTRO PERCETTORE",
				TitoloSezioneCUR2e = "DELLE SOMME",
				TitoloSezioneCUR3a = "DATI RELATIVI",
				TitoloSezioneCUR3b = "AL RAPPRESENTANTE";
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		// FASE 2: Estraggo la testata
		if (CallType.isEntratel(tipoChiamata)) { 
			// The heading is built only for Entratel calls; for other call types the testata of
			// ricevutaParte1 is never set.
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		
		// FASE 3: SEZIONE DESCRITTIVA DEL MODELLO
		String tipoDocumento = "CERTIFICAZIONE UNICA 2024" ;
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;
		
		// Precompilata and Fisconline calls take the model section from getModello and get no
		// acceptance line; sezModelloParte2 then stays null and is stored as null under "MODELLO
		// PARTE 2".
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) { 
			sezModello = ModelSectionDecoder.getModello(recordR_Q_string, tipoDocumento);
		} else {
			sezModello                          = ModelSectionDecoder.get(recordR_Q_string,tipoDocumento,tipoChiamata);
			sezModelloParte2                    = ModelSectionDecoder.get(recordR_Q_string,tipoDocumento,tipoChiamata);
			// The accepted or rejected wording is chosen by recR_Q.isScarto() and is added to
			// sezModello only, never to sezModelloParte2.
			if (recR_Q.isScarto()){
				sezModello.titolo.add("LA COMUNICAZIONE NON E' STATA ACCOLTA");	
			}
			else {
				sezModello.titolo.add("LA COMUNICAZIONE E' STATA ACCOLTA");	
			}
		}
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);



		// FASE 6: SEZIONE CON I DATI DEL SOSTITUTO
		SezioneParte1 sezDatore = new SezioneParte1();  
		sezDatore.titolo.add(TitoloSezioneCUR1a);
		sezDatore.titolo.add(TitoloSezioneCUR1b);
		sezDatore.titolo.add(TitoloSezioneCUR1c);
		sezDatore.titolo.add(TitoloSezioneCUR1d);
		sezDatore.titolo.add(TitoloSezioneCUR1e);
		// The tax code comes from characters 38 to 53, trimmed; the name comes from characters 77
		// to 136 and stays untrimmed so that the 24-character split below lands at a fixed
		// position.
		String CodiceFiscale = recordR_Q_string.substring(38,54).trim();
		String Denom = recordR_Q_string.substring(77,137);
		
		String denom = "", cf = "", cfDenom = ""; 
		// When both fields are blank, cf and denom stay empty strings, so the text line reads
		// "Codice fiscale  : " with nothing after it.
		if(!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")) {  
			cf = "---";
			cfDenom = "---";
			if(!CodiceFiscale.trim().equals(""))
				cf = CodiceFiscale;
			if(!Denom.trim().equals(""))
				cfDenom = Denom;
			/*Se CodiceFiscale.trim().length()=16 stampo cognome e nome*/
			if(CodiceFiscale.trim().length()==16) {
				denom = "Cognome e nome  : ";
				if(!Denom.trim().equals(""))
					cfDenom = Denom.substring(0,24).trim() + " " + Denom.substring(24).trim();
			} else {
				/*Stampo denominazione*/ 
				denom = "Denominazione   : ";
				if(!Denom.trim().equals(""))
					cfDenom = Denom.trim();
			}
		}
		cfDenom= Utilita.controllaStringa(cfDenom);
		Vector<String> vDenom = new Vector<String>();
		// A name longer than 39 characters is split by Utilita.aggiustaDenom, and only its first
		// two pieces are printed below.
		if(cfDenom.length()>39)
			vDenom = Utilita.aggiustaDenom(cfDenom,39);
		else vDenom.addElement(cfDenom);
		/*Carico in sezione*/
		sezDatore.testo.add("Codice fiscale  : "+cf);
		sezDatore.testo.add(denom+vDenom.elementAt(0));
		// Four lines always follow the tax code, padded with blanks when the name fits on one
		// line, so this section always has five text lines.
		if(vDenom.size()>1) {
			sezDatore.testo.add(vDenom.elementAt(1));			
			sezDatore.testo.add("");
			sezDatore.testo.add("");
		}
		else { 
			sezDatore.testo.add("");
			sezDatore.testo.add("");
			sezDatore.testo.add("");
		}
		ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatore);
		
		// FASE 7: SEZIONE CON I DATI DEL PERCIPIENTE
		SezioneParte1 sezDipend = new SezioneParte1();
		sezDipend.titolo.add(TitoloSezioneCUR2a);
		sezDipend.titolo.add(TitoloSezioneCUR2b);
		sezDipend.titolo.add(TitoloSezioneCUR2c);
		sezDipend.titolo.add(TitoloSezioneCUR2d);
		sezDipend.titolo.add(TitoloSezioneCUR2e);
		// getPercipiente returns six lines, or seven when the name wraps; they are stored under
		// the key "DATI DEL SOGGETTO ASSISTENZA".
		Vector<String> v = getPercipiente(recordR_Q_string);
		for(int i=0;i<v.size();i++)
			sezDipend.testo.add(v.get(i));
		ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA", sezDipend);
		
		
		// FASE 8: SEZIONE CON I DATI DEL RAPPRESENTANTE
		SezioneParte1 sezRappr = new SezioneParte1();
		sezRappr.titolo.add(TitoloSezioneCUR3a);
		sezRappr.titolo.add(TitoloSezioneCUR3b);
		v= getRappresentanteSostituto(recordR_Q_string);
		for(int i=0;i<v.size();i++)
			sezRappr.testo.add(v.get(i));
		ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezRappr);
		
		// SEZIONE PARTE2
		// Dati principali
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = "DATI PRINCIPALI";
		// The blank rows frame the cancellation or replacement lines; getDati_Ann_Sost_CUR returns
		// an empty vector unless character 445 is "A" or "S".
		sez2DatiPrincipali.addRiga("", "");
			v = getDati_Ann_Sost_CUR(recordR_Q_string);
			for(int i=0;i<v.size();i++)	
				sez2DatiPrincipali.addRiga("", v.get(i));
		sez2DatiPrincipali.addRiga("", "");
		
		// Characters 417 to 421 hold the certification progressive, which is printed trimmed.
		String prog_certif = recordR_Q_string.substring(417,422).trim();
		sez2DatiPrincipali.addRiga("","Progressivo certificazione:           " + prog_certif );
		
		

		// When character 445 is "A", the same marker getDati_Ann_Sost_CUR reports as annullamento,
		// all income-type, dependant and adjustment lines are skipped.
		if (!recordR_Q_string.substring(445,446).trim().equals("A")) {
			// TIPOLOGIA DI REDDITO CERTIFICATO
			
			sez2DatiPrincipali.addRiga("", "");
			sez2DatiPrincipali.addRiga("", "Tipologia di reddito certificata: ");
			// Characters 474 to 477 are independent flags, so any combination of the four income
			// lines can appear, including none, and in that case only the heading prints.
			boolean r1= recordR_Q_string.substring(474,475).equals("1");
			boolean r2= recordR_Q_string.substring(475,476).equals("1");
			boolean r3= recordR_Q_string.substring(476,477).equals("1");
			boolean r4= recordR_Q_string.substring(477,478).equals("1");
			
			if(r1)
				sez2DatiPrincipali.addRiga("", "  - redditi da lavoro dipendente");
			if(r2)
				sez2DatiPrincipali.addRiga("", "  - redditi da pensione");
			if(r3)
				sez2DatiPrincipali.addRiga("", "  - altri redditi assimilati");
			if(r4)
				sez2DatiPrincipali.addRiga("", "  - redditi da lavoro autonomo");

			// Character 492 is the highest offset read anywhere in the class.
			boolean over = recordR_Q_string.substring(492,493).equals("1");
			if (over) {
				sez2DatiPrincipali.addRiga("", "  - Redditi da locazioni brevi");
			}
			
			//Presenza familiari a carico
			boolean familiaricarico = recordR_Q_string.substring(472,473).equals("1");
			if (familiaricarico) {
				sez2DatiPrincipali.addRiga("", "");
				sez2DatiPrincipali.addRiga("", "Presenza sezione DATI RELATIVI AI FAMILIARI A CARICO");
				sez2DatiPrincipali.addRiga("", "   ");
			}
	
			//Presenza Conguaglio
			boolean conguaglio = recordR_Q_string.substring(473,474).equals("1");
			if (conguaglio) {
				sez2DatiPrincipali.addRiga("", "");
				sez2DatiPrincipali.addRiga("","Presenza sezione DATI RELATIVI AI CONGUAGLI IN CASO DI REDDITI EROGATI DA ALTRI SOGGETTI");
				sez2DatiPrincipali.addRiga("", "   ");
			}
		}
		
		ricevutaParte1.sezioniParte2.put("DATI PRINCIPALI", sez2DatiPrincipali);

		
		// SEZIONE UFFICIO
		SezioneParte2 sezUfficio  = new SezioneParte2();
		// The office line stamps the current time as dd/MM/yyyy HH:mm:ss, so two runs give
		// different output; other call types still store an empty UFFICIO section.
		if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
		{			
			String FraseUfficio = ufficio +",   Data: "+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			sezUfficio.addRiga("", "");
			sezUfficio.addRiga("", FraseUfficio);
		}	
		ricevutaParte1.sezioniParte2.put("UFFICIO", sezUfficio);


		// RIGA FINALE
		if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q")) {
			// The final line is set only when character 17 is "R" or "Q".
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,tipoChiamata));
		}

		// The riscontro sections are added only for these three call types, and both branches
		// inside return the same object as the final return.
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) 
		{	
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			for(int k = 0; k < codRiscDichiarazione.size(); k++)
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
			SezioneParte1 sezRicRisc = new SezioneParte1();  
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			// For UfficioFisconline calls where the first two receipt codes are blank, the key is
			// stored with a null value. elementAt requires getRiscontroRic to return at least two
			// elements, or it throws ArrayIndexOutOfBoundsException.
			if(CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")) {
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
				return ricevutaParte1;  
			}
			else {
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				for(int k = 0; k < codRiscRicevuta.size(); k++)
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
				return ricevutaParte1;
			}
		}
		return ricevutaParte1;
	}
	


	/*Costruisce la parte 2 della ricevuta:<br>
	Irregolarita'
	Segnalazioni
	Note Tecniche e Ufficio*/
	public RicevutaParte2 getParte2() throws Exception {
		// FASE 1: PREPARO L'AMBIENTE
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
		// getParte2 stores four sections under fixed keys, and each of them is always present even
		// when it is empty.
		String recordR_Q_string = recR_Q.getRecordR_Q_string(); 
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		Vector<String> irreg;

		// IRREGOLARITA
		SezioneParte2 sezIrr = new SezioneParte2();
		sezIrr.titolo = testataIrreg;
		// The blank separator row is added only when there are irregularities, so an empty result
		// leaves a section with just its title.
		irreg = Utilita.getIrreg(0, recordR_Q_string,tipoChiamata);
		if (irreg.size() > 0) {
			sezIrr.addRiga("", "");
			for (int ir = 0; ir < irreg.size(); ir++) {
				sezIrr.addRiga("", irreg.elementAt(ir));
			}	
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrr);

		// SEGNALAZIONI
		SezioneParte2 sezSegn = new SezioneParte2();
		sezSegn.titolo = testataSegnal;
		Vector<String> segnal= new Vector<String>();
		// The vector created on the line above is discarded and replaced by the result of
		// Utilita.getSegnal_CUR.
		segnal = Utilita.getSegnal_CUR(tipoChiamata, recordR_Q_string);
		for(int i=0;i<segnal.size();i++)
			sezSegn.addRiga("", segnal.get(i));
		
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegn);

		// NOTE TECNICHE
		SezioneParte2 sezNote = new SezioneParte2();

		String centroServizio = recR_Q.getCentroServizio();
		// The service-centre and bank rows are added only when their strings are not blank.
		if (!centroServizio.trim().equals(""))
			sezNote.addRiga(centroServizio, "");
		
		String datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals("")) {
			sezNote.addRiga(datiBanche, "");
		}
		
		String titolo1 = "CODICE DI RISCONTRO DELLA";
		String titolo2 = "DICHIARAZIONE";
		String titolo3 = "RICEVUTA";
		// For call type "I", each code pair goes into the notes only when its first element is not
		// blank. The title is concatenated with no separator, so "DICHIARAZIONE" is followed
		// directly by the code. Each vector needs at least two elements.
		if(tipoChiamata.equals("I")){
			Vector<String> hash1 =  recP.getRiscontroDich();
			if(!hash1.elementAt(0).trim().equals("")) {
				sezNote.addRiga(titolo1+hash1.elementAt(0), "");
				sezNote.addRiga(titolo2+hash1.elementAt(1), "");
			}
			Vector<String> hash2 =  recP.getRiscontroRic();
			if(!hash2.elementAt(0).trim().equals("")) {
				sezNote.addRiga(titolo1+hash2.elementAt(0), "");
				sezNote.addRiga(titolo3+hash2.elementAt(1), "");
			}
		}
		
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		// A "Q" at character 17 selects the rejection wording; any other value, including "R",
		// gets the receipt wording.
		if(recordR_Q_string.substring(17,18).equals("Q"))
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		else
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		// SEZIONE UFFICIO
		SezioneParte2 sezUfficio = new SezioneParte2();
		// This repeats the office section of getParte1 and takes a fresh timestamp, so the two
		// parts can show different seconds.
		if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
		{			
			String FraseUfficio = ufficio +",   Data: "+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			sezUfficio.addRiga("", "");
			sezUfficio.addRiga("", FraseUfficio);
		}	

		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
		return ricevutaParte2;
	}
	


/*----------------------------------------------------------------------------------------------------*/
	public static Vector<String> getDati_Ann_Sost_CUR(String recordR_Q) {
		Vector<String> v = new Vector<String>();
		String source = recordR_Q;
		// The protocol is characters 422 to 438 and 439 to 444 joined by " - ". When the first
		// range is blank, "0" or seventeen zeros, the protocol stays "---".
		String ann_sost_prot = "---";
		if(!(source.substring(422,439).trim()).equals("") &&
			!(source.substring(422,439).trim()).equals("00000000000000000") &&
			!(source.substring(422,439).trim()).equals("0"))
			ann_sost_prot = source.substring(422,439) + " - " +
							source.substring(439,445);
			// This test sits outside the protocol check, so a cancellation or replacement is
			// reported even when the protocol prints as "---".
			if((source.substring(445,446).trim()).equals("A")) {
				v.addElement("Comunicazione di annullamento");
				v.addElement("Protocollo comunicazione da annullare: " + ann_sost_prot);
			}
			if((source.substring(445,446).trim()).equals("S")) {
				v.addElement("Comunicazione di sostituzione");
				v.addElement("Protocollo comunicazione da sostituire: "+ann_sost_prot); 
			}
				return v;
	}
	
/*----------------------------------------------------------------------------------------------------*/
	/*Recupera i dati del percipiente*/
	public static Vector<String> getPercipiente(String recordR_Q) {
		Vector <String> v = new Vector <String>();
		String source = recordR_Q;
		// The recipient's tax code is characters 341 to 356 and the name is characters 357 to 416.
		String  CodiceFiscalePercipiente = source.substring(341,357).trim();
		String  DenomPercipiente = source.substring(357,417);
		String cf1 = "---", cfDenom1 = "---";
		String eventiEccezionaliDesc = "---";
		String eventiEccezionaliFlag = source.substring(466,468).trim();
		// Characters 466 and 467 hold the exceptional-events code; a blank, "0" or "00" value
		// shows "---", and anything else is printed as is.
		if(!eventiEccezionaliFlag.equals("") && !eventiEccezionaliFlag.equals("0") && !eventiEccezionaliFlag.equals("00")) eventiEccezionaliDesc=eventiEccezionaliFlag;
		
		String CategorieParticolari = "---";
		// The categories come from characters 448 and 449, and the exclusion case from character
		// 450, each showing "---" when blank or zero.
		if(!source.substring(448,450).trim().equals("") && !source.substring(448,450).trim().equals("00")) CategorieParticolari = source.substring(448,450).trim();

		String CasiEsclusione = "---";
		if(!source.substring(450,451).trim().equals("") && !source.substring(450,451).trim().equals("0")) CasiEsclusione = source.substring(450,451).trim();
		
		String denom1 = "";
		// When both fields are blank, the person label is used with "---" as the name.
		if((DenomPercipiente.trim()).equals("") && (CodiceFiscalePercipiente.trim()).equals("")) {
			denom1   = "Cognome e nome  : ";
		}  
		else {   
			// An all-zero 16-digit code prints "---" but still has length 16, so the name is split
			// in the person layout below.
			if((!(CodiceFiscalePercipiente.trim()).equals("")) && (!(CodiceFiscalePercipiente.trim()).equals("0")) && 
					(!(CodiceFiscalePercipiente.trim()).equals("0000000000000000")))
				cf1 = CodiceFiscalePercipiente;
			if(!(DenomPercipiente.trim()).equals(""))
				cfDenom1 = DenomPercipiente;
			if(CodiceFiscalePercipiente.trim().length()==16) {
			/*Stampo cognome e nome*/
				if(!(DenomPercipiente.trim()).equals(""))
					cfDenom1 = DenomPercipiente.substring(0,24).trim() + " " +DenomPercipiente.substring(24).trim();
				denom1   = "Cognome e nome  : ";
			}
			if(CodiceFiscalePercipiente.trim().length()!=16) {
			/*Stampo denominazione*/
				denom1 = "Denominazione   : ";
				if(!(DenomPercipiente.trim()).equals(""))
					cfDenom1 = DenomPercipiente.trim();
			}
		}
		cfDenom1 = Utilita.controllaStringa(cfDenom1);
		Vector<String> vDenom1 = new Vector<String>();
		if(cfDenom1.length()>39)
			vDenom1 = Utilita.aggiustaDenom(cfDenom1,39);
		else vDenom1.addElement(cfDenom1);

		/*Stampo risultati*/
		v.addElement("Codice fiscale  : "+cf1);
		v.addElement(denom1+vDenom1.elementAt(0));
		// A wrapped name continues on a second line indented by two spaces, which is why the
		// method returns a variable number of lines.
		if(vDenom1.size()>1)
			v.addElement("  "+vDenom1.elementAt(1));
		v.addElement(" ");
		v.addElement("Categorie particolari: "+CategorieParticolari);
		v.addElement("Eventi eccezionali   : "+eventiEccezionaliDesc);
		v.addElement("Casi di esclusione   : "+CasiEsclusione);
		return v;
	}
	
/*----------------------------------------------------------------------------------------------------*/
	private Vector<String> getRappresentanteSostituto(String recordR_Q) {
		String source = recordR_Q;
		Vector <String> v = new Vector <String>();
		// The representative's tax code is characters 137 to 152 and the name is characters 153 to
		// 212, following the same labelling rules as the recipient.
		String CodiceFiscaleRappr = source.substring(137,153).trim();
		String DenomRappresentante = source.substring(153,213);
		String denom1 = "", cf1 = "---"; 
		String cfDenom1 = "---";
		if (DenomRappresentante.trim().equals("") && CodiceFiscaleRappr.trim().equals("")) {
			denom1	  = "Cognome e nome  : ";

		} else {  
			if((!CodiceFiscaleRappr.trim().equals("")) && (!CodiceFiscaleRappr.trim().equals("0")) && (!CodiceFiscaleRappr.trim().equals("0000000000000000")))
				cf1 = CodiceFiscaleRappr;
			else cf1 = "---";
			if(!DenomRappresentante.trim().equals(""))
				cfDenom1 = DenomRappresentante;
			if(CodiceFiscaleRappr.trim().length()==16) {
				if(!DenomRappresentante.trim().equals(""))
					cfDenom1 = DenomRappresentante.substring(0,24).trim() + " " + DenomRappresentante.substring(24).trim();
				denom1 = "Cognome e nome  : ";
			}
			if(CodiceFiscaleRappr.trim().length()!=16) {
				denom1 = "Denominazione   : ";
				if(!DenomRappresentante.trim().equals(""))
					cfDenom1 = DenomRappresentante.trim();
			}
		}
		cfDenom1 = Utilita.controllaStringa(cfDenom1);
		Vector<String> vDenom1 = new Vector<String>();
		if(cfDenom1.length()>39)
			vDenom1 = Utilita.aggiustaDenom(cfDenom1,39);
		else vDenom1.addElement(cfDenom1);
		String codiceCarica     = "---";
		String cfSocieta        = "---";
		String casiParticolari = "NO";
		// The office code comes from characters 479 and 480, and the company tax code from the 11
		// characters 481 to 491; each shows "---" when blank or zero.
		if(!source.substring(479,481).trim().equals("") && !source.substring(479,481).trim().equals("0") && !source.substring(479,481).equals("00")) 
			codiceCarica = source.substring(479,481);
		if(!source.substring(481,492).trim().equals("") && !source.substring(481,492).trim().equals("0") && !source.substring(481,492).trim().equals("00000000000")) 
			cfSocieta = source.substring(481,492);
		// Any value at character 447 other than blank or "0" prints "SI"; otherwise the line reads
		// "NO".
		if(!source.substring(447,448).trim().equals("") && !source.substring(447,448).trim().equals("0"))
			casiParticolari = "SI";
		/*Stampo risultati*/
		v.addElement("Codice fiscale  : "+cf1);
		v.addElement(denom1+vDenom1.elementAt(0));
		if(vDenom1.size()>1)
			v.addElement("  "+vDenom1.elementAt(1));
		v.addElement("Codice carica   : "+codiceCarica);
		v.addElement("Codice fiscale societa' o ente dichiarante: "+cfSocieta);
		v.addElement("Casi particolari : "+casiParticolari);
		
		return v;
}
	
}
