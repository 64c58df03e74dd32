/*
 * Parses an R/Q record by fixed character offsets into formatted dates and a time, plus two flags.
 * The experimental flag's offset depends on whether the service code falls in the old group
 * computed at construction.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.RecordType;

import java.util.Arrays;

public class RQRecord extends Record {
	/**
	 * Three-letter service code prefixes whose experimental flag sits at offset 615 instead of
	 * 560.
	 */
	private static final String[] OLD_GROUP = { "CUR", "RPF", "RSP", "RSC",
			"REN", "IVA", "730" };

	/**
	 * Field initializers run after super(...) returns, so the service codes parsed by Record are
	 * already set here. Old group also covers five-character codes starting with 77 or SC, and
	 * CNM14 case-insensitively.
	 */
	private final boolean isOldGroup = Arrays.asList(OLD_GROUP).contains(
			this.getInitialServiceCode())
			|| this.getServiceCode().startsWith("77")
			|| this.getServiceCode().startsWith("SC")
			|| this.getServiceCode().equalsIgnoreCase("CNM14");

	public RQRecord(String recordAsString) {
		super(recordAsString);
	}

	/**
	 * Reads yyyyMMdd at offsets 38–45 and reorders it to dd/MM/yyyy.
	 */
	public String getSendingDateOfTheDocument() {
		String day = this.toString().substring(44, 46);
		String month = this.toString().substring(42, 44);
		String year = this.toString().substring(38, 42);
		return new StringBuilder(day).append("/").append(month).append("/")
				.append(year).toString();
	}

	/**
	 * Offsets 46–49 hold HHmm, returned as HH:mm.
	 */
	public String getSendingTimeOfTheDocument() {
		String hours = this.toString().substring(46, 48);
		String minutes = this.toString().substring(48, 50);
		return new StringBuilder(hours).append(":").append(minutes).toString();
	}

	/**
	 * Same reordering as the sending date, from yyyyMMdd at offsets 52–59.
	 */
	public String getProductionDateOfTheReceipt() {
		String day = this.toString().substring(58, 60);
		String month = this.toString().substring(56, 58);
		String year = this.toString().substring(52, 56);
		return new StringBuilder(day).append("/").append(month).append("/")
				.append(year).toString();
	}

	/**
	 * A record shorter than the chosen offset plus one throws StringIndexOutOfBoundsException.
	 */
	public boolean isExperimental() {
		String check;
		if (this.isOldGroup)
			check = this.toString().substring(615, 616);
		else
			check = this.toString().substring(560, 561);
		return check.equals("1");
	}

	public boolean isComunicazioneRicevimento() {
		return this.getType() == RecordType.R || this.getType() == RecordType.P
				|| this.getType() == RecordType.Q || this.getType() == RecordType.Z;
	}
}
