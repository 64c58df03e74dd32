/*
 * Builds the list of warning lines printed on a receipt by reading single-character flags at fixed
 * 0-based offsets of the R/Q record string. The three characters at 27-29 hold the model code and
 * select which flag groups apply, and the character at 17 tells R records from Q records. Each set
 * flag appends one Italian message, some spanning several lines through embedded newlines, in the
 * fixed order of the checks. The P record is read only for the part number of a split
 * transmission, and 77S records hand extra checks to Sostitutiva.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class Segnalazioni {

	/**
	 * Offsets are read with substring, so a record shorter than the highest offset its model
	 * checks (up to 2348 characters for 73P) throws StringIndexOutOfBoundsException. The result is
	 * empty when no flag is set and the model is not IVA.
	 */
	public static Vector<String> get(String recR_Q_string,String recP_string){
		
		String a_capo = "\n";
		
		Vector<String> v=new Vector<String>();
		
		String elemento = recR_Q_string;
		
		// controllo relativo alla scelta congiunta
		if ( elemento.substring(27,30).startsWith("730")   ) 
		{ 
		    // For 730 models offset 2167 is the joint-declaration flag, while SezioneAltriDati
		    // reads the same offset as part of the ONLUS sector for other models, so an offset
		    // only has meaning together with the model code.
		    if ( elemento.substring(2167,2168).equals("1") )
		    {
		        v.addElement("- Dichiarazione congiunta");
		    }
			
			// Unlike the other flags, this one matches the value 2, not 1.
			if ( (recR_Q_string.substring(2306,2307).equals("2")) )
			{
				v.addElement(
						"- Casella assenza dati modello 730-4 impostata per assenza importi " + a_capo + 
						"  da conguagliare a cura del sostituto d'imposta" );
			}

			// dichiarante esonerato dal presentare la dichiarazione e senza interesse a presentarla
			if ( elemento.substring(2304,2305).equals("1") )
			{
				v.addElement(
						"- Dichiarante esonerato dal presentare la dichiarazione e senza interesse a presentarla"
				);
			}	
			// coniuge esonerato dal presentare la dichiarazione e senza interesse a presentarla
			if ( elemento.substring(2305,2306).equals("1") )
			{
				v.addElement(
						"- Coniuge esonerato dal presentare la dichiarazione e senza interesse a presentarla"
				);
			}
			// This 730-only check reads offset 2307, while the later one reads 258 and excludes
			// 730 and CUR, so an R record never gets this message twice.
			if ( elemento.substring(2307,2308).equals("1") &&
				 elemento.substring(17,18).equals("R") )
			{
				v.addElement( "- Codice fiscale del rappesentante, tutore o altro confermato");
			}
		}
		 
		if (elemento.substring(27,30).startsWith("73P")) 
		{
			if (elemento.substring(2347,2348).equals("1")) {
				v.addElement(
						"- Comunicazione dati rettificati CAF o professionista"
						);
			}
		}
		
		if ( elemento.substring(27,30).startsWith("RPF") ) 
		{
			if ( elemento.substring(2125,2126).equals("1") ) 
			{
						v.addElement("- Dichiarazione oggetto di controllo dei documenti esibiti");
			}

			if ( elemento.substring(2172,2173).equals("1") )
			{
						v.addElement( 
							"- Avviso: il contribuente risulta titolare di una partita IVA attiva in " + a_capo +
							"  Anagrafe Tributaria"
						);
			}
		}
		
		// The prefix R matches every model code starting with R, including RPF, RSP, RSC and RNC,
		// so an RPF record can get this message as well as the RPF-specific ones above.
		if ( elemento.substring(27,30).startsWith("R") ){ //solo persone fisiche?
				if ((elemento.substring(2126,2127)).equals("1")){
					v.addElement( 
							"- Non risulta inviato il modello per la comunicazione dei dati rilevanti ai fini " + a_capo +
							"  della presentazione degli studi di settore"
					);
				}
		}
		// anomalia is reassigned before each use, and when both 2122 and 2308 are set, both the
		// declarant message and the declarant-or-spouse message are added.
		String anomalia = "";
		if ( elemento.substring(27,30).startsWith("RPF")  || 
			 elemento.substring(27,30).startsWith("730")) 
		{
			if ( elemento.substring(2122,2123).equals("1") ) {
				anomalia = "- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione "+ a_capo + 
						   "  del codice fiscale dell'ente beneficiario da parte del dichiarante";
				v.addElement( anomalia );
			}
			if ( elemento.substring(2308,2309).equals("1") ) {
				anomalia = "- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione " + a_capo + 
						   "  del codice fiscale dell'ente beneficiario da parte del dichiarante e/coniuge";
				v.addElement( anomalia );
			}
		}
		
		// Worked cases: an R record with 1807=1 and 74=0 gets only the plain non-conformity line;
		// with both set to 1 it gets the confirmed non-conformity line here and also the
		// confirmation line below; a Q record with both 0 enters this block but adds nothing.
		if ( (elemento.substring(1807,1808).equals("1")) ||
		     elemento.substring(17,18).equals("Q")
	       ) 
		{
			if ( elemento.substring(74,75).equals("1") ) 
			{
			    v.addElement( 
			    		"- Dichiarazione non conforme alle specifiche anche se confermata dall'utente");
				
			} else {
			     
				if ( (elemento.substring(1807,1808).equals("1")) )
				{
					v.addElement( "- Dichiarazione non conforme alle specifiche" );
				}
			}
		}
		
		// Only R records get this line, so for Q records flag 74 is reported only by the block
		// above.
		if (elemento.substring(74,75).equals("1") &&
			elemento.substring(17,18).equals("R")
		   )
		{
		    v.addElement( "- Dichiarazione confermata" );
		}

		
		///////////////////////////////////////////////////////////////////
		// casella  ad 1 controllo codice fiscale del rappresentante o tutore confermata  
		///////////////////////////////////////////////////////////////////
		if ( elemento.substring(258,259).equals("1") &&
			 elemento.substring(17,18).equals("R") &&
			 (!elemento.substring(27,30).startsWith("730")) &&
			 (!elemento.substring(27,30).startsWith("CUR"))
			){
			v.addElement( "- Codice fiscale del rappesentante, tutore o altro confermato");
		} 
		if ((elemento.substring(27,30).startsWith("RPF")) ||
			(elemento.substring(27,30).startsWith("IRA"))
		   ) {         	
				if (elemento.substring(2123,2124).equals("1")){
					v.addElement("- Dichiarazione presentata da soggetto non residente");
				}
		}
		// Flags 615 and 1885-1889 are checked for every model, and their messages are appended in
		// the order 615, 1885, 1888, 1886, 1887, 1889 rather than by offset.
		if (elemento.substring(615,616).equals("1")){
			v.addElement("- Dichiarazione trasmessa in via sperimentale");
		}
		if (elemento.substring(1885,1886).equals("1")){
			v.addElement("- Dichiarazione con formato errato");
		}
		if (elemento.substring(1888,1889).equals("1")){
			v.addElement("- Dichiarazione con il modello contenuto nel protocollo errato");
		}

		if (elemento.substring(1886,1887).equals("1")){
			v.addElement("- Dichiarazione con incoerenza nei dati dichiarati");
		}
		if (elemento.substring(1887,1888).equals("1")){
			v.addElement("- Comunicazione situazioni particolari");
		}
		if (elemento.substring(1889,1890).equals("1")){
			v.addElement("- Dichiarazione smarrita");
		}
		// For a split transmission the part number comes from the P record at offsets 445-448, so
		// recP_string must then be at least 449 characters long, and the text begins with a
		// newline to set it apart from the entries before it.
		if (elemento.substring(614,615).equals("1")){
			v.addElement(
					a_capo 			 + 
					" I dati ricevuti sono parziali in quanto si e' optato per la trasmissione della" + a_capo +
					" dichiarazione suddivisa in piu' parti." + a_capo +
					" La presente ricevuta si riferisce alla fornitura n. " +
					Utilita.allineaNumero(recP_string.substring(445,449).trim(),8).trim() + "." );
		}
		// IVA models always get this reminder, added as three separate elements rather than one
		// string with newlines.
		if (elemento.substring(27,30).startsWith("IVA")) {
			v.addElement("Si ricorda che l'utilizzo in compensazione dei crediti IVA e' oggetto di specifici");
			v.addElement("controlli finalizzati alla verifica del rispetto dei requisiti previsti dall'art.10");
			v.addElement("del decreto legge n.78 del 2009.");
		}
		String riga_att_1 = "";
		String riga_att_2 = "";
		// The two hand-justified notices cover business income (2174) and self-employment income
		// (2175); each starts with a newline, and both are added when both flags are set.
		if ( (elemento.substring(27,30).startsWith("R")) && 
				 (elemento.substring(2174,2175).equals("1")) ) 
		{
			riga_att_1 = a_capo + "ATTENZIONE:     non risulta presentato il modello dei dati  rilevanti ai fini della" ;
			riga_att_1 += a_capo + "applicazione degli studi di settore e  non risulta indicata una causa di esclusione";
			riga_att_1 += a_capo + "dalla compilazione  di tale modello  sebbene,  nel quadro contabile del reddito  di";
			riga_att_1 += a_capo + "impresa, sia stato indicato un codice attivita' per  il quale risulta approvato uno";
			riga_att_1 += a_capo + "studio di settore. Si invita a verificare la correttezza del comportamento adottato";
			riga_att_1 += a_capo + "ed a trasmettere, se previsto, il modello dei dati rilevanti ai fini degli studi di";
			riga_att_1 += a_capo + "settore.   Si ricorda  che,  nelle ipotesi  previste dall'articolo 13  del  decreto";
			riga_att_1 += a_capo + "legislativo n. 472 del 1997, e' possibile regolarizzare,  mediante il ravvedimento,";
			riga_att_1 += a_capo + "le violazioni  commesse  in sede  di  presentazione  della  dichiarazione,  nonche'";
			riga_att_1 += a_capo + "di pagamento delle somme dovute.";
			v.addElement(riga_att_1);
		}
		if ( (elemento.substring(27,30).startsWith("R")) && 
			     (elemento.substring(2175,2176).equals("1")) ) 
		{
			riga_att_2 = a_capo + "ATTENZIONE:     non risulta presentato  il modello dei dati  rilevanti ai fini della";
			riga_att_2 += a_capo + "applicazione degli studi di settore e  non  risulta indicata una causa di esclusione";
			riga_att_2 += a_capo + "dalla compilazione  di tale modello  sebbene,  nel  quadro contabile del reddito  di";
			riga_att_2 += a_capo + "lavoro  autonomo,  sia  stato  indicato  un codice attivita'  per il  quale  risulta";
			riga_att_2 += a_capo + "approvato  uno  studio  di settore.   Si invita  a  verificare  la  correttezza  del";
			riga_att_2 += a_capo + "comportamento adottato  ed a trasmettere, se previsto, il modello dei dati rilevanti";
			riga_att_2 += a_capo + "ai fini degli studi di settore. Si ricorda che, nelle ipotesi previste dall'articolo";
			riga_att_2 += a_capo + "13 del decreto legislativo n. 472 del 1997,  e' possibile regolarizzare, mediante il";
			riga_att_2 += a_capo + "ravvedimento,  le violazioni commesse  in sede di presentazione della dichiarazione,";
			riga_att_2 += a_capo + "nonche' di pagamento delle somme dovute.";
			v.addElement(riga_att_2);
		}
		// This is an exact match on 77S, unlike the prefix tests elsewhere, and Sostitutiva's
		// result is added only when it is not blank after trimming.
		if ( recR_Q_string.substring(27,30).equals("77S")) {
			String s = Sostitutiva.controlla(recR_Q_string);
			if (s.trim().equals("")==false) {
				v.addElement(s);
			}
		}
		
		return v;
	}
}
