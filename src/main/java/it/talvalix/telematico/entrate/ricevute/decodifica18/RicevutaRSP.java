package it.talvalix.telematico.entrate.ricevute.decodifica18;

import finanze.IDTE.generale2018.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 * Stampa la ricevuta del modello Redditi delle Societa' di Persone.
 *
 */
public class RicevutaRSP extends RicevutaTipo {

	/**
	 * Costruttore dell'oggeto RicevutaRSP.
	 */
	public RicevutaRSP() {
	}
	
	/**
	 * Metodo con cui viene ottenuta la ricevuta RSP partendo dal RecordP e dal RecordR_Q.
	 * 
	 * @param recordP il RecordP.
	 * @param recordR_Q il RecordR_Q.
	 * 
	 * @return l'oggetto <code>Ricevuta</code> contenente la prima e la seconda parte della ricevuta RSP.
	 */
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		// Sets a static field shared by every BaseTelem user before any decoding, so later
		// receipts built in the same process see value 4 as well.
		BaseTelem.currentSystem = 4;
		recP = recordP;
		recR_Q = recordR_Q;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		// tipoChiamata and ufficio come from the RicevutaTipo setters and are passed on as they
		// stand; they must be set before get is called.
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "18");
		
		RSP rsp = new RSP(recP, recR_Q, tipoChiamata, ufficio);
		ricevutaParte1 = rsp.getParte1(quadri);
		
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		// The RSP receipt carries part 2 from the decoder, while the SCE receipt fills only part
		// 1.
		ricevuta.ricevutaParte2 = rsp.getParte2();
		return ricevuta;
	}

}
