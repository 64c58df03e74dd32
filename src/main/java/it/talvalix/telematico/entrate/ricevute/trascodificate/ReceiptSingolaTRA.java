/*
 * Renders a single receipt from one P record and its R/Q records. RicevutaSingolaTRA builds the
 * section, and the first parsed R/Q record supplies the header. With a caller's Document, make
 * adds a new page, writes there and returns null. With null, it returns the rendered PDF bytes of
 * its own document.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import rst.pdfbox.layout.elements.Document;

public class ReceiptSingolaTRA extends Receipt
{
	@Override
	public byte[] getByteArray() throws Exception {
		return make(null);
	}

	@Override
	public byte[] make(Document doc) throws Exception {
		try {
			if (doc == null )
				this.doc = Utilita.addPage();
			else
				Utilita.addNewPage(doc);

			// recordsRQ may be set beforehand; only when it is null are the raw strings in
			// listaRecordR_Q parsed into RecordRQ objects, in list order.
			if (recordsRQ == null)
			{
				this.recordsRQ = new ArrayList<RecordRQ>();
				for(String s : this.listaRecordR_Q)
				{
					this.recordsRQ.add(new RecordRQ(s));
				}
			}
			
			RicevutaSingolaTRA ricevutaSingolaTRA = new RicevutaSingolaTRA();
			ricevutaSingolaTRA.setTipoChiamata(tipoChiamata);
			Ricevuta r = ricevutaSingolaTRA.get(recordP, recordsRQ);
			// Throws if recordsRQ is empty, since the header is built from its first record.
			Testata testata = new Testata(recordsRQ.get(0));
			
			//	TESTATA
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), doc == null ? this.doc : doc);
			SezioneParte1 sez = r.ricevutaParte1.sezioni.get("RICEVUTA FILE TRA"); 
			sez.titolo.add("");
			Section section = new Section();
			section.writeTitleCenterAndTextGeneric(sez, doc == null ? this.doc : doc);
						
			if (doc != null)
				return null;
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			docFinale = this.doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;			
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
