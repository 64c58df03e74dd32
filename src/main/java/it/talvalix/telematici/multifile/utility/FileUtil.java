/*
 * Works on the single text file whose path is given to the constructor. It rewrites the quoted
 * value of matching key lines, reads the whole text, copies the bytes to another path and returns
 * the last path segment. A static helper renames any file. Readers decode with the platform
 * default charset.
 */
package it.talvalix.telematici.multifile.utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

	private String filePath;

	public FileUtil (String filePath) {
		this.filePath = filePath;
	}
	
	/**
	 * Aggiorna al valore passato il campo di testo passato a param
	 * @param field
	 * @param value
	 * @throws IOException
	 */
	public void updateField(String field,String value) throws IOException {
		FileInputStream 	fstream = null;
		DataInputStream 	in 		= null;
		BufferedReader 		br 		= null;
		String  			strLine;
		BufferedWriter 		out = null;
		
		
		try {
			// Open the file
			
			fstream = new FileInputStream(filePath);
			in = new DataInputStream(fstream);
			br = new BufferedReader(new InputStreamReader(in));
			
			StringBuilder fileContent = new StringBuilder();
			while ((strLine = br.readLine()) != null)   {
				
				// Matching is by prefix, so field "user" also hits a line starting "username". The
				// line keeps everything up to and including its first '=' and gets the value in
				// double quotes: user = "old" becomes user = "new". A matching line with no '='
				// keeps nothing and becomes just the quoted value.
				if (strLine.startsWith(field)) {
					strLine = strLine.substring(0, strLine.indexOf("=")+1);
					strLine+="\""+value+"\"";
				}
				fileContent.append(strLine);
				// Every line, the last one included, ends with the platform line separator in the
				// rewritten file.
				fileContent.append(System.getProperty("line.separator"));
			}
			
			// The whole file is buffered before FileWriter opens it, because opening truncates it
			// to zero length.
			FileWriter fstreamWrite = new FileWriter(filePath);
			out = new BufferedWriter(fstreamWrite);
			
			out.write(fileContent.toString());
			
		}catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			if (fstream!=null) { fstream.close(); }
			if (out!=null) 	{ out.flush(); out.close(); }
			if (in!=null) 	{ in.close(); }
		}
	}

	/**
	 * Legge il contenuto del File
	 */
	public String read() throws IOException
	{
		DataInputStream in = null;
		FileInputStream fis = null;
try  {
			String strLine = null;	
			StringBuffer sb = new StringBuffer();
			
				// Open the file
			fis = new FileInputStream(filePath);
			in = new DataInputStream(fis);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
				 
			while ((strLine = br.readLine()) != null){
				// Lines are rejoined with "\n" whatever their original endings, and the result
				// ends with one unless the file is empty.
				sb.append(strLine).append("\n");
			}
			return sb.toString();
			
		}catch (IOException ioe) {
			ioe.printStackTrace();
			
			throw ioe;
		} finally {
			if (fis!=null) { fis.close(); }
			if (in!=null) 	{ in.close(); }
		}
	}
	
	/**
	 * Copies this file's bytes to the given path, using the length taken before opening as the
	 * stop condition; exceptions reach the caller after both streams are closed.
	 */
	public void copy(String filePath)  throws IOException {
		byte[] buffer = new byte[65335];
		FileInputStream fin = null;
		FileOutputStream fout = null;
		
		try {
			File in = new File(this.filePath);
			File out = new File(filePath);
			// Prende in input la linghezza totale del file
			int size = (int) in.length();
			// Associa l'InputStream e l'OutputStream al relativo file
			fin = new FileInputStream(in);
			fout = new FileOutputStream(out);

			int bytes_letti = 0;

			while (bytes_letti < size) {
				int bytes_scritti = fin.read(buffer, 0, 65335);
				bytes_letti += bytes_scritti;
				if (bytes_letti <= size)
					fout.write(buffer, 0, bytes_scritti);
			}
		} finally {
			if (fin!=null) { fin.close(); }
			if (fout!=null) 	{ fout.close(); }
		}
	}

	/**
	 * Torna il nome del file dato il suo path
	 * @return
	 * @throws Exception
	 */
	public String getName() throws Exception {
		// Example: where the separator is "/", "/tmp/a.txt" gives "a.txt"; a path without the
		// separator is returned whole.
		return filePath.substring(filePath.lastIndexOf(File.separator)+1);
	}
	
	
	
	public static boolean rename (String oldPathFileName,String newPathFileName) {
		File oldFile = new File(oldPathFileName);
		File newFile = new File(newPathFileName);
		
		// Returns false instead of throwing when the rename fails.
		return oldFile.renameTo(newFile);
	}
}
