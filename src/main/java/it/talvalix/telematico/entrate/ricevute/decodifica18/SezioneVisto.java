/*
 * Wraps the lines returned by RecordRQ.getVisto into a SezioneParte1, adding the fixed title once
 * alongside the first line and every line as body text; an empty list yields a section with no
 * title.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

/**** SEZIONE DEL VISTO DI CONFORMITA ****/
public class SezioneVisto
{
	public static SezioneParte1 getVisto(RecordRQ recordR_Q)
	{
		SezioneParte1 sezione = new SezioneParte1();
		String TitoloSezione5 = "VISTO DI CONFORMITA'";
		Vector<String> v = new Vector<String>();
		v = recordR_Q.getVisto();
		for (int i=0; i< v.size(); i++) {
		    if (i==0) { sezione.titolo.add(TitoloSezione5);
		                sezione.testo.add(v.elementAt(i));
		              }
		    else      { sezione.testo.add(v.elementAt(i));
		              }
		            
		}
		return sezione;
	 }
}
