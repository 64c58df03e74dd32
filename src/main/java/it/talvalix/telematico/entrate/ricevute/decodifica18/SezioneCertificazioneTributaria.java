package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

/**
 * Builds the tax certification section of a receipt from a fixed-width RQ record. The substring
 * bounds are 0-based and end-exclusive.
 */
public class SezioneCertificazioneTributaria {

	

	/**
	 * Costruisce la sezione della certificazione tributaria.
	 * @param recordR_Q
	 * @return la sezione, senza titolo se il flag in posizione 262 vale "1"
	 */
	public static SezioneParte1 getCertificazioneTributaria(RecordRQ recordR_Q)
	{
		SezioneParte1 sezione=new SezioneParte1();
		
		String TitoloSezione="CERTIFICAZIONE TRIBUTARIA";
		
		// La sezione viene prodotta solo se il flag in posizione 262 e' diverso da "1".
		Vector<String> v = new Vector<String>();
	    String recordR_Q_string = recordR_Q.getRecordR_Q_string();
		    // substring(261,262) is the 1-based position 262, so the record must be at least 262
		    // characters long. When the flag is "1", the returned section has no title and no
		    // text.
		    if (!recordR_Q_string.substring(261,262).equals("1")) {
		      v=getCertifTribut(recordR_Q_string);
		      sezione.titolo.add(TitoloSezione);
		      if(v!=null)
				  for(int k=0;k<v.size();k++)
					     sezione.testo.add(v.elementAt(k));
				else
					return sezione;
		    }
		    
		return sezione; 
	}
	
	
	
	/**
	 * The record must be at least 353 characters long. A code field that is blank, or "0" after
	 * trimming, prints as "---".
	 */
	private static Vector<String> getCertifTribut(String recordR_Q)
	{
		
		String CFArt36   ="---";
		String CFArt36_2 ="---";
		
		/*
	      cf professionista          pos. 322-337
	      cf soggetto diverso        pos. 338-353
	   */
	    if(!(((recordR_Q).substring(337,353)).trim().equals("")) && !(((recordR_Q).substring(337,353)).trim().equals("0")))
		    	CFArt36_2=(((recordR_Q).substring(337,353)).trim());
	    if(!(((recordR_Q).substring(321,337)).trim().equals("")) && !(((recordR_Q).substring(321,337)).trim().equals("0")))
	    	CFArt36=(((recordR_Q).substring(321,337)).trim());

	      Vector<String> v= new Vector<String>();

	      v.addElement("Codice fiscale del professionista : "+CFArt36);
	      v.addElement("Codice fiscale o partita IVA del soggetto diverso dal ");
	      v.addElement("certificatore  che ha predisposto la dichiarazione  e ");
	      v.addElement("tenuto le scritture contabili : "+CFArt36_2);
	      return v;
	}
	
}
