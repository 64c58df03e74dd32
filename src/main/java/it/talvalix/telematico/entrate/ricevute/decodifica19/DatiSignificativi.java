/*
 * Turns one fixed-width receipt record into the text lines that list its significant data. The
 * supply code read at offsets 27 to 30 and several one-character flags decide which section codes
 * to search for. For each section code, the 30 code/amount pairs that start at offset 1158 are
 * scanned, and each matching code is printed with its description from the Codici table and its
 * aligned amount. For R supplies, the first match of a section also adds a header of declared or
 * compiled sections built by Quadri. Any scanned code missing from the table makes the whole
 * result an empty vector.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/**
* <p>
* Titre : DatiSignificativi
* </p>
* <p>
* Description : Decodifica dei dati significativi contenuti nel RecordRQ
* </p>
*/

public class DatiSignificativi {

/**
 * Constructor
 *
 */
public DatiSignificativi() {
}

/**
 * metodo utilizzato per valorizzare un vector con i parametri significativi, che è necessario decodificare
 *
 * @param recordR_Q RecordRQ
 * @param tipoChiamata java.lang.String
 */
public Vector<String> get(RecordRQ recordR_Q,String tipoChiamata) throws Exception{
  // Every field is read by fixed offset, so the string must be at least 1878 characters long (1158
  // + 30 pairs × 24); a shorter record makes substring throw.
  String recordR_Q_string = recordR_Q.getRecordR_Q_string();
  Vector<String> risultato = new Vector<String> ();
  Vector<String> tabella = null;
  Vector<String> daVisualizzare = new Vector<String>();
  Vector<String> tabella77 = null;
  String descr = "";
  String linea = recordR_Q_string;
  String prefisso = "";
  boolean val = true;
  String infoISA = "";
  // The ISA note is set only when offset 600 holds "1" and the supply is RPF, RSC, RSP or RNC, and
  // it is printed just above the first compiled-sections line.
  if (recordR_Q_string.substring(600,601).equals("1")){
     if (recordR_Q_string.substring(27,30).startsWith("RPF") ||
         recordR_Q_string.substring(27,30).startsWith("RSC") ||
         recordR_Q_string.substring(27,30).startsWith("RSP") ||
         recordR_Q_string.substring(27,30).startsWith("RNC")){
         infoISA = "allegati alla dichiarazione";
     }
  }
  Codici tabellaDD = null;
   // The tables are loaded only for supplies whose code does not start with "77"; codes and
   // descriptions are parallel vectors, read together at the same index further down.
   if (!linea.substring(27,30).startsWith("77")) {
      tabellaDD = new Codici(linea.substring(27,32), "19");
      tabella = tabellaDD.getCodici();
      tabella77 = tabellaDD.getDescrizione();
  }
  Vector<String> vCod = new Vector<String>();
  Vector<String> vDescr = new Vector<String>();
  vCod.removeAllElements();
  vDescr.removeAllElements();
  // gestione quadri
  if(linea.substring(27,30).startsWith("R")){
      // The main section code is added only when offset 380 holds "1" or offsets 507 to 557 are
      // not blank. G, then T, then P take precedence over the classic "R"; for example an RSC
      // record with "1" at 391 gets "G" and never "R".
      if (linea.substring(380,381).equals("1") || !(linea.substring(507,557)).trim().equals("")) {
         if ((linea.substring(27, 30).startsWith("RSC")) && recordR_Q_string.substring(391, 392).trim().equals("1")) {
             // quadro G
             vCod.addElement("G");
         } else {
             if ((linea.substring(27, 30).startsWith("RSC")) && recordR_Q_string.substring(392, 393).trim().equals("1")) {
                 // quadro T
                 vCod.addElement("T");
             } else {
                 if (((linea.substring(27, 30).startsWith("RSC")) || (linea.substring(27, 30).startsWith("RNC"))) && !recordR_Q_string.substring(602,603).trim().equals("") && !recordR_Q_string.substring(602,603).trim().equals("0")) {
                     // quadro P
                     vCod.addElement("P");
                 } else {
                     // quadro classico
                     vCod.addElement("R");
                 }
             }
         }
      }
    // Each further section is added when its own flag holds "1" or "2", or its second flag in the
    // 597 to 604 range holds "1"; the codes keep the order V, W, AC, VO.
    if (linea.substring(382, 383).equals("1") || linea.substring(382, 383).equals("2") || linea.substring(601, 602).trim().equals("1")){
        //IVA
        vCod.addElement("V");
        vDescr.addElement("- Iva");
    }
    // The RW section is never searched for RSC supplies, whatever their flags say.
    if (!(linea.substring(27, 30).equals("RSC")) && (linea.substring(384, 385).equals("1") || linea.substring(384, 385).equals("2") || linea.substring(603, 604).trim().equals("1"))){
        //RW
        vCod.addElement("W");
        vDescr.addElement("- Modulo RW");
    }
    if (linea.substring(386, 387).equals("1") || linea.substring(386, 387).equals("2") || linea.substring(598, 599).trim().equals("1")){
        //AC
        vCod.addElement("AC");
        vDescr.addElement("- Quadro AC");
    }
    if (linea.substring(385, 386).equals("1") || linea.substring(385, 386).equals("2") || linea.substring(597, 598).trim().equals("1")){
        //VO
        vCod.addElement("VO");
        vDescr.addElement("- Quadro VO");
    }
    // For R supplies with no section code at all, val stays false and the "Non risultano quadri
    // compilati" line is added at the end.
    val = true;
    if (vCod.size() == 0) {
        val = false;
    }
  } else{
      // Supplies that are not R skip the flag logic, so val keeps its starting true and the
      // no-sections line is never added for them.
      vDescr.addElement("");
  }
  // IRAP
  if (linea.substring(27, 30).startsWith("IRA")) {
    vCod.addElement("I");
  }
  // IVA
  if (linea.substring(27, 30).startsWith("IVA")) {
    vCod.addElement("V");
  }
   // IVC
   if (linea.substring(27, 30).startsWith("IVC")) {
     vCod.addElement("CD");
   }
  // 730
  if (linea.substring(27, 30).startsWith("73")) {
   vCod.addElement("PL");
  }
  // Comunicazione Amm.ri
  if (linea.substring(27, 30).startsWith("CNM")) {
   vCod.addElement("CN");
  }
  int rifer = 1158;
  String desc = "";
  String Cod = "";
  int dato = 0;
  String impo = "";
  int k = 0;
  int j = 1;
  boolean numeroDichiaraz = false;
  boolean flagNormale = false;
  boolean flagRQ = false;
  // flagNormale makes the header blocks appear only for R supplies; other supplies get just the
  // code/description/amount lines.
  if (!linea.substring(27,30).trim().startsWith("R")) {
      flagNormale = true;
  }
  if(linea.substring(27,30).trim().startsWith("UNR")){
      flagNormale = true;
  }
  // The inner loop rescans all 30 pairs for each section code, so a pair is printed once under
  // every code whose prefix it matches.
  while (k < vCod.size()) {
      rifer = 1158;
      j = 1;
      // 30 coppie codice (8 caratteri) + importo (16 caratteri)
      while (j < 31) {

          // Blank code slots are skipped; dato = -2 marks a non-matching slot, so the checks below
          // add nothing for it.
          if (!linea.substring(rifer, rifer + 8).trim().equals("") && !tabella.isEmpty()) {
              dato = -2;
              // Matching is by prefix of the 8-character code, and "LM" codes are also listed
              // under the classic "R" section.
              if (linea.substring(rifer, rifer + 8).startsWith(vCod.elementAt(k)) ||
                  ((linea.substring(rifer, rifer + 8).startsWith("LM")) && (vCod.elementAt(k).equals("R")))) {

              if (!numeroDichiaraz) {
                  numeroDichiaraz = true;
              }
              // flagRQ limits the header to the first matching pair of each section code; it is
              // reset after the inner loop.
              if (!flagRQ && !flagNormale) {
                  flagRQ = true;
                  // The IVA section also gets a "Quadri dichiarati" list, built from the IVA19D
                  // prefix, before its compiled list.
                  if (vCod.elementAt(k).equals("V")) {
                     prefisso = "IVA19D";
                     Quadri quadriIVA = new Quadri(prefisso, tipoChiamata,"19");
                     descr = quadriIVA.get(recordR_Q_string);
                     daVisualizzare.removeAllElements();
                     if (!descr.equals("")) {
                         // Text longer than 60 characters is split into several lines by
                         // contaCaratteri; the lines after the first are indented with spaces so
                         // they align under the text that follows the label.
                         if ((descr.trim()).length() > 60) {
                             daVisualizzare = Utilita.contaCaratteri(
                            descr.trim(), 60);
                         } else {
                             daVisualizzare.addElement(descr);
                         }
                     } else {
                         daVisualizzare.addElement(
                             "non esistono quadri dichiarati");
                     }
                     for (int i = 0; i < daVisualizzare.size(); i++) {
                         if (i == 0) {
                             risultato.addElement("  Quadri dichiarati : " +
                                      daVisualizzare.elementAt(i).toString(

                                              ));
                         } else {
                             risultato.addElement(
                             "                      " +
                             daVisualizzare.elementAt(i).toString());
                         }
                     }
                  }

                  if (!vCod.elementAt(k).equals("K")) {
                      prefisso = linea.substring(27, 32) + "C";
                      if (vCod.elementAt(k).equals("V")) {
                          prefisso = "IVA19C";
                      }
                      if (vCod.elementAt(k).equals("S")) {
                        prefisso = "77019C";
                      }
                      if (vCod.elementAt(k).equals("I")) {
                          prefisso = "IRA19C";
                      }
                      Quadri quadriXXX = new Quadri(prefisso, tipoChiamata,"19");
                      descr = quadriXXX.get(recordR_Q_string);
                      daVisualizzare.removeAllElements();
                         if (!descr.equals("")) {
                             if ((descr.trim()).length() > 60) {
                           daVisualizzare = Utilita.contaCaratteri(
                               descr.trim(), 60);
                             } else {
                           daVisualizzare.addElement(descr);
                             }
                         } else {
                       daVisualizzare.addElement(
                           "non esistono quadri compilati");
                         }
                         for (int i = 0; i < daVisualizzare.size(); i++) {
                             if (i == 0) {
                             // The ISA note and a blank line are written only before the first
                             // line of the compiled list.
                             if (!infoISA.equalsIgnoreCase("")){
                                risultato.addElement("ISA : " + infoISA );
                                risultato.addElement("");
                             }
                           risultato.addElement(
                                 "Quadri compilati  : " +
                                 daVisualizzare.elementAt(i).toString());
                           risultato.addElement("");
                         } else {
                           risultato.addElement(
                               "                    " +
                               daVisualizzare.elementAt(i).toString());
                         }
                         }
                  }
                  else {
                          if (linea.substring(602,603).equals("1") || linea.substring(602,603).equals("2")) {
                          risultato.addElement("  Quadri IRAP presenti");
                      }
                  }
              } // fine IF (!flagRQ)

              // Code VA002001 keeps its value as trimmed text after five spaces; every other
              // amount is aligned to 16 characters.
              if(linea.substring(rifer, rifer + 8).startsWith("VA002001")){
                  impo = "     " + linea.substring(rifer+8, rifer+24).trim();
              } else{
                  impo = Utilita.allineaImporto(linea.substring(rifer+8, rifer+24).trim(),16);
              }
              // indexOf needs the full 8-character code to match exactly; -1 means the code is
              // missing from the table.
              dato = tabella.indexOf(linea.substring(rifer, rifer + 8));
  }

  // This check runs for each pair, so a single unknown code throws away everything collected so
  // far and returns an empty vector.
  if (dato == -1 || tabella.isEmpty()) {
      risultato = new Vector<String>();
      return risultato;
  }
  if (dato != -2) {
                  Cod = tabella.elementAt(dato).toString();
                  desc = tabella77.elementAt(dato).toString();
                  // substring(6) drops the first six characters of the table description, so each
                  // description must be at least six characters long.
                  risultato.addElement(Cod + " " + desc.substring(6) + " " + impo);
              }
          }
          // Moves to the next pair, 24 characters on (8-character code plus 16-character amount):
          // 1158, 1182, … up to 1854.
          rifer+=8+16;
      j++;
      }// fine while
      flagRQ = false;
      // After its pairs, the S section adds its label and the compiled list from the 77019C
      // prefix.
      if (vCod.elementAt(k).equals("S")) {
          risultato.addElement(vDescr.elementAt(k));
          prefisso = "77019C";
          Quadri quadri770 = new Quadri(prefisso, tipoChiamata,"19");
          descr = quadri770.get(recordR_Q_string);
          daVisualizzare.removeAllElements();
          if (!descr.equals("")) {
            if ((descr.trim()).length() > 60) {
              daVisualizzare = Utilita.contaCaratteri(
                  descr.trim(), 60);
            } else {
              daVisualizzare.addElement(descr);
            }
          } else {
            daVisualizzare.addElement(
                "non esistono quadri compilati");
          }
          for (int i = 0; i < daVisualizzare.size(); i++) {
            if (i == 0) {
              risultato.addElement("  Quadri compilati  : " +
                                 daVisualizzare.elementAt(i).toString());
            } else {
              risultato.addElement(
                  "                      " +
                  daVisualizzare.elementAt(i).toString());
            }
          }
      }
   // For W, AC and VO, the prebuilt text from the record is added after a blank line, once per
   // section code.
   if (vCod.elementAt(k).equals("W")){
       risultato.addElement("");
       risultato.addElement(recordR_Q.getModulo_RW());
   }
   if (vCod.elementAt(k).equals("AC")){
       risultato.addElement("");
       risultato.addElement(recordR_Q.getQuadro_AC());
   }
    if (vCod.elementAt(k).equals("VO")){
      risultato.addElement("");
      risultato.addElement(recordR_Q.getQuadro_VO());
    }
      k++;
  } // fine while
  if(!val){
    risultato.addElement("Non risultano quadri compilati");
  }
  return risultato;
}
}
