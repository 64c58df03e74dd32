/*
 * Runs the authentication step end to end and then unpacks its output by hand. An agency setup is
 * prepared under the application path. An XML supply with a correctly computed check code and a
 * fixed-width text supply with a wrong one go into the to-authenticate folder, and
 * RunAutentica.avvia processes both. The .ccf produced for the XML then has its 10-character
 * header stripped, is decrypted with the agency keystore, loses its length-prefixed header, is
 * decompressed and has its signature verified, and must yield the XML exactly as written. A second
 * test checks what ExecutorExt returns for a script that exits without output.
 */
package it.talvalix.telematici.multifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.decifra.GestoreDecifra;
import it.talvalix.telematici.multifile.decompressione.GestoreDecompressione;
import it.talvalix.telematici.multifile.utility.ExecutorExt;
import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.agenzia.SetupAgenzia;
import talvalix.V9TJU000.utility.HashCodeManagerXML;

/**
 * Documenti > Autentica: la fornitura controllata diventa il .ccf da inviare, l'altra e' scartata
 */
public class RunAutenticaTest {

	/**
	 * CF goes into the XML supply and is expected again inside the decrypted header; PWD is passed
	 * both to SetupAgenzia and to avvia.
	 */
	private static final String CF = "RSSMRA80A01H501U";
	private static final String PWD = "prova123";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void autenticaLaFornituraControllataEScartaLAltra() throws Exception {
		Application app = Application.getInstance();
		File base = new File(app.getPath());
		// Creates the agency material under the application path; the test later copies
		// agenzia/agenzia.p12 from there to decrypt the output.
		SetupAgenzia.prepara(base, CF, "000", PWD, 8443);
		File daAutenticare = new File(app.getDocToBeAuthenticatedPath());
		File autenticati = new File(app.getDocToBeSendPath());
		// Both folders are emptied so leftovers from an earlier run cannot add outputs or satisfy
		// the exists checks below.
		FileUtils.cleanDirectory(daAutenticare);
		FileUtils.cleanDirectory(autenticati);

		// fornitura XML con il codice di riscontro calcolato
		File xml = new File(daAutenticare, "FORN01.xml");
		String testo = "<?xml version=\"1.0\"?>\n<Fornitura><Intestazione><CodiceFornitura>CUR24</CodiceFornitura>"
				+ "<CodiceFiscaleFornitore>" + CF + "</CodiceFiscaleFornitore><SpazioServizioTelematico>"
				+ "</SpazioServizioTelematico></Intestazione><Documento>dati</Documento></Fornitura>\n";
		FileUtils.writeStringToFile(xml, testo, "UTF-8");
		// The hash is computed on the file as first written, with SpazioServizioTelematico empty,
		// then spliced into that field and the file rewritten; testo keeps this final text for the
		// comparison at the end.
		testo = testo.replace("<SpazioServizioTelematico><", "<SpazioServizioTelematico>"
				+ new HashCodeManagerXML(xml.getPath()).computeHash() + "<");
		FileUtils.writeStringToFile(xml, testo, "UTF-8");
		// fornitura a record di testo con un codice di riscontro errato
		char[] record = new char[1898];
		Arrays.fill(record, ' ');
		"A              CUR24".getChars(0, 20, record, 0);
		"ABCDEF12".getChars(0, 8, record, 1712);
		File txt = new File(daAutenticare, "FORN02.txt");
		FileUtils.writeStringToFile(txt, new String(record) + "\r\n", "US-ASCII");

		JTextArea area = new JTextArea();
		new RunAutentica().avvia(PWD, area);

		assertTrue(area.getText().contains("file scartato " + txt.getPath() + "\nIl file selezionato non risulta controllato."));
		assertFalse(new File(autenticati, "FORN02.ccf").exists());

		// .ccf: testata di 10 caratteri, poi la busta cifrata per l'Agenzia
		byte[] ccf = FileUtils.readFileToByteArray(new File(autenticati, "FORN01.ccf"));
		assertEquals("CUR24****N", new String(ccf, 0, 10, "US-ASCII"));
		File dir = tmp.getRoot();
		// GestoreDecifra is pointed at the temp folder with the name agenzia and finds the
		// keystore copied there as UTEC.P12; f.cfr is the .ccf minus its 10-byte header.
		FileUtils.copyFile(new File(base, "agenzia/agenzia.p12"), new File(dir, "UTEC.P12"));
		FileUtils.writeByteArrayToFile(new File(dir, "f.cfr"), Arrays.copyOfRange(ccf, 10, ccf.length));
		LogUtil log = new LogUtil();
		new GestoreDecifra(dir.getPath() + File.separator, "agenzia", log).decifra(dir + "/f.cfr", dir + "/f.cmh");

		// file compresso preceduto dalla testata di GestoreFirma.impostaDati
		DataInputStream in = new DataInputStream(new FileInputStream(new File(dir, "f.cmh")));
		// The decrypted stream starts with an int length and that many ASCII bytes: supply code,
		// CF, 16 spaces, 0 and the Service version; everything after is the compressed data.
		byte[] testata = new byte[in.readInt()];
		in.readFully(testata);
		assertEquals("CUR24" + CF + "                0" + new Service().getVersione(), new String(testata, "US-ASCII"));
		FileUtils.copyInputStreamToFile(in, new File(dir, "f.cmp"));
		new GestoreDecompressione(log).decomprimi(dir + "/f.cmp", dir + "/f.p7m", dir.getPath());

		assertNotNull(new Crypto().streamVerify(dir + "/f.p7m", dir + "/f.xml"));
		assertEquals(testo, FileUtils.readFileToString(new File(dir, "f.xml"), "UTF-8"));
	}

	@Test(timeout = 30000)
	public void laMacroCheNonScriveLEsitoNonBloccaLaCompressione() throws Exception {
		File dir = tmp.getRoot();
		File macro = new File(dir, "macro");
		FileUtils.writeStringToFile(macro, "#!/bin/sh\nexit 0\n", "US-ASCII");
		macro.setExecutable(true);
		// The script exits 0 without writing anything; exec must return -1111, and the 30-second
		// timeout turns a hang into a failure.
		assertEquals(-1111, new ExecutorExt(macro.getPath() + " CODA cmp -o", dir.getPath(), new LogUtil()).exec());
	}
}
