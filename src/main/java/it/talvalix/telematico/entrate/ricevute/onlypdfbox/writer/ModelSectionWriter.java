/*
 * Writes a model section as two columns: titles at the margin, texts at column 180. When the two
 * lists differ in length, the leftover entries are printed alone. The fixed receipt Z layout has
 * its own method. The fonts match SectionWriter's, except that titles are 8 rather than 8.5.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class ModelSectionWriter extends AbstractWriter {
    
    private static final PDFont TITLE_FONT = PDType1Font.COURIER_BOLD;
    private static final float TITLE_SIZE = 8f;
    private static final PDFont TEXT_FONT = PDType1Font.COURIER;
    private static final float TEXT_SIZE = 8f;

    public ModelSectionWriter(Page page) throws IOException {
        super(page);
        setTitleFont(TITLE_FONT, TITLE_SIZE);
        setTextFont(TEXT_FONT, TEXT_SIZE);
    }

    public void write(SezioneParte1 sezioneParte1) throws IOException{

        if (sezioneParte1 == null) {
            return;
        }
        
        ArrayList<String> titles = sezioneParte1.titolo;
        ArrayList<String> texts = sezioneParte1.testo;
        final int COLUMN_POSITION = 180; 

        // The first pair is written before the lengths are compared, so both lists need at least
        // one entry.
        writeTitle(titles.get(0));
        writeTextAtColumn(texts.get(0), COLUMN_POSITION);
        newLine();

        if (titles.size() == texts.size()){
            for (int i = 1; i < titles.size(); i++) {
                writeTitle(titles.get(i));
                writeTextAtColumn(texts.get(i), COLUMN_POSITION);
                newLine();

            }
        } else if (titles.size() > texts.size()){
            for (int i = 1; i < texts.size(); i++) {
                writeTitle(titles.get(i));
                writeTextAtColumn(texts.get(i), COLUMN_POSITION);
                newLine();
            }
            // The title font is set once for all leftover titles. Example: with 4 titles and 2
            // texts, pairs 0 and 1 are written, then titles 2 and 3 each on their own line.
            presetTitleFont();
            for (int i = texts.size(); i < titles.size(); i++) {
                write(titles.get(i));
                newLine();
            }
        } else {
            for (int i = 1; i < titles.size(); i++) {
                writeTitle(titles.get(i));
                writeTextAtColumn(texts.get(i), COLUMN_POSITION);
                newLine();
            }
            // Leftover texts start at the margin, not at column 180. Example: with 1 title and 3
            // texts, pair 0 is written, then texts 1 and 2 alone.
            presetTextFont();
            for (int i = titles.size(); i < texts.size(); i++) {
                write(texts.get(i));
                newLine();
            }
        } 

    }

    /**
     * Fixed layout that needs at least 4 titles and 6 texts. Only the first pair uses column 180;
     * the others put the text right after the title. Texts 3 and 4 stand alone, and title 3 is
     * paired with text 5.
     */
    public void writeForReceiptZ (SezioneParte1 sezioneParte1) throws IOException {

        final int COLUMN_POSITION = 180;
        
        ArrayList<String> titles = sezioneParte1.titolo;
        ArrayList<String> texts = sezioneParte1.testo;

        writeTitle(titles.get(0));
        writeTextAtColumn(texts.get(0), COLUMN_POSITION);
        newLine();

        writeTitle(titles.get(1));
        writeText(texts.get(1));
        newLine();

        writeTitle(titles.get(2));
        writeText(texts.get(2));
        newLine();

        writeText(texts.get(3));
        newLine();

        writeText(texts.get(4));
        newLine();

        writeTitle(titles.get(3));
        writeText(texts.get(5));
        newLine();

    }

}
