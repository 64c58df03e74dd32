/*
 * Renders sections of a receipt PDF into a layout Document by adding paragraphs, indented label
 * columns and thin separator bars. The public write methods take SezioneParte1 or SezioneParte2
 * holders, or plain string lists. Most of them first draw a separator and then add one or two
 * paragraphs. Separators are empty paragraphs wrapped in black rectangular frames, so only the
 * frame padding decides the bar's size. Each separator or column writer adds a new VerticalLayout
 * before its content, which returns the document to single-column flow after the three-column
 * layout that writeLineSeparator switches to.
 */
package it.talvalix.telematico.entrate.ricevute.pdf24;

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

public class SectionAnnuale extends Section {

    /**
     * Line spacing factor applied to the paragraphs of the label/text column writers.
     */
    private static final float leading=1.3f;

    /**
     * Draws a split head separator: a 145pt-right-padded bar in the first column, then a
     * 322pt-right-padded bar after NEWCOLUMN. It leaves the document in the three-column layout,
     * so callers that write afterwards must add a VerticalLayout.
     */
    public void writeLineSeparator(Document document) throws IOException {

        int sizeCol=3;
        float widhCol=10f;
        ColumnLayout columnLayout= new ColumnLayout(sizeCol, widhCol);
        document.add(columnLayout);

        Paragraph pRight = new Paragraph();
        Frame firstFrame= new Frame(pRight);
        firstFrame.setShape(new Rect());
        // Padding is left, right, top, bottom: the horizontal values set the bar's length and the
        // 0.2pt top and bottom give its thickness.
        firstFrame.setPadding(10, 145, .2f, .2f);
        firstFrame.setBackgroundColor(Color.black);
        firstFrame.setMargin(0, 0, 5, 5);

        document.add(pRight, VerticalLayoutHint.LEFT);
        document.add(firstFrame);

        document.add(ColumnLayout.NEWCOLUMN);

        Paragraph pLeft = new Paragraph();
        pLeft.setAlignment(Alignment.Left);
        pLeft.setLineSpacing(leading);
        pLeft.setMaxWidth(document.getPageWidth()/2 +100);

        Frame secondFrame = new Frame(pLeft);
        secondFrame.setShape(new Rect());
        secondFrame.setPadding(10, 322, .2f, .2f);
        secondFrame.setBackgroundColor(Color.black);
        secondFrame.setMargin(0, 0, 5, 5);

        document.add(secondFrame);

    }


    /**
     * Full-width bar: 250pt of padding on each side and a 5pt bottom margin. It adds the same
     * elements as writeLineSeparatorContinuousWithoutSpaceOnHead.
     */
    public void writeLineSeparatorContinuousSecondaParte(Document document) throws IOException {

        VerticalLayout vl= new VerticalLayout();
        document.add(vl);
        Paragraph parLeft= new Paragraph();
        Frame firstFrame= new Frame(parLeft);
        firstFrame.setShape(new Rect());
        firstFrame.setPadding(250, 250, .2f, .2f);
        firstFrame.setBackgroundColor(Color.black);
        firstFrame.setMargin(0, 0, 5, 5);

        document.add(firstFrame);

    }


    /**
     * Same full-width bar, but with only a 1pt bottom margin followed by a 0.1pt spacer, so the
     * content below sits closer to the line.
     */
    public void writeLineSeparatorContinuous(Document document) throws IOException {

        VerticalLayout vl= new VerticalLayout();
        document.add(vl);
        Paragraph parLeft= new Paragraph();
        Frame firstFrame= new Frame(parLeft);
        firstFrame.setShape(new Rect());
        firstFrame.setPadding(250, 250, .2f, .2f);
        firstFrame.setBackgroundColor(Color.black);
        firstFrame.setMargin(0, 0, 5, 1);
        document.add(firstFrame);

        document.add(new VerticalSpacer(.1f));

    }

    public void writeLineSeparatorContinuousWithoutSpaceOnHead(Document document) throws IOException {

        VerticalLayout vl= new VerticalLayout();
        document.add(vl);
        Paragraph parLeft= new Paragraph();
        Frame firstFrame= new Frame(parLeft);
        firstFrame.setShape(new Rect());
        firstFrame.setPadding(250, 250, .2f, .2f);
        firstFrame.setBackgroundColor(Color.black);
        firstFrame.setMargin(0, 0, 5, 5);
        document.add(firstFrame);

    }

    /**
     * Switches to vertical flow and adds the orange line shape supplied by ShapeModel. This is the
     * only separator here declared to throw Exception.
     */
    public void writeLineOrangeContinuos(Document document) throws Exception {

        VerticalLayout vl= new VerticalLayout();
        document.add(vl);
        document.add(ShapeModel.getShapeLineOrangeSpaceOnTop());

    }

    /**
     * Lays out labels in a fixed 169pt indent column with texts beside them, padding the shorter
     * list with empty cells. With two titles and three texts: rows 0 and 1 end with a newline, and
     * row 2 has an empty indent, the last text and no trailing newline. Labels use the 8pt text
     * font, which is the only difference from writeTitleAndTextInColumn.
     */
    public void writeTextAndTextInColumn(ArrayList<String> titolo,ArrayList<String> testo,Document document) throws IOException {

        int size= titolo.size()> testo.size() ? titolo.size() : testo.size();
        VerticalLayout vl= new VerticalLayout();
        document.add(vl);
        Paragraph p=new Paragraph();
        p.setLineSpacing(leading);

        for(int f=0;f<size;f++){
            if(f>=titolo.size())
                p.add(new Indent("",169, SpaceUnit.pt, 8f, textFont));
            else
                p.add(new Indent(titolo.get(f),169, SpaceUnit.pt, 8f, textFont));
            // The last text gets no newline, so the paragraph does not end with a blank line.
            if(f>=testo.size())
                p.addText("\n",8f,textFont);
            else
            if(f== testo.size()-1)
                p.addText(testo.get(f),8f,textFont);
            else
                p.addText(testo.get(f)+"\n",8f,textFont);
        }

        document.add(p);
    }

    /**
     * Does nothing for a null section or a null title list. Otherwise the lists must have at least
     * two entries each, as writeSezioneCodici requires.
     */
    public void writeSezioneCodiciWithoutLine(SezioneParte1 sez1, Document document) throws IOException {

        if(sez1==null|| sez1.titolo==null)
            return;

        writeSezioneCodici(sez1.titolo,sez1.testo,document);


    }

    /**
     * The separator is drawn only after the null checks pass, so an absent section leaves no stray
     * line.
     */
    public void writeSezioneCodiciWithLine(SezioneParte1 sez1, Document document) throws IOException {

        if(sez1==null|| sez1.titolo==null)
            return;

        writeLineSeparatorContinuous(document);

        writeSezioneCodici(sez1.titolo,sez1.testo,document);


    }

    public void writeTitleAndTextWithLineContinuous(SezioneParte1 sez1, Document document) throws IOException {

        if(sez1==null|| sez1.titolo==null)
            return;

        writeLineSeparatorContinuous(document);

        writeTitleAndTextInColumn(sez1.titolo,sez1.testo,document);


    }


    /**
     * Same flow as writeTitleAndTextWithLineContinuous, but with the orange ShapeModel line as the
     * separator.
     */
    public void writeTitleAndTextInColumnPrecompilataFisconline(SezioneParte1 sez1, Document document) throws Exception {

        if(sez1==null|| sez1.titolo==null)
            return;

        writeLineOrangeContinuos(document);

        writeTitleAndTextInColumn(sez1.titolo,sez1.testo,document);


    }


    /**
     * Uses the text-font label variant for the column, not the bold title font.
     */
    public void writeTitleAndTextInColumnCUR(SezioneParte1 sez1, Document document) throws IOException {

        if(sez1==null|| sez1.titolo==null)
            return;

        writeLineSeparatorContinuous(document);

        writeTextAndTextInColumn(sez1.titolo,sez1.testo,document);


    }

    /**
     * Adds a 10pt gap, then the head line, then the section title shape, then a 5pt gap, then one
     * line per testo entry.
     */
    public void writeTitleCenterAndTextPrecompilataFisconline(SezioneParte2 sez2Note, Document document) throws Exception {

        if(sez2Note==null|| sez2Note.titolo==null)
            return;

        document.add(new VerticalSpacer(10));
        writeLineOrangeContinuosTestata(document);

        document.add(ShapeModel.getShapeSection(sez2Note.titolo));

        document.add(new VerticalSpacer(5));


        Paragraph p = new Paragraph();
        p.setAlignment(Alignment.Left);
        for(int f=0;f< sez2Note.getTesto().size();f++) {
            String testo="";
            // A null or blank label adds nothing, but the row still produces its newline.
            if(sez2Note.getTesto().get(f)!=null && !sez2Note.getTesto().get(f).trim().equals("")) {
                testo += sez2Note.getTesto().get(f);
            }
            // valore must not be shorter than testo when it is present, because it is read at the
            // same index.
            if(sez2Note.getValore()!=null && !sez2Note.getValore().get(f).trim().equals("")) {
                testo += sez2Note.getValore().get(f);
            }
            p.addText(testo + "\n", 8f, CommonConstant.textFont);
        }
        document.add(p);

    }


    /**
     * Head separator followed by a centred title and one row per testo entry. The VerticalLayout
     * restores single-column flow after the three-column separator.
     */
    public void writeTitleCenterAndTextWithLineHead(SezioneParte2 sez2Note, Document document) throws IOException {

        if(sez2Note==null|| sez2Note.titolo==null)
            return;

        writeLineSeparator(document);

        VerticalLayout vl= new VerticalLayout();
        document.add(vl);
        Paragraph par= new Paragraph();
        par.setAlignment(Alignment.Center);
        par.addText(sez2Note.titolo, 8.5f, titleFont);
        // The two newlines leave a blank line between the centred title and the rows.
        par.addText(" \n\n", 8.5f, titleFont);

        document.add(par);

        Paragraph p2 = new Paragraph();
        p2.setAlignment(Alignment.Left);
        for(int f=0;f< sez2Note.getTesto().size();f++) {
            String testo="";
            if(sez2Note.getTesto().get(f)!=null)
                testo += sez2Note.getTesto().get(f);
            if(sez2Note.getValore()!=null)

                testo +=sez2Note.getValore().get(f);
            p2.addText(testo + "\n", 8f, CommonConstant.textFont);
        }
        document.add(p2);

    }


    /**
     * Same output as writeTitleCenterAndTextWithLineHead, but under a full-width bar; the bar
     * method has already set vertical flow.
     */
    public void writeTitleCenterAndTextWithLineContinuous(SezioneParte2 sez2Note, Document document) throws IOException {

        if(sez2Note==null|| sez2Note.titolo==null)
            return;

        writeLineSeparatorContinuousSecondaParte(document);

        Paragraph par= new Paragraph();
        par.setAlignment(Alignment.Center);
        par.addText(sez2Note.titolo, 8.5f, titleFont);
        par.addText(" \n\n", 8.5f, titleFont);

        document.add(par);

        Paragraph p2 = new Paragraph();
        p2.setAlignment(Alignment.Left);
        for(int f=0;f< sez2Note.getTesto().size();f++) {
            String testo="";
            if(sez2Note.getTesto().get(f)!=null)
                testo += sez2Note.getTesto().get(f);
            if(sez2Note.getValore()!=null)
                testo +=sez2Note.getValore().get(f);
            p2.addText(testo + "\n", 8f, CommonConstant.textFont);
        }
        document.add(p2);
    }


    public void writeTitleAndTextWitLineHead(SezioneParte1 sez1, Document document) throws IOException {

        if(sez1==null|| sez1.titolo==null)
            return;

        writeLineSeparator(document);

        writeTitleAndTextInColumn(sez1.titolo,sez1.testo,document);

    }


    /**
     * Only the first title entry is centred. Each row puts the bold 8.5pt testo label before the
     * 8pt valore, so valore needs at least as many entries as testo. Its output is identical to
     * writeTitleAndText.
     */
    public void writeTitleCenterAndText(SezioneParte1 sez1, Document document) throws IOException {

        if(sez1==null|| sez1.titolo==null)
            return;

        Paragraph par= new Paragraph();
        par.setAlignment(Alignment.Center);
        par.addText(sez1.titolo.get(0), 8.5f, titleFont);
        par.addText(" \n\n", 8.5f, titleFont);

        document.add(par);

        Paragraph p2 = new Paragraph();
        p2.setAlignment(Alignment.Left);
        for(int f=0;f< sez1.getTesto().size();f++) {
            p2.addText(sez1.getTesto().get(f), 8.5f, titleFont);
            p2.addText(sez1.getValore().get(f), 8f, textFont);
            // Set on every pass with the same value, so the paragraph ends up with 1.5 spacing.
            p2.setLineSpacing(1.5f);
            p2.addText(" \n", 8f, textFont);
        }
        document.add(p2);
    }

    /**
     * Stacks every title on its own left-aligned line, then writes one row per valore entry.
     */
    public void writeSezioneQuadriCT(SezioneParte1 sez1, Document document) throws IOException {

        if(sez1==null|| sez1.titolo==null)
            return;

        Paragraph par= new Paragraph();
        par.setAlignment(Alignment.Left);
        for(int f=0;f< sez1.titolo.size();f++)
            par.addText(sez1.titolo.get(f)+" \n", 8.5f, titleFont);
        par.addText(" \n\n", 8.5f, titleFont);

        document.add(par);

        Paragraph p2 = new Paragraph();
        p2.setAlignment(Alignment.Left);
        // The loop runs over valore, so testo must have at least as many entries whenever it is
        // non-empty.
        for(int f=0;f< sez1.getValore().size();f++) {
            // A null entry in either list is skipped, but the row's line break is still added.
            if(sez1.getTesto() != null && sez1.getTesto().size()>0 && sez1.getTesto().get(f)!=null )
                p2.addText(sez1.getTesto().get(f), 8f, textFont);
            if(sez1.getValore() != null && sez1.getValore().size()>0 && sez1.getValore().get(f)!=null )
                p2.addText(sez1.getValore().get(f), 8f, textFont);
            p2.setLineSpacing(1.5f);
            p2.addText(" \n", 8f, textFont);
        }
        document.add(p2);
    }

    /**
     * Writes exactly two label/value rows in the 169pt indent column. Both lists need at least two
     * elements, and any further entries are ignored.
     */
    public void writeSezioneCodici(ArrayList<String> titolo, ArrayList<String> contenuto, Document document) throws IOException {

        VerticalLayout vl= new VerticalLayout();
        document.add(vl);

        Paragraph p1=new Paragraph();
        p1.add(new Indent(titolo.get(0),169, SpaceUnit.pt, 8.5f, titleFont));
        // Only the first row ends with a newline, so nothing extra trails the second value.
        p1.addText(contenuto.get(0) +"\n",8f,textFont);

        p1.add(new Indent(titolo.get(1),169, SpaceUnit.pt, 8.5f, titleFont));
        p1.addText(contenuto.get(1),8f,textFont);

        document.add(p1);


    }

    /**
     * Same padding rules as writeTextAndTextInColumn, but labels use the 8.5pt title font. With
     * three titles and one text, row 0 ends without a newline and the later empty-text rows each
     * add one.
     */
    public void writeTitleAndTextInColumn(ArrayList<String> titolo,ArrayList<String> testo,Document document) throws IOException {

        int size= titolo.size()> testo.size() ? titolo.size() : testo.size();
        VerticalLayout vl= new VerticalLayout();
        document.add(vl);


        Paragraph p=new Paragraph();
        p.setLineSpacing(leading);

        for(int f=0;f<size;f++){
            if(f>=titolo.size())
                p.add(new Indent("",169, SpaceUnit.pt, 8.5f,titleFont ));
            else
                p.add(new Indent(titolo.get(f),169, SpaceUnit.pt, 8.5f, titleFont));
            if(f>=testo.size())
                p.addText("\n",8f,textFont);
            else if(f== testo.size()-1)
                p.addText(testo.get(f),8f,textFont);
            else
                p.addText(testo.get(f)+"\n",8f,textFont);
        }

        document.add(p);
    }

    /**
     * Centres the first title, then writes bold labels followed by values on separate lines.
     */
    public void writeTitleAndText(SezioneParte1 sez1, Document document) throws IOException {

        if(sez1==null|| sez1.titolo==null)
            return;

        Paragraph par= new Paragraph();
        par.setAlignment(Alignment.Center);
        par.addText(sez1.titolo.get(0), 8.5f, titleFont);
        par.addText(" \n\n", 8.5f, titleFont);

        document.add(par);

        Paragraph p2 = new Paragraph();
        p2.setAlignment(Alignment.Left);
        for(int f=0;f< sez1.getTesto().size();f++) {
            p2.addText(sez1.getTesto().get(f), 8.5f, titleFont);
            p2.addText(sez1.getValore().get(f), 8f, textFont);
            p2.setLineSpacing(1.5f);
            p2.addText(" \n", 8f, textFont);
        }
        document.add(p2);
    }


    /**
     * Joins every label, value and line break into one string, so the rows go in as a single text
     * run in the 8pt text font. Only the first title is used, and it is followed by a single
     * newline rather than a blank line.
     */
    public void writeTitleAndTextContinuos(SezioneParte1 sez1, Document document) throws IOException {

        if(sez1==null|| sez1.titolo==null)
            return;

        writeLineSeparatorContinuous(document);

        Paragraph p=new Paragraph();
        p.setAlignment(Alignment.Center);
        p.addText(sez1.titolo.get(0), 8.5f, titleFont);
        p.addText(" \n", 8.5f, titleFont);
        document.add(p);

        Paragraph p2 = new Paragraph();
        p2.setAlignment(Alignment.Left);
        String testo="";
        for(int f=0;f< sez1.getTesto().size();f++) {
            testo += sez1.getTesto().get(f);
            testo += sez1.getValore().get(f);
            testo += " \n";
        }

        p2.addText(testo, 8f, textFont);

        document.add(p2);

    }


    /**
     * Does nothing for a null list. An empty list still draws the bar and adds an empty paragraph.
     */
    public void writeNotePrimaParte(ArrayList<String> note, Document document) throws IOException {

        if (note==null)
            return;


        writeLineSeparatorContinuousWithoutSpaceOnHead(document);

        Paragraph p = new Paragraph();
        p.setAlignment(Alignment.Left);

        for(String riga:note){
            p.addText(riga + "\n",8f,textFont);
        }

        document.add(p);
    }

    /**
     * Variant with the orange line and a 10pt gap before the note lines.
     */
    public void writeNotePrimaParteDINFisconline(ArrayList<String> note, Document document) throws Exception {

        if (note==null)
            return;


        writeLineOrangeContinuos(document);

        document.add(new VerticalSpacer(10));

        Paragraph p = new Paragraph();
        p.setAlignment(Alignment.Left);

        for(String riga:note){
            p.addText(riga + "\n",8f,textFont);
        }

        document.add(p);
    }

    /**
     * Only a null holder is rejected. testo must be non-null, and valore must have at least as
     * many entries as testo.
     */
    public void writeNoteSecondaParte(SezioneParte2 note, Document document) throws IOException {

        if (note==null )
            return;


        writeLineSeparatorContinuousSecondaParte(document);

        String testoTot="";
        Paragraph p = new Paragraph();
        p.setAlignment(Alignment.Left);
        for(int s=0; s<note.getTesto().size();s++){
            testoTot+= note.getTesto().get(s);
            // Each row ends after its value, so label and value share one line.
            testoTot+= note.getValore().get(s)+"\n";
        }
        p.addText(testoTot,8f,textFont);

        document.add(p);
    }

    /**
     * Same text building as writeNoteSecondaParte, but no separator is drawn.
     */
    public void writeUfficioSecondaParte(SezioneParte2 note, Document document) throws IOException {

        if (note==null )
            return;

        String testoTot="";
        Paragraph p = new Paragraph();
        p.setAlignment(Alignment.Left);
        for(int s=0; s<note.getTesto().size();s++){
            testoTot+= note.getTesto().get(s);
            testoTot+= note.getValore().get(s)+"\n";
        }
        p.addText(testoTot,8f,textFont);

        document.add(p);

    }


    /**
     * Writes only the first testo+valore pair as one 10.5pt black title-font line. Nothing is
     * added when either list is null or empty. sez2Note itself is dereferenced without a null
     * check.
     */
    public void writeComunicazionePrecompilateFisconline(SezioneParte2 sez2Note, Document document){

        if(sez2Note.getTesto() != null && sez2Note.getTesto().size()>0 && sez2Note.getValore() != null && sez2Note.getValore().size()>0) {

            Paragraph intest = new Paragraph();
            String comunicazione=sez2Note.getTesto().get(0)+sez2Note.getValore().get(0);

            StyledText com= new StyledText(comunicazione, 10.5f, Section.titleFont, Color.BLACK);
            intest.add(com);

            document.add(intest);
        }

    }


}
