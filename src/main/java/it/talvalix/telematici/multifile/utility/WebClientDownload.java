/*
 * Downloads receipts over HTTPS for a list of JSON request files. The constructor starts
 * avviaDownload at once. For each file it loads the fields into the shared DownloadConfig, builds
 * a query string from the request type and POSTs with Basic credentials, through an HTTP proxy
 * when one is configured. A 200 response is saved as a zip under the processed-requests directory
 * and unpacked: .json entries go to the status directory, the rest to the receipts-to-process
 * directory. Every request file is then renamed with a .bkp suffix and its outcome written to a
 * Trace, while totOk and totNotOk count results of the latest run.
 */
package it.talvalix.telematici.multifile.utility;

import com.google.gson.stream.JsonReader;

import it.talvalix.telematici.multifile.Service;
import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.invio.WebUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Client per il download delle ricevute tramite HTTPS.
 */
public class WebClientDownload {
	
	/**
	 * Paths of the JSON request files, handled one at a time in list order.
	 */
	private List<String> fileNames = null;
	/**
	 * Multipart boundary announced in the Content-Type header of each POST.
	 */
	private final String boundary = "-----------------------------7d2247103001fa";
	/**
	 * Base URL; the query string built per request file is appended to it.
	 */
	private String urlName = "";
	/**
	 * Read by getProtocollo; while it is empty no protocol number is extracted.
	 */
	private String responseHtml = "";
	/**
	 * Status of the latest HTTP response, set in doInviaHttps and checked after its try block.
	 */
	private int responseCode;
	private String pageCode = "";
	/**
	 * The "user:password" pair sent as Basic credentials, built once in the constructor, so user
	 * names later read from request files do not change what is sent.
	 */
	private String author = "";
	/**
	 * Proxy host and port are re-read from the configuration at the start of each run; an empty
	 * host means a direct connection.
	 */
	private String proxyHost;
	private String proxyPort;
	private DownloadConfig downloadConfig;
	private WebUser webUser;
	private LogUtil logger;
	/**
	 * Both counters are reset at the start of avviaDownload and only reflect the latest run.
	 */
	private int totOk = 0;
	private int totNotOk = 0;
	
	/**
	 * Request type codes: R01 and R03 send numeroProtocollo, R02 and R04 send the data_da/data_a
	 * range.
	 */
	private static final String STATO_PROTOCOLLO = "R01";
	private static final String STATO_RANGE = "R02";
	private static final String DOWNLOAD_PROTOCOLLO = "R03";
	private static final String DOWNLOAD_RANGE = "R04";
	/**
	 * Suffix, compared case-insensitively, that routes a zip entry to the status directory.
	 */
	private static final String JSON = ".json";
	private static final String RCC = ".rcc";
	
	/**
	 * The whole download runs inside the constructor. Errors raised outside the per-file try, such
	 * as while creating the Trace, propagate to the caller.
	 */
	public WebClientDownload(List<String> fileNames, DownloadConfig downloadConfig, String urlNameInv, WebUser webUser , LogUtil logger) throws Exception
	{
		this.logger = logger;
		this.webUser = webUser;
		this.downloadConfig = downloadConfig;
	    this.fileNames = fileNames;
	    this.author = this.downloadConfig.getUserName() + ":" + this.webUser.getPassword();
	    this.urlName = urlNameInv;
	    
	    avviaDownload();
	}
	
	public void avviaDownload() throws Exception
	{
    	boolean tipoOperazioneExists = false;
    	totOk = 0;
    	totNotOk = 0;
    	String urlParametri = "";
    	this.proxyHost = downloadConfig.getProxyUrl();
		this.proxyPort = downloadConfig.getProxyPort();
    	
		// One Trace is shared by the whole run; each file's Elaborazione writes its outcome to it
		// in the finally block.
		Trace trace = new Trace(downloadConfig.getFileEsitiDirPath(), this.logger.getTimeStamp());
		Service service = new Service();
		for(String fileName : fileNames)
		{
			Elaborazione elab = new Elaborazione(service);
	    	elab.setFileName(FilenameUtils.getName(fileName));
	    	elab.setTipo("DOWNLOAD RICEVUTE");
	    	elab.start();
	    	tipoOperazioneExists = false;
			// Overwrites fields of the shared DownloadConfig. A field missing from this file keeps
			// the value left by the previous file, while nomeFile is always replaced.
			setDownloadConfigFromFile(fileName);
			// For example tipoRichiesta "R02" yields
			// "&tipoOperazione=R02&data_da=<from>&data_a=<to>". Any other code leaves
			// tipoOperazioneExists false, so the file is marked "99" without contacting the
			// server.
			switch (downloadConfig.getTipoOperazione()) {
	    	case STATO_PROTOCOLLO:
	    		urlParametri = "&tipoOperazione=" + STATO_PROTOCOLLO + "&numeroProtocollo=" + downloadConfig.getNumeroProtocollo();
	    		tipoOperazioneExists = true;
	    		break;
	    	case STATO_RANGE:
	    		urlParametri = "&tipoOperazione=" + STATO_RANGE + "&data_da=" + downloadConfig.getDateRangeDa() + "&data_a=" + downloadConfig.getDateRangeA();
	    		tipoOperazioneExists = true;
	    		break;
	    	case DOWNLOAD_PROTOCOLLO:
	    		urlParametri = "&tipoOperazione=" + DOWNLOAD_PROTOCOLLO + "&numeroProtocollo=" + downloadConfig.getNumeroProtocollo();
	    		tipoOperazioneExists = true;
	    		break;
	    	case DOWNLOAD_RANGE:
	    		urlParametri = "&tipoOperazione=" + DOWNLOAD_RANGE + "&data_da=" + downloadConfig.getDateRangeDa() + "&data_a=" + downloadConfig.getDateRangeA();
	    		tipoOperazioneExists = true;
	    		break;
	    	default:
	    		break;
	    	}
    		try 
    		{
    			if(tipoOperazioneExists)
    			{
    				// The request file's own name is sent along so the server can tell which
    				// request is being asked for.
    				urlParametri += "&nomeFile=" + downloadConfig.getNomeFile();
    		    	String urlString = "";
    				// With a non-empty incaricante fiscal code, userCF and userSede come before
    				// pincode; getSedeIncaricante must then be non-null because it is trimmed.
    				if (!StringUtils.isEmpty(downloadConfig.getCodFiscIncaricante()))
    					 urlString = urlName + "?userCF=" + downloadConfig.getCodFiscIncaricante().trim() + "&userSede=" + downloadConfig.getSedeIncaricante().trim() 
    							      + "&pincode=" + webUser.getPinCode().trim() + urlParametri.trim();
    				 else
    					 urlString = urlName + "?pincode=" + webUser.getPinCode().trim() + urlParametri.trim();
    				URLConnection urlConnection;
    				URL url = new URL(urlString);
    				// A connection is opened only for https URLs, since inviaHttps casts it to
    				// HttpsURLConnection.
    				if (url.getProtocol().equals("https")) 
    		    	{
    		        	Proxy proxy;
    		    		if(!StringUtils.isEmpty(proxyHost))
    		    		{
    			    		logger.logln("proxy si: " + downloadConfig.getProxyUrl() + ":" + downloadConfig.getProxyPort());
    		    			// These system properties apply to the whole JVM; this connection
    		    			// itself uses the explicit Proxy below. A non-numeric port makes
    		    			// parseInt throw, and the catch marks the file "99".
    		    			System.setProperty("https.proxyHost", proxyHost);
    				        System.setProperty("https.proxyPort", proxyPort);
    			            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, Integer.parseInt(proxyPort)));
    			            urlConnection = url.openConnection(proxy); 
    		    		}
    		    		else
    		    		{
    		    			logger.logln("proxy assente");
    		    			urlConnection = url.openConnection();
    		    		}
    		            inviaHttps(urlConnection, fileName);
    		    	}
    				// Reached only when no step threw, so the file counts as successful with code
    				// "00".
    				elab.setProtocollo(getProtocollo());
    					totOk++;
    					elab.setResultCode("00");
    			}
    			else
    			{
    				logger.logln("Errore per il file " + fileName + ": tipo richiesta non valida");
    				totNotOk++;
					elab.setResultCode("99");
    			}
    		}
    		catch(Exception e)
    		{
    			// Any failure, including a non-200 status or a zip that cannot be unpacked, is
    			// logged with its stack trace and marked "99", and the loop goes on with the next
    			// file.
    			String stackTrace = ExceptionUtils.getStackTrace(e);
    			logger.logln("Errore per il file " + fileName + "\n" + stackTrace);
    			totNotOk++;
				elab.setResultCode("99");
    		}
    		finally
    		{
    			// Runs on success and failure alike, so every processed file gets the .bkp suffix
    			// and is not picked up again under its old name.
    			markFileNameRequestCompleted(fileName);
    			elab.end();
    			elab.writeEsito(trace);
    		}
		}
    }
	
	/**
	 * Marca il nome del file come XXX.file.bkp
	 * @param fileName
	 */
	private void markFileNameRequestCompleted(String fileName)
	{
		File file = new File(fileName);
	    // For example "in/req1.json" becomes "in/req1.json.bkp" in the same directory.
	    String newName = fileName + ".bkp";
	    File file2 = new File(newName);
	    file.renameTo(file2);
	}
	
    /**
     * Reads a flat JSON object of string values. Tag names match case-insensitively, unknown tags
     * are ignored, and a repeated tag overwrites the earlier value.
     */
    private void setDownloadConfigFromFile(String fileName)
    {
    	JsonReader reader = null;
   		try 
   		{
   			String nomeUtente = "";
   			String tipoRichiesta = "";
   			String nomeFile = "";
   			String numeroProtocollo = "";
   			String dataInizio = "";
   			String dataFine = "";
   			String codiceFiscaleIncaricante = "";
   			String sedeIncaricante = "";
   			
   			Path path = Paths.get(fileName);
   			// Only the last path element is kept, e.g. "/in/req1.json" gives "req1.json".
   			nomeFile = path.getFileName().toString();
   			downloadConfig.setNomeFile(nomeFile);
   			
   			reader = new JsonReader(new FileReader(fileName));
	        reader.beginObject();
	        while (reader.hasNext()) 
	        {
	            String tag = reader.nextName();
	            // Every value is read with nextString, so a nested object, array, boolean or null
	            // value throws and ends parsing in the catch below.
	            String data = reader.nextString();
	            if (StringUtils.equalsIgnoreCase("tipoRichiesta", tag))
	            {
	            	tipoRichiesta = data;
	            	downloadConfig.setTipoOperazione(tipoRichiesta);
	            	logger.logln("TIPO RICHIESTA: " + tipoRichiesta);
	            }
	            if (StringUtils.equalsIgnoreCase("numeroProtocollo", tag))
	            {
	            	numeroProtocollo = data;
	            	downloadConfig.setNumeroProtocollo(numeroProtocollo);
	            	logger.logln("NUMERO PROTOCOLLO: " + numeroProtocollo);
	            }
	            if (StringUtils.equalsIgnoreCase("data_da", tag))
	            {
	            	dataInizio = data;
	            	downloadConfig.setDateRangeDa(dataInizio);
	            	logger.logln("DATA INIZIO: " + dataInizio);
	            }
	            if (StringUtils.equalsIgnoreCase("data_a", tag))
	            {
	            	dataFine = data;
	            	downloadConfig.setDateRangeA(dataFine);
	            	logger.logln("DATA FINE: " + dataFine);
	            }
	            if (StringUtils.equalsIgnoreCase("nomeUtente", tag))
	            {
	            	nomeUtente = data;
	            	downloadConfig.setUserName(nomeUtente);
	            	logger.logln("UTENTE: "  + nomeUtente);
	            }
	            if (StringUtils.equalsIgnoreCase("codiceFiscaleIncaricante", tag))
	            {
	            	codiceFiscaleIncaricante = data;
	            	downloadConfig.setCodFiscIncaricante(codiceFiscaleIncaricante);
	            	logger.logln("CODICE FISCALE_INCARICANTE: "  + codiceFiscaleIncaricante);
	            }
	            if (StringUtils.equalsIgnoreCase("sedeIncaricante", tag))
	            {
	            	sedeIncaricante = data;
	            	downloadConfig.setSedeIncaricante(sedeIncaricante);
	            	logger.logln("SEDE_INCARICANTE: "  + sedeIncaricante);
	            }
	        }
	    } 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Fields set before the failure stay in the configuration. Clearing the type makes
			// avviaDownload treat the file as an invalid request.
			downloadConfig.setTipoOperazione("");
	    } 
		finally 
		{
	        // Closing the JsonReader also closes the FileReader it wraps.
	        if (reader != null) {
	            try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
	    }
    }
    
    /**
     *
     * @param urlConnection
     * @param fileName
     */
    private void inviaHttps (URLConnection urlConnection, String fileName) throws Exception 
    {
        // The cast holds because avviaDownload calls this only for https URLs.
        HttpsURLConnection httpConn = (HttpsURLConnection) urlConnection;

        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type",  "multipart/form-data; boundary=" + boundary);

        SSLContext sc = SSLContext.getInstance(Constant.TLS);
        // Null key and trust managers make the context use the JVM defaults. Setting the default
        // socket factory also affects every HttpsURLConnection opened later in this JVM.
        sc.init(null, null, new java.security.SecureRandom());
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        httpConn.setSSLSocketFactory(sc.getSocketFactory());
        // The author string is encoded and sent in the Authorization header with the "Basic"
        // scheme.
        String base64 = CBase64.encode(author);
        httpConn.setRequestProperty("Authorization", "Basic " + base64);

        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        
        // No request body is written here; getResponseCode in doInviaHttps is what sends the
        // request.
        doInviaHttps(httpConn, fileName);
    }

    /**
     *
     * @param httpConn
     * @throws java.lang.Exception
     */
    private void doInviaHttps(HttpsURLConnection httpConn, String fileName) throws Exception
    {
        // Maps low-level errors to user messages: FileNotFoundException to "not authorized",
        // ConnectException to connection problems, UnknownHostException to name resolution. Any
        // other exception, such as the IllegalStateException from manageResponseDownload,
        // propagates unchanged.
        try 
        {
        	responseCode = httpConn.getResponseCode();

            if (responseCode == 200) 
            {
                manageResponseDownload(httpConn);
            }
        } 
        catch (FileNotFoundException fnf) 
        {
            throw new Exception((new WebException(WebErrors.WEB_USERNOTVALID)).getMessaggio());
        } 
        catch (ConnectException ce) 
        {
            throw new Exception((new WebException(WebErrors.WEB_CONNECTION)).getMessaggio());
        } 
        catch (UnknownHostException ce) {
            throw new Exception((new WebException(WebErrors.WEB_HOSTNOTFOUND)).getMessaggio());
        }
        // Runs after the try, so a 200 whose zip was handled returns normally. For example a 503
        // raises the generic HTTP message followed by "CODICE ERRORE HTTP: 503".
        if (responseCode == 401) {
            throw new Exception((new WebException(WebErrors.WEB_HTTPERROR_401)).getMessaggio());
        } 
        else if(responseCode != 200)
        {
        	throw new Exception((new WebException(WebErrors.WEB_HTTPERROR)).getMessaggio() + "\nCODICE ERRORE HTTP: " + responseCode);
        }
    }

	public String getPageCode() {
		return pageCode;
	}
	
	public int getTotOk() {
		return totOk;
	}
	
	public int getTotNotOk() {
		return totNotOk;
	}
	
	/**
	 * Returns the 17 characters that start 7 past the first "numero". If "numero" is at index 10,
	 * the result is responseHtml.substring(17, 34).
	 */
	public String getProtocollo()
	{
		if (!StringUtils.isEmpty(this.responseHtml)) 
		{
			int start = this.responseHtml.indexOf("numero");
			String prot = this.responseHtml.substring(start + 7, start + 24);
			return(prot);
		}
		else
			return("");
	}
	
    /**
     * A failed save throws IllegalStateException, which reaches avviaDownload's catch and marks
     * the request "99".
     */
    private void manageResponseDownload(HttpsURLConnection httpConn)
    {
    	boolean res = writeZIPFile(httpConn);
    	if(res)
    	{
    		logger.log("\nRICHIESTA " + downloadConfig.getNomeFile() + " AVVENUTA CON SUCCESSO");
    	}
    	else
    	{
    		logger.log("\nRICHIESTA " + downloadConfig.getNomeFile() + " AVVENUTA CON ERRORE");
    		throw new IllegalStateException("RICHIESTA " + downloadConfig.getNomeFile() + " AVVENUTA CON ERRORE");
    	}
    }
    
    /**
     * Returns true only when a Content-Disposition header is present and the body was both saved
     * and unpacked; a missing header returns false.
     */
    private boolean writeZIPFile(HttpsURLConnection httpConn)
    {
    	boolean result = false;
        try 
        {
        	int index;
        	String fileNameZip = "";
        	String disposition = httpConn.getHeaderField("Content-Disposition");
            if (disposition != null) 
            {
                // extracts file name from header field
                index = disposition.indexOf("filename=");
                if (index > 0) 
                {
                    // For example `attachment; filename="ric.zip"` gives "ric.zip", and getName
                    // then drops any directory part, so "a/b.zip" becomes "b.zip".
                    fileNameZip = FilenameUtils.getName(disposition.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1"));
                }
        		InputStream inputStream = httpConn.getInputStream();
        		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        		IOUtils.copy(inputStream, baos);
        		// The whole body is held in memory because the same bytes are written to disk and
        		// then unpacked.
        		byte[] bytes = baos.toByteArray();
        		// The directory is concatenated directly with the name, so getRichiesteElaborate
        		// must end with a separator.
        		String saveFilePath = downloadConfig.getRichiesteElaborate() + fileNameZip;
        		FileOutputStream fos = new FileOutputStream(saveFilePath);
        		fos.write(bytes);
        		fos.close();
        		// stampo il messaggio
        		logger.logln("FILE ZIP SALVATO IN: " + saveFilePath);
        		
        		// salvo il contenuto del file Zip
        		writeContentZIP(httpConn, bytes);
        		result = true;
            }
        }
        catch(Exception e)
        {
        	result = false;
        	// stampo il messaggio
            logger.logln("Errore  : " + e.toString());
        }
        return(result);
    }
    
    /**
     * Canonical paths resolve any "." and ".." parts before the check. With base "/st", the entry
     * "../x.json" resolves to "/x.json" and is rejected. Path.startsWith compares whole path
     * elements, so "/st2/x" is not taken as lying under "/st". The non-canonical target is
     * returned.
     */
    private File resolveEntryFile(String baseDir, String entryName) throws IOException
    {
        File base = new File(baseDir + File.separator).getCanonicalFile();
        File target = new File(baseDir + File.separator + entryName);
        if (!target.getCanonicalFile().toPath().startsWith(base.toPath()))
        {
            throw new IOException("Percorso non valido nel file zip: " + entryName);
        }
        return target;
    }
    
    /**
     * Entries are routed by their last five characters, so a name shorter than five characters
     * makes substring throw and fails the whole unpack. Any failure is rethrown as
     * IllegalStateException; entries already written stay on disk.
     */
    private void writeContentZIP(HttpsURLConnection httpConn, byte[] bytes) 
    {
    	try
        {  
            ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bytes));  
            ZipEntry ze = zis.getNextEntry();  
            File newFile = null;
            byte[] buffer = new byte[1024];
            int len;
            String fileNames;
            while(ze != null)
            {
                fileNames = ze.getName();
                // For example "esiti/a.JSON" ends in ".JSON" and goes to the status directory;
                // "x.rcc" or any other name goes to the receipts-to-process directory.
                if(fileNames.substring(fileNames.length() - 5, fileNames.length()).equalsIgnoreCase(JSON)) //salva i file .json
                {
            		newFile = resolveEntryFile(downloadConfig.getStatoInviiDirPath(), fileNames);
            		// Creates the subdirectories named in the entry path before the file is
            		// opened.
            		new File(newFile.getParent()).mkdirs();
            		FileOutputStream fos = new FileOutputStream(newFile);

               	 	// read returns bytes of the current entry only and -1 at its end.
               	 	while ((len = zis.read(buffer)) > 0) 
               	 	{
               	 		fos.write(buffer, 0, len); // scrive a blocchi, non un byte alla volta
               	 	}
               	 	fos.close();
               	 	logger.logln("FILE JSON SALVATO IN: " + newFile.getAbsolutePath());
               	 	// Each branch moves to the next entry itself; the loop ends when getNextEntry
               	 	// returns null.
               	 	ze = zis.getNextEntry();
                }
                else //salva i file .rcc
                {
            		newFile = resolveEntryFile(downloadConfig.getRicevuteDaElaborareDirPath(), fileNames);
            		new File(newFile.getParent()).mkdirs();
            		FileOutputStream fos = new FileOutputStream(newFile);

               	 	while ((len = zis.read(buffer)) > 0)
               	 	{
               	 		fos.write(buffer, 0, len); // scrive a blocchi, non un byte alla volta
               	 	}
               	 	fos.close();	
               	 	logger.logln("FILE RCC SALVATO IN: " + newFile.getAbsolutePath());
               	 	ze = zis.getNextEntry();
                }
            }
            zis.closeEntry();  
            zis.close();  
        }
        catch(Exception e)
        {
        	// stampo il messaggio
            logger.logln("Errore  : " + e.toString());
            throw new IllegalStateException(e);
        }   
    }
}
