/*
 * Decodes single-character and two-character flag fields at fixed offsets of a declaration record
 * string into labelled "SI"/"NO" text lines for display. Both methods first read the same
 * correction, integrative, art.2 and exceptional-event fields into defaults. They then choose
 * which lines to emit from the three-character type code at offsets 27–30: get covers IVA, IRA,
 * IVC, 77S and 770, and getUnico covers CNM and codes starting with R. A type code that no branch
 * matches returns an empty Vector. The record must be long enough for every offset read, or
 * substring throws StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/** SEZIONE DATI TIPO DICHIARAZIONI **/
public class SezioneTipoDichiarazione
{
	/**
	 * Each value starts at "NO" or "---" and is overwritten only when its field holds something,
	 * so a blank or zero field prints the default.
	 */
	public static Vector<String> get(String recordR_Q_string)
	{
	 	String dichCorr        = "NO";
   		String evEccez         = "NO";
   		String contSep         = "NO";
   		String ComGruppo       = "NO";		   					
   		String dichSost        = "NO";		
   		String dichIntArt2     = "NO";
   		String codRegione      = "---";
   					
   		// Only an exact "1" sets it; a space or any other digit leaves "NO".
   		if (recordR_Q_string.substring(75,76).equals("1")) dichCorr="SI";
		
		// A blank or "0" keeps "NO"; any other character is shown as it is, so "2" gives
		// "Dichiarazione integrativa : 2".
		if(!(recordR_Q_string.substring(76,77).equals("0") || recordR_Q_string.substring(76,77).trim().equals("")))    dichSost=recordR_Q_string.substring(76,77);
		
		if(recordR_Q_string.substring(2173,2174).equals("1")) dichIntArt2 = "SI";
		
		// The two-character field counts as empty when it trims to "", "0" or "00". A non-empty
		// value becomes plain "SI" for IVC records and the trimmed code otherwise, so "05" prints
		// as "05".
		if((recordR_Q_string.substring(389,391).trim().equals("") || recordR_Q_string.substring(389,391).trim().equals("0") || recordR_Q_string.substring(389,391).trim().equals("00"))) evEccez="NO";
		else
			if(recordR_Q_string.substring(27,30).startsWith("IVC")) evEccez="SI";
			else evEccez=recordR_Q_string.substring(389,391).trim();
		   				
		   		if (recordR_Q_string.substring(2111,2112).trim().equals("1")) contSep="SI";
	
			if (recordR_Q_string.substring(2112,2113).trim().equals("1")) ComGruppo="SI";	
			// Same emptiness test as above, but the kept value is untrimmed, so " 5" keeps its
			// leading space.
			if (!(recordR_Q_string.substring(1975,1977).trim().equals("00") || recordR_Q_string.substring(1975,1977).trim().equals("0") || recordR_Q_string.substring(1975,1977).trim().equals("")))
				codRegione = recordR_Q_string.substring(1975,1977);
		
		Vector<String> v = new Vector<String>();
		
			// The substring is three characters long, so the startsWith tests in the later
			// branches behave like exact matches.
			if (recordR_Q_string.substring(27,30).equals("IVA")) {
				v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
				v.addElement("Dichiarazione integrativa : "+dichSost);
			}
			else
				if (recordR_Q_string.substring(27,30).equals("IRA")) {
					v.addElement("Codice regione o provincia autonoma  : "+codRegione);
					v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
					v.addElement("Dichiarazione integrativa : "+dichSost);		  
					v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: "+dichIntArt2);
					v.addElement("Eventi eccezionali        : "+evEccez);
				}
			else
				if (recordR_Q_string.substring(27,30).startsWith("IVC")) {
					v.addElement("Contabilita' separata     : "+contSep);		
					v.addElement("Eventi eccezionali        : "+evEccez);
					v.addElement("Comunicazione di ente o societa' aderente ");
					v.addElement("ad un gruppo IVA: "+ComGruppo);
				}
				else
		//SOSTITUTI DI IMPOSTA				
					if (recordR_Q_string.substring(27,30).startsWith("77S")) {
					v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
					v.addElement("Dichiarazione integrativa : "+dichSost);
					v.addElement("Eventi eccezionali        : "+evEccez);
						}
				else
				    if (recordR_Q_string.substring(27,30).startsWith("770")) {   
							// Reads a 17-character protocol at 2182–2199 and a one-character
							// progressive at 2199; only this branch reads that far into the
							// record.
							String protGest = "";
							protGest = recordR_Q_string.substring(2182,2199).trim();
							String progGest  = recordR_Q_string.substring(2199,2200);
							// A protocol whose trimmed length is not exactly 17, or that
							// Utilita.isSequenceOfZero flags, is cleared so that "---" is printed
							// instead.
							if(protGest == null || protGest.length()!=17  || Utilita.isSequenceOfZero(protGest))    protGest = "";
						v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
						v.addElement("Dichiarazione integrativa : "+dichSost);
						if(protGest.trim().equals("")){
							v.addElement("Protocollo dichiarazione inviata in gestione separata: ---");
						}else{
							// The label and "protocol - progressive" go into separate elements,
							// with the progressive character untrimmed.
							v.addElement("Protocollo dichiarazione inviata in gestione separata:");
							v.addElement(protGest+" - "+progGest);
						}
						v.addElement("Eventi eccezionali        : "+evEccez);
				}
	return v;			
}

/**
 * Reads the same first four fields as get, but a non-empty exceptional-event code is always shown
 * trimmed and never as "SI".
 */
public static Vector<String>  getUnico(String recordR_Q)
{
   	String dichCorr="NO";
   	String evEccez="NO";
   	String dichSost="NO";
   	String dichIntArt2     = "NO";
   	
   	if(recordR_Q.substring(75,76).equals("1")) dichCorr="SI";
   	
   	if(!(recordR_Q.substring(76,77).trim().equals("0") || recordR_Q.substring(76,77).trim().equals("")))    dichSost=recordR_Q.substring(76,77);
   	
   	if(recordR_Q.substring(2173,2174).equals("1")) dichIntArt2 = "SI";
   	
   	if(!(recordR_Q.substring(389,391).trim().equals("") || recordR_Q.substring(389,391).trim().equals("0") || recordR_Q.substring(389,391).trim().equals("00"))){
   		evEccez=recordR_Q.substring(389,391).trim();
   	}
   	// Section flags at 384–388 default to "NO"; a set flag is stored with a leading space, so "2"
   	// becomes " 2".
   	String tRW="NO";
   	String tVO="NO";
   	String tAC="NO";
   	String tParametri="NO";
   	String settoreDich="NO";
   	String rw="";
   	
   	String flag_Consolidato="NO";
   	String flag_Trasparenza="NO";
   	String flag_ConsolidatoNazionale="NO";
   	String flag_ConsolidatoMondiale="NO";
   	String flag_Trust="---";
   			
   	/* valore diverso da 0 preceduto da uno spazio */
   	if (!(recordR_Q.substring(384,385).trim().equals("0") || recordR_Q.substring(384,385).trim().equals(""))) tRW=" "+recordR_Q.substring(384,385);
   	if (!(recordR_Q.substring(385,386).trim().equals("0") || recordR_Q.substring(385,386).trim().equals(""))) tVO=" "+recordR_Q.substring(385,386);
   	if (!(recordR_Q.substring(386,387).trim().equals("0") || recordR_Q.substring(386,387).trim().equals(""))) tAC=" "+recordR_Q.substring(386,387);
   	if (!(recordR_Q.substring(388,389).trim().equals("0") || recordR_Q.substring(388,389).trim().equals(""))) tParametri=" "+recordR_Q.substring(388,389);
   	// The sector flag sits at 387 and the parameters flag at 388, which is not the order of the
   	// variables above.
   	if (!(recordR_Q.substring(387,388).trim().equals("0") || recordR_Q.substring(387,388).trim().equals(""))) settoreDich=" "+recordR_Q.substring(387,388);
   			                     		
  	if(recordR_Q.substring(391,392).trim().equals("1")) flag_Consolidato="SI";
  	if(recordR_Q.substring(392,393).trim().equals("1")) flag_Trasparenza="SI";
  	if(recordR_Q.substring(393,394).trim().equals("1")) flag_ConsolidatoNazionale="SI";
  	if(recordR_Q.substring(394,395).trim().equals("1")) flag_ConsolidatoMondiale="SI";
  	// Trust defaults to "---"; a non-blank, non-zero character is shown raw.
  	if(!(recordR_Q.substring(602,603).trim().equals("") || recordR_Q.substring(602,603).trim().equals("0"))) flag_Trust=recordR_Q.substring(602,603);
  	
	Vector<String> v = new Vector<String>();
	// CNM only gets the consolidation flags and the three declaration flags, with no
	// exceptional-event line.
	if (recordR_Q.substring(27,30).equals("CNM") ) {
  		v.addElement("Consolidato nazionale                : "+flag_ConsolidatoNazionale);
  		v.addElement("Consolidato mondiale                 : "+flag_ConsolidatoMondiale);
  		v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
  		v.addElement("Dichiarazione integrativa : "+dichSost);		  
  		v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: "+dichIntArt2);
		  
	} else if (recordR_Q.substring(27,30).startsWith("R") ) {
		if(!recordR_Q.substring(27,30).trim().equals("RSC")){
			rw="Quadro RW: "+tRW+"   "+"Quadro VO: "+tVO+"   ";
		}else{
			rw="Quadro VO: "+tVO+"   ";
		}
		v.addElement(rw+"Quadro AC: "+tAC);
		// Both branches emit the same sector line, and RNC adds the Trust line right after it.
		if(recordR_Q.substring(27,30).trim().equals("RNC")){
				v.addElement("Studi di settore: "+settoreDich+"   Parametri: "+tParametri);
				v.addElement("Trust: "+flag_Trust);
			}else{
				v.addElement("Studi di settore: "+settoreDich+"   Parametri: "+tParametri);
			}
		// RSC places its consolidation and Trust lines after the sector line, before the shared
		// declaration flags.
		if(recordR_Q.substring(27,30).trim().equals("RSC")){
			v.addElement("Consolidato     : "+flag_Consolidato+"   Trasparenza: "+flag_Trasparenza);
			v.addElement("Trust: "+flag_Trust);
		}
		v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
  		v.addElement("Dichiarazione integrativa : "+dichSost);		  
  		v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: "+dichIntArt2);
 		v.addElement("Eventi eccezionali        : "+evEccez);
		if(!recordR_Q.substring(27,30).trim().equals("RSC")){
			recordR_Q.substring(27,30).trim().equals("RNC");
		}
 				  
	}

	// Codes that are neither CNM nor start with R return the empty Vector.
	return v;
}
}
