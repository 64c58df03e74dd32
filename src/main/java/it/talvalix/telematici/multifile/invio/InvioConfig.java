package it.talvalix.telematici.multifile.invio;

import it.talvalix.telematici.multifile.Application;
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

 * <p>
 * Classe per la gestione della configurazione (per l'utilizzo nella procedura di invio)
 * </p>
 * <p>
 * I parametri sono letti dal file di configurazione di nome "invioMF.cfg"
 * </p>
 * <p>
 * Formato del file di configurazione:
 * </p>
 * <pre style='background-color:#808080; padding:1em; color:#FFFFFF;'>
# ; proprieta'
#;
#// percorso, da sx a dx, cartelle contenenti i file da inviare
#ARG1  percorso-file-da-inviare/
#;
#// user name di collegamento
#ARG2  user-name
#;
#// indirizzo e porta per l'utilizzo del proxy
#ARG3  ip
#ARG4  porta
#;
#;;Codice fiscale e sede del soggetto incaricante (in caso di utilizzo chiave PF della chiave di trasmissione)
#ARG5  codice_fiscale
#ARG6  sede_incaricante
#;
#// percorso dove sono copiati i file da inviare
#ARG7  percorso-file-gia-inviati/
#;
#// percorso dove sono scaricati i file di esito
#ARG8  percorso-file-di-esito/
#;
 * </pre>
 * <p>
 * N.B. Attenzione nel caso dell'utilizzo della proxy: ARG3 è in ascii e
 * rappresenta l'indirizzo del server proxy. Se la connessione necessita di una
 * autenticazione di accesso al proxy, bisogna autenticarsi sistemisticamente
 * sulla macchina oppure impostando nome utente, password e dominio
 * nella configurazione di java &lt;JRE&gt;\lib\net.properties.
 * Un esempio:
 * </p>
<pre style='background-color:#808080; padding:1em; color:#FFFFFF;'>
http.proxyUser=username
http.proxyPassword=password
http.auth.ntlm.domain=domain.in.upper.case
</pre>

 *
 */
public class InvioConfig {
	// nome di default del file di configurazione
	public static final String NOME_FILE_CFG = "invioMF.cfg";

	private String cfgFilePath;

	// percorso, da sx a dx, cartelle contenenti i file da inviare
	private String pathDaInviare;

	//  percorso dove sono copiati i file da inviare
	private String pathInviati;

	// percorso dove sono scaricati i file di esito
	private String esitiDirPath;

	// user name
	private String userName;

	// indirizzo e porta per l'utilizzo del proxy
	private String proxyUrl;
	private String proxyPort;


	private String codFiscIncaricante;

	private String sedeIncaricante;
	/**
	 * Field initialisers run before the constructor body, so app is ready when cfgFilePath is
	 * built.
	 */
	Application app = Application.getInstance();

  public InvioConfig() throws IOException
  {
    // The file name is appended with no separator, so getCfgPath() is expected to end with one.
    this.cfgFilePath = this.app.getCfgPath() + NOME_FILE_CFG;
    setParamFromFileCfg();
  }


	/**
	 * Metodo che legge i parametri contenuti nel file di configurazione
	 */
	public void setParamFromFileCfg() throws IOException {
		boolean isPresentArg8 = false;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(this.cfgFilePath));
			String rigaCorrente = in.readLine();
			while (rigaCorrente != null) {
				if (!rigaCorrente.startsWith("#")) {
					if (rigaCorrente.startsWith("ARG1")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setPathDaInviare(sTemp);
					} else if (rigaCorrente.startsWith("ARG2")) {
						this.userName = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
					} else if (rigaCorrente.startsWith("ARG3")) {
						this.proxyUrl = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
					} else if (rigaCorrente.startsWith("ARG4")) {
						this.proxyPort = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
					} else if (rigaCorrente.startsWith("ARG5")) {
						this.codFiscIncaricante = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
					} else if (rigaCorrente.startsWith("ARG6")) {
						this.sedeIncaricante = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
					} else if (rigaCorrente.startsWith("ARG7")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setPathInviati(sTemp);
					} else if (rigaCorrente.startsWith("ARG8")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
						setEsitiDirPath(sTemp);
						isPresentArg8 = true;
					} 
				}

				rigaCorrente = in.readLine();
			}
			// Adds an empty ARG8 key so aggiornaFile has a line to rewrite. The leading newline
			// keeps it off a last line that has no line break. Its empty value makes the result
			// folder default on the next read.
			if (!isPresentArg8) {
				Files.write(Paths.get(cfgFilePath), "\nARG8 ".getBytes(), StandardOpenOption.APPEND);
			}

		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public String getCfgFilePath() {
		return this.cfgFilePath;
	}

	public String getPathDaInviare() {
		return pathDaInviare;
	}

	/**
	 * An empty value falls back to the application default. Any other value is made to end with
	 * the platform separator, so "C:\in" and "C:\in\" both become "C:\in\".
	 */
	private void setPathDaInviare(String pathDaInviare) {
		if(StringUtils.isEmpty(pathDaInviare))
			this.pathDaInviare = app.getDocToBeSendPath();
		else
			this.pathDaInviare = PathString.removeFileSeparetorAtEnd(pathDaInviare) + File.separator;
	}

	public String getUserName() {
		return this.userName;
	}

	public String getProxyUrl() {
		return this.proxyUrl;
	}

	public String getProxyPort() {
		return this.proxyPort;
	}

	public String getCodFiscIncaricante() {
		return this.codFiscIncaricante;
	}

	public String getSedeIncaricante() {
		return this.sedeIncaricante;
	}

	public String getPathInviati() {
		return pathInviati;
	}

	/**
	 * Uses the same defaulting and trailing-separator rule as setPathDaInviare.
	 */
	private void setPathInviati(String pathInviati) {
		if(StringUtils.isEmpty(pathInviati))
			this.pathInviati = app.getDocSendedPath();
		else
			this.pathInviati = PathString.removeFileSeparetorAtEnd(pathInviati) + File.separator;
	}

	private void setEsitiDirPath(String esitiDirPath) {
		if(StringUtils.isEmpty(esitiDirPath))
			this.esitiDirPath = app.getDocResultPath();
		else
			this.esitiDirPath = PathString.removeFileSeparetorAtEnd(esitiDirPath) + File.separator;
	}

	/**
	 * ARG8 may be absent on the run that appended it, so the default is applied here too.
	 */
	public String getEsitiDirPath() {
		if(StringUtils.isEmpty(esitiDirPath))
			esitiDirPath = app.getDocResultPath();
		return esitiDirPath;
	}

	/**
	 * arg needs at least eight entries, with arg[i] holding ARG(i+1). Only existing lines that
	 * start with a key are rewritten, so "#ARG1" comments stay and missing keys are not added. The
	 * proxy entries arg[2] and arg[3] are trimmed but not written. The fields of this object are
	 * not reloaded.
	 */
	public void aggiornaFile(String[] arg) throws Exception {
		for(int i=0; i<=7; i++) {
			arg[i] = PathString.removeFileSeparetorAtEnd(arg[i]);
		}
		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedWriter out = null;

		try {
			fstream = new FileInputStream(getCfgFilePath());
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			StringBuilder fileContent = new StringBuilder();
			while ((strLine = br.readLine()) != null) {
				if (strLine.startsWith("ARG1")) {
					// The line starts with the key, so this keeps just the key, and the spacing
					// collapses to one blank: "ARG1   C:\old\" becomes "ARG1 C:\new". The setter
					// restores the separator on the next read.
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
				fileContent.append(strLine);
				fileContent.append(System.getProperty("line.separator"));
			}

			// The whole file is read into memory first, because FileWriter truncates it on
			// opening. Reading and writing both use the platform default charset, and lines end
			// with the platform separator.
			FileWriter fstreamWrite = new FileWriter(getCfgFilePath());
			out = new BufferedWriter(fstreamWrite);
			out.write(fileContent.toString());

		} finally {
			if (fstream != null) fstream.close();
			if (out != null) {
				out.flush();
				out.close();
			}
			if (in != null) in.close();
		}
	}

	/**
	 * Performs the same rewrite as aggiornaFile for ARG3 and ARG4 only. The values are written as
	 * given, with no separator handling.
	 */
	public void aggiornaProxyFile(String url, String port) throws Exception {
		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedWriter out = null;

		try {
			fstream = new FileInputStream(getCfgFilePath());
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			StringBuilder fileContent = new StringBuilder();
			while ((strLine = br.readLine()) != null) {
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

			FileWriter fstreamWrite = new FileWriter(getCfgFilePath());
			out = new BufferedWriter(fstreamWrite);
			out.write(fileContent.toString());

		} finally {
			if (fstream != null) fstream.close();
			if (out != null) {
				out.flush();
				out.close();
			}
			if (in != null) in.close();
		}
	}

  /**
   * Checks run in order and stop at the first failure, which is logged. The 400 limit counts every
   * entry in the folder, subfolders and other extensions included: 400 passes, 401 fails.
   */
  public boolean isCorrectParameters(LogUtil logger)
  {
    File dir = new File(getPathDaInviare());
    if (!dir.isDirectory())
    {
      logger.logln("Cartella contenente i file da inviare inesistente : <" + getPathDaInviare() + ">");
      return false;
    }
    String[] file = dir.list();
    if (file.length == 0)
    {
      logger.logln("Cartella contenente i file da inviare vuota : <" + getPathDaInviare() + ">");
      return false;
    }
    if (file.length > 400)
    {
      logger.logln("Cartella contenente " + file.length + " file da inviare : <" + getPathDaInviare() + ">");
      logger.logln("Non e' possibile inviare piu' di 400 file");
      return false;
    }
    WebUser webUser = new WebUser();
    try
    {
      webUser.setName(getUserName());
    }
    catch (IllegalArgumentException iae)
    {
      logger.logln(iae.getMessage());
      return false;
    }
    Incaricante incaricante = new Incaricante();
    try
    {
      // defaultString turns a missing ARG5 or ARG6 into "", and a blank pair passes check().
      incaricante.setCodiceFiscale(StringUtils.defaultString(getCodFiscIncaricante()));
      incaricante.setSede(StringUtils.defaultString(getSedeIncaricante()));
      incaricante.check();
    }
    catch (IllegalArgumentException iae)
    {
      logger.logln(iae.getMessage());
      return false;
    }
    return true;
  }

	public void logParam(LogUtil logger) {
		logger.logln("cartella file da inviare (ARG1): "+ PathString.removeFileSeparetorAtEnd(pathDaInviare));
		logger.logln("cartella file inviati (ARG7): "+ PathString.removeFileSeparetorAtEnd(pathInviati));	
		logger.logln("cartella esiti (ARG8): "+ PathString.removeFileSeparetorAtEnd(esitiDirPath));
		logger.logln("utente (ARG2): "+userName);
		logger.logln("proxyUrl (ARG3): "+proxyUrl);
		logger.logln("proxyPort (ARG4): "+proxyPort);
		logger.logln("codice fiscale incaricante (ARG5): "+ codFiscIncaricante);
		logger.logln("sede incaricante (ARG6): "+ sedeIncaricante);
	}

}
