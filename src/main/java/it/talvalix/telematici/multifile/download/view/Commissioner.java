/*
 * Holds the label and text field pairs for the user and the site. Both fields are read-only, ten
 * columns wide, and meant to be filled by the caller through the getters.
 */
package it.talvalix.telematici.multifile.download.view;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class Commissioner
{
  private JLabel lblCodFisc = new JLabel("UTENTE      ");
  private JTextField txtCodFisc;
  private JLabel lblSede;
  private JTextField txtSede;

  public Commissioner()
  {
    // In the Font constructor, style 1 is Font.BOLD; the fixed-width Courier face keeps the padded
    // label texts aligned.
    this.lblCodFisc.setFont(new Font("Courier", 1, 11));
    this.txtCodFisc = new JTextField();
    this.txtCodFisc.setEditable(false);
    this.txtCodFisc.setColumns(10);

    this.lblSede = new JLabel("SEDE  ");
    this.lblSede.setFont(new Font("Courier", 1, 11));
    this.txtSede = new JTextField();
    this.txtSede.setEditable(false);
    this.txtSede.setColumns(10);
  }

  public JTextField getTxtCodFisc()
  {
    return this.txtCodFisc;
  }

  public JTextField getTxtSede()
  {
    return this.txtSede;
  }

  public JLabel getLblCodFisc()
  {
    return this.lblCodFisc;
  }
  
  public JLabel getLblSede()
  {
    return this.lblSede;
  }
  
}
