/*
 * Builds the two printed parts of a receipt for the "Consolidato nazionale e mondiale 2020" return
 * from a fixed-width R/Q record string and its P record. The constructor stores both records, the
 * call type and the office in fields inherited from Modello. getParte1 and getParte2 only read
 * those fields, and each fills a fresh map of named sections. Most values are cut from the R/Q
 * string at fixed offsets. The call type decides which sections appear and how they are built.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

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
 * Neither getParte1 nor getParte2 changes the object, so either can be called any number of times
 * and in any order.
 */
public class CNM extends Modello
{
  /**
   * Costruttore direttamente dai record
   * 
   * @param recP
   *          Record P
   * @param recR_Q
   *          Record R Q
   * @param tipoChiamata
   *          Tipo della chiamata
   * @param ufficio
   *          Ufficio (vuoto se non previsto)
   */
  public CNM(RecordP recP, RecordRQ recR_Q, String tipoChiamata,
      String ufficio)
  {
    // getParte1 and getParte2 dereference both records without null checks, so recP and recR_Q
    // must be non-null before either method is called.
    this.recP = recP;
    this.recR_Q = recR_Q;
    this.tipoChiamata = tipoChiamata;
    this.ufficio = ufficio;
  }

  /**
   * Calcola la prima parte della ricevuta
   * 
   * @param quadri
   *          Matrice dei quadri previsti per il modello
   *          
   * @return Oggetto contenente la struttura della parte 1
   */
  public RicevutaParte1 getParte1(Quadri quadri) throws Exception
  {
    RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
    // Every substring offset below is zero-based into this string, and the highest end offset is
    // 2143, so a shorter record throws StringIndexOutOfBoundsException.
    String recordR_Q_string = this.recR_Q.getRecordR_Q_string();
    String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
    String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";
    String TitoloSezione2a = "DELLA DICHIARAZIONE         ";
    String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
    String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
    String TitoloSezione4a = "TELEMATICA";

    // Only Entratel call types get a header; for any other type no testata is set.
    if (CallType.isEntratel(tipoChiamata))
    {
      Testata testata = new Testata(this.recR_Q);
      ricevutaParte1.setTestata(testata.get(tipoChiamata));
    }

    // MODELLO (CNM - UNIFICATO 2020)
    String tipoDocumento = "Consolidato nazionale e mondiale 2020";
    SezioneParte1 sezModello = null;
    SezioneParte1 sezModelloParte2 = null;
    // Fisconline uses getModello and leaves sezModelloParte2 null, so "MODELLO PARTE 2" is stored
    // with a null value. Other types build two sections from identical arguments, and only the
    // first gets the accepted/rejected line, chosen by isScarto.
    if (CallType.isFisconline(tipoChiamata))
      sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
    else
    {
      sezModello = SezioneModello.get(recordR_Q_string,
          tipoDocumento, tipoChiamata);
      sezModelloParte2 = SezioneModello.get(recordR_Q_string,
          tipoDocumento, tipoChiamata);
      if (this.recR_Q.isScarto())
        sezModello.titolo
            .add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
      else
        sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
    }
    ricevutaParte1.sezioni.put("MODELLO", sezModello);
    ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);
    // 1 SEZIONE : DATI DEL CONTRIBUENTE
    SezioneParte1 sezTipoDich = new SezioneParte1();

    // When the character at offset 261 is "1", the TIPO_DICHIARAZIONE key is never put in the map.
    if (!recordR_Q_string.substring(261, 262).equals("1"))
    {
      Vector<String> v = SezioneTipoDichiarazione
          .getUnico(recordR_Q_string);
      sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
      for (int k = 0; k < v.size(); k++)
        sezTipoDich.testo.add(v.elementAt(k));
      ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
    }

    SezioneParte1 sezDatiContribuente = SezioneDatiContribuente
        .getSezione1b(recordR_Q_string);
    String dataApprovazBilancio = "---";
    // The 8 characters are split as 2/2/4 with slashes, so "30042020" becomes "30/04/2020". All
    // zeros or all blanks leave "---", and the same rule applies to the second date at 2135-2143.
    if (!recordR_Q_string.substring(2127, 2135).equals("00000000")
        && !(recordR_Q_string.substring(2127, 2135).trim().equals("")))
    {
      dataApprovazBilancio = recordR_Q_string.substring(2127, 2129) + "/"
          + recordR_Q_string.substring(2129, 2131) + "/"
          + recordR_Q_string.substring(2131, 2135);
    }
    String dataTermineApprovazione = "---";
    if (!recordR_Q_string.substring(2135, 2143).equals("00000000")
        && !(recordR_Q_string.substring(2135, 2143).trim().equals("")))
    {
      dataTermineApprovazione = recordR_Q_string.substring(2135, 2137) + "/"
          + recordR_Q_string.substring(2137, 2139) + "/"
          + recordR_Q_string.substring(2139, 2143);
    }
    sezDatiContribuente.testo
        .add("Data di approvazione del bilancio o rendiconto: "
            + dataApprovazBilancio);
    sezDatiContribuente.testo
        .add("Termine legale o statutario per l'approvazione del bilancio o");
    sezDatiContribuente.testo.add("rendiconto: " + dataTermineApprovazione);

    // The fusion/beneficiary fiscal code lines are added unless offsets 27-30 read "RPF".
    if (!recordR_Q_string.substring(27, 30).equals("RPF"))
    {
      sezDatiContribuente.testo
          .add("Codice fiscale  del soggetto incorporante  o risultante dalla");
      sezDatiContribuente.testo.add("fusione (fusione) oppure  quello del "
          + "beneficiario designato");
      sezDatiContribuente.testo.add("(scissione): "
          + this.recR_Q.getCF_Fusione(recordR_Q_string));
    }

    ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

    // The variable is reused here. The first section is already stored under DATI_CONTRIBUENTE, so
    // reassigning the variable does not alter it.
    sezDatiContribuente = SezioneDatiContribuente
        .getSezione1bParte2(recordR_Q_string);
    ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuente);

    // SEZIONE : DATI DEL DICHIARANTE
    SezioneParte1 sezDichiarante = new SezioneParte1();
    Vector<String> erede = this.recR_Q.getErede();
    sezDichiarante.titolo.add(TitoloSezione2);
    sezDichiarante.titolo.add(TitoloSezione2a);
    for (int i = 0; i < erede.size(); i++)
      sezDichiarante.testo.add(erede.elementAt(i));
    ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

    // SEZIONE : FIRMA DELLA DICHIARAZIONE
    SezioneParte1 sezFirma = new SezioneParte1();
    Vector<String> firma = new Vector<String>();
    // The Quadri key is the supply code followed by "D", with version "20". Its getUNI result
    // becomes the "Caselle barrate" rows.
    Quadri quadriUNI = new Quadri(this.recR_Q.getCodiceFornitura()
        + "D", tipoChiamata, "20");
    String quadri1 = quadriUNI.getUNI(recordR_Q_string);
    quadri1 = quadri1.trim();

    Vector<String> vettoreRighe = new Vector<String>();
    vettoreRighe.removeAllElements();
    quadri1 = quadri1.trim();

    // Text longer than 65 characters is split into rows by Utilita.contaCaratteri at width 65, and
    // an empty result prints "---". Only the first row gets the "Caselle barrate: " prefix.
    if (!quadri1.trim().equals(""))
      if (quadri1.trim().length() > 65)
        vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 65);
      else
        vettoreRighe.addElement(quadri1);
    else
      vettoreRighe.addElement("---");

    // riga con quadri firmati
    for (int i = 0; i < vettoreRighe.size(); i++)
      if (i == 0)
        sezFirma.testo.add("Caselle barrate: "
            + vettoreRighe.elementAt(i).toString());
      else
        sezFirma.testo.add(vettoreRighe.elementAt(i).toString());

    // codice fiscale del rappresentante
    firma = this.recR_Q.getFirma(0, tipoChiamata, quadri);

    // The signature rows come from getFirma with index 0. This is the only use of the quadri
    // parameter of getParte1.
    for (int j = 0; j < firma.size(); j++)
      sezFirma.testo.add(firma.elementAt(j));

    Vector<String> incaricato = new Vector<String>();
    incaricato = this.recR_Q.getCF_incaricati();
    for (int f = 0; f < incaricato.size(); f++)
    {
      sezFirma.testo.add(incaricato.elementAt(f).toString());
    }

    String situaz = "--";
    // The two characters at 389-391 print as "--" when blank, "0" or "00", and trimmed otherwise,
    // so " 5" prints as "5".
    if (recordR_Q_string.substring(389, 391).trim().equals("")
        || recordR_Q_string.substring(389, 391).trim().equals("0")
        || recordR_Q_string.substring(389, 391).trim().equals("00"))
      situaz = "--";
    else
      situaz = recordR_Q_string.substring(389, 391).trim();
    sezFirma.testo.add("Situazioni particolari: " + situaz);

    sezFirma.titolo.add(TitoloSezione3);
    ricevutaParte1.sezioni.put("FIRMA", sezFirma);

    // VISTO DI CONFORMITA'
    SezioneParte1 sezVisto = SezioneVisto.getVisto(this.recR_Q);
    ricevutaParte1.sezioni.put("VISTO", sezVisto);

    // SEZIONE : DATI DELLA PRESENTAZIONE
    SezioneParte1 sezPresentazione = new SezioneParte1();
    Vector<String> pres = new Vector<String>();
    pres = this.recR_Q.getPresentazioneUNI();
    sezPresentazione.titolo.add(TitoloSezione4x);
    sezPresentazione.titolo.add(TitoloSezione4a);
    for (int j = 0; j < pres.size(); j++)
      sezPresentazione.testo.add(pres.elementAt(j));
    ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

    // The final line is set only when the character at offset 17 is "R" or "Q". Otherwise
    // ricevutaParte1 has no riga finale.
    if (recordR_Q_string.substring(17, 18).equals("R")
        || recordR_Q_string.substring(17, 18).equals("Q"))
      ricevutaParte1.setRigaFinale(this.recR_Q.getRigaFinale(this.recP,
          this.tipoChiamata));

    // The two riscontro sections are built only for precompilata, Fisconline and ufficio
    // Fisconline call types.
    if (CallType.isPrecompilata(tipoChiamata)
        || CallType.isFisconline(tipoChiamata)
        || CallType.isUfficioFisconline(tipoChiamata))
    {
      SezioneParte1 sezDichRisc = new SezioneParte1();
      Vector<String> codRiscDichiarazione = this.recP.getRiscontroDich();
      sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
      sezDichRisc.titolo.add("DICHIARAZIONE");
      for (int k = 0; k < codRiscDichiarazione.size(); k++)
        sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
      ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE",
          sezDichRisc);

      SezioneParte1 sezRicRisc = new SezioneParte1();
      // elementAt(0) and elementAt(1) are evaluated only for ufficio Fisconline, thanks to
      // short-circuiting. For that type the vector must hold at least two elements, or
      // ArrayIndexOutOfBoundsException is thrown.
      Vector<String> codRiscRicevuta = this.recP.getRiscontroRic();
      // nel caso di ufficio di fisconline se non è stato generato il codice di
      // riscontro della ricevuta allora non stampo la sezione
      if (CallType.isUfficioFisconline(tipoChiamata)
          && codRiscRicevuta.elementAt(0).trim().equals("")
          && codRiscRicevuta.elementAt(1).trim().equals(""))
      {
        // When both codes are blank the key gets null instead of a section, and the method returns
        // at once.
        ricevutaParte1.sezioni
            .put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
        return ricevutaParte1;
      }
      sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
      sezRicRisc.titolo.add("RICEVUTA");
      for (int k = 0; k < codRiscRicevuta.size(); k++)
        sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
      ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",
          sezRicRisc);
    }

    return ricevutaParte1;
  }

  /**
   * Calcola la seconda parte della ricevuta
   * 
   * @return Oggetto contenente la struttura della parte 2
   */
  public RicevutaParte2 getParte2() throws Exception
  {
    String testataDatiCont = "DATI CONTABILI PRINCIPALI";
    String testataSegnal = "SEGNALAZIONI";
    String testataIrreg = "IRREGOLARITA'";
    RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

    SezioneParte2 sez2DatiPrincipali = new SezioneParte2();

    sez2DatiPrincipali.titolo = testataDatiCont;

    // The first row is labelled "Quadri compilati : " and each following row gets a single-space
    // label, so they read as continuation lines.
    Vector<String> vettoreRighe = getQuadriCompilati(
        this.recR_Q.getRecordR_Q_string(), this.tipoChiamata);

    if (vettoreRighe.size() > 0)
    {
      for (int i = 0; i < vettoreRighe.size(); i++)
        if (i == 0)
          sez2DatiPrincipali.addRiga("Quadri compilati : ",
              vettoreRighe.elementAt(i).toString());
        else
          sez2DatiPrincipali.addRiga(" ", vettoreRighe.elementAt(i)
              .toString());
    }

    DatiSignificativi datiSignificativi = new DatiSignificativi();

    Vector<String> datiSignList = datiSignificativi.get(this.recR_Q,
        this.tipoChiamata);

    // An empty list from DatiSignificativi aborts the whole of part 2 with an exception. No
    // partial RicevutaParte2 is returned.
    if (datiSignList.size() != 0)
    {
      for (int b = 0; b < datiSignList.size(); b++)
        sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
    }
    else
    {
      throw new Exception("Dati contabili mancanti");
    }
    ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

    SezioneParte2 sezIrregolarita = new SezioneParte2();
    // The section is always stored, but it gets a title only when at least one irregularity
    // exists, so an empty list yields an untitled, empty section.
    Vector<String> irreg = Irregolarita.get(0, this.recR_Q
        .getRecordR_Q_string(), this.tipoChiamata);
    if (irreg.size() > 0)
    {
      sezIrregolarita.titolo = testataIrreg;
      for (int ir = 0; ir < irreg.size(); ir++)
        sezIrregolarita.addRiga(irreg.elementAt(ir), "");
    }
    ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

    // SEZIONE 3: SEGNALAZIONI
    SezioneParte2 sezSegnalazioni = new SezioneParte2();
    Vector<String> segnal = Segnalazioni.get(this.recR_Q
        .getRecordR_Q_string(), this.recP.getRecordP_string());
    String segnalazioniString = "";
    // Both branches append the same way, so all messages are joined in order with no separator and
    // added as one single row.
    if (segnal.size() != 0)
    {
      for (int i = 0; i < segnal.size(); i++)
      {

        if (i == 0)
          segnalazioniString = segnalazioniString
              + segnal.elementAt(i);
        else
          segnalazioniString = segnalazioniString
              + segnal.elementAt(i);
      }
    }

    // A blank result leaves SEGNALAZIONI stored without a title or rows.
    if (!segnalazioniString.trim().equals(""))
    {
      sezSegnalazioni.titolo = testataSegnal;
      sezSegnalazioni.addRiga(segnalazioniString, "");
    }
    ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

    // note tecniche
    SezioneParte2 sezNote = new SezioneParte2();
    String centroServizio = this.recR_Q.getCentroServizio();
    if (!centroServizio.trim().equals(""))
      sezNote.addRiga(centroServizio, "");

    String datiBanche = this.recR_Q.getDatiBanca();
    if (!datiBanche.trim().equals(""))
      sezNote.addRiga(datiBanche, "");

    // The production date comes from the R/Q record combined with the P record and is used in the
    // final technical note.
    String dataVersione = this.recR_Q.getDataProduzioneRicev(this.recP);

    String recordR_Q_string = this.recR_Q.getRecordR_Q_string();

    // Record type "Q" at offset 17 selects the rejection wording. Any other value gets the receipt
    // wording.
    if (recordR_Q_string.substring(17, 18).equals("Q"))
      sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
    else
      sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",
          dataVersione);
    ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

    SezioneParte2 sezUfficio = new SezioneParte2();
    // Office call types get a blank spacer row, then the office name with the current local date
    // and time. That makes this row differ on every generation.
    if (CallType.isUfficioEntratel(tipoChiamata)
        || CallType.isUfficioFisconline(tipoChiamata))
    {
      String FraseUfficio = this.ufficio + ",   Data: "
          + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

      sezUfficio.addRiga("", "");
      sezUfficio.addRiga("", FraseUfficio);
    }
    ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

    return ricevutaParte2;
  }

  /**
   * The Quadri key is offsets 27-32 followed by "C", with version "20". Long text is split at
   * width 64, unlike the 65 used for the signed boxes. Only an exactly empty string gives the
   * placeholder. A whitespace-only string of at most 64 characters is added as it stands.
   */
  private Vector<String> getQuadriCompilati(String recordR_Q_string,
      String tipoChiamata) throws Exception
  {
    Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32) + "C",
        tipoChiamata, "20");
    String quadri_string = quadri.get(recordR_Q_string);
    Vector<String> vettoreRighe = new Vector<String>();
    if (!quadri_string.equals(""))
    {
      if (quadri_string.trim().length() > 64)
        vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
      else
        vettoreRighe.addElement(quadri_string);
    }
    else
      vettoreRighe.addElement("non esistono quadri compilati");
    // The result always holds at least one row, so the size check in getParte2 is always true.
    return vettoreRighe;
  }

}
