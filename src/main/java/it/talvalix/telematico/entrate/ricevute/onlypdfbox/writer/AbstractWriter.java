/*
 * Base of the receipt text writers. It holds a page, that page's content stream, and a title font
 * and a text font chosen by subclasses. It offers primitives that show text in either font, shift
 * the line start to a column and back, and draw separator lines in Courier 8. Every call goes to
 * the same PDPageContentStream, so the current font and text position carry over from one call to
 * the next. showText and newLineAtOffset are PDF text operators, so the stream must already be
 * inside a text object.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.Formatter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public abstract class AbstractWriter {

    /**
     * Centred strings are drawn this many units left of the computed centre.
     */
    private static final int CENTER_OFFSET = 30;
	protected PDFont titleFont;
	protected float titleFontSize;
	protected PDFont textFont;
	protected float textFontSize;
	
	protected static final PDFont LINE_FONT = PDType1Font.COURIER;
    protected static final float LINE_FONT_SIZE = 8;
	
	protected Page page;
	/**
	 * Captured once in the constructor, so the writer keeps writing to this page's stream even
	 * after the owner moves to another page.
	 */
	protected PDPageContentStream contentStream;
	
	public AbstractWriter(Page page) throws IOException {
	    this.page = page;
	    this.contentStream = page.getContentStream();
	}
	
	protected void setTitleFont(PDFont font, float fontSize){
		titleFont = font;
		titleFontSize = fontSize;
	}
	
	protected void setTextFont(PDFont font, float fontSize){
		textFont = font;
		textFontSize = fontSize;
	}
	
	protected void presetTitleFont() throws IOException{
		contentStream.setFont(titleFont, titleFontSize);
	}
	
	public void presetTextFont() throws IOException{
		contentStream.setFont(textFont, textFontSize);
	}
	
	private void presetLineFont() throws IOException{
        contentStream.setFont(LINE_FONT, LINE_FONT_SIZE);
    }
	
	public void write(String str) throws IOException {
	    contentStream.showText(str);
	}
	
	/**
	 * newLineAtOffset moves the start of the current line, not the point after the last shown
	 * text. The string therefore lands at margin plus column, whatever was written earlier on that
	 * line. Example: a title at the margin and then writeAtColumn(text, 180) places text 180 units
	 * from the line start. The opposite shift afterwards restores the margin for later lines.
	 */
	public void writeAtColumn(String str, float columnPosition) throws IOException {
	    setColumnPosition(columnPosition);
	    write(str);
	    setColumnPosition(-columnPosition);
	}

	public void writeTitle(String str) throws IOException {
		presetTitleFont();
		write(str);
	}
	
	public void writeTitleAtColumn(String str, float columnPosition)throws IOException {
		setColumnPosition(columnPosition);
		writeTitle(str);
		setColumnPosition(-columnPosition);
	}
	
	public void writeText(String str) throws IOException {
		presetTextFont();
		write(str);
	}
	
	public void writeTextAtColumn(String str, float columnPosition) throws IOException {
		setColumnPosition(columnPosition);
		writeText(str);
		setColumnPosition(-columnPosition);
	}
	
	public void newLine() throws IOException{
		contentStream.newLine();
	}
	
	/**
	 * The offset is relative to the current line start, so every positive shift must be paired
	 * with the same negative shift.
	 */
	public void setColumnPosition(float columnPosition) throws IOException{
	    contentStream.newLineAtOffset(columnPosition, 0);
	}
	
	/**
	 * Leaves Courier 8 as the active font. writeTitle and writeText reset their own font, but a
	 * plain write right after a separator would stay in the line font.
	 */
	public void writeBrokenLine() throws IOException {
	    presetLineFont();
	    contentStream.showText(Formatter.getSeparatoreSezione());
	    contentStream.newLine();
	}
	
	public void writeContinuosLine() throws IOException {
	    presetLineFont();
	   contentStream.showText(Formatter.getSeparatoreContinuo());
	   contentStream.newLine();
	}
	
	public float getXCenterForTitle(String title) throws IOException {
	    return page.getXCenter(titleFont, titleFontSize, title);
	}
	
	public float getXCenterForText(String text) throws IOException {
        return page.getXCenter(textFont, textFontSize, text);
    }
	
	/**
	 * The shift is the computed centre minus 30. A centre of 250 gives a shift of 220, which is
	 * undone after writing, and then the line ends.
	 */
	public void writeTitleAtCenter(String title) throws IOException {
	    float x = getXCenterForTitle(title) - CENTER_OFFSET;
        writeTitleAtColumn(title, x);
        newLine();
    }
	
	public void writeTextAtCenter(String text) throws IOException {
	    float x = getXCenterForText(text) - CENTER_OFFSET;
	    writeTextAtColumn(text, x);
	    newLine();
	}
	
}
