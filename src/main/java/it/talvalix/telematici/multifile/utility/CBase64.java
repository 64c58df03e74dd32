/*
 * Turns text into its Base64 form, first encoding the characters as UTF-8 bytes.
 */
package it.talvalix.telematici.multifile.utility;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Codifica Base64 (credenziali HTTP Basic)
 */
public class CBase64 {

	public static String encode(String testo) {
		return Base64.getEncoder().encodeToString(testo.getBytes(StandardCharsets.UTF_8));
	}
}
