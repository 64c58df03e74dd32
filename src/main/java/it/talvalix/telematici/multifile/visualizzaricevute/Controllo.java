/*
 * Static checks run before looking up a single paper receipt: whether a path exists, plus the same
 * tax code, protocol and progressive rules as the validator classes. Every method returns false
 * rather than throwing on null or empty input.
 */
package it.talvalix.telematici.multifile.visualizzaricevute;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * Metodi statici di controllo per le singole ricevute cartacee
 * 
 *
 */
public class Controllo {

	/**
	 * True only for an existing directory; a regular file or a missing path gives false.
	 */
	public static boolean isDirectory(String path) {
		if (StringUtils.isNotEmpty(path)) {
			File dir = new File(path);
			if (dir.isDirectory()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isFile(String path) {
		if (StringUtils.isNotEmpty(path)) {
			File file = new File(path);
			if (file.isFile()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The length picks the branch: 16 characters must match the letter-digit pattern, 11 must all
	 * be digits, and any other length is rejected.
	 */
	public static boolean isValidCF(String codiceFiscale) {
		if (StringUtils.isNotEmpty(codiceFiscale)) {
			if (codiceFiscale.length() == 16) {
				String regex = "[a-zA-Z]{6}\\d\\d[a-zA-Z]\\d\\d[a-zA-Z]\\d\\d\\d[a-zA-Z]";
				if (codiceFiscale.matches(regex)) {
					return true;
				}
			} else if (codiceFiscale.length() == 11 && StringUtils.isNumeric(codiceFiscale)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isValidProtocollo(String protocollo) {
		if (StringUtils.isNotEmpty(protocollo) && protocollo.length() == 17 && StringUtils.isNumeric(protocollo)) {
			return true;
		}
		return false;
	}
	
	public static boolean isValidProgressivo(String progressivo) {
		if (StringUtils.isNotEmpty(progressivo) && progressivo.length() == 6 && StringUtils.isNumeric(progressivo)) {
			return true;
		}
		return false;
	}
	
}
