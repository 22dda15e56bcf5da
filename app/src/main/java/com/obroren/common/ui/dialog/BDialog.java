package com.obroren.common.ui.dialog;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Base dialog of the UI kit: a JDialog owned by the given window (a Frame or a Dialog).
 */
public class BDialog extends JDialog {

    public BDialog(Window owner) {
        this(owner, false, null);
    }

    public BDialog(Window owner, boolean modal, String title) {
        super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
    }
}
