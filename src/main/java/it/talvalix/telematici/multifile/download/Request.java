/*
 * Carries the parameters of one download request. The constructor copies them from a tab and the
 * commissioner's text fields, write() stores them as JSON in a file named after the request type
 * and a timestamp, and read() rebuilds an instance from such a file. Gson maps fields by name, so
 * the private field names are the JSON keys; renaming one changes the file format and stops older
 * files from reading back into it.
 */
package it.talvalix.telematici.multifile.download;

import com.google.gson.Gson;

import it.talvalix.telematici.multifile.download.view.Commissioner;
import it.talvalix.telematici.multifile.download.view.ReceiptsTab;
import it.talvalix.telematici.multifile.download.view.Tab;
import it.talvalix.tutil.time.DateTutil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;

public class Request {
	
	/**
	 * tipo richiesta
	 */
	private String  tipoRichiesta;
	
	/**
	 * codice fiscale incaricante
	 */
	private String codiceFiscaleIncaricante;

	/**
	 * sede
	 */
	private String sedeIncaricante;

	/**
	 * numero protocollo
	 */
	private String numeroProtocollo;

	/**
	 * inizio periodo
	 */
	
	private String data_da;
	/**
	 * fine periodo
	 */
	private String data_a;
	
	/**
	 * codice fornitore
	 */
	private String codForn;

	/**
	 * stato lettura
	 */
	private String statoLettura;
	

	/**
	 * statoLettura is set to "1" only for receipt types with the unread box ticked. Otherwise it
	 * stays null, and Gson's default settings leave it out of the JSON. The cast relies on every
	 * receipt-type tab being a ReceiptsTab.
	 */
	public Request(Tab tab, Commissioner incaricante) {
		
		setTipoRichiesta(tab.getRequestType());
		setCodiceFiscaleIncaricante(incaricante.getTxtCodFisc().getText());
		setSedeIncaricante(incaricante.getTxtSede().getText());

		
		setNumeroProtocollo(tab.getTxtProtocolNumber().getText());

		setData_da(tab.getDateFromForRequest());
		setData_a(tab.getDateToForRequest());
		
		setCodForn(tab.getTxtCodForn().getText());
		
		if ( RequestType.isReceipts(tab.getRequestType()) ) {
			ReceiptsTab receiptsTab = (ReceiptsTab)tab;
			if ( receiptsTab.getUnreadCheck().isSelected() ) {
				setStatoLettura("1");
			}
		}
	}

	public String getTipoRichiesta() {
		return tipoRichiesta;
	}

	public void setTipoRichiesta(String tipoRichiesta) {
		this.tipoRichiesta = tipoRichiesta;
	}

	public String getCodiceFiscaleIncaricante() {
		return codiceFiscaleIncaricante;
	}

	public void setCodiceFiscaleIncaricante(String codiceFiscaleIncaricante) {
		this.codiceFiscaleIncaricante = codiceFiscaleIncaricante;
	}

	public String getSedeIncaricante() {
		return sedeIncaricante;
	}

	public void setSedeIncaricante(String sedeIncaricante) {
		this.sedeIncaricante = sedeIncaricante;
	}

	public String getNumeroProtocollo() {
		return numeroProtocollo;
	}

	public void setNumeroProtocollo(String numeroProtocollo) {
		this.numeroProtocollo = numeroProtocollo;
	}

	public String getData_da() {
		return data_da;
	}

	public void setData_da(String data_da) {
		this.data_da = data_da;
	}

	public String getData_a() {
		return data_a;
	}

	public void setData_a(String data_a) {
		this.data_a = data_a;
	}

	public String getCodForn() {
		return codForn;
	}

	public void setCodForn(String codForn) {
		this.codForn = codForn;
	}

	public String getStatoLettura() {
		return statoLettura;
	}

	public void setStatoLettura(String lette) {
		this.statoLettura = lette;
	}

	/**
	 * Gson serializes this object's fields directly. writeStringToFile without a charset uses the
	 * platform default encoding, and it overwrites an existing file of the same name.
	 */
	public void write(Path directory) throws IOException {

		Path fileName = getFileName(getTipoRichiesta());
		Path fileFullName =  directory.resolve(fileName);
		
		Gson gson = new Gson();
		FileUtils.writeStringToFile(fileFullName.toFile(), gson.toJson(this));

	}
	
	/**
	 * For example, type "R03" gives "R03_" plus the DateTutil timestamp plus ".json". The returned
	 * Path is relative and only gains a directory in write().
	 */
	private Path getFileName(String requestType) {
		
		DateTutil dateTutil = new DateTutil();
		
		String fileName = requestType+"_"+dateTutil.getDateTimeFileAttachedAsString()+".json";
		
		return Paths.get(fileName);
	}

	/**
	 * Try-with-resources closes the reader even when parsing fails. No field is checked here, so
	 * callers such as RequestParameters must validate the type.
	 */
	public static Request read(String fileFullName) throws FileNotFoundException, IOException {

		try (Reader fileReader = new FileReader(new File(fileFullName))) {

			Gson gson = new Gson();
			return gson.fromJson(fileReader,Request.class);

		}
		
	}
	
}
