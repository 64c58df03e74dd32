package it.talvalix.telematico.entrate.ricevute.decodifica20;

/**
 * Year constants; change ANNO and LASTANNO together.
 */
public class ConstantRiferimento20 {
	public final static String ANNO = "2020";
	public final static String LASTANNO = "20";
	//nel caso ANNO = "2020" allora lastanno = "20"
}
