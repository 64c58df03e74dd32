package it.talvalix.telematico.entrate.ricevute.decodifica21;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

/**
 * Classe RicevutaTipo.java
 *
 * Classe base della gerarchia di classi che riguarda il tipo di
 * ricevuta da produrre.
 * 
 */
public abstract class RicevutaTipo {
    
 /**
  * Callers must set tipoChiamata and ufficio first, because subclasses pass them to the model
  * builders.
  */
 public abstract Ricevuta get(RecordP recP,RecordRQ recR_Q) throws Exception;
    
 protected RecordP recP;
 protected RecordRQ recR_Q;
 protected String ufficio;
 /**
  * Both fields stay null until their setters run.
  */
 protected String tipoChiamata;

 public void setTipoChiamata(String tipo) {
  this.tipoChiamata = tipo;
 }
    
 public void setUfficio(String ufficio) {
  this.ufficio = ufficio;
 }

}
