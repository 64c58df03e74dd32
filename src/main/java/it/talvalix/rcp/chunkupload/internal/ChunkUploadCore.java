/*
 * Uploads one local file to a server in chunks that can resume, recording progress and outcome on
 * a shared FileChunkUploadBean. The constructor turns the file path into the name the server sees.
 * upload() then builds a fingerprint from that name, the file length, the modification date and up
 * to 1 KB from the middle of the file, hashes it, and asks the server (cmd=0) where to resume.
 * streamChunk sends chunks (cmd=1), each with its own hash and optional Deflater compression and
 * AES encryption, and takes each reply as the next offset. When the offset reaches the file
 * length, a final cmd=2 call expects "DONE"; stopUpload only takes effect between chunks.
 */
package it.talvalix.rcp.chunkupload.internal;

import it.talvalix.rcp.chunkupload.http.HttpUpload;
import it.talvalix.rcp.chunkupload.model.FileChunkUploadBean;
import it.talvalix.rcp.chunkupload.model.OpzioniChunkUploadBean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ChunkUploadCore{

	/**
	 * Supplies every setting read here: servlet mode, method, base URL, digest algorithm, chunk
	 * size, compression, encryption, name encoding and debug level.
	 */
	private OpzioniChunkUploadBean opzioni = null;
	private FileChunkUploadBean fileChunkUploadBean = null;
	private File fileIn;
	
	private double ctr = 0;
	private double etl = 0;
	private final long start = (new java.util.Date()).getTime();
	private final SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss"); 
	private final TimeZone tz = TimeZone.getTimeZone("UTC");

	/**
	 * Cleared by stopUpload and checked at the top of each chunk iteration, so a stop ends the
	 * upload with "-9" only between chunks.
	 */
	private boolean uploadEnable = true;
	/**
	 * Copied from HttpUpload after each no-body call that succeeds; null until then.
	 */
	private String protocollo = null;
	
	public FileChunkUploadBean getFileChunkUploadBean() {
		return fileChunkUploadBean;
	}

	public void setFileChunkUploadBean(
			FileChunkUploadBean fileChunkUploadBean) {
		this.fileChunkUploadBean = fileChunkUploadBean;
	}

	public ChunkUploadCore(OpzioniChunkUploadBean opzioniIn, FileChunkUploadBean fileChunkUploadBeanIn){
		
		// Must be assigned before normalizzaNomeFile runs, because that method reads
		// getEncodeNomeFile from these options.
		this.opzioni = opzioniIn;
		this.fileChunkUploadBean = fileChunkUploadBeanIn;
		this.fileIn = new File(fileChunkUploadBeanIn.getPath());
		
		// Example: "C:\dati\a b.txt" becomes "dati/a b.txt", or "dati%2Fa+b.txt" when name
		// encoding is 1.
		this.fileChunkUploadBean.setNomeNormalizzato(this.normalizzaNomeFile(this.fileIn.getAbsolutePath()));	
		
	}	
	
	/**
	 * Returns 0 on success or a negative code (-1, -2, -3, -4, -9, -34, -61, -62); a non-numeric
	 * server reply is thrown as an Exception instead.
	 */
	public int upload() throws Exception {
		fileChunkUploadBean.setStato("in upload...");
		int esito = 0;
		esito = uploadFiles();
		return esito;
	}
	
	/**
	 * This is the core method for file uploading
	 * @return the status of file uploading
	 * @throws Exception
	 */
	private int uploadFiles()
			throws Exception {
		int result = 0;
		byte[] core = null;
		// Holds the step in progress, and the final status text where one is set.
		String messaggio = "";
		byte[] md5 = null;
		String improntaMd5 = null;
		String offset = "";
		StringBuilder stringbuffer = new StringBuilder();
		
		File file = null;
		String nomeNormalizzato = null;
		int i = 0;
		
		try{
			fileChunkUploadBean.setMessaggio("in upload...");
			nomeNormalizzato = fileChunkUploadBean.getNomeNormalizzato();

			if (nomeNormalizzato != null){
				file = new File(fileChunkUploadBean.getPath());
				messaggio = "Recupero info file";

				// Date.toString uses the JVM default time zone, so the fingerprint depends on that
				// zone as well.
				String dataModifica = new Date(file.lastModified()).toString();
				messaggio = "recupero core";
				core = getCore(file);
				messaggio = "Creazione impronta";
				stringbuffer.setLength(0);
				stringbuffer.append(nomeNormalizzato);
				stringbuffer.append(String.valueOf(file.length()));
				stringbuffer.append(dataModifica);

				// Each byte is appended as a signed decimal, so 0xFF adds "-1" and 0x41 adds "65".
				for(int co=0;co<core.length; co++){
					stringbuffer.append(core[co]);
				}

				messaggio = "Creazione digest";  
				// getBytes uses the platform default charset, which also shapes the fingerprint.
				md5 = getDigest(stringbuffer.toString().getBytes());
				if(md5==null) messaggio = "Trasformazione digest in esadecimale";  

				// The hex string has two characters per digest byte, so a 16-byte digest gives 32
				// characters.
				improntaMd5 = toHex(md5);

				messaggio = "prima chiamata all'url di upload";

				stringbuffer.setLength(0);
				// With 'y' the URL becomes uploadUrl+"&cmd=0&nfile=name"; with 'n' it becomes
				// uploadUrl+"name?cmd=0". Any other value leaves only the "&hf=" part.
				if(opzioni.getServlet()=='y'){
					stringbuffer.append("&cmd=0");
					stringbuffer.append("&nfile=");
					stringbuffer.append(nomeNormalizzato);
				}else if(opzioni.getServlet()=='n'){
					stringbuffer.append(nomeNormalizzato);
					stringbuffer.append("?cmd=0");
				}

				stringbuffer.append("&hf=");
				stringbuffer.append(improntaMd5);
				stringbuffer.append("&len=");
				stringbuffer.append(String.valueOf(file.length()));
				// Returns the server's reply text, or "-2" if the request threw.
				offset=streamNoBody(stringbuffer.toString(), opzioni.getMethod());

				// Execution continues after this check and the next. Long.parseLong throws
				// NumberFormatException for both null and "", so the -5 handler takes over.
				if (offset==null){
					messaggio = "l'offset è null";
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("errore");
					result = -2;
				}
				if (offset==""){
					messaggio = "il server ha risposto una stringa vuota";
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("errore");
					result = -2;
				}

				// fails with NumberFormatException if the server reply is not a number
				Long.parseLong(offset);
				// Streaming starts only for offsets from 0 to length-1. A negative code skips to
				// the checks below, and an offset equal to the length goes straight to the final
				// call.
				if (Long.parseLong(offset)>=0&&Long.parseLong(offset)<file.length()){
					offset=streamChunk(file, opzioni.getMethod(), nomeNormalizzato, improntaMd5, Long.parseLong(offset), i);
				}

				// se ho finito di caricare i file
				if (Long.parseLong(offset)==file.length()){
					messaggio = "file caricato, chiamata finale";
					stringbuffer.setLength(0);
					if(opzioni.getServlet()=='y'){
						stringbuffer.append("&cmd=2");
						stringbuffer.append("&nfile=");
						stringbuffer.append(nomeNormalizzato);
					}else if(opzioni.getServlet()=='n'){
						stringbuffer.append(nomeNormalizzato);
						stringbuffer.append("?cmd=2");
					}

					stringbuffer.append("&hf=");
					stringbuffer.append(improntaMd5);
					stringbuffer.append("&len=");
					stringbuffer.append(String.valueOf(file.length()));
					offset=streamNoBody(stringbuffer.toString(), opzioni.getMethod());

					// Compared without regard to case, so "done" also counts.
					if (offset.toUpperCase().equals("DONE")){
						messaggio = "il server ha consolidato il file "+file;
						fileChunkUploadBean.setMessaggio(messaggio);
						result = 0;
					}
					
				}

				// Each negative code sets its own message and status. These checks see either the
				// streamChunk result or the cmd=0 reply that did not start streaming.
				if(offset.equals("-1")){
					messaggio =  "annullamento richiesto dal server;";
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("errore");
					result = -1;
				}
				if(offset.equals("-3")){
					messaggio =  "errore di connessione";
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("errore");
					result = -3;
				}
				if (offset.equals("-34")){
					messaggio =  "Errore di autenticazione (cod. 401).";
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("errore");
					result = Integer.parseInt("-34");
				}
				if (offset.equals("-2")){
					messaggio = "Si è verificato un errore nell'invio del file";
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("errore");
					result = -2;
				}
				if (offset.equals("-9")){
					messaggio =  "upload cancellato";
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("cancellato");
					result = -9;
				}
				if (offset.equals("-61")){
					messaggio =  "Il server non è raggiungibile";
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("errore");
					result = Integer.parseInt("-61");
				}
				if (offset.equals("-62")){
					messaggio =  "La risorsa richiesta non è disponibile";
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("errore");
					result = Integer.parseInt("-62");
				}
				
				// "DONE" short-circuits the parse; any other non-numeric reply throws
				// NumberFormatException here. Example: a 10000-byte file with reply "12000"
				// returns -2 at once and leaves the status unchanged.
				if( (!offset.toUpperCase().equals("DONE")) && Long.parseLong(offset)>file.length() ){
					messaggio =  "il file sul server è corrotto: offset maggiore della lunghezza del file";
					fileChunkUploadBean.setMessaggio(messaggio);
					result = -2;
					return result;
				}

				if (offset.toUpperCase().equals("DONE")){
					messaggio = "upload completato";
					fileChunkUploadBean.setMessaggio(messaggio);
					fileChunkUploadBean.setStato("upload ok");
					result = 0;
				}
			}else{
				messaggio = "errore nel percorso del file";
				fileChunkUploadBean.setMessaggio(messaggio);
				fileChunkUploadBean.setStato("errore");
				result = -4;
			}
		}catch(NullPointerException np){
			messaggio = "errore nel percorso del file";
			fileChunkUploadBean.setMessaggio(messaggio);
			fileChunkUploadBean.setStato("errore");
			result = -4;
			np.printStackTrace();
		}catch(NumberFormatException nf){
			fileChunkUploadBean.setMessaggio("il server ha inviato una stringa invalida");
			fileChunkUploadBean.setStato("errore");
			result = -5;
			nf.getMessage();
			if(opzioni.getDebug()>0) nf.printStackTrace();
			throw new Exception("ERRRORE:"+nf.getMessage());
		} catch (Exception e){  
			// errore generico
			messaggio = "Si è verificato un errore nell'invio del file";
			fileChunkUploadBean.setMessaggio(messaggio);
			fileChunkUploadBean.setStato("errore");
			result = -2;
			e.printStackTrace();
		}

		return result;

	}

	
	/**
	 * This routine is used to get the core of the disk file. It is used to create
	 * the fingerprint of the file.
	 * @param file
	 * @return up to 1K of bytes taken from the middle of the file 
	 */
	/*----------------------------------------------------------------*/
	/* Reads core (1K) of file                                         */
	/*----------------------------------------------------------------*/
	private byte[] getCore(File file) { 
		RandomAccessFile raf=null;
		byte[] core = null;
		try{ 
			raf = new RandomAccessFile(file.getAbsolutePath(), "r"); 
			
			// Files of 1024 bytes or less are read whole; an empty file gives an empty array.
			if (raf.length() <= 1024) {
				core = new byte[(int)raf.length()]; 
				raf.readFully(core);
			} else {
				core = new byte[1024]; 
				// Centres a 1024-byte window on the file. Example: length 10000 seeks to 4488 and
				// reads bytes 4488 to 5511; length 1025 seeks to 0.
				raf.seek((raf.length() / 2) - 512); 
				raf.readFully(core); 
			}
			
		} catch (Exception e){ 
			e.printStackTrace(); 
		}finally {
			try{
				if(raf!=null) raf.close();
			}catch (IOException i){
				i.printStackTrace();
			}
		}
		return core; 
	} // getCore 

	/**
	 * This routine is used to compute the digest of the given data.
	 * @param data
	 * @return the digest
	 */
	/*----------------------------------------------------------------*/
	/* Compute hash                                                    */
	/*----------------------------------------------------------------*/
	private byte[] getDigest(byte[] data) { 
		MessageDigest md = null;
		try {
			// The algorithm name comes from the options, and a new instance is made for each call,
			// so no digest state is shared.
			md = MessageDigest.getInstance(opzioni.getDigestAlg()); 
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md.digest(data); 

	} // getDigest 
	
		
	/**
	 * This routine is used to translate a byte array in hex format.
	 * @param array
	 * @return the hex format of the byte array
	 */
	/*----------------------------------------------------------------*/
	/* Return hex string for an array of bytes                         */
	/*----------------------------------------------------------------*/
	private String toHex(byte[] array) { 
		StringBuffer finalHash = new StringBuffer(); 

		for (int ii = 0; ii < array.length; ii++) { 
			int v = array[ii]; 
			// Maps a signed byte to 0–255, so -1 becomes 255 and gives "ff".
			if (v < 0) v += 256; 

			String hs = Integer.toHexString(v); 
			// Pads to two digits, so 10 gives "0a" and every byte adds exactly two characters.
			if (hs.length() == 1) hs = "0" + hs; 

			finalHash.append(hs); 
		} 
		return finalHash.toString(); 

	} // toHex() 

	/**
	 * This routine is used to send an http command to servlet in order to know where starts
	 * the file uploading.
	 * @param queryString
	 * @return the offset where the server asks to start the uploading
	 */
	/*----------------------------------------------------------------*/
	/* Send command without body                                       */
	/*----------------------------------------------------------------*/
	private String streamNoBody(String queryString,String method) {
		String offset="";
		URL url=null;
		HttpUpload httpPut=null;
		try{
			// The query is appended directly to the base URL. In servlet 'y' mode the first
			// parameter starts with '&', so the base URL needs its own '?' for it to be parsed as
			// a parameter.
			url = new URL(opzioni.getUploadUrl()+queryString);
			httpPut=HttpUpload.getInstance(opzioni);
			// Uses the method from the options, not the method parameter; both callers pass that
			// same value.
			offset=httpPut.connect(opzioni.getMethod(),opzioni.getRequestPropertyMap(),url);
			this.protocollo = httpPut.getProtocollo();
		}catch(Exception e){
			// Any failure becomes "-2", which uploadFiles reports as a send error.
			offset="-2";
			fileChunkUploadBean.setStato("errore");
			e.printStackTrace();
		}
		return offset;

	}

	/**
	 * This method is used to write a chunk of data to the server.
	 * @param aFile
	 * @param metodo
	 * @param nomeNormalizzato
	 * @param improntaMd5
	 * @param offset
	 * @param idxInfoInvio
	 * @return the new offset where the server will start a new write or a
	 * negative error number
	 */
	/*----------------------------------------------------------------*/
	/* Stream file to upload                                           */
	/*----------------------------------------------------------------*/
	private String streamChunk(File aFile, String metodo, String nomeNormalizzato, String improntaMd5, long offset, int idxInfoInvio) {
		String response = "";
		int byteLetti = 0;
		long byteTotali = 0;
		URL url = null;
		StringBuilder queryStringbuf = null;
		byte[] buf = null;
		RandomAccessFile raf = null;
		String cmp="";
		String messaggio = null;
		long rimanenza = 0;
		String hc=null;
		byte[] key=null;
		byte[] iVector=null;
		HttpUpload httpPut = null;
		
		try {
			messaggio= "streamChunk: Inizio upload dei chunk";
			int cont=0;
			messaggio= "streamChunk: offset di partenza:"+offset;
			// Records both the current and the starting offset, so progress can be measured from
			// where this run began.
			fileChunkUploadBean.setOffset(String.valueOf(offset));
			fileChunkUploadBean.setOffsetIniziale(String.valueOf(offset));

			// The server's reply decides each next offset, so it can repeat a range or end the
			// loop with a negative code.
			while (offset>=0 && offset<aFile.length()){	
				if(this.uploadEnable==false){
					return response="-9";
				}
				
				cont++;
				
				// The file is reopened for each chunk and closed at the end of the iteration;
				// finally closes it if an exception interrupts.
				raf = new RandomAccessFile(aFile, "r");
				rimanenza = raf.length() - offset;
				// The buffer is min(chunk size, remaining bytes). Example: chunk 4096, length
				// 10000, offset 8192 gives 1808 bytes.
				if(rimanenza>=opzioni.getChunk_size()){
					buf = new byte[opzioni.getChunk_size()]; 
				}else if(rimanenza<opzioni.getChunk_size()){
					buf = new byte[(int)rimanenza];
				}

				byteTotali=raf.length();
				// This branch is reached only at offset 0, because buf.length never exceeds length
				// minus offset, so reading from the start matches a seek.
				if(byteTotali <= buf.length) 
					raf.read(buf); // se lunghezza file è inf. al chunk, usa la dim file
				else {          
					raf.seek(offset); // con più chunk carica i bytes al chunk successivo
					raf.readFully(buf); // e popola l'array buf
				}
				
				// The uncompressed size, sent as csize whatever is done to buf later.
				byteLetti = buf.length;

				// The hash is taken over the plain, uncompressed chunk.
				hc = toHex(getDigest(buf));
				// cmp is "y" only when compression actually shrank the chunk; otherwise the
				// original bytes go out.
				if(opzioni.getCompression()=='y'){
					buf = compress(buf);
					if(buf.length<byteLetti)
						cmp="y";
					else
						cmp="n";
				}else
					cmp="n";
				if(opzioni.getEncrypt()=='y'){            
					// The key is the first 16 hex characters of the digest of "fingerprint:hc",
					// used as ASCII bytes, which gives a 16-byte AES key. The IV comes the same
					// way from the digest of hc, so both follow from the hf and hc values sent.
					String keystring = toHex(getDigest((improntaMd5.concat(":").concat(hc).getBytes())));
					key =keystring.substring(0, 16).getBytes();
					String iVString = toHex(getDigest(hc.getBytes()));
					iVector    =iVString.substring(0, 16).getBytes();
					buf = encrypt(buf,key,iVector);
				}

				queryStringbuf = new StringBuilder();
				if(opzioni.getServlet()=='y'){
					queryStringbuf.append("&cmd=1");
					queryStringbuf.append("&nfile=");
					queryStringbuf.append(nomeNormalizzato);
				}else if(opzioni.getServlet()=='n'){
					queryStringbuf.append(nomeNormalizzato);
					queryStringbuf.append("?cmd=1");
				}
				queryStringbuf.append("&hf=");
				queryStringbuf.append(improntaMd5);
				queryStringbuf.append("&off=");
				queryStringbuf.append(offset);
				queryStringbuf.append("&csize=");
				queryStringbuf.append(byteLetti);
				queryStringbuf.append("&hc=");
				queryStringbuf.append(hc);
				queryStringbuf.append("&cmp=");
				queryStringbuf.append(cmp);
				queryStringbuf.append("&cry=");
				queryStringbuf.append(opzioni.getEncrypt());

				url = new URL(opzioni.getUploadUrl()+queryStringbuf.toString());

				// Set from the bytes actually sent, after compression and encryption, not from
				// csize.
				opzioni.getRequestPropertyMap().put("Content-Length", String.valueOf(buf.length));

				httpPut=HttpUpload.getInstance(opzioni);
				response=httpPut.upload(metodo,opzioni.getRequestPropertyMap(),url,buf); 
				// A non-numeric reply throws here and the chunk loop returns "-2"; a negative
				// reply ends the loop and is returned as text.
				offset = Long.parseLong(response);//respuesta
				
				if(raf!=null) raf.close();
				// Only positive offsets are recorded inside the loop; the line after the loop
				// records the final value, whatever it is.
				if(offset>0) fileChunkUploadBean.setOffset(String.valueOf(offset));
			}
			
			fileChunkUploadBean.setOffset(String.valueOf(offset));
			messaggio= "16 chunkUpload - ho trasferito il file "+aFile.getAbsolutePath()+" in n."+cont+" chunk";
			
		} catch (Exception e) {
			e.printStackTrace();
			fileChunkUploadBean.setStato("errore");
			// finally still closes the file. On the normal path a failed close changes the result
			// to "-2".
			return response="-2";
		}finally{
			try {
				if(raf!=null) raf.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				fileChunkUploadBean.setStato("errore");
				response = "-2";
			}
		}
		return response;
	}

	private byte[] compress(byte[] buf) {
		// The output buffer is the same size as the input. If the compressed data would not fit,
		// deflate fills the buffer and returns its length, so the original is returned. Example:
		// 1000 incompressible bytes return unchanged.
		byte[] output = new byte[buf.length];
		Deflater compresser = new Deflater();
		compresser.setInput(buf);
		compresser.finish();
		int compressedDataLength = compresser.deflate(output);
		if(compressedDataLength<buf.length){
			byte[] bufComp = new byte[compressedDataLength];
			System.arraycopy(output, 0, bufComp, 0, compressedDataLength);
			return bufComp;
		}
		return buf;
	}

	private byte[] encrypt(byte[] buf, byte[] key, byte[] iv) {
		Cipher cipher = null;
		AlgorithmParameterSpec paramSpec = null;
		SecretKeySpec secretKeySpec = null;
		try {
			// CFB8 with NoPadding keeps the ciphertext the same length as the input. Any failure
			// returns null.
			cipher = Cipher.getInstance("AES/CFB8/NoPadding");
			paramSpec = new IvParameterSpec(iv);
			secretKeySpec = new SecretKeySpec(key, "AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, paramSpec);
			buf = cipher.doFinal(buf);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			buf = null;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			buf = null;
		} catch (Exception e){
			e.printStackTrace();
			buf = null;
		}
		return buf;
	}

	private String normalizzaNomeFile(String nomeFile) {
		
		// Drops everything up to and including the first colon, such as a drive letter.
		if(nomeFile.indexOf(':')>-1){
			nomeFile = nomeFile.substring(nomeFile.indexOf(':')+1);
		}
		nomeFile=nomeFile.replace('\\','/');
		// Strips all leading slashes, so the name is always relative.
		while(nomeFile.startsWith("/")){
			nomeFile=nomeFile.substring(1);
		}
		// URLEncoder also encodes '/' as %2F and spaces as '+'.
		if(opzioni.getEncodeNomeFile()==1){
			try {
				nomeFile=URLEncoder.encode(nomeFile,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return nomeFile;
	}
	
	/**
	 * Does not interrupt a request already under way, and has no effect before chunk streaming
	 * begins.
	 */
	public void stopUpload(){
		this.uploadEnable = false;
	}

	public String getProtocollo() {
		return protocollo;
	}

	public void setProtocollo(String protocollo) {
		this.protocollo = protocollo;
	}
	
}
