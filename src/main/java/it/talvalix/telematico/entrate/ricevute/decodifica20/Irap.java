/*
 * Builds the two printable parts of an IRAP 2020 receipt from a fixed-width R/Q record string and
 * its companion P record. getParte1 fills a RicevutaParte1 with titled text sections stored by
 * name: model, declaration type, taxpayer, declarant, signature, visto, submission commitment and
 * check codes, with some of them chosen by call type. getParte2 fills a RicevutaParte2 with the
 * accounting summary, irregularities, notices, technical notes and office rows. Both methods read
 * the records, call type and office set by the constructor. Many sections slice the record at
 * fixed character offsets, so the record must reach those positions or substring throws
 * StringIndexOutOfBoundsException.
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

public class Irap extends Modello {
	
	/**
	 * Stores the records, call type and office name in fields inherited from Modello; both
	 * getParte methods read them, and each dereferences recR_Q early, so it must not be null.
	 */
	public Irap(RecordP recP,RecordRQ recR_Q,String tipoChiamata, String ufficio) {
		super();
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}
	
	/**
	 * Each section is created, filled and then put into ricevutaParte1.sezioni under a fixed key.
	 * The quadri argument is only passed on to recR_Q.getFirma; the declared-forms list builds its
	 * own Quadri instead.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		/* ****************************
		*  PARTE 1 - SEZIONE TESTATA
		*  ****************************/
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		
		String TitoloSezione2 ="DICHIARANTE DIVERSO DAL";
		String TitoloSezione2a ="CONTRIBUENTE";
		String TitoloSezione3 ="FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x ="IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a ="TELEMATICA";
		String TitoloSezione8 ="TIPO DI DICHIARAZIONE";
		
		// The header is set only for Entratel calls; for every other call type the receipt has no
		// header.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
	
		/* *************************************************
		*  PARTE 1 - SEZIONE SEZ.DFA1 MODELLO IRAP 
		* **************************************************/
		String tipoDocumento= "IRAP 2020";
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;
		// Fisconline calls take the model section from getModello, with no outcome title, and
		// leave the second model section null. Other calls build two sections from the same
		// arguments, and only the first one gets the accepted or rejected title, chosen by
		// recR_Q.isScarto().
		if (CallType.isFisconline(tipoChiamata)) {
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		}else {
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			
			if (recR_Q.isScarto ())  sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			else  sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
		}
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		
		// Put even when null, so for Fisconline calls the key is present with a null value.
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);
		
		/* *************************************************
		*  PARTE 1 - SEZIONE TIPO DICHIARAZIONE 
		* **************************************************/
		SezioneParte1 sezTipoDich = new SezioneParte1();
		Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string);
		
		sezTipoDich.titolo.add(TitoloSezione8);
		for (int k=0; k< v.size(); k++) {
			sezTipoDich.testo.add(v.elementAt(k));
		}
		ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		
		/* *************************************************
		*  PARTE 1 - SEZIONE CONTRIBUENTE 
		* **************************************************/
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		// The VAT number row is added only when the number is not blank after trimming.
		String piva = recR_Q.getContr_Piva();
		if (!piva.trim().equals("")) {
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		}
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

		/* *************************************************
		*  PARTE 1 - SEZIONE DICHIARANTE
		* **************************************************/
		SezioneParte1 sezDichiarante = new SezioneParte1();
		
		// Exactly elements 0 to 6 are copied, so getEredeIRAP must return at least seven entries
		// or elementAt throws ArrayIndexOutOfBoundsException; any extra entries are ignored.
		Vector<String> erede = recR_Q.getEredeIRAP();
		sezDichiarante.titolo.add(TitoloSezione2); sezDichiarante.titolo.add(TitoloSezione2a);
		for (int i=0; i<=6; i++) {
			sezDichiarante.testo.add(erede.elementAt(i)); 
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);
		
		/* *************************************************
		*  PARTE 1 - SEZIONE FIRMA 
		* **************************************************/
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "20");
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);
		
		SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String>vettoreRighe = new Vector<String> ();
		vettoreRighe.removeAllElements();
		// The list is trimmed once here. A list longer than 37 characters is split by
		// Utilita.contaCaratteri with width 37, a shorter one stays a single row, and an empty one
		// becomes the placeholder ---.
		quadri1 =quadri1.trim();
		if (! quadri1.trim().equals("")){
			if (quadri1.trim().length()>37) vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);
			else vettoreRighe.addElement(quadri1);
		}else {
			vettoreRighe.addElement("---");
		}
		// Only the first row adds the section title and the Quadri dichiarati prefix; later rows
		// continue the list with no prefix.
		for (int i=0; i<vettoreRighe.size(); i++) {
			if (i==0) {
				sezFirma.titolo.add(TitoloSezione3);
				sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
			} else {
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
			}
		}
		Vector<String>firma = new Vector<String>();
		firma = recR_Q.getFirma(0, tipoChiamata,quadri);
		
		for (int j=0; j<firma.size(); j++) {
			sezFirma.testo.add("" + firma.elementAt(j));
		}
		
		String situaz_particolari="--";
		// Characters 2005 to 2007 hold the special-situation code. Blank, 0 and 00 all print as
		// --, and any other value prints trimmed, e.g. " 7" prints as 7.
		if (!recordR_Q_string.substring(2005,2007).trim().equals("") && !recordR_Q_string.substring(2005,2007).trim().equals("0") && !recordR_Q_string.substring(2005,2007).trim().equals("00")) situaz_particolari = recordR_Q_string.substring(2005,2007).trim();
		sezFirma.testo.add("Situazioni particolari: " + situaz_particolari);
		
		Vector<String>incaricato = new Vector<String> ();
		incaricato = recR_Q.getCF_incaricati();
		for (int f=0; f < incaricato.size(); f++) {
			sezFirma.testo.add(incaricato.elementAt(f).toString());
		}
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);
		
		/* *************************************************
		*  PARTE 1 - SEZIONE VISTO N. DATA UFFICIO 
		* **************************************************/
		String esonero = SezioneVisto.getEsonero(recR_Q);
		// The exemption line is added after FIRMA was already put in the map. The map holds the
		// same object, so the line still shows as the last text row of the signature section.
		sezFirma.testo.add(esonero);
		
		SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		
		/* *************************************************
		*  PARTE 1 - IMPEGNO ALLA PRESENTAZIONE TELEMATICA
		* **************************************************/
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector<String> pres = new Vector<String>();
		pres = recR_Q.getPresentazioneUNI();
		sezPresentazione.titolo.add(TitoloSezione4x); sezPresentazione.titolo.add(TitoloSezione4a);
		for (int j=0; j<pres.size(); j++) {
			sezPresentazione.testo.add(pres.elementAt(j));
		}
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

		/* *************************************************
		*  PARTE 1 - IDENTIFICATIVI DI RETTIFICA 
		* **************************************************/
		if (recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q")) {
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,tipoChiamata));
		}
		
		// Check-code sections are produced only for precompiled, Fisconline and office Fisconline
		// calls.
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata) ){
			
			/* *************************************************
			*  PARTE 1 - CODICE DI RISCONTRO DELLA DICHIARAZIONE
			* **************************************************/
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			for (int k=0; k<codRiscDichiarazione.size(); k++) {
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
			
			/* *************************************************
			*  PARTE 1 - CODICE DI RISCONTRO DELLA RICEVUTA
			* **************************************************/
			SezioneParte1 sezRicRisc = new SezioneParte1();
			// The blank check below reads elements 0 and 1, so for office Fisconline calls
			// getRiscontroRic must return at least two entries.
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();

			/*
			 * Non c'e' il codice di riscontro della ricevuta quando si fa una visura da ufficio.
			 * 
			 * Verifico se il riscontro e' vuoto:
			 *  - se e' vuoto e sono davanti al servizio da ufficio allora salto la sezione
			 *  - altrimenti vado avanti
			 */
			if (CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")) {
				/*
				 * Void Sezione
				 */
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
				// Office visure without a receipt code leave the key mapped to null. Nothing
				// follows the if/else, so this return gives the same result as the final one.
				return ricevutaParte1;
			}else {
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				for (int k=0; k<codRiscRicevuta.size(); k++) {
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
		}
		
		return ricevutaParte1;
		
	}
	
	/*
	 * Richiama il formater per ricavare il mapping dei quadri senza valori,
	 * compila il vettore di stringhe usadto per stampare la sezione relativa
	 * nella parte 2 della ricevuta.
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception {
		
		// The model code in characters 27 to 32, with suffix C and year 20, selects the
		// compiled-forms mapping.
		Quadri quadri = new Quadri (recordR_Q_string.substring(27,32) + "C", tipoChiamata, "20");
		String quadri_string = quadri.get(recordR_Q_string);
		Vector<String> vettoreRighe = new Vector<String> ();
		// An empty result becomes the single row "non esistono quadri compilati". A result longer
		// than 64 characters after trimming is split by Utilita.contaCaratteri with width 64.
		if (!quadri_string.equals("")){
			if (quadri_string.trim().length()>64) vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			else vettoreRighe.addElement(quadri_string);
		}else {
			vettoreRighe.addElement("non esistono quadri compilati");
		}
		return vettoreRighe;
	}

	/*
	 * Ricezuta Parte 2
	 */
	public RicevutaParte2 getParte2 () throws Exception {

		// Sections are built in order and put under fixed keys. The irregularity, notice and
		// office sections are put even when empty, with no title set.
		String testataDatiCont= "RIEPILOGO DATI CONTABILI PRINCIPALI";
		String testataSegnal= "SEGNALAZIONI";
		String testataIrreg ="IRREGOLARITA'";
			/*
			 * Istanzio l'oggetto parte2
			 */
			RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
			
			/**                            DATI PRINCIPALI **/
			SezioneParte2 sez2DatiPrincipali = new SezioneParte2 ();
			sez2DatiPrincipali.titolo = testataDatiCont;
			
			// The studies, parameters and indicators rows are each added only when their getter
			// returns a non-empty string.
			String studi= "";
			studi= recR_Q.getStudiSettore();
			if (! studi.equals("")) sez2DatiPrincipali.addRiga("Studi di settore  : ", studi);
			
			String parametri= "";
			parametri= recR_Q.getParametri();
			if (! parametri.equals("")) sez2DatiPrincipali.addRiga("Parametri         : ", parametri);
			
			String indicatori= "";
			indicatori= recR_Q.getIndicatori();
			if (! "".equals(indicatori)) sez2DatiPrincipali.addRiga("Indicatori        : ", indicatori);

			// The first compiled-forms row carries the label. Later rows use a blank label of the
			// same 20-character width, so the values line up under it.
			Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
			if (vettoreRighe.size()>0) {
				for (int i=0; i<vettoreRighe.size(); i++) {
					if (i==0) {
						sez2DatiPrincipali.addRiga("Quadri compilati  : ", vettoreRighe.elementAt(i).toString());
					} else {
						sez2DatiPrincipali.addRiga("                    ", vettoreRighe.elementAt(i).toString());
					}
				 }
			}
			// A blank row separates the forms list from the significant-data lines that follow.
			sez2DatiPrincipali.addRiga("", "");
			
			DatiSignificativi datiSignificativi = new DatiSignificativi();
			Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
			
			if (datiSignList.size() != 0) {
				for (int b=0; b<datiSignList.size(); b++) {
					sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
				}
			}
			
			ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

			/**                            IRREGOLARITA' **/
			SezioneParte2 sezIrregolarita = new SezioneParte2 ();
			
			// tipoRich 0 makes Irregolarita include its header line and closing notes. The title
			// is set only when at least one line comes back.
			Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
			if (irreg.size()>0) { 
				sezIrregolarita.titolo = testataIrreg;
				for (int ir=0; ir<irreg.size(); ir++) {
					sezIrregolarita.addRiga(irreg.elementAt(ir),"");
				}
			}
			ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

			/**                            SEGNALAZIONI **/
			SezioneParte2 sezSegnalazioni= new SezioneParte2 ();
			
			// Notice lines are joined with no separator into one string, which becomes a single
			// row. A result made only of spaces leaves the section untitled and empty.
			Vector <String>segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());
			String segnalazioniString="";
			if (segnal.size()!=0) {
				for (int i=0; i<segnal.size(); i++) {
					if (i == 0) {
						segnalazioniString += segnal.elementAt(i);
					}else {
						segnalazioniString += segnal.elementAt(i);					
					}
				}
			}
			if (!segnalazioniString.trim().equals("")) {
				sezSegnalazioni.titolo = testataSegnal;
				sezSegnalazioni.addRiga(segnalazioniString, "");
			}
			
			ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

			/**                            NOTE TECNICHE **/

			SezioneParte2 sezNote= new SezioneParte2 ();
			
			String centroServizio = recR_Q.getCentroServizio();
			if (!centroServizio.trim().equals("")) {
				sezNote.addRiga(centroServizio, "");
			}
			String datiBanche=recR_Q.getDatiBanca();
			if (! datiBanche.trim().equals("")) {
				sezNote.addRiga(datiBanche, "");
			}
			
			String titolo1="CODICE DI RISCONTRO DELLA";
			String titolo2="DICHIARAZIONE";
			String titolo3="RICEVUTA";
			
			if (tipoChiamata.equals("I")) {
				Vector<String> hash1 = recP.getRiscontroDich();
				if (!hash1.elementAt(0).trim().equals("")) {
					sezNote.addRiga(titolo1 + hash1.elementAt(0), "");
					sezNote.addRiga(titolo2 + hash1.elementAt(1), "");
				}
				Vector<String> hash2 = recP.getRiscontroRic();
				if (!hash2.elementAt(0).trim().equals("")) {
					sezNote.addRiga(titolo1 + hash2.elementAt(0), "");
					sezNote.addRiga(titolo3 + hash2.elementAt(1), "");
				}			
			}
			
			// A Q record is reported as a rejection notice and any other record as a receipt
			// notice, each followed by the production date taken with the P record.
			String dataVersione = recR_Q.getDataProduzioneRicev(recP);
			String recordR_Q_string = recR_Q.getRecordR_Q_string();
			if (recordR_Q_string.substring(17,18).equals("Q")) {
				sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
			}else {
				sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);				
			}
			ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
			
			/*
			 * Il nodo ufficio e' disponibile solo per le ricevute prelevate da ufficio
			 */
			SezioneParte2 sezUfficio= new SezioneParte2 ();
			// Only office Entratel and office Fisconline calls get a blank row followed by the
			// office name and the current time, formatted dd/MM/yyyy HH:mm:ss in the JVM default
			// time zone.
			if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
				String FraseUfficio = ufficio + ",   Data: " + new SimpleDateFormat(
                        "dd/MM/yyyy HH:mm:ss").format(new Date());
				sezUfficio.addRiga("", "");
				sezUfficio.addRiga("", FraseUfficio);
			}
			ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
			
			return ricevutaParte2;

	}
	
	

}
