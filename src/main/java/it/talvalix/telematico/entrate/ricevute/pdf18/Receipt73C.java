/*
 * Builds the PDF receipt from Ricevuta73C data, with the same two modes as Receipt730: with null
 * it builds, renders and returns bytes from the inherited doc; given a caller's Document it
 * appends there and returns null. The call type picks the layout. Fisconline gets the column
 * layout in the first part and a second part after a NEWPAGE break. Entratel and office calls get
 * the head-line layout, then a second part on a fresh page with a repeated header. Any other call
 * type gets only the header. There are no substitute, filing-commitment, office or choices
 * sections here.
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
import it.talvalix.telematico.entrate.ricevute.decodifica18.Ricevuta73C;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

/**
 * Classe per la gestione della generazione del PDF di ricevuta 730 congiunto
 */
public class Receipt73C extends Receipt {
	@Override
	public byte [] getByteArray() throws Exception{
		// Standalone entry point: null makes make return the rendered PDF bytes.
		return make(null);
	}
			@Override
			public byte [] make(Document document) throws Exception{
			

		// Exceptions are printed and rethrown unchanged.
		try{
			
			
			if(document == null){
				// Standalone mode stores the new document in doc; append mode leaves doc untouched
				// and calls Utilita.addNewPage on the caller's document.
				doc = Utilita.addPage();
			}else{
				Utilita.addNewPage(document);
			}
			Testata testata = new Testata(recordR_Q);			
			//Sezione parte Uno:			
			Ricevuta73C ricevuta73C = new Ricevuta73C();
			ricevuta73C.setTipoChiamata(tipoChiamata);
			ricevuta73C.setUfficio(ufficio);
			// The decoder gets call type and office before get decodes recordP and recordR_Q into
			// the section maps.
			Ricevuta r = ricevuta73C.get(recordP, recordR_Q);
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
			SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
			SezioneParte1 sezDatiConiuge = r.ricevutaParte1.sezioni.get("DATI DEL CONIUGE");
			SezioneParte1 sezDatiRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
			SezioneParte1 sezDatiSogg = r.ricevutaParte1.sezioni.get("DATI DEL SOGGETTO ASSISTENZA");
			SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");
			//Sezione parte Due:
			SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
			SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
			SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
			SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");	
			//Codici Erariali	
			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			//costruisco l'header con le informazioni necessarie
			Header h = new Header();			
			// The header is written first so it heads the receipt's first page.
			h.writeTestata(testata.get(tipoChiamata), document == null ? doc : document);
		
			//SECTION MANAGER
			SectionModel sm = new SectionModel();
			Section sp1 = new Section();
			// Fisconline uses the model block built from the record and call type, the column
			// layout for taxpayer data and the head-line layout for the other parties, closed by
			// an orange line. There is no final else, so call types matching neither branch write
			// no first-part sections.
			if(CallType.isFisconline(tipoChiamata)){				
				//MODELLO
				if(sezModello != null)				
					sm.writeModello2018PrecompilataFisconline(document == null ? doc : document, recordR_Q, sezModello.titolo,sezModello.testo, tipoChiamata);
				//Dati Contribuente
				sp1.writeTitleAndTextInColumnPrecompilataFisconline2018(sezDatiContribuente, document == null ? doc : document);
				//Dati coniuge
				sp1.writeTitleAndTextWitLineHead2018(sezDatiConiuge, document == null ? doc : document);
				//Dati rappresentante
				sp1.writeTitleAndTextWitLineHead2018(sezDatiRappr, document == null ? doc : document);
				//Soggetto assistenza
				sp1.writeTitleAndTextWitLineHead2018(sezDatiSogg, document == null ? doc : document);
				sp1.writeLineOrangeContinuos2018(document == null ? doc : document);
			}else if( CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)){
				//MODELLO				
				if(sezModello != null)				
					sm.writeModello2018(sezModello.titolo,sezModello.testo,document == null ? doc : document);				
				//Dati Contribuente
				sp1.writeTitleAndTextWithLineContinuous2018(sezDatiContribuente, document == null ? doc : document);
				//Dati coniuge
				sp1.writeTitleAndTextWitLineHead2018(sezDatiConiuge, document == null ? doc : document);
				//Dati rappresentante
				sp1.writeTitleAndTextWitLineHead2018(sezDatiRappr, document == null ? doc : document);
				//Soggetto assistenza
				sp1.writeTitleAndTextWitLineHead2018(sezDatiSogg, document == null ? doc : document);
				//Note
				sp1.writeNotePrimaParte2018(r.ricevutaParte1.getRigaFinale(), document == null ? doc : document);				
			}			
			//Inizio seconda parte : a seconda del tipo di chiamata printo le sezioni
			Section sp2 = new Section();
			// Entratel and office calls start the second part on a new page with its own header
			// and model block.
			if(CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)){
				Utilita.addNewPage(document == null ? doc : document);
				//costruisco l'header con le informazioni necessarie
				h = new Header();			
				h.writeTestata(testata.get(tipoChiamata), document == null ? doc : document);
				//SECTION MANAGER
				SectionModel sm2 = new SectionModel();
				//MODELLO 
				if(sezModelloParte2 != null)	
					sm2.writeModello2018(sezModelloParte2.titolo,sezModelloParte2.testo,document == null ? doc : document);
				//Dati contribuente due
				SezioneParte1 s = new SezioneParte1();
				s.titolo = sezDatiContribuenteDue.titolo;
				s.testo = sezDatiContribuenteDue.testo;
				sp2.writeTitleAndTextWithLineContinuous2018(sezDatiContribuenteDue, document == null ? doc : document);
				//SEZIONI TALVALIX
				sp2.writeTitleCenterAndTextWithLineContinuous2018(sez2DatiPrincipali, document == null ? doc : document);	
				sp2.writeTitleCenterAndTextWithLineContinuous2018(sez2Irreg, document == null ? doc : document);
				sp2.writeTitleCenterAndTextWithLineContinuous2018(sez2Segn, document == null ? doc : document);
				sp2.writeNoteSecondaParte2018(sez2Note, document == null ? doc : document);
				// Only office Fisconline prints the check codes here, after a 20-point gap; the
				// receipt code only when present.
				if(CallType.isUfficioFisconline(tipoChiamata)){ //in caso di ufficio fisconline stampo i codici
					//scheda e dichiarazioni
					if(document == null){
						doc.add(new VerticalSpacer(20.0F));
					}else{
						document.add(new VerticalSpacer(20.0F));
					}
					sp1.writeSezioneCodiciWithoutLine2018(sezDichRisc, document == null ? doc : document);
					if(sezRicRisc != null)
						sp1.writeSezioneCodiciWithLine2018(sezRicRisc, document == null ? doc : document);										
					sp1.writeLineSeparatorContinuous2018(document == null ? doc : document);
				}
			}else{
				//Fisconline
				if(CallType.isFisconline(tipoChiamata)){ 
					//Inizio seconda parte : a capo:					
					if(document == null){
						// The Fisconline second part starts with a NEWPAGE control element rather
						// than Utilita.addNewPage and repeats no header.
						doc.add(ControlElement.NEWPAGE);
					}else{
						document.add(ControlElement.NEWPAGE);
					}
					//Dati principali
					sp2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2DatiPrincipali, document == null ? doc : document);	
					
					// Irregularities are optional in this layout.
					if(sez2Irreg != null){
						sp2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2Irreg, document == null ? doc : document);
					}				
					//Segnalazioni
					if(sez2Segn != null){
						// Everything after the reports (orange line, notes communication and check
						// codes) is written only when reports exist.
						sp2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2Segn, document == null ? doc : document);
						sp1.writeLineOrangeContinuos2018(document == null ? doc : document);
						if(document == null){
							doc.add(new VerticalSpacer(5.0F));
						}else{
							document.add(new VerticalSpacer(5.0F));
						}
						sp1.writeComunicazionePrecompilateFisconline2018(sez2Note, document == null ? doc : document);
						// Check codes are written straight to doc, so they appear only in
						// standalone mode.
						if(document == null){
							doc.add(new VerticalSpacer(20.0F));
							sp1.writeSezioneCodiciWithoutLine2018(sezDichRisc, doc);		
							sp1.writeSezioneCodiciWithLine2018(sezRicRisc, doc);
							sp1.writeLineOrangeContinuos2018(doc);
						}
					}							
							
					
				}
			}
	
		
		// Append mode returns null without rendering; the caller renders its own document.
		if(document!=null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();	
		// The layout document is rendered into docFinale, saved to the buffer and closed, and then
		// the bytes are returned.
		docFinale =  doc.render();		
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
}
