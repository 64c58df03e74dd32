/*
 * Loads the signing settings. The run script is chosen by platform, the cfg file's ARG1 to ARG4
 * lines are read into the to-sign, signed, certificate and results directories, and the JRE path
 * is taken from the script's Java variable line. Directory setters fall back to Application
 * defaults when a value is empty. Otherwise they strip a trailing separator through PathString and
 * append File.separator. aggiornaFile rewrites the ARG values in the cfg and updateJreInRunFile
 * edits the script. isCorrectParameters rereads the cfg to check that ARG1 to ARG3 are filled, and
 * logParam prints the loaded directories.
 */
package it.talvalix.telematici.multifile.firma;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.FileUtil;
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

import org.apache.commons.lang.StringUtils;

/**
 * la classe si occupa di gestire le variabili settate nel file firmaMF.cfg
 * 
 * 
 */
public class FirmaConfig {

	public static final String NOME_FILE_CFG = "firmaMF.cfg";
	public static final String NOME_FILE_RUN_WINDOWS = "runFirma.bat";
	public static final String NOME_FILE_RUN_LINUX = "runFirma.sh";

	private String runFileName;
	private String cfgFilePath;
	private String runFilePath;
	private boolean isWindows;

	private String daFirmareDirPath;
	private String firmatiDirPath;
	private String esitiDirPath;
	private String certifDirPath;
	private String jrePath;

	/**
	 * Initialised before the constructor body runs, so the constructor can use it for platform and
	 * path lookups.
	 */
	private Application app = Application.getInstance();

	public FirmaConfig() throws IOException  {

		isWindows = app.isWindows();

		runFileName = isWindows ? NOME_FILE_RUN_WINDOWS : NOME_FILE_RUN_LINUX;
		cfgFilePath = app.getCfgPath() + NOME_FILE_CFG;
		runFilePath = app.getProgPath() + runFileName;
		
		// A setter runs only for an ARG line that is present. A key missing from the file leaves
		// its field null rather than defaulted.
		setParamFromFileCfg();
		setParamFromFileRun();

	}

	public File getRunFile() {
		return new File(runFilePath);
	}

	public File getCfgFile() {
		return new File(cfgFilePath);
	}

	public String getDaFirmareDirPath() {
		return daFirmareDirPath;
	}

	private void setDaFirmareDirPath(String daFirmareDirPath) {
		if (StringUtils.isEmpty(daFirmareDirPath))
			this.daFirmareDirPath = app.getDocUnsignedPath();
		else
			this.daFirmareDirPath = PathString.removeFileSeparetorAtEnd(daFirmareDirPath) + File.separator;
	}

	public String getFirmatiDirPath() {
		return firmatiDirPath;
	}

	private void setFirmatiDirPath(String firmatiDirPath) {
		if (StringUtils.isEmpty(firmatiDirPath))
			this.firmatiDirPath = app.getDocSignedPath();
		else
			this.firmatiDirPath = PathString.removeFileSeparetorAtEnd(firmatiDirPath) + File.separator;
	}

	private void setEsitiDirPath(String esitiDirPath) {
		if (StringUtils.isEmpty(esitiDirPath))
			this.esitiDirPath = app.getDocResultPath();
		else
			this.esitiDirPath = PathString.removeFileSeparetorAtEnd(esitiDirPath) + File.separator;
	}

	public String getEsitiDirPath() {
		// Covers a run in which no ARG4 line was read, e.g. when the loader has just appended an
		// empty one.
		if (StringUtils.isEmpty(esitiDirPath))
			esitiDirPath = app.getDocResultPath();
		return esitiDirPath;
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

	public String getJrePath() {
		return jrePath;
	}

	/**
	 * settiamo le variabili della classe in base al file cfg
	 * 
	 * @throws IOException
	 */
	public void setParamFromFileCfg() throws IOException {
		BufferedReader in = null;
		// Records whether an ARG4 line was seen. If not, an empty "ARG4 " line is appended to the
		// cfg file after reading.
		boolean isPresentArg4 = false;

		try {

			in = new BufferedReader(new FileReader(cfgFilePath));
			String rigaCorrente;

			while ((rigaCorrente = in.readLine()) != null) {
				if (!rigaCorrente.startsWith("#")) {
					if (rigaCorrente.startsWith("ARG1")) {
						// The value is everything after the first space, trimmed, so "ARG1
						// C:\dati " gives "C:\dati". Lines starting with "#" are skipped entirely.
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setDaFirmareDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG2")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setFirmatiDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG3")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setCertifDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG4")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setEsitiDirPath(sTemp);
						isPresentArg4 = true;
					}
				}
			}
			// aggiunge la riga ARG4 vuota se assente nel file cfg
			if (!isPresentArg4)
				Files.write(Paths.get(cfgFilePath), "\nARG4 ".getBytes(), StandardOpenOption.APPEND);
		} finally {
			// Closes the reader even when reading or the append fails.
			if (in != null)
				in.close();
		}
	}

	/**
	 * setta la variabile jrePath guardando il file run
	 * 
	 * @throws IOException
	 */
	public void setParamFromFileRun() throws IOException {
		BufferedReader in = null;
		try {

			Application app = Application.getInstance();
			in = new BufferedReader(new FileReader(runFilePath));
			String rigaCorrente;

			while ((rigaCorrente = in.readLine()) != null) {
				// A line beginning with the platform's Java variable supplies the text after its
				// first "=". If several lines match, the last one wins.
				if (rigaCorrente.startsWith(app.getSystemJavaVar())) {
					jrePath = rigaCorrente.substring(rigaCorrente.indexOf("=") + 1);
					if (app.isWindows()) {
						// On Windows, quotes around the path are removed.
						jrePath = jrePath.replace("\"", "");
					}
				// Any value containing "Inserire" is treated as unset and stored as empty.
				if (jrePath.indexOf("Inserire") != -1)
					jrePath = "";
				}
			}
		} finally {
			if (in != null)
				in.close();
		}
	}

	/**
	 * aggiorna il percorso della jre nel file run
	 * 
	 * @param txt
	 * @throws IOException
	 */
	public void updateJreInRunFile(String txt) throws IOException {

		// Only the run file changes. jrePath keeps its old value until setParamFromFileRun runs
		// again.
		FileUtil fu=new FileUtil(runFilePath);
		fu.updateField(app.getSystemJavaVar(), txt);

	}

	/**
	 * scrive definitivamente le modifiche nel file firmaMF.cfg
	 * 
	 * @param arg
	 * @throws IOException
	 */
	public void aggiornaFile(String[] arg) throws IOException {

		// The array must hold at least four values and is modified in place. One trailing
		// backslash (Windows) or slash (other systems) is cut, e.g. "C:\firmati\" becomes
		// "C:\firmati".
		if (app.isWindows()) {
			arg[0] = arg[0].replaceAll("\\\\$", "");
			arg[1] = arg[1].replaceAll("\\\\$", "");
			arg[2] = arg[2].replaceAll("\\\\$", "");
			arg[3] = arg[3].replaceAll("\\\\$", "");
		} else {
			arg[0] = arg[0].replaceAll("\\/$", "");
			arg[1] = arg[1].replaceAll("\\/$", "");
			arg[2] = arg[2].replaceAll("\\/$", "");
			arg[3] = arg[3].replaceAll("\\/$", "");
		}

		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedWriter out = null;
		try {
			fstream = new FileInputStream(this.getCfgFile().getAbsolutePath());
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;

			// The whole file is buffered before the same path is reopened for writing. Comment
			// lines and other lines are kept, and every line ends with the platform separator.
			StringBuilder fileContent = new StringBuilder();
			while ((strLine = br.readLine()) != null) {
				if (strLine.startsWith("ARG1")) {
					// Since the line starts with the key, indexOf returns 0 and only the key is
					// kept before " value". No ARG line is added when one is missing.
					strLine = strLine.substring(0, strLine.indexOf("ARG1") + 4);
					strLine += " " + arg[0];
				}
				if (strLine.startsWith("ARG2")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG2") + 4);
					strLine += " " + arg[1];
				}
				if (strLine.startsWith("ARG3")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG3") + 4);
					strLine += " " + arg[2];
				}
				if (strLine.startsWith("ARG4")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG4") + 4);
					strLine += " " + arg[3];
				}
				fileContent.append(strLine);
				fileContent.append(System.getProperty("line.separator"));
			}
			// FileWriter truncates the cfg file, so it is opened only after all lines have been
			// read.
			FileWriter fstreamWrite = new FileWriter(this.getCfgFile().getAbsolutePath());
			out = new BufferedWriter(fstreamWrite);

			out.write(fileContent.toString());
		} finally {
			if (fstream != null)
				fstream.close();
			if (out != null) {
				out.flush();
				out.close();
			}
			if (in != null)
				in.close();
		}
	}

	/**
	 * controlla se ci sono le info riguardanti le cartelle da firmare,firmate e col certificato.
	 * 
	 * @return true se sono tutte valorizzate
	 */
	public boolean isCorrectParameters() {
		// Counts the ARG1 to ARG3 lines whose trimmed length exceeds 5, meaning the key, a space
		// and at least one character. "ARG1 x" counts, while "ARG1 " trims to four characters and
		// does not.
		boolean ret = true;
		int contatore = 0;
		String rigaCheLegge = "";

		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(this.getCfgFile().getAbsolutePath()));

			if ((rigaCheLegge = in.readLine()) != null) {
				while (rigaCheLegge != null) {
					if (!rigaCheLegge.startsWith("#")) {
						if (rigaCheLegge.startsWith("ARG1"))
							if (rigaCheLegge.trim().length() > 5) {
								contatore++;
							}
						if (rigaCheLegge.startsWith("ARG2"))
							if (rigaCheLegge.trim().length() > 5) {
								contatore++;
							}
						if (rigaCheLegge.startsWith("ARG3"))
							if (rigaCheLegge.trim().length() > 5) {
								contatore++;
							}
					}
					rigaCheLegge = in.readLine();
				}
			} else
				ret = false;
			// Exactly three matches are required, so a repeated key or a missing one gives false.
			// An empty file or an IOException also gives false.
			if (contatore != 3)
				ret = false;
			in.close();
		} catch (IOException ioe) {
			ret = false;
		}
		return ret;
	}

	/**
	 * richiama il metodo logln di log
	 * 
	 * @param logger
	 */
	public void logParam(LogUtil logger) {
		// Paths are logged without their trailing separator, in the order ARG1, ARG2, ARG4, ARG3.
		logger.logln("cartella file da firmare (ARG1): " + PathString.removeFileSeparetorAtEnd(daFirmareDirPath));
		logger.logln("cartella file firmati (ARG2): " + PathString.removeFileSeparetorAtEnd(firmatiDirPath));
		logger.logln("cartella esiti (ARG4): " + PathString.removeFileSeparetorAtEnd(esitiDirPath));
		logger.logln("cartella certificati (ARG3): " + PathString.removeFileSeparetorAtEnd(certifDirPath));
	}

}
