/*
 * Writes index sections as label and value pairs on one line, with the label in the bold title
 * font and the value right after it in the text font. An optional centred title can come first.
 * Null sections are skipped.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;

public class IndexSectionWriter extends SectionWriter{

	public IndexSectionWriter(Page page) throws IOException {
		super(page);
	}

	public void writeTitleAndTextsOrValues(SezioneParte1 sezioneParte1) throws IOException {
		if (isEmptySezioneParte1(sezioneParte1)) {
			return;
		}
		
		writeTitleAtCenterOffset(sezioneParte1);
		writeTextsOrValues(sezioneParte1);
	}

	public void writeTitleAtCenterOffset(SezioneParte1 sezioneParte1) throws IOException  {
		if (isEmptySezioneParte1(sezioneParte1)) {
			return;
		}
		
		// Only the first title entry is shown; any further titles are ignored.
		String title = sezioneParte1.titolo.get(0);
		writeTitleAtCenter(title);
	}
	
	public void writeTextsOrValues(SezioneParte1 sezioneParte1) throws IOException {
		if (isEmptySezioneParte1(sezioneParte1)) {
			return;
		}
		
		// Values are read at the same index as the texts, so both lists need matching lengths.
		for (int i = 0; i < sezioneParte1.getTesto().size(); i++) {
			writeTitle(sezioneParte1.getTesto().get(i));
			writeText(sezioneParte1.getValore().get(i));
			newLine();
		}
	}

}
