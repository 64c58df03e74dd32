/*
 * Produces the two halves of a receipt for a 2020 REDDITI PERSONE FISICHE return from a
 * fixed-width R/Q record string and a P record. The constructor stores the records, call type and
 * office in fields inherited from Modello. getParte1 and getParte2 read only those fields, each
 * creating a fresh result whose sezioni map holds named sections, so the calling order does not
 * matter. The call type chooses the model header, whether receipt-code and office sections are
 * filled, and whether bank and service-centre notes appear. The character at index 17 of the R/Q
 * record drives the final line and the rejection-versus-receipt wording.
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
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class RPF extends Modello
{

	/**
	 * Performs no validation; recP and recR_Q are dereferenced later by both builders, so they
	 * must be non-null by then.
	 */
	public RPF(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio)
	{

		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;

	}

	/**
	 * Fills part 1 from the R/Q record string, reading fixed positions up to index 261, so a
	 * record shorter than 262 characters throws StringIndexOutOfBoundsException. The quadri
	 * argument reaches only getFirma; the declared-quadri line uses its own Quadri.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception
	{
		int i;
		// Recupero la stringa del recordr/q
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = this.recR_Q.getRecordR_Q_string();

		// Multi-line headings are stored as consecutive titolo entries, one per printed line.
		final String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
		final String TIPO_DICHIARANTE1a = "EREDE, CURATORE";
		final String TIPO_DICHIARANTE1b = "FALLIMENTARE O";
		final String TIPO_DICHIARANTE1c = "DELL'EREDITA', ETC.";
		final String IMPEGNO_PRESENTAZIONEa = "IMPEGNO ALLA PRESENTAZIONE";
		final String IMPEGNO_PRESENTAZIONEb = "TELEMATICA";
		final String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		final String tipoDocumento = "REDDITI 2020 PERSONE FISICHE";

		// When isPrecompilata or isFisconline holds, sezModelloParte2 stays null and is still put
		// into the map under MODELLO PARTE 2.
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;

		if (!CallType.isPrecompilata(this.tipoChiamata) && !CallType.isFisconline(this.tipoChiamata))
		{
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, this.tipoChiamata);
			// Obtained with a second identical call; the verdict heading below is added through
			// sezModello only.
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, this.tipoChiamata);
	
			// isScarto decides which verdict line is appended after the titles SezioneModello.get
			// produced.
			if (this.recR_Q.isScarto())
			{
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			}
			else
			{
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}

			
		} 
		else if (CallType.isPrecompilata(this.tipoChiamata) || CallType.isFisconline(this.tipoChiamata))
		{
			sezModello =  SezioneModello.getModello(recordR_Q_string, tipoDocumento);
			
			/*
			 * Non valorizziamo la sezioneModelloParte2
			 */
		}

		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

		// Sezione Tipo di Dichiarazione
		SezioneParte1 sezTipoDich = new SezioneParte1();

		// Accedo al campo DICONTRIBROBTI per capire se e' unico o e' un periodo temporale
		if (!recordR_Q_string.substring(261, 262).equals("1"))
		{
			Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (i = 0; i < v.size(); i++)
			{
				sezTipoDich.testo.add(v.elementAt(i));
			}

			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		}
		// Two sections come from the same record; only the reference sezDatiContribuente receives
		// the extra Partita IVA and Cessazione lines.
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get(recordR_Q_string);
		String piva;
		// The assignment inside the test keeps the untrimmed value for display; the line is
		// skipped when that value is blank after trimming.
		if (!(piva = this.recR_Q.getContr_Piva()).trim().equals(""))
		{
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		}

		String cessAtt = recR_Q.getCessAtt();
		// Unlike Partita IVA, this line is added unconditionally, even when getCessAtt returns an
		// empty string.
		sezDatiContribuente.testo.add("Cessazione attivita':   " + cessAtt);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);

		SezioneParte1 sezDichiarante = new SezioneParte1();
		// Costruisco la sezione 1
		Vector<String> erede = this.recR_Q.getErede();

		sezDichiarante.titolo.add(TIPO_DICHIARANTE1a);
		sezDichiarante.titolo.add(TIPO_DICHIARANTE1b);
		sezDichiarante.titolo.add(TIPO_DICHIARANTE1c);

		// getErede lines are copied in order; if none are returned, only the three heading lines
		// remain.
		for (i = 0; i < erede.size(); i++)
		{
			sezDichiarante.testo.add(erede.elementAt(i));
		}

		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		// Costruisco la sezione 2
		SezioneParte1 sezDatiImpegnoTel = new SezioneParte1();
		Vector<String> presentazione = this.recR_Q.getPresentazioneUNI();
		sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEa);
		sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEb);

		for (i = 0; i < presentazione.size(); i++)
		{
			sezDatiImpegnoTel.testo.add(presentazione.elementAt(i));
		}

		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezDatiImpegnoTel);

		// VISTO and CERTIFICAZIONE TRIBUTARIA are produced wholly by helpers that take the record
		// object.
		SezioneParte1 sezVisto = SezioneVisto.getVisto(this.recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		// Costruisco la sezione CERTIFICAZIONE TRIBBUTARIA
		SezioneParte1 sezCertTrib = SezioneCertificazioneTributaria.getCertificazioneTributaria(this.recR_Q);
		ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA" ,sezCertTrib);
			
		// Costruisco la sezione 3
		SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String> firma = new Vector<String>();

		String tipoFrmTrasm = this.recR_Q.getCodiceFornitura();

		// A dedicated Quadri built from the supply code plus "D" and year "20" (supply code X
		// gives XD) produces the declared-quadri list.
		Quadri quadriUNI = new Quadri(tipoFrmTrasm + "D", this.tipoChiamata, "20");

			String quadri1 = quadriUNI.getUNI(recordR_Q_string);
			
			quadri1 = quadri1.trim();
			Vector<String> vettoreRighe = new Vector<String>();

			vettoreRighe.removeAllElements();
			quadri1 = quadri1.trim();
			// An empty result after trimming becomes "---". With exactly one entry in
			// vettoreRighe, the loop always writes one line prefixed "Quadri dichiarati: ".
			if (!quadri1.trim().equals(""))
			{
				vettoreRighe.addElement(quadri1);
			}
			else
			{
				vettoreRighe.addElement("---");
			}

			for (i = 0; i < vettoreRighe.size(); i++)
			{
				if (i == 0)
					sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
				else
					sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
			}

		// The signature lines from getFirma follow the quadri line. The heading goes to titolo, so
		// adding it after them does not change the text order.
		firma = this.recR_Q.getFirma(0, this.tipoChiamata, quadri);

		for (i = 0; i < firma.size(); i++)
		{
			sezFirma.testo.add(firma.elementAt(i));
		}

		sezFirma.titolo.add(TitoloSezione3);

		ricevutaParte1.sezioni.put("FIRMA", sezFirma);

		// Controllo esonero
		String esonero = SezioneVisto.getEsonero(this.recR_Q);
		// The exemption line is appended after sezFirma was put in the map; it still appears, at
		// the end of the text, because the map holds the sezFirma reference.
		sezFirma.testo.add(esonero);

		// A final line is set only for R or Q at index 17; any other character leaves rigaFinale
		// untouched.
		if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q"))
		{
			ricevutaParte1.setRigaFinale(this.recR_Q.getRigaFinale(this.recP, this.tipoChiamata));
		}

		// Besides the two types tested earlier, this condition also admits isUfficioFisconline.
		if (CallType.isPrecompilata(this.tipoChiamata) || CallType.isFisconline(this.tipoChiamata) || CallType.isUfficioFisconline(this.tipoChiamata))
		{
			
			  SezioneParte1 sezDichRisc = new SezioneParte1();
			  Vector<String> codRiscDichiarazione = this.recP.getRiscontroDich();
			  sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			  sezDichRisc.titolo.add("DICHIARAZIONE");

			  for (i = 0; i < codRiscDichiarazione.size(); i++)
				  sezDichRisc.testo.add(codRiscDichiarazione.elementAt(i));
			 
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = this.recP.getRiscontroRic();

			// Short-circuiting means the blank checks run only for isUfficioFisconline calls;
			// getRiscontroRic must then return at least two entries. If both are blank, a null
			// value is stored under the key and the method returns without that section.
			if (CallType.isUfficioFisconline(this.tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals(""))
			{
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
				return ricevutaParte1;
			}

			sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezRicRisc.titolo.add("RICEVUTA");

			for (i = 0; i < codRiscRicevuta.size(); i++)
			{
				sezRicRisc.testo.add(codRiscRicevuta.elementAt(i));
			}

			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);

			return ricevutaParte1;
		}

		// Reached by call types outside the three tested above, which get neither receipt-code
		// key.
		return ricevutaParte1;
	}

	/**
	 * Builds part 2 from both records. All seven sections are put unconditionally under fixed
	 * keys, even when empty, and the only exit is the final return.
	 */
	public RicevutaParte2 getParte2() throws Exception
	{
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		final String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
		final String testataSegnal = "SEGNALAZIONI";
		final String testataIrreg = "IRREGOLARITA'";

		/*
		 * Begin - RIEPILOGO DATI CONTABILI PRINCIPALI
		 */
		sez2DatiPrincipali.titolo = testataDatiCont;

		DatiSignificativi datiSignificativi = new DatiSignificativi();
		// The same list feeds DATI PRINCIPALI here and the summary section later, so both show the
		// same rows.
		Vector<String> datiSignList = datiSignificativi.get(this.recR_Q,this.tipoChiamata);

		if (datiSignList.size() != 0)
		{
			for (int b = 0; b < datiSignList.size(); b++)
			{
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
			}
		}

		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);
		/*
		 * End - RIEPILOGO DATI CONTABILI PRINCIPALI
		 */

		/*
		 * Begin - IRREGOLARITA
		 */
		SezioneParte2 sezIrregolarita = new SezioneParte2();

		// A title is set only when irregularities exist; with none, the section is still stored,
		// holding no rows.
		Vector<String> irreg = Irregolarita.get(0, this.recR_Q.getRecordR_Q_string(), this.tipoChiamata);
		if (irreg.size() > 0)
		{
			sezIrregolarita.titolo = testataIrreg;
			for (int ir = 0; ir < irreg.size(); ir++)
				sezIrregolarita.addRiga(irreg.elementAt(ir), "");
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);
		/*
		 * End - IRREGOLARITA
		 */

		/*
		 * Begin - Segnalazioni per il contribuente
		 */
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		// Reads both raw record strings, the R/Q string first and the P string second.
		Vector<String> segnal = Segnalazioni.get(this.recR_Q.getRecordR_Q_string(), this.recP.getRecordP_string());

		if (segnal.size() != 0)
		{
			sezSegnalazioni.titolo = testataSegnal;
			for (int i = 0; i < segnal.size(); i++)
			{
				sezSegnalazioni.addRiga(segnal.elementAt(i), "");
			}
			
		}
		// Costruisco la sezione 3
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		/*
		 * End - SEGNALAZIONI
		 */
		

		// Costruisco la sezione 4
		SezioneParte2 sezNote = new SezioneParte2();

		

		// Skipped for isPrecompilata calls; otherwise each line is added only when it is not blank
		// after trimming.
		if (!CallType.isPrecompilata(this.tipoChiamata))
		{
			String centroServizio = this.recR_Q.getCentroServizio();
			if (!centroServizio.trim().equals(""))
				sezNote.addRiga(centroServizio, "");
			String datiBanche = this.recR_Q.getDatiBanca();
			if (!datiBanche.trim().equals(""))
				sezNote.addRiga(datiBanche, "");
		}
		
		

		String dataVersione = this.recR_Q.getDataProduzioneRicev(this.recP);
		String recordR_Q_string = this.recR_Q.getRecordR_Q_string();
		// Q at index 17 selects the rejection wording; R or any other character selects the
		// receipt wording, with the production date in the second column.
		if (recordR_Q_string.substring(17, 18).equals("Q"))
		{
						sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
				
		} else
		{
			
						sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
			
		}
		
		

		
		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		SezioneParte2 sezUfficio = new SezioneParte2();

		// Office call types get a blank row and then the office name with the current time,
		// formatted day/month/year hours:minutes:seconds in the JVM default zone; other types
		// store an empty section.
		if (CallType.isUfficioEntratel(this.tipoChiamata) || CallType.isUfficioFisconline(this.tipoChiamata))
		{
			String FraseUfficio = this.ufficio + ",   Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

			sezUfficio.addRiga("", "");
			sezUfficio.addRiga("", FraseUfficio);

		}
		
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
		
		/*
		 * Begin - RIEPILOGO DATI CONTABILI PRINCIPALI PER LE RICEVUTE FISCONLINE
		 */
		SezioneParte2 sez2DatiPrincipaliPrecompilato = new SezioneParte2();
		// Filled for every call type, with the same rows as DATI PRINCIPALI.
		sez2DatiPrincipaliPrecompilato.titolo = "RIEPILOGO DATI CONTABILI PRINCIPALI";

		if (datiSignList.size() != 0)
		{
			for (int b = 0; b < datiSignList.size(); b++)
			{
				sez2DatiPrincipaliPrecompilato.addRiga(datiSignList.elementAt(b), "");
			}
		}

		ricevutaParte2.sezioni.put("RIEPILOGO DATI CONTABILI PRINCIPALI", sez2DatiPrincipaliPrecompilato);
		/*
		 * End - RIEPILOGO DATI CONTABILI PRINCIPALI PER LE RICEVUTE FISCONLINE
		 */

		/*
		 * Pagina 3
		 */
		SezioneParte2 parte3 = new SezioneParte2();

		// The privacy sentence is both the title and the map key.
		parte3.titolo = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
		parte3.addRiga("", "");
		parte3.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:", "");
		// The otto per mille value comes from UtilitaAnnuale, while the cinque and due per mille
		// values below come from Utilita; each reads the R/Q record string.
		parte3.addRiga("DICHIARANTE: ", UtilitaAnnuale.get8XMilleDichiarante(this.recR_Q.getRecordR_Q_string()));
		parte3.addRiga("", "");
		parte3.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:", "");
		parte3.addRiga("DICHIARANTE: ", Utilita.get5XMilleDichiarante(this.recR_Q.getRecordR_Q_string()));
		parte3.addRiga("", "");
		parte3.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", "");
		parte3.addRiga("DICHIARANTE: ", Utilita.get2XMilleDichiarante(this.recR_Q.getRecordR_Q_string()));
		parte3.addRiga("", "");
		parte3.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Associazione Culturale:", "");
		parte3.addRiga("DICHIARANTE: ", Utilita.get2XMilleAssociazioneDichiarante(this.recR_Q.getRecordR_Q_string()));
		parte3.addRiga("", "");
		ricevutaParte2.sezioni.put("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.", parte3);

		return ricevutaParte2;
	}

}
