/*
 * Builds the PDF for a 730 receipt. Ricevuta730 decodes record P together with the R/Q record, and
 * the part-one and part-two sections are fetched by title. The call type chooses the layout.
 * Fisconline and precompilata use column layouts, continuous lines and a separate choices page.
 * The other call types use head-lined sections and repeat the header on a second page for part
 * two. As in the other receipts, a null document means the receipt builds, renders and returns its
 * own PDF. With a caller's document, pages are appended to it and null is returned.
 */
package it.talvalix.telematico.entrate.ricevute.pdf19;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica19.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica19.Ricevuta730;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.text.StyledText;

public class Receipt730 extends Receipt {

	/**
	 * Serve per ottenere il <code>byte[]</code>
	 */
	@Override
	public byte[] getByteArray() throws Exception {
		return this.make(null);
	}

	/**
	 * Ottiene il byte array del documento
	 *
	 * @param doc Document
	 * @return byte[] in uscita
	 */
	@Override
	public byte[] make(Document doc) throws Exception {
		ByteArrayOutputStream baos;
		byte[] bytes;
		Paragraph testoCongiunta;
		StyledText com;
		try {
			// A null doc sets the inherited doc field to a new one-page document; otherwise a page
			// is appended to the caller's. Each write below targets whichever of the two applies.
			if (doc == null) {
				this.doc = Utilita.addPage();
			} else {
				Utilita.addNewPage(doc);
			}
			Testata testata=new Testata(recordR_Q);

			Ricevuta730 ricevuta730 = new Ricevuta730();
			ricevuta730.setTipoChiamata(tipoChiamata);
			ricevuta730.setUfficio(ufficio);
			// The decoder's result holds two maps, part one and part two, read here by their
			// literal keys; a missing key yields null.
			Ricevuta r = ricevuta730.get(recordP, recordR_Q);
			// Parte 1
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
			SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
			SezioneParte1 sezDatiConiuge = r.ricevutaParte1.sezioni.get("DATI DEL CONIUGE");
			SezioneParte1 sezDatiRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
			SezioneParte1 sezDatiSost = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
			SezioneParte1 sezDatiSogg = r.ricevutaParte1.sezioni.get("DATI DEL SOGGETTO ASSISTENZA");
			SezioneParte1 sezImpPres = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
			SezioneParte1 sezTipoDich = r.ricevutaParte1.sezioni.get("TIPO_DICHIARAZIONE");
			SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");
			// Parte 2

			SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
			SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
			SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
			SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");
			SezioneParte2 sez2Ufficio = r.ricevutaParte2.sezioni.get("UFFICIO");
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");


			// The choices section is keyed by its full advisory sentence and lives in the part-two
			// map.
			SezioneParte2 scelte = r.ricevutaParte2.sezioni.get("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.");

			// Scrivo la testata
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), doc == null ? this.doc : doc);

			// Scrivo la sezione modello
			SectionModelAnnuale sectionModel = new SectionModelAnnuale();
			SectionAnnuale section = new SectionAnnuale();
			// Fisconline and precompilata share the column and continuous-line layout, closed by
			// an orange line. Precompilata additionally skips the assistance-subject and
			// presentation-commitment sections.
			if(CallType.isFisconline(tipoChiamata) || CallType.isPrecompilata(tipoChiamata)) {
				if (sezModello != null) {
					sectionModel.writeModelloPrecompilataFisconline(doc == null ? this.doc : doc, this.recordR_Q, sezModello.titolo, sezModello.testo, tipoChiamata);
				}
				section.writeTitleAndTextInColumnPrecompilataFisconline(sezTipoDich, doc == null ? this.doc : doc);
				section.writeTitleAndTextWithLineContinuous(sezDatiContribuente, doc == null ? this.doc : doc);
				section.writeTitleAndTextWithLineContinuous(sezDatiConiuge, doc == null ? this.doc : doc);
				section.writeTitleAndTextWithLineContinuous(sezDatiRappr, doc == null ? this.doc : doc);
				section.writeTitleAndTextWithLineContinuous(sezDatiSost, doc == null ? this.doc : doc);
				if(!CallType.isPrecompilata(tipoChiamata)){
					section.writeTitleAndTextWithLineContinuous(sezDatiSogg, doc == null ? this.doc : doc);
					section.writeTitleAndTextWithLineContinuous(sezImpPres, doc == null ? this.doc : doc);
				}
				section.writeLineOrangeContinuos(doc == null ? this.doc : doc);
			} else {
				// Every other call type uses head-lined sections and closes part one with the
				// decoder's final row.
				if (sezModello != null) {
					sectionModel.writeModello(sezModello.titolo, sezModello.testo, doc == null ? this.doc : doc);
				}
				section.writeTitleAndTextWithLineContinuous(sezTipoDich, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead(sezDatiContribuente, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead(sezDatiConiuge, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead(sezDatiRappr, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead(sezDatiSost, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead(sezDatiSogg, doc == null ? this.doc : doc);
				section.writeTitleAndTextWitLineHead(sezImpPres, doc == null ? this.doc : doc);

				section.writeNotePrimaParte(r.ricevutaParte1.getRigaFinale(), doc == null ? this.doc : doc);
			}

			SectionAnnuale section2 = new SectionAnnuale();
			// Call types other than Entratel, office Entratel and office Fisconline start part two
			// on a new page with centered titles. Irregularities and signals are written only when
			// present.
			if(!(CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))) {
				if(doc == null) {
					this.doc.add(ControlElement.NEWPAGE);
				}
				else {
					doc.add(ControlElement.NEWPAGE);
				}

				//Parte2
				section2.writeTitleCenterAndTextPrecompilataFisconline(sez2DatiPrincipali, doc == null ? this.doc : doc);
				if(sez2Irreg!=null) {
					section2.writeTitleCenterAndTextPrecompilataFisconline(sez2Irreg, doc == null ? this.doc : doc);
				}
				if(sez2Segn!=null) {
					section2.writeTitleCenterAndTextPrecompilataFisconline(sez2Segn, doc == null ? this.doc : doc);
					// Character 2169 of the R/Q record equal to "1" adds a fixed 8-point notice
					// after the signals. This is read only when signals exist and needs a record
					// of at least 2170 characters.
					if(recordR_Q.getRecordR_Q_string().substring(2169, 2170).trim().equals("1")) {
						testoCongiunta = new Paragraph();
						String comunicazione = "ATTENZIONE: le scelte sono visualizzabili scaricando la dichiarazione dall'applicativo della precompilata o consultando il cassetto fiscale";
						com = new StyledText(comunicazione, 8, Section.textFont, Color.BLACK);
						testoCongiunta.add(com);
						if (doc == null) {
							this.doc.add(new VerticalSpacer(10));
							this.doc.add(testoCongiunta);
						} else {
							doc.add(new VerticalSpacer(10));
							doc.add(testoCongiunta);
						}
					}
					// The orange line, the 5-point gap and the technical notes sit inside the
					// signals branch, so without signals part two ends after the irregularities.
					section.writeLineOrangeContinuos(doc == null ? this.doc : doc);
					if(doc == null) {
						this.doc.add(new VerticalSpacer(5));
					}
					else {
						doc.add(new VerticalSpacer(5));
					}

					section.writeComunicazionePrecompilateFisconline(sez2Note, doc == null ? this.doc : doc);
				}

			}
			// Entratel, Ufficio Entratel e Ufficio Fisconline
			else {
				// Entratel and the two office call types get a new page that repeats the header,
				// then model part two, the second taxpayer block, the part-two sections and the
				// notes.
				Utilita.addNewPage(doc == null ? this.doc : doc);
				// Scrivo la testata
				Header header2 = new Header();
				header2.writeTestata(testata.get(tipoChiamata), doc == null ? this.doc : doc);
				// Scrivo la sezione Modello Parte 2
				SectionModelAnnuale sectionModel2 = new SectionModelAnnuale();
				if (sezModelloParte2 != null) {
					sectionModel2.writeModello(sezModelloParte2.titolo, sezModelloParte2.testo, doc == null ? this.doc : doc);
				}
				SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
				sezDatiContribuente2.titolo = sezDatiContribuenteDue.titolo;
				sezDatiContribuente2.testo = sezDatiContribuenteDue.testo;
				section2.writeTitleAndTextWithLineContinuous(sezDatiContribuenteDue, doc == null ? this.doc : doc);
				// Parte2
				section2.writeTitleCenterAndTextWithLineContinuous(sez2DatiPrincipali, doc == null ? this.doc : doc);
				section2.writeTitleCenterAndTextWithLineContinuous(sez2Irreg, doc == null ? this.doc : doc);
				section2.writeTitleCenterAndTextWithLineContinuous(sez2Segn, doc == null ? this.doc : doc);
				section2.writeNoteSecondaParte(sez2Note, doc == null ? this.doc : doc);
				// Ufficio fisconline con codice riscontro
				if (CallType.isUfficioFisconline(tipoChiamata)) {
					if (doc == null) {
						this.doc.add(new VerticalSpacer(20));
					} else {
						doc.add(new VerticalSpacer(20));
					}

					section.writeSezioneCodiciWithoutLine(sezDichRisc, doc == null ? this.doc : doc);
					// Ricevuta
					if (sezRicRisc != null) {
						section.writeSezioneCodiciWithLine(sezRicRisc, doc == null ? this.doc : doc);
					}
					section.writeLineSeparatorContinuous(doc == null ? this.doc : doc);
				}
				// Ufficio
				section2.writeUfficioSecondaParte(sez2Ufficio, doc == null ? this.doc : doc);
			}

			// For precompilata and Fisconline the verification codes are written only in
			// standalone mode; when appending to a caller's document they are left out.
			if((CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) && doc == null) {
				this.doc.add(new VerticalSpacer(20));
				// Sezioni Codici
				section.writeSezioneCodiciWithoutLine(sezDichRisc, this.doc);
				section.writeSezioneCodiciWithLine(sezRicRisc, this.doc);
				section.writeLineOrangeContinuos(this.doc);
			}

			// The choices go on a page of their own, in both standalone and appending mode,
			// whenever that section exists.
			if((CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) && scelte!=null) {
				if(doc == null) {
					this.doc.add(ControlElement.NEWPAGE);
					section.writeSceltePrecompilateEFisconline(scelte,this.doc);
				}else {
					doc.add(ControlElement.NEWPAGE);
					section.writeSceltePrecompilateEFisconline(scelte,doc);
				}
			}

			// In appending mode the caller owns rendering, so nothing is produced here.
			if (doc != null) {
				return null;
			}
			baos = new ByteArrayOutputStream();
			// The rendered PDF is saved to memory and closed before its bytes are taken.
			docFinale = this.doc.render();

			docFinale.save(baos);
			docFinale.close();
			bytes = baos.toByteArray();
			return bytes;
		} catch (Exception e) {
			// The exception is printed and rethrown unchanged to the caller.
			e.printStackTrace();
			throw e;
		}
	}
}
