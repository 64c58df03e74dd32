/*
 * Builds the printable body of a TRA file receipt, a RICEVUTA FILE TRA section of lines, from a P
 * record plus one or more R/Q records. Each get overload first stores its records in the inherited
 * recP and recR_Q fields. getTesto reads both fields, so it must not run before they are set.
 * getTesto formats one R/Q record and adds the version/date footer and the verification code only
 * when that record's field at 115–121 equals the one at 121–127. The first overload formats
 * through Utilita.getTestoTRA instead.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RicevutaSingolaTRA extends RicevutaTipo {

	/**
	 * Scans the P record followed by the raw R, Q and S lines, formats each R or Q line, and joins
	 * them into one section. For a DIN supply nothing is scanned and the result carries no
	 * section.
	 */
	public Ricevuta get(RecordP recP, RecordRQ recR_Q,List<String> listaR_Q_S) throws Exception{
		// BaseTelem.currentSystem is static, so setting it to 4 here stays visible to other code
		// after this method returns.
		BaseTelem.currentSystem=4;
		this.recP = recP;
		this.recR_Q = recR_Q;
		
		String recordP_string = recP.getRecordP_string().trim();
		List<String> listaP_R_Q = new ArrayList<String>();
		// The P record sits at index 0, so the index i passed to getTestoTRA counts it. The loop
		// skips it unless its character at offset 17 is R or Q.
		listaP_R_Q.add(recordP_string);
		listaP_R_Q.addAll(listaR_Q_S);
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1(); 	

		
		boolean scriviRicevuta = false;
		boolean primaRicevuta = true;
		String s = "";
		Vector<String> ricevuta = new Vector<String>();

		if (!recP.getSiglaFornitura().equalsIgnoreCase("DIN")) {		

			for(int i=0;i<listaP_R_Q.size();i++) {
				s=listaP_R_Q.get(i);
				// Scanning stops at the first line shorter than two characters or whose type
				// character at offset 17 is Z, and every line after it is ignored.
				if ((s.length() < 2) || (s.substring(17,18).equals("Z"))) {
					break;
				}
				if (s.substring(17,18).equals("R") || s.substring(17,18).equals("Q")) {

					Vector<String> testo = Utilita.getTestoTRA(recP.getRecordP_string(), s, i, new Integer(2));
					// A write record is one numbered 000001 or whose six-digit fields at 115–121
					// and 121–127 match, e.g. 000003 and 000003.
					if (s.substring(115,121).equals(s.substring(121,127)) || s.substring(115,121).equals("000001")) {
		              /* primo record R, oppure ultimo record */
		              scriviRicevuta = true; 
		            } else{
		              /* record intermedi */
		              scriviRicevuta = false;
		            } 
					if (!scriviRicevuta){
						if (s.substring(115,121).equals("000001")) {
							ricevuta.addElement("");
						}

						for (int j=0; j<testo.size(); j++){
							ricevuta.addElement(testo.get(j));
						}
					}else{
						// Only the first write record goes in without a blank separator. After it,
						// each write record numbered 000001 gets a blank line before its text, so
						// consecutive receipts are split apart.
						if (primaRicevuta){
							for (int j=0; j<testo.size(); j++){
								ricevuta.addElement(testo.get(j));
							}							

							primaRicevuta = false;
						}else{
							if (s.substring(115,121).equals("000001")) {
								ricevuta.addElement("");
							}
							for (int j=0; j<testo.size(); j++){
								ricevuta.addElement(testo.get(j));
							}						
						}

						testo.removeAllElements();
					}
					testo.removeAllElements();
				}
			}

			// Each collected line becomes a row with an empty label under the fixed key RICEVUTA
			// FILE TRA.
			SezioneParte1 sez= new SezioneParte1(); 
			for (int i=0;  i<ricevuta.size(); i++){
				sez.addRiga("",ricevuta.get(i));
			}

			ricevutaParte1.sezioni.put("RICEVUTA FILE TRA", sez);
		}
		
		Ricevuta ricevutaR= new Ricevuta();
		ricevutaR.ricevutaParte1=ricevutaParte1;
		
		return ricevutaR;
		
	}
	
	/**
	 * Formats a single R/Q record through getTesto. primaRicevuta starts true on every call, and a
	 * record numbered 000001 always sets scriviRicevuta, so every path copies getTesto's lines
	 * unchanged with no leading blank line. This overload does not set BaseTelem.currentSystem.
	 */
	@Override
	public Ricevuta get(RecordP recP, RecordRQ recR_Q) throws Exception {
		this.recP = recP;
		this.recR_Q = recR_Q;
		Ricevuta ricevuta=new Ricevuta();
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
	
		boolean scriviRicevuta = false;
		boolean primaRicevuta = true;
		
		Vector<String> vettoreRighe = new Vector<String>();

		Vector<String> testo = getTesto();


          if (recR_Q.getRecordR_Q_string().substring(115,121).equals(recR_Q.getRecordR_Q_string().substring(121,127)) || recR_Q.getRecordR_Q_string().substring(115,121).equals("000001")) {
              /* primo record R, oppure ultimo record */
              scriviRicevuta = true; 
          } else{
              /* record intermedi */
              scriviRicevuta = false;
          } 
          if (!scriviRicevuta){
            if (recR_Q.getRecordR_Q_string().substring(115,121).equals("000001")) {

              vettoreRighe.addElement("");
            }

            for (int j=0; j<testo.size(); j++){
              vettoreRighe.addElement(testo.get(j));
            }
                       
          }else{
            if (primaRicevuta){

              for (int j=0; j<testo.size(); j++){
                vettoreRighe.addElement(testo.get(j));
              }

              primaRicevuta = false;
            }else{
              if (recR_Q.getRecordR_Q_string().substring(115,121).equals("000001")) {
                vettoreRighe.addElement("");
              }

              for (int j=0; j<testo.size(); j++){
                vettoreRighe.addElement(testo.get(j));
              }						
            }
            testo.removeAllElements();
          }
        testo.removeAllElements();

		SezioneParte1 sez= new SezioneParte1(); 
		for (int i=0;  i<vettoreRighe.size(); i++){
			sez.addRiga("", vettoreRighe.get(i));
		}

		ricevutaParte1.sezioni.put("RICEVUTA FILE TRA", sez);
		ricevuta.ricevutaParte1=ricevutaParte1;
		
		return ricevuta;
		
	}

	/**
	 * Concatenates the getTesto output for each record in order, reassigning recR_Q each time, so
	 * afterwards the field holds the last record. No blank separators are inserted, and an empty
	 * list yields a section with no rows.
	 */
	public Ricevuta get(RecordP recP, List<RecordRQ> recordsRQ) throws Exception {
		this.recP = recP;
		Ricevuta ricevuta=new Ricevuta();
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
	
	
		Vector<String> vettoreRighe = new Vector<String>();

		for(RecordRQ record : recordsRQ){
			this.recR_Q = record;
			Vector<String> testo = getTesto();
			for (int j=0; j<testo.size(); j++){
				vettoreRighe.addElement(testo.get(j));
			}
		}

		SezioneParte1 sez= new SezioneParte1(); 
		for (int i=0;  i<vettoreRighe.size(); i++){
			sez.addRiga("", vettoreRighe.get(i));
		}

		ricevutaParte1.sezioni.put("RICEVUTA FILE TRA", sez);
		ricevuta.ricevutaParte1=ricevutaParte1;
		
		return ricevuta;
		
	}
	
	/**
	 * Formats recR_Q with Utilita.formatTesto. Only when its fields at 115–121 and 121–127 are
	 * equal does it append a blank line, a version or place-and-date footer, and, for long R
	 * records, the verification code.
	 */
	public Vector<String> getTesto(){
		Vector<String> vettoreRighe = new Vector<String>();
		
		String giorno = "";
		String mese = "";
		String anno = "";
		String dataRicevuta = new String();
		String versione = new String();
		String ProgRecordRicevuta = "";
		String TotRecordRicevuta = "";
		String source="";

		 source = recP.getRecordP_string();
		// The P record stores the year at 46–50, the month at 50–52 and the day at 52–54, and they
		// are rebuilt day first as dd/mm/yyyy.
		giorno = source.substring(52, 54);
		mese = source.substring(50, 52);
		anno = source.substring(46, 50);

		dataRicevuta = giorno + "/" + mese + "/" + anno;
		versione = source.substring(66,68).trim();

		source = recR_Q.getRecordR_Q_string();
		ProgRecordRicevuta = source.substring(115, 121);
		TotRecordRicevuta = source.substring(121, 127);
		
		vettoreRighe = Utilita.formatTesto(source, new Integer(2), "");		

		String hashRicevuta = "";
		if (ProgRecordRicevuta.equals(TotRecordRicevuta)) {
			// A 1 at offset 137 prints the version from 138–140 with the P-record date, e.g. 03
			// gives " Versione n. 03 del " followed by that date.
			if (source.substring(137,138).equals("1")) {
				versione = source.substring(138,140).trim();
				vettoreRighe.addElement("");
				vettoreRighe.addElement(" Versione n. " + versione + " del " + dataRicevuta);
			} else {
                // Otherwise, a yyyymmdd at 140–148 that is neither blank nor 00000000 replaces the
                // P-record date, and the version comes from 138–140 unless that is blank, 00 or 0.
                // If 140–148 is blank or zeros, the P-record version from 66–68 is kept.
                if (!source.substring(140, 148).trim().equals("") && !source.substring(140, 148).trim().equals("00000000")) {
                    dataRicevuta =  source.substring(146,148)+"/"+source.substring(144,146)+"/"+source.substring(140,144);
                    versione = "";
                    if("".equals(source.substring(138,140).trim())|| "00".equals(source.substring(138,140).trim())|| "0".equals(source.substring(138,140).trim())){

                    	//nop
                    }else{
                    	versione =source.substring(138,140).trim();
                    }
                }
				
                // A blank or zero version prints " Li, " followed by the date instead of a version
                // line.
                if (versione.equals("") || versione.equals("00") || versione.equals("0")) {
    				vettoreRighe.addElement("");
    				vettoreRighe.addElement(" Li, " + dataRicevuta);
                } else {

                	vettoreRighe.addElement("");
    				vettoreRighe.addElement(" Versione n. " + versione + " del " + dataRicevuta);
                }
				
			}
			// The verification code is added only for R records longer than 2000 characters; it is
			// read from offset 2000 and trimmed.
			if (source.substring(17, 18).equals("R") && (source.length()) > 2000) {
				hashRicevuta = source.substring(2000, 2039).trim();
				vettoreRighe.addElement(" Codice di riscontro della ricevuta: " + hashRicevuta);
			}

		}
		return vettoreRighe;
	}

}
