/*
 * Turns the error area of an R/Q record into display rows for a receipt's irregularities section.
 * Five 106-character blocks starting at offset 622 are decoded in turn, through Diagnostico,
 * through Scarti, or from text in the block itself. Counters further on supply the closing notes.
 * A description that cannot be found replaces every row gathered so far with one "non
 * decodificabili" message. tipoRich 1 drops the header, asterisks and closing notes.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import it.talvalix.telematico.entrate.ricevute.util.Scarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

public class Irregolarita {
	// ritorna la lista delle
	// irregolarita/scarti/anomalie

	public static Vector<String> get(int tipoRich, String recordR_Q_string, String tipoChiamata) throws IOException {
		Vector<String> v = new Vector<String>();
		String importo = "";
		boolean aster = false;
		int x = 622;
		String codErrore = "";
		String modulo = "";
		String codCampo = "";
		String campoApp = "";
		String campoApp1 = "";
		String ast = "";
		String descr = "";
		int cod_descr = 0;
		String salto = "";
		String Progressivo = recordR_Q_string.substring(18, 27);
		String Progressivo1 = recordR_Q_string.substring(605, 614);
		String id_dichiar = recordR_Q_string.substring(54, 74);

		// The header appears only when the first block has a code and tipoRich is not 1. An IRA
		// supply code with a five-character identifier shows that identifier; otherwise the row
		// shows the range from characters 18-26 to 605-613.
		if (!recordR_Q_string.substring(x + 18, x + 22).trim().equals("") && tipoRich != 1) {
			if (!(id_dichiar.trim().length() == 5) || !recordR_Q_string.substring(27, 32).startsWith("IRA") || (tipoRich == 1)) {
				v.addElement(new StringBuilder("Record da ").append(Progressivo).append("  a  ").append(Progressivo1).toString());
			} else {
				v.addElement(new StringBuilder("Identificativo dichiarazione: ").append(id_dichiar).toString());
			}
		}

		Scarti ls;
		// Blocks start at 622, 728, 834, 940 and 1046; the last ends at 1152, where the counters
		// begin. A blank code at x+19 skips the block, and a non-numeric code makes
		// Integer.valueOf throw.
		for (int q = 1; q < 6; q++) {
			if (!recordR_Q_string.substring(x + 19, x + 23).trim().equals("")) {
				cod_descr = Integer.valueOf(recordR_Q_string.substring(x + 19, x + 23).trim()).intValue();
				modulo = "";
				// Codes above 999 take multi-line text from Diagnostico on the supply code and the
				// first 105 characters of the block.
				if (cod_descr > 999) {
					descr = Diagnostico.leggi(recordR_Q_string.substring(27, 32), recordR_Q_string.substring(x, x + 105));

					// esco se la descizione e' =""
					String[] righe = Utilita.splittaRighe(descr);
					if (descr.equals("")) {
						v = new Vector<String>();
						v.addElement("Presenza di irregolarita' non decodificabili.");
						return v;
					}

					if (descr.equals("") || righe.length <= 0) {
						v = new Vector<String>();
						v.addElement("Presenza di irregolarita' non decodificabili.");
						return v;
					}

					v.addElement("");
					for (int i = 0; i < righe.length; i++) {
						v.addElement(new StringBuilder(String.valueOf(righe[i])).append(" ").toString());
					}
				} else {
					codErrore = recordR_Q_string.substring(x + 19, x + 23).trim();
					modulo = "";
					if (!recordR_Q_string.substring(x + 31, x + 39).trim().equals("") && !recordR_Q_string.substring(x + 31, x + 39).trim().equals("00000000") && !recordR_Q_string.substring(x + 31, x + 39).trim().equals("0"))
						modulo = new StringBuilder("        N. Modulo: ").append(recordR_Q_string.substring(x + 31, x + 39).trim()).toString();

					// The two-character kind at x+17 picks the label. Kind 00 marks record A only
					// with a zero module, 01 and 03 mark record B, and 05 drops the field details.
					campoApp = "        Codice campo: ";
					campoApp1 = "";

					// rec A
					if (recordR_Q_string.substring(x + 17, x + 19).trim().equals("00") || recordR_Q_string.substring(x + 17, x + 19).trim().equals("0")) {
						campoApp = "        Progr. campo: ";
						if (recordR_Q_string.substring(x + 31, x + 39).trim().equals("00000000") || recordR_Q_string.substring(x + 31, x + 39).trim().equals("0"))
							campoApp1 = " (rec. A)";
					}

					// rec B
					if (recordR_Q_string.substring(x + 17, x + 19).trim().equals("01") || recordR_Q_string.substring(x + 17, x + 19).trim().equals("1")) {
						campoApp = "        Progr. campo: ";
						campoApp1 = " (rec. B)";
					}

					if (recordR_Q_string.substring(x + 17, x + 19).trim().equals("03") || recordR_Q_string.substring(x + 17, x + 19).trim().equals("3")) {
						campoApp = "        Progr. campo: ";
						campoApp1 = " (rec. B)";
					}

					// patch per campo 0108 (tipo campo e progr. sede)
					String campoApp2 ="";
					codCampo = recordR_Q_string.substring(x + 23, x + 31).trim();
					// The untrimmed match means "0108", which parses to 108, gets record M and the
					// office number from characters 2277-2279.
					if (recordR_Q_string.substring(x + 19, x + 23).equals("0108")) {
						campoApp1 = " (rec. M)";
						campoApp2 = new StringBuilder(" - sede: ").append(recordR_Q_string.substring(2277, 2280)).toString();
					}

					if (recordR_Q_string.substring(x + 19, x + 23).equals("0007")) {
						codCampo = "";
						campoApp = "";
					}

					if (recordR_Q_string.substring(x + 17, x + 19).trim().equals("05") || recordR_Q_string.substring(x + 17, x + 19).trim().equals("5")) {
						codCampo = "";
						campoApp = "";
						campoApp1 = "";
					}

					v.addElement("");
					v.addElement(new StringBuilder("Codice errore: ").append(codErrore).append(modulo).append(campoApp).append(codCampo).append(campoApp1).toString());

					// descrizione presa direttamente dal record
					if (recordR_Q_string.substring(x + 17, x + 19).trim().equals("03") || recordR_Q_string.substring(x + 17, x + 19).trim().equals("3")) {
						// Kind 03 reads its text from the record and returns, skipping the later
						// blocks and the closing notes.
						descr = recordR_Q_string.substring(x + 55, x + 90).trim();
						v.addElement(new StringBuilder(String.valueOf(descr)).append(salto).append(" ").toString());
						return v;
					}

					// Looked up by the last two characters of the supply code, the error code and
					// version "19".
					ls = new Scarti(recordR_Q_string.substring(30, 32), codErrore, "19");
					descr = ls.getDescrizione();

					// errori non decodificabili
					if (descr.trim().equals("")) {
						v = new Vector<String>();
						v.addElement("Presenza di irregolarita' non decodificabili.");
						return v;
					}

					// stampa descr. senza valore
					if (recordR_Q_string.substring(x + 19, x + 23).equals("0007")) {
						v.addElement(new StringBuilder(String.valueOf(descr)).append(salto).append(" ").toString());
					} else {
						v.addElement(descr);

						// appendo importo x codice errore
						importo = "";
						// Raw 32-character field, untrimmed; a "*" at x+105 adds "  *" and enables
						// the repeated-error note.
						importo = recordR_Q_string.substring(x + 39, x + 71);

						ast = "";
						if (tipoRich != 1 && recordR_Q_string.substring(x + 105, x + 106).trim().equals("*")) {
							// errore ripetuto: appendo l'asterisco
							ast = "  *";
							aster = true;
						}
						v.addElement(new StringBuilder("Valore: [").append(importo).append(campoApp2).append("]").append(ast).append(salto).append(" ").toString());
					}

				}
			}
			x += 106;
		}

		if (tipoRich == 1)
			return v;

		/*
		 * eventuale segnalazione dei caratteri *
		 */
		if (aster) {

			// The counters at 1152-1154 and 1155-1157 are shown as numbers unless blank or "000",
			// e.g. "012" as 12.
			v.addElement(new StringBuilder("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'").append(salto).append("volte.").toString());
		}

		/*
		 * eventuale segnalazione su numero errori formali
		 */
		if (!recordR_Q_string.substring(1152, 1155).trim().equals("") && !recordR_Q_string.substring(1152, 1155).trim().equals("000"))
			v.addElement(new StringBuilder("Esistono ulteriori ").append(Integer.valueOf(recordR_Q_string.substring(1152, 1155)).intValue()).append(" errori di tipo formale che comportano lo scarto della").append(salto).append("dichiarazione.").toString());

		/*
		 * eventuale segnalazione su incongruenze tra i dati
		 */
		if (!recordR_Q_string.substring(1155, 1158).trim().equals("") && !recordR_Q_string.substring(1155, 1158).trim().equals("000"))
			v.addElement(new StringBuilder("Esistono ulteriori ").append(Integer.valueOf(recordR_Q_string.substring(1155, 1158)).intValue()).append(" campi con incongruenze nei dati che comportano lo scarto").append(salto).append("della dichiarazione.").toString());

		/*
		 * eventuale segnalazione su errori verificabili con il controllore off
		 * line
		 */
		if (!recordR_Q_string.substring(1806, 1807).trim().equals("") && !recordR_Q_string.substring(1806, 1807).trim().equals("0")) {
			// Added when the flag at character 1806 is neither blank nor "0".
			v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
		}

		return v;
	}

}
