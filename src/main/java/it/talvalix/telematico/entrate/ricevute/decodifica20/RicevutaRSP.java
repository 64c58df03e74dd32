/*
 * Builds a receipt through RSP. It sets the static BaseTelem.currentSystem, which any other code
 * reading that field will see, and stores both records on the inherited fields. It appends "D" to
 * the supply code to get the document code for Quadri, then takes part 1 and part 2 from RSP.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import finanze.IDTE.generale2020.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaRSP extends RicevutaTipo
{
	public Ricevuta get( RecordP recordP, RecordRQ recordR_Q ) throws Exception
	{		
		BaseTelem.currentSystem = 4;
		this.recP    = recordP;
		this.recR_Q  = recordR_Q;		
				
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();  

		String codiceDocumento	  = recR_Q.getCodiceFornitura()+"D";

		Quadri quadri = new Quadri(codiceDocumento, this.tipoChiamata,"20"); 
			
		RSP rsp		  = new RSP( this.recP, this.recR_Q, this.tipoChiamata, this.ufficio );
		
		ricevutaParte1 = rsp.getParte1( quadri );
	
		Ricevuta ricevuta = new Ricevuta();

		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevuta.ricevutaParte2 = rsp.getParte2();
		
		return(ricevuta);
	}
}
