/*
 * Copies the file given to the constructor to a destination, in chunks of 65335 bytes, in three
 * ways. One is a plain copy, one strips a leading header of given length and returns it as text,
 * and one writes a given header first. Each call stores its destination in fileOut, so the field
 * holds only the last destination.
 */
package it.talvalix.telematici.multifile.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCopy {

  // Variabili di classe
  private String fileIn = new String();
  private String fileOut = new String();
  
  // Costruttore
  public FileCopy(String source) {
   fileIn = source;
  }
  
  // Metodi
  public int copyInto(String destination) {
    fileOut = destination;
    
    byte[] buffer = new byte[65335];
    
    File in = new File(fileIn);
    File out = new File(fileOut);
     
    // Prende in input la linghezza totale del file
    int size = (int) in.length();
    
    FileInputStream fin = null;
    FileOutputStream fout = null;
    
    try {   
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
    } catch (IOException e) {
        return -1;
    }
    
    try {   
      // Chiude gli stream
      fin.close();
      fout.close();
    } catch (IOException e) {
        return -1;
    }
    
    return 0;
  }
  
  // Metodi
  public String copyIntoGet(String destination, int hlength) throws IOException {
    // Example: with hlength 10 and a 25-byte source, the first 10 bytes come back as the header
    // string, decoded with the platform charset, and the other 15 go to the destination.
    // Exceptions reach the caller instead of being turned into codes.
    fileOut = destination;
    
    byte[] buffer = new byte[65335];
    
    File in = new File(fileIn);
    File out = new File(fileOut);
     
    // Prende in input la linghezza totale del file
    int size = (int) in.length();
    
    FileInputStream fin = null;
    FileOutputStream fout = null;
    
    byte[] bheader = new byte[hlength];
    String header = new String("");
    int bytes_scritti;
    
    try {   
      // Associa l'InputStream e l'OutputStream al relativo file
      fin = new FileInputStream(in);
      fout = new FileOutputStream(out);
    
      int bytes_letti = 0;
      bytes_scritti = 0;
    
    } catch (IOException e) {
        throw e;
    }

    try { //Prima lettura
        int header_read = fin.read(bheader, 0, hlength);

        // header_read may be lower than hlength when the source is shorter, and only the bytes
        // actually read form the header.
        header = new String(bheader, 0, header_read);

        // Unlike copyInto, this loop ends on the stream's own end marker, not on a length taken in
        // advance.
        while ((bytes_scritti = fin.read(buffer, 0, 65335)) > 0) {
    	    System.out.println("bytes_scritti: "+bytes_scritti);
            fout.write(buffer, 0, bytes_scritti);
            
        }
    } catch (IOException e) {
        throw e;
    }
    
    try {   
      // Chiude gli stream
      fin.close();
      fout.close();
    } catch (IOException e) {
        throw e;
    }
    
    return header;
  }
  
  
  /**
   * Writes the first hlength bytes of header, then the whole source. Example: a 4-byte header and
   * a 100-byte source give a 104-byte destination. header must hold at least hlength bytes, or
   * write throws an IndexOutOfBoundsException, which is not caught here.
   */
  public int copyIntoPut(String destination, byte[] header, int hlength) {
    fileOut = destination;
    
    byte[] buffer = new byte[65335];
    
    File in = new File(fileIn);
    File out = new File(fileOut);
     
    // Prende in input la linghezza totale del file
    int size = (int) in.length();
    
    FileInputStream fin = null;
    FileOutputStream fout = null;
    
    try {   
      // Associa l'InputStream e l'OutputStream al relativo file
      fin = new FileInputStream(in);
      fout = new FileOutputStream(out);
    
      int bytes_letti = 0;
    
    	
         // Scrive l'header
         fout.write(header, 0, hlength);

    
      while (bytes_letti < size) {
        int bytes_scritti = fin.read(buffer, 0, 65335);
        bytes_letti += bytes_scritti;
        if (bytes_letti <= size)
          fout.write(buffer, 0, bytes_scritti);
        
      }
    } catch (IOException e) {
        return -1;
    }
    
    try {   
      // Chiude gli stream
      fin.close();
      fout.close();
    } catch (IOException e) {
        return -1;
    }
    
    return 0;
  }

}
