/*
 * Reads a fixed-width R/Q record string and builds the protocol line printed on a receipt.
 * getProtocollo takes the protocol, the progressive number and the filing date from fixed
 * positions. The record type and a flag character then choose between the bare protocol,
 * "trasmessa" wording and "presentata" wording.
 */
package it.talvalix.telematico.entrate.ricevute.pdf18;

public class RecordRQ extends it.talvalix.telematico.entrate.ricevute.RecordRQ{

	public RecordRQ(String recordR_Q_String) {
		super(recordR_Q_String);
	}

	public String getProtocollo(String tipoRicevuta) {
		String rigaProt = "";
		// The protocol is characters 0–16 and the progressive number characters 32–37. The string
		// must be long enough for every index read on the chosen path, which means 605 characters
		// on the non-INP path, or substring throws.
		String Protocollo = recordRQ_string.substring(0, 17);
		String Progressivo = recordRQ_string.substring(32, 38);
		String dataPres = "";
		// The date is rebuilt from the protocol's first six characters read as year, month, day: a
		// protocol starting "180315" gives "15/03/2018".
		dataPres = new StringBuilder(String.valueOf(Protocollo.substring(4, 6))).append("/")
				.append(Protocollo.substring(2, 4)).append("/20").append(Protocollo.substring(0, 2)).toString();
		// Character 17 is compared with R and Q; any other value yields the bare protocol with no
		// wording.
		if (!recordRQ_string.substring(17, 18).equals("R") && !recordRQ_string.substring(17, 18).equals("Q")) {
			rigaProt = Protocollo;
		} else if (recordRQ_string.substring(27, 30).toUpperCase().startsWith("INP")) {
			// A flag of 2, 3 or 4 selects "trasmessa il"; anything else, blank included after
			// trim, selects "presentata il". Q lines omit the " - progressive" part that R lines
			// carry.
			if (recordRQ_string.substring(54, 55).trim().equals("2")
					|| recordRQ_string.substring(54, 55).trim().equals("3")
					|| recordRQ_string.substring(54, 55).trim().equals("4")) {
				if (recordRQ_string.substring(17, 18).equals("Q")) {
					rigaProt = new StringBuilder(String.valueOf(Protocollo)).append("  ").append(tipoRicevuta)
							.append(" trasmessa il ").append(dataPres).toString();
				} else {
					rigaProt = new StringBuilder(String.valueOf(Protocollo)).append(" - ").append(Progressivo)
							.append("  ").append(tipoRicevuta).append(" trasmessa il ").append(dataPres).toString();
				}
			} else if (recordRQ_string.substring(17, 18).equals("Q")) {
				rigaProt = new StringBuilder(String.valueOf(Protocollo)).append("  ").append(tipoRicevuta)
						.append(" presentata il ").append(dataPres).toString();
			} else {
				rigaProt = new StringBuilder(String.valueOf(Protocollo)).append(" - ").append(Progressivo).append("  ")
						.append(tipoRicevuta).append(" presentata il ").append(dataPres).toString();
			}
		} else {
			if (recordRQ_string.substring(604, 605).trim().equals("2")
					|| recordRQ_string.substring(604, 605).trim().equals("3")
					|| recordRQ_string.substring(604, 605).trim().equals("4")) {
				if (recordRQ_string.substring(17, 18).equals("Q")) {
					rigaProt = new StringBuilder(String.valueOf(Protocollo)).append("  ").append(tipoRicevuta)
							.append(" trasmessa il ").append(dataPres).toString();
				} else {
					rigaProt = new StringBuilder(String.valueOf(Protocollo)).append(" - ").append(Progressivo)
							.append("  ").append(tipoRicevuta).append(" trasmessa il ").append(dataPres).toString();
				}
			} else if (recordRQ_string.substring(17, 18).equals("Q")) {
				rigaProt = new StringBuilder(String.valueOf(Protocollo)).append("  ").append(tipoRicevuta)
						.append(" presentata il ").append(dataPres).toString();
			} else {
				rigaProt = new StringBuilder(String.valueOf(Protocollo)).append(" - ").append(Progressivo).append("  ")
						.append(tipoRicevuta).append(" presentata il ").append(dataPres).toString();
			}
		}
		return rigaProt;
	}

}
