/*
 * Shows a tree of threshold classes grouped under Fabric, Switch, Ports and Performance, and turns
 * the user's choice of a class into ClassChangeEvent notifications. createTreeModel adds a node
 * for each class index from 0 to 13 that has thresholds in the context. valueChanged keeps the
 * selection on class nodes and fires only when the class id changes. fireClassChange calls each
 * registered listener and then asks the context to update its area list for the new class.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NavigationPanel extends JPanel
        implements TreeSelectionListener, FabricWatchConstants {
    private FabricWatchContext context;
    private JTree navTree;
    /**
     * Class id fired last; -1 until the first change.
     */
    private int preClassId = -1;
    private transient Vector listenerList = new Vector();

    public NavigationPanel(FabricWatchContext context) {
        this.context = context;
        initComponents();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        // Tree init
        navTree = new JTree();
        navTree.setModel(createTreeModel());
        navTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        navTree.setMinimumSize(new Dimension(78, 64));
        // getRowCount grows as rows expand, so this loop also opens groups that become visible
        // during it, leaving the whole tree expanded.
        for (int i = 0; i < navTree.getRowCount(); i++) {
            navTree.expandRow(i);
        }
        navTree.addTreeSelectionListener(this);

        JScrollPane scroll = new JScrollPane(navTree);
        add(scroll, BorderLayout.CENTER);
    }

    private DefaultTreeModel createTreeModel() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode
                ("Fabric Watch");
        DefaultMutableTreeNode fabricNode = new DefaultMutableTreeNode
                ("Fabric");
        DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode
                ("Switch");
        DefaultMutableTreeNode portNode = new DefaultMutableTreeNode
                ("Ports");
        DefaultMutableTreeNode perfNode = new DefaultMutableTreeNode
                ("Performance");
        root.add(fabricNode);
        root.add(switchNode);
        root.add(portNode);
        root.add(perfNode);
        HardwareCapWrapper hardware = null;

        // Without hardware information swType stays -1, which hides class 5.
        try {
            hardware = SwitchHAMonitor.getHardwareCapWrapper();
        } catch (Exception e) {
			e.printStackTrace();
        }

        int swType = (hardware != null) ? hardware.getSwType().getType() : -1;

        // Classes with an empty threshold array get no node. The rest go under Ports for 2, 4 and
        // 6, under Fabric for 3, and under Performance for 7 to 9. Class 5 goes under Ports only
        // for the listed switch types, and every other index goes under Switch.
        for (int i = 0; i <= 13; i++) {
            if (context.getThresholds()[i].length > 0) {
                DefaultMutableTreeNode classNode =
                        new DefaultMutableTreeNode
                        (new ClassNode(AGENT_NAMES[i], i));
                switch (i) {
                case 2:
                case 4:
                case 6:
                    portNode.add(classNode);
                    break;
                case 3:
                    fabricNode.add(classNode);
                    break;
                case 5:
					// only shown for these switch types
					if (swType == 22 || swType == 33 || swType == 29)
						portNode.add(classNode);
					break;
                case 7:
                case 8:
                case 9:
                    perfNode.add(classNode);
                    break;
                default:
                    switchNode.add(classNode);
                }
            }
        }

        return new DefaultTreeModel(root);
    }

    private void setStatus(String msg) {
        context.setQuickHelp(msg);
    }

    /**
     * The method called from framework, to select the initial tree row.
     */
    public void initClassSelection() {
        // With the root visible and every row expanded, row 2 is the first class under Fabric when
        // class 3 has thresholds. Otherwise it is the Switch group node, which valueChanged does
        // not accept.
        navTree.setSelectionRow(2);
    }

    /** ***** TreeSelectionListener methods ******* */
    public void valueChanged(TreeSelectionEvent e) {
        Debug.traceTask("Tree selection " + e);
        TreePath tp = e.getNewLeadSelectionPath();
        TreePath otp = e.getOldLeadSelectionPath();
        if (tp == null) {
            return;
        }
        // Group and root nodes cannot stay selected: the old path is restored, which calls this
        // listener again with that path.
        if (!(((DefaultMutableTreeNode)tp.getLastPathComponent()).getUserObject()
                instanceof ClassNode)) {
            navTree.setSelectionPath(otp);
            return;
        }
        ClassNode node = (ClassNode)((DefaultMutableTreeNode)tp.getLastPathComponent()).
                getUserObject();
        if (node == null) {
            return;
        }
        setStatus("Select class " + node.className);
        int newClassId = node.classId;

        // Reselecting the same class fires nothing, so listeners see only real changes.
        if (newClassId != -1 && newClassId != preClassId) {
            fireClassChange(new ClassChangeEvent(this, preClassId, newClassId));
            preClassId = newClassId;
        }
    }

    /** ***** Listener support ******* */
    public synchronized void addClassChangeListener(ClassChangeListener l) {
        if (!listenerList.contains(l)) {
            listenerList.add(l);
        }
    }

    public synchronized void removeClassChangeListener(ClassChangeListener l) {
        if (l == null) {
            return;
        }
        listenerList.remove(l);
    }

    protected synchronized ClassChangeListener[] getClassChangeListeners() {
        // Copies the listeners under the lock, so dispatch runs on a snapshot and listeners may
        // add or remove themselves while being called.
        Object[] objs = listenerList.toArray();
        ClassChangeListener[] list = new ClassChangeListener[objs.length];
        for (int i = 0; i < objs.length; i++) {
            list[i] = (ClassChangeListener)objs[i];
        }
        return list;
    }

    protected void fireClassChange(ClassChangeEvent event) {
        ClassChangeListener[] listeners = getClassChangeListeners();
        for (int i = 0; i < listeners.length; i++) {
                listeners[i].classChanged(event);
        }

        // Runs only after every listener has returned.
        context.updateAreaList(event.getNewClassId());
    }

    /**
     * Tree user object; toString supplies the label that JTree draws.
     */
    class ClassNode {
        public int classId;
        public String className;

        public ClassNode(String className, int classId) {
            this.className = className;
            this.classId = classId;
        }

        public String toString() {
            return className;
        }
    }

    public void start() {
        ;
    }

    public void stop() {
        ;
    }
}
