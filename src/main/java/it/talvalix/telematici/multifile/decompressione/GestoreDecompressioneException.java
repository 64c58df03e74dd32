package it.talvalix.telematici.multifile.decompressione;

import it.talvalix.telematici.multifile.utility.GestioneErrori;

/**
 * Classe che gestisce le eccezioni relative alla gestione della decompressione
 */
public class GestoreDecompressioneException extends Exception {

	/**
	 * Fixed so serialized instances stay readable while the class remains compatible.
	 */
	private static final long serialVersionUID = -1397477897503205165L;
	private String msg = "";
	private String dettaglio = "";
	private int errornum = 0;

	/**
	 * Leaves msg and dettaglio empty and errornum at 0.
	 */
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

		// Unknown codes fall to the default message, so msg is only empty when the no-argument
		// constructor is used.
		switch (err) {
		case GestioneErrori.DCM_ESITONEGATIVO:
			msg = "Errore nella compressione del file.";
			break;

		case GestioneErrori.DCM_INPUTERRATO:
			msg = "Errore nel file di input.";
			break;

		case GestioneErrori.DCM_INPUTINESISTENTE:
			msg = "Errore nel file di input: file non trovato.";
			break;

		case GestioneErrori.DCM_INPUTVUOTO:
			msg = "Errore nel file di input: file vuoto.";
			break;

		case GestioneErrori.DCM_OUTPUTINESISTENTE:
			msg = "Errore nel file di output: file non trovato.";
			break;

		case GestioneErrori.DCM_OUTPUTVUOTO:
			msg = "Errore nel file di output: file vuoto.";
			break;

		default:
			msg = "Errore generico";
			break;
		}
		// Every construction with a code prints message and detail to standard output, even when
		// the exception is later caught.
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
