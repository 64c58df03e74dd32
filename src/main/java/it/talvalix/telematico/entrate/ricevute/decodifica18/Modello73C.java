/*
 * Builds both parts of the receipt for one 2018 rectified-data communication record. Fixed
 * character ranges of the recR_Q record string are sliced into named sections, while recP supplies
 * the verification codes and the production date. getParte1 fills RicevutaParte1.sezioni with the
 * header, model, taxpayer, spouse, representative, assistance and verification-code sections.
 * getParte2 fills RicevutaParte2.sezioni with accounting data, irregularities, reports, technical
 * notes and the office line. The call type given at construction decides which sections appear,
 * and getParte2 reads the record up to offset 2434, so a shorter string throws
 * StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Holds no fields of its own: the constructor writes fields inherited from Modello, and both
 * getParte methods read them, so the same instance can build part 1 and part 2 of one receipt.
 */
public class Modello73C extends Modello {

	/**
	 * Only stores the arguments without checking them, so a null recR_Q or tipoChiamata surfaces
	 * later as an exception inside getParte1 or getParte2.
	 */
	public Modello73C (
			RecordP recP,
			RecordRQ recR_Q,
			String tipoChiamata,
			String ufficio ) {

		this.recP= recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata=tipoChiamata;
		this.ufficio=ufficio;
	}

	/**
	 * Each section is put into ricevutaParte1.sezioni under a fixed key, and some keys can map to
	 * null, so consumers of the map must handle absent sections.
	 */
	public RicevutaParte1 getParte1 (
			Quadri quadri) throws Exception {

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		String recordR_Q_string = recR_Q.getRecordR_Q_string();

		// Imposto i titoli per le sezioni
		String TitoloSezione2 ="DATI DEL CONIUGE";
		String TitoloSezione3a = "DATI DEL RAPPRESENTANTE";
		String TitoloSezione3b = "O TUTORE";
		String TitoloSezione4a = "DATI DEL SOGGETTO CHE HA";
		String TitoloSezione4b = "PRESTATO ASSISTENZA FISCALE";

		// The header section is only set for Entratel calls, so other call types leave the testata
		// unset.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		String tipoDocumento="Comunicazione dati rettificati CAF o professionisti 2018";
		SezioneParte1 sezModello=null;
		SezioneParte1 sezModelloParte2=null;

		// Fisconline builds the model section through the 2018-specific factory and leaves
		// sezModelloParte2 null, so "MODELLO PARTE 2" is stored with a null value; other call
		// types get two sections from the same record, and only the first receives the accepted or
		// rejected title line.
		if (CallType.isFisconline(tipoChiamata)) {
			sezModello = SezioneModello.getModello2018(recordR_Q_string,tipoDocumento);
		} else {

			sezModello = SezioneModello.get(recordR_Q_string,tipoDocumento,tipoChiamata);
			sezModelloParte2 = SezioneModello.get(recordR_Q_string,tipoDocumento,tipoChiamata);

			//stampo il campo aggiuntivo scarto
			if (recR_Q.isScarto()) {
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			}else{
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}
		}

		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

		// Two sections are built from the same record, and only sezDatiContribuente gets the
		// declarant check-box line below; the second copy is stored unchanged.
		SezioneParte1 sezDatiContribuente=SezioneDatiContribuente.get(recordR_Q_string);
		SezioneParte1 sezDatiContribuentedue=SezioneDatiContribuente.get(recordR_Q_string);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuentedue);

		String casellaDichiarante = "NO";
		String recFlagDichiarante="";
		// A single flag character at offset 2168: exactly "1" prints SI, while a blank or any
		// other value prints NO; the same rule applies to the spouse flag at 2169 and the
		// representative flag at 2170.
		recFlagDichiarante = recordR_Q_string.substring(2168,2169).trim();
		if (recFlagDichiarante.equals("1")) {
			casellaDichiarante = "SI";
			}
			sezDatiContribuente.testo.add("Casella dichiarante : " +  casellaDichiarante);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);


		SezioneParte1 sezDatiConiuge	=	new SezioneParte1 ();

		String CodiceFiscaleDichiarante="";
		String DenomDichiarante = "";
		String CodiceFiscaleConiuge = "";
		String DenomConiuge ="";
		String denom1 = "";
		String cf1 = "---";
		String cfDenom1 = "---";

		// The spouse tax code occupies offsets 231-247 (16 characters) and counts as present
		// unless it is blank, all zeros or "0"; only then is the 44-character name at 2123-2167
		// read, so without a code the name stays empty.
		if (!recordR_Q_string.substring( 231,247).trim().equals("")
				&& !recordR_Q_string.substring( 231,247).trim().equals("0000000000000000")
				&& !recordR_Q_string.substring( 231,247).trim().equals("0")) {
			CodiceFiscaleConiuge = recordR_Q_string.substring( 231,247).trim();
			DenomConiuge = recordR_Q_string.substring( 2123,2167);
    	}

        // The 16-character tax code at 153-169 and the 60-character name at 169-229 feed the
        // representative section further down, despite the variable names; the name is read only
        // when the code is present.
        if (!recordR_Q_string.substring( 153,169).trim().equals("")
				&& !recordR_Q_string.substring( 153,169).trim().equals("0000000000000000")
				&& !recordR_Q_string.substring( 153,169).trim().equals("0")) {
        	CodiceFiscaleDichiarante = recordR_Q_string.substring( 153,169).trim();
				DenomDichiarante = recordR_Q_string.substring( 169,229);
    	}

		String casellaConiuge = "NO";
		String recFlagConiuge = recordR_Q_string.substring (2169,2170).trim();
		if ( recFlagConiuge.equals("1")) {
			casellaConiuge = "SI";
			}

		 denom1 = "Cognome e nome  : ";
		// Spouse data is shown only when both code and name are non-blank; otherwise the section
		// prints the "---" placeholders under the person label.
		if (!CodiceFiscaleConiuge.trim().equals("") && !DenomConiuge.trim().equals("")) {
			if (!CodiceFiscaleConiuge.trim().equals("")) {
				cf1 = CodiceFiscaleConiuge;
			}
			if (!DenomConiuge.trim().equals("")) {
				cfDenom1 = DenomConiuge;
			};

				// A 16-character code is treated as a person: the name is cut at character 24 into
				// two trimmed halves joined by one space, e.g. "ROSSI" padded to 24 followed by
				// "MARIO" gives "ROSSI MARIO".
				if (CodiceFiscaleConiuge.trim().length() == 16) {
					if (!DenomConiuge.trim().equals("")) {
						cfDenom1 = DenomConiuge.substring(0,24).trim()
								+ " "
								+ DenomConiuge.substring(24).trim();
					}
				 denom1 = "Cognome e nome  : ";
				}

				// Any other code length switches the label to Denominazione and prints the whole
				// name trimmed, without the split at 24.
				if (CodiceFiscaleConiuge.trim().length() != 16) {
					denom1 = "Denominazione   : ";
					if (!DenomConiuge.trim().equals("")) {
						cfDenom1 = DenomConiuge.trim();
				}
			}
		} else {
			denom1 = "Cognome e nome  : ";
		}

		cfDenom1 = Utilita.controllaStringa(cfDenom1);
		sezDatiConiuge.titolo.add(TitoloSezione2);
		sezDatiConiuge.testo.add(denom1 + cfDenom1);
		sezDatiConiuge.testo.add( "Codice fiscale  : " + cf1);
		sezDatiConiuge.testo.add( "Casella coniuge : " + casellaConiuge);
		ricevutaParte1.sezioni.put("DATI DEL CONIUGE", sezDatiConiuge);

		SezioneParte1 sezDatiRappr	=	new SezioneParte1 ();

		CodiceFiscaleConiuge = "";
		DenomConiuge  ="";

		String casellaRapp = "NO";
		String recFlagRappresent = recordR_Q_string.substring (2170,2171).trim();
		if ( recFlagRappresent.equals("1")) {
			casellaRapp = "SI";
			}

		 denom1 = "Cognome e nome  : ";
		cfDenom1 = "---";
		cf1      = "---";

		// Unlike the spouse block, a representative code without a name is still printed, with
		// "---" as the name and the label chosen by code length.
		if (CodiceFiscaleDichiarante.trim().equals("") && DenomDichiarante.trim().equals("")) {
			denom1 = "Cognome e nome  : ";
		} else {
			if (!CodiceFiscaleDichiarante.trim().equals("")) {
				cf1 = CodiceFiscaleDichiarante;
			}
			if (!DenomDichiarante.trim().equals("")) {
				cfDenom1 = DenomDichiarante;
			}

	            if (CodiceFiscaleDichiarante.trim().length() == 16) {
	                if (!DenomDichiarante.trim().equals("")) {
                       cfDenom1 = DenomDichiarante.substring(0,24).trim()
                              + " "
                              + DenomDichiarante.substring(24).trim();
	                 }
	                denom1 = "Cognome e nome  : ";
				 }

				if (CodiceFiscaleDichiarante.trim().length() != 16) {
				denom1 = "Denominazione   : ";
				if (!DenomDichiarante.trim().equals("")) {
					cfDenom1 = DenomDichiarante.trim();
					}
			}
		}

		cfDenom1 = Utilita.controllaStringa(cfDenom1);
        sezDatiRappr.titolo.add(TitoloSezione3a);
        sezDatiRappr.titolo.add(TitoloSezione3b);
        sezDatiRappr.testo.add( denom1 + cfDenom1);
        sezDatiRappr.testo.add( "Codice fiscale  : " + cf1);
        sezDatiRappr.testo.add( "Casella rappresentante : " + casellaRapp);
		ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezDatiRappr);

		SezioneParte1 sezSoggAss	=	new SezioneParte1 ();

		// The assistance lines from Utilita are copied in order into the section body, one line
		// each.
		Vector<String> v = Utilita.getAssistenzaFiscale(recordR_Q_string);


		sezSoggAss.titolo.add(TitoloSezione4a);
		sezSoggAss.titolo.add(TitoloSezione4b);
			for (int k=0;k<v.size();k++) {
				sezSoggAss.testo.add(v.elementAt(k));
			}
		ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA", sezSoggAss);


		// Record type at offset 17: only "R" or "Q" records get a final line, which recR_Q builds
		// from recP and the call type.
		if (recordR_Q_string.substring (17,18).equals("R") || recordR_Q_string.substring (17,18).equals("Q")) {
			   ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,tipoChiamata));
          };


		   // Stampo il codice di riscontro
           if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {

           // Both verification-code sections exist only for Precompilata, Fisconline and office
           // Fisconline calls; every other call type has no such keys in the map.
           SezioneParte1 sezDichRisc=new SezioneParte1();
           Vector<String> codRiscDichiarazione = recP.getRiscontroDich();

           sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
           sezDichRisc.titolo.add("DICHIARAZIONE");
            for (int k=0;k<codRiscDichiarazione.size();k++) {
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			}
           ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

              SezioneParte1 sezRicRisc=new SezioneParte1();
              Vector<String> codRiscRicevuta = recP.getRiscontroRic();


               // For office Fisconline the receipt code vector needs at least two elements; when
               // both are blank the key is stored with a null value instead of an empty section.
               if (CallType.isUfficioFisconline(tipoChiamata)){
                              // Verifico se il codice di riscontro della ricevuta è vuoto
                              if (codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")) {
                                   ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",null);
                              }else {
				              sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
                              sezRicRisc.titolo.add("RICEVUTA");
                              for (int k=0;k<codRiscRicevuta.size();k++) {
                                   sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
                                   }
                              ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
                               }
               }else {
                                   sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
                                   sezRicRisc.titolo.add("RICEVUTA");
                                   for (int k=0;k<codRiscRicevuta.size();k++) {
                                        sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
                                                                    }
                                   ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
                      }
            } //if precompilata || fisconline || ufficio fisconline

        return ricevutaParte1;
	}

	/**
	 * The sections are put into ricevutaParte2.sezioni in a fixed order, and an exception here
	 * means no part 2 is returned.
	 */
	public RicevutaParte2 getParte2 () throws Exception {

		String testataDatiCont   = "DATI CONTABILI PRINCIPALI";
		String testataSegnal     = "SEGNALAZIONI";
		String testataIrreg     = "IRREGOLARITA'";

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();


		// 1) QUADRI COMPILATI
        SezioneParte2 sez2DatiPrincipali = new	SezioneParte2 ();
        sez2DatiPrincipali.titolo = testataDatiCont;

        // Only the first row carries the "Quadri compilati" label; following rows use a single
        // space so they line up as continuations.
        Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(),tipoChiamata);
        if (vettoreRighe.size()>0) {
			for (int i=0;i<vettoreRighe.size();i++) {
				if (i==0 ) {
					sez2DatiPrincipali.addRiga( "Quadri compilati : ", vettoreRighe.elementAt(i).toString());
				}
				else {
					sez2DatiPrincipali.addRiga( " ", vettoreRighe.elementAt(i).toString());
				}
			}
		}


        Vector<String> datiSignList;
        DatiSignificativi datiSignificativi = new DatiSignificativi();

        datiSignList= datiSignificativi.get(recR_Q, tipoChiamata);

        // An empty list of significant data aborts the whole part 2 with an exception instead of
        // producing a receipt without accounting data.
        if (datiSignList.size()==0) {
             // nessun dato significativo presente, irregolarità bloccante
                 throw new Exception("Dati contabili mancanti");

        }else {
			    // scrivo dati significativi
               for (int b=0;b<datiSignList.size();b++){
            	   sez2DatiPrincipali.addRiga( datiSignList.elementAt(b), "");
                }

               // The flag at 2347 only adds the "Dati rettificati" heading, while the five slots
               // below are read whatever its value.
               if(recR_Q.getRecordR_Q_string().substring(2347,2348).equals("1")) {
            	   sez2DatiPrincipali.addRiga( "","");
            	   sez2DatiPrincipali.addRiga( "Dati rettificati:", "");
               }

             	// Five 17-character slots start at 2348: 8 characters of field code, 8 of module
             	// number and 1 removal flag; e.g. the second slot spans 2365-2382, and blank slots
             	// are skipped.
             	int x = 2348;

             	String dato_rimosso = "";
             	String riga = "";
             	for (int q=0;q<5;q++)  {
					String riga_segnal = recR_Q.getRecordR_Q_string().substring(x,x+17);
               	if (!riga_segnal.trim().equals("")) {
						dato_rimosso = "";
						if (riga_segnal.substring(16,17).equals("1")) {
							dato_rimosso="  -  Dato rimosso";
						}
						riga ="  Codice campo: "	+ riga_segnal.substring(0,8) +
								"   N. Modulo: "	+ riga_segnal.substring(8,16) +
								dato_rimosso;
                   	sez2DatiPrincipali.addRiga(riga, "");

               	}
               	x = x+17;
             	}
             	// Offset 2433, just past the fifth slot, flags that more rectified data exists
             	// than the five slots can show.
             	if(recR_Q.getRecordR_Q_string().substring(2433,2434).equals("1")) {
             		riga = "Esistono ulteriori dati rettificati";
               	sez2DatiPrincipali.addRiga( riga, "");
               }
        }

        ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);


        // 2) IRREGOLARITA'
        SezioneParte2 sezIrregolarita = new SezioneParte2 ();
        // The title is set only when irregularities exist, but the section is always stored, so an
        // empty one keeps a null or default title.
        Vector<String> irreg = Irregolarita.get(0,recR_Q.getRecordR_Q_string(),tipoChiamata);
        if (irreg.size()>0){
        	      sezIrregolarita.titolo = testataIrreg;
				for (int ir=0;ir<irreg.size();ir++) {
			    	  sezIrregolarita.addRiga( irreg.elementAt(ir), "");
			     }
        }
        ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);



        // 3) SEGNALAZIONI
        SezioneParte2 sezSegnalazioni = new SezioneParte2 ();

        // All report strings are concatenated with no separator into a single row, and the section
        // gets its title only when that text is non-blank.
        Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());
        String segnalazioniString = "";
        if (segnal.size()!=0) {
			for (int i=0;i<segnal.size();i++){
				if (i == 0) {
					segnalazioniString =  segnalazioniString + segnal.elementAt(i);
				}
				else {
					segnalazioniString =  segnalazioniString + segnal.elementAt(i);
				}
			}
		}
        if (!segnalazioniString.trim().equals("")) {
        	sezSegnalazioni.titolo = testataSegnal;
        	sezSegnalazioni.addRiga( segnalazioniString, "");
        }

        ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);


        // 4) NOTE TECNICHE
        SezioneParte2 sezNote = new SezioneParte2 ();

        // Service centre and bank data rows are added only when non-blank, so the notes can hold
        // just the production-date row.
        String centroServizio = recR_Q.getCentroServizio();
        if (!centroServizio.trim().equals("")) {
        	sezNote.addRiga( centroServizio, "");
        }

        String datiBanche = recR_Q.getDatiBanca();
        if (!datiBanche.trim().equals("")) {
        	sezNote.addRiga( datiBanche, "");
        }


        String dataVersione =recR_Q.getDataProduzioneRicev(recP);
        String recordR_Q_string = recR_Q.getRecordR_Q_string();
        // A "Q" record type is reported as a rejection notice, and every other type as an
        // acknowledgement of receipt.
        if (recordR_Q_string.substring(17,18).equals("Q")) {
        	sezNote.addRiga( "Comunicazione di scarto prodotta il ", dataVersione);
        }else {
        	sezNote.addRiga( "Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
        }
        ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);


        // 5) UFFICIO
        SezioneParte2 sezUfficio = new SezioneParte2 ();

        // Office calls get an empty spacer row and then the office name with the current local
        // time, taken when part 2 is built, not from the record.
        if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
            String FraseUfficio 	= ufficio + ",   " + "Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            sezUfficio.addRiga( "","") ;
            sezUfficio.addRiga( "",FraseUfficio) ;
        }
        ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

      return ricevutaParte2;
    }

	/**
	 * The form code is the five characters at offsets 27-32 plus "C", passed to Quadri with year
	 * "18" to list the compiled schedules.
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q, String tipoChiamata) throws Exception {

		Quadri quadri = new Quadri(recordR_Q.substring(27,32)+"C", tipoChiamata, "18");
		String quadri_string =  quadri.get(recordR_Q);

        Vector<String>  vettoreRighe = new Vector<String> ();

        // An empty result becomes a single explanatory row; trimmed text over 64 characters is
        // split by contaCaratteri with width 64; anything shorter is kept as one row untrimmed.
        if (quadri_string.equals("")) {
    		vettoreRighe.addElement("non esistono quadri compilati");
    	} else {
			if (quadri_string.trim().length()>64) {
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(),64);
			}
			else {
				vettoreRighe.addElement(quadri_string);
          }
        }
        return vettoreRighe;
	}


}
