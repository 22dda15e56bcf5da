/*
 * Shows the member switches of the working SCC policy held by the ACLWizardModel singleton, with
 * three controls: edit the members in a dialog, empty them, or lock down. Each control writes to
 * the model, and the list is then rebuilt from the model by dataAdded(), which loadData() and the
 * edit dialog also call.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.dm.acl.ACLSwitch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The wizard's SCC page: the members of the working SCC policy, edited in the SCC policy dialog. */
public class SCCConfigurationPanel extends JPanel {
    private final WizardDlg wizardDlg;
    private final DefaultListModel listModel = new DefaultListModel();
    private final JCheckBox lockDownBox = new JCheckBox("Create the policy from the switches in the fabric now (lock down)");
    private final JButton editBtn = new JButton("Edit Members...");
    private final JButton deleteBtn = new JButton("Delete Policy");
    private SCCPolicyConfigurationDialog dialog;

    public SCCConfigurationPanel(WizardDlg wizardDlg) {
        super(new BorderLayout());
        this.wizardDlg = wizardDlg;
        add(new JScrollPane(new JList(listModel)), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(editBtn);
        buttons.add(deleteBtn);
        buttons.add(lockDownBox);
        add(buttons, BorderLayout.SOUTH);
        editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is built on the first click only, and later clicks show the same
                // instance again.
                if (dialog == null) {
                    dialog = new SCCPolicyConfigurationDialog(SCCConfigurationPanel.this.wizardDlg,
                        SCCConfigurationPanel.this);
                }
                dialog.setVisible(true);
            }
        });
        deleteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SCCPolicy working = ACLWizardModel.getInstance().getWorkingSCCPolicy();
                if (working != null) {
                    // Empties the member list but keeps the policy object; with no working policy
                    // nothing changes and the list is just rebuilt.
                    working.setMembers(new Vector());
                }
                dataAdded();
            }
        });
        lockDownBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ACLWizardModel.getInstance().setSccLockedDown(lockDownBox.isSelected());
                // While locked down, manual editing and deleting are turned off; unticking the box
                // turns them back on.
                editBtn.setEnabled(!lockDownBox.isSelected());
                deleteBtn.setEnabled(!lockDownBox.isSelected());
            }
        });
    }

    public void loadData() {
        // setSelected fires no ActionEvent, so this only mirrors the model's flag and does not
        // write it back or change the button states.
        lockDownBox.setSelected(ACLWizardModel.getInstance().isSccLockedDown());
        dataAdded();
    }

    /** Called by the SCC policy dialog when its members are taken. */
    public void dataAdded() {
        // Clearing first means each call rebuilds the list from scratch, and a null working policy
        // leaves it empty.
        listModel.clear();
        SCCPolicy working = ACLWizardModel.getInstance().getWorkingSCCPolicy();
        if (working != null) {
            // Members go through ACLFabric's getFilteredSwitches, and every element it returns
            // must be an ACLSwitch or the cast below throws.
            Vector members = ACLFabric.getInstance().getFilteredSwitches(working.getMembers());
            for (int i = 0; i < members.size(); i++) {
                listModel.addElement(((ACLSwitch) members.get(i)).todisplayString());
            }
        }
    }
}
