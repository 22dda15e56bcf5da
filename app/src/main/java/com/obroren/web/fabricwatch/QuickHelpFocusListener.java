/*
 * Listens for focus: when a Swing component permanently gains focus, it is passed to the doc
 * panel's context as the quick-help target.
 */
package com.obroren.web.fabricwatch;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

class QuickHelpFocusListener extends FocusAdapter {
    private final DocPanel docPanel;
    QuickHelpFocusListener(DocPanel docPanel) {
        this.docPanel = docPanel;
    }
    public void focusGained(FocusEvent e) {
        /*
         * Ignore the temporary focus change
         */
        if (e.isTemporary())
            return;

        Component comp = e.getComponent();
        // Plain AWT components are skipped, so setQuickHelp only ever receives a JComponent.
        if (comp instanceof JComponent) {
            JComponent jComp = (JComponent) comp;
            docPanel.getContext().setQuickHelp(jComp);
        }
    }
}
