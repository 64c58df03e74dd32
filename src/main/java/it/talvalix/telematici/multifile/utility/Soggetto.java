package it.talvalix.telematici.multifile.utility;

/**
 * check sul codice fiscale/partita iva
 *
 */
public class Soggetto {

	 private String codiceFiscale;
	
	 //Costruttore
	 public Soggetto(String codiceFiscale) {
		 this.codiceFiscale = codiceFiscale;
	 }
	
	/**
	 * Controlla la correttezza del codice fiscale o della partita iva.
	 * 
	 * @param codiceFiscale Il codice fiscale o la partita iva
	 * @return True se il codice fiscale o la partita è corretto, false altrimenti.
	 */
	public static boolean isCorrectCodiceFiscale(String codiceFiscale) {
		 boolean esito = false;
		 
		 // Only lengths 16 (codice fiscale) and 11 (partita IVA) are checked. The all-zero
		 // 11-digit value is rejected, and null throws.
		 if(codiceFiscale.length() != 16 && (codiceFiscale.length() != 11 || codiceFiscale.equals("00000000000") ) ) esito = false; 
		 else {		 
			 if( codiceFiscale.length() == 16 ) {
				// Codice fiscale	
				 U1CheckDigit cd = new U1CheckDigit( codiceFiscale );
				 esito = cd.controllaCorrettezza();
			 }else{
				 // Partita iva
				CkPartitaIva cp = new CkPartitaIva(); 
				esito = cp.controlPartIva(codiceFiscale);
			 }
		 }
		
		return esito;
	 }
}
