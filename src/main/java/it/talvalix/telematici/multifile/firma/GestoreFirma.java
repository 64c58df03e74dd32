package it.talvalix.telematici.multifile.firma;

import it.talvalix.telematici.multifile.autentica.ControlloreAutentica;
import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.crypto.CryptoException;
import it.talvalix.telematici.multifile.utility.Certificate;
import it.talvalix.telematici.multifile.utility.GestioneErrori;
import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * Signs files with the certificate in pathCertificato and builds the header written before the
 * compressed file.
 */
public class GestoreFirma {

	private String pathCertificato;
	private String password;
	private int funzione;
	private LogUtil logger = null;

	// dati della testata
	private String cfFirma = "";
	private String cfSigner = "";
	private String versioneApp = "";
	private boolean fileFirmato = false;
	private String pathFileName;

	/**
	 * @param pathCertificato cartella del certificato di firma (UTEF.P12), con il separatore finale
	 * @param password        password dell'ambiente di sicurezza
	 * @param funzione        funzione di inizializzazione di Crypto
	 * @param logger
	 */
	public GestoreFirma(String pathCertificato, String password, int funzione, LogUtil logger) throws GestoreFirmaException {
		this.pathCertificato = pathCertificato;
		this.password = password;
		this.funzione = funzione;
		this.logger = logger;
	}

	/**
	 * Verifica la presenza del certificato di firma, lo apre con la password
	 * e ne estrae il codice fiscale del titolare
	 * 
	 * @return false se il certificato di firma non e' presente
	 * @throws Exception se il certificato non si apre con la password
	 */
	public boolean checkEnvironment() throws Exception {
		// pathCertificato is concatenated directly, so it must end with a separator, as the
		// constructor doc requires.
		File p12 = new File(pathCertificato + Certificate.CERTIFICATE_FOR_SIGN);
		if (!p12.isFile()) {
			logger.logln("FIRMA - certificato di firma non presente: " + p12.getPath());
			return false;
		}
		// Certificate throws if the password does not open it, so cfFirma is set only on success.
		Certificate certificate = new Certificate(pathCertificato, password);
		cfFirma = certificate.getCodiceFiscaleKeystore();
		return true;
	}

	/**
	 * FIRMA DI UN FILE (busta p7m con il contenuto)
	 * 
	 * @param fileIn  path del file da firmare
	 * @param fileOut path del file firmato
	 */
	public void firma(String fileIn, String fileOut) throws GestoreFirmaException {
		File in = new File(fileIn);
		// Input checks run before Crypto is created, so a missing or empty file fails without
		// opening the keystore.
		if (!in.exists()) {
			logger.logln("FIRMA - ESITO NEGATIVO ");
			throw new GestoreFirmaException(GestioneErrori.FRM_INPUTINESISTENTE, fileIn);
		} else if (in.length() == 0) {
			logger.logln("FIRMA - ESITO NEGATIVO ");
			throw new GestoreFirmaException(GestioneErrori.FRM_INPUTVUOTO, fileIn);
		}

		Crypto crypto;
		try {
			// Crypto is opened on every call. Only the cause's message is logged, and the thrown
			// exception carries an empty detail.
			crypto = new Crypto(pathCertificato + Certificate.CERTIFICATE_FOR_SIGN, password, funzione);
		} catch (CryptoException e) {
			logger.logln("FIRMA - ESITO NEGATIVO");
			logger.logln("FIRMA; Messaggio errore " + e.getMessage());
			throw new GestoreFirmaException(GestioneErrori.FRM_INPUTERRATO, "");
		}
		try {
			crypto.sign(fileIn, fileOut);
		} catch (CryptoException e) {
			e.printStackTrace(logger.getFileLog());
			logger.logln("FIRMA - ESITO NEGATIVO");
			logger.logln("FIRMA; Messaggio errore " + e.getMessage());
			throw new GestoreFirmaException(GestioneErrori.FRM_ESITONEGATIVO, "");
		}

		// controllo esistenza in uscita
		if (new File(fileOut).length() == 0) {
			logger.logln("FIRMA - ESITO NEGATIVO ");
			throw new GestoreFirmaException(GestioneErrori.FRM_OUTPUTVUOTO, fileOut);
		}
		logger.logln("FIRMA - Eseguita la scrittura del file firmato con successo.\n");
	}

	/**
	 * Imposta i dati della testata scritta davanti al file compresso:
	 * codice fornitura (5), codice fiscale del titolare del certificato (16),
	 * codice fiscale del firmatario del file gia' firmato (16, spazi se assente),
	 * file gia' firmato (1 = si', 0 = no), versione dell'applicazione.
	 * 
	 * @return la testata, vuota se il codice fornitura del file non e' leggibile
	 */
	public String impostaDati() {
		ControlloreAutentica controllore = new ControlloreAutentica(logger);
		// pathFileName must be set through setPathFileName before this call.
		String codiceFornitura = controllore.getCodFornitura(pathFileName);
		// Example: "ABCDE" + cfFirma padded to 16 + 16 spaces + "0" + "1.0" is 41 characters.
		// rightPad never truncates, so a value longer than 16 shifts the later fields.
		if (codiceFornitura.length() != 5)
			return "";
		return codiceFornitura + StringUtils.rightPad(cfFirma, 16) + StringUtils.rightPad(cfSigner, 16)
				+ (fileFirmato ? "1" : "0") + versioneApp;
	}

	public String getCfFirma() {
		return cfFirma;
	}

	public void setCfFirma(String cfFirma) {
		this.cfFirma = cfFirma;
	}

	public void setCfSigner(String cfSigner) {
		this.cfSigner = cfSigner;
	}

	public void setVersioneApp(String versioneApp) {
		this.versioneApp = versioneApp;
	}

	public void setFileFirmato(boolean fileFirmato) {
		this.fileFirmato = fileFirmato;
	}

	public void setPathFileName(String pathFileName) {
		this.pathFileName = pathFileName;
	}
}
