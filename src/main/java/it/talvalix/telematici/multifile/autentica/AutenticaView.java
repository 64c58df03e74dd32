/*
 * Builds the authentication tab: a bordered, read-only list of the four folders read from
 * AutenticaConfig, a certificate password field, an Esegui button, a result label and a scrollable
 * message area. These are arranged with GroupLayout in a panel handed to
 * Utility.setScrollToTabbed. Pressing Esegui checks that a password was typed, clears the messages
 * and runs a new RunAutentica with the password and the message area. The result label then turns
 * blue with the log folder, or red with the exception text.
 */
package it.talvalix.telematici.multifile.autentica;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunAutentica;
import it.talvalix.telematici.multifile.utility.PathString;
import it.talvalix.telematici.multifile.utility.Utility;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Classe che implementa la grafica per l'utilità autentica
 */
public class AutenticaView extends JFrame {

	private static final long serialVersionUID = 5164731209884528012L;

	/**
	 * Label order matches the cartelle array built from AutenticaConfig, index by index, and the
	 * array length sets how many rows the fieldset loop creates.
	 */
	private static final String[] ETICHETTE_CARTELLE = {
			"Cartella contenente i file da autenticare (ARG1)",
			"Cartella dei file autenticati (ARG2)",
			"Cartella contenente il certificato di firma (ARG3)",
			"Cartella contenente gli esiti (ARG4)" };

	private JPanel jpAutentica;

	private JPasswordField txtPassword;

	private JTextArea textAreaMessaggi;

	private JLabel esito;

	protected RunAutentica run;

	/**
	 * Metodo per la costruzione della grafica: le cartelle di lavoro sono quelle del
	 * file config/autenticaMF.cfg
	 * @param tabbedPane
	 * @param frmGestione
	 * @param autConfig
	 */
	public void autenticaView(JTabbedPane tabbedPane, JFrame frmGestione, AutenticaConfig autConfig) {
		// Final so the Esegui listener can read it; "log" is appended directly, so the path is
		// expected to end with a separator.
		final String applicationPath = Application.getInstance().getPath();

		esito = new JLabel();
		esito.setFont(new Font("Tahoma", Font.BOLD, 11));

		jpAutentica = new JPanel();
		JPanel panel_fieldset = new JPanel();
		panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));

		// Keeps the pane returned by setScrollToTabbed and titles its tab at index 0.
		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpAutentica);
		tabbedPane.setTitleAt(0, "Documenti - Autentica");

		// CARTELLE DI LAVORO
		String[] cartelle = { autConfig.getDaAutenticareDirPath(), autConfig.getAutenticatiDirPath(),
				autConfig.getCertifDirPath(), autConfig.getEsitiDirPath() };
		// A horizontal parallel group plus a vertical sequential group put each label directly
		// above its text field, all left-aligned.
		GroupLayout gl_panel_fieldset = new GroupLayout(panel_fieldset);
		gl_panel_fieldset.setAutoCreateGaps(true);
		gl_panel_fieldset.setAutoCreateContainerGaps(true);
		GroupLayout.ParallelGroup orizzontale = gl_panel_fieldset.createParallelGroup(Alignment.LEADING);
		GroupLayout.SequentialGroup verticale = gl_panel_fieldset.createSequentialGroup();
		for (int i = 0; i < ETICHETTE_CARTELLE.length; i++) {
			JLabel lblCartella = new JLabel(ETICHETTE_CARTELLE[i]);
			lblCartella.setFont(new Font("Tahoma", Font.BOLD, 11));

			JTextField txtCartella = new JTextField();
			// Read-only: the folders can be changed only in autenticaMF.cfg, which AutenticaConfig
			// reads at construction.
			txtCartella.setEditable(false);
			txtCartella.setText(PathString.removeFileSeparetorAtEnd(cartelle[i]));

			// Preferred width 755 with no maximum, so the fields stretch with the panel.
			orizzontale.addComponent(lblCartella).addComponent(txtCartella, GroupLayout.DEFAULT_SIZE, 755, Short.MAX_VALUE);
			verticale.addComponent(lblCartella).addComponent(txtCartella);
		}
		gl_panel_fieldset.setHorizontalGroup(orizzontale);
		gl_panel_fieldset.setVerticalGroup(verticale);
		panel_fieldset.setLayout(gl_panel_fieldset);

		JLabel lblPassword = new JLabel("Indicare la password del certificato");
		lblPassword.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtPassword = new JPasswordField();
		txtPassword.setColumns(10);

		textAreaMessaggi = new JTextArea();
		textAreaMessaggi.setFont(new Font("Courier New", Font.PLAIN, 11));
		textAreaMessaggi.setEditable(false);
		JScrollPane scrollMessaggi = new JScrollPane(textAreaMessaggi);

		JButton btnEsegui = new JButton("Esegui");
		btnEsegui.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// An empty password stops here with a red message, and nothing is run.
				if (txtPassword.getPassword().length == 0) {
					esito.setText("ERRORE: Inserire la password del certificato");
					esito.setForeground(Color.RED);
					return;
				}
				textAreaMessaggi.setText("");
				// The reset after the try/catch restores the cursor both after a normal return and
				// after a caught exception.
				jpAutentica.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					run = new RunAutentica();
					run.avvia(new String(txtPassword.getPassword()), textAreaMessaggi);
					esito.setText("Il log dell'elaborazione e' disponibile nella cartella " + applicationPath + "log");
					esito.setForeground(Color.BLUE);
				} catch (Exception e) {
					// Any Exception from RunAutentica lands here; if it carries no message, the
					// label ends with "null".
					esito.setText("PROCEDURA DI AUTENTICAZIONE INTERROTTA: " + e.getMessage());
					esito.setForeground(Color.RED);
				}
				jpAutentica.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		GroupLayout gl_jpAutentica = new GroupLayout(jpAutentica);
		gl_jpAutentica.setAutoCreateGaps(true);
		gl_jpAutentica.setAutoCreateContainerGaps(true);
		// All rows share the left edge. The fieldset and the message area start 852 wide and grow,
		// while the password field stays at 276.
		gl_jpAutentica.setHorizontalGroup(gl_jpAutentica.createParallelGroup(Alignment.LEADING)
				.addComponent(panel_fieldset, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
				.addComponent(lblPassword)
				.addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
				.addComponent(btnEsegui)
				.addComponent(esito)
				.addComponent(scrollMessaggi, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE));
		// Rows stack top to bottom, and the message area grows vertically from a preferred height
		// of 250.
		gl_jpAutentica.setVerticalGroup(gl_jpAutentica.createSequentialGroup()
				.addComponent(panel_fieldset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(lblPassword)
				.addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(btnEsegui)
				.addComponent(esito)
				.addComponent(scrollMessaggi, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE));
		jpAutentica.setLayout(gl_jpAutentica);
	}
}
