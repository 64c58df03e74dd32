/*
 * Builds the text block shown when a declaration partly replaces one already filed. controlla
 * returns an empty string unless the 23-character protocol field at 2133–2156 is filled. When it
 * is filled, controlla joins a header with the old protocol, the two certification counts and the
 * list of flagged quadri. Each part starts with a newline, and parts whose fields are empty drop
 * out as empty strings.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

public class Sostitutiva {
	public static String controlla( String recordR_Q_string){
		String t  = "";
		String t1 = "";
		String t2 = "";
		String t3 = "";
		String t4 = "";
		
		String lav_dip 			= "";
		String lav_aut 			= "";
	    String quadri 			= "";
	    String salto 			= "\n";
	    	
	    // An all-zero field of exactly 23 digits, a single "0" or blanks all count as no previous
	    // protocol.
	    if(!recordR_Q_string.substring(2133, 2156).trim().equals("") 
		  && !recordR_Q_string.substring(2133, 2156).trim().equals("0") 
		  && !recordR_Q_string.substring(2133, 2156).trim().equals("00000000000000000000000")){
		  
		  // The field is split into a 17-character protocol and a 6-character sequence joined by "
		  // - ", for example "…protocollo <17 chars> - <6 chars>".
		  t1    = salto+" La dichiarazione modifica \"parzialmente\" quella precedentemente acquisita con\n protocollo "+recordR_Q_string.substring(2133, 2150)+" - "+recordR_Q_string.substring(2150, 2156)+" ed e' composta da:";
		    
		  // Each count takes 8 characters and is skipped when blank, "0" or "00000000"; otherwise
		  // the trimmed value goes to Utilita.allineaNumero with width 8.
		  if( (!recordR_Q_string.substring(2160, 2168).trim().equals("") && !recordR_Q_string.substring(2160, 2168).trim().equals("0")) && !recordR_Q_string.substring(2160, 2168).trim().equals("00000000")){		     	
		     lav_dip = Utilita.allineaNumero(recordR_Q_string.substring(2160, 2168).trim(),8);
		     t2 = salto+"    Certificazioni lavoro dipendente e assimilati: "+lav_dip;
		  }
		  if( (!recordR_Q_string.substring(2168, 2176).trim().equals("") && !recordR_Q_string.substring(2168, 2176).trim().equals("0")) && !recordR_Q_string.substring(2168, 2176).trim().equals("00000000")){		     	
			 lav_aut = Utilita.allineaNumero(recordR_Q_string.substring(2168, 2176).trim(),8);
		     t3 = salto+"    Certificazioni lavoro autonomo e provvigioni : "+lav_aut;
		  }
		     	
		  // The quadri flags are read in a fixed order, SS, ST, SV, SX, SY, and each "1" appends
		  // its code; any other value adds nothing.
		  if(recordR_Q_string.substring(2156, 2157).trim().equals("1")){
		     quadri = "SS  ";
		  }
		  if(recordR_Q_string.substring(2157, 2158).trim().equals("1")){
		     quadri = quadri+"ST  ";
		  }
		  if(recordR_Q_string.substring(2158, 2159).trim().equals("1")){
		     quadri = quadri+"SV  ";
		  }
		  if(recordR_Q_string.substring(2159, 2160).trim().equals("1")){
		     quadri = quadri+"SX";
		  }
		  if(recordR_Q_string.substring(2177, 2178).trim().equals("1")){
		     quadri = quadri+"SY";
		  }

		  
		  if(!quadri.equals("")){
		     t4 = salto+"    Quadri: "+quadri;
		  }
		  // With only the protocol and SS set, the result is a newline, the header line, then a
		  // newline and "    Quadri: SS  ".
		  t=t1+t2+t3+t4;
	      
	    }
		return t;
	}
}
