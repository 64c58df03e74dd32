/*
 * Builds a CNM receipt. It stores both records in the inherited fields and builds a Quadri
 * descriptor keyed on the supply code with "D" appended. One CNM object decodes part 1 from that
 * descriptor and part 2 after it.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaCNM extends RicevutaTipo {
    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
        // This is set before any decoding, so the CNM object runs under this BaseTelem setting.
        BaseTelem.currentSystem = 4;
        this.recP = recordP;
        this.recR_Q = recordR_Q;
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        Quadri quadri = new Quadri(recR_Q.getCodiceFornitura()+ "D", tipoChiamata, "17");

        CNM cnm = new CNM(recP, recR_Q, tipoChiamata);
            
        ricevutaParte1 = cnm.getParte1(quadri);
        
        // output
        Ricevuta ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;
        ricevuta.ricevutaParte2 = cnm.getParte2();
        return ricevuta;
    }
}
