/*
 * Runs the sending batch. It loads and checks the sending configuration, fills in the web user's
 * name, and builds the list of valid files in the to-send folder. Each file is uploaded in chunks
 * to the fixed upload URL. A successful upload moves the file to the sent folder and records the
 * protocol returned by the upload; each outcome goes to a Trace, and the counters feed the final
 * summary.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.rcp.chunkupload.internal.ChunkUploadCore;
import it.talvalix.rcp.chunkupload.model.FileChunkUploadBean;
import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;
import it.talvalix.telematici.multifile.invio.DocumentToBeSent;
import it.talvalix.telematici.multifile.invio.InvioConfig;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.Elaborazione;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.Trace;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import javax.swing.JTextArea;

import org.apache.commons.lang.StringUtils;

/**
 * Classe di avvio procedura di invio dei file autenticati
 */
public class RunInvio {

	/**
	 * totFileTrovati counts every entry of the folder, including subdirectories and files rejected
	 * by DocumentToBeSent.isValid. Example: three entries, one a directory and one invalid, give 3
	 * found but only one upload attempt.
	 */
	private int totFileTrovati = 0;
	private int totFileInviati = 0;
	private int totFileNonInviati = 0;
	private Vector<String> listaInvio;
	private InvioConfig invioConfig;
	private WebUser webUser;
	private LogUtil logger = null;

	public LogUtil getLogger() {
		return logger;
	}

	/**
	 * The caller supplies the web user whose password is used for the upload. Errors are logged
	 * with their message and stack trace and are not rethrown.
	 */
	public void avvia(WebUser webUser, JTextArea area) {

		try {
			logger = new LogUtil(area);
			this.webUser = webUser;

			/* Avvio il programma */
			avvia();
		} catch (Exception e) {
			logger.logln(e.getMessage());
			e.printStackTrace(logger.getFileLog());
		}
	}

	public void avvia() throws Exception {

		/**
		 * Carico il file di configurazione
		 */
		try {
			invioConfig = new InvioConfig();
		} catch (Exception e) {
			logger.log("PROCEDURA DI INVIO INTERROTTA:");
			logger.log("Il file di configurazione non esiste o e' vuoto o non risulta leggibile.");
			logger.logln(e.getMessage());
			throw e;
		}

		Service service = new Service();

		logger.writeTitle(service);
		logger.writeVersionOSandJRE();

		// When the parameters are wrong the run ends here, after isCorrectParameters has been
		// given the logger to report them.
		if (!invioConfig.isCorrectParameters(logger))
			return;

		invioConfig.logParam(logger);

		webUser.setName(invioConfig.getUserName());
		// A user for whom isPF is true must send on behalf of someone else, so an empty delegating
		// tax code stops the run.
		boolean isIncaricato = !StringUtils.isEmpty(invioConfig.getCodFiscIncaricante());
		if (webUser.isPF() && !isIncaricato) {
			throw new IllegalArgumentException("Indicare il codice fiscale ed il progressivo sede del soggetto dal quale si e' stati incaricati per la trasmissione.");
		}

		/**
		 * creo la lista dei file da inviare (.ccf) presenti nella cartella <file da inviare>
		 */
		listaInvio = new Vector<>();
		String[] files = new File(invioConfig.getPathDaInviare()).list();
		totFileTrovati = files.length;
		logger.logln("\nLISTA FILE DA INVIARE :  ");
		for (int i = 0; i < files.length; i++) {
			String pathFileName = invioConfig.getPathDaInviare() + files[i];
			// Only regular files accepted by DocumentToBeSent.isValid are queued, in the order
			// list returned them.
			if (new File(pathFileName).isFile() && DocumentToBeSent.isValid(pathFileName)) {
				logger.log("\n - " + pathFileName);
				listaInvio.addElement(pathFileName);
			}
		}

		logger.logNow("\nINIZIO OPERAZIONE");
		if (StringUtils.isNotEmpty(invioConfig.getProxyUrl())) {
			// These are JVM-wide system properties, so they stay set for any later HTTPS
			// connection in the same process.
			System.setProperty("https.proxyHost", invioConfig.getProxyUrl());
			System.setProperty("https.proxyPort", invioConfig.getProxyPort());
		}
		Trace trace = new Trace(invioConfig.getEsitiDirPath(), logger.getTimeStamp());
		// No try block surrounds invia, so an exception from one upload or move ends the whole
		// run, skipping the remaining files and the summary.
		for (String pathFileName : listaInvio) {
			invia(pathFileName, service, trace);
		}
		logger.logNow("\nFINE OPERAZIONE");

		showRiepilogoInvio();
	}

	/**
	 * Invia un file a blocchi, sposta il file inviato e traccia l'esito
	 */
	private void invia(String pathFileName, Service service, Trace trace) throws Exception {
		File file = new File(pathFileName);
		Elaborazione elab = new Elaborazione(service);
		elab.setFileName(file.getName());
		elab.setTipo("INVIO");
		elab.start();

		OpzioniChunkUploadBean opzioni = new OpzioniChunkUploadBean();
		// The upload URL always gets a slash appended to the constant.
		opzioni.setUploadUrl(Constant.URL_INVIO_CHUNK + "/");
		opzioni.setChunk_size(Constant.CHUNK_SIZE);
		opzioni.setEncodeNomeFile(1);
		opzioni.setUser(webUser.getName());
		opzioni.setPassword(webUser.getPassword());
		// The delegating tax code and branch are sent as URL parameters only when a tax code is
		// configured.
		if (StringUtils.isNotEmpty(invioConfig.getCodFiscIncaricante())) {
			opzioni.addRequestUrlParameter("userCF", invioConfig.getCodFiscIncaricante());
			opzioni.addRequestUrlParameter("userSede", invioConfig.getSedeIncaricante());
		}
		FileChunkUploadBean fileBean = new FileChunkUploadBean();
		fileBean.setPath(pathFileName);

		ChunkUploadCore core = new ChunkUploadCore(opzioni, fileBean);
		// upload() returning 0 counts as success. Any other value counts the file as not sent with
		// code 99 and leaves it in the to-send folder.
		if (core.upload() == 0) {
			// With REPLACE_EXISTING, a file of the same name already in the sent folder is
			// overwritten instead of failing the move.
			Files.move(file.toPath(), new File(invioConfig.getPathInviati() + file.getName()).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			logger.logln("FILE " + file.getName() + " INVIATO CON SUCCESSO - PROTOCOLLO: " + core.getProtocollo());
			elab.setProtocollo(core.getProtocollo());
			elab.setResultCode("00");
			totFileInviati++;
		} else {
			logger.logln("Errore per il file " + pathFileName + ": " + fileBean.getMessaggio());
			elab.setResultCode("99");
			totFileNonInviati++;
		}
		elab.end();
		elab.writeEsito(trace);
	}

	private void showRiepilogoInvio() {

		String testo = "";
		testo += "\n         RIEPILOGO DELL'INVIO\n\n";
		// leftPad right-aligns each count in 20 characters; for example, 7 becomes 19 spaces
		// followed by 7.
		testo += "   Totale file trovati nella cartella     : " + StringUtils.leftPad("" + totFileTrovati, 20) + "\n";
		testo += "   Totale file inviati                    : " + StringUtils.leftPad("" + totFileInviati, 20) + "\n";
		testo += "   Totale file non inviati                : " + StringUtils.leftPad("" + totFileNonInviati, 20) + "\n";

		this.logger.logPrintln(testo);
	}
}
