/*
 * Sostituto (stand-in) della classe cryptotools.decrypter della libreria esterna
 * cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java: decifra un
 * CMS EnvelopedData con la chiave caricata da initEnv.loadDecryptEnv, su BouncyCastle.
 */
package cryptotools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;

import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.util.io.Streams;

/**
 * Decifratura dei file
 */
public class decrypter {

	/**
	 * Decifra un file
	 * 
	 * @param fileIn file cifrato
	 * @param fileOut file decifrato
	 * @param vault contenitore di chiavi (null: la chiave di initEnv.loadDecryptEnv)
	 * @param cert certificato del destinatario (elemento null: quello di initEnv.loadDecryptEnv)
	 */
	public static void desecureLargeData(String fileIn, String fileOut, Vault vault, X509Certificate[] cert)
			throws Exception {
		InputStream in = new BufferedInputStream(new FileInputStream(fileIn));
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(fileOut));
			try {
				desecureLargeData(in, out, vault, cert);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Decifra un flusso
	 * 
	 * @param in flusso cifrato
	 * @param out flusso decifrato
	 * @param vault contenitore di chiavi (null: la chiave di initEnv.loadDecryptEnv)
	 * @param cert certificato del destinatario (elemento null: quello di initEnv.loadDecryptEnv)
	 */
	public static void desecureLargeData(InputStream in, OutputStream out, Vault vault, X509Certificate[] cert)
			throws Exception {
		if (initEnv.chiaveDecifra == null) {
			throw new Exception("Ambiente di decifratura non inizializzato");
		}
		X509Certificate destinatario = initEnv.certDecifra;
		if (cert != null && cert.length > 0 && cert[0] != null) {
			destinatario = cert[0];
		}
		CMSEnvelopedDataParser parser = new CMSEnvelopedDataParser(in);
		RecipientInformation ri = parser.getRecipientInfos().get(new JceKeyTransRecipientId(destinatario));
		if (ri == null) {
			throw new Exception("Il file non e' cifrato per il certificato " + destinatario.getSubjectX500Principal());
		}
		InputStream contenuto = ri.getContentStream(
				new JceKeyTransEnvelopedRecipient(initEnv.chiaveDecifra).setProvider(initEnv.PROVIDER))
				.getContentStream();
		Streams.pipeAll(contenuto, out);
		out.flush();
	}
}
