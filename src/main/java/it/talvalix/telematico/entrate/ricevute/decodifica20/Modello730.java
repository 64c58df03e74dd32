/*
 * Builds both halves of a "730 2020" filing receipt from fixed-width record strings. getParte1
 * reads the R/Q record, and the P record for the transmitter and riscontro codes, into titled
 * SezioneParte1 blocks keyed by name in RicevutaParte1. getParte2 puts SezioneParte2 blocks for
 * accounting data, irregularities, warnings, technical notes and choices into RicevutaParte2,
 * using getQuadriCompilati for the list of compiled forms. Every field is taken by fixed character
 * offsets, so the offsets tie the code to one record layout. The call type stored at construction
 * decides which sections and wordings appear.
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
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/**
 * Receipt builder for the 730 form: the constructor fills recP, recR_Q, tipoChiamata and ufficio,
 * and both getParte methods read them.
 */
public class Modello730 extends Modello{

	/**
	 * Only stores its arguments and checks none of them, so a null record shows up as a
	 * NullPointerException at the first getRecordR_Q_string or getRecordP_string call in the
	 * builders.
	 */
	public Modello730(RecordP _recP, RecordRQ _recR_Q, String _tipoChiamata, String _ufficio){
		recP=_recP;
		recR_Q=_recR_Q;
		tipoChiamata=_tipoChiamata;
		ufficio=_ufficio;
	}

/**
 * Fills ricevutaParte1.sezioni with one block per heading, each under its own key. The R/Q string
 * must reach offset 2342, for the one-character field read at 2341, and the P string must reach
 * offset 79. A shorter string makes substring throw StringIndexOutOfBoundsException.
 */
public RicevutaParte1 getParte1(Quadri quadri) throws Exception{	  
	  RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
	  String recordR_Q_string=recR_Q.getRecordR_Q_string();
	  String TitoloSezione2 = "DATI DEL CONIUGE";
	  String TitoloSezione3a = "DATI DEL RAPPRESENTANTE";
	  String TitoloSezione3b = "O TUTORE O EREDE";
	  String TitoloSezione4a = "DATI DEL SOGGETTO CHE HA";
	  String TitoloSezione4b = "PRESTATO ASSISTENZA FISCALE";
	  String TitoloSezione5a = "DATI DEL SOSTITUTO";
	  String TitoloSezione5b = "D'IMPOSTA";
	  String TitoloSezione6x = "IMPEGNO ALLA PRESENTAZIONE";
	  String TitoloSezione6a = "TELEMATICA";
	  
	  String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
	  
	  String tipoDocumento = "730 2020";

	  SezioneParte1 sezModello = null;
	  SezioneParte1 sezModelloParte2 = null;
	  
	  // For calls that are neither precompilata nor Fisconline, the header gets a verdict line
	  // chosen by isScarto, and a second header is built for MODELLO PARTE 2. Otherwise getModello
	  // builds the header, sezModelloParte2 stays null, and MODELLO PARTE 2 is stored with a null
	  // value.
	  if (!CallType.isPrecompilata(tipoChiamata) && !CallType.isFisconline(tipoChiamata) ){
		  sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
		  sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
		  if (recR_Q.isScarto()) {
			  sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
		  }else{
			  sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
		  }
	  } else {
		  sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
	  }
	  ricevutaParte1.sezioni.put("MODELLO", sezModello);
	  ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);
	  
      /*------------------------------------------------------------------------------------
        ----  CREO IL COMPONENTE SEZ. DATI_CONTRIBUENTE
        ------------------------------------------------------------------------------------*/
	  SezioneParte1  sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
	  // This second contribuente block is stored before the dichiarante flag line is added to
	  // sezDatiContribuente, so only DATI_CONTRIBUENTE gets that line.
	  SezioneParte1  sezDatiContribuenteDue = SezioneDatiContribuente.get(recordR_Q_string);
	  ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);
      /*------------------------------------------------------------------------------------
      ----  Indicatore Casella Dichiarante
      ------------------------------------------------------------------------------------*/
      String casellaDichiarante="NO";
      // The single character at offset 2168 is the dichiarante flag: only "1" prints SI, and
      // anything else, blank included, prints NO. The next two positions, 2169 and 2170, hold the
      // coniuge and rappresentante flags and are read the same way.
      if (recordR_Q_string.substring(2168,2169).trim().equals("1")){
        casellaDichiarante="SI";
      }	  
	  sezDatiContribuente.testo.add("Casella dichiarante : "+casellaDichiarante);
	  ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
	  	  
	  /*------------------------------------------------------------------------------------
      ----  CREO IL COMPONENTE SEZ. DATI DEL CONIUGE
      ------------------------------------------------------------------------------------*/
	  SezioneParte1 sezDatiConiuge = new SezioneParte1();
	  // Code and name start empty and are filled only when their code field holds a real value;
	  // otherwise the section text falls back to "---".
	  String CodiceFiscaleDichiarante = "";
	  String DenomDichiarante = "";
      String CodiceFiscaleConiuge = "";
      String DenomConiuge = "";
      String denom1 ="";
      String cf1 = "---";
      String cfDenom1="---";

      // A 16-character field at 231 that is blank, all zeros or a single 0 counts as absent, and
      // both coniuge values stay empty. When it is present, the 44-character name at 2123 is kept
      // untrimmed so it can be split at column 24 below.
      if (!recordR_Q_string.substring(231,247).trim().equals("")
           && !recordR_Q_string.substring(231,247).trim().equals("0000000000000000")
           && !recordR_Q_string.substring(231,247).trim().equals("0")){ 
    	  CodiceFiscaleConiuge = recordR_Q_string.substring(231,247).trim();
    	  DenomConiuge = recordR_Q_string.substring(2123,2167); // concatenata
      }
      
      // The 16-character code at 153 follows the same absent rule. Its 60-character name at 169
      // feeds the representative section further down.
      if (!recordR_Q_string.substring(153,169).trim().equals("")
              && !recordR_Q_string.substring(153,169).trim().equals("0000000000000000")
              && !recordR_Q_string.substring(153,169).trim().equals("0")){ 
    	  CodiceFiscaleDichiarante = recordR_Q_string.substring(153,169).trim();
    	  DenomDichiarante = recordR_Q_string.substring(169,229); 
      }

      /*------------------------------------------------------------------------------------
      ----  Indicatore Casella del Coniuge
      ------------------------------------------------------------------------------------*/

      String casellaConiuge="NO";
      if (recordR_Q_string.substring(2169,2170).trim().equals("1")){
        casellaConiuge="SI";
      }
      

      denom1 = "Cognome e nome  : ";
      // Spouse lines need both code and name; if either is blank, both print as "---". A
      // 16-character code is treated as a person: the name is rebuilt from its first 24 characters
      // and the rest, so "ROSSI" padded to 24 plus "MARIO" gives "ROSSI MARIO". Any other length
      // switches the label to Denominazione and uses the trimmed name.
      if (CodiceFiscaleConiuge.trim().equals("") || DenomConiuge.trim().equals("")){
          denom1 = "Cognome e nome  : ";
      }else{
        if (!CodiceFiscaleConiuge.trim().equals("")) cf1 = CodiceFiscaleConiuge;
        if (!DenomConiuge.trim().equals("")) cfDenom1 = DenomConiuge;
        if (CodiceFiscaleConiuge.trim().length()==16){
          if (!DenomConiuge.trim().equals("")) cfDenom1 = DenomConiuge.substring(0,24).trim()+" "+DenomConiuge.substring(24).trim();
          denom1 = "Cognome e nome  : ";
        } 
        if (CodiceFiscaleConiuge.trim().length()!=16){
          denom1 = "Denominazione   : ";
          if (!DenomConiuge.trim().equals("")) cfDenom1 = DenomConiuge.trim();
        }
      }

      // controllaStringa runs after the name is chosen, so it also receives the "---" default.
      cfDenom1 = Utilita.controllaStringa(cfDenom1);

      sezDatiConiuge.titolo.add(TitoloSezione2);
      sezDatiConiuge.testo.add(denom1+cfDenom1);
      sezDatiConiuge.testo.add("Codice fiscale  : "+cf1);
      sezDatiConiuge.testo.add("Casella coniuge : "+casellaConiuge);
      ricevutaParte1.sezioni.put("DATI DEL CONIUGE", sezDatiConiuge);
      
      /*------------------------------------------------------------------------------------
        FINE  CREO IL COMPONENTE SEZ. DATI DEL CONIUGE
      ------------------------------------------------------------------------------------*/
	   
      /*------------------------------------------------------------------------------------
      ----  CREO IL COMPONENTE SEZ. DATI DEL RAPPRESENTANTE
      ------------------------------------------------------------------------------------*/

      SezioneParte1 sezDatiRappr = new SezioneParte1();
      // The spouse variables are reset here. From this point the section works from
      // CodiceFiscaleDichiarante and DenomDichiarante, and only the display variables denom1, cf1
      // and cfDenom1 are reused.
      CodiceFiscaleConiuge="";
      DenomConiuge = "";
      denom1 ="";
      cf1 = "---";
      cfDenom1="---";

      /*------------------------------------------------------------------------------------
      ----  Indicatore Casella del Rappresentante
      ------------------------------------------------------------------------------------*/

      String casellaRapp="NO";
      if (recordR_Q_string.substring(2170,2171).trim().equals("1")){
        casellaRapp="SI";
      }

      denom1 = "Cognome e nome  : ";
      cfDenom1="---"; 
      cf1 = "---";

      // Unlike the spouse block, this one falls back to "---" only when code and name are both
      // blank. A name without a code still prints: an empty code has length 0, not 16, so it gets
      // the Denominazione label with the trimmed name.
      if (CodiceFiscaleDichiarante.trim().equals("") && DenomDichiarante.trim().equals("")){
          denom1 = "Cognome e nome  : ";
      }else{
        if (!CodiceFiscaleDichiarante.trim().equals("")) cf1 = CodiceFiscaleDichiarante;
        if (!DenomDichiarante.trim().equals("")) cfDenom1 = DenomDichiarante;
        if (CodiceFiscaleDichiarante.trim().length()==16){
          if (!DenomDichiarante.trim().equals("")) cfDenom1 = DenomDichiarante.substring(0,24).trim()+" "+DenomDichiarante.substring(24).trim();
          denom1 = "Cognome e nome  : ";
        } 
        if (CodiceFiscaleDichiarante.trim().length()!=16){
          denom1 = "Denominazione   : ";
          if (!DenomDichiarante.trim().equals("")) cfDenom1 = DenomDichiarante.trim();
        }
      }

      cfDenom1 = Utilita.controllaStringa(cfDenom1);

      sezDatiRappr.titolo.add(TitoloSezione3a);
      sezDatiRappr.titolo.add(TitoloSezione3b);
      sezDatiRappr.testo.add(denom1+cfDenom1);
      sezDatiRappr.testo.add("Codice fiscale  : "+cf1);
      sezDatiRappr.testo.add("Casella rappresentante : "+casellaRapp);
      ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezDatiRappr);
      
      /*------------------------------------------------------------------------------------
        FINE  CREO IL COMPONENTE SEZ. DATI DEL RAPPRESENTANTE
      ------------------------------------------------------------------------------------*/

      /*------------------------------------------------------------------------------------
      ----  CREO IL COMPONENTE SEZ. DATI DEL SOSTITUTO
      ------------------------------------------------------------------------------------*/

      SezioneParte1 sezDatiSost = new SezioneParte1();
      sezDatiSost.titolo.add(TitoloSezione5a);
      sezDatiSost.titolo.add(TitoloSezione5b);
      // The sostituto code (16 characters at 2171) and its 60-character name (2187..2247) follow
      // the same person-or-company rule. Here the default label is Denominazione, and either value
      // alone is enough to fill the section.
      String CFSostituto = recordR_Q_string.substring(2171,2187).trim();
      String Denom = recordR_Q_string.substring(2187,2247);
      String denom ="Denominazione   : ";
      String cf = "---";
      String cfDenom="---";
      if (!CFSostituto.trim().equals("") || !Denom.trim().equals("")){
          if (!CFSostituto.trim().equals("")) cf = CFSostituto;
          if (!Denom.trim().equals("")) cfDenom = Denom;
        if (CFSostituto.trim().length()==16){
            denom = "Cognome e nome  : ";
            if (!Denom.trim().equals("")) cfDenom = Denom.substring(0,24).trim()+" "+Denom.substring(24).trim();
        }else{
          denom = "Denominazione   : ";
          if (!Denom.trim().equals("")) cfDenom = Denom.trim();
        }
      }

      cfDenom = Utilita.controllaStringa(cfDenom);

      java.util.Vector<String> vDenom = new java.util.Vector<String>();
      cfDenom = Utilita.controllaStringa(cfDenom);
      
      // Names over 33 characters are split into pieces by aggiustaDenom. Only the first two pieces
      // are printed, the second indented by two spaces, and in both branches the tax code line
      // comes last.
      if (cfDenom.length() > 33){
          vDenom = Utilita.aggiustaDenom(cfDenom,33);
      }else{
          vDenom.addElement(cfDenom);
      }
      
      sezDatiSost.testo.add(denom+vDenom.elementAt(0));

      if (vDenom.size() > 1){
          sezDatiSost.testo.add("  "+vDenom.elementAt(1));
            sezDatiSost.testo.add("Codice fiscale  : "+cf);
      }else
          sezDatiSost.testo.add("Codice fiscale  : "+cf);
          
      ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatiSost);

      /*------------------------------------------------------------------------------------
      FINE   CREO IL COMPONENTE SEZ. DATI DEL SOSTITUTO
      ------------------------------------------------------------------------------------*/

      /*------------------------------------------------------------------------------------
      ----   CREO IL COMPONENTE SEZ. DATI DEL SOGGETTO CHE HA PRESTATO ASSISTENZA FISCALE
      ------------------------------------------------------------------------------------*/

      SezioneParte1 sezSoggAss = new SezioneParte1();
      // getAssistenzaFiscale returns the finished text lines for the assistance section, which are
      // copied in order under the two-line title.
      java.util.Vector<String> v = Utilita.getAssistenzaFiscale(recordR_Q_string);
      sezSoggAss.titolo.add(TitoloSezione4a);
      sezSoggAss.titolo.add(TitoloSezione4b);

      for (int k=0;k<v.size();k++){
          sezSoggAss.testo.add(v.elementAt(k));
      }

      ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA", sezSoggAss);

      /// COMPONENTE  sezPresentazione
      
      SezioneParte1 sezPresentazione = new SezioneParte1();

      sezPresentazione.titolo.add(TitoloSezione6x);
      sezPresentazione.titolo.add(TitoloSezione6a);

      String CFResp = "---";
      // The transmitter's code is the 16 characters at offsets 63..79 of the P record, not the R/Q
      // record. A blank, all-zero or single-0 value prints "---"; any other value is printed
      // untrimmed.
      String cfResp = recP.getRecordP_string().substring(63,79);

      if (!cfResp.trim().equals("")
         && !cfResp.trim().equals("0000000000000000")
         && !cfResp.trim().equals("0")) CFResp = cfResp;

      sezPresentazione.testo.add("Codice fiscale del soggetto che ha trasmesso la dichiarazione:");
      sezPresentazione.testo.add(CFResp);
      ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

      /******************** FINE COMPONENTE  sezPresentazione **************************/

      /*------------------------------------------------------------
      ----        CREO IL COMPONENTE SEZ. TIPO_DICHIARAZIONE
	  ------------------------------------------------------------*/ 

      SezioneParte1 sezTipoDich = new SezioneParte1();

      // Each flag defaults to "---" except dicFiscCarico, which defaults to NO. A default stays
      // when its field is blank or, for the integrativo and rettificativo digits, "0".
      String dicInt = "---";
      String dicSP = "---";
      String dicFiscCarico = "NO";
      String dicRett = "---";
      String dicSost = "---";

      /*------------------------------------------------------------
      ----  Indicatore dichiarazione a carico di altri
      ------------------------------------------------------------*/

      if (!recordR_Q_string.substring(2301,2302).trim().equals("")
           && !recordR_Q_string.substring(2301,2302).trim().equals(" ")){
        // Whatever single character sits at 2301 is shown as read, so this line can print a code
        // rather than only NO.
        dicFiscCarico = recordR_Q_string.substring(2301,2302).trim();
      }

      // Offset 76 feeds the integrativo line and offset 75 the rettificativo line. Any character
      // other than blank or "0" is printed as read.
      if (!recordR_Q_string.substring(76,77).trim().equals("")
              && !recordR_Q_string.substring(76,77).trim().equals("0")){
        dicInt = recordR_Q_string.substring(76,77).trim();
      }

      if (!recordR_Q_string.substring(75,76).trim().equals("")
              && !recordR_Q_string.substring(75,76).trim().equals("0")){
        dicRett = recordR_Q_string.substring(75,76).trim();
      }

      // These two fields are compared untrimmed and only ever map to SI: "A" at 2341 for the senza
      // sostituto line and "1" at 2339 for situazioni particolari. Any other value keeps "---".
      if (recordR_Q_string.substring(2341,2342).equals("A")) dicSost="SI";

      if (recordR_Q_string.substring(2339,2340).equals("1")) dicSP="SI";

      sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
      sezTipoDich.testo.add("Soggetto fiscalmente a carico di altri : "+dicFiscCarico);
      sezTipoDich.testo.add("730 rettificativo     : "+dicRett);
      sezTipoDich.testo.add("730 integrativo       : "+dicInt);
      sezTipoDich.testo.add("730 senza sostituto   : "+dicSost);
      sezTipoDich.testo.add("Situazioni particolari: "+dicSP);
    
      ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

	  /*    *****************   FINE TIPO_DICHIARAZIONE   **********************   */

      /*************************************************************
      Ultima Sezione visualizza se il file e' stato accolto.
      *************************************************************/	
      if (recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q")){
        ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
      }	  

	  /*************************************************************
	  SEZIONI PRESENTI NELLE RICEVUTE PRECOMPILATE e FISCONLINE
	  *************************************************************/
	  if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
		  // The riscontro codes come from the P record, and each element of the vector becomes one
		  // line under the two-line title.
		  SezioneParte1 sezDichRisc = new SezioneParte1();
		  java.util.Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
		  sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
		  sezDichRisc.titolo.add("DICHIARAZIONE");
		  for (int k=0;k<codRiscDichiarazione.size();k++){
			  sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
		  }
		  ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
		  
		  SezioneParte1 sezRicRisc = new SezioneParte1();
		  java.util.Vector<String> codRiscRicevuta = recP.getRiscontroRic();
		  // For the ufficio Fisconline call, a ricevuta vector whose first two entries are both
		  // blank produces a null entry and an early return. The vector needs at least one
		  // element, and a second whenever the first is blank, or elementAt throws
		  // ArrayIndexOutOfBoundsException. Other call types print the vector as it is.
		  if (CallType.isUfficioFisconline(tipoChiamata)) {
			  if (codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")) {
				  ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
				  return ricevutaParte1;
			  }
		  }
		  sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
		  sezRicRisc.titolo.add("RICEVUTA");
		  for (int k=0;k<codRiscRicevuta.size();k++){
			  sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
		  }
		  ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
		  
		  return ricevutaParte1;
	  }

     
	  // Both exits return the same object; the branch above only adds the two riscontro sections
	  // before returning.
	  return ricevutaParte1;  
}
  
/**
 * Builds the second half of the receipt, each block under its own key in ricevutaParte2.sezioni.
 * Like getParte1, it reads the R/Q string by fixed offsets, up to offset 2307 here, and reads the
 * P string through recP.
 */
public RicevutaParte2 getParte2() throws Exception {
	   RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

	   SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
       String recordR_Q_string = recR_Q.getRecordR_Q_string();
       
       String testataDatiCont = "DATI CONTABILI PRINCIPALI";
       String testataSegnal = "SEGNALAZIONI";
       String testataIrreg = "IRREGOLARITA'";
       
       sez2DatiPrincipali.titolo=testataDatiCont;

       // A "1" at offset 2306 adds the 730-4 notice and an empty spacer row ahead of the quadri
       // lines. The summary section below repeats this test.
       if (recordR_Q_string.substring(2306,2307).equals("1")){
           sez2DatiPrincipali.addRiga("Presenza dei dati relativi al modello 730-4","");
           sez2DatiPrincipali.addRiga("","");
       }

	   java.util.Vector<String> vettoreRighe = null;

	   
	   // The quadri lines and the datiSignificativi list are computed once and reused for both
	   // DATI PRINCIPALI and the RIEPILOGO section further down. The summary puts a single space
	   // in the left column where this section uses an empty string.
	   vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata );

	   if (vettoreRighe.size() > 0){
	     for (int i=0; i< vettoreRighe.size(); i++){
 	         sez2DatiPrincipali.addRiga("",vettoreRighe.elementAt(i).toString());
  	     }
	   }
	   // A blank row always separates the quadri lines from the significant data, even when no
	   // quadri line was returned.
	   sez2DatiPrincipali.addRiga("","");

	   /*********************************************************
	   Dati significativi.
	   *********************************************************/	
	   DatiSignificativi datiSignificativi = new DatiSignificativi();
	   java.util.Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata );
	   if (datiSignList.size()!=0){
	     for (int b=0;b<datiSignList.size();b++){
   	       sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
	     }
	   }
	     
	   ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);
	   
       /*********************************************************
       Irregolarita'
       *********************************************************/	
	   SezioneParte2 sezIrregolarita = new SezioneParte2();
       // The title is set only when at least one irregularity exists, but the section goes into
       // the map either way, so an empty untitled section stands for none. Segnalazioni below
       // follows the same pattern and also reads the P record.
       java.util.Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
       if (irreg.size() > 0){
         sezIrregolarita.titolo=testataIrreg;
         for (int ir=0;ir<irreg.size();ir++){
    		 sezIrregolarita.addRiga(irreg.elementAt(ir),"");
    	 }
       }
       ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

       /*********************************************************
       Segnalazioni
       *********************************************************/	
       SezioneParte2 sezSegnalazioni = new SezioneParte2();
       java.util.Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
       if (segnal.size()!=0){
         sezSegnalazioni.titolo=testataSegnal;
         for (int i=0;i<segnal.size();i++){
    		 sezSegnalazioni.addRiga(segnal.elementAt(i),"");
    	 }
       }
       ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);
        

       SezioneParte2 sezNote =new SezioneParte2(); 

       // Precompiled receipts skip the service-centre and bank lines. For other calls, each line
       // is added only when it is not blank.
       if (!CallType.isPrecompilata(tipoChiamata)) {
    	   String centroServizio = recR_Q.getCentroServizio();
           if(!centroServizio.trim().equals("")) sezNote.addRiga(centroServizio,"");

           String datiBanche = recR_Q.getDatiBanca();
           if(!datiBanche.trim().equals("")) sezNote.addRiga(datiBanche,"");
           
       }
           
       java.util.Vector<String> hash1;
       java.util.Vector<String> hash2;

       String titolo1 = "CODICE DI RISCONTRO DELLA";
       String titolo2 = "DICHIARAZIONE";
       String titolo3 = "RICEVUTA";

       // Only for call type "I" are the riscontro codes added here, with each title joined to its
       // code element with no separator, for example "RICEVUTA" directly followed by the second
       // element. Each pair needs at least two elements and is skipped when its first element is
       // blank.
       if (tipoChiamata.equals("I")){
         hash1 = recP.getRiscontroDich();
         if (!hash1.elementAt(0).trim().equals(""))  {
            sezNote.addRiga(titolo1+hash1.elementAt(0),"");
             sezNote.addRiga(titolo2+hash1.elementAt(1),"");
         }
         hash2 = recP.getRiscontroRic();
         if (!hash2.elementAt(0).trim().equals(""))  {
            sezNote.addRiga(titolo1+hash2.elementAt(0),"");
            sezNote.addRiga(titolo3+hash2.elementAt(1),"");
         }
       }

       // The production date fills the right column. Q at offset 17 gets the scarto wording; any
       // other record type gets the receipt wording.
       String dataVersione = recR_Q.getDataProduzioneRicev(recP);
       if (recordR_Q_string.substring(17,18).equals("Q"))
           sezNote.addRiga("Comunicazione di scarto prodotta il ",dataVersione);
       else
           sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);

       ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
       
       
   	   SezioneParte2 sezUfficio = new SezioneParte2();

       if (CallType.isUfficioEntratel(tipoChiamata)){

       }

       if (CallType.isUfficioFisconline(tipoChiamata)){
    	   
       }
       
       ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

       
	   /*************************************************************
	   SEZIONI PRESENTI NELLE RICEVUTE PRECOMPILATE e FISCONLINE
	   *************************************************************/
	   SezioneParte2 sez2DatiPrincipaliPrecompilato = new SezioneParte2();

	   // Built for every call type, from the same 730-4 flag, quadri lines and significant data as
	   // DATI PRINCIPALI, under its own title.
	   sez2DatiPrincipaliPrecompilato.titolo="RIEPILOGO DATI CONTABILI PRINCIPALI";
	   if (recordR_Q_string.substring(2306,2307).equals("1")){
	  	   sez2DatiPrincipaliPrecompilato.addRiga("Presenza dei dati relativi al modello 730-4","");
	  	   sez2DatiPrincipaliPrecompilato.addRiga("","");
	   }
       if (vettoreRighe.size() > 0){
      	   for (int i=0; i< vettoreRighe.size(); i++){
      		   sez2DatiPrincipaliPrecompilato.addRiga(" ",vettoreRighe.elementAt(i).toString());
      	   }
       }
       sez2DatiPrincipaliPrecompilato.addRiga("","");

       // dati significativi
       if (datiSignList.size()!=0){
  	       for (int b=0;b<datiSignList.size();b++){
  	    	   sez2DatiPrincipaliPrecompilato.addRiga(datiSignList.elementAt(b),"");
  	       }
       }

   	   ricevutaParte2.sezioni.put("RIEPILOGO DATI CONTABILI PRINCIPALI", sez2DatiPrincipaliPrecompilato);

   	   /*************************************************************
   	   SEZIONI PRESENTI NELLE RICEVUTE PRECOMPILATE e FISCONLINE
   	   *************************************************************/
	   SezioneParte2 sezScelte = null;
  	   // The choices block is built only when offset 2169, the character getParte1 prints as the
  	   // coniuge flag, is not "1"; otherwise the long key is stored with a null value. Each choice
  	   // has a label row, a DICHIARANTE row whose right column comes from the matching helper, and
  	   // a blank spacer.
  	   if (!recordR_Q_string.substring(2169,2170).trim().equals("1")){

  		   /*-------------------------------------------------------------
  		   ----        CREO IL COMPONENTE SEZ. SCELTE ESPRESSE
  		   -------------------------------------------------------------*/ 
  		   
  		   sezScelte = new SezioneParte2();

  		   sezScelte.titolo="Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
  		   sezScelte.addRiga("","");
  		   sezScelte.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:","");
  		   sezScelte.addRiga("DICHIARANTE: ",UtilitaAnnuale.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
  		   sezScelte.addRiga("","");
  		   sezScelte.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:","");
  		   sezScelte.addRiga("DICHIARANTE: ",Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
  		   sezScelte.addRiga("","");
  		   sezScelte.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:","");
  		   sezScelte.addRiga("DICHIARANTE: ",Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
  		   sezScelte.addRiga("","");

  	   }
   	   // The key is the full notice text, identical to the section title, so code reading the map
   	   // must use exactly this string.
   	   ricevutaParte2.sezioni.put("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.", sezScelte);

	   return ricevutaParte2;
  }  
  

  /*********************************************************************************
  Quadri compilati.
  *********************************************************************************/
  private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception{

	// Returns the display lines for the compiled forms. When the flag at offset 2167 is "1", the
	// Quadri string is split at its last "$": the part before goes to the taxpayer and the part
	// after to the spouse, so "A,B$C" gives "A,B" and "C". With no "$", the spouse part stays
	// empty.
	String quadri1a ="";
	String quadri2a ="";
    
    // Quadri is built from the five characters at offsets 27..31 with "C" appended, together with
    // the call type and "20".
    Quadri quadri = new Quadri(recordR_Q_string.substring(27,32)+"C", tipoChiamata, "20");
	String quadri_string = quadri.get(recordR_Q_string);

	quadri1a = quadri_string;
    if (recordR_Q_string.substring(2167,2168).equals("1") && !quadri_string.equals("")){
      if (quadri_string.lastIndexOf("$")!=-1){
        quadri1a = quadri_string.substring(0,quadri_string.lastIndexOf("$"));
        quadri2a = quadri_string.substring(quadri_string.lastIndexOf("$")+1);
      }else{
        quadri2a = "";
      }
    }

    Vector<String> vettoreRighe = new Vector<String>();
    Vector<String> vettoreApp = new Vector<String>();
    if (!quadri1a.equals("")){
    	// Taxpayer text longer than 64 characters after trimming is split into pieces by
    	// contaCaratteri. An empty string becomes the single line "non esistono quadri compilati".
    	// The spouse part is never wrapped.
    	if(quadri1a.trim().length()>64) {
    		vettoreApp=Utilita.contaCaratteri(quadri1a.trim(), 64);
		}else{
    		vettoreApp.addElement(quadri1a);
    	}  
    }else{
                vettoreApp.addElement("non esistono quadri compilati");
    }
     
    if (recordR_Q_string.substring(2167,2168).equals("1")){
      vettoreRighe.addElement("Quadri compilati dal contribuente : "+ vettoreApp.elementAt(0).toString());
      // In the joint case, continuation pieces are added without indent, and then exactly one
      // spouse line ends the list.
      for (int i=1;vettoreApp.size()>i;i++){
    	  vettoreRighe.addElement( vettoreApp.elementAt(i));
      }
        
      if (quadri2a.equals("")){
             vettoreRighe.addElement("Quadri compilati dal coniuge      : non esistono quadri compilati");
             return vettoreRighe;
      }else{
    	  vettoreRighe.addElement("Quadri compilati dal coniuge      : "+quadri2a);
          return vettoreRighe;
      }
    }else{
      // For a single filer, continuation lines are indented by 20 spaces, the length of "Quadri
      // compilati  : ", so the pieces line up under the first one.
      if (vettoreApp.size()>0) {
    	  for (int i=0; i<vettoreApp.size();i++){
    		 if (i==0){
    			 vettoreRighe.addElement("Quadri compilati  : "+vettoreApp.elementAt(i).toString());
    		 }else{
    			 vettoreRighe.addElement("                    "+vettoreApp.elementAt(i).toString());
    		 }
    	  }
    	  return vettoreRighe;
      }
    	  
    }
	// Reached only when vettoreApp is empty, which happens only if contaCaratteri returns no
	// pieces; getParte2 then adds no quadri lines.
	return vettoreRighe;
   }

  }
