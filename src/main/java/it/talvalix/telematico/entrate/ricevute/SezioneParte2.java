/*
 * Holds one section with a single title and parallel label and value lists, kept private and
 * filled only through addRiga; renderers read valore at the same index as testo. The constants are
 * section headings, SCELTE being a full sentence shown as text.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.util.ArrayList;

public class SezioneParte2 {
	
	public static final String DATI_PRINCIPALI = "DATI PRINCIPALI";
	public static final String SEGNALAZIONI = "SEGNALAZIONI";
	public static final String IRREGOLARITA = "IRREGOLARITA'";
	public static final String NOTE_TECNICHE = "NOTE TECNICHE";
	public static final String DATI_PRINCIPALI_PRECOMPILATI = "RIEPILOGO DATI CONTABILI PRINCIPALI";
	public static final String SCELTE = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
	public static final String UFFICIO = "UFFICIO";

	/**
	 * Titolo della Sezione
	 */
	public String titolo;
	/**
	 * Testo dei dati che compongono la Sezione
	 */
	private ArrayList<String> testo = new ArrayList<String>();
	/**
	 * Valore (dati) dei dati che compongono la Sezione
	 */
	private ArrayList<String> valore = new ArrayList<String>();

	/**
	 * Adds a label and its value together so both lists keep the same length.
	 */
	public void addRiga(String testo, String valore){
		this.testo.add(testo);
		this.valore.add(valore);
	}
	
	public ArrayList<String> getTesto() {
		return this.testo;
	}
	public ArrayList<String> getValore() {
		return this.valore;
	}
}
