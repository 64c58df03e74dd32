/*
 * Writes a receipt header into a pdfbox-layout Document: the given lines as one centred Courier
 * Bold size 10 paragraph, or a spacer of height 7 when there are none, then always a spacer of 10.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.text.Alignment;

public class Header {
	private static final PDFont textFont = PDType1Font.COURIER_BOLD;
    private static final int textSize = 10;
    
    public void writeTestata(ArrayList<String> textLines, Document document) throws IOException	{
		
        if (textLines != null && textLines.size() > 0)	{
        	
        	Paragraph testata = new Paragraph();
		    testata.setAlignment(Alignment.Center);
		    
		    // Each line gets its own newline so entries stay on separate rows within the single
		    // paragraph.
		    for(String textLine: textLines)	{
				testata.addText(textLine + "\n", textSize, textFont);
			}
			document.add(testata);
        }
        else {
	        document.add(new VerticalSpacer(7));
	    }
	    
	    document.add(new VerticalSpacer(10));
	}
}
