/*
 * Sostituto (stand-in) della classe cryptotools.CertificateUtils della libreria
 * esterna cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java.
 */
package cryptotools;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Lettura dei certificati
 */
public class CertificateUtils {

	/**
	 * Legge un certificato X.509 da file (DER o PEM)
	 * 
	 * @param path percorso del file del certificato
	 * @return il certificato
	 */
	public static X509Certificate makeX509Cert(String path) throws Exception {
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		try {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		} finally {
			in.close();
		}
	}
}
