/*
 * Builds the Swing tab that sets up and launches the download of receipts. It holds the
 * working-folder fields, the access credentials, the own-account or third-party choice, and a
 * two-tab request panel that takes either a protocol number or a date/time window. Editing a
 * tracked field sets isToBeSaved. "Applica modifiche" validates the request, packs it into a
 * 16-slot array, writes it through DownloadConfig.aggiornaFile, clears isToBeSaved and enables
 * "Esegui". "Esegui" refuses to run while isToBeSaved is set; otherwise it builds a WebUser, runs
 * RunDownload and enables the log viewer, which reads that run's log file. view must run first,
 * because it creates the fields that every listener and both tab builders share.
 */
package it.talvalix.telematici.multifile.download;

import com.github.lgooddatepicker.components.DatePicker;
import com.github.lgooddatepicker.components.DatePickerSettings;
import com.github.lgooddatepicker.components.TimePicker;
import com.github.lgooddatepicker.components.TimePickerSettings;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunDownload;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.PathString;
import it.talvalix.telematici.multifile.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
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
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;
import java.time.LocalTime;

/**
 * View della gestione download
 */
public class DownloadView extends JFrame {


	private static final long serialVersionUID = -1111065041066444005L;

	/**
	 * Folder of receipts to process. It is read-only, so only the directory chooser changes it;
	 * the value goes to arg[13] on apply.
	 */
	private JTextField txtFile;
	/**
	 * Folder of download requests. It must not be empty for "Applica modifiche" to pass, and it
	 * goes to arg[0].
	 */
	private JTextField txtRichDownload;
	/**
	 * Folder of processed requests, written to arg[6] on apply.
	 */
	private JTextField txtRichElab;
	/**
	 * Folder of send states, written to arg[7] on apply.
	 */
	private JTextField txtStatoInvio;
	/**
	 * Folder of outcomes, written to arg[15] on the successful apply path only.
	 */
	private JTextField txtEsiti;
	/**
	 * "Fino a fine giornata" box of the second tab. When ticked it sets the end time to midnight
	 * and locks the end picker.
	 */
	private JCheckBox checkFineGiornata;

	/**
	 * Prefilled from the configuration and upper-cased into arg[1] on apply. "Esegui" reads the
	 * user name from a freshly built DownloadConfig, not from this field.
	 */
	private JTextField txtUserName;
	/**
	 * Read only when "Esegui" runs. It is never written to the configuration, and editing it does
	 * not set isToBeSaved.
	 */
	private JPasswordField txtPasswordInvio;
	/**
	 * Read only when "Esegui" runs. Like the password, it is not saved and not tracked.
	 */
	private JPasswordField pswPinCode;
	/**
	 * Selected by default. It is grouped with the third-party button, so exactly one of the two is
	 * on.
	 */
	private JRadioButton rbProprioConto;
	/**
	 * Editable only while the third-party option is selected. It is emptied when that option is
	 * left, and its value goes to arg[4].
	 */
	private JTextField txtCFIncaricante;
	/**
	 * Same lifecycle as the fiscal-code field; its value goes to arg[5].
	 */
	private JTextField txtSedeIncaricante;
	/**
	 * Message area created near the end of view. It receives the same status text as esito and is
	 * handed to RunDownload.avvia.
	 */
	private JTextArea textAreaMessaggi;
	/**
	 * Protocol number of the first tab. Clicking it empties and disables that tab's date/time
	 * pickers, and clicking a picker empties it, so only one of the two modes holds a value.
	 */
	private JTextField txtNumeroProtocollo;
	/**
	 * Protocol number of the second tab. It pairs with the single-day fields in the same exclusive
	 * way.
	 */
	private JTextField txtNumeroProtocolloTab2;

	/**
	 * Start day of the first tab's range. Its text follows dd/MM/yyyy and is set only through the
	 * calendar popup.
	 */
	private DatePicker txtDataDA;
	/**
	 * End day of the range, in the same format as the start day.
	 */
	private DatePicker txtDataA;
	/**
	 * Start time of the range, in 24-hour format. It can also be typed.
	 */
	private TimePicker txtOraDataDa;
	/**
	 * End time of the range, also typed or picked.
	 */
	private TimePicker txtOraDataA;

	/**
	 * Day of the second tab's single-day window.
	 */
	private DatePicker txtData;
	/**
	 * Start time within the single day.
	 */
	private TimePicker txtOraInizio;
	/**
	 * End time within the single day. It is forced to midnight while checkFineGiornata is ticked.
	 */
	private TimePicker txtOraFine;

	/**
	 * Status line under the form: red for errors and warnings, blue for success.
	 */
	private JLabel esito;
	/**
	 * Owner frame for the directory choosers.
	 */
	private JFrame frmMF;
	private JPanel jpDownload;
	private JPanel panel_fieldset;
	/**
	 * Starts as the instance passed to view. Each "Esegui" replaces it with a new DownloadConfig,
	 * and later applies write through whichever instance is current.
	 */
	private DownloadConfig downloadConf;
	/**
	 * Shown in the success message with "log" appended directly, with no separator added between
	 * them.
	 */
	private String applicationPath;

	/**
	 * Starts true, so "Esegui" stays blocked until one apply succeeds. Document listeners set it
	 * back to true, and only a successful aggiornaFile sets it to false.
	 */
	private boolean isToBeSaved = true;

	/**
	 * Replaced on every run. btnLog reads its logger, so btnLog is enabled only after avvia has
	 * returned normally.
	 */
	protected RunDownload runDownload;

	/**
	 * Opens the run log. It is disabled at start, on every apply, and whenever a run fails.
	 */
	private JButton btnLog;

	/**
	 * A new frame is built on each click of btnLog.
	 */
	private JFrame frameLog;

	/**
	 * Label texts for the folder rows of the settings panel.
	 */
	private static final String FILE_DA_ELABORARE_FOLDER = "Indicare il nome della cartella contenente le ricevute da elaborare";
	private static final String RICHIESTE_DOWNLOAD_FOLDER = "Indicare il nome della cartella contenente le richieste di download";
	private static final String RICHIESTE_ELABORATE_FOLDER = "Indicare il nome della cartella delle richieste elaborate ";

	private static final String STATO_INVII_FOLDER = "Indicare il nome della cartella contenente lo stato degli invii";
	private static final String ESITI_FOLDER = "Indicare il nome della cartella contenente gli esiti";

	/**
	 * Label texts for the request tabs; the spaces are part of the visible text.
	 */
	private static final String NUMERO_PROTOCOLLO = "NUMERO PROTOCOLLO ";
	private static final String DA = "DAL GIORNO      ";
	private static final String A = "AL GIORNO     ";
	private static final String GIORNO = "GIORNO    ";
	private static final String ORA_INIZIO = "    DALLE ORE  ";
	private static final String ORA_FINE = "    ALLE ORE  ";

	/**
	 * Caption shared by the main run button and the per-tab buttons.
	 */
	private static final String ESEGUI = "Esegui";


	/**
	 * Receives a copy of every error, warning and success message shown in esito.
	 */
	private LogUtil logger;


	/**
	 * Creates every component, wires the listeners and lays out jpDownload. The listeners only
	 * read the fields when the user acts, so fields created later in this method, or by the tab
	 * builders, are set by then.
	 */
	public void view(JTabbedPane tabbedPane, JFrame frmGestione, DownloadConfig downloadConfig)
			throws FileNotFoundException {

		// The calendar and clock icons are loaded once and shared by every picker in both request
		// tabs.
		URL calendarImageURL = DownloadView.class.getResource("/images/datepickerbutton1.png");
		Image dateCalendarImage = Toolkit.getDefaultToolkit().getImage(calendarImageURL);
		ImageIcon dateCalendarIcon = new ImageIcon(dateCalendarImage);

		URL timeIconURL = DownloadView.class.getResource("/images/timepickerbutton1.png");
		Image timeCalendarImage = Toolkit.getDefaultToolkit().getImage(timeIconURL);
		ImageIcon timeCalendarIcon = new ImageIcon(timeCalendarImage);

		// Passed as null to both tab builders. Each builder makes its own settings objects, so
		// these locals stay null.
		DatePickerSettings dateSettings = null;
		TimePickerSettings timeSettings = null;

		frmMF = frmGestione;
		downloadConf = downloadConfig;

		// Private logger for this form's messages. It is separate from the logger of each
		// RunDownload, whose file btnLog shows.
		logger = new LogUtil();

		esito = new JLabel();
		esito.setFont(new Font("Tahoma", Font.BOLD, 11));

		// The application path is read once here and reused in the success message after each run.
		Application app = Application.getInstance();
		this.applicationPath = app.getPath();

		jpDownload = new JPanel();

		jpDownload.setToolTipText("");
		panel_fieldset = new JPanel();
		panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));

		// The panel title is then set on index 0 of the pane that Utility.setScrollToTabbed
		// returns.
		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpDownload);
		tabbedPane.setTitleAt(0, "Ricevute - Scarica");

		JLabel lblPathFile = new JLabel(FILE_DA_ELABORARE_FOLDER);
		lblPathFile.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtFile = new JTextField();
		// Not editable, so the path can change only through the "Sfoglia" chooser below.
		txtFile.setEditable(false);
		txtFile.setColumns(10);
		txtFile.setText(PathString.removeFileSeparetorAtEnd(downloadConfig.getRicevuteDaElaborareDirPath()));
		// The listener is attached after the initial setText, so loading the stored value does not
		// fire it; isToBeSaved is already true at start anyway. A setText from the chooser fires a
		// remove, when there was text, and then an insert, and either one marks the form dirty.
		txtFile.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void insertUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			// changedUpdate reports attribute changes only, which a plain text field does not
			// produce, so it is left empty.
			public void changedUpdate(DocumentEvent arg0) {
			}
		});

		JButton btnSfogliaFile = new JButton("Sfoglia");
		btnSfogliaFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Restricted to directories. On cancel or error the field keeps its old value.
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(frmMF);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					// The absolute path is stored as the chooser returns it, with no trailing
					// separator added here.
					txtFile.setText(file.getAbsolutePath());
				}
			}
		});

		JLabel lblPathDaRichDownload = new JLabel(RICHIESTE_DOWNLOAD_FOLDER);
		lblPathDaRichDownload.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtRichDownload = new JTextField();
		txtRichDownload.setEditable(false);
		txtRichDownload.setColumns(10);
		txtRichDownload.setText(PathString.removeFileSeparetorAtEnd(downloadConfig.getRichiesteDownloadDirPath()));
		txtRichDownload.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void insertUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent arg0) {
			}
		});

		JButton btnSfogliaRichDownload = new JButton("Sfoglia");
		btnSfogliaRichDownload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(frmMF);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					txtRichDownload.setText(file.getAbsolutePath());
				}
			}
		});

		JLabel lblPathRichElab = new JLabel(RICHIESTE_ELABORATE_FOLDER);
		lblPathRichElab.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtRichElab = new JTextField();
		txtRichElab.setEditable(false);
		txtRichElab.setColumns(10);
		txtRichElab.setText(PathString.removeFileSeparetorAtEnd(downloadConfig.getRichiesteElaborate()));
		// removeUpdate does nothing here, but a chooser selection always inserts a non-empty path,
		// so insertUpdate still marks the form dirty.
		txtRichElab.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent arg0) {
			}

			public void insertUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent arg0) {
			}
		});

		JButton btnSfogliaRichElab = new JButton("Sfoglia");
		btnSfogliaRichElab.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(frmMF);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					txtRichElab.setText(file.getAbsolutePath());
				}
			}
		});

		JLabel lblStatoInvio = new JLabel(STATO_INVII_FOLDER);
		lblStatoInvio.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtStatoInvio = new JTextField();
		txtStatoInvio.setEditable(false);
		txtStatoInvio.setColumns(10);
		txtStatoInvio.setText(PathString.removeFileSeparetorAtEnd(downloadConfig.getStatoInviiDirPath()));
		// Same pattern as the processed-requests field: the insert of the chosen path is enough to
		// mark the form dirty.
		txtStatoInvio.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent arg0) {
			}

			public void insertUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent arg0) {
			}
		});

		JButton btnSfogliaStatoInvio = new JButton("Sfoglia");
		btnSfogliaStatoInvio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(frmMF);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					txtStatoInvio.setText(file.getAbsolutePath());
				}
			}
		});

		JLabel lblEsiti = new JLabel(ESITI_FOLDER);
		lblEsiti.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtEsiti = new JTextField();
		txtEsiti.setEditable(false);
		txtEsiti.setColumns(10);
		txtEsiti.setText(PathString.removeFileSeparetorAtEnd(downloadConfig.getFileEsitiDirPath()));
		// Same pattern: the chooser's insert sets isToBeSaved.
		txtEsiti.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent arg0) {
			}

			public void insertUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent arg0) {
			}
		});

		JButton btnSfogliaEsiti = new JButton("Sfoglia");
		btnSfogliaEsiti.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(frmMF);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					txtEsiti.setText(file.getAbsolutePath());
				}
			}
		});

		JLabel lblUserNameDesc = new JLabel("Indicare le credenziali per accedere ai servizi telematici");
		lblUserNameDesc.setFont(new Font("Tahoma", Font.BOLD, 11));

		JLabel lblUsername = new JLabel("UTENTE     ");
		lblUsername.setFont(new Font("Courier", Font.BOLD, 11));

		txtUserName = new JTextField();
		txtUserName.setColumns(10);
		txtUserName.setText(downloadConfig.getUserName());
		// Both removals and insertions mark the form dirty, so emptying the user name also forces
		// a new apply.
		txtUserName.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void insertUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent arg0) {
			}
		});

		JLabel lblPasswordDesc = new JLabel("");
		lblPasswordDesc.setFont(new Font("Thaoma", Font.BOLD, 11));

		JLabel lblPassword = new JLabel("PASSWORD   ");
		lblPassword.setFont(new Font("Courier", Font.BOLD, 11));

		// No document listener is attached, so changing the password or PIN never requires a new
		// apply.
		txtPasswordInvio = new JPasswordField();
		txtPasswordInvio.setColumns(10);

		JLabel lblPinDesc = new JLabel("");
		lblPinDesc.setFont(new Font("Tahoma", Font.BOLD, 11));

		JLabel lblPin = new JLabel("CODICE PIN ");
		lblPin.setFont(new Font("Courier", Font.BOLD, 11));

		pswPinCode = new JPasswordField();
		pswPinCode.setColumns(10);

		JLabel lblPerConto = new JLabel("Specificare se si sta effettuando un download per proprio conto "
				+ "oppure per conto di altri");
		lblPerConto.setFont(new Font("Tahoma", Font.BOLD, 11));

		rbProprioConto = new JRadioButton("Download da effettuare per proprio conto");
		rbProprioConto.setSelected(true);

		JRadioButton rbContoTerzi = new JRadioButton(
				"Download da effettuare per conto di un altro soggetto dal quale si è stati incaricati ");

		// Group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		// The ButtonGroup allows only one selected button. The third-party button therefore
		// becomes DESELECTED only when the own-account button is chosen, which fires the listener
		// below.
		group.add(rbProprioConto);
		group.add(rbContoTerzi);

		// One listener on the third-party button covers both directions of the switch.
		rbContoTerzi.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				int state = event.getStateChange();
				// selezionato
				if (state == ItemEvent.SELECTED) {
					txtCFIncaricante.setEditable(true);
					txtSedeIncaricante.setEditable(true);
					// deselezionato
				} else if (state == ItemEvent.DESELECTED) {
					// The text is emptied before the fields are locked, so an old fiscal code or
					// sede is not carried into arg[4] or arg[5] on the next apply. These fields
					// have no document listener, so isToBeSaved is not affected.
					txtCFIncaricante.setText("");
					txtSedeIncaricante.setText("");
					txtCFIncaricante.setEditable(false);
					txtSedeIncaricante.setEditable(false);
				}
			}
		});

		JLabel lblCfIncaricante = new JLabel("UTENTE      ");
		lblCfIncaricante.setFont(new Font("Courier", Font.BOLD, 11));

		txtCFIncaricante = new JTextField();
		txtCFIncaricante.setEditable(false);
		txtCFIncaricante.setColumns(10);

		JLabel lblSede = new JLabel("SEDE  ");
		lblSede.setFont(new Font("Courier", Font.BOLD, 11));

		txtSedeIncaricante = new JTextField();
		txtSedeIncaricante.setEditable(false);
		txtSedeIncaricante.setColumns(10);

		btnLog = new JButton("Visualizza esito");
		btnLog.setEnabled(false);
		btnLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// A new window and text area are built on each click, so the log is re-read from
				// disk every time.
				frameLog = new JFrame("Log - Scarica Ricevute");
				JPanel panelLog = new JPanel();
				frameLog.getContentPane().add(panelLog, BorderLayout.CENTER);

				JTextArea textarea = new JTextArea(28, 70);
				textarea.setLineWrap(true);
				textarea.setWrapStyleWord(true);
				textarea.setEditable(false);
				JScrollPane scroll = new JScrollPane(textarea);
				scroll.setVisible(true);
				panelLog.add(scroll);

				// The path comes from the logger of the last RunDownload. That object exists
				// because btnLog is enabled only after avvia returns.
				File file = new File(runDownload.getLogger().getFilePath());
				// When the log file is missing, the click does nothing visible.
				if (file.exists()) {
					try {
						FileReader reader = new FileReader(runDownload.getLogger().getFilePath());
						BufferedReader br = new BufferedReader(reader);
						// JTextArea.read replaces the area's content with the whole file; the null
						// argument is the optional document description.
						textarea.read(br, null);
						br.close();
						textarea.requestFocus();
						frameLog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						frameLog.setResizable(false);
						frameLog.setSize(800, 500);
						// centra la finestra sullo schermo
						Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
						// Centres the 800x500 window. On a 1920x1080 screen, x = (1920 - 800) / 2
						// = 560 and y = (1080 - 500) / 2 = 290.
						int x = (int)((dimension.getWidth() - frameLog.getWidth()) / 2);
						int y = (int)((dimension.getHeight() - frameLog.getHeight()) / 2);
						frameLog.setLocation(x, y);
						frameLog.setVisible(true);

					} catch (Exception e) {
						// Any read or display error is printed to standard output. setVisible
						// comes after the read, so no window appears in that case.
						System.out.println(e);
					}
				}
			}
		});

		// Disabled until an apply succeeds. The apply handler enables it, and a failed validation
		// disables it again.
		final JButton btnDownload = new JButton(ESEGUI);
		btnDownload.setEnabled(false);
		btnDownload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The previous run's log button is disabled before anything else, so it stays off
				// if this attempt fails.
				btnLog.setEnabled(false);
				// Runs only when the last apply succeeded and no tracked field has changed since.
				if (!isToBeSaved) {
					WebUser webUser = new WebUser();
					try {
						// A fresh DownloadConfig is built, and the user name comes from it. What
						// runs is therefore what was saved, not what is typed in txtUserName.
						downloadConf = new DownloadConfig();
						webUser.setName(downloadConf.getUserName());
						webUser.setPassword(txtPasswordInvio.getText());
						webUser.setPinCode(pswPinCode.getText());
						// WebUser.hasValue decides whether the credentials count as present. If it
						// returns false, the message below reaches esito in red and goes to the
						// form's logger.
						if (!webUser.hasValue()) {
							throw new IllegalArgumentException("Inserire le credenziali di accesso ai servizi telematici.");
						}
						// The run is refused when WebUser.isPF reports true while the own-account
						// option is selected.
						if (webUser.isPF() && rbProprioConto.isSelected()) {
							throw new IllegalArgumentException("Indicare il codice fiscale "
									+ "ed il progressivo sede del soggetto dal quale si e' stati incaricati "
									+ "per la trasmissione.");
						}
						// avvia runs inside this handler, on the event thread, so the form does
						// not respond until it returns. The wait cursor marks that time.
						jpDownload.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						runDownload = new RunDownload();
						// The password and PIN travel only inside webUser. Progress text is
						// written to textAreaMessaggi.
						runDownload.avvia(webUser, textAreaMessaggi);
						jpDownload.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						esito.setText("Il log dell'elaborazione e' disponibile nella cartella " + applicationPath
								+ "log");
						esito.setForeground(Color.BLUE);
						btnLog.setEnabled(true);
					} catch (IllegalArgumentException iae) {
						esito.setText(iae.getMessage());
						esito.setForeground(Color.RED);
						btnLog.setEnabled(false);
						logger.log("\n" + iae.getMessage());
					} catch (IOException e1) {
						esito.setText(e1.getMessage());
						esito.setForeground(Color.RED);
						e1.printStackTrace();
						btnLog.setEnabled(false);
					}
				} else {
					// Reached while isToBeSaved is true: the run is blocked and the user is told
					// to apply first.
					textAreaMessaggi.setText(
							"ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					esito.setText(
							"ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					esito.setForeground(Color.RED);
					logger.log(
							"ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					btnLog.setEnabled(false);
				}
			}
		});

		JButton btnApplicaModifiche = new JButton("Applica modifiche");
		btnApplicaModifiche.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// hasErrror records a failed validation. arg has 16 slots, and slots 2 and 3 are
				// never filled in this handler. ttOK becomes true just before the write, so the
				// fallback write further down is skipped once the main write has been tried.
				boolean hasErrror = false;
				String[] arg = new String[16];
				boolean ttOK = false;

				// The log button is disabled because a new apply makes the last run's log outdated
				// for this form.
				btnLog.setEnabled(false);

				// Fails when the request folder is empty, when the receipts folder is empty, or
				// when all nine request inputs of both tabs are empty. For example, folders set
				// but no protocol and no date give "Campi mancanti".
				if ((txtRichDownload.getText().equals("")) || ((txtNumeroProtocollo.getText().equals("")
						&& txtNumeroProtocolloTab2.getText().equals("") && txtDataDA.getText().equals("")
						&& txtDataA.getText().equals("") && txtData.getText().equals("")
						&& txtOraDataDa.getText().equals("") && txtOraDataA.getText().equals("")
						&& txtOraInizio.getText().equals("") && txtOraFine.getText().equals("")))
						|| (txtFile.getText().equals(""))) {
					textAreaMessaggi.setText("ERRORE: Campi mancanti nella configurazione");
					esito.setText("ERRORE: Campi mancanti nella configurazione");
					esito.setForeground(Color.RED);
					logger.log("ERRORE: Campi mancanti nella configurazione");
					hasErrror = true;
				} else {

					// Date mode: both protocol fields are empty, so the request must come from the
					// pickers.
					if ((!StringUtils.isNotEmpty(txtNumeroProtocollo.getText()))
							&& (!StringUtils.isNotEmpty(txtNumeroProtocolloTab2.getText()))) {

						// && binds tighter than ||, so this passes for a full range (two days and
						// two times) or a full single day (day, start and end). Two range days
						// without their times fail with "la data inserita non è corretta".
						if ((StringUtils.isNotEmpty(txtDataDA.getText()) && StringUtils.isNotEmpty(txtDataA.getText())
								&& StringUtils.isNotEmpty(txtOraDataDa.getText())
								&& StringUtils.isNotEmpty(txtOraDataA.getText()) || StringUtils.isNotEmpty(txtData.getText())
								&& StringUtils.isNotEmpty(txtOraInizio.getText())
								&& StringUtils.isNotEmpty(txtOraFine.getText()))) {

							//Se sono stati inseriti le date Da e A, controllo che siano nell'ordine giusto
							if (StringUtils.isNotEmpty(txtDataDA.getText()) && StringUtils.isNotEmpty(txtDataA.getText())
									&& StringUtils.isNotEmpty(txtOraDataDa.getText())
									&& StringUtils.isNotEmpty(txtOraDataA.getText())
									&& !Controllo.verificaOrdineDate(txtDataDA.getText(), txtDataA.getText())
									&& (!txtDataDA.getText().equals(txtDataA.getText())
											|| !Controllo.verificaOrdineOra(txtOraDataDa.getText(), txtOraDataA.getText()))) {
								// The error needs verificaOrdineDate to fail and, in addition,
								// either different days or a failed verificaOrdineOra. The same
								// day in both pickers with a later end time therefore passes, as
								// long as verificaOrdineOra accepts those times.
								textAreaMessaggi.setText("ERRORE: le date non sono state scritte nell'ordine giusto");
								esito.setText("ERRORE: le date non sono state scritte nell'ordine giusto");
								esito.setForeground(Color.RED);
								logger.log("ERRORE: le date non sono state scritte nell'ordine giusto");
								hasErrror = true;
							}
							//controllo che l'ora di fine sia pari alle 00 e in caso contrario controllo che sia maggiore dell'orario di inizio
							else if (StringUtils.isNotEmpty(txtData.getText()) && StringUtils.isNotEmpty(txtOraInizio.getText())
									&& StringUtils.isNotEmpty(txtOraFine.getText())
									&& !txtOraFine.getText().equals("00:00")
									&& !Controllo.verificaOrdineOra(txtOraInizio.getText(), txtOraFine.getText())) {
								// The literal "00:00" must match the text the picker shows for the
								// time that checkFineGiornata sets. A different text would send
								// the midnight end through the order check.
								textAreaMessaggi.setText("ERRORE: le date non sono state scritte nell'ordine giusto");
								esito.setText("ERRORE: le date non sono state scritte nell'ordine giusto");
								esito.setForeground(Color.RED);
								logger.log("ERRORE: le date non sono state scritte nell'ordine giusto");
								hasErrror = true;
							} else if (StringUtils.isNotEmpty(txtDataDA.getText()) && StringUtils.isNotEmpty(txtDataA.getText())
									&& !Controllo.verificaRangeDate(txtDataDA.getText(), txtDataA.getText())) {
								// Because of the else-if chain, the range limit from
								// Controllo.verificaRangeDate is checked only after both order
								// checks have passed, and only in range mode.
								textAreaMessaggi.setText("ERRORE: l'intervallo di date supera il limite consentito");
								esito.setText("ERRORE: l'intervallo di date supera il limite consentito");
								esito.setForeground(Color.RED);
								logger.log("ERRORE: l'intervallo di date supera il limite consentito");
								hasErrror = true;
							}

						} else {
							// Reached when the date inputs are only partly filled in either tab.
							textAreaMessaggi.setText("ERRORE: la data inserita non è corretta");
							esito.setText("ERRORE: la data inserita non è corretta");
							esito.setForeground(Color.RED);
							logger.log("ERRORE: la data inserita non è corretta");
							hasErrror = true;
						} 

					} else if((StringUtils.isNotEmpty(txtNumeroProtocollo.getText()) && (!Controllo.isValidProtocollo(txtNumeroProtocollo.getText())) ) ||
							(StringUtils.isNotEmpty(txtNumeroProtocolloTab2.getText()) && (!Controllo.isValidProtocollo(txtNumeroProtocolloTab2.getText())))) {
						// Protocol mode: at least one protocol field is non-empty, and each
						// non-empty one must pass Controllo.isValidProtocollo. The pickers are not
						// checked in this branch.
						textAreaMessaggi.setText("ERRORE: Il numero di protocollo non è corretto.");
						esito.setText("ERRORE: Il numero di protocollo non è corretto.");
						esito.setForeground(Color.RED);
						logger.log("ERRORE: Il numero di protocollo non è corretto.");
						hasErrror = true;
					}

					if (!hasErrror) {
						try {
							// Slots 0 to 15 are filled in a fixed order that aggiornaFile and
							// makeJSON depend on; moving a slot changes what is saved where.
							arg[0] = txtRichDownload.getText();
							// Only on this path is the user name upper-cased; the fallback write
							// stores it as typed.
							arg[1] = txtUserName.getText().toUpperCase();
							arg[4] = txtCFIncaricante.getText();
							arg[5] = txtSedeIncaricante.getText();
							arg[6] = txtRichElab.getText();
							arg[7] = txtStatoInvio.getText();
							arg[8] = txtNumeroProtocollo.getText();
							// The "from" value is the day text, "T" and the time, for example a
							// day followed by "T08:30". In protocol mode it is an empty string.
							arg[9] = getDateFrom();
							arg[10] = getDateTo();
							arg[11] = txtNumeroProtocolloTab2.getText();
							// The day and start time are joined by a space. In protocol mode both
							// parts are empty, so the slot holds a single space.
							arg[12] = txtData.getText() + " " + txtOraInizio.getText();
							arg[13] = txtFile.getText();

							// Il percorso delle ricevute da elaborare non viene passato alla creazione del json.
							arg[14] = downloadConf.makeJSON(arg[0], arg[1], arg[4], arg[5], arg[8], arg[9], arg[10], arg[11], arg[12]);
							arg[15] = txtEsiti.getText();

						} catch (Exception e) {
							// Any failure while building the slots ends the handler here. The
							// return also skips the fallback write, and isToBeSaved stays as it
							// was.
							esito.setText(e.getMessage());
							esito.setForeground(Color.RED);
							
							return;
						}

						try {
							// Set before the write, so the fallback write is not attempted even if
							// aggiornaFile throws.
							ttOK = true;
							downloadConf.aggiornaFile(arg);
							// This is the only place that clears isToBeSaved, which unblocks
							// "Esegui".
							isToBeSaved = false;
							textAreaMessaggi.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
							esito.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
							esito.setForeground(Color.BLUE);
							logger.log("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
							// Enabled only after a successful write.
							btnDownload.setEnabled(true);
						} catch (Exception e) {
							textAreaMessaggi.setText("Errore nell'aggiornamento." + e.getMessage());
							esito.setText("Errore nell'aggiornamento.");
							esito.setForeground(Color.RED);
							logger.log("Errore nell'aggiornamento." + e.getMessage());
						}
					}
					// Reached only when validation failed, because the JSON error path returns
					// first. The fallback writes the raw field values, leaves slots 12, 14 and 15
					// as null, and does not touch isToBeSaved.
					if (!ttOK) {
						btnDownload.setEnabled(false);
						modifyFileConfig(arg);

					}

				}
			}

			// The range takes precedence when txtDataDA has text. Otherwise the single day is
			// used, and with neither the result is empty.
			private String getDateFrom() {
				String result = "";
				if(StringUtils.isNotEmpty(txtDataDA.getText())) {
					result = txtDataDA.getText() + "T" + txtOraDataDa.getText();
				} else if(StringUtils.isNotEmpty(txtData.getText())) {
					result = txtData.getText() + "T" + txtOraInizio.getText();
				}
				return result;
			}

			// Also keyed on txtDataDA rather than txtDataA, so the two halves always come from the
			// same tab.
			private String getDateTo() {
				String result = "";
				if(StringUtils.isNotEmpty(txtDataDA.getText())) {
					result = txtDataA.getText() + "T" + txtOraDataA.getText();
				} else if(StringUtils.isNotEmpty(txtData.getText())) {
					result = txtData.getText() + "T" + txtOraFine.getText();
				}
				return result;
			}

			// Fills the same slots as the main path except 12, 14 and 15. Slots 9 and 10 hold the
			// bare range days with no time or "T", and slot 1 is not upper-cased.
			private void modifyFileConfig(String[] arg) {
				try {
					arg[0] = txtRichDownload.getText();
					arg[1] = txtUserName.getText();
					arg[4] = txtCFIncaricante.getText();
					arg[5] = txtSedeIncaricante.getText();
					arg[6] = txtRichElab.getText();
					arg[7] = txtStatoInvio.getText();
					arg[8] = txtNumeroProtocollo.getText();
					arg[9] = txtDataDA.getText();
					arg[10] = txtDataA.getText();
					arg[11] = txtNumeroProtocolloTab2.getText();
					arg[13] = txtFile.getText();

					downloadConf.aggiornaFile(arg);
				} catch (Exception e) {
					// Errors are reported in the message area, esito and the log, and are not
					// rethrown, so the apply handler simply ends.
					textAreaMessaggi.setText("Errore nell'aggiornamento." + e.getMessage());
					esito.setText("Errore nell'aggiornamento.");
					esito.setForeground(Color.RED);
					logger.log("Errore nell'aggiornamento." + e.getMessage());
				}
			}
		});

		JTabbedPane tabPan = new JTabbedPane(JTabbedPane.TOP);
		tabPan.setMaximumSize(new Dimension(800, 800));
		tabPan.setMinimumSize(new Dimension(800, 800));

		// The builder assigns txtNumeroProtocollo and the range pickers, which the change listener
		// below clears.
		JComponent jp1 = makeFirstTabPanelRequest(dateSettings, timeSettings, dateCalendarIcon, timeCalendarIcon);
		tabPan.addTab("Richiesta stato elaborazione", null, jp1, "Richiesta stato elaborazione");

		tabPan.setSelectedIndex(0);
		// Any tab switch resets both tabs: protocol fields are emptied and made editable, and
		// every picker is cleared and disabled. The user then has to click a field to pick a mode
		// again. Emptying a non-empty protocol field fires its document listener and sets
		// isToBeSaved.
		tabPan.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {

				txtNumeroProtocollo.setEditable(true);
				txtNumeroProtocollo.setText("");
				txtDataDA.clear();
				txtDataDA.setEnabled(false);
				txtDataA.clear();
				txtDataA.setEnabled(false);
				txtOraDataDa.clear();
				txtOraDataDa.setEnabled(false);
				txtOraDataA.clear();
				txtOraDataA.setEnabled(false);

				txtNumeroProtocolloTab2.setText("");
				txtNumeroProtocolloTab2.setEditable(true);
				txtData.clear();
				txtData.setEnabled(false);
				txtOraInizio.clear();
				txtOraInizio.setEnabled(false);
				txtOraFine.clear();
				txtOraFine.setEnabled(false);
				// The end-of-day box is unticked and locked together with the single-day pickers
				// it controls.
				checkFineGiornata.setSelected(false);
				checkFineGiornata.setEnabled(false);
			}
		});

		// Assigns txtNumeroProtocolloTab2, txtData, the start and end pickers, and
		// checkFineGiornata.
		JComponent jp2 = makeSecondTabPanelRequest(dateSettings, timeSettings, dateCalendarIcon, timeCalendarIcon);
		tabPan.addTab("Scarica Ricevute", null, jp2, "Scarica Ricevute");


		JPanel panel_fieldset = new JPanel();
		panel_fieldset.setBorder(new LineBorder(new Color(0, 0, 0)));

		// Toggles the visibility of the folder panel through hideShowLabel.
		final JCheckBox checkImpostazioni = new JCheckBox();
		// The folder rows stack vertically, each as a label followed by a field with its "Sfoglia"
		// button. The fields stretch and the buttons keep their size.
		GroupLayout gl_panel_fieldset = new GroupLayout(panel_fieldset);
		gl_panel_fieldset.setHorizontalGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_fieldset.createSequentialGroup().addContainerGap().addGroup(gl_panel_fieldset
						.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_fieldset.createSequentialGroup()
								.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
										.addGroup(gl_panel_fieldset.createSequentialGroup()
												.addComponent(txtRichDownload, GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
												.addGap(18).addComponent(btnSfogliaRichDownload))
										.addGroup(gl_panel_fieldset.createSequentialGroup()
												.addComponent(lblPathRichElab, GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
												.addGap(53))
										.addGroup(gl_panel_fieldset.createSequentialGroup()
												.addComponent(txtRichElab, GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
												.addGap(18).addComponent(btnSfogliaRichElab))
										.addGroup(gl_panel_fieldset.createSequentialGroup()
												.addComponent(lblStatoInvio, GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
												.addGap(53))
										.addGroup(gl_panel_fieldset.createSequentialGroup()
												.addComponent(txtStatoInvio, GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
												.addGap(18).addComponent(btnSfogliaStatoInvio))
										.addGroup(gl_panel_fieldset.createSequentialGroup()
												.addComponent(lblEsiti, GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
												.addGap(53))
										.addGroup(Alignment.TRAILING, gl_panel_fieldset.createSequentialGroup()
												.addComponent(txtEsiti, GroupLayout.DEFAULT_SIZE, 887, Short.MAX_VALUE)
												.addGap(18).addComponent(btnSfogliaEsiti))
										.addGroup(gl_panel_fieldset.createSequentialGroup()
												.addComponent(lblPathFile, GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
												.addGap(53))
										.addGroup(gl_panel_fieldset.createSequentialGroup()
												.addComponent(txtFile, GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
												.addGap(18).addComponent(btnSfogliaFile)))
								.addGap(53))
						.addGroup(gl_panel_fieldset.createSequentialGroup()
								.addComponent(lblPathDaRichDownload, GroupLayout.DEFAULT_SIZE, 726, Short.MAX_VALUE)
								.addGap(235))

				)));

		gl_panel_fieldset.setVerticalGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
			.addGroup(gl_panel_fieldset.createSequentialGroup()
				.addGap(8)
				.addComponent(lblPathDaRichDownload)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_fieldset.createSequentialGroup()
					.addGap(1)
					.addComponent(txtRichDownload, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addComponent(btnSfogliaRichDownload))
			.addGap(12)
			.addComponent(lblPathRichElab)
			.addGap(6)
			.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_fieldset.createSequentialGroup()
					.addGap(1)
					.addComponent(txtRichElab, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addComponent(btnSfogliaRichElab))
			.addGap(12)
			.addComponent(lblStatoInvio)
			.addGap(6)
			.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_fieldset.createSequentialGroup()
					.addGap(1)
					.addComponent(txtStatoInvio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addComponent(btnSfogliaStatoInvio))
			.addGap(12)
			.addComponent(lblEsiti)
			.addGap(6)
			.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
				.addComponent(btnSfogliaEsiti)
				.addGroup(gl_panel_fieldset.createSequentialGroup()
					.addGap(1)
					.addComponent(txtEsiti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
			.addGap(12)
			.addComponent(lblPathFile)
			.addGap(6)
			.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_fieldset.createSequentialGroup()
					.addGap(1)
					.addComponent(txtFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addComponent(btnSfogliaFile))
			.addContainerGap(18, Short.MAX_VALUE))
		);
		panel_fieldset.setLayout(gl_panel_fieldset);

		// Main layout from top to bottom: settings toggle, folder panel, request tabs,
		// credentials, account choice, status line and the three buttons.
		GroupLayout gl_panel_principale = new GroupLayout(jpDownload);
		gl_panel_principale
				.setHorizontalGroup(
						gl_panel_principale.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel_principale.createSequentialGroup().addContainerGap().addGroup(gl_panel_principale
										.createParallelGroup(Alignment.LEADING)

										.addComponent(checkImpostazioni)
										.addComponent(panel_fieldset, GroupLayout.DEFAULT_SIZE, 985, Short.MAX_VALUE)

										.addGroup(gl_panel_principale.createSequentialGroup().addGroup(gl_panel_principale
												.createParallelGroup(Alignment.LEADING)
												.addGroup(gl_panel_principale
														.createParallelGroup(Alignment.LEADING, false)
														.addComponent(lblUserNameDesc, GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addGroup(gl_panel_principale.createSequentialGroup()
																.addComponent(lblUsername).addGap(18).addComponent(txtUserName,
																		GroupLayout.PREFERRED_SIZE, 275,
																		GroupLayout.PREFERRED_SIZE)))
												.addGroup(gl_panel_principale.createSequentialGroup().addComponent(lblPassword)
														.addGap(18).addComponent(txtPasswordInvio, GroupLayout.PREFERRED_SIZE,
																276, GroupLayout.PREFERRED_SIZE))

												.addGroup(gl_panel_principale.createSequentialGroup().addComponent(lblPin)
														.addGap(18).addComponent(pswPinCode, GroupLayout.PREFERRED_SIZE, 276,
																GroupLayout.PREFERRED_SIZE))))

										.addGroup(gl_panel_principale.createSequentialGroup()
												.addGroup(gl_panel_principale.createParallelGroup(Alignment.LEADING)

														.addGroup(gl_panel_principale.createSequentialGroup().addComponent(lblCfIncaricante)
																.addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(txtCFIncaricante, GroupLayout.PREFERRED_SIZE,
																		276, GroupLayout.PREFERRED_SIZE)

																.addGap(26)
																.addComponent(lblSede).addPreferredGap(ComponentPlacement.RELATED)
																.addComponent(txtSedeIncaricante, GroupLayout.PREFERRED_SIZE, 64,
																		GroupLayout.PREFERRED_SIZE))
														.addComponent(rbContoTerzi)
														.addComponent(rbProprioConto, GroupLayout.PREFERRED_SIZE, 275,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(lblPerConto, GroupLayout.PREFERRED_SIZE, 508,
																GroupLayout.PREFERRED_SIZE)

												))
										.addComponent(tabPan, GroupLayout.PREFERRED_SIZE, 1318, GroupLayout.PREFERRED_SIZE)
										.addGroup(gl_panel_principale.createSequentialGroup()

												.addGroup(gl_panel_principale.createParallelGroup(Alignment.LEADING)

														))
										.addComponent(esito, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE)
										.addGroup(gl_panel_principale.createSequentialGroup().addComponent(btnApplicaModifiche)
												.addGap(26).addComponent(btnDownload).addGap(26).addComponent(btnLog)))
										.addContainerGap()));


		gl_panel_principale.setVerticalGroup(gl_panel_principale.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_principale.createSequentialGroup().addContainerGap()
								.addComponent(checkImpostazioni)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(panel_fieldset, GroupLayout.PREFERRED_SIZE, 328, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(tabPan, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
								.addGap(50).addComponent(lblUserNameDesc).addPreferredGap(ComponentPlacement.UNRELATED)

								.addGroup(gl_panel_principale
										.createParallelGroup(Alignment.BASELINE).addComponent(lblUsername).addComponent(txtUserName,
												GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)

								.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE).addComponent(lblPassword)
										.addComponent(txtPasswordInvio, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.UNRELATED)

								.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE).addComponent(lblPin)
										.addComponent(pswPinCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED).addGap(50).addComponent(lblPerConto)
								.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(rbProprioConto)
								.addPreferredGap(ComponentPlacement.UNRELATED).addComponent(rbContoTerzi)
								.addPreferredGap(ComponentPlacement.UNRELATED)

								.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE)
										.addComponent(txtCFIncaricante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(lblCfIncaricante).addComponent(lblSede)
										.addComponent(txtSedeIncaricante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))

								.addGap(15).addComponent(esito).addGap(20)
								.addGroup(gl_panel_principale
										.createParallelGroup(Alignment.BASELINE).addComponent(btnApplicaModifiche)
										.addComponent(btnDownload).addComponent(btnLog))

								.addContainerGap()));


		// Created after the button listeners that use it. Those listeners run only after view has
		// returned, when the field is already set.
		textAreaMessaggi = new JTextArea();
		textAreaMessaggi.setEditable(false);
		textAreaMessaggi.setFont(new Font("Courier New", Font.PLAIN, 11));
		// The folder panel starts visible, and the box caption is set to match before the listener
		// is attached.
		checkImpostazioni.setSelected(true);
		hideShowLabel(checkImpostazioni.isSelected(), panel_fieldset, checkImpostazioni);
		checkImpostazioni.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JCheckBox check = (JCheckBox) event.getSource();
				hideShowLabel(check.isSelected(), panel_fieldset, checkImpostazioni);
			}
		});

		// The layout is installed last, once every component it names exists.
		jpDownload.setLayout(gl_panel_principale);
	}


	/**
	 * Mostra il pannello dei percorsi contenente le cartelle di input ed output. 
	 */
	public void hideShowLabel(boolean visualizza, JPanel panelfieldset, JCheckBox checkImpostazioni) {
		// The caption describes what unticking or ticking will do, based on the current state.
		if (visualizza)
			checkImpostazioni.setText("Deselezionare per nascondere le cartelle di lavoro");
		else
			checkImpostazioni.setText("Selezionare per mostrare le cartelle di lavoro");

		// Only the folder panel is shown or hidden; the other rows keep the places given by the
		// main layout.
		panelfieldset.setVisible(visualizza);
	}

	/**
	 * a component for the first tab panel
	 */
	protected JComponent makeFirstTabPanelRequest(DatePickerSettings dateSettings, TimePickerSettings timeSettings,
			Icon dateCalendarIcon, ImageIcon timeCalendarIcon) {

		// Builds the first request tab and assigns its protocol field and four pickers to instance
		// fields. The settings parameters are overwritten with new objects, so the values passed
		// in are not used.
		JPanel panel = new JPanel();
		JLabel lblNumeroProtocollo = new JLabel(NUMERO_PROTOCOLLO);
		lblNumeroProtocollo.setFont(new Font("Courier", Font.BOLD, 11));
		lblNumeroProtocollo.setHorizontalAlignment(SwingConstants.LEFT);

		txtNumeroProtocollo = new JTextField();
		txtNumeroProtocollo.setColumns(40);

		JLabel lblDa = new JLabel("DAL GIORNO       ");
		lblDa.setFont(new Font("Courier", Font.BOLD, 11));

		JLabel lblA = new JLabel("AL GIORNO        ");
		lblA.setFont(new Font("Courier", Font.BOLD, 11));

		JLabel lblOraDa = new JLabel("          DALLE ORE  ");
		lblOraDa.setFont(new Font("Courier", Font.BOLD, 11));

		JLabel lblOraA = new JLabel("           ALLE ORE  ");
		lblOraA.setFont(new Font("Courier", Font.BOLD, 11));

		// txtDataDA
		dateSettings = new DatePickerSettings();
		// This pattern is the text that getText returns, so the Controllo checks, getDateFrom and
		// getDateTo all receive day/month/four-digit-year strings.
		dateSettings.setFormatForDatesCommonEra("dd/MM/yyyy");
		dateSettings.setFormatForDatesBeforeCommonEra("dd/MM/uuuu");
		// Keyboard editing is off, so a day can be set only through the calendar popup, which
		// keeps the text in the pattern above.
		dateSettings.setAllowKeyboardEditing(false);
		txtDataDA = new DatePicker(dateSettings);
		JButton datePickerButtonTxtDataDA = txtDataDA.getComponentToggleCalendarButton();
		datePickerButtonTxtDataDA.setText("");
		datePickerButtonTxtDataDA.setIcon(dateCalendarIcon);
		txtDataDA.setEnabled(false);

		// txtDataA
		dateSettings = new DatePickerSettings();
		dateSettings.setFormatForDatesCommonEra("dd/MM/yyyy");
		dateSettings.setFormatForDatesBeforeCommonEra("dd/MM/uuuu");
		dateSettings.setAllowKeyboardEditing(false);
		txtDataA = new DatePicker(dateSettings);
		JButton datePickerButtonTxtDataA = txtDataA.getComponentToggleCalendarButton();
		datePickerButtonTxtDataA.setText("");
		datePickerButtonTxtDataA.setIcon(dateCalendarIcon);
		txtDataA.setEnabled(false);

		// Make the new button size big enough to display the icon.
		Dimension newTimeButtonSize = new Dimension(timeCalendarIcon.getIconWidth() + 4,
				timeCalendarIcon.getIconHeight() + 4);

		// txtOraDataDa
		timeSettings = new TimePickerSettings();
		// 24-hour format, with typing allowed, unlike the date pickers.
		timeSettings.use24HourClockFormat();
		timeSettings.setAllowKeyboardEditing(true);
		txtOraDataDa = new TimePicker(timeSettings);
		JButton timePickerButtonTxtOraDataDa = txtOraDataDa.getComponentToggleTimeMenuButton();
		timePickerButtonTxtOraDataDa.setText("");
		timePickerButtonTxtOraDataDa.setIcon(timeCalendarIcon);
		// The clock button is resized to the icon plus 4 pixels each way, for example 20x20 for a
		// 16x16 icon.
		timePickerButtonTxtOraDataDa.setPreferredSize(newTimeButtonSize);
		txtOraDataDa.setEnabled(false);

		// txtOraDataA
		timeSettings = new TimePickerSettings();
		timeSettings.use24HourClockFormat();
		timeSettings.setAllowKeyboardEditing(true);
		txtOraDataA = new TimePicker(timeSettings);
		JButton timePickerButtonTxtOraDataA = txtOraDataA.getComponentToggleTimeMenuButton();
		timePickerButtonTxtOraDataA.setText("");
		timePickerButtonTxtOraDataA.setIcon(timeCalendarIcon);
		timePickerButtonTxtOraDataA.setPreferredSize(newTimeButtonSize);
		txtOraDataA.setEnabled(false);


		//**** ASCOLTATORI PER ABILITARE E DISABILITARE I CAMPI



		txtNumeroProtocollo.getDocument().addDocumentListener(new DocumentListener() {
			// Only the protocol text is tracked for unsaved changes in this tab; changing a picker
			// does not set isToBeSaved.
			public void removeUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void insertUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent arg0) {
			}
		});

		txtNumeroProtocollo.addMouseListener(new MouseAdapter() {
			// Clicking the protocol field switches the first tab to protocol mode by clearing and
			// disabling all four range pickers.
			public void mouseClicked(MouseEvent event) {
				txtNumeroProtocollo.setEditable(true);
				txtDataDA.setEnabled(false);
				txtDataDA.clear();
				txtDataA.setEnabled(false);
				txtDataA.clear();
				txtOraDataDa.setEnabled(false);
				txtOraDataDa.clear();
				txtOraDataA.setEnabled(false);
				txtOraDataA.clear();
			}
		});

		txtDataDA.getComponentDateTextField().addMouseListener(new MouseAdapter() {
			// Clicking any range field switches to range mode. Emptying a non-empty protocol field
			// here fires its document listener and sets isToBeSaved.
			public void mouseClicked(MouseEvent event) {
				txtNumeroProtocollo.setEditable(false);
				txtNumeroProtocollo.setText("");
				txtDataDA.setEnabled(true);
				txtDataA.setEnabled(true);
				txtOraDataDa.setEnabled(true);
				txtOraDataA.setEnabled(true);
			}
		});

		txtDataA.getComponentDateTextField().addMouseListener(new MouseAdapter() {
			// Same switch to range mode as the start-day field, so any of the four pickers can
			// start it.
			public void mouseClicked(MouseEvent event) {
				txtNumeroProtocollo.setEditable(false);
				txtNumeroProtocollo.setText("");
				txtDataDA.setEnabled(true);
				txtDataA.setEnabled(true);
				txtOraDataDa.setEnabled(true);
				txtOraDataA.setEnabled(true);
			}
		});

		txtOraDataDa.getComponentTimeTextField().addMouseListener(new MouseAdapter() {
			// The time fields switch modes exactly like the date fields.
			public void mouseClicked(MouseEvent event) {
				txtNumeroProtocollo.setEditable(false);
				txtNumeroProtocollo.setText("");
				txtDataDA.setEnabled(true);
				txtDataA.setEnabled(true);
				txtOraDataDa.setEnabled(true);
				txtOraDataA.setEnabled(true);
			}
		});

		txtOraDataA.getComponentTimeTextField().addMouseListener(new MouseAdapter() {
			// Last of the four identical range-mode triggers.
			public void mouseClicked(MouseEvent event) {
				txtNumeroProtocollo.setEditable(false);
				txtNumeroProtocollo.setText("");
				txtDataDA.setEnabled(true);
				txtDataA.setEnabled(true);
				txtOraDataDa.setEnabled(true);
				txtOraDataA.setEnabled(true);
			}
		});

		JButton btnEsegui = new JButton(ESEGUI);
		// Shows only the "apply first" warning while isToBeSaved is set; it starts no run.
		btnEsegui.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (isToBeSaved) {
					esito.setText(
							"ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					esito.setForeground(Color.RED);
					logger.log(
							"ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
				}
			}
		});
		
		GroupLayout gl_panel = new GroupLayout(panel);
		// Three rows: protocol, then start day and time, then end day and time. The pickers may
		// grow from 76 to at most 100 pixels.
		gl_panel.setHorizontalGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel
				.createSequentialGroup()
				.addGap(5)
				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup().addComponent(lblNumeroProtocollo).addGap(5)
								.addComponent(txtNumeroProtocollo, GroupLayout.DEFAULT_SIZE,
										76, 410))
						.addGroup(gl_panel.createSequentialGroup().addComponent(lblDa).addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtDataDA, GroupLayout.DEFAULT_SIZE, 76, 100).addGap(5)
								.addComponent(lblOraDa)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtOraDataDa, GroupLayout.DEFAULT_SIZE, 76, 100)
								.addGap(5))
						.addGroup(gl_panel.createSequentialGroup().addComponent(lblA)
								.addPreferredGap(ComponentPlacement.RELATED).addComponent(txtDataA, GroupLayout.DEFAULT_SIZE, 76, 100)
								.addGap(5).addComponent(lblOraA)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtOraDataA, GroupLayout.DEFAULT_SIZE, 76, 100))
						)
				.addGap(5).addGap(123))

				

		);

		// The day and time rows align on their text baselines.
		gl_panel.setVerticalGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel
				.createSequentialGroup()

				.addGap(5).addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup().addGap(2).addComponent(lblNumeroProtocollo))
						.addComponent(txtNumeroProtocollo, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE).addComponent(lblDa)
						.addComponent(txtDataDA, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblOraDa).addComponent(txtOraDataDa, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(5).addGroup(gl_panel.createParallelGroup(Alignment.BASELINE).addComponent(lblA)
						.addComponent(txtDataA, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblOraA).addComponent(txtOraDataA, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))

		);
		panel.setLayout(gl_panel);

		return panel;
	}

	/**
	 * a component for second tab panel
	 */
	protected JComponent makeSecondTabPanelRequest(DatePickerSettings dateSettings, TimePickerSettings timeSettings,
			Icon dateCalendarIcon, ImageIcon timeCalendarIcon) {

		// Builds the second request tab in the same way as the first, but for a single day with
		// start and end times and the end-of-day box.
		JPanel panel = new JPanel();
		JLabel lblNumeroProtocollo = new JLabel(NUMERO_PROTOCOLLO);
		lblNumeroProtocollo.setFont(new Font("Courier", Font.BOLD, 11));
		lblNumeroProtocollo.setHorizontalAlignment(SwingConstants.LEFT);

		txtNumeroProtocolloTab2 = new JTextField();
		txtNumeroProtocolloTab2.setColumns(40);

		JLabel lblGiorno = new JLabel(GIORNO);
		lblGiorno.setFont(new Font("Courier", Font.BOLD, 11));

		JLabel lblOraInizio = new JLabel(ORA_INIZIO);
		lblOraInizio.setFont(new Font("Courier", Font.BOLD, 11));

		JLabel lblOraFine = new JLabel(ORA_FINE);
		lblOraFine.setFont(new Font("Courier", Font.BOLD, 11));

		// txtData
		dateSettings = new DatePickerSettings();
		dateSettings.setFormatForDatesCommonEra("dd/MM/yyyy");
		dateSettings.setFormatForDatesBeforeCommonEra("dd/MM/uuuu");
		dateSettings.setAllowKeyboardEditing(false);
		txtData = new DatePicker(dateSettings);
		JButton datePickerButtonTxtDataDA = txtData.getComponentToggleCalendarButton();
		datePickerButtonTxtDataDA.setText("");
		datePickerButtonTxtDataDA.setIcon(dateCalendarIcon);
		txtData.setEnabled(false);

		// Disabled until the user enters single-day mode by clicking one of the pickers.
		checkFineGiornata = new JCheckBox("Fino a fine giornata", false);
		checkFineGiornata.setEnabled(false);

		// Make the new button size big enough to display the icon.
		Dimension newTimeButtonSize = new Dimension(timeCalendarIcon.getIconWidth() + 4,
				timeCalendarIcon.getIconHeight() + 4);

		// txtOraInizio
		timeSettings = new TimePickerSettings();
		timeSettings.use24HourClockFormat();
		timeSettings.setAllowKeyboardEditing(true);
		txtOraInizio = new TimePicker(timeSettings);
		JButton timePickerButtonTxtOraInizio = txtOraInizio.getComponentToggleTimeMenuButton();
		timePickerButtonTxtOraInizio.setText("");
		timePickerButtonTxtOraInizio.setIcon(timeCalendarIcon);
		timePickerButtonTxtOraInizio.setPreferredSize(newTimeButtonSize);
		txtOraInizio.setEnabled(false);

		// txtOraFine
		timeSettings = new TimePickerSettings();
		timeSettings.use24HourClockFormat();
		timeSettings.setAllowKeyboardEditing(true);
		txtOraFine = new TimePicker(timeSettings);
		JButton timePickerButtonTxtOraFine = txtOraFine.getComponentToggleTimeMenuButton();
		timePickerButtonTxtOraFine.setText("");
		timePickerButtonTxtOraFine.setIcon(timeCalendarIcon);
		timePickerButtonTxtOraFine.setPreferredSize(newTimeButtonSize);
		// Each picker starts disabled. A click on its text field enables the whole single-day
		// group.
		txtOraFine.setEnabled(false);

		txtNumeroProtocolloTab2.addMouseListener(new MouseAdapter() {
			// Protocol mode for this tab: the day, both times and the end-of-day box are cleared,
			// disabled and unticked.
			public void mouseClicked(MouseEvent event) {
				txtNumeroProtocolloTab2.setEditable(true);
				txtData.setEnabled(false);
				txtData.clear();
				txtOraInizio.setEnabled(false);
				txtOraInizio.clear();
				txtOraFine.setEnabled(false);
				txtOraFine.clear();
				checkFineGiornata.setSelected(false);
				checkFineGiornata.setEnabled(false);
			}
		});

		txtData.getComponentDateTextField().addMouseListener(new MouseAdapter() {
			// Single-day mode: the protocol is emptied and locked, which sets isToBeSaved if it
			// had text.
			public void mouseClicked(MouseEvent event) {
				txtNumeroProtocolloTab2.setEditable(false);
				txtNumeroProtocolloTab2.setText("");
				txtData.setEnabled(true);
				txtOraInizio.setEnabled(true);
				txtOraFine.setEnabled(true);
				checkFineGiornata.setEnabled(true);
			}
		});

		txtOraInizio.getComponentTimeTextField().addMouseListener(new MouseAdapter() {
			// Same switch to single-day mode, triggered from the start time.
			public void mouseClicked(MouseEvent event) {
				txtNumeroProtocolloTab2.setEditable(false);
				txtNumeroProtocolloTab2.setText("");
				txtData.setEnabled(true);
				txtOraInizio.setEnabled(true);
				txtOraFine.setEnabled(true);
				checkFineGiornata.setEnabled(true);
			}
		});

		txtOraFine.getComponentTimeTextField().addMouseListener(new MouseAdapter() {
			// Same switch, triggered from the end time.
			public void mouseClicked(MouseEvent event) {
				txtNumeroProtocolloTab2.setEditable(false);
				txtNumeroProtocolloTab2.setText("");
				txtData.setEnabled(true);
				txtOraInizio.setEnabled(true);
				txtOraFine.setEnabled(true);
				checkFineGiornata.setEnabled(true);
			}
		});

		checkFineGiornata.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Ticking sets the end time to LocalTime.of(0, 0), which shows as "00:00" and
				// skips the order check during validation; getDateTo then yields the day followed
				// by "T00:00". Unticking empties and re-enables the end picker.
				if (checkFineGiornata.isSelected()) {
					txtOraFine.setTime(LocalTime.of(0, 0));
					txtOraFine.setEnabled(false);
				} else {
					txtOraFine.setEnabled(true);
					txtOraFine.clear();
				}
			}
		});

		txtNumeroProtocolloTab2.getDocument().addDocumentListener(new DocumentListener() {
			// Only the protocol text of this tab is tracked for unsaved changes.
			public void removeUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void insertUpdate(DocumentEvent arg0) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent arg0) {
			}
		});

		JButton btnEsegui = new JButton(ESEGUI);
		// Same warning-only behaviour as the first tab's button.
		btnEsegui.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (isToBeSaved) {
					esito.setText(
							"ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					esito.setForeground(Color.RED);
					logger.log(
							"ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
				}
			}
		});

		GroupLayout gl_panel = new GroupLayout(panel);
		// One protocol row, then one row with the day, start time, end time and the end-of-day
		// box.
		gl_panel.setHorizontalGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel
				.createSequentialGroup()
				.addGap(5)
				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup().addComponent(lblNumeroProtocollo).addGap(5)
								.addComponent(txtNumeroProtocolloTab2, GroupLayout.DEFAULT_SIZE, 76, 410))
						.addGroup(gl_panel.createSequentialGroup().addComponent(lblGiorno).addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtData, GroupLayout.DEFAULT_SIZE, 76, 100).addGap(5)
								.addComponent(lblOraInizio).addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtOraInizio, GroupLayout.DEFAULT_SIZE, 76, 100).addGap(5)
								.addComponent(lblOraFine).addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(txtOraFine, GroupLayout.DEFAULT_SIZE, 76, 100).addGap(5)
								.addComponent(checkFineGiornata, GroupLayout.DEFAULT_SIZE, 76, 100)))
						.addGap(5).addGap(123))
						);

		// The single-day row is laid out on a common text baseline.
		gl_panel.setVerticalGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel
				.createSequentialGroup()

				.addGap(5).addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup().addGap(2).addComponent(lblNumeroProtocollo))
						.addComponent(txtNumeroProtocolloTab2, GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(20)
				.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE).addComponent(lblGiorno)
						.addComponent(txtData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addComponent(lblOraInizio).addComponent(txtOraInizio,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(10).addComponent(lblOraFine).addComponent(txtOraFine,
								GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(checkFineGiornata))
				.addGap(10)));

		panel.setLayout(gl_panel);
		panel.setLayout(gl_panel);

		return panel;
	}

}
