/*
 * Lays out the name server values of each device as rows of a read-only Property/Value table,
 * under a "Device n" heading row numbered from 1. Each device map is copied into a TreeMap, so its
 * properties appear in key order. The constructor only builds the dialog: the caller must make it
 * visible, and Close disposes it.
 */
package com.obroren.web.common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the name server values of the devices logged in through a port (DeviceDetailsAction), one
 * "Property / Value" row each, devices one after the other.
 */
public class DeviceDetailsDialog extends JDialog {

    public DeviceDetailsDialog(Frame parent, List devices) {
        super(parent, "Device Details", true);
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Property", "Value"}, 0) {
            // Every cell is read only, so the table only displays values.
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // A null or empty list still gives one row, the notice that no device is logged in.
        if (devices == null || devices.isEmpty()) {
            model.addRow(new Object[] {"Device", "No device is logged in through this port."});
        } else {
            int n = 0;
            for (Iterator it = devices.iterator(); it.hasNext();) {
                // Each element must be a HashMap, or the cast fails; the TreeMap sorts its entries
                // by key.
                Map values = new TreeMap((HashMap) it.next());
                model.addRow(new Object[] {"Device " + (++n), ""});
                for (Iterator v = values.entrySet().iterator(); v.hasNext();) {
                    Map.Entry e = (Map.Entry) v.next();
                    String key = String.valueOf(e.getKey());
                    // These three keys are left out of the table.
                    if (!key.equals("BLOCK_ID") && !key.equals("argc") && !key.equals("argv")) {
                        model.addRow(new Object[] {key, e.getValue()});
                    }
                }
            }
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttons.add(close);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The dialog is sized but not shown here.
        setSize(480, 360);
    }
}
