/*
 * Defines error codes as negative numbers held in Strings, so they must be compared with equals
 * and parsed before any numeric use.
 */
package it.talvalix.rcp.chunkupload.model;

public class UploadError {
	
	public static final String ERRORE_ANNULLAMENTO  = "-1";
	public static final String ERRORE_UPLOAD        = "-2";
	public static final String ERRORE_CONNESSIONE   = "-3";
	public static final String ERRORE_AUTENTICAZIONE   = "-34";
	public static final String ERRORE_PERCORSO      = "-4";
	public static final String ERRORE_RISPOSTA_SERVER = "-5";
	public static final String UPLOAD_CANCELLATO = "-9";
	public static final String ERRORE_SERVER_IRRAGIUNGIBILE   = "-61";
	public static final String ERRORE_RISORSA_IRRAGIUNGIBILE   = "-62";

}
