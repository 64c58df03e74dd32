/*
 * Wraps one fixed-width receipt record string and turns its positional fields into display values
 * and ready-made text lines. The constructor keeps the raw string and slices a few fields once.
 * Most other methods re-read character ranges from that string on each call, and two getters also
 * overwrite a field with their result. Several methods also take a RecordP, used for production
 * dates and extra tests, and a call-type string that CallType checks to decide which lines appear.
 * Every slice needs the record to be long enough for the range it reads, up to index 2328 for
 * getCessAtt; otherwise String.substring throws StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.ArrayList;
import java.util.Vector;

public class RecordRQ {

	/**
	 * Raw record exactly as given to the constructor; every getter slices it by absolute
	 * zero-based index.
	 */
	protected String recordRQ_string;
	/**
	 * Five characters from index 27. setCodiceFornitura replaces it, which changes isSperimentale,
	 * getContr_Piva and both getAnnoImposta methods, but not the methods that re-slice indices 27
	 * to 30 of the raw string.
	 */
	protected String codiceFornitura;
	/**
	 * First three characters of the same range as codiceFornitura at construction; isCur compares
	 * it, so setSiglaFornitura changes that result.
	 */
	protected String siglaFornitura;
	/**
	 * Nine characters taken from indices 18 to 27.
	 */
	private String progressivoRecord;
	/**
	 * The first 115 characters of the record, used by isEqualsToTra as the identity key.
	 */
	private String idTra;
	/**
	 * Stays null until getCodiceRegioneProvincia runs; each call overwrites it.
	 */
	protected String codiceRegioneProvincia;
	/**
	 * Stays null until getDichCorrettiva runs; each call overwrites it.
	 */
	protected String dichCorrettiva;
	
	/**
	 * Needs a non-null string of at least 115 characters, the longest slice taken here; a shorter
	 * one throws before the object exists. Methods called later need far longer records.
	 */
	public RecordRQ(String recordR_Q_String) {
		this.recordRQ_string = recordR_Q_String;
		this.codiceFornitura = this.recordRQ_string.substring(27,32);
		this.siglaFornitura = this.recordRQ_string.substring(27,30);
		this.progressivoRecord = this.recordRQ_string.substring(18,27);
		this.idTra = this.recordRQ_string.substring(0,115); // chiave identificativa record RQ
	}
	
	public String getIdTra() {
		return idTra;
	}

	public String getProgressivoRecord() {
		return progressivoRecord;
	}

	public String getRecordR_Q_string(){
		return this.recordRQ_string;
	}

	public String getCodiceFornitura() {
		return this.codiceFornitura;
	}

	public void setCodiceFornitura(String codiceFornitura) {
		this.codiceFornitura = codiceFornitura;
	}
	
	public String getSiglaFornitura() {
		return siglaFornitura;
	}

	public void setSiglaFornitura(String siglaFornitura) {
		this.siglaFornitura = siglaFornitura;
	}

	/**
	 * Compares the first 115 characters ignoring case, so records that differ only after index
	 * 115, or only in letter case, count as equal. A null argument throws NullPointerException.
	 */
	public boolean isEqualsToTra(RecordRQ recordRQ){
		return this.idTra.equalsIgnoreCase(recordRQ.getIdTra());
	}

	/**
	 * Reads two characters at 1975 to 1977. Trimmed "00", "0" or blank become "---". Any other
	 * value is returned untrimmed, so a value with a leading space keeps it.
	 */
	public String getCodiceRegioneProvincia(){
		if (this.recordRQ_string.substring(1975, 1977).trim().equals("00") || 
				this.recordRQ_string.substring(1975, 1977).trim().equals("0")||
				this.recordRQ_string.substring(1975, 1977).trim().equals(""))	{
			this.codiceRegioneProvincia = "---";
		} else {
			this.codiceRegioneProvincia = this.recordRQ_string.substring(1975, 1977);
		}
		return this.codiceRegioneProvincia;
	}

	/**
	 * Only "1" at index 75 gives "SI". Blank or any other character gives "NO".
	 */
	public String getDichCorrettiva(){
		if (this.recordRQ_string.substring(75,76).equals("1"))
			this.dichCorrettiva = "SI";
		else 
			this.dichCorrettiva = "NO";
		return this.dichCorrettiva;
	}
	
	/**
	 * True when the type character at index 17 is R, P, Q or Z, compared case-sensitively;
	 * isScarto tests only Q, ignoring case.
	 */
	public boolean isComunicazioneRicevimento() {
		if (this.recordRQ_string.substring(17,18).equals("R") || 
				this.recordRQ_string.substring(17,18).equals("P") ||
				this.recordRQ_string.substring(17,18).equals("Q") ||
				this.recordRQ_string.substring(17,18).equals("Z")) 
			return true;
		else 
			return false;
	}
	
	/**
	 * The supply-code prefix chooses which position holds the flag: index 615 for the listed
	 * prefixes, index 560 for all others. Only "1" gives true. Matching is by prefix, so "SC"
	 * covers any code beginning with SC and "77" any beginning with 77.
	 */
	public boolean isSperimentale() {
		boolean ret;
		if (this.codiceFornitura.startsWith("CUR") || this.codiceFornitura.startsWith("RPF")
				|| this.codiceFornitura.startsWith("RSP") || this.codiceFornitura.startsWith("RSC")
				|| this.codiceFornitura.startsWith("REN") || this.codiceFornitura.startsWith("77")
				|| this.codiceFornitura.startsWith("IVA") || this.codiceFornitura.startsWith("SC")
				|| this.codiceFornitura.startsWith("730") || this.codiceFornitura.startsWith("CNM14")) {
			
			if (this.recordRQ_string.substring(615,616).equals("1"))
				ret = true;
			else
				ret = false;
			
		} else {
			
			if (this.recordRQ_string.substring(560,561).equals("1"))
				ret = true;
			else
				ret = false;
			
		}
		return ret;
	}

	public String getProtocollo(){

		String rigaProt = "";
		// The first 17 characters form the protocol. Their first six characters are read as three
		// pairs in reverse order, so "abcdef" becomes "ef/cd/20ab".
		String Protocollo = this.recordRQ_string.substring(0,17);
		String Progressivo = this.recordRQ_string.substring(32,38);
		String dataPres = "";
		dataPres = Protocollo.substring(4,6) + "/" + Protocollo.substring(2,4) + "/20" + Protocollo.substring(0,2);
		
		// Only records of type R get the long form with progressive and date. Every other type
		// gets the bare 17-character protocol.
		if (this.recordRQ_string.substring(17,18).equals("R")) {
			// For INP supplies the selector digit is at index 54; for all others it is at 604. A
			// trimmed 2, 3 or 4 selects the "trasmessa" wording, and any other value, blank
			// included, selects "presentata".
			if (this.recordRQ_string.substring(27,30).toUpperCase().startsWith("INP")) {
				if (this.recordRQ_string.substring(54,55).trim().equals("2") || this.recordRQ_string.substring(54,55).trim().equals("3")  
						|| this.recordRQ_string.substring(54,55).trim().equals("4"))
					rigaProt = Protocollo + " - " + Progressivo + "  trasmessa il " + dataPres;
				else
					rigaProt = Protocollo + " - " + Progressivo + "  presentata il " + dataPres;
			} else {
				if (this.recordRQ_string.substring(604,605).trim().equals("2") || this.recordRQ_string.substring(604,605).trim().equals("3")  
						|| this.recordRQ_string.substring(604,605).trim().equals("4"))
					rigaProt = Protocollo + " - " + Progressivo + "  trasmessa il " + dataPres;
				else
					rigaProt = Protocollo + " - " + Progressivo + "  presentata il " + dataPres;
			}
		} else {
			rigaProt = Protocollo;
		}
		return rigaProt;
	}

	/**
	 * Trimmed 16-character range at 38 to 54; getContr_CF_CUR reads the same range.
	 */
	public String getContr_CF(){
		return this.recordRQ_string.substring(38,54).trim();
	}

	/**
	 * Sixty characters at 77 to 137, returned untrimmed with any padding.
	 */
	public String getContr_Denom(){
		return this.recordRQ_string.substring(77,137);
	}	

	/**
	 * One character at 1969. Blank or "0" gives "---"; otherwise that character is returned.
	 */
	public String getPeriodoFruizione(){
		String riga ="";
		if (this.recordRQ_string.substring(1969,1970).trim().equals("") || this.recordRQ_string.substring(1969,1970).trim().equals("0"))
			riga = "---";
		else
			riga = this.recordRQ_string.substring(1969,1970).trim();
		return riga;
	}


	/**
	 * Builds the closing lines. A Q record gets a single discard line. Any other record may get
	 * two notice lines, followed by the receipt-production line. Both branches take their date
	 * text from getDataProduzioneRicev, so the two forms agree on date and version.
	 */
	public ArrayList<String> getRigaFinale(RecordP recordP, String tipoChiamata){

		ArrayList<String> al = new ArrayList<String>();
		
		String riga = "";
		String Frase10 = "L'Agenzia delle Entrate provvedera' ad eseguire sul documento presentato i controlli previsti dalla ";
		String Frase11 = "normativa vigente.";
		// "1" at index 555 swaps in the alternative notice wording. It only shows when the notice
		// lines are added below.
		if (this.recordRQ_string.substring(555,556).equals("1")) {
			Frase10 = "L'Agenzia delle Entrate si riserva di eseguire i controlli, compresi quelli di";
			Frase11 = "tipo contabile, sul documento completo.";
		}

		String dataVersione = getDataProduzioneRicev(recordP);
		
		String rigaData = "Comunicazione di avvenuto ricevimento prodotta il "+dataVersione; 
		
		if (this.recordRQ_string.substring(17,18).equals("Q")){
			riga = "Comunicazione di scarto prodotta il "+dataVersione;
			al.add(riga);
		}else{
				// The notice pair is added only for these three call types. Any other tipoChiamata
				// yields the date line alone.
				if(CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata)
					  							|| CallType.isUfficioFisconline(tipoChiamata)){
					al.add(Frase10);
					al.add(Frase11);
			    }
			    al.add(rigaData);
		}
		
		return al;
	
		}
	
	/**
	 * Starts from RecordP's production date and version, then lets fields of this record override
	 * them.
	 */
	public String getDataProduzioneRicev(RecordP recordP){

		String riga = "";

		String datap = recordP.getDataProdRicevuta();
		String versione = recordP.getVersione();
		
	// When index 1810 is "1", the version comes from 1811 to 1813 while the date stays RecordP's.
	// The "versione n." suffix is always appended here, even when that version is blank.
	if (this.recordRQ_string.substring(1810,1811).equals("1")){
			versione = this.recordRQ_string.substring(1811,1813).trim();
			riga = riga +datap + "  versione n. " + versione;
			
		} else {
			// Otherwise an eight-character value at 1813 to 1821 that is neither blank nor all
			// zeros replaces the date, rearranged so "abcdefgh" becomes "gh/ef/abcd". The version
			// is then cleared and restored only from a non-blank 1811 to 1813. Without such a
			// value, both of RecordP's values stand.
			if (!this.recordRQ_string.substring(1813,1821).trim().equals("") && 
					!this.recordRQ_string.substring(1813,1821).trim().equals("00000000")){
				datap = this.recordRQ_string.substring(1819,1821) + "/" + this.recordRQ_string.substring(1817,1819) + "/" + this.recordRQ_string.substring(1813,1817);
				versione = "";
				if (!this.recordRQ_string.substring(1811,1813).trim().equals("")) 
					versione = this.recordRQ_string.substring(1811,1813).trim();				
			} 

			// An empty version drops the suffix, leaving just the date.
			if (versione.equals(""))
				riga = riga + datap;
			else			
				riga = riga + datap + "  versione n. " + versione;	
		}
		
		return riga;
	
		}
	
	/**
	 * Always returns three lines. The codes at 292 to 308 and 308 to 319 are kept only when they
	 * are not blank, "0" or all zeros.
	 */
	public Vector<String> getVisto(){	
		
		String CFVisto ="---";
		String CFCaf ="---";
		String CFProf = "---";
		String CFRespCaf = "---";
		if (!this.recordRQ_string.substring(292,308).trim().equals("") && !this.recordRQ_string.substring(292,308).trim().equals("0000000000000000") && !this.recordRQ_string.substring(292,308).trim().equals("0"))
			CFVisto = this.recordRQ_string.substring(292,308).trim();
		if (!this.recordRQ_string.substring(308,319).trim().equals("") && !this.recordRQ_string.substring(308,319).trim().equals("00000000000") && !this.recordRQ_string.substring(308,319).trim().equals("0"))
			CFCaf = this.recordRQ_string.substring(308,319).trim();

		Vector<String> v = new Vector<String>();
		// The first code is shown as the CAF manager when a CAF code exists, and as the
		// professional otherwise. The unused label keeps "---".
		if (!CFCaf.trim().equals("---"))
			CFRespCaf = CFVisto;
		else
			CFProf = CFVisto;
		
		v.addElement("Codice fiscale responsabile C.A.F.: " + CFRespCaf);
		v.addElement("Codice fiscale C.A.F.: " + CFCaf);
		v.addElement("Codice fiscale professionista     : " + CFProf);
		
		return v;
		
	}

	/**
	 * Eleven characters at 247 to 258, returned untrimmed when not blank or zero.
	 */
	public String getContr_Piva(){
		String riga ="---";
		if (!this.recordRQ_string.substring(247,258).trim().equals("") && !this.recordRQ_string.substring(247,258).trim().equals("0") && !this.recordRQ_string.substring(247,258).trim().equals("00000000000")) 				
			riga = this.recordRQ_string.substring(247,258);
		// When the value is absent, supplies DEF03 and DEP03 get an empty string instead of "---".
		// The test compares the full five-character codiceFornitura.
		if (riga.equals("---") && (this.codiceFornitura.equals("DEF03") ) )
			riga ="";
		if (riga.equals("---") && this.codiceFornitura.equals("DEP03"))
			riga ="";
		return riga;
	}

	/**
	 * Reads index 2327, the highest position any method here touches. Only "1" gives "SI".
	 */
	public String getCessAtt(){
		String riga = "NO";
		if (this.recordRQ_string.substring(2327,2328).trim().equals("1"))
			riga ="SI";
		return riga;
	}

	public String getContr_Denom_CUR(){
		return this.recordRQ_string.substring(77,137);
	}	

	public String getContr_CF_CUR(){
		return this.recordRQ_string.substring(38,54).trim();
	}
	
	/**
	 * Produces seven lines in fixed order. The declarant CF is at 153 to 169, the company CF at
	 * 213 to 224 and a 44-character name at 169 to 213. Each missing value shows as "---".
	 */
	public Vector<String> getEredeIRAP(){
		
		Vector<String> v = new Vector<String>();

		String CodiceFiscaleDichiarante = this.recordRQ_string.substring(153,169).trim();
		String CodiceFiscaleSocietaDichiarante = this.recordRQ_string.substring(213,224).trim();
		String DenomDichiarante = this.recordRQ_string.substring(169,213);
		
		String denom1 = "";
		String cf1 = "---";
		String cfDenom1 = "---";
		String cf_soc_dich = "---";
		String procNoTerm = "---";
		if (!CodiceFiscaleSocietaDichiarante.trim().equals("") && !CodiceFiscaleSocietaDichiarante.trim().equals("0") && !CodiceFiscaleSocietaDichiarante.trim().equals("00000000000")) 				
			cf_soc_dich = CodiceFiscaleSocietaDichiarante;

		// When both CF and name are blank, the person-style label is used and the value stays
		// "---".
		if (CodiceFiscaleDichiarante.trim().equals("") && DenomDichiarante.trim().equals("")) {
			denom1 = "Cognome e nome  : ";
		} else {
			if (!CodiceFiscaleDichiarante.trim().equals("") && !CodiceFiscaleDichiarante.trim().equals("0") && !CodiceFiscaleDichiarante.trim().equals("0000000000000000")) 				
				cf1 = CodiceFiscaleDichiarante;
			if (!DenomDichiarante.trim().equals(""))
				cfDenom1 = DenomDichiarante;

			// A 16-character CF selects the person label and splits the name after its 24th
			// character. For example, "AAAA" padded to 24 characters and followed by "BBBB"
			// becomes "AAAA BBBB". Any other length, including a blank CF with a name, selects the
			// company label and shows the trimmed name.
			if (CodiceFiscaleDichiarante.trim().length() == 16){
				if (!DenomDichiarante.trim().equals(""))
					cfDenom1 = DenomDichiarante.substring(0,24).trim() + " " + DenomDichiarante.substring(24).trim();
				denom1 = "Cognome e nome  : ";
			}
			if (CodiceFiscaleDichiarante.trim().length() != 16){
				denom1 = "Denominazione   : ";
				if (!DenomDichiarante.trim().equals(""))
					cfDenom1 = DenomDichiarante.trim();
			}
		}
		// Utilita.controllaStringa is applied to every outcome, "---" included.
		cfDenom1 = Utilita.controllaStringa(cfDenom1);
		
		String codCarica = "---";
		if (!this.recordRQ_string.substring(397,399).trim().equals("") && !this.recordRQ_string.substring(397,399).trim().equals("00") && !this.recordRQ_string.substring(397,399).trim().equals("0"))
			codCarica = this.recordRQ_string.substring(397,399);
		String  dataNomina = "---";
		// The nomination date keeps its character order with slashes inserted, so "abcdefgh"
		// becomes "ab/cd/efgh", unlike the reversed layout in getDataProduzioneRicev.
		if (!this.recordRQ_string.substring(399,407).equals("00000000") && !this.recordRQ_string.substring(399,407).trim().equals("") && !this.recordRQ_string.substring(399,407).trim().equals("0"))
			dataNomina = this.recordRQ_string.substring(399,401)+"/" + this.recordRQ_string.substring(401,403)+"/" + this.recordRQ_string.substring(403,407);				
		String dataInizioProc = "---";
		// The procedure dates use the same ab/cd/efgh layout. Only exactly "00000000" or blank
		// counts as missing here.
		if (!this.recordRQ_string.substring(1977,1985).equals("00000000") && !this.recordRQ_string.substring(1977,1985).trim().equals("")){
			dataInizioProc = this.recordRQ_string.substring(1977,1979)+"/" + this.recordRQ_string.substring(1979,1981)+"/" + this.recordRQ_string.substring(1981,1985);				
		}
		String dataFineProc = "---";
		if (!this.recordRQ_string.substring(1985,1993).equals("00000000") && !this.recordRQ_string.substring(1985,1993).trim().equals(""))
			dataFineProc = this.recordRQ_string.substring(1985,1987)+"/" + this.recordRQ_string.substring(1987,1989)+"/" + this.recordRQ_string.substring(1989,1993);				
		// "1" at index 1993 gives "SI". Any other value leaves "---" rather than "NO".
		if (this.recordRQ_string.substring(1993,1994).equals("1"))
			procNoTerm = "SI";					
		
		v.addElement("Codice fiscale  : " + cf1);
		v.addElement(denom1 + cfDenom1);
		v.addElement("Codice carica   : " + codCarica + "       Data carica    : "+ dataNomina );
		v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);		
		v.addElement("Data inizio procedura : " + dataInizioProc);
		v.addElement("Data fine procedura   : " + dataFineProc);
		v.addElement("Procedura non ancora terminata: " + procNoTerm);
				    
		return v;
                
	}

	/**
	 * Extracts the same values as getEredeIRAP, but reads a 60-character name at 169 to 229 and
	 * takes the company CF from a supply-dependent position. The three-character sigla then
	 * decides which lines appear and in what order. A sigla that matches no branch returns an
	 * empty vector.
	 */
	public Vector<String> getErede(){
			Vector<String> v = new Vector<String>();
		String source = recordRQ_string;
		
		String CodiceFiscaleDichiarante = source.substring(153,169).trim();
		String CodiceFiscaleSocietaDichiarante = "";
		// IVA and IVC supplies read the company CF at 2099 to 2110; all others, IVD included, read
		// it at 1994 to 2005.
		if (this.recordRQ_string.substring(27,30).equals("IVA") || this.recordRQ_string.substring(27,30).equals("IVC")) 
			CodiceFiscaleSocietaDichiarante = source.substring(2099,2110).trim();
		else
			CodiceFiscaleSocietaDichiarante = source.substring(1994,2005).trim();
		String DenomDichiarante = source.substring(169,229);
		
		String denom1 = "";
		String cf1 = "---";
		String cfDenom1 = "---";
		String cf_soc_dich = "---";
		String procNoTerm = "---";
		if (!CodiceFiscaleSocietaDichiarante.trim().equals("") && !CodiceFiscaleSocietaDichiarante.trim().equals("0") && !CodiceFiscaleSocietaDichiarante.trim().equals("00000000000")) 				
			cf_soc_dich = CodiceFiscaleSocietaDichiarante;

		if (CodiceFiscaleDichiarante.trim().equals("") && DenomDichiarante.trim().equals("")) {
			denom1 = "Cognome e nome  : ";
		} else {
			if (!CodiceFiscaleDichiarante.trim().equals("") && !CodiceFiscaleDichiarante.trim().equals("0") && !CodiceFiscaleDichiarante.trim().equals("0000000000000000")) 				
				cf1 = CodiceFiscaleDichiarante;
			if (!DenomDichiarante.trim().equals(""))
				cfDenom1 = DenomDichiarante;

			if (CodiceFiscaleDichiarante.trim().length() == 16){
				if (!DenomDichiarante.trim().equals(""))
					cfDenom1 = DenomDichiarante.substring(0,24).trim() + " " + DenomDichiarante.substring(24).trim();
				denom1 = "Cognome e nome  : ";
			}
			if (CodiceFiscaleDichiarante.trim().length() != 16){
				denom1 = "Denominazione   : ";
				if (!DenomDichiarante.trim().equals(""))
					cfDenom1 = DenomDichiarante.trim();
			}
		}
		cfDenom1 = Utilita.controllaStringa(cfDenom1);
		
		String codCarica = "---";
		if (!source.substring(397,399).trim().equals("") && !source.substring(397,399).trim().equals("00") && !source.substring(397,399).trim().equals("0"))
			codCarica = source.substring(397,399);
		// Read for every supply, but only the IVA branch prints it.
		String art74 = "NO";
		if (source.substring(2110,2111).equals("1")) 
			art74 = "SI";
		String  dataNomina = "---";
		if (!source.substring(399,407).equals("00000000") && !source.substring(399,407).trim().equals("") && !source.substring(399,407).trim().equals("0"))
			dataNomina = source.substring(399,401)+"/" + source.substring(401,403)+"/" + source.substring(403,407);				
		String dataInizioProc = "---";
		if (!source.substring(1977,1985).equals("00000000") && !source.substring(1977,1985).trim().equals(""))
			dataInizioProc = source.substring(1977,1979)+"/" + source.substring(1979,1981)+"/" + source.substring(1981,1985);				
		String dataFineProc = "---";
		if (!source.substring(1985,1993).equals("00000000") && !source.substring(1985,1993).trim().equals(""))
			dataFineProc = source.substring(1985,1987)+"/" + source.substring(1987,1989)+"/" + source.substring(1989,1993);				
		if (source.substring(1993,1994).equals("1"))
			procNoTerm = "SI";					
		
		// The branches are tested in order. IVA and CNM need exact matches, 77 matches by prefix,
		// RPF, RSC, RSP and RNC need exact matches, and IVC and IVD are tested last. CNM, IVC and
		// IVD omit the dates.
		if (this.recordRQ_string.substring(27,30).equals("IVA")){
			v.addElement(denom1 + cfDenom1);
			v.addElement("Codice fiscale  : " + cf1);
			v.addElement("Codice carica   : " + codCarica + "       Data nomina    : " + dataNomina);
			v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
			v.addElement("Art. 74 bis     : " + art74);
			v.addElement("Data inizio procedura o decesso del contribuente: " + dataInizioProc);
			v.addElement("Data fine procedura   : " + dataFineProc);
			v.addElement("Procedura non ancora terminata: " + procNoTerm);
		} else if (this.recordRQ_string.substring(27,30).equals("CNM")){
			v.addElement(denom1 + cfDenom1);	
			v.addElement("Codice fiscale  : " + cf1);
			v.addElement("Codice carica   : " + codCarica);
			v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
		} else if (this.recordRQ_string.substring(27,30).startsWith("77")){
			v.addElement(denom1 + cfDenom1);	
			v.addElement("Codice fiscale  : " + cf1);
			v.addElement("Codice carica   : " + codCarica + "       Data carica    : "+ dataNomina );	
		} else if (this.recordRQ_string.substring(27,30).equals("RPF")){
			v.addElement(denom1 + cfDenom1);	
			v.addElement("Codice fiscale  : " + cf1);
			v.addElement("Codice carica   : " + codCarica + "       Data carica    : "+ dataNomina );	
			v.addElement("Data inizio procedura : " + dataInizioProc);
			v.addElement("Data fine procedura   : " + dataFineProc);
			v.addElement("Procedura non ancora terminata: " + procNoTerm);		 
			v.addElement("Codice fiscale societa' o ente dichiarante : " + cf_soc_dich);

		} else if (this.recordRQ_string.substring(27,30).equals("RSC") || this.recordRQ_string.substring(27,30).equals("RSP") || this.recordRQ_string.substring(27,30).equals("RNC")){
			v.addElement(denom1 + cfDenom1);	
			v.addElement("Codice fiscale  : " + cf1);
			v.addElement("Codice carica   : " + codCarica + "       Data carica    : "+ dataNomina );	
			v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
		} else if (this.recordRQ_string.substring(27,30).startsWith("IVC") || this.recordRQ_string.substring(27,30).startsWith("IVD")){
			v.addElement("Codice fiscale  : " + cf1);
			v.addElement("Codice carica   : " + codCarica );	
			v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
		}
		return v;
            
	}
	
	/**
	 * Always returns five lines. Five 16-character code slots lie end to end from 1890 to 1970,
	 * and five one-character type slots lie at 1970 to 1974; the n-th type is paired with the n-th
	 * code.
	 */
	public Vector<String> getCF_incaricati(){
		
		Vector<String> v = new Vector<String>();		

		String cf1 = "---";
		String cf2 = "---";
		String cf3 = "---";
		String cf4 = "---";
		String cf5 = "---";
		
		String sogg1 = "---";
		String sogg2 = "---";
		String sogg3 = "---";
		String sogg4 = "---";
		String sogg5 = "---";
		
		// A code slot counts only when it is not blank, "0" or all zeros. It is stored untrimmed.
		if (!this.recordRQ_string.substring(1890,1906).trim().equals("") && !this.recordRQ_string.substring(1890,1906).trim().equals("0000000000000000") && !this.recordRQ_string.substring(1890,1906).trim().equals("0"))
			cf1 = this.recordRQ_string.substring(1890,1906); 
		if (!this.recordRQ_string.substring(1906,1922).trim().equals("") && !this.recordRQ_string.substring(1906,1922).trim().equals("0000000000000000") && !this.recordRQ_string.substring(1906,1922).trim().equals("0"))
			cf2 = this.recordRQ_string.substring(1906,1922);
		if (!this.recordRQ_string.substring(1922,1938).trim().equals("") && !this.recordRQ_string.substring(1922,1938).trim().equals("0000000000000000") && !this.recordRQ_string.substring(1922,1938).trim().equals("0"))
			cf3 = this.recordRQ_string.substring(1922,1938);
		if (!this.recordRQ_string.substring(1938,1954).trim().equals("") && !this.recordRQ_string.substring(1938,1954).trim().equals("0000000000000000") && !this.recordRQ_string.substring(1938,1954).trim().equals("0"))
			cf4 = this.recordRQ_string.substring(1938,1954);
		if (!this.recordRQ_string.substring(1954,1970).trim().equals("") && !this.recordRQ_string.substring(1954,1970).trim().equals("0000000000000000") && !this.recordRQ_string.substring(1954,1970).trim().equals("0"))
			cf5 = this.recordRQ_string.substring(1954,1970);
		
		// Only a type of 1 to 4 is kept, shown with two leading spaces. Anything else leaves
		// "---".
		if (this.recordRQ_string.substring(1970,1971).trim().equals("1") || this.recordRQ_string.substring(1970,1971).trim().equals("2") || this.recordRQ_string.substring(1970,1971).trim().equals("3") || this.recordRQ_string.substring(1970,1971).trim().equals("4"))
			sogg1 = "  " + this.recordRQ_string.substring(1970,1971);
		if (this.recordRQ_string.substring(1971,1972).trim().equals("1") || this.recordRQ_string.substring(1971,1972).trim().equals("2") || this.recordRQ_string.substring(1971,1972).trim().equals("3") || this.recordRQ_string.substring(1971,1972).trim().equals("4"))
			sogg2 = "  " + this.recordRQ_string.substring(1971,1972);
		if (this.recordRQ_string.substring(1972,1973).trim().equals("1") || this.recordRQ_string.substring(1972,1973).trim().equals("2") || this.recordRQ_string.substring(1972,1973).trim().equals("3") || this.recordRQ_string.substring(1972,1973).trim().equals("4"))
			sogg3 = "  " + this.recordRQ_string.substring(1972,1973);
		if (this.recordRQ_string.substring(1973,1974).trim().equals("1") || this.recordRQ_string.substring(1973,1974).trim().equals("2") || this.recordRQ_string.substring(1973,1974).trim().equals("3") || this.recordRQ_string.substring(1973,1974).trim().equals("4"))
			sogg4 = "  " + this.recordRQ_string.substring(1973,1974);
		if (this.recordRQ_string.substring(1974,1975).trim().equals("1") || this.recordRQ_string.substring(1974,1975).trim().equals("2") || this.recordRQ_string.substring(1974,1975).trim().equals("3") || this.recordRQ_string.substring(1974,1975).trim().equals("4"))
			sogg5 = "  " + this.recordRQ_string.substring(1974,1975);

		v.addElement("Soggetto: "+ sogg1 + "     Codice fiscale: "+ cf1);
		v.addElement("Soggetto: "+ sogg2 + "     Codice fiscale: "+ cf2);
		v.addElement("Soggetto: "+ sogg3 + "     Codice fiscale: "+ cf3);
		v.addElement("Soggetto: "+ sogg4 + "     Codice fiscale: "+ cf4);
		v.addElement("Soggetto: "+ sogg5 + "     Codice fiscale: "+ cf5);
		
		return v;
		
	}

	/**
	 * Builds the intermediary-commitment lines. A 77 supply gets five lines and every other supply
	 * gets six.
	 */
	public Vector<String> getPresentazioneUNI(){
		
		Vector<String> v = new Vector<String>();		

		String CFProf = "---";
		String dataRic = "---";
		
		// The intermediary CF at 263 to 279, kept trimmed when not blank or zero.
		if (!this.recordRQ_string.substring(263,279).trim().equals("") && !this.recordRQ_string.substring(263,279).trim().equals("0000000000000000") && !this.recordRQ_string.substring(263,279).trim().equals("0"))
			CFProf = this.recordRQ_string.substring(263,279).trim();
			
		// The selector at index 604 picks where the commitment date lies: 1 or 4 uses 283 to 291,
		// 2 uses 368 to 376, and 3 uses 365 to 373. All three use the ab/cd/efgh layout. Any other
		// selector leaves "---".
		if (this.recordRQ_string.substring(604,605).trim().equals("1") || this.recordRQ_string.substring(604,605).trim().equals("4")){
			if (!this.recordRQ_string.substring(283,291).trim().equals("") && !this.recordRQ_string.substring(283,291).trim().equals("00000000") && !this.recordRQ_string.substring(283,291).trim().equals("0"))
				dataRic = this.recordRQ_string.substring(283,285)+"/" + this.recordRQ_string.substring(285,287)+"/" + this.recordRQ_string.substring(287,291);
		} else if (this.recordRQ_string.substring(604,605).trim().equals("2")){
		if (!this.recordRQ_string.substring(368,376).trim().equals("") && !this.recordRQ_string.substring(368,376).trim().equals("00000000") && !this.recordRQ_string.substring(368,376).trim().equals("0"))
			dataRic = this.recordRQ_string.substring(368,370)+"/" + this.recordRQ_string.substring(370,372)+"/" + this.recordRQ_string.substring(372,376);
		} else if (this.recordRQ_string.substring(604,605).trim().equals("3")){
			if (!this.recordRQ_string.substring(365,373).trim().equals("") && !this.recordRQ_string.substring(365,373).trim().equals("00000000") && !this.recordRQ_string.substring(365,373).trim().equals("0"))
				dataRic = this.recordRQ_string.substring(365,367)+"/" + this.recordRQ_string.substring(367,369)+"/" + this.recordRQ_string.substring(369,373);
		}
		
		// Only RSP supplies print dichPred. For them, a 1 or 2 at index 279 replaces the default
		// text.
		String dichPred = "Impegno a presentare in via telematica la dichiarazione:--";
		String ricezAvviso = "NO";
		if (this.getRicezioneAvvisoTelematico().equals("1"))
			ricezAvviso = "SI";
		
		String ricezAvvisoCom = "NO";
		if (this.getRicezioneAvvisoTelematicoCom().equals("1"))
			ricezAvvisoCom = "SI";
		
		if (this.recordRQ_string.substring(279,280).equals("1"))
			dichPred = "Dichiarazione predisposta dal contribuente"; 
		
		if (this.recordRQ_string.substring(279,280).equals("2"))
			dichPred = "Dichiarazione predisposta dal soggetto che la trasmette"; // caso 2

		// Keeps the raw character at 279 unless it is "0" or blank, in which case "--" stays.
		String sogg_predispone = "--";
		if (!this.recordRQ_string.substring(279,280).equals("0") && !this.recordRQ_string.substring(279,280).trim().equals(""))
			sogg_predispone = this.recordRQ_string.substring(279,280);
		
		v.addElement("Codice fiscale dell'incaricato: " + CFProf); 
		
		String riga_appo ="";
		
		// For non-RSP supplies, the label depends on the prefix. A 77 supply passes the first test
		// and is then overridden by the second label. A prefix in neither list leaves the label
		// empty, so the line is only the character.
		if (!this.recordRQ_string.substring(27,30).startsWith("RSP")){
			if (this.recordRQ_string.substring(27,30).startsWith("IRA") || this.recordRQ_string.substring(27,30).startsWith("IVA") || this.recordRQ_string.substring(27,30).startsWith("77")
				|| this.recordRQ_string.substring(27,30).startsWith("R") || this.recordRQ_string.substring(27,30).startsWith("CNM"))	{
					riga_appo = "Soggetto che ha predisposto la dichiarazione: ";
			}
			if (this.recordRQ_string.substring(27,30).startsWith("77")){
				riga_appo = "Impegno a presentare in via telematica la dichiarazione: ";
			}
			v.addElement(riga_appo + sogg_predispone); 
		} else {
			v.addElement(dichPred);
		}
		
		v.addElement("Ricezione avviso telematico controllo automatizzato");
		v.addElement("dichiarazione: " + ricezAvviso);
		
		// Supplies starting with 77 skip the other-communications line.
		if (!this.recordRQ_string.substring(27,30).startsWith("77"))
			v.addElement("Ricezione altre comunicazioni telematiche: " + ricezAvvisoCom);
		
		v.addElement("Data dell'impegno: " + dataRic);
		
		return v;
		
	}

	/**
	 * Single trimmed character at 282; a blank field gives "". Callers treat only "1" as yes.
	 */
	public String getRicezioneAvvisoTelematico(){
		return this.recordRQ_string.substring(282,283).trim();
	}
	
	/**
	 * Single trimmed character at 2181; only "1" is read as yes by getPresentazioneUNI.
	 */
	public String getRicezioneAvvisoTelematicoCom(){
		return this.recordRQ_string.substring(2181,2182).trim();
	}
	
	/**
	 * Single trimmed character at 2177.
	 */
	public String getRicezioneAvvisoTelematicoStudi(){
		return this.recordRQ_string.substring(2177,2178).trim();
	}

	/**
	 * Collects signature-area lines. For a 77S supply, it first emits the lines of one of four
	 * sections chosen by sezione; any other sezione adds none. It then appends lines tied to other
	 * supplies and to the call type. The character at 2099 tells which section the record fills,
	 * and the other sections show "---" or "NO".
	 */
	public Vector<String> getFirma(int sezione, String tipoChiamata, Quadri quadri)throws Exception{
		
		Vector<String> v = new Vector<String>();
		
		String lav_dip = "     ---";
		String lav_aut = "     ---";
		String lav_dip_1 = "     ---";
		String lav_aut_1 = "     ---";
		String lav_dip_2 = "     ---";
		String lav_aut_2 = "     ---";
		String lav_dip_3 = "     ---";
		String lav_aut_4 = "     ---";
		String mod770_ord = "NO";
		String mod770_ord_1 = "NO";
		String mod770_ord_3 = "NO";
		String mod770_ord_4 = "NO";
		
		String situazioniParticolari = "--";
		String n_moduli = "---";
		
		String cf_altro_intermediario = "---";
		
		if (this.recordRQ_string.substring(27,30).startsWith("77S")) {
			if (this.recordRQ_string.substring(2116,2117).trim().equals("1"))
				mod770_ord = "SI";
			// Present counts are passed through Utilita.allineaNumero with width 8. Absent ones
			// keep the "     ---" placeholder.
			if (!this.recordRQ_string.substring(2100,2108).trim().equals("")) 
				lav_dip = Utilita.allineaNumero(this.recordRQ_string.substring(2100,2108).trim(),8);
			if (!this.recordRQ_string.substring(2109,2117).trim().equals(""))
				lav_aut = Utilita.allineaNumero(this.recordRQ_string.substring(2108,2116).trim(),8);
			
			// Copies the parsed values only into the variables of the record's own section. The
			// other sections' variables keep their defaults.
			if(this.recordRQ_string.substring(2099,2100).trim().equals("1")) {
				lav_dip_1 = lav_dip;
				lav_aut_1 = lav_aut;
				mod770_ord_1 = mod770_ord;
			}
			if (this.recordRQ_string.substring(2099,2100).trim().equals("2")) {
				lav_dip_2 = lav_dip;
				lav_aut_2 = lav_aut;
			}
			if (this.recordRQ_string.substring(2099,2100).trim().equals("3")) {
				lav_dip_3 = lav_dip;
				mod770_ord_3 = mod770_ord;
			}
			if (this.recordRQ_string.substring(2099,2100).trim().equals("4")) {
				lav_aut_4 = lav_aut;
				mod770_ord_4 = mod770_ord;
			}
			
			// The Quadri text for this record becomes a single "---" line when empty, and a single
			// line when it is at most 37 characters after trimming. Otherwise it is handed to
			// Utilita.contaCaratteri with width 37, and each resulting part gets its own "Caselle
			// barrate" line.
			String quadri1 = quadri.get(this.recordRQ_string);
			Vector<String> vettoreRighe = new Vector<String>();
			vettoreRighe.removeAllElements();
			if (!quadri1.equals("")){
				if (quadri1.trim().length() > 37)
					vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),37);
				else
					vettoreRighe.addElement(quadri1);
			} else {
				vettoreRighe.addElement("---");
			}

			// Each section prints its boxes first and then its own counts. The box lines show only
			// when the record's section equals sezione.
			if (sezione == 1) {
				if (this.recordRQ_string.substring(2099,2100).trim().equals("1")) {
					for (int i=0; i<vettoreRighe.size(); i++){
						if (vettoreRighe.size()>0)
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						else
							v.addElement("Caselle barrate : ---");
					}
				} else {
					v.addElement("Caselle barrate : ---");
				}
				v.addElement("Presenza modello 770 Ordinario 2018: " + mod770_ord_1);
				v.addElement("Certificazioni lavoro dipendente e assimilati: " + lav_dip_1);
				v.addElement("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_1);
			}
			if (sezione == 2) {
				if (this.recordRQ_string.substring(2099,2100).trim().equals("2")) {
					for (int i=0; i<vettoreRighe.size(); i++){
						if (vettoreRighe.size()>0)
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						else
							v.addElement("Caselle barrate : ---");
					}
				} else {
						v.addElement("Caselle barrate : ---");
				}
				v.addElement("Certificazioni lavoro dipendente e assimilati: " + lav_dip_2);
				v.addElement("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_2);
			}
			if (sezione == 3) {
				if (this.recordRQ_string.substring(2099,2100).trim().equals("3")) {
					for (int i=0; i<vettoreRighe.size(); i++){
						if (vettoreRighe.size()>0)
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						else
							v.addElement("Caselle barrate : ---");
					}
				} else {
					v.addElement("Caselle barrate : ---");
				}
				if (sezione == 3)
					v.addElement("Presenza modello 770 Ordinario 2018: " + mod770_ord_3);	
				v.addElement("Certificazioni lavoro dipendente e assimilati: " + lav_dip_3);
				// The CF at 2117 to 2133 is shown only for a section-3 record and only when it is
				// not blank or zero. Section 4 repeats the same test against section 4.
				if (!this.recordRQ_string.substring(2117,2133).trim().equals("") && !this.recordRQ_string.substring(2117,2133).trim().equals("0000000000000000") && 
						!this.recordRQ_string.substring(2117,2133).trim().equals("0") && this.recordRQ_string.substring(2099,2100).trim().equals("3"))
					cf_altro_intermediario = this.recordRQ_string.substring(2117,2133).trim();
				v.addElement("Codice fiscale del soggetto che presenta la restante");	
				v.addElement("parte della dichiarazione: " + cf_altro_intermediario);
			}
			if (sezione == 4) {
				if (this.recordRQ_string.substring(2099,2100).trim().equals("4")) {
					for (int i=0; i<vettoreRighe.size(); i++){
						if (vettoreRighe.size()>0)
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						else
							v.addElement("Caselle barrate : ---");
					}
				} else {
					v.addElement("Caselle barrate : ---");
				}
				if (sezione == 4)
					v.addElement("Presenza modello 770 Ordinario 2018: " + mod770_ord_4);	
				v.addElement("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_4);
				cf_altro_intermediario = "---";
				if (!this.recordRQ_string.substring(2117,2133).trim().equals("") && !this.recordRQ_string.substring(2117,2133).trim().equals("0000000000000000") && 
						!this.recordRQ_string.substring(2117,2133).trim().equals("0") && this.recordRQ_string.substring(2099,2100).trim().equals("4"))
					cf_altro_intermediario = this.recordRQ_string.substring(2117,2133).trim();
				v.addElement("Codice fiscale del soggetto che presenta la restante");	
				v.addElement("parte della dichiarazione: " + cf_altro_intermediario);
			}
		}

		// IVA supplies also get the number of modules from 478 to 486, or "---" when blank or
		// zero.
		if (this.recordRQ_string.substring(27,30).startsWith("IVA")) {
			if (!this.recordRQ_string.substring(478,486).trim().equals("") && !this.recordRQ_string.substring(478,486).trim().equals("00000000") && !this.recordRQ_string.substring(478,486).trim().equals("0"))
				n_moduli = this.recordRQ_string.substring(478,486).trim();
			v.addElement("Numero di moduli IVA: " + n_moduli);
		}
		
		// Reads index 230; only "1" prints "SI".
		String invioAvviso = "NO";
		if (this.getInvioAvvisoTelematico().equals("1"))
			invioAvviso = "SI";

		// When CallType.isPrecompilata is false, both intermediary-notice lines are added. The CNM
		// branch differs from the other branch only in where the text breaks.
		if (!CallType.isPrecompilata(tipoChiamata)) {			
			if (this.recordRQ_string.substring(27,30).startsWith("CNM")) {
				v.addElement("Invio avviso telematico controllo automatizzato dichiarazione");
				v.addElement("all'intermediario: " + invioAvviso);
			} else {
				v.addElement("Invio avviso telematico controllo automatizzato ");
				v.addElement("dichiarazione all'intermediario: " + invioAvviso);
			}
			
			String invioAvvisoCom = "NO";
			if (this.getInvioAvvisoTelematicoCom().equals("1"))
				invioAvvisoCom = "SI";

			v.addElement("Invio altre comunicazioni telematiche all'intermediario: " + invioAvvisoCom);
		}
		
		// RPF supplies add the two characters at 2005 to 2007. Blank, "0" and "00" show as "--".
		if (this.recordRQ_string.substring(27,30).startsWith("RPF")) {
			String sitPartAppo = this.recordRQ_string.substring(2005,2007).trim();
			if (!sitPartAppo.equals("") && !sitPartAppo.equals("0") && !sitPartAppo.equals("00")) 
				situazioniParticolari = sitPartAppo;
			v.addElement("Situazioni particolari: " + situazioniParticolari);
		}
	
		return v; 
			
		
	}

	public String getInvioAvvisoTelematico(){
		return this.recordRQ_string.substring(230, 231).trim();
	}

	public String getInvioAvvisoTelematicoCom(){
		return this.recordRQ_string.substring(2180, 2181).trim();
	}

	/**
	 * For IVC supplies, returns only the four characters at 137 to 141, or "" when they are blank
	 * or "0000". For all others, both eight-character dates at 137 and 145 must be present, and
	 * each is shown as "abcdefgh" becoming "gh/ef/abcd"; otherwise the result is "".
	 */
	public String getPerimp(){
		String riga = "";
		if (this.recordRQ_string.substring(27,30).equals("IVC")) {
			if (!this.recordRQ_string.substring(137,141).trim().equals("") && !this.recordRQ_string.substring(137,141).trim().equals("0000"))
				riga = this.recordRQ_string.substring(137,141);
		} else {
			if (!this.recordRQ_string.substring(137,145).trim().equals("") && !this.recordRQ_string.substring(137,145).trim().equals("00000000") && 
					!this.recordRQ_string.substring(145,153).trim().equals("") && !this.recordRQ_string.substring(145,153).trim().equals("00000000"))
				riga = "Periodo di imposta: " +this.recordRQ_string.substring(143,145)+"/" + this.recordRQ_string.substring(141,143)+"/" + this.recordRQ_string.substring(137,141) + " - " + this.recordRQ_string.substring(151,153)+"/" + this.recordRQ_string.substring(149,151)+"/" + this.recordRQ_string.substring(145,149);				
		}
		return riga;
	}

	/**
	 * Trimmed six characters at 1863 to 1869.
	 */
	public String getCod_Att(){
		return this.recordRQ_string.substring(1863,1869).trim();
	}

	
	/**
	 * Non-empty only when index 600 is "1" and the sigla starts with R.
	 */
	public String getStudiSettore(){
		String riga = "";
		if (this.recordRQ_string.substring(600,601).equals("1") && this.recordRQ_string.substring(27,30).startsWith("R")) 
			riga = "allegati alla dichiarazione";
		return riga;
	}
	

	/**
	 * Same rule as getStudiSettore, but reads index 599.
	 */
	public String getParametri(){
		String riga = "";
		if (this.recordRQ_string.substring(599,600).equals("1") && this.recordRQ_string.substring(27,30).startsWith("R")) 
			riga = "allegati alla dichiarazione";
		return riga;
	}
	

	/**
	 * Needs an RPF, RSC or RSP prefix and "1" at index 2124.
	 */
	public String getIndicatori(){
		String riga = "";
		if ((this.recordRQ_string.substring(27,30).startsWith("RPF")|| this.recordRQ_string.substring(27,30).startsWith("RSC")|| this.recordRQ_string.substring(27,30).startsWith("RSP")) 
				&& this.recordRQ_string.substring(2124,2125).equals("1")) 
			riga = "allegati alla dichiarazione";
		return riga;
	}

	/**
	 * Needs a 730 prefix and "1" at index 2306.
	 */
	public String getMod730_4(){
		String riga = "";
		if (this.recordRQ_string.substring(27,30).startsWith("730") && this.recordRQ_string.substring(2306,2307).equals("1")) 
			riga = "Presenza dei dati relativi al modello 730-4";
		return riga;
	}

	/**
	 * "1" or "2" at index 603 counts as present; blank or any other value counts as absent.
	 */
	public String getModulo_RW(){
		String quadri_RW = "Modulo RW assente";
		if (this.recordRQ_string.substring(603,604).equals("1") || this.recordRQ_string.substring(603,604).equals("2")) 
			quadri_RW = "Modulo RW presente";
		return quadri_RW;
	}

	/**
	 * Same two-value rule, applied at index 598.
	 */
	public String getQuadro_AC(){
		String quadri_AC = "Quadro AC assente";
		if (this.recordRQ_string.substring(598,599).equals("1") || this.recordRQ_string.substring(598,599).equals("2")) 
			quadri_AC = "Quadro AC presente";
		return quadri_AC;
	}

	/**
	 * Same two-value rule, applied at index 597.
	 */
	public String getQuadro_VO(){
		String quadri_VO = "Quadro VO assente";
		if (this.recordRQ_string.substring(597,598).equals("1") || this.recordRQ_string.substring(597,598).equals("2")) 
			quadri_VO = "Quadro VO presente";
		return quadri_VO;
	}
	
	/**
	 * Returns two lines: the title and the outcome from get2XMilleDichiarante.
	 */
	public Vector<String> getSceltaInternet_daSCP(RecordP recordP, String tipoChiamata){

		String riga1 = "";
		String titolo1 = "SCELTA PER LA DESTINAZIONE ";
		String titolo2 = "DEL 2 PER MILLE ";
		
		String titolo3 = "DELL'IRPEF";
		
		riga1 = get2XMilleDichiarante(recordP, tipoChiamata);
		
		Vector<String> v = new Vector<String>();		
		
		v.addElement(titolo1 + titolo2 + titolo3);
		v.addElement(riga1);
		
		return v;	
	
	}

	
	/**
	 * Reads two flag characters at 2010 and 2011. flag_scelte is true only when both are "0", and
	 * only then can a party code be shown.
	 */
	private String get2XMilleDichiarante(RecordP recordP, String tipoChiamata) {

		String riga1  ="non espressa";
		
		boolean flag_scelte = true;
		if (!this.recordRQ_string.substring(2010,2011).equals("0") || !this.recordRQ_string.substring(2011,2012).equals("0"))
			flag_scelte = false;

		// A 0 followed by a non-zero flag returns the anomaly text at once, before any RecordP
		// test.
		if (this.recordRQ_string.substring(2010,2011).equals("0") && !this.recordRQ_string.substring(2011,2012).equals("0")){
			riga1 = " espressa con anomalia";
			return riga1;
		}
		
		// "0","0" gives " espressa" and "1","0" gives " non espressa", both with a leading space.
		// Any other pair keeps the initial "non espressa" without the space.
		if (this.recordRQ_string.substring(2010,2011).equals("0") && this.recordRQ_string.substring(2011,2012).equals("0"))
			riga1 = " espressa";
		if (this.recordRQ_string.substring(2010,2011).equals("1") && this.recordRQ_string.substring(2011,2012).equals("0"))
			riga1 = " non espressa";

		boolean congiunta = false;
		if (this.recordRQ_string.substring(27,30).equals("730") && this.recordRQ_string.substring(2167,2168).equals("1")) 
			congiunta = true;
		
		// The RecordP string must be at least 161 characters long. When it holds X10 or Q20 at 60
		// to 63, or a 145 to 161 value starting with "2000", or the call is Entratel, or this is a
		// 730 record with "1" at 2167, only the status text is returned.
		if(recordP.getRecordP_string().substring(60,63).equals("X10") || 
			recordP.getRecordP_string().substring(60,63).equals("Q20") || 
			recordP.getRecordP_string().substring(145,161).trim().startsWith("2000") ||
					CallType.isEntratel(tipoChiamata) || congiunta)
			return riga1;

		// A non-blank party code at 2007 to 2010 replaces the status text entirely.
		if (flag_scelte)	
			if (!this.recordRQ_string.substring(2007,2010).trim().equals("")) 
				riga1 = "Codice partito politico: "+this.recordRQ_string.substring(2007,2010);
		
		return riga1;
	}
	
	/**
	 * Returns six lines: title and outcome for the eight, five and two per mille choices, in that
	 * order. All three share the same RecordP and call-type early-return test.
	 */
	public Vector<String> getSceltaInternet_daSCE(RecordP recordP, String tipoChiamata){

		String riga1 = "";
		String titolo1 = "SCELTA PER LA DESTINAZIONE ";
		String titolo2 = "DELL'OTTO PER MILLE ";
		String titolo3 = "DELL'IRPEF";
			
		riga1 = get8XMilleDichiarante(recordP, tipoChiamata);

		Vector<String> v = new Vector<String>();		
		
		v.addElement(titolo1 + titolo2 + titolo3);
		v.addElement(riga1);

		String titolo4 = "SCELTA PER LA DESTINAZIONE ";
		String titolo5 = "DEL CINQUE PER MILLE ";
		String titolo6 = "DELL'IRPEF";
			
		riga1 = get5XMilleDichiarante(recordP, tipoChiamata);

		v.addElement(titolo4 + titolo5 + titolo6);
		v.addElement(riga1);
		
		String titolo7 = "SCELTA PER LA DESTINAZIONE ";
		String titolo8 = "DEL DUE PER MILLE ";
		String titolo9 = "DELL'IRPEF - PARTITO POLITICO";
			
		riga1 = get2XMilleDichiarante(recordP, tipoChiamata);

		v.addElement(titolo7 + titolo8 + titolo9);
		v.addElement(riga1);
		
		return v;	
		
	}
	
	/**
	 * Uses flags at 2120 and 2121, with the same anomaly, status and early-return rules as
	 * get2XMilleDichiarante.
	 */
	private String get5XMilleDichiarante(RecordP recordP, String tipoChiamata) {

		String riga1  ="non espressa";
		String riga = "";
		String cf_scelta = "---";
				
		if (this.recordRQ_string.substring(2120,2121).equals("0") && !this.recordRQ_string.substring(2121,2122).equals("0")){
			riga1 = " espressa con anomalia";
			return riga1;
		}
		
		if (this.recordRQ_string.substring(2120,2121).equals("0") && this.recordRQ_string.substring(2121,2122).equals("0")) 
			riga1 = " espressa";
		if (this.recordRQ_string.substring(2120,2121).equals("1") && this.recordRQ_string.substring(2121,2122).equals("0")) 
			riga1 = " non espressa";

		boolean congiunta = false;
		if (this.recordRQ_string.substring(27,30).equals("730") && this.recordRQ_string.substring(2167,2168).equals("1")) 
			congiunta = true;
		
		if(recordP.getRecordP_string().substring(60,63).equals("X10") || 
			recordP.getRecordP_string().substring(60,63).equals("Q20") ||
			recordP.getRecordP_string().substring(145,161).trim().startsWith("2000") ||
					CallType.isEntratel(tipoChiamata) || congiunta) 
			return riga1;

		// Beneficiary and category are read only when both flags are "0". A category digit outside
		// 1 to 6 leaves riga empty, so the " espressa" status stands.
		if (this.recordRQ_string.substring(2120,2121).equals("0") && this.recordRQ_string.substring(2121,2122).equals("0")) {
		
			// The beneficiary code is the untrimmed 11 characters at 2109 to 2120, or "---" when
			// blank or zero.
			if (!this.recordRQ_string.substring(2109,2120).equals("00000000000") && !this.recordRQ_string.substring(2109,2120).trim().equals("") && !this.recordRQ_string.substring(2109,2120).trim().equals("0")) 
				cf_scelta = this.recordRQ_string.substring(2109,2120);
			
			if (this.recordRQ_string.substring(2108,2109).equals("1")) 
				riga = "Sostegno del volontariato e delle altre organizzazioni non lucrative di utilita' sociale, delle associazioni di promozione sociale e delle associazioni e fondazioni riconosciute che operano nei settori di cui all'art.10, c.1, lett.a, del D.Lgs. n. 460 del 1997";
			else if (this.recordRQ_string.substring(2108,2109).equals("2")) 
				riga = "Finanziamento della ricerca scientifica e della universita'";
			else if (this.recordRQ_string.substring(2108,2109).equals("3")) 
				riga = "Finanziamento della ricerca sanitaria";
			else if (this.recordRQ_string.substring(2108,2109).equals("6")) 
				riga = "Finanziamento delle attivita' di tutela, promozione e valorizzazione dei beni culturali e paesaggistici";
			else if (this.recordRQ_string.substring(2108,2109).equals("4")) 
				riga = "Sostegno delle attivita' sociali svolte dal comune di residenza";
			else if (this.recordRQ_string.substring(2108,2109).equals("5")) 
				riga = "Sostegno alle associazioni sportive dilettantistiche riconosciute ai fini sportivi dal CONI a norma di legge, che svolgono una rilevante attivita' di interesse sociale";
			 
		}
		
		// The category text is followed directly by the beneficiary label and code, replacing the
		// status text.
		if (!riga.trim().equals("")) 
			riga1= riga + "Codice fiscale del beneficiario: "+ cf_scelta;
		
		return riga1;
	}


	
	/**
	 * Uses flags at 2309 and 2310, with the same anomaly, status and early-return rules as
	 * get2XMilleDichiarante.
	 */
	private String get8XMilleDichiarante(RecordP recordP, String tipoChiamata) {

		String riga1  ="non espressa";
		String riga = "";
		boolean flag_scelte = true;
		if (!this.recordRQ_string.substring(2309,2310).equals("0") || !this.recordRQ_string.substring(2310,2311).equals("0"))
			flag_scelte = false;

		if (this.recordRQ_string.substring(2309,2310).equals("0") && !this.recordRQ_string.substring(2310,2311).equals("0")){
			riga1 = " espressa con anomalia";
			return riga1;
		}
		
		if (this.recordRQ_string.substring(2309,2310).equals("0") && this.recordRQ_string.substring(2310,2311).equals("0")) 
			riga1 = " espressa";
		if (this.recordRQ_string.substring(2309,2310).equals("1") && this.recordRQ_string.substring(2310,2311).equals("0")) 
			riga1 = " non espressa";

		boolean congiunta = false;
		if (this.recordRQ_string.substring(27,30).equals("730") && this.recordRQ_string.substring(2167,2168).equals("1")) 
			congiunta = true;
		
		if(recordP.getRecordP_string().substring(60,63).equals("X10") || 
				recordP.getRecordP_string().substring(60,63).equals("Q20") ||
				recordP.getRecordP_string().substring(145,161).trim().startsWith("2000") ||
						CallType.isEntratel(tipoChiamata) || congiunta) 
			return riga1;

		// The single-character flags at 2311 to 2323 are tested in order, and the first "1" wins.
		// If several are set, only the earliest is shown; if none is set, the status text is kept.
		if (flag_scelte) {
		
			if (this.recordRQ_string.substring(2311,2312).equals("1")) 
				riga = "Stato";
			else if (this.recordRQ_string.substring(2312,2313).equals("1")) 
				riga = "Chiesa cattolica";
			else if (this.recordRQ_string.substring(2313,2314).equals("1")) 
				riga = "Unione Chiese cristiane avventiste del 7mo giorno";
			else if (this.recordRQ_string.substring(2314,2315).equals("1")) 
				riga = "Assemblee di Dio in Italia";
			else if (this.recordRQ_string.substring(2315,2316).equals("1")) 
				riga = "Chiesa Evangelica Valdese (Unione delle Chiese metodiste e Valdesi)";
			else if (this.recordRQ_string.substring(2316,2317).equals("1")) 
				riga = "Chiesa Evangelica Luterana in Italia";
			else if (this.recordRQ_string.substring(2317,2318).equals("1")) 
				riga = "Unione Comunita' Ebraiche Italiane";
			else if (this.recordRQ_string.substring(2318,2319).equals("1")) 
				riga = "Sacra arcidiocesi ortodossa d'Italia ed Esarcato per l'Europa Meridionale";
			else if (this.recordRQ_string.substring(2319,2320).equals("1")) 
				riga = "Chiesa Apostolica in Italia";
			else if (this.recordRQ_string.substring(2320,2321).equals("1")) 
				riga = "Unione Cristiana Evangelica Battista d'Italia";
			else if (this.recordRQ_string.substring(2321,2322).equals("1")) 
				riga = "Unione Buddhista Italiana";
			else if (this.recordRQ_string.substring(2322,2323).equals("1")) 
				riga = "Unione Induista Italiana";
			else if (this.recordRQ_string.substring(2323,2324).equals("1")) 
				riga = "Istituto Buddista Italiano Soka Gakkai (IBISG)";
			
		}

		if (!riga.trim().equals("")) 
			riga1 = riga;
		
		return riga1;
	}

	/**
	 * One character at 1884. Blank or "0" gives an empty string rather than a placeholder.
	 */
	public String getCentroServizio() {

		String riga = "";
		String centroServizio = "";
		if (!this.recordRQ_string.substring(1884,1885).trim().equals("") && !this.recordRQ_string.substring(1884,1885).trim().equals("0")) {
			centroServizio = this.recordRQ_string.substring(1884,1885).trim();
			riga = "Codice del centro di servizio: " + centroServizio;
		}
		return riga;
	}

	
	/**
	 * The 15 characters at 1869 to 1884 hold three subfields: progressive at 1869 to 1876, pack at
	 * 1876 to 1879 and CAB at 1879 to 1884.
	 */
	public String getDatiBanca(){

		String riga = "";

		String paccoBP = "---";
		String progBP = "---";
		String cabNewBP = "---";
		
		String posta = this.recordRQ_string.substring(1869,1884).trim();
		// The pattern matches an empty or all-zero trimmed value, such as "000000000000000", which
		// produces no line. Any other value prints all three subfields, each blank subfield shown
		// as "---".
		if (!posta.matches("[\\s0]*")){
			paccoBP = this.recordRQ_string.substring(1876,1879).trim();
			if (!this.recordRQ_string.substring(1869,1876).trim().equals(""))
					progBP = this.recordRQ_string.substring(1869,1876).trim();
			if (!this.recordRQ_string.substring(1879,1884).trim().equals(""))
					cabNewBP = this.recordRQ_string.substring(1879,1884).trim();
			
			riga = "Pacco n. " + paccoBP+"   Progressivo n. "+progBP+"   CAB "+cabNewBP;
		}
		return riga;
	}

	/**
	 * Trimmed 39 characters at 2000 to 2039.
	 */
	public String getHashRicevuta() {
		return this.recordRQ_string.substring(2000,2039).trim(); 
	}

	/**
	 * Reads eleven characters at 1847 to 1858, returned untrimmed when not blank or zero;
	 * otherwise "---".
	 */
	public String getCF_Fusione(String recordR_Q_string) {
		
		String CodiceFiscaleFusione = "---";
		if (!this.recordRQ_string.substring(1847,1858).trim().equals("") && !this.recordRQ_string.substring(1847,1858).trim().equals("00000000000") && !this.recordRQ_string.substring(1847,1858).trim().equals("0"))
			CodiceFiscaleFusione = this.recordRQ_string.substring(1847,1858); 
		return CodiceFiscaleFusione;
		
	}

	/**
	 * Uses the four characters at 137 to 141. An RPF supply with "abcd" there gives " (Periodo di
	 * imposta abcd)"; any other supply gives " (Anno di imposta abcd)".
	 */
	public String getAnnoImposta(){
		String iniziale = "";
		if (this.getCodiceFornitura().startsWith("RPF") )
			iniziale = " (Periodo ";
		else 
			iniziale = " (Anno ";
		return iniziale + "di imposta " + this.recordRQ_string.substring(137, 141) + ")";
	}
	
	/**
	 * Same text as getAnnoImposta, without the leading space and the parentheses.
	 */
	public String getAnnoImposta2(){
		String iniziale = "";
		if (this.getCodiceFornitura().startsWith("RPF") )
			iniziale = "Periodo ";
		else 
			iniziale = "Anno ";
		return iniziale + "di imposta " + this.recordRQ_string.substring(137, 141);
	}
	
	

	/**
	 * The same six untrimmed characters that getProtocollo prints after the protocol.
	 */
	public String getProgressivo(){
		return this.recordRQ_string.substring(32,38);
	}

	/**
	 * Compares siglaFornitura ignoring case, so the result follows any earlier setSiglaFornitura
	 * call.
	 */
	public boolean isCur() {
		if (this.siglaFornitura.equalsIgnoreCase("CUR"))
			return true;
		else 
			return false;
	}
	
	/**
	 * Case-insensitive test of the type character at index 17; getRigaFinale checks the same
	 * position with a case-sensitive "Q".
	 */
	public boolean isScarto() {
		
		return this.recordRQ_string.substring(17,18).equalsIgnoreCase("Q");
		
	}

}
