/*
 * Base for PDF receipts: a subclass fills the shared PDFBox document, toByteArray then serializes
 * and closes it, and writePdfFile stores those bytes on disk. getOutputFileName builds the target
 * name from the input's base name, the receipt type suffix and the current local time.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

public abstract class AbstractReceipt {
	
    protected PDDocument document;

	public PDDocument getDocument() {
		
		return document;
	}

	
    protected static String getOutputFileName(String relFileName, ReceiptSupplyType receiptSupplyType) {
    	
        String baseName = FilenameUtils.getBaseName(relFileName);
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        
        // Example: "data/flusso.rel" with COMPLETE gives "flusso_RC_" plus the 14-digit timestamp
        // and ".pdf"; two calls within the same second give the same name.
        return new StringBuilder(String.valueOf(baseName))
        		    .append("_")
        		    .append(receiptSupplyType.suffixForFileName()) 	// Rxx
        		    .append("_")
        		    .append(timeStamp) 						// Date
        		    .append(".pdf").toString(); 			// .pdf
        
    }
    
    
   
    public byte[] toByteArray() throws IOException {

    	byte[] docAsByteArray = null;
    	
    	ByteArrayOutputStream baos = null;
        try {
    		
        	baos = new ByteArrayOutputStream();
        	document.save(baos);
        	// The document is closed right after saving, so it must not be drawn on or saved again
        	// after this call.
        	document.close();

    		docAsByteArray = baos.toByteArray();
    		
        } finally {
        	// Chiusura dello stream
            if (baos != null) {
                baos.close();
            }
        }

        return docAsByteArray;
    }
    
    
    
    /**
     * Save the elabored pdf document bytes to the given file
     * 
     * @see CompleteReceipt
     */
	public static void writePdfFile(String fileFullName, byte[] byteArray) throws Exception {

		FileOutputStream fos = null;
	    try {
	    	// An existing file is overwritten; on failure the stream is closed before the
	    	// exception is rethrown.
	    	fos = new FileOutputStream (fileFullName);
	    	fos.write(byteArray);
	    	fos.close();
	    	
	    } catch (IOException ioe) {
	        if (fos != null) {
	        	fos.close();
	        }
	        throw ioe;
	    }
    }    
				
}
