/*
 * Builds the two printable parts of a receipt for a "REDDITI 2022 ENTI NON COMMERCIALI" return
 * from the fixed-position record string in recR_Q and the companion record recP. The constructor
 * only stores the records, the call type and the office name; getParte1 and getParte2 read them
 * later, each filling a map of titled sections under fixed string keys. Which sections appear, and
 * their wording, depends on CallType checks and on single characters at fixed offsets of the
 * record string. Helper classes such as SezioneModello, SezioneVisto and Irregolarita produce most
 * of the text, and getParte2 throws when no accounting data is found.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;


public class RNC extends Modello
{
	/**
	 * Only stores the inputs in fields not declared in this class; no record parsing happens until
	 * getParte1 or getParte2 is called.
	 */
	public RNC(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio){
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}


	/**
	 * Assembles part one in a fixed order of map puts. The quadri argument is used only by
	 * getFirma; the list of declared quadri printed in the signature section comes from a separate
	 * Quadri built below.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception{
		String TitoloSezione2 	= "RAPPRESENTANTE FIRMATARIO   ";
		String TitoloSezione2a 	= "DELLA DICHIARAZIONE         ";
		String TitoloSezione3 	= "FIRMA DELLA DICHIARAZIONE"; 
		String TitoloSezione4x  = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a  = "TELEMATICA";
		RicevutaParte1 ricevutaParte1;
		ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
		// Only Entratel calls get a header built from the R/Q record.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		String tipoDocumento = "REDDITI 2022 ENTI NON COMMERCIALI";
		SezioneParte1 SezModello = null;
		SezioneParte1 SezModelloParte2 = null;

		// Fisconline uses the call-type-independent model section and leaves SezModelloParte2
		// null, so "MODELLO PARTE 2" is stored with a null value for that call type.
		if (CallType.isFisconline(tipoChiamata)) {
			SezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		}
		else {
			SezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			SezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			
			// The acceptance line is appended to the model title and depends only on isScarto().
			if (recR_Q.isScarto()) { 
				SezModello.titolo.add("LA DICHIARAZIONE " + "NON E' STATA ACCOLTA");
			}
			else { SezModello.titolo.add("LA DICHIARAZIONE " + "E' STATA ACCOLTA"); }
		}

		ricevutaParte1.sezioni.put("MODELLO", SezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", SezModelloParte2);
		SezioneParte1 SezTipoDich = new SezioneParte1();
		// The character at offset 261 decides whether a declaration-type section exists; when it
		// is "1" the "TIPO_DICHIARAZIONE" key is never put. The record must be at least 262
		// characters long, or substring throws.
		if (!recordR_Q_string.substring(261, 262).equals("1")) {
			Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			SezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (int k = 0; k < v.size(); k++) {
				SezTipoDich.testo.add(v.elementAt(k));
			}
		
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", SezTipoDich);			
		}
		SezioneParte1 SezDatiContribuente = SezioneDatiContribuente.getSezione1b(recordR_Q_string);
		String piva = recR_Q.getContr_Piva();
		// The VAT number line is added only when the value is not blank after trimming.
		if (!piva.trim().equals("")) { SezDatiContribuente.testo.add("Partita IVA     : " + piva); }
		
		
		
		// Any record whose characters 27 to 29 differ from "RPF" gets the three lines with the
		// merger or split fiscal code.
		if (!recordR_Q_string.substring(27, 30).equals("RPF")) {
			SezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante");
			SezDatiContribuente.testo.add("dalla fusione (fusione) oppure  quello del beneficiario");
			SezDatiContribuente.testo.add("designato (scissione): " + recR_Q.getCF_Fusione(recordR_Q_string));
		}
		
		
		
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", SezDatiContribuente);
		// The variable is reused; the first section is already in the map, so reassigning it does
		// not replace that entry.
		SezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", SezDatiContribuente);			
		SezioneParte1 SezDichiarante = new SezioneParte1();
		Vector<String> Erede = recR_Q.getErede();
		SezDichiarante.titolo.add(TitoloSezione2);
		SezDichiarante.titolo.add(TitoloSezione2a);
		for (int i = 0; i < Erede.size(); i++) {
			SezDichiarante.testo.add(Erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", SezDichiarante);	
		SezioneParte1 sezioneAltriDati = new SezioneParte1();
   {
	
			sezioneAltriDati = SezioneAltriDati.getAltriDatiGeneric(recordR_Q_string);
		}
		ricevutaParte1.sezioni.put("ALTRI_DATI", sezioneAltriDati);
		SezioneParte1 SezFirma = new SezioneParte1();
		Vector<String> firma = new Vector<String>();
		
	// The code is the supply code with "D" appended, plus the call type and "22". It yields the
	// declared quadri as one string.
	Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura() + "D",tipoChiamata,"22");
	String quadri1 = quadriUNI.getUNI(recordR_Q_string);
		quadri1 = quadri1.trim();
		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();
		quadri1 = quadri1.trim();
		
		
		// An empty list prints "---". A list longer than 37 characters is handed to
		// Utilita.contaCaratteri with width 37 to become several rows. For example, a 50-character
		// list gives more than one row, and only the first row gets the "Quadri dichiarati: "
		// prefix.
		if (quadri1.trim().equals("")){
			vettoreRighe.addElement("---");
		}
		else {
			if ( quadri1.trim().length() > 37){
				vettoreRighe=Utilita.contaCaratteri(quadri1.trim(), 37);
			}
			else{
				vettoreRighe.addElement(quadri1);
			}
		}
		for (int i = 0; i < vettoreRighe.size(); i++) {
			if (i == 0){				
				SezFirma.testo.add("Quadri dichiarati: "+ vettoreRighe.elementAt(i).toString());	
			}else {				
				SezFirma.testo.add(vettoreRighe.elementAt(i).toString());
			}
		}
		// Signature lines follow the quadri rows, and the appointee codes follow those, so the
		// section text keeps this order.
		firma = recR_Q.getFirma(0, tipoChiamata,quadri);
		
		for (int j = 0; j < firma.size(); j++) {
			SezFirma.testo.add(firma.elementAt(j));
		}
		Vector<String> incaricato = new Vector<String>();
		incaricato = recR_Q.getCF_incaricati();
		for (int f = 0; f < incaricato.size(); f++) {
			SezFirma.testo.add(incaricato.elementAt(f).toString());
		}
		SezFirma.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", SezFirma);			
		
		
		// The superbonus line is added after SezFirma was put in the map. The map holds the same
		// object, so the line still appears, as the last line of the signature section.
		String superbonus = SezioneVisto.getSuperBonus(recR_Q);
		SezFirma.testo.add(superbonus);
		
	SezioneParte1 SezVisto = SezioneVisto.getVisto(recR_Q);
	ricevutaParte1.sezioni.put("VISTO", SezVisto);
	SezioneParte1 SezCert = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
	ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", SezCert);

		SezioneParte1 SezPresentazione = new SezioneParte1();
		Vector<String> Pres = new Vector<String>();
		
		Pres = recR_Q.getPresentazioneUNI();
		SezPresentazione.titolo.add(TitoloSezione4x);
		SezPresentazione.titolo.add(TitoloSezione4a);
		for (int j = 0; j < Pres.size(); j++) {
			SezPresentazione.testo.add(Pres.elementAt(j));
		}
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", SezPresentazione);
		// Character 17 of the record selects the record kind; only "R" and "Q" records get a
		// closing line.
		if (recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q")) {
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}

		// Riscontro code sections appear only for precompiled, Fisconline and office Fisconline
		// calls.
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
			SezioneParte1 SezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			SezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			SezDichRisc.titolo.add("DICHIARAZIONE");
			for (int k = 0; k < codRiscDichiarazione.size(); k++) {
				SezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", SezDichRisc);
			SezioneParte1 SezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			if (CallType.isUfficioFisconline(tipoChiamata)) {
				// For office Fisconline calls, blank first and second receipt codes store a null
				// section and return at once. This expects at least two elements in the vector.
				if (codRiscRicevuta.elementAt(0).trim().equals("")
				&&  codRiscRicevuta.elementAt(1).trim().equals("")) {
					ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
					
					return ricevutaParte1;
				}
			}
			SezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			SezRicRisc.titolo.add("RICEVUTA");
			for (int k = 0; k < codRiscRicevuta.size(); k++) {
				SezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", SezRicRisc);
			
			
		}
		
		return ricevutaParte1;
		}

	/**
	 * Builds part two: accounting summary, irregularities, notices, technical notes and office
	 * stamp.
	 */
	public RicevutaParte2 getParte2() throws Exception{
		String TestataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
		String TestataSegnal = "SEGNALAZIONI";
		String TestataIrreg = "IRREGOLARITA'";
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		SezioneParte2 Sez2DatiPrincipali = new SezioneParte2();
		Sez2DatiPrincipali.titolo = TestataDatiCont;
		
		Vector<String> datiSignList = new Vector<String>();
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
		
		// An empty accounting list aborts the whole of part two with an exception, so the caller
		// gets no partial receipt. Each row is added with an empty second column.
		if (datiSignList.size() != 0) {
			for (int b=0; b<datiSignList.size();b++) 
				Sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
			ricevutaParte2.sezioni.put("DATI PRINCIPALI", Sez2DatiPrincipali);
		} else {
			throw new Exception("Dati contabili mancanti");
		}
		
		SezioneParte2 SezIrregolarita = new SezioneParte2();
		Vector<String> irreg = new Vector<String>();
		irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
		// The irregularity section is always put, but it has a title and rows only when
		// Irregolarita returned entries.
		if (irreg.size()>0){
			SezIrregolarita.titolo = TestataIrreg;
			for (int ir=0; ir<irreg.size(); ir++) SezIrregolarita.addRiga(irreg.elementAt(ir), "");
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", SezIrregolarita);
		SezioneParte2 SezSegnalazioni = new SezioneParte2();
		Vector<String> segnal = new Vector<String>();
		segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());
		String segnalazioniString = "";
		// All notices are concatenated into one string with no separator, and they become a single
		// row only if the result is not blank.
		if (segnal.size() != 0){
			for (int i = 0; i < segnal.size(); i++) {
				if (i == 0) { 
					segnalazioniString += segnal.elementAt(i);
				} else {			
					segnalazioniString += segnal.elementAt(i);
				}				
			}
		}
		if (!segnalazioniString.trim().equals("")){
			SezSegnalazioni.titolo = TestataSegnal;
			SezSegnalazioni.addRiga(segnalazioniString, "");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", SezSegnalazioni);

		
		
		SezioneParte2 sezNote = new SezioneParte2();
		
 
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		String centroServizio;
		centroServizio=recR_Q.getCentroServizio();
		// Service-centre and bank lines are added only when non-blank.
		if (!centroServizio.trim().equals("")) sezNote.addRiga(centroServizio, "");
		
		String datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals("")) sezNote.addRiga(datiBanche, "");
		
		String titolo1="CODICE DI RISCONTRO DELLA";
		String titolo2="DICHIARAZIONE";
		String titolo3="RICEVUTA";
		// The literal "I" call type inlines the riscontro codes into the notes. The title is
		// joined directly to the value with no space, and each vector needs at least two elements
		// once its first is non-blank.
		if (tipoChiamata.equals("I")){
			Vector<String>  hash1 = recP.getRiscontroDich();
				if (!hash1.elementAt(0).trim().equals(""))
				{
					sezNote.addRiga(titolo1+hash1.elementAt(0), "");
					sezNote.addRiga(titolo2+hash1.elementAt(1), "");
				}
			Vector<String>  hash2 = recP.getRiscontroRic();
				if (!hash2.elementAt(0).trim().equals(""))
				{
					sezNote.addRiga(titolo1+hash2.elementAt(0), "");
					sezNote.addRiga(titolo3+hash2.elementAt(1), "");
				}
		}
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		recordR_Q_string = recR_Q.getRecordR_Q_string();
		// A "Q" record at offset 17 gets the rejection wording; any other kind gets the receipt
		// wording, both followed by the production date.
		if (recordR_Q_string.substring(17,18).equals("Q")){
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		}
		else {
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);			
		}
		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
		
		SezioneParte2 SezUfficio = new SezioneParte2();
		// Office calls get a blank row and then the office name with the current local time
		// formatted as dd/MM/yyyy HH:mm:ss. Other calls still get an empty "UFFICIO" section.
		if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
			String FraseUfficio = ufficio + ",   Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			SezUfficio.addRiga("", "");
			SezUfficio.addRiga("", FraseUfficio);
		}
		ricevutaParte2.sezioni.put("UFFICIO", SezUfficio);

		return ricevutaParte2;
	}
}
