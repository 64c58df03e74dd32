/*
 * Flags one component as unsaved; every instance starts flagged until the flag is cleared.
 */
package it.talvalix.telematici.multifile.download.view;

public class ObjectToBeSaved {

	boolean isToBeSaved;

	public ObjectToBeSaved() {
		this.isToBeSaved = true;
	}

	public boolean isToBeSaved() {
		return isToBeSaved;
	}

	public void setToBeSaved(boolean isToBeSaved) {
		this.isToBeSaved = isToBeSaved;
	}

}
