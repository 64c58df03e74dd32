/*
 * Sends HTTP or HTTPS requests for the chunk upload client and reports each outcome as a string:
 * the response body on status 200, "-34" on 401, "-3" when the connection is refused, "-2" on
 * other statuses or errors, plus "-62" for 404 and "-61" for an unknown host on the HTTPS connect
 * path. connect sends a request with no body and upload writes a byte buffer. Both append the URL
 * parameters from the options, open a connection for the scheme, set headers and cookies, then
 * hand off to a scheme-specific sender. Response headers are saved in the shared options object,
 * and their Set-Cookie values are replayed on the next request, so the order of calls decides
 * which cookies are sent.
 */
package it.talvalix.rcp.chunkupload.http;

import it.talvalix.rcp.chunkupload.cbase64.CBase64;
import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUpload {

	/**
	 * Shared with getInstance, which swaps it on every call, and written by each sender when it
	 * saves response headers.
	 */
	OpzioniChunkUploadBean opzioni = null;
	private static HttpUpload httpUpload;
	private HttpURLConnection httpConn = null;
	private HttpsURLConnection hcon = null;

	public Hashtable<String, String> requestPropertyMap;
	/**
	 * Set only on a 200 response in doConnectHttps that carries the pprotocollo header; it keeps
	 * that value until the next such response or setProtocollo.
	 */
	private String protocollo = null;

	private HttpUpload(OpzioniChunkUploadBean opzioni) {
		this.opzioni = opzioni;
	}

	/**
	 * Only the first call constructs the instance. Later calls just replace its options, so every
	 * holder of the instance sees the newest options.
	 */
	public static HttpUpload getInstance(OpzioniChunkUploadBean opzioni) {
		if (httpUpload == null) {
			httpUpload = new HttpUpload(opzioni);
		} else {
			httpUpload.opzioni = opzioni;
		}
		return httpUpload;
	}

	public String connect(String method, Hashtable<String, String> requestProperty, URL url) throws Exception {

		String response = "";
		try {

			// Verifica se ci sono parametri da concatenare all'URL - andranno
			// aggiunti a tutti i messaggi
			if (!this.opzioni.getRequestUrlParameter().isEmpty()) {
				// Each parameter is appended as &key=value with no '?' and no URL encoding, in
				// Hashtable enumeration order, which is unspecified. For example, .../up?a=1 with
				// {b=2} becomes .../up?a=1&b=2.
				String newUrl = url.toString();
				Enumeration<String> keys = this.opzioni.getRequestUrlParameter().keys();
				String aKey = "";
				while (keys.hasMoreElements()) {
					aKey = keys.nextElement();
					newUrl = newUrl + "&" + aKey + "=" + this.opzioni.getRequestUrlParameter().get(aKey);
				}
				url = new URL(newUrl);
			}

			// Any scheme other than http or https opens no connection, and the method returns the
			// empty string.
			if (url.getProtocol().equals("http")) {
				this.httpConn = (HttpURLConnection) url.openConnection();
				this.httpConn.setRequestMethod(method);
				this.httpConn.setReadTimeout(this.opzioni.getReadTimeout());
				this.httpConn = setHttpConnection(this.httpConn, requestProperty);
				response = doConnectHttp(this.httpConn);
			} else if (url.getProtocol().equals("https")) {
				this.hcon = (HttpsURLConnection) url.openConnection();
				this.hcon.setRequestMethod(method);
				this.hcon.setReadTimeout(this.opzioni.getReadTimeout());
				this.hcon = setHttpsConnection(this.hcon, requestProperty);
				// doConnectHttps overrides the method set just above with POST and adds its own
				// content type and authorization headers.
				response = doConnectHttps(this.hcon);
			}
		} catch (Exception e) {
			// Callers receive only the message, not the original exception type. Status and
			// network failures inside the senders have already been turned into codes and do not
			// reach here.
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}

		return response;

	}

	public String upload(String method, Hashtable<String, String> requestProperty, URL url, byte[] buf) throws Exception {

		String response = "";
		try {
			if (!this.opzioni.getRequestUrlParameter().isEmpty()) {
				String newUrl = url.toString();
				Enumeration<String> keys = this.opzioni.getRequestUrlParameter().keys();
				String aKey = "";
				while (keys.hasMoreElements()) {
					aKey = keys.nextElement();
					newUrl = newUrl + "&" + aKey + "=" + this.opzioni.getRequestUrlParameter().get(aKey);
				}
				url = new URL(newUrl);
			}

			// Unlike connect, no read timeout is set on this path.
			if (url.getProtocol().equals("http")) {
				httpConn = (HttpURLConnection) url.openConnection();
				httpConn.setRequestMethod(method);
				httpConn = setHttpConnection(httpConn, requestProperty);
				response = doInviaHttp(httpConn, buf);
			} else if (url.getProtocol().equals("https")) {
				hcon = (HttpsURLConnection) url.openConnection();
				hcon.setRequestMethod(method);
				hcon = setHttpsConnection(hcon, requestProperty);
				response = doInviaHttps(this.hcon, buf);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
		return response;

	}

	/**
	 * Copies every caller header onto the connection, then adds cookies taken from the most
	 * recently saved response headers, whatever request produced them.
	 */
	private HttpURLConnection setHttpConnection(HttpURLConnection httpConn, Hashtable<String, String> requestProperty)
			throws Exception {

		Enumeration<String> keys = requestProperty.keys();
		String aKey = "";
		while (keys.hasMoreElements()) {
			aKey = keys.nextElement();
			httpConn.setRequestProperty(aKey, requestProperty.get(aKey));
		}

		if (this.opzioni.getResponseHeaderMap() != null && this.opzioni.getResponseHeaderMap().get("Set-Cookie") != null) {
			List<String> responseCookie = this.opzioni.getResponseHeaderMap().get("Set-Cookie");
			for (String cookie : responseCookie) {
				// Only the part before the first ';' is sent, so "SID=abc; Path=/" becomes
				// "SID=abc". addRequestProperty keeps one Cookie entry per saved cookie instead of
				// replacing earlier ones.
				httpConn.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
			}
			return httpConn;
		}
		return httpConn;
	}

	private HttpsURLConnection setHttpsConnection(HttpsURLConnection httpsConn,
			Hashtable<String, String> requestProperty) throws Exception {

		// Default trust managers: the server certificate is validated
		SSLContext sc = SSLContext.getInstance("TLSv1.2");
		// Null key and trust managers make init fall back to the platform defaults.
		sc.init(null, null, new SecureRandom());
		// This replaces the JVM-wide default factory, so every HttpsURLConnection created
		// afterwards uses it, not only this one.
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

		httpsConn.setSSLSocketFactory(sc.getSocketFactory());

		Enumeration<String> keys = requestProperty.keys();
		String aKey = "";
		while (keys.hasMoreElements()) {
			aKey = keys.nextElement();
			httpsConn.setRequestProperty(aKey, requestProperty.get(aKey));
		}

		if (this.opzioni.getResponseHeaderMap() != null && this.opzioni.getResponseHeaderMap().get("Set-Cookie") != null) {
			List<String> responseCookie = this.opzioni.getResponseHeaderMap().get("Set-Cookie");
			for (String cookie : responseCookie) {
				httpsConn.addRequestProperty("Cookie", cookie.split(";", 2)[0]);
			}
			return httpsConn;
		}
		return httpsConn;
	}

	/**
	 * Writes the whole buffer as the request body, then reads the status. Headers are saved on 401
	 * and other non-200 statuses but not on 200, so a successful upload leaves the previously
	 * saved cookies in place.
	 */
	private String doInviaHttp(HttpURLConnection hcon, byte[] buf) throws Exception {

		String s = "";
		DataOutputStream dataoutputstream = null;
		BufferedReader bufferedreader = null;
		InputStream is = null;
		InputStreamReader isr = null;
		hcon.setDoOutput(true);
		hcon.setDoInput(true);
		String response = "";

		try {

			dataoutputstream = new DataOutputStream(hcon.getOutputStream());
			dataoutputstream.write(buf);

			dataoutputstream.flush();
			// The body must be complete before getResponseCode is called, because that call
			// finishes the request and reads the reply.
			dataoutputstream.close();

			// Saving the headers here lets a Set-Cookie from the 401 reply be sent with the next
			// request.
			if (hcon.getResponseCode() == 401) {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);
				response = "-34";
			} else if (hcon.getResponseCode() == 200) {
				is = hcon.getInputStream();
				isr = new InputStreamReader(is);
				bufferedreader = new BufferedReader(isr);

				response = "";
				while ((s = bufferedreader.readLine()) != null) {
					// Lines are joined without their separators, so a body "a\nb" comes back as
					// "ab".
					response += s;
				}
			} else {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);
				response = "-2";
			}

		} catch (java.net.ConnectException ne) {
			// Checked before the general catch, so a refused connection reports -3 rather than -2.
			response = "-3";
			ne.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response = "-2";
		} finally {
			try {
				if (dataoutputstream != null)
					dataoutputstream.close();
				if (bufferedreader != null)
					bufferedreader.close();
				if (is != null)
					is.close();
				if (hcon != null)
					hcon.disconnect();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				// A failure while closing replaces any earlier result, including a successfully
				// read body, with -2.
				response = "-2";
			}
		}
		return response;

	}

	/**
	 * Same flow and result codes as doInviaHttp, for an HTTPS connection.
	 */
	private String doInviaHttps(HttpsURLConnection hcon, byte[] buf) throws Exception {

		String s = "";
		DataOutputStream dataoutputstream = null;
		BufferedReader bufferedreader = null;
		InputStream is = null;
		InputStreamReader isr = null;
		hcon.setDoOutput(true);
		hcon.setDoInput(true);
		String response = "";

		try {

			dataoutputstream = new DataOutputStream(hcon.getOutputStream());

			dataoutputstream.write(buf);

			dataoutputstream.flush();
			dataoutputstream.close();

			if (hcon.getResponseCode() == 401) {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);
				response = "-34";
			} else if (hcon.getResponseCode() == 200) {
				is = hcon.getInputStream();
				isr = new InputStreamReader(is);
				bufferedreader = new BufferedReader(isr);

				response = "";
				while ((s = bufferedreader.readLine()) != null) {
					response += s;
				}
			} else {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);
				response = "-2";
			}

		} catch (java.net.ConnectException ne) {
			response = "-3";
			ne.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			response = "-2";
		} finally {
			try {
				if (dataoutputstream != null)
					dataoutputstream.close();
				if (bufferedreader != null)
					bufferedreader.close();
				if (is != null)
					is.close();
				if (hcon != null)
					hcon.disconnect();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				response = "-2";
			}
		}
		return response;

	}

	/**
	 * Sends no body; calling getResponseCode sends the request. Headers are saved on 200 as well,
	 * so a successful connect refreshes the cookies used by later requests.
	 */
	private String doConnectHttp(HttpURLConnection hcon) throws Exception {
		String response = "";
		String offset = "";
		BufferedReader bufferedreader = null;
		InputStream is = null;
		InputStreamReader isr = null;

		try {
			if (hcon.getResponseCode() == 401) {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);
				response = "-34";
			} else if (hcon.getResponseCode() == 200) {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);

				is = hcon.getInputStream();
				isr = new InputStreamReader(is);
				bufferedreader = new BufferedReader(isr);
				while ((offset = bufferedreader.readLine()) != null) {
					response += offset;
				}
			} else {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);
				response = "-2";
			}
		} catch (java.net.ConnectException ne) {
			response = "-3";
			ne.printStackTrace();
		} catch (Exception e) {
			response = "-2";
			e.printStackTrace();
		} finally {
			try {
				if (bufferedreader != null)
					bufferedreader.close();
				if (is != null)
					is.close();
				if (hcon != null)
					hcon.disconnect();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				response = "-2";
			}
		}
		return response;

	}

	/**
	 * Differs from doConnectHttp in that it forces POST, sets a multipart content type with a
	 * fixed boundary and a Basic authorization header, and adds codes for 404 and an unknown host.
	 */
	private String doConnectHttps(HttpsURLConnection hcon) throws Exception {
		String response = "";
		String offset = "";
		BufferedReader bufferedreader = null;
		InputStream is = null;
		InputStreamReader isr = null;

		String boundary = "-----------------------------7d2247103001fa";
		// These request settings must be made before getResponseCode, because the request is sent
		// at that point.
		hcon.setRequestMethod("POST");
		hcon.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		// The header value is "Basic " followed by CBase64.encode applied to user + ":" + password
		// from the current options.
		String base64 = CBase64.encode(opzioni.getUser() + ":" + opzioni.getPassword());
		hcon.setRequestProperty("Authorization", "Basic " + base64);

		hcon.setDoOutput(true);
		hcon.setDoInput(true);
		try {

			if (hcon.getResponseCode() == 401) {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);
				response = "-34";
			} else if (hcon.getResponseCode() == 404) {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);
				response = "-62";
			} 
			else if (hcon.getResponseCode() == 200) {
				
			
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);

				String protocolloTmp = null;
				// Every '[' and ']' is stripped from the header value, so "[123]" is stored as
				// "123".
				if (hcon.getHeaderField("pprotocollo") != null) {
					protocolloTmp = hcon.getHeaderField("pprotocollo");
					protocolloTmp = protocolloTmp.replaceAll("\\[", "");
					protocolloTmp = protocolloTmp.replaceAll("\\]", "");
					this.protocollo = protocolloTmp;
				}

				is = hcon.getInputStream();
				isr = new InputStreamReader(is);
				bufferedreader = new BufferedReader(isr);
				while ((offset = bufferedreader.readLine()) != null) {
					response += offset;
				}
			} else {
				Map<String, List<String>> responseMap = hcon.getHeaderFields();
				this.opzioni.setResponseHeaderMap(responseMap);
				response = "-2";
				// The status is printed only for statuses other than 200, 401 and 404.
				System.out.println("ResponseCode = " + hcon.getResponseCode());
			}
		} catch (java.net.ConnectException ne) {
			response = "-3";
			ne.printStackTrace();
		} catch (UnknownHostException uhe) {
			// Only this sender maps an unknown host to its own code; elsewhere it falls into -2.
			response = "-61";
			uhe.printStackTrace();
		} catch (Exception e) {
			response = "-2";
			e.printStackTrace();
		} finally {
			try {
				if (bufferedreader != null)
					bufferedreader.close();
				if (is != null)
					is.close();
				if (hcon != null)
					hcon.disconnect();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				response = "-2";
			}
		}
		return response;

	}

	/**
	 * Returns null until a 200 reply in doConnectHttps has carried the pprotocollo header.
	 */
	public String getProtocollo() {
		return protocollo;
	}

	public void setProtocollo(String protocollo) {
		this.protocollo = protocollo;
	}
}
