/*
 * A modal dialog that collects the name a selected IP filter policy is cloned under. The label
 * shows the current name beside one text field, validateUserInputs checks the trimmed text against
 * the name pattern, and the caller reads the accepted name back through getNewName.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Frame;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** Asks for the name under which an IP filter policy is cloned (1 to 20 letters, digits or underscores). */
public final class IPFilterCloneDialog extends BOkCancelDialog {
    /**
     * Used only in the label text; it is never checked against the new name, so cloning under the
     * same name is not refused here.
     */
    private final String currentName;
    private final JTextField newNameField = new JTextField(20);

    public IPFilterCloneDialog(Frame owner, String currentName) {
        super(owner, true, "Clone IP Filter Policy", 0, 0, false);
        this.currentName = currentName;
        displayErrorMessagesInDialog(true);
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();
        panel.add(new JLabel("Clone Policy " + currentName + " as"), BPanel.LABEL_CONSTRAINTS);
        panel.add(newNameField, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        return panel;
    }

    protected void validateUserInputs() throws Exception {
        // String.matches must cover the whole text. So "web_01" passes, while "web-01", an empty
        // field or 21 characters fail. The text is trimmed first, so spaces around the name are
        // accepted.
        if (!getNewName().matches("([a-zA-Z_0-9]){1,20}")) {
            throw new Exception("Policy Name can be composed of maximum 20 alpha-numeric or underscore characters");
        }
    }

    /**
     * Returns the same trimmed text that validateUserInputs checked.
     */
    public String getNewName() {
        return newNameField.getText().trim();
    }
}
