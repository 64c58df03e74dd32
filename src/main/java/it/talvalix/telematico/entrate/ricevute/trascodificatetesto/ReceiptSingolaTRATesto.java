/*
 * Builds the PDF receipt for a single transcoded-text record, either as a standalone file or as
 * pages added to a parent document. make lays out three things in order: the header built by
 * Testata from the R/Q record, then a shape holding either testoModello or the model chosen by the
 * supply code, then the 23-line text section from RicevutaSingolaTRATesto. The inherited recordP,
 * recordR_Q and tipoChiamata must be set before getByteArray or make is called.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificatetesto;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class ReceiptSingolaTRATesto extends Receipt {

	/**
	 * When set, this text fills the shape under the header in place of the model derived from the
	 * R/Q record's supply code; null keeps that default.
	 */
	private String testoModello;
	
	/**
    * Metodo invocato per ottenere la ricevuta da emettere
    * in formato PDF
    * 
    * @return Un array di bytes contenente l'output in formato PDF
	 */
	 @Override
	 public byte[] getByteArray() throws Exception{
	    return make(null);
	 }

	 @Override
		public byte[] make(Document document) throws Exception {
		 	try{
		 		if (document == null) {
		 			doc = Utilita.addPage(); 
		 		} else {
		 			// With a parent document the receipt starts on a fresh page of it, so it does
		 			// not continue on the page of earlier content.
		 			Utilita.addNewPage(document);
		 		}
		        Testata testata = new Testata(recordR_Q);
		        RicevutaSingolaTRATesto ricevutaSingolaTRATesto = new RicevutaSingolaTRATesto();
		        ricevutaSingolaTRATesto.setTipoChiamata(tipoChiamata);
		        // Builds the text section from the fixed-width table of 23 lines held in the R/Q
		        // record.
		        Ricevuta r = ricevutaSingolaTRATesto.get(recordP, recordR_Q);
		        //generazione Ricevuta
				Header header = new Header(); 
				//Scrivo la testata relativa alla ricevuta
				header.writeTestata(testata
						.get(tipoChiamata), document == null ? doc : document);
				if(testoModello!=null){
					if (document == null && recordR_Q!=null) {
						doc.add(new VerticalSpacer(10));
						doc.add(ShapeModel.getShapeTesto(testoModello));
					}else{
						document.add(new VerticalSpacer(10));
						document.add(ShapeModel.getShapeTesto(testoModello));
					}
				}else{
					if (document == null && recordR_Q!=null) {
			        	doc.add(new VerticalSpacer(10));
			        	doc.add(ShapeModel.getShapeModelloTrascodificateTesto(recordR_Q.getSiglaFornitura()));
			        }
					else{
						document.add(new VerticalSpacer(10));
						document.add(ShapeModel.getShapeModelloTrascodificateTesto(recordR_Q.getSiglaFornitura()));
					}
				}
				 SezioneParte1 sez = r.ricevutaParte1.sezioni.get("RICEVUTA TRASCODIFICATA TESTO");
		   		 sez.titolo.add("");
		   		 Section section = new Section();
		   		 section.writeTitleCenterAndTextGeneric(sez, document == null ? doc : document);
				// Returning null means the output went into the caller's document, which the
				// caller must render and save itself.
				if (document != null) {
					// Bypasso eventuali salvataggi su stream in quanto si sta producendo e ottenendo un output su un documento padre
					return null;
				}				
				 // trasformo la ricevuta stampata in byteArray
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
		        //docFinale
				docFinale = doc.render();
		        // The rendered PDF is written to memory and closed only after saving, so its bytes
		        // are complete before toByteArray.
		        docFinale.save(baos);
		        docFinale.close();
		        byte[] bytes = baos.toByteArray();
		        return bytes;
		 	}
		 	catch (Exception e) {
		 		e.printStackTrace();
		 		throw e;
		 	}
		 }

	 /**
	 * 
	 * @return testoModello String
	 */
	 public String getTestoModello() {
		 return testoModello;
	 }
     
	 /**
	 * @param testoModello
	 */			
	 public void setTestoModello(String testoModello) {
		 this.testoModello = testoModello;
	 }
}
