package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Insets;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Toolbar button that opens the switch status policy dialog. The click itself is handled by the
 * listener the switch action panel adds to getButton().
 */
public class SwitchStatusPolicy {
    JButton jPolicy = new JButton();

    public SwitchStatusPolicy() {
        URL url = getClass().getResource("/switch_status_policy.png");
        if (url != null) {
            jPolicy.setIcon(new ImageIcon(url));
        }
        jPolicy.setMargin(new Insets(0, 0, 0, 0));
        jPolicy.setToolTipText("Switch Status Policy");
        jPolicy.setRequestFocusEnabled(false);
        jPolicy.setPreferredSize(new Dimension(38, 38));
        jPolicy.setBorder(null);
    }

    public AbstractButton getButton() {
        return jPolicy;
    }
}
