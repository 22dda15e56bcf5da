/*
 * Builds an admin tab for IPSec policies, with an IPPolicyPanel in the center and a right-aligned
 * row of Create, Edit and Delete buttons below it; this object listens to all three buttons. Each
 * click is matched by its action command and passed on to the policy panel. Create and Edit first
 * build an IPSecPolicyAddEditDialog owned by the nearest Frame above the applet. An exception
 * thrown by the policy panel is caught and shown through the context's error channel. Edit and
 * Delete start disabled and are reachable through getters, and the document hooks at the end are
 * empty.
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

/**
 * The policy panel receives this object when it is built, so the callbacks and getters below are
 * what that panel can reach.
 */
public class IPSecPolicyAdminPanel extends DocPanel
    implements ActionListener
{
    /**
     * Used only to reach the applet when searching for the owning Frame.
     */
    private MainPanel mainPanel;
    private JButton editButton, addButton, deleteButton;
    private IPPolicyPanel policyPnl;
    /**
     * Each renderer is bound to one button and one context key in getSouthPanel; none is used
     * again after that method.
     */
    private UIContextRenderer r_createBtn,
                              r_editBtn,
                              r_deleteBtn;

    public IPSecPolicyAdminPanel(MainPanel panel, String selectedTab)
    {
        // Must be assigned before getParentFrame below, because that method dereferences mainPanel
        // to reach the applet.
        mainPanel = panel;
        setLayout(new BorderLayout());

        // Each call to getParentFrame walks the component hierarchy again. With no Frame above the
        // applet, the policy panel is built without an owner.
        if(getParentFrame() != null)
            policyPnl = new IPPolicyPanel(
                    getParentFrame(), IPSecPolicyAdminPanel.this, selectedTab);
        else
            policyPnl = new IPPolicyPanel(
                    IPSecPolicyAdminPanel.this, selectedTab);

        add(policyPnl, BorderLayout.CENTER);
        // getSouthPanel also assigns the button fields, so getEditButton and getDeleteButton
        // return null until this line has run.
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    public JPanel getSouthPanel()
    {
        JPanel buttonPanel = new JPanel(new FlowLayout(
                                         FlowLayout.RIGHT));

          //create edit button
        editButton = new JButton("Edit");
        editButton.setToolTipText("Launches Dialog for editing policies");
        editButton.setActionCommand("Edit");
        // Edit starts disabled, and nothing in this class enables it.
        editButton.setEnabled(false);
        editButton.addActionListener(this);
        r_editBtn = new DefaultUIContextRenderer(
            editButton, "SA_IPSEC_Edit_Btn");
        // Each button gets its renderer's beforeActive call followed by render; Create and Delete
        // repeat the same pair below.
        r_editBtn.beforeActive();
        r_editBtn.render();

          //create Add button
          addButton = new JButton("Create");
          addButton.setToolTipText("Launches Dialog for creating policies");
          addButton.setActionCommand("Add");
          addButton.addActionListener(this);
          r_createBtn = new DefaultUIContextRenderer(
            addButton, "SA_IPSEC_Create_Btn");
          r_createBtn.beforeActive();
          r_createBtn.render();

          //create Delete Button
          deleteButton = new JButton("Delete");
          deleteButton.setToolTipText("Deletes policies");
          deleteButton.setActionCommand("Delete");
          deleteButton.setEnabled(false);
          deleteButton.addActionListener(this);
          r_deleteBtn = new DefaultUIContextRenderer(
            deleteButton, "SA_IPSEC_Delete_Btn");
          r_deleteBtn.beforeActive();
          r_deleteBtn.render();

        // The common buttons picked by these bit indexes are appended after the three policy
        // buttons, so they sit to the right of them in the FlowLayout.
        BitSet membership = getEmptyCommonButtons();

        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);

        membership.set(2);
        membership.set(4);
        appendCommonButtons(buttonPanel, membership);

        return buttonPanel;
    }

    public Frame getParentFrame()
    {
        return getParentFrame(mainPanel.getApplet());
    }

    /**
     * The search starts at the component's parent, so the component itself is never returned even
     * if it is a Frame. It returns null once a container has no parent and no Frame was found.
     */
    public Frame getParentFrame(Component component)
    {
        Container cont = component.getParent();
        if (cont == null)
            return null;
        if (cont instanceof Frame)
            return (Frame)cont;
        return getParentFrame(cont);
    }

    /**
     * Three separate case-insensitive checks, so one command matches at most one branch. Edit
     * passes 0 as the dialog's last argument and Add passes 1, each at 400 by 400. Each dialog is
     * built before its try, so only the policy panel's call is guarded.
     */
    public void actionPerformed(ActionEvent ae)
    {
        if("Edit".equalsIgnoreCase(ae.getActionCommand()))
        {
            IPSecPolicyAddEditDialog dlg =
                new IPSecPolicyAddEditDialog(getParentFrame(), 400, 400,
                                    "Edit Policy", IPSecPolicyAdminPanel.this, 0);
            try
            {
            	policyPnl.editButtonAction(dlg);
            }
            catch(Exception e)
            {
                // The exception message follows a fixed prefix; each of the three branches uses
                // its own prefix.
                showErrorMsg("Unable to edit policy: " + e.getMessage());
            }
        }
        if("Add".equalsIgnoreCase(ae.getActionCommand()))
        {
            IPSecPolicyAddEditDialog dlg =
                new IPSecPolicyAddEditDialog(getParentFrame(), 400, 400,
                                    "Add Policy", IPSecPolicyAdminPanel.this, 1);
            try
            {
            	policyPnl.addButtonAction(dlg);
            }
            catch(Exception e)
            {
                showErrorMsg("Unable to create policy: " + e.getMessage());
            }
        }
        if("Delete".equalsIgnoreCase(ae.getActionCommand()))
        {
            try
            {
                policyPnl.deleteButtonAction();
            }
            catch(Exception e)
            {
                showErrorMsg("Unable to delete policy: " + e.getMessage());
            }
        }
    }


    /* Return Edit Button */
    public JButton getEditButton()
    {
        return editButton;
    }

    /* Return Delete Button */
    public JButton getDeleteButton()
    {
        return deleteButton;
    }

    /* Return policy panel */
    public IPPolicyPanel getPolicyPanel()
    {
        return policyPnl;
    }

    public void refresh()
    {
        // Reloading is left entirely to the policy panel.
        policyPnl.refreshAction();
    }

    public String getDisplayName()
    {
        return "IPSec Policies";
    }

    public String getTip()
    {
        return "IPSec Policies Admin Tab";
    }

    /*Handle show warning action*/
    public void showWarningMsg(String msg)
    {
        ((SwitchAdminContextIf)
                getContext()).showWarning(msg);
    }

    /*Handle show log action*/
    public void showLogMsg(String msg)
    {
        ((SwitchAdminContextIf)
                getContext()).showLog(msg);
    }

    /*Handle show error action*/
    public void showErrorMsg(String msg)
    {
        ((SwitchAdminContextIf)
                getContext()).showError(msg);
    }

    /**
     * These hooks do nothing, so this tab never copies data between itself and a document.
     */
    protected void setDocFromPanel()
        throws DataFormatException
    {
    }

    public void setPanelFromDoc()
    {
    }

    public void verifyApplied()
        throws ChangesNotAppliedException, DataFormatException
    {
    }


}
