/*
 * Sostituto (stand-in) della classe utility.VerifyUtils della libreria esterna
 * cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java: riassume e
 * scrive nel log i risultati della verifica dell'ultima busta aperta.
 */
package utility;

import java.util.Vector;

import cryptotools.PilaRisultatiVerifica;
import cryptotools.RisultatiVerifica;
import cryptotools.VerifyChecks;
import cryptotools.util;
import cryptotools.utils;

/**
 * Lettura dei risultati di verifica
 */
public class VerifyUtils {

	/**
	 * Aggiunge a errori un Errors per ogni firmatario con controlli non superati
	 * 
	 * @param pila risultati della verifica
	 * @param errori vettore a cui aggiungere gli Errors
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void getVerifyResults(PilaRisultatiVerifica pila, Vector errori) {
		RisultatiVerifica[] risultati = pila.topRisultati();
		for (int i = 0; i < risultati.length; i++) {
			VerifyChecks vc = risultati[i].getVerifyChecks();
			Errors err = new Errors(risultati[i].getSignerCF());
			err.aggiungi(vc.getVerifyStatusCheck(), true);
			err.aggiungi(vc.getSignatureIntegrityCodeCheck(), true);
			err.aggiungi(vc.getCertificateValidityCodeCheck(), false);
			err.aggiungi(vc.getSignerTrustCodeCheck(), false);
			if (!err.vuoto()) {
				errori.add(err);
			}
		}
	}

	/**
	 * Scrive nel log firmatari e controlli dell'ultima busta aperta
	 * 
	 * @param pila risultati della verifica
	 */
	public static void printErrori(PilaRisultatiVerifica pila) {
		RisultatiVerifica[] risultati = pila.topRisultati();
		for (int i = 0; i < risultati.length; i++) {
			VerifyChecks vc = risultati[i].getVerifyChecks();
			utils.writeLog3("Firmatario: " + risultati[i].getSignerDN() + " (" + risultati[i].getSignerCF() + ")");
			scrivi("Integrita'", vc.getSignatureIntegrityCodeCheck());
			scrivi("Validita'", vc.getCertificateValidityCodeCheck());
			scrivi("Attendibilita'", vc.getSignerTrustCodeCheck());
		}
	}

	private static void scrivi(String controllo, int codice) {
		if (codice == 0) {
			utils.writeLog3(controllo + ": " + util.getMessage(codice));
		} else {
			utils.writeLog2(controllo + ": " + util.getMessage(codice) + " (" + codice + ")");
		}
	}
}
