/*
 * Builds a Ricevuta from a P record and an R/Q record by passing both to CURDecoder. Part one
 * always comes from getParte1, given a Quadri built from the supply code plus "D". Part two is
 * added only for "Q" records. The static BaseTelem.currentSystem is set first.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder24;

import finanze.IDTE.generale2024.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.RicevutaTipo;

public class CURReceipt extends RicevutaTipo {

@Override
public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
	
	// This shared static is set before any decoding, so anything that reads
	// BaseTelem.currentSystem during this call sees 4.
	BaseTelem.currentSystem = 4;
	
	this.recP = recordP;
	this.recR_Q = recordR_Q;
	RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
	it.talvalix.telematico.entrate.ricevute.Quadri quadri = new it.talvalix.telematico.entrate.ricevute.Quadri(recordR_Q.getCodiceFornitura() + "D", this.tipoChiamata, "24");

	CURDecoder cur = new CURDecoder(recordP, recordR_Q, this.tipoChiamata, this.ufficio);
	ricevutaParte1 = cur.getParte1(quadri);
	Ricevuta ricevuta = new Ricevuta();
	// The character at index 17 picks the outcome: "Q" adds getParte2 as part two, and any other
	// letter leaves part two unset.
	if (recordR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")) {
		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevuta.ricevutaParte2 = cur.getParte2();
	} else {
		ricevuta.ricevutaParte1 = ricevutaParte1;
	}
	return ricevuta;
 }
}
