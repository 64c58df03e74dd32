/*
 * Fixed-position P record that can report whether it counts as annualized.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import org.apache.commons.lang.StringUtils;

public class PRecord extends Record {
	public PRecord(String recordAsString) {
		super(recordAsString);
	}

	/**
	 * True only with a non-blank service code, a non-empty record, and either a 2500-character
	 * length or a DIN service code.
	 */
	public boolean isAnnualized() {
		return StringUtils.isNotBlank(this.getServiceCode())
				&& StringUtils.isNotEmpty(this.toString())
				&& (this.isLengthCodificata() || this.isDin());
	}
}
