// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements;

/**
 * Comando di impaginazione.
 */
public class ControlElement implements Element {

	/** forza l'inizio di una nuova pagina */
	public static final ControlElement NEWPAGE = new ControlElement();

	private ControlElement() {
	}
}
