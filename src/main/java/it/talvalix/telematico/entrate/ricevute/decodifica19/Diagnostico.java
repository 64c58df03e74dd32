package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.DiaDecoder;

import java.io.IOException;

/**
* <p>
* Titre : Diagnostico
* </p>
* <p>
* Description : Decodifica del diagnostico
* </p>
*/

public class Diagnostico {

/**
 * Constructor
 *
 */
public Diagnostico() {
}

/**
 * metodo utilizzato per decodificare il diagnostico
 *
 */
public static String leggi(String codFornitura,String recordDiagn) {
    String descr = "";
    DiaDecoder DD = null;
    // Any failure is printed and swallowed, so an empty string means either no description or a
    // failed decode.
    try {
        DD = DiaDecoder.getInstance(codFornitura);
        descr = DD.decodificaDiagnostico(recordDiagn).trim();
    } catch(IOException e) {
        e.printStackTrace();
    } catch (Exception e) {
        e.printStackTrace();
    }
    return descr;
}

}
