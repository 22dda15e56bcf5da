/*
 * Base action listener for the button bar on each iSCSI panel. It dispatches on the button's
 * action command, ignoring case, to protected hook methods that do nothing unless a subclass
 * overrides them. View Details, Show All, Filter..., Create... and Edit... call their hook
 * directly. The port enable and disable actions, Delete, Delete All and Refresh are mapped to a
 * code and run inside a SwingWorker with the progress bar shown. Any other label goes to doAction.
 * Helpers for virtual targets open the configuration wizard for create or edit, and ask for
 * confirmation before deleting.
 */
package com.obroren.web.iscsi.event;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.DaoException;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.VtController;
import com.obroren.web.iscsi.views.target.wizard.VtWizardDlg;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Default class for buttons on top of each panel
 * 
 */
public abstract class ISCSIMenuButtonListener implements ActionListener {
    private String actionCommand = "";

    /**
     * Set to the event being handled on each click.
     */
    ActionEvent event;

    private IscsiAdminApplet parentApplet;

    /**
     * The applet's main panel, used for the progress bar, error reporting and as the parent frame
     * of dialogs.
     */
    IscsiMainPanel appletPanel;

    /**
     * Codes that pick the branch in the worker's switch; the values only need to be distinct from
     * each other and from 100.
     */
    private static final int PORT_ENABLE_ACTION = 0;

    private static final int PORT_DISABLE_ACTION = 1;

    private static final int PORT_PERSIST_ENABLE_ACTION = 2;

    private static final int PORT_PERSIST_DISABLE_ACTION = 3;

    private static final int DELETE_ACTION = 4;

    private static final int DELETE_ALL_ACTION = 5;

    private static final int REFRESH_ACTION = 6;

    /**
     * 100 matches no case in the worker's switch, so until a listed label is clicked the worker
     * runs nothing. The worker uses a copy of this field captured at click time.
     */
    int actionNum = 100;

    /**
     * The top-level parent must be an IscsiAdminApplet, or the cast throws when the listener is
     * built.
     */
    public ISCSIMenuButtonListener() {
        parentApplet = (IscsiAdminApplet) GUIServices.getInstance()
                .getTopLevelParent();
        appletPanel = parentApplet.getMainPanel();
    }

    public void actionPerformed(ActionEvent ae) {
        // get the button label
        actionCommand = ae.getActionCommand();
        event = ae;

        try {
            // Labels are compared ignoring case; a label matching none of the checks below falls
            // through to doAction.
            if (actionCommand.equalsIgnoreCase("View Details")) {
                viewDetailsAction(event);
            }
            else if (actionCommand.equalsIgnoreCase("Show All")) {
                showAllAction(event);
            }
            else if (actionCommand.equalsIgnoreCase("Filter...")) {
                launchFilterDialog(event);
            }
            else if (actionCommand.equalsIgnoreCase("Create...")) {
                createAction(event);
            }
            else if (actionCommand.equalsIgnoreCase("Edit...")) {
                editAction(event);
            }
            else if (actionCommand.equalsIgnoreCase("Enable Port")
                    || actionCommand.equalsIgnoreCase("Disable Port")
                    || actionCommand.equalsIgnoreCase("Persistent Enable")
                    || actionCommand.equalsIgnoreCase("Persistent Disable")
                    || actionCommand.equalsIgnoreCase("Delete")
                    || actionCommand.equalsIgnoreCase("Delete All")
                    || actionCommand.equalsIgnoreCase("Refresh")) {
                // The labels are distinct, so exactly one of these assignments fires and the field
                // keeps that code after the click.
                if (actionCommand.equalsIgnoreCase("Enable Port")) {
                    actionNum = PORT_ENABLE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Disable Port")) {
                    actionNum = PORT_DISABLE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Persistent Enable")) {
                    actionNum = PORT_PERSIST_ENABLE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Persistent Disable")) {
                    actionNum = PORT_PERSIST_DISABLE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Delete")) {
                    actionNum = DELETE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Delete All")) {
                    actionNum = DELETE_ALL_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Refresh")) {
                    actionNum = REFRESH_ACTION;
                }

                // This local shadows the field, and the worker's switch reads it, so the code in
                // effect when this button was pressed is the one that runs.
                final int actionNum = this.actionNum;
                final ActionEvent event = ae;
                // The progress bar is switched on at the start of construct and off again in
                // finished, and also in the catch when a hook throws.
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        try {
                            appletPanel.showProgressBar(true);
                            switch (actionNum) {
                                case DELETE_ACTION:
                                    deleteAction(event);
                                    break;
                                case PORT_ENABLE_ACTION:
                                    enablePort(event);
                                    break;
                                case PORT_DISABLE_ACTION:
                                    disablePort(event);
                                    break;
                                case PORT_PERSIST_ENABLE_ACTION:
                                    persistentEnablePort(event);
                                    break;
                                case PORT_PERSIST_DISABLE_ACTION:
                                    persistentDisablePort(event);
                                    break;
                                case REFRESH_ACTION:
                                    refreshAction(event);
                                    break;
                                case DELETE_ALL_ACTION:
                                    deleteAllAction(event);
                                    break;
                            }

                        }
                        catch (Exception ex) {
                            // The exception is reported to the panel and not rethrown; construct
                            // returns null whether or not the hook succeeded.
                            appletPanel.showProgressBar(false);
                            appletPanel.handleError(ex);
                        }
                        return null;
                    }

                    public void finished() {
                        appletPanel.showProgressBar(false);
                    }
                };

                worker.start();

            }
            else {
                doAction(event);
            }
        }
        catch (Exception ex) {
            // Catches failures from the hooks called directly above and from setting up the
            // worker; these are reported to the same panel.
            appletPanel.handleError(ex);
        }
    }

    /**
     * Fallback for any label not listed in actionPerformed.
     */
    protected void doAction(ActionEvent ae) {
    }

    protected void viewDetailsAction(ActionEvent ae) {
    }

    protected void enablePort(ActionEvent ae) {
    }

    protected void disablePort(ActionEvent ae) {
    }

    protected void persistentEnablePort(ActionEvent ae) {
    }

    protected void persistentDisablePort(ActionEvent ae) {
    }

    protected void launchFilterDialog(ActionEvent ae) {
    }

    protected void showAllAction(ActionEvent ae) {
    }

    protected void createAction(ActionEvent ae) {
    }

    protected void editAction(ActionEvent ae) {
    }

    protected void showDetailsAction(ActionEvent ae) {
    }

    protected void deleteAction(ActionEvent ae) {
    }

    protected void deleteAllAction(ActionEvent ae) {
    }

    protected void refreshAction(ActionEvent ae) {
    }

    /**
     * The chosen target is recorded in the factory and its LUN properties are loaded first; a
     * DaoException there is reported, but the wizard still opens. vtCreateAction passes null here
     * to open the same wizard with no existing target.
     */
    protected void vtEditAction(VirtualTarget vt) {
        try {
            VTFactory.getInstance().setcurrentlyUsedVT(vt);
            VTFactory.getInstance().setAssociatedLunsProperties(vt);
        }
        catch (DaoException e) {
            appletPanel.handleError(e);
        }
        VtWizardDlg dlg = new VtWizardDlg(appletPanel.getParentFrame(), vt,
                "VT Configuration Wizard", true);
        // A dialog closes itself (JDialog refuses EXIT_ON_CLOSE, which would end the browser's VM).
        dlg
                .setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        dlg.setModal(true);
        // The wizard is moved to its configuration step before it is displayed.
        dlg.setConfigurationWizardStep();
        dlg.showDialog();
    }

    protected void vtCreateAction() {
        vtEditAction(null);
    }

    protected void vtDeleteAction(VTContainer vtContainer) {

        // Each target's IQN name goes on its own line, in the container's iteration order, for the
        // read-only list shown in the dialog.
        StringBuffer vtNames = new StringBuffer();
        Iterator vtList = vtContainer.getVirtualTargets().iterator();
        while (vtList.hasNext()) {
            VirtualTarget vt = (VirtualTarget) vtList.next();
            vtNames.append(vt.getIqnName());
            vtNames.append("\n");
        }
        JTextArea ta = new JTextArea();
        ta.setText(vtNames.toString());
        ta.setEditable(false);
        JScrollPane jsp = new JScrollPane(ta);
        jsp.setPreferredSize(new Dimension(400, 200));
        JPanel pnl = new JPanel(new BorderLayout());
        BPanel lblPanel = new BPanel();
        GridBagConstraints gc = new GridBagConstraints();
        // weightx is set twice and the later 1.0 wins; the label is asked to fill horizontally,
        // and REMAINDER makes it the last item in its row.
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        JLabel label = new JLabel(" Are you sure to delete Virtual target(s)?");
        lblPanel.add(label, gc);

        pnl.add(lblPanel, BorderLayout.NORTH);
        pnl.add(jsp, BorderLayout.CENTER);

        // The message type -1 is JOptionPane.PLAIN_MESSAGE, so the dialog shows no icon.
        int m = JOptionPane.showConfirmDialog(appletPanel.getParentFrame(), pnl,
                "Confirmation", JOptionPane.YES_NO_OPTION, -1);
        // Only a Yes answer deletes, and it deletes the whole container at once; No or closing the
        // dialog leaves every target in place.
        if (m == JOptionPane.YES_OPTION)
            VtController.getInstance().deleteVT(vtContainer);
    }

}
