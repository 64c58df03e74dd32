/*
 * Builds the first part of the receipt for the 2, 5 and 8 per mille choice declaration from the
 * fixed-width R/Q record string and the P record. The constructor only stores the records, call
 * type and office, and getParte1 then reads them to fill a RicevutaParte1 with keyed sections. The
 * call type decides whether a header, an acceptance line and the verification-code sections
 * appear. The character at index 17 of the record, tested for R or Q, decides whether a final line
 * is added and how the technical note is worded.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/**
 * Classe Scelte.java
 *
 * Classe per la generazione del modello di ricevuta per le SCELTE
 * 
 */
 
public class Scelte extends Modello {
  /**
  * Metodo costruttore della classe 
  * @param recP - oggetto di tipo RecordP
  * @param recR_Q - oggetto di tipo RecordR_Q
  * @param tipoChiamata - stringa contenente il tipo di chiamata
  * @param ufficio - stringa contenente ufficio
  */
 public Scelte(RecordP recP,RecordRQ recR_Q,String tipoChiamata,String ufficio) {
  // No check is made here, so a null recR_Q only surfaces as an exception once getParte1
  // dereferences it.
  this.recP = recP;
  this.recR_Q = recR_Q;
  this.tipoChiamata = tipoChiamata;
  this.ufficio = ufficio;
 }
 
 /**
  * Metodo getParte1 della classe
  * @param quadri - oggetto di tipo Quadri
  * @return la prima parte della ricevuta
  * @throws Exception
  */
 public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
  RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
  // Definzione variabili
  String recordR_Q_string = recR_Q.getRecordR_Q_string();
 
  // Impostazione intestazione
  if (CallType.isEntratel(tipoChiamata)) {
     // Only the Entratel call type gets a header, built from the R/Q record.
     Testata testata = new Testata(recR_Q);
     ricevutaParte1.setTestata(testata.get(tipoChiamata));
  }
  String titoloModello = "Scelta del 2, 5 e 8 per mille 2021";
  SezioneParte1 sezMod = null;
  // Precompilata and Fisconline use the plain model section with only the title; every other call
  // type gets the call-type-specific section plus one line stating acceptance or rejection, chosen
  // by recR_Q.isScarto().
  if(CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
   sezMod = SezioneModello.getModello(recordR_Q_string,titoloModello);
  }
  else {
   sezMod=SezioneModello.get(recordR_Q_string,titoloModello, tipoChiamata);
   if(recR_Q.isScarto()) {
    sezMod.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
   } else {
    sezMod.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
   }
  }
  ricevutaParte1.sezioni.put("MODELLO",sezMod);
   
  SezioneParte1 sezioneDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
  ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",sezioneDatiContribuente);
   
  // The final line is added only when index 17 holds R or Q, and is derived from both records and
  // the call type.
  if(recordR_Q_string.substring(17,18).equals("R") || 
     recordR_Q_string.substring(17,18).equals("Q")) {
     ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,tipoChiamata));
     }
   
  // For the three online call types, the declaration and receipt verification codes from the P
  // record are each given a two-line title and one text line per vector element.
  if(CallType.isPrecompilata(tipoChiamata) || 
     CallType.isFisconline(tipoChiamata) || 
     CallType.isUfficioFisconline(tipoChiamata)) {
     //CODICE DI RISCONTRO DELLA DICHIARAZIONE 
     SezioneParte1 sezioneRisc2 = new SezioneParte1();
     Vector<String> codRiscontroD = recP.getRiscontroDich();
     sezioneRisc2.titolo.add("CODICE DI RISCONTRO DELLA");
     sezioneRisc2.titolo.add("DICHIARAZIONE");
     for(int k=0;k<codRiscontroD.size();k++) {
         sezioneRisc2.testo.add(codRiscontroD.elementAt(k));
     }
     ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE",sezioneRisc2);
             
     //CODICE DI RISCONTRO DELLA RICEVUTA
     SezioneParte1 sezioneRisc1 = new SezioneParte1();
     Vector<String> codRiscontroR = recP.getRiscontroRic();
     // Because of the short-circuit, elements 0 and 1 are read only for Ufficio Fisconline, and
     // there the vector must hold at least two elements. When both are blank, the key is mapped to
     // null instead of a section.
     if(CallType.isUfficioFisconline(tipoChiamata) && 
        codRiscontroR.elementAt(0).trim().equals("") && codRiscontroR.elementAt(1).trim().equals("")) {
        ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",null);
     }
     else {
         sezioneRisc1.titolo.add("CODICE DI RISCONTRO DELLA"); 
       sezioneRisc1.titolo.add("RICEVUTA");
       for(int k=0;k<codRiscontroR.size();k++) {
          sezioneRisc1.testo.add(codRiscontroR.elementAt(k));
       }
       ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",sezioneRisc1);
     }
  }
   
   // Inserimento messaggi per l'8x1000
   // alla fine del modello
   String titoloSuggerimento = "Nel caso in cui si rendesse necessario esibire "
   + "a terzi il contenuto della presente ricevuta si suggerisce, "
   + "a tutela della Sua riservatezza, di trattenere questa sezione.";
   SezioneParte2 sezioneX1000 = null;
   // The trim means a blank character at index 2169 also counts as not "1", so the choices section
   // is built. Only an explicit "1" leaves it null.
   if(!recordR_Q_string.substring(2169,2170).trim().equals("1")) {  // NON è NO ACC IMPUTAZIONI
           sezioneX1000 = new SezioneParte2();
           sezioneX1000.titolo = titoloSuggerimento;
           // Each choice gets a heading row, then the declarant value taken from the R/Q record by
           // Utilita, then an empty spacer row, in the order 8, 5, 2 for parties and 2 for
           // cultural associations.
           sezioneX1000.addRiga("","");
           sezioneX1000.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:","");
           sezioneX1000.addRiga("DICHIARANTE: ",Utilita.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
           sezioneX1000.addRiga("", "");
               
           sezioneX1000.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:","");
           sezioneX1000.addRiga("DICHIARANTE: ",Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
           sezioneX1000.addRiga("", "");
               
           sezioneX1000.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:","");
           sezioneX1000.addRiga("DICHIARANTE: ",Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
           sezioneX1000.addRiga("", "");
           
           sezioneX1000.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Associazione Culturale:","");
           sezioneX1000.addRiga("DICHIARANTE: ",Utilita.get2XMilleAssociazioneDichiarante(recR_Q.getRecordR_Q_string()));
           sezioneX1000.addRiga("", "");
   }
   // The full suggestion text serves as both the key and the section title. The key is stored even
   // when the section is null.
   ricevutaParte1.sezioniParte2.put(titoloSuggerimento,sezioneX1000);
        
   // A Q record gets the rejection wording and any other value, including R, gets the receipt
   // wording, both followed by the production date.
   SezioneParte2 note = new SezioneParte2();
   String dataVersione = recR_Q.getDataProduzioneRicev(recP);
   // Inserimento NOTE TECNICHE
   if (recordR_Q_string.substring(17, 18).equals("Q")) // Scarto per
      // formale
      note.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
      else
         note.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",
                 dataVersione);
    ricevutaParte1.sezioniParte2.put("NOTE TECNICHE",note);
   
    return ricevutaParte1;
 }
}
