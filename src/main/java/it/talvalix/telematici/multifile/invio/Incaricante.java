/*
 * Validates and holds the tax code and office of a delegating party. The tax code setter trims its
 * input and allows it to be empty; otherwise an 11-character value is checked as a VAT number and
 * a 16-character value by its check digit. The office setter accepts three digits or nothing.
 * check() then requires both to be given or both empty, so both setters must run before it, since
 * it reads their lengths.
 */
package it.talvalix.telematici.multifile.invio;

import it.talvalix.telematici.multifile.utility.CkPartitaIva;
import it.talvalix.telematici.multifile.utility.U1CheckDigit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Incaricante {
	private String  codiceFiscale;
	private String  sede;
	// Costruttore vuoto

	public Incaricante() { }

	public void setCodiceFiscale(String codiceFiscale) {
		String codFisc = codiceFiscale.trim();
		if (codFisc.length() > 0) {
			// Length picks the rule: 11 goes to the VAT-number check, 16 to the personal check
			// digit, and 0 skips both and stores an empty string.
			if (codFisc.length() == 11) verifyCFPG(codFisc);
			else 
				if (codFisc.length() == 16) verifyCFPF(codFisc);
				else throw new IllegalArgumentException("Codice fiscale non valido: la lunghezza deve essere di 11 o 16 caratteri.");

		}
		this.codiceFiscale = codFisc;
	}

	public String getCodiceFiscale() {
		return this.codiceFiscale;
	}

	/**
	 *  Verifica che se la Sede appartenente al soggetto incaricante contenga un
	 *  valore numerico composto da 3 cifre
	 */
	public void setSede(String sede) {
		// The empty middle alternative lets an empty string match, so "" and "042" pass while "42"
		// or "0420" throw.
		String regola="[0-9]{3}||^$"; 
		Pattern pattern = Pattern.compile(regola);
		Matcher matcher=pattern.matcher(sede);
		if(!matcher.matches()) throw new IllegalArgumentException("La sede del soggetto incaricante deve avere un valore numerico composto da 3 cifre.");
		this.sede = sede;
	}


	public String getSede() {
		return sede;
	}


	private void verifyCFPF(String codFisc) {
		U1CheckDigit check = new U1CheckDigit(codFisc.toUpperCase());
		if (!check.controllaCorrettezza())
			throw new IllegalArgumentException("Errore nella verifica del codice fiscale del soggetto incaricante");

	}

	/**
	 * Verifica della correttezza del numero di partita IVA
	 * @param codFisc Numero di partita IVA da verificare
	 * @throws IllegalArgumentException se il numero non e' corretto
	 */
	private void verifyCFPG(String codFisc) {
		CkPartitaIva check = new CkPartitaIva();
		if(!check.controlPartIva(codFisc))
			throw new IllegalArgumentException("Errore nella verifica del codice fiscale del soggetto incaricante");
	}

	public void check() {
		if (codiceFiscale.length() == 0 && sede.length() > 0) throw new IllegalArgumentException("Indicare il codice fiscale del soggetto incaricante per il quale si e' indicata la sede.");
		if (codiceFiscale.length() > 0  && sede.length() == 0) throw new IllegalArgumentException("Indicare la sede del soggetto incaricante per il quale si e' indicato il codice fiscale.");
	}           

}
