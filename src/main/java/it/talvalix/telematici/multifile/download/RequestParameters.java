/*
 * Loads a saved request file, rejects it unless its type is one of the known codes, and combines
 * it with the web user's PIN into a URL query string.
 */
package it.talvalix.telematici.multifile.download;

import it.talvalix.telematici.multifile.invio.WebUser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.lang.StringUtils;

public class RequestParameters {

	private Request request;
	private WebUser webUser;

	private Path fileFullName;

	public RequestParameters(String requestFileFullName, WebUser webUser) throws FileNotFoundException, IOException {
		
		request = Request.read(requestFileFullName);
		if ( !RequestType.isValid(request.getTipoRichiesta()) ) {
			throw new IllegalArgumentException("Errore per il file "+requestFileFullName+": tipo richiesta non valida");
		}
		fileFullName = Paths.get(requestFileFullName);
		this.webUser = webUser;

	}

	public String get() throws IOException {

		
		String parameters = "?pincode="+webUser.getPinCode()+
				"&tipoOperazione="+request.getTipoRichiesta()+
				"&nomeFile="+fileFullName.getFileName();
		
		if ( StringUtils.isNotEmpty(request.getCodiceFiscaleIncaricante()) ) {
			parameters = parameters+
					    "&userCF="+request.getCodiceFiscaleIncaricante()+
					    "&userSede="+request.getSedeIncaricante();
		}
		
		if ( RequestType.isByProtocol(request.getTipoRichiesta()) ) {
			parameters = parameters+
					"&numeroProtocollo="+request.getNumeroProtocollo();
		} else {
			parameters = parameters+
					"&data_da="+request.getData_da()+
					"&data_a="+request.getData_a();
		}
		
		if ( StringUtils.isNotEmpty(request.getCodForn()) ) {
			parameters = parameters+
					"&codForn="+request.getCodForn();
		}
		
		if ( StringUtils.isNotEmpty(request.getStatoLettura()) ) {
			parameters = parameters+
					"&statoLettura="+request.getStatoLettura();
		}
		
		return parameters;
		
	}
	
	public Path getFileFullName() {
		return fileFullName;
	}
	
}
