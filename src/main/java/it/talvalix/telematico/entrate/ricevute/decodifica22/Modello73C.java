/*
 * Builds the two halves of a 2022 receipt for a corrected-data communication by reading fixed
 * character offsets in the record string held by recR_Q, with recP supplying verification codes
 * and the production date. getParte1 fills a RicevutaParte1 map with named sections: model,
 * taxpayer, spouse, representative, fiscal assistance and, for some call types, the verification
 * codes. getParte2 fills a RicevutaParte2 map with filed forms, main accounting data, corrected
 * fields, irregularities, notices, technical notes and an office line. getParte2 throws if no main
 * accounting data comes back. Both methods depend on the four values stored by the constructor.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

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

/**
 * Classe per la decodifica della comunicazione dati rettificati CAF o professionisti 2022
 */
public class Modello73C extends Modello{
  
/**
 * Stores the inherited fields used by both getParte methods without checking them, so a null
 * recR_Q only fails later, when the record string is read.
 */
public Modello73C(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio){
	    this.recP=recP;
	    this.recR_Q = recR_Q;
	    this.tipoChiamata = tipoChiamata;
	    this.ufficio = ufficio;
	    
	  }
  /**
   * Crea la prima parte della ricevuta con tutti i dati posti in testa alla stessa.
   * 
   * 
   * @return Oggetto di tipo <code>RicevutaParte1</code> contenente tutte le frasi e le scritte
   * 										da inserire nella prima parte della ricevuta stessa. 
   * @throws Exception
   *             Genera un'eccezione in caso di errore nella decodifica del record.
   */
  public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
	  
	  RicevutaParte1 ricevutaParte1 =  new RicevutaParte1();
	  
	  // Stays null on the Fisconline path and is still put into the map under "MODELLO PARTE 2",
	  // so readers of that key must accept null.
	  SezioneParte1 sezModelloParte2 = null;
	  SezioneParte1 sezDatiContribuentedue = null;

	  String recordR_Q_string = recR_Q.getRecordR_Q_string();

	  String TitoloSezione2 = "DATI DEL CONIUGE";
	  String TitoloSezione3a = "DATI DEL RAPPRESENTANTE";
	  String TitoloSezione3b = "O TUTORE";
	  String TitoloSezione4a = "DATI DEL SOGGETTO CHE HA";
	  String TitoloSezione4b = "PRESTATO ASSISTENZA FISCALE";

	  // The header is set only for Entratel call types; for other call types the receipt has no
	  // testata.
	  if (CallType.isEntratel(this.tipoChiamata)){
	  		Testata testata = new Testata(this.recR_Q);
	  		ricevutaParte1.setTestata(testata.get(this.tipoChiamata));
	  }
	 
	  String tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2022";		

	  SezioneParte1 sezModello = null;
	  
	  if (CallType.isFisconline(this.tipoChiamata)){
		  // Fisconline uses getModello and gets no accepted or rejected line; every other call
		  // type gets two sections from identical calls, and only sezModello receives that outcome
		  // line.
		  sezModello = SezioneModello.getModello(recordR_Q_string,tipoDocumento);
	  } else{
		  sezModello = SezioneModello.get(recordR_Q_string,tipoDocumento, this.tipoChiamata);
		  sezModelloParte2 = SezioneModello.get(recordR_Q_string,tipoDocumento, this.tipoChiamata);
		  // isScarto chooses the outcome line: a rejected record reads "NON E' STATA ACCOLTA", and
		  // any other record reads "E' STATA ACCOLTA".
		  if(this.recR_Q.isScarto()) sezModello.titolo.add("LA COMUNICAZIONE NON E' STATA ACCOLTA");
		  else sezModello.titolo.add("LA COMUNICAZIONE E' STATA ACCOLTA");
	  }
	  
	  ricevutaParte1.sezioni.put("MODELLO",sezModello);
	  ricevutaParte1.sezioni.put("MODELLO PARTE 2",sezModelloParte2);
	  
	  SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
      // A second taxpayer section, built by a separate call on the same record, is stored under
      // its own key; the declarant flag line below is added only to sezDatiContribuente.
      sezDatiContribuentedue = SezioneDatiContribuente.get(recordR_Q_string);


	  ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE",sezDatiContribuentedue);

	  String casellaDichiarante = "NO";
	  // Only a "1" at offset 2168 gives "SI"; a blank or any other character gives "NO".
	  if(recordR_Q_string.substring(2168,2169).trim().equals("1")){
		  casellaDichiarante = "SI";
	  }
	  sezDatiContribuente.testo.add("Casella dichiarante : " +
			  casellaDichiarante);

	  ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",sezDatiContribuente);
	  
	  SezioneParte1 sezDatiConiuge = new SezioneParte1();
	  String CodiceFiscaleDichiarante = "";
	  String DenomDichiarante = "";
	  String CodiceFiscaleConiuge = "";
	  String DenomConiuge = "";
	  String denom1 = "";
	  String cf1 = "---";
	  String cfDenom1 = "---";

	  

	  // The spouse code is the 16 characters at 231..246. A blank code, sixteen zeros or "0" all
	  // count as absent and leave both spouse values empty. Otherwise the 44-character name at
	  // 2123..2166 is taken untrimmed.
	  if((recordR_Q_string.substring(231,247).trim().equals("")) || 
			  (recordR_Q_string.substring(231,247).trim().equals("0000000000000000")) || 
			  (recordR_Q_string.substring(231,247).trim().equals("0"))){

	  }else{
		  CodiceFiscaleConiuge = recordR_Q_string.substring(231,247).trim();
		  DenomConiuge = recordR_Q_string.substring(2123,2167);
	  }

	  // The code at 153..168 and the 60-character name at 169..228 feed the representative section
	  // below. The same three values count as absent here.
	  if((recordR_Q_string.substring(153,169).trim().equals("")) || 
			  (recordR_Q_string.substring(153,169).trim().equals("0000000000000000")) || 
			  (recordR_Q_string.substring(153,169).trim().equals("0"))){

	  }else{
		  CodiceFiscaleDichiarante = recordR_Q_string.substring(153,169).trim();
		  DenomDichiarante = recordR_Q_string.substring(169,229);
	  }
	  String casellaConiuge = "NO";
	  // Offset 2169 is the spouse flag, read the same way as offset 2168.
	  if(recordR_Q_string.substring(2169,2170).trim().equals("1")){
		  casellaConiuge= "SI";
	  }

	  denom1 = "Cognome e nome  : ";


		  // If either value is blank after trimming, the section shows "---" for both name and
		  // code. The name is only read when a code exists, so the else branch is reached only
		  // with both values present.
		  if((CodiceFiscaleConiuge.trim().equals("")) || (DenomConiuge.trim().equals(""))){						
			  denom1 = "Cognome e nome  : ";
		  }
		
		
		  else {								   		   		
			  if(!CodiceFiscaleConiuge.trim().equals(""))
				  cf1 = CodiceFiscaleConiuge;
			  if(!DenomConiuge.trim().equals("")){
				  cfDenom1 =  DenomConiuge;
			  }
			  // A 16-character code is shown as a person. The name is split at column 24 and the
			  // two trimmed halves are joined by one space: "ROSSI" padded to 24 plus "MARIO"
			  // gives "ROSSI MARIO".
			  if(CodiceFiscaleConiuge.trim().length() ==16){
				  if(!DenomConiuge.trim().equals("")){
					  cfDenom1 = DenomConiuge.substring(0,24).trim()+" "+DenomConiuge.substring(24).trim();
				  }
				  denom1 = "Cognome e nome  : ";
			  }
			  // Any other code length, such as an 11-character code, changes the label to
			  // "Denominazione" and shows the whole trimmed name unsplit.
			  if(CodiceFiscaleConiuge.trim().length() !=16){
				  denom1 = "Denominazione   : ";								
				  if(!DenomConiuge.trim().equals("")){
					  cfDenom1 = DenomConiuge.trim();
				  }   		
			  }
			
			 	    		
		  }

	  // The name is passed through Utilita.controllaStringa before it is shown, the same as in the
	  // representative section.
	  cfDenom1 = Utilita.controllaStringa(cfDenom1);
	  sezDatiConiuge.titolo.add(TitoloSezione2);
	  sezDatiConiuge.testo.add(denom1 + cfDenom1);
	  sezDatiConiuge.testo.add("Codice fiscale  : " + cf1);
	  sezDatiConiuge.testo.add("Casella coniuge : " + casellaConiuge);

	  ricevutaParte1.sezioni.put("DATI DEL CONIUGE",sezDatiConiuge);

	  SezioneParte1 sezDatiRappr = new SezioneParte1();
	  // Reset so the representative section starts from the same "---" placeholders; the spouse
	  // values are not used again.
	  CodiceFiscaleConiuge = "";
	  DenomConiuge = "";
	  denom1 = "";
	  cf1 = "---";
	  cfDenom1 = "---";

	  String casellaRapp = "NO";
	  if(recordR_Q_string.substring(2170,2171).trim().equals("1")){
		  casellaRapp = "SI";
	  }

	  denom1 = "Cognome e nome  : ";
	  cfDenom1 = "---"; cf1 = "---";

	  // Unlike the spouse check this uses &&, so a code with a blank name still shows the code,
	  // and the name keeps "---".
	  if((CodiceFiscaleDichiarante.trim().equals("")) && (DenomDichiarante.trim().equals(""))){//CONTROLLO SPAZI VUOTI
		  denom1 = "Cognome e nome  : ";
	  }else {
		  if(!CodiceFiscaleDichiarante.trim().equals(""))
			  cf1 = CodiceFiscaleDichiarante;
		  if(!DenomDichiarante.trim().equals(""))
			  cfDenom1 =  DenomDichiarante;
		  if(CodiceFiscaleDichiarante.trim().length() ==16){
			  if(!DenomDichiarante.trim().equals("")){
				  cfDenom1 = DenomDichiarante.substring(0,24).trim()+" "+DenomDichiarante.substring(24).trim();
			  }      	
			  denom1 = "Cognome e nome  : ";
		  }

		  if(CodiceFiscaleDichiarante.trim().length() !=16){
			  denom1 = "Denominazione   : ";
			  if(!DenomDichiarante.trim().equals("")){
				  cfDenom1 = DenomDichiarante.trim();
			  }      		
		  }
	  }
	  		
	  cfDenom1 = Utilita.controllaStringa(cfDenom1);

	  sezDatiRappr.titolo.add(TitoloSezione3a);
	  sezDatiRappr.titolo.add(TitoloSezione3b);
	  sezDatiRappr.testo.add(denom1 + cfDenom1);
	  sezDatiRappr.testo.add("Codice fiscale  : " + cf1);
	  sezDatiRappr.testo.add("Casella rappresentante : " + casellaRapp);

	  ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE",sezDatiRappr);	  
	  
	  SezioneParte1 sezSoggAss = new SezioneParte1();
	  // Each line returned for the assistance provider becomes one text row, in order.
	  Vector<String> v = Utilita.getAssistenzaFiscale(recordR_Q_string);
	  sezSoggAss.titolo.add(TitoloSezione4a);
	  sezSoggAss.titolo.add(TitoloSezione4b);
	  for (int k = 0; k < v.size(); k++)
		  sezSoggAss.testo.add(v.elementAt(k));

	  ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA",sezSoggAss);
	  
	  //get della riga finale della ricevuta per i record R e Q
	  if(recordR_Q_string.substring(17,18).equals("R") ||
			 recordR_Q_string.substring(17,18).equals("Q") ){
		  // Only records whose type character at offset 17 is R or Q get a final row.
		  ricevutaParte1.setRigaFinale(this.recR_Q.getRigaFinale(recP,this.tipoChiamata));
	  }
	  
	  //get del codice di riscontro della dichiarazione
	  if (CallType.isPrecompilata(this.tipoChiamata) || 
			  CallType.isFisconline(this.tipoChiamata)||
			  CallType.isUfficioFisconline(this.tipoChiamata)){
		   // Verification-code sections exist only for precompilata, Fisconline and office
		   // Fisconline calls; other call types leave these keys out of the map.
		   SezioneParte1 sezDichRisc = new SezioneParte1();
		   Vector<String> codRiscDichiarazione = this.recP.getRiscontroDich();
		   sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
		   sezDichRisc.titolo.add("DICHIARAZIONE");
		   for (int k = 0; k < codRiscDichiarazione.size(); k++)
			   sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
		   ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE",sezDichRisc);
		   //Fine decodifica codice di riscontro della dichiarazione
		   
		   //Get del codice di riscontro della ricevuta
		   SezioneParte1 sezRicRisc = new SezioneParte1();
		   Vector<String> codRiscRicevuta = this.recP.getRiscontroRic();
		   // For office Fisconline calls with the first two receipt-code lines blank, the key maps
		   // to null instead of a section. Short-circuit evaluation means elementAt(0) and
		   // elementAt(1) are read only for that call type.
		   if (!(CallType.isUfficioFisconline(this.tipoChiamata) &&
				codRiscRicevuta.elementAt(0).trim().equals("") &&
				codRiscRicevuta.elementAt(1).trim().equals(""))){
			   sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			   sezRicRisc.titolo.add("RICEVUTA");
			   for (int k = 0; k < codRiscRicevuta.size(); k++)
				   sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			   ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",sezRicRisc);
		   } else{
			   ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",null);
		   }
		   //Fine decodifica codice di riscontro della ricevuta
	  } // if isPrecompilata o fisconline
	  return ricevutaParte1;
  }

  /**
   * Crea la seconda parte della ricevuta inserendovi tutti i dati posti in coda alla stessa.
   * 
   * 
   * @return Oggetto di tipo <code>RicevutaParte2</code> contenente tutte le frasi e le scritte
   * 										da inserire nella seconda parte della ricevuta stessa. 
   * @throws Exception
   *             Genera un'eccezione nel caso manchino i dati contabili principali.
   */
  public RicevutaParte2 getParte2() throws Exception {
	  
	  String testataDatiCont = "DATI CONTABILI PRINCIPALI";
	  String testataSegnal = "SEGNALAZIONI";
	  String testataIrreg = "IRREGOLARITA'";
	  
	  RicevutaParte2 ricevutaParte2 =  new RicevutaParte2();
	  
	  SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
	  sez2DatiPrincipali.titolo = testataDatiCont;

	  Vector<String> vettoreRighe = new Vector<String>();
	  vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(),this.tipoChiamata);
	  // getQuadriCompilati always returns at least one line, so this branch always runs. Only the
	  // first line carries the "Quadri compilati" label; continuation lines get a single space.
	  if (vettoreRighe.size()>0){
		  for (int i = 0; i < vettoreRighe.size(); i++){
			  if (i == 0)
				  sez2DatiPrincipali.addRiga("Quadri compilati : ", vettoreRighe.elementAt(i).toString());
			  else
				  sez2DatiPrincipali.addRiga(" ", vettoreRighe.elementAt(i).toString());
		  }
	  }

      //get dei dati contabili principali
	  DatiSignificativi datiSignificativi = new  DatiSignificativi();
      // An empty result skips every block down to the throw, so no RicevutaParte2 is returned
      // without main accounting data.
      Vector<String> datiSignList = datiSignificativi.get(this.recR_Q,this.tipoChiamata);
	  if(datiSignList.size() != 0){
		  for(int b=0; b<datiSignList.size();b++){
		       sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
		  }
		  //Set dell'intestazione dei dati rettificati
		  if(recR_Q.getRecordR_Q_string().substring(2347,2348).equals("1")){
			  // A "1" at offset 2347 adds a blank spacer row and the heading for the corrected
			  // fields.
			  sez2DatiPrincipali.addRiga("", "");
		      sez2DatiPrincipali.addRiga("Dati rettificati:", "");
		  }
		  //Set dei dati rettificati
		  int x = 2348;
		  String dato_rimosso = "";
		  String riga = "";
		  String riga_segnal = "";
		  for(int q=0; q<5; q++){
		      riga_segnal = recR_Q.getRecordR_Q_string().substring(x, x+17);
		      if(!riga_segnal.trim().equals("")){
		          dato_rimosso = "";
		          if(riga_segnal.substring(16,17).equals("1")){
			          dato_rimosso ="  - " + " Dato rimosso";
		          }  
		          riga = "  Codice campo: " + riga_segnal.substring(0,8)  + "   N. Modulo: "
		            	  + riga_segnal.substring(8,16) + dato_rimosso;
		          sez2DatiPrincipali.addRiga(riga,"");
		      }
		      x= x+17;
		  }// for
		  //Fine set dei dati rettificati
		  if(recR_Q.getRecordR_Q_string().substring(2433,2434).equals("1")){
			   riga = "Esistono ulteriori dati rettificati";
	           sez2DatiPrincipali.addRiga(riga,"");
		  }
		  ricevutaParte2.sezioni.put("DATI PRINCIPALI",sez2DatiPrincipali);
	  }
	      else{
	    	  throw new Exception("Dati contabili mancanti");
	      }
	      //FINE set dati contabili

	      //Set delle irregolarità
	      SezioneParte2 sezIrregolarita = new SezioneParte2();
	      // The section is always stored, but it gets a title only when at least one irregularity
	      // is returned.
	      Vector<String> irreg = Irregolarita.get(0,recR_Q.getRecordR_Q_string(),this.tipoChiamata);
	      if (irreg.size()>0){
	          sezIrregolarita.titolo = testataIrreg;
		      for (int ir = 0; ir < irreg.size(); ir++){
		          sezIrregolarita.addRiga(irreg.elementAt(ir),"");
		      }
		  }
	      ricevutaParte2.sezioni.put("IRREGOLARITA'",sezIrregolarita);
	      //Fine set irregolarità
   
		  //Set delle segnalazioni
		  SezioneParte2 sezSegnalazioni = new SezioneParte2();
		  // All notice lines are concatenated in order with no separator into one row. That row is
		  // added, with a title, only if the joined text is not blank.
		  Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());
		  String segnalazioniString = "";
	  	  if(segnal.size() !=0){
			  for (int i = 0 ; i < segnal.size() ; i++ ){
				  if (i==0)
					  segnalazioniString += segnal.elementAt(i);
			      else
				      segnalazioniString += segnal.elementAt(i); 
			  }                   
		  } 
		  if(!segnalazioniString.trim().equals("")){
			  sezSegnalazioni.titolo = testataSegnal;
			  sezSegnalazioni.addRiga(segnalazioniString,"");
		  }
	      ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegnalazioni);
	      //Fine set segnalazioni

		  //get delle note tecniche
		  SezioneParte2 sezNote = new SezioneParte2();
		  // Service-centre and bank lines are added only when non-blank; the production-date line
		  // that follows is always added.
		  String centroServizio = recR_Q.getCentroServizio();
		  if (!centroServizio.trim().equals(""))
			  sezNote.addRiga(centroServizio,"");

		  String datiBanche = recR_Q.getDatiBanca();
		  if((!((datiBanche.trim().equals("")))))
			  sezNote.addRiga(datiBanche,"");  
		  
		  String dataVersione = recR_Q.getDataProduzioneRicev(this.recP);
		  
		  String FraseCdRicev;
		  FraseCdRicev = "Comunicazione di avvenuto ricevimento prodotta il ";	
		  String recordR_Q_string = recR_Q.getRecordR_Q_string();
		   // Type Q at offset 17 turns the date phrase into a rejection notice; every other type
		   // keeps the receipt phrase.
		   if(recordR_Q_string.substring(17,18).equals("Q")){
			   FraseCdRicev = "Comunicazione di scarto prodotta il ";	
		  }
			   sezNote.addRiga(FraseCdRicev, dataVersione);

		  ricevutaParte2.sezioni.put("NOTE TECNICHE",sezNote);
		  //Fine get delle note tecniche
		  
		  //get dei dati dell'ufficio
		  SezioneParte2 sezUfficio = new SezioneParte2();
		  // Office call types get a blank row plus the office name and the current time in
		  // dd/MM/yyyy HH:mm:ss. The time is when the receipt is generated, not a value from the
		  // record.
		  if (CallType.isUfficioEntratel(this.tipoChiamata)|| CallType.isUfficioFisconline(this.tipoChiamata)){
			  String FraseUfficio = this.ufficio + ",   Data: "
					  				+ new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			  sezUfficio.addRiga("","");
			  sezUfficio.addRiga("",FraseUfficio);
		  }
		  ricevutaParte2.sezioni.put("UFFICIO",sezUfficio);
		return ricevutaParte2;

	}
  
  /**
   * Builds a Quadri from the five characters at 27..31 plus "C" and the fixed year "22". An empty
   * result becomes the single line "non esistono quadri compilati". Trimmed text over 64
   * characters goes to Utilita.contaCaratteri with width 64. Shorter text is added untrimmed as
   * one line.
   */
  private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception{
	    String quadri_string;
	    String anno = "22";
	    Vector<String> vettoreRighe;
	    Quadri quadri = new  Quadri(recordR_Q_string.substring(27,32)+"C",tipoChiamata,anno);
	    quadri_string=quadri.get(recordR_Q_string);
	    vettoreRighe = new Vector<String>();
	    if(!quadri_string.equals("")){
		      if(quadri_string.trim().length() > 64){
		    	  vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(),64);
		      }
		      else{
		    	  vettoreRighe.addElement(quadri_string);
		      }
	    }
	    else{
	    	vettoreRighe.addElement("non esistono quadri compilati");
		}
	    return vettoreRighe;
	     
	  }
}
