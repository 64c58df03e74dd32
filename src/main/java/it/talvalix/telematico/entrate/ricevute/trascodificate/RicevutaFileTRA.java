/*
 * Builds the file-receipt section from the P records of one file and, when any rejections are
 * counted, the rejected-document lines from its Q records. Output is the P record lines from
 * Utilita, then year and version lines. If rejection lines exist, a title with the file name and
 * those lines follow. The section is stored under the key ReceiptFileTRA reads.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class RicevutaFileTRA extends RicevutaTipo
{
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		return null;
	}

	public Ricevuta get(List<String> listRecordP , List<String> listRecordR_Q) throws Exception
	{		
		BaseTelem.currentSystem = 4;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		Vector<String> RigaDaVisualizzare = new Vector<String>();
		Vector<String> RigaScarti = new Vector<String>();
		Vector<String> testo = new Vector<String>();

		Integer numScarti = 0;
		int numeroScarti=0;

		SezioneParte1 sez = new SezioneParte1(); 
		
		// When the first P record is a DIN record at columns 27-30, no lines are added, yet the
		// empty section is still stored.
		if (!listRecordP.get(0).substring(27, 30).equalsIgnoreCase("DIN"))
		{
			String nomeFile="";
			String recordP_string="";	
	
			for (int i =0;i<listRecordP.size(); i++)
			{
				recordP_string = listRecordP.get(i);
				String scarti = recordP_string.substring(60, 66);										
				// A non-numeric rejection count leaves numScarti at its previous value, so the
				// running maximum is unaffected by that record.
				if (StringUtils.isNotEmpty(scarti) && NumberUtils.isNumber(scarti))
					numScarti = Integer.valueOf(scarti);
									
				numeroScarti = Math.max(numeroScarti, numScarti);
				RigaScarti = new Vector<String>();

				// Same file-name rule as the list receipt; each P record with a name overwrites
				// it, so the last one wins.
				if (!recordP_string.substring(68, 114).trim().equals(""))
				{
					nomeFile = recordP_string.substring(68, 114).trim();
				} 
				else
				{
					if (!recordP_string.substring(38, 46).trim().equals(""))
						nomeFile = recordP_string.substring(38, 46).trim();
				}

				String headerRicevutaFile = "";
				Vector<String> creaStringa =  Utilita.CreaStringaRicFile(recordP_string, headerRicevutaFile);
	
				for (int k=0; k<creaStringa.size(); k++)
				{
					RigaDaVisualizzare.addElement(creaStringa.get(k));
				}
				
				// Year and version lines are added once, after the last P record, but are read
				// from the first.
				if (i==listRecordP.size()-1) //ultimo elemento
				{
					creaStringa =  Utilita.getAnnoEVersione(listRecordP.get(0));
		
					for (int k=0; k<creaStringa.size(); k++)
					{
						RigaDaVisualizzare.addElement(creaStringa.get(k));
					}
				}
			}

			// Q lines are collected only when some P record counts rejections; strings of two
			// characters or fewer are skipped.
			if (numeroScarti>0)
			{
				for (int i =0;i<listRecordR_Q.size(); i++)
				{
	
					if (listRecordR_Q.get(i).length()>2)
					{
						if (listRecordR_Q.get(i).substring(17, 18).equals("Q"))
						{
							if (listRecordR_Q.get(i).substring(115, 121).equals("000001"))
							{
								testo.addElement("");
							}
							if (listRecordR_Q.get(i).substring(115, 121).equals("000001") && listRecordR_Q.get(i).substring(115, 121).equals(listRecordR_Q.get(i).substring(121, 127)))
							{
								testo.addElement("");
							}
							Vector<String> creaStringa =  Utilita.CreaStringaElencoScarti(listRecordR_Q.get(i));
								
							for (int k=0; k<creaStringa.size(); k++)
							{
								RigaScarti.addElement(creaStringa.get(k));
							}
						}
					}
				}
			}
			else
			{
				RigaScarti.removeAllElements();
			}
		
			boolean flagTestata=false;

			Vector<String> titolo = new Vector<String>();
			// flagTestata is set false just above, so the title is three blank lines, the heading
			// with the file name, then two blank lines.
			if (flagTestata==false)
			{
				titolo.addElement("");
				titolo.addElement("");
				titolo.addElement("");		
				titolo.addElement("         ELENCO DEI DOCUMENTI SCARTATI DEL FILE: " + nomeFile);
				titolo.addElement("");
				titolo.addElement("");
			}
			else
			{
				// Titoli
				titolo.addElement("");
				titolo.addElement("");
			}			
	
			// Title lines go in the first addRiga argument and body lines in the second; without
			// rejection lines only the P record lines are written.
			if (!RigaScarti.isEmpty())
			{
					for (int k=0; k<RigaDaVisualizzare.size(); k++)
						sez.addRiga("", RigaDaVisualizzare.get(k));
					for (int k=0; k<titolo.size(); k++)
						sez.addRiga(titolo.get(k) + "", "");	
					for (int k=0; k<RigaScarti.size(); k++)
						sez.addRiga("",RigaScarti.get(k));	
			}
			else
			{ 		 
					for (int k=0; k<RigaDaVisualizzare.size(); k++)
						{
							sez.addRiga("", RigaDaVisualizzare.get(k));	
						}
			}
		}
		
		ricevutaParte1.sezioni.put("RICEVUTA FILE TRA", sez);
				
		Ricevuta ricevutaTRA = new Ricevuta();
		ricevutaTRA.ricevutaParte1 = ricevutaParte1;
		return ricevutaTRA;
		
	}
}
