/*
 * Checked exception that carries only a message, for errors about a supply.
 */
package it.talvalix.telematico.entrate.ricevute.util;

public class ExceptionFornitura extends Exception{

	private static final long serialVersionUID = 5288285459521908663L;

	public ExceptionFornitura(String message){
		super(message);
	}
	

}
