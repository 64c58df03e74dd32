/*
 * Builds the two printable parts of a receipt for one IRAP declaration from fixed-position slices
 * of the record string held by recR_Q, plus accessor methods of recR_Q and recP. getParte1 fills a
 * RicevutaParte1 with keyed sections: model, declaration type, taxpayer, declarant, signature,
 * visa and filing commitment. It also adds a header and a final line, depending on the call type.
 * getScartoIrap builds a shorter part 1 with only header, model and notes. getParte2 fills a
 * RicevutaParte2 with accounting data, irregularities from Irregolarita.get, warnings and
 * technical notes, using getQuadriCompilati for the compiled-sections lines. None of the methods
 * assigns the fields set by the constructor.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica18.Modello;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class Irap extends Modello
{

	/**
	 * Stores both records and the call-type code in fields inherited from Modello. recR_Q is
	 * dereferenced by every builder and recP by getParte2, so these must be non-null before those
	 * calls.
	 */
	public Irap(RecordP recP, RecordRQ recR_Q, String tipoChiamata)
	{
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;	
	}
	
	public RicevutaParte1 getScartoIrap(Quadri quadri)throws Exception
		{
			String recordR_Q_string=recR_Q.getRecordR_Q_string();
			
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		// The header section is set only for Entratel calls; for other call types the receipt part
		// has no header.
		if(CallType.isEntratel(tipoChiamata))
		{
			// Testata
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
			
		}
		
		// Modello
		String tipoDocumento = "REDDITI 2017 PERSONE FISICHE";
		SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO",sezModello);
	
		// Note
		SezioneParte1 sezNote = new SezioneParte1();
	    String datiBanche="";
	    // Centro servizio
		String centroServizio = recR_Q.getCentroServizio();
		// Blank centre and bank values are skipped, so no empty rows are printed.
		if(!centroServizio.trim().equals("")) {
			sezNote.addRiga(centroServizio,"");
		}

		// Dati Banche
	    datiBanche = recR_Q.getDatiBanca();
		if(!datiBanche.trim().equals("")) 
		{
			sezNote.addRiga(datiBanche,"");
		}
		
		// Index 17 holds a one-character record flag. Only "Z" adds the titled attestation block;
		// otherwise the notes hold just the centre and bank rows and have no title.
		if(recordR_Q_string.substring(17,18).equals("Z"))
		{
			sezNote.titolo.add("NOTE TECNICHE");
			sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive", "");
			sezNote.addRiga("modificazioni.","");
			sezNote.addRiga("","");
			sezNote.addRiga("Responsabile della trasmissione:","");
			
			String rigaDenomResp="";
			// The responsible party is shown as the 60-character slice 82..142 beside a label
			// derived from the 16-character slice 63..79. That 16-character slice is then printed
			// on its own code row.
			rigaDenomResp=recordR_Q_string.substring(82,142);
			String rigaCFResp="";
			rigaCFResp=recordR_Q_string.substring(63,79); 
			String denom1=Utilita.getDenominazioneFromCF(rigaCFResp);
			sezNote.addRiga(denom1,rigaDenomResp);
			sezNote.addRiga("codice fiscale : ",rigaCFResp);
			sezNote.addRiga("","");
			sezNote.addRiga("Invio effettuato da :","");
			
			
			String rigaCfInvio="";
			// The sender block mirrors the one above: the 60-character slice 164..224 goes beside
			// the label derived from the 16-character slice 145..161, and that slice is printed
			// again as the code row.
			rigaCfInvio=recordR_Q_string.substring(164,224); 
			String denom2=Utilita.getDenominazioneFromCF(recordR_Q_string.substring(145,161));
			sezNote.addRiga(denom2,rigaCfInvio);
			String rigaDenomInvio="";
			rigaDenomInvio=recordR_Q_string.substring(145,161); 
			sezNote.addRiga("codice fiscale : ",rigaDenomInvio);
			
			sezNote.addRiga("","");
		}

		// Note 
		ricevutaParte1.sezioni.put("NOTE TECNICHE",sezNote);		
		return ricevutaParte1;		
	}

	
	// --------------------------------------------------------------------------------
	// getParte1(Quadri) 
	// --------------------------------------------------------------------------------
	// ritorna la prima parte della ricevuta
	/**
	 * @param quadri Quadri : usato per la sezione firma. 
	 */
	 
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception
	{	
		String recordR_Q_string=recR_Q.getRecordR_Q_string();

	// righe per Modello descritto
		String TitoloSezione2="DICHIARANTE DIVERSO DAL";
		String TitoloSezione2a="CONTRIBUENTE";
		String TitoloSezione3="FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x="IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a="TELEMATICA";
		
		String TitoloSezione8="TIPO DI DICHIARAZIONE";
				
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		
		if(CallType.isEntratel(tipoChiamata))
		{
			// Testata
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
			
		}
		
		// Modello
		String tipoDocumento = "IRAP 2017";
		SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO",sezModello);

		// Tipo Dichiarazione
		SezioneParte1 sezTipoDich= new SezioneParte1();
		// Each string returned for the declaration type becomes one body line under the single
		// title "TIPO DI DICHIARAZIONE".
		Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string);
		sezTipoDich.titolo.add(TitoloSezione8);
		for(int k = 0; k < v.size(); k++) {
			sezTipoDich.testo.add(v.elementAt(k));
		}
		ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE",sezTipoDich);
		
		// Dati Contribuente
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		String piva = recR_Q.getContr_Piva();
		// The VAT number line is appended to the taxpayer section only when it is non-blank.
		if(!piva.trim().equals("")) 
		{
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		}
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",sezDatiContribuente);
			
		//  Dichiarante
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = recR_Q.getEredeIRAP();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		// Exactly indexes 0 to 6 are copied. getEredeIRAP must therefore return at least seven
		// elements, or elementAt throws ArrayIndexOutOfBoundsException; entries past the seventh
		// are ignored.
		for(int i = 0; i <= 6; i++)
		{
		 	sezDichiarante.testo.add(erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE",sezDichiarante);
		
		//  Firma 
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "17");
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);  
		SezioneParte1 sezFirma = new  SezioneParte1();
		Vector<String> vettoreRighe = new Vector<String>();
		// Quadri dichiarati
		vettoreRighe.removeAllElements();
		quadri1 = quadri1.trim();
	    if (!quadri1.trim().equals("")) 
		{   
			// Lists longer than 37 trimmed characters are handed to Utilita.contaCaratteri with
			// width 37, and each returned element becomes one line. A 30-character list stays a
			// single line, and an empty list prints "---".
			if (quadri1.trim().length() > 37) 
			{
				 vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),37);
			}
			else 
			{
				vettoreRighe.addElement(quadri1);
			}
		}
	    else 
	    {
			vettoreRighe.addElement("---");
	    }
	    // Only the first line carries the section title and the "Quadri dichiarati: " prefix;
	    // later lines follow as plain continuation text.
	    for(int i=0;i<vettoreRighe.size();i++)
	    {
		  if(i == 0)
		  {
			// inserisco titolo
			sezFirma.titolo.add(TitoloSezione3);
			// riga quadri dichiarati
		  	sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
		  }
		  else 
		  {
			// solo le righe successive alla prima
			sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
		  }
		}
        Vector<String> firma=new Vector<String>();
	    // The signature lines are appended after the declared-sections lines, so their order in
	    // the section is fixed by this sequence.
	    firma=recR_Q.getFirma(0,tipoChiamata,quadri);   
		for(int j=0;j<firma.size();j++)
		{
			sezFirma.testo.add(firma.elementAt(j));
		}
	    String situaz_particolari="--";
	    // The two characters at 2005..2007 give the special-situation code. Blank, "0" and "00"
	    // all print "--", and anything else prints trimmed. The record must be at least 2007
	    // characters long, or substring throws StringIndexOutOfBoundsException.
	    if(!recordR_Q_string.substring(2005,2007).trim().equals(""))
	    {
		 	if(!recordR_Q_string.substring(2005,2007).trim().equals("0")&&!recordR_Q_string.substring(2005,2007).trim().equals("00"))
		 	{
	    	 situaz_particolari=recordR_Q_string.substring(2005,2007).trim();
		 	}
	    }
	    sezFirma.testo.add("Situazioni particolari: " + situaz_particolari);
	    Vector<String> incaricato=new Vector<String>();
	    incaricato=recR_Q.getCF_incaricati();
	    for(int f=0;f<incaricato.size();f++)
	    {
	   		sezFirma.testo.add(incaricato.elementAt(f));						
	    }
	    ricevutaParte1.sezioni.put("FIRMA",sezFirma);
	    
	    // Visto
    	SezioneParte1 sezVisto=SezioneVisto.getVisto(recR_Q);
    	ricevutaParte1.sezioni.put("VISTO",sezVisto);
	    
	    // Presenz Tel
		SezioneParte1 sezPresentazione = new SezioneParte1();
        Vector<String> pres=new Vector<String>();
        pres=recR_Q.getPresentazioneUNI();
	    // inserisci titolo
	    sezPresentazione.titolo.add(TitoloSezione4x);
	    sezPresentazione.titolo.add(TitoloSezione4a);
		// inserisci le righe disponibili
		for(int j=0;j<pres.size();j++)
	    {
      	 sezPresentazione.testo.add(pres.elementAt(j));
	    } 
	    ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE",sezPresentazione);
	    
        
        // Riga finale
	    if(CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))
	    {
			// The final line is set only for Entratel or Fisconline calls and only when the flag
			// at index 17 is "R" or "Q"; every other combination leaves it unset.
			if(recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17,18).equals("Q")) {
				ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
			}
	    }
	    
	    return ricevutaParte1;
	}	
	/**
	 * A Quadri keyed by the five characters at 27..32 plus "C", with year "17", lists the compiled
	 * sections. Lists over 64 trimmed characters are split through Utilita.contaCaratteri at width
	 * 64, and an empty list yields the single placeholder line.
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception 
	{	// Quadri Compilati
		Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32)+"C", tipoChiamata, "17");
		String quadri_string = quadri.get(recordR_Q_string);
		
		Vector<String> vettoreRighe = new Vector<String>();
		if(!quadri_string.equals("")) 
		{
			if (quadri_string.trim().length() > 64) 
			{
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(),64);
			}
			else 
			{
				vettoreRighe.addElement(quadri_string);
			}
		}		
		else {
			vettoreRighe.addElement("non esistono quadri compilati");
		}
		return vettoreRighe;
	}
	/**
	 * Assembles part 2 as four keyed sections. Each section is put in the map even when it ends up
	 * with no title or rows.
	 */
	public RicevutaParte2 getParte2() throws Exception {
		// Seconda Parte Ricevuta
		
		
		// titoli dei singoli riquadri
		//inserisco le righe della seconda parte della ricevuta
		String testataDatiCont="DATI CONTABILI PRINCIPALI";
		String testataSegnal="SEGNALAZIONI";
		String testataIrreg="IRREGOLARITA'";

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		
		// Dati Contabili Principali
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont;
		String perImp = "";
		perImp = recR_Q.getPerimp();
		// Each accounting value gets a row only when its accessor returns a non-empty string.
		if(!perImp.equals("")) {
			sez2DatiPrincipali.addRiga(perImp,"");
		}
		String studi = "";
		studi = recR_Q.getStudiSettore();
		if(!studi.equals("")) {
			sez2DatiPrincipali.addRiga("Studi di settore  : " , studi);
		}
		String parametri = "";
		parametri = recR_Q.getParametri();
		if(!parametri.equals("")) {
			sez2DatiPrincipali.addRiga("Parametri         : " , parametri);
		}
		String indicatori = "";
		indicatori = recR_Q.getIndicatori();
		if(!indicatori.equals("")) {
			sez2DatiPrincipali.addRiga("Indicatori        : " , indicatori);
		}
		Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
		if(vettoreRighe.size() > 0) {
			// The first compiled-sections line carries the 20-character label "Quadri compilati  :
			// ". Later lines get 20 spaces instead, so they line up under the first value.
			for (int i = 0; i < vettoreRighe.size(); i++) {
				if (i == 0) {
					sez2DatiPrincipali.addRiga("Quadri compilati  : " , vettoreRighe.elementAt(i).toString());

				}
				else {
					sez2DatiPrincipali.addRiga("                    " , vettoreRighe.elementAt(i).toString());
				}
			}
		}
		
		// Dati significativi

        DatiSignificativi datiSignificativi = new DatiSignificativi();
        Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
        // An empty list of significant data aborts the whole of part 2 with an Exception, so none
        // of the later sections is built.
        if (datiSignList.size() == 0) {
            throw new Exception ("Dati contabili mancanti");
        }
        for (int b = 0; b < datiSignList.size(); b++) {

            sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
        }
		ricevutaParte2.sezioni.put("DATI PRINCIPALI",sez2DatiPrincipali);		
		
		// Irregolarita
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		// tipoRich 0 asks Irregolarita.get for its full output, header and trailing count lines
		// included. The title is set only when at least one line comes back.
		Vector<String>irreg =Irregolarita.get(0,recR_Q.getRecordR_Q_string(), tipoChiamata);
		if(irreg.size()>0)
		{
			sezIrregolarita.titolo=testataIrreg;
			for(int ir=0;ir<irreg.size();ir++)
			{
				sezIrregolarita.addRiga(irreg.elementAt(ir),"");			
			}
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'",sezIrregolarita);
		
		// Segnalazioni
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		
		
		String segnalazioniString = "";
		// Both branches append the same way, so all warning strings are joined with no separator
		// into a single row. The section gets its title only if that joined text is non-blank.
		if (segnal.size() != 0)
		{
			for (int i =0; i<segnal.size(); i++) 
			{
				if (i==0)
				{ 
					segnalazioniString = segnalazioniString + segnal.elementAt(i);
				}
				else 
				{
					segnalazioniString = segnalazioniString + segnal.elementAt(i);
				}
			}
		}
		
		if(!segnalazioniString.trim().equals("")) 
		{
			sezSegnalazioni.titolo = testataSegnal;
		  	sezSegnalazioni.addRiga(segnalazioniString,"");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegnalazioni);
		

		// Note tecniche
		SezioneParte2 sezNote = new SezioneParte2();

		// Centro servizio
		String centroServizio = recR_Q.getCentroServizio();
		if(!centroServizio.trim().equals("")) {
			sezNote.addRiga(centroServizio,"");
		}

		// Dati Banche
		String datiBanche = recR_Q.getDatiBanca();
		if(!datiBanche.trim().equals("")) 
		{
			sezNote.addRiga(datiBanche,"");
		}
		
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		// The flag at index 17 picks the wording: "Q" gives the rejection message and any other
		// value the receipt-acknowledged one. Both are followed by the date from
		// getDataProduzioneRicev(recP).
		if(recordR_Q_string.substring(17, 18).equals("Q"))
		{
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		} else
		{
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
		}
		// The receipt-hash row is added only for flag "R", a record longer than 2000 characters
		// and a non-empty hash.
		if(recordR_Q_string.substring(17, 18).equals("R"))
		{
			if (recordR_Q_string.length() > 2000) 
			{
				String hashRicevuta = recR_Q.getHashRicevuta();
				if (!hashRicevuta.equals("")) 
				{
					sezNote.addRiga("Codice di riscontro della ricevuta: " , hashRicevuta);
				}
			}
		}
		ricevutaParte2.sezioni.put("NOTE TECNICHE",sezNote);
		
		return ricevutaParte2;
	} 
}
