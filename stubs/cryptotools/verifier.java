/*
 * Sostituto (stand-in) della classe cryptotools.verifier della libreria esterna
 * cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java: apre una busta
 * CMS SignedData, ne scrive il contenuto e verifica ogni firma (integrita', validita'
 * e attendibilita' del certificato del firmatario), su BouncyCastle.
 */
package cryptotools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedDataParser;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;
import org.bouncycastle.util.io.Streams;

/**
 * Verifica delle buste firmate
 */
public class verifier {

	/**
	 * Verifica un file firmato e ne estrae il contenuto
	 * 
	 * @param fileIn file firmato (CMS SignedData con contenuto)
	 * @param fileOut file in cui scrivere il contenuto firmato
	 * @param pila risultati della verifica, uno per firmatario
	 * @throws Exception se il file non e' una busta firmata con contenuto
	 */
	@SuppressWarnings("unchecked")
	public static void streamDesecure(String fileIn, String fileOut, PilaRisultatiVerifica pila) throws Exception {
		InputStream in = new BufferedInputStream(new FileInputStream(fileIn));
		try {
			CMSSignedDataParser parser = new CMSSignedDataParser(
					new JcaDigestCalculatorProviderBuilder().setProvider(initEnv.PROVIDER).build(), in);
			CMSTypedStream contenuto = parser.getSignedContent();
			if (contenuto == null) {
				throw new Exception("La busta non contiene il documento firmato");
			}
			OutputStream out = new BufferedOutputStream(new FileOutputStream(fileOut));
			try {
				Streams.pipeAll(contenuto.getContentStream(), out);
			} finally {
				out.close();
			}

			Store<X509CertificateHolder> certificati = parser.getCertificates();
			JcaX509CertificateConverter conv = new JcaX509CertificateConverter();
			List<RisultatiVerifica> risultati = new ArrayList<RisultatiVerifica>();
			for (SignerInformation si : parser.getSignerInfos().getSigners()) {
				VerifyChecks vc = new VerifyChecks();
				X509Certificate cert = null;
				Collection<X509CertificateHolder> trovati = certificati.getMatches(si.getSID());
				if (trovati.isEmpty()) {
					vc.verifyStatus = 19;
					vc.integrita = 402;
					vc.validita = 21;
					vc.attendibilita = 22;
				} else {
					cert = conv.getCertificate(trovati.iterator().next());
					vc.integrita = integrita(si, cert);
					vc.validita = validita(cert);
					vc.attendibilita = attendibilita(cert, certificati, conv);
				}
				risultati.add(new RisultatiVerifica(cert, vc, new Date()));
			}
			if (risultati.isEmpty()) {
				throw new Exception("La busta non contiene firme");
			}
			pila.inserisci(risultati.toArray(new RisultatiVerifica[risultati.size()]));
		} finally {
			in.close();
		}
	}

	private static int integrita(SignerInformation si, X509Certificate cert) {
		try {
			return si.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(initEnv.PROVIDER).build(cert))
					? 0 : 400;
		} catch (CMSSignerDigestMismatchException e) {
			return 400;
		} catch (OperatorCreationException e) {
			return 407;
		} catch (Exception e) {
			return 400;
		}
	}

	private static int validita(X509Certificate cert) {
		try {
			cert.checkValidity();
			return 0;
		} catch (CertificateNotYetValidException e) {
			return 82;
		} catch (CertificateExpiredException e) {
			return 83;
		}
	}

	/**
	 * Risale la catena del firmatario (certificati della busta) fino a un
	 * certificato della cartella degli attendibili
	 */
	@SuppressWarnings("unchecked")
	private static int attendibilita(X509Certificate cert, Store<X509CertificateHolder> busta,
			JcaX509CertificateConverter conv) throws Exception {
		if (initEnv.cartellaAttendibili == null) {
			return 22;
		}
		List<X509Certificate> attendibili = new ArrayList<X509Certificate>();
		File[] files = initEnv.cartellaAttendibili.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			try {
				attendibili.add(CertificateUtils.makeX509Cert(files[i].getPath()));
			} catch (Exception e) {
				utils.writeLog3("File non valido tra gli attendibili: " + files[i].getName());
			}
		}
		List<X509Certificate> intermedi = new ArrayList<X509Certificate>();
		for (X509CertificateHolder h : busta.getMatches(null)) {
			intermedi.add(conv.getCertificate(h));
		}
		X509Certificate corrente = cert;
		for (int passi = 0; corrente != null && passi < 10; passi++) {
			if (attendibili.contains(corrente) || emessoDa(corrente, attendibili) != null) {
				return 0;
			}
			X509Certificate emittente = emessoDa(corrente, intermedi);
			corrente = (emittente == null || emittente.equals(corrente)) ? null : emittente;
		}
		return 81;
	}

	private static X509Certificate emessoDa(X509Certificate cert, List<X509Certificate> candidati) {
		for (X509Certificate c : candidati) {
			if (c.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
				try {
					cert.verify(c.getPublicKey());
					return c;
				} catch (Exception e) {
					// non e' l'emittente
				}
			}
		}
		return null;
	}
}
