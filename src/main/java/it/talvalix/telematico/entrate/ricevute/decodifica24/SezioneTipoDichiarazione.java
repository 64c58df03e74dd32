/*
 * Turns one fixed-width record string into "label : value" lines describing the declaration type,
 * reading one- and two-character flags at fixed offsets and showing them as "SI"/"NO" or as the
 * raw code. The three-character code at offsets 27–30 decides which lines are emitted. get covers
 * the IVA, IRA, IVC, 77S and 770 codes, and getUnico covers CNM and the codes that start with R.
 * The two static methods share no state, and each one returns a new Vector.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class SezioneTipoDichiarazione {

    /**
     * Every flag is read before the code is checked, so the record must reach offset 2327 even for
     * codes that never print those flags; a shorter string makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static Vector<String> get(String recordR_Q_string) {
         String DichCorr = "NO";
         String EvEccez = "NO";
         if(recordR_Q_string.substring(75,76).equals("1")){
           	DichCorr = "SI";
         }
        
         if(recordR_Q_string.substring(75,76).equals("1")){
           	DichCorr = "SI";
         }
          
         String DichSost = "NO";
        // A blank or "0" here leaves "NO", and any other character, such as "2", is shown as it is
        // instead of being turned into "SI".
        if(!recordR_Q_string.substring(76,77).equals("0") && !recordR_Q_string.substring(76,77).trim().equals("")){
        	DichSost = recordR_Q_string.substring(76,77);
        }
        
        String DichIntArt2 = "NO";
        if(recordR_Q_string.substring(2173,2174).equals("1")){
       	 DichIntArt2 = "SI";
        }
        
        // The two-character field at 389–391 counts as empty when it trims to "", "0" or "00".
        // Otherwise a value such as "05" is shown trimmed, except that codes starting with IVC
        // show only "SI".
        if(!recordR_Q_string.substring(389,391).trim().equals("") 
      			 && !recordR_Q_string.substring(389,391).trim().equals("0")
       			 && !recordR_Q_string.substring(389,391).trim().equals("00")){
        	
        	if(recordR_Q_string.substring(27,30).startsWith("IVC")){ //per le forniture IVC si indica solo SI
        		EvEccez = "SI";
      		
        	}else{
        		EvEccez = recordR_Q_string.substring(389,391).trim(); 
        	}
        }

        String ErrCont = "NO";
        if(recordR_Q_string.substring(2326,2327).equals("1")){
       	   ErrCont = "SI";
        }
        	
      String ContSep    = "NO";
      String ComGruppo  = "NO";
      
      String CodRegione = "---";
        
      // The untrimmed two characters are kept, so " 5" is printed with its leading space. Blank or
      // zero leaves "---".
      if(!recordR_Q_string.substring(1975, 1977).trim().equals("00")
      		&& !recordR_Q_string.substring(1975, 1977).trim().equals("0") && !recordR_Q_string.substring(1975, 1977).trim().equals("")){
      	CodRegione = recordR_Q_string.substring(1975, 1977);
      }
      
        if(recordR_Q_string.substring(2111,2112).trim().equals("1")){
       	   ContSep = "SI";
        }
        if(recordR_Q_string.substring(2112,2113).trim().equals("1")){
       	   ComGruppo = "SI";
        }
        	
        Vector<String> v =  new Vector<String>();
        
        // Any code not matched in this chain returns an empty Vector.
        if(recordR_Q_string.substring(27,30).equals("IVA")){
       	 
      		 v.addElement("Dichiarazione correttiva nei termini : "+DichCorr);
          	 v.addElement("Dichiarazione integrativa : "+DichSost);
      	}else{
      		if(recordR_Q_string.substring(27,30).equals("IRA")){
        	 
	      		v.addElement("Codice regione o provincia autonoma  : "+CodRegione);
	      		v.addElement("Dichiarazione correttiva nei termini : "+DichCorr);
	          	v.addElement("Dichiarazione integrativa : "+DichSost);
	          	v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: "+DichIntArt2);
	      		v.addElement("Dichiarazione integrativa errori contabili: "+ErrCont);
	      		v.addElement("Eventi eccezionali        : "+EvEccez);
      		
      	   }else if(recordR_Q_string.substring(27,30).startsWith("IVC")){
      		 v.addElement("Contabilita' separata     : "+ContSep);
          	 v.addElement("Eventi eccezionali        : "+EvEccez);
          	 // This label is split over two entries, so callers show it as two lines.
          	 v.addElement("Comunicazione di ente o societa' aderente ");
          	 v.addElement("ad un gruppo IVA: "+ComGruppo);
      	   }else{
      		   if(recordR_Q_string.substring(27,30).startsWith("77S")){ 
      		   	
	   				 v.addElement("Dichiarazione correttiva nei termini : "+DichCorr);
	            	 v.addElement("Dichiarazione integrativa : "+DichSost);
	            	 v.addElement("Eventi eccezionali        : "+EvEccez);
	       	  	}else{
	       	  		 if(recordR_Q_string.substring(27,30).startsWith("770")){
	       	  			 
	       	  			// The 17-character protocol at 2182–2199 is followed by a 6-character
	       	  			// sequence at 2199–2205.
	       	  			String ProtGest = recordR_Q_string.substring(2182,2199).trim();
	       	  			
	       	  			// A protocol shorter than 17 characters after trimming, or one that
	       	  			// Utilita.isSequenceOfZero flags, is blanked so that "---" is printed
	       	  			// instead.
	       	  			if(ProtGest == null || ProtGest.length()!= 17 || Utilita.isSequenceOfZero(ProtGest)){
	       	  				ProtGest = "";
	       	  			}
	       	  			String ProgGest = recordR_Q_string.substring(2199,2205);
	       	  		 	
	       		   		v.addElement("Dichiarazione correttiva nei termini : "+DichCorr);
	       		   		v.addElement("Dichiarazione integrativa : "+DichSost);
	       		   		
	       		   		if(ProtGest.trim().equals("")){
	       		   			v.addElement("Protocollo dichiarazione inviata: ---");
	       		   		 }else{
	       		   			 v.addElement("Protocollo dichiarazione inviata: ");
	       		   			 v.addElement(ProtGest+" - "+ProgGest);
	       		   		 }
	       		   		v.addElement("Eventi eccezionali        : "+EvEccez);
	       	 
	       		   		}
	       	  		}
      		   }
      	}
        
        return v; 
    }
    
    /**
     * Reads up to offset 2327 for every code and up to 2329 when the sigla is RPF, so the record
     * must be at least that long.
     */
    public static Vector<String> getUnico(String recordR_Q) {
   	 
   	 String DichCorr = "NO";
        String EvEccez = "NO";
       if(recordR_Q.substring(75,76).equals("1")){
         	DichCorr = "SI";
       }
      
       String DichSost = "NO";
      if(!recordR_Q.substring(76,77).trim().equals("0") && !recordR_Q.substring(76,77).trim().equals("")){
      	DichSost = recordR_Q.substring(76,77);
      }
      
       String flag_DichIntArt2 = "NO";
       if(recordR_Q.substring(2173,2174).equals("1")){
       	flag_DichIntArt2 = "SI";
       }
       
     if(!recordR_Q.substring(389,391).trim().equals("") && !recordR_Q.substring(389,391).trim().equals("0") && !recordR_Q.substring(389,391).trim().equals("00")){
     	EvEccez = recordR_Q.substring(389,391).trim();
     }
   	
     String Trw		= "NO";
	 String Tvo 	= "NO";
	 String Tac 	= "NO";
	 String Tparametri 	= "NO";
	String flag_SettoreDich = "NO";
	 String rw = "";
	 String flag_Consolidato = "NO";
	 String flag_Trasparenza = "NO";
	 String flag_ConsolidatoNazionale = "NO";
	 String flag_ConsolidatoMondiale = "NO";
	 String flag_Trust = "---";
	 String flag_addizionaleIRES = "NO";
	  
	 String ErrCont = "NO"; 
	 // Each quadro indicator from 384 to 389 keeps its non-blank, non-zero character with a
	 // leading space: "1" gives " 1", while blank or "0" leaves "NO".
	 if(!recordR_Q.substring(384,385).trim().equals("0") && !recordR_Q.substring(384,385).trim().equals("")){
     		 Trw =" "+recordR_Q.substring(384,385); 
     	}
     	
     	if(!recordR_Q.substring(385,386).trim().equals("0") && !recordR_Q.substring(385,386).trim().equals("")){
     		Tvo =" "+recordR_Q.substring(385,386); 
     	}
     	
     	if(!recordR_Q.substring(386,387).trim().equals("0") && !recordR_Q.substring(386,387).trim().equals("")){
     		Tac =" "+recordR_Q.substring(386,387); 
     	}
     	
     	if(!recordR_Q.substring(388,389).trim().equals("0") && !recordR_Q.substring(388,389).trim().equals("")){
     		Tparametri =" "+recordR_Q.substring(388,389); 
     	}
     	
     	if(recordR_Q.substring(2326,2327).equals("1")){
      	   ErrCont = "SI";
       }
     	
     	if(recordR_Q.substring(387,388).trim().equals("1")){
      	  flag_SettoreDich = "SI";
       }
     
     	if(recordR_Q.substring(391,392).trim().equals("1")){
      	  flag_Consolidato = "SI";
       }
     	
     	if(recordR_Q.substring(392,393).trim().equals("1")){
      	  flag_Trasparenza = "SI";
       }
     	
     	if(recordR_Q.substring(393,394).trim().equals("1")){
      	  flag_ConsolidatoNazionale = "SI";
       }
     	
     	if(recordR_Q.substring(394,395).trim().equals("1")){
      	  flag_ConsolidatoMondiale = "SI";
       }
     	
     	if(!recordR_Q.substring(602,603).trim().equals("") 
     			&& !recordR_Q.substring(602,603).trim().equals("0")){
      	  flag_Trust = recordR_Q.substring(602,603);
       }
     	
     	// The addizionale IRES flag accepts both "1" and "2" as SI.
     	if(recordR_Q.substring(381,382).trim().equals("1") 
     			|| recordR_Q.substring(381,382).trim().equals("2")){
              	  flag_addizionaleIRES = "SI";
         }
   	
       Vector<String> v =  new Vector<String>();
       
       // CNM gets only the two consolidato lines here. The quadro summary line is also skipped for
       // CNM further down, but the five common lines still follow.
       if(recordR_Q.substring(27,30).equals("CNM")){
     		 v.addElement("Consolidato nazionale                : "+flag_ConsolidatoNazionale);
     		 v.addElement("Consolidato mondiale                 : "+flag_ConsolidatoMondiale);
     	}else{
     		// Codes starting with R prefix the summary with RW and VO, except RSC, which shows VO
     		// only. Other codes leave rw empty, so the line starts at "Quadro AC".
     		if(recordR_Q.substring(27,30).startsWith("R")){
	   		 if(!recordR_Q.substring(27,30).trim().equals("RSC")){
	   			 rw = "Quadro RW: "+Trw+"   "+"Quadro VO: "+Tvo+"   ";
	   		 }else{
	 	      	  rw = "Quadro VO: "+Tvo+"   ";
	 	        }
     		} 
     		
     	}
     	
     	
     	String rw1 = "";
     	
     	
  if(recordR_Q.substring(27,30).trim().equals("RPF") || recordR_Q.substring(27,30).trim().equals("RNC") 
     			|| recordR_Q.substring(27,30).trim().equals("RSC") || recordR_Q.substring(27,30).trim().equals("RSP") ){
      	  rw1 = "ISA: "+flag_SettoreDich;
        }
     	
     	String rw2 = ""; 	
     	if(recordR_Q.substring(27,30).trim().equals("RNC") ){
       	 rw2 = "  Trust: "+flag_Trust;
         }
     	
     	if(!recordR_Q.substring(27,30).trim().equals("CNM")){
     		// Example for RNC with RW "1" and everything else unset: "Quadro RW:  1   Quadro VO:
     		// NO   Quadro AC: NO   ISA: NO  Trust: ---".
     		v.addElement(rw+"Quadro AC: "+Tac+"   "+rw1+rw2);
     	}
       
       if(recordR_Q.substring(27,30).trim().equals("RSC") ){
       	 v.addElement("Consolidato: "+flag_Consolidato+"  Trasparenza: "+flag_Trasparenza+"  Trust: "+flag_Trust+"  Addizionale IRES: "+flag_addizionaleIRES);
         }
       
       // These five lines are added for every code, after any code-specific lines.
       v.addElement("Dichiarazione correttiva nei termini : "+DichCorr);
       v.addElement("Dichiarazione integrativa : "+DichSost);
       v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: "+flag_DichIntArt2);
   		v.addElement("Dichiarazione integrativa errori contabili: "+ErrCont);
   		v.addElement("Eventi eccezionali        : "+EvEccez);
   	
   		//Ottengo il tipo di fornitura
   		RecordRQ recordRQ = new RecordRQ(recordR_Q);
   		
   		// The sigla is read through RecordRQ, built from the same string, rather than from the raw
   		// substring used above.
   		if(recordRQ.getSiglaFornitura().equalsIgnoreCase("RPF"))
   		{
   			//Ottengo la presenza dei quadri aggiuntivi
   			String flagPresenzaQuadriAggiuntivi = recordR_Q.substring(2328, 2329);

   			//Se i quadri aggiuntivi sono presenti indicare SI altrimenti NO
   			String presenzaQuadriAggiuntivi = "Presenza quadri aggiuntivi al 730: ";
   			// Only "1" gives SI; a blank or any other character gives NO.
   			if(flagPresenzaQuadriAggiuntivi.equalsIgnoreCase("1")) {
   				presenzaQuadriAggiuntivi = presenzaQuadriAggiuntivi + "SI";
   			} else {
   				presenzaQuadriAggiuntivi = presenzaQuadriAggiuntivi + "NO";
   			}
   			
   			//Aggiungi il flag
   			v.add(presenzaQuadriAggiuntivi);
   		}
        
       return v;

   }

}
