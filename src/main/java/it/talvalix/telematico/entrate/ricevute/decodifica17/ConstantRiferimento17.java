/*
 * Holds the reference year 2017 as four-digit and two-digit strings.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

public class ConstantRiferimento17 {
	 	public static final String ANNO = "2017";
	    public static final String LASTANNO = "17";
}
