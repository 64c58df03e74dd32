package it.talvalix.telematico.entrate.ricevute;

import java.io.File;
import java.net.URISyntaxException;

/**
 * classe singleton per la gestione del path corrente.
 */
public class Application {
	
	/***
	 * istanza della classe: lazy initialization
	 */
	private static Application instance = null;
	
	/**
	 * percorso corrente (locale anche nel jar)
	 */
	private String path = null;
	
	/**
	 * 
	 * @return istanza classe
	 */
	public static Application getInstance() {
		if (instance == null)  	    { instance = new Application(); }
		return instance;
	}
	
	/**
	 * costruttore privato
	 */
	private Application() {
		String childPath;
		try {
			// Going through a URI decodes escapes such as %20, so a jar in a folder with spaces
			// still gives a usable file path.
			childPath = new File(Application.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		} catch (URISyntaxException | IllegalArgumentException e) {
			// Fallback keeps the raw URL path, which may still be percent-encoded, when the
			// location is not a valid file URI.
			childPath = Application.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		}
		
		// Folder holding the jar or classes directory; the trailing separator lets callers append
		// a file name directly.
		path = new File(childPath).getParentFile().getPath() + File.separator;
	}

	/**
	 * 
	 * @return il percorso attuale
	 */
	public String getPath()  { return path; }
}
