/*
 * Builds the list of heading lines printed at the top of a receipt, picking them from the call
 * type and from whichever P and R/Q records the constructor was given. Either record may be null:
 * get checks each one before using it, so a Testata built with no arguments still gives a heading
 * that depends only on the call type.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.util.ArrayList;

public class Testata {
	private RecordRQ recordR_Q;
	private RecordP recordP;

	/**
	 * Costruttore senza parametri
	 * 
	 */

	public Testata(){

	}

	/**
	 * Costruttore passandogli il parametro R_Q
	 **/
	public Testata(RecordRQ recR_Q){
		recordR_Q = recR_Q;
	}

	public Testata(RecordP recP, RecordRQ recR_Q){
		recordP = recP;
		recordR_Q = recR_Q;
	}

	public ArrayList<String> get(String tipoChiamata){
		ArrayList<String> testata = new ArrayList<String>();
		// tipoChiamata must not be null, because equals is called on it. For "E" the service title
		// is added unless the P record's supply code is 73C, compared ignoring case.
		if(tipoChiamata.equals("E")){
			if( recordP != null && recordP.getSiglaFornitura().equalsIgnoreCase("73C")){
				//Per la fornitura 73C l'intestazione è vuota
				String vuoto = "";
			}else{
				testata.add("SERVIZIO TELEMATICO ENTRATEL DI PRESENTAZIONE DELLE DICHIARAZIONI");
			}
		}

		// Only one of these branches runs. For a precompilata call the receipt notice is added
		// when there is no R/Q record or when character 17 is not Q. For any other call,
		// sperimentale takes priority over the receipt notice.
		if(CallType.isPrecompilata(tipoChiamata)) {
			if(recordR_Q == null)
				testata.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO (art. 3, comma 10, D.P.R. 322/1998)");
			else
				if(!recordR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")) 
					testata.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO (art. 3, comma 10, D.P.R. 322/1998)");
		} else
			if(recordR_Q!=null && recordR_Q.isSperimentale()){
					testata.add("TRASMISSIONE EFFETTUATA IN VIA SPERIMENTALE");
					testata.add("NON VALIDA AI FINI DELLA PRESENTAZIONE DELLA DICHIARAZIONE");			
			} else 
				if (recordR_Q !=null && recordR_Q.isComunicazioneRicevimento()) 
					testata.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO (art. 3, comma 10, D.P.R. 322/1998)");

		return testata;
	}
	
}
