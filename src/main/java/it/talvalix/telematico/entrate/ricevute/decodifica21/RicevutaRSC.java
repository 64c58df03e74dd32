/*
 * Builds the receipt for REDDITI SOCIETA' DI CAPITALI. It sets the static decoder system, stores
 * both records in inherited fields and builds a Quadri table, then hands everything to RSC. An
 * exception from the first part propagates. A failure in the second part is absorbed, and the
 * receipt then carries only the first part.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import finanze.IDTE.generale2021.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaRSC extends RicevutaTipo{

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
		
		RSC rsc = new RSC(recP, recR_Q, tipoChiamata, ufficio);
		ricevutaParte1 = rsc.getParte1(quadri);
		
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;		
		
		// Any Exception from getParte2 is caught and not rethrown. The caller then gets a new
		// Ricevuta holding the same first part and no second part.
		try{			
			
			ricevuta.ricevutaParte2 = rsc.getParte2();
			
			return ricevuta;
		}catch(Exception e){
			// in caso di errore sulla seconda parte restituisce solo la prima
			Ricevuta ricevuta2 = new Ricevuta();
			ricevuta2.ricevutaParte1 = ricevutaParte1;
			
			return ricevuta2;
			
		}
	}
	
	
}
