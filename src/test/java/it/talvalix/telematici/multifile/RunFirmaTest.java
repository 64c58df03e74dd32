/*
 * Runs the signing step on two files in the unsigned-documents folder. It then checks that only
 * the invoice comes out as a verifiable p7m, and that the result file has one line per input file.
 */
package it.talvalix.telematici.multifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.talvalix.telematici.multifile.crypto.Crypto;

import java.io.File;
import java.util.List;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.agenzia.SetupAgenzia;

/**
 * Documenti > Firma: la fattura e' firmata, il documento non firmabile e' scartato con il suo esito
 */
public class RunFirmaTest {

	private static final String CF = "RSSMRA80A01H501U";
	private static final String PWD = "prova123";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void firmaLaFatturaEScartaIlDocumentoNonFirmabile() throws Exception {
		Application app = Application.getInstance();
		SetupAgenzia.prepara(new File(app.getPath()), CF, "000", PWD, 8443);
		File daFirmare = new File(app.getDocUnsignedPath());
		File firmati = new File(app.getDocSignedPath());
		// Both folders are emptied so that leftovers from earlier runs neither get signed nor
		// count toward the signed-file total.
		FileUtils.cleanDirectory(daFirmare);
		FileUtils.cleanDirectory(firmati);
		String fattura = "<?xml version=\"1.0\"?>\n<FatturaElettronica versione=\"FPR12\"><Dati>1</Dati></FatturaElettronica>\n";
		FileUtils.writeStringToFile(new File(daFirmare, "IT" + CF + "_00001.xml"), fattura, "UTF-8");
		FileUtils.writeStringToFile(new File(daFirmare, "IT" + CF + "_00002.xml"), "<Altro/>", "UTF-8");

		RunFirma run = new RunFirma();
		run.avvia(PWD, new JTextArea());

		// Only one output is allowed, so the <Altro/> file must produce nothing in the signed
		// folder.
		assertEquals(1, firmati.list().length);
		File contenuto = tmp.newFile();
		// Verification writes the envelope content into the temporary file, and a non-null
		// certificate means the signature was read.
		assertNotNull(new Crypto().streamVerify(firmati + "/IT" + CF + "_00001.xml.p7m", contenuto.getPath()));
		assertEquals(fattura, FileUtils.readFileToString(contenuto, "UTF-8"));

		// The result file is named after the logger timestamp of this RunFirma instance.
		List<String> esiti = FileUtils.readLines(new File(app.getDocResultPath(), "esito_" + run.getLogger().getTimeStamp() + ".json"), "UTF-8");
		assertEquals(2, esiti.size());
		for (String esito : esiti) {
			assertTrue(esito.contains("\"tipoOperazione\":\"FIRMA\""));
			// A line may carry code 00 only when it names the first file.
			assertEquals(esito.contains("_00001.xml"), esito.contains("\"resultCode\":\"00\""));
		}
	}
}
