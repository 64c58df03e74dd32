/*
 * Loads the multifile download settings from downloadMF.cfg under the application's cfg path,
 * writes them back, checks them and turns one download request into a JSON file. The constructor
 * reads the file at once, so each getter shows the file as it was at creation. aggiornaFile and
 * aggiornaProxyFile rewrite the file on disk but leave the fields alone; these change only through
 * setters or a new call to setParamFromFileCfg. Each cfg line is a key ARGn, a space and a value.
 * Lines starting with # are skipped when reading and copied unchanged when rewriting.
 */
package it.talvalix.telematici.multifile.download;

import com.google.gson.JsonObject;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.invio.Incaricante;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.PathString;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class DownloadConfig {
	public static final String NOME_FILE_CFG = "downloadMF.cfg";
	/**
	 * Request type codes, written as tipoRichiesta in the JSON built by makeJSON and used as the
	 * prefix of its file name.
	 */
	public static final String STATO_PROTOCOLLO = "R01";
	public static final String STATO_RANGE = "R02";
	public static final String DOWNLOAD_PROTOCOLLO = "R03";
	public static final String DOWNLOAD_RANGE = "R04";
	/**
	 * Property names of the JSON object written by makeJSON.
	 */
	public static final String NUMERO_PROTOCOLLO = "numeroProtocollo";
	public static final String DATA_INIZIO = "data_da";
	public static final String DATA_FINE = "data_a";
	public static final String DATA_RICHIESTA = "giorno";
	public static final String NOME_UTENTE = "nomeUtente";
	public static final String TIPO_RICHIESTA = "tipoRichiesta";
	public static final String CODICE_FISCALE_RICHIEDENTE = "nomeUtente";
	public static final String CODICE_FISCALE_INCARICANTE = "codiceFiscaleIncaricante";
	public static final String SEDE_INCARICANTE = "sedeIncaricante";
	public static final String ESTENSIONE_JSON = ".json";

	private String cfgFilePath; // percorso del file downloadMF.cfg

	private String richiesteDownloadDirPath; // Percorso contenente i file da
												// scaricare
	private String richiesteElaborateDirPath; // Percorso contenente le richieste
												// gia' elaborate
	private String fileEsitiDirPath;
	/**
	 * From ARG8 and ARG9. An empty value there selects the matching Application default folder.
	 */
	private String statoInviiDirPath;
	private String ricevuteDaElaborareDirPath;

	private String userName; // nome utente
	private String proxyUrl; // url del proxy
	private String proxyPort; // numero della porta del proxy
	/**
	 * From ARG5 and ARG6, and validated through Incaricante in isCorrectParameters.
	 */
	private String codFiscIncaricante;
	private String sedeIncaricante;

	/**
	 * Not read from the cfg file; it changes only through its own setter.
	 */
	private String tipoOperazione;

	/**
	 * Filled from ARG12, ARG13, ARG14 and ARG11 when those lines exist, otherwise left null.
	 */
	private String numeroProtocollo;
	private String dateRangeDa;
	private String dateRangeA;
	private String nomeFile;

	/**
	 * Ritorna l'istanza di Application
	 */
	Application app = Application.getInstance();

	/**
	 * The app field initializer runs before this body, so the cfg path can be built here. The file
	 * is read at once, so a missing or unreadable cfg makes construction fail with IOException.
	 */
	public DownloadConfig() throws IOException {
		cfgFilePath = app.getCfgPath() + NOME_FILE_CFG;
		this.setParamFromFileCfg();
	}

	/**
	 * A value is the text after the first space, trimmed. A field whose key line is absent keeps
	 * its current value, which is null on a new object. The path setters apply the Application
	 * default only when the line is present with an empty value.
	 */
	public void setParamFromFileCfg() throws IOException {
		BufferedReader in = null;
		boolean isPresentArg8 = false;

		try {
			String rigaCorrente;
			String sTemp;

			in = new BufferedReader(new FileReader(cfgFilePath));
			rigaCorrente = in.readLine();

			// leggo tutte le righe eccetto quelle che
			// iniziano con #
			while (rigaCorrente != null) {
				if (!rigaCorrente.startsWith("#")) {
					// Matching "ARG1 " with its space stops the lines ARG10 to ARG14 from being
					// taken as ARG1, since they also start with ARG1.
					if (rigaCorrente.startsWith("ARG1 ")) {
						// Example: "ARG1   /data/req/ " gives "/data/req/" after substring and
						// trim, and the setter then stores it ending with File.separator.
						sTemp = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
						this.setRichiesteDownloadDirPath(sTemp);
					} else // ARG2
					if (rigaCorrente.startsWith("ARG2")) {
						userName = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
					} else // ARG3
					if (rigaCorrente.startsWith("ARG3")) {
						proxyUrl = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
					} else
					// ARG4
					if (rigaCorrente.startsWith("ARG4")) {
						proxyPort = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
					} else if (rigaCorrente.startsWith("ARG5")) {
						codFiscIncaricante = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
					} else if (rigaCorrente.startsWith("ARG6")) {
						sedeIncaricante = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
					} else if (rigaCorrente.startsWith("ARG7")) {
						sTemp = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
						this.setRichiesteElaborate(sTemp);
					} else if (rigaCorrente.startsWith("ARG8")) {
						sTemp = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
						this.setStatoInviiDirPath(sTemp);
						// Remembered so that a missing ARG8 line can be added to the file once the
						// loop ends.
						isPresentArg8 = true;
					} else if (rigaCorrente.startsWith("ARG9")) {
						sTemp = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
						this.setRicevuteDaElaborareDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG10")) {
						sTemp = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
						this.setFileEsitiDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG11")) {
						nomeFile = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
					} else if (rigaCorrente.startsWith("ARG12")) {
						sTemp = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
						this.setNumeroProtocollo(sTemp);
					} else if (rigaCorrente.startsWith("ARG13")) {
						sTemp = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
						this.setDateRangeDa(sTemp);
					} else if (rigaCorrente.startsWith("ARG14")) {
						sTemp = rigaCorrente.substring(
								(rigaCorrente.indexOf(" ")) + 1).trim();
						this.setDateRangeA(sTemp);
					}
				}
				rigaCorrente = in.readLine();
			}

			// Appends an ARG8 line with an empty value. It is read only on the next load, where
			// the empty value makes setStatoInviiDirPath use the Application default. On this load
			// statoInviiDirPath keeps its current value.
			if (!isPresentArg8) {
				Files.write(Paths.get(this.cfgFilePath), "\nARG8 ".getBytes(),
						StandardOpenOption.APPEND);
			}

		} finally {
			// Closes the reader whether reading and the append succeed or throw.
			if (in != null)
				in.close();
		}
	}

	/**
	 * A null or empty value selects the Application default as it is. Any other value goes through
	 * PathString.removeFileSeparetorAtEnd and gets one File.separator appended, so the stored path
	 * ends with the separator.
	 */
	private void setFileEsitiDirPath(String sTemp) {
		if (StringUtils.isEmpty(sTemp)) {
			this.fileEsitiDirPath = app.getDocResultPath();
		} else {
			this.fileEsitiDirPath = (PathString
					.removeFileSeparetorAtEnd(sTemp)) + File.separator;
		}

	}

	public String getFileEsitiDirPath() {
		return fileEsitiDirPath;
	}

	/**
	 * Same rule as setFileEsitiDirPath, with the Application default for receipts still to
	 * process.
	 */
	private void setRicevuteDaElaborareDirPath(String sTemp) {
		if (StringUtils.isEmpty(sTemp)) {
			this.ricevuteDaElaborareDirPath = app.getDocReceiptToBeProcessPath();
		} else {
			this.ricevuteDaElaborareDirPath = (PathString
					.removeFileSeparetorAtEnd(sTemp)) + File.separator;
		}

	}

	public String getRicevuteDaElaborareDirPath() {
		return ricevuteDaElaborareDirPath;
	}

	/**
	 * Same rule as setFileEsitiDirPath, with the Application default for send status.
	 */
	private void setStatoInviiDirPath(String sTemp) {
		if (StringUtils.isEmpty(sTemp)) {
			this.statoInviiDirPath = app.getDocstatoInvii();
		} else {
			this.statoInviiDirPath = (PathString.removeFileSeparetorAtEnd(sTemp))
					+ File.separator;
		}

	}

	public String getStatoInviiDirPath() {
		return statoInviiDirPath;
	}

	/**
	 * Same rule as setFileEsitiDirPath, with the Application default for processed requests.
	 */
	private void setRichiesteElaborate(String sTemp) {
		if (StringUtils.isEmpty(sTemp)) {
			this.richiesteElaborateDirPath = app.getDocrichiesteElaborate();
		} else {
			this.richiesteElaborateDirPath = (PathString
					.removeFileSeparetorAtEnd(sTemp)) + File.separator;
		}
	}

	public String getRichiesteElaborate() {
		return richiesteElaborateDirPath;
	}

	/**
	 * Same rule as setFileEsitiDirPath, with the Application default for download requests.
	 */
	private void setRichiesteDownloadDirPath(String sTemp) {
		if (StringUtils.isEmpty(sTemp)) {
			this.richiesteDownloadDirPath = app.getDocRichiesteDownload();
		} else {
			this.richiesteDownloadDirPath = (PathString
					.removeFileSeparetorAtEnd(sTemp)) + File.separator;
		}

	}

	public String getRichiesteDownloadDirPath() {
		return richiesteDownloadDirPath;
	}

	public void setNumeroProtocollo(String numeroProtocollo) {
		this.numeroProtocollo = numeroProtocollo;
	}

	public void setDateRangeDa(String dateRangeDa) {
		this.dateRangeDa = dateRangeDa;
	}

	public void setDateRangeA(String dateRangeA) {
		this.dateRangeA = dateRangeA;
	}

	public String getNumeroProtocollo() {
		return numeroProtocollo;
	}

	public String getDateRangeDa() {
		return dateRangeDa;
	}

	public String getDateRangeA() {
		return dateRangeA;
	}

	public String getTipoOperazione() {
		return tipoOperazione;
	}

	public void setTipoOperazione(String tipoOperazione) {
		this.tipoOperazione = tipoOperazione;
	}

	public String getCfgFilePath() {
		return cfgFilePath;
	}

	public void setNomeFile(String nomeFile) {
		this.nomeFile = nomeFile;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * @return the proxyUrl
	 */
	public String getProxyUrl() {
		return proxyUrl;
	}

	/**
	 * @return the proxyPort
	 */
	public String getProxyPort() {
		return proxyPort;
	}

	public void setSedeIncaricante(String sedeIncaricante) {
		this.sedeIncaricante = sedeIncaricante;
	}

	public void setCodFiscIncaricante(String codFiscIncaricante) {
		this.codFiscIncaricante = codFiscIncaricante;
	}

	public String getCodFiscIncaricante() {
		return codFiscIncaricante;
	}

	public String getSedeIncaricante() {
		return sedeIncaricante;
	}

	/**
	 * Riscrive i valori delle righe ARG del file cfg (eccetto ARG3 e ARG4)
	 * con i parametri passati.
	 */
	public void aggiornaFile(String[] arg) throws Exception {

		// Every element is passed through PathString.removeFileSeparetorAtEnd and stored back, so
		// the caller's array changes too, including entries that are not paths.
		for (int i = 0; i < arg.length; i++) {
			arg[i] = PathString.removeFileSeparetorAtEnd(arg[i]);
		}

		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedWriter out = null;
		try {
			// Apre il file
			fstream = new FileInputStream(this.getCfgFilePath());
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			// Crea la variabile che conterra' la stringa del contenuto del file
			String strLine;
			// The new content is built in memory and written only after reading finishes, because
			// the same file is read and then overwritten.
			StringBuilder fileContent = new StringBuilder();

			// Legge riga per riga
			while ((strLine = br.readLine()) != null) {
				// Each matching line keeps only its key, then gets a space and the new value. For
				// example, "ARG2 old" with arg[1] = "usr" becomes "ARG2 usr". Indices used: ARG1
				// 0, ARG2 1, ARG5 4, ARG6 5, ARG7 6, ARG8 7, ARG9 13, ARG10 15, ARG11 14. The
				// array therefore needs at least 16 elements when an ARG10 line exists.
				if (strLine.startsWith("ARG1 ")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG1") + 4);
					strLine += " " + arg[0];
				}
				if (strLine.startsWith("ARG2")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG2") + 4);
					strLine += " " + arg[1];
				}
				if (strLine.startsWith("ARG5")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG5") + 4);
					strLine += " " + arg[4];
				}
				if (strLine.startsWith("ARG6")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG6") + 4);
					strLine += " " + arg[5];
				}
				if (strLine.startsWith("ARG7")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG7") + 4);
					strLine += " " + arg[6];
				}
				if (strLine.startsWith("ARG8")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG8") + 4);
					strLine += " " + arg[7];
				}

				if (strLine.startsWith("ARG9")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG9") + 4);
					strLine += " " + arg[13];
				}
				if (strLine.startsWith("ARG10")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG10") + 5);
					strLine += " " + arg[15];
				}
				if (strLine.startsWith("ARG11")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG11") + 5);
					strLine += " " + arg[14];
				}
				// ARG12 takes arg[8] when it is non-empty, else arg[11].
				if (strLine.startsWith("ARG12")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG12") + 5);
					if (StringUtils.isNotEmpty(arg[8])) {
						strLine += " " + arg[8];
					} else {
						strLine += " " + arg[11];
					}
				}
				// When arg[9] is empty, ARG13 and ARG14 both keep only their key. ARG14 is tested
				// on arg[9] too, though its value comes from arg[10].
				if (strLine.startsWith("ARG13")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG13") + 5);
					if (StringUtils.isNotEmpty(arg[9])) {
						strLine += " " + arg[9];
					}
				}
				if (strLine.startsWith("ARG14")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG14") + 5);
					if (StringUtils.isNotEmpty(arg[9])) {
						strLine += " " + arg[10];
					}
				}
				fileContent.append(strLine);
				// Every line, the last one included, ends with the platform line separator,
				// whatever ending it had before.
				fileContent.append(System.getProperty("line.separator"));
			}

			// scrive su file
			FileWriter fstreamWrite = new FileWriter(this.getCfgFilePath());
			out = new BufferedWriter(fstreamWrite);
			out.write(fileContent.toString());
		} finally {
			// Chiude il file
			fstream.close();
			out.flush();
			out.close();
			in.close();
		}

	}

	/**
	 * Metodo per aggiornare nel file cfg Setta Proxy URL e Proxy Port
	 * 
	 * @param url
	 *            Proxy URL
	 * @param port
	 *            Proxy Port
	 * @throws Exception
	 */
	public void aggiornaProxyFile(String url, String port) throws Exception {

		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedWriter out = null;
		try {
			// Apre il file
			fstream = new FileInputStream(this.getCfgFilePath());
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));

			// Crea la variabile che conterra' la stringa del contenuto del file
			String strLine;
			StringBuilder fileContent = new StringBuilder();

			// Legge riga per riga
			while ((strLine = br.readLine()) != null) {

				// Only the ARG3 and ARG4 lines change, each to its key, a space and the given url
				// or port. Every other line is copied as it is, the same read-then-overwrite way
				// as in aggiornaFile.
				if (strLine.startsWith("ARG3")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG3") + 4);
					strLine += " " + url;
				}
				if (strLine.startsWith("ARG4")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG4") + 4);
					strLine += " " + port;
				}

				fileContent.append(strLine);
				fileContent.append(System.getProperty("line.separator"));
			}

			// scrive su file
			FileWriter fstreamWrite = new FileWriter(this.getCfgFilePath());
			out = new BufferedWriter(fstreamWrite);
			out.write(fileContent.toString());
		} finally {
			// Chiude il file
			fstream.close();
			out.flush();
			out.close();
			in.close();
		}

	}

	/**
	 * Controlla se la cartella delle richieste, l'ID utente, il codice fiscale
	 * e la sede incaricante sono corretti.
	 */
	public boolean isCorrectParameters(LogUtil logger) {
		// Checks run in order, and the first failure logs its message and returns false. The ARG1
		// folder must be an existing directory, then WebUser must accept the user name, then the
		// Incaricante data must pass check().
		File dir = new File(this.getRichiesteDownloadDirPath());
		if (!dir.isDirectory()) {
			logger.logln("Cartella contenente i file da scaricare inesistente : <"
					+ this.getRichiesteDownloadDirPath() + ">");
			return false;
		}
		WebUser webUser = new WebUser();
		try {
			webUser.setName(this.getUserName());
		} catch (IllegalArgumentException iae) {

			logger.logln(iae.getMessage());
			return false;
		}
		Incaricante incaricante = new Incaricante();
		try {
			// defaultString turns null into an empty string, so an absent ARG5 or ARG6 reaches
			// Incaricante as "" rather than null.
			incaricante.setCodiceFiscale(StringUtils.defaultString(this.getCodFiscIncaricante()));
			incaricante.setSede(StringUtils.defaultString(this.getSedeIncaricante()));
			incaricante.check();
		} catch (IllegalArgumentException iae) {

			logger.logln(iae.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Logga i parametri dal file cfg
	 * 
	 * @param logger
	 */
	public void logParam(LogUtil logger) {
		// Logs only ARG2 to ARG6. Folder paths and request values are not logged.
		logger.logln("utente (ARG2): " + this.userName);
		logger.logln("proxyUrl (ARG3): " + this.proxyUrl);
		logger.logln("proxyPort (ARG4): " + this.proxyPort);
		logger.logln("codice fiscale incaricante (ARG5): "
				+ this.codFiscIncaricante);
		logger.logln("sede incaricante (ARG6): " + this.sedeIncaricante);

	}

	/**
	 * Metodo per creare la stringa json con i parametri della richiesta.
	 * 
	 * @param pathRichiestaDownload
	 *            Percorso della cartella delle richieste di download
	 * @param richiedente
	 *            Richiedente
	 * @param cfIncaricante
	 *            Codice fiscale incaricante
	 * @param sedeIncaricante
	 *            Sede incaricante
	 * @param numProt1
	 *            Prima cella numero protocollo
	 * @param dataRangeDa
	 *            Data range Da
	 * @param dataRangeA
	 *            Data range A
	 * @param numProt2
	 *            Seconda cella numero protocollo
	 * @param dataRangeGiorno
	 *            Data range Giorno
	 * @return Nome del file generato
	 * @throws IOException
	 */
	public String makeJSON(String pathRichiestaDownload, String richiedente,
			String cfIncaricante, String sedeIncaricante, String numProt1,
			String dataRangeDa, String dataRangeA, String numProt2,
			String dataRangeGiorno) throws IOException {

		try {

			String tipoOperazione = "";
			JsonObject obj = new JsonObject();

			String numProtocollo = "";

			// The first non-blank choice wins. numProt1 gives R01 with that protocol. Otherwise
			// dataRangeGiorno gives R04. Otherwise both range dates give R02. Otherwise numProt2
			// gives R03 with that protocol. If all are blank, the type stays empty. Values are
			// trimmed only for the test, and a null parameter reached here throws
			// NullPointerException.
			if (!numProt1.trim().equals("")) {
				numProtocollo = numProt1;
				tipoOperazione = STATO_PROTOCOLLO;
			} else if (!dataRangeGiorno.trim().equals("")) {
				tipoOperazione = DOWNLOAD_RANGE;
			} else if (!dataRangeDa.trim().equals("")
					&& !dataRangeA.trim().equals("")) {
				tipoOperazione = STATO_RANGE;
			} else if (!numProt2.trim().equals("")) {
				numProtocollo = numProt2;
				tipoOperazione = DOWNLOAD_PROTOCOLLO;
			}
			Date d1 = new Date();

			// The stamp is 14 digits: day, month, year, hours, minutes, seconds. With type R01 the
			// name is R01_ plus those digits plus .json. Two calls in the same second with the
			// same type give the same name, and the later file replaces the earlier one.
			SimpleDateFormat formatterFileName = new SimpleDateFormat(
					"ddMMyyyyHHmmss");
			String timeStamp = formatterFileName.format(d1);

			// Both range dates are written as passed, whatever type was chosen. dataRangeGiorno
			// only decides the type and is not written as a property.
			obj.addProperty(TIPO_RICHIESTA, tipoOperazione);
			obj.addProperty(NOME_UTENTE, richiedente);
			obj.addProperty(CODICE_FISCALE_INCARICANTE, cfIncaricante);
			obj.addProperty(SEDE_INCARICANTE, sedeIncaricante);
			obj.addProperty(NUMERO_PROTOCOLLO, numProtocollo);
			obj.addProperty(DATA_INIZIO, dataRangeDa);
			obj.addProperty(DATA_FINE, dataRangeA);

			String nomeFile = tipoOperazione + "_" + timeStamp + ESTENSIONE_JSON;

			// The target folder must already exist. FileWriter does not create it and fails with
			// IOException.
			try (FileWriter file = new FileWriter(pathRichiestaDownload + File.separator
					+ nomeFile)) {
				try {
					// A failure while writing is only printed, and the name is still returned.
					// Failures opening or closing the file are printed by the outer catch and
					// rethrown.
					file.write(obj.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return nomeFile;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public String getNomeFile() {
		return nomeFile;
	}
}
