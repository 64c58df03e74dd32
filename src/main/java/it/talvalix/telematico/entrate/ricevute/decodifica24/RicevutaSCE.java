package it.talvalix.telematico.entrate.ricevute.decodifica24;

import finanze.IDTE.generale2024.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 * RicevutaSCE. 
 * <P>
 * Questa classe contiene il metodo per la decodifica della ricevuta: Scelte per la destinazione del 2, 5 e 8 per mille 
 * <P> 
 */
public class RicevutaSCE extends RicevutaTipo
{

  public RicevutaSCE() 
  {
  }

  public Ricevuta get(RecordP recP, RecordRQ recR_Q) throws Exception
  {
  	BaseTelem.currentSystem = 4;
  
  	this.recP = recP;
  	this.recR_Q = recR_Q;
  	
  	RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
  	
  	// Al codice fornitura si aggiunge un carattere che identifica
  	// il tipo di quadri contenuti nel file
  	Quadri quadri = new Quadri (recR_Q.getCodiceFornitura() + "D", tipoChiamata, "24");
  	Scelte scelte = new Scelte(recP, recR_Q, tipoChiamata, ufficio);
  	
  	// Parte 1
  	ricevutaParte1 = scelte.getParte1(quadri);
  	
  	Ricevuta ricevuta = new Ricevuta();
  	ricevuta.ricevutaParte1 = ricevutaParte1;
  	
  	return ricevuta;
  
  }
}
