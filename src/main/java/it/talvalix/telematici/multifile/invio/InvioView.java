/*
 * Builds the sending tab: three folder rows from InvioConfig, the web credentials, a choice
 * between sending on one's own account or for a delegating party (fiscal code and sede), and
 * buttons to save the settings, run the send and view its log. The folder rows and the inner
 * Modifica listener on the user, fiscal code and sede fields all feed one ObjectToBeSavedList.
 * Esegui refuses to run while that list reports unsaved edits, because it rereads InvioConfig from
 * disk and takes the user name from there. Applica modifiche writes the fields through
 * InvioConfig.aggiornaFile. Status and error texts go through messaggio, which shows them in the
 * label and the message area and logs them.
 */
package it.talvalix.telematici.multifile.invio;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunInvio;
import it.talvalix.telematici.multifile.download.view.CheckShowFolder;
import it.talvalix.telematici.multifile.download.view.Folder;
import it.talvalix.telematici.multifile.download.view.ObjectToBeSaved;
import it.talvalix.telematici.multifile.download.view.ObjectToBeSavedList;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.PathString;
import it.talvalix.telematici.multifile.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

/**
 * View della gestione invio
 */
public class InvioView extends JFrame {

	private static final long serialVersionUID = 4795125730364190872L;

	/**
	 * Indexes 0, 1 and 2 match percorsi and the cartelle positions read by Applica modifiche.
	 */
	private static final String[] ETICHETTE_CARTELLE = {
			"Indicare il nome della cartella contenente i file da inviare (estensione 'ccf')",
			"Indicare il nome della cartella dei file inviati",
			"Indicare il nome della cartella contenente i file di esito" };

	private JFrame frmMF;
	private JPanel jpInvio;
	private InvioConfig invioConf;
	private String applicationPath;
	private LogUtil logger;
	private Folder[] cartelle = new Folder[ETICHETTE_CARTELLE.length];
	/**
	 * One Modifica instance is the DocumentListener of the user name, fiscal code and sede fields
	 * and sits in daSalvare, so typing in any of them counts as an unsaved change.
	 */
	private Modifica campi = new Modifica();
	private ObjectToBeSavedList daSalvare = new ObjectToBeSavedList();

	private JTextField txtUserName;
	private JPasswordField txtPasswordInvio;
	private JRadioButton rbProprioConto;
	private JTextField txtCFIncaricante;
	private JTextField txtSedeIncaricante;
	private JTextArea textAreaMessaggi;
	private JLabel esito;
	private JButton btnLog;

	/**
	 * Assigned by Esegui before the run. The log button reads its logger, which is why that button
	 * is enabled only after a completed run.
	 */
	protected RunInvio runInvio;

	/**
	 * Metodo per la costruzione della grafica
	 * @param tabbedPane
	 * @param frmGestione
	 * @param invioConfig
	 * @throws FileNotFoundException
	 */
	public void invioView(JTabbedPane tabbedPane, JFrame frmGestione, InvioConfig invioConfig)
			throws FileNotFoundException {

		frmMF = frmGestione;
		invioConf = invioConfig;
		// This view's own logger, used by messaggio and separate from the logger of each RunInvio.
		logger = new LogUtil();
		applicationPath = Application.getInstance().getPath();

		esito = new JLabel();
		esito.setFont(new Font("Tahoma", Font.BOLD, 11));

		jpInvio = new JPanel();
		JPanel panel_fieldset = new JPanel();
		panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));

		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpInvio);
		tabbedPane.setTitleAt(0, "Documenti - Invio");

		// CARTELLE DI LAVORO
		String[] percorsi = { invioConfig.getPathDaInviare(), invioConfig.getPathInviati(),
				invioConfig.getEsitiDirPath() };
		for (int i = 0; i < cartelle.length; i++) {
			cartelle[i] = new Folder(ETICHETTE_CARTELLE[i], PathString.removeFileSeparetorAtEnd(percorsi[i]), frmMF);
			daSalvare.add(cartelle[i]);
		}
		Utility.setFoldersLayout(panel_fieldset, cartelle);
		daSalvare.add(campi);
		// Runs after the folders and campi are added, so the loaded values count as saved.
		daSalvare.setNotToBeSaved();

		JLabel lblUserNameDesc = etichetta("Indicare le credenziali per accedere ai servizi telematici");
		JLabel lblUsername = campo("UTENTE     ");
		txtUserName = new JTextField(invioConfig.getUserName());
		// The listener is attached after the constructor has set the initial text, so loading the
		// saved user name marks nothing to be saved. The same holds for the fiscal code and sede
		// fields.
		txtUserName.getDocument().addDocumentListener(campi);
		JLabel lblPassword = campo("PASSWORD   ");
		// The password is never prefilled and has no listener, so typing it does not block Esegui.
		txtPasswordInvio = new JPasswordField();

		JLabel lblPerConto = etichetta("Specificare se si sta effettuando un invio per proprio conto oppure per conto di altri");
		rbProprioConto = new JRadioButton("Invio da effettuare per proprio conto");
		JRadioButton rbContoTerzi = new JRadioButton(
				"Invio da effettuare per conto di un altro soggetto dal quale si è stati incaricati ");
		ButtonGroup group = new ButtonGroup();
		group.add(rbProprioConto);
		group.add(rbContoTerzi);
		JLabel lblCfIncaricante = campo("UTENTE      ");
		txtCFIncaricante = new JTextField(invioConfig.getCodFiscIncaricante());
		txtCFIncaricante.getDocument().addDocumentListener(campi);
		JLabel lblSede = campo("SEDE  ");
		txtSedeIncaricante = new JTextField(invioConfig.getSedeIncaricante());
		txtSedeIncaricante.getDocument().addDocumentListener(campi);
		// A saved fiscal code selects the delegated option and unlocks the two fields; an empty
		// one selects own account and keeps them read-only.
		boolean incaricato = StringUtils.isNotEmpty(invioConfig.getCodFiscIncaricante());
		rbProprioConto.setSelected(!incaricato);
		rbContoTerzi.setSelected(incaricato);
		txtCFIncaricante.setEditable(incaricato);
		txtSedeIncaricante.setEditable(incaricato);
		// Only rbContoTerzi has a listener. Picking rbProprioConto deselects it through the
		// ButtonGroup, which fires DESELECTED and clears and locks the fiscal code and sede.
		// Clearing non-empty text fires removeUpdate on Modifica, so the configuration stays
		// unsaved until applied.
		rbContoTerzi.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				boolean selezionato = event.getStateChange() == ItemEvent.SELECTED;
				if (!selezionato) {
					txtCFIncaricante.setText("");
					txtSedeIncaricante.setText("");
				}
				txtCFIncaricante.setEditable(selezionato);
				txtSedeIncaricante.setEditable(selezionato);
			}
		});

		textAreaMessaggi = new JTextArea();
		textAreaMessaggi.setEditable(false);
		textAreaMessaggi.setFont(new Font("Courier New", Font.PLAIN, 11));
		JScrollPane scrollMessaggi = new JScrollPane(textAreaMessaggi);

		btnLog = new JButton("Visualizza esito");
		// Disabled until a run completes, since runInvio is null before the first Esegui.
		btnLog.setEnabled(false);
		btnLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFrame frameLog = new JFrame("Log - Invio");
				JPanel panelLog = new JPanel();
				frameLog.getContentPane().add(panelLog, BorderLayout.CENTER);
				JTextArea textarea = new JTextArea(28, 70);
				textarea.setLineWrap(true);
				textarea.setWrapStyleWord(true);
				textarea.setEditable(false);
				panelLog.add(new JScrollPane(textarea));
				try {
					// Reads the log file of the last RunInvio. Any failure is printed to standard
					// output, and the window is not shown.
					BufferedReader br = new BufferedReader(new FileReader(runInvio.getLogger().getFilePath()));
					textarea.read(br, null);
					br.close();
					frameLog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
					frameLog.setResizable(false);
					frameLog.setSize(800, 500);
					// centra la finestra sullo schermo
					Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
					// Centers the window: on a 1920x1080 screen, the 800x500 frame goes to (560,
					// 290).
					frameLog.setLocation((int) ((dimension.getWidth() - frameLog.getWidth()) / 2),
							(int) ((dimension.getHeight() - frameLog.getHeight()) / 2));
					frameLog.setVisible(true);
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		});

		JButton btnEsegui = new JButton("Esegui");
		btnEsegui.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Disabled at each attempt, and re-enabled below only when the run returns
				// normally.
				btnLog.setEnabled(false);
				if (daSalvare.isToBeSaved()) {
					messaggio(ObjectToBeSavedList.MESSAGE, Color.RED);
					return;
				}
				try {
					// Rereads the cfg, so the user name comes from the saved file rather than the
					// text field; that is why unsaved edits block the run above.
					invioConf = new InvioConfig();
					WebUser webUser = new WebUser();
					webUser.setName(invioConf.getUserName());
					webUser.setPassword(new String(txtPasswordInvio.getPassword()));
					// Exceptions thrown here are caught below and shown through messaggio.
					if (StringUtils.isEmpty(webUser.getPassword())) {
						throw new IllegalArgumentException("Inserire le credenziali di accesso ai servizi telematici.");
					}
					// When isPF() is true, the own-account choice is refused and the delegating
					// party's data is requested.
					if (webUser.isPF() && rbProprioConto.isSelected()) {
						throw new IllegalArgumentException("Indicare il codice fiscale "
								+ "ed il progressivo sede del soggetto dal quale si e' stati incaricati "
								+ "per la trasmissione.");
					}
					textAreaMessaggi.setText("");
					jpInvio.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					runInvio = new RunInvio();
					// The WebUser carries the saved user name and the typed password, and the
					// output goes to textAreaMessaggi.
					runInvio.avvia(webUser, textAreaMessaggi);
					jpInvio.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					esito.setText("Il log dell'elaborazione e' disponibile nella cartella " + applicationPath + "log");
					esito.setForeground(Color.BLUE);
					btnLog.setEnabled(true);
				} catch (Exception e) {
					// Falls back to toString when the exception has no message.
					messaggio(e.getMessage() != null ? e.getMessage() : e.toString(), Color.RED);
				}
			}
		});

		JButton btnApplicaModifiche = new JButton("Applica modifiche");
		btnApplicaModifiche.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				btnLog.setEnabled(false);
				// All three folders and the user name are required; the fiscal code and sede may
				// be empty.
				if (cartelle[0].getTextField().getText().equals("") || cartelle[1].getTextField().getText().equals("")
						|| cartelle[2].getTextField().getText().equals("") || txtUserName.getText().equals("")) {
					messaggio("ERRORE: Campi mancanti nella configurazione", Color.RED);
					return;
				}
				// Slots 2 and 3 are never set and stay null. Slots 0, 6 and 7 hold the folders in
				// label order, 1 the user name, 4 the fiscal code and 5 the sede.
				String[] arg = new String[8];
				arg[0] = cartelle[0].getTextField().getText();
				// User name and fiscal code are trimmed and upper-cased. The sede is only trimmed,
				// and the folders are taken as typed.
				arg[1] = txtUserName.getText().trim().toUpperCase();
				arg[4] = txtCFIncaricante.getText().trim().toUpperCase();
				arg[5] = txtSedeIncaricante.getText().trim();
				arg[6] = cartelle[1].getTextField().getText();
				arg[7] = cartelle[2].getTextField().getText();
				try {
					invioConf.aggiornaFile(arg);
					// Reached only when aggiornaFile returns normally.
					daSalvare.setNotToBeSaved();
					messaggio("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO", Color.BLUE);
				} catch (Exception e) {
					messaggio("Errore nell'aggiornamento." + e.getMessage(), Color.RED);
				}
			}
		});

		JCheckBox checkImpostazioni = new CheckShowFolder(panel_fieldset).getCheck();

		GroupLayout gl_panel_principale = new GroupLayout(jpInvio);
		gl_panel_principale.setAutoCreateContainerGaps(true);
		gl_panel_principale.setHorizontalGroup(gl_panel_principale.createParallelGroup(Alignment.LEADING)
				.addComponent(checkImpostazioni)
				.addComponent(panel_fieldset, GroupLayout.DEFAULT_SIZE, 985, Short.MAX_VALUE)
				.addComponent(lblUserNameDesc)
				.addGroup(gl_panel_principale.createSequentialGroup().addComponent(lblUsername).addGap(18)
						.addComponent(txtUserName, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE))
				.addGroup(gl_panel_principale.createSequentialGroup().addComponent(lblPassword).addGap(18)
						.addComponent(txtPasswordInvio, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE))
				.addComponent(lblPerConto)
				.addComponent(rbProprioConto)
				.addComponent(rbContoTerzi)
				.addGroup(gl_panel_principale.createSequentialGroup().addComponent(lblCfIncaricante)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(txtCFIncaricante, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
						.addGap(26).addComponent(lblSede).addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(txtSedeIncaricante, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
				.addComponent(esito)
				.addGroup(gl_panel_principale.createSequentialGroup().addComponent(btnApplicaModifiche)
						.addGap(26).addComponent(btnEsegui).addGap(26).addComponent(btnLog))
				.addComponent(scrollMessaggi, GroupLayout.DEFAULT_SIZE, 985, Short.MAX_VALUE));
		// The message area has a minimum height of 150 and a preferred height of 250, and it
		// absorbs the extra vertical space.
		gl_panel_principale.setVerticalGroup(gl_panel_principale.createSequentialGroup()
				.addComponent(checkImpostazioni)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(panel_fieldset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(20).addComponent(lblUserNameDesc).addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE).addComponent(lblUsername)
						.addComponent(txtUserName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE).addComponent(lblPassword)
						.addComponent(txtPasswordInvio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(20).addComponent(lblPerConto)
				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(rbProprioConto)
				.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(rbContoTerzi)
				.addPreferredGap(ComponentPlacement.UNRELATED)
				.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE).addComponent(lblCfIncaricante)
						.addComponent(txtCFIncaricante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblSede)
						.addComponent(txtSedeIncaricante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(15).addComponent(esito).addGap(20)
				.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE).addComponent(btnApplicaModifiche)
						.addComponent(btnEsegui).addComponent(btnLog))
				.addGap(15).addComponent(scrollMessaggi, 150, 250, Short.MAX_VALUE));
		jpInvio.setLayout(gl_panel_principale);
	}

	/**
	 * Replaces the message area text, sets the label in the given colour and appends the text,
	 * after a newline, to this view's log.
	 */
	private void messaggio(String testo, Color colore) {
		textAreaMessaggi.setText(testo);
		esito.setText(testo);
		esito.setForeground(colore);
		logger.log("\n" + testo);
	}

	private JLabel etichetta(String testo) {
		JLabel lbl = new JLabel(testo);
		lbl.setFont(new Font("Tahoma", Font.BOLD, 11));
		return lbl;
	}

	/**
	 * Courier is monospaced, so "UTENTE     " and "PASSWORD   ", both 11 characters long, end at
	 * the same width.
	 */
	private JLabel campo(String testo) {
		JLabel lbl = new JLabel(testo);
		lbl.setFont(new Font("Courier", Font.BOLD, 11));
		return lbl;
	}

	/**
	 * Segna la configurazione come da salvare a ogni modifica di un campo
	 */
	private class Modifica extends ObjectToBeSaved implements DocumentListener {
		/**
		 * Insertions and removals mark the configuration as to be saved. changedUpdate reports
		 * attribute changes only and is left empty.
		 */
		public void removeUpdate(DocumentEvent arg0) {
			setToBeSaved(true);
		}

		public void insertUpdate(DocumentEvent arg0) {
			setToBeSaved(true);
		}

		public void changedUpdate(DocumentEvent arg0) {
		}
	}
}
