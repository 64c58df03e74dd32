/*
 * Builds a two-part IRAP receipt by delegation: it sets the shared BaseTelem static, stores both
 * records in the inherited fields, then takes part 1 from Irap.getParte1 and part 2 from
 * Irap.getParte2.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import finanze.IDTE.generale2023.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaIrap extends RicevutaTipo {
    public RicevutaIrap() {
        super();
    }

    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q)
            throws Exception {

        BaseTelem.currentSystem = 4;

        recP = recordP;
        recR_Q = recordR_Q;

        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        // The Quadri key is the R/Q supply code plus D, so IRA23 becomes IRA23D, paired with the
        // call type and year 23.
        Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "23");

        Irap irap = new Irap(recP, recR_Q, tipoChiamata, ufficio);

        ricevutaParte1 = irap.getParte1(quadri);

        Ricevuta ricevuta = new Ricevuta();

        ricevuta.ricevutaParte1 = ricevutaParte1;
        ricevuta.ricevutaParte2 = irap.getParte2();

        return ricevuta;
    }
}
