package it.talvalix.telematici.multifile.invio;

import org.junit.Test;

/**
 * Invio per conto di altri: il codice fiscale dell'incaricante deve avere il carattere di controllo giusto
 */
public class IncaricanteTest {

	@Test
	public void accettaIlCodiceFiscaleConIlCarattereDiControlloGiusto() {
		// The two codes differ only in the last, control character. This one must pass without an
		// exception.
		new Incaricante().setCodiceFiscale("MRTMTT25D09F205Z");
	}

	@Test(expected = IllegalArgumentException.class)
	public void rifiutaIlCarattereDiControlloErrato() {
		new Incaricante().setCodiceFiscale("MRTMTT25D09F205Y");
	}
}
