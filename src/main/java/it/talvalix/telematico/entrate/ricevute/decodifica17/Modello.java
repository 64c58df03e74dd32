package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public abstract class Modello
{
    protected RecordRQ recR_Q;
    protected RecordP recP;
    protected String tipoChiamata;
    protected String ufficio;

    public Modello()
    {
    }
}
