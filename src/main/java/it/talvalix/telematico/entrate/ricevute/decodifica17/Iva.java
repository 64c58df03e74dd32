/*
 * Builds the two parts of a receipt for an IVA 2017 return out of the R/Q record held in recR_Q.
 * recP supplies the production date, the signal data and the final row. The constructor only
 * stores the record pair and the call type into fields inherited from Modello, which getParte1,
 * getParte2 and addQuadri then read. Each part is a set of named sections put into the sezioni of
 * a RicevutaParte1 or RicevutaParte2. Title and text rows come mostly from helper classes and
 * RecordRQ getters. The two parts do not depend on each other, so either can be built alone.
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

public class Iva extends Modello
{

	public Iva(RecordP recP, RecordRQ recR_Q, String tipoChiamata)
	{
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}

	/**
	 * Fills the page-one sections in a fixed sequence. The quadri argument is only forwarded to
	 * getFirma. The record string read here must be at least 18 characters long, because index 17
	 * is tested at the end.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception
	{
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = recR_Q.getRecordR_Q_string();

		// intestazione sezioni prima pagina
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

		// Only Entratel call types get a testata; for the others the receipt's testata is never
		// set here.
		if (CallType.isEntratel(tipoChiamata))
		{
			// Testata
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		// Modello
		String tipoDocumento = "IVA 2017";
		SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		// Tipo Dichiarazione
		SezioneParte1 sezTipoDich = new SezioneParte1();
		Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string);
		sezTipoDich.titolo.add(TitoloSezione8);
		for (int k = 0; k < v.size(); k++)
		{
			sezTipoDich.testo.add(v.elementAt(k));
		}
		// A four-space row is always appended after the tipo dichiarazione text, even when the
		// vector is empty.
		sezTipoDich.testo.add("    ");
		ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

		// Dati Contribuente
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		String piva = recR_Q.getContr_Piva();
		// The Partita IVA row is added only when the value is not blank; getContr_Piva must not
		// return null, because trim() on null throws a NullPointerException.
		if (!piva.trim().equals(""))
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

		// Dichiarante
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = recR_Q.getErede();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		sezDichiarante.titolo.add(TitoloSezione2b);
		sezDichiarante.titolo.add(TitoloSezione2c);
		sezDichiarante.titolo.add(TitoloSezione2d);
		for (int i = 0; i < erede.size(); i++)
		{
			sezDichiarante.testo.add(erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		// Firma
		SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String> firma = recR_Q.getFirma(0, tipoChiamata, quadri);
		for (int j = 0; j < firma.size(); j++)
		{
			sezFirma.testo.add(firma.elementAt(j));
		}
		sezFirma.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);

		// Visto
		ricevutaParte1.sezioni.put("VISTO", SezioneVisto.getVisto(recR_Q));

		// Presentazione telematica
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector<String> pres = recR_Q.getPresentazioneUNI();
		sezPresentazione.titolo.add(TitoloSezione4x);
		sezPresentazione.titolo.add(TitoloSezione4a);
		for (int j = 0; j < pres.size(); j++)
		{
			sezPresentazione.testo.add(pres.elementAt(j));
		}
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

		// Sottoscrizione organo di controllo
		SezioneParte1 sezioneOrgano = new SezioneParte1();
		Vector<String> incaricato = recR_Q.getCF_incaricati();
		for (int f = 0; f < incaricato.size(); f++)
		{
			sezioneOrgano.testo.add(incaricato.elementAt(f));
		}
		sezioneOrgano.titolo.add(TitoloSezione11);
		sezioneOrgano.titolo.add(TitoloSezione11a);
		ricevutaParte1.sezioni.put("SOTTOSCRIZIONE_ORGANO_DI_CONTROLLO", sezioneOrgano);

		// Riga finale
		if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q"))
		{
			// The character at index 17 must be R or Q for a final row to be set. Any other value
			// leaves the riga finale unset.
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}
		return ricevutaParte1;
	}

	/**
	 * Builds page two: accounting data with the compiled and declared quadri, then irregularities,
	 * signals and technical notes. Every section is put under its key even when it has no rows;
	 * the empty ones simply carry no title.
	 */
	public RicevutaParte2 getParte2() throws Exception
	{
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		// Dati contabili principali
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = "DATI CONTABILI PRINCIPALI";
		// Compiled quadri (C) come before declared quadri (D). A blank row then separates both
		// from the significant data rows.
		addQuadri(sez2DatiPrincipali, "Quadri compilati  : ", "C");
		addQuadri(sez2DatiPrincipali, "Quadri dichiarati : ", "D");
		sez2DatiPrincipali.addRiga("", "");
		Vector<String> datiSignList = new DatiSignificativi().get(recR_Q, tipoChiamata);
		for (int b = 0; b < datiSignList.size(); b++)
		{
			sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
		}
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

		// Irregolarita
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
		// With no irregularities the section still goes into the receipt, but without a title or
		// rows; the same holds for SEGNALAZIONI below.
		if (irreg.size() > 0)
		{
			sezIrregolarita.titolo = "IRREGOLARITA'";
			for (int ir = 0; ir < irreg.size(); ir++)
				sezIrregolarita.addRiga(irreg.elementAt(ir), "");
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

		// Segnalazioni
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		if (segnal.size() != 0)
		{
			sezSegnalazioni.titolo = "SEGNALAZIONI";
			for (int i = 0; i < segnal.size(); i++)
				sezSegnalazioni.addRiga(segnal.elementAt(i), "");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		// Note tecniche
		SezioneParte2 sezNote = new SezioneParte2();
		String centroServizio = recR_Q.getCentroServizio();
		// Service centre and bank rows appear only when non-blank, and neither getter may return
		// null, for the same trim() reason as the Partita IVA.
		if (!centroServizio.trim().equals(""))
			sezNote.addRiga(centroServizio, "");
		String datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals(""))
			sezNote.addRiga(datiBanche, "");
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		// A Q at index 17 picks the scarto wording; R and every other value pick the receipt
		// wording, with the production date as the second column.
		if (recR_Q.getRecordR_Q_string().substring(17, 18).equals("Q"))
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		else
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		return ricevutaParte2;
	}

	/**
	 * Aggiunge alla sezione i quadri compilati (C) o dichiarati (D), su righe di 64 caratteri
	 */
	private void addQuadri(SezioneParte2 sezione, String etichetta, String tipo) throws Exception
	{
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		// The Quadri key is the five characters at indexes 27 to 31 followed by C or D, with year
		// "17". The record must therefore be at least 32 characters long.
		Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32) + tipo, tipoChiamata, "17");
		String quadri_string = quadri.get(recordR_Q_string);
		Vector<String> vettoreRighe = new Vector<String>();
		// Only a truly empty string gives the fixed text "non esistono quadri compilati", which is
		// also used for the declared quadri. A blank but non-empty string falls through to the
		// last branch and is added untrimmed, and anything over 64 trimmed characters is split by
		// Utilita.contaCaratteri.
		if (quadri_string.equals(""))
			vettoreRighe.addElement("non esistono quadri compilati");
		else if (quadri_string.trim().length() > 64)
			vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
		else
			vettoreRighe.addElement(quadri_string);
		for (int i = 0; i < vettoreRighe.size(); i++)
		{
			// The first row carries the label and later rows start with 20 spaces, the label's
			// width. For example, "Quadri compilati  : " is exactly 20 characters, so continuation
			// rows line up under the first one.
			sezione.addRiga(i == 0 ? etichetta : "                    ", vettoreRighe.elementAt(i));
		}
	}
}
