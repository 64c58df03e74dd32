/*
 * Holds the path of a JSON document to send. The setter refuses any other extension with
 * IllegalArgumentException, and isValid makes the same check without storing anything. The match
 * ignores case, so "a/b.JSON" passes.
 */
package it.talvalix.telematici.multifile.download;

import org.apache.commons.io.FilenameUtils;

public class DocumentToBeSentDownload {

	public static final String EXTENSION = "json";

	private String pathFileName;
	
	
	
	
	public String getPathFileName() {
		return pathFileName;
	}


	public void setPathFileName(String pathFileName)
			throws IllegalArgumentException {
		String ext = FilenameUtils.getExtension(pathFileName);
		if (!ext.equalsIgnoreCase(EXTENSION))
			throw new IllegalArgumentException(
					"Estensione del file da inviare non valida: " + ext);
		this.pathFileName = pathFileName;
	}

	public static boolean isValid(String pathFileName){
		String ext = FilenameUtils.getExtension(pathFileName);
		return ext.equalsIgnoreCase(EXTENSION);
	}

	

}
