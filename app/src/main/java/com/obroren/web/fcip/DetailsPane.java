package com.obroren.web.fcip;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * An option pane with a summary message and, below it, the detailed report of each item of a
 * multiple add/delete (IP interfaces, IP routes).
 */
public class DetailsPane {

    private DetailsPane() {
    }

    /**
     * Shows message with the details in a scrolled text area; optionType and messageType are those
     * of JOptionPane. Returns the option chosen.
     */
    public static int showConfirmDialog(Component parent, String message, String details, String title,
                                        int optionType, int messageType) {
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.add(new JLabel("<html>" + message.replace("\n", "<br>") + "</html>"), BorderLayout.NORTH);
        if (details != null && details.length() > 0) {
            JTextArea area = new JTextArea(details);
            area.setEditable(false);
            JScrollPane scroll = new JScrollPane(area);
            scroll.setPreferredSize(new Dimension(420, 150));
            panel.add(scroll, BorderLayout.CENTER);
        }
        return JOptionPane.showConfirmDialog(parent, panel, title, optionType, messageType);
    }
}
