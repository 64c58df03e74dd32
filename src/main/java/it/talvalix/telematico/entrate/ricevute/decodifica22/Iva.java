/*
 * Builds the two printable parts of the receipt for an IVA 2022 declaration from an R/Q record and
 * a P record. The constructor stores the records, the call type code and the office label in the
 * fields inherited from Modello. getParte1 and getParte2 read only those fields and can be called
 * in either order. Each part is a map of named sections: part 1 holds titled text blocks, and part
 * 2 holds label/value rows. The call type decides which sections are filled. The fixed character
 * positions of the R/Q record string decide which wording is used.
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

/**
 * <p>
 * Modello Iva
 */

public class Iva extends Modello {

	/**
	 * Only stores its arguments. No record is read or parsed until one of the part builders runs.
	 */
	public Iva (RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}
	
	/**
	 * Each section is put into ricevutaParte1.sezioni under a fixed key. The quadri argument is
	 * used only by the signature lookup.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		//Costanti
		String TitoloSezione2 = "DICHIARANTE DIVERSO DAL";
		String TitoloSezione2a = "CONTRIBUENTE";
		String TitoloSezione2b = "rappresentante,             ";
		String TitoloSezione2c = "curatore fallimentare,      ";
		String TitoloSezione2d = "erede, etc.                 ";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE"; 
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA"; 
		String TitoloSezione8 = "TIPO DI DICHIARAZIONE"; 
		String TitoloSezione11  = "SOTTOSCRIZIONE ORGANO       ";
		String TitoloSezione11a = "DI CONTROLLO                ";

		// A header is produced only for Entratel call types. Other calls leave the testata unset.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		String tipoDocumento = "IVA 2022";
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;
		
		// For calls that are neither precompiled nor Fisconline, the model section gets an extra
		// title line that says whether the record is a rejection (isScarto). The other calls use
		// getModello without that line. In that branch sezModelloParte2 stays null, and null is
		// what gets stored under "MODELLO PARTE 2".
		if (!CallType.isPrecompilata(tipoChiamata) && !CallType.isFisconline(tipoChiamata)) {
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			// This is built by a separate call. The accepted/rejected title below is added only to
			// sezModello.
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			if ( recR_Q.isScarto() ) {
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			} 
			else {
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}
		} else {
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		}
		
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);
		
		SezioneParte1 sezTipoDich = new SezioneParte1();
		Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string) ; 
		sezTipoDich.titolo.add(TitoloSezione8);
		
		for (int k=0; k<v.size(); k++) {
			sezTipoDich.testo.add(v.elementAt(k));	
		}
		// The trailing blank line pads the end of the declaration-type block.
		sezTipoDich.testo.add("    ");
		ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		// The second taxpayer section comes from the same record. The Partita IVA line is added
		// only to the first one, and only when the VAT number is not blank after trimming.
		SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get(recordR_Q_string);
		String piva = recR_Q.getContr_Piva();
		if (!piva.trim().equals("")) {
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);	
		}
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);

		SezioneParte1 sezDichiarante = new SezioneParte1();
		
		Vector<String> erede;
		erede = recR_Q.getErede();
		// These five title lines make up the heading of the declarant block. The body lines from
		// getErede are copied in their original order.
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		sezDichiarante.titolo.add(TitoloSezione2b);
		sezDichiarante.titolo.add(TitoloSezione2c);
		sezDichiarante.titolo.add(TitoloSezione2d);
		for (int i=0; i<erede.size(); i++) {
			sezDichiarante.testo.add(erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);
		
		SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String> firma = new Vector();
		// Signature lines are asked for with index 0, the call type and the caller's quadri. The
		// title is added afterwards, but title and text are separate lists, so the order does not
		// matter.
		firma = recR_Q.getFirma(0,tipoChiamata, quadri);		
		for (int j=0; j<firma.size(); j++) {
			sezFirma.testo.add(firma.elementAt(j)) ;                          		
		}		
		sezFirma.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);

		SezioneParte1 sezVisto   = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector<String> pres = new Vector<String>();
		pres = recR_Q.getPresentazioneUNI();	
		sezPresentazione.titolo.add(TitoloSezione4x);
    sezPresentazione.titolo.add(TitoloSezione4a);

		for (int j=0; j<pres.size(); j++) {
			sezPresentazione.testo.add(pres.elementAt(j));                          		
		}		

		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

		SezioneParte1 sezioneOrgano = new SezioneParte1();

		Vector<String> incaricato = new Vector<String>();
		incaricato = recR_Q.getCF_incaricati();		
		for (int f=0; f<incaricato.size(); f++){			
			sezioneOrgano.testo.add( ( incaricato.elementAt(f).toString())  );
		}	

		sezioneOrgano.titolo.add(TitoloSezione11);
		sezioneOrgano.titolo.add(TitoloSezione11a);		
		ricevutaParte1.sezioni.put("SOTTOSCRIZIONE_ORGANO_DI_CONTROLLO", sezioneOrgano);		
		
		// The 18th character (index 17) of the R/Q string marks the record kind. The final line is
		// set only for R or Q. A string shorter than 18 characters makes substring throw.
		if ((recordR_Q_string.substring(17,18).equals("R")) || (recordR_Q_string.substring(17,18).equals("Q")) ){ 
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}

		// The check-code sections of both the declaration and the receipt appear only for
		// precompiled, Fisconline and office-Fisconline calls.
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)
				|| CallType.isUfficioFisconline(tipoChiamata)) {

			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			for (int k=0; k<codRiscDichiarazione.size(); k++) {
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));	
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			// For an office-Fisconline call whose first two receipt check-code elements are both
			// blank, the key is stored with null instead of a section. Every other call type gets
			// the section even if it is blank. Reading elements 0 and 1 requires at least two
			// elements.
			if (CallType.isUfficioFisconline(tipoChiamata) && 
					codRiscRicevuta.elementAt(0).trim().equals("") && 
					codRiscRicevuta.elementAt(1).trim().equals("")) {
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
			} else {
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				for (int k=0; k<codRiscRicevuta.size(); k++) {
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));	
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
		}

		return ricevutaParte1;
	}

	/**
	 * The irregularity and signal sections are always stored, but they get a title and rows only
	 * when their lists are not empty. Notes and office sections are stored even when empty.
	 */
	public RicevutaParte2 getParte2() throws Exception {

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		//Costanti
		String testataDatiCont = "DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
		
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();

		sez2DatiPrincipali.titolo = testataDatiCont;

		// The first row is labelled "Quadri compilati  : ", which is 20 characters. Later rows get
		// 20 spaces, so wrapped continuation lines line up under the values. getQuadriCompilati
		// always returns at least one row.
		Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
		if (vettoreRighe.size()>0) {
			for (int i=0; i<vettoreRighe.size(); i++) {
				if (i==0) {
					sez2DatiPrincipali.addRiga("Quadri compilati  : ", vettoreRighe.elementAt(i).toString());
				} else {
					sez2DatiPrincipali.addRiga("                    ", vettoreRighe.elementAt(i).toString());
				}
			}
		}
		Vector<String> vettoreRigheDichiarati = getQuadriDichiarati(recR_Q.getRecordR_Q_string(), tipoChiamata);
		if (vettoreRigheDichiarati.size()>0) {
			for (int i=0; i<vettoreRigheDichiarati.size(); i++) {
				if (i==0) {
					sez2DatiPrincipali.addRiga("Quadri dichiarati : ", vettoreRigheDichiarati.elementAt(i).toString());
				} else {
					sez2DatiPrincipali.addRiga("                    ", vettoreRigheDichiarati.elementAt(i).toString());
				}
			}

		}

		
		// This empty row separates the quadri lists from the significant-data rows that follow.
		sez2DatiPrincipali.addRiga("","");
		
		DatiSignificativi datiSignificativi = new DatiSignificativi();		
		Vector<String> datiSignList = datiSignificativi.get(recR_Q,tipoChiamata);
		
		if (datiSignList.size()!=0) {
			for (int b=0; b<datiSignList.size(); b++) {	
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
			}
		}

		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

		SezioneParte2 sezIrregolarita = new SezioneParte2();		
		Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);

		if (irreg.size()>0) {
			sezIrregolarita.titolo = testataIrreg;		
			for (int ir=0; ir<irreg.size(); ir++) {
				sezIrregolarita.addRiga(irreg.elementAt(ir),"");
			}
		}

		ricevutaParte2.sezioni.put("IRREGOLARITA'",sezIrregolarita);

		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		// Signals are decoded from both the R/Q record string and the P record string.
		Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		if (segnal.size() != 0) {
			sezSegnalazioni.titolo = testataSegnal;
			for (int i=0; i<segnal.size(); i++) {	
				sezSegnalazioni.addRiga(segnal.elementAt(i),"");
			}
		}
		
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		SezioneParte2 sezNote = new SezioneParte2();

		String centroServizio = recR_Q.getCentroServizio();
		if (!centroServizio.trim().equals("")) { 
			sezNote.addRiga(centroServizio,"");
		}

		String datiBanche   = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals(""))  {
			sezNote.addRiga(datiBanche,"");
		}

		// The titles are joined to the code values directly, with no separator.
		String titolo1 = "CODICE DI RISCONTRO DELLA";
		String titolo2 = "DICHIARAZIONE";
		String titolo3 = "RICEVUTA";

		// Check codes go into the notes only when the call type is exactly "I". Each pair is added
		// only if its first element is not blank, and reading element 1 requires at least two
		// elements.
		if (tipoChiamata.equals("I")) {

			Vector<String> hash1 = recP.getRiscontroDich();
			if (!hash1.elementAt(0).trim().equals("") ) {
				sezNote.addRiga(titolo1 + hash1.elementAt(0),"");
				sezNote.addRiga(titolo2 + hash1.elementAt(1),"");
			}

			Vector<String> hash2 = recP.getRiscontroRic();
			if (!hash2.elementAt(0).trim().equals("") ) {
				sezNote.addRiga(titolo1 + hash2.elementAt(0),"");
				sezNote.addRiga(titolo3 + hash2.elementAt(1),"");
			}
		}

		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		String recordR_Q_string = recR_Q.getRecordR_Q_string();	
		// The same index-17 character is checked here. Q gives the rejection wording, and any
		// other value gives the receipt wording, followed by the production date.
		if ( recordR_Q_string.substring(17,18).equals("Q") )   {
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		} else {
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
		}

		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);	

		SezioneParte2 sezUfficio = new SezioneParte2();		
		// For office calls, the office label is followed by the current local time in dd/MM/yyyy
		// HH:mm:ss format. An empty row is added first, so the line is set apart.
		if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
			
			String FraseUfficio = ufficio + ",   Data: " +
						new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			
			sezUfficio.addRiga("", "");	
			sezUfficio.addRiga("", FraseUfficio);
		}		
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

		return ricevutaParte2;
	}

	/**
	 * Characters 27 to 31 of the record (substring 27..32), plus "C", form the Quadri key, with
	 * version "22". If the decoded text is longer than 64 characters after trimming, it is split
	 * by contaCaratteri at width 64. Otherwise it is kept untrimmed as a single row, so a
	 * 40-character list gives one row. An empty result gives a placeholder row. A non-empty,
	 * all-blank string stays a blank row.
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception {
		Quadri quadri = new Quadri(recordR_Q_string.substring(27,32)+"C",tipoChiamata, "22");
		String quadri_string = quadri.get(recordR_Q_string);	
		
  	Vector<String> vettoreRighe = new Vector<String>();
  	
		if (!quadri_string.equals("")) {
			if (quadri_string.trim().length()>64){
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			} else { 
				vettoreRighe.addElement(quadri_string);	
			}
		} else {
			vettoreRighe.addElement("non esistono quadri compilati");
		}
		
		return vettoreRighe;
	}
	
	/**
	 * This is the same as getQuadriCompilati but uses the "D" suffix. An empty result also gets
	 * the "non esistono quadri compilati" placeholder.
	 */
	private Vector<String> getQuadriDichiarati(String recordR_Q_string, String tipoChiamata) throws Exception {
		Quadri quadri = new Quadri(recordR_Q_string.substring(27,32)+"D",tipoChiamata, "22");
		String quadri_string = quadri.get(recordR_Q_string);	
		
  	Vector<String> vettoreRighe = new Vector<String>();
  	
		if (!quadri_string.equals("")) {
			if (quadri_string.trim().length()>64){
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			} else { 
				vettoreRighe.addElement(quadri_string);	
			}
		} else {
			vettoreRighe.addElement("non esistono quadri compilati");
		}
		
		return vettoreRighe;
	}
}
