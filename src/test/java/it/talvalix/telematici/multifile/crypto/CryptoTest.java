/*
 * Sends a short XML text through signing and verification, encryption and decryption, and
 * compression and decompression, and expects it back unchanged. Each test creates its files in its
 * own temporary folder through the file helper, while the keys are prepared once for the whole
 * class. Two tests cover failures: a tampered envelope stops verifying, and decryption with an
 * empty key folder raises error 401.
 */
package it.talvalix.telematici.multifile.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.cifra.GestoreCifra;
import it.talvalix.telematici.multifile.compressione.GestoreCompressione;
import it.talvalix.telematici.multifile.decifra.GestoreDecifra;
import it.talvalix.telematici.multifile.decifra.GestoreDecifraException;
import it.talvalix.telematici.multifile.decompressione.GestoreDecompressione;
import it.talvalix.telematici.multifile.utility.Certificate;
import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.cert.X509Certificate;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.agenzia.SetupAgenzia;

/**
 * Firma, verifica, cifra, decifra, compressione e decompressione con le chiavi
 * preparate da SetupAgenzia nella cartella di installazione
 */
public class CryptoTest {

	private static final String CF = "RSSMRA80A01H501U";
	private static final String PWD = "prova123";
	private static final String TESTO = "<Fornitura>dati da proteggere</Fornitura>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void prepara() throws Exception {
		SetupAgenzia.prepara(new File(Application.getInstance().getPath()), CF, "000", PWD, 8443);
	}

	/**
	 * Returns a path inside the temporary folder; when the text is null nothing is written, which
	 * suits output files.
	 */
	private String file(String nome, String testo) throws Exception {
		File f = new File(tmp.getRoot(), nome);
		if (testo != null) {
			FileUtils.writeStringToFile(f, testo, "UTF-8");
		}
		return f.getPath();
	}

	private String firmato() throws Exception {
		String p7m = file("doc.xml.p7m", null);
		// Signs with the user's UTEF.P12 key, writing the envelope at the output path taken just
		// above.
		new Crypto(Application.getInstance().getCertificatoUtentePath() + "UTEF.P12", PWD, 1).sign(file("doc.xml", TESTO), p7m);
		return p7m;
	}

	@Test
	public void firmaEVerificaDannoContenutoEFirmatario() throws Exception {
		String out = file("doc.out", null);
		// streamVerify writes the content to out and returns the signer certificate, whose tax
		// code must match the one the keys were prepared with.
		X509Certificate cert = new Crypto().streamVerify(firmato(), out);
		assertEquals(TESTO, FileUtils.readFileToString(new File(out), "UTF-8"));
		assertEquals(CF, new Certificate(cert).getCFSignerFromCertFile());
	}

	@Test
	public void firmaManomessaNonIntegra() throws Exception {
		String p7m = firmato();
		// This Crypto gets no key file or password and is used here only to verify.
		Crypto crypto = new Crypto(null, null, 3);
		assertTrue(crypto.verify(p7m, file("doc.out", null)));
		byte[] dati = FileUtils.readFileToByteArray(new File(p7m));
		// ISO-8859-1 maps each byte to one character, so the string index equals the file offset;
		// if the word were absent, pos would be -1 and seek would throw.
		int pos = new String(dati, "ISO-8859-1").indexOf("proteggere");
		RandomAccessFile raf = new RandomAccessFile(p7m, "rw");
		raf.seek(pos);
		// Replacing 'p' with 'P' changes the signed content without changing the file length, so
		// only the integrity check can catch it.
		raf.write('P');
		raf.close();
		assertFalse(crypto.verify(p7m, file("doc.out", null)));
	}

	@Test
	public void cifraEDecifraRestituisconoIlFile() throws Exception {
		LogUtil logger = new LogUtil();
		String ccf = file("doc.ccf", null);
		String out = file("doc.out", null);
		new GestoreCifra(logger).cifra(file("doc.xml", TESTO), ccf);
		// il file e' cifrato per l'Agenzia: lo decifra la sua chiave
		File agenzia = new File(Application.getInstance().getPath(), "agenzia" + File.separator + "agenzia.p12");
		// The agency's p12 is copied as UTEC.P12 into the temporary root, and that root is then
		// given to GestoreDecifra as the key folder.
		FileUtils.copyFile(agenzia, new File(tmp.getRoot(), "UTEC.P12"));
		new GestoreDecifra(tmp.getRoot().getPath() + File.separator, "agenzia", logger).decifra(ccf, out);
		assertEquals(TESTO, FileUtils.readFileToString(new File(out), "UTF-8"));
	}

	@Test
	public void decifraSenzaChiaveDa401() throws Exception {
		LogUtil logger = new LogUtil();
		String ccf = file("doc.ccf", null);
		new GestoreCifra(logger).cifra(file("doc.xml", TESTO), ccf);
		try {
			// The fresh folder holds no key file, so decifra must throw; reaching fail() would
			// mean it did not.
			new GestoreDecifra(tmp.newFolder().getPath() + File.separator, PWD, logger).decifra(ccf, file("doc.out", null));
			fail();
		} catch (GestoreDecifraException e) {
			assertEquals(401, e.getErrornum());
		}
	}

	@Test
	public void comprimiEDecomprimiConLaMacro() throws Exception {
		LogUtil logger = new LogUtil();
		String cmp = file("doc.cmp", null);
		String out = file("doc.out", null);
		new GestoreCompressione(logger).comprimi(file("doc.xml", TESTO), cmp);
		// Decompression also takes a working folder, which here is the temporary root.
		new GestoreDecompressione(logger).decomprimi(cmp, out, tmp.getRoot().getPath());
		assertEquals(TESTO, FileUtils.readFileToString(new File(out), "UTF-8"));
	}
}
