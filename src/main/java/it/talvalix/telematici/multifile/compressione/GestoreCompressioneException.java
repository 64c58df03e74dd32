/*
 * Exception for the compression step that holds a GestioneErrori code, a detail string and an
 * Italian message picked from the code when it is built.
 */
package it.talvalix.telematici.multifile.compressione;

import it.talvalix.telematici.multifile.utility.GestioneErrori;

public class GestoreCompressioneException extends Exception {

	private static final long serialVersionUID = -1397477897503205165L;

	private String msg = "";
	private String dettaglio = "";
	private int errornum = 0;

	/**
	 * Leaves the code at 0 and the message empty.
	 */
	public GestoreCompressioneException() {

	}

	public GestoreCompressioneException(int err, String det) {
		dettaglio = det;
		errornum = err;
		// Known CMP codes get fixed texts, and any other value falls to "Errore generico".
		switch (err) {

		case GestioneErrori.CMP_ESITONEGATIVO:
			msg = "Errore nella compressione del file.";
			break;
		case GestioneErrori.CMP_INPUTERRATO:
			msg = "Impossibile accedere al file da comprimere.";
			break;
		case GestioneErrori.CMP_INPUTINESISTENTE:
			msg = "Impossibile accedere al file da comprimere: file non trovato.";
			break;
		case GestioneErrori.CMP_INPUTVUOTO:
			msg = "Impossibile accedere al file da comprimere: il file risulta vuoto.";
			break;
		case GestioneErrori.CMP_OUTPUTINESISTENTE:
			msg = "Impossibile accedere al file compresso: file non trovato.";
			break;
		case GestioneErrori.CMP_OUTPUTVUOTO:
			msg = "Impossibile accedere al file compresso: il file risulta vuoto.";
			break;
		default:
			msg = "Errore generico";
		}

		// The message and detail are printed on standard output once for each instance built with
		// a code.
		System.out.println(msg + " " + dettaglio);
	}

	public String getDettaglio() {
		return dettaglio;
	}

	public int getErrornum() {
		return errornum;
	}

	/**
	 * Exception.getMessage stays null because no message reaches the superclass, so callers read
	 * the text here.
	 */
	public String getMessaggio() {
		return msg;
	}

}
