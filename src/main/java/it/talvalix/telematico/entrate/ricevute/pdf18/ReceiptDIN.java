/*
 * Produces the PDF receipt for a DIN record. RicevutaDIN decodes recordP and recordR_Q, and then
 * the header, model, a separator line, the DIN section and the closing note are written in that
 * order. make either starts its own document and returns the rendered bytes (null argument), or
 * appends a page to the caller's Document and returns null; getByteArray is the standalone form.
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
import it.talvalix.telematico.entrate.ricevute.decodifica18.RicevutaDIN;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptDIN extends Receipt {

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
			Testata testata = new Testata(recordR_Q);
			RicevutaDIN ricevutaDIN = new RicevutaDIN();
			ricevutaDIN.setTipoChiamata(tipoChiamata);
			Ricevuta r = ricevutaDIN.get(recordP, recordR_Q);

			// *****SINGOLO******//
			// -----------------
			// Intestazione

			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), document == null ? doc : document);
			// Both sections are looked up by exact title, and the DIN section is written only when
			// MODELLO exists, because all writing after the header sits inside the sezModello
			// check.
			SezioneParte1 sez = r.ricevutaParte1.sezioni.get("RICEVUTA SINGOLA DIN");
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");

			Section section = new Section();
			SectionModel sectionModel = new SectionModel();

			// Only Entratel and Fisconline call types get a body; for any other type, or when
			// MODELLO is missing, the receipt holds just the header.
			if (sezModello != null) {
				if (CallType.isEntratel(tipoChiamata)) {
					// The model is given getValore() rather than testo, and a continuous separator
					// precedes the DIN section.
					sectionModel.writeModelloDIN2018(sezModello.titolo, sezModello.getValore(),
							document == null ? doc : document);
					section.writeLineSeparatorContinuous2018(document == null ? doc : document);
					section.writeDIN(sez, document == null ? doc : document);
					section.writeNotePrimaParte2018(r.ricevutaParte1.getRigaFinale(),
							document == null ? doc : document);

				} else if (CallType.isFisconline(tipoChiamata)) {
					// Fisconline
					sectionModel.writeModello2018FisconlineDIN(document == null ? doc : document, recordR_Q,
							sezModello.titolo, sezModello.getValore(), tipoChiamata);
					// The Fisconline variant swaps the continuous separator for an orange line and
					// uses a Fisconline-specific writer for the closing note.
					section.writeLineOrangeContinuos2018(document == null ? doc : document);
					section.writeDIN(sez, document == null ? doc : document);
					section.writeNotePrimaParteDINFisconline2018(r.ricevutaParte1.getRigaFinale(),
							document == null ? doc : document);

				}

			}

			// In append mode the caller owns the document and renders it, so nothing is returned
			// here.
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

}
