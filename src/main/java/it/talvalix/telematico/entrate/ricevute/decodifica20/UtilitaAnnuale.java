/*
 * Turns one fixed-width receipt record string into Italian text for display. getIrreg reads up to
 * five 106-character diagnostic slots starting at offset 622 and builds a Vector of message lines.
 * It decodes codes above 999 through DiaDecoder, via leggiDiagn, and smaller codes through
 * LeggiScarti. get8XMilleDichiarante reads one-character flags from offset 2309 to name the
 * recipient chosen by the filer. Both methods are static and keep no state. Every offset they read
 * must exist in the record, or substring throws.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import finanze.IDTE.generale2020.DiaDecoder;

import it.talvalix.telematico.entrate.ricevute.util.LeggiScarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

public class UtilitaAnnuale {
	
	/**
	 * Returns the display lines, or a vector holding only "ERRORE" when a description lookup comes
	 * back empty; tipoRich 1 skips the header, the asterisk marks and the trailing counters.
	 */
	public static Vector<String> getIrreg(int tipoRich,String recordR_Q,String tipoChiamata) {
		
		// prende il record intero
		Vector<String> v = new Vector<>();
		String elemento = recordR_Q;
		String importo = "";
		boolean aster = false;
		// Start of the first diagnostic slot; adding 106 per pass puts the five slots at 622, 728,
		// 834, 940 and 1046.
		int x = 622;
		String codErrore = "";
		String modulo = "";
		String codCampo = "";
		String campoApp = "";
		String campoApp1 = "";
		String ast = "";
		String descr = "";
		int cod_descr = 0;
		
		String Progressivo = elemento.substring(18,18+9);
		String Progressivo1 = elemento.substring(605,605+9);
		String id_dichiar = elemento.substring(54,74);
		// The header line is written only when characters 640 to 644 are not blank, which lies
		// inside the first slot's code area.
		if(!elemento.substring(622+18,622+22).trim().equals("") && tipoRich != 1) {
				
			// The declaration id replaces the progressive range only when it trims to 5 characters
			// and characters 27 to 32 start with "IRA16".
			if (id_dichiar.trim().length() != 5 || !elemento.substring(27, 27+5).startsWith("IRA16") || tipoRich == 1) {
				v.addElement("Record da "+Progressivo+"  a  "+Progressivo1+" ");
			} else {
				v.addElement("Identificativo dichiarazione: "+id_dichiar+" ");				
			}
		}
				
		// il record contiene fino a 5 diagnostici da 106 caratteri ciascuno
		for (int q = 1; q < 6; q++) {
			if(!elemento.substring(x+19,x+23).trim().equals("")) {
				// The 4-character code must be numeric, or Integer.valueOf throws; for example
				// "1204" gives 1204, which goes to the DiaDecoder branch.
				cod_descr = Integer.valueOf(elemento.substring(x+19,x+23).trim()).intValue();
				modulo = "";
				if (cod_descr>999) {
					// Passes the first 105 characters of the slot; the 106th is the repeat marker
					// read further down.
					descr = leggiDiagn(elemento.substring(27,32),elemento.substring(x,x+105));
					String[] righe = Utilita.splittaRighe(descr);
					// Lines gathered so far are thrown away so the caller sees a single "ERRORE"
					// entry.
					if (descr.equals("") || righe.length<=0) {
						v = new Vector<>();
						v.addElement("ERRORE");
						return v;
					}
					v.addElement("");
					for (int i=0;i<righe.length;i++) {
						v.addElement(righe[i]+" ");
					}
				} else {
					codErrore = elemento.substring(x+19,x+23).trim();
					modulo = "";
					// The module number is shown only when its 8 characters are not blank,
					// "00000000" or "0".
					if (!elemento.substring(x+31,x+31+8).trim().equals("") && !elemento.substring(x+31,x+31+8).trim().equals("00000000") && !elemento.substring(x+31,x+31+8).trim().equals("0")) {
						modulo = "        N. Modulo: "+elemento.substring(x+31,x+31+8).trim();
					}
					campoApp = "        Codice campo: ";
					campoApp1 = "";
					
					// The 2-character type at x+17 picks the label: "00" adds "(rec. A)" only when
					// the module is zero, "01" and "03" add "(rec. B)", and "05" later clears the
					// field text.
					if (elemento.substring(x+17,x+17+2).trim().equals("00") || elemento.substring(x+17,x+17+2).trim().equals("0")) {
						campoApp = "        Progr. campo: ";
						if (elemento.substring(x+31,x+31+8).trim().equals("00000000") || elemento.substring(x+31,x+31+8).trim().equals("0")) {						
							campoApp1 = " (rec. A)";
						}						
					}
					if (elemento.substring(x+17,x+17+2).trim().equals("01") || elemento.substring(x+17,x+17+2).trim().equals("1")) {
						campoApp = "        Progr. campo: ";
						campoApp1 = " (rec. B)";
					}
					if (elemento.substring(x+17,x+17+2).trim().equals("03") || elemento.substring(x+17,x+17+2).trim().equals("3")) {
						campoApp = "        Progr. campo: ";
						campoApp1 = " (rec. B)";
					}									
					
					
					String campoApp2 = "";
					codCampo = elemento.substring(x+23,x+23+8).trim();
					// Code "0108" tags the error as rec. M and puts 3 characters from fixed offset
					// 2277 into the value line.
					if (elemento.substring(x+19,x+19+4).equals("0108")) {
						campoApp1 = " (rec. M)";
						campoApp2 = " - sede: "+elemento.substring(2277,2277+3);
					}
					// Code "0007" drops the field label here and the value line further down.
					if (elemento.substring(x+19,x+19+4).equals("0007")) {
						codCampo = "";
						campoApp = "";
					}
					if (elemento.substring(x+17,x+17+2).trim().equals("05") || elemento.substring(x+17,x+17+2).trim().equals("5")) {
						codCampo = "";
						campoApp = "";
						campoApp1 = "";
					}
					v.addElement("");
					v.addElement("Codice errore: "+codErrore+modulo+campoApp+codCampo+campoApp1);
					// Type "03" returns at once with the 35-character text at x+55, so any later
					// slots and the trailing messages are never added.
					if (elemento.substring(x+17,x+17+2).trim().equals("03") || elemento.substring(x+17,x+17+2).trim().equals("3")) {
						descr = elemento.substring(x+55,x+55+35).trim();
						v.addElement(descr+" ");
						return v;
					}
					// The description is looked up by characters 30 to 32 of the record plus the
					// error code.
					LeggiScarti ls = new LeggiScarti(elemento.substring(30,32),codErrore,tipoChiamata);
					descr = ls.getDescrizione();
					if (descr.trim().equals("")) {
						v = new Vector<>();
						v.addElement("ERRORE");
						return v;
					}
					if (elemento.substring(x+19,x+19+4).equals("0007")) {
						v.addElement(descr+" ");
					} else {
						v.addElement(descr);
						importo = "";
						// The 32-character value is kept untrimmed, so padding shows inside the
						// brackets.
						importo = elemento.substring((x+39),(x+39+32));
						ast = "";
						if (tipoRich != 1) {
							// An asterisk in the slot's last character marks the error and turns
							// on the footnote after the loop.
							if (elemento.substring(x+105,x+105+1).trim().equals("*")) {
								ast = "  *";
								aster = true;
							}
						}
						v.addElement("Valore: ["+importo +campoApp2+"]"+ast+" ");
					}
				}
		    }
			x += 106;
		}
		if (tipoRich == 1) return v;
		if (aster) {
			v.addElement(" ");
			v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'" + "volte.");
		}
		// Counts of further errors sit at 1152 and 1155 as 3 digits; for example "007" prints 7,
		// while blanks or "000" add nothing.
		if (!elemento.substring(1152,1152+3).trim().equals("") && !elemento.substring(1152,1152+3).trim().equals("000")) {
				v.addElement(" ");
				v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1152,1152+3)).intValue()+" errori di tipo formale che comportano lo scarto della"+
					"dichiarazione.");
			}
			if (!elemento.substring(1155,1155+3).trim().equals("") && !elemento.substring(1155,1155+3).trim().equals("000")) {
				v.addElement(" ");
				v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1155,1155+3)).intValue()+" campi con incongruenze nei dati che comportano lo scarto"+
					"della dichiarazione.");
			}
			// A single flag at 1806 that is neither blank nor "0" adds a note about further
			// errors.
			if (!elemento.substring(1806,1806+1).trim().equals("") && !elemento.substring(1806,1806+1).trim().equals("0")) {
					v.addElement(" ");
						v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
			}
		return v;
	}
	 /**
	  * Returns an empty string when the decoder throws, and getIrreg turns that into "ERRORE".
	  */
	 private static String leggiDiagn(String codFornitura,String recordDiagn) {
		 String descr = "";
		    try {
		     DiaDecoder DD = DiaDecoder.getInstance(codFornitura);
		     descr = DD.decodificaDiagnostico(recordDiagn).trim();
		    descr = Utilita.replaceCaratteriSpeciali(descr);
		    } catch (IOException e) {
		         e.printStackTrace();	         	       
		    } catch (Exception e) {
		         e.printStackTrace();	         
			}				
	 return descr;			
	}
	 /**
	  * Flags at 2309 and 2310: "0" then not "0" returns " espressa con anomalia"; "0" and "0"
	  * gives " espressa" and reads the choices; "1" and "0" gives " non espressa"; any other pair
	  * keeps "non espressa".
	  */
	 public static String get8XMilleDichiarante(String recR_Q) {
		 String riga1 = "non espressa";
		 String riga = "";
		 boolean flag_scelte = true;
		 // Recipient flags are read only when both status flags are "0".
		 if (!recR_Q.substring(2309, 2310).equals("0") || !recR_Q.substring(2310, 2311).equals("0")) {
			 flag_scelte = false;
		 }
    	 if (recR_Q.substring(2309, 2310).equals("0") && !recR_Q.substring(2310, 2311).equals("0")) {
    		 riga1 = " espressa con anomalia";	 
    		 return riga1;
    	 }	     
    	 if (recR_Q.substring(2309, 2310).equals("0") && recR_Q.substring(2310, 2311).equals("0")) {
    		 riga1 = " espressa";	     
    	 }
    	 if (recR_Q.substring(2309, 2310).equals("1") && recR_Q.substring(2310, 2311).equals("0")) {
    		 riga1 = " non espressa";	     
    	 }
    	 
   	     if (flag_scelte) { 
	    	 // Positions 2311 to 2323 are tested in order, and the first "1" wins.
	    	 if (recR_Q.substring(2311, 2312).equals("1")) {
	   		    riga = "Stato";
	   		
	   		    // For the State, the digit at 2436 adds a purpose from 1 to 5; any other value
	   		    // leaves just "Stato".
	   		    if (recR_Q.substring(2436, 2437).equals("1"))
	   		      riga = riga + " - Fame nel mondo.";      
	   		    
	   		    else if (recR_Q.substring(2436, 2437).equals("2"))
	   		      riga = riga + " - Calamita'.";
	   		    
	   		    else if (recR_Q.substring(2436, 2437).equals("3"))
	   		      riga = riga + " - Edilizia Scolastica.";
	   		    
	   		    else if (recR_Q.substring(2436, 2437).equals("4"))
	   		      riga = riga + " - Assistenza ai rifugiati.";
	   		      
	   		    else if (recR_Q.substring(2436, 2437).equals("5"))
	   		      riga = riga + " - Beni culturali.";
	    	 }
	   		  else if (recR_Q.substring(2312, 2313).equals("1")) {
	    		 riga = "Chiesa cattolica";	           	    		 
	    	 }
	   		  else if (recR_Q.substring(2313, 2314).equals("1")) {
	   	   		 riga = "Unione Chiese cristiane avventiste del 7mo giorno";	           	    		 
	   		    }  
	   		  else if (recR_Q.substring(2314, 2315).equals("1")) {
		   	   		 riga = "Assemblee di Dio in Italia";	           	    		 
		   		    }
	   		  else if (recR_Q.substring(2315, 2316).equals("1")) {
		   	   		 riga = "Chiesa Evangelica Valdese (Unione delle Chiese metodiste e Valdesi)";	           	    		 
		   		    }
	   		  else if (recR_Q.substring(2316, 2317).equals("1")) {
		   	   		 riga = "Chiesa Evangelica Luterana in Italia";	           	    		 
		   		    }
	   		  else if (recR_Q.substring(2317, 2318).equals("1")) {
		   	   		 riga = "Unione Comunita' Ebraiche Italiane";	           	    		 
		   		    }
	   		  else if (recR_Q.substring(2318, 2319).equals("1")) {
		   	   		 riga = "Sacra arcidiocesi ortodossa d'Italia ed Esarcato per l'Europa Meridionale";	           	    		 
		   		    }
	   		  else if (recR_Q.substring(2319, 2320).equals("1")) {
		   	   		 riga = "Chiesa Apostolica in Italia";	           	    		 
		   		    }
	   		  else if (recR_Q.substring(2320, 2321).equals("1")) {
		   	   		 riga = "Unione Cristiana Evangelica Battista d'Italia";	           	    		 
		   		    }
	   		  else if (recR_Q.substring(2321, 2322).equals("1")) {
		   	   		 riga = "Unione Buddhista Italiana";	           	    		 
		   		    }
	   		  else if (recR_Q.substring(2322, 2323).equals("1")) {
		   	   		 riga = "Unione Induista Italiana";	           	    		 
		   		    }
	   		  else if (recR_Q.substring(2323, 2324).equals("1")) {
		   	   		 riga = "Istituto Buddista Italiano Soka Gakkai (IBISG)";	           	    		 
		   		    }
   	    	}
   	    	// A recipient that is found replaces the status text; with none, " espressa" is
   	    	// returned.
   	    	if (!riga.trim().equals("")) 
   	    	    riga1 = riga;    	    	
    	
    	 return riga1;
     }
}
