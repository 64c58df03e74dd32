/*
 * Turns the error area of an R/Q record into display lines. The area holds five slots of 106
 * characters starting at 622 (622, 728, 834, 940, 1046, ending at 1152). Within a slot, x+17 is
 * the level, x+19 the four-digit code, x+23 the field, x+31 the module, x+39 the value and x+105
 * the repeat mark. Codes above 999 are described by Diagnostico and the others by Scarti. An empty
 * description discards everything collected and returns a single "non decodificabili" line.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.util.Scarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

public class Irregolarita
{
	/**
	 * Con tipoRich = 1 non vengono aggiunte la riga di intestazione,
	 * gli asterischi di ripetizione e le righe di riepilogo finali.
	 */
	public static Vector<String> get(int tipoRich, String recordR_Q, String tipoChiamata) throws IOException
	{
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

		String Progressivo = recordR_Q.substring(18, 27);
		String Progressivo1 = recordR_Q.substring(605, 614);

		String id_dichiar=recordR_Q.substring(54,74);


		// riga di intestazione: identificativo della dichiarazione oppure intervallo dei record
		if(!recordR_Q.substring(x + 18, x + 22).trim().equals("") && tipoRich != 1 )
		{
			// The 20-character identifier at 54-73 is shown only when it trims to five characters
			// and the model code at 27-31 starts with "IRA". Otherwise the heading shows the range
			// from 18-26 to 605-613.
			if(id_dichiar.trim().length()==5 && recordR_Q.substring(27, 32).startsWith("IRA") && tipoRich != 1)
			{
				v.addElement("Identificativo dichiarazione: " + id_dichiar );
			}
			else
			{
				v.addElement("Record da " + Progressivo + "  a  " + Progressivo1);
			}
		}

		for (int q=1; q<6; q++)
		{
			// A blank code skips the slot, but x still advances by 106.
			if (!recordR_Q.substring(x + 19, x + 23).trim().equals("")) // controllo se è pieno altrimenti non fare nulla
			{
				cod_descr=Integer.valueOf(recordR_Q.substring(x + 19, x + 23).trim());
				modulo = "";

				if (cod_descr > 999)
				{
					// la descrizione dell'errore viene letta dal diagnostico
					descr = Diagnostico.leggi(recordR_Q.substring(27, 32), recordR_Q.substring(x, x + 105));

					// Diagnostico receives the model code and the 105-character slot. Its text is
					// split into rows, each added with a trailing space after one blank row.
					String[] righe = Utilita.splittaRighe(descr);

					if (descr.equals(""))
					{
						v = new Vector<String>();
						v.addElement("Presenza di irregolarita' non decodificabili.");
						return v;
					}
					else if (descr.equals(""))
					{
						v = new Vector<String>();
						v.addElement("Presenza di irregolarita' non decodificabili.");
						return v;
					}else{
						if (righe.length>0){
							v.addElement("");
							for (int i = 0; i < righe.length; i++) {
								v.addElement(righe[i]+" ");
							}
						}else{
							v = new Vector<String>();
							v.addElement("Presenza di irregolarita' non decodificabili.");
							return v;
						}
					}
				}
				else
				{
					codErrore = recordR_Q.substring(x + 19, x + 23).trim();
					modulo = "";

					// The module is shown only when it is not blank, "0" or "00000000". It is
					// trimmed but keeps leading zeros.
					if (!recordR_Q.substring(x + 31, x + 39).trim().equals("") &&
							!recordR_Q.substring(x + 31, x + 39).trim().equals("00000000") &&
							!recordR_Q.substring(x + 31, x + 39).trim().equals("0"))
						modulo = "        N. Modulo: " + recordR_Q.substring(x + 31, x + 39).trim();

					// il livello dell'errore (x + 17, x + 19) determina l'etichetta del campo
					campoApp = "        Codice campo: ";
					campoApp1 = "";

					// Level 0 labels the field as a progressive and marks record A only when the
					// module is zero, while levels 1 and 3 mark record B. Code 0108 switches the
					// marker to record M and adds the sede from 2277-2279, code 0007 drops the
					// field label and code, and level 5 drops all three.
					if (recordR_Q.substring(x + 17, x + 19).trim().equals("00") ||
							recordR_Q.substring(x + 17, x + 19).trim().equals("0"))
					{
						campoApp = "        Progr. campo: ";

						if (recordR_Q.substring(x + 31, x + 39).trim().equals("00000000") ||
								recordR_Q.substring(x + 31, x + 39).trim().equals("0"))
						{	campoApp1 = " (rec. A)";	}
					}
					if (recordR_Q.substring(x + 17, x + 19).trim().equals("01") || recordR_Q.substring(x + 17, x + 19).trim().equals("1"))
					{	campoApp = "        Progr. campo: ";
					campoApp1 = " (rec. B)";	}

					if (recordR_Q.substring(x + 17, x + 19).trim().equals("03") || recordR_Q.substring(x + 17, x + 19).trim().equals("3"))
					{	campoApp = "        Progr. campo: ";
					campoApp1 = " (rec. B)";	}
					String campoApp2 = "";
					codCampo = recordR_Q.substring(x + 23, x + 31).trim();

					if (recordR_Q.substring(x + 19, x + 23).equals("0108"))
					{
						campoApp1 = " (rec. M)";
						campoApp2 = " - sede: "+ recordR_Q.substring(2277, 2280);  // descrizione sede
					}

					if (recordR_Q.substring(x + 19, x + 23).equals("0007"))
					{
						codCampo = "";
						campoApp = "";
					}

					// per il livello 05 non si mostrano i dati del campo
					if (recordR_Q.substring(x + 17, x + 19).trim().equals("05") || recordR_Q.substring(x + 17, x + 19).trim().equals("5"))
					{
						codCampo = "";
						campoApp = "";
						campoApp1 = "";
					}

					v.addElement("");
					// With level "01", code "0123", module "00000002" and field "00000042", this
					// gives "Codice errore: 0123        N. Modulo: 00000002        Progr. campo:
					// 00000042 (rec. B)".
					v.addElement("Codice errore: " + codErrore + modulo + campoApp + codCampo + campoApp1);

					if ((recordR_Q.substring(x + 17, x + 19).trim().equals("03") || recordR_Q.substring(x + 17, x + 19).trim().equals("3")))
					{
						// Level 3 reads its description from x+55 to x+89 and returns at once, so
						// later slots and the closing lines are not produced.
						descr = recordR_Q.substring(x + 55, x + 90 ).trim();
						v.addElement(descr + salto +" ");
						return v;
					}
					else
					{
						// Scarti looks the code up by characters 30-31 and year "24".
						Scarti ls =  new Scarti(recordR_Q.substring(30, 32), codErrore, "24");
						descr = ls.getDescrizione();
						if (descr.trim().equals(""))
						{
							v = new Vector<String>();
							v.addElement("Presenza di irregolarita' non decodificabili.");
							return v;
						}

						if (recordR_Q.substring(x + 19, x + 23).equals("0007"))
							v.addElement(descr + salto +" ");
						else
						{
							v.addElement(descr);
							importo = "";

							importo = recordR_Q.substring(x + 39, x + 71);
							ast = "";
							// The "*" mark is honoured only when tipoRich is not 1, and it
							// triggers the repeat note.
							if (tipoRich != 1){
								if (recordR_Q.substring(x + 105, x + 106).trim().equals("*"))
								{
									ast = "  *";
									aster = true;
								}
							}
							v.addElement("Valore: [" + importo + campoApp2 + "]" + ast + salto +" ");
						}
					}
				}
			}
			x = x + 106;
		}

		if (tipoRich == 1) return v;
		if (aster)
		{
			v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'" + salto + "volte.");
		}

		// The three-digit counters at 1152 and 1155 are printed as numbers, so "012" gives 12,
		// while blank or "000" adds nothing.
		if (!recordR_Q.substring(1152, 1155).trim().equals("") && !recordR_Q.substring(1152, 1155).trim().equals("000"))
		{
			v.addElement("Esistono ulteriori " +  Integer.valueOf(recordR_Q.substring(1152, 1155)).intValue() +
					" errori di tipo formale che comportano lo scarto della" + salto + "dichiarazione.");
		}
		if (!recordR_Q.substring(1155, 1158).trim().equals("") && !recordR_Q.substring(1155, 1158).trim().equals("000"))
		{
			v.addElement("Esistono ulteriori " +  Integer.valueOf(recordR_Q.substring(1155, 1158)).intValue() +
					" campi con incongruenze nei dati che comportano lo scarto" + salto + "della dichiarazione.");
		}


		if (!recordR_Q.substring(1806, 1807).trim().equals("") && !recordR_Q.substring(1806, 1807).trim().equals("0"))
		{
			v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
		}

		return v;
	}
}
