package it.talvalix.telematico.entrate.ricevute.util;

import java.util.List;

/**
 * Splits a list into pages of pageSize elements. Page numbers are 1-based.
 */
public class Pagination {
	private List<String> list;
	private int pageSize; // elementi per singola pagina
	private int totalNumberOfPages;  // Massimo numero di pagine
	
	public Pagination(List<String> list, int pageSize) {
		this.list = list;
		this.pageSize = pageSize;
		countTotalNumberOfPages();
	}
	
	private void countTotalNumberOfPages() {
		// This is a ceiling division: 25 elements with pageSize 10 give 2 + 1 = 3 pages. An empty
		// list gives 0 pages, and a pageSize of 0 throws ArithmeticException.
		totalNumberOfPages = list.size() / pageSize + 
				(list.size() % pageSize == 0 ? 0 : 1); 
	}
	
	private int page;
	private int startIndex;
	private int endIndex;
	
	private void calculateIndex() {
		// A page of 0 or less is treated as page 1. For 25 elements with pageSize 10, page 3 spans
		// indexes 20 to 25.
		startIndex = pageSize * (page - 1);
		if (startIndex < 0) {
			startIndex = 0;
		}
		endIndex = startIndex + pageSize;
		
		if (endIndex > list.size()) {
			endIndex = list.size();
		}
	}
	
	public List<String> getSubList(int page) {
		this.page = page;
		calculateIndex();
		// The result is a view of the list, not a copy. A page number past the last page makes
		// subList throw.
		return list.subList(startIndex, endIndex);
	}
	
	public int getTotalNumberOfPages() {
		return totalNumberOfPages;
	}
	
	/**
	 * Se gli elementi sono in numero inferiore rispetto al numero di righe 
	 * massime previste nella prima pagina allora restituisce TRUE
	 * 
	 * @param maxElementsNumberOnFirstPage: id max del numero di elementi previsti nella prima pagina
	 * ovvero la sezione dove c'è il titolo dell'operazione
	 */
	public boolean areAllOnTheFirstPage(int maxElementsNumberOnFirstPage) {
		// Controlla, rispetto agli elementi attuali totali della lista, 
		// se questi possono essere tutti inseriti nella prima pagina
		// prevista del renderizzatore
		if (list.size() <= maxElementsNumberOnFirstPage) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Restutuisce la lista degli elementi, dopo averla ricalcolata, e sistemata
	 * per disporre tutto in modo ottimale sulla prima pagina nella renderizzazione PDF
	 * 
	 * @param lineNumberOnFirstPage
	 */
	public List<String> recalculateWithoutElementsOnTheFirstPage(int lineNumberOnFirstPage) {
		// Returns the first lineNumberOnFirstPage elements and keeps the rest for later paging,
		// then recounts the pages. A count larger than the list throws.
		List<String> firstPage = list.subList(0, lineNumberOnFirstPage);
		list = list.subList(lineNumberOnFirstPage, list.size());
		countTotalNumberOfPages();
		return firstPage;
	}
}
