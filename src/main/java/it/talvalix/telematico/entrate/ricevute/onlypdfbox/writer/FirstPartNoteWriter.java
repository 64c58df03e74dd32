/*
 * Prints the closing notes of a receipt's first part, using SectionWriter's fonts so the notes
 * match the sections above them.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;
import java.util.ArrayList;

public class FirstPartNoteWriter extends AbstractWriter{

    public FirstPartNoteWriter(Page page) throws IOException {
        super(page);
        setTitleFont(SectionWriter.TITLE_FONT, SectionWriter.TITLE_SIZE);
        setTextFont(SectionWriter.TEXT_FONT, SectionWriter.TEXT_SIZE);
    }

    public void writeFinalNotes(RicevutaParte1 ricevutaParte1) throws IOException {
        ArrayList<String> finalNotes = ricevutaParte1.getRigaFinale();
        // A null list prints nothing, not even the separator. An empty list prints only the
        // continuous line.
        if (finalNotes == null) {
            return;
        }

        writeContinuosLine();
        for (String finalNote : finalNotes) {
            writeText(finalNote);
            newLine();
        }

    }
    
}
