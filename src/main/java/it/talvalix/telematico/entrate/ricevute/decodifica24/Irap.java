/*
 * Turns one R/Q record of an IRAP 2024 submission, together with its P record, into the text
 * sections of a two-part receipt. The constructor only stores the records, the call type and the
 * office name in fields inherited from Modello. getParte1 and getParte2 each read those fields and
 * fill a fresh receipt object whose sezioni map is keyed by section name. Part 1 covers header,
 * model, declaration type, taxpayer, declarant, signature, visto and telematic commitment, plus
 * riscontro codes for some call types. Part 2 covers the accounting summary, irregularities,
 * signals, technical notes and an office footer, and the call type decides which sections and
 * lines appear.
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
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class Irap extends Modello
{

	/**
	 * Costruisce il modello per la ricevuta IRAP 2024
	 */
	public Irap(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio)
	{
		// Nothing is checked here, so a null recR_Q only fails once getParte1 or getParte2 is
		// called.
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	public RicevutaParte1 getParte1(Quadri quadri) throws Exception
	{
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		// Raw fixed-width R/Q record. The offsets used below, such as 17 and 2005, are zero-based
		// positions in it, so it must be at least 2007 characters long or substring throws.
		String recordR_Q = this.recR_Q.getRecordR_Q_string();

		String TitoloSezione2 = "DICHIARANTE DIVERSO DAL";
		String TitoloSezione2a = "CONTRIBUENTE";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		String TitoloSezione8 = "TIPO DI DICHIARAZIONE";

		// Only Entratel calls get a header. For other call types no header is set here.
		if (CallType.isEntratel(this.tipoChiamata)) {
			Testata testata = new Testata(this.recR_Q);
			ricevutaParte1.setTestata(testata.get(this.tipoChiamata));
		}

		// estraggo e setto i vari modelli in base al tipo di fornitura
		String tipoDocumento = "IRAP 2024";
		SezioneParte1 sezModello = null; // modello ricevuta
		SezioneParte1 sezModelloParte2 = null; // modello ricevuta parte 2
		// Fisconline takes the model from getModello, leaves part 2 null and adds no outcome line.
		// Every other call type builds two sections from the same arguments, and only the first
		// gets the accepted or not-accepted line, chosen by isScarto.
		if (CallType.isFisconline(this.tipoChiamata)) {
			sezModello = SezioneModello.getModello(recordR_Q, tipoDocumento);
		} else {
			sezModello = SezioneModello.get(recordR_Q, tipoDocumento, this.tipoChiamata);
			sezModelloParte2 = SezioneModello.get(recordR_Q, tipoDocumento, this.tipoChiamata);
			// aggiungo al modello la riga con l'esito della dichiarazione
			if (!(this.recR_Q.isScarto())) {
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}else{
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			}
		}
		ricevutaParte1.sezioni.put("MODELLO", sezModello); // aggiungo la sezione alla ricevuta
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2); // aggiungo la sezione alla ricevuta parte 2

		// estraggo il tipo di dichiarazione
		SezioneParte1 sezTipoDich = new SezioneParte1(); // tipo dichiarazione
		Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q); 
		sezTipoDich.titolo.add(TitoloSezione8);
		for (int k = 0; k < v.size(); k++) {
			sezTipoDich.testo.add(v.elementAt(k));
		}
		ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

		// estraggo i dati del contribuente
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q);
		String piva = recR_Q.getContr_Piva();
		// The VAT line is added only when the value is not blank. The value must not be null,
		// since trim is called on it.
		if (!(piva.trim().equals(""))) {
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		}
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

		// estraggo i dati del dichiarante
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = this.recR_Q.getEredeIRAP();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		// Exactly elements 0 through 6 are copied, so getEredeIRAP must return at least seven
		// lines or elementAt throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i <= 6; i++)
			sezDichiarante.testo.add(erede.elementAt(i));
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		// estraggo la sezione firma
		Quadri quadriUNI = new Quadri(this.recR_Q.getCodiceFornitura() + "D", this.tipoChiamata, "24");
		String quadriDichiarati = quadriUNI.getUNI(recordR_Q);

		//contare quadri
		SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();
		quadriDichiarati = quadriDichiarati.trim();
		if (!quadriDichiarati.trim().equals("")){
			// A trimmed list longer than 37 characters is passed to Utilita.contaCaratteri with
			// width 37, and each returned string becomes its own row. A list of up to 37
			// characters stays one row, and a blank list becomes "---".
			if(quadriDichiarati.trim().length()>37) {
				vettoreRighe = Utilita.contaCaratteri(quadriDichiarati.trim(), 37);
			}else{
				vettoreRighe.addElement(quadriDichiarati);
			}
		}	
		else
			vettoreRighe.addElement("---");
		// The first row carries the section title and the "Quadri dichiarati: " label. Later rows
		// are appended bare, so the title is added once.
		for (int i = 0; i < vettoreRighe.size(); i++) {
			if (i == 0) { 
				sezFirma.titolo.add(TitoloSezione3);
				sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
			} else {
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
			}
		}

		Vector<String> firma = new Vector<String>();
		firma = this.recR_Q.getFirma( 0, this.tipoChiamata,quadri);
		for (int j = 0; j < firma.size(); j++) {
			sezFirma.testo.add(firma.elementAt(j) + "");
		}

		String situaz_particolari="--";
		// The two characters at 2005-2006 are printed as the special-situation value. Blank, "0"
		// and "00" all keep the default "--", while " 7" is shown trimmed as "7".
		if (!(recordR_Q.substring(2005, 2007).trim().equals(""))
				&& !(recordR_Q.substring(2005, 2007).trim().equals("0"))
				&& !(recordR_Q.substring(2005, 2007).trim().equals("00"))) 
		{
			situaz_particolari = recordR_Q.substring(2005, 2007).trim();
		}

		sezFirma.testo.add("Situazioni particolari: " + situaz_particolari);


		// estraggo i dati dei CF degli incaricati
		Vector<String> incaricato = new Vector<String>();
		incaricato = this.recR_Q.getCF_incaricati();
		for (int f = 0; f < incaricato.size(); f++)
		{
			sezFirma.testo.add(incaricato.elementAt(f).toString());
		}

		// aggiungo la sezione alla ricevuta
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);

		// estraggo e setto la sezione del visto
		SezioneParte1 sezVisto = SezioneVisto.getVisto(this.recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		// estraggo la sezione dell'impegno alla presentazione telematica
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector<String> pres = new Vector<String>();

		pres = this.recR_Q.getPresentazioneUNI();

		sezPresentazione.titolo.add(TitoloSezione4x);
		sezPresentazione.titolo.add(TitoloSezione4a);
		for (int j = 0; j < pres.size(); j++)
		{
			sezPresentazione.testo.add(pres.elementAt(j));
		}

		// aggiungo la sezione alla ricevuta
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);


		// A final line, built from the P record and the call type, is set only when character 17
		// is "R" or "Q".
		if (recordR_Q.substring(17, 18).equals("R") || recordR_Q.substring(17, 18).equals("Q"))
		{
			ricevutaParte1.setRigaFinale(this.recR_Q.getRigaFinale(this.recP, this.tipoChiamata));
		}

		// estraggo la sezione del codice di riscontro solo per le trasmissioni precompilata, fisconline e ufficio fisconline
		if(CallType.isPrecompilata(this.tipoChiamata) || CallType.isFisconline(this.tipoChiamata) || CallType.isUfficioFisconline(this.tipoChiamata)){
			SezioneParte1 sezDichRisc = new SezioneParte1(); //CODICE DI RISCONTRO DELLA DICHIARAZIONE
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			for (int k = 0; k < codRiscDichiarazione.size(); k++) {
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

			SezioneParte1 sezRicRisc = new SezioneParte1(); //CODICE DI RISCONTRO DELLA RICEVUTA
			// For ufficio fisconline the check below reads indices 0 and 1, so this vector needs
			// at least two elements.
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();

			// per ufficio fisconline senza codice di riscontro della ricevuta la sezione resta vuota
			if(CallType.isUfficioFisconline(this.tipoChiamata)	&& codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")) 	{

				// When both codes are blank, the key is stored with a null value and the method
				// returns early. Because this is the last step, only the receipt-code section is
				// skipped.
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);

				return ricevutaParte1;
			}
			sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezRicRisc.titolo.add("RICEVUTA");
			for (int k = 0; k < codRiscRicevuta.size(); k++) {
				sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
		}

		return ricevutaParte1;
	}

	/**
	 * Builds the "Quadri compilati" rows for part 2 from a Quadri keyed on the five characters at
	 * 27-31 plus "C". A trimmed result longer than 64 characters is split by
	 * Utilita.contaCaratteri at width 64, a shorter one stays whole, and an empty one becomes a
	 * single "non esistono quadri compilati" line.
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q, String tipoChiamata) throws Exception
	{
		Quadri quadri = new Quadri(recordR_Q.substring(27, 32) + "C", tipoChiamata, "24");
		String quadri_string = quadri.get(recordR_Q);
		Vector<String> vettoreRighe = new Vector<String>();
		if (!quadri_string.equals(""))
		{
			if(quadri_string.trim().length()>64) {
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			}else{
				vettoreRighe.addElement(quadri_string);
			}
		}	
		else
		{
			vettoreRighe.addElement("non esistono quadri compilati");
		}

		return vettoreRighe;
	}

	/**
	 * Builds part 2 from five sections. Each section is stored under its key even when it ends up
	 * untitled or empty.
	 */
	public RicevutaParte2 getParte2() throws Exception
	{
		String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		// estraggo la sezione dei dati contabili principali.
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont;

		String studi = "";
		studi = this.recR_Q.getStudiSettore();
		// Studi di settore, parametri and indicatori are each added only when the getter returns a
		// non-empty string.
		if (!studi.equals("")) {
			sez2DatiPrincipali.addRiga("Studi di settore  : ", studi);
		}

		String parametri = "";
		parametri = this.recR_Q.getParametri();
		if (!parametri.equals("")) {
			sez2DatiPrincipali.addRiga("Parametri         : ", parametri);
		}

		String indicatori = "";
		indicatori = this.recR_Q.getIndicatori();
		if (!"".equals(indicatori)) {
			sez2DatiPrincipali.addRiga("Indicatori        : ", indicatori);
		}

		Vector<String> vettoreRighe = getQuadriCompilati(this.recR_Q.getRecordR_Q_string(), this.tipoChiamata);  
		// The first row gets the "Quadri compilati  : " label, and later rows get a 20-space label
		// so they line up under it.
		if (vettoreRighe.size() > 0)
		{
			for (int i = 0; i < vettoreRighe.size(); i++)
			{
				if (i == 0)
				{
					sez2DatiPrincipali.addRiga("Quadri compilati  : ", vettoreRighe.elementAt(i).toString());
				}
				else
				{
					sez2DatiPrincipali.addRiga("                    ", vettoreRighe.elementAt(i).toString());
				}
			}
		}

		// riga vuota
		sez2DatiPrincipali.addRiga("", "");

		// estraggo i Dati Significativi tramite la classe apposita
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		Vector<String> datiSignList = datiSignificativi.get(this.recR_Q, this.tipoChiamata);
		if (datiSignList.size()!=0){
			for (int b = 0; b < datiSignList.size(); b++)
			{
				// Each significant-data string goes in as a label with an empty value.
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
			}
		}

		// aggiungo la sezione alla ricevuta
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);


		// estraggo la sezione irregolarita'
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		// tipoRich 0 keeps the heading, repeat asterisks and summary lines. The title is set only
		// when there are lines, so without irregularities the section is stored untitled and
		// empty.
		Vector<String> irreg = Irregolarita.get(0, this.recR_Q.getRecordR_Q_string(), this.tipoChiamata);
		if (irreg.size() > 0)
		{
			sezIrregolarita.titolo = testataIrreg;
			for (int ir = 0; ir < irreg.size(); ir++)
			{
				sezIrregolarita.addRiga(irreg.elementAt(ir), "");
			}
		}

		// aggiungo la sezione alla ricevuta
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);


		// estraggo la sezione segnalazioni
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		Vector<String> segnal = Segnalazioni.get(this.recR_Q.getRecordR_Q_string(), this.recP.getRecordP_string());
		// All signal strings are joined with no separator into one row, so "A" and "B" become
		// "AB". The section gets a title only when the joined text is not blank.
		String segnalazioniString = "";
		if (segnal.size()!=0){
			for (int i = 0; i < segnal.size(); i++)
			{
				if (i == 0) {
					segnalazioniString += segnal.elementAt(i);
				}
				else
				{
					segnalazioniString += segnal.elementAt(i);
				}
			}            		
		}

		if (!segnalazioniString.trim().equals(""))
		{
			sezSegnalazioni.titolo = testataSegnal;
			sezSegnalazioni.addRiga(segnalazioniString, "");
		}

		// aggiungo la sezione segnalazioni alla ricevuta
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);


		// sezione delle info relative al centro servizio, alle banche e al codice di riscontro
		SezioneParte2 sezNote = new SezioneParte2();
		String centroServizio = this.recR_Q.getCentroServizio();
		if (!centroServizio.trim().equals(""))
		{
			sezNote.addRiga(centroServizio, "");
		}


		String datiBanche = this.recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals(""))
		{
			sezNote.addRiga(datiBanche, "");
		}

		String titolo1 = "CODICE DI RISCONTRO DELLA";
		String titolo2 = "DICHIARAZIONE";
		String titolo3 = "RICEVUTA";
		// Only call type "I" repeats the riscontro codes here. A pair is shown when its element 0
		// is not blank: element 0 follows the two-word title and element 1 follows the last word.
		// Each vector therefore needs at least two elements.
		if (this.tipoChiamata.equals("I")) {
			Vector<String> hash1 = this.recP.getRiscontroDich();
			if (!hash1.elementAt(0).trim().equals("")) {
				sezNote.addRiga(titolo1 + hash1.elementAt(0), "");
				sezNote.addRiga(titolo2 + hash1.elementAt(1), "");
			}


			Vector<String> hash2 = this.recP.getRiscontroRic();
			if (!hash2.elementAt(0).trim().equals("")) {
				sezNote.addRiga(titolo1 + hash2.elementAt(0), "");
				sezNote.addRiga(titolo3 + hash2.elementAt(1), "");
			}
		}

		String dataVersione=recR_Q.getDataProduzioneRicev(this.recP);
		String recordR_Q = this.recR_Q.getRecordR_Q_string();
		// Character 17 picks the wording: "Q" gives the discard notice and any other value gives
		// the delivery notice. Both are followed by the production date.
		if (recordR_Q.substring(17, 18).equals("Q")){
			sezNote.addRiga("Comunicazione di scarto prodotta il " , dataVersione);
		}else{
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il " , dataVersione);
		}

		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);


		//SE UFFICIO INSERISCO SEZIONE SPECIALE IN FONDO ALLA PAGINA...
		SezioneParte2 sezUfficio = new SezioneParte2();
		// Office call types get a blank row, then a row with the office name and the current time
		// formatted dd/MM/yyyy HH:mm:ss in the JVM default zone. Other call types store this
		// section empty.
		if (CallType.isUfficioEntratel(this.tipoChiamata) || CallType.isUfficioFisconline(this.tipoChiamata))
		{
			String FraseUfficio = ufficio + ",   Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			sezUfficio.addRiga("", "");
			sezUfficio.addRiga("", FraseUfficio);
		}
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);


		return ricevutaParte2;
	}
}
