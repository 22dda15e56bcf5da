/*
 * Draws a section heading: a bold label in column 0 at its preferred width, then a separator in
 * column 1 that takes all spare width (weightx 1.0) and stretches horizontally.
 */
package com.obroren.common.ui.components;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/** A bold title followed by a horizontal line. */
public class BTitledSeparator extends JPanel {

    public BTitledSeparator(String title) {
        super(new GridBagLayout());
        JLabel label = new JLabel(title);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        // The 5-pixel right inset keeps the title clear of the line.
        add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(new JSeparator(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }
}
