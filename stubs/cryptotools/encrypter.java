/*
 * Sostituto (stand-in) della classe cryptotools.encrypter della libreria esterna
 * cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java: cifra un file
 * in CMS EnvelopedData per i certificati destinatari indicati, su BouncyCastle.
 */
package cryptotools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataStreamGenerator;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.util.io.Streams;

/**
 * Cifratura dei file
 */
public class encrypter {

	/**
	 * Cifra un file per i destinatari indicati
	 * 
	 * @param fileIn file da cifrare
	 * @param fileOut file cifrato (EnvelopedData DER)
	 * @param certificati percorsi dei file dei certificati dei destinatari
	 */
	public static void stream_encrypt(String fileIn, String fileOut, String[] certificati) throws Exception {
		String algoritmo = initEnv.parametro("ALGORITMO_CIFRATURA", "AES256_CBC");
		ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) CMSAlgorithm.class.getField(algoritmo).get(null);

		CMSEnvelopedDataStreamGenerator gen = new CMSEnvelopedDataStreamGenerator();
		for (int i = 0; i < certificati.length; i++) {
			gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(
					CertificateUtils.makeX509Cert(certificati[i])).setProvider(initEnv.PROVIDER));
		}

		InputStream in = new BufferedInputStream(new FileInputStream(fileIn));
		OutputStream out = new BufferedOutputStream(new FileOutputStream(fileOut));
		try {
			OutputStream cifrato = gen.open(out,
					new JceCMSContentEncryptorBuilder(oid).setProvider(initEnv.PROVIDER).build());
			Streams.pipeAll(in, cifrato);
			cifrato.close();
		} finally {
			in.close();
			out.close();
		}
	}
}
