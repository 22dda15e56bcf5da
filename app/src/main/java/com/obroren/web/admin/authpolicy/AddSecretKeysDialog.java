/*
 * Collects a peer switch WWN plus peer and local secrets and stores them through AuthPolicyConfig
 * when OK is pressed. Callers set the mode and, for EDIT, the pair to edit, then call cleanGUI()
 * so the fields match that mode before the dialog is shown, because cleanGUI() reads both values.
 * The add-or-update choice reaches setSecretKeyPair as a flag taken from the mode.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.dm.authpolicy.SecretKeyPair;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Sets the DH-CHAP secrets shared with a peer switch: in ADD mode for a new peer switch WWN, in EDIT mode new
 * secrets for the pair being edited. Browse picks the WWN from the fabric's switches. The secrets are never read
 * back from the switch.
 */
public class AddSecretKeysDialog extends BOkCancelDialog {
    public enum DIALOG_MODE { ADD, EDIT }

    /**
     * Defaults to ADD, so a dialog that is never given a mode adds.
     */
    private DIALOG_MODE mode = DIALOG_MODE.ADD;
    private SecretKeyPair keyToEdit;
    private final JTextField wwnField = new JTextField(23);
    private final JButton browseBtn = new JButton("Browse...");
    private final JPasswordField peerSecretField = new JPasswordField(20);
    private final JPasswordField localSecretField = new JPasswordField(20);

    public AddSecretKeysDialog(Frame owner, String title) {
        super(owner, true, title, 0, 0, false);
        displayErrorMessagesInDialog(true);
        // A failure while building the panel is printed and swallowed, and the constructor still
        // completes.
        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMode(DIALOG_MODE mode) {
        this.mode = mode;
    }

    public void setSecretKeyToEdit(SecretKeyPair key) {
        keyToEdit = key;
    }

    /** Empties the fields; in EDIT mode the WWN of the pair being edited is shown and fixed. */
    public void cleanGUI() {
        // EDIT without a pair to edit behaves like ADD: an empty, editable WWN with Browse
        // enabled.
        boolean edit = mode == DIALOG_MODE.EDIT && keyToEdit != null;
        wwnField.setText(edit ? keyToEdit.getSwitchWWN() : "");
        wwnField.setEditable(!edit);
        browseBtn.setEnabled(!edit);
        peerSecretField.setText("");
        localSecretField.setText("");
    }

    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();
        JPanel wwnPanel = new JPanel(new BorderLayout(5, 0));
        wwnPanel.add(wwnField, BorderLayout.CENTER);
        wwnPanel.add(browseBtn, BorderLayout.EAST);
        browseBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new selection dialog is built on each click.
                DistributePolicyDialog browse = new DistributePolicyDialog(AddSecretKeysDialog.this, "Select Switch", true);
                // The WWN field changes only when the user confirms with OK and a non-empty WWN is
                // selected; cancelling keeps the typed text.
                if (browse.showModal() == OK_BUTTON_ID && browse.getSelectedSwitchWWN().length() > 0) {
                    wwnField.setText(browse.getSelectedSwitchWWN());
                }
            }
        });
        addRow(panel, "Switch WWN", wwnPanel);
        addRow(panel, "Peer Secret", peerSecretField);
        addRow(panel, "Local Secret", localSecretField);
        return panel;
    }

    /**
     * Each row adds three cells: the label, the field and a horizontal glue filler.
     */
    private static void addRow(BPanel panel, String label, Component field) {
        panel.add(new JLabel(label), BPanel.LABEL_CONSTRAINTS);
        panel.add(field, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
    }

    protected void okButtonHandler() throws Exception {
        // Only the WWN is trimmed; the secrets go as typed, built from the password fields' char
        // arrays.
        AuthPolicyConfig.getInstance().setSecretKeyPair(wwnField.getText().trim(),
            new String(peerSecretField.getPassword()), new String(localSecretField.getPassword()),
            mode == DIALOG_MODE.ADD);
        // If setSecretKeyPair throws, the exception propagates before the base OK handling runs.
        super.okButtonHandler();
    }
}
