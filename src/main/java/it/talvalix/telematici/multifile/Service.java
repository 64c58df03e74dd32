package it.talvalix.telematici.multifile;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Classe che descrive il servizio: nome, versione e data di rilascio dell'applicazione
 */
public class Service {

	private static final String DESCRIZIONE = "Entratel Multifile";
	private static final String VERSIONE = "1.0.0";
	private static final String DATA_RILASCIO = "20261210";

	public String getDescrizione() {
		return DESCRIZIONE;
	}

	public String getVersione() {
		return VERSIONE;
	}

	public String getVersioneForDisplay() {
		return VERSIONE;
	}

	/**
	 * Metodo per ritornare la data di rilascio nel formato gg/mm/aaaa
	 * @return String
	 * @throws ParseException
	 */
	public String getDataForDiplay() throws ParseException {
		return new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyyMMdd").parse(DATA_RILASCIO));
	}
}
