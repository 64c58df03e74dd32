/*
 * Builds an IVA receipt by delegating to Iva, which receives both records plus the inherited
 * tipoChiamata and ufficio fields; part 1 comes from getParte1 with a Quadri for this supply, then
 * part 2 from getParte2.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 * FOGLIA: Ricevuta Iva
 */
public class RicevutaIva extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

		BaseTelem.currentSystem = 4; 

		recP=recordP;
		this.recR_Q=recordR_Q;

		Ricevuta ricevuta=null;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		// Appends D to the R/Q supply code, e.g. IVA19 becomes IVA19D, with the year argument
		// fixed at 19.
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "19");
		Iva iva = new Iva(recP, recR_Q, tipoChiamata, ufficio);
		ricevutaParte1 = iva.getParte1(quadri);
		ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevuta.ricevutaParte2 = iva.getParte2();
		return ricevuta;
	}	
}
