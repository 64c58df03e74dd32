/*
 * Sostituto (stand-in) della classe utility.Errors della libreria esterna cryptotools.
 * Scritto a partire dalle chiamate di crypto/Crypto.java: gli errori e gli avvisi della
 * verifica di una firma (codici di cryptotools.util.getMessage).
 */
package utility;

import java.util.ArrayList;
import java.util.List;

import cryptotools.util;

/**
 * Errori e avvisi sulla firma di un firmatario
 */
public class Errors {

	private final String firmatario;
	private final List<Integer> errori = new ArrayList<Integer>();
	private final List<Integer> avvisi = new ArrayList<Integer>();

	Errors(String firmatario) {
		this.firmatario = firmatario;
	}

	void aggiungi(int codice, boolean errore) {
		if (codice != 0) {
			(errore ? errori : avvisi).add(Integer.valueOf(codice));
		}
	}

	boolean vuoto() {
		return errori.isEmpty() && avvisi.isEmpty();
	}

	/** @return codici degli errori di formato e integrita' (null se nessuno) */
	public Integer[] getCodiciErroriFormato() {
		return errori.isEmpty() ? null : errori.toArray(new Integer[errori.size()]);
	}

	/** @return codici degli avvisi su validita' e attendibilita' (null se nessuno) */
	public Integer[] getCodiciWarnings() {
		return avvisi.isEmpty() ? null : avvisi.toArray(new Integer[avvisi.size()]);
	}

	/** @return codice fiscale del firmatario */
	public String getFirmatario() {
		return firmatario;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(firmatario + ":");
		for (Integer c : errori) {
			sb.append(" errore ").append(util.getMessage(c.intValue())).append(';');
		}
		for (Integer c : avvisi) {
			sb.append(" avviso ").append(util.getMessage(c.intValue())).append(';');
		}
		return sb.toString();
	}
}
