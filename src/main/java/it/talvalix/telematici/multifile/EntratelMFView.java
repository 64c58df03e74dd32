/*
 * Builds and shows the main application window: a frame with File, Documenti and Ricevute menus
 * whose items all report to one Menu listener. main schedules the work on the Swing event thread.
 * The constructor calls initialize to build the frame, the menus and the listener, and main then
 * sizes the frame to the screen and shows it. The tabbed pane owned by the Menu object fills the
 * content area, and each menu choice shows its page there.
 */
package it.talvalix.telematici.multifile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class EntratelMFView extends JFrame {
	

	private static final long serialVersionUID = 8663650715926191136L;
	/**
	 * The window actually shown is this inner frame; the EntratelMFView object itself only holds
	 * it and the menu items.
	 */
	private JFrame frmEntratelMultifile;
	private JMenu menuFile = new JMenu("File");
	private JMenuItem impostazioni = new JMenuItem("Impostazioni");
	
	
	private final JMenu menuDocumenti = new JMenu("Documenti");
	private final JMenu menuRicevute = new JMenu("Ricevute");
	
	private final JMenuItem subInvia = new JMenuItem("Invio");
	private final JMenuItem subAutententica = new JMenuItem("Autentica");
	private final JMenuItem subFirma = new JMenuItem("Firma");
	
	private final JMenuItem subScarica = new JMenuItem("Scarica");
	private final JMenuItem subApri = new JMenuItem("Apri");
	private final JMenuItem subGenera = new JMenuItem("Genera PDF");
	

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {

		// Swing components are created and shown on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				
				try {
					
					EntratelMFView window = new EntratelMFView();
					
					// Dimensione dello schermo 
					Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize(); 
					int width = (int) screensize.getWidth();
					int height = (int) screensize.getHeight();
					
					// This size replaces the 450 by 300 bounds set in initialize, making the frame
					// as large as the screen.
					window.frmEntratelMultifile.setSize(width, height);
					
					// Centering is half the screen minus half the frame. Because the frame equals
					// the screen, e.g. 1920 by 1080, both offsets are 960 - 960 = 0 and 540 - 540
					// = 0, so the frame sits at the top-left corner.
					window.frmEntratelMultifile.setLocation(screensize.width/2-window.frmEntratelMultifile.getSize().width/2, screensize.height/2-window.frmEntratelMultifile.getSize().height/2);
					
					window.frmEntratelMultifile.setVisible(true);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	/**
	 * Create the application.
	 */
	public EntratelMFView() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmEntratelMultifile = new JFrame();
		frmEntratelMultifile.setIconImage(Toolkit.getDefaultToolkit().getImage(EntratelMFView.class.getResource("/it/logost16.gif")));
		frmEntratelMultifile.setTitle("Entratel Multifile");
		frmEntratelMultifile.getContentPane().setBackground(Color.GRAY);
		frmEntratelMultifile.setBounds(100, 100, 450, 300);
		frmEntratelMultifile.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		try { 

			JMenuBar menuBar = new JMenuBar();
			frmEntratelMultifile.setJMenuBar(menuBar);
			menuBar.add(menuFile);
			menuFile.add(impostazioni);
			
			menuBar.add(menuDocumenti);
			menuDocumenti.add(subAutententica);
			menuDocumenti.add(subFirma);
			menuDocumenti.add(subInvia);
			
			
			menuBar.add(menuRicevute);
			menuRicevute.add(subScarica);
			menuRicevute.add(subApri);
			menuRicevute.add(subGenera);
			
			// One listener serves all seven items and picks the page by the clicked item's text,
			// so the labels above must match the strings in Menu. Its constructor has already
			// loaded the welcome page through paginaBenvenuto.
			Menu menuListener = new Menu(frmEntratelMultifile);
			
			impostazioni.addActionListener(menuListener);
			
			subAutententica.addActionListener(menuListener);
			subFirma.addActionListener(menuListener);
			subInvia.addActionListener(menuListener);
			
			subScarica.addActionListener(menuListener);
			
			subApri.addActionListener(menuListener);
			subGenera.addActionListener(menuListener);
			
			
			// The Menu constructor already added this pane to the frame. Adding it again only
			// moves it, since a Swing component has a single parent.
			frmEntratelMultifile.getContentPane().add(menuListener.getTabbedPane());
			
		} 
		
		catch (Exception e) {
			// Qualsiasi errore in fase di inizializzazione chiude il programma
			System.exit(1);
		}

		
	}
}
