/*
 * Builds the two printable parts of a receipt for a 2017 "73C" communication from one fixed-width
 * R/Q record string, with an optional P record. getParte1 reads fixed offsets to fill the
 * identification sections: model, taxpayer, spouse, representative and tax assistance. getParte2
 * adds the accounting rows, up to five corrected-field entries, irregularities, notices and
 * technical notes, and getQuadriCompilati supplies its list of filled-in forms. Both methods read
 * the recP, recR_Q and tipoChiamata fields that the constructor sets.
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

public class Modello73C extends Modello {
	/**
	 * Stores the records and call type in the inherited fields; getParte1 and getParte2 read only
	 * these, so no other setup is needed before calling them.
	 */
	public Modello73C(RecordP ptrP,RecordRQ ptrR_Q,String tpChiamata){
		this.recP=ptrP;
		this.recR_Q=ptrR_Q;
		this.tipoChiamata=tpChiamata;
	} // Modello73C

	/**
	 * The record must be at least 2171 characters long, since the last flag read is at offset
	 * 2170; a shorter string makes substring throw StringIndexOutOfBoundsException.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {

		RicevutaParte1 ricevutaParte1=new RicevutaParte1();

		String recordR_Q_string = null;
		String TitoloSezione2   = null;
		String TitoloSezione3a  = null;
		String TitoloSezione3b  = null;
		String TitoloSezione4a  = null;
		String TitoloSezione4b  = null;

		recordR_Q_string=this.recR_Q.getRecordR_Q_string();

		TitoloSezione2="DATI DEL CONIUGE";
		TitoloSezione3a="DATI DEL RAPPRESENTANTE";
		TitoloSezione3b="O TUTORE";
		TitoloSezione4a="DATI DEL SOGGETTO CHE HA";
		TitoloSezione4b="PRESTATO ASSISTENZA FISCALE";

		/* Testata */
		if(CallType.isEntratel(this.tipoChiamata)){
			// Only Entratel call types get a header; for other callers the receipt has no testata.
			Testata testata=new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(this.tipoChiamata));
		} // if

		/* Sezione Modello */
		String tipoDocumento="Comunicazione dati rettificati CAF o professionisti 2017";
		SezioneParte1 sezModello=SezioneModello.get(recordR_Q_string,tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO",sezModello);

		/* SEZIONE DATI DEL CONTRIBUENTE */
		SezioneParte1 sezDatiContribuente=SezioneDatiContribuente.get(recordR_Q_string);
        // Obtained through a separate call and stored before the "Casella dichiarante" line is
        // added to sezDatiContribuente below.
        SezioneParte1 sezDatiContribuentedue=SezioneDatiContribuente.get(recordR_Q_string);
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE",sezDatiContribuentedue);
		String casellaDichiarante="NO";
		// A single-character flag: "1" gives SI, and any other value, including blank, gives NO.
		// The same rule applies at offsets 2169 and 2170.
		if(recordR_Q_string.substring(2168,2169).trim().equals("1")){
			casellaDichiarante="SI";  
		}
		sezDatiContribuente.testo.add("Casella dichiarante : "+casellaDichiarante);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",sezDatiContribuente);

		/* SEZIONE DATI DEL CONIUGE */
		SezioneParte1 sezDatiConiuge=new SezioneParte1();
		String CodiceFiscaleDichiarante ="";
		String DenomDichiarante         ="";
		String CodiceFiscaleConiuge ="";
		String DenomConiuge         ="";
		String denom1="";
		String cf1="---";
		String cfDenom1="---";
		
		// The 16-character code at 231-247 counts as absent when it is blank, sixteen zeros or
		// "0", which leaves both strings empty. Otherwise the 44-character name at 2123-2167 is
		// kept untrimmed so its fixed positions can be split below.
		if(recordR_Q_string.substring(231,247).trim().equals("")||recordR_Q_string.substring(231,247).trim().equals("0000000000000000")||recordR_Q_string.substring(231,247).trim().equals("0")){

		} else {
			CodiceFiscaleConiuge = recordR_Q_string.substring(231,247).trim();
			DenomConiuge   = recordR_Q_string.substring(2123,2167);
		}
		
		// Same absent test for the code at 153-169, with a 60-character name at 169-229; these
		// values feed the representative section, not the taxpayer one.
		if(recordR_Q_string.substring(153,169).trim().equals("")||recordR_Q_string.substring(153,169).trim().equals("0000000000000000")||recordR_Q_string.substring(153,169).trim().equals("0")){
 		} else {
			CodiceFiscaleDichiarante = recordR_Q_string.substring(153,169).trim();
			DenomDichiarante   = recordR_Q_string.substring(169,229);
		}

		
		String casellaConiuge="NO";
		if(recordR_Q_string.substring(2169,2170).trim().equals("1")){
			casellaConiuge="SI";  
		}

		denom1 = "Cognome e nome  : ";
		if(CodiceFiscaleConiuge.trim().equals("") && DenomConiuge.trim().equals("")){
			denom1 = "Cognome e nome  : ";	
		} else {
		if(!CodiceFiscaleConiuge.trim().equals("")){
            cf1 = CodiceFiscaleConiuge;
        }
		if(!DenomConiuge.trim().equals("")){
            cfDenom1 = DenomConiuge;
        }
		// A 16-character code is shown as a person, with the name split at position 24 into
		// surname and first name. For example, "ROSSI" padded to 24 characters followed by "MARIO"
		// gives "ROSSI MARIO". Any other length, such as 11, switches the label to "Denominazione"
		// and shows the whole trimmed text. When both values are empty, the "---" placeholders
		// stay.
		if(CodiceFiscaleConiuge.trim().length()==16){
			if(!DenomConiuge.trim().equals("")){
			   cfDenom1 = DenomConiuge.substring(0,24).trim()+" "+DenomConiuge.substring(24).trim();
			}
			denom1 = "Cognome e nome  : ";	
	    }
   	    if(CodiceFiscaleConiuge.trim().length()!=16){
			denom1 = "Denominazione   : ";
			if(!DenomConiuge.trim().equals("")){
               cfDenom1 = DenomConiuge.trim();
			}	
	    }
	    }
		cfDenom1 = Utilita.controllaStringa (cfDenom1);

		sezDatiConiuge.titolo.add(TitoloSezione2);
		sezDatiConiuge.testo.add(denom1+cfDenom1);
		sezDatiConiuge.testo.add("Codice fiscale  : "+cf1);
		sezDatiConiuge.testo.add("Casella coniuge : "+casellaConiuge);
		ricevutaParte1.sezioni.put("DATI DEL CONIUGE",sezDatiConiuge);


		/* SEZIONE DATI DEL RAPPRESENTANTE */
		SezioneParte1 sezDatiRappr=new SezioneParte1();

		CodiceFiscaleConiuge    ="";
		DenomConiuge            ="";
        denom1 ="";
		cf1  ="---";
		cfDenom1 ="---";

		String casellaRapp="NO";
		if(recordR_Q_string.substring(2170,2171).trim().equals("1")){
			casellaRapp="SI";  
		}

		// Resets the label and placeholders so that values built for the spouse section cannot
		// carry over into the representative lines.
		denom1 = "Cognome e nome  : ";
		cfDenom1="---";
		cf1="---";
		if(CodiceFiscaleDichiarante.trim().equals("") && DenomDichiarante.trim().equals("")){
			denom1 = "Cognome e nome  : ";	
		} else {
		if(!CodiceFiscaleDichiarante.trim().equals("")){
            cf1 = CodiceFiscaleDichiarante;
        }
		if(!DenomDichiarante.trim().equals("")){
            cfDenom1 = DenomDichiarante;
        }
		if(CodiceFiscaleDichiarante.trim().length()==16){
			if(!DenomDichiarante.trim().equals("")){
			   cfDenom1 = DenomDichiarante.substring(0,24).trim()+" "+DenomDichiarante.substring(24).trim();
			}
			denom1 = "Cognome e nome  : ";	
	    }
   	    if(CodiceFiscaleDichiarante.trim().length()!=16){
			denom1 = "Denominazione   : ";
			if(!DenomDichiarante.trim().equals("")){
               cfDenom1 = DenomDichiarante.trim();
			}	
	    }
		}
		cfDenom1 = Utilita.controllaStringa (cfDenom1);

		sezDatiRappr.titolo.add(TitoloSezione3a);
		sezDatiRappr.titolo.add(TitoloSezione3b);
		sezDatiRappr.testo.add(denom1+cfDenom1);
		sezDatiRappr.testo.add("Codice fiscale  : "+cf1);
		sezDatiRappr.testo.add("Casella rappresentante : "+casellaRapp);


		ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE",sezDatiRappr);

		/* SEZIONE DATI DEL SOGGETTO CHE HA PRESTATO ASSISTENZA FISCALE */
		SezioneParte1 sezSoggAss=new SezioneParte1();
		// Utilita returns ready-made text lines, which are copied in order under the two title
		// lines.
		Vector<String> v=Utilita.getAssistenzaFiscale(recordR_Q_string);

		sezSoggAss.titolo.add(TitoloSezione4a);
		sezSoggAss.titolo.add(TitoloSezione4b);
		for(int k=0;k<v.size();k++){
			sezSoggAss.testo.add(v.elementAt(k));
		} // for
		ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA",sezSoggAss);

		// The closing line is added only for Entratel or "F" calls, and only when the record type
		// at offset 17 is R or Q.
		if( (CallType.isEntratel(this.tipoChiamata))||(this.tipoChiamata.equalsIgnoreCase("F"))){
			if( (recordR_Q_string.substring(17,18).equals("R"))||(recordR_Q_string.substring(17,18).equals("Q")) ){
				/* Ultima riga di ogni ricevuta */
				ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(this.recP,this.tipoChiamata));
			} // if
		} // if

		return ricevutaParte1;

	} // getParte1

	/**
	 * Needs a record of at least 2434 characters, because the last flag is read at offset 2433. If
	 * DatiSignificativi returns no lines, no sections are built and an exception is thrown
	 * instead.
	 */
	public RicevutaParte2 getParte2() throws Exception {

		String testataDatiCont=null;
		String testataSegnal=null;
		String testataIrreg=null;

		testataDatiCont="DATI CONTABILI PRINCIPALI";
		testataSegnal="SEGNALAZIONI";
		testataIrreg="IRREGOLARITA'";

		RicevutaParte2 ricevutaParte2=new RicevutaParte2();
		SezioneParte2 sez2DatiPrincipali=new SezioneParte2();

		sez2DatiPrincipali.titolo=testataDatiCont;

		String perImp="";

		perImp=this.recR_Q.getPerimp();
		// The taxable-period row is added only when recR_Q returns non-empty text.
		if(!perImp.equals("")){
			sez2DatiPrincipali.addRiga(perImp,"");
		}

		Vector<String> vettoreRighe=this.getQuadriCompilati(this.recR_Q.getRecordR_Q_string(),this.tipoChiamata);
		if(vettoreRighe.size()>0){
			for(int i=0;i<vettoreRighe.size();i++){
				// Only the first row carries the "Quadri compilati" label; continuation rows use a
				// blank label so they line up beneath it.
				if(i==0){
					sez2DatiPrincipali.addRiga("Quadri compilati : ",vettoreRighe.elementAt(i).toString());	
				}else{
				    sez2DatiPrincipali.addRiga(" ",vettoreRighe.elementAt(i).toString());	
				}	
			} // for
		} // if

		DatiSignificativi datiSignificativi=new DatiSignificativi();

		Vector<String> datiSignList=datiSignificativi.get(this.recR_Q,this.tipoChiamata);

        if(datiSignList.size()!=0){
			for (int b=0;b<datiSignList.size();b++) {
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
			} // for

			/* Dati rettificati */
			if(this.recR_Q.getRecordR_Q_string().substring(2347,2348).equals("1")){
				sez2DatiPrincipali.addRiga("","");
				sez2DatiPrincipali.addRiga("Dati rettificati:","");
			} // if
	
			// The blocks start at 2348, 2365, 2382, 2399 and 2416, so the last one ends at 2433,
			// exactly where the "further corrections" flag is read. A blank block produces no row,
			// but x still advances by 17.
			int x = 2348;
			String dato_rimosso = "";
			String riga = "";

			/* Fino a 5 blocchi da 17 caratteri: codice campo (8), modulo (8), flag dato rimosso (1) */
			for(int q=0;q<5;q++){
				String riga_segnal = this.recR_Q.getRecordR_Q_string().substring(x,x+17);
				if (riga_segnal.trim().equals("")){

				} else {
					dato_rimosso = "";
					// dato rimosso
					if (riga_segnal.substring(16,17).equals("1")){
						dato_rimosso = "  -  Dato rimosso";
					}
					// Field code and form number are printed untrimmed, so their 8-character
					// padding keeps the columns aligned.
					riga = "  Codice campo: "+riga_segnal.substring(0,8)+ "   N. Modulo: "+
				  					riga_segnal.substring(8,16)+dato_rimosso;
	 
					sez2DatiPrincipali.addRiga(riga,"");
				} // else
				x +=17;
			} // for
	
			/* Altri dati rettificati */
			if(this.recR_Q.getRecordR_Q_string().substring(2433,2434).equals("1")){
				riga = "Esistono ulteriori dati rettificati";
				sez2DatiPrincipali.addRiga(riga,"");
			} // if
			ricevutaParte2.sezioni.put("DATI PRINCIPALI",sez2DatiPrincipali);

            /* SEZIONE IRREGOLARITA' */   
			SezioneParte2 sezIrregolarita=new SezioneParte2();
			// The irregularities section is stored even when empty. Its title is set only when
			// rows exist, so an empty section has no title.
			Vector<String> irreg = Irregolarita.get(0,this.recR_Q.getRecordR_Q_string(),this.tipoChiamata);
			if (irreg.size()>0){

				sezIrregolarita.titolo =testataIrreg;
				for(int ir=0;ir<irreg.size();ir++){
					sezIrregolarita.addRiga(irreg.elementAt(ir),"");
				}	
			}
			ricevutaParte2.sezioni.put("IRREGOLARITA'",sezIrregolarita); 	
			
			
            /* SEZIONE SEGNALAZIONI */   
			SezioneParte2 sezSegnalazioni=new SezioneParte2();
			int i;
			Vector<String> segnal = Segnalazioni.get(this.recR_Q.getRecordR_Q_string(),this.recP.getRecordP_string());

			String segnalazioniString = "";

			if (segnal.size()==0) {

			} else {

				// Both branches append the same way, so every notice is joined into one string
				// with no separator and added as a single row.
				for (i=0 ; i<segnal.size();i++){
					if(i==0){
						segnalazioniString+=segnal.elementAt(i);
					} else {
						segnalazioniString+=segnal.elementAt(i);

					} // else
				} // for
			} // else
			if(!segnalazioniString.trim().equals("")){
				sezSegnalazioni.titolo =testataSegnal;
				sezSegnalazioni.addRiga(segnalazioniString,"");
			} // if
			ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegnalazioni);			
			
			/* SEZIONE NOTE TECNICHE */
			SezioneParte2 sezNote =new SezioneParte2();

			/* Centro di servizio */   	    	
			String centroServizio = this.recR_Q.getCentroServizio();
			// The service-centre and bank rows are added only when their text is not blank.
			if( ! centroServizio.trim().equals("")){        	
				sezNote.addRiga(centroServizio,"");

			} // if

			String datiBanche=this.recR_Q.getDatiBanca();
			if( ! datiBanche.trim().equals("")){        	
				sezNote.addRiga(datiBanche,"");

			} // if

			String dataVersione = this.recR_Q.getDataProduzioneRicev(this.recP);

			String recordR_Q_string = this.recR_Q.getRecordR_Q_string();

			// A Q record produces rejection wording; any other type produces
			// receipt-acknowledgement wording, both followed by the production date taken from the
			// P record.
			if(recordR_Q_string.substring(17,18).equals("Q")){ 
			sezNote.addRiga("Comunicazione di scarto prodotta il ",dataVersione);
			} else {
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);
			}
	
			// The verification code is shown only for R records and only when recR_Q returns a
			// non-empty hash.
			if(	recordR_Q_string.substring(17,18).equals("R") &&
				recordR_Q_string.length() > 2000 ){
			    String hashRicevuta = this.recR_Q.getHashRicevuta();
				if (! hashRicevuta.equals("")){	
					sezNote.addRiga("Codice di riscontro della ricevuta: ", hashRicevuta);
				}
			} // if

            ricevutaParte2.sezioni.put("NOTE TECNICHE",sezNote);
    	
			return ricevutaParte2;
		} else {
			// Thrown when there are no significant accounting data, so callers get no partial
			// second part.
			throw new Exception("Dati contabili mancanti");
		} // else


	} // getParte2
	/**
	 * Always returns at least one line: the forms text, its pieces when it is long, or a fixed
	 * "none" message.
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q_string,String tipoChiamata) throws Exception{
		// The form key is the five characters at offsets 27-32 plus "C", passed with year "17".
		Quadri quadri=new Quadri(recordR_Q_string.substring(27,32)+"C",tipoChiamata,"17");
		String quadri_string=quadri.get(recordR_Q_string);
		Vector<String> vettoreRighe=new Vector<String>();
		if(!quadri_string.equals("")){
			// Text longer than 64 characters after trimming goes to Utilita.contaCaratteri with
			// width 64. Shorter text is added as a single untrimmed element.
			if(quadri_string.trim().length()>64){
				vettoreRighe=Utilita.contaCaratteri(quadri_string.trim(), 64);	
			}else{
				vettoreRighe.addElement(quadri_string);
			} // else
		}else{
			// An empty result from Quadri becomes this placeholder, so getParte2 still prints a
			// "Quadri compilati" row.
			vettoreRighe.addElement("non esistono quadri compilati");
		} // else
		return vettoreRighe;
	} // getQuadriCompilati
} // Modello73C
