/*
 * Shows the Access Gateway's WWN-to-N-port mappings in a modal table and changes them through
 * SwitchFCPortFactory. The table model reads the shared rows list directly, and load is the only
 * place that refills it from getAllWWNEntity(true). Each button handler first gathers input
 * through JOptionPane prompts, then sends one change (save for add or remove, configWWNPort for
 * edit), then calls load so the table shows what the switch now returns. Any failure is shown in
 * an error message box, and the dialog stays open.
 */
package com.obroren.web.ag;

import com.obroren.web.port.SwitchFCPortFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * WWN-to-N-port mapping of an Access Gateway: the devices (WWN) with their primary and failover
 * N-port and port group, as the switch keeps them (Obroren_AGWWNPort). "Add" maps a new device,
 * "Edit" changes the N-ports of the selected one, "Delete" removes its mapping; each change is
 * sent at once and the list read again.
 */
public class WWNMappingConfigurationDlg extends JDialog {

    /**
     * Replaced as a whole by load; after any change to this list, fireTableDataChanged must be
     * called so the JTable asks for its rows again.
     */
    private final List<WWNPort> rows = new ArrayList<WWNPort>();

    private final AbstractTableModel model = new AbstractTableModel() {
        private final String[] names = {"Device WWN", "N-Port", "Failover N-Port", "Port Group"};

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return names.length;
        }

        public String getColumnName(int c) {
            return names[c];
        }

        public Object getValueAt(int r, int c) {
            WWNPort p = rows.get(r);
            switch (c) {
            case 0:
                return p.getWWN();
            case 1:
                return p.getPrimaryNPort();
            case 2:
                return p.getSecondaryNPort();
            default:
                // A group id below zero, such as the -1 a new WWNPort starts with, shows as an
                // empty cell; group 3 shows as "3".
                return p.getPortGroupId() < 0 ? "" : String.valueOf(p.getPortGroupId());
            }
        }
    };

    private final JTable table = new JTable(model);

    public WWNMappingConfigurationDlg(Frame parent, String title) {
        // The dialog is modal, so the setVisible(true) at the end of this constructor does not
        // return until the dialog is closed.
        super(parent, title, true);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button("Add", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String wwn = JOptionPane.showInputDialog(WWNMappingConfigurationDlg.this, "Device WWN:");
                if (wwn == null || wwn.trim().length() == 0) {
                    return;
                }
                // The trimmed text must be eight two-digit hex pairs joined by seven colons; seven
                // pairs, or a pair with a third digit, is rejected before any N-port is asked for.
                if (!wwn.trim().matches("([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}")) {
                    error("Invalid WWN: " + wwn);
                    return;
                }
                WWNPort p = new WWNPort();
                p.setWWN(wwn.trim());
                // The one-element list is sent as an add only when both N-port prompts were
                // answered.
                if (editNPorts(p)) {
                    List<WWNPort> list = new ArrayList<WWNPort>();
                    list.add(p);
                    save(list, true);
                }
            }
        }));
        buttons.add(button("Edit", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int r = table.getSelectedRow();
                // editNPorts changes the selected row's object in place before it is sent; whether
                // or not the send succeeds, load then replaces the rows with what the switch
                // returns.
                if (r >= 0 && editNPorts(rows.get(r))) {
                    try {
                        SwitchFCPortFactory.getInstance().configWWNPort(rows.get(r));
                    } catch (Exception ex) {
                        error(ex.getMessage());
                    }
                    load();
                }
            }
        }));
        buttons.add(button("Delete", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int r = table.getSelectedRow();
                if (r >= 0) {
                    List<WWNPort> list = new ArrayList<WWNPort>();
                    list.add(rows.get(r));
                    // Sends the selected row as a removal; with no row selected (r is -1), nothing
                    // happens.
                    save(list, false);
                }
            }
        }));
        buttons.add(button("Close", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Fills the table before the dialog is shown, because the call below blocks.
        load();
        setSize(560, 320);
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    private static JButton button(String text, ActionListener l) {
        JButton b = new JButton(text);
        b.addActionListener(l);
        return b;
    }

    /** Asks for the primary and failover N-port of the device; false when cancelled. */
    private boolean editNPorts(WWNPort p) {
        // Each prompt starts with the current value; Cancel returns null, and p stays unchanged
        // because the setters run only after both prompts were answered.
        String n = JOptionPane.showInputDialog(this, "N-Port for " + p.getWWN() + ":", p.getPrimaryNPort());
        if (n == null) {
            return false;
        }
        String f = JOptionPane.showInputDialog(this, "Failover N-Port (empty for none):", p.getSecondaryNPort());
        if (f == null) {
            return false;
        }
        p.setPrimaryNPort(n.trim());
        p.setSecondaryNPort(f.trim());
        // Failover is on only when the trimmed failover text is not empty; for example " 5 " is
        // stored as "5" with failover on, and "  " is stored as "" with failover off.
        p.setFailoverEnabled(f.trim().length() > 0);
        return true;
    }

    /**
     * The add flag picks saveWWNNPortMapping or removeWWNNPortMapping; a failure is shown, and the
     * list is read again either way.
     */
    private void save(List<WWNPort> list, boolean add) {
        try {
            if (add) {
                SwitchFCPortFactory.getInstance().saveWWNNPortMapping(list);
            } else {
                SwitchFCPortFactory.getInstance().removeWWNNPortMapping(list);
            }
        } catch (Exception ex) {
            error(ex.getMessage());
        }
        load();
    }

    private void load() {
        // Clearing first means a read that fails partway leaves only the rows added before the
        // failure, possibly none.
        rows.clear();
        try {
            for (Object o : SwitchFCPortFactory.getInstance().getAllWWNEntity(true)) {
                rows.add((WWNPort) o);
            }
        } catch (Exception ex) {
            error(ex.getMessage());
        }
        // Fired after every load, including a failed one, so the table always matches the rows
        // list.
        model.fireTableDataChanged();
    }

    private void error(String message) {
        JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
    }
}
