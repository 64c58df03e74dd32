/*
 * Sostituto (stand-in) della classe talvalix.V9TJU000.utility.GestioneIntestazioneXML della
 * libreria esterna dei controlli sui file XML delle forniture, che nessun registro distribuisce.
 * Scritto a partire dai chiamanti del progetto.
 */
package talvalix.V9TJU000.utility;

/**
 * Dati dell'elemento Intestazione del file XML di fornitura
 */
public class GestioneIntestazioneXML {

	private String codiceFornitura;
	private String codiceFiscaleFornitore;

	public GestioneIntestazioneXML(String codiceFornitura, String codiceFiscaleFornitore) {
		this.codiceFornitura = codiceFornitura;
		this.codiceFiscaleFornitore = codiceFiscaleFornitore;
	}

	public String getCodiceFornitura() {
		return codiceFornitura;
	}

	public String getCodiceFiscaleFornitore() {
		return codiceFiscaleFornitore;
	}
}
