/*
 * Builds the "Aggiorna Software" tab, which holds a title, an update button and a result label,
 * and adds it to a tabbed pane supplied by the caller. A click downloads the remote index to the
 * local index file. It then compares the installed "DECOD" and "RICEV" entries with the remote
 * ones, and for each newer one it replaces the jar and records the new entry in the installed
 * index. The number of updated components decides the message shown, and if any were updated the
 * user is asked whether to exit.
 */
package it.talvalix.telematici.multifile.aggiorna;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.FontUtil;
import it.talvalix.telematici.multifile.utility.Indice;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.Repository;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AggiornaView extends JFrame {

	private static final long serialVersionUID = 2595260514037543599L;

	public static final String TITOLO_TAB = "File - Aggiorna Software";
	
	Application app;
	
	private JPanel panel;
	private JLabel esito;
	
	LogUtil logger;
	

	/**
	 * Every call adds a new tab and replaces the panel, esito and logger fields, so the listener
	 * always writes to the label created by the most recent call.
	 */
	public void view(final JTabbedPane tabbedPane, final JFrame frmGestione) throws Exception {

		app = Application.getInstance();
		logger = new LogUtil();
		esito = new JLabel();
		
		FontUtil.setBold(esito, 11);
		
		//aggiunge la tab al pannello
		
		JPanel infoTab = new JPanel();
		tabbedPane.addTab(TITOLO_TAB, null, infoTab, null);
		
		panel = new JPanel();
		panel.setBorder(BorderFactory.createLineBorder(Color.black));
		
		String applicazioneDesc = "Aggiorna Software";
		JLabel lblApplicazioneDesc = new JLabel(applicazioneDesc);
		FontUtil.setBold(lblApplicazioneDesc, 14);
		
		// Both indexes are built once here and captured by the listener, so every click reuses the
		// same two objects.
		final Indice indice = new Indice(app.getFullFileNameIndice());
		final Indice indiceInstallate = new Indice(app.getFullFileNameIndiceInstallate());
		
		JButton btnAggiorna = new JButton("Aggiorna");
		btnAggiorna.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {

				try {

					File indexFile = new File(app.getFullFileNameIndice());
					
					try {
						// A failed download is only printed, and the comparisons below still run.
						Repository.download(Constant.URL_UPDATE+"indice.json", indexFile);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Counts the components updated on this click; if only DECOD is newer, for
					// example, i ends at 1 and the success branch runs.
					int i = 0;
					
					// The jar is replaced before the installed entry is recorded, so if
					// Repository.update throws, the entry stays unchanged and control goes to the
					// catch block.
					if ( indiceInstallate.isToUpdate(indiceInstallate.getItem("DECOD"), indice.getItem("DECOD")) ) {
						
						Repository.update("decoder.jar");
						
						indiceInstallate.update(indice.getItem("DECOD"));
						
						i++;
						
					}
					
					if ( indiceInstallate.isToUpdate(indiceInstallate.getItem("RICEV"), indice.getItem("RICEV")) ) {
						
						Repository.update("ricevute2.0.jar");
						
						indiceInstallate.update(indice.getItem("RICEV"));
						
						i++;
						
					}

					// Blue is set for both outcomes, and only the catch block switches the label
					// to red.
					esito.setForeground(Color.BLUE);
					
					if ( i > 0 ) {
						esito.setText("Aggiornamento avvenuto con successo.");
						
						String message = "Aggiornamento effettuato con successo. Per rendere effettive le modifiche, \ufffd necessario chiudere e riavviare l'applicazione. Si intende chiudere l'applicazione ora?"; 
						JFrame frame = new JFrame();
						int result = JOptionPane.showConfirmDialog(frame, message,
								"", JOptionPane.YES_NO_OPTION);
						// Yes ends the JVM at once through System.exit(0); No keeps the
						// application running.
						if (result == JOptionPane.YES_OPTION) {						
							System.exit(0);					
						}					
					} else {
						esito.setText("L'applicazione e' gia' aggiornata.");
					}
				
				} catch (Exception e) {
					
					// This catches any exception from the comparisons or updates, and logs the
					// message after showing a generic error text.
					e.printStackTrace();
					esito.setText("Errore nell'aggiornamento. Verificare il log degli errori.");
					esito.setForeground(Color.RED);
					logger.log("Errore nell'aggiornamento."+e.getMessage());
				}

			}
			
		});
		
		//layout panel1
		GroupLayout layoutPanel1 = new GroupLayout(panel);
		// Horizontally the title, button and result label share one leading-aligned column: the
		// title stretches from 577 pixels up to the full width, and the button stays fixed at 100.
		layoutPanel1.setHorizontalGroup(
			layoutPanel1.createParallelGroup(Alignment.LEADING)
				.addGroup(layoutPanel1.createSequentialGroup()
					.addContainerGap()
					.addGroup(layoutPanel1.createParallelGroup(Alignment.LEADING)
					.addGroup(layoutPanel1.createSequentialGroup()
								.addComponent(lblApplicazioneDesc, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
								.addGap(53)
							)
							.addGroup(layoutPanel1.createSequentialGroup()
								.addComponent(btnAggiorna, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
								.addGap(53)
							)
							.addGroup(layoutPanel1.createSequentialGroup()
							.addContainerGap()
								.addComponent(esito)
							)
						)
				)
		);
		
		
		// Vertically the title is fixed at 26 pixels, then come a 12-pixel gap, the button, a
		// 30-pixel gap and the result label.
		layoutPanel1.setVerticalGroup(
			layoutPanel1.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING,layoutPanel1.createSequentialGroup()
				.addContainerGap()
					.addComponent(lblApplicazioneDesc, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
					.addGap(12)
					.addGroup(layoutPanel1.createParallelGroup()
					.addComponent(btnAggiorna)
				)
				.addGroup(layoutPanel1.createSequentialGroup()
				.addGap(30)
				.addComponent(esito)
				)
			)
		);
		
		panel.setLayout(layoutPanel1);
		
		// The bordered panel is inset 7 pixels from the left and prefers a width of 647 pixels but
		// can grow without limit.
		GroupLayout gl_infoTab = new GroupLayout(infoTab);
		gl_infoTab.setHorizontalGroup(
			gl_infoTab.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_infoTab.createSequentialGroup()
					.addGap(7)
					.addGroup(gl_infoTab.createParallelGroup(Alignment.LEADING)
						.addComponent(panel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 647, Short.MAX_VALUE)
					)
					.addContainerGap()
		));
		
		// The panel height is fixed at 300 pixels, and the gap below it prefers 25 pixels and
		// takes any extra height.
		gl_infoTab.setVerticalGroup(
			gl_infoTab.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_infoTab.createSequentialGroup()
					.addContainerGap()
					.addComponent(panel, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(25, Short.MAX_VALUE)

		));
		
		infoTab.setLayout(gl_infoTab);

	}
	
}
