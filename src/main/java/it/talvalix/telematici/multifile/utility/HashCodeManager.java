/*
 * Stamps an input file with a checksum of its own contents. The constructors copy the input to a
 * working file and blank the eight-byte field at offset 1712 in the copy. When asked, they also
 * write flag bytes into both files, take the CRC32 of the copy, run its hex text through MD5 and
 * write eight hex digits back into the input at offset 1712. The fields fileIn and tempFile tie
 * all methods together, and the flag setters write to both files so the checksum covers the flags
 * as they will stand in the input. Readers index into the first line, whose character positions
 * equal byte offsets because it starts at byte zero.
 */
package it.talvalix.telematici.multifile.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.zip.CRC32;

public class HashCodeManager {


	/**
	 * Platform path separator; convertPath replaces its first character with ':'.
	 */
	private static String FS = File.separator;
	/**
	 * Path of the input file; the readers, the flag setters and writeHash all open it directly.
	 */
	private String fileIn = new String();
	/**
	 * Path of the working copy; computeHash reads only this file, which is why the setters mirror
	 * their writes into it.
	 */
	private String tempFile = null;


	/**
	 * Seventy spaces; the constructors take the first eight to blank the hash field.
	 */
	private static String SPACES = new String(
							"                                                                      ");



	/**
	 * Costruttore
	 */
	public HashCodeManager( String workingDir, String fileName ) throws Throwable {

		// Unlike the other constructors, this one neither hashes nor deletes the copy, so
		// delFileTemp must remove it afterwards.
		tempFile = workingDir + "/" + "hashfile";

		String line = new String();
		String codiceFornitura = new String();
		
		// endHash is exclusive, so the field spans bytes 1712 to 1719 and 1720 - 1712 = 8 spaces
		// are written.
		int startHash = 1712;
		int endHash = 1720;
	
		RandomAccessFile RAF = null;
		  
		
		this.fileIn = fileName;
		 
		// Only the copy is blanked; the input keeps its current hash until writeHash replaces it.
		FileCopy FC = new FileCopy(fileIn);
		FC.copyInto( tempFile );		

		
		try{
			RAF = new RandomAccessFile(tempFile, "rw");
			line = RAF.readLine();
			// Throws if the first line is shorter than 20 characters; the catch prints the trace,
			// closes the file and rethrows.
			codiceFornitura = line.substring(15, 20);
			
			// Blanking the old hash in the copy makes the checksum independent of whatever hash
			// the input already holds.
			RAF.seek(startHash);  
			RAF.writeBytes(SPACES.substring(0, endHash - startHash));
		
			RAF.close();
		
		}catch(Throwable e) {
			e.printStackTrace();
			RAF.close();
			throw e;
		}
	
	}	
	
	
	
	
	/**
	 * Costruttore
	 */
	public HashCodeManager(String fileName, boolean controlli) throws Throwable {
		// A uniquely named temporary file, deleted at the end of a run that throws nothing.
		tempFile = File.createTempFile("hashfile", null).getPath();

		String line = new String();
		String codiceFornitura = new String();
		
		int startHash = 1712;
		int endHash = 1720;
	
		RandomAccessFile RAF = null;
		  

		this.fileIn = fileName;
		
		FileCopy FC = new FileCopy(fileIn);
		FC.copyInto( tempFile );		

		
		try{
			RAF = new RandomAccessFile(tempFile, "rw");
			line = RAF.readLine();  
			codiceFornitura = line.substring(15, 20);
		
			RAF.seek(startHash);  
			RAF.writeBytes(SPACES.substring(0, endHash - startHash));
			RAF.close();
			
			// With controlli false, the input is left unchanged and only the blanked copy is made
			// and deleted.
			if(controlli)
			{
				// The flag must be written before computeHash so the CRC covers the '1' at offset
				// 1711.
				setHashFlag (true);
				// The CRC gives eight hex digits, such as 001A2B3C. encryptHash then reduces its
				// MD5 to eight uppercase hex digits, exactly the width of the field.
				String hashCode = computeHash();
				String hashCodeMD5 = encryptHash( hashCode );			

				writeHash(hashCodeMD5);
			}
			
		
		}catch(Throwable e) {
			e.printStackTrace();
			RAF.close();
			throw e;
		}
		
		
		
		File f = new File(tempFile);
		f.delete();
	
	}

	
	/**
	 * Costruttore
	 */
	public HashCodeManager(String fileName, boolean controlli, int flagInternet) throws Throwable {
		tempFile = File.createTempFile("hashfile", null).getPath();
		String line = new String();
		String codiceFornitura = new String();
		int startHash = 1712;
		int endHash = 1720;
		RandomAccessFile RAF = null;
		this.fileIn = fileName;
		FileCopy FC = new FileCopy(fileIn);
		FC.copyInto( tempFile );
		try{
			RAF = new RandomAccessFile(tempFile, "rw");
			line = RAF.readLine();  
			codiceFornitura = line.substring(15, 20);
			RAF.seek(startHash);  
			RAF.writeBytes(SPACES.substring(0, endHash - startHash));
			RAF.close();
			if(controlli)
			{
				// Written to both files before hashing, like the hash flag, so offset 1786 is part
				// of the checksum.
				setFlagInternet(flagInternet);
				setHashFlag (true);
				String hashCode = computeHash();
				String hashCodeMD5 = encryptHash( hashCode );			
				writeHash(hashCodeMD5);
			}
		}catch(Throwable e) {
			e.printStackTrace();
			RAF.close();
			throw e;
		}
		File f = new File(tempFile);
		f.delete();
	}
	
	
	
	
	/**
	 * Costruttore
	 */
	public HashCodeManager(String fileName, boolean controlli, int flagInternet, int flagCompilazione) throws Throwable {
		tempFile = File.createTempFile("hashfile", null).getPath();
		String line = new String();
		String codiceFornitura = new String();
		int startHash = 1712;
		int endHash = 1720;
		RandomAccessFile RAF = null;
		this.fileIn = fileName;
		FileCopy FC = new FileCopy(fileIn);
		FC.copyInto( tempFile );
		try{
			RAF = new RandomAccessFile(tempFile, "rw");
			line = RAF.readLine();  
			codiceFornitura = line.substring(15, 20);
			RAF.seek(startHash);  
			RAF.writeBytes(SPACES.substring(0, endHash - startHash));
			RAF.close();
			if(controlli)
			{
				setFlagInternet(flagInternet);
				// Offset 1787 is set as well; both flags go in before setHashFlag and computeHash.
				setFlagCompilazione(flagCompilazione);
				
				
				setHashFlag (true);
				String hashCode = computeHash();
				String hashCodeMD5 = encryptHash( hashCode );			
				writeHash(hashCodeMD5);
			}
		}catch(Throwable e) {
			e.printStackTrace();
			RAF.close();
			throw e;
		}
		File f = new File(tempFile);
		f.delete();
	}
	




	/** Calcola il CRC32 del file temporaneo in esadecimale (8 caratteri) */
	public String computeHash()
	{
		String CRCHex = new String("");
		String zeroChar = new String("0000000000");
		File in = null;

		in = new File(tempFile);

		CRC32 crc = new CRC32();

		byte[] buffer = new byte[ 65335 ];
		int size = (int)in.length();

		FileInputStream fin = null;
		try{
			fin = new FileInputStream( in );
		}catch(IOException e){
			e.printStackTrace();
			// Any I/O failure returns an empty string instead of a checksum.
			return "";
		}

		int bytes_letti = 0;

		crc.reset();
		// Reads the copy in chunks of up to the buffer length until the running total reaches the
		// file length.
		while( bytes_letti < in.length() ){
			try{
				int bytes_scritti = fin.read(buffer,0,65335);

				bytes_letti += bytes_scritti;


				// A chunk is added only while the running total stays within the length measured
				// before reading.
				if(bytes_letti<=size){
					crc.update( buffer,0,bytes_scritti);
				}
			}catch(IOException e){
				e.printStackTrace();
				return "";
			}
		}
		try{
			fin.close();
		}catch(IOException e){
			e.printStackTrace();
			return "";
		}

		// toHexString drops leading zeros, so the padding below restores a fixed width: 1A2B3C has
		// six digits and gets 00 prepended to become 001A2B3C.
		CRCHex = Long.toHexString( crc.getValue()  ).toUpperCase();


		if(CRCHex.length()<8){
			CRCHex = (zeroChar.substring(0,8-CRCHex.length()))+ CRCHex;
		}


		return CRCHex;
	}

	/** Converte il path nel formato con separatore ':' sui sistemi Mac */
	private String convertPath( String path ) {
		String pathKey = new String( path );
		// Matches any os.name that starts with mac, ignoring case. The leading separator is then
		// dropped, so /Users/x becomes Users:x.
		if ( System.getProperty("os.name").regionMatches(true,0,"mac",0,3) ) {
			pathKey = path.replace( FS.charAt(0), ':' ).substring(1);
		}
		return pathKey;
	}



	public void delFileTemp() {
		// Removes the working copy if it exists; this is needed after the workingDir constructor,
		// which leaves the copy behind.
		File f = new File( tempFile );
		if ( f.exists() ) {
			f.delete();
		} else {
			f = null;
		}
	}



	/**
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() {

	}



	/**
	 * Legge il flag hash dall'header del file di input
	 */
	public boolean getHashFlag() throws Throwable
	{
		String line = new String();
		String codiceFornitura = new String();
		boolean hashFlag = false;

		int startFlag = 1711;
		int endFlag = 1712;
		
		RandomAccessFile RAF = null;
		
		try{
					  		
			RAF = new RandomAccessFile(fileIn, "r");
			line = RAF.readLine();
			codiceFornitura = line.substring(15, 20);

			// True only when the byte at offset 1711 is '1'. A space, any other value, or any read
			// error gives false after the trace is printed.
			if( (line.substring( startFlag, endFlag)).equals("1")) hashFlag= true;

			RAF.close();
		
		}catch(Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
			} catch (Throwable e1) {
			}
		}
		return hashFlag;
	}
	
	
	
	/**
	 * Legge il flag Compilazione (dichiarazioni assistite=1) dall'header del file di input
	 */
	public String readFlagCompilazione()
	{
		String line = new String();
		String flagCompilazione = new String("");
		
		int startHash = 1787;
		int endHash = 1788;
		
		
		RandomAccessFile RAF = null;
		try{
			RAF = new RandomAccessFile(fileIn, "r");
			line = RAF.readLine();
			// Returns the single character at offset 1787 of the first line, or an empty string
			// when the file can't be read or the line is too short.
			flagCompilazione = line.substring(startHash, endHash);
			RAF.close();	
		}catch(Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
			} catch (Throwable e1) {
			}
			flagCompilazione = "";
		}
		return flagCompilazione;
	}
	
	
	/**
	 * Legge il flag Internet (dichiarazioni assistite da internet=1) dall'header del file di input
	 */
	public String readFlagInternet()
	{
		String line = new String();
		String flagInternet = new String("");
		
		int startHash = 1786;
		int endHash = 1787;
		
		
		RandomAccessFile RAF = null;
		try{
			RAF = new RandomAccessFile(fileIn, "r");
			line = RAF.readLine();
			// Works like readFlagCompilazione, but at offset 1786.
			flagInternet = line.substring(startHash, endHash);
			RAF.close();	
		}catch(Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
			} catch (Throwable e1) {
			}
			flagInternet = "";
		}
		return flagInternet;
	}
	
	

	/**
	 * Legge l'hash dall'header del file di input
	 */
	public String readHash()
	{
		String line = new String();
		String codiceFornitura = new String();
		String hashCode = new String("");
		
		int startHash = 1712;
		int endHash = 1720;
		
		
		RandomAccessFile RAF = null;
		try{
			RAF = new RandomAccessFile(fileIn, "r");
			
			System.out.println("fileIn: " + fileIn);
			
			line = RAF.readLine();
			codiceFornitura = line.substring(15, 20);
			
			System.out.println("startHash:" + startHash + "; endHash: " + endHash);
			// Returns the eight characters that writeHash stores; the print lines around it send
			// the file name and offsets to standard output.
			hashCode = line.substring(startHash, endHash);
			RAF.close();	
		}catch(Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
			} catch (Throwable e1) {
			}
			hashCode = "";
		}
		return hashCode;
	}

	
	/**
	 * @param valore
	 */
	public void setFlagCompilazione(int valore)
	{
		String line = new String();
		int startFlag = 0;
		
		RandomAccessFile RAFIn = null;
		RandomAccessFile RAFTemp = null;
		try{
			RAFIn = new RandomAccessFile(fileIn, "rw");
			RAFTemp = new RandomAccessFile(tempFile, "rw");
			line = RAFIn.readLine();
			startFlag = 1787;
			RAFIn.seek(startFlag);
			RAFTemp.seek(startFlag);
			// Any value other than 1 writes '0'. The same byte goes into the input and the copy so
			// that the checksum matches the input.
			if( valore == 1){
				RAFIn.writeBytes("1");
				RAFTemp.writeBytes("1");
			}else {
				RAFIn.writeBytes("0");
				RAFTemp.writeBytes("0");					
			}
			RAFIn.close();
			RAFTemp.close();		
		}catch(Throwable e) {
			// Failures are printed and swallowed, so callers cannot tell whether the flag was
			// written.
			e.printStackTrace();
		}
		finally{
			try {
				RAFIn.close();
				RAFTemp.close();
			} catch (Throwable e1) {
			}
		}
	}	
	
	
	
	/**
	 * @param valore
	 */
	public void setFlagInternet(int valore)
	{
		String line = new String();
		int startFlag = 0;
		
		RandomAccessFile RAFIn = null;
		RandomAccessFile RAFTemp = null;
		try{
			RAFIn = new RandomAccessFile(fileIn, "rw");
			RAFTemp = new RandomAccessFile(tempFile, "rw");
			line = RAFIn.readLine();
			// Offset 1786; otherwise identical to setFlagCompilazione.
			startFlag = 1786;
			RAFIn.seek(startFlag);
			RAFTemp.seek(startFlag);
			if( valore == 1){
				RAFIn.writeBytes("1");
				RAFTemp.writeBytes("1");
			}else {
				RAFIn.writeBytes("0");
				RAFTemp.writeBytes("0");					
			}
			RAFIn.close();
			RAFTemp.close();		
		}catch(Throwable e) {
			e.printStackTrace();
		}
		finally{
			try {
				RAFIn.close();
				RAFTemp.close();
			} catch (Throwable e1) {
			}
		}
	}
	
	
	
	
	
	

	/**
	 * Setta il flag l'header del file di input
	 */
	public void setHashFlag(boolean flag)
	{
		String line = new String();
		String codiceFornitura = new String();
		
		int startFlag = 1711;
		
		RandomAccessFile RAFIn = null;
		RandomAccessFile RAFTemp = null;
		try{

			RAFIn = new RandomAccessFile(fileIn, "rw");
			RAFTemp = new RandomAccessFile(tempFile, "rw");
			line = RAFIn.readLine();
			codiceFornitura = line.substring(15, 20);
			RAFIn.seek(startFlag);
			RAFTemp.seek(startFlag);
			if(flag){
				RAFIn.writeBytes("1");
				RAFTemp.writeBytes("1");
				}
			else {
				// Clearing writes a space rather than '0'; getHashFlag reads it as false.
				RAFIn.writeBytes(" ");
				RAFTemp.writeBytes(" ");					
			}
			RAFIn.close();
			RAFTemp.close();		
		}catch(Throwable e) {
			e.printStackTrace();
		}
		finally{
			try {
				RAFIn.close();
				RAFTemp.close();
			} catch (Throwable e1) {
			}
		}
	}

	
	
	/**
	 * Scrive l'hash nell'header del file di input
	 */
	public void writeHash(String hashCode) throws Throwable
	{
		String line = new String();
		String codiceFornitura = new String();
		int startHash = 1712;
		
		RandomAccessFile RAF = null;
		  
		try{
				RAF = new RandomAccessFile(fileIn, "rw");
			
				
				line = RAF.readLine();
				codiceFornitura = line.substring(15, 20);
			
	
				RAF.seek(startHash);  
				// Writes the low byte of each character with no length check, so only an
				// eight-character hash exactly fills the field. Unlike the setters, it touches
				// only the input and not the copy.
				RAF.writeBytes(hashCode);
		
				RAF.close();		 
		
			}catch(Throwable e) {
				// Errors are printed and not rethrown, despite the throws clause.
				e.printStackTrace();
				try {
					RAF.close();
				} catch (Throwable e1) {
				}
			}
	}
	
	


	
	
	
	

	public static String encryptHash(String password)
			throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(password.getBytes());

		byte byteData[] = md.digest();

		// converti l'array di byte in valore esadecimale
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < byteData.length; i++) {
			// Masking makes the byte unsigned; a one-digit result, such as a for 0x0A, is padded
			// to 0a.
			String hex = Integer.toHexString(0xff & byteData[i]);
			if (hex.length() == 1)
				hexString.append('0');
			hexString.append(hex);
		}

		// Keeps the first four digest bytes as eight uppercase hex digits.
		return hexString.toString().substring(0, 8).toUpperCase();
	}
	
	
}
