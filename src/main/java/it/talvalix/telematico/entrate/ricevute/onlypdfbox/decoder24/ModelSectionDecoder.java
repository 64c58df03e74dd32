/*
 * Static helpers that turn fixed-width receipt record strings into SezioneParte1 sections by
 * appending labels to titolo and values to testo in display order. The two lists do not always
 * grow by the same count. get and getModello read an R/Q record. They choose labels from the
 * three-character document code at positions 27-30 and the letter at 17. getModelloRicevutaFile
 * reads a file-level P record, with a separate layout for "DIN". getModelloDIN joins a P and an
 * R/Q record into one sentence. Every field is cut with substring, so a record too short for a
 * position throws StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder24;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.RecordType;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.RQRecord;
import it.talvalix.telematico.entrate.ricevute.pdf21.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

public class ModelSectionDecoder {
	
	/**
	 * Builds the R/Q header in this order: model title, document type, tax year if any, protocol
	 * label and protocol, then for "Z" records the transmission and production dates. The record
	 * is parsed twice: pdf21 RecordRQ supplies the tax year and protocol, and RQRecord supplies
	 * the dates and the record type.
	 */
	public static SezioneParte1 get(String recordR_Q_string,String tipoDiDocumento, String tipoChiamata ) {
		  SezioneParte1 sezione = new SezioneParte1();	    
        RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);
        RQRecord rqRecord  = new RQRecord(recordR_Q_string);
        String titoloDichiarazione = "DICHIARAZIONE";
        String titoloComunicazione = "COMUNICAZIONE";
        String titoloProt          = "PROTOCOLLO N. ";
        String titoloProtScarto    = "PROTOCOLLO INVIO N. ";
        String TitoloModello       = "MODELLO DI DICHIARAZIONE";
        String TitoloModello73C = "TIPO DI DOCUMENTO";
        
    	    // These dates are read for every record but are shown only in the "Z" branch at the
    	    // end.
    	    String dataTrasmissione    = rqRecord.getSendingDateOfTheDocument();
    	    String oreTrasmissione           = rqRecord.getSendingTimeOfTheDocument();
    	    String dataProduzioneRicevute         = rqRecord.getProductionDateOfTheReceipt();

    	    String titoloDichiarazioneComunicazione = "";
        // The chosen word is passed to getProtocollo below. The communication codes get
        // "COMUNICAZIONE" and everything else gets "DICHIARAZIONE", so it is never empty.
        if (recordR_Q_string.substring(27, 30).startsWith("73C") || 
                      recordR_Q_string.substring(27, 30).startsWith("CCN") ||
                      recordR_Q_string.substring(27, 30).startsWith("CTR") ||
                      recordR_Q_string.substring(27, 30).startsWith("IVD") ||
                      recordR_Q_string.substring(27, 30).startsWith("CUR")) {
                titoloDichiarazioneComunicazione = titoloComunicazione;
            } else {
                titoloDichiarazioneComunicazione = titoloDichiarazione;
            }

        String appProt;
        
	    	    // Only RecordType.R gets "PROTOCOLLO N. "; every other type gets "PROTOCOLLO INVIO
	    	    // N. ".
	    	    if (rqRecord.getType() == RecordType.R) 
	    	    	appProt = titoloProt;
	    	    else
	    	    	appProt = titoloProtScarto;

        // In this group only CCN, CTR, IVD and AS1 get their own title. EL, DEF, DEP, CAP and INP
        // keep "MODELLO DI DICHIARAZIONE". "EL" is a prefix test, so any code starting with EL
        // lands here.
        if (recordR_Q_string.substring(27, 30).startsWith("AS1") ||
                      recordR_Q_string.substring(27, 30).startsWith("EL") ||
                      recordR_Q_string.substring(27, 30).startsWith("DEF") ||
                      recordR_Q_string.substring(27, 30).startsWith("DEP") ||
                      recordR_Q_string.substring(27, 30).startsWith("CAP") ||
                      recordR_Q_string.substring(27, 30).startsWith("CCN") ||
                      recordR_Q_string.substring(27, 30).startsWith("CTR") ||
                      recordR_Q_string.substring(27, 30).startsWith("INP") ||
                      recordR_Q_string.substring(27, 30).startsWith("IVD") ) {
                    if (recordR_Q_string.substring(27, 30).equals("CCN"))
                         TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE";
                    else if (recordR_Q_string.substring(27, 30).equals("CTR"))
                         TitoloModello ="COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZA" + "DELLE SOCIETA' DI CAPITALI";
                    else if (recordR_Q_string.substring(27, 30).equals("IVD"))
                        TitoloModello = "COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";                    
                    else if  (recordR_Q_string.substring(27, 30).equals("AS1"))
                        TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI DELL'ART.1, COMMA 1223, LEGGE N.296 DEL 27/12/2006";
                   
                    sezione.titolo.add( TitoloModello );

                } else {
                    // CUR is not in the group above, so it reaches this branch and gets "MODELLO
                    // DI COMUNICAZIONE". "73C" gets "TIPO DI DOCUMENTO", and any other code such
                    // as "730" keeps the default title.
                    if (recordR_Q_string.substring(27, 30).equals("CUR"))
                         TitoloModello =  "MODELLO DI COMUNICAZIONE";
                    if (recordR_Q_string.substring(27, 30).equals("73C"))
                        TitoloModello = TitoloModello73C;
                    
                   sezione.titolo.add( TitoloModello );

                }


        // The caller's document type is always the first testo value, whatever branch ran above.
        sezione.testo.add( tipoDiDocumento);


		// Tax year rule: 730 and RPF codes use getAnnoImposta2, CUR gets none, and all other codes
		// use getPerimp. For "CUR" annoImp stays "", so no testo entry is added for the year.
		String annoImp = "";
        if (!recordR_Q_string.substring(27, 30).startsWith("730") &&
                !recordR_Q_string.substring(27, 30).startsWith("RPF")) {
			
			if (!recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				annoImp = recordR_Q.getPerimp();
            }

        } else {
           annoImp = recordR_Q.getAnnoImposta2();
        }
		
		if (!annoImp.equalsIgnoreCase(""))
			sezione.testo.add(annoImp);

		
        // The protocol label is appended after the year, so for CUR it directly follows the
        // document type value.
        sezione.titolo.add( appProt );
		
		if (!titoloDichiarazioneComunicazione.equalsIgnoreCase(""))
			sezione.testo.add(recordR_Q.getProtocollo(titoloDichiarazioneComunicazione));
		
		// Only "Z" records add two label/value pairs. The first joins the transmission date and
		// time with "   ore ", and the second is the receipt production date.
		if (recordR_Q_string.substring(17, 18).equals("Z")) {	  
			sezione.titolo.add( "DATA DI TRASMISSIONE   ");
			sezione.testo.add( dataTrasmissione + "   ore " + oreTrasmissione);
			
			sezione.titolo.add( "DATA DI PRODUZIONE DELLA RICEVUTA   ");
			sezione.testo.add( dataProduzioneRicevute);				
		}	
		
		return sezione;
	}
	
	/**
	 * Builds the file-level receipt from a P record. For codes other than "DIN", counts are read
	 * from 341-346 (accepted) and 347-352 (rejected). A "Z" record shows the rejection reason from
	 * 365-444 plus the production date, and any other record shows the totals. "DIN" reads its
	 * counts from 151-162 instead.
	 */
	public static SezioneParte1 getModelloRicevutaFile(String recordP_string,String tipoDiDocumento ) {
	    
	    if (!recordP_string.substring(27, 30).trim().equals("DIN")) {
	        SezioneParte1 sezione = new SezioneParte1();	    
	        String TitoloModello              = "MODELLO DI DICHIARAZIONE";
	        String TitoloModelloRPFScarto     = "INVIO PROTOCOLLO N.     ";
	        String TitoloSezDich              = "DICHIARAZIONI TOTALI      ";
	        String TitoloSezDicha             = "              ACCOLTE     ";
	        String TitoloSezDichb             = "              SCARTATE    ";
	        String TitoloSezDichc             = "              CONGIUNTE   ";                  
	        // A blank count defaults to 0, but non-digit text makes Integer.valueOf throw
	        // NumberFormatException. Example: "12" accepted and "3" rejected give Tot3Int 15.
	        String TotParziale     = recordP_string.substring(341,341 + 6).trim();
	        Integer Tot1Int = new Integer(0);
	        if (! TotParziale.equals(""))      
	            Tot1Int  = Integer.valueOf(TotParziale);    
	        
	        String Scartati        = recordP_string.substring(347,347 + 6).trim();
	        Integer TotScartiInt  = Scartati.equals("") ? new Integer(0) : Integer.valueOf(Scartati);
	        
	        int Tot3Int = Tot1Int.intValue() + TotScartiInt.intValue();
	        // Communication codes switch the labels to document-type and communication totals. The
	        // next test repeats this for CUR without trailing padding on the label. Because it
	        // uses equalsIgnoreCase, it also matches a lowercase "cur".
	        if (recordP_string.substring(27, 30).startsWith("73C") || 
	            recordP_string.substring(27, 30).startsWith("CCN") ||
	            recordP_string.substring(27, 30).startsWith("CTR") ||
	            recordP_string.substring(27, 30).startsWith("IVD") || 
	            recordP_string.substring(27, 30).startsWith("CUR")) {
	            TitoloModello   = "TIPO DI DOCUMENTO  ";
	            TitoloSezDich   ="COMUNICAZIONI TOTALI      "; 
	        }
	        if (recordP_string.substring(27, 30).equalsIgnoreCase("CUR")) {
	            TitoloModello   = "TIPO DI DOCUMENTO";
	            TitoloSezDich   = "COMUNICAZIONI TOTALI      "; 
	        }
	        
	        String  TitoloModelloDataTrasm    = "DATA DI TRASMISSIONE   ";
	        // The transmission date sits at 38-45 as yyyymmdd and the time at 46-49 as hhmm. For
	        // example, "20240315" and "0930" become "15/03/2024" and "09:30". The production date
	        // at 52-59 uses the same layout.
	        String giorno               = recordP_string.substring(44,44 + 2);
	        String mese                 = recordP_string.substring(42,42 + 2);
	        String anno                 = recordP_string.substring(38,38 + 4);
	        String data                 = giorno + "/" + mese + "/" + anno;
	        String ora                  = recordP_string.substring(46,46 + 2);
	        String minuti               = recordP_string.substring(48,48 + 2);
	        String ore                  = ora + ":" + minuti;
	        String Frase                = "Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo :";
	        String scarto               = recordP_string.substring(365,365 + 80).trim();
	        String TitoloProd           = "DATA DI PRODUZIONE DELLA RICEVUTA   ";
	        String ggp                    = recordP_string.substring(58,58 + 2);
	        String mmp                    = recordP_string.substring(56,56 + 2);
	        String aap                    = recordP_string.substring(52,52 + 4);
	        String datap                  = ggp + "/" + mmp + "/" + aap;
	        sezione.titolo.add( TitoloModello);
	        sezione.testo.add(tipoDiDocumento);
	        sezione.titolo.add( TitoloModelloRPFScarto);
	        // The first 17 characters of the P record are shown as the submission protocol.
	        sezione.testo.add( recordP_string.substring(0,17) );
	        sezione.titolo.add(  TitoloModelloDataTrasm);
	        sezione.testo.add(   data + "   ore " + ore);
	
	        // In the "Z" branch the fixed sentence and the trimmed reason go into testo with no
	        // matching titolo entry. Only the production date gets its own label.
	        if (recordP_string.substring(17, 18).equals("Z")) {
	            sezione.testo.add(Frase);
	            sezione.testo.add(scarto);
	            sezione.titolo.add( TitoloProd);
	            sezione.testo.add(  datap);
	        }else{
	            
	            sezione.titolo.add( TitoloSezDich);
	            // The aligned text is cut with substring(0,6), so it must be at least six
	            // characters long or substring throws.
	            sezione.testo.add(  Utilita.allineaImportoDichiarazioni(String.valueOf(Tot3Int),6).substring(0,6));
	            sezione.titolo.add( TitoloSezDicha);
	            // Accepted and rejected counts are passed as the trimmed field text, not the
	            // parsed Integer. The total, by contrast, is the computed sum.
	            sezione.testo.add(  Utilita.allineaImportoDichiarazioni(String.valueOf(TotParziale),6).substring(0,6));    
	            sezione.titolo.add( TitoloSezDichb);
	            sezione.testo.add(  Utilita.allineaImportoDichiarazioni(String.valueOf(Scartati),6).substring(0,6)); 
	            
	            // Only an exact "730" code, in any case, adds a joint count taken untrimmed from
	            // 359-364.
	            if (recordP_string.substring(27, 30).toUpperCase().equals("730")) {  //se tipo doc 730 c'e' un campo aggiuntivo (congiunte)
	                sezione.titolo.add( TitoloSezDichc);
	                sezione.testo.add(  Utilita.allineaImportoDichiarazioni(String.valueOf(recordP_string.substring(359,365)),6).substring(0,6));                    
	            }
		    sezione.testo.add(    "Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
		    sezione.testo.add(    "documenti.");                 
		    sezione.testo.add(    "COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);   		
		}
	
		// This branch ends with an empty testo entry; the DIN branch does not add one.
		sezione.testo.add("");
		return sezione;
	    } else  { 	
		// The DIN layout has no "Z" rejection handling and always shows totals and the
		// acknowledgement text.
		SezioneParte1 sezione = new SezioneParte1();	    
		String TitoloModello          = "MODELLO DI DICHIARAZIONE";
		String TitoloModelloRPFScarto     = "INVIO PROTOCOLLO N.     ";
		// estrarre dal record P i seguenti campi:
		String numAccolti = recordP_string.substring(151, 151 + 6).trim(); // numero progressivo posizioni accolte
		String numScartati = recordP_string.substring(157, 157 + 6).trim(); // numero progressivo posizioni scartate
		// Both count fields must hold digits: new Integer throws NumberFormatException on a blank
		// field here, with no default to 0.
		Integer numRegistratiInteger = new Integer(numAccolti);
		Integer numScartatiInteger = new Integer(numScartati);
		// Example: 10 accepted plus 2 rejected gives a total of 12.
		Integer numTotInteger = numRegistratiInteger.intValue() + numScartatiInteger.intValue();
        String TitoloSezDich              = "DICHIARAZIONI TOTALI      ";
        String TitoloSezDicha             = "              ACCOLTE     ";
        String TitoloSezDichb             = "              SCARTATE    ";
        String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
		String giorno = recordP_string.substring(44, 44 + 2);
		String mese = recordP_string.substring(42, 42 + 2);
		String anno = recordP_string.substring(38, 38 + 4);
		String data = giorno + "/" + mese + "/" + anno;
		String ora = recordP_string.substring(46, 46 + 2);
		String minuti = recordP_string.substring(48, 48 + 2);
		String ore = ora + ":" + minuti;
		String ggp = recordP_string.substring(58, 58 + 2);
		String mmp = recordP_string.substring(56, 56 + 2);
		String aap = recordP_string.substring(52, 52 + 4);
		String datap = ggp + "/" + mmp + "/" + aap;
		
		sezione.titolo.add(TitoloModello);
		sezione.testo.add(tipoDiDocumento);
		sezione.titolo.add(TitoloModelloRPFScarto);
		sezione.testo.add(recordP_string.substring(0, 17));
		sezione.titolo.add(TitoloModelloDataTrasm);
		sezione.testo.add(data + "   ore " + ore);
		sezione.titolo.add(TitoloSezDich);
		sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numTotInteger), 6).substring(0,6));
		sezione.titolo.add(TitoloSezDicha);
		sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numRegistratiInteger), 6).substring(0,6));
		sezione.titolo.add(TitoloSezDichb);
		sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numScartatiInteger), 6).substring(0,6));
		sezione.testo.add("Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
		sezione.testo.add("documenti.");
		sezione.testo.add(
				"COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);
		return sezione;
	    }
	}
	
	
	/**
	 * Builds an R/Q header like get, but reads dates straight from the record using the same
	 * positions as the P record. It tests the letter at 17 directly rather than RecordType, and it
	 * adds no tax year.
	 */
	public static SezioneParte1 getModello(String recordR_Q_string,String tipoDiDocumento ) {
	    
	    SezioneParte1 sezione = new SezioneParte1();	    
        RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);
        String app = "";
        String titoloDichiarazione = "DICHIARAZIONE";
        String titoloComunicazione = "COMUNICAZIONE";
        String titoloProt          = "PROTOCOLLO N. ";
        String titoloProtScarto    = "PROTOCOLLO INVIO N. ";
        String TitoloModello       = "MODELLO DI DICHIARAZIONE";
        String TitoloModello73C = "TIPO DI DOCUMENTO";
        String giorno                 = recordR_Q_string.substring(44,44 + 2);
        String mese                   = recordR_Q_string.substring(42,42 + 2);
        String anno                   = recordR_Q_string.substring(38,38 + 4);
        String data                   = giorno + "/" + mese + "/" + anno;
        String ora                    = recordR_Q_string.substring(46,46 + 2);
        String minuti                 = recordR_Q_string.substring(48,48 + 2);
        String ore                    = ora + ":" + minuti;
        String ggp                    = recordR_Q_string.substring(58,58 + 2);
        String mmp                    = recordR_Q_string.substring(56,56 + 2);
        String aap                    = recordR_Q_string.substring(52,52 + 4);
        String datap                  = ggp + "/" + mmp + "/" + aap;


        String  versione = "";
        String appProt;
        // Both branches choose app the same way. Only the protocol label differs: "R" gets
        // "PROTOCOLLO N. " and any other letter gets "PROTOCOLLO INVIO N. ".
        if (recordR_Q_string.substring(17, 18).equals("R")) {
            appProt = titoloProt;
            if (recordR_Q_string.substring(27, 30).startsWith("73C") ||
                     recordR_Q_string.substring(27, 30).startsWith("CCN") ||
                     recordR_Q_string.substring(27, 30).startsWith("CTR") ||
                     recordR_Q_string.substring(27, 30).startsWith("IVD") ||
                     recordR_Q_string.substring(27, 30).startsWith("CUR")) {
                app = titoloComunicazione;
            } else {
                app = titoloDichiarazione;
            }
        } else {
            appProt = titoloProtScarto;
            if (recordR_Q_string.substring(27, 30).startsWith("73C") ||
                     recordR_Q_string.substring(27, 30).startsWith("CCN") ||
                     recordR_Q_string.substring(27, 30).startsWith("CTR") ||
                     recordR_Q_string.substring(27, 30).startsWith("IVD") ||
                     recordR_Q_string.substring(27, 30).startsWith("CUR")) {
                app = titoloComunicazione;
            } else {
                app = titoloDichiarazione;
            }
        }


        // CUR is in this group here, so a CUR record keeps "MODELLO DI DICHIARAZIONE". get gives
        // CUR "MODELLO DI COMUNICAZIONE" instead.
        if (recordR_Q_string.substring(27, 30).startsWith("AS1") ||
                      recordR_Q_string.substring(27, 30).startsWith("EL") ||
                      recordR_Q_string.substring(27, 30).startsWith("DEF") ||
                      recordR_Q_string.substring(27, 30).startsWith("DEP") ||
                      recordR_Q_string.substring(27, 30).startsWith("CAP") ||
                      recordR_Q_string.substring(27, 30).startsWith("CCN") ||
                      recordR_Q_string.substring(27, 30).startsWith("CTR") ||
                      recordR_Q_string.substring(27, 30).startsWith("INP") ||
                      recordR_Q_string.substring(27, 30).startsWith("IVD") ||
                      recordR_Q_string.substring(27, 30).startsWith("CUR")) {
                    // These are separate ifs rather than else-if, but the codes are distinct, so
                    // at most one replaces the default title.
                    if (recordR_Q_string.substring(27, 30).equals("CCN"))
                         TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE";
                    if (recordR_Q_string.substring(27, 30).equals("CTR"))
                         TitoloModello ="COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZA" + "DELLE SOCIETA' DI CAPITALI";
                    if (recordR_Q_string.substring(27, 30).equals("IVD"))
                        TitoloModello = "COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";                    
                    if  (recordR_Q_string.substring(27, 30).equals("AS1"))
                        TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI DELL'ART.1, COMMA 1223, LEGGE N.296 DEL 27/12/2006";
                   
                    sezione.titolo.add( TitoloModello );

                } else {
                    if (recordR_Q_string.substring(27, 30).equals("CUR"))
                         TitoloModello =  "";
                    if (recordR_Q_string.substring(27, 30).equals("73C"))
                        TitoloModello = TitoloModello73C;
                    
                   sezione.titolo.add( TitoloModello );

                }


		sezione.testo.add( tipoDiDocumento);

        sezione.titolo.add( appProt );
		
		if (!app.equalsIgnoreCase(""))
			sezione.testo.add(recordR_Q.getProtocollo(app));
		
		// As in get, only "Z" records get the transmission and production date pairs. versione
		// stays "", so it adds nothing to the production date.
		if (recordR_Q_string.substring(17, 18).equals("Z")) {	
		
		sezione.titolo.add( "DATA DI TRASMISSIONE   ");
		sezione.testo.add(  data + "   ore " + ore);		
		
		sezione.titolo.add( "DATA DI PRODUZIONE DELLA RICEVUTA   ");
		sezione.testo.add(  datap + versione);		}
		
		// A trailing empty testo entry closes the section.
		sezione.testo.add("");
		
		return sezione;
	}

	
	
/**
 * Builds a DIN receipt with tipoDocumento as the only title. One sentence gives the acquisition
 * date, time and protocol from the P record, and a second line says whether the communication was
 * accepted, based on the R/Q letter at 17.
 */
public static SezioneParte1 getModelloDIN(String recordP, String recordRQ, String tipoDocumento) {
		
   	SezioneParte1 sezioneModelloDIN = new SezioneParte1();
   	
   	String data = recordP.substring(44,44+2) + "/" + recordP.substring(42,42+2) + "/" + recordP.substring(38,38+4);
   	String ore = recordP.substring(46,46+2) + ":" + recordP.substring(48,48+2);
   	
   	String numProtocollo = recordP.substring(0, 0+17).trim();
   	// The progressive number at R/Q positions 29-34 is joined to the protocol with "-" only when
   	// it is non-blank and the record is not "Q". For example, protocol "P1" with "000007" becomes
   	// "P1-000007".
   	String progrProt730 = recordRQ.substring(29,29+6).trim();
   	   	
   	sezioneModelloDIN.titolo.add(tipoDocumento);
   	String testoTot = "";
   	String testo1 = "In data " + data + " alle ore " + ore + " il sistema informativo dell'Agenzia " +
   			"delle Entrate ha acquisito con protocollo " +  numProtocollo;
   	String testo2 = " la richiesta di diniego mod.730-4 2024.";

   	testoTot = testoTot + testo1;
   	// se il record non e' di scarto (Q) compongo testo con numero progressivo (posizioni 29 - 35)
   	if (progrProt730 != null && !progrProt730.trim().equals("")
   			&& !recordRQ.substring(17, 17+1).equals("Q")) {
	   	
	   	testoTot = testoTot + "-" + progrProt730;	   		   	
   	}
   	
   	testoTot = testoTot + testo2;
   	
   	// The sentence goes in through addRiga with an empty label.
   	sezioneModelloDIN.addRiga("", testoTot);
	// A "Q" record gets COMUNICAZIONE_NON_ACCOLTA and any other letter gets COMUNICAZIONE_ACCOLTA,
	// both upper-cased and trimmed.
	if (recordRQ.substring(17, 17+1).equals("Q")) {
		sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_NON_ACCOLTA.toUpperCase().trim());
	} else	    
   	    sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_ACCOLTA.toUpperCase().trim());
       	

   	return sezioneModelloDIN;
	
	}

}
