package it.talvalix.telematico.entrate.ricevute.util;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Image;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica17.Irregolarita;
import it.talvalix.telematico.entrate.ricevute.decodifica24.CUR;
import it.talvalix.telematico.entrate.ricevute.decodifica24.Modello770;
import it.talvalix.telematico.entrate.ricevute.decodifica24.UtilitaAnnuale;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.AbstractReceipt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;

/**
 * Utilita' comuni alle ricevute: formattazione dei testi, lettura dei file di
 * ricevuta, creazione e salvataggio dei documenti pdf, decodifiche condivise.
 * I record restano della loro lunghezza ovunque siano passati: le letture
 * successive sono per posizione fissa.
 */
public class Utilita {

	/** righe di testo di un record trascodificato: 23 righe di 79 caratteri dalla posizione 160 */
	private static final int INIZIO_TESTO_TRA = 160;
	/**
	 * 23 rows of 79 characters span offsets [160, 1977) of a 2000-character record, since 160 + 23
	 * × 79 = 1977.
	 */
	private static final int RIGHE_TESTO_TRA = 23;
	private static final int LUNGHEZZA_RIGA_TRA = 79;

	/** caratteri speciali e loro sostituti (stessa lunghezza) */
	private static final String SPECIALI = "\u00e0\u00e1\u00e2\u00e4\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f2\u00f3\u00f4\u00f6\u00f9\u00fa\u00fb\u00fc"
			+ "\u00c0\u00c1\u00c2\u00c4\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d2\u00d3\u00d4\u00d6\u00d9\u00da\u00db\u00dc"
			+ "\u00e7\u00c7\u00f1\u00d1\u2018\u2019\u00b4`\u201c\u201d\u2013\u2014\u00a0\t";
	/**
	 * Must match SPECIALI character by character: replaceChars maps by position, 54 characters
	 * each. If this string were shorter, the unmatched special characters would be deleted and the
	 * text lengths would change.
	 */
	private static final String SOSTITUTI = "aaaaeeeeiiiioooouuuu" + "AAAAEEEEIIIIOOOOUUUU" + "cCnN''''\"\"--  ";

	private Utilita() {
	}

	// ------------------------------------------------------------------
	// testi
	// ------------------------------------------------------------------

	/**
	 * Spezza il testo in righe di al piu' lun caratteri andando a capo sugli
	 * spazi.
	 */
	public static Vector<String> contaCaratteri(String riga, int lun) {
		return Modello770.contaCaratteri(riga, lun);
	}

	/**
	 * Spezza un identificativo lungo in righe di 80 caratteri separate da "\n".
	 */
	public static String contaCaratteri(String riga) {
		StringBuilder risultato = new StringBuilder();
		// Example: 170 characters become 80 + "\n" + 80 + "\n" + 10. An empty string gives "".
		for (int i = 0; i < riga.length(); i += 80) {
			if (i > 0) {
				risultato.append("\n");
			}
			risultato.append(riga.substring(i, Math.min(riga.length(), i + 80)));
		}
		return risultato.toString();
	}

	/**
	 * Ripulisce un nome: niente spazi ripetuti ne' in testa e in coda.
	 */
	public static String controllaStringa(String stringa) {
		if (stringa == null) {
			return "";
		}
		// Any run of whitespace, including tabs and newlines, becomes one space.
		return stringa.trim().replaceAll("\\s+", " ");
	}

	/**
	 * Allinea a destra su n caratteri.
	 */
	public static String allineaImportoDichiarazioni(String valore, int n) {
		// leftPad never truncates: a value longer than n is returned as it is.
		return StringUtils.leftPad(valore, n);
	}

	/**
	 * Spezza una denominazione in righe di al piu' n caratteri.
	 */
	public static Vector<String> aggiustaDenom(String denominazione, int n) {
		return contaCaratteri(denominazione, n);
	}

	/**
	 * Numero senza zeri iniziali allineato a destra su n caratteri.
	 */
	public static String allineaNumero(String numero, int n) {
		// An all-zero value such as "000" gives "0" rather than an empty field.
		String cifre = StringUtils.stripStart(numero.trim(), "0");
		return StringUtils.leftPad(cifre.isEmpty() ? "0" : cifre, n);
	}

	/**
	 * Importo (16 cifre, eventuale segno) senza zeri iniziali, con il punto
	 * delle migliaia, allineato a destra su n caratteri.
	 */
	public static String allineaImporto(String importo, int n) {
		// Example: "-0000001234567" gives "-1.234.567". A "-" anywhere is dropped from the digits,
		// but the sign is taken only from the leading position. "-000" gives "-0". Non-numeric
		// input is only trimmed and padded.
		String segno = importo.trim().startsWith("-") ? "-" : "";
		String cifre = StringUtils.stripStart(StringUtils.remove(importo.trim(), '-').trim(), "0");
		if (!StringUtils.isNumeric(cifre)) {
			return StringUtils.leftPad(importo.trim(), n);
		}
		if (cifre.isEmpty()) {
			cifre = "0";
		}
		StringBuilder formattato = new StringBuilder(segno);
		for (int i = 0; i < cifre.length(); i++) {
			if (i > 0 && (cifre.length() - i) % 3 == 0) {
				formattato.append('.');
			}
			formattato.append(cifre.charAt(i));
		}
		return StringUtils.leftPad(formattato.toString(), n);
	}

	/**
	 * Etichetta del nome: persona fisica (codice fiscale di 16 caratteri) o
	 * altro soggetto.
	 */
	public static String getDenominazioneFromCF(String codiceFiscale) {
		// Only a trimmed length of exactly 16 counts as a natural person; null or any other length
		// gets the label for other entities.
		if (codiceFiscale != null && codiceFiscale.trim().length() == 16) {
			return "Cognome e nome  : ";
		}
		return "Denominazione   : ";
	}

	/**
	 * Divide il testo sui "\n".
	 */
	public static String[] splittaRighe(String testo) {
		return Irregolarita.splittaRighe(testo);
	}

	/**
	 * true se la stringa e' fatta solo di zeri.
	 */
	public static boolean isSequenceOfZero(String stringa) {
		// An empty string does not match "0+", so it is false, as is null.
		return stringa != null && stringa.matches("0+");
	}

	/**
	 * Sostituisce i caratteri fuori dalla codifica WinAnsi (quella dei font
	 * del pdf) con uno spazio, lasciando invariata la lunghezza.
	 */
	public static String removeNOTWinAnsiEncoding(String testo) {
		if (testo == null) {
			return null;
		}
		// The encoder is created on each call because CharsetEncoder instances are not safe to
		// share across threads. Each half of a surrogate pair fails canEncode, so a character
		// outside the BMP becomes two spaces.
		CharsetEncoder winAnsi = Charset.forName("windows-1252").newEncoder();
		StringBuilder risultato = new StringBuilder(testo.length());
		for (char c : testo.toCharArray()) {
			risultato.append(winAnsi.canEncode(c) ? c : ' ');
		}
		return risultato.toString();
	}

	/**
	 * Null elements stay null in the returned list.
	 */
	public static List<String> removeNOTWinAnsiEncodingFromList(List<String> lista) {
		List<String> risultato = new ArrayList<String>();
		for (String elemento : lista) {
			risultato.add(removeNOTWinAnsiEncoding(elemento));
		}
		return risultato;
	}

	/**
	 * Sostituisce lettere accentate, apici e trattini tipografici, tabulazioni
	 * con i caratteri semplici, lasciando invariata la lunghezza.
	 */
	public static String replaceCaratteriSpeciali(String testo) {
		// Null input returns null.
		return StringUtils.replaceChars(testo, SPECIALI, SOSTITUTI);
	}

	public static List<String> replaceCaratteriSpeciali(List<String> lista) {
		List<String> risultato = new ArrayList<String>();
		for (String elemento : lista) {
			risultato.add(replaceCaratteriSpeciali(elemento));
		}
		return risultato;
	}

	/**
	 * Anni delle forniture gestite (pacchetti pdf17 ... pdf24).
	 */
	public static boolean isValidYear(String anno) {
		// Matches exactly "17" through "24"; "7" or "017" are rejected.
		return anno != null && anno.matches("1[7-9]|2[0-4]");
	}

	// ------------------------------------------------------------------
	// documenti pdf e file
	// ------------------------------------------------------------------

	/**
	 * Nuovo documento: numero di pagina in basso e logo dell'Agenzia in testa.
	 */
	public static Document addPage() throws Exception {
		Document document = new Document();
		document.addRenderListener(RenderListenerPDF.RenderListenerPDF());
		document.add(Image.getImageEntrate(), VerticalLayoutHint.CENTER);
		return document;
	}

	/**
	 * Apre il contenuto di una pagina gia' aggiunta al documento: logo in testa
	 * e testo pronto alla posizione iniziale.
	 */
	public static PDPageContentStream addPage(PDDocument document, PDPage page) throws IOException {
		// The image is drawn before beginText because PDFBox does not allow drawing an image
		// inside a text block. The stream is returned still in text mode, so the caller must call
		// endText and close it.
		PDPageContentStream contentStream = new PDPageContentStream(document, page);
		new Image().draws(document, contentStream);
		contentStream.beginText();
		contentStream.setLeading(Receipt.leading);
		contentStream.newLineAtOffset(Receipt.initialX, Receipt.initialY);
		return contentStream;
	}

	/**
	 * Nuova pagina con il logo dell'Agenzia in testa.
	 */
	public static void addNewPage(Document document) throws Exception {
		document.add(ControlElement.NEWPAGE);
		document.add(Image.getImageEntrate(), VerticalLayoutHint.CENTER);
	}

	/**
	 * Nuova pagina di una ricevuta testo: intestazione e riquadro del modello
	 * come nella prima pagina.
	 */
	public static void addNewPageRicevuteTesto(Document document, String siglaFornitura, String tipoChiamata,
			String testoModello) throws Exception {
		addNewPage(document);
		new Header().writeTestata(new Testata().get(tipoChiamata), document);
		document.add(new VerticalSpacer(10));
		// The transcoded-supply shape is used only when a sigla is given and testoModello is null.
		// Otherwise the testoModello shape is used, even when testoModello is null.
		if (siglaFornitura != null && testoModello == null) {
			document.add(ShapeModel.getShapeModelloTrascodificateTesto(siglaFornitura));
		} else {
			document.add(ShapeModel.getShapeTesto(testoModello));
		}
	}

	/**
	 * Impagina il documento e ne restituisce i byte del pdf.
	 */
	public static byte[] generaArrayBytes(Document document) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PDDocument pdf = document.render();
		pdf.save(baos);
		pdf.close();
		return baos.toByteArray();
	}

	/**
	 * Legge le righe (i record) del file, senza toglierne gli spazi.
	 */
	public static List<String> leggiFile(String percorso) throws IOException {
		// Reads with the JVM default charset. Trailing spaces are kept because later reads are by
		// fixed position.
		return FileUtils.readLines(new File(percorso), Charset.defaultCharset());
	}

	/**
	 * Nome del pdf: nomebase_tipo_aaaaMMggoommss.pdf (tipo RF, RS, RE, RC).
	 */
	public static String recuperaOutputName(String nomeFile, String tipoRicevuta) {
		// The directory and extension of nomeFile are dropped. The timestamp has one-second
		// resolution, so two calls in the same second with the same name and type give the same
		// file name.
		return FilenameUtils.getBaseName(nomeFile) + "_" + tipoRicevuta + "_"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".pdf";
	}

	/**
	 * Scrive i byte del pdf nel file indicato.
	 */
	public static void generateFile(String nomeFile, byte[] byteArray) throws Exception {
		AbstractReceipt.writePdfFile(nomeFile, byteArray);
	}

	// ------------------------------------------------------------------
	// record R/Q
	// ------------------------------------------------------------------

	/**
	 * Raggruppa i record R/Q per codice fiscale del sostituto [38,54), nell'ordine
	 * in cui compaiono.
	 */
	public static List<List<String>> getListaPerCodiceSostitutoDiRecordRQ(List<String> listaRecordRQ) {
		// LinkedHashMap keeps first-appearance order, and records of one CF are grouped even when
		// they are not adjacent. A record shorter than 54 characters throws.
		Map<String, List<String>> perSostituto = new LinkedHashMap<String, List<String>>();
		for (String record : listaRecordRQ) {
			String cf = record.substring(38, 54).trim();
			if (!perSostituto.containsKey(cf)) {
				perSostituto.put(cf, new ArrayList<String>());
			}
			perSostituto.get(cf).add(record);
		}
		return new ArrayList<List<String>>(perSostituto.values());
	}

	/**
	 * Riga del protocollo del documento.
	 */
	public static String getProtocollo(String recordR_Q) {
		return new RecordRQ(recordR_Q).getProtocollo();
	}

	/**
	 * Irregolarita' e scarti di un record R/Q.
	 */
	public static Vector<String> getIrreg(int tipoRich, String recordR_Q, String tipoChiamata) {
		return UtilitaAnnuale.getIrreg(tipoRich, recordR_Q, tipoChiamata);
	}

	/**
	 * Irregolarita' e scarti di un record R/Q delle forniture 2018.
	 */
	public static Vector<String> getIrreg18(int tipoRich, String recordR_Q, String tipoChiamata)
			throws IOException {
		return it.talvalix.telematico.entrate.ricevute.decodifica18.Irregolarita.get(tipoRich, recordR_Q,
				tipoChiamata);
	}

	/**
	 * Irregolarita' e scarti di un record R/Q delle forniture INP: stessi
	 * blocchi diagnostici delle altre forniture.
	 */
	public static Vector<String> getIrreg_INPDAP(int tipoRich, String recordR_Q, String tipoChiamata) {
		return getIrreg(tipoRich, recordR_Q, tipoChiamata);
	}

	public static String get8XMilleDichiarante(String recordR_Q) {
		return UtilitaAnnuale.get8XMilleDichiarante(recordR_Q);
	}

	public static String get5XMilleDichiarante(String recordR_Q) {
		return UtilitaAnnuale.get5XMilleDichiarante(recordR_Q);
	}

	/**
	 * Scelta del due per mille al partito politico: esito [2010,2012), codice
	 * del partito [2007,2010).
	 */
	public static String get2XMilleDichiarante(String recordR_Q) {
		// The record must be at least 2013 characters long for this choice, and at least 2025 for
		// the association choice.
		return getSceltaDuePerMille(recordR_Q, 2010, 2007, 3, "Codice partito politico: ");
	}

	/**
	 * Scelta del due per mille alle associazioni culturali: esito [2012,2014),
	 * codice fiscale dell'associazione [2014,2025).
	 */
	public static String get2XMilleAssociazioneDichiarante(String recordR_Q) {
		return getSceltaDuePerMille(recordR_Q, 2012, 2014, 11, "Codice fiscale dell'associazione: ");
	}

	private static String getSceltaDuePerMille(String recordR_Q, int esito, int codice, int lunghezza,
			String etichetta) {
		// "0" followed by anything but "0" gives the anomaly text. "1" then "0" gives " non
		// espressa", and any other first character not "0" gives "non espressa". Only "00" goes on
		// to read the code.
		String primo = recordR_Q.substring(esito, esito + 1);
		String secondo = recordR_Q.substring(esito + 1, esito + 2);
		if (primo.equals("0") && !secondo.equals("0")) {
			return " espressa con anomalia";
		}
		if (primo.equals("1") && secondo.equals("0")) {
			return " non espressa";
		}
		if (!primo.equals("0")) {
			return "non espressa";
		}
		String valore = recordR_Q.substring(codice, codice + lunghezza).trim();
		// A blank or all-zero code still counts as a choice made, but with no code shown.
		if (valore.equals("") || isSequenceOfZero(valore)) {
			return " espressa";
		}
		return etichetta + valore;
	}

	/**
	 * Soggetto che ha prestato l'assistenza fiscale (dati del visto).
	 */
	public static Vector<String> getAssistenzaFiscale(String recordR_Q) {
		return new RecordRQ(recordR_Q).getVisto();
	}

	/**
	 * Redazione del 770: caselle barrate e certificazioni presenti.
	 */
	public static Vector<String> getRedazione770(String recordR_Q, String quadri) {
		return it.talvalix.telematico.entrate.ricevute.decodifica19.Modello770.getRedazione(recordR_Q, quadri);
	}

	// ------------------------------------------------------------------
	// certificazione unica (CUR)
	// ------------------------------------------------------------------

	public static Vector<String> getPercipiente(String recordR_Q) {
		return CUR.getPercipiente(recordR_Q);
	}

	public static Vector<String> getRappresentanteSostituto(String recordR_Q) {
		return CUR.getRappresentanteSostituto(recordR_Q);
	}

	/**
	 * Segnalazioni della certificazione: conferma [74], non conformita' alle
	 * specifiche [1807], trasmissione sperimentale [615].
	 */
	public static Vector<String> getSegnal_CUR(String tipoChiamata, String recordR_Q) {
		Vector<String> v = new Vector<String>();
		// The confirmation flag at 74 takes precedence over the non-conformity flag at 1807. The
		// experimental flag at 615 is checked independently.
		boolean acquisita = recordR_Q.substring(17, 18).equals("R");
		if (recordR_Q.substring(74, 75).equals("1")) {
			v.addElement(acquisita ? "- Comunicazione confermata"
					: "- Comunicazione non conforme alle specifiche anche se confermata dall'utente");
		} else if (recordR_Q.substring(1807, 1808).equals("1")) {
			v.addElement("- Comunicazione non conforme alle specifiche");
		}
		if (recordR_Q.substring(615, 616).equals("1")) {
			v.addElement("- Comunicazione trasmessa in via sperimentale");
		}
		return v;
	}

	/**
	 * Firma della comunicazione: firma del sostituto [492], codice fiscale
	 * dell'intermediario [493,509) e sua firma [523].
	 */
	public static Vector<String> getFirmaCUR(String recordR_Q) {
		Vector<String> v = new Vector<String>();
		// Only "1" gives SI; blank or any other character gives NO.
		v.addElement("Firma del sostituto d'imposta: " + (recordR_Q.substring(492, 493).equals("1") ? "SI" : "NO"));
		v.addElement("Firma dell'intermediario     : " + (recordR_Q.substring(523, 524).equals("1") ? "SI" : "NO"));
		return v;
	}

	/**
	 * Impegno alla presentazione telematica: codice fiscale dell'intermediario
	 * [493,509), numero di iscrizione al CAF [509,514), soggetto che ha
	 * predisposto la comunicazione [514], data dell'impegno [515,523) aaaammgg.
	 */
	public static Vector<String> getPresentazioneCUR(String recordR_Q) {
		Vector<String> v = new Vector<String>();
		String cf = recordR_Q.substring(493, 509).trim();
		String caf = recordR_Q.substring(509, 514).trim();
		String data = recordR_Q.substring(515, 523).trim();
		// Blank or all-zero values print "---".
		v.addElement("Codice fiscale dell'intermediario: " + (cf.equals("") || isSequenceOfZero(cf) ? "---" : cf));
		v.addElement("Numero di iscrizione al C.A.F.   : " + (caf.equals("") || isSequenceOfZero(caf) ? "---" : caf));
		String predisposta = "---";
		// Only codes "1" and "2" are decoded; anything else prints "---".
		if (recordR_Q.substring(514, 515).equals("1")) {
			predisposta = "dal sostituto";
		} else if (recordR_Q.substring(514, 515).equals("2")) {
			predisposta = "da chi effettua l'invio";
		}
		v.addElement("Comunicazione predisposta       : " + predisposta);
		// The date must be exactly 8 characters after trim; aaaammgg is reordered to gg/mm/aaaa.
		v.addElement("Data dell'impegno               : "
				+ (data.length() == 8 && !isSequenceOfZero(data)
						? data.substring(6, 8) + "/" + data.substring(4, 6) + "/" + data.substring(0, 4)
						: "---"));
		return v;
	}

	/**
	 * Quadro CT: codice della sede telematica [524,527) e indirizzo di posta
	 * elettronica certificata [527,557).
	 */
	public static Vector<String> getQuadroCT(String recordR_Q) {
		Vector<String> v = new Vector<String>();
		String sede = recordR_Q.substring(524, 527).trim();
		String pec = recordR_Q.substring(527, 557).trim();
		v.addElement("Codice sede telematica : " + (sede.equals("") ? "---" : sede));
		v.addElement("Indirizzo PEC          : " + (pec.equals("") ? "---" : pec));
		return v;
	}

	/**
	 * Documenti acquisiti del record P [341,347).
	 */
	public static Integer getDocOKRicevutaElenco(String recordP) {
		return numero(recordP.substring(341, 347));
	}

	/**
	 * Documenti scartati del record P [347,353).
	 */
	public static Integer getDocNOKRicevutaElenco(String recordP) {
		return numero(recordP.substring(347, 353));
	}

	/**
	 * Certificazioni acquisite (elemento 0) e scartate (elemento 1) tra i record
	 * R/Q della lista (per i CUR, quelli del sostituto).
	 */
	public static Vector<String> getContaCertif(String cfSostituto, String recordP, List<String> listaRecordRQ) {
		// Records whose type at offset 17 is neither R nor Q are counted in neither total. The
		// counts are returned as strings.
		int acquisite = 0;
		int scartate = 0;
		for (String record : listaRecordRQ) {
			if (record.substring(17, 18).equals("R")) {
				acquisite++;
			} else if (record.substring(17, 18).equals("Q")) {
				scartate++;
			}
		}
		Vector<String> v = new Vector<String>();
		v.addElement(String.valueOf(acquisite));
		v.addElement(String.valueOf(scartate));
		return v;
	}

	private static Integer numero(String cifre) {
		// The explicit isEmpty check is needed because commons-lang 2 isNumeric treats "" as
		// numeric. Blank or non-numeric fields give 0.
		return StringUtils.isNumeric(cifre.trim()) && !cifre.trim().isEmpty() ? Integer.valueOf(cifre.trim()) : 0;
	}

	// ------------------------------------------------------------------
	// ricevute trascodificate (record di 2000 caratteri)
	// ------------------------------------------------------------------

	/**
	 * Righe di testo del record trascodificato (23 righe di 79 caratteri dalla
	 * posizione 160), ciascuna preceduta dal prefisso e da rientro spazi; le
	 * righe vuote in coda sono tolte.
	 */
	public static Vector<String> formatTesto(String record, Integer rientro, String prefisso) {
		Vector<String> righe = new Vector<String>();
		String margine = prefisso + StringUtils.repeat(" ", rientro.intValue());
		// Row i starts at 160 + 79 × i, so the last row, i = 22, starts at 1898. On a short record
		// the loop stops at the first row starting past the end, and the last row may be partial.
		for (int i = 0; i < RIGHE_TESTO_TRA; i++) {
			int inizio = INIZIO_TESTO_TRA + i * LUNGHEZZA_RIGA_TRA;
			if (inizio >= record.length()) {
				break;
			}
			// convertiBr may insert "\n", so one element can print as several lines.
			righe.addElement(margine + convertiBr(record.substring(inizio, Math.min(record.length(), inizio + LUNGHEZZA_RIGA_TRA))));
		}
		// Only rows that are blank after trim are dropped, so this removes nothing when prefisso
		// is non-blank.
		while (!righe.isEmpty() && righe.lastElement().trim().isEmpty()) {
			righe.removeElementAt(righe.size() - 1);
		}
		return righe;
	}

	/**
	 * Testo del record R/Q trascodificato.
	 */
	public static Vector<String> getTestoTRA(String recordP, String recordR_Q, int indice, Integer rientro) {
		return formatTesto(recordR_Q, rientro, "");
	}

	/**
	 * Testo del record P trascodificato, preceduto dall'intestazione se presente.
	 */
	public static Vector<String> CreaStringaRicFile(String recordP, String intestazione) {
		Vector<String> v = new Vector<String>();
		// A null or blank heading is left out.
		if (StringUtils.isNotBlank(intestazione)) {
			v.addElement(intestazione);
		}
		v.addAll(formatTesto(recordP, 2, ""));
		return v;
	}

	/**
	 * Testo di un record di scarto trascodificato.
	 */
	public static Vector<String> CreaStringaElencoScarti(String recordQ) {
		return formatTesto(recordQ, 2, "");
	}

	/**
	 * Chiusura della ricevuta: versione [66,68) e data [46,54) aaaammgg del
	 * record P trascodificato.
	 */
	public static Vector<String> getAnnoEVersione(String recordP) {
		Vector<String> v = new Vector<String>();
		// The date is reordered from aaaammgg at [46,54) to gg/mm/aaaa without checks. The record
		// must be at least 68 characters long.
		String data = recordP.substring(52, 54) + "/" + recordP.substring(50, 52) + "/" + recordP.substring(46, 50);
		String versione = recordP.substring(66, 68).trim();
		v.addElement("");
		// A blank or all-zero version prints the "Li, " form instead of a version number.
		if (versione.equals("") || isSequenceOfZero(versione)) {
			v.addElement(" Li, " + data);
		} else {
			v.addElement(" Versione n. " + versione + " del " + data);
		}
		return v;
	}

	/**
	 * Documenti acquisiti del record P trascodificato [54,60).
	 */
	public static Integer getDocOK(String recordP) {
		return numero(recordP.substring(54, 60));
	}

	/**
	 * Documenti scartati del record P trascodificato [60,66).
	 */
	public static Integer getDocNOK(String recordP) {
		return numero(recordP.substring(60, 66));
	}

	/**
	 * Una riga di testo: i "&lt;br&gt;" diventano a capo, gli spazi in coda sono tolti.
	 */
	public static String convertiBr(String riga) {
		// Matches <br>, <BR/> and <br /> in any case. The trailing-whitespace pass also removes
		// newlines, so a <br> at the end of a line leaves no break.
		return riga.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("\\s+$", "");
	}
}
