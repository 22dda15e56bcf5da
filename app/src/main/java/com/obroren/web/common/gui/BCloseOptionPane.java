package com.obroren.web.common.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message dialog with a single Close button.
 */
public class BCloseOptionPane extends JOptionPane {

    public static final String CLOSE = "Close";

    /**
     * Shows the message; a message type that JOptionPane does not know shows as an error.
     *
     * @return the index of the chosen option, or CLOSED_OPTION.
     */
    public static int showCloseOptionDialog(Component parent, Object message, String title,
                                            int messageType) {
        if (messageType != ERROR_MESSAGE && messageType != INFORMATION_MESSAGE
                && messageType != WARNING_MESSAGE && messageType != QUESTION_MESSAGE
                && messageType != PLAIN_MESSAGE) {
            messageType = ERROR_MESSAGE;
        }
        return showOptionDialog(parent, message, title, DEFAULT_OPTION, messageType, null,
                new Object[] { CLOSE }, CLOSE);
    }
}
