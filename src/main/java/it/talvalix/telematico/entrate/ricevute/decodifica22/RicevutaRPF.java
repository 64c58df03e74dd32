/*
 * Builds a receipt by delegating to RPF. It stores both records in the inherited fields, sets the
 * static BaseTelem.currentSystem, and builds a Quadri from the R/Q supply code with D appended,
 * the call type and 22. It then takes part 1 from getParte1 with that Quadri and part 2 from
 * getParte2.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaRPF extends RicevutaTipo {

	public RicevutaRPF() {
		super();
	}

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		
		BaseTelem.currentSystem = 4;
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		this.recP=recordP;
		this.recR_Q=recordR_Q;
		
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() +"D", tipoChiamata, "22");
		
		RPF rpf = new RPF(recP, recR_Q,tipoChiamata, ufficio);

		ricevutaParte1 = rpf.getParte1(quadri);
		Ricevuta ricevuta= new Ricevuta();
		ricevuta.ricevutaParte1=ricevutaParte1;
		ricevuta.ricevutaParte2=rpf.getParte2();
		return ricevuta;
	}

}
