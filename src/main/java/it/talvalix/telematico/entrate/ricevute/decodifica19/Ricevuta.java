/*
 * Plain holder that pairs the first and second decoded receipt parts, with the year kept as a
 * constant.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class Ricevuta 
{
	protected static final String anno="2019";
	public RicevutaParte1 ricevutaParte1;
	public RicevutaParte2 ricevutaParte2;
}
