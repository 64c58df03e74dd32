/*
 * Renders a free-text receipt into a PDF. RicevutaTesto parses the inherited testo into lines,
 * then make writes a header for the call type, adds a model shape and writes the text section.
 * Without a target document, make builds its own page and returns the rendered bytes. With one, it
 * writes into it and returns null, leaving rendering to the caller.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate.testo;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import org.apache.commons.lang.StringUtils;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class ReceiptTesto extends Receipt{

	private String siglaFornitura;
	private String testoModello;
	/**
	 * Produces a standalone PDF by calling make with no target document.
	 */
	@Override
	public byte[] getByteArray() throws Exception {
		
		return make(null);
	}
	
	@Override
	public byte[] make(Document document) throws Exception {
		try{
			if(document==null){
				this.doc=Utilita.addPage();
			}
			

			Testata testata=new Testata();
			
			RicevutaTesto ricevutaTesto=new RicevutaTesto();
			ricevutaTesto.setTipoChiamata(tipoChiamata);
			
			Ricevuta r =null;
			
			//Gestione elaborato (F24, I24)
			if(StringUtils.equalsIgnoreCase(siglaFornitura,"F24") || StringUtils.equalsIgnoreCase(siglaFornitura,"I24")){
				r = ricevutaTesto.getTestoElaborato(testo);
			}else{
				r = ricevutaTesto.getTestoNonElaborato(testo);	
			}
			

			Header header=new Header();
			header.writeTestata(testata.get(this.tipoChiamata), document==null?this.doc:document);
			
			// The supply-code model shape is used only for a self-built document that has a supply
			// code and no model text. Every other case draws the shape from testoModello onto
			// this.doc.
			if(document==null && siglaFornitura !=null && testoModello==null){
				this.doc.add(new VerticalSpacer(10));
				this.doc.add(ShapeModel.getShapeModelloTrascodificateTesto(siglaFornitura));
			}else{
				this.doc.add(new VerticalSpacer(10));

				this.doc.add(ShapeModel.getShapeTesto(testoModello));
			}
			SezioneParte1 sez=r.ricevutaParte1.sezioni.get("RICEVUTA TESTO");
			sez.titolo.add("");
			Section section=new Section();
			
			 section.writeTitleAndTextRicevuteTesto(sez,document==null?this.doc:document,siglaFornitura,testoModello,this.tipoChiamata);
			 
			 if(document!=null){
				return null;
				}
			
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 // render produces the final document, which is saved to memory and closed before its
			 // bytes are returned.
			 this.docFinale=doc.render();
			 
			 this.docFinale.save(baos);
			 this.docFinale.close();
			 
			 byte[] bytes=baos.toByteArray();
			 return bytes; 
		}
		catch(Exception e){
			// Errors are printed and then rethrown unchanged.
			e.printStackTrace();
			throw e;
		}
	}

	public String getSiglaFornitura() {
		return siglaFornitura;
	}

	public void setSiglaFornitura(String siglaFornitura) {
		this.siglaFornitura = siglaFornitura;
	}

	public String getTestoModello() {
		return testoModello;
	}

	public void setTestoModello(String pTestoModello) {
		this.testoModello = pTestoModello;
	}

}
