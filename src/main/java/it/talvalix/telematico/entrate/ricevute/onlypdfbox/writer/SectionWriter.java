/*
 * General section writer that fixes bold Courier 8.5 for titles and Courier 8 for text. A
 * SezioneParte1 is written as title and text columns after a dashed or continuous separator. A
 * SezioneParte2 is written as a centred title followed by text and value lines. Smaller helpers
 * print a note line or two codes. Subclasses reuse these emptiness checks and fonts.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class SectionWriter extends AbstractWriter {
    
    public static final int COLUMN_POSITION = 180;
    public static final PDFont TITLE_FONT = PDType1Font.COURIER_BOLD;
    public static final float TITLE_SIZE = 8.5f;
    public static final PDFont TEXT_FONT = PDType1Font.COURIER;
    public static final float TEXT_SIZE = 8;

    public SectionWriter(Page page) throws IOException {
        super(page);
        setTitleFont(TITLE_FONT, TITLE_SIZE);
        setTextFont(TEXT_FONT, TEXT_SIZE);
    }

    /**
     * Only the first title entry is centred.
     */
    public void writeTitleAtCenter(SezioneParte1 sezioneParte1) throws IOException {
        String title = sezioneParte1.titolo.get(0);
        writeTitleAtCenter(title);
    }
    
    public void writeTitleAtCenter(SezioneParte2 sezioneParte2) throws IOException {
        String title = sezioneParte2.titolo;
        writeTitleAtCenter(title);
    }
    
    /**
     * Writes title and text pairs up to the shorter list. Any leftover texts are indented to
     * column 180 so they line up under the texts above them; extra titles are not printed.
     * Example: with 2 titles and 4 texts, two pairs are written, then texts 2 and 3 at the column.
     */
    private void writeTitleAndText(SezioneParte1 sezioneParte1) throws IOException {
        ArrayList<String> titles = sezioneParte1.titolo;
        ArrayList<String> texts = sezioneParte1.testo;
        
        for (int i = 0; i < titles.size() && i < texts.size(); i++) {
            writeTitle(titles.get(i));
            writeTextAtColumn(texts.get(i), COLUMN_POSITION);
            newLine();
        }
        
        // One shift is enough for every leftover line, because newLine keeps the horizontal start
        // of the previous line; the closing shift undoes it.
        setColumnPosition(COLUMN_POSITION);
        presetTextFont();
    
        for (int i = titles.size(); i < texts.size(); i++) {
            write(texts.get(i));
            newLine();
        }
        setColumnPosition(-COLUMN_POSITION);
    }
    
    /*
     * Scrive una linea tratteggiata seguita dai titoli e dai relativi testi
     */
    public void writeTitleAndTextWithBrokenLine(SezioneParte1 sezioneParte1) throws IOException{
        if (isEmptySezioneParte1(sezioneParte1)) {
            return;
        }
        writeBrokenLine();
        writeTitleAndText(sezioneParte1);
    }
    
    public void writeTitleAndTextWithContinuosLine(SezioneParte1 sezioneParte1) throws IOException{
        if (isEmptySezioneParte1(sezioneParte1)) {
            return;
        }
        writeContinuosLine();
        writeTitleAndText(sezioneParte1);
    }

    public void writeTitleAndText(SezioneParte2 sezioneParte2) throws IOException{

        if (isEmptySezioneParte2(sezioneParte2)) {
            return;
        }

        writeContinuosLine();
        writeTitleAtCenter(sezioneParte2);
        presetTextFont();
        // Null text entries are skipped. A null values list skips all values, but a non-null
        // values list must reach index i.
        for (int i = 0; i < sezioneParte2.getTesto().size(); i++) {
            if (sezioneParte2.getTesto().get(i) != null) {
                write(sezioneParte2.getTesto().get(i));
            }
            if (sezioneParte2.getValore() != null) {
                write(sezioneParte2.getValore().get(i));
            }
            newLine();
        }
    }

    /**
     * Only the first text and first value are written, on one line.
     */
    public void writeNote(SezioneParte2 sezioneParte2) throws IOException {
        if (isEmptySezioneParte2(sezioneParte2)) {
            return;
        }
        presetTextFont();
        write(sezioneParte2.getTesto().get(0));
        write(sezioneParte2.getValore().get(0));
        newLine();
    }

    public void writeSezioneCodici(SezioneParte1 sezioneParte1) throws IOException {

        if (isEmptySezioneParte1(sezioneParte1)) {
            return;
        }

        presetTextFont();

        // The first two title and text entries are written one after another on the same line,
        // with no newLine, so the section needs at least two of each.
        for (int i = 0; i <= 1; i++) {
            write(sezioneParte1.titolo.get(i));
            write(sezioneParte1.testo.get(i));
        }
    }

    /**
     * A section whose titles list is null counts as empty, just like a null section.
     */
    protected boolean isEmptySezioneParte1(SezioneParte1 sezioneParte1) {
        return sezioneParte1 == null || sezioneParte1.titolo == null;
    }

    protected boolean isEmptySezioneParte2(SezioneParte2 sezioneParte2) {
        return sezioneParte2 == null;
    }



}
