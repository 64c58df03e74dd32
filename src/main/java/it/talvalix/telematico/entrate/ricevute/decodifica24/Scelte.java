/*
 * Builds the first part of the receipt for the 2, 5 and 8 per mille choices return from the
 * fixed-position R/Q record string and the P record given to the constructor. The constructor only
 * stores the records, call mode and office. getParte1 then fills the keyed maps sezioni and
 * sezioniParte2 of a new RicevutaParte1, so the choices section and the technical notes travel
 * inside that one object. Which sections appear depends on the call mode and on single characters
 * of the R/Q record.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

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

/**
 * Modello Scelte per la Destinazione del 2, 5 e 8 per mille 
 */
public class Scelte extends Modello
{
	/**
	 * Saves the inputs into the inherited fields that getParte1 reads; nothing is parsed until
	 * getParte1 runs.
	 */
	public Scelte(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio)
  {
  	this.recP = recP;
  	this.recR_Q = recR_Q;
  	this.tipoChiamata = tipoChiamata;
  	this.ufficio = ufficio;
  }

  /**
   * Metodo per la lettura e la formattazione della prima parte della ricevuta
   */
  public RicevutaParte1 getParte1(Quadri quadri) throws Exception
  {
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
  	SezioneParte1 sez;
  	
    // Every later read is by fixed offset, so this string must be at least 2170 characters long or
    // substring throws StringIndexOutOfBoundsException.
    String recordR_Q_string = recR_Q.getRecordR_Q_string();
    
    // Costruisco la testata della ricevuta.
    // La testata e' riportata nelle ricevute solo per Entratel
    if (CallType.isEntratel(tipoChiamata))
    {
	  	// The header is built from the R/Q record and formatted for the current call mode; in
	  	// other modes no header is set.
	  	Testata testata = new Testata(recR_Q);
	    ricevutaParte1.setTestata(testata.get(tipoChiamata));
    }
    
    String tipoDocumento = "Scelta del 2, 5 e 8 per mille 2024";

    // Sezione MODELLO
    SezioneParte1 sezModello = null;

		// Caso di ricevuta diversa da Precompilata e Fisconline
		if (!CallType.isPrecompilata(tipoChiamata) && !CallType.isFisconline(tipoChiamata))
		{
			// Only modes other than Precompilata and Fisconline get the outcome line, chosen by
			// recR_Q.isScarto(): true gives the rejection text, false the acceptance text.
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			
			// Si stampa il messaggio relativo all'esito del controllo formale della dichiarazione
			if (recR_Q.isScarto()) sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			else sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			
		}
		// Nel caso di ricevuta Precompilata o Fisconline non si stampa il messaggio sullo scarto formale
		else
		{
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
	  }

		ricevutaParte1.sezioni.put("MODELLO", sezModello);

    // Sezione DATI_CONTRIBUENTE
    sez = SezioneDatiContribuente.get(recordR_Q_string);
	  ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sez);
    
	  // Character 17 is the record type; R or Q adds the closing line built with the P record, and
	  // any other value leaves it unset.
	  if (recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q"))
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));

	  if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
	  {
      sez = new SezioneParte1();
      // Each returned line becomes one text line under the two-line title.
      Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
      sez.titolo.add("CODICE DI RISCONTRO DELLA");
      sez.titolo.add("DICHIARAZIONE");
      for (int k = 0; k < codRiscDichiarazione.size(); k++)
        sez.testo.add(codRiscDichiarazione.elementAt(k));
      ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sez);

      sez = new SezioneParte1();
      Vector<String> codRiscRicevuta = recP.getRiscontroRic();
      // In the office Fisconline mode the first two lines are read, so the vector must hold at
      // least two elements; when both are blank the key is mapped to null instead of a section.
      if (CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals(""))
	  	  ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
      else
      {
        sez.titolo.add("CODICE DI RISCONTRO DELLA");
        sez.titolo.add("RICEVUTA");
        for (int k = 0; k < codRiscRicevuta.size(); k++)
          sez.testo.add(codRiscRicevuta.elementAt(k));
        ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sez);
      }
		}

    /***********************************************
		 *                    PARTE 2
    ***********************************************/
    SezioneParte2 sezSce = null;
    
    // A "1" at offset 2169 suppresses the choices: sezSce stays null, yet the key below is still
    // stored, mapped to null. Any other character, a blank included, adds the 8, 5 and 2 per mille
    // lines that Utilita reads from the R/Q record.
    if (!(recordR_Q_string.substring(2169,2170).trim().equals("1")))
    {
      sezSce = new SezioneParte2();
      sezSce.titolo = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta " +
             "si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
      sezSce.addRiga("", "");
      sezSce.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:", "");
      sezSce.addRiga("DICHIARANTE: ", Utilita.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
      sezSce.addRiga("", "");
      sezSce.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:", "");
      sezSce.addRiga("DICHIARANTE: ", Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
      sezSce.addRiga("", "");
      sezSce.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", "");
      sezSce.addRiga("DICHIARANTE: ", Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
      sezSce.addRiga("", "");
    }
    
    // The key repeats the title text set on sezSce.
    ricevutaParte1.sezioniParte2.put("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta " +
          "si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.", sezSce);
    
    
    // Note tecniche
    
    SezioneParte2 sezScarto = new SezioneParte2();
    String dataVersione = recR_Q.getDataProduzioneRicev(recP);
    
    // Q gives the rejection wording; R or any other value gives the receipt wording, both followed
    // by the production date from the P record.
    if (recordR_Q_string.substring(17,18).equals("Q"))
    	sezScarto.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
    else
    	sezScarto.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
    
    ricevutaParte1.sezioniParte2.put("NOTE TECNICHE", sezScarto);
    
    return ricevutaParte1;
  }
}
