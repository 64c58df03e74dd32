/*
 * Wraps one fixed-width P record and extracts fields by character position, from the supply code
 * at 27–31 up to reconciliation values at 573–652. The constructor parses the fields it always
 * needs, so the string must be at least 79 characters long; the other getters cut on demand and
 * need longer records. Whether a record counts as annualizzata or transcodificata follows from its
 * length and sigla.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class RecordP {
	private String recordP_string;
	
	//datiFornitura
	private String codiceFornitura;
	private String siglaFornitura;	
	private String anno;
	private String codiceFiscaleUtente;
	
	public RecordP(String recordP_String )
	{
		this.recordP_string = recordP_String;
		
		// Positions 27–31 hold the code, split as sigla 27–29 and anno 30–31: "ABC12" gives sigla
		// "ABC" and anno "12".
		this.codiceFornitura   = recordP_string.substring(27,32).trim();
		this.siglaFornitura    = recordP_string.substring(27,30).trim();
		this.anno			   = recordP_string.substring(30,32).trim();
		this.codiceFiscaleUtente = recordP_string.substring(63,79).trim();
	}

	public String getCodiceFornitura() {
	
		return codiceFornitura;
	}

	public String getSiglaFornitura() {
	
		return siglaFornitura;
	}

	public String getAnno() {
	
		return anno;
	}

	public String getCodiceFiscaleUtente() {
	
		return codiceFiscaleUtente;
	}

	public String getRecordP_string() {
	
		return recordP_string;
	}
	
	public String getDataProdRicevuta()
	{
		// Reads 52–59 and reorders the parts as day (58–59), month (56–57) and year (52–55),
		// separated by slashes.
		return recordP_string.substring(58,60) + "/" + recordP_string.substring(56,58) + "/" + recordP_string.substring(52,56);
	}
	
	public String getVersione()
	{
		return recordP_string.substring(460,462).trim();
	}

	public boolean isCur()	{
		return siglaFornitura.equalsIgnoreCase("CUR");
	}
	
	public boolean isScelte() {
		return siglaFornitura.equalsIgnoreCase("SCE") || siglaFornitura.equalsIgnoreCase("SCS");
	}
	
	public Vector<String> getRiscontroDich()	{
		Vector<String> v = new Vector<String>();
		// Two 20-character fields, 573–592 and 593–612, each trimmed; getRiscontroRic reads the
		// next two, 613–652.
		v.addElement(recordP_string.substring(573,593).trim());
		v.addElement(recordP_string.substring(593,613).trim());
		return v;
	}
	
	public Vector<String> getRiscontroRic()	{
		Vector<String> v = new Vector<String>();
		v.addElement(recordP_string.substring(613,633).trim());
		v.addElement(recordP_string.substring(633,653).trim());
		return v;
	}
	
	/**
	 * verifica se la lunghezza e' codificata
	 */
	public boolean isLengthCodificata() {
		if (recordP_string.length() == 2500)	{
			return true;
		} else {
	        	return false;
	    	}
	}
	
	/**
	 * verifica se la lunghezza e' transcodificata
	 * @return true se il record e' lungo 2000 caratteri
	 */
	public boolean isLengthTranscodificata()	{
		if (recordP_string.length() == 2000)	{
			return true;
		} else {
	        	return false;
	    	}
	}
	
	public boolean isDIN()
	{
		if (siglaFornitura.equalsIgnoreCase("DIN"))
			return true;
		else
			return false;
	}
	
	/**
	 * fornitura annualizzata?
	 * @return true se e' annualizzata
	 */
	public boolean isAnnualizzata()	{
		// Needs a non-blank code and either a 2500-character record or sigla DIN; any other
		// record, including a 2000-character one, counts as transcodificata.
		return StringUtils.isNotBlank(codiceFornitura) && StringUtils.isNotEmpty(getRecordP_string()) && (isLengthCodificata() || isDIN());
	}
	
	/**
	 * fornitura transcodificata?
	 * @return true se NON e' annualizzata
	 */
	public boolean isTranscodificata() {
		return !isAnnualizzata();
	}
}
