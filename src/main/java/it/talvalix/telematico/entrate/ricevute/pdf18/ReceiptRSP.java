/*
 * Renders the RSP receipt as a PDF, using the same two-mode scheme as the RSC renderer but with
 * RicevutaRSP decoding the records. Sections are pulled by key from the part-1 and part-2 maps and
 * written in a fixed order by Header, SectionModel and Section. They go either into this object's
 * own layout document or into a document passed in. Fisconline receipts print part one entirely as
 * continuous-line sections ending in an orange rule, then start part two on a new page. Entratel
 * and the office types close part one with the final-row note and open part two on a new page with
 * a repeated header.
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
import it.talvalix.telematico.entrate.ricevute.decodifica18.RicevutaRSP;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class ReceiptRSP extends Receipt {
	
	/**
	 * Passing null selects standalone mode, so the result is the rendered PDF rather than null.
	 */
	@Override
	public byte[] getByteArray() throws Exception {
		
        return make(null);
	}

	/**
	 * When a document is given, make adds a page to it, writes there and returns null. Otherwise
	 * it replaces this.doc with a fresh document and returns its rendered bytes. The target of
	 * every write is chosen by the same null test on document.
	 */
	@Override
	public byte[] make(Document document) throws Exception {
		
		try{		
				if (document == null) {
					this.doc = Utilita.addPage();
				}else {
					Utilita.addNewPage(document);
				}
				
				Testata testata = new Testata(this.recordR_Q);			
				RicevutaRSP ricevutaRSP = new RicevutaRSP();
				ricevutaRSP.setTipoChiamata(this.tipoChiamata);
				ricevutaRSP.setUfficio(this.ufficio);
				// The decoder gets the call type and office before get, which decodes recordP
				// together with recordR_Q; recordR_Q also feeds the Testata built above.
				Ricevuta r = ricevutaRSP.get(this.recordP,this.recordR_Q);
				
				// Missing keys give null. Apart from the two MODELLO entries, sections are handed
				// to the writers without a null check.
				SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
				SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
				SezioneParte1 sezTipoDich = r.ricevutaParte1.sezioni.get("TIPO_DICHIARAZIONE");
				SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
				SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");
				SezioneParte1 sezDichiarante = r.ricevutaParte1.sezioni.get("DICHIARANTE");
				SezioneParte1 sezAltriDati = r.ricevutaParte1.sezioni.get("ALTRI_DATI");
				SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
				SezioneParte1 sezVisto = r.ricevutaParte1.sezioni.get("VISTO");
				SezioneParte1 sezCert = r.ricevutaParte1.sezioni.get("CERTIFICAZIONE TRIBUTARIA");
				SezioneParte1 sezImpPres = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
				
				SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
				SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");	
				SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
				SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
					
				SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
				SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
				
		        Header header = new Header();		
		        header.writeTestata(testata.get(this.tipoChiamata), document == null ?doc:document); 
		
		        SectionModel sectionModel = new SectionModel();
		        Section section = new Section();
		        // Unlike RSC, the Fisconline first part keeps every section in the current flow in
		        // continuous-line style and closes with an orange rule, with no break before
		        // IMPEGNO_PRESENTAZIONE.
		        if	(CallType.isFisconline(this.tipoChiamata))
		        {
			        if (sezModello != null)
			        	sectionModel.writeModello2018PrecompilataFisconline(document == null ?doc:document, this.recordR_Q, sezModello.titolo, sezModello.testo,this.tipoChiamata);
			        
			        section.writeTitleAndTextInColumnPrecompilataFisconline2018(sezTipoDich, document == null ?doc:document);
			        section.writeTitleAndTextWithLineContinuous2018(sezDatiContribuente, document == null ?doc:document);
			        section.writeTitleAndTextWithLineContinuous2018(sezDichiarante, document == null ?doc:document);	        
			        section.writeTitleAndTextWithLineContinuous2018(sezAltriDati, document == null ?doc:document);
			        section.writeTitleAndTextWithLineContinuous2018(sezFirma, document == null ?doc:document);
			        section.writeTitleAndTextWithLineContinuous2018(sezVisto, document == null ?doc:document);	
			        section.writeTitleAndTextWithLineContinuous2018(sezCert, document == null ?doc:document);	
			        section.writeTitleAndTextWithLineContinuous2018(sezImpPres, document == null ?doc:document);
			        section.writeLineOrangeContinuos2018(document == null ?doc:document);
		        }
		        else if	(CallType.isEntratel(this.tipoChiamata) || CallType.isUfficioEntratel(this.tipoChiamata) || CallType.isUfficioFisconline(this.tipoChiamata))
		        {

		        	if (sezModello != null)
		        		sectionModel.writeModello2018(sezModello.titolo, sezModello.testo, document == null ?doc:document);
		        	
		        	section.writeTitleAndTextWithLineContinuous2018(sezTipoDich, document == null ?doc:document);	        
		        	
		        	section.writeTitleAndTextWitLineHead2018(sezDatiContribuente, document == null ?doc:document);
		        	section.writeTitleAndTextWitLineHead2018(sezDichiarante, document == null ?doc:document);	        
		        	section.writeTitleAndTextWitLineHead2018(sezAltriDati, document == null ?doc:document);
		    		section.writeTitleAndTextWitLineHead2018(sezFirma, document == null ?doc:document);
		    		section.writeTitleAndTextWitLineHead2018(sezVisto, document == null ?doc:document);	
		    		section.writeTitleAndTextWitLineHead2018(sezCert, document == null ?doc:document);	

		    		section.writeTitleAndTextWitLineHead2018(sezImpPres, document == null ?doc:document);

			    		
		    		// The Entratel-style part one ends with a note built from the decoded first
		    		// part's final row.
		    		section.writeNotePrimaParte2018(r.ricevutaParte1.getRigaFinale(), document == null ?doc:document);
		        }
		        Section section2 = new Section();
		        // Here the Entratel and office predicates are tested before Fisconline, the
		        // reverse of the order used for part one.
		        if(CallType.isEntratel(this.tipoChiamata) || CallType.isUfficioEntratel(this.tipoChiamata) || CallType.isUfficioFisconline(this.tipoChiamata))
		        {    	        	
		        		Utilita.addNewPage(document == null ?doc:document);

		                Header header2 = new Header();
		                header2.writeTestata(testata.get(this.tipoChiamata), document == null ?doc:document); 
		                
		                SectionModel sectionModel2 = new SectionModel();
		                if (sezModelloParte2 != null)
		                	sectionModel2.writeModello2018(sezModelloParte2.titolo, sezModelloParte2.testo, document == null ?doc:document);
		                
		        	                
		                SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
		                // DATI_CONTRIBUENTE_DUE must be present for these call types, since its
		                // title is read without a null check; otherwise the NullPointerException
		                // reaches the catch and is rethrown.
		                sezDatiContribuente2.titolo = sezDatiContribuenteDue.titolo;
		                sezDatiContribuente2.testo = sezDatiContribuenteDue.testo;
		        		
		        		section2.writeTitleAndTextWithLineContinuous2018(sezDatiContribuenteDue, document == null ?doc:document);
		    			section2.writeTitleCenterAndTextWithLineContinuous2018(sez2DatiPrincipali, document == null ?doc:document);
		        		section2.writeTitleCenterAndTextWithLineContinuous2018(sez2Irreg, document == null ?doc:document);
		        		section2.writeTitleCenterAndTextWithLineContinuous2018(sez2Segn, document == null ?doc:document);

		        		section2.writeNoteSecondaParte2018(sez2Note, document == null ?doc:document);
		        		// Only for office Fisconline, the codes close part two after a 20-point
		        		// gap; the receipt code is skipped when it was not decoded.
		        		if(CallType.isUfficioFisconline(this.tipoChiamata))
		        		{
		        			if (document == null)
				        		doc.add(new VerticalSpacer(20));
		        			else
		        				document.add(new VerticalSpacer(20));
		        		section.writeSezioneCodiciWithoutLine2018(sezDichRisc, document == null ?doc:document);
		        		if (sezRicRisc != null) 
		        			section.writeSezioneCodiciWithLine2018(sezRicRisc, document == null ?doc:document);
	        			section.writeLineSeparatorContinuous2018(document == null ?doc:document);
		        		}
		        	
		        }
		        else if	(CallType.isFisconline(this.tipoChiamata))
		        {
		         	// Part two of a Fisconline receipt starts on a new page in the document being
		         	// filled.
		         	if (document == null)
		         		doc.add(ControlElement.NEWPAGE); 
		         	else
		         		document.add(ControlElement.NEWPAGE); 
		         	
		        	section2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2DatiPrincipali, document == null ?doc:document);
		        	if(sez2Irreg != null)
		        		section2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2Irreg, document == null ?doc:document);
		        	// The orange rule, notes and codes are written only when SEGNALAZIONI was
		        	// decoded.
		        	if(sez2Segn != null)	
		        	{
		        		section2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2Segn, document == null ?doc:document);
		        		section.writeLineOrangeContinuos2018(document == null ?doc:document);
		        		if (document == null)
			        		doc.add(new VerticalSpacer(5));
	        			else
	        				document.add(new VerticalSpacer(5));
		        		section.writeComunicazionePrecompilateFisconline2018(sez2Note, document == null ?doc:document);
		        		// Inside the Fisconline branch isFisconline already holds, so this
		        		// condition passes, and only the null test on document decides whether the
		        		// codes are printed.
		        		if((CallType.isPrecompilata(this.tipoChiamata) || CallType.isFisconline(this.tipoChiamata)))
		        		{
		        			// With a caller's document the codes are left out. In standalone mode
		        			// they follow a 20-point gap and end with an orange rule, and
		        			// sezRicRisc is used without a null check.
		        			if (document == null)
		        			{
				        		doc.add(new VerticalSpacer(20));
		        				section.writeSezioneCodiciWithoutLine2018(sezDichRisc, doc);
		        				section.writeSezioneCodiciWithLine2018(sezRicRisc, doc);
			        			section.writeLineOrangeContinuos2018(doc);
		        			}
		        		}
		        	}
		        }		
				
				// When writing into a caller's document, nothing is rendered here and null is
				// returned.
				if (document != null)
					return null;
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				// The layout is rendered once into docFinale, saved into an in-memory stream and
				// closed; the byte array is taken after saving.
				this.docFinale = this.doc.render();

				this.docFinale.save(baos);
				this.docFinale.close();
				byte[] bytes = baos.toByteArray();
				
				
				return bytes;			
		}catch(Exception e)
		{
				// The failure is printed to standard error and the same exception object is
				// rethrown.
				e.printStackTrace();
				throw e;
		}
	}
}
