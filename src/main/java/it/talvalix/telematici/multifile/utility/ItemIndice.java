/*
 * Plain data holder for one index entry, which Gson fills and writes back in Indice, so each field
 * name matches a JSON key in the index file.
 */
package it.talvalix.telematici.multifile.utility;

public class ItemIndice {

	private String codiceFornitura;
	private String dataPubblicazione;
	private String oraPubblicazione;
	private String[] link;
	/**
	 * Dotted numeric version such as 1.2.3; Indice compares it part by part and also turns it into
	 * an integer by removing the dots, so 1.2.3 becomes 123.
	 */
	private String versione;
	private String dataVersione;

	public String getCodiceFornitura() {
		return codiceFornitura;
	}

	public void setCodiceFornitura(String codiceFornitura) {
		this.codiceFornitura = codiceFornitura;
	}

	public String getDataPubblicazione() {
		return dataPubblicazione;
	}

	public void setDataPubblicazione(String dataPubblicazione) {
		this.dataPubblicazione = dataPubblicazione;
	}

	public String getOraPubblicazione() {
		return oraPubblicazione;
	}

	public void setOraPubblicazione(String oraPubblicazione) {
		this.oraPubblicazione = oraPubblicazione;
	}

	public String[] getLink() {
		return link;
	}

	public void setLink(String[] link) {
		this.link = link;
	}

	public String getVersione() {
		return versione;
	}

	public void setVersione(String versione) {
		this.versione = versione;
	}

	public String getDataVersione() {
		return dataVersione;
	}

	public void setDataVersione(String dataVersione) {
		this.dataVersione = dataVersione;
	}

}
