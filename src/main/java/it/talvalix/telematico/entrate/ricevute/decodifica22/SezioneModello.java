/*
 * Turns fixed-width receipt records, passed as strings and read by character position, into
 * SezioneParte1 sections made of a titolo list and a testo list that are filled side by side. get
 * and getModello work on one R/Q record. They read the outcome letter at position 17 and the model
 * code at positions 27 to 29 to choose the protocol heading, the document kind and the model
 * title, and they add the transmission and production dates for Z records. getModelloRicevutaFile
 * reads a P record and prints the file totals or the rejection reason, with its own layout for DIN
 * codes. getModelloDIN joins a P record and an R/Q record into a two-line DIN notice.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.pdf21.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

/**
 * Holds only static builders and no fields, so no state is shared between calls and the methods
 * can be called in any order.
 */
public class SezioneModello {
	
	 /**
	  * Builds the heading block of a receipt from one R/Q record. titolo receives the model title,
	  * the protocol heading and, for Z records, two date headings. testo receives tipoDiDocumento,
	  * the tax year, the protocol number and, for Z records, the two dates. The positions read
	  * here need at least 60 characters, or substring throws.
	  */
	 public static SezioneParte1 get(String recordR_Q_String, String tipoDiDocumento, String tipoChiamata) {
			 
			 SezioneParte1 sezione = new SezioneParte1(); 
			 RecordRQ recordR_Q = new RecordRQ(recordR_Q_String);
	         String app = "";
	         String titoloDichiarazione = "DICHIARAZIONE";
	         String titoloComunicazione = "COMUNICAZIONE";
	         String titoloProt = "PROTOCOLLO N. ";
	         String titoloProtScarto = "PROTOCOLLO INVIO N. ";
	         String TitoloModello = "MODELLO DI DICHIARAZIONE" ;
	         String TitoloModello73C = "TIPO DI DOCUMENTO" ;
	 	    
	         String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
	 		 // Positions 38 to 49 hold the transmission timestamp, year first. The date is
	 		 // reordered to day/month/year and the time to hour:minute, so YYYYMMDDhhmm becomes
	 		 // DD/MM/YYYY and hh:mm.
	 		 String giorno = recordR_Q_String.substring(44,46);
	 		 String mese = recordR_Q_String.substring(42,44);
	 		 String anno = recordR_Q_String.substring(38,42);
	    	 String data = giorno + "/" + mese + "/" + anno;
	  	 	 String ora = recordR_Q_String.substring(46,48);
	  	 	 String minuti = recordR_Q_String.substring(48,50);
	  	 	 String ore = ora + ":" + minuti;
	  	 	 String TitoloModelloDataProd= "DATA DI PRODUZIONE DELLA RICEVUTA   ";
	  	 	 
	  	 	 // Positions 52 to 59 hold the production date of the receipt, also year first, and
	  	 	 // are reordered the same way.
	  	 	 String ggp = recordR_Q_String.substring(58,60);
		  	 String mmp = recordR_Q_String.substring(56,58);
		  	 String aap = recordR_Q_String.substring(52,56);
		  	 String datap = ggp + "/" + mmp + "/"  + aap;
		  	 
		  	 String versione = "";
		     String appProt;
		     // Position 17 is the outcome letter. R takes the plain protocol heading and any other
		     // letter takes the sending-protocol heading. Only Z, further down, also adds the
		     // dates, so another letter gets the sending heading without any dates.
		     if(recordR_Q_String.substring(17,18).equals("R")){
		     
		    	 appProt = titoloProt;
		    	 //NORMALE
		    	 if(recordR_Q_String.substring(27,30).startsWith("73C") || recordR_Q_String.substring(27,30).startsWith("CCN") || recordR_Q_String.substring(27,30).startsWith("CTR") || recordR_Q_String.substring(27,30).startsWith("IVD") || recordR_Q_String.substring(27,30).startsWith("CUR")){
			         // va stampato COMUNICAZIONE 
		    		 app = titoloComunicazione;
		    	 }else if(recordR_Q.getSiglaFornitura().equalsIgnoreCase("CUR")){
		    		 // Besides the model code, a supply code of CUR read through RecordRQ, in any
		    		 // letter case, also selects the communication wording.
		    		 app = titoloComunicazione;
		    	 }else{
		    		 app = titoloDichiarazione;
		    	 }
		     }else{//SCARTATO
		    	 appProt = titoloProtScarto;
		    	 // Makes the same choice as for accepted records, so the document kind depends
		    	 // only on the codes and not on the outcome.
		    	 if(recordR_Q_String.substring(27,30).startsWith("73C") || recordR_Q_String.substring(27,30).startsWith("CCN") || recordR_Q_String.substring(27,30).startsWith("CTR") || recordR_Q_String.substring(27,30).startsWith("IVD") || recordR_Q_String.substring(27,30).startsWith("CUR")){
		    		 app = titoloComunicazione;
		    	 }else if(recordR_Q.getSiglaFornitura().equalsIgnoreCase("CUR")){
		    		 app = titoloComunicazione;
		    	 }else{
		    		 app = titoloDichiarazione;
		    	 }
		     }
		     
		     //STAMPA TITOLO DEL MODELLO
		     if(recordR_Q_String.substring(27,30).startsWith("AS1") || recordR_Q_String.substring(27,30).startsWith("EL") || recordR_Q_String.substring(27,30).startsWith("DEF") || recordR_Q_String.substring(27,30).startsWith("DEP") || recordR_Q_String.substring(27,30).startsWith("CAP") || recordR_Q_String.substring(27,30).startsWith("CCN") || recordR_Q_String.substring(27,30).startsWith("CTR") || recordR_Q_String.substring(27,30).startsWith("INP") || recordR_Q_String.substring(27,30).startsWith("IVD")){
		    	 //AS1,EL,DEF,DEP,CAP,CCN,CTR,INP,IVD
			     if(recordR_Q_String.substring(27,30).equals("CCN")){
			    	 // Within this group CCN, CTR and IVD must match the whole code and AS1 only
			    	 // its prefix. EL, DEF, DEP, CAP and INP keep the default MODELLO DI
			    	 // DICHIARAZIONE title.
			    	 TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE";
			     }else if(recordR_Q_String.substring(27,30).equals("CTR")){
			    	 TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZADELLE SOCIETA' DI CAPITALI";
			     }else if(recordR_Q_String.substring(27,30).equals("IVD")){
			    	 TitoloModello = "COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";
			     }else if(recordR_Q_String.substring(27,30).startsWith("AS1")){
			    	 TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI DELL'ART.1, COMMA 1223, LEGGE N.296 DEL 27/12/2006";
			    	 
			     }
			     	
			    		 sezione.titolo.add(TitoloModello) ;
			    	
		     }else{//normale 
			     // Outside the group, CUR and 73C replace the default title. Any other code keeps
			     // MODELLO DI DICHIARAZIONE.
			     if(recordR_Q_String.substring(27,30).equals("CUR")){
			    	 TitoloModello = "MODELLO DI COMUNICAZIONE";
			     }
			     if(recordR_Q_String.substring(27,30).equals("73C")){
			    	 TitoloModello = TitoloModello73C ;
			     }
		    	 sezione.titolo.add(TitoloModello) ;
		     }
		     
		     // The document kind pairs with the model title. The tax year added next is a second
		     // testo entry with no matching titolo entry.
		     sezione.testo.add(tipoDiDocumento);
		     
		     // AGGIUNGI ANNO IMPOSTA IN BASE AL MODELLO
		     String annoImp ="";
		     // 730 and RPF read the year through getAnnoImposta2, CUR leaves it empty, and every
		     // other code uses getPerimp. The empty string is still added, so the order of testo
		     // entries is the same for every code.
		     if(recordR_Q_String.substring(27,30).startsWith("730") ||recordR_Q_String.substring(27,30).startsWith("RPF"))
		     {
		    	 annoImp = recordR_Q.getAnnoImposta2();
		     }else if(!recordR_Q_String.substring(27,30).startsWith("CUR"))
		     {
		 		annoImp = recordR_Q.getPerimp();
		     }
		     sezione.testo.add(annoImp);
		     
		     sezione.titolo.add(appProt);
		     // app is set on every path above, so the protocol from getProtocollo is added for
		     // every record.
		     if(!app.equalsIgnoreCase("")){
		    	 sezione.testo.add(recordR_Q.getProtocollo(app));
		     }
		     //Se scartato scrivo data trasmissione e data di produzione
			if(recordR_Q_String.substring(17,18).equals("Z")){
				
				// Only Z records show when the file was sent and when the receipt was produced.
				// versione is appended after the production date.
				sezione.titolo.add(TitoloModelloDataTrasm) ;
				sezione.testo.add(data + "   ore " + ore) ;
				sezione.titolo.add(TitoloModelloDataProd) ;
				sezione.testo.add(datap + versione) ;
			  }
			return sezione;
	 }
	 
	/**
	* Lettura del RecordP
	*/
	public static SezioneParte1 getModelloRicevutaFile(String recordP_String, String tipoDiDocumento) {
		 
	  	 // A code other than DIN, after trimming, uses the general file layout below. DIN goes to
	  	 // the else branch, which reads its totals from other positions. This branch reads up to
	  	 // position 445, so the record must be at least that long.
	  	 if(!recordP_String.substring(27,30).trim().equals("DIN")){
			 
			 SezioneParte1 sezione = new SezioneParte1(); 
			 
		  	 String TitoloModello = "MODELLO DI DICHIARAZIONE";
			 String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     " ;
			 String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
			 String TitoloSezDicha = "              ACCOLTE     ";
			 String TitoloSezDichb = "              SCARTATE    ";
			 String TitoloSezDichc = "              CONGIUNTE   "; 
			 
			 // Positions 341 to 346 hold the accepted count and 347 to 352 the rejected count, and
			 // a blank field counts as zero. For example, "    12" and a blank field give Tot1 12,
			 // TotScarti 0 and Tot3 12. Non-numeric text makes valueOf throw.
			 String TotParziale = recordP_String.substring(341,347).trim() ;
			 Integer Tot1 = new Integer(0) ;
			 if (!TotParziale.equals("")) {
				 Tot1 = Integer.valueOf(TotParziale) ;
			 }
			 String Scartati = recordP_String.substring(347,353).trim() ;
			 Integer TotScarti = Integer.valueOf(Scartati.equals("") ? "0" : Scartati) ;
			 int Tot3 = Tot1 + TotScarti ;
			 
			 // Communication codes switch to the document-type and communications wording. CUR,
			 // matched in any letter case, then sets the same words again without the trailing
			 // padding.
			 if (recordP_String.substring(27,30).startsWith("73C") || recordP_String.substring(27,30).startsWith("CCN") || recordP_String.substring(27,30).startsWith("CTR") || recordP_String.substring(27,30).startsWith("IVD") || recordP_String.substring(27,30).startsWith("CUR")) {
				 TitoloModello = "TIPO DI DOCUMENTO  " ;
				 TitoloSezDich = "COMUNICAZIONI TOTALI      " ; 
			 }
			 
			 if (recordP_String.substring(27,30).equalsIgnoreCase("CUR")) {
				 TitoloModello = "TIPO DI DOCUMENTO" ;
				 TitoloSezDich = "COMUNICAZIONI TOTALI      ";
			 }
			 
			 String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";		 
			 String giorno = recordP_String.substring(44,46);
		  	 String mese = recordP_String.substring(42,44);
		  	 String anno = recordP_String.substring(38,42);
		  	 String data = giorno + "/" + mese + "/" + anno;
		  	 String ora = recordP_String.substring(46,48);
		  	 String minuti = recordP_String.substring(48,50);
		  	 String ore = ora + ":" + minuti;
		  	 String Frase = "Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo :" ;
		  	 // Positions 365 to 444 carry the rejection reason, trimmed. It is shown only for Z
		  	 // records.
		  	 String scarto = recordP_String.substring(365,445).trim();
		  	 String TitoloProd= "DATA DI PRODUZIONE DELLA RICEVUTA   ";
		  	 String ggp = recordP_String.substring(58,60);
		  	 String mmp = recordP_String.substring(56,58);
		  	 String aap = recordP_String.substring(52,56);
		  	 String datap = ggp + "/" + mmp + "/"  + aap ;  	  	 
		  	 //Creo i vari testi
			    
			 sezione.titolo.add(TitoloModello) ;
		     sezione.testo.add(tipoDiDocumento);
						
				// The first 17 characters are the file's protocol number, printed without
				// trimming.
				sezione.titolo.add(TitoloModelloRPFScarto) ;
				sezione.testo.add(recordP_String.substring(0,17)) ;
				sezione.titolo.add(TitoloModelloDataTrasm) ;
				sezione.testo.add(data + "   ore " + ore) ;
			
				
				// A Z file prints the rejection sentence and the reason as two testo lines with no
				// titles of their own, then the production date. Any other letter lists the totals
				// instead.
				if (recordP_String.substring(17,18).equals("Z")) {
					sezione.testo.add(Frase);
					sezione.testo.add(scarto) ;
					sezione.titolo.add(TitoloProd);
					sezione.testo.add(datap);
				}
				else {
					sezione.titolo.add(TitoloSezDich) ;
					// The total comes from the parsed sum, while the accepted and rejected lines
					// print the trimmed raw text, so a blank field prints as blank rather than 0.
					// Each aligned value is cut to six characters, so allineaImportoDichiarazioni
					// must return at least six or substring throws.
					sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Tot3),6 ).substring(0, 6)) ;
					sezione.titolo.add(TitoloSezDicha) ;
					sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(TotParziale),6).substring(0, 6)) ;
					sezione.titolo.add(TitoloSezDichb) ; 
					sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Scartati),6).substring(0, 6)) ;
					
					// Only code 730, in any letter case, adds the joint-declaration count from
					// positions 359 to 364.
					if(recordP_String.substring(27,30).toUpperCase().equals("730")){
						sezione.titolo.add(TitoloSezDichc) ;
						sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(recordP_String.substring(359,365)),6).substring(0, 6)) ;
					}
					sezione.testo.add("Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
					sezione.testo.add("documenti.") ;
			  
				    sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);
				}
				// A trailing empty testo line closes the section. The DIN branch does not add one.
				sezione.testo.add("");	  
			 return sezione;
	  	 }
   		 else{ //DIN
	  				 
	  				SezioneParte1 sezione = new SezioneParte1(); 
	  				String TitoloModello = "MODELLO DI DICHIARAZIONE";
	  				String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     " ;

	  				//Tot. registrati+scartati
	  				String numAccolti = recordP_String.substring(151,157).trim();
	  				String numScartati = recordP_String.substring(157,163).trim();
	  				// DIN records keep the accepted count at 151 to 156 and the rejected count at
	  				// 157 to 162. Unlike the other branch, a blank field is not defaulted, so new
	  				// Integer throws NumberFormatException on it. For example, 5 and 2 give a
	  				// total of 7.
	  				Integer numRegistratiInteger = new Integer(numAccolti);
	  				Integer numScartatiInteger = new Integer(numScartati);
	  				Integer numTotInteger = numRegistratiInteger.intValue() + numScartatiInteger.intValue();	  					  				
	  				
	  				 String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
	  				 String TitoloSezDicha = "              ACCOLTE     ";
	  				 String TitoloSezDichb = "              SCARTATE    ";

	  				 String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";		 
	  				 String giorno = recordP_String.substring(44,46);
	  			  	 String mese = recordP_String.substring(42,44);
	  			  	 String anno = recordP_String.substring(38,42);
	  			  	 String data = giorno + "/" + mese + "/" + anno;
	  			  	 String ora = recordP_String.substring(46,48);
	  			  	 String minuti = recordP_String.substring(48,50);
	  			  	 String ore = ora + ":" + minuti;
	  			  	 String ggp = recordP_String.substring(58,60);
	  			  	 String mmp = recordP_String.substring(56,58);
	  			  	 String aap = recordP_String.substring(52,56);
	  			  	 String datap = ggp + "/" + mmp + "/"  + aap ;
	  			  			  			  	 
	  			  	 //Creo i vari testi
	  			 	sezione.titolo.add(TitoloModello) ;
	  			    sezione.testo.add(tipoDiDocumento);
	  				sezione.titolo.add(TitoloModelloRPFScarto) ;
	  				sezione.testo.add(recordP_String.substring(0,17)) ;
	  				sezione.titolo.add(TitoloModelloDataTrasm) ;
	  				sezione.testo.add(data + "   ore " + ore) ;
	  						
	  				// DIN always prints the totals, whatever the outcome letter. It has no
	  				// rejection sentence and no production-date heading.
	  				sezione.titolo.add(TitoloSezDich) ;
	  				sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numTotInteger),6 ).substring(0, 6)) ;
	  				sezione.titolo.add(TitoloSezDicha) ;
	  				sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numRegistratiInteger),6).substring(0, 6)) ;
	  				sezione.titolo.add(TitoloSezDichb) ; 
	  				sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numScartatiInteger),6).substring(0, 6)) ;
	  			  
	  				sezione.testo.add("Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
	  				sezione.testo.add("documenti.") ;

	  			    sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);
		  		 
		  		 return sezione;
   		 }
	 }
	 
	 
	 /**
		 * Costruisce il modello compilato recuperando dati dal record P e dal record RQ
		 * @param recordP_String
		 * @param recordRQ
		 * @param tipoDocumento
		 * @return il modello compilato
		 */
		public static SezioneParte1 getModelloDIN(String recordP_String, String recordRQ, String tipoDocumento) {
			// The P record supplies the date, the time and the trimmed protocol number. The R/Q
			// record supplies the outcome letter at position 17 and a progressive number at
			// positions 29 to 34.
			SezioneParte1 sezioneModelloDIN = new SezioneParte1();
			
			String data = recordP_String.substring(44,46)+"/"+recordP_String.substring(42,44)+"/"+ recordP_String.substring(38,42);
			String ore = recordP_String.substring(46,48)+":"+ recordP_String.substring(48,50);
			
			String numProtocollo = recordP_String.substring(0, 17).trim();
			
			//dati da RQ
			String progrProt730 =recordRQ.substring(29,35).trim();
 
			sezioneModelloDIN.titolo.add(tipoDocumento);
				
			String testoTot = "";
			// For example, protocol P and progressive N on a non-Q record give "...acquisito con
			// protocollo P-N la richiesta di diniego...". A blank progressive or a Q record leaves
			// the "-N" suffix off.
			String testo1 = "In data "+data +" alle ore " +ore +" il sistema informativo dell'Agenzia " +"delle Entrate ha acquisito con protocollo "+numProtocollo;
			String testo2 = " la richiesta di diniego mod.730-4 2022.";
			
			testoTot = testoTot+testo1;
			if(null!=progrProt730 && !progrProt730.trim().equals("") && !recordRQ.substring(17,18).equals("Q")){
				testoTot = testoTot+"-"+progrProt730;
			}
			testoTot = testoTot+testo2;
			sezioneModelloDIN.addRiga("",testoTot);//Campo1
			
			// A Q record prints the not-accepted wording and any other letter prints the accepted
			// wording, both upper-cased and trimmed.
			if(recordRQ.substring(17,18).equals("Q")){
				sezioneModelloDIN.addRiga("",CommonConstant.COMUNICAZIONE_NON_ACCOLTA.toUpperCase().trim());//Campo2
			}else{
				sezioneModelloDIN.addRiga("",CommonConstant.COMUNICAZIONE_ACCOLTA.toUpperCase().trim());//Campo2
			}
			
			return sezioneModelloDIN;
			
		}
	
	/**
	 * Builds the same heading block as get, but without the tax year and without the supply-code
	 * check. titolo gets the model title, the protocol heading and, for Z records, two date
	 * headings. testo gets tipoDiDocumento, the protocol and, for Z records, the two dates,
	 * followed by an empty closing line.
	 */
	public static SezioneParte1 getModello(String recordR_Q_String, String tipoDiDocumento) {
		 
		 SezioneParte1 sezione = new SezioneParte1(); 
		 
		 RecordRQ recordR_Q = new RecordRQ(recordR_Q_String);
         String app = "";
         String titoloDichiarazione = "DICHIARAZIONE";
         String titoloComunicazione = "COMUNICAZIONE";
         String titoloProt = "PROTOCOLLO N. ";
         String titoloProtScarto = "PROTOCOLLO INVIO N. ";
         String TitoloModello = "MODELLO DI DICHIARAZIONE" ;
         String TitoloModello73C = "TIPO DI DOCUMENTO" ;
              
         String TitoloModelloDataTrasm= "DATA DI TRASMISSIONE   ";
 		 String giorno = recordR_Q_String.substring(44,46);
 		 String mese = recordR_Q_String.substring(42,44);
 		 String anno = recordR_Q_String.substring(38,42);
    	 String data = giorno + "/" + mese + "/" + anno;
  	 	 String ora = recordR_Q_String.substring(46,48);
  	 	 String minuti = recordR_Q_String.substring(48,50);
  	 	 String ore = ora + ":" + minuti;
    
  	 	String TitoloModelloDataProd= "DATA DI PRODUZIONE DELLA RICEVUTA   ";
 	 
  	 	 String ggp = recordR_Q_String.substring(58,60);
	  	 String mmp = recordR_Q_String.substring(56,58);
	  	 String aap = recordR_Q_String.substring(52,56);
	  	 String datap = ggp + "/" + mmp + "/"  + aap;
	  	 
	  	 String versione = "";
	     String appProt;
	     // As in get, R picks the plain protocol heading and any other letter the sending heading,
	     // but only Z adds the dates.
	     if(recordR_Q_String.substring(17,18).equals("R")){
	     
	    	 appProt = titoloProt;
	    	 //NORMALE
	    	 if(recordR_Q_String.substring(27,30).startsWith("73C") || recordR_Q_String.substring(27,30).startsWith("CCN") || recordR_Q_String.substring(27,30).startsWith("CTR") || recordR_Q_String.substring(27,30).startsWith("IVD") || recordR_Q_String.substring(27,30).startsWith("CUR")){
		         // va stampato COMUNICAZIONE 
	    		 app = titoloComunicazione;
	    	 }else{
	    		 app = titoloDichiarazione;
	    	 }
	     }else{
	    	 appProt = titoloProtScarto;
	    	 if(recordR_Q_String.substring(27,30).startsWith("73C") || recordR_Q_String.substring(27,30).startsWith("CCN") || recordR_Q_String.substring(27,30).startsWith("CTR") || recordR_Q_String.substring(27,30).startsWith("IVD") || recordR_Q_String.substring(27,30).startsWith("CUR")){
	    		 app = titoloComunicazione;
	    	 }else{
	    		 app = titoloDichiarazione;
	    	 }
	     }
		    
	     // Here CUR belongs to the first group, so it keeps the default MODELLO DI DICHIARAZIONE
	     // title. CCN, CTR, IVD and AS1 must each match the whole code.
	     if(recordR_Q_String.substring(27,30).startsWith("AS1") || 
	    	recordR_Q_String.substring(27,30).startsWith("EL")  || 
	    	recordR_Q_String.substring(27,30).startsWith("DEF") || 
	    	recordR_Q_String.substring(27,30).startsWith("DEP")|| 
	    	recordR_Q_String.substring(27,30).startsWith("CAP") || 
	    	recordR_Q_String.substring(27,30).startsWith("CCN") || 
	    	recordR_Q_String.substring(27,30).startsWith("CTR") || 
	    	recordR_Q_String.substring(27,30).startsWith("INP") || 
	    	recordR_Q_String.substring(27,30).startsWith("IVD") || 
	    	recordR_Q_String.substring(27,30).startsWith("CUR")){
	    	 //AS1,EL,DEF,DEP,CAP,CCN,CTR,INP,IVD,CUR
		     if(recordR_Q_String.substring(27,30).equals("CCN")){
		    	 TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE";
		     }
		     if(recordR_Q_String.substring(27,30).equals("CTR")){
		    	 TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZADELLE SOCIETA' DI CAPITALI";
		     }
		     if(recordR_Q_String.substring(27,30).equals("IVD")){
		    	 TitoloModello = "COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";
		     }
		     if(recordR_Q_String.substring(27,30).equals("AS1")){
		    	 TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI DELL'ART.1, COMMA 1223, LEGGE N.296 DEL 27/12/2006";
		    	 
		     }
		     	
		    		 sezione.titolo.add(TitoloModello) ;
		    	
	     }else{ 
		     if(recordR_Q_String.substring(27,30).equals("CUR")){
		    	 TitoloModello = "";
		     }
		     if(recordR_Q_String.substring(27,30).equals("73C")){
		    	 TitoloModello = TitoloModello73C ;
		     }
	    	 sezione.titolo.add(TitoloModello) ;
	     }
	     
	     sezione.testo.add(tipoDiDocumento);
	     
	     
	     sezione.titolo.add(appProt);
	     if(!app.equalsIgnoreCase("")){
	    	 sezione.testo.add(recordR_Q.getProtocollo(app));
	     }
		//Se scartato scrivo data trasmissione
		 if(recordR_Q_String.substring(17,18).equals("Z")){
			 sezione.titolo.add(TitoloModelloDataTrasm) ;
			 sezione.testo.add(data + "   ore " + ore) ;
			 sezione.titolo.add(TitoloModelloDataProd) ;
			 sezione.testo.add(datap + versione) ;
		  }
		 // A trailing empty testo line closes the section.
		 sezione.testo.add("");
		 
		 return sezione;
	 }
	 
	 

}
