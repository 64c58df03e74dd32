/*
 * Lays out the sections of a receipt PDF with the pdfbox-layout library, appending rules, headings
 * and label/value rows to a caller-supplied Document. The public write methods take either a
 * SezioneParte1 or a SezioneParte2, whose label list (testo) and value list (valore) are paired by
 * index. They return without output when the section or its title is null, draw a black or orange
 * rule first when their name asks for one, and then either delegate to a shared row writer or
 * build paragraphs themselves. Every element goes into the same Document, so the order in which a
 * caller invokes these methods is the order of the blocks on the page. The separator and row
 * writers switch the document to a vertical or three-column layout, and later methods that set
 * none inherit that layout.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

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
 * Holds no instance state; its only fields are static constants, so one instance can write into
 * any number of documents.
 */
public class Section
{
    public static final PDFont NumPagFont = PDType1Font.COURIER_BOLD;
    public static final float NumPagSize = 10f;
    /**
     * Headings and labels use bold Courier at 8.5 pt, and values use plain Courier at 8 pt.
     */
    public static final PDFont titleFont = PDType1Font.COURIER_BOLD;
    public static final float titleSize = 8.5f;
    public static final PDFont textFont = PDType1Font.COURIER;
    public static final float textSize = 8f;
    /**
     * Line-spacing factor for the column and indent layouts; the label/value lists set 1.5
     * instead.
     */
    private static final float leading=1.3f;
	
   /**
    * Draws two black bars side by side in a three-column layout with 10 points between columns.
    * Each frame wraps an empty paragraph, so only its black background shows, as a thin rule 0.2 +
    * 0.2 points of padding tall. Its width comes from left plus right padding: 10 + 145 = 155
    * points for the first bar and 10 + 322 = 332 points for the second.
    */
   public void writeLineSeparator2017 (Document document) throws IOException{
	   document.add(new ColumnLayout(3,10f));
		//LINEA NERA SOLO SOPRA
	   Paragraph p = new Paragraph();
       Frame frame = new Frame(p);
       frame.setShape(new Rect());
       frame.setPadding(10f, 145f, 0.2f, 0.2f);
       frame.setBackgroundColor(Color.BLACK);
       frame.setMargin(0f,0f, 5f, 5f);
       
       document.add(p,VerticalLayoutHint.LEFT);
       document.add(frame);
       // NEWCOLUMN moves the second bar into the next column, beside the first.
       document.add(ColumnLayout.NEWCOLUMN);
       Paragraph right = new Paragraph();
       right.setAlignment(Alignment.Left);
       right.setLineSpacing(leading);
       // For a page 595 points wide this limit is 595 / 2 + 100 = 397.5 points.
       right.setMaxWidth(document.getPageWidth() / 2.0f + 100f);

       Frame frame2 = new Frame(right);
       frame2.setShape(new Rect());
       frame2.setPadding(10f,322f,0.2f, 0.2f);
       frame2.setBackgroundColor(Color.BLACK);
       frame2.setMargin(0f,0f, 5f, 5f);
      
       document.add(frame2);    
   }
   
   /**
    * Draws the same pair of bars as writeLineSeparator2017, with the same padding and margins, and
    * leaves the three-column layout active for whatever is added next.
    */
   public void writeLineSeparator2018 (Document document) throws IOException{
	   document.add(new ColumnLayout(3,10f));
		//LINEA NERA SOLO SOPRA
	   Paragraph p = new Paragraph();
       Frame frame = new Frame(p);
       frame.setShape(new Rect());
       frame.setPadding(10f, 145f, 0.2f, 0.2f);
       frame.setBackgroundColor(Color.BLACK);
       frame.setMargin(0f,0f, 5f, 5f);
       
       document.add(p,VerticalLayoutHint.LEFT);
       document.add(frame);
       document.add(ColumnLayout.NEWCOLUMN);
       Paragraph right = new Paragraph();
       right.setAlignment(Alignment.Left);
       right.setLineSpacing(leading);
       right.setMaxWidth(document.getPageWidth() / 2.0f + 100f);

       Frame frame2 = new Frame(right);
       frame2.setShape(new Rect());
       frame2.setPadding(10f,322f,0.2f, 0.2f);
       frame2.setBackgroundColor(Color.BLACK);
       frame2.setMargin(0f,0f, 5f, 5f);
      
       document.add(frame2);    
   }
   
   /**
    * Draws one rule 250 + 250 = 500 points wide with 5 points of margin above and below.
    */
   public void writeLineSeparatorContinuous2017 (Document document) throws IOException{
		 // Setting a vertical layout ends any three-column layout left behind by an earlier
		 // separator or column writer.
		 document.add(new VerticalLayout());
		 Frame frame = new Frame(new Paragraph());
  	    frame.setShape(new Rect());
  	    frame.setPadding(250f, 250f, 0.2f,0.2f);
  	    frame.setBackgroundColor(Color.BLACK);
  	    frame.setMargin(0f,0f, 5f, 5f);
  	    document.add(frame);
     }
   
   /**
    * Same 500-point rule as writeLineSeparatorContinuous2017; the second-part title and note
    * writers call it.
    */
   public void writeLineSeparatorContinuousSecondaParte2018 (Document document) throws IOException{
		 document.add(new VerticalLayout());
		 Frame frame = new Frame(new Paragraph());
  	    frame.setShape(new Rect());
  	    frame.setPadding(250f, 250f, 0.2f,0.2f);
  	  	    
  	   frame.setBackgroundColor(Color.BLACK);
  	    frame.setMargin(0f,0f, 5f, 5f);
    	document.add(frame);
     }
   /**
    * Variant with only 1 point of margin below, followed by a 0.1-point spacer, so the content
    * after it sits closer to the rule. The code-section, CUR and continuous-text writers use it,
    * as do the choice writers between rows.
    */
   public void writeLineSeparatorContinuous2018 (Document document) throws IOException{
	   document.add(new VerticalLayout());
	 Frame frame = new Frame(new Paragraph());
	    frame.setShape(new Rect());
	    frame.setPadding(250f, 250f, 0.2f,0.2f);
	    frame.setBackgroundColor(Color.BLACK);
	    frame.setMargin(0f,0f, 5f, 1f);
	    document.add(frame);
	    document.add(new VerticalSpacer(0.1f));
	  

   }
   
   /**
    * Same 500-point rule with 5 points of margin both above and below; the 2018 part-one note
    * writer uses it.
    */
   public void writeLineSeparatorContinuousWithoutSpaceOnHead2018 (Document document) throws IOException{
	   document.add(new VerticalLayout());
	 Frame frame = new Frame(new Paragraph());
	    frame.setShape(new Rect());
	    frame.setPadding(250f, 250f, 0.2f,0.2f);
	    frame.setBackgroundColor(Color.BLACK);
	    frame.setMargin(0f,0f, 5f, 5f);
	    document.add(frame);
  

   }
   
   /**
    * Orange rule from ShapeModel, in the variant that carries space below it; it is placed above a
    * section heading.
    */
   public void writeLineOrangeContinuosTestata (Document document) throws Exception{
	   document.add(new VerticalLayout());
	  	 document.add(ShapeModel.getShapeLineOrangeSpaceOnBottom());
   }
   
   /**
    * Orange rule from ShapeModel, in the variant that carries space above it; it is placed before
    * Fisconline rows and notes.
    */
   public void writeLineOrangeContinuos2018 (Document document) throws Exception{
	   document.add(new VerticalLayout());
	   document.add(ShapeModel.getShapeLineOrangeSpaceOnTop());
   }
	
    /**
     * Joins every title into one newline-separated string and every text into another. It places
     * the titles in the first column, in bold and at most 150 points wide, and the texts in the
     * next column. Example: titles [A, B] and texts [1, 2] give "A\nB\n" on the left and "1\n2\n"
     * on the right. Empty lists give empty strings and blank paragraphs.
     */
    public void writeTitleAndTextInColumn2017(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException {
      document.add(new ColumnLayout(3,10f));
        //SCRIVO TITOLO E TESTO
        String titoloTot="";
        String testoTot="";
  	  
        for(String titolo:titles){
        	titoloTot=titoloTot+titolo+"\n";
        }
        for(String text:texts){ 
        	testoTot=testoTot+text+"\n";
        }
      
     document.add(new ColumnLayout(3,10f));
      Paragraph left = new Paragraph();
      left.setAlignment(Alignment.Left);
      left.setLineSpacing(leading);       
      left.setMaxWidth(150);

      left.addText(titoloTot, titleSize,  titleFont);
      document.add(left,VerticalLayoutHint.LEFT);
      // NEWCOLUMN moves the text paragraph to the next column, beside the titles.
      document.add(ColumnLayout.NEWCOLUMN);
      
      Paragraph right = new Paragraph();
      right.setAlignment(Alignment.Left);
      right.setLineSpacing(leading);
      right.setMaxWidth(document.getPageWidth() / 2.0f + 100f);
  
      right.addText(testoTot, textSize,  textFont);
      document.add(right);
    }
    
    /**
     * Same two-column layout as writeTitleAndTextInColumn2017, but the left column is set in the
     * plain value font and size.
     */
    public void writeTextAndTextInColumn2017(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException {
      document.add(new ColumnLayout(3,10f));
        //SCRIVO TITOLO E TESTO
        String titoloTot="";
        String testoTot="";
  	  
        for(String titolo:titles){
        	titoloTot=titoloTot+titolo+"\n";
        }
        for(String text:texts){ 
        	testoTot=testoTot+text+"\n";
        }
      
     document.add(new ColumnLayout(3,10f));
      Paragraph left = new Paragraph();
      left.setAlignment(Alignment.Left);
      left.setLineSpacing(leading);       
      left.setMaxWidth(150);

      left.addText(titoloTot, textSize,  textFont);
      document.add(left,VerticalLayoutHint.LEFT);
      document.add(ColumnLayout.NEWCOLUMN);
      
      Paragraph right = new Paragraph();
      right.setAlignment(Alignment.Left);
      right.setLineSpacing(leading);
      right.setMaxWidth(document.getPageWidth() / 2.0f + 100f);
  
      right.addText(testoTot, textSize,  textFont);
      document.add(right);
      }
    
    /**
     * Builds one paragraph in vertical layout in which each row is a label set in a 169-point
     * indent followed by its text. It iterates up to the longer of the two lists, so neither list
     * needs to match the other's length.
     */
    public void writeTextAndTextInColumn2018(ArrayList<String> titolo, ArrayList<String> testo, Document document ) throws IOException{
  	   // size is the larger of the two counts; with both lists empty the loop adds nothing, and an
  	   // empty paragraph is still added.
  	   int size = (titolo.size()>testo.size())?titolo.size():testo.size();
  	   document.add(new VerticalLayout());
  	 Paragraph p = new Paragraph();
  	p.setLineSpacing(leading);
  	   for(int i=0;i<size;i++){
  		   	      if(i>=titolo.size()){
  		   	    	// An empty indent keeps the text at the 169-point column once the labels run
  		   	    	// out.
  		   	    	p.add(new Indent("",169.0F,SpaceUnit.pt,textSize,textFont));
  		   	      }else{
  		   	    	p.add(new Indent(titolo.get(i),169.0F,SpaceUnit.pt,textSize,textFont));
  		   	      }
  		  
  		   	   if(i>=testo.size()){
		    			   // When texts run out, a bare newline closes the row.
		    			   p.addText("\n",textSize,textFont);
		    		   }else{
		    			  // Only the entry at the last text index omits its newline. Example: 3
		    			  // labels and 2 texts add label0 + text0 + "\n", then label1 + text1,
		    			  // then label2 + "\n".
		    			  if(i==(testo.size()-1)){
		    				  p.addText(testo.get(i),textSize,textFont);
		    			  }else{
		    				  p.addText(testo.get(i )+"\n",textSize,textFont);
		    			  }
		    		   }  		    		    
  	   }
  	   document.add(p);
     }
    
   /**
    * Writes the two-row code block with no rule above it.
    */
   public void writeSezioneCodiciWithoutLine2018(SezioneParte1 sezParte1, Document document) throws IOException{
	   if (sezParte1==null || sezParte1.titolo==null){
			  return;
		  }
	   writeSezioneCodici2018(sezParte1.titolo,sezParte1.testo, document);
   }
   
   /**
    * Adds the tight rule first, then the two-row code block.
    */
   public void writeSezioneCodiciWithLine2018(SezioneParte1 sezParte1, Document document) throws IOException{
	   if (sezParte1==null || sezParte1.titolo==null){
			  return;
		  }
	   writeLineSeparatorContinuous2018(document);
	   writeSezioneCodici2018(sezParte1.titolo,sezParte1.testo, document);
   }
   /**
    * Adds the tight rule, then the bold-label indent rows from writeTitleAndTextInColumn2018.
    */
   public void writeTitleAndTextWithLineContinuous2018(SezioneParte1 sezParte1, Document document) throws IOException{
	   if (sezParte1==null || sezParte1.titolo==null){
			  return;
		  }
	   writeLineSeparatorContinuous2018(document);
		writeTitleAndTextInColumn2018(sezParte1.titolo, sezParte1.testo, document);
  }
   
   /**
    * Adds the orange rule instead of the black one, then the same bold-label indent rows. It
    * declares Exception because writeLineOrangeContinuos2018 does.
    */
   public void writeTitleAndTextInColumnPrecompilataFisconline2018(SezioneParte1 sezParte1, Document document) throws Exception{
	   if (sezParte1==null || sezParte1.titolo==null){
			  return;
		  }
	   writeLineOrangeContinuos2018(document);
		writeTitleAndTextInColumn2018(sezParte1.titolo, sezParte1.testo, document);
}
   
   /**
    * Adds the full-width rule, then labels and texts in side-by-side columns, both in the plain
    * value font.
    */
   public void writeTitleAndTextInColumnCUR2017(SezioneParte1 sezParte1, Document document) throws IOException{
	   if (sezParte1==null || sezParte1.titolo==null){
			  return;
		  }
	   writeLineSeparatorContinuous2017(document);		
		writeTextAndTextInColumn2017(sezParte1.titolo, sezParte1.testo, document);
 }
   
   /**
    * Adds the tight rule, then plain-font label rows at the 169-point indent.
    */
   public void writeTitleAndTextInColumnCUR2018(SezioneParte1 sezParte1, Document document) throws IOException{
	   if (sezParte1==null || sezParte1.titolo==null){
			  return;
		  }
	   
	   writeLineSeparatorContinuous2018(document);		
		writeTextAndTextInColumn2018(sezParte1.titolo, sezParte1.testo, document);
 }
   
   /**
    * Writes a heading block: 10 points of space, an orange rule with space below, the title drawn
    * by ShapeModel.getShapeSection, and 5 points of space, then one line per label. Each line
    * joins the label and the value and drops either part when it is blank. A null label is dropped
    * as well. When the value list exists, it needs an entry at every label index, and no such
    * entry may be null, because the entry is trimmed before it is tested.
    */
   public void writeTitleCenterAndTextPrecompilataFisconline2018(SezioneParte2 sezParte2, Document document) throws Exception{
	   if (sezParte2==null || sezParte2.titolo==null){
			  return;
		  }
	   //SEPARATORE
	   document.add(new VerticalSpacer(10f));
	   writeLineOrangeContinuosTestata(document);
	   document.add(ShapeModel.getShapeSection(sezParte2.titolo));
	   document.add(new VerticalSpacer(5f));
	   Paragraph testo = new Paragraph();
	   testo.setAlignment(Alignment.Left);
	   String riga="";
	   for(int i=0; i<sezParte2.getTesto().size();i++){
		   riga="";
		   // Example: label "Codice: " with value "  " gives "Codice: "; label "" with value "X"
		   // gives "X".
		   if(sezParte2.getTesto().get(i)!=null && !sezParte2.getTesto().get(i).trim().equals("")){
			   riga=riga+sezParte2.getTesto().get(i);
		   }
		   if(sezParte2.getValore()!=null && !sezParte2.getValore().get(i).trim().equals("")){
			   riga=riga+sezParte2.getValore().get(i);
		   }

		  
                    // Every entry, even one with both parts blank, still adds a line break, so
                    // blank rows keep their height.
                    testo.addText(riga+"\n", textSize,  CommonConstant.textFont);
       }
       document.add(testo);
 }
   
   /**
    * Writes a full-width rule and a centred bold title followed by a blank line, then one
    * left-aligned line per label. The value is appended whenever the value list exists, so a null
    * value entry appears as the text "null" through string concatenation.
    */
   public void writeTitleCenterAndText2017(SezioneParte2 sezParte2, Document document) throws IOException{
	   if (sezParte2==null || sezParte2.titolo==null){
			  return;
		  }
	   //SEPARATORE
	  writeLineSeparatorContinuous2017(document);
	    
	  Paragraph title = new Paragraph();
      title.setAlignment(Alignment.Center);
      title.addText(sezParte2.titolo, titleSize,  titleFont);
      // The space and the two newlines end the title line and leave one empty line before the
      // body.
      title.addText(" \n\n", titleSize, titleFont);
      
      document.add(title);
	   
	   	   Paragraph testo = new Paragraph();
		   testo.setAlignment(Alignment.Left);
	
		   String riga="";
		   for(int i=0; i<sezParte2.getTesto().size();i++){
			   riga="";
			   if(sezParte2.getTesto().get(i)!=null){
				   riga=riga+sezParte2.getTesto().get(i);
			   }
			   if(sezParte2.getValore()!=null){
				   riga=riga+sezParte2.getValore().get(i);
			   }

			  
                    testo.addText(riga+"\n", textSize,  CommonConstant.textFont);
		   }
		   document.add(testo);	   
	   // A 5-point spacer closes the block; the 2018 variants of this writer do not add one.
	   document.add(new VerticalSpacer(5f));
 }
   
   /**
    * Writes the pair of short rules in three-column layout, then switches back to vertical layout
    * so the centred title and the body span the page rather than one column.
    */
   public void writeTitleCenterAndTextWithLineHead2018(SezioneParte2 sezParte2, Document document) throws IOException{
	   if (sezParte2==null || sezParte2.titolo==null){
			  return;
		  }
	   //SEPARATORE
	  writeLineSeparator2018(document);
	  document.add(new VerticalLayout());
	    
	  Paragraph title = new Paragraph();
      title.setAlignment(Alignment.Center);
      title.addText(sezParte2.titolo, titleSize,  titleFont);
      title.addText(" \n\n", titleSize, titleFont);
      
      document.add(title);
	   
	   	   Paragraph testo = new Paragraph();
		   testo.setAlignment(Alignment.Left);
	
		   String riga="";
		   for(int i=0; i<sezParte2.getTesto().size();i++){
			   riga="";
			   if(sezParte2.getTesto().get(i)!=null){
				   riga=riga+sezParte2.getTesto().get(i);
			   }
			   if(sezParte2.getValore()!=null){
				   riga=riga+sezParte2.getValore().get(i);
			   }

			  
                    testo.addText(riga+"\n", textSize,  CommonConstant.textFont);
		   }
		   document.add(testo);	
		   
 }
   
   /**
    * Adds the full-width rule, then the same centred title and label/value lines as
    * writeTitleCenterAndText2017, without the closing spacer.
    */
   public void writeTitleCenterAndTextWithLineContinuous2018(SezioneParte2 sezParte2, Document document) throws IOException{
	   if (sezParte2==null || sezParte2.titolo==null){
			  return;
		  }
	   //SEPARATORE
	  writeLineSeparatorContinuousSecondaParte2018(document);
	 
	  
	    
	  Paragraph title = new Paragraph();
      title.setAlignment(Alignment.Center);
      title.addText(sezParte2.titolo, titleSize,  titleFont);
      title.addText(" \n\n", titleSize, titleFont);
      
      document.add(title);
	   
	   	   Paragraph testo = new Paragraph();
		   testo.setAlignment(Alignment.Left);
	
		   String riga="";
		   for(int i=0; i<sezParte2.getTesto().size();i++){
			   riga="";
			   if(sezParte2.getTesto().get(i)!=null){
				   riga=riga+sezParte2.getTesto().get(i);
			   }
			   if(sezParte2.getValore()!=null){
				   riga=riga+sezParte2.getValore().get(i);
			   }

			  
                    testo.addText(riga+"\n", textSize,  CommonConstant.textFont);
		   }
		   document.add(testo);	 
 }
   
   /**
    * Writes a centred title from the first title entry, then rows with a bold label and a plain
    * value. It breaks the page after a row whose value starts with "Li," whenever another row
    * follows. At a break, the rows collected so far are flushed, Utilita.addNewPageRicevuteTesto
    * receives the supply code, call type and model text, and a fresh paragraph that starts with
    * two blank lines collects the remaining rows. The value list needs a non-null entry at every
    * label index, since startsWith is called on each entry.
    */
   public void writeTitleAndTextRicevuteTesto(SezioneParte1 sezParte1, Document document, String siglaFornitura, String testoModello, String tipoChiamata) throws Exception{
	   if (sezParte1==null || sezParte1.titolo==null){
		   return;
	   }
	    Paragraph title = new Paragraph();
        title.setAlignment(Alignment.Center);
        title.addText(sezParte1.titolo.get(0), titleSize,  titleFont);
        title.addText(" \n\n", titleSize, titleFont);
        document.add(title);
        
        Paragraph tetx = new Paragraph();
        tetx.setAlignment(Alignment.Left);
  	  
        for(int i=0; i<sezParte1.getTesto().size(); i++){
      	  // the "Li," line closes the page when more rows follow
      	  if(sezParte1.getValore().get(i).startsWith("Li,") && sezParte1.getTesto().size() > i+1){
      		  tetx.addText(sezParte1.getTesto().get(i), titleSize,  titleFont);
      		  tetx.addText(sezParte1.getValore().get(i), textSize,  textFont);
     		   // Line spacing is set on every pass, which also covers the fresh paragraph made
     		   // after a page break.
     		   tetx.setLineSpacing(1.5f);
             tetx.addText(" \n",textSize,  textFont);
             // Flushed paragraphs are left-aligned with a 50-point left margin and no right, top
             // or bottom margin.
             document.add(tetx, new VerticalLayoutHint(Alignment.Left,50f,0f,0f,0f));
             Utilita.addNewPageRicevuteTesto(document, siglaFornitura, tipoChiamata, testoModello);
             tetx = new Paragraph();
             tetx.setAlignment(Alignment.Left);
             tetx.addText(" \n\n", titleSize, titleFont);
      	  }else{
      		
      		  tetx.addText(sezParte1.getTesto().get(i), titleSize,  titleFont);
      		  tetx.addText(sezParte1.getValore().get(i), textSize,  textFont);
     		   tetx.setLineSpacing(1.5f);
             tetx.addText(" \n",textSize,  textFont);
      	  }
        }
       
        // The final paragraph gets 50 points of margin on both the left and the right.
        document.add(tetx, new VerticalLayoutHint(Alignment.Left,50f,50f,0f,0f));      

   }
   /**
    * Writes label/value rows only and prints no title, although a null title list still suppresses
    * the whole section. Labels are bold and values plain, with 1.5 line spacing. Labels and values
    * are paired by index, so the value list needs at least as many entries as the label list.
    */
   public void writeDIN(SezioneParte1 sezParte1, Document document) throws IOException{
	   if (sezParte1==null || sezParte1.titolo==null){
			  return;
		  }
	  
	 
	   Paragraph tetx = new Paragraph();
       tetx.setAlignment(Alignment.Left);
       tetx.setLineSpacing(1.5f);
       
       
       for(int i=0; i<sezParte1.getTesto().size(); i++){

    	   tetx.addText(sezParte1.getTesto().get(i), titleSize,  titleFont);
     	  tetx.addText(sezParte1.getValore().get(i), textSize,  textFont);
     	 tetx.addText(" \n",textSize,  textFont);
       }
      
       document.add(tetx);
   }
   /**
    * Writes a centred title from the first entry, then bold-label/plain-value rows. Only
    * titolo.get(0) is printed, so the title list must not be empty.
    */
   public void writeTitleCenterAndTextGeneric(SezioneParte1 sezParte1, Document document) throws IOException{
	   if (sezParte1==null || sezParte1.titolo==null){
			  return;
		  }
	   
	   
	     
	    Paragraph title = new Paragraph();
        title.setAlignment(Alignment.Center);
        title.addText(sezParte1.titolo.get(0), titleSize,  titleFont);
        title.addText(" \n\n", titleSize, titleFont);
        document.add(title);
       
        Paragraph tetx = new Paragraph();
        tetx.setAlignment(Alignment.Left);
        
      
        
        for(int i=0; i<sezParte1.getTesto().size(); i++){

      	  tetx.addText(sezParte1.getTesto().get(i), titleSize,  titleFont);
      	  tetx.addText(sezParte1.getValore().get(i), textSize,  textFont);
     		   tetx.setLineSpacing(1.5f);
             tetx.addText(" \n",textSize,  textFont);
        }
       
        document.add(tetx);
     }

    /**
     * Adds the full-width rule, followed by the three-column title/text layout.
     */
    public void writeTitleAndTextInColumnWitLineContinuousHead2017(SezioneParte1 sezParte1, Document document) throws IOException{
      if (sezParte1==null || sezParte1.titolo==null){
	  return;
      }
      writeLineSeparatorContinuous2017(document);
      writeTitleAndTextInColumn2017(sezParte1.titolo, sezParte1.testo, document);
    }
    
    /**
     * Adds the pair of short rules, then the bold-label indent rows; the row writer replaces the
     * three-column layout left by the rules with a vertical one.
     */
    public void writeTitleAndTextWitLineHead2018(SezioneParte1 sezParte1, Document document) throws IOException{
  	  if (sezParte1==null || sezParte1.titolo==null){
  		  return;
  	  }
  	  writeLineSeparator2018(document);
  	  writeTitleAndTextInColumn2018(sezParte1.titolo, sezParte1.testo, document);
    }
    
    
    
    /**
     * Adds the pair of short rules, followed by the three-column title/text layout.
     */
    public void writeTitleAndTextInColumnWitLineHead2017(SezioneParte1 sezParte1, Document document) throws IOException{
  	  if (sezParte1==null || sezParte1.titolo==null){
  		  return;
  	  }
  	  writeLineSeparator2017(document);
  	  writeTitleAndTextInColumn2017(sezParte1.titolo, sezParte1.testo, document);
    }
    
    /**
     * Produces the same output as writeTitleCenterAndTextGeneric: a centred first title, then
     * bold-label/plain-value rows.
     */
    public void writeTitleCenterAndText2018(SezioneParte1 sezParte1, Document document) throws IOException{
  	  if (sezParte1==null || sezParte1.titolo==null){
  		  return;
  	  }
  	  
	  //SCRIVO TITOLO E VALORE
    Paragraph title = new Paragraph();
      title.setAlignment(Alignment.Center);
      title.addText(sezParte1.titolo.get(0), titleSize,  titleFont);
      title.addText(" \n\n", titleSize, titleFont);
      document.add(title);
     
      Paragraph tetx = new Paragraph();
      tetx.setAlignment(Alignment.Left);
      
      for(int i=0; i<sezParte1.getTesto().size(); i++){

    	  tetx.addText(sezParte1.getTesto().get(i), titleSize,  titleFont);
    	  tetx.addText(sezParte1.getValore().get(i), textSize,  textFont);
   		   tetx.setLineSpacing(1.5f);
           tetx.addText(" \n",textSize,  textFont);
      }
     
      document.add(tetx);
   }
    
    /**
     * Builds a centred title from every title entry run together with no separator, then one row
     * per label. A null label or value is left out of its row, but the row still ends with a line
     * break. The loop bound reads the label list, so that list must be non-null; the value list,
     * when non-null, needs an entry at each label index.
     */
    public void writeTitleCenterAndTextWithoutLine2017(SezioneParte1 sezParte1, Document document) throws IOException{
  	  if (sezParte1==null || sezParte1.titolo==null){
  		  return;
  	  }
  	  
	  //SCRIVO TITOLO E VALORE
    Paragraph title = new Paragraph();
      title.setAlignment(Alignment.Center);
      for(int i=0; i<sezParte1.titolo.size(); i++){
    	  title.addText(sezParte1.titolo.get(i), titleSize,  titleFont);
      }
      title.addText(" \n\n", titleSize, titleFont);
      document.add(title);
     
      Paragraph tetx = new Paragraph();
      tetx.setAlignment(Alignment.Left);
      
      for(int i=0; i<sezParte1.getTesto().size(); i++){
    	  if(sezParte1.getTesto()!=null && sezParte1.getTesto().size()>0 && sezParte1.getTesto().get(i)!=null){
    		  tetx.addText(sezParte1.getTesto().get(i), titleSize,  titleFont);
    	  }
    	  if(sezParte1.getValore()!=null && sezParte1.getValore().size()>0 && sezParte1.getValore().get(i)!=null){
    		  tetx.addText(sezParte1.getValore().get(i), textSize,  textFont);
    	  }
   		   tetx.setLineSpacing(1.5f);
           tetx.addText(" \n",textSize,  textFont);
      }
     
      document.add(tetx);
   }
    
    /**
     * Writes a left-aligned title block with each title entry on its own line, followed by two
     * blank lines, and then one row per value. In each row the label and the value both use the
     * plain value font, and either is skipped when null.
     */
    public void writeSezioneQuadriCT2017(SezioneParte1 sezParte1, Document document) throws IOException{
  	  if (sezParte1==null || sezParte1.titolo==null){
  		  return;
  	  }
  	  
    Paragraph title = new Paragraph();
      title.setAlignment(Alignment.Left);
      for(int i=0; i<sezParte1.titolo.size(); i++){
    	  title.addText(sezParte1.titolo.get(i)+" \n", titleSize,  titleFont);
      }
      title.addText(" \n\n", titleSize, titleFont);
      document.add(title);
     
      Paragraph tetx = new Paragraph();
      tetx.setAlignment(Alignment.Left);
      
      // The loop bound is the value list, so that list must be non-null, and the label list, when
      // non-null, needs an entry at each value index.
      for(int i=0; i<sezParte1.getValore().size(); i++){
    	  if(sezParte1.getTesto()!=null && sezParte1.getTesto().size()>0 && sezParte1.getTesto().get(i)!=null){
    		  tetx.addText(sezParte1.getTesto().get(i), textSize,  textFont);
    	  }
    	  if(sezParte1.getValore()!=null && sezParte1.getValore().size()>0 && sezParte1.getValore().get(i)!=null){
    		  tetx.addText(sezParte1.getValore().get(i), textSize,  textFont);
    	  }
   		   tetx.setLineSpacing(1.5f);
           tetx.addText(" \n",textSize,  textFont);
      }
     
      document.add(tetx);
   }
    
    /**
     * Produces the same output as writeSezioneQuadriCT2017.
     */
    public void writeSezioneQuadriCT2018(SezioneParte1 sezParte1, Document document) throws IOException{
  	  if (sezParte1==null || sezParte1.titolo==null){
  		  return;
  	  }
  	  
    Paragraph title = new Paragraph();
      title.setAlignment(Alignment.Left);
      for(int i=0; i<sezParte1.titolo.size(); i++){
    	  title.addText(sezParte1.titolo.get(i)+" \n", titleSize,  titleFont);
      }
      title.addText(" \n\n", titleSize, titleFont);
      document.add(title);
     
      Paragraph tetx = new Paragraph();
      tetx.setAlignment(Alignment.Left);
      
      for(int i=0; i<sezParte1.getValore().size(); i++){
    	  if(sezParte1.getTesto()!=null && sezParte1.getTesto().size()>0 && sezParte1.getTesto().get(i)!=null){
    		  tetx.addText(sezParte1.getTesto().get(i), textSize,  textFont);
    	  }
    	  if(sezParte1.getValore()!=null && sezParte1.getValore().size()>0 && sezParte1.getValore().get(i)!=null){
    		  tetx.addText(sezParte1.getValore().get(i), textSize,  textFont);
    	  }
   		   tetx.setLineSpacing(1.5f);
           tetx.addText(" \n",textSize,  textFont);
      }
     
      document.add(tetx);
   }
    
    /**
     * Writes two fixed rows in vertical layout: the first two titles in bold at the 169-point
     * indent, each followed by the matching text. Later entries are ignored, and both lists need
     * at least two entries. Only the first text ends with a newline.
     */
    public void writeSezioneCodici2018(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException{
   	 document.add(new VerticalLayout());
   	
   	 Paragraph p = new Paragraph();
	    	   p.add(new Indent(titles.get(0),169.0F,SpaceUnit.pt,titleSize,titleFont));
	    	   p.addText(texts.get(0)+"\n", textSize,  textFont);
	    	
	    	   p.add(new Indent(titles.get(1),169.0F,SpaceUnit.pt,titleSize,titleFont));
	    	   p.addText(texts.get(1), textSize,  textFont);
	    	  
   		   
   	 document.add(p);
    }
    
    /**
     * Uses the same row builder as writeTextAndTextInColumn2018, but labels and the empty
     * placeholder indents use the bold title font and size.
     */
    public void writeTitleAndTextInColumn2018(ArrayList<String> titolo, ArrayList<String> testo, Document document) throws IOException{
   	   int size = (titolo.size()>testo.size())?titolo.size():testo.size();
   	   document.add(new VerticalLayout());
   	 Paragraph p = new Paragraph();
   	p.setLineSpacing(leading);
   	   for(int i=0;i<size;i++){
   		   	      if(i>=titolo.size()){
   		   	    	p.add(new Indent("",169.0F,SpaceUnit.pt,titleSize,titleFont));
   		   	      }else{
   		   	    	p.add(new Indent(titolo.get(i),169.0F,SpaceUnit.pt,titleSize,titleFont));
   		   	      }
   		  
   		   	   if(i>=testo.size()){
 		    			   p.addText("\n",textSize,textFont);
 		    		   }else{
 		    			  if(i==(testo.size()-1)){
 		    				  p.addText(testo.get(i),textSize,textFont);
 		    			  }else{
 		    				  p.addText(testo.get(i )+"\n",textSize,textFont);
 		    			  }
 		    		   }
    	   }
    	   document.add(p);
     }
    
    
    /**
     * Produces the same output as writeTitleCenterAndTextGeneric.
     */
    public void writeTitleAndText18(SezioneParte1 sezParte1, Document document) throws IOException{
  	  if (sezParte1==null || sezParte1.titolo==null){
  		  return;
  	  }
  	  
  	  
	  //SCRIVO TITOLO E VALORE
    Paragraph title = new Paragraph();
      title.setAlignment(Alignment.Center);
      title.addText(sezParte1.titolo.get(0), titleSize,  titleFont);
      title.addText(" \n\n", titleSize, titleFont);
      document.add(title);
     
      Paragraph tetx = new Paragraph();
      tetx.setAlignment(Alignment.Left);
      
    
      
      for(int i=0; i<sezParte1.getTesto().size(); i++){

    	  tetx.addText(sezParte1.getTesto().get(i), titleSize,  titleFont);
    	  tetx.addText(sezParte1.getValore().get(i), textSize,  textFont);
   		   tetx.setLineSpacing(1.5f);
           tetx.addText(" \n",textSize,  textFont);
      }
     
      document.add(tetx);
   }
    
    
    /**
     * Writes a full-width rule and a centred first title followed by a single line break. It then
     * concatenates every row as label + value + " \n" into one string and adds it as a single
     * plain-font paragraph, so labels are not bold here. A null label or value appears as "null"
     * through string concatenation.
     */
    public void writeTitleAndTextContinuos2017(SezioneParte1 sezParte1, Document document) throws IOException{
      if (sezParte1==null || sezParte1.titolo==null){
	  return;
      }
      //SEPARATORE
      writeLineSeparatorContinuous2017(document);
      
      //SCRIVO TITOLO E TESTO
      Paragraph testata = new Paragraph();
      testata.setAlignment(Alignment.Center);
      testata.addText(sezParte1.titolo.get(0), titleSize,  titleFont);
      testata.addText(" \n", titleSize,  titleFont);
      document.add(testata);
      
      Paragraph testo = new Paragraph();
      testo.setAlignment(Alignment.Left);
      String testoSezione="";
      for(int i=0;i<sezParte1.getTesto().size();i++){
	  testoSezione=testoSezione+sezParte1.getTesto().get(i)+sezParte1.getValore().get(i)+" \n";
      }
      testo.addText(testoSezione, textSize,  textFont);
      document.add(testo);
  }
    
    
    /**
     * Same as writeTitleAndTextContinuos2017, but with the tight rule above the title.
     */
    public void writeTitleAndTextContinuos2018(SezioneParte1 sezParte1, Document document) throws IOException{
  	  if (sezParte1==null || sezParte1.titolo==null){
  		  return;
  	  }
  	  
  	  writeLineSeparatorContinuous2018(document);
        //SCRIVO TITOLO E TESTO
        Paragraph testata = new Paragraph();
        testata.setAlignment(Alignment.Center);
        testata.addText(sezParte1.titolo.get(0), titleSize,  titleFont);
        testata.addText(" \n", titleSize,  titleFont);
        document.add(testata);
        
        Paragraph testo = new Paragraph();
        testo.setAlignment(Alignment.Left);
        String testoSezione="";
        for(int i=0;i<sezParte1.getTesto().size();i++){
      	  testoSezione=testoSezione+sezParte1.getTesto().get(i)+sezParte1.getValore().get(i)+" \n";
        }
        testo.addText(testoSezione, textSize,  textFont);
        document.add(testo);
  }
    
      
    /**
     * Writes nothing, not even the rule, when the note list is null; otherwise it writes a
     * full-width rule and one plain-font line per note. An empty list still draws the rule and
     * adds an empty paragraph.
     */
    public void writeNotePrimaParte2017(ArrayList<String> note, Document document) throws IOException{

  	  if (note!=null){
  		 writeLineSeparatorContinuous2017(document);
  		  Paragraph rigaFinale = new Paragraph();
  		  rigaFinale.setAlignment(Alignment.Left);
  		  for(String riga:note){
             rigaFinale.addText(riga +"\n" , textSize, textFont);
  		  }
           document.add(rigaFinale);
  	  }
    }
    
    /**
     * Same as writeNotePrimaParte2017, but with the rule that keeps 5 points of margin both above
     * and below.
     */
    public void writeNotePrimaParte2018(ArrayList<String> note, Document document) throws IOException{

    	  if (note!=null){
    		  writeLineSeparatorContinuousWithoutSpaceOnHead2018(document);
    		  Paragraph rigaFinale = new Paragraph();
    		  rigaFinale.setAlignment(Alignment.Left);
    		  for(String riga:note){
               rigaFinale.addText(riga +"\n" , textSize, textFont);
    		  }
             document.add(rigaFinale);
    	  }
      }
    /**
     * Writes an orange rule with space above, a further 10-point spacer, then one line per note;
     * nothing is written for a null list.
     */
    public void writeNotePrimaParteDINFisconline2018(ArrayList<String> note, Document document) throws Exception{
   	  if (note!=null){
   		writeLineOrangeContinuos2018(document);
   		  document.add(new VerticalSpacer(10f));
   		  
   		  
   		  
   		  Paragraph rigaFinale = new Paragraph();
   		  rigaFinale.setAlignment(Alignment.Left);
   		  for(String riga:note){
            rigaFinale.addText(riga +"\n" , textSize, textFont);
   		  }
           document.add(rigaFinale);
   	  }
     }
    
    
    
    /**
     * Checks only the section for null, not its title. It writes a rule, then each label and value
     * as separate runs, with the newline carried by the value, so the value list needs an entry at
     * every label index.
     */
    public void writeNoteSecondaParte2017(SezioneParte2 sezParte2, Document document) throws IOException{
    	if (sezParte2==null){
    		return;
    	}
    	//SEPARATORE
    	  writeLineSeparatorContinuous2017(document);
    
    
    Paragraph rigaFinale = new Paragraph();
    rigaFinale.setAlignment(Alignment.Left);
    for(int i=0; i<sezParte2.getTesto().size();i++){
    	rigaFinale.addText(sezParte2.getTesto().get(i), textSize, textFont);
    	rigaFinale.addText(sezParte2.getValore().get(i)+"\n", textSize, textFont);
    }
    
    document.add(rigaFinale);

 }
    
    
    
    /**
     * Builds the whole body as one string of label + value + newline per row and adds it with a
     * single addText call after the second-part rule.
     */
    public void writeNoteSecondaParte2018(SezioneParte2 sezParte2, Document document) throws IOException{
      	if (sezParte2==null){
      		return;
      	}
      	//SEPARATORE
      	writeLineSeparatorContinuousSecondaParte2018(document);
      	 String testoTot="";
      Paragraph rigaFinale = new Paragraph();
      rigaFinale.setAlignment(Alignment.Left);
      for(int i=0; i<sezParte2.getTesto().size();i++){
    	  testoTot=testoTot+sezParte2.getTesto().get(i);
    	      	  testoTot=testoTot+sezParte2.getValore().get(i)+"\n";
    	      	 
          }
      
     
      rigaFinale.addText( testoTot,textSize, textFont);
      
      
      document.add(rigaFinale);

   }
    
    /**
     * Writes the same body as writeNoteSecondaParte2018, with no rule above it.
     */
    public void writeUfficioSecondaParte2018(SezioneParte2 sezParte2, Document document) throws IOException{
      	if (sezParte2==null){
      		return;
      	}
      
      	String testoTot="";
      Paragraph rigaFinale = new Paragraph();
      rigaFinale.setAlignment(Alignment.Left);
      for(int i=0; i<sezParte2.getTesto().size();i++){
    	  testoTot=testoTot+sezParte2.getTesto().get(i);
    	      	  testoTot=testoTot+sezParte2.getValore().get(i)+"\n";
    	      	 
          }
      
      rigaFinale.addText( testoTot,textSize, textFont);
      
      
      document.add(rigaFinale);

   }
    
   /**
    * Writes the section title in plain text and 25 points of space, then handles each row whose
    * label is not blank. Such a row gets a bold title paragraph for the label, then a text
    * paragraph with the label line and the value, then a tight rule unless it is the last index.
    * Label entries are trimmed before any null test, so they must not be null, and a blank label
    * skips the row even when it has a value.
    */
   public void writeSceltePrecompilateEFisconline(SezioneParte2 sezScelte, Document document) throws IOException {
	 if (sezScelte==null || sezScelte.titolo==null){
		 return;
      }
	 
	  Paragraph titolo = new Paragraph();
      titolo.addText(sezScelte.titolo, textSize, CommonConstant.textFont);
      document.add(titolo);
	 
	 document.add(new VerticalSpacer(25f));
	   
	   String riga="";
	   for(int i=0; i<sezScelte.getTesto().size();i++){
		   riga="";
		   if(sezScelte.getTesto()!=null && !sezScelte.getTesto().get(i).trim().equals("")){
			   if(sezScelte.getTesto().get(i)!=null && !sezScelte.getTesto().get(i).trim().equals("")){
				   riga=riga+sezScelte.getTesto().get(i);
				   // Labels containing DICHIARANTE get no title paragraph and no newline, so label
				   // and value share one text line. Example: label "DICHIARANTE " with value "X"
				   // gives the single line "DICHIARANTE X"; label "Scelta" with value "Y" gives
				   // the title "Scelta" and the text "Scelta\nY\n".
				   if(!sezScelte.getTesto().get(i).trim().contains("DICHIARANTE")){
					   riga=riga+"\n";
					   writeTitleDocument(riga, document);  
				   }
				   
			   }
			   if(sezScelte.getValore().get(i)!=null && !sezScelte.getValore().get(i).trim().equals("")){
				   riga=riga+sezScelte.getValore().get(i);
				   riga=riga+"\n";
				   writeTextDocument(riga, document);
				   
				   // The rule is left out only at the last index, so if the last row has a blank
				   // value, the rule drawn after the previous valued row is still the last one on
				   // the page.
				   if(i!=sezScelte.getTesto().size()-1){
					   writeLineSeparatorContinuous2018(document);
				   }
				   
				   
			   }    
		   }
		  
		 
	   }
	   
	   
    }
   
   /**
    * Handles rows the same way as writeSceltePrecompilateEFisconline, but writes no section title
    * and no 25-point spacer, even though the title must still be non-null.
    */
   public void writeScelteParte1(SezioneParte2 sezScelte, Document document) throws IOException {
 		 if (sezScelte==null || sezScelte.titolo==null){
 			 return;
	     }
	   String riga="";
	   for(int i=0; i<sezScelte.getTesto().size();i++){
		   riga="";
		   if(sezScelte.getTesto()!=null && !sezScelte.getTesto().get(i).trim().equals("")){
			   if(sezScelte.getTesto().get(i)!=null && !sezScelte.getTesto().get(i).trim().equals("")){
				   riga=riga+sezScelte.getTesto().get(i);
				   if(!sezScelte.getTesto().get(i).trim().contains("DICHIARANTE")){
					   riga=riga+"\n";
					   writeTitleDocument(riga, document);  
				   }
				   
			   }
			   if(sezScelte.getValore().get(i)!=null && !sezScelte.getValore().get(i).trim().equals("")){
				   riga=riga+sezScelte.getValore().get(i);
				   riga=riga+"\n";
				   writeTextDocument(riga, document);
				   
				   if(i!=sezScelte.getTesto().size()-1){
					   writeLineSeparatorContinuous2018(document);
				   }
			   }    
		   }
	   }
   }
   
   /**
    * Adds one prepared line as a plain-font paragraph; a null line is ignored.
    */
   private void writeTextDocument(String riga, Document document) throws IOException {
	   if(riga==null){
		   return;
	   }
	   Paragraph testo = new Paragraph();
               testo.addText(riga, textSize,  CommonConstant.textFont);
               document.add(testo);
	   
   }
   
   /**
    * Adds one prepared line as a bold paragraph, followed by a 5-point spacer before whatever
    * comes next; a null line is ignored.
    */
   private void writeTitleDocument(String riga, Document document) throws IOException {
	   if(riga==null){
		   return;
	   }
	   Paragraph testo = new Paragraph();
               testo.addText(riga, titleSize,  CommonConstant.titleFont);
               document.add(testo);
               document.add(new VerticalSpacer(5f));
	   
   }
   
   /**
    * Joins only the first label and value into one 10.5-point bold black run. Nothing is written
    * when either list is null or empty, and the section argument is not checked for null.
    */
   public void writeComunicazionePrecompilateFisconline2018(SezioneParte2 sez2Note, Document document) {
	   if(sez2Note.getTesto()!=null && sez2Note.getTesto().size()>0 && sez2Note.getValore()!=null && sez2Note.getValore().size()>0){
		   
		   Paragraph intest = new Paragraph();
		   String comunicazione=sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
		   StyledText com = new StyledText( comunicazione, 10.5F, titleFont, Color.BLACK);
		   intest.add(com);
		   document.add(intest);
	        
	   }
	  
	   
   }
   
}
