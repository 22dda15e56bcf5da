/*
 * Runs a three-step wizard for SCC and DCC ACL policies and, on Finish, sends the changes the user
 * made to the back end. The steps come from the shared ACLWizardFactory, and the pending changes
 * are read from the shared ACLWizardModel singleton. When something has changed, Finish starts a
 * worker thread that opens a transaction on ACLController, sends the SCC request first and then
 * the DCC requests, and commits. It then closes the wizard and asks the parent panel to refresh.
 * If anything fails, a dialog shows the message and the same text goes to the parent panel's
 * message area.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.web.admin.acl.view.ACLController;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.ACLAdminPanel;
import com.obroren.web.admin.acl.model.ACLWizardModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class ACLWizardDlg extends WizardDlg {
    /**
     * Receives log, warning and error messages for each request sent, and is refreshed after a
     * commit that sent at least one request.
     */
    ACLAdminPanel parentPanel = null;

    /**
     * The third super argument is passed as true; the title is fixed here.
     */
    public ACLWizardDlg(Frame s,ACLAdminPanel parentPanel) {
        super(s, "ACL Policy Configuration Wizard", true);
        this.parentPanel=parentPanel;

        // here we specify if Wizard Cancel button will be enabled in the last step.
        enableCancelButtonInLastStep(true);

        // cleanUp runs on the factory singleton here in the constructor, so it always happens
        // before setNewWizradStep can ask this dialog's factory for steps.
        ACLWizardFactory instance = ACLWizardFactory.getInstance();
        instance.cleanUp();
        setWizardDimension();


    }

    /**
     * Adds the steps in a fixed order: policy choice, edit, then confirmation. The first and last
     * steps are given this dialog; the edit step is not.
     */
    public void setNewWizradStep()
    {
        //--------------- create Wizards Steps ----------------------------
        ACLWizardFactory instance=ACLWizardFactory.getInstance();
        WizardStep aclWizardStep=instance.getACLPolicyStep(this);
        super.addStep(aclWizardStep);
        WizardStep editStep = instance.getEditStep();
        super.addStep(editStep);
        WizardStep confirmationStep = instance.getConfirmationStep(this);
        super.addStep(confirmationStep);
    }

    public boolean isWizardStepPresent(WizardStep step)
    {
        return isStepPresent(step);
    }

    public void setWizardDimension()
    {
        setResizable(false);
        // The default size is 750 by 400 pixels, and the dialog cannot be resized.
        Dimension dim = new Dimension(750,400);
        setDefaultDlgSize(dim);
        setRoadMapType(0);
        setRoadMapRatio(0.25);
    }

    public void showDialog() {
        super.setTitle(getTitle());

        setBlockGlass(new WizardDlg.GlassPane(this));

        getContentPane().add(getMain(), BorderLayout.CENTER);

        // The step's preferred size is used only when m_useOptimalSize is set; otherwise the
        // default size from setWizardDimension is used. A null result makes pack() size the dialog
        // instead.
        Dimension dim = m_useOptimalSize ? getStepPreferredSize()
                : getDefaultDlgWindowSize();
        m_isAutoSize = dim == null;
        if (m_isAutoSize)
            pack();
        else
            setSize((int) dim.getWidth(), (int) dim.getHeight());

        // center on the screen
        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        // For a 1920x1080 screen and a 750x400 dialog, the top-left corner goes to (960-375,
        // 540-200) = (585, 340).
        setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height
                / 2);

        // Size, position and steps are all in place before setVisible, so the dialog first appears
        // in its final state.
        runWizard();

        // show
        super.setVisible(true);
    }

    protected void preStepActivate(WizardStep oldStep, WizardStep newStep) {
        // Only the step being entered is told; oldStep is ignored.
        newStep.preActivate();
    }


    protected boolean isOnFinishAsync() {
        return true;
    }

    /**
     * Returns true at once when there is nothing to send. Otherwise it starts the worker and
     * returns false, and the worker closes the dialog itself after a successful commit.
     */
    protected boolean onFinishAsync() throws ValidationError {
        if(!isBackEndUpdateRequired())
        {
            return true;
        }
        Thread workerThread = new Thread(new Runnable() {
            public void run() {
                boolean operationPerformed = false;
                ACLController controller = ACLController.getACLController();
                // The wait cursor stays until the finally block, which resets it whether the work
                // succeeded, failed or returned early.
                setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
                try
                {
                    controller.acquireTransaction();
                    // Each call comes before the || so that it always runs; written the other way,
                    // a true flag would skip the DCC call.
                    operationPerformed = (doSCCOperation() || operationPerformed);
                    operationPerformed = (doDCCOperation() || operationPerformed);
                    controller.commitTransaction();
                    // Reached only when both operations and the commit finish without throwing, so
                    // a failure leaves the wizard open with the error shown.
                    onCancel();
                    if(operationPerformed){
				        parentPanel.showLogMsg("Retrieve Policies from the switch.");
				        parentPanel.refresh();
                    }
                }
                catch(Exception e)
                {
                	// When the transaction is already in progress, nothing is shown to the user,
                	// but the finally block still releases the transaction and resets the cursor.
                	if (e.getCause() instanceof TransactionInProgressException) {
                		//Do nothing
                		return;
                	}
                    handleError(e);
                }
                finally
                {
                    // Runs on every path, including the early return above.
                    controller.releaseTransaction();
                    setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
                }
            }
        });
        workerThread.start();
        return false;
    }

    /**
     * Same worker sequence as onFinishAsync. The differences: it closes through onOK, does not
     * skip the transaction-in-progress case, and falls back to the base Finish when nothing
     * changed.
     */
    public void onFinish() throws ValidationError
    {
        if(!isBackEndUpdateRequired())
        {
           super.onFinish();
            return;
        }
        Thread workerThread = new Thread(new Runnable() {
            public void run() {
                boolean operationPerformed = false;
                ACLController controller = ACLController.getACLController();
                setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
                try
                {
                    controller.acquireTransaction();
                    operationPerformed = (doSCCOperation() || operationPerformed);
                    operationPerformed = (doDCCOperation() || operationPerformed);
                    controller.commitTransaction();
                    onOK();
                    if(operationPerformed){
				        parentPanel.showLogMsg("Retrieve Policies from the switch.");
				        parentPanel.refresh();
                    }
                }
                catch(Exception e)
                {
                    handleError(e);
                }
                finally
                {
                    controller.releaseTransaction();
                    setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
                }
            }
        });
        workerThread.start();
    }


    /**
     * Picks the text from the exception, or from its OperationException cause. A DaoException
     * flagged as a warning gets a warning dialog. Everything else is reported as a failure with
     * "Failed: " in front.
     */
    private void handleError(Exception e) {
        String errorMessage = e.getMessage();
        String errorDialogTitle;
        if(e.getCause() instanceof OperationException)
        {
            errorMessage = getSimplifiedMessage((OperationException)e.getCause());
        }
        if(e instanceof DaoException){
            DaoException de = (DaoException)e;
            // The warning branch returns early, so a warning is never also reported as a failure.
            if(de.isWarning()){
                StringBuffer userMessage = new StringBuffer();
                errorDialogTitle = "Succeeded with Warnings";
                userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));
                JOptionPane.showMessageDialog(this ,userMessage.toString(),errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                parentPanel.showWarningMsg(userMessage.toString());
                return;
            }
        }

        errorDialogTitle = "Failed";
        StringBuffer userMessage = new StringBuffer("Failed: ");
        userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));
        JOptionPane.showMessageDialog(this ,userMessage.toString(),errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        parentPanel.showErrorMsg(userMessage.toString());

    }

    /**
     * Joins the description of every OperationError, each followed by a newline. If the error map
     * is null, the exception's own message is used instead. An empty map gives an empty string.
     */
    public String getSimplifiedMessage(OperationException oe){
		if (oe.getOperationErrors() == null) {
			return oe.getMessage();
		}
        StringBuffer sbuf = new StringBuffer();
		String description;
		// Each map value is itself a collection of OperationError objects, which is why there are
		// two nested loops.
		Collection c = (Collection) oe.getOperationErrors().values();
		Collection errors;
		Iterator iterator = c.iterator();
		Iterator errorIterator;
		while (iterator.hasNext()) {
			errors = (Collection) iterator.next();
			errorIterator = errors.iterator();
			while (errorIterator.hasNext()) {
				OperationError error = (OperationError) errorIterator.next();
				error.getSeverityDescription();
				description = error.getDescription();
                sbuf.append(description).append("\n");
			}
		}
		return sbuf.toString();
	}

    /**
     * True if either lockdown flag is set, the SCC status is non-zero, or any DCC added, updated
     * or removed list has entries. With no changes at all, Finish sends nothing.
     */
    private boolean isBackEndUpdateRequired()
    {
        ACLWizardModel instance = ACLWizardModel.getInstance();
        if(instance.isDccLockedDown() || instance.isSccLockedDown())
        {
            return true;
        }
        if(instance.getSCCModifiedStatus() > 0)
        {
            return true;
        }
        ArrayList addedList = instance.getAddedList();
        ArrayList upDatedeList = instance.getUpdatedList();
        ArrayList removedList = instance.getRemovedList();
        if(addedList.size() >0 || upDatedeList.size() >0 || removedList.size()>0)
            return true;
        else
            return false;
    }

    private boolean doSCCOperation() throws DaoException
    {
        int type = 0;
        boolean operationPerformed = false;
        ACLController controller = ACLController.getACLController();
        ACLWizardModel instance = ACLWizardModel.getInstance();
        // Lockdown replaces the normal change set: one lockdown request is sent and the SCC status
        // is not looked at.
        if(instance.isSccLockedDown())
        {
            controller.createLockDown("SCC");
            parentPanel.showLogMsg("Send Request for SCC Policy Creation.");
            operationPerformed = true;
            return operationPerformed;
        }
        SCCPolicy sccPolicy = instance.getSCCPolicy();
        SCCPolicy workingSCCPolicy = instance.getWorkingSCCPolicy();
        type = instance.getSCCModifiedStatus();
        // 1 = created, 2 = deleted, 3 = modified
        switch(type)
        {
            case 1:
                controller.createSCCPolicy(workingSCCPolicy);
                parentPanel.showLogMsg("Send Request for SCC Policy creation.");	
                operationPerformed = true;
                break;
            case 2:
                // Deletion uses the stored policy, while creation and update use the working copy.
                controller.deleteSCCPolicy(sccPolicy);
                parentPanel.showLogMsg("Send Request for SCC Policy deletion.");
                operationPerformed = true;
                break;
            case 3:
                // Works out the member changes between the working copy and the stored policy's
                // members before the update is sent.
                workingSCCPolicy.computeModifiedMembers(sccPolicy.getMembers());
                controller.updateSCCPolicy(workingSCCPolicy);
                parentPanel.showLogMsg("Send Request for SCC Policy updation.");
                operationPerformed = true;
                break;
        }
        // Any status other than 1, 2 or 3 (0 when unchanged) sends nothing and returns false.
        return operationPerformed;
    }

    private boolean doDCCOperation() throws DaoException
    {
        boolean operationPerformed = false;

        ACLWizardModel instance = ACLWizardModel.getInstance();
        ACLController controller = ACLController.getACLController();
        // As with SCC, DCC lockdown sends only the lockdown request and ignores the three lists.
        if(instance.isDccLockedDown())
        {

            controller.createLockDown("DCC");
            parentPanel.showLogMsg("Send Request for DCC Policies Creation.");
            operationPerformed = true;
            return operationPerformed;
        }
        ArrayList addedList = instance.getAddedList();
        ArrayList removedList = instance.getRemovedList();
        ArrayList upDatedeList = instance.getUpdatedList();
        // Requests go out in this order: create, update, delete. There is at most one request per
        // non-empty list, and any of them sets the flag.
        if(addedList.size()>0)
        {
            controller.createDCCPolicies(addedList);
            parentPanel.showLogMsg("Send Request for DCC Policies Creation.");
            operationPerformed = true;
        }
        if(upDatedeList.size()>0)
        {
            controller.updateDCCPolicies(upDatedeList);
            parentPanel.showLogMsg("Send Request for DCC Policies updation.");
            operationPerformed = true;
        }
        if(removedList.size()>0)
        {
            controller.deleteDCCPolicies(removedList);
            parentPanel.showLogMsg("Send Request for DCC Policies deletion.");
            operationPerformed = true;
        }
        return operationPerformed;
    }
}
