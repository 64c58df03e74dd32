/*
 * Builds fixed-width receipt files in a temporary folder and feeds them to ModalitaFornitura or
 * PdfReceiptManager. Each file is made of space-padded records with values placed at given
 * offsets. The tests then check that the text extracted from the returned PDF contains the
 * expected phrases. record, recordP and recordRQ build the lines, fornitura writes them, uscita
 * creates a fresh output folder, testo extracts and compacts the text, and contiene asserts on it.
 * The tests cover several supply codes, Z rejection records, the text-transcoded formats and the
 * error messages the library raises for bad calls.
 */
package it.talvalix.telematico.entrate.ricevute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.PdfReceiptManager;
import it.talvalix.telematico.entrate.ricevute.util.BeanReturn;
import it.talvalix.telematico.entrate.ricevute.util.ExceptionFornitura;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Ricevute in pdf dai file di ricevuta, come le chiede un chiamante (Genera PDF).
 */
public class ModalitaFornituraTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	/** record di lunghezza n con i campi (posizione, valore) */
	static String record(int n, Object... campi) {
		// Starts as n spaces and overwrites each (position, value) pair in order, so campi must
		// alternate Integer and String; for example record(5, 1, "AB") gives " AB  ". A value
		// running past n lengthens the string, because StringBuilder.replace clamps the end.
		StringBuilder r = new StringBuilder(String.format("%" + n + "s", ""));
		for (int i = 0; i < campi.length; i += 2) {
			String v = (String) campi[i + 1];
			r.replace((Integer) campi[i], (Integer) campi[i] + v.length(), v);
		}
		return r.toString();
	}

	static String recordP(String fornitura) {
		// The year is everything after the third character, so CUR18 gives 18 and 73019 gives 19;
		// it builds the protocol at offset 0, the dates at 38 and 52 and the file name
		// CU_18_PROVA.txt at 523.
		String anno = fornitura.substring(3);
		return record(2500, 0, anno + "0315123456789AB", 17, "P", 18, "000000001", 27, fornitura, 38, "20" + anno + "03151030",
				52, "20" + anno + "0316", 63, "RSSMRA80A01H501U", 82, "ROSSI MARIO", 145, "RSSMRA80A01H501U",
				164, "ROSSI MARIO", 232, "FORNITURA DI PROVA", 341, "000001000001", 460, "01", 523, "CU_" + anno + "_PROVA.txt");
	}

	/** certificazione: R acquisita, Q scartata con un errore 0102 e un diagnostico 1234 */
	static String recordRQ(String fornitura, String tipo, String progressivo) {
		String anno = fornitura.substring(3);
		// The error and diagnostic fields at 622+19, 622+39, 728+19 and 728+39 are filled only for
		// type Q; for R the empty strings leave those offsets as spaces.
		return record(2500, 0, anno + "0315123456789AB", 17, tipo, 18, progressivo, 27, fornitura, 32, "000001",
				38, "01234567890", 77, "ALFA SRL", 341, "VRDLGU75B02F205X", 357, "VERDI", 381, "LUIGI", 417, "00007",
				604, "1", 605, progressivo, 622 + 19, tipo.equals("Q") ? "0102DA001002" : "", 622 + 39,
				tipo.equals("Q") ? "XYZ" : "", 728 + 19, tipo.equals("Q") ? "1234DA002001" : "", 728 + 39,
				tipo.equals("Q") ? "31/02/2018" : "");
	}

	File fornitura(String nome, String... righe) throws Exception {
		File f = cartella.newFile(nome);
		// Records are joined with a single \n and no trailing newline, then encoded as
		// windows-1252.
		Files.write(f.toPath(), String.join("\n", righe).getBytes("windows-1252"));
		return f;
	}

	String uscita() throws Exception {
		// Each call makes a new folder, and the trailing separator is needed because testo builds
		// the PDF path as uscita plus the file name.
		return cartella.newFolder().getPath() + File.separator;
	}

	/** testo del pdf restituito (anche scritto nella cartella di uscita), spazi compattati */
	static String testo(BeanReturn r, String uscita) throws Exception {
		assertTrue(new File(uscita + r.getNomeFilePDF()).isFile());
		return testo(r.getByteArray());
	}

	static String testo(byte[] pdf) throws Exception {
		try (PDDocument doc = PDDocument.load(pdf)) {
			// All whitespace runs collapse to one space, so BIANCHI followed by many spaces and
			// GIANNI is matched as BIANCHI GIANNI.
			return new PDFTextStripper().getText(doc).replaceAll("\\s+", " ");
		}
	}

	static void contiene(String testo, String... attesi) {
		for (String atteso : attesi) {
			assertTrue(atteso + " in: " + testo, testo.contains(atteso));
		}
	}

	String cur18() throws Exception {
		// Header P, one accepted R with progressive 000000002 and one rejected Q with 000000003
		// carrying error 0102 and diagnostic 1234.
		return fornitura("CUR18.txt", recordP("CUR18"), recordRQ("CUR18", "R", "000000002"),
				recordRQ("CUR18", "Q", "000000003")).getPath();
	}

	@Test
	public void ricevutaDelFile2018() throws Exception {
		String out = uscita();
		// With call type E ricevutaFile succeeds; erroriControllatiDallaLibreria shows the same
		// call with P is rejected.
		String t = testo(new ModalitaFornitura("E").ricevutaFile(cur18(), out), out);
		contiene(t, "CERTIFICAZIONI TOTALI", "CERTIFICAZIONE UNICA 2018", "Nome del file: CU_18_PROVA.txt",
				"Codice fiscale del percipiente non valido",
				"Diagnostico 1234 - fornitura CUR18 Campo: DA002001 Valore indicato: [31/02/2018]");
	}

	@Test
	public void ricevutaSingolaConScartoEDiagnostico2018() throws Exception {
		String out = uscita();
		BeanReturn r = new ModalitaFornitura("E").singolaRicevuta(recordP("CUR18"),
				Collections.singletonList(recordRQ("CUR18", "Q", "000000003")), out, "CUR18.txt");
		String t = testo(r, out);
		contiene(t, "LA COMUNICAZIONE NON E' STATA ACCOLTA", "Cognome e nome : VERDI LUIGI", "Valore: [XYZ ]",
				"Diagnostico 1234");
	}

	@Test
	public void elencoRicevute2018() throws Exception {
		String out = uscita();
		String t = testo(new ModalitaFornitura("E").elencoRicevute(cur18(), out), out);
		contiene(t, "RIEPILOGO DATI PER SOSTITUTO: 01234567890", "ACQUISITE : 1", "SCARTATE : 1",
				"acquisito 180315123456789AB 000001 00007 VRDLGU75B02F205X");
	}

	@Test
	public void ricevutaCompleta2018() throws Exception {
		String out = uscita();
		String t = testo(new ModalitaFornitura("E").ricevutaCompleta(cur18(), out), out);
		contiene(t, "ELENCO DEI DOCUMENTI SCARTATI", "LA COMUNICAZIONE E' STATA ACCOLTA", "NON E' STATA ACCOLTA",
				"IRREGOLARITA'", "RIEPILOGO DATI PER SOSTITUTO");
	}

	@Test
	public void ricevutaCompletaCur24() throws Exception {
		String out = uscita();
		String f = fornitura("CUR24.txt", recordP("CUR24"), recordRQ("CUR24", "R", "000000002"),
				recordRQ("CUR24", "Q", "000000003")).getPath();
		String t = testo(new ModalitaFornitura("E").ricevutaCompleta(f, out), out);
		contiene(t, "CERTIFICAZIONE UNICA 2024", "LA COMUNICAZIONE E' STATA ACCOLTA", "Diagnostico 1234 - fornitura CUR24",
				"Codice fiscale del percipiente non valido");
	}

	@Test
	public void ricevutaCompletaRedditi2018EIva2017() throws Exception {
		for (String fornitura : new String[] { "RPF18", "IVA17" }) {
			String f = fornitura(fornitura + ".txt", recordP(fornitura), recordRQ(fornitura, "R", "000000002"),
					recordRQ(fornitura, "Q", "000000003")).getPath();
			String out = uscita();
			String t = testo(new ModalitaFornitura("E").ricevutaCompleta(f, out), out);
			contiene(t, fornitura.startsWith("RPF") ? "REDDITI 2018 PERSONE FISICHE" : "DICHIARAZIONE SCARTATA - PROTOCOLLO INVIO N.",
					"DATI DEL CONTRIBUENTE Denominazione : ALFA SRL Codice fiscale : 01234567890",
					"FIRMA DELLA DICHIARAZIONE", "IRREGOLARITA' Record da 000000003 a 000000003",
					"Codice fiscale del percipiente non valido", "Comunicazione di scarto prodotta il");
		}
	}

	@Test
	public void ricevutaFileEIndiceCur24() throws Exception {
		// The header counts at 341 become 000002000001, matching two R records and one Q; the
		// receipt then reports 3 in total, 000002 accepted and 000001 rejected.
		String p = new StringBuilder(recordP("CUR24")).replace(341, 347, "000002").toString();
		String f = fornitura("CUR24F.txt", p, recordRQ("CUR24", "R", "000000002"),
				recordRQ("CUR24", "R", "000000003"), recordRQ("CUR24", "Q", "000000004")).getPath();
		PdfReceiptManager manager = new PdfReceiptManager("E");
		String out = uscita();
		contiene(testo(manager.ricevutaFile(f, out), out), "COMUNICAZIONI TOTALI 3 ACCOLTE 000002 SCARTATE 000001",
				"Record da 000000004 a 000000004", "Codice fiscale del percipiente non valido");
		out = uscita();
		contiene(testo(manager.elencoRicevute(f, out), out), "RIEPILOGO DATI PER SOSTITUTO: 01234567890", "ACQUISITE : 2",
				"SCARTATE : 1", "acquisito 240315123456789AB 000001 00007 VRDLGU75B02F205X",
				"scartato 240315123456789AB ------ 00007");
	}

	@Test
	public void ricevutaFileZ() throws Exception {
		String out = uscita();
		String z = record(2500, 0, "180315123456789AB", 17, "Z", 18, "000000001", 27, "CUR18", 38, "201803151030",
				52, "20180316", 63, "RSSMRA80A01H501U", 82, "ROSSI MARIO", 145, "RSSMRA80A01H501U", 164, "ROSSI MARIO",
				341, "000000000000", 365, "FILE NON CONFORME ALLE SPECIFICHE TECNICHE", 523, "CU_18_PROVA.txt");
		// ricevutaFileZ takes the Z record string itself plus the file name rather than a file
		// path, and accepts call type P.
		String t = testo(new ModalitaFornitura("P").ricevutaFileZ(z, out, "CUR18.txt"), out);
		contiene(t, "il file e' stato SCARTATO", "FILE NON CONFORME ALLE SPECIFICHE TECNICHE", "Nome del file: CU_18_PROVA.txt");
	}

	@Test
	public void ricevutaCompletaDelFileScartatoCur24() throws Exception {
		// conteggi vuoti nel record Z
		String z = record(2500, 0, "240315123456789AB", 17, "Z", 18, "000000001", 27, "CUR24", 38, "202403151030",
				52, "20240316", 63, "RSSMRA80A01H501U", 82, "ROSSI MARIO", 145, "RSSMRA80A01H501U", 164, "ROSSI MARIO",
				365, "FILE NON CONFORME ALLE SPECIFICHE TECNICHE", 523, "CU_24_PROVA.txt");
		String out = uscita();
		// Here the file holds only the Z record, and the count field at 341 is left blank; the
		// production date printed comes from the 20240316 value at offset 52.
		String t = testo(new ModalitaFornitura("E").ricevutaCompleta(fornitura("Z24.txt", z).getPath(), out), out);
		contiene(t, "DATA DI PRODUZIONE DELLA RICEVUTA 16/03/2024", "Invio effettuato da : Cognome e nome : ROSSI MARIO");
	}

	@Test
	public void ricevuteSingoleDi730ERedditiSocieta() throws Exception {
		String r730 = record(2500, 0, "190315123456789AB", 17, "R", 18, "000000002", 27, "73019", 32, "000001",
				38, "RSSMRA80A01H501U", 77, "ROSSI MARIO", 153, "BNCGNN70A01H501X", 169, "BIANCHI                 GIANNI",
				1869, "123456700112345", 1884, "5");
		// This overload of singolaRicevuta takes no output folder and returns the PDF bytes
		// directly.
		String t = testo(new ModalitaFornitura("E").singolaRicevuta(recordP("73019"), Collections.singletonList(r730)));
		contiene(t, "Cognome e nome : BIANCHI GIANNI");
		// indexOf equal to lastIndexOf means the phrase occurs at most once; an absent phrase also
		// passes, since both return -1.
		assertEquals(t, t.indexOf("centro di servizio"), t.lastIndexOf("centro di servizio"));
		// quadri RW e AC presenti
		String rnc = record(2500, 0, "170315123456789AB", 17, "R", 18, "000000002", 27, "RNC17", 32, "000001",
				38, "01234567890", 77, "ALFA SRL", 380, "1", 384, "1");
		contiene(testo(new ModalitaFornitura("E").singolaRicevuta(recordP("RNC17"), Collections.singletonList(rnc))),
				"Modulo RW");
	}

	@Test(expected = java.io.FileNotFoundException.class)
	public void cartellaDiUscitaMancante() throws Exception {
		// A missing output folder is not created: the call must throw FileNotFoundException.
		new ModalitaFornitura("E").ricevutaFile(cur18(), cartella.getRoot().getPath() + File.separator + "manca" + File.separator);
	}

	@Test
	public void ricevutaTrascodificataTesto() throws Exception {
		String out = uscita();
		// The TRA18 layout uses 2000-character records; the two texts at 160 and 160+79 read as
		// one line once whitespace is compacted.
		String p = record(2000, 0, "180315123456789AB", 17, "P", 27, "TRA18", 46, "20180316", 54, "000001000000", 66, "02",
				68, "TRA_PROVA.txt", 160, "RICEVUTA DEL FILE TRA_PROVA.txt", 160 + 79, "Documenti acquisiti: 1");
		String r = record(2000, 0, "180315123456789AB", 17, "R", 27, "TRA18", 115, "000001000001", 160, "Documento acquisito");
		String f = fornitura("TRA18.txt", p, r).getPath();
		String t = testo(new ModalitaFornitura("F").ricevutaFileTrascodificataTesto(f, out), out);
		contiene(t, "RICEVUTA DEL FILE TRA_PROVA.txt Documenti acquisiti: 1");
	}

	@Test
	public void ricevutaCompletaTrascodificataTTF14() throws Exception {
		// TTF14: il totale coincide col progressivo, la ricevuta prosegue fino al progressivo 1 successivo
		String p = record(2000, 0, "140315123456789AB", 17, "P", 27, "TTF14", 46, "20140316", 54, "000002000000", 66, "02",
				68, "TTF_PROVA.txt", 160, "RICEVUTA DEL FILE TTF_PROVA.txt");
		String r1 = record(2000, 0, "140315123456789AB", 17, "R", 27, "TTF14", 115, "000001", 160, "Prima parte");
		String r2 = record(2000, 0, "140315123456789AB", 17, "R", 27, "TTF14", 115, "000002", 160, "Seconda parte");
		String f = fornitura("TTF14.txt", p, r1, r2).getPath();
		String out = uscita();
		String t = testo(new ModalitaFornitura("F").ricevutaCompleta(f, out), out);
		// Two R records with progressives 000001 and 000002 at offset 115; the PDF must contain
		// Prima parte at most once.
		assertEquals(t, t.indexOf("Prima parte"), t.lastIndexOf("Prima parte"));
	}

	@Test
	public void ricevutaTestoConLaDataAllaPenultimaRiga() throws Exception {
		// la riga "Li," chiude la pagina quando la segue almeno una riga
		byte[] pdf = new ModalitaFornitura("F").singolaRicevutaTesto("Ricevuta di prova<br>Li, 16/03/2018<br>Codice di riscontro",
				"TTF", null);
		try (PDDocument doc = PDDocument.load(pdf)) {
			// The text is split on <br>, and a null third argument is accepted; this input must
			// give exactly two pages.
			assertEquals(2, doc.getNumberOfPages());
		}
	}

	@Test
	public void ricevutaDelFileConScartoDaBancaOPosta() throws Exception {
		for (String fornitura : new String[] { "CUR17", "CUR18" }) {
			// Offset 604 of the Q record changes from 1 to 2; the receipt must then show the bank
			// or post protocol, equal to the record's own protocol at offset 0.
			String q = new StringBuilder(recordRQ(fornitura, "Q", "000000003")).replace(604, 605, "2").toString();
			String f = fornitura(fornitura + ".txt", recordP(fornitura), recordRQ(fornitura, "R", "000000002"), q).getPath();
			String out = uscita();
			contiene(testo(new ModalitaFornitura("E").ricevutaFile(f, out), out),
					"Protocollo attribuito da banca o posta : " + fornitura.substring(3) + "0315123456789AB");
		}
	}

	@Test
	public void ricevute2017ConCentroDiServizioEQuadroCT() throws Exception {
		// note tecniche della seconda parte: centro di servizio e data di produzione
		String rnc = record(2500, 0, "170315123456789AB", 17, "R", 18, "000000002", 27, "RNC17", 32, "000001",
				38, "01234567890", 77, "ALFA SRL", 1884, "5");
		contiene(testo(new ModalitaFornitura("E").singolaRicevuta(recordP("RNC17"), Collections.singletonList(rnc))),
				"Codice del centro di servizio: 5 Comunicazione di avvenuto ricevimento prodotta il 16/03/2017");
		// quadro CT (primo record R/Q) nell'elenco
		String r = new StringBuilder(recordRQ("CUR17", "R", "000000002")).replace(471, 472, "1").replace(524, 527, "001")
				.toString();
		// The modified R record, with offsets 471 and 524 changed, is the first R/Q record in the
		// file, which is where the CT section is read from.
		String f = fornitura("CUR17.txt", recordP("CUR17"), r).getPath();
		String out = uscita();
		contiene(testo(new ModalitaFornitura("E").elencoRicevute(f, out), out), "QUADRO CT", "Codice sede telematica : 001");
	}

	/**
	 * Passes only if the call throws ExceptionFornitura with exactly this message; returning
	 * normally reaches fail, whose AssertionError is not caught here, and any other exception
	 * propagates.
	 */
	static void errore(String messaggio, Callable<?> chiamata) throws Exception {
		try {
			chiamata.call();
			fail("attesa ExceptionFornitura: " + messaggio);
		} catch (ExceptionFornitura e) {
			assertEquals(messaggio, e.getMessage());
		}
	}

	@Test
	public void erroriControllatiDallaLibreria() throws Exception {
		String f = cur18();
		String out = uscita();
		errore("Il tipo chiamata non risulta corretto.", () -> new ModalitaFornitura("P").ricevutaFile(f, out));
		errore("Parametri di input non corretti.", () -> new ModalitaFornitura("E").ricevutaFile("", out));
		// The P record is cut to 2400 characters, which makes the library reject the file type
		// before producing any receipt.
		String corta = fornitura("CORTA.txt", recordP("CUR18").substring(0, 2400), recordRQ("CUR18", "R", "000000002")).getPath();
		errore("Il tipo di file elaborato non e' valido", () -> new ModalitaFornitura("E").ricevutaFile(corta, out));
	}
}
