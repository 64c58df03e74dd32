/*
 * Reference year constants, as a four-digit and a two-digit string.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

public class ConstantRiferimento {
  public static final String ANNO = "2023";
  public static final String LASTANNO = "23";
}
