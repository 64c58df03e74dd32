/*
 * Builds the "VISTO DI CONFORMITA'" receipt section and reads the exemption field. Both methods
 * wrap the record's raw string in the pdf21 RecordRQ to parse it, though getVisto does so only for
 * some supply codes.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneVisto {

	public SezioneVisto() {
	}

	
	/**
	 * For RPF, RNC, RSC, RSP and IVA (any case) the lines come from the pdf21 parser; other codes
	 * use the record's own getVisto. The title is added only with the first line, so an empty list
	 * gives a section with no title and no text.
	 */
	public static SezioneParte1 getVisto(RecordRQ recordR_Q ) {
		SezioneParte1 sezione = new SezioneParte1();

		String TitoloSezione5   = "VISTO DI CONFORMITA'";
		
		Vector<String> visto = new Vector<String>();
		
		it.talvalix.telematico.entrate.ricevute.pdf21.RecordRQ recRQ = new it.talvalix.telematico.entrate.ricevute.pdf21.RecordRQ(recordR_Q.getRecordR_Q_string());
		
		// per questi flussi il visto si legge dal record RQ di pdf21
			if(		recordR_Q.getSiglaFornitura().equalsIgnoreCase("RPF") || 
					recordR_Q.getSiglaFornitura().equalsIgnoreCase("RNC") ||
					recordR_Q.getSiglaFornitura().equalsIgnoreCase("RSC") ||
					recordR_Q.getSiglaFornitura().equalsIgnoreCase("RSP") ||
					recordR_Q.getSiglaFornitura().equalsIgnoreCase("IVA") )  {
							visto = recRQ.getVisto();
			} else  visto = recordR_Q.getVisto();
		for(int i=0; i<visto.size(); i ++) {
			if (i == 0) {
				sezione.titolo.add(TitoloSezione5);
				sezione.testo.add(visto.elementAt(i));
			} else {
				sezione.testo.add(visto.elementAt(i));				
			}
		}
		return sezione;
	}
	
	/**
	 * Unlike getVisto, this uses the pdf21 parser whatever the supply code.
	 */
	public static String getEsonero( RecordRQ recordR_Q ) {
		
		it.talvalix.telematico.entrate.ricevute.pdf21.RecordRQ recRQ = new it.talvalix.telematico.entrate.ricevute.pdf21.RecordRQ(recordR_Q.getRecordR_Q_string());
		
		String CFEsonero = recRQ.getEsonero();
		
		return CFEsonero;
	}

	

}
