/*
 * Builds the PDF receipt for an RSP record pair, as its own document or as pages appended to a
 * caller's document. make decodes recordP and recordR_Q with RicevutaRSP into two section maps,
 * writes part one, then always starts a new page for part two with the same heading and model
 * block. Each write targets the inherited doc field when no document was passed, otherwise appDoc.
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
import it.talvalix.telematico.entrate.ricevute.decodifica17.RicevutaRSP;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptRSP extends Receipt
{

	/**
	 * Builds a standalone document and returns its rendered bytes by calling make with null.
	 */
	public byte[] getByteArray() throws Exception
	{
		return make(null);
	}

	
	/**
	 * Returns PDF bytes only when appDoc is null; when pages are appended to a supplied document
	 * it returns null, and the caller renders that document.
	 */
	public byte[] make(Document appDoc) throws Exception
	{
		try
		{
			// The doc field is set only when no document is supplied, which is why each later
			// write picks doc or appDoc by the same test.
			if (appDoc == null)
				doc = Utilita.addPage();
			else
				Utilita.addNewPage(appDoc);
			Testata testata = new Testata(recordR_Q);
			RicevutaRSP ricevutaRSP = new RicevutaRSP();
			ricevutaRSP.setTipoChiamata(tipoChiamata);
			// tipoChiamata is set before decoding so get returns sections for that call type.
			Ricevuta r = ricevutaRSP.get(recordP, recordR_Q);
			// prima parte
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			// Keys absent from the map give null; of these sections only MODELLO and
			// DATI_CONTRIBUENTE_DUE are checked before use.
			SezioneParte1 sezTipoDich = r.ricevutaParte1.sezioni.get("TIPO_DICHIARAZIONE");
			SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
			SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");
			SezioneParte1 sezDichiarante = r.ricevutaParte1.sezioni.get("DICHIARANTE");
			SezioneParte1 sezAltriDati = r.ricevutaParte1.sezioni.get("ALTRI_DATI");
			SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
			SezioneParte1 sezVisto = r.ricevutaParte1.sezioni.get("VISTO");
			SezioneParte1 sezCert = r.ricevutaParte1.sezioni.get("CERTIFICAZIONE TRIBUTARIA");
			SezioneParte1 sezImpPres = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
			// seconda parte
			SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
			SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");
			SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA\'");
			SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
			// prima parte vai

			Header header = new Header();
			// Each call appends below the previous one, so this sequence fixes the page layout.
			header.writeTestata(testata.get(tipoChiamata), appDoc == null ? doc : appDoc);
			SectionModel sectionModel = new SectionModel();
			if (sezModello != null)
				sectionModel.writeModello2017(sezModello.titolo, sezModello.testo, appDoc == null ? doc : appDoc);
			Section section = new Section();
			section.writeTitleAndTextInColumnWitLineContinuousHead2017(sezTipoDich, appDoc == null ? doc : appDoc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezDatiContribuente, appDoc == null ? doc : appDoc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezDichiarante, appDoc == null ? doc : appDoc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezAltriDati, appDoc == null ? doc : appDoc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezFirma, appDoc == null ? doc : appDoc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezVisto, appDoc == null ? doc : appDoc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezCert, appDoc == null ? doc : appDoc);
			section.writeTitleAndTextInColumnWitLineHead2017(sezImpPres, appDoc == null ? doc : appDoc);
			section.writeNotePrimaParte2017(r.ricevutaParte1.getRigaFinale(), appDoc == null ? doc : appDoc);

			// seconda parte
			Utilita.addNewPage(appDoc == null ? doc : appDoc);
			// Part two is written every time, on a new page that repeats the heading and model
			// block.
			Header header2 = new Header();
			header2.writeTestata(testata.get(tipoChiamata), appDoc == null ? doc : appDoc);
			SectionModel sectionModel2 = new SectionModel();
			if (sezModello != null)
				sectionModel2.writeModello2017(sezModello.titolo, sezModello.testo, appDoc == null ? doc : appDoc);
			Section section2 = new Section();
			// The writer always receives a non-null section; it stays empty when
			// DATI_CONTRIBUENTE_DUE is missing.
			SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
			if (sezDatiContribuenteDue != null)
			{
				sezDatiContribuente2.titolo = sezDatiContribuenteDue.titolo;
				sezDatiContribuente2.testo = sezDatiContribuenteDue.testo;

			}
			section2.writeTitleAndTextInColumnWitLineContinuousHead2017(sezDatiContribuente2, appDoc == null ? doc : appDoc);
			section2.writeTitleCenterAndText2017(sez2DatiPrincipali, appDoc == null ? doc : appDoc);
			section2.writeTitleCenterAndText2017(sez2Irreg, appDoc == null ? doc : appDoc);
			section2.writeTitleCenterAndText2017(sez2Segn, appDoc == null ? doc : appDoc);
			section2.writeNoteSecondaParte2017(sez2Note, appDoc == null ? doc : appDoc);

			// The standalone document is rendered, saved to memory and closed before its bytes are
			// returned.
			if (appDoc == null)
			{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				docFinale = this.doc.render();
				docFinale.save(baos);
				docFinale.close();
				byte[] bytes = baos.toByteArray();
				return bytes;
			}
			else
			{
				// Appended content stays in appDoc, which this method does not render.
				return null;
			}
		}
		catch (Exception e)
		{
			// errore grave
			e.printStackTrace();
			// The exception is printed and then rethrown unchanged.
			throw e;
		}

	}
}
