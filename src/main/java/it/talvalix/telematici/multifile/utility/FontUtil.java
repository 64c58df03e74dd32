/*
 * Static helpers that set a Swing component's font: Tahoma bold or plain at a size the caller
 * gives for labels, and 11-point Courier New for text areas.
 */
package it.talvalix.telematici.multifile.utility;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextArea;

public class FontUtil {

	public static void setBold(JLabel label, int dimension) {
		Font f = new Font("Tahoma", Font.BOLD, dimension);
		label.setFont(f);
	}

	public static void setPlain(JLabel label, int dimension) {
		Font f = new Font("Tahoma", Font.PLAIN, dimension);
		label.setFont(f);
	}
	
	public static void setPlain(JTextArea textArea) {
		Font f = new Font("Courier New", Font.PLAIN, 11);
		textArea.setFont(f);
	}

}
