/*
 * Downloads processed receipts for a list of request files over HTTPS and unpacks what comes back.
 * The constructor runs the whole loop. For each file it builds the query string through
 * RequestParameters and opens a connection, through the proxy if one is configured. It sends the
 * request with Basic authentication and, on HTTP 200, saves the returned ZIP and extracts its
 * entries into the configured folders. Each file's outcome goes to an Elaborazione written to the
 * Trace, and to the ok/failed counters. The request file is then renamed to .bkp.
 */
package it.talvalix.telematici.multifile.download;

import it.talvalix.telematici.multifile.Service;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.CBase64;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.Elaborazione;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.Trace;
import it.talvalix.telematici.multifile.utility.WebErrors;
import it.talvalix.telematici.multifile.utility.WebException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class WebClientDownload {

  // lista dei nomi di tutti i file che sono da inviare
  private List<String> fileNames = null;
  // la stringa di separazione tra le varie parti che costituiscono il post
  private final String boundary = "-----------------------------7d2247103001fa";

  // host e path dell'host remoto
  private String urlName = "";

  // contenuto della pagina html di risposta insieme alla riceuta
  private String responseHtml = "";

  // codice di ritorno dell'http post
  private int responseCode;

  // pagina html di risposta dell'invio
  private String pageCode = "";

  // credenziali di autenticazione (utente:password)
  private String author = "";

  // indirizzo e porta del proxy
  private String proxyHost;
  private String proxyPort;

  // parametri di configurazione del programma
  private DownloadConfig downloadConfig;
  // parametri di trasmissione del file
  private RequestParameters reqParam;
  // username e password itue
  private WebUser webUser;

  // classe per la scrittura di informazioni di log in un file
  private LogUtil logger;

  /**
   * Success and failure counters for the current run; avviaDownload resets both to zero before the
   * loop.
   */
  private int totOk = 0;
  private int totNotOk = 0;

  /**
   * Suffix, compared ignoring case, that sends a ZIP entry to the stato invii folder instead of
   * the ricevute folder.
   */
  private static final String JSON = ".json";


/**
 * Costruttore
 * 
 * @param fileNames
 *          lista dei nomi dei file da inviare
 * @param downloadConfig
 *          parametri di configurazione delle elaborazioni
 * @param urlNameInv
 *          url del servlet di invio
 * @param webUser
 *          codice utente e password itue
 * @param logger
 *          classe di log
 * @throws Exception
 */
	public WebClientDownload(List<String> fileNames, DownloadConfig downloadConfig, String urlNameInv, WebUser webUser, LogUtil logger)
    throws Exception
  {
    this.logger = logger;
    this.webUser = webUser;
    this.downloadConfig = downloadConfig;
    this.fileNames = fileNames;

    // User name from the configuration plus the WebUser password, joined by a colon; inviaHttps
    // Base64-encodes it for the Basic Authorization header.
    this.author = this.downloadConfig.getUserName() + ":" + this.webUser.getPassword();
    urlName = urlNameInv;

    // The whole run happens during construction, so getTotOk and getTotNotOk already report a
    // finished run when the object is returned.
    avviaDownload();
    
  }


/**
 * Avvia il ciclo di invio dei file
 * 
 * @throws Exception
 */
	private void avviaDownload()
    throws Exception
  {
    this.totOk = 0;
    this.totNotOk = 0;

    this.proxyHost = downloadConfig.getProxyUrl();
    this.proxyPort = downloadConfig.getProxyPort();

    Trace trace = new Trace(downloadConfig.getFileEsitiDirPath(), this.logger.getTimeStamp());
    Service service = new Service();
    Proxy proxy = null;
    
    // A configured proxy is used in two ways: it is set as JVM-wide
    // https.proxyHost/https.proxyPort properties, and it is passed to openConnection. The port is
    // parsed here, outside the per-file try, so a non-numeric port makes the constructor throw
    // NumberFormatException before any file is handled.
    if (!StringUtils.isEmpty(this.proxyHost))
    {
      this.logger.logln("proxy si: " + this.proxyHost + ":" + this.proxyPort);
      System.setProperty("https.proxyHost", this.proxyHost);
      System.setProperty("https.proxyPort", this.proxyPort);
      proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(this.proxyHost, Integer.parseInt(this.proxyPort)));
    }
    else
    {
      this.logger.logln("proxy assente");
    }

    String fileName;
    Iterator<String> i = this.fileNames.iterator();
    while (i.hasNext())
    {
      fileName = (String)i.next();
      
      // Each file gets its own Elaborazione, started before the request and ended in the finally
      // block, so its times cover the whole attempt whatever the outcome.
      Elaborazione elab = new Elaborazione(service);
      elab.setFileName(FilenameUtils.getName(fileName));
      elab.setTipo("DOWNLOAD RICEVUTE");
      
    	elab.start();
    	
      try 
      {
	      this.reqParam = new RequestParameters(fileName, this.webUser);
	
	      // The parameter string is appended directly to the base URL with no separator in
	      // between.
	      String urlString = this.urlName + this.reqParam.get();
	
	      URL url = new URL(urlString);
	      URLConnection urlConnection;
	      if (proxy != null)
	        urlConnection = url.openConnection(proxy);
	      else
	        urlConnection = url.openConnection();
	
	      // inviaHttps casts to HttpsURLConnection, so a non-https URL fails with
	      // ClassCastException and lands in the generic catch as a failure.
	      inviaHttps(urlConnection, fileName);
	      
	  	// On success the result code is "00"; both catch branches use "99".
	  	elab.setProtocollo(getProtocollo());
	  	this.totOk++;
	  	elab.setResultCode("00");
      }
      catch (IllegalArgumentException iae)
      {
	  	  // For an IllegalArgumentException only its message is logged, with no stack trace. It
	  	  // still counts as a failure.
	  	  this.logger.logln(iae.getMessage());
	  	
	  	  this.totNotOk++;
	  	  elab.setResultCode("99");
      }
      catch (Exception e)
      {
        // Every other exception is logged with its full stack trace. This includes the messages
        // built from WebErrors in doInviaHttps and the IllegalStateException from
        // manageResponseDownload.
        String stackTrace = ExceptionUtils.getStackTrace(e);
  	  	this.logger.logln("Errore per il file " + fileName + "\n" + stackTrace);
  	
  	  	this.totNotOk++;
  	  	elab.setResultCode("99");
      }
      finally
      {
    	  // Runs on success and on failure alike, so every processed request file is renamed and
    	  // its outcome written to the trace.
    	  markFileNameRequestCompleted(fileName);
    	  
    	  elab.end();
    	  elab.writeEsito(trace);
      }
      
    }
    
    
  }

/**
 * Segnala che il download e' stato eseguito 
 * 
 * @param fileName
 * 
 */
	private void markFileNameRequestCompleted(String fileName)
  {
    File file = new File(fileName);
    String newName = fileName + ".bkp";
    File renamedFile = new File(newName);
    file.renameTo(renamedFile);
  }

/**
 * Predispone ed esegue l'http
 * 
 * @param urlConnection
 *          connessione
 * @param fileName
 *          nome del file da inviare
 * @throws Exception
 */
	private void inviaHttps(URLConnection urlConnection, String fileName)
    throws Exception
  {
    HttpsURLConnection httpsConn = (HttpsURLConnection)urlConnection;
    httpsConn.setRequestMethod("POST");
    httpsConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

    // configuro, con la verifica standard dei certificati e dell'host
    SSLContext sc = SSLContext.getInstance(Constant.TLS);
    // Null key and trust managers select the platform defaults. The next line also replaces the
    // default socket factory for every later HttpsURLConnection in the JVM, not just this one.
    sc.init(null, null, new SecureRandom());
    HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    httpsConn.setSSLSocketFactory(sc.getSocketFactory());

    String base64 = CBase64.encode(this.author);
    httpsConn.setRequestProperty("Authorization", "Basic " + base64);

    httpsConn.setDoOutput(true);
    httpsConn.setDoInput(true);

    doInviaHttps(httpsConn, fileName);
  }

/**
 * Lancia la chiamata http
 * 
 * @param httpConn
 *          connessione
 * @param fileName
 *          nome del file da inviare
 * @throws Exception
 */
	private void doInviaHttps(HttpsURLConnection httpConn, String fileName)
    throws Exception
  {
    try
    {
      // getResponseCode sends the request and reads the status. The body is read only for 200.
      this.responseCode = httpConn.getResponseCode();

      if (this.responseCode == HttpURLConnection.HTTP_OK)
      {
    	 manageResponseDownload(httpConn);
      }
    }
    catch (FileNotFoundException fnf)
    {
      // Network failures are turned into plain Exceptions carrying the WebErrors message, which
      // avviaDownload logs per file.
      throw new Exception(new WebException(WebErrors.WEB_USERNOTVALID).getMessaggio());
    }
    catch (ConnectException ce)
    {
      throw new Exception(new WebException(WebErrors.WEB_CONNECTION).getMessaggio());
    }
    catch (UnknownHostException ce)
    {
      throw new Exception(new WebException(WebErrors.WEB_HOSTNOTFOUND).getMessaggio());
    }

    // Statuses other than 200 are checked after the try. 401 has its own message; any other status
    // uses the generic one with the code appended, e.g. 500 gives "...\nCODICE ERRORE HTTP: 500".
    if (this.responseCode == 401)
    {
      throw new Exception(new WebException(WebErrors.WEB_HTTPERROR_401).getMessaggio());
    }

    if (this.responseCode != HttpURLConnection.HTTP_OK)
    {
      throw new Exception(new WebException(WebErrors.WEB_HTTPERROR).getMessaggio() + "\nCODICE ERRORE HTTP: " + this.responseCode);
    }
  }

  public String getPageCode()
  {
    return this.pageCode;
  }

  public int getTotOk()
  {
    return this.totOk;
  }

  public int getTotNotOk()
  {
    return this.totNotOk;
  }

  public String getProtocollo()
	{
	  // The result is the 17 characters starting seven past the first "numero", i.e. after the
	  // word and one more character. For "numero 12345678901234567" it returns
	  // "12345678901234567". An empty responseHtml gives "".
	  if (!StringUtils.isEmpty(this.responseHtml))
	  {
	    int i = this.responseHtml.indexOf("numero");
	    
	    String prot = this.responseHtml.substring(i+7, i+24);
	    return prot; 
	  }
	  else
		  return "";
	}

/**
 * Scrive il contenuto della risposta e i possibili file che questa contiene
 * 
 * @param httpConn
 *          connessione
 */
  private void manageResponseDownload(HttpsURLConnection httpConn){
	  // writeZIPFile signals failure by returning false. Turning that into an exception here makes
	  // avviaDownload count the file as failed.
	  boolean res = writeZIPFile(httpConn);
	  if(res){
		  this.logger.log("\nRICHIESTA "+ this.reqParam.getFileFullName() +" AVVENUTA CON SUCCESSO");
	  }else{
		  this.logger.log("\nRICHIESTA "+ this.reqParam.getFileFullName() +" AVVENUTA CON ERRORE");
		  throw new IllegalStateException("RICHIESTA "+ this.reqParam.getFileFullName() +" AVVENUTA CON ERRORE");
	  }
  }
 /**
  * Scrive il file ZIP mittente con attachment
  * @param httpConn
  */
  private boolean writeZIPFile(HttpsURLConnection httpConn){
	  // The result becomes true only after the ZIP has been saved and fully extracted. A missing
	  // Content-Disposition header gives false with nothing logged. Any exception, including the
	  // RuntimeException from writeContentZIP, is logged and gives false.
	  boolean result = false;
	  
	  try {
		    String fileNameZip="";
		  	String disposition = httpConn.getHeaderField("Content-Disposition");

		    if (disposition != null) {
		        // extracts file name from header field
		        int index = disposition.indexOf("filename=");
		        // The header must hold "filename=" after position 0. For attachment;
		        // filename="ricev.zip" the regex yields ricev.zip, and getName strips any
		        // directory part, so "../x.zip" becomes "x.zip".
		        if (index > 0) {
		        	fileNameZip = FilenameUtils.getName(disposition.replaceFirst("(?i)^.*filename=\"?([^\"]+)\"?.*$", "$1"));
		        }
		        if (StringUtils.isEmpty(fileNameZip)) throw new IOException("Nome file ZIP assente nella risposta");

		        // The whole body is buffered in memory because the same bytes are both saved to
		        // disk and read back for extraction.
		        InputStream inputStream = httpConn.getInputStream();
		        // opens an output stream to save into file
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();

		        IOUtils.copy(inputStream, baos);
		        byte[] bytes = baos.toByteArray();

		        // The folder and the file name are joined without a separator, so the configured
		        // folder path must already end with one.
		        String saveFilePath = downloadConfig.getRichiesteElaborate() + fileNameZip;

		        FileOutputStream fos = new FileOutputStream(saveFilePath);
		        fos.write(bytes);
		        fos.close();

		        this.logger.logln("FILE ZIP SALVATO IN: "+saveFilePath);

		        //UNZIP TO STATO INVII
		        writeContentZIP(httpConn, bytes);

		        result = true;
		    }
	  } catch (Exception e) {
		  result = false;
		  this.logger.logln("Errore  : " + e.toString());
	  }
	  
	  return result;
  }
  
  private void writeContentZIP(HttpsURLConnection httpConn, byte[] bytes){
	  try {
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(bytes));

		//get the zipped file list entry
		ZipEntry ze = zis.getNextEntry();
		File newFile=null;
		byte[] buffer = new byte[1024];
		
		while(ze!=null){
	  	   // The last five characters of the entry name decide where it goes. A name shorter than
	  	   // five characters makes substring throw, which ends the extraction through the catch
	  	   // below.
	  	   String fileNames = ze.getName();
	  	   
	  	   //JSON
	  	   if(fileNames.substring(fileNames.length()-5, fileNames.length()).equalsIgnoreCase(JSON)){
	  		   //DIRECTORY STATI INVII
	  		   File baseDir = new File(downloadConfig.getStatoInviiDirPath() + File.separator);
	  		   newFile = new File(downloadConfig.getStatoInviiDirPath() + File.separator + fileNames);
	  		   // Entries that would resolve outside the target folder are logged and skipped;
	  		   // extraction moves on to the next entry.
	  		   if (!isInsideDir(baseDir, newFile)) {
	  			   this.logger.logln("Voce ZIP ignorata: " + fileNames);
	  			   ze = zis.getNextEntry();
	  			   continue;
	  		   }
	  		   // Creates the entry's subfolders, so names such as a/b.json keep their structure
	  		   // under the target folder.
	  		   new File(newFile.getParent()).mkdirs();
	  		   FileOutputStream fos = new FileOutputStream(newFile);
	  		   int len;
	               // read returns only the current entry's data and -1 at its end, so this loop
	               // copies exactly one entry.
	               while ((len = zis.read(buffer)) > 0) {
	          		fos.write(buffer, 0, len);
	               }
	               
	           fos.close();   
	           this.logger.logln("FILE JSON SALVATO IN: "+newFile.getAbsolutePath());
	           ze = zis.getNextEntry();
	  	   }else{
	  		 //DIRECTORY RICEVUTE DA ELABORARE
	  		   File baseDir = new File(downloadConfig.getRicevuteDaElaborareDirPath() + File.separator);
	  		   newFile = new File(downloadConfig.getRicevuteDaElaborareDirPath() + File.separator + fileNames);
	  		   if (!isInsideDir(baseDir, newFile)) {
	  			   this.logger.logln("Voce ZIP ignorata: " + fileNames);
	  			   ze = zis.getNextEntry();
	  			   continue;
	  		   }
	  		   new File(newFile.getParent()).mkdirs();
	  		   FileOutputStream fos = new FileOutputStream(newFile);
	  		   int len;
	               while ((len = zis.read(buffer)) > 0) {
	          		fos.write(buffer, 0, len);
	               }
	               
	               fos.close();   
		           this.logger.logln("FILE RCC SALVATO IN: "+newFile.getAbsolutePath());
		           ze = zis.getNextEntry();
	  	   }
	  	   
        }

        zis.closeEntry();
        zis.close();
			
		  }
	  	catch (Exception e) 
	  	{
		  this.logger.logln("Errore  : " + e.toString());
		  // Rethrowing makes writeZIPFile return false. Entries already written before the error
		  // stay on disk.
		  throw new RuntimeException(e);
	  	}
  }

  /**
   * Canonical paths resolve ".." and symbolic links before the comparison. Adding the separator to
   * the prefix stops a base of /out/stato from accepting /out/stato2/x. An entry "../x.json"
   * resolves to /out/x.json and is rejected.
   */
  private static boolean isInsideDir(File baseDir, File file) throws IOException {
	  String basePath = baseDir.getCanonicalPath();
	  String filePath = file.getCanonicalPath();
	  String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
	  return filePath.startsWith(prefix);
  }
  
  
}
