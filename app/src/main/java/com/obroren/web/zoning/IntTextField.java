/*
 * A Swing text field that accepts only text forming an integer in a chosen radix, up to a
 * character limit. Its document model checks each insertion by parsing the would-be text with a
 * trailing zero, and leaves the text unchanged when the parse fails or the limit is reached.
 */
package com.obroren.web.zoning;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IntTextField extends JTextField {
    private int maxChar = 0;
    int radix = 10; // default is dec

    public IntTextField(int defval, int size, int maxNumOfChar, int radix) {
        super( new StringBuffer().append( "" ).append( defval ).toString(),
               size );

        maxChar = maxNumOfChar;
        this.radix = radix;
        // Sets the value again because super() ran while maxChar was still 0, so the document
        // dropped that first text.
        setText( String.valueOf( defval ) );
    }

    public IntTextField(int size, int maxNumOfChar, int radix) {
        super("", size);
        maxChar = maxNumOfChar;
        this.radix = radix;
    }

    protected Document createDefaultModel() {
        // The document reads maxChar and radix from this field at each insertion.
        return new IntTextDocument(this);
    }

    /**
     * Appending "0" lets partial input pass. For example, "" becomes "0" and "-" becomes "-0",
     * both of which parse. The field's constructor already asks this before the field has a
     * document; it then answers as any component does.
     */
    public boolean isValid() {
        if (getDocument() == null) {
            return super.isValid();
        }
        try {
            Integer.parseInt(getText() + "0", radix);
        }
        catch (NumberFormatException e) {
            return false;
        }

        return true;
    }


    static class IntTextDocument extends PlainDocument {

		private final IntTextField field;
		IntTextDocument(IntTextField field) {
			this.field = field;
		}

        public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException {

            if (str == null || str.length() == 0)
                return;

            String oldStr = getText(0, getLength());

            // The limit is tested against the length before this insertion.
            if (oldStr.length()>= field.maxChar) {
                return;
            }
            String newStr = oldStr.substring(0, offs) + str +
                            oldStr.substring(offs);

            try {
                // A failed parse drops the insertion silently; "12a" fails in radix 10 but passes
                // in radix 16.
                Integer.parseInt(newStr + "0", field.radix);
                super.insertString(offs, str, a);
            } catch (NumberFormatException e) {
            }
        }

    }
}
