package it.talvalix.telematico.entrate.ricevute;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * First part of a receipt: header lines, sections keyed by string, and closing lines.
 */
public class RicevutaParte1 {
	
	/**
	 * The group of text lines for the header of the file
	 */
	private ArrayList<String> testata = 
			new ArrayList<>();
	
	public HashMap<String, SezioneParte1> sezioni = new HashMap<>();
	
	public HashMap<String, SezioneParte2> sezioniParte2 = new HashMap<>();

	/**
	 * Stays null until set, unlike testata, which starts as an empty list.
	 */
	private ArrayList<String> rigaFinale;

	/**
	 * @return the testata
	 */
	public ArrayList<String> getTestata() {
		return testata;
	}

	/**
	 * @param testata the testata to set
	 */
	public void setTestata(ArrayList<String> testata) {
		this.testata = testata;
	}

	/**
	 * @return the rigaFinale
	 */
	public ArrayList<String> getRigaFinale() {
		return rigaFinale;
	}

	/**
	 * @param rigaFinale the rigaFinale to set
	 */
	public void setRigaFinale(ArrayList<String> rigaFinale) {
		this.rigaFinale = rigaFinale;
	}
}
