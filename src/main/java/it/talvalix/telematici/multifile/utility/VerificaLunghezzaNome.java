package it.talvalix.telematici.multifile.utility;

/**
 * Classe per accorciare i nomi lunghi da visualizzare
 */
public class VerificaLunghezzaNome {

	/**
	 * Accorcia il nome a lunghezzaMax caratteri, tenendone la parte finale preceduta da "..."
	 * @param nome
	 * @param lunghezzaMax
	 * @return String
	 */
	public String controllaLunghezza(String nome, int lunghezzaMax) {
		if (nome.length() <= lunghezzaMax) {
			return nome;
		}
		return "..." + nome.substring(nome.length() - lunghezzaMax + 3);
	}
}
