/*
 * Sostituto (stand-in) del programma nativo di compressione prog/exe/macro, che
 * utility/ExecutorExt esegue (su Linux: "./macro ext.in ext.out" nella cartella exe,
 * con ext.in = "CODA\n<parametri>", esito nella prima riga di ext.out). Scritto a
 * partire dalle chiamate di compressione/GestoreCompressione ("cmp") e
 * decompressione/GestoreDecompressione ("dcp"); comprime davvero con java.util.zip:
 * l'archivio e' uno zip con una sola voce (di nome "fcmp").
 */
package standin.macro;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Compressione ("CODA cmp") e decompressione ("CODA dcp") dei file
 */
public class Macro {

	/** nome della voce dell'archivio usato dal programma */
	public static final String VOCE = "fcmp";
	/** livello di compressione usato dal programma (-mode 5) */
	public static final int LIVELLO = 5;

	/** esiti scritti in ext.out */
	static final int OK = 0;
	static final int ERRORE = 1;
	static final int INPUT_NON_ACCESSIBILE = 2;

	/**
	 * @param args file dei comandi (ext.in) e file dell'esito (ext.out)
	 */
	public static void main(String[] args) throws IOException {
		int esito;
		try {
			esito = esegui(leggiComando(new File(args[0])));
		} catch (Exception e) {
			System.err.println("macro: " + e.getMessage());
			esito = ERRORE;
		}
		FileWriter out = new FileWriter(args[1]);
		out.write(esito + System.getProperty("line.separator"));
		out.close();
	}

	/**
	 * Comprime un file nell'archivio, come "CODA cmp -nn fcmp -mode 5"
	 * 
	 * @param in file da comprimere
	 * @param out archivio
	 */
	public static void comprimi(File in, File out) throws IOException {
		comprimi(in, out, VOCE, LIVELLO);
	}

	/**
	 * Estrae il file dall'archivio, come "CODA dcp -fout fcmp"
	 * 
	 * @param in archivio
	 * @param out file decompresso
	 */
	public static void decomprimi(File in, File out) throws IOException {
		decomprimi(in, VOCE, out);
	}

	/** legge ext.in: il nome della macro (CODA) e i parametri */
	static List<String> leggiComando(File extIn) throws IOException {
		BufferedReader r = new BufferedReader(new FileReader(extIn));
		try {
			String macro = r.readLine();
			if (!"CODA".equals(macro == null ? null : macro.trim())) {
				throw new IOException("macro sconosciuta: " + macro);
			}
			StringBuilder parametri = new StringBuilder();
			String riga;
			while ((riga = r.readLine()) != null) {
				parametri.append(riga).append(' ');
			}
			return dividi(parametri.toString());
		} finally {
			r.close();
		}
	}

	/** divide i parametri sugli spazi, tenendo insieme i valori tra virgolette */
	static List<String> dividi(String parametri) {
		List<String> parole = new ArrayList<String>();
		StringBuilder parola = null;
		boolean virgolette = false;
		for (char c : parametri.toCharArray()) {
			if (c == '"') {
				virgolette = !virgolette;
				if (parola == null) {
					parola = new StringBuilder();
				}
			} else if (Character.isWhitespace(c) && !virgolette) {
				if (parola != null) {
					parole.add(parola.toString());
				}
				parola = null;
			} else {
				if (parola == null) {
					parola = new StringBuilder();
				}
				parola.append(c);
			}
		}
		if (parola != null) {
			parole.add(parola.toString());
		}
		return parole;
	}

	/** esegue "cmp" o "dcp" e ne restituisce l'esito */
	static int esegui(List<String> parole) throws IOException {
		String operazione = parole.isEmpty() ? "" : parole.get(0);
		Map<String, String> opzioni = new HashMap<String, String>();
		for (int i = 1; i < parole.size(); i++) {
			String p = parole.get(i);
			boolean conValore = i + 1 < parole.size() && !parole.get(i + 1).startsWith("-");
			opzioni.put(p, conValore ? parole.get(++i) : "");
		}
		String np = valore(opzioni, "-np");
		String nn = valore(opzioni, "-nn");
		boolean sovrascrivi = opzioni.containsKey("-o");

		File in, out;
		if ("cmp".equals(operazione)) {
			in = new File(valore(opzioni, "-fin"));
			out = new File(valore(opzioni, "-lib"));
		} else if ("dcp".equals(operazione)) {
			in = new File(valore(opzioni, "-lib"));
			out = new File(np, nn);
		} else {
			throw new IOException("operazione sconosciuta: " + operazione);
		}
		if (!in.isFile() || !in.canRead()) {
			return INPUT_NON_ACCESSIBILE;
		}
		if (out.exists() && !sovrascrivi) {
			return ERRORE;
		}
		if ("cmp".equals(operazione)) {
			String voce = np.equals(".") || np.equals("") ? nn : np + "/" + nn;
			String mode = opzioni.containsKey("-mode") ? valore(opzioni, "-mode") : String.valueOf(LIVELLO);
			comprimi(in, out, voce, Integer.parseInt(mode));
		} else {
			decomprimi(in, valore(opzioni, "-fout"), out);
		}
		if (!opzioni.containsKey("-s")) {
			System.out.println("macro " + operazione + ": " + in + " -> " + out);
		}
		return OK;
	}

	private static String valore(Map<String, String> opzioni, String nome) throws IOException {
		String v = opzioni.get(nome);
		if (v == null) {
			throw new IOException("parametro mancante: " + nome);
		}
		return v;
	}

	private static void comprimi(File in, File out, String voce, int livello) throws IOException {
		InputStream fin = new BufferedInputStream(new FileInputStream(in));
		ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(out)));
		try {
			zip.setLevel(livello);
			zip.putNextEntry(new ZipEntry(voce));
			copia(fin, zip);
			zip.closeEntry();
		} finally {
			fin.close();
			zip.close();
		}
	}

	private static void decomprimi(File in, String voce, File out) throws IOException {
		ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(in)));
		try {
			ZipEntry e;
			while ((e = zip.getNextEntry()) != null) {
				if (e.getName().equals(voce) || e.getName().endsWith("/" + voce)) {
					OutputStream fout = new BufferedOutputStream(new FileOutputStream(out));
					try {
						copia(zip, fout);
					} finally {
						fout.close();
					}
					return;
				}
			}
			throw new IOException("voce " + voce + " assente dall'archivio " + in);
		} finally {
			zip.close();
		}
	}

	private static void copia(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[65536];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
