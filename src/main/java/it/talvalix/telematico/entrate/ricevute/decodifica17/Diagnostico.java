/*
 * Decodes a diagnostic record into its trimmed description using the DiaDecoder for the given
 * supply code. On any exception it prints the error and returns an empty string.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.DiaDecoder;

import java.io.IOException;

public class Diagnostico {
    public static String leggi(String codFornitura, String recordDiagn) {
    	String descr = "";
		try {
		    DiaDecoder DD = DiaDecoder.getInstance(codFornitura);
		    descr = DD.decodificaDiagnostico(recordDiagn).trim();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception se) {
			System.out.println("Exception lettura decoder: " + se.getMessage());
			se.printStackTrace();
		}
		     
		return descr;
    }
}
