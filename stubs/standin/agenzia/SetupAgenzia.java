/*
 * Strumento di preparazione per gli stand-in (non fa parte del programma): crea, in una
 * cartella di installazione, le chiavi e i certificati che nell'ambiente reale
 * rilasciano l'Agenzia e il suo sito (chiavi dell'utente UTEF.P12/UTEC.P12, certificato
 * dell'Agenzia sostituta, chiavi del server sostituto), le configurazioni della libreria
 * sostituta cryptotools e config/constant.properties che punta al server su localhost.
 */
package standin.agenzia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Preparazione di chiavi, certificati e configurazioni per gli stand-in
 */
public class SetupAgenzia {

	public static final String PASSWORD_AGENZIA = "agenzia";
	public static final String PIN = "12345678";

	private static final long GIORNO = 24L * 60 * 60 * 1000;
	private static final SecureRandom CASUALE = new SecureRandom();
	private static final BouncyCastleProvider BC = new BouncyCastleProvider();

	/**
	 * @param args cartella di installazione, codice fiscale, sede, password, porta https
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 5) {
			System.err.println("Uso: SetupAgenzia <cartella installazione> <codice fiscale> <sede> <password> <porta https>");
			System.exit(1);
		}
		prepara(new File(args[0]), args[1], args[2], args[3], Integer.parseInt(args[4]));
		System.out.println("Ambiente preparato in " + new File(args[0]).getAbsolutePath());
	}

	/**
	 * Crea (o ricrea) chiavi, certificati e configurazioni nella cartella di installazione
	 * 
	 * @param cartellaInstallazione cartella del programma (target/ o quella del jar)
	 * @param cf codice fiscale dell'utente
	 * @param sede sede dell'utente
	 * @param password password delle chiavi dell'utente
	 * @param porta porta https del server sostituto su localhost
	 */
	public static void prepara(File cartellaInstallazione, String cf, String sede, String password, int porta)
			throws Exception {
		File prog = new File(cartellaInstallazione, "prog");
		File agenzia = cartella(new File(cartellaInstallazione, "agenzia"));
		File certificatoUtente = cartella(new File(prog, "certificato_utente"));
		File attendibili = cartella(new File(prog, "certstore" + File.separator + "trusted"));
		File cfgProg = cartella(new File(prog, "cfg"));
		File config = cartella(new File(cartellaInstallazione, "config"));
		Date oggi = new Date();

		// Agenzia: chiave di firma e cifratura, certificato autofirmato che emette quelli dell'utente
		KeyPair chiaviAgenzia = nuoveChiavi();
		X500Name nomeAgenzia = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "IT")
				.addRDN(BCStyle.O, "Agenzia delle Entrate (stand-in)").addRDN(BCStyle.CN, "Agenzia delle Entrate")
				.build();
		JcaX509v3CertificateBuilder b = builder(nomeAgenzia, nomeAgenzia, chiaviAgenzia, oggi, 3650);
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature
				| KeyUsage.keyEncipherment | KeyUsage.keyCertSign | KeyUsage.cRLSign));
		X509Certificate certAgenzia = firma(b, chiaviAgenzia.getPrivate());
		salvaChiave(new File(agenzia, "agenzia.p12"), "agenzia", chiaviAgenzia.getPrivate(), PASSWORD_AGENZIA,
				certAgenzia);
		File[] vecchi = attendibili.listFiles();
		for (int i = 0; vecchi != null && i < vecchi.length; i++) {
			vecchi[i].delete();
		}
		scrivi(new File(attendibili, "agenzia.cer"), certAgenzia.getEncoded());

		// Utente: chiave di firma (UTEF) e di decifratura (UTEC) emesse dall'Agenzia
		X500Name nomeUtente = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "IT")
				.addRDN(BCStyle.O, "Entratel").addRDN(BCStyle.SERIALNUMBER, "TINIT-" + cf)
				.addRDN(BCStyle.CN, cf + "-" + sede).build();
		KeyPair chiaviFirma = nuoveChiavi();
		b = builder(nomeAgenzia, nomeUtente, chiaviFirma, oggi, 1095);
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
		salvaChiave(new File(certificatoUtente, "UTEF.P12"), "firma", chiaviFirma.getPrivate(), password,
				firma(b, chiaviAgenzia.getPrivate()), certAgenzia);
		KeyPair chiaviCifra = nuoveChiavi();
		b = builder(nomeAgenzia, nomeUtente, chiaviCifra, oggi, 1095);
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
		salvaChiave(new File(certificatoUtente, "UTEC.P12"), "cifratura", chiaviCifra.getPrivate(), password,
				firma(b, chiaviAgenzia.getPrivate()), certAgenzia);

		// Server: chiave TLS per localhost e archivio dei certificati attendibili per il client
		KeyPair chiaviTls = nuoveChiavi();
		X500Name localhost = new X500Name("CN=localhost");
		b = builder(localhost, localhost, chiaviTls, oggi, 3650);
		b.addExtension(Extension.subjectAlternativeName, false,
				new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
		b.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
		X509Certificate certTls = firma(b, chiaviTls.getPrivate());
		salvaChiave(new File(agenzia, "tls.p12"), "tls", chiaviTls.getPrivate(), PASSWORD_AGENZIA, certTls);
		KeyStore ts = KeyStore.getInstance("PKCS12");
		ts.load(null, null);
		ts.setCertificateEntry("localhost", certTls);
		salva(ts, new File(agenzia, "truststore.p12"), PASSWORD_AGENZIA);

		// Configurazioni
		scrivi(new File(cfgProg, "Cryptotools.properties"), "# libreria cryptotools (stand-in)\n"
				+ "ALGORITMO_FIRMA=SHA256withRSA\nALGORITMO_CIFRATURA=AES256_CBC\nLIVELLO_LOG=3\n");
		scrivi(new File(cfgProg, "Policy.properties"), "# politica di verifica (stand-in): cartella dei"
				+ " certificati attendibili, relativa a questa cartella\nCARTELLA_ATTENDIBILI=../certstore/trusted\n");
		String url = "https://localhost:" + porta + "/";
		scrivi(new File(config, "constant.properties"), "URL_DOWNLOAD=" + url + "download\nURL_INVIO_CHUNK=" + url
				+ "upload\nURL_INVIO=" + url + "invio\n");
		scrivi(new File(agenzia, "server.properties"), "porta=" + porta + "\nutente=" + cf + "\npassword="
				+ password + "\npin=" + PIN + "\n");
	}

	private static File cartella(File f) throws IOException {
		if (!f.isDirectory() && !f.mkdirs()) {
			throw new IOException("Impossibile creare la cartella " + f);
		}
		return f;
	}

	private static KeyPair nuoveChiavi() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048, CASUALE);
		return g.generateKeyPair();
	}

	private static JcaX509v3CertificateBuilder builder(X500Name emittente, X500Name soggetto, KeyPair chiavi,
			Date oggi, int giorni) throws Exception {
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(emittente, new BigInteger(64, CASUALE),
				new Date(oggi.getTime() - GIORNO), new Date(oggi.getTime() + giorni * GIORNO), soggetto,
				chiavi.getPublic());
		b.addExtension(Extension.subjectKeyIdentifier, false,
				new JcaX509ExtensionUtils().createSubjectKeyIdentifier(chiavi.getPublic()));
		return b;
	}

	private static X509Certificate firma(X509v3CertificateBuilder b, PrivateKey chiave) throws Exception {
		return new JcaX509CertificateConverter().setProvider(BC)
				.getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(BC).build(chiave)));
	}

	private static void salvaChiave(File file, String alias, PrivateKey chiave, String password,
			Certificate... catena) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		ks.setKeyEntry(alias, chiave, password.toCharArray(), catena);
		salva(ks, file, password);
	}

	private static void salva(KeyStore ks, File file, String password) throws Exception {
		OutputStream out = new FileOutputStream(file);
		try {
			ks.store(out, password.toCharArray());
		} finally {
			out.close();
		}
	}

	private static void scrivi(File file, byte[] dati) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(dati);
		} finally {
			out.close();
		}
	}

	private static void scrivi(File file, String testo) throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "ISO-8859-1");
		try {
			out.write(testo);
		} finally {
			out.close();
		}
	}
}
