/*
 * Simple class names that BeanClassDefineFactory pairs with a package name to pick the class that
 * builds each receipt.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

public class ReceiptNames {
    
	protected static final String RECEIPTIRAP = "ReceiptIRAP";
    protected static final String RECEIPT770 = "Receipt770"; 
    protected static final String RECEIPTIVA = "ReceiptIVA";
    protected static final String RECEIPTRNC = "ReceiptRNC";
    protected static final String RECEIPTRPF = "ReceiptRPF";
    protected static final String RECEIPTCNM = "ReceiptCNM";
    protected static final String RECEIPT73C = "Receipt73C";
    protected static final String RECEIPT730 = "Receipt730";
    /**
     * CUR and the file-level entries end in ReceiptMaker, unlike the other service names.
     */
    protected static final String RECEIPTCUR = "CUR_ReceiptMaker";
    protected static final String RECEIPTRSC = "ReceiptRSC";
    protected static final String RECEIPTRSP = "ReceiptRSP";
    protected static final String RECEIPTDIN = "ReceiptDIN";
    protected static final String RECEIPTSCELTE = "ReceiptSCE";
    protected static final String RECEIPTFILEZ = "FileZReceiptMaker";

    
    /**
     * The single TRA name is given to non-encoded records; the factory replaces it with the file
     * or index TRA name.
     */
    protected static final String RECEIPTFILETRA = "ReceiptFileTRA";
    protected static final String RECEIPTSINGOLATRA = "ReceiptSingolaTRA";
    protected static final String RECEIPTELENCOTRA = "ReceiptElencoTRA";
    
    
    /**
     * For encoded records, FileReceiptMaker covers non-Z file receipts and IndexReceiptMaker every
     * index receipt.
     */
    protected static final String RECEIPTFILE = "FileReceiptMaker";
    protected static final String RECEIPTFILEELENCO = "IndexReceiptMaker";
}
