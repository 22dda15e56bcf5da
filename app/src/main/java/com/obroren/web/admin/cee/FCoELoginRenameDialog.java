/*
 * Prefills the field with the group's current name, then on OK checks the trimmed new name and
 * passes it to the table panel's addTableRenameLoginGroup. Because the modal dialog is shown at
 * the end of the constructor, the constructor returns only after the dialog is closed. Invalid
 * input keeps the dialog open with an error, while Cancel, an unchanged name and a successful
 * rename all dispose it.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.cee.FCoELoginGroup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the new name of the selected FCoE login group and hands it to the login group table,
 * which sends the rename with the next Apply. Shown (modal) as soon as it is built.
 */
public class FCoELoginRenameDialog extends JDialog implements ActionListener {

    private final FCoELoginGroup loginGroup;
    private final FCoELoginTablePanel tablePanel;
    private final JTextField nameField = new JTextField(20);

    public FCoELoginRenameDialog(FCoELoginGroup loginGroup, FCoELoginTablePanel tablePanel, Frame owner) {
        super(owner, "Rename Login Group", true);
        this.loginGroup = loginGroup;
        this.tablePanel = tablePanel;
        JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT));
        center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        center.add(new JLabel("New name for [" + loginGroup.getLoginName() + "]:"));
        nameField.setText(loginGroup.getLoginName());
        center.add(nameField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.setActionCommand("ok");
        ok.addActionListener(this);
        JButton cancel = new JButton("Cancel");
        cancel.setActionCommand("cancel");
        cancel.addActionListener(this);
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        // Placed after pack() so that centring uses the packed size.
        setLocationRelativeTo(owner);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if ("ok".equals(e.getActionCommand())) {
            String name = nameField.getText().trim();
            // A name of only spaces trims to empty and is refused here.
            if (name.length() == 0) {
                JOptionPane.showMessageDialog(this, "Please enter a login group name.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The comparison is case-sensitive: " g1 " trims to "g1" and closes without renaming
            // when the current name is "g1", while "G1" goes on to the duplicate check.
            if (name.equals(loginGroup.getLoginName())) {
                dispose();
                return;
            }
            // A name that the table panel already resolves to a group is refused, and the dialog
            // stays open for another try.
            if (tablePanel.getLoginGroup(name) != null) {
                JOptionPane.showMessageDialog(this, "Login group [" + name + "] already exists.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            tablePanel.addTableRenameLoginGroup(name);
        }
        // Reached by Cancel and by a successful rename.
        dispose();
    }
}
