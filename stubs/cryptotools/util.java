/*
 * Sostituto (stand-in) della classe cryptotools.util della libreria esterna
 * cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java: il testo dei
 * codici di verifica prodotti dallo stand-in verifier.
 */
package cryptotools;

/**
 * Messaggi dei codici di verifica
 */
public class util {

	/**
	 * @param codice codice di un controllo
	 * @return il messaggio del codice
	 */
	public static String getMessage(int codice) {
		switch (codice) {
		case 0:
			return "Controllo superato";
		case 19:
			return "Verifica non eseguita";
		case 20:
			return "Integrita' della firma non verificata";
		case 21:
			return "Validita' del certificato non verificata";
		case 22:
			return "Attendibilita' del certificato non verificata";
		case 81:
			return "Certificato del firmatario non attendibile";
		case 82:
			return "Certificato del firmatario non ancora valido";
		case 83:
			return "Certificato del firmatario scaduto";
		case 400:
			return "Firma non integra";
		case 402:
			return "Certificato del firmatario assente dalla busta";
		case 407:
			return "Algoritmo di firma non supportato";
		default:
			return "Codice di verifica " + codice;
		}
	}
}
