/*
 * Sostituto (stand-in) della classe cryptotools.PilaRisultatiVerifica della libreria
 * esterna cryptotools. Scritto a partire dalle chiamate di crypto/Crypto.java: la pila
 * dei risultati di verifica, un livello per busta aperta.
 */
package cryptotools;

import java.util.ArrayList;
import java.util.List;

/**
 * Pila dei risultati di verifica
 */
public class PilaRisultatiVerifica {

	private final List<RisultatiVerifica[]> livelli = new ArrayList<RisultatiVerifica[]>();

	void inserisci(RisultatiVerifica[] risultati) {
		livelli.add(risultati);
	}

	/** @return i risultati dell'ultima busta aperta */
	public RisultatiVerifica[] topRisultati() {
		return livelli.get(livelli.size() - 1);
	}

	/** @return i risultati della prima busta aperta */
	public RisultatiVerifica[] headRisultati() {
		return livelli.get(0);
	}

	/** @return numero dei livelli */
	public int numeroElementi() {
		return livelli.size();
	}

	/** @return copia della pila */
	public PilaRisultatiVerifica copia() {
		PilaRisultatiVerifica p = new PilaRisultatiVerifica();
		p.livelli.addAll(livelli);
		return p;
	}
}
