/*
 * Builds a modal dialog whose table is filled from FCoELoginMergeTableModel, first advancing the
 * caller's progress dialog one step; the constructor does not show it, so the caller must make it
 * visible.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the merge status of the FCoE login groups: one row per group member that conflicts with
 * the fabric's configuration (FCoELoginMergeTableModel), read from the switch when it is built.
 */
public class FCoEMergeStatusDialog extends JDialog {

    public FCoEMergeStatusDialog(Frame owner, ProgressDialog pdialog) {
        super(owner, "FCoE Login Group Merge Status", true);
        // pdialog must be non-null, since it is used before anything else.
        pdialog.setActivity("Reading merge status");
        pdialog.increaseProgress();
        // If the model cannot be built, its message is shown in a label where the table would be,
        // so the dialog still opens.
        try {
            BSortedTable table = new BSortedTable(new FCoELoginMergeTableModel(null));
            getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        } catch (Exception e) {
            getContentPane().add(new JLabel("Failed to read the merge status: " + e.getMessage()),
                    BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The fixed size is set before setLocationRelativeTo, so centring uses 600 by 300.
        setSize(600, 300);
        setLocationRelativeTo(owner);
    }
}
