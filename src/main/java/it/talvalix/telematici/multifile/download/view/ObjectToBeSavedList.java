/*
 * Groups change-tracked components so their unsaved flags can be set, cleared or queried together.
 */
package it.talvalix.telematici.multifile.download.view;

import java.util.ArrayList;
import java.util.List;

public class ObjectToBeSavedList {

	public final static String MESSAGE = "ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura";

	List<ObjectToBeSaved> list;

	public ObjectToBeSavedList() {
		this.list = new ArrayList<>();
	}

	public void add(ObjectToBeSaved object) {
		list.add(object);
	}

	public void setToBeSaved() {
		for (ObjectToBeSaved object : list) {
			object.setToBeSaved(true);
		}
	}


	public void setNotToBeSaved() {
		for (ObjectToBeSaved object : list) {
			object.setToBeSaved(false);
		}

	}
	
	/**
	 * True when any member is flagged, false for an empty list; every element is visited, with no
	 * early exit.
	 */
	public boolean isToBeSaved() {
		boolean ret = false;
		for (ObjectToBeSaved object : list) {
			ret = ret || object.isToBeSaved();
		}
		return ret;
	}

}
