/*
 * Builds the receipt pages for a list-type receipt. It decodes the first P record and the R/Q
 * records into a Ricevuta. For supply code CUR it lays out a multi-section index followed by a
 * paginated certification list. For any other code it writes one page holding only the list of
 * acquired and discarded documents. When no document is passed in, it creates its own PDDocument
 * and tells getReturn so through the singolaReceipt flag. Any exception is printed and then
 * rethrown unchanged.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker24;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.decodifica24.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica24.RicevutaElenco;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker.ReceiptMaker;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.FirstPartNoteWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.IndexSectionWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.ModelSectionWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.SectionWriter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;

public class IndexReceiptMaker extends ReceiptMaker {

  @Override
  public byte[] make(PDDocument doc) throws Exception {

    try {
      // Flag per indicare se la receipt e singola o inserita in un document multiplo 
      boolean singolaReceipt = doc == null;
      // The document goes into the inherited field, so addPage and the other page helpers write
      // into the caller's document or into the new one.
      this.doc = singolaReceipt ? new PDDocument() : doc;

      RicevutaElenco ricevutaElenco = new RicevutaElenco();

      // set tipo chiamata
      ricevutaElenco.setTipoChiamata(tipoChiamata);

      // costruisco l'oggetto recordP
      RecordP recordP = new RecordP(listaRecordP.get(0));

      // costruisco la ricevuta completa
      Ricevuta ricevuta = ricevutaElenco.get(recordP, listaRecordR_Q);

      // The layout is chosen from the inherited recordR_Q, not from listaRecordR_Q; only the exact
      // code "CUR" takes the multi-section layout.
      if (recordR_Q.getSiglaFornitura().equals("CUR")){
        cur (ricevuta);
      } else {

        // Sections are looked up by their exact printed title; if the lookup returns null,
        // writeTitleAndTextWithBrokenLine prints nothing.
        SezioneParte1 sezElenco = ricevuta.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");

        super.addPage();
        SectionWriter sectionWriter = new SectionWriter(currentPage);
        sectionWriter.writeTitleAndTextWithBrokenLine(sezElenco);
        // This single page is closed without a page number, while the CUR pages use
        // closeWithNumber.
        currentPage.close();

      }

      return this.getReturn(singolaReceipt); 
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }

  }

  /**
   * Fetches seven sections by title and writes them in order onto one new page. Both writers are
   * built on the same page, so their output follows one another in the shared content stream. A
   * null model section is skipped by ModelSectionWriter.write, and null index sections are skipped
   * by the broken-line writer.
   */
  private void cur(Ricevuta ricevuta) throws IOException {

    SezioneParte1 sezModello = ricevuta.ricevutaParte1.sezioni.get("MODELLO");
    SezioneParte1 sezTipoCom = ricevuta.ricevutaParte1.sezioni.get("TIPO DI COMUNICAZIONE");
    SezioneParte1 sezDatiSost = ricevuta.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
    SezioneParte1 sezDatiRappr = ricevuta.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
    SezioneParte1 sezFirma = ricevuta.ricevutaParte1.sezioni.get("FIRMA");
    SezioneParte1 sezImp = ricevuta.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
    SezioneParte1 sezQuadroCT = ricevuta.ricevutaParte1.sezioni.get("QUADRO CT");

    super.addPage();
    IndexSectionWriter indexSectionWriter = new IndexSectionWriter(currentPage);
    ModelSectionWriter sectionModelWriter = new ModelSectionWriter(currentPage);

    sectionModelWriter.write(sezModello);
    indexSectionWriter.writeTitleAndTextWithBrokenLine(sezTipoCom);
    indexSectionWriter.writeTitleAndTextWithBrokenLine(sezDatiSost);
    indexSectionWriter.writeTitleAndTextWithBrokenLine(sezDatiRappr);
    indexSectionWriter.writeTitleAndTextWithBrokenLine(sezFirma);
    indexSectionWriter.writeTitleAndTextWithBrokenLine(sezImp);
    indexSectionWriter.writeContinuosLine();

    // The check also leaves out the trailing continuous line, so an absent CT block leaves no
    // empty separator behind.
    if (sezQuadroCT != null) {

      indexSectionWriter.writeTitleAndTextsOrValues(sezQuadroCT);
      indexSectionWriter.writeContinuosLine();

    }

    writeCertificationsList(ricevuta, indexSectionWriter);

  }

  /**
   * Splits the certification list into page-sized pieces. The first piece shares the first page
   * with the header sections, so it gets the smaller limit of 30 lines. Later pieces get 60 lines
   * each. The limits are passed to getSectionListValuesBased, and each returned section is printed
   * on its own page.
   */
  private void writeCertificationsList(Ricevuta ricevuta,
      IndexSectionWriter indexSectionWriter) throws IOException {

    final int maxLineNumberOnFirstPage = 30;
    final int maxLineNumberOnPage = 60;


    SezioneParte1 sezElencoTotaleCertificazioni = ricevuta.ricevutaParte1.sezioni.get("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");


    indexSectionWriter.writeTitleAtCenterOffset(sezElencoTotaleCertificazioni);


    ArrayList<SezioneParte1> sectionsList = sezElencoTotaleCertificazioni.getSectionListValuesBased(maxLineNumberOnFirstPage,maxLineNumberOnPage);

    // The first piece continues on the current page, right below the centred title, and that page
    // is then closed with its number.
    indexSectionWriter.writeTextsOrValues(sectionsList.get(0));
    currentPage.closeWithNumber();

    for (int i = 1; i < sectionsList.size(); i++) {

      super.addPageWithoutHeader();

      // A new writer is needed for each page because a writer binds to the page's content stream
      // when it is built.
      indexSectionWriter = new IndexSectionWriter(currentPage);
      indexSectionWriter.writeTextsOrValues(sectionsList.get(i));

      // Final notes go only on the last follow-up page. When the list fits in one piece the loop
      // never runs, and no final notes are written.
      if (i == sectionsList.size()-1){

        FirstPartNoteWriter firstPartNoteWriter = new FirstPartNoteWriter(currentPage);
        firstPartNoteWriter.writeFinalNotes(ricevuta.ricevutaParte1);

      }

      currentPage.closeWithNumber();
    }

  }

}
