/*
 * Builds a receipt (Ricevuta) from a header record P and a list of fixed-width R/Q result records,
 * reading every field at a fixed character offset. The list overload of get picks a layout from
 * the first three characters of the supply code. For "CUR" it fills several titled sections: model
 * and protocol, communication type, sostituto, representative, signature, telematic commitment, an
 * optional CT quadro and a certificate list. For any other code it fills one section listing
 * accepted and rejected documents. Each section is a SezioneParte1 stored in
 * ricevutaParte1.sezioni under a fixed key; the first R/Q record supplies the header data, and
 * every record, the first included, gives one list row.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.BaseTelem;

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
 * Receipt builder for list-style outcomes; uses the inherited recP, recR_Q and tipoChiamata.
 */
public class RicevutaElenco extends RicevutaTipo {
 
    /**
     * Needs a non-empty recordR_Q, since get(0) is read before any branch, and records long enough
     * for every fixed offset used. The first record must reach at least offset 492 on the CUR
     * path.
     */
    public Ricevuta get(RecordP recordP, List<String>  recordR_Q) throws Exception {
        // Static field of BaseTelem, so the value set here is seen by every other user of that
        // class, not just this receipt.
        BaseTelem.currentSystem = 4;
        Ricevuta ricevuta;
        RicevutaParte1 ricevutaParte1;
        SezioneParte1 sezioneParte1;
        String protocollo = "";
        String denom = "";
        String cf = "";
        String CodiceFiscale = "";
        String Denom = "";
        Vector<String> vDenom = new Vector();
        String TitoloSezione1 = "";
        String TitoloSezione1a = "";
        String TitoloSezione1b = "";
        String TitoloSezioneCT1 = "";
        String TitoloSezioneCT2 = "";
        // Kept in the inherited field so code that reads recP sees the header of the receipt being
        // built.
        recP = recordP;
        Vector v;
        String TitoloSezioneCUR1 = "";
        String TitoloSezioneCUR2 = "";
        Integer docOK = 0;
        Integer docNOK = 0;
        String docOK_S = "";
        String docNOK_S = "";
        ricevutaParte1 = new RicevutaParte1();
        String recordP_string = recP.getRecordP_string();
        
        // Local parse of the first record only; it shadows the recR_Q field, which the list loops
        // below overwrite once per record.
        RecordRQ recR_Q = new RecordRQ(recordR_Q.get(0));
                              
    // Needs a supply code of at least three characters; returns from inside this block, so the
    // non-CUR code below runs only when this test fails.
    if (recordP.getCodiceFornitura().substring(0, 3).equals("CUR")) { 
        sezioneParte1 = new SezioneParte1();
        // The header (Testata) is set only for Entratel call types; other callers get a receipt
        // without one.
        if (CallType.isEntratel(tipoChiamata)) { // SE RICEVUTA ENTRATEL-DIRETTO
         //  Sezione Parte1
           Testata testata = new Testata(recR_Q);
           ricevutaParte1.setTestata(testata.get(tipoChiamata));
        }
         TitoloSezione1 = "RIEPILOGO DATI PER SOSTITUTO:";
         TitoloSezione1a = "MODELLO DI COMUNICAZIONE:";
         TitoloSezione1b = "PROTOCOLLO INVIO N.";
         String modello = "CERTIFICAZIONE UNICA 2019";
        CodiceFiscale= "";
        Denom= "";
        // Offsets 38-54 give the 16-character fiscal code; the name at 77-137 is kept untrimmed
        // (60 characters) so it can be split at fixed positions below.
        CodiceFiscale = recordR_Q.get(0).substring(38, 54).trim();  
        Denom = recordR_Q.get(0).substring(77, 137);
        protocollo = Utilita.getProtocollo(recR_Q.getRecordR_Q_string());
	// Titles and texts are added in pairs, so the title at index n labels the text at index n.
	sezioneParte1.titolo.add(TitoloSezione1);
	sezioneParte1.testo.add(CodiceFiscale);
	sezioneParte1.titolo.add(TitoloSezione1a);
	sezioneParte1.testo.add(modello);
	sezioneParte1.titolo.add(TitoloSezione1b);
	sezioneParte1.testo.add(protocollo);
	ricevutaParte1.sezioni.put("MODELLO", sezioneParte1);
        // Tipo di comunicazione
        sezioneParte1 = new SezioneParte1();
        sezioneParte1.titolo.add("TIPO DI COMUNICAZIONE");
	String flag_sost = "---";
        String flag_ann = "---";
	String flagEventi = "---";
         
        // A "1" at offset 75 marks a replacement supply and at offset 76 one to cancel; any other
        // value leaves "---".
        if (recR_Q.getRecordR_Q_string().substring(75, 76).trim().equals("1")) // FORNITURA DA SOSTITUZIONE
            flag_sost = "SI";
        if (recR_Q.getRecordR_Q_string().substring(76, 77).trim().equals("1")) // FORNITURA DA ANNULLARE
            flag_ann = "SI";
        // The exceptional-events flag prints the raw character at offset 478 unless it is blank or
        // "0"; e.g. "2" prints "Eventi eccezionali  : 2".
        if ((!recR_Q.getRecordR_Q_string().substring(478,479).equals(" ")) 
                && (!recR_Q.getRecordR_Q_string().substring(478, 479).equals("0"))) { 
            flagEventi = recR_Q.getRecordR_Q_string().substring(478,479);
        }
        sezioneParte1.testo.add("Annullamento  : " + flag_ann);
	sezioneParte1.testo.add("Sostituzione  : " + flag_sost);
	sezioneParte1.testo.add("Eventi eccezionali  : " + flagEventi);
	ricevutaParte1.sezioni.put("TIPO DI COMUNICAZIONE", sezioneParte1);
        sezioneParte1 = new SezioneParte1();
        TitoloSezioneCUR1 = "DATI RELATIVI";
        TitoloSezioneCUR2 = "AL SOSTITUTO";
        sezioneParte1.titolo.add(TitoloSezioneCUR1);
        sezioneParte1.titolo.add(TitoloSezioneCUR2);
        denom = "";
        cf = "";
        String cfDenom = "";
        // When both the code and the name are blank, cf, cfDenom and the label stay empty, so the
        // section shows "Codice fiscale  : " and an empty name line.
        if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")) {
            cf = "---";
            cfDenom = "---";
            if (!CodiceFiscale.trim().equals("")) {
                cf = CodiceFiscale;
            }
            if (!Denom.trim().equals("")) {
                cfDenom = Denom;
            }
            // A 16-character code is read as a natural person whose 60-character name holds the
            // surname in the first 24 characters and the given name after them. E.g. "ROSSI"
            // padded to 24 followed by "MARIO" gives "ROSSI MARIO".
            if (CodiceFiscale.trim().length() == 16) {   // SE PERSONA FISICA   
               denom = "Cognome e nome  : ";
               if (!Denom.trim().equals("")) 
                  cfDenom =  Denom.substring(0,24).trim() + " " + Denom.substring(24).trim();
               }
            else { // SE PERSONA GIURIDICA
                denom = "Denominazione   : ";
                if (!Denom.trim().equals("")) 
                   cfDenom = Denom.trim();
              }
            }
           cfDenom = Utilita.controllaStringa(cfDenom);
           vDenom = new Vector();
           // Names longer than 39 characters are split by aggiustaDenom, but only the first two
           // pieces are printed below.
           if (cfDenom.length() > 39) {
               vDenom = Utilita.aggiustaDenom(cfDenom, 39);
           } else {
               vDenom.addElement(cfDenom);
           }
           sezioneParte1.testo.add("Codice fiscale  : " + cf);
           sezioneParte1.testo.add(denom + vDenom.elementAt(0));
           if (vDenom.size() > 1) {
               sezioneParte1.testo.add(" " + vDenom.elementAt(1));   
           }
        ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezioneParte1);
        // Dati del rappresentante
        sezioneParte1 = new SezioneParte1();
        sezioneParte1.titolo.add("DATI RELATIVI");
        sezioneParte1.titolo.add("AL RAPPRESENTANTE"); 
        // trattamento dei dati del rappresentante dalla r_q sostituto
        String source = recordR_Q.get(0);
        // Representative code and name come from offsets 137-153 and 153-213 of the same first
        // record.
        String CodiceFiscaleRappr = source.substring(137, 153).trim();
        String DenomRappresentante = source.substring(153, 213);
         denom = "";
         cf = "---";
         cfDenom = "---";
        // With both representative fields blank, the section still prints the natural-person label
        // followed by "---".
        if (DenomRappresentante.trim().equals("") && CodiceFiscaleRappr.trim().equals("")) {
            denom = "Cognome e nome  : ";
        } else {
            // An empty code, "0" or sixteen zeros all leave cf as "---". The length test below
            // still sees sixteen zeros as a natural person.
            if ((!CodiceFiscaleRappr.trim().equals("")) && !((CodiceFiscaleRappr.trim().equals("0"))) && !(CodiceFiscaleRappr.trim().equals("0000000000000000")))
                cf = CodiceFiscaleRappr;
            if (!DenomRappresentante.trim().equals("")) 
                cfDenom = DenomRappresentante;
            if (CodiceFiscaleRappr.trim().length() == 16) {
                if (!DenomRappresentante.trim().equals("")) 
                    cfDenom =  DenomRappresentante.substring(0,24).trim() + " " + DenomRappresentante.substring(24).trim();
                denom = "Cognome e nome  : ";
            } 
            // Complement of the length test above, so exactly one of the two labels is chosen
            // whenever either field is filled.
            if (CodiceFiscaleRappr.trim().length() != 16) {
                denom = "Denominazione   : ";
                if (!DenomRappresentante.trim().equals("")) 
                   cfDenom = DenomRappresentante.trim();
            }
        }
        cfDenom = Utilita.controllaStringa(cfDenom);
        Vector<String> vDenom1 = new Vector();
        if (cfDenom.length() > 39) {
             vDenom1 = Utilita.aggiustaDenom(cfDenom, 39);
        } else {
             vDenom1.addElement(cfDenom);
        }
        String codiceCarica = "---";
        String cfSocieta = "---";
        // The office code (2 characters at 479-481) and the company code (11 at 481-492) print
        // "---" when blank or all zeros.
        if (!source.substring(479,481).trim().equals("") && !source.substring(479,481).trim().equals("0") 
                && !source.substring(479,481).equals("00")
                )
                codiceCarica = source.substring(479,481);
        if (!source.substring(481,492).trim().equals("") && !source.substring(481,492).trim().equals("0") 
               && !source.substring(481,492).trim().equals("00000000000")
                )
                cfSocieta = source.substring(481, 492);
        sezioneParte1.testo.add("Codice fiscale  : " + cf);
        sezioneParte1.testo.add(denom + vDenom1.elementAt(0));
        if (vDenom1.size() > 1) {   //se l'array ha più di una posizione
            sezioneParte1.testo.add("  " + vDenom1.elementAt(1));
        }
        sezioneParte1.testo.add("Codice carica   : " + codiceCarica);
        sezioneParte1.testo.add("Codice fiscale societa' o ente dichiarante: " + cfSocieta);
        ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezioneParte1);
        sezioneParte1 = new SezioneParte1();
        sezioneParte1.titolo.add("FIRMA DELLA");
        sezioneParte1.titolo.add("COMUNICAZIONE"); 
        
        // Each line returned for the signature is copied into the section in the order given.
        v = Utilita.getFirmaCUR(recordR_Q.get(0));
        for (int i = 0; i < v.size(); i++) {
         sezioneParte1.testo.add((String) v.get(i));
        }
        ricevutaParte1.sezioni.put("FIRMA",sezioneParte1);
        sezioneParte1 = new SezioneParte1();
        sezioneParte1.titolo.add("IMPEGNO ALLA");
        sezioneParte1.titolo.add("PRESENTAZIONE");
        sezioneParte1.titolo.add("TELEMATICA");
        v = Utilita.getPresentazioneCUR(recordR_Q.get(0));
        for (int i = 0; i < v.size(); i++) {
         sezioneParte1.testo.add((String) v.get(i));
        }
	ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezioneParte1);
        sezioneParte1 = new SezioneParte1();
        // A "1" at offset 471 of the first record adds the CT quadro section. Its lines go into
        // getValore() rather than testo.
        if (source.substring(471,472).equals("1")) { // se trattasi di trasmissione dati 730 resi disponibili (Quadro CT) 
        TitoloSezioneCT1 = "QUADRO CT - COMUNICAZIONE PER LA RICEZIONE IN VIA TELEMATICA DEI DATI RELATIVI AI";
        TitoloSezioneCT2 = "MOD.730-4 RESI DISPONIBILI DALL'AGENZIA DELLE ENTRATE  ";
        sezioneParte1.titolo.add(TitoloSezioneCT1);
        sezioneParte1.titolo.add(TitoloSezioneCT2);
        v = Utilita.getQuadroCT(recordR_Q.get(0));
        for (int i = 0; i < v.size(); i++) {
         sezioneParte1.getValore().add((String) v.get(i));
        }
        ricevutaParte1.sezioni.put("QUADRO CT",sezioneParte1);
        }
        // segue elenco certificazioni acquisite/scartate
        sezioneParte1 = new SezioneParte1();
        sezioneParte1.titolo.add("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");
        sezioneParte1.addRiga("","");
        // The sostituto code for counting is read from header P at offsets 38-54, not from the R/Q
        // records; element 0 of the result is the accepted count and element 1 the rejected count.
        String cf_sost = recordP_string.substring(38, 54).trim(); // CF sostituto
        Vector<String> v_certif = Utilita.getContaCertif(cf_sost,
                       recordP_string,recordR_Q);
        String numOK = String.valueOf(v_certif.elementAt(0));
	String numNOK = String.valueOf(v_certif.elementAt(1));
        // The aligned count is cut to its first six characters, so the helper must return at least
        // six.
        sezioneParte1.addRiga("N. CERTIFICAZIONI ACQUISITE : ", Utilita.allineaImportoDichiarazioni(numOK.trim(),6).substring(0,6));
        sezioneParte1.addRiga("N. CERTIFICAZIONI SCARTATE :  ", Utilita.allineaImportoDichiarazioni(numNOK.trim(),6).substring(0,6));        
        sezioneParte1.addRiga("","");
        sezioneParte1.addRiga("Esito        Protocollo telematico             Progressivo         Codice fiscale percipiente"  ,"");
        sezioneParte1.addRiga("                                               certificazione                               "  ,"");
        String esito = "";
        String n_certif = "";
        String codFisc = "";
        String protDoc = "";
        // Every record, the first included, produces one row.
        for (int i = 0; i < recordR_Q.size(); i++) {
            this.recR_Q = new RecordRQ(recordR_Q.get(i));
            protDoc = "------";
            esito = "scartato ";
            // An "R" at offset 17 marks the record as received: it shows "acquisito" and the
            // six-character protocol at 32-38. Otherwise the row shows "scartato " and "------".
            if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R")) // Ricevuto
                esito = "acquisito";
            if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R")) { // Ricevuto
                protDoc = this.recR_Q.getRecordR_Q_string().substring(32, 38);
            }
            codFisc = this.recR_Q.getRecordR_Q_string().substring(341, 357);
            n_certif = this.recR_Q.getRecordR_Q_string().substring(417, 422);
            // il protocollo telematico e' preso dal primo record
            sezioneParte1.addRiga("",esito + "     " + recR_Q.getRecordR_Q_string().substring(0, 17) + " " + protDoc +
                    "            " + n_certif + "                " +  codFisc );
                  }
	ricevutaParte1.sezioni.put("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE", sezioneParte1);
        ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;
        return ricevuta;
    } // FINE CODSERVIZIO = CUR
        
//**************************************************************************************************************    
// ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI per Fornitore diverso da CUR
//**************************************************************************************************************    
    if (CallType.isEntratel(tipoChiamata)) { // SE RICEVUTA ENTRATEL-DIRETTO
           Testata testata = new Testata(recR_Q);
           ricevutaParte1.setTestata(testata.get(tipoChiamata));
        }
        // Non-CUR layout: one section holding the header P data, the counts and a row per record.
        sezioneParte1 = new SezioneParte1();
        sezioneParte1.titolo.add("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
        sezioneParte1.addRiga("","");
        sezioneParte1.addRiga("PROTOCOLLO DI RICEZIONE : ", recordP_string.substring(0, 17));
        
        String nomeFile = "";
        // For DIN the file name is 50 untrimmed characters at 243-293 of P; for other supplies it
        // is 30 characters at 523-553, trimmed.
        if(recordP.getSiglaFornitura().equalsIgnoreCase("DIN")) {
        	nomeFile = recordP_string.substring(243, 293);
        }
        else {
        	nomeFile = recordP_string.substring(523, 553).trim();
        }
        
        sezioneParte1.addRiga("NOME DEL FILE : ", nomeFile);
        
        String tipoDocumento = "";
        // Codes with no branch below leave the document type as an empty string.
        String codForni = recordP.getCodiceFornitura().substring(0, 3);
    	if (StringUtils.equalsIgnoreCase(codForni, "IRA")) {
    		tipoDocumento = "IRAP/2019";
        }
        else if(StringUtils.equalsIgnoreCase(codForni, "770")){
        	tipoDocumento = "770/2019";
        }
        else if(StringUtils.equalsIgnoreCase(codForni, "730")) {
        	tipoDocumento = "730/2019";
        }
        else if(StringUtils.equalsIgnoreCase(codForni, "IVA")) {
        	tipoDocumento = "IVA/2019";
        }
        else if(StringUtils.equalsIgnoreCase(codForni, "RNC")) {
        	tipoDocumento = "Redditi/2019 Enti non commerciali ed equiparati";
        }
        else if(StringUtils.equalsIgnoreCase(codForni, "RPF")) {
        	tipoDocumento = "Redditi/2019 Persone Fisiche";
        }
        else if(StringUtils.equalsIgnoreCase(codForni, "CNM")) {
        	tipoDocumento = "CNM/2019";
        }
        else if(StringUtils.equalsIgnoreCase(codForni, "73C")) {
        	tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2019";
        }
        else if(StringUtils.equalsIgnoreCase(codForni, "RSC")) {
        	tipoDocumento = "Redditi/2019 Societa' di capitali enti commerciali ed equiparati";
        } 
        else if(StringUtils.equalsIgnoreCase(codForni, "RSP")) {
        	tipoDocumento = "Redditi/2019 Societa' di persone ed equiparate";
        } 
        else if(StringUtils.equalsIgnoreCase(codForni, "SCE") || StringUtils.equalsIgnoreCase(codForni, "SCS") ) {
        	tipoDocumento = "Scelta dell'8 per mille e del 5 per mille 2019";
        } 
        else if(StringUtils.equalsIgnoreCase(codForni, "RSC")) {
        	tipoDocumento ="REDDITI 2019 SOCIETA' DI CAPITALI";
        }
         else if(StringUtils.equalsIgnoreCase(codForni, "DIN")) {
        	tipoDocumento = "Comunicazione di diniego mod.730-4 2019";
        } 
        sezioneParte1.addRiga("TIPO DI DOCUMENTO : ", tipoDocumento);

        // The counts come from header P, not from counting the R/Q list, so they can differ from
        // the number of rows printed.
        docOK = Utilita.getDocOKRicevutaElenco(recordP_string);
        docNOK = Utilita.getDocNOKRicevutaElenco(recordP_string);
        docOK_S = String.valueOf(docOK);
        docNOK_S = String.valueOf(docNOK);
        sezioneParte1.addRiga("DOCUMENTI ACQUISITI : ", Utilita.allineaImportoDichiarazioni(docOK_S.trim(),6).substring(0,6));
        sezioneParte1.addRiga("DOCUMENTI SCARTATI  : ", Utilita.allineaImportoDichiarazioni(docNOK_S.trim(),6).substring(0,6));
        sezioneParte1.addRiga("","");
        sezioneParte1.addRiga("Esito      Protocollo documenti   Codice fiscale       Denominazione","");
    
        String esito = "";
        String protDoc = "";
    
        // Each pass also sets the recR_Q field, which getContr_Denom reads below.
        for (int i = 0; i < recordR_Q.size(); i++) {
            this.recR_Q = new RecordRQ(recordR_Q.get(i));
            protDoc = " ---- ";
            esito = "scartato ";
            if (recordR_Q.get(i).substring(17, 18).equals("R")) // Ricevuto
                esito = "acquisito";
            if (recordR_Q.get(i).substring(17, 18).equals("R")) { // Ricevuto
            	// DIN records lay out fields differently: the protocol is read at 29-35 and the
            	// fiscal code at 39-55 instead of 32-38 and 38-54.
            	if(recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN")) {
            		protDoc = recordR_Q.get(i).substring(29, 35);
            	}
            	else {
            		protDoc = recordR_Q.get(i).substring(32, 38);
            	}
            }
            String codFisc = "";
            if(recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN")) {
            	codFisc = recordR_Q.get(i).substring(39, 55);
            }
            else {
            	codFisc = recordR_Q.get(i).substring(38, 54);
            }

            // Name split as in the CUR layout: a 16-character code splits surname and given name
            // at position 24.
            denom = this.recR_Q.getContr_Denom();
            if (codFisc.trim().length() == 16) {   // SE PERSONA FISICA   
                    denom =  denom.substring(0,24).trim() + " " + denom.substring(24).trim();
            }
            else  // SE PERSONA GIURIDICA
                    denom = denom.trim();          //SPAZIO IMPOSTO PER DENOMINAZIONE = 35 CARATTERI
                    // Runs for both branches, because the else above covers only the trim line.
                    denom = Utilita.controllaStringa(denom);
                // DIN rows never show a name, so they fall through to the "-----------"
                // placeholder.
                if(recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN")) {
            		denom = "";
            	}
            if (denom.trim().equals("")) {
                denom = "-----------";
            } 
            // Clears whichever vector the previous pass left, which may be one returned by
            // aggiustaDenom.
            vDenom.removeAllElements();
            // Rows wrap names at 35 characters here, against 39 in the CUR sections; a second
            // piece goes on an indented continuation row.
            if (denom.length() > 35) {
                vDenom = Utilita.aggiustaDenom(denom, 35);
            } else {
                vDenom.addElement(denom);
            }
           
            sezioneParte1.addRiga("",esito + "  " + protDoc + "                   " +
                   codFisc + "      " + vDenom.elementAt(0));
            if (vDenom.size()>1)
                sezioneParte1.addRiga("","                                                          " + vDenom.elementAt(1));
        }
        ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI", sezioneParte1);
        ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;
        return ricevuta;
    }

    /**
     * Single-record variant declared by the parent type; here it returns null, so only the list
     * overload produces a receipt.
     */
    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
        return null;
    }

}
