/*
 * Base for receipt builders. Call setTipoChiamata and setUfficio before get, because subclasses
 * pass these fields straight into Quadri and the section builders, while get itself stores only
 * the two records.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public abstract class RicevutaTipo
{
	protected RecordP	   recP;
	protected RecordRQ	   recR_Q;
	protected String tipoChiamata;
	protected String ufficio;
	
	public void setTipoChiamata( String tipoChiamata )
	{
		this.tipoChiamata = tipoChiamata;
	}

	public void setUfficio( String ufficio )
	{
		this.ufficio = ufficio;
	}
	public abstract Ricevuta get( RecordP recordP, RecordRQ  recordRQ ) throws Exception;	
};
