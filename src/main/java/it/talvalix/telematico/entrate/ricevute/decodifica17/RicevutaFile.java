/*
 * Builds the first part of a receipt for a whole submitted file from a fixed-width header record
 * and a list of detail-record strings. The supply code in the header selects a document label,
 * which goes into a model section. A technical-notes section is filled from fixed column ranges of
 * the header string. For every supply code except DIN17, each detail record with "Q" at index 17
 * adds its block to a rejected-documents section. The sections are stored in
 * ricevutaParte1.sezioni under fixed keys and returned inside a new Ricevuta.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class RicevutaFile extends RicevutaTipo {

    /**
     * Supply codes compared case-insensitively with getCodiceFornitura in get; each one selects
     * one label for the model section.
     */
    private static final String IRA17 = "IRA17";
    private static final String M77017 = "77017";
    private static final String IVA17 = "IVA17";
    private static final String RNC17 = "RNC17";
    private static final String RPF17 = "RPF17";
    private static final String CNM17 = "CNM17";
    private static final String CUR17 = "CUR17";
    private static final String M73C17 = "73C17";
    private static final String M73017 = "73017";
    private static final String RSC17 = "RSC17";
    private static final String RSP17 = "RSP17";
    private static final String DIN17 = "DIN17";

    /**
     * The list is only iterated when the code is not DIN17. Each header substring needs enough
     * characters: up to 553 for other codes and 293 for DIN17, or substring throws
     * StringIndexOutOfBoundsException.
     */
    public Ricevuta get(RecordP recordP, List<String> listaRecordR_Q) throws Exception {

        // Writes a static field of BaseTelem, so the value is shared by every user of that class
        // in the JVM, not just this receipt.
        BaseTelem.currentSystem = 4;
        recP = recordP;

        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        String recordP_string = recP.getRecordP_string();
        // carico il modello

        String tipoDocumento = "";
        // A code matching none of the constants, or a null code, leaves tipoDocumento as an empty
        // string, and that empty label is still passed to SezioneModello.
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
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), CNM17)) {
            tipoDocumento = "Consolidato nazionale e mondiale 2017";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), CUR17)) {
            tipoDocumento = "CERTIFICAZIONE UNICA 2017";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M73C17)) {
            tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2017";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M73017)) {
            tipoDocumento = "730 2017";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RSC17)) {
            tipoDocumento = "REDDITI 2017 SOCIETA' DI CAPITALI";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RSP17)) {
            tipoDocumento = "REDDITI 2017 SOCIETA' DI PERSONE";
        }
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17)) {
            tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2017";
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

        // The responsible party's fiscal code is the 16 characters at 63-79.
        // Utilita.getDenominazioneFromCF turns it into the label shown on the left of the next
        // row.
        String rigaCFResp = "";
        rigaCFResp = recordP_string.substring(63, 79); //CF
        String denom = Utilita.getDenominazioneFromCF(rigaCFResp);

        String rigaDenomResp = "";
        rigaDenomResp = recordP_string.substring(82, 142); //DENOMINAZIONE COGNOME NOME

        // The left column holds the derived label and the right column holds the raw 60-character
        // name from columns 82-142, untrimmed.
        sezNote.addRiga("     " + denom, rigaDenomResp);
        sezNote.addRiga("     codice fiscale : ", rigaCFResp);
        sezNote.addRiga("", "");

        // per le forniture DIN la sezione dell'invio viene omessa
        if (! StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17) ) {
            sezNote.addRiga("Invio effettuato da :", "");

            String rigaCfInvio = "";
            String rigaDenomInvio = "";
            // The sender block reads a 60-character name at 164-224 and a 16-character fiscal code
            // at 145-161, using the same layout as the responsible-party block.
            rigaDenomInvio = recordP_string.substring(164, 224); //DENOMINAZIONE NEL INVIO
            rigaCfInvio = recordP_string.substring(145, 161); //CF

            String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);

            sezNote.addRiga("     " + denom2, rigaDenomInvio);
            sezNote.addRiga("     codice fiscale : ", rigaCfInvio);
            sezNote.addRiga("", "");
        }

        String nomeFile = "";
        // DIN17 headers keep a 50-character file name at 243-293, while other headers keep a
        // 30-character one at 523-553. The name is trimmed, and a blank name adds no row here but
        // still ends the rejected-section title.
        if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17) ) {
            nomeFile = recordP_string.substring(243, 293).trim();
        }
        else {
            nomeFile = recordP_string.substring(523, 553).trim();
        }
        if (!nomeFile.equals("")) {
            sezNote.addRiga("Nome del file: ", nomeFile);
        }

        if (! StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17) ) {
            // The 100-character user identifier is split by length. Over 80 characters it goes
            // through Utilita.contaCaratteri. Over 30 it sits on its own indented row; for
            // example, a 40-character id gives a label row and then " " plus the id. A
            // 20-character id shares the label's row.
            String idDichiarazione = recordP_string.substring(232, 332).trim();
            String riga = "";

            sezNote.addRiga("", "");
            if (idDichiarazione.trim().length() > 80) {
                riga = Utilita.contaCaratteri(idDichiarazione.trim());
            }
            else {
                riga = idDichiarazione.trim();
            }

            if (!riga.trim().equals("")) {
                if (idDichiarazione.trim().length() > 30) {
                    sezNote.addRiga("Identificativo del file attribuito dall'utente: ", "");
                    sezNote.addRiga(" " + riga, "");
                }
                else {
                    sezNote.addRiga("Identificativo del file attribuito dall'utente: ", riga);
                }
            }
        }

        ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);


        // Stays null when the code is DIN17 or no record is of type Q, and the null is still
        // stored under its key at the end.
        SezioneParte1 sezDoc = null;

        // Ensures the section and its title are created only at the first Q record, so later Q
        // records append to the same section.
        boolean titoloTestataDocScartati = false;
        if (! StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17) ) {
            for (int i = 0; i < listaRecordR_Q.size(); i++) {
                String recordR_Q_string = listaRecordR_Q.get(i);
                // Only records with "Q" at index 17 are reported; every other record in the list
                // is skipped.
                if (recordR_Q_string.substring(17, 18).equals("Q")) {
                    if (! titoloTestataDocScartati) {
                        sezDoc = new SezioneParte1();
                        sezDoc.titolo.add("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: " + nomeFile);
                        titoloTestataDocScartati = true;
                    }

                    // identificativo dichiarazione per iRAP
                    String id_dichiar = recordR_Q_string.substring(54, 74);
                    String CodiceFiscale = recordR_Q_string.substring(38, 54);
                    String Progressivo = recordR_Q_string.substring(18, 27);
                    String Denom = "";
                    // Reuses the header's denom variable. Clearing it here means a record with a
                    // blank fiscal code prints an empty row instead of the previous label.
                    denom = "";
                    String cfDenom = "";
                    String protRic = recordR_Q_string.substring(0, 17);
                    String testoProt = "";
                    // Records with "INP" at 27-30 use another layout, with the name at 246-306 and
                    // the ending progressive at 80-89. Others use 77-137 and 605-614. Every record
                    // is also read at 604-605 below.
                    if (recordR_Q_string.substring(27, 30).trim().equals("INP")){
                        Denom = recordR_Q_string.substring(246, 306);
                    }
                    else{
                        Denom = recordR_Q_string.substring(77, 137);
                    }

                    if (!CodiceFiscale.trim().equals("")) {
                        cfDenom = Denom;
                        // A 16-character fiscal code marks a person: the first 24 characters are
                        // the surname and the rest the first name. For example, "AAA" padded to 24
                        // followed by "BBB" gives "AAA BBB". Other codes print the trimmed
                        // denomination.
                        if (CodiceFiscale.trim().length() == 16) {
                            denom = "Cognome e nome : ";
                            cfDenom = Denom.substring(0,24).trim()	+ " " + Denom.substring(24).trim();
                        } else {
                            denom = "Denominazione  : ";
                            cfDenom = Denom.trim();
                        }
                        cfDenom = Utilita.controllaStringa(cfDenom);
                    }

                    String Progressivo1;
                    if (recordR_Q_string.substring(27, 30).trim().equals("INP")){
                        Progressivo1 = recordR_Q_string.substring(80, 89);
                    }
                    else{
                        Progressivo1 = recordR_Q_string.substring(605, 614);
                    }

                    sezDoc.addRiga("", "");


                    // An IRAP record whose id at 54-74 trims to exactly 5 characters shows that
                    // id. Any other record shows its range from Progressivo to Progressivo1.
                    if(id_dichiar.trim().length()==5 && recordR_Q_string.substring(27, 32).startsWith("IRA")){
                        sezDoc.addRiga("", "Identificativo dichiarazione: " + id_dichiar.trim() + "     Codice fiscale " + CodiceFiscale);
                    }
                    else{
                        sezDoc.addRiga("", "Record da " + Progressivo + "  a  " + Progressivo1 + "     Codice fiscale " + CodiceFiscale);
                    }


                    // The protocol row, with the 17 characters at 0-17, is added only when the
                    // character at 604 is "2" or "3".
                    if (recordR_Q_string.substring(604, 605).trim().equals("2") || recordR_Q_string.substring(604, 605).trim().equals("3")) {
                        testoProt = "Protocollo attribuito da banca o posta : ";
                        sezDoc.addRiga("", testoProt + protRic);
                    }

                    sezDoc.addRiga("", denom + cfDenom);

                    sezDoc.addRiga("", "");

                    Vector<String> irreg;
                    sezDoc.addRiga("", "Motivi di scarto :");
                    // Both decoders get the inherited tipoChiamata. If the first element is
                    // "ERRORE", one "non decodificabile" row replaces the list. An empty vector
                    // leaves the heading with no reasons under it.
                    if (recordR_Q_string.substring(27, 30).trim().equals("INP")){
                        irreg = Utilita.getIrreg_INPDAP(1, recordR_Q_string, tipoChiamata);
                    }
                    else{
                        irreg = Utilita.getIrreg(1, recordR_Q_string, tipoChiamata);
                    }
                    if (irreg.size() > 0) {
                        if (! irreg.elementAt(0).trim().equals("ERRORE")) {
                            for (int ir = 0; ir < irreg.size(); ir++) {

                                sezDoc.addRiga("", irreg.elementAt(ir).trim());
                            }
                        } else {
                            sezDoc.addRiga("","non decodificabile ");
                        }
                    }
                }
            }
        }
        // This key ends with a colon and no file name, unlike the section title, so lookups must
        // use this exact string.
        ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:", sezDoc);

        Ricevuta ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;

        return ricevuta;
    }

    /**
     * The single-record overload builds nothing and always returns null; in this class only the
     * list-based get produces a receipt.
     */
    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
        return null;
    }
}
