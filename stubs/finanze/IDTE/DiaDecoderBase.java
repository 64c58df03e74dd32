// Stand-in della libreria esterna finanze.IDTE (decodificatore dei diagnostici delle ricevute Entratel):
// corpo comune ai DiaDecoder di finanze.IDTE.generale2017 ... generale2024, scritto a partire dai chiamanti.
package finanze.IDTE;

/**
 * Decodifica di un blocco diagnostico di un record R/Q (105 caratteri: tipo
 * record [17,19), codice errore [19,23), codice campo [23,31), modulo [31,39),
 * valore [39,71), valore di riferimento [71,105)).
 */
public class DiaDecoderBase {

	/** codice fornitura (sigla + anno) */
	private final String codFornitura;

	protected DiaDecoderBase(String codFornitura) {
		this.codFornitura = codFornitura == null ? "" : codFornitura.trim();
	}

	/**
	 * @param diag il blocco diagnostico
	 * @return la descrizione su piu' righe separate da "\n"; vuota se il blocco
	 *         non e' decodificabile
	 */
	public String decodificaDiagnostico(String diag) {
		if (diag == null || diag.length() < 71 || !diag.substring(19, 23).matches("\\d{4}")) {
			return "";
		}
		String campo = diag.substring(23, 31).trim();
		String modulo = diag.substring(31, 39).trim().replaceFirst("^0+", "");
		String valore = diag.substring(39, 71).trim();
		String riferimento = diag.length() >= 105 ? diag.substring(71, 105).trim() : "";

		StringBuilder descr = new StringBuilder("Diagnostico " + diag.substring(19, 23));
		if (!codFornitura.isEmpty()) {
			descr.append(" - fornitura ").append(codFornitura);
		}
		descr.append("\nCampo: ").append(campo.isEmpty() ? "non indicato" : campo);
		if (!modulo.isEmpty()) {
			descr.append(" - Modulo: ").append(modulo);
		}
		descr.append("\nValore indicato: [").append(valore).append("]");
		if (!riferimento.isEmpty()) {
			descr.append("\nValore di riferimento: [").append(riferimento).append("]");
		}
		return descr.toString();
	}
}
