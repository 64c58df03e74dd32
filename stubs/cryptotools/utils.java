/*
 * Sostituto (stand-in) della classe cryptotools.utils della libreria esterna
 * cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java: i messaggi di
 * livello 2 (errori) e 3 (informazioni), scritti se LIVELLO_LOG di
 * Cryptotools.properties li comprende.
 */
package cryptotools;

/**
 * Log della libreria
 */
public class utils {

	/** messaggio di errore (livello 2) */
	public static void writeLog2(String msg) {
		if (livello() >= 2) {
			System.err.println(msg);
		}
	}

	/** messaggio informativo (livello 3) */
	public static void writeLog3(String msg) {
		if (livello() >= 3) {
			System.out.println(msg);
		}
	}

	private static int livello() {
		try {
			return Integer.parseInt(initEnv.parametro("LIVELLO_LOG", "3"));
		} catch (NumberFormatException e) {
			return 3;
		}
	}
}
