/*
 * Builds and drives a Swing panel for editing Fabric Assist (FA) zones held by the ZoneAdmin
 * applet. A combo box picks an FA by name, a list shows that FA's members, and a tree offers
 * candidate members: the fabric's switches and ports, WWNs from the tab panel's getNsPanel(), and
 * aliases. Adds and removes change the selected IpoObj and IpoMemListModel together; hosts are
 * stored as H{value}, and the host-adding paths refuse a second one. Create, rename and add-other
 * requests open a dialog and record a code in functionSelected, and callBackAction acts on the
 * entered text by that code. init must run before anything else because it builds the tree model,
 * and selected refreshes both the member list and the tree.
 */
package com.obroren.web.zoningview;

import com.obroren.util.UlyssesUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as its own ActionListener, KeyListener and ItemListener: init registers this instance on
 * the buttons, the combo box, the member list and the panel, and each handler compares the event
 * source with the component fields to pick an action. The inner classes handle drag-and-drop and
 * mouse input and reach the panel's fields directly.
 */
public class AdmIpoPanel extends JPanel implements ActionListener, KeyListener, ItemListener {
    // reference to applet
    ZoneAdmin ZAapplet;
    /**
     * Tab panel that owns this panel; only its getNsPanel() is used here, for symbolic names,
     * unique node WWNs and the port WWNs of each node when the selection tree is filled.
     */
    ZAdminTabPanel ParentTabPanel;

    /**
     * Texts of the category nodes under the hidden root; InitSpWWn finds the port, WWN and alias
     * subtrees by comparing each child's toString with these strings, and init labels the nodes
     * with these same fields, which keeps the comparisons in step.
     */
    String swPortRootNodeName = new String("SwitchPorts");
    String wwnRootNodeName = new String("WWNs");
    String aliasRootNodeName = new String("Aliases");
    String qlRootNodeName = new String("QuickLoops");

    // toggle for enabling alpa in the GUI
    boolean showAlpa = false;
    // navigation strings for host dialog
    final String alpaMixDlgStr[] = {"Enter WWN or Domain,Port value", "Add WWN/Domain-Port"};
    /**
     * Each two-element navigation array is handed to wwn_swportDlg with element 0 as its first
     * text argument and element 1 as its second; addOtherMembers and addOtherHostMembers choose
     * the array by zoningMode, this one only for mode 0 with showAlpa false.
     */
    final String noAlpaMixDlgStr[] = {"Enter WWN or Domain,Port value", "Add WWN/Domain-Port"};
    // navigation strings for qloop/alpa dialog
    final String alpaDlgStr[] = {"Enter QLoop[AL_PA] value", "Add QLoop[AL_PA]"};
    // navigation strings for port dialog
    final String portDlgStr[] = {"Enter Domain,Port value", "Add Domain-Port"};
    // navigation strings for wwn dialog
    final String wwnDlgStr[] = {"Enter WWN value", "Add WWN"};

    // FA panel components
    JLabel IpoNameLbl = new JLabel();
    /**
     * InitIpoList throws this instance away and builds a new combo box, so code holding the old
     * reference sees a component no longer on the panel; the item and key listeners are attached
     * again to each new instance there.
     */
    JComboBox IpoNamesCB = new JComboBox();
    JButton CreateIpoBtn = new JButton();
    JButton DeleteIpoBtn = new JButton();
    JButton RenameIpoBtn = new JButton();
    JLabel MemSelListLbl = new JLabel();
    JLabel AMemListLbl = new JLabel();
    /**
     * Created in init with a hidden root; every node insertion and removal goes through this model
     * so the JTree is notified, and addTreeNode cannot insert anything while it is still null.
     */
    DefaultTreeModel AMemSelListTVModel = null;
    JTree AMemSelListTV = null;
    JScrollPane AMemSelListTVSP = null;
    /**
     * Holds the member strings of the FA chosen in IpoNamesCB; the add paths check contains on
     * this model before adding, and the remove path deletes from the IpoObj and this model
     * together, so the list reflects the object.
     */
    DefaultListModel IpoMemListModel = new DefaultListModel();
    JList IpoMemList = new JList();
    JScrollPane AMemListSP = new JScrollPane();
    // handlers for drag/drop of objects in lists
    DragSource source = new DragSource();
    /**
     * Field initializers run in textual order, so IpoMemList already exists when this drop target
     * is bound to it; it accepts copy or move drops and sends them to DropTargetHandler, and init
     * activates it again after building the list.
     */
    DropTarget target = new DropTarget(IpoMemList, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetHandler(), true);
    /**
     * A single shared transferable is used for every drag from the tree; it carries no data, since
     * the drop side takes the tree's current selection instead of the transferred value.
     */
    TextTransfer transferable = new TextTransfer();
    DragSourceHandler sourceHandler = new DragSourceHandler();
    /**
     * mouseHandler is attached to IpoMemList to track whether the pointer is over it, and
     * mouseHandler1 to the selection tree for the right-click alias popup.
     */
    MouseHandler mouseHandler = new MouseHandler();
    MouseHandler1 mouseHandler1 = new MouseHandler1();
    /**
     * Created once in init, then emptied and refilled each time the right-click handler shows
     * aliases for a WWN.
     */
    JPopupMenu popUp = null;
    /**
     * True while the pointer is inside IpoMemList, as set by MouseHandler; DragSourceHandler adds
     * the tree selection at the end of a drag only when it is true.
     */
    boolean mouseInTarget = false;


    JButton searchBtn = new JButton();

    JButton AAddBtn = new JButton();
    JButton AAddHostBtn = new JButton();
    JButton ARemBtn = new JButton();
    JButton AAddOtherBtn = new JButton();
    JButton AAddOtherHostBtn = new JButton();

    // Define tree node object for SwitchPort
    DefaultMutableTreeNode spPnode = null;
    // Define tree node object for WWN
    DefaultMutableTreeNode wwnPnode = null;
    // Define tree node object for Alias
    DefaultMutableTreeNode aliasPnode = null;
    // Define tree node object for QuickLoops
    DefaultMutableTreeNode qlPnode = null;
    // the dialog action awaiting a callback (1 create, 2 rename, 3 add member, 5 add host)
    int functionSelected = 0;
    /**
     * Name of the FA captured when rename or delete starts; the rename branch of callBackAction
     * looks the FA up by it and records it as removed.
     */
    String iponame = null;
    /**
     * Name dialog for create and rename; set to null whenever a request finishes or is cancelled,
     * and createIpo and renameIpo dispose any previous one before opening another.
     */
    CreateNameDlg cndlg = null;
    /**
     * Value dialog for add-other-member and add-other-host requests; callBackAction closes it and
     * sets it to null once a value is used or an empty entry cancels.
     */
    wwn_swportDlg cndlgWwn = null;
    // status message text
    String textStr = null;


    /**
     * Stores the applet and tab panel and reads the applet's alpa setting; with a null layout
     * nothing is shown until init places each component with setBounds and builds the selection
     * tree.
     */
    public AdmIpoPanel(ZoneAdmin p, ZAdminTabPanel t) {
        ZAapplet = p;
        // set alpa showing toggle
        showAlpa = ZoneAdmin.showFabricAlpa();
        ParentTabPanel = t;
        // set panel layout to absolute positioing
        this.setLayout(null);
    }

    /**
     * Replaces the visible member list with the members of aipo in their stored order; a null FA
     * leaves the list as it was. Elements are cast to String, so the IpoObj's member vector must
     * hold only strings.
     */
    void DrawAMemList(IpoObj aipo) {
        if (aipo == null) return;
        String ipomem = null;

        // Clearing first keeps members of the previously shown FA from lingering in the list.
        IpoMemListModel.removeAllElements();
        Vector ipovm = aipo.getIpoMembers();

        for (int k = 0; k < ipovm.size(); k++) {
            ipomem = (String) ipovm.elementAt(k);
            // add this membmer to the FA list
            IpoMemListModel.addElement(ipomem);
        }
        // updateUI re-applies the look-and-feel delegate, which also repaints the list after the
        // bulk change.
        IpoMemList.updateUI();
    }


    /**
     * Rebuilds the FA combo box and selects the first FA, if there is one.
     */
    void InitIpoList() {
        InitIpoList(0);
    }

    /**
     * Builds a fresh combo box from the toString of each IpoObj in the applet's vector, in vector
     * order, and selects selectIndex, which must be below the number of FAs when any exist, since
     * JComboBox rejects an index at or beyond its size. Rename passes the current index so the
     * renamed FA stays selected; with no FAs nothing is selected and the member list is left
     * untouched.
     */
    void InitIpoList(int selectIndex) {
        // The old box is removed before a new one is added at the same bounds, so only one combo
        // box sits on the panel.
        this.remove(IpoNamesCB);

        int numFAs = ZAapplet.getIpoVector().size();
        String ipoInList[] = new String[numFAs];
        IpoObj ipoList[] = new IpoObj[numFAs];
        // copyInto needs an array at least as long as the vector, which holds because the size was
        // read just above.
        ZAapplet.getIpoVector().copyInto(ipoList);
        for (int i2k = 0; i2k < numFAs; i2k++) {
            ipoInList[i2k] = ipoList[i2k].toString();
        }
        IpoNamesCB = new JComboBox(ipoInList);
        IpoNamesCB.setFont(ZoneAdmin.getDefaultFont());
        IpoNamesCB.setToolTipText("Contains the list of FA Zones residing on the switch");
        this.add(IpoNamesCB);
        IpoNamesCB.setBounds(85, 8, 170, 25);
        IpoNamesCB.setBackground(Color.white);
        IpoNamesCB.setForeground(Color.black);
        // Listeners are attached before the selection is set below, so a change of selection
        // reaches itemStateChanged.
        IpoNamesCB.addItemListener(this);
        IpoNamesCB.addKeyListener(this);

        //*Call Ipo list listener to display the selected FA
        if (IpoNamesCB.getItemCount() > 0) {
            // A new JComboBox built from an array already selects its first item, so selecting
            // index 0 fires no item event; the explicit call draws the chosen FA either way. With
            // another index the listener may also redraw, which repeats the same result.
            IpoNamesCB.setSelectedIndex(selectIndex);
            IpoNamesCB_itemChanged();
        }
        IpoNamesCB.updateUI();
        return;
    }

    /***
     * Function which loads the member selection tree with the switch ports,
     * the WWNs and the aliases of the fabric
     * @param atree
     */
    void InitSpWWn(JTree atree) {
        DefaultMutableTreeNode rnode, cnode;
        int rused;
        try {
            // First phase clears subtrees that are about to be rebuilt: the port and WWN subtrees
            // only while the applet's tree-loaded flag is false, and the alias subtree only when
            // one of ZoneAdmin's alias change lists is non-empty. The second phase below refills
            // under the same conditions, so untouched subtrees keep their nodes.
            rnode = (DefaultMutableTreeNode) AMemSelListTVModel.getRoot();
            rused = AMemSelListTVModel.getChildCount(rnode);

            //*remove all children,
            for (int i = 0; i < rused; i++) {
                // clear the port and WWN subtrees if the tree has not been loaded yet
                cnode = (DefaultMutableTreeNode) AMemSelListTVModel.getChild(rnode, i);
                if (!ZAapplet.isIpoSelectionTreeLoaded && (cnode.toString().equals(swPortRootNodeName) || cnode.toString().equals(wwnRootNodeName))) {
                    // Removing child 0 until none remain avoids the index shifts a forward loop
                    // over a shrinking child list would run into.
                    while (AMemSelListTVModel.getChildCount(cnode) != 0) {
                        DefaultMutableTreeNode dcnode = (DefaultMutableTreeNode) AMemSelListTVModel.getChild(cnode, 0);
                        AMemSelListTVModel.removeNodeFromParent(dcnode);
                    }
                }
                if (cnode.toString().equals(aliasRootNodeName) && (ZoneAdmin.aliasRemovedIpo.size() > 0 || ZoneAdmin.aliasAddedIpo.size() > 0)) {
                    while (AMemSelListTVModel.getChildCount(cnode) != 0) {
                        DefaultMutableTreeNode dcnode = (DefaultMutableTreeNode) AMemSelListTVModel.getChild(cnode, 0);
                        AMemSelListTVModel.removeNodeFromParent(dcnode);
                    }
                }
            }

        } catch (Exception e) {
            System.out.println("*** InitSpWWn error removing all children Exception: " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        // Port and WWN nodes are built only while the applet flag is false; the flag is set at the
        // end of this method.
        if (!ZAapplet.isIpoSelectionTreeLoaded) {
            Vector spVec;
            SwitchDom adomdata = null;
            // Port nodes exist only in zoning modes 0 and 1, matching init, which creates spPnode
            // only in those modes.
            if ((ZoneAdmin.zoningMode == 0) || (ZoneAdmin.zoningMode == 1)) {
                spVec = ZAapplet.getSwitchesVector();
                // cnode1 holds the current slot node, cnode2 the current port node
                DefaultMutableTreeNode cnode1, cnode2;
                cnode1 = cnode2 = null;

                try {
                    // outside loop: for every switch, lookup port information
                    for (int i2k = 0; i2k < spVec.size(); i2k++) {
                        // set up sw node
                        adomdata = (SwitchDom) spVec.elementAt(i2k);

                        // add switch/switch node
                        DefaultMutableTreeNode swcnode = addTreeNode(spPnode, adomdata.toString(), spPnode.getChildCount());
                        // The node is created with the switch's label and then given the SwitchDom
                        // itself, so the add methods can tell switch nodes apart with instanceof.
                        swcnode.setUserObject(adomdata);
                        Vector portVector = adomdata.getFabSwPortsVector();
                        // check for valid switch domain containing ports
                        if (portVector.size() > 1) {
                            // Only switches whose port vector has more than one entry get port
                            // nodes; others stay as bare switch nodes.
                            int len = portVector.size();
                            // A vector of exactly five entries contributes only its first entry as
                            // a port node.
                            if (portVector.size() == 5) {
                                len = 1;
                            }

                            // Switches reporting isUlyssesSw get an extra slot level (switch,
                            // slot, port, symbolic names); all others list their ports straight
                            // under the switch.
                            if (adomdata.isUlyssesSw()) {
                                int slotNum = 0;
                                // inner loop: for every port range in the switch list, add port label
                                for (int j2k = 0; j2k < len; j2k++) {
                                    SwitchPort aswport = (SwitchPort) portVector.elementAt(j2k);
                                    // A new slot node starts at each port that is a multiple of
                                    // 16, and the following ports go under it until the next
                                    // multiple; for example ports 16 through 31 all land under the
                                    // slot created at port 16. This relies on each slot's first
                                    // port appearing before its other ports in the vector.
                                    if ((aswport.getPort() % 16) == 0) {
                                        // create slot number from port number
                                        slotNum = UlyssesUtil.getUlyssesSlotNum(aswport.getPort(), 16, adomdata.isUlyessesOnLeft());
                                        cnode1 = addTreeNode(swcnode, new StringBuffer("Slot").append(slotNum).toString(), swcnode.getChildCount());

                                    }

                                    // The port label is port_ plus the per-slot number from
                                    // UlyssesUtil, followed by the switch-wide port number in
                                    // brackets.
                                    cnode2 = addTreeNode(cnode1, "port_" + UlyssesUtil.getUlyssesPortNum(aswport.getPort(), 16) + "[" + aswport.getPort() + "]", cnode1.getChildCount());
                                    // Replacing the label with the SwitchPort lets the add methods
                                    // take the domain-port string straight from the node.
                                    cnode2.setUserObject(aswport);

                                    // add symbolic names in the form of nodes for the corresponding match port
                                    Vector anVector = ParentTabPanel.getNsPanel().getSymbolicNames(aswport.getDomainPortString());
                                    // Symbolic names become String leaves under the port;
                                    // selecting one makes the add methods use the parent
                                    // SwitchPort instead of the name.
                                    if (anVector != null) {
                                        for (int k = 0; k < anVector.size(); k++) {
                                            addTreeNode(cnode2, (String) anVector.elementAt(k), cnode2.getChildCount());
                                        }
                                    }
                                }
                            } else {
                                // inner loop: for every port in the Domain
                                for (int j2k = 0; j2k < len; j2k++) {
                                    // Outside the slot layout each port hangs directly below its
                                    // switch node with the SwitchPort as user object.
                                    cnode2 = addTreeNode(swcnode, portVector.elementAt(j2k).toString(), swcnode.getChildCount());
                                    cnode2.setUserObject((SwitchPort) portVector.elementAt(j2k));
                                    SwitchPort aswport = (SwitchPort) portVector.elementAt(j2k);

                                    // add symbolic names in the form of nodes for the corresponding match port
                                    Vector anVector = ParentTabPanel.getNsPanel().getSymbolicNames(aswport.getDomainPortString());
                                    if (anVector != null) {
                                        for (int k = 0; k < anVector.size(); k++) {
                                            addTreeNode(cnode2, (String) anVector.elementAt(k), cnode2.getChildCount());
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    System.out.println("*** AdmIpoPanel/InitSpWWn Switch/Port loading Exception:" + e);
                    System.out.println(e.getMessage());
                    e.printStackTrace();
                }

            }

            // WWN nodes exist only in zoning modes 0 and 2, matching where init creates wwnPnode.
            if ((ZoneAdmin.zoningMode == 0) || (ZoneAdmin.zoningMode == 2)) {
                try {
                    Vector vNodes = ParentTabPanel.getNsPanel().getUniqueNodeWWNs();
                    // Sorting puts the node WWNs in natural order before they are inserted.
                    Collections.sort(vNodes);
                    DefaultMutableTreeNode fnode;
                    DefaultMutableTreeNode fcnode = null;

                    String wwnstr = null;

                    if (vNodes != null) {
                        // outside loop: for every WWN in the Vector, lookup port WWN information
                        for (int i2k = 0; i2k < vNodes.size(); i2k++) {
                            // set up node WWN
                            wwnstr = (String) vNodes.elementAt(i2k);

                            // add node WWN node
                            fnode = addTreeNode(wwnPnode, wwnstr, wwnPnode.getChildCount());
                            // The node WWN string is both label and user object, so the add
                            // methods see it as a String and test it with wwn_swportDlg.wwnscanf.
                            fnode.setUserObject(wwnstr);
                            // add port wwns and associated symbolic names
                            Vector vPortWWNs = ParentTabPanel.getNsPanel().getPortWWNsOfNode(wwnstr);
                            // Each node WWN gets its port WWNs as children, and each port WWN gets
                            // its symbolic names, giving three levels below the WWNs category.
                            for (int j2k = 0; j2k < vPortWWNs.size(); j2k++) {
                                fcnode = addTreeNode(fnode, vPortWWNs.elementAt(j2k).toString(), fnode.getChildCount());
                                // The port WWN element is kept as user object, which the host and
                                // member add paths test with instanceof String.
                                fcnode.setUserObject(vPortWWNs.elementAt(j2k));

                                // add symbolic names in the form of nodes for the corresponding match port
                                Vector anVector = ParentTabPanel.getNsPanel().getSymbolicNames(vPortWWNs.elementAt(j2k).toString());
                                if (anVector != null) {
                                    for (int k = 0; k < anVector.size(); k++) {
                                        addTreeNode(fcnode, (String) anVector.elementAt(k), fcnode.getChildCount());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // errors while loading the WWNs are ignored
                }
            }
        }
        // Aliases are reloaded whenever either of ZoneAdmin's alias change lists has entries,
        // independently of the tree-loaded flag; init seeds one list so the first call after init
        // loads them.
        if ((ZoneAdmin.aliasRemovedIpo.size() > 0) || (ZoneAdmin.aliasAddedIpo.size() > 0)) {
            try {
                // now read the aliases
                Vector vAliases = ZAapplet.getAliasVector();
                // Sorting the applet's alias vector in place orders both the tree and the vector
                // itself, and needs AliasObj to be Comparable.
                Collections.sort(vAliases);
                if (vAliases != null) {
                    for (int k = 0; k < vAliases.size(); k++) {
                        AliasObj aliasobj = (AliasObj) vAliases.elementAt(k);
                        // Each alias node carries its AliasObj, which addIpoMembers adds by its
                        // toString and addIpoHostMembers refuses.
                        DefaultMutableTreeNode anode = addTreeNode(aliasPnode, aliasobj.toString(), aliasPnode.getChildCount());
                        anode.setUserObject(aliasobj);
                    }
                }

            } catch (Exception e) {
                System.out.println("*** AdmIpoPanel/InitSpWWn Qloop/Alpa loading Exception:" + e);
                System.out.println(e.getMessage());
                e.printStackTrace();
            }
            // remove objects from loaded aliases
            ZoneAdmin.aliasRemovedIpo.removeAllElements();
            // Emptying both change lists after the reload keeps later calls from rebuilding the
            // aliases until something adds to these lists again.
            ZoneAdmin.aliasAddedIpo.removeAllElements();
        }
        // Setting the flag here makes later calls skip the port and WWN rebuild; those subtrees
        // are refreshed only after the flag is cleared again.
        ZAapplet.isIpoSelectionTreeLoaded = true;

    }


    /**
     * Shows the FA now selected in the combo box: sets the bold label and redraws the member list
     * from the applet's IpoObj of that name. It reads the current selection rather than an event,
     * so the deselect and select events of one change both draw the same FA. An empty combo box
     * resets the label text.
     */
    public void IpoNamesCB_itemChanged() {
        //*IpoNamesCB listener which Draw Ipo

        String ipo = null;

        try {
            // With no selection the index is -1 and ipo stays null, so nothing is redrawn.
            if (IpoNamesCB.getSelectedIndex() >= 0)
                ipo = (String) IpoNamesCB.getItemAt(IpoNamesCB.getSelectedIndex());

            if (ipo != null) {
                setAMemListLbl(ipo);
                DrawAMemList(ZAapplet.getIpoObj(ipo));
            }

            if (IpoNamesCB.getItemCount() == 0) {
                AMemListLbl.setText("FA Members");
            }
        } catch (Exception e) {
            System.out.println("AdmIpoPanel/IpoNamesCB_itemChanged Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * There is no check of the event's state; each item event, select or deselect, simply redraws
     * the current FA.
     */
    public void IpoNamesCB_itemStateChanged(ItemEvent e) {
        //*IpoNamesCB listener which Draw Ipo
        IpoNamesCB_itemChanged();
    }

    /**
     * Maps Alt plus a letter, upper or lower case, to a panel action, and Enter to the action of
     * the focused button. Each matched key is consumed so the focused component does not also act
     * on it. Exceptions thrown by an action are swallowed, so a failing shortcut leaves nothing on
     * the status line or console.
     */
    public void PanelKeyPressed(KeyEvent e) {
        Object target = e.getSource();
        try {
            char c = e.getKeyChar();
            // Alt shortcuts: M add members, H add host, R remove, C search, S add other host, O
            // add other, T create, E delete, N rename.
            if (e.isAltDown() && ((c == 'M') || (c == 'm'))) {
                e.consume();
                addIpoMembers();
            } else if (e.isAltDown() && ((c == 'H') || (c == 'h'))) {
                e.consume();
                addIpoHostMembers();
            } else if (e.isAltDown() && ((c == 'R') || (c == 'r'))) {
                e.consume();
                removeIpoMembers();
            } else if (e.isAltDown() && ((c == 'C') || (c == 'c'))) {
                e.consume();
                ZAapplet.callSearch(AMemSelListTV, AMemSelListTVModel);
            } else if (e.isAltDown() && ((c == 'S') || (c == 's'))) {
                e.consume();
                addOtherHostMembers();
            } else if (e.isAltDown() && ((c == 'O') || (c == 'o'))) {
                e.consume();
                addOtherMembers();
            } else if (e.isAltDown() && ((c == 'T') || (c == 't'))) {
                e.consume();
                createIpo();
            } else if (e.isAltDown() && ((c == 'E') || (c == 'e'))) {
                e.consume();
                deleteIpo();
            } else if (e.isAltDown() && ((c == 'N') || (c == 'n'))) {
                e.consume();
                renameIpo();
            } else if (c == '\n') {
                e.consume();
                if (target == CreateIpoBtn) {
                    createIpo();
                } else if (target == DeleteIpoBtn) {
                    deleteIpo();
                } else if (target == RenameIpoBtn) {
                    renameIpo();
                } else if (target == searchBtn) {
                    ZAapplet.callSearch(AMemSelListTV, AMemSelListTVModel);
                } else if (target == AAddBtn) {
                    addIpoMembers();
                } else if (target == AAddHostBtn) {
                    addIpoHostMembers();
                } else if (target == ARemBtn) {
                    removeIpoMembers();
                } else if (target == AAddOtherHostBtn) {
                    addOtherHostMembers();
                } else if (target == AAddOtherBtn) {
                    addOtherMembers();
                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Dispatches button clicks by comparing the source with each button field. The status line is
     * cleared first so that any message the chosen action sets is the one left showing.
     */
    public void actionPerformed(ActionEvent e) {
        Object target = e.getSource();
        //*Button Listeners

        ZAapplet.setStatusMessage("");
        if (target == AAddBtn) {
            addIpoMembers();
        } else if (target == searchBtn) {
            ZAapplet.callSearch(AMemSelListTV, AMemSelListTVModel);
        } else if (target == AAddHostBtn) {
            addIpoHostMembers();
        } else if (target == ARemBtn) {
            removeIpoMembers();
        } else if (target == AAddOtherBtn) {
            addOtherMembers();
        } else if (target == AAddOtherHostBtn) {
            addOtherHostMembers();
        } else if (target == CreateIpoBtn) {
            createIpo();
        } else if (target == DeleteIpoBtn) {
            deleteIpo();
        } else if (target == RenameIpoBtn) {
            renameIpo();
        }


    }

    /**
     * Adds a single host to the selected FA from the one selected tree node, stored as H{value} at
     * the top of the member list. It stops silently when nothing is selected or the FA name has no
     * IpoObj, and with a status message when the list already holds a host, when more than one
     * node is selected, or when no FA exists. Switch nodes, slots of switches reporting
     * isUlyssesSw, ports on switches reporting isUlyssesSw or isTerminatorSw, and aliases are
     * refused with a message.
     */
    void addIpoHostMembers() {
        // get the Member List selection paths
        TreePath[] addIpoMemTreePath = AMemSelListTV.getSelectionPaths();
        String dstr = null;
        String ipoMem = null;

        SwitchPort aswport = null;
        String invalid_host_sel_str = "Invalid WWN or Domain,Port format. Please try again.";
        String invalid_host_alias_str = "Alias can not be added as a Host. You can only add a WWN or a Domain,Port as a Host.";

        // add the selection path members to the FA member list if possible
        if (addIpoMemTreePath == null) {
            return;
        }

        // only one host may be defined per FA
        if (isHostDefined()) {
            return;
        }

        // validate the # of componenets selected
        if (addIpoMemTreePath.length > 1) {
            textStr = "Please make a single selection only. Multiple selection not valid " +
                    "when adding a Host.";
            ZAapplet.setStatusMessage(textStr);
            return;
        }
        // verify current FA selection is valid
        if (IpoNamesCB.getSelectedIndex() < 0) {
            textStr = "Please Create an Fabric Assist zone first.";
            ZAapplet.setStatusMessage(textStr);
            return;
        }
        // get the current FA description and ipo object
        String ipoName1 = (String) IpoNamesCB.getItemAt(IpoNamesCB.getSelectedIndex());
        IpoObj ulyssesObj = ZAapplet.getIpoObj(ipoName1);
        if (ulyssesObj == null) {
            return;
        }

        // The single-selection check above means this loop runs at most once. Paths shorter than
        // three components, the hidden root and a category node, are skipped.
        ipoMem = null;
        // iterate through the selected Member Selection List paths
        for (int i = 0; i < addIpoMemTreePath.length; i++) {

            // check for a valid path (node:node:userobject) order in expand tree
            if (addIpoMemTreePath[i].getPathCount() >= 3) {
                //*cnode is the object that was selected
                DefaultMutableTreeNode cnode = (DefaultMutableTreeNode) addIpoMemTreePath[i].getLastPathComponent();

                if (cnode != null) {
                    // check if the selected node is valid/proper to be added to the FA objects
                    Object cuserobj = cnode.getUserObject();
                    DefaultMutableTreeNode pcnode = (DefaultMutableTreeNode) cnode.getParent();
                    Object puserobj = pcnode.getUserObject();
                    // A String leaf under a port is a symbolic name, so the host is built from the
                    // parent SwitchPort's domain-port string instead of the name.
                    if (puserobj instanceof SwitchPort) {
                        aswport = (SwitchPort) puserobj;
                        ipoMem = aswport.getDomainPortString();
                        // Ports of these switch types cannot carry a host here; the method returns
                        // before adding anything.
                        if (aswport.getSwitch().isUlyssesSw() || aswport.getSwitch().isTerminatorSw()) {
                            ZAapplet.setStatusMessage("V4.0 switch cannot have FA host directly connected to it.");
                            return;
                        }

                        ipoMem = "H{" + aswport.getDomainPortString();
                        dstr = ipoMem + "}";
                        ulyssesObj.addIpoObject(dstr);
                        // add(0, ...) puts the host at the top of the visible list.
                        IpoMemListModel.add(0, dstr);
                        continue;
                    } else if (puserobj instanceof String) {
                        // A leaf under a port WWN is a symbolic name; when both the parent and the
                        // grandparent pass wwnscanf, the parent port WWN becomes the host.
                        // Otherwise control falls through to the checks on the selected node
                        // itself.
                        ipoMem = (String) puserobj;
                        // check if the parent node has a valid WWN string
                        if (wwn_swportDlg.wwnscanf(ipoMem) >= 0) {
                            DefaultMutableTreeNode fnode = (DefaultMutableTreeNode) pcnode.getParent();
                            Object grandFatherUserObj = fnode.getUserObject();
                            // check if the grandfather node has a valid WWN string
                            if (grandFatherUserObj instanceof String) {
                                if (wwn_swportDlg.wwnscanf((String) grandFatherUserObj) >= 0) {
                                    // check if valid node/port pair
                                    ipoMem = "H{" + ipoMem;
                                    dstr = ipoMem + "}";
                                    ulyssesObj.addIpoObject(dstr);
                                    IpoMemListModel.add(0, dstr);
                                    continue;
                                }
                            }
                        }
                    }
                    // Whole switches cannot be hosts; the message tells a multi-port switch apart
                    // from one with a single port entry, and the method returns either way.
                    if (cuserobj instanceof SwitchDom) {
                        // the user must select a valid Domain,Port combination
                        if (((SwitchDom) cuserobj).getFabSwPortsVector().size() > 1) {
                            ZAapplet.setStatusMessage("Please specify a Domain,Port combination.");
                        } else {
                            ZAapplet.setStatusMessage("The selected Domain can not be used for zoning.");
                        }
                        return;
                    } else if (cuserobj instanceof SwitchPort) {
                        aswport = (SwitchPort) cuserobj;
                        if (aswport.getSwitch().isUlyssesSw() || aswport.getSwitch().isTerminatorSw()) {
                            ZAapplet.setStatusMessage("V4.0 switch cannot have FA host directly connected to it.");
                            return;
                        }
                        ipoMem = "H{" + aswport.getDomainPortString();
                        dstr = ipoMem + "}";
                        ulyssesObj.addIpoObject(dstr);
                        IpoMemListModel.add(0, dstr);
                    } else if ((cuserobj instanceof QloopObj) || (cuserobj instanceof AlpaObj)) {
                        continue;
                    } else if ((cuserobj instanceof String) && (puserobj instanceof SwitchDom) && (((SwitchDom) puserobj).isUlyssesSw())) {
                        // select a valid Domain,Port range for Ulysses switches
                        ZAapplet.setStatusMessage("Please specify a Domain,Port combination.");
                        return;
                    } else if (cuserobj instanceof String) {
                        String plainHost = (String) cuserobj;
                        ipoMem = "H{" + plainHost;
                        dstr = ipoMem + "}";
                        ulyssesObj.addIpoObject(dstr);
                        IpoMemListModel.add(0, dstr);
                    } else if (cuserobj instanceof AliasObj) {
                        ZAapplet.setStatusMessage(invalid_host_alias_str);
                    } else {
                        ZAapplet.setStatusMessage(invalid_host_sel_str);
                        continue;
                    }
                }
            } else {
                // bad path length
                continue;
            }
        }
    }

    /***
     * This function adds the selected items from the Member Selection List to the FA list.
     */
    void addIpoMembers() {
        // Adds every selected tree node to the selected FA, skipping any value the member list
        // already shows, so repeating a drag or click adds nothing new. Ports, port WWNs, whole
        // switches, slots, node WWNs and aliases are accepted; QloopObj, AlpaObj and unknown nodes
        // are skipped silently. A switch with at most one port entry stops the whole pass with a
        // message.
        String ipoMem = null;

        // get the Member List selection paths
        TreePath[] addIpoMemTreePath = AMemSelListTV.getSelectionPaths();
        SwitchPort aswport = null;

        // add the selection path members to the FA member list if possible
        if (addIpoMemTreePath == null) {
            return;
        }

        // verify current FA selection is valid and get the current FA description and ipo object
        if (IpoNamesCB.getSelectedIndex() < 0) {
            textStr = "Please Create an Fabric Assist zone first.";
            ZAapplet.setStatusMessage(textStr);
            return;
        }
        String ipoInList = (String) IpoNamesCB.getItemAt(IpoNamesCB.getSelectedIndex());
        IpoObj ulyssesObj = ZAapplet.getIpoObj(ipoInList);
        if (ulyssesObj == null) {
            return;
        }

        // Each path is judged by the selected node and its parent; paths of fewer than three
        // components are the root or a category node and are skipped.
        ipoMem = null;
        // iterate through the selected Member Selection List paths
        for (int i = 0; i < addIpoMemTreePath.length; i++) {

            // check for a valid path (node:node:userobject) order in expand tree
            if (addIpoMemTreePath[i].getPathCount() >= 3) {
                //*cnode is the object that was selected
                DefaultMutableTreeNode cnode = (DefaultMutableTreeNode) addIpoMemTreePath[i].getLastPathComponent();

                if (cnode != null) {
                    // check if the selected node is valid/proper to be added to the FA objects
                    Object cuserobj = cnode.getUserObject();
                    DefaultMutableTreeNode pcnode = (DefaultMutableTreeNode) cnode.getParent();
                    Object puserobj = pcnode.getUserObject();
                    // Selecting a symbolic name under a port adds the port's domain-port string,
                    // not the name.
                    if (puserobj instanceof SwitchPort) {
                        aswport = (SwitchPort) puserobj;
                        ipoMem = aswport.getDomainPortString();
                        // check for existing FA member redundancy with this component before adding
                        if (!IpoMemListModel.contains(ipoMem)) {
                            ulyssesObj.addIpoObject(ipoMem);
                            IpoMemListModel.addElement(ipoMem);
                        }
                        continue;
                    } else if (puserobj instanceof String) {
                        // A name under a port WWN, whose grandparent is a node WWN, adds the port
                        // WWN; if either check fails, the selected node itself is examined below.
                        ipoMem = (String) puserobj;
                        // check if the parent node has a valid WWN string
                        if (wwn_swportDlg.wwnscanf(ipoMem) >= 0) {
                            DefaultMutableTreeNode fnode = (DefaultMutableTreeNode) pcnode.getParent();
                            Object grandFatherUserObj = fnode.getUserObject();
                            // check if the grandfather node has a valid WWN string
                            if (grandFatherUserObj instanceof String) {
                                if (wwn_swportDlg.wwnscanf((String) grandFatherUserObj) >= 0) {
                                    // check for existing FA member redundancy with this component before adding
                                    if (!IpoMemListModel.contains(ipoMem)) {
                                        ulyssesObj.addIpoObject(ipoMem);
                                        IpoMemListModel.addElement(ipoMem);
                                    }
                                    continue;
                                }
                            }
                        }
                    }
                    // A String under a switch is a slot node; for switches reporting isUlyssesSw
                    // every port in the slot's range is added, and for other switches the node is
                    // skipped.
                    if ((puserobj instanceof SwitchDom) && (cuserobj instanceof String)) {
                        SwitchDom disdom = (SwitchDom) puserobj;
                        if (disdom.isUlyssesSw()) {
                            // convert the slot selection to a range of valid ports 0-15, 16-31, etc
                            int slotNum = Integer.parseInt(((String) cuserobj).substring(4));
                            // Tracing Slot3: 3 % 6 - 1 is 2, so the range starts at 32 and ends at
                            // 47, and every port of the switch numbered 32 to 47 is added.
                            int portRangeStart = 16 * (slotNum % 6 - 1);
                            int portRangeEnd = portRangeStart + 15;
                            Vector anVector = disdom.getFabSwPortsVector();
                            // Ports are scanned over the whole switch vector and filtered by
                            // number, so their order in the vector does not matter here.
                            if (anVector.size() > 1) {
                                // check for a range of port values within the slot to add
                                for (int k = 0; k < anVector.size(); k++) {
                                    aswport = (SwitchPort) anVector.elementAt(k);
                                    ipoMem = aswport.getDomainPortString();
                                    if (aswport.getPort() >= portRangeStart && aswport.getPort() <= portRangeEnd) {
                                        // check for existing FA member redundancy with this component before adding
                                        if (!IpoMemListModel.contains(ipoMem)) {
                                            ulyssesObj.addIpoObject(ipoMem);
                                            IpoMemListModel.addElement(ipoMem);
                                        }
                                    }
                                }
                            }
                        }
                        // Reached for every String under a switch, whether or not ports were
                        // added.
                        continue;
                    } else if (cuserobj instanceof SwitchDom) {
                        // Selecting a whole switch adds each of its ports by domain-port string,
                        // provided the port vector has more than one entry.
                        Vector anVector = ((SwitchDom) cuserobj).getFabSwPortsVector();
                        // check for a range of port values within the selected domain to add
                        if (anVector.size() > 1) {
                            for (int k = 0; k < anVector.size(); k++) {
                                aswport = (SwitchPort) anVector.elementAt(k);
                                ipoMem = aswport.getDomainPortString();
                                // check for existing FA member redundancy with this component before adding
                                if (!IpoMemListModel.contains(ipoMem)) {
                                    ulyssesObj.addIpoObject(ipoMem);
                                    IpoMemListModel.addElement(ipoMem);
                                }

                            }
                        } else {
                            // A switch with one or no port entries ends the whole pass, so
                            // selections after it are not added.
                            ZAapplet.setStatusMessage("The selected Domain can not be used for zoning.");
                            return;
                        }
                        continue;
                    } else if (cuserobj instanceof SwitchPort) {
                        // A single port adds its domain-port string.
                        aswport = (SwitchPort) cuserobj;
                        ipoMem = aswport.getDomainPortString();

                        // check for existing FA member redundancy with this component before adding
                        if (!IpoMemListModel.contains(ipoMem)) {
                            ulyssesObj.addIpoObject(ipoMem);
                            IpoMemListModel.addElement(ipoMem);
                        }
                        continue;
                    } else if (cuserobj instanceof String) {
                        // Remaining strings, such as node WWNs or port WWNs not caught above, are
                        // added as they stand.
                        String plainText = (String) cuserobj;
                        ipoMem = plainText;
                        // check for existing FA member redundancy with this component before adding
                        if (!IpoMemListModel.contains(ipoMem)) {
                            ulyssesObj.addIpoObject(ipoMem);
                            IpoMemListModel.addElement(ipoMem);
                        }
                        continue;
                    } else if ((cuserobj instanceof QloopObj) || (cuserobj instanceof AlpaObj)) {
                        continue;
                    } else if (cuserobj instanceof AliasObj) {
                        // Aliases are stored by name; the duplicate check uses the same toString
                        // value that is added.
                        AliasObj aliasObj = (AliasObj) cuserobj;
                        ipoMem = aliasObj.toString();
                        if (!IpoMemListModel.contains(ipoMem)) {
                            ulyssesObj.addIpoObject(aliasObj.toString());
                            IpoMemListModel.addElement(aliasObj.toString());
                        }
                        continue;
                    } else {
                        continue;
                    }
                }
            } else {
                // bad path length
                continue;
            }
        }
    }


    /***
     * This function opens a dialog to add a host that does not exist in the fabric to the FA list.
     */
    void addOtherHostMembers() {
        // Opens the value dialog to add a host not found in the fabric. It needs a selected FA and
        // refuses when the list already holds a host; callBackAction then handles the entered
        // value under code 5.
        if (IpoNamesCB.getSelectedIndex() < 0) {
            textStr = "Please Create an Fabric Assist zone first.";
            ZAapplet.setStatusMessage(textStr);
            return;
        }

        // only one host may be defined per FA
        if (isHostDefined()) {
            return;
        }

        // The prompt texts follow zoningMode: mode 1 asks for Domain,Port, mode 2 for a WWN, mode
        // 3 for a QLoop[AL_PA] value, and mode 0 for either form; any other mode keeps the mixed
        // texts.
        String ipoDlgStr[] = alpaMixDlgStr;
        if (ZoneAdmin.zoningMode == 1) {
            ipoDlgStr = portDlgStr;
        } else if (ZoneAdmin.zoningMode == 2) {
            ipoDlgStr = wwnDlgStr;
        } else if (ZoneAdmin.zoningMode == 3) {
            // make sure to use the correct navigation strings for adding members
            ipoDlgStr = alpaDlgStr;
        } else if (ZoneAdmin.zoningMode == 0) {
            if (showAlpa) {
                ipoDlgStr = alpaMixDlgStr;
            } else {
                ipoDlgStr = noAlpaMixDlgStr;
            }
        }

        // set up function variable for parsing of response
        functionSelected = 5;

        // functionSelected was set to 5 just before, so callBackAction treats the entered value as
        // a host; this panel is passed to the dialog as the target for that value.
        try {
            // navigation panel for adding WWN or Swport to IPO member list
            cndlgWwn = new wwn_swportDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, ipoDlgStr[0], ipoDlgStr[1], ZAapplet.getLocationOnScreen(), this, true);

        } catch (Exception e) {
            System.out.println("Add other Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /***
     * This function opens a dialog to add a member that does not exist in the fabric to the FA list.
     */
    void addOtherMembers() {

        // make sure to use the correct navigation strings for adding members
        String ipoDlgStr[] = alpaMixDlgStr;

        // verify current FA selection is valid
        if (IpoNamesCB.getSelectedIndex() < 0) {
            textStr = "Please Create an Fabric Assist zone first.";
            ZAapplet.setStatusMessage(textStr);
            return;
        }

        // Same choice of prompt texts as addOtherHostMembers; here the entry becomes an ordinary
        // member under code 3, with no host prefix and no switch-type check.
        if (ZoneAdmin.zoningMode == 1) {
            ipoDlgStr = portDlgStr;
        } else if (ZoneAdmin.zoningMode == 2) {
            ipoDlgStr = wwnDlgStr;
        } else if (ZoneAdmin.zoningMode == 3) {
            ipoDlgStr = alpaDlgStr;
        } else if (ZoneAdmin.zoningMode == 0) {
            if (showAlpa) {
                ipoDlgStr = alpaMixDlgStr;
            } else {
                ipoDlgStr = noAlpaMixDlgStr;
            }
        }
        // set up function variable for parsing of response
        functionSelected = 3;
        // A failure to build the dialog is only printed, and functionSelected stays at 3.
        try {
            // dialog to allow user to enter the member value
            cndlgWwn = new wwn_swportDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, ipoDlgStr[0], ipoDlgStr[1], ZAapplet.getLocationOnScreen(), this, true);
        } catch (Exception e) {
            System.out.println("Add other Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Function to generate a tree node structure
     * @param tnode, the node the tree is to be added to
     * @param obj, the user object to be added to the node
     * @param pos, the position the object will be added to in the tree
     */
    public DefaultMutableTreeNode addTreeNode(DefaultMutableTreeNode tnode, Object obj, int pos) {
        // Wraps obj in a new node and inserts it under tnode at pos through the tree model, which
        // notifies the JTree; callers pass the parent's child count to append at the end. If
        // insertion throws, the error is printed and the node is still returned, detached from the
        // tree.
        DefaultMutableTreeNode cnode = null;
        try {
            cnode = new DefaultMutableTreeNode(obj);
            //*Insert the node at it's parent's position
            AMemSelListTVModel.insertNodeInto(cnode, tnode, pos);

        } catch (Exception e) {
            System.out.println("*** AdmIpoPanel/addTreeNode Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return cnode;
    }

    /**
     * Handles the text entered in a dialog according to functionSelected: 1 creates an FA, 2
     * renames the FA named by iponame, 3 adds a member and 5 adds a host. An empty string cancels
     * in each case, closing the dialog and resetting the code to 0. On a duplicate name or a
     * refused host the dialog stays open and the code is kept, so the next entry is handled the
     * same way.
     */
    void callBackAction(String ipoDesc) {
        try {
            if (functionSelected == 1) {
                if (ipoDesc.equals("")) {
                    cndlg.CancelButtonAction();
                    cndlg = null;
                    functionSelected = 0;
                    return;

                }
                // create a new empty FA with the name that the user supplied
                IpoObj ipo = new IpoObj(ipoDesc);
                // check for unique name
                if (ZAapplet.getIpoObj(ipoDesc) == null) {
                    // The name is free, so the new FA is appended to the applet's vector and to
                    // the combo box, and an empty member list is shown.
                    ZAapplet.getIpoVector().addElement(ipo);
                    // If the combo box was empty, addItem selects this first item and the item
                    // listener draws it; setSelectedItem then selects it in every other case.
                    IpoNamesCB.addItem(ipo.toString());
                    IpoNamesCB.setSelectedItem(ipo.toString());
                    IpoMemListModel.removeAllElements();
                    setAMemListLbl(ipo.toString());
                    // New names are recorded in ZoneAdmin.ipoAddedCfg; rename and delete record
                    // removed names in ipoRemovedCfg the same way.
                    ZoneAdmin.ipoAddedCfg.addElement(ipo.toString());
                    cndlg.CancelButtonAction();
                    functionSelected = 0;
                    cndlg = null;
                } else {
                    String errmsg = "An FA with the name " + ipoDesc + " already exists.";
                    // The dialog stays open with functionSelected still 1, so a corrected name is
                    // checked again.
                    cndlg.setStatusMessage(errmsg);
                }
                return;
            } else if (functionSelected == 2) {
                // iponame was set by renameIpo when the dialog opened.
                IpoObj ipo = ZAapplet.getIpoObj(iponame);
                // An empty name or the unchanged name closes the dialog without renaming.
                if (ipoDesc.equals("") || ipoDesc.equals(iponame)) {
                    cndlg.CancelButtonAction();
                    cndlg = null;
                    functionSelected = 0;
                    return;
                }
                // check for uniqueness of the name
                if (ZAapplet.getIpoObj(ipoDesc) == null) {
                    // change the name and repopulate the combobox with the new name
                    ipo.setName(ipoDesc);
                    // Rebuilding the combo box from the vector picks up the new toString while
                    // keeping the same index selected, since renaming does not move the FA in the
                    // vector.
                    InitIpoList(IpoNamesCB.getSelectedIndex());
                    cndlg.CancelButtonAction();
                    functionSelected = 0;
                    cndlg = null;
                    // A rename is recorded as removal of the old name plus addition of the new
                    // one.
                    ZoneAdmin.ipoRemovedCfg.addElement(iponame);
                    ZoneAdmin.ipoAddedCfg.addElement(ipoDesc);
                } else {
                    String errmsg = "An FA with the name " + ipoDesc + " already exists.";
                    cndlg.setStatusMessage(errmsg);
                }
                return;
            } else if (functionSelected == 3) {
                // retrieve wwn/swport from FA
                String memName = ipoDesc;

                // Code 3: the entered text becomes a member unchanged, with no host prefix.
                if (memName.equals("")) {
                    cndlgWwn.CancelButtonAction();
                    cndlgWwn = null;
                    functionSelected = 0;
                    return;
                }
                // With no FA selected the method returns, leaving the dialog open and the code
                // kept.
                if (IpoNamesCB.getSelectedIndex() < 0)
                    return;
                // now get the FA object in question
                String ipoDName = (String) IpoNamesCB.getItemAt(IpoNamesCB.getSelectedIndex());
                IpoObj ipom = ZAapplet.getIpoObj(ipoDName);
                // check for existence of the instance IPO object
                if (ipom == null) {
                    cndlgWwn.CancelButtonAction();
                    cndlgWwn = null;
                    functionSelected = 0;
                    return;
                }
                String m = memName;
                ipom.addIpoObject(memName);
                if (!IpoMemListModel.contains(m)) {
                    IpoMemListModel.addElement(m);
                }
                // The dialog closes and the code resets only after the value has been used.
                cndlgWwn.CancelButtonAction();
                cndlgWwn = null;
                functionSelected = 0;
                return;
            } else if (functionSelected == 5) {
                // retrieve wwn/swport from FA
                String m = null;
                String memName = ipoDesc;
                // The host check is repeated when the value arrives; if a host is already listed
                // the method returns with the dialog still open.
                if (isHostDefined())
                    return;
                if (memName.equals("")) {
                    cndlgWwn.CancelButtonAction();
                    cndlgWwn = null;
                    functionSelected = 0;
                    return;
                }
                // getDomPort parses the entry as a domain and port; when it yields an array, the
                // switch with domain dp[0] is looked up and ports on switches reporting
                // isUlyssesSw or isTerminatorSw are refused. When it yields null, this check is
                // skipped.
                int dp[] = wwn_swportDlg.getDomPort(memName);
                SwitchDom rwdom = null;
                if (dp != null) {
                    rwdom = ZAapplet.getSwitchDom(dp[0]);
                    if (rwdom != null) {
                        if (rwdom.isUlyssesSw() || rwdom.isTerminatorSw()) {
                            cndlgWwn.setStatusMessage("V4.0 switch cannot have FA Host directly connected to it.");
                            return;
                        }
                    }
                }
                if (IpoNamesCB.getSelectedIndex() < 0)
                    return;
                // now get the FA object in question
                String ipoName = (String) IpoNamesCB.getItemAt(IpoNamesCB.getSelectedIndex());
                IpoObj ipom = ZAapplet.getIpoObj(ipoName);
                // check for existence of the instance IPO object
                if (ipom == null) {
                    cndlgWwn.CancelButtonAction();
                    cndlgWwn = null;
                    functionSelected = 0;
                    return;
                }
                // Stored in host form: an entry s becomes H{s}, placed at the top of the visible
                // list.
                memName = "H{" + memName;
                m = memName + "}";
                ipom.addIpoObject(m);
                IpoMemListModel.add(0, m);
                cndlgWwn.CancelButtonAction();
                cndlgWwn = null;
                functionSelected = 0;
                return;
            }
        } catch (Exception e) {
            System.out.println("AdmIpoPanel callBackAction Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();

        }
    }

    /***
     * This function opens the dialog to create a new Fabric Assist zone.
     */
    void createIpo() {
        // indicate this function request is for creating an FA
        functionSelected = 1;
        //*Create a new virtual FA
        try {
            // dispose current tabPanel dialog
            cndlg.dispose();
        } catch (Exception e) {
        }
        // A fresh name dialog is built each time with this panel as the target for its entered
        // text; functionSelected was set to 1 before it, and any earlier dialog was disposed, the
        // null case being absorbed by the empty catch.
        try {
            cndlg = new CreateNameDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, "Enter FA Name to create", "Create FA", ZAapplet.getLocationOnScreen(), this);
        } catch (Exception e) {
            System.out.println("CreateFA Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return;
    }

    /***
     * This function removes a FA from the list.
     * It also removes any references to the FA in any configs in the
     * instance cfgsVector.
     */
    void deleteIpo() {
        // Deletes the selected FA after a yes/no confirmation: it leaves the combo box and the
        // applet's vector, is removed from every ZConfig in the applet's config vector, and its
        // name is recorded in ZoneAdmin.ipoRemovedCfg. Afterwards the first remaining FA is shown,
        // or the list and label are reset when none remain.
        int ret = 0;
        String msg = null;
        try {
            if (IpoNamesCB.getItemCount() == 0) {
                ZAapplet.setStatusMessage("Please Create an FA first.");
                return;
            }
            // Kept in the iponame field, which renameIpo also writes.
            iponame = (String) IpoNamesCB.getItemAt(IpoNamesCB.getSelectedIndex());
            IpoObj ipoDel = ZAapplet.getIpoObj(iponame);
            if (ipoDel == null) return;

            msg = "Do you want to delete Fabric Assist zone " + iponame + " ?\n";
            msg += "Note:This FA zone will be removed from corresponding configuration.";
            // Verify the delete ipo operation with the user
            ret = JOptionPane.showConfirmDialog(ZAapplet.getRootPane(), msg, "Confirm FA Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Any answer other than yes, including closing the dialog, leaves everything
            // unchanged.
            if (ret == JOptionPane.YES_OPTION) {
                // remove the named ipo object from the available IpoComboBox
                if (IpoNamesCB.getSelectedIndex() < 0) {
                    return;
                }

                // delete the named ipo object from the configs
                IpoNamesCB.removeItemAt(IpoNamesCB.getSelectedIndex());
                // The combo item was removed just above, which may select and draw another FA;
                // only then does the FA leave the applet's vector.
                ZAapplet.getIpoVector().removeElement(ipoDel);
                // Each configuration drops its reference to this IpoObj, so no configuration in
                // the vector keeps the deleted FA.
                Enumeration ip = ZAapplet.getCfgsVector().elements();
                while (ip.hasMoreElements()) {
                    ZConfig zc = (ZConfig) ip.nextElement();
                    zc.removeIpo(ipoDel);
                }

                ZoneAdmin.ipoRemovedCfg.addElement(iponame);
                // Selecting index 0 and redrawing explicitly covers the case where index 0 was
                // already selected and no item event fires.
                if (IpoNamesCB.getItemCount() > 0) {
                    IpoNamesCB.setSelectedIndex(0);
                    IpoNamesCB_itemChanged();
                } else {
                    // With no FAs left, the member list is emptied and the label reset.
                    IpoNamesCB.removeAllItems();
                    removeAllIpo();
                    AMemListLbl.setText("FA Members");
                }

                return;
            }
        } catch (Exception e) {
            System.out.println("IpoDel: " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return;
    }


    /**
     * Builds the panel: sets fixed bounds, places each label, button and list with setBounds,
     * creates the selection tree with its category nodes, registers listeners and drag-and-drop,
     * then fills the FA combo box. An exception while building is printed and the rest of that
     * block is skipped, but InitIpoList still runs. It must run before selected or any add method,
     * since the tree and its model are created here.
     */
    public void init() {
        try {
            // set the ipo panel size to be fixed always
            this.setBounds(0, 0, 610, 510);

            // set the FA button tool tips for the tab panel
            CreateIpoBtn.setToolTipText("Create an FA zone.");
            DeleteIpoBtn.setToolTipText("Delete the selected FA zone.");
            RenameIpoBtn.setToolTipText("Rename the selected FA Zone.");
            AAddBtn.setToolTipText("Add/Drag components(s) from the Member Selection List to the member list.");
            searchBtn.setToolTipText("Search for a switch name, WWN, Alias, Zone, or QuickLoop in the Member Selection List.");
            AAddHostBtn.setToolTipText("Add an FA Host existing in the fabric to the member list.");
            ARemBtn.setToolTipText("Remove FA component(s) from the member list.");

            // fabric assist panel
            // text based components for FA/PL name
            IpoNameLbl.setFont(ZoneAdmin.getDefaultFont());
            IpoNameLbl.setText("FA Name");
            this.add(IpoNameLbl);
            IpoNameLbl.setBounds(5, 8, 75, 25);

            // This combo box is set up for layout only; InitIpoList at the end replaces it with
            // one filled from the applet's FA vector.
            IpoNamesCB.setFont(ZoneAdmin.getDefaultFont());
            IpoNamesCB.setToolTipText("Contains the list of FA Zones residing on the switch");
            this.add(IpoNamesCB);
            IpoNamesCB.setBounds(85, 8, 170, 25);
            IpoNamesCB.setBackground(Color.white);
            IpoNamesCB.setForeground(Color.black);


            CreateIpoBtn.setFont(ZoneAdmin.getDefaultFont());
            CreateIpoBtn.setText("Create FA");
            this.add(CreateIpoBtn);
            CreateIpoBtn.setBounds(256, 8, 115, 25);
            //*set the button mnemonic
            CreateIpoBtn.setMnemonic('t');


            DeleteIpoBtn.setFont(ZoneAdmin.getDefaultFont());
            DeleteIpoBtn.setText("Delete FA");
            this.add(DeleteIpoBtn);
            DeleteIpoBtn.setBounds(372, 8, 115, 25);
            //*set the button mnemonic
            DeleteIpoBtn.setMnemonic('e');


            RenameIpoBtn.setFont(ZoneAdmin.getDefaultFont());
            RenameIpoBtn.setText("Rename FA");
            this.add(RenameIpoBtn);
            RenameIpoBtn.setBounds(488, 8, 115, 25);
            //*set the button mnemonic
            RenameIpoBtn.setMnemonic('n');


            //*Create and instantiate the ZAdmin_ipo tree viewer
            try {
                //*construct TreNode Hierarchy for default
                DefaultMutableTreeNode rnode = new DefaultMutableTreeNode("Root");
                // The root is hidden further down, so the category nodes appear as top-level
                // entries.
                AMemSelListTVModel = new DefaultTreeModel(rnode);
                //*Construct the port and wwn root tree nodes
                if ((ZoneAdmin.zoningMode == 0) || (ZoneAdmin.zoningMode == 1)) {
                    // spPnode stays null outside modes 0 and 1, and wwnPnode outside modes 0 and
                    // 2, matching the modes in which InitSpWWn fills them.
                    spPnode = addTreeNode(rnode, swPortRootNodeName, rnode.getChildCount());
                }
                if ((ZoneAdmin.zoningMode == 0) || (ZoneAdmin.zoningMode == 2)) {
                    wwnPnode = addTreeNode(rnode, wwnRootNodeName, rnode.getChildCount());
                }
                // The alias category is created in every mode.
                aliasPnode = addTreeNode(rnode, aliasRootNodeName, rnode.getChildCount());
                // mark the aliases as changed so the first selection loads them
                ZoneAdmin.aliasRemovedIpo.addElement("junk");

                // The tree accepts several disjoint selections, which addIpoMembers processes one
                // path at a time.
                AMemSelListTV = new JTree(AMemSelListTVModel);
                //*popup with the aliases of a WWN on right click
                AMemSelListTV.addMouseListener(mouseHandler1);
                //*allow multiple selections
                AMemSelListTV.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

                // set the customized renderer
                TreeRenderer tr = new TreeRenderer(ZAapplet, true);
                AMemSelListTV.setCellRenderer(tr);

                AMemSelListTVSP = new JScrollPane();

                //*Hide the root node of the flat lists, we don't care about it
                AMemSelListTV.setRootVisible(false);
                AMemSelListTV.setToolTipText("FA selection member list.");
                AMemSelListTV.setBackground(Color.white);
                AMemSelListTV.setForeground(Color.black);
                AMemSelListTV.setFont(new Font("Dialog", Font.PLAIN, 12));
                AMemSelListTV.setBounds(0, 0, 227, 297);
                AMemSelListTVSP.setBounds(5, 70, 230, 300);
                AMemSelListTVSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                AMemSelListTVSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                // The tree sits inside the scroll pane's viewport, and only the scroll pane is
                // added to the panel.
                AMemSelListTVSP.getViewport().add(AMemSelListTV);

                AMemSelListTVSP.setOpaque(true);
                this.add(AMemSelListTVSP);

                System.out.println("AdmIpoPanel/Init tree LOADED successfully.");
            } catch (Exception e) {
                System.out.println("AdmIpoPanel/Init tree Exception: " + e.getMessage());
                e.printStackTrace();
            }

            //*Ipo Labels
            MemSelListLbl.setText("Member Selection List");
            // Alignment 0 is SwingConstants.CENTER.
            MemSelListLbl.setHorizontalAlignment(0);
            this.add(MemSelListLbl);
            MemSelListLbl.setBounds(5, 40, 230, 27);


            AMemListLbl.setText("FA Members");
            AMemListLbl.setHorizontalAlignment(0);
            this.add(AMemListLbl);
            AMemListLbl.setBounds(360, 40, 200, 27);

            // Ipo display textlist
            IpoMemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // The list shows IpoMemListModel directly, so every change to the model appears in the
            // list.
            IpoMemList.setModel(IpoMemListModel);
            IpoMemList.setToolTipText("FA member List");
            IpoMemList.setBounds(0, 0, 197, 297);
            AMemListSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            AMemListSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            AMemListSP.getViewport().add(IpoMemList);
            IpoMemList.setBackground(Color.white);
            IpoMemList.setForeground(Color.black);
            IpoMemList.setFont(new Font("Dialog", Font.PLAIN, 12));
            AMemListSP.setBounds(374, 70, 200, 300);
            this.add(AMemListSP);


            // ipo control panel components

            searchBtn.setFont(ZoneAdmin.getDefaultFont());
            searchBtn.setText("<Search Mem");
            this.add(searchBtn);
            searchBtn.setBounds(240, 65, 130, 27);
            //*set the button mnemonic
            searchBtn.setMnemonic('S');

            AAddHostBtn.setFont(ZoneAdmin.getDefaultFont());
            AAddHostBtn.setText("Add FA Host>");
            this.add(AAddHostBtn);
            AAddHostBtn.setBounds(240, 116, 130, 27);
            //*set the button mnemonic
            AAddHostBtn.setMnemonic('F');

            AAddBtn.setFont(ZoneAdmin.getDefaultFont());
            AAddBtn.setText("Add Mem>");
            this.add(AAddBtn);
            AAddBtn.setBounds(240, 167, 130, 27);
            //*set the button mnemonic
            AAddBtn.setMnemonic('M');

            ARemBtn.setFont(ZoneAdmin.getDefaultFont());
            ARemBtn.setText("<Remove Mem");
            this.add(ARemBtn);
            ARemBtn.setBounds(240, 218, 130, 27);
            //*set the button mnemonic
            ARemBtn.setMnemonic('R');

            AAddOtherBtn.setFont(ZoneAdmin.getDefaultFont());
            // The add-other button's text and tooltip follow zoningMode, matching the prompts
            // addOtherMembers picks for each mode.
            if (ZoneAdmin.zoningMode == 0) {
                AAddOtherBtn.setText("Add Other>");
                AAddOtherBtn.setToolTipText("Add/Drag component(s) that do not exist in the fabric to the member list.");
            } else if (ZoneAdmin.zoningMode == 2) {
                AAddOtherBtn.setText("Add WWN>");
                AAddOtherBtn.setToolTipText("Add a World Wide Name (WWN) that is not existing in the fabric to the member list.");
            } else if (ZoneAdmin.zoningMode == 1) {
                AAddOtherBtn.setText("Add Sw,Port>");
                AAddOtherBtn.setToolTipText("Add a Switch,port that is not existing in the fabric to the member list.");
            } else if (ZoneAdmin.zoningMode == 3) {
                AAddOtherBtn.setText("Add Device>");
                AAddOtherBtn.setToolTipText("Add a Device that is not existing in the fabric to the member list.");
            }
            this.add(AAddOtherBtn);
            AAddOtherBtn.setBounds(240, 269, 130, 27);
            //*set the button mnemonic
            AAddOtherBtn.setMnemonic('O');

            AAddOtherHostBtn.setFont(ZoneAdmin.getDefaultFont());
            // No text is set for the host button in mode 3.
            if (ZoneAdmin.zoningMode == 0) {
                AAddOtherHostBtn.setText("Add Other Host>");
                AAddOtherHostBtn.setToolTipText("Add an FA Host that is not existing in the fabric to the member list.");
            } else if (ZoneAdmin.zoningMode == 2) {
                AAddOtherHostBtn.setText("Add WWN Host>");
                AAddOtherHostBtn.setToolTipText("Add a World Wide Name (WWN) Host that is not existing in the fabric to the member list.");
            } else if (ZoneAdmin.zoningMode == 1) {
                AAddOtherHostBtn.setText("Add Sw,Port Host>");
                AAddOtherHostBtn.setToolTipText("Add a Switch,port Host that is not existing in the fabric to the member list.");
            }
            this.add(AAddOtherHostBtn);
            AAddOtherHostBtn.setBounds(240, 320, 130, 27);
            //*set the button mnemonic
            AAddOtherHostBtn.setMnemonic('H');

            //*register the listeners
            IpoNamesCB.addItemListener(this);
            searchBtn.addActionListener(this);
            AAddBtn.addActionListener(this);
            AAddHostBtn.addActionListener(this);
            ARemBtn.addActionListener(this);
            AAddOtherBtn.addActionListener(this);
            AAddOtherHostBtn.addActionListener(this);
            CreateIpoBtn.addActionListener(this);
            DeleteIpoBtn.addActionListener(this);
            RenameIpoBtn.addActionListener(this);
            // Registering this panel as key listener on the panel and on each control and list
            // lets the Alt shortcuts and Enter handling work whichever of them has focus.
            this.addKeyListener(this);
            IpoNamesCB.addKeyListener(this);
            searchBtn.addKeyListener(this);
            AAddBtn.addKeyListener(this);
            AAddHostBtn.addKeyListener(this);
            ARemBtn.addKeyListener(this);
            AAddOtherBtn.addKeyListener(this);
            AAddOtherHostBtn.addKeyListener(this);
            CreateIpoBtn.addKeyListener(this);
            DeleteIpoBtn.addKeyListener(this);
            RenameIpoBtn.addKeyListener(this);
            IpoMemList.addKeyListener(this);

            popUp = new JPopupMenu();
            IpoMemList.addMouseListener(mouseHandler);
            // Activates the drop target bound to the member list by the field initializer.
            target.setActive(true);
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            try {
                // Asks the toolkit for a mouse drag recognizer on the selection tree, so dragging
                // from it starts a drag through DragHandler with copy or move actions.
                toolkit.createDragGestureRecognizer(
                        Class.forName("java.awt.dnd.MouseDragGestureRecognizer").asSubclass(DragGestureRecognizer.class),
                        source, AMemSelListTV, DnDConstants.ACTION_COPY_OR_MOVE, new DragHandler());
            } catch (ClassNotFoundException cnfe) {
                // Without the recognizer class, dragging from the tree is unavailable, but the
                // buttons still add members.
                System.out.println("AdmIpoPanel/Recognizer class not found.");
            }
        } catch (Exception e) {
            // print out new exception
            System.out.println("AdmIpoPanel Exception1: " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }

        //*Initialize the ipo selection list
        InitIpoList();
        // hide the tab panel if this tab not wanted
        if (ZAapplet.showonlyns) {
            // When the applet's showonlyns flag is set, the panel is built but hidden.
            this.setVisible(false);
        }


    }

    /**
     * Reports whether the member list already holds a host, taken as any member containing an
     * opening brace as in H{...}; when it does, it also sets the status message, so callers can
     * simply return. An empty list gives false.
     */
    boolean isHostDefined() {
        String membStr = null;
        // a member enclosed in braces is a host
        if (IpoMemListModel.size() > 0) {
            for (int i = 0; i < IpoMemListModel.size(); i++) {
                membStr = (String) IpoMemListModel.elementAt(i);
                if (membStr.indexOf("{") >= 0) {
                    textStr = "Host already exists.";
                    ZAapplet.setStatusMessage(textStr);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only events from the current combo box are acted on; an event from a replaced box fails the
     * identity test.
     */
    public void itemStateChanged(ItemEvent e) {
        Object target = e.getSource();
        // put all focus events here
        if (target == IpoNamesCB) {
            IpoNamesCB_itemStateChanged(e);
        }
    }

    /**
     * Clears the status line before any shortcut runs, so only a message from this key press
     * remains.
     */
    public void keyPressed(KeyEvent e) {
        ZAapplet.setStatusMessage("");
        PanelKeyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Clears only the visible list; the FA objects are untouched.
     */
    void removeAllIpo() {
        IpoMemListModel.removeAllElements();
    }

    /***
     * This function removes the selected items from the FA list.
     */
    void removeIpoMembers() {
        //*Get the selected elements from the FA list
        Object ipoMems[] = IpoMemList.getSelectedValues();

        // get the current ipo instance and name
        if (IpoNamesCB.getSelectedIndex() < 0) {
            textStr = "Please Create an Fabric Assist zone first.";
            ZAapplet.setStatusMessage(textStr);
            return;
        }
        String ipoName = (String) IpoNamesCB.getItemAt(IpoNamesCB.getSelectedIndex());

        if (ipoName == null)
            return;

        if (ipoName.equals(""))
            return;
        if (ipoMems == null) {
            return;
        }
        if (ipoMems.length == 0)
            return;

        IpoObj ipo = ZAapplet.getIpoObj(ipoName);
        // check for existence of ipo object
        if (ipo == null) {
            return;
        }
        // Each selected value is removed from the IpoObj and then from the list model; with
        // nothing selected the method returned above without a message.
        for (int i = 0; i < ipoMems.length; i++) {
            String deleteMem = (String) ipoMems[i];
            ipo.removeIpoObject(deleteMem);
            IpoMemListModel.removeElement(deleteMem);
        }
    }


    /**
     * Opens the name dialog prefilled with the selected FA's name and sets functionSelected to 2,
     * so callBackAction renames the FA stored in iponame. Any earlier name dialog is disposed
     * first, ignoring the case where none exists.
     */
    void renameIpo() {
        try {
            if (IpoNamesCB.getSelectedIndex() < 0) {
                ZAapplet.setStatusMessage("Please Create an FA first.");
                return;
            }
            iponame = (String) IpoNamesCB.getItemAt(IpoNamesCB.getSelectedIndex());
            // set the dialog mode to rename ipo
            functionSelected = 2;
            try {
                // dispose current tabPanel dialog
                cndlg.dispose();
            } catch (Exception e) {
            }
            cndlg = new CreateNameDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, "Enter a new name to Rename FA", "Rename FA", ZAapplet.getLocationOnScreen(), this);
            // set the name of the ipo inside text field
            cndlg.setText(iponame);

        } catch (Exception e) {
            System.out.println("RenameFA Exception:" + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Called by tab panel to indicate this panel has become selected
     */
    public void selected() {
        // Called by the tab panel when this tab becomes selected: closes the applet's search
        // dialog, redraws the current FA's members and refreshes the selection tree under a wait
        // cursor. The tree refresh rebuilds only what InitSpWWn's flag and change lists mark as
        // stale.
        ZAapplet.setWaitCursor();
        ZAapplet.disposeSearchDlg();
        //*InitSpWwn tree viewer
        IpoNamesCB_itemChanged();
        InitSpWWn(AMemSelListTV);
        ZAapplet.setDefaultCursor();
    }

    /**
     * Sets the label above the member list to the FA name followed by Members, in a bold copy of
     * the label's current font; for example an FA named fa1 gives fa1 Members.
     */
    public void setAMemListLbl(String txt) {
        Font f1 = null;
        if (AMemListLbl != null)
            f1 = AMemListLbl.getFont();
        Font f2 = null;
        if (f1 != null) {
            f2 = new Font(f1.getName(), Font.BOLD, f1.getSize());
        }
        if (f2 != null) AMemListLbl.setFont(f2);
        // display the ipo members label in bold
        AMemListLbl.setText(txt + " " + "Members");
    }

    /**
     * Listens to drags started from the tree; when a drag ends while the pointer was last seen
     * inside the member list, the tree selection is added. DropTargetHandler.drop also adds it,
     * and the duplicate checks in addIpoMembers keep a second pass from adding entries again.
     */
    class DragSourceHandler implements DragSourceListener {
        public void dragDropEnd(DragSourceDropEvent evt) {
            if (mouseInTarget) {
                addIpoMembers();
            }

        }

        public void dragEnter(DragSourceDragEvent evt) {

        }


        public void dragExit(DragSourceEvent evt) {

        }

        public void dragOver(DragSourceDragEvent evt) {

        }

        public void dropActionChanged(DragSourceDragEvent evt) {

        }


    }// DragSourceHandler


    /**
     * Drop side on the member list: it accepts drags offering a plain text or string flavor, and
     * on drop adds the tree's current selection rather than the transferred data.
     */
    class DropTargetHandler implements DropTargetListener {
        public void dragEnter(DropTargetDragEvent evt) {
            //*ok, yes, some flavor of either plain text or string, copy me
            DataFlavor[] theFlavors = evt.getCurrentDataFlavors();
            // The first text flavor found accepts the drag; if none is offered, the drag is
            // rejected.
            for (int i = 0; i < theFlavors.length; i++) {
                if (theFlavors[i].equals(DataFlavor.plainTextFlavor) || theFlavors[i].equals(DataFlavor.stringFlavor)) {
                    evt.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
                    return;
                }
            }
            evt.rejectDrag();


        }


        public void dragExit(DropTargetEvent evt) {

        }

        public void dragOver(DropTargetDragEvent evt) {

        }

        public void drop(DropTargetDropEvent evt) {
            // Accepting first lets the transfer data be read.
            evt.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            Transferable tr = evt.getTransferable();
            DataFlavor[] theFlavors = evt.getCurrentDataFlavors();
            String source = "";
            try {
                for (int i = 0; i < theFlavors.length; i++) {
                    if (theFlavors[i].equals(DataFlavor.stringFlavor) || theFlavors[i].equals(DataFlavor.plainTextFlavor)) {
                        String text = (String) tr.getTransferData(theFlavors[i]);
                    }
                }
                // the dropped items are taken from the tree selection
                addIpoMembers();
            } catch (Exception e) {
                System.out.println(e.toString());

            }
            try {
                // The drop is reported complete through the target's context in every case, even
                // when adding members threw.
                target.getDropTargetContext().dropComplete(true);
            } catch (Exception e) {

            }
        }

        public void dropActionChanged(DropTargetDragEvent evt) {
        }
    }// DropTargetHandler


    /**
     * Transferable used for every drag from the tree: it advertises only the plain text flavor and
     * returns null for the data, so it only marks the drag as text for
     * DropTargetHandler.dragEnter.
     */
    class TextTransfer implements Transferable {

        public TextTransfer() {
        }


        public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
            return null;
        }

        public DataFlavor[] getTransferDataFlavors() {
            DataFlavor[] theArray = new DataFlavor[1];
            theArray[0] = DataFlavor.plainTextFlavor;
            return theArray;
        }


        //*only the plain text flavor is supported
        public boolean isDataFlavorSupported(DataFlavor fl) {
            return fl.equals(DataFlavor.plainTextFlavor);
        }


    }//TextTransfer

    /**
     * Starts a drag for each gesture on the tree with the default cursor (null), the shared empty
     * TextTransfer and DragSourceHandler as listener.
     */
    class DragHandler implements DragGestureListener {
        public void dragGestureRecognized(DragGestureEvent evt) {
            evt.startDrag(null,
                    transferable,
                    sourceHandler);
        }
    }// DragHandler

    /**
     * Attached to the member list; it only tracks whether the pointer is inside it, through
     * mouseInTarget.
     */
    class MouseHandler implements MouseListener {

        public void mouseClicked(MouseEvent e) {

        }

        public void mouseEntered(MouseEvent e) {
            mouseInTarget = true;
        }

        public void mouseExited(MouseEvent e) {
            mouseInTarget = false;
        }

        public void mouseMove(MouseEvent e) {

        }

        public void mousePressed(MouseEvent e) {

        }

        public void mouseReleased(MouseEvent e) {

        }

    }

    /**
     * Attached to the selection tree; on a plain right click it shows a popup listing the first
     * selected WWN followed by its aliases from the applet.
     */
    class MouseHandler1 implements MouseListener {

        public void mouseClicked(MouseEvent e) {
            int x = e.getX();
            int y = e.getY();
            int mods = e.getModifiers();
            int clicks = e.getClickCount();
            try {
                //check if right btn is down
                if (mods == InputEvent.BUTTON3_MASK) {
                    // The popup follows the current tree selection, not the node under the
                    // pointer, so the node must be selected before the right click. The modifiers
                    // must equal the right-button mask exactly, so a right click with Shift or
                    // Ctrl held does nothing.
                    TreePath[] addIpoMemTreePath = AMemSelListTV.getSelectionPaths();
                    if (addIpoMemTreePath == null) {
                        return;
                    }
                    DefaultMutableTreeNode cnode;

                    // iterate through the selected Member Selection List paths
                    for (int i = 0; i < addIpoMemTreePath.length; i++) {
                        // check for a valid path (node:node:userobject) order in expand tree
                        if (addIpoMemTreePath[i].getPathCount() >= 3) {
                            // only the first selection is analyzed
                            if (i > 0) {
                                // Only the first selected path is considered.
                                continue;
                            }

                            cnode = (DefaultMutableTreeNode) addIpoMemTreePath[i].getLastPathComponent();

                            if (cnode != null) {
                                // show the aliases of a selected WWN
                                Object cuserobj = cnode.getUserObject();

                                // Switches, ports, QloopObj, AlpaObj and alias nodes get no popup.
                                if ((cuserobj instanceof SwitchDom) || (cuserobj instanceof SwitchPort) || (cuserobj instanceof QloopObj) || (cuserobj instanceof AlpaObj)) {
                                    continue;
                                } else if (cuserobj instanceof AliasObj) {
                                    continue;
                                } else if (cuserobj instanceof String) {
                                    String wwnstr1 = (String) cuserobj;
                                    // Only strings that pass wwnscanf, such as node or port WWNs,
                                    // get a popup.
                                    if (wwn_swportDlg.wwnscanf(wwnstr1) >= 0) {
                                        // A null alias vector shows no popup; otherwise the popup
                                        // lists the WWN itself, then each alias, and opens at the
                                        // click point. The items have no action listeners, so they
                                        // are for display only.
                                        Vector aliases = ZAapplet.getWwnAliases(wwnstr1);
                                        if (aliases != null) {
                                            popUp.removeAll();
                                            JMenuItem item1 = new JMenuItem(wwnstr1);
                                            popUp.add(item1);
                                            for (int k = 0; k < aliases.size(); k++) {
                                                JMenuItem item = new JMenuItem((String) aliases.elementAt(k));
                                                popUp.add(item);
                                            }
                                            popUp.show(AMemSelListTV, x, y);
                                        }
                                    }
                                    continue;
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            // bad path length
                            continue;
                        }
                    }
                }
            } catch (Exception ex) {
                System.out.println("MouseHandler1/mouseClicked() =" + ex.toString());
            }

        }

        public void mouseEntered(MouseEvent e) {

        }

        public void mouseExited(MouseEvent e) {

        }

        public void mouseMove(MouseEvent e) {

        }

        public void mousePressed(MouseEvent e) {

        }

        public void mouseReleased(MouseEvent e) {

        }

    }

}
