/*
 * Builds the two pages of the receipt for a 770 declaration from a fixed-position R/Q record, and
 * from a P record for the check codes. getParte1 fills RicevutaParte1.sezioni with named sections:
 * model title, declaration type, taxpayer, signatory, drafting, signature, filing commitment,
 * visto, final line and check codes. It delegates the signature rows to getFirma. getParte2 fills
 * RicevutaParte2 with main data, irregularities, notices, technical notes and issuing office,
 * using getQuadriCompilati for the completed forms. Both methods read the four inherited fields
 * set by the constructor, and the call type decides which sections are filled.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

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

public class Modello770 extends Modello 
{	
/**  Classe per la produzione della ricevuta per la dichiarazione Modello 770 2018 */


	/**
	* costruttore
	**/
	public Modello770(RecordP recP,RecordRQ recR_Q,String tipoChiamata,String ufficio) 
	{
		// Stores the records, the call type and the office into fields inherited from Modello;
		// getParte1 and getParte2 read them, so no other setup is needed before calling them.
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}	
	
	/**
	*  metodo principale per costruire l'oggetto ricevutaParte1 (relativo alla prima pagina della ricevuta)
	**/ 
	public RicevutaParte1 getParte1(Quadri quadri) 
		throws Exception 
	{
		// Each section is stored under a fixed key in ricevutaParte1.sezioni. Some keys are given
		// a null value on purpose (MODELLO PARTE 2 for Fisconline, the receipt check code in one
		// Ufficio Fisconline case).
		RicevutaParte1 ricevutaParte1=new RicevutaParte1();
		SezioneParte1 sezDatiContribuente;
		SezioneParte1 sezDichiarante;
		SezioneParte1 sezRedazioneDichiarazione;
		SezioneParte1 sezFirma;
		SezioneParte1 sezPresentazione;
		SezioneParte1 sezVisto;
		SezioneParte1 sezTipoDich;

		// Every substring below uses fixed offsets into this record, so it must be at least 2180
		// characters long or a StringIndexOutOfBoundsException is thrown.
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		String TitoloSezione2 = "DATI RELATIVI AL";
		String TitoloSezione2a = "RAPPRESENTANTE FIRMATARIO";
		String TitoloSezione2b = "DELLA DICHIARAZIONE";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione9 = "REDAZIONE DELLA DICHIARAZIONE";
		String TitoloSezione4 = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		String TitoloSezione8 = "TIPO DI DICHIARAZIONE";
		
		int i,j,k,f;//indici di cicli

		// The header is built only for Entratel calls; for other call types the receipt has no
		// header set here.
		if ((CallType.isEntratel(tipoChiamata)))
		{
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		//-----------------------------
		//  SEZIONI 
		//-----------------------------
      //TITOLO
			String tipoDocumento = "770 2018";
			SezioneParte1 sezModello = null;
			SezioneParte1 sezModelloParte2 = null;
			// Fisconline gets the 2018-specific model section and no second model part, so
			// sezModelloParte2 stays null and is stored as null on the next put. Other call types
			// get two separate sections from the same inputs, and only the first one gets the
			// accepted or rejected line.
			if ((CallType.isFisconline(tipoChiamata)))//controllo sulla tipologia di chiamata
			{
				sezModello = SezioneModello.getModello2018(recordR_Q_string,tipoDocumento);
			}
			else
			{
				sezModello = SezioneModello.get(recordR_Q_string,tipoDocumento,tipoChiamata);//sezione modello
				sezModelloParte2 = SezioneModello.get(recordR_Q_string,tipoDocumento,tipoChiamata);//sezione modello parte 2
				// isScarto decides between the rejected and accepted wording appended to the
				// title.
				if (recR_Q.isScarto()) 
					sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");		
					else 
					sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}
			ricevutaParte1.sezioni.put("MODELLO",sezModello);//inserisce nel oggetto ricevuta la sezione
			ricevutaParte1.sezioni.put("MODELLO PARTE 2",sezModelloParte2);
			
	  //TIPO DI DICHIARAZIONE		
			sezTipoDich = new SezioneParte1();
			// Each line returned for the declaration type becomes one text row under the fixed
			// title.
			Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string);
			sezTipoDich.titolo.add(TitoloSezione8);
			for (k=0; k< v.size(); k++)
			{
				sezTipoDich.testo.add(v.elementAt(k));
			}//fine for k
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE",sezTipoDich);  
		//DATI CONTRIBUENTE 
			sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);//dati dei contribuenti
			ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",sezDatiContribuente);
			
			
		//DATI RELATIVI ALLA SOCIETA'/ENTE ALLA PERSONA FISICA DICHIARANTE
			sezDichiarante = new SezioneParte1();
			// Only elements 0, 1 and 2 are copied, so getErede must return at least three entries
			// or elementAt throws.
			Vector<String> erede = recR_Q.getErede();
			sezDichiarante.titolo.add(TitoloSezione2);//titolo
			sezDichiarante.titolo.add(TitoloSezione2a);
			sezDichiarante.titolo.add(TitoloSezione2b);
			for (i=0; i<=2; i++) 
			{	
				sezDichiarante.testo.add(erede.elementAt(i));
			}//fine for i
			ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);	

		//REDAZIONE DELLA DICHIARAZIONE
		sezRedazioneDichiarazione = new SezioneParte1();
		// The drafting forms are looked up with the supply code plus "D" and the "18" marker. The
		// trimmed result is passed, together with the record, to getRedazione770, which produces
		// the rows.
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "18");//quadri per la redazione della dichiarazione
		String quadri2 = quadriUNI.get(recordR_Q_string);
		quadri2 = quadri2.trim(); 
		Vector<String> vettoreRighe = Utilita.getRedazione770(recordR_Q_string, quadri2);
		sezRedazioneDichiarazione.titolo.add(TitoloSezione9);
		for (i=0; i<(vettoreRighe.size()); i++) 
		{	
			sezRedazioneDichiarazione.testo.add(vettoreRighe.elementAt(i));
		}//fine for i
			
			
		ricevutaParte1.sezioni.put("REDAZIONE_DICHIARAZIONE", sezRedazioneDichiarazione);
			
		
			

	//FIRMA DELLA DICHIARAZIONE 
		String casiDiNonTrasm; 
		String attestazione = "---";
		sezFirma = new SezioneParte1();
		// vettoreRighe is reused from the drafting section, so a fresh vector is created here
		// before the signature section is built.
		vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();
		String situaz_particolari;
		// The attestation reads "SI" only when offset 2179 holds "1"; any other character, blank
		// included, keeps "---".
		if (recordR_Q_string.substring(2179, 2180).equals("1")) 
			attestazione = "SI";
		Vector<String> firma = new Vector<String>();
		// With sezione 0 none of the per-section blocks in getFirma run. For this call it adds
		// only the notice-to-intermediary lines, the IVA module count when the prefix is IVA, and
		// the special-situation line when the prefix is IVA or RPF.
		firma = getFirma(0,tipoChiamata,quadri,recordR_Q_string);
		for (j=0; j<firma.size();j++) 
		{	
			sezFirma.testo.add(""+firma.elementAt(j));
		}
		situaz_particolari = "--";
		// The two-character field at 2005-2007 counts as absent when blank, "0" or "00", so it
		// prints "--". Otherwise its trimmed value is printed, for example " 3" becomes "3".
		if (recordR_Q_string.substring(2005, 2007).trim().equals("") == false && recordR_Q_string.substring(2005, 2007).trim().equals("0") == false && recordR_Q_string.substring(2005, 2007).trim().equals("00") == false) 
		{
			situaz_particolari = recordR_Q_string.substring(2005, 2007).trim();
		}
		casiDiNonTrasm = "";//non abbiamo i casi di non trasm.
		sezFirma.testo.add("Situazioni particolari: " + situaz_particolari);
		sezFirma.testo.add("Attestazione: " + attestazione);
		// casiDiNonTrasm is always empty here, so this adds a blank row between the attestation
		// and the appointee tax codes.
		sezFirma.testo.add(casiDiNonTrasm);
		Vector<String> incaricato = new Vector<String>();
		// Every appointee tax code is appended as its own row after the fixed signature lines, so
		// the section grows with the number of appointees.
		incaricato = recR_Q.getCF_incaricati();		
		for (f=0; f<incaricato.size(); f++) 
		{
			sezFirma.testo.add(incaricato.elementAt(f).toString());
		}
		sezFirma.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);
			
		//IMPEGNO ALLA PRESENTAZIONE TELEMATICA
			sezPresentazione = new SezioneParte1();
			Vector<String> pres = new Vector<String>();
			// Each row returned for the filing commitment becomes one text row under the two-line
			// title.
			pres = recR_Q.getPresentazioneUNI();
			sezPresentazione.titolo.add(TitoloSezione4);
			sezPresentazione.titolo.add(TitoloSezione4a);
			for (j=0; j<pres.size(); j++) 
			{
				sezPresentazione.testo.add(pres.elementAt(j));
			}
			ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);
				
			
		//VISTO
		sezVisto = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);
			
				
				//RIGA FINALE
			if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q")) 
				ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));//riga finale
			
			// Se sezione codici di riscontro da record P (solo per fisconline, precompilata o ufficio fisconline)
			if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) 
			{
				SezioneParte1 sezDichRisc = new SezioneParte1();
				Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
				sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezDichRisc.titolo.add("DICHIARAZIONE");
				for (k=0; k<codRiscDichiarazione.size(); k++) 
				{
					sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE",sezDichRisc);
				
				SezioneParte1 sezRicRisc = new SezioneParte1();
				Vector<String> codRiscRicevuta = recP.getRiscontroRic();
				
			//-- caso sezione Ricevuta senza codici di riscontro ---------			
						
				if ((CallType.isUfficioFisconline(tipoChiamata)) && codRiscRicevuta.elementAt(0).trim().equals(""))
				{
					if (codRiscRicevuta.elementAt(1).trim().equals(""))
					{
						ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",null);
						return ricevutaParte1;
					}
				}

				//---------------------------------------------------------------------------------

				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				for (k=0; k<codRiscRicevuta.size(); k++) 
				{
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",sezRicRisc);	
			}
			return ricevutaParte1;//restituisce al chiamante getParte1
		}//fine getParte1
	
	/** metodo principale per costruire l'oggetto ricevutaParte2 (relativo alla seconda pagina della ricevuta) */ 

	public RicevutaParte2 getParte2() throws Exception {
	
		// Sections are stored under fixed keys. Irregularities, notices and office are always put,
		// even when they have no rows and, for the first two, no title.
		Vector<String> vettoreRighe;
		Vector<String> irreg, segnal, hash1, hash2;
		Vector<String> datiSignList; 
		SezioneParte2 sez2DatiPrincipali;
		SezioneParte2 sezIrregolarita;
		SezioneParte2 sezSegnalazioni;
		SezioneParte2 sezNote;
		SezioneParte2 sezUfficio;
		String studi;
		String parametri;
		String indicatori;
		String testataDatiCont2 ="DATI PRINCIPALI" ;
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
		String titolo1, titolo2, titolo3;
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		//DatiPrincipali
		String segnalazioniString;
		int i,ir,b,ci,ri;

		sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont2;
		studi ="";
		// Sector studies, parameters and indicators each add a labelled row only when the returned
		// string is not empty. The labels are padded with spaces so that their values line up.
		studi = recR_Q.getStudiSettore();
		if (studi.equals("") != true) 
		{
			sez2DatiPrincipali.addRiga("Studi di settore  : ", studi);
		}
		parametri = "";
		parametri = recR_Q.getParametri();		
		if (parametri.equals("") != true) 
		{
			sez2DatiPrincipali.addRiga("Parametri         : ", parametri);
		}
		indicatori = "";
		indicatori = recR_Q.getIndicatori();
		if ("".equals(indicatori) != true) 
		{
			sez2DatiPrincipali.addRiga("Indicatori        : ", indicatori);
		}
		
		// The first completed-forms row carries the label, and later rows use a blank label of the
		// same width, so wrapped lines stay aligned under the first value.
		vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(),tipoChiamata);
		if (vettoreRighe.size()>0) 
		{
			for (i=0; i<vettoreRighe.size(); i++)
			{
				if (i==0) sez2DatiPrincipali.addRiga("Quadri compilati  : ", vettoreRighe.elementAt(i).toString());
					else sez2DatiPrincipali.addRiga("                    ", vettoreRighe.elementAt(i).toString());
			}//fine for 
		}//fine if vettoreRighe>0

		
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		// Each significant-data line is added as a label-only row with an empty value.
		datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
		if (datiSignList.size()!=0 ) //se ci sono dati significativi
		{
			for (b=0;b<datiSignList.size();b++) 
			{
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
			}	
		}
		
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);		
					
		//IRREGOLARITA
		sezIrregolarita = new SezioneParte2();
		// The title is set only when there is at least one irregularity; otherwise the section is
		// put with no title and no rows.
		irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
		if (irreg.size()>0) {
				sezIrregolarita.titolo = testataIrreg;
					for (ir = 0; ir < irreg.size(); ir++) {
						sezIrregolarita.addRiga(irreg.elementAt(ir), "");
					}
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);
		
		//Segnalazioni
		sezSegnalazioni = new SezioneParte2();
		// All notices are joined into one string with no separator and added as a single row. Both
		// branches of the loop do the same concatenation, and an all-blank result leaves the
		// section without title or row.
		segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		segnalazioniString = "";
		if (segnal.size() != 0) //se ci sono segnalazioni
		{			
			for (i=0; i<segnal.size(); i++) {
				if (i==0){
					segnalazioniString = segnalazioniString + segnal.elementAt(i);}
				else
					segnalazioniString = segnalazioniString +  segnal.elementAt(i);
			}
		}
		
		if (segnalazioniString.trim().equals("")!=true) {
			sezSegnalazioni.titolo = testataSegnal;
			sezSegnalazioni.addRiga(segnalazioniString, "");

		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);
		
		//Note
		sezNote = new SezioneParte2();
		// Service centre and bank data each add a row only when they are not blank after trimming.
		String centroServizio = recR_Q.getCentroServizio();
		if (centroServizio.trim().equals("")==false)
			sezNote.addRiga(centroServizio, "");
		String datiBanche = recR_Q.getDatiBanca();
		if (datiBanche.trim().equals("")==false)
			sezNote.addRiga(datiBanche, "");
		
		titolo1="CODICE DI RISCONTRO DELLA";
		titolo2="DICHIARAZIONE";
		titolo3="RICEVUTA";
		
		// Only for call type "I", each pair of check codes is added when its first element is not
		// blank. The title is concatenated directly to the code with no space, for example titolo1
		// + element 0, then "DICHIARAZIONE" or "RICEVUTA" + element 1.
		if (tipoChiamata.equals("I"))
		{
			//Codice di riscontro della dichiarazione
			hash1 = recP.getRiscontroDich();
			if (!hash1.elementAt(ci=0).trim().equals("")) {
				sezNote.addRiga(titolo1 + hash1.elementAt(ci), "");
				sezNote.addRiga(titolo2 + hash1.elementAt(ri=1), "");
			}
			//Codice di riscontro della ricevuta
			hash2 = recP.getRiscontroRic();
			if (!hash2.elementAt(ci=0).trim().equals("")) {
				sezNote.addRiga(titolo1 + hash2.elementAt(ci), "");
				sezNote.addRiga(titolo3 + hash2.elementAt(ri=1), "");
			}
		}
		
		final String dataVersione = recR_Q.getDataProduzioneRicev(recP);

		final String recordR_Q_string = recR_Q.getRecordR_Q_string();

		// Offset 17 equal to "Q" marks a rejection record and selects the rejection wording; any
		// other value, R included, uses the receipt wording. Both rows carry the production date
		// taken from the records.
		if (recordR_Q_string.substring(17,18).equals("Q"))
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		else sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);

		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
		//Fine paragrafo Notetecniche
		
		//Ufficio incaricato
		sezUfficio = new SezioneParte2();
		// For Ufficio Entratel and Ufficio Fisconline calls, the office line is added after a
		// blank row. It holds the office name and the current system time in dd/MM/yyyy HH:mm:ss
		// format, so it shows when the receipt was generated, not a date from the record.
		if ((CallType.isUfficioEntratel(tipoChiamata)) || (CallType.isUfficioFisconline(tipoChiamata)))
		{
			String FraseUfficio;
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			Date d = new Date();								
			FraseUfficio = ufficio + ",   Data: "+ formatter.format(d);
			sezUfficio.addRiga("","");
			sezUfficio.addRiga("",FraseUfficio);

		}
		
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
		return ricevutaParte2;//restituisce al chiamante
	}//fine getParte2
		




	/**
	* metodo privato per ricavare i quadri compilati 
	**/
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) 
	throws Exception 
	{
		// The completed-forms lookup uses the five characters at 27-32 plus "C" and the "18"
		// marker. The result is split into 64-character rows with Utilita.contaCaratteri when its
		// trimmed length is over 64; otherwise it is kept as one untrimmed row.
		Vector<String> vettoreRighe;
		Quadri quadri = new Quadri(recordR_Q_string.substring(27,32) + "C", tipoChiamata, "18");//Quadri compilati
		String quadri_string = ""; 
		quadri_string = quadri.get(recordR_Q_string);
		vettoreRighe = new Vector<String>();
		if ((quadri_string.equals("")) == false) 
		{
			if (quadri_string.trim().length()> 64) 
			{
				vettoreRighe =  Utilita.contaCaratteri(quadri_string.trim(),64);
			}
			else 
				vettoreRighe.addElement(quadri_string);
		} 
		else 
		{
				// An empty lookup yields a single explanatory row instead of an empty vector. The
				// return here has the same effect as falling through to the final return.
				vettoreRighe.addElement("non esistono quadri compilati"); 
			return vettoreRighe;
		}
		return vettoreRighe;
	}//fine getQuadriCompilati

	
	
	
	/**
	* metodo per la costruzione delle righe della sezione firma */
	public Vector<String> getFirma(int sezione, String tipoChiamata, Quadri quadri,String recordRQ_string) 
		throws Exception 
	{
		// Every field starts at its "not present" value: "     ---" for counts, "NO" for the
		// ordinary-770 flag, "--" for special situations and "---" for module count and other tax
		// code. The matching lines then print these defaults when the record leaves a field empty.
		Vector<String> v = new Vector<String>();
		String mod770_ord;
		String mod770_ord_1;
		String mod770_ord_3;
		String mod770_ord_4;
		String lav_dip;
		String lav_dip_1;
		String lav_dip_2;
		String lav_dip_3;
		String lav_aut;
		String lav_aut_1;
		String lav_aut_2;
		String lav_aut_4;
		String situaz;
		String n_moduli;
		String cf_altro_intermediario;
		String quadri1;
		String str_Pref;
		Vector<String> vettoreRighe;
		
		lav_dip = "     ---";
		lav_aut = "     ---";
		lav_dip_1 = "     ---";
		lav_aut_1 = "     ---";
		lav_dip_2 = "     ---";
		lav_aut_2 = "     ---";
		lav_dip_3 = "     ---";
		lav_aut_4 = "     ---";
		mod770_ord = "NO";
		mod770_ord_1 = "NO";
		mod770_ord_3 = "NO";
		mod770_ord_4 = "NO";
		situaz = "--";
		n_moduli = "---";
		cf_altro_intermediario = "---";
		
		// The special-situation field at 389-391 is ignored when blank, "0" or "00". This is the
		// same rule getParte1 applies at 2005-2007, at a different offset.
		if((recordRQ_string.substring(389, 391).trim().equals("") == false) && (recordRQ_string.substring(389, 391).trim().equals("0") == false) && (recordRQ_string.substring(389, 391).trim().equals("00") == false))
		{
			situaz = "" + recordRQ_string.substring(389,391).trim();
		}
		// The three-character prefix at 27-30 selects the branches. "77S" fills the part-specific
		// values and lines, "IVA" adds the module count, and "IVA" or "RPF" adds the
		// special-situation line.
		str_Pref = recordRQ_string.substring(27, 30);
		if (str_Pref.startsWith("77S")) 
		{
				
			// Offset 2116 equal to "1" marks the ordinary 770 as present. The two eight-character
			// fields at 2100 and 2108 hold the employee and self-employed certification counts,
			// aligned to width 8 by Utilita.allineaNumero when not blank.
			if (recordRQ_string.substring(2116,2117).trim().equals("1")) 
			{
				mod770_ord = "SI";
			}
			if (recordRQ_string.substring(2100,2108).trim().equals("") == false)
			{
				lav_dip = Utilita.allineaNumero(recordRQ_string.substring(2100,2108).trim(),8);
			}
			if (recordRQ_string.substring(2108,2116).trim().equals("") == false) 
			{
				lav_aut = Utilita.allineaNumero(recordRQ_string.substring(2108,2116).trim(),8);
			}
			
			// Offset 2099 holds the part indicator 1 to 4, and only the matching copies receive
			// the read values. For example, "3" copies lav_dip into lav_dip_3 and the 770 flag
			// into mod770_ord_3, while lav_aut_1, lav_aut_2 and lav_aut_4 keep "     ---".
			if (recordRQ_string.substring(2099,2100).trim().equals("1")) 
			{
				lav_dip_1 = lav_dip;
				lav_aut_1 = lav_aut;
				mod770_ord_1= mod770_ord;
			}
			if (recordRQ_string.substring(2099,2100).trim().equals("2")) 
			{
				lav_dip_2 = lav_dip;
				lav_aut_2 = lav_aut;
			}
			if (recordRQ_string.substring(2099,2100).trim().equals("3")) 
			{
				lav_dip_3 = lav_dip;
				mod770_ord_3= mod770_ord;
			}
			if (recordRQ_string.substring(2099,2100).trim().equals("4")) 
			{
				lav_aut_4 = lav_aut;
				mod770_ord_4= mod770_ord;
			}
			// The checked boxes come from the Quadri passed in by the caller, not from a lookup
			// built here. The result is wrapped at 37 characters, or becomes one row, or becomes
			// "---" when empty.
			quadri1 = quadri.get(recordRQ_string);
			
		vettoreRighe = new Vector<String>();
			
			
			
			vettoreRighe.removeAllElements();
			if ((quadri1.equals("")) == false) 
			{
					
				if (quadri1.trim().length()> 37) 
				{
					vettoreRighe =  Utilita.contaCaratteri(quadri1.trim(),37);
				}
				else 
				{
					vettoreRighe.addElement(quadri1);
				}
			} 
			else 
			{
				vettoreRighe.addElement("---");
			}
			
			// Each section block lists the checked boxes only when the part indicator at 2099
			// equals that section number; otherwise it prints a single "---" row. Sections 1, 3
			// and 4 also print the ordinary-770 flag, and section 2 does not.
			if (sezione == 1)
			{
				if (recordRQ_string.substring(2099,2100).trim().equals("1")) 
				{
					for (int i = 0; i < vettoreRighe.size(); i++) 
					{
						if (vettoreRighe.size()>0) 
						{
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						}
						else 
						{
							v.addElement("Caselle barrate : ---");
						}
					}
				}
				else 
				{
					v.addElement("Caselle barrate : ---");
				}
				if (sezione == 1){
					v.addElement("Presenza modello 770 Ordinario 2018: "+mod770_ord_1);
				}
				v.addElement("Certificazioni lavoro dipendente e assimilati: " +lav_dip_1);
				v.addElement("Certificazioni lavoro autonomo e provvigioni : " +lav_aut_1);
			}
			
			if (sezione == 2)
			{
				if (recordRQ_string.substring(2099,2100).trim().equals("2")) 
				{
					for (int i = 0; i < vettoreRighe.size(); i++) 
					{
						if (vettoreRighe.size()>0) 
						{
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						}
						else 
						{
							v.addElement("Caselle barrate : ---");
						}
					}
				}
				else 
				{
					v.addElement("Caselle barrate : ---");
				}
				v.addElement("Certificazioni lavoro dipendente e assimilati: " +lav_dip_2);
				v.addElement("Certificazioni lavoro autonomo e provvigioni : " +lav_aut_2);
			}
			
			if (sezione == 3) 
			{

				if (recordRQ_string.substring(2099,2100).trim().equals("3")) 
				{
					for (int i = 0; i < vettoreRighe.size(); i++) 
					{
						if (vettoreRighe.size()>0) 
						{
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						}
						else 
						{
							v.addElement("Caselle barrate : ---");
						}
					}
				}
				else 
				{
					v.addElement("Caselle barrate : ---");
				}
				if (sezione == 3){v.addElement("Presenza modello 770 Ordinario 2018: "+mod770_ord_3);}
				v.addElement("Certificazioni lavoro dipendente e assimilati: " +lav_dip_3);
			
				// The other filer's tax code at 2117-2133 is shown only when it is not blank, not
				// "0" and not sixteen zeros, and only when the part indicator is also 3. Otherwise
				// the default "---" is printed.
				if ((recordRQ_string.substring(2117,2133).trim().equals("") == false) && (recordRQ_string.substring(2117,2133).trim().equals("0000000000000000") == false) && (recordRQ_string.substring(2117,2133).trim().equals("0") == false)) 
				{
					if(recordRQ_string.substring(2099,2100).trim().equals("3"))
					{
						cf_altro_intermediario =  recordRQ_string.substring(2117,2133).trim(); 
					}
				}
				v.addElement("Codice fiscale del soggetto che presenta la restante");
				v.addElement("parte della dichiarazione: " +cf_altro_intermediario);
			
			
			}
			if (sezione == 4) 
			{

				if (recordRQ_string.substring(2099,2100).trim().equals("4")) 
				{
					for (int i = 0; i < vettoreRighe.size(); i++) 
					{
						if (vettoreRighe.size()>0) 
						{
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						}
						else 
						{
							v.addElement("Caselle barrate : ---");
						}
					}
				}
				else 
				{
					v.addElement("Caselle barrate : ---");
				}
				if (sezione == 4){v.addElement("Presenza modello 770 Ordinario 2018: "+mod770_ord_4);}
				v.addElement("Certificazioni lavoro autonomo e provvigioni : " +lav_aut_4);
				// Resetting to "---" here keeps section 4 from printing a value set earlier. Only
				// one sezione block runs per call, so the reset has no effect on section 3.
				cf_altro_intermediario = "---";
				if ((recordRQ_string.substring(2117,2133).trim().equals("") == false) && (recordRQ_string.substring(2117,2133).trim().equals("0000000000000000") == false) && (recordRQ_string.substring(2117,2133).trim().equals("0") == false)) 
				{
					if(recordRQ_string.substring(2099,2100).trim().equals("4"))
					{
						cf_altro_intermediario =  recordRQ_string.substring(2117,2133).trim(); 
					}
				}
				 v.addElement("Codice fiscale del soggetto che presenta la restante");
				 v.addElement("parte della dichiarazione: " +cf_altro_intermediario);
			}
		}
		// The IVA module count at 478-486 is printed when it is not blank, "0" or eight zeros;
		// otherwise it prints "---". Because the prefix cannot start with both 77S and IVA, this
		// line never appears together with the 770 part lines.
		if (str_Pref.startsWith("IVA"))//solo per IVA 
		{
			if (recordRQ_string.substring(478,486).trim().equals("") == false &&recordRQ_string.substring(478,486).trim().equals("00000000") == false  && (recordRQ_string.substring(478,486).trim().equals("0") == false)) 
			{
					n_moduli = recordRQ_string.substring(478,486).trim();
			}
			v.addElement("Numero di moduli IVA: "+ n_moduli);
		}
		// The notice flag prints "SI" only when getInvioAvvisoTelematico returns exactly "1".
		// These two lines are added for every prefix and every sezione value.
		String invioAvviso = "NO";
		if(getInvioAvvisoTelematico(recordRQ_string).equals("1")) 
		{
			invioAvviso = "SI";
		}
		v.addElement("Invio avviso telematico controllo automatizzato dichiarazione");
		v.addElement("all'intermediario: "+invioAvviso);		
			
		if (str_Pref.startsWith("IVA")||str_Pref.startsWith("RPF")) {
				v.addElement("Situazioni particolari: " +situaz);
		}
		return v;
	
	}//fine metodo getFirma
				
	
	/**
    * metodo per ricavare invio avviso telematico dal record R_Q
    **/ 
    public String getInvioAvvisoTelematico(String recordRQ_string)
    {
		// Reads the single-character flag at offset 230. Trimming turns a blank flag into an empty
		// string, which getFirma treats as "NO".
		String invioAvviso = recordRQ_string.substring(230,231).trim();							
		return invioAvviso;
    }//getInvioAvvisoTelematico
    	
	/**
	* metodo per ricavare invio avviso telematico dal record R_Q
 	*/
	public String getInvioAvvisoTelematicoCom(String recordRQ_string)
	{
		// Same kind of flag, read from offset 2180 instead of 230, for the communication layout. A
		// blank character is returned as an empty string.
		String flagInvioAvviso = recordRQ_string.substring(2180,2181).trim();								
		return flagInvioAvviso;
	}//getInvioAvvisoTelematicoCom
	

  }//classe
