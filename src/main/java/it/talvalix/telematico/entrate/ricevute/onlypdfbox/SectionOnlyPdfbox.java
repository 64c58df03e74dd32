/*
 * Supplies the text-writing steps a receipt page is built from: separator lines, page numbers,
 * label/value rows and whole sections taken from SezioneParte1 and SezioneParte2. Methods write
 * into the stream given to the constructor, which must already be inside a text block; the
 * overloads that take a stream write into that stream instead. Rows rely on the stream's leading
 * for vertical spacing and on COLUMN_POSITION or centred offsets for horizontal placement. Every
 * section method returns at once when the section is null, and most also return when its titolo is
 * null.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import it.talvalix.telematico.entrate.ricevute.Formatter;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Utility;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class SectionOnlyPdfbox {


    private PDPageContentStream contentStream;

    /**
     * Offset of the value column from the current line start. For example, with the line start at
     * 25 a value begins at 205.
     */
    public static final int     COLUMN_POSITION = 180;
    public static final PDFont 	NumPagFont = PDType1Font.COURIER_BOLD;
    public static final float 	NumPagSize = 10;

    public static final PDFont 	titleFont = PDType1Font.COURIER_BOLD;
    public static final float   titleSize = 8.5f;

    public static final PDFont 	textFont = PDType1Font.COURIER;
    public static final float   textSize = 8;


    public SectionOnlyPdfbox(PDPageContentStream contentStream) throws IOException {
        this.contentStream = contentStream;
    }

    public void writeLineSeparator() throws IOException{

        contentStream.setFont(textFont, textSize);
        contentStream.showText(Formatter.getSeparatoreSezione());
        contentStream.newLine();
    }

    public void writeLineSeparatorContinuos() throws IOException{

        contentStream.setFont(textFont, textSize);
        contentStream.showText(Formatter.getSeparatoreContinuo());
        contentStream.newLine();
    }

    public void writeLinePaginazione(String pagina) throws IOException{

        contentStream.setFont(NumPagFont, NumPagSize);
        // setTextTranslation replaces the text matrix instead of moving relative to it. The page
        // label therefore lands at x 0, y 30 wherever the cursor was, and later lines continue
        // downward from there.
        contentStream.setTextTranslation(0, 30);
        contentStream.showText(Formatter.getPagina(pagina));
        contentStream.newLine();
    }
    /**
     * The parameter shadows the field, so this overload and the other stream-taking overloads draw
     * on the given stream, not the constructor's.
     */
    public void writeLinePaginazione(String pagina,PDPageContentStream contentStream ) throws IOException{

        contentStream.setFont(NumPagFont, NumPagSize);
        contentStream.setTextTranslation(0, 30);
        contentStream.showText(Formatter.getPagina(pagina));
        contentStream.newLine();
    }
    
    /**
     * Leaves the cursor after the title with no line break; callers add the offset or the newLine.
     */
    public void writeTitleLine( String titleLine ) throws IOException{
        contentStream.setFont(titleFont, titleSize);
        contentStream.showText( titleLine );
    }
    
    public void writeTitleLine( String titleLine , PDPageContentStream contentStream) throws IOException{
        contentStream.setFont(titleFont, titleSize);
        contentStream.showText( titleLine );
    }
    
    public void writeTitleLineCUR( String titleLine) throws IOException{
        contentStream.setFont(textFont, titleSize);
        contentStream.showText( titleLine );
    }

    public void writeTextLine( String textLine ) throws IOException{
        contentStream.setFont(textFont, textSize);
        contentStream.showText( textLine );
    }
    
    public void writeTextLine( String textLine , PDPageContentStream contentStream) throws IOException{
        contentStream.setFont(textFont, textSize);
        contentStream.showText( textLine );
    }

    /**
     * The value is drawn 180 right of the title's start whatever the title's width, and the shift
     * is undone before newLine so the next row starts at the same margin.
     */
    public void writeTitleAndTextLine( String titleLine , String textLine ) throws IOException{
        writeTitleLine( titleLine);
        contentStream.newLineAtOffset( COLUMN_POSITION, 0);
        writeTextLine( textLine );
        contentStream.newLineAtOffset( -COLUMN_POSITION, 0);
        contentStream.newLine();
    }

    public void writeTitleAndTextLineCUR( String titleLine , String textLine ) throws IOException{
        writeTitleLineCUR( titleLine);
        contentStream.newLineAtOffset( COLUMN_POSITION, 0);
        writeTextLine( textLine );
        contentStream.newLineAtOffset( -COLUMN_POSITION, 0);
        contentStream.newLine();
    }

    /**
     * Pairs titles and texts up to the shorter list, and surplus titles are dropped. When titles
     * are the longer list, the second loop is empty and the two offsets cancel.
     */
    public void writeTitleAndText( ArrayList<String> title , ArrayList<String> text ) throws IOException{
        for(int i =0 ; i<title.size() && i < text.size() ; i++){
            writeTitleAndTextLine( title.get(i) , text.get(i) );
        }
        
        // remaining texts are aligned to the value column
        contentStream.newLineAtOffset( COLUMN_POSITION, 0);
        for(int i=title.size() ; i< text.size() ; i++){
            writeTextLine( text.get(i));
            contentStream.newLine();
        }
        contentStream.newLineAtOffset( -COLUMN_POSITION, 0);
    }

    public void writeTitleAndTextCUR( ArrayList<String> title , ArrayList<String> text ) throws IOException{
        for(int i =0 ; i<title.size() && i < text.size() ; i++){
            writeTitleAndTextLineCUR( title.get(i) , text.get(i) );
        }
        
        contentStream.newLineAtOffset( COLUMN_POSITION, 0);
        for(int i=title.size() ; i< text.size() ; i++){
            writeTextLine( text.get(i));
            contentStream.newLine();
        }
        contentStream.newLineAtOffset( -COLUMN_POSITION, 0);
    }

    /**
     * Puts a section separator before the rows; titolo supplies the labels and testo the values.
     */
    public void writeTitleAndText( SezioneParte1 sezParte1 ) throws IOException{
        if( sezParte1 == null || sezParte1.titolo == null ) return;
        writeLineSeparator();
        writeTitleAndText( sezParte1.titolo , sezParte1.testo );
    }

    /**
     * Same as the previous method, but the separator is the continuous one from Formatter.
     */
    public void writeTitleAndTextHead( SezioneParte1 sezParte1 ) throws IOException{
        if( sezParte1 == null || sezParte1.titolo == null ) return;
        writeLineSeparatorContinuos();
        writeTitleAndText( sezParte1.titolo , sezParte1.testo );
    }
    
    public void writeTitleAndTextHeadCUR( SezioneParte1 sezParte1 ) throws IOException{
        if( sezParte1 == null || sezParte1.titolo == null ) return;
        writeLineSeparatorContinuos();
        writeTitleAndTextCUR( sezParte1.titolo , sezParte1.testo  );
    }

    public void writeTitleAndText( SezioneParte2 sezParte2, PDPage page ) throws IOException{
    	
    	 if( sezParte2 == null || sezParte2.titolo == null ) return;
        
        writeLineSeparator();
        // x is the offset that centres the title on the page. newLine runs before the -x shift, so
        // the next line starts at x and is then pulled back to the margin.
        float x = Utility.getXForCenter(page, textFont, textSize, sezParte2.titolo);
        contentStream.newLineAtOffset( x, 0);
        contentStream.setFont(titleFont, titleSize);
        contentStream.showText(sezParte2.titolo);
        contentStream.newLine();
        contentStream.newLineAtOffset( -x, 0);
        contentStream.setFont(textFont, textSize);
        // Each row shows a testo entry and the matching valore entry back to back in the regular
        // font. valore needs at least as many entries as testo.
        for(int i = 0 ; i < sezParte2.getTesto().size(); i++ ) { 
            contentStream.showText( sezParte2.getTesto().get(i) );
            contentStream.showText( sezParte2.getValore().get(i) );
            contentStream.newLine();
        }

    }
    
    public void writeTitleAndTextContinuos( SezioneParte2 sezParte2, PDPage page ) throws IOException{
    	
    	 if( sezParte2 == null || sezParte2.titolo == null ) return;
    	 writeLineSeparatorContinuos();
         float x = Utility.getXForCenter(page, textFont, textSize, sezParte2.titolo);
         contentStream.newLineAtOffset( x, 0);
         contentStream.setFont(titleFont, titleSize);
         contentStream.showText(sezParte2.titolo);
         contentStream.newLine();
         contentStream.newLineAtOffset( -x, 0);
         contentStream.setFont(textFont, textSize);
         for(int i = 0 ; i < sezParte2.getTesto().size(); i++ ) { 
        	 // Null testo entries are skipped, and a null valore list leaves only the testo on the
        	 // line.
        	 if( sezParte2.getTesto().get(i) != null ) {
        		 contentStream.showText( sezParte2.getTesto().get(i) ); 
        	 }
        	 if( sezParte2.getValore() != null ) {
        		 contentStream.showText( sezParte2.getValore().get(i) ); 
        	 }
            contentStream.newLine();
        }
   
    }

    

    public void writeTitleAndText( SezioneParte1 sezParte1, PDPage page) throws IOException {
    	
    	 if( sezParte1 == null || sezParte1.titolo == null ) return;
        // The title is placed 60 left of the centred position, and only the first titolo entry is
        // printed. In the rows below, bold labels alternate with regular values.
        float x = Utility.getXForCenter(page, textFont, textSize, sezParte1.titolo.get( 0 )) - 60f;
        contentStream.newLineAtOffset( x, 0);
        contentStream.setFont(titleFont, titleSize);
        contentStream.showText(sezParte1.titolo.get( 0 ));
        contentStream.newLine();
        contentStream.newLineAtOffset( -x, 0);
        contentStream.setFont(textFont, textSize);
        for(int i = 0 ; i < sezParte1.getTesto().size(); i++ ) {
        	contentStream.setFont(titleFont, titleSize);
            contentStream.showText( sezParte1.getTesto().get(i) );
            contentStream.setFont(textFont, textSize);
            contentStream.showText( sezParte1.getValore().get(i) );
            contentStream.newLine();
        }

    }
    
    public void writeTitleAndTextContinuos( SezioneParte1 sezParte1, PDPage page) throws IOException {
    	
    	 if( sezParte1 == null || sezParte1.titolo == null ) return;
	     writeLineSeparatorContinuos();
	     float x = Utility.getXForCenter(page, textFont, textSize, sezParte1.titolo.get( 0 ));
	     contentStream.newLineAtOffset( x, 0);
	     contentStream.setFont(titleFont, titleSize);
	     contentStream.showText(sezParte1.titolo.get( 0 ));
	     contentStream.newLine();
	     contentStream.newLineAtOffset( -x, 0);
	     contentStream.setFont(textFont, textSize);
	     for(int i = 0 ; i < sezParte1.getTesto().size(); i++ ) { 
	        contentStream.showText( sezParte1.getTesto().get(i) );
	        contentStream.showText( sezParte1.getValore().get(i) );
	        contentStream.newLine();
	    }

    }

    public void writeNote(SezioneParte2 sezParte2) throws IOException{
        if( sezParte2 == null ) return;
        // Shows only the first testo and valore entries, on one line, in whatever font the stream
        // currently has.
        contentStream.showText( sezParte2.getTesto().get( 0 ) );
        contentStream.showText( sezParte2.getValore().get( 0 ) );
        contentStream.newLine();

    }

    /**
     * Checks only the section for null, not its titolo, unlike writeTitleAndText(SezioneParte1).
     */
    public void writeNote(SezioneParte1 sezParte1) throws IOException{
        if( sezParte1 == null ) return;
        writeLineSeparator();
        writeTitleAndText( sezParte1.titolo , sezParte1.testo );

    }

    /**
     * Shows title 0, text 0, title 1 and text 1 back to back in the current font without a
     * newLine; both lists need at least two entries.
     */
    public void writeSezioneCodici( ArrayList<String> titles , ArrayList<String> texts ) throws IOException{

        contentStream.showText(titles.get(0));
        contentStream.showText(texts.get(0));
        contentStream.showText(titles.get(1));
        contentStream.showText(texts.get(1));

    }

    public void writeTitleCenterAndText( SezioneParte1 sezParte1  ) throws IOException{
        if( sezParte1 == null || sezParte1.titolo == null ) return;

        // The title is shown at the current line start without being repositioned, and the two
        // newLines leave one blank line before the rows.
        contentStream.showText( sezParte1.titolo.get(0) );
        contentStream.newLine();
        contentStream.newLine();
        // Starts at index 1, so entry 0 of testo and valore is never printed here.
        for(int i = 1 ; i < sezParte1.getTesto().size(); i++ ) {
            contentStream.showText( sezParte1.getTesto().get(i) );
            contentStream.showText( sezParte1.getValore().get(i) );
            contentStream.newLine();
        }

    }

    /**
     * Lets callers advance the shared stream by one leading without holding a reference to it.
     */
    public void newLine() throws IOException{
        contentStream.newLine();
    }

}
