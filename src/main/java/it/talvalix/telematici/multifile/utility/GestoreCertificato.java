/*
 * Wraps an X.509 certificate, given directly or taken from the first alias of a PKCS12 keystore,
 * and extracts an identifier from its subject name. The subject is parsed once into an LdapName
 * when the object is built. getCF reads that LdapName RDN by RDN, while getCF2 searches the plain
 * subject string.
 */
package it.talvalix.telematici.multifile.utility;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class GestoreCertificato {
  
  // Variabili di classe
  private X509Certificate certificate = null;
  
  private LdapName subjectDN = null;
  
  // Costruttori
  
  public GestoreCertificato(X509Certificate certificate) throws Exception {
    this.certificate = certificate;
    this.subjectDN = getSubjectDN();
    
  }
  
  public GestoreCertificato(String pathKey, String password)
      throws Exception {
    
    KeyStore keystore = KeyStore.getInstance("PKCS12");
    
    try {
      // The keystore file name UTEF.P12 is appended directly, so pathKey must end with a path
      // separator. Any load failure, including a wrong password, is replaced by a generic
      // Exception.
      FileInputStream fis = new FileInputStream(pathKey + "UTEF.P12");
      keystore.load(fis, password.toCharArray());
    } catch (Exception ex) {
        ex.printStackTrace();
      throw new Exception("Verificare che l'ambiente di sicurezza e la password inserita siano corretti.");
    }
    
    // auto-select certificate (primo alias del keystore)
    Enumeration<String> e = keystore.aliases();
    // Uses the first alias the keystore enumerates; an empty keystore makes nextElement throw
    // NoSuchElementException.
    String alias = e.nextElement();
    
    certificate = (X509Certificate) keystore.getCertificate(alias);
    this.subjectDN = getSubjectDN();
  }
  
  // Metodi
  public String getCF() {
    String cf = "";
    
    
    // The first RDN of type CN or SERIALNUMBER wins. For SERIALNUMBER only the text after the
    // first colon is kept: "IT:ABC" gives "ABC". Returns "" when neither type is present.
    List<Rdn> rdns = subjectDN.getRdns();
    for (Rdn rdn: rdns) {      
      if (rdn.getType().equalsIgnoreCase("CN")) {
        cf = (String)rdn.getValue();   
        
        break;
      }
      
      if (rdn.getType().equalsIgnoreCase("SERIALNUMBER")) {
        String value = (String)rdn.getValue();
        
        int index = value.indexOf(":");
        if (index != -1) {
          cf = value.substring(index+1);    
        } else {
          cf = value;
        }

        break;
      }
    }
    
    return cf;
  }
  
  public String getCF2() {
    String cf = "";
    String sdn = certificate.getSubjectDN().getName();

    // Returns the text after the first "IT:" up to the next comma or the end. If "IT:" is absent,
    // start is -1 and the result begins at the third character of the subject string.
    int start = sdn.indexOf("IT:");
    sdn = sdn.substring(start+3);
    int end = sdn.indexOf(",");
    if (end == -1) {
      end = sdn.length();
    }

    cf = sdn.substring(0, end);

    return cf;
  }
  
  public LdapName getSubjectDN() throws InvalidNameException {
    return new LdapName(certificate.getSubjectX500Principal().getName());
  }
}
