/*
 * Accepts a tax code in either of two shapes: 16 letters and digits in a fixed pattern, or exactly
 * 11 digits; null or empty input fails both.
 */
package it.talvalix.telematici.multifile.validator;

import org.apache.commons.lang.StringUtils;

public class CodiceFiscaleValidator {

	/**
	 * Six letters, two digits, a letter, two digits, a letter, three digits, a letter: sixteen
	 * characters in all, with letters of either case.
	 */
	private static String regex = "[a-zA-Z]{6}\\d\\d[a-zA-Z]\\d\\d[a-zA-Z]\\d\\d\\d[a-zA-Z]";

	public static boolean isValid(String codiceFiscale) {
		if (isValidPF(codiceFiscale) || isValidPNF(codiceFiscale)) {
			return true;
		}
		return false;
	}

	public static boolean isValidPF(String codiceFiscale) {
		if (StringUtils.isNotEmpty(codiceFiscale) && codiceFiscale.length() == 16 && codiceFiscale.matches(regex)) {
			return true;
		}
		return false;
	}

	public static boolean isValidPNF(String codiceFiscale) {
		if (StringUtils.isNotEmpty(codiceFiscale) && codiceFiscale.length() == 11
				&& StringUtils.isNumeric(codiceFiscale)) {
			return true;
		}
		return false;
	}

}
