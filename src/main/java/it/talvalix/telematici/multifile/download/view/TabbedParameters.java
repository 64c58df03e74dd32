/*
 * Holds the two parameter tabs in one tabbed pane, the status tab at index 0 and the receipts tab
 * at index 1, and reports which one is active by index. Every tab change notifies both tabs, so
 * each can reset its own state.
 */
package it.talvalix.telematici.multifile.download.view;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Finestra per la scelta dell'opzione e l'immissione degli altri parametri di scaricamento.
 */
public class TabbedParameters {

	private JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	
	private SendingStatusTab sendingStatusTab;
	private ReceiptsTab downloadReceiptsTab;

	
	public TabbedParameters() {
		
		tabbedPane.setMaximumSize(new Dimension(800, 800));
		tabbedPane.setMinimumSize(new Dimension(800, 800));

		// pannello 1
		sendingStatusTab = new SendingStatusTab();
		JComponent jp1 = sendingStatusTab.getPanel();
		
		// pannello 2
		downloadReceiptsTab = new ReceiptsTab();
		JComponent jp2 = downloadReceiptsTab.getPanel();

		// creo il tab
		tabbedPane.addTab("Richiesta stato elaborazione", null, jp1, "Richiesta stato elaborazione");
		tabbedPane.setSelectedIndex(0);
		// Registered between the two addTab calls. The listener calls both tabs whichever one
		// became selected.
		tabbedPane.addChangeListener(new ChangeListener() {		
			@Override
			public void stateChanged(ChangeEvent event) {
				sendingStatusTab.stateChanged();
				downloadReceiptsTab.stateChanged();
			}
		});
		
		tabbedPane.addTab("Scarica Ricevute", null, jp2, "Scarica Ricevute");

	}

	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public SendingStatusTab getSendingStatusTab() {
		return sendingStatusTab;
	}

	public ReceiptsTab getDownloadReceiptsTab() {
		return downloadReceiptsTab;
	}

	public boolean isSendingStatusTabSelected() {
		return tabbedPane.getSelectedIndex() == 0;
	}
	
	public Tab getSelectedTab() {
		// Any index other than 0 maps to the receipts tab, so adding a third tab means changing
		// this and isSendingStatusTabSelected together.
		return isSendingStatusTabSelected() ? sendingStatusTab : downloadReceiptsTab;
	}
	
}
