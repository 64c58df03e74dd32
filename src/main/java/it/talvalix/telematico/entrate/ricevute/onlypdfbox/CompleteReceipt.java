/*
 * Receipt of the COMPLETE type: it starts from an empty PDFBox document and names its output with
 * the RC suffix through the base class.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import org.apache.pdfbox.pdmodel.PDDocument;

public class CompleteReceipt extends AbstractReceipt { 
    
	private static final ReceiptSupplyType TYPE = ReceiptSupplyType.COMPLETE;
	
	
	public CompleteReceipt() {
		document = new PDDocument();        
	}
	
	
	public static String getOutputFileName(String relFileName) {
		
		return getOutputFileName(relFileName, TYPE);
	}
	
	
}
