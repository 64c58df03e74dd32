/*
 * Writes the sections of a receipt into a pdfbox-layout Document as separator bars, titles and
 * text paragraphs. The bars are black-filled frames around empty paragraphs, sized by their
 * padding, or an orange shape from ShapeModel. Most public methods first check that a
 * SezioneParte1 or SezioneParte2 and its title list are non-null. They then draw a bar and either
 * hand the lists to a column writer or build a centred title followed by left-aligned text. Rows
 * pair entries of the testo and valore lists by index, so those lists are expected to line up.
 * Each added VerticalLayout or ColumnLayout governs every element added after it, so the order of
 * these calls decides where the content lands.
 */
package it.talvalix.telematico.entrate.ricevute.pdf21;

import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Frame;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.Indent;
import rst.pdfbox.layout.text.SpaceUnit;
import rst.pdfbox.layout.text.StyledText;

/**
 * Holds no instance state; its only field is the line-spacing constant, and the fonts come from
 * Section and CommonConstant.
 */
public class SectionAnnuale  extends Section{

	/**
	 * Line-spacing factor shared by the column writers and the right-hand paragraph of
	 * writeLineSeparator.
	 */
	private final static float leading = 1.3f;


	// SECTION GENERICO + PRECOMPILATA
	

	public  void writeLineSeparator(Document d) throws IOException {
		// Three columns with a 10pt gap: a short bar goes in the first column, and after NEWCOLUMN
		// a longer bar goes in the next one.
		d.add(new ColumnLayout(3, 10f));
		Paragraph p = new Paragraph();

		Frame f = new Frame(p);        
		f.setShape(new Rect());
		// Padding is left, right, top, bottom: 10 + 145 gives a bar about 155pt wide, and 0.2 +
		// 0.2 makes it 0.4pt thick.
		f.setPadding(10f, 145f, 0.2f, 0.2f);
		f.setBackgroundColor(Color.black);

		f.setMargin(0f, 0f, 5f, 5f);
		
		d.add(p, VerticalLayoutHint.LEFT);

		d.add(f);

		d.add(ColumnLayout.NEWCOLUMN);

		Paragraph right = new Paragraph();
		right.setAlignment(Alignment.Left);
		right.setLineSpacing(leading);

		float width = d.getPageWidth();
		// The width is half the page plus 100, so an A4 page of 595pt gives 397.5pt.
		right.setMaxWidth(width/2f + 100);
		
		Frame f2 = new Frame(right);        
		f2.setShape(new Rect());
		// 10 + 322 of horizontal padding makes this bar about twice as long as the first one.
		f2.setPadding(10f, 322f, 0.2f, 0.2f);
		f2.setBackgroundColor(Color.black);
		f2.setMargin(0f, 0f, 5f, 5f);

		d.add(f2);

	}
	

	
	/**
	 * Draws the same full-width bar as writeLineSeparatorContinuousWithoutSpaceOnHead; it is used
	 * before second-part titles and notes.
	 */
	public  void writeLineSeparatorContinuousSecondaParte(Document d) throws IOException{

		
		// Switching back to a vertical layout ends any column layout left by writeLineSeparator,
		// so the bar spans the page.
		d.add(new VerticalLayout());   

		Paragraph p = new Paragraph();

		Frame f = new Frame(p);      		 		
		f.setShape(new Rect());
		// 250pt of padding on each side gives a bar of about 500pt.
		f.setPadding(250f, 250f, 0.2f, 0.2f);
		f.setBackgroundColor(Color.black);
		f.setMargin(0f, 0f, 5f, 5f);

		d.add(f);

		


	}
	

	public  void writeLineSeparatorContinuous(Document d) throws IOException{

		
		d.add(new VerticalLayout());   

		Paragraph p = new Paragraph();

		Frame f = new Frame(p);      		 		
		f.setShape(new Rect());
		f.setPadding(250f, 250f, 0.2f, 0.2f);
		f.setBackgroundColor(Color.black);
		// A 1pt bottom margin plus a 0.1pt spacer leaves less room under this bar than the 5pt
		// margin of the other continuous bars.
		f.setMargin(0f, 0f, 5f, 1f);

		d.add(f);

		d.add(new VerticalSpacer(0.1f));


	}

	public  void writeLineSeparatorContinuousWithoutSpaceOnHead(Document d) throws IOException{

		
		d.add(new VerticalLayout());   

		Paragraph p = new Paragraph();

		Frame f = new Frame(p);      		 		
		f.setShape(new Rect());
		f.setPadding(250f, 250f, 0.2f, 0.2f);
		f.setBackgroundColor(Color.black);
		f.setMargin(0f, 0f, 5f, 5f);

		d.add(f);


	}
	
	
	

	public  void writeLineOrangeContinuos(Document d) throws Exception{


		d.add(new VerticalLayout());
		d.add(ShapeModel.getShapeLineOrangeSpaceOnTop());

	}


	/**
	 * Builds the same layout as writeTitleAndTextInColumn, but the labels use the 8pt text font
	 * instead of the 8.5pt title font.
	 */
	public  void writeTextAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document d) throws IOException{

		// Loops over the longer list; a missing title becomes an empty indent, and a missing text
		// becomes a bare newline.
		int size = titolo.size() > testo.size() ? titolo.size() : testo.size();

		d.add(new VerticalLayout());   

		Paragraph p =  new Paragraph();
		p.setLineSpacing(leading);

		for(int i=0; i<size; i++){

			// Each label is an indent 169pt wide, so every text starts at the same x position.
			if(i>=titolo.size())
				p.add(new Indent("", 169f, SpaceUnit.pt, 8f, Section.textFont));
			else
				p.add(new Indent(titolo.get(i), 169f, SpaceUnit.pt, 8f, Section.textFont));

			// The last text gets no newline, so the paragraph does not end with a blank line; with
			// two titles and two texts the output is "t0 x0\n t1 x1".
			if(i>=testo.size())
				p.addText("\n",8f,Section.textFont);
			else if(i == testo.size()-1)
				p.addText(testo.get(i),8f,Section. textFont);
			else 
				p.addText(testo.get(i)+"\n",8f,Section. textFont);

		}

		d.add(p);
	} 
	
	

	//Fine section Generico

	// Section fisconline
	

	public  void writeSezioneCodiciWithoutLine(SezioneParte1 sezParte1, Document d) throws IOException{


		// Draws nothing when the section or its titles are null; writeSezioneCodici then reads
		// indices 0 and 1, so both lists need at least two entries.
		if(sezParte1 != null && sezParte1.titolo != null  ){


			writeSezioneCodici(sezParte1.titolo,sezParte1.testo,d);
		}

	}


	public  void writeSezioneCodiciWithLine(SezioneParte1 sezParte1, Document d) throws IOException{


		if(sezParte1 != null && sezParte1.titolo != null  ){


			// The bar goes first so the code rows sit directly under it.
			writeLineSeparatorContinuous(d);

			writeSezioneCodici(sezParte1.titolo,sezParte1.testo,d);
		}

	}


	public  void writeTitleAndTextWithLineContinuous(SezioneParte1 sezParte1, Document d) throws IOException{


		if(sezParte1 != null && sezParte1.titolo != null  ){

			writeLineSeparatorContinuous(d);

			writeTitleAndTextInColumn(sezParte1.titolo,sezParte1.testo,d);
		}

	}
	

	
	
	/**
	 * Like writeTitleAndTextWithLineContinuous, but the full-width black bar is replaced by the
	 * orange shape.
	 */
	public  void writeTitleAndTextInColumnPrecompilataFisconline(SezioneParte1 sezParte1, Document d) throws Exception{

		if(sezParte1 != null && sezParte1.titolo != null  ){

			writeLineOrangeContinuos(d);
			writeTitleAndTextInColumn(sezParte1.titolo,sezParte1.testo,d);

		}


	}	


	public  void writeTitleAndTextInColumnCUR(SezioneParte1 sezParte1, Document d) throws IOException{


		if(sezParte1 != null && sezParte1.titolo != null  ){

			writeLineSeparatorContinuous(d);
			// The CUR variant puts its labels in the text font through writeTextAndTextInColumn.
			writeTextAndTextInColumn(sezParte1.titolo,sezParte1.testo,d);

		}


	}
	
	public  void writeTitleCenterAndTextPrecompilataFisconline(SezioneParte2 sezParte2, Document d) throws Exception{

		
		if(sezParte2 != null && sezParte2.titolo != null  ){

			// Adds a 10pt gap, the orange header bar and the boxed section title, then 5pt before
			// the text lines.
			d.add(new VerticalSpacer(10));
			writeLineOrangeContinuosTestata(d);
			d.add(ShapeModel.getShapeSection(sezParte2.titolo));

			d.add(new VerticalSpacer(5));

			Paragraph testo = new Paragraph();
			testo.setAlignment(Alignment.Left);
			// Each row takes testo(i) only when it is non-blank, then appends valore(i) only when
			// that value is non-blank; "Codice: " with an empty value stays "Codice: ".
			for(int i=0;i<sezParte2.getTesto().size();i++){

				String riga = "";

				if(sezParte2.getTesto().get(i) != null && !(sezParte2.getTesto().get(i)).trim().equals("") )
					riga += sezParte2.getTesto().get(i);
				
				// Only the value list is checked for null, and valore(i) is trimmed, so valore
				// needs at least as many non-null entries as testo.
				if(sezParte2.getValore() != null && !(sezParte2.getValore().get(i)).trim().equals("") )
					riga += sezParte2.getValore().get(i);

				testo.addText(riga+"\n",8f,CommonConstant.textFont);
			}
			d.add(testo);
		}
		
	}


	// section parte 2


	public  void writeTitleCenterAndTextWithLineHead(SezioneParte2 sezParte2, Document d) throws IOException{

		if(sezParte2 != null && sezParte2.titolo != null  ){

			writeLineSeparator(d);

			// After the two-column bar this returns to one column, so the title is centred across
			// the whole page.
			d.add(new VerticalLayout());

			Paragraph title = new Paragraph();
			title.setAlignment(Alignment.Center);
			title.addText(sezParte2.titolo, 8.5f,  Section.titleFont);
			// The extra " \n\n" leaves an empty line between the title and the rows.
			title.addText(" \n\n", 8.5f,  Section.titleFont);

			d.add(title);

			Paragraph testo = new Paragraph();
			testo.setAlignment(Alignment.Left);

			for(int i=0;i<sezParte2.getTesto().size();i++){

				String riga = "";

				// Null text entries are skipped, but a null value element is written as "null" by
				// string concatenation.
				if(sezParte2.getTesto().get(i) != null )
					riga += sezParte2.getTesto().get(i);

				if(sezParte2.getValore() != null )
					riga += sezParte2.getValore().get(i);

				testo.addText(riga+"\n",8f,CommonConstant.textFont);
			}

			d.add(testo);
		}

	}

	public  void writeTitleCenterAndTextWithLineContinuous(SezioneParte2 sezParte2, Document d) throws IOException{

		if(sezParte2 != null && sezParte2.titolo != null  ){

			// This separator already sets a vertical layout, so no layout switch is needed before
			// the title.
			writeLineSeparatorContinuousSecondaParte(d);

			Paragraph title = new Paragraph();
			title.setAlignment(Alignment.Center);
			title.addText(sezParte2.titolo, 8.5f,  Section.titleFont);
			title.addText(" \n\n", 8.5f,  Section.titleFont);

			d.add(title);

			Paragraph testo = new Paragraph();
			testo.setAlignment(Alignment.Left);
			for(int i=0;i<sezParte2.getTesto().size();i++){

				String riga = "";

				if(sezParte2.getTesto().get(i) != null )
					riga += sezParte2.getTesto().get(i);

				if(sezParte2.getValore() != null )
					riga += sezParte2.getValore().get(i);

				testo.addText(riga+"\n",8f,CommonConstant.textFont);
			}
			d.add(testo);
		}

	}




	public  void writeTitleAndTextWitLineHead(SezioneParte1 sezParte1, Document d) throws IOException{


		if(sezParte1 != null && sezParte1.titolo != null  ){

			writeLineSeparator(d);
			// The column writer adds its own vertical layout, which ends the two columns opened by
			// writeLineSeparator.
			writeTitleAndTextInColumn(sezParte1.titolo,sezParte1.testo,d);

		}


	}

	/**
	 * Only the first title is shown; each row is an 8.5pt label in the title font followed by its
	 * 8pt value, then a line break.
	 */
	public  void writeTitleCenterAndText(SezioneParte1 sezParte1, Document d) throws IOException{


		if(sezParte1 != null && sezParte1.titolo != null  ){
			Paragraph title = new Paragraph();
			title.setAlignment(Alignment.Center);
			title.addText(sezParte1.titolo.get(0) ,8.5f,  Section.titleFont);
			title.addText(" \n\n", 8.5f,  Section.titleFont);
			d.add(title);
			Paragraph tetx =new  Paragraph();
			tetx.setAlignment(Alignment.Left);
			for(int i=0;i<sezParte1.getTesto().size();i++){

				tetx.addText(sezParte1.getTesto().get(i)  ,8.5f, Section.titleFont);
				tetx.addText(sezParte1.getValore().get(i)  ,8f, Section.textFont);
				// The spacing setting applies to the whole paragraph, so setting it on every pass
				// gives the same result as setting it once.
				tetx.setLineSpacing(1.5f);
				tetx.addText(" \n" ,8f, Section.textFont);
			}

			d.add(tetx);
		}


	}
	
	/**
	 * Stacks all title lines on the left, then writes one row for each value.
	 */
	public  void writeSezioneQuadriCT(SezioneParte1 sezParte1, Document d) throws IOException{


		if(sezParte1 != null && sezParte1.titolo != null  ){

			Paragraph title = new Paragraph();
			title.setAlignment(Alignment.Left);

			for(int i=0;i<sezParte1.titolo.size();i++){
				title.addText(sezParte1.titolo.get(i)+" \n" ,8.5f,  Section.titleFont);
			}
			title.addText(" \n\n", 8.5f,  Section.titleFont);

			d.add(title);

			Paragraph tetx =new  Paragraph();
			tetx.setAlignment(Alignment.Left);

			// The loop bound calls getValore().size(), so valore must be non-null; testo, when it
			// is non-empty, must be at least as long as valore.
			for(int i=0; i<sezParte1.getValore().size(); i++){

				if(sezParte1.getTesto()!=null)
					if(sezParte1.getTesto().size()>0)
						if(sezParte1.getTesto().get(i) != null)
							tetx.addText(sezParte1.getTesto().get(i) , 8f, Section.textFont);

				if(sezParte1.getValore()!=null)
					if(sezParte1.getValore().size()>0)
						if(sezParte1.getValore().get(i) != null)
							tetx.addText(sezParte1.getValore().get(i) , 8f, Section.textFont);
				
				tetx.setLineSpacing(1.5f);
				tetx.addText(" \n" ,8f, Section.textFont);
			}

			d.add(tetx);
		}


	}
	
	

	/**
	 * Writes exactly two label/value rows with 169pt labels; only the first row ends in a newline.
	 */
	public  void writeSezioneCodici(ArrayList<String> titles, ArrayList<String> texts, Document d) throws IOException{ 

		d.add(new VerticalLayout());


		Paragraph p =   new Paragraph();
		p.add(new Indent(titles. get(0), 169f, SpaceUnit.pt, 8.5f,  Section.titleFont));
		p.addText(""+texts.get(0)+"\n", 8f, Section.textFont);

		p.add(new Indent(titles. get(1), 169f, SpaceUnit.pt, 8.5f,  Section.titleFont));
		p.addText(texts.get(1), 8f, Section.textFont);

		d.add(p);



	}



	public  void writeTitleAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document d) throws IOException{

		// Titles and texts are paired by index, and the shorter list is padded with empty labels
		// or blank lines.
		int size = titolo.size() > testo.size() ? titolo.size() : testo.size();

		d.add(new VerticalLayout());   

		Paragraph p =  new Paragraph();
		p.setLineSpacing(leading);

		for(int i=0; i<size; i++){

			if(i>=titolo.size())
				p.add(new Indent("", 169f, SpaceUnit.pt, 8.5f, Section.titleFont));
			else
				p.add(new Indent(titolo.get(i), 169f, SpaceUnit.pt, 8.5f, Section.titleFont));

			if(i>=testo.size())
				p.addText("\n",8f,Section.textFont);
			else if(i == testo.size()-1)
				p.addText(testo.get(i),8f,Section. textFont);
			else 
				p.addText(testo.get(i)+"\n",8f,Section. textFont);

		}

		d.add(p);
	}





	/**
	 * Same output as writeTitleCenterAndText; it adds no bar and no layout switch, so it uses the
	 * layout already in effect.
	 */
	public 	void writeTitleAndText(SezioneParte1 sezParte1, Document d) throws IOException{

		if(sezParte1 != null && sezParte1.titolo != null  ){
			Paragraph title = new Paragraph();
			title.setAlignment(Alignment.Center);
			title.addText(sezParte1.titolo.get(0) ,8.5f,  Section.titleFont);
			title.addText(" \n\n", 8.5f,  Section.titleFont);
			d.add(title);
			Paragraph tetx =new  Paragraph();
			tetx.setAlignment(Alignment.Left);
			for(int i=0;i<sezParte1.getTesto().size();i++){
				tetx.addText(sezParte1.getTesto().get(i)  ,8.5f, Section.titleFont);
				tetx.addText(sezParte1.getValore().get(i)  ,8f, Section.textFont);
				tetx.setLineSpacing(1.5f);
				tetx.addText(" \n" ,8f, Section.textFont);
			}

			d.add(tetx);
		}

	}

	public 	void writeTitleAndTextContinuos(SezioneParte1 sezParte1, Document d) throws IOException{

		if(sezParte1 != null && sezParte1.titolo != null  ){

			// Draws the full-width bar, then a centred title followed by a single line break.
			writeLineSeparatorContinuous(d);

			Paragraph testata = new Paragraph();
			testata.setAlignment(Alignment.Center);
			testata.addText(sezParte1.titolo.get(0) ,8.5f,  Section.titleFont);
			testata.addText(" \n", 8.5f,  Section.titleFont);
			d.add(testata);

			Paragraph testo =new  Paragraph();
			testo.setAlignment(Alignment.Left);
			String testoSezione = "";

			// All label/value pairs are joined into one string and added as a single 8pt text run;
			// each pair ends with " \n".
			for(int i=0;i<sezParte1.getTesto().size();i++){
				testoSezione += sezParte1.getTesto().get(i);   
				testoSezione += sezParte1.getValore().get(i);
				testoSezione += " \n";
			}
			testo.addText(""+testoSezione ,8f, Section.textFont);
			d.add(testo);
		}

	}

	public 	void writeNotePrimaParte(ArrayList<String> note,  Document d) throws IOException{

		// A non-null empty list still draws the bar and an empty paragraph.
		if(note != null  ){

			writeLineSeparatorContinuousWithoutSpaceOnHead(d);

			Paragraph rigaFinale = new Paragraph();
			rigaFinale.setAlignment(Alignment.Left);

			for(String riga : note){
				// textFont is the font inherited from Section.
				rigaFinale.addText(riga+"\n",8f,textFont);

			}
			d.add(rigaFinale);
		}


	}
	
	public 	void writeNotePrimaParteDINFisconline(ArrayList<String> note,  Document d) throws Exception{

		if(note != null  ){

			// The orange bar is followed by a 10pt gap, where writeNotePrimaParte has none.
			writeLineOrangeContinuos(d);
			d.add(new VerticalSpacer(10));

			Paragraph rigaFinale = new Paragraph();
			rigaFinale.setAlignment(Alignment.Left);

			for(String riga : note){
				rigaFinale.addText(riga+"\n",8f,textFont);

			}
			d.add(rigaFinale);
		}


	}

	public 	void writeNoteSecondaParte(SezioneParte2 sezParte2,  Document d) throws IOException{

		// A null section draws nothing, not even the bar.
		if(sezParte2 == null )
			return;

		writeLineSeparatorContinuousSecondaParte(d);

		String testoTot="";

		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);

		// Every joined line ends in "\n", including the last one, and valore must have at least as
		// many entries as testo.
		for(int i=0;i<sezParte2.getTesto().size();i++){

			testoTot += sezParte2.getTesto().get(i);
			testoTot += sezParte2.getValore().get(i)+"\n";
		}

		rigaFinale.addText(testoTot,8f,textFont);
		d.add(rigaFinale);

	}


	/**
	 * Same text as writeNoteSecondaParte, but without the separator bar in front of it.
	 */
	public 	void writeUfficioSecondaParte(SezioneParte2 sezParte2,  Document d) throws IOException{

		if(sezParte2 == null )
			return;

		String testoTot="";

		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);

		for(int i=0;i<sezParte2.getTesto().size();i++){

			testoTot += sezParte2.getTesto().get(i);
			testoTot += sezParte2.getValore().get(i)+"\n";
		}

		rigaFinale.addText(testoTot,8f,textFont);
		d.add(rigaFinale);

	}
	

	public 	void writeComunicazionePrecompilateFisconline(SezioneParte2 sez2Note,  Document d){

		// sez2Note itself is not checked for null; nothing is added unless both lists are
		// non-empty.
		if(sez2Note.getTesto() != null && sez2Note.getTesto().size() > 0){
			if(sez2Note.getValore() != null && sez2Note.getValore().size() > 0){
				
				Paragraph intest = new Paragraph();
				
				// Only the first label and first value are used, joined and set in the title font
				// at 10.5pt; later entries are ignored.
				String comunicazione = (sez2Note.getTesto().get(0))+(sez2Note.getValore().get(0));
				StyledText com = new StyledText(comunicazione,10.5f,Section.titleFont,Color.BLACK);
				intest.add(com);
				
				d.add(intest);
				
			}
		}
			
		
	}

}
