/*
 * Holds the two decoded parts of a receipt as public fields, with protected constants for the
 * years 2017 and 2018.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class Ricevuta {
  	
	//dichiarazioni
	protected static final String anno17 = "2017";
	protected static final String anno18 = "2018";

    //sezioni ed elenchi
    public RicevutaParte1 ricevutaParte1;
    public RicevutaParte2 ricevutaParte2;     
     
}
