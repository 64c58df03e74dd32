package it.talvalix.telematico.entrate.ricevute.decodifica21;

import finanze.IDTE.generale2021.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 * Classe RicevutaRSP.java
 * 
 * Classe di definizione del tipo di ricevuta da generare (RSP)
 * 
 * 
 */
public class RicevutaRSP extends RicevutaTipo {
     
 /**
  * Metodo get della classe
  * @param recP
  * @param recR_Q
  * @return
  * @throws Exception
  */
 @Override
 public Ricevuta get(RecordP recP,RecordRQ recR_Q) throws Exception {
  // currentSystem is a static field of BaseTelem, so this assignment is global rather than per
  // receipt, and it stays set after get returns.
  BaseTelem.currentSystem = 4;
  this.recP = recP;
  this.recR_Q = recR_Q;
  RicevutaParte1 ricevuta1 = new RicevutaParte1();
  // The supply code read from the record gets a "D" suffix and is paired with the year string
  // "21".
  Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "21");
  RSP nuovoModello = new RSP(recP,recR_Q,tipoChiamata,ufficio);
  ricevuta1 = nuovoModello.getParte1(quadri);
  Ricevuta ricevuta = new Ricevuta();
  ricevuta.ricevutaParte1 = ricevuta1;
  // Both parts are filled from the same RSP instance, so getParte2 runs after getParte1.
  ricevuta.ricevutaParte2 = nuovoModello.getParte2();
  return ricevuta;
 }
 
}
