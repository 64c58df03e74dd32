/*
 * Holds a public string-keyed map of SezioneParte2 sections.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.util.HashMap;

public class RicevutaParte2 {
	public HashMap<String, SezioneParte2> sezioni = new HashMap<>();
}
