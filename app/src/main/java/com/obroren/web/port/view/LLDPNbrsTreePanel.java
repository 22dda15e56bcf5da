/*
 * Builds a titled tree of the switch's CEE physical interfaces and, when a node is selected, puts
 * a matching detail view into the right side of the interface split pane. setModel must be given
 * the switch before getComponent runs, because getComponent calls getTreePanel, which reads the
 * switch to choose between a tree grouped by slot (chassis-based switches) and a flat list of
 * interfaces. Once built, the tree gets a renderer for icons and a selection listener, and its
 * switch root is selected. selectTreeNode and selectNode look up an interface and select its node
 * in the tree that getTreePanel last built.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.common.EventHandler;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class LLDPNbrsTreePanel extends JPanel implements ViewAdapter {

    private static Logger logger = WTLoggerFactory.getLogger(LLDPNbrsTreePanel.class);

    private Switch m_switchObj = null;

    private SortableTree m_tree = null;

    private JPanel treePanel = null;

    private EventHandler eventHandler;

    public static DefaultMutableTreeNode lastSelectedNode = null;

    /**
     * Only the empty holder for the tree is created here; the tree is added later by getTreePanel,
     * so until getComponent runs the panel shows just its title.
     */
    public LLDPNbrsTreePanel() {
        setLayout(new BorderLayout());
        treePanel = new JPanel();
        treePanel.setLayout(new BorderLayout());

        add(new TitledPanel(treePanel, "LLDP Neighbours"), BorderLayout.CENTER);
    }

    /**
     * Builds a new tree through getTreePanel on each call and returns this whole panel, not the
     * inner tree panel.
     */
    public JComponent getComponent() {
        getTreePanel();
        return this;
    }


    /**
     * A null model is ignored and the earlier switch is kept; any other value is cast to Switch,
     * so a different type throws ClassCastException.
     */
    public void setModel(Object model) {
        if (model != null) {
            m_switchObj = (Switch) model;
        }
    }

    public JTree getTree() {
        return m_tree;
    }

    /**
     * Fetches every interface, takes the first whose slot and port both match, and selects it;
     * when none matches, null is passed on to selectNode. Example: slot 2, port 5 matches only an
     * interface reporting slot number 2 and port number 5. A DAO failure is logged and nothing is
     * selected.
     */
    public void selectTreeNode(int slot, int port) {
        CEEPhysicalInterface ceeInterface = null;
        List<CEEPhysicalInterface> ceePortInterfaceList = null;

        try {
            ceePortInterfaceList = CEEController.getAllCEEInterface(false);
        } catch (DaoException de) {
            logger.error("Error Occurred:", de);
            return;
        }

        for (int i = 0; i < ceePortInterfaceList.size(); i++) {

            CEEPhysicalInterface cee = ceePortInterfaceList.get(i);
            int tmpSlot = cee.getSlotNumber();
            int tmpPort = cee.getPortNumber();
            if (tmpSlot == slot && tmpPort == port) {
                ceeInterface = ceePortInterfaceList.get(i);
                break;
            }
        }
        selectNode(ceeInterface);
    }

    /**
     * Any exception, including the NullPointerException raised when no switch has been set, is
     * logged and the tree panel is returned without a new tree, leaving m_tree as it was. The
     * switch is passed as both the second and third argument of generateTree.
     */
    public JPanel getTreePanel() {
        List<CEEPhysicalInterface> ceeInterfaces = null;
        try {
            ceeInterfaces = CEEController.getAllCEEInterface(false);
            if (m_switchObj.isChassisBased()) {
                Object[][] userObject = getCEEInterfacesSlotWise(ceeInterfaces);
                m_tree = TreeGenerator.generateTree(userObject, m_switchObj, m_switchObj);
            } else {
                m_tree = TreeGenerator.generateTree(ceeInterfaces, m_switchObj, m_switchObj);
            }
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            return treePanel;
        }

        m_tree.addTreeSelectionListener(new TreeMouseListener());
        m_tree.setCellRenderer(new TreeRenderer());
        if (treePanel == null) {
            treePanel = new JPanel();
            treePanel.setLayout(new BorderLayout());
        }
        treePanel.add(m_tree.getTreeWithCustomHeader(), BorderLayout.CENTER);

        // select the root node at startup.
        Object os[] = new Object[1];
        // The root is found by its user object, the switch, wrapped in a one-element array because
        // setNodeSelected takes an array.
        os[0] = m_switchObj;
        m_tree.setNodeSelected(os);

        return treePanel;
    }

    /**
     * Groups interfaces by slot number into rows of two cells: the switch's Slot object for that
     * number and a Vector of that slot's interfaces in their input order. Example: interfaces in
     * slots 1, 1 and 3 give two rows, one for slot 1 holding two interfaces and one for slot 3
     * holding one. Rows follow the HashMap's key order, not input order, and an empty list gives a
     * zero-row array.
     */
    public Object[][] getCEEInterfacesSlotWise(List<CEEPhysicalInterface> ceePhyIfs) {
        Map<Integer, List<CEEPhysicalInterface>> phyMap = new HashMap();
        Iterator it = ceePhyIfs.iterator();
        while (it.hasNext()) {
            CEEPhysicalInterface i = (CEEPhysicalInterface) it.next();
            if (phyMap.containsKey(i.getSlotNumber())) {
                phyMap.get(i.getSlotNumber()).add(i);
            } else {
                List<CEEPhysicalInterface> intfs = new ArrayList();
                intfs.add(i);
                phyMap.put(i.getSlotNumber(), intfs);
            }
        }

        Object userObject[][] = new Object[phyMap.size()][2];
        Object key[] = phyMap.keySet().toArray();
        for (int i = 0; i < key.length; i++) {
            userObject[i][0] = m_switchObj.getSlot(((Integer) key[i]).intValue());
            Object val[] = ((List) phyMap.get(key[i])).toArray();
            Vector vect = new Vector();
            for (int j = 0; j < val.length; j++) {
                vect.add((CEEPhysicalInterface) val[j]);
            }
            userObject[i][1] = vect;
        }
        return userObject;
    }


    public String toString() {
        return "LLDP Neighbours";
    }

    /**
     * A null interface is passed through unchanged inside the one-element array.
     */
    public void selectNode(CEEPhysicalInterface cee) {
        CEEPhysicalInterface ceeInterface[] = new CEEPhysicalInterface[1];
        ceeInterface[0] = cee;
        m_tree.setNodeSelected(ceeInterface);

    }



    /**
     * With nothing selected, JTree.getSelectionPath returns null and this line throws
     * NullPointerException.
     */
    public Object getSelectedObject() {
        DefaultMutableTreeNode selectedNode =
                (DefaultMutableTreeNode) m_tree.getSelectionPath().getLastPathComponent();
        Object object = selectedNode.getUserObject();
        return object;
    }

    public void modelChanged(ModelChangeEvent mce) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {}
        });
    }

    /**
     * Sets the selection colours on every render and picks an icon by the type of the node's user
     * object. Slot nodes get the slot icon only when their text starts with "Slot", and otherwise
     * keep the icon the superclass chose. Interface nodes show the interface name in place of the
     * user object's toString text.
     */
    class TreeRenderer extends DefaultTreeCellRenderer {
        private ImageIcon switchIcon = null;

        private ImageIcon slotIcon = null;

        private ImageIcon fabricIcon = null;

        private Color NAVY_BLUE = new Color(0x0A, 0x24, 0x6A);

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {
            try {
                // The three icons are loaded again on every cell render; a load failure is only
                // logged, and the icons keep whatever values they already had.
                switchIcon =
                        ImageUtil.loadImage("ob_switch_16.gif");
                slotIcon =
                        ImageUtil.loadImage("ob_ulyssesblade_161.gif");
                fabricIcon =
                        ImageUtil.loadImage("ob_cee_21.gif");
            } catch (Exception e) {
                logger.error("Error Occurred:", e);
            }
            // The superclass call comes first because it sets the text, icon and selection state
            // that the lines below then override.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            // Every tree value must be a DefaultMutableTreeNode with a non-null user object, or
            // the cast or toString call throws.
            Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
            String userObjectName = userObject.toString();

            setBackgroundSelectionColor(NAVY_BLUE);
            setTextSelectionColor(Color.white);
            setBackgroundNonSelectionColor(Color.white);

            if (userObject instanceof Switch) {
                setIcon(switchIcon);
            } else if (userObject instanceof Slot) {
                if (userObjectName.startsWith("Slot")) {
                    setIcon(slotIcon);
                }
            } else if (userObject instanceof CEEPhysicalInterface) {
                CEEPhysicalInterface intf = (CEEPhysicalInterface) userObject;

                setText(intf.getName());
                setIcon(fabricIcon);
            }
            return this;
        }
    }

    /**
     * It adds the new Page in the right panel based on the selection of the tree.
     * 
     */
    private class TreeMouseListener extends MouseAdapter implements TreeSelectionListener,
            PortConstants {
        /**
         * Shows a wait cursor while the right side of the interface split pane is swapped for a
         * view of the selected object: an interface table for a switch or slot, or a tab panel for
         * a single interface. The port split pane's divider is reset to 150 on every selection,
         * and a new table panel is created even when the selection is an interface.
         */
        public void valueChanged(TreeSelectionEvent e) {
            JTree tree = (JTree) e.getSource();
            Cursor oldCursor = tree.getCursor();
            tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            DefaultMutableTreeNode node =
                    (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

            CEEInterfaceTablePanel portsTablePanel = new CEEInterfaceTablePanel();

            PortSplitPane.getInstance().setDividerLocation(150);

            if (node != null) {
                if (node.getUserObject() != null) {
                    if (node.getUserObject() instanceof Switch) {
                        portsTablePanel.setModel((Switch) (node.getUserObject()));
                        CEEInterfaceSplitPane.getInstance().setRightComponent(
                                portsTablePanel.getComponent());
                        portsTablePanel.restartRefresher();
                    } else if (node.getUserObject() instanceof CEEPhysicalInterface) {
                        CEEPhysicalInterface selectedCEEInterface =
                                ((CEEPhysicalInterface) node.getUserObject());
                        CEEMainTabPanel ceeMainTabPanel =
                                new CEEMainTabPanel(selectedCEEInterface);
                        ceeMainTabPanel.setModel(selectedCEEInterface);
                        // The tab panel follows the application's current basic or advanced mode.
                        ceeMainTabPanel.setBasicMode(MainPanel.isCurrentModeIsBasic());
                        CEEInterfaceSplitPane.getInstance().setRightComponent(
                                ceeMainTabPanel.getComponent());
                        ceeMainTabPanel.restartRefresher();
                    } else if (node.getUserObject() instanceof Slot) {
                        portsTablePanel.setModel((Slot) (node.getUserObject()));
                        CEEInterfaceSplitPane.getInstance().setRightComponent(
                                portsTablePanel.getComponent());
                        portsTablePanel.restartRefresher();
                    }
                    // Only a switch or slot selection leaves the table panel's refresher running.
                    if (!(node.getUserObject() instanceof Switch)
                            && !(node.getUserObject() instanceof Slot))
                        portsTablePanel.stopRefresher();
                }
            }
            tree.setCursor(oldCursor);
        }
    }
}
