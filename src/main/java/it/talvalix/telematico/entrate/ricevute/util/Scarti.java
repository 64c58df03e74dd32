/*
 * Reads the classpath resource scarti<ultimeDuecifranno>.txt line by line and keeps the trimmed
 * description of the last line whose code equals codErr. Unlike LeggiScarti, reading stops at the
 * first empty line, and I/O or number-parsing errors reach the caller.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import it.talvalix.telematico.entrate.ricevute.Image;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.lang.StringUtils;

public class Scarti {	
	
    /** Il nome del file degli scarti */
    public static final String fileName = "scarti";
    
    private String descrizione="";

	public Scarti(String anno, String codErr,String ultimeDuecifranno) throws IOException  
		 {
		
		String rigaCorrente = "";
		String codice ="";
		int posiz_descr=0;
		// The file is chosen by ultimeDuecifranno, while anno alone decides the code width below.
		InputStream is = Image.class.getResourceAsStream("/resources"+ultimeDuecifranno+"/txt/" + fileName + ultimeDuecifranno + ".txt");
		BufferedReader bReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        rigaCorrente = bReader.readLine();
        int annoXX = Integer.valueOf(anno);
        while ((rigaCorrente != null) && StringUtils.isNotEmpty(rigaCorrente)){
        	// Years 98, 99, 0 and 1 use three-character codes; with anno "18" the line "0123Testo"
        	// gives code "0123" and description "Testo".
        	if (annoXX != 98 && annoXX != 99 && annoXX > 1){
				codice = rigaCorrente.substring(0, 4);
				posiz_descr = 4;
			}else{
				codice = rigaCorrente.substring(0, 3);
				posiz_descr = 3;
			}				
        	if (codice.equals(codErr)){
        		setDescrizione(rigaCorrente.substring(posiz_descr).trim());
        	} 
        	// Procedo a leggere una nuova riga
        	rigaCorrente = bReader.readLine();
        }
        bReader.close();
    } 

	// RESTITUISCO LA DESCRIZIONE DELLO SCARTO RELATIVO AL CODICE DI ERRORE
	public String getDescrizione() {
		return descrizione;
	}

	private void setDescrizione(String s) {
		this.descrizione = s;
	}

}
