/*
 * Appends receipt sections to a pdfbox-layout Document. Each method adds elements in sequence, so
 * the order of calls sets the order on the page. The methods read the titles and texts lists by
 * position, and each caller's lists must match the index pattern its method expects. Most sections
 * start in a VerticalLayout with a centred header shape built by ShapeModel from one entry of the
 * lists. The two Fisconline outcome methods then switch to a ColumnLayout to put a check image
 * beside an orange outcome message. That image and message are chosen from the character at offset
 * 17 of the record string.
 */
package it.talvalix.telematico.entrate.ricevute.pdf24;

import it.talvalix.telematico.entrate.ricevute.Image;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SectionModel;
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

public class SectionModelAnnuale extends SectionModel {

    public SectionModelAnnuale() throws IOException {
		super();
	}

	/**
	 * Bold Courier at 8.5 is used for labels and plain Courier at 8 for values. The title pair is
	 * public, so other classes can reuse it.
	 */
	public static final PDFont titleFont = PDType1Font.COURIER_BOLD;
	public static final float titleSize = 8.5f;
	private static final PDFont textFont = PDType1Font.COURIER;
	private static final float textSize = 8f;

	public void writeModelloPrecompilataFisconline(Document document, RecordRQ recordRQ, ArrayList<String> titles,
			ArrayList<String> texts, String tipoChiamata) throws Exception {

		// Index 1 of both lists is read below, so each list needs at least two entries; otherwise
		// nothing is added to the document.
		if (titles == null || texts == null || texts.size() <= 1 || titles.size() <= 1)
			return;

		// <titoli semplici>
		String titoloDichiarazione = titles.get(1); // dipende dallo specifico modello
		// texts[0] feeds the header shape, while titles[1] and texts[1] form the label/value line
		// beneath it; titles[0] is not read here.
		String testoModello = texts.get(0);

		String testoDichiarazione = texts.get(1);

		// /<Shape Modello>
		document.add(new VerticalLayout());
		document.add((ShapeModel.getShapeModello(testoModello, recordRQ)), VerticalLayoutHint.CENTER);
		// /</Shape Modello>

		document.add(new VerticalSpacer(7));

		Paragraph protocollo = new Paragraph();

		protocollo.setAlignment(Alignment.Left);
		protocollo.setLineSpacing(1.5f);

		// The four trailing spaces keep the label and its value on the same line, visually
		// separated.
		protocollo.addText(titoloDichiarazione + "    ", titleSize, titleFont);

		// String.valueOf turns a null element into the literal text null instead of failing.
		protocollo.addText(String.valueOf(testoDichiarazione), textSize, textFont);

		document.add(protocollo);
		document.add(new VerticalSpacer(10));

		// The column layout places the check image in one column, and after NEWCOLUMN the message
		// goes in the next, so the two sit side by side.
		document.add(new ColumnLayout(10, 2f));
		String dichiarazione = "";
		// record di tipo Q: esito negativo
		if (recordRQ.getRecordR_Q_string().substring(17, 18).equals("Q")) {
			document.add(Image.getCheckKO(), VerticalLayoutHint.LEFT);
			// isCur picks the "communication" wording over the "declaration" wording, in both
			// branches.
			if(recordRQ.isCur()) {
				dichiarazione = CommonConstant.COMUNICAZIONE_NON_ACCOLTA;
			}
			else {
				dichiarazione = CommonConstant.DICHIARAZIONE_NON_ACCOLTA;
			}

		} else {
			document.add(Image.getCheckOK(), VerticalLayoutHint.LEFT);
			if(recordRQ.isCur()) {
				dichiarazione = CommonConstant.COMUNICAZIONE_ACCOLTA;
			}
			else {
				dichiarazione = CommonConstant.DICHIARAZIONE_ACCOLTA;
			}
		}

		document.add(ColumnLayout.NEWCOLUMN);

		StyledText dich = new StyledText(dichiarazione, 16, CommonConstant.titleFont,
					CommonConstant.ORANGE);
			Paragraph right = new Paragraph();
			
			// A blank 8pt line comes before the 16pt message, shifting it down within its column.
			right.addText(" \n", 8, CommonConstant.titleFont);
			right.setAlignment(Alignment.Left);
			right.setLineSpacing(1.5f);
			// For example, a page width of 600 gives a maximum width of 600 / 2 + 150 = 450.
			right.setMaxWidth(document.getPageWidth() / 2 + 150);
			right.add(dich);
			document.add(right);

	
	}

	/**
	 * Adds only the header shape from texts[0] and a 10pt spacer. titles is not read, but the
	 * guard still requires two entries in each list.
	 */
	public void writeModelloRicevutaFileFisconline(Document document,RecordRQ recordRQ, ArrayList<String> titles,ArrayList<String> texts, String tipoChiamata) throws Exception {

		if (titles == null || texts == null || texts.size() <= 1 || titles.size() <= 1)
			return;

		// <titoli semplici>
		String testoModello = texts.get(0);

		document.add(new VerticalLayout());
		
		document.add((ShapeModel.getShapeModello(testoModello, recordRQ)), VerticalLayoutHint.CENTER);
	
		document.add(new VerticalSpacer(10));

	}
	
	/**
	 * Same header and label/value line as the precompiled outcome method, with no check image or
	 * message, and with 10pt and 15pt spacing.
	 */
	public void writeModelloSenzaDichiarazionePrecompilataFisconline(Document document, RecordRQ recordRQ,ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception {

		if (titles == null || texts == null || texts.size() <= 1 || titles.size() <= 1)
			return;

		// <titoli semplici>
		String titoloDichiarazione = titles.get(1); // dipende dallo specifico modello
		String testoModello = texts.get(0);

		String testoDichiarazione = texts.get(1);

		
		// /<Shape Modello>
		document.add(new VerticalLayout());
		document.add((ShapeModel.getShapeModello(testoModello, recordRQ)), VerticalLayoutHint.CENTER);
		// /</Shape Modello>
		document.add(new VerticalSpacer(10));
		
		
		
		Paragraph protocollo = new Paragraph();

		protocollo.setAlignment(Alignment.Left);
		protocollo.setLineSpacing(1.5f);

		protocollo.addText(titoloDichiarazione + "    ", titleSize, titleFont);

		protocollo.addText(String.valueOf(testoDichiarazione), textSize, textFont);

		document.add(protocollo);
		document.add(new VerticalSpacer(15));
		
	}
	
	


	public void writeModelloFisconlineDIN(Document document, RecordRQ recordRQ, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata)
			throws Exception {

		// Only the size of texts is checked. The header shape comes from titles[0] here, not from
		// texts[0], so titles must be non-empty.
		if (titles == null || texts == null || texts.size() <= 1)
			return;

		// <titoli semplici>
		String testoModello = titles.get(0);
		String comunicazione= "";

		
		// /<Shape Modello>
		document.add(new VerticalLayout());
		document.add((ShapeModel.getShapeModello(testoModello, recordRQ)), VerticalLayoutHint.CENTER);
		// /</Shape Modello>

		document.add(new VerticalSpacer(7));

		Paragraph tetx = new Paragraph();

		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);

		
		// Only texts[0] is printed; texts[1] is never read, even though the guard requires it.
		tetx.addText(texts.get(0), textSize, textFont);
		document.add(tetx);
		document.add(new VerticalSpacer(10));
		
		document.add(new ColumnLayout(10, 2f));
		
		 // record di tipo Q: esito negativo
		 if (recordRQ.getRecordR_Q_string().substring(17, 18).equals("Q")) {
			 document.add(Image.getCheckKO(), VerticalLayoutHint.LEFT);
			 document.add(ColumnLayout.NEWCOLUMN);
			 comunicazione = CommonConstant.COMUNICAZIONE_NON_ACCOLTA;
			 StyledText dich = new StyledText(comunicazione, 16, CommonConstant.titleFont,
						CommonConstant.ORANGE);
				Paragraph right = new Paragraph();
				
				right.addText(" \n", 8, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing(1.5f);
				right.setMaxWidth(document.getPageWidth() / 2 + 150);
				right.add(dich);
				document.add(right);

		 } else {
			 document.add(Image.getCheckOK(), VerticalLayoutHint.LEFT);
			 document.add(ColumnLayout.NEWCOLUMN);
			 comunicazione = CommonConstant.COMUNICAZIONE_ACCOLTA;
			 StyledText dich = new StyledText(comunicazione, 16, CommonConstant.titleFont,
						CommonConstant.ORANGE);
				Paragraph right = new Paragraph();
				
				right.addText(" \n", 8, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing(1.5f);
				right.setMaxWidth(document.getPageWidth() / 2 + 150);
				right.add(dich);
				document.add(right);

		 }

	}
	
	/**
	 * Same layout as the method without an outcome, except that the spacer after the label/value
	 * line is 10pt instead of 15pt.
	 */
	public void writeModelloPrecompilataFisconlineSecondaParte(Document document, RecordRQ recordRQ, ArrayList<String> titles,
			ArrayList<String> texts, String tipoChiamata) throws Exception {

		if (titles == null || texts == null || texts.size() <= 1 || titles.size() <= 1)
			return;

		// <titoli semplici>
		String titoloDichiarazione = titles.get(1); // dipende dallo specifico modello
		String testoModello = texts.get(0);

		String testoDichiarazione = texts.get(1);

		// /<Shape Modello>
		document.add(new VerticalLayout());
		document.add((ShapeModel.getShapeModello(testoModello, recordRQ)), VerticalLayoutHint.CENTER);
		// /</Shape Modello>

		document.add(new VerticalSpacer(10));

		Paragraph protocollo = new Paragraph();

		protocollo.setAlignment(Alignment.Left);
		protocollo.setLineSpacing(1.5f);

		protocollo.addText(titoloDichiarazione + "    ", titleSize, titleFont);

		protocollo.addText(String.valueOf(testoDichiarazione), textSize, textFont);

		document.add(protocollo);
		document.add(new VerticalSpacer(10));

	}
	
	/**
	 * There are no guards: titles needs at least one entry and texts at least two. texts[1] is
	 * printed in the bold title font after three line breaks.
	 */
	public void writeModelloDIN(ArrayList<String> titles, ArrayList<String> texts, Document document)
			throws IOException {
		document.add(new VerticalSpacer(10));

		Paragraph title = new Paragraph();

		title.setLineSpacing(1.5f);
		title.setAlignment(Alignment.Center);

		title.addText(titles.get(0), titleSize, titleFont);
		// The space followed by three newlines leaves blank lines between the centred title and
		// the body.
		title.addText(" " + "\n" + "\n" + "\n", titleSize, titleFont);

		document.add(title);

		Paragraph tetx = new Paragraph();

		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);

		tetx.addText(texts.get(0), textSize, textFont);
		tetx.addText(" " + "\n" + "\n" + "\n", titleSize, titleFont);
		tetx.addText(texts.get(1), titleSize, titleFont);

		document.add(tetx);
		document.add(new VerticalSpacer(20));
	
	}
	



	/**
	 * Builds one paragraph with one line per titles[i]/texts[i] pair. texts must be at least as
	 * long as titles, and any extra texts are ignored.
	 */
	public void writeModelloRicevutaElencoCUR(ArrayList<String> titles, ArrayList<String> texts, Document document)
			throws IOException {
		Paragraph tetx = new Paragraph();

		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);

		for (int i = 0; i < titles.size(); i++) {
			tetx.addText(titles.get(i) + "  ", textSize, textFont);

			
			tetx.addText(texts.get(i), textSize, textFont);
			tetx.addText(" \n", textSize, textFont);
		}

		document.add(tetx);
	}
	
	/**
	 * Unlike the other Fisconline methods, the header shape is built from texts[1].
	 */
	public void writeModelloRicevutaElencoCURFisconline(Document document, RecordRQ recordR_Q, ArrayList<String> titles, ArrayList<String> texts,
			String tipoChiamata) throws Exception {

		if (titles == null || texts == null || texts.size() <= 1 || titles.size() <= 1)
			return;

		// <titoli semplici>
		String testoModello = texts.get(1);

		// /<Shape Modello>
		document.add(new VerticalLayout());
		document.add((ShapeModel.getShapeModello(testoModello, recordR_Q)), VerticalLayoutHint.CENTER);
		document.add(new VerticalSpacer(10));

	}

	/**
	 * Needs at least two entries in each list; texts[2] and titles[2] are optional and printed
	 * only when present.
	 */
	public void writeModello(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException {
		Paragraph tetx = new Paragraph();

		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);

		tetx.addText(titles.get(0) + "   ", titleSize, titleFont);

		tetx.addText(texts.get(0), textSize, textFont);
		// A blank texts[1] just ends the line. A non-blank one is placed according to what
		// texts[0] contains.
		if (!texts.get(1).trim().equals("")) {
			// For example, a texts[0] containing "730" keeps texts[1] on the same line after two
			// spaces. The rectified-data text moves it to the next line indented by 21 spaces, and
			// any other text indents it by 29.
			if (texts.get(0).contains("730") || texts.get(0).contains("REDDITI 2024 PERSONE FISICHE")) {
				tetx.addText("  " + texts.get(1) + "\n", textSize, textFont);
			} else {
				if (texts.get(0).contains("Comunicazione dati rettificati CAF o professionisti 2024")) {
					tetx.addText("\n                     " + texts.get(1) + "\n", textSize, textFont);
				} else {
					tetx.addText("\n                             " + texts.get(1) + "\n", textSize, textFont);
				}
			}
		} else {

			tetx.addText("\n", textSize, textFont);
		}

		tetx.addText(titles.get(1) + "  ", titleSize, titleFont);

		if (texts.size() > 2)
			tetx.addText(texts.get(2), textSize, textFont);
		if (titles.size() > 2)
			tetx.addText("\n" + titles.get(2), titleSize, titleFont);

		document.add(tetx);
	}

	/**
	 * Titles go in a 150-wide left column and the first texts in the right column. Texts beyond a
	 * cutoff go into a full-width paragraph below the columns.
	 */
	public void writeRicevutaModel(Document document, ArrayList<String> titles, ArrayList<String> texts)
			throws IOException {

		document.add(new ColumnLayout(3, 10f));
		String titoloTot = "";
		String testoTot = "";

		/* titoli */
		for (String titolo : titles) {
			titoloTot = titoloTot + titolo + "\n";
		}

		// row counts the texts placed in the right column, and the trailing paragraph starts from
		// that index.
		int row = 0;
		/* testi */
		for (int i = 0; i < texts.size(); i++) {
				// With more than six titles, texts 0 to 6 go right; with exactly six, texts 0 to
				// 5; with fewer, all of them. For example, 8 titles and 10 texts put texts 7 to 9
				// below.
				if((titles.size() > 6 && i == 7)||(titles.size() == 6 && i == 6)) 
					break;
				row = row + 1;
				testoTot = testoTot + texts.get(i) + "\n";	
		}

		// Starts with a newline so the trailing text begins on a fresh line after the columns.
		String testoC = "\n";
		for (int j = row; j < texts.size(); j++) {
			testoC = testoC + texts.get(j) + "\n";
		}


		document.add(new ColumnLayout(3, 10f));
		Paragraph left = new Paragraph();
		left.setAlignment(Alignment.Left);
		left.setLineSpacing(1.5f);
		left.setMaxWidth(150);
		left.addText(titoloTot, titleSize, titleFont);

		document.add(left, VerticalLayoutHint.LEFT);
		document.add(ColumnLayout.NEWCOLUMN);
		Paragraph right = new Paragraph();
		right.setAlignment(Alignment.Left);
		right.setLineSpacing(1.5f);
		right.setMaxWidth(document.getPageWidth() / 2 + 100);
		right.addText(testoTot, textSize, textFont);
		document.add(right);
		
		if(StringUtils.isNotEmpty(testoC)){
			// Switching back to VerticalLayout lets the trailing text span the page width below
			// both columns.
			document.add(new VerticalLayout());
			Paragraph scrittaFinale = new Paragraph();
			scrittaFinale.addText(testoC, textSize, textFont);
			document.add(scrittaFinale);
		}


	}

	/**
	 * Fixed positions: needs at least four titles and six texts. texts[3] and texts[4] are printed
	 * as untitled lines between blank lines, and titles[3] labels texts[5].
	 */
	public void writeRicevutaZModel(Document document, ArrayList<String> titles, ArrayList<String> texts)
			throws IOException {
		Paragraph tetx = new Paragraph();

		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);

		tetx.addText(titles.get(0) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(0), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);

		tetx.addText(titles.get(1) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(1), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);

		tetx.addText(titles.get(2) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(2), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);

		tetx.addText(" \n", textSize, textFont);
		tetx.addText(texts.get(3) + " \n", textSize, textFont);
		tetx.addText(texts.get(4) + " \n", textSize, textFont);
		tetx.addText(" \n", textSize, textFont);

		tetx.addText(titles.get(3) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(5), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);

		document.add(tetx);

	}

}
