/*
 * Looks up the description of a rejection code in a year's scarti text file, read from disk under
 * the application path or as a classpath resource. Each line begins with the code, three or four
 * characters wide depending on the year, and the trimmed rest is the description. Each matching
 * line overwrites the previous result, so the last match wins. Any Throwable while reading is
 * caught, and with no match getDescrizione returns the empty string.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import it.talvalix.telematico.entrate.ricevute.Application;
import it.talvalix.telematico.entrate.ricevute.Image;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LeggiScarti {

	private String descrizione="";
	private static String FS = File.separator;
	private InputStream is;

	// CONTRUTTORE INTESO COME FUNZIONALITA' PER LEGGERE I VERI SCARTI PRODOTTI
	// CALCOLANDO IL PERCORSO RELATIVO ALL'ANNO
	public LeggiScarti(String anno, String codErr) {
		String RigaCheLegge = "";
		String codice = "";
		int posiz_descr = 0;
		// The disk file is the application path plus prog/scarti<anno>.txt; if it is absent, the
		// constructor returns at once.
		File f = new File(Application.getInstance().getPath() + "prog" + FS + "scarti" + anno + ".txt");
	    if (!f.exists()) return;
		try {
			BufferedReader In = null;
			In = new BufferedReader(new FileReader(Application.getInstance().getPath() + "prog" + FS + "scarti" + anno + ".txt"));				    
				RigaCheLegge = In.readLine();			
			while (RigaCheLegge != null) {
				// In this variant only year "02" uses four-character codes; every other year uses
				// three.
				if (anno.equals("02")) {
					codice = RigaCheLegge.substring(0, 4);
					posiz_descr = 4;
				} else {
					codice = RigaCheLegge.substring(0, 3);					
					posiz_descr = 3;
				}				
				if (codice.equals(codErr)) {					
					setDescrizione(RigaCheLegge.substring(posiz_descr).trim());
					
				}
				RigaCheLegge = In.readLine();
			}
			In.close();
		} catch (Throwable e) {

		}

	}

	//FUNZIONALITA' SDOPPIATA PER LEGGERE FILE SCARTI.txt ALL'INTERNO DI RESOURCES 

	public LeggiScarti(String anno, String codErr, String tipoChiamata) {	
		String RigaCheLegge = "";
		String codice = "";
		int posiz_descr = 0;		
		is = Image.class.getResourceAsStream("/resources"+anno+"/txt/" + "scarti" + anno + ".txt");
		try {
			BufferedReader In = null;
			In = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			RigaCheLegge = In.readLine();
			if (RigaCheLegge == null) {
				return;
			}			
			// A non-numeric year throws NumberFormatException here, which the catch below absorbs.
			int annoXX = Integer.valueOf(anno);
			while (RigaCheLegge != null) {
				//INIZIO NUOVA TABELLA
				if (annoXX != 98 && annoXX != 99 && annoXX > 1){
					codice = RigaCheLegge.substring(0, 4);
					posiz_descr = 4;
				}else{
					codice = RigaCheLegge.substring(0, 3);
					posiz_descr = 3;
				}				
				if (codice.equals(codErr)) {					
					setDescrizione(RigaCheLegge.substring(posiz_descr).trim());
				}
				RigaCheLegge = In.readLine();
			}
			In.close();
		} catch (Throwable e) {

		}
	}

	// RESTITUISCO LA DESCRIZIONE DELLO SCARTO RELATIVO AL CODICE DI ERRORE
	public String getDescrizione() {
		return descrizione;
	}

	private void setDescrizione(String s) {
		this.descrizione = s;
	}

}
