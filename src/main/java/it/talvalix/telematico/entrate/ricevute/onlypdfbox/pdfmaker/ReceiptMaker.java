/*
 * Base class for receipt PDF builders. Callers set the record lists, call type, R/Q record and
 * office through setters, then call make. Passing null to make produces a standalone receipt
 * returned as bytes, while passing a shared document appends pages to it. Subclasses open pages
 * with addPage or addPageWithoutHeader, each of which replaces currentPage, and finish with
 * getReturn.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.HeaderDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;

public abstract class ReceiptMaker {

    protected PDDocument doc;

    protected Page currentPage;

    protected RecordRQ recordR_Q;
    protected String tipoChiamata;
    protected List<String> listaRecordR_Q;
    protected List<String> listaRecordP;

    protected String ufficio;

    public abstract byte[] make(PDDocument document) throws Exception;

    public RecordRQ getRecordR_Q() {
        return recordR_Q;
    }

    public void setRecordR_Q(RecordRQ recordRQ) {
        recordR_Q = recordRQ;
    }

    public String getTipoChiamata() {
        return tipoChiamata;
    }

    public void setTipoChiamata(String tipoChiamata) {
        this.tipoChiamata = tipoChiamata;
    }

    public List<String> getListaRecordR_Q() {
        return listaRecordR_Q;
    }

    public void setListaRecordR_Q(List<String> listaRecordR_Q) {
        this.listaRecordR_Q = listaRecordR_Q;
    }

    public List<String> getListaRecordP() {
        return listaRecordP;
    }

    public void setListaRecordP(List<String> listaRecordP) {
        this.listaRecordP = listaRecordP;
    }

    protected void addPage() throws IOException {
        // The header is built from tipoChiamata and recordR_Q as they are at this moment, so both
        // must be set before a page is added.
        HeaderDecoder headerDecoder = new HeaderDecoder(tipoChiamata, recordR_Q);
        currentPage = new Page(doc, headerDecoder);
    }

    protected void addPageWithoutHeader() throws IOException {
        currentPage = new Page(doc);
    }

    public String getUfficio() {
        return ufficio;
    }

    public void setUfficio(String ufficio) {
        this.ufficio = ufficio;
    }

    /**
     * For a standalone receipt the document is saved to memory and closed, so it can't be written
     * to afterwards. Otherwise null is returned and the shared document is left open for the
     * caller.
     */
    protected byte[] getReturn(boolean isSingleReceipt) throws IOException {
        byte[] ret = null;
        if (isSingleReceipt) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            doc.save(baos);
            doc.close();
            ret = baos.toByteArray();
        }
        return ret;
    }
}
