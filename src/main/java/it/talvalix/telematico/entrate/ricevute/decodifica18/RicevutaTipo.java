/*
 * Abstract base for receipt builders; the shown get implementations pass tipoChiamata and ufficio
 * to the model they create, so set both before calling get.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public abstract class RicevutaTipo {
	protected String tipoChiamata, ufficio;
	protected RecordP recP;
	protected RecordRQ recR_Q;
	
	public void setTipoChiamata(String tipo){
		tipoChiamata = tipo;
	}
	
	public void setUfficio(String ufficio){
		this.ufficio = ufficio;
	}

	public abstract Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception;
	
}
