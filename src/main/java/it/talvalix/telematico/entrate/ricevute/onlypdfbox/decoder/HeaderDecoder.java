/*
 * Builds the ordered list of header text lines for a receipt from the call type, the optional P
 * record and the R/Q record. The R/Q record is re-parsed as an RQRecord in both constructors.
 * decode() then adds lines in a fixed order. First comes the presentation line. After it comes
 * either the precompilata receipt line or, for other call types, the experimental pair or the
 * receipt line.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.RecordType;

import java.util.ArrayList;

public class HeaderDecoder {
	private String tipoChiamata;
	private RQRecord rqRecord;
	private RecordP recordP = null;

	public HeaderDecoder(String tipoChiamata, RecordRQ recordR_Q) {
		this.tipoChiamata = tipoChiamata;
		this.rqRecord = new RQRecord(recordR_Q.getRecordR_Q_string());
	}

	public HeaderDecoder(String tipoChiamata, RecordP recordP, RecordRQ recordR_Q) {
		this.tipoChiamata = tipoChiamata;
		this.recordP = recordP;
		this.rqRecord = new RQRecord(recordR_Q.getRecordR_Q_string());
	}

	public ArrayList<String> decode() {
		ArrayList<String> header = new ArrayList<String>();
		// Presentation applies when there is no P record or its sigla is anything but 73C,
		// compared case-insensitively.
		boolean isPresentation = (recordP == null || !recordP.getSiglaFornitura().equalsIgnoreCase("73C"));
		// With tipoChiamata "E" and no P record, the presentation line comes first, ahead of any
		// lines added below. A null tipoChiamata throws NullPointerException here.
		if (tipoChiamata.equals("E") && isPresentation) {
			header.add("SERVIZIO TELEMATICO ENTRATEL DI PRESENTAZIONE DELLE DICHIARAZIONI");
		}
		if (CallType.isPrecompilata(tipoChiamata)) {
			if (rqRecord == null) {
				header.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO (art. 3, comma 10, D.P.R. 322/1998)");
			} else if (rqRecord.getType() != RecordType.Q) {
				header.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO (art. 3, comma 10, D.P.R. 322/1998)");
			}
		} else if (rqRecord != null) {
			// The experimental pair takes precedence: an experimental record never also gets the
			// receipt line. Otherwise the receipt line is added only for types R, P, Q and Z.
			if (rqRecord.isExperimental()) {
				header.add("TRASMISSIONE EFFETTUATA IN VIA SPERIMENTALE");
				header.add("NON VALIDA AI FINI DELLA PRESENTAZIONE DELLA DICHIARAZIONE");
			} else if (rqRecord.isComunicazioneRicevimento()) {
				header.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO (art. 3, comma 10, D.P.R. 322/1998)");
			}
		}
		return header;
	}

}
