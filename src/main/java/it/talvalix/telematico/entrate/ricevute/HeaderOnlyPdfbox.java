/*
 * Writes header lines onto a page through a content stream owned by the caller, each in bold
 * Courier 10 and centred by Utility.getXForCenter. The stream must already be inside a text block.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class HeaderOnlyPdfbox {

    private static final PDFont    textFont = PDType1Font.COURIER_BOLD;

    private static final int textSize = 10;

    private PDPageContentStream contentStream;

    public HeaderOnlyPdfbox(PDPageContentStream contentStream) throws IOException {

        this.contentStream = contentStream;
    }

    
    public void write( ArrayList<String> textLines , PDPage page ) throws IOException{
        contentStream.setFont(textFont, textSize);
        
        // each line is centered horizontally on the page
        for( String textLine : textLines ) {
            float x = Utility.getXForCenter(page, textFont, textSize, textLine);
            // The text is drawn 15 above the line start. newLine and then the opposite offset
            // cancel both x and the 15, so each header line ends one leading step lower at the
            // original margin.
            contentStream.newLineAtOffset(x, 15);
            contentStream.showText(textLine);
            contentStream.newLine();
            contentStream.newLineAtOffset(-x, -15);
        }
        
    }

}
