/*
 * Writes file-receipt sections, with each label and value shown back to back on one line in the
 * text font, after a continuous line and a centred title.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;

public class FileSectionWriter extends SectionWriter{

	public FileSectionWriter(Page page) throws IOException {
		super(page);
	}

	public void writeTitleAndTextForFileReceipt(SezioneParte1 sezioneParte1) throws IOException{
		
		if (isEmptySezioneParte1(sezioneParte1)) {
			return;
		}
		
		writeContinuosLine();
		writeTitleAtCenter(sezioneParte1);
		presetTextFont();
		// The loop length comes from the texts, so the values list needs at least as many entries
		// as the texts list.
		for (int i = 0; i < sezioneParte1.getTesto().size(); i++) {
			write(sezioneParte1.getTesto().get(i));
		    write(sezioneParte1.getValore().get(i));
		    newLine();
		}
	}
	
	/**
	 * No emptiness check is made here; each value gets its own line.
	 */
	public void writeOnlyValues(SezioneParte1 sezioneParte1) throws IOException {
	    presetTextFont();
        for (int i = 0; i < sezioneParte1.getValore().size(); i++) {
            write(sezioneParte1.getValore().get(i));
            newLine();
        }
    }

}
