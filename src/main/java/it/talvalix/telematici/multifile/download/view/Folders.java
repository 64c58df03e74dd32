/*
 * Loads five directory paths from a DownloadConfig, passes each through
 * PathString.removeFileSeparetorAtEnd, and wraps each in a Folder with its prompt label and browse
 * button. The constructor then lays all five out in the panel it receives, one label above one
 * field-and-button row per folder. DownloadView reads the Folder instances back through the
 * getters, registers them for change tracking and passes this object to DownloadConfig.save.
 */
package it.talvalix.telematici.multifile.download.view;

import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.utility.PathString;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class Folders {

	/**
	 * Prompt texts shown above each path field, in the same order as the stacked rows.
	 */
	private static final String RICHIESTE_DOWNLOAD = "Indicare il nome della cartella contenente le richieste di download";
	private static final String RICHIESTE_ELABORATE = "Indicare il nome della cartella delle richieste elaborate ";
	private static final String STATO_INVII = "Indicare il nome della cartella contenente lo stato degli invii";
	private static final String ESITI = "Indicare il nome della cartella contenente gli esiti";
	private static final String FILE_DA_ELABORARE = "Indicare il nome della cartella contenente le ricevute da elaborare";

	private Folder richiesteDownload;
	private Folder richiesteElaborate;
	private Folder statoInvii;
	private Folder esiti;
	private Folder ricevuteDaElaborare;

	/**
	 * The frame becomes the owner of each folder's chooser dialog, and this constructor replaces
	 * the layout of foldersPanel.
	 */
	public Folders(DownloadConfig downloadConfig, JFrame frame, JPanel foldersPanel) {

		// Each config getter is read once here; after this, the paths change only through the
		// Folder fields.
		String folderFullPath = PathString.removeFileSeparetorAtEnd(downloadConfig.getRichiesteDownloadDirPath());
		this.richiesteDownload = new Folder(RICHIESTE_DOWNLOAD, folderFullPath, frame);

		folderFullPath = PathString.removeFileSeparetorAtEnd(downloadConfig.getRichiesteElaborate());
		this.richiesteElaborate = new Folder(RICHIESTE_ELABORATE, folderFullPath, frame);

		folderFullPath = PathString.removeFileSeparetorAtEnd(downloadConfig.getStatoInviiDirPath());
		this.statoInvii = new Folder(STATO_INVII, folderFullPath, frame);

		folderFullPath = PathString.removeFileSeparetorAtEnd(downloadConfig.getFileEsitiDirPath());
		this.esiti = new Folder(ESITI, folderFullPath, frame);


		folderFullPath = PathString.removeFileSeparetorAtEnd(downloadConfig.getRicevuteDaElaborareDirPath());
		this.ricevuteDaElaborare = new Folder(FILE_DA_ELABORARE, folderFullPath, frame);

		// The layout has to run after all five Folder fields are assigned, since it reads their
		// components.
		setLayout(foldersPanel);

	}

	/**
	 * The returned Folder instances are the live components, so reading their path gives what the
	 * user currently sees in the field.
	 */
	public Folder getRichiesteDownload() {
		return richiesteDownload;
	}

	public Folder getRichiesteElaborate() {
		return richiesteElaborate;
	}

	public Folder getStatoInvii() {
		return statoInvii;
	}

	public Folder getEsiti() {
		return esiti;
	}

	public Folder getRicevuteDaElaborare() {
		return ricevuteDaElaborare;
	}
	
	private void setLayout(JPanel foldersPanel) {

		GroupLayout foldersGroupLayout = new GroupLayout(foldersPanel);
		// Horizontal axis: one leading column holds all rows and is followed by a 53-pixel gap.
		// The first label sits in its own group with a preferred width of 726 plus a 235-pixel
		// gap. Text fields have a preferred width of 825 and no upper limit, so they absorb extra
		// panel width, and each is followed by 18 pixels and its button. The other labels have a
		// preferred width of 855 plus 53 pixels. The esiti row is trailing-aligned with a
		// preferred field width of 887, so its button lines up with the column's right edge.
		foldersGroupLayout.setHorizontalGroup(
				foldersGroupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(foldersGroupLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(foldersGroupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(foldersGroupLayout.createSequentialGroup()
										.addGroup(foldersGroupLayout.createParallelGroup(Alignment.LEADING)
												.addGroup(foldersGroupLayout.createSequentialGroup()
														.addComponent(richiesteDownload.getTextField(), GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
														.addGap(18)
														.addComponent(richiesteDownload.getButton()))
												.addGroup(foldersGroupLayout.createSequentialGroup()
														.addComponent(richiesteElaborate.getLabel(), GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
														.addGap(53))
												.addGroup(foldersGroupLayout.createSequentialGroup()
														.addComponent(richiesteElaborate.getTextField(), GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
														.addGap(18)
														.addComponent(richiesteElaborate.getButton()))
												.addGroup(foldersGroupLayout.createSequentialGroup()
														.addComponent(statoInvii.getLabel(), GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
														.addGap(53))
												.addGroup(foldersGroupLayout.createSequentialGroup()
														.addComponent(statoInvii.getTextField(), GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
														.addGap(18)
														.addComponent(statoInvii.getButton()))
												.addGroup(foldersGroupLayout.createSequentialGroup()
														.addComponent(esiti.getLabel(), GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
														.addGap(53))
												.addGroup(Alignment.TRAILING, foldersGroupLayout.createSequentialGroup()
														.addComponent(esiti.getTextField(), GroupLayout.DEFAULT_SIZE, 887, Short.MAX_VALUE)
														.addGap(18)
														.addComponent(esiti.getButton()))
												.addGroup(foldersGroupLayout.createSequentialGroup()
														.addComponent(ricevuteDaElaborare.getLabel(), GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
														.addGap(53))
												.addGroup(foldersGroupLayout.createSequentialGroup()
														.addComponent(ricevuteDaElaborare.getTextField(), GroupLayout.DEFAULT_SIZE, 825, Short.MAX_VALUE)
														.addGap(18)
														.addComponent(ricevuteDaElaborare.getButton())))
										.addGap(53)
										)
								.addGroup(foldersGroupLayout.createSequentialGroup()
										.addComponent(richiesteDownload.getLabel(), GroupLayout.DEFAULT_SIZE, 726, Short.MAX_VALUE)
										.addGap(235)))
						)
				);
		// Vertical axis: 8 pixels of top margin, then for each folder its label, 6 pixels (a
		// related gap for the first), and a row where the field sits one pixel lower than its
		// button. Blocks are separated by 12 pixels. The closing container gap has a preferred
		// size of 18 and no maximum, so extra panel height collects below the last row.
		foldersGroupLayout.setVerticalGroup(
				foldersGroupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(foldersGroupLayout.createSequentialGroup()
						.addGap(8)
						.addComponent(richiesteDownload.getLabel())
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(foldersGroupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(foldersGroupLayout.createSequentialGroup()
										.addGap(1)
										.addComponent(richiesteDownload.getTextField(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(richiesteDownload.getButton()))
						.addGap(12)
						.addComponent(richiesteElaborate.getLabel())
						.addGap(6)
						.addGroup(foldersGroupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(foldersGroupLayout.createSequentialGroup()
										.addGap(1)
										.addComponent(richiesteElaborate.getTextField(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(richiesteElaborate.getButton()))
						.addGap(12)
						.addComponent(statoInvii.getLabel())
						.addGap(6)
						.addGroup(foldersGroupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(foldersGroupLayout.createSequentialGroup()
										.addGap(1)
										.addComponent(statoInvii.getTextField(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(statoInvii.getButton()))
						.addGap(12)
						.addComponent(esiti.getLabel())
						.addGap(6)
						.addGroup(foldersGroupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(esiti.getButton())
								.addGroup(foldersGroupLayout.createSequentialGroup()
										.addGap(1)
										.addComponent(esiti.getTextField(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
						.addGap(12)
						.addComponent(ricevuteDaElaborare.getLabel())
						.addGap(6)
						.addGroup(foldersGroupLayout.createParallelGroup(Alignment.LEADING)
								.addGroup(foldersGroupLayout.createSequentialGroup()
										.addGap(1)
										.addComponent(ricevuteDaElaborare.getTextField(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(ricevuteDaElaborare.getButton()))
						.addContainerGap(18, Short.MAX_VALUE))
				);
		// Installing the layout here replaces whatever layout manager the panel had before; every
		// component appears on both axes, as GroupLayout requires.
		foldersPanel.setLayout(foldersGroupLayout);

	}

	
}
