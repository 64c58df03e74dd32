/*
 * Builds the two printable parts of a receipt for a non-commercial-entity income return from a
 * fixed-width R/Q record string and its P record. The constructor stores the record objects and
 * the call type in fields inherited from Modello. getParte1 and getParte2 both read those fields,
 * and neither depends on the other being called first. getParte1 puts named text sections into a
 * RicevutaParte1, with most of the text coming from helper section classes and record getters.
 * getParte2 fills accounting data, irregularities, notices and technical notes into a
 * RicevutaParte2, and fails when the accounting data is missing.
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

import java.util.ArrayList;
import java.util.Vector;

public class RNC extends Modello {

	/**
	 * Stores the arguments unchanged; tipoChiamata later decides whether the header and the final
	 * row are produced.
	 */
	public RNC(RecordP recP, RecordRQ recR_Q, String tipoChiamata){
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}
	
	/**
	 * The quadri argument is used only by getFirma; the list of declared sheets comes from a
	 * separate Quadri built below.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception{
		
		String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";
		String TitoloSezione2a = "DELLA DICHIARAZIONE         ";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		// The record string is read once and sliced at fixed offsets; it must be at least 262
		// characters long, or substring(261, 262) throws.
		String recordR_Q_string = recR_Q.getRecordR_Q_string();

        String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
		
		// Testata
		if (CallType.isEntratel(tipoChiamata)){
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata)); 
		}

		//  Sezione Informazioni modello
        String tipoDocumento = "REDDITI 2017 ENTI NON COMMERCIALI";
		SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		
		// Tipologia dichiarazione
		SezioneParte1 sezTipoDich = new SezioneParte1();
		// Character 261 equal to "1" suppresses this section, and then no TIPO_DICHIARAZIONE key
		// is put at all.
		if (!recordR_Q_string.substring(261, 262).equals("1")) {	
			Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (int k = 0; k< v.size();k++){
				sezTipoDich.testo.add(v.elementAt(k));
			}
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		}

		// DATI CONTRIBUENTE
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.getSezione1b(recordR_Q_string);
		String piva = recR_Q.getContr_Piva();
		if (!piva.trim().equals(""))
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);

		// Unless characters 27 to 29 read "RPF", three lines carrying the merger or demerger
		// fiscal code are appended to the taxpayer section.
		if (!recordR_Q_string.substring(27, 30).equals("RPF")) {
			sezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante dalla");
			sezDatiContribuente.testo.add("fusione (fusione) oppure  quello del beneficiario designato");
			sezDatiContribuente.testo.add("(scissione): " + recR_Q.getCF_Fusione(recordR_Q_string));
		}
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		
		/*
		 * DATI CONTRIBUENTE : part 2
		 */
		sezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);
		// The variable was reassigned to a new section before this put, so the one already stored
		// under DATI_CONTRIBUENTE keeps its lines.
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuente);

		/*
		 *  Sezione RAPPRESENTANTE FIRMATARIO DELLA DICHIARAZIONE	
		 */
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = recR_Q.getErede();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		for (int i = 0; i< erede.size();i++){
			sezDichiarante.testo.add(erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);
		
		// ALTRI DATI
		SezioneParte1 sezioneAltriDati = new SezioneParte1();
		sezioneAltriDati = SezioneAltriDati.getAltriDatiGeneric(recordR_Q_string);
        ricevutaParte1.sezioni.put("ALTRI_DATI", sezioneAltriDati);
		
		/* 
		 * Sezione FIRMA DELLA DICHIARAZIONE	
		 */
		SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String> firma = new Vector<String>();

		// Riga dei quadri compilati
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura() + "D",tipoChiamata,"17");
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);
        quadri1 = quadri1.trim();
        Vector<String> vettoreRighe = new Vector<String>();
        vettoreRighe.removeAllElements();
        quadri1 = quadri1.trim();
		// An empty sheet list prints as "---". A list of 37 characters or fewer stays on one row,
		// while a 38-character list is handed to Utilita.contaCaratteri with limit 37. Only the
		// first row gets the "Quadri dichiarati: " prefix.
		if (!quadri1.trim().equals("")){
	    	if (quadri1.trim().length()>37)
	    		vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),37);
	    	else
	    		vettoreRighe.addElement(quadri1);
		}
		else
			vettoreRighe.addElement("---");
	    
		for (int i=0;i<vettoreRighe.size();i++){
			if (i==0)
				sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
			else
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
		}
		
		// Date, Codice Fiscale e Data di nascita (se presenti) del contribuente/rappresentante/incaricato
		firma = recR_Q.getFirma(0, tipoChiamata,quadri);  

        for (int j=0;j<firma.size();j++){
			sezFirma.testo.add(firma.elementAt(j));
		}
        
		// Codice Fiscale del/degli incaricato/i
		Vector<String> incaricato = new Vector<String>();
		incaricato = recR_Q.getCF_incaricati();
		for (int f=0;f<incaricato.size();f++){
			sezFirma.testo.add(incaricato.elementAt(f).toString());
		}	
		// The title is added after the text lines, which does not matter because titolo and testo
		// are separate lists.
		sezFirma.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);
		// Fine - Sezione FIRMA DELLA DICHIARAZIONE	

		// Sezione Visto	
		SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);
		
		// Sezione Certificazione Tributaria	
		SezioneParte1 sezCert = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
		ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezCert);
		
		/*                                		 
		 * Sezione IMPEGNO ALLA PRESENTAZIONE TELEMATICA	
		 */
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector<String> pres = new Vector<String>();
			
		pres = recR_Q.getPresentazioneUNI();
		sezPresentazione.titolo.add(TitoloSezione4x);
		sezPresentazione.titolo.add(TitoloSezione4a);		
		for (int j=0;j<pres.size();j++){
		  	sezPresentazione.testo.add(pres.elementAt(j));
		}	

		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);
		// Fine - Sezione IMPEGNO ALLA PRESENTAZIONE TELEMATICA	
		
		if ((CallType.isEntratel(tipoChiamata) || tipoChiamata.equalsIgnoreCase("F")) && 
			(recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q"))){
			ArrayList<String> rigaFinale = recR_Q.getRigaFinale(recP, tipoChiamata);
			ricevutaParte1.setRigaFinale(rigaFinale);
		}
				
		return ricevutaParte1;	
	}

	public RicevutaParte2 getParte2() throws Exception{
		  
	      String testataDatiCont = "DATI CONTABILI PRINCIPALI";
	      String testataSegnal = "SEGNALAZIONI";
		  String testataIrreg = "IRREGOLARITA'";
		  
	      RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		  
		  // DATI CONTABILI PRINCIPALI
	      SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
	      sez2DatiPrincipali.titolo = testataDatiCont;

	      String perImp = "";
	      perImp = recR_Q.getPerimp();
	      // The value is compared without trimming, so a blank but non-empty period string still
	      // becomes a row.
	      if (!perImp.equals(""))
	    	  sez2DatiPrincipali.addRiga(perImp,"");
		  DatiSignificativi datiSignificativi = new DatiSignificativi();
		  Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
		  // No significant accounting data aborts the whole of part 2 with an exception, so the
		  // caller gets no partial receipt.
		  if (datiSignList.size() != 0){
			  for (int b=0;b< datiSignList.size();b++)
				  sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
			  ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);
		  }
		  else {			  
			  throw new Exception("Dati contabili mancanti");
		  }
		  
		  /*
		   * Irregolarita'
		   */
		  SezioneParte2 sezIrregolarita = new SezioneParte2();
		  Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
		  // The section is always put under IRREGOLARITA'; with no irregularities it stays
		  // untitled and has no rows.
		  if (irreg.size() > 0) {
			  sezIrregolarita.titolo = testataIrreg;
			  
			  for (int ir=0;ir<irreg.size();ir++)
				sezIrregolarita.addRiga(irreg.elementAt(ir),"");
		  }
		  ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);			  
		  		  
		  /*
		   * SEGNALAZIONI
		   */
		  SezioneParte2 sezSegnalazioni = new SezioneParte2();
		  // The notices are derived from both the R/Q record and the P record.
		  Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
	      String segnalazioniString = "";
		  // Both branches append with no separator, so every notice is joined into one string and
		  // added as a single row. A result of only whitespace leaves the section untitled but
		  // still stored.
		  if (segnal.size() != 0){		
		      for (int i=0;i<segnal.size();i++){	    	  
		    	  if (i == 0)
		    		  segnalazioniString += segnal.elementAt(i);
		    	  else
		    		  segnalazioniString += segnal.elementAt(i);
		      }
		      if (!segnalazioniString.trim().equals("")){
		    	  sezSegnalazioni.titolo = testataSegnal;
		    	  sezSegnalazioni.addRiga(segnalazioniString,"");
		      }
	      }
	      ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);
	      
		  /*
		   * Note tecniche
		   */
		  SezioneParte2 sezNote = new SezioneParte2();
		  String centroServizio = recR_Q.getCentroServizio();
		  if (!centroServizio.trim().equals(""))
			  sezNote.addRiga(centroServizio,"");
		  String datiBanche = recR_Q.getDatiBanca();
		  if (!datiBanche.trim().equals(""))
			  sezNote.addRiga(datiBanche,"");
		  
		  // Controllo se il tipo record e' = "Q" (scarto)
		  String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		  String recordR_Q_string = recR_Q.getRecordR_Q_string();
		  // A "Q" at index 17 marks a rejection notice; any other value, including "R", is
		  // reported as a receipt acknowledgement.
		  if (recordR_Q_string.substring(17, 18).equals("Q"))
			  sezNote.addRiga("Comunicazione di scarto prodotta il ",dataVersione);
		  else
			  sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);
			  
		  // Codice di riscontro della ricevuta: solo per record "R" oltre i 2000 caratteri
		  if (recordR_Q_string.substring(17, 18).equals("R") && recordR_Q_string.length() > 2000){
			  String hashRicevuta = recR_Q.getHashRicevuta();
			  if (!hashRicevuta.equals(""))
				  sezNote.addRiga("Codice di riscontro della ricevuta: ", hashRicevuta);
		  }
		  ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);	  
		  
		  return ricevutaParte2;
	   }
}
