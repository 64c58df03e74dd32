/*
 * Holds the two parts of a built receipt; the TRA builders here fill only ricevutaParte1 with
 * keyed sections.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class Ricevuta {
	protected static final String anno17 = "2017";
	protected static final String anno18 = "2018";
	public RicevutaParte1 ricevutaParte1;
	public RicevutaParte2 ricevutaParte2;
}
