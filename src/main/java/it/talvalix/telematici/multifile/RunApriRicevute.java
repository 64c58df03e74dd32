/*
 * Runs the receipt-opening batch. It loads the folder settings from the configuration file and
 * opens the user certificate with the given password. Each regular file in the to-process folder
 * is then decrypted into a temporary .dec file and decompressed into the processed folder. Every
 * file gets its own Elaborazione, whose result code is written to a Trace in the results folder,
 * and the three counters feed the closing summary. The logger must be created by avvia(String,
 * JTextArea) before avvia() runs, because every step writes to it.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.apriricevute.ApriRicevuteConfig;
import it.talvalix.telematici.multifile.decifra.GestoreDecifra;
import it.talvalix.telematici.multifile.decifra.GestoreDecifraException;
import it.talvalix.telematici.multifile.decompressione.GestoreDecompressione;
import it.talvalix.telematici.multifile.decompressione.GestoreDecompressioneException;
import it.talvalix.telematici.multifile.utility.Certificate;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.DateUtil;
import it.talvalix.telematici.multifile.utility.Elaborazione;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.OperationType;
import it.talvalix.telematici.multifile.utility.Trace;

import java.io.File;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Classe di avvio procedura di apertura delle ricevute: ogni ricevuta scaricata
 * viene decifrata e decompressa nella ricevuta firmata (p7m)
 */
public class RunApriRicevute {

	/**
	 * Counters for one run. They are never reset, so each run needs a new instance, which the view
	 * provides by creating a new RunApriRicevute on each click. When the loop completes, totFileOK
	 * plus totFileNOK equals totFilePresenti.
	 */
	private int totFilePresenti = 0;
	private int totFileOK = 0;
	private int totFileNOK = 0;
	private String password;
	private ApriRicevuteConfig apriConf;
	private LogUtil logger = null;

	/**
	 * Returns null until avvia(String, JTextArea) has created the logger.
	 */
	public LogUtil getLogger() {
		return logger;
	}

	/**
	 * Binds the logger to the given text area and stores the password, then runs the procedure.
	 * Any exception is only printed to the log file and not rethrown, so the caller gets no signal
	 * that the run stopped.
	 */
	public void avvia(String pwd, JTextArea area) {

		try {
			logger = new LogUtil(area);
			password = pwd;

			/* Avvio il programma */
			avvia();
		} catch (Exception e) {
			e.printStackTrace(logger.getFileLog());
		}

	}

	public void avvia() throws Exception {

		/**
		 * Carico il file di configurazione
		 */
		try {
			// A missing or unreadable configuration file makes the constructor throw. The message
			// is logged and the exception is rethrown to the outer avvia, which prints its stack
			// trace.
			apriConf = new ApriRicevuteConfig();
		} catch (Exception e) {
			logger.log("PROCEDURA DI APERTURA RICEVUTE INTERROTTA:");
			logger.log("Il file di configurazione non esiste o e' vuoto o non risulta leggibile.");
			logger.logln(e.getMessage());
			throw e;
		}

		Service service = new Service();

		logger.writeTitle(service);
		logger.writeVersionOSandJRE();
		apriConf.logParam(logger);

		Certificate certificate;
		try {
			// A wrong password or certificate folder stops the whole procedure before any file is
			// touched.
			certificate = new Certificate(apriConf.getCertifDirPath(), password);
		} catch (Exception e) {
			logger.logln("PROCEDURA DI APERTURA RICEVUTE INTERROTTA:");
			logger.logln(e.getMessage());
			throw e;
		}
		certificate.writeValidityRange(logger);
		// The validity dates are formatted once here and copied into the record of every file.
		String inizioValidita = DateUtil.getDateForDisplay(certificate.getStartValidity());
		String fineValidita = DateUtil.getDateForDisplay(certificate.getEndValidity());

		// listFiles returns null when the path is not a readable directory; the run then ends
		// without a trace file or a summary.
		File[] files = new File(apriConf.getDaElaborareDirPath()).listFiles();
		if (files == null) {
			logger.logln("PROCEDURA DI APERTURA RICEVUTE INTERROTTA:");
			logger.logln("Il percorso delle ricevute da elaborare <<" + apriConf.getDaElaborareDirPath() + ">> non e' corretto.");
			return;
		}

		logger.logNow("\nINIZIO OPERAZIONE");

		Trace trace = new Trace(apriConf.getEsitiDirPath(), logger.getTimeStamp());
		GestoreDecifra gDecifra = new GestoreDecifra(apriConf.getCertifDirPath(), password, logger);
		GestoreDecompressione gDecompressione = new GestoreDecompressione(logger);
		String pathTemp = Application.getInstance().getTempProgPath();

		for (File file : files) {
			// Subdirectories are skipped and not counted.
			if (!file.isFile())
				continue;
			totFilePresenti++;
			logger.logln("\nElaborazione file: " + file.getPath());

			Elaborazione elab = new Elaborazione(service);
			elab.setTipo(OperationType.APRI_RICEVUTE);
			elab.setFileName(file.getName());
			elab.setInizioValiditaCertificato(inizioValidita);
			elab.setFineValiditaCertificato(fineValidita);
			elab.start();

			String baseName = FilenameUtils.getBaseName(file.getName());
			// Example: for input ricevuta.rel, decryption writes pathTemp + ricevuta.dec and
			// decompression writes ricevuta plus the receipt extension into the processed folder.
			// getBaseName drops only the last extension.
			String pathDecifrato = pathTemp + baseName + ".dec";
			try {
				gDecifra.decifra(file.getPath(), pathDecifrato);
				gDecompressione.decomprimi(pathDecifrato,
						apriConf.getElaborateDirPath() + baseName + "." + Constant.ESTENSIONE_FILE_RICEVUTE, pathTemp);
				totFileOK++;
				// 00 marks success; the failure branches store the error number carried by the
				// exception.
				elab.setResultCode("00");
			} catch (GestoreDecifraException GDecifraExc) {
				totFileNOK++;
				logger.logln("     GENERATA ECCEZIONE NEL PROCESSO DI DECIFRA\n " + GDecifraExc.getMessaggio());
				elab.setResultCode(GDecifraExc.getErrornum() + "");
			} catch (GestoreDecompressioneException GDecomprExc) {
				totFileNOK++;
				logger.logln("     GENERATA ECCEZIONE NEL PROCESSO DI DECOMPRESSIONE\n " + GDecomprExc.getMessaggio());
				elab.setResultCode(GDecomprExc.getErrornum() + "");
			} finally {
				// The intermediate decrypted file is removed on every outcome; deleteQuietly
				// ignores a file that was never created.
				FileUtils.deleteQuietly(new File(pathDecifrato));
				elab.end();
				elab.writeEsito(trace);
			}
		}

		logger.logNow("\nFINE OPERAZIONE");
		showRiepilogo();
	}

	/**
	 * Visualizza il testo riepilogativo
	 */
	private void showRiepilogo() {

		String testo = new String();
		testo += "\n         Elenco delle ricevute elaborate\n\n";
		testo += "   Totale file trovati nella cartella           : " + totFilePresenti + "\n\n";
		testo += "                     di cui             \n\n";
		testo += "   Totale ricevute aperte con esito positivo    : " + totFileOK + "\n";
		testo += "   Totale ricevute aperte con esito negativo    : " + totFileNOK + "\n\n";
		logger.logPrintln(testo);
	}
}
