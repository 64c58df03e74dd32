/*
 * Runs the signing batch, either from the command line with the password as first argument or from
 * the GUI with a text area for the log. After checking the certificate environment, it processes
 * each regular file of the to-sign folder. DocumentToBeSigned and RunAutentica.creaTemp prepare
 * the unsigned path, the document is validated, and it is signed into the signed path. Each result
 * is recorded in a Trace, a summary follows, and the program temporary folder is emptied at the
 * end.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.firma.DocumentToBeSigned;
import it.talvalix.telematici.multifile.firma.FirmaConfig;
import it.talvalix.telematici.multifile.firma.GestoreFirma;
import it.talvalix.telematici.multifile.firma.GestoreFirmaException;
import it.talvalix.telematici.multifile.utility.Certificate;
import it.talvalix.telematici.multifile.utility.DateUtil;
import it.talvalix.telematici.multifile.utility.Elaborazione;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.Trace;

import java.io.File;
import java.io.IOException;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;

/**
 * Classe di avvio procedura di firma
 */
public class RunFirma {

	/**
	 * Counters for one run, never reset; when the loop completes, OK plus NOK equals the files
	 * found.
	 */
	private int TotFilePresenti = 0;
	private int TotFileOK = 0;
	private int TotFileNOK = 0;

	private String password = "";
	private LogUtil logger = null; 	// system out, file output e jtextarea

	public LogUtil getLogger() {
		return logger;
	}

	/**
	 * @param args password dell'ambiente di sicurezza
	 */
	public static void main(String[] args) {
		try {
			RunFirma runFirma = new RunFirma();
			// A missing or empty first argument ends the JVM with status 1 before any logger
			// exists.
			if (args.length < 1 || args[0].equals("")) {
				System.out.println("Assenza della password nella bat di lancio della procedura");
				System.exit(1);
			}
			runFirma.password = args[0];
			runFirma.avvia();
		} catch (Exception e) {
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
		password = pwd;
		try {
			logger = new LogUtil(area);
			avvia();
		} catch (Exception e) {
			// salvo nel file Log l'eventuale errore inatteso
			e.printStackTrace(logger.getFileLog());
			// Unlike the other runners, the exception is rethrown after being printed to the log
			// file, so the GUI caller sees the failure.
			throw e;
		}
	}

	/**
	 * Firma ogni file della cartella dei file da firmare (ARG1) nella cartella dei
	 * file firmati (ARG2) e traccia l'esito di ognuno nella cartella degli esiti (ARG4)
	 */
	private void avvia() throws Exception {

		// When started from main no logger exists yet, so one without a text area is created here.
		if (logger == null)
			logger = new LogUtil();

		// Configuration errors are not caught here and end the run.
		FirmaConfig firmaConf = new FirmaConfig();
		Service service = new Service();

		logger.writeTitle(service);
		logger.writeVersionOSandJRE();
		firmaConf.logParam(logger);

		GestoreFirma gFirma = new GestoreFirma(firmaConf.getCertifDirPath(), password, 1, logger);
		// A failed certificate check stops the run before any file is read.
		if (!gFirma.checkEnvironment()) {
			logger.logln("PROCEDURA DI FIRMA INTERROTTA:");
			throw new Exception("Errore nella verifica dei certificati");
		}
		Certificate certificate = new Certificate(firmaConf.getCertifDirPath(), password);
		certificate.writeValidityRange(logger);

		File[] files = new File(firmaConf.getDaFirmareDirPath()).listFiles();
		// Unlike the other runners, a path that is not a readable directory aborts with an
		// exception instead of logging and returning.
		if (files == null) {
			throw new Exception("Il percorso dei file da firmare <<" + firmaConf.getDaFirmareDirPath() + ">> non e' corretto.");
		}

		logger.logNow("\nINIZIO OPERAZIONE DI FIRMA");
		Trace trace = new Trace(firmaConf.getEsitiDirPath(), logger.getTimeStamp());

		for (File f : files) {
			if (!f.isFile())
				continue;
			TotFilePresenti++;
			logger.logln("\nElaborazione file: " + f.getPath());

			Elaborazione elab = new Elaborazione(service);
			elab.setTipo("FIRMA");
			elab.start();
			elab.setFileName(f.getName());
			elab.setInizioValiditaCertificato(DateUtil.getDateForDisplay(certificate.getStartValidity()));
			elab.setFineValiditaCertificato(DateUtil.getDateForDisplay(certificate.getEndValidity()));
			// Every exception is caught per file, so one bad document does not stop the others. A
			// signing error stores its error number; any other exception stores its toString as
			// the result code.
			try {
				DocumentToBeSigned doc = new DocumentToBeSigned(f.getPath(), firmaConf);
				RunAutentica.creaTemp(f.getPath(), doc.getPathFileNameUnsigned());
				doc.verifyValidy();
				gFirma.firma(doc.getPathFileNameUnsigned(), doc.getPathFileNameSigned());
				TotFileOK++;
				elab.setResultCode("00");
			} catch (GestoreFirmaException GFirmaExc) {
				TotFileNOK++;
				logger.log("     GENERATA ECCEZIONE NEL PROCESSO DI FIRMA\n " + GFirmaExc.getMessaggio());
				elab.setResultCode(GFirmaExc.getErrornum() + "");
			} catch (Exception Exc) {
				TotFileNOK++;
				logger.logln("file scartato " + f.getPath());
				logger.logln(Exc.getMessage());
				elab.setResultCode(Exc + "");
			} finally {
				elab.end();
				elab.writeEsito(trace);
			}
		}

		String testo = "\n         Elenco dei file elaborati\n\n";
		testo += "   Totale file trovati nella cartella           : " + TotFilePresenti + "\n";
		testo += "   Totale file elaborati con esito positivo     : " + TotFileOK + "\n";
		testo += "   Totale file elaborati con esito negativo     : " + TotFileNOK + "\n\n";
		logger.logPrintln(testo);
		logger.logNow("FINE OPERAZIONE");

		// cancellazione direttori temporanei di lavoro
		try {
			// The temp folder is emptied only when the loop and the summary have completed; an
			// IOException from the cleanup does not change the outcome.
			FileUtils.cleanDirectory(new File(Application.getInstance().getTempProgPath()));
		} catch (IOException e) {
			// errore nella pulizia ignorato
		}
	}
}
