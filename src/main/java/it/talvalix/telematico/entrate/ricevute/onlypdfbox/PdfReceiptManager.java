package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Record;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker.ReceiptMaker;
import it.talvalix.telematico.entrate.ricevute.trascodificate.testo.ReceiptTesto;
import it.talvalix.telematico.entrate.ricevute.trascodificatetesto.ReceiptFileTRATesto;
import it.talvalix.telematico.entrate.ricevute.trascodificatetesto.ReceiptSingolaTRATesto;
import it.talvalix.telematico.entrate.ricevute.util.BeanClassDefine;
import it.talvalix.telematico.entrate.ricevute.util.BeanReturn;
import it.talvalix.telematico.entrate.ricevute.util.ExceptionFornitura;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * The Class PdfReceiptManager.
 */
public class PdfReceiptManager {
	protected PDDocument pdDoc = new PDDocument();
    /**
     * These codes are passed to recuperaOutputName to build distinct output names for the
     * complete, single, file and elenco receipts.
     */
    protected static final String RICEVUTA_COMPLETA = "RC";
    protected static final String RICEVUTA_SINGOLA = "RS";
    protected static final String RICEVUTA_FILE = "RF";
    protected static final String RICEVUTA_ELENCO = "RE";
    
    /** The tipo chiamata. */
    protected String tipoChiamata;
    
    /**
     * The ufficio may be null when the one-argument constructor is used. It is only forwarded to
     * single-receipt makers.
     */
    protected String ufficio;
    
    public PdfReceiptManager(String tipoChiamata, String ufficio) {
        this.tipoChiamata = tipoChiamata;
        this.ufficio = ufficio;
    }
    
    public PdfReceiptManager(String tipoChiamata) {
    	this(tipoChiamata, null);
    }
    
    /**
     * Gets the tipo chiamata.
     *
     * @return the tipo chiamata
     */
    public String getTipoChiamata() {
        return tipoChiamata;
    }
    
    /**
     * Sets the tipo chiamata.
     *
     * @param tipoChiamata the new tipo chiamata
     */
    public void setTipoChiamata(String tipoChiamata) {
        this.tipoChiamata = tipoChiamata;
    }
    
    /**
     * Ricevuta file.
     *
     * @param IN_filepath_nomefileRel the i n_filepath_nomefile rel
     * @param pathOutput the path output
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn ricevutaFile(String IN_filepath_nomefileRel,
            String pathOutput) throws Exception {
        // The empty branch lets Entratel and Fisconline through. Any other call type, including
        // null or empty, throws.
        if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata)
						|| CallType.isFisconline(tipoChiamata))) {
        } else {
            throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
        }
        
        BeanReturn result = new BeanReturn();
        if (StringUtils.isEmpty(IN_filepath_nomefileRel) || StringUtils.isEmpty(pathOutput)) {
        	throw new ExceptionFornitura("Parametri di input non corretti.");
        }
        // pathOutput is joined to the generated name with no separator added, so it must end with
        // one. The RF code is passed to recuperaOutputName to build the file receipt's output
        // name.
        String fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_FILE);
        List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);
        List<String> listaR_Q = new ArrayList<String>();
        List<String> listaP = new ArrayList<String>();
        for (int i = 0; i < al.size(); i++) {
            // The record type is the character at index 17, the 18th character. P and Z lines go
            // to the P list, Q and R lines go to the R/Q list, and lines with any other type are
            // dropped. A line shorter than 18 characters throws StringIndexOutOfBoundsException.
            if (al.get(i).substring(17, 18).equals("P")
                    || al.get(i).substring(17, 18).equals("Z")) {
                listaP.add(al.get(i));
            } else if (al.get(i).substring(17, 18).equals("Q")
                    || al.get(i).substring(17, 18).equals("R")) {
                listaR_Q.add(al.get(i));
            }
        }
        byte[] ricevuta = ricevutaFile(listaP, listaR_Q);
		if (ricevuta == null) {
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		}
		result.setByteArray(ricevuta);
        result.setNomeFilePDF(FilenameUtils.getName(fileResult));
        Utilita.generateFile(fileResult, ricevuta);
        return result;
    }
    
    
    /**
     * Ricevuta file.
     *
     * @param recordPList the record p list
     * @param recordR_QList the record r q list
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] ricevutaFile(List<String> recordPList, List<String> recordR_QList)
            throws Exception {
		// The check is repeated because this overload is public and can be called directly with
		// record lists.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata)
						|| CallType.isFisconline(tipoChiamata))) {
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}

		//Check and Remove NON WinAnsiEncoding characters
		recordPList = Utilita.removeNOTWinAnsiEncodingFromList(recordPList);
		recordR_QList = Utilita.removeNOTWinAnsiEncodingFromList(recordR_QList);

		// Both lists must hold at least one record. An input with no P or Z line fails here with
		// IndexOutOfBoundsException before any length check.
		Record firstRecordP = new Record(recordPList.get(0));
		RecordP recordP = new RecordP(recordPList.get(0));
		// Only records whose length matches the codificata or transcodificata layout are accepted.
		// Any other layout returns null, which the file-based callers turn into
		// ExceptionFornitura.
		if (!(recordP.isLengthCodificata()
				|| recordP.isLengthTranscodificata()))
			return null;
		// The definition is looked up here only to reject unsupported records with null.
		// getFileReceiptMaker looks it up again to build the maker.
		BeanClassDefine beanClassDefine = BeanClassDefineFactory.getBeanClassDefineRicevutaFile(firstRecordP);
		if (beanClassDefine == null) {
			return null;
		}
		
		ReceiptMaker receipt = getFileReceiptMaker(recordPList, recordR_QList);
        // No shared document is passed, unlike makeCompleteReceipt, which hands one document to
        // every maker.
        return receipt.make(null);
    }
    
    /**
     * Singola ricevuta.
     *
     * @param record_P_S the record_ p_ s
     * @param record_R_Q_S_List the record_ r_ qs_ list
     * @param pathOutput the path output
     * @param outputFileName the output file name
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn singolaRicevuta(String record_P_S,
            List<String> record_R_Q_S_List, String pathOutput,
            String outputFileName) throws Exception {
        
        BeanReturn result = new BeanReturn();
        String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);
        // The bytes are stored before the null check. On null, ExceptionFornitura is thrown and no
        // file is written.
        result.setByteArray(singolaRicevuta(record_P_S, record_R_Q_S_List));
        result.setNomeFilePDF(FilenameUtils.getName(fileResult));
        
        byte[] singolaRicevuta = (result.getByteArray());
		if (singolaRicevuta == null) {
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		}
		
		Utilita.generateFile(fileResult, singolaRicevuta);
        
        return result;
    }
    
    /**
     * Singola ricevuta.
     *
     * @param record_P_S the record_ p_ s
     * @param record_R_Q_S_List the record_ r_ qs_ list
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] singolaRicevuta(String record_P_S,
            List<String> record_R_Q_S_List) throws Exception {

		//Check and Remove NON WinAnsiEncoding characters
		record_P_S = Utilita.removeNOTWinAnsiEncoding(record_P_S);
		record_R_Q_S_List = Utilita.removeNOTWinAnsiEncodingFromList(record_R_Q_S_List);
		
		//Replace special characters
		record_P_S = Utilita.replaceCaratteriSpeciali(record_P_S);
		record_R_Q_S_List = Utilita.replaceCaratteriSpeciali(record_R_Q_S_List);

        RecordP record_P = new RecordP(record_P_S);
        if (record_P == null || record_R_Q_S_List.isEmpty())
            return null;
        // Only the first R/Q record becomes the maker's current record. The full list is still
        // passed to the maker.
        RecordRQ record_R_Q = new RecordRQ(record_R_Q_S_List.get(0));
        if (record_R_Q == null
                || (!record_P.isLengthCodificata()
                    && !record_P.isLengthTranscodificata())) {
            return null;
        }
        
        BeanClassDefine beanClassDefine = null;
        Record record = new Record(record_P_S);
        
        beanClassDefine = BeanClassDefineFactory.getBeanClassDefineForSingleReceipt(record);
        if (beanClassDefine == null)
        	return null;
        
        List<String> listaRecordP = new ArrayList<String>();
        listaRecordP.add(record_P_S);
        
        
        // The maker class is loaded by name and built with its no-argument constructor. The
        // package name must already end with "." because the two parts are joined with no
        // separator.
        ReceiptMaker receipt = (ReceiptMaker) Class.forName(
                beanClassDefine.getPackageName()
                    + beanClassDefine.getClassName()).newInstance();
        receipt.setRecordR_Q(record_R_Q);
        receipt.setListaRecordP(listaRecordP);
        receipt.setListaRecordR_Q(record_R_Q_S_List);
        receipt.setTipoChiamata(tipoChiamata);
        // In this class only singola ricevuta makers receive the ufficio; the file, index and
        // complete-receipt makers never get it.
        receipt.setUfficio(ufficio);
        return receipt.make(null);
    }
    
    /**
     * Singola ricevuta testo.
     *
     * @param testo the testo
     * @param pathOutput the path output
     * @param output_filename the output file name
     * @param siglaFornitura the sigla fornitura
     * @param testoModello the testo modello
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn singolaRicevutaTesto(
            String testo,
            String pathOutput,
			String output_filename,
			String siglaFornitura,
            String testoModello) throws Exception {
    	// Single text receipts accept only Fisconline and Precompilata, a different set from the
    	// record-based receipts.
    	if (!CallType.isFisconline(tipoChiamata) && !CallType.isPrecompilata(tipoChiamata))
            throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");

		testo = Utilita.removeNOTWinAnsiEncoding(testo);
		String fileResult = pathOutput + Utilita.recuperaOutputName(output_filename, RICEVUTA_SINGOLA);
		BeanReturn result = new BeanReturn();
		result.setNomeFilePDF(FilenameUtils.getName(fileResult));
		byte[] singolaRicevutaTesto = singolaRicevutaTesto(testo, siglaFornitura, testoModello);
		if (singolaRicevutaTesto == null) {
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		}
		result.setByteArray(singolaRicevutaTesto);
		Utilita.generateFile(fileResult, singolaRicevutaTesto);
        return result;
    }
    
    /**
     * Singola ricevuta testo.
     *
     * @param testo the testo
     * @param siglaFornitura the sigla fornitura
     * @param testoModello the testo modello
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] singolaRicevutaTesto(
    	String testo,
    	String siglaFornitura,
    	String testoModello) throws Exception {
    	
    	//Check
    	if (!CallType.isFisconline(tipoChiamata) && !CallType.isPrecompilata(tipoChiamata))
    		throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
    	testo = Utilita.removeNOTWinAnsiEncoding(testo);
    	ReceiptTesto receipt = new ReceiptTesto();
        receipt.setTesto(testo);
        receipt.setTipoChiamata(tipoChiamata);
        receipt.setTestoModello(testoModello);
        receipt.setSiglaFornitura(siglaFornitura);
        return receipt.make(null);
    }
    
    /**
     * Singola ricevuta testo.
     *
     * @param testo the testo
     * @param pathOutput the path output
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn singolaRicevutaTesto(
            String testo,
            String pathOutput,
			String output_filename,
    	String siglaFornitura) throws Exception {
    	
    	// testoModello is passed as null.
    	return singolaRicevutaTesto(testo, pathOutput, output_filename, siglaFornitura, null);
    }
    
    /**
     * Singola ricevuta testo.
     *
     * @param testo the testo
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] singolaRicevutaTesto(
    	String testo,
    	String siglaFornitura) throws Exception {
    	
    	return singolaRicevutaTesto(testo, siglaFornitura, null);
    }
    
    /**
     * Elenco ricevute.
     *
     * @param IN_filepath_nomefileRel the i n_filepath_nomefile rel
     * @param pathOutput the path output
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn elencoRicevute(String IN_filepath_nomefileRel, String pathOutput)
            throws Exception {
    	// The elenco accepts Entratel and both Ufficio call types, but not plain Fisconline,
    	// unlike the file and complete receipts.
    	if (!(StringUtils.isNotEmpty(tipoChiamata)
    			&& (CallType.isEntratel(tipoChiamata)
    					|| CallType.isUfficioEntratel(tipoChiamata)
    					|| CallType.isUfficioFisconline(tipoChiamata)))) {
    		throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
    	}

    	String fileResult = null;
    	BeanReturn result = new BeanReturn();
    	if (IN_filepath_nomefileRel != null
    			&& !IN_filepath_nomefileRel.equals("")
    			&& pathOutput != null
    			&& !pathOutput.equals(""))
    		fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_ELENCO);
    	List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);
    	List<String> listaR_Q = new ArrayList<String>();
    	// In the elenco file the first line is taken as the P record and every following line as
    	// an R/Q record. Unlike ricevutaFile, nothing is filtered by the type character.
    	for (int i = 1; i < al.size(); i++) {
    		listaR_Q.add(al.get(i));
    	}
    	String record_P_S = al.get(0);
    	// The first line is passed without encoding cleanup, and the byte-array overload performs
    	// no call-type check of its own.
    	result.setByteArray(elencoRicevute(record_P_S, listaR_Q));
		byte[] ricevutaElenco = result.getByteArray();
		if (ricevutaElenco == null) {
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		}
		result.setNomeFilePDF(FilenameUtils.getName(fileResult));
		Utilita.generateFile(fileResult, ricevutaElenco);
    	return result;
    }
    
    
    
    /**
     * Elenco ricevute.
     *
     * @param record_P_S the record_ p_ s
     * @param record_R_Q_S_List the record_ r_ qs_ list
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] elencoRicevute(String record_P_S,
            List<String> record_R_Q_S_List) throws Exception {
        List<String> listaRecordP = new ArrayList<String>();
        listaRecordP.add(record_P_S);
        List<ReceiptMaker> receiptMakerList = indexReceiptMakersList(listaRecordP, record_R_Q_S_List);
        if (receiptMakerList == null)
            return null;
        return makeCompleteReceipt(receiptMakerList).toByteArray();
    }

    private void checkAllowedCallForCompleteReceipt() throws ExceptionFornitura {
		// Complete receipts are allowed only for Entratel and Fisconline.
		boolean isAllowed = CallType.isEntratel(tipoChiamata)
				|| CallType.isFisconline(tipoChiamata);
    	if (!isAllowed)
    		throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
    }
    
    /**
     * Write complete receipt.
     *
     * @param fileRelFullName the file rel full name
     * @param pathOutput the path output
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn writeCompleteReceipt(String fileRelFullName,
            String pathOutput) throws Exception {
    	checkAllowedCallForCompleteReceipt();
		// Both paths are required before the relations file is read.
		if (StringUtils.isEmpty(pathOutput) || StringUtils.isEmpty(fileRelFullName)) {
    		throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
    	}
    	
    	File fileRel = new File(fileRelFullName);
        // StringRecordsList reads the file and splits it into P records and R/Q records.
        StringRecordsList stringRecordsList = new StringRecordsList(fileRel);
        List<String> listaP = stringRecordsList.getStringRecordsList_P();
        List<String> listaR_Q = stringRecordsList.getStringRecordsList_RQ();

        byte[] receiptAsByteArray = getCompleteReceiptAsByteArray(listaP, listaR_Q);
        // The output name comes from CompleteReceipt.getOutputFileName, not from
        // recuperaOutputName as in the other writers.
        String completeReceiptFileFullName = pathOutput + CompleteReceipt.getOutputFileName(fileRelFullName);
        CompleteReceipt.writePdfFile(completeReceiptFileFullName, receiptAsByteArray);
        
        BeanReturn beanReturn = new BeanReturn();
        beanReturn.setNomeFilePDF(FilenameUtils.getName(completeReceiptFileFullName));
        beanReturn.setByteArray(receiptAsByteArray);

        
        return beanReturn;
    }
    
    /**
     * Gets the complete receipt as byte array.
     *
     * @param listaRecordP the lista record p
     * @param listaRecorRQ the lista recor rq
     * @return the complete receipt as byte array
     * @throws Exception the exception
     */
    public byte[] getCompleteReceiptAsByteArray(
    		List<String> listaRecordP, 
    		List<String> listaRecorRQ) throws Exception {
    	
    	checkAllowedCallForCompleteReceipt();
    	
		//Check and Remove NON WinAnsiEncoding characters
    	listaRecordP = Utilita.removeNOTWinAnsiEncodingFromList(listaRecordP);
		// Special characters are replaced only after the non-WinAnsiEncoding characters have been
		// removed.
		listaRecordP = Utilita.replaceCaratteriSpeciali(listaRecordP);
		
        Record firstRecordP = new Record(listaRecordP.get(0));
        // A Z first record is handed whole to ricevutaFile before the R/Q list is cleaned, and no
        // single or index receipts are added. The P list is cleaned first because its first record
        // decides this branch.
        if (firstRecordP.getType() == RecordType.Z) {
        	return ricevutaFile(listaRecordP, listaRecorRQ);
        }
		listaRecorRQ = Utilita.removeNOTWinAnsiEncodingFromList(listaRecorRQ);
		listaRecorRQ = Utilita.replaceCaratteriSpeciali(listaRecorRQ);
        List<ReceiptMaker> receiptMakerList = new ArrayList<ReceiptMaker>();
        
        //ricevuta File
        receiptMakerList.add(getFileReceiptMaker(listaRecordP, listaRecorRQ));
    	
        //ricevuta Singola
        if (!firstRecordP.isScelte()) {
        	for (int i = 0; i < listaRecorRQ.size(); i++) {
        		receiptMakerList.add(getSingleReceiptMaker(listaRecordP, listaRecorRQ, i));
        	}
        } 
        
        //ricevuta Indice
    if (CallType.isEntratel(tipoChiamata)
				|| (CallType.isFisconline(tipoChiamata) && firstRecordP.isCur())
    	) {
    	receiptMakerList.addAll(indexReceiptMakersList(listaRecordP, listaRecorRQ));
    }
        
        
        CompleteReceipt completeReceipt = makeCompleteReceipt(receiptMakerList);
        return completeReceipt.toByteArray();
    }
    
    /**
     * Make complete receipt.
     *
     * @param receiptMakerList the receipt maker list
     * @return the complete receipt
     * @throws Exception the exception
     */
    protected CompleteReceipt makeCompleteReceipt(List<ReceiptMaker> receiptMakerList) throws Exception { 

		try {
			CompleteReceipt completeReceipt = new CompleteReceipt();
			// Every maker draws into the same document from completeReceipt, so the list order is
			// the output order. A failure in any maker aborts the whole receipt after its stack
			// trace is printed.
			for (int i = 0; i < receiptMakerList.size(); i++) {
				ReceiptMaker receiptMaker = receiptMakerList.get(i);
				receiptMaker.make(completeReceipt.getDocument());
			}

			return completeReceipt;

		} catch (Exception e) {
			// The original exception is rethrown unchanged after its trace is printed.
			e.printStackTrace();
			throw e;
		}
    }
    
    /**
     * Gets the file receipt maker.
     *
     * @param listaRecordP the lista record p
     * @param listaRecordRQ the lista record rq
     * @return the file receipt maker
     * @throws IllegalAccessException the illegal access exception
     * @throws InstantiationException the instantiation exception
     * @throws ClassNotFoundException the class not found exception
     * @throws ExceptionFornitura the exception fornitura
     * @throws IOException Signals that an I/O exception has occurred.
     */
    protected ReceiptMaker getFileReceiptMaker(List<String> listaRecordP, List<String> listaRecordRQ) 
    		throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura, IOException {
    	ReceiptMaker receiptMaker = null;
    	Record firstRecordP = new Record(listaRecordP.get(0));
    	BeanClassDefine beanClassDefine = BeanClassDefineFactory.getBeanClassDefineRicevutaFile(firstRecordP);
        RecordRQ recordR_Q;
        // A Z record acts as its own R/Q record, so the R/Q list may be empty in that case.
        // Otherwise the R/Q list must hold at least one record or get(0) throws.
        if (firstRecordP.getType() == RecordType.Z) {
            recordR_Q = new RecordRQ(listaRecordP.get(0));
        } else {
            recordR_Q = new RecordRQ(listaRecordRQ.get(0));    	
        }
    	// ufficio is not passed to file receipt makers.
    	receiptMaker = (ReceiptMaker) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
        receiptMaker.setRecordR_Q(recordR_Q);
        receiptMaker.setListaRecordR_Q(listaRecordRQ);
        receiptMaker.setListaRecordP(listaRecordP);
        receiptMaker.setTipoChiamata(tipoChiamata);
        return receiptMaker;
    }
    
    /**
     * Gets the single receipt maker.
     *
     * @param listaRecordP the lista record p
     * @param listaRecordRQ the lista record rq
     * @param num the num
     * @return the single receipt maker
     * @throws Exception the exception
     */
    protected ReceiptMaker getSingleReceiptMaker(List<String> listaRecordP, List<String> listaRecordRQ, int num) throws Exception {
    	String record_R_Q_S = listaRecordRQ.get(num);
		RecordP recordP = new RecordP(listaRecordP.get(0));
       
        RecordRQ recordR_Q = new RecordRQ(record_R_Q_S);
        // Unlike the other layout checks, which return null, a layout that is neither codificata
        // nor transcodificata throws here and stops the whole complete receipt.
        if (!recordP.isLengthCodificata() &&
        		!recordP.isLengthTranscodificata()) {
        	throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
        }
        
        Record firstRecordP = new Record(listaRecordP.get(0));
        BeanClassDefine beanClassDefine = BeanClassDefineFactory.getBeanClassDefineForSingleReceipt(firstRecordP);
        
        // Each single receipt pairs the first P record with the R/Q record at index num.
        ReceiptMaker receiptMaker = (ReceiptMaker) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
        receiptMaker.setRecordR_Q(recordR_Q);
        receiptMaker.setTipoChiamata(tipoChiamata);
        receiptMaker.setListaRecordR_Q(listaRecordRQ);
        receiptMaker.setListaRecordP(listaRecordP);
        return receiptMaker;
    }
    
    /**
     * Index receipt makers list.
     *
     * @param listaRecordP the lista record p
     * @param listaRecordRQ the lista record rq
     * @return the list
     * @throws IllegalAccessException the illegal access exception
     * @throws InstantiationException the instantiation exception
     * @throws ClassNotFoundException the class not found exception
     * @throws ExceptionFornitura the exception fornitura
     * @throws IOException Signals that an I/O exception has occurred.
     */
    protected List<ReceiptMaker> indexReceiptMakersList(List<String> listaRecordP, List<String> listaRecordRQ) 
    		throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura, IOException {
    	String record_P_S = listaRecordP.get(0);       
        // Requires at least one R/Q record, even in the CUR case, because its sigla fornitura
        // decides the grouping.
        String record_R_Q_S = listaRecordRQ.get(0);
        RecordP record_P = new RecordP(record_P_S);
        ReceiptMaker receiptMaker;
        RecordRQ record_R_Q = new RecordRQ(record_R_Q_S);
        // Returns null for an unsupported layout or a missing elenco definition. elencoRicevute
        // maps that null to a "not valid" error.
        if (!record_P.isLengthCodificata() &&
        		!record_P.isLengthTranscodificata()) {
        	return null;
        }
        
        Record firstRecordP = new Record(record_P_S);
    	BeanClassDefine beanClassDefine = BeanClassDefineFactory.getBeanClassDefineRicevutaElenco(firstRecordP);
    	if (beanClassDefine == null)
    		return null;
    	//Caso CUR: una ricevuta indice per ogni codice sostituto
    	if (record_R_Q.getSiglaFornitura().equals("CUR")) {
    		List<ReceiptMaker> result = new ArrayList<ReceiptMaker>();
    		List<List<String>> record_R_Q_S_ListXSostituto = Utilita.getListaPerCodiceSostitutoDiRecordRQ(listaRecordRQ);
            for (List<String> listaSostituto : record_R_Q_S_ListXSostituto) {
            	receiptMaker = (ReceiptMaker) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
                receiptMaker.setRecordR_Q(new RecordRQ(listaSostituto.get(0)));
                receiptMaker.setListaRecordP(listaRecordP);
                receiptMaker.setTipoChiamata(tipoChiamata);
                receiptMaker.setListaRecordR_Q(listaSostituto);
                result.add(receiptMaker);
            }
            return result;
    	}
        List<ReceiptMaker> result = new ArrayList<ReceiptMaker>();
    	
        receiptMaker = (ReceiptMaker) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
        receiptMaker.setRecordR_Q(record_R_Q);
        receiptMaker.setListaRecordP(listaRecordP);
        receiptMaker.setTipoChiamata(tipoChiamata);
        receiptMaker.setListaRecordR_Q(listaRecordRQ);
        result.add(receiptMaker);
        return result;
    }
    
    
    /**
     * Ricevuta file trascodificata testo.
     *
     * @param IN_filepath_nomefileRel the i n_filepath_nomefile rel
     * @param pathOutput the path output
     * @param testoModello the testo modello
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn ricevutaFileTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput, String testoModello) throws Exception {
		if (!(StringUtils.isNotEmpty(tipoChiamata) 
				&& (CallType.isFisconline(tipoChiamata)
						|| CallType.isPrecompilata(tipoChiamata)))) {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
        
        BeanReturn result = new BeanReturn();
		if (StringUtils.isEmpty(IN_filepath_nomefileRel) || StringUtils.isEmpty(pathOutput)) {
        	throw new ExceptionFornitura("Parametri di input non corretti.");
        }
		
        String fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_FILE);
        List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);
        List<String> listaR_Q = new ArrayList<String>();
        List<String> listaP = new ArrayList<String>();
        for (int i = 0; i < al.size(); i++) {
            if (al.get(i).substring(17, 18).equals("P")
                    || al.get(i).substring(17, 18).equals("Z")) {
                listaP.add(al.get(i));
            } else if (al.get(i).substring(17, 18).equals("Q")
                    || al.get(i).substring(17, 18).equals("R")) {
                listaR_Q.add(al.get(i));
            }
        }
        byte[] ricevuta = ricevutaFileTrascodificataTesto(listaP, listaR_Q, testoModello);
		if (ricevuta == null) {
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		}
		result.setByteArray(ricevuta);
        result.setNomeFilePDF(FilenameUtils.getName(fileResult));
        Utilita.generateFile(fileResult, ricevuta);
        return result;
    }
    
    
    /**
     * Ricevuta file trascodificata testo.
     *
     * @param recordPList the record p list
     * @param recordR_QList the record r q list
     * @param testoModello the testo modello
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] ricevutaFileTrascodificataTesto(List<String> recordPList, List<String> recordR_QList, String testoModello)
            throws Exception {
		// The && operators bind tighter than ||, so this reads as (non-empty and Fisconline) or
		// (non-empty and Precompilata). Any other value, including empty or null, throws.
		if (!(StringUtils.isNotEmpty(tipoChiamata) 
				&& CallType.isFisconline(tipoChiamata)
				|| StringUtils.isNotEmpty(tipoChiamata) 
				&& CallType.isPrecompilata(tipoChiamata))){
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
        
        // A missing or empty list returns null rather than throwing. The file-based overload then
        // reports the file as not valid.
        if (recordPList == null || recordPList.isEmpty())
            return null;
        if (recordR_QList == null || recordR_QList.isEmpty())
            return null;

        //Check and Remove NON WinAnsiEncoding characters
        recordPList = Utilita.removeNOTWinAnsiEncodingFromList(recordPList);
		recordR_QList = Utilita.removeNOTWinAnsiEncodingFromList(recordR_QList);
        
        String recordP_S = recordPList.get(0);
        RecordP recordP = new RecordP(recordP_S);
        RecordRQ recordR_Q;
        // As in getFileReceiptMaker, a Z record serves as its own R/Q record.
        if (recordP_S.substring(17, 18).equals("Z"))
            recordR_Q = new RecordRQ(recordP_S );
        else 
            recordR_Q = new RecordRQ(recordR_QList.get(0));
 
        

        // Only the transcodificata layout is accepted here. A codificata record returns null,
        // unlike ricevutaFile.
        if (!recordP.isLengthTranscodificata()) {
            return null;
        }

        ReceiptFileTRATesto receipt = new ReceiptFileTRATesto();
        receipt.setRecordR_Q(recordR_Q);
        receipt.setRecordP(recordP);
        receipt.setListaRecordR_Q(recordR_QList);
        receipt.setListaRecordP(recordPList);
        receipt.setTipoChiamata(tipoChiamata);
        receipt.setTestoModello(testoModello);
        return receipt.make(null);
    }
    
    /**
     * Singola ricevuta trascodificata testo.
     *
     * @param record_P_S the record_ p_ s
     * @param record_R_Q_S_List the record_ r_ qs_ list
     * @param pathOutput the path output
     * @param outputFileName the output file name
     * @param testoModello the testo modello
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn singolaRicevutaTrascodificataTesto(
            String record_P_S,
            List<String> record_R_Q_S_List,
            String pathOutput,
            String outputFileName,
            String testoModello)
            throws Exception {


        BeanReturn result = new BeanReturn();
		if (!(StringUtils.isNotEmpty(tipoChiamata) 
				&& CallType.isFisconline(tipoChiamata)
				|| StringUtils.isNotEmpty(tipoChiamata) 
				&& CallType.isPrecompilata(tipoChiamata)))
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		
        String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);
        
        result.setByteArray(singolaRicevutaTrascodificataTesto(record_P_S, record_R_Q_S_List, testoModello));
        result.setNomeFilePDF(FilenameUtils.getName(fileResult));
        
        byte[] singolaRicevutaTRATesto = (result.getByteArray());
		if (singolaRicevutaTRATesto == null) {
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		}
		Utilita.generateFile(fileResult, singolaRicevutaTRATesto);
        return result;
    }
    
    /**
     * Singola ricevuta trascodificata testo.
     *
     * @param record_P_S the record_ p_ s
     * @param record_R_Q_S_List the record_ r_ qs_ list
     * @param testoModello the testo modello
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] singolaRicevutaTrascodificataTesto(
    		String record_P_S,
    		List<String> record_R_Q_S_List,
    		String testoModello
    		) throws Exception {

		//Check and Remove NON WinAnsiEncoding characters
		record_P_S = Utilita.removeNOTWinAnsiEncoding(record_P_S);
		record_R_Q_S_List = Utilita.removeNOTWinAnsiEncodingFromList(record_R_Q_S_List);
    	
        RecordP recordP = new RecordP(record_P_S);
        // An empty R/Q list or a blank P record returns null, which the file-writing overload
        // turns into ExceptionFornitura.
        if (record_R_Q_S_List == null || record_R_Q_S_List.isEmpty() || record_P_S == null || record_P_S.trim().equals("")){
            return null;
        }
		
       
        RecordRQ recordR_Q = new RecordRQ(record_R_Q_S_List.get(0));
        
		if (!(StringUtils.isNotEmpty(tipoChiamata)
				&& CallType.isFisconline(tipoChiamata)
				|| StringUtils.isNotEmpty(tipoChiamata)
				&& CallType.isPrecompilata(tipoChiamata))){
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
        
        ReceiptSingolaTRATesto receipt = new ReceiptSingolaTRATesto();
        receipt.setRecordR_Q(recordR_Q);
        receipt.setRecordP(recordP);
        receipt.setTestoModello(testoModello);
        receipt.setListaRecordR_Q(record_R_Q_S_List);
        receipt.setTipoChiamata(tipoChiamata);
        return receipt.make(null);
    }
    
    /**
     * Ricevuta file trascodificata testo.
     *
     * @param IN_filepath_nomefileRel the i n_filepath_nomefile rel
     * @param pathOutput the path output
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn ricevutaFileTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput) throws Exception {
    	// testoModello is passed as null.
    	return ricevutaFileTrascodificataTesto(IN_filepath_nomefileRel, pathOutput, null);
    }
    
    /**
     * Ricevuta file trascodificata testo.
     *
     * @param recordPList the record p list
     * @param recordR_QList the record r q list
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] ricevutaFileTrascodificataTesto(List<String> recordPList, List<String> recordR_QList)
            throws Exception {
    	return ricevutaFileTrascodificataTesto(recordPList, recordR_QList, null);
    }
    
    /**
     * Ricevuta completa trascodificata testo.
     *
     * @param IN_filepath_nomefileRel the i n_filepath_nomefile rel
     * @param pathOutput the path output
     * @param testoModello the testo modello
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn ricevutaCompletaTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput, String testoModello)
            throws Exception {
		if (!(StringUtils.isNotEmpty(tipoChiamata)
			&& CallType.isFisconline(tipoChiamata)
				|| StringUtils.isNotEmpty(tipoChiamata) 
				&& CallType.isPrecompilata(tipoChiamata))){
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
        BeanReturn result = new BeanReturn();
        String fileResult = null;
        if (IN_filepath_nomefileRel != null
                && !IN_filepath_nomefileRel.equals("")
                && pathOutput != null
                && !pathOutput.equals(""))
            fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_COMPLETA);
        List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);
        List<String> listaR_Q = new ArrayList<String>();
        List<String> listaP = new ArrayList<String>();
        for (int i = 0; i < al.size(); i++) {
            if (al.get(i).substring(17, 18).equals("P")
                    || al.get(i).substring(17, 18).equals("Z")) {
                listaP.add(al.get(i));
            } else if (al.get(i).substring(17, 18).equals("Q")
                    || al.get(i).substring(17, 18).equals("R")) {
                listaR_Q.add(al.get(i));
            }
        }
        byte[] ricevuta = ricevutaCompletaTrascodificataTesto(listaP, listaR_Q, testoModello);
		if (ricevuta == null) {
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		}
		result.setByteArray(ricevuta);
        result.setNomeFilePDF(FilenameUtils.getName(fileResult));
        Utilita.generateFile(fileResult, ricevuta);
        return result;
    }
    
    
    /**
     * Ricevuta completa trascodificata testo.
     *
     * @param listaRecordP the lista record p
     * @param listaRecorRQ the lista recor rq
     * @param testoModello the testo modello
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] ricevutaCompletaTrascodificataTesto(
    		List<String> listaRecordP,
    		List<String> listaRecorRQ,
    		String testoModello) throws Exception {
    	return null;
    }
    
    /**
     * Ricevuta completa trascodificata testo.
     *
     * @param IN_filepath_nomefileRel the i n_filepath_nomefile rel
     * @param pathOutput the path output
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn ricevutaCompletaTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput)
            throws Exception {
		return ricevutaCompletaTrascodificataTesto(IN_filepath_nomefileRel, pathOutput, null);
    }
    
    /**
     * Ricevuta completa trascodificata testo.
     *
     * @param listaRecordP the lista record p
     * @param listaRecorRQ the lista recor rq
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] ricevutaCompletaTrascodificataTesto(
    		List<String> listaRecordP,
    		List<String> listaRecorRQ) throws Exception {
    	return ricevutaCompletaTrascodificataTesto(listaRecordP, listaRecorRQ, null);
    }

    /**
     * Receipt file TRA testo.
     *
     * @param recordPList the record p list
     * @param recordR_QList the record r q list
     * @param testoModello the testo modello
     * @return the receipt
     * @throws IllegalAccessException the illegal access exception
     * @throws InstantiationException the instantiation exception
     * @throws ClassNotFoundException the class not found exception
     * @throws ExceptionFornitura the exception fornitura
     * @throws IOException Signals that an I/O exception has occurred.
     */
    protected Receipt receiptFileTRATesto(List<String> recordPList, List<String> recordR_QList, String testoModello)
    		throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura, IOException {
        
        RecordP recordP = new RecordP(recordPList.get(0));
        RecordRQ recordR_Q;
        if (recordPList.get(0).substring(17, 18).equals("Z"))
            recordR_Q = new RecordRQ(recordPList.get(0));
        else 
            recordR_Q = new RecordRQ(recordR_QList.get(0));
 
        // Builds the maker without rendering it. A layout that is not transcodificata returns
        // null.
        if (!recordP.isLengthTranscodificata())
            return null;

        ReceiptFileTRATesto receipt = new ReceiptFileTRATesto();
        receipt.setRecordR_Q(recordR_Q);
        receipt.setRecordP(recordP);
        receipt.setListaRecordR_Q(recordR_QList);
        receipt.setListaRecordP(recordPList);
        receipt.setTipoChiamata(tipoChiamata);
        receipt.setTestoModello(testoModello);
        return receipt;
}
    
    /**
     * Singola receipt TRA testo.
     *
     * @param recordPList the record p list
     * @param recordR_QList the record r q list
     * @param num the num
     * @param testoModello the testo modello
     * @return the receipt
     * @throws Exception the exception
     */
    protected Receipt singolaReceiptTRATesto(
    		List<String> recordPList, 
    		List<String> recordR_QList, 
    		int num,
    		String testoModello) throws Exception {
    	String recordR_Q_S = recordR_QList.get(num);
        RecordP recordP = new RecordP(recordPList.get(0));
       
        RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);
        if (recordP == null || recordR_Q == null){
            return null;
        }
                
        // Builds the maker without rendering it. A layout that is not transcodificata returns
        // null.
        if (!recordP.isLengthTranscodificata()) {
            return null;
        }
        
        ReceiptSingolaTRATesto receipt = new ReceiptSingolaTRATesto();
        receipt.setRecordR_Q(recordR_Q);
        receipt.setRecordP(recordP);
        receipt.setTestoModello(testoModello);
        receipt.setTipoChiamata(tipoChiamata);
        return receipt;
    }
    
    /**
     * Make ricevuta completa TRA testo.
     *
     * @param listaRicevute the lista ricevute
     * @return the bean return
     * @throws Exception the exception
     */
    protected BeanReturn makeRicevutaCompletaTRATesto(List<Receipt> listaRicevute) throws Exception {
        return null;
    }
    
    /**
     * Ricevuta file Z.
     *
     * @param recordZ the record z
     * @param pathOutput the path output
     * @param output_filename the output_filename
     * @return the bean return
     * @throws Exception the exception
     */
    public BeanReturn ricevutaFileZ(
            String recordZ, 
            String pathOutput,
            String output_filename) throws Exception {

        // A record whose type character is not Z returns null and writes no file.
        if (recordZ.substring(17, 18).equals("Z")){
        	
            BeanReturn result = new BeanReturn();
    		String fileResult = pathOutput + Utilita.recuperaOutputName(output_filename, RICEVUTA_FILE);
    		byte[] ricevuta = ricevutaFileZ(recordZ);
    		if (ricevuta == null) {
    			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
    		}
    		result.setByteArray(ricevuta);
            result.setNomeFilePDF(FilenameUtils.getName(fileResult));
            Utilita.generateFile(fileResult, ricevuta);
            return result;
        }
        return null;
    }
    
    /**
     * Ricevuta file Z.
     *
     * @param recordZ the record z
     * @return the byte[]
     * @throws Exception the exception
     */
    public byte[] ricevutaFileZ(String recordZ)throws Exception {
        // Characters outside WinAnsiEncoding are removed only after the Z type check, so the type
        // is read from the raw record.
        if (recordZ.substring(17, 18).equals("Z")) {
        	
    		//Check and Remove NON WinAnsiEncoding characters
        	recordZ = Utilita.removeNOTWinAnsiEncoding(recordZ);
            
            // The two characters at positions 30-31 of the Z record pick the package. For example
            // "19" loads it.talvalix.telematico.entrate.ricevute.pdf19.RECEIPTFILEZ. A package
            // without that class ends in ClassNotFoundException.
            String anno = recordZ.substring(30, 32);
            BeanClassDefine beanClassDefine = new BeanClassDefine();
            beanClassDefine.setPackageName("it.talvalix.telematico.entrate.ricevute.pdf" + anno + ".");
            beanClassDefine.setClassName("RECEIPTFILEZ");
            
            // The loaded class must be a Receipt with a no-argument constructor. Here the same Z
            // record fills both the P and the R/Q role.
            Receipt receipt = (Receipt) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
            RecordP recordP = new RecordP(recordZ);
            RecordRQ recordRQ = new RecordRQ(recordZ);
            receipt.setRecordR_Q(recordRQ);
            receipt.setRecordP(recordP);
            receipt.setTipoChiamata(tipoChiamata);
            return receipt.make(null);
        } 
        return null;
    }
}
