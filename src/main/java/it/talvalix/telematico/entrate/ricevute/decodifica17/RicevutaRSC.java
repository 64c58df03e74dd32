/*
 * Builds the receipt for one 2017 RSC declaration through RSC, returning part 1 even when part 2
 * cannot be built.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaRSC extends RicevutaTipo {

    @Override 
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

        BaseTelem.currentSystem = 4;
        recP = recordP;
        recR_Q = recordR_Q;
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        // Quadri gets the declaration's supply code with a D suffix, the inherited tipoChiamata
        // and the year 17, and feeds getParte1.
        Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "17");

        RSC rsc = new RSC(recP, recR_Q, tipoChiamata);

        ricevutaParte1 = rsc.getParte1(quadri);

        Ricevuta ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;
        // Any exception from part 2 is swallowed: the caller gets a new Ricevuta holding part 1
        // only, with no part 2 assigned.
        try {
            ricevuta.ricevutaParte2 = rsc.getParte2();
        }
        catch (Exception e) {
            ricevuta = new Ricevuta();
            ricevuta.ricevutaParte1 = ricevutaParte1;            
        }

        return ricevuta;
    }
}
