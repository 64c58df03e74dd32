package it.talvalix.telematici.multifile.utility;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Classe di utilita' per le schermate
 */
public class Utility {

	/**
	 * Aggiunge il pannello, in un pannello a scorrimento, come prima scheda del tabbedPane
	 * @param tabbedPane
	 * @param panel
	 * @return JTabbedPane
	 */
	public static JTabbedPane setScrollToTabbed(JTabbedPane tabbedPane, JPanel panel) {
		tabbedPane.insertTab("", null, new JScrollPane(panel), null, 0);
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}
}
