/*
 * Lays out sections of tax-filing receipt PDFs by appending paragraphs, spacers, shapes and check
 * images to a pdfbox-layout Document, in the order each method adds them. Every method takes
 * parallel lists of titles and texts, picks entries by position, and sets titles in bold Courier
 * and texts in plain Courier. The Fisconline methods switch to a vertical layout, centre a shape
 * that ShapeModel builds from one text and the RecordRQ, and some then add a title/text paragraph
 * and an outcome block driven by one character of the record string. The receipt methods split
 * titles and texts into two columns, then put the remaining text full width below them. The class
 * keeps no state beyond its font and size constants; a layout set by one method stays active for
 * whatever the caller adds next.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.StyledText;

public class SectionModel {

	public static final PDFont titleFont = PDType1Font.COURIER_BOLD;
	public static final float titleSize = 8.5f;
	private static final PDFont textFont = PDType1Font.COURIER;
	private static final float textSize = 8f;

	/**
	 * Line-spacing factor passed to every paragraph this class builds.
	 */
	public static final float leading = 1.5f;

	public SectionModel() throws IOException {
		// Nothing to do
	}

	/**
	 * Adds nothing unless both lists hold at least two entries. texts[0] feeds the shape, and
	 * titles[1] with texts[1] forms the declaration line. The outcome block then shows a KO or OK
	 * check beside a 16-point orange message.
	 */
	public void writeModello2018PrecompilataFisconline(Document document, RecordRQ recordRQ, ArrayList<String> titles,
			ArrayList<String> texts, String tipoChiamata) throws Exception {

		if (titles != null && texts != null && texts.size() > 1 && titles.size() > 1) {
			String titoloDichiarazione = titles.get(1);
			String testoModello = texts.get(0);
			String testoDichiarazione = texts.get(1);

			// Switching to a vertical layout first lets the centre hint apply to the shape,
			// whatever layout an earlier section left active.
			document.add(new VerticalLayout());

			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(7f));

			// Dichiarazione ENC:
			Paragraph protocollo = new Paragraph();
			protocollo.setAlignment(Alignment.Left);
			protocollo.setLineSpacing(leading);
			// The four spaces keep the bold title and the plain text apart on the same line.
			protocollo.addText(titoloDichiarazione + "    ", titleSize, titleFont);
			protocollo.addText(testoDichiarazione, textSize, textFont);
			document.add(protocollo);
			document.add(new VerticalSpacer(10f));

			String dichiarazione = "";
			// The check image goes in the first column, and NEWCOLUMN moves the message into the
			// next one.
			document.add(new ColumnLayout(10, 2.0f));
			// substring(17, 18) is the single character at index 17, so the record string must be
			// at least 18 characters long or this throws. "Q" selects the KO image and a "not
			// accepted" message, and any other character selects OK. isCur() then chooses between
			// the communication and declaration wording.
			if (recordRQ.getRecordR_Q_string().substring(17, 18).equals("Q")) {
				document.add(Image.getCheckKO(), VerticalLayoutHint.LEFT);
				document.add(ColumnLayout.NEWCOLUMN);
				if (recordRQ.isCur()) {
					dichiarazione = CommonConstant.COMUNICAZIONE_NON_ACCOLTA;
				} else {
					dichiarazione = CommonConstant.DICHIARAZIONE_NON_ACCOLTA;
				}
				StyledText dich = new StyledText(dichiarazione, 16, CommonConstant.titleFont, CommonConstant.ORANGE);
				Paragraph right = new Paragraph();
				// An empty 8-point line before the message lowers it by one line inside its
				// column.
				right.addText(" " + "\n", 8, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing(leading);
				// For a page 600 points wide, the message may use up to 300 + 150 = 450 points.
				float maxWidth = document.getPageWidth() / 2.0f + 150.0f;
				right.setMaxWidth(maxWidth);
				right.add(dich);
				document.add(right);
			} else {
				document.add(Image.getCheckOK(), VerticalLayoutHint.LEFT);
				document.add(ColumnLayout.NEWCOLUMN);
				if (recordRQ.isCur()) {
					dichiarazione = CommonConstant.COMUNICAZIONE_ACCOLTA;
				} else {
					dichiarazione = CommonConstant.DICHIARAZIONE_ACCOLTA;
				}
				StyledText dich = new StyledText(dichiarazione, 16, CommonConstant.titleFont, CommonConstant.ORANGE);
				Paragraph right = new Paragraph();
				right.addText(" " + "\n", 8, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing(leading);
				float maxWidth = document.getPageWidth() / 2.0f + 150.0f;
				right.setMaxWidth(maxWidth);
				right.add(dich);
				document.add(right);
			}
		}
	}

	/**
	 * The guard checks only texts. titles must still hold at least one entry, because the shape
	 * text comes from titles[0] here. The body paragraph is texts[0], and the outcome always uses
	 * the communication wording.
	 */
	public void writeModello2018FisconlineDIN(Document document, RecordRQ recordRQ, ArrayList<String> titles,
			ArrayList<String> texts, String tipoChiamata) throws Exception {
		if (titles != null && texts != null && texts.size() > 1) {
			String testoModello = titles.get(0);
			String comunicazione = "";

			document.add(new VerticalLayout());

			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(7f));

			// Comunicazione testo
			Paragraph tetx = new Paragraph();
			tetx.setLineSpacing(leading);
			tetx.setAlignment(Alignment.Left);
			tetx.addText(texts.get(0), textSize, textFont);
			document.add(tetx);
			document.add(new VerticalSpacer(10f));
			// Comunicazione ENC:

			document.add(new ColumnLayout(10, 2.0f));

			// Same index-17 test as the declaration variant: "Q" gives KO and "not accepted",
			// anything else gives OK and "accepted".
			if (recordRQ.getRecordR_Q_string().substring(17, 18).equals("Q")) {
				document.add(Image.getCheckKO(), VerticalLayoutHint.LEFT);
				document.add(ColumnLayout.NEWCOLUMN);
				comunicazione = CommonConstant.COMUNICAZIONE_NON_ACCOLTA;
				StyledText dich = new StyledText(comunicazione, 16, CommonConstant.titleFont, CommonConstant.ORANGE);
				Paragraph right = new Paragraph();
				right.addText(" " + "\n", 8, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing(leading);
				float maxWidth = document.getPageWidth() / 2.0f + 150.0f;
				right.setMaxWidth(maxWidth);
				right.add(dich);
				document.add(right);
			} else {
				document.add(Image.getCheckOK(), VerticalLayoutHint.LEFT);
				document.add(ColumnLayout.NEWCOLUMN);
				comunicazione = CommonConstant.COMUNICAZIONE_ACCOLTA;
				StyledText dich = new StyledText(comunicazione, 16, CommonConstant.titleFont, CommonConstant.ORANGE);
				Paragraph right = new Paragraph();
				right.addText(" " + "\n", 8, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing(leading);
				float maxWidth = document.getPageWidth() / 2.0f + 150.0f;
				right.setMaxWidth(maxWidth);
				right.add(dich);
				document.add(right);
			}
		}
	}

	/**
	 * Same shape and declaration paragraph as writeModello2018PrecompilataFisconline, with a
	 * 10-point gap after the shape and no outcome block.
	 */
	public void writeModello2018PrecompilataFisconlineSecondaParte(Document document, RecordRQ recordRQ,
			ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception {
		if (titles != null && texts != null && texts.size() > 1 && titles.size() > 1) {
			String titoloDichiarazione = titles.get(1);
			String testoModello = texts.get(0);
			String testoDichiarazione = texts.get(1);

			document.add(new VerticalLayout());

			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(10f));

			// Dichiarazione ENC:
			Paragraph protocollo = new Paragraph();
			protocollo.setAlignment(Alignment.Left);
			protocollo.setLineSpacing(leading);
			protocollo.addText(titoloDichiarazione + "    ", titleSize, titleFont);
			protocollo.addText(testoDichiarazione, textSize, textFont);
			document.add(protocollo);
			document.add(new VerticalSpacer(10f));
		}
	}

	/**
	 * Adds only the centred shape built from texts[0], yet still requires at least two titles and
	 * two texts.
	 */
	public void writeModelloRicevutaFile2018Fisconline(Document document, RecordRQ recordRQ, ArrayList<String> titles,
			ArrayList<String> texts, String tipoChiamata) throws Exception {

		if (titles != null && texts != null && texts.size() > 1 && titles.size() > 1) {
			String testoModello = texts.get(0);

			document.add(new VerticalLayout());

			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(10f));
		}

	}

	/**
	 * Like the first half of the declaration variant, but it leaves 15 points after the paragraph,
	 * so the next section starts lower.
	 */
	public void writeModelloSenzaDichiarazione2018PrecompilataFisconline(Document document, RecordRQ recordRQ,
			ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception {

		if (titles != null && texts != null && texts.size() > 1 && titles.size() > 1) {
			String titoloDichiarazione = titles.get(1);
			String testoModello = texts.get(0);
			String testoDichiarazione = texts.get(1);
			document.add(new VerticalLayout());

			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(10f));

			// Dichiarazione ENC:
			Paragraph protocollo = new Paragraph();
			protocollo.setAlignment(Alignment.Left);
			protocollo.setLineSpacing(leading);
			protocollo.addText(titoloDichiarazione + "    ", titleSize, titleFont);
			protocollo.addText(testoDichiarazione, textSize, textFont);
			document.add(protocollo);
			document.add(new VerticalSpacer(15f));
		}
	}

	/**
	 * Writes one line per title, each title followed by the text at the same index. texts must
	 * hold at least as many entries as titles, and any extra texts are dropped.
	 */
	public void writeModello2017(ArrayList<String> titles, ArrayList<String> texts, Document document)
			throws IOException {
		// Comunicazione testo
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(leading);
		tetx.setAlignment(Alignment.Left);
		for (int i = 0; i < titles.size(); i++) {
			tetx.addText(titles.get(i) + "  ", titleSize, titleFont);
			tetx.addText(texts.get(i), textSize, textFont);
			// The space plus newline ends each title/text pair's line.
			tetx.addText(" " + "\n", textSize, textFont);
		}
		document.add(tetx);
	}

	/**
	 * Needs titles[0], texts[0] and texts[1]. The title is centred and followed by three line
	 * breaks, texts[0] is plain, and texts[1] is set in the bold title font after three more line
	 * breaks.
	 */
	public void writeModelloDIN2017(ArrayList<String> titles, ArrayList<String> texts, Document document)
			throws IOException {

		document.add(new VerticalSpacer(10f));
		Paragraph title = new Paragraph();
		title.setLineSpacing(leading);
		title.setAlignment(Alignment.Center);
		title.addText(titles.get(0), titleSize, titleFont);
		title.addText(" " + "\n\n\n", titleSize, titleFont);
		document.add(title);

		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(leading);
		tetx.setAlignment(Alignment.Left);

		tetx.addText(texts.get(0), textSize, textFont);
		tetx.addText(" " + "\n\n\n", titleSize, titleFont);
		tetx.addText(texts.get(1), titleSize, titleFont);
		document.add(tetx);
		document.add(new VerticalSpacer(20f));
	}

	/**
	 * Produces the same output as writeModelloDIN2017, with the same index requirements.
	 */
	public void writeModelloDIN2018(ArrayList<String> titles, ArrayList<String> texts, Document document)
			throws IOException {

		document.add(new VerticalSpacer(10f));
		Paragraph title = new Paragraph();
		title.setLineSpacing(leading);
		title.setAlignment(Alignment.Center);
		title.addText(titles.get(0), titleSize, titleFont);
		title.addText(" " + "\n\n\n", titleSize, titleFont);
		document.add(title);

		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(leading);
		tetx.setAlignment(Alignment.Left);

		tetx.addText(texts.get(0), textSize, textFont);
		tetx.addText(" " + "\n\n\n", titleSize, titleFont);
		tetx.addText(texts.get(1), titleSize, titleFont);
		document.add(tetx);
		document.add(new VerticalSpacer(20f));
	}

	/**
	 * Pairs titles and texts line by line like writeModello2017, but prints the titles in the
	 * plain text font rather than bold.
	 */
	public void writeModelloRicevutaElencoCUR2018(ArrayList<String> titles, ArrayList<String> texts, Document document)
			throws IOException {

		// Comunicazione testo
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(leading);
		tetx.setAlignment(Alignment.Left);
		for (int i = 0; i < titles.size(); i++) {
			tetx.addText(titles.get(i) + "  ", textSize, textFont);
			tetx.addText(texts.get(i), textSize, textFont);
			tetx.addText(" " + "\n", textSize, textFont);
		}
		document.add(tetx);
	}

	/**
	 * Needs at least two titles and two texts, and texts[1] must not be null because of the trim.
	 * texts[2] and titles[2] are printed only when present.
	 */
	public void writeModello2018(ArrayList<String> titles, ArrayList<String> texts, Document document)
			throws IOException {

		// Comunicazione testo
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(leading);
		tetx.setAlignment(Alignment.Left);
		tetx.addText(titles.get(0) + "   ", titleSize, titleFont);
		tetx.addText(texts.get(0), textSize, textFont);
		// Where texts[1] goes depends on what texts[0] contains. For 730 or personal-income
		// returns it stays on the same line after two spaces. For CAF/professional rectification
		// data it moves to a new line indented 21 spaces, and otherwise to a new line indented 29
		// spaces. In 8-point Courier each space is 4.8 points wide, so 21 spaces indent by about
		// 101 points. A blank texts[1] only ends the line.
		if (!texts.get(1).trim().equals("")) {
			if (texts.get(0).contains("730") || texts.get(0).contains("REDDITI 2018 PERSONE FISICHE")) {
				tetx.addText("  " + texts.get(1) + "\n", textSize, textFont);
			} else if (texts.get(0).contains("Comunicazione dati rettificati CAF o professionisti 2018")) {
				tetx.addText("\n                     " + texts.get(1) + "\n", textSize, textFont);
			} else {
				tetx.addText("\n                             " + texts.get(1) + "\n", textSize, textFont);
			}
		} else {
			tetx.addText("\n", textSize, textFont);
		}
		tetx.addText(titles.get(1) + "  ", titleSize, titleFont);
		if (texts.size() > 2) {
			tetx.addText(texts.get(2), textSize, textFont);
		}
		if (titles.size() > 2) {
			// The optional third title starts on its own line.
			tetx.addText("\n" + titles.get(2), titleSize, titleFont);
		}
		document.add(tetx);
	}

	/**
	 * Needs at least four titles and six texts. Three title/text lines come first, then a blank
	 * line, texts[3] and texts[4] on lines of their own, another blank line, and titles[3] with
	 * texts[5].
	 */
	public void writeRicevutaZModel2017(Document document, ArrayList<String> titles, ArrayList<String> texts)
			throws IOException {
		// Comunicazione testo
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(leading);
		tetx.setAlignment(Alignment.Left);
		tetx.addText(titles.get(0) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(0), textSize, textFont);
		tetx.addText(" " + "\n", textSize, textFont);
		tetx.addText(titles.get(1) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(1), textSize, textFont);
		tetx.addText(" " + "\n", textSize, textFont);

		tetx.addText(titles.get(2) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(2), textSize, textFont);
		tetx.addText(" " + "\n", textSize, textFont);

		tetx.addText(" " + "\n", textSize, textFont);
		tetx.addText(texts.get(3) + " " + "\n", textSize, textFont);
		tetx.addText(texts.get(4) + " " + "\n", textSize, textFont);

		tetx.addText(" " + "\n", textSize, textFont);

		tetx.addText(titles.get(3) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(5), textSize, textFont);
		tetx.addText(" " + "\n", textSize, textFont);
		document.add(tetx);
	}

	/**
	 * Produces the same layout as writeRicevutaZModel2017, with the same minimum of four titles
	 * and six texts.
	 */
	public void writeRicevutaZModel2018(Document document, ArrayList<String> titles, ArrayList<String> texts)
			throws IOException {
		// Comunicazione testo
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(leading);
		tetx.setAlignment(Alignment.Left);
		tetx.addText(titles.get(0) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(0), textSize, textFont);
		tetx.addText(" " + "\n", textSize, textFont);
		tetx.addText(titles.get(1) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(1), textSize, textFont);
		tetx.addText(" " + "\n", textSize, textFont);

		tetx.addText(titles.get(2) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(2), textSize, textFont);
		tetx.addText(" " + "\n", textSize, textFont);

		tetx.addText(" " + "\n", textSize, textFont);
		tetx.addText(texts.get(3) + " " + "\n", textSize, textFont);
		tetx.addText(texts.get(4) + " " + "\n", textSize, textFont);

		tetx.addText(" " + "\n", textSize, textFont);

		tetx.addText(titles.get(3) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(5), textSize, textFont);
		tetx.addText(" " + "\n", textSize, textFont);
		document.add(tetx);
	}

	/**
	 * All titles stack in a left column. The leading texts go in a right column, and any remaining
	 * texts follow at full width. The rows line up only if no text wraps.
	 */
	public void writeRicevutaModel2017(Document document, ArrayList<String> titles, ArrayList<String> texts)
			throws IOException {

		String titoloTot = "", testoTot = "";
		for (String titolo : titles) {
			titoloTot = titoloTot + titolo + "\n";
		}
		int row = 0;
		for (int i = 0; i < texts.size(); i++) {
			// le righe da qui in poi finiscono nel testo finale
			if ((titles.size() > 6 && i == 7) || (titles.size() == 6 && i == 6)) {
				break;
			}
			row++;
			testoTot = testoTot + texts.get(i) + "\n";
		}
		// testoC starts with a newline, so it is never empty and the final paragraph is always
		// added, beginning with a blank line.
		String testoC = "\n";
		for (int j = row; j < texts.size(); j++) {
			testoC = testoC + texts.get(j) + "\n";
		}

		document.add(new ColumnLayout(3, 10.0f));
		Paragraph left = new Paragraph();
		left.setAlignment(Alignment.Left);
		left.setLineSpacing(leading);
		// Caps the title column at 150 points, so long titles wrap there.
		left.setMaxWidth(150);
		left.addText(titoloTot, titleSize, titleFont);
		document.add(left, VerticalLayoutHint.LEFT);
		document.add(ColumnLayout.NEWCOLUMN);

		Paragraph right = new Paragraph();
		right.setAlignment(Alignment.Left);
		right.setLineSpacing(leading);
		// For a page 600 points wide, the text column may use up to 300 + 120 = 420 points.
		float maxWidth = document.getPageWidth() / 2.0f + 120.0f;
		right.setMaxWidth(maxWidth);
		right.addText(testoTot, textSize, textFont);
		document.add(right);

		if (StringUtils.isNotEmpty(testoC)) {
			// Returning to a vertical layout places the remaining text below both columns at full
			// width.
			document.add(new VerticalLayout());
			Paragraph scrittaFinale = new Paragraph();
			scrittaFinale.addText(testoC, textSize, textFont);
			document.add(scrittaFinale);
		}
	}

	/**
	 * Splits titles and texts like writeRicevutaModel2017, using the same cut rule. The right
	 * column here is limited to half the page width plus 100 points.
	 */
	public void writeRicevutaModel2018(Document document, ArrayList<String> titles, ArrayList<String> texts)
			throws IOException {
		document.add(new ColumnLayout(3, 10.0f));
		String titoloTot = "", testoTot = "";
		for (String titolo : titles) {
			titoloTot = titoloTot + titolo + "\n";
		}
		int row = 0;
		for (int i = 0; i < texts.size(); i++) {
			// le righe da qui in poi finiscono nel testo finale
			if ((titles.size() > 6 && i == 7) || (titles.size() == 6 && i == 6)) {
				break;
			}
			row++;
			testoTot = testoTot + texts.get(i) + "\n";
		}
		String testoC = "\n";
		for (int j = row; j < texts.size(); j++) {
			testoC = testoC + texts.get(j) + "\n";
		}

		document.add(new ColumnLayout(3, 10.0f));
		Paragraph left = new Paragraph();
		left.setAlignment(Alignment.Left);
		left.setLineSpacing(leading);
		left.setMaxWidth(150);
		left.addText(titoloTot, titleSize, titleFont);
		document.add(left, VerticalLayoutHint.LEFT);
		document.add(ColumnLayout.NEWCOLUMN);

		Paragraph right = new Paragraph();
		right.setAlignment(Alignment.Left);
		right.setLineSpacing(leading);
		float maxWidth = document.getPageWidth() / 2.0f + 100.0f;
		right.setMaxWidth(maxWidth);
		right.addText(testoTot, textSize, textFont);
		document.add(right);

		if (StringUtils.isNotEmpty(testoC))

		{
			// Returns to a vertical layout so the remaining text runs full width below the
			// columns; as above, testoC always starts with a newline.
			document.add(new VerticalLayout());
			Paragraph scrittaFinale = new Paragraph();
			scrittaFinale.addText(testoC, textSize, textFont);
			document.add(scrittaFinale);
		}
	}

	/**
	 * Requires at least two titles and two texts, and builds the centred shape from texts[1]
	 * rather than texts[0].
	 */
	public void writeModelloRicevutaElencoCURFisconline2018(Document document, RecordRQ recordR_Q,
			ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception {
		if (titles != null && texts != null && texts.size() > 1 && titles.size() > 1) {
			String testoModello = texts.get(1);

			document.add(new VerticalLayout());

			document.add(ShapeModel.getShapeModello(testoModello, recordR_Q), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(10f));
		}
	}

}
