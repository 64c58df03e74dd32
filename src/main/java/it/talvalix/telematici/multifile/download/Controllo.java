/*
 * Static checks on request parameters, each answering true or false: existing files and folders,
 * the order and span of dates written as day/month/year, the order of hours, and the shape of tax
 * codes, protocol numbers and progressive numbers. The date checks turn any parsing failure into
 * false, while the hour check lets a malformed value raise.
 */
package it.talvalix.telematici.multifile.download;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;

/**
 * Classe utilizzata per verificare i parametri di ingresso
 * 
 *
 */
public class Controllo {

	public static boolean isDirectory(String path) {
		if (StringUtils.isNotEmpty(path)) {
			File dir = new File(path);
			if (dir.isDirectory()) {
				return true;
			}
			else
				return false;
		} else {
			return false;
		}
	}

	public static boolean isFile(String path) {
		if (StringUtils.isNotEmpty(path)) {
			File file = new File(path);
			if (file.isFile()) {
				return true;
			}
				else
					return false;
		} else {
			return false;
		}
	}

	/**
	 * True only for a directory holding at least one entry, whether a file or a subfolder.
	 */
	public static boolean isDirectoryNotEmpty(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			if (file.list().length > 0)
				return true;
			else
				return false;
		} else
			return false;
	}

	public static boolean verificaOrdineDate(String dataDa_S, String dataA_S) {
		try {
			if (!StringUtils.isNotEmpty(dataDa_S) || !StringUtils.isNotEmpty(dataDa_S))
				return false;
			// Dates are split on "/" into day, month and year; a missing part or a non-number ends
			// in the catch and gives false.
			String[] data1 = dataDa_S.split("/");
			String[] data2 = dataA_S.split("/");

			Date dataDa = new Date();
			Date dataA = new Date();
			dataDa.setDate(1);
			dataA.setDate(1);
			
			dataDa.setYear(Integer.valueOf(data1[2]));
			dataA.setYear(Integer.valueOf(data2[2]));
			
			// Date.setMonth usa mesi a base zero
			dataDa.setMonth(Integer.valueOf(data1[1]) - 1);
			dataA.setMonth(Integer.valueOf(data2[1]) - 1);
			
			dataDa.setDate(Integer.valueOf(data1[0]));
			dataA.setDate(Integer.valueOf(data2[0]));
				
			// The comparison is strict, so two equal dates give false.
			return dataDa.before(dataA);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A 16-character code must be six letters, two digits, a letter, two digits, a letter, three
	 * digits and a letter, in either case. An 11-character code must be all digits, and any other
	 * length is rejected.
	 */
	public static boolean isValidCF(String codiceFiscale) {
		if (StringUtils.isNotEmpty(codiceFiscale)) {
			if (codiceFiscale.length() == 16) {
				String regex = "[a-zA-Z]{6}\\d\\d[a-zA-Z]\\d\\d[a-zA-Z]\\d\\d\\d[a-zA-Z]";
				if (codiceFiscale.matches(regex))
					return true;
			} else {
				if (codiceFiscale.length() == 11) {
					// Codice Fiscale Persona Giuridica (AAA-SSS-NNN-Z)
					if (StringUtils.isNumeric(codiceFiscale))
						return true;
				}

			}
		}

		return false;
	}

	public static boolean isValidProtocollo(String protocollo) {
		if (StringUtils.isNotEmpty(protocollo) && protocollo.length() == 17) {
			if (StringUtils.isNumeric(protocollo))
				return true;
		}
		return false;
	}

	public static boolean isValidProgressivo(String progressivo) {
		if (StringUtils.isNotEmpty(progressivo) && progressivo.length() == 6) {
			if (StringUtils.isNumeric(progressivo))
				return true;
		}
		return false;
	}
	
	public static boolean verificaRangeDate(String dataDa_S, String dataA_S) {
		
		try {
			if (!StringUtils.isNotEmpty(dataDa_S) || !StringUtils.isNotEmpty(dataDa_S))
				return false;
			String[]  data1 = dataDa_S.split("/");
			String[]  data2 = dataA_S.split("/");
			
			// Both dates reuse one Calendar, so they share the current time of day and the
			// difference counts whole days; TimeUnit truncates toward zero. From 01/03/2024 to
			// 07/03/2024 gives 6 and true, while to 08/03/2024 gives 7 and false. A second date
			// before the first gives a negative count, which is below 7 and also true.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DAY_OF_MONTH,Integer.parseInt(data1[0]));
			cal.set(Calendar.MONTH,Integer.parseInt(data1[1])-1);
			cal.set(Calendar.YEAR,Integer.parseInt(data1[2]));
			Date firstDate = cal.getTime();
			
			cal.set(Calendar.DAY_OF_MONTH,Integer.parseInt(data2[0]));
			cal.set(Calendar.MONTH,Integer.parseInt(data2[1])-1);
			cal.set(Calendar.YEAR,Integer.parseInt(data2[2]));
			Date secondDate = cal.getTime();
			
			long diff = secondDate.getTime() - firstDate.getTime();
			
			long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
			
			if (days < 7) 
				return true;
			else
				return false;
		} catch (Exception e) {
			return false;
		}
		
	}

	/**
	 * Colons are removed and the rest is compared as numbers, so "09:30" against "10:15" becomes
	 * 930 against 1015 and gives true. Equal hours give false.
	 */
	public static boolean verificaOrdineOra(String oraDa, String oraA) {
		oraDa = oraDa.replace(":", "");
		oraA = oraA.replace(":", "");
		Double d1 = Double.valueOf(oraDa);
		Double d2 = Double.valueOf(oraA);
		
		int retval = Double.compare(d1, d2);
		if(retval < 0) {
		   return true;
		} else {
		   return false;
		}
		
	}
	


}
