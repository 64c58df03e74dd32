/*
 * Builds the IVA receipt PDF from recordP and recordR_Q, which RicevutaIva decodes into part-one
 * and part-two sections looked up by fixed keys. It follows the same call-type split as the IRAP
 * layout: precompiled-style pages for isFisconline, and head-lined sections with a separate headed
 * second part for the Entratel, office-Entratel and office-Fisconline types. It differs in three
 * ways. It adds a control-body signature section, and it opens part two with a second
 * contributor-data section. It can also add a fixed notice driven by one character of the R/Q
 * record. With a null document, make builds and renders a fresh PDF; otherwise it appends and
 * returns null.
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
import it.talvalix.telematico.entrate.ricevute.decodifica18.RicevutaIva;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.text.StyledText;

public class ReceiptIVA extends Receipt {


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
				// never kept in the field, so each write below picks its target with doc == null ?
				// this.doc : doc.
				this.doc = Utilita.addPage();
			} else {
				Utilita.addNewPage(doc);
			}

			Testata testata = new Testata(this.recordR_Q);
			RicevutaIva ricevutaIva = new RicevutaIva();
			ricevutaIva.setTipoChiamata(this.tipoChiamata);
			ricevutaIva.setUfficio(this.ufficio);
			// The call type and the office are both set on the decoder before get runs, so
			// decoding sees them.
			Ricevuta r = ricevutaIva.get(recordP, this.recordR_Q);

			// Any key missing from the decoded maps gives null. Only the two model sections, the
			// optional part-two sections and the receipt code are checked before use.
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
			SezioneParte1 sezTipoDich = r.ricevutaParte1.sezioni.get("TIPO_DICHIARAZIONE");
			SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
			SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");
			SezioneParte1 sezDichiarante = r.ricevutaParte1.sezioni.get("DICHIARANTE");
			SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
			SezioneParte1 sezVisto = r.ricevutaParte1.sezioni.get("VISTO");
			SezioneParte1 sezOrgano = r.ricevutaParte1.sezioni.get("SOTTOSCRIZIONE_ORGANO_DI_CONTROLLO");
			SezioneParte1 sezImpPres = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");

			SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
			SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA\'");
			SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
			SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");

			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");


			Header header = new Header();
			header.writeTestata(testata.get(this.tipoChiamata), doc == null ? this.doc : doc);

			SectionModel sectionModel = new SectionModel();
			Section section = new Section();


			// The isFisconline first part uses the precompiled model block, which also receives
			// the R/Q record and the call type. It then writes continuous-line sections, including
			// the control-body signature, and closes with an orange line.
			if (CallType.isFisconline(this.tipoChiamata)) {
				if (sezModello != null) {
					sectionModel.writeModello2018PrecompilataFisconline(doc == null ? this.doc : doc, this.recordR_Q,
							sezModello.titolo, sezModello.testo, this.tipoChiamata);
				}
				section.writeTitleAndTextInColumnPrecompilataFisconline2018(sezTipoDich, doc == null ? this.doc : doc);
				section.writeTitleAndTextWithLineContinuous2018(sezDatiContribuente, doc == null ? this.doc : doc);
				section.writeTitleAndTextWithLineContinuous2018(sezDichiarante, doc == null ? this.doc : doc);
				section.writeTitleAndTextWithLineContinuous2018(sezFirma, doc == null ? this.doc : doc);
				section.writeTitleAndTextWithLineContinuous2018(sezVisto, doc == null ? this.doc : doc);
				section.writeTitleAndTextWithLineContinuous2018(sezOrgano, doc == null ? this.doc : doc);
				section.writeTitleAndTextWithLineContinuous2018(sezImpPres, doc == null ? this.doc : doc);
				section.writeLineOrangeContinuos2018(doc == null ? this.doc : doc);
			}
			else if ((CallType.isEntratel(this.tipoChiamata))
					|| (CallType.isUfficioEntratel(this.tipoChiamata))
					|| (CallType.isUfficioFisconline(this.tipoChiamata))) {
				// The other three call types use the plain model block and head-lined sections in
				// the same order. They end part one with its final row written as notes.
				if (sezModello != null) {
					sectionModel.writeModello2018(sezModello.titolo, sezModello.testo,
							doc == null ? this.doc : doc);
				}

				section.writeTitleAndTextWithLineContinuous2018(sezTipoDich, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead2018(sezDatiContribuente, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead2018(sezDichiarante, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead2018(sezFirma, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead2018(sezVisto, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead2018(sezOrgano, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead2018(sezImpPres, doc == null ? this.doc : doc);

				section.writeNotePrimaParte2018(r.ricevutaParte1.getRigaFinale(), doc == null ? this.doc : doc);

			}


			Section section2 = new Section();
			// For the three non-Fisconline types, part two starts on a new page from Utilita with
			// its own header and the optional part-two model block.
			if ((CallType.isEntratel(this.tipoChiamata))
					|| (CallType.isUfficioEntratel(this.tipoChiamata))
					|| (CallType.isUfficioFisconline(this.tipoChiamata))) {
				Utilita.addNewPage(doc == null ? this.doc : doc);

				Header headerParte2 = new Header();
				headerParte2.writeTestata(testata.get(this.tipoChiamata), doc == null ? this.doc : doc);

				SectionModel sectionModelParte2 = new SectionModel();
				if (sezModelloParte2 != null) {
					sectionModelParte2.writeModello2018(sezModelloParte2.titolo, sezModelloParte2.testo,
							doc == null ? this.doc : doc);
				}

				SezioneParte1 sezOut = new SezioneParte1();
				sezOut.titolo = sezDatiContribuenteDue.titolo;
				sezOut.testo = sezDatiContribuenteDue.testo;

				// Part two opens with the second contributor-data section, not the one shown in
				// part one. The centred part-two sections and the notes follow it.
				section2.writeTitleAndTextWithLineContinuous2018(sezDatiContribuenteDue, doc == null ? this.doc : doc);

				section2.writeTitleCenterAndTextWithLineContinuous2018(sez2DatiPrincipali, doc == null ? this.doc : doc);

				section2.writeTitleCenterAndTextWithLineContinuous2018(sez2Irreg, doc == null ? this.doc : doc);

				section2.writeTitleCenterAndTextWithLineContinuous2018(sez2Segn, doc == null ? this.doc : doc);

				section2.writeNoteSecondaParte2018(sez2Note, doc == null ? this.doc : doc);

				// Only the office-Fisconline type adds the verification codes, after a 20-point
				// gap. The receipt-code block is skipped when it was not decoded, and a separator
				// line closes the block.
				if (CallType.isUfficioFisconline(this.tipoChiamata)) {
					if (doc == null) {
						this.doc.add(new VerticalSpacer(20.0F));
					} else {
						doc.add(new VerticalSpacer(20.0F));
					}

					section.writeSezioneCodiciWithoutLine2018(sezDichRisc, doc == null ? this.doc : doc);


					if (sezRicRisc != null) {
						section.writeSezioneCodiciWithLine2018(sezRicRisc, doc == null ? this.doc : doc);
					}

					section.writeLineSeparatorContinuous2018(doc == null ? this.doc : doc);
				}
			} else if (CallType.isFisconline(this.tipoChiamata)) {
				if (doc == null) {
					// The isFisconline layout breaks the page with a layout control element and
					// writes no second header.
					this.doc.add(ControlElement.NEWPAGE);
				} else {
					doc.add(ControlElement.NEWPAGE);
				}


				section2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2DatiPrincipali, doc == null ? this.doc : doc);

				// Irregularities and signals are optional. The notice, notes, codes and closing
				// lines below are written only when signals exist.
				if (sez2Irreg != null) {
					section2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2Irreg, doc == null ? this.doc : doc);
				}

				if (sez2Segn != null) {
					section2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2Segn, doc == null ? this.doc : doc);


					// Flag at position 2170 of the R/Q record, for accepted receipts only
					if ((this.recordR_Q.getRecordR_Q_string().substring(2169, 2170).trim().equals("1")) && (!this.recordR_Q.isScarto())) {
						// Reached when the trimmed character is "1" and isScarto() is false. A
						// blank character trims to "" and does not match. If the record string is
						// shorter than 2170 characters, substring throws, and the catch block
						// prints and rethrows the exception.
						Paragraph testoCongiunta = new Paragraph();
						String comunicazione = "ATTENZIONE: le scelte sono visualizzabili scaricando la dichiarazione dall'applicativo della precompilata o consultando il cassetto fiscale";


						// The notice uses the shared Section text font at 8 points in black. It
						// follows a 10-point gap in whichever document is the target.
						StyledText com = new StyledText(comunicazione, 8.0F, Section.textFont, Color.BLACK);
						testoCongiunta.add(com);

						if (doc == null) {
							this.doc.add(new VerticalSpacer(10.0F));
							this.doc.add(testoCongiunta);
						} else {
							doc.add(new VerticalSpacer(10.0F));
							doc.add(testoCongiunta);
						}
					}

					// The orange line follows the signals section, and the notice when one was
					// added. A 5-point gap then precedes the notes.
					section.writeLineOrangeContinuos2018(doc == null ? this.doc : doc);

					if (doc == null) {
						this.doc.add(new VerticalSpacer(5.0F));
					} else {
						doc.add(new VerticalSpacer(5.0F));
					}

					section.writeComunicazionePrecompilateFisconline2018(sez2Note, doc == null ? this.doc : doc);

					if (doc == null) {
						// A 20-point gap separates the notes from the two code blocks. The orange
						// line then closes the standalone receipt.
						this.doc.add(new VerticalSpacer(20.0F));

						section.writeSezioneCodiciWithoutLine2018(sezDichRisc, this.doc);

						section.writeSezioneCodiciWithLine2018(sezRicRisc, this.doc);

						section.writeLineOrangeContinuos2018(this.doc);
					}

				}

			}

			if (doc != null) {
				// Appended output is left unrendered so the caller can render the combined
				// document once.
				return null;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// The rendered document is saved to memory and closed before its bytes are returned.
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
