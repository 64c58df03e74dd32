/*
 * Renders the sections of a receipt into a PDF in two ways. The methods that use contentStream
 * draw text directly inside an open text block of a PDPageContentStream and move with newLine and
 * newLineAtOffset, so the caller must build the object with the stream constructor, begin the
 * text, set the leading and place the start point. The methods named 2018, the orange-line methods
 * and writeTitleAndTextPrecompilataTra instead add pdfbox-layout paragraphs, frames, spacers and
 * layouts to a Document, which positions them itself. Both families read the label and value lists
 * of SezioneParte1 or SezioneParte2 and share the static fonts declared below.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Frame;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.StyledText;

public class SectionPrecompilate {

	/**
	 * Set only by the one-argument constructor; the Document-based methods never read it, so they
	 * are the only ones usable after the no-argument constructor.
	 */
	private PDPageContentStream contentStream;
	
	/**
	 * Coordinata X del punto di partenza della colonna dei DATI DEL PRECOMPILATO
	 */
	public static final int COLUMN_POSITION = 180;
	
	/**
	 * Font e dimensione del numero di pagina
	 */
	public static final PDFont NumPagFont = PDType1Font.COURIER_BOLD;
	public static final float NumPagSize = 10.0f;
	
	/**
	 * Font e dimensione del titolo
	 */
	public static final PDFont titleFont = PDType1Font.COURIER_BOLD;
	public static final float titleSize = 8.5f;
	
	/**
	 * Font e dimensione del Text - Value
	 */
	public static final PDFont textFont = PDType1Font.COURIER;
	public static final float textSize = 8f;
	
	/**
	 * Line spacing given to both column paragraphs in writeTitleAndText2018.
	 */
	private static final float leading = 1.5f;
	
	/**
	 * Joins only the valore entries, each followed by a newline, into one left-aligned paragraph;
	 * titolo and testo are not printed.
	 */
	public void writeTitleAndTextPrecompilataTra(SezioneParte1 sezParte1, Document document) throws IOException {
		ArrayList<String> texts = sezParte1.getValore();
		String testoTot = "";
		for (String text : texts) {
			testoTot += text + "\n";
		}
		
		// Switching back to VerticalLayout ends any column layout left active by
		// writeTitleAndText2018, so the paragraph spans the page instead of landing in a column.
		document.add(new VerticalLayout());
		Paragraph parag = new Paragraph();
		parag.setAlignment(Alignment.Left);
		parag.setLineSpacing(1.5f);
		parag.addText(testoTot , textSize, textFont);
		document.add(parag);
	}
	
	public SectionPrecompilate(PDPageContentStream contentStream) throws IOException{
		this.contentStream = contentStream;
	}
	
	public SectionPrecompilate() {
		
	}
	
	/**
	 * Draws a horizontal rule as a frame around an empty paragraph: the black background fills it,
	 * the 250-point left and right padding sets its width and the 0.2-point top and bottom padding
	 * keeps it thin, with 15 points of margin above and below.
	 */
	public void writeLineSeparator2018( Document document ) throws IOException {
		
		document.add(new VerticalLayout());
		Frame frame = new Frame(new Paragraph());
		frame.setShape(new Rect());
		frame.setPadding(250, 250, 0.2f, .2f);
		frame.setBackgroundColor(null == Color.black ? Color.black : Color.black );
		frame.setMargin(0.0f, 0.0f, 15.0f, 15.0f);
		document.add(frame);

	}
	
	/**
	 * Prints the separator text from Formatter and drops one leading, so the stream must already
	 * have a leading set.
	 */
	public void writeLineSeparator() throws IOException {
		contentStream.setFont(textFont, textSize);
		contentStream.showText(Formatter.getSeparatoreSezione());
		contentStream.newLine();
	}
	
	public void writeLineOrangeContinuosTestata(Document document) throws Exception{

		document.add(new VerticalLayout());
		document.add(ShapeModel.getShapeLineOrangeSpaceOnBottom());
		
	}
	
	public void writeLineOrangeContinuos(Document document) throws Exception{

		document.add(new VerticalLayout());
		document.add(ShapeModel.getShapeLineOrangeSpaceOnTop());

	}
	
	public void writeLineSeparatorContinuos() throws IOException {
		contentStream.setFont(textFont, textSize);
		contentStream.showText(Formatter.getSeparatoreContinuo());
		contentStream.newLine();
	}
	
	/**
	 * setTextTranslation replaces the text matrix, so the page number goes at absolute coordinates
	 * (0, 30) whatever line was current, and later lines continue from there.
	 */
	public void writeLinePaginazione(String pagina) throws IOException {
		contentStream.setFont(NumPagFont, NumPagSize);
		contentStream.setTextTranslation(0, 30);
		contentStream.showText(Formatter.getPagina(pagina));
		contentStream.newLine();
	}
	
	/**
	 * Leaves the text position at the end of the label so a value can follow on the same line.
	 */
	public void writeTitleLine(String titleLine) throws IOException {
		contentStream.setFont(titleFont, titleSize);
		contentStream.showText(titleLine);
	}
	
	/**
	 * Same as writeTitleLine but in regular Courier at the title size.
	 */
	public void writeTitleLineCUR(String titleLine) throws IOException {
		contentStream.setFont(textFont, titleSize);
		contentStream.showText(titleLine);
	}
	
	public void writeTextLine(String textLine) throws IOException {
		contentStream.setFont(textFont, textSize);
		contentStream.showText(textLine);
	}
	
	/**
	 * The label starts at the line start, newLineAtOffset(180, 0) moves that start 180 points
	 * right for the value, the -180 offset returns it, and newLine drops one leading. Starting at
	 * x=50, the value begins at x=230 and the next label again at x=50. Courier at 8.5 points is
	 * 5.1 points per character, so labels longer than about 35 characters run into the value
	 * column.
	 */
	public void writeTitleAndTextLine(String titleLine, String textLine) throws IOException {
		writeTitleLine(titleLine);
		contentStream.newLineAtOffset(COLUMN_POSITION, 0);
		writeTextLine(textLine);
		contentStream.newLineAtOffset(-COLUMN_POSITION, 0);
		contentStream.newLine();
	}
	
	/**
	 * Same layout as writeTitleAndTextLine, with the label in regular Courier.
	 */
	public void writeTitleAndTextLineCUR(String titleLine, String textLine) throws IOException {
		writeTitleLineCUR(titleLine);
		contentStream.newLineAtOffset(COLUMN_POSITION, 0);
		writeTextLine(textLine);
		contentStream.newLineAtOffset(-COLUMN_POSITION, 0);
		contentStream.newLine();
	}
	
	/**
	 * Joins all titles and all texts into two newline-separated strings and places them side by
	 * side, titles in the first column and texts in the next; rows line up only while no entry
	 * wraps, because each paragraph breaks its own lines.
	 */
	public void writeTitleAndText2018 (ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException{
		
		document.add(new ColumnLayout(3, 10f));
		
		String titoloTot = "";
		String testoTot = "";
		for (String titolo : titles) {
			titoloTot += titolo + "\n";
		}
		for (String text : texts) {
			testoTot += text + "\n";
		}
		document.add(new ColumnLayout(3, 10f));
		Paragraph left = new Paragraph();
		left.setAlignment(Alignment.Left);
		left.setLineSpacing(leading);
		left.setMaxWidth(150f);
		left.addText(titoloTot, titleSize , titleFont);
		
		document.add(left, VerticalLayoutHint.LEFT);
		
		// secondo
		document.add(ColumnLayout.NEWCOLUMN);
		
		Paragraph right = new Paragraph();
		right.setAlignment(Alignment.Left);
		right.setLineSpacing(leading);
		// If getPageWidth() returns 595, the value column is capped at 397.5 points.
		right.setMaxWidth(document.getPageWidth()/2f + 100f);
		right.addText(testoTot, textSize, textFont);
		document.add(right);
	}
	
	/**
	 * Pairs titles with texts up to the shorter list; texts beyond the title count are printed
	 * alone in the value column, while titles beyond the text count are not printed. With 2 titles
	 * and 4 texts, two paired lines come first, then texts 2 and 3 indented by 180 points.
	 */
	public void writeTitleAndText( ArrayList<String> title, ArrayList<String> text ) throws IOException {
		for(int i = 0; i<title.size() && i<text.size(); ++i){
			writeTitleAndTextLine(title.get(i), text.get(i));				
		}
		
		// Indents once for all unpaired texts and undoes it after the loop, so the next caller
		// starts again at the left edge.
		contentStream.newLineAtOffset(COLUMN_POSITION, 0);
		for(int i = title.size(); i<text.size(); ++i){
			writeTextLine(text.get(i));
			contentStream.newLine();
		}
		contentStream.newLineAtOffset(-COLUMN_POSITION, 0);
	}
	
	/**
	 * Same pairing as writeTitleAndText, using the regular-font labels of the CUR line method.
	 */
	public void writeTitleAndTextCUR( ArrayList<String> title, ArrayList<String> text ) throws IOException {
		for(int i = 0; i<title.size() && i<text.size(); ++i){
			writeTitleAndTextLineCUR(title.get(i), text.get(i));				
		}
		
		contentStream.newLineAtOffset(COLUMN_POSITION, 0);
		for(int i = title.size(); i<text.size(); ++i){
			writeTextLine(text.get(i));
			contentStream.newLine();
		}
		contentStream.newLineAtOffset(-COLUMN_POSITION, 0);
	}

	/**
	 * Prints titolo as the labels and testo as the values, with no separator; valore is not used,
	 * and nothing is added when the section or its titolo is null.
	 */
	public void writeTitleAndTextWithoutLine2018( SezioneParte1 sezParte1, Document document ) throws IOException {
		if(sezParte1 != null && sezParte1.titolo != null){
			writeTitleAndText2018(sezParte1.titolo, sezParte1.testo, document);
		} else {
			return;
		}		
	}
	
	/**
	 * Like writeTitleAndTextWithoutLine2018 but preceded by the thin black rule.
	 */
	public void writeTitleAndText2018( SezioneParte1 sezParte1, Document document ) throws IOException {
		if(sezParte1 != null && sezParte1.titolo != null){
			writeLineSeparator2018(document);
			writeTitleAndText2018(sezParte1.titolo, sezParte1.testo, document);
		} else {
			return;
		}		
	}
	
	/**
	 * Like writeTitleAndTextWithoutLine2018 but preceded by the orange line with space on top.
	 */
	public void writeTitleAndTextHead2018( SezioneParte1 sezParte1, Document document ) throws Exception {
		if(sezParte1 != null && sezParte1.titolo != null){
			writeLineOrangeContinuos(document);
			writeTitleAndText2018(sezParte1.titolo, sezParte1.testo, document);
		} else {
			return;
		}		
	}

	/**
	 * Continuous separator, then titolo paired with testo on the content stream.
	 */
	public void writeTitleAndTextHead( SezioneParte1 sezParte1 ) throws IOException {
		if(sezParte1 != null && sezParte1.titolo != null){
			writeLineSeparatorContinuos();
			this.writeTitleAndText(sezParte1.titolo, sezParte1.testo);
		} else {
			return;
		}		
	}
	
	public void writeTitleAndTextHeadCUR( SezioneParte1 sezParte1 ) throws IOException {
		if(sezParte1 != null && sezParte1.titolo != null){
			writeLineSeparatorContinuos();
			this.writeTitleAndTextCUR(sezParte1.titolo, sezParte1.testo);
		} else {
			return;
		}		
	}
	
	/**
	 * Centres the title using the text-font metrics from Utility.getXForCenter, then prints each
	 * label and value on one line; valore must hold at least as many entries as testo, which
	 * addRiga keeps true.
	 */
	public void writeTitleAndText( SezioneParte2 sezParte2, PDPage page ) throws IOException {
		if(sezParte2 != null && sezParte2.titolo != null){
			writeLineSeparator();
			float x = Utility.getXForCenter( page, textFont, textSize, sezParte2.titolo );
			contentStream.newLineAtOffset(x, 0);
			contentStream.setFont(titleFont, titleSize);
			contentStream.showText(sezParte2.titolo);

			contentStream.newLine();
			// newLine keeps the centred start, so the -x offset is needed to bring the rows back
			// to the left edge.
			contentStream.newLineAtOffset(-x, 0);

			contentStream.setFont(textFont, textSize);
			for(int i=0; i<sezParte2.getTesto().size(); i++){
				contentStream.showText(sezParte2.getTesto().get(i));

				contentStream.showText(sezParte2.getValore().get(i));
				contentStream.newLine();
			}			
		} else {
			return;
		}
	}
	
	/**
	 * Document version of the centred section: 10 points of space, the orange line, the titled
	 * section shape, 5 points of space, then every row as one line of a single paragraph.
	 */
	public void writeTitleCenterAndTextContinuos2018( SezioneParte2 sezParte2, Document document ) throws Exception {
		if(sezParte2 != null && sezParte2.titolo != null){
			
			document.add(new VerticalSpacer(10f));
			writeLineOrangeContinuosTestata(document);

			document.add(ShapeModel.getShapeSection(sezParte2.titolo));
			document.add(new VerticalSpacer(5f));
			Paragraph testo = new Paragraph();
			testo.setAlignment(Alignment.Left);
			for(int i=0; i<sezParte2.getTesto().size(); i++){
				String riga = "";
				// Null labels are left out of the row instead of being joined.
				if(sezParte2.getTesto().get(i) != null){
					riga += sezParte2.getTesto().get(i);
				}
				if(sezParte2.getValore() != null){
					riga += sezParte2.getValore().get(i);	
				}
				testo.addText(riga + "\n", textSize, CommonConstant.textFont);
			}		
			document.add(testo);

		} else {
			return;
		}
	}
	
	/**
	 * Like the SezioneParte2 writeTitleAndText but after the continuous separator, and it skips
	 * null labels and a null valore list.
	 */
	public void writeTitleAndTextContinuos( SezioneParte2 sezParte2, PDPage page ) throws IOException {
		if(sezParte2 != null && sezParte2.titolo != null){
			writeLineSeparatorContinuos();
			float x = Utility.getXForCenter( page, textFont, textSize, sezParte2.titolo );
			contentStream.newLineAtOffset(x, 0);
			contentStream.setFont(titleFont, titleSize);
			contentStream.showText(sezParte2.titolo);

			contentStream.newLine();
			contentStream.newLineAtOffset(-x, 0);

			contentStream.setFont(textFont, textSize);
			for(int i=0; i<sezParte2.getTesto().size(); i++){
				if(sezParte2.getTesto().get(i) != null){
					contentStream.showText(sezParte2.getTesto().get(i));
				}
				if(sezParte2.getValore() != null){
					contentStream.showText(sezParte2.getValore().get(i));	
				}

				contentStream.newLine();
			}			
		} else {
			return;
		}
	}
	
	/**
	 * Centres only the first title and shifts it 60 points left, so titolo needs at least one
	 * entry; each row then shows its label in bold and its value in regular Courier on the same
	 * line.
	 */
	public void writeTitleAndText( SezioneParte1 sezParte1, PDPage page ) throws IOException {
		if(sezParte1 != null && sezParte1.titolo != null){
			float x = Utility.getXForCenter(page, textFont, textSize, sezParte1.titolo.get(0))-60f;
			contentStream.newLineAtOffset(x, 0);
			contentStream.setFont(titleFont, titleSize);
			contentStream.showText(sezParte1.titolo.get(0));

			contentStream.newLine();
			contentStream.newLineAtOffset(-x, 0);

			contentStream.setFont(textFont, textSize);
			for(int i=0; i<sezParte1.getTesto().size(); i++){
				contentStream.setFont(titleFont, titleSize);
				contentStream.showText(sezParte1.getTesto().get(i));

				contentStream.setFont(textFont, textSize);
				contentStream.showText(sezParte1.getValore().get(i));
				contentStream.newLine();
			}			
		} else {
			return;
		}
	}
	
	
	/**
	 * Continuous separator, the first title centred, then each label and value together on one
	 * line in the text font.
	 */
	public void writeTitleAndTextContinuos( SezioneParte1 sezParte1, PDPage page ) throws IOException {
		if(sezParte1 != null && sezParte1.titolo != null){
			writeLineSeparatorContinuos();
			float x = Utility.getXForCenter( page, textFont, textSize, sezParte1.titolo.get(0) );
			contentStream.newLineAtOffset(x, 0);
			contentStream.setFont(titleFont, titleSize);
			contentStream.showText(sezParte1.titolo.get(0));

			contentStream.newLine();
			contentStream.newLineAtOffset(-x, 0);

			contentStream.setFont(textFont, textSize);
			for(int i=0; i<sezParte1.getTesto().size(); i++){
				contentStream.showText(sezParte1.getTesto().get(i));

				contentStream.showText(sezParte1.getValore().get(i));
				contentStream.newLine();
			}			
		} else {
			return;
		}
	}
	
	/**
	 * Prints only the first row, in whatever font the stream already has, so both lists need at
	 * least one entry.
	 */
	public void writeNote( SezioneParte2 sezParte2 ) throws IOException {
		if(sezParte2 == null){
			return;
		}

		contentStream.showText(sezParte2.getTesto().get(0));
		contentStream.showText(sezParte2.getValore().get(0));
		contentStream.newLine(); 
	}
	
	/**
	 * Draws the section separator, then prints titolo as the labels and testo as the values.
	 */
	public void writeNote(SezioneParte1 sezParte1) throws IOException{
		if(sezParte1 == null){
			return;
		}
		writeLineSeparator();
		this.writeTitleAndText(sezParte1.titolo, sezParte1.testo);
	}
	
	/**
	 * Writes the title, 25 points of space, then for each row a bold label paragraph and a text
	 * paragraph for its value, with a black rule between rows.
	 */
	public void writeParte3Precompilate2018( SezioneParte2 parte3, Document document ) throws IOException {
		if(parte3 != null && parte3.titolo != null){

			// titolo
			Paragraph titolo = new Paragraph();
			titolo.addText(parte3.titolo, textSize, CommonConstant.textFont);
			document.add(titolo);
			document.add(new VerticalSpacer(25f));

			for(int i=0; i<parte3.getTesto().size(); i++){
				String riga = "";

				// Controllo se vuota titolo
				if(parte3.getTesto() == null || parte3.getTesto().get(i).trim().equals(""))
					continue;

				// Titolo\testo
				if(parte3.getTesto().get(i) == null || parte3.getTesto().get(i).trim().equals("")){

				} else {
					riga += parte3.getTesto().get(i);
					// A label containing DICHIARANTE gets no paragraph of its own; it stays in
					// riga and is printed with the value in the text font.
					if(!parte3.getTesto().get(i).trim().contains(SezioneParte1.DICHIARANTE)){
						riga += "\n";
						this.writeTitleDocument(riga, document);
					}
				}
				// Valore
				if(parte3.getValore().get(i) == null || parte3.getValore().get(i).trim().equals("")){

				} else {
					riga += parte3.getValore().get(i);	
					riga += "\n";

					this.writeTextDocument(riga, document);
					if(i != parte3.getTesto().size() - 1) // nessun separatore dopo l'ultima sezione
						this.writeLineSeparator2018(document);
				}
			}
		} else {
			return;
		}
	}
	
	private void writeTextDocument(String riga, Document document) throws IOException{
		if(riga == null){
			return;
		}

		Paragraph testo = new Paragraph();
		testo.addText(riga, textSize, CommonConstant.textFont);	
		document.add(testo);
	}

	/**
	 * Unlike writeTextDocument, adds 5 points of space after the paragraph.
	 */
	private void writeTitleDocument(String riga, Document document) throws IOException {
		if(riga == null){
			return;
		}

		Paragraph testo = new Paragraph();
		testo.addText(riga, titleSize, CommonConstant.titleFont);	
		document.add(testo);

		document.add(new VerticalSpacer(5f));
	}
	
	/**
	 * Prints the first label and value joined as one 10.5-point bold line; nothing is added when
	 * either list is null or empty.
	 */
	public void writeComunicazione2018( SezioneParte2 sez2Note, Document document ) {
		if(sez2Note.getTesto() != null && sez2Note.getTesto().size() > 0 && sez2Note.getValore() != null && sez2Note.getValore().size() > 0) {
			Paragraph intest = new Paragraph();
			String comunicazione = sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
			StyledText com = new StyledText(comunicazione, 10.5f, titleFont, Color.BLACK);
			intest.add(com);
			document.add(intest);
		}
	}
}
