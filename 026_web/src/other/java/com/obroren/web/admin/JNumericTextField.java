/*
 * Provides a Swing text field whose document accepts only digits, starts at the minimum value and,
 * while the user types, reports values above the maximum or too large for an int. The lower bound
 * and the optional multiple are checked only when the field permanently loses focus, through
 * SwitchAdminUtil. The field listens to its own focus: gaining focus shows the quick help text,
 * and losing it validates. Every error goes through showDialogBox, which uses the context's frame
 * and status line when a context is set.
 */
package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class JNumericTextField extends JTextField implements FocusListener {

    private Color defaultColor = this.getBackground();

    /**
     * Default bounds 0 to Integer.MAX_VALUE apply to the constructors that take no range.
     */
    private int minRange = 0;

    private int maxRange = Integer.MAX_VALUE;

    /**
     * When null, quick help is never shown and dialogs open without a parent frame.
     */
    private SwitchContextIf saci = null;

    // Quick Help Text that will be displayed in the status bar when this field
    // is selected
    private String quickHelpText = null;

    {
        // Instance initializers run right after super() in every constructor, so each instance
        // listens to its own focus.
        addFocusListener(this);
    }

    /**
     * Holds its own copy of the bounds, so a new range needs a new document, as setRange does.
     */
    private static class NumericDocument extends PlainDocument {
        private int minRange;

        private int maxRange;

        private final JNumericTextField owner;

        private static final String MESSAGE = "Please enter a value within the range ";

        public NumericDocument(JNumericTextField owner, int minRange,
                int maxRange) {

            this.owner = owner;
            this.minRange = minRange;
            this.maxRange = maxRange;
            try {
                // Calls the superclass directly so the seed bypasses the digit filter; with range
                // 5 to 10 the field starts showing "5".
                super.insertString(0, String.valueOf(minRange), null);
            } catch (Exception ble) {
                // Do nothing.
            }
        }

        public void insertString(int offs, String str, AttributeSet a)
                throws BadLocationException {

            String message;
            char chNew;
            int rangeCheckInt = 0;
            // Accept digits only
            for (int i = 0; i < str.length(); i++) {
                chNew = str.charAt(i);
                if (chNew < '0' || chNew > '9') {
                    return;
                }
            }

            // The text is inserted before the range check, so a value above the maximum stays in
            // the field and is only reported.
            super.insertString(offs, str, a);
            if (getLength() >= 1) {
                try {
                    // Parses the whole document, not just the insert: typing "1" then "2" with
                    // maximum 10 gives 12, which opens the dialog.
                    rangeCheckInt = Integer
                            .parseInt(getText(0, getLength() - 0));
                    if (rangeCheckInt > maxRange) {
                        message = NumericDocument.MESSAGE + " "
                                + String.valueOf(minRange) + " to "
                                + String.valueOf(maxRange);
                        owner.showDialogBox(message);
                        return;
                    } else {
                        return;
                    }
                } catch (Exception ble) {
                    message = NumericDocument.MESSAGE
                            + String.valueOf(minRange) + " to "
                            + String.valueOf(maxRange);
                    owner.showDialogBox(message);
                }
            }
            return;
        }
    }

    public JNumericTextField() {
        super();
        setDocument(new NumericDocument(this, minRange, maxRange));

    }

    /**
     * Any value of zero or below, including this default, turns off the multiple check in
     * focusLost.
     */
    private int multiple = -1;

    public JNumericTextField(int minRange, int maxRange) {
        super();
        this.minRange = minRange;
        this.maxRange = maxRange;
        setDocument(new NumericDocument(this, minRange, maxRange));

    }

    public JNumericTextField(int minRange, int maxRange, int multiple) {
        super();
        this.minRange = minRange;
        this.maxRange = maxRange;
        this.multiple = multiple;
        setDocument(new NumericDocument(this, minRange, maxRange));

    }

    public JNumericTextField(SwitchContextIf saci, int minRange, int maxRange) {
        super();
        this.saci = saci;
        this.minRange = minRange;
        this.maxRange = maxRange;
        setDocument(new NumericDocument(this, minRange, maxRange));
    }

    public JNumericTextField(SwitchContextIf saci) {
        super();
        this.saci = saci;
        setDocument(new NumericDocument(this, minRange, maxRange));
    }

    public void setQuickHelpText(String helpText) {
        this.quickHelpText = helpText;
    }

    /**
     * Installing a new document discards the current text and shows the new minimum.
     */
    public void setRange(int minRange, int maxRange) {
        this.minRange = minRange;
        this.maxRange = maxRange;
        setDocument(new NumericDocument(this, minRange, maxRange));
    }

    public int getMinRange() {
        return minRange;
    }

    public int getMaxRange() {
        return maxRange;
    }

    public void setContext(SwitchContextIf ctx) {
        this.saci = ctx;
    }

    public void focusGained(FocusEvent fe) {
        if (saci != null && quickHelpText != null) {
            saci.setQuickHelp(quickHelpText);
        }
    }

    /**
     * With a context, the message also goes to quick help with a beep; requestFocus returns the
     * user to this field to correct it.
     */
    private void showDialogBox(String Message) {
        if (saci == null) {
            JOptionPane.showMessageDialog(null, Message, "Range Check",
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            saci.setQuickHelp(Message);
            Toolkit.getDefaultToolkit().beep();
            JOptionPane.showMessageDialog(saci.getAppletParentFrame(), Message,
                    "Range Check", JOptionPane.INFORMATION_MESSAGE);
        }
        requestFocus();
    }

    public void focusLost(FocusEvent fe) {
        // Temporary losses are ignored, so only a permanent focus change validates the value.
        if (fe.isTemporary()) {
            // If focus was lost due to the displays of some dialog box then
            // return
            return;
        } else {
            if (!SwitchAdminUtil.isValidRange(getText(), minRange, maxRange)) {
                Toolkit.getDefaultToolkit().beep();
                showDialogBox("Invalid value, must be between " + minRange
                        + " and " + maxRange);
            } else if (multiple > 0) {
                if (!SwitchAdminUtil.isMultipleOf(getText(), multiple)) {
                    Toolkit.getDefaultToolkit().beep();
                    showDialogBox("Invalid value, must be a multiple of "
                            + multiple);
                }
            }
        }
    }

}
