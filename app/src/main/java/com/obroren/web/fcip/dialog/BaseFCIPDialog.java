package com.obroren.web.fcip.dialog;

import com.obroren.web.fcip.controller.FCIPController;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Base of the FCIP dialogs: owned by the controller's frame, with the operation they are opened for.
 */
public class BaseFCIPDialog extends JDialog {

    /** What a dialog is opened for. */
    public enum Option {
        Verify
    }

    protected final Option m_option;
    protected final FCIPController m_controller;

    public BaseFCIPDialog(Frame owner, String title, Option option, FCIPController controller) {
        super(owner, title, true);
        m_option = option;
        m_controller = controller;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
