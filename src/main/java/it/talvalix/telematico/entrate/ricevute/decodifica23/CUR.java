/*
 * Turns one fixed-width R/Q record string into the two parts of a receipt for a CERTIFICAZIONE
 * UNICA submission. The constructor stores the P record, the R/Q record, the call type and the
 * office in inherited fields, and both part builders read them. getParte1 slices fixed offsets of
 * the record into titled sections for the withholding agent, the recipient, the representative,
 * the main data and the check codes. Helper methods in the same class build the recipient,
 * representative and annulment or substitution lines. getParte2 adds irregularities, signals,
 * technical notes and the office line. The call type decides which optional sections appear.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica24.SezioneModello;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class CUR extends Modello {
  /**
   * Stores the arguments without checking them; recR_Q must be non-null because both builders read
   * its record string first.
   */
  public CUR(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
    this.recP = recP;
    this.recR_Q = recR_Q;
    this.tipoChiamata = tipoChiamata;
    this.ufficio = ufficio;
  }

  public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
    final String TitoloSezioneCUR1a = "DATI RELATIVI";
    final String TitoloSezioneCUR1b = "AL DATORE DI LAVORO,";

    final String TitoloSezioneCUR1c = "ENTE PENSIONISTICO";
    final String TitoloSezioneCUR1d = "O ALTRO SOSTITUTO";

    final String TitoloSezioneCUR1e = "D'IMPOSTA";

    final String TitoloSezioneCUR2a = "DATI RELATIVI";
    final String TitoloSezioneCUR2b = "AL DIPENDENTE,";

    final String TitoloSezioneCUR2c = "PENSIONATO O";
    final String TitoloSezioneCUR2d = "ALTRO PERCETTORE";
    final String TitoloSezioneCUR2e = "DELLE SOMME";

    final String TitoloSezioneCUR3a = "DATI RELATIVI";
    final String TitoloSezioneCUR3b = "AL RAPPRESENTANTE";

    // Every field below is cut from this string at fixed character offsets, up to offset 493, so a
    // shorter record makes substring throw StringIndexOutOfBoundsException.
    String recordR_Q_string = recR_Q.getRecordR_Q_string();

    RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

    // Only Entratel call types get a header; for the others no header is set.
    if (CallType.isEntratel(tipoChiamata)) {
      Testata testata = new Testata(recR_Q);
      ricevutaParte1.setTestata(testata.get(tipoChiamata));
    }

    String tipoDocumento = "CERTIFICAZIONE UNICA " + ConstantRiferimento.ANNO;
    String tipoDocumentoRQ = tipoDocumento;
    SezioneParte1 sezModello = null;
    SezioneParte1 sezModelloParte2 = null;
    // Precompilata and Fisconline get a single model section, and "MODELLO PARTE 2" is stored as
    // null. Other channels build two separate sections from identical calls, and only the first
    // gets the accepted or rejected line.
    if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
      sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumentoRQ);
    } else {
      sezModello = SezioneModello.get(recordR_Q_string, tipoDocumentoRQ, tipoChiamata);
      sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumentoRQ, tipoChiamata);
      if (recR_Q.isScarto())
        sezModello.titolo.add("LA COMUNICAZIONE NON E' STATA ACCOLTA");
      else
        sezModello.titolo.add("LA COMUNICAZIONE E' STATA ACCOLTA");
    }
    ricevutaParte1.sezioni.put("MODELLO", sezModello);
    ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

    SezioneParte1 sezDatore = new SezioneParte1();
    sezDatore.titolo.add(TitoloSezioneCUR1a);
    sezDatore.titolo.add(TitoloSezioneCUR1b);
    sezDatore.titolo.add(TitoloSezioneCUR1c);
    sezDatore.titolo.add(TitoloSezioneCUR1d);
    sezDatore.titolo.add(TitoloSezioneCUR1e);

    // The agent's fiscal code is 16 characters at 38–54 and the name is 60 characters at 77–137;
    // the name is kept untrimmed so it can be split at column 24.
    String CodiceFiscale = recordR_Q_string.substring(38, 54).trim();
    String Denom = recordR_Q_string.substring(77, 137);
    String denom = "";
    String cf = "";
    String cfDenom = "";

    // When both the code and the name are blank, cf, cfDenom and the label all stay empty, so the
    // section shows "Codice fiscale  : " with nothing after it.
    if (!(CodiceFiscale.trim().equals("") && Denom.trim().equals(""))) {
      cf = "---";
      cfDenom = "---";
      if (!CodiceFiscale.trim().equals("")) {
        cf = CodiceFiscale;
      }

      if (!Denom.trim().equals("")) {
        cfDenom = Denom;
      }

      // A 16-character code is treated as a person, and the name is rebuilt from columns 0–24 and
      // 24–60. For example, "ROSSI" padded to 24 followed by "MARIO" gives "ROSSI MARIO". Any
      // other length uses the trimmed name as a denomination.
      if (CodiceFiscale.trim().length() == 16) {
        denom = "Cognome e nome  : ";
        if (!Denom.trim().equals("")) {
          cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
        }
      } else {
        denom = "Denominazione   : ";
        if (!Denom.trim().equals("")) {
          cfDenom = Denom.trim();
        }
      }
    }
    cfDenom = Utilita.controllaStringa(cfDenom);

    Vector<String> vDenom = new Vector<String>();
    // Names longer than 39 characters are split by aggiustaDenom; only the first two pieces are
    // printed.
    if (cfDenom.length() > 39) {
      vDenom = Utilita.aggiustaDenom(cfDenom, 39);
    } else {
      vDenom.addElement(cfDenom);
    }

    // Both branches add five text lines in total: code, name, then a second name line or a blank,
    // then two blanks.
    sezDatore.testo.add("Codice fiscale  : " + cf);
    sezDatore.testo.add(denom + vDenom.elementAt(0));
    if (vDenom.size() > 1) {
      sezDatore.testo.add(vDenom.elementAt(1));
      sezDatore.testo.add("");
      sezDatore.testo.add("");
    } else {
      sezDatore.testo.add("");
      sezDatore.testo.add("");
      sezDatore.testo.add("");
    }
    ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatore);


    SezioneParte1 sezDipend = new SezioneParte1();
    sezDipend.titolo.add(TitoloSezioneCUR2a);
    sezDipend.titolo.add(TitoloSezioneCUR2b);
    sezDipend.titolo.add(TitoloSezioneCUR2c);
    sezDipend.titolo.add(TitoloSezioneCUR2d);
    sezDipend.titolo.add(TitoloSezioneCUR2e);
    Vector<String> v = getPercipiente(recordR_Q_string);
    for (int i = 0; i < v.size(); i++) {
      sezDipend.testo.add(v.get(i));
    }

    ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA", sezDipend);

    SezioneParte1 sezRappr = new SezioneParte1();
    sezRappr.titolo.add(TitoloSezioneCUR3a);
    sezRappr.titolo.add(TitoloSezioneCUR3b);

    v = getRappresentanteSostituto(recordR_Q_string);
    for (int i = 0; i < v.size(); i++) {
      sezRappr.testo.add(v.get(i));
    }
    ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezRappr);

    SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
    sez2DatiPrincipali.titolo = "DATI PRINCIPALI";

    // The rows start with a blank row, then any annulment or substitution lines from
    // getDati_Ann_Sost_CUR.
    sez2DatiPrincipali.addRiga("", "");
    Vector<String> datiSostituzione = getDati_Ann_Sost_CUR(recordR_Q_string);
    for (int i = 0; i < datiSostituzione.size(); i++) {
      sez2DatiPrincipali.addRiga("", datiSostituzione.get(i));
    }

    sez2DatiPrincipali.addRiga("", "");
    // The progressive certification number is the 5 characters at 417–422, trimmed.
    String prog_certif = recordR_Q_string.substring(417, 422).trim();
    sez2DatiPrincipali.addRiga("", "Progressivo certificazione:           "
        + prog_certif.substring(0));


    // An annulment, flag 'A' at 445, skips the income types and section flags. Otherwise each
    // position equal to "1" adds its line: 474–477 and 492 for income types, 472 and 473 for
    // optional sections.
    if (!recordR_Q_string.substring(445, 446).trim().equals("A")) {
      sez2DatiPrincipali.addRiga("", "");
      sez2DatiPrincipali.addRiga("", "Tipologia di reddito certificata: ");
      if (recordR_Q_string.substring(474, 475).equals("1")) {
        sez2DatiPrincipali.addRiga("", "  - redditi da lavoro dipendente");
      }
      if (recordR_Q_string.substring(475, 476).equals("1")) {
        sez2DatiPrincipali.addRiga("", "  - redditi da pensione");
      }
      if (recordR_Q_string.substring(476, 477).equals("1")) {
        sez2DatiPrincipali.addRiga("", "  - altri redditi assimilati");
      }
      if (recordR_Q_string.substring(477, 478).equals("1")) {
        sez2DatiPrincipali.addRiga("", "  - redditi da lavoro autonomo");
      }
      if (recordR_Q_string.substring(492, 493).equals("1")) {
        sez2DatiPrincipali.addRiga("", "  - Redditi da locazioni brevi");
      }

      if (recordR_Q_string.substring(472, 473).equals("1")) {
        sez2DatiPrincipali.addRiga("", "");
        sez2DatiPrincipali.addRiga("", "Presenza sezione DATI RELATIVI AI FAMILIARI A CARICO");
        sez2DatiPrincipali.addRiga("", "   ");
      }
      if (recordR_Q_string.substring(473, 474).equals("1")) {
        sez2DatiPrincipali.addRiga("", "");
        sez2DatiPrincipali.addRiga("", "Presenza sezione DATI RELATIVI AI CONGUAGLI IN CASO DI REDDITI EROGATI DA ALTRI SOGGETTI");
        sez2DatiPrincipali.addRiga("", "   ");
      }
    }
    ricevutaParte1.sezioniParte2.put("DATI PRINCIPALI", sez2DatiPrincipali);

    SezioneParte2 sezUfficio = new SezioneParte2();
    // Only office call types get a line with the office name and the current local time, for
    // example "OFFICE,   Data: 05/03/2024 14:07:09". The section itself is always stored, empty
    // for other call types.
    if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
      String FraseUfficio = ufficio + ",   Data: " + sdf.format(new Date());
      sezUfficio.addRiga("", "");
      sezUfficio.addRiga("", FraseUfficio);
    }

    ricevutaParte1.sezioniParte2.put("UFFICIO", sezUfficio);

    // Character 17 is the record type; only R or Q records get the final line from the R/Q record.
    if (recordR_Q_string.substring(17, 18).equals("R")
        || recordR_Q_string.substring(17, 18).equals("Q")) {
      ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
    }


    // The declaration and receipt check codes are added only for these three channels, from the P
    // record.
    if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)
        || CallType.isUfficioFisconline(tipoChiamata)) {
      SezioneParte1 sezDichRisc = new SezioneParte1();
      String titoloRis1 = "CODICE RISCONTRO DELLA";
      String titoloRis2 = "DICHIARAZIONE";
      sezDichRisc.titolo.add(titoloRis1);
      sezDichRisc.titolo.add(titoloRis2);

      Vector<String> codRiscDichiarazione = recP.getRiscontroDich();

      for (int k = 0; k < codRiscDichiarazione.size(); k++) {
        sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
      }

      ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

      SezioneParte1 sezRicRisc = new SezioneParte1();
      Vector<String> codRiscRicevuta = recP.getRiscontroRic();

      // For office Fisconline, if the first two receipt code elements are blank, the receipt entry
      // is stored as null instead of a section. The vector must hold at least two elements, or
      // elementAt throws.
      if (CallType.isUfficioFisconline(tipoChiamata)
          && codRiscRicevuta.elementAt(0).trim().equals("")
          && codRiscRicevuta.elementAt(1).trim().equals("")) {
        ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
        return ricevutaParte1;
      } else {
        String titoloRisRic1 = "CODICE DI RISCONTRO DELLA";
        String titoloRisRic2 = "RICEVUTA";
        sezRicRisc.titolo.add(titoloRisRic1);
        sezRicRisc.titolo.add(titoloRisRic2);

        for (int k = 0; k < codRiscRicevuta.size(); k++) {
          sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
        }
        ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
      }
    }
    return ricevutaParte1;
  }

  public RicevutaParte2 getParte2() throws Exception {

    final String testataSegnal = "SEGNALAZIONI";
    final String testataIrreg = "IRREGOLARITA'";
    String riga = "";

    String recordR_Q_string = recR_Q.getRecordR_Q_string();
    RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

    SezioneParte2 sezIrr = new SezioneParte2();
    sezIrr.titolo = testataIrreg;

    Vector<String> irreg = new Vector<String>();
    // Irregularities are read with a first argument of 0. A leading blank row is added only when
    // at least one irregularity exists.
    irreg = Utilita.getIrreg(0, recordR_Q_string, tipoChiamata);

    if (irreg.size() > 0) {
      sezIrr.addRiga("", "");

      for (int ir = 0; ir < irreg.size(); ir++) {
        riga = irreg.elementAt(ir);
        sezIrr.addRiga("", riga);
      }
    }

    ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrr);

    SezioneParte2 sezSegn = new SezioneParte2();
    sezSegn.titolo = testataSegnal;

    Vector<String> segnal = new Vector<String>();
    segnal = Utilita.getSegnal_CUR(tipoChiamata, recordR_Q_string);

    for (int i = 0; i < segnal.size(); i++) {
      sezSegn.addRiga("", segnal.get(i));
    }

    ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegn);

    SezioneParte2 sezNote = new SezioneParte2();

    // Service centre and bank data go in the first column and appear only when they are not blank.
    String centroServizio = recR_Q.getCentroServizio();
    if (!centroServizio.trim().equals("")) {
      sezNote.addRiga(centroServizio, "");
    }

    String datiBanche = recR_Q.getDatiBanca();
    if (!datiBanche.trim().equals("")) {
      sezNote.addRiga(datiBanche, "");
    }

    String titolo1 = "CODICE DI RISCONTRO DELLA";
    String titolo2 = "DICHIARAZIONE";
    String titolo3 = "RICEVUTA";

    // Only the literal call type "I" prints check codes in the notes. Each pair is shown only when
    // its first element is non-blank, and each element is appended directly to its label.
    if (tipoChiamata.equals("I")) {
      Vector<String> hash1 = recP.getRiscontroDich();
      if (!hash1.elementAt(0).trim().equals("")) {
        sezNote.addRiga(titolo1 + hash1.elementAt(0), "");
        sezNote.addRiga(titolo2 + hash1.elementAt(1), "");
      }

      Vector<String> hash2 = recP.getRiscontroRic();
      if (!hash2.elementAt(0).trim().equals("")) {
        sezNote.addRiga(titolo1 + hash2.elementAt(0), "");
        sezNote.addRiga(titolo3 + hash2.elementAt(1), "");
      }
    }

    String dataVersione = recR_Q.getDataProduzioneRicev(recP);
    // A Q record at character 17 produces the rejection wording; any other type produces the
    // receipt wording. Both use the production date taken from the P record.
    if (recordR_Q_string.substring(17, 18).equals("Q")) {
      sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
    } else {
      sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
    }

    ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

    SezioneParte2 sezUfficio = new SezioneParte2();
    if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
      String FraseUfficio = ufficio + ",   Data: " + sdf.format(new Date());
      sezUfficio.addRiga("", "");
      sezUfficio.addRiga("", FraseUfficio);
    }
    ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

    return ricevutaParte2;
  }



  /**
   * The protocol is the 17 characters at 422–439, then " - ", then the 6 characters at 439–445. If
   * 422–439 is blank, all zeros or "0", it shows "---". Flag 'A' at 445 gives annulment lines and
   * 'S' gives substitution lines; any other value returns an empty vector.
   */
  public static Vector<String> getDati_Ann_Sost_CUR(String recordR_Q) {
    Vector<String> v = new Vector<String>();
    String source = recordR_Q;

    String ann_sost_prot = "---";
    if (!source.substring(422, 439).trim().equals("")
        && !source.substring(422, 439).trim().equals("00000000000000000")
        && !source.substring(422, 439).trim().equals("0")) {
      ann_sost_prot = source.substring(422, 439) + " - " + source.substring(439, 445);
    }
    if (source.substring(445, 446).trim().equals("A")) {
      v.addElement("Comunicazione di annullamento");
      v.addElement("Protocollo comunicazione da annullare: " + ann_sost_prot);
    }
    if (source.substring(445, 446).trim().equals("S")) {
      v.addElement("Comunicazione di sostituzione");
      v.addElement("Protocollo comunicazione da sostituire: " + ann_sost_prot);
    }
    return v;
  }

  /**
   * The recipient's code is at 341–357 and the name at 357–417. Exceptional events (466–468),
   * special categories (448–450) and exclusion cases (450–451) each show "---" when blank or zero.
   * For categories only "00" counts as zero, so "0 " prints as "0".
   */
  public static Vector<String> getPercipiente(String recordR_Q) {
    Vector<String> v = new Vector<String>();
    String CodiceFiscalePercipiente = recordR_Q.substring(341, 357).trim();
    String DenomPercipiente = recordR_Q.substring(357, 417);
    String eventiEccezionaliDesc = "---";
    String eventiEccezionaliFlag = recordR_Q.substring(466, 468).trim();
    if (!(eventiEccezionaliFlag.equals("") || eventiEccezionaliFlag.equals("0") || eventiEccezionaliFlag
        .equals("00"))) {
      eventiEccezionaliDesc = eventiEccezionaliFlag;
    }

    String CategorieParticolari = "---";
    if (!(recordR_Q.substring(448, 450).trim().equals("") || recordR_Q.substring(448, 450).trim()
        .equals("00"))) {
      CategorieParticolari = recordR_Q.substring(448, 450).trim();
    }

    String CasiEsclusione = "---";
    if (!(recordR_Q.substring(450, 451).trim().equals("") || recordR_Q.substring(450, 451).trim()
        .equals("0"))) {
      CasiEsclusione = recordR_Q.substring(450, 451).trim();
    }

    String denom1 = "";
    String cf1 = "---";
    String cfDenom1 = "---";

    // If both the code and the name are blank, the lines read "Codice fiscale  : ---" and "Cognome
    // e nome  : ---".
    if (DenomPercipiente.trim().equals("") && CodiceFiscalePercipiente.trim().equals("")) {
      denom1 = "Cognome e nome  : ";
    } else {
      // A code of "0" or sixteen zeros prints as "---". Sixteen zeros still has length 16, so it
      // selects the person label and the 24-column name split.
      if (!(CodiceFiscalePercipiente.trim().equals("") || CodiceFiscalePercipiente.trim().equals("0")
          || CodiceFiscalePercipiente.trim().equals("0000000000000000"))) {
        cf1 = CodiceFiscalePercipiente;
      }

      if (!DenomPercipiente.trim().equals("")) {
        cfDenom1 = DenomPercipiente;
      }

      if (CodiceFiscalePercipiente.trim().length() == 16) {
        if (!DenomPercipiente.trim().equals("")) {
          cfDenom1 =
              DenomPercipiente.substring(0, 24).trim() + " " + DenomPercipiente.substring(24).trim();
        }
        denom1 = "Cognome e nome  : ";
      }
      if (CodiceFiscalePercipiente.trim().length() != 16) {
        denom1 = "Denominazione   : ";
        if (!DenomPercipiente.trim().equals("")) {
          cfDenom1 = DenomPercipiente.trim();
        }
      }
    }

    cfDenom1 = Utilita.controllaStringa(cfDenom1);

    Vector<String> vDenom1 = new Vector<String>();
    // Unlike the agent section, a second name line here is indented by two spaces and no blank
    // padding is added. The result is therefore six or seven lines.
    if (cfDenom1.length() > 39) {
      vDenom1 = Utilita.aggiustaDenom(cfDenom1, 39);
    } else {
      vDenom1.addElement(cfDenom1);
    }
    v.addElement("Codice fiscale  : " + cf1);
    v.addElement(denom1 + vDenom1.elementAt(0));
    if (vDenom1.size() > 1) {
      v.addElement("  " + vDenom1.elementAt(1));
    }
    v.addElement(" ");
    v.addElement("Categorie particolari: " + CategorieParticolari);
    v.addElement("Eventi eccezionali   : " + eventiEccezionaliDesc);
    v.addElement("Casi di esclusione   : " + CasiEsclusione);
    return v;
  }

  /**
   * The representative's code is at 137–153 and the name at 153–213, formatted with the same
   * person or denomination rule as the recipient. The office code (479–481), the company code
   * (481–492, 11 characters) and the special-case flag (447) follow.
   */
  private Vector<String> getRappresentanteSostituto(String recordR_Q) {
    Vector<String> v = new Vector<String>();
    String source = recordR_Q;

    String CodiceFiscaleRappr = source.substring(137, 153).trim();
    String DenomRappresentante = source.substring(153, 213);

    String denom1 = "";
    String cf1 = "---";
    String cfDenom1 = "---";

    if (DenomRappresentante.trim().equals("") && CodiceFiscaleRappr.trim().equals("")) {
      denom1 = "Cognome e nome  : ";
    } else {
      if (!(CodiceFiscaleRappr.trim().equals("") || CodiceFiscaleRappr.trim().equals("0") || CodiceFiscaleRappr
          .trim().equals("0000000000000000"))) {
        cf1 = CodiceFiscaleRappr;
      }

      if (!DenomRappresentante.trim().equals("")) {
        cfDenom1 = DenomRappresentante;
      }

      if (CodiceFiscaleRappr.trim().length() == 16) {
        if (!DenomRappresentante.trim().equals("")) {
          cfDenom1 =
              DenomRappresentante.substring(0, 24).trim() + " "
                  + DenomRappresentante.substring(24).trim();
        }
        denom1 = "Cognome e nome  : ";
      }
      if (CodiceFiscaleRappr.trim().length() != 16) {
        denom1 = "Denominazione   : ";
        if (!DenomRappresentante.trim().equals("")) {
          cfDenom1 = DenomRappresentante.trim();
        }
      }
    }

    cfDenom1 = Utilita.controllaStringa(cfDenom1);

    Vector<String> vDenom1 = new Vector<String>();
    if (cfDenom1.length() > 39) {
      vDenom1 = Utilita.aggiustaDenom(cfDenom1, 39);
    } else {
      vDenom1.addElement(cfDenom1);
    }

    String codiceCarica = "---";
    String cfSocieta = "---";
    String casiParticolari = "NO";
    // Blank, "0" or an untrimmed "00" leave "---"; any other value is shown untrimmed, with both
    // characters.
    if (!(source.substring(479, 481).trim().equals("") || source.substring(479, 481).trim().equals("0") || source
        .substring(479, 481).equals("00"))) {
      codiceCarica = source.substring(479, 481);

    }
    if (!(source.substring(481, 492).trim().equals("")
        || source.substring(481, 492).trim().equals("0") || source.substring(481, 492).trim()
        .equals("00000000000"))) {
      cfSocieta = source.substring(481, 492);
    }
    // Any non-blank value other than "0" at 447 gives "SI"; otherwise "NO".
    if (!(source.substring(447, 448).trim().equals("") || source.substring(447, 448).trim().equals("0"))) {
      casiParticolari = "SI";
    }
    v.addElement("Codice fiscale  : " + cf1);
    v.addElement(denom1 + vDenom1.elementAt(0));

    if (vDenom1.size() > 1) {
      v.addElement("  " + vDenom1.elementAt(1));
    }
    v.addElement("Codice carica   : " + codiceCarica);
    v.addElement("Codice fiscale societa' o ente dichiarante: " + cfSocieta);
    v.addElement("Casi particolari : " + casiParticolari);

    return v;
  }
}
