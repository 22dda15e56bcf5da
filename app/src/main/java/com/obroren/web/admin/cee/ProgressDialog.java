/*
 * Shows a non-modal wait window whose activity text and progress bar callers update while other
 * work runs. Every change goes through onEventThread, so a worker thread can drive it: start sets
 * the bar's range and shows the window, increaseProgress and setProgress move the bar, and stop
 * hides and disposes it.
 */
package com.obroren.web.admin.cee;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The small "Please Wait" window the CEE tables show while a dialog is being built: a message,
 * the current activity and a progress bar of the given number of steps.
 */
public class ProgressDialog extends JDialog {

    /**
     * A single space rather than empty text, so the label takes a line's height before setActivity
     * is first called.
     */
    private final JLabel activityLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar();

    public ProgressDialog(String title, String message, Frame parent) {
        // Non-modal, so setVisible in start returns at once and the caller keeps working while the
        // window is up.
        super(parent, title, false);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(activityLabel, BorderLayout.CENTER);
        panel.add(progressBar, BorderLayout.SOUTH);
        setContentPane(panel);
        // The window's close box does nothing, so stop is the way the window closes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(320, 120);
        setLocationRelativeTo(parent);
    }

    /** Shows the window with a bar of the given number of steps. */
    public void start(final int steps) {
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setMinimum(0);
                progressBar.setMaximum(steps);
                progressBar.setValue(0);
                setVisible(true);
            }
        });
    }

    public void setActivity(final String activity) {
        onEventThread(new Runnable() {
            public void run() {
                activityLabel.setText(activity);
            }
        });
    }

    public void increaseProgress() {
        onEventThread(new Runnable() {
            public void run() {
                // The bar's model clamps values to the range set in start, so with steps 3 a
                // fourth call leaves the bar at 3.
                progressBar.setValue(progressBar.getValue() + 1);
            }
        });
    }

    public void setProgress(final int value) {
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setValue(value);
            }
        });
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }

    /** Closes the window. */
    public void stop() {
        onEventThread(new Runnable() {
            public void run() {
                setVisible(false);
                dispose();
            }
        });
    }

    /**
     * On the event thread the change runs at once; from any other thread it is queued, and queued
     * tasks run in the order posted, so start and then increaseProgress called from one worker
     * keep their order.
     */
    private static void onEventThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
