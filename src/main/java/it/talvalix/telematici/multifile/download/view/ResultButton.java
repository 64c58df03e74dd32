/*
 * Wraps a button, disabled at creation, that opens a fixed-size window showing the log file named
 * at construction. The click handler is attached only by addActionListener, so that must be called
 * once before a click does anything. Enabling the button is left to the caller.
 */
package it.talvalix.telematici.multifile.download.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * View relativa al pulsante di visualizzazione del risultato dell'invocazione.
 * 
 */
public class ResultButton {
	
	private JButton button;
	private JFrame frame;
	private String logFileFullName;
	
	public ResultButton(String logFileFullName) {
		this.logFileFullName = logFileFullName;
		button = new JButton("Visualizza esito");	
		button.setEnabled(false);
	}
	
	public void addActionListener() {
		final ResultButton that = this;
		
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				
				// Each click builds a fresh frame and replaces the reference returned by getFrame;
				// windows opened earlier stay open until closed.
				that.frame = new JFrame("Log - Scarica Ricevute");
				JPanel panelLog = new JPanel();
		        that.frame.getContentPane().add(panelLog,BorderLayout.CENTER);

		        JTextArea textarea = new JTextArea(28,70);
		        textarea.setLineWrap(true);
		        textarea.setWrapStyleWord(true);
		        textarea.setEditable(false);
		        JScrollPane scroll =  new JScrollPane (textarea);
		        scroll.setVisible(true);
		        panelLog.add(scroll);
		        
		        // leggo il file di log
				File file = new File(that.logFileFullName );	     
				// When the log file is absent, the frame is built but never shown, so the click
				// has no visible effect.
				if (file.exists()) {
					try {
			            FileReader reader = new FileReader(that.logFileFullName );
			            BufferedReader br = new BufferedReader(reader);
			            textarea.read( br, null );
			            br.close();
			            textarea.requestFocus();
					
			            // imposto la Frame
						that.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						that.frame.setResizable(false);
						that.frame.setSize(800, 500);
						
						Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();	  
						//coordinate per centrare la frame nello schermo
						int x = (int) ((dimension.getWidth() - that.frame.getWidth()) / 2);
						int y = (int) ((dimension.getHeight() - that.frame.getHeight()) / 2);
						that.frame.setLocation(x, y);
						
						that.frame.setVisible(true);
			        }catch (Exception ex) {
			            // Read or display errors are only printed to standard output. Since
			            // setVisible comes last, the window is not shown in that case.
			            System.out.println(ex);
			        }
				}         
			}
		});

	}

	public JButton getButton() {
		return button;
	}

	public JFrame getFrame() {
		return frame;
	}

}
