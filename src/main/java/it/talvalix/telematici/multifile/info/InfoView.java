/*
 * Builds the first tab of the tool inside a tab pane the caller supplies, and ties it to three
 * configuration objects. The top box shows the application description and version, the install
 * path, a button that opens the manual, and the running operating system. The lower box shows the
 * configured JRE directory. Choosing a new one writes it into every launch script in the program
 * directory and then into info.cfg through InfoConfig. Proxy address and port fields are checked
 * and then saved through both InvioConfig and DownloadConfig. Nothing is built until infoView is
 * called, and each call adds another tab.
 */
package it.talvalix.telematici.multifile.info;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.Service;
import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.invio.InvioConfig;
import it.talvalix.telematici.multifile.utility.FileUtil;
import it.talvalix.telematici.multifile.utility.PathString;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.commons.lang.NumberUtils;
import org.apache.commons.lang.StringUtils;

/**
 * <P>
 * <I>Questa classe contiene il contenuto della prima sessione ( info sul
 * prodotto)</I>
 * </p>
 * 
 */
public class InfoView extends JFrame {

	private static final long serialVersionUID = 2595260514037543599L;
	private JPanel contentPane;
	/**
	 * Plain frame created with the view; it is never laid out and serves only as the parent of the
	 * JRE folder chooser, through frmMF.
	 */
	private JFrame jFrame = new JFrame();
	private JTextField txtJre;
	private JFrame frmMF;
	/**
	 * Configuration read again inside infoView; it gives the JRE directory shown at start and
	 * rewrites the ARG1 line of info.cfg when the user picks a new one.
	 */
	private InfoConfig infoConfig;
	/**
	 * Program directory that is scanned for launch scripts; it is set again on every accepted JRE
	 * choice.
	 */
	private String runFilePath;
	Application app;
	/**
	 * Top bordered box with application, install path, manual and system information.
	 */
	private JPanel panel1;
	/**
	 * Lower bordered box holding the JRE setting and the proxy setting.
	 */
	private JPanel panel2;

	/**
	 * The tabbedPane parameter of infoView hides this field, so the tab is added to the caller's
	 * pane and not to this one.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Costante contenente l'estensione del file eseguibile sotto Windows
	 */
	public static final String NOME_FILE_RUN_WINDOWS = "bat";
	/**
	 * Costante contenente l'estensione del file eseguibile sotto Linux
	 */
	public static final String NOME_FILE_RUN_LINUX = "sh";

	/**
	 * Costante con titolo TAB
	 */
	public static final String TITOLO_TAB = "Benvenuto in Entratel - Multifile";

	private static final String TEXT_BTN_MANUAL = "Guida";

	private static final String TEXT_LBN_MANUAL = "Per ottenere ulteriori informazioni consultare il manuale operativo:  ";

	/**
	 * Proxy address field, prefilled from InvioConfig and read when Salva is pressed.
	 */
	private JTextField textFieldIndirizzo;
	/**
	 * Proxy port field, prefilled from InvioConfig; it must hold digits only when it is not blank.
	 */
	private JTextField textFieldPorta;
	/**
	 * Status line of the Salva button: blue on success, red on a check or save error.
	 */
	private JLabel lblSaveRete;

	/**
	 * Creates every component, listener and layout of the tab and appends it to tabbedPane.
	 * Constructor failures from InfoConfig or InvioConfig propagate as the declared Exception, and
	 * then no tab is added.
	 */
	public void infoView(JTabbedPane tabbedPane, final JFrame frmGestione,
			InfoConfig infoConfig2) throws Exception {

		app = Application.getInstance();
		frmMF = jFrame;
		// Reading info.cfg here may write files. If its ARG1 line has nothing after the first
		// space, InfoConfig falls back to java.home/bin of the running JVM and rewrites info.cfg
		// and the launch scripts before the text field is filled.
		infoConfig = new InfoConfig();
		// Final so that the Salva listener can use the same instance that filled the proxy fields.
		final InvioConfig invioConf = new InvioConfig();

		JPanel infoTab = new JPanel();

		tabbedPane.addTab(TITOLO_TAB, null, infoTab, null);

		panel1 = new JPanel();
		panel1.setBorder(BorderFactory.createLineBorder(Color.black));
		panel2 = new JPanel();
		panel2.setBorder(BorderFactory.createLineBorder(Color.black));

		JLabel lblPathInstall = new JLabel("Percorso di installazione: ");
		lblPathInstall.setFont(new Font("Tahoma", Font.BOLD, 11));

		JTextField txtPathInstall = new JTextField();

		txtPathInstall.setEditable(false);
		txtPathInstall.setColumns(10);
		// Shows the install path with PathString removing any trailing separator.
		txtPathInstall.setText(PathString.removeFileSeparetorAtEnd(app
				.getPath()));

		Service service = new Service();

		// The description is upper-cased, so a description "multifile" gives "Applicazione
		// MULTIFILE ( versione V del D )", with V and D taken from Service.
		String applicazioneDesc = "Applicazione "
				+ service.getDescrizione().toUpperCase() + " ( versione "
				+ service.getVersioneForDisplay() + " del "
				+ service.getDataForDiplay() + " )";

		final JLabel lblApplicazioneDesc = new JLabel(applicazioneDesc);
		lblApplicazioneDesc.setFont(new Font("Tahoma", Font.BOLD, 14));

		// Both strings come from system properties of the JVM running this window, so lblJre shows
		// the running version even after a different JRE directory is chosen below.
		String so = "Sistema operativo ( " + System.getProperty("os.name")
				+ "  " + System.getProperty("os.version") + " )";

		String jre = "Run Time Java  ( vers. " + System.getProperty("java.version")
				+ " )";

		final JLabel lblJre = new JLabel(jre);
		lblJre.setFont(new Font("Tahoma", Font.BOLD, 11));

		final JLabel lblJre2 = new JLabel("Percorso della JRE installata");
		lblJre2.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtJre = new JTextField();
		txtJre.setEditable(false);
		txtJre.setColumns(10);
		// Read-only; only the Sfoglia chooser changes this text.
		txtJre.setText(infoConfig.getJreDirPath());

		final JButton btnJre = new JButton("Sfoglia");
		// Validates the chosen folder, then rewrites the launch scripts first and info.cfg second,
		// so that later InfoConfig reads find the new path.
		btnJre.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {

				final JFileChooser fc = new JFileChooser();

				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				// Any result other than APPROVE_OPTION, such as Cancel, leaves text and files
				// unchanged.
				int returnVal = fc.showOpenDialog(frmMF);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					// ok di selezione
					File file = fc.getSelectedFile();

					// Folder-only selection makes this normally true; the else branch gives the
					// same warning for any other case.
					if (file.isDirectory()) {

						File[] elenco = file.listFiles();
						boolean verifica = false;

						// Looks for an entry named exactly java.exe on Windows or java elsewhere,
						// and stops at the first match.
						for (int i = 0; i < elenco.length && !verifica; i++) {

							if (elenco[i].getName().equals(app.isWindows() ? "java.exe" : "java"))

								verifica = true;
						}

						if (verifica) {
							String s = file.getAbsolutePath();
							// The field is updated before any file is written, so it shows the new
							// path even if a later write fails.
							txtJre.setText(file.getAbsolutePath());

							try {
								// File names are appended directly to this path, so getProgPath
								// must end with a separator for the script paths to be valid.
								runFilePath = app.getProgPath();

								String ext = app.isWindows() ? NOME_FILE_RUN_WINDOWS
										: NOME_FILE_RUN_LINUX;

								File f = new File(runFilePath);
								File[] elencoFileCfg = f.listFiles();

								// Every entry whose name ends in the platform suffix is changed:
								// FileUtil.updateField replaces the value of the application's
								// Java variable with the chosen folder.
								// InfoConfig.setParamFromFileRun reads that same variable back
								// from such a script.
								for (int i = 0; i < elencoFileCfg.length; i++) {
									String file_S = elencoFileCfg[i].getName();

									if (file_S.endsWith(ext)) {
										System.out.println(file_S);
										FileUtil fu = new FileUtil(runFilePath
												+ file_S);
										fu.updateField(app.getSystemJavaVar(),
												file.getAbsolutePath());
									}

								}

								// Runs only after all scripts are updated; an IOException from a
								// script update skips this step, leaving info.cfg with the old
								// ARG1 value.
								infoConfig.aggiornaFile(file.getAbsolutePath());

							} catch (IOException e) {
								// I/O errors are only printed; no dialog or label tells the user.
								e.printStackTrace();
							}

						} else {

							// The same warning text mentions java.exe even where the check looks
							// for java.
							JOptionPane.showMessageDialog(null ,
									"Bisogna selezionare una directory contenente 'java.exe'!",
									"alert", JOptionPane.WARNING_MESSAGE);
						}

					} else {
						JOptionPane.showMessageDialog(null,
								"Bisogna selezionare una directory contenente 'java.exe'!",
								"alert", JOptionPane.WARNING_MESSAGE);
					}

				}

			}
		});

		final JLabel lblSO = new JLabel(so);
		lblSO.setFont(new Font("Tahoma", Font.BOLD, 11));

		JLabel lblManual = new JLabel(TEXT_LBN_MANUAL);
		lblManual.setFont(new Font("Tahoma", Font.BOLD, 11));

		JButton btnManual = new JButton(TEXT_BTN_MANUAL);

		btnManual.addActionListener(new ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				try {
					// Asks Windows rundll32 url.dll,FileProtocolHandler to open the manual file
					// with its associated program.
					Process p = Runtime
							.getRuntime()
							.exec("rundll32 url.dll,FileProtocolHandler "
									+ app.getManualFullNamePath());
					// waitFor keeps this listener, and with it the Swing event thread, busy until
					// the launched process returns; exceptions are only printed.
					p.waitFor();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});

		// Horizontal layout: description and the install path row on the left, with the path field
		// stretching from 488 pixels. The OS and manual rows are padded by stretchable gaps.
		GroupLayout layoutPanel1 = new GroupLayout(panel1);
		layoutPanel1.setHorizontalGroup(layoutPanel1
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layoutPanel1
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layoutPanel1
												.createParallelGroup(
														Alignment.LEADING)
												.addGroup(
														layoutPanel1
																.createParallelGroup(
																		Alignment.LEADING)
																.addComponent(
																		lblApplicazioneDesc)
																.addGroup(
																		layoutPanel1
																				.createSequentialGroup()
																				.addComponent(
																						lblPathInstall)
																				.addPreferredGap(
																						ComponentPlacement.RELATED)
																				.addComponent(
																						txtPathInstall,
																						GroupLayout.DEFAULT_SIZE,
																						488,
																						Short.MAX_VALUE)))
												.addGroup(
														layoutPanel1
																.createSequentialGroup()
																.addComponent(
																		lblSO)
																.addPreferredGap(
																		ComponentPlacement.RELATED,
																		429,
																		Short.MAX_VALUE))
												.addGroup(
														layoutPanel1
																.createSequentialGroup()
																.addComponent(
																		lblManual)
																.addPreferredGap(
																		ComponentPlacement.RELATED)
																.addComponent(
																		btnManual)
																.addPreferredGap(
																		ComponentPlacement.RELATED,
																		188,
																		Short.MAX_VALUE)))
								.addContainerGap()));
		// Vertical order is description, install path, manual row, then operating system. A
		// stretchable gap above the manual row absorbs extra height.
		layoutPanel1.setVerticalGroup(layoutPanel1
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						Alignment.TRAILING,
						layoutPanel1
								.createSequentialGroup()
								.addGap(14)
								.addComponent(lblApplicazioneDesc)
								.addGap(25)
								.addGroup(
										layoutPanel1
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(lblPathInstall)
												.addComponent(txtPathInstall,
														GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED,
										GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addGroup(
										layoutPanel1
												.createParallelGroup(
														Alignment.BASELINE)
												.addComponent(lblManual)
												.addComponent(btnManual))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(lblSO).addContainerGap()));

		JLabel lblNewLabel = new JLabel("Impostazioni percorso JRE ");
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 14));

		JLabel lblImpostazioniRete = new JLabel("Impostazioni rete");
		lblImpostazioniRete.setFont(new Font("Tahoma", Font.BOLD, 14));

		JLabel label = new JLabel(
				"Indicare l'indirizzo e la porta del server proxy (dato opzionale):");
		label.setFont(new Font("Tahoma", Font.BOLD, 11));

		JLabel labelIndirizzo = new JLabel("INDIRIZZO ");
		labelIndirizzo.setFont(new Font("Monospaced", Font.BOLD, 11));

		textFieldIndirizzo = new JTextField();

		// Shows the proxy address currently stored by InvioConfig.
		textFieldIndirizzo.setText(invioConf.getProxyUrl());

		textFieldIndirizzo.setEditable(true);
		textFieldIndirizzo.setColumns(10);

		JLabel labelPorta = new JLabel("PORTA ");
		labelPorta.setFont(new Font("Monospaced", Font.BOLD, 11));

		textFieldPorta = new JTextField();
		textFieldPorta.setText(invioConf.getProxyPort());
		textFieldPorta.setEditable(true);
		textFieldPorta.setColumns(10);

		JButton btnApplicaProxy = new JButton("Salva");
		lblSaveRete = new JLabel("");
		// Validates the two proxy fields and, only if they pass, saves them to both
		// configurations; the outcome appears in lblSaveRete.
		btnApplicaProxy.addActionListener(new ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				String porta = textFieldPorta.getText();
				String proxy = textFieldIndirizzo.getText();

				// Reset on every click so that an earlier message or red colour does not remain.
				lblSaveRete.setForeground(Color.BLUE);
				lblSaveRete.setText("");

				// Rejects a half-filled pair: an address with an empty port, or a port with an
				// empty address. Both empty passes and saves empty values.
				if ((StringUtils.isEmpty(proxy) && StringUtils
						.isNotEmpty(porta))
						|| (StringUtils.isEmpty(porta) && StringUtils
								.isNotEmpty(proxy))) {
					lblSaveRete.setText("I campi INDIRIZZO e PORTA non sono corretti");
					lblSaveRete.setForeground(Color.RED);
				} else {
					// Blank ports skip the digit test. With address "x" and port "  ", both checks
					// pass and the port is saved as "" after trimming. "8080" passes, "80a" and
					// "-1" fail.
					if (!StringUtils.isBlank(porta)
							&& (!NumberUtils.isDigits(porta))) {
						lblSaveRete.setText("Il numero della PORTA non è numerico");
						lblSaveRete.setForeground(Color.RED);
					} else {
						try {
							// Values are trimmed only here, after the checks have run on the raw
							// text.
							String url = textFieldIndirizzo.getText().trim();
							String port = textFieldPorta.getText().trim();
							// InvioConfig is written before DownloadConfig. If the second write
							// throws, the label reports an error even though the first file was
							// already changed.
							invioConf.aggiornaProxyFile(url, port);
							DownloadConfig downloadConfig = new DownloadConfig();
							downloadConfig.aggiornaProxyFile(url, port);
							lblSaveRete.setText("Dati salvati correttamente");
						} catch (Exception e) {
							// Any exception from either save ends here, with no detail shown.
							lblSaveRete.setText("Errore nel salvataggio");
							lblSaveRete.setForeground(Color.RED);
						}

					}
				}
			}
		});

		// Horizontal layout of the lower box: the title and JRE labels stacked, txtJre stretching
		// from 542 pixels beside Sfoglia. Below them, the address label sits over Salva in one
		// column, and the address, port and status label sit in the next.
		GroupLayout layoutPanel2 = new GroupLayout(panel2);
		layoutPanel2.setHorizontalGroup(layoutPanel2
				.createParallelGroup(Alignment.LEADING)
				.addGroup(
						layoutPanel2
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layoutPanel2
												.createParallelGroup(
														Alignment.LEADING)
												.addGroup(
														Alignment.TRAILING,
														layoutPanel2
																.createSequentialGroup()
																.addComponent(
																		lblJre)
																.addContainerGap(
																		472,
																		Short.MAX_VALUE))
												.addGroup(
														Alignment.TRAILING,
														layoutPanel2
																.createSequentialGroup()
																.addComponent(
																		lblJre2)
																.addContainerGap(
																		476,
																		Short.MAX_VALUE))
												.addGroup(
														Alignment.TRAILING,
														layoutPanel2
																.createSequentialGroup()
																.addComponent(
																		lblNewLabel,
																		GroupLayout.PREFERRED_SIZE,
																		260,
																		GroupLayout.PREFERRED_SIZE)
																.addContainerGap(
																		375,
																		Short.MAX_VALUE))
												.addGroup(
														Alignment.TRAILING,
														layoutPanel2
																.createSequentialGroup()
																.addComponent(
																		lblImpostazioniRete,
																		GroupLayout.PREFERRED_SIZE,
																		260,
																		GroupLayout.PREFERRED_SIZE)
																.addContainerGap(
																		375,
																		Short.MAX_VALUE))
												.addGroup(
														Alignment.TRAILING,
														layoutPanel2
																.createSequentialGroup()
																.addComponent(
																		label,
																		GroupLayout.PREFERRED_SIZE,
																		577,
																		GroupLayout.PREFERRED_SIZE)
																.addContainerGap(
																		58,
																		Short.MAX_VALUE))
												.addGroup(
														Alignment.TRAILING,
														layoutPanel2
																.createSequentialGroup()
																.addGroup(
																		layoutPanel2
																				.createParallelGroup(
																						Alignment.LEADING)
																				.addGroup(
																						layoutPanel2
																								.createSequentialGroup()
																								.addComponent(
																										txtJre,
																										GroupLayout.DEFAULT_SIZE,
																										542,
																										Short.MAX_VALUE)
																								.addPreferredGap(
																										ComponentPlacement.RELATED)
																								.addComponent(
																										btnJre))
																				.addGroup(
																						layoutPanel2
																								.createSequentialGroup()
																								.addGroup(
																										layoutPanel2
																												.createParallelGroup(
																														Alignment.LEADING)
																												.addComponent(
																														labelIndirizzo,
																														GroupLayout.PREFERRED_SIZE,
																														70,
																														GroupLayout.PREFERRED_SIZE)
																												.addComponent(
																														btnApplicaProxy))
																								.addGap(18)
																								.addGroup(
																										layoutPanel2
																												.createParallelGroup(
																														Alignment.LEADING)
																												.addGroup(
																														layoutPanel2
																																.createSequentialGroup()
																																.addComponent(
																																		textFieldIndirizzo,
																																		GroupLayout.PREFERRED_SIZE,
																																		279,
																																		GroupLayout.PREFERRED_SIZE)
																																.addGap(18)
																																.addComponent(
																																		labelPorta,
																																		GroupLayout.PREFERRED_SIZE,
																																		42,
																																		GroupLayout.PREFERRED_SIZE)
																																.addPreferredGap(
																																		ComponentPlacement.RELATED)
																																.addComponent(
																																		textFieldPorta,
																																		GroupLayout.PREFERRED_SIZE,
																																		64,
																																		GroupLayout.PREFERRED_SIZE))
																												.addComponent(
																														lblSaveRete))))
																.addGap(22)))));
		// Vertical order is JRE title, running version, JRE path label, path field with button,
		// network title, hint, proxy fields, then Salva with its status.
		layoutPanel2
				.setVerticalGroup(layoutPanel2
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								layoutPanel2
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(lblNewLabel,
												GroupLayout.PREFERRED_SIZE, 26,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(lblJre)
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(lblJre2)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addGroup(
												layoutPanel2
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																txtJre,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(btnJre))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(lblImpostazioniRete,
												GroupLayout.PREFERRED_SIZE, 26,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(label)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addGroup(
												layoutPanel2
														.createParallelGroup(
																Alignment.TRAILING)
														.addGroup(
																layoutPanel2
																		.createParallelGroup(
																				Alignment.BASELINE)
																		.addComponent(
																				labelIndirizzo,
																				GroupLayout.PREFERRED_SIZE,
																				16,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(
																				textFieldIndirizzo,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE)
																		.addComponent(
																				labelPorta,
																				GroupLayout.PREFERRED_SIZE,
																				16,
																				GroupLayout.PREFERRED_SIZE))
														.addComponent(
																textFieldPorta,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addGroup(
												layoutPanel2
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																btnApplicaProxy)
														.addComponent(
																lblSaveRete))
										.addContainerGap()));
		// Layouts are set only after both group trees are complete.
		panel1.setLayout(layoutPanel1);
		panel2.setLayout(layoutPanel2);
		// Both boxes share the tab width, 647 pixels preferred and stretchable, with a 7-pixel
		// left gap.
		GroupLayout gl_infoTab = new GroupLayout(infoTab);
		gl_infoTab.setHorizontalGroup(gl_infoTab.createParallelGroup(
				Alignment.LEADING).addGroup(
				gl_infoTab
						.createSequentialGroup()
						.addGap(7)
						.addGroup(
								gl_infoTab
										.createParallelGroup(Alignment.LEADING)
										.addComponent(panel2,
												Alignment.TRAILING,
												GroupLayout.DEFAULT_SIZE, 647,
												Short.MAX_VALUE)
										.addComponent(panel1,
												Alignment.TRAILING,
												GroupLayout.DEFAULT_SIZE, 647,
												Short.MAX_VALUE))
						.addContainerGap()));
		// The top box has a fixed height of 140. The lower box keeps its preferred height, and
		// leftover space goes below it.
		gl_infoTab
				.setVerticalGroup(gl_infoTab
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								gl_infoTab
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(panel1,
												GroupLayout.PREFERRED_SIZE,
												140,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(panel2,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap(25, Short.MAX_VALUE)));
		infoTab.setLayout(gl_infoTab);
	}

}
