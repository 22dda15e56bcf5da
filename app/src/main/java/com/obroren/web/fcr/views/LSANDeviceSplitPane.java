/*
 * Shows LSAN devices as a tree on the left and, on the right, a view of the selected node, with
 * all views built by an LSANDeviceViewAdapter obtained for the LSANDEVICEINFORMATION key over the
 * device container loaded at construction. The first call to loadComponents installs the tree, the
 * default detail view and an FCRTreeSelectionListener, and every call selects the remembered node
 * again. organizeLSANDeviceView records a selected tree node and passes its user object to
 * showDetails, which chooses the right-hand view by the object's type. The View Details menu
 * listener sends a selected table row down the same path.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.gui.common.BrcdJSplitPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.fcr.viewadapters.LSANDeviceViewAdapter;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Split pane showing the LSAN device tree on the left and the details of the
 * selected node on the right.
 */
public class LSANDeviceSplitPane extends BrcdJSplitPane {
    //~ Static fields/initializers -------------------------------------------------------------------------------------
    /**
     * String constants to represent a particular menu item selection
     */
    public static final String VIEWDETAILS_ACTION_COMAND = "ViewDetails";

    /**
     * String constants to represent a view adapter.
     */
    public static final String LSANDEVICEINFORMATION = "LSANDeviceInformation";

    //~ Instance fields ------------------------------------------------------------------------------------------------

    private LSANDeviceViewAdapter viewAdapter = null;
    private Component leftComponent = null;
    private Component rightComponent = null;
    private LSANDeviceTreePanel treePanel = null;
    private JScrollPane treeSP = new JScrollPane();
    private JComponent detailPanel = null;
    private String name = null;
    private LsanDevicesContainer lsanDevicesContainer = null;
    private Object m_model = null;
    /**
     * This is the last node object shown. It is set from the tree's default node on first load and
     * by each organizeLSANDeviceView call, and loadComponents selects it again on every call.
     */
    private Object m_prevSelectedObject = null;
    /**
     * This flag makes the left and right components and the selection listener get installed only
     * once.
     */
    private boolean isLoadingFirstTime = true;
    private FCRAdminApplet parentApplet;

    /**
     * Only parentApplet is set here; name, the device container and the view adapter stay null.
     */
    public LSANDeviceSplitPane() {
        parentApplet = (FCRAdminApplet) GUIServices.getInstance()
                              .getTopLevelParent();
    }

    /**
    * Creates the pane and looks up its view adapter.
    *
    * @param name
    * @throws Exception
    */
    public LSANDeviceSplitPane(final String name)
        throws Exception {
        this.name = name;

        // The container is loaded once and reused by showDetails for the physical and proxy device
        // tables.
        lsanDevicesContainer = LsanDeviceFactory.getInstance().getAllLsanDevices(false);
        parentApplet = (FCRAdminApplet) GUIServices.getInstance()
                              .getTopLevelParent();
        viewAdapter = (LSANDeviceViewAdapter) ViewAdapterFactory.getInstance()
                          .getViewAdapter(LSANDEVICEINFORMATION,
                lsanDevicesContainer);

        // If no adapter is found the constructor fails, so any pane built this way has a non-null
        // viewAdapter.
        if (viewAdapter == null) {
            throw new Exception(FCRAdminApplet.getformatedErrorMessage("Not able to launch LSANDevice Details",
                                                                       "Failed to identify appropriate view adapter"));
        }
    }

    /**
     * Returns null for a pane made with the no-argument constructor.
     */
    public String toString() {
        return name;
    }

    /**
     * Loads all the left hand side panel details
     *
     * @exception Exception
     */
    public void loadComponents()
        throws Exception {
        /* Get the tree panel and set it as the left component */
        viewAdapter.getLSANDeviceTree(null);
        // This component is read straight after getLSANDeviceTree, following the same
        // build-then-getComponent pattern used for every adapter view in this class.
        treePanel = (LSANDeviceTreePanel) viewAdapter.getComponent();

        if (isLoadingFirstTime) {
            isLoadingFirstTime = false;
             treeSP.getViewport().setView(treePanel);
            leftComponent = treeSP;
            // The panel's first child is the TreeGenerator; its default node becomes both the
            // remembered selection and the node selected before the listener is attached.
            m_prevSelectedObject = ((TreeGenerator) (treePanel.getComponent(0))).getDefaultNodeObject();
            ((TreeGenerator) (treePanel.getComponent(0))).setDefaultSelectedNode(m_prevSelectedObject);

            //The event listener is added after default initialization.
            //So that the event should not get fired in this scenario
            treePanel.setTreeSelectionListener(new FCRTreeSelectionListener(this, m_prevSelectedObject));
            viewAdapter.getDefaultView();
            detailPanel = viewAdapter.getComponent();
            rightComponent = detailPanel;
            setComponents();
        }


        /*Set the last selected node*/
        ((TreeGenerator) treePanel.getComponent(0)).setSelectedLastNode(new Object[] {
                m_prevSelectedObject
            });

        // Called here with null, whereas showDetails passes the selected device port.
        FCRGuiRefreshController.getInstance().lsanDevicesTab(null);
    }

    private void setComponents() {
        // The divider starts 200 pixels from the left edge.
        setDividerLocation(200);
        setLeftComponent(leftComponent);
        setRightComponent(rightComponent);
    }

    /**
     * Shows all the details of a particular LSAN Node
     *
     * @param selectedNodeObject
     * @exception Exception
     */
    private void showDetails(final Object selectedNodeObject)
        throws Exception {
        // A single proxy or physical port gets a detail view wrapped in a new scroll pane, and the
        // refresh controller is given that port.
        if ((selectedNodeObject instanceof LsanProxyDevicePortImpl) ||
                (selectedNodeObject instanceof LsanPhysicalDevicePortImpl)) {
            viewAdapter.getDefaultView(selectedNodeObject,
                new LSANDeviceMenuActionListener());
            detailPanel = viewAdapter.getComponent();

            JScrollPane sp = new JScrollPane();
            sp.getViewport().setView(detailPanel);
            FCRGuiRefreshController.getInstance().lsanDevicesTab((LsanDevicePort) selectedNodeObject);
            rightComponent = sp;
        } else if (selectedNodeObject instanceof LSANDeviceTreePanel.LSANPhysicalDevices) {
            viewAdapter.getLSANPhysicalDeviceTable(lsanDevicesContainer.getPhysicalDevices(),
                new LSANDeviceMenuActionListener());
            detailPanel = viewAdapter.getComponent();
            rightComponent = detailPanel;
        } else if (selectedNodeObject instanceof LSANDeviceTreePanel.LSANProxyDevices) {
            viewAdapter.getLSANProxyDeviceTable(lsanDevicesContainer.getProxyDevices(),
                new LSANDeviceMenuActionListener());
            detailPanel = viewAdapter.getComponent();
            rightComponent = detailPanel;
        } else {
            // Any other node object falls back to the default view.
            viewAdapter.getDefaultView();
            detailPanel = viewAdapter.getComponent();
            rightComponent = detailPanel;
        }

        this.setRightComponent(rightComponent);
        this.setDividerLocation(this.getDividerLocation());
    }

    /**
     * Setting the last tree selected node and its new status.
     * Also sets the right hand side panel using the show detail method.
     *
     * @param selectedObject
     */
    public void organizeLSANDeviceView(final DefaultMutableTreeNode selectedObject) {
        try {
            // A null selection is ignored, and the right-hand view stays as it is.
            if (selectedObject != null) {
                m_prevSelectedObject = selectedObject.getUserObject();
                // This is a class-level field of LSANDeviceTreePanel, so the last selected node is
                // shared through that class rather than held by this pane.
                LSANDeviceTreePanel.lastSelectedNode = selectedObject;
                showDetails(selectedObject.getUserObject());
            }
        } catch (Exception ex) {
            // Failures in building the view are passed to the applet's error handler instead of
            // reaching the tree listener.
            parentApplet.handleError(ex);
        }
    }

    //~ Inner Classes --------------------------------------------------------------------------------------------------

    /**
     * Handles the "View Details" menu action of the device tables.
     */
    public class LSANDeviceMenuActionListener implements ActionListener {
        public void actionPerformed(final ActionEvent ae) {
            try {
                MenuItemButton activeButton = (MenuItemButton) ae.getSource();

                // Only the View Details command is handled; other commands are ignored.
                if (activeButton.getActionCommand().equals(VIEWDETAILS_ACTION_COMAND)) {
                    Object selectedRow = viewAdapter.getDeviceTablePanel().getSelectedRow();

                    // With no table row selected, the user gets an error message and the
                    // right-hand view is left unchanged.
                    if (selectedRow == null) {
                        JOptionPane.showMessageDialog(null, "Select a LSAN Device from the table", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    } else {
                        ((TreeGenerator) (treePanel.getComponent(0))).setSelectedLastNode(new Object[] {
                                selectedRow
                            });
                        // The row is selected in the tree first and then shown directly, so the
                        // tree and the right-hand view point to the same device.
                        showDetails(selectedRow);
                    }
                }
            } catch (Exception ex) {
                parentApplet.handleError(ex);
            }
        }
    }
}
