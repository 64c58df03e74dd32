/*
 * Builds the PDF receipt for a 730 return. Ricevuta730 decodes recordP and recordR_Q into named
 * first-part and second-part sections. Those sections are looked up by key and passed, in a fixed
 * order chosen by the call type, to the Header, SectionModel and Section writers. make has two
 * modes: with null it builds its own document in the inherited doc field, renders it and returns
 * the PDF bytes; with a caller's Document it appends the same content there and returns null. For
 * this reason every writer receives document == null ? doc : document, and the inherited recordP,
 * recordR_Q, tipoChiamata and ufficio must be set before make runs.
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
import it.talvalix.telematico.entrate.ricevute.decodifica18.Ricevuta730;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.text.StyledText;

/**
 * Classe per la gestione della generazione del PDF di ricevuta 730
 */
public class Receipt730 extends Receipt {
		/**
		 * Standalone entry point: passing null makes make build, render and serialize its own
		 * document.
		 */
		@Override
		public byte [] getByteArray() throws Exception{
			return make(null);
		}
		@Override
		public byte [] make(Document document) throws Exception{
			// Any exception is printed and then rethrown unchanged, so callers still see the
			// failure.
			try{
			if(document == null){
				// In standalone mode the new document is kept in the inherited doc field, which
				// every later writer call and the final render read.
				doc = Utilita.addPage();
			}else{
				// In append mode doc is not assigned; Utilita.addNewPage is called on the caller's
				// document instead.
				Utilita.addNewPage(document);
			}
			
			Testata testata = new Testata(recordR_Q);
			//Sezione parte Uno:			
			Ricevuta730 ricevuta730 = new Ricevuta730();
			// Call type and office are set on the decoder before get decodes the two records into
			// section maps.
			ricevuta730.setTipoChiamata(tipoChiamata);
			ricevuta730.setUfficio(ufficio);
			Ricevuta r = ricevuta730.get(recordP, recordR_Q);
			// Sections are looked up by their key text; some results are null-checked below before
			// use, while others are passed to the writers as returned.
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
			SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
			SezioneParte1 sezDatiConiuge = r.ricevutaParte1.sezioni.get("DATI DEL CONIUGE");
			SezioneParte1 sezDatiRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
			SezioneParte1 sezDatiSost = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
			SezioneParte1 sezDatiSogg = r.ricevutaParte1.sezioni.get("DATI DEL SOGGETTO ASSISTENZA");
			SezioneParte1 sezImpPres = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
			SezioneParte1 sezTipoDich = r.ricevutaParte1.sezioni.get("TIPO_DICHIARAZIONE");
			SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");
			//Sezione parte Due:
			SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
			SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
			SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
			SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");	
			SezioneParte2 sez2Ufficio = r.ricevutaParte2.sezioni.get("UFFICIO");
			//Codici Erariali	
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
			// The choices section is keyed by its full notice sentence and is printed only for
			// Precompilata and Fisconline calls, on a page of its own.
			SezioneParte2 scelte = r.ricevutaParte2.sezioni.get("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.");
			//costruisco l'header con le informazioni necessarie
			Header h = new Header();			
			// The header is written before any section so it opens the receipt's first page.
			h.writeTestata(testata.get(tipoChiamata), document == null ? doc : document);
		
			//SECTION MANAGER
			SectionModel sm = new SectionModel();
			Section sp1 = new Section();
			// Calls that are neither Fisconline nor Precompilata get the head-line layout closed
			// by a final note row; Fisconline and Precompilata get the continuous-line layout
			// closed by an orange line.
			if(!CallType.isFisconline(tipoChiamata) && !CallType.isPrecompilata(tipoChiamata)){
				//MODELLO
				if(sezModello != null)				
					sm.writeModello2018(sezModello.titolo,sezModello.testo,document == null ? doc : document);
				//TIPO Dichiarazione
				sp1.writeTitleAndTextWithLineContinuous2018(sezTipoDich, document == null ? doc : document);
				//Dati Contribuente
				sp1.writeTitleAndTextWitLineHead2018(sezDatiContribuente, document == null ? doc : document);
				//Dati coniuge
				sp1.writeTitleAndTextWitLineHead2018(sezDatiConiuge, document == null ? doc : document);
				//Dati rappresentante
				sp1.writeTitleAndTextWitLineHead2018(sezDatiRappr, document == null ? doc : document);
				//Dati sostituto
				sp1.writeTitleAndTextWitLineHead2018(sezDatiSost, document == null ? doc : document);
				//Soggetto assistenza
				sp1.writeTitleAndTextWitLineHead2018(sezDatiSogg, document == null ? doc : document);
				//Impegno presentazione
				sp1.writeTitleAndTextWitLineHead2018(sezImpPres, document == null ? doc : document);
				//Note
				sp1.writeNotePrimaParte2018(r.ricevutaParte1.getRigaFinale(), document == null ? doc : document);
			}else{
				//MODELLO
				if(sezModello != null)				
					sm.writeModello2018PrecompilataFisconline(document == null ? doc : document, recordR_Q, sezModello.titolo,sezModello.testo, tipoChiamata);
				//TIPO Dichiarazione
				sp1.writeTitleAndTextInColumnPrecompilataFisconline2018(sezTipoDich, document == null ? doc : document);
				//Dati Contribuente
				sp1.writeTitleAndTextWithLineContinuous2018(sezDatiContribuente, document == null ? doc : document);
				//Dati Coniuge
				sp1.writeTitleAndTextWithLineContinuous2018(sezDatiConiuge, document == null ? doc : document);
				//Dati rappresentante
				sp1.writeTitleAndTextWithLineContinuous2018(sezDatiRappr, document == null ? doc : document);
				//Dati sostituto
				sp1.writeTitleAndTextWithLineContinuous2018(sezDatiSost, document == null ? doc : document);
				// Precompilata receipts leave out the assistance-subject and filing-commitment
				// sections, so in this branch only Fisconline prints them.
				if(!CallType.isPrecompilata(tipoChiamata)){
					//Soggetto assistenza
					sp1.writeTitleAndTextWithLineContinuous2018(sezDatiSogg, document == null ? doc : document);
					//Impegno presentazione
					sp1.writeTitleAndTextWithLineContinuous2018(sezImpPres, document == null ? doc : document);	
				}
				sp1.writeLineOrangeContinuos2018(document == null ? doc : document);
			}
		
			//Inizio seconda parte : in una nuova pagina:
			Section sp2 = new Section();
			// Entratel, office Entratel and office Fisconline calls put the second part on a fresh
			// page with a repeated header and model block; every other call type breaks the page
			// with ControlElement.NEWPAGE and repeats no header.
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
				// Only office Fisconline prints the return and receipt check codes in this branch,
				// after a 20-point gap; the receipt code is written only when present.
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
				//Uffici competenti
				sp2.writeUfficioSecondaParte2018(sez2Ufficio, document == null ? doc : document);	
				
		}else{
			//Precompilata e Fisconline: seconda parte in una nuova pagina
			if(document == null){
				doc.add(ControlElement.NEWPAGE);
			}else{
				document.add(ControlElement.NEWPAGE);
			}
			sp2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2DatiPrincipali, document == null ? doc : document);	
			// In this layout irregularities and reports are each optional.
			if(sez2Irreg != null){
				sp2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2Irreg, document == null ? doc : document);
			}				
			//Segnalazioni
			if(sez2Segn != null){
				sp2.writeTitleCenterAndTextPrecompilataFisconline2018(sez2Segn, document == null ? doc : document);
				// Reads the single character at offsets 2169 to 2170 (2001+168, one character
				// wide) of the raw R/Q record string; only a trimmed value of "1" adds the notice
				// about viewing the choices. A record string shorter than 2170 characters makes
				// substring throw.
				if(recordR_Q.getRecordR_Q_string().substring((2001 + 168), (2001+168+1)).trim().equals("1")){
					Paragraph testoCongiunta = new Paragraph();
					String comunicazione = "ATTENZIONE: le scelte sono visualizzabili scaricando la dichiarazione dall'applicativo " +
							"della precompilata o consultando il cassetto fiscale";
					StyledText com = new StyledText(comunicazione, 8, Section.textFont, Color.BLACK );  
					testoCongiunta.add(com);	
					if(document == null){
						doc.add(new VerticalSpacer(10.0F));
						doc.add(testoCongiunta);
					}else{
						document.add(new VerticalSpacer(10.0F));
						document.add(testoCongiunta);
					}
					
				}
				// The orange line, 5-point spacer and technical-notes communication follow only
				// when reports exist.
				sp1.writeLineOrangeContinuos2018(document == null ? doc : document);
				if(document == null){
					doc.add(new VerticalSpacer(5.0F));
				}else{
					document.add(new VerticalSpacer(5.0F));
				}
				sp1.writeComunicazionePrecompilateFisconline2018(sez2Note, document == null ? doc : document);	
			}			
		}
		//scheda e dichiarazioni PRECOMPILATA e FISCONLINE
		if ((CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) && document == null){
			doc.add(new VerticalSpacer(20.0F));
			//Codici erariali
			sp1.writeSezioneCodiciWithoutLine2018(sezDichRisc, doc);		
			sp1.writeSezioneCodiciWithLine2018(sezRicRisc, doc);
			sp1.writeLineOrangeContinuos2018(doc);
		}	
			//SCELTE
		if ((CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) && scelte != null){
			if(document == null){
				doc.add(ControlElement.NEWPAGE);
				sp1.writeSceltePrecompilateEFisconline(scelte, doc);
			}else{
				document.add(ControlElement.NEWPAGE);
				sp1.writeSceltePrecompilateEFisconline(scelte, document);
			}
		}
		// In append mode nothing is rendered here; the caller's document is left for the caller to
		// render and save.
		if(document!=null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();	
		// The layout document is rendered into the inherited docFinale, saved into the byte buffer
		// and closed before the buffer's bytes are returned.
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
