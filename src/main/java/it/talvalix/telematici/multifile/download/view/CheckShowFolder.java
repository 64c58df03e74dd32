/*
 * Links a checkbox to a panel's visibility. The box starts selected, so the panel starts shown,
 * and every click toggles the panel and switches the checkbox text between the hide and show
 * prompts.
 */
package it.talvalix.telematici.multifile.download.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CheckShowFolder
{
	
  private JCheckBox check = new JCheckBox();

  public CheckShowFolder(final JPanel panelfieldset)

  {
    // The initial call sets the text and visibility to match the starting state before any click
    // happens.
    this.check.setSelected(true);
    hideShowLabel(panelfieldset);
    this.check.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
    	  hideShowLabel(panelfieldset);
      }
    });
  }

  public JCheckBox getCheck()
  {
    return this.check;
  }

  public void hideShowLabel(JPanel panelfieldset)
  {
    if (this.check.isSelected()) {
      this.check.setText("Deselezionare per nascondere le cartelle di lavoro");
    } else {
      this.check.setText("Selezionare per mostrare le cartelle di lavoro");
    }
    panelfieldset.setVisible(this.check.isSelected());
  }
}
