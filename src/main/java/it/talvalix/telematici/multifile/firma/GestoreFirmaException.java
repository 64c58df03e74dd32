/*
 * Carries a signing error code from GestioneErrori together with a detail such as the file path.
 * Each FRM_ code maps to a fixed Italian message, and any other code maps to a generic one. The
 * constructor prints the message and detail to standard output.
 */
package it.talvalix.telematici.multifile.firma;

import it.talvalix.telematici.multifile.utility.GestioneErrori;

public class GestoreFirmaException extends Exception {

	private static final long serialVersionUID = -1397477897503205166L;

	/**
	 * msg is not passed to Exception, so getMessage() returns null; read it through
	 * getMessaggio().
	 */
	private String msg = "";
	private String dettaglio = "";
	private int errornum = 0;

	public GestoreFirmaException(int err, String det) {
		dettaglio = det;
		errornum = err;
		switch (err) {
		case GestioneErrori.FRM_ESITONEGATIVO:
			msg = "Errore nella firma del file.";
			break;
		case GestioneErrori.FRM_INPUTERRATO:
			msg = "Impossibile accedere all'ambiente di firma.";
			break;
		case GestioneErrori.FRM_INPUTINESISTENTE:
			msg = "Impossibile accedere al file da firmare: file non trovato.";
			break;
		case GestioneErrori.FRM_INPUTVUOTO:
			msg = "Impossibile accedere al file da firmare: il file risulta vuoto.";
			break;
		case GestioneErrori.FRM_OUTPUTVUOTO:
			msg = "Errore nel salvataggio del file firmato: il file risulta vuoto.";
			break;
		default:
			msg = "Errore generico";
		}

		System.out.println(msg + " " + dettaglio);
	}

	public int getErrornum() {
		return errornum;
	}

	public String getMessaggio() {
		return msg;
	}

}
