/*
 * Builds the printable receipt for a corporate income tax return from the P record and the R/Q
 * record, which the constructor stores in fields inherited from Modello. getParte1 fills
 * RicevutaParte1.sezioni with keyed sections: model, declaration type, taxpayer data, signatory,
 * other data, signature, visto, tax certification and telematic filing commitment, and, for some
 * call types, the reconciliation codes. getParte2 fills RicevutaParte2.sezioni with the data
 * summary, irregularities, notices, technical notes and office sections. Both methods read fixed
 * character positions of the R/Q record string, so that string must reach at least index 261.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * The recP, recR_Q, tipoChiamata and ufficio fields used here are declared in Modello; the class
 * adds no state of its own.
 */
public class RSC extends Modello {

    /**
     * Only stores the arguments, with no checks; a null record or call type fails later, when
     * getParte1 or getParte2 dereferences it.
     */
    public RSC(final RecordP recP, final RecordRQ recR_Q,
               final String tipoChiamata, final String ufficio) {
        this.recP = recP;
        this.recR_Q = recR_Q;
        this.tipoChiamata = tipoChiamata;
        this.ufficio = ufficio;
    }

    /**
     * The quadri argument is used only for the signature lines; the list of declared quadri comes
     * from a separate Quadri built below from the record's supply code.
     */
    public RicevutaParte1 getParte1(final Quadri quadri) throws Exception {
        final String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";

        final String TitoloSezione2a = "DELLA DICHIARAZIONE         ";

        final String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";

        final String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
        final String TitoloSezione4a = "TELEMATICA";

        final RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        final String recordR_Q_string = recR_Q.getRecordR_Q_string();

        final String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";

        // The header is set only for Entratel calls; for other call types the receipt's testata is
        // left unset.
        if (CallType.isEntratel(tipoChiamata)) {
            final Testata testata = new Testata(recR_Q);
            ricevutaParte1.setTestata(testata.get(tipoChiamata));
        }

        final String tipoDocumento = "REDDITI 2024 SOCIETA' DI CAPITALI";

        SezioneParte1 sezModello = null;
        SezioneParte1 sezModelloParte2 = null;

        // Fisconline calls get no second model section, so sezModelloParte2 stays null and is
        // stored as null under "MODELLO PARTE 2"; the accepted or rejected title is added only in
        // the other branch.
        if (CallType.isFisconline(tipoChiamata)) {
            sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
        } else {
            sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
            // A second get call with the same arguments yields the section for "MODELLO PARTE 2",
            // which gets none of the title lines added below.
            sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);

            if (recR_Q.isScarto()) {
                sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
            } else {
                sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
            }
        }

        ricevutaParte1.sezioni.put("MODELLO", sezModello);

        ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

        final SezioneParte1 sezTipoDich = new SezioneParte1();

        // Index 261 is the 262nd character; when it is "1" the declaration type section is left
        // out of the map entirely, not stored empty.
        if (!recordR_Q_string.substring(261, 262).equals("1")) {

            final Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);

            sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);

            for (int k = 0; k < v.size(); k++) {
                sezTipoDich.testo.add(v.elementAt(k));
            }
            ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
        }

        // sezModello is reused as a holder: each section is put into the map before the variable
        // points to a new object.
        sezModello = SezioneDatiContribuente.getSezione1b(recordR_Q_string);

        final String piva = recR_Q.getContr_Piva();

        if (!piva.trim().equals("")) {
            sezModello.testo.add(new StringBuilder("Partita IVA     : ").append(piva).toString());
        }

        // Characters 27 to 29; unless they read "RPF", three lines with the merging or beneficiary
        // entity's tax code are appended.
        if (!recordR_Q_string.substring(27, 30).equals("RPF")) {
            sezModello.testo.add("Codice fiscale  del soggetto incorporante  o risultante dalla");
            sezModello.testo.add("fusione (fusione) oppure  quello del beneficiario designato");
            sezModello.testo.add(new StringBuilder("(scissione): ").append(recR_Q.getCF_Fusione(recordR_Q_string)).toString());
        }

        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezModello);

        sezModello = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezModello);

        sezModello = new SezioneParte1();

        final Vector<String> erede = recR_Q.getErede();

        sezModello.titolo.add(TitoloSezione2);
        sezModello.titolo.add(TitoloSezione2a);

        // The lines from getErede follow the two title lines of the signatory section in their
        // original order.
        for (int i = 0; i < erede.size(); i++) {
            sezModello.testo.add(erede.elementAt(i));
        }

        ricevutaParte1.sezioni.put("DICHIARANTE", sezModello);

        SezioneParte1 sezioneAltriDati = new SezioneParte1();
        sezioneAltriDati = SezioneAltriDati.getAltriDatiGeneric(recordR_Q_string);

        ricevutaParte1.sezioni.put("ALTRI_DATI", sezioneAltriDati);

        sezModello = new SezioneParte1();
        Vector<String> firma = new Vector<String>();

        // The supply code is converted with String.valueOf and suffixed with "D", so a code X
        // gives "XD"; "24" is passed as the third argument.
        final Quadri quadriUNI = new Quadri(new StringBuilder(String.valueOf(recR_Q.getCodiceFornitura())).append("D").toString(), tipoChiamata, "24");

        String quadri1 = quadriUNI.getUNI(recordR_Q_string);

        quadri1 = quadri1.trim();
        Vector<String> vettoreRighe = new Vector<String>();
        vettoreRighe.removeAllElements();

        quadri1 = quadri1.trim();
        // A blank list yields a single "---" row; a trimmed list of up to 63 characters stays one
        // row; a longer one is passed to Utilita.contaCaratteri with 63 as the width.
        if (!quadri1.trim().equals("")) {
            if (quadri1.trim().length() > 63) {
                vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 63);
            } else {
                vettoreRighe.addElement(quadri1);
            }
        } else {
            vettoreRighe.addElement("---");
        }

        // Only the first row gets the "Quadri dichiarati: " prefix; each later row is added as is.
        for (int i = 0; i < vettoreRighe.size(); i++) {
            if (i == 0) {
                sezModello.testo.add(new StringBuilder("Quadri dichiarati: ").append(vettoreRighe.elementAt(i).toString()).toString());
            } else {
                sezModello.testo.add(vettoreRighe.elementAt(i).toString());
            }
        }
        // The signature lines and then the tax codes of the appointed intermediaries are appended
        // after the quadri rows.
        firma = recR_Q.getFirma(0, tipoChiamata, quadri);
        for (int j = 0; j < firma.size(); j++) {
            sezModello.testo.add(firma.elementAt(j));
        }

        Vector<String> incaricato = new Vector<String>();
        incaricato = recR_Q.getCF_incaricati();
        for (int f = 0; f < incaricato.size(); f++) {
            sezModello.testo.add(incaricato.elementAt(f).toString());
        }

        sezModello.titolo.add(TitoloSezione3);

        ricevutaParte1.sezioni.put("FIRMA", sezModello);

        String superbonus = "";

        // The superbonus line is appended to the same object that was just stored under "FIRMA",
        // so it ends up in the signature section, even when it is an empty string.
        superbonus = SezioneVisto.getSuperBonus(recR_Q);
        sezModello.testo.add(superbonus);

        // The visto and tax certification sections are built entirely by their helper classes from
        // the R/Q record.
        sezModello = SezioneVisto.getVisto(recR_Q);

        ricevutaParte1.sezioni.put("VISTO", sezModello);


        sezModello = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
        ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezModello);

        sezModello = new SezioneParte1();
        Vector<String> pres = new Vector<String>();
        pres = recR_Q.getPresentazioneUNI();
        sezModello.titolo.add(TitoloSezione4x);
        sezModello.titolo.add(TitoloSezione4a);
        for (int j = 0; j < pres.size(); j++) {
            sezModello.testo.add(pres.elementAt(j));
        }
        ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezModello);

        // The final line is set only when character 17 of the record is "R" or "Q".
        if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q")) {
            ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
        }

        // The reconciliation code sections exist only for precompilata, Fisconline and office
        // Fisconline calls; other call types never get these keys.
        if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {

            sezModello = new SezioneParte1();

            final Vector<String> codRiscDichiarazione = recP.getRiscontroDich();

            sezModello.titolo.add("CODICE DI RISCONTRO DELLA");
            sezModello.titolo.add("DICHIARAZIONE");

            for (int k = 0; k < codRiscDichiarazione.size(); k++) {
                sezModello.testo.add(codRiscDichiarazione.elementAt(k));
            }

            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezModello);

            sezModello = new SezioneParte1();

            final Vector<String> codRiscRicevuta = recP.getRiscontroRic();

            // Needs at least two elements in codRiscRicevuta. When both are blank for an office
            // Fisconline call, the receipt key is stored as null and the method returns at once,
            // so the receipt code section is never built.
            if (CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")) {
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
                return ricevutaParte1;
            }

            sezModello.titolo.add("CODICE DI RISCONTRO DELLA");
            sezModello.titolo.add("RICEVUTA");

            for (int k = 0; k < codRiscRicevuta.size(); k++) {
                sezModello.testo.add(codRiscRicevuta.elementAt(k));
            }

            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezModello);
        }

        return ricevutaParte1;
    }

    /**
     * Uses only the stored fields. Every section key is put into the map, even when its section
     * has no rows or title.
     */
    public RicevutaParte2 getParte2() throws Exception {
        final String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
        final String testataSegnal = "SEGNALAZIONI";
        final String testataIrreg = "IRREGOLARITA'";

        final RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

        SezioneParte2 sez2DatiPrincipali = new SezioneParte2();

        sez2DatiPrincipali.titolo = testataDatiCont;
        String perImp = "";
        perImp = recR_Q.getPerimp();

        // The taxable period row is skipped only for an exactly empty string; the value is not
        // trimmed first.
        if (!perImp.equals("")) {
            sez2DatiPrincipali.addRiga((perImp), "");
        }

        DatiSignificativi datiSignificativi = new DatiSignificativi();
        Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
        if (datiSignList.size() != 0) {
            for (int b = 0; b < datiSignList.size(); b++) {
                sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
            }
        }
        ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

        // The irregularity section is always stored, but it gets its title only when at least one
        // row exists, so an empty one has neither.
        SezioneParte2 sezIrregolarita = new SezioneParte2();
        final Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
        if (irreg.size() > 0) {
            sezIrregolarita.titolo = testataIrreg;
            for (int ir = 0; ir < irreg.size(); ir++) {
                sezIrregolarita.addRiga(irreg.elementAt(ir), "");
            }
        }
        ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

        final SezioneParte2 sezSegnalazioni = new SezioneParte2();
        // Notices are worked out from both record strings, not from the R/Q record alone.
        final Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());

        String segnalazioniString = "";

        // All entries are joined with no separator into one row; for example, "A" and "B" give
        // "AB". The title is set only when the joined text is not blank.
        if (segnal.size() != 0) {
            for (int i = 0; i < segnal.size(); i++) {
                if (i == 0) {
                    segnalazioniString = new StringBuilder(String.valueOf(segnalazioniString)).append(segnal.elementAt(i)).toString();
                } else {
                    segnalazioniString = new StringBuilder(String.valueOf(segnalazioniString)).append(segnal.elementAt(i)).toString();
                }
            }
        }

        if (!segnalazioniString.trim().equals("")) {
            sezSegnalazioni.titolo = testataSegnal;
            sezSegnalazioni.addRiga(segnalazioniString, "");
        }

        ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

        final SezioneParte2 sezNote = new SezioneParte2();

        String centroServizio;
        centroServizio = recR_Q.getCentroServizio();

        // The service centre and bank data rows are added only when they are not blank after
        // trimming.
        if (!centroServizio.trim().equals("")) {
            sezNote.addRiga(centroServizio, "");
        }

        String datiBanche;
        datiBanche = recR_Q.getDatiBanca();
        if (!datiBanche.trim().equals("")) {
            sezNote.addRiga(datiBanche, "");
        }

        final String dataVersione = recR_Q.getDataProduzioneRicev(recP);

        final String recordR_Q_string = recR_Q.getRecordR_Q_string();

        // Character 17 equal to "Q" selects the rejection wording; every other value gets the
        // receipt wording, with the production date as the second column.
        if (recordR_Q_string.substring(17, 18).equals("Q")) {
            sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
        } else {
            sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
        }

        ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

        final SezioneParte2 sezUfficio = new SezioneParte2();

        // For office calls, a blank row is followed by one holding the office name and the current
        // local time formatted as dd/MM/yyyy HH:mm:ss. For other calls the "UFFICIO" section is
        // stored empty.
        if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
            final String FraseUfficio = new StringBuilder(String.valueOf(ufficio)).append(",   Data: ").append(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())).toString();

            sezUfficio.addRiga("", "");
            sezUfficio.addRiga("", FraseUfficio);
        }
        ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

        return ricevutaParte2;
    }
}
