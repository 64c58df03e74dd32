/*
 * Turns a Properties set into the upload options held in an OpzioniChunkUploadBean. A caller can
 * load the properties from a URL with downloadPropertiesFile, then pass them to
 * creaOpzioniDaProperties. That method stores them in prop, fills opzioni key by key and reports
 * success as a boolean; getOpzioni then returns the filled bean. Relative url values are
 * normalised and prefixed with the base "/", while http or https values are only trimmed.
 */
package it.talvalix.rcp.chunkupload.utility;

import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class ChunkUploadUtility {

	private Properties prop = null;
	private OpzioniChunkUploadBean opzioni;
	int esito;
	private static boolean ambienteRSA = false;
	private static final String DEFAULT_BASE_URL = "/";
	/**
	 * Fallback values used when the debug or debuglevel key is absent.
	 */
	private int debug = 1;
	private int debuglevel = 1;

	public ChunkUploadUtility() {
		opzioni = new OpzioniChunkUploadBean();

	}

	/**
	 * Returns false when the properties are null or empty, when url is blank while servlet is "y",
	 * or when any value fails to parse; options set before the failure stay in opzioni.
	 */
	public boolean creaOpzioniDaProperties(Properties propertiesFile) {
		boolean ok = true;
		String messaggio = "";
		prop = propertiesFile;
		if (prop == null) {
			messaggio = "Impossibile stabilire una connessione con il server";
			ok = false;
		}

		if (ok) {
			String filestype[] = null;
			try {
				if (!prop.entrySet().isEmpty()) {
					if (prop.getProperty("debug") != null) {
						opzioni.setDebug(Integer.parseInt(prop.getProperty("debug")));
					} else {
						this.setDebug(debug);
					}
					// Runs when url is non-blank or servlet is anything other than "y" in any
					// case. With a blank url and no servlet key, toLowerCase is called on null,
					// and the catch below turns this into false.
					if (prop.getProperty("url") != null && !prop.getProperty("url").trim().equals("")
							|| !prop.getProperty("servlet").toLowerCase().equals("y")) {
						if (prop.getProperty("url") != null && !prop.getProperty("url").trim().equals("")) {
							if (prop.getProperty("url").indexOf("http:") == -1
									&& prop.getProperty("url").indexOf("https:") == -1) // siamo
																						// in
																						// locale
								opzioni.setUploadUrl(
										getBaseUrl().concat(normalizzaUrl(prop.getProperty("url"))));
							else {
								opzioni.setUploadUrl(prop.getProperty("url").trim());
							}
						} else {
							opzioni.setUploadUrl(getBaseUrl());
						}

						if (prop.getProperty("max_upload") != null) {
							opzioni.setMax_upload(Long.parseLong(prop.getProperty("max_upload").trim()));
						}
						if (prop.getProperty("max_file") != null) {
							opzioni.setMax_file(Long.parseLong(prop.getProperty("max_file").trim()));
						}

						if (prop.getProperty("monitor_keep_visible") != null) {
							opzioni.setMonitor_keep_visible(prop.getProperty("monitor_keep_visible").toLowerCase());
						}

						if (prop.getProperty("chunk_size") != null) {
							opzioni.setChunk_size(Integer.parseInt(prop.getProperty("chunk_size").trim()));
						}
						if (prop.getProperty("debuglevel") != null) {
							opzioni.setDebuglevel(Integer.parseInt(prop.getProperty("debuglevel").trim()));
						} else {
							opzioni.setDebuglevel(debuglevel);
						}
						if (prop.getProperty("method") != null) {
							opzioni.setMethod(prop.getProperty("method").toUpperCase());
						}
						if (prop.getProperty("multiselection") != null) {
							opzioni.setMultiselection(Integer.parseInt(prop.getProperty("multiselection").trim()));
						}

						if (prop.getProperty("multithread") != null) {
							opzioni.setMultithread(Integer.parseInt(prop.getProperty("multithread").trim()));
						} else {
							// multithread, num_invii and autoredirect are forced to 0 when absent,
							// while other missing keys leave the bean's own values untouched.
							opzioni.setMultithread(0);
						}

						if (prop.getProperty("num_invii") != null) {
							opzioni.setNum_invii(Integer.parseInt(prop.getProperty("num_invii").trim()));
						} else {
							opzioni.setNum_invii(0);
						}

						if (prop.getProperty("autoredirect") != null) {
							opzioni.setAutoRedirect(Integer.parseInt(prop.getProperty("autoredirect").trim()));
						} else {
							opzioni.setAutoRedirect(0);
						}

						if (prop.getProperty("dir") != null) {
							opzioni.setDir(Integer.parseInt(prop.getProperty("dir").trim()));
						}
						if (prop.getProperty("includesubdir") != null) {
							opzioni.setIncludesubdir(Integer.parseInt(prop.getProperty("includesubdir").trim()));
						}
						if (prop.getProperty("compression") != null) {
							// Only the first character after trimming is kept, so "yes" stores
							// 'y'; a blank value throws and makes the method return false.
							opzioni.setCompression(prop.getProperty("compression").trim().charAt(0));

						}
						if (prop.getProperty("encrypt") != null) {
							opzioni.setEncrypt(prop.getProperty("encrypt").trim().charAt(0));
						}
						if (prop.getProperty("servlet") != null) {
							opzioni.setServlet(prop.getProperty("servlet").trim().charAt(0));
						}
						if (prop.getProperty("filestype") != null) {
							// StringTokenizer skips repeated spaces, so "pdf  doc txt" yields
							// three entries; without the key, filestype stays null and null is
							// stored.
							StringTokenizer strtoken = new StringTokenizer(prop.getProperty("filestype"), " ");
							int cont = 0;
							filestype = new String[strtoken.countTokens()];
							while (strtoken.hasMoreElements()) {
								filestype[cont] = (String) strtoken.nextElement();
								cont++;
							}
						}
						opzioni.setFilestype(filestype);

						if (prop.getProperty("size_exceeded") != null) {
							opzioni.setSize_exceeded(prop.getProperty("size_exceeded"));
						}

					} else {
						ok = false;
					}

					if (opzioni.getDebug() > 0) {
						Enumeration<Object> key = prop.keys();
						prop.elements();
						int cont = 0;
						while (key.hasMoreElements()) {
							key.nextElement();
							cont++;
						}
					}
				} else {
					ok = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				ok = false;
			}
		}
		return ok;
	}

	/**
	 * Converts backslashes, strips leading and trailing slashes, then collapses "//" once. For
	 * example, "//a\\b/" becomes "a/b". A single replace pass turns "a///b" into "a//b", not
	 * "a/b".
	 */
	private String normalizzaUrl(String path) {
		if (path == null) {
			return path;
		}
		// normalize to "/"
		path = path.replace('\\', '/');

		// resolve leading '/'
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		while (path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		path = path.replace("//", "/");

		return path;
	}
	
	public void setDebug(int mod) {
		opzioni.setDebug(mod);
	}

	/**
	 * Returns null without opening anything when the argument is null or empty and the static flag
	 * is off. Any IOException is logged and rethrown with only its message, and the stream is
	 * closed in finally on both paths.
	 */
	public Properties downloadPropertiesFile(String propertiesFileUrl) throws IOException {
		Properties prop = null;
		InputStream inputStream = null;
		URL url = null;
		try {
			// When the static flag is on, the argument is ignored and a fixed local address is
			// read instead.
			if (ambienteRSA) {
				url = new URL("http://localhost:8081/ChunkUploadNewWeb/chunkupload.properties");
				inputStream = url.openStream();

				prop = new Properties();
				// load a properties file
				prop.load(inputStream);
			} else {

				if (propertiesFileUrl != null && !propertiesFileUrl.equals("")) {
					url = new URL(propertiesFileUrl);
					inputStream = url.openStream();

					prop = new Properties();
					// load a properties file
					prop.load(inputStream);
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new IOException(ioe.getMessage());
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return prop;

	}

	public Properties getProperties() {
		return prop;
	}

	public void setProperties(Properties prop) {
		this.prop = prop;
	}

	public OpzioniChunkUploadBean getOpzioni() {
		return opzioni;
	}

	public void setOpzioni(OpzioniChunkUploadBean opzioni) {
		this.opzioni = opzioni;
	}

	public int getEsito() {
		return esito;
	}

	/**
	 * Builds a new string equal to DEFAULT_BASE_URL, so relative upload URLs always start with
	 * "/".
	 */
	private String getBaseUrl() {
		String baseUrl = "";

		baseUrl = baseUrl.concat(DEFAULT_BASE_URL);

		return baseUrl;
	}

}
