/*
 * Builds the instruction label and two mutually exclusive radio buttons: a download on one's own
 * behalf, or one for another subject. It links the second choice to the tax-code and office fields
 * of the given Commissioner, which are editable only while that choice is active.
 */
package it.talvalix.telematici.multifile.download.view;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * View relativa al campo 'per conto di'.
 * 
 *
 */
public class PerContoDi {
	private JLabel label = new JLabel("Specificare se si sta effettuando " + 
	                                  "un download per proprio conto oppure per conto di altri");
    private JRadioButton rbProprioConto;
    private JRadioButton rbContoTerzi;
	private ButtonGroup buttonGroup;

    public PerContoDi(final Commissioner incaricante) {
        label.setFont(new Font("Tahoma", Font.BOLD, 11));

    	rbProprioConto = new JRadioButton("Download da effettuare per proprio conto");
    	// The own-behalf option starts selected. This happens before any listener exists, so no
    	// event fires and the Commissioner fields keep their initial editability.
    	rbProprioConto.setSelected(true);
    	rbContoTerzi = new JRadioButton("Download da effettuare per conto di un altro soggetto dal quale si è stati incaricati ");

    	buttonGroup = new ButtonGroup();
    	buttonGroup.add(rbProprioConto);
    	buttonGroup.add(rbContoTerzi);
    	
    	// Only this button has a listener. Both buttons share one ButtonGroup, so picking the
    	// other button deselects this one, and the DESELECTED branch clears and locks both fields.
    	rbContoTerzi.addItemListener(new ItemListener() {
		    public void itemStateChanged(ItemEvent event) {
		        int state = event.getStateChange();
		        if (state == ItemEvent.SELECTED) {
		            incaricante.getTxtCodFisc().setEditable(true);
		            incaricante.getTxtSede().setEditable(true);
		        } else if (state == ItemEvent.DESELECTED) {
		        	incaricante.getTxtCodFisc().setText("");
		        	incaricante.getTxtSede().setText("");
		        	incaricante.getTxtCodFisc().setEditable(false);
		        	incaricante.getTxtSede().setEditable(false);
		        }
		    }});
    	
    }

    
	public JLabel getLabel() {
		return label;
	}

	public JRadioButton getRbProprioConto() {
		return rbProprioConto;
	}

	public JRadioButton getRbContoTerzi() {
		return rbContoTerzi;
	}

	public ButtonGroup getButtonGroup() {
		return buttonGroup;
	}
}
