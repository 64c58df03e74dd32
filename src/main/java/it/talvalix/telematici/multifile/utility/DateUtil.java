package it.talvalix.telematici.multifile.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Classe di utilita' per le date
 */
public class DateUtil {

	/**
	 * Metodo per ritornare la data nel formato gg/mm/aaaa
	 * @param date
	 * @return String
	 */
	public static String getDateForDisplay(Date date) {
		return new SimpleDateFormat("dd/MM/yyyy").format(date);
	}
}
