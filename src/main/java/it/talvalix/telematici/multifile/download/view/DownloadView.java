/*
 * Builds the receipt-download tab inside the given tabbed pane and wires its three buttons. Folder
 * pickers, request-parameter tabs and the web-user view are registered in an ObjectToBeSavedList,
 * which tracks edits not yet written to the configuration. "Applica modifiche" validates the
 * selected tab, saves the folders and user name, writes a Request into the download-requests
 * folder, clears every pending flag and enables "Esegui". "Esegui" refuses to run while any flag
 * is still set, reloads the configuration from file, fills a WebUser from it and from the password
 * and PIN fields, and runs RunDownload. The log button then shows the log file of that run.
 */
package it.talvalix.telematici.multifile.download.view;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunDownload;
import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.download.Request;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.Utility;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle.ComponentPlacement;

public class DownloadView extends JFrame {
	
	private static final long serialVersionUID = -1111065041066444005L;
	/**
	 * Parent window handed to Folders, which uses it as the owner of its browse dialogs.
	 */
	private JFrame frmMF;
	private JPanel jpDownload;
	private JPanel foldersPanel;

	/**
	 * Replaced by a freshly loaded DownloadConfig on each "Esegui" click, so later "Applica
	 * modifiche" clicks save through that reloaded instance.
	 */
	private DownloadConfig downloadConf;
	private ObjectToBeSavedList objToBeSavedList; // Tracks the components whose changes still have to be saved to the configuration file
	/**
	 * Assigned in the "Esegui" handler; the log button reads the log file path from whichever
	 * instance was assigned last.
	 */
	protected RunDownload runDownload;
	private LogUtil logger;

	/**
	 * Each call builds new components, a new pending-changes list and new button listeners, then
	 * lays them all out on jpDownload.
	 */
	public void view(JTabbedPane tabbedPane, JFrame frmGestione, DownloadConfig downloadConfig) throws FileNotFoundException {

		frmMF = frmGestione;
		downloadConf = downloadConfig;

		logger = new LogUtil();
		Application app = Application.getInstance();

		// *** BUILD PANEL DOWNLOAD FOLDER & WEB USER 
		jpDownload = new JPanel();
		jpDownload.setToolTipText("");
		foldersPanel = new JPanel(); 
		foldersPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		
		// The pane returned by Utility.setScrollToTabbed is the one used from here on, and the
		// first tab's title is set on it.
		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpDownload);
		tabbedPane.setTitleAt(0, "Ricevute - Scarica");
		
		// *** Show/Hide folder panel	
		CheckShowFolder csf = new CheckShowFolder(foldersPanel);

		/* ***LIST OF OBJECTS TO BE SAVED IN CASE OF CHANGES */
		objToBeSavedList = new ObjectToBeSavedList();
		
		/* ** Folders */
		Folders folders = new Folders(downloadConfig, frmMF, foldersPanel);
		// The Folder objects start flagged as unsaved through ObjectToBeSaved's constructor, so
		// "Esegui" is refused until "Applica modifiche" has succeeded at least once.
		objToBeSavedList.add(folders.getRichiesteDownload());
		objToBeSavedList.add(folders.getRichiesteElaborate());
		objToBeSavedList.add(folders.getStatoInvii());
		objToBeSavedList.add(folders.getEsiti());
		objToBeSavedList.add(folders.getRicevuteDaElaborare());
		
		/* ** Tabbed parameters */
		TabbedParameters tabbedParameters = new TabbedParameters();
		// Both parameter tabs are tracked; whichever one is selected when "Applica modifiche" is
		// pressed decides the request that gets written.
		objToBeSavedList.add(tabbedParameters.getSendingStatusTab());
		objToBeSavedList.add(tabbedParameters.getDownloadReceiptsTab());

		/* ** Tabbed Panel */
		JTabbedPane tabPan = tabbedParameters.getTabbedPane();
		
		/* ** web user */
		WebUserView webUserView = new WebUserView(downloadConfig.getUserName());
		objToBeSavedList.add(webUserView);
		
		/* ** Commissioner & LocalUserInfo */
		Commissioner incaricante = new Commissioner();
		// The same Commissioner instance is shared with PerContoDi, reaches webUserView.verify
		// through perContoDi, and is passed to each Request built by "Applica modifiche".
		PerContoDi perContoDi = new PerContoDi(incaricante);
		LocalUser localUser = new LocalUser();
		
		/* ** Result and result button */
		Result result = new Result();
		
		// Button Log
		JButton btnLog = result.getButton(); 
		// Opens the log of the last download run; runDownload is assigned inside the "Esegui"
		// handler below.
		btnLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				result.show(new File(runDownload.getLogger().getFilePath()));
			}
		});

		// *** Button Esegui 
		JButton btnDownload = new JButton("Esegui");
		// Stays disabled until a successful "Applica modifiche" enables it.
		btnDownload.setEnabled(false);
		btnDownload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The log button stays off until this run completes, and each failure branch keeps
				// it off.
				btnLog.setEnabled(false);
				WebUser webUser = new WebUser();
				try {
					// ** Check configuration has been changed. In case configuration isn't saved warns the user until 
					// ** configuration file is saved.
					if (objToBeSavedList.isToBeSaved()) {
						throw new IllegalArgumentException(ObjectToBeSavedList.MESSAGE);
					}

					// ** Check WebUser data	
					webUserView.verify(perContoDi);
					// Re-reading the file makes the user name come from the saved configuration,
					// as last written by "Applica modifiche".
					downloadConf = new DownloadConfig(); // reload the configuration from file
					webUser.setName(downloadConf.getUserName());
					webUser.setPassword(webUserView.getPasswordField().getText());
					webUser.setPinCode(webUserView.getPinField().getText());

					// ** RUN DOWNLOAD
					jpDownload.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					runDownload = new RunDownload();
					// Runs synchronously inside this listener; the default cursor is restored only
					// after avvia returns.
					runDownload.avvia(webUser);
					jpDownload.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					// The folder is built as app.getPath() followed by "log"; for example, a
					// getPath() of "/opt/mf/" gives "/opt/mf/log".
					localUser.sendInfoMessage("Il log dell'elaborazione e' disponibile nella cartella " + app.getPath() + "log");
					btnLog.setEnabled(true);

				}catch(IllegalArgumentException iae) {
					// Each catch branch restores the default cursor, which may already have been
					// switched to the wait cursor before the failure.
					jpDownload.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					localUser.sendErrorMessage(iae.getMessage());
					btnLog.setEnabled(false);
				}catch(IOException ioe) {
					jpDownload.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					localUser.sendErrorMessage(ioe.getMessage());						
					// Only I/O failures are written to the log file and printed as a stack trace;
					// validation messages are only shown to the user.
					logger.log("\n"+ioe.getMessage());
					ioe.printStackTrace();
					btnLog.setEnabled(false);
				}
				
			}
		});

		// *** Button Apply settings
		JButton btnApplicaModifiche = new JButton("Applica modifiche");	
		btnApplicaModifiche.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Every apply, whether it succeeds or not, leaves the log button disabled.
				btnLog.setEnabled(false);
				try {
					// ** Verify the selected tab
					Tab tab = tabbedParameters.getSelectedTab();
					// Validation errors from the tab surface as IllegalArgumentException and stop
					// the handler before anything is saved.
					tab.verify();

					// *** Save download folders
					downloadConf.save(folders, webUserView.getName());

					// *** Create and write new request	
					Request request = new Request(tab, incaricante);
					// The request file goes into the folder currently shown in the
					// download-requests field, not into the one from the reloaded configuration.
					request.write(folders.getRichiesteDownload().getPath());

					// ** Reset all ("Save required") variations to false
					objToBeSavedList.setNotToBeSaved();

					String msg = "I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO";
					localUser.sendInfoMessage(msg);
					logger.log(msg);				
					// Enabled here and never disabled again anywhere in this class.
					btnDownload.setEnabled(true);
				} catch (IllegalArgumentException iae){
					localUser.sendErrorMessage(iae.getMessage());
					logger.log(iae.getMessage());
				} catch (Exception e){				
					String msg = "Errore nell'aggiornamento: " + e.getMessage();
					localUser.sendErrorMessage(msg);
					logger.log(msg);
				}
			}
		});

		// *** GROUP LAYOUT
		GroupLayout groupLayout = new GroupLayout(jpDownload);
		// A single leading-aligned column. The folders panel stretches from its default width with
		// no upper limit and a preferred width of 985. The parameter tabs are fixed at 1318. Each
		// user-data row is a label, an 18-pixel gap and a field of 275 or 276.
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(csf.getCheck())
								.addComponent(foldersPanel, GroupLayout.DEFAULT_SIZE, 985, Short.MAX_VALUE)
								// Panel "Dati utente"
								.addGroup(groupLayout.createSequentialGroup()
										.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
												.addGroup(groupLayout.createParallelGroup(Alignment.LEADING, false)
														.addComponent(webUserView.getUserNameDescLabel(), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addGroup(groupLayout.createSequentialGroup()
																.addComponent(webUserView.getUserNameLabel())
																.addGap(18)
																.addComponent(webUserView.getUserNameField(), GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE))
														)					
												.addGroup(groupLayout.createSequentialGroup()
														.addComponent(webUserView.getPasswordLabel())
														.addGap(18)
														.addComponent(webUserView.getPasswordField(), GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE))
												.addGroup(groupLayout.createSequentialGroup()
														.addComponent(webUserView.getPinLabel())
														.addGap(18)
														.addComponent(webUserView.getPinField(), GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE))
												)
										)
								// Panel "Per conto di"
								.addGroup(groupLayout.createSequentialGroup()
										.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
												.addGroup(groupLayout.createSequentialGroup()
														.addComponent(incaricante.getLblCodFisc())
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(incaricante.getTxtCodFisc(), GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
														.addGap(26)
														.addComponent(incaricante.getLblSede())
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(incaricante.getTxtSede(), GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
												.addComponent(perContoDi.getRbContoTerzi())
												.addComponent(perContoDi.getRbProprioConto(), GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE)
												.addComponent(perContoDi.getLabel(), GroupLayout.PREFERRED_SIZE, 508, GroupLayout.PREFERRED_SIZE))
										)
								.addComponent(tabPan, GroupLayout.PREFERRED_SIZE, 1318, GroupLayout.PREFERRED_SIZE)
								.addGroup(groupLayout.createSequentialGroup()
										.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
												)
										)
								.addComponent(localUser.getLblMessage(), GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE)
								.addGroup(groupLayout.createSequentialGroup()
										.addComponent(btnApplicaModifiche)
										.addGap(26)
										.addComponent(btnDownload)
										.addGap(26)
										.addComponent(btnLog)
										)
								)
						.addContainerGap())
				);
		// Top to bottom: show-folders check, folders panel fixed at 328 high, parameter tabs at
		// 130, a 50-pixel gap, the user-data rows, another 50-pixel gap, the "per conto di" block,
		// the message label, and the button row aligned on baselines.
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(csf.getCheck())
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(foldersPanel, GroupLayout.PREFERRED_SIZE, 328, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(tabPan, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)						

						// ***Dati utente
						.addGap(50)
						.addComponent(webUserView.getUserNameDescLabel())
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(webUserView.getUserNameLabel())
								.addComponent(webUserView.getUserNameField(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(webUserView.getPasswordLabel())
								.addComponent(webUserView.getPasswordField(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(webUserView.getPinLabel())
								.addComponent(webUserView.getPinField(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

						// ***Per conto di
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGap(50)
						.addComponent(perContoDi.getLabel())
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(perContoDi.getRbProprioConto())
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(perContoDi.getRbContoTerzi())
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(incaricante.getTxtCodFisc(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(incaricante.getLblCodFisc())
								.addComponent(incaricante.getLblSede())
								.addComponent(incaricante.getTxtSede(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))

						.addGap(15)
						.addComponent(localUser.getLblMessage())
						.addGap(20)
						.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(btnApplicaModifiche)
								.addComponent(btnDownload)
								.addComponent(btnLog)
								)
						.addContainerGap())
				);
		// GroupLayout requires every component to appear in both the horizontal and the vertical
		// group; a component placed on only one axis makes layout fail with an
		// IllegalStateException.
		jpDownload.setLayout(groupLayout);
	} 


}
