package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.DiaDecoder;

import java.io.IOException;

public class Diagnostico {

	public static String leggi(String CodFornitura, String RecordDiagn) {
		String descr = "";
		try {
			DiaDecoder DD = DiaDecoder.getInstance(CodFornitura);
			descr = DD.decodificaDiagnostico(RecordDiagn).trim();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return descr;

	}
}
