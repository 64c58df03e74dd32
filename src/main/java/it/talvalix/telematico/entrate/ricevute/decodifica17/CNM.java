/*
 * Turns one R/Q record of the 2017 national and worldwide consolidated return into the two
 * printable parts of its receipt. The constructor only stores the P record, the R/Q record and the
 * call type in fields inherited from Modello. getParte1 and getParte2 then read those fields,
 * mostly by slicing the R/Q string at fixed positions, and each fills named sections of a new
 * RicevutaParte1 or RicevutaParte2. Neither method changes the fields, so the two parts can be
 * built independently and in either order.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica18.Modello;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class CNM extends Modello {

	/**
	 * Nothing is checked for null here. Both getParte1 and getParte2 dereference recR_Q at once,
	 * and getParte2 also dereferences recP when it reads segnalazioni.
	 */
	public CNM(RecordP recP, RecordRQ recR_Q, String tipoChiamata) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}

	/**
	 * Sections are stored under fixed keys such as MODELLO, FIRMA and IMPEGNO_PRESENTAZIONE. The
	 * quadri argument is used only when the signature lines are fetched.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception{
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		// Every substring below uses 0-based indices into this string. A record shorter than 2143
		// characters makes the date step throw StringIndexOutOfBoundsException.
		String recordR_Q_string = recR_Q.getRecordR_Q_string();


		String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
		String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";
		String TitoloSezione2a = "DELLA DICHIARAZIONE         ";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";	
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";	
		String TitoloSezione4a = "TELEMATICA";


		//Parte Testata
		if(CallType.isEntratel(tipoChiamata)){
			// The Testata gets only the R/Q record, so its recordP is null and the 73C exception
			// can never apply here.
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		// Modello
		String tipoDocumento = "Consolidato nazionale e mondiale 2017";
		SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		// Tipo di dichiarazione
		SezioneParte1 sezTipoDich = new SezioneParte1();
			
		// When the character at index 261 is "1", the declaration-type section is skipped and no
		// TIPO_DICHIARAZIONE key is stored.
		if (!recordR_Q_string.substring(261, 262).equals("1")) {
			Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
		  for (int k=0; k<v.size(); k++){
				sezTipoDich.testo.add(v.elementAt(k));
	    }
		  ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		}
		
		// Dati contribuente
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.getSezione1b(recordR_Q_string);

		String dataApprovazBilancio	=	"---";
		// Characters 2127 to 2134 are split 2/2/4 with slashes, so "31122016" becomes
		// "31/12/2016". All zeros or all blanks leave "---".
		if(! ( (recordR_Q_string.substring(2127,2135).equals("00000000"))|| (recordR_Q_string.substring(2127,2135).trim().equals("")) ))
		dataApprovazBilancio = 	 new StringBuilder(recordR_Q_string.substring(2127,2129)).append("/").append(recordR_Q_string.substring(2129,2131)).append("/").append(recordR_Q_string.substring(2131,2135)).toString();
	
		String dataTermineApprovazione	=	"---";
		// The legal deadline date at 2135 to 2142 is formatted the same way and uses the same
		// "---" fallback.
		if(! ( (recordR_Q_string.substring(2135,2143).equals("00000000"))|| (recordR_Q_string.substring(2135,2143).trim().equals("")) ))
		dataTermineApprovazione = 	 new StringBuilder(recordR_Q_string.substring(2135,2137)).append("/").append(recordR_Q_string.substring(2137,2139)).append("/").append(recordR_Q_string.substring(2139,2143)).toString();
	
		sezDatiContribuente.testo.add(new StringBuilder("Data di approvazione del bilancio o rendiconto: ").append(dataApprovazBilancio).toString());
		sezDatiContribuente.testo.add("Termine legale o statutario per l'approvazione del bilancio o");
		sezDatiContribuente.testo.add(new StringBuilder("rendiconto: ").append(dataTermineApprovazione).toString());
		
		
		// Nel caso in cui si sia in presenza di un modello dichiarativo RPF, il l campo relativo al Codice Fiscale 
		// per le operazioni straordinarie non deve comparire all interno del modulo di ricevuta
		if (!(recordR_Q_string.substring(27, 30).equals("RPF"))) {
			sezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante dalla");
			sezDatiContribuente.testo.add("fusione (fusione) oppure  quello del beneficiario designato");	
			sezDatiContribuente.testo.add(new StringBuilder("(scissione): ").append(recR_Q.getCF_Fusione(recordR_Q_string)).toString());
		}

		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		// The variable is reused, so the first section is already stored under DATI_CONTRIBUENTE
		// before it is replaced by the second part.
		sezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuente);
		

		// Dichiarante
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = recR_Q.getErede();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);		
		for(int i=0; i<erede.size(); i++){
			sezDichiarante.testo.add(erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		// Firma
		SezioneParte1 sezFirma = new SezioneParte1();

		Vector<String> firma = new Vector<String>();
		// The Quadri object is keyed by the supply code with "D" appended and the year "17".
		// getUNI returns the ticked boxes as a single string.
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "17");
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);

		quadri1 = quadri1.trim();
		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();

		quadri1 = quadri1.trim();

		// Caselle barrate spezzate in righe da 65 caratteri
		if (!quadri1.trim().equals("")){
			if (quadri1.trim().length()> 65 )
				vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 65);
			else
				vettoreRighe.addElement(quadri1);
		} else {
			vettoreRighe.addElement("---");
		}
		for (int i=0; i < vettoreRighe.size(); i++ ) {
			// Only the first row carries the "Caselle barrate: " label, and any further rows
			// follow without a prefix.
			if(i==0) 
				sezFirma.testo.add(new StringBuilder("Caselle barrate: ").append(vettoreRighe.elementAt(i).toString()).toString());		
			else 
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString());	
		}	
		
		
		firma = recR_Q.getFirma(0, tipoChiamata, quadri);
		for(int j=0; j<firma.size(); j++){
			sezFirma.testo.add(firma.elementAt(j));
		}
		
		//incaricati: può esserci più di un codice fiscale
		Vector<String> incaricato = new Vector<String>();
		// Each delegated tax code becomes a line of its own in the signature section.
		incaricato = recR_Q.getCF_incaricati();
		
		
		for (int f=0; f < incaricato.size(); f++) {
				sezFirma.testo.add(incaricato.elementAt(f).toString());
  		}
		
		
		String situaz="--";
		// The two characters at 389 to 390 are trimmed. Blank, "0" or "00" show as "--", while "
		// 3" shows as "3".
		if (!((recordR_Q_string.substring(389, 391).trim().equals("")) || (recordR_Q_string.substring(389, 391).trim().equals("0")) || (recordR_Q_string.substring(389, 391).trim().equals("00")) ))
			situaz = recordR_Q_string.substring(389, 391).trim();
		sezFirma.testo.add(new StringBuilder("Situazioni particolari: ").append(situaz).toString());
		
		sezFirma.titolo.add(TitoloSezione3);
	
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);
		
		// VISTO
		SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);
	

		// Impegno Presentazione
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector<String> pres = new Vector<String>();

		pres = recR_Q.getPresentazioneUNI();

		sezPresentazione.titolo.add(TitoloSezione4x);
		sezPresentazione.titolo.add(TitoloSezione4a);
		for(int j=0; j<pres.size(); j++){
			sezPresentazione.testo.add(pres.elementAt(j));
		}
	
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

		// The final row is added only for Entratel or Fisconline calls whose character 17 is R or
		// Q. It is the only place in this method where recP is passed on.
		if (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))
			if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q"))		
				ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));

		return ricevutaParte1;
	}
	
	/**
	 * When DatiSignificativi returns no rows, this throws "Dati contabili mancanti" before any
	 * section is stored. Every other section is built and returned only inside the else branch.
	 */
	public RicevutaParte2 getParte2() throws Exception {

		String testataDatiCont = "DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
		
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		
		//DATI CONTABILI PRINCIPALI
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = 	testataDatiCont;
		String perImp = "";
	
			perImp = recR_Q.getPerimp();
			
			// The taxable-period row is added only when getPerimp returns a non-empty string.
			if (!perImp.equals(""))
				sez2DatiPrincipali.addRiga(perImp, "");
	

			
		Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
		
		// The first row is labelled "Quadri compilati : " and later rows get a single space as
		// their label. getQuadriCompilati always returns at least one row.
		if (vettoreRighe.size() > 0) 	
			for( int i = 0; i < vettoreRighe.size(); i++)
				if (i == 0) 
 					sez2DatiPrincipali.addRiga("Quadri compilati : ", vettoreRighe.elementAt(i).toString());
				else 
					sez2DatiPrincipali.addRiga(" ", vettoreRighe.elementAt(i).toString());	
		
		// Inserire anche i dati contabili principali
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		Vector<String> datiSignList = datiSignificativi.get(recR_Q,tipoChiamata);
		
		if(datiSignList.size()==0){
			throw new Exception("Dati contabili mancanti");
		} else {
			for(int b=0; b<datiSignList.size(); b++){
					sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
			}
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

		//Irregolarita'
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
	   // The irregularities section is stored even when there are no entries. In that case it is
	   // stored with no title and no rows.
	   if (irreg.size() > 0) {
		    sezIrregolarita.titolo =	testataIrreg;
			    for( int ir = 0; ir < irreg.size(); ir++)
				    sezIrregolarita.addRiga(irreg.elementAt(ir), "");
	   }
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

		//Segnalazioni
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		String segnalazioniString= "";
		// All entries are joined with no separator into one row. The section gets its title only
		// if the joined text is not blank, but it is stored either way.
		if(segnal.size()!=0){
			for(int i = 0; i < segnal.size(); i++) {
				if(i == 0)
					segnalazioniString = new StringBuilder(segnalazioniString).append(segnal.elementAt(i)).toString();
				else
					segnalazioniString = new StringBuilder(segnalazioniString).append(segnal.elementAt(i)).toString();
			}
		}
		if (!segnalazioniString.trim().equals("")){
			sezSegnalazioni.titolo = testataSegnal;
			sezSegnalazioni.addRiga(segnalazioniString,"");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		//Note tecniche
		SezioneParte2 sezNote = new SezioneParte2();
		String centroServizio = recR_Q.getCentroServizio();
		// The service centre row and the bank data row are each added only when they are
		// non-blank.
		if(!centroServizio.trim().equals(""))
			sezNote.addRiga(centroServizio, "");
		
		String datiBanche = recR_Q.getDatiBanca();
		if(!datiBanche.trim().equals(""))
			sezNote.addRiga(datiBanche,"");

		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		// Character 17 set to Q selects the rejection wording. Any other value selects the receipt
		// wording, followed by the production date obtained from the P record.
		if(recordR_Q_string.substring(17, 18).equals("Q"))
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		else
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);

			// The verification hash row appears only for R records longer than 2000 characters
			// that have a non-empty hash.
			if(recordR_Q_string.substring(17, 18).equals("R") && recordR_Q_string.length() > 2000 ) {
				    String hashRicevuta = recR_Q.getHashRicevuta();
				    if (!hashRicevuta.equals("")) {   			
				    	sezNote.addRiga("Codice di riscontro della ricevuta: ", hashRicevuta);	
				    }  
			    }	
		
		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
			
		return ricevutaParte2;
		}

	}
	
	
	/**
	 * The Quadri object is keyed by the supply code at 27 to 31 with "C" appended and the year
	 * "17". The emptiness check runs on the untrimmed string, so a string of spaces is kept as a
	 * single row, while only "" gives "non esistono quadri compilati". Non-blank strings longer
	 * than 64 characters after trimming are passed to Utilita.contaCaratteri with width 64.
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception {
	
		Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32)+"C", tipoChiamata, "17");

		String quadri_string = quadri.get(recordR_Q_string);
		
		Vector<String> vettoreRighe = new Vector<String>();
		
		// Quadri compilati spezzati in righe da 64 caratteri
		if (!quadri_string.equals("")) {
			if (quadri_string.trim().length()>64 )
				vettoreRighe = Utilita.contaCaratteri( quadri_string.trim() , 64);
			else
				vettoreRighe.addElement(quadri_string);
		} else {
			vettoreRighe.addElement("non esistono quadri compilati");
		}

		return vettoreRighe;
	}
	
	
}
