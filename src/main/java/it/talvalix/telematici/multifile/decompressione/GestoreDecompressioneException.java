package it.talvalix.telematici.multifile.decompressione;

/**
 * Classe che gestisce le eccezioni relative alla gestione della decompressione
 */
public class GestoreDecompressioneException extends Exception {

	private static final long serialVersionUID = -1397477897503205165L;
	private String msg = "";
	private String dettaglio = "";
	private int errornum = 0;

	public GestoreDecompressioneException() {
	}

	/**
	 * Costruttore con parametri
	 * 
	 * @param err
	 * @param det
	 */
	public GestoreDecompressioneException(int err, String det) {
		dettaglio = det;
		errornum = err;

		switch (err) {
		case 500:
			msg = "Errore nella compressione del file.";
			break;

		case 501:
			msg = "Errore nel file di input.";
			break;

		case 502:
			msg = "Errore nel file di input: file non trovato.";
			break;

		case 503:
			msg = "Errore nel file di input: file vuoto.";
			break;

		case 504:
			msg = "Errore nel file di output: file non trovato.";
			break;

		case 505:
			msg = "Errore nel file di output: file vuoto.";
			break;

		default:
			msg = "Errore generico";
			break;
		}
		System.out.println(msg + " " + dettaglio);
	}

	/**
	 * Metodo di recupero di "dettaglio"
	 * 
	 * @return dettaglio
	 */
	public String getDettaglio() {
		return dettaglio;
	}

	/**
	 * Metodo di recupero di "errornum"
	 * 
	 * @return errornum
	 */
	public int getErrornum() {
		return errornum;
	}

	/**
	 * Metodo di recupero di "msg"
	 * 
	 * @return msg
	 */
	public String getMessaggio() {
		return msg;
	}
}
