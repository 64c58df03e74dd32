/*
 * Builds the list-type receipt. RicevutaElenco decodes recordP together with the whole
 * listaRecordR_Q list, while the header is still built from the single recordR_Q. For a CUR supply
 * it writes the model, five column sections, an optional CT block, the certification list and the
 * closing note; any other supply gets only the document list section. make follows the same null
 * or non-null document convention as the other receipts. makeFirstPage repeats the same body but
 * lets the caller decide whether a new page is opened first.
 */
package it.talvalix.telematico.entrate.ricevute.pdf18;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SectionModel;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica18.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica18.RicevutaElenco;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptElenco extends Receipt {

	@Override
	public byte[] getByteArray() throws Exception {
		return make(null);
	}

	@Override
	public byte[] make(Document document) throws Exception {
		try {
			if (document == null) {
				doc = Utilita.addPage();
			} else {
				Utilita.addNewPage(document);
			}
			RicevutaElenco ricevutaElenco = new RicevutaElenco();
			ricevutaElenco.setTipoChiamata(tipoChiamata);
			// The decoder receives the full list of records rather than recordR_Q alone, whereas
			// Testata below is built from recordR_Q only.
			Ricevuta r = ricevutaElenco.get(recordP, listaRecordR_Q);
			Testata testata = new Testata(recordR_Q);

			// -----------------

			// Intestazione
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), document == null ? doc : document);

			// CUR
			if (recordR_Q.getSiglaFornitura().equals("CUR")) {
				// Dati della sostituzione
				SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
				SezioneParte1 sezTipoCom = r.ricevutaParte1.sezioni.get("TIPO DI COMUNICAZIONE");
				SezioneParte1 sezDatiSost = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
				SezioneParte1 sezDatiRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
				SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
				SezioneParte1 sezImp = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
				SezioneParte1 sezQuadroCT = r.ricevutaParte1.sezioni.get("QUADRO CT");
				SezioneParte1 sezElenco = r.ricevutaParte1.sezioni
						.get("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");

				SectionModel sectionModel = new SectionModel();
				Section section = new Section();

				// For Fisconline the Fisconline model is written and then the generic CUR model as
				// well, because the second check is not an else; other call types get only the
				// generic one.
				if (CallType.isFisconline(tipoChiamata)) {
					if (sezModello != null)
						sectionModel.writeModelloRicevutaElencoCURFisconline2018(
								document == null ? doc : document, recordR_Q, sezModello.titolo, sezModello.testo,
								tipoChiamata);
				}
				if (sezModello != null)
					sectionModel.writeModelloRicevutaElencoCUR2018(sezModello.titolo, sezModello.testo,
							document == null ? doc : document);

				// The five column sections are written in this fixed order, and each may be null
				// since lookups are passed to the writer unchecked.
				section.writeTitleAndTextInColumnCUR2018(sezTipoCom, document == null ? doc : document);
				section.writeTitleAndTextInColumnCUR2018(sezDatiSost, document == null ? doc : document);
				section.writeTitleAndTextInColumnCUR2018(sezDatiRappr, document == null ? doc : document);
				section.writeTitleAndTextInColumnCUR2018(sezFirma, document == null ? doc : document);
				section.writeTitleAndTextInColumnCUR2018(sezImp, document == null ? doc : document);

				// The separator is written before the CT block, whether or not that block exists.
				section.writeLineSeparatorContinuousSecondaParte2018(document == null ? doc : document);
				// QUADRO CT is optional; when present it is followed by its own separator, drawn
				// with the 2017 writer.
				if (sezQuadroCT != null) {
					section.writeSezioneQuadriCT2018(sezQuadroCT, document == null ? doc : document);
					section.writeLineSeparatorContinuous2017(document == null ? doc : document);
				}

				// Office Entratel and office Fisconline omit the certification list; every other
				// call type shows it before the closing note.
				if (!CallType.isUfficioFisconline(tipoChiamata) && !CallType.isUfficioEntratel(tipoChiamata)) {
					section.writeTitleAndText18(sezElenco, document == null ? doc : document);
				}
				section.writeNotePrimaParte2018(r.ricevutaParte1.getRigaFinale(), document == null ? doc : document);

			} else // Altre forniture
			{
				// Other supplies use a different list title and get no model, column sections or
				// closing note.
				SezioneParte1 sezElenco = r.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
				Section section = new Section();
				section.writeTitleAndText18(sezElenco, document == null ? doc : document);
			}

			// In append mode the caller renders the shared document, so null is returned.
			if (document != null)
				return null;

			// Ritorna il pdf
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			docFinale = doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Produces the same output as make, except that a page is opened only when makeFirstPage is
	 * true and doc is not assigned here. A caller passing a null document must therefore have set
	 * doc beforehand.
	 */
	@Override
	public byte[] makeFirstPage(Document document, boolean makeFirstPage) throws Exception {
		try {
			// When false, writing continues on whatever page document is currently on.
			if (makeFirstPage) {
				Utilita.addNewPage(document);
			}
			RicevutaElenco ricevutaElenco = new RicevutaElenco();
			ricevutaElenco.setTipoChiamata(tipoChiamata);
			Ricevuta r = ricevutaElenco.get(recordP, listaRecordR_Q);
			Testata testata = new Testata(recordR_Q);

			// -----------------

			// Intestazione
			Header header = new Header();
			// From here on the body matches make line for line, so changes to one usually belong
			// in both.
			header.writeTestata(testata.get(tipoChiamata), document == null ? doc : document);

			// CUR
			if (recordR_Q.getSiglaFornitura().equals("CUR")) {
				// Dati della sostituzione
				SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
				SezioneParte1 sezTipoCom = r.ricevutaParte1.sezioni.get("TIPO DI COMUNICAZIONE");
				SezioneParte1 sezDatiSost = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
				SezioneParte1 sezDatiRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
				SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
				SezioneParte1 sezImp = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
				SezioneParte1 sezQuadroCT = r.ricevutaParte1.sezioni.get("QUADRO CT");
				SezioneParte1 sezElenco = r.ricevutaParte1.sezioni
						.get("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");

				SectionModel sectionModel = new SectionModel();
				Section section = new Section();

				if (CallType.isFisconline(tipoChiamata)) {
					if (sezModello != null)
						sectionModel.writeModelloRicevutaElencoCURFisconline2018(
								document == null ? doc : document, recordR_Q, sezModello.titolo, sezModello.testo,
								tipoChiamata);
				}
				if (sezModello != null)
					sectionModel.writeModelloRicevutaElencoCUR2018(sezModello.titolo, sezModello.testo,
							document == null ? doc : document);

				section.writeTitleAndTextInColumnCUR2018(sezTipoCom, document == null ? doc : document);
				section.writeTitleAndTextInColumnCUR2018(sezDatiSost, document == null ? doc : document);
				section.writeTitleAndTextInColumnCUR2018(sezDatiRappr, document == null ? doc : document);
				section.writeTitleAndTextInColumnCUR2018(sezFirma, document == null ? doc : document);
				section.writeTitleAndTextInColumnCUR2018(sezImp, document == null ? doc : document);

				section.writeLineSeparatorContinuousSecondaParte2018(document == null ? doc : document);
				if (sezQuadroCT != null) {
					section.writeSezioneQuadriCT2018(sezQuadroCT, document == null ? doc : document);
					section.writeLineSeparatorContinuous2017(document == null ? doc : document);
				}

				if (!CallType.isUfficioFisconline(tipoChiamata) && !CallType.isUfficioEntratel(tipoChiamata)) {
					section.writeTitleAndText18(sezElenco, document == null ? doc : document);
				}
				section.writeNotePrimaParte2018(r.ricevutaParte1.getRigaFinale(), document == null ? doc : document);

			} else // Altre forniture
			{
				SezioneParte1 sezElenco = r.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
				Section section = new Section();
				section.writeTitleAndText18(sezElenco, document == null ? doc : document);
			}

			if (document != null)
				return null;

			// Ritorna il pdf
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// This standalone branch renders doc, which only an earlier call can have set, since
			// this method never creates it.
			docFinale = doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
