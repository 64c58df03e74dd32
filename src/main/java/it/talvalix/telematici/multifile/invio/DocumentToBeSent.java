/*
 * Holds the path of one file to send. It only accepts paths whose extension is ccf, in any letter
 * case.
 */
package it.talvalix.telematici.multifile.invio;

import org.apache.commons.io.FilenameUtils;

public class DocumentToBeSent {

	public static final String EXTENSION = "ccf";

	private String pathFileName; // Path del singolo File da inviare

	public String getPathFileName() {
		return pathFileName;
	}

	public void setPathFileName(String pathFileName) throws IllegalArgumentException {
		// The extension is the text after the last dot, so "x.CCF" passes, while "x.ccf.bak" gives
		// "bak" and throws, leaving the stored path unchanged.
		String ext = FilenameUtils.getExtension(pathFileName);
		if (!ext.equalsIgnoreCase(EXTENSION))
			throw new IllegalArgumentException("Estensione del file da inviare non valida: "+ext);
		this.pathFileName = pathFileName;
	}

	public static boolean isValid(String pathFileName) {
		return FilenameUtils.getExtension(pathFileName).equalsIgnoreCase(EXTENSION);
	}

}
