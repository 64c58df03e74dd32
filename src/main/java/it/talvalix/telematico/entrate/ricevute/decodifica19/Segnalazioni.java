/*
 * Collects the warning lines for a receipt by testing single-character flags at fixed offsets of
 * the R/Q record string. The three characters at indexes 27 to 29 give the model code and select
 * which model-specific flags are read, while the character at index 17 (R or Q) narrows some
 * messages further. Messages are appended in the order the checks appear, several may come from
 * one record, and a record with no flags set yields an empty vector, never null. The P record
 * string is read only for the supply number of a split transmission.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/**
 *  Classe per l'estrazione dei dati necessari alla compilazione 
 *  delle segnalazioni da riportare nella ricevuta per le forniture telematiche
 * 
 *
 */

public class Segnalazioni {
 /**
  * Every record must be at least 1890 characters long, since the unconditional checks read up to
  * index 1889; the model-specific branches read further, up to index 2347 for 73P.
  */
 public static Vector<String> get(String recordR_Q_string, String recordP_string) {
     String salto = "\n";
     Vector<String> v = new Vector<String>();
     String elemento;

     String recP_string = recordP_string;
     // For 730 models the flags cover joint filing, the 730-4 box (only the value 2 counts), an
     // exempt declarant and spouse, and, on R records only, a confirmed representative tax code.
     if(recordR_Q_string.substring(27,30).startsWith("730"))   
     {
         elemento = recordR_Q_string.substring(2167,2168);
         if(elemento.equals("1"))
             v.addElement("- Dichiarazione congiunta");
  
		 if(recordR_Q_string.substring(2306,2307).equals("2"))
		     v.addElement("- Casella assenza dati modello 730-4 impostata per assenza importi " + "\n" +
		                "  da conguagliare a cura del sostituto d'imposta");
 
		elemento = recordR_Q_string.substring(2304,2305);
		if(elemento.equals("1"))
		    v.addElement("- Dichiarante esonerato dal presentare la dichiarazione e senza interesse a presentarla");
		elemento = recordR_Q_string.substring(2305,2306);
		if(elemento.equals("1"))
		    v.addElement("- Coniuge esonerato dal presentare la dichiarazione e senza interesse a presentarla");
		elemento = recordR_Q_string.substring(2307,2308);
		if(elemento.equals("1") && recordR_Q_string.substring(17,18).equals("R"))
		     v.addElement("- Codice fiscale del rappesentante, tutore o altro confermato");
     }

     // 73P records read only the rectified-data flag at index 2347.
     if(recordR_Q_string.substring(27,30).startsWith("73P"))  
     {
         if(recordR_Q_string.substring(2347,2348).equals("1"))
             v.addElement("- Comunicazione dati rettificati CAF o professionista");
     } 

     // RPF records read a document-check flag at 2125 and an active VAT number flag at 2172.
     if(recordR_Q_string.substring(27,30).startsWith("RPF"))  
     {
         elemento = recordR_Q_string.substring(2125,2126) ;
         if(elemento.equals("1"))
             v.addElement("- Dichiarazione oggetto di controllo dei documenti esibiti");

         elemento = recordR_Q_string.substring(2172,2173) ;
         if(elemento.equals("1"))
             v.addElement("- Avviso: il contribuente risulta titolare di una partita IVA attiva in " + "\n" +
                          "  Anagrafe Tributaria");
     }

     // The prefix test also matches RPF, so an RPF record gets this check on top of the two RPF
     // ones above; for example, model RPF with index 2126 set to 1 also yields the sector-study
     // message.
     if(recordR_Q_string.substring(27,30).startsWith("R"))    
     {
         elemento = recordR_Q_string.substring(2126,2127);
         if(elemento.equals("1"))
             v.addElement("- Non risulta inviato il modello per la comunicazione dei dati rilevanti ai fini " + "\n" +
                          "  della presentazione degli studi di settore");
     } 
 
     String anomalia = ""; 
     
     // Both RPF and 730 records read two five per mille anomaly flags, at 2122 and 2308. The texts
     // differ only in their closing words, and both may be added.
     if(recordR_Q_string.substring(27,30).startsWith("RPF") || recordR_Q_string.substring(27,30).startsWith("730"))
     {
         elemento = recordR_Q_string.substring(2122,2123) ;
         if(elemento.equals("1"))
         { 
             anomalia = "- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione " + "\n" +
                        "  del codice fiscale dell'ente beneficiario da parte del dichiarante";
             v.addElement(anomalia);
         } 
         
		 elemento = recordR_Q_string.substring(2308,2309);
		 if(elemento.equals("1"))
		 { 
		    anomalia = "- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione " + "\n" +
		                 "  del codice fiscale dell'ente beneficiario da parte del dichiarante e/coniuge";
		    v.addElement(anomalia);
		 }   
        
     }
     
     elemento = recordR_Q_string.substring(1807,1808);

     // The block runs when the flag at 1807 is 1 or the record is a Q. Inside it, a 1 at index 74
     // takes precedence; otherwise the 1807 flag is tested again, so a Q record with both flags at
     // 0 adds nothing here. Example: an R record with 1807 = 1 and 74 = 1 gets the confirmed
     // non-conforming line, then the next check adds the confirmed line too.
     if(elemento.equals("1") || recordR_Q_string.substring(17,18).equals("Q"))   
     {
    	 elemento = recordR_Q_string.substring(74,75);
         if(elemento.equals("1"))
             v.addElement("- Dichiarazione non conforme alle specifiche anche se confermata dall'utente");
         else if(recordR_Q_string.substring(1807,1808).equals("1"))
             v.addElement("- Dichiarazione non conforme alle specifiche");
     }
     
     elemento = recordR_Q_string.substring(74,75);
     if(elemento.equals("1") && recordR_Q_string.substring(17,18).equals("R"))
          v.addElement("- Dichiarazione confermata");
 
     // 730 is excluded here, as is CUR, because the 730 block already reports a confirmed
     // representative from its own flag at 2307.
     if(recordR_Q_string.substring(258,259).equals("1") && recordR_Q_string.substring(17,18).equals("R") && !recordR_Q_string.substring(27,30).startsWith("730") && !recordR_Q_string.substring(27,30).startsWith("CUR"))
          v.addElement("- Codice fiscale del rappesentante, tutore o altro confermato");
 
     if((recordR_Q_string.substring(27,30).startsWith("RPF") || recordR_Q_string.substring(27,30).startsWith("IRA")) && recordR_Q_string.substring(2123,2124).equals("1"))
          v.addElement("- Dichiarazione presentata da soggetto non residente");

     elemento = recordR_Q_string.substring(615,616);
     if(elemento.equals("1"))
          v.addElement("- Dichiarazione trasmessa in via sperimentale");

     // The flags at 1885 to 1889 each add their own line independently; the order of these checks,
     // not the order of the offsets, sets the output order, so 1888 comes before 1886.
     elemento = recordR_Q_string.substring(1885,1886);
     if(elemento.equals("1"))
          v.addElement("- Dichiarazione con formato errato");

     elemento = recordR_Q_string.substring(1888,1889);
     if(elemento.equals("1"))
          v.addElement("- Dichiarazione con il modello contenuto nel protocollo errato");

     elemento = recordR_Q_string.substring(1886,1887);
     if(elemento.equals("1"))
          v.addElement("- Dichiarazione con incoerenza nei dati dichiarati");

     elemento = recordR_Q_string.substring(1887,1888);
     if(elemento.equals("1"))
          v.addElement("- Comunicazione situazioni particolari");

     elemento = recordR_Q_string.substring(1889,1890);
     if(elemento.equals("1"))
          v.addElement("- Dichiarazione smarrita");

     // For a split transmission the text embeds the supply number from characters 445 to 448 of
     // the P record. That value is trimmed, passed to Utilita.allineaNumero with width 8 and
     // trimmed again, so the P string must then be at least 449 characters. The text opens with a
     // newline through salto.
     elemento = recordR_Q_string.substring(614,615);
     if(elemento.equals("1"))
         v.addElement(salto + " I dati ricevuti sono parziali in quanto si e' optato per la trasmissione della" + salto + " dichiarazione suddivisa in piu' parti." + salto + " La presente ricevuta si riferisce alla fornitura n. " + Utilita.allineaNumero(recP_string.substring(445,449).trim(), 8).trim() + ".");
    
     // For IVA records the outcome code at 2044 picks one message group: 0 or 1 gives the
     // compensation reminder, 2 to 4 an unlisted professional, 5 a different professional, and 6
     // to 8 an unlisted CAF. Any other value adds nothing, and each line of a group is its own
     // element.
     if(recordR_Q_string.substring(27,30).startsWith("IVA")) 
     {
          String esito = recordR_Q_string.substring(2044,2045);
          if(esito.equals("0") || esito.equals("1")){
              v.addElement("Si ricorda che l'utilizzo in compensazione dei crediti IVA e' oggetto di specifici");
              v.addElement("controlli finalizzati alla verifica del rispetto dei requisiti previsti dall'art.10");
              v.addElement("del decreto legge n.78 del 2009.");
         }else if(esito.equals("2") || esito.equals("3") || esito.equals("4")){
              v.addElement("ATTENZIONE:");
              v.addElement("Il visto di conformita' e' irregolare in quanto apposto da un professionista che non risulta");
              v.addElement("regolarmente iscritto nell'elenco informatizzato alla data di trasmissione telematica della dichiarazione.");
              v.addElement("Per eventuali chiarimenti rivolgersi alla Direzione Regionale di competenza.");
         }else if(esito.equals("5")){
              v.addElement("ATTENZIONE:");
              v.addElement("Il visto di conformita' e' irregolare in quanto apposto da un professionista diverso ");
              v.addElement("dalla persona fisica che ha assunto l'impegno a trasmettere o che ha trasmesso direttamente la dichiarazione.");
         }else if(esito.equals("6") || esito.equals("7") || esito.equals("8")){
              v.addElement("ATTENZIONE:");
              v.addElement("Il visto di conformita' e' irregolare in quanto il CAF non risulta regolarmente iscritto nell'Albo Caf ");
              v.addElement("alla data della trasmissione telematica della dichiarazione.");
              v.addElement("Per eventuali chiarimenti rivolgersi alla Direzione Regionale di competenza.");
         }
     }    
     
     String riga_att_1 = ""; 
     String riga_att_2 = ""; 
    
     // The two ISA flags, at 2174 and 2175, each add one multi-line string that is built with
     // embedded newlines and starts with one; both can be added for the same record.
     if(recordR_Q_string.substring(27,30).startsWith("R")) 
     {
          elemento = recordR_Q_string.substring(2174,2175);
          if(elemento.equals("1")){
        	  riga_att_1 = "\n" + "ATTENZIONE:     non risulta presentato il modello dei dati rilevanti ai fini della";
              riga_att_1 = riga_att_1 + "\n" + "applicazione degli indici sintetici di affidabilita' fiscale (ISA) e non risulta indicata";
              riga_att_1 = riga_att_1 + "\n" + "una causa di esclusione dalla compilazione di tale modello sebbene, nel quadro contabile";
              riga_att_1 = riga_att_1 + "\n" + "del reddito di impresa (o di lavoro autonomo), sia stato indicato un codice attivita' ";
              riga_att_1 = riga_att_1 + "\n" + "approvato un ISA. Si invita a verificare la correttezza del comportamento adottato";
              riga_att_1 = riga_att_1 + "\n" + "ed a trasmettere, se previsto, il modello ISA." ;
              riga_att_1 = riga_att_1 + "\n" + "Si ricorda che, nelle ipotesi previste dall'articolo 13 del decreto legislativo n. 472" ;
              riga_att_1 = riga_att_1 + "\n" + "del 1997, e' possibile regolarizzare, mediante il ravvedimento, le violazioni commesse" ;
              riga_att_1 = riga_att_1 + "\n" + "commesse  in sede  di  presentazione  della  dichiarazione,  nonche' di pagamento" ;
              riga_att_1 = riga_att_1 + "\n" + " delle somme dovute." ;
        	  v.addElement(riga_att_1);
          }   
         
         elemento = recordR_Q_string.substring(2175,2176);
         if(elemento.equals("1")){
        
        	  riga_att_2 = "\n" + "ATTENZIONE:     non risulta presentato  il modello dei dati  rilevanti ai fini della";
              riga_att_2 = riga_att_2 + "\n" + "applicazione degli indici sintetici di affidabilita' fiscale (ISA) e non risulta indicata";
              riga_att_2 = riga_att_2 + "\n" + "una causa di esclusione dalla compilazione di tale modello sebbene, nel quadro contabile";
              riga_att_2 = riga_att_2 + "\n" + "del reddito di impresa (o di lavoro autonomo), sia stato indicato un codice attivita' ";
              riga_att_2 = riga_att_2 + "\n" + "per il quale risulta approvato un ISA. Si invita a verificare la correttezza del comportamento ";
              riga_att_2 = riga_att_2 + "\n" + " adottato ed a trasmettere, se previsto, il modello ISA.";
              riga_att_2 = riga_att_2 + "\n" + "Si ricorda che, nelle ipotesi previste dall'articolo 13 del decreto legislativo n. 472" ;
              riga_att_2 = riga_att_2 + "\n" + "del 1997, e' possibile regolarizzare, mediante il ravvedimento, le violazioni commesse" ;
              riga_att_2 = riga_att_2 + "\n" + "commesse  in sede  di  presentazione  della  dichiarazione,  nonche' di pagamento" ;
              riga_att_2 = riga_att_2 + "\n" + "delle somme dovute." ;
        	  
        	  v.addElement(riga_att_2);
          } 
     }

    // Only the exact model code 77S is checked here, and the message from Sostitutiva.controlla is
    // added unless it is blank after trimming.
    if (recordR_Q_string.substring(27,30).equals ("77S") ) {
    	String array_msg = Sostitutiva.controlla(recordR_Q_string);
        String msgSostitutiva ; 
    	if (!(msgSostitutiva = array_msg).trim().equals(""))	{ 
    		v.addElement(msgSostitutiva);
    	}
    }
    
     return v;
 }
}
