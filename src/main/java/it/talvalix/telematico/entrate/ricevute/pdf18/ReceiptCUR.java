/*
 * Builds the PDF receipt for a single CUR record. RicevutaCUR decodes recordP and recordR_Q, and
 * the code then writes a header and named sections onto a layout Document. make works in two
 * modes. With a null argument it starts its own document in the inherited doc field, renders it
 * and returns the PDF bytes. With a caller's Document it appends a new page, writes into that
 * document and returns null. The call type picks the model layout and section writers, and a Q
 * record adds a second part after a page break.
 */
package it.talvalix.telematico.entrate.ricevute.pdf18;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SectionModel;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica18.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica18.RicevutaCUR;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class ReceiptCUR extends Receipt {

	@Override
	public byte[] getByteArray() throws Exception {
		// Passing null selects the standalone mode, so on success the result is the rendered PDF
		// bytes rather than null.
		return make(null);
	}

	@Override
	public byte[] make(Document document) throws Exception {
		try {
			// Every writer below targets document == null ? doc : document, so the choice made
			// here decides where all output goes; in standalone mode doc must be assigned before
			// any write runs.
			if (document == null) {
				doc = Utilita.addPage();
			} else {
				Utilita.addNewPage(document);
			}
			Testata testata = new Testata(recordR_Q);
			RicevutaCUR ricevutaCUR = new RicevutaCUR();
			ricevutaCUR.setTipoChiamata(tipoChiamata);
			ricevutaCUR.setUfficio(ufficio);
			// get combines recordP and recordR_Q into a Ricevuta whose sections are maps keyed by
			// exact title text; each lookup below yields null when that title is absent.
			Ricevuta r = ricevutaCUR.get(recordP, recordR_Q);
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
			SezioneParte1 sezDatore = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
			SezioneParte1 sezDipend = r.ricevutaParte1.sezioni.get("DATI DEL SOGGETTO ASSISTENZA");
			SezioneParte1 sezRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
			// DATI PRINCIPALI is read from sezioniParte2, a map separate from sezioni, which is
			// why it has the SezioneParte2 type.
			SezioneParte2 sezDati = r.ricevutaParte1.sezioniParte2.get("DATI PRINCIPALI");

			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");

			// *****SINGOLO******//
			// -----------------
			// Intestazione
			Header header = new Header();
			// The header is written before any section so it sits at the top of the new page.
			header.writeTestata(testata.get(tipoChiamata), document == null ? doc : document);

			SectionModel sectionModel = new SectionModel();
			Section section = new Section();

			// Fisconline gets the precompiled layout ending in an orange line; Entratel, office
			// Entratel and office Fisconline share the second branch; any other call type gets
			// only the header in part one.
			if (CallType.isFisconline(tipoChiamata)) { // Fisconline Utente
				// Only the model block is null-guarded; the other sections are passed to their
				// writers even when the lookup returned null.
				if (sezModello != null)
					sectionModel.writeModello2018PrecompilataFisconline(document == null ? doc : document, recordR_Q,
							sezModello.titolo, sezModello.testo, tipoChiamata);

				section.writeTitleAndTextInColumnPrecompilataFisconline2018(sezDatore, document == null ? doc : document);

				section.writeTitleAndTextWitLineHead2018(sezDipend, document == null ? doc : document);

				section.writeTitleAndTextWitLineHead2018(sezRappr, document == null ? doc : document);

				section.writeTitleCenterAndTextWithLineHead2018(sezDati, document == null ? doc : document);

				section.writeLineOrangeContinuos2018(document == null ? doc : document);

			} else if (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata)
					|| CallType.isUfficioFisconline(tipoChiamata)) {
				if (sezModello != null)
					sectionModel.writeModello2018(sezModello.titolo, sezModello.testo,
							document == null ? doc : document);

				section.writeTitleAndTextWithLineContinuous2018(sezDatore, document == null ? doc : document);

				section.writeTitleAndTextWitLineHead2018(sezDipend, document == null ? doc : document);

				section.writeTitleAndTextWitLineHead2018(sezRappr, document == null ? doc : document);

				section.writeTitleCenterAndTextWithLineHead2018(sezDati, document == null ? doc : document);

				section.writeNotePrimaParte2018(r.ricevutaParte1.getRigaFinale(), document == null ? doc : document);

				// Control codes appear in part one only when the record is not a discard and the
				// call type is office Fisconline; the 20-unit spacer separates them from the notes
				// above.
				if (recordR_Q.isScarto() == false) {
					if (CallType.isUfficioFisconline(tipoChiamata)) {
						if (document == null)
							doc.add(new VerticalSpacer(20));
						else
							document.add(new VerticalSpacer(20));
						section.writeSezioneCodiciWithoutLine2018(sezDichRisc, document == null ? doc : document);
						// The receipt control code is optional, while the declaration code is
						// written without a null check.
						if (sezRicRisc != null) {
							section.writeSezioneCodiciWithLine2018(sezRicRisc, document == null ? doc : document);
						}
						section.writeLineSeparatorContinuous2018(document == null ? doc : document);
					}
				}

			}

			// CASO QUADRATO
			if (recordR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")) {
				SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
				SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
				SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");
				Section section2 = new Section();
				SectionModel sectionModel2 = new SectionModel();

				if (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata)
						|| CallType.isUfficioFisconline(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
					// Entratel and office types start part two on a new page with a fresh header
					// and the part-two model, whereas Fisconline only forces a page break with no
					// header.
					if (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata)
							|| CallType.isUfficioFisconline(tipoChiamata)) {

						Utilita.addNewPage(document == null ? doc : document);
						Header header2 = new Header();
						header2.writeTestata(testata.get(tipoChiamata), document == null ? doc : document);

						if (sezModelloParte2 != null)
							sectionModel2.writeModello2018(sezModelloParte2.titolo, sezModelloParte2.testo,
									document == null ? doc : document);

					} else if (CallType.isFisconline(tipoChiamata)) {
						if (document == null)
							doc.add(ControlElement.NEWPAGE);
						else
							document.add(ControlElement.NEWPAGE);
					}

					// A new section copies only titolo and testo from DATI SOSTITUTO so part two
					// repeats that data; when sezDatore is null the copy keeps SezioneParte1's
					// defaults.
					SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
					if (sezDatore != null) {
						sezDatiContribuente2.titolo = sezDatore.titolo;
						sezDatiContribuente2.testo = sezDatore.testo;
					}

					section2.writeTitleAndTextWithLineContinuous2018(sezDatiContribuente2,
							document == null ? doc : document);

					section2.writeTitleCenterAndTextWithLineContinuous2018(sez2Irreg, document == null ? doc : document);

					section2.writeTitleCenterAndTextWithLineContinuous2018(sez2Segn, document == null ? doc : document);

					section2.writeNoteSecondaParte2018(sez2Note, document == null ? doc : document);

					// The same codes block as in part one, repeated at the end of part two for
					// office Fisconline; here the isScarto condition is not checked.
					if (CallType.isUfficioFisconline(tipoChiamata)) {
						if (document == null)
							doc.add(new VerticalSpacer(20));
						else
							document.add(new VerticalSpacer(20));
						section.writeSezioneCodiciWithoutLine2018(sezDichRisc, document == null ? doc : document);
						if (sezRicRisc != null) {
							section.writeSezioneCodiciWithLine2018(sezRicRisc, document == null ? doc : document);
						}
						section.writeLineSeparatorContinuous2018(document == null ? doc : document);
					}
				}
			}
			// -----------------

			if (document != null)
				return null;
			// Ritorna il pdf
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Rendering happens only in standalone mode; the rendered document is saved into
			// memory and closed before its bytes are taken.
			docFinale = doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;
		} catch (Exception e) {
			// The stack trace is printed and the same exception is rethrown, so callers still see
			// the failure.
			e.printStackTrace();
			throw e;
		}
	}
}
