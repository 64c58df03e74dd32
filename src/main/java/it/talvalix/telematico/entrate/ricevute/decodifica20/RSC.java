/*
 * Builds the two parts of a receipt for a corporate income return from a fixed-width R/Q record
 * string and a P record. The constructor stores both records with the call type and the office
 * name, and getParte1 and getParte2 read those fields and fill their parts' section maps under
 * string keys such as "MODELLO", "FIRMA" or "NOTE TECNICHE". Most sections come from helper
 * builders or getters on the R/Q record, with extra lines and titles added here. The call type
 * decides which sections appear and how they read, and the two parts can be built independently
 * and in either order.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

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

/**
 * Oggetto contenitore di tutte le sezioni relative al modello 20
 */

public class RSC extends Modello {

	/**
	 * Only stores the arguments in inherited fields; nothing is checked here, so a null record
	 * fails later, when getParte1 or getParte2 first reads it.
	 */
	public RSC(RecordP recP, RecordRQ recR_Q,String tipoChiamata,String ufficio) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	/**
	 * The caller's quadri is used only for the signature lines; the declared-schedules list comes
	 * from a separate Quadri built below from the supply code.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception{
		// string constant
		String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";
		String TitoloSezione2a = "DELLA DICHIARAZIONE         ";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		
		//Titolo tipo Dichiarazione 
		String TIPO_DICHIARAZIONE="TIPO DI DICHIARAZIONE";

		if (CallType.isEntratel(tipoChiamata)) {
			// oggetto testata
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		// sezione modello
		String tipoDocumento = "REDDITI 2020 SOCIETA' DI CAPITALI";
		SezioneParte1 sezModello=null;
		SezioneParte1 sezModelloParte2=null;
		
		// Fisconline gets only the model section, so "MODELLO PARTE 2" is put as null and no
		// accepted or rejected line is added; other call types build both sections and put the
		// outcome line in the first.
		if(CallType.isFisconline(tipoChiamata)){
			sezModello = SezioneModello.getModello(recordR_Q_string,
					tipoDocumento);			
		}	
		else{
			sezModello = SezioneModello.get(recordR_Q_string,
					tipoDocumento, tipoChiamata);
			sezModelloParte2 = SezioneModello.get(recordR_Q_string,
					tipoDocumento, tipoChiamata);
			
			// isScarto picks the wording, so a discarded record reads "NON E' STATA ACCOLTA" and
			// any other reads "E' STATA ACCOLTA".
			if (recR_Q.isScarto()) {
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			} 
			else {
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}
		}
		
		// Both keys are put even when their value is null, so consumers of the map must handle a
		// null section.
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);
		
		//TIPO DICHIARAZIONE DEVE COMPARIRE ANCHE X ENTRATEL
		SezioneParte1 Sez_tipoDich = new SezioneParte1();


		// Reads the single character at offset 261; when it is "1" no TIPO_DICHIARAZIONE entry is
		// put at all, so the key is absent rather than holding an empty section.
		if(!recordR_Q_string.substring(261, 262).equals("1")){
			Vector <String>Sostituzione = SezioneTipoDichiarazione.getUnico(recordR_Q_string);

			Sez_tipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for(int k=0;k<Sostituzione.size();++k){
				Sez_tipoDich.testo.add(Sostituzione.elementAt(k));
			}
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", Sez_tipoDich);
		}

		
		// sezione DATI ANAGRAFICI CONTRIBUENTE
		SezioneParte1 sezDatiContribuente = 
			SezioneDatiContribuente.getSezione1b(recordR_Q_string);
		
		String piva = recR_Q.getContr_Piva();
		// The VAT line is added only when the value is non-blank after trimming; a null return
		// would throw here.
		if (!piva.trim().equals("")) {
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		}
		
		// Offsets 27 to 29 hold a three-character code; for any code other than "RPF" three lines
		// with the merger or demerger fiscal code are appended.
		if(!recordR_Q_string.substring(27, 30).equals("RPF")) {
			sezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante dalla");
			sezDatiContribuente.testo.add("fusione (fusione) oppure  quello del beneficiario designato");
			sezDatiContribuente.testo.add("(scissione): " + recR_Q.getCF_Fusione(recordR_Q_string));			
		}

		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

		// sezione DATI ANAGRAFICI CONTRIBUENTE PARTE DUE

		sezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);
		// The variable is reused, but the section already stored under DATI_CONTRIBUENTE stays in
		// the map because the map keeps the earlier reference.
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuente);

		// sezione DICHIARANTE
		SezioneParte1 sezDichiarante = new SezioneParte1();
		// The signatory lines returned by getErede are copied in order under the two-line title.
		Vector erede = recR_Q.getErede();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		for (int i = 0; i < erede.size(); i++) {
			sezDichiarante.testo.add((String) erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		// sezione ULTERIORI DATI
		SezioneParte1 sezioneAltriDati = new SezioneParte1();
		// The section created on the line before is replaced by the helper's result.
		sezioneAltriDati = SezioneAltriDati.getAltriDatiGeneric(recordR_Q_string);
		ricevutaParte1.sezioni.put("ALTRI_DATI", sezioneAltriDati);

		//FIRMA DELLA DICHIARAZIONE
		SezioneParte1 sezFirma = new SezioneParte1();

		Vector firma = new Vector();
		
		// The schedule list is built with the supply code plus "D" and the model code "20", then
		// trimmed before it is laid out.
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata,"20");
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);
		
		quadri1 = quadri1.trim();
		Vector<String> vettoreRighe =new Vector<String>(); 
		vettoreRighe.removeAllElements();
		quadri1=quadri1.trim();
		
		int i=0;

		// SEZIONE FIRMA

		
		if(quadri1.trim().equals("")){
			// An empty list is shown as "---", so the section still opens with "Quadri dichiarati:
			// ---".
			quadri1="---";  
			vettoreRighe.addElement(quadri1);
		}else{
			// elenco quadri spezzato in righe da 63 caratteri
			if(quadri1.trim().length()>63){
				// A list longer than 63 characters is split into rows by Utilita.contaCaratteri
				// with width 63; shorter lists stay as one row.
				vettoreRighe=Utilita.contaCaratteri(quadri1.trim(),63);
			}
			else{	
				vettoreRighe.addElement(quadri1);
			}
		}
		
		for(i=0;i<vettoreRighe.size();++i){
			// Only the first row carries the "Quadri dichiarati: " label; later rows follow as
			// plain continuation lines.
			if(i==0){
				sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
			}else{
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
			}
		}
		
		// Signature lines follow the schedule rows, then the appointee fiscal codes, so their
		// order on the receipt is fixed by these three loops.
		firma = recR_Q.getFirma(0, tipoChiamata, quadri);
		for (int j = 0; j < firma.size(); j++) {
			sezFirma.testo.add((String) firma.elementAt(j));
		}
		
		
		Vector incaricato = new Vector();
		incaricato = recR_Q.getCF_incaricati();
		for(int f=0;f<incaricato.size();++f){
			sezFirma.testo.add(incaricato.elementAt(f).toString());
		}

		sezFirma.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);
		
		//esonero
		String esonero = SezioneVisto.getEsonero(recR_Q);
		// The exemption line is added after the section was put in the map, and it still shows as
		// the last line of FIRMA because the map holds the same object.
		sezFirma.testo.add(esonero);

		// sezione VISTO DI CONFORMITA
		SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		// sezione CERTIFICAZIONE TRIBUTARIA
		SezioneParte1 sezCert = SezioneCertificazioneTributaria
		.getCertificazioneTributaria(recR_Q);
		ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezCert);

		// sezione PRESENTAZIONE
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector pres = new Vector();
		pres = recR_Q.getPresentazioneUNI();
		sezPresentazione.titolo.add(TitoloSezione4x);
		sezPresentazione.titolo.add(TitoloSezione4a);
		for (int j = 0; j < pres.size(); j++) {
			sezPresentazione.testo.add((String) pres.elementAt(j));
		}
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);
		
		// riga finale per record di tipo R o Q
		if (recordR_Q_string.substring(17, 18).equals("R")
				|| recordR_Q_string.substring(17, 18).equals("Q")) {
			// The closing line is set only when the record type at offset 17 is "R" or "Q";
			// otherwise it is left unset.
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}

		// codici di riscontro per precompilata e fisconline
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)||CallType.isUfficioFisconline(tipoChiamata)) {
			
			// Check codes for the return and for the receipt are shown only for precompiled,
			// Fisconline and office Fisconline calls.
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector <String>codRiscDichiarazione = recP.getRiscontroDich();
			
			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			
			for (int k=0;k<codRiscDichiarazione.size();++k)
			{
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			}
			
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE",sezDichRisc); 
			
			//RICEVUTA
			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector <String>codRiscRicevuta=recP.getRiscontroRic();
			
			if (CallType.isUfficioFisconline(tipoChiamata))
			{
				// For office Fisconline, when the first two receipt codes are both blank the
				// receipt entry is put as null and the method returns early; this test needs at
				// least two elements in the vector.
				if (codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals(""))
				{
					ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",null);
					return ricevutaParte1;
				}
			}
			
			sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezRicRisc.titolo.add("RICEVUTA");	
			for (int k=0;k<codRiscRicevuta.size();++k)
			{
				sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			}
			
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",sezRicRisc);
		}
		
		return ricevutaParte1;
	}

	/**
	 * Builds the second part from the same fields: main figures, irregularities, notices,
	 * technical notes and, for office calls, a stamped office line.
	 */
	public RicevutaParte2 getParte2() throws Exception{
		//string constants
		String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		// sezione DATI PERINDETERMINABILITA
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont;
		//DATI PRINCIPALI
		String perImp = "";
		perImp = recR_Q.getPerimp();
		// Unlike the other checks this compares without trimming, so a value made only of spaces
		// still adds a row.
		if (!perImp.equals("")) {
			sez2DatiPrincipali.addRiga( perImp, "");
		}

		DatiSignificativi datiSignificativi = new DatiSignificativi();
		// Each significant-data line becomes its own row with an empty second column.
		Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
			if(datiSignList.size()!= 0){
					for(int b=0;b<datiSignList.size();++b){
						sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
					}
			}
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

		// sezione IRREGOLARITA'
		SezioneParte2 sezIrregolarita = new SezioneParte2();

		Vector irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
			// The title is set only when irregularities exist; the section is put in every case,
			// untitled and empty otherwise.
			if (irreg.size() > 0) {
				sezIrregolarita.titolo = testataIrreg;
				for (int ir = 0; ir < irreg.size(); ir++) {
					sezIrregolarita.addRiga((String) irreg.elementAt(ir), "");
				}
			}
		ricevutaParte2.sezioni.put("IRREGOLARITA'",sezIrregolarita);

		// sezione SEGNALAZIONI
		SezioneParte2 sezSegnalazioni = new SezioneParte2();

		Vector segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		// All notices are joined into one string with no separator and added as a single row.
		String segnalazioniString = "";

		if(segnal.size()!= 0){
			for (int i=0;i<segnal.size();++i )
			{	
				if(i==0){
					segnalazioniString=		segnalazioniString + segnal.elementAt(i);
				}
				else{
					segnalazioniString=		segnalazioniString + segnal.elementAt(i);
				}
			}
		}
	
		// The title and row are added only when the joined text is non-blank after trimming.
		if(!segnalazioniString.trim().equals("")){
			sezSegnalazioni.titolo = testataSegnal;
			sezSegnalazioni.addRiga(segnalazioniString, "");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegnalazioni);

		// sezione NOTE TECNICHE
		SezioneParte2 sezNote = new SezioneParte2();

		String centroServizio = recR_Q.getCentroServizio();
		if (!centroServizio.trim().equals("")) {
			sezNote.addRiga(centroServizio, "");
		}
		
		String datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals("")){
			
			sezNote.addRiga(datiBanche, "");
		}
		// The production date fills the second column of the closing note for both record types.
		String dataVersione= recR_Q.getDataProduzioneRicev(recP);
		
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		
		// A "Q" record at offset 17 gets the discard wording; any other type gets the receipt
		// wording.
		if (recordR_Q_string.substring(17, 18).equals("Q")) {
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		}
		else {
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
		}
		ricevutaParte2.sezioni.put("NOTE TECNICHE",sezNote);

		// sezione UFFICIO
		SezioneParte2 sezUfficio = new SezioneParte2();
		if (CallType.isUfficioEntratel(tipoChiamata)|| CallType.isUfficioFisconline(tipoChiamata)) {
			// The office line uses the current system time in dd/MM/yyyy HH:mm:ss form, so each
			// build stamps its own time, and it is placed after an empty row.
			String FraseUfficio = ufficio +",   Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			sezUfficio.addRiga("", "");
			sezUfficio.addRiga("",FraseUfficio );
		}
		// The section is put for every call type and stays empty unless the call is an office one.
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

		return ricevutaParte2;
	}
}
