/*
 * Builds the PDF for a certificazione unica receipt. CURReceipt decodes the first P record
 * together with the R/Q record. firstPart then writes one numbered page, and only when isScarto is
 * true does secondPart write another. Both parts read named sections from the decoded Ricevuta and
 * hand them, in a fixed order, to section writers bound to the current page.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker24;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder24.CURReceipt;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker.ReceiptMaker;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.FirstPartNoteWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.ModelSectionWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.SectionWriter;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

public class CUR_ReceiptMaker extends ReceiptMaker {

    @Override
    public byte[] make(PDDocument document) throws Exception {
        try {
            CURReceipt ricevutaCUR = new CURReceipt();
            ricevutaCUR.setTipoChiamata(tipoChiamata);
            ricevutaCUR.setUfficio(ufficio);

            // Only the first P record is used, so listaRecordP must hold at least one. recordR_Q
            // must also be set beforehand, since it is both decoded here and checked below.
            RecordP recordP = new RecordP(listaRecordP.get(0));
            Ricevuta ricevuta = ricevutaCUR.get(recordP, recordR_Q);

            // Decoding happens before the document is chosen, so a decoding failure adds no pages
            // to a caller-supplied document.
            boolean isSingleReceipt = document == null;

            doc = isSingleReceipt ? new PDDocument() : document;

            // scrittura parte 1
            firstPart(ricevuta);

            // scrittura parte2
            // se esiste una seconda parte
            if (recordR_Q.isScarto()) {
                secondPart(ricevuta);
            }

            return getReturn(isSingleReceipt);
        } catch (Exception e) {
            // The trace is printed, then the same exception is rethrown to the caller.
            e.printStackTrace();
            throw e;
        }
    }

    private void firstPart(Ricevuta ricevuta) throws IOException {
        // Sections are looked up by exact key. A key the decoder did not fill yields null, which
        // is passed to the writers as is.
        SezioneParte1 sezModello = ricevuta.ricevutaParte1.sezioni.get("MODELLO");
        SezioneParte1 sezDatore = ricevuta.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
        SezioneParte1 sezDipend = ricevuta.ricevutaParte1.sezioni.get("DATI DEL SOGGETTO ASSISTENZA");
        SezioneParte1 sezRappr = ricevuta.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
        SezioneParte2 sezDati = ricevuta.ricevutaParte1.sezioniParte2.get("DATI PRINCIPALI");

        super.addPage();

        SectionWriter section = new SectionWriter(currentPage);
        ModelSectionWriter sectionModel = new ModelSectionWriter(currentPage);

        // CASO PARTE 1
        sectionModel.write(sezModello);
        // The writing order sets the page layout: model block, substitute data under a continuous
        // line, the two further data blocks under broken lines, main data, then the final notes.
        section.writeTitleAndTextWithContinuosLine(sezDatore);
        section.writeTitleAndTextWithBrokenLine(sezDipend);
        section.writeTitleAndTextWithBrokenLine(sezRappr);
        section.writeTitleAndText(sezDati);

        FirstPartNoteWriter firstPartNoteWriter = new FirstPartNoteWriter(currentPage);
        firstPartNoteWriter.writeFinalNotes(ricevuta.ricevutaParte1);

        currentPage.closeWithNumber();
    }

    private void secondPart(Ricevuta ricevuta) throws IOException {
        SezioneParte1 sezModelloParte2 = ricevuta.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
        SezioneParte1 sezDatore = ricevuta.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
        SezioneParte2 sez2Irreg = ricevuta.ricevutaParte2.sezioni.get("IRREGOLARITA'");
        SezioneParte2 sez2Segn = ricevuta.ricevutaParte2.sezioni.get("SEGNALAZIONI");
        SezioneParte2 sez2Note = ricevuta.ricevutaParte2.sezioni.get("NOTE TECNICHE");

        // Scrittura Titolo - Testo in un unico oggetto
        SezioneParte1 sezDatiContribuente2 = new SezioneParte1();

        // The title and text lists of DATI SOSTITUTO are shared by reference into a new section.
        // If that section is missing, an empty one is written instead.
        if (sezDatore != null) {
            sezDatiContribuente2.titolo = sezDatore.titolo;
            sezDatiContribuente2.testo = sezDatore.testo;
        }

        super.addPage();

        SectionWriter sectionWriter = new SectionWriter(currentPage);
        ModelSectionWriter sectionModelWriter = new ModelSectionWriter(currentPage);

        // CASO PARTE2
        sectionModelWriter.write(sezModelloParte2);
        sectionWriter.writeTitleAndTextWithContinuosLine(sezDatiContribuente2);
        sectionWriter.writeTitleAndText(sez2Irreg);
        sectionWriter.writeTitleAndText(sez2Segn);
        // A continuous line separates the reports from the technical notes.
        sectionWriter.writeContinuosLine();
        sectionWriter.writeNote(sez2Note);

        currentPage.closeWithNumber();
    }

}
