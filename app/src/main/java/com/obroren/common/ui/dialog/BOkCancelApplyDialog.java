package com.obroren.common.ui.dialog;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * OK / Cancel dialog with an Apply button that runs applyButtonHandler() and keeps the dialog
 * open. After Apply, getClickedButtonId() is APPLY_BUTTON_ID.
 */
public class BOkCancelApplyDialog extends BOkCancelDialog {

    public static final int APPLY_BUTTON_ID = 3;

    protected JButton applyButton = new JButton("Apply");

    public BOkCancelApplyDialog(Window owner, boolean modal, String title, int width, int height, boolean statusBar) {
        super(owner, modal, title, width, height, statusBar);
        applyButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyButton) {
            runHandler(APPLY_BUTTON_ID, new Handler() {
                public void run() throws Exception {
                    validateOnEventThread();
                    applyButtonHandler();
                }
            }, false);
        } else {
            super.actionPerformed(e);
        }
    }

    void addButtons() {
        super.addButtons();
        buttonPanel.add(applyButton);
    }

    /** Applies the entries; the dialog stays open. */
    protected void applyButtonHandler() throws Exception {
    }
}
