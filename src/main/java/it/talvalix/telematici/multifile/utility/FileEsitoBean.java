/*
 * Holds the string fields of a processing outcome record with getters and setters. Three getters
 * pad their field to a fixed width and store the padded value back, so repeated calls give the
 * same result. The file progressive number is padded to 4 characters and the outcome code to 3,
 * both with leading zeros, and the input file name to 100 with trailing spaces. Every field starts
 * as an empty string.
 */
package it.talvalix.telematici.multifile.utility;

public class FileEsitoBean {

	private String progressivoFile = "";
	private String idRegistrazioneSID= "";
	private String codiceTrasmissione= "";
	private String inizioElaborazione= "";
	private String fineElaborazione= "";
	private String tipoElaborazione= "";
	private String codiceDocumento= "";
	private String esitoElaborazione= "";
	private String nomeFileInput= "";
	private String dataControllo= "";
	private String versioneControllo= "";
	private String dataApplicazione= "";
	private String versioneApplicazione= "";
	/**
	 * Source of leading zeros for padding; its 18 characters are more than any width used here.
	 */
	private String rigaZeri = "000000000000000000";
	private String pathEsito = "";

	public FileEsitoBean() {
	}

	public String getIdRegistrazioneSID() {
		return idRegistrazioneSID;
	}

	public void setIdRegistrazioneSID(String idRegistrazioneSID) {
		this.idRegistrazioneSID = idRegistrazioneSID;
	}

	public String getCodiceTrasmissione() {
		return codiceTrasmissione;
	}

	public void setCodiceTrasmissione(String codiceTrasmissione) {
		this.codiceTrasmissione = codiceTrasmissione;
	}

	public String getProgressivoFile() {
		// controllo formattazione a 4 posizioni
		if (progressivoFile.trim().length() < 4 ) {
			// Example: "7" becomes "0007" and "" becomes "0000"; a value of 4 or more characters
			// is returned unchanged.
			progressivoFile = rigaZeri.substring(0, 4 - progressivoFile.length()) + progressivoFile;
		}
		return progressivoFile;
	}

	public void setProgressivoFile(String progressivoFile) {
		this.progressivoFile = progressivoFile;
	}

	public String getTipoElaborazione() {
		return tipoElaborazione;
	}

	public void setTipoElaborazione(String tipoElaborazione) {
		this.tipoElaborazione = tipoElaborazione;
	}

	public String getCodiceDocumento() {
		return codiceDocumento;
	}

	public void setCodiceDocumento(String codiceDocumento) {
		this.codiceDocumento = codiceDocumento;
	}
	 
	public String getEsitoElaborazione() {
		// controllo formattazione a 3 posizioni
		if (esitoElaborazione.trim().length() < 3) {
			// Example: "12" becomes "012", and "" becomes "000".
			esitoElaborazione = rigaZeri.substring(0, 3 - esitoElaborazione.length()) + esitoElaborazione;
		}
		return esitoElaborazione;
	}

	public void setEsitoElaborazione(String esitoElaborazione) {
		this.esitoElaborazione = esitoElaborazione;
	}

	public String getNomeFileInput() {
		// formattazione a 100 posizioni
		String nomeFileInput = this.nomeFileInput;
		// Example: a 30-character name gets 70 spaces; a name of 100 characters or more gets none
		// and is not cut.
		this.nomeFileInput = nomeFileInput + calcolaSpazi(100, this.nomeFileInput.length());
		return this.nomeFileInput;
	}

	public void setNomeFileInput(String nomeFileInput) {
		this.nomeFileInput = nomeFileInput;
	}

	public String getDataControllo() {
		return dataControllo;
	}

	public void setDataControllo(String dataControllo) {
		this.dataControllo = dataControllo;
	}

	public String getVersioneControllo() {
		return versioneControllo;
	}

	public void setVersioneControllo(String versioneControllo) {
		this.versioneControllo = versioneControllo;
	}

	public String getDataApplicazione() {
		return dataApplicazione;
	}

	public void setDataApplicazione(String dataApplicazione) {
		this.dataApplicazione = dataApplicazione;
	}

	public String getVersioneApplicazione() {
		return versioneApplicazione;
	}

	public void setVersioneApplicazione(String versioneApplicazione) {
		this.versioneApplicazione = versioneApplicazione;
	}

	public String getInizioElaborazione() {
		return inizioElaborazione;
	}

	public void setInizioElaborazione(String inizioElaborazione) {
		this.inizioElaborazione = inizioElaborazione;
	}

	public String getFineElaborazione() {
		return fineElaborazione;
	}

	public void setFineElaborazione(String fineElaborazione) {
		this.fineElaborazione = fineElaborazione;
	}
	
	public String getPathEsito() {
		return pathEsito;
	}

	public void setPathEsito(String pathEsito) {
		this.pathEsito = pathEsito;
	}
	
	/**
	 * Returns lenTot minus len spaces, or an empty string when len is already at least lenTot.
	 */
	private String calcolaSpazi(int lenTot, int len) {
		String spazi = "";

		for (int i = len; i < lenTot; i++) {
			spazi += " ";
		}

		return spazi;
	}
}
