/*
 * Builds the file-level receipt for a single 2017 header record: it picks a document title from
 * the supply code, stores a model section and a technical-notes section in a RicevutaParte1, and
 * returns them wrapped in a Ricevuta, with no list of discarded documents. Supplies whose sigla is
 * DIN skip the sender block and read the file name at another offset.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

public class RicevutaFileZ extends RicevutaTipo {

    private static final String IRA17 = "IRA17";
    private static final String M77017 = "77017";
    private static final String IVA17 = "IVA17";
    private static final String RNC17 = "RNC17";
    private static final String RPF17 = "RPF17";

    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

        // Sets shared static state and the inherited recP and recR_Q fields before any section is
        // built.
        BaseTelem.currentSystem = 4;
        recP = recordP;
        recR_Q = recordR_Q;

        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        String recordP_string = recP.getRecordP_string();
        // carico il modello

        String tipoDocumento = "";
        if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA17)) {
            tipoDocumento = "IRAP 2017";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M77017)) {
            tipoDocumento = "770 2017";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA17)) {
            tipoDocumento = "IVA 2017";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC17)) {
            tipoDocumento = "REDDITI 2017 ENTI NON COMMERCIALI";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF17)) {
            tipoDocumento = "REDDITI 2017 PERSONE FISICHE";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
            tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 20" +  recordP.getRecordP_string().substring(30, 32);
        }

        SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
        ricevutaParte1.sezioni.put("MODELLO", sezModello);

        SezioneParte1 sezNote = new SezioneParte1();
        sezNote.titolo.add("NOTE TECNICHE");
        sezNote.addRiga("", "");
        sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive", "");
        sezNote.addRiga("modificazioni.", "");
        sezNote.addRiga("", "");
        sezNote.addRiga("Responsabile della trasmissione:", "");

        // The name is read from 82 to 141 and the 16-character fiscal code from 63 to 78; the
        // label comes from the fiscal code.
        String rigaDenomResp = "";
        rigaDenomResp = recordP_string.substring(82, 142);
        String rigaCFResp = "";
        rigaCFResp = recordP_string.substring(63, 79);
        String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);

        sezNote.addRiga(denom1, rigaDenomResp);
        sezNote.addRiga("codice fiscale : ", rigaCFResp);
        sezNote.addRiga("", "");

        // per le forniture DIN la sezione dell'invio viene omessa
        if (! StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN") ) {
            sezNote.addRiga("Invio effettuato da :", "");

            // The 60 characters from 164 go into rigaCfInvio and print beside the label, while the
            // 16 characters from 145 go into rigaDenomInvio and feed both the label lookup and the
            // codice fiscale row.
            String rigaCfInvio = "";
            rigaCfInvio = recordP_string.substring(164, 224);
            String rigaDenomInvio = "";
            rigaDenomInvio = recordP_string.substring(145, 161);

            String denom2 = Utilita.getDenominazioneFromCF(rigaDenomInvio);
            sezNote.addRiga(denom2, rigaCfInvio);

            sezNote.addRiga("codice fiscale : ", rigaDenomInvio);
            sezNote.addRiga("", "");
        }

        String nomeFile = "";
        // The file name is read at 243 to 292 for DIN and at 523 to 552 otherwise, so a shorter P
        // record throws StringIndexOutOfBoundsException; a blank trimmed name adds no row.
        if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN") ) {
            nomeFile = recordP_string.substring(243, 293).trim();
        }
        else {
            nomeFile = recordP_string.substring(523, 553).trim();
        }
        if (!nomeFile.equals("")) {
            sezNote.addRiga("Nome del file: ", nomeFile);
        }
        ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);

        Ricevuta ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;

        return ricevuta;
    }

}
