/*
 * Builds fixed-width text for receipt layout: two padding helpers, and separator and centred
 * page-number lines assembled from rightPad calls.
 */
package it.talvalix.telematico.entrate.ricevute;

public class Formatter {
 
	/**
	 * Appends padChar until the length reaches size; a string already at or over size comes back
	 * unchanged, never truncated, and a null str throws from the StringBuffer constructor.
	 */
	public static String rightPad(String str, int size, char padChar) {

	    StringBuffer padded = new StringBuffer(str);

	    while (padded.length() < size) {

	    	padded.append(padChar);
	    }

	    return padded.toString();
	}

	/**
	 * Same rule as rightPad but inserts at the front, e.g. leftPad("7", 3, '0') gives "007".
	 */
	public static String leftPad(String str, int size, char padChar) {

	    StringBuilder sb = new StringBuilder(str);

	    while (sb.length() < size) {

	    	sb.insert(0, padChar);
	    }

	    return sb.toString();
	}
	
	/**
	 * 35 underscores, 2 spaces and 68 underscores make 105 characters, the same width as
	 * getSeparatoreContinuo.
	 */
	public static String getSeparatoreSezione()	{
		StringBuffer separator = new StringBuffer("");
		separator.append(Formatter.rightPad("",35,'_'));
		separator.append(Formatter.rightPad("",2,' '));
		separator.append(Formatter.rightPad("",68,'_'));
		return separator.toString();
	}
	
	public static String getSeparatoreContinuo() {
		return Formatter.rightPad("", 105, '_');
	}
	
	/**
	 * pagina must be numeric, or parseInt throws; the value decides how many characters are
	 * copied, so "12" gives 50 spaces, "12", 50 spaces (102 characters).
	 */
	public static String getPagina(String pagina)	{
		StringBuffer separator = new StringBuffer("");
		separator.append(Formatter.rightPad("",50,' '));
		separator.append(Formatter.rightPad("",1,pagina.charAt(0)));
		if(Integer.parseInt(pagina)>9){
			separator.append(Formatter.rightPad("",1,pagina.charAt(1)));
		}
		separator.append(Formatter.rightPad("",50,' '));
		return separator.toString();
	}
	
	/**
	 * Copies up to four characters, one per threshold passed: 1234 exceeds 9, 99 and 999, so all
	 * four digits go between the two 50-space margins.
	 */
	public static String getCenterPageNumber(String pageNumber) {
		StringBuffer separator = new StringBuffer("");
		separator.append(Formatter.rightPad("",50,' '));
		separator.append(Formatter.rightPad("",1,pageNumber.charAt(0)));
		if(Integer.parseInt(pageNumber)>9){
			separator.append(Formatter.rightPad("",1,pageNumber.charAt(1)));
		}
		if(Integer.parseInt(pageNumber)>99){
			separator.append(Formatter.rightPad("",1,pageNumber.charAt(2)));
		}
		if(Integer.parseInt(pageNumber)>999){
			separator.append(Formatter.rightPad("",1,pageNumber.charAt(3)));
		}
		separator.append(Formatter.rightPad("",50,' '));
		return separator.toString();
	}
}
