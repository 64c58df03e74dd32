/*
 * Decodes one P record string into the first part of a receipt and wraps it in a new Ricevuta. get
 * stores both records in inherited fields, picks a document title from the supply code or sigla,
 * and has ModelSectionDecoder build the MODELLO section from the raw string. It then fills NOTE
 * TECNICHE with fixed text and fixed-offset slices of that same string. DIN records skip the
 * sender block and read the file name from a different offset.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder24;

import finanze.IDTE.generale2024.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.RicevutaTipo;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

public class RicevutaFileZ extends RicevutaTipo {

    /**
     * Each code is a prefix plus the two-digit year, so IRA becomes "IRA24".
     */
    private static final String IRA = "IRA" + Year.DOUBLE_DIGIT_YEAR;
    private static final String M770 = "770" + Year.DOUBLE_DIGIT_YEAR;
    private static final String IVA = "IVA" + Year.DOUBLE_DIGIT_YEAR;
    private static final String RNC = "RNC" + Year.DOUBLE_DIGIT_YEAR;
    private static final String RPF = "RPF" + Year.DOUBLE_DIGIT_YEAR;

    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
        // Set on every call, before any decoding, on a static field of BaseTelem, so the value is
        // visible to every user of that class.
        BaseTelem.currentSystem = 4;
        recP = recordP;
        recR_Q = recordR_Q;

        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        String recordP_string = recP.getRecordP_string();
        String tipoDocumento = "";

        // The supply code is tested before the sigla and the first match wins. With no match the
        // title stays empty and is still passed on. Example: code "ira24" matches
        // case-insensitively and gives "IRAP 2024".
        if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA)) {
            tipoDocumento = "IRAP " + Year.FOUR_DIGIT_YEAR;
        } else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M770)) {
            tipoDocumento = "770 " + Year.FOUR_DIGIT_YEAR;
        } else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA)) {
            tipoDocumento = "IVA " + Year.FOUR_DIGIT_YEAR;
        } else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC)) {
            tipoDocumento = "REDDITI " + Year.FOUR_DIGIT_YEAR + " ENTI NON COMMERCIALI";
        } else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF)) {
            tipoDocumento = "REDDITI " + Year.FOUR_DIGIT_YEAR + " PERSONE FISICHE";
        } else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
            // Characters 30–31 supply the year, so "23" gives a title ending "MOD.730-4 2023".
            tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 20" + recordP.getRecordP_string().substring(30, 32);
        } else if (recordP.getSiglaFornitura().equalsIgnoreCase("CUR")) {
            tipoDocumento = "CERTIFICAZIONE UNICA " + Year.FOUR_DIGIT_YEAR;
        }

        SezioneParte1 sezModello = ModelSectionDecoder.getModelloRicevutaFile(recordP_string, tipoDocumento);
        ricevutaParte1.sezioni.put("MODELLO", sezModello);

        SezioneParte1 sezNote = new SezioneParte1();
        sezNote.titolo.add("NOTE TECNICHE");
        sezNote.addRiga("", "");
        sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive", "");
        sezNote.addRiga("modificazioni.", "");
        sezNote.addRiga("", "");
        sezNote.addRiga("Responsabile della trasmissione:", "");

        String rigaDenomResp = "";
        // The responsible party's name is read from characters 82–141 and its fiscal code from
        // 63–78.
        rigaDenomResp = recordP_string.substring(82, 142);

        String rigaCFResp = "";
        rigaCFResp = recordP_string.substring(63, 79);

        // Utilita derives the row label from the fiscal code, and the raw name is the row's value.
        String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);

        sezNote.addRiga(denom1, rigaDenomResp);
        sezNote.addRiga("codice fiscale : ", rigaCFResp);
        sezNote.addRiga("", "");

        // Invio effetuato da
        if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {

            sezNote.addRiga("Invio effettuato da :", "");

            String rigaCfInvio = "";
            rigaCfInvio = recordP_string.substring(164, 224);

            // The sender's fiscal code is in characters 145–160 and the name in 164–223. The name
            // goes beside the derived label, and the code goes on the next row.
            String denom2 = Utilita.getDenominazioneFromCF(recordP_string.substring(145, 161));

            sezNote.addRiga(denom2, rigaCfInvio);

            String rigaDenomInvio = "";
            rigaDenomInvio = recordP_string.substring(145, 161);

            sezNote.addRiga("codice fiscale : ", rigaDenomInvio);
            sezNote.addRiga("", "");
        }

        // Nome file

        String nomeFile = "";

        // DIN records take the file name from characters 243–292 and others from 523–552, so a
        // non-DIN record shorter than 553 characters throws StringIndexOutOfBoundsException.
        if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
            nomeFile = recordP_string.substring(243, 293).trim();
        } else {
            nomeFile = recordP_string.substring(523, 553).trim();
        }

        // A blank name trims to empty, and its row is left out.
        if (!nomeFile.equals("")) {
            sezNote.addRiga("Nome del file: ", nomeFile);
        }

        ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);

        Ricevuta ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;

        return ricevuta;
    }

}
