/*
 * Puts a bold, opaque title label with a light background on the north edge and optional content
 * in the centre, all inside a gray line border. setTitle both sets the text and hides the label
 * when the title is null, so a panel without a title shows no empty bar.
 */
package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with a title bar on top and its content below.
 */
public class TitledPanel extends JPanel {

    private final JLabel titleLabel = new JLabel();

    public TitledPanel() {
        this(null, null);
    }

    public TitledPanel(java.awt.Component content, String title) {
        super(new BorderLayout());
        titleLabel.setOpaque(true);
        titleLabel.setBackground(new Color(0xdd, 0xe4, 0xee));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        setTitle(title);
        add(titleLabel, BorderLayout.NORTH);
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
        titleLabel.setVisible(title != null);
    }

    /**
     * Null while the title is null.
     */
    public String getTitle() {
        return titleLabel.getText();
    }
}
