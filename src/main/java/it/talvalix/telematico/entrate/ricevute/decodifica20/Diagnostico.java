/*
 * Decodes a diagnostic record into trimmed text using the DiaDecoder for the supply code; on any
 * exception it prints the stack trace and returns an empty string.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import finanze.IDTE.generale2020.DiaDecoder;

import java.io.IOException;

public class Diagnostico {
  public static String leggi(String codFornitura, String recordDiagn) {
	String descr = "";
	try {
		DiaDecoder DD = DiaDecoder.getInstance(codFornitura);
		descr = DD.decodificaDiagnostico(recordDiagn);
		descr = descr.trim();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
	return descr;
  }
}
