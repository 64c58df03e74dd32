/*
 * Builds the two receipt parts for a 2017 personal income return from the R/Q record, following
 * the same pattern as the IVA builder but with different sections. The constructor stores the
 * record pair and call type into fields inherited from Modello. getParte1 and getParte2 read those
 * fields and put named sections into the receipt objects. Page one adds a second contribuente
 * section, the certificazione tributaria and a line of declared quadri ahead of the signatures.
 * Page two has no quadri rows.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.decodifica18.Modello;

import java.util.Vector;

public class RPF extends Modello
{

	public RPF(RecordP recP, RecordRQ recR_Q, String tipoChiamata)
	{
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}

	/**
	 * Unlike the IVA builder there is no testata and no organo di controllo section, and the
	 * TIPO_DICHIARAZIONE entry can be missing altogether.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception
	{
		int i;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = this.recR_Q.getRecordR_Q_string();

		final String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
		final String TIPO_DICHIARANTE1a = "EREDE, CURATORE";
		final String TIPO_DICHIARANTE1b = "FALLIMENTARE O";
		final String TIPO_DICHIARANTE1c = "DELL'EREDITA', ETC.";
		final String IMPEGNO_PRESENTAZIONEa = "IMPEGNO ALLA PRESENTAZIONE";
		final String IMPEGNO_PRESENTAZIONEb = "TELEMATICA";
		final String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		final String tipoDocumento = "REDDITI 2017 PERSONE FISICHE";

		// Modello
		SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		// Tipo Dichiarazione: il campo DICONTRIBROBTI dice se e' unico o e' un periodo temporale
		if (!recordR_Q_string.substring(261, 262).equals("1"))
		{
			// Reached only when the character at index 261 is not "1", so the record must be at
			// least 262 characters long. Otherwise no TIPO_DICHIARAZIONE key is put.
			SezioneParte1 sezTipoDich = new SezioneParte1();
			Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (i = 0; i < v.size(); i++)
			{
				sezTipoDich.testo.add(v.elementAt(i));
			}
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		}

		// Dati Contribuente
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		// This second section comes from its own call and never receives the Partita IVA or
		// cessazione rows, so DATI_CONTRIBUENTE_DUE carries only what SezioneDatiContribuente
		// returns.
		SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get(recordR_Q_string);
		String piva = this.recR_Q.getContr_Piva();
		if (!piva.trim().equals(""))
		{
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		}
		// The cessazione row is always added, even when getCessAtt returns a blank value.
		sezDatiContribuente.testo.add("Cessazione attivita':   " + this.recR_Q.getCessAtt());
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);

		// Dichiarante
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = this.recR_Q.getErede();
		sezDichiarante.titolo.add(TIPO_DICHIARANTE1a);
		sezDichiarante.titolo.add(TIPO_DICHIARANTE1b);
		sezDichiarante.titolo.add(TIPO_DICHIARANTE1c);
		for (i = 0; i < erede.size(); i++)
		{
			sezDichiarante.testo.add(erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		// Impegno alla presentazione telematica
		SezioneParte1 sezDatiImpegnoTel = new SezioneParte1();
		Vector<String> presentazione = this.recR_Q.getPresentazioneUNI();
		sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEa);
		sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEb);
		for (i = 0; i < presentazione.size(); i++)
		{
			sezDatiImpegnoTel.testo.add(presentazione.elementAt(i));
		}
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezDatiImpegnoTel);

		// Visto e certificazione tributaria
		ricevutaParte1.sezioni.put("VISTO", SezioneVisto.getVisto(this.recR_Q));
		ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", SezioneCertificazioneTributaria.getCertificazioneTributaria(this.recR_Q));

		// Firma: quadri dichiarati e firme
		SezioneParte1 sezFirma = new SezioneParte1();
		// Declared quadri are looked up with the codice fornitura plus "D" and year "17", then
		// trimmed. A blank result is shown as "---", so this row always precedes the signature
		// rows.
		Quadri quadriUNI = new Quadri(this.recR_Q.getCodiceFornitura() + "D", this.tipoChiamata, "17");
		String quadri1 = quadriUNI.getUNI(recordR_Q_string).trim();
		sezFirma.testo.add("Quadri dichiarati: " + (quadri1.equals("") ? "---" : quadri1));
		// The caller's quadri, not quadriUNI, drives the signature rows.
		Vector<String> firma = this.recR_Q.getFirma(0, this.tipoChiamata, quadri);
		for (i = 0; i < firma.size(); i++)
		{
			sezFirma.testo.add(firma.elementAt(i));
		}
		sezFirma.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);

		// Riga finale
		if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q"))
		{
			// Set only when index 17 holds R or Q.
			ricevutaParte1.setRigaFinale(this.recR_Q.getRigaFinale(this.recP, this.tipoChiamata));
		}
		return ricevutaParte1;
	}

	/**
	 * Mirrors the IVA page two without the quadri rows. Each section is put even when it has no
	 * rows, and only non-empty irregularities and signals get a title.
	 */
	public RicevutaParte2 getParte2() throws Exception
	{
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		// Riepilogo dati contabili principali
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = "RIEPILOGO DATI CONTABILI PRINCIPALI";
		Vector<String> datiSignList = new DatiSignificativi().get(this.recR_Q, this.tipoChiamata);
		for (int b = 0; b < datiSignList.size(); b++)
		{
			sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
		}
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

		// Irregolarita
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		Vector<String> irreg = Irregolarita.get(0, this.recR_Q.getRecordR_Q_string(), this.tipoChiamata);
		if (irreg.size() > 0)
		{
			sezIrregolarita.titolo = "IRREGOLARITA'";
			for (int ir = 0; ir < irreg.size(); ir++)
				sezIrregolarita.addRiga(irreg.elementAt(ir), "");
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

		// Segnalazioni
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		Vector<String> segnal = Segnalazioni.get(this.recR_Q.getRecordR_Q_string(), this.recP.getRecordP_string());
		if (segnal.size() != 0)
		{
			sezSegnalazioni.titolo = "SEGNALAZIONI";
			for (int i = 0; i < segnal.size(); i++)
			{
				sezSegnalazioni.addRiga(segnal.elementAt(i), "");
			}
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		// Note tecniche
		SezioneParte2 sezNote = new SezioneParte2();
		String centroServizio = this.recR_Q.getCentroServizio();
		// A blank service-centre or bank value adds no row.
		if (!centroServizio.trim().equals(""))
			sezNote.addRiga(centroServizio, "");
		String datiBanche = this.recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals(""))
			sezNote.addRiga(datiBanche, "");
		String dataVersione = this.recR_Q.getDataProduzioneRicev(this.recP);
		// A Q at index 17 yields the scarto wording; anything else yields the receipt wording.
		if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("Q"))
		{
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		}
		else
		{
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
		}
		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		return ricevutaParte2;
	}

}
