package it.talvalix.telematici.multifile.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Classe per tracciare l'esito delle elaborazioni nella cartella degli esiti:
 * un record JSON per riga nel file esito_<timeStamp>.json
 */
public class Trace {

	private String filePath;

	public Trace(String esitiDir, String timeStamp) {
		this.filePath = new File(esitiDir, "esito_" + timeStamp + ".json").getPath();
	}

	/**
	 * Salva il record dell'esito nella cartella degli esiti
	 * @param json
	 */
	public void traceEsito(String json) {
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filePath, true), "UTF-8"))) {
			out.println(json);
		} catch (IOException e) {
			System.out.println("Impossibile scrivere l'esito: " + filePath);
		}
	}
}
