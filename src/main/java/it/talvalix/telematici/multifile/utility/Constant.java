package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.download.Controllo;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * All values are static and shared by the whole program. setParameterConfig may replace some of
 * them at run time.
 */
public abstract class Constant {

	/**
	 * This file is looked up inside the directory passed to setParameterConfig.
	 */
	public  static final String CONSTANT_PROPERTIES = "constant.properties";
	
	/**
	 * Non rimuovere i TAG IMPORTANTISSIMI sotto indicati
	 */
	
	
	/**URL_INVIO_CHUNK = URL invio dati in modalità chunk*/
	public  static String URL_INVIO_CHUNK =  "https://telematici.agenziaentrate.gov.it/Upload/invioDatiSuccessioni"; //@@URL_INVIO_CHUNK
	/**URL_DOWNLOAD = URL per il download delle ricevute*/
    public  static String URL_DOWNLOAD =  "https://telematici.agenziaentrate.gov.it/InvioClient/download"; //@@URL_DOWNLOAD
    /**URL_INVIO = URL per l'invio dei dati*/
    public  static String URL_INVIO =  "https://telematici.agenziaentrate.gov.it/InvioClient/invio"; //@@URL_INVIO
    
    /**URL_UPDATE = URL per l'aggiornamento del software*/
    public  static String URL_UPDATE =  "https://telematici.agenziaentrate.gov.it/EntratelMultifile/aggiornamenti/"; //@@URL_UPDATE
    
    /** TLS = protocollo usato per la connessione sicura*/
    public  static String TLS =  "TLSv1.2" ; //@@TLS
    /** ESTENSIONE_FILE_RICEVUTE = estensione delle ricevute di ritorno*/
    public  static String ESTENSIONE_FILE_RICEVUTE =  "p7m" ; ; //@@ESTENSIONE_FILE_RICEVUTE
    /** TIPO_CHIAMATA = lettera che identifica la tipologia di trasmissione*/
    public  static String TIPO_CHIAMATA = "E" ; 
   
    /**
     * CHUNK_SIZE can be overridden from the properties file, but CHUNK_UPLOAD cannot. 40 * 1024 *
     * 1024 = 41943040.
     */
    public  static int CHUNK_SIZE = 512000; //@@CHUNK_SIZE
    public  static int CHUNK_UPLOAD = 40 * 1024 * 1024;
    
    
    /**
     * When the directory or file is missing, or any read error occurs, the compiled defaults stay
     * in place without notice. Only keys that are present with a non-empty value override a
     * default. URL_UPDATE and TIPO_CHIAMATA are never read from the file.
     */
    public static final void setParameterConfig(String pathFileConfig) {
    	try {
    	
        	if (Controllo.isDirectory(pathFileConfig)) {
        		String filePath = pathFileConfig + File.separator + Constant.CONSTANT_PROPERTIES;
        		
        		if(!Controllo.isFile(filePath)){
        			return;
        		}
       
        		
        		FileReader reader = new FileReader(filePath);
        		Properties props=new Properties();
				props.load(reader);
				
				if(StringUtils.isNotEmpty(props.getProperty("URL_DOWNLOAD"))){
					URL_DOWNLOAD =props.getProperty("URL_DOWNLOAD");
				}
				
				if(StringUtils.isNotEmpty(props.getProperty("URL_INVIO"))){
					URL_INVIO = props.getProperty("URL_INVIO");
				}
				
				if(StringUtils.isNotEmpty(props.getProperty("URL_INVIO_CHUNK"))){
					URL_INVIO_CHUNK = props.getProperty("URL_INVIO_CHUNK");
				}
				
				if(StringUtils.isNotEmpty(props.getProperty("TLS"))){
					TLS = props.getProperty("TLS");
				}
				
				if(StringUtils.isNotEmpty(props.getProperty("ESTENSIONE_FILE_RICEVUTE"))){
					ESTENSIONE_FILE_RICEVUTE = props.getProperty("ESTENSIONE_FILE_RICEVUTE");
				}
				
				// A CHUNK_SIZE that is not an integer is ignored and the previous value remains.
				if(StringUtils.isNotEmpty(props.getProperty("CHUNK_SIZE"))){
					try{
					CHUNK_SIZE =Integer.parseInt(props.getProperty("CHUNK_SIZE"));
					}catch(Exception e){}
				}
				
        	}
    	}catch(Exception ex){
    	}
    }
    
}
