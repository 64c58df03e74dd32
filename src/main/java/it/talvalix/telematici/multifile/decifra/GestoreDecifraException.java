package it.talvalix.telematici.multifile.decifra;

import it.talvalix.telematici.multifile.utility.GestioneErrori;

/**
 * Classe che gestisce le eccezioni relative alla gestione della decifra
 */
public class GestoreDecifraException extends Exception {

	private String msg = "";
	private String dettaglio = "";
	private int errornum = 0;

	/**
	 * Leaves msg and dettaglio empty and errornum at 0.
	 */
	public GestoreDecifraException() {
	}

	
	/**
	 * Costruttore con parametri
	 * 
	 * @param err
	 * @param det
	 */
	public GestoreDecifraException(int err, String det) {
		dettaglio = det;
		errornum = err;

		// There is no default branch, so a code not listed here leaves msg empty.
		switch (err) {
		case GestioneErrori.DCF_OPENFILEDECIFRA:
			msg = "Impossibile accedere al file da decifrare.";
			break;

		case GestioneErrori.DCF_DECIFRA:
			msg = "Errore durante la decifratura del file.";
			break;

		case GestioneErrori.DCF_SAVEDECIFRATO:
			msg = "Errore nel salvataggio del file decifrato.";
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
