/*
 * Holds the reference year as four-digit and two-digit strings.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

public class ConstantRiferimento {
	public static final String ANNO = "2024";
	public static final String LASTANNO = "24";

}
