/*
 * Declares a byte-array contract for signing, encrypting for a certificate path and decrypting,
 * plus accessors for policy, Bouncy properties and password settings. init is declared to throw
 * plain Exception, while the crypto operations throw CryptoException.
 */
package it.talvalix.telematici.multifile.crypto;

public interface CryptoInterface {

    public void init() throws Exception;

    public byte[] sign( byte[] infoToSign) throws CryptoException;

    public byte[] encrypt( byte[] infoToEncrypt, String certPath) throws CryptoException;

    public byte[] decrypt(byte[] infoToDecrypt ) throws CryptoException;

    public String getPathPolicyProperties();
    public void setPathPolicyProperties(String pathPolicyProperties);

    public String getPasswordPolicyProperties();
    public void setPasswordPolicyProperties(String passwordPolicyProperties);


    public String getPathBouncyProperties();
    public void setPathBouncyProperties(String pathBouncyProperties);

    public String getDecryptPassword();
    public void setDecryptPassword(String decriptPassword);

    public String getSignPassword();
    public void setSignPassword(String signPassword);

}
