/*
 * Builds the CERTIFICAZIONE TRIBUTARIA section from the R/Q record string held by a RecordRQ.
 * getCertificazioneTributaria checks the flag at character 261. When the section applies, it adds
 * the title and the lines from getCertifTribut, which formats two codes read by position.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneCertificazioneTributaria {
    
	  /**
	   * 
	   * SEZIONE CERTIFICAZIONE TRIBUTARIA  
	   * 
	   * @param recordR_Q record R/Q della ricevuta
	   * @return la sezione, vuota se il carattere in posizione 261 vale "1"
	   */
	  public static SezioneParte1 getCertificazioneTributaria(RecordRQ recordR_Q){
	      
	      SezioneParte1 sezione=new SezioneParte1();
	      
	      String TitoloSezione="CERTIFICAZIONE TRIBUTARIA";
	        
	      Vector <String> v=new Vector<String>();
	      String recordR_Q_string=recordR_Q.getRecordR_Q_string();        
	     

	      // A "1" at character 261 returns the section with no title and no text; any other
	      // character, blank included, builds it.
	      if (!recordR_Q_string.substring(261,262).equals("1")){

	      //intestazione(titolo) + contenuto/dati da getCertifTribut
	      v=getCertifTribut(recordR_Q_string);                               
	      sezione.titolo.add(TitoloSezione);
	      if(v!= null){
	          
	      for (int i=0;i<v.size();i++){
	          sezione.testo.add(v.elementAt(i));
	      }
	      
	      }
	      } 
	      return sezione;
	  } 
	  

	 /**
	  * 
	  * dettagli
	  *                  
	  * @param recordR_Q record R/Q della ricevuta
	  * @return le righe da stampare
	  */
	 private static Vector<String> getCertifTribut(String recordR_Q){
	         
	         String CFArt36 = "---";
	         String CFArt36_2 = "---";
	         // Each code is a 16-character field (321–336 and 337–352) and is shown trimmed; a
	         // field that is blank or only "0" keeps "---".
	         if(      !recordR_Q .substring(337,353).trim().equals("") && 
	                 !recordR_Q .substring(337,353).trim().equals("0" ))
	             CFArt36_2 = recordR_Q .substring(337,353).trim();
	             if(      !recordR_Q .substring(321,337).trim().equals("") && 
	                     !recordR_Q .substring(321,337).trim().equals("0" ))
	                     CFArt36 = recordR_Q .substring(321,337).trim();
	         
	         Vector<String> v = new Vector <String>(); 
	                 v.addElement ("Codice fiscale del professionista : " + CFArt36);
	         // The second label is split over three entries, so the second code always lands on
	         // the fourth line.
	         v.addElement ("Codice fiscale o partita IVA del soggetto diverso dal ");
	         v.addElement ("certificatore  che ha predisposto la dichiarazione  e ");
	         v.addElement ("tenuto le scritture contabili : " + CFArt36_2);
	                 
	         return v;
	     }
}
