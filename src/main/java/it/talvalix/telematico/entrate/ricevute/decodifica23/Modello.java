/*
 * Holds the R/Q and P records, call type and office that subclasses such as Iva set and read.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

/**
 * Classe dei modelli padre.
 */
public abstract class Modello {
	protected RecordRQ recR_Q;
	protected RecordP  recP;
	protected String   tipoChiamata;
	protected String   ufficio;
}
