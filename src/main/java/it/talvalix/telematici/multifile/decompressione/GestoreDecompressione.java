/*
 * Decompresses a file by running an external "macro" program and checking the result on disk.
 * decomprimi requires an existing, non-empty input, splits the output path into folder and name,
 * builds a quoted command line and runs it through ExecutorExt, then requires a non-empty output
 * file. Each failure is logged and raised as a GestoreDecompressioneException with its own
 * GestioneErrori code. Every outcome is logged, so the constructor that receives the logger is
 * needed.
 */
package it.talvalix.telematici.multifile.decompressione;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.ExecutorExt;
import it.talvalix.telematici.multifile.utility.GestioneErrori;
import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Classe che gestisce le funzionalità relative alla decompressione di un file
 */
public class GestoreDecompressione {

	private LogUtil logger = null;

	/**
	 * Costruttore
	 * 
	 * @throws GestoreDecompressioneException
	 */
	public GestoreDecompressione() throws GestoreDecompressioneException {
	}

	/**
	 * Costruttore con parametri
	 * 
	 * @param logger
	 * @throws GestoreDecompressioneException
	 */
	public GestoreDecompressione(LogUtil logger)
			throws GestoreDecompressioneException {
		this.logger = logger;
	}

	/**
	 * Metodo relativo all'esecuzione della decompressione
	 * 
	 * @param fileIn
	 * @param fileOut
	 * @param workingDir
	 * @throws GestoreDecompressioneException
	 */
	public void decomprimi(String fileIn, String fileOut, String workingDir)
			throws GestoreDecompressioneException {
		File in = new File(fileIn);
		BufferedReader In = null;

		// A missing input and a zero-length input are reported with different codes, so callers
		// can tell them apart.
		if (!in.exists()) {
			logger.logln("DECOMPRIMI - ESITO NEGATIVO ");
			throw new GestoreDecompressioneException(GestioneErrori.DCM_INPUTINESISTENTE, "");
		} else {
			if (in.length() == 0) {
				logger.logln("DECOMPRIMI - ESITO NEGATIVO ");
				throw new GestoreDecompressioneException(GestioneErrori.DCM_INPUTVUOTO, "");
			}
		}

		try {
			String command = "";
			String workingDir1 = "";

			// For "/tmp/out/x.bin" with "/" as the separator, this gives folder "/tmp/out" and
			// name "x.bin". A bare "x.bin" gives folder "." and the whole name.
			int index = fileOut.lastIndexOf(File.separator);
			String pathFileOut = "";
			String filenameOut = "";
			if (index != -1) {
				pathFileOut = fileOut.substring(0, index);
				filenameOut = fileOut.substring(index + 1);
			} else {
				pathFileOut = ".";
				filenameOut = fileOut;
			}

		   	Application app = Application.getInstance();
		   	
		   	String extension = "";
		   	if ( app.isWindows()) {
		   		extension=".exe";
		   	} 

			// Input path, output folder and name are each placed between double quotes in the
			// command, so a quote inside any of them would break the argument boundaries. Such
			// names are refused before anything runs.
			if (contieneVirgolette(fileIn) || contieneVirgolette(pathFileOut)
					|| contieneVirgolette(filenameOut)) {
				logger.logln("DECOMPRIMI - ESITO NEGATIVO: nome file non valido");
				throw new GestoreDecompressioneException(GestioneErrori.DCM_INPUTERRATO, "");
			}

			// Esecuzione comando di decompressione del file
			command = app.getExeProgPath();
			// Drops the last character of the configured program path; the result is both the base
			// of the executable path and the working directory of the process.
			command = command.substring(0, command.length() - 1);
			workingDir1 = command;
			command += File.separator + "macro" + extension +" CODA dcp -lib \"" + fileIn
					+ "\" -fout fcmp -np \"" + pathFileOut + "\" -nn \""
					+ filenameOut + "\" -dcpbin -s -o";
			ExecutorExt ex = new ExecutorExt(command, workingDir1, logger);
			int valore_di_ritorno = ex.exec();
			if (valore_di_ritorno == 0) {
				// On exit code 0 the output is opened and closed at once, so an output that cannot
				// be opened raises an IOException and ends in DCM_ESITONEGATIVO, like a nonzero
				// exit.
				In = new BufferedReader(new FileReader(fileOut));
				In.close();
			} else if (valore_di_ritorno != 0) {
				logger.logln("DECOMPRIMI -  ESITO NEGATIVO "
						+ valore_di_ritorno);
				throw new GestoreDecompressioneException(GestioneErrori.DCM_ESITONEGATIVO, "");
			}

		} catch (IOException ex) {
			logger.logln("DECOMPRIMI - generata eccezione " + ex.getMessage());
			logger.logln("Errore durante la decompressione");
			ex.printStackTrace(logger.getFileLog());
			throw new GestoreDecompressioneException(GestioneErrori.DCM_ESITONEGATIVO, "");
		}

		// A zero exit code alone is not enough: the output must also exist and be non-empty.
		File out = new File(fileOut);
		if (!out.exists()) {
			logger.logln("DECOMPRIMI - ESITO NEGATIVO");
			throw new GestoreDecompressioneException(GestioneErrori.DCM_OUTPUTINESISTENTE, "");
		} else {
			if (out.length() == 0) {
				logger.logln("DECOMPRIMI - ESITO NEGATIVO");
				throw new GestoreDecompressioneException(GestioneErrori.DCM_OUTPUTVUOTO, "");
			}
		}
		logger.logln("DECOMPRIMI - Eseguita la scrittura del file decompresso "
				+ "con successo");
	}

	/**
	 * A null value counts as having no quotes.
	 */
	private static boolean contieneVirgolette(String valore) {
		return valore != null && valore.indexOf('"') != -1;
	}

}
