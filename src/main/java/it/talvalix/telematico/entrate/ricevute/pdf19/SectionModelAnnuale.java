/*
 * Appends receipt sections to a pdfbox-layout Document, and the caller's call order sets their
 * order on the page. The Fisconline methods add nothing unless their lists pass a size check. When
 * they do run, they switch to a vertical layout and add a centred shape from
 * ShapeModel.getShapeModello. Some then add a bold-title/plain-text paragraph, and some add a
 * column row with a check image and an orange outcome message. That message is chosen from the
 * record string's character at index 17. The other methods build paragraphs from parallel title
 * and text lists with no size checks, all using the shared fonts below.
 */
package it.talvalix.telematico.entrate.ricevute.pdf19;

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

public class SectionModelAnnuale extends SectionModel 
{

	public SectionModelAnnuale() throws IOException {
		super();
	}

	/**
	 * Bold Courier at 8.5 is used for labels, while values use the plain Courier at 8.0 below.
	 */
	public final static PDFont titleFont = PDType1Font.COURIER_BOLD;
	public final static float titleSize = (float) 8.5;

	private final static PDFont textFont = PDType1Font.COURIER;
	private final static float textSize = (float) 8.0;

	/**
	 * Adds nothing unless both lists have at least two items. It reads titles.get(1), texts.get(0)
	 * and texts.get(1), so titles.get(0) plays no part here.
	 */
	public void writeModelloPrecompilataFisconline(Document document, RecordRQ recordRQ, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception
	{
		if(titles!= null && texts != null && texts.size()>1 && titles.size()>1)
		{
			String titoloDichiarazione = titles.get(1);
			String testoModello = texts.get(0);
			String testoDichiarazione= texts.get(1);
			
			// Switching back to a vertical layout lets the shape span the full width even if an
			// earlier call left a column layout active.
			document.add(new VerticalLayout());
			document.add(ShapeModel.getShapeModello(testoModello,recordRQ), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(7));
			
			Paragraph protocollo = new Paragraph();
			protocollo.setAlignment(Alignment.Left);
			protocollo.setLineSpacing((float)1.5);
			protocollo.addText(titoloDichiarazione+"    ", titleSize,titleFont);
			protocollo.addText(testoDichiarazione, textSize, textFont);			
			document.add(protocollo);
			
			document.add(new VerticalSpacer(10));
			// The constructor arguments are column count and spacing. The check image fills the
			// current column, and NEWCOLUMN below moves the message into the next one.
			document.add(new ColumnLayout(10,(float) 2.0));
			
			String dichiarazione = "";
			
			// Takes the 18th character of the record string, where "Q" selects the not-accepted
			// branch and any other character the accepted one. A null string or one shorter than
			// 18 characters throws before anything else is added.
			if(recordRQ.getRecordR_Q_string().substring(17, 18).equals("Q"))
			{ // pagina prima parte KO
				document.add(Image.getCheckKO(), VerticalLayoutHint.LEFT);
				document.add(ColumnLayout.NEWCOLUMN);
				
				// isCur picks the "comunicazione" wording instead of the "dichiarazione" wording.
				if(recordRQ.isCur()){
					dichiarazione = CommonConstant.COMUNICAZIONE_NON_ACCOLTA;
				}
				else{
					dichiarazione = CommonConstant.DICHIARAZIONE_NON_ACCOLTA;
				}
				
				StyledText dich = new StyledText(dichiarazione, (float)16.0, CommonConstant.titleFont, CommonConstant.ORANGE);
				Paragraph right = new Paragraph();
				// A blank 8-point line comes before the 16-point message, pushing it down next to
				// the image.
				right.addText(" \n", (float)8.0, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing((float)1.5);
				// Caps the message width at half the page width plus 150. For a page width of 595
				// that gives 297.5 + 150 = 447.5.
				right.setMaxWidth((document.getPageWidth()/(float)2.0+150));
				right.add(dich);					
				document.add(right);	
			}else{		
				document.add(Image.getCheckOK(), VerticalLayoutHint.LEFT);
				document.add(ColumnLayout.NEWCOLUMN);
				
				if(recordRQ.isCur()){
					dichiarazione = CommonConstant.COMUNICAZIONE_ACCOLTA;
				}
				else{
					dichiarazione = CommonConstant.DICHIARAZIONE_ACCOLTA;
				}
				
				StyledText dich = new StyledText(dichiarazione,  (float)16.0, CommonConstant.titleFont, CommonConstant.ORANGE);
				Paragraph right = new Paragraph();
				right.addText(" \n",  (float)8.0, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing((float)1.5);
				right.setMaxWidth((document.getPageWidth()/(float)2.0+150));
				right.add(dich);					
				document.add(right);
			}
		}
	}
	
	/**
	 * Requires two items in each list but uses only texts.get(0), as the shape text.
	 */
	public void writeModelloRicevutaFileFisconline(Document document, RecordRQ recordRQ, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception
	{
		if(titles!= null && texts != null && texts.size()>1 && titles.size()>1)
		{
			String testoModello = texts.get(0);
				
			document.add(new VerticalLayout());
			document.add(ShapeModel.getShapeModello(testoModello,recordRQ), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(10));
		}
	}
	
	/**
	 * Same shape and title/text paragraph as the precompiled layout, but without the outcome row,
	 * and with 10 and 15 point spacers.
	 */
	public void writeModelloSenzaDichiarazionePrecompilataFisconline(Document document, RecordRQ recordRQ , ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception
	{
		if(titles!= null && texts != null && texts.size()>1 && titles.size()>1)
		{
			String titoloDichiarazione = titles.get(1);
			String testoModello = texts.get(0);
			String testoDichiarazione= texts.get(1);
			
			document.add(new VerticalLayout());
			document.add(ShapeModel.getShapeModello(testoModello,recordRQ), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(10));
			
			Paragraph protocollo = new Paragraph();
			protocollo.setAlignment(Alignment.Left);
			protocollo.setLineSpacing((float)1.5);
			protocollo.addText(titoloDichiarazione+"    ", titleSize,titleFont);
			protocollo.addText(testoDichiarazione, textSize, textFont);
			 
			document.add(protocollo);
			document.add(new VerticalSpacer(15));
		}
	}
	
	/**
	 * The guard checks only texts. titles must still hold at least one item, because titles.get(0)
	 * is read.
	 */
	public void writeModelloFisconlineDIN(Document document, RecordRQ recordRQ, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception
	{
		if(titles!= null && texts != null && texts.size()>1)
		{
			// Unlike the other Fisconline methods, the shape text comes from the titles list.
			String testoModello = titles.get(0);
			String comunicazione = "";
					
			document.add(new VerticalLayout());
			document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(7));
			
			Paragraph tetx = new Paragraph();
			tetx.setLineSpacing((float)1.5);
			tetx.setAlignment(Alignment.Left);
			tetx.addText(texts.get(0),textSize,textFont);
			
			document.add(tetx);
			document.add(new VerticalSpacer(10));
			document.add(new ColumnLayout(10,(float) 2.0));
					
			// Both branches use the "comunicazione" wording regardless of isCur.
			if(recordRQ.getRecordR_Q_string().substring(17, 18).equals("Q"))
			{ // pagina prima parte KO
				document.add(Image.getCheckKO(), VerticalLayoutHint.LEFT);
				document.add(ColumnLayout.NEWCOLUMN);
				comunicazione = CommonConstant.COMUNICAZIONE_NON_ACCOLTA;
				
				StyledText dich = new StyledText(comunicazione, (float)16.0, CommonConstant.titleFont, CommonConstant.ORANGE);
				Paragraph right = new Paragraph();
				right.addText(" \n", (float)8.0, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing((float)1.5);
				right.setMaxWidth((document.getPageWidth()/(float)2.0+150));
				right.add(dich);					
				document.add(right);	
			}
			else{		
				document.add(Image.getCheckOK(), VerticalLayoutHint.LEFT);
				document.add(ColumnLayout.NEWCOLUMN);
				comunicazione = CommonConstant.COMUNICAZIONE_ACCOLTA;
				
				StyledText dich = new StyledText(comunicazione,  (float)16.0, CommonConstant.titleFont, CommonConstant.ORANGE);
				Paragraph right = new Paragraph();
				right.addText(" \n",  (float)8.0, CommonConstant.titleFont);
				right.setAlignment(Alignment.Left);
				right.setLineSpacing((float)1.5);
				right.setMaxWidth((document.getPageWidth()/(float)2.0+150));
				right.add(dich);					
				document.add(right);
			}
		}
	}	
	
	/**
	 * Identical to the no-outcome variant except that the trailing spacer is 10 instead of 15.
	 */
	public void writeModelloPrecompilataFisconlineSecondaParte(Document document, RecordRQ recordRQ, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception
	{
		if(titles!= null && texts != null && texts.size()>1 && titles.size()>1)
		{
			String titoloDichiarazione = titles.get(1);
			String testoModello = texts.get(0);
			String testoDichiarazione= texts.get(1);
			
			document.add(new VerticalLayout());
			document.add(ShapeModel.getShapeModello(testoModello,recordRQ), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(10));
			
			Paragraph protocollo = new Paragraph();
			protocollo.setAlignment(Alignment.Left);
			protocollo.setLineSpacing((float)1.5);
			protocollo.addText(titoloDichiarazione+"    ", titleSize,titleFont);
			protocollo.addText(testoDichiarazione, textSize, textFont);
			
			document.add(protocollo);
			document.add(new VerticalSpacer(10));
		}
	}	

	/**
	 * Has no guard: titoli needs at least one item and testi at least two. The centred title is
	 * followed by three blank lines, then text 0, three blank lines, and text 1 in the bold title
	 * font.
	 */
	public void writeModelloDIN( ArrayList<String> titoli, ArrayList<String> testi, Document document) throws IOException{
		
		document.add(new VerticalSpacer(10));
		
		Paragraph title = new Paragraph();
		title.setLineSpacing((float)1.5);
		title.setAlignment(Alignment.Center);
		title.addText(titoli.get(0), titleSize, titleFont);
		title.addText(" \n\n\n", titleSize, titleFont);
		document.add(title);

		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing((float)1.5);
		tetx.setAlignment(Alignment.Left);
		tetx.addText(testi.get(0),textSize,textFont);		
		tetx.addText(" \n\n\n", titleSize, titleFont);
		
		tetx.addText(testi.get(1), titleSize,titleFont);		
		document.add(tetx);		
		
		document.add(new VerticalSpacer(20));
	}
	
	public void writeModelloRicevutaElencoCUR( ArrayList<String> titoli, ArrayList<String> testi, Document document) throws IOException{
		
		//ATTENZIONE!!! testi deve avere almeno tanti elementi quanti titoli poichè stampa 1 riga titolo e 1 riga testo per volta
	
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing((float)1.5);
		tetx.setAlignment(Alignment.Left);
		
		// Each pair ends up on its own line as "title  text", all in the plain text font. An empty
		// titoli still adds an empty paragraph.
		for (int i = 0; i < titoli.size(); i++) {
			tetx.addText(titoli.get(i)+"  ",textSize,textFont);		
			tetx.addText(testi.get(i),textSize,textFont);
			tetx.addText(" \n",textSize,textFont);
		}		
	
		document.add(tetx);		
	}
	
	/**
	 * Needs at least two items in both titoli and testi; the third item of each list is optional.
	 */
	public void writeModello(ArrayList<String> titoli, ArrayList<String> testi, Document document) throws IOException{
			
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing((float)1.5);
		tetx.setAlignment(Alignment.Left);	
		
		tetx.addText(titoli.get(0)+"   ", titleSize, titleFont);		
		tetx.addText(testi.get(0),textSize,textFont);
		
		// A blank second text just ends the line. Otherwise, for texts mentioning 730 or REDDITI
		// 2019 PERSONE FISICHE, it stays on the same line after two spaces. For the rettificati
		// CAF text it goes on a new line with a shorter indent, and anything else gets a longer
		// indent.
		if(!testi.get(1).trim().equals("")){
			if(testi.get(0).contains("730") || testi.get(0).contains("REDDITI 2019 PERSONE FISICHE"))
				tetx.addText("  "+ testi.get(1)+"\n",textSize,textFont);
			else if(testi.get(0).contains("Comunicazione dati rettificati CAF o professionisti 2019"))
				tetx.addText("\n                     "+ testi.get(1)+"\n",textSize,textFont);
			else
				tetx.addText("\n                             "+ testi.get(1)+"\n",textSize,textFont);
		} else{
			tetx.addText("\n",textSize,textFont);
		}
				
		tetx.addText(titoli.get(1)+"  ", titleSize, titleFont);
		
		if(testi.size()>2)
			tetx.addText(testi.get(2) ,textSize,textFont);
		if(titoli.size()>2)
			tetx.addText("\n"+titoli.get(2), titleSize, titleFont);
		document.add(tetx);
	}
	
	
	/**
	 * Stampa i titoli nella colonna di sinistra, i testi nella colonna di destra
	 * e i testi restanti (informativa) dopo le colonne
	 * @param document
	 * @param titoli
	 * @param testi
	 * @throws IOException
	 */
	public void writeRicevutaModel(Document document, ArrayList<String> titoli, ArrayList<String> testi) throws IOException{
		
		//la larghezza della prima colonna è fissa
		float width = 150;
		
		document.add(new ColumnLayout(3,10));
		String titoloTot = "";
		String testoTot = "";
		
		// Titles are joined one per line for the left column, so each title lines up with the text
		// at the same index in the right column.
		for (String titolo : titoli) {
			titoloTot+=titolo+"\n";			
		}
		
		int row = 0;
		// Decides how many texts go into the right column; the rest follow as a closing block.
		// With 7 or more titles and 10 texts, indexes 0 to 6 fill the column (row = 7) and texts 7
		// to 9 follow it. With exactly 6 titles the split is at 6. With fewer than 6 titles, every
		// text goes into the column.
		for (int i = 0; i < testi.size(); i++) {
			
			//con più di 6 titoli i testi dall'ottavo in poi sono l'informativa che verrà stampata dopo tutto il testo
			if(titoli.size()>6 && i == 7)
				break;
			
			//con 6 titoli i testi dal settimo in poi sono l'informativa che verrà stampata dopo tutto il testo
			if(titoli.size()==6 && i == 6)
				break;
			
			row++;
			testoTot+=testi.get(i)+"\n";
		}
		
		
		// The closing block starts with a newline, so it is never empty. The check below therefore
		// always adds it, as at least a blank line.
		String testoC ="\n";
		for (int j = row; j < testi.size(); j++) {
			testoC+=testi.get(j)+"\n";
		}
		
		document.add(new ColumnLayout(3,10));
		// primo elemento - titoli
		Paragraph left = new Paragraph();
		left.setAlignment(Alignment.Left);
		left.setLineSpacing((float) 1.5);
		// The title column has a fixed width of 150.
		left.setMaxWidth(width);	
		left.addText(titoloTot,titleSize,titleFont);	
		document.add(left, VerticalLayoutHint.LEFT);
		document.add(ColumnLayout.NEWCOLUMN);
		
		//secondo elemento - testi
		Paragraph right = new Paragraph();
		right.setAlignment(Alignment.Left);
		right.setLineSpacing((float) 1.5);
		// The text column can be up to half the page width plus 100.
		right.setMaxWidth((document.getPageWidth()/(float)2.0+100));		
		right.addText(testoTot,textSize,textFont);		
		document.add(right);
		
		//terzo elemento	
		if(StringUtils.isNotEmpty(testoC)){
			// Returning to a vertical layout ends the columns, so the closing block runs across
			// the whole width.
			document.add(new VerticalLayout());	
			
			Paragraph scrittaFinale = new Paragraph();
			scrittaFinale.addText(testoC,textSize,textFont);					
			document.add(scrittaFinale);
		}		
	}
	
	/**
	 * Preparazione stampa modelli CUR
	 * @param document
	 * @param recordR_Q 
	 * @param titoli
	 * @param testi
	 * @param tipoChiamata 
	 * @throws Exception
	 */
	public void writeModelloRicevutaElencoCURFisconline(Document document, RecordRQ recordR_Q, ArrayList<String> titoli, ArrayList<String> testi, String tipoChiamata) throws Exception{
	
		// Uses the same size guard as the other Fisconline methods but takes the shape text from
		// testi.get(1) rather than index 0.
		if(titoli!= null && testi != null && testi.size()>1 && titoli.size()>1)
		{
			String testoModello = testi.get(1);
				
			document.add(new VerticalLayout());
			document.add(ShapeModel.getShapeModello(testoModello, recordR_Q), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(10));
		}
	}
	
	
	/**
	 * Has a fixed layout that needs at least four titles and six texts. Titles 0 to 2 each pair
	 * with the text of the same index, then texts 3 and 4 sit on their own lines between blank
	 * lines, and title 3 pairs with text 5.
	 */
	public void writeRicevutaZModel(Document document,  ArrayList<String> titoli, ArrayList<String> testi) throws IOException{
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing((float)1.5);
		tetx.setAlignment(Alignment.Left);
		
		tetx.addText(titoli.get(0)+"  ", titleSize, titleFont);		
		tetx.addText(testi.get(0),textSize,textFont);
		tetx.addText(" \n",textSize,textFont);
		
		
		tetx.addText(titoli.get(1)+"  ", titleSize, titleFont);		
		tetx.addText(testi.get(1),textSize,textFont);
		tetx.addText(" \n",textSize,textFont);
		
		
		tetx.addText(titoli.get(2)+"  ", titleSize, titleFont);		
		tetx.addText(testi.get(2),textSize,textFont);
		tetx.addText(" \n",textSize,textFont);
		
		tetx.addText(" \n",textSize,textFont);		
		tetx.addText(testi.get(3)+" \n" ,textSize,textFont);
		tetx.addText(testi.get(4)+" \n" ,textSize,textFont);
		
		tetx.addText(" \n",textSize,textFont);		
		tetx.addText(titoli.get(3)+"  ", titleSize, titleFont);		
		tetx.addText(testi.get(5),textSize,textFont);
		tetx.addText(" \n",textSize,textFont);
		
		document.add(tetx);
	}

}
