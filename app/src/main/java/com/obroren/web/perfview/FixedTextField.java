package com.obroren.web.perfview;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/** class for enforcing some formats on fixed length text fields **/
public class FixedTextField extends JTextField {
    
    /**
     * Watches keystrokes for one field and beeps and consumes any key that breaks that field's
     * flags or would go past its column limit.
     */
    private static class FieldKeyListener extends KeyAdapter {
        private final FixedTextField field;
        
        FieldKeyListener(FixedTextField field) {
            this.field = field;
        }
        
        /**
         * Space and shifted keys are stopped here at key press, before they are typed.
         */
        public void keyPressed(KeyEvent e) {
            final Toolkit toolkit = field.getToolkit();
            final int keyCode = e.getKeyCode();
            
            if (!e.isActionKey()) {
                // reject space and shifted keys for no space, digit and decimal fields
                if ((keyCode == KeyEvent.VK_SPACE || e.isShiftDown()) &&
                        (field.flags & (NOSPACE | DIGIT | DIGITDEC)) != 0) {
                    toolkit.beep();
                    e.consume();
                    return;
                }
            }
        }
        
        public void keyReleased(KeyEvent e) {
            
        }
        
        /**
         * Only one of DIGITDEC, ALPHANUMERIC, HEXCHAR and DIGIT is enforced, in that order, so
         * combining them keeps just the first. UPPER is applied on its own after that.
         */
        public void keyTyped(KeyEvent e) {
            final Toolkit toolkit = field.getToolkit();
            
            if (!e.isActionKey()) {
                final char c = e.getKeyChar();
                
                // This checks the text length less any selection, which the typed character
                // replaces.
                if (!Character.isISOControl(c) && field.getText().length()
                        - (field.getSelectionEnd() - field.getSelectionStart()) >= field.ncols) { // it's full
                    toolkit.beep();
                    e.consume(); // throw it out
                    return;
                }
                
                // Alphanumeric fields still take punctuation and spaces; numeric and hex fields
                // take none.
                if (!Character.isISOControl(c) && field.flags != 0
                        && (Character.isLetterOrDigit(c) || (field.flags & (DIGITDEC | HEXCHAR | DIGIT)) != 0)) {
                    if ((field.flags & DIGITDEC) == DIGITDEC) {
                        if (c != '.' && !Character.isDigit(c)) {
                            toolkit.beep();
                            e.consume();
                        }
                    }
                    else if ((field.flags & ALPHANUMERIC) == ALPHANUMERIC) {
                        if (!Character.isLetterOrDigit(c)) {
                            toolkit.beep();
                            e.consume();
                        }
                    }
                    else if ((field.flags & HEXCHAR) == HEXCHAR) {
                        if (!(c == '0' || c == '1' ||
                                c == '2' || c == '3' ||
                                c == '4' || c == '5' ||
                                c == '6' || c == '7' ||
                                c == '8' || c == '9' ||
                                c == 'a' || c == 'A' ||
                                c == 'b' || c == 'B' ||
                                c == 'c' || c == 'C' ||
                                c == 'd' || c == 'D' ||
                                c == 'e' || c == 'E' ||
                                c == 'f' || c == 'F')) {
                            toolkit.beep();
                            e.consume();
                        }
                    }
                    // allow only digits
                    else if ((field.flags & DIGIT) == DIGIT) {
                        if (!Character.isDigit(c)) {
                            toolkit.beep();
                            e.consume();
                        }
                    }
                    
                    // Replacing the key character changes what is inserted, so a lowercase letter
                    // is stored as uppercase.
                    if ((field.flags & UPPER) == UPPER) {
                        // if it's a lower case letter and I'm supposed to be upper case
                        if (Character.isLowerCase(c)) {
                            e.setKeyChar(Character.toUpperCase(c));
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Format flags use bits 10 to 15 and can be OR'd together into the flags value.
     */
    public static final int ALPHANUMERIC = (1 << 10);
    public static final int HEXCHAR = (1 << 11);
    public static final int DIGITDEC = (1 << 12);
    public static final int DIGIT = (1 << 13);
    
    // makes all alpha characters upper case
    public static final int UPPER = (1 << 15);
    // disables spaces
    public static final int NOSPACE = (1 << 14);
    
    public int ncols;
    public int flags;
    
    
    public FixedTextField(int ncols, int flags) {
        this("", ncols, flags);
    }
    
    public FixedTextField(String text, int ncols, int flags) {
        // ncols also sets the preferred width of the field in columns.
        super(text, ncols);
        this.ncols = ncols;
        this.flags = flags;
        
        addKeyListener(new FieldKeyListener(this));
    }
}
