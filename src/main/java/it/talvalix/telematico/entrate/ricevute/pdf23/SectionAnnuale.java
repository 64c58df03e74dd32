/*
 * Renders the sections of a receipt into a pdfbox-layout Document, as separator bars plus blocks
 * of titles, labels and values taken from SezioneParte1 and SezioneParte2. A bar is an empty
 * paragraph inside a black-filled rectangular frame, so its length and thickness come from the
 * frame padding. The orange bar is a ready-made shape from ShapeModel. Most section writers return
 * early on a null section or title, add a bar, then hand the lists to a shared column or text
 * writer. Every method appends to the same Document in call order, so the order of calls is the
 * order on the page.
 */
package it.talvalix.telematico.entrate.ricevute.pdf23;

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
	 * Line spacing for the paragraph in writeLineSeparator's second column; the column writers use
	 * their own literal 1.3f instead of this field.
	 */
	private static final float leading = 1.3f;
	
	/**
	 * Draws a split bar: it switches the document to three columns with a 10pt gap, puts a short
	 * bar in the first column, jumps to the next column and draws a longer bar there. Later
	 * content stays in this column layout until a caller adds a VerticalLayout.
	 */
	public void writeLineSeparator(Document document) throws IOException{
		document.add(new ColumnLayout(3, 10)); 
		Paragraph p = new Paragraph();
		Frame frame = new Frame(p);
		frame.setShape(new Rect());
		// Padding is left, right, top, bottom, so the bar is 155pt long (10 + 145) and 0.4pt
		// thick, with 5pt margin above and below.
		frame.setPadding(10, 145, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0, 0, 5, 5);
		document.add(p, VerticalLayoutHint.LEFT);
		document.add(frame);
		// NEWCOLUMN makes the following frame start in the next column instead of under the first
		// bar.
		final ColumnLayout newcolumn = ColumnLayout.NEWCOLUMN;
		document.add(newcolumn);
		Paragraph p2 = new Paragraph();
		p2.setAlignment(Alignment.Left);
		p2.setLineSpacing(leading);
		// Caps the paragraph width at half the page plus 100pt, for example 397.5pt on a
		// 595pt-wide page. The frame's 332pt padding then sets the bar's length.
		float wid = document.getPageWidth()/2 + 100; 
		p2.setMaxWidth(wid);
		Frame frame2 = new Frame(p2);
		frame2.setShape(new Rect());
		frame2.setPadding(10, 322, 0.2f, 0.2f);
		frame2.setBackgroundColor(Color.black);
		frame2.setMargin(0, 0, 5, 5);
		document.add(frame2);
	}
	
	
	/**
	 * Full-width bar, 500pt long from 250pt padding on each side. The VerticalLayout resets any
	 * column layout left by writeLineSeparator.
	 */
	public void writeLineSeparatorContinuousSecondaParte(Document document) throws IOException{
		document.add(new VerticalLayout());		
		Paragraph p = new Paragraph();
		Frame frame = new Frame(p);
		frame.setShape(new Rect());
		frame.setPadding(250, 250, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0, 0, 5, 5);
		document.add(frame);
	}
	
	/**
	 * Same bar as the other continuous separators, but with only 1pt margin below it and a 0.1pt
	 * spacer, so the following block sits tighter under the line.
	 */
	public void writeLineSeparatorContinuous(Document document) throws IOException{
		document.add(new VerticalLayout());		
		Paragraph p = new Paragraph();
		Frame frame = new Frame(p);
		frame.setShape(new Rect());
		frame.setPadding(250, 250, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0, 0, 5, 1);
		document.add(frame);
		document.add(new VerticalSpacer(0.1f));
	}
	
	
	/**
	 * Same geometry as writeLineSeparatorContinuousSecondaParte: 5pt margin above and below.
	 */
	public void writeLineSeparatorContinuousWithoutSpaceOnHead(Document document) throws IOException{
		document.add(new VerticalLayout());		
		Paragraph p = new Paragraph();
		Frame frame = new Frame(p);
		frame.setShape(new Rect());
		frame.setPadding(250, 250, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0, 0, 5, 5);
		document.add(frame);
	}
	
	
	/**
	 * Resets to a vertical layout before the orange shape, so the line is never placed inside a
	 * column.
	 */
	public void writeLineOrangeContinuos(Document document) throws Exception{
		document.add(new VerticalLayout());
		document.add(ShapeModel.getShapeLineOrangeSpaceOnTop());
	}
	
	
	/**
	 * Lays out rows of an indented label (169pt tab stop, 8pt text font) followed by its text. The
	 * row count is the longer of the two lists, and rows past the end of either list get an empty
	 * label or a bare newline. With two labels and three texts, the third row is an empty indent
	 * plus the third text. The last text entry gets no trailing newline, so the paragraph does not
	 * end with an empty line.
	 */
	public void writeTextAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document document) throws IOException{
		int size = titolo.size() > testo.size() ? titolo.size() : testo.size();
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph();
		p.setLineSpacing(1.3f);
		for(int i = 0; i<size;i++){
			if(i >=titolo.size())
				p.add(new Indent("", 169, SpaceUnit.pt, 8f, textFont));
			else
				p.add(new Indent(titolo.get(i), 169, SpaceUnit.pt, 8f, textFont));
			if(i >=testo.size())
				p.addText("\n", 8.0f, textFont);
			else if(i == testo.size()-1)
				p.addText(testo.get(i), 8.0f, textFont);
			else 
				p.addText(testo.get(i)+"\n", 8.0f, textFont);
		}
		document.add(p);
	}
	
	/**
	 * Needs at least two entries in both the title and text lists, since writeSezioneCodici reads
	 * indexes 0 and 1.
	 */
	public void writeSezioneCodiciWithoutLine(SezioneParte1 sezParte1, Document document) throws IOException{
		if(sezParte1 == null || sezParte1.titolo == null)
			return;
		writeSezioneCodici(sezParte1.titolo, sezParte1.testo, document);
	}
	public void writeSezioneCodiciWithLine(SezioneParte1 sezParte1, Document document) throws IOException{
		if(sezParte1 == null || sezParte1.titolo == null)
			return;
		writeLineSeparatorContinuous(document);
		writeSezioneCodici(sezParte1.titolo, sezParte1.testo, document);
	}
	
	/**
	 * Full-width bar first, then title/text rows in the bold title font.
	 */
	public void writeTitleAndTextWithLineContinuous(SezioneParte1 sezParte1, Document document) throws IOException{
		if(sezParte1 == null || sezParte1.titolo == null)
			return;
		writeLineSeparatorContinuous(document);
		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}
	
	/**
	 * Orange line instead of a black bar; throws Exception because the orange shape path does.
	 */
	public void writeTitleAndTextInColumnPrecompilataFisconline(SezioneParte1 sezParte1, Document document)throws Exception{
		if(sezParte1 == null || sezParte1.titolo == null)
			return;
		writeLineOrangeContinuos(document);
		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}
	
	
	/**
	 * Same as writeTitleAndTextWithLineContinuous, but the labels use the 8pt text font instead of
	 * the title font.
	 */
	public void writeTitleAndTextInColumnCUR(SezioneParte1 sezParte1, Document document) throws IOException{
		if(sezParte1 == null || sezParte1.titolo == null)
			return;
		writeLineSeparatorContinuous(document);
		writeTextAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}
	
	/**
	 * Adds a 10pt gap, the header line and a section shape carrying the title, then a 5pt gap and
	 * one line per testo entry. Blank testo or valore entries are left out of the line, but the
	 * line itself is still emitted. The valore list is read by the same index, so it must have at
	 * least as many entries as testo.
	 */
	public void writeTitleCenterAndTextPrecompilataFisconline(SezioneParte2 sezParte2, Document document) throws Exception{
		if(sezParte2 == null || sezParte2.titolo == null)
			return;
		document.add(new VerticalSpacer(10.0f));
		writeLineOrangeContinuosTestata(document);
		document.add(ShapeModel.getShapeSection(sezParte2.titolo));
		document.add(new VerticalSpacer(5.0f));
		Paragraph testo = new Paragraph();
		testo.setAlignment(Alignment.Left);
		for(int i = 0; i < sezParte2.getTesto().size(); i++){
			String riga = "";
			if(sezParte2.getTesto().get(i) != null && !sezParte2.getTesto().get(i).trim().equals(""))
				riga += sezParte2.getTesto().get(i); 
			if(sezParte2.getValore() != null && !sezParte2.getValore().get(i).trim().equals(""))
				riga += sezParte2.getValore().get(i); 
			testo.addText(riga + "\n", 8.0f, CommonConstant.textFont);
		}
		document.add(testo);
	}

	
	/**
	 * The separator leaves the document in three columns, so the VerticalLayout that follows is
	 * needed for the centred title to span the page. The title is followed by one blank line.
	 */
	public void writeTitleCenterAndTextWithLineHead(SezioneParte2 sezParte2, Document document) throws IOException{
		if(sezParte2 == null || sezParte2.titolo == null)
			return;
		writeLineSeparator(document);
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph();
		p.setAlignment(Alignment.Center);
		p.addText(sezParte2.titolo, 8.5f, titleFont);
		p.addText(" \n\n", 8.5f, titleFont);
		document.add(p);
		Paragraph t = new Paragraph();
		t.setAlignment(Alignment.Left);
		// Each row is label + value. A null label is skipped, and a null valore list means labels
		// only.
		for(int i = 0; i < sezParte2.getTesto().size(); i++){
			String riga = "";
			if(sezParte2.getTesto().get(i) != null)
				riga += sezParte2.getTesto().get(i); 
			if(sezParte2.getValore() != null)
				riga += sezParte2.getValore().get(i); 
			t.addText(riga + "\n", 8.0f, CommonConstant.textFont);
		}
		document.add(t);
	}
	
	/**
	 * Same block as writeTitleCenterAndTextWithLineHead but under a full-width bar, which already
	 * resets the layout.
	 */
	public void writeTitleCenterAndTextWithLineContinuous(SezioneParte2 sezParte2, Document document) throws IOException{
		if(sezParte2 == null || sezParte2.titolo == null)
			return;
		writeLineSeparatorContinuousSecondaParte(document);
		Paragraph p = new Paragraph();
		p.setAlignment(Alignment.Center);
		p.addText(sezParte2.titolo, 8.5f, titleFont);
		p.addText(" \n\n", 8.5f, titleFont);
		document.add(p);
		Paragraph t = new Paragraph();
		t.setAlignment(Alignment.Left);
		for(int i = 0; i < sezParte2.getTesto().size(); i++){
			String riga = "";
			if(sezParte2.getTesto().get(i) != null)
				riga += sezParte2.getTesto().get(i); 
			if(sezParte2.getValore() != null)
				riga += sezParte2.getValore().get(i); 
			t.addText(riga + "\n", 8.0f, CommonConstant.textFont);
		}
		document.add(t);
	}
	
	public void writeTitleAndTextWitLineHead(SezioneParte1 sezParte1, Document document) throws IOException{
		if(sezParte1 == null || sezParte1.titolo == null)
			return;
		writeLineSeparator(document);
		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}
	
	/**
	 * Uses only the first title, centred. Each row is a label in the 8.5pt title font and a value
	 * in the 8pt text font. getValore must be at least as long as getTesto.
	 */
	public void writeTitleCenterAndText(SezioneParte1 sezParte1, Document document) throws IOException{
		if(sezParte1 == null || sezParte1.titolo == null)
			return;
		Paragraph p = new Paragraph();
		p.setAlignment(Alignment.Center);
		p.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
		p.addText(" \n\n", 8.5f, titleFont);
		document.add(p);
		Paragraph tetx = new Paragraph();
		tetx.setAlignment(Alignment.Left);
		for(int i = 0; i <sezParte1.getTesto().size(); i ++){
			tetx.addText(sezParte1.getTesto().get(i), 8.5f, titleFont);
			tetx.addText(sezParte1.getValore().get(i), 8.0f, textFont);
			// Set on every pass, but only the value it holds when the paragraph is laid out
			// matters, so the whole block uses 1.5.
			tetx.setLineSpacing(1.5f);
			tetx.addText(" \n", 8.0f, textFont);
		}
		document.add(tetx);
	}
	
	
	/**
	 * Prints every title on its own line followed by blank lines, then one row per valore entry.
	 * The loop is bounded by getValore, and testo is indexed by the same i, so a non-empty testo
	 * must be at least as long as valore.
	 */
	public void writeSezioneQuadriCT(SezioneParte1 sezParte1, Document document) throws IOException{
		if(sezParte1 == null || sezParte1.titolo == null)
			return;
		Paragraph p = new Paragraph();
		p.setAlignment(Alignment.Left);
		for(int i = 0; i <sezParte1.titolo.size(); i ++){
			p.addText(sezParte1.titolo.get(i)+" \n", 8.5f, titleFont);
		}
		p.addText(" \n\n", 8.5f, titleFont);
		document.add(p);
		Paragraph tetx = new Paragraph();
		tetx.setAlignment(Alignment.Left);
		for(int i = 0; i <sezParte1.getValore().size(); i ++){
			if(sezParte1.getTesto() != null && sezParte1.getTesto().size() > 0 && sezParte1.getTesto().get(i) != null)
				tetx.addText(sezParte1.getTesto().get(i), 8.0f, textFont);
			if(sezParte1.getValore() != null && sezParte1.getValore().size() > 0 && sezParte1.getValore().get(i) != null)
				tetx.addText(sezParte1.getValore().get(i), 8.0f, textFont);
			tetx.setLineSpacing(1.5f);
			tetx.addText(" \n", 8.0f, textFont);
		}
		document.add(tetx);
	}
	
	
	/**
	 * Writes exactly two label/text rows; entries beyond index 1 are ignored. The second text has
	 * no newline, so nothing trails the block.
	 */
	public void writeSezioneCodici(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException{
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph();
		p.add(new Indent(titles.get(0), 169, SpaceUnit.pt, 8.5f, titleFont));
		p.addText(texts.get(0)+"\n", 8.0f, textFont);
		p.add(new Indent(titles.get(1), 169, SpaceUnit.pt, 8.5f, titleFont));
		p.addText(texts.get(1), 8.0f, textFont);
		document.add(p);
	}
	
	
	/**
	 * Same row logic as writeTextAndTextInColumn, with labels in the 8.5pt title font.
	 */
	public void writeTitleAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document document) throws IOException{
		int size = titolo.size() > testo.size() ? titolo.size() : testo.size();
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph();
		p.setLineSpacing(1.3f);
		for(int i = 0; i<size;i++){
			if(i >=titolo.size())
				p.add(new Indent("", 169, SpaceUnit.pt, 8.5f, titleFont));
			else
				p.add(new Indent(titolo.get(i), 169, SpaceUnit.pt, 8.5f, titleFont));
			if(i >=testo.size())
				p.addText("\n", 8.0f, textFont);
			else if(i == testo.size()-1)
				p.addText(testo.get(i), 8.0f, textFont);
			else
				p.addText(testo.get(i)+"\n", 8.0f, textFont);
		}
		document.add(p);
	}
	
	/**
	 * Produces the same output as writeTitleCenterAndText: centred first title, then label/value
	 * rows at 1.5 line spacing.
	 */
	public void writeTitleAndText(SezioneParte1 sezParte1, Document document) throws IOException{
		if(sezParte1 == null || sezParte1.titolo == null)
			return;
		Paragraph p = new Paragraph();
		p.setAlignment(Alignment.Center);
		p.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
		p.addText(" \n\n", 8.5f, titleFont);
		document.add(p);
		Paragraph tetx = new Paragraph();
		tetx.setAlignment(Alignment.Left);
		for(int i = 0; i <sezParte1.getTesto().size(); i ++){
			tetx.addText(sezParte1.getTesto().get(i), 8.5f, titleFont);
			tetx.addText(sezParte1.getValore().get(i), 8.0f, textFont);
			tetx.setLineSpacing(1.5f);
			tetx.addText(" \n", 8.0f, textFont);
		}
		document.add(tetx);
	}
	
	
	/**
	 * Concatenates all rows into one string and adds it as a single text run. The title gets a
	 * single newline here rather than a blank line.
	 */
	public void writeTitleAndTextContinuos(SezioneParte1 sezParte1, Document document) throws IOException{
		if(sezParte1 == null || sezParte1.titolo == null)
			return;
		writeLineSeparatorContinuous(document);
		Paragraph testata = new Paragraph();
		testata.setAlignment(Alignment.Center);
		testata.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
		testata.addText(" \n", 8.5f, titleFont);
		document.add(testata);
		Paragraph testo = new Paragraph();
		testo.setAlignment(Alignment.Left);
		String testoSezione = "";
		for(int i = 0; i <sezParte1.getTesto().size(); i ++){
			testoSezione += sezParte1.getTesto().get(i);
			testoSezione += sezParte1.getValore().get(i);
			testoSezione += " \n";
		}
		testo.addText(testoSezione, 8.0f, textFont);
		document.add(testo);
	}
	
	
	/**
	 * An empty list still draws the separator and adds an empty paragraph; only null skips the
	 * whole block.
	 */
	public void writeNotePrimaParte(ArrayList<String> note, Document document) throws IOException{
		if(note == null)
			return;
		writeLineSeparatorContinuousWithoutSpaceOnHead(document);
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);
		for(String riga : note){
			rigaFinale.addText(riga + "\n", 8.0f, textFont);
		}
		document.add(rigaFinale);
	}
	
	
	/**
	 * The 10pt spacer separates the orange line from the notes, which the black separators do
	 * through their frame margins.
	 */
	public void writeNotePrimaParteDINFisconline(ArrayList<String> note, Document document) throws Exception{
		if(note == null)
			return;
		writeLineOrangeContinuos(document);
		document.add(new VerticalSpacer(10.0f));
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);
		for(String riga : note){
			rigaFinale.addText(riga + "\n", 8.0f, textFont);
		}
		document.add(rigaFinale);
	}
	
	/**
	 * Only a null section is skipped. getTesto and getValore must both be non-null, and valore
	 * must be at least as long as testo. Each row is label + value plus a newline.
	 */
	public void writeNoteSecondaParte(SezioneParte2 sezParte2, Document document) throws IOException{
		if(sezParte2 == null)
			return;
		writeLineSeparatorContinuousSecondaParte(document);
		String testoTot = "";
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);
		for(int i=0; i<sezParte2.getTesto().size(); i++){
			testoTot += sezParte2.getTesto().get(i);
			testoTot += sezParte2.getValore().get(i)+"\n";
		}
		rigaFinale.addText(testoTot, 8.0f, textFont);
		document.add(rigaFinale);
	}
	
	/**
	 * Same rows as writeNoteSecondaParte, but with no separator above them.
	 */
	public void writeUfficioSecondaParte(SezioneParte2 sezParte2, Document document) throws IOException{
		if(sezParte2 == null)
			return;
		String testoTot = "";
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);
		for(int i=0; i<sezParte2.getTesto().size(); i++){
			testoTot += sezParte2.getTesto().get(i);
			testoTot += sezParte2.getValore().get(i)+"\n";
		}
		rigaFinale.addText(testoTot, 8.0f, textFont);
		document.add(rigaFinale);
	}


	/**
	 * Uses only the first label and value, joined into one 10.5pt black line in the title font. It
	 * returns when either list is null or empty, but sez2Note itself must be non-null.
	 */
	public void writeComunicazionePrecompilateFisconline(SezioneParte2 sez2Note, Document document) {
		if(sez2Note.getTesto() == null || sez2Note.getTesto().size() <= 0|| sez2Note.getValore() == null || sez2Note.getValore().size() <= 0)
			return;
		Paragraph intest = new Paragraph();
		String testoIntest = sez2Note.getTesto().get(0);
		testoIntest += sez2Note.getValore().get(0);
		StyledText com = new StyledText(testoIntest, 10.5f, Section.titleFont, Color.BLACK);
		intest.add(com);
		document.add(intest);
	}
}
