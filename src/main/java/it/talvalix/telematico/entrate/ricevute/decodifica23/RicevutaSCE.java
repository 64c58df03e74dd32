/*
 * Builds a receipt that holds only its first part. After setting the same static BaseTelem value,
 * it stores the two records and has Scelte decode them, with a Quadri keyed on the supply code
 * plus "D".
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import finanze.IDTE.generale2023.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaSCE extends RicevutaTipo {

	public RicevutaSCE() {
	}

	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

		BaseTelem.currentSystem = 4;

		recP = recordP;
		recR_Q = recordR_Q; 

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "23");

		// Call type and office are passed on as the setters left them, including null if unset.
		Scelte scelte = new Scelte(recP, recR_Q, tipoChiamata, ufficio);
		ricevutaParte1 = scelte.getParte1(quadri);

		Ricevuta ricevuta = new Ricevuta();
		// ricevutaParte2 is never assigned here, unlike the RSP variant.
		ricevuta.ricevutaParte1 = ricevutaParte1;

		return ricevuta;
	}
}
