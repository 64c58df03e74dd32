/*
 * Sostituto (stand-in) della classe cryptotools.Vault della libreria esterna
 * cryptotools: crypto/Crypto.java la usa solo come tipo (sempre null), per cui la
 * chiave di decifratura e' quella caricata da initEnv.loadDecryptEnv.
 */
package cryptotools;

/**
 * Contenitore di chiavi
 */
public class Vault {
}
