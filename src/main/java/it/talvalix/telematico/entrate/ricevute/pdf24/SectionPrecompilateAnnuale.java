/*
 * Renders part-three sections and a communication line for precompiled receipts. Each non-blank
 * entry of the parallel testo/valore lists becomes a bold title paragraph and a plain paragraph.
 * Written entries other than the last are separated by a thin black bar.
 */
package it.talvalix.telematico.entrate.ricevute.pdf24;

import it.talvalix.telematico.entrate.ricevute.SectionPrecompilate;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;

import java.awt.Color;
import java.io.IOException;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Frame;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.text.StyledText;

public class SectionPrecompilateAnnuale extends SectionPrecompilate {
		
	/**
	 * A rectangular frame around an empty paragraph, filled black, gives a bar about 500 wide and
	 * 0.4 high, with 15 of space above and below.
	 */
	public void writeLineSeparator(Document document) throws IOException {

		document.add(new VerticalLayout());
		Frame frame = new Frame(new Paragraph());
		frame.setShape(new Rect());
		frame.setPadding(250, 250, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0, 0, 15, 15);
		document.add(frame);

	}
	
	public void writeParte3Precompilate(SezioneParte2 parte3, Document document) throws IOException {
		
		// Without a title the section is skipped completely.
		if(parte3 == null || parte3.titolo == null )
			return;
		
		Paragraph titolo = new Paragraph();
		titolo.addText(parte3.titolo, 8f, CommonConstant.textFont);
		document.add(titolo);
		document.add(new VerticalSpacer(25));
		for(int i=0; i < parte3.getTesto().size(); i++) {
			String riga = "";
			// Blank or null text entries produce nothing, including no separator.
			if(parte3.getTesto() != null && parte3.getTesto().get(i) != null && !parte3.getTesto().get(i).trim().equals("")) {
				riga += parte3.getTesto().get(i);
				// Entries whose text contains DICHIARANTE get no title paragraph.
				if(!parte3.getTesto().get(i).trim().contains("DICHIARANTE")) {
					riga += "\n";
					writeTitleDocument(riga, document);
				}
				if(parte3.getValore().get(i) != null && !parte3.getValore().get(i).trim().equals("")) {
					// riga is not reset here, so the plain paragraph holds the text entry followed
					// by the value.
					riga += parte3.getValore().get(i);
					riga += "\n";
					writeTextDocument(riga, document);
					// No separator is added after the final index.
					if(i != parte3.getTesto().size() -1)
					writeLineSeparator(document);
				}
			}
	
		}
	}

	private void writeTextDocument(String riga, Document document) throws IOException {
		if(riga == null)
			return;
		
		Paragraph testo = new Paragraph();
		testo.addText(riga, 8f, CommonConstant.textFont);
		document.add(testo);
		
	}
	
	private void writeTitleDocument(String riga, Document document) throws IOException {
		if(riga == null)
			return;
		
		Paragraph testo = new Paragraph();
		// Titles use 8.5pt, slightly larger than the 8pt values, and are followed by a 5pt gap.
		testo.addText(riga, 8.5f, CommonConstant.titleFont);
		document.add(testo);
		document.add(new VerticalSpacer(5));
		
	}

	public void writeComunicazione(SezioneParte2 sez2Note, Document document) {
		
		// Needs at least one text and one value; only the first of each is used.
		if(sez2Note.getTesto() == null || sez2Note.getTesto().size() <=0 || sez2Note.getValore() == null || sez2Note.getValore().size() <=0 )
			return;
		Paragraph intest = new Paragraph();
		// The text and value are joined with no separator and rendered as one black 10.5pt run.
		String comunicazione = sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
		StyledText com = new StyledText(comunicazione, 10.5f, SectionPrecompilate.titleFont, Color.BLACK);
		intest.add(com);
		document.add(intest);
	}
	
}
