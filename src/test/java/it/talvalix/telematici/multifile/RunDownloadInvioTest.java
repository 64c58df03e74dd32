/*
 * Drives the download and send runs against an HTTPS ServerAgenzia started once for the whole
 * class. Setup picks a free port and prepares the agency files. It points the JVM trust store at
 * the agency one and lowers CHUNK_SIZE. It also overwrites the download and send cfg files with
 * test values and seeds two receipts on the server side. Teardown stops the server and writes the
 * saved cfg texts back. All tests share the server, the cfg files and the folders. Each test
 * empties the folders it checks, and scarica and invia also clear the result folder, so outcomes
 * are read fresh each time.
 */
package it.talvalix.telematici.multifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.Constant;

import java.io.File;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.agenzia.ServerAgenzia;

/**
 * Ricevute > Scarica e Documenti > Invio contro il server sostituto dell'Agenzia
 */
public class RunDownloadInvioTest {

	private static final String CF = "RSSMRA80A01H501U";
	private static final String PWD = "prova123";
	/**
	 * Seventeen digits, the same shape as the protocols matched in the send test; it names one
	 * seeded receipt and starts its content.
	 */
	private static final String PROT = "24031512000000001";

	private static Application app = Application.getInstance();
	private static ServerAgenzia server;
	private static String cfgDownload, cfgInvio;

	@BeforeClass
	public static void avviaServer() throws Exception {
		File base = new File(app.getPath());
		int porta;
		// Binding port 0 lets the system pick a free port; the socket is closed so the server can
		// bind that port afterwards.
		try (ServerSocket s = new ServerSocket(0)) {
			porta = s.getLocalPort();
		}
		standin.agenzia.SetupAgenzia.prepara(base, CF, "000", PWD, porta);
		// These JVM-wide properties make the default TLS client trust the server certificate held
		// in the agency trust store.
		System.setProperty("javax.net.ssl.trustStore", base + "/agenzia/truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "agenzia");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		Constant.setParameterConfig(app.getCfgPath());
		// The send test writes files of 2500 and 3000 bytes, both above this value, and expects
		// each to arrive whole after going in blocks.
		Constant.CHUNK_SIZE = 1000;
		server = ServerAgenzia.avvia(base, porta);
		// The original cfg texts are kept in static fields so fermaServer can write them back
		// after the last test.
		cfgDownload = cfg(DownloadConfig.NOME_FILE_CFG, 14);
		cfgInvio = cfg("invioMF.cfg", 8);
		File ricevute = new File(base, "agenzia/ricevute/" + CF);
		// The receipt folder for the fiscal code is rebuilt with two receipts: one named after
		// PROT and one for a different protocol, which the download must not fetch.
		FileUtils.deleteDirectory(ricevute);
		FileUtils.writeStringToFile(new File(ricevute, PROT + ".txt"), PROT + "P000000001CUR24", "ISO-8859-1");
		FileUtils.writeStringToFile(new File(ricevute, "altra.txt"), "24031600000000002P000000001CUR24", "ISO-8859-1");
	}

	@AfterClass
	public static void fermaServer() throws Exception {
		// The server is stopped before the cfg files are restored.
		server.ferma();
		FileUtils.writeStringToFile(new File(app.getCfgPath(), DownloadConfig.NOME_FILE_CFG), cfgDownload, "UTF-8");
		FileUtils.writeStringToFile(new File(app.getCfgPath(), "invioMF.cfg"), cfgInvio, "UTF-8");
	}

	/** scrive il cfg di prova (utente e incaricante) e restituisce quello originale */
	private static String cfg(String nome, int righe) throws Exception {
		File f = new File(app.getCfgPath(), nome);
		String originale = FileUtils.readFileToString(f, "UTF-8");
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= righe; i++) {
			sb.append("ARG" + i + " " + (i == 2 || i == 5 ? CF : i == 6 ? "000" : "") + "\n");
		}
		FileUtils.writeStringToFile(f, sb.toString(), "UTF-8");
		return originale;
	}

	private static void pulisci(String... cartelle) throws Exception {
		for (String c : cartelle) {
			FileUtils.cleanDirectory(new File(c));
		}
	}

	private static String esiti() throws Exception {
		String testo = "";
		// Joins every outcome file into one text; callers only search it with contains, so file
		// order does not matter.
		for (File f : new File(app.getDocResultPath()).listFiles()) {
			testo += FileUtils.readFileToString(f, "UTF-8");
		}
		return testo;
	}

	private JTextArea scarica(String password) throws Exception {
		// Clears the receipt, state and result folders, so each download starts from empty and its
		// outcomes stand alone.
		pulisci(app.getDocReceiptToBeProcessPath(), app.getDocstatoInvii(), app.getDocResultPath());
		WebUser utente = new WebUser();
		utente.setPassword(password);
		utente.setPinCode("12345678");
		JTextArea area = new JTextArea();
		new RunDownload().avvia(utente, area);
		return area;
	}

	private JTextArea invia(String password, String... file) throws Exception {
		pulisci(app.getDocToBeSendPath(), app.getDocSendedPath(), app.getDocResultPath());
		for (String f : file) {
			// Each file is filled with zero bytes, 500 per character of its name: A.ccf gets 2500
			// and BB.ccf gets 3000. The size alone therefore identifies the file.
			FileUtils.writeByteArrayToFile(new File(app.getDocToBeSendPath(), f), new byte[f.length() * 500]);
		}
		WebUser utente = new WebUser();
		utente.setPassword(password);
		JTextArea area = new JTextArea();
		new RunInvio().avvia(utente, area);
		return area;
	}

	@Test
	public void scaricaLaRicevutaDelProtocolloRichiesto() throws Exception {
		pulisci(app.getDocRichiesteDownload(), app.getDocrichiesteElaborate());
		// makeJSON returns the name of the request file. The checks then expect a zip and a state
		// file named after it, only PROT.rcc among the receipts, and the request kept as a .bkp
		// copy.
		String nome = new DownloadConfig().makeJSON(app.getDocRichiesteDownload(), CF, CF, "000", "", "", "", PROT, "");
		scarica(PWD);

		String base = nome.replace(".json", "");
		assertTrue(new File(app.getDocrichiesteElaborate(), base + ".zip").isFile());
		assertEquals(PROT + ".rcc", String.join(",", new File(app.getDocReceiptToBeProcessPath()).list()));
		assertTrue(new File(app.getDocstatoInvii(), base + "_esito.json").isFile());
		assertTrue(new File(app.getDocRichiesteDownload(), nome + ".bkp").isFile());
		assertTrue(esiti().contains("\"tipoOperazione\":\"DOWNLOAD RICEVUTE\",\"resultCode\":\"00\""));
	}

	@Test
	public void loZipNonSalvatoDaEsitoNegativo() throws Exception {
		pulisci(app.getDocRichiesteDownload());
		new DownloadConfig().makeJSON(app.getDocRichiesteDownload(), CF, CF, "000", "", "", "", PROT, "");
		File elaborate = new File(app.getDocrichiesteElaborate());
		// With the processed-requests folder deleted, the zip cannot be saved and the outcome must
		// be 99. The finally block recreates the folder even if scarica throws, so later tests
		// still find it.
		FileUtils.deleteDirectory(elaborate);
		try {
			scarica(PWD);
		} finally {
			elaborate.mkdirs();
		}
		assertTrue(esiti().contains("\"resultCode\":\"99\""));
	}

	@Test
	public void credenzialiErrateDannoLErroreDiCredenziali() throws Exception {
		pulisci(app.getDocRichiesteDownload());
		// With the wrong password, the area shows HTTP code 401, no receipt is saved, and the
		// outcome is 99.
		new DownloadConfig().makeJSON(app.getDocRichiesteDownload(), CF, CF, "000", PROT, "", "", "", "");
		JTextArea area = scarica("sbagliata");

		assertTrue(area.getText().contains("(codice errore http: 401)"));
		assertEquals(0, new File(app.getDocReceiptToBeProcessPath()).list().length);
		assertTrue(esiti().contains("\"resultCode\":\"99\""));
	}

	@Test
	public void laRichiestaConNomeErratoNonEInviata() throws Exception {
		pulisci(app.getDocRichiesteDownload());
		File richiesta = new File(app.getDocRichiesteDownload(), "R03_richiesta.txt");
		// A request file not named the way makeJSON names them is not counted, so the total is 0;
		// it stays where it is and nothing is downloaded.
		FileUtils.writeStringToFile(richiesta, "{\"tipoRichiesta\":\"R03\",\"numeroProtocollo\":\"" + PROT + "\"}", "UTF-8");
		JTextArea area = scarica(PWD);

		assertTrue(area.getText().contains("TOTALE FILE DI RICHIESTA:  0"));
		assertTrue(richiesta.isFile());
		assertEquals(0, new File(app.getDocReceiptToBeProcessPath()).list().length);
	}

	@Test
	public void inviaIDueFileConUnProtocolloCiascuno() throws Exception {
		JTextArea area = invia(PWD, "A.ccf", "BB.ccf");

		assertEquals(0, new File(app.getDocToBeSendPath()).list().length);
		// Each success line gives a file name and a 17-digit protocol. Both the local sent copy
		// and the server copy, named protocol_filename, must keep the full size.
		Matcher m = Pattern.compile("FILE (\\S+) INVIATO CON SUCCESSO - PROTOCOLLO: (\\d{17})").matcher(area.getText());
		Set<String> protocolli = new HashSet<String>();
		while (m.find()) {
			protocolli.add(m.group(2));
			// inviato a piu' blocchi, arrivato intero
			assertEquals(m.group(1).length() * 500, new File(app.getDocSendedPath(), m.group(1)).length());
			assertEquals(m.group(1).length() * 500, new File(app.getPath(), "agenzia/ricevuti/" + m.group(2) + "_" + m.group(1)).length());
		}
		// Two distinct protocols means each file got its own.
		assertEquals(2, protocolli.size());
		// Splitting on the success marker gives one piece more than the number of markers, as long
		// as text follows the last marker, so the count must be 2.
		assertEquals(2, esiti().split("\"tipoOperazione\":\"INVIO\",\"resultCode\":\"00\"").length - 1);
	}

	@Test
	public void passwordErrataLasciaIFileAlLoroPosto() throws Exception {
		JTextArea area = invia("sbagliata", "A.ccf");

		// With a failed login, the file stays in the to-send folder and nothing is moved to the
		// sent folder.
		assertTrue(area.getText().contains("Errore di autenticazione (cod. 401)."));
		assertTrue(new File(app.getDocToBeSendPath(), "A.ccf").isFile());
		assertEquals(0, new File(app.getDocSendedPath()).list().length);
	}
}
