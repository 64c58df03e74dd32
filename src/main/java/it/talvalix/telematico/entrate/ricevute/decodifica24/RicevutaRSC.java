package it.talvalix.telematico.entrate.ricevute.decodifica24;

import finanze.IDTE.generale2024.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 * RicevutaRSC. 
 * <P>
 * Questa classe contiene il metodo per la decodifica della ricevuta. 
 * <P> 
 */
public class RicevutaRSC extends RicevutaTipo
{
  public RicevutaRSC() 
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
  	Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "24");
  	RSC rsc = new RSC(recP, recR_Q, tipoChiamata, ufficio);
  	
  	// Parte 1
  	ricevutaParte1 = rsc.getParte1(quadri);
  	
  	Ricevuta ricevuta = new Ricevuta();
  	ricevuta.ricevutaParte1 = ricevutaParte1;
  	
		try
		{
	  	// Parte 2
	  	ricevuta.ricevutaParte2 = rsc.getParte2();
  	}
  	catch (Exception f)
  	{
  		Ricevuta ricevuta2 = new Ricevuta();
  		ricevuta2.ricevutaParte1 = ricevutaParte1;
  		return ricevuta2;
  	}
    
  	return ricevuta;
  }
}
