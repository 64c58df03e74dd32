/*
 * Plain holder for the two receipt parts; ricevutaParte2 stays null when a builder produces only
 * the first part.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class Ricevuta {

	public RicevutaParte1 ricevutaParte1;
	public RicevutaParte2 ricevutaParte2; 
	 
}
