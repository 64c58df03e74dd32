/*
 * Computes once, from where the program's own code was loaded, the directory and file paths the
 * program uses, and hands them out through one shared instance. The first call to getInstance runs
 * the constructor. The constructor detects the operating system, finds the directory holding the
 * jar or classes folder, and builds every stored path from it as fixed child names, each ending
 * with the platform separator. The constructor also passes the config folder to Constant, so that
 * step happens as a side effect of the first getInstance call. After that, callers read the paths
 * through getters, and four of them can be replaced by setters for all users of the shared
 * instance.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.utility.Constant;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Classe singleton serve per gestire i path di default del programma 
 *
 */
public class Application {
	
	/**
	 * Kept between calls so that getInstance builds the paths only once; it stays null until the
	 * first call.
	 */
	private static Application instance = null;
	
	
	/******************
	 * CARTELLE
	 ******************/
	public static final String FOLDER_PROG = "prog";
	public static final String FOLDER_CFG = "config";
	public static final String FOLDER_LOG = "log";
	public static final String FOLDER_PROG_TEMP = "temp";
	public static final String FOLDER_PROG_EXE = "exe";
	public static final String FOLDER_PROG_CFG = "cfg";
	public static final String FOLDER_PROG_CERT = "certstore";
	public static final String FOLDER_PROG_CERT_TRUST = "trusted";
	public static final String FOLDER_DOC = "Entratel_MF_cartelle";
	public static final String FOLDER_DOC_TO_BE_AUTHENTICATED = "file_da_autenticare";
	public static final String FOLDER_DOC_TO_BE_SEND = "file_da_inviare";
	public static final String FOLDER_DOC_RECEIPT_TO_BE_PROCESS = "ricevute_da_elaborare";
	public static final String FOLDER_DOC_RECEIPT_PROCESSED = "ricevute_elaborate";
	public static final String FOLDER_CERTIFICATO_UTENTE = "certificato_utente";
	public static final String FOLDER_DOC_SENDED = "file_inviati";
	public static final String FOLDER_DOC_RESULT = "file_esiti";
	public static final String FOLDER_DOC_UNSIGNED = "file_da_firmare";
	public static final String FOLDER_DOC_SIGNED = "file_firmati";
	public static final String FOLDER_DOC_RECEIPT_PDF = "ricevute_pdf";
	public static final String FOLDER_RICEVUTE_ELABORATE = "ricevute_pdf";
	public static final String FOLDER_STATO_INVII = "stato_invii";
	public static final String FOLDER_RICHIESTE_ELABORATE = "richieste_elaborate";
	public static final String FOLDER_DOC_RICH_DOWNLOAD = "richieste_download";
	
	/**
	 * File names rather than folders; the getters at the end of the class join them to the install
	 * directory or to cfgProgPath.
	 */
	public static final String NOME_MANUALE = "Istruzioni_Entratel-Multifile.pdf";
	public static final String FOLDER_LIB = "lib";
	public static final String NOME_INDICE = "indice.json";
	public static final String NOME_INDICE_INSTALLATE = "indice_installate.json";

	/**
	 * Install directory: the parent of the code location, with a trailing separator. Every other
	 * path below starts from it.
	 */
	private String path = null;
	private boolean isWindows;
	private String progPath;
	private String cfgPath;
	private String logPath;
	private String manualFullName;
	
	private String docPath;
	private String docToBeAuthenticatedPath;
	private String docToBeSendPath;
	private String docReceiptToBeProcessPath;
	private String docReceiptProcessedPath;
	private String docSendedPath;
	private String docResultPath;
	private String docUnsignedPath;
	private String docSignedPath;
	private String docReceiptPdfPath;
	
	private String certificatoUtentePath;
	
	
	private String tempProgPath;
	private String exeProgPath;
	private String cfgProgPath;
	private String certProgPath;
	private String trustCertProgPath;
	
	private String docRichiesteDownload;
	private String docstatoInvii;
	private String docrichiesteElaborate;
	
	/**
	 * Shell text prefix chosen by the constructor according to the operating system: a set form on
	 * Windows and an export form elsewhere.
	 */
	private String systemJavaVar;
	
	private Application() {
		
		
		// A match anywhere in os.name counts, so names such as "Windows 10" or "Windows 11" both
		// select the Windows branch; every other system takes the else branch.
		if (System.getProperty("os.name").indexOf("Windows") != -1) {
			isWindows = true;
			systemJavaVar = "set _JAVA_PATH";
		} else {
			isWindows = false;
			systemJavaVar = "export JAVA_HOME=";
		}
		
		
		String childPath;
		try {
			// The code source location is the jar file when the program is packaged, or the
			// classes directory when it runs from a build. Converting through a URI decodes
			// escapes such as %20 for a space.
			childPath = new File(Application.class.getProtectionDomain().getCodeSource()
					.getLocation().toURI()).getPath();
		} catch (URISyntaxException | IllegalArgumentException e) {
			// If the location is not a valid URI, or not a file URI, the raw URL path is used
			// instead, and it may keep escapes like %20 undecoded.
			childPath = 
				Application.class.getProtectionDomain().getCodeSource()
						.getLocation().getPath();
		}
		
		// Example: a jar at /opt/emf/app.jar gives path /opt/emf/ and docPath
		// /opt/emf/Entratel_MF_cartelle/. When the program runs from a classes directory, the
		// parent of that directory is used.
		path=new File(childPath).getParentFile().getPath()+File.separator;
		
		manualFullName=path+NOME_MANUALE;
		
		progPath=path+FOLDER_PROG+File.separator;
		cfgPath=path+FOLDER_CFG+File.separator;
		logPath=path+FOLDER_LOG+File.separator;
		
		docPath=path+FOLDER_DOC+File.separator;
		
		
	
		// The document-processing folders sit under docPath, e.g.
		// /opt/emf/Entratel_MF_cartelle/file_da_inviare/ for docToBeSendPath.
		docToBeAuthenticatedPath=docPath+FOLDER_DOC_TO_BE_AUTHENTICATED+File.separator;
		docToBeSendPath=docPath+FOLDER_DOC_TO_BE_SEND+File.separator;
		docReceiptToBeProcessPath=docPath+FOLDER_DOC_RECEIPT_TO_BE_PROCESS+File.separator;
		docReceiptProcessedPath=docPath+FOLDER_DOC_RECEIPT_PROCESSED+File.separator;
		
		docSendedPath=docPath+FOLDER_DOC_SENDED+File.separator;
		docResultPath=docPath+FOLDER_DOC_RESULT+File.separator;
		docUnsignedPath=docPath+FOLDER_DOC_UNSIGNED+File.separator;
		docSignedPath=docPath+FOLDER_DOC_SIGNED+File.separator;
	
		docReceiptPdfPath=docPath+FOLDER_DOC_RECEIPT_PDF+File.separator;
		
		docRichiesteDownload = docPath+FOLDER_DOC_RICH_DOWNLOAD+File.separator;
		docrichiesteElaborate = docPath+FOLDER_RICHIESTE_ELABORATE+File.separator;
		docstatoInvii = docPath+FOLDER_STATO_INVII+File.separator;
		
		
		// The user certificate folder hangs from progPath, not docPath:
		// /opt/emf/prog/certificato_utente/.
		certificatoUtentePath=progPath+FOLDER_CERTIFICATO_UTENTE+File.separator;
		
		tempProgPath=progPath+FOLDER_PROG_TEMP+File.separator;
		exeProgPath=progPath+FOLDER_PROG_EXE+File.separator;
		cfgProgPath=progPath+FOLDER_PROG_CFG+File.separator;
		certProgPath=progPath+FOLDER_PROG_CERT+File.separator;
		// Nested one level deeper than the other prog folders, inside certProgPath:
		// /opt/emf/prog/certstore/trusted/.
		trustCertProgPath=certProgPath+FOLDER_PROG_CERT_TRUST+File.separator;
		
		// Passo sin da subito alle impostazioni il path della configurazione.
		Constant.setParameterConfig(cfgPath);

		
	}
	
	/**
	 * The constructor runs on the first call only; later calls return the same object. Its paths,
	 * and any values changed through the setters, are therefore shared by all callers.
	 */
	public static Application getInstance(){
		if(instance == null){
			instance = new Application();
		}

		return instance;
	}

	public String getPath() {
		return path;
	}

	public String getProgPath() {
		return progPath;
	}

	public String getDocPath() {
		return docPath;
	}
	
	

	public String getDocToBeAuthenticatedPath() {
		return docToBeAuthenticatedPath;
	}

	public String getDocToBeSendPath() {
		return docToBeSendPath;
	}

	public String getDocReceiptToBeProcessPath() {
		return docReceiptToBeProcessPath;
	}

	public String getDocReceiptProcessedPath() {
		return docReceiptProcessedPath;
	}

	public String getDocSendedPath() {
		return docSendedPath;
	}

	public String getDocResultPath() {
		return docResultPath;
	}

	public String getDocUnsignedPath() {
		return docUnsignedPath;
	}

	public String getDocSignedPath() {
		return docSignedPath;
	}

	public String getCfgPath() {
		return cfgPath;
	}

	public String getLogPath() {
		return logPath;
	}

	public String getTempProgPath() {
		return tempProgPath;
	}

	public String getExeProgPath() {
		return exeProgPath;
	}

	public String getCfgProgPath() {
		return cfgProgPath;
	}

	public String getCertProgPath() {
		return certProgPath;
	}

	public String getTrustCertProgPath() {
		return trustCertProgPath;
	}

	
	public boolean isWindows() {
		return isWindows;
	}
	
	public String getSystemJavaVar() {
		return systemJavaVar;
	}

	public String getDocReceiptPdfPath() {
		return docReceiptPdfPath;
	}

	public String getDocRichiesteDownload() {
		return docRichiesteDownload;
	}

	/**
	 * Replaces the derived path on the shared instance for every later reader. The value is stored
	 * as given, with no separator added.
	 */
	public void setDocRichiesteDownload(String docRichiesteDownload) {
		this.docRichiesteDownload = docRichiesteDownload;
	}

	public String getDocstatoInvii() {
		return docstatoInvii;
	}

	public void setDocstatoInvii(String docstatoInvii) {
		this.docstatoInvii = docstatoInvii;
	}

	public String getDocrichiesteElaborate() {
		return docrichiesteElaborate;
	}

	public void setDocrichiesteElaborate(String docrichiesteElaborate) {
		this.docrichiesteElaborate = docrichiesteElaborate;
	}

	public String getCertificatoUtentePath() {
		return certificatoUtentePath;
	}

	public void setCertificatoUtentePath(String certificatoUtentePath) {
		this.certificatoUtentePath = certificatoUtentePath;
	}

	public String getManualFullNamePath() {
		return manualFullName;
	}

	/**
	 * Built on every call from path rather than stored, e.g. /opt/emf/lib/.
	 */
	public String getLibPath() {
		return path + FOLDER_LIB + File.separator;
	}

	/**
	 * Index file inside the prog cfg folder, e.g. /opt/emf/prog/cfg/indice.json.
	 * getFullFileNameIndiceInstallate below builds its sibling file name the same way.
	 */
	public String getFullFileNameIndice() {
		return cfgProgPath + NOME_INDICE;
	}

	public String getFullFileNameIndiceInstallate() {
		return cfgProgPath + NOME_INDICE_INSTALLATE;
	}

}
