/*
 * Turns one fixed-width receipt record into display lines. First it chooses a list of codes from
 * the record kind (three characters at offset 27) and, for R kinds, from flag columns. Then, for
 * each code, it scans thirty 24-character code/amount pairs that start at offset 1158 and turns
 * each matching pair into a line from the Codici tables. Before the first match of a code it adds
 * header and section lines built by Quadri. The result is an empty vector as soon as a matching
 * code is missing from the table.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class DatiSignificativi {
	public DatiSignificativi() {		
	}
	/**
	 * The record string comes from recordR_Q, and tipoChiamata is only forwarded to Quadri. The
	 * RW, AC and VO lines come straight from the record getters.
	 */
	public Vector<String> get(RecordRQ recordR_Q, String tipoChiamata) throws Exception{
		String recordR_Q_string = recordR_Q.getRecordR_Q_string();
		Vector<String> v = new Vector<String>();
		String elemento = recordR_Q_string;
		String quadri1 = "";
		String parametro = "";
		boolean senzadati = true;
		Vector<String> vettoreRighe = new Vector<String>();
		Vector<String> tabellaCodici = null;
		Vector<String> tabellaDescrizioni = null;
		
    	// Codici is keyed by the five characters at offset 27 plus "17". Kinds starting with "77"
    	// load no tables, so tabellaCodici stays null.
    	if(!(elemento.substring(27,30).startsWith("77"))){
			Codici lc = new Codici(elemento.substring(27,32),"17");  
		    tabellaCodici= lc.getCodici();
		    tabellaDescrizioni = lc.getDescrizione();
    	} 
		Vector<String> vCod = new Vector<String>();
		Vector<String> vDescr = new Vector<String>();      
		vCod.removeAllElements();
		vDescr.removeAllElements();
		
		// For R kinds, each code is added together with its description, so vDescr index h always
		// matches vCod index h in the loop below.
		if(elemento.substring(27,30).startsWith("R")) {
			// The main return code is used when the flag at 380 is "1" or columns 507 to 556 are
			// not blank. RSC with flag 391 gives G, otherwise RSC with flag 392 gives T. RSC or
			// RNC with a non-blank, non-zero character at 602 gives P. Anything else gives R.
			if(elemento.substring(380,381).equals("1") || !elemento.substring(507,557).trim().equals("")) {
				if (elemento.substring(27,30).startsWith("RSC") && recordR_Q_string.substring(391,392).trim().equals("1")) {
					vCod.addElement("G");   
				} else if (elemento.substring(27,30).startsWith("RSC") && recordR_Q_string.substring(392,393).trim().equals("1")) {
					vCod.addElement("T") ; 
				} else if ((elemento.substring(27,30).startsWith("RSC") || elemento.substring(27,30).startsWith("RNC"))  && !recordR_Q_string.substring(602,603).trim().equals("")
								&& !recordR_Q_string.substring(602,603).trim().equals("0")) {
					vCod.addElement("P") ; 
				} else {
					vCod.addElement("R");
				}
				vDescr.addElement("");
			}
			if(elemento.substring(382,383).equals("1") || elemento.substring(382,383).equals("2") || elemento.substring(601,602).trim().equals("1")) {
				vCod.addElement("V");    
			    vDescr.addElement("- Iva");
			}
			if(elemento.substring(384,385).equals("1") || elemento.substring(384,385).equals("2")|| elemento.substring(603,604).trim().equals("1")) {
				// RSC records never get the RW code, even when it is flagged.
				if(!elemento.substring(27,30).equals("RSC")){
					vCod.addElement("W");    					
					vDescr.addElement("- Modulo RW"); 
				}
			}
			if(elemento.substring(386,387).equals("1") || elemento.substring(386,387).equals("2")|| elemento.substring(598,599).trim().equals("1")) {
				vCod.addElement("AC");    
			    vDescr.addElement("- Quadro AC");
			}
			if(elemento.substring(385,386).equals("1") || elemento.substring(385,386).equals("2")|| elemento.substring(597,598).trim().equals("1")) {
			    vCod.addElement("VO");    
			    vDescr.addElement("- Quadro VO");	  	
			}		
			// senzadati turns false only for an R kind with no flagged code. Non-R kinds keep it
			// true, so the closing message is written only for R kinds.
			senzadati = true;
			if(vCod.size()==0)
				senzadati = false;
			
		} else {
			vDescr.addElement("");
		}
		
		// Non-R kinds map to at most one code by prefix. Other prefixes leave vCod empty, so the
		// loop does not run and only the blank description is left unused.
		if(elemento.substring(27,30).startsWith("IRA")) {vCod.addElement("I");}
		if(elemento.substring(27,30).startsWith("IVA")) {vCod.addElement("V");}
		if(elemento.substring(27,30).startsWith("IVC")) {vCod.addElement("CD");}	
		if(elemento.substring(27,30).startsWith("73")) {vCod.addElement("PL");}
		if(elemento.substring(27,30).startsWith("CNM")) {vCod.addElement("CN");}
		
		int x = 1158;
		String s = "";
		String s1 = "";
		int indice = 0;
		String importo = "";
		int h=0;
		int q = 1;
		boolean flagDescr = false;
		boolean flagDati = false;
		boolean flagUnico = false;
		// flagUnico stops the header and section block for every kind that does not start with R.
		if(!elemento.substring(27,30).trim().startsWith("R"))
			flagUnico = true;
		if(elemento.substring(27,30).trim().startsWith("UNR"))
			flagUnico = true;
		
		while(h<vCod.size()) {
			// 30 coppie codice (8 caratteri) + importo (16 caratteri) a partire dalla posizione 1158
			x = 1158;
			q = 1;
			do {
				if(!elemento.substring(x,x+8).trim().equals("") && !tabellaCodici.isEmpty()) {
					// -2 marks a slot that does not belong to the current code, so nothing is
					// printed for it.
					indice = -2;
					// Codes match by prefix, and LM codes are also listed under R.
					if(elemento.substring(x,x+8).startsWith(vCod.elementAt(h)) || (elemento.substring(x,x+8).startsWith("LM") && vCod.elementAt(h).equals("R"))) {
						if(!flagDati)
							flagDati = true;
						// The header is written only once per code, just before its first matching
						// pair. flagDescr is reset after the scan.
						if(!flagDescr && !flagUnico) {
							flagDescr = true;
							if(vDescr!=null && vDescr.size()>0)
								v.addElement(vDescr.elementAt(h));
							// The IVA code first lists the declared sections (IVA17D) and then
							// falls through to the compiled list (IVA17C).
							if(vCod.elementAt(h).equals("V")) {
								parametro = "IVA17D";
								Quadri quadriIVA = new Quadri(parametro, tipoChiamata,"17");
								quadri1 = quadriIVA.get(recordR_Q_string);
								vettoreRighe.removeAllElements();
								if(!quadri1.equals("")) {
									// Text longer than 60 characters is split into several lines.
									// Lines after the first are indented under the label.
									if(quadri1.trim().length()>60) {
										vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),60);
									} else {
										vettoreRighe.addElement(quadri1);	
									}										
								} else {
									vettoreRighe.addElement("non esistono quadri dichiarati");
								}
								
								for(int i = 0;i<vettoreRighe.size();i++) {	
									if(i==0) {
										v.addElement("  Quadri dichiarati : " + vettoreRighe.elementAt(i).toString());
									} else {
										v.addElement("                      " + vettoreRighe.elementAt(i).toString());
									}
								}
							}
							if(!vCod.elementAt(h).equals("K")) {
								
								if(vCod.elementAt(h).equals("V"))
									parametro = "IVA17C";
								else if(vCod.elementAt(h).equals("S"))
									parametro = "77017C";
								else {
									parametro = elemento.substring(27,32) + "C";
									if(vCod.elementAt(h).equals("I"))
										parametro = "IRA17C";									
								}
							
								Quadri quadriXXX = new Quadri(parametro, tipoChiamata,"17");
								quadri1 = quadriXXX.get(recordR_Q_string);
								vettoreRighe.removeAllElements();
								if(!quadri1.equals("")) {
									if(quadri1.trim().length()>60) {
										vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),60);
									} else {
										vettoreRighe.addElement(quadri1);	
									}										
								} else {
									vettoreRighe.addElement("non esistono quadri compilati");
								}																																												
								
								for(int i = 0;i<vettoreRighe.size();i++) {	
									if(i==0) {
										v.addElement("Quadri compilati  : " + vettoreRighe.elementAt(i).toString());
										v.addElement("");
									} else {
										v.addElement("                    " + vettoreRighe.elementAt(i).toString());
									}
								}
								
							} else if(elemento.substring(602,603).equals("1") || elemento.substring(602,603).equals("2")) {
								v.addElement("  Quadri IRAP presenti");
							}
							
							
						}
						
						// The amount for VA002001 is kept as it is with a five-space prefix. All
						// other amounts are aligned to 16 characters.
						if(elemento.substring(x,x+8).startsWith("VA002001")) {
							importo = "     " + elemento.substring(x+8,x+24).trim() ;
						} else {
							importo = Utilita.allineaImporto(elemento.substring(x+8,x+24).trim(),16);
						} 						
						indice = tabellaCodici.indexOf(elemento.substring(x,x+8));
					}
					// A matching code that is not in the table throws away everything built so far
					// and returns an empty vector.
					if(indice==-1 || tabellaCodici.isEmpty() ){
						v = new Vector<String>();
						return v;							
					} 
					if (indice!=-2) {
						s = tabellaCodici.elementAt(indice).toString();  
						s1 = tabellaDescrizioni.elementAt(indice).toString();
						// The line joins the code, its description without the first six
						// characters, and the amount.
						v.addElement("  "+s+" " +s1.substring(6)+" "+importo);								
					}
				}
				x = x+8+16;
				q++;			
			} while(q<31);
			// Resetting flagDescr lets the next code write its own header.
			flagDescr = false;
			
			if(vCod.elementAt(h).equals("S")) {
				v.addElement(vDescr.elementAt(h));
				parametro = "77017C";
				Quadri quadri770 = new Quadri(parametro, tipoChiamata,"17");
				quadri1 = quadri770.get(recordR_Q_string);
				vettoreRighe.removeAllElements();
				if(!quadri1.equals("")) {
					if(quadri1.trim().length()>60) {
						vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),60);
					} else {
						vettoreRighe.addElement(quadri1);	
					}										
				} else {
					vettoreRighe.addElement("non esistono quadri compilati");
				}																																												
								
				for(int i = 0;i<vettoreRighe.size();i++) {	
					if(i==0) {
						v.addElement("  Quadri compilati  : " + vettoreRighe.elementAt(i).toString());
					} else {
						v.addElement("                      " + vettoreRighe.elementAt(i).toString());
					}
				}
			}
			// These sections are added after the scan even when no pair matched the code.
			if(vCod.elementAt(h).equals("W")) {
				v.addElement(vDescr.elementAt(h));
				v.addElement("  " + recordR_Q.getModulo_RW());					
			}
			if(vCod.elementAt(h).equals("AC")) {
				v.addElement(vDescr.elementAt(h));
				v.addElement("  " + recordR_Q.getQuadro_AC());					
			}
			if(vCod.elementAt(h).equals("VO")) {
				v.addElement(vDescr.elementAt(h));
				v.addElement("  " + recordR_Q.getQuadro_VO());					
			}
			
			h++;
		}
		if(!senzadati)
			v.addElement("Non risultano quadri compilati");
		return v;
	}
}
