/*
 * Shows the IP interfaces of one GigEPort in a sortable table, with an action bar of Add, Delete
 * and Edit controls above it. setModel and the constructor only store the port. getComponent
 * clears the panel and rebuilds everything through createGUI, so the port must be set before that
 * call. createGUI also sets the initial button states and wraps the controls in access renderers.
 * updateGUI reloads the rows from the port afterwards. A delete sends marked clones of the
 * selected interfaces to the port controller, then builds a status report whose error and warning
 * counts live in two fields shared between deleteAction and getDetailedReport.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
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
import java.awt.Container;
import java.awt.Dimension;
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
 * IPInterfaceTab is the panel displaying IPInterface table and Actionbar. 
 *
 */
public class IPInterfaceTab extends JPanel implements ViewAdapter {

    /**
     * portObj referencing the parent port container
     */
    GigEPort m_portObj = null;
    /**
     * Taken from the table panel in createGUI and null until getComponent has run, so updateGUI
     * and every action below depend on that call having happened first.
     */
    IPInterfaceTable        _table = null;
    IPInterfaceTablePanel   m_interfaceTablePanel;
    /**
     * getDetailedReport resets and fills these counts, and deleteAction reads them right after
     * that call to build its summary.
     */
    private int             m_errorCount    = 0;
    private int             m_warningCount  = 0;

    /**
     * Each renderer wraps one action-bar control. applyRBAC fills these fields, and
     * deactivateRenderers releases them and sets them back to null.
     */
    private UIContextRenderer r_addBtn;
    private UIContextRenderer r_deleteBtn;
    private UIContextRenderer r_editBtn;

    private UIContextRenderer r_addMenuItem;
    private UIContextRenderer r_deleteMenuItem;
    private UIContextRenderer r_editMenuItem;
    /**
     * _actionBar is a panel class that display buttons Used withing tables to
     * perform some action. Button include Add, Edit, Delete buttons.
     */
    BFoldableActionBar _actionBar;

    /**
     * Constructor with the Port Object for which the Panel is created to show the 
     * IP Interfaces list
     * @param portObj
     */
    public IPInterfaceTab(GigEPort portObj) {
        // setLayouts
        setLayout(new BorderLayout());
        // preferred size
        setPreferredSize(new Dimension(350, 350));
        // Only stores the port, so a newly constructed tab has no children until getComponent
        // builds them.
        setModel(portObj);
    }

    /**
     * updates the UI to display up to date IP Interfaces list.
     * @throws Exception
     */
    public void updateGUI() throws Exception {
        /* Update the IP Interface Panel */
        m_interfaceTablePanel.setModel(m_portObj);
        // setModel above detaches the panel from its previous port as a model-change listener, so
        // this call attaches it again to m_portObj.
        m_interfaceTablePanel.registerWithDomainObject();
        // The table holds a sorter that wraps the model, so the model is reached through the
        // sorter.
        IPInterfaceTableModel tableModel = (IPInterfaceTableModel) _table
                        .getTableSorter().getTableModel();
        // Reloads the rows from the port, skipping interfaces whose object state is 3. The
        // explicit fire then tells the sorter and the table that the rows changed.
        tableModel.updateTableModel(m_portObj);
        tableModel.fireTableDataChanged();

        // update UI to display up to date info
        _table.updateUI();
    }

    /**
     * Builds a fresh table panel, action bar, renderers and selection listener for the port.
     * getComponent calls this after removeAll, so earlier components are replaced rather than
     * added to.
     */
    private void createGUI(GigEPort portObj) {

        m_portObj = portObj;
        m_interfaceTablePanel = new IPInterfaceTablePanel(portObj);

        _table = m_interfaceTablePanel.getTable();
        ListSelectionModel selectionModel = _table.getSelectionModel();

        // One listener instance is shared by all three controls and supplies the create, delete
        // and edit actions defined below.
        IPInterfaceMenuActionListener ipInterfaceMenuActionListener = new IPInterfaceMenuActionListener();


        /* Add Action button for table. */
        _actionBar = new BFoldableActionBar();
        // The first argument is the text that updateButtonAndApplyRBAC and applyRBAC match on.
        // Renaming "Add", "Delete" or "Edit..." here means changing those string comparisons as
        // well.
        _actionBar.addActionButton("Add", "ADD IPInterface","Create...", 'A', ipInterfaceMenuActionListener);
        _actionBar.addActionButton("Delete","Delete IPInterface", "Delete", 'T',
                        ipInterfaceMenuActionListener);
        _actionBar.addActionButton("Edit...","Edit IPInterface", "Edit...", 'D',
                        ipInterfaceMenuActionListener);


        ///////////////// APply RBAC to the buttons //////////////////
        updateButtonAndApplyRBAC();
        ///////////////// RBAC Apply end /////////////////////////////
        /* Add it to the panel */
        JPanel mainPanel = new JPanel(new BorderLayout());
        // The action bar and the table share one inner panel, which is then titled and placed in
        // the tab's north region.
        mainPanel.add(_actionBar, BorderLayout.NORTH);
        mainPanel.add(m_interfaceTablePanel, BorderLayout.CENTER);

        add(new TitledPanel(mainPanel, "IPInterface"), BorderLayout.NORTH);

        // Table selection listener
        selectionModel.addListSelectionListener(new ISCSITableSelectionListener(_actionBar, _table));
        
        // Hands the port to the shared refresh controller. Because getComponent reruns createGUI,
        // this call repeats on every rebuild.
        FCTabRefreshController.getInstance().ipInterfacesTab(m_portObj);
    }

    /*
     * sets the initial button states and applies RBAC to the action bar
     */
    private void updateButtonAndApplyRBAC(){
        // add is enabled in the beginning.
        _actionBar.setButtonEnabled("Add", true);

        // rest of the button will be enabled through event.
        _actionBar.setButtonEnabled("Delete", false);
        _actionBar.setButtonEnabled("Edit...", false);
        // A failure in applyRBAC is reported through the applet's main panel instead of being
        // thrown, so the GUI is still built. The cast requires the top-level parent to be an
        // IscsiAdminApplet.
        try{
            applyRBAC(_actionBar);
        }
        catch (Exception ex ){
            ex.printStackTrace();
            ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
        }
    }

    /**
     * Method applies RBAC to the action Bar
     * 
     * @param actionBar 
     * @throws Exception
     */
    private void applyRBAC(BFoldableActionBar actionBar) throws Exception {

        /* Wrap the add, edit and delete buttons and menu items with an access renderer */
        deactivateRenderers();
        // The deactivation just above releases renderers left over from an earlier createGUI run
        // before new ones replace them. With no button collection, every renderer field stays
        // null.
        Collection buttons = actionBar.getButtons();
        if ( buttons != null ) {
            java.util.Iterator it    = buttons.iterator();
            AbstractButton b    = null;
            while ( it.hasNext() ) {
                // Every element is cast to AbstractButton. Texts are compared without regard to
                // case, so a control labelled "add" is wrapped the same way as "Add".
                b = (AbstractButton)it.next();
                // if Action is "Add"
                if ( "Add".equalsIgnoreCase(b.getText()) ) {
                    // it is a Button 
                    if (b instanceof JButton ) {
                        // All six renderers are built with the same access key string, whichever
                        // control they wrap.
                        r_addBtn = new DefaultUIContextRenderer(
                                b,
                                "PA_GigE_EditIP_Action");
                        // Each renderer is activated as soon as it is created; finalize calls
                        // afterDeactive on every one of the six fields that is set.
                        r_addBtn.beforeActive();
                    }else if (b instanceof JMenuItem) {
                        // A button and a menu item with the same text go into separate fields, so
                        // both can hold an active renderer at once.
                        r_addMenuItem = new DefaultUIContextRenderer(
                                b,
                                "PA_GigE_EditIP_Action");
                        r_addMenuItem.beforeActive();
                    }
                }
                else if ( "Delete".equalsIgnoreCase(b.getText()) ) {
                    // it is a Button 
                    if (b instanceof JButton ) {
                        r_deleteBtn =  new DefaultUIContextRenderer(
                                b,
                                "PA_GigE_EditIP_Action");
                        r_deleteBtn.beforeActive();
                    }else if (b instanceof JMenuItem) {
                        r_deleteMenuItem =  new DefaultUIContextRenderer(
                                b,
                                "PA_GigE_EditIP_Action");
                        r_deleteMenuItem.beforeActive();
                    }
                }
                else if ( "Edit...".equalsIgnoreCase(b.getText()) ) {
                    // it is a Button 
                    if (b instanceof JButton ) {
                        r_editBtn =  new DefaultUIContextRenderer(
                                b,
                                "PA_GigE_EditIP_Action");
                        r_editBtn.beforeActive();
                    }else if (b instanceof JMenuItem) {
                        r_editMenuItem =  new DefaultUIContextRenderer(
                                b,
                                "PA_GigE_EditIP_Action");
                        r_editMenuItem.beforeActive();
                    }
                }

            }

        }

    }
    /*
     * Deactivates the access renderers
     */
    protected void finalize () throws Throwable {
        // Runs only when the tab is finalized during garbage collection. It releases any renderers
        // still set, then calls the superclass finalize last.
        deactivateRenderers();

        super.finalize();
    }

    /**
     * The fields are gathered into an array so that null ones, never created or already released,
     * are skipped. Clearing the fields afterwards turns a second call into a no-op.
     */
    private void deactivateRenderers() {
        UIContextRenderer[] renderers = { r_addBtn, r_deleteBtn, r_editBtn,
                r_addMenuItem, r_deleteMenuItem, r_editMenuItem };
        for (int i = 0; i < renderers.length; i++) {
            if (renderers[i] != null) {
                renderers[i].afterDeactive();
            }
        }
        r_addBtn = r_deleteBtn = r_editBtn = null;
        r_addMenuItem = r_deleteMenuItem = r_editMenuItem = null;
    }

    public String toString() {
        return "IP Interface";
    }

    /**
     * Each call discards all child components and rebuilds them from m_portObj, so that field must
     * already be set.
     */
    public JComponent getComponent() {

        // remove all
        this.removeAll();
        // re-create
        createGUI(m_portObj);
        // return this object references
        return this;
    }

    /**
     * Any object that is not a GigEPort, including null, is ignored and the current port is kept.
     * Nothing is redrawn until getComponent or updateGUI runs.
     */
    public void setModel(Object obj) {
        if (obj instanceof GigEPort) {
            m_portObj = (GigEPort) obj;
        }
        return;
    }

    /**
     * An inner class, so the actions can reach _table and the tab's counters.
     */
    private class IPInterfaceMenuActionListener extends ISCSIMenuButtonListener {

        public void createAction(ActionEvent ae) {

            // At most one interface is allowed. With one row already present, the error is shown
            // and no dialog opens.
            if (_table.getRowCount() >= 1) {
                Message.show(GUIServices.getInstance()
                                .getTopLevelParent(),
                                "Cannot add any more IP Interface.\n Reason: Max Limit Reached = 1", "Error");
                return;
            }

            // The dialog receives the table and the action command. The cast requires the
            // top-level parent to be an IscsiAdminApplet.
            new IPInterfaceAddEditDialog(_table, ae.getActionCommand(), ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent())
                    .getMainPanel().getParentFrame());

        }
        
        public void deleteAction(ActionEvent ae) {
            final IPInterfaceTableModel model = (IPInterfaceTableModel) _table
                        .getTableSorter().getTableModel();

            final ArrayList ipInterfaces = new ArrayList();
            final int[] selectedRows = _table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                IPInterface element = model.getRowObject(selectedRows[i]);
                ipInterfaces.add(element);
            }

            Container parent = GUIServices.getInstance().getTopLevelParent();
            // The prompt counts the selected rows; for example, two selected rows give "delete 2
            // IP Interface(s)?".
            int confirmResult = Message.showConfirmMessage(parent,
                            "Are you sure you want to delete " + selectedRows.length
                                            + " IP Interface(s)?");

            if (confirmResult == JOptionPane.YES_OPTION) { // selected yes
                // The port is taken from the first selected interface, so this needs at least one
                // selected row. All clones are then saved against that one port.
                GigEPort gigEObj = ((IPInterface)ipInterfaces.get(0)).getGigEPort();
                GigEPortController gigEPortController = GigEPortController.getInstance();
                try {
                    // Clones, not the objects held by the table model, are marked with state 3 and
                    // sent, so the model's own objects are not marked by this step.
                    ArrayList ipInterfacesClonedList = new ArrayList();

                    for (int i = 0; i < ipInterfaces.size(); i++) {
                        IPInterface element = ((IPInterface)ipInterfaces.get(i));
                        IPInterface ipInterfaceClone = (IPInterface) element.clone();
                        ipInterfacesClonedList.add(ipInterfaceClone);
                        // mark the clone as removed
                        ipInterfaceClone.setObjectState(3);
                    }
                    // Once this returns, getDetailedReport reads each clone's getSelfError and
                    // object state to classify the result.
                    gigEPortController.saveInterfaces(gigEObj, ipInterfacesClonedList);

                    // get detailed message Popup Dialog box for status of all the interfaces
                    String detailMsg = getDetailedReport(ipInterfacesClonedList);
                    // Successes are the total minus errors and warnings. For example, three
                    // deletions with one warning and no error show 2 successes.
                    StringBuffer errorMsgBuffer = new StringBuffer();
                    errorMsgBuffer.append("<html><font size=4>Status of IP Interface delete operation:</font><br><table>");
                    errorMsgBuffer.append("<tr><td> Success  </td><td>"
                                   + (ipInterfacesClonedList.size() - ( m_errorCount + m_warningCount)) + "</td></tr>");
                    errorMsgBuffer.append("<font color=blue><tr><td> Warnings </td></font><td>" + m_warningCount
                                    + "</td></tr>");
                    errorMsgBuffer.append("<font color=red><tr><td> Errors </td></font><td>" + m_errorCount
                                    + "</td></tr></table></html>");
                    String title = "Success";
                    int messageType = JOptionPane.INFORMATION_MESSAGE;

                    // Warnings decide the title and icon before errors do, so one warning and one
                    // error give a "Warning" dialog. With neither, the title stays "Success" and
                    // no dialog is shown.
                    if (m_warningCount > 0) {
                        title = "Warning";
                        messageType = JOptionPane.WARNING_MESSAGE;
                    } else if (m_errorCount > 0) {
                        messageType = JOptionPane.ERROR_MESSAGE;
                        title = "Error";
                    }
                    if (!title.equals("Success")) {
                    DetailsPane.showConfirmDialog(parent, errorMsgBuffer
                                    .toString(), detailMsg, title,
                                    JOptionPane.YES_NO_OPTION, messageType);
                    }
                }
                catch (Exception e1) {
                    // An exception from cloning, saving or building the report ends in this single
                    // message carrying the exception text.
                    Message
                            .show(parent,
                                  "Failed to delete IP Interface.\nReason: "
                                                  + e1.getMessage(),
                                  "Error");
                    e1.printStackTrace();
                }
            }
        }
        
        public void editAction(ActionEvent ae) {

            // The warning is shown first, and the edit dialog opens however that message is
            // closed.
            Message.show(GUIServices.getInstance().getTopLevelParent(), ISCSIConstants.getWarningMessage("IP Interface"),"Warning");
            new IPInterfaceAddEditDialog(_table, ae.getActionCommand(), ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent())
                            .getMainPanel().getParentFrame());
        }        

    }
    /**
     * Constructs the detailed status report as HTML table
     *
     * @param interfaces
     *                IP Interfaces for which the detailed report need to be
     *                displayed
     * @return String Detailed Status report
     */
    private String getDetailedReport(final ArrayList interfaces) {
        // A null list returns at once, leaving the counters as they were after the previous call.
        if (interfaces == null) return "";
        m_errorCount    = 0;
        m_warningCount  = 0;

        StringBuffer detailsBuffer = new StringBuffer();

        detailsBuffer.append("<html><FONT SIZE=4><B> Route(s) deletion Summary:</B></FONT><br>");
        detailsBuffer.append("<p align=center><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>");

        // The buffer already holds the heading text at this point, so the column header row is
        // always added.
        if (!detailsBuffer.toString().equalsIgnoreCase("")) {
            detailsBuffer.append("<TR><TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT>");
            detailsBuffer.append("</TD><TD ALIGN=CENTER><FONT SIZE=3><B>Route ID</B></FONT>");
            detailsBuffer.append("</TD><TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD></TR>");
        }
        // Iterate the interfaces and count their warnings and errors
        String status, statusDescription;
        Iterator iter = interfaces.iterator();
        while (iter.hasNext()) {
            IPInterface element = (IPInterface) iter.next();
            // A non-null ErrorInfo counts as exactly one warning or one error, and a null one
            // counts as a success.
            ErrorInfo errorInfo = element.getSelfError();
            status = "Success";
            statusDescription = "Success with No Warning(s)/Error(s)";

            if (errorInfo != null){
                if (errorInfo.isWarning()) {
                    m_warningCount++;

                    status = "<FONT SIZE=3 color=blue>Warning</font>";
                    // The message is requested with the argument 40 and shown in the same colour
                    // as its status cell.
                    statusDescription = "<FONT SIZE=3 color=blue>"
                                    + errorInfo
                                                    .getGuiFriendlyErrorMessage(40)
                                    + "</font>";
                } else {
                    m_errorCount++;
                    status = "<FONT SIZE=3 color=red>Error</font>";
                    statusDescription = "<FONT SIZE=3 color=red>"
                                    + errorInfo
                                                    .getGuiFriendlyErrorMessage(40)
                                    + "</font>";
                }
            }
            // Only interfaces with a non-zero object state get a row. The counting above happens
            // before this check, so every interface is counted whether or not it gets a row.
            if (element != null && element.getObjectState() != 0) {
                detailsBuffer.append("<TR>");
                detailsBuffer.append("<TD ALIGN=CENTER>" + status + "</TD>");
                detailsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>"
                                + element.getIpAddress() + "</FONT></TD>");
                detailsBuffer.append("<TD ALIGN=LEFT>" + statusDescription
                                + "</TD>");
    
                detailsBuffer.append("</TR>");
            }
        }

        detailsBuffer.append("</TABLE>");
        return detailsBuffer.toString();
    }
}
