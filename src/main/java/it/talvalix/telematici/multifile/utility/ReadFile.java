package it.talvalix.telematici.multifile.utility;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * leggo un file di testo
 *
 */

public class ReadFile{

	private static String FS = File.separator;
	
	/**
     * Metodo che legge il codice fornitura direttamente dal dichiarativo originale
     * Il dichiarativo è da considerarsi un file di testo, quindi leggo i primi 30 caratteri come
     * un array e successivamente dal 15 al 20 mi prendo 5 caratteri del codice fornitura.
     * 
     * @param nomeFileInput È il nome del file contenente il dichiarativo (può essere .001 o .xml)
     * @return Codice fornitura (5 caratteri) tratto dal file in input.
     * @throws IOException
     */

	public static String getCodiceFornituraFromTXT(String nomeFileInput) throws IOException{
		  

         // A file shorter than 30 characters leaves NUL characters in the array instead of
         // throwing. Decoding uses the default charset.
         FileReader fr=new FileReader(nomeFileInput);
         char modC[] = new char[30];
         fr.read(modC);
         String primiXchar = new String(modC);
         // Zero-based characters 15-19.
         String mainNome = primiXchar.substring(15,20); //ottengo il nome senza estensione

		 return mainNome;
	}

	/**
     * Metodo che legge il codice fornitura direttamente dal dichiarativo originale
     * Il dichiarativo è da considerarsi un file di xml, quindi leggo i primi 2000 caratteri come
     * un array e successivamente cerco il tag "CodiceFornitura>" e me lo prendo insieme ai 5 caratteri
     * follow.
     * 
     * @param nomeFileInput È il nome del file contenente il dichiarativo (può essere .001 o .xml)
     * @return Codice fornitura (5 caratteri) tratto dal file in input.
     * @throws IOException
     */
	
	public static String getCodiceFornituraFromXML(String nomeFileInput) throws IOException{
		  
		  FileReader fr=new FileReader(nomeFileInput);
          char modC[] = new char[2000];
          fr.read(modC);
          String s500 = new String(modC);
          String tag="CodiceFornitura>";
          // If the tag is not within the first 2000 characters, indexOf gives -1 and pos becomes
          // 15, so characters 15-19 are returned instead.
          int pos=s500.indexOf(tag)+tag.length();
          return s500.substring(pos,pos+5);
	}
	

	public static String getNomeFile(String pathNomeFile) throws Exception{

		
		
		// Splits only on the platform separator. Cuts at the first dot, so "a.b.txt" gives "a".
		String nomeFile = pathNomeFile.substring(pathNomeFile.lastIndexOf(FS) + 1);
		if(nomeFile.indexOf(".") == -1){
			return nomeFile;
		}else{
			nomeFile = nomeFile.substring(0, nomeFile.indexOf(".") );
		}

		return nomeFile;
	}
	
	
	
	
	
	public static String getSoloNomeFile(String pathNomeFile) throws Exception{

		
		
		String nomeFile = pathNomeFile.substring(pathNomeFile.lastIndexOf(FS) + 1);
		return nomeFile;
	}
	
	
	
	public static String getNomeFile2(String pathNomeFile) throws Exception{

		
		
		String nomeFile = pathNomeFile.substring(pathNomeFile.lastIndexOf(FS) + 1);
		
		return nomeFile;
	}
	
	/**
	 * Puts "/" after the 2nd and 4th characters: "123456" gives "12/34/56". Needs at least 4
	 * characters.
	 */
	public static String convertiData(String dataDaConvertire){

		String data = dataDaConvertire.substring(0,2) + "/" +
					   dataDaConvertire.substring(2,4) + "/" +
						dataDaConvertire.substring(4);

		return data;
	}
	
	
	/**
	 * Three numeric groups with leading zeros dropped: "010203" gives "1.2.3". Non-digits throw
	 * NumberFormatException.
	 */
	public static String convertiVersione(String versioneDaConvertire){
		

		String versione = Integer.valueOf(versioneDaConvertire.substring(0,2)).intValue() + "." +
						   Integer.valueOf(versioneDaConvertire.substring(2,4)).intValue() + "." +
						   Integer.valueOf(versioneDaConvertire.substring(4)).intValue() ;
		return versione;
	}
	
	
	/**
	 * cerco nome e path del certificato da usare per la cifratura
	 * @param pathIniziale
	 * @return
	 **/
	public static String getNomeCertFromDirectory(String pathIniziale){
		// pathIniziale is concatenated directly, so it must end with a separator. listFiles
		// returns null when the path is not a directory.
		String files = "";
		File folder = new File(pathIniziale);
		File[] listOfFiles = folder.listFiles();

		if (listOfFiles.length == 0){
			System.out.println("ERRORE - non e' presente nessun certificato per la cifratura");
			return "";
		}
		// Exactly one entry is required, and subdirectories count toward that.
		if (listOfFiles.length > 1){
			System.out.println("ERRORE - non e' possibile stabilire il certificato per la cifratura");
			return "";
		}
		
     
		if (listOfFiles[0].isFile()) {
			files = listOfFiles[0].getName();
			return pathIniziale + files;
		}
		
		System.out.println("ERRORE - il file segnalato non e' valido");
			
		return   "";
	}
}
