/*
 * Extends an R/Q record with its progressive and total numbers, read as six-character fields from
 * fixed columns of the raw string.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public class RecordRQTRA extends RecordRQ
{
	private String progressiveNumberAsString;
	private String totalNumberAsString;

	public RecordRQTRA(String recordR_Q_string) 
	{
		super(recordR_Q_string);
		// numero progressivo e totale; per TTF14 e SUCC6 il totale coincide col progressivo
		progressiveNumberAsString = recordR_Q_string.substring(115, 121);
		// For these two supply codes the total field is not read, so a record needs characters
		// only up to column 121.
		if(getCodiceFornitura().equals("TTF14") || getCodiceFornitura().equals("SUCC6"))
			totalNumberAsString = progressiveNumberAsString;
		else
			totalNumberAsString = recordR_Q_string.substring(121, 127);
	}

	public String getProgressiveNumberAsString()
	{
		return progressiveNumberAsString;
	}

	public String getTotalNumberAsString()
	{
		return totalNumberAsString;
	}

	public int getProgressiveNumber()
	{
		// Parses the zero-padded field, so "000003" gives 3; a non-numeric field throws
		// NumberFormatException.
		return Integer.parseInt(progressiveNumberAsString);
	}

	public int getTotalNumber()
	{
		return Integer.parseInt(totalNumberAsString);
	}
}
