package com.obroren.web.fabricwatch;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

/* Set quick help of this focus */
final class DocPanelFocusListener extends FocusAdapter {
   private final DocPanel panel;

   DocPanelFocusListener(DocPanel panel) {
      this.panel = panel;
   }

   // Got focus, set quick help text for the component
   public void focusGained(FocusEvent e) {

      // Temporary focus changes, such as switching windows, are ignored, so quick help follows
      // only permanent focus moves.
      if(e.isTemporary())
         return;

      Component comp = e.getComponent();
      if(comp instanceof JComponent) {
         JComponent compo = (JComponent) comp;

         panel.getContext().setQuickHelp(compo);
      }
   }
}
