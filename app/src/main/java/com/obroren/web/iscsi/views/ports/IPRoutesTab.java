/*
 * Shows the IP routes of one GigE port as a titled tab: an action bar with Add, Delete and Edit...
 * actions sits above a sortable routes table. The constructor and setModel only store the port,
 * while getComponent rebuilds the whole GUI each time it is called and updateGUI later reloads the
 * rows for the current port. applyRBAC wraps each matching action-bar button in a context
 * renderer, and releaseRenderers deactivates those renderers before they are applied again and on
 * finalization. A delete sends clones of the selected routes, marked with object state 3, to
 * GigEPortController; getDetailedReport then builds an HTML summary and sets the warning and error
 * counts that the result dialog reads.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.DetailsPane;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * IPRoutes tabbed panel for the iSCSI iscsiPort.
 *
 */
public class IPRoutesTab extends JPanel implements ViewAdapter
{

    /**
     * Port whose routes are shown. setModel sets it, and createGUI sets it again from its
     * argument; it is null until a GigEPort has been supplied.
     */
    private GigEPort m_portObj;

    /** The IP routes table */
    private IPRoutesTable _table = null;

    /**
     * Set only by getDetailedReport, which resets it and then counts the routes whose self error
     * is not a warning. deleteAction reads it right after that call to fill the Errors row of its
     * summary.
     */
    private int m_errorCount = 0;

    /**
     * Counterpart of m_errorCount for warnings. It is reset and refilled by the same
     * getDetailedReport call.
     */
    private int m_warningCount = 0;

    // Panel containing the table
    private IPRoutesTablePanel _tablePanel;

    // Holds a reference to the RBAC controller
    private UIContextRenderer r_addBtn;

    /**
     * Each renderer is created in applyRBAC for a button whose text and type match, and each is
     * released before the next applyRBAC and in finalize.
     */
    private UIContextRenderer r_deleteBtn;

    private UIContextRenderer r_editBtn;

    private UIContextRenderer r_addMenuItem;

    private UIContextRenderer r_deleteMenuItem;

    private UIContextRenderer r_editMenuItem;

    /**
     * Only stores the port. Nothing visible exists until getComponent builds the panel.
     */
    public IPRoutesTab(GigEPort gigEPort)
    {
        setLayout(new BorderLayout());
        setModel(gigEPort);
    }

    /**
     * Updates the table with relevent data. There are new objects creted after
     * this call back.
     *
     * @throws Exception
     */
    public void updateGUI() throws Exception
    {
        // The panel first drops its listener from its old port and stores m_portObj; registering
        // afterwards attaches the listener to the current port. If the port is unchanged, the
        // listener is removed and then added again. This needs createGUI to have run, or
        // _tablePanel is null.
        _tablePanel.setModel(m_portObj);
        _tablePanel.registerWithDomainObject();

        // Update Table TableModel
        IPRoutesTableModel tableModel = (IPRoutesTableModel) _table
                .getTableSorter().getTableModel();
        // Rebuilds the rows from the port, leaving out routes in object state 3, then notifies the
        // table so the view picks up the new rows.
        tableModel.updateTableModel(this.m_portObj);
        tableModel.fireTableDataChanged();
        _table.updateUI();

    }

    /**
     * Called from getComponent() when the panel is about to be displayed.
     * Creates all GUI components.
     *
     * @param portObj -
     *            Should be an object of iSCSI Port
     */
    private void createGUI(GigEPort portObj)
    {
        // Keeps the port argument as the tab's model, so that updateGUI and the refresh call below
        // use the same port the table was built from.
        this.m_portObj = portObj;
        // Table
        _tablePanel = new IPRoutesTablePanel(portObj);
        if (_tablePanel != null)
        {
            _table = _tablePanel.getTable();
        }
        // Selection events drive the listener attached further down, which receives the action bar
        // and the table.
        ListSelectionModel selectionModel = _table.getSelectionModel();

        RouteMenuActionListener routeMenuActionListener = new RouteMenuActionListener();
        // Action Bar
        BFoldableActionBar actionBar = new BFoldableActionBar();
        // All three actions share one listener, which dispatches to createAction, deleteAction or
        // editAction.
        actionBar.addActionButton("Add", "ADD IPRoute", "Create...",
                'A', routeMenuActionListener);
        actionBar.addActionButton("Delete", "Delete IPRoute", "Delete",
                'T', routeMenuActionListener);
        actionBar.addActionButton("Edit...", "Edit IPRoute", "Edit...",
                'D', routeMenuActionListener);
        actionBar.setButtonEnabled("Add", true);
        // Delete and Edit start disabled because no row is selected yet; only Add is usable on a
        // fresh tab.
        actionBar.setButtonEnabled("Delete", false);
        actionBar.setButtonEnabled("Edit...", false);

        try
        {
            // Runs after the initial enabled states are set. A failure here is reported through
            // the applet's main panel, and the tab is still built without renderers for the
            // buttons that were not reached.
            applyRBAC(actionBar);
        }
        catch (Exception ex)
        {
            // Report the error and proceed.
            ex.printStackTrace();
            ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
                .getMainPanel().handleError(ex);
        }

        selectionModel.addListSelectionListener(new ISCSITableSelectionListener(
                actionBar, _table));

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(actionBar, BorderLayout.NORTH);
        mainPanel.add(_tablePanel, BorderLayout.CENTER);
        // The action bar and the table are wrapped in a titled panel that fills this tab's centre;
        // getComponent has already emptied the tab.
        this.add(new TitledPanel(mainPanel, "IPRoutes"), BorderLayout.CENTER);
        // Passes the port to the shared refresh controller once the tab's components exist.
        FCTabRefreshController.getInstance().ipRoutesTab(m_portObj);
    }

    /**
     * Apply RBAC on all table buttons/menu items.
     *
     * @param actionBar
     * @throws Exception
     */
    private void applyRBAC(BFoldableActionBar actionBar) throws Exception
    {
        // Deactivates the renderers from any earlier call, because getComponent rebuilds the
        // action bar and each call here creates new renderers.
        releaseRenderers();
        Collection buttons = actionBar.getButtons();
        if (buttons != null)
        {
            Iterator it = buttons.iterator();
            while (it.hasNext())
            {
                // Buttons are matched by their text, ignoring case, and then split by type: a
                // JButton fills the r_*Btn field and a JMenuItem fills the r_*MenuItem field. A
                // button with any other text gets no renderer.
                AbstractButton button = (AbstractButton) it.next();
                // Apply context to button
                if ("Add".equalsIgnoreCase(button.getText()))
                {
                    if (button instanceof JButton)
                    {
                        // All six renderers use the same context name,
                        // "PA_GigE_EditIPRoute_Action". beforeActive is called as soon as each
                        // renderer is created.
                        r_addBtn = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIPRoute_Action");
                        r_addBtn.beforeActive();
                    }
                    else if (button instanceof JMenuItem)
                    {
                        r_addMenuItem = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIPRoute_Action");
                        r_addMenuItem.beforeActive();
                    }
                }
                else if ("Delete".equalsIgnoreCase(button.getText()))
                {
                    if (button instanceof JButton)
                    {
                        r_deleteBtn = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIPRoute_Action");
                        r_deleteBtn.beforeActive();
                    }
                    else if (button instanceof JMenuItem)
                    {
                        r_deleteMenuItem = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIPRoute_Action");
                        r_deleteMenuItem.beforeActive();
                    }
                }
                else if ("Edit...".equalsIgnoreCase(button.getText()))
                {
                    if (button instanceof JButton)
                    {
                        r_editBtn = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIPRoute_Action");
                        r_editBtn.beforeActive();
                    }
                    else if (button instanceof JMenuItem)
                    {
                        r_editMenuItem = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIPRoute_Action");
                        r_editMenuItem.beforeActive();
                    }
                }
            }
        }
    }

    /**
     * On garbage collection remove the UI context
     *
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable
    {
        // reset the rbac context
        try
        {
            // The try/finally makes sure super.finalize runs even if a renderer throws while it is
            // being deactivated.
            releaseRenderers();
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * Calls afterDeactive on every renderer that exists and then clears all six fields, so a
     * second call does nothing. Both applyRBAC and finalize rely on this.
     */
    private void releaseRenderers()
    {
        if (r_addBtn != null)
            r_addBtn.afterDeactive();
        if (r_deleteBtn != null)
            r_deleteBtn.afterDeactive();
        if (r_editBtn != null)
            r_editBtn.afterDeactive();
        if (r_addMenuItem != null)
            r_addMenuItem.afterDeactive();
        if (r_deleteMenuItem != null)
            r_deleteMenuItem.afterDeactive();
        if (r_editMenuItem != null)
            r_editMenuItem.afterDeactive();
        r_addBtn = null;
        r_deleteBtn = null;
        r_editBtn = null;
        r_addMenuItem = null;
        r_deleteMenuItem = null;
        r_editMenuItem = null;
    }

    public String toString()
    {
        return "IP Routes";
    }

    /**
     * Every call throws away the current children and builds a new table panel, action bar and set
     * of renderers for m_portObj.
     */
    public JComponent getComponent()
    {

        removeAll();
        createGUI(this.m_portObj);
        return this;
    }

    /**
     * Arguments that are not a GigEPort, including null, leave the current port in place. The
     * change is only stored; it appears after the next updateGUI or getComponent.
     */
    public void setModel(Object obj)
    {
        if (obj instanceof GigEPort)
        {
            this.m_portObj = (GigEPort) obj;
        }
    }

    /**
     * Listener class for menu items on action bar
     *
     */
    private class RouteMenuActionListener extends ISCSIMenuButtonListener
    {

        /**
         * Refuses to open the dialog once 32 counted routes exist. The count comes from
         * getCreatedRowCount, which skips routes whose flag is set, so flagged routes do not count
         * toward the limit.
         */
        public void createAction(ActionEvent ae)
        {
            IPRoutesTableModel model = (IPRoutesTableModel) _table
                    .getTableSorter().getTableModel();
            if (model.getCreatedRowCount() >= 32)
            {
                Message.show(GUIServices.getInstance().getTopLevelParent(),
                        "Cannot add any more IP Route.\n Reason: Max Limit "
                                + "Reached = 32", "Error");
                return;
            }
            // The dialog is given the table, the action command of the triggering button and the
            // applet's parent frame.
            new IPRouteAddEditDialog(_table, ae.getActionCommand(),
                    ((IscsiAdminApplet) GUIServices.getInstance()
                            .getTopLevelParent()).getMainPanel()
                            .getParentFrame());
        }

        public void deleteAction(ActionEvent ae)
        {
            IPRoutesTableModel model = (IPRoutesTableModel) _table
                    .getTableSorter().getTableModel();
            ArrayList ipRoutes = new ArrayList();
            // Selected rows are mapped to route objects before the confirmation is shown, so the
            // set being deleted is fixed by the selection at click time.
            int[] selectedRows = _table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++)
            {
                IPRoute ipRoute = model.getRowObject(selectedRows[i]);
                ipRoutes.add(ipRoute);
            }

            // The confirmation counts the selected rows. If the user answers anything but YES,
            // nothing is sent.
            int m = Message.showConfirmMessage(GUIServices.getInstance()
                    .getTopLevelParent(), "Are you sure you want to delete "
                    + selectedRows.length + " IP Route(s)?");
            if (m == JOptionPane.YES_OPTION)
            {
                // Mark clones of the selected routes as deleted
                GigEPort gigE = ((IPRoute) ipRoutes.get(0)).getGigEPort();
                ArrayList ipRouteClonedList = new ArrayList();
                for (int i = 0; i < ipRoutes.size(); i++)
                {
                    // The table's own route objects are left untouched. Only clones are set to
                    // state 3 and passed to saveRoutes.
                    IPRoute ipRouteClone = (IPRoute) ((IPRoute) ipRoutes.get(i))
                            .clone();
                    ipRouteClonedList.add(ipRouteClone);
                    ipRouteClone.setObjectState(3);

                }
                GigEPortController gigEPortController = GigEPortController
                        .getInstance();
                try
                {
                    gigEPortController.saveRoutes(gigE, ipRouteClonedList);

                    // This call must come before the summary below, because it resets and
                    // recomputes m_errorCount and m_warningCount from each clone's self error.
                    String detailMsg = getDetailedReport(ipRouteClonedList);
                    StringBuffer errorMsgBuffer = new StringBuffer();

                    errorMsgBuffer
                            .append("<html><font size=4>Status of IP Route delete operation:</font><br><table>");
                    // The success count is whatever is neither an error nor a warning. For
                    // example, 5 clones with 1 warning and 1 error give Success 3.
                    errorMsgBuffer
                            .append("<tr><td> Success  </td><td>"
                                    + (ipRouteClonedList.size() - (m_errorCount + m_warningCount))
                                    + "</td></tr>");
                    errorMsgBuffer.append("<font color=blue>"
                            + "<tr><td> Warnings </td></font><td>"
                            + m_warningCount + "</td></tr>");
                    errorMsgBuffer
                            .append("<font color=red><tr><td> Errors </td></font><td>"
                                    + m_errorCount + "</td></tr></table></html>");
                    String title = "Success";
                    int messageType = JOptionPane.INFORMATION_MESSAGE;
                    // Warnings are checked before errors, so the 5-clone example above is titled
                    // Warning even though it has an error.
                    if (m_warningCount > 0)
                    {
                        title = "Warning";
                        messageType = JOptionPane.WARNING_MESSAGE;
                    }
                    else if (m_errorCount > 0)
                    {
                        messageType = JOptionPane.ERROR_MESSAGE;
                        title = "Error";
                    }
                    // A delete where every route succeeded shows no dialog at all. Otherwise the
                    // summary HTML is shown together with the detailed table from
                    // getDetailedReport.
                    if (!title.equals("Success"))
                        DetailsPane
                                .showConfirmDialog(GUIServices.getInstance()
                                        .getTopLevelParent(), errorMsgBuffer
                                        .toString(), detailMsg, title,
                                        0,
                                        messageType);
                }
                catch (Exception e)
                {
                    // An exception from saveRoutes or from building the report ends in this plain
                    // error message; no summary dialog is shown.
                    Message.show(GUIServices.getInstance()
                            .getTopLevelParent(), "Failed to delete IP Route(s)"
                            + ".\nReason: " + e.getMessage(), "Error");
                    e.printStackTrace();
                }
            }
        }

        public void editAction(ActionEvent ae)
        {
            // A warning from ISCSIConstants for "IP Route" is always shown before the edit dialog
            // opens.
            Message
                    .show(GUIServices.getInstance().getTopLevelParent(),
                            ISCSIConstants.getWarningMessage("IP Route"),
                            "Warning");

            new IPRouteAddEditDialog(_table, ae.getActionCommand(),
                    ((IscsiAdminApplet) GUIServices.getInstance()
                            .getTopLevelParent()).getMainPanel()
                            .getParentFrame());
        }
    }

    /**
     * Produces the HTML detail table for deleteAction. As a side effect it sets the two count
     * fields: one per route with a warning, one per route with an error, and none for routes
     * without a self error.
     */
    private String getDetailedReport(ArrayList routes)
    {
        // For a null list it returns an empty string without resetting the counts, so earlier
        // values stay in place.
        if (routes == null)
            return "";
        m_errorCount = 0;
        m_warningCount = 0;
        StringBuffer detailsBuffer = new StringBuffer();
        detailsBuffer
                .append("<html><FONT SIZE=4><B>&nbsp; Route(s) deletion Summary:</B></FONT>");
        detailsBuffer
                .append("&nbsp;<p align=center><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>");
        if (!(detailsBuffer.toString().equalsIgnoreCase("")))
        {
            // add the header
            detailsBuffer
                    .append("<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>");
            detailsBuffer
                    .append("<TD ALIGN=CENTER><FONT SIZE=3><B>Route ID</B></FONT></TD>");
            detailsBuffer
                    .append("<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD></TR>");
        }
        Iterator iter = routes.iterator();
        while (iter.hasNext())
        {
            IPRoute element = (IPRoute) iter.next();
            // A route with no self error keeps the plain Success status and description.
            ErrorInfo errorInfo = element.getSelfError();
            String status = "Success";
            String statusDescription = "Success";
            if (errorInfo != null)
            {
                if (errorInfo.isWarning())
                {
                    m_warningCount++;
                    status = "<FONT SIZE=3 color=blue>Warning</font>";
                    statusDescription = "<FONT SIZE=3 color=blue>"
                            + errorInfo
                                    .getGuiFriendlyErrorMessage(40)
                            + "</font>";
                }
                else
                {
                    m_errorCount++;
                    status = "<FONT SIZE=3 color=red>Error</font>";
                    statusDescription = "<FONT SIZE=3 color=red>"
                            + errorInfo
                                    .getGuiFriendlyErrorMessage(40)
                            + "</font>";
                }
            }

            // Rows appear only for routes whose object state is not 0. The clones set to state 3
            // qualify unless something changed their state. The Route ID column shows the route's
            // IP address.
            if (element != null
                    && element.getObjectState() != 0)
            {
                detailsBuffer.append("<TR>");
                detailsBuffer.append("<TD ALIGN=CENTER>" + status + "</TD>");
                detailsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>"
                        + element.getIpAddress() + "</FONT></TD>");
                detailsBuffer.append("<TD ALIGN=LEFT>" + statusDescription
                        + "</TD>");
                detailsBuffer.append("</TR>");
            }
        }
        // Closes the table only. Unlike the summary built in deleteAction, this string is not
        // closed with html.
        detailsBuffer.append("</TABLE>");
        return detailsBuffer.toString();
    }
}
