/*
 * Builds a receipt for a record pair of an 8 and 5 per mille choice supply. It sets the shared
 * static BaseTelem.currentSystem and stores the records, then has Scelte fill part 1 only.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 *  Classe per l'estrazione dei dati necessari alla compilazione della ricevuta dalle fornitura di scelta 
 *  8 e 5 per mille 2019 
 * 
 *
 */
public class RicevutaSCE extends RicevutaTipo {

  public RicevutaSCE() {
	  super();
  }

  public Ricevuta get(RecordP recP, RecordRQ recR_Q) throws Exception {
	  BaseTelem.currentSystem = 4 ;
	  this.recP = recP ;
	  this.recR_Q = recR_Q;
      RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
      Quadri    quadri    = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "19");  
      Scelte    scelte    = new Scelte(recP, recR_Q, tipoChiamata, ufficio);
      // Parte 1
      ricevutaParte1 = scelte.getParte1(quadri);
      Ricevuta ricevuta = new Ricevuta();
      ricevuta.ricevutaParte1 = ricevutaParte1;
      // Unlike the RSP receipt, no part 2 is assigned here, so ricevutaParte2 keeps whatever
      // Ricevuta sets by default.
      return ricevuta;
  }
  
}
