/*
 * Lays out a message on top, a left-aligned button in the middle and a scroll pane of details
 * below, hidden at first. Each press of the button flips the details' visibility, swaps the button
 * text between SHOW and HIDE, and packs the enclosing window again so it grows or shrinks to fit.
 */
package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * A message with a "Details" button that shows or hides a scrolled area with more information.
 */
public class MoreInfoPanel extends JPanel {

    private static final String SHOW = "Details >>";
    private static final String HIDE = "<< Details";

    public MoreInfoPanel(JLabel message, final JScrollPane details) {
        super(new BorderLayout());
        add(message, BorderLayout.NORTH);
        final JButton detailsButton = new JButton(SHOW);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttonPanel.add(detailsButton);
        add(buttonPanel, BorderLayout.CENTER);
        details.setVisible(false);
        add(details, BorderLayout.SOUTH);
        detailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean show = !details.isVisible();
                details.setVisible(show);
                detailsButton.setText(show ? HIDE : SHOW);
                // The panel may not be in a window yet; then only the visibility and the button
                // text change.
                Window w = SwingUtilities.getWindowAncestor(MoreInfoPanel.this);
                if (w != null) {
                    w.pack();
                }
            }
        });
    }
}
