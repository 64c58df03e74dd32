/*
 * Builds the PDF receipt for a whole file. RicevutaFile decodes recordP with the record list, and
 * the method writes the header, an optional model block, and the technical notes with a separator.
 * When present, the list of rejected documents follows with another separator. Without a caller
 * document it creates the inherited doc and returns the rendered bytes; with one it writes into it
 * and returns null.
 */
package it.talvalix.telematico.entrate.ricevute.pdf17;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SectionModel;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica17.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica17.RicevutaFile;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptFile extends Receipt
{
	public ReceiptFile()
	{
		super();
	}

	@Override
	public byte[] getByteArray() throws Exception
	{

		// Passing null makes make create, fill and render its own document.
		return make( null );

	}

	@Override
	public byte[] make( Document docPar ) throws Exception
	{
		try
		{

			// Only the standalone case prepares a document; when docPar is given, no page is added
			// here and writing goes straight into docPar.
			if( docPar == null )
			{
				doc = Utilita.addPage();
			}

			// Testata
			Testata testata = new Testata( recordR_Q );

			// Sezioni
			RicevutaFile ricevutaFile = new RicevutaFile();
			ricevutaFile.setTipoChiamata( tipoChiamata );

			// Decoding works on listaRecordR_Q, while the header is built from recordR_Q alone.
			Ricevuta r = ricevutaFile.get( recordP, listaRecordR_Q );
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get( "MODELLO" );
			SezioneParte1 note = r.ricevutaParte1.sezioni.get( "NOTE TECNICHE" );
			// The key includes the trailing colon and must match exactly; when it does not, the
			// lookup gives null and the document list is left out.
			SezioneParte1 sezDoc = r.ricevutaParte1.sezioni
					.get( "ELENCO DEI DOCUMENTI SCARTATI DEL FILE:" );

			Header header = new Header();
			header.writeTestata( testata.get( tipoChiamata ), docPar == null ? doc : docPar );

			SectionModel sectionModel = new SectionModel();

			if( sezModello != null )
			{
				sectionModel.writeRicevutaModel2017( docPar == null ? doc : docPar, sezModello.titolo,
						sezModello.testo );
			}

			Section section = new Section();
			// The notes and their separator are written in every case, with no null check on note.
			section.writeTitleAndTextContinuos2017( note, docPar == null ? doc : docPar );
			section.writeLineSeparatorContinuous2017( docPar == null ? doc : docPar );

			if( sezDoc != null )
			{
				section.writeTitleCenterAndTextWithoutLine2017( sezDoc, docPar == null ? doc : docPar );
				section.writeLineSeparatorContinuous2017( docPar == null ? doc : docPar );
			}

			// Returning null leaves rendering to the owner of docPar.
			if( docPar != null )
			{
				return null;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			docFinale = doc.render();
			docFinale.save( baos );
			docFinale.close();

			byte[] bytes = baos.toByteArray();
			return bytes;

		} catch( Exception e )
		{
			// The stack trace is printed and the exception rethrown to the caller.
			e.printStackTrace();
			throw e;
		}
	}

}
