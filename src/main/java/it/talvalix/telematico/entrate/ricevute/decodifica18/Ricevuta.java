package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

/**
 * Holds the two receipt parts. ricevutaParte2 stays null when a type builds no second part (DIN,
 * and CUR unless rejected).
 */
public class Ricevuta {
	/**
	 * Year constants shared by subclasses in this package.
	 */
	protected final static String anno17 = "2017";
	protected final static String anno18 = "2018";

	// le sezioni vanno individuate anche con le chiavi nei rispettivi
	// hashmap
	public RicevutaParte1 ricevutaParte1;
	public RicevutaParte2 ricevutaParte2;

}
