/*
 * Sostituto (stand-in) della classe talvalix.V9TJU000.utility.GestioneSpazioServizioTelematicoXML
 * della libreria esterna dei controlli sui file XML delle forniture, che nessun registro
 * distribuisce. Scritto a partire dai chiamanti del progetto.
 */
package talvalix.V9TJU000.utility;

/**
 * Spazio riservato al servizio telematico nell'intestazione del file XML: l'elemento
 * SpazioServizioTelematico contiene il codice di riscontro (hash) di 8 caratteri.
 */
public class GestioneSpazioServizioTelematicoXML {

	/** nome dell'elemento che contiene il codice di riscontro */
	public static final String ELEMENTO = "SpazioServizioTelematico";

	/** valore dello spazio durante il calcolo del codice di riscontro (8 spazi) */
	public static final String HASHCODE = "        ";
}
