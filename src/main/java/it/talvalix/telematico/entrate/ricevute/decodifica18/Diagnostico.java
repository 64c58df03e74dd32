package it.talvalix.telematico.entrate.ricevute.decodifica18;

import finanze.IDTE.generale2018.DiaDecoder;

import java.io.IOException;

/**
 * <p>Title: Trasmissione telematica</p>
 * <p>Description: Restituisce la descrizione di un codice diagnostico</p>
 */
public class Diagnostico {


    /**
     * Returns "" when the decoder throws. The stack trace is printed and the exception is not
     * propagated.
     */
    public static String leggi(String codFornitura, String recordDiagn) {
    String descr = "";

    try {
    DiaDecoder diaDecoder = DiaDecoder.getInstance(codFornitura);
    descr = diaDecoder.decodificaDiagnostico(recordDiagn).trim();
    } catch (IOException e) {
    e.printStackTrace();
    } catch (Exception e) {
    e.printStackTrace();
    }
    return descr;
    }


} // fine classe
