package it.talvalix.telematico.entrate.ricevute.trascodificatetesto;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

/**
 * Base class for receipt builders. Callers set tipoChiamata before calling get.
 */
public abstract class RicevutaTipo {
	
	protected RecordP recP;
	protected RecordRQ recR_Q;
	
	/** Tipo di chiamata all'elaborazione **/
	protected String tipoChiamata;

	
	/**
	 * Inizializzo la variabile per il tipo di chiamata
	 */
	public void setTipoChiamata(String tipo){
		tipoChiamata = tipo;
	}
	
	/**
	 * Builds a receipt from the P record and the R/Q record.
	 */
	abstract public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception;

}
