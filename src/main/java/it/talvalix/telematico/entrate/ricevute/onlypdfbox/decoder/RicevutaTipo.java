/*
 * Base for receipt builders: callers set call type and office through setters, then call get with
 * the records.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public abstract class RicevutaTipo {
	protected String tipoChiamata;
	protected String ufficio;

	public void setTipoChiamata(String tipo) {
		this.tipoChiamata = tipo;
	}

	public void setUfficio(String ufficio) {
		this.ufficio = ufficio;
	}

	protected RecordP recP;
	protected RecordRQ recR_Q;

	/**
	 * Implementations build a Ricevuta from the P and R/Q records and may throw any checked
	 * exception.
	 */
	public abstract Ricevuta get(RecordP recordP, RecordRQ recordRQ)
			throws Exception;
}
