/*
 * Shows one message line in a bar with a gray top edge, in the normal colour or red for errors,
 * with extra components lined up at its right end. The label fills the centre of a BorderLayout
 * and takes the spare width, while the right panel keeps its preferred width at the east edge.
 */
package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Status bar: a message on the left and further components on the right.
 */
public class BStatusBar extends JPanel {

    private final JLabel messageLabel = new JLabel(" ");
    private final JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
    private final Color normalColor;

    public BStatusBar() {
        super(new BorderLayout());
        setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
        messageLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        // The look-and-feel foreground is read before any red is set, so displayMessage can
        // restore it after an error.
        normalColor = messageLabel.getForeground();
        add(messageLabel, BorderLayout.CENTER);
        add(rightPanel, BorderLayout.EAST);
    }

    public void displayMessage(String message) {
        messageLabel.setForeground(normalColor);
        messageLabel.setText(message);
    }

    public void displayErrorMessage(String message) {
        messageLabel.setForeground(Color.RED);
        messageLabel.setText(message);
    }

    public void clearMessage() {
        // A space, like the initial text, keeps the label one text line tall; an empty text would
        // leave it no height.
        displayMessage(" ");
    }

    public void addRightComponent(JComponent component) {
        rightPanel.add(component);
        rightPanel.revalidate();
    }

    public JComponent getMessageLabel() {
        return messageLabel;
    }
}
