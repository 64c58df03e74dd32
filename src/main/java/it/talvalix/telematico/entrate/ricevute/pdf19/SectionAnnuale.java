/*
 * Renders the sections of a receipt into a pdfbox-layout Document as separator bars, centred
 * titles and rows of label and value text. Separators are empty paragraphs wrapped in Frames: a
 * black background fills a rectangle whose size comes only from padding, or an orange shape is
 * taken from ShapeModel. Most public writers return early on a null section or title, add a
 * separator, and then either delegate to a column writer or build paragraphs whose rows join
 * testo[i] and valore[i]. These two lists are read by the same index, so valore must hold at least
 * as many entries as testo. Elements go into the document in call order. writeLineSeparator leaves
 * a three-column layout active, so later writers add a VerticalLayout before full-width content.
 */
package it.talvalix.telematico.entrate.ricevute.pdf19;

import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Frame;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.Indent;
import rst.pdfbox.layout.text.SpaceUnit;
import rst.pdfbox.layout.text.StyledText;

public class SectionAnnuale extends Section {

	/**
	 * Line spacing applied only to the paragraph inside the second bar of writeLineSeparator.
	 */
	private static final float leading = 1.3f;

	/**
	 * linea orizzontale nera con spazio sopra e intestazione
	 * 
	 * @param document
	 * @throws IOException
	 */
	public void writeLineSeparator(Document document) throws IOException {
		// Switches the document to three columns 10 pt apart, so the next elements flow into the
		// first column until NEWCOLUMN moves on.
		ColumnLayout columnLayout = new ColumnLayout(3, 10f);
		document.add(columnLayout);

		Paragraph defaultParagraph = new Paragraph();
		Frame border = new Frame(defaultParagraph);
		// The bar is the empty paragraph's frame: 10 + 145 pt of horizontal padding gives a black
		// strip 155 pt wide and 0.4 pt tall, with 5 pt margin above and below.
		border.setShape(new Rect());
		border.setPadding(10, 145f, 0.2f, 0.2f);
		border.setBackgroundColor(Color.black);
		border.setMargin(0f, 0f, 5f, 5f);
		// The same empty paragraph is added here on its own with a left hint and again below
		// inside the frame.
		document.add(defaultParagraph, VerticalLayoutHint.LEFT);
		document.add(border);
		// Moves to the second column so the longer bar sits to the right of the first.
		document.add(ColumnLayout.NEWCOLUMN);
		Paragraph testPar1 = new Paragraph();
		testPar1.setAlignment(Alignment.Left);
		testPar1.setLineSpacing(leading);
		// Half the page width plus 100; for a 595 pt page this is 397.5 pt.
		final float maxWidth = document.getPageWidth() / 2 + 100;
		testPar1.setMaxWidth(maxWidth);
		Frame border2 = new Frame(testPar1);
		border2.setShape(new Rect());
		// 10 + 322 pt of padding makes this strip 332 pt wide.
		border2.setPadding(10, 322f, 0.2f, 0.2f);
		border2.setBackgroundColor(Color.black);
		border2.setMargin(0f, 0f, 5f, 5f);
		document.add(border2);
	}

	/**
	 * Ends any column layout and draws a 500 pt black strip (250 + 250 padding) with 5 pt margins
	 * above and below.
	 */
	public void writeLineSeparatorContinuousSecondaParte(Document document) throws IOException {
		document.add(new VerticalLayout());
		Paragraph defaultParagraph = new Paragraph();
		Frame border = new Frame(defaultParagraph);
		border.setShape(new Rect());
		border.setPadding(250, 250f, 0.2f, 0.2f);
		border.setBackgroundColor(Color.black);
		border.setMargin(0f, 0f, 5f, 5f);
		document.add(border);
	}

	/**
	 * Same 500 pt strip as the other continuous separators, but with only 1 pt below it and a 0.1
	 * pt spacer after, so the next content sits close to the line.
	 */
	public void writeLineSeparatorContinuous(Document document) throws IOException {
		document.add(new VerticalLayout());
		Paragraph defaultParagraph = new Paragraph();
		Frame border = new Frame(defaultParagraph);
		border.setShape(new Rect());
		border.setPadding(250, 250f, 0.2f, 0.2f);
		border.setBackgroundColor(Color.black);
		border.setMargin(0f, 0f, 5f, 1f);
		document.add(border);
		document.add(new VerticalSpacer(0.1f));

	}

	/**
	 * serve per separare la parte 1 dalla parte 2 con una linea continua senza
	 * spazio sopra
	 */
	public void writeLineSeparatorContinuousWithoutSpaceOnHead(Document document) throws IOException {
		// Same strip as writeLineSeparatorContinuousSecondaParte, 5 pt margin on both sides.
		document.add(new VerticalLayout());
		Paragraph defaultParagraph = new Paragraph();
		Frame border = new Frame(defaultParagraph);
		border.setShape(new Rect());
		border.setPadding(250, 250f, 0.2f, 0.2f);
		border.setBackgroundColor(Color.black);
		border.setMargin(0f, 0f, 5f, 5f);
		document.add(border);

	}

	/**
	 * disegna una linea arancione continua con spazio sopra e intestazione
	 * 
	 * @param document
	 * @throws Exception
	 */

	public void writeLineOrangeContinuos(Document document) throws Exception {
		// Resets to a single column before the orange shape, so the shape spans the page even
		// after writeLineSeparator.
		document.add(new VerticalLayout());
		document.add(ShapeModel.getShapeLineOrangeSpaceOnTop());
	}

	/**
	 * scrive testo e titolo in colonna
	 * 
	 * @param titolo
	 * @param testo
	 * @param document
	 * @throws IOException
	 */
	public void writeTextAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document document) throws IOException {

		// Rows run to the longer list; missing titles get an empty 169 pt indent and missing texts
		// a bare newline, keeping columns aligned. With two titles and two texts: row 0 is title0
		// padded to 169 pt, then text0 and a newline; row 1 is title1 and text1 with no newline.
		int size = titolo.size() > testo.size() ? titolo.size() : testo.size();
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph();

		p.setLineSpacing(1.3f);

		// Labels and values both use 8 pt textFont, unlike writeTitleAndTextInColumn, which sets
		// labels in 8.5 pt titleFont.
		float fontSize = 8f;
		for (int i = 0; i < size; i++) {
			if (i >= titolo.size()) {
				// An empty indent still takes 169 pt, so the text stays in the value column.
				p.add(new Indent("", 169f, SpaceUnit.pt, fontSize, textFont));// inserisce
																				// i
																				// titoli
																				// fissi
																				// con
																				// un
																				// indent

			} else {
				p.add(new Indent(titolo.get(i), 169f, SpaceUnit.pt, fontSize, textFont));// inserisce
																							// i
																							// titoli
																							// fissi
																							// con
																							// un
																							// indent

			}
			if (i >= testo.size()) {
				p.addText("\n", fontSize, textFont);
			} else {
				// No newline after the last text, so the paragraph does not end with an empty
				// line.
				if (i == testo.size() - 1) { // se è l'ultimo elemento della
												// lista non va a capo
					p.addText(testo.get(i), fontSize, textFont);
				} else {
					p.addText(testo.get(i) + "\n", fontSize, textFont);
				}
			}

		}
		document.add(p);
	}

	public void writeSezioneCodiciWithoutLine(SezioneParte1 sezParte1, Document document) throws IOException {

		// writeSezioneCodici reads indices 0 and 1 of both lists, so titolo and testo need at
		// least two entries each.
		if (sezParte1 == null || sezParte1.titolo == null)
			return;

		writeSezioneCodici(sezParte1.titolo, sezParte1.testo, document);
	}

	/**
	 * Same as writeSezioneCodiciWithoutLine, preceded by the tight continuous separator.
	 */
	public void writeSezioneCodiciWithLine(SezioneParte1 sezParte1, Document document) throws IOException {

		if (sezParte1 == null || sezParte1.titolo == null)
			return;

		writeLineSeparatorContinuous(document);
		writeSezioneCodici(sezParte1.titolo, sezParte1.testo, document);
	}

	/**
	 * Continuous separator, then titles in 8.5 pt titleFont beside texts in one column layout.
	 */
	public void writeTitleAndTextWithLineContinuous(SezioneParte1 sezParte1, Document document) throws IOException {

		if (sezParte1 == null || sezParte1.titolo == null)
			return;

		writeLineSeparatorContinuous(document);
		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}

	/**
	 * Orange separator instead of black, then the same column rendering as
	 * writeTitleAndTextWithLineContinuous.
	 */
	public void writeTitleAndTextInColumnPrecompilataFisconline(SezioneParte1 sezParte1, Document document) throws Exception {

		if (sezParte1 == null || sezParte1.titolo == null)
			return;

		writeLineOrangeContinuos(document);
		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}

	/**
	 * scrive titolo e testo in colonna precedentemente disegna una linea
	 * separatore con spazio sopra e intestazione
	 * 
	 * @param sezParte1
	 * @param document
	 * @throws IOException
	 */

	public void writeTitleAndTextInColumnCUR(SezioneParte1 sezParte1, Document document) throws IOException {

		if (sezParte1 == null || sezParte1.titolo == null)
			return;

		// Renders through writeTextAndTextInColumn, so labels use the 8 pt text font rather than
		// the title font.
		writeLineSeparatorContinuous(document);
		writeTextAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}

	public void writeTitleCenterAndTextPrecompilataFisconline(SezioneParte2 sezParte2, Document document) throws Exception {

		if (sezParte2 == null || sezParte2.titolo == null)
			return;

		// A 10 pt gap, the heading line from writeLineOrangeContinuosTestata, and then the title
		// drawn by ShapeModel.getShapeSection.
		document.add(new VerticalSpacer(10));
		writeLineOrangeContinuosTestata(document);
		document.add(ShapeModel.getShapeSection(sezParte2.titolo));
		document.add(new VerticalSpacer(5));

		Paragraph testo4 = new Paragraph();
		testo4.setAlignment(Alignment.Left);
		String riga;
		for (int i = 0; i < sezParte2.getTesto().size(); i++) {
			riga = "";
			// Null or whitespace-only testo entries add nothing, but the row still ends with a
			// newline, so it leaves a blank line.
			if (sezParte2.getTesto().get(i) != null && !(sezParte2.getTesto().get(i).trim().equals(""))) {
				riga = riga + sezParte2.getTesto().get(i);
			}
			// Only the valore list is checked for null; a non-null list must have a non-null entry
			// at every index i because each one is trimmed.
			if (sezParte2.getValore() != null && !(sezParte2.getValore().get(i).trim().equals(""))) {
				riga = riga + sezParte2.getValore().get(i);
			}

			testo4.addText(riga + "\n", 8, CommonConstant.textFont);
		}

		document.add(testo4);

	}

	/**
	 * scrive titolo e testo con una linea separatore e lo spazio sopra
	 * 
	 * @param sezParte2
	 * @param document
	 * @throws IOException
	 */
	public void writeTitleCenterAndTextWithLineHead(SezioneParte2 sezParte2, Document document) throws IOException {

		if (sezParte2 == null || sezParte2.titolo == null)
			return;

		// writeLineSeparator leaves three columns active; the VerticalLayout brings the title and
		// body back to full width.
		writeLineSeparator(document);
		document.add(new VerticalLayout());

		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Center);
		float fontSizeTitle = 8.5f;
		title.addText(sezParte2.titolo, fontSizeTitle, titleFont);
		// The trailing double newline puts an empty line between the centred title and the rows.
		title.addText(" \n\n", fontSizeTitle, titleFont);

		document.add(title);
		Paragraph testo4 = new Paragraph();
		testo4.setAlignment(Alignment.Left);

		String riga;
		for (int i = 0; i < sezParte2.getTesto().size(); i++) {
			riga = "";
			// Null testo entries are skipped, but valore entries are joined as they are, so a null
			// one becomes the text "null".
			if (sezParte2.getTesto().get(i) != null) {
				riga = riga + sezParte2.getTesto().get(i);
			}
			if (sezParte2.getValore() != null) {
				riga = riga + sezParte2.getValore().get(i);
			}

			testo4.addText(riga + "\n", 8, CommonConstant.textFont);
		}
		document.add(testo4);

	}

	/**
	 * scrive titolo e testo con linea continua
	 * 
	 * @param sezParte2
	 * @param document
	 * @throws IOException
	 */

	public void writeTitleCenterAndTextWithLineContinuous(SezioneParte2 sezParte2, Document document) throws IOException {

		if (sezParte2 == null || sezParte2.titolo == null)
			return;

		// This separator already switches to a VerticalLayout, so no further reset is needed
		// before the title.
		writeLineSeparatorContinuousSecondaParte(document);

		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Center);
		float fontSizeTitle = 8.5f;
		title.addText(sezParte2.titolo, fontSizeTitle, titleFont);
		title.addText(" \n\n", fontSizeTitle, titleFont);

		document.add(title);
		Paragraph testo4 = new Paragraph();
		testo4.setAlignment(Alignment.Left);

		// Row building is identical to writeTitleCenterAndTextWithLineHead: testo[i] + valore[i] +
		// newline for each index.
		String riga;
		for (int i = 0; i < sezParte2.getTesto().size(); i++) {
			riga = "";
			if (sezParte2.getTesto().get(i) != null) {
				riga = riga + sezParte2.getTesto().get(i);
			}
			if (sezParte2.getValore() != null) {
				riga = riga + sezParte2.getValore().get(i);
			}

			testo4.addText(riga + "\n", 8, CommonConstant.textFont);
		}
		document.add(testo4);

	}

	/**
	 * scrive titolo e testo su due colonne con linea separatore e alcuni spazi
	 * sopra
	 * 
	 * @param sezParte1
	 * @param document
	 * @throws IOException
	 */
	public void writeTitleAndTextWitLineHead(SezioneParte1 sezParte1, Document document) throws IOException {

		if (sezParte1 == null || sezParte1.titolo == null)
			return;

		// The column layout left by writeLineSeparator is undone inside writeTitleAndTextInColumn,
		// which adds its own VerticalLayout.
		writeLineSeparator(document);

		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}

	/**
	 * scrive testo e titolo in una riga continua
	 * 
	 * @param sezParte1
	 * @param document
	 * @throws IOException
	 */
	public void writeTitleCenterAndText(SezioneParte1 sezParte1, Document document) throws IOException {

		if (sezParte1 == null || sezParte1.titolo == null)
			return;

		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Center);
		float fontSizeTitle = 8.5f;
		// Only the first title is shown, so titolo must not be empty.
		title.addText(sezParte1.titolo.get(0), fontSizeTitle, titleFont);
		title.addText(" \n\n", fontSizeTitle, titleFont);

		document.add(title);

		Paragraph tetx = new Paragraph();
		tetx.setAlignment(Alignment.Left);
		for (int i = 0; i < sezParte1.getTesto().size(); i++) {
			// Each row is an 8.5 pt titleFont label followed by an 8 pt textFont value; valore
			// needs an entry for every testo index.
			tetx.addText(sezParte1.getTesto().get(i), 8.5f, titleFont);
			tetx.addText(sezParte1.getValore().get(i), 8f, textFont);
			// Spacing is set again on every pass to the same 1.5; the final value applies to the
			// whole paragraph.
			tetx.setLineSpacing(1.5f);
			tetx.addText(" \n", 8f, textFont);
		}
		document.add(tetx);

	}

	public void writeSezioneQuadriCT(SezioneParte1 sezParte1, Document document) throws IOException {

		if (sezParte1 == null || sezParte1.titolo == null)
			return;

		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Left);
		// Every title gets its own line, left aligned, followed by blank lines before the values.
		for (int i = 0; i < sezParte1.titolo.size(); i++) {
			title.addText(sezParte1.titolo.get(i) + " \n", 8.5f, titleFont);
		}
		title.addText(" \n\n", 8.5f, titleFont);
		document.add(title);

		Paragraph tetx = new Paragraph();
		tetx.setAlignment(Alignment.Left);
		// The valore list decides the row count and must be non-null; testo, when non-empty, needs
		// at least as many entries as valore, since get(i) is called for each row.
		for (int i = 0; i < sezParte1.getValore().size(); i++) {
			if (sezParte1.getTesto() != null && sezParte1.getTesto().size() > 0 && sezParte1.getTesto().get(i) != null)
				tetx.addText(sezParte1.getTesto().get(i), 8f, textFont);
			if (sezParte1.getValore() != null && sezParte1.getValore().size() > 0 && sezParte1.getValore().get(i) != null)
				tetx.addText(sezParte1.getValore().get(i), 8f, textFont);
			tetx.setLineSpacing(1.5f);
			tetx.addText(" \n", 8f, textFont);
		}
		document.add(tetx);

	}

	/**
	 * scrive i codici della sezione uno della prima parte
	 * 
	 * @param titles
	 * @param texts
	 * @throws IOException
	 */
	public void writeSezioneCodici(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException {
		// Exactly two fixed rows: labels indented to 169 pt in titleFont, values in textFont, with
		// a newline only after the first value.
		document.add(new VerticalLayout());

		Paragraph p = new Paragraph();

		p.add(new Indent(titles.get(0), 169f, SpaceUnit.pt, 8.5f, titleFont));// inserisce
																				// i
																				// titoli
																				// fissi
																				// con
																				// un
																				// indent

		p.addText(texts.get(0) + "\n", 8f, textFont);
		p.add(new Indent(titles.get(1), 169f, SpaceUnit.pt, 8.5f, titleFont));
		p.addText(texts.get(1), 8f, textFont);
		document.add(p);
	}

	/**
	 * scrive testo e titolo in colonna
	 * 
	 * @param titolo
	 * @param testo
	 * @param document
	 * @throws IOException
	 */
	public void writeTitleAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document document) throws IOException {

		// Same row logic as writeTextAndTextInColumn; with three titles and one text, row 0 has no
		// newline after its text because it is the last text, and rows 1 and 2 each end with a
		// bare newline.
		int size = titolo.size() > testo.size() ? titolo.size() : testo.size();
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph();

		p.setLineSpacing(1.3f);

		float fontSize = 8.5f;
		for (int i = 0; i < size; i++) {
			if (i >= titolo.size()) {
				p.add(new Indent("", 169f, SpaceUnit.pt, fontSize, titleFont));// inserisce
																				// i
																				// titoli
																				// fissi
																				// con
																				// un
																				// indent

			} else {
				p.add(new Indent(titolo.get(i), 169f, SpaceUnit.pt, fontSize, titleFont));// inserisce
																							// i
																							// titoli
																							// fissi
																							// con
																							// un
																							// indent

			}
			if (i >= testo.size()) {
				p.addText("\n", 8f, textFont);
			} else {
				if (i == testo.size() - 1) { // se è l'ultimo elemento della
												// lista non va a capo
					p.addText(testo.get(i), 8f, textFont);
				} else {
					p.addText(testo.get(i) + "\n", 8f, textFont);
				}
			}

		}
		document.add(p);
	}

	/**
	 * Same output as writeTitleCenterAndText: the first title centred, then label and value rows
	 * at 1.5 line spacing.
	 */
	public void writeTitleAndText(SezioneParte1 sezParte1, Document document) throws IOException {

		if (sezParte1 == null || sezParte1.titolo == null)
			return;

		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Center);
		float fontSizeTitle = 8.5f;
		title.addText(sezParte1.titolo.get(0), fontSizeTitle, titleFont);
		title.addText(" \n\n", fontSizeTitle, titleFont);

		document.add(title);

		Paragraph tetx = new Paragraph();
		tetx.setAlignment(Alignment.Left);
		for (int i = 0; i < sezParte1.getTesto().size(); i++) {
			tetx.addText(sezParte1.getTesto().get(i), 8.5f, titleFont);
			tetx.addText(sezParte1.getValore().get(i), 8f, textFont);
			tetx.setLineSpacing(1.5f);
			tetx.addText(" \n", 8f, textFont);
		}
		document.add(tetx);

	}

	public void writeTitleAndTextContinuos(SezioneParte1 sezParte1, Document document) throws IOException {

		if (sezParte1 == null || sezParte1.titolo == null)
			return;

		writeLineSeparatorContinuous(document);

		// Uses a single newline after the title, so the rows follow without the blank line the
		// other centred-title writers leave.
		Paragraph testata = new Paragraph();
		testata.setAlignment(Alignment.Center);
		testata.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
		testata.addText(" \n", 8.5f, titleFont);

		document.add(testata);

		Paragraph testo = new Paragraph();
		testo.setAlignment(Alignment.Left);
		String testoSezione = "";
		// All rows go into one string and one addText call, so the whole block shares the 8 pt
		// text font.
		for (int i = 0; i < sezParte1.getTesto().size(); i++) {
			testoSezione = testoSezione + sezParte1.getTesto().get(i) + sezParte1.getValore().get(i) + " \n";
		}
		testo.addText(testoSezione, 8f, textFont);
		document.add(testo);

	}

	/**
	 * scrive prima parte con riga orizzontale senza spazio sopra
	 * 
	 * @param note
	 * @param document
	 * @throws IOException
	 */

	public void writeNotePrimaParte(ArrayList<String> note, Document document) throws IOException {

		// Only a null list is skipped; an empty list still draws the separator and adds an empty
		// paragraph.
		if (note == null)
			return;

		writeLineSeparatorContinuousWithoutSpaceOnHead(document);

		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);

		for (String riga : note) {
			// Each note is its own line; a null note is joined as the text "null".
			rigaFinale.addText(riga + "\n", 8, textFont);
		}

		document.add(rigaFinale);
	}

	/**
	 * scrive note per DINFisconline con linea arancione
	 * 
	 * @param note
	 * @param document
	 * @throws Exception
	 */

	public void writeNotePrimaParteDINFisconline(ArrayList<String> note, Document document) throws Exception {

		if (note == null)
			return;

		writeLineOrangeContinuos(document);
		// Adds 10 pt below the orange line, which the black-line variant does not.
		document.add(new VerticalSpacer(10));

		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);
		for (String riga : note) {
			rigaFinale.addText(riga + "\n", 8, textFont);
		}

		document.add(rigaFinale);

	}

	/**
	 * scrive Note della parte due con tutta la linea senza spazi
	 * 
	 * @param sezParte2
	 * @param document
	 * @throws IOException
	 */

	public void writeNoteSecondaParte(SezioneParte2 sezParte2, Document document) throws IOException {

		// Only a null section is skipped; testo must be non-null and valore needs an entry for
		// each testo index.
		if (sezParte2 == null)
			return;

		writeLineSeparatorContinuousSecondaParte(document);
		String testoTot = "";

		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);

		for (int i = 0; i < sezParte2.getTesto().size(); i++) {
			testoTot = testoTot + sezParte2.getTesto().get(i);
			testoTot = testoTot + sezParte2.getValore().get(i) + "\n";

		}
		rigaFinale.addText(testoTot, 8, textFont);

		document.add(rigaFinale);

	}

	/**
	 * scrive gli uffici con l'intero paragrafo uno di seguito all'altro
	 * 
	 * @param sezParte2
	 * @param document
	 * @throws IOException
	 */

	public void writeUfficioSecondaParte(SezioneParte2 sezParte2, Document document) throws IOException {

		// Draws no separator, so the offices follow directly after whatever was written before.
		if (sezParte2 == null)
			return;
		String testoTot = "";

		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);

		for (int i = 0; i < sezParte2.getTesto().size(); i++) {
			testoTot = testoTot + sezParte2.getTesto().get(i);
			testoTot = testoTot + sezParte2.getValore().get(i) + "\n";

		}
		rigaFinale.addText(testoTot, 8, textFont);

		document.add(rigaFinale);

	}

	public void writeComunicazionePrecompilateFisconline(SezioneParte2 sez2Note, Document document) {
		// sez2Note itself is not null-checked; the heading is written only when both lists are
		// non-empty, and only their first entries are used, joined and set in 10.5 pt black
		// titleFont.
		if (sez2Note.getTesto() != null && sez2Note.getTesto().size() > 0 && sez2Note.getValore() != null && sez2Note.getValore().size() > 0) {
			Paragraph intest = new Paragraph();
			String comunicazione = sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
			StyledText com = new StyledText(comunicazione, 10.5f, titleFont, Color.BLACK);
			intest.add(com);
			document.add(intest);
		}
	}

}
