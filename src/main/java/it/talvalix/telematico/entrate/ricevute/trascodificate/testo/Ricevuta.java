/*
 * Holds the two parts of a built receipt; the text builders here fill only ricevutaParte1, with
 * one section keyed RICEVUTA TESTO.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate.testo;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class Ricevuta {
	
	
	public RicevutaParte1 ricevutaParte1;
	public RicevutaParte2 ricevutaParte2;
	
	protected static final String anno18 = "2018";
	protected static final String anno17 = "2017";
	
	
	
}
