/*
 * Builds the PDF for an SCE receipt. RicevutaSCE decodes record P together with the R/Q record
 * into a Ricevuta, and the named sections are taken from it and written in a fixed order: header,
 * model, taxpayer data, choices, technical notes and verification codes. Called with a null
 * document, make builds its own document, renders it and returns the PDF bytes. Called with an
 * existing document, it appends a page to it and returns null. Only Fisconline call types get the
 * body sections; any other call type gets just the header.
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
import it.talvalix.telematico.entrate.ricevute.decodifica18.RicevutaSCE;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

/**
 * <i>Classe</i> <b><code>ReceiptSCE</code></b><br/><br/>
 * La classe eredita il comportamento della classe <code>Receipt</code> ed è
 * dedicata alla stampa del pdf della ricevuta SCE.
 */
public class ReceiptSCE extends Receipt {

	/**
	 * Serve per ottenere il <code>byte[]</code>
	 */
	@Override
	public byte[] getByteArray() throws Exception {
		// Passing null makes make build, render and return its own document instead of appending
		// to a caller's.
		return make(null);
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
		try {
			// A null doc means standalone output: a fresh document with one page is stored in the
			// inherited doc field and rendered at the end. Otherwise a page is added to the
			// caller's document and nothing is rendered here.
			if (doc == null) {
				this.doc = Utilita.addPage();
			} else {
				Utilita.addNewPage(doc);
			}
			Testata testata=new Testata(recordR_Q);

			RicevutaSCE ricevutaScelte = new RicevutaSCE();
			ricevutaScelte.setTipoChiamata(tipoChiamata);
			ricevutaScelte.setUfficio(ufficio);
			// Sections are then fetched by their literal title keys, so a key that differs from
			// the decoder's gives null.
			Ricevuta r = ricevutaScelte.get(recordP, recordR_Q);
			// Parte 1
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			// Parte 2

			SezioneParte2 sezScelte = r.ricevutaParte1.sezioniParte2.get("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.");
			SezioneParte2 sezNote = r.ricevutaParte1.sezioniParte2.get("NOTE TECNICHE");
			// Scrivo la testata
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), doc == null ? this.doc : doc);

			// Scrivo la sezione modello
			SectionModel sectionModel = new SectionModel();
			Section section = new Section();

			// For any call type other than Fisconline no body is written, so the PDF holds only
			// the header.
			if(CallType.isFisconline(tipoChiamata)) {
				if (sezModello != null) {
					sectionModel.writeModello2018PrecompilataFisconline(doc == null ? this.doc : doc, this.recordR_Q, sezModello.titolo, sezModello.testo, tipoChiamata);
				}
				// Scrivo i dati del contribuente
				section.writeTitleAndTextInColumnPrecompilataFisconline2018(sezDatiContribuente, doc == null ? this.doc : doc);

				section.writeLineSeparatorContinuous2018(doc == null ? this.doc : doc);



				// The choices block is optional and is preceded by a 15-point gap in whichever
				// document is the target.
				if (sezScelte != null) {
					if(doc == null) {
						this.doc.add(new VerticalSpacer(15));
						section.writeScelteParte1(sezScelte,this.doc);
					}else {
						doc.add(new VerticalSpacer(15));
						section.writeScelteParte1(sezScelte,doc);
					}
				}
				section.writeComunicazionePrecompilateFisconline2018(sezNote, doc == null ? this.doc : doc);
				this.doc.add(new VerticalSpacer(20));
				// Sezioni Codici

				section.writeSezioneCodiciWithoutLine2018(sezDichRisc,this.doc);
				section.writeSezioneCodiciWithLine2018(sezRicRisc,this.doc);

				section.writeLineOrangeContinuos2018(doc == null ? this.doc : doc);
			}


			// When appending to a caller's document, rendering and saving are left to the caller,
			// so null is returned.
			if (doc != null) {
				return null;
			}
			baos = new ByteArrayOutputStream();
			// render turns the layout into the PDF held in docFinale, which is saved to memory and
			// closed before the bytes are read.
			docFinale = this.doc.render();

			docFinale.save(baos);
			docFinale.close();
			bytes = baos.toByteArray();
			return bytes;
		} catch (Exception e) {
			// The exception is printed and rethrown unchanged, so callers still receive the
			// original failure.
			e.printStackTrace();
			throw e;
		}
	}
}
