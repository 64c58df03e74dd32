/*
 * Gives an x coordinate that centres a string on a PDFBox page. Glyph widths are in thousandths of
 * the font size, and the result is then shifted 20 points left.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.font.PDFont;

public class Utility {

	public static float getXForCenter(PDPage page, PDFont textFont, float textSize, String text) throws IOException{
		
		float titleWidth = textFont.getStringWidth(text)/1000*textSize;
		return ((page.getMediaBox().getWidth()-titleWidth)/2) - 20; 
	}
	
}
