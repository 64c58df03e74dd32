/*
 * Wraps one configurable directory as a bold label, a read-only path field and a "Sfoglia" button
 * whose directory chooser writes the chosen absolute path into the field. Any text inserted into
 * the field marks the folder as needing save.
 */
package it.talvalix.telematici.multifile.download.view;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * A Folder is composed of a label, a read-only text field holding the path and a browse button
 */
public class Folder extends ObjectToBeSaved{

	private JLabel label;
	private JTextField textField;
	private JButton button;

	public Folder(String labelText, String fullPath, JFrame frame) {
		setLabel(labelText);
		setTextField(fullPath);
		setButton(frame);
	}

	public JLabel getLabel() {
		return label;
	}

	private void setLabel(String labelText) {
		this.label = new JLabel(labelText);
		label.setFont(new Font("Tahoma", Font.BOLD, 11));

	}

	public JTextField getTextField() {
		return textField;
	}

	/**
	 * The field is not editable, so the chooser is the user's only way to change it; the listener
	 * is attached after the initial setText, so loading the configured path does not fire it.
	 */
	private void setTextField(String fullPath) {
		this.textField = new JTextField();
		textField.setEditable(false);
		textField.setColumns(10);
		textField.setText(fullPath);
		textField.getDocument().addDocumentListener(new DocumentListener () {

			@Override
			public void removeUpdate(DocumentEvent e) {}

			@Override
			public void insertUpdate(DocumentEvent e) {
				// Sets the inherited flag that ObjectToBeSavedList.isToBeSaved reads.
				isToBeSaved = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e) {}
		});
	}

	public Path getPath() {
		// Paths.get throws InvalidPathException when the text is not a valid path on this
		// platform.
		return Paths.get(this.getTextField().getText());
	}

	public JButton getButton() {
		return button;
	}

	private void setButton(JFrame frame) {
		this.button = new JButton("Sfoglia");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(frame);

				// Cancelling or an error leaves the text, and with it the saved state, unchanged.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					textField.setText(file.getAbsolutePath());
				} 
			}
		});
	}

}
