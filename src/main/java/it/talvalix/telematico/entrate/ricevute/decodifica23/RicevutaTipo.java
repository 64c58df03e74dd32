/*
 * Common base for receipt decoders. It holds the call type, the office and the two input records
 * that each subclass fills in get. setTipoChiamata and setUfficio must run before get, because
 * subclasses pass those fields on unchecked.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public abstract class RicevutaTipo {

	protected String tipoChiamata;

	protected String ufficio;

	protected RecordP recP;

	protected RecordRQ recR_Q;

	public void setTipoChiamata(String tipoChiamata)
	{
		this.tipoChiamata = tipoChiamata;
	}
	
	public void setUfficio(String ufficio)
	{
		this.ufficio = ufficio;
	}

	public abstract Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception;
  
}
