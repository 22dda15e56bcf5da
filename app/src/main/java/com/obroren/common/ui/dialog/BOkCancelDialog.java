package com.obroren.common.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.BPanel;

/**
 * Dialog with a main panel and OK / Cancel buttons. Subclasses build the main panel in
 * createMainPanel() and react in okButtonHandler() / cancelButtonHandler(); initialize() puts the
 * dialog together and must be called before it is shown.
 * <p>
 * OK runs validateUserInputs() and then okButtonHandler(); the default okButtonHandler() closes
 * the dialog, an overriding one closes it itself when it is done. Cancel runs
 * cancelButtonHandler() and then closes the dialog. An exception from a handler is shown to the
 * user and the dialog stays open. getClickedButtonId() tells which button closed the dialog.
 */
public class BOkCancelDialog extends BDialog implements ActionListener {

    public static final int NONE_BUTTON_ID = 0;
    public static final int OK_BUTTON_ID = 1;
    public static final int CANCEL_BUTTON_ID = 2;

    protected JButton okButton = new JButton("OK");
    protected JButton cancelButton = new JButton("Cancel");
    protected JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    private final int width;
    private final int height;
    private final boolean showStatusBar;

    private int clickedButtonId = NONE_BUTTON_ID;
    private boolean displayErrorsInDialog;
    private boolean progressWhenProcessing;
    /** Message line under the buttons: shown when asked for, or for errors in the dialog. */
    protected BStatusBar statusBar = new BStatusBar();
    private final JProgressBar progressBar = new JProgressBar(0, 0);
    private final JPanel bottomPanel = new JPanel(new BorderLayout());

    public BOkCancelDialog(Window owner) {
        this(owner, true);
    }

    public BOkCancelDialog(Window owner, boolean modal) {
        this(owner, modal, null, false);
    }

    public BOkCancelDialog(Window owner, boolean modal, boolean statusBar) {
        this(owner, modal, null, statusBar);
    }

    public BOkCancelDialog(Window owner, boolean modal, String title, boolean statusBar) {
        this(owner, modal, title, 0, 0, statusBar);
    }

    /**
     * @param width  initial width, 0 for the packed size
     * @param height initial height, 0 for the packed size
     * @param statusBar show a message line under the buttons
     */
    public BOkCancelDialog(Window owner, boolean modal, String title, int width, int height, boolean statusBar) {
        super(owner, modal, title);
        this.width = width;
        this.height = height;
        this.showStatusBar = statusBar;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    /** Handles the OK and Cancel buttons; subclasses pass other sources on to here. */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            okPressed();
        } else if (e.getSource() == cancelButton) {
            cancelPressed();
        }
    }

    /**
     * Builds the dialog: the main panel from createMainPanel(), the buttons and the message and
     * progress line.
     */
    public void initialize() throws Exception {
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createMainPanel(), BorderLayout.CENTER);

        buttonPanel.removeAll();
        addButtons();
        getRootPane().setDefaultButton(okButton);

        progressBar.setVisible(false);
        bottomPanel.removeAll();
        bottomPanel.add(buttonPanel, BorderLayout.NORTH);
        bottomPanel.add(statusBar, BorderLayout.CENTER);
        bottomPanel.add(progressBar, BorderLayout.SOUTH);
        statusBar.setVisible(showStatusBar || displayErrorsInDialog);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        if (width > 0 && height > 0) {
            setSize(width, height);
        } else {
            pack();
        }
        setLocationRelativeTo(getOwner());
    }

    /** Adds the dialog's buttons to buttonPanel, in order. */
    void addButtons() {
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
    }

    /**
     * The main panel: an empty BPanel (GridBagLayout) that subclasses fill.
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel panel = new BPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        return panel;
    }

    /** Checks the entries before okButtonHandler() runs; throws to keep the dialog open. */
    protected void validateUserInputs() throws Exception {
    }

    /** Closes the dialog. */
    protected void okButtonHandler() throws Exception {
        closeDialog();
    }

    /** Nothing to undo here; the dialog closes after this returns. */
    protected void cancelButtonHandler() throws Exception {
    }

    private void okPressed() {
        runHandler(OK_BUTTON_ID, new Handler() {
            public void run() throws Exception {
                validateOnEventThread();
                okButtonHandler();
            }
        }, false);
    }

    private void cancelPressed() {
        runHandler(CANCEL_BUTTON_ID, new Handler() {
            public void run() throws Exception {
                cancelButtonHandler();
            }
        }, true);
    }

    interface Handler {
        void run() throws Exception;
    }

    /** Runs validateUserInputs() on the event thread, also when called from the handler thread. */
    void validateOnEventThread() throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            validateUserInputs();
            return;
        }
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    validateUserInputs();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * Runs a button's handler with the clicked id set. With showProgressWhenProcessing(true) it
     * runs off the event thread while the progress bar shows.
     */
    void runHandler(final int buttonId, final Handler handler, final boolean closeAfter) {
        clickedButtonId = buttonId;
        clearMessage();
        if (!progressWhenProcessing) {
            try {
                handler.run();
                if (closeAfter) {
                    closeDialog();
                }
            } catch (Exception e) {
                clickedButtonId = NONE_BUTTON_ID;
                displayError(e);
            }
            return;
        }
        setButtonsEnabled(false);
        setBusyCursor();
        showProgressBar(true);
        new Thread("BOkCancelDialog handler") {
            public void run() {
                Exception failure = null;
                try {
                    handler.run();
                } catch (Exception e) {
                    failure = e;
                }
                final Exception error = failure;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showProgressBar(false);
                        setNormalCursor();
                        setButtonsEnabled(true);
                        if (error != null) {
                            clickedButtonId = NONE_BUTTON_ID;
                            displayError(error);
                        } else if (closeAfter) {
                            closeDialog();
                        }
                    }
                });
            }
        }.start();
    }

    void setButtonsEnabled(boolean enabled) {
        for (int i = 0; i < buttonPanel.getComponentCount(); i++) {
            buttonPanel.getComponent(i).setEnabled(enabled);
        }
    }

    void closeDialog() {
        runOnEventThread(new Runnable() {
            public void run() {
                setVisible(false);
                dispose();
            }
        });
    }

    /** Shows the error in the dialog's message line or in a message box. */
    protected void displayError(Exception e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        if (displayErrorsInDialog) {
            statusBar.displayErrorMessage(message);
            statusBar.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void clearMessage() {
        statusBar.clearMessage();
    }

    /**
     * Shows the dialog and waits until it closes when modal.
     *
     * @return the id of the button that closed it
     */
    public int showModal() {
        setVisible(true);
        return clickedButtonId;
    }

    public int getClickedButtonId() {
        return clickedButtonId;
    }

    public void setOkButtonText(String text) {
        okButton.setText(text);
    }

    public void setCancelButtonText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelButton.setVisible(visible);
    }

    public void okButtonEnabled(boolean enabled) {
        okButton.setEnabled(enabled);
    }

    /** true: handler errors go to the message line of the dialog, not to a message box. */
    public void displayErrorMessagesInDialog(boolean inDialog) {
        displayErrorsInDialog = inDialog;
        if (inDialog) {
            statusBar.setVisible(true);
        }
    }

    /** true: the OK, Apply and Cancel handlers run off the event thread behind a progress bar. */
    public void showProgressWhenProcessing(boolean show) {
        progressWhenProcessing = show;
    }

    public void showProgressBar(boolean show) {
        progressBar.setIndeterminate(progressBar.getMaximum() <= 0 || progressBar.isIndeterminate());
        progressBar.setVisible(show);
        if (!show) {
            progressBar.setValue(0);
            progressBar.setMaximum(0);
            progressBar.setStringPainted(false);
        }
        bottomPanel.revalidate();
    }

    /** Number of steps of the progress bar; each setProgressActivity call is one step. */
    public void setProgressLimit(final int limit) {
        runOnEventThread(new Runnable() {
            public void run() {
                progressBar.setIndeterminate(false);
                progressBar.setMinimum(0);
                progressBar.setMaximum(limit);
                progressBar.setValue(0);
            }
        });
    }

    /** Shows what is being done and moves the progress bar one step on. */
    public void setProgressActivity(final String activity) {
        runOnEventThread(new Runnable() {
            public void run() {
                progressBar.setStringPainted(true);
                progressBar.setString(activity);
                if (!progressBar.isIndeterminate() && progressBar.getValue() < progressBar.getMaximum()) {
                    progressBar.setValue(progressBar.getValue() + 1);
                }
            }
        });
    }

    public void setBusyCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setNormalCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    private static void runOnEventThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
