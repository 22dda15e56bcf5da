/*
 * Builds the admin tab for IPSec policies. An IPPolicyPanel fills the center, and a right-aligned
 * row below it holds Create, Edit and Delete buttons plus the common buttons chosen by a bit set.
 * Each click comes back to actionPerformed, which builds an add or edit dialog where one is needed
 * and hands the work to the policy panel. Any exception is turned into an error message through
 * the context. The parent frame is found by climbing the container chain from the main panel's
 * applet, so the constructor must set mainPanel before that lookup.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.ipsec.IPPolicyPanel;
import com.obroren.web.admin.ipsec.IPSecPolicyAddEditDialog;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JPanel;

public class IPSecPolicyAdminPanel extends DocPanel implements ActionListener {

    private MainPanel mainPanel;
    private JButton editButton;
    private JButton addButton;
    private JButton deleteButton;
    private IPPolicyPanel policyPnl;
    private UIContextRenderer r_createBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_deleteBtn;

    public IPSecPolicyAdminPanel(MainPanel panel, String selectedTab) {
        mainPanel = panel;
        setLayout(new BorderLayout());

        // The lookup starts from the applet because this panel has no parent yet. When no Frame
        // ancestor exists, the policy panel is built without a frame.
        if (getParentFrame() != null) {
            policyPnl = new IPPolicyPanel(getParentFrame(), this, selectedTab);
        } else {
            policyPnl = new IPPolicyPanel(this, selectedTab);
        }

        setType(19);
        add(policyPnl, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    public JPanel getSouthPanel() {
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        editButton = new JButton("Edit");
        editButton.setToolTipText("Launches Dialog for editing policies");
        editButton.setActionCommand("Edit");
        // Edit and Delete start disabled while Create starts enabled, and the getters below hand
        // out only these two buttons.
        editButton.setEnabled(false);
        editButton.addActionListener(this);

        // Each renderer wraps one button under a string key, and beforeActive is always called
        // before render, in the same order for all three buttons.
        r_editBtn = new DefaultUIContextRenderer(editButton, "SA_IPSEC_Edit_Btn");
        r_editBtn.beforeActive();
        r_editBtn.render();

        addButton = new JButton("Create");
        addButton.setToolTipText("Launches Dialog for creating policies");
        addButton.setActionCommand("Add");
        addButton.addActionListener(this);

        r_createBtn = new DefaultUIContextRenderer(addButton, "SA_IPSEC_Create_Btn");
        r_createBtn.beforeActive();
        r_createBtn.render();

        deleteButton = new JButton("Delete");
        deleteButton.setToolTipText("Deletes policies");
        deleteButton.setActionCommand("Delete");
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(this);

        r_deleteBtn = new DefaultUIContextRenderer(deleteButton, "SA_IPSEC_Delete_Btn");
        r_deleteBtn.beforeActive();
        r_deleteBtn.render();

        // The set starts empty, and bits 2 and 4 pick the common buttons. They are appended after
        // the three local buttons, so they land to their right in the row.
        java.util.BitSet membership = getEmptyCommonButtons();

        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(buttonPanel, membership);

        return buttonPanel;
    }

    public Frame getParentFrame() {
        // get frame from applet container
        return getParentFrame(mainPanel.getApplet());
    }

    /**
     * Climbs one parent at a time and returns the first Frame above c, never c itself. It returns
     * null once a component has no parent, and c must not be null.
     */
    public Frame getParentFrame(Component c) {
        // get frame from applet container
        Container cont = c.getParent();
        if (cont == null) {
            return null;
        }

        if (cont instanceof Frame) {
            return (Frame) cont;
        }

        // recursively search for parent frame.
        return getParentFrame(cont);
    }

    /**
     * The three checks are separate ifs that ignore case. Each command string matches one button's
     * action command, and the Create button sends "Add", so one click runs one branch.
     */
    public void actionPerformed(ActionEvent ae) {
        if ("Edit".equalsIgnoreCase(ae.getActionCommand())) {
            // The edit and add dialogs differ only in their title and their last int argument.
            IPSecPolicyAddEditDialog dlg = new IPSecPolicyAddEditDialog(getParentFrame(), 400, 400, "Edit Policy",
                    this, 0);
            // Exceptions from the policy panel are caught and shown as errors, so a failed action
            // never escapes the listener.
            try {
                policyPnl.editButtonAction(dlg);
            } catch (Exception e) {
                showErrorMsg("Unable to edit policy: " + e.getMessage());
            }
        }
        if ("Add".equalsIgnoreCase(ae.getActionCommand())) {
            IPSecPolicyAddEditDialog dlg = new IPSecPolicyAddEditDialog(getParentFrame(), 400, 400, "Add Policy",
                    this, 1);
            try {
                policyPnl.addButtonAction(dlg);
            } catch (Exception e) {
                showErrorMsg("Unable to create policy: " + e.getMessage());
            }
        }
        if ("Delete".equalsIgnoreCase(ae.getActionCommand())) {
            try {
                policyPnl.deleteButtonAction();
            } catch (Exception e) {
                showErrorMsg("Unable to delete policy: " + e.getMessage());
            }
        }
    }

    public JButton getEditButton() {
        return this.editButton;
    }

    public JButton getDeleteButton() {
        return this.deleteButton;
    }

    public IPPolicyPanel getPolicyPanel() {
        return this.policyPnl;
    }

    /**
     * Refreshing is left entirely to the policy panel.
     */
    public void refresh() {
        policyPnl.refreshAction();
    }

    public String getDisplayName() {
        return "IPSec Policies";
    }

    public String getTip() {
        return "IPSec Policies Admin Tab";
    }

    /**
     * These helpers cast the context to SwitchAdminContextIf, and they throw ClassCastException if
     * the context is any other type.
     */
    public void showWarningMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showWarning(msg);
    }

    public void showLogMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showLog(msg);
    }

    public void showErrorMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showError(msg);
    }

    /**
     * The document hooks below do nothing here, so verifyApplied always returns normally.
     */
    public void setPanelFromDoc() {
    }

    protected void setDocFromPanel() throws DataFormatException {
    }

    public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {
    }
}
