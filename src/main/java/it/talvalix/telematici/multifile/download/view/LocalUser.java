/*
 * Holds one bold message label for the view; info messages paint it blue and errors red, each call
 * replacing the previous text.
 */
package it.talvalix.telematici.multifile.download.view;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

public class LocalUser {

	private JLabel lblMessage = new JLabel();
	
	public LocalUser() {
		this.lblMessage.setFont(new Font("Tahoma", Font.BOLD, 11));

	}

	public JLabel getLblMessage() {
		return lblMessage;
	}
	
	public void sendInfoMessage(String message) {
		this.lblMessage.setText(message);
		this.lblMessage.setForeground(Color.BLUE);
	}
	
	public void sendErrorMessage(String message) {
		this.lblMessage.setText(message);
		this.lblMessage.setForeground(Color.RED);		
	}
}
