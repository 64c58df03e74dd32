/*
 * Turns a fixed-width annual-return receipt record into readable Italian text. getIrreg builds the
 * lines describing a rejected or irregular return by reading up to five 106-character error
 * blocks, sending diagnostic codes to leggiDiagn and plain error codes to LeggiScarti.
 * get8XMilleDichiarante and get5XMilleDichiarante describe the taxpayer's eight- and
 * five-per-thousand choices. All methods are static and share no state, and each reads only the
 * record passed in, at absolute character positions. The record must therefore reach every offset
 * a method uses, or substring throws.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import finanze.IDTE.generale2024.DiaDecoder;

import it.talvalix.telematico.entrate.ricevute.util.LeggiScarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

/**
* Questa classe contiene delle utilita' di vario tipo
*/
public class UtilitaAnnuale {
	
	
	
	/**
	 * Genera la sezione riservata agli scarti e agli irregolari
	 */
	public static Vector<String> getIrreg(int tipoRich,String recordR_Q, String tipoChiamata){
		// Collects the output lines; a failed lookup replaces it with a one-element vector holding
		// ERRORE, so a caller can tell failure from a normal list.
		Vector<String> v=new Vector<String>();
				
		// ELEMENTI UTILIZZATI NELLA COMPOSIZIONE DEL MESSAGGIO
		String elemento = recordR_Q;
		String importo = "";
		boolean aster = false;
		// Start of the first of five 106-character error blocks, which begin at 622, 728, 834, 940
		// and 1046; the last ends at 1152, where the extra-error counters start.
		int x = 622;
		String codErrore = "";
		String modulo = "";
		String codCampo = "";
		String campoApp = "";
		String campoApp1 = "";
		String ast = "";
		String descr = "";
		int cod_descr = 0; 

		String Progressivo = elemento.substring(18,27); 
		String Progressivo1 = elemento.substring(605,614);
		String id_dichiar = elemento.substring(54,74); 
		
		// No header is written when tipoRich is 1 or the four characters at 640..644 are blank;
		// otherwise exactly one identifying line is added.
		if (elemento.substring(x+18,x+22).trim().equals("") || tipoRich==1){
    		// alcun messaggio
    	} else {
		    // A five-character declaration id is shown when the supply code at 27..32 starts with
		    // IRA16; any other record is identified by the progressive range at 18..27 and
		    // 605..614.
		    if (id_dichiar.trim().length()==5 && elemento.substring(27,32).startsWith("IRA16") && tipoRich != 1){
		    	v.addElement("Identificativo dichiarazione: " + id_dichiar + " "); // riga
		    } else {
		    	v.addElement("Record da " + Progressivo + "  a  " + Progressivo1 + " "); // riga
		    }
		}
		// fine intestazione
		
		
		for (int q=1;q<6;q++) {
			// Characters x+19..x+23 hold a four-digit code; a blank code means an empty block, so
			// only the offset advances.
			if (elemento.substring(x+19,x+23).trim().equals("")){
				// blocco vuoto: nessun errore
			} 
			else{
                // The code must be numeric after trimming, or Integer.valueOf throws
                // NumberFormatException; values above 999 (for example 1234) are diagnostics, and
                // 999 or less are plain error codes.
                cod_descr = Integer.valueOf(elemento.substring(x+19,x+23).trim()).intValue();
                modulo = "";
                if (cod_descr > 999){ //--> nel caso di diagnostico

                    //
                    //  leggi il campo del diagnostico completo
                    //
                	String[] righe;
                    // The decoder gets the supply code and the block's first 105 characters; the
                    // 106th is the repeat flag read further down.
                    descr = leggiDiagn(elemento.substring(27,32),elemento.substring(x,x+105)); // codice fornitura, diagnostico
                    
					righe = Utilita.splittaRighe(descr);
					
					// An empty decoding throws away every line gathered so far and returns only
					// ERRORE.
					if (descr.equals("") || righe.length<=0){ //--> dal campo riservato al diagn. 
						v = new Vector<String>();
						v.addElement("ERRORE"); // --> segnala l'errore
						return v;
					}
					
					v.addElement(""); // riga
					for (int i=0;i<righe.length;i++)
						v.addElement(righe[i] + " "); // righe
                } else{
                    // 
                    //  stampa i campi in chiaro ed i riferimenti
                    //
                    codErrore = elemento.substring(x+19,x+23).trim();  // codice errore
                    // The module number at x+31..x+39 is shown only when it is not blank, 00000000
                    // or 0.
                    modulo = "";
                    
                    //controllo validita del numero del modulo
                    if (!(elemento.substring(x+31,x+39).trim().equals("")) && (!(elemento.substring(x+31,x+39).trim().equals("00000000"))) && (!(elemento.substring(x+31,x+39).trim().equals("0"))))
                    	modulo = "        N. Modulo: "+ (elemento.substring(x+31,x+39).trim());
                    campoApp = "        Codice campo: ";
                    campoApp1 = "";
					// The record-type code at x+17..x+19 picks the label: 00 gives a field
					// progressive, marked record A when the module is zero, while 01 and 03 mark
					// record B; other codes keep the Codice campo label.
					if ( elemento.substring(x+17,x+19).trim().equals("00") || elemento.substring(x+17,x+19).trim().equals("0")) {
						campoApp = "        Progr. campo: ";
						if (elemento.substring(x+31,x+39).trim().equals("00000000") || elemento.substring(x+31,x+39).trim().equals("0"))
							campoApp1 = " (rec. A)";
					}
					if (elemento.substring(x+17,x+19).trim().equals("01") || elemento.substring(x+17,x+19).trim().equals("1")) {
						campoApp = "        Progr. campo: ";
						campoApp1 = " (rec. B)";
					}
					if (elemento.substring(x+17,x+19).trim().equals("03") || elemento.substring(x+17,x+19).trim().equals("3")) {
						campoApp = "        Progr. campo: ";
						campoApp1 = " (rec. B)";
					}					
					String campoApp2 = "";								
					codCampo = elemento.substring(x+23,x+31).trim();
					// Error 0108 refers to record M and adds the three-character sede at
					// 2277..2280, so the record must then reach 2280 characters.
					if ((elemento.substring(x+19,x+23)).equals("0108")){
						// per la banca
						campoApp1 = " (rec. M)";
						campoApp2 = " - sede: "+elemento.substring(2277,2280);
					}

					// Error 0007 is formal, so the line names no field.
					if ((elemento.substring(x+19,x+23)).equals("0007")){
						// errore formale: nessun riferimento al campo
						codCampo = "";
						campoApp = "";
					}

					// controllo aggiuntivo
					if (elemento.substring(x+17,x+19).trim().equals("05") || elemento.substring(x+17,x+19).trim().equals("5")) {
						// Record type 05 clears the field label, code and record marker, but not
						// the sede added for 0108.
						codCampo = "";
						campoApp = "";
						campoApp1 = "";
					}
					// FINE - controllo aggiuntivo
                     
        			v.addElement("");// RIGA
					v.addElement("Codice errore: "+codErrore+modulo+campoApp+codCampo+campoApp1); // riga
					
					// controllo aggiuntivo
					if (elemento.substring(x+17,x+19).trim().equals("03") || elemento.substring(x+17,x+19).trim().equals("3")) {
						// For record type 03 the description comes from x+55..x+90, and the method
						// returns at once, skipping later blocks, the asterisk note and the
						// extra-error counters.
						descr = elemento.substring(x+55,x+90).trim();
						v.addElement(descr+" ");
						return v;
					}
					// FINE controllo aggiuntivo
					
					LeggiScarti ls = new LeggiScarti(elemento.substring(30,32),codErrore,tipoChiamata);
					// 30,32  è il codice del codice fornitura
					// codErrore è il numero dell'errore	
					descr = ls.getDescrizione();
					// The lookup used the last two characters of the supply code and the error
					// code; an empty description again replaces all output with ERRORE.
					if (descr.trim().equals("")) { 
						v = new Vector<String>();
						v.addElement("ERRORE");  // --> segnala l'errore
						return v;
					}

					if ((elemento.substring(x+19,x+23)).equals("0007")){
						// errore formale
						v.addElement(descr+" ");	
					}
					else{ //--> non formale
						v.addElement(descr);
						importo = "";

						// The value is the 32 characters at x+39..x+71, printed untrimmed inside
						// brackets and followed by the sede for error 0108.
						importo = elemento.substring(x+39,x+71);
						ast = "";
						// A * at x+105 marks a repeated error; it is ignored when tipoRich is 1,
						// and otherwise sets aster so the note is added once after the loop.
						if (!(tipoRich==1) && elemento.substring(x+105,x+106).trim().equals("*")){
							ast = "  *";
							aster = true;
						}
    					v.addElement("Valore: [" + importo + campoApp2 + "]" + ast+" ");	// riga  	
					}
					
                  	
				}
			}
			x=x+106;
		}
		
		//ASTERISCO
        // se non è un formale, metti il messaggio
		if ((tipoRich==1)) {
			// With tipoRich 1 the method ends here, without the asterisk note or the extra-error
			// counters.
			return v;
		} else if (aster) {
			v.addElement(" ");
			v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'volte.");
		}
		
		// ***************************************************
		// ELENCO 'ALTRI ERRORI' SOTTO IL BLOCCHETTO PRINCIPALE
		// ***************************************************
		if (!(elemento.substring(1152,1155).trim().equals("")) && !(elemento.substring(1152,1155).trim().equals("000"))){
			v.addElement(" ");
			// The counter at 1152..1155 is parsed without trimming, so any value other than blank
			// or 000 must be three digits; for example 012 prints 12 further formal errors.
			v.addElement("Esistono ulteriori " + (Integer.valueOf(elemento.substring(1152,1155))).intValue() + " errori di tipo formale che comportano lo scarto della " +
				"dichiarazione.");
		}
			
		// Same rule for the counter of inconsistent fields at 1155..1158.
		if (!(elemento.substring(1155,1158).trim().equals("")) && !(elemento.substring(1155,1158).trim().equals("000"))){
			v.addElement(" ");
			v.addElement("Esistono ulteriori " + (Integer.valueOf(elemento.substring(1155,1158))).intValue() + " campi con incongruenze nei dati che comportano lo scarto " +
				"della dichiarazione.");
		}
				
		// A nonzero flag at 1806 adds a pointer to the checking software, so getIrreg needs a
		// record of at least 1807 characters.
		if (!(elemento.substring(1806,1807).trim().equals("")) && !(elemento.substring(1806,1807).trim().equals("0")))
		{
			v.addElement(" ");
	   	   	v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
			
		}
		
		return v;
	}

	
    /**
     * Decodes a diagnostic block with the DiaDecoder instance for the supply code, trims it and
     * replaces special characters through Utilita; any exception is printed and an empty string
     * comes back, which getIrreg treats as failure.
     */
    private static String leggiDiagn(String codFornitura, String recordDiagn){
    	DiaDecoder DD;
       	String descr = "";
       	
       	try {
       		DD = DiaDecoder.getInstance(codFornitura);
			descr = DD.decodificaDiagnostico(recordDiagn).trim();
			descr=Utilita.replaceCaratteriSpeciali(descr);
			
       	} catch (IOException e) {
       		e.printStackTrace();
       	} catch (Exception e) {
		e.printStackTrace();	
		}
    	return descr;
    }
    
	/**
	 * Restituisce la descrizione della scelta dell'otto per mille del dichiarante
	 */
	public static String get8XMilleDichiarante(String recR_Q){
		// Default text, kept when the status characters at 2309 and 2310 form a pair not handled
		// below, for example 1 and 1.
		String riga1="non espressa";
		String riga="";
		boolean isScelteEspresse=true;
		
		String v=recR_Q;
		
		String firstByte=v.substring(2309,2310);
		String secondByte=v.substring(2310,2311);
		
		// Preferences are read only when both status characters are 0.
		if(!firstByte.equals("0") || !secondByte.equals("0")) 
			isScelteEspresse=false;
		
		// 0 followed by anything else means an anomaly and returns at once.
		if(firstByte.equals("0") && !secondByte.equals("0") ){
			riga1=" espressa con anomalia";
			return riga1;
		}
		if(firstByte.equals("0") && secondByte.equals("0") ) riga1=" espressa";
		if(firstByte.equals("1") && secondByte.equals("0") ) riga1=" non espressa";
			
		if(isScelteEspresse==true){
			// Fourteen one-character flags run from 2438 to 2451; the first one equal to 1, in
			// this order, decides the recipient.
			int beginIndex=2438;//posizione del flag di scelta per lo Stato
			if(v.substring(beginIndex,beginIndex+1).equals("1")){  
				// The State's purpose code sits two characters before its flag, at 2436; codes 1
				// to 6 add a purpose, and any other leaves just Stato.
				String stateByte=v.substring(beginIndex-2,beginIndex-1);
				riga="Stato";

				if(stateByte.equals("1")) riga+=" - Fame nel mondo.";
				else if(stateByte.equals("2")) riga+=" - Calamita'.";
				else if(stateByte.equals("3")) riga+=" - Edilizia Scolastica.";
				else if(stateByte.equals("4")) riga+=" - Assistenza ai rifugiati.";
				else if(stateByte.equals("5")) riga+=" - Beni culturali.";
				else if(stateByte.equals("6")) riga+=" - Recupero da tossicodipendenze e altre dipendenze patologiche";				
			}	
			else if(v.substring(beginIndex+1,beginIndex+2).equals("1")) riga="Chiesa cattolica";
			else if(v.substring(beginIndex+2,beginIndex+3).equals("1")) riga="Unione Chiese cristiane avventiste del 7mo giorno";
			else if(v.substring(beginIndex+3,beginIndex+4).equals("1")) riga="Assemblee di Dio in Italia";
			else if(v.substring(beginIndex+4,beginIndex+5).equals("1")) riga="Chiesa Evangelica Valdese (Unione delle Chiese metodiste e Valdesi)";
			else if(v.substring(beginIndex+5,beginIndex+6).equals("1")) riga="Chiesa Evangelica Luterana in Italia";
			else if(v.substring(beginIndex+6,beginIndex+7).equals("1")) riga="Unione Comunita' Ebraiche Italiane";
			else if(v.substring(beginIndex+7,beginIndex+8).equals("1")) riga="Sacra arcidiocesi ortodossa d'Italia ed Esarcato per l'Europa Meridionale";
			else if(v.substring(beginIndex+8,beginIndex+9).equals("1")) riga="Chiesa Apostolica in Italia";
			else if(v.substring(beginIndex+9,beginIndex+10).equals("1")) riga="Unione Cristiana Evangelica Battista d'Italia";
			else if(v.substring(beginIndex+10,beginIndex+11).equals("1")) riga="Unione Buddhista Italiana";
			else if(v.substring(beginIndex+11,beginIndex+12).equals("1")) riga="Unione Induista Italiana";
			else if(v.substring(beginIndex+12,beginIndex+13).equals("1")) riga="Istituto Buddista Italiano Soka Gakkai (IBISG)";
			else if(v.substring(beginIndex+13,beginIndex+14).equals("1")) riga="Associazione Chiesa d'Inghilterra in Italia";
		}
		// If no flag is 1, the status text, such as espressa, is returned.
		if(!riga.trim().equals("")) riga1=riga;
		return riga1;		
	}
	
	/**
	 * Restituisce la descrizione della scelta del cinque per mille del dichiarante
	 */
	public static String get5XMilleDichiarante(String recR_Q){
		String riga1="non espressa";
		String riga="";
		String cf_scelta="---";
		
		String v=recR_Q;
		
		// Same status scheme as the eight-per-thousand choice, using characters 2120 and 2121.
		if(v.substring(2120,2121).equals("0") && !v.substring(2121,2122).equals("0")){
			riga1=" espressa con anomalia";
			return riga1;
		}
		if(v.substring(2120,2121).equals("0") && v.substring(2121,2122).equals("0") ) riga1=" espressa";
		if(v.substring(2120,2121).equals("1") && v.substring(2121,2122).equals("0") ) riga1=" non espressa";
			
		if((v.substring(2120,2121).equals("0")) && (v.substring(2121,2122).equals("0"))){
			// codice fiscale del beneficiario, se indicato
			if(  !(v.substring(2109,2120).equals("00000000000")) && !(v.substring(2109,2120).trim().equals("")) && !(v.substring(2109,2120).trim().equals("0")) )
				cf_scelta=v.substring(2109,2120);
			// The category code at 2108 is tested in the order 1, 2, 3, 6, 4, 5, 7; any other code
			// leaves riga empty, so the status text is returned.
			if(v.substring(2108,2109).equals("1"))
				riga="Sostegno degli enti del terzo settore iscritti nel RUNTS di cui all'art. 46, c. 1 del D. LGS 3 luglio 2017,n 117 comprese le cooperative sociali ed escluse le imprese sociali costituite in forma di societa',nonche' sostegno delle onlus iscritte all'anagrafe";
			else if(v.substring(2108,2109).equals("2"))
				riga="Finanziamento della ricerca scientifica e della universita'";
			else if(v.substring(2108,2109).equals("3"))
				riga="Finanziamento della ricerca sanitaria";
			else if(v.substring(2108,2109).equals("6"))
				riga="Finanziamento delle attivita' di tutela, promozione e valorizzazione dei beni culturali e paesaggistici";
			else if(v.substring(2108,2109).equals("4"))
				riga="Sostegno delle attivita' sociali svolte dal comune di residenza";
			else if(v.substring(2108,2109).equals("5"))
				riga="Sostegno alle associazioni sportive dilettantistiche riconosciute ai fini sportivi dal CONI a norma di legge, che svolgono una rilevante attivita' di interesse sociale";
			else if(v.substring(2108,2109).equals("7"))
				riga=" Sostegno degli enti gestori delle aree protette ";
		}


		// The beneficiary tax code from 2109..2120, or --- when it is zero or blank, is appended
		// on a new line only when a category matched.
		if(!riga.trim().equals("")) 
			riga+="\nCodice fiscale del beneficiario: "+cf_scelta;
		if(!riga.trim().equals("")) riga1=riga;
		return riga1;
	}
	
}
