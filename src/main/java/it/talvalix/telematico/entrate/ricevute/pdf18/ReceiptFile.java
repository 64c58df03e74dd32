/*
 * Builds the file-level receipt from recordP and the listaRecordR_Q list via RicevutaFile. It
 * writes the header and model, then the technical notes, the control codes when both are present,
 * and the list of discarded documents when present. make(null) creates its own document and
 * returns the rendered bytes. With a caller's Document it writes onto that document's current
 * page, because no new page is added, and returns null.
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
import it.talvalix.telematico.entrate.ricevute.decodifica18.RicevutaFile;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptFile extends Receipt {

	@Override
	public byte[] getByteArray() throws Exception {
		return make(null);
	}

	@Override
	public byte[] make(Document document) throws Exception {
		try {
			// Only the standalone case prepares a page; in append mode output continues on the
			// caller's current page.
			if (document == null)
				doc = Utilita.addPage();
			Testata testata = new Testata(recordR_Q);
			RicevutaFile ricevutaFile = new RicevutaFile();
			ricevutaFile.setTipoChiamata(tipoChiamata);
			// The decoder gets the whole record list, while the header below comes from recordR_Q
			// alone.
			Ricevuta r = ricevutaFile.get(recordP, listaRecordR_Q);

			// *****SINGOLO******//
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			// Note Tecniche
			SezioneParte1 note = r.ricevutaParte1.sezioni.get("NOTE TECNICHE");

			// Lista Documenti Scartati
			SezioneParte1 sezDoc = r.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:");
			// Codici Riscontro Ricevuta
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			// Codici Riscontro Dichiarazione
			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");

			// -----------------

			// Intestazione
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), document == null ? doc : document);

			SectionModel sectionModel = new SectionModel();
			// Without MODELLO no model block is written at all; with it, Fisconline gets its own
			// model followed by the generic one, because the second write is not in an else.
			if (sezModello != null) {
				if (CallType.isFisconline(tipoChiamata)) {
					// Modello Fisconline

					sectionModel.writeModelloRicevutaFile2018Fisconline(document == null ? doc : document, recordR_Q,
							sezModello.titolo, sezModello.testo, tipoChiamata);

				}
				// Modello
				sectionModel.writeRicevutaModel2018(document == null ? doc : document, sezModello.titolo,
						sezModello.testo);
			}

			Section section = new Section();
			// Note Tecniche

			section.writeTitleAndTextContinuos2018(note, document == null ? doc : document);
			section.writeLineSeparatorContinuous2018(document == null ? doc : document);

			// The codes are written only as a pair: if either lookup is null, neither block
			// appears and no extra separator is drawn.
			if (sezRicRisc != null && sezDichRisc != null) {
				// Codici di Riscontro della Dichiarazione
				section.writeSezioneCodiciWithoutLine2018(sezDichRisc, document == null ? doc : document);

				// Codici Riscontro Ricevuta
				section.writeSezioneCodiciWithLine2018(sezRicRisc, document == null ? doc : document);

				section.writeLineSeparatorContinuous2018(document == null ? doc : document);
			}

			// The lookup title includes a trailing colon and must match exactly, or this block is
			// skipped.
			if (sezDoc != null) {
				section.writeTitleCenterAndText2018(sezDoc, document == null ? doc : document);
				section.writeLineSeparatorContinuous2018(document == null ? doc : document);
			}

			// -----------------

			if (document != null)
				return null;
			// Ritorna il pdf
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The rendered document is saved to an in-memory stream and closed before its bytes
			// are returned.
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
