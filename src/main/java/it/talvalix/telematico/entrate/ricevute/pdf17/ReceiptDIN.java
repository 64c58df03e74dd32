/*
 * Builds the PDF receipt for a single DIN record by decoding recordP and recordR_Q through
 * RicevutaDIN. It writes the header, an optional model block with a separator line, the DIN
 * section and the closing notes from part one. Content goes into the caller's docPar when one is
 * given, and null is returned. Otherwise it goes into a new inherited doc, which is rendered and
 * returned as bytes.
 */
package it.talvalix.telematico.entrate.ricevute.pdf17;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SectionModel;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica17.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica17.RicevutaDIN;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptDIN extends Receipt
{
	public ReceiptDIN()
	{
		super();
	}

	@Override
	public byte[] getByteArray() throws Exception
	{
		// Passing null makes make build and render a standalone document.
		return make( null );
	}

	@Override
	public byte[] make( Document docPar ) throws Exception
	{
		try
		{
			// A new doc is kept in the inherited field for the render step; a caller's document
			// only receives a new page first.
			if( docPar == null )
			{
				doc = Utilita.addPage();
			}
			else
			{
				Utilita.addNewPage( docPar );
			}

			// Testata
			Testata testata = new Testata( recordR_Q );

			// Sezioni
			RicevutaDIN ricevutaDIN = new RicevutaDIN();
			ricevutaDIN.setTipoChiamata( tipoChiamata );

			// Parte 1
			Ricevuta r = ricevutaDIN.get( recordP, recordR_Q );

			Header header = new Header();
			header.writeTestata( testata.get( tipoChiamata ), docPar == null ? doc : docPar );

			SezioneParte1 sez = r.ricevutaParte1.sezioni.get( "RICEVUTA SINGOLA DIN" );

			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get( "MODELLO" );

			Section section = new Section();

			SectionModel sectionModel = new SectionModel();
			// The model block and its separator are written together, so when there is no
			// "MODELLO" section neither appears.
			if( sezModello != null )
			{
				// Here the model text comes from getValore, not from the testo field used by the
				// other receipt types.
				sectionModel.writeModelloDIN2017( sezModello.titolo, sezModello.getValore(),
						docPar == null ? doc : docPar );
				section.writeLineSeparatorContinuous2017( docPar == null ? doc : docPar );
			}

			section.writeDIN( sez, docPar == null ? doc : docPar );
			section.writeNotePrimaParte2017( r.ricevutaParte1.getRigaFinale(), docPar == null ? doc : docPar );

			// Returning null leaves rendering to the owner of docPar.
			if( docPar != null )
			{
				return null;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The document is rendered, saved into memory and closed, and then its bytes are
			// copied out.
			docFinale = doc.render();
			docFinale.save( baos );
			docFinale.close();

			byte[] bytes = baos.toByteArray();
			return bytes;

		} catch( Exception e )
		{
			// The stack trace is printed and the same exception rethrown, so the caller still
			// receives it.
			e.printStackTrace();
			throw e;
		}
	}

}
