/*
 * Switches the main window's content between pages in response to menu clicks. It owns one tabbed
 * pane and matches each click by the item's text against fixed labels. The matching branch creates
 * a fresh config and view pair and removes the first tab, if there is one. It then hands the pane,
 * the frame and the config to the view, and re-adds the pane to the frame. The welcome page from
 * paginaBenvenuto is shown at construction and again for the Impostazioni item. Errors in a branch
 * are printed, and the click otherwise has no effect.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.apriricevute.ApriRicevuteConfig;
import it.talvalix.telematici.multifile.apriricevute.ApriRicevuteView;
import it.talvalix.telematici.multifile.autentica.AutenticaConfig;
import it.talvalix.telematici.multifile.autentica.AutenticaView;
import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.download.DownloadView;
import it.talvalix.telematici.multifile.firma.FirmaConfig;
import it.talvalix.telematici.multifile.firma.FirmaView;
import it.talvalix.telematici.multifile.info.InfoConfig;
import it.talvalix.telematici.multifile.info.InfoView;
import it.talvalix.telematici.multifile.invio.InvioConfig;
import it.talvalix.telematici.multifile.invio.InvioView;
import it.talvalix.telematici.multifile.visualizzaricevute.VisualizzaRicevuteConfig;
import it.talvalix.telematici.multifile.visualizzaricevute.VisualizzaRicevuteView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

public class Menu implements ActionListener {
	
	/**
	 * Labels compared with JMenuItem.getText(). Each must exactly equal the text given to the item
	 * in EntratelMFView, e.g. "Genera PDF"; otherwise the click matches no branch and nothing
	 * happens.
	 */
	private String IMPOSTAZIONI="Impostazioni";
	private String AUTENTICA="Autentica";
	private String FIRMA="Firma";
	private String INVIA="Invio";
	private String SCARICA="Scarica";
	private String APRI="Apri";
	private String GENERA="Genera PDF";
	
	private JFrame jframe;
	/**
	 * A single pane reused for every page; getTabbedPane exposes it so the main window can place
	 * it.
	 */
	private JTabbedPane tabbedPane;
	
	
	public Menu (JFrame jFrameEM){
		// The frame must be stored before paginaBenvenuto runs, because that method passes it to
		// the view and adds the pane to its content pane.
		jframe=jFrameEM;
		
  	  	tabbedPane = new JTabbedPane(JTabbedPane.TOP);
  	  	
  	  	paginaBenvenuto();
  	  	
	}

	

	@Override
	public void actionPerformed(ActionEvent e) {
 
		Object obj = e.getSource();		
		// Only menu item events are handled; events from any other source fall through with no
		// effect.
		if (obj instanceof JMenuItem){
			JMenuItem objMenu = (JMenuItem) obj;
			 
		
		if(objMenu.getText().equals(IMPOSTAZIONI)){
           
			paginaBenvenuto();
			     
	    }else if(objMenu.getText().equals(AUTENTICA)){
	    	
	    	  try {
					// Carica la classe AutenticaConfig.
	    		  AutenticaConfig autenticaConf = new AutenticaConfig();
					
					// Carica la classe AutenticaView
	    		  AutenticaView autenticaView = new AutenticaView();

	    		  
					int count = tabbedPane.getTabCount();
	    		  

					if (count > 0) {
						// Only index 0 is removed, and only when a tab exists, so an empty pane is
						// left as it is instead of failing on remove(0).
						tabbedPane.remove(0);
					}
					
					autenticaView.autenticaView(tabbedPane, jframe, autenticaConf);
	    		
					
					// Re-adding the pane to the content pane is allowed even though it is already
					// there, because Swing first detaches a component from its current parent.
					jframe.getContentPane().add(tabbedPane);
					
			} catch (Exception ex) {

				// The failure ends in a printed stack trace only; no message reaches the user and
				// the frame stays open.
				ex.printStackTrace();
			}
	         
	    }else if(objMenu.getText().equals(FIRMA)){
	    	
	    	 
	    	  try {
					// Carica la classe FirmaConfig.
	    		  FirmaConfig firmaConf = new FirmaConfig();
					
					// Carica la classe FirmaView
	    		  FirmaView firmaView = new FirmaView();

	    		  
					int count = tabbedPane.getTabCount();
	    		  

					if (count > 0) {
						tabbedPane.remove(0);
					}
					
					firmaView.view(tabbedPane, jframe, firmaConf);
	    		
					
					jframe.getContentPane().add(tabbedPane);
					
			} catch (Exception ex) {

				ex.printStackTrace();
			}
	         
	    }else if(objMenu.getText().equals(INVIA)){
	    	
	    	  try {
					// Carica la classe InvioConfig.
	    		  InvioConfig invioConf = new InvioConfig();
					
					// Carica la classe InvioView
	    		  InvioView invioView = new InvioView();

	    		  
					int count = tabbedPane.getTabCount();
	    		  

					if (count > 0) {
						tabbedPane.remove(0);
					}
					
					invioView.invioView(tabbedPane, jframe, invioConf);
	    		
					
					jframe.getContentPane().add(tabbedPane);
					
			} catch (Exception ex) {

				ex.printStackTrace();
			}
	         
	    }else if(objMenu.getText().equals(SCARICA)){
	    	
	    	  try {
					// Carica la classe DownloadConfig.
	    		  DownloadConfig downloadConf = new DownloadConfig();
					
					// Carica la classe DownloadView
	    		  DownloadView downloadView = new DownloadView();

	    		  
					int count = tabbedPane.getTabCount();
	    		  

					if (count > 0) {
						tabbedPane.remove(0);
					}
					
					downloadView.view(tabbedPane, jframe, downloadConf);
	    		
					
					jframe.getContentPane().add(tabbedPane);
					
			} catch (Exception ex) {

				ex.printStackTrace();
			}
	         
	    }else if(objMenu.getText().equals(APRI)){
	    	
	    	  try {
					// Carica la classe ApriRicevuteConfig.
	    		  ApriRicevuteConfig apriConf = new ApriRicevuteConfig();
					
					// Carica la classe ApriRicevuteView
	    		  ApriRicevuteView apriView = new ApriRicevuteView();

	    		  
					int count = tabbedPane.getTabCount();
	    		  

					if (count > 0) {
						tabbedPane.remove(0);
					}
					
					apriView.apriRicevuteView(tabbedPane, jframe, apriConf);
	    		
					
					jframe.getContentPane().add(tabbedPane);
					
			} catch (Exception ex) {

				ex.printStackTrace();
			}
	         
	    }else if(objMenu.getText().equals(GENERA)){
	    	
	    	  try {
					// Carica la classe VisualizzaRicevuteConfig.
	    		  VisualizzaRicevuteConfig visualizzaConfig = new VisualizzaRicevuteConfig();
					
					// Carica la classe VisualizzaRicevuteView
	    		  VisualizzaRicevuteView visualizzaView = new VisualizzaRicevuteView();

	    		  
					int count = tabbedPane.getTabCount();
	    		  

					if (count > 0) {
						tabbedPane.remove(0);
					}
					
					visualizzaView.view(tabbedPane, jframe, visualizzaConfig);
	    		
					
					jframe.getContentPane().add(tabbedPane);
					
			} catch (Exception ex) {

				ex.printStackTrace();
			}
	         
	    }
		
	  }
	}
	
	/**
	 * Builds the welcome page with a fresh InfoConfig and InfoView, using the same
	 * remove-then-fill steps as the menu branches. The constructor calls it, as does the
	 * Impostazioni item, and being public it can also be called from outside.
	 */
	public void paginaBenvenuto(){
		try {
		
		// Carica la classe InfoConfig.
		InfoConfig config = new InfoConfig();

		// Carica la classe InfoView
		InfoView infoView = new InfoView();

		int count = tabbedPane.getTabCount();

		if (count > 0) {
			tabbedPane.remove(0);
		}

		infoView.infoView(tabbedPane, jframe, config);

		jframe.getContentPane().add(tabbedPane);

	} catch (Exception ex) {
		
		ex.printStackTrace();
	}
	}
	
	public JTabbedPane getTabbedPane(){
		return tabbedPane;
	}
}
