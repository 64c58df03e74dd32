package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

/**
 * Define the type of the generated receipt pdf file
 * 
 */
public enum ReceiptSupplyType {

	COMPLETE, SINGLE, FILE, INDEX;

	
	/**
	 * Return the specific receipt suffix
	 * 
	 * @return Suffix of the receipt file type
	 */
	public String suffixForFileName() {
		
		String suffix;
		
		// The suffix is placed between the base name and the timestamp of the output file name.
		switch (this) {
		  
		  	case COMPLETE : 
		  		suffix = "RC";
		    	break;
		  
		  	case SINGLE : 
		  		suffix = "RS";
		  		break;
		      
		  	case FILE : 
		  		suffix = "RF";
			  	break;
		      
		  	case INDEX : 
		  		suffix = "RE";
		  		break;
		  		
			default : 
				// Every current constant has a case. A new constant without one gets null, which
				// the file name builder appends as "null".
				suffix = null;
				break;
		}
		
		return suffix;
	}	

}
