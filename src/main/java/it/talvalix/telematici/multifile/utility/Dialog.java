/*
 * Shows a Swing confirmation dialog warning that the security environment expired on the given
 * date, and throws an exception whose message is the warning text when the user chooses Cancel.
 */
package it.talvalix.telematici.multifile.utility;

import javax.swing.JOptionPane;

public class Dialog {
	
	public static void show(String data) 
	throws Exception 
	{
		String msg = "Attenzione!\n" +
		"Si sta utilizzando un ambiente di sicurezza scaduto in data " + 
		data + "\n" +
		"Si consiglia di controllare il periodo di validita' dell'ambiente di " +
		"sicurezza dopo aver " +
		"verificato che la data impostata sulla postazione di lavoro utilizzata " +
		"risulti corretta.\n" + 
		"Per procedere comunque nell'operazione premere il bottone 'OK', altrimenti " +
		"premere " +
		"il bottone 'Annulla'.";
		
		// A null parent centres the dialog on screen; closing the window returns -1 rather than 2,
		// so only an explicit Cancel stops the operation.
		int reply= JOptionPane.showConfirmDialog(null, msg, 
				"Avviso", JOptionPane.OK_CANCEL_OPTION);
		// 2 = bottone 'Annulla'
		if(reply==2)
			throw new Exception(msg); 
		
	}

}
