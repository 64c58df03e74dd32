/*
 * Builds a DIN receipt from part 1 alone. It stores both records in the inherited fields and has a
 * DIN object decode part 1, with no Quadri descriptor and no part 2.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaDIN extends RicevutaTipo {
    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
        // This static setting is shared with all BaseTelem code and is applied before DIN is
        // built.
        BaseTelem.currentSystem = 4;
        this.recP = recordP;
        this.recR_Q = recordR_Q;
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        DIN din = new DIN(recP, recR_Q, tipoChiamata);
            
        ricevutaParte1 = din.getParte1();
        
        // output
        Ricevuta ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;
        return ricevuta;
    }
}
