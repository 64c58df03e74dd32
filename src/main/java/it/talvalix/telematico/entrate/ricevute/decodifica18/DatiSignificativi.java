package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/**
 * <p>Title: Ricevute</p>
 * <p>Description: Classe per la stampa informazioni record di ricevuta</p>
 */

public class DatiSignificativi  {

  public Vector <String> get(RecordRQ recordRQ, String tipoChiamata) throws Exception {

    // Stringa ricevuta per intero
    String recordRQString = recordRQ.getRecordR_Q_string();

    // risultato finale da pubblicare
    Vector <String> risultato = new Vector <String> ();

    // dichiarazione variabili di comodo
    String elemento = recordRQString;
    String quadri1 = "";
    String parametro = "";

    int i, j, l, nVoci;
    boolean presenzaQuadri = true;
    Vector <String> vector2 = new Vector <String> ();
    Vector <String> tabellaCodici = null;
    Vector <String> tabellaDescrizioni = null;
    // vettore di comodo sui quadri dichiarati
    Vector <String> vCod, vDescr;

    // individua la tabella descrittiva del modello
    if (!elemento.substring(27, 30).startsWith("77") ) {
      Codici codici = new Codici(elemento.substring(27, 32), "18");
      tabellaCodici = codici.getCodici();
      tabellaDescrizioni = codici.getDescrizione();
    }

    // controllo i dati significativi (solo per le tipologie R**)

    // inizializzo le variabili
    vCod = new Vector <String> ();
    vDescr = new Vector <String> ();
    nVoci = 0;
    vCod.removeAllElements();
    vDescr.removeAllElements();

    // comprendo i quadri e/o le tipologie che contengo valori significativi (se R**)
    if (elemento.substring(27, 30).startsWith("R")) {

      // quadri G, T, R oppure P in base alla tipologia
      if (elemento.substring(380, 381).equals("1") || !elemento.substring(507, 557).trim().equals("") ) {
        if (elemento.substring(27, 30).startsWith("RSC") && recordRQString.substring(391, 392).trim().equals("1")) { vCod.addElement("G"); }
        else if (elemento.substring(27, 30).startsWith("RSC") && recordRQString.substring(392, 393).trim().equals("1")) { vCod.addElement("T"); }
        else if ((!elemento.substring(27, 30).startsWith("RSC") && !elemento.substring(27, 30).startsWith("RNC"))
                 || recordRQString.substring(602, 603).trim().equals("")
                 || recordRQString.substring(602, 603).trim().equals("0")) { vCod.addElement("R"); }
        else { vCod.addElement("P"); }
      }

      // presenza dati IVA
      if (elemento.substring(382, 383).equals("1") || elemento.substring(382, 383).equals("2") || elemento.substring(601, 602).trim().equals("1") ) { vCod.addElement("V");
        vDescr.addElement("- Iva");
      }

      // controllo modulo RW
      if (!elemento.substring(27, 30).equals("RSC") && (elemento.substring(384, 385).equals("1") || elemento.substring(384, 385).equals("2") || elemento.substring(603, 604).trim().equals("1") ) ) { vCod.addElement("W");
          vDescr.addElement("- Modulo RW");}

      // controllo quadro AC
      if (elemento.substring(386, 387).equals("1") || elemento.substring(386, 387).equals("2") || elemento.substring(598, 599).trim().equals("1") ) { vCod.addElement("AC");
          vDescr.addElement("- Quadro AC");}
      // controllo quadro VO
      if (elemento.substring(385, 386).equals("1") || elemento.substring(385, 386).equals("2") || elemento.substring(597, 598).trim().equals("1") ) { vCod.addElement("VO");
          vDescr.addElement("- Quadro VO");}

      presenzaQuadri = true;

      // Only R types can clear presenzaQuadri, so for every other type the "Non risultano quadri
      // compilati" line is never added.
      if (vCod.size() == 0 ) {presenzaQuadri = false;}

    } else {
      vDescr.addElement("");
    }

    // controllo il quadro I di IRA
    if (elemento.substring(27, 30).startsWith("IRA") ) { vCod.addElement("I");}

    // controllo il quadro IVA
    if (elemento.substring(27, 30).startsWith("IVA") ) { vCod.addElement("V");}

    // controllo il modello CD
    if (elemento.substring(27, 30).startsWith("IVC") ) { vCod.addElement("CD");}

    // controllo modello 730
    if (elemento.substring(27, 30).startsWith("73") ) { vCod.addElement("PL");}

    // controllo proposta conguaglio
    if (elemento.substring(27, 30).startsWith("CNM") ) { vCod.addElement("CN");}

    // VERIFICO tutti i modelli DICHIARATI
    i = 1158;
    String codice = "";
    String descrizione = "";
    int indice = 0;      // indice contenuto
    String importo = ""; // importo in chiaro
    boolean flagDescr = false; // true se descrizione quadro gia' stampata
    boolean flagDati = false; // true se dati relativi al quadro stampato
    boolean flagUnico = false;

    if (!elemento.substring(27, 30).trim().startsWith("R")) {flagUnico = true;} // righe singole
    if (elemento.substring(27, 30).trim().startsWith("UNR")) {flagUnico = true;}
    nVoci = 0; // indice di riferimento alla prima voce dichiarata

    // Every quadro rescans all 30 slots from position 1158.
    while (nVoci < vCod.size() ) {

      i = 1158; // puntatore di posizione
      // Thirty slots of 24 characters each, covering positions 1158 to 1877. The record must reach
      // at least 1862 characters, and 1878 when the last slot matches.
      for (j = 1; j < 31; j++) {

        // controllo se c'è il codice da indagare
        if (!elemento.substring(i, i + 8).trim().equals("") && !tabellaCodici.isEmpty()) {

          // -2 marks a non-blank slot that belongs to another quadro, so it is skipped without
          // output and without aborting.
          indice = -2;

          // controllo se il codice appartiene al quadro indagato
          if (elemento.substring(i, i + 8).startsWith(vCod.elementAt(nVoci).toString())
              || (elemento.substring(i, i + 8).startsWith("LM") && vCod.elementAt(nVoci).equals("R")) ) {

              // nel caso di prima intestazione da compilare specificata
              if (!flagDati) {
                flagDati = true;
              }

              // Headers print once per quadro, because flagDescr is reset after each scan. They
              // never print for non-R or UNR types, where rows stand alone.
              if (flagDescr == false && flagUnico == false) {
                flagDescr = true;

                if (vCod.elementAt(nVoci).equals("V")) {
                   parametro = "IVA18D";
                   Quadri x = new Quadri(parametro, tipoChiamata, "18");
                   quadri1 = x.get(recordRQString);
                   vector2.removeAllElements();
                   if (!quadri1.equals("")) {
                     // Continuation lines are indented 22 spaces, the width of the label "  Quadri
                     // dichiarati : ".
                     if (quadri1.trim().length() > 60) {
                        vector2 = Utilita.contaCaratteri(quadri1.trim(), 60);
                     } else {
                       vector2.addElement(quadri1);
                     }
                   } else {
                      vector2.addElement("non esistono quadri dichiarati");
                   }
                   for (l = 0; l < vector2.size(); l++) {
                     if (l == 0) {
                       risultato.addElement("  Quadri dichiarati : "+vector2.elementAt(l).toString());
                     } else {
                       risultato.addElement("                      "+vector2.elementAt(l).toString());
                     }
                   }
                }

                if (!vCod.elementAt(nVoci).equals("K")) {
                  parametro = elemento.substring(27, 32) + "C";

                  if (vCod.elementAt(nVoci).equals("V")) {
                     parametro = "IVA18C";
                  }
                  if (vCod.elementAt(nVoci).equals("S")) {
                     parametro = "77018C";
                  }
                  if (vCod.elementAt(nVoci).equals("I")) {
                     parametro = "IRA18C";
                  }
                  Quadri x = new Quadri(parametro, tipoChiamata, "18");
                  quadri1 = x.get(recordRQString);
                  vector2.removeAllElements();
                  if (!quadri1.equals("")) {
                    if (quadri1.trim().length() > 60) {
                        vector2 = Utilita.contaCaratteri(quadri1.trim(), 60);
                     } else {
                       vector2.addElement(quadri1);
                     }
                  } else {
                     vector2.addElement("non esistono quadri compilati");
                  }
                  // Continuation lines use 20 spaces, the width of "Quadri compilati  : ". A blank
                  // line follows only the first line.
                  for (l = 0; l < vector2.size(); l++) {
                    if (l == 0) {
                      risultato.addElement("Quadri compilati  : "+vector2.elementAt(l).toString());
                      risultato.addElement("");
                    } else {
                      risultato.addElement("                    "+vector2.elementAt(l).toString());
                    }
                  }
                } else {
                   if (elemento.substring(602, 603).equals("1") || elemento.substring(602, 603).equals("2") ) {
                    risultato.addElement("  Quadri IRAP presenti");
                   }
                }
              }

              // The VA002001 value is printed as raw text after five spaces, instead of being
              // aligned to 16 characters.
              if (elemento.substring(i, i + 8).startsWith("VA002001")) {
               importo = "     " + elemento.substring(i + 8, i + 24).trim();
              } else {
               importo = Utilita.allineaImporto(elemento.substring(i + 8, i + 24).trim(), 16);
              }

               // il codice rientra nella tabella dei riferimenti
               indice = tabellaCodici.indexOf(elemento.substring(i, i + 8));
          }

          // An indice of -1 means the code matched the current quadro but is not in tabellaCodici;
          // the method then returns an empty Vector and discards every line already collected.
          if (indice != -1 && !tabellaCodici.isEmpty()) {

            // il codice rientra nella tabella dei riferimenti
            if (indice != -2) {
               codice = tabellaCodici.elementAt(indice).toString();
               descrizione = tabellaDescrizioni.elementAt(indice).toString();
               // The first six characters of the table description are dropped, so every
               // description must be at least six characters long.
               risultato.addElement(codice + " " + descrizione.substring(6) + " " +  importo);
            }

          } else {
            // quadro non codificato: nessun dato restituito
            return new Vector <String> ();
          }

        } // if (!elemento.substring(i, i+8).equals("") && !tabellaCodici.isEmpty()

        i = i + 8 + 16; // ogni voce: 8 caratteri di codice e 16 di importo
      }
      flagDescr = false;

      // scrivere righe supplementari in caso di quadri 770
      if (vCod.elementAt(nVoci).equals("S")) {
        risultato.addElement(vDescr.elementAt(nVoci).toString());
        parametro = "77018C";
        Quadri x = new Quadri(parametro, tipoChiamata, "18");
        quadri1 = x.get(recordRQString);
        vector2.removeAllElements();
        if (!quadri1.equals("")) {
          if (quadri1.trim().length() > 60) {
              vector2 = Utilita.contaCaratteri(quadri1.trim(), 60);
           } else {
             vector2.addElement(quadri1);
          }
        } else {
           vector2.addElement("non esistono quadri compilati");
        }
        for (l = 0; l < vector2.size(); l++) {
          if (l == 0) {
            risultato.addElement("  Quadri compilati  : "+vector2.elementAt(l).toString());
          } else {
            risultato.addElement("                      "+vector2.elementAt(l).toString());
          }
        }
      }

      // scrivere righe supplementari in caso di quadri RW
      if (vCod.elementAt(nVoci).equals("W")) {
        risultato.addElement("");
        risultato.addElement(recordRQ.getModulo_RW());
      }

      // scrivere righe supplementari in caso di presenza quadro AC
      if (vCod.elementAt(nVoci).equals("AC")) {
        risultato.addElement("");
        risultato.addElement(recordRQ.getQuadro_AC());
      }

      // scrivere righe supplementari in caso di presenza quadro VO
      if (vCod.elementAt(nVoci).equals("VO")) {
        risultato.addElement("");
        risultato.addElement(recordRQ.getQuadro_VO());
      }

      nVoci = nVoci + 1;
    }

    // se non ci sono quadri segnalarne l'assenza
    if (!presenzaQuadri ) {
      risultato.addElement("Non risultano quadri compilati");
    }

    return risultato;
  } // fine metodo

} // fine classe
