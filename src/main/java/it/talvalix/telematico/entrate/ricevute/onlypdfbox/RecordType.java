package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

/**
 * Define the type of the record string
 * 
 */
public enum RecordType {

	/**
	 * A Z record ends the scan in StringRecordsList. P and Z records share one list, and R and Q
	 * records share another.
	 */
	P, R, Q, Z

}
