/*
 * Builds the ALTRI DATI receipt section for RSP, RSC and RNC models from fixed offsets of the R/Q
 * record string. getAltriDatiGeneric adds the title, the model-specific lines from getAltriDati
 * and a closing line for special situations. For any other model it returns the section with no
 * title or text.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneAltriDati {

	public static SezioneParte1 getAltriDatiGeneric(String recordR_Q_string){
		
		SezioneParte1 sezione =new SezioneParte1();
		String Titolo="ALTRI DATI";
		
		if (	recordR_Q_string.substring(27,30).equals("RSP") ||
				recordR_Q_string.substring(27,30).startsWith("RSC") ||
				recordR_Q_string.substring(27,30).startsWith("RNC") 
				   ){
			sezione.titolo.add(Titolo);
			Vector<String> altri_dati=new Vector<String>();
			altri_dati = getAltriDati(recordR_Q_string);
			for(int i=0;i<altri_dati.size();i++){
				sezione.testo.add((altri_dati.elementAt(i)).toString());
			}
			
			// Offsets 2005-2006: blank, 0 or 00 print as --, and any other value prints trimmed,
			// so ' 7' prints as 7.
			String situaz_particolari = "--"; 
			
			if ( (!recordR_Q_string.substring(2005,2007).trim().equals("")) && 
			     (!recordR_Q_string.substring(2005,2007).trim().equals("0")) &&
			     (!recordR_Q_string.substring(2005,2007).trim().equals("00"))
			    )
			{
				situaz_particolari = recordR_Q_string.substring(2005,2007).trim();
			}
			
			sezione.testo.add("Situazioni particolari: " + situaz_particolari );			
			
			return sezione;
		}else{
			return sezione;
		}
		
	}

	/**
		Restituisce le righe relative a:
		1) grandi contribuenti;
		2) tipologia onlus;
		3) onlus - tipo soggetto;
		4) onlus - settore di attivita'.
		I valori non significativi sono stampati con trattini.
	*/
	public static  Vector<String> getAltriDati( String recordR_Q ){
		Vector<String> v=new Vector<String>();
		String grandiContribuenti = "NO";
		String onlus = "---";
		String tipoSoggetto = "---";
		String settoreAttiv = "---";
		
		if ( recordR_Q.substring(2170,2171).trim().equals("1") ) {
			grandiContribuenti = "SI";
		}

		// Offset 2166 accepts 1, 2 or 3 for the RNC line, but the RSC line below accepts only 1 or
		// 2, so a 3 prints as 3 for RNC and as --- for RSC.
		if ( 
				recordR_Q.substring(2166,2167).trim().equals("1") ||
				recordR_Q.substring(2166,2167).trim().equals("2") ||
				recordR_Q.substring(2166,2167).trim().equals("3") 
		) {
			onlus = recordR_Q.substring(2166,2167);
		}

		if ( 
				recordR_Q.substring(2166,2167).trim().equals("1") ||
				recordR_Q.substring(2166,2167).trim().equals("2") 
		) {
			tipoSoggetto = recordR_Q.substring(2166,2167);
		}

		// The sector at 2167-2168 is tested trimmed but stored untrimmed, so ' 5' keeps its
		// leading space, and blank, 0 and 00 leave it as ---.
		if ( 
				// vero se differenti
				( !recordR_Q.substring(2167,2169).trim().equals("")   )  &&
				( !recordR_Q.substring(2167,2169).trim().equals("00") )  &&
		        ( !recordR_Q.substring(2167,2169).trim().equals("0")  )
					
		   ) {
			settoreAttiv = recordR_Q.substring(2167,2169);
		}
		
		// RSP gets only the large-taxpayer line, RNC gets two ONLUS lines, and RSC gets the
		// large-taxpayer line plus one combined ONLUS line.
		if ( 
				recordR_Q.substring(27,30).equals("RSP") || 
				recordR_Q.substring(27,30).equals("RSC") 
		  ) 
		{
			v.addElement("Grandi contribuenti: " + grandiContribuenti); 
		}
		
		if (recordR_Q.substring(27,30).equals("RNC")) {
			v.addElement("ONLUS - Tipo soggetto: " + onlus ); 
			v.addElement("ONLUS - Settore di attivita': " + settoreAttiv ); 
		}
		if ( recordR_Q.substring(27,30).equals("RSC") ) {
			v.addElement("ONLUS - Tipo soggetto: " + tipoSoggetto + "   ONLUS - Settore di attivita': " + settoreAttiv );
		}
		
		return v;
	}	
	
}
