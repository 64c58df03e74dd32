package it.talvalix.telematico.entrate.ricevute.decodifica18;

import finanze.IDTE.generale2018.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 * Stampa la ricevuta del modello Scelte.
 *
 */
public class RicevutaSCE extends RicevutaTipo {
	/**
	 * Costruttore dell'oggeto RicevutaSCE.
	 */
	public RicevutaSCE() {
	}
	
	/**
	 * Metodo con cui viene ottenuta la ricevuta SCE partendo dal RecordP e dal RecordR_Q.
	 * 
	 * @param recordP il RecordP.
	 * @param recordR_Q il RecordR_Q.
	 * 
	 * @return l'oggetto <code>Ricevuta</code> contenente la prima parte della ricevuta SCE.
	 */
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		// Sets the same static BaseTelem field as the other receipt types, before Quadri and the
		// decoder are built.
		BaseTelem.currentSystem = 4;
		recP = recordP;
		recR_Q = recordR_Q;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "18");
		
		Scelte scelte = new Scelte(recP, recR_Q, tipoChiamata, ufficio);
		ricevutaParte1 = scelte.getParte1(quadri);
		
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		// ricevutaParte2 is never assigned here; the choices and technical notes travel inside
		// ricevutaParte1.sezioniParte2, built by Scelte.
		return ricevuta;
	}
}
