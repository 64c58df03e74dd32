/*
 * Holds one lazily created, shared options object for the chunk upload client and can replace it
 * with options built from a remote properties file. getInstance is not synchronized, so concurrent
 * first calls may each construct an instance.
 */
package it.talvalix.rcp.chunkupload;

import it.talvalix.rcp.chunkupload.model.FileChunkUploadBean;
import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;
import it.talvalix.rcp.chunkupload.utility.ChunkUploadUtility;

import java.io.IOException;
import java.util.Properties;

public class ChunkUpload {

	private OpzioniChunkUploadBean opzioni = new OpzioniChunkUploadBean();
	private FileChunkUploadBean fileChunkUpBean = new FileChunkUploadBean();

	private static ChunkUpload chunkUpload = null;

	private ChunkUpload() {
	}

	public static ChunkUpload getInstance() {
		if (chunkUpload == null)
			chunkUpload = new ChunkUpload();
		return chunkUpload;
	}

	/**
	 * @param propertiesFileUrl indirizzo del file .properties delle Opzioni
	 */
	public OpzioniChunkUploadBean setOpzioniDaPropertiesUrl(String propertiesFileUrl) throws IOException {

		opzioni.setFilePropertiesUrl(propertiesFileUrl);
		ChunkUploadUtility opzioniUtility = new ChunkUploadUtility();

		Properties prop = opzioniUtility.downloadPropertiesFile(propertiesFileUrl);
		// If the download yields null, or building the options reports failure, the current
		// options object is kept and returned unchanged apart from the file URL set above.
		if (prop != null) {
			boolean esitoCreaOpzioni = opzioniUtility.creaOpzioniDaProperties(prop);
			if (esitoCreaOpzioni)
				this.opzioni = opzioniUtility.getOpzioni();
		}
		return opzioni;

	}

	public OpzioniChunkUploadBean getOpzioni() {
		return opzioni;
	}

	public void setOpzioni(OpzioniChunkUploadBean opzioni) {
		this.opzioni = opzioni;
	}

}
