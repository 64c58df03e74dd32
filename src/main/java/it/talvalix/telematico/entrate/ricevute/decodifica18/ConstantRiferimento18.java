/*
 * Year constants for the 2018 decoding; ANNO ends document titles.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

public class ConstantRiferimento18 {
  public static final String ANNO="2018";
  public static final String LASTANNO="18";
}
