/*
 * Builds the decoded 2017 "elenco" receipt from a P record and its list of R/Q records, all read
 * as fixed-width strings by character position. A CUR17 supply gets a certification receipt with
 * sections for the model, communication type, substitute, representative, signature, presentation
 * commitment, an optional CT frame and a per-record list with counts. Any other supply gets a
 * single section with the reception protocol, file name, document type, counts and one line per
 * R/Q record. Each section is stored under a string key in ricevutaParte1.sezioni, and the result
 * is wrapped in a new Ricevuta.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Uses the recP, recR_Q and tipoChiamata fields inherited from RicevutaTipo; get overwrites recP
 * and recR_Q on each call, so one instance holds the state of the last receipt it built.
 */
public class RicevutaElenco extends RicevutaTipo {

	/**
	 * Supply codes compared with recordP.getCodiceFornitura() to pick the branch and the
	 * document-type label.
	 */
	private static final String IRA17 = "IRA17";
	private static final String M77017 = "77017";
	private static final String IVA17 = "IVA17";
	private static final String RNC17 = "RNC17";
	private static final String RPF17 = "RPF17";
	private static final String CNM17 = "CNM17";
	private static final String CUR17 = "CUR17";
	private static final String M73C17 = "73C17";
	private static final String M73017 = "73017";
	private static final String RSC17 = "RSC17";
	private static final String RSP17 = "RSP17";
	private static final String DIN17 = "DIN17";

	public Ricevuta get(RecordP recordP, List<String> recordR_Q) throws Exception {
		// Assigns a static field shared by every user of BaseTelem on each call, before any record
		// is read.
		BaseTelem.currentSystem = 4;
		Vector<String> vDenom = new Vector<String>();
		this.recP = recordP;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordP_string = this.recP.getRecordP_string();
		// get(0) requires at least one R/Q record; an empty list throws IndexOutOfBoundsException
		// here, before any section is built.
		RecordRQ recR_Q = new RecordRQ(recordR_Q.get(0));

		// Exact, case-sensitive match, unlike the document-type chain further down, which ignores
		// case.
		if (recordP.getCodiceFornitura().equals(CUR17)) // CUR
		{
			// /-----------------------------------------------------------
			// Parte CUR
			// /-----------------------------------------------------------
			SezioneParte1 sezModelloCUR = new SezioneParte1();

			// Testata
			if (CallType.isEntratel(this.tipoChiamata)) {
				Testata testata = new Testata(recR_Q);
				ricevutaParte1.setTestata(testata.get(this.tipoChiamata));
			}

			String app = "";

			String TitoloSezione1 = "COMUNICAZIONE PROTOCOLLO N. ";
			String TitoloSezione1a = "COMUNICAZIONE SCARTATA - PROTOCOLLO INVIO N. ";
			String modello = "CERTIFICAZIONE UNICA 2017";

			// Modello
			sezModelloCUR.titolo.add(modello);
			sezModelloCUR.testo.add("");
			
			String CodiceFiscale = "";
			String Denom = "";

			// Fiscal code is the 16 characters at 38-54, trimmed; the 60-character name at 77-137
			// stays untrimmed so the split at column 24 below lands on the field boundary.
			CodiceFiscale = recordR_Q.get(0).substring(38, 54).trim();
			Denom = recordR_Q.get(0).substring(77, 137);

			// Character 17 equal to "R" selects the accepted-protocol title, anything else the
			// rejected one; the protocol text comes from Utilita.getProtocollo in both cases.
			if (recR_Q.getRecordR_Q_string().substring(17, 18).equals("R")) {
				app = Utilita.getProtocollo(recR_Q.getRecordR_Q_string());

				sezModelloCUR.titolo.add(TitoloSezione1);
				sezModelloCUR.testo.add(app);

			} else {
				app = Utilita.getProtocollo(recR_Q.getRecordR_Q_string());

				sezModelloCUR.titolo.add(TitoloSezione1a);
				sezModelloCUR.testo.add(app);

			}

			ricevutaParte1.sezioni.put("MODELLO", sezModelloCUR);

			// Sezione Tipo comunicazione
			SezioneParte1 sezTipoCom = new SezioneParte1();
			sezTipoCom.titolo.add("TIPO DI COMUNICAZIONE");

			// definizione dei flag
			String flag_sost = "---";
			String flag_ann = "---";
			String flagEventi = "---";

			// Substitution and cancellation flags sit at characters 75 and 76; only "1" shows
			// "SI", every other value leaves "---".
			if (recR_Q.getRecordR_Q_string().substring(75, 76).trim().equals("1"))
				flag_sost = "SI";

			if (recR_Q.getRecordR_Q_string().substring(76, 77).trim().equals("1"))
				flag_ann = "SI";

			// The exceptional-events flag shows the raw character at 478 unless it is a space or
			// "0".
			if (!recR_Q.getRecordR_Q_string().substring(478, 479).equals(" ") && !recR_Q.getRecordR_Q_string().substring(478, 479).equals("0"))
				flagEventi = recR_Q.getRecordR_Q_string().substring(478, 479);

			sezTipoCom.testo.add("Annullamento  : " + flag_ann);
			sezTipoCom.testo.add("Sostituzione  : " + flag_sost);
			sezTipoCom.testo.add("Eventi eccezionali  : " + flagEventi);

			ricevutaParte1.sezioni.put("TIPO DI COMUNICAZIONE", sezTipoCom);

			// ---------- Dichiarante, Sostituto
			SezioneParte1 sezDatiSost = new SezioneParte1();

			String TitoloSezioneCUR1 = "DATI RELATIVI";
			String TitoloSezioneCUR2 = "AL SOSTITUTO";

			sezDatiSost.titolo.add(TitoloSezioneCUR1);
			sezDatiSost.titolo.add(TitoloSezioneCUR2);

			String denom = "";
			String cf = "";
			String cfDenom = "";

			// If both fiscal code and name are blank, cf, cfDenom and the label all stay empty, so
			// the section prints bare labels.
			if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")) {

				// CodiceFiscale
				cf = "---";
				cfDenom = "---";
				if (!CodiceFiscale.trim().equals(""))
					cf = CodiceFiscale;

				// Denominazione
				if (!Denom.trim().equals(""))
					cfDenom = Denom;

				// A 16-character fiscal code is treated as a person: the first 24 name characters
				// are the surname, e.g. "ROSSI" padded to 24 followed by "MARIO" becomes "ROSSI
				// MARIO".
				if (CodiceFiscale.trim().length() == 16) {
					denom = "Cognome e nome  : ";
					if (!Denom.trim().equals(""))
						cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
				}
				// E' una impresa
				else {
					denom = "Denominazione   : ";

					if (!Denom.trim().equals(""))
						cfDenom = Denom.trim();
				}
			}

			cfDenom = Utilita.controllaStringa(cfDenom);
			vDenom = new Vector<String>();
			// Names longer than 39 characters are split by aggiustaDenom into lines of at most 39;
			// shorter ones become a single element.
			if (cfDenom.length() > 39)
				vDenom = Utilita.aggiustaDenom(cfDenom, 39);
			else
				vDenom.addElement(cfDenom);

			sezDatiSost.testo.add("Codice fiscale  : " + cf);
			sezDatiSost.testo.add(denom + vDenom.elementAt(0));
			// With a continuation line, only that line follows; without one, two empty lines are
			// added instead.
			if (vDenom.size() > 1)
				sezDatiSost.testo.add(" " + vDenom.elementAt(1));
			else {
				sezDatiSost.testo.add("");
				sezDatiSost.testo.add("");
			}

			ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatiSost);

			// ----------Dichiarante, Rappresentante
			SezioneParte1 sezDatiRappr = new SezioneParte1();

			sezDatiRappr.titolo.add("DATI RELATIVI");
			sezDatiRappr.titolo.add("AL RAPPRESENTANTE");

			String source = recordR_Q.get(0);

			// Representative fiscal code at 137-153 and name at 153-213, read the same way as the
			// substitute's.
			String CodiceFiscaleRappr = source.substring(137, 153).trim();
			String DenomRappresentante = source.substring(153, 213);

			denom = "";
			cf = "---";
			cfDenom = "---";
			// Denominazione
			if (DenomRappresentante.trim().equals("") && CodiceFiscaleRappr.trim().equals("")) {
				denom = "Cognome e nome  : ";
			} else {
				// Codice Fiscale
				if (!CodiceFiscaleRappr.trim().equals("") && !CodiceFiscaleRappr.trim().equals("0") && !CodiceFiscaleRappr.trim().equals("0000000000000000"))
					cf = CodiceFiscaleRappr;

				// Cognome e nome/Denominazione
				if (!DenomRappresentante.trim().equals(""))
					cfDenom = DenomRappresentante;

				if (CodiceFiscaleRappr.trim().length() == 16) {
					if (!DenomRappresentante.trim().equals(""))
						cfDenom = DenomRappresentante.substring(0, 24).trim() + " " + DenomRappresentante.substring(24).trim();

					denom = "Cognome e nome  : ";
				}
				// E' una impresa
				if (CodiceFiscaleRappr.trim().length() != 16) {
					denom = "Denominazione   : ";

					if (!DenomRappresentante.trim().equals(""))
						cfDenom = DenomRappresentante.trim();
				}
			}

			cfDenom = Utilita.controllaStringa(cfDenom);
			Vector<String> vDenom1 = new Vector<String>();
			if (cfDenom.length() > 39)
				vDenom1 = Utilita.aggiustaDenom(cfDenom, 39);
			else
				vDenom1.addElement(cfDenom);

			String codiceCarica = "---";
			String cfSocieta = "---";

			// Office code is the two characters at 479-481, shown only when not blank, "0" or
			// "00"; the company fiscal code is the 11 characters at 481-492 with the same zero
			// checks.
			if (!source.substring(479, 481).trim().equals("") && !source.substring(479, 481).trim().equals("0") && !source.substring(479, 481).equals("00"))
				codiceCarica = source.substring(479, 481);

			if (!source.substring(481, 492).trim().equals("") && !source.substring(481, 492).trim().equals("0")
					&& !source.substring(481, 492).trim().equals("00000000000"))
				cfSocieta = source.substring(481, 492);

			sezDatiRappr.testo.add("Codice fiscale  : " + cf);
			sezDatiRappr.testo.add(denom + vDenom1.elementAt(0));
			// Unlike the substitute section, no blank lines are added when the name fits on one
			// line.
			if (vDenom1.size() > 1)
				sezDatiRappr.testo.add("  " + vDenom1.elementAt(1));
			sezDatiRappr.testo.add("Codice carica   : " + codiceCarica);
			sezDatiRappr.testo.add("Codice fiscale societa' o ente dichiarante: " + cfSocieta);
			ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezDatiRappr);

			// --------Firma della comunicazione
			SezioneParte1 sezFirma = new SezioneParte1();
			sezFirma.titolo.add("FIRMA DELLA");
			sezFirma.titolo.add("COMUNICAZIONE");

			// Metto le firme
			Vector<String> v = Utilita.getFirmaCUR(recordR_Q.get(0));
			for (int i = 0; i < v.size(); i++)
				sezFirma.testo.add(v.get(i));

			ricevutaParte1.sezioni.put("FIRMA", sezFirma);

			// --------Impegno alla presentazione telematica
			SezioneParte1 sezImp = new SezioneParte1();
			sezImp.titolo.add("IMPEGNO ALLA");
			sezImp.titolo.add("PRESENTAZIONE");
			sezImp.titolo.add("TELEMATICA");

			// Metto la presentazione
			v = Utilita.getPresentazioneCUR(recordR_Q.get(0));
			for (int i = 0; i < v.size(); i++)
				sezImp.testo.add(v.get(i));
			ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezImp);

			// --------Quadro OCT
			SezioneParte1 sezQuadrOCT = new SezioneParte1();
			// The CT frame section is created always but stored only when character 471 is "1";
			// its lines go into getValore() rather than testo.
			if (source.substring(471, 472).equals("1")) {
				String TitoloSezioneCT1 = "QUADRO CT - COMUNICAZIONE PER LA RICEZIONE IN VIA TELEMATICA DEI DATI RELATIVI AI";
				String TitoloSezioneCT2 = "MOD.730-4 RESI DISPONIBILI DALL'AGENZIA DELLE ENTRATE  ";
				sezQuadrOCT.titolo.add(TitoloSezioneCT1);
				sezQuadrOCT.titolo.add(TitoloSezioneCT2);

				// Metto il quadro CT
				v = Utilita.getQuadroCT(recordR_Q.get(0));
				for (int i = 0; i < v.size(); i++)
					sezQuadrOCT.getValore().add(v.get(i));

				ricevutaParte1.sezioni.put("QUADRO CT", sezQuadrOCT);
			}

			// --------CUR
			SezioneParte1 sezElenco = new SezioneParte1();
			sezElenco.titolo.add("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");
			sezElenco.addRiga("", "");

			// Substitute fiscal code from the P record; getContaCertif returns the accepted count
			// at index 0 and the rejected count at index 1.
			String cf_sost = recordP_string.substring(38, 54).trim();
			Vector<String> v_certif = Utilita.getContaCertif(cf_sost, recordP_string, recordR_Q);

			String numOK = "" + v_certif.elementAt(0);
			String numNOK = "" + v_certif.elementAt(1);

			// Metto i conteggi delle certificazioni
			sezElenco
					.addRiga("N. CERTIFICAZIONI ACQUISITE : ", Utilita.allineaImportoDichiarazioni(numOK.trim(), 6).substring(0, 6));
			// substring(0, 6) keeps the first six characters of the aligned count and needs the
			// aligned string to be at least six long.
			sezElenco.addRiga("N. CERTIFICAZIONI SCARTATE :  ", Utilita.allineaImportoDichiarazioni(numNOK.trim(), 6).substring(0, 6));
			sezElenco.addRiga("", "");
			sezElenco.addRiga("Esito        Protocollo telematico             Progressivo         Codice fiscale percipiente", "");
			sezElenco
					.addRiga("                                               certificazione                               ", "");

			// Assigns the inherited recR_Q field on each pass, so after the loop it holds the last
			// record.
			for (int i = 0; i < recordR_Q.size(); i++) {
				this.recR_Q = new RecordRQ(recordR_Q.get(i));

				String protDoc = "------";
				String esito = "scartato ";

				// Accepted records ("R" at 17) show their six-character document protocol from
				// 32-38; rejected ones show "------".
				if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R"))
					esito = "acquisito";

				if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R"))
					protDoc = this.recR_Q.getRecordR_Q_string().substring(32, 38);

				// Percipient fiscal code at 341-357 and certification progressive at 417-422.
				String codFisc = this.recR_Q.getRecordR_Q_string().substring(341, 357);
				String n_certif = this.recR_Q.getRecordR_Q_string().substring(417, 422);

				// Fixed runs of spaces line the values up under the header rows added just before
				// the loop.
				sezElenco.addRiga("", esito + "     " + recR_Q.getRecordR_Q_string().substring(0, 17) + " " + protDoc + "            " + n_certif
						+ "                " + codFisc);
			}

			ricevutaParte1.sezioni.put("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE", sezElenco);
			Ricevuta ricevuta = new Ricevuta();
			ricevuta.ricevutaParte1 = ricevutaParte1;

			return ricevuta;

		} // Fine CUR
		else {

			// Testata
			if (CallType.isEntratel(this.tipoChiamata)) {
				Testata testata = new Testata(recR_Q);
				ricevutaParte1.setTestata(testata.get(this.tipoChiamata));
			}

			// Parte 1
			SezioneParte1 sezElenco = new SezioneParte1();
			sezElenco.titolo.add("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
			sezElenco.addRiga("", "");
			
			String flusso = "PROTOCOLLO DI RICEZIONE : ";
			// The reception protocol is the first 17 characters of the P record.
			sezElenco.addRiga(flusso, recordP_string.substring(0, 17));

			String nomeFile = "";
			// DIN supplies take the 50 characters at 243-293 untrimmed; all others take 523-553
			// trimmed.
			if(recordP.getSiglaFornitura().equalsIgnoreCase("DIN"))
				nomeFile = recordP_string.substring(243, 293);
			else
				nomeFile = recordP_string.substring(523, 553).trim();
			
			sezElenco.addRiga("NOME DEL FILE : ", nomeFile);

			String tipoDocumento = "";

			// Case-insensitive lookup from supply code to label; an unmatched code leaves the
			// label empty.
			if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA17))
				tipoDocumento = "IRAP/2017";
			else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M77017))
				tipoDocumento = "770/2017";
			else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA17))
				tipoDocumento = "IVA/17";
			else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC17))
				tipoDocumento = "Redditi/2017 Enti non commerciali ed equiparati";
			else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF17))
				tipoDocumento = "Redditi/2017 Persone Fisiche";
			else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), CNM17))
				tipoDocumento = "CNM/17";
			else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M73C17))
				tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2017";
			else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RSC17))
				tipoDocumento = "Redditi/2017 Societa' di capitali enti commerciali ed equiparati";
			else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RSP17))
				tipoDocumento = "Redditi/2017 Societa' di persone ed equiparate";
			else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M73017))
				tipoDocumento = "730/2017";
			else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17))
				tipoDocumento = "Comunicazione di diniego mod.730-4 2017";

			sezElenco.addRiga("TIPO DI DOCUMENTO : ", tipoDocumento);

			// Accepted and rejected document counts are derived from the P record alone, not by
			// counting the R/Q list.
			Integer docOK = Utilita.getDocOKRicevutaElenco(recordP_string);
			Integer docNOK = Utilita.getDocNOKRicevutaElenco(recordP_string);

			String docOK_S = String.valueOf(docOK);
			String docNOK_S = String.valueOf(docNOK);

			// Metto i conteggi dei documenti
			sezElenco.addRiga("DOCUMENTI ACQUISITI : ", Utilita.allineaImportoDichiarazioni(docOK_S.trim(), 6).substring(0, 6));
			sezElenco.addRiga("DOCUMENTI SCARTATI  : ", Utilita.allineaImportoDichiarazioni(docNOK_S.trim(), 6).substring(0, 6));
			sezElenco.addRiga("", "");
			String intestazione = "Esito      Protocollo documenti   Codice fiscale       Denominazione";
			sezElenco.addRiga(intestazione, "");
			for (int i = 0; i < recordR_Q.size(); i++) {
				this.recR_Q = new RecordRQ(recordR_Q.get(i));

				String protDoc = " ---- ";
				String esito = "scartato ";

				if (recordR_Q.get(i).substring(17, 18).equals("R"))
					esito = "acquisito";

				// DIN records (sigla at 18-21) keep protocol and fiscal code one position to the
				// right of the others for the fiscal code and three to the left for the protocol.
				if (recordR_Q.get(i).substring(17, 18).equals("R")) {
					if(recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN"))
						protDoc = recordR_Q.get(i).substring(29, 35);
					else
						protDoc = recordR_Q.get(i).substring(32, 38);
				}
				String codFisc = "";
				if (recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN"))
					codFisc = recordR_Q.get(i).substring(39, 55);
				else
					codFisc = recordR_Q.get(i).substring(38, 54);
				// With a 16-character code the name is split at column 24 into surname and first
				// name, which needs the name to be at least 24 characters.
				String denom = this.recR_Q.getContr_Denom();
				if ((codFisc.trim()).length() == 16)
					denom = denom.substring(0, 24).trim() + " " + denom.substring(24).trim();
				else
					denom = denom.trim();

				denom = Utilita.controllaStringa(denom);
				
				// DIN records never show a name; a blank name then becomes "-----------".
				if(recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN"))
					denom = "";

				if (denom.trim().equals(""))
					denom = "-----------";

				// spezza le denominazioni troppo lunghe su due righe
				vDenom.removeAllElements();
				// Names over 35 characters wrap onto a second row, indented to sit under the name
				// column.
				if (denom.length() > 35)
					vDenom = Utilita.aggiustaDenom(denom, 35);
				else
					vDenom.addElement(denom);

				sezElenco.addRiga("", esito + "   " + protDoc + "                   " + codFisc + "      " + vDenom.elementAt(0));
				if (vDenom.size() > 1)
					sezElenco.addRiga("", "                                                           " + vDenom.elementAt(1));
			}

			ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI", sezElenco);
			final Ricevuta ricevuta = new Ricevuta();
			ricevuta.ricevutaParte1 = ricevutaParte1;

			return ricevuta;
		}
	}

	/**
	 * Always returns null; receipts from this class are built only by the List overload.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		return null;
	}

}
