/*
 * Decodes a diagnostic record with the DiaDecoder instance for the given supply code and returns
 * the trimmed description; if decoding fails, it prints the stack trace and returns an empty
 * string.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import finanze.IDTE.generale2021.DiaDecoder;

import java.io.IOException;

public class Diagnostico {

	public static String leggi(String codFornitura, String recordDiagn) {

		String descr="";
		try {
			DiaDecoder decoder = DiaDecoder.getInstance(codFornitura);
			descr=decoder.decodificaDiagnostico(recordDiagn).trim();
			return descr;
		} catch (IOException e) {
			e.printStackTrace();
			return descr;
		}catch (Exception e) {
			e.printStackTrace();
			return descr;
		}

	}

}
