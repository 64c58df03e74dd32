/*
 * Holds the labels and fields for the web-service credentials: user name, password and PIN. Edits
 * to the user name set the inherited isToBeSaved flag; password and PIN edits do not. verify
 * checks that all three fields are filled. It then checks that a 16-character user name is not
 * paired with the own-behalf choice from PerContoDi.
 */
package it.talvalix.telematici.multifile.download.view;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

/**
 * View relativa all'utenza web.
 * 
 *
 */
public class WebUserView extends ObjectToBeSaved {
	

	private JLabel userNameDescLabel = new JLabel("Indicare le credenziali per accedere ai servizi telematici");
	private JLabel userNameLabel;
	private JTextField userNameField;
	private JLabel passwordLabel;
	private JPasswordField passwordField;
	private JLabel pinLabel;
	private JPasswordField pinField;
	
	public WebUserView(String userName) {
		userNameDescLabel.setFont(new Font("Tahoma", Font.BOLD, 11));

		userNameLabel = new JLabel("UTENTE       ");
		userNameLabel.setFont(new Font("Courier", Font.BOLD, 11));

		userNameField = new JTextField();
		userNameField.setColumns(10);
		// The initial name is set before the listener is attached, so loading it does not mark the
		// view as needing a save.
		userNameField.setText(userName);
		userNameField.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}
			
			// Attribute-only changes leave the text unchanged, so they do not set the flag.
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});

		passwordLabel = new JLabel("PASSWORD");
		passwordLabel.setFont(new Font("Courier", Font.BOLD, 11));

		passwordField = new JPasswordField();
		passwordField.setColumns(10);

		pinLabel = new JLabel("CODICE PIN");
		pinLabel.setFont(new Font("Courier", Font.BOLD, 11));

		pinField = new JPasswordField();
		pinField.setColumns(10);
		
	}

	public JLabel getUserNameDescLabel() {
		return userNameDescLabel;
	}

	public JLabel getUserNameLabel() {
		return userNameLabel;
	}

	public JTextField getUserNameField() {
		return userNameField;
	}

	public JLabel getPasswordLabel() {
		return passwordLabel;
	}

	public JPasswordField getPasswordField() {
		return passwordField;
	}

	public JLabel getPinLabel() {
		return pinLabel;
	}

	public JPasswordField getPinField() {
		return pinField;
	}
	
	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return getUserNameField().getText().toUpperCase();
	}
	
	
	/**
	 * Checks for all value.
	 *
	 * @return true, if  the elements of the panel  has values
	 */
	public boolean hasAllValue() {
		
		// A field counts as missing only when its text is null or empty; a field holding only
		// spaces passes.
		if (	StringUtils.isNotEmpty(userNameField.getText()) 
				&& StringUtils.isNotEmpty(passwordField.getText())
				&& StringUtils.isNotEmpty(pinField.getText())
				) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Checks if is persona fisica.
	 *
	 * @return true, if is persona fisica
	 */
	public boolean isPersonaFisica() {
		// Decided by length alone: exactly 16 characters returns true, while 15 or 17 return
		// false, whatever the characters are.
		return userNameField.getText().length() == 16;
	}
	
	
	
	/**
	 * Verify.
	 *
	 * @param perContoDi the per conto di
	 */
	public void verify(PerContoDi perContoDi) {
		// Emptiness is checked first, so the credentials message takes precedence over the
		// behalf-of message.
		if (!hasAllValue()) {
			throw new IllegalArgumentException("Inserire le credenziali di accesso ai servizi telematici.");
		}
		
		// A 16-character user name must be paired with the other-subject choice. For example, such
		// a name with the default own-behalf selection throws here.
		if (isPersonaFisica() && perContoDi.getRbProprioConto().isSelected()) {
			throw new IllegalArgumentException("Indicare il codice fiscale ed il progressivo sede del soggetto dal quale si e' stati incaricati per la trasmissione.");
		}
	}

}
