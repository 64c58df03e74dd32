/*
 * Builds the conformity-visa section of a receipt and exposes the exemption code, both taken from
 * the pdf20 RecordRQ parser rebuilt from the same raw record string.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneVisto {
	public static SezioneParte1 getVisto(RecordRQ recordR_Q){

		SezioneParte1 sezione = new SezioneParte1();
		String TitoloSezione5 = "VISTO DI CONFORMITA'";
		Vector<String> v = new Vector<>();
		// The raw string is reparsed so that five supply codes can use the pdf20 visa decoding.
		it.talvalix.telematico.entrate.ricevute.pdf20.RecordRQ recRQ19 = new it.talvalix.telematico.entrate.ricevute.pdf20.RecordRQ(recordR_Q.getRecordR_Q_string());	
		
		if(recordR_Q.getSiglaFornitura().equalsIgnoreCase("RPF")
			||recordR_Q.getSiglaFornitura().equalsIgnoreCase("RNC")
			||recordR_Q.getSiglaFornitura().equalsIgnoreCase("RSC")
			||recordR_Q.getSiglaFornitura().equalsIgnoreCase("RSP")
			||recordR_Q.getSiglaFornitura().equalsIgnoreCase("IVA")){
			v = recRQ19.getVisto();
		}
		else{
			v = recordR_Q.getVisto();
		}
		
		// The title is added only together with the first line, so an empty visa vector leaves the
		// section with neither title nor text.
		for (int i = 0; i < v.size(); i++){
			if (i == 0){
				sezione.titolo.add(TitoloSezione5);
				sezione.testo.add(v.elementAt(i));
			}
			else
				sezione.testo.add(v.elementAt(i));
		}
		return sezione;
	}

	public static String getEsonero(RecordRQ recordR_Q) {
		// Delegates directly to the pdf20 parser built from the raw record.
		it.talvalix.telematico.entrate.ricevute.pdf20.RecordRQ recRQ20 = new it.talvalix.telematico.entrate.ricevute.pdf20.RecordRQ(recordR_Q.getRecordR_Q_string());	
		String CFEsonero = recRQ20.getEsonero();
		return CFEsonero;
	}
	
}
