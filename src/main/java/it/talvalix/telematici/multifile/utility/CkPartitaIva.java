package it.talvalix.telematici.multifile.utility;

public class CkPartitaIva 
{
	private String partitaiva;
	
	public CkPartitaIva()
	{
		
	}
	
    /**
     * controlPartIva.java
     * <p>
     * Verifica che il codice della partita iva risulti anche formalmente
     * corretto. Viene controllato che il completo giro di calcoli che porta
     * all'ultima cifra, confermi il risultato. Se l'utente ha inserito un 
     * numero inferiore ad 11 cifre o un altro simbolo (ad esempio lettera) 
     * oppure se la verifica della partita iva non va a buon fine viene 
     * restituita "false" altrimenti "true".
     */

public boolean controlPartIva(String partitaIva)
{
	// A string shorter than 11 characters throws StringIndexOutOfBoundsException, and a non-digit
	// throws NumberFormatException; both end as false. Only the first 11 characters are read.
	try
	{	
	CkPartitaIva pi = new CkPartitaIva();
	pi.setPartitaIva(partitaIva);
	int totale;
	int ultimocarattere;
	totale = 0;
	String elem1;
	int appo;
	String prodotto;
	// All zeros would pass the checksum (total 0, check digit 0), so it is rejected explicitly.
	if(partitaIva.equals("00000000000"))
	{
		return false;
	}
	
	
	// cifre in posizione pari: raddoppiate, sommando le cifre del prodotto
	for(int i = 1; i < 11; i+=2)
	{
		String elem = pi.getPartitaIva().substring(i,i+1);
		Integer appoggio = Integer.valueOf(elem);
		
		int a = appoggio;
		appo = a*2;
		prodotto = String.valueOf(appo);
		for(int j = 0; j < prodotto.length(); j++)
		{
			elem1 = prodotto.substring(j,j+1);
			totale = totale+pi.daStringaaIntero(elem1);
			
		}
	}
	
	// cifre in posizione dispari: sommate cosi' come sono
	for(int k = 0; k < 9; k+=2)
	{
		String elem2 = pi.getPartitaIva().substring(k,k+1);
		totale = totale+pi.daStringaaIntero(elem2);
		
	}
	
	String elem = pi.getPartitaIva().substring(10,11);
	Integer appoggio = Integer.valueOf(elem);
	ultimocarattere = appoggio;
	
	// The expected check digit is (10 - total % 10) % 10. A total of 43 expects 7, and a total of
	// 50 expects 0.
	if (totale % 10 == 0)
	{
		if (totale % 10 == ultimocarattere)
			return true;
		else
			return false;
		
	}
	else
	{
		if (((10 - (totale % 10)) == ultimocarattere))
		{
			return true;
		}
		else
			return false;
	}
	
}
catch(Exception e)
{
	return false;
}

	
}
	
  
    /**
     * daStringaaIntero.java
     * <p>
     * Converte in intero la cifra passata come stringa
     */
   
public int daStringaaIntero(String elem1)
{
	return Integer.valueOf(elem1);
}

public String getPartitaIva()
{
	String copia = new String (partitaiva);
	return copia;
}

public void setPartitaIva(String partitaIva)
{
	partitaiva = new String(partitaIva);
}
	
	
	
	
}
