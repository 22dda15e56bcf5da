package com.obroren.common.ui.dialog;

import java.awt.Window;

/**
 * Dialog with a single Close button, which runs okButtonHandler().
 */
public class BCloseDialog extends BOkCancelDialog {

    public BCloseDialog(Window owner, boolean modal, boolean statusBar) {
        super(owner, modal, statusBar);
        setOkButtonText("Close");
    }

    void addButtons() {
        buttonPanel.add(okButton);
    }
}
