/*
 * Encrypts one file into another by handing both paths and a certificate path, read from the
 * Application singleton, to Crypto.encrypt. Each outcome is checked in a fixed order: the input
 * must open, the input must not be empty, encryption must not throw, and the output must not be
 * empty. Each failed check throws a GestoreCifraException carrying its own GestioneErrori code.
 * Failures before encryption are reported only on standard output, while later ones go to the
 * logger given to the constructor.
 */
package it.talvalix.telematici.multifile.cifra;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.crypto.CryptoException;
import it.talvalix.telematici.multifile.utility.GestioneErrori;
import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class GestoreCifra {

	private final static String FS = File.separator;
	private final static boolean debug = true;
	private LogUtil logger = null;

	public GestoreCifra(LogUtil logger) throws GestoreCifraException {
		this.logger = logger;
	}

	/**
	 * CIFRATURA DI UN FILE
	 * 
	 * @param fileIn  path del file da cifrare
	 * @param fileOut path del file cifrato
	 */
	public void cifra(String fileIn, String fileOut) throws GestoreCifraException {
		System.out.println("CIFRA fileIn:" + fileIn);
		String pathCertificato = "";

		Application app = Application.getInstance();
		pathCertificato = app.getTrustCertProgPath();
		System.out.println("CIFRA pathCertificato:" + pathCertificato);

		File in, out;
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			// Opening the stream is how existence and readability are tested, so a
			// FileNotFoundException becomes CFR_INPUTINESISTENTE before any other check runs.
			fin = new FileInputStream(new File(fileIn));
		} catch (FileNotFoundException fex) {
			System.out.println("CIFRA - ESITO NEGATIVO 1 ");
			throw new GestoreCifraException(GestioneErrori.CFR_INPUTINESISTENTE, "");
		}
		// controllo file di partenza non vuoto
		in = new File(fileIn);
		// An empty input is rejected here with CFR_INPUTVUOTO, so Crypto is never called on a
		// zero-length file.
		if (in.length() == 0) {
			System.out.println("CIFRA - ESITO NEGATIVO 2 ");
			throw new GestoreCifraException(GestioneErrori.CFR_INPUTVUOTO, "");
		}

		try {

			Crypto crypto = new Crypto();
			crypto.encrypt(fileIn, fileOut, pathCertificato);

		} catch (CryptoException e) {
			// The stack trace goes only to the log file; the new exception does not chain the
			// CryptoException, so its message survives only in the log.
			e.printStackTrace(logger.getFileLog());
			logger.logln("CIFRA - ESITO NEGATIVO");
			logger.logln("CIFRA; Messaggio errore " + e.getMessage());
			throw new GestoreCifraException(GestioneErrori.CFR_ESITONEGATIVO, "");
		}

		// controllo esistenza in uscita
		try {
			out = new File(fileOut);
			// File.length returns 0 both for a missing file and for an empty one, so either case
			// ends here as CFR_OUTPUTVUOTO.
			if (out.length() == 0) {
				logger.logln("CIFRA - ESITO NEGATIVO ");
				throw new GestoreCifraException(GestioneErrori.CFR_OUTPUTVUOTO, "");
			}

			if (debug)
				logger.logln("CIFRA - Eseguita la scrittura del file cifrato con successo.\n");

		} catch (GestoreCifraException gex) {
			// Rethrown as is, so the generic catch below does not recode it as
			// CFR_OUTPUTINESISTENTE.
			throw gex;
		} catch (Exception ex) {
			logger.logln("CIFRA - ESITO NEGATIVO ");
			logger.logln("CIFRA; Messaggio errore " + ex.getMessage());
			throw new GestoreCifraException(GestioneErrori.CFR_OUTPUTINESISTENTE, "");
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (Exception e) {
					logger.logln("CIFRA - ESITO NEGATIVO ");
					logger.logln("CIFRA; Messaggio errore " + e.getMessage());
					throw new GestoreCifraException(GestioneErrori.CFR_ESITONEGATIVO, "");
				}
			}

			// An exception thrown from this finally block replaces any exception already on its
			// way out, so a failed close reports CFR_ESITONEGATIVO instead of the earlier code.
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					logger.logln("CIFRA - ESITO NEGATIVO ");
					logger.logln("CIFRA; Messaggio errore " + e.getMessage());
					throw new GestoreCifraException(GestioneErrori.CFR_ESITONEGATIVO, "");
				}
			}
		}
	}
}
