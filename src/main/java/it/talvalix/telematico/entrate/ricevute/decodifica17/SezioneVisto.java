/*
 * Builds a SezioneParte1 for the visto di conformità from the lines returned by RecordRQ.getVisto.
 * The title is added once, and only when there is at least one line; every line goes into testo in
 * its original order.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneVisto {

    public static SezioneParte1 getVisto(RecordRQ recordR_Q) {
        SezioneParte1  sezione = new SezioneParte1();
        String TitoloSezione5 = "VISTO DI CONFORMITA'";
        Vector<String> v = new Vector<String>();
        v = recordR_Q.getVisto();

        for (int i=0; i<v.size(); i++){
            if (i == 0) {
                // Titolo sezione
                sezione.titolo.add(TitoloSezione5);
                // corpo sezione
                sezione.testo.add(v.elementAt(i));
            }  else {
                sezione.testo.add(v.elementAt(i));
            } // end-if
        } // end-for

        return sezione;
    }


}
