/*
 * Builds a 2019 CUR receipt through CUR, always with a first part and with a second part only for
 * rejection records. get sets the static BaseTelem.currentSystem to 4 and stores the records in
 * inherited fields before decoding.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 * Ricevuta CUR per l'anno 2019
 */
public class RicevutaCUR extends RicevutaTipo{

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception 
	{
		BaseTelem.currentSystem=4;
		this.recP=recordP;
		this.recR_Q = recordR_Q;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1(); 
		Quadri quadri = new Quadri(this.recR_Q.getCodiceFornitura() + "D",
				tipoChiamata, "19");
		CUR cur = new CUR(recP, recR_Q, tipoChiamata,ufficio);
		ricevutaParte1 = cur.getParte1(quadri);
		Ricevuta ricevuta=new Ricevuta();
		
		//Se ricevuta di scarto (posizione 18 valorizzata con Q) creo la seconda parte,
		//altrimenti non costruisco la seconda parte 
		if(recR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")){
			ricevuta.ricevutaParte1=ricevutaParte1;
			ricevuta.ricevutaParte2=cur.getParte2();
		}
		else{
			ricevuta.ricevutaParte1=ricevutaParte1;
		}
		return ricevuta;
	}

}
