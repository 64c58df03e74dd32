package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.download.view.Folder;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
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
		// Inserts at index 0 with an empty title, so any tabs already there move one place to the
		// right and the new one is selected.
		tabbedPane.insertTab("", null, new JScrollPane(panel), null, 0);
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	/**
	 * Dispone nel pannello le cartelle di lavoro: per ciascuna l'etichetta e, sotto,
	 * il campo con il pulsante Sfoglia
	 * @param panel
	 * @param cartelle
	 */
	public static void setFoldersLayout(JPanel panel, Folder[] cartelle) {
		GroupLayout layout = new GroupLayout(panel);
		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		GroupLayout.ParallelGroup orizzontale = layout.createParallelGroup(Alignment.LEADING);
		GroupLayout.SequentialGroup verticale = layout.createSequentialGroup();
		for (Folder cartella : cartelle) {
			// The text field starts at 755 pixels and may grow to fill the width, while the button
			// keeps its natural size.
			orizzontale.addComponent(cartella.getLabel()).addGroup(layout.createSequentialGroup()
					.addComponent(cartella.getTextField(), GroupLayout.DEFAULT_SIZE, 755, Short.MAX_VALUE)
					.addComponent(cartella.getButton()));
			// Field and button share a row aligned on their text baseline, below the label.
			verticale.addComponent(cartella.getLabel()).addGroup(layout.createParallelGroup(Alignment.BASELINE)
					.addComponent(cartella.getTextField()).addComponent(cartella.getButton()));
		}
		layout.setHorizontalGroup(orizzontale);
		layout.setVerticalGroup(verticale);
		// Set last, once both groups are complete.
		panel.setLayout(layout);
	}
}
