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

/**
 * JNumericTextField is a special JTextField which restricts its input to digits
 * within an optionally user-specified range and also displays a message dialog
 * to the user whenever the input is found to be out of range.
 *
 * Note that for the message dialog to display properly, you need to specify the
 * <CODE>SwitchContextIf</CODE> context that this JNumericTextField is in.
 *
 * It also allows optionally user-specified quick help text, which is displayed
 * when the user selects this component. Note that if a SwitchContextIf (i.e., a
 * Switch Context) is not set, then no quick help text will be displayed.
 *
 * @see SwitchContextIf
 */
public class JNumericTextField extends JTextField implements FocusListener
{
    /*
     * Provides a PlainDocument which restricts the user to numeric data within
     * an optionally user-specified range.
     */
    private static class NumericDocument extends PlainDocument 
    {
        private int minRange, maxRange;
        private static final String MESSAGE =
            "Please enter a value within the range ";
        private final JNumericTextField owner;

        /**
         * Instantiate a NumericDocument that accepts values within the
         * specified minimum and maximum ranges.
         */
        public NumericDocument(JNumericTextField owner, int min, int max) 
        {
			this.owner = owner;
			this.minRange = min;
            this.maxRange = max;
            try
            {
            	// The initial text is min and bypasses the digit filter, so a negative minimum
            	// still appears.
            	super.insertString(0, String.valueOf(min),null);
            }
            catch(Exception e)
            {
            }
        }

        /**
         * Inserts string s at the given offset if it consists only of digits.
         * If the resulting contents exceed the maximum range or cannot be
         * parsed as a number, an appropriate dialog box is displayed.
         */
        public void insertString(int offset, String s, AttributeSet attr)
            throws BadLocationException 
        {
            /*
             * Superclass does the actual work. Ensures that it is a digit and
             * nothing else.
             */
            for (int i = 0; i < s.length(); i++ ) 
            {
                // Only digits are accepted, with no minus sign. Any other character rejects the
                // whole string silently, so negative values cannot be typed even when minRange is
                // below 0.
                if (s.charAt(i) < '0' || s.charAt(i) > '9') 
                {
                    return;
                }
            }
            // The text is inserted before the range check, so an out-of-range value stays in the
            // field and only a dialog is shown. With max 100, typing 1, 5, 0 leaves "150" and
            // shows the dialog.
            super.insertString(offset, s, attr);

            // Check to see if the value is in range
            if (getLength() >= 1) 
            {
                try 
                {
                    // Only the upper bound is checked per keystroke, because values build up digit
                    // by digit. Typing 25 with min 10 passes through 2, so the lower bound is left
                    // to focusLost.
                    if (Integer.parseInt(getText(0, getLength())) <= maxRange) 
                    {
                        return;
                    }
                    String message = MESSAGE + " " + String.valueOf(minRange) + " to " + String.valueOf(maxRange);
                    owner.showDialogBox(message);
				} 
                catch (Exception ex) 
                {
					// Parsing fails when the digits exceed int range, for example "9999999999"
					// against 2147483647, and the same range message is shown.
					String message = MESSAGE + String.valueOf(minRange) + " to " + String.valueOf(maxRange);
                    owner.showDialogBox(message);
				}
            }
        }
    }
    private Color defaultColor = getBackground();
    /**
     * The default range is 0 to Integer.MAX_VALUE.
     */
    private int minRange = 0, maxRange = Integer.MAX_VALUE;
    private SwitchContextIf saci = null;
    private String quickHelpText = null;
    /**
     * Any value of 0 or less turns the multiple check off.
     */
    private int multiple = -1;

    {
        addFocusListener(this);
    }

    /**
     * Instantiate a JNumericTextField with the default
     * "0 to <integer max>" range.
     */
    public JNumericTextField() 
    {
        setDocument(new NumericDocument(this, minRange, maxRange));
    }

    /**
     * Instantiate a JNumericTextField with the specified range.
     *
     * @param minRange the minimum value to accept for this
     *                 JNumericTextField
     * @param maxRange the maximum value to accept for this
     *                 JNumericTextField
     */
    public JNumericTextField(int minRange, int maxRange) 
    {
        this.minRange = minRange;
        this.maxRange = maxRange;
        setDocument(new NumericDocument(this, minRange, maxRange));
    }

    /**
     * Instantiate a JNumericTextField with the specified range.
     *
     * @param minRange the minimum value to accept for this
     *                 JNumericTextField
     * @param maxRange the maximum value to accept for this
     *                 JNumericTextField
     * @param multiple value accepted must be multiple of this
     */
    public JNumericTextField(int minRange, int maxRange, int multiple) 
    {
        this.minRange = minRange;
        this.maxRange = maxRange;
        this.multiple = multiple;
        setDocument(new NumericDocument(this, minRange, maxRange));
    }

    /**
     * Instantiate a JNumericTextField with the specified Switch context and
     * the specified range.
     *
     * @param saci the SwitchContextIf that this JNumericTextField is a part of
     * @param minRange the minimum value to accept for this
     *                 JNumericTextField
     * @param maxRange the maximum value to accept for this
     *                 JNumericTextField
     */
    public JNumericTextField(SwitchContextIf saci, int minRange, int maxRange) 
    {
        this.saci = saci;
        this.minRange = minRange;
        this.maxRange = maxRange;
        setDocument(new NumericDocument(this, minRange, maxRange));
    }

    /**
     * Instantiate a JNumericTextField with the specified context and the
     * default "0 to <integer max>" range.
     *
     * @param saci the SwitchContextIf that this JNumericTextField is a part of
     */
    public JNumericTextField(SwitchContextIf saci) 
    {
        this.saci = saci;
        setDocument(new NumericDocument(this, minRange, maxRange));
	}

    /**
     * Sets the text to be displayed when this object grabs focus.
     *
     * @param quickHelpText the text to display when this object grabs focus
     */
    public void setQuickHelpText(String quickHelpText) 
    {
        this.quickHelpText = quickHelpText;
	}

    /**
     * Set the minimum and maximum range for this JNumericTextField.
     *
     * @param min the minimum value to accept for this JNumericTextField
     * @param max the maximum value to accept for this JNumericTextField
     */
    public void setRange(int min, int max) 
    {
        this.minRange = min;
        this.maxRange = max;
        // A new document replaces the current text with the new minimum.
        setDocument(new NumericDocument(this, minRange, maxRange));
	}

    /**
     * Get the minimum value accepted by this JNumericTextField.
     */
    public int getMinRange() 
    {
        return minRange;
	}

    /**
     * Get the maximum value accepted by this JNumericTextField.
     */
    public int getMaxRange() 
    {
        return maxRange;
	}

    /**
     * Sets the context that this object is in.
     */
    public void setContext(SwitchContextIf saci) 
    {
        this.saci = saci;
	}

	/**
	 * The focusGained method of the FocusEvent listener
	 */
	public void focusGained(FocusEvent e) 
    {
		if (saci != null && quickHelpText != null) 
        {
			saci.setQuickHelp(quickHelpText);
        } 
    }

    /**
     * Show a message dialog indicating that the value supplied is out of the
     * expected range in order to notify the user.
     *
     * @param message the error message
     */
    private void showDialogBox(String message) 
    {
        if (saci==null)
        {
            JOptionPane.showMessageDialog(null, message, "Range Check",
                                          JOptionPane.INFORMATION_MESSAGE);
		} 
        else 
        {                                      
                // Quick help and the beep come before the modal dialog, which blocks until it is
                // dismissed.
                saci.setQuickHelp(message);
                Toolkit.getDefaultToolkit().beep();
                JOptionPane.showMessageDialog(saci.getAppletParentFrame(), message, 
                        "Range Check", JOptionPane.INFORMATION_MESSAGE);
        }

        // Focus returns to the field so the user can correct the value.
        requestFocus();
	}

    /**
     * The FocusLost method of the FocusEvent event listener.
     */
    public void focusLost(FocusEvent e) 
    {
		// A temporary focus loss, such as switching windows, skips validation.
		if(!e.isTemporary())
        {
	    	// The full range, including the lower bound, is enforced only here.
	    	if (!SwitchAdminUtil.isValidRange(getText(), minRange, maxRange))
            {
				Toolkit.getDefaultToolkit().beep();
                showDialogBox("Invalid value, must be between " + minRange +
						" and " + maxRange);
	    	}
	    else if (multiple > 0)
	    	{
                if (!SwitchAdminUtil.isMultipleOf(getText(), multiple)) 
                {
                    Toolkit.getDefaultToolkit().beep();
                    showDialogBox("Invalid value, must be a multiple of " + 
						multiple);
                }
	    	}
		}
	}
}
