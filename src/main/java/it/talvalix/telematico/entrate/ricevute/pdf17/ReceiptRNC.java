/*
 * Produces a two-page PDF receipt from the inherited recordP and recordR_Q, decoded by RicevutaRNC
 * into a Ricevuta of named part 1 and part 2 sections. Page 1 holds the header, the optional model
 * block, eight part 1 sections and a closing line. Page 2 holds the header, the model block, a
 * second taxpayer block and the part 2 sections. make either fills a document it creates in doc
 * and returns the PDF bytes, or writes into a caller's Document and returns null. getByteArray
 * uses the first mode.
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
import it.talvalix.telematico.entrate.ricevute.decodifica17.RicevutaRNC;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptRNC
	extends
	Receipt
{

	/**
	 * Calling make with null selects standalone mode, where the rendered PDF bytes are returned.
	 */
	@Override
	public byte[] getByteArray()
		throws Exception
	{

		return this.make( null );

	}

	@Override
	public byte[] make( Document d )
		throws Exception
	{

		try
		{
			// Without a caller document, a new one is created into doc. With one, a page is
			// appended so this receipt begins on a fresh page, and doc keeps its previous value.
			if( d == null )
			{
				this.doc = Utilita.addPage();
			} else
			{
				Utilita.addNewPage( d );

			}
			// The header data depends only on recordR_Q and is used for both page headers.
			Testata testata = new Testata( this.recordR_Q );

			RicevutaRNC ricevutaRNC = new RicevutaRNC();
			// The call type is set first so that get can use it while decoding.
			ricevutaRNC.setTipoChiamata( this.tipoChiamata );
			Ricevuta r = ricevutaRNC.get( this.recordP, this.recordR_Q );

			// Sections are retrieved by fixed key. Only MODELLO is null-checked; the rest reach
			// the writers as returned.
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get( "MODELLO" );

			SezioneParte1 sezTipoDich =
				r.ricevutaParte1.sezioni.get( "TIPO_DICHIARAZIONE" );

			SezioneParte1 sezDatiContribuente =
				r.ricevutaParte1.sezioni.get( "DATI_CONTRIBUENTE" );

			// This second taxpayer section is used only on page 2, in place of the page 1 taxpayer
			// data.
			SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni
				.get( "DATI_CONTRIBUENTE_DUE" );

			SezioneParte1 sezDichiarante =
				r.ricevutaParte1.sezioni.get( "DICHIARANTE" );

			SezioneParte1 sezAltriDati =
				r.ricevutaParte1.sezioni.get( "ALTRI_DATI" );

			SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get( "FIRMA" );

			SezioneParte1 sezVisto = r.ricevutaParte1.sezioni.get( "VISTO" );

			SezioneParte1 sezCert =
				r.ricevutaParte1.sezioni.get( "CERTIFICAZIONE TRIBUTARIA" );

			SezioneParte1 sezImpPres =
				r.ricevutaParte1.sezioni.get( "IMPEGNO_PRESENTAZIONE" );

			// Part 2 keys contain spaces and an apostrophe, unlike the part 1 keys.
			SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni
				.get( "DATI PRINCIPALI" );
			SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni
				.get( "IRREGOLARITA'" );
			SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get( "SEGNALAZIONI" );
			SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get( "NOTE TECNICHE" );

			// PAGINA 1
			Header header = new Header();
			// Each write picks d if the caller gave one and doc if not, so all output goes to one
			// document.
			header.writeTestata( testata.get( this.tipoChiamata ),
				d == null ? this.doc : d );

			SectionModel sectionModel = new SectionModel();
			// The model block appears on each page only when a MODELLO section exists.
			if( sezModello != null )
				sectionModel.writeModello2017( sezModello.titolo, sezModello.testo,
					d == null ? this.doc : d );
			Section section = new Section();

			// The declaration type opens page 1 in the Continuous layout. The remaining sections
			// follow in the Head layout: taxpayer, declarant, other data, signature, visa,
			// certification, filing commitment.
			section.writeTitleAndTextInColumnWitLineContinuousHead2017(
				sezTipoDich,
				d == null ? this.doc : d );

			section.writeTitleAndTextInColumnWitLineHead2017( sezDatiContribuente,
				d == null ? this.doc : d );

			section.writeTitleAndTextInColumnWitLineHead2017( sezDichiarante,
				d == null ? this.doc : d );

			section.writeTitleAndTextInColumnWitLineHead2017( sezAltriDati,
				d == null ? this.doc : d );

			section.writeTitleAndTextInColumnWitLineHead2017( sezFirma,
				d == null ? this.doc : d );

			section.writeTitleAndTextInColumnWitLineHead2017( sezVisto,
				d == null ? this.doc : d );

			section.writeTitleAndTextInColumnWitLineHead2017( sezCert,
				d == null ? this.doc : d );

			section.writeTitleAndTextInColumnWitLineHead2017( sezImpPres,
				d == null ? this.doc : d );

			// Page 1 ends with the closing line of part 1.
			section.writeNotePrimaParte2017( r.ricevutaParte1.getRigaFinale(),
				d == null ? this.doc : d );

			// PAGINA 2
			Utilita.addNewPage( d == null ? this.doc : d );

			// Page 2 starts with the same heading and model block as page 1.
			Header header2 = new Header();
			header2.writeTestata( testata.get( this.tipoChiamata ),
				d == null ? this.doc : d );

			SectionModel sectionModel2 = new SectionModel();
			if( sezModello != null )
				sectionModel2.writeModello2017( sezModello.titolo, sezModello.testo,
					d == null ? this.doc : d );

			Section section2 = new Section();

			// A new section is always built here, so the writer gets a non-null section even when
			// DATI_CONTRIBUENTE_DUE is missing. In that case it keeps whatever title and text
			// SezioneParte1 starts with.
			SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
			if( sezDatiContribuenteDue != null )
			{
				sezDatiContribuente2.titolo = sezDatiContribuenteDue.titolo;
				sezDatiContribuente2.testo = sezDatiContribuenteDue.testo;
			}

			// The copied second taxpayer block opens page 2 in the Continuous layout.
			section2.writeTitleAndTextInColumnWitLineContinuousHead2017(
				sezDatiContribuente2,
				d == null ? this.doc : d );

			// Part 2 sections are written with centred titles, and the technical notes come last.
			section2.writeTitleCenterAndText2017( sez2DatiPrincipali,
				d == null ? this.doc : d );
			section2.writeTitleCenterAndText2017( sez2Irreg,
				d == null ? this.doc : d );
			section2.writeTitleCenterAndText2017( sez2Segn, d == null ? this.doc : d );
			section2.writeNoteSecondaParte2017( sez2Note, d == null ? this.doc : d );

			// An embedded call leaves rendering to the owner of d, so null is returned.
			if( d != null) {
				return null;
			} else {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The rendered PDF is saved into memory and closed. The bytes are then read from
				// the stream, which keeps them after the close.
				this.docFinale = this.doc.render();
				this.docFinale.save( baos );
					this.docFinale.close();
				byte[] bytes = baos.toByteArray();
				return bytes;
			}
		} catch( Exception e )
		{
			// The stack trace is printed and the exception is passed on unchanged.
			e.printStackTrace();
			throw e;
		}
	}

}
