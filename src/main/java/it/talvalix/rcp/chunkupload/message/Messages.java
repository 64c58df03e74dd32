/*
 * Holds the fixed Italian user-facing message texts as public constants. The private constructor
 * blocks instantiation, so callers read them only through the class name.
 */
package it.talvalix.rcp.chunkupload.message;

public class Messages {
	public static final String errore_annullamento    = "annullamento richiesto dal server;";
	
	public static final String errore_connessione     = "errore di connessione";
	
	public static final String errore_autenticazione  = "Errore di autenticazione (cod. 401).";
	
	public static final String errore_upload          = "Si è verificato un errore nell'invio del file";
	
	public static final String upload_cancellato      = "upload cancellato";
	
	public static final String errore_percorso        = "errore nel percorso del file";
	
	public static final String errore_risposta_server = "il server ha inviato una stringa invalida";
	
	/**
	 * Same text as errore_upload, so the displayed string alone cannot tell these two apart.
	 */
	public static final String errore_generico        = "Si è verificato un errore nell'invio del file";
	
	public static final String errore_server_irragiungibie = "Il server non è raggiungibile";
	
	public static final String errore_risorsa_irragiungibie = "La risorsa richiesta non è disponibile";
	
	
	private Messages() {
		
	}
}
