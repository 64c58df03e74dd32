/*
 * Loads the receipt viewer's settings from a cfg file of "ARGn value" lines and reads the JRE path
 * from a run script chosen by operating system. It can also rewrite both files. The constructor
 * builds both file paths from Application, then reads the cfg file and then the run script, so
 * either file missing or unreadable makes construction throw IOException. The path setters fall
 * back to Application defaults when a value is empty, and the getters expose the results.
 * aggiornaFile rewrites the ARG lines, and isCorrectParameters counts the filled ones to judge
 * whether the cfg file is complete.
 */
package it.talvalix.telematici.multifile.visualizzaricevute;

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

import org.apache.commons.lang.StringUtils;

public class VisualizzaRicevuteConfig {
	public static final String NOME_FILE_CFG = "visualizzaMF.cfg";
	public static final String NOME_FILE_RUN_WINDOWS = "runVisualizzaRicevute.bat";
	public static final String NOME_FILE_RUN_LINUX = "runVisualizzaRicevute.sh";

	private String runFileName;
	private String cfgFilePath;
	private String runFilePath;
	private String elaborateDirPath;
	private String pdfDirPath;
	private String esitiDirPath;
	private String tipoOperazione;
	private String pathRicevuta;
	private String jrePath;
	
	/**
	 * Field initializers run before the constructor body, so app is already set when the
	 * constructor uses it to build the paths.
	 */
	Application app = Application.getInstance();

	private String codFiscRicevuta;
	private String protRicevuta;
	private String progrRicevuta;

	public VisualizzaRicevuteConfig() throws IOException {
		runFileName = app.isWindows() ? NOME_FILE_RUN_WINDOWS : NOME_FILE_RUN_LINUX;
		cfgFilePath = app.getCfgPath() + NOME_FILE_CFG;
		runFilePath = app.getProgPath() + runFileName;
		// The cfg file is read first and the run script second. Each setter runs only for a line
		// that is present, so fields whose ARG line is absent stay null.
		setParamFromFileCfg();
		setParamFromFileRun();
	}

	public File getCfgFile() {
		return new File(cfgFilePath);
	}

	public File getRunFile() {
		return new File(runFilePath);
	}

	public String getJrePath(){
		return jrePath;
	}
	
	
	public String getPdfDirPath() {
		return pdfDirPath;
	}

	/**
	 * A null or empty value takes the Application default. Any other value goes through
	 * removeFileSeparetorAtEnd and then gets File.separator appended, so callers can concatenate a
	 * file name directly.
	 */
	private void setPdfDirPath(String pdfDirPath) {
		if (StringUtils.isEmpty(pdfDirPath))
			this.pdfDirPath = app.getDocReceiptPdfPath();
		else
			this.pdfDirPath = PathString.removeFileSeparetorAtEnd(pdfDirPath) + File.separator;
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

	public String getTipoOperazione() {
		return tipoOperazione;
	}

	public String getCodFiscRicevuta() {
		return codFiscRicevuta;
	}

	public String getProtRicevuta() {
		return protRicevuta;
	}

	public String getProgrRicevuta() {
		return progrRicevuta;
	}

	/**
	 * Unlike the other path setters, this one appends no File.separator to the value it keeps.
	 */
	private void setPathRicevutaSingola(String pathRicevuta) {
		if (StringUtils.isEmpty(pathRicevuta))
			this.pathRicevuta = app.getDocResultPath();
		else
			this.pathRicevuta = PathString.removeFileSeparetorAtEnd(pathRicevuta);
	}

	/**
	 * Falls back to the default on read as well, because setPathRicevutaSingola never runs when
	 * the cfg file has no ARG5 line.
	 */
	public String getPathRicevutaSingola() {
		if (StringUtils.isEmpty(pathRicevuta))
			pathRicevuta = app.getDocResultPath();
		return pathRicevuta;
	}

	private void setEsitiDirPath(String esitiDirPath) {
		if (StringUtils.isEmpty(esitiDirPath))
			this.esitiDirPath = app.getDocResultPath();
		else
			this.esitiDirPath = PathString.removeFileSeparetorAtEnd(esitiDirPath) + File.separator;
	}

	/**
	 * Same lazy default as the single-receipt path. getPdfDirPath and getElaborateDirPath have no
	 * such fallback and return null when ARG2 or ARG1 is missing.
	 */
	public String getEsitiDirPath() {
		if (StringUtils.isEmpty(esitiDirPath))
			esitiDirPath = app.getDocResultPath();
		return esitiDirPath;
	}

	/**
	 * 
	 * @throws IOException
	 */
	public void setParamFromFileCfg() throws IOException {
		BufferedReader in = null;
		boolean isPresentArg4 = false;
		String rigaCorrente;
		String sTemp;
		try {
			in = new BufferedReader(new FileReader(cfgFilePath));
			while ((rigaCorrente = in.readLine()) != null) {
				// Lines starting with '#' are skipped, and keys are matched by prefix only, so a
				// later duplicate ARGn line overwrites an earlier one.
				if (!rigaCorrente.startsWith("#")) {
					if (rigaCorrente.startsWith("ARG1")) {
						// The value is everything after the first space, trimmed: "ARG1  C:\in "
						// gives "C:\in". "ARG1 " gives "", so the setter applies the default.
						sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setElaborateDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG2")) {
						sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setPdfDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG3")) {
						sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setEsitiDirPath(sTemp);
					} else if (rigaCorrente.startsWith("ARG4")) {
						// numero nel caso del filter, RS nel caso della ricevuta singola,
						// path della cartella dei PDF nel caso dei PDF
						tipoOperazione = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
					} else if (rigaCorrente.startsWith("ARG5")) {
						sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setPathRicevutaSingola(sTemp);
					} else if (rigaCorrente.startsWith("ARG6")) {
						codFiscRicevuta = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
					} else if (rigaCorrente.startsWith("ARG7")) {
						protRicevuta = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
					} else if (rigaCorrente.startsWith("ARG8")) {
						progrRicevuta = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
					}
				}
			}
		} finally {
			if (in != null)
				in.close();
		}

	}
	
	/**
	 * Scans the whole run script, and the last line that starts with the Java variable name wins.
	 * If no line matches, jrePath stays null.
	 */
	public void setParamFromFileRun() throws IOException{
		BufferedReader in = null;
		String rigaCorrente;
		try {
			in = new BufferedReader(new FileReader(runFilePath));
			rigaCorrente = in.readLine();
			Application app = Application.getInstance();
			while(rigaCorrente!=null){
				if(rigaCorrente.startsWith(app.getSystemJavaVar())) {
					// Takes everything after the first '=' on the line.
					jrePath = rigaCorrente.substring(rigaCorrente.indexOf("=") +1);
					if(app.isWindows())
						jrePath = jrePath.replace("\"", "");
					// A value still holding the "Inserire" placeholder text is reported as an
					// empty path.
					if(jrePath.indexOf("Inserire")!=-1)
						jrePath = "";
				}
				rigaCorrente = in.readLine();
			}
		}	finally {
			if (in != null)
				in.close();
		}
	}
	
    /**
     * Rewrites the Java variable in the run script through FileUtil. The jrePath field is not
     * refreshed, so getJrePath keeps the old value until setParamFromFileRun runs again.
     */
    public void updateJreInRunFile(String txt) throws IOException{
    	
    	FileUtil fu = new FileUtil(runFilePath);
    	fu.updateField(app.getSystemJavaVar(), txt);
    }

	/**
	 * 
	 * @param arg
	 * @throws IOException
	 */
	public void aggiornaFile(String[] arg) throws IOException {

		// arg must hold at least eight entries, in ARG1..ARG8 order. One trailing separator is
		// stripped from each entry in place, so the caller's array changes: on Windows "C:\out\"
		// becomes "C:\out".
		if (app.isWindows()) {
			arg[0] = arg[0].replaceAll("\\\\$", "");
			arg[1] = arg[1].replaceAll("\\\\$", "");
			arg[2] = arg[2].replaceAll("\\\\$", "");
			arg[3] = arg[3].replaceAll("\\\\$", "");
			arg[4] = arg[4].replaceAll("\\\\$", "");
			arg[5] = arg[5].replaceAll("\\\\$", "");
			arg[6] = arg[6].replaceAll("\\\\$", "");
			arg[7] = arg[7].replaceAll("\\\\$", "");
		} else {
			arg[0] = arg[0].replaceAll("\\/$", "");
			arg[1] = arg[1].replaceAll("\\/$", "");
			arg[2] = arg[2].replaceAll("\\/$", "");
			arg[3] = arg[3].replaceAll("\\/$", "");
			arg[4] = arg[4].replaceAll("\\/$", "");
			arg[5] = arg[5].replaceAll("\\/$", "");
			arg[6] = arg[6].replaceAll("\\/$", "");
			arg[7] = arg[7].replaceAll("\\/$", "");
		}

		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedWriter out = null;
		try {
			fstream = new FileInputStream(getCfgFile().getAbsolutePath());
			// Get the object of DataInputStream
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;

			StringBuilder fileContent = new StringBuilder();

			// Each ARGn line is cut just after its four-character key and rebuilt as "ARGn value".
			// Every other line, including '#' comments, is copied unchanged, and line endings
			// become the platform separator.
			while ((strLine = br.readLine()) != null) {

				if (strLine.startsWith("ARG1")) {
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

				fileContent.append(strLine);
				fileContent.append(System.getProperty("line.separator"));
			}

			// The file is opened for writing only after it has been read completely into
			// fileContent. FileWriter truncates the file on opening, so opening it earlier would
			// lose the input.
			FileWriter fstreamWrite = new FileWriter(getCfgFile().getAbsolutePath());
			out = new BufferedWriter(fstreamWrite);
			out.write(fileContent.toString());

		} finally {
			if (fstream != null)
				fstream.close();
			if (out != null) {
				out.flush();
				// Close the output stream
				out.close();
			}
			// Close the input stream
			if (in != null)
				in.close();
		}

	}

	/**
	 * A line counts when its trimmed length exceeds 5, meaning at least one character follows
	 * "ARGn ": "ARG1 x" (length 6) counts, "ARG1" does not. The total must equal 4, or 8 when the
	 * ARG4 line contains "RS". Equality is exact, so a duplicated filled line also fails. An empty
	 * file or an IOException returns false.
	 */
	public boolean isCorrectParameters() {
		boolean ret = true;
		int contatore = 0;
		int limite = 4;
		String rigaCheLegge = "";
		BufferedReader in = null;

		try {
			in = new BufferedReader(new FileReader(getCfgFile().getAbsolutePath()));

			rigaCheLegge = in.readLine();

			if (rigaCheLegge != null) {
				while (rigaCheLegge != null) {
					if (!rigaCheLegge.startsWith("#")) {
						if (rigaCheLegge.startsWith("ARG1") && rigaCheLegge.trim().length() > 5)
							contatore++;
						if (rigaCheLegge.startsWith("ARG2") && rigaCheLegge.trim().length() > 5)
							contatore++;
						if (rigaCheLegge.startsWith("ARG3") && rigaCheLegge.trim().length() > 5)
							contatore++;
						if (rigaCheLegge.startsWith("ARG4")) {
							if (rigaCheLegge.trim().length() > 5)
								contatore++;
							if (rigaCheLegge.contains("RS"))
								limite = 8;

						}
						if (rigaCheLegge.startsWith("ARG5") && rigaCheLegge.trim().length() > 5)
							contatore++;
						if (rigaCheLegge.startsWith("ARG6") && rigaCheLegge.trim().length() > 5)
							contatore++;
						if (rigaCheLegge.startsWith("ARG7") && rigaCheLegge.trim().length() > 5)
							contatore++;
						if (rigaCheLegge.startsWith("ARG8") && rigaCheLegge.trim().length() > 5)
							contatore++;
						rigaCheLegge = in.readLine();
					} else
						rigaCheLegge = in.readLine();
				}

				if (contatore != limite)
					ret = false;

			} else
				ret = false;

			in.close();
		} catch (IOException ioe) {
			ret = false;
		}

		return ret;

	}

	/**
	 * Logs only ARG1 to ARG4, each passed through removeFileSeparetorAtEnd, including the
	 * operation type.
	 */
	public void logParam(LogUtil logger) {
		logger.logln("cartella ricevute elaborate (ARG1): " + PathString.removeFileSeparetorAtEnd(elaborateDirPath));
		logger.logln(
				"cartella ricevute in pdf (ARG2): " + PathString.removeFileSeparetorAtEnd(pdfDirPath));
		logger.logln("cartella esiti (ARG3): " + PathString.removeFileSeparetorAtEnd(esitiDirPath));
		logger.logln("scelta del tipo di operazione (ARG4): " + PathString.removeFileSeparetorAtEnd(tipoOperazione));
	}

}
