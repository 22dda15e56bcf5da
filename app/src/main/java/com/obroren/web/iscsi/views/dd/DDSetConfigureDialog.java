/*
 * Lets the user create a DD set, or change which discovery domains belong to an existing one, and
 * saves the result through DDSetController. The constructor builds the form from the DD container
 * and shows it modally, so it returns only after the dialog closes. With no set given, OK creates
 * a set from the typed name and the selected DDs. With a set given, OK sends only the DDs whose
 * membership changed.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Creates a DD set (ddSet null) or edits the member DDs of one: the set's name and the DDs of the
 * DD cache to have as members. OK saves through DDSetController (in the iSCSI transaction).
 * The dialog is modal and shows itself.
 */
public class DDSetConfigureDialog extends JDialog {

    /**
     * Null means a new set is created; otherwise this is the set being edited, whose name cannot
     * be changed.
     */
    private final DDSet ddSet;
    private final JTextField nameField = new JTextField(30);
    private final DefaultListModel listModel = new DefaultListModel();
    private final JList ddList = new JList(listModel);

    public DDSetConfigureDialog(DDContainer ddContainer, String title, DDSet ddSet) throws Exception {
        // The owner frame comes from the running admin applet; the cast fails if the top-level
        // parent is anything else.
        super(((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().getParentFrame(),
                title, true);
        this.ddSet = ddSet;
        setName("DDSetConfigureDialog");

        JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        namePanel.add(new JLabel("DDSet Name:"));
        namePanel.add(nameField);
        if (ddSet != null) {
            nameField.setText(ddSet.getName());
            nameField.setEditable(false);
        }

        // Sorting by name gives a stable list order, and the index i used for preselection is each
        // DD's position in that order.
        Object[] dds = ddContainer.getDDs().values().toArray();
        Arrays.sort(dds, (a, b) -> ((DD) a).getName().compareTo(((DD) b).getName()));
        ddList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        for (int i = 0; i < dds.length; i++) {
            listModel.addElement(dds[i]);
            // Existing members are preselected by name; member names that match no DD in the
            // container never appear in the list and are left untouched by an edit.
            if (ddSet != null && ddSet.getMemberNames().contains(((DD) dds[i]).getName())) {
                ddList.addSelectionInterval(i, i);
            }
        }
        JScrollPane listPane = new JScrollPane(ddList);
        listPane.setBorder(BorderFactory.createTitledBorder("Member DDs"));

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButtonHandler();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(namePanel, BorderLayout.NORTH);
        getContentPane().add(listPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(420, 360);
        setLocationRelativeTo(getOwner());
        // Being modal, this call blocks until OK succeeds or Cancel is pressed.
        setVisible(true);
    }

    private void okButtonHandler() {
        String name = nameField.getText().trim();
        // A blank or all-space name keeps the dialog open with a warning.
        if (name.length() == 0) {
            JOptionPane.showMessageDialog(this, "Enter a name for the DD set.", "DDSet", JOptionPane.WARNING_MESSAGE);
            return;
        }
        List selected = ddList.getSelectedValuesList();
        try {
            if (ddSet == null) {
                DDSetImpl newSet = new DDSetImpl(name);
                List names = new ArrayList();
                // The new set stores the member DDs' names, not the DD objects.
                for (Object dd : selected) {
                    names.add(((DD) dd).getName());
                }
                newSet.setMemberNames(names);
                DDSetController.getInstance().createDDSet(newSet);
            } else {
                Collection removed = new ArrayList();
                Collection added = new ArrayList();
                // Only the difference over the listed DDs is sent: with A and B as members before
                // and B and C selected now, A goes to removed, C goes to added, and B is in
                // neither.
                for (int i = 0; i < listModel.size(); i++) {
                    DD dd = (DD) listModel.get(i);
                    boolean was = ddSet.getMemberNames().contains(dd.getName());
                    boolean is = selected.contains(dd);
                    if (was && !is) {
                        removed.add(dd);
                    } else if (is && !was) {
                        added.add(dd);
                    }
                }
                DDSetController.getInstance().editDDSet(ddSet, removed, added);
            }
            // The dialog closes only after the save succeeds; on failure it stays open with the
            // reason, so the user can retry.
            dispose();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Failed to save the DD set.\nReason: " + ex.getMessage(), "Failed",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
