/*
 * Holds the reference year as full and two-digit string constants.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

public class ConstantRiferimento {

    public static final String ANNO = "2022";
	
	public static final String LASTANNO = "22";
	
}
