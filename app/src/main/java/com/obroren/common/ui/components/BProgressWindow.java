package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Small window with a message, the current activity and a progress bar, shown while work runs.
 * Its methods may be called from any thread.
 */
public class BProgressWindow extends JDialog {

    private final JLabel activityLabel = new JLabel(" ");
    private final JProgressBar progressBar = new JProgressBar();
    private final AtomicInteger progress = new AtomicInteger();

    /**
     * @param message text above the progress bar
     * @param title   window title (the module at work)
     * @param owner   the frame or dialog the window belongs to
     */
    public BProgressWindow(String message, String title, Window owner) {
        super(owner, title, ModalityType.MODELESS);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(activityLabel, BorderLayout.CENTER);
        panel.add(progressBar, BorderLayout.SOUTH);
        setContentPane(panel);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(320, 120);
        setLocationRelativeTo(owner);
    }

    /** Shows the window with a bar of the given number of steps. */
    public void start(final int steps) {
        progress.set(0);
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setIndeterminate(false);
                progressBar.setMinimum(0);
                progressBar.setMaximum(steps);
                progressBar.setValue(0);
                setVisible(true);
            }
        });
    }

    /** Shows the window with a bar that runs without steps. */
    public void startIndeterminate() {
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setIndeterminate(true);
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
        progress.incrementAndGet();
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setValue(progress.get());
            }
        });
    }

    public void setProgress(final int value) {
        progress.set(value);
        onEventThread(new Runnable() {
            public void run() {
                progressBar.setValue(progress.get());
            }
        });
    }

    public int getProgress() {
        return progress.get();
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

    private static void onEventThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
