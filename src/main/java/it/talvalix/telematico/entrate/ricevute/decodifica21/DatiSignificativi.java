/*
 * Builds the text lines listing the significant data of a declaration receipt from a fixed-width
 * R/Q record. get reads the model code at offsets 27-32 and derives an ordered list of quadro
 * prefixes. For each prefix it scans thirty 24-character slots, each an 8-character code and a
 * 16-character amount, starting at offset 1158. Matching slots are looked up in the Codici table
 * for the model and printed as code, description and amount. On R models the first match of each
 * prefix also prints the compiled quadri through Quadri.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class DatiSignificativi {

	public Vector<String> get(RecordRQ recordR_Q,String tipoChiamata)throws Exception{

		String recordR_Q_string = recordR_Q.getRecordR_Q_string();
		Vector<String> risultato =new Vector<String>();

		String elemento="";
		elemento=recordR_Q_string;
		String quadri1 = "";


		String parametro="";


		// Stays true except on R models where no prefix was chosen; then a closing "Non risultano
		// quadri compilati" row is added.
		boolean senzadati = true;
		String rigaStudiSettore = "";
		//se il byte 600 vale 1 e il modello e' RPF, RSC, RSP o RNC si aggiunge la riga
		//sugli allegati alla dichiarazione
		if ( (recordR_Q_string.substring(600, 601).equals("1")) && (recordR_Q_string.substring(27, 30).startsWith("RPF")
				||recordR_Q_string.substring(27, 30).startsWith("RSC")
				||recordR_Q_string.substring(27, 30).startsWith("RSP")
				||recordR_Q_string.substring(27, 30).startsWith("RNC")) )
		{
			rigaStudiSettore = "allegati alla dichiarazione";
		}

		Vector<String> vettoreRighe = new Vector<String>();
		Vector<String> tabellaCodici  = null;
		Vector<String> tabellaDescrizioni = null;
		// Models starting with "77" load no code table, so tabellaCodici stays null.
		if (!elemento.substring(27,30).startsWith("77")){
			Codici lc = new Codici(elemento.substring(27,32),"21");
			tabellaCodici = lc.getCodici();                           
			tabellaDescrizioni = lc.getDescrizione();
		}
		Vector<String> vCod = new Vector<String> ();
		Vector<String> vDescr=new Vector<String>();
		//vettore dei quadri da analizzare
		vCod.removeAllElements();
		vDescr.removeAllElements();
		// On R models each set flag appends a prefix in a fixed order, which is also the order of
		// the output blocks: income, V, W, AC, VO.
		if(elemento.substring(27,30).startsWith("R")){

			// RSC uses G or T when offset 391 or 392 is "1"; otherwise RSC and RNC use R when
			// offset 602 is blank or "0" and P otherwise, and other models use R. For example, RNC
			// with "1" at 602 searches slots starting with P.
			if (elemento.substring(380,381).equals("1")||!elemento.substring(507,557).trim().equals("")){ //RA
				if (elemento.substring(27,30).startsWith("RSC")&&recordR_Q_string.substring(391,392).trim().equals("1")){
					vCod.addElement("G");//G
				}else if(elemento.substring(27,30).startsWith("RSC")&&recordR_Q_string.substring(392,393).trim().equals("1")){
					vCod.addElement("T");//T
				}else if(elemento.substring(27,30).startsWith("RSC")||elemento.substring(27,30).startsWith("RNC")){
					if(recordR_Q_string.substring(602,603).trim().equals("")||recordR_Q_string.substring(602,603).trim().equals("0")){
						vCod.addElement("R"); //R
					}else {
						vCod.addElement("P"); //P
					}
				}else{
					vCod.addElement("R"); //R
				}
			}
			if (elemento.substring(382,383).equals("1")||elemento.substring(382,383).equals("2")||elemento.substring(601,602).trim().equals("1")){ //IVA
				vCod.addElement("V"); //V
				vDescr.addElement("- Iva");
			}
			// RSC models never get the W prefix, whatever their flags say.
			if(elemento.substring(27,30).equals("RSC")? false:(elemento.substring(384,385).equals("1")||elemento.substring(384,385).equals("2")||elemento.substring(603,604).trim().equals("1"))){ //RW
				vCod.addElement("W"); //W
				vDescr.addElement("- Modulo RW");
			}		
			if (elemento.substring(386,387).equals("1")||elemento.substring(386,387).equals("2")||elemento.substring(598,599).trim().equals("1")){
				vCod.addElement("AC"); //AC
				vDescr.addElement("- Quadro AC");
			}
			if (elemento.substring(385,386).equals("1")||elemento.substring(385,386).equals("2")||elemento.substring(597,598).trim().equals("1")){
				vCod.addElement("VO"); //VO
				vDescr.addElement("- Quadro VO");
			}
			senzadati=true;
			if(vCod.size()==0){
				senzadati = false;
			}
		}else vDescr.addElement("");


		if (elemento.substring(27,30).startsWith("IRA")){
			vCod.addElement("I"); //quadro IRAC
		}

		if (elemento.substring(27,30).startsWith("IVA")){
			vCod.addElement("V"); //quadro VA
		}
		if (elemento.substring(27,30).startsWith("IVC")){
			vCod.addElement("CD"); //quadro CD
		}

		if (elemento.substring(27,30).startsWith("73")){
			vCod.addElement("PL"); //quadro PL
		}

		if (elemento.substring(27,30).startsWith("CNM")){
			vCod.addElement("CN"); //quadro CONTRIBUENTI MINIMI
		}

		//inizializzazioni per il trattamento dei prospetti
		int inizio=1158;
		String codice = "";
		String descrizione = "";
		int posizione = 0;
		String importo = "";
		int i1=0;
		int k =1;
		boolean flagDescr=false;
		boolean flagDati = false;
		boolean flagUnico = false;

		//per questi modelli non si elencano i quadri compilati
		if(!elemento.substring(27,30).trim().startsWith("R")){
			flagUnico = true;
		}

		if(elemento.substring(27,30).trim().startsWith("UNR")){
			flagUnico = true;
		}

		// The slot area is rescanned from 1158 for every prefix, so the record must be at least
		// 1158 + 30 × 24 = 1878 characters long.
		while(i1<vCod.size()){
			inizio = 1158;
			k=1;
			for (k =1;k<31;k++){
				if (!elemento.substring(inizio,inizio+8).trim().equals("") && (!tabellaCodici.isEmpty())){
					posizione = -2;
					// Slots starting with LM are reported under the R prefix as well.
					if (elemento.substring(inizio,inizio+8).startsWith(vCod.elementAt(i1)) ||
					(elemento.substring(inizio,inizio+8).startsWith("LM") && (vCod.elementAt(i1)).equals("R")) )
					{
						if (!flagDati){
							flagDati = true;
						}
						// flagDescr lets the header rows appear only on the first matching slot of
						// each prefix; it is reset after the slot loop.
						if (!flagDescr && !flagUnico){
							flagDescr = true;
							if (vCod.elementAt(i1).equals("V")){
								parametro = "IVA21D";
								Quadri quadriIVA = new Quadri(parametro,tipoChiamata,"21");
								quadri1= quadriIVA.get(recordR_Q_string);
								vettoreRighe.removeAllElements();
								if (!quadri1.equals("")) {
									// Quadri text longer than 60 characters is split by
									// Utilita.contaCaratteri into rows. The first row carries the
									// label and the rest are indented under it.
									if(quadri1.trim().length()>60){
										vettoreRighe=Utilita.contaCaratteri(quadri1.trim(),60);
									}else {
										vettoreRighe.addElement(quadri1);
									}
								}
								else vettoreRighe.addElement("non esistono quadri dichiarati");
								for(int i=0;i<vettoreRighe.size();i++){
									if(i==0) {
										risultato.addElement("  Quadri dichiarati : "+vettoreRighe.elementAt(i).toString());
									}
									else   {
										risultato.addElement("                      "+vettoreRighe.elementAt(i).toString());
									}
								}
							}
							if(!(vCod.elementAt(i1)).equals("K")){
								parametro=elemento.substring(27,32);
								parametro=parametro+"C";

								if (vCod.elementAt(i1).equals("V"))
									parametro = "IVA21C";

								if (vCod.elementAt(i1).equals("S"))
									parametro = "77021C";

								if (vCod.elementAt(i1).equals("I"))
									parametro = "IRA21C";


								Quadri quadriXXX = new Quadri(parametro,tipoChiamata,"21");
								quadri1= quadriXXX.get(recordR_Q_string);
								vettoreRighe.removeAllElements();
								if (!quadri1.equals("")) {
									if(quadri1.trim().length()>60){
										vettoreRighe=Utilita.contaCaratteri(quadri1.trim(),60);
									}else {
										vettoreRighe.addElement(quadri1);
									}
								}
								else vettoreRighe.addElement("non esistono quadri compilati");
								for(int i=0;i<vettoreRighe.size();i++){
									if(i==0) {
										// The ISA row comes before the compiled-quadri list only
										// when rigaStudiSettore was set above.
										if (!rigaStudiSettore.equalsIgnoreCase("")){
										risultato.addElement("ISA : "+rigaStudiSettore);
										risultato.addElement("");
										}
										risultato.addElement("Quadri compilati  : "+vettoreRighe.elementAt(i).toString());
										risultato.addElement("");
									}
									else   {
										risultato.addElement("                    "+vettoreRighe.elementAt(i).toString());
									}
								}
							} else{
								//gestione IRAP
								if (elemento.substring(602,603).equals("1")||
										elemento.substring(602,603).equals("2")){
									risultato.addElement("  Quadri IRAP presenti");
								}		
							}

						}
						// Slot VA002001 keeps its raw amount text after five spaces; other amounts
						// are right-aligned to 16 characters.
						if (elemento.substring(inizio,inizio+8).startsWith("VA002001"))
							importo = "     "+elemento.substring(inizio+8,inizio+24).trim();
						else
							importo = Utilita.allineaImporto(elemento.substring(inizio+8,inizio+24).trim(),16);						posizione= tabellaCodici.indexOf(elemento.substring(inizio,inizio+8));
					}

					// A matching code missing from the table discards everything collected and
					// returns an empty vector. A value of -2 marks a slot that did not match the
					// current prefix, and that slot is skipped.
					if(posizione==-1||(tabellaCodici.isEmpty())){
						risultato =new Vector<String>();
						return risultato;
					}else if(posizione!=-2){
						codice = (tabellaCodici.elementAt(posizione)).toString();
						descrizione = (tabellaDescrizioni.elementAt(posizione)).toString();
						String fil = "                                                                          ";

						// The first six characters of the description are dropped and the rest is
						// padded to column 75 before the amount. The trimmed remainder must not
						// exceed 75 characters, or substring throws.
						risultato.addElement(codice+" "+descrizione.substring(6).trim()+fil.substring(0,75-descrizione.substring(6).trim().length())+importo);
				  }
				} 
				// Moves past the 8-character code and 16-character amount, so the second slot
				// starts at 1182.
				inizio =inizio+8+16;
			}
		     flagDescr=false;
		if(vCod.elementAt(i1).equals("S")){
		    risultato.addElement((vDescr.elementAt(i1)).toString());
		    parametro=            "77021C";
		    Quadri quadri770 = new Quadri(parametro,tipoChiamata,"21");
			quadri1= quadri770.get(recordR_Q_string);
			vettoreRighe.removeAllElements();
			if (!quadri1.equals("")) {
				if(quadri1.trim().length()>60){
					vettoreRighe=Utilita.contaCaratteri(quadri1.trim(),60);
				}else {
					vettoreRighe.addElement(quadri1);
				}
			}
			else vettoreRighe.addElement("non esistono quadri compilati");
			for(int i=0;i<vettoreRighe.size();i++){
				if(i==0) risultato.addElement("  Quadri compilati  : "+vettoreRighe.elementAt(i).toString());
				else		risultato.addElement("                      "+vettoreRighe.elementAt(i).toString());
			}
		}
			// After the slots of W, AC and VO come a blank line and the matching text taken from
			// the record object.
			if(vCod.elementAt(i1).equals("W")){
				risultato.addElement("");
			    risultato.addElement(recordR_Q.getModulo_RW());

			}
			if(vCod.elementAt(i1).equals("AC")){
			    risultato.addElement("");
				 risultato.addElement(recordR_Q.getQuadro_AC());

			}
			if(vCod.elementAt(i1).equals("VO")){
			    risultato.addElement("");
				 risultato.addElement(recordR_Q.getQuadro_VO());

			}
			i1++;
		}
		if (!senzadati)
					risultato.addElement("Non risultano quadri compilati");
		return risultato;
	}
}
