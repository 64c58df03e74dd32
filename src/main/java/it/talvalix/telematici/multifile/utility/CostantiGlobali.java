/*
 * Holds static settings shared across the program and detects the host operating system, storing a
 * short code in SistemaOp that getSistemaOp both updates and returns.
 */
package it.talvalix.telematici.multifile.utility;

public class CostantiGlobali {
	
	/*Per individuare il browser
	 * su cui viene lanciato il progetto
	 */
	public static int tipoBrowser = 0;
	
	public static double riduzione = 0;
	
	public static String SistemaOp = "AIX";
	
	public static int RISULTATO_CONTROLLO_OK = 0;
	public static int RISULTATO_CONTROLLO_NOK = 1;

	
	public static String getSistemaOp(){
		
		// Only the first three letters of os.name are compared, ignoring case. A name that matches
		// none, such as "Linux", leaves SistemaOp at its previous value, which starts as "AIX".
		if (System.getProperty("os.name").regionMatches(true, 0, "mac", 0, 3))
		    SistemaOp = "MAC"; // MacOSX

		else if (System.getProperty("os.name").regionMatches(true, 0, "win", 0, 3))
		    SistemaOp = "WIN"; //Windows

		else if (System.getProperty("os.name").regionMatches(true, 0, "aix", 0, 3))
		    SistemaOp = "AIX"; //Sistema Unix
		
		// Each call prints the raw os.name and os.version, not the short code.
		System.out.println("Sistema Operativo: " + System.getProperty("os.name"));
		System.out.println("Versione: " + System.getProperty("os.version"));
		return SistemaOp;
		
	}
		
}
