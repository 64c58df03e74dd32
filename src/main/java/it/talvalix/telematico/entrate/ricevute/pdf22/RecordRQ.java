/*
 * Formats fixed-position fields of a receipt record string into display text for PDF receipts. It
 * reads the inherited recordRQ_string, which the base class receives through the constructor, and
 * takes substrings at fixed offsets: the protocol and its date, the visa fiscal codes, and a
 * superbonus flag. Each getter builds and returns new text without storing anything.
 */
package it.talvalix.telematico.entrate.ricevute.pdf22;

import java.util.Vector;

public class RecordRQ extends it.talvalix.telematico.entrate.ricevute.RecordRQ {

  public RecordRQ(String recordR_Q_String) {
    super(recordR_Q_String);
  }

  public String getProtocollo(String tipoRicevuta){
    String rigaProt = "";
    // The first 17 characters are the protocol, and its first six are read as yymmdd, so a
    // protocol starting "230415" gives "15/04/2023".
    String Protocollo = recordRQ_string.substring(0,17);
    
    String Progressivo = recordRQ_string.substring(32,38);
    String dataPres="";

    
    dataPres=Protocollo.substring(4,6)+"/"+Protocollo.substring(2,4)+"/20"+Protocollo.substring(0,2);
    
    // The character at offset 17 picks the format: Q shows the protocol alone, R also appends " -
    // " and the progressivo from offsets 32 to 37, and any other value returns just the protocol.
    if(recordRQ_string.substring(17,18).equals("R") || recordRQ_string.substring(17,18).equals("Q")) 
    {
      // Records whose offsets 27 to 29 start with INP keep their status code at offset 54, and all
      // others keep it at 604; codes 2, 3 or 4 say "trasmessa", anything else says "presentata".
      if(recordRQ_string.substring(27,30).toUpperCase().startsWith("INP") ) 
      {
        if(recordRQ_string.substring(54,55).trim().equals("2")
            || recordRQ_string.substring(54,55).trim().equals("3")
            || recordRQ_string.substring(54,55).trim().equals("4"))
          {
            if(recordRQ_string.substring(17,18).equals("Q"))
            {
              rigaProt = Protocollo +"  " + tipoRicevuta + " trasmessa il " + dataPres;
            }else{
              rigaProt = Protocollo + " - " + Progressivo + "  "+ tipoRicevuta +" trasmessa il " + dataPres;
            }
          }else{
            if(recordRQ_string.substring(17,18).equals("Q"))
            {
              rigaProt = Protocollo +"  " + tipoRicevuta + " presentata il " + dataPres;
            }else{
              rigaProt = Protocollo + " - " + Progressivo + "  "+ tipoRicevuta +" presentata il " + dataPres;
            }
          }
      }else{
        if(recordRQ_string.substring(604,605).trim().equals("2")
          || recordRQ_string.substring(604,605).trim().equals("3")
          || recordRQ_string.substring(604,605).trim().equals("4"))
        {
          if(recordRQ_string.substring(17,18).equals("Q"))
          {
            rigaProt = Protocollo +"  " + tipoRicevuta + " trasmessa il " + dataPres;
          }else{
            rigaProt = Protocollo + " - " + Progressivo + "  "+ tipoRicevuta +" trasmessa il " + dataPres;
          }
        }else{
          if(recordRQ_string.substring(17,18).equals("Q"))
          {
            rigaProt = Protocollo +"  " + tipoRicevuta + " presentata il " + dataPres;
          }else{
            rigaProt = Protocollo + " - " + Progressivo + "  "+ tipoRicevuta +" presentata il " + dataPres;
          }
        }
      }
    }else{
      rigaProt = Protocollo ;
    }
    return rigaProt;
  } // protocollo
  
  @Override
  public Vector<String> getVisto(){
    String CFVisto = "---";
    String CFCaf ="---";
    String CFProf ="---";
    String CFRespCaf ="---";
    String CFEsonero ="---";
    
    // A field that is blank or all zeros leaves the "---" placeholder in place.
    if ((!recordRQ_string.substring(292,308).trim().equals("")) && (!recordRQ_string.substring(292,308).trim().equals("0000000000000000"))  && (!recordRQ_string.substring(292,308).trim().equals("0"))){CFVisto = recordRQ_string.substring(292,308).trim();}
    if ((!recordRQ_string.substring(308,319).trim().equals("")) && (!(recordRQ_string.substring(308,319).trim().equals("00000000000")))  && (!recordRQ_string.substring(308,319).trim().equals("0"))){CFCaf = recordRQ_string.substring(308,319).trim();}
    
    
    Vector<String> v = new Vector<String>();
    
    // The visa code goes to the CAF responsible when a CAF code exists, otherwise to the
    // professional, and the other line keeps "---".
    if (!CFCaf.trim().equals("---")) {
      CFRespCaf = CFVisto;
    }else{
      CFProf = CFVisto;
    }

    v.addElement("Codice fiscale responsabile C.A.F.: "+ CFRespCaf);
    v.addElement("Codice fiscale C.A.F.: "+ CFCaf);
    v.addElement("Codice fiscale professionista     : "+ CFProf);
    
    
    return v;
  }

    public String getSuperBonus(){
        String CFSuperbonus = new String();
      // Needs a record of at least 2078 characters, or substring throws; only "1" yields SI.
      CFSuperbonus = recordRQ_string.substring(2077,2078);
      if (    CFSuperbonus.equals("1")) {CFSuperbonus ="SI";} else {CFSuperbonus ="NO";}
      
      CFSuperbonus = "Presenza Visto Superbonus: "+ CFSuperbonus;
      
      return CFSuperbonus;
    }
}
