// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements.render;

import java.io.IOException;

/**
 * Avvisato dal Document all'inizio e alla fine di ogni pagina.
 */
public interface RenderListener {

	void beforePage(RenderContext contesto) throws IOException;

	void afterPage(RenderContext contesto) throws IOException;
}
