package it.talvalix.telematici.multifile.crypto;

/**
 * Classe che gestisce le eccezioni relative alle operazioni crittografiche
 */
public class CryptoException extends Exception {

	private static final long serialVersionUID = 4508417653285096371L;

	/**
	 * Costruttore con messaggio
	 * 
	 * @param msg
	 */
	public CryptoException(String msg) {
		super(msg);
	}

	/**
	 * Costruttore con messaggio e causa
	 * 
	 * @param msg
	 * @param causa
	 */
	public CryptoException(String msg, Throwable causa) {
		// Keeps the underlying cause so the original crypto failure appears in the stack trace.
		super(msg, causa);
	}
}
