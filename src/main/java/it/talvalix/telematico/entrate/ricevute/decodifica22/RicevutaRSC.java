/*
 * Builds a receipt by delegating to RSC. It stores both records in the inherited fields, sets the
 * static BaseTelem.currentSystem, and builds a Quadri from the R/Q supply code with D appended,
 * the call type and 22. It then asks RSC for part 1 and part 2.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaRSC extends RicevutaTipo {

	public RicevutaRSC() {
		super();
	}

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		
		BaseTelem.currentSystem = 4;
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		this.recP=recordP;
		this.recR_Q=recordR_Q;
		
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() +"D", tipoChiamata, "22");
		
		RSC rsc = new RSC(recP, recR_Q,tipoChiamata, ufficio);

		ricevutaParte1 = rsc.getParte1(quadri);
		Ricevuta ricevuta= new Ricevuta();
		ricevuta.ricevutaParte1=ricevutaParte1;
		// If getParte2 throws, the exception is swallowed and a fresh receipt with only part 1 is
		// returned, so callers find part 2 unset instead of an error; exceptions from getParte1
		// still propagate.
		try {
			ricevuta.ricevutaParte2=rsc.getParte2();
		} catch (Exception e) {
			Ricevuta ricevutaSenzaSoggetti = new Ricevuta();
			ricevutaSenzaSoggetti.ricevutaParte1=ricevutaParte1;
			return ricevutaSenzaSoggetti;
		}
		return ricevuta;
	}

}
