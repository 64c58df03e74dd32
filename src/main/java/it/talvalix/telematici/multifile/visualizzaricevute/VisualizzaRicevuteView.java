/*
 * Builds and drives a Swing tab where the user picks three working folders and one of four receipt
 * types, saves them through VisualizzaRicevuteConfig, then runs RunVisualizzaRicevute and can open
 * its log. The method view creates every component, wires the listeners and sets up two
 * GroupLayouts. The outer layout is for the tab panel. The inner one is for the bordered folder
 * panel, whose visibility the checkbox switches through hideShowLabel. All listeners share the
 * flag isToBeSaved: edits, browses and type changes set it, only a successful 'Applica modifiche'
 * clears it, and 'Esegui' refuses to run while it is set. The extra fields of the single-receipt
 * type are shown, hidden and cleared together by hideShowDatiRicevutaSingola.
 */
package it.talvalix.telematici.multifile.visualizzaricevute;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunVisualizzaRicevute;
import it.talvalix.telematici.multifile.download.Controllo;
import it.talvalix.telematici.multifile.utility.Constant;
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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang.StringUtils;

/**
 * Classe che implemeta la grafica per l'utilità genera ricevute in PDF
 */
public class VisualizzaRicevuteView extends JFrame {

	private static final long serialVersionUID = 2069184106435401658L;

	/**
	 * Operation codes kept in tipoOperazione and saved as the fourth configuration value: RF is
	 * set by btn1, RS by btn2 (the only code that requires the single-receipt fields), RE by btn3
	 * and RC by btn4.
	 */
	private static final String RICEVUTA_FILE = "RF";

	private static final String RICEVUTA_SINGOLA = "RS";

	private static final String ELENCO_RICEVUTA = "RE";

	private static final String RICEVUTA_COMPLETA = "RC";

	/**
	 * jpRicevute is the content placed in the tab; panel_fieldset is the bordered folder panel
	 * nested inside it, shown or hidden by the checkbox.
	 */
	private JPanel jpRicevute, panel_fieldset;

	/**
	 * Parent window for the folder and file choosers, taken from the frame passed to view.
	 */
	private JFrame frmMF;

	private JTextField txtElaborate;

	private JTextField txtPdf;

	private JTextField txtEsiti;

	private JTextArea textAreaMessaggi;

	/**
	 * Single-line status under the buttons, blue for success and red for errors, updated together
	 * with textAreaMessaggi and the logger.
	 */
	private JLabel esito;

	/**
	 * Logger for this view's own messages; the log shown by btnLog comes instead from
	 * run.getLogger().
	 */
	private LogUtil logger = null;

	private ButtonGroup btnGroup;

	/**
	 * Path of the single receipt file, filled only through its Sfoglia chooser and saved as the
	 * fifth configuration value.
	 */
	private JTextField txtPathRicevutaSingola;

	private JTextField txtCFRicevutaSingola;

	private JTextField txtProtocolloRicevutaSingola;

	private JTextField txtProgrRicevutaSingola;

	/**
	 * Type selectors RICEVUTA FILE, SINGOLA, ELENCO and COMPLETA in that order; only btn2 shows
	 * the single-receipt block.
	 */
	private JRadioButton btn1, btn2, btn3, btn4;

	private JButton btnSfogliaRicevuteSingole;

	/**
	 * Configuration that supplies the initial folder paths, receives the values saved by 'Applica
	 * modifiche' and is asked by 'Esegui' whether its parameters are correct.
	 */
	private VisualizzaRicevuteConfig config;

	/**
	 * Used only to tell the user where the log folder of a run is.
	 */
	private String applicationPath;

	/**
	 * Holds one of the four operation codes once a radio button is clicked; it is empty until
	 * then, which never reaches the saved values because saving requires a selected button.
	 */
	protected String tipoOperazione = "";

	/**
	 * True while the values on screen may differ from the saved configuration. It is set by view,
	 * by path field edits, folder browses and type changes, and even by the p7m filter while
	 * browsing; it is cleared only after config.aggiornaFile succeeds, and 'Esegui' runs only when
	 * it is false.
	 */
	private boolean isToBeSaved = false;

	/**
	 * Created anew on each accepted 'Esegui'; btnLog reads its logger, and btnLog is enabled only
	 * after avvia has returned, so run is set whenever the log button can be clicked.
	 */
	protected RunVisualizzaRicevute run;

	/**
	 * Disabled by every save attempt and every refused or failed run, so it can only show the log
	 * of the last run that completed.
	 */
	private JButton btnLog;

	private JFrame frameLog;

	/**
	 * Kept as fields so hideShowDatiRicevutaSingola can hide them together with the single-receipt
	 * inputs.
	 */
	JLabel lblSingolaRicevutaHead, lblRicevutaSingola, lblCFRicevutaSingola, lblProtocolloRicevutaSingola,
			lblProgrRicevutaSingola;

	/**
	 * Metodo per la costruizione della grafica
	 * @param tabbedPane
	 * @param frmGestione
	 * @param vrConfig
	 * @throws FileNotFoundException
	 */
	public void view(JTabbedPane tabbedPane, JFrame frmGestione, VisualizzaRicevuteConfig vrConfig)
			throws FileNotFoundException {
		// The arguments are stored first because the listeners created below read frmMF, config
		// and the logger when they fire.
		logger = new LogUtil();
		frmMF = frmGestione;
		config = vrConfig;
		// Starting as unsaved forces one 'Applica modifiche' before the first run, on top of
		// btnEsegui starting disabled.
		isToBeSaved = true;

		esito = new JLabel();
		esito.setFont(new Font("Tahoma", Font.BOLD, 11));

		Application app = Application.getInstance();
		applicationPath = app.getPath();

		jpRicevute = new JPanel();

		panel_fieldset = new JPanel();
		panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));

		// setScrollToTabbed returns the pane used from here on; the title goes on tab index 0, so
		// this view is expected to be the first tab of the pane.
		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpRicevute);
		tabbedPane.setTitleAt(0, "Ricevute - Genera PDF");

		JLabel lblOperazioni = new JLabel("Scegliere il tipo di ricevuta");
		lblOperazioni.setFont(new Font("Tahoma", Font.BOLD, 11));

		// The ButtonGroup makes the four radio buttons exclusive, so at most one is selected at a
		// time.
		btnGroup = new ButtonGroup();
		btn1 = new JRadioButton("RICEVUTA FILE");
		btn2 = new JRadioButton("RICEVUTA SINGOLA");
		btn3 = new JRadioButton("RICEVUTA ELENCO");
		btn4 = new JRadioButton("RICEVUTA COMPLETA");

		btnSfogliaRicevuteSingole = new JButton("Sfoglia");

		// Picks the single receipt file; because txtPathRicevutaSingola is not editable, this
		// chooser is the only way to fill it.
		btnSfogliaRicevuteSingole.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileFilter(new FileFilter() {
					public String getDescription() {
						return "FILE p7m (*.p7m)";
					}

					// The filter lists folders for navigation and files ending in .p7m in any
					// letter case, e.g. 'R.P7M'; as a side effect each call marks the settings
					// unsaved, even when the dialog is then cancelled.
					public boolean accept(File f) {
						isToBeSaved = true;
						if (f.isDirectory()) {
							return true;
						}
						return f.getName().toLowerCase().endsWith(".p7m");
					}
				});
				// FILES_ONLY keeps a folder from being returned as the selection, even though the
				// filter lists folders.
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

				int returnVal = fc.showOpenDialog(frmMF);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					String fileName = file.getPath();
					// A second check on the chosen name: the path is accepted if it contains
					// '.p7m', '.P7M' or Constant.ESTENSIONE_FILE_RICEVUTE anywhere, otherwise a
					// warning is shown and the field is emptied.
					if (fileName.contains(".p7m") || fileName.contains(".P7M")
							|| fileName.contains(Constant.ESTENSIONE_FILE_RICEVUTE)) {
						txtPathRicevutaSingola.setText(file.getAbsolutePath());
					} else {
						JOptionPane.showMessageDialog(null, "Bisogna selezionare un file con estensione '.P7M'",
								"alert", JOptionPane.WARNING_MESSAGE);
						txtPathRicevutaSingola.setText("");
					}

				}

			}
		});

		// SELEZIONE RADIO BUTTON RICEVUTE FILE P7M
		btn1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Each type button records its code and marks the settings unsaved; every type
				// other than RICEVUTA SINGOLA hides the single-receipt block, and every switch
				// clears its four fields, so values typed for RS are lost when the type changes.
				if (btn1.isSelected()) {
					isToBeSaved = true;
					tipoOperazione = RICEVUTA_FILE;
					hideShowDatiRicevutaSingola(false);

				}
			}
		});
		// SELEZIONE RADIO BUTTON RICEVUTA SINGOLA P7M
		btn2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (btn2.isSelected()) {
					isToBeSaved = true;
					tipoOperazione = RICEVUTA_SINGOLA;
					// Showing the block also clears it, so reselecting RICEVUTA SINGOLA always
					// starts with empty fields.
					hideShowDatiRicevutaSingola(true);

				}
			}
		});
		// SELEZIONE RADIO BUTTON ELENCO RICEVUTE P7M
		btn3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (btn3.isSelected()) {
					isToBeSaved = true;
					tipoOperazione = ELENCO_RICEVUTA;
					hideShowDatiRicevutaSingola(false);

				}
			}
		});
		// SELEZIONE RADIO BUTTON RICEVUTA COMPLETA P7M
		btn4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (btn4.isSelected()) {
					isToBeSaved = true;
					tipoOperazione = RICEVUTA_COMPLETA;
					hideShowDatiRicevutaSingola(false);

				}
			}
		});
		// AGGIUNGO I RADIOBUTTONS AL GRUPPO
		btnGroup.add(btn1);
		btnGroup.add(btn2);
		btnGroup.add(btn3);
		btnGroup.add(btn4);

		lblSingolaRicevutaHead = new JLabel("Dati da impostare per l'opzione singola ricevuta");
		lblSingolaRicevutaHead.setFont(new Font("Tahoma", Font.BOLD, 11));

		lblRicevutaSingola = new JLabel("Nome del file di ricevuta (estensione 'p7m')");
		lblRicevutaSingola.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtPathRicevutaSingola = new JTextField();
		// Not editable: filled only by the Sfoglia chooser and cleared by
		// hideShowDatiRicevutaSingola.
		txtPathRicevutaSingola.setEditable(false);
		txtPathRicevutaSingola.setColumns(10);
		// Any insertion into or removal from the path marks the settings unsaved; changedUpdate
		// reports only attribute changes, which a plain text field does not produce, so it is left
		// empty.
		txtPathRicevutaSingola.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}

			@Override
			public void changedUpdate(DocumentEvent arg0) {

			}
		});

		lblCFRicevutaSingola = new JLabel("Codice fiscale del contribuente:");
		lblCFRicevutaSingola.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtCFRicevutaSingola = new JTextField();
		txtCFRicevutaSingola.setEditable(true);
		txtCFRicevutaSingola.setMaximumSize(new Dimension(16, 1));
		txtCFRicevutaSingola.setMinimumSize(new Dimension(16, 1));
		

		lblProtocolloRicevutaSingola = new JLabel("N. Protocollo:");
		lblProtocolloRicevutaSingola.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtProtocolloRicevutaSingola = new JTextField();
		txtProtocolloRicevutaSingola.setEditable(true);
		txtProtocolloRicevutaSingola.setMaximumSize(new Dimension(1, 1));
		txtProtocolloRicevutaSingola.setMinimumSize(new Dimension(1, 1));
		
		lblProgrRicevutaSingola = new JLabel("Progressivo:");
		lblProgrRicevutaSingola.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtProgrRicevutaSingola = new JTextField();
		txtProgrRicevutaSingola.setEditable(true);
		txtProgrRicevutaSingola.setMaximumSize(new Dimension(1, 1));
		txtProgrRicevutaSingola.setMinimumSize(new Dimension(1, 1));
		

		btnLog = new JButton("Visualizza esito");
		btnLog.setEnabled(false);
		// Each click opens a new window with the log file of the last run; if that file does not
		// exist, no window appears.
		btnLog.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				frameLog = new JFrame("Log - Genera Ricevute PDF");
				JPanel panelLog = new JPanel();
				frameLog.getContentPane().add(panelLog, BorderLayout.CENTER);
				JTextArea textarea = new JTextArea(28, 70);
				textarea.setLineWrap(true);
				textarea.setWrapStyleWord(true);
				textarea.setEditable(false);

				JScrollPane scroll = new JScrollPane(textarea);
				scroll.setVisible(true);
				panelLog.add(scroll);

				File file = new File(run.getLogger().getFilePath());
				if (file.exists()) {
					FileReader reader;
					try {
						reader = new FileReader(run.getLogger().getFilePath());
						BufferedReader br = new BufferedReader(reader);
						// JTextArea.read loads the whole file into the area, and the reader is
						// closed right after.
						textarea.read(br, null);
						br.close();
						textarea.requestFocus();

						frameLog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						frameLog.setResizable(false);
						frameLog.setSize(800, 500);

						Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
						// Centres the 800x500 window: on a 1920x1080 screen x = (1920 - 800) / 2 =
						// 560 and y = (1080 - 500) / 2 = 290.
						int x = (int) ((dimension.getWidth() - frameLog.getWidth()) / 2);
						int y = (int) ((dimension.getHeight() - frameLog.getHeight()) / 2);

						frameLog.setLocation(x, y);

						frameLog.setVisible(true);

					} catch (Exception exp) {
						// A read failure is only printed to standard output, and the window stays
						// hidden because setVisible comes later in the try.
						System.out.println(exp);
					}
				}

			}

		});

		// Message area passed to run.avvia; this view appends the log-folder note after avvia
		// returns and overwrites the area on each save or error message.
		textAreaMessaggi = new JTextArea();
		textAreaMessaggi.setFont(new Font("Courier New", Font.PLAIN, 11));
		textAreaMessaggi.setEditable(false);

		// Switches the visibility of panel_fieldset; its initial state is applied at the end of
		// view, after the layouts are set.
		JCheckBox checkImpostazioni = new JCheckBox();

		JButton btnEsegui = new JButton("Esegui");
		// Disabled until the first successful save. Once enabled it stays enabled, and the
		// isToBeSaved check below guards against later unsaved edits.
		btnEsegui.setEnabled(false);
		btnEsegui.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if (!(isToBeSaved)) {

					try {
						// Even with saved values, config must confirm its parameters before a run
						// object is created.
						if (config.isCorrectParameters()) {
							run = new RunVisualizzaRicevute();
							// The wait cursor covers the call to avvia, which runs here on the
							// event thread; the cursor is reset and the log button enabled only
							// after avvia returns.
							jpRicevute.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							run.avvia(textAreaMessaggi);
							jpRicevute.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							textAreaMessaggi
									.append("\nIl log dell'elaborazione è disponibile nella cartella " + applicationPath + "log");
							logger.log("\nIl log dell'elaborazione è disponibile nella cartella " + applicationPath + "log");
							esito.setText("Il log dell'elaborazione e' disponibile nella cartella " + applicationPath + "log");
							esito.setForeground(Color.BLUE);
							btnLog.setEnabled(true);
						} else {
							// Saved values that config rejects are reported as ERRORE; the
							// ATTENZIONE branch below is reached instead when there are unsaved
							// edits.
							textAreaMessaggi.setText("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
							esito.setText("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
							esito.setForeground(Color.RED);
							logger.log("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
							btnLog.setEnabled(false);
						}
					} catch (Exception e) {
						// Any exception from the parameter check or from the run shows its message
						// and keeps the log button disabled.
						esito.setText(e.getMessage());
						esito.setForeground(Color.RED);
						textAreaMessaggi.setText(e.getMessage());
						logger.log(e.getMessage());
						btnLog.setEnabled(false);
					}
				} else {
					textAreaMessaggi.setText("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					esito.setText("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					esito.setForeground(Color.RED);
					logger.log("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					btnLog.setEnabled(false);
				}
			}
		});

		// Must come after the single-receipt labels, fields and Sfoglia button are created, since
		// it touches all of them; it starts the block hidden and empty because no type is selected
		// yet.
		hideShowDatiRicevutaSingola(false);

		JButton btnApplicaModifiche = new JButton("Applica modifiche");
		btnApplicaModifiche.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				// Saving proceeds only if both required folders are set, a type is selected and,
				// for RICEVUTA SINGOLA, all its checks pass; txtEsiti may be empty.
				boolean isOk = true;
				btnLog.setEnabled(false);
				if (!(txtElaborate.getText().equals("")) && !(txtPdf.getText().equals(""))) {
					if (btn1.isSelected() || btn2.isSelected() || btn3.isSelected() || btn4.isSelected()) {

						if (btn2.isSelected()) {
							// For the single receipt, all four fields must be non-empty first;
							// StringUtils.isEmpty is true only for null or "", so a field holding
							// just spaces goes on to the Controllo checks.
							if ((StringUtils.isEmpty(txtCFRicevutaSingola.getText())
									|| StringUtils.isEmpty(txtProtocolloRicevutaSingola.getText())
									|| StringUtils.isEmpty(txtProgrRicevutaSingola.getText()))
									|| StringUtils.isEmpty(txtPathRicevutaSingola.getText())) {
								esito.setText("ERRORE: Se si seleziona RICEVUTA SINGOLA è obbligatorio compilare tutti i campi");
								esito.setForeground(Color.RED);
								textAreaMessaggi.setText("ERRORE: Se si seleziona RICEVUTA SINGOLA è obbligatorio compilare tutti i campi");
								logger.log("ERRORE: Se si seleziona RICEVUTA SINGOLA è obbligatorio compilare tutti i campi");
								isOk = false;
							} else {
								// The checks run in this order and stop at the first failure, so
								// only one error is reported: file existence, then fiscal code,
								// then protocol number, then progressive number.
								if (!(Controllo.isFile(txtPathRicevutaSingola.getText()))) {
									textAreaMessaggi.setText("ERRORE: il file non esiste");
									esito.setText("ERRORE: il file non esiste");
									esito.setForeground(Color.RED);
									logger.log("ERRORE: il file non esiste");
									isOk = false;
								} else if (!(Controllo.isValidCF(txtCFRicevutaSingola.getText()))) {
									textAreaMessaggi.setText("ERRORE: il codice fiscale non è corretto");
									esito.setText("ERRORE: il codice fiscale non è corretto");
									esito.setForeground(Color.RED);
									logger.log("ERRORE: il codice fiscale non è corretto");
									isOk = false;
								} else if (!(Controllo.isValidProtocollo(txtProtocolloRicevutaSingola.getText()))) {
									textAreaMessaggi.setText("ERRORE: il protocollo non è corretto");
									esito.setText("ERRORE: il protocollo non è corretto");
									esito.setForeground(Color.RED);
									logger.log("ERRORE: il protocollo non è corretto");
									isOk = false;
								} else if (!(Controllo.isValidProgressivo(txtProgrRicevutaSingola.getText()))) {
									textAreaMessaggi.setText("ERRORE: il progressivo non è corretto");
									esito.setText("ERRORE: il progressivo non è corretto");
									esito.setForeground(Color.RED);
									logger.log("ERRORE: il progressivo non è corretto");
									isOk = false;
								}

							}
						}

						if (isOk) {
							// The array is positional: p7m folder, PDF folder, outcome folder,
							// operation code, then single receipt path, fiscal code, protocol and
							// progressive; keep it in step with config.aggiornaFile. For types
							// other than RS the last four are the empty strings left by
							// hideShowDatiRicevutaSingola.
							String[] values = { txtElaborate.getText(), txtPdf.getText(), txtEsiti.getText(),
									tipoOperazione, txtPathRicevutaSingola.getText(), txtCFRicevutaSingola.getText(),
									txtProtocolloRicevutaSingola.getText(), txtProgrRicevutaSingola.getText() };

							try {
								config.aggiornaFile(values);
								// Only a successful write clears the flag; after a failure the
								// flag stays set, so Esegui keeps refusing to run.
								isToBeSaved = false;
								textAreaMessaggi.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
								esito.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
								esito.setForeground(Color.BLUE);
								logger.log("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");

								btnEsegui.setEnabled(true);

							} catch (Exception ex) {
								textAreaMessaggi.setText("Errore nell'aggiornamento." + ex.getMessage());
								esito.setText("Errore nell'aggiornamento.");
								esito.setForeground(Color.RED);
								logger.log("Errore nell'aggiornamento." + ex.getMessage());
							}
						}
					} else {
						// Reached when both folders are set but no type button is selected.
						textAreaMessaggi.setText("ERRORE: selezionare il tipo di operazione");
						esito.setText("ERRORE: selezionare il tipo di operazione");
						esito.setForeground(Color.RED);
						logger.log("ERRORE: selezionare il tipo di operazione");
					}
				} else {
					textAreaMessaggi.setText("ERRORE: Campi mancanti nella configurazione");
					esito.setText("ERRORE: Campi mancanti nella configurazione");
					esito.setForeground(Color.RED);
					logger.log("ERRORE: Campi mancanti nella configurazione");
				}
			}
		});
		// Outer layout, top to bottom: checkbox, folder panel 201 pixels high, type label, row of
		// four radio buttons, single-receipt block, button row and status label. GroupLayout by
		// default leaves invisible components out, so hiding the single-receipt block collapses
		// those rows and only their fixed gaps remain.
		GroupLayout gl_jpRicevute = new GroupLayout(jpRicevute);
		gl_jpRicevute
				.setHorizontalGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING).addGroup(gl_jpRicevute
						.createSequentialGroup().addContainerGap()
						.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_jpRicevute.createSequentialGroup()
										.addComponent(panel_fieldset, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
										.addContainerGap())
								.addGroup(gl_jpRicevute.createSequentialGroup().addComponent(checkImpostazioni)
										.addContainerGap(594, Short.MAX_VALUE))
								.addGroup(gl_jpRicevute.createSequentialGroup().addComponent(esito).addGap(315))
								.addGroup(gl_jpRicevute.createSequentialGroup().addGroup(gl_jpRicevute
										.createParallelGroup(Alignment.LEADING)
										.addGroup(gl_jpRicevute.createSequentialGroup()
												.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
														.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
																.addComponent(lblSingolaRicevutaHead,
																		GroupLayout.PREFERRED_SIZE, 577,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(lblRicevutaSingola,
																		GroupLayout.PREFERRED_SIZE, 577,
																		GroupLayout.PREFERRED_SIZE)
																.addGroup(gl_jpRicevute.createSequentialGroup()
																		.addComponent(txtPathRicevutaSingola,
																				GroupLayout.DEFAULT_SIZE, 605,
																				Short.MAX_VALUE)
																		.addGap(18).addComponent(
																				btnSfogliaRicevuteSingole))
																.addComponent(lblCFRicevutaSingola, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
																.addComponent(txtCFRicevutaSingola, GroupLayout.PREFERRED_SIZE, 547, GroupLayout.PREFERRED_SIZE)
																.addGroup(gl_jpRicevute
																		.createSequentialGroup()
																		.addComponent(lblProtocolloRicevutaSingola,
																				GroupLayout.PREFERRED_SIZE, 100,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(190)
																		.addComponent(lblProgrRicevutaSingola,
																				GroupLayout.PREFERRED_SIZE, 100,
																				GroupLayout.PREFERRED_SIZE))
																.addGroup(gl_jpRicevute
																		.createSequentialGroup()
																		.addComponent(txtProtocolloRicevutaSingola,
																				GroupLayout.PREFERRED_SIZE, 260,
																				GroupLayout.PREFERRED_SIZE)
																		.addGap(27)
																		.addComponent(txtProgrRicevutaSingola,
																				GroupLayout.PREFERRED_SIZE, 260,
																				GroupLayout.PREFERRED_SIZE)))
														.addGroup(gl_jpRicevute.createSequentialGroup()
																.addComponent(btnApplicaModifiche,
																		GroupLayout.PREFERRED_SIZE, 140,
																		GroupLayout.PREFERRED_SIZE)
																.addGap(14).addComponent(btnEsegui)
																.addPreferredGap(ComponentPlacement.UNRELATED)
																.addComponent(btnLog)))
												.addGap(168))
										.addGroup(gl_jpRicevute.createSequentialGroup()
												.addComponent(lblOperazioni, GroupLayout.PREFERRED_SIZE, 200,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED, 554, Short.MAX_VALUE))
										.addGroup(gl_jpRicevute.createSequentialGroup()
												.addComponent(btn1, GroupLayout.PREFERRED_SIZE, 200,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(btn2, GroupLayout.PREFERRED_SIZE, 200,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(btn3, GroupLayout.PREFERRED_SIZE, 200,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(btn4, GroupLayout.PREFERRED_SIZE, 256,
														GroupLayout.PREFERRED_SIZE)))
										.addContainerGap()))));
		// The rows are stacked with fixed gaps; the path field, the fiscal code field and the
		// protocol/progressive pair are held at their preferred height.
		gl_jpRicevute.setVerticalGroup(
				gl_jpRicevute.createParallelGroup(Alignment.LEADING).addGroup(gl_jpRicevute.createSequentialGroup()
						.addGap(8).addComponent(checkImpostazioni).addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(panel_fieldset, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED).addComponent(lblOperazioni)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(gl_jpRicevute.createParallelGroup(Alignment.BASELINE).addComponent(btn1)
								.addComponent(btn2).addComponent(btn3).addComponent(btn4))
						.addGap(9).addComponent(lblSingolaRicevutaHead).addGap(12).addComponent(lblRicevutaSingola)
						.addGap(6)
						.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_jpRicevute.createSequentialGroup().addGap(1).addComponent(
										txtPathRicevutaSingola, GroupLayout.PREFERRED_SIZE, -1,
										GroupLayout.PREFERRED_SIZE))
								.addComponent(btnSfogliaRicevuteSingole))
						.addGap(12).addComponent(lblCFRicevutaSingola).addGap(1)
						.addComponent(txtCFRicevutaSingola, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
						.addGap(12)
						.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING).addComponent(lblProtocolloRicevutaSingola)
								.addComponent(lblProgrRicevutaSingola))
						.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING).addComponent(txtProtocolloRicevutaSingola, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
								.addComponent(txtProgrRicevutaSingola, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
						.addGap(14)
						.addGroup(gl_jpRicevute.createParallelGroup(Alignment.BASELINE).addComponent(btnEsegui)
								.addComponent(btnApplicaModifiche).addComponent(btnLog))
						.addGap(5).addComponent(esito).addGap(88)));

		// The folder fields can be built after the outer layout because that layout references
		// only panel_fieldset, not its children.
		JLabel lblDaElaborare = new JLabel(
				"Indicare il nome della cartella contenente i file di ricevute elaborate (estensione 'p7m')");
		lblDaElaborare.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtElaborate = new JTextField();
		txtElaborate.setEditable(false);
		txtElaborate.setColumns(10);
		// The saved path is loaded before the listener is added, so filling the field at start
		// does not mark the settings unsaved.
		txtElaborate.setText(PathString.removeFileSeparetorAtEnd(this.config.getElaborateDirPath()));
		txtElaborate.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}

			@Override
			public void changedUpdate(DocumentEvent arg0) {

			}
		});

		JLabel lblElaborati = new JLabel("Indicare il nome della cartella contenente i file di ricevute in pdf");
		lblElaborati.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtPdf = new JTextField();
		txtPdf.setEditable(false);
		txtPdf.setColumns(10);
		txtPdf.setText(PathString.removeFileSeparetorAtEnd(this.config.getPdfDirPath()));
		txtPdf.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}

			@Override
			public void changedUpdate(DocumentEvent arg0) {

			}
		});

		JLabel lblEsiti = new JLabel("Indicare il nome della cartella contenente i file di esito");
		lblEsiti.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtEsiti = new JTextField();
		txtEsiti.setEditable(false);
		txtEsiti.setColumns(10);
		// Loaded like the other two folders, but 'Applica modifiche' does not require it to be
		// filled.
		txtEsiti.setText(PathString.removeFileSeparetorAtEnd(this.config.getEsitiDirPath()));
		txtEsiti.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}

			@Override
			public void changedUpdate(DocumentEvent arg0) {

			}
		});

		// The three folder Sfoglia buttons accept directories only; setting the text already fires
		// the field's listener, and the flag is also set here directly.
		JButton btnSfogliaEsiti = new JButton("Sfoglia");
		btnSfogliaEsiti.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				int returnVal = fc.showOpenDialog(frmMF);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();

					txtEsiti.setText(file.getAbsolutePath());
					isToBeSaved = true;

				}

			}
		});

		// This button fills txtPdf, the PDF folder.
		JButton btnSfogliaElaborati = new JButton("Sfoglia");
		btnSfogliaElaborati.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				int returnVal = fc.showOpenDialog(frmMF);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();

					txtPdf.setText(file.getAbsolutePath());
					isToBeSaved = true;

				}

			}
		});

		// This button fills txtElaborate, the folder of p7m receipts.
		JButton btnSfogliaDaElaborare = new JButton("Sfoglia");
		btnSfogliaDaElaborare.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				int returnVal = fc.showOpenDialog(frmMF);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();

					txtElaborate.setText(file.getAbsolutePath());
					isToBeSaved = true;

				}

			}
		});
		// Inner layout with three label/field rows; each field stretches from 755 pixels, with its
		// Sfoglia button 18 pixels to the right.
		GroupLayout gl_panel_fieldset = new GroupLayout(panel_fieldset);
		gl_panel_fieldset.setHorizontalGroup(
				gl_panel_fieldset.createParallelGroup(Alignment.LEADING).addGroup(gl_panel_fieldset.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel_fieldset.createSequentialGroup()
										.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.TRAILING)
												.addGroup(gl_panel_fieldset.createSequentialGroup()
														.addComponent(txtElaborate, GroupLayout.DEFAULT_SIZE, 755,
																Short.MAX_VALUE)
														.addGap(18).addComponent(btnSfogliaDaElaborare))
												.addGroup(gl_panel_fieldset.createSequentialGroup()
														.addComponent(txtPdf, GroupLayout.DEFAULT_SIZE, 755,
																Short.MAX_VALUE)
														.addGap(18).addComponent(btnSfogliaElaborati))
												.addGroup(gl_panel_fieldset.createSequentialGroup()
														.addComponent(txtEsiti, GroupLayout.DEFAULT_SIZE, 755,
																Short.MAX_VALUE)
														.addGap(18).addComponent(btnSfogliaEsiti)))
										.addGap(26))
								.addGroup(gl_panel_fieldset.createSequentialGroup()
										.addComponent(lblDaElaborare, GroupLayout.PREFERRED_SIZE, 577,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(287, Short.MAX_VALUE))
								.addGroup(gl_panel_fieldset.createSequentialGroup()
										.addComponent(lblElaborati, GroupLayout.PREFERRED_SIZE, 577,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(287, Short.MAX_VALUE))
								.addGroup(gl_panel_fieldset.createSequentialGroup()
										.addComponent(lblEsiti, GroupLayout.PREFERRED_SIZE, 577,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(287, Short.MAX_VALUE)))));
		gl_panel_fieldset.setVerticalGroup(
				gl_panel_fieldset.createParallelGroup(Alignment.LEADING).addGroup(gl_panel_fieldset.createSequentialGroup()
						.addGap(15).addComponent(lblDaElaborare).addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(
								gl_panel_fieldset.createParallelGroup(Alignment.LEADING).addComponent(btnSfogliaDaElaborare)
										.addGroup(gl_panel_fieldset.createSequentialGroup().addGap(1)
												.addComponent(txtElaborate, GroupLayout.PREFERRED_SIZE, -1,
														GroupLayout.PREFERRED_SIZE)))
						.addGap(8).addComponent(lblElaborati).addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel_fieldset.createSequentialGroup().addGap(1).addComponent(txtPdf,
										GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
								.addComponent(btnSfogliaElaborati))
						.addGap(13).addComponent(lblEsiti).addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel_fieldset.createSequentialGroup().addGap(1)
										.addComponent(txtEsiti, GroupLayout.PREFERRED_SIZE, -1,
												GroupLayout.PREFERRED_SIZE))
								.addComponent(btnSfogliaEsiti))
						.addContainerGap(55, Short.MAX_VALUE)));
		// Each panel gets its own GroupLayout, because a GroupLayout is bound to the container it
		// was created for.
		panel_fieldset.setLayout(gl_panel_fieldset);
		jpRicevute.setLayout(gl_jpRicevute);
		// The folder panel starts visible; hideShowLabel is called directly because setSelected
		// does not fire an ActionEvent, and the listener is registered only afterwards.
		checkImpostazioni.setSelected(true);
		hideShowLabel(checkImpostazioni.isSelected(), panel_fieldset, checkImpostazioni);
		checkImpostazioni.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				JCheckBox check = (JCheckBox) event.getSource();
				hideShowLabel(check.isSelected(), panel_fieldset, checkImpostazioni);
			}
		});
	}

	/**
	 * Metodo per mostrare o nascondere il pannello delle cartelle di lavoro
	 * @param visualizza
	 * @param panelfieldset
	 * @param checkImpostazioni
	 */
	public void hideShowLabel(boolean visualizza, JPanel panelfieldset, JCheckBox checkImpostazioni) {
		// Keeps the checkbox text in step with the panel: the text says what unticking or ticking
		// will do next.
		if (visualizza) {
			checkImpostazioni.setText("Deselezionare per nascondere le cartelle di lavoro");
		} else {
			checkImpostazioni.setText("Selezionare per mostrare le cartelle di lavoro");
		}

		panelfieldset.setVisible(visualizza);

	}

	/**
	 * Svuota e mostra o nasconde i campi dell'opzione ricevuta singola
	 * @param visualizza
	 */
	private void hideShowDatiRicevutaSingola(boolean visualizza) {

		// Each input is both cleared and shown or hidden, so callers always get an empty block;
		// clearing a non-empty path fires its listener and marks the settings unsaved.
		txtPathRicevutaSingola.setText("");
		txtPathRicevutaSingola.setVisible(visualizza);

		txtCFRicevutaSingola.setText("");
		txtCFRicevutaSingola.setVisible(visualizza);

		txtProtocolloRicevutaSingola.setText("");
		txtProtocolloRicevutaSingola.setVisible(visualizza);

		txtProgrRicevutaSingola.setText("");
		txtProgrRicevutaSingola.setVisible(visualizza);

		btnSfogliaRicevuteSingole.setVisible(visualizza);

		lblSingolaRicevutaHead.setVisible(visualizza);

		lblRicevutaSingola.setVisible(visualizza);

		lblCFRicevutaSingola.setVisible(visualizza);

		lblProtocolloRicevutaSingola.setVisible(visualizza);

		lblProgrRicevutaSingola.setVisible(visualizza);

	}
}
