/*
 * Abstract holder of the call type, office and the P and R/Q records, with no behaviour of its
 * own.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public abstract class Modello {
	protected String tipoChiamata;
	protected String ufficio;

	protected RecordP recP;
	protected RecordRQ recR_Q;
}
