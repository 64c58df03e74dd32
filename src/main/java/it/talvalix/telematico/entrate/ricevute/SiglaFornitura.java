/*
 * String codes for types of supply, held as constants; codes that begin with a digit get an M in
 * front of their constant names because a Java identifier cannot start with a digit.
 */
package it.talvalix.telematico.entrate.ricevute;

public class SiglaFornitura {
	
	public static final String IRA = "IRA";
	public static final String M770 = "770";
	public static final String IVA = "IVA";
	public static final String RNC = "RNC";
	public static final String RPF = "RPF";
	public static final String CNM = "CNM";
	public static final String M73C = "73C";
	public static final String M730 = "730";
	public static final String CUR = "CUR";
	public static final String RSC = "RSC";
	public static final String RSP = "RSP";
	public static final String SCE = "SCE";
	public static final String SCS = "SCS";
	public static final String DIN = "DIN";

}
