package it.talvalix.telematico.entrate.ricevute.decodifica19;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

/**
 *  Classe astratta per l'estrazione dei dati necessari alla compilazione della ricevuta per le
 *  forniture telematiche
 * 
 *
 */

public abstract class RicevutaTipo {
	protected RecordP recP ;
	protected RecordRQ recR_Q; 
	/**
	 * Both values must be set through the setters before get is called. Subclasses pass them on to
	 * Quadri and the model classes, and they stay null otherwise.
	 */
	protected String tipoChiamata;
	protected String ufficio ;
	
    public void setTipoChiamata (String tipo) {
      this.tipoChiamata = tipo;
    }
		
	public void setUfficio (String ufficio) {
		  this.ufficio = ufficio ;
	}
	   
	public abstract Ricevuta get(RecordP recP,RecordRQ recR_Q) throws Exception;

}
