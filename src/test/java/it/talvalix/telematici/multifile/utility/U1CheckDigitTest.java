package it.talvalix.telematici.multifile.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Carattere di controllo del codice fiscale
 */
public class U1CheckDigitTest {

	@Test
	public void riconosceIlCarattereDiControllo() {
		assertTrue(new U1CheckDigit("MRTMTT25D09F205Z").controllaCorrettezza());
		assertFalse(new U1CheckDigit("MRTMTT25D09F205Y").controllaCorrettezza());
	}
}
