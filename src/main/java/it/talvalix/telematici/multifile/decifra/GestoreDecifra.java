package it.talvalix.telematici.multifile.decifra;

import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.crypto.CryptoException;
import it.talvalix.telematici.multifile.utility.GestioneErrori;
import it.talvalix.telematici.multifile.utility.LogUtil;

/**
 * Classe che gestisce le funzionalità relative alla decifratura di un file
 */
public class GestoreDecifra {

	private String passRepository = null;
	/**
	 * The path is static, so each new instance replaces it for every instance.
	 */
	private static String pathCifra = "";
	private LogUtil logger = null;

	/**
	 * Costruttore con parametri
	 * 
	 * @param path
	 * @param password
	 * @throws GestoreDecifraException
	 */
	public GestoreDecifra(String path, String password, LogUtil logger)
			throws GestoreDecifraException {
		pathCifra = path;
		passRepository = password;
		this.logger = logger;
	}

	/**
	 * Metodo relativo all'esecuzione della decifratura
	 * 
	 * @param fileIn
	 * @param fileOut
	 * @throws GestoreDecifraException
	 */
	public void decifra(String fileIn, String fileOut)
			throws GestoreDecifraException {
		// The certificate name is appended directly, so the path given to the constructor must
		// already end with a separator.
		String pathCertificato = pathCifra + "UTEC.P12";
		try {
			Crypto crypto = new Crypto(pathCertificato, passRepository, 4);
			crypto.decrypt(fileIn, fileOut, pathCertificato);
		} catch (CryptoException e) {
			logger.logln("DECIFRA - Exception " + e.getMessage());
			// The CryptoException message goes only to the log; the thrown exception carries an
			// empty detail.
			throw new GestoreDecifraException(GestioneErrori.DCF_DECIFRA, "");
		}
		logger.logln("DECIFRA - Eseguita la scrittura del file decifrato con successo");
	}

}
