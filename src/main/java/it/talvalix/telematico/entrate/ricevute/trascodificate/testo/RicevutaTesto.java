/*
 * Turns a receipt's raw text with <br> tags into section rows keyed RICEVUTA TESTO. F24/I24 text
 * is wrapped into chunks of about 79 characters by trovaTaglio, with the verification code kept on
 * its own lines. Other text is only split at each <br>, with a break forced before every "In data
 * " after the first.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate.testo;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class RicevutaTesto extends RicevutaTipo {

	public Ricevuta getTestoElaborato(String testo) throws Exception {
		BaseTelem.currentSystem=4;
		RicevutaParte1 ricevutaParte1=new RicevutaParte1();
		SezioneParte1 sez = new SezioneParte1();
		testo = testo.replaceAll("<BR>","<br>");
		Vector<String> stringaCorr = new Vector<String>();
		String codiceRiscontroStringa = "Codice di riscontro della presente ricevuta:";
		// The last occurrence of the marker splits the text: everything before it is rewrapped by
		// length, and everything after it keeps its own <br> breaks.
		int indexOfCodice = testo.lastIndexOf(codiceRiscontroStringa);
		if (indexOfCodice != -1) {

			String testoSenzaCodice = testo.substring(0, indexOfCodice);
			// Body breaks become four spaces, so wrapping goes purely by length; that run of
			// spaces is later collapsed to one.
			String testoSenzaBR = testoSenzaCodice.replaceAll("<br>", "    ");

			int taglio = 0;
			for (int i = 0; i < testoSenzaBR.length(); i += taglio) {
				taglio = trovaTaglio(testoSenzaBR, i);
				if (i + taglio < testoSenzaBR.length()) {
					stringaCorr.add(testoSenzaBR.substring(i, i + taglio));
				} else {
					stringaCorr.add(testoSenzaBR.substring(i, testoSenzaBR.length()));
				}
			}

			String testoFinale = testo.substring(indexOfCodice);
			// The marker is re-added as its own line just below, so only the lines that follow it
			// come from splitting the tail.
			testoFinale = testoFinale.replaceAll(codiceRiscontroStringa, " "); 
			String[] stringaFinale = testoFinale.split("<br>");
			if (stringaFinale != null && stringaFinale.length > 0) {
				stringaCorr.add(codiceRiscontroStringa);
				for (int j = 0; j < stringaFinale.length; j++) {
					if (!stringaFinale[j].trim().equals("")) {
						stringaCorr.add(stringaFinale[j].trim());
					}
				}

			}

			for (int i = 0; i < stringaCorr.size(); i++) {
				if (!stringaCorr.get(i).trim().equals("")) {

					// Blank lines are dropped, and runs of spaces collapse to a single space.
					String rigaTrimm = stringaCorr.get(i).replaceAll(" +", " ");
					sez.addRiga("", rigaTrimm);
				}

			}
		} else {
			String tmp = "";
			int taglio = 0;
			// Without the marker, each wrapped chunk gets an added <br> unless it already holds
			// one. The text is then split back on <br>, and blank pieces are dropped.
			for (int i = 0; i < testo.length(); i += taglio) {
				taglio = trovaTaglio(testo, i);
				if (i + taglio < testo.length()) {
					if (testo.substring(i, i + taglio).contains("<br>")) {
						tmp += testo.substring(i, i + taglio);
					} else {
						tmp += testo.substring(i, i + taglio) + "<br>";
					}
				} else {
					tmp += testo.substring(i, testo.length());
				}
			}

			String[] splitString = tmp.split("<br>");
			for (int j = 0; j < splitString.length; j++) {
				if (!splitString[j].trim().equals("")) {
					String rigaTrimm = splitString[j].trim();
					sez.addRiga("", rigaTrimm);
				}
			}
		}
		ricevutaParte1.sezioni.put("RICEVUTA TESTO", sez);
		Ricevuta ricevutaTRA= new Ricevuta();
		ricevutaTRA.ricevutaParte1=ricevutaParte1;
		return ricevutaTRA;
	}
	
	/**
	 * Returns the chunk length from i, which is 79 when 79 or fewer characters remain. If the 79th
	 * character is a space, the chunk grows over the spaces that follow, e.g. spaces at offsets
	 * 78–80 give 81. Otherwise the loop stops on its first step and returns 78.
	 */
	private int trovaTaglio(String testo, int i) {
		int posizioneTaglio = 79;
		if (i + posizioneTaglio < testo.length()) {
			char c = testo.charAt((i + posizioneTaglio) - 1);
			if (c == ' ') {
				while (posizioneTaglio + i < testo.length() && testo.charAt(posizioneTaglio + i) == ' ') {
					posizioneTaglio++;
				}
			} else {
				do {
					posizioneTaglio--;
					c = testo.charAt(i + posizioneTaglio);
				} while (c == ' ');
			}
		}
		return posizioneTaglio;
	}

	public Ricevuta getTestoNonElaborato(String testo) throws Exception {
		BaseTelem.currentSystem=4;
		RicevutaParte1 ricevutaParte1=new RicevutaParte1();
		SezioneParte1 sez = new SezioneParte1();
		testo = testo.replaceAll("<br ","<br>");
		testo = testo.replaceAll("<BR>","<br>");
		testo = testo.replaceAll("<BR>","<br>");
		// Every "In data " gets a break before it, and replaceOnce then removes the break added to
		// the first one, so only later occurrences start new lines.
		testo = StringUtils.replace(testo, "In data ","<br>In data ");
		testo = StringUtils.replaceOnce(testo, "<br>In data ","In data ");
		
		// Unlike the F24/I24 path, blank pieces are kept as empty rows, though String.split still
		// drops trailing empty pieces.
		String[] splitString = testo.split("<br>");
		for (int j = 0; j < splitString.length; j++) {
			sez.addRiga("", splitString[j].trim());
		}
		ricevutaParte1.sezioni.put("RICEVUTA TESTO", sez);
		Ricevuta ricevutaTRA= new Ricevuta();
		ricevutaTRA.ricevutaParte1=ricevutaParte1;
		return ricevutaTRA;
	}

	/**
	 * Returns null without reading the records.
	 */
	@Override
	public Ricevuta get(RecordP recP, RecordRQ recR_Q) throws Exception {
		return null;
	}

}
