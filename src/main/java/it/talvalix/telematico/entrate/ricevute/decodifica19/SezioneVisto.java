/*
 * Builds the conformity-visa section of a receipt. It picks which record layout reads the visa
 * lines, then copies those lines into a SezioneParte1 under one title.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneVisto {
	
	public static SezioneParte1 getVisto(RecordRQ recordR_Q)
	{
		
		SezioneParte1 sezione = new SezioneParte1();
		
		String TitoloSezione5 = "VISTO DI CONFORMITA'";
		Vector<String> v = new Vector<String>();
		
		// The pdf19 record is built from the same raw string on every call, even when the other
		// layout is used.
		it.talvalix.telematico.entrate.ricevute.pdf19.RecordRQ recRQ19 = new it.talvalix.telematico.entrate.ricevute.pdf19.RecordRQ(recordR_Q.getRecordR_Q_string());
		
		// per le forniture redditi il visto viene letto con il tracciato pdf19
		if(recordR_Q.getSiglaFornitura().equalsIgnoreCase("RPF") ||
				recordR_Q.getSiglaFornitura().equalsIgnoreCase("RNC") ||
				recordR_Q.getSiglaFornitura().equalsIgnoreCase("RSC") ||
				recordR_Q.getSiglaFornitura().equalsIgnoreCase("RSP"))		
			v = recRQ19.getVisto();
		else
			v = recordR_Q.getVisto();
		
		
		
		for (int a=0; a<v.size();a++)
		{
			// The title is added once, with the first line. An empty visa vector yields a section
			// with no title and no text.
			if (a==0)
			{
				sezione.titolo.add(TitoloSezione5);
				sezione.testo.add(v.elementAt(a));
			}else{
				sezione.testo.add(v.elementAt(a));
			}
				
		}
		
		return sezione;
	}
	

}
