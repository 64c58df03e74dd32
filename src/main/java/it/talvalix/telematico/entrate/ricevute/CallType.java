package it.talvalix.telematico.entrate.ricevute;

import org.apache.commons.lang.StringUtils;

/**
 * Classe che definisce il tipo di chiamata e lo user.
 */
public class CallType {

	/**fisconline*/
	public static final String FISCONLINE = "F";
                     	  
	/**entratel*/
	public static final String ENTRATEL   = "E";
	                   
	/**precompilata*/
	public static final String PRECOMPILATA = "P";
	
	/**user entratel*/
	public static final String UFFICIO_ENTRATEL   = "UE";
	
	/**user fisconline*/
	public static final String UFFICIO_FISCONLINE = "UF";

	/**
	 * restituisce 'true' se la chiamata e' da fisconline
	 * @param tipoChiamata codice tipo chiamata
	 * @return boolean
	 */
	public static boolean isFisconline(String tipoChiamata) {
		// Case-insensitive match against "F"; a null code gives false rather than an exception,
		// since StringUtils.equalsIgnoreCase accepts null.
		return StringUtils.equalsIgnoreCase(tipoChiamata, FISCONLINE);
	}
	
	/**
	 * restituisce 'true' se la chiamata e' da entratel
	 * @param tipoChiamata codice tipo chiamata
	 * @return boolean
	 */
	public static boolean isEntratel(String tipoChiamata) {
		return StringUtils.equalsIgnoreCase(tipoChiamata, ENTRATEL);
	}
	
	/**
	 * restituisce 'true' se la chiamata e' da precompilata
	 * @param tipoChiamata codice tipo chiamata
	 * @return boolean
	 */
	public static boolean isPrecompilata(String tipoChiamata) {
		return StringUtils.equalsIgnoreCase(tipoChiamata, PRECOMPILATA);
	}
	
	/**
	 * restituisce 'true' se il tipoUser indica fisconline
	 * @param tipoUser codice tipo utente
	 * @return boolean
	 */
	public static boolean isUfficioFisconline(String tipoUser) {
		// User codes are two letters, so a one-letter call type such as "F" never matches them.
		return StringUtils.equalsIgnoreCase(tipoUser, UFFICIO_FISCONLINE);
	}
	
	/**
	 * restituisce 'true' se il tipoUser indica entratel
	 * @param tipoUser codice tipo utente
	 * @return boolean
	 */
	public static boolean isUfficioEntratel(String tipoUser) {
		return StringUtils.equalsIgnoreCase(tipoUser, UFFICIO_ENTRATEL);
	}
}
