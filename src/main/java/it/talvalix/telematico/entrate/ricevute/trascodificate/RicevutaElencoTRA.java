/*
 * Builds the list-of-documents section from one P record and its R/Q records. It opens with a
 * summary of protocol, file name, document type and the accepted and rejected counts. One row per
 * listed document follows, with outcome, document protocol, tax code and name. The section is
 * stored in a RicevutaParte1 under its title, the key ReceiptElencoTRA looks up.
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

public class RicevutaElencoTRA extends RicevutaTipo
{
	/**
	 * The single-record form returns null; the list overload below builds the receipt.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		return null;
	}

	public Ricevuta get(RecordP recordP , List<String> listaRecordR_Q) throws Exception
	{
		BaseTelem.currentSystem = 4;

		Vector<String> vDenom = new Vector<>();
		recP = recordP;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordP_string = recP.getRecordP_string();
		List<String> listaP_R_Q = new ArrayList<String>();
		listaP_R_Q.add(recordP_string);
		listaP_R_Q.addAll(listaRecordR_Q);
		SezioneParte1 sezElenco = new SezioneParte1();

		sezElenco.titolo.add("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
		sezElenco.addRiga("", "");

		// The receipt protocol is the first 17 characters of the P record.
		sezElenco.addRiga("PROTOCOLLO DI RICEZIONE : " , recordP_string.substring(0,17));			

		String nomeFile="";
		// File name comes from columns 68-114, falling back to 38-46 when blank; if both are blank
		// it stays empty.
		if (!recordP_string.substring(68, 114).trim().equals(""))
		{
			nomeFile = recordP_string.substring(68, 114).trim();
		} 
		else
		{
			if (!recordP_string.substring(38, 46).trim().equals(""))
				nomeFile = recordP_string.substring(38, 46).trim();
		}
		sezElenco.addRiga("NOME DEL FILE : " , nomeFile);	

		String tipoDoc = "";

		tipoDoc = recordP_string.substring(27, 32);
		sezElenco.addRiga("TIPO DI DOCUMENTO : " , tipoDoc);

		Integer docOK =  Utilita.getDocOK(recordP_string);
		Integer docNOK = Utilita.getDocNOK(recordP_string);
		String docOK_S= String.valueOf(docOK); 
		String docNOK_S = String.valueOf(docNOK);
		// Counts are aligned to six characters by Utilita, then cut to exactly six.
		sezElenco.addRiga("DOCUMENTI ACQUISITI : "	, Utilita.allineaImportoDichiarazioni(docOK_S.trim(),6).substring(0, 6));	 
		sezElenco.addRiga("DOCUMENTI SCARTATI  : "	, Utilita.allineaImportoDichiarazioni(docNOK_S.trim(),6).substring(0, 6));

		sezElenco.addRiga("","");				
		sezElenco.addRiga("Esito          Protocollo documenti      Codice fiscale            Denominazione","");

		for (int i = 0; i < listaRecordR_Q.size(); i++)
		{	
			int flagOK=0;
			recR_Q = new RecordRQ(listaRecordR_Q.get(i));

			// A record is listed only if its type character is R or Q and it is either a DIN
			// record or has progressive 000000 or 000001. Continuation records of a multi-record
			// document are therefore skipped.
			if ((recR_Q.getRecordR_Q_string().substring(17, 18).equals("R")) && 
					(recR_Q.getRecordR_Q_string().substring(18, 21).equalsIgnoreCase("DIN") ||
							recR_Q.getRecordR_Q_string().substring(115, 121).equals("000000") ||
							recR_Q.getRecordR_Q_string().substring(115, 121).equals("000001") ))
			{
				flagOK=1;
			}
			if ((recR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")) && (
					recR_Q.getRecordR_Q_string().substring(18, 21).equalsIgnoreCase("DIN") ||
					recR_Q.getRecordR_Q_string().substring(115, 121).equals("000000") ||
					recR_Q.getRecordR_Q_string().substring(115, 121).equals("000001")  ))
			{
				flagOK=1;
			}										

			if (flagOK==1)
			{	
				String protDoc = " ---- ";
				String esito = "scartato ";
				// R records are reported as acquired, Q records as rejected.
				if (listaRecordR_Q.get(i).substring(17, 18).equals("R"))
				{
					esito = "acquisito";
				}

				// Only acquired records show a document protocol, with columns that depend on DIN;
				// rejected ones keep the dash placeholder.
				if (listaRecordR_Q.get(i).substring(17, 18).equals("R"))
				{
					if (listaRecordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN"))
						protDoc = listaRecordR_Q.get(i).substring(29, 35);		
					else
						protDoc = listaRecordR_Q.get(i).substring(32, 38);	
				}

				String codFisc = "";
				if (listaRecordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN"))
				{
					codFisc = listaRecordR_Q.get(i).substring(39, 55);	
				}
				else
				{
					codFisc = listaRecordR_Q.get(i).substring(38, 54);	
				}

				String denom = listaRecordR_Q.get(i).substring(54, 114);
				// With a 16-character tax code, the name is split at position 24 into two trimmed
				// parts joined by a space; otherwise it is trimmed whole.
				if (codFisc.trim().length()==16)
					denom= denom.substring(0, 24).trim() + " " + denom.substring(24).trim();
				else
					denom= denom.trim();

				denom = Utilita.controllaStringa(denom);		

				vDenom.removeAllElements();
				// DIN records never show a name, and an empty name becomes a dash placeholder.
				if (listaRecordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN"))
					denom = "";
				if (denom.trim().equals(""))
					denom = "-----------";
				vDenom.removeAllElements();
				// Names over 35 characters are split by Utilita; only the first two pieces print,
				// the second indented under the name column.
				if (denom.length()>35)				
					vDenom = Utilita.aggiustaDenom(denom	, 35);								
				else
					vDenom.addElement(denom);

				sezElenco.addRiga("", esito + "       " + protDoc + "                      " + codFisc + "           " + vDenom.elementAt(0) );

				if (vDenom.size()>1)
					sezElenco.addRiga("", "                                                                       " + vDenom.elementAt(1));


			}
		}

		ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI", sezElenco);


		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 =  ricevutaParte1;
		return ricevuta;
	}
}
