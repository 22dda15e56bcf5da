/*
 * Routes the IP filter main panel's policy commands to handlers. Create, edit and show open a
 * policy dialog through one shared display method, then reload the panel. Delete, clone and
 * activate run their controller call inside a SwingWorker: construct shows an indeterminate
 * progress window and does the call, and finished stops that window and reloads the panel. After a
 * failure the progress window is stopped and the controller transaction released (activation skips
 * the release when the session has become invalid). The error then goes to handleError unless its
 * cause is a TransactionInProgressException. handleError moves itself onto the event dispatch
 * thread, then shows and logs a warning or failure message built with getSimplifiedMessage.
 */
package com.obroren.web.admin.ipfilter.events;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.ipfilter.DistributionDialog;
import com.obroren.web.admin.ipfilter.IPFilterCloneDialog;
import com.obroren.web.admin.ipfilter.IPFilterMainPanel;
import com.obroren.web.admin.ipfilter.IPFilterPolicyDialog;
import com.obroren.web.admin.ipfilter.IPFilterProgressWindow;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Defines action listener for the main panel
 */
public class IPFilterPolicyEvents implements ActionListener {

    /**
     * Holds the parent panel
     */
    IPFilterMainPanel mainPanel;

    /**
     * Constructor
     * @param mainPanel
     */
    public IPFilterPolicyEvents(IPFilterMainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }
    /**
     * action listener
     * @param e
     */
    public void actionPerformed(ActionEvent e) {

        // Commands are matched by exact, case-sensitive string equality against the menu and
        // button labels, so a command that matches none of these strings does nothing.
        if (e.getActionCommand().equals("Create Policy ...")) {
            doCreatePolicy();
        } else if (e.getActionCommand().equals("Edit Policy ...")) {
            doEditPolicy();
        } else if (e.getActionCommand().equals("Delete Policy")) {
            doDeletePolicy();
        } else if (e.getActionCommand().equals("Clone Policy ...")) {
            doClonePolicy();
        } else if (e.getActionCommand().equals("Distribute Policy ...")) {
            doDistributePolicy();
        } else if (e.getActionCommand().equals("Activate Policy")) {
            doActivatePolicy();
        } else if (e.getActionCommand().equals("Show Policy ...")) {
            doShowPolicy();
        }
    }
    /**
     * Method to create a IPFilterPolicy dialog & display it
     */
    private void doCreatePolicy() {

		// Passes null where edit and show pass the selected policy, so the dialog starts with no
		// policy loaded; the last argument is false, as for edit.
		IPFilterPolicyDialog dlg =
			new IPFilterPolicyDialog(
				mainPanel.getParentFrame(),
				null, mainPanel, false);
		displayPolicyDialog(dlg);
    }

	private void doShowPolicy()
	{
		mainPanel.getIpFilterTable().getSelectedRow();
		IPFilterPolicy policy = mainPanel.getSelectedPolicy();
		// Built exactly like doEditPolicy except that the last constructor argument is true here
		// and false there.
		IPFilterPolicyDialog dlg = new IPFilterPolicyDialog(
				mainPanel.getParentFrame(),	policy, mainPanel, true);
		displayPolicyDialog(dlg);
	}

    /**
	 * Method to edit a IPFilterPolicy dialog & display it
     */
	private void doEditPolicy()
	{
		mainPanel.getIpFilterTable().getSelectedRow();
		IPFilterPolicy policy = mainPanel.getSelectedPolicy();
		IPFilterPolicyDialog dlg = new IPFilterPolicyDialog(
				mainPanel.getParentFrame(),	policy, mainPanel, false);
		displayPolicyDialog(dlg);
	}

    /**
     * Deletes the selected IPFilter policies after confirmation
     */
	private void doDeletePolicy() {
		// Any answer other than Yes, including closing the confirmation box, leaves the policies
		// untouched.
		int selection = JOptionPane.showConfirmDialog(
				mainPanel,
				"Do you want to delete the IPFilter Policies?",
				"IP Filter Policy Deletion",
				JOptionPane.YES_NO_OPTION);

		if (selection != JOptionPane.YES_OPTION) {
			return;
		}
		// The selection is read here, when the user confirmed, not when the worker runs.
		final ArrayList policies = mainPanel.getSelectedPolicies();

        // Declared final so the anonymous worker below can capture it; the same controller is used
        // for the call and for releasing the transaction on failure.
        final IPFilterController controller =
                IPFilterController.getIPFilterController();
        try {
            // this should run in a worker thread
            SwingWorker worker = new SwingWorker() {
                // Returns the progress window on both the success and failure paths so that
                // finished can get it back through get() and stop it.
                public Object construct() {
                    IPFilterProgressWindow window =
                            new IPFilterProgressWindow("test",
                                    mainPanel.getParentFrame());
                    try {
                        window.setIndeterminate(true);
                        window.startIndeterminate();
                        controller.deletePolicies(policies);
                        mainPanel.getLogPanel().showLogMsg(
                                "IPFilter Policy/Policies deleted");
                    }
                    catch(Exception e) {
                        // On failure the window is stopped and the controller transaction released
                        // before anything is reported; a failure caused by
                        // TransactionInProgressException is not shown to the user at all.
                        window.stop();
                        controller.releaseTransaction();
                        if (!(e.getCause() instanceof TransactionInProgressException))
                            handleError(e);
                    }
                    return window;
                }

                public void finished() {
                    // get() hands back the object construct returned, which is always the progress
                    // window.
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                    // The panel is reloaded whether the deletion succeeded or failed.
                    refreshMainPanel();
                }
            };
            worker.start();
        }
        catch(Exception ex) {
            // Only exceptions raised while building or starting the worker reach this handler;
            // failures inside construct are caught there.
            ex.printStackTrace();
        }
	}

	private void doClonePolicy() {
		// Cloning works on the single selected policy, and its current name is the source for the
		// copy.
		IPFilterPolicy policy = mainPanel.getSelectedPolicy();
        final IPFilterController controller =
                IPFilterController.getIPFilterController();
        String currentName = policy.getIpFilterPolicyName();
		String newName;

        try {
            IPFilterCloneDialog dlg =
                new IPFilterCloneDialog(mainPanel.getParentFrame(), currentName);
            dlg.initialize();
            dlg.setVisible(true);
            // Only a click reported as button id 1 goes on to the clone; any other id ends the
            // method with nothing changed.
            if(dlg.getClickedButtonId() != 1)
                return;
            newName = dlg.getNewName();
            // A name identical to the current one also cancels, e.g. cloning "Default" to
            // "Default" does nothing; the comparison is case-sensitive, so "default" would
            // proceed.
            if(newName.equals(currentName))
                return;
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return;
        }
        // The names are copied into final locals so that the anonymous worker can capture them.
        final String finalCurrentName = currentName;
        final String finalNewName = newName;
        try {
            // this should run in a worker thread
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    IPFilterProgressWindow window =
                            new IPFilterProgressWindow("test",
                                    mainPanel.getParentFrame());
                    try {
                        window.setIndeterminate(true);
                        window.startIndeterminate();
                        controller.clonePolicy(finalCurrentName, finalNewName);
                        mainPanel.getLogPanel().showLogMsg(
                                "IPFilter Policy Cloned");
                    }
                    catch( Exception e) {
                        window.stop();
                        controller.releaseTransaction();
                        if (!(e.getCause() instanceof TransactionInProgressException))
                            handleError(e);
                    }
                    return window;
                }

                public void finished() {
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                    refreshMainPanel();
                }
            };
            worker.start();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
	}

    /**
     * Method to distribute a IPFilterPolicy through the distribution dialog
     */
	private void doDistributePolicy() {
		// The distribution dialog receives the main panel and is shown at a fixed 700 by 500 size
		// that the user cannot resize; any exception during setup is only printed.
		DistributionDialog dlg =
			new DistributionDialog(mainPanel.getParentFrame(), mainPanel);

		try	{
			dlg.initialize();
			dlg.setSize(700, 500);
            dlg.setResizable(false);
			dlg.setVisible(true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Method to activate the selected IPFilterPolicy
     */
    private void doActivatePolicy() {

        IPFilterPolicy policy = mainPanel.getSelectedPolicy();
        final IPFilterController controller = IPFilterController.getIPFilterController();
        try {
            // this should run in a worker thread
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    IPFilterProgressWindow window =
                            new IPFilterProgressWindow("test",
                                    mainPanel.getParentFrame());
                    try {
                        window.setIndeterminate(true);
                        window.startIndeterminate();
                        controller.activatePolicy(policy);
                        mainPanel.getLogPanel().showLogMsg(
                        	"IPFilter Policy/Policies activated");
                    }
                    catch( Exception e) {
                        window.stop();
                        // When activation fails and the session is no longer valid, the user gets
                        // the session message in place of the normal error handling, and the
                        // controller transaction is not released on that path.
                        String errorMsg =
                         "Invalid session\n" +
                         "To regain access set WWW/HTTPS service to permit access in the active IPFilter Policy\n" +
                         "Please close current Web tools and its associcated windows";
                        if (!SecureSANManager.getInstance().isSessionValid())
                        {
                           // The dialog is posted through invokeLater so that it is shown on the
                           // event dispatch thread and not on the thread running construct.
                           SwingUtilities.invokeLater(new Runnable() {
                           public void run() {
                           JOptionPane.showMessageDialog(
                                          mainPanel,
                                          errorMsg,
                                          "Error Message",
                                          JOptionPane.ERROR_MESSAGE);
                               }
                            });
                           // The log entry appends the exception's own message directly after the
                           // fixed session text.
                           mainPanel.getLogPanel().showErrorMsg(errorMsg + e.getMessage());
                        }
                        else
                        {
                            // A failure while the session is still valid is handled the same way
                            // as in delete and clone.
                            controller.releaseTransaction();
                            if (!(e.getCause() instanceof TransactionInProgressException))
                              handleError(e);
                        }
                    }
                    return window;
                }

                public void finished() {
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                    refreshMainPanel();
                }
            };
            // invoke the activate operation
            worker.start();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
	/**
	 * The dialog is initialized and sized before loadData fills it, and the panel reload is queued
	 * only after setVisible returns; an exception in any step skips the reload.
	 */
	private void displayPolicyDialog(IPFilterPolicyDialog dlg) {

		try	{
			dlg.initialize();
			dlg.setSize(700, 500);
			dlg.loadData();
			dlg.setVisible(true);
            refreshMainPanel();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Reloads the main panel data on the event dispatch thread
     */
    private void refreshMainPanel() {

        // Posting loadData through invokeLater keeps the panel reload on the event dispatch thread
        // even when finished or a dialog path calls this method.
        SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            mainPanel.loadData();
            }
         });
    }
    /**
     * When called off the event dispatch thread, the method re-posts itself with the same
     * exception and returns, so the dialog code below only runs on that thread.
     */
    private void handleError(Exception e) {
        if (!SwingUtilities.isEventDispatchThread()) {
            final Exception ex = e;
            SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                handleError(ex);
                }
             });
            return;
        }
        String errorDialogTitle = "";
        StringBuffer userMessage = new StringBuffer();
        String errorMessage = e.getMessage();

        // The exception's own message is replaced by the joined operation error descriptions when
        // the cause is an OperationException.
        if( e.getCause() instanceof OperationException )
            errorMessage = getSimplifiedMessage( (OperationException) (e.getCause()) );

        // A DaoException flagged as a warning is shown as a warning dialog and warning log entry,
        // then the method returns; every other exception falls through to the failure report.
        if(e instanceof DaoException) { // possible warnings
            DaoException de = (DaoException)e;
            if(de.isWarning()) {
                errorDialogTitle = "Succeeded with Warnings";
                userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));
                JOptionPane.showMessageDialog(mainPanel, userMessage.toString(), errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                mainPanel.getLogPanel().showWarningMsg(userMessage.toString());
                return;
            }
        }

        errorDialogTitle = "Failed";
        // The buffer is rebuilt here so the failure text always starts with "Failed: ", followed
        // by the formatted message with the same 40 argument the warning path uses.
        userMessage = new StringBuffer("Failed: ");
        userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));

        JOptionPane.showMessageDialog(mainPanel, userMessage.toString(), errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        mainPanel.getLogPanel().showErrorMsg(userMessage.toString());
    }

    /**
     * Pick Operation Errors from the exception object and append the err message.
     */
    public String getSimplifiedMessage( OperationException oe )
    {
        // A null error map falls back to the exception's message. Otherwise each map value is a
        // collection of OperationError, and each description is written on its own line, in the
        // map's value order. For example, groups [x] and [y, z] give "x\ny\nz\n", and an empty map
        // gives an empty string.
        if( oe.getOperationErrors() == null )
            return oe.getMessage();
        StringBuffer sbuf = new StringBuffer();
        Collection groups = oe.getOperationErrors().values();
        for(Iterator groupIterator = groups.iterator();
            groupIterator.hasNext();)
        {
            Collection errors = (Collection) groupIterator.next();
            for(Iterator errorIterator = errors.iterator();
                errorIterator.hasNext();)
            {
                OperationError error = (OperationError) errorIterator.next();
                error.getSeverityDescription();
                String description = error.getDescription();
                sbuf.append(description).append('\n');
            }
        }

        return sbuf.toString();
    }
}
