/*
 * Turns one IRAP 2023 receipt record (recR_Q, a fixed-width string read at set offsets) and its
 * companion P record into the printable rows of a two-part receipt. getParte1 fills a
 * RicevutaParte1 whose sezioni map is keyed by section name: model header, declaration type,
 * taxpayer, declarant, signature with declared quadri, visto, filing commitment and, for some call
 * types, verification codes. getParte2 fills a RicevutaParte2 with the accounting summary, the
 * compiled quadri from getQuadriCompilati, significant data, irregularities from Irregolarita.get,
 * notices, technical notes and an office stamp. The two records, the call type and the office name
 * set in the constructor are the only state both methods read, and neither needs the other to have
 * run first.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica24.SezioneModello;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class Irap extends Modello
{
	/**
	 * Only stores its arguments and checks nothing, so a null record shows up later as an
	 * exception inside getParte1 or getParte2.
	 */
	public Irap(RecordP recP, RecordRQ recR_Q, String tipoChiamata,
			String ufficio) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	// genera la lista delle righe che dovranno essere stampate nella prima parte
	// della ricevuta  	
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception

	{		
		
			// The record is read through fixed substrings below, up to index 2007, so it must be
			// at least 2007 characters long or substring throws StringIndexOutOfBoundsException.
			String recordR_Q_string = recR_Q.getRecordR_Q_string();
            String TitoloSezione2 = "DICHIARANTE DIVERSO DAL";
			String TitoloSezione2a = "CONTRIBUENTE";
			String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
			String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
			String TitoloSezione4a = "TELEMATICA";
			String TitoloSezione8 = "TIPO DI DICHIARAZIONE";
			
			//*************************
			// chiamata da entratel
			//*************************
			
			RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
			        
	    	// Only Entratel calls get a header; for other call types the testata of ricevutaParte1
	    	// is not set here.
	    	if (CallType.isEntratel(this.tipoChiamata)) 
						{
			        	// TESTATA
			    		Testata testata = new Testata(this.recR_Q);
			    		ricevutaParte1.setTestata(testata.get(this.tipoChiamata)); 
						}
							
			// MODELLO
			String tipoDocumento = "IRAP 2023";
			SezioneParte1 sezModello = null;
			SezioneParte1 sezModelloParte2 = null;
			
			// Fisconline gets a single model section and leaves sezModelloParte2 null, which is
			// still stored under "MODELLO PARTE 2", so readers of the map must accept a null value
			// there; other call types build both sections with two separate calls, and only
			// sezModello receives the accepted or rejected line.
			if(CallType.isFisconline(this.tipoChiamata))
			{
				sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
			}
			else
			{
				sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, this.tipoChiamata);
				sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, this.tipoChiamata);
				// isScarto picks the rejected wording; every non-Fisconline receipt gets exactly
				// one of the two lines.
				if(this.recR_Q.isScarto()) sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
				else                   sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}
			
			ricevutaParte1.sezioni.put("MODELLO", sezModello); 
			ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2); 
			
			
			// TIPO DICHIARAZIONE
			SezioneParte1 sezTipoDich = new SezioneParte1();
			// Each string returned for the declaration type becomes one text row under the fixed
			// title.
			Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string);
			
			sezTipoDich.titolo.add(TitoloSezione8);
			for(int k=0;k<v.size();k++)
				sezTipoDich.testo.add(v.elementAt(k));
			
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich); 
			/**
			* DATI CONTRIBUENTE
			*/
			SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
			
			// The VAT number row is added only when the value is non-blank after trimming.
			String piva = this.recR_Q.getContr_Piva(); 
			
			if(!piva.trim().equals("")) 
				sezDatiContribuente.testo.add("Partita IVA     : " + piva);
							
			ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);  
	        
			/**
			 * DICHIARANTE DIVERSO DAL CONTRIBUENTE
			*/    
			SezioneParte1 sezDichiarante = new SezioneParte1();
		    Vector<String> erede = this.recR_Q.getEredeIRAP();
		 
		    sezDichiarante.titolo.add(TitoloSezione2);
		    sezDichiarante.titolo.add(TitoloSezione2a);
		        // Exactly the first seven entries of the heir data are copied, so getEredeIRAP
		        // must return at least seven or elementAt throws ArrayIndexOutOfBoundsException.
		        for(int i=0;i<=6;i++) sezDichiarante.testo.add(erede.elementAt(i)); 
		                
			ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);  
			
			 // QUADRI DICHIARATI
			
			 Quadri quadriUNI = new Quadri(this.recR_Q.getCodiceFornitura() + "D",
												this.tipoChiamata, "23");
			 // This Quadri uses the supply code with suffix "D" and year "23" and yields the
			 // declared quadri as one string; the Quadri passed in as a parameter is used only for
			 // the signature rows below.
			 String quadri1 = quadriUNI.getUNI(recordR_Q_string);
			
			 /** 
			  * FIRMA DICHIARAZIONE (e Situazioni Particolari)
			  */
			  SezioneParte1 sezFirma = new SezioneParte1();
				    
			  Vector<String> vettoreRighe = new Vector<String>();
			  vettoreRighe.removeAllElements();
	    
			  quadri1 = quadri1.trim(); 
				
				// A blank list prints "---"; a list of up to 37 characters stays on one row, and a
				// longer one is handed to Utilita.contaCaratteri with width 37 to be broken into
				// rows.
				if(!quadri1.trim().equals("")) 
				{
					if(quadri1.trim().length() > 37)
					{						
						vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);		        
					}
					else
						vettoreRighe.addElement(quadri1);
				}
				else
					vettoreRighe.addElement("---");

			    // The first row carries the section title and the "Quadri dichiarati: " label; any
			    // later rows are continuation lines without a label.
			    for(int i=0;i<vettoreRighe.size();i++)
			    	if(i==0)
			    	{
			    		sezFirma.titolo.add(TitoloSezione3);
			    		sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
			    	}
			    	else
			    		sezFirma.testo.add(vettoreRighe.elementAt(i).toString()); 
						 		
			    Vector<String> firma = new Vector<String>();
			    // The empty vector created above is discarded; the rows come from getFirma, called
			    // with index 0 and the caller's Quadri.
			    firma = this.recR_Q.getFirma(0,this.tipoChiamata, quadri); 
			    for(int j=0;j<firma.size();j++)
			    	sezFirma.testo.add("" + firma.elementAt(j));
				 				
			    String situaz_particolari = "--";
			    // Characters 2005-2006 hold the special-situation code; blank, "0" and "00" all
			    // mean none and print "--", while for example "07" prints "Situazioni particolari:
			    // 07".
			    if(!recordR_Q_string.substring(2005,2007).trim().equals("") && 
						   !recordR_Q_string.substring(2005,2007).trim().equals("0") &&
							   !recordR_Q_string.substring(2005,2007).trim().equals("00"))
			    {		   
			    	situaz_particolari = recordR_Q_string.substring(2005,2007).trim();
			    }					   
				    	
			    sezFirma.testo.add("Situazioni particolari: " + situaz_particolari);
				 
			    Vector <String> incaricato = new Vector<String>(); 
			    incaricato = this.recR_Q.getCF_incaricati();
				
			    for(int f=0; f<incaricato.size();f++)
			    	sezFirma.testo.add(incaricato.elementAt(f).toString()); 
				    		
				ricevutaParte1.sezioni.put("FIRMA", sezFirma);
								
				/**
				  * SEZIONE VISTO
				*/   
				
				SezioneParte1 sezVisto = SezioneVisto.getVisto(this.recR_Q);
				ricevutaParte1.sezioni.put("VISTO", sezVisto);
				          
				/**
				 * IMPEGNO ALLA PRESENTAZIONE TELEMATICA
				 */    
				SezioneParte1 sezPresentazione = new SezioneParte1(); 
				Vector<String> pres = new Vector<String>();
				pres = this.recR_Q.getPresentazioneUNI();
				  
			    sezPresentazione.titolo.add(TitoloSezione4x); 
			    sezPresentazione.titolo.add(TitoloSezione4a);
			    
			    for(int j=0;j<pres.size();j++)
			    	sezPresentazione.testo.add(pres.elementAt(j));
			    	    
			    ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);
	    
			    // Character 17 is the record type; only R and Q records get the final line, which
			    // getRigaFinale builds with the help of the P record.
			    if(recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q"))
			    	ricevutaParte1.setRigaFinale(this.recR_Q.getRigaFinale(this.recP, this.tipoChiamata));
			    
			    // Codici di riscontro
			    
			    if(CallType.isPrecompilata(this.tipoChiamata) || CallType.isFisconline(this.tipoChiamata) || CallType.isUfficioFisconline(this.tipoChiamata))
			    {
		            // Verification codes appear in part one only for precompiled, Fisconline and
		            // office-Fisconline calls; part two adds its own copy to the technical notes
		            // only when the call type equals "I".
		            SezioneParte1 sezDichRisc = new SezioneParte1();
		            Vector<String> codRiscDichiarazione = this.recP.getRiscontroDich();
		             sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
		             sezDichRisc.titolo.add("DICHIARAZIONE");
		            for(int k=0;k<codRiscDichiarazione.size();k++)
		            	sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
		    		ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
		    	    
		            SezioneParte1 sezRicRisc = new SezioneParte1();
		            Vector<String> codRiscRicevuta = this.recP.getRiscontroRic();
			    
		            // For office-Fisconline calls whose first two receipt codes are blank, the
		            // receipt-code key is stored as null and the method returns at once; this test
		            // needs getRiscontroRic to return at least two elements.
		            if(CallType.isUfficioFisconline(this.tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")) {
		            	ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
		            	return ricevutaParte1;
		            }
				        
			        sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			        sezRicRisc.titolo.add("RICEVUTA");
			        
			        for(int k=0;k<codRiscRicevuta.size();k++)
			        	sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			 	
		            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);   
			    }
			    	 
			return ricevutaParte1;
	}
	
	  
	// ritorna le righe con i quadri contenenti dati
	
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception
	{
		
		// The Quadri key is the five characters 27-31 of the record with suffix "C", unlike the
		// "D" form used in part one.
		Quadri quadri = new Quadri(recordR_Q_string.substring(27,32)+ "C",tipoChiamata, "23");
		String quadri_string = quadri.get(recordR_Q_string);
		
		Vector<String> vettoreRighe = new Vector<String>(); 
		
		// Only an exactly empty string gives the "non esistono quadri compilati" row, so a
		// whitespace-only string is kept as one row; text longer than 64 characters after trimming
		// goes to Utilita.contaCaratteri with width 64.
		if(!quadri_string.equals(""))
			if(quadri_string.trim().length() > 64)
			{	
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64); 
			}
			else
				vettoreRighe.addElement(quadri_string);
		else
			vettoreRighe.addElement("non esistono quadri compilati");
			
		return vettoreRighe;
	}
	
	// genera la lista delle righe che dovranno essere stampate nella seconda parte
	// della ricevuta  
	public RicevutaParte2 getParte2() throws Exception
	{
		String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";			 
		String testataIrreg = "IRREGOLARITA'";
		
		 // riepilogo dati contabili principali
		
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2(); 
		
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont;
		 
		// studi di settore
		String studi = "";
		studi = this.recR_Q.getStudiSettore();
	    		
		// studi and parametri are compared directly with "", so a null from their getters would
		// throw here; indicatori alone is also checked for null.
		if(!studi.equals("")) 
			sez2DatiPrincipali.addRiga("Studi di settore  : ", studi);	
		
		//parametri
		
		String parametri="";
		parametri = this.recR_Q.getParametri(); 
		  
		if(!parametri.equals(""))
			sez2DatiPrincipali.addRiga("Parametri         : ", parametri);
		
		//indicatori
            
		String indicatori = "";
		indicatori = this.recR_Q.getIndicatori();
			
		if(indicatori != null && !indicatori.equals("")) 
			sez2DatiPrincipali.addRiga("Indicatori        : ", indicatori);
		
		    // QUADRI COMPILATI
		
		    Vector<String> vettoreRighe =  getQuadriCompilati(this.recR_Q.getRecordR_Q_string(),this.tipoChiamata);
		    		
		    // The first row has the label "Quadri compilati  : " and later rows use twenty spaces,
		    // the same width, so the values line up.
		    if(vettoreRighe.size()>0)
		     for(int i=0;i<vettoreRighe.size();i++)
		    	if(i==0)
					sez2DatiPrincipali.addRiga("Quadri compilati  : ", vettoreRighe.elementAt(i).toString() );
				else
					sez2DatiPrincipali.addRiga("                    ", vettoreRighe.elementAt(i).toString());
			
            
            // An empty label-value pair leaves a blank row between the quadri list and the
            // significant data.
            sez2DatiPrincipali.addRiga("", "");
    		                                  
            DatiSignificativi datiSignificativi = new DatiSignificativi();
    		Vector<String> datiSignList = datiSignificativi.get(this.recR_Q,this.tipoChiamata);
    		
    		if(datiSignList.size() != 0)
    			for(int b = 0; b<datiSignList.size();b++)    		
    			 	sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
    		    		
    		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);
    		
    		// IRREGOLARITA'
            SezioneParte2 sezIrregolarita = new SezioneParte2();
            // tipoRich 0 makes Irregolarita include its header row and the trailing count notes.
            // The title is set only when there is at least one row, but the section is stored in
            // every case, untitled when empty.
            Vector<String> irreg = Irregolarita.get(0, this.recR_Q.getRecordR_Q_string(),this.tipoChiamata);
						
			if(irreg.size() > 0)
			{
				sezIrregolarita.titolo = testataIrreg;
			 	
			 	for(int ir=0;ir<irreg.size();ir++)
			 		sezIrregolarita.addRiga(irreg.elementAt(ir), "");
            }
			
			ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);
				
            // SEGNALAZIONI
            
            SezioneParte2 sezSegnalazioni = new SezioneParte2();
            Vector<String> segnal = Segnalazioni.get(this.recR_Q.getRecordR_Q_string(),this.recP.getRecordP_string());
    		String segnalazioniString = "";
    		
    		// Both branches append the element with no separator, so all notices end up in one
    		// string, added as one row and titled only if it is not blank.
    		if (segnal.size() != 0) 
    		{
    			for (int i = 0; i < segnal.size(); i++) 
    			{
    				if(i==0)
    					segnalazioniString += segnal.elementAt(i);
						else
							segnalazioniString += segnal.elementAt(i);
					}
				}
    		
    		if(!segnalazioniString.trim().equals(""))
    		{	
    	    	sezSegnalazioni.titolo = testataSegnal;
    	        sezSegnalazioni.addRiga(segnalazioniString, "");
    		}    
    		
    		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);
    	     	
    		SezioneParte2 sezNote = new SezioneParte2();
    		
    		// Centro Servizio
    		String centroServizio = this.recR_Q.getCentroServizio();
    		
    		if(!centroServizio.trim().equals(""))
    			sezNote.addRiga(centroServizio, "");
    		
    		// Dati banca
    		String datiBanche = this.recR_Q.getDatiBanca();
    				  
    		if(!datiBanche.trim().equals(""))
    		    sezNote.addRiga(datiBanche, "");
    					  
    		// Codici di riscontro dichiarazione e ricevuta
    		 String titolo1 = "CODICE DI RISCONTRO DELLA";
    		 String titolo2 = "DICHIARAZIONE";
    		 String titolo3 = "RICEVUTA";
    		 
    		// Runs only when tipoChiamata equals "I"; each pair is printed when its first element
    		// is non-blank, with the title joined directly to the value and no space, and each
    		// vector needs at least two elements.
    		if(this.tipoChiamata.equals("I"))
            {	
            	Vector<String> hash1 = this.recP.getRiscontroDich();
            	
            	if(!hash1.elementAt(0).trim().equals(""))
            	{
    	        	sezNote.addRiga(titolo1 + hash1.elementAt(0), "");
    	       		sezNote.addRiga(titolo2 + hash1.elementAt(1), "");
    			}
    		 	
    			Vector<String> hash2 = this.recP.getRiscontroRic();
    			
    	    	if(!hash2.elementAt(0).trim().equals(""))
    	    	{
    	       		sezNote.addRiga(titolo1 + hash2.elementAt(0), "");
    	   			sezNote.addRiga(titolo3 + hash2.elementAt(1), "");
    			}	
            }
            
            String dataVersione = this.recR_Q.getDataProduzioneRicev(this.recP);
            String recordR_Q_string = this.recR_Q.getRecordR_Q_string();

            // The same character 17 test as in part one: "Q" gives the rejection wording, anything
            // else the receipt wording, both followed by the date from getDataProduzioneRicev.
            if(recordR_Q_string.substring(17,18).equals("Q"))
    			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
    		else
    			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
    		  		
    		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
    		
    		SezioneParte2 sezUfficio = new SezioneParte2();
    		
    		// Office calls get a blank row and then the office name with the current system time
    		// in the pattern dd/MM/yyyy HH:mm:ss; other calls store the empty section.
    		if(CallType.isUfficioEntratel(this.tipoChiamata) || CallType.isUfficioFisconline(this.tipoChiamata))
            {    	
            	String FraseUfficio =  this.ufficio + ",   Data: " +  new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss").format(new Date());
            	sezUfficio.addRiga ("", "");
    		    sezUfficio.addRiga ("", FraseUfficio);
    		}
    		
    		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
    		
    		return ricevutaParte2;
	}
}
