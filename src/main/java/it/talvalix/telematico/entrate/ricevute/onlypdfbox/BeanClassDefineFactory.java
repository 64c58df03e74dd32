package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Record;
import it.talvalix.telematico.entrate.ricevute.util.BeanClassDefine;
import it.talvalix.telematico.entrate.ricevute.util.ExceptionFornitura;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

/**
 * BeanClassDefineFactory Class
 * 
 * Help to define the bean class name and package name for receipt supply
 * 
 */
public class BeanClassDefineFactory {

    
    /**
     * The two-digit year and a dot are appended to form the per-year package. For example, year
     * "19" gives "...pdfmaker19.", so the class name can be appended directly.
     */
    private static final String MAKER_PACKAGE_NAME = "it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker"; 
	
    
    /**
     * It defines the bean class name and the PDF maker package name for the FileReceipt
     * 
     * @param record
     * @return Instance of the receipt supplied type object bean
     * @throws ExceptionFornitura 
     */
    protected static BeanClassDefine getBeanClassDefineRicevutaFile(Record record) throws ExceptionFornitura {

    	BeanClassDefine beanClassDefine = new BeanClassDefine();
    	// Starts from the single-receipt result, so the year check and the unknown-supply
    	// exception apply here too. Only the class name changes.
    	beanClassDefine = getBeanClassDefineForSingleReceipt(record);
       	
    	if (beanClassDefine.getClassName().equals(ReceiptNames.RECEIPTSINGOLATRA)) {
    		
    		// Ricevuta per le TRA
    		beanClassDefine.setClassName(ReceiptNames.RECEIPTFILETRA);
    		
    	} else {
    	
	        // A Z record gets its package rebuilt from its own year and uses FileZReceiptMaker.
	        // Any other record keeps the package from the single-receipt step and uses
	        // FileReceiptMaker.
	        if (record.getType() == RecordType.Z) {
	        	
        		// Ricevuta per record Z
	    		String anno = record.getDoubleDigitYear();	    		
	    		beanClassDefine.setPackageName(new StringBuilder(MAKER_PACKAGE_NAME).append(anno).append(".").toString());
	    		beanClassDefine.setClassName(ReceiptNames.RECEIPTFILEZ);
	    		
	        } else {
	        	beanClassDefine.setClassName(ReceiptNames.RECEIPTFILE);	    		
	        }    		

    	}

		return beanClassDefine;
    }   
    

    
    /**
     * It defines the bean class name and the PDF maker package name for the single receipt
     * 
     * @param record
     * @return Instance of the receipt supplied type object bean
     * @throws ExceptionFornitura 
     */
    public static BeanClassDefine getBeanClassDefineForSingleReceipt(Record record) throws ExceptionFornitura {
    	
    	BeanClassDefine beanClassDefine = new BeanClassDefine();
    	
    	// Coded records choose a maker by service code inside the per-year package. Uncoded
    	// records always go to the fixed trascodificate package as ReceiptSingolaTRA.
    	if (record.isCodificata()) { 
    	
    		String anno = record.getDoubleDigitYear();	    		    		    		
    		String siglaFornitura = record.getInitialServiceCode();

    		// The year is checked before it becomes part of a package name. A null or invalid year
    		// stops here.
    		if (anno == null || !Utilita.isValidYear(anno)) {
        		throw new ExceptionFornitura("Il valore dell'anno non e' corretto.");
        	}
    		
    		beanClassDefine.setPackageName(new StringBuilder(MAKER_PACKAGE_NAME).append(anno).append(".").toString());
    		
	    	// Matching ignores case. A null service code matches no branch and ends in "Fornitura
	    	// inesistente".
	    	if (StringUtils.equalsIgnoreCase(siglaFornitura, "IRA")) {
	    		beanClassDefine.setClassName(ReceiptNames.RECEIPTIRAP);
	    		
	        } else if (StringUtils.equalsIgnoreCase(siglaFornitura, "770")) {
	        	beanClassDefine.setClassName(ReceiptNames.RECEIPT770);
	        	
	        } else if (StringUtils.equalsIgnoreCase(siglaFornitura, "IVA")) {
	        	beanClassDefine.setClassName(ReceiptNames.RECEIPTIVA);
	        	
	    	} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RNC")) {
	    		beanClassDefine.setClassName(ReceiptNames.RECEIPTRNC);
	           
	        } else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RPF")) {
	        	beanClassDefine.setClassName(ReceiptNames.RECEIPTRPF);
	    		
	    	} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "CNM")) {
	    		beanClassDefine.setClassName(ReceiptNames.RECEIPTCNM);
	        	
	        } else if (StringUtils.equalsIgnoreCase(siglaFornitura, "73C")) {
	        	beanClassDefine.setClassName(ReceiptNames.RECEIPT73C);
	        } else if (StringUtils.equalsIgnoreCase(siglaFornitura, "730")) {
	        	beanClassDefine.setClassName(ReceiptNames.RECEIPT730);
	        } else if (StringUtils.equalsIgnoreCase(siglaFornitura, "CUR")) {
	        	beanClassDefine.setClassName(ReceiptNames.RECEIPTCUR);
	    		
	    	} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RSC")) {
	    		beanClassDefine.setClassName(ReceiptNames.RECEIPTRSC);
	           
	        } else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RSP")) {
	        	beanClassDefine.setClassName(ReceiptNames.RECEIPTRSP);
	        
	        	
	        } else if (StringUtils.equalsIgnoreCase(siglaFornitura, "SCE") 
	        		|| StringUtils.equalsIgnoreCase(siglaFornitura, "SCS")) {
	        	beanClassDefine.setClassName(ReceiptNames.RECEIPTSCELTE);
	        	
	    	} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "DIN")) {
	    		beanClassDefine.setClassName(ReceiptNames.RECEIPTDIN);
	        
	        } else {
	        	// An unknown service code throws, so every return from this method has a class
	        	// name set.
	        	throw new ExceptionFornitura("Fornitura inesistente");
	    	}
	    	
    	} else {
    		
    		beanClassDefine.setPackageName("it.talvalix.telematico.entrate.ricevute.trascodificate.");
    		beanClassDefine.setClassName(ReceiptNames.RECEIPTSINGOLATRA);
    	}    	

		return beanClassDefine;
    }
    
    
    /**
     * It defines the bean class name and the PDF maker package name for the IndexReceipt
     * 
     * @param record
     * @return Instance of the receipt supplied type object bean
     * @throws ExceptionFornitura 
     */
	protected static BeanClassDefine getBeanClassDefineRicevutaElenco(Record record) throws ExceptionFornitura {

    	BeanClassDefine beanClassDefine = new BeanClassDefine();
    	beanClassDefine = getBeanClassDefineForSingleReceipt(record);
    	    	
    	if (beanClassDefine.getClassName() == null) {
        	return null;
        }        
    	
    	// TRA receipts get their own index maker. Every other supply uses IndexReceiptMaker in the
    	// per-year package.
    	if (beanClassDefine.getClassName().equals(ReceiptNames.RECEIPTSINGOLATRA)) {
    		
    		// Ricevuta per le TRA
    		beanClassDefine.setClassName(ReceiptNames.RECEIPTELENCOTRA);
    		
    	} else {

    		beanClassDefine.setClassName(ReceiptNames.RECEIPTFILEELENCO);
    	}		

		return beanClassDefine;
    }
    
    
}
