package it.talvalix.telematico.entrate.ricevute.decodifica19;

/**
 * Costanti di riferimento per la decodifica dei modelli 2019
 */
public class ConstantRiferimento19
{
	// anno di riferimento della struttura del modello
	public static final String ANNO	= "2019";
	/**
	 * Two-digit form of ANNO; keep both in step.
	 */
	public static final String LASTANNO	= "19";
}
