package it.talvalix.telematico.entrate.ricevute.pdf22;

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

    public SectionPrecompilateAnnuale()  {

    }

	/**
	 * Scrive una linea di separazione
	 * 
	 * @param document
	 */
	public void writeLineSeparator(Document document) throws IOException {
		// A vertical layout makes the bar span the page instead of a single column.
		document.add(new VerticalLayout());
		Frame frame = new Frame(new Paragraph());
		frame.setShape(new Rect());
		frame.setPadding(250, 250, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0, 0, 15, 15);
		document.add(frame);
	}

	/**
	 * <b>Metodo principale della classe</b>
	 * Si occupa di scrivere "Comunicazioni Preventive" e "Comunicazioni"
	 * 
	 * @param parte3, Sezione contenente i dati della parte 3 del rigo R -
	 *                Comunicazioni/Comunicazioni Preventive
	 * 
	 * @param document
	 */
	public void writeParte3Precompilate(SezioneParte2 parte3, Document document) throws IOException {
		if (parte3 == null || parte3.titolo == null)
			return;
        Paragraph titolo =  new Paragraph(); 
		titolo.addText(parte3.titolo, 8f, CommonConstant.textFont);
		document.add(titolo);
		document.add(new VerticalSpacer(25));
		for (int i = 0; i < parte3.getTesto().size(); i++) {
			String riga = "";
			if (parte3.getTesto() != null && !parte3.getTesto().get(i).trim().equals("") && parte3.getTesto().get(i)!=null && !parte3.getTesto().get(i).trim().equals("")) {		    
			riga += parte3.getTesto().get(i);
			// A label containing "DICHIARANTE" gets no separate title. It runs straight into its
			// value in the text paragraph.
			if (!parte3.getTesto().get(i).trim().contains("DICHIARANTE")) {
		    riga += "\n";
			writeTitleDocument(riga, document);}
				// Rows with a blank value get no text paragraph and no separator, and no separator
				// follows the last row.
				if (parte3.getValore().get(i)!=null && !parte3.getValore().get(i).trim().equals("")) {
					riga += parte3.getValore().get(i);     
					riga += "\n";
					writeTextDocument(riga, document);
					if (i!=parte3.getTesto().size()-1) {
					writeLineSeparator(document);}
				}
			}
	    }
	}

	/**
	 * Scrive il testo di ogni rigo parte 3
	 * 
	 * @param riga,
	 *            Stringa contenente la riga da scrivere sul documento
	 * @param document
	 */
	private void writeTextDocument(String riga, Document document) throws IOException {
		if (riga == null)
			return;
		Paragraph testo = new Paragraph();
		testo.addText(riga, 8f, CommonConstant.textFont);
		document.add(testo);
	}

	/**
	 * Scrive il testo dei titoli di ogni rigo della parte 3
	 * 
	 * @param riga,
	 *            Stringa contenente la riga da scrivere sul documento
	 * @param document
	 */
	private void writeTitleDocument(String riga, Document document) throws IOException {
		if (riga == null)
			return;
		Paragraph testo = new Paragraph();
		testo.addText(riga, 8.5f, CommonConstant.titleFont);
		document.add(testo);
		document.add(new VerticalSpacer(5));
	}

	

		/**
		 * Scrive le comunicazioni 
		 * 
		 * @param sez2Note,
		 *            Sezione contenente i dati della parte 2 del rigo R -
		 *            Comunicazioni
		 * @param document
		 */
		public void writeComunicazione(SezioneParte2 sez2Note, Document document) {
			if (sez2Note.getTesto() != null && sez2Note.getTesto().size() > 0 && sez2Note.getValore() != null && sez2Note.getValore().size() > 0) {
				Paragraph intest = new Paragraph();
				String comunicazione = sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
				StyledText com = new StyledText(comunicazione, 10.5f, titleFont, Color.BLACK);
				intest.add(com);
				document.add(intest);
			}
		}
}
