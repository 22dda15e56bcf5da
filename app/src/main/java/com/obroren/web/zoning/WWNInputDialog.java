/*
 * Reads a single WWN from a one-row text area. getInputs optionally applies the strict format
 * check, then parses the text with WWN.fromString and stores the result. On failure it shows a
 * message, returns focus to the field and returns false. Both getters return that same stored
 * object, which stays null until a successful getInputs.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog asking the user for a single WWN.
 */
public class WWNInputDialog extends ZoningOtherElementInputDialog {
    private WWN input = null;
    private JTextArea wwnTextField = new JTextArea(1, 20);

    /**
     * When false, only WWN.fromString decides whether the text is accepted.
     */
    private boolean needStrictFormatCheck = true;

    public boolean chkDuplicateRequired=true;
    public WWNInputDialog(Frame parent, String title, String fieldTitle) {
        super(parent, title);

        addComponent(new ZLabel(fieldTitle), 9, 18, 4, 40, 4);

        addComponent(wwnTextField, 14, 18, 5, 50, 0);
        wwnTextField.setLineWrap(false);
        wwnTextField.addKeyListener(this);
        wwnTextField.setBorder(new JTextField().getBorder());
        wwnTextField.setBackground(Color.white);

        addComponent(buttons[0], 24, 22, 6, 20, 4);
        addComponent(buttons[1], 24, 42, 6, 20, 4);
    }

    public WWNInputDialog(Frame parent, String title, String fieldTitle, boolean strictValidate) {
        // The layout is built by the chained constructor first; the flag only matters later, in
        // getInputs.
        this(parent, title, fieldTitle);

        needStrictFormatCheck = strictValidate;
    }

    public boolean getInputs() {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        String wwn = wwnTextField.getText();
        try {
            if (needStrictFormatCheck && !WWN.isFormatStrictlyValid(wwn)) {
                throw new IllegalArgumentException("wrong wwn format");
            }

            input = WWN.fromString(wwn);

            return true;
        } catch (IllegalArgumentException e) {
            // Only this exact message, ignoring case, is shown verbatim; every other failure,
            // including the strict format check, shows INVALID_WWN.
            if (e.getMessage().equalsIgnoreCase("WWN already Present in Fabric")) {
                JOptionPane.showMessageDialog(parent, new StringBuffer()
                    .append("Wrong WWN: ").append(e.getMessage()).toString());
            } else {
                JOptionPane.showMessageDialog(parent, res.getString("INVALID_WWN"));
            }
            // Focus returns to the field so the user can correct the entry right away.
            wwnTextField.requestFocus();

            return false;
        }
    }

    /**
     * return WWN, not ZoneMember.
     */
    public WWN getInputWWN() {
        return input;
    }

    public ZoneMember getInputZoneMember() {
        // A WWN can be returned as a ZoneMember, so the caller gets the same object that
        // getInputWWN returns.
        return input;
    }

}
