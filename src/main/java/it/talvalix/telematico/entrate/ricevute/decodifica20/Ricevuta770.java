/*
 * Builds the 770 receipt. get sets the shared static BaseTelem.currentSystem to 4 and stores both
 * records in inherited fields. It then builds a Modello770 from those records plus the
 * tipoChiamata and ufficio this object already holds. Part 1 is built first, with a Quadri from
 * the supply code plus "D", then part 2 from the same instance.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import finanze.IDTE.generale2020.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 * Decodifica la ricevuta dei modelli 770
 *
 */
public class Ricevuta770 extends RicevutaTipo{

	@Override
	public Ricevuta get(RecordP recordP , RecordRQ recordR_Q) throws Exception {
		BaseTelem.currentSystem = 4;
		
		this.recP = recordP;
		this.recR_Q = recordR_Q;
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		Quadri quadri =  new Quadri(this.recR_Q.getCodiceFornitura() + "D", this.tipoChiamata, "20");
		Modello770 modello770 = new Modello770(this.recP,this.recR_Q,this.tipoChiamata,this.ufficio);
		ricevutaParte1 =  modello770.getParte1(quadri);
		
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevuta.ricevutaParte2 = modello770.getParte2();
		
		return ricevuta;
	}
	
}
