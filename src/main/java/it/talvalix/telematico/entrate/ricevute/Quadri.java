/*
 * Loads a table of quadri definitions from a classpath text file picked by the two-digit suffix,
 * then matches them against fixed-width R/Q records to list which quadri a record marks. The
 * constructor reads the file at once, keeping only lines whose six-character key matches param;
 * get and getUNI then scan that table. Each kept entry holds a four-digit start offset, a
 * four-digit end offset and a label.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class Quadri {
	public static final String fileName = "quadri";
	
    private Vector<String> tabellaQuadri = new Vector<String>();
    
    private String param;
    private String tipoChiamata;
    
    //input file quadri.txt
    private InputStream is = null;
	
	/**
	 * @param param int id quadro
	 * @param tipoChiamata
	 * @param ultimeDuecifranno
	 * @throws Exception
	 */
	public Quadri(String param, String tipoChiamata, String ultimeDuecifranno) throws Exception {
		super();
		this.param = param;
		this.tipoChiamata = tipoChiamata;
		// With ultimeDuecifranno "23" this opens /resources23/txt/quadri23.txt; a missing resource
		// gives a null stream, which throws when leggi wraps it in a reader.
		this.is =  Image.class.getResourceAsStream("/resources" + ultimeDuecifranno +"/txt/" + fileName + ultimeDuecifranno + ".txt");
		leggi();
	}

	public Vector<String> getTabellaQuadri() {
		return tabellaQuadri;
	}

	public void setTabellaQuadri(Vector<String> tabellaQuadri) {
		this.tabellaQuadri = tabellaQuadri;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getTipoChiamata() {
		return tipoChiamata;
	}

	public void setTipoChiamata(String tipoChiamata) {
		this.tipoChiamata = tipoChiamata;
	}



	private void leggi() throws Exception {
		String rigaCorrente = "";
		
		BufferedReader bReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

		rigaCorrente = bReader.readLine();
		if(rigaCorrente==null)
		{
			bReader.close();
			throw new Exception("File quadri.txt vuoto");
		}
		String elemento = "";
        String param2 = "xxxxxx";
        String param3 = "xxxxxx";
		// Reading stops at the first blank line, so later definitions are ignored; every non-blank
		// line needs at least six characters or substring throws.
		while (rigaCorrente!=null && (StringUtils.isNotBlank(rigaCorrente)))
		{
            if (rigaCorrente.substring(0, 6).equals(param) ||
                rigaCorrente.substring(0, 6).equals(param2) ||
                rigaCorrente.substring(0, 6).equals(param3)) {

                elemento = rigaCorrente.substring(6).trim();
                tabellaQuadri.addElement(elemento);
            }

            rigaCorrente = bReader.readLine();
        }

		bReader.close();
	}

	public String get(String recordR_Q_string)
	{
		String listaQuadri = "";
		int inizio = 0;
		int fine = 0;
		String tabPosizione = "";
		String tabQuadro = "";
		String flagSepara = "";
		int flag730 = 0;
		
		for (int q=0 ; q < tabellaQuadri.size(); q++ )
		{
			tabPosizione = tabellaQuadri.elementAt(q).toString();
			
			// Entry "01000101RP" gives inizio 100, fine 101 and label "RP"; a "1" at record
			// position 100 adds "RP ".
			inizio = Integer.valueOf(tabPosizione.substring(0,4));
		 	fine = Integer.valueOf(tabPosizione.substring(4,8));
		 	
		 	if (recordR_Q_string.substring(inizio,fine).trim().equals("1"))	{
		 		flagSepara = "";
				
				// For codes at 27–29 starting "73" the entry's last character is a marker, not
				// label text; the first entry ending in "C" gets a "$" prefix, once per call since
				// flag730 stays 1.
				if (recordR_Q_string.substring(27, 30).startsWith("73"))	{
					tabQuadro = tabPosizione.substring(8, tabPosizione.length()-1);
					
					if(tabPosizione.substring(tabPosizione.length()-1).equals("C") && flag730==0)	{
						flagSepara = "$";
						flag730 = 1;
					}
				}
				else	{
					tabQuadro = tabPosizione.substring(8);
				}
				
				// For the exact code "730", labels starting with H are left out.
				if (recordR_Q_string.substring(27, 30).equals("730") && tabQuadro.trim().startsWith("H")) {
					tabQuadro = "";
				} 
				else {
					listaQuadri += flagSepara + tabQuadro + " ";
				}
			}
		}
		
		return listaQuadri;
	}
	
	public String getUNI(String recordR_Q_string)
	{
		String listaQuadri = "";
		int inizio = 0;
		int fine = 0;
		String tabPosizione = "";
		String tabQuadro = "";
		String flagSepara = "";
		
		for (int q=0 ; q < tabellaQuadri.size(); q++ )
		{
			tabPosizione = tabellaQuadri.elementAt(q).toString();
			
			inizio = Integer.valueOf(tabPosizione.substring(0,4));
		 	fine = Integer.valueOf(tabPosizione.substring(4,8));
		 	// Any value other than blank or "0" counts; the untrimmed field is appended, e.g.
		 	// "RP:3 " for the entry above with "3" at position 100.
		 	if (!recordR_Q_string.substring(inizio,fine).trim().equals("0") && !recordR_Q_string.substring(inizio,fine).trim().equals("")) {
		 		flagSepara = "";
				tabQuadro = tabPosizione.substring(8);
				listaQuadri += flagSepara + tabQuadro + ":" + recordR_Q_string.substring(inizio,fine) + " ";				
			}
		}
		
		return listaQuadri;
	}
}
