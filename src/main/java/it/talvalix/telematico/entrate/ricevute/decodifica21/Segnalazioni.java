/*
 * Collects the warning lines for a receipt by testing single-character flags at fixed offsets of
 * the R/Q record string. Most checks first match the three characters at indices 27 to 29 against
 * a model prefix, and several also test index 17 for R or Q. Messages are appended to the returned
 * Vector in the order of the checks, and an empty Vector means no flag matched. Index 2044 is read
 * for every model, so the record must be at least 2045 characters long, and some model prefixes
 * read up to index 2347. The P record string is read only for the partial-transmission message,
 * which needs it to reach index 448. Records with model 77S also get any text returned by
 * Sostitutiva.controlla.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/**
 * Classe Segnalazioni.java
 * 
 * Classe per la costruzione della sezione segnalazioni
 * A cui pervengono le informazioni dei record R e P
 *
 * 
 */
public class Segnalazioni {
 /**
  * Metodo get della classe. Fornisce l'oggetto di tipo Vector<String> da cui inserire le segnalazioni
  * @param recordR_Q_string - stringa contenente record R/Q
  * @param recordP_string - stringa contenente record P
  * @return Vector<String>
  */
 public static Vector<String> get(String recordR_Q_string, String recordP_string) {
   // Long messages embed this newline so that one Vector element prints on two lines.
   String salto="\n";
   Vector<String> segnalazioni = new Vector<String>();
   // fornitura and recordR_Q_string name the same string and are used interchangeably below.
   String fornitura = recordR_Q_string;
  
   // Segnalazioni del record R per 730
   if (fornitura.substring(27, 30).startsWith("730")) {
    if(fornitura.substring(2167,2168).equals("1"))
      segnalazioni.addElement("- Dichiarazione congiunta");
    
    if(recordR_Q_string.substring(2306,2307).equals("2"))
      segnalazioni.addElement
        ("- Casella assenza dati modello 730-4 impostata per assenza importi "+salto+"  da conguagliare a cura del sostituto d'imposta");   
    if(fornitura.substring(2304,2305).equals("1"))
      segnalazioni.addElement("- Dichiarante esonerato dal presentare la dichiarazione e senza interesse a presentarla");
    if(fornitura.substring(2305,2306).equals("1"))
      segnalazioni.addElement("- Coniuge esonerato dal presentare la dichiarazione e senza interesse a presentarla");
    // The general representative-code check further down excludes 730 and CUR and reads index 258.
    // A 730 record can therefore get this message only from index 2307, never twice.
    if(fornitura.substring(2307,2308).equals("1") && fornitura.substring(17,18).equals("R"))
           segnalazioni.addElement ("- Codice fiscale del rappesentante, tutore o altro confermato");
   }
   
   // 73P does not match the 730 prefix, so these records get only this check from the two blocks.
   if (fornitura.substring(27, 30).startsWith("73P")) {
               if(fornitura.substring(2347,2348).equals("1"))segnalazioni.addElement("- Comunicazione dati rettificati CAF o professionista"); 
   }
   
   // Segnalazioni del record R per RPF
   if (fornitura.substring(27, 30).startsWith("RPF")) {
    if(fornitura.substring(2125,2126).equals("1"))
     segnalazioni.addElement("- Dichiarazione oggetto di controllo dei documenti esibiti");
    if(fornitura.substring(2172,2173).equals("1"))
     segnalazioni.addElement
      ("- Avviso: il contribuente risulta titolare di una partita IVA attiva in "+salto+"  Anagrafe Tributaria");
   }                           
               
   // Any model code beginning with R matches, RPF included, so an RPF record can also get this
   // studi di settore message and the later ISA warnings.
   if(fornitura.substring(27, 30).startsWith("R"))
       if(fornitura.substring(2126,2127).equals("1"))
         segnalazioni.addElement
          ("- Non risulta inviato il modello per la comunicazione dei dati rilevanti ai fini "+salto+"  della presentazione degli studi di settore");
   
   // Segnalazioni record R per il cinque per mille
   String niente = "";
           // Both five per mille flags are independent, so a record with indices 2122 and 2308
           // both set to "1" gets both messages.
           if(fornitura.substring(27, 30).startsWith("RPF") || fornitura.substring(27, 30).startsWith("730")){
                   if(fornitura.substring(2122,2123).equals("1"))
                           segnalazioni.addElement(niente ="- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione "+salto+"  del codice fiscale dell'ente beneficiario da parte del dichiarante");
                   if(fornitura.substring(2308,2309).equals("1"))
                           segnalazioni.addElement(niente ="- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione "+salto+"  del codice fiscale dell'ente beneficiario da parte del dichiarante e/coniuge");
           }
   // Segnalazioni Comuni ai nuovi modelli
   // Dichiarazione confermata
   if(fornitura.substring(1807,1808).equals("1") || fornitura.substring(17,18).equals("Q")) {
    // A Q record enters this block even without index 1807 set. Traced: Q with index 74 "0" and
    // 1807 "0" adds nothing, while index 74 "1" adds the confirmed-by-user wording whatever 1807
    // holds.
    if(fornitura.substring( 74, 75).equals("1"))
     segnalazioni.addElement("- Dichiarazione non conforme alle specifiche anche se confermata dall'utente");
    else if(fornitura.substring(1807,1808).equals("1"))
     segnalazioni.addElement("- Dichiarazione non conforme alle specifiche");
   }
               
   // An R record with index 74 "1" gets this line in addition to the nonconformity message above
   // when index 1807 is also "1".
   if(fornitura.substring( 74, 75).equals("1") && fornitura.substring(17,18).equals("R"))
    segnalazioni.addElement("- Dichiarazione confermata ");
               
                    // Codice fiscale del rappesentante, tutore o altro confermato
    if(fornitura.substring(258,259).equals("1") && fornitura.substring(17,18).equals("R") && 
      !fornitura.substring(27, 30).startsWith("730") &&
      !fornitura.substring(27, 30).startsWith("CUR")
      )
    segnalazioni.addElement("- Codice fiscale del rappesentante, tutore o altro confermato");
               
               // Segnalazione comune a RPF e IRA
               if((fornitura.substring(27, 30).startsWith("RPF") || fornitura.substring(27, 30).startsWith("IRA"))
     && fornitura.substring(2123,2124).equals("1"))
    segnalazioni.addElement("- Dichiarazione presentata da soggetto non residente");
   
   // These flags are independent of the model code and of each other. Messages follow the order of
   // the checks, which is not the order of the offsets (1885, 1888, 1886, 1887, 1889).
   if(fornitura.substring(615,616).equals("1"))
    segnalazioni.addElement("- Dichiarazione trasmessa in via sperimentale");
   
               if(fornitura.substring(1885,1886).equals("1"))
    segnalazioni.addElement("- Dichiarazione con formato errato");
               
               if(fornitura.substring(1888,1889).equals("1"))
    segnalazioni.addElement("- Dichiarazione con il modello contenuto nel protocollo errato");
               
               if(fornitura.substring(1886,1887).equals("1"))
    segnalazioni.addElement("- Dichiarazione con incoerenza nei dati dichiarati");
   
               if(fornitura.substring(1887,1888).equals("1"))
    segnalazioni.addElement("- Comunicazione situazioni particolari");
   
               if(fornitura.substring(1889,1890).equals("1"))
    segnalazioni.addElement("- Dichiarazione smarrita");
   
               /* Segnalazione comune a tutti i modelli*/
               
               if( fornitura.substring(614,615).equals("1"))
                   segnalazioni.addElement( salto + " I dati ricevuti sono parziali in quanto si e' optato per la trasmissione della" +
         salto + " dichiarazione suddivisa in piu' parti." + salto +
         " La presente ricevuta si riferisce alla fornitura n. " +
         Utilita.allineaNumero(recordP_string.substring(445,449).trim(),8).trim() + ".");
           
           
           // Messaggi per credito iva
           String esito = fornitura.substring(2044,2045); 
           // esito is read for every model, but the compensation reminder is added only for IVA
           // models with value 0 or 1.
           if(fornitura.substring(27, 30).startsWith("IVA")) {
            if (esito.equals("0") || esito.equals("1")) {
                segnalazioni.addElement("Si ricorda che l'utilizzo in compensazione dei crediti IVA e' oggetto di specifici ");
                segnalazioni.addElement("controlli finalizzati alla verifica del rispetto dei requisiti previsti dall'art.10 ");
                segnalazioni.addElement("del decreto legge n.78 del 2009.");
            }
           }
           
           // The irregular-visa messages are not restricted to IVA. Any model with esito 2 to 4
           // gets the unregistered-professional text, 5 gets the different-professional text, and
           // 6 to 8 gets the unregistered-CAF text. Any other value adds nothing here.
           if (esito.equals("2") || esito.equals("3") || esito.equals("4")) {
                // The leading newline separates each ATTENZIONE block from the preceding lines.
                segnalazioni.addElement("\nATTENZIONE: ");
             segnalazioni.addElement("Il visto di conformita' e' irregolare in quanto apposto da un professionista che non risulta");
             segnalazioni.addElement("regolarmente iscritto nell'elenco informatizzato alla data di trasmissione telematica della dichiarazione.");
             segnalazioni.addElement("Per eventuali chiarimenti rivolgersi alla Direzione Regionale di competenza.");
           }
           else if (esito.equals("5")) {
                segnalazioni.addElement("\nATTENZIONE: ");
             segnalazioni.addElement("Il visto di conformita' e' irregolare in quanto apposto da un professionista diverso dalla persona fisica");
             segnalazioni.addElement("che ha assunto l'impegno a trasmettere o che ha trasmesso direttamente la dichiarazione.");
            }
           else if (esito.equals("6") || esito.equals("7") || esito.equals("8")) {
                segnalazioni.addElement("\nATTENZIONE: ");
             segnalazioni.addElement("Il visto di conformita' e' irregolare in quanto il CAF non risulta regolarmente iscritto nell'Albo Caf ");
             segnalazioni.addElement("alla data della trasmissione telematica della dichiarazione.");
             segnalazioni.addElement("Per eventuali chiarimenti rivolgersi alla Direzione Regionale di competenza.");
            }
                   
          // Each ISA warning is one Vector element with embedded newlines. The flags at 2174 and
          // 2175 are tested separately, so an R-prefixed record with both set gets both texts.
          String riga_att_1="";
          String riga_att_2="";
           
          // attenzione recordR isa
          if (fornitura.substring(27, 30).startsWith("R") && fornitura.substring(2174,2175).equals("1")) {
                  riga_att_1 = "\nATTENZIONE:     non risulta presentato il modello dei dati rilevanti ai fini della" ;
                  riga_att_1 += "\napplicazione degli indici sintetici di affidabilita' fiscale (ISA) e non risulta indicata" ;
                  riga_att_1 += "\nuna causa di esclusione dalla compilazione di tale modello sebbene, nel quadro contabile" ;
                  riga_att_1 += "\ndel reddito di impresa (o di lavoro autonomo), sia stato indicato un codice attivita' " ;
                  riga_att_1 += "\napprovato un ISA. Si invita a verificare la correttezza del comportamento adottato" ;
                  riga_att_1 += "\ned a trasmettere, se previsto, il modello ISA." ;
                  riga_att_1 += "\nSi ricorda che, nelle ipotesi previste dall'articolo 13 del decreto legislativo n. 472" ;
                  riga_att_1 += "\ndel 1997, e' possibile regolarizzare, mediante il ravvedimento, le violazioni commesse" ;
                  riga_att_1 += "\ncommesse  in sede  di  presentazione  della  dichiarazione,  nonche' di pagamento" ;
                  riga_att_1 += "\n delle somme dovute." ;  
                  segnalazioni.addElement(riga_att_1);
          }
           
          // attenzione recordR isa (variante del messaggio per il flag in posizione 2175)
          if (fornitura.substring(27, 30).startsWith("R") && fornitura.substring(2175,2176).equals("1")) {
                  riga_att_2 = "\nATTENZIONE:     non risulta presentato  il modello dei dati  rilevanti ai fini della" ;
                  riga_att_2 += "\napplicazione degli indici sintetici di affidabilita' fiscale (ISA) e non risulta indicata" ;
                  riga_att_2 += "\nuna causa di esclusione dalla compilazione di tale modello sebbene, nel quadro contabile" ;
                  riga_att_2 += "\ndel reddito di impresa (o di lavoro autonomo), sia stato indicato un codice attivita' " ;
                  riga_att_2 += "\nper il quale risulta approvato un ISA. Si invita a verificare la correttezza del comportamento " ;
                  riga_att_2 += "\n adottato ed a trasmettere, se previsto, il modello ISA." ;
                  riga_att_2 += "\nSi ricorda che, nelle ipotesi previste dall'articolo 13 del decreto legislativo n. 472" ;
                  riga_att_2 += "\ndel 1997, e' possibile regolarizzare, mediante il ravvedimento, le violazioni commesse" ;
                  riga_att_2 += "\ncommesse  in sede  di  presentazione  della  dichiarazione,  nonche' di pagamento" ;
                  riga_att_2 += "\ndelle somme dovute." ;  
                 segnalazioni.addElement(riga_att_2);
          }
           
          // This check uses exact equality with 77S, not a prefix. The text from
          // Sostitutiva.controlla is added only when it is not blank after trimming.
          if(recordR_Q_string.substring(27,30).equals("77S")) {
           // controllo sezione 2 per le dichiarazioni 77S
           String controllo = Sostitutiva.controlla(recordR_Q_string);
           if(!controllo.trim().equals(""))
            segnalazioni.addElement(controllo);
          }
               
          // The Vector is returned empty when no flag matched.
          return segnalazioni;
 }
}
