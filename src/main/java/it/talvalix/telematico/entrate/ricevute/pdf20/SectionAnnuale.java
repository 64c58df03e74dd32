package it.talvalix.telematico.entrate.ricevute.pdf20;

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
 * Funzioni per l'inserimento delle sezioni all'interno del PDF
 */
public class SectionAnnuale extends Section{
	
	/**
	 * Line spacing multiplier for the column paragraphs.
	 */
	private final static float leading = 1.3f; 
	
	/**
	 * Linea di separazione tra la prima e la seconda parte
	 * @param document
	 * @throws IOException
	 */
	public void writeLineSeparator(Document document) throws IOException{
		// This sets three columns 10 pt apart. The two black bars go into consecutive columns
		// through NEWCOLUMN.
		document.add(new ColumnLayout(3, 10));
		Paragraph p = new Paragraph();
		Frame frame = new Frame(p);
	    frame.setShape(new Rect());
	    // Padding is given as left, right, top, bottom. The empty paragraph with 0.2 pt above and
	    // below becomes a black bar 0.4 pt high and at least 155 pt wide.
	    frame.setPadding(10f, 145f,0.2f, 0.2f);
	    frame.setBackgroundColor(Color.black);
	    frame.setMargin(0f, 0f, 5f, 5f);
	    document.add(p, VerticalLayoutHint.LEFT);
	    document.add(frame);
	    document.add(ColumnLayout.NEWCOLUMN);
		
		Paragraph p1 = new Paragraph();
		p1.setAlignment(Alignment.Left);
		p1.setLineSpacing(leading);
		
		// For a 595 pt wide page this is 297.5 + 100 = 397.5 pt.
		p1.setMaxWidth(((document.getPageWidth())/2)+100f);
		
		Frame frame1 = new Frame(p1);
		
	    frame1.setShape(new Rect());
	    // This is the same 0.4 pt bar, at least 332 pt wide.
	    frame1.setPadding(10f, 322f,0.2f, 0.2f);
	    frame1.setBackgroundColor(Color.black);
	    frame1.setMargin(0f, 0f, 5f, 5f);
	    document.add(frame1);
	}
	
	/**
	 * Linea di separazione all'interno dei codici Delle Info
	 * @param document
	 * @throws IOException
	 */
	public void writeLineSeparatorContinuousSecondaParte(Document document) throws IOException {
		// Resetting to a vertical layout ends any column layout left by writeLineSeparator, so the
		// line spans the page.
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph();
		
		Frame frame = new Frame(p);
		frame.setShape(new Rect());
        
        frame.setPadding(250f, 250f, 0.2f, 0.2f);
        frame.setBackgroundColor(Color.BLACK);
        frame.setMargin(0f, 0f, 5f, 5f);
        document.add(frame);
	}
	/**
	 * Scrittura di una linea nera continua
	 * @param document
	 * @throws IOException
	 */
	public void writeLineSeparatorContinuous ( Document document) throws IOException
	{
		document.add(new VerticalLayout());
		
		Paragraph p = new Paragraph();
		Frame frame = new Frame(p);
		frame.setShape(new Rect());
	    // 250 + 250 pt of padding gives a bar at least 500 pt wide.
	    frame.setPadding(250f, 250f, 0.2f, 0.2f);
	    frame.setBackgroundColor(Color.BLACK);
	    // The 1 pt bottom margin plus the spacer below sits tighter than the 5 pt bottom margin of
	    // the other separators.
	    frame.setMargin(0f, 0f, 5f, 1f);
	    document.add(frame);
	    //Piccolo spazio verticale dopo la linea
	    document.add(new VerticalSpacer(0.1f));
	}
	/**
	 * Linea di separazione all'interno dei codici Delle Info
	 * @param document
	 * @throws IOException
	 */
	public void writeLineSeparatorContinuousWithoutSpaceOnHead(Document document) throws IOException {
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph();
		Frame frame = new Frame(p);
		frame.setShape(new Rect());
        
        frame.setPadding(250f, 250f, 0.2f, 0.2f);
        frame.setBackgroundColor(Color.BLACK);
        frame.setMargin(0f, 0f, 5f, 5f);
        document.add(frame);
	}
	
	public void writeLineOrangeContinuos(Document document) throws Exception{
		
		document.add(new VerticalLayout());
		
		document.add(ShapeModel.getShapeLineOrangeSpaceOnTop());
	}
	
	/**
	 * Creazione di una sezione divisa in due colonne, una con i titoli una con i valori
	 * @param titolo 
	 * @param testo
	 * @param document
	 * @throws IOException
	 */
	public void writeTextAndTextInColumn(ArrayList<String> titolo,ArrayList<String> testo, Document document) throws IOException {
		
		int size = titolo.size()>testo.size() ? titolo.size() : testo.size(); 
		
		document.add(new VerticalLayout());
		
		Paragraph p = new Paragraph();
		p.setLineSpacing(leading);
		
		for(int i = 0;i<size;i++){

			if(i >= titolo.size())
				p.add(new Indent("", 169f, SpaceUnit.pt, 8,textFont));
			else
				p.add(new Indent(titolo.get(i), 169f, SpaceUnit.pt, 8,textFont));
			
			// This uses the same row logic as writeTitleAndTextInColumn, but titles are written in
			// the 8 pt text font instead of the 8.5 pt title font.
			if(i >= testo.size())
				p.addText("\n", 8, textFont);
			else if(i == testo.size()-1)
				p.addText(testo.get(i) ,8, textFont);
			else
				p.addText(testo.get(i)+"\n" ,8, textFont);
			
		}
		
		document.add(p);
		
	}
	/**
	 * Scrivo i codici sotto la sezione
	 * @param sezParte1
	 * @param document
	 * @throws IOException
	 */
	public void writeSezioneCodiciWithoutLine(SezioneParte1 sezParte1, Document document) throws IOException {
		// A null section or a null titolo writes nothing at all, not even the separator line.
		if(sezParte1==null || sezParte1.titolo == null) return;
		writeSezioneCodici(sezParte1.titolo,sezParte1.testo, document);
	}
	/**
	 * Scrivo i codici sotto la sezione
	 * @param sezParte1
	 * @param document
	 * @throws IOException
	 */
	public void writeSezioneCodiciWithLine(SezioneParte1 sezParte1, Document document) throws IOException {
		if(sezParte1==null || sezParte1.titolo == null) return;
		writeLineSeparatorContinuous(document);
		writeSezioneCodici(sezParte1.titolo,sezParte1.testo, document);
	}
	/**
	 * Scrivo testo e titolo di una sezione con linea continua da inizio a fine pagine
	 * @param sezParte1
	 * @param document
	 * @throws IOException
	 */
	public void writeTitleAndTextWithLineContinuous(SezioneParte1 sezParte1, Document document) throws IOException {
		if(sezParte1==null || sezParte1.titolo == null) return;
		writeLineSeparatorContinuous(document);
		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}
	
	public void writeTitleAndTextInColumnPrecompilataFisconline(SezioneParte1 sezParte1, Document document) throws Exception {
		if(sezParte1==null || sezParte1.titolo == null) return;
		writeLineOrangeContinuos(document);
		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}
	
	/**
	 * Scrivo testo e titolo di una sezione divisi in colonne
	 * @throws IOException 
	 */
	public void writeTitleAndTextInColumnCUR(SezioneParte1 sezParte1,Document document) throws IOException {
		if(sezParte1==null || sezParte1.titolo == null) return;
		writeLineSeparatorContinuous(document);
		writeTextAndTextInColumn(sezParte1.titolo, sezParte1.testo,document);
	}

	/**
	 * Scrivo la parte centrale della parte secondo textLine
	 * @throws Exception 
	 */
	public void writeTitleCenterAndTextPrecompilataFisconline(SezioneParte2 sezParte2, Document document) throws Exception {
		if(sezParte2==null || sezParte2.titolo == null) return;	
		
		document.add(new VerticalSpacer(10));
		writeLineOrangeContinuosTestata(document);
		document.add(ShapeModel.getShapeSection(sezParte2.titolo));
		document.add(new VerticalSpacer(5));

		Paragraph testo = new Paragraph();          
		testo.setAlignment(Alignment.Left);
		for(int i=0;i<sezParte2.getTesto().size();i++){
			String riga ="";

			// Null or whitespace-only parts are skipped, yet every row still ends with a newline,
			// so the row count always equals getTesto().size().
			if(sezParte2.getTesto().get(i)!=null && !sezParte2.getTesto().get(i).trim().equals("")){
				riga+=sezParte2.getTesto().get(i);
			}
			// When getValore() is present, it must have at least as many entries as getTesto().
			if(sezParte2.getValore()!=null && !sezParte2.getValore().get(i).trim().equals("")){
				riga+=sezParte2.getValore().get(i);
			}
			testo.addText(riga+"\n",8,CommonConstant.textFont);
		}
		document.add(testo);
	}
	
	/**
	 * Scrivo la parte centrale della parte secondo textLine
	 */
	public void writeTitleCenterAndTextWithLineHead(SezioneParte2 sezParte2, Document document) throws IOException {
		if(sezParte2==null || sezParte2.titolo == null) return;
		writeLineSeparator(document);
		// writeLineSeparator leaves a three-column layout active. Switching back to a vertical
		// layout lets the title and text span the full width.
		document.add(new VerticalLayout());
		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Center);
		title.addText(sezParte2.titolo, 8.5f, titleFont);
		title.addText(" \n\n" , 8.5f, titleFont);
		document.add(title);
		Paragraph testo = new Paragraph();          
		testo.setAlignment(Alignment.Left);
		for(int i=0;i<sezParte2.getTesto().size();i++){
			String riga ="";

			if(sezParte2.getTesto().get(i)!=null){
				riga+=sezParte2.getTesto().get(i);
			}
			if(sezParte2.getValore()!=null){
				riga+=sezParte2.getValore().get(i);
			}
			testo.addText(riga+"\n",8,CommonConstant.textFont);
		}
		document.add(testo);
	}
	
	/**
	 * Scrivo la parte centrale della parte secondo textLine
	 */
	public void writeTitleCenterAndTextWithLineContinuous(SezioneParte2 sezParte2, Document document) throws IOException {
		if(sezParte2==null || sezParte2.titolo == null) return;
		writeLineSeparatorContinuousSecondaParte(document);
		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Center);
		title.addText(sezParte2.titolo, 8.5f, titleFont);
		title.addText(" \n\n" , 8.5f, titleFont);
		document.add(title);
		Paragraph testo = new Paragraph();          
		testo.setAlignment(Alignment.Left);
		for(int i=0;i<sezParte2.getTesto().size();i++){
			String riga ="";
			if(sezParte2.getTesto().get(i)!=null){
				riga+=sezParte2.getTesto().get(i);
			}
			if(sezParte2.getValore()!=null){
				riga+=sezParte2.getValore().get(i);
			}
			testo.addText(riga+"\n",8,CommonConstant.textFont);
		}
		document.add(testo);
	}
	
	/**
	 * Scrive i sotto parametri con la linea di separazione in testa
	 * @throws IOException 
	 */
	public void writeTitleAndTextWitLineHead(SezioneParte1 sezParte1, Document document) throws IOException {
		if(sezParte1==null || sezParte1.titolo == null) return;
		writeLineSeparator(document);
		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}

	/**
	 * Scrivo il titolo al centro della pagina e il testo sotto riempendo lo spazio restante,
	 * I valori vengono inseriti subito dopo i testi
	 * @param sezParte1
	 * @throws IOException 
	 */
	public void writeTitleCenterAndText(SezioneParte1 sezParte1, Document document) throws IOException {
		if(sezParte1==null || sezParte1.titolo == null) return;	
		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Center);
		// Only the first title is used, so titolo must be non-empty. getValore() must be at least
		// as long as getTesto().
		title.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
		title.addText(" \n\n" , 8.5f, titleFont);
		document.add(title);
		Paragraph tetx = new Paragraph();
		tetx.setAlignment(Alignment.Left);
		for (int i=0; i< sezParte1.getTesto().size();i ++){
			tetx.addText(sezParte1.getTesto().get(i), 8.5f, titleFont);
			tetx.addText(sezParte1.getValore().get(i), 8, textFont);
			// Line spacing belongs to the whole paragraph, so 1.5 applies to every row.
			tetx.setLineSpacing(1.5f);
			tetx.addText(" \n", 8, textFont);
		}
		document.add(tetx);	
	}

	/**
	 * Scrivo la sezione dei Quadri CT
	 * @param sezParte1
	 * @throws IOException 
	 */
	public void writeSezioneQuadriCT(SezioneParte1 sezParte1, Document document) throws IOException {
		if(sezParte1==null || sezParte1.titolo == null) return;	
		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Left);
		for(int i = 0; i< sezParte1.titolo.size(); i++){
			title.addText(sezParte1.titolo.get(i) +" \n", 8.5f, titleFont);
		}
		title.addText(" \n\n" , 8.5f, titleFont);
		document.add(title);
		Paragraph tetx = new Paragraph();
		tetx.setAlignment(Alignment.Left);
		// The loop is bounded by getValore(), so it must be non-null. When getTesto() is
		// non-empty, it must be at least as long as getValore().
		for(int i = 0; i<sezParte1.getValore().size();i++){
			if(sezParte1.getTesto()!=null && sezParte1.getTesto().size()>0 && sezParte1.getTesto().get(i)!=null){
				tetx.addText(sezParte1.getTesto().get(i),8,textFont);
			}
			if(sezParte1.getValore()!=null && sezParte1.getValore().size()>0 && sezParte1.getValore().get(i)!=null){
				tetx.addText(sezParte1.getValore().get(i), 8, textFont);
			}
			tetx.setLineSpacing(1.5f);
			tetx.addText(" \n", 8, textFont);
		}
		document.add(tetx);
	}
	
	/**
	 * Scrivo il codice ottenuto nella sezione precedente
	 * @throws IOException 
	 */
	public void writeSezioneCodici(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException {
		
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph();
		
		// Only the first two entries are used. Both lists need at least two of them, otherwise get
		// throws IndexOutOfBoundsException.
		p.add(new Indent(titles.get(0), 169f, SpaceUnit.pt, 8.5f,titleFont));
		p.addText(texts.get(0)+"\n" ,8, textFont);
		
		p.add(new Indent(titles.get(1), 169f, SpaceUnit.pt, 8.5f,titleFont));
		p.addText(texts.get(1) , 8, textFont);
		document.add(p);
	}

	public void writeTitleAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document document) throws IOException {
		
		
		// size is the longer of the two lists, so the shorter one is padded. A missing title
		// writes an empty 169 pt indent, and a missing text writes a bare newline.
		int size = titolo.size()>testo.size() ? titolo.size() : testo.size(); 
		
		document.add(new VerticalLayout());
		
		Paragraph p = new Paragraph();
		p.setLineSpacing(leading);
		
		for(int i = 0;i<size;i++){

			// Each row starts with a 169 pt indent holding the title, which lines the values up in
			// a second column.
			if(i >= titolo.size())
				p.add(new Indent("", 169f, SpaceUnit.pt, 8.5f,titleFont));
			else
				p.add(new Indent(titolo.get(i), 169f, SpaceUnit.pt, 8.5f,titleFont));
			
			// The last text entry gets no trailing newline, so with lists of equal length the
			// paragraph does not end in an empty line.
			if(i >= testo.size())
				p.addText("\n", 8, textFont);
			else if(i == testo.size()-1)
				p.addText(testo.get(i) ,8, textFont);
			else
				p.addText(testo.get(i)+"\n" ,8, textFont);
			
		}
		
		document.add(p);
		
	}
	
	/**
	 * Scrivo il titolo al centro della pagina e il testo sotto riempendo lo spazio restante
	 * I valori vengono inseriti subito dopo i testi
	 * @param sezParte1
	 * @throws IOException 
	 */
	public void writeTitleAndText(SezioneParte1 sezParte1, Document document) throws IOException {
		if(sezParte1==null || sezParte1.titolo == null) return;	
		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Center);
		// Only the first title is used, so titolo must be non-empty. getValore() must be at least
		// as long as getTesto().
		title.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
		title.addText(" \n\n" , 8.5f, titleFont);
		document.add(title);
		Paragraph tetx = new Paragraph();
		tetx.setAlignment(Alignment.Left);
		for (int i=0; i< sezParte1.getTesto().size();i ++){
			tetx.addText(sezParte1.getTesto().get(i), 8.5f, titleFont);
			tetx.addText(sezParte1.getValore().get(i), 8, textFont);
			tetx.setLineSpacing(1.5f);
			tetx.addText(" \n", 8, textFont);
		}
		document.add(tetx);	
	}
	
	/**
	 * Scrivo in modalità continua, una parte centrale centrata in bold e con una parte bassa ma quasi nella seconda riga
	 * @param sezParte1
	 * @throws IOException 
	 */
	public void writeTitleAndTextContinuos(SezioneParte1 sezParte1, Document document) throws IOException{
		if(sezParte1==null || sezParte1.titolo == null) return;	
		writeLineSeparatorContinuous(document);
		//Sezione della testata
		Paragraph testata = new Paragraph();
		testata.setAlignment(Alignment.Center);
		testata.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
		testata.addText(" \n" , 8.5f, titleFont);
		document.add(testata);
		//Sezione nei piedi
		Paragraph testo = new Paragraph();
		testo.setAlignment(Alignment.Left);
		
		String testoSezione = "";
		
		for(int i = 0; i<sezParte1.getTesto().size(); i++){
			// All rows are joined into one string and added once, so the whole block shares one
			// font and size. getValore() must be at least as long as getTesto().
			testoSezione+=sezParte1.getTesto().get(i)+sezParte1.getValore().get(i)+" \n";
		}
		
		testo.addText(testoSezione,8,textFont);
		document.add(testo);
	}
	/**
	 * Scrivo le note mancanti nella prima parte
	 * @param document
	 * @throws IOException
	 */
	public void writeNotePrimaParte(ArrayList<String> note, Document document) throws IOException {
		// A null list writes nothing. An empty list still writes the separator line and an empty
		// paragraph.
		if(note!=null) {
			writeLineSeparatorContinuousWithoutSpaceOnHead(document);
			Paragraph rigaFinale = new Paragraph();
			rigaFinale.setAlignment(Alignment.Left);
			for(String riga: note){
				rigaFinale.addText(riga+"\n",8,textFont);
			}
			document.add(rigaFinale);
		}
		return;
	}
	/**
	 * Scrivo le note mancanti nella prima parte
	 * @param document 
	 * @throws Exception 
	 */
	public void writeNotePrimaParteDINFisconline(ArrayList<String> note, Document document) throws Exception {
		// A null list writes nothing. An empty list still writes the orange line, the 10 pt spacer
		// and an empty paragraph.
		if(note!=null) {
			writeLineOrangeContinuos(document);
			document.add(new VerticalSpacer(10));
			Paragraph rigaFinale = new Paragraph();
			rigaFinale.setAlignment(Alignment.Left);
			for(String riga: note){
				rigaFinale.addText(riga+"\n",8,textFont);
			}
			document.add(rigaFinale);
		}
	}
	/**
	 * Scrivo le note mancanti nella seconda parte
	 * @param document
	 * @throws IOException
	 */
	public void writeNoteSecondaParte(SezioneParte2 sezParte2, Document document) throws IOException {
		if(sezParte2==null) return;
		writeLineSeparatorContinuousSecondaParte(document);	
		String testoTot = "";
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);
			// Each row is the testo entry followed by the valore entry and a newline. getValore()
			// needs at least as many entries as getTesto().
			for(int i=0;i<sezParte2.getTesto().size();i++){
				testoTot+=sezParte2.getTesto().get(i);
				testoTot+=sezParte2.getValore().get(i)+"\n";
			}
			rigaFinale.addText(testoTot,8,textFont);
		document.add(rigaFinale);
	}
	/**
	 * Scrivo l'uffico mancante nella seconda parte
	 * @param document
	 * @throws IOException
	 */
	public void writeUfficioSecondaParte(SezioneParte2 sezParte2, Document document) throws IOException {
		if(sezParte2==null) return;	
		String testoTot = "";
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);
		// Unlike writeNoteSecondaParte, no separator line is drawn before the text.
		for(int i=0;i<sezParte2.getTesto().size();i++){
			testoTot+=sezParte2.getTesto().get(i);
			testoTot+=sezParte2.getValore().get(i)+"\n";
		}
		rigaFinale.addText(testoTot,8,textFont);
		document.add(rigaFinale);
	}

	public void writeComunicazionePrecompilateFisconline (SezioneParte2 sez2Note, Document document) {
		// Nothing is written unless both lists are non-empty. sez2Note itself is not null-checked.
		// Only the first entry of each list is used, at 10.5 pt.
		if(!(sez2Note.getTesto() != null && sez2Note.getTesto().size() > 0 && sez2Note.getValore() != null && sez2Note.getValore().size() > 0)){
			return;
		}
		
			Paragraph intest = new Paragraph ();
			String comunicazione = sez2Note.getTesto().get(0)+sez2Note.getValore().get(0);

			StyledText com = new StyledText(comunicazione, 10.5f,titleFont, Color.BLACK);
			intest.add(com);
			
			document.add(intest); 
	}

}
