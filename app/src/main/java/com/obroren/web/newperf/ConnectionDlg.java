/*
 * Shows a modal notice, owned by the monitor's parent frame, with read-only text and an OK button
 * that hides it; getInstance caches one dialog and builds a new one for a different PerfFrame.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Tells the user that the switch does not answer any more; the Performance Monitor closes
 * after it (PerfFrame.handleConnectionLost). One dialog per monitor window.
 */
public class ConnectionDlg extends JDialog {

    private static ConnectionDlg instance = null;

    private final PerfFrame frame;

    private ConnectionDlg(PerfFrame frame) {
        // true makes the dialog modal, so showing it blocks the caller until OK hides it.
        super(frame.getParentFrame(), "Performance Monitor: Connection Lost", true);
        this.frame = frame;
        JTextArea text = new JTextArea(
            "The connection to the switch is lost.\n"
            + "Performance Monitor will be closed.");
        text.setEditable(false);
        text.setOpaque(false);
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JButton ok = new JButton("OK");
        // OK hides rather than disposes, so the cached instance stays usable.
        ok.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(ok);
        getContentPane().add(text, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(frame);
    }

    public static synchronized JDialog getInstance(PerfFrame frame) {
        // Frames are compared by reference, so the cache holds only the last frame's dialog.
        if (instance == null || instance.frame != frame) {
            instance = new ConnectionDlg(frame);
        }
        return instance;
    }
}
