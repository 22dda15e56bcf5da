package com.obroren.web.secsan;

import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shows a window (a frame, or a dialog) as modal to its owner: the owner is disabled and the
 * call returns only when the window is hidden or closed.
 */
public class ModalFrameUtil {

    public static void showAsModal(final Window window, final Frame owner) {
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        final ComponentAdapter hideListener = new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
                loop.exit();
            }
        };
        final WindowAdapter closeListener = new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                loop.exit();
            }
        };
        window.addComponentListener(hideListener);
        window.addWindowListener(closeListener);
        if (owner != null) {
            owner.setEnabled(false);
        }
        try {
            window.setLocationRelativeTo(owner);
            // a modal dialog returns from setVisible only when it is hidden again
            window.setVisible(true);
            if (window.isVisible()) {
                loop.enter();
            }
        } finally {
            window.removeComponentListener(hideListener);
            window.removeWindowListener(closeListener);
            if (owner != null) {
                owner.setEnabled(true);
                owner.toFront();
            }
        }
    }
}
