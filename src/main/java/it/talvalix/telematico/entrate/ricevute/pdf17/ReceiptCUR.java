/*
 * Builds the PDF receipt for a CUR submission from the inherited records recordP and recordR_Q.
 * The receipt is either a standalone document or is added to a caller's document. make decodes the
 * records through RicevutaCUR into sections keyed by title. It then writes the header, the model
 * block and the first-part sections in sequence. A second page with irregularities, signals and
 * technical notes follows only when the record is flagged "Q". Every write goes to docPar when one
 * is given, otherwise to the inherited doc created here, and only the latter is rendered to bytes.
 */
package it.talvalix.telematico.entrate.ricevute.pdf17;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SectionModel;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica17.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica17.RicevutaCUR;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptCUR extends Receipt {

    public ReceiptCUR(){
        super();
    }
    /**
     * With a null document, make creates its own doc and returns the rendered PDF bytes instead of
     * null.
     */
    @Override
    public byte[] getByteArray() throws Exception {

        return make(null);

    }

    /**
     * Returns null when docPar is supplied, since the content then sits in the caller's document
     * and the caller renders it; with null it returns the finished PDF.
     */
    @Override
    public byte[] make(Document docPar) throws Exception {

        try {

            // A fresh document is stored in the inherited doc field so the render step at the end
            // can reach it; a caller's document instead receives a new page before this receipt is
            // written.
            if (docPar == null) {
                doc = Utilita.addPage();
            } else {
                Utilita.addNewPage(docPar);
            }

            // Testata
            Testata testata = new Testata(recordR_Q);

            // Sezioni
            RicevutaCUR ricevutaCUR = new RicevutaCUR();
            // The call type is set before get is called, so the decoder has it when it builds the
            // sections.
            ricevutaCUR.setTipoChiamata(tipoChiamata);

            // Parte 1
            Ricevuta r = ricevutaCUR.get(recordP, recordR_Q);
            // Sections are looked up by fixed title keys; a key absent from the map yields null,
            // and here only the model section is null-checked before writing.
            SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
            SezioneParte1 sezDatore = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
            SezioneParte1 sezDipend = r.ricevutaParte1.sezioni.get("DATI DEL SOGGETTO ASSISTENZA");
            SezioneParte1 sezRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
            SezioneParte2 sezDati = r.ricevutaParte1.sezioniParte2.get("DATI PRINCIPALI");

            Header header = new Header();
            // Every write below picks docPar when present, else doc, so a single code path serves
            // both standalone and appended output.
            header.writeTestata(testata.get(tipoChiamata), docPar == null ? doc : docPar);

            SectionModel sectionModel = new SectionModel();
            if (sezModello != null) {
                sectionModel.writeModello2017(sezModello.titolo, sezModello.testo, docPar == null ? doc : docPar);

            }

            Section section = new Section();
            // The writes run one after another on the same document, so this sequence is the order
            // in which the blocks are added.
            section.writeTitleAndTextInColumnWitLineContinuousHead2017(sezDatore, docPar == null ? doc : docPar);
            section.writeTitleAndTextInColumnWitLineHead2017(sezDipend, docPar == null ? doc : docPar);
            section.writeTitleAndTextInColumnWitLineHead2017(sezRappr, docPar == null ? doc : docPar);
            section.writeTitleCenterAndText2017(sezDati, docPar == null ? doc : docPar);
            section.writeNotePrimaParte2017(r.ricevutaParte1.getRigaFinale(), docPar == null ? doc : docPar);

            // The 18th character of the record string (index 17) selects the second part, so the
            // string needs at least 18 characters or substring throws. For example, a record whose
            // 18th character is "Q" gets the extra page, while any other character ends the
            // receipt after the first-part notes.
            if (recordR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")) {
                SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
                SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
                SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");


                // The second part starts on a new page and repeats the header and model block
                // there.
                Utilita.addNewPage(docPar == null ? doc : docPar);

                Header header2 = new Header();

                header2.writeTestata(testata.get(tipoChiamata), docPar == null ? doc : docPar);

                SectionModel sectionModel2 = new SectionModel();

                if (sezModello != null) {
                    sectionModel2.writeModello2017(sezModello.titolo, sezModello.testo, docPar == null ? doc : docPar);
                }

                Section section2 = new Section();

                // Only titolo and testo of the substitute section are copied into a new object; if
                // sezDatore is null, an empty SezioneParte1 is written instead of null.
                SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
                if (sezDatore!= null) {
                    sezDatiContribuente2.titolo=sezDatore.titolo;
                    sezDatiContribuente2.testo=sezDatore.testo;
                }

                section2.writeTitleAndTextInColumnWitLineContinuousHead2017(sezDatiContribuente2, docPar == null ? doc : docPar);
                section2.writeTitleCenterAndText2017(sez2Irreg, docPar == null ? doc : docPar);
                section2.writeTitleCenterAndText2017(sez2Segn, docPar == null ? doc : docPar);
                section2.writeNoteSecondaParte2017(sez2Note, docPar == null ? doc : docPar);
            }

            // Returning null leaves rendering to whoever owns docPar.
            if (docPar != null) {
                return null;
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Rendering fills the inherited docFinale, which is saved into memory and closed
                // before its bytes are returned.
                docFinale = doc.render();
                docFinale.save(baos);
                docFinale.close();
                byte[] bytes = baos.toByteArray();
                return bytes;
            }

        } catch (Exception e) {
            // The stack trace is printed and the same exception rethrown, so callers still see the
            // failure.
            e.printStackTrace();
            throw e;
        }


    }
}
