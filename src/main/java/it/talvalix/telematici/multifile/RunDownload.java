/*
 * Runs the download-request batch: it reads the configuration, collects the valid request files
 * from the requests folder, hands them to WebClientDownload, and logs a summary of the totals. The
 * command line supplies the password and PIN, while the Swing entry point receives a ready WebUser
 * and a text area for the logger. avvia fixes the order: configuration and parameter checks, then
 * listing, then sending. sendRequest relies on listaDownload having been filled first.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.download.DocumentToBeSentDownload;
import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.WebClientDownload;

import java.io.File;
import java.util.Vector;

import javax.swing.JTextArea;

import org.apache.commons.lang.StringUtils;

/**
 * Classe di avvio procedura di download
 */
public class RunDownload {

	private int TotFileRichiestaSuccess = 0;
	private int TotFileRichiestaNoSuccess = 0;
	private int TotFileTrovati = 0;
	private int totFileNonElaborati = 0;
	private int totFileElaborati = 0;
	private Vector<String> listaDownload;
	private DownloadConfig downloadConfig;
	private WebUser webUser;
	private LogUtil logger = null;
	
	public LogUtil getLogger() {
		return logger;
	}

	public static void main(String[] args){

		// Both the password (args[0]) and the PIN (args[1]) are required; when either is missing
		// the program exits with status 0.
		if (args.length < 2) { 
			System.out.println("Comando incompleto: parametri assenti");
			System.exit(0);
		}

		RunDownload runDownload = new RunDownload();

		try{
			runDownload.logger = new LogUtil();
			runDownload.webUser = new WebUser();

			runDownload.webUser.setPassword(args[0]);
			runDownload.webUser.setPinCode(args[1]);

			runDownload.avvia();

		} catch (Throwable th) {
			// The logger can still be null if creating the LogUtil itself failed.
			if (runDownload.logger != null)
				runDownload.logger.log(th.getMessage());
			th.printStackTrace(System.out);
			System.exit(1);
		}
	}

	public void avvia(WebUser webUser, JTextArea area) {

		try {
			logger = new LogUtil(area);
			this.webUser = webUser;

			/* Avvio il programma */
			avvia();
		} catch (Exception e) {
			// Errors are written only to the log file and are not rethrown, so the interactive
			// caller gets no exception.
			e.printStackTrace(logger.getFileLog());	
		}

	}

	public void avvia() throws Exception {

		/**
		 * Carico il file di configurazione
		 */
		try {
			downloadConfig = new DownloadConfig();
		} catch (Exception e) {
			logger.log("PROCEDURA DI DOWNLOAD INTERROTTA:");
			logger.log("Il file di configurazione non esiste o e' vuoto o non risulta leggibile.");
			logger.logln(e.getMessage());
			throw e;
		}

		Service service = new Service();

		logger.writeTitle(service);
		logger.writeVersionOSandJRE();

		// When the parameter check fails, the run ends here without an error, before any listing
		// or request.
		if( !downloadConfig.isCorrectParameters(logger) )
			return;

		/**
		 * scrivo sul file log file configurazione
		 */
		downloadConfig.logParam(logger);

		/**
		 * creo la lista di file di richiesta in base ai file presenti nella cartella <richiesta download>
		 */
		try{
			doListaDownloadFromDir();
		} catch (Throwable e) {
			logger.log("Errore nel comporre la lista dei file da scaricare");
			throw e;
		}

		/**
		 * Invia le richieste di download 
		 */
		try{
			sendRequest();
		} catch (Throwable th) {
			logger.logln("Errore nella fase di download.");
			logger.logln(th.toString());
			throw th;
		}
	}

	public void sendRequest() throws Exception{

	  	webUser.setName(downloadConfig.getUserName());

  		// vedo se l'utente sta richiedendo come incaricato
		boolean isIncaricato = !StringUtils.isEmpty(downloadConfig.getCodFiscIncaricante());
		
		// When webUser.isPF() is true, a configured incaricante fiscal code is required; without
		// it the run stops before any request is built.
		if (webUser.isPF() && !isIncaricato) {
			throw new IllegalArgumentException("Indicare il codice fiscale ed il progressivo sede del soggetto dal quale si e' stati incaricati per la trasmissione.");
		}

		logger.logNow("\nINIZIO OPERAZIONE");

		/**
		 * Creo l'oggetto Webclient che invia le richieste di download
		 */
		
		WebClientDownload webClient = new WebClientDownload( listaDownload, downloadConfig, Constant.URL_DOWNLOAD, webUser ,logger);

		// The totals are read straight after construction, with no other call on webClient.
		logger.logNow("\nFINE OPERAZIONE");

		TotFileRichiestaSuccess = webClient.getTotOk();
		TotFileRichiestaNoSuccess = webClient.getTotNotOk();	    
		showRiepilogoDownload();
	}

	/**
	* Metodo per la gestione di tutti i file nella cartella dei files da richiedere
	*/
	private void doListaDownloadFromDir(){

		File dir = new File(downloadConfig.getRichiesteDownloadDirPath());
		String pathFileNameSel = new String();

		String files[];

		files = dir.list();

		listaDownload = new Vector<>();

		// Counts every entry, subdirectories included, so the number found can exceed the
		// elaborated and non-elaborated counts added together.
		TotFileTrovati = files.length;

		logger.logln("\nLISTA FILE DI RICHIESTA :  " );
		for ( int i=0; i<files.length; i++) {
			// The requests folder path must end with a separator, because it is joined directly
			// with each name.
			pathFileNameSel = downloadConfig.getRichiesteDownloadDirPath() +files[i];
			File f = new File( pathFileNameSel );
			if( f.isFile() ) {

				// Files that fail DocumentToBeSentDownload.isValid are only counted; they are
				// neither logged nor sent.
				if (DocumentToBeSentDownload.isValid(pathFileNameSel)) {
					logger.log( "\n - " + pathFileNameSel );
					listaDownload.addElement( pathFileNameSel );
					totFileElaborati ++;
				}
				else {
					totFileNonElaborati++;
				}
				
			}
		}

		logger.logln("\nTOTALE FILE DI RICHIESTA:  " +listaDownload.size());

		return ; 
	}

	private void showRiepilogoDownload( ){

		// funzione che visualizza il riepilogo delle richieste di download

		String testo = new String(); 
		String totapp = "";
		// Each count is right-aligned in a 20-character field by taking 20 minus its length in
		// spaces from s; for example, 123 gets 17 spaces. An int has at most 11 characters, so the
		// substring end never goes negative.
		final int x = 20;
		final String s = "                                                                            ";

		testo += "\n         RIEPILOGO DELLE RICHIESTE DI DOWNLOAD\n\n";
		totapp = TotFileTrovati + "";
		testo += "   Totale file trovati nella cartella     : "+ s.substring(0, x-totapp.length())+ TotFileTrovati +"\n";
		testo += "     \n";

		totapp = totFileNonElaborati + "";
		testo += "   Totale file non elaborati              : "+ s.substring(0, x-totapp.length()) + totFileNonElaborati + "\n";

		totapp = totFileElaborati + "";
		testo += "   Totale file elaborati                  : "+ s.substring(0, x-totapp.length()) + totFileElaborati + "\n";
		testo += "      di cui "+ "\n";

		totapp = TotFileRichiestaNoSuccess + "";
		testo += "   Totale file con esito negativo         : "+ s.substring(0, x-totapp.length())+ TotFileRichiestaNoSuccess +"\n";

		totapp = TotFileRichiestaSuccess + "";
		testo += "   Totale file con esito positivo         : "+ s.substring(0, x-totapp.length())+ TotFileRichiestaSuccess +"\n";

		this.logger.logPrintln(testo);

		return;
	}
}
