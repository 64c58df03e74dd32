/*
 * Builds the two-part IVA receipt. It sets the static decoder system, stores both records in
 * inherited fields and builds a Quadri table, then hands everything to Iva for the first and
 * second parts. Exceptions from either part propagate to the caller.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import finanze.IDTE.generale2021.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaIva extends RicevutaTipo {

	@Override
	public Ricevuta get(final RecordP recordP, final RecordRQ recordR_Q) throws Exception {
		// imposta il sistema di decodifica usato da BaseTelem
		BaseTelem.currentSystem = 4;
		
		this.recP = recordP;
		this.recR_Q = recordR_Q;
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		//quadro		
		Quadri quadri = new Quadri(
				recR_Q.getCodiceFornitura()+"D", 
				tipoChiamata, "21");

		Iva iva = new Iva(recP, recR_Q, tipoChiamata, ufficio);
		ricevutaParte1 = iva.getParte1(quadri);

		final Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevuta.ricevutaParte2 = iva.getParte2();
		
		return ricevuta;
	}
}
