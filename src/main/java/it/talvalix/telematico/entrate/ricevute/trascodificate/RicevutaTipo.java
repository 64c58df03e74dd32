/*
 * Abstract base for TRA receipt builders, holding the P record, the current R/Q record and a call
 * type that subclasses read while building a Ricevuta.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public abstract class RicevutaTipo {
	
	protected RecordP recP;
	protected RecordRQ recR_Q;
	protected String tipoChiamata;
	
	public void setTipoChiamata(String tipo){
		this.tipoChiamata=tipo;
	}
	
	public abstract Ricevuta get(RecordP recP, RecordRQ recR_Q) throws Exception;

}
