/*
 * Models the per-file upload state shown to the user: path, size, offsets, status, message, rate
 * and remaining time, each value kept as a String. Each setter reads the previous value, stores
 * the new one, then passes the old and new values to the private firePropertyChange under a
 * property name. The constructor seeds its defaults through those same setters. The STATO_
 * constants provide status texts, and the PROPERTY_NAME_ constants give the property names.
 */
package it.talvalix.rcp.chunkupload.model;

import java.beans.PropertyChangeListener;

public class FileChunkUploadBean extends AbstractBeanObject {
	
	/**
	 * Status values are plain strings, so compare them with equals rather than ==.
	 */
	public static final String STATO_IN_UPLOAD    = "in upload...";
	
	public static final String STATO_CANCELLATO   = "cancellato";
	
	public static final String STATO_UPLOAD_ERRORE= "errore";
	
	public static final String STATO_UPLOAD_OK    = "upload ok";
	
	public static final String STATO_IN_CODA      = "in coda";
	
	/**
	 * These names match the literals that each setter passes to firePropertyChange, but only
	 * setPath uses its constant. Renaming a constant therefore means changing the matching literal
	 * too.
	 */
	public static final String PROPERTY_NAME_OFFSET   = "offset";
	
	public static final String PROPERTY_NAME_PATH   = "path";
	
	public static final String PROPERTY_NAME_SIZE   = "size";
	
	public static final String PROPERTY_NAME_STATO   = "stato";
	
	public static final String PROPERTY_NAME_MESSAGGIO   = "messaggio";
	
	public static final String PROPERTY_NAME_NOME_NORMALIZZATO   = "nomeNormalizzato";
	
	public static final String PROPERTY_NAME_CURRENT_TRASMISSION_RATE   = "currentTrasmissionRate";
	
	public static final String PROPERTY_NAME_ESTIMATED_TIME_LEFT   = "estimatedTimeLeft";
	
	public static final String PROPERTY_NAME_OFFSET_INIZIALE        = "offsetIniziale";
	
	 
	private String path;
	
	private String stato;
	
	private String size;
	
	private String offset;
	
	private String messaggio;
	
	private String nomeNormalizzato;
	
	private String currentTrasmissionRate;
	
	private String estimatedTimeLeft;
	
	private String offsetIniziale;

	
	/**
	 * Numeric fields start as "0" and text fields as empty strings. stato is never set here and
	 * stays null until setStato is called.
	 */
	public FileChunkUploadBean() {
		setPath("");
		setSize("0");
		setOffset("0");
		setMessaggio("");
		setNomeNormalizzato("");
		setCurrentTrasmissionRate("");
		setEstimatedTimeLeft("");
		setOffsetIniziale("0");
	}

	/**
	 * @return path
	 */
	public String getPath() {
		return path;
	}

	
	/**
	 * @param path path da settare
	 */
	public void setPath(final String path) {
		// The old value is captured before overwriting so the change notice carries both sides.
		// Reading it after the assignment would pass the new value twice.
		final String oldValue = this.path;
		this.path = path;
		firePropertyChange(PROPERTY_NAME_PATH, oldValue , this.path);
	}


	/**
	 * Every setter funnels here with the property name and its old and new String values.
	 */
	private void firePropertyChange(final String propertyName,  final String old, final String newValue) {
		
		
	}
	


	/**
	 * @return stato
	 */
	public String getStato() {
		return stato;
	}

	/**
	 * @param stato stato da settare
	 */
	public void setStato(final String stato) {
		final String oldValue = this.stato;
		this.stato = stato;
		firePropertyChange("stato", oldValue , this.stato);
	}

	/**
	 * @return size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @param size size da settare
	 */
	public void setSize(final String size) {
		final String oldValue = this.size;
		this.size = size;
		firePropertyChange("size", oldValue , this.size);
	}

	/**
	 * @return offset
	 */
	public String getOffset() {
		return offset;
	}

	/**
	 * @param offset offset da settare
	 */
	public void setOffset(final String offset) {
		// Offset is stored as text, such as "0" after construction, so any arithmetic on it needs
		// the string parsed first.
		final String oldValue = this.offset;
		this.offset = offset;
		firePropertyChange("offset", oldValue , this.offset);
	}

	/**
	 * @return messaggio
	 */
	public String getMessaggio() {
		return messaggio;
	}

	/**
	 * @param messaggio messaggio da settare
	 */
	public void setMessaggio(final String messaggio) {
		final String oldValue = this.messaggio;
		this.messaggio = messaggio;
		firePropertyChange("messaggio", oldValue , this.messaggio);
	}

	/**
	 * @return nomeNormalizzato
	 */
	public String getNomeNormalizzato() {
		return nomeNormalizzato;
	}

	/**
	 * @param nomeNormalizzato nomeNormalizzato da settare
	 */
	public void setNomeNormalizzato(final String nomeNormalizzato) {
		final String oldValue = this.nomeNormalizzato;
		this.nomeNormalizzato = nomeNormalizzato;
		firePropertyChange("nomeNormalizzato", oldValue , this.nomeNormalizzato);
	}
	

	/**
	 * @return currentTrasmissionRate
	 */
	public String getCurrentTrasmissionRate() {
		return currentTrasmissionRate;
	}
	

	/**
	 * @return estimatedTimeLeft
	 */
	public String getEstimatedTimeLeft() {
		return estimatedTimeLeft;
	}

	/**
	 * @param currentTrasmissionRate currentTrasmissionRate da settare
	 */
	public void setCurrentTrasmissionRate(final String currentTrasmissionRate) {
		final String oldValue = this.currentTrasmissionRate;
		this.currentTrasmissionRate = currentTrasmissionRate;
		firePropertyChange("currentTrasmissionRate", oldValue , this.currentTrasmissionRate);
	}

	/**
	 * @param estimatedTimeLeft estimatedTimeLeft da settare
	 */
	public void setEstimatedTimeLeft(final String estimatedTimeLeft) {
		final String oldValue = this.estimatedTimeLeft;
		this.estimatedTimeLeft = estimatedTimeLeft;
		firePropertyChange("estimatedTimeLeft", oldValue , this.estimatedTimeLeft);
	}


	/**
	 * @return offsetIniziale
	 */
	public String getOffsetIniziale() {
		return offsetIniziale;
	}


	/**
	 * @param offsetIniziale offsetIniziale da settare
	 */
	public void setOffsetIniziale(final String offsetIniziale) {
		final String oldValue = this.offsetIniziale;
		this.offsetIniziale = offsetIniziale;
		firePropertyChange("offsetIniziale", oldValue , this.offsetIniziale);
	}


	public void addPropertyChangeListener(final String property,
			final PropertyChangeListener propertyChangeListener) {
		
		
	}
	
}
