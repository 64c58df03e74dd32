/*
 * Holds the reference year in four-digit and two-digit forms; ANNO titles the receipt.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

public class ConstantRiferimento {

	public static final String ANNO = "2021";
	public static final String LASTANNO = "21";
	
	
}
