/*
 * Turns one fixed-width R/Q record of a 770 return for 2017 into the two printable parts of a
 * receipt, reading flags and values at fixed character positions and placing each block of lines
 * into the section map of the part object. The constructor stores the P record, the R/Q record and
 * the call type in inherited fields, and getParte1 and getParte2 read all three, so it must run
 * first. getParte1 fills the header, taxpayer, signatory, drafting, signature, submission and visa
 * sections, and takes its signature lines from getFirma. getParte2 fills the main data,
 * irregularities, notices and technical notes, and takes the list of filled schedules from
 * getQuadriCompilati.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica18.Modello;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/**
 * Supplies the 770 2017 layout to the Modello base by implementing the two receipt parts over the
 * record stored at construction.
 */
public class Modello770 extends Modello
{

  /**
   * Only stores the references and the call type, with no checks, so a null R/Q record fails only
   * later, when getParte1 or getParte2 first reads it.
   */
  public Modello770 (RecordP recP,
                     RecordRQ recR_Q,
                     String tipoChiamata) {
        super ();
        this.recP = recP;
        this.recR_Q = recR_Q;
        this.tipoChiamata = tipoChiamata;


    } // costruttore


  /**
   * The record string must be at least 2180 characters long, since the last flag read is at
   * position 2179; a shorter record throws StringIndexOutOfBoundsException. The quadri argument is
   * used only by getFirma. The final row is set only for Entratel or call type "F", and only when
   * the character at position 17 is "R" or "Q".
   */
  public RicevutaParte1 getParte1(Quadri quadri)
      throws Exception {

    RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
    // Assegno la stringa (correntemente in uso) a recordR_Q_string
    String recordR_Q_string = recR_Q.getRecordR_Q_string();
    // Some titles are split over two entries because a section can hold several title lines, and
    // they are printed one under the other.
    String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO";
    String TitoloSezione2a = "DELLA DICHIARAZIONE";
    String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
    String TitoloSezione9 = "REDAZIONE DELLA DICHIARAZIONE";
    String TitoloSezione91 = "QUADRI COMPILATI E GESTIONE";
      String TitoloSezione92 = "SEPARATA";
      String TitoloSezione4 = "IMPEGNO ALLA PRESENTAZIONE";
      String TitoloSezione4a = "TELEMATICA";
      String TitoloSezione8 ="TIPO DI DICHIARAZIONE";
      // The header is built only for Entratel calls, so other call types get a first part without
      // a header.
      if (CallType.isEntratel(tipoChiamata)) {
          Testata testata = new Testata(recR_Q);
          ricevutaParte1.setTestata( testata.get(tipoChiamata) );
      }

      // The document label is fixed here rather than read from the record, so it appears the same
      // on every receipt this class builds.
      String tipoDocumento ="770 2017";
      SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
      ricevutaParte1.sezioni.put("MODELLO", sezModello);

    //SEZIONE 8: TIPO DICHIARAZIONE

      SezioneParte1 sezTipoDich = new SezioneParte1();
      // prendo le righe della sezione 8 dalla stringa
      Vector <String> v = SezioneTipoDichiarazione.get(recordR_Q_string);

      // Copies the lines of the return-type section in the order SezioneTipoDichiarazione gives
      // them.
      sezTipoDich.titolo.add(TitoloSezione8);
      for (int k=0;k<v.size();k++) {
          sezTipoDich.testo.add(v.elementAt(k));

      }
      ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

  //SEZIONE 1: DATI CONTRIBUENTE

      SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
      ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",sezDatiContribuente);



    // SEZIONE 2: RAPPRESENTANTE FIRMATARIO DELLA DICHIARAZIONE
      SezioneParte1 sezDichiarante = new SezioneParte1();

      // prendo i dati dell'erede dall'oggetto recR_Q
      Vector<String> erede = recR_Q.getErede();
      // The title is split into two lines, "RAPPRESENTANTE FIRMATARIO" and "DELLA DICHIARAZIONE".
      sezDichiarante.titolo.add(TitoloSezione2);
      sezDichiarante.titolo.add(TitoloSezione2a);

      // Takes exactly the first three elements of the heir data. A vector with fewer than three
      // elements throws ArrayIndexOutOfBoundsException.
      for (int i=0;i<=2;i++)
          sezDichiarante.testo.add(erede.elementAt(i));

      ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

    // SEZIONE 9: REDAZIONE DELLA DICHIARAZIONE
      Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "17");
      // The Quadri object is built from the supply code with a "D" suffix and year "17", and its
      // get returns, as one string, the boxes ticked for this record.
      String quadriString = quadriUNI.get(recordR_Q_string);
      SezioneParte1 sezRedazioneDichiarazione = new SezioneParte1();
      Vector <String> vettoreRighe=new Vector<String>();
      vettoreRighe.removeAllElements();
      quadriString = quadriString.trim();
      // The string was trimmed above. If it is longer than 37 characters, Utilita.contaCaratteri
      // splits it into rows of width 37; a string of 37 characters or fewer becomes one row, and
      // an empty one becomes "---".
      if (!quadriString.equals("")) {
          if (quadriString.trim().length()>37) {
              // splittarla
              vettoreRighe=Utilita.contaCaratteri(quadriString.trim(), 37);
          } else
              vettoreRighe.addElement(quadriString);
      } else
          vettoreRighe.addElement("---");
      // Only the first row carries the "Caselle barrate : " label; the rows after it print
      // unlabelled underneath.
      for (int i=0;i<vettoreRighe.size();i++) {
          if (i==0)
              sezRedazioneDichiarazione.testo.add("Caselle barrate : "+vettoreRighe.elementAt(i).toString());
          else
              sezRedazioneDichiarazione.testo.add(vettoreRighe.elementAt(i).toString());
      }

      // Positions 2099, 2100 and 2101 are single-character flags, and only "1" turns one into
      // "SI". For example, the characters "1", " ", "1" give SI, ---, SI.
      String lav_dip = "---";
      String lav_aut = "---";
      String alt_rit = "---";
      if (recordR_Q_string.substring(2099,2100).trim().equals("1"))
          lav_dip = "SI";
      if (recordR_Q_string.substring(2100,2101).trim().equals("1"))
          lav_aut = "SI";
      if (recordR_Q_string.substring(2101,2102).trim().equals("1"))
          alt_rit = "SI";
      sezRedazioneDichiarazione.titolo.add(TitoloSezione9);
      sezRedazioneDichiarazione.titolo.add(TitoloSezione91);
      sezRedazioneDichiarazione.titolo.add(TitoloSezione92);
      sezRedazioneDichiarazione.testo.add("Dipendente      : "+lav_dip);
      sezRedazioneDichiarazione.testo.add("Autonomo        : "+lav_aut);
      sezRedazioneDichiarazione.testo.add("Altre ritenute  : "+alt_rit);
      ricevutaParte1.sezioni.put("REDAZIONE_DICHIARAZIONE", sezRedazioneDichiarazione);


    // SEZIONE 3: FIRMA DELLA DICHIARAZIONE

      String attestazione = "---";
      SezioneParte1 sezFirma = new SezioneParte1();
      vettoreRighe = new Vector<String>();
      vettoreRighe.removeAllElements();
      // The attestation flag at position 2179 is compared without trim, so only an exact "1" sets
      // SI.
      if (recordR_Q_string.substring(2179,2180).equals("1"))
          attestazione = "SI";


      // getFirma is called with sezione 0, so none of its numbered branches add lines. For a
      // supply code starting with "77S" the only lines returned are the two telematic-notice
      // lines.
      Vector <String>  firma = new Vector <String>();
      // array contenente le righe della sezione firma
      // viene passata la posizione sezioneFirma
      firma = getFirma(0 ,tipoChiamata, quadri,recordR_Q_string);
      for (int j=0;j<firma.size();j++) {
          // The empty-string concatenation turns each element into a String before it is added.
          sezFirma.testo.add(""+firma.elementAt(j));

      }

      String situaz_particolari = "--";
      // The two characters at positions 2005–2006 are shown only when they are not blank, "0" or
      // "00". For example, "05" is shown, while "00" leaves the two-dash default "--".
      if (!recordR_Q_string.substring(2005,2007).trim().equals("") && !recordR_Q_string.substring(2005,2007).trim().equals("0") && !recordR_Q_string.substring(2005,2007).trim().equals("00"))
          situaz_particolari = recordR_Q_string.substring(2005,2007).trim();
      String no_caselle = "---";
      // Only "1" or "2" at position 2178 is shown; any other character leaves "---".
      if (recordR_Q_string.substring(2178,2179).equals("1") || recordR_Q_string.substring(2178,2179).equals("2"))
          no_caselle = recordR_Q_string.substring(2178,2179);
      String casiDiNonTrasm = "Casi di non trasmissione dei quadri ST, SV e SX: "+no_caselle;
      sezFirma.testo.add("Situazioni particolari: "+situaz_particolari);
      sezFirma.testo.add("Attestazione: "+attestazione);
      sezFirma.testo.add(casiDiNonTrasm);

      Vector <String> incaricato = new Vector<String>();
      incaricato=recR_Q.getCF_incaricati();
      // The tax codes of the intermediaries are added after the three fixed lines, one per line,
      // in the order the record object returns them.
      for (int f=0;f<incaricato.size();f++) {
          sezFirma.testo.add(incaricato.elementAt(f).toString());
      }

      sezFirma.titolo.add(TitoloSezione3);
      ricevutaParte1.sezioni.put("FIRMA",sezFirma);

    // SEZIONE 4: IMPEGNO ALLA PRESENTAZIONE TELEMATICA
      SezioneParte1 sezPresentazione = new SezioneParte1();
      Vector <String> pres = new Vector<String>();
      // The submission-commitment lines come ready-made from the record object and are copied in
      // order.
      pres=recR_Q.getPresentazioneUNI();
      sezPresentazione.titolo.add(TitoloSezione4);
      sezPresentazione.titolo.add(TitoloSezione4a);
      for (int j=0;j<pres.size();j++) {
          sezPresentazione.testo.add(pres.elementAt(j));
      }
      ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

    // SEZIONE 5: VISTO DI CONFORMITA' E/O SOTTOSCRIZIONE
      SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
      // The visa section is built entirely by SezioneVisto from the record object; this method
      // adds nothing to it.
      ricevutaParte1.sezioni.put("VISTO", sezVisto);

    // RIGA FINALE

      if  ((CallType.isEntratel(tipoChiamata) || tipoChiamata.equalsIgnoreCase("F")) && (recordR_Q_string.substring(17, 18).equals("R")||recordR_Q_string.substring(17, 18).equals("Q")))
          ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));

      return ricevutaParte1;
  } // getParte1


  // implemento un oggetto ricevuta2
  public RicevutaParte2 getParte2() 
      throws Exception
  {
    // The apostrophe in "IRREGOLARITA'" is escaped. The same text is used below as the map key, so
    // the title and the key match.
    String testataDatiCont2 = "DATI PRINCIPALI";
    String testataSegnal = "SEGNALAZIONI";
    String testataIrreg = "IRREGOLARITA\'";

    // The sections are stored by name, so a second put with the same key would replace the earlier
    // section.
    RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
    SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
    sez2DatiPrincipali.titolo =testataDatiCont2;

    // The tax period, sector studies and parameters are each added only when non-empty; the tax
    // period line has an empty second column.
    String perImp="";
    perImp = recR_Q.getPerimp();
    if (!perImp.equals(""))
        sez2DatiPrincipali.addRiga(perImp,"");

    String studi="";
    studi = recR_Q.getStudiSettore();
    if (!studi.equals(""))
        sez2DatiPrincipali.addRiga("Studi di settore  : ",studi);

    String parametri="";
    parametri = recR_Q.getParametri();
    if (!parametri.equals(""))
        sez2DatiPrincipali.addRiga("Parametri         : ",parametri);
    

    String indicatori="";
    indicatori = recR_Q.getIndicatori();
    // Unlike the three values above, the indicators are checked for null before being compared
    // with the empty string.
    if (indicatori != null && !indicatori.equals(""))
        sez2DatiPrincipali.addRiga("Indicatori        : ",indicatori);


      // recupero i quadri compilati
      Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
      // getQuadriCompilati always returns at least one row. The first row gets the "Quadri
      // compilati  : " label, which is 20 characters long, and the next rows get 20 spaces so they
      // line up under it.
      if (vettoreRighe.size()>0) {
          for (int i=0;i<vettoreRighe.size();i++) {
              if (i==0) {
                  sez2DatiPrincipali.addRiga("Quadri compilati  : ",vettoreRighe.elementAt(i).toString());
              } else {
                  sez2DatiPrincipali.addRiga("                    ", vettoreRighe.elementAt(i).toString());
              }
          }
      }

        // Each significant-data line is added as a whole row with an empty second column.
        DatiSignificativi datiSignificativi = new DatiSignificativi();
        Vector <String> datiSignList =datiSignificativi.get(recR_Q, tipoChiamata) ;
        if (datiSignList.size()!=0) {
            for (int b=0;b<datiSignList.size();b++) {
                sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
            }
        }



    ricevutaParte2.sezioni.put("DATI PRINCIPALI",sez2DatiPrincipali);


    // The irregularities section is put into the map even when empty; it gets its title only when
    // Irregolarita returns at least one line.
    SezioneParte2 sezIrregolarita = new SezioneParte2();
      Vector<String> irreg = Irregolarita.get(0 ,recR_Q.getRecordR_Q_string(),tipoChiamata);
    if (irreg.size()> 0) {
        sezIrregolarita.titolo =testataIrreg;
          for (int ir=0;ir<irreg.size();ir++) {
              sezIrregolarita.addRiga(irreg.elementAt(ir),"");
          }
    }
    ricevutaParte2.sezioni.put("IRREGOLARITA\'",sezIrregolarita);


    SezioneParte2 sezSegnalazioni = new SezioneParte2();

    // The notices depend on both the R/Q record and the P record, so the P record must have been
    // set as well.
    Vector <String> segnal =  Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());

    String segnalazioniString="";
    // Both branches append in the same way, so the messages are joined with no separator. For
    // example, "A" and "B" give "AB".
    if (segnal.size()!=0) {
        for (int i=0;i<segnal.size();i++) {
            if (i==0) {
                segnalazioniString+=segnal.elementAt(i);
            } else {
                segnalazioniString+=segnal.elementAt(i);
            }

        }
    }
    // The notices section is always stored, but it gets its title and its single row only when the
    // joined text is not blank.
    if (!segnalazioniString.trim().equals("")) {
        sezSegnalazioni.titolo =testataSegnal;
        sezSegnalazioni.addRiga(segnalazioniString,"");
    }
    ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegnalazioni);
    

    SezioneParte2 sezNote = new SezioneParte2();


    // The service centre and bank data each become a note only when not blank after trimming.
    String centroServizio = recR_Q.getCentroServizio();
    if (!centroServizio.trim().equals(""))
        sezNote.addRiga(centroServizio,"");

    String datiBanche = recR_Q.getDatiBanca();
    if (!datiBanche.trim().equals(""))
        sezNote.addRiga(datiBanche,"");

    // DATA VERSIONE
    String dataVersione = recR_Q.getDataProduzioneRicev(recP);
    String recordR_Q_string = recR_Q.getRecordR_Q_string();
    // A "Q" at position 17 marks the record as a rejection, so the production date is labelled as
    // a rejection notice; any other character labels it as a receipt.
    if (recordR_Q_string.substring(17, 18).equals("Q"))
        sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
    else
        sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);

    // Codice di riscontro della ricevuta
    if (recordR_Q_string.substring(17, 18).equals("R") && recordR_Q_string.length()>2000)
    {
        // The check code is read only for "R" records longer than 2000 characters, and it is shown
        // only when non-empty.
        String hashRicevuta = recR_Q.getHashRicevuta();
        if (!hashRicevuta.equals(""))
            sezNote.addRiga("Codice di riscontro della ricevuta: ", hashRicevuta);
    }

    // Aggiungo sezione note
    ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

    return ricevutaParte2;
  } // getParte2



    /**
     * The supply code is taken from positions 27–31 and given a "C" suffix. The result is split
     * into rows of 64 characters, or replaced by a message when empty. Emptiness is tested before
     * trimming, so a string of only spaces becomes one row as it is.
     */
    private Vector <String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception {
        Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32)+"C", tipoChiamata, "17");
        String quadri_string = quadri.get(recordR_Q_string);
        Vector <String> vettoreRighe=new Vector<String>();
        if (!quadri_string.equals("")) {
            if (quadri_string.trim().length()>64) {
                // splittarla
                vettoreRighe=Utilita.contaCaratteri(quadri_string.trim(), 64);
            } else
                vettoreRighe.addElement(quadri_string);
        } else
            vettoreRighe.addElement("non esistono quadri compilati");
        return vettoreRighe;
    }

    /**
     * Builds the signature-section lines for one part of the 770 return, chosen by sezione (1–4),
     * from flags in the record. The block depends on the first three characters of the supply code
     * at positions 27–29: "77S" gives the 770 lines and "IVA" gives the module count. The
     * telematic-notice lines are always added at the end.
     */
    public Vector <String> getFirma(int sezione, String tipoChiamata, Quadri quadri, String recordRQ_string) throws Exception {


        Vector <String>  v = new Vector<String>();

        // Each default is three dashes after five spaces, eight characters in all, so a missing
        // count takes the same width as a number aligned to 8.
        String lav_dip ="     ---";
        String lav_aut ="     ---";
        String lav_dip_1 ="     ---";
        String lav_aut_1 ="     ---";
        String lav_dip_2 ="     ---";
        String lav_aut_2 ="     ---";
        String lav_dip_3 ="     ---";
        String lav_aut_4 ="     ---";

        // The ordinary-770 flags print "NO" unless the flag at position 2116 is "1" and the slot
        // selected at position 2099 uses that flag.
        String mod770_ord ="NO";
        String mod770_ord_1 ="NO";
        String mod770_ord_3 ="NO";
        String mod770_ord_4 ="NO";
        String situaz = "--";
        String n_moduli = "---";
        String cf_altro_intermediario = "---";

        // The two characters at positions 389–390 are kept only when not blank, "0" or "00"; they
        // are printed only for IVA and RPF codes.
        if (!recordRQ_string.substring(389,391).trim().equals("") && !recordRQ_string.substring(389,391).trim().equals("0") && !recordRQ_string.substring(389,391).trim().equals("00"))
            situaz = recordRQ_string.substring(389,391).trim();


            if (recordRQ_string.substring(27, 30).startsWith("77S"))
        {

            // The flag at position 2116 is read only for 770 codes, and only the slots that print
            // it (1, 3 and 4) copy it.
            if (recordRQ_string.substring(2116,2117).trim().equals("1"))
                mod770_ord = "SI";


            // LAVORO DIPENDENTE

            if (!recordRQ_string.substring(2100,2108).trim().equals("")) {
                // The counts at positions 2100–2107 and 2108–2115 are aligned to 8 characters by
                // Utilita.allineaNumero, but only when not blank.
                lav_dip = Utilita.allineaNumero(recordRQ_string.substring(2100,2108).trim(), 8);

            }
            if (!recordRQ_string.substring(2108,2116).trim().equals("")) {
                lav_aut = Utilita.allineaNumero(recordRQ_string.substring(2108,2116).trim(), 8);

            }


            // Position 2099 chooses which numbered slot gets the values. Slot 1 gets the employee
            // count, the self-employed count and the ordinary flag; slot 2 gets both counts; slot
            // 3 gets the employee count and the flag; slot 4 gets the self-employed count and the
            // flag. For example, "3" fills lav_dip_3 while lav_aut_1 keeps "     ---".
            if (recordRQ_string.substring(2099,2100).trim().equals("1")) {
                lav_dip_1 = lav_dip;
                lav_aut_1 = lav_aut;
                mod770_ord_1 = mod770_ord;
            }
            if (recordRQ_string.substring(2099,2100).trim().equals("2")) {
                lav_dip_2 = lav_dip;
                lav_aut_2 = lav_aut;
            }
            if (recordRQ_string.substring(2099,2100).trim().equals("3")) {
                lav_dip_3 = lav_dip;
                mod770_ord_3 = mod770_ord;

            }
            if (recordRQ_string.substring(2099,2100).trim().equals("4")) {
                lav_aut_4 = lav_aut;
                mod770_ord_4 = mod770_ord;
            }

            // Here the ticked boxes come from the Quadri object passed in by the caller, not from
            // one built in this method.
            String quadri1 = quadri.get(recordRQ_string);

            Vector <String> vettoreRighe = new Vector<String>();
            vettoreRighe.removeAllElements();

          // This is the same 37-character split used in getParte1. Here, though, the string is
          // tested for emptiness before trimming.
          if (!quadri1.equals("")) {
              if (quadri1.trim().length() > 37) {
                  // splittarla
                  vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);
              } else
                  vettoreRighe.addElement(quadri1);
          } else
              vettoreRighe.addElement("---");


              // The boxes are listed only when the record's slot at position 2099 matches this
              // section; otherwise a single "---" line is added. Inside the loop there is always
              // at least one row, so every row repeats the "Caselle barrate : " label.
              if (sezione==1) {
                  if (recordRQ_string.substring(2099,2100).trim().equals("1")) {
                      for (int i=0;i<vettoreRighe.size();i++) {
                          if (vettoreRighe.size()>0)
                              v.addElement("Caselle barrate : "+vettoreRighe.elementAt(i).toString());
                          else
                              v.addElement("Caselle barrate : ---");
                      }
                  }
                  else
                      v.addElement("Caselle barrate : ---");

                  // The slot variables keep their defaults unless position 2099 was "1", so a
                  // section other than the record's own still prints "NO" and "     ---".
                  v.addElement("Presenza modello 770 Ordinario 2017: "+mod770_ord_1);
                  v.addElement("Certificazioni lavoro dipendente e assimilati: "+lav_dip_1);
                  v.addElement("Certificazioni lavoro autonomo e provvigioni : "+lav_aut_1);

              }

               // Section 2 prints no ordinary-770 line, only the two certification counts.
               if (sezione==2) {
                   if (recordRQ_string.substring(2099,2100).trim().equals("2")) {
                       for (int i=0;i<vettoreRighe.size();i++) {
                           if (vettoreRighe.size()>0)
                               v.addElement("Caselle barrate : "+vettoreRighe.elementAt(i).toString());
                           else
                               v.addElement("Caselle barrate : ---");
                       }
                   }
                   else
                       v.addElement("Caselle barrate : ---");

                   v.addElement("Certificazioni lavoro dipendente e assimilati: "+lav_dip_2);
                   v.addElement("Certificazioni lavoro autonomo e provvigioni : "+lav_aut_2);
               }

               // Section 3 prints the employee count and the tax code of whoever submits the rest
               // of the return, but no self-employed count.
               if  (sezione==3) {
                   if (recordRQ_string.substring(2099,2100).trim().equals("3")) {
                       for (int i=0;i<vettoreRighe.size();i++) {
                           if (vettoreRighe.size()>0)
                               v.addElement("Caselle barrate : "+vettoreRighe.elementAt(i).toString());
                           else
                               v.addElement("Caselle barrate : ---");
                       }
                   }
                   else
                       v.addElement("Caselle barrate : ---");

                   if (sezione==3)
                       v.addElement("Presenza modello 770 Ordinario 2017: "+mod770_ord_3);
                   v.addElement("Certificazioni lavoro dipendente e assimilati: "+lav_dip_3);
                   // The 16-character tax code at positions 2117–2132 is shown only when it is not
                   // blank, all zeros or "0", and only for slot 3. For example, a field of sixteen
                   // zeros leaves "---".
                   if (!recordRQ_string.substring(2117,2133).trim().equals("") && !recordRQ_string.substring(2117,2133).trim().equals("0000000000000000") && !recordRQ_string.substring(2117,2133).trim().equals("0") && recordRQ_string.substring(2099,2100).trim().equals("3"))
                       cf_altro_intermediario = recordRQ_string.substring(2117,2133).trim();
                   v.addElement("Codice fiscale del soggetto che presenta la restante");
                   v.addElement("parte della dichiarazione: "+cf_altro_intermediario);


               }

               // Section 4 mirrors section 3, but shows the self-employed count instead of the
               // employee count.
               if (sezione==4) {
                   if (recordRQ_string.substring(2099,2100).trim().equals("4")) {
                       for (int i=0;i<vettoreRighe.size();i++) {
                           if (vettoreRighe.size()>0)
                               v.addElement("Caselle barrate : "+vettoreRighe.elementAt(i).toString());
                           else
                               v.addElement("Caselle barrate : ---");
                       }
                   }
                   else
                       v.addElement("Caselle barrate : ---");

                   if (sezione==4)
                       v.addElement("Presenza modello 770 Ordinario 2017: "+mod770_ord_4);
                   v.addElement("Certificazioni lavoro autonomo e provvigioni : "+lav_aut_4);
                   cf_altro_intermediario = "---";
                   // The same tax-code test as in section 3, but it is tied to slot 4.
                   if (!recordRQ_string.substring(2117,2133).trim().equals("") && !recordRQ_string.substring(2117,2133).trim().equals("0000000000000000") && !recordRQ_string.substring(2117,2133).trim().equals("0") && recordRQ_string.substring(2099,2100).trim().equals("4"))
                       cf_altro_intermediario = recordRQ_string.substring(2117,2133).trim();
                   v.addElement("Codice fiscale del soggetto che presenta la restante");
                   v.addElement("parte della dichiarazione: "+cf_altro_intermediario);

               }


      }



        // For IVA codes, the module count at positions 478–485 is shown unless it is blank,
        // "00000000" or "0".
        if (recordRQ_string.substring(27, 30).startsWith("IVA"))
        {
            if (!recordRQ_string.substring(478,486).trim().equals("") && !recordRQ_string.substring(478,486).trim().equals("00000000") &&!recordRQ_string.substring(478,486).trim().equals("0"))
                n_moduli = recordRQ_string.substring(478,486).trim();

            v.addElement("Numero di moduli IVA: "+n_moduli);
        }



        // The notice flag at position 230 prints "SI" only when it is "1"; these two lines are
        // added for every code and every section.
        String invioAvviso = "NO";
        if (getInvioAvvisoTelematico(recordRQ_string).equals("1"))
            invioAvviso = "SI";

        v.addElement("Invio avviso telematico controllo automatizzato dichiarazione");
        v.addElement("all\'intermediario: "+invioAvviso);
        



        // The special-situations line is added only for IVA and RPF codes, never for a "77S" code.
        if (recordRQ_string.substring(27, 30).startsWith("IVA") || recordRQ_string.substring(27, 30).startsWith("RPF")) { // solo modello iva e rpf
            v.addElement("Situazioni particolari: "+situaz);
                }



     return v;
    }

    /**
     * Returns the trimmed character at position 230. A blank gives an empty string, and a record
     * shorter than 231 characters throws.
     */
    public String getInvioAvvisoTelematico(String recordRQ_string)
    {
        return recordRQ_string.substring(230,231).trim();
    }

    /**
     * Reads the same kind of flag as getInvioAvvisoTelematico, but at position 2180 of the record.
     */
    public String getInvioAvvisoTelematicoCom(String recordRQ_string)
    {
        return recordRQ_string.substring(2180,2181).trim();
    }


}
