/*
 * Wraps one file queued for signing. The constructor derives three paths from the file's full
 * path: a copy and an unsigned ".xml" path under the program temp directory, and a signed
 * ".xml.p7m" path under the configured signed directory. verifyValidy classifies the unsigned file
 * through Document and checks its base name against one of two naming schemes. Both schemes share
 * a country-code-plus-sender first segment and a progressive of 1 to 5 alphanumerics. verifyValidy
 * must run before getCodiceFornitura, because only it sets isXML. Until isXML is true, extraction
 * does nothing and the supply code stays null.
 */
package it.talvalix.telematici.multifile.firma;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.Document;
import it.talvalix.telematici.multifile.utility.Soggetto;

import java.security.cert.X509Certificate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

import talvalix.V9TJU000.utility.GestioneIntestazioneXML;
import talvalix.V9TJU000.utility.HashCodeManagerXML;

/**
 * utilizzare oggetti di questa classe per aggiungere i documenti da firmare
 * 
 */
public class DocumentToBeSigned {

	public static final String SIGNED_EXTENSION = "xml.p7m";
	public static final String UNSIGNED_EXTENSION = "xml";

	private String baseName;
	private String name;
	private String pathFileNameOrig;
	private String pathFileNameSigned;
	private String pathFileNameCopy;
	private String pathFileNameUnsigned;

	private X509Certificate certificate = null;
	private boolean isSigned;
	/**
	 * Set by verifyValidy to whether the file is a recognised XML type, and false after a rejected
	 * type. It gates the supply-code extraction.
	 */
	private boolean isXML;
	/**
	 * Cached supply code, null until the XML header has been read successfully.
	 */
	private String codiceFornitura;

	/**
	 * 
	 * @param pathFileNameOrig
	 *            inserire il path completo del file
	 * @param firmaConf
	 * @throws Exception
	 */
	public DocumentToBeSigned(String pathFileNameOrig, FirmaConfig firmaConf) throws Exception {

		this.pathFileNameOrig = pathFileNameOrig;
		name = FilenameUtils.getName(this.pathFileNameOrig);
		setBaseName(FilenameUtils.getBaseName(this.pathFileNameOrig));
		Application app = Application.getInstance();

		// The prefixes are concatenated with no separator added. For example, ".../AB12_00001.xml"
		// yields temp + "AB12_00001.xml" for both the copy and the unsigned path, and signed dir +
		// "AB12_00001.xml.p7m".
		pathFileNameCopy = app.getTempProgPath() + name;
		pathFileNameUnsigned = app.getTempProgPath() + baseName + "." + UNSIGNED_EXTENSION;

		// firmaConf's signed directory is read here, so its setters must already have given it a
		// trailing separator.
		pathFileNameSigned = firmaConf.getFirmatiDirPath() + baseName + "." + SIGNED_EXTENSION;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	public String getName() {
		return name;
	}

	public boolean isSigned() {
		return isSigned;
	}

	public String getPathFileNameUnsigned() {
		return pathFileNameUnsigned;
	}

	public String getPathFileNameSigned() {
		return pathFileNameSigned;
	}

	public String getPathFileNameCopy() {
		return pathFileNameCopy;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	/**
	 * Lazy read. While isXML is false the value stays null, and every call tries extraction again.
	 */
	public String getCodiceFornitura() throws Exception {
		if (codiceFornitura == null) {
			extractCodiceFornitura();
		}
		return codiceFornitura;
	}

	public void extractCodiceFornitura() throws Exception {

		if (isXML) {
			extractCodiceFornituraFromXML();
		}
	}

	private void extractCodiceFornituraFromXML() throws Exception {

		HashCodeManagerXML hashManagerXML = new HashCodeManagerXML(pathFileNameUnsigned);
		hashManagerXML.setEnabledWriting("FIRMA");

		// Header result codes -2 and -1 become exceptions. Any other value is taken as success and
		// the header is read.
		int esito = hashManagerXML.leggiIntestazione();

		if (esito == -2)
			throw new Exception("Errore nel parsing del file.");
		else if (esito == -1)
			throw new Exception("Errore nella lettura dell'intestazione.");

		GestioneIntestazioneXML intestazioneXML = hashManagerXML.getIntestazione();
		codiceFornitura = intestazioneXML.getCodiceFornitura();
	}

	public void verifyValidy() throws Exception {

		// Document reads the unsigned temp path, so the file must already be present there.
		Document doc = new Document(pathFileNameUnsigned);
		boolean isDatiOrCom = (doc.isDatiFattura() || doc.isComunicazioni());
		boolean isFatt = (doc.isFatturaElettronica() || doc.isFatturaElettronicaSemplificata());
		boolean isValid = (isDatiOrCom || isFatt);
		// isXML is assigned before the type check throws, so a rejected file leaves it false.
		isXML = isValid;
		if (! isValid)
			throw new Exception("Il tipo di documento non puo' essere firmato con questa funzione.");

		// Data/communication types are tested first, so a file matching both groups is judged by
		// the three-segment rule.
		if (isDatiOrCom) {
			if (!isCorrect())
				throw new Exception(
						"Il file non puo' essere firmato in quanto il nome attribuito non risponde alle specifiche"
								+ " tecniche previste per il documento.");
		} else if (isFatt) {
			if (!isCorrectFatturaElettronica())
				throw new Exception(
						"Il file non puo' essere firmato in quanto il nome attribuito non risponde alle specifiche"
								+ " tecniche previste per il documento.");
		}
	}

	private boolean isCorrect() {
		String codicePaese_idSoggTrasmittente = "";
		String codicePaese = "";
		String idSoggTrasmittente = "";
		String progrUnivFile = "";
		String tipoFile = "";
		boolean isCodicePaeseOk = false;
		boolean isIdSoggTrasmittenteOk = false;

		// Base name must be 13 to 39 letters, digits or underscores and split on "_" into exactly
		// three segments: sender, file type and progressive.
		String regola = "[0-9a-zA-Z_]{13,39}";
		Pattern pattern = Pattern.compile(regola);
		Matcher matcher = pattern.matcher(this.baseName);
		if (matcher.matches()) {
			String[] items = this.baseName.split("_");

			if (items.length != 3)
				return false;
			codicePaese_idSoggTrasmittente = items[0];
			tipoFile = items[1];
			progrUnivFile = items[2];

			codicePaese = codicePaese_idSoggTrasmittente.substring(0, 2);
			// verifica se è un codice Paese
			isCodicePaeseOk = StringUtils.isAlpha(codicePaese);
			if (isCodicePaeseOk) {
				idSoggTrasmittente = codicePaese_idSoggTrasmittente.substring(2);
				// Italian senders must pass the fiscal-code check in Soggetto. Any other country
				// accepts an identifier of 2 to 28 characters.
				if (codicePaese.equals("IT")) {
					isIdSoggTrasmittenteOk = Soggetto.isCorrectCodiceFiscale(idSoggTrasmittente);
				} else {
					if (idSoggTrasmittente.length() >= 2 && idSoggTrasmittente.length() <= 28) {
						isIdSoggTrasmittenteOk = true;
					} else {
						isIdSoggTrasmittenteOk = false;
					}
				}
				if (isIdSoggTrasmittenteOk) {
					// Only the file types DF and LI are accepted here.
					if (tipoFile.length() == 2 && (tipoFile.equals("DF")
							|| tipoFile.equals("LI"))) {
						return isProgrUnivOk(progrUnivFile);
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else
			return false;
	}

	/**
	 * Despite the parameter name, it receives only the progressive segment. "00001" passes, while
	 * "000001" and "" fail.
	 */
	public boolean isProgrUnivOk(String nomeFile) {

		String regola = "[0-9a-zA-Z]{1,5}";
		Pattern pattern = Pattern.compile(regola);
		Matcher matcher = pattern.matcher(nomeFile);
		return matcher.matches();
	}

	public boolean isCorrectFatturaElettronica() {
		String codicePaese_idSoggTrasmittente = "";
		String codicePaese = "";
		String idSoggTrasmittente = "";
		String progrUnivFile = "";
		boolean isCodicePaeseOk = false;
		boolean isIdSoggTrasmittenteOk = false;

		// Invoice names allow dots and 13 to 43 characters, and need exactly two underscore
		// segments: sender and progressive.
		String regola = "[0-9a-zA-Z_.]{13,43}";
		Pattern pattern = Pattern.compile(regola);
		Matcher matcher = pattern.matcher(this.baseName);
		if (matcher.matches()) {
			String[] items = this.baseName.split("_");

			if (items.length != 2)
				return false;
			codicePaese_idSoggTrasmittente = items[0];
			progrUnivFile = items[1];

			codicePaese = codicePaese_idSoggTrasmittente.substring(0, 2);
			// verifica se è un codice Paese
			isCodicePaeseOk = StringUtils.isAlpha(codicePaese);
			if (isCodicePaeseOk) {
				idSoggTrasmittente = codicePaese_idSoggTrasmittente.substring(2);
				if (codicePaese.equals("IT")) {
					isIdSoggTrasmittenteOk = Soggetto.isCorrectCodiceFiscale(idSoggTrasmittente);
				} else {
					if (idSoggTrasmittente.length() >= 2 && idSoggTrasmittente.length() <= 28) {
						isIdSoggTrasmittenteOk = true;
					} else {
						isIdSoggTrasmittenteOk = false;
					}
				}
				if (isIdSoggTrasmittenteOk) {
					return isProgrUnivOk(progrUnivFile);
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else
			return false;
	}
}
