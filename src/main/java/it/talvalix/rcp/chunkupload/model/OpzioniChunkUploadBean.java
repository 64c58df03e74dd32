/*
 * Holds the options for a chunked upload: local configuration flags and limits, the upload and
 * properties URLs, credentials, and the per-connection request headers, URL parameters and
 * response headers. The constructor seeds most options through their setters using the class's
 * default constants, then builds the parameter and header maps and preloads four request headers.
 * Setters follow one pattern: save the old value, assign, then hand both values to a private
 * firePropertyChange overload chosen by type (String, int, long or String[]). The three maps are
 * returned live, so callers that change them change this bean.
 */
package it.talvalix.rcp.chunkupload.model;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class OpzioniChunkUploadBean extends AbstractBeanObject  {


	public static final String PROPERTIES_URL_DEFAULT_VALUE  = "";
	public static final String REDIRECT_URL_DEFAULT_VALUE  = "";
	/**
	 * UCR_DEFAULT_VALUE and FILESTYPE_DEFAULT_VALUE are null, so getUcr and getFilestype return
	 * null until set. Callers must check for null before dereferencing.
	 */
	public final static String UCR_DEFAULT_VALUE = null;
	/**
	 * On/off options use differing encodings: int 1/0 here, char 'y'/'n' for compression, encrypt
	 * and servlet, and "yes"/"no" for monitor_keep_visible. Compare against the matching constants
	 * rather than assuming one form.
	 */
	public final static int AUTO_REDIRECT_ABILITATO = 1;
	public final static int AUTO_REDIRECT_DISABILITATO = 0;
	public final static int CHUNK_SIZE_DEFAULT_VALUE = 1024;
	public final static char COMPRESSION_DISABILITATA = 'n';
	public final static char COMPRESSION_ABILITATA = 'y';
	public final static int DEBUG_ABILITATO = 1;
	public final static int DEBUG_DISABILITATO = 0;
	public final static String DIGEST_ALG_MD5 = "MD5";
	public final static int DIR_DISABILITATO = 0;
	public final static int DIR_ABILITATO = 1;
	public final static char ENCRYPT_DISABILITATO = 'n';
	public final static char ENCRYPT_ABILITATO = 'y';
	public final static String EXTERNAL_REDIR_DEFAULT_VALUE  = "";
	public final static String[] FILESTYPE_DEFAULT_VALUE = null;	
	public final static int INCLUDE_SUBDIR_DISABILITATO = 0;
	public final static int INCLUDE_SUBDIR_ABILITATO = 1;
	public final static String LABEL_EXIT_DEFAULT_VALUE  = "Exit";	
	public final static String LABEL_SFOGLIA_DEFAULT_VALUE  = "Sfoglia";	
	/**
	 * Both limits default to 0l, and their setters store any long without a range check.
	 */
	public final static long MAX_UPLOAD_DEFAULT_VALUE = 0l;
	public final static long MAX_FILE_DEFAULT_VALUE = 0l;
	public final static String METHOD_POST = "POST";
	public final static String METHOD_GET = "GET";
	public final static String METHOD_PUT = "PUT";
	public final static String MONITOR_KEEP_ABILITATO = "yes";
	public final static String MONITOR_KEEP_DISABILITATO = "no";
	public final static int MULTISELECTION_DISABILITATO = 0;
	public final static int MULTISELECTION_ABILITATO = 1;
	public final static int MULTITHREAD_DISABILITATO = 0;
	public final static int MULTITHREAD_ABILITATO = 1;
	public final static int NUM_INVII_DEFAULT_VALUE = 0;
	public final static int OPT_FOLLOW_LOCATION_DEFAULT_VALUE = 1;
	public final static char SERVLET_NO  = 'n';
	public final static char SERVLET_SI  = 'y';
	/**
	 * Default text stored in size_exceeded, written in Italian like the label defaults;
	 * setSize_exceeded can replace it.
	 */
	public final static String SIZE_EXCEED_MESSAGE = "Superata la dimensione massima consentita dell'upload";

	/**
	 * Each option name matches the literal its setter passes to firePropertyChange; for example,
	 * CHUNK_SIZE_PROPERTY is "chunk_size", as in setChunk_size.
	 */
	public static final String AUTO_REDIRECT_PROPERTY        = "autoRedirect";
	public static final String CHUNK_SIZE_PROPERTY           = "chunk_size";
	public static final String COMPRESSION_PROPERTY          = "compression";
	public static final String DEBUG_PROPERTY                = "debug";
	public static final String DEBUG_LEVEL_PROPERTY          = "debuglevel";
	public static final String DIGEST_ALG_PROPERTY           = "digestAlg";
	public static final String DIR_PROPERTY                  = "dir";
	public static final String ENCRYPT_PROPERTY              = "encrypt";
	public static final String EXTERNAL_REDIR_PROPERTY       = "external_redir";
	public static final String FILESTYPE_PROPERTY            = "filestype";
	public static final String INCLUDE_SUBDIR_PROPERTY       = "includesubdir";
	public static final String LABEL_EXIT_PROPERTY           = "label_exit";
	public static final String LABEL_SFOGLIA_PROPERTY        = "label_sfoglia";
	public static final String MAX_UPLOAD_PROPERTY           = "max_upload";
	public static final String MAX_FILE_PROPERTY             = "max_file";
	public static final String METHOD_PROPERTY               = "method";
	public static final String MONITOR_KEEP_VISIBLE_PROPERTY = "monitor_keep_visible";
	public static final String MULTISELECTION_PROPERTY       = "multiselection";
	public static final String MULTITHREAD_PROPERTY          = "multithread";
	public static final String NUM_INVII_PROPERTY            = "num_invii";
	public static final String OPT_FOLLOW_LOCATION_PROPERTY  = "optFollowLocation";
	public static final String SERVLET_PROPERTY              = "servlet";
	public static final String SIZE_EXCEED_PROPERTY          = "size_exceeded";
	/**
	 * Default credentials used by the constructor, unlike the _PROPERTY names above.
	 */
	public static final String USER_DEFAULT                   = "";
	public static final String PASSWORD_DEFAULT                   = "";
	
	
	private int                autoRedirect;       // Opzione 'autoRedirect' da configurazione locale
	private int                chunk_size;         // Opzione 'chunk_size' da configurazione locale
	private char               compression;        // Opzione 'compression' da configurazione locale
	private int                debug;              // Opzione 'debug' da configurazione locale
	private int                debuglevel;         // Opzione 'debuglevel' da configurazione locale
	private String             digestAlg;          // Opzione 'digestAlg' da configurazione locale
	private int                dir;                // Opzione 'dir' da configurazione locale
	private char               encrypt;            // Opzione 'encrypt' da configurazione locale
	private String             external_redir;     // Opzione 'external_redir' da configurazione locale
	private String[]           filestype;          // Opzione 'filestype' da configurazione locale
	private int                includesubdir;      // Opzione 'includesubdir' da configurazione locale
	private String             label_exit;         // Opzione 'label_exit' da configurazione locale
	private String             label_sfoglia;      // Opzione 'label_sfoglia' da configurazione locale
	private long               max_upload;         // Opzione 'max_upload' da configurazione locale
	private long               max_file;           // Opzione 'max_file' da configurazione locale
	private String             method;             // Opzione 'method' da configurazione locale
	private String             monitor_keep_visible;// Opzione 'monitor_keep_visible' da configurazione locale
	private int                multiselection;     // Opzione 'multiselection' da configurazione locale
	private int                multithread;        // Opzione 'multithread' da configurazione locale
	private int                num_invii;          // Opzione 'num_invii' da configurazione locale
	private int                optFollowLocation;  // Opzione 'optFollowLocation' da configurazione locale
	private String             redir;              // Opzione 'redir' da configurazione locale
	private char               servlet;            // Opzione 'servlet' da configurazione locale
	private String             size_exceeded;      // Opzione 'size_exceeded' da configurazione locale
	private String             ucr;                // Opzione 'ucr' da configurazione locale
	private String             uploadUrl;          // Variabile 'uploadUrl' di utilizzo interno
	private String             filePropertiesUrl;  // Variabile 'filePropertiesUrl' di utilizzo interno
	private String             user;               // Variabile 'user' di utilizzo interno
	private String             password;           // Variabile 'password' di utilizzo interno
	
	//Set di proprietà custom della connessione
	private Hashtable<String, String> requestPropertyMap = new Hashtable<String, String>();
	
	/**
	 * URL parameters keyed by name. Because it is a Hashtable, put rejects a null key or value
	 * with NullPointerException.
	 */
	private Hashtable<String, String> requestUrlParameterMap = new Hashtable<String, String>();
	
	/**
	 * Maps a header name to its list of values. It starts as an empty HashMap, which, unlike the
	 * Hashtables, accepts null keys and values.
	 */
	private Map<String, List<String>> responseHeaderMap ;
	
	/**
	 * Set to 0 by the constructor; the setter applies no range check.
	 */
	private int readTimeout;
	
	/**
	 * Starts at 0 through setEncodeNomeFile, and no constant defines other values.
	 */
	private int encodeNomeFile;
	
	/**
	 * Its setter, unlike the others, assigns directly without capturing the old value or calling
	 * firePropertyChange.
	 */
	private String securityProtocol;
	
	/**
	 * Seeds options in a fixed order through the setters, so each default also passes through
	 * firePropertyChange. debuglevel and securityProtocol are not set here and keep 0 and null.
	 */
	public OpzioniChunkUploadBean() {
        setAutoRedirect(AUTO_REDIRECT_DISABILITATO);
        setChunk_size(CHUNK_SIZE_DEFAULT_VALUE);
        setCompression(COMPRESSION_DISABILITATA);
        setDebug(DEBUG_DISABILITATO);
        setDigestAlg(DIGEST_ALG_MD5);
        setDir(DIR_DISABILITATO);
        setEncrypt(ENCRYPT_DISABILITATO);
        setExternal_redir(EXTERNAL_REDIR_DEFAULT_VALUE);
        setFilestype(FILESTYPE_DEFAULT_VALUE);
        setIncludesubdir(INCLUDE_SUBDIR_DISABILITATO);
        setLabel_exit(LABEL_EXIT_DEFAULT_VALUE);
        setLabel_sfoglia(LABEL_SFOGLIA_DEFAULT_VALUE);
        setMax_upload(MAX_UPLOAD_DEFAULT_VALUE);
        setMax_file(MAX_FILE_DEFAULT_VALUE);
        setMethod(METHOD_POST);
        setMonitor_keep_visible(MONITOR_KEEP_ABILITATO);
        setMultiselection(MULTISELECTION_DISABILITATO);
        setMultithread(MULTITHREAD_DISABILITATO);
        setNum_invii(NUM_INVII_DEFAULT_VALUE);
        setOptFollowLocation(OPT_FOLLOW_LOCATION_DEFAULT_VALUE);
        setRedir(REDIRECT_URL_DEFAULT_VALUE);
        setServlet(SERVLET_NO);
        setSize_exceeded(SIZE_EXCEED_MESSAGE);
// Variabili temporanee di utilizzo interno
        setUcr(UCR_DEFAULT_VALUE);
        setFilePropertiesUrl(PROPERTIES_URL_DEFAULT_VALUE);
        // uploadUrl starts null, so getUploadUrl returns null until setUploadUrl is called.
        setUploadUrl(null);
        setUser(USER_DEFAULT);
        setPassword(PASSWORD_DEFAULT);
        setReadTimeout(0);
        setEncodeNomeFile(0);
        
      //init della mappa
		requestUrlParameterMap = new Hashtable<String, String>();
		
		// Only the response map has no field initializer, so this line is what makes it non-null
		// after construction. The parameter and property maps are rebuilt here too, discarding the
		// empty ones from their initializers.
		responseHeaderMap = new HashMap<String, List<String>>();
        
        //set delle property in request
        requestPropertyMap = new Hashtable<String, String>();
       
        // Default headers on every new bean: a binary body type, any response type, a fixed agent
        // name and a connection closed after each response. Calling addRequestProperty with the
        // same key overwrites the default.
        requestPropertyMap.put("Content-Type", "application/octet-stream");
        requestPropertyMap.put("Accept", "*/*");
        requestPropertyMap.put("User-Agent", "ChunkUpload");
        requestPropertyMap.put("Connection", "Close");
	}

	public String getUcr() {
		return ucr;
	}

	/**
	 * Accepts null, which is also the default from UCR_DEFAULT_VALUE.
	 */
	public void setUcr(String ucr) {
		final String oldValue = this.ucr;
		this.ucr = ucr;
		firePropertyChange("ucr", oldValue, this.ucr);
	}
	
	/**
	 * Target of every String setter; the int, long and String[] overloads below serve the other
	 * types.
	 */
	private void firePropertyChange(final String propertyName,final String oldValue,final String newValue){
		
	}


	public String getRedir() {
		return redir;
	}


	/**
	 * Starts from REDIRECT_URL_DEFAULT_VALUE and is held separately from external_redir, which has
	 * its own default constant.
	 */
	public void setRedir(String redir) {
		final String oldValue = this.redir;
		this.redir = redir;
		firePropertyChange("redir", oldValue, this.redir);
	}


	public String getSize_exceeded() {
		return size_exceeded;
	}


	public void setSize_exceeded(String size_exceeded) {
		final String oldValue = this.size_exceeded;
		this.size_exceeded = size_exceeded;
		firePropertyChange("size_exceeded", oldValue, this.size_exceeded);
	}


	public int getChunk_size() {
		return chunk_size;
	}


	/**
	 * The size is not checked for being positive, so a value of 0 or less is stored as given.
	 */
	public void setChunk_size(int chunk_size) {
		final int oldValue = this.chunk_size;
		this.chunk_size = chunk_size;
		firePropertyChange("chunk_size", oldValue, this.chunk_size);
	}

	/**
	 * Also receives char values: in setCompression, setEncrypt and setServlet the char arguments
	 * widen to int. The int form is picked over the long one because it is more specific.
	 */
	private void firePropertyChange(final String propertyName,final int oldValue,final int newValue) {
		
	}


	public char getCompression() {
		return compression;
	}


	public void setCompression(char compression) {
		final char oldValue = this.compression;
		this.compression = compression;
		firePropertyChange("compression", oldValue, this.compression);
	}


	public String getDigestAlg() {
		return digestAlg;
	}


	/**
	 * Defaults to "MD5" via DIGEST_ALG_MD5, and any algorithm name string is accepted without
	 * validation.
	 */
	public void setDigestAlg(String digestAlg) {
		final String oldValue = this.digestAlg;
		this.digestAlg = digestAlg;
		firePropertyChange("digestAlg", oldValue, this.digestAlg);
	}


	public int getDir() {
		return dir;
	}


	public void setDir(int dir) {
		final int oldValue = this.dir;
		this.dir = dir;
		firePropertyChange("dir", oldValue, this.dir);
	}


	public char getEncrypt() {
		return encrypt;
	}


	public void setEncrypt(char encrypt) {
		final char oldValue = this.encrypt;
		this.encrypt = encrypt;
		firePropertyChange("encrypt", oldValue, this.encrypt);
	}


	public String getExternal_redir() {
		return external_redir;
	}


	public void setExternal_redir(String external_redir) {
		final String oldValue = this.external_redir;
		this.external_redir = external_redir;
		firePropertyChange("external_redir", oldValue, this.external_redir);
	}


	public String[] getFilestype() {
		return filestype;
	}


	/**
	 * Stores the caller's array reference as is, so later changes to that array show through
	 * getFilestype. null is the default.
	 */
	public void setFilestype(String[] filestype) {
		final String[] oldValue = this.filestype;
		this.filestype = filestype;
		firePropertyChange("filestype", oldValue, this.filestype);
	}

	/**
	 * Chosen for setFilestype because both arguments are declared String[]. Overload choice
	 * follows the static types even when the values are null.
	 */
	private void firePropertyChange(String filestype2, String[] oldValue, String[] newValue) {
		
		
	}


	public int getIncludesubdir() {
		return includesubdir;
	}


	public void setIncludesubdir(int includesubdir) {
		final int oldValue = this.includesubdir;
		this.includesubdir = includesubdir;
		firePropertyChange("includesubdir", oldValue, this.includesubdir);
	}


	public String getLabel_exit() {
		return label_exit;
	}


	public void setLabel_exit(String label_exit) {
		final String oldValue = this.label_exit;
		this.label_exit = label_exit;
		firePropertyChange("label_exit", oldValue, this.label_exit);
	}


	public String getLabel_sfoglia() {
		return label_sfoglia;
	}


	public void setLabel_sfoglia(String label_sfoglia) {
		final String oldValue = this.label_sfoglia;
		this.label_sfoglia = label_sfoglia;
		firePropertyChange("label_sfoglia", oldValue, this.label_sfoglia);
	}


	public long getMax_file() {
		return max_file;
	}


	public void setMax_file(long max_file) {
		final long oldValue = this.max_file;
		this.max_file = max_file;
		firePropertyChange("max_file", oldValue, this.max_file);
	}


	/**
	 * Long overload used by setMax_file and setMax_upload.
	 */
	private void firePropertyChange(String filestype2, long oldValue,
			long newValue) {
		
		
	}


	public long getMax_upload() {
		return max_upload;
	}


	public void setMax_upload(long max_upload) {
		final long oldValue = this.max_upload;
		this.max_upload = max_upload;
		firePropertyChange("max_upload", oldValue, this.max_upload);
	}


	public String getMethod() {
		return method;
	}


	/**
	 * Any string is kept; only METHOD_POST, METHOD_GET and METHOD_PUT are defined as constants,
	 * and POST is the default.
	 */
	public void setMethod(String method) {
		final String oldValue = this.method;
		this.method = method;
		firePropertyChange("method", oldValue, this.method);
	}


	public String getMonitor_keep_visible() {
		return monitor_keep_visible;
	}


	/**
	 * Defaults to MONITOR_KEEP_ABILITATO, "yes", so this option starts enabled while most flags
	 * start disabled.
	 */
	public void setMonitor_keep_visible(String monitor_keep_visible) {
		final String oldValue = this.monitor_keep_visible;
		this.monitor_keep_visible = monitor_keep_visible;
		firePropertyChange("monitor_keep_visible", oldValue, this.monitor_keep_visible);
	}


	public int getMultiselection() {
		return multiselection;
	}


	public void setMultiselection(int multiselection) {
		final int oldValue = this.multiselection;
		this.multiselection = multiselection;
		firePropertyChange("multiselection", oldValue, this.multiselection);
	}


	public int getMultithread() {
		return multithread;
	}


	public void setMultithread(int multithread) {
		final int oldValue = this.multithread;
		this.multithread = multithread;
		firePropertyChange("multithread", oldValue, this.multithread);
	}


	public int getNum_invii() {
		return num_invii;
	}


	/**
	 * Starts at 0 from NUM_INVII_DEFAULT_VALUE, with no upper or lower bound enforced.
	 */
	public void setNum_invii(int num_invii) {
		final int oldValue = this.num_invii;
		this.num_invii = num_invii;
		firePropertyChange("num_invii", oldValue, this.num_invii);
	}


	public int getAutoRedirect() {
		return autoRedirect;
	}


	public void setAutoRedirect(int autoRedirect) {
		final int oldValue = this.autoRedirect;
		this.autoRedirect = autoRedirect;
		firePropertyChange("autoRedirect", oldValue, this.autoRedirect);
	}


	public int getOptFollowLocation() {
		return optFollowLocation;
	}


	/**
	 * Defaults to 1 via OPT_FOLLOW_LOCATION_DEFAULT_VALUE, unlike the other int flags here, which
	 * start at 0.
	 */
	public void setOptFollowLocation(int optFollowLocation) {
		final int oldValue = this.optFollowLocation;
		this.optFollowLocation = optFollowLocation;
		firePropertyChange("optFollowLocation", oldValue, this.optFollowLocation);
	}


	public char getServlet() {
		return servlet;
	}


	public void setServlet(char servlet) {
		final char oldValue = this.servlet;
		this.servlet = servlet;
		firePropertyChange("servlet", oldValue, this.servlet);
	}


	public String getUploadUrl() {
		return uploadUrl;
	}


	public void setUploadUrl(String uploadUrl) {
		final String oldValue = this.uploadUrl;
		this.uploadUrl = uploadUrl;
		firePropertyChange("uploadUrl", oldValue, this.uploadUrl);
	}


	public int getDebug() {
		return debug;
	}


	public void setDebug(int debug) {
		final int oldValue = this.debug;
		this.debug = debug;
		firePropertyChange("debug", oldValue, this.debug);
	}


	public int getDebuglevel() {
		return debuglevel;
	}


	public void setDebuglevel(int debuglevel) {
		final int oldValue = this.debuglevel;
		this.debuglevel = debuglevel;
		firePropertyChange("debuglevel", oldValue, this.debuglevel);
	}


	public String getFilePropertiesUrl() {
		return filePropertiesUrl;
	}


	/**
	 * Starts from PROPERTIES_URL_DEFAULT_VALUE and holds a URL kept separate from uploadUrl.
	 */
	public void setFilePropertiesUrl(String filePropertiesUrl) {
		final String oldValue = this.filePropertiesUrl;
		this.filePropertiesUrl = filePropertiesUrl;
		firePropertyChange("filePropertiesUrl", oldValue, this.filePropertiesUrl);
	}


	public String getUser() {
		return user;
	}


	public void setUser(String user) {
		final String oldValue = this.user;
		this.user = user;
		firePropertyChange("user", oldValue, this.user);
	}


	public String getPassword() {
		return password;
	}


	/**
	 * Credentials default to USER_DEFAULT and PASSWORD_DEFAULT, and the plain String is held in
	 * this bean as given.
	 */
	public void setPassword(String password) {
		final String oldValue = this.password;
		this.password = password;
		firePropertyChange("password", oldValue, this.password);
	}

	/**
	 * Returns the live map, not a copy. Changes made through it or through addRequestProperty
	 * alter the headers held here, including the four defaults.
	 */
	public Hashtable<String, String> getRequestPropertyMap() {
		return requestPropertyMap;
	}

	/**
	 * Puts into the Hashtable, so an existing key such as "User-Agent" is overwritten. A null key
	 * or value throws NullPointerException.
	 */
	public void addRequestProperty(final String key, final String value) {
		getRequestPropertyMap().put(key, value);
	}

	/**
	 * Returns the live map, as with the request properties; it is empty after construction.
	 */
	public Hashtable<String, String> getRequestUrlParameter() {
		return requestUrlParameterMap;
	}

	public void addRequestUrlParameter(final String key, final String value) {
		getRequestUrlParameter().put(key, value);
	}

	public Map<String, List<String>> getResponseHeaderMap() {
		return responseHeaderMap;
	}

	/**
	 * Stores the given map itself. Passing null makes a later addResponseHeader throw
	 * NullPointerException.
	 */
	public void setResponseHeaderMap(Map<String, List<String>> responseHeaderMap) {
		this.responseHeaderMap = responseHeaderMap;
	}
	
	/**
	 * Writes to whatever map is current, so the list is kept by reference and a repeated key
	 * replaces the earlier list.
	 */
	public void addResponseHeader(final String key, final List<String> value) {
		getResponseHeaderMap().put(key, value);
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		final int oldValue = this.readTimeout;
		this.readTimeout = readTimeout;
		firePropertyChange("readTimeout", oldValue , this.readTimeout);
	}

	public int getEncodeNomeFile() {
		return encodeNomeFile;
	}

	/**
	 * Starts at 0 and, like the other int options, uses the int overload of firePropertyChange.
	 */
	public void setEncodeNomeFile(int encodeNomeFile) {
		final int oldValue = this.encodeNomeFile;
		this.encodeNomeFile = encodeNomeFile;
		firePropertyChange("encodeNomeFile", oldValue , this.encodeNomeFile);
	}

	public void setSecurityProtocol(String securityProtocol) {
		this.securityProtocol = securityProtocol;
	}
	
	public String getSecurityProtocol() {
		return securityProtocol;
	}
	
}
