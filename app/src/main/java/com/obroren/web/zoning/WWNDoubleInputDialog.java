/*
 * Asks for an old WWN and a new one in two one-row text areas placed with addComponent. getInputs
 * checks and parses both strings and stores the results only when every step passes. On any
 * IllegalArgumentException it shows a message and returns false. Callers should read
 * getInputWWNOld and getInputWWNNew only after getInputs has returned true.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class WWNDoubleInputDialog extends ZoningInputDialog {
    /**
     * Stays null until getInputs succeeds, and the same applies to inputNew.
     */
    private WWN inputOld = null;
    private JTextArea oldField = new JTextArea(1, 20);
    private WWN inputNew = null;
    private JTextArea newField = new JTextArea(1, 20);

    public WWNDoubleInputDialog(Frame parent, String title) {
        super(parent, title);

        addComponent(new ZLabel("Replace"), 4, 18, 6, 40, 4);
        addComponent(new ZLabel("By"), 16, 18, 6, 40, 4);

        addComponent(oldField, 10, 18, 5, 50, 0);
        oldField.addKeyListener(this);
        // The border is borrowed from a fresh JTextField so the text area looks like a normal
        // input field.
        oldField.setBorder(new JTextField().getBorder());
        oldField.setBackground(Color.white);

        addComponent(newField, 22, 18, 5, 50, 0);
        newField.addKeyListener(this);
        newField.setBorder(new JTextField().getBorder());
        newField.setBackground(Color.white);

        addComponent(buttons[0], 32, 22, 6, 20, 4);
        addComponent(buttons[1], 32, 42, 6, 20, 4);
    }

    public boolean getInputs() {
        String wwnOld = oldField.getText();
        String wwnNew = newField.getText();

        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        try {
            // Only the new string gets the strict format check; the old one is checked only by
            // WWN.fromString.
            if (!WWN.isFormatStrictlyValid(wwnNew)) {
                throw new IllegalArgumentException("wrong WWN format.");
            }

            // This is an exact string comparison, so the same WWN typed with different case or
            // spacing passes.
            if (wwnNew.equals(wwnOld)) {
                throw new IllegalArgumentException("Same as the WWN to be replaced.");
            }

            // An IllegalArgumentException thrown by either parse falls into the same catch, and
            // its message decides what the user sees.
            inputOld = WWN.fromString(wwnOld);
            inputNew = WWN.fromString(wwnNew);
            return true;
        } catch (IllegalArgumentException e) {
            // This branch tests the raw strings, not the message, so two empty fields fail the
            // format check first and show "Wrong WWN: wrong WWN format.".
            if(wwnNew.equals(wwnOld)) {
                JOptionPane.showMessageDialog(parent, new StringBuffer()
                    .append("Wrong WWN: ").append(e.getMessage()).toString());
            } else if (e.getMessage().equalsIgnoreCase("WWN already Present in Fabric")) {
                JOptionPane.showMessageDialog(parent, new StringBuffer()
                    .append("Wrong WWN: ").append(e.getMessage()).toString());
            }  else if (e.getMessage().equalsIgnoreCase("WWN to replace is not Present in Fabric")) {
                JOptionPane.showMessageDialog(parent, new StringBuffer()
                .append("Wrong WWN: ").append(e.getMessage()).toString());
            } else {
                // Any message not matched above, including a failed format check on distinct
                // inputs, gets the generic INVALID_WWN resource text.
                JOptionPane.showMessageDialog(parent, res.getString("INVALID_WWN"));
            }
            return false;
        }
    }

    public WWN getInputWWNOld() {
        return inputOld;
    }

    public WWN getInputWWNNew() {
        return inputNew;
    }

}
