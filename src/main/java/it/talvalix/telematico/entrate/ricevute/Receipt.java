/*
 * Abstract base for receipt builders: holds the parsed P and R/Q records, their raw text lines,
 * tipoChiamata, ufficio and text, set through setters before building, plus layout constants
 * shared by subclasses. Subclasses supply getByteArray and make, the latter rendering into a
 * pdfbox-layout Document.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;

import rst.pdfbox.layout.elements.Document;

public abstract class Receipt {

	public final static float leading = 12.5f;
	
	public final static double leadingDecode = 12;
	
	/**
	 * PDFBox measures y upward from the page bottom, so 750 is a high starting point and lines
	 * move down by leading.
	 */
	public final static float initialX = 25;

	public final static float initialY = 750;
		
	protected PDDocument docFinale;

	protected Document doc;

	protected RecordP  recordP;

	protected RecordRQ recordR_Q;

	protected String tipoChiamata;
	
	protected String ufficio;
	
	protected List<RecordRQ> recordsRQ;
	
	protected List<String>  listaRecordR_Q;
	
	protected List<String>  listaRecordP;
	
	protected String testo;
	
	public Receipt()
	{
		
	}

	public RecordRQ getRecordR_Q() {
		return recordR_Q;
	}

	/**
	 * Both abstract methods return the finished output as bytes; make also receives the layout
	 * Document to fill.
	 */
	abstract public byte[] getByteArray() throws Exception;
	
	public void setRecordR_Q(RecordRQ recordR_Q) {
		this.recordR_Q = recordR_Q;
	}

	public RecordP getRecordP() {
		return recordP;
	}

	public void setRecordP(RecordP recordP) {
		this.recordP = recordP;
	}

	public String getTipoChiamata() {
		return tipoChiamata;
	}

	public void setTipoChiamata(String tipoChiamata) {
		this.tipoChiamata = tipoChiamata;
	}

	public List<RecordRQ> getRecordsRQ() {
		return recordsRQ;
	}

	public void setRecordsRQ(List<RecordRQ> recordsRQ) {
		this.recordsRQ = recordsRQ;
	}

	public List<String> getListaRecordR_Q() {
		return listaRecordR_Q;
	}

	public void setListaRecordR_Q(List<String> listaRecordR_Q) {
		this.listaRecordR_Q = listaRecordR_Q;
	}

	public List<String> getListaRecordP() {
		return listaRecordP;
	}

	public void setListaRecordP(List<String> listaRecordP) {
		this.listaRecordP = listaRecordP;
	}

	public String getTesto() {
		return testo;
	}

	public void setTesto(String testo) {
		this.testo = testo;
	}

	public String getUfficio() {
		return ufficio;
	}

	public void setUfficio(String ufficio) {
		this.ufficio = ufficio;
	}
	
	
	abstract public byte[] make(Document doc) throws Exception;

	/**
	 * Default returns null rather than bytes, so callers must check for null unless the subclass
	 * overrides it.
	 */
	public byte[] makeFirstPage(Document doc, boolean buildFile) throws Exception
	{
		return null;
	}
	
}
