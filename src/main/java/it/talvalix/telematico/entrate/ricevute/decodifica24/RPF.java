/*
 * Builds the two pages of a receipt for a 2024 personal income return ("REDDITI 2024 PERSONE
 * FISICHE") from a P record and an R/Q record. The constructor stores the records, the call type
 * and the office string in inherited fields. getParte1 and getParte2 both read those fields.
 * getParte1 fills a RicevutaParte1 with first-page sections stored under string keys: model
 * status, return type, taxpayer, declarant, commitment, visto, certification, signature and, for
 * some call types, the verification codes. getParte2 fills a RicevutaParte2 with the accounting
 * summary, irregularities, warnings, technical notes, office stamp and the per mille choices.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class RPF extends Modello {

	/**
	 * Costruttore della classe
	 * 
	 * @param recP
	 * @param recR_Q
	 * @param tipoChiamata
	 * @param ufficio
	 */
	public RPF(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		// These fields are inherited from Modello and are only assigned here. Both getParte1 and
		// getParte2 depend on them, so they must not be null when those methods run.
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	/**
	 * Reads the raw R/Q record string once and builds each first-page section from it or from
	 * recR_Q and recP. Each section is stored in ricevutaParte1.sezioni under a fixed key, and
	 * those keys are the names the page layout is looked up by. The quadri argument is only passed
	 * on to getFirma.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		// Definisco un oggetto per la ricevuta composta da varie sezioni
		// della pagina
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		// Leggo il record del file dichiarativo.
		
		String recordR_Q_string = recR_Q.getRecordR_Q_string();

		String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
		String TIPO_DICHIARANTE1a = "EREDE, CURATORE";
		String TIPO_DICHIARANTE1b = "FALLIMENTARE O";
		String TIPO_DICHIARANTE1c = "DELL'EREDITA', ETC.";
		String IMPEGNO_PRESENTAZIONEa = "IMPEGNO ALLA PRESENTAZIONE";
		String IMPEGNO_PRESENTAZIONEb = "TELEMATICA";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String tipoDocumento = "REDDITI 2024 PERSONE FISICHE";

		// SEZIONE 1: CONTIENE UNA RIGA DI TITOLO E PIU' RIGHE DI SITUAZIONE
		// DELLA RICEVUTA
		SezioneParte1 sezModello=null;
		SezioneParte1 sezModelloParte2=null;
		// For calls that are neither precompilata nor Fisconline, two separate section objects are
		// built from the same record. The outcome title is appended only to the first one. On the
		// other branch, getModello is used and sezModelloParte2 stays null, and that null is what
		// gets stored under "MODELLO PARTE 2".
		if((!CallType.isPrecompilata(tipoChiamata)) && (!CallType.isFisconline(tipoChiamata)))
		{
			sezModello = SezioneModello.get(recordR_Q_string,tipoDocumento, tipoChiamata);
		
			sezModelloParte2 = SezioneModello.get(recordR_Q_string,tipoDocumento, tipoChiamata);
			// isScarto chooses between the "not accepted" and "accepted" title lines.
			if (recR_Q.isScarto())
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			else
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
		}
		else
		{
			sezModello = SezioneModello.getModello(recordR_Q_string,tipoDocumento);
		}
			ricevutaParte1.sezioni.put("MODELLO", sezModello);
			ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);
			
		// SEZIONE 2: TIPO DI DICHIARAZIONE
		SezioneParte1 sezTipoDich = new SezioneParte1();
		// Checks the single character at index 261 of the record; the record must be at least 262
		// characters long or substring throws. When that character is "1", no TIPO_DICHIARAZIONE
		// key is stored at all. Otherwise the lines come from SezioneTipoDichiarazione.getUnico.
		if (recordR_Q_string.substring(261, 262).equals("1")) {
			// manca
		} else {

			Vector<String> v = SezioneTipoDichiarazione
					.getUnico(recordR_Q_string);
			
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);

			for (int k = 0; k < v.size(); k++) {
				sezTipoDich.testo.add(v.elementAt(k));
			}

			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

		}
		
		// SEZIONE 3: DATI DEL CONTRIBUENTE: CF E NOME
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente
				.get(recordR_Q_string);
		// A second, independent section built from the same record. The VAT number and cessation
		// lines below are added only to the first one, so DATI_CONTRIBUENTE_DUE lacks them.
		SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente
		.get(recordR_Q_string);
		
		String piva = recR_Q.getContr_Piva();

		// A blank or all-space VAT number is left out, so no empty "Partita IVA" line is printed.
		if (!piva.trim().equals("")) {
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		}
		
		String cessAtt="NO";
		cessAtt=recR_Q.getCessAtt();
		sezDatiContribuente.testo.add("Cessazione attivita':   " + cessAtt);
		

				ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
				ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);
		

		// SEZIONE 4: DICHIARANTE
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = recR_Q.getErede();

		sezDichiarante.titolo.add(TIPO_DICHIARANTE1a);
		sezDichiarante.titolo.add(TIPO_DICHIARANTE1b);
		sezDichiarante.titolo.add(TIPO_DICHIARANTE1c);
		for (int i = 0; i < erede.size(); i++) {
			sezDichiarante.testo.add(erede.elementAt(i));
		}

			ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);


		// SEZIONE 5: DATI DELL'IMPEGNO ALLA PRESENTAZIONE TELEMATICA
		SezioneParte1 sezDatiImpegnoTel = new SezioneParte1();
		Vector<String> presentazione = recR_Q.getPresentazioneUNI();

		sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEa);
		sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEb);

		for (int k = 0; k < presentazione.size(); k++) {
			sezDatiImpegnoTel.testo.add(presentazione.elementAt(k));
		}

		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE",sezDatiImpegnoTel);
		
		// VISTO
		SezioneParte1 sezVisto=SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);


		// CERTIFICAZIONE DATI TRIBUTARIA
		SezioneParte1 sezCertTrib = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
		ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezCertTrib);
		
		// SEZIONE 6: IMPEGNO ALLA PRESENTAZIONE TELEMATICA E FIRMA DELLA
		// DICHIARAZIONE

		SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String> firma = new Vector<String>();

		// The supply code from the record, with "D" appended, together with the year "24", selects
		// how getUNI lists the declared forms. An empty list is shown as "---".
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "24");
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);
		quadri1 = quadri1.trim();

		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();

		quadri1 = quadri1.trim();
		if (!quadri1.trim().equals(""))
			vettoreRighe.addElement(quadri1);
		else 
			vettoreRighe.addElement("---"); 

		// vettoreRighe always holds exactly one element here. Only the first branch runs, which
		// produces "Quadri dichiarati: " followed by the list or by "---".
		for (int i = 0; i < vettoreRighe.size(); i++) {
			if (i == 0)
				sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
			else
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
		}
		// The signature lines are read from a fresh RecordRQ built from the raw string, not from
		// recR_Q.
		RecordRQ recR_QAnnuale = new RecordRQ(recordR_Q_string);

		firma = recR_QAnnuale.getFirma(0, tipoChiamata, quadri);

		for (int j = 0; j < firma.size(); j++) {
			sezFirma.testo.add(firma.elementAt(j));
		}

		sezFirma.titolo.add(TitoloSezione3);

		ricevutaParte1.sezioni.put("FIRMA", sezFirma);
		
		// The superbonus line is added after sezFirma was already put into the map. It still
		// appears because the map holds the same object.
		String superbonus=SezioneVisto.getSuperBonus(recR_Q);
		sezFirma.testo.add(superbonus);
		
		// The character at index 17 is the record type. The final line is set only for "R" or "Q"
		// records.
		if (recordR_Q_string.substring(17, 18).equals("R")|| recordR_Q_string.substring(17, 18).equals("Q")) {
			 ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
			
		}

			SezioneParte1 sezDichRisc;
			SezioneParte1 sezRicRisc;

			// The two verification-code sections exist only for precompilata, Fisconline or
			// office-Fisconline calls. For other calls, neither key is put.
			if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
				// SEZIONE 8: CODICE DI RISCONTRO DELLA DICHIARAZIONE

				sezDichRisc = new SezioneParte1();

				Vector<String> codRiscDichiarazione = recP.getRiscontroDich();

				sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezDichRisc.titolo.add("DICHIARAZIONE");

				for (int k = 0; k < codRiscDichiarazione.size(); k++) {
					sezDichRisc.testo.add(codRiscDichiarazione
							.elementAt(k));
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

				// SEZIONE 9: CODICE DI RISCONTRO DELLA RICEVUTA
				sezRicRisc = new SezioneParte1();
				Vector<String> codRiscRicevuta = recP.getRiscontroRic();

				// For office-Fisconline calls whose first two receipt-code elements are both
				// blank, the key is stored with a null value instead of a section. This reads
				// elements 0 and 1, so the vector must hold at least two elements in that case.
				if (CallType.isUfficioFisconline(tipoChiamata)
						&& (codRiscRicevuta.elementAt(0).trim()).equals("")
						&& (codRiscRicevuta.elementAt(1).trim()).equals("")) {
					ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
				} else {
					sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
					sezRicRisc.titolo.add("RICEVUTA");
					for (int k = 0; k < codRiscRicevuta.size(); k++) {
						sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
					}
					ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
				}
			}

			return ricevutaParte1;
	}
	
	/**
	 * Builds the second page from recR_Q and recP. Each section is stored even when it has no
	 * rows.
	 */
	public RicevutaParte2 getParte2() throws Exception {

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		// SEZIONI PER LA PAGINA 2
		// SEZIONE 10: DATI PRINCIPALI
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";

		sez2DatiPrincipali.titolo = testataDatiCont;
		

		DatiSignificativi datiSignificativi = new DatiSignificativi();
		// The significant-data list is computed once. It fills both DATI PRINCIPALI and the
		// precompilato summary further down.
		Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);

		if(datiSignList.size()!= 0)
		{
		for (int b = 0; b < datiSignList.size(); b++) {
			sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
		}
		}

		ricevutaParte2.sezioni.put("DATI PRINCIPALI",sez2DatiPrincipali);
				
		
		// SEZIONE 12: IRREGOLARITA
		SezioneParte2 sezIrregolarita = new SezioneParte2();

			// The title is set only when there are irregularities. With none, an untitled, empty
			// section is still stored under "IRREGOLARITA'".
			Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
			if (irreg.size() > 0) {
				sezIrregolarita.titolo = testataIrreg;
				for (int ir = 0; ir < irreg.size(); ir++) {
					sezIrregolarita.addRiga(irreg.elementAt(ir), "");
				}
			}
		ricevutaParte2.sezioni.put("IRREGOLARITA'",sezIrregolarita);
		

		// SEZIONE 11: SEGNALAZIONI
		SezioneParte2 sezSegnalazioni = new SezioneParte2();

		// Warnings are derived from both the R/Q and the P record strings. As with irregularities,
		// the title is set only when the list is non-empty.
		Vector<String> segnal = Segnalazioni.get(
				recR_Q.getRecordR_Q_string(), recP
						.getRecordP_string());

			if(segnal.size()!=0)
			{
				sezSegnalazioni.titolo = testataSegnal;

				for (int i = 0; i < segnal.size(); i++) {
				sezSegnalazioni.addRiga(segnal.elementAt(i), "");

	
			}
			}
	
		ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegnalazioni);
		
		SezioneParte2 sezNote=new SezioneParte2();
		
		// Service-centre and bank lines are added only outside precompilata calls, and each is
		// skipped when blank.
		if ( (! CallType.isPrecompilata(tipoChiamata)))
   		{
   			String centroServizio = recR_Q.getCentroServizio();
   			
   				if (!centroServizio.trim().equals(""))
   				{
   		        	sezNote.addRiga(centroServizio, "");
   				}
   				String datiBanche = recR_Q.getDatiBanca();
   				if (!datiBanche.trim().equals(""))
   		        	sezNote.addRiga(datiBanche,"");
   		}
   		
   			String dataVersione=recR_Q.getDataProduzioneRicev(recP);
   			String recordR_Q_string = recR_Q.getRecordR_Q_string();
   			// A "Q" at index 17 marks a rejection notice, so the production-date line says
   			// "scarto"; any other type says "avvenuto ricevimento".
   			if (recordR_Q_string.substring(17, 18).equals("Q"))
				sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
			else
				sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
   		
   		ricevutaParte2.sezioni.put("NOTE TECNICHE",sezNote);
   		
   		
   		SezioneParte2 sezUfficio=new SezioneParte2();
   		
   		// Only office calls get a blank row followed by the office text and the current time,
   		// formatted dd/MM/yyyy HH:mm:ss. Other calls store an empty UFFICIO section.
   		if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
		{
		       String FraseUfficio = ufficio + ",   Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
		       sezUfficio.addRiga("","");
		       sezUfficio.addRiga("",FraseUfficio);
		}
   		
   		
   		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);


   		//SEZIONE del precompilato
   		SezioneParte2 sez2DatiPrincipaliPrecompilato = new SezioneParte2();

   		// This section is keyed by its own title string rather than by "DATI PRINCIPALI", so both
   		// summaries coexist in the map with the same rows.
   		sez2DatiPrincipaliPrecompilato.titolo="RIEPILOGO DATI CONTABILI PRINCIPALI";
   		
		if(datiSignList.size()!= 0)
		{
		for (int b = 0; b < datiSignList.size(); b++) {
			sez2DatiPrincipaliPrecompilato.addRiga(datiSignList.elementAt(b), "");
		}
   		}
   		ricevutaParte2.sezioni.put(sez2DatiPrincipaliPrecompilato.titolo, sez2DatiPrincipaliPrecompilato);
   		
   		
   		
   		SezioneParte2 parte3 = new SezioneParte2();

   		// Keyed by this long notice text. The rows with empty strings act as spacers between the
   		// three choices. The eight per mille choice is read through UtilitaAnnuale, while the five
   		// and two per mille choices are read through Utilita, all from the same raw R/Q string.
   		parte3.titolo = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
   		parte3.addRiga("","");
   		parte3.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:", "");
   		parte3.addRiga("DICHIARANTE: ", UtilitaAnnuale.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
   		parte3.addRiga("","");
   		parte3.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:", "");
   		parte3.addRiga("DICHIARANTE: ", Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
   		parte3.addRiga("","");
   		parte3.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", "");
   		parte3.addRiga("DICHIARANTE: ", Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
   		parte3.addRiga("","");
   		
   		ricevutaParte2.sezioni.put(parte3.titolo, parte3);
   		
   		return ricevutaParte2;

	}

}
