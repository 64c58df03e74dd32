/*
 * Builds the first part of a file-level 2018 receipt from a P record and a list of raw fixed-width
 * R/Q record strings. The single working get method fills named sections in a fixed order: an
 * optional header, the model, the technical notes, the discarded documents and, for Fisconline
 * calls, two verification-code sections. Each section is stored under a fixed key of
 * ricevutaParte1.sezioni and the result is wrapped in a Ricevuta. The DIN supply code skips the
 * intermediary, the user identifier, the discarded list and the verification codes, and takes the
 * file name from a different position.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import finanze.IDTE.generale2018.BaseTelem;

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

public class RicevutaFile extends RicevutaTipo
{
	/**
	 * Stores recordP in the inherited recP field before building anything, because the
	 * verification-code section later reads it back through recP; tipoChiamata and recR_Q are
	 * inherited state that must already be set.
	 */
	public Ricevuta get(RecordP recordP, List<String> listaRecordR_Q) throws Exception
	{
		BaseTelem.currentSystem = 4;
		recP = recordP;
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		String recordP_string = recP.getRecordP_string();
		
		// Only Entratel calls get a header; it is built from the recR_Q field, not from
		// listaRecordR_Q.
		if (CallType.isEntratel(tipoChiamata))
		{
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		// SEZIONE MODELLO
 
		String tipoDocumento = "";

		// Takes the first three characters of the supply code, so a code shorter than three
		// characters throws. A code starting with "rpf" matches case-insensitively and gives
		// "REDDITI 2018 PERSONE FISICHE"; an unmatched code leaves tipoDocumento empty for
		// SezioneModello.
		String codice = recordP.getCodiceFornitura().substring(0, 3);
		if (StringUtils.equalsIgnoreCase(codice, "IRA")) tipoDocumento = "IRAP 2018";
		else if (StringUtils.equalsIgnoreCase(codice, "770")) tipoDocumento = "770 2018";
		else if (StringUtils.equalsIgnoreCase(codice, "IVA")) tipoDocumento = "IVA 2018";
		else if (StringUtils.equalsIgnoreCase(codice, "730")) tipoDocumento = "730 2018";
		else if (StringUtils.equalsIgnoreCase(codice, "RNC")) tipoDocumento = "REDDITI 2018 ENTI NON COMMERCIALI";
		else if (StringUtils.equalsIgnoreCase(codice, "RPF")) tipoDocumento = "REDDITI 2018 PERSONE FISICHE";
		else if (StringUtils.equalsIgnoreCase(codice, "CUR")) tipoDocumento = "CERTIFICAZIONE UNICA 2018";
		else if (StringUtils.equalsIgnoreCase(codice, "SCE") || StringUtils.equalsIgnoreCase(codice, "SCS")) tipoDocumento = "Scelta dell'8 per mille e del 5 per mille 2018";
		else if (StringUtils.equalsIgnoreCase(codice, "RSC")) tipoDocumento = "REDDITI 2018 SOCIETA' DI CAPITALI";

		else if (StringUtils.equalsIgnoreCase(codice, "CNM")) tipoDocumento = "Consolidato nazionale e mondiale 2018";
		else if (StringUtils.equalsIgnoreCase(codice, "73C")) tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2018";
		else if (StringUtils.equalsIgnoreCase(codice, "RSP")) tipoDocumento = "REDDITI 2018 SOCIETA' DI PERSONE";
		else if (StringUtils.equalsIgnoreCase(codice, "DIN")) tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2018";
				
		SezioneParte1 sezModello  = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);	

		// SEZIONE NOTE TECNICHE
		SezioneParte1 sezNote = new SezioneParte1();
		sezNote.titolo.add("NOTE TECNICHE");
		sezNote.addRiga("","");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive","");
		sezNote.addRiga("modificazioni.",""); 	
		sezNote.addRiga("","");

		sezNote.addRiga("Responsabile della trasmissione:","");
		
		// DENOMINAZIONE  OBBLIGATORIA
		String rigaDenomResp = "";
		// Fixed-width P record fields: 82..142 is a 60-character name and 63..79 a 16-character
		// tax code, so the record must be at least 142 characters long.
		rigaDenomResp = recordP_string.substring(82, 142);
		String rigaCFResp = "";
		rigaCFResp = recordP_string.substring(63, 79);

		String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
		sezNote.addRiga(denom1, rigaDenomResp);
		sezNote.addRiga("codice fiscale : ", rigaCFResp);
		sezNote.addRiga("","");
		if(!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
		{
			sezNote.addRiga("Invio effettuato da :","");
			//	INTERMEDIARIO - OBBLIGATORIO
			String rigaCfInvio = "";
			// Intermediary tax code and name sit at 145..161 and 164..224, and are read only for
			// non-DIN supplies.
			rigaCfInvio = recordP_string.substring(145, 161);

			String rigaDenomInvio = "";
			rigaDenomInvio = recordP_string.substring(164, 224);
			
			String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);
			sezNote.addRiga(denom2, rigaDenomInvio);
			sezNote.addRiga("codice fiscale : ", rigaCfInvio);
			sezNote.addRiga("","");
		}

		//NOME DEL FILE (VIENE SU RIGA SEPARATA RISPETTO ALL'ID DICHIARAZIONE
		String nomeFile = "";
		// The file name is 50 characters at 243..293 for DIN and 30 characters at 523..553
		// otherwise; if it trims to empty, no line is added.
		if(StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
		{
			nomeFile = recordP_string.substring(243, 293).trim();
		}
		else
		{
			nomeFile = recordP_string.substring(523, 553).trim();
		}
		if (! nomeFile.equals(""))
		{
			sezNote.addRiga("Nome del file: ", nomeFile);
		}
		if(! StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
		{
			// A 100-character identifier; over 80 characters it is reformatted by
			// Utilita.contaCaratteri, and over 30 it goes on its own line after the label. A
			// 40-character identifier is printed on a separate line with a leading space, while a
			// 12-character one stays beside the label.
			String idDichiarazione = recordP_string.substring(232, 332).trim();
			String riga = "";
			sezNote.addRiga("","");
			if ( idDichiarazione.trim().length() > 80)
			{
				riga = Utilita.contaCaratteri(idDichiarazione.trim());
			}
			else
			{
				riga = idDichiarazione.trim(); 
			}
			if (! riga.trim().equals(""))
			{
				if (idDichiarazione.trim().length() > 30)
				{
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ", "");
					sezNote.addRiga(" "+riga , "");
				}
				else
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ", riga);
			}
		}
		
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);

		// SEZIONE ELENCO DOCUMENTI SCARTATI
		SezioneParte1 sezDoc = null;
		// Ensures the discarded-documents section is created and titled only by the first Q
		// record, so later Q records append to the same section.
		boolean titoloTestataDocScartati = false;

		if(! StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
		{		
			for (int i = 0; i < listaRecordR_Q.size(); i++)
			{
				String recordR_Q_string = listaRecordR_Q.get(i);

				// Character 17 marks the record type; any record that is not a Q record is
				// skipped.
				if(recordR_Q_string.substring(17, 18).equals("Q"))
				{	   				      
					if( titoloTestataDocScartati == false)
					{
						sezDoc = new SezioneParte1();
						sezDoc.titolo.add("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: " + nomeFile);
						titoloTestataDocScartati = true;  
					}
					String id_dichiar = recordR_Q_string.substring(54, 74); // identificativo dichiarazione
					String CodiceFiscale = recordR_Q_string.substring(38, 54); // codice fiscale del docCollegato
					String Progressivo = ""; // progressivo
					if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
					{
						Progressivo = recordR_Q_string.substring(23, 29); 
					}
					else
					{
						Progressivo = recordR_Q_string.substring(18, 27); 
					}
					  
					String testoProt = "";
					String protRic = recordR_Q_string.substring(0, 17); // protocollo ricevuta

					String Denom = "";// denominazione del docCollegato
					String cfDenom = "";
					String denom = "";

					// The type at 27..30 decides the layout: for "INP" the name is at 246..306 and
					// the end progressive at 80..89, otherwise at 77..137 and 605..614, so non-INP
					// records need at least 614 characters.
					if(recordR_Q_string.substring(27, 30).trim().equals("INP"))
				  	{
						Denom = recordR_Q_string.substring(246, 306);
				  	}
					else
				  	{
						Denom = recordR_Q_string.substring(77, 137);
				  	}

					if(! CodiceFiscale.trim().equals(""))
					{
						cfDenom = Denom;
						// A 16-character tax code is treated as a person, and the 60-character
						// name is split after 24 characters into two trimmed parts joined by a
						// space; any other length is a single trimmed denomination. An empty tax
						// code leaves both label and name empty.
						if(CodiceFiscale.trim().length() == 16)
						{
							denom = "Cognome e nome : ";
							cfDenom = Denom.substring(0,24).trim() + " " + Denom.substring(24).trim();
						}
						else
						{
							denom = "Denominazione  : ";
							cfDenom = Denom.trim();
						}
						cfDenom = Utilita.controllaStringa(cfDenom);
					}
					
					String Progressivo1; // progressivo 

					if(recordR_Q_string.substring(27, 30).trim().equals("INP"))
				  	{
						Progressivo1 = recordR_Q_string.substring(80, 89);
				  	}
					else
				  	{
						Progressivo1 = recordR_Q_string.substring(605, 614);
				  	}

					sezDoc.addRiga("","");
						 	

					// A 5-character identifier on a record whose type starts with "IRA" prints the
					// declaration identifier; every other record prints the From-To progressive
					// range.
					if(id_dichiar.trim().length() == 5 && recordR_Q_string.substring(27, 32).startsWith("IRA"))
					{
						sezDoc.addRiga("","Identificativo dichiarazione: " + id_dichiar.trim() + "     Codice fiscale " + CodiceFiscale);
					}
					else
					{
						sezDoc.addRiga("","Record da "+Progressivo+"  a  "+Progressivo1+"     Codice fiscale " + CodiceFiscale);
					}

				  	// Character 604 equal to "2" or "3" adds the 17-character receipt protocol
				  	// taken from the start of the record.
				  	if (recordR_Q_string.substring(604, 605).trim().equals("2") || recordR_Q_string.substring(604, 605).trim().equals("3"))
				  		{
				  		testoProt = "Protocollo attribuito da banca o posta : ";
						sezDoc.addRiga("",testoProt + protRic);
				  		}
					sezDoc.addRiga("", denom + cfDenom);
					sezDoc.addRiga("","");
					sezDoc.addRiga("","Motivi di scarto :");

					//IRREGOLARITA'
					Vector<String> irreg;
					if(recordR_Q_string.substring(27, 30).trim().equals("INP"))
					{
						irreg = Utilita.getIrreg_INPDAP(1, recordR_Q_string, tipoChiamata);
					}
					else
					{
						irreg =  Utilita.getIrreg18(1, recordR_Q_string, tipoChiamata);
					}
					// If the first decoded irregularity is "ERRORE", the whole list is replaced by
					// "non decodificabile"; an empty list adds nothing under the heading.
					if (irreg.size() > 0)
					{
						if ( ! irreg.elementAt(0).trim().equals("ERRORE"))
						{
							for (int ir = 0; ir < irreg.size(); ir++) 
							{
								sezDoc.addRiga("",irreg.elementAt(ir).trim());
							}
						} else
						{
							sezDoc.addRiga("","non decodificabile ");
						}
					}
				}      
			}      
		}
		
		// When no Q record is found, or the supply is DIN, sezDoc is still null and is stored as
		// null under this key.
		ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:", sezDoc);

		// SEZIONE CODICE DI RISCONTRO
		if(CallType.isFisconline(tipoChiamata) && ! StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
		{
			// CODICE DI RISCONTRO DELLA DICHIARAZIONE E/O COMUNICAZIONE
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione= recP.getRiscontroDich();

			// Certificazione unica supplies title the first code COMUNICAZIONE; all others use
			// DICHIARAZIONE.
			if (recordP.isCur()) // certificazione unica
			{
				sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezDichRisc.titolo.add("COMUNICAZIONE");
			}
			else
			{
				sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezDichRisc.titolo.add("DICHIARAZIONE");
			}

			for (int k = 0; k < codRiscDichiarazione.size(); k++) 
			{
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			}

			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
			// CODICE DI RISCONTRO DELLA RICEVUTA
			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta= recP.getRiscontroRic();
			sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezRicRisc.titolo.add("RICEVUTA");
			for (int k = 0; k < codRiscRicevuta.size(); k++) 
			{
				sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
		}

		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;
	}

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		return null;
	}

}
