/*
 * Sostituto (stand-in) della classe cryptotools.VerifyChecks della libreria esterna
 * cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java: i codici dei
 * controlli su una firma (0 = OK, gli altri descritti da util.getMessage).
 */
package cryptotools;

/**
 * Esiti dei controlli su una firma
 */
public class VerifyChecks {

	int verifyStatus = 0;
	int integrita = 0;
	int attendibilita = 0;
	int validita = 0;

	/** @return stato della verifica (19 = non eseguita) */
	public int getVerifyStatusCheck() {
		return verifyStatus;
	}

	/** @return integrita' della firma (400 firma non integra, 402 certificato assente, 407 algoritmo) */
	public int getSignatureIntegrityCodeCheck() {
		return integrita;
	}

	/** @return attendibilita' del firmatario (81 non attendibile, 22 non verificata) */
	public int getSignerTrustCodeCheck() {
		return attendibilita;
	}

	/** @return validita' del certificato (82 non ancora valido, 83 scaduto, 21 non verificata) */
	public int getCertificateValidityCodeCheck() {
		return validita;
	}

	/** @return numero dei controlli con esito diverso da 0 */
	public int checksWithErrors() {
		int n = 0;
		int[] codici = { verifyStatus, integrita, attendibilita, validita };
		for (int i = 0; i < codici.length; i++) {
			if (codici[i] != 0) {
				n++;
			}
		}
		return n;
	}
}
