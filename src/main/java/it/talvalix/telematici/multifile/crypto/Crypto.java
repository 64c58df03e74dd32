/*
 * Wraps the cryptotools library so that the application can sign, encrypt, decrypt and verify
 * files and byte arrays. Both constructors build the paths to Cryptotools.properties and
 * Policy.properties from the application's configuration path and load the library's base
 * environment. The four-argument constructor then loads a sign, verify or decrypt environment,
 * chosen by a numeric function code. These loads are static initEnv calls, so later operations
 * depend on what construction set up, except streamVerify, which reloads the verify environment
 * itself. Verification fills a PilaRisultatiVerifica result stack, which is then turned into error
 * strings, log lines or the signer's certificate. Library exceptions are rethrown as
 * CryptoException.
 */
package it.talvalix.telematici.multifile.crypto;

import cryptotools.CertificateUtils;
import cryptotools.PilaRisultatiVerifica;
import cryptotools.RisultatiVerifica;
import cryptotools.Vault;
import cryptotools.VerifyChecks;
import cryptotools.decrypter;
import cryptotools.encrypter;
import cryptotools.initEnv;
import cryptotools.signer;
import cryptotools.util;
import cryptotools.utils;
import cryptotools.verifier;

import it.talvalix.telematici.multifile.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Vector;

import utility.Errors;
import utility.VerifyUtils;

public class Crypto {
	private String pathPolicyProperties;
	private String pathCryptotoolsProperties;
	private String passwordPolicyProperties;
	/**
	 * Holds the signing password. The constructor, setPassword and setSignPassword all write this
	 * one field.
	 */
	private String signPassword;
	private String path;
	private String decryptPassword;
	private initEnv initenv;


	/**
	 * Codes 1 and 2 both load the sign environment from the P12 file at pathP12 with the given
	 * password. Code 3 loads the verify environment with the policy file, and code 4 loads the
	 * decrypt environment. Any other code only prints to stderr, leaving just the base environment
	 * loaded. Any exception becomes a CryptoException whose message starts with "ERR.INIT_01".
	 */
	public Crypto (String pathP12, String password, int funzione) throws CryptoException {

		signPassword = password;
		try {
			Application app = Application.getInstance();
			// No separator is inserted, so a configuration path of "/cfg/" gives
			// "/cfg/Cryptotools.properties".
			this.pathCryptotoolsProperties = app.getCfgProgPath()+"Cryptotools.properties";
			this.pathPolicyProperties = app.getCfgProgPath() +"Policy.properties";

			initenv = new initEnv();
			// The base environment is loaded before the function-specific one selected by the
			// switch below.
			initEnv.loadEnv(this.pathCryptotoolsProperties);

			switch(funzione) {
			case 1 : {
				initEnv.loadSignEnv(pathP12, password, 1);
				break;
			}
			case 2 : 
			{

				initEnv.loadSignEnv(pathP12, password, 1);
				break;
			}
			case 3 : {

				initEnv.loadVerifyEnv("1234", this.pathPolicyProperties);
				break;
			}
			case 4 : {

				initEnv.loadDecryptEnv(pathP12, password, 1);
				break;
			}
			default: {
				System.err.println("Errore inizializazione Crypto");
			}
			}
		} catch(Exception e ) {
			e.printStackTrace();
			throw new CryptoException("ERR.INIT_01"+e.getMessage());
		}
	}

	/**
	 * Loads only the base environment, so no signing or decryption key is available through this
	 * instance.
	 */
	public Crypto () throws CryptoException {

		try {
			Application app = Application.getInstance();

			this.pathCryptotoolsProperties = app.getCfgProgPath() +"Cryptotools.properties";
			this.pathPolicyProperties = app.getCfgProgPath() +"Policy.properties";

			initenv = new initEnv();
			initEnv.loadEnv(pathCryptotoolsProperties);

		} catch(Exception e ) {
			e.printStackTrace();
			throw new CryptoException("ERR.INIT_01"+e.getMessage());
		}
	}


	public void setPassword(String password ) {
		this.signPassword = password;
	}

	public void setPath(String pathP12) {
		this.path = pathP12;

	}

	/**
	 * Returns "" rather than null when no password is set. getSignPassword returns the same field
	 * unmodified, which may be null.
	 */
	public String getPassword() {
		if (this.signPassword != null )
			return this.signPassword;
		else 
			return "";
	}

	public String getPath() {
		if (this.path != null)
			return this.path;
		else 
			return "";
	}



	/**
	 * Passes encapsulated=false, so the signature written to filep7m does not embed the signed
	 * content. sign below passes true, which embeds it. Both rely on a sign environment loaded by
	 * the constructor with code 1 or 2.
	 */
	public void sign_detached(String fileToSignPath,String filep7m) throws CryptoException{

		try
		{
			boolean encapsulated = false;
			signer.streamSign(fileToSignPath, filep7m,encapsulated);
		}
		catch(Exception e){
			e.printStackTrace();
			throw new CryptoException("ERR_SIGN_01"+e.getMessage());
		}
	}
	public void sign (String fileToSignPath, String filep7m ) throws CryptoException  {

		try
		{
			boolean encapsulated= true;
			signer.streamSign(fileToSignPath, filep7m,encapsulated);
		}
		catch(Exception e){
			e.printStackTrace();
			throw new CryptoException("ERR_SIGN_01"+e.getMessage());
		}

	} // sign




	public void unSign (String fileToUnSignPath, String filep7m ) throws CryptoException  {

	} // unSign


	/**
	 * pathCertificato names a directory. It is first reduced to the single certificate file inside
	 * it, and the file is then encrypted for that one recipient.
	 */
	public void encrypt ( String fileIn, String fileOut, String pathCertificato ) throws CryptoException {

		try {

			// If the directory does not hold exactly one regular file, this yields an empty
			// string, and that empty path is what reaches stream_encrypt.
			pathCertificato =getNomeCertFromDirectory( pathCertificato);
			String[] certs = new String[1];
			certs[0]=pathCertificato;

			encrypter.stream_encrypt(fileIn, fileOut, certs); 
		} catch (Exception e ) {
			System.err.println("Errore durante la cifra: "+e.getMessage() ); 
			throw new CryptoException("Errore durante la cifra: "+e.getMessage(),e);

		}


	}  // encrypt


	/**
	 * Streams fileIn to fileOut through desecureLargeData with a null vault and a one-element
	 * certificate array, so the plaintext ends up in fileOut.
	 */
	public byte[] decrypt ( String fileIn, String fileOut, String pathCertificato ) throws CryptoException {
		X509Certificate[] cert = new X509Certificate[1]; 
		Vault vault = null;
		byte[] ret = null;
		try {

			decrypter.desecureLargeData(fileIn, fileOut, vault,cert );
			return ret;
		}catch(Exception e ) {
			e.printStackTrace();
			throw new CryptoException("Errore durante il decrypt : "+e.getMessage(),e);
		}

	}



	/**
	 * Loads the certificate from pathCertificato and decrypts the whole array in memory. It
	 * returns the collected output bytes, and any failure is wrapped with its cause.
	 */
	public byte[] decrypt ( byte[] fileToDecrypt, String pathCertificato) throws CryptoException {

		ByteArrayInputStream inputStream = new ByteArrayInputStream(fileToDecrypt);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		X509Certificate[] cert = new X509Certificate[1];
		Vault vault = null;
		try {
			cert[0]= CertificateUtils.makeX509Cert(pathCertificato);
			decrypter.desecureLargeData(inputStream, outputStream, vault,cert );
		}catch(Exception e ) {
			throw new CryptoException("Errore durante il decrypt : "+e.getMessage(),e);
		}
		return outputStream.toByteArray();
	}

	public String getPasswordPolicyProperties() {
		return passwordPolicyProperties;
	}

	public void setPasswordPolicyProperties(String passwordPolicyProperties) {
		this.passwordPolicyProperties = passwordPolicyProperties;
	}

	public String getPathPolicyProperties() {
		return pathPolicyProperties;
	}

	public void setPathPolicyProperties(String pathPolicyProperties) {
		this.pathPolicyProperties = pathPolicyProperties;
	}

	public String getDecryptPassword() {
		return decryptPassword;
	}

	public void setDecryptPassword(String decriptPassword) {
		this.decryptPassword = decriptPassword;
	}

	public String getSignPassword() {
		return signPassword;
	}

	public void setSignPassword(String signPassword) {
		this.signPassword = signPassword;
	}


	
	/**
	 * Returns false as soon as checkErrors reports any nonzero check among the top results, and
	 * true otherwise. Library failures are rethrown without their cause. fileOut receives the
	 * content extracted from the signed envelope.
	 */
	public boolean verify(String fileIn, String fileOut) throws CryptoException {
		System.out.println("verify");
		try {

			PilaRisultatiVerifica pilaRisultati = new PilaRisultatiVerifica();
			verifier.streamDesecure(fileIn, fileOut, pilaRisultati);
			RisultatiVerifica []risultati = pilaRisultati.topRisultati();
			Vector<String> errors = checkErrors(risultati);
			if (!errors.isEmpty()) {
				return false;
			}
		} catch (Exception e ) {
			System.out.println("Errore durante la verifica della firma: " + e.getMessage());
			throw new CryptoException("Errore durante la verifica della firma: " + e.getMessage());
		}

		return true;
	}

	/**
	 * Example: a directory "/certs" holding only "dest.cer" gives "/certs" + separator +
	 * "dest.cer". Zero entries, more than one entry (subdirectories count too) or a single entry
	 * that is not a regular file each print an error and return "".
	 */
	private String getNomeCertFromDirectory(String pathIniziale) {
		String files = "";
		File folder = new File(pathIniziale);
		File[] listOfFiles = folder.listFiles(); 

		if (listOfFiles.length == 0 ) { 
			System.out.println ("ERRORE - non e' presente nessun certificato per la cifratura" );
			return "";
		}
		else if (listOfFiles.length > 1 ) { 
			System.out.println ("ERRORE - non e' possibile stabilire il certificato per la cifratura" );
			return "";
		}
		// c'e' solo 1 certificato, prendo il nome
		else if (listOfFiles[0].isFile()) 
		{
			files = listOfFiles[0].getName();
			return pathIniziale+File.separator+files;
		}
		else {
			System.out.println ("ERRORE - il file segnalato non e' valido" );
			return "";
		}	



	}

	/**
	 * Returns null when no result reports errors. Otherwise, each inner array with errors replaces
	 * the previous list, so the list from the last such array is returned.
	 */
	private Vector<String> checkResults(PilaRisultatiVerifica pilaRisultati) throws CryptoException {
		System.out.println("checkResults");
		Vector<String> errors = null;
		int len = pilaRisultati.numeroElementi();
		for (int i=0;i<len;i++) {
			RisultatiVerifica[] ri = pilaRisultati.topRisultati();
			for ( int j=0; j<ri.length; j++) {                            
				if (ri[j].getVerifyChecks().checksWithErrors()>0) {
					System.out.println("VERIFICA TERMINATA CON ERRORI");
					errors = this.checkErrors(ri);
				} 
			}
		}
		return errors;
	}
	
	/**
	 * Checks three codes for each signature: verify status, signature integrity and signer trust.
	 * Each nonzero code adds one message. Status and integrity produce identical text, so one
	 * signature can yield two equal entries. Example: status 0, integrity 402, trust 0 gives one
	 * entry, "firma non integra (402)". An empty array gives an empty vector.
	 */
	public Vector<String> checkErrors(RisultatiVerifica[] risultati) {  
		 System.out.println("checkErrors");  
		 Vector<String> errors = new Vector <String>();
		 for ( int i = 0; i < risultati.length; i++) { 

		        System.out.println("checkResults SignerCF: " + risultati[i].getSignerCF());
		        System.out.println("Firmatario: " + risultati[i].getSignerDN());
		        System.out.println("Issuer: " + risultati[i].getIssuerDN());

		        int tmp = risultati[i].getVerifyChecks().getVerifyStatusCheck(); 
		        System.out.println("risultati[" + i + "].getVerifyChecks().getVerifyStatusCheck(): " + risultati[i].getVerifyChecks().getVerifyStatusCheck()); 	 
		        if (tmp != 0) {
					 String errorMessage="firma non integra (" + tmp + ")";
					 System.out.println(errorMessage);
					 errors.add(errorMessage);
		        }
		        
		        tmp = risultati[i].getVerifyChecks().getSignatureIntegrityCodeCheck(); 
		        System.out.println("risultati[" + i + "].getVerifyChecks().getSignatureIntegrityCodeCheck(): " + risultati[i].getVerifyChecks().getSignatureIntegrityCodeCheck());    
		        if (tmp != 0) {
		        	String errorMessage = "firma non integra (" + tmp + ")"; 
					System.out.println(errorMessage); 
		        	errors.add(errorMessage);
		        }
		        
		        tmp = risultati[i].getVerifyChecks().getSignerTrustCodeCheck();
		        System.out.println("risultati[" + i + "].getVerifyChecks().getSignerTrustCodeCheck(): " + risultati[i].getVerifyChecks().getSignerTrustCodeCheck());    
		        if (tmp != 0) {
					String errorMessage = "Stato trust di firmatario non valido"
								+ " (" + util.getMessage(tmp) + ")";
					System.out.println(errorMessage);
		        	errors.add(errorMessage);
		        }		      
		 }   
		 return errors;  
	}
	
	
	/**
	 * Logs the signer's details, then three sections: certificate validity, signer trust and
	 * signature integrity. Code 0 and some other handled codes are written with writeLog3 straight
	 * away. Certain codes are instead stored in err and written with writeLog2 at the end of their
	 * section: 82 and 83 for validity, 81, 87, 88 and 89 for trust, and 400, 402 and 407 for
	 * integrity. Any unlisted code is logged as unhandled together with its number.
	 */
	public static void printErrori (RisultatiVerifica risultati) {

		VerifyChecks vc = risultati.getVerifyChecks();

		utils.writeLog3("");
		utils.writeLog3("*************"+risultati.getSignerCF()+"********************");
		utils.writeLog3("");
		utils.writeLog3("Verifica eseguita alla data: "+risultati.getVerificaRispettoA());
		String serial = risultati.getSerialCert(); 
		utils.writeLog3("Titolare: "+risultati.getSignerDN());
		utils.writeLog3("Issuer: "+risultati.getIssuerDN());
		utils.writeLog3("Seriale del certificato : "+serial);
		String tipo = risultati.getTipoCertificato(); 
		utils.writeLog3("Tipo del certificato "+tipo);


		String err = "";
		String datarif = "";
		if (risultati.getVerificaRispettoA()!=null) {
			datarif = ". Data di riferimento "+risultati.getVerificaRispettoA();
		}
		int code = risultati.getVerifyChecks().getCertificateValidityCodeCheck(); 
		switch (code) {
		case 0 :
			utils.writeLog3("Certificato valido");
			break;
		case 82 : 
			err = util.getMessage(code);
			break;
		case 21: 
			utils.writeLog3(util.getMessage(code) );
			break;
		case 19: 
			utils.writeLog3(util.getMessage(code) );
			break;
		case 83 : 
			// For code 83, the message is extended with the end of validity of the signer's
			// certificate.
			err = util.getMessage(code)+". Scaduto il "+risultati.getSignerEndValidity();
			break;
		default :
			utils.writeLog3("Errore scadenza del certificato del firmatario non gestito: "+ code);
			break;
		}

		if (!err.equals("") )
			utils.writeLog2(err);

		// err is reset between sections so that one section's message is not written again by the
		// next.
		err = "";
		code = risultati.getVerifyChecks().getSignerTrustCodeCheck();

		switch (code) {
		case 0 :
			utils.writeLog3("Certificato attendibile");
			break;
		case 81 : 
			err = util.getMessage(code);
			break;
		case 22 : 
			utils.writeLog3(util.getMessage(code));
			break;
		case 19 : 
			utils.writeLog3(util.getMessage(code));
			break;
		case 89 : 
			err = util.getMessage(code);
			break;
		case 87 : 
			err = util.getMessage(code);
			break;
		case 88 : 
			err = util.getMessage(code);
			break;
		default :
			utils.writeLog3("Errore verifica attendibilita' del certificato del firmatario non gestito: "+code);
			break;
		}
		if (!err.equals("") )
			utils.writeLog2(err);

		err = "";
		code= risultati.getVerifyChecks().getSignatureIntegrityCodeCheck();
		switch (code) {
		case 0 :
			utils.writeLog3 ("Firma integra");
			break;
		case 400: 
			err = util.getMessage(code);
			break;
		case 20 : 
			utils.writeLog3 (util.getMessage(code));
			break;
		case 19 : 
			utils.writeLog3 (util.getMessage(code));
			break;
		case 402: 
			err = util.getMessage(code);
			break;
		case 407: 
			err = util.getMessage(code);
			break;
		default:
			utils.writeLog3("Errore verifica integrita' non gestito: "+code);
			break;
		}
		if (!err.equals("")) {
			utils.writeLog2(err);
		}

	}


	private void writeLog (String msg ) {
		System.out.println(msg);
	}


	/**
	 * Verifies through streamDesecure and logs a copy of the result stack. It then returns the
	 * certificate of the first signer in the top results. Unlike streamVerify, it does not load
	 * the verify environment itself. Any exception, including an empty result array, is reported
	 * as an invalid signature for the file.
	 */
	public X509Certificate getCertificate(String pathFileSignedString,
			String pathFileDesecureString) throws CryptoException {

		PilaRisultatiVerifica pila = new PilaRisultatiVerifica();
		try {
			verifier.streamDesecure( pathFileSignedString,pathFileDesecureString,pila);
			PilaRisultatiVerifica ris = pila.copia();
			VerifyUtils.printErrori(ris);
			return pila.topRisultati()[0].getSignerCert();

		}  catch( Exception ex) {
			System.out.println(ex);
			throw new CryptoException("Firma non valida per il file "+ pathFileSignedString, ex );
		}

	} 

	/*
	 * Legge il certificato della firma se esiste. 
	 */
	public X509Certificate streamVerify (String pathFileSigned,
			String pathFileDesecure ) throws CryptoException {

		PilaRisultatiVerifica pila = new PilaRisultatiVerifica();

		try {
			// Reloads the verify environment with the policy file on every call, so this method
			// also works on an instance built with the no-argument constructor.
			initEnv.loadVerifyEnv("1234", this.pathPolicyProperties);
			verifier.streamDesecure(pathFileSigned, pathFileDesecure, pila); // inoltre scompatta il file passato dalla busta infilata dentro 
			PilaRisultatiVerifica ris = pila.copia();  // se e' presente una firma valida, le istruzioni seguenti scrivono sul log
			VerifyUtils.printErrori(ris);

			// A null certificate is returned as is. Only a non-null one is printed together with
			// its signer DN.
			X509Certificate cert = pila.topRisultati()[0].getSignerCert();
			if (cert!=null)
			{
				System.out.println(cert.toString());
				// The DN is read from headRisultati, while the certificate above comes from
				// topRisultati.
				String signerDN = pila.headRisultati()[0].getSignerDN();
				System.out.println("signerDN: "+signerDN); 

			}

			return cert;

		} catch( Exception ex) {
			throw new CryptoException("Firma non valida per il file "+ pathFileSigned, ex );
		}

	}

	
	/**
	 * Raccoglie le informazioni sulla verifica dell'integrita' della busta firmata
	 */
	public static void leggiRisultatiIntegrita(PilaRisultatiVerifica  risultati) throws Exception {

		Vector errori = new Vector ();
		VerifyUtils.getVerifyResults (risultati,errori );
		Iterator it1  = errori.iterator();
		while (it1.hasNext() ) {
			Errors err = (Errors)it1.next();
			leggiRisultatiIntegrita(err);
			System.out.println(err.toString());
		}
	}
	
	
	
/**
 * Prints format error codes and warning codes under the signer's name, translating each code with
 * util.getMessage. When either array is null, its section is skipped entirely.
 */
public static void leggiRisultatiIntegrita(Errors err) throws Exception {

		
		Integer[] lista_errori = null;
		lista_errori = err.getCodiciErroriFormato();
		if (lista_errori != null) {
			System.out.println("\nERRORI FORMATO PRESENTI: " + lista_errori.length);
			String cf =err.getFirmatario(); 
            System.out.println(cf+ ": ");

	    	for (int j=0; j<lista_errori.length; j++) {

				System.out.print("                 " + util.getMessage(lista_errori[j].intValue()));
				// Entries are separated by ", " and a line break. The last entry is followed only
				// by a newline, so codes [a, b] print "a, " and then "b".
				if (j<lista_errori.length-1) {
					System.out.println(", ");
				}
				else {
					System.out.println(""); 
				}	
			}    	
		}
		

		lista_errori = err.getCodiciWarnings();	
	    	
				if (lista_errori != null) {
					System.out.println("\nWARNING PRESENTI: " + lista_errori.length);
					String cf =err.getFirmatario(); 
		            System.out.println(cf+ ": ");

			    	for (int j=0; j<lista_errori.length; j++) {

						System.out.print("                 " + util.getMessage(lista_errori[j].intValue()));
						if (j<lista_errori.length-1) {
							System.out.println(", ");
						}
						else {
							System.out.println(""); 
						}	
				}    	
		 }
	}
	
	
}
