/*
 * Turns signed receipts into PDFs. The configured operation type chooses both the input and the
 * ModalitaFornitura method: a single receipt reads one named file, every other type reads each
 * regular file in the processed folder. For each file, Crypto.streamVerify extracts the signed
 * envelope into a temporary text file and the PDF is generated into the PDF folder. The temporary
 * text is then deleted and the outcome written to a Trace, while the counters feed the summary.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.Elaborazione;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.OperationType;
import it.talvalix.telematici.multifile.utility.Trace;
import it.talvalix.telematici.multifile.visualizzaricevute.VisualizzaRicevuteConfig;
import it.talvalix.telematico.entrate.ricevute.ModalitaFornitura;
import it.talvalix.telematico.entrate.ricevute.util.BeanReturn;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Classe di avvio procedura di generazione delle ricevute in PDF
 */
public class RunVisualizzaRicevute {

	/**
	 * Codes compared with the configured operation type: file receipt, single receipt, receipt
	 * list and complete receipt.
	 */
	private static final String RICEVUTA_FILE = "RF";
	private static final String RICEVUTA_SINGOLA = "RS";
	private static final String ELENCO_RICEVUTA = "RE";
	private static final String RICEVUTA_COMPLETA = "RC";

	private int totFilePresenti = 0;
	private int totFileOK = 0;
	private int totFileNOK = 0;
	private VisualizzaRicevuteConfig visualizzaConfig;
	private LogUtil logger = null;

	public LogUtil getLogger() {
		return logger;
	}

	/**
	 * Uses a logger without a text area. Any Throwable, errors included, is printed to standard
	 * output and ends the JVM with status 1.
	 */
	public static void main(String[] args) {

		RunVisualizzaRicevute runVisualizza = new RunVisualizzaRicevute();

		try {
			runVisualizza.logger = new LogUtil();
			runVisualizza.avvia();
		} catch (Throwable th) {
			if (runVisualizza.logger != null)
				runVisualizza.logger.log(th.getMessage());
			th.printStackTrace(System.out);
			System.exit(1);
		}
	}

	/**
	 * Binds the logger to the text area and runs the procedure; errors are only printed to the log
	 * file and not rethrown.
	 */
	public void avvia(JTextArea area) {

		try {
			logger = new LogUtil(area);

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
			// A missing or unreadable configuration file is logged and rethrown.
			visualizzaConfig = new VisualizzaRicevuteConfig();
		} catch (Exception e) {
			logger.log("PROCEDURA DI GENERAZIONE RICEVUTE IN PDF INTERROTTA:");
			logger.log("Il file di configurazione non esiste o e' vuoto o non risulta leggibile.");
			logger.logln(e.getMessage());
			throw e;
		}

		Service service = new Service();

		logger.writeTitle(service);
		logger.writeVersionOSandJRE();
		visualizzaConfig.logParam(logger);

		/**
		 * per la ricevuta singola il file indicato, altrimenti tutti i file della cartella delle ricevute elaborate
		 */
		File[] files;
		if (RICEVUTA_SINGOLA.equals(visualizzaConfig.getTipoOperazione())) {
			// For a single receipt no directory is listed. If the configured path is not a regular
			// file, the loop skips it and the summary shows zero files.
			files = new File[] { new File(visualizzaConfig.getPathRicevutaSingola()) };
		} else {
			files = new File(visualizzaConfig.getElaborateDirPath()).listFiles();
			// null means the processed folder could not be listed; the run ends without a trace or
			// a summary.
			if (files == null) {
				logger.logln("PROCEDURA DI GENERAZIONE RICEVUTE IN PDF INTERROTTA:");
				logger.logln("Il percorso delle ricevute elaborate <<" + visualizzaConfig.getElaborateDirPath() + ">> non e' corretto.");
				return;
			}
		}

		logger.logNow("\nINIZIO OPERAZIONE");

		Trace trace = new Trace(visualizzaConfig.getEsitiDirPath(), logger.getTimeStamp());
		for (File file : files) {
			if (file.isFile())
				generaPdf(service, trace, file);
		}

		logger.logNow("\nFINE OPERAZIONE");
		showRiepilogo();
	}

	/**
	 * Estrae il testo della ricevuta dalla busta firmata e ne genera il PDF
	 * del tipo scelto; scrive l'esito
	 */
	private void generaPdf(Service service, Trace trace, File file) throws Exception {

		String tipoRicevuta = visualizzaConfig.getTipoOperazione();
		String pdfDirPath = visualizzaConfig.getPdfDirPath();
		totFilePresenti++;
		logger.logln("\nElaborazione file: " + file.getPath());

		Elaborazione elab = new Elaborazione(service);
		elab.setTipo(OperationType.VISUALIZZA_RICEVUTE);
		elab.setTipoRicevuta(tipoRicevuta);
		elab.setFileName(file.getName());
		elab.start();

		// il testo della ricevuta prende il nome del file firmato, da cui il nome del PDF
		String pathTesto = Application.getInstance().getTempProgPath() + FilenameUtils.getBaseName(file.getName());
		try {
			// streamVerify is given pathTesto as its output, and the chosen ModalitaFornitura
			// method then reads from that same path.
			new Crypto().streamVerify(file.getPath(), pathTesto);

			ModalitaFornitura modalitaFornitura = new ModalitaFornitura(Constant.TIPO_CHIAMATA);
			BeanReturn bean;
			if (RICEVUTA_FILE.equals(tipoRicevuta)) {
				bean = modalitaFornitura.ricevutaFile(pathTesto, pdfDirPath);
			} else if (ELENCO_RICEVUTA.equals(tipoRicevuta)) {
				bean = modalitaFornitura.elencoRicevute(pathTesto, pdfDirPath);
			} else if (RICEVUTA_COMPLETA.equals(tipoRicevuta)) {
				bean = modalitaFornitura.ricevutaCompleta(pathTesto, pdfDirPath);
			} else if (RICEVUTA_SINGOLA.equals(tipoRicevuta)) {
				// For the single receipt, the first line is passed on its own together with the
				// matching R/Q records. An empty file makes get(0) throw, which the catch below
				// records as code 99.
				List<String> righe = Utilita.leggiFile(pathTesto);
				bean = modalitaFornitura.singolaRicevuta(righe.get(0), getRecordRicevutaSingola(righe), pdfDirPath,
						pathTesto);
			} else {
				// An unknown type fails each file in turn rather than stopping the run.
				throw new Exception("Tipo di ricevuta non valido: " + tipoRicevuta);
			}

			elab.setNomePDF(bean.getNomeFilePDF());
			logger.logln("Generato il file " + pdfDirPath + bean.getNomeFilePDF());
			totFileOK++;
			elab.setResultCode("00");
		} catch (Exception e) {
			totFileNOK++;
			logger.log("\n     GENERATA ECCEZIONE NELLA GENERAZIONE DEL PDF\n " + e.getMessage());
			elab.setResultCode("99");
		} finally {
			FileUtils.deleteQuietly(new File(pathTesto));
			elab.end();
			elab.writeEsito(trace);
		}
	}

	/**
	 * I record R/Q della ricevuta singola: protocollo (ARG7), progressivo del
	 * documento (ARG8) e codice fiscale del contribuente (ARG6)
	 */
	private List<String> getRecordRicevutaSingola(List<String> righe) throws Exception {

		List<String> listaR_Q = new ArrayList<>();
		for (String riga : righe) {
			// Fixed positions: index 17 holds the record type, 32 to 37 the six-character
			// progressive and 38 to 53 the sixteen-character tax code. The type check runs first
			// on every line, so each line needs at least 18 characters. The longer substrings are
			// read only for R or Q lines that start with the protocol.
			String tipoRecord = riga.substring(17, 18);
			// The tax code range is trimmed and compared ignoring case, so a 16-character field
			// holding an 11-digit code plus 5 spaces matches those 11 digits. The progressive must
			// match exactly, padding included.
			if ((tipoRecord.equals("R") || tipoRecord.equals("Q"))
					&& riga.startsWith(visualizzaConfig.getProtRicevuta())
					&& riga.substring(32, 38).equals(visualizzaConfig.getProgrRicevuta())
					&& riga.substring(38, 54).trim().equalsIgnoreCase(visualizzaConfig.getCodFiscRicevuta())) {
				listaR_Q.add(riga);
			}
		}
		// With no matching record the file fails, and generaPdf counts it as negative.
		if (listaR_Q.isEmpty()) {
			throw new Exception("Ricevuta non presente nel file per il codice fiscale, il protocollo e il progressivo indicati");
		}
		return listaR_Q;
	}

	/**
	 * Visualizza il testo riepilogativo
	 */
	private void showRiepilogo() {

		String testo = new String();
		testo += "\n         RIEPILOGO DELLA GENERAZIONE DELLE RICEVUTE IN PDF\n\n";
		// The negative count is printed before the positive one.
		testo += "   Totale file elaborati                  : " + totFilePresenti + "\n";
		testo += "      di cui \n";
		testo += "   Totale file con esito negativo         : " + totFileNOK + "\n";
		testo += "   Totale file con esito positivo         : " + totFileOK + "\n";
		logger.logPrintln(testo);
	}
}
