/*
 * Sostituto (stand-in) della classe talvalix.V9TJU000.utility.HashCodeManagerXML della libreria
 * esterna dei controlli sui file XML delle forniture, che nessun registro distribuisce.
 * Scritto a partire dai chiamanti del progetto: e' il gemello XML di
 * it.talvalix.telematici.multifile.utility.HashCodeManager (CRC32 del file con lo spazio
 * del codice di riscontro svuotato, e sua versione MD5).
 */
package talvalix.V9TJU000.utility;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Lettura dell'intestazione e calcolo del codice di riscontro di un file XML di fornitura.
 * Intestazione: elemento Intestazione con CodiceFornitura, CodiceFiscaleFornitore e
 * SpazioServizioTelematico (codice di riscontro di 8 caratteri).
 */
public class HashCodeManagerXML {

	// contenuto del file letto byte per carattere (ISO-8859-1): posizioni = offset nel file
	private String contenuto;
	private String fileName;
	private String funzione = "";
	private GestioneIntestazioneXML intestazione;
	// inizio e fine del contenuto dell'elemento SpazioServizioTelematico
	private int inizioSST = -1;
	private int fineSST = -1;

	public HashCodeManagerXML(String fileName) throws XMLException {
		this.fileName = fileName;
		try {
			contenuto = new String(Files.readAllBytes(new File(fileName).toPath()), StandardCharsets.ISO_8859_1);
		} catch (Exception e) {
			throw new XMLException("Impossibile leggere il file " + fileName, e);
		}
	}

	/**
	 * Imposta la funzione (es. AUTENTICA, FIRMA) per cui si usa il file, riportata nei messaggi
	 */
	public void setEnabledWriting(String funzione) {
		this.funzione = funzione;
	}

	/**
	 * Legge l'elemento Intestazione
	 * 
	 * @return 0 se letta, -1 se manca il codice fornitura, -2 se il file non e' XML ben formato
	 */
	public int leggiIntestazione() {
		final StringBuilder testo = new StringBuilder();
		final String[] valori = new String[2];
		DefaultHandler handler = new DefaultHandler() {
			private boolean inIntestazione = false;

			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				if (nome(qName).equals("Intestazione"))
					inIntestazione = true;
				testo.setLength(0);
			}

			public void characters(char[] ch, int start, int length) {
				testo.append(ch, start, length);
			}

			public void endElement(String uri, String localName, String qName) {
				String nome = nome(qName);
				if (nome.equals("Intestazione"))
					inIntestazione = false;
				else if (inIntestazione && nome.equals("CodiceFornitura"))
					valori[0] = testo.toString().trim();
				else if (inIntestazione && nome.equals("CodiceFiscaleFornitore"))
					valori[1] = testo.toString().trim();
			}
		};
		try {
			ReadXMLFileSAX.parse(new File(fileName), handler);
		} catch (Exception e) {
			System.out.println(funzione + " - errore nel parsing del file " + fileName + ": " + e.getMessage());
			return -2;
		}
		if (valori[0] == null || valori[0].isEmpty()) {
			System.out.println(funzione + " - codice fornitura assente nell'intestazione del file " + fileName);
			return -1;
		}
		intestazione = new GestioneIntestazioneXML(valori[0], valori[1]);
		return 0;
	}

	// nome dell'elemento senza prefisso del namespace
	private static String nome(String qName) {
		return qName.substring(qName.indexOf(':') + 1);
	}

	public GestioneIntestazioneXML getIntestazione() {
		return intestazione;
	}

	/**
	 * Individua lo spazio del servizio telematico
	 * 
	 * @return il contenuto dell'elemento SpazioServizioTelematico, vuoto se assente
	 */
	public String startUP() {
		String el = GestioneSpazioServizioTelematicoXML.ELEMENTO;
		Matcher m = Pattern.compile("<(\\w+:)?" + el + "\\s*>([^<]*)</(\\w+:)?" + el + "\\s*>").matcher(contenuto);
		if (!m.find())
			return "";
		inizioSST = m.start(2);
		fineSST = m.end(2);
		return m.group(2);
	}

	/**
	 * @return true se lo spazio ha la lunghezza del codice di riscontro
	 */
	public boolean verificaLunghezzaSST(String sst) {
		return sst.length() == GestioneSpazioServizioTelematicoXML.HASHCODE.length();
	}

	/**
	 * @return il codice di riscontro presente nel file
	 */
	public String readHash() {
		if (inizioSST == -1)
			startUP();
		return inizioSST == -1 ? "" : contenuto.substring(inizioSST, fineSST);
	}

	/**
	 * Calcola il CRC32 (8 caratteri esadecimali) del file con lo spazio del codice
	 * di riscontro sostituito da GestioneSpazioServizioTelematicoXML.HASHCODE
	 */
	public String computeHash() {
		if (inizioSST == -1)
			startUP();
		String testo = contenuto;
		if (inizioSST != -1)
			testo = contenuto.substring(0, inizioSST) + GestioneSpazioServizioTelematicoXML.HASHCODE + contenuto.substring(fineSST);
		CRC32 crc = new CRC32();
		crc.update(testo.getBytes(StandardCharsets.ISO_8859_1));
		String hex = Long.toHexString(crc.getValue()).toUpperCase();
		return "00000000".substring(hex.length()) + hex;
	}

	/**
	 * @return i primi 8 caratteri esadecimali dell'MD5 del codice di riscontro
	 */
	public String encryptHash(String hash) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(hash.getBytes());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++)
			sb.append(String.format("%02X", digest[i]));
		return sb.toString();
	}

	/**
	 * Rilascia il contenuto letto
	 */
	public void finalize() {
		contenuto = null;
	}
}
