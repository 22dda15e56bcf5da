/*
 * A JDialog subclass adding no behavior; both constructors pass the owner and optional title and
 * modality to JDialog.
 */
package com.obroren.gui.common;

import java.awt.Frame;
import javax.swing.JDialog;

/**
 * The program's JDialog: a plain JDialog.
 */
public class BrcdJDialog extends JDialog {

    public BrcdJDialog(Frame owner) {
        super(owner);
    }

    public BrcdJDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

}
