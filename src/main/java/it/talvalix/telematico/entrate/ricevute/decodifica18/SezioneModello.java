/*
 * Turns fixed-width receipt records, passed as plain strings, into SezioneParte1 sections by
 * cutting fields at fixed character offsets, adding label strings to titolo and values to testo.
 * Every method reads the same layout: the record kind at offset 17, a three-character document
 * code at 27 to 30, transmission date and time at 38 to 50 and production date at 52 to 60. get
 * and getModello2018 decode an R/Q record, using RecordRQ for the protocol and tax year.
 * getModelloRicevutaFile reads a P record with its counts, and getModelloDIN joins a P record and
 * an R/Q record into one sentence. A string shorter than an offset read makes substring throw
 * StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.pdf18.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

/**
*   Costruisce le sezioni di intestazione del modello per la stampa delle ricevute.
*   app = tipo di documento (dichiarazione o comunicazione) usato per ricavare il protocollo
*   titolo Dichiarazioni  = titolo modello di dichiarazione
*   titolo Comunicazioni = titolo modello di comunicazione
 **/
public class SezioneModello {

	/* Sezione modello della ricevuta R/Q, con anno d'imposta */
	public static SezioneParte1 get(String recordR_Q_string,String tipoDiDocumento,String tipoChiamata )
	{
		
		// Labels go to titolo and values to testo in the order added, and the two lists are filled
		// separately, so their sizes can differ: testo here also gets the tax year, which has no
		// label of its own.
		SezioneParte1 Sezione = new SezioneParte1();
		
		// The same string is parsed again by RecordRQ, which supplies the protocol and the tax
		// year further down.
		RecordRQ recordR_Q= new RecordRQ(recordR_Q_string);
		
		// Set by the kind test below; it tells getProtocollo whether to return the DICHIARAZIONE
		// or the COMUNICAZIONE protocol.
		String app = "";
		String titoloDichiarazione = "DICHIARAZIONE";
		String titoloComunicazione = "COMUNICAZIONE";

		String TitoloProt = "PROTOCOLLO N. ";
		String TitoloProtScarto = "PROTOCOLLO INVIO N. ";
		String TitoloModello = "MODELLO DI DICHIARAZIONE";
		String TitoloModello73C = "TIPO DI DOCUMENTO";

		/* Data Trasmissione */
		String giorno = recordR_Q_string.substring(44, 46);
		String mese = recordR_Q_string.substring(42, 44);
		String anno = recordR_Q_string.substring(38, 42);
		// The date is stored as yyyymmdd at offsets 38 to 46 and reordered, so the characters
		// 20180315 give 15/03/2018.
		String Data = giorno + "/" + mese + "/" + anno;

		String ora = recordR_Q_string.substring(46, 48);
		String minuti = recordR_Q_string.substring(48, 50);
		// Offsets 46 to 50 hold hhmm, so 1430 becomes 14:30.
		String ore = ora + ":" + minuti;

		/* Data Produzione P*/
		String ggp = recordR_Q_string.substring(58, 60);
		String mmp = recordR_Q_string.substring(56, 58);
		String aap = recordR_Q_string.substring(52, 56);
		// The production date sits at 52 to 60 in the same yyyymmdd order; offsets 50 and 51 are
		// not read.
		String Datap = ggp + "/" + mmp + "/" + aap;
		// Never changed in this method, so nothing is appended after the production date.
		String versione = "";

		// Both branches choose app from the same code list; only a non-R kind also switches the
		// protocol label to the sending-protocol wording. For example, code IVD gives
		// COMUNICAZIONE and 730 gives DICHIARAZIONE.
		if (recordR_Q_string.substring(17, 18).equals("R")) { // "R" sta per ricevuta Accettata
			if (recordR_Q_string.substring(27, 30).startsWith("73C") || 
				recordR_Q_string.substring(27, 30).startsWith("CCN")|| 
				recordR_Q_string.substring(27, 30).startsWith("CTR")|| 
				recordR_Q_string.substring(27, 30).startsWith("IVD")|| 
				recordR_Q_string.substring(27, 30).startsWith("CUR"))
			{
				app= titoloComunicazione;
			} else {
				app = titoloDichiarazione;
			}

		} else {
			// Any kind other than R, including Z, takes this label.
			TitoloProt = TitoloProtScarto ;
		
			if (recordR_Q_string.substring(27, 30).startsWith("73C") ||
				recordR_Q_string.substring(27, 30).startsWith("CCN")||
				recordR_Q_string.substring(27, 30).startsWith("CTR")||
				recordR_Q_string.substring(27, 30).startsWith("IVD")||
				recordR_Q_string.substring(27, 30).startsWith("CUR"))
			{
				app= titoloComunicazione;
			} else 
			{
				app = titoloDichiarazione;
			}

		}

		// EL is matched as a two-letter prefix, so any code starting with EL falls in this group.
		// Within it only CCN, CTR, IVD and AS1 get a specific title; DEF, DEP, CAP, INP, CUR and
		// EL codes keep the default MODELLO DI DICHIARAZIONE.
		if (recordR_Q_string.substring(27, 30).startsWith("AS1") || 
			recordR_Q_string.substring(27, 30).startsWith("EL") || 
			recordR_Q_string.substring(27, 30).startsWith("DEF")||
			recordR_Q_string.substring(27, 30).startsWith("DEP")|| 
			recordR_Q_string.substring(27, 30).startsWith("CAP")|| 
			recordR_Q_string.substring(27, 30).startsWith("CCN")|| 
			recordR_Q_string.substring(27, 30).startsWith("CTR")|| 
			recordR_Q_string.substring(27, 30).startsWith("INP")|| 
			recordR_Q_string.substring(27, 30).startsWith("IVD")|| 
			recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				
				if (recordR_Q_string.substring(27, 30).equals("CCN")) 
				 	TitoloModello ="COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE"; 
				if (recordR_Q_string.substring(27, 30).equals("CTR")) 
					TitoloModello ="COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZA"
								  +"DELLE SOCIETA' DI CAPITALI";
				if (recordR_Q_string.substring(27, 30).equals("IVD")) 
					TitoloModello ="COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";		
				if (recordR_Q_string.substring(27, 30).equals("AS1")) 
					TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI "
								   +"AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI "
								   +"DELL'ART.1, COMMA 1223, LEGGE N.296 DEL 27/12/2006";
				Sezione.titolo.add(TitoloModello);
		} else{
				if (recordR_Q_string.substring(27, 30).equals("CUR")) 
					TitoloModello = "";
			 	// Outside the group, 73C is labelled TIPO DI DOCUMENTO and every other code keeps
			 	// the default title.
			 	if (recordR_Q_string.substring(27, 30).equals("73C")){ 
			 		TitoloModello = TitoloModello73C;
			 	}
			
				Sezione.titolo.add(TitoloModello);
		}
		Sezione.testo.add(tipoDiDocumento);
		// 730 and RPF codes take the tax year from getAnnoImposta2, CUR gets none and all other
		// codes use getPerimp; an empty value is still added, so the later testo entries keep
		// their positions.
		String annoImp ="";
		if (recordR_Q_string.substring(27, 30).startsWith("730") || 
				recordR_Q_string.substring(27, 30).startsWith("RPF")) 
			annoImp = recordR_Q.getAnnoImposta2() ;
		else if (!recordR_Q_string.substring(27, 30).startsWith("CUR")) 
			annoImp = recordR_Q.getPerimp() ;
		
		Sezione.testo.add(annoImp );

		Sezione.titolo.add(TitoloProt);
		// The branches above always set app, so a protocol value follows the protocol label.
		if (!app.equalsIgnoreCase(""))
			Sezione.testo.add(recordR_Q.getProtocollo(app));
		
		// Only rejected records show the transmission and production dates; any other kind ends
		// after the protocol.
		if (recordR_Q_string.substring(17, 18).equals("Z")) { // "Z" sta per non accettata
			Sezione.titolo.add("DATA DI TRASMISSIONE   ");
			Sezione.testo.add(Data + "   ore " + ore);

			Sezione.titolo.add("DATA DI PRODUZIONE DELLA RICEVUTA   ");
			Sezione.testo.add(Datap + versione);
		}
	
		return Sezione;
	}

	/* TITOLO DICHIARAZIONe Ricevuta P*/
	public static SezioneParte1 getModelloRicevutaFile(String recordP_string,String tipoDiDocumento) {

		// Any code other than DIN, after trimming, takes this branch and returns from it; DIN
		// records go to the layout at the end, which reads its counts from different offsets.
		if (!recordP_string.substring(27, 30).trim().equals("DIN")) {
			SezioneParte1 Sezione = new SezioneParte1();

		
			String TitoloModello = "MODELLO DI DICHIARAZIONE";
			String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     ";
			String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
			String TitoloSezDicha = "              ACCOLTE     ";
			String TitoloSezDichb = "              SCARTATE    ";
			String TitoloSezDichc = "              CONGIUNTE   ";
			// The accepted count is at 341 to 347 and the rejected count at 347 to 353; a blank
			// field counts as zero, and any other non-numeric text makes Integer.valueOf throw
			// NumberFormatException.
			String TotParziale = recordP_string.substring(341, 347).trim();
			
			Integer Tot1 = new Integer(0);
			if(!TotParziale.equals(""))
			{
				Tot1 = Integer.valueOf(TotParziale);
			}
			
			String Scartati = recordP_string.substring(347, 353).trim();

			Integer TotScarti = Integer.valueOf(Scartati.equals("") ? "0" : Scartati);

			// The total is the sum, so 000012 accepted and 000003 rejected give 15.
			int Tot3 = Tot1.intValue() + TotScarti.intValue();
			

		
			// Communication codes relabel the model and the total line; CUR is tested afterwards
			// and sets its own wording.
			if (recordP_string.substring(27, 30).startsWith("73C") || recordP_string.substring(27, 30).startsWith("CCN")
					|| recordP_string.substring(27, 30).startsWith("CTR")
					|| recordP_string.substring(27, 30).startsWith("IVD")) {
				TitoloModello = "TIPO DI DOCUMENTO  ";
				TitoloSezDich = "COMUNICAZIONI TOTALI      ";
			}
			if (recordP_string.substring(27, 30).equalsIgnoreCase("CUR")) {
				TitoloModello = "MODELLO DI COMUNICAZIONE";
				TitoloSezDich ="CERTIFICAZIONI TOTALI      ";
			}

			String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
			String giorno = recordP_string.substring(44, 46);
			String mese = recordP_string.substring(42, 44);
			String anno = recordP_string.substring(38, 42);
			String Data = giorno + "/" + mese + "/" + anno;

			String ora = recordP_string.substring(46, 48);
			String minuti = recordP_string.substring(48, 50);
			String ore = ora + ":" + minuti;

			String Frase = "Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo :";
			// The rejection reason text, shown only for Z records.
			String Scarto = recordP_string.substring(365, 445).trim();

			String TitoloProd = "DATA DI PRODUZIONE DELLA RICEVUTA   ";
			String ggp = recordP_string.substring(58, 60);
			String mmp = recordP_string.substring(56, 58);
			String aap = recordP_string.substring(52, 56);
			String Datap =ggp + "/" + mmp + "/" + aap;
		
			Sezione.titolo.add(TitoloModello);
			Sezione.testo.add(tipoDiDocumento);
			Sezione.titolo.add(TitoloModelloRPFScarto);
			// The first 17 characters are the sending protocol, shown untrimmed.
			Sezione.testo.add(recordP_string.substring(0, 17));
			Sezione.titolo.add(TitoloModelloDataTrasm);
			Sezione.testo.add(Data + "   ore " + ore);
			
			// Rejected files show the reason and the production date instead of counts; the
			// sentence and the reason go to testo with no matching title.
			if (recordP_string.substring(17, 18).equals("Z")) {// "Z" sta per file non accettato
				Sezione.testo.add(Frase);
				Sezione.testo.add(Scarto);
				Sezione.titolo.add(TitoloProd);
				Sezione.testo.add(Datap);
			} else {
				
				Sezione.titolo.add(TitoloSezDich);				
				// Each count is aligned by Utilita.allineaImportoDichiarazioni and then cut to its
				// first six characters, so the aligned string must be at least six long. The
				// accepted and rejected lines pass the trimmed field text, not the parsed Integer.
				Sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Tot3), 6).substring(0, 6));				

				Sezione.titolo.add(TitoloSezDicha);
				Sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(TotParziale), 6).substring(0, 6));				

				Sezione.titolo.add(TitoloSezDichb);
				Sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Scartati), 6).substring(0, 6));				

				// Only code 730 reports joint returns, read from offsets 359 to 365.
				if (recordP_string.substring(27, 30).toUpperCase().equals("730")) {
					Sezione.titolo.add(TitoloSezDichc);
					Sezione.testo.add(Utilita
							.allineaImportoDichiarazioni(String.valueOf(recordP_string.substring(359, 365)), 6)
							.substring(0, 6));
				}
				Sezione.testo.add("Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
				Sezione.testo.add("documenti.");
				Sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + Datap);

			}
			
			// A closing blank line, added for both rejected and accepted files.
			Sezione.testo.add("");

			return Sezione;
		}
		/**Caso DIN*/
			SezioneParte1 Sezione = new SezioneParte1();

			
			String TitoloModello = "MODELLO DI DICHIARAZIONE";
			String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     ";
			/*Registrati */
			String numAccolti = recordP_string.substring(151, 157).trim();
			/*Scartati */
			String numScartati = recordP_string.substring(157, 163).trim();

			// DIN counts come from 151 to 157 (accepted) and 157 to 163 (rejected); unlike the
			// branch above there is no zero default, so a blank field throws
			// NumberFormatException.
			Integer numRegistratiInteger = new Integer(numAccolti);
			Integer numScartatiInteger = new Integer(numScartati);
			/*Totali */	
			Integer numTotInteger = numRegistratiInteger.intValue() + numScartatiInteger.intValue();

			String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
			String TitoloSezDicha = "              ACCOLTE     ";
			String TitoloSezDichb = "              SCARTATE    ";
		
			
			String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
			String giorno = recordP_string.substring(44, 46);
			String mese = recordP_string.substring(42, 44);
			String anno = recordP_string.substring(38, 42);
			String Data = giorno + "/" + mese + "/" + anno;

			String ora = recordP_string.substring(46, 48);
			String minuti = recordP_string.substring(48, 50);
			String ore = ora + ":" + minuti;

			String ggp = recordP_string.substring(58, 60);
			String mmp = recordP_string.substring(56, 58);
			String aap = recordP_string.substring(52, 56);
			String Datap =ggp + "/" + mmp + "/" + aap;
			Sezione.titolo.add(TitoloModello);
			Sezione.testo.add(tipoDiDocumento);
			Sezione.titolo.add(TitoloModelloRPFScarto);
			Sezione.testo.add(recordP_string.substring(0, 17));
			Sezione.titolo.add(TitoloModelloDataTrasm);
			Sezione.testo.add(Data + "   ore " + ore);
            
			/*Dichiarazioni totali	 */
			Sezione.titolo.add(TitoloSezDich);				
			// The total is printed first, so 000010 accepted and 000002 rejected give 12, followed
			// by the two parts.
			Sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numTotInteger), 6).substring(0, 6));	
			
			/*Dichiarazioni accolte	 */		
			Sezione.titolo.add(TitoloSezDicha);
			Sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numRegistratiInteger), 6).substring(0, 6));	
			
			
			/*Dichiarazioni scartate	 */
			Sezione.titolo.add(TitoloSezDichb);
			Sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numScartatiInteger), 6).substring(0, 6));				
		
		

			// DIN receipts always show the acceptance text and the production date; this branch
			// has no rejected-file layout and adds no trailing blank line.
			Sezione.testo.add("Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
			Sezione.testo.add("documenti.");
			Sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + Datap);		
			return Sezione;
		
	}
	
	
	/* TITOLO DICHIARAZIONE Ricevuta R */
	
	/**
	 * Dato il record R/Q, la funzione crea e torna la sezione del modello senza anno d'imposta.
	 * */
	public static SezioneParte1 getModello2018(String recordR_Q_string,String tipoDiDocumento) {
		

		// Decodes the record the same way as get, but adds no tax-year entry to testo and ends
		// with a blank testo line.
		SezioneParte1 Sezione = new SezioneParte1();
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);
		String app = "";
		String titoloDichiarazione = "DICHIARAZIONE";
		String titoloComunicazione = "COMUNICAZIONE";

		String TitoloProt = "PROTOCOLLO N. ";
		String TitoloProtScarto = "PROTOCOLLO INVIO N. ";
		String TitoloModello = "MODELLO DI DICHIARAZIONE";
		String TitoloModello73C = "TIPO DI DOCUMENTO";

		/* Data Trasmissione */
		String giorno = recordR_Q_string.substring(44, 46);
		String mese = recordR_Q_string.substring(42, 44);
		String anno = recordR_Q_string.substring(38, 42);
		String Data = giorno + "/" + mese + "/" + anno;

		String ora = recordR_Q_string.substring(46, 48);
		String minuti = recordR_Q_string.substring(48, 50);
		String ore = ora + ":" + minuti;

		/* Data Produzione P*/
		String ggp = recordR_Q_string.substring(58, 60);
		String mmp = recordR_Q_string.substring(56, 58);
		String aap = recordR_Q_string.substring(52, 56);
		String Datap = ggp + "/" + mmp + "/" + aap;
		String versione = "";

		// The protocol choice mirrors get: the code picks DICHIARAZIONE or COMUNICAZIONE, and any
		// non-R kind uses the sending-protocol label.
		if (recordR_Q_string.substring(17, 18).equals("R")) { // "R" sta per ricevuta Accettata
			if (recordR_Q_string.substring(27, 30).startsWith("73C") || 
				recordR_Q_string.substring(27, 30).startsWith("CCN")|| 
				recordR_Q_string.substring(27, 30).startsWith("CTR")|| 
				recordR_Q_string.substring(27, 30).startsWith("IVD")|| 
				recordR_Q_string.substring(27, 30).startsWith("CUR"))
			app= titoloComunicazione;
			else
				app = titoloDichiarazione;

		} else {
			TitoloProt = TitoloProtScarto ;

			if (recordR_Q_string.substring(27, 30).startsWith("73C") ||
				recordR_Q_string.substring(27, 30).startsWith("CCN")||
				recordR_Q_string.substring(27, 30).startsWith("CTR")||
				recordR_Q_string.substring(27, 30).startsWith("IVD")||
				recordR_Q_string.substring(27, 30).startsWith("CUR"))
					app= titoloComunicazione;
			else
				app = titoloDichiarazione;
		}

		// The title rules match get: specific titles only for CCN, CTR, IVD and AS1, TIPO DI
		// DOCUMENTO for 73C and the default otherwise.
		if (recordR_Q_string.substring(27, 30).startsWith("AS1") || 
			recordR_Q_string.substring(27, 30).startsWith("EL") || 
			recordR_Q_string.substring(27, 30).startsWith("DEF")||
			recordR_Q_string.substring(27, 30).startsWith("DEP")|| 
			recordR_Q_string.substring(27, 30).startsWith("CAP")|| 
			recordR_Q_string.substring(27, 30).startsWith("CCN")|| 
			recordR_Q_string.substring(27, 30).startsWith("CTR")|| 
			recordR_Q_string.substring(27, 30).startsWith("INP")|| 
			recordR_Q_string.substring(27, 30).startsWith("IVD")|| 
			recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				
			if (recordR_Q_string.substring(27, 30).equals("CCN")) 
			 	TitoloModello ="COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE"; 
			if (recordR_Q_string.substring(27, 30).equals("CTR")) 
				TitoloModello ="COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZA"
						+"DELLE SOCIETA' DI CAPITALI";
			if (recordR_Q_string.substring(27, 30).equals("IVD")) 
				TitoloModello ="COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";		
			if (recordR_Q_string.substring(27, 30).equals("AS1")) 
				TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI "
							   +"AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI "
							   +"DELL'ART.1, COMMA 1223, LEGGE N.296 DEL 27/12/2006";
			Sezione.titolo.add(TitoloModello);
		} else{
				if (recordR_Q_string.substring(27, 30).equals("CUR")) 
					TitoloModello = "";
				if (recordR_Q_string.substring(27, 30).equals("73C"))
						TitoloModello = TitoloModello73C;
				
			Sezione.titolo.add(TitoloModello);
		}
		Sezione.testo.add(tipoDiDocumento);

		Sezione.titolo.add(TitoloProt);
		if (!app.equalsIgnoreCase(""))			
			Sezione.testo.add(recordR_Q.getProtocollo(app));
		
		// Rejected records add the transmission and production dates, formatted as in get.
		if (recordR_Q_string.substring(17, 18).equals("Z")) { // "Z" sta per non accettata
			Sezione.titolo.add("DATA DI TRASMISSIONE   ");
			Sezione.testo.add(Data + "   ore " + ore);

			Sezione.titolo.add("DATA DI PRODUZIONE DELLA RICEVUTA   ");
			Sezione.testo.add(Datap + versione);
		}
		// This trailing blank line is one of the two differences from get's output.
		Sezione.testo.add("");
		return Sezione;
	}
	
	
	/**
	 * Modello diniego e' una stringa ottenuta sintetizzando le informazioni contenute
	 * nei due record. (P e R Q )
	 * **/
	public static SezioneParte1 getModelloDIN(String recordP, String recordRQ,String tipoDocumento) {
		SezioneParte1 sezioneModelloDIN = new SezioneParte1();
		// The date and time come from offsets 38 to 50 of the P record, formatted dd/mm/yyyy and
		// hh:mm as in the other methods.
		String data = recordP.substring(44, 46) + "/" + recordP.substring(42, 44) + "/" + recordP.substring(38, 42);

		String ore = recordP.substring(46, 48) + ":" + recordP.substring(48, 50);

		String numProtocollo = recordP.substring(0, 17).trim();

		// The progressive number comes from offsets 29 to 35 of the R/Q record; it is appended
		// only when it is not blank and the record is not of kind Q.
		String progrProt730 = recordRQ.substring(29, 35).trim();

		// The document type goes into titolo; the body lines are added through addRiga with an
		// empty label.
		sezioneModelloDIN.titolo.add(tipoDocumento);

		String testoTot = "";
		String testo1 = "In data "+ data+" alle ore "+ore+" il sistema informativo dell'Agenzia " +
							"delle Entrate ha acquisito con protocollo "+numProtocollo;
		
		String testo2 = " la richiesta di diniego mod.730-4 2018.";

		testoTot+=testo1;
		// With progressive 000042 on a non-Q record, the sentence reads "acquisito con protocollo"
		// followed by the protocol, then -000042, then the request text; a Q record drops the
		// suffix.
		if (progrProt730 != null && !progrProt730.trim().equals("") && !recordRQ.substring(17, 18).equals("Q"))
			testoTot+="-" + progrProt730;
			
		testoTot+=testo2;		
		sezioneModelloDIN.addRiga("", testoTot);	
								
				
		// Q selects the not-accepted wording and any other kind the accepted one; both are
		// upper-cased and trimmed.
		if (recordRQ.substring(17, 18).equals("Q"))
			sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_NON_ACCOLTA.toUpperCase().trim());
		else 
			sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_ACCOLTA.toUpperCase().trim());
		

		return sezioneModelloDIN;

	}

}
