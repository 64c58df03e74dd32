/*
 * String constants naming operation kinds; several contain a space, and since they are plain
 * strings they are compared with equals.
 */
package it.talvalix.telematici.multifile.utility;

//Enumerazione del tipo di operazione
public class OperationType {

	public static final String AUTENTICA = "AUTENTICA";
	public static final String APRI_RICEVUTE = "APRI RICEVUTE";
	public static final String VISUALIZZA_RICEVUTE = "VISUALIZZA RICEVUTE";
	public static final String INVIO = "INVIO";
	public static final String FIRMA = "FIRMA";
	public static final String DOWNLOAD_RICEVUTE = "DOWNLOAD RICEVUTE";

}
