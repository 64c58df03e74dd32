package it.talvalix.telematico.entrate.ricevute.decodifica20;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneCertificazioneTributaria {

	public static SezioneParte1 getCertificazioneTributaria(final RecordRQ recordR_Q) {
		SezioneParte1 sezione = new SezioneParte1();
		final String TitoloSezione = "CERTIFICAZIONE TRIBUTARIA";
		Vector<String> v = new Vector<String>();
		String recordR_Q_string = recordR_Q.getRecordR_Q_string();

		// A "1" at offset 261 suppresses the section, which is returned empty and without a title.
		if (!recordR_Q_string.substring(261, 262).equals("1")) {
			v = getCertifTribut(recordR_Q_string);	//v contiene le stringe da mostrare
			sezione.titolo.add(TitoloSezione);
			if (v != null) {
				for(int i=0; i<v.size(); i++)
					sezione.testo.add(v.elementAt(i));
				return sezione;
			}
		}

		return sezione;
	}

	/**
	 * Restituisce le righe della sezione Certificazione Tributaria: il codice fiscale
	 * del professionista e il codice fiscale o partita IVA del soggetto che ha
	 * predisposto la dichiarazione e tenuto le scritture contabili.
	 */
	private static Vector<String> getCertifTribut(final String recordR_Q) {
		// Reads two 16-character fiscal-code fields, so the record must reach offset 353; a blank
		// or "0" field is shown as "---".
		Vector<String> v = new Vector<String>();
		String CFArt36 = "---";
		String CFArt36_2 = "---";
		if(!recordR_Q.substring(337,353).trim().equals("") && !recordR_Q.substring(337,353).trim().equals("0"))
			CFArt36_2 = recordR_Q.substring(337,353).trim(); //Codice fiscale
		if(!recordR_Q.substring(321,337).trim().equals("") && !recordR_Q.substring(321,337).trim().equals("0"))
			CFArt36 = recordR_Q.substring(321,337).trim(); //Codice fiscale
		v.addElement("Codice fiscale del professionista : " + CFArt36);
		// The label is split over three lines, with the value appended to the last one.
		v.addElement("Codice fiscale o partita IVA del soggetto diverso dal ");
		v.addElement("certificatore  che ha predisposto la dichiarazione  e ");
		v.addElement("tenuto le scritture contabili : " + CFArt36_2);
		return v;
	}
}
