/*
 * Builds both halves of the receipt for an individual's tax return from a fixed-width declaration
 * record and its header record. The constructor stores the two records, the call type and the
 * office name in inherited fields, and both builder methods read only those fields, so they can be
 * called in either order. getParte1 fills a RicevutaParte1 with named title/text sections: model,
 * return type, taxpayer, declarant, filing commitment, visa, certification, signature and check
 * codes. getParte2 fills a RicevutaParte2 with row-based sections: accounting summary,
 * irregularities, warnings, technical notes, office stamp and allocation choices. Most section
 * content comes from helper classes. This class decides which sections appear, using the call type
 * and single characters read at fixed offsets of the record.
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
import it.talvalix.telematico.entrate.ricevute.decodifica24.UtilitaAnnuale;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class RPF extends Modello  // RICEVUTA PERSONE FISICHE
{

/**
 * Only stores its arguments; nothing is parsed here, so a short or malformed record fails only
 * when getParte1 or getParte2 reads it.
 */
public RPF(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio)
{
this.recP = recP;
this.recR_Q = recR_Q;
this.tipoChiamata = tipoChiamata;
this.ufficio = ufficio;
}
     
//***************************************************************************************************
//***************************************************************************************************
//  GET PRIMA PARTE RICEVUTA
//***************************************************************************************************
//***************************************************************************************************  

public RicevutaParte1 getParte1(Quadri quadri) throws Exception
{
// Each section is put into the sezioni map under a fixed key. A key is either absent or mapped to
// null when its section does not apply to the call.
RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

String recordR_Q_string = recR_Q.getRecordR_Q_string();

String TIPO_DICHIARAZIONE ="TIPO DI DICHIARAZIONE";
String TIPO_DICHIARANTE1a = "EREDE, CURATORE";
String TIPO_DICHIARANTE1b = "FALLIMENTARE O";
String TIPO_DICHIARANTE1c = "DELL'EREDITA', ETC.";
String IMPEGNO_PRESENTAZIONEa = "IMPEGNO ALLA PRESENTAZIONE";
String IMPEGNO_PRESENTAZIONEb = "TELEMATICA";
String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
String tipoDocumento = "REDDITI 2022 PERSONE FISICHE";
SezioneParte1 sezModello = null; 
SezioneParte1 sezModelloParte2 = null; 


// --------------------------------------------------------------      
// ------------------ MODELLO (riga nel titolo se SCARTO) ---------
// --------------------------------------------------------------
 
 if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata))  
  {
  // Precompiled and Fisconline calls get a single model section with no accepted/rejected line,
  // and sezModelloParte2 stays null for them.
  sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
  }
 else
	 {
  	 // Both model sections come from identical calls, but only the first one receives the
  	 // accepted/rejected title line added below.
  	 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
  	 sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);

  	 // isScarto alone chooses between the rejected and accepted wording.
  	 if (recR_Q.isScarto())
  	   {         
  	   sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
  	   }
   	 else
       {             
  	   sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");  
  	   }
    }
   
ricevutaParte1.sezioni.put("MODELLO",sezModello);
// For precompiled and Fisconline calls this stores null under MODELLO PARTE 2.
ricevutaParte1.sezioni.put("MODELLO PARTE 2",sezModelloParte2);


// TIPO_DICHIARAZIONE Se non  Ordinaria
SezioneParte1 sezTipoDich = new SezioneParte1();

// The single character at offset 261 selects the return type. Only a value other than "1" adds
// this section; with "1" the key is never put. A record shorter than 262 characters throws
// StringIndexOutOfBoundsException here.
if (!recordR_Q_string.substring(261,262).equals("1"))
 {
Vector<String> v=SezioneTipoDichiarazione.getUnico(recordR_Q_string); 
sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
// dati
for (int k=0;k<v.size();k++)
   {
   sezTipoDich.testo.add(v.elementAt(k));
   }
 
  ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE",sezTipoDich);
  
 }

 
 
 
 // DATI_CONTRIBUENTE
SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
// Built by its own call. The VAT number and cessation lines below are appended only to the first
// taxpayer section, never to this one.
SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get(recordR_Q_string);

String piva = recR_Q.getContr_Piva(); 

// A blank or all-space VAT number adds no line. A null value from getContr_Piva would throw here.
if (!piva.trim().equals(""))
   {
      sezDatiContribuente.testo.add("Partita IVA     : "+piva);
      
   }

 // Cessazione attività
  String cessAtt = "NO";
  System.out.println ("Cessazione attivita': <"+cessAtt+">");
    // The "NO" default is only printed; the line written to the section always carries the value
    // returned by getCessAtt.
    cessAtt = recR_Q.getCessAtt();
  System.out.println ("Cessazione attivita': <"+cessAtt+">");

  sezDatiContribuente.testo.add ("Cessazione attivita':   "+cessAtt);
  System.out.println    ("Cessazione attivita': <"+cessAtt+">");

ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",sezDatiContribuente);
ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE",sezDatiContribuenteDue);
// **************************************************************************************************
// ------------------ DICHIARANTE ------------------ 
// ************************************************************************************************** 

  SezioneParte1 sezDichiarante = new SezioneParte1();
  Vector<String> erede = recR_Q.getErede();
  sezDichiarante.titolo.add(TIPO_DICHIARANTE1a);
  sezDichiarante.titolo.add(TIPO_DICHIARANTE1b);
  sezDichiarante.titolo.add(TIPO_DICHIARANTE1c);

  for (int i=0;i<erede.size();i++)
   {
   sezDichiarante.testo.add(erede.elementAt(i));
   }

  ricevutaParte1.sezioni.put("DICHIARANTE",sezDichiarante);  


// ************************************************************************************************** 
// ------------------  IMPEGNO PRESENTAZIONE TELEMATICA ------------------
// ************************************************************************************************** 

  SezioneParte1 sezDatiImpegnoTel = new SezioneParte1(); 

  Vector<String> presentazione = recR_Q.getPresentazioneUNI();       
  sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEa);
  sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEb);

  for (int k=0;k<presentazione.size();k++)
   {
   sezDatiImpegnoTel.testo.add(presentazione.elementAt(k));
   }

     ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE",sezDatiImpegnoTel);
     

// ************************************************************************************************** 
// ------------------  VISTO ------------------           
// ************************************************************************************************** 
  
      
  SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
  
  ricevutaParte1.sezioni.put("VISTO",sezVisto);

//***************************************************************************************************  
//--------------------------------- CERTIFICAZIONE TRIBUTARIA          
//***************************************************************************************************  
  
  SezioneParte1 sezCertTrib = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
  
  ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA",sezCertTrib);

// ************************************************************************************************** 
// ------------------  FIRMA  ------------------
// ************************************************************************************************** 
     
  SezioneParte1 sezFirma = new SezioneParte1();

  Vector<String> firma = new Vector<String>();

  // A separate Quadri is built just to list the declared forms, from the supply code with "D"
  // appended and year "22". The quadri parameter is used only by getFirma below.
  Quadri quadriUNI=new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "22");
  String quadri1=quadriUNI.getUNI(recordR_Q_string);
  quadri1 = quadri1.trim();

    // vettoreRighe always holds exactly one element, the trimmed list or "---", so the loop writes
    // one line. For example, a blank list gives "Quadri dichiarati: ---".
    Vector<String> vettoreRighe = new Vector<String>();

    vettoreRighe.removeAllElements();
       quadri1=quadri1.trim();

      if(!quadri1.trim().equals("")){
          vettoreRighe.addElement(quadri1);
      }
  
      else

          vettoreRighe.addElement("---");

      int i = 0;

      for(i=0; i<vettoreRighe.size(); i++){
          if(i==0)
              sezFirma.testo.add("Quadri dichiarati: "+vettoreRighe.elementAt(i).toString()) ;

      else 

          sezFirma.testo.add(vettoreRighe.elementAt(i).toString()) ;       
                              
      }
  
  // Signature lines follow the declared-forms line, so that line stays first in the section text.
  firma = recR_Q.getFirma(0, tipoChiamata,  quadri);
  for (int j=0;j<firma.size();j++)
   {
   sezFirma.testo.add(firma.elementAt(j)) ;
   }

   // The title goes into its own list, so adding it after the text does not change the order of
   // the text lines.
   sezFirma.titolo.add(TitoloSezione3);  
  ricevutaParte1.sezioni.put("FIRMA",sezFirma);

  String superbonus= "";
  
   // The section was already put into the map, but the map holds the same object, so this
   // superbonus text still appears as the last line of FIRMA.
   superbonus = SezioneVisto.getSuperBonus(recR_Q);
   sezFirma.testo.add(superbonus);
   


  // AGGIUNGI A RICEVUTA PARTE 1 
  if (recordR_Q_string.substring(17,18).equals("R")||recordR_Q_string.substring(17,18).equals("Q")) 
   {
   // Offset 17 holds the record type. Only R and Q records set a final line; for any other type it
   // is left unset.
   ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,tipoChiamata)); 
   }

  if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) 
   {
   // Check-code sections exist only for precompiled, Fisconline and office Fisconline calls.
   SezioneParte1 sezDichRisc = new SezioneParte1();
   // CODICE DI RISCONTRO dichiarazione
    
   Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
   sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
   sezDichRisc.titolo.add("DICHIARAZIONE");
    
   for (int k=0;k<codRiscDichiarazione.size();k++)
    {
    sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
    }
    
   ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE",sezDichRisc);
  
   // CODICE DI RISCONTRO ricevuta
   SezioneParte1 sezRicRisc = new SezioneParte1();
   Vector<String> codRiscRicevuta = recP.getRiscontroRic();
   // For office Fisconline calls with both leading receipt codes blank, the key is stored as null
   // and the method returns at once. elementAt(0) and elementAt(1) require at least two elements,
   // otherwise ArrayIndexOutOfBoundsException is thrown.
   if (CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals(""))
    {  
    ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",null); 
    return ricevutaParte1;
    }
   sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
   sezRicRisc.titolo.add("RICEVUTA");
   for (int k=0;k<codRiscRicevuta.size();k++)
    {
    sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
    }

   ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",sezRicRisc);
  
   }

  return ricevutaParte1;
}
//***************************************************************************************************
//***************************************************************************************************
//  GET SECONDA PARTE RICEVUTA
//***************************************************************************************************
//*************************************************************************************************** 
       
public RicevutaParte2 getParte2() throws Exception
{
// Unlike part 1, sections here hold label/value rows added with addRiga, and each section is put
// into the map even when it is empty.
RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
SezioneParte2 sezNote;
String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
String testataSegnal = "SEGNALAZIONI";
String testataIrreg =  "IRREGOLARITA'";       


// ---------------------------------------------------  RIEPILOGO DATI SIGNIFICATIVI            -------------------------------
sez2DatiPrincipali.titolo = testataDatiCont;

DatiSignificativi datiSignificativi = new DatiSignificativi();

// The list is computed once and reused for the second summary section further down, so both
// sections show the same rows.
Vector<String> datiSignList = datiSignificativi.get(recR_Q,tipoChiamata);

if (datiSignList.size()!=0)
 {
 for (int b=0;b<datiSignList.size();b++)
  {
  sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
  }
 }

ricevutaParte2.sezioni.put("DATI PRINCIPALI",sez2DatiPrincipali);

// ---------------------------------------------------  IRREGOLARITA'         -------------------------------------
SezioneParte2 sezIrregolarita = new SezioneParte2();
Vector<String> irreg = Irregolarita.get(0,recR_Q.getRecordR_Q_string(),tipoChiamata);

// The title is set only when irregularities exist. With none, an untitled, empty section is still
// stored under the key.
if (irreg.size()>0)
 {
 sezIrregolarita.titolo = testataIrreg;
 for (int ir=0;ir<irreg.size();ir++)
  {
  sezIrregolarita.addRiga(irreg.elementAt(ir),"");
  }
 }
 
ricevutaParte2.sezioni.put("IRREGOLARITA'",sezIrregolarita);

// ----------------------------------------------------------- SEGNALAZIONI           ----------------------------------------
SezioneParte2 sezSegnalazioni = new SezioneParte2();
// Warnings are derived from both the declaration record and the header record.
Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());

if (segnal.size()!=0)
 {
 sezSegnalazioni.titolo = testataSegnal;
 for (int i=0;i<segnal.size();i++)
  {
  sezSegnalazioni.addRiga(segnal.elementAt(i),"");
  }
 }

ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegnalazioni);

//////////////////////////////////////////////  NOTE TECNICHE                  ////////////////////////////////////////////////////////////
sezNote = new SezioneParte2();
// Precompiled calls skip the service-centre and bank notes, and for other calls blank values add
// no row.
if (!CallType.isPrecompilata(tipoChiamata))
 {
 String centroServizio = recR_Q.getCentroServizio();
 if (!centroServizio.trim().equals(""))
  {
  sezNote.addRiga(centroServizio,"");
  }
 String datiBanche = recR_Q.getDatiBanca();
 if (!datiBanche.trim().equals(""))
  {
  sezNote.addRiga(datiBanche,"");
  }
 }

String dataVersione =recR_Q.getDataProduzioneRicev(recP);
String recordR_Q_string = recR_Q.getRecordR_Q_string();
// Record type "Q" selects the rejection-notice wording. Every other type, R included, gets the
// receipt wording, followed by the production date as the value.
if (recordR_Q_string.substring(17,18).equals("Q")) 
 {
 sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
 }
else
 {
 sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
 }
    
ricevutaParte2.sezioni.put("NOTE TECNICHE",sezNote);   

//////////////////////////////////////////////  UFFICIO                        ///////////////////////////////////////////////////////////
    
SezioneParte2 sezUfficio = new SezioneParte2();

if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
 {
 // Office calls stamp the office name and the current JVM-default local time as dd/MM/yyyy
 // HH:mm:ss on a 24-hour clock. The blank row before it gives spacing, and the stamp sits in the
 // value column.
 String FraseUfficio = ufficio + ",   Data: " + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date()); 
 sezUfficio.addRiga("","");
 sezUfficio.addRiga("",FraseUfficio);
 }

ricevutaParte2.sezioni.put("UFFICIO",sezUfficio);  
  
//////////////////////////////////////////////  RIEPILOGO DATI CONTABILI       ////////////////////////////////////////////////////////////
SezioneParte2 sez2DatiPrincipaliPrecompilato = new SezioneParte2();
// The same rows as DATI PRINCIPALI, stored again under a second key.
sez2DatiPrincipaliPrecompilato.titolo = "RIEPILOGO DATI CONTABILI PRINCIPALI";


if (datiSignList.size()!=0)
 {
 for (int b=0;b<datiSignList.size();b++)
  {
  sez2DatiPrincipaliPrecompilato.addRiga(datiSignList.elementAt(b),"");
  }
 }
    
ricevutaParte2.sezioni.put("RIEPILOGO DATI CONTABILI PRINCIPALI",sez2DatiPrincipaliPrecompilato);

 //////////////////////////////////////////////  Nel caso ....                 ////////////////////////////////////////////////////////////
SezioneParte2 parte3 = new SezioneParte2();
// The long notice serves both as this section's title and as its map key. The rows list the 8, 5
// and 2 per mille choices read from the record, with blank spacer rows between them.
parte3.titolo = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";

parte3.addRiga("","");

parte3.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:",""); 
// The 8 per mille value comes from the yearly helper in the decodifica24 package, while the 5 and
// 2 per mille values come from the general Utilita helper.
parte3.addRiga("DICHIARANTE: ", UtilitaAnnuale.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
parte3.addRiga("","");
parte3.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:",""); 
parte3.addRiga("DICHIARANTE: ", Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
parte3.addRiga("","");
parte3.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:",""); 
parte3.addRiga("DICHIARANTE: ", Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
parte3.addRiga("","");

 ricevutaParte2.sezioni.put("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.",parte3); 

return ricevutaParte2;       
}  // fine getParte2




     } // fine classe RPF
