/*
 * Shows the shared model's working DCC policies as a tree and lets the user change them. Add and
 * edit open the DCC policy dialog with this panel as its callback. The dialog hands back a policy
 * node through addDCCPolicyNode, which puts the policy into the model and rebuilds the tree.
 * Delete removes the selected policy by name. The lock-down box writes its flag into the model and
 * disables the three buttons while it is on. loadData must run before display so the tree and the
 * box reflect the model.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.web.admin.acl.model.ACLTreeGenerator;
import com.obroren.web.admin.acl.model.ACLWizardModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** The wizard's DCC page: the working DCC policies, added, edited and deleted through the DCC policy dialog. */
public class DCCConfigurationPanel extends JPanel {
    private final WizardDlg wizardDlg;
    private final BTree tree = new BTree();
    private final JCheckBox lockDownBox = new JCheckBox("Create policies for the devices connected now (lock down)");
    private final JButton addBtn = new JButton("Add Policy...");
    private final JButton editBtn = new JButton("Edit Policy...");
    private final JButton deleteBtn = new JButton("Delete Policy");

    public DCCConfigurationPanel(WizardDlg wizardDlg) {
        super(new BorderLayout());
        this.wizardDlg = wizardDlg;
        // With the root hidden, the policies appear as the top-level rows.
        tree.setRootVisible(false);
        tree.setCellRenderer(new DCCFabricTreeCellRenderer());
        add(new JScrollPane(tree), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(addBtn);
        buttons.add(editBtn);
        buttons.add(deleteBtn);
        buttons.add(lockDownBox);
        add(buttons, BorderLayout.SOUTH);
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A null node tells the dialog to create a new policy rather than edit one.
                new DCCPolicyConfigurationDialog(DCCConfigurationPanel.this, DCCConfigurationPanel.this.wizardDlg, null)
                    .setVisible(true);
            }
        });
        editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DCCPolicy policy = getSelectedPolicy();
                if (policy != null) {
                    // The edited result also comes back through addDCCPolicyNode, where
                    // putWorkingDCCPolicy replaces the working policy of the same name.
                    new DCCPolicyConfigurationDialog(DCCConfigurationPanel.this, DCCConfigurationPanel.this.wizardDlg,
                        ACLTreeGenerator.createTreeNode(policy)).setVisible(true);
                }
            }
        });
        deleteBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DCCPolicy policy = getSelectedPolicy();
                if (policy != null) {
                    // Removes every working policy with that name, then rebuilds the tree from the
                    // model.
                    ACLWizardModel.getInstance().removeWorkingDCCPolicy(policy.getPolicyName());
                    loadData();
                }
            }
        });
        lockDownBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean on = lockDownBox.isSelected();
                ACLWizardModel.getInstance().setDccLockedDown(on);
                addBtn.setEnabled(!on);
                editBtn.setEnabled(!on);
                deleteBtn.setEnabled(!on);
            }
        });
    }

    /**
     * Walks from the selected node toward the root and returns the nearest policy. Example: for
     * root, policy P, Switches, switch S, the walk starts at S (index 3) and stops at P (index 1),
     * so selecting a device or switch picks its policy.
     */
    private DCCPolicy getSelectedPolicy() {
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return null;
        }
        for (int i = path.getPathCount() - 1; i >= 0; i--) {
            Object o = ((DefaultMutableTreeNode) path.getPathComponent(i)).getUserObject();
            if (o instanceof DCCPolicy) {
                return (DCCPolicy) o;
            }
        }
        return null;
    }

    public void loadData() {
        lockDownBox.setSelected(ACLWizardModel.getInstance().isDccLockedDown());
        // A new tree model replaces the old one on each call, and JTree clears the selection when
        // its model is set.
        tree.setModel(ACLTreeGenerator.createTreeNode(ACLWizardModel.getInstance().getWorkingDCCPolicySet(), 0));
    }

    /** Called by the DCC policy dialog with the policy node it built (policy, Devices, Switches and areas). */
    public void addDCCPolicyNode(DefaultMutableTreeNode node) {
        // The policy is taken from the node the dialog built, and putting it replaces any working
        // policy of the same name.
        DCCPolicy policy = ACLTreeGenerator.getPolicy(node);
        ACLWizardModel.getInstance().putWorkingDCCPolicy(policy);
        loadData();
    }
}
