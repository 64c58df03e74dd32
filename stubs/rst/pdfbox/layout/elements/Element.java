// Sostituto (stand-in) della libreria pdfbox-layout: scritto dai chiamanti del progetto, non e' il codice originale.
package rst.pdfbox.layout.elements;

/**
 * Qualsiasi cosa si aggiunge a un Document: contenuti (Paragraph, Frame, ImageElement, VerticalSpacer)
 * o comandi di impaginazione (ControlElement, VerticalLayout, ColumnLayout).
 */
public interface Element {
}
