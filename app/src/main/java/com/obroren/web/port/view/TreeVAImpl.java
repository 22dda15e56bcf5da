/*
 * Shows one switch's slots and ports as a selectable tree, filtered to VE (FCIP), ICL or plain FC
 * ports by two flags. setModel supplies the switch, and getComponent builds the tree through
 * updateGUI and setTreeToTreePanel, then registers this panel as listener on the switch and each
 * of its slots; removeNotify takes that registration off again. Slot data passes through
 * getChassisObjectArray or getNonChassisObjectArray, both of which run ports through
 * getFilteredOnFastWrite, and becomes rows of [slot, port vector] that TreeGenerator turns into
 * nodes. modelChanged rebuilds the tree on the Swing event thread.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.port.event.TreeMouseListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortAdminPanel;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * TreeVAImpl shows the slots and ports of a switch as a tree
 * (FC, VE or ICL ports).
 */
public class TreeVAImpl extends JPanel implements
                                    ViewAdapter,
                                    ModelChangeListener, VEPortAdapter {

    /**
     * Switch being shown; set by setModel or setPreviousDomainObject, and replaced in modelChanged
     * by the factory's filter switch.
     */
    Switch m_switchObj = null;
    Slot m_slotObj = null;
    Port m_portObj = null;
    /**
     * Created by the first setTreeToTreePanel call; later rebuilds only swap its model.
     */
    SortableTree m_tree = null;
    JPanel treePanel = null;
    DomainObject m_domainObject = null;
    // the switch whose listeners getComponent added; removeNotify takes them off it
    private Switch m_registeredSwitch = null;
    /**
     * Blade data of the slot being filtered: getChassisObjectArray sets them per slot before
     * calling getFilteredOnFastWrite, which reads them, while the non-chassis path leaves whatever
     * values they already hold.
     */
    private boolean tempGigeLicense, slotLicenseSupport;
    private int tempBladeId;
    private boolean isVePortSupport;
    private TitledPanel titledPanel = null;
    private boolean isICLPortSupport;

    private static Logger logger = WTLoggerFactory.getLogger(TreeVAImpl.class);

    /** Creates new TreeVAImpl */
    public TreeVAImpl() {
        setLayout(new BorderLayout());
        // sets the layout manager for tree panel
        treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());

        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension panelSize = new Dimension();
        panelSize.setSize(150, ((dim.height) * .75) - 200);
        // The tree is added to treePanel later by setTreeToTreePanel, and the title, null here, is
        // set in updateGUI.
        titledPanel = new TitledPanel(treePanel, null);
        this.add(titledPanel, BorderLayout.CENTER);
    }

    /**
     * Determines whether the panel is for VE ports or FC ports.
     *
     * @param VEPorts boolean true for VE ports, FC ports otherwise
     */
    public void setVEPortsSupport(boolean VEPorts) {
        // The port filter and the title read this flag on every rebuild, but TreeMouseListener
        // captures it only when the tree is first created, so it needs to be set before
        // getComponent; the ICL flag below works the same way.
        isVePortSupport = VEPorts;
    }

    public void setICLPortsSupport(boolean isICLSupport) {
        isICLPortSupport = isICLSupport;
    }


    public void updateGUI(Switch switchObj) {
        m_switchObj = switchObj;
        int switchType = switchObj.getSwitchType();
        boolean is7420Family = false;
        // The listed switch type codes choose the shorter VE title; in the title choice VE mode
        // takes priority over ICL mode.
        if (switchType == 165 ||
                switchType == 166 ||
                switchType == 178 ||
                switchType == 148) {
            is7420Family = true;
        }

        titledPanel.setTitle(isVePortSupport ?
                (is7420Family ? "VE PortsExplorer" : "VE / VEx Ports Explorer") : (isICLPortSupport ?
                "ICL Ports Explorer" : "FC Ports Explorer"));
        setTreeToTreePanel();
        // Runs after the tree is built because refreshTree selects the switch's node in m_tree.
        refreshTree(switchObj);
    }

    public JComponent getComponent() {
        // Needs a switch from setModel, since updateGUI dereferences it.
        updateGUI(m_switchObj);

        //Register switch change listener for the current switch
        m_switchObj.addModelChangeListener(this);
        registerAllSlots(m_switchObj, true);
        // Remembered because modelChanged may replace m_switchObj before removeNotify runs.
        m_registeredSwitch = m_switchObj;
        FCTabRefreshController.getInstance().generalTab(m_switchObj);
        return this;
    }

    public void setModel(Object obj) {
        if (obj != null) {
            m_switchObj = (Switch) obj;
        }
    }

    /**
     * Adds or removes this listener on every slot; a null switch does nothing, and an exception,
     * such as a SwitchException from getSlots, ends the loop and shows a dialog.
     */
    private void registerAllSlots(
            Switch switchObj,
            boolean isRegister) {
        try {
            if (null != switchObj) {
                Slot[] allSlots = switchObj.getSlots();
                for (int i = 0; i < allSlots.length; i++) {
                    if (isRegister) {
                        allSlots[i].addModelChangeListener(this);
                    } else {
                        allSlots[i].removeModelChangeListener(this);
                    }
                }
            }
        } catch (Exception e) {
            showErrorDialog(e, "Tree failed while Domain object registration.");
            logger.error("Error Occurred:", e);

        }
    }

    /**
     * This return the selected object from the tree.
     *
     * @return Object selected object from the tree
     */
    public Object getSelectedObject() {
        // Returns the user object of the last node in the selection path, so a selection must
        // exist.
        return ((DefaultMutableTreeNode)
                m_tree.getSelectionPath()
                .getLastPathComponent()).getUserObject();
    }

    /**
     * One row per slot-map entry. Slot -1 gets [slot, logical ports]; every other slot adds its
     * filtered ports to one shared vector, and each such row is [null, that same vector]. So with
     * slots 0, 1 and -1 there are three rows, two of which point at one vector holding the ports
     * of slots 0 and 1, sorted together.
     */
    private Object[][] getNonChassisObjectArray(
            ) {
        Vector childVector = new Vector();

        Object[][] objectArray = (Object[][]) null;
        try {
            HashMap slotobj = m_switchObj.getSlotsMap();
            objectArray = new Object[slotobj.size()][2];
            int i = 0;
            for (Object key : slotobj.keySet()) {
                Slot slotObj = (Slot) slotobj.get(key);
                if (slotObj.getSlotNumber() == -1) {
                    objectArray[i][0] = slotObj;
                    objectArray[i][1] =
                            new Vector(slotObj.getLogicalPortsMap().values());
                } else {

                    boolean fastwriteEnabled =
                            slotObj.isFcFastWriteModeEnabled();
                    childVector.addAll(
                            getFilteredOnFastWrite(
                            slotObj.getPorts(),
                            fastwriteEnabled));

                    objectArray[i][0] = null;
                    objectArray[i][1] = childVector;
                }
                i++;
            }
            // Sorting after the loop orders ports across all slots; the elements must be mutually
            // Comparable.
            Collections.sort(childVector);

        } catch (Exception e) {
            // On failure the partly filled array, or null if the slot map could not be read, is
            // returned.
            showErrorDialog(e, "Tree failed while creating tree nodes.");
            logger.error("Error Occurred:", e);
        }

        return objectArray;
    }

    /**
     * VE mode keeps ports with protocol "FCIP"; FC and ICL modes keep the others, where ICL mode
     * keeps only kind "ICL" (any case), FC mode drops that kind, and both drop a null kind. Blade
     * 75 ports numbered 24 or more take a separate branch with no kind test, in which a logical
     * FCIP port passes only when tempGigeLicense is set.
     */
    private List getFilteredOnFastWrite(
            Port[] portobjs,
            boolean fastWriteEnabled) {

        List sortedportList = new ArrayList();

        for (int count = 0; count < portobjs.length; count++) {
            int portNumber = portobjs[count].getPortNumber();
            // Example: logical FCIP port 30 on blade 75 without the license fails here and is left
            // out; with it, the port is kept in VE mode and dropped in FC mode.
            if (tempBladeId == 75 &&
                    portNumber >= 24) {

                if (portobjs[count].isPhysical() ||
                    !portobjs[count].getProtocol().equals(
                                "FCIP") ||
                                tempGigeLicense) {
                    if (isVePortSupport && portobjs[count].getProtocol()
                            .equals(
                            "FCIP")) {
                        sortedportList.add(portobjs[count]);
                    } else if (!isVePortSupport &&
                            !portobjs[count].getProtocol().equals(
                            "FCIP")) {
                        sortedportList.add(portobjs[count]);
                    }
                }
            } else {
                // Elsewhere, logical ports are skipped while the slot's fast write mode is on,
                // except on blade 75.
                if ((tempBladeId != 75) &&
                    !portobjs[count].isPhysical() && (fastWriteEnabled)) {
                    //Don't do anything - logical ports are skipped
                    //while fast write is enabled
                } else {
                    if (isVePortSupport && portobjs[count].getProtocol().equals(
                            "FCIP")
                            ) {
                        sortedportList.add(portobjs[count]);
                    } else {
                        if (!isVePortSupport &&
                                !portobjs[count]
                                        .getProtocol()
                                        .equals("FCIP")) {
                            if ((portobjs[count].getPortKind() != null) &&
                                    isICLPortSupport &&
                                    portobjs[count].getPortKind().equalsIgnoreCase(
                                            "ICL")) {
                                sortedportList.add(portobjs[count]);

                            } else if ((portobjs[count].getPortKind() != null)&&!isICLPortSupport &&
                                    !portobjs[count].getPortKind().equalsIgnoreCase("ICL")) {
                                sortedportList.add(portobjs[count]);
                            }

                        }
                    }
                }
            }
        }
        return sortedportList;
    }

    /**
     * Chassis variant with one row per slot-map entry; the array keeps that length, so slots
     * matching neither filled branch leave a [null, null] row.
     */
    private Object[][] getChassisObjectArray() {

        int i = 0;
        Object[][] objectArray = (Object[][]) null;
        try {
            HashMap slotobj = m_switchObj.getSlotsMap();
            objectArray = new Object[slotobj.size()][2];

            i = 0;
            for (Object key : slotobj.keySet()) {
                Slot slotObj = (Slot) slotobj.get(key);
                // Populated slots with ports, other than slot -1, take the temp fields from this
                // slot first because getFilteredOnFastWrite reads them.
                if ((slotObj != null) && (slotObj.isPopulated()) &&
                    (slotObj.getPortCount() > 0) && slotObj.getSlotNumber() != -1) {

                    boolean fastwriteEnabled =
                            slotObj.isFcFastWriteModeEnabled();
                    tempGigeLicense = slotObj.getTenGigSupport();
                    tempBladeId = slotObj.getBladeId();
                    slotLicenseSupport = slotObj.getSlotLicenseStatus();
                    objectArray[i][0] = slotObj;

                    Vector childVector = new Vector();
                    childVector.addAll(
                            getFilteredOnFastWrite(slotObj.getPorts(),
                            fastwriteEnabled));
                    // If no port passes the filter, the row keeps the slot with a null port
                    // vector.
                    if (!childVector.isEmpty()) {
                        objectArray[i][1] = childVector;
                    }
                } else if ((slotObj.getSlotNumber() == -1) &&
                        slotObj.getLogicalPorts().length > 0
                        && !isVePortSupport  ) {
                    objectArray[i][0] = slotObj;
                    objectArray[i][1] =
                            new Vector(slotObj.getLogicalPortsMap().values());
                } else if ((0 == slotObj.getPortCount()) && (slotObj.getBladeId() == 74)) {
                } else if (isICLPortSupport && slotObj.isICLPortsSupported()) {
                } else if (!isVePortSupport || slotObj.isVEPortsSupported()) {
                }
                i++;
            }
        } catch (Exception e) {
            showErrorDialog(e, "Tree failed while creating tree nodes.");
            logger.error("Error Occurred:", e);
        }
        return objectArray;
    }

    private void setTreeToTreePanel() {
        Object[][] objectarray = null;
        try {
            // Called so that a SwitchException raised here is reported in a dialog; building
            // continues afterwards.
            m_switchObj.getSlots();
        } catch (SwitchException ex) {
            showErrorDialog(ex, "Tree failed while getting slots from Switch.");
        }

        if (!m_switchObj.isChassisBased()) {
            objectarray = getNonChassisObjectArray();
            // The first call creates the tree and attaches its selection listener and renderer;
            // later calls only replace the model, so these stay attached with the mode flags they
            // had at creation.
            if (null == m_tree) {
                TreeMouseListener treeMouseListener =
                    new TreeMouseListener(isVePortSupport, isICLPortSupport);
                m_tree =
                    TreeGenerator.generateTree(objectarray, m_switchObj,
                                               m_switchObj);
                treePanel.add(m_tree.getTreeWithCustomHeader());
                m_tree.addTreeSelectionListener(treeMouseListener);
                m_tree.setCellRenderer(new TreeRenderer());
            } else {
                m_tree.setModel(
                    TreeGenerator.createTreeModel(objectarray, m_switchObj));

            }
        } else {
            objectarray = getChassisObjectArray();
            if (null == m_tree) {
                TreeMouseListener treeMouseListener =
                    new TreeMouseListener(isVePortSupport, isICLPortSupport);
                m_tree =
                    TreeGenerator.generateTree(objectarray, m_switchObj,
                                               m_switchObj);
                treePanel.add(m_tree.getTreeWithCustomHeader());
                m_tree.addTreeSelectionListener(treeMouseListener);
                m_tree.setCellRenderer(new TreeRenderer());
            } else {
                m_tree.setModel(
                    TreeGenerator.createTreeModel(objectarray, m_switchObj));

            }
        }
        m_tree.updateUI();
    }

   /* This function is used to set previous %domain Object% to the subView applet i.e. restorig the view */
    public void setPreviousDomainObject(DomainObject domainObject) {

        // Stores the object in the typed field for its class, then selects its node, so m_tree
        // must already exist; a null object changes only m_domainObject.
        m_domainObject = domainObject;
        if (null != m_domainObject) {
            if (m_domainObject instanceof Port) {
                m_portObj = (Port) m_domainObject;
            }

            if (m_domainObject instanceof Slot) {
                m_slotObj = (Slot) m_domainObject;
            }
            if (m_domainObject instanceof Switch) {
                m_switchObj = (Switch) m_domainObject;
            }
            refreshTree(m_domainObject);
        }

    }

    public String toString() {
        // ICL mode also reports "FC Tree", since only the VE flag is checked.
        return isVePortSupport ? "VE Tree" : "FC Tree";
    }

    private void updateTreeView() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                logger.info("Start refreshing ICL Port Tab tree");
                try{
                    m_tree.updateUI();
                } catch(Exception ex){
                    logger.warn("Fail to refresh the ICL Port Tab tree");
                }
            }
        });
    }

    public void modelChanged(ModelChangeEvent modelChangeEvent) {
        // Slot events with no child class name, or a changed event on a blade 75 slot with its
        // license flag set, fall through to a full rebuild; other slot events only refresh the
        // port admin toolbar buttons and return.
        ModelChangeEventSource changeObject = modelChangeEvent.getModel();
        if (changeObject instanceof Slot) {
            String className = modelChangeEvent.getChildClassName();
            if (className == null || className.trim().equals("") ||
                (modelChangeEvent.getChangeType() ==
                 ModelChangeEvent.EVENT_TYPE_CHANGED &&
                 ((Slot) changeObject).getBladeId() ==
                 75 &&
                 ((Slot) changeObject).getLicenseUpdateFlag())) {

            } else {
                //get port admin panel and refresh it
                PortAdminPanel portAdmin =
                    ((SwitchExplorerApplet) GUIServices.getInstance()
                     .getTopLevelParent("SwitchExplorer"))
                    .getMainPanelObj()
                    .getPortAdminPanelObj();
                // If the admin panel or its main panel is missing, the refresh is skipped.
                if (portAdmin != null && portAdmin.getMainPanel() != null) {
                    portAdmin.getMainPanel().updateToolBarBtns();
                }
                return;
            }
        }


        // Switch events replace the shown switch with the factory's filter switch, and
        // removeNotify unregisters both this one and the switch from getComponent.
        if (changeObject instanceof Switch) {
            m_switchObj =
                AdvSwitchFactory.getInstance().getADFilterSwitch(true);
        }
        if (changeObject instanceof Switch &&
            modelChangeEvent.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
            // For add events each child key is looked up in the new switch's slot map and this
            // panel is registered on that slot so its events arrive too.
            for (Object childKey : modelChangeEvent.getChildModelKeys()) {
                Slot newSlot =
                    (Slot) m_switchObj.getSlotsMap().get(childKey);
                newSlot.addModelChangeListener(this);
            }
        }
        // Queued so that updateGUI, which changes Swing components, runs on the event thread
        // whatever thread delivered the event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateGUI(m_switchObj);
            }
        });

    }

    public void selectNode(DomainObject obj) {
        DomainObject objArray[] = new DomainObject[1];
        objArray[0] = obj;
        this.m_tree.setNodeSelected(objArray);

    }

    /**
     * Unregisters from the slots the switch holds at this moment, and from the switch that
     * getComponent registered with when a switch event has replaced it.
     */
    public void removeNotify() {
        if (m_switchObj != null) {
            m_switchObj.removeModelChangeListener(this);
            registerAllSlots(m_switchObj, false);

        }
        // The switch from getComponent is unregistered separately only when it is a different
        // object; clearing the field keeps a second removeNotify from repeating it.
        if (m_registeredSwitch != null && m_registeredSwitch != m_switchObj) {
            m_registeredSwitch.removeModelChangeListener(this);
            registerAllSlots(m_registeredSwitch, false);
        }
        m_registeredSwitch = null;
        super.removeNotify();

    }
    private void showErrorDialog(Exception e, String errHeader) {
        // The header also serves as the dialog title; the reason text comes from
        // ErrorInfo.getGUIFriendlyString applied to the exception message, and the modal dialog
        // blocks until closed.
        StringBuffer msg = new StringBuffer();
        msg.append(errHeader);
        msg.append("\nReason: ");
        msg.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
        JOptionPane.showMessageDialog(this, msg.toString(), errHeader,
                                      JOptionPane.ERROR_MESSAGE);

    }

    private void refreshTree(DomainObject domainObject) {
        // setNodeSelected takes an array, hence the one-element wrapper; selectNode does the same.
        DomainObject objArray[] = new DomainObject[1];
        objArray[0] = domainObject;
        this.m_tree.setNodeSelected(objArray);
    }
}
