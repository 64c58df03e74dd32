/*
 * Uses the same layout as the file variant, but the 23 lines of 79 characters come from the R/Q
 * record string starting at offset 160. That record must therefore be at least 1977 characters
 * long.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificatetesto;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class RicevutaSingolaTRATesto extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		//Variabili che mi servono
		BaseTelem.currentSystem = 4; 
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		SezioneParte1 sez = new SezioneParte1();
		Vector<String> TestoFinale;
		TestoFinale = new Vector<String>();
		String recordP_String = recordR_Q.getRecordR_Q_string();
		String tabellaTesto = recordP_String.substring(160);
		String elem="";
		String frase="";
		int x=0; 
		//Presumo che La tabella in questo caso sia pari a 23 righe di 79 caratteri
		for(int i=0;i<23;i++){
			// Slice i covers offsets 79*i to 79*i+79; for example, i=1 takes 79-158.
			elem=tabellaTesto.substring(x, x+79);
			frase = Utilita.convertiBr(elem);
			TestoFinale.add(frase);
			x=x+79;
		}
        if(!TestoFinale.isEmpty()){
            for(int i=0;i<TestoFinale.size();i++){
            	sez.addRiga("",TestoFinale.get(i));
            }
        }
        // The key must match the one the receipt classes use in make, otherwise their map lookup
        // returns null.
        ricevutaParte1.sezioni.put("RICEVUTA TRASCODIFICATA TESTO",sez);
        Ricevuta ricevutaTRA = new Ricevuta();
    	ricevutaTRA.ricevutaParte1 = ricevutaParte1;
    	return ricevutaTRA;
	}
	
}
