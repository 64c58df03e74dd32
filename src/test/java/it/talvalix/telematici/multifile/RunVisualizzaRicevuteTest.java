/*
 * Before each test, a signed receipt is built in the processed-receipts folder. Each test then
 * writes PDF-generation parameters with VisualizzaRicevuteConfig, starts the run, and checks both
 * the PDFs and the per-file result lines. The result file is found through the run logger's
 * timestamp. The PDF, processed and result folders are emptied in setup, so counts refer only to
 * the current test.
 */
package it.talvalix.telematici.multifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.visualizzaricevute.VisualizzaRicevuteConfig;

import java.io.File;
import java.util.List;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;

import standin.agenzia.SetupAgenzia;

/**
 * Ricevute > Genera PDF: dalle ricevute firmate (p7m) ai PDF, con un esito per file
 */
public class RunVisualizzaRicevuteTest {

	private static final String CF = "RSSMRA80A01H501U";
	private static final String PWD = "prova123";
	private static final String PROTOCOLLO = "18031512345678901";

	private Application app = Application.getInstance();
	private File elaborate = new File(app.getDocReceiptProcessedPath());
	private File pdf = new File(app.getDocReceiptPdfPath());

	/** record di 2500 caratteri con i campi (posizione, valore) */
	private static String record(Object... campi) {
		// The record starts as 2500 spaces, and each value overwrites them from its zero-based
		// offset; for example, (17, "P") puts P at index 17. The length stays 2500 only while
		// every field ends inside it, and the arguments must alternate Integer and String or the
		// casts fail.
		StringBuilder r = new StringBuilder(StringUtils.repeat(" ", 2500));
		for (int i = 0; i < campi.length; i += 2) {
			r.replace((Integer) campi[i], (Integer) campi[i] + ((String) campi[i + 1]).length(), (String) campi[i + 1]);
		}
		return r.toString();
	}

	@Before
	public void prepara() throws Exception {
		SetupAgenzia.prepara(new File(app.getPath()), CF, "000", PWD, 8443);
		FileUtils.cleanDirectory(elaborate);
		FileUtils.cleanDirectory(pdf);
		FileUtils.cleanDirectory(new File(app.getDocResultPath()));
		// ricevuta CUR18 firmata: record P e una certificazione acquisita (R)
		File testo = new File(app.getTempProgPath(), "CUR18.txt");
		// The two records are joined by a newline, and the file is written in windows-1252.
		FileUtils.writeStringToFile(testo, record(0, PROTOCOLLO, 17, "P", 18, "000000001", 27, "CUR18", 38, "201803151030",
				52, "20180316", 63, CF, 82, "ROSSI MARIO", 145, CF, 164, "ROSSI MARIO", 341, "000001000000", 460, "01",
				523, "CU_18.txt") + "\n" + record(0, PROTOCOLLO, 17, "R", 18, "000000002", 27, "CUR18", 32, "000001",
				38, "01234567890", 77, "ALFA SRL", 341, "VRDLGU75B02F205X", 357, "VERDI", 381, "LUIGI", 417, "00007",
				604, "1", 605, "000000002"), "windows-1252");
		// The text is signed with the user's UTEF.P12 key into the processed folder, and the plain
		// copy is then deleted so that only the p7m remains there.
		new Crypto(app.getCertificatoUtentePath() + "UTEF.P12", PWD, 1).sign(testo.getPath(), elaborate + "/CUR18.p7m");
		FileUtils.deleteQuietly(testo);
	}

	/** esegue Genera PDF con i parametri ARG4-ARG8 dati; restituisce gli esiti */
	private List<String> esegui(String... parametri) throws Exception {
		// These eight empty strings are the configuration arguments.
		String[] arg = { "", "", "", "", "", "", "", "" };
		// The parameters overwrite the arguments from index 3, so esegui("RC") sets only the
		// fourth one, and more than five parameters would overflow the array.
		System.arraycopy(parametri, 0, arg, 3, parametri.length);
		new VisualizzaRicevuteConfig().aggiornaFile(arg);
		RunVisualizzaRicevute run = new RunVisualizzaRicevute();
		run.avvia(new JTextArea());
		return FileUtils.readLines(new File(app.getDocResultPath(), "esito_" + run.getLogger().getTimeStamp() + ".json"), "UTF-8");
	}

	/** testo dell'unico PDF generato */
	private String testoPdf() throws Exception {
		// Fails unless exactly one PDF exists, and collapses runs of whitespace so that phrases
		// split across PDF lines still match.
		assertEquals(1, pdf.list().length);
		try (PDDocument doc = PDDocument.load(pdf.listFiles()[0])) {
			return new PDFTextStripper().getText(doc).replaceAll("\\s+", " ");
		}
	}

	@Test
	public void ricevutaCompletaPerLaRicevutaEdEsitoNegativoPerIlFileNonRicevuta() throws Exception {
		// Adding a p7m that is not a receipt shows that the run keeps going and records a failing
		// line for that file.
		FileUtils.writeStringToFile(new File(elaborate, "ALTRO.p7m"), "non e' una ricevuta", "UTF-8");

		List<String> esiti = esegui("RC");

		assertTrue(pdf.list()[0].startsWith("CUR18_RC_"));
		assertTrue(testoPdf().contains(PROTOCOLLO));
		assertEquals(2, esiti.size());
		for (String esito : esiti) {
			assertTrue(esito.contains("\"tipoOperazione\":\"VISUALIZZA RICEVUTE\""));
			assertEquals(esito.contains("CUR18.p7m"), esito.contains("\"resultCode\":\"00\""));
		}
	}

	@Test
	public void ricevutaSingolaDelContribuenteIndicato() throws Exception {
		// The tax code, protocol and progressive are the values written at offsets 38, 0 and 32 of
		// the R record.
		List<String> esiti = esegui("RS", elaborate + "/CUR18.p7m", "01234567890", PROTOCOLLO, "000001");
		assertTrue(esiti.get(0).contains("\"resultCode\":\"00\""));
		assertTrue(testoPdf().contains("VERDI LUIGI"));

		// The folder is emptied here because testoPdf later demands exactly one PDF.
		FileUtils.cleanDirectory(pdf);
		// No record carries progressive 000002, so the last result line must have code 99 and no
		// PDF may appear.
		esiti = esegui("RS", elaborate + "/CUR18.p7m", "01234567890", PROTOCOLLO, "000002");
		assertTrue(esiti.get(esiti.size() - 1).contains("\"resultCode\":\"99\""));
		assertEquals(0, pdf.list().length);
	}
}
