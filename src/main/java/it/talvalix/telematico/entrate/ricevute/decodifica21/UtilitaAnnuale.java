/*
 * Turns one fixed-width record into readable text lines. getIrreg walks up to five error slots,
 * describes each one and then adds closing notes taken from fixed counters. For codes above 999 it
 * uses leggiDiagn, which runs DiaDecoder; smaller codes are looked up through LeggiScarti.
 * get8XMilleDichiarante reads a separate group of one-character flags and returns a single status
 * or choice string. All methods are static and keep no shared state, and every offset is fixed, so
 * a record that is too short throws StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import finanze.IDTE.generale2021.DiaDecoder;

import it.talvalix.telematico.entrate.ricevute.util.LeggiScarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

public class UtilitaAnnuale {

	/**
	 * Returns the message lines for one record. When a description cannot be found, the result is
	 * a vector holding only "ERRORE", and no partial lines come back. With tipoRich 1 the header,
	 * the asterisk marks and the closing notes are all left out.
	 */
	public static Vector<String> getIrreg(int tipoRich, String recordR_Q, String tipoChiamata) {
		Vector<String> v = new Vector<String>();
		String elemento = recordR_Q;
		String importo = "";
		
		boolean aster = false;
		// x is the start of the current 106-character error slot. It goes 622, 728, 834, 940 and
		// 1046, so the last slot ends at 1152, where the counters begin.
		int q = 1, x = 622;
		String codErrore = "", modulo = "", codCampo = "", campoApp = "", campoApp1 = "", riga = "", ast = "", descr = "";
		String cod_descr = "0";

		String Progressivo = elemento.substring(18, 27);
		String Progressivo1 = elemento.substring(605, 614);
		String id_dichiar = elemento.substring(54, 74);

		// A header line is written only if the first slot holds a code. For a 5-character
		// identifier under an IRA16 supply code, that identifier is shown; otherwise the record
		// range from offsets 18 and 605 is shown.
		if (!elemento.substring(x + 18, x + 22).trim().equals("") && tipoRich != 1)
			if (id_dichiar.trim().length() == 5 && elemento
					.substring(27, 32).startsWith("IRA16"))
				v.addElement("Identificativo dichiarazione: " + id_dichiar + " ");
			else
				v.addElement("Record da " + Progressivo + "  a  "
						+ Progressivo1 + " ");

		for (q = 1; q < 6; q++) {
			// A blank code means the slot is empty. It is skipped, but x still advances.
			if (!elemento.substring(x + 19, x + 23).trim().equals("")) {
				cod_descr = elemento.substring(x + 19, x + 23).trim();
					modulo = "";
					// An all-zero module number is treated like a blank one and is not printed.
					if (!elemento.substring(x + 31, x + 39).trim().equals("")
							&& !elemento.substring(x + 31, x + 39).trim()
									.equals("00000000")
							&& !elemento.substring(x + 31, x + 39).trim()
									.equals("0"))
						modulo = "        N. Modulo: "
								+ elemento.substring(x + 31, x + 39).trim();
					campoApp = "        Codice campo: ";
					campoApp1 = "";
					// The two characters at x+17 hold the record type, padded or not ("3" and "03"
					// match alike). Types 0, 1 and 3 relabel the field as a progressive. Type 0
					// adds "(rec. A)" only when the module number is zero.
					if (elemento.substring(x + 17, x + 19).trim().equals("00")
							|| elemento.substring(x + 17, x + 19).trim().equals(
									"0")) {
						campoApp = "        Progr. campo: ";
						if (elemento.substring(x + 31, x + 39).trim().equals(
								"00000000")
								|| elemento.substring(x + 31, x + 39).trim()
										.equals("0"))
							campoApp1 = " (rec. A)";
					}
					if (elemento.substring(x + 17, x + 19).trim().equals("01")
							|| elemento.substring(x + 17, x + 19).trim()
									.equals("1")) {
						campoApp = "        Progr. campo: ";
						campoApp1 = " (rec. B)";
					}
					if (elemento.substring(x + 17, x + 19).trim().equals("03")
							|| elemento.substring(x + 17, x + 19).trim()
									.equals("3")) {
						campoApp = "        Progr. campo: ";
						campoApp1 = " (rec. B)";
					}

					String campoApp2 = "";
					codCampo = elemento.substring(x + 23, x + 31).trim();
					
					// codici oltre 999: descrizione ricavata dal diagnostico
					if(Integer.valueOf(cod_descr) > 999) {
						// This path is taken for codes above 999. Integer.valueOf throws
						// NumberFormatException if the code is not numeric. The decoder gets the
						// supply code and the first 105 characters of the slot, which leaves out
						// the asterisk flag at x+105.
						descr = leggiDiagn(elemento.substring(27, 32), elemento.substring(x, x + 105));
						String[] righe = Utilita.splittaRighe(descr);
						if (!descr.equals("") && righe.length > 0){
							v.addElement("");
							for (int i=0;i<righe.length;i++){
								v.addElement(righe[i]+" ");
							}
						}else{
							// An empty decoding, including one caused by a decoder exception,
							// throws away the lines collected so far.
							v=new Vector<String>();
						    v.addElement("ERRORE");
						    return v;
						}
					} else {
	
					codErrore = elemento.substring(x + 19, x + 23).trim();

					// Code 0108 adds the record-M label and a value taken from offset 2277. That
					// offset lies beyond the slots, so this case needs a longer record.
					if (elemento.substring(x + 19, x + 23).equals("0108")) {
						campoApp1 = " (rec. M)";
						campoApp2 = " - sede: "
								+ elemento.substring(2277, 2280);
					}
	
					if (elemento.substring(x + 19, x + 23).equals("0007")) {
						codCampo = "";
						campoApp = "";
					}
	
					// For record type 5, only the error code and module number are printed.
					if (elemento.substring(x + 17, x + 19).trim().equals("05")
							|| elemento.substring(x + 17, x + 19).trim().equals(
									"5")) {
						codCampo = "";
						campoApp = "";
						campoApp1 = "";
					}
	
					v.addElement("");
					riga = "Codice errore: " + codErrore + modulo + campoApp
							+ codCampo + campoApp1;
					v.addElement(riga);
	
					// For type 3, the description comes straight from the slot and the method
					// returns at once. Later slots and the closing notes are then not added.
					if (elemento.substring(x + 17, x + 19).trim().equals("03")
							|| elemento.substring(x + 17, x + 19).trim()
									.equals("3")) {
						descr = elemento.substring(x + 55, x + 90).trim();
						v.addElement(descr + " ");
						return v;
					}
	
					// The lookup key is the last two characters of the supply code plus the error
					// code.
					LeggiScarti ls = new LeggiScarti(elemento.substring(30, 32),
							codErrore, tipoChiamata);
				    descr = ls.getDescrizione();
				    if (!descr.trim().equals("")) {
						if (elemento.substring(x + 19, x + 23).equals("0007")) {
							v.addElement(descr + " ");
						} else {
							v.addElement(descr);
							importo = "";
							importo = elemento.substring(x + 39, x + 71);
							ast = "";
							// The asterisk shows only when tipoRich is not 1, and it sets the flag
							// for the footnote.
							if (tipoRich != 1)
								if (elemento.substring(x + 105, x + 106).trim()
										.equals("*")) {
									ast = "  *";
									aster = true;
								}
							v
									.addElement("Valore: [" + importo
											+ campoApp2 + "]" + ast + " ");
						}
				    }else {
				    	v=new Vector<String>();
					    v.addElement("ERRORE");
					    return v;
				    }
					}
				}
			x = x + 106;

		}

		if (tipoRich == 1) {
			return v;
		}

		if (aster) {
			v.addElement(" ");
			v
					.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' "
							+ "ripetuto piu'volte.");
		}
		// Offsets 1152 and 1155 hold three-digit counts. For example, "012" prints as 12. These
		// counts are parsed without trimming, so embedded spaces would throw.
		if (!elemento.substring(1152, 1155).trim().equals("")
				&& !elemento.substring(1152, 1155).trim().equals("000")) {
			v.addElement(" ");
			v.addElement("Esistono ulteriori "
					+ Integer.valueOf(elemento.substring(1152, 1155))
							.intValue() + " errori di tipo formale che "
					+ "comportano lo scarto della"
					+ "dichiarazione.");
		}
		if (!elemento.substring(1155, 1158).trim().equals("")
				&& !elemento.substring(1155, 1158).trim().equals("000")) {
			v.addElement(" ");
			v.addElement("Esistono ulteriori "
					+ Integer.valueOf(elemento.substring(1155, 1158))
							.intValue() + " campi con incongruenze nei dati "
					+ "che comportano lo scarto" + "della dichiarazione.");
		}
		// A single non-zero character at 1806 adds a generic note with no count.
		if (!elemento.substring(1806, 1807).trim().equals("")
				&& !elemento.substring(1806, 1807).trim().equals("0")) {
			v.addElement(" ");
			v.addElement("Esistono ulteriori errori verificabili mediante il "
					+ "software di controllo.");
		}
		return v;
	}

	/**
	 * Decodifica il record diagnostico tramite DiaDecoder.
	 */
	private static String leggiDiagn(String codFornitura, String recordDiagn) {
		String descr ="";
	    // Every exception is printed and then swallowed, so the result stays "". getIrreg turns
	    // that empty result into "ERRORE".
	    try {
	      DiaDecoder DD = DiaDecoder.getInstance(codFornitura);
	      descr = DD.decodificaDiagnostico(recordDiagn).trim();
	      descr = Utilita.replaceCaratteriSpeciali(descr);
	    } catch (IOException e) {
	      e.printStackTrace();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }

		return descr;
	}

	/**
	 * Needs a record of at least 2437 characters. The array index matches the flag position: the
	 * flag at 2312+i selects chiesa[i].
	 */
	public static String get8XMilleDichiarante(String recR_Q) {
		String[] chiesa = new String[]{"Chiesa cattolica","Unione Chiese cristiane avventiste del 7mo giorno",
										"Assemblee di Dio in Italia","Chiesa Evangelica Valdese (Unione delle Chiese metodiste e Valdesi)",
										"Chiesa Evangelica Luterana in Italia","Unione Comunita' Ebraiche Italiane",
										"Sacra arcidiocesi ortodossa d'Italia ed Esarcato per l'Europa Meridionale","Chiesa Apostolica in Italia",
										"Unione Cristiana Evangelica Battista d'Italia","Unione Buddhista Italiana",
										"Unione Induista Italiana","Istituto Buddista Italiano Soka Gakkai (IBISG)"};

		String riga1="non espressa";
		String riga="";
		boolean flag_scelte=true;


		// The choice flags are read only when both status characters at 2309 and 2310 are "0".
		if(!recR_Q.substring(2309,2310).equals("0") || !recR_Q.substring(2310,2311).equals("0"))
			flag_scelte=false;

		// The checks run in order. "0" followed by a non-zero character returns " espressa con
		// anomalia". "00" gives " espressa". "10" gives " non espressa". Any other pair keeps the
		// default "non espressa", which has no leading space.
		if (recR_Q.substring(2309,2310).equals("0") && !recR_Q.substring(2310,2311).equals("0")) {
			riga1=" espressa con anomalia";
			return riga1;
		}

		if (recR_Q.substring(2309,2310).equals("0") && recR_Q.substring(2310,2311).equals("0"))
			riga1=" espressa";

		if (recR_Q.substring(2309,2310).equals("1") && recR_Q.substring(2310,2311).equals("0"))
			riga1=" non espressa";

		// The first flag set to "1" wins. The Stato flag at 2311 is checked before the chiesa
		// flags. A Stato subcode at 2436 outside 1 to 5 leaves just "Stato".
		if (flag_scelte) {		
			if (recR_Q.substring(2311,2312).equals("1")) {
				riga="Stato";
				if (recR_Q.substring(2436,2437).equals("1"))
					riga+=" - Fame nel mondo.";
				else if (recR_Q.substring(2436,2437).equals("2"))
					riga+=" - Calamita'.";
				else if (recR_Q.substring(2436,2437).equals("3"))
					riga+=" - Edilizia Scolastica.";
				else if (recR_Q.substring(2436,2437).equals("4"))
					riga+=" - Assistenza ai rifugiati.";
				else if (recR_Q.substring(2436,2437).equals("5"))
					riga+=" - Beni culturali.";
			}	else if (recR_Q.substring(2312,2313).equals("1")) 
				riga=chiesa[0];
			else if (recR_Q.substring(2313,2314).equals("1"))
				riga=chiesa[1];
			else if (recR_Q.substring(2314,2315).equals("1"))
				riga=chiesa[2];
			else if (recR_Q.substring(2315,2316).equals("1"))
				riga=chiesa[3];
			else if (recR_Q.substring(2316,2317).equals("1"))
				riga=chiesa[4];
			else if (recR_Q.substring(2317,2318).equals("1"))
				riga=chiesa[5];
			else if (recR_Q.substring(2318,2319).equals("1"))
				riga=chiesa[6];
			else if (recR_Q.substring(2319,2320).equals("1"))
				riga=chiesa[7];
			else if (recR_Q.substring(2320,2321).equals("1"))
				riga=chiesa[8];
			else if (recR_Q.substring(2321,2322).equals("1"))
				riga=chiesa[9];
			else if (recR_Q.substring(2322,2323).equals("1"))
				riga=chiesa[10];
			else if (recR_Q.substring(2323,2324).equals("1"))
				riga=chiesa[11];
		}

		// A found choice replaces " espressa". When no flag is set, " espressa" is returned.
		if (!riga.trim().equals(""))
			riga1=riga;
		return riga1;
	}
}
