package it.talvalix.telematici.multifile.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ScriviHeader {

	
	/**
	 * Metto l'header con i cinque caratteri dopo i 5 del codice fornitura
	 * @param fileIn
	 * @param codiceFornitura
	 * @param fileOut
	 * @throws IOException
	 */
	
	public void scriviHeaderNew(String fileIn , String codiceFornitura, String fileOut) throws IOException{
		 
		 File dummy = new File(fileIn);

		 int size = (int)dummy.length();
		 byte[] temp = new byte[size];
		 RandomAccessFile source = new RandomAccessFile(fileIn, "r");
		 source.read(temp);
		 byte[] temp2 = new byte[size+10];

		 String campoIdent="";
		 String campoTest="*";
		 String campo2="*";
		 String campo3="*";
		 String campoFirma="*N";
		 
		 //Concateno i vari campi per comporre l'header
		 campoIdent=codiceFornitura+campoTest+ campo2 +campo3+ campoFirma;
		 
		 byte d[]=campoIdent.getBytes();
		 for(int i=0;i<10;i++){
			 // Only the first 10 bytes are copied. A longer code has its tail cut off.
			 temp2[i]=d[i];			 
		 }
		 for(int i=0;i<size;i++)
		 {
			 temp2[i+10]=temp[i];
		 }
		 
		String nomeFileOut=fileOut;
		FileOutputStream fout = new FileOutputStream(nomeFileOut);
		fout.write(temp2,0,size+10);
		fout.close();
	 
		source.close();
		
	 }
	
}
