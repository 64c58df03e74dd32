/*
 * Appends a message, set beforehand with setMsg, to a Swing text area when run.
 */
package it.talvalix.telematici.multifile.utility;

import javax.swing.JTextArea;

public class LogThread implements Runnable {

	private JTextArea area;
	private String msg;
	
	LogThread( JTextArea area ){
		this.area = area;
	}
	
	public void setMsg( String msg ) {
		this.msg = msg;
	}
	
	public void run() {
		area.append(msg);
	}
}
