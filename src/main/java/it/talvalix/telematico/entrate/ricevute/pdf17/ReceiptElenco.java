/*
 * Builds the PDF receipt for a list-type submission, decoding recordP together with the whole
 * listaRecordR_Q through RicevutaElenco. The layout depends on the supply code of recordR_Q. With
 * "CUR17" it writes the model, communication type, substitute, representative, signature and
 * commitment blocks, an optional CT table, the list of certifications for non-office callers, and
 * closing notes. Any other code writes only the list of acquired and rejected documents. make
 * handles standalone and appended output, while makeFirstPage writes the same content into a
 * caller's document and lets the caller decide whether a new page is added first.
 */
package it.talvalix.telematico.entrate.ricevute.pdf17;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SectionModel;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica17.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica17.RicevutaElenco;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptElenco extends Receipt {

    @Override
    public byte[] getByteArray() throws Exception {
        // Calling make with null produces a standalone PDF and returns its bytes.
        return make(null);

    }

    public ReceiptElenco() {
        super();
    }

    /**
     * With docPar the receipt goes onto a new page of that document and null is returned; without
     * it, a new inherited doc is created, filled and rendered.
     */
    @Override
    public byte[] make( Document docPar ) throws Exception {
        try {
            if( docPar == null ) {
                doc = Utilita.addPage();
            } else {
                Utilita.addNewPage(docPar);
            }

            // Testata
            Testata testata = new Testata(recordR_Q);

            // Sezioni
            RicevutaElenco ricevutaElenco = new RicevutaElenco();
            // The call type is set before get; decoding then works on the full record list, while
            // the header is built from the single recordR_Q.
            ricevutaElenco.setTipoChiamata(tipoChiamata);

            // Parte 1
            Ricevuta r = ricevutaElenco.get(recordP, listaRecordR_Q);

            Header header = new Header();
            // Each write targets docPar when present, else the inherited doc, so both output modes
            // share this code.
            header.writeTestata(testata.get(tipoChiamata), docPar == null ? doc : docPar);

            // The supply code picks the layout and the comparison is exact: "CUR17" takes the full
            // branch, and any other value, including "cur17", takes the short document-list
            // branch.
            if ( recordR_Q.getCodiceFornitura().equals("CUR17")  ) {

                // Sections are fetched by fixed title keys; a missing key gives null, and only the
                // model and CT sections are null-checked before they are written.
                SezioneParte1 sezioneModello = r.ricevutaParte1.sezioni.get("MODELLO");
                SezioneParte1 sezioneTipoComuz = r.ricevutaParte1.sezioni.get("TIPO DI COMUNICAZIONE");
                SezioneParte1 sezioneDatiSostituto = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
                SezioneParte1 sezioneDatiRappre = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
                SezioneParte1 sezioneSoggFirma = r.ricevutaParte1.sezioni.get("FIRMA");
                SezioneParte1 sezioneImpubWeb= r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
                SezioneParte1 sezioneQuadroCT= r.ricevutaParte1.sezioni.get("QUADRO CT");
                SezioneParte1 sezioneElencoCER= r.ricevutaParte1.sezioni.get("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");

                SectionModel sectionModel = new SectionModel();
                if (sezioneModello != null) {
                    sectionModel.writeModello2017(  sezioneModello.titolo , sezioneModello.testo , docPar==null?doc:docPar);
                }

                Section section = new Section();
                section.writeTitleAndTextInColumnCUR2017(sezioneTipoComuz, docPar == null ? doc : docPar);
                section.writeTitleAndTextInColumnCUR2017(sezioneDatiSostituto, docPar == null ? doc : docPar);
                section.writeTitleAndTextInColumnCUR2017(sezioneDatiRappre, docPar == null ? doc : docPar);
                section.writeTitleAndTextInColumnCUR2017(sezioneSoggFirma, docPar == null ? doc : docPar);
                section.writeTitleAndTextInColumnCUR2017(sezioneImpubWeb, docPar == null ? doc : docPar);
                // This separator closes the block of header sections whether or not a CT section
                // follows.
                section.writeLineSeparatorContinuous2017(docPar == null ? doc : docPar);

                // The CT table and its own separator appear only when the decoded receipt contains
                // a "QUADRO CT" section.
                if (sezioneQuadroCT != null) {
                    section.writeSezioneQuadriCT2017(sezioneQuadroCT, docPar == null ? doc : docPar);
                    section.writeLineSeparatorContinuous2017(docPar == null ? doc : docPar);
                }

                // The certification list is skipped when either office check on tipoChiamata is
                // true; every other call type gets it.
                if (!(CallType.isUfficioFisconline(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata))) {
                    section.writeTitleCenterAndTextWithoutLine2017(sezioneElencoCER, docPar == null ? doc : docPar);
                }

                // The closing notes come from the final row of part one and are written only in
                // the CUR17 branch.
                section.writeNotePrimaParte2017(r.ricevutaParte1.getRigaFinale(), docPar == null ? doc : docPar);

            } else {
                // For any other supply code only the document list is written, with no model
                // block, separators or closing notes.
                SezioneParte1 sezioneD_F = r.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");

                Section section = new Section();
                section.writeTitleCenterAndTextWithoutLine2017(sezioneD_F, docPar == null ? doc : docPar);
            }

            // Returning null leaves rendering to whoever owns docPar.
            if( docPar != null ) {
                return null;
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The document is rendered into the inherited docFinale, saved to memory and
                // closed before the bytes are returned.
                docFinale = doc.render();
                docFinale.save(baos);
                docFinale.close();

                byte[] bytes = baos.toByteArray();

                return bytes;
            }

        } catch (Exception e) {
            // The stack trace is printed and the exception rethrown unchanged.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Writes the same content as make, but this method never creates a document: with a null
     * docPar it writes into and renders whatever the inherited doc already holds.
     */
    @Override
    public byte[] makeFirstPage(Document docPar, boolean firstTime)  throws Exception {
        try {

            // Only when firstTime is true is a page added to docPar; with false the content is
            // written without calling addNewPage.
            if (firstTime){
                Utilita.addNewPage(docPar);
            }

            // Testata
            Testata testata = new Testata(recordR_Q);

            // Sezioni
            RicevutaElenco ricevutaElenco = new RicevutaElenco();
            ricevutaElenco.setTipoChiamata(tipoChiamata);

            // Parte 1
            Ricevuta r = ricevutaElenco.get(recordP, listaRecordR_Q);

            Header header = new Header();
            header.writeTestata(testata.get(tipoChiamata), docPar==null?doc:docPar);

            // The same exact "CUR17" check as in make chooses between the full layout and the
            // document list.
            if ( recordR_Q.getCodiceFornitura().equals("CUR17")  ) {

                SezioneParte1 sezioneModello = r.ricevutaParte1.sezioni.get("MODELLO");
                SezioneParte1 sezioneTipoComuz = r.ricevutaParte1.sezioni.get("TIPO DI COMUNICAZIONE");
                SezioneParte1 sezioneDatiSostituto = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
                SezioneParte1 sezioneDatiRappre = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
                SezioneParte1 sezioneSoggFirma = r.ricevutaParte1.sezioni.get("FIRMA");
                SezioneParte1 sezioneImpubWeb= r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
                SezioneParte1 sezioneQuadroCT= r.ricevutaParte1.sezioni.get("QUADRO CT");
                SezioneParte1 sezioneElencoCER= r.ricevutaParte1.sezioni.get("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");

                SectionModel sectionModel = new SectionModel();
                if (sezioneModello != null) {
                    sectionModel.writeModello2017(  sezioneModello.titolo , sezioneModello.testo ,docPar==null?doc:docPar);
                }

                Section section = new Section();
                section.writeTitleAndTextInColumnCUR2017(sezioneTipoComuz,docPar==null?doc:docPar);
                section.writeTitleAndTextInColumnCUR2017(sezioneDatiSostituto,docPar==null?doc:docPar);
                section.writeTitleAndTextInColumnCUR2017(sezioneDatiRappre,docPar==null?doc:docPar);
                section.writeTitleAndTextInColumnCUR2017(sezioneSoggFirma,docPar==null?doc:docPar);
                section.writeTitleAndTextInColumnCUR2017(sezioneImpubWeb,docPar==null?doc:docPar);
                section.writeLineSeparatorContinuous2017(docPar==null?doc:docPar);

                if (sezioneQuadroCT!=null){
                    section.writeSezioneQuadriCT2017(sezioneQuadroCT,docPar==null?doc:docPar);
                    section.writeLineSeparatorContinuous2017(docPar==null?doc:docPar);
                }

                // The office check works as in make: when either test is true, the certification
                // list is left out.
                if(!(CallType.isUfficioFisconline(tipoChiamata)|| CallType.isUfficioEntratel(tipoChiamata))){
                    section.writeTitleCenterAndTextWithoutLine2017(sezioneElencoCER,docPar==null?doc:docPar);
                }

                section.writeNotePrimaParte2017(r.ricevutaParte1.getRigaFinale(),docPar==null?doc:docPar);

            }else{
                // Non-CUR17 supplies get only the list of acquired and rejected documents.
                SezioneParte1 sezioneD_F = r.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");

                Section section = new Section();
                section.writeTitleCenterAndTextWithoutLine2017(sezioneD_F, docPar==null?doc:docPar);
            }

            // With docPar set, null is returned and the caller renders; otherwise the inherited
            // doc is rendered, so it must already be set by this point.
            if( docPar != null ) {

                return null;

            } else {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                docFinale = doc.render();
                docFinale.save(baos);
                docFinale.close();
                byte[] bytes = baos.toByteArray();
                return bytes;
            }

        } catch (Exception e) {
            // The stack trace is printed and the same exception rethrown.
            e.printStackTrace();
            throw e;
        }

    }
}
