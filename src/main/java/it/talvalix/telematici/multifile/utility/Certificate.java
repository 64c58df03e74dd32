package it.talvalix.telematici.multifile.utility;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/*
 * Certificate
 * rappresenta, sotto forma di istanza della classe, una X509Certificate
 * e ha tre campi: due per il codice fiscale e la sede dell'intermediario
 * titolare della certificate e uno per la relativa X509Certificate
 */

public class Certificate 
{
	
	// tipo del keystore e nome del file del keystore usato per la firma
	public static final String KEYSTORE_TYPE = "PKCS12";
	/**
	 * The file name is appended straight to the path given to the constructor, so that path must
	 * already end with a separator.
	 */
	public static final String CERTIFICATE_FOR_SIGN = "UTEF.P12";
	private X509Certificate certificate;
	private String codiceFiscaleKeystore;
	private String sedeKeystore;
	
	/** costruttore che inizializza il campo certificate
	 * 
	 * @param certificate X509Certificate
	 */
	public Certificate(X509Certificate certificate)
	{
		this.certificate = certificate;
	}
	
	/** costruttore che carica il keystore ed estrae dalla certificate
	 * i dati di proprieta' del titolare della certificate
	 * 
	 * @throws Exception
	 */
	// al percorso del keystore passato si aggiunge il nome standard del file,
	// che viene aperto con la password indicata
	public Certificate(String pathKey, String password) throws Exception 
	{
		// carico il keystore
		KeyStore keystore =
			KeyStore.getInstance(Certificate.KEYSTORE_TYPE);
		// Any failure to open or load the keystore, a wrong password included, becomes the same
		// generic message; the cause shows only in the printed stack trace.
		try {
			FileInputStream fis =
				new FileInputStream(pathKey + Certificate.CERTIFICATE_FOR_SIGN); 
			keystore.load(fis, password.toCharArray()); 
		} catch (Exception ex) 
		{
			ex.printStackTrace();
			throw new Exception
			("Verificare che l'ambiente di sicurezza e la password inserita "
					+ "siano corretti.");
		}
		
		// il certificato e' quello del primo alias del keystore
		Enumeration<String> e = keystore.aliases();
		// Only the first alias is used. An empty keystore makes nextElement throw
		// NoSuchElementException.
		String alias = e.nextElement();
		certificate =
			(java.security.cert.X509Certificate) keystore.getCertificate(alias);
		// This must run after certificate is set, because it reads that certificate's subject.
		extractCFAndSedeFromKeystore();
	}
	
	// metodo che estrae dal keystore
	// codice fiscale e sede dell'intermediario titolare del certificate
	private void extractCFAndSedeFromKeystore() throws Exception 
	{
		// If the subject has no CN, cfAndSede stays null and the indexOf below throws
		// NullPointerException.
		String cfAndSede = null ;
		LdapName ldapName = new LdapName(certificate.getSubjectX500Principal()
				.getName());
		List<Rdn> rdns = ldapName.getRdns();
		for (Rdn rdn : rdns) 
		{
			if (rdn.getType().equalsIgnoreCase("CN")) 
			{
				cfAndSede = (String) rdn.getValue();
				break;
			} // end if
		} // end for
		// The split is at the first dash: a CN of "ABC-001" gives codice fiscale "ABC" and sede
		// "001". Without a dash the whole CN is the codice fiscale and the sede is "000".
		int indexMinus = cfAndSede.indexOf("-");
		if (indexMinus != -1) 
		{
			codiceFiscaleKeystore = cfAndSede.substring(0, indexMinus);
			sedeKeystore = cfAndSede.substring(indexMinus + 1, cfAndSede
					.length());
		} // end if
		else 
		{
			codiceFiscaleKeystore = cfAndSede;
			sedeKeystore = "000";
		} // end else
	}
	
	
	/** ritorno il codice fiscale estratto dall'alias della certificate 
	 * 
	 * @return String
	 */
	public String getCodiceFiscaleKeystore()
	{
		return(this.codiceFiscaleKeystore);
	}
	
	/** ritorno la sede estratta dall'alias della certificate
	 * 
	 * @return String
	 */
	public String getSedeKeystore()
	{
		return(this.sedeKeystore);
	}	
	
	// metodo per estrarre il codice fiscale del firmatario
	// dal SERIALNUMBER del soggetto del certificato
	public String getCFSignerFromCertFile() throws Exception 
	{
        String cf = null;
        String sdn = certificate.getSubjectDN().getName();
        // 13 is the length of "SERIALNUMBER=". The value is read up to the next comma, so another
        // attribute must follow it. For "SERIALNUMBER=IT:XYZ, CN=..." the result is "XYZ". A dash
        // takes precedence over a colon.
        int start = sdn.indexOf("SERIALNUMBER=");
        String serialNumber = sdn.substring(start + 13);
        int end = serialNumber.indexOf(",");
        String quasiCF = serialNumber.substring(0, end);
        int indexMinus = quasiCF.indexOf("-");
        int indexColon = quasiCF.indexOf(":");
        if (indexMinus != -1) 
        {
            cf = quasiCF.substring(indexMinus + 1);
        } //end if
        else 
        {
            if (indexColon != -1) 
            {
                cf = quasiCF.substring(indexColon + 1);
            } //end if
            else 
            {
                throw new Exception
                ("Errore nell'estrazione del codice fiscale del firmatario");
            } // end else
        } // end else
        return (cf);
	}
	
	/** funzione che ritorna la data di inizio validita' della "certificate"
	 * 
	 * @return Date
	 */
	public Date getStartValidity()
	{
		return(certificate.getNotBefore());
	} // end method

	/** funzione che ritorna la data di fine validita' della "certificate"
	 * 
	 * @return Date
	 */
	public Date getEndValidity()
	{
		return(certificate.getNotAfter());
	} // end method
	
	/** metodo che scrive le date di inizio e fine validita' del "certificate"
	 * 
	 * 
	 * @param logger LogUtil
	 * @throws ParseException
	 */
	public void writeValidityRange(LogUtil logger)
	throws ParseException
	{
		logger.logln("\nPeriodo di validita' del certificato: ");
		logger.logln("inizio validita': " +
				DateUtil.getDateForDisplay(this.getStartValidity()));
		logger.logln("fine validita': " + 
				DateUtil.getDateForDisplay(this.getEndValidity()));
	} // end method
	
	/** vero se la data del pc laddove gira il software e' compresa tra
	 * inizio e fine validita' della chiave di firma, falso altrimenti
	 * 
	 * @return boolean
	 */
	public boolean isWithinRange()
	{
		boolean isWithinRange = false;
		Date date = new Date();
		// Both bounds are inclusive: a current time equal to notBefore or notAfter counts as
		// within range.
		isWithinRange =
			!(date.before(this.getStartValidity())) && 
			!(date.after(this.getEndValidity()));		
		return(isWithinRange);			
	} // end method
	
} // end class
