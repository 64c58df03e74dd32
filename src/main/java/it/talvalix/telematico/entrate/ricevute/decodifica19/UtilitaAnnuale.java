/*
 * Renders the error section of a receipt record as display lines. getIrreg walks five
 * 106-character error blocks starting at offset 622. Codes above 999 are decoded through
 * DiaDecoder via leggiDiagn. Lower codes are decoded through LeggiScarti and shown with their
 * module, field and value. A failed lookup replaces everything with a single "ERRORE" line. When
 * tipoRich is 1 the header, asterisks and trailing notes are suppressed.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.DiaDecoder;

import it.talvalix.telematico.entrate.ricevute.util.LeggiScarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

public class UtilitaAnnuale {

	
	
	/**
	 * tipoChiamata is passed only to LeggiScarti, and tipoRich only controls the header and the
	 * asterisk and trailing-note output. The aster flag remembers whether any block was marked
	 * repeated.
	 */
	public static Vector<String> getIrreg(int tipoRich, String recordR_Q,String tipoChiamata){
		Vector <String> v = new Vector<String>();
		String elemento = recordR_Q;
	
		String importo = "";
		boolean aster = false;
		
		int x = 622;
		String codErrore = "";
		String modulo = "";
		String codCampo = "";
		String campoApp = "";
		String campoApp1 = "";
		String ast = "";
		String descr = "";
		int cod_descr = 0;
		/*
		 * ########## 54-73 1.0        CODICE_IDENTIFICATIVO 20 A N
		 */
		String Progressivo = elemento.substring(18,27);
		String Progressivo1 = elemento.substring(605,614);
		String id_dichiar = elemento.substring(54,74);
		// The header checks characters 640-644 of the first block. It shows the declaration
		// identifier only for a 5-character identifier on an IRA16 supply; otherwise it shows the
		// record range at offsets 18-27 and 605-614.
		if(!elemento.substring(x+18,x+22).trim().equals("") && tipoRich != 1){
			if(id_dichiar.trim().length() == 5 && elemento.substring(27,32).startsWith("IRA16") && tipoRich != 1)
			v.addElement("Identificativo dichiarazione: "+id_dichiar+" ");
			else
			v.addElement("Record da "+Progressivo +"  a  "+Progressivo1+" ");
		}
		
		// cinque blocchi di errore da 106 caratteri a partire dalla posizione 622
		for(int q = 1; q<6 ;q++){
			
		// A block whose code is blank is skipped, but x still advances. The blocks start at 622,
		// 728, 834, 940 and 1046, so the last one ends at 1152.
		if(!elemento.substring(x+19,x+23).trim().equals("")){
			// The code must be numeric after trimming, or Integer.valueOf throws
			// NumberFormatException.
			cod_descr = Integer.valueOf(elemento.substring(x+19,x+23).trim()).intValue();
			
			modulo = "";
			// Codes above 999, such as "1234", are diagnostic. The first 105 characters of the
			// block are decoded together with the five-character supply code at offsets 27-32.
			if(cod_descr > 999){
			descr = leggiDiagn(elemento.substring(27,32),elemento.substring(x,x+105));
			
			String[] righe = Utilita.splittaRighe(descr);
			
			// An empty decode discards every line gathered so far and returns a vector holding
			// only "ERRORE".
			if(descr.equals("") || righe.length <= 0){
				v = new Vector<String>();
				v.addElement("ERRORE");
				return v;
			}
			else{
				v.addElement("");
				for(int i=0; i<righe.length;i++){
					v.addElement(righe[i]+" ");
				}
			}
			
			}else{
			codErrore = elemento.substring(x+19,x+23).trim();
			modulo = "";
			// The module number is shown only when it is not blank, "0" or "00000000".
			if(!elemento.substring(x+31,x+39).trim().equals("")){
				if(!elemento.substring(x+31,x+39).trim().equals("00000000")){
					if(!elemento.substring(x+31,x+39).trim().equals("0")){
						modulo = "        N. Modulo: " + elemento.substring(x+31,x+39).trim();
					}
				}
			}
			
			
			
//			progressivo del campo
			campoApp = "        Codice campo: ";
			campoApp1 = "";
			// The record type at block offsets 17-19 picks the field label. Type 00 is tagged rec.
			// A only when the module is zero. Types 01 and 03 are both tagged rec. B.
			if(elemento.substring(x+17,x+19).trim().equals("00") || elemento.substring(x+17,x+19).trim().equals("0")){						
				campoApp = "        Progr. campo: ";	
				if(elemento.substring(x+31,x+39).trim().equals("00000000") || elemento.substring(x+31,x+39).trim().equals("0")){
					campoApp1 = " (rec. A)";
				}
			}
			
			if(elemento.substring(x+17,x+19).trim().equals("01") || elemento.substring(x+17,x+19).trim().equals("1")){					
				campoApp = "        Progr. campo: ";
				campoApp1 = " (rec. B)";
			}
//			record tipo C											
			if(elemento.substring(x+17,x+19).trim().equals("03") || elemento.substring(x+17,x+19).trim().equals("3") ){															
				campoApp = "        Progr. campo: ";
				campoApp1 = " (rec. B)";
			}
			
// record errore da parte delle sedi 
			String campoApp2 = "";
			codCampo = elemento.substring(x+23,x+31).trim();

			// Code "0108" is compared untrimmed. It relabels the field as rec. M and appends the
			// three-character office at offsets 2277-2280 to the value.
			if (elemento.substring(x+19,x+23).equals("0108")) {
				campoApp1 = " (rec. M)";
				campoApp2 = " - sede: " + elemento.substring(2277,2280) ;
			}
			
			
			if (elemento.substring(x+19,x+23).equals("0007")) {
				codCampo = "";
				campoApp = "";
			}
			
			// Type 05 removes the field label and code, and 0007 removes them except for the rec.
			// suffix. These overrides run last, so they win over the earlier labels.
			if (elemento.substring(x+17,x+19).trim().equals("05") || elemento.substring(x+17,x+19).trim().equals("5") ) {
				codCampo = "";
				campoApp = "";
				campoApp1 = "";
			}
			v.addElement("");
			v.addElement("Codice errore: "+codErrore + modulo + campoApp + codCampo+campoApp1);
			
			
			// A type 03 block takes its text from block offsets 55-90 and returns at once. Later
			// blocks, the asterisk legend and the extra-error notes are never added.
			if(elemento.substring(x+17,x+19).trim().equals("03") || elemento.substring(x+17,x+19).trim().equals("3")){
				descr = elemento.substring(x+55,x+90).trim();
				v.addElement(descr+" ");
				return v;
			}
			else{//non di tipo C
				
				// The description is looked up by the two characters at offsets 30-32 of the
				// record, which sit inside the supply code read above.
				LeggiScarti ls = new LeggiScarti(elemento.substring(30,32),codErrore,tipoChiamata);
				descr = ls.getDescrizione();
				
				
				// A blank description also collapses the result to a lone "ERRORE".
				if(descr.trim().equals("") ){
					v = new Vector<String>();
					v.addElement("ERRORE");
					return v;
				}
				else{
				if(elemento.substring(x+19,x+23).equals("0007")){
					v.addElement(descr+" ");
					
				}
				else{
					v.addElement(descr);
				importo = "";
				importo = elemento.substring(x+39,x+71);
				
				ast = "";
				if (tipoRich == 1) {
					ast = "";
				} else {
					// The '*' at block offset 105 marks a repeated error. It sets aster so that
					// the legend is added once after the loop.
					if(elemento.substring(x+105,x+106).trim().equals("*")){
						ast = "  *";
						aster = true;
					}
				}
					
				v.addElement("Valore: ["+importo+campoApp2+"]"+ast+" ");
				}
			}
			}
			
			
			}
		}
		// Each step moves x to the next 106-character block.
		x = x+106;
		}
		
		
		
		// A tipoRich of 1 returns here, so the legend and the extra-error notes are never added
		// for it.
		if (tipoRich == 1) {
			return v;
		}
			if(aster)
			{
				v.addElement(" ");
				v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'volte.");	
			}
			
			//Possiamo controllare le ulteriori seguenti posizioni:
			if(!elemento.substring(1152,1155).trim().equals("")){
				if(!elemento.substring(1152,1155).trim().equals("000")){
					v.addElement(" ");
					// The three-digit counts at 1152-1155 and 1155-1158 are parsed with
					// Integer.valueOf, so "005" prints 5. Blank or "000" adds nothing.
					v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1152,1155)).intValue()+" errori di tipo formale che comportano lo scarto della"+"dichiarazione.");
				}
			}
			if(!elemento.substring(1155,1158).trim().equals("")){
				if(!elemento.substring(1155,1158).trim().equals("000")){
					v.addElement(" ");
					v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1155,1158)).intValue()+" campi con incongruenze nei dati che comportano lo scarto"+"della dichiarazione.");
				}
			}
			if(!elemento.substring(1806,1807).trim().equals("")){
				if(!elemento.substring(1806,1807).trim().equals("0")){
					v.addElement(" ");
					v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
				}
			}
			
			return v;
		
		
	}
	
	/*
	 * Decodifica il record diagnostico tramite DiaDecoder; restituisce
	 * stringa vuota in caso di errore.
	 */
	
	private static String leggiDiagn(String codFornitura, String recordDiagn)
	{
		// If getInstance or the decode throws, descr stays "", and getIrreg turns that into the
		// "ERRORE" result.
		String descr = "";

		DiaDecoder DD;
		try {
			DD = DiaDecoder.getInstance(codFornitura);
			descr = DD.decodificaDiagnostico(recordDiagn).trim();
			descr = Utilita.replaceCaratteriSpeciali(descr);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		return descr;		
	}

	
		
}
