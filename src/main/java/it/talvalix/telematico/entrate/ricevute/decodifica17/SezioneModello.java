/*
 * Turns fixed-width receipt records into SezioneParte1 sections, reading each field by character
 * position and filling the section's titolo list with headings and its testo list with values and
 * sentences. get works from a single R/Q record. getModelloRicevutaFile works from a P record and
 * branches on whether its model type is DIN. getModelloDIN combines a P record and an R/Q record
 * into one narrative row. Every method is static, builds a fresh section on each call and shares
 * no state with the others, so they can be called in any order; in all three, the character at
 * position 17 chooses the outcome branch.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.pdf18.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

public class SezioneModello {

	public SezioneModello() {
	}

	/**
	 * The record must be at least 60 characters long, because the production date is read from
	 * positions 52-59; a shorter string throws StringIndexOutOfBoundsException. Both dates are
	 * stored as yyyyMMdd, the transmission date followed by HHmm at positions 46-49, and are
	 * rearranged below into dd/MM/yyyy and HH:mm.
	 */
	public static SezioneParte1 get(String recordR_Q_string, String tipoDiDocumento) {
		SezioneParte1 sezione = new SezioneParte1();

		// RecordRQ wraps the same string and is used here only to supply the protocol number.
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);
		String app = "";
		String TitoloSezione0 = "DICHIARAZIONE PROTOCOLLO N. ";
		String TitoloSezione1 = "COMUNICAZIONE PROTOCOLLO N. ";
		String TitoloSezione21 = "DENUNCIA PROTOCOLLO N. ";
		String TitoloSezione1a = "COMUNICAZIONE SCARTATA - PROTOCOLLO INVIO N. ";
		String TitoloSezione0a = "DICHIARAZIONE SCARTATA - PROTOCOLLO INVIO N. ";
		String TitoloSezione2a = "DENUNCIA SCARTATA - PROTOCOLLO INVIO N. ";
		String TitoloModello = "MODELLO DI DICHIARAZIONE";
		String TitoloModello73C = "TIPO DI DOCUMENTO";
		String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.   ";
		String giorno = recordR_Q_string.substring(44, 46);
		String mese = recordR_Q_string.substring(42, 44);
		String anno = recordR_Q_string.substring(38, 42);
		String data = giorno + "/" + mese + "/" + anno;
		String ora = recordR_Q_string.substring(46, 48);
		String minuti = recordR_Q_string.substring(48, 50);
		String ore = ora + ":" + minuti;

		String ggp = recordR_Q_string.substring(58, 60);
		String mmp = recordR_Q_string.substring(56, 58);
		String aap = recordR_Q_string.substring(52, 56);
		String datap = ggp + "/" + mmp + "/" + aap;

		String versione = "";

		// posizione 17: esito della ricevuta, posizioni 27-30: tipo modello
		if (recordR_Q_string.substring(17, 18).equals("R")) {
			// Position 17 equal to R selects the plain titles: communication codes, denunciation
			// for INP, and declaration for everything else, including RPF.
			if (recordR_Q_string.substring(27, 30).startsWith("73C")
					|| recordR_Q_string.substring(27, 30).startsWith("CAP")
					|| recordR_Q_string.substring(27, 30).startsWith("CCN")
					|| recordR_Q_string.substring(27, 30).startsWith("CTR")
					|| recordR_Q_string.substring(27, 30).startsWith("IVD")
					|| recordR_Q_string.substring(27, 30).startsWith("CUR"))
				app = TitoloSezione1;
			else if (recordR_Q_string.substring(27, 30).startsWith("INP"))
				app = TitoloSezione21;
			else
				app = TitoloSezione0;
		} else
		{
			// Any other outcome character selects the rejected-file titles, and only on this path
			// does RPF get its own "INVIO PROTOCOLLO" heading.
			if (recordR_Q_string.substring(27, 30).startsWith("73C")
					|| recordR_Q_string.substring(27, 30).startsWith("CAP")
					|| recordR_Q_string.substring(27, 30).startsWith("CCN")
					|| recordR_Q_string.substring(27, 30).startsWith("CTR")
					|| recordR_Q_string.substring(27, 30).startsWith("IVD")
					|| recordR_Q_string.substring(27, 30).startsWith("CUR"))
				app = TitoloSezione1a;
			else if (recordR_Q_string.substring(27, 30).startsWith("INP"))
				app = TitoloSezione2a;
			else if (recordR_Q_string.substring(27, 30).startsWith("RPF"))
				app = TitoloModelloRPFScarto;
			else
				app = TitoloSezione0a;

		}

		// The code compared is three characters long, so startsWith acts as equality except for
		// "EL", which matches any code beginning with EL. AS1, CCN, CTR and IVD get a specific
		// long heading below, while the other codes in this list keep "MODELLO DI DICHIARAZIONE".
		if (recordR_Q_string.substring(27, 30).startsWith("AS1")
				|| recordR_Q_string.substring(27, 30).startsWith("EL")
				|| recordR_Q_string.substring(27, 30).startsWith("DEF")
				|| recordR_Q_string.substring(27, 30).startsWith("DEP")
				|| recordR_Q_string.substring(27, 30).startsWith("CAP")
				|| recordR_Q_string.substring(27, 30).startsWith("CCN")
				|| recordR_Q_string.substring(27, 30).startsWith("CTR")
				|| recordR_Q_string.substring(27, 30).startsWith("INP")
				|| recordR_Q_string.substring(27, 30).startsWith("IVD")
				|| recordR_Q_string.substring(27, 30).startsWith("CUR"))
		{
			if (recordR_Q_string.substring(27, 30).equals("CCN"))
				TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE";
			if (recordR_Q_string.substring(27, 30).equals("CTR"))
				TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZADELLE SOCIETA' DI CAPITALI";
			if (recordR_Q_string.substring(27, 30).equals("IVD"))
				TitoloModello = "COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";
			if (recordR_Q_string.substring(27, 30).equals("AS1"))
				TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI DELL'ART.1, COMMA 1223, LEGGE N.296 DEL 27/12/2006";
			// Each branch adds exactly one heading, so titolo index 0 is the model heading, and it
			// pairs with tipoDiDocumento at testo index 0.
			sezione.titolo.add(TitoloModello);
		} else {
			if (recordR_Q_string.substring(27, 30).equals("CUR"))
				TitoloModello = "";
			// gestione 73C
			if (recordR_Q_string.substring(27, 30).equals("73C"))
				TitoloModello = TitoloModello73C;
			sezione.titolo.add(TitoloModello);
		}

		sezione.testo.add(tipoDiDocumento);
		sezione.titolo.add(app);
		// The protocol is added only alongside a non-empty section title, which keeps titolo index
		// 1 and testo index 1 in step.
		if (!app.equalsIgnoreCase("")) {
			sezione.testo.add(recordR_Q.getProtocollo());
		}

		// Only a Z record gets the transmission and production dates; any other outcome ends after
		// the protocol pair.
		if (recordR_Q_string.substring(17, 18).equals("Z")) {

			sezione.titolo.add("DATA DI TRASMISSIONE   ");
			sezione.testo.add(data + "   ore " + ore);
			sezione.titolo.add("DATA DI PRODUZIONE DELLA RICEVUTA   ");
			sezione.testo.add(datap + versione);
		}
		return (sezione);
	}

	/**
	 * Two layouts are read. For DIN, the counts sit at 151-162 and the rejection reason at
	 * 163-242. For every other type, the counts sit at 341-352, the joint count at 359-364 and the
	 * reason at 365-444, so the record must reach position 444. The type is trimmed before
	 * comparing, so a space-padded "DIN" still matches.
	 */
	public static SezioneParte1 getModelloRicevutaFile(String recordP_string, String tipoDiDocumento) {

		if (!recordP_string.substring(27, 30).trim().equals("DIN")) {
			SezioneParte1 sezione = new SezioneParte1();
			String TitoloModello = "MODELLO DI DICHIARAZIONE";
			String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     ";
			String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
			String TitoloSezDicha = "              ACCOLTE     ";
			String TitoloSezDichb = "              SCARTATE    ";
			String TitoloSezDichc = "              CONGIUNTE   ";
			String TotParziale = recordP_string.substring(341, 347).trim();
			Integer Tot1 = null;
			// Tot3 stays at -1 when the accepted count is blank, and that value later suppresses
			// the total line.
			int Tot3 = -1;
			if (!TotParziale.equals(""))
				Tot1 = Integer.valueOf(TotParziale);
			String Scartati = recordP_string.substring(347, 353).trim();
			// A blank rejected count is treated as 0. For example, "000120" accepted and "000003"
			// rejected give Tot1 120, TotScarti 3 and Tot3 123.
			Integer TotScarti = Integer.valueOf(Scartati.equals("") ? "0" : Scartati);
			if (Tot1 != null)
				Tot3 = Tot1.intValue() + TotScarti.intValue();

			// Communication types use document-type wording and count "COMUNICAZIONI" instead of
			// declarations.
			if (recordP_string.substring(27, 30).startsWith("73C")
					|| recordP_string.substring(27, 30).startsWith("CCN")
					|| recordP_string.substring(27, 30).startsWith("CTR")
					|| recordP_string.substring(27, 30).startsWith("IVD")) {
				TitoloModello = "TIPO DI DOCUMENTO  ";
				TitoloSezDich = "COMUNICAZIONI TOTALI      ";
			}
			String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
			String giorno = recordP_string.substring(44, 46);
			String mese = recordP_string.substring(42, 44);
			String anno = recordP_string.substring(38, 42);
			String data = giorno + "/" + mese + "/"
					+ anno;
			String ora = recordP_string.substring(46, 48);
			String minuti = recordP_string.substring(48, 50);
			String ore = ora + ":" + minuti;
			String Frase = "Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo:";
			String scarto = recordP_string.substring(365, 445).trim();
			String TitoloProd = "DATA DI PRODUZIONE DELLA RICEVUTA   ";

			String ggp = recordP_string.substring(58, 60);
			String mmp = recordP_string.substring(56, 58);
			String aap = recordP_string.substring(52, 56);
			String datap = ggp + "/" + mmp + "/" + aap;

			sezione.titolo.add(TitoloModello);
			sezione.testo.add(tipoDiDocumento);
			sezione.titolo.add(TitoloModelloRPFScarto);
			sezione.testo.add(
					recordP_string.substring(0, 17));
			sezione.titolo.add(TitoloModelloDataTrasm);
			sezione.testo.add(data + "   ore " + ore);
			// For Z, the phrase and the reason go into testo with no matching titolo entries, so
			// from this point testo runs two entries ahead of titolo.
			if (recordP_string.substring(17, 18).equals("Z")) {

				sezione.testo.add(Frase);
				sezione.testo.add(scarto);

				sezione.titolo.add(TitoloProd);
				sezione.testo.add(datap);
				return (sezione);

			} else {
				if (Tot3 != -1) {
					sezione.titolo.add(TitoloSezDich);
					// Each count is padded by allineaImportoDichiarazioni and then cut to its
					// first six characters, so the printed column is always six wide.
					sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Tot3), 6).substring(0, 6));
				}
				sezione.titolo.add(TitoloSezDicha);
				sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(TotParziale), 6).substring(0, 6));

				sezione.titolo.add(TitoloSezDichb);
				sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Scartati), 6).substring(0, 6));
				// solo se è un 730 allora visualizzo i congiunti
				if (recordP_string.substring(27, 30).toUpperCase().equals("730")) {
					sezione.titolo.add(TitoloSezDichc);
					sezione.testo.add(Utilita.allineaImportoDichiarazioni(
							String.valueOf(recordP_string.substring(359, 365)),
							6).substring(0, 6));
				}
				sezione.testo.add(
						"Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
				sezione.testo.add("documenti.");

				sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);
				return (sezione);
			} // fine positiva
		} // diversa da DIN
		else {
			SezioneParte1 sezione = new SezioneParte1();
			String TitoloModello = "MODELLO DI DICHIARAZIONE";
			String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     ";
			String numAccolti = recordP_string.substring(151, 157).trim();
			String numScartati = recordP_string.substring(157, 163).trim();
			// converti stringhe in int, sommatoria e riconverti somma totale in stringa

			Integer numRegistratiInteger = new Integer(numAccolti);
			Integer numScartatiInteger = new Integer(numScartati);

			// The two values are unboxed, summed and boxed again; for example, accepted "12" and
			// rejected "3" give a total of 15.
			Integer numTotInteger = numRegistratiInteger + numScartatiInteger;

			String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
			String TitoloSezDicha = "              ACCOLTE     ";
			String TitoloSezDichb = "              SCARTATE    ";

			String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
			String giorno = recordP_string.substring(44, 46);
			String mese = recordP_string.substring(42, 44);
			String anno = recordP_string.substring(38, 42);
			String data = giorno + "/" + mese + "/"
					+ anno;

			String ora = recordP_string.substring(46, 48);
			String minuti = recordP_string.substring(48, 50);
			String ore = ora + ":" + minuti;
			String Frase = "Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo:";
			String scarto = recordP_string.substring(163, 243).trim();
			String TitoloProd = "DATA DI PRODUZIONE DELLA RICEVUTA   ";

			String ggp = recordP_string.substring(58, 60);
			String mmp = recordP_string.substring(56, 58);
			String aap = recordP_string.substring(52, 56);
			String datap = ggp + "/" + mmp + "/" + aap;

			// A rejected DIN file swaps the heading to the shorter "MODELLO" label, which is then
			// added first below.
			if (recordP_string.substring(17, 18).equals("Z"))
				TitoloModello = "MODELLO   ";

			sezione.titolo.add(TitoloModello);
			sezione.testo.add(tipoDiDocumento);
			sezione.titolo.add(TitoloModelloRPFScarto);
			sezione.testo.add(
					recordP_string.substring(0, 17));
			sezione.titolo.add(TitoloModelloDataTrasm);
			sezione.testo.add(data + "   ore " + ore);
			// As in the other layout, the phrase and the reason are added only to testo, followed
			// by the production date under its own title.
			if (recordP_string.substring(17, 18).equals("Z")) {

				sezione.testo.add(Frase);
				sezione.testo.add(scarto);
				sezione.titolo.add(TitoloProd);
				sezione.testo.add(datap);
				return (sezione);
			} else {

				// Unlike the non-DIN branch, the total line is always present here, because both
				// counts must have parsed for execution to reach this point.
				sezione.titolo.add(TitoloSezDich);

				sezione.testo.add(Utilita
						.allineaImportoDichiarazioni(String.valueOf(numTotInteger.toString()), 6)
						.substring(0, 6));

				sezione.titolo.add(TitoloSezDicha);
				sezione.testo.add(Utilita
						.allineaImportoDichiarazioni(String.valueOf(numRegistratiInteger.toString()), 6)
						.substring(0, 6));

				sezione.titolo.add(TitoloSezDichb);
				sezione.testo.add(Utilita
						.allineaImportoDichiarazioni(String.valueOf(numScartatiInteger.toString()), 6)
						.substring(0, 6));

				sezione.testo.add(
						"Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
				sezione.testo.add("documenti.");

				sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);

				return (sezione);
			}
		}
	}// metodo

	/**
	 * Builds a DIN section whose single title is tipoDocumento, followed by two untitled rows: the
	 * acquisition sentence and the outcome wording. The transmission date, time and protocol come
	 * from the P record, which must be at least 50 characters long; the progressive and the
	 * outcome come from the R/Q record.
	 */
	public static SezioneParte1 getModelloDIN(String recordP, String recordRQ, String tipoDocumento) {

		SezioneParte1 sezioneModelloDIN = new SezioneParte1();
		// inserisci titolo Modello
		String data = recordP.substring(44, 46) + "/" + recordP.substring(42, 44) + "/"
				+ recordP.substring(38, 42);
		String ore = recordP.substring(46, 48) + ":" + recordP.substring(48, 50);
		String numProtocollo = recordP.substring(0, 17).trim();
		// The progressive sits at positions 29-34 of the R/Q record and is trimmed, so an
		// all-space field becomes empty.
		String progrProt730 = recordRQ.substring(29, 35).trim();

		sezioneModelloDIN.titolo.add(tipoDocumento);
		// compone stringa testo
		String testoTot = "";
		String testo1 = "In data " + data + " alle ore " + ore + " il sistema informativo dell'Agenzia "
				+ "delle Entrate ha acquisito con protocollo " + numProtocollo;
		String testo2 = " la richiesta di diniego mod.730-4 2017.";

		// se presente, aggiunge il progressivo del protocollo

		testoTot += testo1;
		// With protocol P and progressive 000001, the sentence reads "...con protocollo P-000001
		// la richiesta..."; with an empty progressive, the dash and the suffix are omitted.
		if (progrProt730 != null && !progrProt730.trim().equals("")) {
			testoTot += "-" + progrProt730;
		}
		testoTot += testo2;
		// The narrative is added as a row with an empty title. The next row depends on position 17
		// of the R/Q record: Q selects the not-accepted constant and any other character the
		// accepted one, each upper-cased and trimmed.
		sezioneModelloDIN.addRiga("", testoTot);
		// inserisci prefisso in base tipo richiesta
		if (recordRQ.substring(17, 18).equals("Q"))
			sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_NON_ACCOLTA.toUpperCase().trim());
		else
			sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_ACCOLTA.toUpperCase().trim());

		return sezioneModelloDIN;

	}// metodo DIN

}// fine classe
