package com.obroren.web.common.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Builds the small titled panels used in dialogs.
 */
public class BPanelCreator {

    /**
     * @return a panel with the title as its border and the list in a scroll pane.
     */
    public static JPanel createListPanel(String title, JList list) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(title));
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }
}
