/*
 * Turns the error area of a receipt record into printable irregularity lines. get scans five fixed
 * 106-character error blocks. Codes above 999 are described through Diagnostico.leggi and the rest
 * through a Scarti lookup, then summary lines are appended from counters stored after the blocks.
 * splittaRighe breaks a multi-line Diagnostico text into rows. Whenever a description cannot be
 * found, the whole result is replaced by one fixed message.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.util.Scarti;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

// --------------------------------------------------------------------------------
// Irregolarita
// --------------------------------------------------------------------------------
// contiene i metodi necessari per la creazione del campo irregolarita' della
// ricevuta

public class Irregolarita
{
/**
 * tipoRich 1 suppresses the header line, the asterisk marks and all trailing summary lines; any
 * other value gives the full output. The trailing lines are also skipped when get returns early,
 * on an undecodable block or a block of field type 03.
 */
public static Vector<String> get(int tipoRich,String recordR_Q_string,String tipoChiamata)throws IOException
 {

		Vector<String>v=new Vector<String>();
		String importo="";
		boolean aster=false;
		// Offset of the current error block. It starts at 622 and grows by 106 per iteration, so
		// the blocks start at 622, 728, 834, 940 and 1046, and the last ends at 1152, where the
		// counters read below begin.
		int x=622;
  		String codErrore="";
  		String modulo="";
  		String codCampo="";
  		String campoApp="";
  		String campoApp1="";
  		String ast="";
  		String descr="";
  		int cod_descr=0;
  		String salto="";
  		
      	String Progressivo=recordR_Q_string.substring(18,27);
      	String Progressivo1=recordR_Q_string.substring(605,614);

      	String id_dichiar = recordR_Q_string.substring(54, 74);
      	
  
        // A header line is written only when the first block's slice is non-blank and tipoRich is
        // not 1. A five-character identifier at 54..74 on a model starting "IRA" gives the
        // identifier line; otherwise the progressives at 18..27 and 605..614 give a range line.
        if(!recordR_Q_string.substring(x + 18, x + 22).trim().equals("") && tipoRich != 1)
        {
     		 if((id_dichiar.trim()).length() == 5 && ((recordR_Q_string.substring(27, 32)).startsWith("IRA")) && tipoRich != 1)
     		 {
     			v.addElement("Identificativo dichiarazione: " + id_dichiar);
     		 }
     		 else
     		 {
     			v.addElement("Record da " +Progressivo+ " "+" a "+" "+Progressivo1);  
     		 }
        }
    	for(int q=1;q<6;q++)
    	{		
    	 // Blank code slots are skipped. A non-blank code that is not an integer makes
    	 // Integer.valueOf throw NumberFormatException out of get.
    	 if(!recordR_Q_string.substring(x+19,x+23).trim().equals(""))	
    	 {
    	  cod_descr=Integer.valueOf((recordR_Q_string.substring(x+19,x+23)).trim()).intValue();
    	  modulo="";
    	  
    	  // Codes above 999 are described by Diagnostico from the model code and the whole
    	  // 106-character block. Each line of that text becomes a row after a blank separator row.
    	  if(cod_descr>999)
    	  {
    		  descr=Diagnostico.leggi(recordR_Q_string.substring(27,32),recordR_Q_string.substring(x,x+105));	
    		  
    		  String [] righe =splittaRighe(descr);
    		  if (descr.equals("") || righe.length <=0)
    		  {
    			  // Replacing v discards every line gathered so far, header included, so the
    			  // caller sees only this message.
    			  v=new Vector<String>();
    			  v.addElement("Presenza di irregolarita' non decodificabili.");
    			  return v;
    		  }
    		  else
    		  {
    			  v.addElement("");
    			  for (int i=0; i<righe.length; i++)
    			  {
    				  v.addElement(righe[i] + " ");
    			  }
    		  }
    	  }
    	  else
      	  {
      	   codErrore=(recordR_Q_string.substring(x+19,x+23)).trim();           
      	   modulo="";
    	   // The module number is shown only when it is not blank, "00000000" or "0".
    	   if(!recordR_Q_string.substring(x+31,x+39).trim().equals(""))
    	   {
    	    if(!recordR_Q_string.substring(x+31,x+39).trim().equals("00000000"))
    	    {
    	      	if(!recordR_Q_string.substring(x+31,x+39).trim().equals("0"))
        	    {
    	      	   modulo="        N. Modulo: "+(recordR_Q_string.substring(x+31,x+39)).trim();
        	    }
    	    }
    	   }
      		 	   
      	   campoApp="        Codice campo: ";
      	   campoApp1="";      			
   			// The two characters at x+17 select the field labelling. 00 or 0 uses the progressive
   			// label and adds "(rec. A)" when the module is zero; 01 and 03 add "(rec. B)". Code
   			// 0108 later overrides the suffix with "(rec. M)" and a sede, code 0007 drops the
   			// field label and code, and type 05 clears all field text.
   			if((recordR_Q_string.substring(x+17,x+19)).trim().equals("00")||(recordR_Q_string.substring(x+17,x+19)).trim().equals("0"))
   		    {
   			 campoApp="        Progr. campo: ";
   		     if(recordR_Q_string.substring(x+31,x+39).trim().equals("00000000")||recordR_Q_string.substring(x+31,x+39).trim().equals("0"))
   		     {
   		    	 campoApp1=" (rec. A)";
   		     }
   		    }

   			if((recordR_Q_string.substring(x+17,x+19)).trim().equals("01")||(recordR_Q_string.substring(x+17,x+19)).trim().equals("1"))
   		    {
   			   campoApp="        Progr. campo: ";
   			   campoApp1=" (rec. B)";
   		    }
   			
   			if((recordR_Q_string.substring(x+17,x+19)).trim().equals("03")||(recordR_Q_string.substring(x+17,x+19)).trim().equals("3"))
   		    {
   			   campoApp="        Progr. campo: ";
   			   campoApp1=" (rec. B)";
   		    }
   			

   			String campoApp2="";
   			codCampo=(recordR_Q_string.substring(x+23,x+31)).trim();
   			if(recordR_Q_string.substring(x+19,x+23).equals("0108"))
   			{
   			  	campoApp1=" (rec. M)";
   			  	campoApp2=" - sede: "+recordR_Q_string.substring(2277,2280);		
   			}
   		   
   	      	if((recordR_Q_string.substring(x+19,x+23)).equals("0007"))
   	        {
   	           codCampo="";
   	           campoApp="";	      		
   	        }
			
   			if((recordR_Q_string.substring(x+17,x+19)).trim().equals("05")||(recordR_Q_string.substring(x+17,x+19)).trim().equals("5"))
   		    {			   
   			   codCampo="";
   			   campoApp="";
   			   campoApp1="";
   		    }

			v.addElement("");
			v.addElement("Codice errore: "+codErrore+modulo+campoApp+codCampo+campoApp1);
   			// For type 03 the description is the trimmed text at x+55..x+90, and get returns at
   			// once, so later blocks and the summary lines are not produced.
   			if((recordR_Q_string.substring(x+17,x+19)).trim().equals("03")||(recordR_Q_string.substring(x+17,x+19)).trim().equals("3"))
   		    {
   				descr=recordR_Q_string.substring(x+55,x+90).trim();	
   				v.addElement(descr+salto+" ");
   				return v;   			
   		    } 
   	        else   
          	{
      	      	// Other types look the code up in Scarti, using the two characters at 30..32 and
      	      	// year "17". A blank description replaces all output with the undecodable message.
      	      	Scarti ls=new Scarti(recordR_Q_string.substring(30,32),codErrore, "17");
   	      		descr=ls.getDescrizione();
   	    		if(descr.trim().equals(""))
   	  			{
   	    			v=new Vector<String>();
   					v.addElement("Presenza di irregolarita' non decodificabili.");
   					return v;
   	  			}           	        
   	        
   	        if(recordR_Q_string.substring(x+19,x+23).equals("0007"))
   	        {
   				v.addElement(descr+salto+" ");
   	        }
   	        else
   	        { 
   				v.addElement(descr);
   				importo="";
   	        
   			   importo=recordR_Q_string.substring(x+39,x+71);
   			   ast="";
   			  
   			   // A "*" in the block's last character marks a repeated error. It also sets aster,
   			   // so the explanatory footnote is added once after the loop.
   			   if(tipoRich != 1 && recordR_Q_string.substring(x+105,x+106).trim().equals("*"))
   				{
   					ast="  *";
   					aster=true;
   				}
	      	   // The value row shows the raw 32-character amount slice x+39..x+71 untrimmed,
	      	   // followed by the sede text for code 0108.
	      	   v.addElement("Valore: ["+ importo + campoApp2+"]" +ast+salto+" ");
   			}    	        
          }
      	}  
         }
    	 x=x+106;
    	}
        
      // con tipoRich 1 non si aggiungono le righe finali
      if(tipoRich == 1)
        return v;
      
    	if(  aster )
     	  {
     		v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'"+salto+"volte.");			
    	  }

     	// The three-digit counters at 1152..1155 and 1155..1158 each add a line when non-blank and
     	// not "000". The untrimmed slice is parsed, so "012" prints 12.
     	if(!recordR_Q_string.substring(1152,1155).trim().equals(""))
        {
     	 if(!recordR_Q_string.substring(1152,1155).trim().equals("000"))
     	 {
     		v.addElement("Esistono ulteriori "+Integer.valueOf(recordR_Q_string.substring(1152,1155)).intValue()+" errori di tipo formale che comportano lo scarto della"+salto+"dichiarazione.");			
     	 }
        }
     	if(!recordR_Q_string.substring(1155,1158).trim().equals(""))
        {
     	 if(!recordR_Q_string.substring(1155,1158).trim().equals("000"))
     	 {
     		v.addElement("Esistono ulteriori "+Integer.valueOf(recordR_Q_string.substring(1155,1158)).intValue()+" campi con incongruenze nei dati che comportano lo scarto"+salto+"della dichiarazione.");			
     	 }
        }
     	
     	// A non-blank, non-zero flag at index 1806 adds the line pointing to the control software.
     	if(!recordR_Q_string.substring(1806,1807).trim().equals(""))
     	{
   		 if(!recordR_Q_string.substring(1806,1807).trim().equals("0"))
   	 	   	v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
     	}
 		 
      return v; 
 }

/**
 * Splits on newlines with StringTokenizer, which drops empty lines. An empty or newline-only
 * description therefore gives a zero-length array, which get treats as undecodable.
 */
public static String[] splittaRighe(String descr) {
	
	String[] righe;
	StringTokenizer st = new StringTokenizer(descr, "\n");
	righe = new String [st.countTokens()];
	for (int i = 0; i<righe.length; i++) {
		righe[i] = st.nextToken();
		
	}
	return righe;
}
}
