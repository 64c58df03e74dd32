/*
 * Sostituto (stand-in) della classe cryptotools.initEnv della libreria esterna
 * cryptotools, che nessun registro distribuisce. Scritto a partire dalle chiamate
 * di crypto/Crypto.java: tiene l'ambiente crittografico (configurazione, chiave di
 * firma, chiave di decifratura, politica di verifica) su BouncyCastle.
 */
package cryptotools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Properties;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Ambiente crittografico condiviso da signer, encrypter, decrypter e verifier.
 */
public class initEnv {

	static final String PROVIDER = "BC";

	/** configurazione letta da Cryptotools.properties */
	static Properties ambiente = null;
	/** chiave e catena di certificati per la firma */
	static PrivateKey chiaveFirma = null;
	static X509Certificate[] catenaFirma = null;
	/** chiave e certificato per la decifratura */
	static PrivateKey chiaveDecifra = null;
	static X509Certificate certDecifra = null;
	/** cartella dei certificati attendibili letta da Policy.properties */
	static File cartellaAttendibili = null;

	/**
	 * Carica la configurazione generale (Cryptotools.properties)
	 * 
	 * @param pathProperties percorso di Cryptotools.properties
	 * @throws Exception se il file manca o non e' leggibile
	 */
	public static void loadEnv(String pathProperties) throws Exception {
		if (Security.getProvider(PROVIDER) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		ambiente = leggiProperties(pathProperties);
	}

	/**
	 * Carica la chiave di firma dal PKCS#12
	 * 
	 * @param pathP12 percorso del file PKCS#12
	 * @param password password del PKCS#12
	 * @param indice numero (da 1) della chiave nel PKCS#12
	 */
	public static void loadSignEnv(String pathP12, String password, int indice) throws Exception {
		KeyStore ks = caricaP12(pathP12, password);
		String alias = aliasChiave(ks, indice);
		chiaveFirma = (PrivateKey) ks.getKey(alias, password.toCharArray());
		Certificate[] catena = ks.getCertificateChain(alias);
		catenaFirma = new X509Certificate[catena.length];
		for (int i = 0; i < catena.length; i++) {
			catenaFirma[i] = (X509Certificate) catena[i];
		}
	}

	/**
	 * Carica la politica di verifica (Policy.properties): la cartella dei
	 * certificati attendibili, relativa alla cartella della politica
	 * 
	 * @param password password della politica (non usata: la politica e' in chiaro)
	 * @param pathPolicy percorso di Policy.properties
	 */
	public static void loadVerifyEnv(String password, String pathPolicy) throws Exception {
		Properties policy = leggiProperties(pathPolicy);
		String cartella = policy.getProperty("CARTELLA_ATTENDIBILI", "");
		File f = new File(cartella);
		if (!f.isAbsolute()) {
			f = new File(new File(pathPolicy).getAbsoluteFile().getParentFile(), cartella);
		}
		cartellaAttendibili = f;
	}

	/**
	 * Carica la chiave di decifratura dal PKCS#12
	 * 
	 * @param pathP12 percorso del file PKCS#12
	 * @param password password del PKCS#12
	 * @param indice numero (da 1) della chiave nel PKCS#12
	 */
	public static void loadDecryptEnv(String pathP12, String password, int indice) throws Exception {
		KeyStore ks = caricaP12(pathP12, password);
		String alias = aliasChiave(ks, indice);
		chiaveDecifra = (PrivateKey) ks.getKey(alias, password.toCharArray());
		certDecifra = (X509Certificate) ks.getCertificate(alias);
	}

	/** valore di configurazione, con il valore di default se manca */
	static String parametro(String nome, String predefinito) {
		if (ambiente == null) {
			return predefinito;
		}
		return ambiente.getProperty(nome, predefinito).trim();
	}

	private static Properties leggiProperties(String path) throws Exception {
		Properties p = new Properties();
		InputStream in = new FileInputStream(path);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	private static KeyStore caricaP12(String pathP12, String password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		InputStream in = new FileInputStream(pathP12);
		try {
			ks.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		return ks;
	}

	private static String aliasChiave(KeyStore ks, int indice) throws Exception {
		int n = 0;
		Enumeration<String> alias = ks.aliases();
		while (alias.hasMoreElements()) {
			String a = alias.nextElement();
			if (ks.isKeyEntry(a) && ++n == Math.max(indice, 1)) {
				return a;
			}
		}
		throw new Exception("Chiave numero " + indice + " non presente nel PKCS#12");
	}
}
