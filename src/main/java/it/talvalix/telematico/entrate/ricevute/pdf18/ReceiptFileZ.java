/*
 * Builds a PDF receipt from recordP and recordR_Q, decoded by RicevutaFileZ. It writes a header,
 * an optional model block, the technical-notes section and a closing separator line. make has two
 * modes. Given null, it starts a fresh document held in the inherited doc field and returns the
 * rendered bytes. Given a document, it adds a new page to it and returns null, so the caller can
 * append more content before rendering once.
 */
package it.talvalix.telematico.entrate.ricevute.pdf18;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SectionModel;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica18.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica18.RicevutaFileZ;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptFileZ extends Receipt {


	/**
	 * Passing a null document selects the standalone path, so the result is the rendered PDF bytes
	 * rather than null.
	 */
	@Override
	public byte[] getByteArray() throws Exception {


		return make(null);


	}


	@Override
	public byte[] make(Document doc) throws Exception {
		try {

			if (doc == null) {
				// Only a standalone run stores its document in this.doc. The caller's document is
				// never kept in the field, so every later write repeats the doc == null ? this.doc
				// : doc choice to reach the right target.
				this.doc = Utilita.addPage();
			} else {
				Utilita.addNewPage(doc);
			}

			Testata testata = new Testata(this.recordR_Q);
			RicevutaFileZ ricevutaFile = new RicevutaFileZ();
			ricevutaFile.setTipoChiamata(this.tipoChiamata);
			// The decoder returns part-one sections keyed by fixed titles, and an absent key
			// yields null. That is why the model section is null-checked before it is written.
			Ricevuta r = ricevutaFile.get(recordP, this.recordR_Q);
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");

			SezioneParte1 note = r.ricevutaParte1.sezioni.get("NOTE TECNICHE");

			Header header = new Header();
			header.writeTestata(testata.get(this.tipoChiamata), doc == null ? this.doc : doc);

			SectionModel sectionModel = new SectionModel();

			if (sezModello != null) {
				sectionModel.writeRicevutaZModel2018(doc == null ? this.doc : doc, sezModello.titolo, sezModello.testo);
			}

			Section section = new Section();
			section.writeTitleAndTextContinuos2018(note, doc == null ? this.doc : doc);
			section.writeLineSeparatorContinuous2018(doc == null ? this.doc : doc);


			// When appending to a caller's document, rendering is left to the caller
			if (doc != null) {
				return null;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Rendering happens once, after every element has been added. The rendered document is
			// closed after saving, and the bytes are taken from the in-memory stream.
			this.docFinale = this.doc.render();
			this.docFinale.save(baos);
			this.docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;

		} catch (Exception e) {
			// The exception is printed and then rethrown unchanged, so callers still receive the
			// original failure.
			e.printStackTrace();
			throw e;
		}
	}
}
