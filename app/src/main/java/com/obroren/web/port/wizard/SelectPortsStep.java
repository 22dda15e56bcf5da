/*
 * Builds a wizard page where the user moves one switch port from a left tree of candidate ports to
 * a right tree of chosen ports, then hands that choice to the PortWizardModel. The constructor
 * fetches the switch and builds the left tree, as a flat port list or as slot/port pairs depending
 * on whether the switch is chassis based. It then lays out both trees and the Add and Remove
 * buttons. Left-tree selection events and the two buttons update m_selectedPortList and the
 * isNodeSelectedToRight flag, which together decide which button is enabled, and refreshRightTree
 * redraws the right tree from the list after each change. When the wizard advances, preNextStep
 * rejects an empty list and stores it in the model.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJTree;
import com.obroren.web.common.ImageUtil;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.port.event.TreeMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/* Wizard step for selecting the port to configure. */
public class SelectPortsStep extends AbstractWizardStep implements
        ActionListener, TreeSelectionListener {

    JTextField nameTextField = null;

    JPasswordField valueTextField = null;

    /**
     * Model shared with the other wizard steps; setPreviousStepInfo replaces it with the previous
     * step's instance, and preNextStep writes the chosen ports into whichever instance is current
     * at that moment.
     */
    PortWizardModel portWizardModel;

    /**
     * Left tree of candidate ports, built by buildSelectionTree; this step listens to its
     * selection.
     */
    BrcdJTree m_tree;

    BrcdJTree m_rightTree;

    JButton m_addBtn = null;

    JButton m_removeBtn = null;

    BrcdJLabel selectionLabel;

    BrcdJLabel selectedLabel;

    /**
     * Chosen Port objects shown in the right tree; the Add path keeps it to at most one entry, and
     * refreshRightTree sorts it in place.
     */
    private ArrayList m_selectedPortList = new ArrayList();

    /**
     * Switch read once at construction; the cell renderer also reads it to decide how port labels
     * are formatted.
     */
    Switch m_switchObj = null;

    private ImageIcon slotIcon = null;

    private ImageIcon deviceIcon = null;

    private ImageIcon uPortIcon = null;

    private ImageIcon ePortIcon = null;

    private ImageIcon fPortIcon = null;

    private ImageIcon flPortIcon = null;

    private ImageIcon fcipPortIcon = null;

    private ImageIcon switchIcon = null;

    private ImageIcon deviceRootIcon = null;

    private JPanel m_pnl_New_Conf_Panel = new JPanel();

    private JPanel btnPanel = new JPanel();

    private JPanel leftTreePanel = new JPanel();

    private JPanel rightTreePanel = new JPanel();

    private WizardDlg m_parent = null;

    /**
     * True while the right tree holds a port; valueChanged checks it so that picking another
     * left-tree port cannot re-enable Add.
     */
    private boolean isNodeSelectedToRight = false;

    /**
     * When true, every port of each slot is listed; when false, ports whose allowed type is
     * EX-Port or VEX-Port are left out.
     */
    private boolean isExternallyRequested = false;

    public SelectPortsStep(WizardDlg wizDlg, String stepTitle, String name,
            boolean isExternallyRequested) throws Exception {

        super(wizDlg, stepTitle, name);
        m_parent = wizDlg;
        // The tree must be built before initializeGUI runs, because initializeGUI places m_tree in
        // its scroll pane; any error while reading the switch propagates and aborts construction.
        setLayout(new FlowLayout(FlowLayout.LEFT));
        if (portWizardModel == null)
            portWizardModel = new PortWizardModel();
        this.isExternallyRequested = isExternallyRequested;
        buildSelectionTree();
        initializeGUI();
    }

    /* Initialize the necessary components on the panel */
    private void initializeGUI() {
        m_pnl_New_Conf_Panel.setLayout(new BorderLayout());
        selectionLabel = new BrcdJLabel();
        selectedLabel = new BrcdJLabel();
        selectionLabel.setText("Port Selection List");
        selectedLabel.setText("Selected Port");

        JScrollPane m_js = new JScrollPane();
        leftTreePanel.setLayout(new BorderLayout());
        leftTreePanel.add(selectionLabel, BorderLayout.NORTH);
        leftTreePanel.setPreferredSize(new Dimension(145, 270));
        m_js.getViewport().setView(m_tree);
        leftTreePanel.add(m_js, BorderLayout.CENTER);
        // The icons are read by the renderer each time a cell is painted, so they only need to be
        // loaded before the trees are first shown.
        loadImages();
        m_rightTree = new BrcdJTree();
        // The right tree's root is hidden, so only port nodes show; refreshRightTree swaps in a
        // new model later, and the hidden-root setting carries over.
        DefaultMutableTreeNode rootRight = new DefaultMutableTreeNode("Switch");
        DefaultTreeModel modelRight = new DefaultTreeModel(rootRight);
        m_rightTree.setModel(modelRight);
        m_rightTree.setRootVisible(false);
        m_rightTree.setBackground(Color.white);
        m_rightTree.setForeground(Color.black);
        m_rightTree.setFont(new Font("Dialog", Font.PLAIN, 12));
        m_rightTree.setCellRenderer(new FabricTreeCellRenderer(this));
        JScrollPane jsp = new JScrollPane();
        rightTreePanel.setLayout(new BorderLayout());
        rightTreePanel.add(selectedLabel, BorderLayout.NORTH);
        rightTreePanel.setPreferredSize(new Dimension(145, 270));
        jsp.getViewport().setView(m_rightTree);
        rightTreePanel.add(jsp, BorderLayout.CENTER);
        btnPanel.setLayout(new GridBagLayout());
        m_addBtn = new JButton("Add >>");
        m_addBtn.setMnemonic('A');
        m_addBtn.setPreferredSize(new Dimension(120, 35));
        m_addBtn.setToolTipText("Selected a port from Port Selection List to Selected List.");
        m_addBtn.addActionListener(this);
        m_removeBtn = new JButton("<< Remove");
        m_removeBtn.setMnemonic('R');
        m_removeBtn.setPreferredSize(new Dimension(120, 35));
        m_removeBtn.setToolTipText("Remove selected port from the Port List.");
        m_removeBtn.addActionListener(this);
        // Both buttons start disabled; valueChanged enables Add once a port is picked on the left,
        // and a successful add enables Remove.
        m_removeBtn.setEnabled(false);
        m_addBtn.setEnabled(false);
        GridBagConstraints gc = new GridBagConstraints();
        // Add and Remove share column 1, stacked in rows 1 and 2 and anchored to the bottom of
        // their cells.
        gc.gridy = 1;
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;
        btnPanel.add(m_addBtn, gc);
        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 3.0;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;
        btnPanel.add(m_removeBtn, gc);

        m_pnl_New_Conf_Panel.add(leftTreePanel, BorderLayout.WEST);
        m_pnl_New_Conf_Panel.add(btnPanel, BorderLayout.CENTER);
        m_pnl_New_Conf_Panel.add(rightTreePanel, BorderLayout.EAST);

    }

    /* Initialize return the panel */
    public JPanel init() {

        // Returns the same panel that initializeGUI filled; no new components are built on each
        // call.
        return m_pnl_New_Conf_Panel;
    }

    /*
     * Validate the input, throwing ValidationError if it is invalid, and
     * store the selected ports in the model
     */
    public void preNextStep() throws ValidationError {

        // validateInput throws before anything is written, so an empty selection leaves the model
        // unchanged.
        validateInput();
        portWizardModel.setSelectedPorts(this.m_selectedPortList);

        portWizardModel.setSelectedPortsType(true);
    }

    public void validateInput() throws ValidationError {

        // Throws with this step as both arguments, so the wizard reports the error against this
        // page and does not advance.
        if (m_selectedPortList == null || m_selectedPortList.size() == 0) {
            throw new ValidationError(
                    "Please Select a port from Slection tree.", this, this);
        }

    }

    public Object getCurrentStepInfo() {
        // Creates the model lazily if none exists, and sets the allowed port type to "EX-Port" on
        // each call before handing the model to the next step.
        if (portWizardModel == null)
            portWizardModel = new PortWizardModel();
        portWizardModel
                .setStrAllowedPortType("EX-Port");
        return portWizardModel;
    }

    public void setPreviousStepInfo(Object previousInfo) {
        // The cast throws ClassCastException if the previous step passes anything other than a
        // PortWizardModel.
        portWizardModel = (PortWizardModel) previousInfo;
    }

    public void actionPerformed(ActionEvent e) {
        // A JButton's action command defaults to its label text, so these strings must stay equal
        // to the button captions set in initializeGUI.
        String cmd = e.getActionCommand();
        Debug.print(cmd);
        if (cmd.equals("Add >>")) {
            addSelectedPorts();
        } else if (cmd.equals("<< Remove")) {
            removeSelectedPorts();
        }
    }

    /**
     * At most one port is ever held: a port is added only while the list is empty, and any further
     * selected paths are ignored. Declining the online-port prompt stops the add and refreshes the
     * right tree. Picking a non-port ends the whole add without refreshing the right tree.
     */
    private void addSelectedPorts() {
        TreePath[] paths = m_tree.getSelectionPaths();
        if (paths == null)
            return;
        try {
            DefaultMutableTreeNode node;
            Object selected;
            boolean isConsistant = true;
            for (int i = 0; i < paths.length; i++) {
                node = (DefaultMutableTreeNode) paths[i]
                        .getLastPathComponent();
                selected = node.getUserObject();
                Port aPort = null;
                // The online check runs before the size check, so the prompt is shown for any
                // online port in the selection, including a second path that the size check then
                // skips.
                if (selected instanceof Port
                        && (aPort = ((Port) selected)).isOnline()) {
                    String msg = "Selected Port ("
                            + aPort.getPortType()
                            + ") is online, and changing its configuration may disrupt traffic.\nDo you want to continue ?";
                    if (JOptionPane.showConfirmDialog((Component) m_parent,
                            (Object) msg, "Confirmation",
                            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                        break;
                    }
                }
                // Only the first port added is taken; once the list holds one entry, the remaining
                // selected paths fall through without effect.
                if (m_selectedPortList.size() < 1) {
                    if (!(selected instanceof Port)) {
                        JOptionPane.showMessageDialog((Component) m_parent,
                                "Only port can be added to configure as Ex Port",
                                "Not Allowed", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    m_selectedPortList.add(selected);
                    // Add stays disabled until removeSelectedPorts clears the entry, which
                    // enforces the one-port limit across repeated clicks.
                    m_addBtn.setEnabled(false);
                    m_removeBtn.setEnabled(true);
                    isNodeSelectedToRight = true;
                }
            }
            refreshRightTree();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeSelectedPorts() {
        TreePath[] paths = m_rightTree.getSelectionPaths();
        if (paths == null)
            return;
        try {
            DefaultMutableTreeNode node;
            Object selected;
            for (int i = 0; i < paths.length; i++) {
                node = (DefaultMutableTreeNode) paths[i]
                        .getLastPathComponent();
                selected = node.getUserObject();
                // Removal matches by equals against the node's user object; a path whose object is
                // not in the list leaves the list unchanged.
                m_selectedPortList.remove(selected);
                isNodeSelectedToRight = false;
            }
            refreshRightTree();
            // Add is re-enabled only if the left tree's current selection is still a Port;
            // otherwise the user must pick a port on the left again.
            m_removeBtn.setEnabled(false);
            if (((DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent())
                    .getUserObject() instanceof Port) {
                m_addBtn.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshRightTree() {
        // The right tree is rebuilt from scratch on every call rather than edited in place, so its
        // contents always mirror m_selectedPortList.
        DefaultMutableTreeNode rootRight = new DefaultMutableTreeNode();
        DefaultMutableTreeNode portNode = null;
        // Sorting requires each Port to be mutually comparable; with at most one entry, the order
        // rarely changes anything.
        Collections.sort(m_selectedPortList);
        for (int i = 0; i < m_selectedPortList.size(); i++) {
            Port port = (Port) m_selectedPortList.get(i);
            portNode = new DefaultMutableTreeNode(port);
            rootRight.add(portNode);
        }
        DefaultTreeModel rightModel = new DefaultTreeModel(rootRight);
        m_rightTree.setModel(rightModel);
        // select the last port in the list
        if (portNode != null) {
            // Preselecting the last port means a following Remove click acts on it without the
            // user selecting it first.
            m_rightTree.setSelectionPath(new TreePath(
                    ((DefaultTreeModel) m_rightTree.getModel())
                            .getPathToRoot(portNode)));
        }
    }

    public void valueChanged(TreeSelectionEvent evt) {
        Object nodeObject = null;
        // Only the left tree registers this listener, so the source is always m_tree; a cleared
        // selection gives a null node and leaves the buttons as they are.
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) ((JTree) evt
                .getSource()).getLastSelectedPathComponent();
        if (treeNode != null) {
            nodeObject = treeNode.getUserObject();
        }
        if (nodeObject != null) {
            // Switch and Slot nodes disable Add; a Port enables it only while the right tree is
            // empty; any other node type leaves the button state unchanged.
            if (nodeObject instanceof Switch || nodeObject instanceof Slot) {
                m_addBtn.setEnabled(false);
            } else if (nodeObject instanceof Port && !isNodeSelectedToRight) {
                m_addBtn.setEnabled(true);
            }
        }
    }

    private void buildSelectionTree() throws Exception {
        // Non-chassis switches get one flat, sorted port list; chassis switches get a per-slot
        // array of [slot, sorted port list] pairs for TreeGenerator to nest.
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        if (!m_switchObj.isChassisBased()) {
            Vector portsVector = getNonChassisObjectArray();
            m_tree = new TreeGenerator(portsVector, m_switchObj,
                    new TreeMouseListener(), m_switchObj);
        } else {
            Object[][] obj = getChassisObjectArray();
            m_tree = new TreeGenerator(obj, m_switchObj,
                    new TreeMouseListener(), m_switchObj);
        }
        m_tree.setBackground(Color.white);
        m_tree.setForeground(Color.black);
        m_tree.setFont(new Font("Dialog", Font.PLAIN, 12));
        m_tree.addTreeSelectionListener(this);

    }

    /**
     * Returns true when every held port has the same protocol as the given port, and true for an
     * empty list; for example, with one FCIP port held, a second FCIP port passes and any other
     * protocol fails.
     */
    private boolean checkPortType(Port selected) {
        boolean ret = true;
        for (int i = 0; i < m_selectedPortList.size(); i++) {
            Port port = (Port) m_selectedPortList.get(i);
            if (!selected.getProtocol().equals(port.getProtocol())) {
                ret = false;
            }
        }
        return ret;
    }

    private void loadImages() {
        // Only these four icons are loaded; the renderer uses the FCIP icon for ports whose
        // protocol is FCIP and the generic port icon for all other ports.
        switchIcon = ImageUtil.loadImage("ob_switch_16.gif");
        slotIcon = ImageUtil.loadImage("ob_ulyssesblade_161.gif");
        uPortIcon = ImageUtil.loadImage("ob_port_generic_16.gif");
        fcipPortIcon = ImageUtil.loadImage("ob_fcip_port.gif");
    }

    private Vector getNonChassisObjectArray() throws Exception {
        Port[] ports;
        Vector portArray = new Vector();
        try {
            // Ports from all slots are merged into one vector and sorted together, so the tree
            // lists them in the ports' natural order, not grouped by slot.
            Slot[] slots = m_switchObj.getSlots();
            for (int i = 0; i < slots.length; i++) {
                Slot slot = slots[i];
                if (!this.isExternallyRequested) {
                    ports = slot.getPorts();
                    for (int k = 0; k < ports.length; k++) {
                        if (!ports[k].getAllowPortType().equalsIgnoreCase(
                                "EX-Port")
                                && !ports[k]
                                        .getAllowPortType()
                                        .equalsIgnoreCase(
                                                "VEX-Port"))
                            portArray.add(ports[k]);
                    }
                } else {
                    portArray.addAll(Arrays.asList(slot.getPorts()));
                }
            }
            Collections.sort(portArray);
            return portArray;
        } catch (Exception ex) {
            // The error dialog is shown and the exception rethrown, so a failed read both informs
            // the user and stops the step from being built.
            JOptionPane.showMessageDialog((Component) m_parent,
                    "Error occurs while retrieving Ports information.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            throw ex;
        }
    }

    private Object[][] getChassisObjectArray() throws Exception {
        int slotCount = 0;
        Object[][] obj = null;
        try {
            slotCount = m_switchObj.getSlots().length;
            // One row per slot keeps row i aligned with slots[i]; rows for slots without EX-Port
            // support keep both cells null.
            obj = new Object[slotCount][2];
            Port[] ports = null;
            Slot[] slots = m_switchObj.getSlots();
            for (int i = 0; i < slots.length; i++) {
                Slot slot = slots[i];
                // Only slots reporting EX-Port support get an entry here; unlike the non-chassis
                // path, this path filters by slot as well as by each port's allowed type.
                if (slot.isExPortSupported()) {
                    obj[i][0] = slot;
                    // Collect the slot's ports.
                    Vector portArray = new Vector();
                    if (!this.isExternallyRequested) {
                        ports = slot.getPorts();
                        for (int k = 0; k < ports.length; k++) {
                            if (!ports[k].getAllowPortType().equalsIgnoreCase(
                                    "EX-Port")
                                    && !ports[k]
                                            .getAllowPortType()
                                            .equalsIgnoreCase(
                                                    "VEX-Port"))
                                portArray.add(ports[k]);
                        }
                    } else {
                        portArray.addAll(Arrays.asList(slot.getPorts()));
                    }
                    Collections.sort(portArray);
                    // Each slot's ports are sorted only within that slot, since each slot has its
                    // own vector.
                    obj[i][1] = portArray;
                }
            }
            return obj;
        } catch (Exception ex) {
            JOptionPane.showMessageDialog((Component) m_parent,
                    "Error occurs while retrieving Ports information.",
                    "Error", JOptionPane.ERROR_MESSAGE);
            throw ex;
        }

    }

    protected static class FabricTreeCellRenderer extends
            DefaultTreeCellRenderer {
        /**
         * Back-reference to the owning step, used to read its icons and its switch at paint time.
         */
        private final SelectPortsStep step;

        protected FabricTreeCellRenderer(SelectPortsStep step) {
            this.step = step;
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, selected, expanded,
                    leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object obj = node.getUserObject();
            // Colors are reapplied on every call because Swing reuses one renderer instance for
            // all cells.
            setBackground(Color.WHITE);
            setBackgroundSelectionColor(PortWizardConstants.NAVYBLUE);
            setTextSelectionColor(Color.white);

            if (obj instanceof Switch) {
                setIcon(step.switchIcon);
            } else if (obj instanceof Slot) {
                setIcon(step.slotIcon);
            } else if (obj instanceof Port) {
                Port pt = (Port) obj;

                String portProtocol = pt.getProtocol();
                if ("FCIP".equalsIgnoreCase(portProtocol)) {
                    setIcon(step.fcipPortIcon);
                } else {
                    setIcon(step.uPortIcon);
                }
                // Chassis switches label a port as slot,port; for example, slot 3 port 7 shows
                // "3,7", while a non-chassis switch shows just "7".
                if (step.m_switchObj.isChassisBased()) {
                    setText((new StringBuffer()).append(pt.getSlotNumber())
                            .append(",").append(pt.getPortNumber()).toString());
                } else {
                    setText((new StringBuffer()).append("").append(
                            pt.getPortNumber()).toString());
                }
            } else if (obj instanceof GigEPort) {
                // This branch is reached only for objects that are not Port instances, because the
                // Port check comes first.
                GigEPort pt = (GigEPort) obj;
                setText(((GigEPort) obj).toString());
                setIcon(step.uPortIcon);
            }

            return this;
        }

    }

    /**
     * @return Returns the portWizardModel.
     */
    public PortWizardModel getPortWizardModel() {
        // Returns whichever model is current, which may be the one received through
        // setPreviousStepInfo rather than the one created here.
        return portWizardModel;
    }
}
