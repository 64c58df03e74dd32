package it.talvalix.telematici.multifile.utility;

/**
 * Controllo del carattere di controllo (16esimo carattere) del codice fiscale
 * delle persone fisiche
 */
public class U1CheckDigit {

	// valori dei caratteri in posizione dispari (1a, 3a, ...): cifre 0-9 e lettere A-Z
	private static final int[] DISPARI = { 1, 0, 5, 7, 9, 13, 15, 17, 19, 21, 2, 4, 18, 20, 11, 3, 6, 8, 12, 14, 16, 10, 22, 25, 24, 23 };

	private String codiceFiscale;

	public U1CheckDigit(String codiceFiscale) {
		this.codiceFiscale = codiceFiscale;
	}

	/**
	 * Verifica che il codice fiscale sia di 16 caratteri alfanumerici e che l'ultimo
	 * sia il carattere di controllo calcolato sui primi 15
	 * 
	 * @return true se il codice fiscale e' corretto
	 */
	public boolean controllaCorrettezza() {
		// Only uppercase letters and digits are accepted, so a lowercase code returns false. Null
		// also returns false.
		if (codiceFiscale == null || !codiceFiscale.matches("[0-9A-Z]{16}"))
			return false;
		int somma = 0;
		for (int i = 0; i < 15; i++) {
			char c = codiceFiscale.charAt(i);
			// le cifre valgono come le lettere di pari posizione nell'alfabeto (0 = A)
			int valore = Character.isDigit(c) ? c - '0' : c - 'A';
			somma += (i % 2 == 0) ? DISPARI[valore] : valore;
		}
		// The remainder is turned into a letter, for example somma 27 gives 27 % 26 = 1, which is
		// 'B'.
		return codiceFiscale.charAt(15) == (char) ('A' + somma % 26);
	}
}
