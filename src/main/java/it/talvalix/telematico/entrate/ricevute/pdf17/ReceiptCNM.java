/*
 * Writes the two-page PDF receipt of a CNM filing, on its own or appended to a caller's Document.
 * RicevutaCNM decodes the inherited records recordP and recordR_Q, and make fetches the sections
 * by key. Page one gets the header, the optional model, six part-one sections from
 * TIPO_DICHIARAZIONE to IMPEGNO_PRESENTAZIONE and the closing row; page two gets header and model
 * again, a copy of DATI_CONTRIBUENTE_DUE and four part-two sections. Only stand-alone mode yields
 * bytes.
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
import it.talvalix.telematico.entrate.ricevute.decodifica17.RicevutaCNM;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptCNM extends Receipt {

	@Override
	public byte[] getByteArray() throws Exception {
		// Null document: make builds, renders and serializes its own PDF and returns the bytes.
		return make(null);
	}

	@Override
	public byte[] make(Document doc) throws Exception {
		try {

			/*
			 * Aggiungo una pagina al doc
			 */
			if (doc == null) {
				// Stand-alone: the new document from Utilita.addPage is kept in this.doc for all
				// later writes.
				this.doc = Utilita.addPage();
			} else {
				// Append: a new page on the caller's document keeps this receipt off the page of
				// earlier content.
				Utilita.addNewPage(doc);
			}

			/*
			 * Creo la testata
			 */
			Testata testata = new Testata(recordR_Q);

			/*
			 * Prendo la ricevuta tutta quanta
			 */
			RicevutaCNM ricevutaCNM = new RicevutaCNM();
			ricevutaCNM.setTipoChiamata(tipoChiamata);
			// The call type reaches the decoder before get; section keys below must equal the
			// decoder's keys exactly.
			Ricevuta r = ricevutaCNM.get(recordP, recordR_Q);

			/*
			 * Prendo le parti della ricevuta che mi interessa passare a ciascuna sezione
			 */
			// MODELLO
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			// TIPO_DICHIARAZIONE
			SezioneParte1 sezTipoDich = r.ricevutaParte1.sezioni.get("TIPO_DICHIARAZIONE");
			// DATI_CONTRIBUENTE
			SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
			// DICHIARANTE
			SezioneParte1 sezDichiarante = r.ricevutaParte1.sezioni.get("DICHIARANTE");
			// FIRMA
			SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
			// VISTO
			SezioneParte1 sezVisto = r.ricevutaParte1.sezioni.get("VISTO");
			// IMPEGNO_PRESENTAZIONE
			SezioneParte1 sezImpPres = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");

			/*
			 * fiscalmente a casa
			 */
			// DATI_CONTRIBUENTE_DUE
			SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");

			/*
			 * Prendo le parti della ricevuta che mi interessa passare a ciascuna sezione
			 */
			// DATI_PRINCIPALI
			SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
			// IRREGOLARITA'
			SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
			// SEGNALAZIONI
			SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
			//NOTE TECNICHE
			SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");

			/*
			 * Scrivo la testata
			 */
			Header header = new Header();
			// Each write goes to the doc argument if given, else to this.doc, since the parameter
			// shadows the field.
			header.writeTestata(testata.get(tipoChiamata), (doc != null) ? doc : this.doc);

			/*
			 * Scrivo il modello
			 */
			SectionModel sectionModel = new SectionModel();
			if (sezModello != null) {
				sectionModel.writeModello2017(sezModello.titolo, sezModello.testo, (doc != null) ? doc : this.doc);
			}

			/*
			 * Scrivo la prima parte della ricevuta
			 */
			Section section = new Section();
			// TIPO_DICHIARAZIONE alone uses the ContinuousHead variant; the five following
			// sections use the Head variant, in page order.
			section.writeTitleAndTextInColumnWitLineContinuousHead2017(sezTipoDich, (doc != null) ? doc : this.doc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezDatiContribuente, (doc != null) ? doc : this.doc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezDichiarante, (doc != null) ? doc : this.doc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezFirma, (doc != null) ? doc : this.doc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezVisto, (doc != null) ? doc : this.doc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezImpPres, (doc != null) ? doc : this.doc);
			section.writeNotePrimaParte2017(r.ricevutaParte1.getRigaFinale(), (doc != null) ? doc : this.doc);

			/*
			 * vado a capo con i francobolli
			 */
			Utilita.addNewPage((doc != null) ? doc : this.doc);

			/*
			 * riscrivo testata e modello nella seconda pagina
			 */
			Header header2 = new Header();
			// Page two repeats the header and, when MODELLO exists, the model.
			header2.writeTestata(testata.get(tipoChiamata), (doc != null) ? doc : this.doc);

			SectionModel sectionModel2 = new SectionModel();
			if (sezModello != null) {
				sectionModel2.writeModello2017(sezModello.titolo, sezModello.testo, (doc != null) ? doc : this.doc);
			}

			/*
			 * Scrivo la prima parte della ricevuta alla seconda pagina
			 */
			Section section2 = new Section();
			// Page two gets a fresh SezioneParte1 holding only titolo and testo of
			// DATI_CONTRIBUENTE_DUE; when that section is missing, the fresh object is written
			// with those fields as its constructor left them.
			SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
			if (sezDatiContribuenteDue != null) {
				sezDatiContribuente2.titolo = sezDatiContribuenteDue.titolo;
				sezDatiContribuente2.testo = sezDatiContribuenteDue.testo;
			}
			section2.writeTitleAndTextInColumnWitLineContinuousHead2017(sezDatiContribuente2, (doc != null) ? doc : this.doc);

			/*
			 * Scrivo tutta la parte due della ricevuta
			 */
			section2.writeTitleCenterAndText2017(sez2DatiPrincipali, (doc != null) ? doc : this.doc);
			// Part-two sections follow in fixed order with centered titles, the technical notes
			// last through their own writer.
			section2.writeTitleCenterAndText2017(sez2Irreg, (doc != null) ? doc : this.doc);
			section2.writeTitleCenterAndText2017(sez2Segn, (doc != null) ? doc : this.doc);
			section2.writeNoteSecondaParte2017(sez2Note, (doc != null) ? doc : this.doc);

			// chiudo il documento
			if (doc != null) {
				// Append mode: rendering belongs to the caller, so null is returned.
				return null;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// render builds the PDF in docFinale, which is saved to memory and closed before the
			// bytes are taken from the stream.
			docFinale = this.doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();

			return bytes;
		} catch (Exception e) {
			// Printed, then rethrown unchanged.
			e.printStackTrace();
			throw e;
		}
	}

}
