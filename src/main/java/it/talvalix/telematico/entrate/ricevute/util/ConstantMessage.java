/*
 * Fixed Italian error messages about a missing supply, a wrong call type, bad input parameters, a
 * wrong year or an invalid file type.
 */
package it.talvalix.telematico.entrate.ricevute.util;

public class ConstantMessage {
	public static final String FORNITURA_INESISTENTE = "Fornitura inesistente";
	public static final String TIPO_CHIAMATA_NON_CORRETTO = "Il tipo chiamata non risulta corretto.";
	public static final String ERRORE_INPUT = "Parametri di input non corretti.";
	public static final String ERRORE_ANNO = "Il valore dell'anno non e' corretto.";
	public static final String FILE_NON_VALIDO = "Il tipo di file elaborato non e' valido";
	 
}
