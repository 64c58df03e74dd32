/*
 * Produces the receipt for a 730 declaration by handing the two records to Modello730 and
 * collecting its two parts into a Ricevuta. tipoChiamata and ufficio are inherited from
 * RicevutaTipo and must be set before get is called.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import finanze.IDTE.generale2018.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class Ricevuta730 extends RicevutaTipo {
	

	/**
	 * Sets the static BaseTelem.currentSystem to 4 first, a value shared with every other user of
	 * that library. getParte1 runs before getParte2 on the same Modello730 instance.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception
	{
		// Imposto il sistema corrente sulla libreria generale2018
		BaseTelem.currentSystem=4;
		
		recP 	= recordP;
		recR_Q 	= recordR_Q;
		
		RicevutaParte1 ricevutaParte1;
		ricevutaParte1 = new RicevutaParte1();

		Quadri quadri=new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "18");


		Modello730 modello730 = new Modello730(recP, recR_Q, tipoChiamata, ufficio);

		ricevutaParte1 = modello730.getParte1(quadri);

		Ricevuta ricevuta;
		ricevuta = new Ricevuta();

		// caricamento modello
		ricevuta.ricevutaParte1 = ricevutaParte1;

		// generazione della parte 2 della ricevuta
		ricevuta.ricevutaParte2 = modello730.getParte2();

		return ricevuta;
	}
	
}
