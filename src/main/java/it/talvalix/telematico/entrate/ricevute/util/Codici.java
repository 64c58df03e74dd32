package it.talvalix.telematico.entrate.ricevute.util;

import it.talvalix.telematico.entrate.ricevute.Image;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Loads the code and description pairs of one model-year from a classpath text file.
 */
public class Codici {
	
    /** Il nome del file dei codici */
    public static final String fileName = "codici";
    
    private Vector<String> tabellaCodici = new Vector<String>();
    private Vector<String> tabellaDescrizioni = new Vector<String>();

	/**
     *
     * Costruttore che prende in input il modello e l'anno
     * e legge dal file dei codici i codici e le descrizioni corrispondenti
     *
     */
	public Codici(String modelloAnno,String ultimeDuecifranno) 
									throws IOException {
		
		String rigaCorrente = "";
		// If ultimeDuecifranno is "18", the path is "/resources18/txt/codici18.txt". A missing
		// resource yields a null stream, and the reader constructor then throws
		// NullPointerException.
		InputStream is = Image.class.getResourceAsStream("/resources"+ultimeDuecifranno+"/txt/" + fileName + ultimeDuecifranno + ".txt");
		BufferedReader bReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        rigaCorrente = bReader.readLine();
        String codice ="";
        String descrizione ="";
        // Reading stops at the first empty line as well as at end of file.
        while ((rigaCorrente != null) && StringUtils.isNotEmpty(rigaCorrente)){
        	// Characters 0 to 4 are the model-year key, and characters 5 to 12 are the 8-character
        	// code.
        	if (rigaCorrente.substring(0,5).equals(modelloAnno)){
        		codice = rigaCorrente.substring(5,13);
        		// The year is modelloAnno from index 3. Years 98, 99 and 0 use fixed description
        		// columns: 15 to 59, or 15 to 66 for "00". Other years take everything from column
        		// 13. A short line throws.
        		int anno = Integer.valueOf(modelloAnno.substring(3));
        		if(anno != 98 && anno != 99 && anno > 0){
        			descrizione = rigaCorrente.substring(13);
        		}else{
        			descrizione = rigaCorrente.substring(15,60);
        			if(modelloAnno.substring(3).equals("00")){
        				descrizione = rigaCorrente.substring(15,67);
        			}
        		}
        		// The two vectors stay index-aligned, so description i belongs to code i.
        		tabellaCodici.addElement(codice);
        		tabellaDescrizioni.addElement(descrizione);
        	} 
        	// Procedo a leggere una nuova riga
        	rigaCorrente = bReader.readLine();
        }
        bReader.close();
    } 

	
	/** Restituisce il vector contenente i Codici
	*
	* @return Il vector di Codici
	*/
	public Vector<String> getCodici() {
		return tabellaCodici;
	}

    /** Restituisce il vector contenente le descrizioni 
    *
    * @return Il vector con le descrizioni
    */
	public Vector<String>  getDescrizione() {
		return tabellaDescrizioni;
	}
}
