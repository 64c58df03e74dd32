package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.Application;

public class PathString {
	/**
	 * Metodo che riceve in input il path di un file e toglie l'ultimo carattere '/' o 
	 * il carattere '\' dipendentemente dal S.O.
	 * @param pathString
	 * @return
	 */
	public static String removeFileSeparetorAtEnd(String pathString){
		Application app = Application.getInstance();
		String newPathString;
			if(pathString == null || pathString.equals("") ) {
				return "";
			}else{
				if(app.isWindows())
					newPathString = pathString.replaceAll("\\\\$",""); //Controllo se l'ultimo carattere è il backslash lo rimuovo
				else
					newPathString = pathString.replaceAll("\\/$",""); //Controllo se l'ultimo carattere è lo slash lo rimuovo

			}
		return newPathString;
	}
}
