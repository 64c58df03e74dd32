/*
 * Holds one file chosen for authentication and prepares and checks it before it is sent. The
 * constructor builds a path for each processing stage from the validated base name. It then
 * rejects unsupported document kinds, strips a digital signature if one is found and detects
 * whether the unsigned content is XML. The supply code and the hash-check result are computed on
 * first request and cached. verifyValidy reads codiceFornitura, autenticaMF_F24 and lenRecord, so
 * getCodiceFornitura or extractCodiceFornitura must run before it.
 */
package it.talvalix.telematici.multifile.autentica;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.utility.Document;
import it.talvalix.telematici.multifile.utility.HashCodeManager;
import it.talvalix.telematici.multifile.utility.TelematicoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

import talvalix.V9TJU000.utility.GestioneIntestazioneXML;
import talvalix.V9TJU000.utility.GestioneSpazioServizioTelematicoXML;
import talvalix.V9TJU000.utility.HashCodeManagerXML;
import talvalix.V9TJU000.utility.ReadXMLFileSAX;

public class DocumentToBeAuthenticated
{
	/**
	 * Each extension is appended to baseName after a dot to name the file for one processing
	 * stage.
	 */
	public static final String SIGNED_EXTENSION = "p7m";
	public static final String COMPRESSED_EXTENSION = "cmp";
	public static final String COMPRESSED_HEADER_EXTENSION = "cmh";
	public static final String ENCRYPTED_EXTENSION = "cfr";
	public static final String ENCRYPTED_HEADER_EXTENSION = "ccf";
	public static final String UNSIGNED_EXTENSION = "uns";

	/**
	 * Only the first three characters of the supply code are compared against these entries, so
	 * "FR1" rejects any code beginning with it.
	 */
	public static final String[] COD_FORN_NOT_ALLOWED = { "LOC", "FRV", "FTR", "FR1", "FR2" };

	// File name without path and extension
	private String baseName;
	// File name
	private String name;
	/**
	 * Path exactly as passed to the constructor; name and baseName are taken from it.
	 */
	private String pathFileNameOrig;
	// Path completo + nome file + ".p7m"
	private String pathFileNameSigned;
	// Path completo + nome file + ".cmp"
	private String pathFileNameCompressed;
	// Path completo + nome file + ".cmh"
	private String pathFileNameCompressedHeader;
	// Path completo + nome file + ".cfr"
	private String pathFileNameEncrypted;
	// Path completo + nome file + ".ccf"
	private String pathFileNameEncryptedHeader;
	// File creato dal path: pathFileNameEncryptedHeader
	private File fileEncrypted;
	// Path completo della copia del file nella cartella temporanea
	private String pathFileNameCopy;
	// Path completo + nome file + ".uns"
	private String pathFileNameUnsigned;
	// certificato digitale di firma
	private X509Certificate certificate = null;
	// booleana che traccia il tipo, se è firmato
	private boolean isSigned;
	// booleana che traccia il tipo, se è un XML
	private boolean isXML;
	// booleana che traccia lo stato, indica se è un container XML
	private boolean isXMLContainer;
	// booleana che definisce lo stato, controllato o meno
	private Boolean isChecked;
	// codice fornitura
	private String codiceFornitura;
	// lunghezza del record
	private int lenRecord;
	// indica se l'F24 può essere autenticato (saldo del versamento non positivo)
	private boolean autenticaMF_F24;

	/**
	 * The order of steps matters. setBaseName throws before any path is built if the name is
	 * invalid. removeSignature must run before verifyXML, because it decides which path holds the
	 * unsigned content that verifyXML parses. Every stage path points into the program's temp
	 * folder except the encrypted-header path, which points into the configured
	 * authenticated-files directory.
	 */
	public DocumentToBeAuthenticated(String pathFileNameOrig, AutenticaConfig autConf) throws Exception
	{
		this.pathFileNameOrig = pathFileNameOrig;
		this.name = FilenameUtils.getName(this.pathFileNameOrig);
		this.setBaseName(FilenameUtils.getBaseName(this.pathFileNameOrig));
		Application app = Application.getInstance();
		// verifyType and removeSignature both read the file at this path, not the caller's
		// original path.
		this.pathFileNameCopy = app.getTempProgPath() + this.name;
		this.pathFileNameUnsigned = app.getTempProgPath() + this.baseName + "." + UNSIGNED_EXTENSION;
		this.pathFileNameSigned = app.getTempProgPath() + this.baseName + "." + SIGNED_EXTENSION;
		this.pathFileNameCompressed = app.getTempProgPath() + this.baseName + "." + COMPRESSED_EXTENSION;
		this.pathFileNameCompressedHeader = app.getTempProgPath() + this.baseName + "." + COMPRESSED_HEADER_EXTENSION;
		this.pathFileNameEncrypted = app.getTempProgPath() + this.baseName + "." + ENCRYPTED_EXTENSION;
		this.pathFileNameEncryptedHeader = autConf.getAutenticatiDirPath() + this.baseName + "." + ENCRYPTED_HEADER_EXTENSION;
		this.fileEncrypted = new File(this.pathFileNameEncryptedHeader);
		this.verifyType();
		this.removeSignature();
		this.verifyXML();
	}

	/**
	 * Any exception from streamVerify, as well as a null certificate, leaves the document marked
	 * unsigned.
	 */
	private void removeSignature() throws Exception
	{
		Crypto crypto = new Crypto();
		try
		{
			this.certificate = crypto.streamVerify(this.pathFileNameCopy, this.pathFileNameUnsigned);
			this.isSigned = (this.certificate != null);
		}
		catch (Exception e)
		{
			this.isSigned = false;
		}
		if (isSigned)
		{
			// For a signed file, the copy itself is the signed file, and the unsigned path keeps
			// the .uns output written by streamVerify.
			this.pathFileNameSigned = this.pathFileNameCopy;
		}
		else
		{
			// For an unsigned file, the copy already is the plain content, so later steps read it
			// directly.
			this.pathFileNameUnsigned = this.pathFileNameCopy;
		}
	}

	/**
	 * isXML is only updated for a container, so a non-container keeps isXML false and takes the
	 * text-record branches elsewhere.
	 */
	private void verifyXML()
	{
		ReadXMLFileSAX XMLfile = new ReadXMLFileSAX(pathFileNameUnsigned);
		isXMLContainer = XMLfile.isXML();
		if (this.isXMLContainer)
		{
			this.isXML = XMLfile.absoluteXML();
		}
	}

	public void setBaseName(String baseName)
	{
		// The whole name must match: 1 to 26 letters, digits, '-' or '_'. For example,
		// "DICH_2023-A" passes, while "dich.v2" (a dot) or a 27-character name throws.
		String regola = "[0-9a-zA-Z-_]{1,26}";

		// compilo una regola..
		Pattern pattern = Pattern.compile(regola);

		// .. e confronto una str con la regola
		Matcher matcher = pattern.matcher(baseName);
		if (!matcher.matches())
		{
			throw new IllegalArgumentException("Il nome del file puo' essere composto da lettere, numeri ed i seguenti caratteri speciali: \"_\" o \"-\".\nInoltre la sua lunghezza massima e' di 26 caratteri.");
		}
		this.baseName = baseName;
	}

	public String getName()
	{
		return this.name;
	}

	public boolean isSigned()
	{
		return this.isSigned;
	}

	public String getPathFileNameUnsigned()
	{
		return this.pathFileNameUnsigned;
	}

	public String getPathFileNameSigned()
	{
		return this.pathFileNameSigned;
	}

	public String getPathFileNameCopy()
	{
		return this.pathFileNameCopy;
	}

	public String getPathFileNameCompressed()
	{
		return this.pathFileNameCompressed;
	}

	public String getPathFileNameCompressedHeader()
	{
		return this.pathFileNameCompressedHeader;
	}

	public String getPathFileNameEncrypted()
	{
		return this.pathFileNameEncrypted;
	}

	public String getPathFileNameEncryptedHeader()
	{
		return this.pathFileNameEncryptedHeader;
	}

	public File getFileEncrypted()
	{
		return fileEncrypted;
	}

	public X509Certificate getCertificate()
	{
		return certificate;
	}

	/**
	 * A null field means the code has not been read yet, so the file is parsed only once.
	 */
	public String getCodiceFornitura() throws Exception
	{
		if (this.codiceFornitura == null)
		{
			this.extractCodiceFornitura();
		}
		return this.codiceFornitura;
	}

	public void extractCodiceFornitura() throws Exception
	{
		if (isXML)
		{
			extractCodiceFornituraFromXML();
		}
		else
		{
			extractCodiceFornituraFromTXT();
		}
	}

	/**
	 * Only the first line of the text file is read. It yields the five characters at indexes 15 to
	 * 19 as the code and the record length. An empty file makes readLine return null, and a line
	 * shorter than 20 characters makes substring throw.
	 */
	private void extractCodiceFornituraFromTXT() throws Exception
	{
		autenticaMF_F24 = false;
		String RigaCheLegge = "";
		BufferedReader in = null;
		try
		{
			// Legge il codice della fornitura e se è un F24 autenticabile
			in = new BufferedReader(new FileReader(pathFileNameUnsigned));
			RigaCheLegge = in.readLine();
			// The 2 adds back the two terminator bytes that readLine strips, so a 1898-character
			// line gives lenRecord 1900.
			lenRecord = RigaCheLegge.length() + 2;
			codiceFornitura = RigaCheLegge.substring(15, 20);
			// An F24 supply can be authenticated only when the character at index 1673 is "1".
			if (codiceFornitura.startsWith("F24") && RigaCheLegge.substring(1673, 1674).equals("1"))
				autenticaMF_F24 = true;
			in.close();
		}
		finally
		{
			// This handles the exception path. On the normal path close has already run, and a
			// second close on BufferedReader has no effect.
			if (in != null)
				in.close();
		}
	}

	private void extractCodiceFornituraFromXML() throws Exception
	{
		HashCodeManagerXML hashManagerXML = new HashCodeManagerXML(pathFileNameUnsigned);
		hashManagerXML.setEnabledWriting("AUTENTICA");
		// Legge l'intestazione del file XML
		int esito = hashManagerXML.leggiIntestazione();
		// leggiIntestazione returns -2 for a parse failure and -1 for a header read failure; any
		// other value is treated as success.
		if (esito == -2)
			throw new Exception("Errore nel parsing del file.");
		if (esito == -1)
			throw new Exception("Errore nella lettura dell'intestazione.");
		GestioneIntestazioneXML intestazioneXML = hashManagerXML.getIntestazione();
		codiceFornitura = intestazioneXML.getCodiceFornitura();
	}

	/**
	 * The result is cached in a Boolean where null means "not computed", so a false outcome is
	 * also kept and not retried.
	 */
	public boolean isChecked()
	{
		if (this.isChecked == null)
		{
			if (isXML)
				this.isChecked = this.isCheckedXML();
			else
				this.isChecked = this.isCheckedTXT();
		}
		return this.isChecked;
	}

	/**
	 * The file passes if its stored hash equals either the freshly computed hash or its encrypted
	 * form. Any Throwable gives false.
	 */
	private boolean isCheckedTXT()
	{
		boolean rit = false;
		String hashFileIn = "";
		String hashFileInCalcolato = "";
		String hashCodeMD5 = "";
		try
		{
			Application app = Application.getInstance();
			// istanziamo l'oggetto di gestione del codice di controllo
			// passando il path dove scrivere il file temporaneo..
			HashCodeManager hash = new HashCodeManager(app.getTempProgPath(), this.pathFileNameUnsigned);
			// ..si legge l'ultima linea
			hashFileIn = hash.readHash();
			// ..si effettua il calcolo del nuovo hash..
			hashFileInCalcolato = hash.computeHash();
			// ..se ne calcola anche la versione cifrata..
			hashCodeMD5 = HashCodeManager.encryptHash(hashFileInCalcolato);
			// .. e lo si confronta se è matching
			if (hashFileInCalcolato.equals(hashFileIn))
				rit = true;
			else if (hashCodeMD5.equals(hashFileIn))
				rit = true;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return rit;
	}

	private boolean isCheckedXML()
	{
		boolean rit = false;
		boolean verificaLunghezzaSST = false;
		// If the service-space length check fails, the comparison runs against this constant
		// instead of a hash read from the file.
		String hashFileIn = GestioneSpazioServizioTelematicoXML.HASHCODE;
		String hashFileInCalcolato = "00000000";
		try
		{
			HashCodeManagerXML hashXML = new HashCodeManagerXML(this.pathFileNameUnsigned);
			hashXML.setEnabledWriting("AUTENTICA");
			String sst = hashXML.startUP();
			verificaLunghezzaSST = hashXML.verificaLunghezzaSST(sst);
			if (verificaLunghezzaSST)
			{
				hashFileIn = hashXML.readHash();
			}
			// Ricalcolo l'hashcode
			hashFileInCalcolato = hashXML.computeHash();
			String hashCodeMD5 = hashXML.encryptHash(hashFileInCalcolato);
			hashXML.finalize();
			// Verifico se concordano
			if (hashFileInCalcolato.equals(hashFileIn))
				rit = true;
			else if (hashCodeMD5.equals(hashFileIn))
				rit = true;
			hashXML = null;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return rit;
	}

	/**
	 * Checks that the first record ends with CR (13) followed by LF (10) or byte 21. Only
	 * lenRecord bytes from the start of the file are examined.
	 */
	private boolean controlloCaratteriFineRec()
	{

		// These supply codes skip the terminator check entirely.
		if (this.codiceFornitura.equals("IRA11") || this.codiceFornitura.equals("IRA12") || this.codiceFornitura.equals("IRA13") || this.codiceFornitura.equals("73012") || this.codiceFornitura.equals("73013")
				|| this.codiceFornitura.equals("SCE12") || this.codiceFornitura.equals("SCS12") || this.codiceFornitura.equals("RLI12") || this.codiceFornitura.equals("SCE13") || this.codiceFornitura.equals("SCS13")
				|| this.codiceFornitura.equals("SCC13"))
		{
			return true;
		}

		int dim_max_buff = 65335;
		byte[] bufferone = new byte[dim_max_buff];
		int dim_buf_letto;
		int dim_buf_scritto;
		int valore = 0;
		File in = new File(pathFileNameUnsigned);
		FileInputStream fin = null;

		int size = this.lenRecord;
		byte[] rigaFile = new byte[size];

		boolean result = false;

		try
		{
			fin = new FileInputStream(in);
		}
		catch (IOException e)
		{
			result = false;
		}

		dim_buf_letto = 0;

		// One read normally ends the loop. With lenRecord 1900 and 65335 bytes returned, bytes
		// 1898 and 1899 are checked, dim_buf_letto becomes 65335, and 65335 is not below 1900.
		while (dim_buf_letto < size)
		{
			try
			{
				dim_buf_scritto = fin.read(bufferone, valore, dim_max_buff);
				// A short file, or -1 at end of stream, stops the loop with result still false.
				if (dim_buf_scritto < size)
					break;

				for (int i = 0; i < size; i++)
				{
					rigaFile[dim_buf_letto + i] = bufferone[i];
				}
				dim_buf_letto = dim_buf_letto + dim_buf_scritto;

				byte s1 = rigaFile[size - 1];
				byte s2 = rigaFile[size - 2];
				// Il record deve terminare con CR seguito da LF o dal carattere 21
				if ((rigaFile[size - 1] == 10 || rigaFile[size - 1] == 21) && rigaFile[size - 2] == 13)
					result = true;
			}
			catch (IOException e)
			{
				result = false;
			}

		}

		try
		{
			fin.close();
		}
		catch (IOException e)
		{
			result = false;
		}
		return result;
	}

	/**
	 * The Document is built from the temp copy, so a signed file is inspected in its signed form
	 * here.
	 */
	public void verifyType() throws Exception
	{
		Document doc = new Document(this.pathFileNameCopy);
		if (doc.isDatiFattura())
			throw new Exception("Il documento di tipo 'Dati Fattura' non puo' essere autenticato.");
		if (doc.isComunicazioni())
			throw new Exception("Il documento di tipo 'Comunicazioni' non puo' essere autenticato.");
	}

	/**
	 * Checks run in a fixed order: size limit, forbidden prefix, F24 balance flag, hash check,
	 * and, for text files only, the record terminators. The first failure throws with a
	 * user-facing message.
	 */
	public void verifyValidy() throws Exception
	{
		if (this.codiceFornitura.equals("IRA11"))
		{
			// 31457280 is 30 × 1024 × 1024, the 30 MB limit for IRA11. Other text supplies have no
			// size limit here.
			boolean b = TelematicoUtil.controllaLunghezza(31457280L, this.pathFileNameUnsigned);
			if (!b)
				throw new Exception("Attenzione: il file non può essere trasmesso perché ha una dimensione superiore a 30 MB");
		}
		else if (this.isXML)
		{
			// 62914560 is 60 × 1024 × 1024, the limit for all other XML files.
			boolean b = TelematicoUtil.controllaLunghezza(62914560L, this.pathFileNameUnsigned);
			if (!b)
				throw new Exception("Attenzione: il file non può essere trasmesso perché ha una dimensione superiore a 60 MB");
		}
		// The supply code must have at least three characters, or substring throws.
		String siglaFornitura = this.codiceFornitura.substring(0, 3);
		if (Arrays.asList(COD_FORN_NOT_ALLOWED).contains(siglaFornitura))
			throw new Exception(new StringBuilder().append("La funzione non consente la gestione di file contenenti documenti di tipo ").append(this.codiceFornitura.toUpperCase()).append(".").toString());
		if (this.codiceFornitura.startsWith("F24") && !autenticaMF_F24)
			throw new Exception(new StringBuilder().append("La funzione non consente la gestione di file contenenti documenti di tipo ").append(this.codiceFornitura.toUpperCase()).append(" se il saldo del versamento risulta positivo.").toString());
		// Codes starting with ANN, ENP12 or DIN, and exactly IPGI0 or CNN00, are exempt. Every
		// other code must pass isChecked.
		if (!((this.codiceFornitura.startsWith("ANN") || this.codiceFornitura.equals("IPGI0") || this.codiceFornitura.startsWith("ENP12") || this.codiceFornitura.equals("CNN00") || this.codiceFornitura.startsWith("DIN")) || isChecked()))
		{
			throw new Exception("Il file selezionato non risulta controllato.");
		}

		// verifica caratteri di fine record
		if (!this.isXML)
		{
			if (!this.controlloCaratteriFineRec())
			{
				throw new Exception("Assenza caratteri di controllo.\n" + "Il file  selezionato non risponde alle specifiche tecniche definite dal Ministero delle Finanze.");
			}
		}

	}
}
