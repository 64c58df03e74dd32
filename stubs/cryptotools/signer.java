/*
 * Sostituto (stand-in) della classe cryptotools.signer della libreria esterna
 * cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java: firma CMS
 * SignedData (con o senza contenuto) con la chiave caricata da initEnv.loadSignEnv,
 * su BouncyCastle.
 */
package cryptotools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSSignedDataStreamGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.io.Streams;

/**
 * Firma dei file
 */
public class signer {

	/**
	 * Firma un file in formato CMS SignedData (DER)
	 * 
	 * @param fileIn file da firmare
	 * @param fileOut file firmato (.p7m)
	 * @param encapsulated true: il contenuto e' dentro la busta; false: firma separata
	 */
	public static void streamSign(String fileIn, String fileOut, boolean encapsulated) throws Exception {
		if (initEnv.chiaveFirma == null) {
			throw new Exception("Ambiente di firma non inizializzato");
		}
		String algoritmo = initEnv.parametro("ALGORITMO_FIRMA", "SHA256withRSA");
		CMSSignedDataStreamGenerator gen = new CMSSignedDataStreamGenerator();
		gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
				new JcaDigestCalculatorProviderBuilder().setProvider(initEnv.PROVIDER).build())
				.build(new JcaContentSignerBuilder(algoritmo).setProvider(initEnv.PROVIDER)
						.build(initEnv.chiaveFirma), initEnv.catenaFirma[0]));
		gen.addCertificates(new JcaCertStore(Arrays.asList(initEnv.catenaFirma)));

		InputStream in = new BufferedInputStream(new FileInputStream(fileIn));
		OutputStream out = new BufferedOutputStream(new FileOutputStream(fileOut));
		try {
			OutputStream firmato = gen.open(out, encapsulated);
			Streams.pipeAll(in, firmato);
			firmato.close();
		} finally {
			in.close();
			out.close();
		}
	}
}
