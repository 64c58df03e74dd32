/*
 * Sostituto (stand-in) della classe talvalix.V9TJU000.utility.XMLException della libreria
 * esterna dei controlli sui file XML delle forniture, che nessun registro distribuisce.
 * Scritto a partire dai chiamanti del progetto.
 */
package talvalix.V9TJU000.utility;

/**
 * Errore nella lettura di un file XML di fornitura
 */
public class XMLException extends Exception {

	private static final long serialVersionUID = 1L;

	public XMLException(String messaggio, Throwable causa) {
		super(messaggio, causa);
	}
}
