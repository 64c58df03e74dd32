/*
 * Holds the records and string lists that a receipt subclass renders, and prepares each new page
 * of doc for writing. addPage appends the page, opens a content stream and runs Image.draws on it.
 * It then begins a text block with leading 12.5 and the cursor at (25, 750), and returns the
 * stream still inside that block. The caller owns the returned stream and must end the text block
 * and close it.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import it.talvalix.telematico.entrate.ricevute.Image;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

public abstract class ReceiptOnlyPdfbox {
    
    /**
     * Line spacing applied by addPage, so each newLine on the returned stream moves down 12.5.
     */
    public static final double leading = 12.5;
    public static final double leadingDecode = 12;

    /**
     * Start of the text cursor in PDF user space, measured from the lower-left corner: 25 from the
     * left edge and 750 up.
     */
    public static final float initialX = 25;
    public static final float initialY = 750;

    /**
     * Target document for addPage. This class never assigns it, so it must be non-null before
     * addPage runs.
     */
    protected PDDocument            doc;

    protected RecordP        recordP;

    protected RecordRQ      recordR_Q;

    protected String tipoChiamata;
    
    protected List<String> listaRecordR_Q;
    protected List<String> listaRecordP;
    protected String ufficio;


    public abstract byte[] make(PDDocument doc) throws Exception;

    /**
     * @return the recordR_Q
     */
    public RecordRQ getRecordR_Q() {
        return recordR_Q;
    }

    public abstract void generateFile(String filename) throws Exception;

    public abstract byte[] getByteArray() throws Exception;

    /**
     * @param recordR_Q the recordR_Q to set
     */
    public void setRecordR_Q(RecordRQ recordR_Q) {
        this.recordR_Q = recordR_Q;
    }

    /**
     * @return the recordP
     */
    public RecordP getRecordP() {
        return recordP;
    }

    /**
     * @param recordP the recordP to set
     */
    public void setRecordP(RecordP recordP) {
        this.recordP = recordP;
    }

    /**
     * @return the tipoChiamata
     */
    public String getTipoChiamata() {
        return tipoChiamata;
    }

    /**
     * @param tipoChiamata the tipoChiamata to set
     */
    public void setTipoChiamata(String tipoChiamata) {
        this.tipoChiamata = tipoChiamata;
    }

    /**
     * @return the listaRecordR_Q
     */
    public List<String> getListaRecordR_Q() {
        return listaRecordR_Q;
    }

    /**
     * @param listaRecordR_Q the listaRecordR_Q to set
     */
    public void setListaRecordR_Q(List<String> listaRecordR_Q) {
        this.listaRecordR_Q = listaRecordR_Q;
    }

    /**
     * @return the listaRecordP
     */
    public List<String> getListaRecordP() {
        return listaRecordP;
    }

    /**
     * @param listaRecordP the listaRecordP to set
     */
    public void setListaRecordP(List<String> listaRecordP) {
        this.listaRecordP = listaRecordP;
    }


    
    public PDPageContentStream addPage(PDPage page) throws IOException {

        doc.addPage(page);
        
        PDPageContentStream contentStream = new  PDPageContentStream(doc,  page  );
        Image img = new Image();

        // Image.draws runs before beginText, so whatever it paints lies outside the text object
        // that follows.
        img.draws(doc, contentStream);
        
        contentStream.beginText();
        contentStream.setLeading(leading);
        contentStream.newLineAtOffset(initialX, initialY);
        
        return contentStream;

        
    }

    /**
     * @return the ufficio
     */
    public String getUfficio() {
        return ufficio;
    }

    /**
     * @param ufficio the ufficio to set
     */
    public void setUfficio(String ufficio) {
        this.ufficio = ufficio;
    }

}
