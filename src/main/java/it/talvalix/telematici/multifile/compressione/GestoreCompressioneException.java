package it.talvalix.telematici.multifile.compressione;

public class GestoreCompressioneException extends Exception {

	private static final long serialVersionUID = -1397477897503205165L;

	private String msg = "";
	private String dettaglio = "";
	private int errornum = 0;

	public GestoreCompressioneException() {

	}

	public GestoreCompressioneException(int err, String det) {
		dettaglio = det;
		errornum = err;
		switch (err) {

		case 100:
			msg = "Errore nella compressione del file.";
			break;
		case 101:
			msg = "Impossibile accedere al file da comprimere.";
			break;
		case 102:
			msg = "Impossibile accedere al file da comprimere: file non trovato.";
			break;
		case 103:
			msg = "Impossibile accedere al file da comprimere: il file risulta vuoto.";
			break;
		case 104:
			msg = "Impossibile accedere al file compresso: file non trovato.";
			break;
		case 105:
			msg = "Impossibile accedere al file compresso: il file risulta vuoto.";
			break;
		default:
			msg = "Errore generico";
		}

		System.out.println(msg + " " + dettaglio);
	}

	public String getDettaglio() {
		return dettaglio;
	}

	public int getErrornum() {
		return errornum;
	}

	public String getMessaggio() {
		return msg;
	}

}
