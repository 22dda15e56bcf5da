package com.obroren.web.switchview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseListener for the ISCSI Button
 *
 * Responsible for setting the mouse cursor, based off the "enabled" state of
 * the button.
 *
 */
class ISCSIButtonMouseListener extends MouseAdapter {
    private final SwitchInfoPanel panel;

    ISCSIButtonMouseListener(SwitchInfoPanel panel) {
        this.panel = panel;
    }

    public void mouseEntered(MouseEvent e) {
        panel.jbtniSCSI_mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
         panel.jbtniSCSI_mouseExited(e);
    }
} // ISCSIButtonMouseListener
