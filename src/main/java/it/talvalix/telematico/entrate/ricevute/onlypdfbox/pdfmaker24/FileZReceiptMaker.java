/*
 * Builds the PDF for a RicevutaFileZ receipt. The first P record string is parsed both as a
 * RecordP and as a RecordRQ, and RicevutaFileZ turns them into MODELLO and NOTE TECNICHE sections.
 * Both sections are written to a single numbered page.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker24;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder24.RicevutaFileZ;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker.ReceiptMaker;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.FileSectionWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.ModelSectionWriter;

import org.apache.pdfbox.pdmodel.PDDocument;

public class FileZReceiptMaker extends ReceiptMaker {

    @Override
    public byte[] make(PDDocument document) throws Exception {
        boolean isSingleReceipt = document == null;
        doc = ((isSingleReceipt) ? new PDDocument() : document);

        try {
            RicevutaFileZ ricevutaFile = new RicevutaFileZ();
            ricevutaFile.setTipoChiamata(tipoChiamata);

            RecordP recordP = new RecordP(listaRecordP.get(0));
            // Any R/Q record set by the caller is replaced here, before addPage builds the header
            // from it, so the header reflects the P record string.
            recordR_Q = new RecordRQ(listaRecordP.get(0));
            Ricevuta ricevuta = ricevutaFile.get(recordP, recordR_Q);

            SezioneParte1 sezModello = ricevuta.ricevutaParte1.sezioni.get("MODELLO");
            SezioneParte1 sezNote = ricevuta.ricevutaParte1.sezioni.get("NOTE TECNICHE");

            super.addPage();

            ModelSectionWriter sectionModelWriter = new ModelSectionWriter(currentPage);

            // The model block uses the writer's Z variant. The notes section is written even when
            // the model is absent.
            if (sezModello != null) {
                sectionModelWriter.writeForReceiptZ(sezModello);
            }

            FileSectionWriter fileSectionWriter = new FileSectionWriter(currentPage);
            fileSectionWriter.writeTitleAndTextForFileReceipt(sezNote);

            fileSectionWriter.writeContinuosLine();

            currentPage.closeWithNumber();
            // There is only one page, and it is closed before the bytes are produced.
            return getReturn(isSingleReceipt);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

}
