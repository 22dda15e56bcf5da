/*
 * Shows quick help for a component whenever it gains focus for good, by handing that component to
 * the owning panel's context; DocPanel.init installs one instance on each focusable component it
 * finds.
 */
package com.obroren.web.admin;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

// ------------------------------------------------------------------------------------
final class FocusHelpListener extends FocusAdapter {

  private final DocPanel panel;

  // ------------------------------------------------------------------------------------
  FocusHelpListener(DocPanel panel) {

    this.panel = panel;
  }

  // ------------------------------------------------------------------------------------
  public void focusGained(FocusEvent fe) {

    // Temporary focus changes are skipped, so the help line keeps its text until focus really
    // moves.
    if (fe.isTemporary()) {
      return;
    }
    Component component = fe.getComponent();
    if (component instanceof JComponent) {
      JComponent jc = (JComponent)component;
      panel.getContext().setQuickHelp(jc);  // widget may have a tip object
    }
  }

}
