// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.text;

/**
 * Unita' di misura di un rientro: solo punti tipografici.
 */
public enum SpaceUnit {
	pt
}
