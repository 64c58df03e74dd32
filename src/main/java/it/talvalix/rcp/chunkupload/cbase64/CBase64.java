package it.talvalix.rcp.chunkupload.cbase64;

/**
 * Codifica Base64 (credenziali HTTP Basic): stessa codifica di
 * it.talvalix.telematici.multifile.utility.CBase64
 */
public class CBase64 {

	/**
	 * Delegates entirely, so both classes always produce the same encoding.
	 */
	public static String encode(String testo) {
		return it.talvalix.telematici.multifile.utility.CBase64.encode(testo);
	}
}
