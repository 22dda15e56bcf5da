package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.ISCSIPortViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is view class of the iSCSI Ports tab of iSCSI Admin Applet  on Native iSCSI Ports.
 */
public class ISCSIPortTab extends JSplitPane implements ModelChangeListener {

    private Switch switchObj = null;


    /**
     * The traditional view adapter for the table & tree component.
     */
    private ISCSIPortViewAdapter viewAdapter = null;

    /**
     * Is this getting loaded  first time ?
     */
    private boolean isLoadingFirstTime = true;

    private ISCSIPortTreePanel iscsiPortTreePanel = null;
    private TitledPanel iscsiPortTitledTablePanel = null;
    private TitledPanel leftTitledPanel = null;

    /**
     * The context of the applet.
     */
    private JApplet appletContext = null;


    /**
     * The listener for all iSCSI tab/table /tree menu actions.
     */
    private iSCSITabMenuActionListener menuActionListener = null;

    private ISCSIPortPropertyTabChangeListener iscsiPortPropertyTabChangeListener = null;
    private boolean postSuccess = false;
    private PostController postController = null;

    /**
     * The name of the html page to which all the posts would be done.
     */
    private final String HTML = "PortSetting.html";

    /**
     * The action for enabling or disabling the port.
     */
    private final String PORT_ENABLE_DISABLE_ACTION = "state";

    private final String PORT_PERSISTENT_ENABLE_DISABLE_ACTION = "persistentDisable";

    private Object selectedObject = null;

    private ISCSIPortStatsPanel runningStatsThread = null;

    private final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

    private JTabbedPane iSCSIPortPropertyTabPane = null;

    /**
     * Constructor.
     *
     * @throws Exception when any exception occurs while creating this view.
     */
    public ISCSIPortTab() throws Exception {
        // Get the switch from the AdvSwitchFactory.
        switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // Registered before the view adapter lookup. modelChanged does nothing until this tab is
        // on screen.
        switchObj.addModelChangeListener(this);
        // Get the ViewAdapter for ISCSI Ports
        viewAdapter = (ISCSIPortViewAdapter) ViewAdapterFactory.getInstance().getViewAdapter("ISCSIPortInformation", switchObj);
        postController = PostController.getInstance();
        // The constructor fails when no adapter is registered under "ISCSIPortInformation". Every
        // later method uses viewAdapter without a null check.
        if (viewAdapter == null) {
            throw new Exception("Error encountered while loading ISCSIPortViewAdapter.");
        }
    }

    /**
     * @inheritDoc
     */
    public void modelChanged(ModelChangeEvent mce) {
        // Events that arrive while the tab is hidden are dropped, and nothing is queued for later.
        if (!isShowing()) {
            return;
        }
        // Model events may come from a non-Swing thread, so the tab pane and layout are only
        // touched on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    updateiSCSIPropertyTabedPane();
                    updateUI();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ISCSIPortTab.this.logException(ex);
                }
            }
        });
    }

    /**
     * Enables or disables the property tabs depending on whether iSCSI is enabled on the switch.
     */
    private void updateiSCSIPropertyTabedPane() {

        // The pane is set only after a port's property view has been shown. Until then this method
        // does nothing.
        if (iSCSIPortPropertyTabPane != null) {
            // If iSCSI is enabled enable all the tabs.
            if (switchObj.isISCSIEnabled()) {
                // These titles must match the pane's tab titles exactly. indexOfTab returns -1 for
                // an unknown title, and setEnabledAt(-1, ...) throws.
                iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane.indexOfTab("General"), true);
                iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane.indexOfTab("Port Statistics"), true);
                iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane.indexOfTab("IP Interface"), true);
                iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane.indexOfTab("IP Routes"), true);
                iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane.indexOfTab("Sessions"), true);
                iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane.indexOfTab("iSCSI"), true);
            }
            //Else  disable sessions and iSCSI tab.
            else {
                iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane.indexOfTab("Sessions"), false);
                iSCSIPortPropertyTabPane.setEnabledAt(iSCSIPortPropertyTabPane.indexOfTab("iSCSI"), false);

                // A disabled tab can stay selected, so the selection moves to General. Changing
                // the selection fires the pane's change listeners.
                if (iSCSIPortPropertyTabPane.getSelectedIndex() == iSCSIPortPropertyTabPane.indexOfTab("Sessions") ||
                        iSCSIPortPropertyTabPane.getSelectedIndex() == iSCSIPortPropertyTabPane.indexOfTab("iSCSI")) {
                    iSCSIPortPropertyTabPane.setSelectedIndex(iSCSIPortPropertyTabPane.indexOfTab("General"));
                }
            }
            this.updateUI();
        }

    }

    public String toString() {
        return "iSCSI Port";
    }

    /**
     * This method loads all the GUI components.
     *
     * @throws Exception when any error occurs while loading the components.
     */
    public void loadGUIComponents() throws Exception {
        // The first call builds the tree, table and listeners. Later calls only re-lay out the
        // panels built here.
        if (isLoadingFirstTime) {
            isLoadingFirstTime = false;

            // Create the menu action listener.
            menuActionListener = new iSCSITabMenuActionListener();
            // Create the ISCSI Port PropertyTab Listener.
            iscsiPortPropertyTabChangeListener = new ISCSIPortPropertyTabChangeListener();
            // Make the Tree View and set it at the LEFT SIDE of this Split Pane.
            viewAdapter.makeISCSIPortTreeView();
            iscsiPortTreePanel = (ISCSIPortTreePanel) viewAdapter.getComponent();
            // Assumes the tree has a selected node after makeISCSIPortTreeView. With none,
            // getLastSelectedPathComponent returns null and this throws.
            Object prevSelectedObject = ((DefaultMutableTreeNode)
                    iscsiPortTreePanel.getISCSIPortTree().getLastSelectedPathComponent()).getUserObject();
            // The listener starts with the current selection as its previous one.
            iscsiPortTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));

            leftTitledPanel = new TitledPanel(iscsiPortTreePanel, "iSCSI Ports");
            this.setLeftComponent(leftTitledPanel);

            // Make the table view and set it at the RIGHT SIDE of this JSplitPane.
            viewAdapter.setModel(switchObj);
            viewAdapter.makeISCSIPortTableView(menuActionListener);
            // getComponent returns the view made last: the tree above, the titled table here.
            iscsiPortTitledTablePanel = (TitledPanel) viewAdapter.getComponent();
            // JSplitPane keeps the divider from shrinking the table below 100x100.
            iscsiPortTitledTablePanel.setMinimumSize(new Dimension(100, 100));
            this.setRightComponent(iscsiPortTitledTablePanel);
            setDividerLocation(170);
        } else {
            // removeAll empties both sides. The left tree is restored, and the right side follows
            // the selected node.
            this.removeAll();
            this.setLeftComponent(leftTitledPanel);
            DefaultMutableTreeNode preSlectedTreeNode = (DefaultMutableTreeNode)  iscsiPortTreePanel.getISCSIPortTree().getLastSelectedPathComponent();
            Object prevSelectedObject = preSlectedTreeNode.getUserObject();
            // The switch node reuses the table built on first load. Any other node rebuilds its
            // property view.
            if (prevSelectedObject instanceof Switch) {
                this.setRightComponent(iscsiPortTitledTablePanel);
            }
            else {
                launchISCSIPortPropertiesView(preSlectedTreeNode);
            }
            this.updateUI();
        }
    }


    /**
     * Interrupts the refresher of the last stats panel that started polling. The field is never
     * cleared, so repeat calls reach the same panel.
     */
    public void destroyPortStatsThread() {
        try {
            if (runningStatsThread != null) {
                runningStatsThread.getPortStatsRefresher().interrupt();
            }
        }
        catch (Exception e) {
            logException(e);
        }
    }

    /**
     * It will show the port properties view for the Spcified ISCSIPort in the RHS  of this JSpltPane.
     *
     * @param selectedObject
     */
    public void launchISCSIPortPropertiesView(Object selectedObject) {
        try {
            // Anything other than a tree node is ignored.
            if (selectedObject instanceof DefaultMutableTreeNode) {
                showISCSIPortDetails(((DefaultMutableTreeNode) selectedObject).getUserObject());
            }
        }
        catch (Exception ex) {
            logException(ex);
        }

    }

    /**
     * Displays property view for the specified iSCSIPort
     *
     * @param selectedObject
     * @throws Exception
     */
    private void showISCSIPortDetails(Object selectedObject) throws Exception {
        // Kept as the fallback port for setPortState when the table has no selection.
        this.selectedObject = selectedObject;
        // The make methods build from the adapter's model, so it is set before either call.
        viewAdapter.setModel(selectedObject);
        // A port gets the tabbed property view. Any other object, such as a slot, gets a port
        // table.
        if (selectedObject instanceof ISCSIPort) {
            viewAdapter.makeISCSIPortPropertyView(menuActionListener, iscsiPortPropertyTabChangeListener);
        }
        else {
            viewAdapter.makeISCSIPortTableView(menuActionListener);
        }
        JComponent activeComponent = viewAdapter.getComponent();
        this.setRightComponent(activeComponent);
        // Only the property view is a JTabbedPane. It is stored for updateiSCSIPropertyTabedPane
        // and setDetails. Tab enabling runs before reading the selected tab, because it may move
        // the selection to General.
        if (activeComponent instanceof JTabbedPane) {
            iSCSIPortPropertyTabPane = (JTabbedPane) activeComponent;
            updateiSCSIPropertyTabedPane();
            // The initially selected tab registers here. Later tab switches register in
            // ISCSIPortPropertyTabChangeListener.
            Component selectedPropertyTab = ((JTabbedPane) activeComponent).getSelectedComponent();
            if (selectedPropertyTab instanceof ISCSIPortGeneralInfoPanel) {
                ((ISCSIPortGeneralInfoPanel) selectedPropertyTab).registerWithDomainObject();
            }
            else if (selectedPropertyTab instanceof ISCSIPortInfoPanel) {
                ((ISCSIPortInfoPanel) selectedPropertyTab).registerWithDomainObject();
            }
        }
        // Reapplies the current divider location after the right component is swapped.
        setDividerLocation(getDividerLocation());
    }


    /**
     * Do the HTTP post for the specified data.
     *
     * @param postString
     * @throws Exception
     */
    private void doPost(String postString) throws Exception {
        try {
            appletContext = AdvSwitchFactory.getInstance().getContext();
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Cleared first, so postSuccess is true only if postData returned normally.
            postSuccess = false;
            postController.postData(HTML, postString, appletContext);
            postSuccess = true;
        }
        catch (Exception ex) {
            throw ex;
        }
        finally {
            // The wait cursor is reset whether or not the post throws.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private void logException(Exception ex) {
        // Errors go to the main panel of the top-level IscsiAdminApplet. The cast fails under any
        // other top-level parent.
        IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        parentApplet.getMainPanel().handleError(ex);
    }


    private int showConfirmation(String message) {
        // Returns YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is closed.
        int option = JOptionPane.showConfirmDialog(this, message, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane
                .INFORMATION_MESSAGE);
        return option;
    }

    public void setDetails(ISCSIPort iSCSIPort, String task) throws Exception {
        // A null port does nothing. The tree node is selected first so the tree matches the
        // property view built next.
        if (iSCSIPort != null) {
            viewAdapter.getISCSIPortTreePanel().getISCSIPortTree().setNodeSelected(new Object[]{iSCSIPort});
            showISCSIPortDetails(iSCSIPort);
            // Select the property tab matching the requested task.
            if (task != null) {
                // Task names match case-insensitively. Any other task keeps the pane's default
                // tab.
                if (task.equalsIgnoreCase("GetISCSIPortSessionInfo")) {
                    iSCSIPortPropertyTabPane
                            .setSelectedIndex(iSCSIPortPropertyTabPane.indexOfTab("Sessions"));
                }
                else if (task.equalsIgnoreCase("GetISCSIPortIPInterfaces")) {
                    iSCSIPortPropertyTabPane.setSelectedIndex(iSCSIPortPropertyTabPane.indexOfTab
                            ("IP Interface"));
                }
            }
            updateUI();
        }
    }


    /**
     * Event Listener for all ISCSI port table menu actions like Enabling. This listener will be attached to each of the
     * iSCSI port table.
     */
    private class iSCSITabMenuActionListener extends ISCSIMenuButtonListener {

        /**
         * @inheritDoc
         */
        public void viewDetailsAction(ActionEvent ae) {
            try {
                // A null selection makes setDetails a no-op.
                ISCSIPort selectedISCSIPort = viewAdapter.getISCSIPortTablePanel().getSelectedISCSIPort();
                setDetails(selectedISCSIPort, null);
            }
            catch (Exception ex) {
                logException(ex);
            }
        }


        /**
         * Display a confirmation message to the User and do a post to change the iSCSI port state.
         *
         * @param action -> The attribute on which action is to be performed.
         * @param state  -> The state should be set to 1 or 0.
         * @throws Exception
         */
        private void setPortState(String action, int state) throws Exception {
            ISCSIPort[] selectedISCSIPorts = null;
            // Ports come from the table selection while the table is visible. Otherwise they come
            // from the tree's selected node, which must hold an ISCSIPort for the cast.
            ISCSIPortTablePanel iscsiPortTablePanel = viewAdapter.getISCSIPortTablePanel();
            if (iscsiPortTablePanel.isShowing()) {
                selectedISCSIPorts = iscsiPortTablePanel.getSelectedISCSIPorts();
            }
            else {
                selectedISCSIPorts = new ISCSIPort[1];
                selectedISCSIPorts[0] = (ISCSIPort) ((DefaultMutableTreeNode) iscsiPortTreePanel.getISCSIPortTree()
                        .getLastSelectedPathComponent()).getUserObject();
            }
            // An empty table selection falls back to the port last shown in details. With neither,
            // the array stays empty and the post string is empty.
            if (selectedISCSIPorts.length == 0) {
                if (selectedObject instanceof ISCSIPort) {
                    selectedISCSIPorts = new ISCSIPort[1];
                    selectedISCSIPorts[0] = (ISCSIPort) selectedObject;
                }
            }
            // Iterate through all the selected ports to get the poststring.
            ISCSIPort iSCSIPort = null;
            int slotNum = -1;
            int portNum = -1;
            int portCount = -1;
            // For example "state=1" or "persistentDisable=0".
            String stateSetString = action + "=" + state;
            StringBuffer sb = new StringBuffer();
            // Each port adds its own blade block, so two ports on one slot repeat that slot's
            // blade block.
            for (int idx = 0; idx < selectedISCSIPorts.length; idx++) {
                iSCSIPort = selectedISCSIPorts[idx];
                slotNum = iSCSIPort.getSlotNumber();
                portNum = iSCSIPort.getPortNumber();
                portCount = iSCSIPort.getSlot().getPortCount();
                sb.append(getPostFormatString(slotNum, portNum, portCount, stateSetString));
            }

            // Display  the confirmation alert & depending upon user choice do the post.
            StringBuffer confirmationMessage = new StringBuffer();
            confirmationMessage.append("You are about to ");
            // For persistentDisable, 1 means disable and 0 means enable, the reverse of "state".
            if (PORT_PERSISTENT_ENABLE_DISABLE_ACTION.equalsIgnoreCase(action)) {
                confirmationMessage.append("persistent ");
                if (state == 1) {
                    confirmationMessage.append("disable ");
                }
                else {
                    confirmationMessage.append("enable ");
                }
            }
            else if (state == 1) {
                confirmationMessage.append("enable ");
            }
            else {
                confirmationMessage.append("disable ");
            }
            // slotNum and iSCSIPort still hold the loop's last values, which here is the only
            // port.
            if (selectedISCSIPorts.length == 1) {
                confirmationMessage.append(slotNum);
                confirmationMessage.append("/");
                confirmationMessage.append(iSCSIPort.toString());
                confirmationMessage.append(" port");
            }
            else {
                confirmationMessage.append(selectedISCSIPorts.length);
                confirmationMessage.append(" port (s)");
            }
            confirmationMessage.append(" .\nAre you sure you want to continue?");
            int option = showConfirmation(confirmationMessage.toString());

            // NO or a closed dialog posts nothing.
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
            String postString = sb.toString();
            System.out.println("postString=" + postString);
            doPost(postString);
            // A failed post throws before this line, so the refresh runs only after a successful
            // post.
            if (postSuccess) {
                // The refresher is named by class name; it refreshes the switch model after the
                // change.
                FCTabRefreshController.getInstance().runImmediately(SWITCH_HTML_REFRESHER, switchObj);
            }
        }

        /**
         * @inheritDoc
         */
        public void enablePort(ActionEvent ae) {
            try {
                setPortState(PORT_ENABLE_DISABLE_ACTION, 1);
            }
            catch (Exception ex) {
                logException(ex);
            }
        }

        /**
         * @inheritDoc
         */
        public void disablePort(ActionEvent ae) {
            try {
                setPortState(PORT_ENABLE_DISABLE_ACTION, 0);
            }
            catch (Exception ex) {
                logException(ex);
            }
        }

        /**
         * Passes 0 because persistentDisable=0 enables the port.
         */
        public void persistentEnablePort(ActionEvent ae) {
            try {
                setPortState(PORT_PERSISTENT_ENABLE_DISABLE_ACTION, 0);
            }
            catch (Exception ex) {
                logException(ex);
            }
        }

        /**
         * Passes 1 because persistentDisable=1 disables the port.
         */
        public void persistentDisablePort(ActionEvent ae) {
            try {
                setPortState(PORT_PERSISTENT_ENABLE_DISABLE_ACTION, 1);
            }
            catch (Exception ex) {
                logException(ex);
            }
        }

        /**
         * Get the post string to be posted for the provided slot number & port number.
         *
         * @param slotNum
         * @param portNum
         * @param portCount
         * @param data
         * @return postString.
         * @throws Exception when any exception occurs.
         */
        private String getPostFormatString(int slotNum, int portNum, int portCount, String data) throws Exception {
            // For slot 1, port 3, portCount 8 and "state=0" this yields "\n--BEGIN BLADE
            // 1\nportCount=8\n--END BLADE 1\n--BEGIN PORT 1 3\n\nportType=GigEPort\nstate=0\n--END
            // PORT 1 3". The leading newline lets blocks be appended back to back.
            StringBuffer sb = new StringBuffer();

            sb.append("\n--BEGIN BLADE " + slotNum + "\n");
            sb.append("portCount=" + portCount + "\n");
            sb.append("--END BLADE " + slotNum);
            sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
            sb.append("\nportType=GigEPort\n");
            sb.append(data);
            sb.append("\n--END PORT " + slotNum + " " + portNum);
            return sb.toString();
        }
    }

    /**
     * Loads the selected property tab for the tree's current port. It keeps at most one stats
     * panel polling. The General, IP Interface, IP Routes and iSCSI info branches stop that panel,
     * and the Sessions branch leaves it as is.
     */
    public class ISCSIPortPropertyTabChangeListener implements ChangeListener {
        private ISCSIPortStatsPanel currentStatsTab = null;

        public void stateChanged(ChangeEvent e) {
            try {
                JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
                // The pane's own cursor is saved and later restored on both the pane and the
                // top-level parent.
                Cursor prevCursor = tabbedPane.getCursor();
                if (GUIServices.getInstance().getTopLevelParent() != null) {
                    // Show the wait cursor on the top-level parent while the tab loads.
                    GUIServices.getInstance().getTopLevelParent().setCursor(
                            new Cursor(Cursor.WAIT_CURSOR));
                }
                // Also set Cursor to wait while we setup the GUIComponents
                tabbedPane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                int selectedIndex = tabbedPane.getSelectedIndex();
                // The index is -1 when no tab is selected. That skips loading and leaves the wait
                // cursor set.
                if (selectedIndex != -1) {
                    Object selectedComponent = tabbedPane.getComponent(selectedIndex);

                    // The port comes from the tree's selection, not the event, and must be a
                    // GigEPort for the cast.
                    selectedObject = ((DefaultMutableTreeNode) iscsiPortTreePanel.getISCSIPortTree()
                            .getLastSelectedPathComponent()).getUserObject();
                    GigEPort selectedPort = (GigEPort) selectedObject;
                    if (selectedComponent instanceof ISCSIPortGeneralInfoPanel) {
                        ((ISCSIPortGeneralInfoPanel) selectedComponent).registerWithDomainObject();
                        ((ISCSIPortGeneralInfoPanel) selectedComponent).loadGUIComponents(selectedPort);
                        viewAdapter.setSelectedPortPropertyTab(((ISCSIPortGeneralInfoPanel) selectedComponent).toString());
                        // Stop polling for the current port statistics
                        if (currentStatsTab != null) {
                            currentStatsTab.stopPolling();
                            currentStatsTab = null;
                        }
                    }
                    else if  (selectedComponent instanceof ISCSIPortStatsPanel) {
                        // Load Stats Panel
                        ISCSIPortStatsPanel statsTab = (ISCSIPortStatsPanel) selectedComponent;
                        statsTab.loadGUIComponents(selectedPort);
                        viewAdapter.setSelectedPortPropertyTab(statsTab.toString());
                        // Start polling for the current port statistics
                        statsTab.startPolling();
                        //This keeps the record of the current Statspanel being selected in the IScsi port view.
                        currentStatsTab = statsTab;
                        // Remembered for destroyPortStatsThread. It is not cleared when polling
                        // stops.
                        runningStatsThread = currentStatsTab;
                    }
                    else if (selectedComponent instanceof IPInterfaceTab) {
                        // The adapter model is set to the port before the tab builds from it.
                        viewAdapter.setModel(selectedPort);
                        ((IPInterfaceTab) selectedComponent).setModel(selectedPort);
                        ((IPInterfaceTab) selectedComponent).getComponent();
                        viewAdapter.setSelectedPortPropertyTab(((IPInterfaceTab) selectedComponent).toString());
                        //This will reset the ISCSIPort Stats panel to null if any of the other tab from IScsi property panel is selected.
                        if (currentStatsTab != null) {
                            // Stop Polling for the current port stastics
                            currentStatsTab.stopPolling();
                            currentStatsTab = null;
                        }

                    }
                    else if (selectedComponent instanceof IPRoutesTab) {
                        viewAdapter.setModel(selectedPort);
                        ((IPRoutesTab) selectedComponent).setModel(selectedPort);
                        ((IPRoutesTab) selectedComponent).getComponent();
                        viewAdapter.setSelectedPortPropertyTab(((IPRoutesTab) selectedComponent).toString());
                        //This will reset the ISCSIPort Stats panel to null if any of the other tab from IScsi property panel is selected.
                        if (currentStatsTab != null) {
                            currentStatsTab.stopPolling();
                            currentStatsTab = null;
                        }
                    }
                    else if (selectedComponent instanceof SessionsTab) {
                        viewAdapter.setModel(selectedPort);
                        ((SessionsTab) selectedComponent).setModel(selectedPort);
                        ((SessionsTab) selectedComponent).updateGUI();
                        viewAdapter.setSelectedPortPropertyTab(((SessionsTab) selectedComponent).toString());
                        ((SessionsTab) selectedComponent).registerWithDomainObject();

                    }
                    else if (selectedComponent instanceof ISCSIPortInfoPanel) {
                        viewAdapter.setModel(selectedPort);
                        ((ISCSIPortInfoPanel) selectedComponent).registerWithDomainObject();
                        ((ISCSIPortInfoPanel) selectedComponent).loadGUIComponents(selectedPort);
                        viewAdapter.setSelectedPortPropertyTab(((ISCSIPortInfoPanel)
                                selectedComponent).toString());
                        //This will reset the ISCSIPort Stats panel to null if any of the other tab from IScsi property panel is selected.
                        if (currentStatsTab != null) {
                            // Stop Polling for the current port stastics
                            currentStatsTab.stopPolling();
                            currentStatsTab = null;
                        }
                    }
                    tabbedPane.setCursor(prevCursor);
                    if (GUIServices.getInstance().getTopLevelParent() != null) {
                        GUIServices.getInstance().getTopLevelParent().setCursor(prevCursor);
                    }
                }
            }
            catch (Exception e1) {
                logException(e1);
            }
        }

    }


}
