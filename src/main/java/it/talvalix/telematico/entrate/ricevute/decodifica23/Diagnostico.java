package it.talvalix.telematico.entrate.ricevute.decodifica23;

import finanze.IDTE.generale2023.DiaDecoder;

import java.io.IOException;

public class Diagnostico {
	
	/**
	 * Returns the trimmed description, or "" if the decoder cannot be obtained or fails. Errors
	 * are only printed.
	 */
	public static String leggi(String codFornitura,String recordDiagn) { 
		String descr = "";
		// ridesta il decodificatore DIA
		// e chiede di ottenere la descrizione del codiceDiagnostico
		try {
			DiaDecoder DD = DiaDecoder.getInstance(codFornitura);
			descr = DD.decodificaDiagnostico(recordDiagn).trim();				
		} catch (IOException e) {
			e.printStackTrace();
		}catch ( Exception e ) {
			e.printStackTrace();
		}
		return descr;
	}
}
