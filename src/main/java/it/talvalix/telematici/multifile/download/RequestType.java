/*
 * Defines the four request codes, split by lookup (protocol number or date range) and by subject
 * (sendings or receipts), and answers membership questions through fixed sets.
 */
package it.talvalix.telematici.multifile.download;

import java.util.Set;
import java.util.TreeSet;

public class RequestType {

	//spedizioni
	//per protocollo
	public static final String DOWNLOAD_STATUS_SENDINGS_BY_PROTOCOL = "R01";
	//per periodo temporale
	public static final String DOWNLOAD_STATUS_SENDINGS_BY_RANGE = "R02";
	
	//ricevute
	//per protocollo
	public static final String DOWNLOAD_RECEIPTS_BY_PROTOCOL = "R03";
	//per periodo temporale
	public static final String DOWNLOAD_RECEIPTS_BY_RANGE = "R04";

	private static Set<String> typeByProtocol = new TreeSet<String>() {
		
		private static final long serialVersionUID = 1L;

		{
	        add(DOWNLOAD_STATUS_SENDINGS_BY_PROTOCOL);
	        add(DOWNLOAD_RECEIPTS_BY_PROTOCOL);
	    }
	};
	
	private static Set<String> typeByRange = new TreeSet<String>() {
		
		private static final long serialVersionUID = 1L;

		{
	        add(DOWNLOAD_STATUS_SENDINGS_BY_RANGE);
	        add(DOWNLOAD_RECEIPTS_BY_RANGE);
	    }
	};
	
	/**
	 * Built by copying the two sets above, so it must stay declared after them. Static fields
	 * initialise in source order, so an earlier position would call addAll on null.
	 */
	private static Set<String> type = new TreeSet<String>() {
		
		private static final long serialVersionUID = 1L;

		{
			addAll(typeByProtocol);
			addAll(typeByRange);
	    }
	};
	
	private static Set<String> receipts = new TreeSet<String>() {
		
		private static final long serialVersionUID = 1L;

		{
	        add(DOWNLOAD_RECEIPTS_BY_PROTOCOL);
	        add(DOWNLOAD_RECEIPTS_BY_RANGE);
	    }
	};
	
	/**
	 * These TreeSets use natural ordering, so a null type makes contains throw
	 * NullPointerException instead of returning false.
	 */
	public static boolean isValid(String requestType) {
		return type.contains(requestType);
	}
	
	public static boolean isByProtocol(String requestType) {
		return typeByProtocol.contains(requestType);
	}
	
	public static boolean isByRange(String requestType) {
		return typeByRange.contains(requestType);
	}
	
	public static boolean isReceipts(String requestType) {
		return receipts.contains(requestType);
	}
	
}
