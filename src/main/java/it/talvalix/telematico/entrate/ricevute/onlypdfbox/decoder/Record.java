/*
 * Wraps a fixed-width text record, extracting its type and service code once in the constructor.
 * It derives codificata/transcodificata status from record length and the DIN service code.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.RecordType;

public class Record {
	private String recordAsString;
	private RecordType type;
	private String serviceCode;
	private String initialServiceCode;

	public Record(String recordAsString) {
		this.recordAsString = recordAsString;
		// The character at offset 17 must match a RecordType constant name exactly, or valueOf
		// throws IllegalArgumentException. A string shorter than 32 characters throws before any
		// field is usable.
		this.type = RecordType.valueOf(recordAsString.substring(17, 18));
		// Service code is the five characters at offsets 27–31; the initial code is its first
		// three.
		this.serviceCode = recordAsString.substring(27, 32);
		this.initialServiceCode = recordAsString.substring(27, 30);
	}

	public String toString() {
		return this.recordAsString;
	}

	public RecordType getType() {
		return type;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getInitialServiceCode() {
		return initialServiceCode;
	}

	/**
	 * Returns the last two characters of the five-character service code.
	 */
	public String getDoubleDigitYear() {
		return this.recordAsString.substring(30, 32);
	}

	public boolean isLengthCodificata() {
		if (this.recordAsString.length() == 2500)
			return true;
		else
			return false;
	}

	private boolean isLengthTranscodificata() {
		if (this.recordAsString.length() == 2000)
			return true;
		else
			return false;
	}

	/**
	 * A DIN record is codificata whatever its length.
	 */
	public boolean isCodificata() {
		if (this.isLengthCodificata() || this.isDin())
			return true;
		else
			return false;
	}

	/**
	 * A 2000-character DIN record is therefore codificata, not transcodificata. A record of any
	 * other length is neither unless DIN.
	 */
	public boolean isTransCodificata() {
		if (this.isLengthTranscodificata() && !this.isDin())
			return true;
		else
			return false;
	}

	public boolean isCur() {
		return this.initialServiceCode.equalsIgnoreCase("CUR");
	}

	public boolean isDin() {
		return this.initialServiceCode.equalsIgnoreCase("DIN");
	}

	public boolean isScelte() {
		return this.initialServiceCode.equalsIgnoreCase("SCE")
				|| this.initialServiceCode.equalsIgnoreCase("SCS");
	}
}
