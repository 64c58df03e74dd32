/*
 * Checks receipt identifiers by length and digits alone: a protocol must be exactly 17 digits and
 * a progressive exactly 6 digits; null or empty input fails.
 */
package it.talvalix.telematici.multifile.validator;

import org.apache.commons.lang.StringUtils;

public class ReceiptValidator {

	public static boolean isValidProtocol(String protocol){
		if(StringUtils.isNotEmpty(protocol) && protocol.length()==17 && StringUtils.isNumeric(protocol)) {
			return true;
		}
		return false;
	}
	
	public static boolean isValidProgressive(String progressive){
		if(StringUtils.isNotEmpty(progressive) && progressive.length()==6 && StringUtils.isNumeric(progressive)) {
			return true;
		}
		return false;
	}
	
}
