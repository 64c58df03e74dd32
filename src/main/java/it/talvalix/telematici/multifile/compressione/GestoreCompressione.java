/*
 * Compresses a file by running an external "macro" program, found in the Application executable
 * directory, through ExecutorExt. The input is checked for existence and size before the process
 * starts. The exit code then picks the outcome: 0 is success, and 1 and 2 throw their own
 * GestoreCompressioneException codes. Finally the output file must exist and be non-empty. Any
 * IOException along the way becomes CMP_ESITONEGATIVO.
 */
package it.talvalix.telematici.multifile.compressione;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.ExecutorExt;
import it.talvalix.telematici.multifile.utility.GestioneErrori;
import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class GestoreCompressione {

	private final static boolean debug = true;
	private LogUtil logger = null;

	public GestoreCompressione(LogUtil logger) throws GestoreCompressioneException {
		this.logger = logger;
	}

	/**
	 * COMPRESSIONE DI UN FILE
	 * 
	 * @param fileIn  path del file da comprimere
	 * @param fileOut path del file compresso
	 */
	public void comprimi(String fileIn, String fileOut) throws GestoreCompressioneException {

		File in, out;
		// test esistenza dei dati in input
		in = new File(fileIn);
		if (!in.exists()) {
			logger.logln("COMPRIMI -  ESITO NEGATIVO ");
			throw new GestoreCompressioneException(GestioneErrori.CMP_INPUTINESISTENTE, "");
		} else if (in.length() == 0) {
			logger.logln("COMPRIMI -  ESITO NEGATIVO ");
			throw new GestoreCompressioneException(GestioneErrori.CMP_INPUTVUOTO, "");
		}

		try {
			String messaggio_errore[] = new String[1];
			String command = "";
			String workingDir = "";

			Application app = Application.getInstance();
			boolean isWin = app.isWindows();
			String extension = "";
			if (isWin) {
				extension = ".exe";
			}
			command = app.getExeProgPath();
			// rimuove il separatore finale dal percorso dell'eseguibile
			command = command.substring(0, command.length() - 1);
			// The program runs with its own directory as working directory.
			workingDir = command;
			// Both paths are quoted so spaces survive. On Windows with "C:\app\" this gives
			// C:\app\macro.exe CODA cmp -lib "out" -fin "in" followed by the fixed options.
			command = command + File.separator + "macro" + extension + " CODA cmp -lib \"" + fileOut + "\" -fin \""
					+ fileIn + "\" -np . -nn fcmp -mode 5 -s -o";

			ExecutorExt executor = new ExecutorExt(command, workingDir, logger);
			int valore_di_ritorno = executor.exec();

			if (valore_di_ritorno == 0) {
				if (debug)
					System.out.println("COMPRIMI - COMPRESSIONE TERMINATA CON SUCCESSO");
				BufferedReader In = null;
				// Opening fileOut checks that it can be read; if it cannot, the
				// FileNotFoundException lands in the catch below as CMP_ESITONEGATIVO.
				In = new BufferedReader(new FileReader(fileOut));
				In.close();
			} else if (valore_di_ritorno == 1) {
				logger.logln("COMPRIMI -  ESITO NEGATIVO " + valore_di_ritorno);
				logger.logln("COMPRIMI; Messaggio errore " + messaggio_errore[0]);

				throw new GestoreCompressioneException(GestioneErrori.CMP_ESITONEGATIVO, "");
			} else if (valore_di_ritorno == 2) {
				logger.logln("COMPRIMI -  ESITO NEGATIVO " + valore_di_ritorno);
				logger.logln("COMPRIMI; Messaggio errore " + messaggio_errore[0]);

				throw new GestoreCompressioneException(GestioneErrori.CMP_INPUTERRATO, "");
			}

		} catch (IOException ex) {
			logger.logln("COMPRIMI - generata eccezione " + ex.getMessage());
			ex.printStackTrace(logger.getFileLog());

			// Exceptions of this class thrown inside the try are not IOExceptions, so they pass
			// through with their own codes.
			throw new GestoreCompressioneException(GestioneErrori.CMP_ESITONEGATIVO, "");
		}

		// controllo esistenza in uscita
		out = new File(fileOut);
		// Unlike the size check alone, exists() tells a missing output (CMP_OUTPUTINESISTENTE)
		// apart from an empty one (CMP_OUTPUTVUOTO).
		if (!out.exists()) {
			logger.logln("COMPRIMI -  ESITO NEGATIVO " + fileOut);

			throw new GestoreCompressioneException(GestioneErrori.CMP_OUTPUTINESISTENTE, "");
		} else if (out.length() == 0) {
			logger.logln("COMPRIMI -  ESITO NEGATIVO ");

			throw new GestoreCompressioneException(GestioneErrori.CMP_OUTPUTVUOTO, "");
		}

		if (debug)
			logger.logln("COMPRIMI - Eseguita la scrittura del file compresso con successo");
	}
}
