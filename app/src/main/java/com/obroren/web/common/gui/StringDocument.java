package com.obroren.web.common.gui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document that holds at most maxLength characters and refuses the characters listed in
 * invalidChars. A refused insert leaves the text as it was (and beeps, unless turned off).
 */
public class StringDocument extends PlainDocument {

    private int     m_maxLength;
    private String  m_invalidChars;
    private boolean m_beep;

    public StringDocument(int maxLength) {
        this(maxLength, "", true);
    }

    public StringDocument(int maxLength, String invalidChars) {
        this(maxLength, invalidChars, true);
    }

    public StringDocument(int maxLength, String invalidChars, boolean beep) {
        m_maxLength    = maxLength;
        m_invalidChars = (invalidChars == null) ? "" : invalidChars;
        m_beep         = beep;
    }

    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        boolean valid = getLength() + str.length() <= m_maxLength;
        for (int i = 0; valid && i < str.length(); i++) {
            valid = m_invalidChars.indexOf(str.charAt(i)) < 0;
        }
        if (valid) {
            super.insertString(offset, str, a);
        } else if (m_beep) {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
