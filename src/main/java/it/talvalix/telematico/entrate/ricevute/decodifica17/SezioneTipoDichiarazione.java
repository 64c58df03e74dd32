/*
 * Turns one fixed-width receipt record, given as a string, into labelled text lines for the
 * declaration-type section. Both methods read flags at fixed character offsets and turn each into
 * "SI", "NO" or the raw character. They then choose which lines to add by the three-character code
 * at offsets 27 to 30: get handles IVA, IRA, IVC, 77S and 770 codes, and getUnico handles CNM and
 * codes starting with R. Any other code gives an empty Vector. The record must be at least 2174
 * characters long, or substring throws StringIndexOutOfBoundsException before any branch is
 * chosen.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import java.util.Vector;

/** E' la sezione del quadro D relativa all' Intestazione <br>
  * della ricevuta
  */
public class SezioneTipoDichiarazione {

   /** Ritorna la sezione del quadro "IntestazioneQ"<br>
     * in forma testuale
     * @param recordR_Q_string la stringa contenente la riga del quadro <i>D</i>
     * @return Vector sezione dichiarazione
     */
   public static Vector<String> get(String recordR_Q_string) {
          // Every flag starts at its default and is overwritten only when the record holds a
          // meaningful value at its offset.
          String dichCorr="NO";
          String evEccez = "NO";

          // dichiarazione correttiva
          if (recordR_Q_string.substring(75,76).equals("1")) dichCorr = "SI";

          // DICHIARAZIONE INTEGRATIVA
          String dichSost = "NO";

          // A blank or "0" at offset 76 keeps "NO"; any other character, for example "2", is shown
          // as it stands.
          if (!recordR_Q_string.substring(76,77).equals("0") &&
              !recordR_Q_string.substring(76,77).trim().equals(""))
          dichSost = recordR_Q_string.substring(76,77);

          // Dichiarazione integrativa art.2, co.8-ter, DPR 322/98
          String dichIntArt2="NO";
          // Offset 2173 is read for every code, but only the IRA branch prints it.
          if (recordR_Q_string.substring(2173,2174).equals("1")) dichIntArt2="SI";

          // evento eccezionale
          if (!recordR_Q_string.substring(389,391).trim().equals("") &&
              !recordR_Q_string.substring(389,391).trim().equals("0") &&
              !recordR_Q_string.substring(389,391).trim().equals("00")
              ){
                 // Once the two-character field at 389 holds a value, IVC codes show only "SI",
                 // while other codes show the trimmed field, so " 5" becomes "5".
                 if (recordR_Q_string.substring(27,30).startsWith("IVC"))
                    evEccez = "SI";
                 else
                    evEccez = recordR_Q_string.substring(389,391).trim();
          }         

          // comunicazione contabilita' separata - solo Iva
          String contSep="NO";

          // comunicazione ente o societa' aderente ad un gruppo - solo Iva
          String ComGruppo="NO";

          // codice regione - solo Irap
          String codRegione = "---";

          // Art. 13-bis comes from offset 407 and becomes "SI" only for "1".
          String art13bis="NO";

          // The tests compare the trimmed field, but the untrimmed field is stored, so "7 " passes
          // the tests and is shown with its trailing space.
          if (!recordR_Q_string.substring(1975,1977).trim().equals("00")  &&
              !recordR_Q_string.substring(1975,1977).trim().equals("0")   &&
              !recordR_Q_string.substring(1975,1977).trim().equals("")
             ){
              codRegione = recordR_Q_string.substring(1975,1977);
          }

          // comunicazione contabilita' separata
          if (recordR_Q_string.substring(2111,2112).trim().equals("1")) contSep="SI";

          // comunicazione ente o societa' aderente ad un gruppo
          if (recordR_Q_string.substring(2112,2113).trim().equals("1")) ComGruppo="SI";

          // art13bis
          if (recordR_Q_string.substring(407,408).equals("1")) art13bis="SI";

          // The if/else chain is exclusive, so at most one group of lines is added, in the order
          // it will be shown.
          Vector<String> v= new Vector<String>(); 
  
          if (recordR_Q_string.substring(27,30).equals("IVA")){               //IVA ANNUALE
             v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
             v.addElement("Dichiarazione integrativa : "+dichSost);
          }
          else if (recordR_Q_string.substring(27,30).equals("IRA")) {         // IRAP ANNUALE
             // IRA is the only branch that shows the region code and the art.2 co.8-ter flag.
             v.addElement("Codice regione o provincia autonoma  : "+codRegione);
             v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
             v.addElement("Dichiarazione integrativa : "+dichSost);
             v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: "+dichIntArt2);
             v.addElement("Eventi eccezionali        : "+evEccez);
             v.addElement("Art. 13 - bis             : "+art13bis);
          }
          else if (recordR_Q_string.substring(27,30).startsWith("IVC")) {     // IVA COMUNICAZIONI
             // For IVC codes, evEccez can only be "NO" or "SI", because of the override earlier in
             // the method.
             v.addElement("Contabilita' separata     : "+contSep);
             v.addElement("Eventi eccezionali        : "+evEccez);
             // The group label is split over two elements, so callers get two lines for this one
             // item.
             v.addElement("Comunicazione di ente o societa' aderente ");
             v.addElement("ad un gruppo IVA: "+ComGruppo);
          }
          else if (recordR_Q_string.substring(27,30).startsWith("77S")){      // 770 SEMPLIFICATO
             v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
             v.addElement("Dichiarazione integrativa : "+dichSost);
             v.addElement("Eventi eccezionali        : "+evEccez);
          }                                                                
          else if (recordR_Q_string.substring(27,30).startsWith("770")){      //  770 ORDINARIO
             // The substitute type at offset 2102 is read only for 770 codes; a blank keeps "NO",
             // otherwise the trimmed character is shown.
             String tipolSost = "NO";
             if (!recordR_Q_string.substring(2102,2103).trim().equals("")) {
                tipolSost = recordR_Q_string.substring(2102,2103).trim();
             }

             v.addElement("Tipologia sostituto : "+tipolSost);
             v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
             v.addElement("Dichiarazione integrativa : "+dichSost);
             v.addElement("Eventi eccezionali        : "+evEccez);
          }                                                                      

      // The Vector is empty when the code matches no branch.
      return v;
   } // END get



   /** Ritorna la sezione del quadro UNICO
     * in forma testuale
     * @param recordR_Q la stringa contenente la riga del quadro <i>D</i>
     * @return Vector sezione dichiarazione
     */
   public static Vector<String> getUnico(String recordR_Q) {

          // Correttiva, integrativa, art.2 co.8-ter and art.13-bis come from the same offsets,
          // with the same rules, as in get.
          String dichCorr="NO";
          String evEccez = "NO";

          // dichiarazione correttiva
          if (recordR_Q.substring(75,76).equals("1")) dichCorr = "SI";

          // DICHIARAZIONE INTEGRATIVA
          String dichSost = "NO";

          if (!recordR_Q.substring(76,77).trim().equals("0") &&
               !recordR_Q.substring(76,77).trim().equals(""))
              dichSost = recordR_Q.substring(76,77);

          // Dichiarazione integrativa art.2, co.8-ter, DPR 322/98
          String dichIntArt2="NO";
          if (recordR_Q.substring(2173,2174).equals("1")) dichIntArt2="SI";

          // evento eccezionale - solo Unico
          if( !recordR_Q.substring(389,391).trim().equals("") &&
              !recordR_Q.substring(389,391).trim().equals("0") &&
              !recordR_Q.substring(389,391).trim().equals("00")
            ){
                // Unlike get, no code forces "SI" here: any non-blank value other than "0" or "00"
                // is shown trimmed.
                evEccez = recordR_Q.substring(389,391).trim();
          }

          // TRASMISSIONE QUADRO RW
          String tRW="NO";                                      // quadro RW

          // TRASMISSIONE QUADRO VO
          String tVO="NO";                                      // quadro VO

          // TRASMISSIONE QUADRO AC
          String tAC="NO";                                      // quadro AC

          // TRASMISSIONE QUADRO PARAMETRI
          String tParametri="NO";                               // quadro parametri

          // SETTORE PER STUDI DI SETTORE
          String settoreDich="NO";                              // studi di settore (Unico persone fisiche)

          // rw starts empty, so for RSC the first line begins directly with "Quadro VO". The VO,
          // AC, parametri and studi values keep a leading space, so a "1" is printed as " 1".
          String rw = "";

          // QUADRO VO
          if (!recordR_Q.substring(385,386).trim().equals("0") &&
              !recordR_Q.substring(385,386).trim().equals(""))
               tVO = " "+recordR_Q.substring(385,386);

          // QUADRO AC
          if (!recordR_Q.substring(386,387).trim().equals("0") &&
             !recordR_Q.substring(386,387).trim().equals(""))
              tAC = " "+recordR_Q.substring(386,387);

          // PARAMETRI
          if (!recordR_Q.substring(388,389).trim().equals("0") &&
              !recordR_Q.substring(388,389).trim().equals(""))
              tParametri=" "+recordR_Q.substring(388,389);

          // Studi di settore
          if (!recordR_Q.substring(387,388).trim().equals("0") &&
              !recordR_Q.substring(387,388).trim().equals(""))
              settoreDich=" "+recordR_Q.substring(387,388);

         // Consolidato
         String flag_Consolidato = "NO";
         // Trasparenza
         String flag_Trasparenza = "NO";
         // Consolidato nazionale
         String flag_ConsolidatoNazionale = "NO";
         // Consolidato mondiale
         String flag_ConsolidatoMondiale = "NO";
         // Trust
         String flag_Trust = "---";

         // Offsets 391 to 394 hold four one-character flags, each "SI" only when it is "1".
         if (recordR_Q.substring(391,392).trim().equals("1")) flag_Consolidato = "SI";
         if (recordR_Q.substring(392,393).trim().equals("1")) flag_Trasparenza = "SI";
         if (recordR_Q.substring(393,394).trim().equals("1")) flag_ConsolidatoNazionale = "SI";
         if (recordR_Q.substring(394,395).trim().equals("1")) flag_ConsolidatoMondiale = "SI";
         // Trust defaults to "---"; a blank or "0" at offset 602 keeps that default, and any other
         // character is shown raw.
         if (!recordR_Q.substring(602,603).trim().equals("") &&
             !recordR_Q.substring(602,603).trim().equals("0")
            ) flag_Trust = recordR_Q.substring(602,603);

          String art13bis="NO";

          // art13bis
          if (recordR_Q.substring(407,408).equals("1")) art13bis="SI";


         // The lines for the matching code are collected here; the result stays empty for codes
         // that are neither CNM nor start with R.
         Vector<String> v= new Vector<String>(); 
  
         // CNM lists only the consolidato flags and the shared correttiva and integrativa fields,
         // with no event line.
         if (recordR_Q.substring(27,30).equals("CNM")){
                v.addElement("Consolidato nazionale                : "+flag_ConsolidatoNazionale);
                v.addElement("Consolidato mondiale                 : "+flag_ConsolidatoMondiale);
                v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
                v.addElement("Dichiarazione integrativa : "+dichSost);
                v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: "+dichIntArt2);
                v.addElement("Art.13-bis        : "+art13bis);

         }
         else if (recordR_Q.substring(27,30).startsWith("R")) {

                    // Every R code except RSC starts with the RW part; with all defaults, RNC's
                    // first line is "Quadro RW: NO   Quadro VO: NO   Quadro AC: NO".
                    if (!recordR_Q.substring(27,30).trim().equals("RSC"))
                       rw="Quadro RW: "+tRW+"   ";
                    rw = rw + "Quadro VO: "+tVO+"   ";

                    v.addElement(rw+"Quadro AC: "+tAC);

                    // Only RNC adds a Trust line after the studi di settore line; other R codes
                    // add just the studi line.
                    if ( recordR_Q.substring(27,30).trim().equals("RNC")){
                         v.addElement("Studi di settore: "+settoreDich+"   Parametri: "+tParametri);
                         v.addElement("Trust: "+flag_Trust);
                    }
                    else  v.addElement("Studi di settore: "+settoreDich+"   Parametri: "+tParametri);

                    // RSC shows Trust on the consolidato line instead of on a line of its own.
                    if ( recordR_Q.substring(27,30).trim().equals("RSC")){
                       v.addElement("Consolidato     : "+flag_Consolidato+"   Trasparenza: "+flag_Trasparenza+"   Trust: "+flag_Trust);
                    }

                    v.addElement("Dichiarazione correttiva nei termini : "+dichCorr);
                    v.addElement("Dichiarazione integrativa : "+dichSost);
                    v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: "+dichIntArt2);
                    v.addElement("Eventi eccezionali        : "+evEccez);
                    // Art. 13-bis is listed only for RSC and RNC among the R codes.
                    if ( recordR_Q.substring(27,30).trim().equals("RSC") ||
                         recordR_Q.substring(27,30).trim().equals("RNC")
                       ) v.addElement("Art. 13 - bis             : "+art13bis);

         }

      return v;
   } // END getUnico

}
