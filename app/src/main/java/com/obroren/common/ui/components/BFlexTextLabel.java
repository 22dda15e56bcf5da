package com.obroren.common.ui.components;

import javax.swing.JLabel;

/**
 * Label whose text wraps to the width it is given.
 */
public class BFlexTextLabel extends JLabel {

    private String plainText;

    public BFlexTextLabel() {
        this("");
    }

    public BFlexTextLabel(String text) {
        super();
        setText(text);
    }

    public void setText(String text) {
        plainText = text;
        if (text == null || text.startsWith("<html>")) {
            super.setText(text);
        } else {
            super.setText("<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\n", "<br>") + "</html>");
        }
    }

    /** The text as given, without the markup that wraps it. */
    public String getPlainText() {
        return plainText;
    }
}
