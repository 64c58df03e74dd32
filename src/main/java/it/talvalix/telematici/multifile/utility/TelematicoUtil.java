package it.talvalix.telematici.multifile.utility;

import java.io.File;

/**
 * Utilita' per i file da trasmettere
 */
public class TelematicoUtil {

	/**
	 * Verifica che il file non superi la dimensione massima
	 * 
	 * @param max  dimensione massima in byte
	 * @param path path del file
	 * @return true se la dimensione del file non supera il massimo
	 */
	public static boolean controllaLunghezza(long max, String path) {
		return new File(path).length() <= max;
	}

	/**
	 * Formatta un importo intero con il punto come separatore delle migliaia
	 * 
	 * @param importo
	 * @return l'importo formattato (es. 1234567 -> 1.234.567)
	 */
	public static String aggiustaImporti(String importo) {
		StringBuilder sb = new StringBuilder(importo.trim());
		for (int i = sb.length() - 3; i > 0; i -= 3)
			sb.insert(i, '.');
		return sb.toString();
	}
}
