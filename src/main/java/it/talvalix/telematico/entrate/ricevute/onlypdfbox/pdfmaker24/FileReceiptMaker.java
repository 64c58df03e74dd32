/*
 * Builds the PDF for a file-level receipt from the first P record and the whole list of R/Q
 * records, which RicevutaFile decodes into named sections. The technical notes are first split so
 * that each embedded line break becomes its own row. The writers then output the model block, the
 * notes, the two reconciliation codes when both exist, and any list of rejected documents. That
 * list spills over onto extra pages without a header.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker24;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.decodifica24.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica24.RicevutaFile;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker.ReceiptMaker;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.FileSectionWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.ModelSectionWriter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;

public class FileReceiptMaker extends ReceiptMaker {

    @Override
    public byte[] make(PDDocument document) throws Exception {
        // se il documento arriva null e' la singola ricevuta
        boolean isSingleReceipt = (document == null);
        doc = ((isSingleReceipt) ? new PDDocument() : document);

        try {
            // Stampa i dati del modello
            RicevutaFile ricevutaFile = new RicevutaFile();
            ricevutaFile.setTipoChiamata(tipoChiamata);

            RecordP recordP = new RecordP(listaRecordP.get(0));
            Ricevuta ricevuta = ricevutaFile.get(recordP, listaRecordR_Q);

            SezioneParte1 sezModello = ricevuta.ricevutaParte1.sezioni.get("MODELLO");
            SezioneParte1 noteTecniche = ricevuta.ricevutaParte1.sezioni.get("NOTE TECNICHE");
            SezioneParte1 sezElencoDocScartati = ricevuta.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:");
            SezioneParte1 sezRicRisc = ricevuta.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
            SezioneParte1 sezDichRisc = ricevuta.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");

            // This must run before writing, and NOTE TECNICHE must be present, because the method
            // reads it without a null check.
            trattamentoNoteTecniche(noteTecniche);

            super.addPage();

            ModelSectionWriter sectionModel = new ModelSectionWriter(currentPage);

            if (sezModello != null) {
                sectionModel.write(sezModello);
            }

            FileSectionWriter fileSectionWriter = new FileSectionWriter(currentPage);
            fileSectionWriter.writeTitleAndTextForFileReceipt(noteTecniche);

            fileSectionWriter.writeContinuosLine();

            // Codici di riscontro
            if (sezRicRisc != null && sezDichRisc != null) {
                fileSectionWriter.writeSezioneCodici(sezDichRisc);
                fileSectionWriter.writeContinuosLine();

                fileSectionWriter.writeSezioneCodici(sezRicRisc);
                fileSectionWriter.writeContinuosLine();
            }

            // Documenti scartati
            if (sezElencoDocScartati != null) {
                listOfRejectedDocumentsSection(fileSectionWriter, sezElencoDocScartati);
            } else {
                // When there are rejected documents, the helper closes every page it writes, so
                // the first page is closed here only in the other case.
                currentPage.closeWithNumber();
            }

            return getReturn(isSingleReceipt);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    private void trattamentoNoteTecniche(SezioneParte1 note) {
        // Each entry is split on newlines and replaced in place by its pieces, each with an empty
        // value. Example: testo [a, "b\nc", d] with valore [1, 2, 3] becomes [a, b, c, d] with [1,
        // "", "", 3]; the original value is dropped. The loop then visits the inserted pieces,
        // which hold no newline. A trailing newline alone causes no split, because split drops
        // trailing empty strings.
        for (int i = 0; i < note.getTesto().size(); i++) {
            String[] out = (note.getTesto().get(i)).split("\\n");
            if (out.length > 1) {

                note.getTesto().remove(i);
                note.getValore().remove(i);

                for (int j = i; j < out.length + i; j++) {
                    note.getTesto().add(j, out[j - i]);
                    note.getValore().add(j, "");
                }

            }
        }
    }

    private void listOfRejectedDocumentsSection(FileSectionWriter fileSectionWriter, SezioneParte1 sezElencoDocScartati) throws IOException {
        // Limits passed to getSectionListValuesBased: 18 for the group on the first page, which
        // already carries the header and title, and 27 for each later page. At least one group
        // must come back, because group 0 is read unconditionally.
        int maxLineNumberOnFirstPage = 18;
        int maxLineNumberOnPage = 27;

        fileSectionWriter.writeTitleAtCenter(sezElencoDocScartati);
        ArrayList<SezioneParte1> sectionsList = sezElencoDocScartati.getSectionListValuesBased(maxLineNumberOnFirstPage, maxLineNumberOnPage);
        fileSectionWriter.writeOnlyValues(sectionsList.get(0));
        currentPage.closeWithNumber();

        for (int i = 1; i < sectionsList.size(); i++) {
            super.addPageWithoutHeader();
            fileSectionWriter = new FileSectionWriter(currentPage);
            fileSectionWriter.writeOnlyValues(sectionsList.get(i));
            // Only the last continuation page ends with a closing line. With a single group, the
            // list ends on the first page with no closing line.
            if (i == (sectionsList.size() - 1)) {
                fileSectionWriter.writeContinuosLine();
            }
            currentPage.closeWithNumber();
        }
    }
}
