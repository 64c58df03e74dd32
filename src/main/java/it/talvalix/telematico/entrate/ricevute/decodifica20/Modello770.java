/*
 * Builds both halves of the receipt for a 770 return from two fixed-position records, the R/Q
 * record string and the P record, plus a call type and an office name. getParte1 fills named
 * RicevutaParte1 sections such as model, declaration type, taxpayer, signatory, drafting,
 * signature, submission commitment and visto, plus verification codes for some call types, by
 * reading single fields at fixed character offsets. It hands the longer row lists to getRedazione
 * and getFirma. getParte2 fills RicevutaParte2 with principal data, irregularities, reports,
 * technical notes and an office line. Both getters read the fields the constructor assigns, so
 * construction must come first; contaCaratteri wraps long quadri strings into fixed-width lines.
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
 * Each instance decodes one R/Q and P record pair; the decoding methods read the inherited fields
 * assigned in the constructor.
 */
public class Modello770 extends Modello {

	/**
	 * Values are stored as given without checks; ufficio is read only by getParte2, and only for
	 * office call types.
	 */
	public Modello770(RecordP recP, RecordRQ recR_Q, String tipoChiamata,
			String ufficio) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	/**
	 * Sections are added to ricevutaParte1.sezioni under fixed keys, and each section's rows keep
	 * the order in which they are read here. The quadri argument is passed unchanged to getFirma,
	 * while the drafting section builds its own Quadri from the supply code.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = recR_Q.getRecordR_Q_string();

		// Testate sezioni
		String TitoloSezione2 = "DATI RELATIVI AL";
		String TitoloSezione2a = "RAPPRESENTANTE FIRMATARIO";
		String TitoloSezione2b = "DELLA DICHIARAZIONE";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione9 = "REDAZIONE DELLA DICHIARAZIONE";
		String TitoloSezione4 = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		String TitoloSezione8 = "TIPO DI DICHIARAZIONE";

		// TESTATA
		if (CallType.isEntratel(tipoChiamata)) {
			// Only Entratel calls get a header; other call types leave the testata unset.
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		// MODELLO DICHIARAZIONE
		String tipoDocumento = "770 2020";
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;
		// Fisconline calls get the model section from getModello with no accepted or rejected
		// line, and sezModelloParte2 stays null. Every other call type builds both sections and
		// appends a status title to sezModello.
		if (CallType.isFisconline(tipoChiamata)) {

			sezModello = SezioneModello.getModello(recordR_Q_string,
					tipoDocumento);
		} else {
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento,
					tipoChiamata);
			sezModelloParte2 = SezioneModello.get(recordR_Q_string,
					tipoDocumento, tipoChiamata);
			// isScarto alone picks which of the two status titles is appended, and only sezModello
			// receives it.
			if (recR_Q.isScarto())
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			else
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");

		}
		// metto i dati letti dai record nella struttura dati del report
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

		// TIPO DICHIARAZIONE
		SezioneParte1 sezTipoDich = new SezioneParte1();
		// Declaration-type rows are copied in order under a single title.
		Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string);
		sezTipoDich.titolo.add(TitoloSezione8);
		for (int k = 0; k < v.size(); k++)
			sezTipoDich.testo.add(v.elementAt(k));
		ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

		// DATI CONTRIBUENTE
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente
				.get(recordR_Q_string);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",
				sezDatiContribuente);

		// Dati relativi al dichiarante
		SezioneParte1 sezDichiarante = new SezioneParte1();
		// The new Vector is replaced at once by getErede, which must supply at least three
		// elements for the loop below.
		Vector erede = new Vector();
		erede = recR_Q.getErede();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		sezDichiarante.titolo.add(TitoloSezione2b);
		// Exactly the elements at indices 0 to 2 are copied and cast to String; any further
		// entries are ignored.
		for (int i = 0; i <= 2; i++) {
			sezDichiarante.testo.add((String) erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		// Redazione della dichiarazione
		SezioneParte1 sezRedazioneDichiarazione = new SezioneParte1();
		// The drafting quadri use the supply code plus "D" and version "20". The trimmed result
		// feeds getRedazione, which wraps it at 37 characters.
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura() + "D",
				tipoChiamata, "20");
		String quadri2 = quadriUNI.get(recordR_Q_string).trim();
		Vector vettoreRighe = getRedazione(recordR_Q_string, quadri2);
		sezRedazioneDichiarazione.titolo.add(TitoloSezione9);
		for (int i = 0; i < vettoreRighe.size(); i++) {
			sezRedazioneDichiarazione.testo.add((String) vettoreRighe
					.elementAt(i));
		}
		ricevutaParte1.sezioni.put("REDAZIONE_DICHIARAZIONE",
				sezRedazioneDichiarazione);

		// Firma della dichiarazione

		String attestazione = "---";
		SezioneParte1 sezioneTesto = new SezioneParte1();
		vettoreRighe = new Vector();
		vettoreRighe.removeAllElements();
		// Index 2179 is a single character; only "1" turns the attestation into "SI", and anything
		// else leaves "---". The record must be at least 2180 characters long, or substring
		// throws.
		if (recordR_Q_string.substring(2179, 2180).equals("1"))
			attestazione = "SI";

		Vector firma = new Vector();
		// Section 0 matches none of getFirma's numbered blocks, so only its IVA, notice and
		// special-situation lines can appear here.
		firma = getFirma(0, tipoChiamata, quadri, recordR_Q_string);
		for (int j = 0; j < firma.size(); j++) {
			sezioneTesto.testo.add((String) firma.elementAt(j) + "");

		}

		// situazioni particolari
		String situaz_particolari = "--";
		// The two-character field at indices 2005-2006 is trimmed, and blank, "0" or "00" keep
		// "--". For example, " 7" becomes "7".
		if (!recordR_Q_string.substring(2005, 2007).trim().equals("")
				&& !recordR_Q_string.substring(2005, 2007).trim().equals("0")
				&& !recordR_Q_string.substring(2005, 2007).trim().equals("00"))
			situaz_particolari = recordR_Q_string.substring(2005, 2007).trim() + "";

		// casi di non trasmissione
		String casiDiNonTrasm = "";

		// Row order in the signature section is: getFirma rows, special situations, attestation,
		// an empty line from casiDiNonTrasm, and then the appointees.
		sezioneTesto.testo.add("Situazioni particolari: " + situaz_particolari);
		sezioneTesto.testo.add("Attestazione: " + attestazione);
		sezioneTesto.testo.add(casiDiNonTrasm);

		Vector incaricato = new Vector();
		// Appointee entries are rendered with toString, so they need not be Strings.
		incaricato = recR_Q.getCF_incaricati();
		for (int f = 0; f < incaricato.size(); f++)
			sezioneTesto.testo.add(incaricato.elementAt(f).toString());

		sezioneTesto.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezioneTesto);

		// Impegno presentazione
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector pres = new Vector();
		// Each submission-commitment entry is cast to String, so a non-String element throws
		// ClassCastException.
		pres = recR_Q.getPresentazioneUNI();
		sezPresentazione.titolo.add(TitoloSezione4);
		sezPresentazione.titolo.add(TitoloSezione4a);
		for (int j = 0; j < pres.size(); j++) {
			sezPresentazione.testo.add((String) pres.elementAt(j));
		}
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE",
				sezPresentazione);

		// Visto
		SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
		// The visto section comes straight from SezioneVisto, built from the whole R/Q record.
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		// CODICE SCARTO
		if (recordR_Q_string.substring(17, 18).equals("R")
				|| recordR_Q_string.substring(17, 18).equals("Q"))
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,
					tipoChiamata));

		// HASH DELLA DICHIARAZIONE
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
			// Only precompilata, Fisconline and office-Fisconline calls reach this block, which
			// turns the P record's two verification vectors into two-line titled sections.
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector codRiscDichiarazione = recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			for (int k = 0; k < codRiscDichiarazione.size(); k++)
				sezDichRisc.testo.add((String) codRiscDichiarazione
						.elementAt(k));

			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
		

			SezioneParte1 sezRicRisc = new SezioneParte1();
			// For office-Fisconline calls the receipt code key is mapped to null when elements 0
			// and 1 are both blank, which needs at least two elements. Other call types skip that
			// test through the short-circuit and always get the section.
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			
			// controllo che il codice di riscontro della ricevuta non sia vuoto
			if (CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")  ) {
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);	
			} else {
			sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezRicRisc.titolo.add("RICEVUTA");
			for (int k = 0; k < codRiscRicevuta.size(); k++)
				
				sezRicRisc.testo.add(codRiscRicevuta
						.elementAt(k));

			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
		}
		}
		
		
		// The result holds every section put above; keys skipped by a call type are absent, and
		// MODELLO PARTE 2 is null on the Fisconline path.
		return ricevutaParte1;
	}

	/**
	 * Every getParte2 call puts the sections DATI PRINCIPALI, IRREGOLARITA', SEGNALAZIONI, NOTE
	 * TECNICHE and UFFICIO, even when they are empty. A title is set only where the section has
	 * content.
	 */
	public RicevutaParte2 getParte2() throws Exception {

		// Testate sezioni
		String testataDatiCont2 = "DATI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		// DATI PRINCIPALI

		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont2;
		String studi = "";
		studi = recR_Q.getStudiSettore();
		// An empty study, parameter or indicator string skips its row; only indicatori is also
		// tested for null.
		if (!studi.equals(""))
			sez2DatiPrincipali.addRiga("Studi di settore  : ", studi);
		String parametri = "";
		parametri = recR_Q.getParametri();
		if (!parametri.equals(""))
			sez2DatiPrincipali.addRiga("Parametri         : ", parametri);

		String indicatori = "";
		indicatori = recR_Q.getIndicatori();
		if (indicatori != null && !indicatori.equals(""))
			sez2DatiPrincipali.addRiga("Indicatori        : ", indicatori);

		// Quadri compilati
		Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
		// The first wrapped quadri line carries the label, and later lines get an equally wide
		// blank prefix so the values line up.
		if (vettoreRighe.size() > 0)
			for (int i = 0; i < vettoreRighe.size(); i++) {

				if (i == 0)
					sez2DatiPrincipali.addRiga("Quadri compilati  : ",
							(vettoreRighe.elementAt(i)).toString());
				else
					sez2DatiPrincipali.addRiga("                    ",
							(vettoreRighe.elementAt(i))
									.toString());
			}

		DatiSignificativi datiSignificativi = new DatiSignificativi();
		// Each significant-data entry becomes a row label with an empty value.
		Vector datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
		if (datiSignList.size() != 0) {
			for (int b = 0; b < datiSignList.size(); b++) {
				sez2DatiPrincipali.addRiga((String) datiSignList
						.elementAt(b), "");
			}
		}
		ricevutaParte2.sezioni.put("DATI PRINCIPALI",
				sez2DatiPrincipali);

		// IRREGOLARITA'
		SezioneParte2 sezIrregolarita = new SezioneParte2();

		Vector irreg = new Vector();
		irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
		// The title is set only when irregularities exist; otherwise the section is still stored,
		// untitled and empty.
		if (irreg.size() > 0) {

			sezIrregolarita.titolo = testataIrreg;
			for (int ir = 0; ir < irreg.size(); ir++)
				sezIrregolarita.addRiga((String) irreg.elementAt(ir), "");
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

		// SEGNALAZIONI
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		Vector segnal = new Vector();
		segnal = Segnalazioni
				.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		String segnalazioniString = "";
		// Both branches append in the same way, so all reports are joined into one string with no
		// separator and placed in a single row.
		if (segnal.size() != 0) {
			for (int i = 0; i < segnal.size(); i++) {
				if (i == 0)
					segnalazioniString += (String) segnal.elementAt(i);
				else
					segnalazioniString += (String) segnal.elementAt(i);
			}
		}
		if (!segnalazioniString.trim().equals("")) {
			sezSegnalazioni.titolo = testataSegnal;
			sezSegnalazioni.addRiga(segnalazioniString, "");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		// NOTE TECNICHE
		SezioneParte2 sezNote = new SezioneParte2();

		String centroServizio = "";
		centroServizio = recR_Q.getCentroServizio();
		if (!centroServizio.trim().equals(""))
			sezNote.addRiga(centroServizio, "");

		String datiBanche = "";
		datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals(""))
			sezNote.addRiga(datiBanche, "");

		// Codici di riscontro
		String titolo1 = "CODICE DI RISCONTRO DELLA";
		String titolo2 = "DICHIARAZIONE";
		String titolo3 = "RICEVUTA";

		// Only the literal call type "I" adds the verification codes to the notes. Each pair is
		// added only when its element 0 is non-blank, and the title is concatenated to the code
		// with no space. Both vectors need at least two elements.
		if (tipoChiamata.equals("I")) {
			Vector<String> hash1 = new Vector<String>();
			hash1 = recP.getRiscontroDich();
			if (!hash1.elementAt(0).trim().equals("")) {
				sezNote.addRiga(titolo1 + hash1.elementAt(0), "");
				sezNote.addRiga(titolo2 + hash1.elementAt(1), "");
			}

			Vector<String> hash2 = new Vector<String>();
			hash2 = recP.getRiscontroRic();
			if (!hash2.elementAt(0).trim().equals("")) {
				sezNote.addRiga(titolo1 + hash2.elementAt(0), "");
				sezNote.addRiga(titolo3 + hash2.elementAt(1), "");
			}

		}

		String dataVersione = "";
		dataVersione = recR_Q.getDataProduzioneRicev(recP);
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		// Index 17 holding "Q" selects the rejection wording; any other value gets the receipt
		// wording, and both show the production date taken from getDataProduzioneRicev.
		if (recordR_Q_string.substring(17, 18).equals("Q"))
			sezNote.addRiga("Comunicazione di scarto prodotta il ",
					dataVersione);
		else
			sezNote.addRiga(
					"Comunicazione di avvenuto ricevimento prodotta il ",
					dataVersione);

		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		// Ufficio

		SezioneParte2 sezUfficio = new SezioneParte2();

		// Office calls get a blank row and then the office name with the current system time in
		// dd/MM/yyyy HH:mm:ss format, in the default time zone.
		if ((CallType.isUfficioEntratel(tipoChiamata)) || CallType.isUfficioFisconline(tipoChiamata)) {

			String FraseUfficio = ufficio
					+ ",   Data: "
					+ new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
							.format(new Date());
			sezUfficio.addRiga("", "");
			sezUfficio.addRiga("", FraseUfficio);

		}

		// UFFICIO is stored for every call type and is empty unless an office type filled it
		// above.
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

		return ricevutaParte2;
	}

	// **********************************************************************************************
	// QUADRI COMPILATI
	// **********************************************************************************************
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception {
		// The quadri code is the five characters at indices 27-31 plus "C", with version "20". A
		// trimmed result longer than 64 characters is wrapped by Utilita.contaCaratteri at 64;
		// otherwise the untrimmed string becomes the single row. An empty result gives one
		// placeholder line.
		Quadri quadri = null;
		quadri = new Quadri(recordR_Q_string.substring(27, 32) + "C",
				tipoChiamata, "20");
		String quadri_string = quadri.get(recordR_Q_string);
		Vector<String> vettoreRighe = new Vector<String>();
		if (!quadri_string.equals("")) {
			if (quadri_string.trim().length() > 64)
				vettoreRighe = Utilita
						.contaCaratteri(quadri_string.trim(), 64);
			else
				vettoreRighe.addElement(quadri_string);
		} else
			vettoreRighe.addElement("non esistono quadri compilati");
		return vettoreRighe;
	}

	// righe della firma della dichiarazione per la sezione indicata
	public Vector<String> getFirma(int sezione, String tipoChiamata,
			Quadri quadri, String recordRQ_string) throws Exception {

		// Builds the signature rows for section number 1 to 4. All values start as placeholders,
		// and only records whose code at index 27 begins with "77S" fill the certification fields.
		// "IVA" records add a module count, and every call ends with the telematic-notice lines.
		Vector<String> v = new Vector<String>();
		String lav_dip = "     ---";
		String lav_aut = "     ---";
		String lav_dip_1 = "     ---";
		String lav_aut_1 = "     ---";
		String lav_dip_2 = "     ---";
		String lav_aut_2 = "     ---";
		String lav_dip_3 = "     ---";
		String lav_aut_4 = "     ---";
		String mod770_ord = "NO";
		String mod770_ord_1 = "NO";
		String mod770_ord_3 = "NO";
		String mod770_ord_4 = "NO";
		String situaz = "--";
		String n_moduli = "---";
		// situaz is read from indices 389-390 and stays "--" when blank, "0" or "00". It is
		// printed only for IVA and RPF records, at the end.
		String cf_altro_intermediario = "---";

		// situazioni particolari
		if (!recordRQ_string.substring(389, 391).trim().equals("")
				&& !recordRQ_string.substring(389, 391).trim().equals("0")
				&& !recordRQ_string.substring(389, 391).trim().equals("00"))
			situaz = recordRQ_string.substring(389, 391).trim() + "";

		// DICHIARAZIONE DEI SOSTITUTI MOD. 770
		if (recordRQ_string.substring(27, 30).startsWith("77S")) {

			// Presenza di un altro modello 770 ordinario
			if (recordRQ_string.substring(2116, 2117).trim().equals("1"))
				mod770_ord = "SI";

			// certificazioni lavoro dipendente e assimilati
			if (!recordRQ_string.substring(2100, 2108).trim().equals(""))
				lav_dip = Utilita.allineaNumero(recordRQ_string.substring(2100, 2108)
						.trim(), 8);

			// certificazioni lavoro autonomo e provvigioni
			if (!recordRQ_string.substring(2109, 2117).trim().equals(""))
				lav_aut = Utilita.allineaNumero(recordRQ_string.substring(2108, 2116)
						.trim(), 8);

			// The character at index 2099 chooses which numbered copy receives the certification
			// counts, already aligned to 8 characters, and the 770 flag. For example, "3" fills
			// lav_dip_3 and mod770_ord_3, so only section 3 prints real values, and sections 1, 2
			// and 4 keep "     ---" or "NO".
			if (recordRQ_string.substring(2099, 2100).trim().equals("1")) {
				lav_dip_1 = lav_dip;
				lav_aut_1 = lav_aut;
				mod770_ord_1 = mod770_ord;
			}
			if (recordRQ_string.substring(2099, 2100).trim().equals("2")) {
				lav_dip_2 = lav_dip;
				lav_aut_2 = lav_aut;
			}

			if (recordRQ_string.substring(2099, 2100).trim().equals("3")) {
				lav_dip_3 = lav_dip;
				mod770_ord_3 = mod770_ord;
			}
			if (recordRQ_string.substring(2099, 2100).trim().equals("4")) {
				lav_aut_4 = lav_aut;
				mod770_ord_4 = mod770_ord;
			}

			// QUADRI
			String quadri1 = quadri.get(recordRQ_string);
			// Quadri text longer than 37 trimmed characters is split by Utilita.contaCaratteri;
			// empty text becomes "---".
			Vector<String> vettoreRighe = new Vector<String>();
			vettoreRighe.removeAllElements();
			if (!quadri1.equals("")) {
				if (quadri1.trim().length() > 37)
					vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);
				else
					vettoreRighe.addElement(quadri1);
			} else
				vettoreRighe.addElement("---");

			// Each wrapped quadri line gets its own "Caselle barrate" prefix, but only when index
			// 2099 names this section. Otherwise a single "---" row is written.
			if (sezione == 1) {
				if (recordRQ_string.substring(2099, 2100).trim().equals("1")) {
					for (int i = 0; i < vettoreRighe.size(); i++) {
						if (vettoreRighe.size() > 0)
							v.addElement("Caselle barrate : "
									+ (vettoreRighe.elementAt(i))
											.toString() + "");
						else
							v.addElement("Caselle barrate : ---");

					}
				} else {
					v.addElement("Caselle barrate : ---");
				}

				v.addElement("Presenza modello 770 Ordinario 2020: "
						+ mod770_ord_1);
				v.addElement("Certificazioni lavoro dipendente e assimilati: "
						+ lav_dip_1);
				v.addElement("Certificazioni lavoro autonomo e provvigioni : "
						+ lav_aut_1);
			}

			// Section 2 prints no 770 ordinary flag, only the two certification counts.
			if (sezione == 2) {
				if (recordRQ_string.substring(2099, 2100).trim().equals("2")) {
					for (int i = 0; i < vettoreRighe.size(); i++) {
						if (vettoreRighe.size() > 0)
							v.addElement("Caselle barrate : "
									+ (vettoreRighe.elementAt(i))
											.toString() + "");
						else
							v.addElement("Caselle barrate : ---");

					}
				} else {
					v.addElement("Caselle barrate : ---");
				}

				v.addElement("Certificazioni lavoro dipendente e assimilati: "
						+ lav_dip_2);
				v.addElement("Certificazioni lavoro autonomo e provvigioni : "
						+ lav_aut_2);
			}

			// Section 3 prints the ordinary flag and the employee count, then the tax code of the
			// intermediary handling the rest.
			if (sezione == 3) {
				if (recordRQ_string.substring(2099, 2100).trim().equals("3")) {
					for (int i = 0; i < vettoreRighe.size(); i++) {
						if (vettoreRighe.size() > 0)
							v.addElement("Caselle barrate : "
									+ (vettoreRighe.elementAt(i))
											.toString() + "");
						else
							v.addElement("Caselle barrate : ---");

					}
				} else {
					v.addElement("Caselle barrate : ---");
				}

				if (sezione == 3)
					v.addElement("Presenza modello 770 Ordinario 2020: "
							+ mod770_ord_3);
				v.addElement("Certificazioni lavoro dipendente e assimilati: "
						+ lav_dip_3);

				// The 16-character code at indices 2117-2132 is shown only when it is not blank,
				// all zeros or "0" and index 2099 is "3"; otherwise "---" is printed.
				if (!recordRQ_string.substring(2117, 2133).trim().equals("")
						&& !recordRQ_string.substring(2117, 2133).trim()
								.equals("0000000000000000")
						&& !recordRQ_string.substring(2117, 2133).trim()
								.equals("0")
						&& recordRQ_string.substring(2099, 2100).trim()
								.equals("3"))
					cf_altro_intermediario = recordRQ_string.substring(2117, 2133)
							.trim();
				v.addElement("Codice fiscale del soggetto che presenta la restante");
				v.addElement("parte della dichiarazione: "
						+ cf_altro_intermediario);

			}

			// Section 4 mirrors section 3, using the self-employment count in place of the
			// employee count and requiring index 2099 to be "4".
			if (sezione == 4) {
				if (recordRQ_string.substring(2099, 2100).trim().equals("4")) {
					for (int i = 0; i < vettoreRighe.size(); i++) {
						if (vettoreRighe.size() > 0)
							v.addElement("Caselle barrate : "
									+ (vettoreRighe.elementAt(i))
											.toString() + "");
						else
							v.addElement("Caselle barrate : ---");

					}
				} else {
					v.addElement("Caselle barrate : ---");
				}

				if (sezione == 4)
					v.addElement("Presenza modello 770 Ordinario 2020: "
							+ mod770_ord_4);
				v.addElement("Certificazioni lavoro autonomo e provvigioni : "
						+ lav_aut_4);

				cf_altro_intermediario = "---";

				if (!recordRQ_string.substring(2117, 2133).trim().equals("")
						&& !recordRQ_string.substring(2117, 2133).trim()
								.equals("0000000000000000")
						&& !recordRQ_string.substring(2117, 2133).trim()
								.equals("0")
						&& recordRQ_string.substring(2099, 2100).trim()
								.equals("4"))
					cf_altro_intermediario = recordRQ_string.substring(2117, 2133)
							.trim();
				v.addElement("Codice fiscale del soggetto che presenta la restante");
				v.addElement("parte della dichiarazione: "
						+ cf_altro_intermediario);
			}
		}

		// DICHIARAZIONE IVA
		if (recordRQ_string.substring(27, 30).startsWith("IVA")) {

			// The 8-character module count at indices 478-485 replaces "---" unless it is blank,
			// "00000000" or "0".
			if (!recordRQ_string.substring(478, 486).trim().equals("")
					&& !recordRQ_string.substring(478, 486).trim()
							.equals("00000000")
					&& !recordRQ_string.substring(478, 486).trim().equals("0"))
				n_moduli = recordRQ_string.substring(478, 486).trim() + "";
			v.addElement("Numero di moduli IVA: " + n_moduli);
		}

		// Invio avviso telematico
		String invioAvviso = "NO";
		// The notice flag at index 230 gives "SI" only for "1". These two lines are added for
		// every record type and section.
		if (getInvioAvvisoTelematico(recordRQ_string).equals("1"))
			invioAvviso = "SI";
		v.addElement("Invio avviso telematico controllo automatizzato dichiarazione");
		v.addElement("all'intermediario: " + invioAvviso);

		// situazioni particolari
		if (recordRQ_string.substring(27, 30).startsWith("IVA")
				|| recordRQ_string.substring(27, 30).startsWith("RPF"))
			v.addElement("Situazioni particolari: " + situaz);

		// The rows are returned in the order added; with section 0 on a non-IVA record, only the
		// two notice lines appear, plus the special-situation line for RPF.
		return v;
	}

	/**
	 * Returns the trimmed single character at index 230, so a blank yields "".
	 */
	public String getInvioAvvisoTelematico(String recordRQ_string) {
		return recordRQ_string.substring(230, 231).trim();

	}

	/**
	 * Returns the trimmed single character at index 2180, so a blank yields "".
	 */
	public String getInvioAvvisoTelematicoCom(String recordRQ_string) {
		return recordRQ_string.substring(2180, 2181).trim();

	}

	// redazione della dichiarazione
	public static Vector<String> getRedazione(String recordR_Q, String quadri1) {

		// Returns a fixed sequence of rows: send type, non-transmission case, blank, quadri and
		// withholding flags, blank, and then two separate-management appointee blocks. Each flag
		// is one character that shows "SI" only when it is "1".
		Vector<String> v = new Vector<String>();

		String lav_dip = "---";
		String lav_aut = "---";
		String alt_rit = "---";
		String capit = "---";
		String loc_bre = "---";

		String lav_dip_1 = "---";
		String lav_aut_1 = "---";
		String alt_rit_1 = "---";
		String capit_1 = "---";
		String loc_bre_1 = "---";

		String lav_dip_2 = "---";
		String lav_aut_2 = "---";
		String alt_rit_2 = "---";
		String capit_2 = "---";
		String loc_bre_2 = "---";

		String inc_gest_sep = "---";

		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();

		// tipologia invio
		String tipol_inv = "---";
		// Only "1" or "2" at index 2149 are shown; any other value prints "---". getParte1 relies
		// on this static method for its drafting section.
		if (recordR_Q.substring(2149, 2150).equals("1")
				|| recordR_Q.substring(2149, 2150).equals("2"))
			tipol_inv = recordR_Q.substring(2149, 2150);
		String tipologia = "Tipologia invio: " + tipol_inv;
		v.addElement(tipologia);

		// Casi di non trasmissione quadri ST, SV ed SX
		String no_caselle = "---";
		// The non-transmission case at index 2178 follows the same rule: only "1" or "2" replace
		// "---".
		if (recordR_Q.substring(2178, 2179).equals("1")
				|| recordR_Q.substring(2178, 2179).equals("2"))
			no_caselle = recordR_Q.substring(2178, 2179);
		String casiDiNonTrasm = "";
		casiDiNonTrasm = "Casi di non trasmissione dei quadri ST, SV e SX: "
				+ no_caselle;
		v.addElement(casiDiNonTrasm);

		v.addElement("");

		// QUADRI COMPILATI E RITENUTE OPERATE
		v.addElement("QUADRI COMPILATI E RITENUTE OPERATE");
		if (!quadri1.equals("")) {
			// Wrapping uses this class's own contaCaratteri at 37 characters, and empty quadri
			// text gives one "---" row.
			if (quadri1.trim().length() > 37)
				vettoreRighe = contaCaratteri(quadri1.trim(), 37);
			else
				vettoreRighe.addElement(quadri1);
		} else
			vettoreRighe.addElement("---");
		for (int i = 0; i < vettoreRighe.size(); i++) {
			if (vettoreRighe.size() > 0)
				v.addElement("Caselle barrate : "
						+ (vettoreRighe.elementAt(i)).toString() + "");
			else
				v.addElement("Caselle barrate : ---");

		}

		// The main withholding flags sit at indices 2099, 2100, 2101, 2103 and 2104, and the
		// appointee flag sits at index 2152.
		if (recordR_Q.substring(2099, 2100).trim().equals("1"))
			lav_dip = "SI";
		if (recordR_Q.substring(2100, 2101).trim().equals("1"))
			lav_aut = "SI";
		if (recordR_Q.substring(2101, 2102).trim().equals("1"))
			alt_rit = "SI";
		if (recordR_Q.substring(2103, 2104).trim().equals("1"))
			capit = "SI";
		if (recordR_Q.substring(2104, 2105).trim().equals("1"))
			loc_bre = "SI";
		if (recordR_Q.substring(2152, 2153).trim().equals("1"))
			inc_gest_sep = "SI";
		v.addElement("Dipendente: " + lav_dip + "  " + "Autonomo: " + lav_aut
				+ "  " + "Capitali: " + capit + "  " + "Locazioni brevi: "
				+ loc_bre);
		v.addElement("Altre ritenute : " + alt_rit + "   "
				+ "Incaricato in gestione separata : " + inc_gest_sep);

		v.addElement("");

		// GESTIONE SEPARATA
		v.addElement("GESTIONE SEPARATA");

		String cod_fisc_inc_1 = "---";
		String sost_1 = "---";
		// trim() never returns null, so only the blank test decides. The stored code keeps the
		// untrimmed 16 characters from indices 2117-2132, padding included.
		if ((recordR_Q.substring(2117, 2133).trim() != null)
				&& (!recordR_Q.substring(2117, 2133).trim().equals(""))) {
			cod_fisc_inc_1 = recordR_Q.substring(2117, 2133);
		}
		// The first appointee's substitute flag is at index 2150 and gives "SI" only for "1".
		if ((recordR_Q.substring(2150, 2151).trim() != null)
				&& (recordR_Q.substring(2150, 2151).trim().equals("1"))) {
			sost_1 = "SI";
		}

		v.addElement("Codice fiscale altro incaricato: " + cod_fisc_inc_1
				+ "   Sostituto: " + sost_1 + "");

		// The first appointee's five flags are read from consecutive indices 2105 to 2109.
		if (recordR_Q.substring(2105, 2106).trim().equals("1"))
			lav_dip_1 = "SI";
		if (recordR_Q.substring(2106, 2107).trim().equals("1"))
			lav_aut_1 = "SI";
		if (recordR_Q.substring(2107, 2108).trim().equals("1"))
			alt_rit_1 = "SI";
		if (recordR_Q.substring(2108, 2109).trim().equals("1"))
			capit_1 = "SI";
		if (recordR_Q.substring(2109, 2110).trim().equals("1"))
			loc_bre_1 = "SI";
		v.addElement("  Dipendente     : " + lav_dip_1 + "   "
				+ "Autonomo       : " + lav_aut_1 + "   " + "Capitali :"
				+ capit_1 + "");
		v.addElement("  Locazioni brevi: " + loc_bre_1 + "   "
				+ "Altre ritenute : " + alt_rit_1);

		// The second appointee uses the code at indices 2133-2148, the substitute flag at index
		// 2151 and the flags at indices 2110 to 2114, with the same rules as the first.
		String cod_fisc_inc_2 = "---";
		String sost_2 = "---";
		if ((recordR_Q.substring(2133, 2149).trim() != null)
				&& (!recordR_Q.substring(2133, 2149).trim().equals(""))) {
			cod_fisc_inc_2 = recordR_Q.substring(2133, 2149);
		}
		if ((recordR_Q.substring(2151, 2152).trim() != null)
				&& (recordR_Q.substring(2151, 2152).trim().equals("1"))) {
			sost_2 = "SI";
		}
		v.addElement("Codice fiscale altro incaricato: " + cod_fisc_inc_2
				+ "   Sostituto: " + sost_2 + "");

		if (recordR_Q.substring(2110, 2111).trim().equals("1"))
			lav_dip_2 = "SI";
		if (recordR_Q.substring(2111, 2112).trim().equals("1"))
			lav_aut_2 = "SI";
		if (recordR_Q.substring(2112, 2113).trim().equals("1"))
			alt_rit_2 = "SI";
		if (recordR_Q.substring(2113, 2114).trim().equals("1"))
			capit_2 = "SI";
		if (recordR_Q.substring(2114, 2115).trim().equals("1"))
			loc_bre_2 = "SI";
		v.addElement("  Dipendente     : " + lav_dip_2 + "   "
				+ "Autonomo       : " + lav_aut_2 + "   " + "Capitali :"
				+ capit_2 + "");
		v.addElement("  Locazioni brevi: " + loc_bre_2 + "   "
				+ "Altre ritenute : " + alt_rit_2);

		// The row count is fixed except for the quadri lines, which vary with wrapping.
		return (v);
	}

	/**
	 * Suddivide la stringa in righe di al massimo lun caratteri,
	 * spezzando sugli spazi quando possibile.
	 * 
	 * @param riga
	 * @param lun
	 * @return
	 */
	public static Vector<String> contaCaratteri(String riga, int lun) {
		// Splits riga into pieces of at most lun characters, preferring the last space inside each
		// window. For example, "aaa bbb ccc" with lun 5 gives "aaa", "bbb", "ccc", and "abcdefgh"
		// with lun 5 gives "abcde", "fgh". Input no longer than lun returns a single row with riga
		// unchanged.
		String spazio = " ";
		String testo = "";
		Vector<String> righe = new Vector<String>();
		String rigaApp = "";

		testo = riga;
		int indice = 0;
		// Each pass takes the first lun characters, trims them and looks for the last space in
		// that window.
		while (testo.length() > lun) {
			rigaApp = testo.substring(0, lun).trim();
			indice = rigaApp.lastIndexOf(spazio);
			// With no space in the window the cut is made hard at lun characters.
			if (indice == -1)
				indice = lun;
			righe.addElement(testo.substring(0, indice).trim());
			// After a space cut, the space itself is skipped; after a hard cut, the remainder
			// starts right at index lun.
			if (indice != lun)
				testo = testo.substring(indice + 1).trim();
			else
				testo = testo.substring(indice).trim();

		}
		// The leftover text is added unless the last cut was a hard cut that consumed everything;
		// a short input leaves indice at 0 and is added whole.
		if (indice != lun || testo.length() > 0)
			righe.addElement(testo);
		return righe;
	}

}
