/*
 * Picks a user-facing message from a WebErrors code when constructed. WebClientDownload builds one
 * just to read getMessaggio and wraps that text in a plain Exception.
 */
package it.talvalix.telematici.multifile.utility;

public class WebException extends Exception{

    private static final long serialVersionUID = 1L;

    /**
     * Every constructor path assigns it, so it is never empty after construction. The text is not
     * passed to super, so getMessage returns null and callers must use getMessaggio.
     */
    private String msg = "";

    /**
     * For example WEB_HTTPERROR_401 (7) selects the credentials message, while 0 or 8 falls to
     * "Errore generico".
     */
    public WebException(int err)
    {
    	switch(err)
    	{
    		// Used when no outcome came back from a transmission; the text asks the user to check
    		// the receipts section before sending again.
    		case WebErrors.WEB_INVIO:	msg = "Si è verificato un problema durante la trasmissione del file. \n" + 
    								"L'applicazione non ha avuto dal sistema la risposta relativa all'esito dell'invio."+ "\n\n" +
    								"Si consiglia, pertanto, di verificare l'effettivo esito dell'operazione accedendo alla sezione \n" +
    								"\"Ricevute\" del sito WEB dei Servizi Telematici al fine di controllare la corretta attribuzione \n" +
    								"del protocollo al file inviato.\n" +
    								"Se il file non risulta inviato procedere ad una nuova trasmissione dello stesso senza \neffettuare la procedura di autenticazione.";
    									break;
    		case WebErrors.WEB_FILEINVIO:	msg = "Errore nell'apertura del file da inviare.";
    									break;
    		case WebErrors.WEB_USERNOTVALID:	msg = "Utente non autorizzato, controllare la password.";
    									break;
    		case WebErrors.WEB_CONNECTION:	msg = "Problemi di connessione con il server.";
    									break;
    		case WebErrors.WEB_HOSTNOTFOUND:	msg = "Problemi nella risoluzione del nome del server.";
    									break;
    		case WebErrors.WEB_HTTPERROR:	msg = "Errore sul protocollo HTTP con il server.";
    									break;
    		case WebErrors.WEB_HTTPERROR_401:	msg = "Errore sul protocollo HTTP con il server (codice errore http: 401).\n" +
    											"L'errore potrebbe essere dovuto al fatto che le credenziali di autenticazione " +
    											"(sezione 2 della busta) inserite per accedere all'area dei servizi del sito non risultano corrette.\n";
    									break;
    		default:						msg = "Errore generico";
    	}
    }
    public String getMessaggio() { return msg; }
}
