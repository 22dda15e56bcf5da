/*
 * Swing panel that shows the remote-switch state as an Enabled/Disabled radio pair and copies it
 * to and from the panel's RemoteSwitchDoc. setPanelFromDoc selects one button from the document's
 * flag, and setDocFromPanel writes back whether Enabled is selected. The south panel carries the
 * shared buttons chosen by a BitSet.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class RemoteSwitchPanel extends DocPanel
{
  private final String DISPLAY_NAME="Remote Switch";
  private final String DOC_TIP="Enable/Disable Remote Switch";
  private JRadioButton enableRb;
  private JRadioButton disableRb;

  public RemoteSwitchPanel ()
  {
    setLayout (new BorderLayout ());

    setBorder (getTabPanelBorder ());
    add (getNorthPanel (), BorderLayout.NORTH);
    add (getSouthPanel (), BorderLayout.SOUTH);
  }

  private JPanel getNorthPanel ()
  {
    JPanel np=new JPanel (new FlowLayout (FlowLayout.LEFT));
    np.setBorder (new TitledBorder ("Remote Switch Status"));

    // Both buttons start unselected until setPanelFromDoc selects one of them.
    enableRb=new JRadioButton ("Enabled", false);
    enableRb.setToolTipText ("Enables the remote switch");

    disableRb=new JRadioButton ("Disabled", false);
    disableRb.setToolTipText ("Disables the remote switch");

    // The group makes the two buttons exclusive, so selecting one clears the other.
    ButtonGroup bg=new ButtonGroup ();
    bg.add (enableRb);
    bg.add (disableRb);

    np.add (enableRb);
    np.add (disableRb);

    return np;
  }

  private JPanel getSouthPanel ()
  {
    JPanel p=new JPanel (new FlowLayout (FlowLayout.RIGHT));
    getCommonButtonBorder ();
    p.setBorder (getCommonButtonBorder ());
    // Bits 1 to 4 pick which of the common buttons appendCommonButtons adds.
    BitSet membership=getEmptyCommonButtons ();
    membership.set (1);
    membership.set (2);
    membership.set (3);
    membership.set (4);
    appendCommonButtons (p, membership);
    return p;
  }

  public String getTip ()
  {
    return DOC_TIP;
  }

  public String getDisplayName ()
  {
    return DISPLAY_NAME;
  }

  public final void setDocFromPanel ()
  {
    RemoteSwitchDoc rsd=(RemoteSwitchDoc)getDoc ();
    // Writes false whenever Enabled is not selected, including when neither button is selected.
    rsd.setEnable (enableRb.isSelected ());
  }

  public final void setPanelFromDoc ()
  {
    RemoteSwitchDoc rsd=(RemoteSwitchDoc)getDoc ();

    if ( rsd.getEnable () )
      enableRb.setSelected (true);
    else
      disableRb.setSelected (true);
  }

}
