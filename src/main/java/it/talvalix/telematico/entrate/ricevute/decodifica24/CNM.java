/*
 * Builds the text of the two parts of a filing receipt for the national and worldwide consolidated
 * return. It reads fixed-offset fields from the R/Q record string and hands most lines to helper
 * classes. The constructor stores the records, call type and office in fields inherited from
 * Modello, and both getParte methods read them. getParte1 fills ricevutaParte1.sezioni section by
 * section under string keys, with some sections skipped or stored as null depending on call type
 * and record content. getParte2 builds the accounting data, irregularities, notices, technical
 * notes and office line, and throws if no significant accounting data is found.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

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

//Modello Consolidato nazionale e mondiale: testi di parte1 e parte2 della ricevuta
public class CNM extends Modello
{
	/**
	 * Only stores its arguments, with no checks; recR_Q is read in every path of both methods, and
	 * recP only in some of them.
	 */
	public CNM(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio)
	{
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}
	
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception
	{
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
		String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";
		String TitoloSezione2a = "DELLA DICHIARAZIONE         ";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		
		// Only Entratel call types get a header; for the others the header stays unset.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		
		//2 - MODELLO
		String tipoDocumento = "Consolidato nazionale e mondiale 2024";
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 =  null;
		
		// Fisconline takes the single-section path and leaves sezModelloParte2 null. Other call
		// types get two sections from identical calls, and only the first one receives the
		// accepted or not-accepted heading.
		if (CallType.isFisconline(tipoChiamata)) {
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		}
		else {
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			
			if (recR_Q.isScarto()) {
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			}
			else {
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}
		}
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		// In the Fisconline path this key is stored with a null value.
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);
		
		//3 - TIPO DI DICHIARAZIONE
		SezioneParte1 sezTipoDich = new SezioneParte1();
		
		// A "1" at offset 261 skips the whole declaration type section, so its key is never put.
		if (!recordR_Q_string.substring(261, 262).equals("1"))
		{ 
		    Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (int k = 0; k < v.size(); k++) 
				sezTipoDich.testo.add(v.elementAt(k));
		
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		}
	     
	    //4 - DATI CONTRIBUENTE
	    SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.getSezione1b(recordR_Q_string);
		String dataApprovazBilancio = "---"; 
		
		// The 8-character field at 2127–2134 is split as 2+2+4 digits, so "30042024" becomes
		// "30/04/2024". All zeros or blanks keep "---".
		if (!recordR_Q_string.substring(2127, 2135).equals("00000000") && !recordR_Q_string.substring(2127, 2135).trim().equals("")  )
		   dataApprovazBilancio =  recordR_Q_string.substring(2127, 2129) + "/" + recordR_Q_string.substring(2129, 2131) + "/" + recordR_Q_string.substring(2131, 2135);

		String dataTermineApprovazione = "---";
		
		// Same reformatting for the statutory deadline field at 2135–2142.
		if (!recordR_Q_string.substring(2135, 2143).equals("00000000") && !recordR_Q_string.substring(2135, 2143).trim().equals("") )
		   dataTermineApprovazione = recordR_Q_string.substring(2135, 2137) + "/" + recordR_Q_string.substring(2137, 2139) + "/" + recordR_Q_string.substring(2139, 2143);		
			
		sezDatiContribuente.testo.add("Data di approvazione del bilancio o rendiconto: " + dataApprovazBilancio);
		sezDatiContribuente.testo.add("Termine legale o statutario per l'approvazione del bilancio o");
		sezDatiContribuente.testo.add("rendiconto: "+dataTermineApprovazione);

		// The merger or demerger tax code lines are added unless the three characters at 27–29
		// read "RPF".
		if (!recordR_Q_string.substring(27, 30).equals("RPF"))
	    {   //4 - DATI CONTRIBUENTE - Continua..
		    sezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante dalla");
	    	sezDatiContribuente.testo.add("fusione (fusione) oppure  quello del beneficiario designato");
	    	sezDatiContribuente.testo.add("(scissione): "+recR_Q.getCF_Fusione(recordR_Q_string));	
	    }
	    ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
	    
		//4a - DATI CONTRIBUENTE 
        sezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuente);
	    
	    //5 - RAPPRESENTANTE FIRMATARIO DELLA DICHIARAZIONE     
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = recR_Q.getErede();
	   
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		for (int i = 0; i < erede.size(); i++) {
			sezDichiarante.testo.add(erede.elementAt(i));
		    }
	    ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);
	    
	    //6 - FIRMA DELLA DICHIARAZIONE     
	    SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String> firma = new Vector<String>();
	    
	    //6 - FIRMA DELLA DICHIARAZIONE_1	 
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura() + "D",tipoChiamata, "24");
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);
		String TitoloUNI = "Caselle barrate: ";
		quadri1 = quadri1.trim();
		
		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();
		quadri1 = quadri1.trim();
		
		if (!quadri1.trim().equals(""))
		{
			// Text over 65 characters is split by Utilita.contaCaratteri at a width of 65. Empty
			// text becomes a single "---" row.
			if (quadri1.trim().length() > 65)
			
		     	vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 65);
			else 
			   vettoreRighe.addElement(quadri1);
		}
		else 
		    vettoreRighe.addElement("---");
			
		for (int i = 0; i < vettoreRighe.size(); i++)
		{
			// Only the first row carries the "Caselle barrate: " label, so continuation rows line
			// up as plain text.
			if (i == 0)
				sezFirma.testo.add(TitoloUNI + vettoreRighe.elementAt(i).toString());	
			else 
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString());	
		}
			
		firma = recR_Q.getFirma(0,tipoChiamata, quadri);				
	    
		for (int j = 0; j < firma.size(); j++)
			sezFirma.testo.add(firma.elementAt(j));
			
		// Codici fiscali incaricati
		Vector<String> incaricato = new Vector<String>();
		incaricato = recR_Q.getCF_incaricati();
			
		for (int f = 0; f < incaricato.size(); f++)
		    sezFirma.testo.add(incaricato.elementAt(f).toString());
				
		String situaz = "--";
		// The two-character field at 389–390 shows "--" when it is blank, "0" or "00". Otherwise
		// the trimmed value is shown.
		if (!recordR_Q_string.substring(389, 391).trim().equals("") && !recordR_Q_string.substring(389, 391).trim().equals( "0") && !recordR_Q_string.substring(389, 391).trim().equals("00"))
		  situaz = recordR_Q_string.substring(389, 391).trim();
			
		sezFirma.testo.add("Situazioni particolari: " + situaz);
	    sezFirma.titolo.add(TitoloSezione3);
	    ricevutaParte1.sezioni.put("FIRMA", sezFirma);

	    //7 - VISTO DI CONFORMITA'
	    SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
	    ricevutaParte1.sezioni.put("VISTO", sezVisto);
	    	    
	    //8 - IMPEGNO ALLA PRESENTAZIONE TELEMATICA
	    SezioneParte1 sezPresentazione = new SezioneParte1();
	    Vector<String> pres = new Vector<String>();
	    
	    pres = recR_Q.getPresentazioneUNI();
	  
		sezPresentazione.titolo.add(TitoloSezione4x);
		sezPresentazione.titolo.add(TitoloSezione4a);
	
	    for (int j = 0; j < pres.size(); j++)
			sezPresentazione.testo.add(pres.elementAt(j));
	    ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);
	    	    		
		// The closing line is set only when the record-type character at offset 17 is R or Q.
		if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q"))	    
		    ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,tipoChiamata));
		 
		//CODICE DI RISCONTRO
		if (CallType.isPrecompilata(tipoChiamata)|| CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
		{
			//inserisco l'etichetta "CODICE DI RISCONTRO DELLA" subito sopra "DICHIARAZIONE"
            SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
						
      		sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
      		sezDichRisc.titolo.add("DICHIARAZIONE");
      		
      		for (int k = 0; k < codRiscDichiarazione.size(); k++)
      		{			    					
      			sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
      		}

			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
					
		    //CODICE DI RISCONTRO DELLA RICEVUTA
		    SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
		   
			if (CallType.isUfficioFisconline(tipoChiamata))
			{
				// For office-Fisconline calls, both of the first two receipt codes being blank
				// stores the key with null and no section. This path needs at least two elements,
				// or elementAt throws ArrayIndexOutOfBoundsException.
				if (codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("") )
					    
					ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
					    
				else 
				{
					     sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
					     sezRicRisc.titolo.add("RICEVUTA");
				  
					     for (int k = 0; k < codRiscRicevuta.size(); k++)
					     {			    					
					          sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
					     }
					 
					     ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
				}
			}
			else			
			{			    					
			   sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			   sezRicRisc.titolo.add("RICEVUTA");
			   
			   for (int k = 0; k < codRiscRicevuta.size(); k++)
			   {			    					
			      sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			   }
			   ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
		}
		return ricevutaParte1;				
	}
				
	public RicevutaParte2 getParte2() throws Exception 
	{
		String testataDatiCont = "DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
		
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		
		//QUADRI COMPILATI
		SezioneParte2 sez2DatiPrincipali = new  SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont;
		
		// The first row is labelled "Quadri compilati : " and later rows get a single-space label,
		// so wrapped text stays under the same heading.
		Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);  
		
		if (vettoreRighe.size() > 0)
			{ 			    
				for (int i = 0; i < vettoreRighe.size(); i++)
					
					if (i == 0)
					{
						sez2DatiPrincipali.addRiga("Quadri compilati : ", vettoreRighe.elementAt(i).toString());
					}
					else 	
						sez2DatiPrincipali.addRiga(" ", vettoreRighe.elementAt(i).toString());
			}
		
		//DATI SIGNIFICATIVI
    	DatiSignificativi datiSignificativi = new DatiSignificativi();
    	Vector<String> datiSignList = datiSignificativi.get(recR_Q,tipoChiamata);
       	// Without significant accounting data, part 2 is abandoned with an exception and none of
       	// its sections are returned.
       	if (datiSignList.size() == 0) 
    		throw new Exception("Dati contabili mancanti");     		
        else 
        	for(int b=0;b<datiSignList.size();b++)
        		sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");

		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali); 

		//IRREGOLARITA
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);

		// The title is set only when irregularities exist, but the section is stored either way,
		// so an empty one still has its key.
		if (irreg.size() > 0) 
		{
          	sezIrregolarita.titolo = testataIrreg;
			for (int ir = 0; ir < irreg.size(); ir++) 
			    sezIrregolarita.addRiga(irreg.elementAt(ir), "");			
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);
				
		//SEGNALAZIONI
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
				
		String segnalazioniString = "";
		// Both branches do the same thing: every notice is appended with no separator, producing
		// one row.
		if (segnal.size() != 0) 
		{
		   for (int i = 0; i < segnal.size(); i++) 
		   {
		   		if (i == 0)
		   			segnalazioniString = segnalazioniString + segnal.elementAt(i);
		   		else 
			    	segnalazioniString = segnalazioniString + segnal.elementAt(i);
		   }   
		}
		// Blank-only concatenated text leaves the notices section untitled and without rows.
		if (!segnalazioniString.trim().equals(""))
		{
		   sezSegnalazioni.titolo = testataSegnal;
		   sezSegnalazioni.addRiga(segnalazioniString, "");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);
		
     //NOTE TECNICHE
       SezioneParte2 sezNote = new SezioneParte2();
		
	    // Service centre and bank data are added only when non-blank, so the production date line
	    // may be the only note.
	    String centroServizio = recR_Q.getCentroServizio();
		if(!centroServizio.trim().equals("")){
			sezNote.addRiga(centroServizio, "");
		}
		
	    String datiBanche = recR_Q.getDatiBanca();	
		if(!datiBanche.trim().equals("")){
			sezNote.addRiga(datiBanche, "");
		}
		
	    String dataVersione = recR_Q.getDataProduzioneRicev(recP);	
	    String recordR_Q_string = recR_Q.getRecordR_Q_string();
        // A Q at offset 17 marks a rejection notice; any other value is worded as an
        // acknowledgement of receipt.
        if(recordR_Q_string.substring(17,18).equals("Q"))
		    sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
	    else 
		    sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);

	    ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
		    
		//UFFICIO
		SezioneParte2 sezUfficio = new SezioneParte2();
		
    	// Only office call types get this line. It is preceded by an empty row and stamped with
    	// the current local time as dd/MM/yyyy HH:mm:ss.
    	if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
    	{
		   String FraseUfficio = ufficio + ",   Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		   sezUfficio.addRiga("", "");
		   sezUfficio.addRiga("", FraseUfficio);
		}
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
		return ricevutaParte2;
	
       }
	   /**
	    * Lists the completed sections by building a Quadri keyed by the five characters at 27–31
	    * plus "C" and year "24". Rows wrap at 64 characters, whereas part 1 wraps at 65.
	    */
	   private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception 
	
	   {
		Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32) + "C",tipoChiamata, "24");
		String quadri_string = quadri.get(recordR_Q_string);
		
		Vector<String> vettoreRighe = new Vector<String>();
		// The empty test does not trim, so a string of only spaces is kept as one row unchanged.
		// Only a truly empty string produces the "non esistono quadri compilati" row.
		if (!quadri_string.equals("")) 
		{
			if(quadri_string.trim().length() > 64) 
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			else 
			    vettoreRighe.addElement(quadri_string);
		}
		else
		{
			vettoreRighe.addElement("non esistono quadri compilati");
		}
		return vettoreRighe;
	  }
			
    }
