/*
 * Builds the taxpayer-data section of a receipt from one fixed-width R or Q record string,
 * returning a SezioneParte1 whose titolo entries hold heading lines and whose testo entries hold
 * body lines. Each of the three static methods reads the three-character model code at index 27 to
 * 29 to pick the headings and reads the tax code and name through RecordRQ. It then lays the name
 * out either as a personal name or as a company name and appends the lines in a fixed order. The
 * methods differ in where CUR records take their data from and in how a long name is spread over
 * lines. No state is kept between calls.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/**
 * Holds only static builders, so callers never need an instance.
 */
public class SezioneDatiContribuente
{
	public SezioneDatiContribuente()
	{
	}

	/**
	 * Prepara la sezione relativa ai dati del contribuente
	 *
	 * @param recordR_Q_string  l'intero record R o Q sotto forma di stringa
	 * @return SezioneParte1 contenente titolo e testo del dato
	 */
	public static SezioneParte1 get(String recordR_Q_string)
    {
		SezioneParte1 sezione = new SezioneParte1();
		String TitoloSezione="";
		String TitoloSezione2="";
		String TitoloSezione3="";
		String TitoloSezioneIV="DATI DEL CONTRIBUENTE";
		String TitoloSezione770="DATI RELATIVI";
		String TitoloSezione7702="AL SOSTITUTO";
		String TitoloSezione730="DATI DEL CONTRIBUENTE";
		String TitoloSezioneU50="SOCIETA' O ASSOCIAZIONE";
		String TitoloSezioneCCN_CTR="SOCIETA' O ENTE";
		String TitoloSezioneCCN="CONSOLIDANTE";
		String TitoloSezioneCTR="PARTECIPATA";
		String TitoloSezioneU6="SOCIETA' O ENTE";
		String TitoloSezioneIVD1="DATI DEL SOGGETTO TENUTO";
		String TitoloSezioneIVD2="ALLA COMUNICAZIONE";

		String TitoloSezioneCUR1="DATI RELATIVI AL";
		String TitoloSezioneCUR2="DIPENDENTE, PENSIONATO O";
		String TitoloSezioneCUR3="ALTRO PERCETTORE DELLE SOMME";
		
		String TitoloSezioneAS11="DATI DEL DICHIARANTE CHE";
		String TitoloSezioneAS12="INTENDE BENEFICIARE DEGLI";
		String TitoloSezioneAS13="AIUTI";
		
		String CodiceFiscale="";
		String Denom="";
		// The record must be at least 30 characters long, because every test below takes
		// substring(27,30) and would otherwise throw StringIndexOutOfBoundsException.
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);
		CodiceFiscale = recordR_Q.getContr_CF();
		Denom = recordR_Q.getContr_Denom();

		// Default heading when the model code matches none of the tests below; an empty
		// TitoloSezione2 means the section has a single heading line.
		TitoloSezione=TitoloSezioneIV;
		TitoloSezione2="";

		// il tipo modello occupa le posizioni 27-30 del record
		if(recordR_Q_string.substring(27,30).equals("730")) 
		{
			TitoloSezione=TitoloSezione730;
		}
		if (recordR_Q_string.substring(27,30).equals("RSP")) 
		{
			TitoloSezione=TitoloSezioneU50;
		}
		// On a three-character code, startsWith matches any model beginning with 77, such as 770.
		// The tests are separate ifs, but their codes do not overlap, so at most one of them sets
		// the headings.
		if (recordR_Q_string.substring(27,30).startsWith("77")) 
		{
			TitoloSezione=TitoloSezione770;
			TitoloSezione2=TitoloSezione7702;
		}
		if (recordR_Q_string.substring(27,30).startsWith("RSC") || recordR_Q_string.substring(27,30).startsWith("REN")) 
		{
			TitoloSezione=TitoloSezioneU6;
		}
		if (recordR_Q_string.substring(27,30).equals("CCN") || recordR_Q_string.substring(27,30).equals("CNM")) 
		{
			TitoloSezione=TitoloSezioneCCN_CTR;
			TitoloSezione2=TitoloSezioneCCN;
		}
		if (recordR_Q_string.substring(27,30).equals("CTR")) 
		{
			TitoloSezione=TitoloSezioneCCN_CTR;
			TitoloSezione2=TitoloSezioneCTR;
		}
		if (recordR_Q_string.substring(27,30).equals("IVD")) 
		{
			TitoloSezione=TitoloSezioneIVD1;
			TitoloSezione2=TitoloSezioneIVD2;
		}
		if (recordR_Q_string.substring(27,30).equals("CUR")) 
		{
			TitoloSezione=TitoloSezioneCUR1;
			TitoloSezione2=TitoloSezioneCUR2;
			TitoloSezione3=TitoloSezioneCUR3;
		}
		
		if (recordR_Q_string.substring(27,30).equals("AS1")) 
		{
			TitoloSezione=TitoloSezioneAS11;
			TitoloSezione2=TitoloSezioneAS12;
			TitoloSezione3=TitoloSezioneAS13;
		}
		
		String denom ="";
		String cf="";
		String cfDenom="";
		// When both tax code and name are blank, denom, cf and cfDenom stay empty, so the body
		// shows an empty name line and a bare tax-code label. When only one of the two is present,
		// the missing one shows as ---.
		if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals(""))
		{
			cf = "---";
			cfDenom="---";
			if (!CodiceFiscale.trim().equals(""))
				cf = CodiceFiscale;
			if (!Denom.trim().equals(""))
				cfDenom=Denom;
			// A 16-character tax code selects the personal-name layout. The name field is split at
			// column 24, and each part is trimmed. For example, 'AAA' padded to 24 characters
			// followed by 'BBB' gives 'AAA BBB'. In this layout a non-blank name field must be at
			// least 24 characters long, or substring throws.
			if (CodiceFiscale.trim().length()==16)
			{
				denom = "Cognome e nome  : ";
				if (!Denom.trim().equals(""))
					cfDenom=Denom.substring(0,24).trim() + " " +  Denom.substring(24).trim();
			}
			else
			{
				// Any other tax-code length, including a blank code, uses the company layout with
				// the whole name trimmed.
				denom = "Denominazione   : ";
				if (!Denom.trim().equals(""))
					cfDenom=Denom.trim();
			}
		}
		// Applied after the layout is chosen, so the --- placeholder and the empty string also
		// pass through it.
		cfDenom = Utilita.controllaStringa(cfDenom);
		// Here the whole name is a single element, so the label and the name share one testo line.
		Vector<String> vDenom = new Vector<String>();
		vDenom.addElement(cfDenom);
		sezione.titolo.add(TitoloSezione);
		sezione.testo.add(denom+vDenom.elementAt(0));
		// Without a second heading, only the tax-code line follows the name. With one, the second
		// heading goes to titolo while the tax code still goes to testo.
		if (TitoloSezione2.trim().equals(""))
		{
			if (vDenom.size()>1)
				sezione.testo.add(""+vDenom.elementAt(1));
			sezione.testo.add("Codice fiscale  : "+cf);
		}
		else
		{
			if (vDenom.size()>1)
			{
				sezione.titolo.add(TitoloSezione2);
				sezione.testo.add(""+vDenom.elementAt(1));
				sezione.testo.add("Codice fiscale  : "+cf);
			}
			else
			{
				sezione.titolo.add(TitoloSezione2);
				sezione.testo.add("Codice fiscale  : "+cf);
			}
		}

		// Only AS1 records get the third heading and the line with the benefit period read from
		// RecordRQ.
		if(recordR_Q_string.substring(27,30).equals("AS1")) 
		{
			String periodoFruizione = recordR_Q.getPeriodoFruizione();
			sezione.titolo.add(TitoloSezione3);
			sezione.testo.add("Periodo fruizione agevolazioni fiscali : "+periodoFruizione);
		}

		return sezione;
	}

	/**
	 * Prepara la sezione relativa ai dati del contribuente
	 *
	 * @param recordR_Q_string  l'intero record R o Q sotto forma di stringa
	 * @return SezioneParte1 contenente titolo e testo del dato
	 */

	public static SezioneParte1 getSezione1b(String recordR_Q_string)
    {
		SezioneParte1 sezione = new SezioneParte1();
		String TitoloSezione="";
		String TitoloSezione2="";
		String TitoloSezione3="";
		String TitoloSezioneIV="DATI DEL CONTRIBUENTE";
		String TitoloSezione770="DATI DEL SOSTITUTO";
		String TitoloSezione730="DATI DEL CONTRIBUENTE";
		String TitoloSezione7702="D'IMPOSTA";
		String TitoloSezioneU50="SOCIETA' O ASSOCIAZIONE";
		String TitoloSezioneCCN_CTR="SOCIETA' O ENTE";
		String TitoloSezioneCCN="CONSOLIDANTE";
		String TitoloSezioneCTR="PARTECIPATA";
		String TitoloSezioneU6="SOCIETA' O ENTE";
		String TitoloSezioneIVD1="DATI DEL SOGGETTO TENUTO";
		String TitoloSezioneIVD2="ALLA COMUNICAZIONE";

		String TitoloSezioneCUR1="DATI RELATIVI AL";
		String TitoloSezioneCUR2="DIPENDENTE, PENSIONATO O";
		String TitoloSezioneCUR3="ALTRO PERCETTORE DELLE SOMME";
		
		String TitoloSezioneAS11="DATI DEL DICHIARANTE CHE";
		String TitoloSezioneAS12="INTENDE BENEFICIARE DEGLI";
		String TitoloSezioneAS13="AIUTI";
		
		String CodiceFiscale="";
		String Denom="";
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);
		CodiceFiscale = recordR_Q.getContr_CF();
		Denom = recordR_Q.getContr_Denom();

		// CUR records read the person from the fields returned by the _CUR getters; every other
		// model uses the standard taxpayer fields read above.
		if(recordR_Q_string.substring(27,30).equals("CUR")) 
		{
			CodiceFiscale = recordR_Q.getContr_CF_CUR();
			Denom = recordR_Q.getContr_Denom_CUR();
		}
		else
		{
			CodiceFiscale = recordR_Q.getContr_CF();
			Denom = recordR_Q.getContr_Denom();
		}
		
		TitoloSezione=TitoloSezioneIV;
		TitoloSezione2="";

		if(recordR_Q_string.substring(27,30).equals("730")) 
		{
			TitoloSezione=TitoloSezione730;
		}
		if (recordR_Q_string.substring(27,30).equals("RSP")) 
		{
			TitoloSezione=TitoloSezioneU50;
		}
		// In this method, 77 models are headed DATI DEL SOSTITUTO followed by D'IMPOSTA. In the
		// company test below, RNC rather than REN selects the company heading.
		if (recordR_Q_string.substring(27,30).startsWith("77")) 
		{
			TitoloSezione=TitoloSezione770;
			TitoloSezione2=TitoloSezione7702;
		}
		if (recordR_Q_string.substring(27,30).startsWith("RSC") || recordR_Q_string.substring(27,30).startsWith("RNC")) 
		{
			TitoloSezione=TitoloSezioneU6;
		}
		if (recordR_Q_string.substring(27,30).equals("CCN") || recordR_Q_string.substring(27,30).equals("CNM")) 
		{
			TitoloSezione=TitoloSezioneCCN_CTR;
			TitoloSezione2=TitoloSezioneCCN;
		}
		if (recordR_Q_string.substring(27,30).equals("CTR")) 
		{
			TitoloSezione=TitoloSezioneCCN_CTR;
			TitoloSezione2=TitoloSezioneCTR;
		}

		if (recordR_Q_string.substring(27,30).equals("IVD")) 
		{
			TitoloSezione=TitoloSezioneIVD1;
			TitoloSezione2=TitoloSezioneIVD2;
		}

		if (recordR_Q_string.substring(27,30).equals("CUR")) 
		{
			TitoloSezione=TitoloSezioneCUR1;
			TitoloSezione2=TitoloSezioneCUR2;
			TitoloSezione3=TitoloSezioneCUR3;
		}
		
		if (recordR_Q_string.substring(27,30).equals("AS1")) 
		{
			TitoloSezione=TitoloSezioneAS11;
			TitoloSezione2=TitoloSezioneAS12;
			TitoloSezione3=TitoloSezioneAS13;
		}
		
		String denom ="";
		String cf="";
		String cfDenom="";
		if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals(""))
		{
			cf = "---";
			cfDenom="---";
			if (!CodiceFiscale.trim().equals(""))
				cf = CodiceFiscale;
			if (!Denom.trim().equals(""))
				cfDenom=Denom;
			if (CodiceFiscale.trim().length()==16)
			{
				denom = "Cognome e nome  : ";
				if (!Denom.trim().equals(""))
					cfDenom=Denom.substring(0,24).trim() + " " +  Denom.substring(24).trim();
			}
			else
			{
				denom = "Denominazione   : ";
				if (!Denom.trim().equals(""))
					cfDenom=Denom.trim();
			}
		}
		cfDenom = Utilita.controllaStringa(cfDenom);

		Vector<String> vDenom = new Vector<String>();
		// Names longer than 52 characters are handed to Utilita.aggiustaDenom with width 52, and
		// the pieces come back as a Vector. Shorter names stay as one piece: a 60-character name
		// goes to aggiustaDenom, while a 52-character one does not.
		if (cfDenom.length()>52)
			vDenom = Utilita.aggiustaDenom(cfDenom,52);
		else
			vDenom.addElement(cfDenom);

		sezione.titolo.add(TitoloSezione);

		// The label gets a testo line of its own, and each piece follows on a separate line, so a
		// long name can take several lines. The null check covers the Vector returned by
		// aggiustaDenom.
		if (vDenom!=null && vDenom.size()>0)
		{
			sezione.testo.add(""+denom);
			for (int i = 0;i<vDenom.size(); i++)
				sezione.testo.add(vDenom.elementAt(i));
		}

		// Both inner branches add the same second heading, so the output depends only on whether
		// TitoloSezione2 is empty. The tax-code line always ends the name block.
		if (TitoloSezione2.trim().equals(""))
		{
			sezione.testo.add("Codice fiscale  : "+cf);
		}
		else
		{
			if (vDenom.size()>1)
			{
				sezione.titolo.add(TitoloSezione2);
			}
			else
				sezione.titolo.add(TitoloSezione2);

			sezione.testo.add("Codice fiscale  : "+cf);
		}

		// As in get, only AS1 records append the third heading and the benefit period line.
		if(recordR_Q_string.substring(27,30).equals("AS1")) 
		{
			String periodoFruizione = recordR_Q.getPeriodoFruizione();
			sezione.titolo.add(TitoloSezione3);
			sezione.testo.add("Periodo fruizione agevolazioni fiscali : "+periodoFruizione);
		}
		return sezione;
	}

	/**
	 * Prepara la sezione relativa ai dati del contribuente - seconda parte
	 *
	 * @param recordR_Q_string String  l'intero recordR o Q sotto forma di stringa
	 * @return SezioneParte1 contenente titolo e testo del dato
	 */

    public static SezioneParte1 getSezione1bParte2(String recordR_Q_string)
    {
		SezioneParte1 sezione = new SezioneParte1();
		String TitoloSezione="";
		String TitoloSezione2="";
		String TitoloSezione3="";
		String TitoloSezioneIV="DATI DEL CONTRIBUENTE";
		String TitoloSezione770="DATI DEL SOSTITUTO";
		String TitoloSezione730="DATI DEL CONTRIBUENTE";
		String TitoloSezione7702="D'IMPOSTA";
		String TitoloSezioneU50="SOCIETA' O ASSOCIAZIONE";
		String TitoloSezioneCCN_CTR="SOCIETA' O ENTE";
		String TitoloSezioneCCN="CONSOLIDANTE";
		String TitoloSezioneCTR="PARTECIPATA";
		String TitoloSezioneU6="SOCIETA' O ENTE";
		String TitoloSezioneIVD1="DATI DEL SOGGETTO TENUTO";
		String TitoloSezioneIVD2="ALLA COMUNICAZIONE";
		
		String TitoloSezioneCUR1="DATI RELATIVI AL";
		String TitoloSezioneCUR2="DIPENDENTE, PENSIONATO O";
		String TitoloSezioneCUR3="ALTRO PERCETTORE DELLE SOMME";
		
		String TitoloSezioneAS11="DATI DEL DICHIARANTE CHE";
		String TitoloSezioneAS12="INTENDE BENEFICIARE DEGLI";
		String TitoloSezioneAS13="AIUTI";
		
		String CodiceFiscale="";
		String Denom="";
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);
		CodiceFiscale = recordR_Q.getContr_CF();
		Denom = recordR_Q.getContr_Denom();
		// As in getSezione1b, CUR records take the tax code and name from the _CUR fields.
		if(recordR_Q_string.substring(27,30).equals("CUR")) 
		{
			CodiceFiscale = recordR_Q.getContr_CF_CUR();
			Denom = recordR_Q.getContr_Denom_CUR();
		}
		else
		{
			CodiceFiscale = recordR_Q.getContr_CF();
			Denom = recordR_Q.getContr_Denom();
		}

		// Heading selection matches getSezione1b: the same codes, the same titles and the same
		// order of independent tests.
		TitoloSezione=TitoloSezioneIV;
		TitoloSezione2="";
		if(recordR_Q_string.substring(27,30).equals("730")) 
		{
			TitoloSezione=TitoloSezione730;
		}
		if (recordR_Q_string.substring(27,30).equals("RSP")) 
		{
			TitoloSezione=TitoloSezioneU50;
		}
		if (recordR_Q_string.substring(27,30).startsWith("77")) 
		{
			TitoloSezione=TitoloSezione770;
			TitoloSezione2=TitoloSezione7702;
		}
		if (recordR_Q_string.substring(27,30).startsWith("RSC") || recordR_Q_string.substring(27,30).startsWith("RNC")) 
		{
			TitoloSezione=TitoloSezioneU6;
		}
		if (recordR_Q_string.substring(27,30).equals("CCN") || recordR_Q_string.substring(27,30).equals("CNM")) 
		{
			TitoloSezione=TitoloSezioneCCN_CTR;
			TitoloSezione2=TitoloSezioneCCN;
		}
		if (recordR_Q_string.substring(27,30).equals("CTR")) 
		{
			TitoloSezione=TitoloSezioneCCN_CTR;
			TitoloSezione2=TitoloSezioneCTR;
		}

		if (recordR_Q_string.substring(27,30).equals("IVD")) 
		{
			TitoloSezione=TitoloSezioneIVD1;
			TitoloSezione2=TitoloSezioneIVD2;
		}
		if (recordR_Q_string.substring(27,30).equals("CUR")) 
		{
			TitoloSezione=TitoloSezioneCUR1;
			TitoloSezione2=TitoloSezioneCUR2;
			TitoloSezione3=TitoloSezioneCUR3;
		}

		if (recordR_Q_string.substring(27,30).equals("AS1")) 
		{
			TitoloSezione=TitoloSezioneAS11;
			TitoloSezione2=TitoloSezioneAS12;
			TitoloSezione3=TitoloSezioneAS13;
		}
		
		String denom ="";
		String cf="";
		String cfDenom="";
		// The name layout is the same as in the other two methods: --- fills a missing value, and
		// a 16-character tax code splits the name at column 24.
		if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals(""))
		{
			cf = "---";
			cfDenom="---";
			if (!CodiceFiscale.trim().equals(""))
				cf = CodiceFiscale;
			if (!Denom.trim().equals(""))
				cfDenom=Denom;
			if (CodiceFiscale.trim().length()==16)
			{
				denom = "Cognome e nome  : ";
				if (!Denom.trim().equals(""))
					cfDenom=Denom.substring(0,24).trim() + " " +  Denom.substring(24).trim();
			}
			else
			{
				denom = "Denominazione   : ";
				if (!Denom.trim().equals(""))
					cfDenom=Denom.trim();
			}
		}
		cfDenom = Utilita.controllaStringa(cfDenom);

		Vector<String> vDenom = new Vector<String>();
		// The threshold for wrapping is 39 characters, while the width passed to aggiustaDenom is
		// 52. A 45-character name is therefore sent to aggiustaDenom even though it is shorter
		// than that width, and a 39-character one is not.
		if (cfDenom.length()>39)
			vDenom = Utilita.aggiustaDenom(cfDenom,52);
		else
			vDenom.addElement(cfDenom);

		sezione.titolo.add(TitoloSezione);

	    // Unlike getSezione1b, the label shares a line with the first piece. Only the second
	    // piece, if any, gets a line of its own, and any pieces after the second are not added to
	    // testo.
	    if (vDenom!=null && vDenom.size()>0)
			sezione.testo.add(denom+vDenom.elementAt(0));

		if (TitoloSezione2.trim().equals(""))
		{
			if (vDenom.size()>1)
				sezione.testo.add(""+vDenom.elementAt(1));
			sezione.testo.add("Codice fiscale  : "+cf);
		}
		else
		{
			// The second piece goes into testo before the tax-code line whether or not a second
			// heading is added.
			if (vDenom.size()>1)
			{
				sezione.titolo.add(TitoloSezione2);
				sezione.testo.add(""+vDenom.elementAt(1));
			}
			else
				sezione.titolo.add(TitoloSezione2);

			sezione.testo.add("Codice fiscale  : "+cf);
		}

		
		// For AS1 records, the benefit period line read from RecordRQ closes the section, as in
		// the other two methods.
		if(recordR_Q_string.substring(27,30).equals("AS1")) 
		{
			String periodoFruizione = recordR_Q.getPeriodoFruizione();
			sezione.titolo.add(TitoloSezione3);
			sezione.testo.add("Periodo fruizione agevolazioni fiscali : "+periodoFruizione);
		}
		
		return sezione;
	}


}
