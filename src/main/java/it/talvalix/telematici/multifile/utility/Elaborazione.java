package it.talvalix.telematici.multifile.utility;

import com.google.gson.Gson;

import it.talvalix.telematici.multifile.Service;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Elaborazione
{
	
	/**
	 * SimpleDateFormat is not thread-safe, so each instance keeps its own. The output has 14
	 * digits, day first, with no separators.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");

	private String startDate;
	private String endDate;
	private String resultCode;
	private String codFornitura;
	private String versioneApplicazione;
	private String tipo;
	private String protocollo;
	private String inizioValiditaCertificato;
	private String fineValiditaCertificato;
	private String nomePDF;
	private String tipoRicevuta;	
	private String fileName;
	

	// costruttore che imposta la versione dell'applicazione
	public Elaborazione(Service service) throws Exception
	{
		setVersioneApplicazione(service);
	} // end constructor
	
	private void setVersioneApplicazione(Service service)
	{
		versioneApplicazione = service.getVersioneForDisplay();
	}
	
	// metodo chiamato alla partenza dell'operazione
	public void start()
	{
		// Each call overwrites the earlier value. If end() is never called, endDate stays null in
		// the result.
		startDate = sdf.format(new Date());
	} // end method start
	
	// metodo chiamato al termine dell'operazione
	public void end()
	{
		endDate = sdf.format(new Date());				
	} // end method end
	
	
	public void setTipo(String tipo)
	{
		this.tipo = tipo;
		
	}
	
	// getter e setter del result code
	public String getResultCode() 
	{
		return this.resultCode;
	}
	public void setResultCode(String res)
	{
		this.resultCode= res;
	}	
	
	// getter e setter del nome del file inviato
	public String getFileName() 
	{
		return this.fileName;
	}
	public void setFileName(String fileName)
	{
		this.fileName= fileName;
	}
	
	// getter e setter del protocollo
	public String getProtocollo()
	{
		return this.protocollo;
	}
	
	public void setProtocollo(String protocollo)
	{
		this.protocollo = protocollo;
	}
	
	// getter e setter data di inizio e fine validita' del
	// certificato di firma
	public String getInizioValiditaCertificato()
	{
		return this.inizioValiditaCertificato;
	}
	
	public void setInizioValiditaCertificato(String inizioValiditaCertificato)
	{
		this.inizioValiditaCertificato = inizioValiditaCertificato;
	}
	
	public String getFineValiditaCertificato()
	{
		return this.fineValiditaCertificato;
	}
	
	public void setFineValiditaCertificato(String fineValiditaCertificato)
	{
		this.fineValiditaCertificato = fineValiditaCertificato;
	}
	
	public String getNomePDF(){
		return this.nomePDF;
	}
	
	public void setNomePDF(String nomePDF){
		this.nomePDF = nomePDF;
	}
	
	public String getTipoRicevuta(){
		return this.tipoRicevuta;
	}
	
	public void setTipoRicevuta(String tipoRicevuta){
		this.tipoRicevuta = tipoRicevuta;
	}

	// metodo chiamato al termine dell'operazione per tracciarne l'esito in JSON
	public void writeEsito(Trace trace)
	{
				
		Esito esito = new Esito();
		
		esito.setTipoOperazione(tipo);		
		esito.setResultCode(resultCode);
		esito.setStartDate(startDate);
		esito.setEndDate(endDate);
		esito.setCodFornitura(codFornitura);
		esito.setFileName(fileName);
		// tipo must be set before this runs, or equals throws NullPointerException. The operation
		// type decides which optional fields are copied.
		if (tipo.equals("VISUALIZZA RICEVUTE")){
			esito.setNomePDF(nomePDF);
			esito.setTipoRicevuta(tipoRicevuta);
		}
		esito.setVersioneApplicazione(versioneApplicazione);
		if (tipo.equals("INVIO"))
		{
			esito.setProtocollo(this.getProtocollo());
		}
		if(tipo.equals("AUTENTICA") || tipo.equals("FIRMA") || tipo.equals("APRI RICEVUTE"))
		{
			esito.setInizioValiditaCertificato(this.inizioValiditaCertificato);			
			esito.setFineValiditaCertificato(this.fineValiditaCertificato);
		}
		
		// By default Gson leaves out null fields, so fields not set for this operation type do not
		// appear in the JSON.
		Gson gson = new Gson();
		
		String json = gson.toJson(esito);		
		
		trace.traceEsito(json);
		
	} // end method     
	
} // end class
