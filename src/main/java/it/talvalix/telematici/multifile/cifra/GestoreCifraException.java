/*
 * Exception for the encryption step that carries a GestioneErrori code, a detail string and an
 * Italian message chosen from that code.
 */
package it.talvalix.telematici.multifile.cifra;

import it.talvalix.telematici.multifile.utility.GestioneErrori;

public class GestoreCifraException extends Exception {

	private static final long serialVersionUID = -1397477897503205165L;

	private String msg = "";
	private String dettaglio = "";
	private int errornum = 0;

	/**
	 * Leaves the code at 0 and the message empty, so getMessaggio returns "".
	 */
	public GestoreCifraException() {

	}

	public GestoreCifraException(int err, String det) {
		dettaglio = det;
		errornum = err;
		// Each known CFR code maps to a fixed text, and any other value, such as a compression
		// code, gets "Errore generico".
		switch (err) {
		case GestioneErrori.CFR_ESITONEGATIVO:
			msg = "Errore nella cifratura del file.";
			break;
		case GestioneErrori.CFR_INPUTERRATO:
			msg = "Impossibile accedere al file da cifrare.";
			break;
		case GestioneErrori.CFR_INPUTINESISTENTE:
			msg = "Impossibile accedere al file da cifrare: file non trovato.";
			break;
		case GestioneErrori.CFR_INPUTVUOTO:
			msg = "Impossibile accedere al file da cifrare: il file risulta vuoto.";
			break;
		case GestioneErrori.CFR_OUTPUTINESISTENTE:
			msg = "Errore nel salvataggio del file cifrato: file non trovato.";
			break;
		case GestioneErrori.CFR_OUTPUTVUOTO:
			msg = "Errore nel salvataggio del file firmato: il file risulta vuoto.";
			break;
		default:
			msg = "Errore generico";
		}

		// Every instance built with a code prints its text once on standard output at
		// construction.
		System.out.println(msg + " " + dettaglio);
	}

	public String getDettaglio() {
		return dettaglio;
	}

	public int getErrornum() {
		return errornum;
	}

	/**
	 * The constructors never pass a message to Exception, so getMessage returns null and this is
	 * the only source of the text.
	 */
	public String getMessaggio() {
		return msg;
	}

}
