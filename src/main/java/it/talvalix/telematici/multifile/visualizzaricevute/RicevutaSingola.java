package it.talvalix.telematici.multifile.visualizzaricevute;

import org.apache.commons.lang.StringUtils;

/**
 * Gestisce e controlla i campi per la ricerca della singola ricevuta cartacea
 * 
 *
 */
public class RicevutaSingola {

	private String fullFileName;
	private String codiceFiscale;
	private String protocollo;
	private String progressivoRicevuta;
	private String progressivoRecord;
	private String errorMessage;

	/**
	 * Shared by every required setter.
	 */
	private final static String errorEmpty = "ERRORE: Se si seleziona RICEVUTA SINGOLA e' obbligatorio compilare tutti i campi";

	/**
	 * Checks file, codice fiscale, protocollo and progressivo ricevuta in that order, and throws
	 * IllegalArgumentException at the first failure. progressivoRecord is not checked. Call this
	 * after the setters, since an unset field fails here.
	 */
	public void check() {
		if (!Controllo.isFile(fullFileName)) {
			throw new IllegalArgumentException("ERRORE: il file non esiste");
		}

		if (!Controllo.isValidCF(codiceFiscale)) {
			throw new IllegalArgumentException("ERRORE: il codice fiscale non e' corretto");
		}

		if (!Controllo.isValidProtocollo(protocollo)) {
			throw new IllegalArgumentException("ERRORE: il protocollo non e' corretto");
		}

		if (!Controllo.isValidProgressivo(progressivoRicevuta)) {
			throw new IllegalArgumentException("ERRORE: il progressivo ricevuta non e' corretto");
		}

	}

	public String getFullFileName() {
		return fullFileName;
	}

	/**
	 * Path/nomeFile del file di cui si vuole la RICEVUTA CARTACEA
	 */
	public void setFullFileName(String fullFileName) {
		// The setters reject only null or empty values; format checks are left to check().
		if (StringUtils.isEmpty(fullFileName)) {
			throw new IllegalArgumentException(errorEmpty);
		}
		this.fullFileName = fullFileName;
	}

	/**
	 * Codice Fiscale dell’utente che ha "`caricato"' il file di dati ridotto (token
	 * di accesso)
	 */
	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	public void setCodiceFiscale(String codiceFiscale) {
		if (StringUtils.isEmpty(codiceFiscale)) {
			throw new IllegalArgumentException(errorEmpty);
		}
		this.codiceFiscale = codiceFiscale;
	}

	/**
	 * Protocollo di invio numerico a 17 caratteri
	 */
	public String getProtocollo() {
		return protocollo;
	}

	public void setProtocollo(String protocollo) {
		if (StringUtils.isEmpty(protocollo)) {
			throw new IllegalArgumentException(errorEmpty);
		}
		this.protocollo = protocollo;
	}

	/**
	 * Progressivo Ricevuta
	 */
	public String getProgressivoRicevuta() {
		return progressivoRicevuta;
	}

	public void setProgressivoRicevuta(String progressivoRicevuta) {
		if (StringUtils.isEmpty(progressivoRicevuta)) {
			throw new IllegalArgumentException(errorEmpty);
		}
		this.progressivoRicevuta = progressivoRicevuta;
	}

	/**
	 * Indica il numero di linea/record di cui si vuole la RICEVUTA CARTACEA. E' un
	 * campo opzionale.
	 */
	public String getProgressivoRecord() {
		return progressivoRecord;
	}

	public void setProgressivoRecord(String progressivoRecord) {
		// Unlike the other setters, an empty value is accepted here, while null throws
		// NullPointerException from trim().
		this.progressivoRecord = progressivoRecord.trim();
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
