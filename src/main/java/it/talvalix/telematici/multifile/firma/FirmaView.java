/*
 * Builds the signing tab: four editable folder rows filled from FirmaConfig, a certificate
 * password field, "Applica modifiche" and Esegui buttons, a result label and a message area. Each
 * Folder is registered in an ObjectToBeSavedList, and Esegui refuses to run while that list
 * reports unsaved edits. New folders must therefore first be written through
 * FirmaConfig.aggiornaFile. Esegui then runs a new RunFirma with the typed password, writing its
 * output into the message area.
 */
package it.talvalix.telematici.multifile.firma;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunFirma;
import it.talvalix.telematici.multifile.download.view.Folder;
import it.talvalix.telematici.multifile.download.view.ObjectToBeSavedList;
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

/**
 * Classe che implementa la grafica per l'utilità firma
 */
public class FirmaView extends JFrame {

	private static final long serialVersionUID = -2694172930572271305L;

	/**
	 * This index order is shared by percorsi, cartelle and the values array passed to
	 * aggiornaFile.
	 */
	private static final String[] ETICHETTE_CARTELLE = {
			"Indicare il nome della cartella contenente i file da firmare",
			"Indicare il nome della cartella dei file firmati (estensione 'xml.p7m')",
			"Indicare il nome della cartella contenente il certificato di firma (UTEF.P12)",
			"Indicare il nome della cartella contenente gli esiti" };

	private JFrame frmMF;

	private JPanel jpFirma;

	/**
	 * Sized by the labels, one Folder per label.
	 */
	private Folder[] cartelle = new Folder[ETICHETTE_CARTELLE.length];

	/**
	 * Collects the Folder rows so that isToBeSaved can tell whether any of them holds edits not
	 * yet written to the cfg.
	 */
	private ObjectToBeSavedList daSalvare = new ObjectToBeSavedList();

	private FirmaConfig config;

	private JPasswordField txtPassword;

	private JTextArea textAreaMessaggi;

	private JLabel esito;

	protected RunFirma run;

	/**
	 * Metodo per la costruzione della grafica: le cartelle di lavoro sono quelle del
	 * file config/firmaMF.cfg
	 * @param tabbedPane
	 * @param frmGestione
	 * @param firmaConfig
	 */
	public void view(JTabbedPane tabbedPane, JFrame frmGestione, FirmaConfig firmaConfig) {
		final String applicationPath = Application.getInstance().getPath();
		// Stored in fields because the button listeners use them after this method returns.
		frmMF = frmGestione;
		config = firmaConfig;

		esito = new JLabel();
		esito.setFont(new Font("Tahoma", Font.BOLD, 11));

		jpFirma = new JPanel();
		JPanel panel_fieldset = new JPanel();
		panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));

		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpFirma);
		tabbedPane.setTitleAt(0, "Documenti - Firma");

		// CARTELLE DI LAVORO
		String[] percorsi = { config.getDaFirmareDirPath(), config.getFirmatiDirPath(),
				config.getCertifDirPath(), config.getEsitiDirPath() };
		for (int i = 0; i < cartelle.length; i++) {
			// Each path goes through removeFileSeparetorAtEnd before display, and every Folder
			// gets the parent frame.
			cartelle[i] = new Folder(ETICHETTE_CARTELLE[i], PathString.removeFileSeparetorAtEnd(percorsi[i]), frmMF);
			daSalvare.add(cartelle[i]);
		}
		// Called only after all rows exist, so the loaded paths count as the saved state and
		// Esegui is not blocked before any edit.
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
				// This check comes before the password check, so pending edits are reported even
				// when the password is empty.
				if (daSalvare.isToBeSaved()) {
					esito.setText(ObjectToBeSavedList.MESSAGE);
					esito.setForeground(Color.RED);
					return;
				}
				if (txtPassword.getPassword().length == 0) {
					esito.setText("ERRORE: Inserire la password del certificato");
					esito.setForeground(Color.RED);
					return;
				}
				textAreaMessaggi.setText("");
				// The wait cursor covers the whole run; it is restored after the try/catch on both
				// the normal and the caught-exception path.
				jpFirma.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try {
					run = new RunFirma();
					run.avvia(new String(txtPassword.getPassword()), textAreaMessaggi);
					esito.setText("Il log dell'elaborazione e' disponibile nella cartella " + applicationPath + "log");
					esito.setForeground(Color.BLUE);
				} catch (Exception e) {
					esito.setText("PROCEDURA DI FIRMA INTERROTTA: " + e.getMessage());
					esito.setForeground(Color.RED);
				}
				jpFirma.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});

		JButton btnApplicaModifiche = new JButton("Applica modifiche");
		btnApplicaModifiche.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Values are read in ETICHETTE_CARTELLE order, raw as typed.
				String[] values = new String[cartelle.length];
				for (int i = 0; i < cartelle.length; i++)
					values[i] = cartelle[i].getTextField().getText();
				try {
					// The unsaved state is cleared only when aggiornaFile returns normally. On
					// failure the edits stay pending, and Esegui remains blocked.
					config.aggiornaFile(values);
					daSalvare.setNotToBeSaved();
					esito.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
					esito.setForeground(Color.BLUE);
				} catch (Exception ex) {
					// No space separates the fixed text from the exception message.
					esito.setText("Errore nell'aggiornamento." + ex.getMessage());
					esito.setForeground(Color.RED);
				}
			}
		});

		GroupLayout gl_jpFirma = new GroupLayout(jpFirma);
		gl_jpFirma.setAutoCreateGaps(true);
		gl_jpFirma.setAutoCreateContainerGaps(true);
		// The two buttons share one row, with Applica modifiche on the left, and the vertical
		// group aligns them on their baseline.
		gl_jpFirma.setHorizontalGroup(gl_jpFirma.createParallelGroup(Alignment.LEADING)
				.addComponent(panel_fieldset, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
				.addComponent(lblPassword)
				.addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
				.addGroup(gl_jpFirma.createSequentialGroup().addComponent(btnApplicaModifiche).addComponent(btnEsegui))
				.addComponent(esito)
				.addComponent(scrollMessaggi, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE));
		gl_jpFirma.setVerticalGroup(gl_jpFirma.createSequentialGroup()
				.addComponent(panel_fieldset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addComponent(lblPassword)
				.addComponent(txtPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGroup(gl_jpFirma.createParallelGroup(Alignment.BASELINE).addComponent(btnApplicaModifiche).addComponent(btnEsegui))
				.addComponent(esito)
				.addComponent(scrollMessaggi, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE));
		jpFirma.setLayout(gl_jpFirma);
	}
}
