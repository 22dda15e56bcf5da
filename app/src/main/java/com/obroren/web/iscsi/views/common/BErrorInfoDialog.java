/*
 * Shows a list of errors in a non-modal, read-only table of source, occurrence count and message.
 * Each new collection replaces the previous rows. Close only hides the dialog, so the same
 * instance can be shown again with new rows.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.dm.ErrorInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the errors the iSCSI screens ran into (ErrorInfo: where, how often, message).
 */
public class BErrorInfoDialog extends JDialog {

    private final DefaultTableModel model = new DefaultTableModel(new Object[] {"Source", "Occurrences", "Error"}, 0) {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public BErrorInfoDialog(Frame parent) {
        super(parent, "Errors", false);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /** Shows these errors (ErrorInfo objects). */
    public void setErrorCollection(Collection errors) {
        // Old rows are cleared first, so a null or empty collection leaves an empty table.
        model.setRowCount(0);
        if (errors == null) {
            return;
        }
        for (Iterator it = errors.iterator(); it.hasNext();) {
            Object o = it.next();
            Vector row = new Vector();
            if (o instanceof ErrorInfo) {
                ErrorInfo e = (ErrorInfo) o;
                row.add(e.getClassName());
                row.add(Integer.valueOf(e.getNumOccurences()));
                row.add(e.getErrorMessage());
            } else {
                row.add("");
                row.add(Integer.valueOf(1));
                row.add(String.valueOf(o));
            }
            model.addRow(row);
        }
    }
}
