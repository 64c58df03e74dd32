/*
 * Shared base for the receipt builders, holding the call type, the office and the two records.
 * Callers set the call type and office through the setters, then call get. Subclasses copy all
 * four values into their models.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public abstract class  RicevutaTipo{
    
    protected String tipoChiamata;
    protected RecordRQ recR_Q;
    protected RecordP recP;
    protected String ufficio;
 
    public void setTipoChiamata(String tipo){
           this.tipoChiamata=tipo;
   }
    
    public void setUfficio(String ufficio){
           this.ufficio=ufficio;
   }    
    
    /**
     * Implementations store both records in recP and recR_Q before they build any model.
     */
    public abstract Ricevuta get(RecordP recordP, RecordRQ recordR_Q )throws Exception;

}
