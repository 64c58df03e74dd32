/*
 * Integer codes 1 to 7 that WebException's constructor maps to user-facing Italian messages; any
 * other value gets the generic one.
 */
package it.talvalix.telematici.multifile.utility;

public class WebErrors {
	
    public static final int WEB_INVIO = 1;
    public static final int WEB_FILEINVIO = 2;
    public static final int WEB_USERNOTVALID = 3;
    public static final int WEB_CONNECTION = 4;
    public static final int WEB_HOSTNOTFOUND = 5;
    public static final int WEB_HTTPERROR = 6;
    public static final int WEB_HTTPERROR_401 = 7;
}
