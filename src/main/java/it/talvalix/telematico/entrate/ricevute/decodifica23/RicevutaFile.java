/*
 * Builds the first part of a receipt for a whole transmitted file out of one fixed-width P record
 * string and a list of fixed-width R/Q record strings, using the inherited fields recP,
 * tipoChiamata and recR_Q. The list-based get fills named sections of a RicevutaParte1 in a fixed
 * order: the model section, the technical notes with the transmitter, sender, file name and user
 * identifier, one block per discarded document, and, for Fisconline calls, the two check-code
 * sections. All fields are read by absolute character offsets, so a record shorter than an offset
 * used makes substring throw and the whole receipt fails. Supplies whose sigla is DIN skip the
 * sender lines, the user identifier, the discarded list and the check codes, and read the file
 * name from a different offset.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import finanze.IDTE.generale2023.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica24.SezioneModello;
import it.talvalix.telematico.entrate.ricevute.decodifica24.UtilitaAnnuale;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class RicevutaFile extends RicevutaTipo {
    public RicevutaFile() {
        super();
    }

    /**
     * The single-record variant builds nothing and returns null; receipts of this type come from
     * the overload that takes the whole list of R/Q strings.
     */
    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q)
            throws Exception {
        return null;
    }

    public Ricevuta get(RecordP recordP, List<String> listaRecordR_Q)
            throws Exception {

        // Sets a static field on BaseTelem before any decoding runs; being static, the value is
        // shared with every other reader of that field.
        BaseTelem.currentSystem = 4;

        SezioneParte1 sezione;
        Vector v;

        // Kept in the inherited field so that the check-code sections at the end can read the
        // riscontro vectors from it.
        recP = recordP;

        Ricevuta r = new Ricevuta();
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        String recordP_string = recP.getRecordP_string();

        // Only Entratel calls get a header, built from the inherited recR_Q and not from the list
        // passed in.
        if (CallType.isEntratel(tipoChiamata)) {
            Testata testata = new Testata(recR_Q);
            ricevutaParte1.setTestata(testata.get(tipoChiamata));
        }
        String tipoDocumento = "";
        // The first three characters of the supply code choose the description; a code matching
        // none of the branches leaves tipoDocumento empty, and a code shorter than three
        // characters makes substring throw.
        String codice = recordP.getCodiceFornitura().substring(0, 3);

        if (StringUtils.equalsIgnoreCase(codice, "IRA")) {
            tipoDocumento = "IRAP 2023";
        } else if (StringUtils.equalsIgnoreCase(codice, "770")) {
            tipoDocumento = "770 2023";
        } else if (StringUtils.equalsIgnoreCase(codice, "IVA")) {
            tipoDocumento = "IVA 2023";
        } else if (StringUtils.equalsIgnoreCase(codice, "730")) {
            tipoDocumento = "730 2023";
        } else if (StringUtils.equalsIgnoreCase(codice, "RNC")) {
            tipoDocumento = "REDDITI 2023 ENTI NON COMMERCIALI";
        } else if (StringUtils.equalsIgnoreCase(codice, "RPF")) {
            tipoDocumento = "REDDITI 2023 PERSONE FISICHE";
        } else if (StringUtils.equalsIgnoreCase(codice, "CUR")) {
            tipoDocumento = "CERTIFICAZIONE UNICA 2023";
        } else if (StringUtils.equalsIgnoreCase(codice, "SCE") || StringUtils.equalsIgnoreCase(codice, "SCS")) {
            tipoDocumento = "Scelta del 2, 5 e 8 per mille 2023";
        } else if (StringUtils.equalsIgnoreCase(codice, "RSC")) {
            tipoDocumento = "REDDITI 2023 SOCIETA' DI CAPITALI";
        } else if (StringUtils.equalsIgnoreCase(codice, "CNM")) {
            tipoDocumento = "Consolidato nazionale e mondiale 2023";
        } else if (StringUtils.equalsIgnoreCase(codice, "73C")) {
            tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2023";
        } else if (StringUtils.equalsIgnoreCase(codice, "RSP")) {
            tipoDocumento = "REDDITI 2023 SOCIETA' DI PERSONE";
        } else if (StringUtils.equalsIgnoreCase(codice, "DIN")) {
            tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2023";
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

        String rigaDenomResp = "";
        // The transmitter's name takes 60 characters at offsets 82 to 141, and its tax code takes
        // 16 characters at 63 to 78.
        rigaDenomResp = recordP_string.substring(82, 142);
        String rigaCFResp = "";
        rigaCFResp = recordP_string.substring(63, 79);
        // The label on the row comes from the tax code, and the padded name from the record is
        // shown beside it.
        String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);

        sezNote.addRiga(denom1, rigaDenomResp);
        sezNote.addRiga("codice fiscale : ", rigaCFResp);
        sezNote.addRiga("", "");

        // The sender block is written only for non-DIN supplies; it uses the sender tax code at
        // 145 to 160 and the name at 164 to 223.
        if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
            sezNote.addRiga("Invio effettuato da :", "");
            String rigaCfInvio = "";
            rigaCfInvio = recordP_string.substring(145, 161);
            String rigaDenomInvio = "";
            rigaDenomInvio = recordP_string.substring(164, 224);
            String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);

            sezNote.addRiga(denom2, rigaDenomInvio);
            sezNote.addRiga("codice fiscale : ", rigaCfInvio);

            sezNote.addRiga("", "");
        }

        String nomeFile = "";
        // DIN and other supplies keep the file name at different places, 243 to 292 against 523 to
        // 552; it is trimmed, and a blank name adds no row.
        if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
            nomeFile = recordP_string.substring(243, 293).trim();
        } else {
            nomeFile = recordP_string.substring(523, 553).trim();
        }

        if (!nomeFile.equals("")) {
            sezNote.addRiga("Nome del file: ", nomeFile);
        }

        if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
            // The user identifier occupies 100 characters. Above 80 trimmed characters it is
            // passed through Utilita.contaCaratteri, otherwise it is used as it is.
            String idDichiarazione = recordP_string.substring(232, 332).trim();
            String riga = "";
            sezNote.addRiga("", "");
            if (idDichiarazione.trim().length() > 80) {
                riga = Utilita.contaCaratteri(idDichiarazione.trim());
            } else {
                riga = idDichiarazione.trim();
            }

            if (!riga.trim().equals("")) {
                // An identifier longer than 30 characters goes on its own row below the label,
                // prefixed with a space, while a shorter one shares the label's row; a
                // 40-character value therefore takes two rows.
                if (idDichiarazione.trim().length() > 30) {
                    sezNote.addRiga("Identificativo del file attribuito dall'utente: ", "");
                    sezNote.addRiga(" " + riga, "");
                } else {
                    sezNote.addRiga("Identificativo del file attribuito dall'utente: ", riga);
                }
            }
        }

        ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);

        /* Sezione Elenco Scarti */

        SezioneParte1 sezDoc = null;

        // Makes sure the discarded-documents section and its title are created only once, at the
        // first Q record found.
        boolean titoloTestataDocScartati = false;

        String recordR_Q_string;

        if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
            for (int i = 0; i < listaRecordR_Q.size(); i++) {
                recordR_Q_string = listaRecordR_Q.get(i);
                // Only records with 'Q' at index 17 describe a discarded document; all others are
                // skipped.
                if ((recordR_Q_string.substring(17, 18)).equals("Q")) {
                    if (!titoloTestataDocScartati) {
                        sezDoc = new SezioneParte1();
                        sezDoc.titolo.add(("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: ") + nomeFile);
                        titoloTestataDocScartati = true;
                    }
                    String id_dichiar = recordR_Q_string.substring(54, 74);

                    // The tax code takes 16 characters at offset 38, and the declaration
                    // identifier takes 20 characters at offset 54.
                    String CodiceFiscale = recordR_Q_string.substring(38, 54);
                    String Progressivo = "";
                    if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
                        Progressivo = recordR_Q_string.substring(23, 29);
                    } else {
                        Progressivo = recordR_Q_string.substring(18, 27);
                    }

                    String testoProt = "";
                    String protRic = recordR_Q_string.substring(0, 17);
                    String Denom = "";
                    String cfDenom = "";
                    String denom = "";

                    // A record with "INP" at 27 to 29 uses a different layout, so the name, the
                    // closing progressive number and the decoder of the reasons are all read from
                    // other positions.
                    if (recordR_Q_string.substring(27, 30).trim().equals("INP")) {
                        Denom = recordR_Q_string.substring(246, 306);
                    } else {
                        Denom = recordR_Q_string.substring(77, 137);
                    }

                    if (!(CodiceFiscale.trim()).equals("")) {
                        cfDenom = Denom;
                        // A 16-character tax code is shown as a person: the first 24 name
                        // characters are taken as the surname and the rest as the given name, both
                        // trimmed and joined by one space. Any other length is shown as a company
                        // name.
                        if ((CodiceFiscale.trim()).length() == 16) {
                            denom = ("Cognome e nome : ");
                            cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
                        } else {
                            denom = ("Denominazione  : ");
                            cfDenom = Denom.trim();
                        }
                        cfDenom = Utilita.controllaStringa(cfDenom);
                    }
                    String Progressivo1;
                    if (recordR_Q_string.substring(27, 30).trim().equals("INP")) {
                        Progressivo1 = recordR_Q_string.substring(80, 89);
                    } else {
                        Progressivo1 = recordR_Q_string.substring(605, 614);
                    }


                    sezDoc.addRiga("", "");
                    // IRAP records with a 5-character identifier show that identifier; every other
                    // record shows the range from the starting progressive to the closing one.
                    if (id_dichiar.trim().length() == 5 && recordR_Q_string.substring(27, 32).startsWith("IRA")) {
                        sezDoc.addRiga("", "Identificativo dichiarazione: " + id_dichiar.trim() + "     Codice fiscale " + CodiceFiscale);
                    } else {
                        sezDoc.addRiga("", "Record da " + Progressivo + "  a  " + Progressivo1 + "     Codice fiscale " + CodiceFiscale);
                    }

                    // When the character at 604 is "2" or "3", a row is added with the first 17
                    // characters of the record as the bank or post protocol.
                    if ((recordR_Q_string.substring(604, 605).trim()).equals("2") ||
                        (recordR_Q_string.substring(604, 605).trim()).equals("3")) {
                        testoProt = ("Protocollo attribuito da banca o posta : ");

                        sezDoc.addRiga("", testoProt + protRic);
                    }
                    sezDoc.addRiga("", (denom + cfDenom));
                    sezDoc.addRiga("", "");
                    sezDoc.addRiga("", "Motivi di scarto :");

                    Vector<String> irreg;

                    if (recordR_Q_string.substring(27, 30).trim().equals("INP")) {
                        irreg = Utilita.getIrreg_INPDAP(1, recordR_Q_string, tipoChiamata);
                    } else {
                        irreg = UtilitaAnnuale.getIrreg(1, recordR_Q_string, tipoChiamata);
                    }

                    // A first element equal to "ERRORE" replaces the whole list with a single "non
                    // decodificabile" row, and an empty list leaves nothing under the reasons
                    // heading.
                    if (irreg.size() > 0) {
                        if (!irreg.elementAt(0).trim().equals("ERRORE")) {
                            for (int i1 = 0; i1 < irreg.size(); i1++) {
                                sezDoc.addRiga("", irreg.elementAt(i1).trim());
                            }
                        } else {
                            sezDoc.addRiga("", "non decodificabile ");
                        }
                    }
                }
            }
        }
        // sezDoc is still null when no Q record was found or the supply is DIN, and that value is
        // what gets stored under this key.
        ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:", sezDoc);


        /*sezione codice di riscontro*/
        if (CallType.isFisconline(tipoChiamata) && !StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
            sezione = new SezioneParte1();
            v = recP.getRiscontroDich();
            // A CUR supply titles the first section as a communication rather than a declaration;
            // the map key stays the same in both cases.
            if (recordP.isCur()) {
                sezione.titolo.add("CODICE DI RISCONTRO DELLA");
                sezione.titolo.add("COMUNICAZIONE");
            } else {
                sezione.titolo.add("CODICE DI RISCONTRO DELLA");
                sezione.titolo.add("DICHIARAZIONE");

            }
            for (int k = 0; k < v.size(); k++) {
                sezione.testo.add((String) v.elementAt(k));
            }

            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezione);

            sezione = new SezioneParte1();
            v = recP.getRiscontroRic();
            sezione.titolo.add("CODICE DI RISCONTRO DELLA");
            sezione.titolo.add("RICEVUTA");

            for (int k = 0; k < v.size(); k++) {
                sezione.testo.add((String) v.elementAt(k));
            }

            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezione);
        }
        r.ricevutaParte1 = ricevutaParte1;

        return r;
    }
}
