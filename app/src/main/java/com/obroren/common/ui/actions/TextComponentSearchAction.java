/*
 * Searches the whole document text rather than whole items, so the wildcard text may match
 * anywhere inside it.
 */
package com.obroren.common.ui.actions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** Selects the next occurrence of the text (wildcards allowed) after the caret, wrapping round. */
public class TextComponentSearchAction extends SearchAction {

    public TextComponentSearchAction() {
        super();
    }

    protected boolean search(JComponent target, String text) {
        JTextComponent textComponent = (JTextComponent) target;
        String content;
        try {
            content = textComponent.getDocument().getText(0, textComponent.getDocument().getLength());
        } catch (javax.swing.text.BadLocationException e) {
            return false;
        }
        int flags = ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
        // Each * becomes a lazy .*? so it matches the shortest stretch: "a*b" in "axbyb" selects
        // "axb", not "axbyb".
        Matcher m = Pattern.compile(getRegExPattern(text).replace(".*", ".*?"), flags).matcher(content);
        int from = textComponent.getSelectionEnd();
        // Searching from the selection end skips the current match; if nothing follows, the second
        // find starts again at offset 0.
        if (m.find(Math.min(from, content.length())) || m.find(0)) {
            textComponent.requestFocusInWindow();
            textComponent.select(m.start(), m.end());
            return true;
        }
        return false;
    }
}
