/*
 * Splits one fixed-width record string into fields by character position and keeps the raw text
 * beside them.
 */
package it.talvalix.telematici.multifile.download;

public class RecordRQ {
	private String recordRQ_string;
	private String codiceFornitura;
	private String siglaFornitura;
	private String progressivo;
	private String protocollo;

	/**
	 * Needs at least 38 characters, or substring throws. Protocol is characters 0-16,
	 * codiceFornitura 27-31, siglaFornitura 27-29 and progressivo 32-37.
	 */
	public RecordRQ(String recordR_Q_String) {
		this.recordRQ_string = recordR_Q_String;
		this.codiceFornitura = this.recordRQ_string.substring(27, 32);
		this.siglaFornitura = this.recordRQ_string.substring(27, 30);
		this.progressivo = this.recordRQ_string.substring(32, 38);
		this.protocollo = this.recordRQ_string.substring(0, 17);
	}

	public String getRecordR_Q_string() {
		return recordRQ_string;
	}

	public String getCodiceFornitura() {
		return codiceFornitura;
	}

	/**
	 * The setters change only the parsed field, never the raw string.
	 */
	public void setCodiceFornitura(String codiceFornitura) {
		this.codiceFornitura = codiceFornitura;
	}

	public String getSiglaFornitura() {
		return siglaFornitura;
	}

	public void setSiglaFornitura(String siglaFornitura) {
		this.siglaFornitura = siglaFornitura;
	}

	public String getProtocollo() {
		return this.protocollo;
	}

	public void setProtocollo(String protocollo) {
		this.protocollo = protocollo;
	}

	public String getProgressivo() {
		return progressivo;
	}

	public void setProgressivo(String progressivo) {
		this.progressivo = progressivo;
	}

}
