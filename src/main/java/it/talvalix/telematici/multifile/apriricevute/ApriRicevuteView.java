/*
 * Builds the Swing tab for opening receipts inside a tab pane supplied by the caller. The tab
 * holds four folder rows prefilled from ApriRicevuteConfig, a certificate password field, the
 * Apply and Run buttons, a status label and a message area. Apply writes the edited folders back
 * to the configuration file. Run starts a new RunApriRicevute with the password and logs into the
 * message area. The folder rows are tracked in an ObjectToBeSavedList, and Run refuses to start
 * while that list reports changes to save.
 */
package it.talvalix.telematici.multifile.apriricevute;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunApriRicevute;
import it.talvalix.telematici.multifile.download.view.CheckShowFolder;
import it.talvalix.telematici.multifile.download.view.Folder;
import it.talvalix.telematici.multifile.download.view.ObjectToBeSavedList;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.PathString;
import it.talvalix.telematici.multifile.utility.Utility;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * Classe che implementa la grafica per l'utilità apri ricevute
 */
public class ApriRicevuteView extends JFrame {

	private static final long serialVersionUID = -4790260435139525318L;

	/**
	 * Label order matches ARG1 to ARG4 and the order of the paths read from the configuration, so
	 * index i in each array refers to the same folder.
	 */
	private static final String[] ETICHETTE_CARTELLE = {
			"Indicare il nome della cartella contenente le ricevute da elaborare",
			"Indicare il nome della cartella delle ricevute elaborate (estensione 'p7m')",
			"Indicare il nome della cartella contenente il certificato di decifratura (UTEC.P12)",
			"Indicare il nome della cartella contenente gli esiti" };

	private JFrame frmMF;

	private JPanel jpApri, panel_fieldset;

	/**
	 * One Folder per label, created in apriRicevuteView.
	 */
	private Folder[] cartelle = new Folder[ETICHETTE_CARTELLE.length];

	/**
	 * Tracks the folder rows so that Run can refuse to start while changes are pending.
	 */
	private ObjectToBeSavedList daSalvare = new ObjectToBeSavedList();

	private JPasswordField txtPassword;

	private JTextArea textAreaMessaggi;

	private JLabel esito;

	/**
	 * Logger without a text area, used for the view's own messages.
	 */
	private LogUtil logger = null;

	private ApriRicevuteConfig config;

	private String applicationPath;

	/**
	 * Replaced by a new instance on each Run click, so its counters start from zero each time.
	 */
	protected RunApriRicevute run;

	/**
	 * Metodo per la costruzione della grafica
	 * @param tabbedPane
	 * @param frmGestione
	 * @param apriConfig
	 * @throws FileNotFoundException
	 */
	public void apriRicevuteView(JTabbedPane tabbedPane, JFrame frmGestione, ApriRicevuteConfig apriConfig)
			throws FileNotFoundException {
		// This method, not a constructor, builds all components, so the fields are usable only
		// after it has run. The components go into jpApri inside the given tab pane, and
		// frmGestione is passed to each Folder.
		logger = new LogUtil();
		frmMF = frmGestione;
		config = apriConfig;
		applicationPath = Application.getInstance().getPath();

		esito = new JLabel();
		esito.setFont(new Font("Tahoma", Font.BOLD, 11));

		jpApri = new JPanel();
		panel_fieldset = new JPanel();
		panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));

		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpApri);
		tabbedPane.setTitleAt(0, "Ricevute - Apri");

		// CARTELLE DI LAVORO: etichetta, campo e pulsante Sfoglia per ciascuna
		String[] percorsi = { config.getDaElaborareDirPath(), config.getElaborateDirPath(),
				config.getCertifDirPath(), config.getEsitiDirPath() };
		for (int i = 0; i < cartelle.length; i++) {
			// Paths are shown through PathString, as read from the configuration.
			cartelle[i] = new Folder(ETICHETTE_CARTELLE[i], PathString.removeFileSeparetorAtEnd(percorsi[i]), frmMF);
			daSalvare.add(cartelle[i]);
		}
		// The flag is reset right after the rows are filled, so the initial values do not count as
		// changes.
		daSalvare.setNotToBeSaved();
		Utility.setFoldersLayout(panel_fieldset, cartelle);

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
				// Checks run in order: pending folder changes first, then an empty password, and
				// only when both pass does the procedure start.
				if (daSalvare.isToBeSaved()) {
					textAreaMessaggi.setText(ObjectToBeSavedList.MESSAGE);
					esito.setText(ObjectToBeSavedList.MESSAGE);
					esito.setForeground(Color.RED);
					logger.log(ObjectToBeSavedList.MESSAGE);
				} else if (txtPassword.getPassword().length == 0) {
					esito.setText("ERRORE: Inserire la password del certificato");
					esito.setForeground(Color.RED);
					logger.log("ERRORE: Inserire la password del certificato");
				} else {
					textAreaMessaggi.setText("");
					run = new RunApriRicevute();
					// The run executes on the event thread and returns only after all files are
					// processed, so the wait cursor covers its whole duration.
					jpApri.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The password char array becomes a String for RunApriRicevute. Errors of the
					// run are not reported back here, so the label always shows the log folder
					// message afterwards.
					run.avvia(new String(txtPassword.getPassword()), textAreaMessaggi);
					jpApri.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					// The text 'log' is appended directly to applicationPath to name the log
					// folder.
					esito.setText("Il log dell'elaborazione e' disponibile nella cartella " + applicationPath + "log");
					esito.setForeground(Color.BLUE);
				}
			}
		});

		JButton btnApplicaModifiche = new JButton("Applica modifiche");
		btnApplicaModifiche.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Values are read in label order and become ARG1 to ARG4 in aggiornaFile.
				String[] values = new String[cartelle.length];
				for (int i = 0; i < cartelle.length; i++)
					values[i] = cartelle[i].getTextField().getText();
				try {
					// Only the file is rewritten and config keeps the values read when it was
					// built. RunApriRicevute reads a fresh configuration on each run.
					config.aggiornaFile(values);
					// Clearing the flag after a successful write lets Run start again.
					daSalvare.setNotToBeSaved();
					textAreaMessaggi.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
					esito.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
					esito.setForeground(Color.BLUE);
					logger.log("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
				} catch (Exception ex) {
					textAreaMessaggi.setText("Errore nell'aggiornamento." + ex.getMessage());
					esito.setText("Errore nell'aggiornamento.");
					esito.setForeground(Color.RED);
					logger.log("Errore nell'aggiornamento." + ex.getMessage());
				}
			}
		});

		JCheckBox checkImpostazioni = new CheckShowFolder(panel_fieldset).getCheck();

		GroupLayout gl_jpApri = new GroupLayout(jpApri);
		gl_jpApri.setAutoCreateGaps(true);
		gl_jpApri.setAutoCreateContainerGaps(true);
		// All components are stacked left-aligned; the folder panel and the message area stretch
		// horizontally from a preferred width of 852.
		gl_jpApri.setHorizontalGroup(gl_jpApri.createParallelGroup(Alignment.LEADING)
				.addComponent(checkImpostazioni)
				.addComponent(panel_fieldset, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
				.addComponent(lblPassword)
				.addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
				.addGroup(gl_jpApri.createSequentialGroup().addComponent(btnApplicaModifiche).addComponent(btnEsegui))
				.addComponent(esito)
				.addComponent(scrollMessaggi, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE));
		// The top-to-bottom order follows the horizontal list. Only the message area grows
		// vertically, from a preferred height of 250, and the two buttons share a baseline.
		gl_jpApri.setVerticalGroup(gl_jpApri.createSequentialGroup()
				.addComponent(checkImpostazioni)
				.addComponent(panel_fieldset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(lblPassword)
				.addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGroup(gl_jpApri.createParallelGroup(Alignment.BASELINE).addComponent(btnApplicaModifiche).addComponent(btnEsegui))
				.addComponent(esito)
				.addComponent(scrollMessaggi, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE));
		jpApri.setLayout(gl_jpApri);
	}
}
