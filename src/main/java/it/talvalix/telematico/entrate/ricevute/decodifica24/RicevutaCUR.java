/*
 * Builds a receipt through CUR. It sets BaseTelem.currentSystem, stores the records, builds a
 * Quadri from the supply code plus "D" and always fills parte 1. Parte 2 is added only for Q
 * records.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import finanze.IDTE.generale2024.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaCUR  extends RicevutaTipo{

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		BaseTelem.currentSystem = 4; 	
		recP = recordP;
		recR_Q = recordR_Q;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() +"D", tipoChiamata,"24");
		CUR cur = new CUR(recP,recR_Q,tipoChiamata,ufficio);		
		ricevutaParte1 = cur.getParte1(quadri);
		Ricevuta ricevuta = new Ricevuta();
			
		// la seconda parte solo per i record Q
		if (recR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")){	
			ricevuta.ricevutaParte1 = ricevutaParte1;
			ricevuta.ricevutaParte2 = cur.getParte2();
		}else{
			ricevuta.ricevutaParte1 = ricevutaParte1;
		}
		return ricevuta;
	}

}
