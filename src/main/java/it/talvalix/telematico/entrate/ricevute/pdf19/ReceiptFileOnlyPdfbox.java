package it.talvalix.telematico.entrate.ricevute.pdf19;

import it.talvalix.telematico.entrate.ricevute.HeaderOnlyPdfbox;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica19.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica19.RicevutaFile;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.ReceiptOnlyPdfbox;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.SectionModelOnlyPdfbox;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.SectionOnlyPdfbox;
import it.talvalix.telematico.entrate.ricevute.util.Pagination;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class ReceiptFileOnlyPdfbox extends ReceiptOnlyPdfbox {
	@Override
	public byte[] getByteArray (  ) throws Exception {
		byte[] byteArray = make(null);
		return byteArray;
	}
	/**
	 * With a null document the pages go into the inherited doc and the bytes are returned.
	 * Otherwise the pages are appended to the given document and null is returned.
	 */
	@Override
	public byte[] make(PDDocument document) throws Exception
	{
		PDPageContentStream content=null;
		PDPage page = new PDPage(PDRectangle.A4);
		
		try
		{

				if ( null==document ) {
			doc = new PDDocument();
			content = addPage(page);


		}
			else {
			document.addPage(page);
			content = Utilita.addPage ( document , page );


		}
		
		Testata testata = new Testata(recordR_Q);

		RicevutaFile ricevutaFile = new RicevutaFile();
		ricevutaFile.setTipoChiamata(tipoChiamata);
		Ricevuta r = ricevutaFile.get(recordP, listaRecordR_Q);
		SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
		// The rest of the method assumes this section is present: a missing "NOTE TECNICHE" fails
		// at the loop below with a NullPointerException.
		SezioneParte1 note = r.ricevutaParte1.sezioni.get("NOTE TECNICHE");
		SezioneParte1 sezElencoDocScartati = r.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:");
		SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
		SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
		
		
		//le note che contengono degli a capo vengono spezzate in piu' righe, ciascuna con valore vuoto
		for (int i=0; i<note.getTesto().size();i++) {
			
			// Testo and valore are parallel lists and must stay aligned. A note "a\nb" at index i
			// becomes "a","b" at i and i+1, each with an empty value. The next pass then lands on
			// "b", which has no newline left.
			String out[]=note.getTesto().get(i).split("\\n");
			if (  out.length>1 ) {
				note.getTesto().remove(i);
				note.getValore().remove(i);
				for (int j=i;j<i+out.length;j++) {
					note.getTesto().add(j, out[j-i]);
					note.getValore().add(j, "");
				}
			}
		}
			


		HeaderOnlyPdfbox header = new HeaderOnlyPdfbox(content);
		header.write(testata.get(tipoChiamata),page);


		SectionModelOnlyPdfbox sectionModel = new SectionModelOnlyPdfbox(content);
		if ( null!=sezModello )
			sectionModel.write(sezModello.titolo, sezModello.testo);
		
		
		//interlinea
		content.setLeading(12.5f);

		SectionOnlyPdfbox section = new SectionOnlyPdfbox(content);
		section.writeTitleAndTextContinuos(note,page);
		section.writeLineSeparatorContinuos();

		// The codes are printed only when both sections exist, the declaration code first.
		if (null!=sezRicRisc && null!=sezDichRisc) {
			section.writeSezioneCodici(sezDichRisc.titolo, sezDichRisc.testo);
			section.writeLineSeparatorContinuos();
			section.writeSezioneCodici(sezRicRisc.titolo, sezRicRisc.testo);
			section.writeLineSeparatorContinuos();
		}

		boolean isPaginazione = false;
		if ( null!=sezElencoDocScartati ) {
			//stringa di organizzazione (che viene stampata e che servirà se bisogna andare a capo)
			section.writeTitleLine(sezElencoDocScartati.titolo.get(0));
			section.newLine();
			final int RIGHE_MIN_PRIMA_PAGINA = 18;
			//vedo se occorre gestire la paginazione, altrimenti la gestisco qui
			if (sezElencoDocScartati.valore.size() > RIGHE_MIN_PRIMA_PAGINA) {
				isPaginazione = true;

				//stampo i primi effettivi RIGHE_MIN_PRIMA_PAGINA record, senza fare una subList cosi dopo facciamo la stessa subList per
				//lo stampaggio delle successive pagine
				for (int i = 0; i < RIGHE_MIN_PRIMA_PAGINA; i++) {
					section.writeTextLine(sezElencoDocScartati.valore.get(i));
					section.newLine();
				}

				//recupero la sottolista che contiene i record da subito successivi
				List<String> daPaginare = sezElencoDocScartati.getValore().subList(RIGHE_MIN_PRIMA_PAGINA, sezElencoDocScartati.getValore().size());

				final int RIGHE_MAX_IN_PAGINA = 27;
				//creo l'oggetto che recupera la lista dei record da stampare
				Pagination pagination = new Pagination(daPaginare, RIGHE_MAX_IN_PAGINA);
				//oggetto PDPageContentStream ausiliario per poter accorpare la scrittura delle successive pagine
				PDPageContentStream currentContentStream = null;
				for (int i = 1; i <= pagination.getTotalNumberOfPages(); i++) {
					//per conoscere il numero di pagine bisogna immettere nel documento la pagina e conoscere il numero della pagina
					if ( null==document )
						section.writeLinePaginazione("1");
					else
					if ( 1==i )
						section.writeLinePaginazione(String.valueOf(document.getNumberOfPages()));
					
					PDPage currentPage = new PDPage(PDRectangle.A4);
					if ( null==document ) {

						currentContentStream = addPage(currentPage);


					}
						else {
						
						document.addPage(currentPage);
						currentContentStream = Utilita.addPage ( document , currentPage);
					}


					List<String>subList = pagination.getSubList(i);
					for (String item: subList ) {
						section.writeTextLine(item,currentContentStream);
						currentContentStream.newLine();
					}
					//per l'ornamento finale
					if ( null!=document )
						section.writeLinePaginazione(String.valueOf(document.getNumberOfPages()),currentContentStream);
					// Each extra page's stream is finished here. The first page's stream stays
					// open for the closing separator.
					currentContentStream.endText();  
					currentContentStream.close();
				}
			} else
				section.writeTitleCenterAndText(sezElencoDocScartati);
		}

		//ornamento finale
		section.writeLineSeparatorContinuos();
		content.endText();  
		content.close();


		if ( null==document ) {
			
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						doc.save(baos);
						doc.close();
						byte[] bytes = baos.toByteArray();
						return bytes;

		}
		else
			return null;

	}  

	
	catch ( Exception e) {
		e.printStackTrace();  
		throw e;
	}


		
	}

	@Override
	public void generateFile(String fileResult) throws Exception {
		// Make(null) always returns the byte array.
		byte[] bytes = make(null);
		FileOutputStream fos = new FileOutputStream(fileResult);
		fos.write(bytes);
		fos.close();
	}
	
}
