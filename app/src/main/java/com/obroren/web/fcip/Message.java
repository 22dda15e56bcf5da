package com.obroren.web.fcip;

import com.obroren.gui.common.BrcdJOptionPane;
import com.obroren.web.common.gui.GUIServices;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * This class implements methods that display dialog boxes.
 */

public class Message {

    /**
     * Displays a Message Dialog box.
     *
     * @param message The string displayed in the dialog box.
     */
    public static void show(String message) {
        // Null parent, so the dialog is not tied to an application window.
        com.obroren.gui.common.BrcdJOptionPane.showMessageDialog(null, message);
    }

    /**
     * Show a message dialog box.
     *
     * @param message The message to be displayed.
     * @param type The type of the message.
     */
    public static void show(String message, String type) {
        // Any type other than exactly "Warning" or "Information" gets the error icon. The type
        // also becomes the dialog title. A null type throws NullPointerException.
        int messageType = JOptionPane.ERROR_MESSAGE;
        if (type.equals("Warning")) {
            messageType = JOptionPane.WARNING_MESSAGE;
        } else if (type.equals("Information")) {
            messageType = JOptionPane.INFORMATION_MESSAGE;
        }
        // Parented to the application's top-level window.
        com.obroren.gui.common.BrcdJOptionPane
            .showMessageDialog(GUIServices.getInstance().getTopLevelParent(), 
                               message, type, 
                               messageType);
    }

    /**
     * Show a message dialog box.
     *
     * @param parent The parent of the dialog box.
     * @param message The message to be displayed.
     * @param type The type of the message.
     */
    public static void show(Component parent, String message, String type) {
        // Same type mapping as above, with a caller-supplied parent.
        int messageType = JOptionPane.ERROR_MESSAGE;
        if (type.equals("Warning")) {
            messageType = JOptionPane.WARNING_MESSAGE;
        } else if (type.equals("Information")) {
            messageType = JOptionPane.INFORMATION_MESSAGE;
        }
        com.obroren.gui.common.BrcdJOptionPane
            .showMessageDialog(parent, message, type, messageType);
    }

    /**
     * Show a confirm dialog box.
     *
     * @param parent The parent of the dialog box.
     * @param message The message to be displayed.
     */
    public static int showConfirmMessage(Component parent, String message) {

        // Title is always "Confirmation" with Yes and No buttons. The result can be compared with
        // JOptionPane's YES_OPTION and NO_OPTION.
        return com.obroren.gui.common.BrcdJOptionPane
            .showConfirmDialog(parent, 
                               message, 
                               "Confirmation", 
                                JOptionPane.YES_NO_OPTION);

    }

}
