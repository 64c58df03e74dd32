/*
 * Builds the first part of the receipt for the 8, 5 and 2 per mille choices from the fixed-width
 * R/Q record string and the P record. getParte1 fills named sections of a RicevutaParte1 in turn:
 * an optional header, the model section, taxpayer data, the closing line, the control codes, the
 * choices section and the technical notes. Which sections appear depends on the call type given to
 * the constructor and on single characters at fixed offsets of the record. The offsets read here
 * need a record of at least 2170 characters.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class Scelte extends Modello {
	
	/**
	 * Only stores the records, call type and office for getParte1 to read; nothing is checked for
	 * null here.
	 */
	public Scelte(RecordP recordP, RecordRQ recordR_Q, String tipoChiamata, String ufficio){
		recP = recordP;
		recR_Q = recordR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
 	}
	
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		if(CallType.isEntratel(tipoChiamata)){
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		String tipoDocumento = "Scelta dell'8 per mille e del 5 per mille 2018";
		SezioneParte1 sezModello = null;

		// Precompilata and Fisconline calls use the 2018 layout and get no accepted or rejected
		// line; every other call type adds one based on isScarto.
		if(CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)){
			sezModello = SezioneModello.getModello2018(recordR_Q_string, tipoDocumento);
		}else{
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			if(recR_Q.isScarto())
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			else
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
		}
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		
		
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		
		// Character 17 is the record type; only types R and Q get a final line.
		if(recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q")){
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}
		
		if(CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)){
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			
			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			for(int k=0; k<codRiscDichiarazione.size(); k++)
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
			
			SezioneParte1 sezRicRisc = new SezioneParte1();
			// For ufficio Fisconline calls the test below reads elements 0 and 1, so this vector
			// needs at least two entries there.
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			
			// Per il documento fornito da ufficio se il codice di riscontro è vuoto
			// non verrà stampato nulla nella ricevuta.
			if( CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("")
				&& codRiscRicevuta.elementAt(1).trim().equals("") ){
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",null);
			}else{
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				for(int k=0; k<codRiscRicevuta.size(); k++)
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
			
		}
		//creazione della sezione parte 2 con le scelte del dichiarante
		
		SezioneParte2 sezScelte = null;
		
		// When character 2169 is 1 the choices are suppressed: sezScelte stays null, yet the entry
		// is still put under the same key, so readers of sezioniParte2 must handle a null value.
		if(!recordR_Q_string.substring(2169, 2170).trim().equals("1")){
			sezScelte = new SezioneParte2();
			sezScelte.titolo = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
			sezScelte.addRiga("", "");
			sezScelte.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:", "");
			sezScelte.addRiga("DICHIARANTE: ",  Utilita.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			sezScelte.addRiga("", "");
			
			sezScelte.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:", "");
			sezScelte.addRiga("DICHIARANTE: ",  Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			sezScelte.addRiga("", "");
			
			sezScelte.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", "");
			sezScelte.addRiga("DICHIARANTE: ", Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			sezScelte.addRiga("", "");
		}
		// The key is the privacy notice itself, identical to the section title set above.
		ricevutaParte1.sezioniParte2.put("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.", sezScelte);
		
		/*creazione della sezione parte 2 con le note tecniche*/
		SezioneParte2 sezNote = new SezioneParte2();
		// The production date comes from both records, while the wording depends only on character
		// 17: Q gives the rejection text, and anything else, R included, gives the receipt text.
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		if(recordR_Q_string.substring(17,18).equals("Q")){
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		}
		else{
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
		}
		
		ricevutaParte1.sezioniParte2.put("NOTE TECNICHE", sezNote);
		return ricevutaParte1;
	}
}
