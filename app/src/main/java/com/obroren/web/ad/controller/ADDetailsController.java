package com.obroren.web.ad.controller;

import com.obroren.common.ui.components.BActionBarI;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.dialog.ADRenameDialog;
import com.obroren.web.ad.dialog.CreateAdminDomain;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.ADDetailsView;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADSummaryView;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Controller for one admin domain's details view: keeps the action bar buttons in step with the
 * domain's state and the read-only flag, and runs rename, delete, activate, deactivate and modify.
 */
public class ADDetailsController extends BasicController {

    // DM Model
    AD adminDomain = null;

    // excluded items from action bar for Admin Domain when ad is 0
    private static final List AD0_EXCLUSION_LIST = new ArrayList();
    static {
        // Modify is not in this list, so it stays visible for admin domain 0 while rename, delete,
        // activate and deactivate are hidden.
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_RENAME_TEXT);
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_DELETE_TEXT);
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_ACTIVATE_TEXT);
        AD0_EXCLUSION_LIST.add(ADDetailsView.STR_DEACTIVATE_TEXT);
    }

    // Read Only Buttons exclusion list
    private static final List READ_ONLY_EXCLUSION_LIST = new ArrayList();
    static {
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_RENAME_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_MODIFY_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_DELETE_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_ACTIVATE_TEXT);
        READ_ONLY_EXCLUSION_LIST.add(ADDetailsView.STR_DEACTIVATE_TEXT);
    }

    /**
     * Constructor for the details controller
     * 
     * @param ad the admin domain shown by this controller
     */
    public ADDetailsController(AD ad) {
        this.adminDomain = ad;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.ad.controller.BasicController#setActionBar(com.obroren.common.ui.components.BActionBarI)
     */
    public void setActionBar(BActionBarI actionBar) {
        // updateButtons reads actionBar, so it runs only after the superclass has been given the
        // bar.
        super.setActionBar(actionBar);

        // Set the button visibility by default
        updateButtons();
    }

    /**
     * Applies the read-only flag and refreshes button visibility; adminDomain must not be null
     * here.
     */
    public void update(boolean readOnly) {

        // Set read only flag
        setReadOnly(readOnly);

        // hide/show the buttons based on read only feature
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
        // This runs after the read-only call, so for admin domain 0 these four buttons end up
        // hidden whatever that call set.
        actionBar.setButtonVisible(AD0_EXCLUSION_LIST, adminDomain.getId() != 0);
        // update action bar visibility
        actionBar.setVisible(!isReadOnly());
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Either label flips the current expanded state; the label itself is not checked against
        // that state.
        if ("Include Alias Members".equals(command) || "Exclude Alias Members".equals(command)) {
            // User needs to toggle here.
            boolean flag = ((ADDetailsView) view).getExpandedView();
            ((ADDetailsView) view).setExpandedView(!flag);
        } else if (ADDetailsView.STR_RENAME_TEXT.equals(command)) {
            try {
                handleRenameAction();
            } catch (Exception excp) {
                excp.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), "Unable to rename Admin Domain.\n"
                        + excp.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else if (ADDetailsView.STR_DELETE_TEXT.equals(command)) {
            try {
                handleDeleteAction();
            } catch (Exception excp) {
                excp.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), "Unable to delete Admin Domain.\n"
                        + excp.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        } else if (ADSummaryView.STR_ACTIVATE_TEXT.equals(command)) {
            // activate the admin domain
            activate(true);
        } else if (ADSummaryView.STR_DEACTIVATE_TEXT.equals(command)) {
            // deactivate the admin domain
            activate(false);
        } else if (ADSummaryView.STR_MODIFY_TEXT.equals(command)) {
            try {
                handleModifyAction();
            } catch (Exception excp) {
                excp.printStackTrace();
            }
        }

    }

    /**
     * Activates or deactivates the admin domain after asking for confirmation.
     * 
     * @param flag true to activate, false to deactivate
     */
    private void activate(boolean flag) {

        // Build the message
        String message = "<html>You are about to " + (flag ? "activate" : "deactivate") + " the Admin Domain ";
        message += "<b>" + adminDomain.getName() + "</b>.<br><br>";
        if (!flag) {
            message += "This operation will fail if zone configuration exists in the AD.<br><br>";
        }
        message += "Do you want to continue?</html>";

        // Also used in the error message if the configuration call fails.
        String actionString = flag ? "Activate" : "Deactivate";
        // dialog title
        String title = actionString + " Admin Domain";

        // show the confirmation dialog
        int ret = JOptionPane.showConfirmDialog(getParentContainer(), message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (ret == JOptionPane.YES_OPTION) {
            try {
                // The model, view and buttons change only after this call returns; if it throws,
                // adminDomain keeps its old active state.
                ADConfig.getInstance().activateAD(adminDomain, flag);

                // update the model
                adminDomain.setActive(flag);

                // update the view
                view.updateValues();

                // update the buttons
                updateButtons();
            } catch (Exception excp) {
                excp.printStackTrace();
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), "Unable to " + actionString
                        + " Admin Domain.\n" + excp.getMessage(), "Error ", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Asks for a new name and renames the admin domain; asks again while the
     * name is empty or already in use.
     * 
     * @throws Exception
     */
    private void handleRenameAction() throws Exception {

        // In read-only mode rename does nothing and shows no message.
        if (isReadOnly()) {
            return;
        }

        // An id of -1 marks an auto-assigned id; the exception text reaches the user through the
        // error dialog in actionPerformed.
        if (adminDomain.getId() == -1) {
            throw new Exception("Cannot rename an admin domain with auto-assigned ID.\n"
                    + " Please save or apply the changes before renaming.");
        }

        String currentName = adminDomain.getName();
        String newName = null;

        try {
            ADRenameDialog dlg = new ADRenameDialog(mainPanel.getParentFrame(), currentName);
            dlg.initialize();
            dlg.setVisible(true);

            // Cancel button clicked (1 is the OK button id)
            if (dlg.getClickedButtonId() != 1) {
                return;
            }
            // A null name would fail on equals below and end in the catch, so past this block
            // newName is never null.
            newName = dlg.getNewName();

            // no rename action
            if (newName.equals(currentName)) {

                return;
            }
        } catch (Exception excp) {
            excp.printStackTrace();
            return;
        }

        if (newName != null) {
            // if the name is empty, display error
            if (newName.trim().length() == 0) {
                String message = "Admin domain name cannot be empty. ";
                message += "Please enter a valid name.";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
                // Each invalid entry reopens the dialog through recursion, starting again from the
                // unchanged current name; the return keeps this call from going on with the
                // rejected name.
                handleRenameAction();
                return;
            }

            boolean isValid = ADMainPanel.isValidRename(adminDomain, newName);
            if (!isValid) {
                String message = "Admin domain already exists. ";
                message += "Please specify a different name.";
                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
                // As with an empty name, a name already in use reopens the dialog.
                handleRenameAction();
                return;
            }

            // 1 is the admin domain level of the tree
            ADTreeNode adNode = adTreeModel.getNode(1, currentName);
            // The node is found by the old name, so this lookup must happen before any setName
            // call.
            AD ad = (AD) adNode.getUserObject();
            // The rename is sent before the local model changes; if it throws, the tree and names
            // stay as they were and actionPerformed reports the error.
            ADConfig.getInstance().renameAD(ad, newName);
            ad.setNameAutoAssigned(false);
            ad.setName(newName);

            // remove this node
            adTreeModel.removeNode(adNode);

            // get the AD parent node
            ADTreeNode adParentNode = adTreeModel.getADParentNode();
            if (adParentNode != null) {
                adTreeModel.insertNodeInto(adNode, adParentNode);
            }

            // update ui
            adminDomain.setName(newName);

            // Selection moves to the renamed node so the details view follows it.
            TreeNode[] pathToRoot = adTreeModel.getPathToRoot(adNode);
            adTree.setSelectionPath(new TreePath(pathToRoot));
        }
    }

    /**
     * Builds the modify dialog in the background and shows it when done.
     * 
     * @throws Exception
     */
    private void handleModifyAction() throws Exception {

        try {
            // The dialog is built in construct() and shown in finished(); construct() returns null
            // when building fails, which tells finished() to show nothing.
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    try {

                        showProgressBar(true);

                        CreateAdminDomain dialog = new CreateAdminDomain(mainPanel.getParentFrame(),
                                "Modify Admin Domain", adminDomain, mainPanel.getFabricTree());
                        dialog.setADTree(adTree);
                        dialog.selectNode(true);

                        return dialog;

                    } catch (Exception excp) {
                        showProgressBar(false);
                        JOptionPane.showMessageDialog(getParentContainer(), excp.getMessage(), "Error",
                                JOptionPane.ERROR_MESSAGE);
                    }

                    return null;
                }

                public void finished() {
                    showProgressBar(false);

                    if (get() != null) {
                        CreateAdminDomain dialog = (CreateAdminDomain) get();
                        dialog.showDialog();
                    }

                }
            };

            worker.start();

        } catch (Exception excp) {
            excp.printStackTrace();
        }
    }

    /**
     * Deletes the admin domain after asking for confirmation.
     */
    private void handleDeleteAction() {

        if (isReadOnly()) {
            return;
        }

        // Build the message
        String message = "<html>You are about to delete the Admin Domain ";
        message += "<b>" + adminDomain.getName() + "</b>.<br><br>";
        message += "This operation will fail if zone configuration exists in the AD.<br><br>";
        message += "Do you want to continue?</html>";

        // dialog title
        String title = "Delete Admin Domain";

        // show the confirmation dialog
        int ret = JOptionPane.showConfirmDialog(getParentContainer(), message, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        if (ret == JOptionPane.YES_OPTION) {

            try {
                // The domain is removed from the configuration first; the tree node is removed
                // only if that call succeeds.
                ADConfig.getInstance().removeAdminDomain(adminDomain);

                // Get the node (1 is the admin domain level of the tree)
                ADTreeNode adNode = adTreeModel.getNode(1, adminDomain.getName());
                // The parent is taken before the node is removed so that selection can move to it
                // afterwards.
                ADTreeNode parent = (ADTreeNode) adNode.getParent();

                // delete the node
                adTreeModel.removeNode(adNode);

                TreeNode[] pathToRoot = adTreeModel.getPathToRoot(parent);
                adTree.setSelectionPath(new TreePath(pathToRoot));

            } catch (Exception vce) {
                vce.printStackTrace();

                JOptionPane.showMessageDialog(mainPanel.getParentFrame(), "Unable to delete Admin Domain \""
                        + adminDomain.getName() + "\".\n" + vce.getMessage(), "Error deleting Admin Domain",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Method to enable/disable the buttons based on the current state of the
     * selected item.
     */
    private void updateButtons() {

        // Enable/Disable the activate/deactivate buttons
        actionBar.setButtonEnabled(ADSummaryView.STR_ACTIVATE_TEXT, !adminDomain.isActive());
        // Exactly one of activate and deactivate is enabled, chosen by the current active state.
        actionBar.setButtonEnabled(ADSummaryView.STR_DEACTIVATE_TEXT, adminDomain.isActive());

        // hide/show the buttons based on read only and AD0 status
        actionBar.setButtonVisible(READ_ONLY_EXCLUSION_LIST, !isReadOnly());
        // Same order as in update: the admin domain 0 rule is applied last and wins for its four
        // buttons.
        actionBar.setButtonVisible(AD0_EXCLUSION_LIST, adminDomain.getId() != 0);
        // update action bar visibility
        actionBar.setVisible(!isReadOnly());
    }
}
