package it.talvalix.telematici.multifile.info;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.FileUtil;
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

import org.apache.commons.lang.StringUtils;

/**
 * <P>
 * <I>Questa classe gestisce le informazioni di configurazione dello Strumento</I>
 * </p>
 */
public class InfoConfig {

	/**
	 * Costante contenente il nome del file di configurazione
	 */
	public static final String NOME_FILE_CFG = "info.cfg";
	/**
	 * Costante contenente l'estensione del file eseguibile sotto Windows
	 */
	public static final String NOME_FILE_RUN_WINDOWS = ".bat";
	/**
	 * Costante contenente l'estensione del file eseguibile sotto Linux
	 */
	public static final String NOME_FILE_RUN_LINUX = ".sh";
	/**
	 * Path completo del file di configurazione
	 */
	private String cfgFilePath;
	/**
	 * Path completo del file di esecuzione dello strumento
	 */
	private String runFilePath;
	/**
	 * Path della JRE utilizzata all'interno del filde Java
	 */
	private String jrePath;
	/**
	 * Directory di installazione della JRE
	 */
	private String jreDirPath;

	Application app = Application.getInstance();

	/**
	 * Costruttore che inizializza la path completa del file di configurazione e
	 * che richiama il metodo {@link #setParamFromFileCfg()} che imposta i
	 * parametri di configurazione
	 * 
	 * @throws IOException
	 *             : in caso venga generato un errore di I/O
	 */
	public InfoConfig() throws IOException {
		// No separator is inserted here, so getCfgPath must already end with one.
		cfgFilePath = app.getCfgPath() + NOME_FILE_CFG;
		setParamFromFileCfg();
	}

	/**
	 * Metodo che imposta i parametri di configurazione dal file apposito
	 * 
	 * @throws IOException
	 *             : in caso venga generato un errore di I/O
	 */
	public void setParamFromFileCfg() throws IOException {

		BufferedReader in = null;
		boolean isPresentArg4 = false;
		try {
			in = new BufferedReader(new FileReader(cfgFilePath));
			String rigaCorrente;
			while ((rigaCorrente = in.readLine()) != null) {
				// Lines starting with "#" are skipped. The value is the trimmed text after the
				// first space, so "ARG1  /jre/bin " gives "/jre/bin". Each ARG1 line calls the
				// setter, so the last one wins. If there is no ARG1 line, jreDirPath stays null.
				if (!rigaCorrente.startsWith("#")) {
					if (rigaCorrente.startsWith("ARG1")) {
						String sTemp = rigaCorrente.substring(
								rigaCorrente.indexOf(" ") + 1).trim();
						setJreDirPath(sTemp);
					}
				}
			}
		} finally {
			if (in != null)
				in.close();
		}

	}

	/**
	 * Metodo che restituisce la directory della JRE
	 * 
	 * @return la directory della JRE
	 */
	public String getJreDirPath() {

		return jreDirPath;
	}

	/**
	 * Metodo che imposta il valore della directory della JRE
	 * 
	 * @param jreDirPath
	 *            : path del file della JRE
	 * 
	 */
	private void setJreDirPath(String jreDirPath) {

		// A null or empty ARG1 falls back to the running JVM's bin directory and writes it back to
		// info.cfg and to every run script. Unlike the else branch, no trailing separator is
		// added.
		if (StringUtils.isEmpty(jreDirPath)) {
			this.jreDirPath = System.getProperty("java.home") + File.separator
					+ "bin";
			try {
				aggiornaFile(this.jreDirPath);
				app = Application.getInstance();
				// This holds the program directory, and script names are appended to it directly.
				this.runFilePath = app.getProgPath();
				String ext = app.isWindows() ? NOME_FILE_RUN_WINDOWS
						: NOME_FILE_RUN_LINUX;

				File f = new File(this.runFilePath);
				File[] elencoFileCfg = f.listFiles();

				for (int i = 0; i < elencoFileCfg.length; i++) {
					String file_S = elencoFileCfg[i].getName();

					if (file_S.endsWith(ext)) {
						FileUtil fu = new FileUtil(this.runFilePath + file_S);
						fu.updateField(app.getSystemJavaVar(), this.jreDirPath);
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			// The stored value always ends in File.separator.
			this.jreDirPath = PathString.removeFileSeparetorAtEnd(jreDirPath)
					+ File.separator;
		}

	}

	/**
	 * Metodo che aggiorna il file di configurazione
	 * 
	 * @param String
	 *            jreDirPath nome direttorio dove è installata la JRE
	 */
	public void aggiornaFile(String jreDirPath) throws IOException {
		// Istanzio un input stream al file
		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedWriter out = null;

		try {
			// Create an input stream
			fstream = new FileInputStream(this.getCfgFilePath());

			// Get the object of DataInputStream
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			StringBuilder fileContent = new StringBuilder();

			while ((strLine = br.readLine()) != null) {

				if (strLine.startsWith("ARG1 ")) {
					// The line starts with "ARG1 ", so this keeps only "ARG1" and drops the old
					// value. For example, "ARG1 /old/bin" with /opt/jre/bin becomes "ARG1
					// /opt/jre/bin".
					strLine = strLine.substring(0, strLine.indexOf("ARG1") + 4);
					strLine = strLine + " " + jreDirPath;
				}

				fileContent.append(strLine);
				fileContent.append(System.getProperty("line.separator"));
			}

			// Instantiate BufferedWriter
			FileWriter fstreamWrite = new FileWriter(this.getCfgFilePath());
			out = new BufferedWriter(fstreamWrite);
			out.write(fileContent.toString());
		} finally {
			if (fstream != null)
				fstream.close();
			// If reading failed, no writer exists yet and the file is left as it was.
			if (out != null) {
				out.flush();

				out.close();
			}
			if (in != null)
				in.close();

		}

	}

	/**
	 * Metodo che restituisce la path del file di esecuzione dello strumento
	 * presente nella directory del programma
	 * 
	 * @return la path del file di esecuzione
	 */
	private String trovaFileRun() {
		String dir = app.getProgPath();
		String ext = app.isWindows() ? NOME_FILE_RUN_WINDOWS
				: NOME_FILE_RUN_LINUX;
		// listFiles gives no fixed order, so with several matching scripts any one may be
		// returned. A null list, as for a missing directory, falls through to runFilePath.
		File[] elenco = new File(dir).listFiles();
		if (elenco != null)
			for (int i = 0; i < elenco.length; i++)
				if (elenco[i].isFile() && elenco[i].getName().endsWith(ext))
					return dir + elenco[i].getName();
		return runFilePath;
	}

	/**
	 * @return the cfgFilePath
	 */
	public String getCfgFilePath() {
		return cfgFilePath;
	}

	/**
	 * Metodo che imposta i parametri di configurazione dal file apposito.
	 * 
	 * @throws IOException
	 *             : in caso venga generato un errore di I/O
	 */
	public void setParamFromFileRun() throws IOException {

		BufferedReader in = null;
		try {
			runFilePath = trovaFileRun();
			in = new BufferedReader(new FileReader(runFilePath));
			String rigaCorrente = in.readLine();
			Application app = Application.getInstance();

			while (rigaCorrente != null) {
				if (rigaCorrente.startsWith(app.getSystemJavaVar())) {
					// The value is the text after the first "=". If the variable line reads
					// NAME="C:\jre\bin", Windows gets C:\jre\bin once the quotes are removed. The
					// last matching line wins.
					jrePath = rigaCorrente.substring(rigaCorrente
							.indexOf("=") + 1);
					if (app.isWindows())
						jrePath = jrePath.replace("\"", "");
					// A value containing the placeholder word "Inserire" counts as not set.
					if (jrePath.indexOf("Inserire") != (-1))
						jrePath = "";
				}
				rigaCorrente = in.readLine();
			}
		} finally {
			if (in != null)
				in.close();
		}

	}

}
