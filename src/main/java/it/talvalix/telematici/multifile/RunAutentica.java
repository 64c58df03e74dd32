/*
 * Runs the authentication batch, either from the command line or from a Swing text area: it loads
 * the configuration, checks the signing environment and certificate, lists the files in the
 * to-authenticate folder, and sends each one through signing, compression, header prefixing,
 * encryption, a size check and a final header. Accepted file paths are kept in HTItem between the
 * listing phase and the processing phase, and the per-run counters fill the closing summary. Both
 * public entry points set the password and the logger, then call the private avvia, which fixes
 * the order of the phases. initAutentica must run before doGestione because it stores the fiscal
 * code that each signature uses.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.autentica.AutenticaConfig;
import it.talvalix.telematici.multifile.autentica.DocumentToBeAuthenticated;
import it.talvalix.telematici.multifile.cifra.GestoreCifra;
import it.talvalix.telematici.multifile.cifra.GestoreCifraException;
import it.talvalix.telematici.multifile.compressione.GestoreCompressione;
import it.talvalix.telematici.multifile.compressione.GestoreCompressioneException;
import it.talvalix.telematici.multifile.firma.GestoreFirma;
import it.talvalix.telematici.multifile.firma.GestoreFirmaException;
import it.talvalix.telematici.multifile.utility.Certificate;
import it.talvalix.telematici.multifile.utility.DateUtil;
import it.talvalix.telematici.multifile.utility.Dialog;
import it.talvalix.telematici.multifile.utility.Elaborazione;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.ScriviHeader;
import it.talvalix.telematici.multifile.utility.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;

/**
 * Classe di avvio procedura di autenticazione
 */
public class RunAutentica {

	/**
	 * Keys are the full paths of the files that passed extraction and validation in
	 * doListaAutenticaFromDir. doGestione reads only the keys, in the Hashtable's enumeration
	 * order, so files are not processed in folder order.
	 */
	private Hashtable<String, String> HTItem = new Hashtable<String, String>();
	private Hashtable<String, String> HTResult = new Hashtable<String, String>();

	/**
	 * variabili
	 */
	private int TotFileElaborati = 0;
	/**
	 * Counts regular files discarded during listing because building, extracting or verifying
	 * their document threw.
	 */
	private int TotFileNonControllati = 0;
	private int TotFileOK = 0;
	private int TotFileNOK = 0;
	/**
	 * Number of regular files seen in the source folder. Subdirectories are excluded, so it can be
	 * lower than the entry count checked against the 400 limit.
	 */
	private int TotFilePresenti = 0;
    /**
     * Fiscal code read from the configured signing certificate by initAutentica and passed to
     * every GestoreFirma in doGestione; it stays empty until then.
     */
    private String CFCert = "";
	
    private String password = "";
    private LogUtil logger = null; 	// system out, file output e jtextarea
    private Service service;
    private AutenticaConfig autConf;
    private Certificate certificate;
    
    public LogUtil getLogger() {
		return logger;
	}
	/**
	 * @param args
	 */
	public static void main(String[] args) { 
		
		try { 
			
			RunAutentica runAutentica = new RunAutentica();
			
			/* parametri programma */
			if (args.length < 1) { 
				// Exits with status 1 when no password argument is given; only args[0] is read.
				System.out.println("Assenza della password nella bat di lancio della procedura"); 
				System.exit(1);
			}

			runAutentica.password = args[0];

			if (runAutentica.password.equals("")) {
				System.out.println("Assenza della password nella bat di lancio della procedura");
				System.exit(1);
			}

			// true marks batch mode, which keeps the default logger and skips the
			// expired-certificate warning and dialog.
			runAutentica.avvia(true);
		} catch (Exception e){
			// stampo su console l'eventuale errore inatteso
			e.printStackTrace(System.out);
			System.exit(1);
		}
	}

	/**
	 * Avvia la procedura.
	 * @throws Exception 
	 */
	public void avvia(String pwd, JTextArea area) throws Exception {
		// The password is stored before anything else because the private avvia builds the
		// certificate and signing objects from it.
		password = pwd;
		
		try {
			// Because the logger is already set here, the private avvia keeps this text-area
			// logger instead of creating its default one.
			logger = new LogUtil(area);
			avvia(false);
		} catch (Exception e) {
			// salvo nel file Log l'eventuale errore inatteso
			e.printStackTrace(logger.getFileLog());
			// Rethrown after the stack trace is saved, so the interactive caller can react; the
			// private avvia has usually logged the message already.
			throw e;
		}
	}
	
	/**
	 * Avvia la procedura. 
	 * @param isBatch Indica se attivato da riga di comando
	 * @throws Exception 
	 */	
	private void avvia(boolean isBatch) throws Exception {

		Application app = Application.getInstance();
		
		/**
		 * logger usato in caso di riga di comando.
		 */
		if (logger == null)
			logger = new LogUtil();
		
		/**
		 * Carico il file di configurazione
		 */
		try {
			autConf = new AutenticaConfig();
		} catch (Exception e) {
			logger.log("PROCEDURA DI AUTENTICAZIONE INTERROTTA:");
			logger.log("Errore nella lettura del file di configurazione.");
			logger.log(e.getMessage());
			e.printStackTrace(logger.getFileLog());
			throw e;
		}

		service = new Service();

		/**
		 * Scrivo sul file di log le condizioni corrette di partenza 
		 */
		logger.writeTitle(service);
		try {
			// A false result from checkEnvironment is turned into an exception, so it and a thrown
			// error share the same log-and-rethrow handling.
			if (!initAutentica()) {
				throw new Exception("Errore nella verifica dei certificati");
			}
		} catch (Exception e) {
			logger.log("PROCEDURA DI AUTENTICAZIONE INTERROTTA:");
			logger.log(e.getMessage());
			e.printStackTrace(logger.getFileLog());
			throw e;
		}

		logger.writeVersionOSandJRE();
		autConf.logParam(logger);
        
		//Verifica la data di scadenza del certificato con la data attuale
        certificate = new Certificate(autConf.getCertifDirPath(),password);
		certificate.writeValidityRange(logger);
		// An expired certificate only warns and never stops the run. In batch mode even the
		// warning is skipped, although writeValidityRange has already logged the dates.
		if(!isBatch && !certificate.isWithinRange()) { 
			logger.logln("\nAVVISO: Il certificato di firma risulta scaduto.");
			// Messaggio solo in caso di programma interattivo (no riga di comando)
			Dialog.show(DateUtil.getDateForDisplay(certificate.getEndValidity()));
		}

		/**
        *  Inizializzazione delle Hastable di trattamento
        */
		HTItem.clear();
		/**
		 * Hastable che conterrà i risultati del trattamento
		 */
		HTResult.clear();

        /*
         * Comincio la fase di gestione
         */
		logger.logNow("\nINIZIO OPERAZIONE DI AUTENTICAZIONE");

		try {
			// A failure here is logged without a stack trace and aborts the run before any file is
			// signed.
			doListaAutenticaFromDir();
		} catch (Exception e) {
			logger.logln("PROCEDURA DI AUTENTICAZIONE INTERROTTA: ");
			logger.logln("Errore nel comporre la lista dei file da autenticare.");
			logger.logln(e.getMessage());
			throw e;
		}

		/*
		 * Fase Gestione
		 */
		try {
			doGestione(service);
		} catch (Exception e) {
			logger.log("PROCEDURA DI AUTENTICAZIONE INTERROTTA:");
			logger.log("Errore nella fase elaborativa");
			logger.logln(e.getMessage());
			e.printStackTrace(logger.getFileLog());
			throw e;
		}
		logger.logNow("FINE OPERAZIONE");

		// cancellazione direttori temporanei di lavoro
		try {
			// Reached only when every phase returned normally; after an exception the temporary
			// copies stay in the temp folder. Cleanup errors are ignored.
			FileUtils.cleanDirectory(new File(app.getTempProgPath()));
		} catch (IOException e) {
			// errore nella pulizia ignorato
		}
	}

	/*********************************************************************
	*
	* Fase Gestione
	* -------------------
	* Firma, compressione, cifratura e scrittura dell'header di ogni file
	*/


	private void doGestione(Service service) throws Exception {
		String pathFileNameOrig = null;

		Enumeration<String> key = HTItem.keys();

		// OK and NOK are reset for each run, while TotFileElaborati is set after the loop from
		// HTItem.size().
		TotFileOK = 0;
		TotFileNOK = 0;

		// One Trace per run, keyed by the logger's timestamp, collects the outcome record written
		// for each file in the finally block.
		Trace trace = new Trace(autConf.getEsitiDirPath(), logger.getTimeStamp());

		while ( key.hasMoreElements() ) {

			pathFileNameOrig = key.nextElement();
			
			// The two-second pause runs outside the try, so an InterruptedException here leaves
			// doGestione without writing an outcome for this file.
			Thread.sleep(2000);

			logger.logln("\nElaborazione file: " + pathFileNameOrig);

			// Elaborazione times the file and holds its result code. end and writeEsito in the
			// finally block record the outcome whether the file succeeds or fails.
			Elaborazione elab = new Elaborazione(service);
			elab.setTipo("AUTENTICA");
			elab.start();
			try {
				/**
				 * Carico il DocumentToBeAuthenticated con le proprietà del file da lavorare
				 */
				DocumentToBeAuthenticated doc = new DocumentToBeAuthenticated(pathFileNameOrig, autConf);

				elab.setFileName(doc.getName());
				
	            /*
				 * Firma del file da trattare
				 */
				GestoreFirma gFirma = new GestoreFirma(autConf.getCertifDirPath(), password, 2, logger);

                // Imposto il codice fiscale
				gFirma.setCfFirma(getCFCert());

				// Imposto la versione dell'applicativo
				gFirma.setVersioneApp(service.getVersione());

				// Already-signed files skip signing, and their validity dates and signer fiscal
				// code come from the certificate embedded in the file. Unsigned files are signed
				// from the working copy into the signed path and get a blank signer code.
				if ( !doc.isSigned() ) {
					gFirma.firma(doc.getPathFileNameCopy(), doc.getPathFileNameSigned());
					gFirma.setCfSigner("");
					gFirma.setFileFirmato(false);
					elab.setInizioValiditaCertificato(DateUtil.getDateForDisplay(certificate.getStartValidity()));
					elab.setFineValiditaCertificato(DateUtil.getDateForDisplay(certificate.getEndValidity()));


				} else {
					Certificate certificateFromFile = new Certificate(doc.getCertificate());

					elab.setInizioValiditaCertificato(DateUtil.getDateForDisplay(certificateFromFile.getStartValidity()));
					elab.setFineValiditaCertificato(DateUtil.getDateForDisplay(certificateFromFile.getEndValidity()));

					if (!certificateFromFile.isWithinRange()) { 
						logger.logln("AVVISO: Il certificato di firma risulta scaduto." );
					}
					gFirma.setCfSigner(certificateFromFile.getCFSignerFromCertFile());
					gFirma.setFileFirmato(true);	
				}


				/*
				 *  Imposto i dati dell'header
				 */
				String datiHeader = "";
					// The header data is built from the unsigned path after the signing flags are
					// set. A blank result aborts this file through the generic Exception handler.
					gFirma.setPathFileName( doc.getPathFileNameUnsigned() );
					datiHeader = gFirma.impostaDati();
					
					if (datiHeader.trim().equals("")) {
						throw new Exception("Errore nella impostazione dei dati della testata");
					}

					/*
				 * Compressione
				 */
				GestoreCompressione gCompressione = new GestoreCompressione(logger);

				// The steps must keep this order: the signed file is compressed, the header is
				// prefixed to the compressed output, and that combined file is what gets
				// encrypted.
				gCompressione.comprimi(doc.getPathFileNameSigned(), doc.getPathFileNameCompressed());

				/**
				 * aggiungo l'header al file compresso
				 */
				addHeader(datiHeader, doc.getPathFileNameCompressed(), doc.getPathFileNameCompressedHeader());


				/*
				 * Cifratura
				 */
				GestoreCifra gCifra = new GestoreCifra(logger);
				gCifra.cifra(doc.getPathFileNameCompressedHeader(), doc.getPathFileNameEncrypted());
			 
				/*
				 * Preparazione al trasferimento
				 */

				/* 
				 * Verifica le dimensioni del file da inviare 
				 */
				if (doc.getCodiceFornitura().equals("SUC13")) {
					// 41943040 is 40 * 1024 * 1024 bytes, matching the 40 MB in the message. The
					// limit is checked on the encrypted file before its final header is added.
					long dimFileMax = 41943040;
					if (new File(doc.getPathFileNameEncrypted()).length()> dimFileMax) { 
						throw new Exception("Attenzione: il file non può essere trasmesso perché ha dimensione superiore a 40 MB.");
					}
				}
				else {
					// 5242880 is 5 * 1024 * 1024 bytes, the limit for every supply code other than
					// SUC13.
					long dimFileMax = 5242880;

					if (new File(doc.getPathFileNameEncrypted()).length()> dimFileMax) { 
						throw new Exception("Attenzione: il file non può essere trasmesso perché ha dimensione superiore a 5 MB.");
					}
				}

				/**
				 * Scrivo l'header al file cifrato
				 */

				ScriviHeader sHeader = new ScriviHeader();
				// Adds the final header carrying the supply code to the encrypted file. Only after
				// this step succeeds is the file counted as OK with result code 00.
				sHeader.scriviHeaderNew(doc.getPathFileNameEncrypted(), doc.getCodiceFornitura(), doc.getPathFileNameEncryptedHeader());

				TotFileOK ++;
				elab.setResultCode("00");

			}catch(GestoreFirmaException GFirmaExc){
				TotFileNOK ++;
				logger.log("     GENERATA ECCEZIONE NEL PROCESSO DI FIRMA\n " + GFirmaExc.getMessaggio());
				logger.logNow("-->> FINE FIRMA <<-- ");
				elab.setResultCode(GFirmaExc.getErrornum() + "");


			} catch(GestoreCifraException GCifraExc){
				TotFileNOK ++;
				logger.log("     GENERATA ECCEZIONE NEL PROCESSO DI CIFRA\n " + GCifraExc.getMessaggio()) ;
				logger.logNow("-->> FINE CIFRA <<-- ");
				elab.setResultCode(GCifraExc.getErrornum() + "");

			} catch(GestoreCompressioneException GComprExc){
				TotFileNOK ++;
				logger.log("     GENERATA ECCEZIONE NEL PROCESSO DI COMPRESSIONE\n " + GComprExc.getMessaggio()) ;
				logger.logNow("-->> FINE COMPRESSIONE <<-- ");
				elab.setResultCode(GComprExc.getErrornum() + "");

			}catch(Exception Exc){
	        	TotFileNOK ++;
	        	logger.log("     GENERATA ECCEZIONE NEL PROCESSO DI PREDISPOSIZIONE\n " + Exc.getMessage()) ;
	        	// The generic case records the exception's toString, which is its class name plus
	        	// its message, rather than a numeric code.
	        	elab.setResultCode(Exc + "");

			}catch(Throwable th){
	        	TotFileNOK ++;
	        	logger.log("     GENERATA ECCEZIONE \n " + th.getMessage()) ;
	        	elab.setResultCode("99");

			} finally {
				elab.end(); 
				elab.writeEsito(trace);
			}

		}

		// Counts every listed file whatever its outcome, so when the loop completes it equals
		// TotFileOK + TotFileNOK.
		TotFileElaborati = HTItem.size(); 
		showRiepilogo();

	}

	/**
	* Metodo per la gestione di tutti i file nella cartella da autenticare
	 * @throws Exception 
	*/
	private void doListaAutenticaFromDir() throws Exception {

		String fileAut = new String();
		TotFilePresenti = 0;
		String filePathNameSel = new String();
		String filePathNameSelTmp = new String();

		// Configured directory paths are joined directly with file names, so they must end with a
		// path separator.
		File dir = new File( autConf.getDaAutenticareDirPath() );
		if(!dir.isDirectory()){
			throw new Exception("Il percorso dei file da autenticare <<" + autConf.getDaAutenticareDirPath() +">> non e' corretto.");
		}

		String files[] = dir.list();

		// An empty folder is only logged; the run continues and processes zero files.
		if(files.length == 0){ //cartella vuota. Salvo nel LOG
			logger.log("PROCEDURA DI GENERAZIONE RICEVUTE IN PDF INTERROTTA: " +
					"Errore nel comporre la lista dei file di ricevuta da trasformare in PDF.\n" +
					"La cartella contenente i file di ricevuta da generare in PDF è' vuota :" + autConf.getDaAutenticareDirPath());
		}

		dir = new File( autConf.getAutenticatiDirPath() );
		if(!dir.isDirectory()){
			throw new Exception("Il percorso dei file autenticati <<" + autConf.getAutenticatiDirPath() +">> non e' corretto.");
		}

		// The 400 limit is checked against every entry, subdirectories included, before any copy
		// is made; for example, 350 files plus 60 folders is rejected.
		if(files.length > 400){
			String msg = "";
			msg = "\nCartella contenente " + files.length + " file da autenticare : <" + autConf.getDaAutenticareDirPath() + ">";			
			msg += "Non e' possibile autenticare piu' di 400 file";
			throw new Exception(msg);
		}

		int h = 0;

		Application app = Application.getInstance();

		TotFileNonControllati = 0;
		for ( int i=0; i<files.length; i++ ) {
			filePathNameSel = autConf.getDaAutenticareDirPath() + files[ i ];
			filePathNameSelTmp = app.getTempProgPath() + files[ i ];
			File f = new File( filePathNameSel );
			if( f.isFile() ) {
				h++;
				System.out.println( "\n\n FILE DA PREDISPORRE: (" + h + "):  " + filePathNameSel );

				// Each regular file is first copied into the temp folder under the same name;
				// creaTemp returns true even when the copy fails.
				if (!creaTemp(filePathNameSel, filePathNameSelTmp)) {
					continue;
					
				}
				
				try {
					
					/**
					 * Carico il DocumentToBeAuthenticated con le proprietà del file da lavorare
					 */
					DocumentToBeAuthenticated doc = new DocumentToBeAuthenticated(filePathNameSel, autConf);
 
					//estraggo il codice fornitura
					doc.extractCodiceFornitura();
					
					//verifico validità documento
					doc.verifyValidy();
					
					// A file is queued only when both supply-code extraction and the validity
					// check succeed. doGestione rebuilds the document from the same path.
					HTItem.put(filePathNameSel, fileAut);
						
				} catch (Exception e){
					logger.logln( "\nfile scartato " + filePathNameSel );
					logger.logln( e.getMessage() );
					TotFileNonControllati ++;					
				}

			}
			try {
		        // A short pause after each entry; an interruption is ignored and the loop
		        // continues.
		        Thread.sleep(10);
		     } 
			catch (InterruptedException ie) {
		     }  
		}

		TotFilePresenti = h;

	}

	/**
	 * Visualizza il testo riepilogativo
	 */
	private void showRiepilogo() {

		String testo = new String();
		testo += "\n         Elenco dei file elaborati\n\n";
		testo += "   Totale file trovati nella cartella : " + TotFilePresenti + "\n";
		testo += "   Totale file non elaborati          : " + TotFileNonControllati + "\n";
		testo += "   Totale file elaborati              : " + TotFileElaborati +"\n\n";
        testo += "                     di cui             \n\n";
        testo += "   Totale file elaborati con esito positivo     : " + TotFileOK + "\n";
        testo += "   Totale file elaborati con esito negativo     : " + TotFileNOK + "\n\n";
        logger.logPrintln(testo);
		
	}

	/** 
	 * Verifica l'ambiente di firma e imposta il codice fiscale del certificato
	 */
	private boolean initAutentica() throws Exception {

		// This GestoreFirma is used only to check the certificate environment and read the fiscal
		// code. doGestione builds its own instance for each file, with the same arguments.
		GestoreFirma gFirma = new GestoreFirma(autConf.getCertifDirPath(), password, 2, logger);

		// controllo esistenza oggetti
		try {
			if (!gFirma.checkEnvironment()) {
				return false;
			}
		} catch (Exception e) {
			logger.logln("PROCEDURA DI AUTENTICAZIONE INTERROTTA:");
			logger.log("Errore nel caricamento o nella verifica dei certificati.");
			logger.logln(e.getMessage());
			throw e;
		}

		// Imposto CF
		this.setCFCert(gFirma.getCfFirma());

		return true;
	}

    public void setCFCert( String CF ) { 
   		
   		CFCert = CF;
   		return; 
   	
   	}
    
	public String getCFCert() { return CFCert; }

	/**
	 * Sets the source file's modification time to now, then copies it over any existing temp file.
	 * It returns true in every case; a failed copy is only printed to standard error.
	 */
	public static boolean creaTemp(String fileIn, String fileTemp) {

		File f1 = new File(fileIn);
		File f2 = new File(fileTemp);

		// imposto la data attuale all'ultima modifica
		long time = (new Date()).getTime();
		f1.setLastModified(time);

		try {
			Files.copy(f1.toPath(),f2.toPath(),StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

    
	/**
	 * Writes the header length as a 4-byte big-endian int, then the header at one byte per char
	 * with the high byte dropped, then the whole input file in 1024-byte chunks. For a 3-character
	 * header the output starts 00 00 00 03, followed by the 3 header bytes and then the input's
	 * bytes.
	 */
	public static void addHeader(String header, String fileNameIn, String fileNameOut) throws Exception {

		InputStream is = new FileInputStream(new File(fileNameIn));
		RandomAccessFile raf = new RandomAccessFile(fileNameOut,"rw");

		raf.writeInt(header.length());
		raf.writeBytes(header);
		int r = 0;
		byte[] buff = new byte[1024];
		while( ( r = is.read(buff)) != -1 ) {
			raf.write(buff,0,r);
		}
		is.close();
		raf.close();

	}
}
