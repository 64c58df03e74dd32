/*
 * Resolves the four working folders of the authentication utility: files to authenticate (ARG1),
 * authenticated files (ARG2), certificate (ARG3) and results (ARG4). The constructor first fills
 * every folder with its Application default by passing null to the setters. It then reads
 * autenticaMF.cfg from the application's config folder, so each ARG line found overrides its
 * default. Getters expose the resolved paths, and logParam writes them to a LogUtil.
 */
package it.talvalix.telematici.multifile.autentica;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.PathString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

/**
 * la classe si occupa di gestire le variabili settate nel file autenticaMF.cfg
 * 
 * 
 */
public class AutenticaConfig {

	public static final String NOME_FILE_CFG = "autenticaMF.cfg";

	private String cfgFilePath;

	private String daAutenticareDirPath;
	private String autenticatiDirPath;
	private String certifDirPath;
	private String esitiDirPath;

	private Application app = Application.getInstance();

	public AutenticaConfig() throws IOException {

		// No separator is inserted here, so app.getCfgPath() must already end with one.
		cfgFilePath = app.getCfgPath() + NOME_FILE_CFG;

		// cartelle di default se assenti nel file cfg
		setDaAutenticareDirPath(null);
		setAutenticatiDirPath(null);
		setCertifDirPath(null);
		setEsitiDirPath(null);

		// Runs after the defaults, so keys missing from the file keep them. A missing file makes
		// FileReader throw FileNotFoundException, and the constructor fails.
		setParamFromFileCfg();
	}

	public String getDaAutenticareDirPath() {
		return daAutenticareDirPath;
	}

	private void setDaAutenticareDirPath(String daAutenticareDirPath) {
		// Null or empty input takes the Application default unchanged. Any other value goes
		// through removeFileSeparetorAtEnd and then gets File.separator appended, so the stored
		// path ends with the separator.
		if (StringUtils.isEmpty(daAutenticareDirPath))
			this.daAutenticareDirPath = app.getDocToBeAuthenticatedPath();
		else
			this.daAutenticareDirPath = PathString.removeFileSeparetorAtEnd(daAutenticareDirPath) + File.separator;
	}

	public String getAutenticatiDirPath() {
		return autenticatiDirPath;
	}

	private void setAutenticatiDirPath(String autenticatiDirPath) {
		if (StringUtils.isEmpty(autenticatiDirPath))
			this.autenticatiDirPath = app.getDocToBeSendPath();
		else
			this.autenticatiDirPath = PathString.removeFileSeparetorAtEnd(autenticatiDirPath) + File.separator;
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
	private void setParamFromFileCfg() throws IOException {
		BufferedReader in = null;

		try {

			in = new BufferedReader(new FileReader(cfgFilePath));
			String rigaCorrente;

			while ((rigaCorrente = in.readLine()) != null) {
				// Lines beginning with # are comments; every other line is matched against the
				// keys below.
				if (!rigaCorrente.startsWith("#")) {
					// The value is the text after the first space, trimmed: "ARG2 C:\out " gives
					// "C:\out".
					String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
					// Keys are prefix tests checked in order. If a key appears twice, the later
					// line wins. A key with an empty value restores the default through the
					// setter's empty check.
					if (rigaCorrente.startsWith("ARG1")) {
						setDaAutenticareDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG2")) {
						setAutenticatiDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG3")) {
						setCertifDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG4")) {
						setEsitiDirPath(sTemp);
					}
				}
			}
		} finally {
			if (in != null)
				in.close();
		}
	}

	/**
	 * richiama il metodo logln di log
	 * 
	 * @param logger
	 */
	public void logParam(LogUtil logger) {
		logger.logln("cartella file da autenticare (ARG1): " + PathString.removeFileSeparetorAtEnd(daAutenticareDirPath));
		logger.logln("cartella file autenticati (ARG2): " + PathString.removeFileSeparetorAtEnd(autenticatiDirPath));
		logger.logln("cartella certificati (ARG3): " + PathString.removeFileSeparetorAtEnd(certifDirPath));
		logger.logln("cartella esiti (ARG4): " + PathString.removeFileSeparetorAtEnd(esitiDirPath));
	}

}
