package com.obroren.common.ui.actions;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Action that asks for a search text and selects the next match in the component it is
 * installed on. The text may hold wildcards: ? for one character and * for any string; at most
 * MAX_LENGTH characters are used. If the action is not installed, the component is taken from
 * the "COMPONENT" client property of the button that fired it.
 */
public abstract class SearchAction extends AbstractAction {

    public static final String SEARCH_TOOL_TIP = "24 chars maximum and wildcard chars: ? for single and  * for string";
    public static final int MAX_LENGTH = 24;

    protected boolean ignoreCase = true;
    protected JComponent component;

    protected SearchAction() {
        super("Search");
        putValue(SHORT_DESCRIPTION, SEARCH_TOOL_TIP);
    }

    public void install(JComponent component) {
        this.component = component;
    }

    public void actionPerformed(ActionEvent e) {
        JComponent target = component;
        if (target == null && e.getSource() instanceof JComponent) {
            Object c = ((JComponent) e.getSource()).getClientProperty("COMPONENT");
            if (c instanceof JComponent) {
                target = (JComponent) c;
            }
        }
        if (target == null) {
            return;
        }
        Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : target;
        String text = JOptionPane.showInputDialog(parent, "Search for:", "Search", JOptionPane.QUESTION_MESSAGE);
        if (text == null || text.length() == 0) {
            return;
        }
        if (text.length() > MAX_LENGTH) {
            text = text.substring(0, MAX_LENGTH);
        }
        if (!search(target, text)) {
            JOptionPane.showMessageDialog(parent, "No match found for \"" + text + "\".", "Search",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** Selects the next match of the wildcard text in the component; false if none. */
    protected abstract boolean search(JComponent target, String text);

    /**
     * The regular expression for a wildcard text: ? matches one character, * any string, every
     * other character itself.
     */
    public String getRegExPattern(String wildcard) {
        StringBuffer regex = new StringBuffer();
        for (int i = 0; i < wildcard.length(); i++) {
            char c = wildcard.charAt(i);
            if (c == '?') {
                regex.append('.');
            } else if (c == '*') {
                regex.append(".*");
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return regex.toString();
    }

    /** Whether the text matches the wildcard text (whole text, case as ignoreCase says). */
    protected boolean matches(String wildcard, String text) {
        if (text == null) {
            return false;
        }
        int flags = ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
        return Pattern.compile(getRegExPattern(wildcard), flags).matcher(text).matches();
    }
}
