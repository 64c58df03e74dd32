package it.talvalix.telematico.entrate.ricevute.decodifica24;

import finanze.IDTE.generale2024.DiaDecoder;

import java.io.IOException;

/**
 * Turns a diagnostic record into its description text.
 */
public class Diagnostico {

    /**
     * Decodifica di un record di diagnostico. 
     * @param codFornitura stringa contenente il tipo di modello relativa ad un'attestazione o ricevuta
     * @param recordDiagn record di diagnostico
    */
	public static String leggi(String codFornitura, String recordDiagn){
		// Any decoder failure is printed and yields "", never an exception.
		String descr = "";
		
		try {
			
		  DiaDecoder DD = DiaDecoder.getInstance(codFornitura);
		  descr = DD.decodificaDiagnostico(recordDiagn).trim();
	   
		  return descr;
		  
		} catch (IOException e) {
		  e.printStackTrace();
		  return descr;
		} catch (Exception e) {
	  	  e.printStackTrace();
	  	  return descr;
		}
		
	}
}
