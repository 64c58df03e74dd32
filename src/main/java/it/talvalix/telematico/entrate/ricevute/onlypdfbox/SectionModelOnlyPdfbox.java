/*
 * Lays out label/value rows in Courier 8 on a content stream that is already inside a text block.
 * Each method reads titles and texts by index. The first row puts its value in a fixed column,
 * later rows put the value right after the label, and the stream's leading moves each row one line
 * down. write, writeCUR and writeRicevutaModel first shift the line start 25 right and never shift
 * it back, so the indent carries over to whatever the caller writes next. The methods differ in
 * how many rows they expect, which fonts the labels use and which entries become plain lines.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class SectionModelOnlyPdfbox {

    public static final PDFont titleFont = PDType1Font.COURIER_BOLD;
    
    public static final int titleSize = 8;

    private static final PDFont textFont = PDType1Font.COURIER;
    
    private static final int textSize = 8;

    private PDPageContentStream contentStream ;

    public SectionModelOnlyPdfbox(PDPageContentStream contentStream) throws IOException {
        this.contentStream = contentStream;
    }

    /**
     * Needs at least two titles. Because the loop indexes texts by the title count, texts must
     * have at least as many entries as titles.
     */
    public  void write(ArrayList<String> titles, ArrayList<String> texts) throws IOException {

        contentStream.newLineAtOffset(25, 0);

        contentStream.setFont(textFont , textSize);

        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(0));
        // Only the first value is placed in a column, 180 right of its label. For example, with
        // the line start at 50 the value begins at 230, and the -180 below returns before newLine
        // so the next row starts at 50 again.
        contentStream.newLineAtOffset(180, 0);
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(0));
        contentStream.newLineAtOffset(-180, 0);
        contentStream.newLine();

        contentStream.setFont(titleFont , titleSize);
        // From the second row on, the value follows the label directly, so its position depends
        // only on the label's width.
        contentStream.showText(titles.get(1));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(1));
        contentStream.newLine();

        for(int i=2; i<titles.size() ; i++){
            contentStream.setFont(titleFont , titleSize);
            contentStream.showText(titles.get(i));
            contentStream.setFont(textFont ,textSize);
            contentStream.showText(texts.get(i));
            contentStream.newLine();
        }

        // Extra texts are printed only when texts outnumber titles. For example, 3 titles and 5
        // texts print texts 3 and 4 as lines with no label.
        if(!(titles.size() < texts.size())) {
            return ;
        }
        // texts without a matching title
        for(int i=titles.size() ; i<texts.size() ; i++){


            contentStream.setFont(textFont ,textSize);
            contentStream.showText(texts.get(i));
            contentStream.newLine();


        }

    }
    
    /**
     * Same layout as write, but every label is in the regular font and at most four rows are
     * printed. Titles beyond index 3 and any surplus texts are ignored, and there must be at least
     * two titles with texts at every title index up to 3.
     */
    public  void writeCUR(ArrayList<String> titles, ArrayList<String> texts) throws IOException {

        contentStream.newLineAtOffset(25, 0);

        contentStream.setFont(textFont , textSize);

        contentStream.setFont(textFont , textSize);
        contentStream.showText(titles.get(0));
        contentStream.newLineAtOffset(180, 0);
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(0));
        contentStream.newLineAtOffset(-180, 0);
        contentStream.newLine();

        contentStream.setFont(textFont , textSize);
        contentStream.showText(titles.get(1));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(1));
        contentStream.newLine();
        
        if(titles.size()>2) {
            contentStream.setFont(textFont , textSize);
            contentStream.showText(titles.get(2));
            contentStream.setFont(textFont ,textSize);
            contentStream.showText(texts.get(2));
            contentStream.newLine();
        }
        if(titles.size()>3) { 
            contentStream.setFont(textFont , textSize);
            contentStream.showText(titles.get(3));
            contentStream.setFont(textFont ,textSize);
            contentStream.showText(texts.get(3));
            contentStream.newLine();   
         }

    }
    
    /**
     * Needs at least six titles. With seven or more titles, texts needs ten entries (indices 0 to
     * 9); otherwise it needs nine (0 to 8). The first value column sits 150 right of its label,
     * and titles beyond index 6 are never read.
     */
    public  void writeRicevutaModel(ArrayList<String> titles, ArrayList<String> texts) throws IOException {

        contentStream.newLineAtOffset(25, 0);

        contentStream.setFont(textFont , textSize);

        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(0));
        contentStream.newLineAtOffset(150, 0);
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(0));
        contentStream.newLineAtOffset(-150, 0);
        contentStream.newLine();

        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(1));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(1));
        contentStream.newLine();
        
        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(2));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(2));
        contentStream.newLine();
        
        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(3));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(3));
        contentStream.newLine();
        
        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(4));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(4));
        contentStream.newLine();
        
        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(5));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(5));
        contentStream.newLine();
        
        // Both branches write four lines, so the trailing plain lines end at the same height
        // whether or not a seventh row exists.
        if (titles.size()>6) {
            
        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(6));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(6));
        contentStream.newLine(); 
        
        contentStream.setFont(textFont , titleSize);
        contentStream.showText(texts.get(7));
        contentStream.newLine();

        contentStream.setFont(textFont , titleSize);
        contentStream.showText(texts.get(8));
        contentStream.newLine();
        
        contentStream.setFont(textFont , titleSize);
        contentStream.showText(texts.get(9));
        contentStream.newLine();
        }else {
            // The empty string keeps this line blank in place of the absent seventh label/value
            // row.
            contentStream.showText("");
            contentStream.newLine();
            
            contentStream.setFont(textFont , titleSize);
            contentStream.showText(texts.get(6));
            contentStream.newLine();

            contentStream.setFont(textFont , titleSize);
            contentStream.showText(texts.get(7));
            contentStream.newLine();
            
            contentStream.setFont(textFont , titleSize);
            contentStream.showText(texts.get(8));
            contentStream.newLine();
        }

    }

    /**
     * Adds no 25 indent, unlike the other methods. Needs four titles and six texts: texts 3 and 4
     * become plain lines, and title 3 is paired with text 5 on the sixth and last line.
     */
    public  void writeRicevutaZModel(ArrayList<String> titles, ArrayList<String> texts) throws IOException {

        contentStream.setFont(textFont , textSize);

        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(0));
        contentStream.newLineAtOffset(180, 0);
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(0));
        contentStream.newLineAtOffset(-180, 0);
        contentStream.newLine();

        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(1));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(1));
        contentStream.newLine();
        
        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(2));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(2));
        contentStream.newLine();
        
        contentStream.setFont(textFont , titleSize);
        contentStream.showText(texts.get(3));
        contentStream.newLine();

        contentStream.setFont(textFont , titleSize);
        contentStream.showText(texts.get(4));
        contentStream.newLine();
        
        contentStream.setFont(titleFont , titleSize);
        contentStream.showText(titles.get(3));
        contentStream.setFont(textFont ,textSize);
        contentStream.showText(texts.get(5));
        contentStream.newLine();
        

    }
    
}
