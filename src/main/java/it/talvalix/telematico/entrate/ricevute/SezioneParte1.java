/*
 * Holds one receipt section as a list of title lines plus parallel label and value lists, where
 * addRiga keeps each label at the same index as its value. getSectionListValuesBased splits a
 * section too long for one page into several sections using Pagination: the value list alone
 * decides whether splitting is needed, and both lists are cut with the same limits so the pairs
 * stay aligned. The constants name section keys and headings that callers compare against.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.Pagination;

import java.util.ArrayList;

public class SezioneParte1 {
	
	/**
	 * Key and heading strings for the sections; SectionPrecompilate tests labels for DICHIARANTE
	 * as a substring.
	 */
	public static final String MODELLO = "MODELLO";
	public static final String TIPO_DICHIARAZIONE = "TIPO_DICHIARAZIONE";
	public static final String DATI_CONTRIBUENTE = "DATI_CONTRIBUENTE";
	public static final String DICHIARANTE = "DICHIARANTE";
	public static final String FIRMA = "FIRMA";
	public static final String VISTO = "VISTO";
	public static final String IMPEGNO_PRESENTAZIONE = "IMPEGNO_PRESENTAZIONE";
	public static final String REDAZIONE_DICHIARAZIONE = "REDAZIONE_DICHIARAZIONE";
	public static final String DATI_SOSTITUTO = "DATI SOSTITUTO";
	public static final String DATI_CONIUGE = "DATI DEL CONIUGE";
	public static final String DATI_RAPPRESENTANTE = "DATI DEL RAPPRESENTANTE";
	public static final String DATI_SOGGETTO = "DATI DEL SOGGETTO ASSISTENZA";
	public static final String SOTTOSCRIZIONE_ORGANO_DI_CONTROLLO = "SOTTOSCRIZIONE_ORGANO_DI_CONTROLLO";
	public static final String ALTRI_DATI = "ALTRI_DATI";
	public static final String CERTIFICAZIONE_TRIBUTARIA = "CERTIFICAZIONE TRIBUTARIA";
	public static final String DATI_CONTRIBUENTE_DUE = "DATI_CONTRIBUENTE_DUE";
	public static final String NOTE_TECNICHE = "NOTE TECNICHE";
	public static final String ELENCO_DOCUMENTI = "ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI";
	public static final String ELENCO_DOC_SCARTATI = "ELENCO DEI DOCUMENTI SCARTATI DEL FILE:";
	public static final String TIPO_COMUNICAZIONE = "TIPO DI COMUNICAZIONE";
	public static final String ELENCO_CERTIFICAZIONI = "ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE";
	public static final String QUADRO_CT = "QUADRO CT";
	public static final String RICEVUTA_FILE_TRA = "RICEVUTA FILE TRA";
	public static final String RICEVUTA_SINGOLA_DIN = "RICEVUTA SINGOLA DIN";
	public static final String CODICE_RISCONTRO_DICHIARAZIONE = "CODICE DI RISCONTRO DELLA DICHIARAZIONE";
	public static final String CODICE_RISCONTRO_RICEVUTA = "CODICE DI RISCONTRO DELLA RICEVUTA";
	public static final String RICEVUTA_TESTO = "RICEVUTA TESTO";
	public static final String RICEVUTA_FILE_TRA_TESTO ="RICEVUTA TRASCODIFICATA TESTO" ;
	/**
	 * Shares its text with RICEVUTA_FILE_TRA_TESTO, so a string comparison cannot tell the two
	 * apart.
	 */
	public static final String RICEVUTA_SINGOLA_TRA_TESTO ="RICEVUTA TRASCODIFICATA TESTO";
	public static final String CODICE_RISCONTRO_COMUNICAZIONE = "CODICE DI RISCONTRO DELLA COMUNICAZIONE";

	/** ELENCO MODELLI DELLA PARTE 2 **/
	public static final String MODELLO_PARTE_2 = "MODELLO PARTE 2";

	/**
	 * Titolo della Sezione
	 */
	public ArrayList<String> titolo = new ArrayList<String>();
	/**
	 * Testo dei dati che compongono la Sezione
	 */
	public ArrayList<String> testo = new ArrayList<String>();
	/**
	 * Valore (dati) dei dati che compongono la Sezione
	 */
	public ArrayList<String> valore = new ArrayList<String>();

	/**
	 * Appends to both lists together, so index i of testo always belongs to index i of valore.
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

	/**
	 * When the values don't all fit on the first page, returns one section holding the first-page
	 * part, then one section for each page numbered 1 up to getTotalNumberOfPages; otherwise
	 * returns a list holding this section itself. The new sections get copied lists and an empty
	 * titolo.
	 */
	public ArrayList<SezioneParte1> getSectionListValuesBased(int maxElementsNumberOnFirstPage,int maxElementsNumberOnPage){
		ArrayList<SezioneParte1> sectionList = new ArrayList<SezioneParte1>();

		Pagination textPagination= new Pagination(testo,maxElementsNumberOnPage);
		Pagination valuePagination= new Pagination(valore,maxElementsNumberOnPage);

		if(!valuePagination.areAllOnTheFirstPage(maxElementsNumberOnFirstPage)){
			ArrayList<String> testiInPrimaPagina= new ArrayList<String>(textPagination.recalculateWithoutElementsOnTheFirstPage(maxElementsNumberOnFirstPage));
			ArrayList<String> valoriInPrimaPagina= new ArrayList<String>(valuePagination.recalculateWithoutElementsOnTheFirstPage(maxElementsNumberOnFirstPage));

			SezioneParte1 currentSectionParte1 = new SezioneParte1();		
			currentSectionParte1.testo = testiInPrimaPagina;
			currentSectionParte1.valore = valoriInPrimaPagina;
			sectionList.add(currentSectionParte1);

			for (int i=1; i <= valuePagination.getTotalNumberOfPages(); i++){
				currentSectionParte1 = new SezioneParte1();
				currentSectionParte1.testo=new ArrayList<String>(textPagination.getSubList(i));
				currentSectionParte1.valore=new ArrayList<String>(valuePagination.getSubList(i));
				sectionList.add(currentSectionParte1);
			}
			return sectionList;
		}
		sectionList.add(this);
		return sectionList;
	}	

}
