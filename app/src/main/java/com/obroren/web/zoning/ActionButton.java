package com.obroren.web.zoning;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button whose text and tooltip are looked up in the program resource bundle
 * and which handles its own action events.
 */
public abstract class ActionButton extends JButton implements ActionListener {
  public ActionButton(String buttonTextKey, Icon buttonIcon, String tipTextKey) {
    // '0' is the marker for no mnemonic, so the digit zero can never be a mnemonic.
    this(buttonTextKey, buttonIcon, tipTextKey, '0');
  }
  public ActionButton(String buttonTextKey, Icon buttonIcon, String tipTextKey, char chMnemonic)
  {
    // Text keys must exist in the bundle. A null tip key just leaves the button without a tooltip.
    super(ProgramResource.getBundle().getString(buttonTextKey), buttonIcon);
    if (tipTextKey != null) {
      setToolTipText(ProgramResource.getBundle().getString(tipTextKey));
    }
    // The button listens to itself, so subclasses only implement actionPerformed.
    addActionListener(this);
    // '0' means no mnemonic
    if (chMnemonic != '0') {
      setMnemonic(chMnemonic);
    }
    setMargin(new Insets(2, 2, 2, 2));
  }

  public abstract void actionPerformed(ActionEvent ae);
}
