/*
 * Data holder for one operation's outcome, filled by Elaborazione.writeEsito and turned into JSON
 * by a default Gson instance. Gson reads the private fields directly, so the field names are the
 * JSON keys and renaming one changes the traced output. With the default settings, fields left
 * null are omitted from the JSON.
 */
package it.talvalix.telematici.multifile.utility;

public class Esito {
	/**
	 * Filled from Elaborazione's tipo; its value decides which of the optional fields below get
	 * set.
	 */
	private String tipoOperazione;
	private String resultCode;
	/**
	 * Both dates arrive already formatted as ddMMyyyyHHmmss strings, e.g. 05032024143000, or null
	 * when start or end was not called.
	 */
	private String startDate;
	private String endDate;
	private String codFornitura;
	private String fileName;
	private String versioneApplicazione;
	/**
	 * Set only for INVIO operations.
	 */
	private String protocollo;
	/**
	 * This pair is set only for AUTENTICA, FIRMA and APRI RICEVUTE.
	 */
	private String inizioValiditaCertificato;
	private String fineValiditaCertificato;
	/**
	 * This pair is set only for VISUALIZZA RICEVUTE.
	 */
	private String nomePDF;
	private String tipoRicevuta;
		
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getCodFornitura() {
		return codFornitura;
	}
	public void setCodFornitura(String codFornitura) {
		this.codFornitura = codFornitura;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getVersioneApplicazione() {
		return versioneApplicazione;
	}
	public void setVersioneApplicazione(String versioneApplicazione) {
		this.versioneApplicazione = versioneApplicazione;
	}
	public String getTipoOperazione()
	{
		return(this.tipoOperazione);
	}
	public void setTipoOperazione(String tipo)
	{
		this.tipoOperazione = tipo;
	} // end method
	public String getProtocollo()
	{
		return(this.protocollo);
	}
	public void setProtocollo(String protocollo)
	{
		this.protocollo = protocollo;
	} // end method
	// metodi get e set per avere e settare data di inizio
	// e fine validita' del certificato di firma
	public String getInizioValiditaCertificato()
	{
		return(this.inizioValiditaCertificato);
	}
	public void setInizioValiditaCertificato(String inizioValiditaCertificato)
	{
		this.inizioValiditaCertificato = inizioValiditaCertificato;
	} // end method
	public String getFineValiditaCertificato()
	{
		return(this.fineValiditaCertificato);
	}
	public void setFineValiditaCertificato(String fineValiditaCertificato)
	{
		this.fineValiditaCertificato = fineValiditaCertificato;
	} // end method
	
	public String getNomePDF() {
		return nomePDF;
	}
	
	public void setNomePDF(String nomePDF) {
		this.nomePDF = nomePDF;
	}
	
	public String getTipoRicevuta(){
		return tipoRicevuta;
	}
	
	public void setTipoRicevuta(String tipoRicevuta){
		this.tipoRicevuta = tipoRicevuta;
	}

} // end class Esito
