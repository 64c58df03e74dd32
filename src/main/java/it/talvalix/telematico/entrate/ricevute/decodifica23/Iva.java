/*
 * Builds the two parts of the IVA 2023 telematic receipt from a P record and an R/Q record. The
 * constructor stores both records, the call type and the office name in the fields inherited from
 * Modello. getParte1 (which also takes a Quadri) and getParte2 read only those fields and fill
 * named sections of a RicevutaParte1 and a RicevutaParte2. The call type decides which header,
 * model section, check-code sections and office line appear, and the character at index 17 of the
 * R/Q record string selects the final row and the rejection or receipt wording. Two private
 * helpers turn the compiled and declared quadri into display lines.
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
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica24.SezioneModello;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * 
 * Questa classe crea l'oggetto che descrive la sequenza delle Stampate
 * per il modello Iva 
 *
 */
public class Iva extends Modello{
	
	/**
	 * Costruttore 1 
	 * 
	 * @param recP
	 * @param recR_Q
	 * @param tipoChiamata : tipologia di invio scelto da parte dell'utente-contribuente del servizio
	 * @param ufficio
	 */
	public Iva (RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio){
		// Both getParte methods read only these fields, so they must be set here. No null check is
		// made, so a null record fails only later, when a part is built.
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}
	
	/**
	 * Questo metodo elabora le sezioni che sono riportate nella prima parte della ricevuta telematica
	 * relativa alla dichiarazione del Mod. IVA 2023.
	 * 
	 * @param quadri
	 * @return RicevutaParte1
	 * @throws Exception
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		// Every positional read below, such as substring(17,18), and every helper that decodes the
		// record works on this one string.
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		
		String TitoloSezione2 = "DICHIARANTE DIVERSO DAL";
		String TitoloSezione2a = "CONTRIBUENTE";
		String TitoloSezione2b = "rappresentante,             ";
		String TitoloSezione2c = "curatore fallimentare,      ";
		String TitoloSezione2d = "erede, etc.                 ";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		String TitoloSezione8 = "TIPO DI DICHIARAZIONE";
		String TitoloSezione11 = "SOTTOSCRIZIONE ORGANO       ";
		String TitoloSezione11a = "DI CONTROLLO                ";


		
		/**
		 * QUADRO TESTATA
		 */
		if (CallType.isEntratel(tipoChiamata)){
			// The header is built only for Entratel calls; for any other call type the Testata of
			// ricevutaParte1 is never set.
			Testata testata  = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		
		
		// ***********************************************************************************************************************
		// ***********************************************************************************************************************
		String tipoDocumento = "IVA 2023";
		
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;
		// For precompilata or Fisconline calls only getModello is used, so sezModelloParte2 stays
		// null and no accepted or rejected title line is added.
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata))
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		else{          
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			// The second section is built with the same arguments as the first, but the accepted
			// or rejected line below is added only through sezModello.
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			

			// isScarto on the R/Q record chooses between the rejected and the accepted title line.
			if(recR_Q.isScarto())
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			else
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");  
		}
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		// In the precompilata or Fisconline branch this puts null under the "MODELLO PARTE 2" key.
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);
		
		// ***********************************************************************************************************************
		// ***********************************************************************************************************************
		
		
		/**
		 * QUADRO TIPO_DICHIARAZIONE
		 */
		SezioneParte1 sezTipoDich = new SezioneParte1();
		Vector<String> tipiDichiarazione = SezioneTipoDichiarazione.get(recordR_Q_string);
		sezTipoDich.titolo.add(TitoloSezione8);
		int k = 0;
		for (k = 0; k < tipiDichiarazione.size(); k++)
			sezTipoDich.testo.add(tipiDichiarazione.elementAt(k));
		// A blank line of four spaces closes the list of declaration types.
		sezTipoDich.testo.add("    ");
		ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		
		
		
		/**
		 * QUADRO DATI_CONTRIBUENTE
		 */
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		// A second contributor section is built from the same record and stored under its own key;
		// the Partita IVA line below is added only to the first one.
		SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get(recordR_Q_string);
		// la Partita IVA viene riportata solo se valorizzata
		String piva = recR_Q.getContr_Piva();
		// The VAT number line is added only when the value is not blank after trimming.
		if(!piva.trim().equals(""))
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);

		
		
		/**
		 * QUADRO DICHIARANTE
		 */
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = recR_Q.getErede();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		sezDichiarante.titolo.add(TitoloSezione2b);
		sezDichiarante.titolo.add(TitoloSezione2c);
		sezDichiarante.titolo.add(TitoloSezione2d);
		k = 0;
		for (k = 0; k < erede.size(); k++)
			sezDichiarante.testo.add(erede.elementAt(k));
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);
		
		
		
		/**
		 * QUADRO FIRMA
		 */
		SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String> firma = new Vector();
		// The signature lines come from the R/Q record, called with index 0, the call type and the
		// quadri passed in. The text is filled before the title, but each goes into its own list.
		firma = recR_Q.getFirma(0, tipoChiamata, quadri);
		for (k = 0; k < firma.size(); k++)
			sezFirma.testo.add(firma.elementAt(k));
		sezFirma.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA",sezFirma);
		
		
		/**
		 * QUADRO VISTO
		 */
		SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);
		
		
		/**
		 * QUADRO IMPEGNO PRESENTAZIONE
		 */
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector<String> pres = new Vector();
		pres = recR_Q.getPresentazioneUNI();
		sezPresentazione.titolo.add(TitoloSezione4x);
		sezPresentazione.titolo.add(TitoloSezione4a);
		for (k = 0; k < pres.size(); k++)
			sezPresentazione.testo.add(pres.elementAt(k));
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);
		
		
		/**
		 * QUADRO CODICE FISCALE SOTTOSCRITTORI ORGANO DI CONTROLLO
		 */
		SezioneParte1 sezioneOrgano = new SezioneParte1();
		Vector<String> incaricato = new Vector();
		incaricato = recR_Q.getCF_incaricati();
		for(int f = 0; f < incaricato.size();f++){	
			// Each element is converted with toString before it is added, unlike the other loops,
			// which add the elements directly.
			sezioneOrgano.testo.add(incaricato.elementAt(f).toString());
		}
		sezioneOrgano.titolo.add(TitoloSezione11);
		sezioneOrgano.titolo.add(TitoloSezione11a);
		ricevutaParte1.sezioni.put("SOTTOSCRIZIONE_ORGANO_DI_CONTROLLO",sezioneOrgano);
		
		
		
		/**
		 * RIGA_FINALE
		 */
		// se il record, in posizione 17, e' di tipo Q o R
		// allora imposta la riga finale della ricevuta
		if(recordR_Q_string.substring(17,18).equals("R") ||
			recordR_Q_string.substring(17,18).equals("Q")){
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}
		

		/**
		 * Riscontro della dichiarazione e Riscontro della Ricevuta
		 */
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			for (k = 0; k < codRiscDichiarazione.size(); k++)
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
			
			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			
			// For office Fisconline calls, when the first two receipt codes are both blank, the
			// key is mapped to null and the method returns at once. Because this is the last step,
			// the early return skips nothing else. The vector must have at least two elements, or
			// elementAt throws.
			if(CallType.isUfficioFisconline(tipoChiamata) && 
				codRiscRicevuta.elementAt(0).trim().equals("") &&
				codRiscRicevuta.elementAt(1).trim().equals("")){
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
				return(ricevutaParte1);
			}else{
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				for (k = 0; k < codRiscRicevuta.size(); k++)
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
		}
		return(ricevutaParte1);
	}

	
	/**
	 * Questo metodo elabora le sezioni che sono riportate nella seconda parte della ricevuta telematica
	 * relativa alla dichiarazione del Mod. IVA 2023.
	 * 
	 * @return RicevutaParte2
	 */
	public RicevutaParte2 getParte2() throws Exception{
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();


		/**
		 * DATI PRINCIPALI
		 */		
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		String testataDatiCont = "DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg =  "IRREGOLARITA'";
		
			sez2DatiPrincipali.titolo = testataDatiCont;
			// The first compiled-quadri line gets the label "Quadri compilati  : ", which is 20
			// characters long. Later lines get 20 spaces, so the values line up in one column.
			Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
		
		if ( vettoreRighe.size() > 0 ){
			for(int i = 0; i < vettoreRighe.size(); i++ ){
				if(i == 0 )
					sez2DatiPrincipali.addRiga("Quadri compilati  : ", vettoreRighe.elementAt(i).toString());
				else
					sez2DatiPrincipali.addRiga("                    ", vettoreRighe.elementAt(i).toString());
			}
		}
		
		Vector<String> vettoreRigheDichiarati = getQuadriDichiarati(recR_Q.getRecordR_Q_string(), tipoChiamata);
	 	
		// The declared quadri use the same labelling scheme: the first line gets the 20-character
		// label and later lines get 20 spaces.
		if ( vettoreRigheDichiarati.size() > 0 ){
			for(int i = 0; i < vettoreRigheDichiarati.size(); i++ ){
				if(i == 0 )
					sez2DatiPrincipali.addRiga("Quadri dichiarati : ", vettoreRigheDichiarati.elementAt(i).toString());
				else
					sez2DatiPrincipali.addRiga("                    ", vettoreRigheDichiarati.elementAt(i).toString());
			}
		}
				
		// An empty row separates the quadri lines from the significant data that follows.
		sez2DatiPrincipali.addRiga("","");

		//considera i dati significativi 
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
		// Each significant data line becomes a row with an empty second column.
		if (datiSignList.size() != 0){
			int b = 0;
			for (b = 0; b < datiSignList.size(); b++)
			    sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
		}
		
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);		
		
		/**
		 * SEZIONE IRREGOLARITA'
		 */
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		// The title is set only when there are irregularities. The section is stored in every
		// case, so with no irregularities an untitled, empty section sits under this key.
		Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
		if (irreg.size() > 0 ){
			sezIrregolarita.titolo= testataIrreg;
			int ir = 0;
			for (ir = 0; ir < irreg.size(); ir++)
			    sezIrregolarita.addRiga(irreg.elementAt(ir), "");
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);
		
		
		/**
		 * SEZIONE SEGNALAZIONI
		 */		
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		// Signals are decoded from both the R/Q and the P record strings. As with irregularities,
		// the title is set only when there are lines.
		Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		if (segnal.size() != 0){
			sezSegnalazioni.titolo= testataSegnal;
			int i = 0;
			for (i = 0; i < segnal.size(); i++)
				sezSegnalazioni.addRiga(segnal.elementAt(i), "");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);
		
		/**
		 * Informazioni relative al centro di servizio e ai dati della banca
		 */
		SezioneParte2 sezNote = new SezioneParte2();
		String centroServizio = recR_Q.getCentroServizio();
		// The service centre and bank lines are each added only when they are not blank after
		// trimming.
		if(!centroServizio.trim().equals(""))
			sezNote.addRiga(centroServizio,"");
		String datiBanche = recR_Q.getDatiBanca();
		if(!datiBanche.trim().equals(""))
			sezNote.addRiga(datiBanche,"");
		
		String titolo1 = "CODICE DI RISCONTRO DELLA";
		String titolo2 = "DICHIARAZIONE";
		String titolo3 = "RICEVUTA";
		// Valori dei controlli
		if (tipoChiamata.equals("I")) {
			Vector<String> hash1 = recP.getRiscontroDich();
			if(!hash1.elementAt(0).trim().equals("")){
				sezNote.addRiga(titolo1+hash1.elementAt(0),"");
				sezNote.addRiga(titolo2+hash1.elementAt(1),"");
			}
			Vector<String> hash2 = recP.getRiscontroRic();
			if(!hash2.elementAt(0).trim().equals("")){
				sezNote.addRiga(titolo1+hash2.elementAt(0),"");
				sezNote.addRiga(titolo3+hash2.elementAt(1),"");
			}
		}
		
		// The production date of the receipt is taken from the R/Q record together with the P
		// record.
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		
		// se il record, in posizione 17, e' di tipo Q
		// si tratta di una comunicazione di scarto
		if(recordR_Q_string.substring(17,18).equals("Q"))
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		else
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);

		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
		

		/**
		 * Informazioni relative all'ufficio di provenienza della ricevuta
		 */
		SezioneParte2 sezUfficio = new SezioneParte2();
		// The office line appears only for office Entratel and office Fisconline calls. Its
		// timestamp is the current time when the part is built, in the "dd/MM/yyyy HH:mm:ss"
		// pattern, and is not taken from the record.
		if(CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
		{
			String FraseUfficio = ufficio+",   Data: "+
				new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			sezUfficio.addRiga("","");
			sezUfficio.addRiga("",FraseUfficio);
		}
		// The UFFICIO key is always stored; for calls that are not from an office, it holds an
		// empty section.
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
		
		return(ricevutaParte2);
	}
	

	/**
	 * Characters 27 to 31 of the record, followed by "C", form the Quadri selector, together with
	 * the call type and the literal "23". The record must be at least 32 characters long. A
	 * trimmed result longer than 64 characters is passed to Utilita.contaCaratteri with 64; a
	 * result of 64 characters or fewer is kept as one untrimmed line. An empty result gives a
	 * single message line.
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception{
		Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32)+"C", tipoChiamata, "23");
		String quadri_string = quadri.get(recordR_Q_string);
		Vector<String> vettoreRighe = new Vector();
		
		if ( ! quadri_string.equals("") ){
			if ( quadri_string.trim().length() > 64 )
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(),64);
			else
				vettoreRighe.addElement(quadri_string);
		} else
			vettoreRighe.addElement("non esistono quadri compilati");
		
		return vettoreRighe;
	}
	
	/**
	 * Works like getQuadriCompilati, but uses the "D" suffix to select the declared quadri. The
	 * 64-character threshold and the empty-result message are the same.
	 */
	private Vector<String> getQuadriDichiarati(String recordR_Q_string, String tipoChiamata) throws Exception{
		Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32)+"D", tipoChiamata, "23");
		String quadri_string = quadri.get(recordR_Q_string);
		Vector<String> vettoreRighe = new Vector();
		
		if ( ! quadri_string.equals("") ){
			if ( quadri_string.trim().length() > 64 )
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(),64);
			else
				vettoreRighe.addElement(quadri_string);
		} else
			vettoreRighe.addElement("non esistono quadri compilati");
		
		return vettoreRighe;
	}
	
}
