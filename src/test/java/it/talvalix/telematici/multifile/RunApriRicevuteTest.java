/*
 * Runs the open-receipts step end to end. It prepares the agency files and puts two items in the
 * to-process folder: one receipt packaged by ServerAgenzia and one plain text file. After
 * RunApriRicevute runs, only the packaged receipt may reach the processed folder, as a signed p7m
 * whose verified content matches the original byte for byte. The outcome file must hold one line
 * per input, each with its own result code.
 */
package it.talvalix.telematici.multifile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.talvalix.telematici.multifile.apriricevute.ApriRicevuteConfig;
import it.talvalix.telematici.multifile.crypto.Crypto;

import java.io.File;
import java.util.List;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.agenzia.ServerAgenzia;
import standin.agenzia.SetupAgenzia;

/**
 * Ricevute > Apri: la ricevuta scaricata diventa la ricevuta firmata (p7m), il file corrotto da' l'esito di decifratura
 */
public class RunApriRicevuteTest {

	/**
	 * The same password goes to SetupAgenzia.prepara and to avvia, so the run can open what the
	 * setup packaged.
	 */
	private static final String PWD = "prova123";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void apreLaRicevutaEScartaIlFileCorrotto() throws Exception {
		Application app = Application.getInstance();
		File base = new File(app.getPath());
		SetupAgenzia.prepara(base, "RSSMRA80A01H501U", "000", PWD, 8443);
		ApriRicevuteConfig conf = new ApriRicevuteConfig();
		File daElaborare = new File(conf.getDaElaborareDirPath());
		File elaborate = new File(conf.getElaborateDirPath());
		// All three folders are emptied first, so the folder listing and the line count checked
		// below reflect only this run.
		FileUtils.cleanDirectory(daElaborare);
		FileUtils.cleanDirectory(elaborate);
		FileUtils.cleanDirectory(new File(conf.getEsitiDirPath()));
		File ricevuta = tmp.newFile("ricevuta.txt");
		// Written in windows-1252 and later compared byte for byte with the content extracted by
		// the signature check.
		FileUtils.writeStringToFile(ricevuta, "18031512345678901P CUR18 ricevuta di prova\n", "windows-1252");
		ServerAgenzia.impacchetta(base, ricevuta, new File(daElaborare, "RIC01.rcc"));
		// Plain text with the .rcc extension and never packaged, so the run cannot open it.
		FileUtils.writeStringToFile(new File(daElaborare, "RIC02.rcc"), "file corrotto", "UTF-8");

		RunApriRicevute run = new RunApriRicevute();
		run.avvia(PWD, new JTextArea());

		// Only the packaged file survives, renamed from .rcc to .p7m.
		assertArrayEquals(new String[] { "RIC01.p7m" }, elaborate.list());
		File contenuto = tmp.newFile();
		// streamVerify writes the signed content into the temp file, and the assertion needs a
		// non-null result.
		assertNotNull(new Crypto().streamVerify(elaborate + "/RIC01.p7m", contenuto.getPath()));
		assertTrue(FileUtils.contentEquals(ricevuta, contenuto));
		// The outcome file name carries the run logger's timestamp, so it can only be built after
		// avvia returns.
		List<String> esiti = FileUtils.readLines(new File(conf.getEsitiDirPath(), "esito_" + run.getLogger().getTimeStamp() + ".json"), "UTF-8");
		assertEquals(2, esiti.size());
		for (String esito : esiti) {
			assertTrue(esito.contains("\"tipoOperazione\":\"APRI RICEVUTE\""));
			// The inner contains picks the expected code for each line: 00 for the line naming
			// RIC01.rcc, 401 for the other.
			assertTrue(esito.contains(esito.contains("RIC01.rcc") ? "\"resultCode\":\"00\"" : "\"resultCode\":\"401\""));
		}
	}
}
