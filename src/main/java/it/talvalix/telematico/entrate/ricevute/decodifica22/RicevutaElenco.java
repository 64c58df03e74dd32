/*
 * Builds the first part of a list-type receipt from a P record and its R/Q record strings, picking
 * one of two layouts by the first three characters of the P record's supply code. For "CUR" it
 * fills sections from fixed character positions of the first R/Q record: agent, communication
 * type, representative, signature, commitment and an optional CT panel. It then lists every
 * certificate as accepted or rejected. For any other code it lists each document with protocol,
 * tax code and name, under totals read from the P record. Both paths store sections in
 * ricevutaParte1.sezioni keyed by title and add a header only for Entratel call types.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Uses the inherited recP, recR_Q and tipoChiamata fields; the list method overwrites recP and
 * recR_Q, so after a call they hold the P record and the last R/Q record processed.
 */
public class RicevutaElenco extends RicevutaTipo {
 
	/**
	 * recordR_Q must be non-empty, because element 0 is read at 33 before either branch, and
	 * this.tipoChiamata must already be set since it decides whether a header is added. Every
	 * field is read by fixed substring offsets, so a line shorter than the offsets used throws
	 * StringIndexOutOfBoundsException out of this method.
	 */
	public Ricevuta get(RecordP recordP, List<String> recordR_Q) throws Exception {
		
		// Static assignment, so it applies to every user of BaseTelem in the same JVM, not only to
		// this receipt.
		BaseTelem.currentSystem = 4;
		String CodiceFiscale="";
		String Denom="";
		Vector <String> vDenom=new Vector<String>();
		
		this.recP = recordP;
	
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordP_string = this.recP.getRecordP_string();
		// record R/Q del primo documento: usato per testata e dati del sostituto
		RecordRQ recR_Q = new RecordRQ(recordR_Q.get(0));
	
		// A supply code shorter than three characters throws here; any code other than "CUR" takes
		// the generic document-list branch.
		if(recordP.getCodiceFornitura().substring(0, 3).equals("CUR")){
			/*ELENCO CERTIFICAZIONI*/
			SezioneParte1 sezModelloCUR = new SezioneParte1();
			if(CallType.isEntratel(this.tipoChiamata)) {
				Testata testata = new Testata(recR_Q);
				ricevutaParte1.setTestata(testata.get(this.tipoChiamata));
			}
			
			String protocollo="";
			
			String TitoloSezione1 = "RIEPILOGO DATI PER SOSTITUTO:";
			String TitoloSezione1a = "MODELLO DI COMUNICAZIONE:";
			String TitoloSezione1b = "PROTOCOLLO INVIO N.";
			
			String modello = "CERTIFICAZIONE UNICA 2022";
			
			
			// The tax code is the 16 characters at 38–53, trimmed. The name is the 60 characters
			// at 77–136, left untrimmed so the 24-character surname split at 109 lands on fixed
			// columns.
			CodiceFiscale = recordR_Q.get(0).substring(38,54).trim();
			Denom = recordR_Q.get(0).substring(77,137);
			protocollo = Utilita.getProtocollo(recR_Q.getRecordR_Q_string());
			
			sezModelloCUR.titolo.add(TitoloSezione1);
			sezModelloCUR.testo.add(CodiceFiscale);
			
			sezModelloCUR.titolo.add(TitoloSezione1a);
			sezModelloCUR.testo.add(modello);
			
			sezModelloCUR.titolo.add(TitoloSezione1b);
			sezModelloCUR.testo.add(protocollo);
			
			ricevutaParte1.sezioni.put("MODELLO", sezModelloCUR);
		
			
			SezioneParte1 sezTipoCom = new SezioneParte1();
			sezTipoCom.titolo.add("TIPO DI COMUNICAZIONE");
			String flag_sost="---";
			String flag_ann="---";
			// Positions 75 and 76 are one-character flags; only "1" turns the field into "SI", and
			// any other value, blank included, keeps "---".
			if(recR_Q.getRecordR_Q_string().substring(75,76).trim().equals("1"))
				flag_sost = "SI";
			if(recR_Q.getRecordR_Q_string().substring(76,77).trim().equals("1"))
				flag_ann = "SI";
			String eventiEccezionaliDescrizione = "---";
			// With sigla "CUR" the exceptional-events code is two characters at 493–494, where
			// blank, "0" and "00" mean none; otherwise it is one character at 478, where a space
			// or "0" mean none. Example: "03" is printed as "03", while "  " trims to "" and stays
			// "---".
			if(recR_Q.getSiglaFornitura().equalsIgnoreCase("CUR")) {
				String eventiEccezionaliFlag =  recR_Q.getRecordR_Q_string().substring(493,495).trim();
				if(!eventiEccezionaliFlag.equals("") && !eventiEccezionaliFlag.equals("0") && !eventiEccezionaliFlag.equals("00"))
					eventiEccezionaliDescrizione = eventiEccezionaliFlag;

			}
			else {
				String eventiEccezionaliFlag =  recR_Q.getRecordR_Q_string().substring(478,479);
				if(!eventiEccezionaliFlag.equals(" ") && !eventiEccezionaliFlag.equals("0"))
					eventiEccezionaliDescrizione = eventiEccezionaliFlag;
			}
			sezTipoCom.testo.add("Annullamento  : "+flag_ann);
			sezTipoCom.testo.add("Sostituzione  : "+flag_sost);
			sezTipoCom.testo.add("Eventi eccezionali  : "+eventiEccezionaliDescrizione);
			ricevutaParte1.sezioni.put("TIPO DI COMUNICAZIONE", sezTipoCom);
		
			
			SezioneParte1 sezDatiSost = new SezioneParte1();
			String TitoloSezioneCUR1="DATI RELATIVI";
			String TitoloSezioneCUR2="AL SOSTITUTO";
			
			sezDatiSost.titolo.add(TitoloSezioneCUR1);
			sezDatiSost.titolo.add(TitoloSezioneCUR2);
			String denom="",cf="",cfDenom="";
			// When both tax code and name are blank, cf and denom stay empty strings instead of
			// "---".
			if(!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")){
				cf="---";
				cfDenom="---";
				if(!CodiceFiscale.trim().equals("")) cf = CodiceFiscale;
				if(!Denom.trim().equals("")) cfDenom = Denom;
				
				// A 16-character tax code marks a person, so the name is rebuilt as the first 24
				// characters plus the rest, each trimmed and joined by one space. Example: "ROSSI"
				// padded to 24 followed by "MARIO" padded becomes "ROSSI MARIO". Any other length
				// prints the whole trimmed name under "Denominazione".
				if(CodiceFiscale.trim().length()==16){ //si tratta di una persona fisica
					denom="Cognome e nome  : ";
					if(!Denom.trim().equals("")) cfDenom = Denom.substring(0,24).trim()+" "+Denom.substring(24).trim();
				}else{ // si tratta di un altro soggetto come denominazione o ente
					denom="Denominazione   : ";
					if(!Denom.trim().equals("")) cfDenom = Denom.trim();
				}
			}
			
			cfDenom=Utilita.controllaStringa(cfDenom);
			vDenom=new Vector<String>();
			// A name over 39 characters is split by aggiustaDenom, but only the first two pieces
			// are printed (123 and 125). Shorter names fill a single line.
			if(cfDenom.length()>39){
				vDenom=Utilita.aggiustaDenom(cfDenom.toString(),39);
			}else{vDenom.addElement(cfDenom);}
			
			sezDatiSost.testo.add("Codice fiscale  : "+cf.toString());
			sezDatiSost.testo.add(denom.toString()+(vDenom.elementAt(0)).toString());
			if(vDenom.size()>1){
				sezDatiSost.testo.add(" "+(vDenom.elementAt(1)).toString());
			}  
			
			ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatiSost);
			
			SezioneParte1 sezDatiRappr = new SezioneParte1();
			sezDatiRappr.titolo.add("DATI RELATIVI");
			sezDatiRappr.titolo.add("AL RAPPRESENTANTE");
			Vector<String> v_certif=new Vector<String>();
			String source = recordR_Q.get(0);
			// The representative's tax code is at 137–152 and the name at 153–212, both taken from
			// the first record.
			String CodiceFiscaleRappr = source.substring(137,153).trim();
			String DenomRappresentante = source.substring(153,213);
			
			String denom1="",cf1="---",cfDenom1="---";
			if(!DenomRappresentante.trim().equals("") || !CodiceFiscaleRappr.trim().equals("")){
				cf1="---";
				cfDenom1="---";
				// A tax code of "0" or sixteen zeros is printed as "---". The zero-filled form
				// still trims to length 16 at 145, so the name is split the person way.
				if(!CodiceFiscaleRappr.trim().equals("") && !CodiceFiscaleRappr.trim().equals("0") && !CodiceFiscaleRappr.trim().equals("0000000000000000")) cf1 = CodiceFiscaleRappr;
				if(!DenomRappresentante.trim().equals("")) cfDenom1 = DenomRappresentante;
				
				if(CodiceFiscaleRappr.trim().length()==16){ //si tratta di una persona fisica
					if(!DenomRappresentante.trim().equals("")) cfDenom1 = DenomRappresentante.substring(0,24).trim()+" "+DenomRappresentante.substring(24).trim();
					denom1 = "Cognome e nome  : ";
				}
				if(CodiceFiscaleRappr.trim().length() != 16){ // si tratta di un altro soggetto come denominazione o ente
					denom1 = "Denominazione   : ";
					if(!DenomRappresentante.trim().equals("")) cfDenom1 = DenomRappresentante.trim();
				}
			}else denom1 = "Cognome e nome  : ";
			
			cfDenom1=Utilita.controllaStringa(cfDenom1);
			Vector <String> vDenom1=new Vector<String>();
			if(cfDenom1.length()>39){
				vDenom1=Utilita.aggiustaDenom(cfDenom1.toString(),39);
			}else{vDenom1.addElement(cfDenom1);}
			
			String codiceCarica="---";
			String cfSocieta="---";
			// The role code (479–480) and company tax code (481–491) are printed untrimmed; blank
			// or zero-filled values become "---".
			if(!source.substring(479,481).trim().equals("") && !source.substring(479,481).trim().equals("0") && !source.substring(479,481).equals("00")) codiceCarica = source.substring(479,481);
			if(!source.substring(481,492).trim().equals("") && !source.substring(481,492).trim().equals("0") && !source.substring(481,492).trim().equals("00000000000")) cfSocieta = source.substring(481,492);
			
			
			sezDatiRappr.testo.add("Codice fiscale  : "+cf1.toString());
			sezDatiRappr.testo.add(denom1.toString()+(vDenom1.elementAt(0)).toString());
			if(vDenom1.size()>1){
				sezDatiRappr.testo.add("  "+(vDenom1.elementAt(1)).toString());
			}
			
			sezDatiRappr.testo.add("Codice carica   : "+codiceCarica.toString());
			sezDatiRappr.testo.add("Codice fiscale societa' o ente dichiarante: "+cfSocieta.toString());
			
			ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezDatiRappr);
			
			SezioneParte1 sezFirma = new SezioneParte1();
			sezFirma.titolo.add("FIRMA DELLA");
			sezFirma.titolo.add("COMUNICAZIONE");
			// The signature, commitment and CT lines all come from Utilita helpers reading the
			// first record, and each returned element becomes one row. The same vector variable v
			// is reassigned for each of the three.
			Vector<String> v = Utilita.getFirmaCUR(recordR_Q.get(0));
			
			for ( int i =0;i<v.size();i++){
				sezFirma.testo.add(v.get(i));
			}
			ricevutaParte1.sezioni.put("FIRMA", sezFirma);
			
			
			SezioneParte1 sezImp = new SezioneParte1();
			sezImp.titolo.add("IMPEGNO ALLA");
			sezImp.titolo.add("PRESENTAZIONE");
			sezImp.titolo.add("TELEMATICA");
			v = Utilita.getPresentazioneCUR(recordR_Q.get(0));
			
			for ( int i =0;i<v.size();i++){
				sezImp.testo.add(v.get(i));
			}
			ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezImp);
		
			SezioneParte1 sezQuadrOCT = new SezioneParte1();
			
			// The CT panel is added only when position 471 is "1"; otherwise sezioni has no
			// "QUADRO CT" key. Its rows go into getValore() rather than testo.
			if(source.substring(471,472).equals("1")){
				String TitoloSezioneCT1="QUADRO CT - COMUNICAZIONE PER LA RICEZIONE IN VIA TELEMATICA DEI DATI RELATIVI AI";
				String TitoloSezioneCT2="MOD.730-4 RESI DISPONIBILI DALL'AGENZIA DELLE ENTRATE  ";
				
				sezQuadrOCT.titolo.add(TitoloSezioneCT1);
				sezQuadrOCT.titolo.add(TitoloSezioneCT2);
				v = Utilita.getQuadroCT(recordR_Q.get(0));
				
				for ( int i =0;i<v.size();i++){
					sezQuadrOCT.getValore().add(v.get(i));
				}
				ricevutaParte1.sezioni.put("QUADRO CT", sezQuadrOCT);
			}
			
			SezioneParte1 sezElenco = new SezioneParte1();
			sezElenco.titolo.add("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");
			sezElenco.addRiga("","");	
			
			// The agent tax code used for counting comes from the P record at the same 38–53
			// offsets. The result must hold at least two elements: the accepted count at index 0
			// and the rejected count at index 1.
			String cf_sost= recordP_string.substring(38,54).trim();	
					
					v_certif = Utilita.getContaCertif(cf_sost, recordP_string, recordR_Q );
					
					String numOK = new StringBuilder().append(v_certif.elementAt(0)).toString();
					String numNOK = new StringBuilder().append(v_certif.elementAt(1)).toString();				
			
					
					
					// Each count is right-aligned to 6 columns and then cut to 6 characters, so
					// the figure column keeps a fixed width.
					sezElenco.addRiga("N. CERTIFICAZIONI ACQUISITE : ", 
							 Utilita.allineaImportoDichiarazioni(numOK.trim(),6).substring(0, 6));
					sezElenco.addRiga("N. CERTIFICAZIONI SCARTATE :  ", 
							Utilita.allineaImportoDichiarazioni(numNOK.trim(),6).substring(0, 6)); 
					
					sezElenco.addRiga("","");
					sezElenco.addRiga("Esito        Protocollo telematico             Progressivo         Codice fiscale percipiente","");
					sezElenco.addRiga("                                               certificazione                               ","");
					
					// One row per R/Q record, the first included. Character 17 equal to "R" means
					// accepted and brings in the 6-character document protocol at 32–37. Any other
					// value gives "scartato " and "------".
					for (int i=0; i<recordR_Q.size();i++){
						
						this.recR_Q = new RecordRQ(recordR_Q.get(i));
													
						String protDoc = "------";
						String esito = "scartato ";
						
						if(this.recR_Q.getRecordR_Q_string().substring(17,18).equals("R"))				
							esito = "acquisito";
						if(this.recR_Q.getRecordR_Q_string().substring(17,18).equals("R"))				
							protDoc = this.recR_Q.getRecordR_Q_string().substring(32,38);
						
						// The payee tax code (341–356) and certificate number (417–421) come from
						// the current record. The 17-character prefix at 254 is read from recR_Q,
						// the local built from element 0 at 33, not from this.recR_Q.
						String codFisc = this.recR_Q.getRecordR_Q_string().substring(341,357);
						String n_certif = this.recR_Q.getRecordR_Q_string().substring(417,422);
						
									
						sezElenco.addRiga("", esito+"     "+recR_Q.getRecordR_Q_string().substring(0,17)
								+" "+protDoc+"            "+n_certif+"                "+codFisc); 
					}//end for
					
					ricevutaParte1.sezioni.put("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE", sezElenco);
		
			
			Ricevuta ricevuta = new Ricevuta();
			ricevuta.ricevutaParte1 = ricevutaParte1;
			return ricevuta;
			
			
		}
		
		else{
			
			
			// Here too only the first R/Q record feeds the header. The receipt protocol shown at
			// 279 is the first 17 characters of the P record.
			if(CallType.isEntratel(this.tipoChiamata)) {
				Testata testata = new Testata(recR_Q);
				ricevutaParte1.setTestata(testata.get(this.tipoChiamata));
			}
			SezioneParte1 sezElenco = new SezioneParte1();
						
			sezElenco.titolo.add("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
			sezElenco.addRiga("","");	
			sezElenco.addRiga("PROTOCOLLO DI RICEZIONE : ",recordP_string.substring(0,17));
			String nomeFile = "";
			  // The file-name position depends on the P record's sigla: "DIN" keeps the untrimmed
			  // 50-character field at 243–292, and any other sigla uses the 30-character field at
			  // 523–552, trimmed.
			  if (recordP.getSiglaFornitura().equalsIgnoreCase("DIN")){
			  	nomeFile = recordP_string.substring(243,293); //dim 50 pos 244 a 293
			  }else{
			  	nomeFile = recordP_string.substring(523,553).trim();
			  }
			  sezElenco.addRiga("NOME DEL FILE : ", nomeFile);
			  
			String tipoDocumento = "";		
			// Maps the three-character code to a display label. Only the first matching branch
			// runs, and an unmatched code leaves tipoDocumento empty.
			String codForni = recordP.getCodiceFornitura().substring(0,3);
			if(StringUtils.equalsIgnoreCase(codForni, "IRA")){tipoDocumento = "IRAP/2022";}
			else if(StringUtils.equalsIgnoreCase(codForni, "770")){tipoDocumento = "770/2022";}
			else if(StringUtils.equalsIgnoreCase(codForni, "730")){tipoDocumento = "730/2022";}
			else if(StringUtils.equalsIgnoreCase(codForni, "IVA")){tipoDocumento = "IVA/2022";}
			else if(StringUtils.equalsIgnoreCase(codForni, "RNC")){tipoDocumento = "Redditi/2022 Enti non commerciali ed equiparati";}
			else if(StringUtils.equalsIgnoreCase(codForni, "RPF")){tipoDocumento = "Redditi/2022 Persone Fisiche";}
			else if(StringUtils.equalsIgnoreCase(codForni, "CNM")){tipoDocumento = "CNM/2022";}
			else if(StringUtils.equalsIgnoreCase(codForni, "73C")){tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2022";}		
			else if(StringUtils.equalsIgnoreCase(codForni, "RSC")){tipoDocumento = "Redditi/2022 Societa' di capitali enti commerciali ed equiparati";}	
			else if(StringUtils.equalsIgnoreCase(codForni, "RSP")){tipoDocumento = "Redditi/2022 Societa' di persone ed equiparate";}
			else if(StringUtils.equalsIgnoreCase(codForni, "SCE") || StringUtils.equalsIgnoreCase(codForni, "SCS")){tipoDocumento = "Scelta del 2, 5 e 8 per mille 2022";}
			else if(StringUtils.equalsIgnoreCase(codForni, "RSC")){tipoDocumento = "REDDITI 2022 SOCIETA' DI CAPITALI";}
			else if(StringUtils.equalsIgnoreCase(codForni, "DIN")){tipoDocumento = "Comunicazione di diniego mod.730-4 2022";}
			
			sezElenco.addRiga("TIPO DI DOCUMENTO : ", tipoDocumento);
			  
			//ALIGNstampa importi
			Integer docOK = Utilita.getDocOKRicevutaElenco(recordP_string);	
			Integer docNOK = Utilita.getDocNOKRicevutaElenco(recordP_string);
			  
			String docOK_S= String. valueOf(docOK);
			String docNOK_S= String. valueOf(docNOK);
			  
			// The document totals use the same 6-column right alignment as the certificate totals.
			sezElenco.addRiga("DOCUMENTI ACQUISITI : ",Utilita.allineaImportoDichiarazioni(docOK_S.trim(),6).substring(0, 6));
			sezElenco.addRiga("DOCUMENTI SCARTATI  : ",Utilita.allineaImportoDichiarazioni(docNOK_S.trim(),6).substring(0, 6)); 
			
			sezElenco.addRiga("","");
			sezElenco.addRiga("Esito      Protocollo documenti   Codice fiscale       Denominazione","");

			
			// One row per R/Q record. "DIN" records, identified by characters 18–20, use another
			// layout: protocol at 29–34 and tax code at 39–54, against 32–37 and 38–53 for the
			// others. Rejected records keep " ---- ".
			for (int i=0; i<recordR_Q.size();i++){
										
				this.recR_Q = new RecordRQ(recordR_Q.get(i));
											
				String protDoc = " ---- ";
				String esito = "scartato ";
				
				if(recordR_Q.get(i).substring(17,18).equals("R"))
					esito = "acquisito";

				if(recordR_Q.get(i).substring(17,18).equals("R")){		
					if (recordR_Q.get(i).substring(18,21).equalsIgnoreCase("DIN")){
						protDoc = recordR_Q.get(i).substring(29,35);
					}else{
						protDoc = recordR_Q.get(i).substring(32,38);
					}
				}
				
				
				String codFisc = "";
				if (recordR_Q.get(i).substring(18,21).equalsIgnoreCase("DIN")){
					codFisc = recordR_Q.get(i).substring(39,55);
				}else{
					codFisc = recordR_Q.get(i).substring(38,54);
				}
				
				// The name comes from this.recR_Q, the current row, and is split the person way
				// when the tax code trims to 16 characters.
				String denom = this.recR_Q.getContr_Denom();
				if(codFisc.trim().length()==16) //si tratta di una persona fisica
					denom = denom.substring(0,24).trim()+" "+denom.substring(24).trim();
				else // si tratta di un altro soggetto come denominazione o ente
					denom = denom.trim();
				denom=Utilita.controllaStringa(denom);
				
				// DIN rows never show a name, so they always end with the "-----------"
				// placeholder set at 357.
				if (recordR_Q.get(i).substring(18,21).equalsIgnoreCase("DIN")){
					denom="";
				}
				
				if(denom.trim().equals(""))
					denom="-----------";
				
				// The shared vector is cleared on every row, because the short-name path appends
				// to it. When aggiustaDenom runs it replaces the vector instead. A name over 35
				// characters wraps to a second line indented 58 spaces, placing it under the name
				// column.
				vDenom.removeAllElements();
				if(denom.length()>35)
					vDenom=Utilita.aggiustaDenom(denom,35);
				else
					vDenom.addElement(denom);

				sezElenco.addRiga("", esito+"  "+protDoc+"                   "+codFisc+"      "+vDenom.elementAt(0));
				if(vDenom.size()>1){
					sezElenco.addRiga("", "                                                          "+vDenom.elementAt(1));
				}
			}//end for		  
			
			ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI", sezElenco);
			
			Ricevuta ricevuta = new Ricevuta();
			ricevuta.ricevutaParte1 = ricevutaParte1;
			return ricevuta;
		}//end else
	}

	/**
	 * The single-record form returns null; only the list form builds a receipt in this type.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		
		return null;
	}
  
}
