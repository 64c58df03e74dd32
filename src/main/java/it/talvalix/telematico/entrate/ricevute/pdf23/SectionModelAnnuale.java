/*
 * Lays out receipt and model sections of a PDF with the pdfbox-layout Document API, appending
 * elements in order to a document the caller passes in. Each public method takes parallel lists of
 * titles and texts and turns chosen entries into paragraphs, spacers and column layouts. The
 * Fisconline variants also add a framed model shape that ShapeModel builds from one text entry and
 * the RecordRQ. Variants that report an outcome read one character of the raw record string to
 * pick the OK or KO check image and the matching accepted or rejected wording. Methods share only
 * the static fonts and sizes, so they can be called in any order, but each one's output lands
 * wherever the document's current layout stands.
 */
package it.talvalix.telematico.entrate.ricevute.pdf23;

import it.talvalix.telematico.entrate.ricevute.Image;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SectionModel;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.StyledText;

/**
 * Sezione per generare i modelli da scaricare: il modello con la cornice alfanumerica,
 * l'esito dell'invio (accolta o non accolta), le ricevute dell'elenco CUR e la ricevuta Z.
 */
public class SectionModelAnnuale extends SectionModel {

	public SectionModelAnnuale() throws IOException {}
	
	// FONTS 	
	public static final PDFont titleFont = PDType1Font.COURIER_BOLD;	
	/**
	 * Titles use Courier Bold at 8.5 points and plain text uses Courier at 8 points; Courier is
	 * monospaced, so the runs of spaces used as indentation in writeModello line up by character
	 * count.
	 */
	public static final float titleSize = 8.5f;
	private static final PDFont textFont = PDType1Font.COURIER;			
	private static final float textSize = 8f;
	
	/*
	 * Copia del Modello Precompilata: cornice alfanumerica del modello, titolo e testo della dichiarazione
	 * e l'indicazione sull'esito d'invio (accolta o non accolta).
	 */
	
	public void writeModelloPrecompilataFisconline(Document document, RecordRQ recordRQ, ArrayList<String> titoli, ArrayList<String> testi, String tipoChiamata) throws Exception {
		// Nothing is written unless both lists exist and each holds at least two entries. The
		// frame uses testi entry 0, the heading pairs titoli entry 1 with testi entry 1, and
		// titoli entry 0 is not read.
		if ((titoli != null) && (testi != null) && (testi.size() > 1) && (titoli.size() > 1)) {

			// Recupero le informazioni 
			
			String titoloDichiarazione = titoli.get(1);
			String testoModello = testi.get(0);
			String testoDichiarazione = testi.get(1);
			
			// write titolo		
			document.add(new VerticalLayout());			
			// The vertical layout is added first so that the centered frame starts on its own row,
			// whatever layout earlier content left active.
			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
			document.add( new VerticalSpacer(7));			
			// write comunicazione 		
			Paragraph protocollo = new Paragraph();	
			protocollo.setAlignment(Alignment.Left);
			protocollo.setLineSpacing(1.5f);
			// The title is padded with four spaces and runs on in the same paragraph as the
			// declaration text, in bold at the larger size.
			protocollo.addText(titoloDichiarazione+"    ", titleSize, titleFont);	
			protocollo.addText(testoDichiarazione, textSize, textFont);
			document.add(protocollo);
							
			document.add( new VerticalSpacer(10));
		
			// From here content flows into a ten-column layout with 2-point gaps. The check image
			// fills the first column, and NEWCOLUMN moves the outcome paragraph into the next one.
			document.add( new ColumnLayout(10, 2f));
			
			// The character at index 17 of the raw record string decides the outcome: "Q" gives
			// the KO image and a rejected message, and any other character gives the OK image and
			// an accepted one. The string must be at least 18 characters long, or substring throws
			// StringIndexOutOfBoundsException.
			String dichiarazione ="";
			//	---- spunta ok-ko
			if(recordRQ.getRecordR_Q_string().substring(17,18).equals("Q")) {
				document.add( Image.getCheckKO(), VerticalLayoutHint.LEFT);		
				document.add( ColumnLayout.NEWCOLUMN);
				// isCur switches the wording between the communication form and the declaration
				// form of the same outcome.
				if(recordRQ.isCur()) {
					dichiarazione = CommonConstant.COMUNICAZIONE_NON_ACCOLTA;
				}
				else {
					dichiarazione = CommonConstant.DICHIARAZIONE_NON_ACCOLTA;
				}

				StyledText dich  = new StyledText(dichiarazione, 16f, CommonConstant.titleFont, CommonConstant.ORANGE);
				Paragraph right = new Paragraph();	  
				// A blank line at 8 points comes before the outcome text, so the 16-point orange
				// message starts one short line down in its column.
				right.addText( " \n",8f, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing( 1.5f);				
				// The width cap is half the page width plus 150 points; for example, a 600-point
				// page gives 450.
				right.setMaxWidth( document.getPageWidth()/2 + 150);
				right.add( dich);
				document.add(right);
			}
			else {
				// This branch uses the same layout as the rejected one and differs only in the
				// image and the message constants.
				document.add( Image.getCheckOK(), VerticalLayoutHint.LEFT);				
				document.add( ColumnLayout.NEWCOLUMN);
				if(recordRQ.isCur()) {
					dichiarazione = CommonConstant.COMUNICAZIONE_ACCOLTA;
				}
				else {
					dichiarazione = CommonConstant.DICHIARAZIONE_ACCOLTA;
				}
				StyledText dich  = new StyledText(dichiarazione, 16f, CommonConstant.titleFont, CommonConstant.ORANGE);
				
				Paragraph right = new Paragraph();	  
				right.addText( " \n",8f, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing( 1.5f);				
				right.setMaxWidth( document.getPageWidth()/2 + 150);
				right.add( dich);
				document.add(right);
			}
		
			
			
		}
	}
	
	
	/*
	 * Copia della Ricevuta File: solo la cornice alfanumerica del modello.
	 */
	public void  writeModelloRicevutaFileFisconline(Document document, RecordRQ recordRQ, ArrayList<String> titoli, ArrayList<String> testi, String tipoChiamata) throws Exception {
		// Only the framed model shape is drawn, from testi entry 0; the guard checks the size of
		// titoli, but titoli is not read.
		if ((titoli != null) && (testi != null) && (testi.size() > 1) && (titoli.size() > 1)) {
			String testoModello = testi.get(0);
			// write titolo		
			document.add(new VerticalLayout());			
			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
			document.add( new VerticalSpacer(10));				
		}
	}

	
	/*
	 * Copia del Modello Precompilata senza l'indicazione sull'esito d'invio.
	 */
	public void writeModelloSenzaDichiarazionePrecompilataFisconline(Document document, RecordRQ recordRQ, ArrayList<String> titoli, ArrayList<String> testi, String tipoChiamata) throws Exception {
		// The frame and heading match the Precompilata copy, but the gaps are larger and there is
		// no outcome column layout, so the caller's next content follows in vertical flow.
		if ((titoli != null) && (testi != null) && (testi.size() > 1) && (titoli.size() > 1)) {
			// Recupero le informazioni 			
			
			String titoloDichiarazione = titoli.get(1);
			String testoModello = testi.get(0);
			String testoDichiarazione = testi.get(1);
			
			// write titolo		
			document.add(new VerticalLayout());			
			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
			document.add( new VerticalSpacer(10));
			// write comunicazione 		
			Paragraph protocollo = new Paragraph();	
			protocollo.setAlignment(Alignment.Left);
			protocollo.setLineSpacing(1.5f);
			protocollo.addText(titoloDichiarazione+"    ", titleSize, titleFont);	
			protocollo.addText(testoDichiarazione, textSize, textFont);
			document.add(protocollo);
							
			document.add( new VerticalSpacer(15));
		}
	}
	

	
	/*
	 * Copia del Modello Fisconline con l'indicazione sull'esito d'invio della comunicazione.
	 */
	public void writeModelloFisconlineDIN(Document document, RecordRQ recordRQ, ArrayList<String> titoli, ArrayList<String> testi, String tipoChiamata) throws Exception {
		// The guard checks only testi, yet the frame text comes from titoli entry 0, so titoli
		// must still hold at least one entry. testi entry 0 is the only text written below the
		// frame.
		if ((titoli != null) && (testi != null) && (testi.size() > 1)) {
			
			String testoModello = titoli.get(0);
			String comunicazione="";
			// write titolo	
			document.add(new VerticalLayout());
			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);			
			document.add( new VerticalSpacer(7));	
			// write comunicazione 		
			Paragraph tetx = new Paragraph();	
			tetx.setLineSpacing(1.5f);
			tetx.setAlignment(Alignment.Left);
			tetx.addText(testi.get(0), textSize, textFont);
			document.add(tetx);
							
			document.add( new VerticalSpacer(10));
		
			// The outcome always uses the communication wording, with no isCur check. As in the
			// Precompilata copy, "Q" at index 17 of the record string selects the KO branch.
			document.add( new ColumnLayout(10, 2f));
			//	---- spunta ok-ko
			if(recordRQ.getRecordR_Q_string().substring(17,18).equals("Q")) {
				document.add( Image.getCheckKO(), VerticalLayoutHint.LEFT);	
				document.add( ColumnLayout.NEWCOLUMN);
				comunicazione = CommonConstant.COMUNICAZIONE_NON_ACCOLTA;

				StyledText dich  = new StyledText(comunicazione, 16f, CommonConstant.titleFont, CommonConstant.ORANGE);
				
				Paragraph right = new Paragraph();				
				right.addText( " \n",8f, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing( 1.5f);				
				right.setMaxWidth( document.getPageWidth()/2 + 150);
				right.add( dich);
				document.add(right);
			
			}
			else {
				document.add( Image.getCheckOK(), VerticalLayoutHint.LEFT);	
				document.add( ColumnLayout.NEWCOLUMN);
				comunicazione = CommonConstant.COMUNICAZIONE_ACCOLTA;
				StyledText dich  = new StyledText(comunicazione, 16f, CommonConstant.titleFont, CommonConstant.ORANGE);
				
				Paragraph right = new Paragraph();				
				right.addText( " \n",8f, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing( 1.5f);				
				right.setMaxWidth( document.getPageWidth()/2 + 150);
				right.add( dich);
				document.add(right);
				
			}
			
		}
	}
	
	
	/*
	 * Seconda parte del Modello Precompilata: cornice alfanumerica del modello, titolo e testo della dichiarazione.
	 */
	public void writeModelloPrecompilataFisconlineSecondaParte(Document document, RecordRQ recordRQ, ArrayList<String> titoli, ArrayList<String> testi, String tipoChiamata) throws Exception {
		// The output matches writeModelloSenzaDichiarazionePrecompilataFisconline, except for a
		// 10-point gap after the text instead of 15.
		if ((titoli != null) && (testi != null) && (testi.size() > 1) && (titoli.size() > 1)) {
			// Recupero le informazioni 
			
			String titoloDichiarazione = titoli.get(1);
			String testoModello = testi.get(0);
			String testoDichiarazione = testi.get(1);
			
			
			// write titolo		
			document.add(new VerticalLayout());			
			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
			document.add( new VerticalSpacer(10));
			// write comunicazione 		
			Paragraph protocollo = new Paragraph();	
			protocollo.setAlignment(Alignment.Left);
			protocollo.setLineSpacing(1.5f);
			protocollo.addText(titoloDichiarazione+"    ", titleSize, titleFont);	
			protocollo.addText(testoDichiarazione, textSize, textFont);
			document.add(protocollo);
			
			document.add(new VerticalSpacer(10));
		}
	}
	
	
	/*
	 * Modello con titolo centrato seguito da due testi.
	 */
	public void writeModelloDIN(ArrayList<String> titoli, ArrayList<String> testi,Document document) throws IOException {
		// There is no guard here: titoli needs one entry and testi two, or get throws
		// IndexOutOfBoundsException. The centered title is followed by three blank lines, and the
		// second text is set in the bold title font after three more.
		document.add( new VerticalSpacer(10));
		//---------------title
		Paragraph title = new Paragraph();	
		title.setLineSpacing(1.5f);
		title.setAlignment(Alignment.Center);

		title.addText(titoli.get(0), titleSize, titleFont);	
		title.addText(" \n\n\n", titleSize, titleFont);
		document.add(title);
		
		//-----------text
		Paragraph tetx = new Paragraph();	
		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);
		tetx.addText(testi.get(0), textSize, textFont);
		tetx.addText(" \n\n\n", titleSize, titleFont);
		tetx.addText(testi.get(1), titleSize, titleFont);		
		document.add(tetx);
		
		document.add( new VerticalSpacer(20));
	}

	/*
	 * Ricevuta di Richiesta Elenco dei CUR: una riga per ogni coppia titolo/testo.
	 */
	public void writeModelloRicevutaElencoCUR(ArrayList<String> titoli, ArrayList<String> testi,Document document) throws IOException{
		Paragraph tetx = new Paragraph();	
		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);
		// Each title goes on its own line, followed by the text at the same index, all in the
		// plain text font inside a single paragraph. testi must hold at least as many entries as
		// titoli, and with an empty titoli an empty paragraph is still added.
		for (int i = 0; i < titoli.size(); i++){
			
			tetx.addText(titoli.get(i)+"  ", textSize, textFont);	
			tetx.addText(testi.get(i), textSize, textFont);
			tetx.addText(" \n", textSize, textFont);
		}
		document.add(tetx);
		
	}

	
	/**
	 * Builds one paragraph: title 0 with text 0, then text 1 placed according to the form named in
	 * text 0, then title 1 with text 2 and, if present, title 2 on its own line. Both lists need
	 * at least two entries.
	 */
	public void writeModello(ArrayList<String> titoli, ArrayList<String> testi,Document document) throws IOException {
		Paragraph tetx = new Paragraph();	
		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);
		tetx.addText(titoli.get(0)+"   ", titleSize, titleFont);
		tetx.addText(testi.get(0), textSize, textFont);		
		
		// A blank text 1 just ends the line. Otherwise, text 1 stays on the same line when text 0
		// contains "730" or the REDDITI 2023 PERSONE FISICHE string. For the CAF rectification
		// communication it moves to a new line after a shorter run of spaces, and for anything
		// else after a longer run. The checks run in this order, so the first match wins.
		if(!(testi.get(1).trim().equals(""))){
			if(testi.get(0).contains("730") || testi.get(0).contains("REDDITI 2023 PERSONE FISICHE"))						// 730 e Unico PF
				tetx.addText("  " + testi.get(1) + "\n" , textSize, textFont);
			else if(testi.get(0).contains("Comunicazione dati rettificati CAF o professionisti 2023"))
				tetx.addText("\n                     "  + testi.get(1) + "\n" , textSize, textFont);
			else
				tetx.addText("\n                             "  + testi.get(1) + "\n" , textSize, textFont);		
			
		}else{
			tetx.addText("\n" , textSize, textFont);
		}
		
		tetx.addText(titoli.get(1)+"  ", titleSize, titleFont);
		// Text 2 and title 2 are optional; without text 2, the title 1 label ends that line.
		if(testi.size() > 2)
			tetx.addText(testi.get(2), textSize, textFont);
		
		if(titoli.size()>2)
			tetx.addText("\n"+titoli.get(2), titleSize, titleFont);
		
		document.add(tetx);		
	}


	/*
	 * Ricevuta su due colonne: a sinistra i titoli, a destra i testi; i testi in eccesso vanno in fondo.
	 */
	public void writeRicevutaModel(Document document, ArrayList<String> titoli, ArrayList<String> testi) throws IOException {
		// All titles are joined into one left-column paragraph and the kept texts into one
		// right-column paragraph, one entry per line.
		document.add( new ColumnLayout(3, 10f));
		String titoloTot = "";
		String testoTot = "";
		for (String titolo : titoli) {
			titoloTot += titolo + "\n";
		}
		// i testi oltre il settimo (o il sesto con sei titoli) sono scritti dopo le colonne
		int row = 0;
		// With six titles and nine texts the loop stops at i == 6, so row is 6, texts 0 to 5 go in
		// the right column and texts 6 to 8 go into testoC. With fewer than six titles there is no
		// cut, and testoC keeps only its leading newline.
		for (int i = 0; i < testi.size(); i++) {
			if ((titoli.size() > 6 && i == 7) || (titoli.size() == 6 && i == 6)) break;
			row++;
			testoTot += testi.get(i) + "\n";
		}
		String testoC = "\n";
		// testoC starts with a newline, so the overflow texts begin one line below the columns.
		for (int j = row; j < testi.size(); j++) {
			testoC += testi.get(j) + "\n";
		}
		document.add( new ColumnLayout(3, 10f));
		Paragraph left = new Paragraph();
		left.setAlignment(Alignment.Left);
		left.setLineSpacing( 1.5f);
		// The left column is capped at 150 points, and the right one at half the page width plus
		// 100.
		left.setMaxWidth(150);
		left.addText(titoloTot, titleSize, titleFont);
		document.add(left, VerticalLayoutHint.LEFT);
		document.add( ColumnLayout.NEWCOLUMN);
		Paragraph right = new Paragraph();
		right.setAlignment(Alignment.Left);
		right.setLineSpacing( 1.5f);
		right.setMaxWidth( document.getPageWidth()/2 + 100);
		right.addText(testoTot, textSize, textFont);
		document.add(right);
		if (StringUtils.isNotEmpty(testoC)) {
			// Switching back to a vertical layout puts the overflow paragraph below both columns,
			// across the full width.
			document.add(new VerticalLayout());
			Paragraph scrittaFinale = new Paragraph();
			scrittaFinale.addText(testoC, textSize, textFont);
			document.add(scrittaFinale);
		}
	}

	
	/*
	 * Copia della stampa della Ricevuta Z.
	 */
	public void writeRicevutaZModel(Document document, ArrayList<String> titles, ArrayList<String> texts) throws IOException{
		// The layout is fixed and needs at least four titles and six texts. Titles 0 to 2 label
		// texts 0 to 2 on three lines, then come a blank line, texts 3 and 4 unlabelled, another
		// blank line, and title 3 with text 5.
		Paragraph tetx = new Paragraph();	
		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);
		tetx.addText(titles.get(0)+"  ", titleSize, titleFont);
		tetx.addText(texts.get(0), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);
		
		tetx.addText(titles.get(1)+"  ", titleSize, titleFont);
		tetx.addText(texts.get(1), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);

		tetx.addText(titles.get(2)+"  ", titleSize, titleFont);
		tetx.addText(texts.get(2), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);
		
		tetx.addText(" \n", textSize, textFont);
		tetx.addText(texts.get(3)+" \n", textSize, textFont);
		tetx.addText(texts.get(4)+" \n", textSize, textFont);
		tetx.addText(" \n", textSize, textFont);
		
		tetx.addText(titles.get(3)+"  ", titleSize, titleFont);
		tetx.addText(texts.get(5), textSize, textFont);		
		tetx.addText(" \n", textSize, textFont);
		
		document.add(tetx);
		
	}
	/*
	 * Copia della Ricevuta Elenco CUR: solo la cornice alfanumerica del modello.
	 */
	public void writeModelloRicevutaElencoCURFisconline(Document document, RecordRQ recordR_Q, ArrayList<String> titoli, ArrayList<String> testi, String tipoChiamata) throws Exception {
		if ((titoli != null) && (testi != null) && (testi.size() > 1) && (titoli.size() > 1)) {
			// Recupero le informazioni 
			String testoModello = testi.get(1);
			// write titolo
			document.add(new VerticalLayout());
			// Here the frame text is testi entry 1, not entry 0 as in the other Fisconline frame
			// methods.
			document.add(ShapeModel.getShapeModello(testoModello, recordR_Q), VerticalLayoutHint.CENTER);
			document.add( new VerticalSpacer(10));
		}
	}

}
