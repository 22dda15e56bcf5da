/*
 * Edits a QoS CEE map in a modal form and saves it through CEEController. In edit mode the fields
 * are filled from an existing map and the name is locked. On OK the input is checked, a new
 * QosCEEMapImpl is built from the fields and created or updated, then the save flag is set, a log
 * line is added, the tables are read again and the dialog closes. A validation or save failure
 * shows a message and leaves the dialog open with the input kept.
 */
package com.obroren.web.admin.cee;

import com.obroren.dm.DaoException;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.dm.cee.QosCEEMapImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.common.gui.BPropertyTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Adds or edits a QoS CEE map: its name, precedence, the priority group of each of the eight
 * priorities, and the DWRR ("id;bandwidth;pfc") and strict ("id;pfc") priority groups, each list
 * separated by commas. OK sends the map through CEEController and reads the CEE map table again.
 * Opened from the CEE map table (flag false; Edit takes the table's selected map) or from a map's
 * detail panel (flag true; the map given), whose tables are read again too.
 */
public class QosCEEMapAddEditDialog extends JDialog implements ActionListener {

    /**
     * Any action other than this exact string is treated as an edit.
     */
    private static final String ADD = "Add";
    private final QosCEETable table;
    private final String action;
    private final boolean flag;
    private final QosCEEMapDetailPanel.QosCEEMapTable mapTable;
    private final QosCEEMapDetailPanel.QosCEEMapGroupTable groupTable;
    private final MainPanel mainPanel;
    private final JTextField nameField = new JTextField(16);
    private final JTextField precedenceField = new JTextField(4);
    /**
     * Index i holds the group of priority i, from 0 through 7.
     */
    private final JTextField[] pgidFields = new JTextField[8];
    private final JTextField dwrrField = new JTextField(30);
    private final JTextField strictField = new JTextField(30);

    public QosCEEMapAddEditDialog(QosCEETable table, String action, Frame parent, ProgressDialog pdialog,
            boolean flag, Object domainObj, BPropertyTable generalTable,
            QosCEEMapDetailPanel.QosCEEMapTable mapTable, QosCEEMapDetailPanel.QosCEEMapGroupTable groupTable,
            MainPanel mainPanel) {
        // Modal, so showing the dialog blocks the caller until dispose.
        super(parent, ADD.equals(action) ? "Add CEE Map" : "Edit CEE Map", true);
        this.table = table;
        this.action = action;
        this.flag = flag;
        this.mapTable = mapTable;
        this.groupTable = groupTable;
        this.mainPanel = mainPanel;
        QosCEEMap edit = null;
        if (!ADD.equals(action)) {
            // With flag set, domainObj must be a QosCEEMap; otherwise a row must be selected in
            // the table.
            edit = flag ? (QosCEEMap) domainObj
                    : ((QosCEETableModel) table.getOriginalModel()).getRowObject(
                            table.getSelectedRow());
        }
        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(new JLabel("Name"));
        fields.add(nameField);
        fields.add(new JLabel("Precedence (1-100)"));
        fields.add(precedenceField);
        for (int i = 0; i < pgidFields.length; i++) {
            // A new map starts each priority in group "15." plus its number, so priority 3 shows
            // "15.3". An edited map must supply at least eight priority-group entries.
            pgidFields[i] = new JTextField(edit == null ? "15." + i : edit.getPtPgid()[i]);
            fields.add(new JLabel("Priority " + i + " group"));
            fields.add(pgidFields[i]);
        }
        fields.add(new JLabel("DWRR groups (id;bandwidth;pfc, ...)"));
        fields.add(dwrrField);
        fields.add(new JLabel("Strict groups (id;pfc, ...)"));
        fields.add(strictField);
        if (edit != null) {
            nameField.setText(edit.getMapName());
            // The name cannot change in edit mode; the update sends a new map object carrying this
            // same name.
            nameField.setEditable(false);
            precedenceField.setText(String.valueOf(edit.getPrecedence()));
            // Joined with commas so that list() splits it back into the same entries on OK.
            dwrrField.setText(String.join(",", edit.getDwrrPriorityGroupTable()));
            strictField.setText(String.join(",", edit.getStrictPriorityGroupTable()));
        } else {
            precedenceField.setText("1");
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.setActionCommand("ok");
        ok.addActionListener(this);
        JButton cancel = new JButton("Cancel");
        cancel.setActionCommand("cancel");
        cancel.addActionListener(this);
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Splits on commas, trims each entry and drops blank ones: " 1;50;on, ,2;on" gives ["1;50;on",
     * "2;on"], and empty text gives an empty list. The contents of each entry are not checked.
     */
    private static List<String> list(String text) {
        List<String> items = new ArrayList<String>();
        for (String s : text.split(",")) {
            if (s.trim().length() > 0) {
                items.add(s.trim());
            }
        }
        return items;
    }

    public void actionPerformed(ActionEvent e) {
        // Any command but "ok", such as Cancel's, closes the dialog without saving.
        if (!"ok".equals(e.getActionCommand())) {
            dispose();
            return;
        }
        String name = nameField.getText().trim();
        int precedence;
        try {
            precedence = Integer.parseInt(precedenceField.getText().trim());
        } catch (NumberFormatException nfe) {
            // Unparsable text becomes -1 so that the range check below rejects it; "100" passes
            // and "101" fails.
            precedence = -1;
        }
        if (name.length() == 0 || precedence < 1 || precedence > 100) {
            JOptionPane.showMessageDialog(this, "Enter a map name and a precedence from 1 to 100.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // A fresh object is filled rather than the edited map, so a failed save leaves the shown
        // map unchanged.
        QosCEEMap map = new QosCEEMapImpl();
        map.setMapName(name);
        map.setPrecedence(precedence);
        String[] pgid = new String[pgidFields.length];
        for (int i = 0; i < pgid.length; i++) {
            pgid[i] = pgidFields[i].getText().trim();
        }
        map.setPtPgid(pgid);
        map.setDwrrPriorityGroupTable(list(dwrrField.getText()));
        map.setStrictPriorityGroupTable(list(strictField.getText()));
        try {
            if (ADD.equals(action)) {
                CEEController.getCEEController().createCEEMap(map);
            } else {
                CEEController.getCEEController().updateCEEMap(map);
            }
        } catch (DaoException ex) {
            // On a save failure the dialog stays open so the input can be corrected.
            JOptionPane.showMessageDialog(this, "Failed to save the CEE map.\nReason: " + ex.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Set only after the controller has accepted the map.
        QosCEEMapTablePanel.saveConfig = true;
        if (mainPanel != null) {
            mainPanel.addLog((ADD.equals(action) ? "Added" : "Changed") + " CEE map " + name + "\n");
        }
        try {
            // When no table was given, only the detail tables can be refreshed.
            if (table != null) {
                ((QosCEETableModel) table.getOriginalModel()).fireModelchanged();
            }
            // The detail tables are read again only when the dialog was opened from the detail
            // panel and both tables were given.
            if (flag && mapTable != null && groupTable != null) {
                ((QosCEEMapDetailPanel.QosCEEMapTableModel) mapTable.getOriginalModel()).fireModelchanged();
                ((QosCEEMapDetailPanel.QosCEEMapGroupTableModel) groupTable.getOriginalModel()).fireModelchanged();
            }
        } catch (Exception ex) {
            // A failed refresh is only reported; the map is already saved, so the dialog still
            // closes.
            JOptionPane.showMessageDialog(this, "Failed to read the CEE maps.\nReason: " + ex.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
        dispose();
    }
}
