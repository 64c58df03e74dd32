/*
 * Wraps one A4 page and its content stream. A constructor adds the page to the document, opens the
 * stream and begins a text block that stays open; the header variant also draws the image and the
 * centered header lines. Callers keep writing through getContentStream and must finish with close
 * or closeWithNumber, which end the text block and close the stream.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import it.talvalix.telematico.entrate.ricevute.Formatter;
import it.talvalix.telematico.entrate.ricevute.Image;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.HeaderDecoder;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.util.Matrix;

public class Page {
	
	private static final float leading = 12.5f;
    private static final float initialX = 50;
    private static final float initialY = 750;
    
    public static final PDFont  HEADER_TEXT_FONT = PDType1Font.COURIER_BOLD;
    public static final int HEADER_TEXT_FONT_SIZE = 10;
    
    public static final PDFont  NUM_PAGE_FONT = PDType1Font.COURIER_BOLD;
    public static final float NUM_PAGE_FONT_SIZE = 10.0f;
    
    
	private PDPage page;
    private PDPageContentStream contentStream;
	private PDDocument document;
	
	
	
    public Page(PDDocument document, HeaderDecoder headerDecoder) throws IOException {
    	
    	page = new PDPage(PDRectangle.A4);
    	
    	this.document = document;
    	this.addPage();
    	this.addHeaderImage();
    	this.initText();
    	this.writeHeader(headerDecoder);    	
    }

    
    public Page(PDDocument document) throws IOException {
    	
    	page = new PDPage(PDRectangle.A4);
    	
    	this.document = document;
    	this.addPage();    	
    	this.initText();
    	// Without a header, text starts at x 50, y 800.
    	contentStream.newLineAtOffset(initialX, 800);
    }

    
    private void addPage() throws IOException {

    	document.addPage(page);
    	contentStream = new PDPageContentStream(document, page);    	
    }
    
    
    private void addHeaderImage() throws IOException {
    	
    	Image img = new Image();
        img.draws(document, contentStream);
    }
    

	private void initText() throws IOException {
    	
        contentStream.beginText();
        contentStream.setLeading(leading); 
    }

    
    public void writeHeader(HeaderDecoder headerDecoder) throws IOException {
    	
        ArrayList<String> textLines = headerDecoder.decode();

        // The offset is relative to the current line start, so the header starts at x 50, y 750.
        contentStream.newLineAtOffset(initialX, initialY); 
        contentStream.setFont( HEADER_TEXT_FONT, HEADER_TEXT_FONT_SIZE );
        
        for (final String textLine : textLines ) {			
   
        	// Each header line is horizontally centered on the page
        	float xCenter = getXCenter(HEADER_TEXT_FONT, HEADER_TEXT_FONT_SIZE, textLine);
        	// Each line moves right by xCenter and up 15, is shown, drops by the leading of 12.5,
        	// then moves back by the same offset, for a net step of 12.5 down with x back at 50.
        	contentStream.newLineAtOffset(xCenter, 15);
        	contentStream.showText(textLine);
        	contentStream.newLine();
        	contentStream.newLineAtOffset(-xCenter, -15);
        }
    }


    public void writePageNumber() throws IOException {
    	
    	// This is the count of pages added so far, which matches this page's number only if it is
    	// closed before the next Page is created.
    	String numberOfPages = String.valueOf(document.getNumberOfPages());
    	
    	contentStream.setFont( NUM_PAGE_FONT, NUM_PAGE_FONT_SIZE );
        // Setting the text matrix drops the current position and puts the origin at x 0, y 30; the
        // horizontal placement comes from the string that Formatter returns.
        contentStream.setTextMatrix(new Matrix(1, 0, 0, 1, 0, +30));
        contentStream.showText(Formatter.getCenterPageNumber(numberOfPages));
        
    	contentStream.newLine();
    }
    
    
	public float getXCenter(PDFont textFont, float textSize, String text) throws IOException {
		
		// Widths come in thousandths of the font size: ten Courier glyphs of 600 units at size 10
		// take 60 points, so on A4 (595.28 wide) the result is (595.28 - 60) / 2 - 20 = 247.64.
		float textWidth = (textFont.getStringWidth( text ) / 1000) * textSize;
	    return ((page.getMediaBox().getWidth() - textWidth) / 2) - 20;
	}
		
	
    /**
     * Ends the text block opened by initText; call it once, after all text.
     */
    public void close() throws IOException {

    	contentStream.endText();
        contentStream.close();
    }
    
    
    public void closeWithNumber() throws IOException {

        writePageNumber();
    	contentStream.endText();
        contentStream.close();
    }
    
    public PDPage getPage() {
		return page;
	}
    
 
	public PDPageContentStream getContentStream() {
		return contentStream;
	}
	
		
}
