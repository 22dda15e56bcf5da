/*
 * A Swing tab for IPSec policies. An IPPolicyPanel fills the centre, and a right-aligned row below
 * holds Create, Edit, Delete and some shared buttons. Clicks come back to actionPerformed. Create
 * and Edit open an IPSecPolicyAddEditDialog and hand it to the policy panel, while Delete asks the
 * panel directly. Any exception is turned into an error message through the admin context. refresh
 * reloads the policy panel and then re-reads the "ipsecLicense" attribute from mainPanel to set
 * the buttons' enabled state and tooltips.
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
    /**
     * Starts true and changes only inside updateButtons, so isFCIPLicensePresent reports true
     * until the first refresh reads the license attribute.
     */
    private boolean  isLicensed = true;
      /* Tooltip texts for the buttons. */
    private final String editBut_tootip = "Launches Dialog for editing policies";
    private final String addBut_tootip = "Launches Dialog for creating policies";
    private final String deleteBut_tootip = "Deletes policies";
    private final String NO_FCIP_LICENSE =  "[FCIP license not available]";


    /**
     * mainPanel must be assigned before getParentFrame runs, because the frame search starts from
     * mainPanel.getApplet(). If no Frame ancestor is found, the policy panel is built without one.
     */
    public IPSecPolicyAdminPanel(MainPanel panel, String selectedTab) {
        mainPanel = panel;
        setLayout(new BorderLayout());
        if(getParentFrame() != null){
         policyPnl = new IPPolicyPanel(getParentFrame(),this, selectedTab);
        }else {
         policyPnl = new IPPolicyPanel(this, selectedTab);
        }

        setType(19);
        add(policyPnl, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Each call builds new buttons and overwrites the button and renderer fields, so the fields
     * always refer to the most recent set.
     */
    public JPanel getSouthPanel(){
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        editButton = new JButton("Edit");
        editButton.setToolTipText(editBut_tootip);
        editButton.setActionCommand("Edit");
        // Edit and Delete start disabled, while Create starts enabled. This class never enables
        // Edit or Delete itself; it only exposes them through getEditButton and getDeleteButton.
        editButton.setEnabled(false);
        editButton.addActionListener(this);
        r_editBtn = new DefaultUIContextRenderer(editButton,"SA_IPSEC_Edit_Btn");
        r_editBtn.beforeActive();
        r_editBtn.render();

        addButton = new JButton("Create");
        addButton.setToolTipText(addBut_tootip);
        // The command is "Add" although the label reads "Create". actionPerformed matches on the
        // command, so both must change together.
        addButton.setActionCommand("Add");
        addButton.addActionListener(this);
        r_createBtn = new DefaultUIContextRenderer(addButton,"SA_IPSEC_Create_Btn");
        r_createBtn.beforeActive();
        r_createBtn.render();

        deleteButton = new JButton("Delete");
        deleteButton.setToolTipText(deleteBut_tootip);
        deleteButton.setActionCommand("Delete");
        deleteButton.setEnabled(false);
        deleteButton.addActionListener(this);
        r_deleteBtn = new DefaultUIContextRenderer(deleteButton,"SA_IPSEC_Delete_Btn");
        r_deleteBtn.beforeActive();
        r_deleteBtn.render();

        // The two set bits choose which shared buttons appendCommonButtons places after the three
        // policy buttons. FlowLayout keeps that left-to-right order.
        BitSet membership = getEmptyCommonButtons();
        buttonPanel.add(addButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(buttonPanel, membership);
        return buttonPanel;
    }
    /**
     * Returns the parent frame.
     * @return java.awt.Frame
     */
    public java.awt.Frame getParentFrame() {
        return getParentFrame(mainPanel.getApplet());
    }

    /**
     * This method is used to get the parent frame.
     * @param c Component
     * @return java.awt.Frame, or null if there is none
     * @see java.awt.Frame
     */
    public java.awt.Frame getParentFrame(java.awt.Component c) {
        // Only ancestors are tested, never c itself, so a Frame passed in is not returned. For
        // example, an applet nested in a panel inside a Frame climbs twice and returns that Frame.
        // A chain with no Frame ends at a null parent and yields null.
        Container cont = c.getParent();
        if(cont == null) {
            return null;
        }
        if(cont instanceof Frame) {
            return(Frame)cont;
        }
        return getParentFrame(cont);
    }

    /**
     * Commands are compared ignoring case. The final constructor argument is 0 for Edit and 1 for
     * Add. Exceptions from the policy panel are shown to the user as errors.
     */
    public void actionPerformed(ActionEvent ae) {
        // The three commands are tested with separate ifs. Since the strings differ, at most one
        // branch runs per event.
        if("Edit".equalsIgnoreCase(ae.getActionCommand())){
            // A 400 by 400 dialog is created first and handed to the policy panel, which drives
            // the edit from there.
            IPSecPolicyAddEditDialog dlg = new IPSecPolicyAddEditDialog(getParentFrame(), 400, 400, "Edit Policy" , this, 0);
            try
            {
                policyPnl.editButtonAction(dlg);
            }
            catch(Exception e)
            {
                showErrorMsg("Unable to edit policy: " + e.getMessage());
            }
        }
        if("Add".equalsIgnoreCase(ae.getActionCommand())){
            IPSecPolicyAddEditDialog dlg = new IPSecPolicyAddEditDialog(getParentFrame(), 400, 400, "Add Policy" , this, 1);
            try
            {
                policyPnl.addButtonAction(dlg);
            }
            catch(Exception e)
            {
                showErrorMsg("Unable to create policy: " + e.getMessage());
            }
        }
        if("Delete".equalsIgnoreCase(ae.getActionCommand())){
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
    public JButton getEditButton() {
        return editButton;
    }
    public JButton getDeleteButton() {
        return deleteButton;
    }

    public boolean isFCIPLicensePresent(){
     return isLicensed;
    }
    public IPPolicyPanel getPolicyPanel(){
       return policyPnl;
    }
    /**
     * These doc hooks are empty: the shown code keeps no doc fields, and policy data goes through
     * policyPnl instead.
     */
    protected void setDocFromPanel() throws DataFormatException {
    }

    public void setPanelFromDoc() {
    }
     public void verifyApplied() throws ChangesNotAppliedException, DataFormatException {
    }
    /**
     * Policies are reloaded before updateButtons, so the license check runs against the freshly
     * loaded panel.
     */
    public void refresh() {
       policyPnl.refreshAction();
       updateButtons();
    }

    public String getDisplayName() {
        return "IPSec Policies";
    }
    public String getTip() {
        return "IPSec Policies Admin Tab";
    }

    /**
     * getContext must return a SwitchAdminContextIf, or the cast throws ClassCastException. The
     * same holds for showLogMsg and showErrorMsg.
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
     * Enables/disables the buttons based on FCIP license availability.
     */
    private void updateButtons() {
       // With no mainPanel, buttons keep their state and isLicensed keeps its last value.
       if(mainPanel != null){
         // The attribute must hold a non-null Boolean, since it is cast and unboxed here.
         isLicensed = ((Boolean)mainPanel.getAttribute("ipsecLicense")).booleanValue();

         if(!isLicensed){
           addButton.setEnabled(false);
           addButton.setToolTipText(addBut_tootip + " " + NO_FCIP_LICENSE);     
           editButton.setEnabled(false);
           editButton.setToolTipText(editBut_tootip + " " + NO_FCIP_LICENSE);
           deleteButton.setEnabled(false);
           deleteButton.setToolTipText(deleteBut_tootip + " " + NO_FCIP_LICENSE);

         }else{
           addButton.setEnabled(true);
           addButton.setToolTipText(addBut_tootip);
           editButton.setToolTipText(editBut_tootip);
           deleteButton.setToolTipText(deleteBut_tootip);
         }
       }
    }

}
