// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.text;

/**
 * Allineamento orizzontale di una riga.
 */
public enum Alignment {
	Left, Center
}
