/*
 * Decodes a 73C receipt by delegating both parts to Modello73C. Before that it sets the static
 * BaseTelem.currentSystem to 4 and copies the records into inherited fields.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import finanze.IDTE.generale2021.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class Ricevuta73C extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		BaseTelem.currentSystem = 4;
		recP = recordP;
		recR_Q = recordR_Q;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		// The supply code with "D" appended and the year "21" configure the Quadri handed to
		// getParte1.
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "21");

		Modello73C m73C = new Modello73C(this.recP, this.recR_Q, this.tipoChiamata, this.ufficio);
		ricevutaParte1 = m73C.getParte1(quadri);
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevuta.ricevutaParte2 = m73C.getParte2();
		return ricevuta;
	}
}
