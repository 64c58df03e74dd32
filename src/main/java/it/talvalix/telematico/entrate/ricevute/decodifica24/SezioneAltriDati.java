/*
 * Builds the "ALTRI DATI" section of a receipt from one fixed-width record string, reading single
 * fields at fixed character offsets. getAltriDatiGeneric decides from the three-character record
 * type at offsets 27–30 whether the section applies; if so it adds the title and the lines from
 * getAltriDati, then a final line for special situations. Each offset up to 2179 is read with
 * substring, so a shorter record throws StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneAltriDati
{
  public SezioneAltriDati()
  {
  }

public static SezioneParte1 getAltriDatiGeneric(String recordR_Q_string)  {
  SezioneParte1 sezione=new SezioneParte1();
    String Titolo="ALTRI DATI";
    // The section is filled only for types RSP, RSC and RNC; any other type gets back an empty
    // SezioneParte1 with no title.
    if(
        (recordR_Q_string.substring(27,30).equals("RSP"))||(recordR_Q_string.substring(27,30).startsWith("RSC"))||(recordR_Q_string.substring(27,30).startsWith("RNC"))
    ) {
      sezione.titolo.add(Titolo);
      Vector<String> altri_dati=new Vector<String>();
      altri_dati=getAltriDati(recordR_Q_string);
      for(int a=0; a<altri_dati.size();a++){
        sezione.testo.add(altri_dati.elementAt(a).toString());
      }
      String situaz_particolari= "--";
      // A blank, "0" or "00" code counts as absent and leaves the "--" default.
      if(!recordR_Q_string.substring(2005, 2007).trim().equals("") &&
                 !recordR_Q_string.substring(2005, 2007).trim().equals("0")&&
                 !recordR_Q_string.substring(2005, 2007).trim().equals("00"))
      {
        situaz_particolari = recordR_Q_string.substring(2005, 2007).trim();
      }
      sezione.testo.add("Situazioni particolari: "+situaz_particolari);


      }

  return sezione;
  }

public static Vector<String> getAltriDati(String recordR_Q){
  Vector<String> v = new Vector<String>(); 
  String grandiContribuenti= "NO",
    onlus = "---",
    tipoSoggetto = "---",
    settoreAttiv = "---",
    canoneRAI = "---";

    if (recordR_Q.substring(2170, 2171).trim().equals("1")){
      grandiContribuenti ="SI";
    }

    // The ONLUS subject type is kept only when it is 1, 2 or 3; any other value shows "---".
    if (recordR_Q.substring(2166, 2167).trim().equals("1")||
        recordR_Q.substring(2166, 2167).trim().equals("2")||
        recordR_Q.substring(2166, 2167).trim().equals("3")){

      onlus = recordR_Q.substring(2166, 2167);
    }

    if (recordR_Q.substring(2166, 2167).trim().equals("1")||
        recordR_Q.substring(2166, 2167).trim().equals("2")){
      
      tipoSoggetto = recordR_Q.substring(2166, 2167);
    }

    // The sector code is kept untrimmed, so " 5" prints with its space.
    if (!recordR_Q.substring(2167, 2169).trim().equals("")&&
        !recordR_Q.substring(2167, 2169).trim().equals("00")&&
        !recordR_Q.substring(2167, 2169).trim().equals("0")){

      settoreAttiv = recordR_Q.substring(2167, 2169);
    }

    String canoneRai =recordR_Q.substring(2178, 2179);
    if(canoneRai.equals("")||canoneRai==null)canoneRai="---";
    
    String impresaSociale="---";
    if(recordR_Q.substring(407,408).equals("1"))impresaSociale="SI";
  
    // The RAI line is left out when that flag is "0". For example, type RSC with '1' at 2170 and
    // at 2178, '0' at 407 gives "Grandi contribuenti: SI  Canone RAI: 1  Impresa Sociale: ---".
    if (!recordR_Q.substring(2178, 2179).equals("0")){
      if (recordR_Q.substring(27,30).equals("RSP")){
        v.addElement("Grandi contribuenti: "+grandiContribuenti+ "   Canone RAI: "+canoneRai);
      }
      else if(recordR_Q.substring(27,30).equals("RSC")){
        v.addElement("Grandi contribuenti: "+grandiContribuenti+ "  Canone RAI: "+canoneRai+"  Impresa Sociale: "+impresaSociale);        
      }
      else if(recordR_Q.substring(27,30).equals("RNC")){
        v.addElement("Canone RAI: "+canoneRai+"   Impresa sociale: "+impresaSociale);
      }
    }

    if (recordR_Q.substring(27,30).equals("RNC")|| recordR_Q.substring(27,30).equals("RSC")){
      v.addElement("ONLUS - Tipo soggetto: "+onlus+ "   ONLUS - Settore di attivita': "+settoreAttiv);
    }
    
    // For RSP the social-enterprise flag gets its own line, because the RSP line above leaves it
    // out.
    if (recordR_Q.substring(27,30).equals("RSP")){
      v.addElement("Impresa sociale:"+impresaSociale);
    }
	return v;
}


}
