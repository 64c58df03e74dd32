/*
 * Holds the four folders of the receipt-opening procedure, read as lines ARG1 to ARG4 from
 * apriRicevuteMF.cfg in the configuration folder. Reading happens in the constructor. Each setter
 * falls back to an Application default when its value is empty, and otherwise passes the path
 * through PathString and appends File.separator. aggiornaFile rewrites the same file with new
 * values, and logParam prints the folders through PathString for display.
 */
package it.talvalix.telematici.multifile.apriricevute;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.PathString;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * la classe si occupa di gestire le variabili settate nel file apriRicevuteMF.cfg
 */
public class ApriRicevuteConfig {

	public static final String NOME_FILE_CFG = "apriRicevuteMF.cfg";

	private String cfgFilePath;

	private String daElaborareDirPath;
	private String elaborateDirPath;
	private String certifDirPath;
	private String esitiDirPath;

	/**
	 * The Application singleton supplies the configuration folder and every default folder.
	 */
	private Application app = Application.getInstance();

	/**
	 * The file is read immediately; a missing file makes FileReader throw, and the exception
	 * propagates to the caller.
	 */
	public ApriRicevuteConfig() throws IOException {
		cfgFilePath = app.getCfgPath() + NOME_FILE_CFG;
		setParamFromFileCfg();
	}

	public String getDaElaborareDirPath() {
		return daElaborareDirPath;
	}

	/**
	 * An empty value selects the application default. Otherwise File.separator is appended, so
	 * callers can concatenate file names directly, as RunApriRicevute does.
	 */
	private void setDaElaborareDirPath(String daElaborareDirPath) {
		if (StringUtils.isEmpty(daElaborareDirPath))
			this.daElaborareDirPath = app.getDocReceiptToBeProcessPath();
		else
			this.daElaborareDirPath = PathString.removeFileSeparetorAtEnd(daElaborareDirPath) + File.separator;
	}

	public String getElaborateDirPath() {
		return elaborateDirPath;
	}

	private void setElaborateDirPath(String elaborateDirPath) {
		if (StringUtils.isEmpty(elaborateDirPath))
			this.elaborateDirPath = app.getDocReceiptProcessedPath();
		else
			this.elaborateDirPath = PathString.removeFileSeparetorAtEnd(elaborateDirPath) + File.separator;
	}

	public String getCertifDirPath() {
		return certifDirPath;
	}

	private void setCertifDirPath(String certifDirPath) {
		if (StringUtils.isEmpty(certifDirPath))
			this.certifDirPath = app.getCertificatoUtentePath();
		else
			this.certifDirPath = PathString.removeFileSeparetorAtEnd(certifDirPath) + File.separator;
	}

	public String getEsitiDirPath() {
		return esitiDirPath;
	}

	private void setEsitiDirPath(String esitiDirPath) {
		if (StringUtils.isEmpty(esitiDirPath))
			this.esitiDirPath = app.getDocResultPath();
		else
			this.esitiDirPath = PathString.removeFileSeparetorAtEnd(esitiDirPath) + File.separator;
	}

	/**
	 * settiamo le variabili della classe in base al file cfg
	 * 
	 * @throws IOException
	 */
	public void setParamFromFileCfg() throws IOException {
		// le righe assenti valgono come vuote: cartelle di default
		String[] arg = { "", "", "", "" };
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(cfgFilePath));
			String rigaCorrente;
			// Each line starting with ARGn sets slot n-1 to the text after its first space,
			// trimmed, and a later line for the same key overwrites an earlier one. Example: the
			// line ARG2 /dati/out sets arg[1] to /dati/out.
			while ((rigaCorrente = in.readLine()) != null) {
				for (int i = 0; i < arg.length; i++) {
					if (rigaCorrente.startsWith("ARG" + (i + 1)))
						arg[i] = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
				}
			}
		} finally {
			if (in != null)
				in.close();
		}
		// The setters run only after the reader is closed, and keys absent from the file keep the
		// empty default.
		setDaElaborareDirPath(arg[0]);
		setElaborateDirPath(arg[1]);
		setCertifDirPath(arg[2]);
		setEsitiDirPath(arg[3]);
	}

	/**
	 * scrive definitivamente le modifiche nel file apriRicevuteMF.cfg
	 * 
	 * @param arg
	 * @throws IOException
	 */
	public void aggiornaFile(String[] arg) throws IOException {
		// Every other line is kept as it is. A line starting with ARGn is replaced by ARGn
		// followed by the new value, and keys never found are appended at the end in index order.
		StringBuilder fileContent = new StringBuilder();
		// One flag per value; the length of arg decides which ARGn keys are written.
		boolean[] trovato = new boolean[arg.length];
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(cfgFilePath));
			String strLine;
			while ((strLine = in.readLine()) != null) {
				for (int i = 0; i < arg.length; i++) {
					if (strLine.startsWith("ARG" + (i + 1))) {
						strLine = "ARG" + (i + 1) + " " + PathString.removeFileSeparetorAtEnd(arg[i]);
						trovato[i] = true;
					}
				}
				fileContent.append(strLine);
				fileContent.append(System.getProperty("line.separator"));
			}
			for (int i = 0; i < arg.length; i++) {
				if (!trovato[i]) {
					fileContent.append("ARG" + (i + 1) + " " + PathString.removeFileSeparetorAtEnd(arg[i]));
					fileContent.append(System.getProperty("line.separator"));
				}
			}
		} finally {
			if (in != null)
				in.close();
		}
		// The whole content is built before the writer opens, because FileWriter truncates the
		// file it opens.
		BufferedWriter out = new BufferedWriter(new FileWriter(cfgFilePath));
		try {
			out.write(fileContent.toString());
		} finally {
			out.close();
		}
	}

	/**
	 * richiama il metodo logln di log
	 * 
	 * @param logger
	 */
	public void logParam(LogUtil logger) {
		// Stored paths carry an appended separator, and PathString is applied to each one here for
		// display.
		logger.logln("cartella ricevute da elaborare (ARG1): " + PathString.removeFileSeparetorAtEnd(daElaborareDirPath));
		logger.logln("cartella ricevute elaborate (ARG2): " + PathString.removeFileSeparetorAtEnd(elaborateDirPath));
		logger.logln("cartella certificati (ARG3): " + PathString.removeFileSeparetorAtEnd(certifDirPath));
		logger.logln("cartella esiti (ARG4): " + PathString.removeFileSeparetorAtEnd(esitiDirPath));
	}

}
