package com.obroren.web.newperf;

import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Subclass of JTextField which can optionally accept only numeric data, and
 * also accepts only a fixed number of characters.
 */
public class FixedTextField extends JTextField {

    /**
     * The flags are bit masks and can be combined, for example UPPER | ALPHANUMERIC = 0x8400.
     */
    public static final int UPPER = 0x8000;  // convert alpha char to uppercase
    public static final int NOSPACE = 0x4000; // no spaces allowed at all
    public static final int DIGIT = 0x2000; // integer in ascii
    public static final int DIGITDEC = 0x1000; // decimal in ascii
    public static final int HEXCHAR = 0x0800; // hexdecimal in ascii
    public static final int ALPHANUMERIC = 0x0400; // alphanumeric in ascii

    private int ncols;
    private int flags;

    public FixedTextField(int ncols, int flags) {
        this("", ncols, flags);
    }

    public FixedTextField(String s, int ncols, int flags) {
        super(s, ncols);
        this.ncols = ncols;
        this.flags = flags;

        // add key listener to intercept input for these constraints
        addKeyListener(new KA(this));
    }

    private static class KA extends KeyAdapter {
        private final FixedTextField field;
        private KA(FixedTextField field){
            this.field = field;
        }
        public void keyPressed(KeyEvent e) {
            Toolkit tk = field.getToolkit();
            int key = e.getKeyCode();

            if (!e.isActionKey()) {
                if (key == KeyEvent.VK_SPACE || e.isShiftDown()) {
                    // 0x7000 is NOSPACE | DIGIT | DIGITDEC. In those modes a space and any shifted
                    // key are refused before they are typed.
                    if ((field.flags & 0x7000) != 0) {
                        tk.beep();
                        e.consume();
                    }
                }
            }
        }

        public void keyTyped(KeyEvent e) {
            Toolkit tk = field.getToolkit();

            // ignore action characters
            if (e.isActionKey()) {
                return;
            }

            char c = e.getKeyChar();


            // don't allow more characters than requested
            // A selection is replaced by the typed character, so it does not count.
            if (!Character.isISOControl(c) && field.getText().length()
                    - (field.getSelectionEnd() - field.getSelectionStart()) >= field.ncols) {
                tk.beep();
                e.consume();
            } else if (!Character.isISOControl(c) && field.flags != 0
                    && (Character.isLetterOrDigit(c) || (field.flags & (DIGITDEC | HEXCHAR | DIGIT)) != 0)) {
                // Alphanumeric fields still take punctuation and spaces, e.g. "3,12" in a port
                // field or a description; numeric and hex fields take none.
                // restrict to numeric entry only if requested
                if ((field.flags & DIGITDEC) == DIGITDEC) {
                    if (c != '.' && !Character.isDigit(c)) {
                        tk.beep();
                        e.consume();
                    }
                } else if ((field.flags & ALPHANUMERIC) == ALPHANUMERIC) {
                    if (!Character.isLetterOrDigit(c)) {
                        tk.beep();
                        e.consume();
                    }
                } else if ((field.flags & HEXCHAR) == HEXCHAR) {
                    if (Character.digit(c, 16) < 0) {
                        tk.beep();
                        e.consume();
                    }
                } else if ((field.flags & DIGIT) == DIGIT) {
                    if (!Character.isDigit(c)) {
                        tk.beep();
                        e.consume();
                    }
                }

                // convert lowercase letters to uppercase
                if ((field.flags & UPPER) == UPPER) {
                    if (Character.isLowerCase(c)) {
                        e.setKeyChar(Character.toUpperCase(c));
                    }
                }
            }
        }
    }
}
