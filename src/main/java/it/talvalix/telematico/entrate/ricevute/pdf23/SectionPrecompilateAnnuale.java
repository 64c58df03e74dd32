package it.talvalix.telematico.entrate.ricevute.pdf23;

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

/**
 * Sezione che genera le parti delle ricevute relative alle dichiarazioni precompilate.
 */
public class  SectionPrecompilateAnnuale extends SectionPrecompilate {
	

	
		/**
		 * 
		 * Si occupa di disegnare una riga orizzontale come linea di separazione.
		 * 
		 * @param document
		 * @throws IOException
		 */
		public void writeLineSeparator(Document document) throws IOException {
			// Returning to a vertical layout keeps the separator from being placed inside a
			// column.
			document.add(new VerticalLayout());
			Frame frame = new Frame (new Paragraph());
			frame.setShape(new Rect());
			// An empty paragraph padded 250 points left and right and 0.2 top and bottom gives a
			// filled black bar about 500 by 0.4 points. The 15-point margins space it from the
			// text above and below.
			frame.setPadding(250f, 250f, 0.2f, 0.2f);
			frame.setBackgroundColor( Color.black); 
			frame.setMargin(0f, 0f, 15f, 15f);
			document.add( frame);
		}
		
		/**
		 * 
		 * Sezione 3 delle dichiarazioni precompilate: titolo e righe testo/valore separate da una linea.
		 * 
		 * @param sez3
		 * @param document
		 * @throws IOException
		 */
		public void writeParte3Precompilate(SezioneParte2 sez3, Document document) throws IOException {
				
			// A null section or title writes nothing, not even the heading.
			if((sez3==null) || (sez3.titolo == null)) return;
						
			// heading sezione 3
			Paragraph titolo = new Paragraph();
			titolo.addText(sez3.titolo, 8f, CommonConstant.textFont);
			document.add(titolo);
			document.add(new VerticalSpacer(25f));

			for (int i = 0; i < sez3.getTesto().size(); i++) {
				String riga="";				
								
				// non scrive nulla se non ci sono titolo o testo
				if((sez3.getTesto()==null) || (sez3.getTesto().get(i).trim().equals(""))) continue;
				if((sez3.getTesto().get(i)==null) || (sez3.getTesto().get(i).trim().equals(""))) continue;
										
				riga += sez3.getTesto().get(i);				
				// A text containing DICHIARANTE gets no title paragraph. It is written only
				// together with its value, on one line.
				if (!sez3.getTesto().get(i).trim().contains("DICHIARANTE")) {
					riga += "\n";
					writeTitleDocument(riga, document);
				}	

				// non scrive nulla se non c'è valore
				if((sez3.getValore().get(i)==null) || (sez3.getValore().get(i).trim().equals(""))) continue;

				riga += sez3.getValore().get(i);		
				riga += "\n";
				writeTextDocument(riga, document);

				// The separator is skipped only for the last index. If trailing rows are skipped,
				// a separator still follows the last row actually written.
				if ((!riga.trim().equals("")) && (i != sez3.getTesto().size() - 1)) {
					writeLineSeparator(document);
				}

			}
		}
		
		private void writeTextDocument(String riga, Document document) throws IOException{
			if(riga == null) return;
			Paragraph testo = new Paragraph();
			testo.addText(riga, 8f, CommonConstant.textFont);
			document.add(testo);
		}
		
		private void writeTitleDocument(String riga, Document document) throws IOException{
			if(riga == null) return;
			Paragraph testo = new Paragraph();
			testo.addText(riga, 8.5f, CommonConstant.titleFont);
			document.add(testo);
			document.add(new VerticalSpacer(5f));
		}

		/**
		 * 
		 * Scrive la comunicazione composta dal primo testo e dal primo valore della sezione.
		 * 
		 * @param sez2Note
		 * @param document
		 */
		public void writeComunicazione(SezioneParte2 sez2Note, Document document) {

			// sez2Note itself must be non-null. Null or empty text or value lists write nothing.
			if((sez2Note.getTesto() == null) || (sez2Note.getTesto().size() <= 0) || (sez2Note.getValore() == null) || (sez2Note.getValore().size() <= 0)) 
				return;
			
			Paragraph intest = new Paragraph();
			String comunicazione="";
			// Only the first text and the first value are used. They are joined with no space
			// between them.
			comunicazione = sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
		
			//Scrivo the desired text
			StyledText com = new StyledText( comunicazione, 10.5f, SectionPrecompilate.titleFont, Color.BLACK);
			intest.add(com);

			document.add(intest);

		}

}
