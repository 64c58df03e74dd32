/*
 * Builds the two parts of a receipt for a 2023 personal income tax return from a fixed-width R/Q
 * record and a P record, using the recP, recR_Q, tipoChiamata and ufficio fields that the
 * constructor sets and that are inherited from Modello. getParte1 fills a RicevutaParte1 map with
 * named header sections: model, declaration type, taxpayer, declarant, telematic commitment, visa,
 * tax certification, signature with declared quadri, and riscontro codes. Which sections appear
 * depends on the call type and on single characters of the record. getParte2 fills a
 * RicevutaParte2 map with accounting data, irregularities, reports, technical notes, an office
 * stamp and the per-mille choices.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.decodifica24.SezioneModello;
import it.talvalix.telematico.entrate.ricevute.decodifica24.UtilitaAnnuale;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class RPF extends Modello {

	/**
	 * Only stores the arguments and does not check them. Both getParte1 and getParte2 dereference
	 * recR_Q and recP on some paths, so both must be non-null before either method is called.
	 */
	public RPF(final RecordP recP,final RecordRQ recR_Q,final String tipoChiamata, final String ufficio) {
		this.recP=recP;
		this.recR_Q=recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	/**
	 * The quadri argument only feeds getFirma. The "Quadri dichiarati" line comes from a separate
	 * Quadri built inside this method.
	 */
	public RicevutaParte1 getParte1(final Quadri quadri) throws Exception {

		RicevutaParte1 ricevutaParte1 = null;

		ricevutaParte1 = new RicevutaParte1();

		// The code reads single characters at offsets 17 and 261 of this string, so it must be at
		// least 262 characters long or substring throws StringIndexOutOfBoundsException.
		final String REC_R_Q = recR_Q.getRecordR_Q_string();

		final String TIPO_DICHIARAZIONE   = "TIPO DI DICHIARAZIONE";
		final String TIPO_DICHIARANTE1a = "EREDE, CURATORE";
		final String TIPO_DICHIARANTE1b = "FALLIMENTARE O";
		final String TIPO_DICHIARANTE1c = "DELL'EREDITA', ETC.";
		final String IMPEGNO_PRESENTAZIONEa   = "IMPEGNO ALLA PRESENTAZIONE";
		final String IMPEGNO_PRESENTAZIONEb   = "TELEMATICA";
		final String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		
		final String tipoDocumento  = "REDDITI 2023 PERSONE FISICHE";

		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;
		// For precompilata and fisconline calls, one model section comes from getModello, no
		// outcome title is added, and "MODELLO PARTE 2" is stored as null. Otherwise two sections
		// come from separate get calls, and only the first one receives the accepted or rejected
		// line.
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
			sezModello = SezioneModello.getModello( REC_R_Q, tipoDocumento);
		} else {
			sezModello = SezioneModello.get( REC_R_Q, tipoDocumento, tipoChiamata);
			sezModelloParte2= SezioneModello.get(REC_R_Q,tipoDocumento, tipoChiamata);
			if( recR_Q.isScarto() )
				 sezModello.titolo.add( "LA DICHIARAZIONE NON E' STATA ACCOLTA" );
			else 
				 sezModello.titolo.add( "LA DICHIARAZIONE E' STATA ACCOLTA" );

		}

		ricevutaParte1.sezioni.put( "MODELLO", sezModello );
		ricevutaParte1.sezioni.put( "MODELLO PARTE 2", sezModelloParte2 );

		SezioneParte1 sezTipoDich = new SezioneParte1();
		// substring(261, 262) is the single character at index 261. When it is "1" the section is
		// not built and the key is absent from the map, not mapped to null.
		if (!(REC_R_Q.substring(261, 262).equals("1"))) {
			Vector<String> v = SezioneTipoDichiarazione.getUnico(REC_R_Q);
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (int k = 0; k < v.size(); k++)
				sezTipoDich.testo.add(v.elementAt(k));
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		}

		// Two separate calls are made, and only the first result receives the VAT number and
		// cessation lines below. "DATI_CONTRIBUENTE_DUE" keeps only what get returns.
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(REC_R_Q);
		SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get(REC_R_Q);

		final String piva = recR_Q.getContr_Piva();
		// The VAT line is added only when the trimmed number is non-empty. getContr_Piva must not
		// return null, because trim is called on it.
		if(!piva.trim().equals(""))
			sezDatiContribuente.testo.add(("Partita IVA     : ") + piva);

		String cessAtt = "NO";
		cessAtt = recR_Q.getCessAtt();
		sezDatiContribuente.testo.add(("Cessazione attivita':   ") + cessAtt);

		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);

		SezioneParte1 sezDichiarante = new SezioneParte1();
		final Vector<String> erede = recR_Q.getErede();
		sezDichiarante.titolo.add(TIPO_DICHIARANTE1a);
		sezDichiarante.titolo.add(TIPO_DICHIARANTE1b);
		sezDichiarante.titolo.add(TIPO_DICHIARANTE1c);
		for (int i = 0; i < erede.size(); i++)
			sezDichiarante.testo.add(erede.elementAt(i));

		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		SezioneParte1 sezDatiImpegnoTel = new SezioneParte1();
		final Vector<String> presentazione = recR_Q.getPresentazioneUNI();

		sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEa);
		sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEb);

		for (int k = 0; k < presentazione.size(); k++)
			sezDatiImpegnoTel.testo.add(presentazione.elementAt(k));
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezDatiImpegnoTel);

		SezioneParte1 sezVisto = SezioneVisto.getVisto( recR_Q );
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		SezioneParte1 sezCertTrib = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
		ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezCertTrib);

		SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String> firma = new Vector<String>();

		// The supply code with "D" appended, the call type and the year "23" configure the Quadri
		// that lists the declared quadri. An empty or blank result is shown as "---".
		Quadri quadriUNI =  new Quadri(recR_Q.getCodiceFornitura()+"D",tipoChiamata, "23");
		String quadri1=quadriUNI.getUNI(REC_R_Q);
		quadri1=quadri1.trim();
		Vector<String> vettoreRighe=new Vector<String>();
		vettoreRighe.removeAllElements();
		quadri1=quadri1.trim();
		if (!quadri1.trim().equals(""))
			vettoreRighe.addElement(quadri1);
		else
			vettoreRighe.addElement("---");

	    // vettoreRighe holds exactly one element here, so the single row always carries the
	    // "Quadri dichiarati: " prefix. Later rows would be printed as they are.
	    for (int i=0;i<vettoreRighe.size();i++)
		   if (i==0) sezFirma.testo.add("Quadri dichiarati: "+vettoreRighe.elementAt(i).toString());
		   else sezFirma.testo.add(vettoreRighe.elementAt(i).toString());

		// The signature lines go after the quadri row, and the superbonus line is appended below
		// them.
		firma = recR_Q.getFirma(0,tipoChiamata,quadri);
		for(int j = 0; j < firma.size(); j++) {
			sezFirma.testo.add(firma.elementAt(j));
		}

		sezFirma.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);
	    String superbonus=SezioneVisto.getSuperBonus(recR_Q);
	    // The section was put into the map before this add, but the map holds the same object, so
	    // the superbonus text still appears as the last row.
	    sezFirma.testo.add(superbonus);

	    // The final line is set only when the record type at index 17 is R or Q. For any other
	    // character it stays unset.
	    if(REC_R_Q.substring(17,18).equals("R") || REC_R_Q.substring(17,18).equals("Q") )
		ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));

	    // Riscontro codes for the declaration and for the receipt are shown only for precompilata,
	    // fisconline and office-fisconline calls.
	    if(CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)){
			final String TITOLO_RISCONTRO_DICH= "CODICE DI RISCONTRO DELLA DICHIARAZIONE";
			final String TITOLO_RISCONTRO_RIC= "CODICE DI RISCONTRO DELLA RICEVUTA";
			final String TITOLO_RISCONTRO1= "CODICE DI RISCONTRO DELLA";
			final String TITOLO_RISCONTRO2= "DICHIARAZIONE";
			final String TITOLO_RISCONTRO3= "RICEVUTA";
			
			SezioneParte1 sezDichRisc = new SezioneParte1();
			final Vector<String> codRiscDichiarazione = recP.getRiscontroDich();

			sezDichRisc.titolo.add(TITOLO_RISCONTRO1);
			sezDichRisc.titolo.add(TITOLO_RISCONTRO2);
			for (int k = 0; k < codRiscDichiarazione.size(); k++)
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			ricevutaParte1.sezioni.put(TITOLO_RISCONTRO_DICH, sezDichRisc);

			SezioneParte1 sezRicRisc = new SezioneParte1();
			final Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			// For office-fisconline calls whose first two receipt-code lines are both blank, the
			// receipt key is mapped to null and the method returns. The vector must have at least
			// two elements, or elementAt throws.
			if(CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")){
				ricevutaParte1.sezioni.put(TITOLO_RISCONTRO_RIC, null);
				return ricevutaParte1;
			} else {
			    sezRicRisc.titolo.add(TITOLO_RISCONTRO1);
			    sezRicRisc.titolo.add(TITOLO_RISCONTRO3);
			    for (int k=0; k<codRiscRicevuta.size();k++)
			    	sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			    ricevutaParte1.sezioni.put(TITOLO_RISCONTRO_RIC, sezRicRisc);
			}

	    }

		return ricevutaParte1;
	}

	/**
	 * Section keys are always put, even when a section has no rows. The irregularity and report
	 * sections get a title only when they have content.
	 */
	public RicevutaParte2 getParte2() throws Exception {

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		final String testataDatiCont  = "RIEPILOGO DATI CONTABILI PRINCIPALI";
		final String testataSegnal    = "SEGNALAZIONI";
		final String testataIrreg     = "IRREGOLARITA'";
				
				
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();

		sez2DatiPrincipali.titolo = testataDatiCont;

		DatiSignificativi datiSignificativi=new DatiSignificativi();
		// The list is computed once and reused below, so "DATI PRINCIPALI" and the section keyed
		// by its own heading get identical rows.
		Vector<String>    datiSignList =        datiSignificativi.get(recR_Q , tipoChiamata);
		if (datiSignList.size() != 0) {
			for (int b = 0; b < datiSignList.size(); b++) {
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
			}
		}
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

		SezioneParte2 sezIrregolarita = new SezioneParte2();
		// Index 0 and the raw record string select the irregularities. An empty result leaves the
		// section untitled and without rows, but it is still stored.
		final Vector<String> irreg = Irregolarita.get(0,recR_Q.getRecordR_Q_string (), tipoChiamata);
		if(irreg.size()>0){
			sezIrregolarita.titolo = testataIrreg;
			for(int ir=0; ir<irreg.size();ir++)
				sezIrregolarita.addRiga(irreg.elementAt(ir),"");
		}
		
		ricevutaParte2.sezioni.put( "IRREGOLARITA'", sezIrregolarita );
		
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		// Reports are derived from both the R/Q record and the P record.
		final Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string (),recP.getRecordP_string () );

		if (segnal.size() != 0) {
			sezSegnalazioni.titolo = testataSegnal;
			for (int i = 0; i < segnal.size(); i++) {
				sezSegnalazioni.addRiga(segnal.elementAt(i),"");
			}
		}
		
		ricevutaParte2.sezioni.put( "SEGNALAZIONI", sezSegnalazioni );
		
		SezioneParte2 sezNote = new SezioneParte2();
		// The service centre and bank lines are skipped for precompilata calls, and each is also
		// skipped when blank.
		if(!CallType.isPrecompilata(tipoChiamata)){
			final String centroServizio = recR_Q.getCentroServizio();
			if (!centroServizio.trim().equals("")) {
				sezNote.addRiga(centroServizio, "");
			}

			final String datiBanche = recR_Q.getDatiBanca();
			if (!datiBanche.trim().equals("")) {
				sezNote.addRiga(datiBanche, "");
			}
		}

		String dataVersione=recR_Q.getDataProduzioneRicev(recP);
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		// A Q record gets the rejection note, and any other type gets the receipt-of-delivery
		// note. Both show the production date obtained through recP.
		if(recordR_Q_string.substring(17,18).equals("Q")){
			sezNote.addRiga("Comunicazione di scarto prodotta il ",dataVersione);
		} else {
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);
		}
		ricevutaParte2.sezioni.put( "NOTE TECNICHE", sezNote );
		
		SezioneParte2 sezUfficio = new SezioneParte2();
		// Only office call types get the stamp: a blank row, then the office name and the current
		// local time in dd/MM/yyyy HH:mm:ss, taken when this method runs.
		if ( CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
			final String FraseUfficio = ufficio + ",   Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			sezUfficio.addRiga("","");
			sezUfficio.addRiga("",  FraseUfficio );
		}
		ricevutaParte2.sezioni.put( "UFFICIO", sezUfficio );

		SezioneParte2 sez2DatiPrincipaliPrecompilato = new SezioneParte2();

		sez2DatiPrincipaliPrecompilato.titolo = testataDatiCont;
		if (datiSignList.size() != 0) {
			for (int b = 0; b < datiSignList.size(); b++) {
				sez2DatiPrincipaliPrecompilato.addRiga(datiSignList.elementAt(b), "");
			}
		}
		ricevutaParte2.sezioni.put( testataDatiCont, sez2DatiPrincipaliPrecompilato );

		// This detachable section is keyed by its own long title. Blank rows separate the eight,
		// five and two per mille choices. The eight per mille value comes from UtilitaAnnuale, and
		// the other two come from Utilita.
		final SezioneParte2 parte3 = new SezioneParte2();
		final String titoloParte2  = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
		final String otto_x_mille  = "Scelta per la destinazione dell'otto per mille dell'IRPEF:";
		final String cinque_x_mille= "Scelta per la destinazione del cinque per mille dell'IRPEF:";
		final String due_x_mille= "Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:";
		parte3.titolo = titoloParte2;
		parte3.addRiga("", "");
		parte3.addRiga( otto_x_mille, "" );
		parte3.addRiga( "DICHIARANTE: ", UtilitaAnnuale.get8XMilleDichiarante(recR_Q.getRecordR_Q_string())); 
		parte3.addRiga("", "");
		parte3.addRiga( cinque_x_mille, "" );
		parte3.addRiga( "DICHIARANTE: ", Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string())); 
		parte3.addRiga("", "");
		parte3.addRiga( due_x_mille, "" );
		parte3.addRiga( "DICHIARANTE: ", Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string())); 
		parte3.addRiga("", "");
		ricevutaParte2.sezioni.put( titoloParte2, parte3 );


		return ricevutaParte2;

	}
}
