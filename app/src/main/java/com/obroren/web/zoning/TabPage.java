/*
 * Builds the shared Swing panel for a zoning tab. It shows a left tree of fabric elements that can
 * be selected, a combo box that chooses the element being edited (currentComboItem), and a right
 * tree listing that element's members. Choosing a combo item rebuilds the right tree. A selection
 * in either tree clears the other tree's selection and recomputes which commonButtons are enabled.
 * This class never assigns nameBoxModel, leftTreeModel, fabric or the commonButtons entries;
 * refresh() pushes whatever models are held into the views. When the application is AD capable,
 * adMap entries keyed "domainId_userPort" decide which ports may be added, and trimLeftTree prunes
 * ports without an entry.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.Debug;
import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.QLinfoQuickLoop;
import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Abstract zoning tab whose only abstract member is setToolTips; tree handling, button enabling,
 * add, remove, copy and search are implemented here and inherited by subclasses.
 */
public abstract class TabPage extends GridBagPanel implements ZoneConstants, Searchable {

    /**
     * Registered on both trees, so any selection change in either one recomputes the buttons and
     * then makes the selection exclusive to the tree that changed.
     */
    protected class TreeViewListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            // Buttons are recomputed from the selection as it stood before the other tree is
            // cleared, and resetSelections then re-applies this tree's paths.
            updateButtons();
            resetSelections(e);
        }
    }

    protected class ComboBoxListener implements ActionListener {
        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {

            // The chosen item becomes the add/remove target for every member action on this page.
            currentComboItem = (ZoningElement) nameBox.getSelectedItem();
            refreshComboBox();
            // The right tree rereads the combo selection itself; updateButtons then enables
            // rename/delete/copy/add-other only when a target exists.
            refreshRightTree();
            updateButtons();
        }
    }

    /**
     * Shared by both trees. It picks an icon from the node's user object type. Folder labels are
     * matched by exact, case-sensitive text, and elements reporting isInFabric() == false get
     * "ghost" icons instead of the normal ones.
     */
    public static class LeftTreeCellRenderer extends DefaultTreeCellRenderer {
        public LeftTreeCellRenderer(TabPage tabPage) {
            super();
            this.tabPage = tabPage;
        }

        private final TabPage tabPage;

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean,
         *      boolean, int, boolean)
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row,
                boolean hasFocus)
        {

            // The superclass call sets default text (the user object's toString) and colours
            // first, so the code below only overrides the icon and, for ports and WWNs, the text.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            // Every node in either tree must be a DefaultMutableTreeNode; any other node type
            // throws ClassCastException during painting.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

            Object obj = node.getUserObject();

            setBackgroundSelectionColor(tabPage.NAVY_BLUE);
            setTextSelectionColor(Color.white);
            setBackgroundNonSelectionColor(Color.white);

            // String user objects are folder labels; any other string, such as the "none"
            // placeholder root of the right tree, keeps the default icon.
            if (obj instanceof String) {
                if (obj.equals("Ports & Attaching Devices")) {
                    setIcon(tabPage.portFolder);

                } else if (obj.equals("Switch Ports")) {
                    setIcon(tabPage.portFolder);
                } else if (obj.equals("WWNs") || obj.equals("AL_PAs")) {

                    setIcon(tabPage.deviceFolder);
                } else if (obj.equals("Aliases")) {
                    setIcon(tabPage.aliasFolder);
                } else if (obj.equals("Zones") || obj.equals("FA Zones")) {
                    setIcon(tabPage.zoneFolder);
                } else if (obj.equals("Quick Loops")) {
                    setIcon(tabPage.loopFolder);
                }
            } else {
                // Every non-String user object is assumed to be a ZoningElement; anything else
                // fails the cast here.
                ZoningElement ze = (ZoningElement) obj;
                // Out-of-fabric ports, AL_PAs, WWNs and FA hosts wrapping one of those return
                // early with a ghost icon, skipping the normal chain below. An out-of-fabric
                // element of any other type falls through and is drawn normally. Ghost ports and
                // AL_PAs keep the default text, while ghost WWNs are relabelled with
                // toNamedString.
                if (ze.isInFabric() == false) {

                    if (obj instanceof ZonePort) {
                        setIcon(tabPage.portGhost);
                        return this;
                    } else if (obj instanceof ALPA) {
                        setIcon(tabPage.deviceGhost);
                        return this;
                    } else if (obj instanceof WWN) {
                        WWN device = (WWN) obj;
                        setText(device.toNamedString());
                        // Initiator WWNs are shown as hosts; all other WWNs are shown as devices.
                        ImageIcon icon = device.isInitiator() ? tabPage.hostGhost : tabPage.deviceGhost;

                        setIcon(icon);
                        return this;
                    } else if (obj instanceof FAHost) {
                        FAHost faHost = (FAHost) obj;
                        if (faHost.getFAMember() instanceof ZonePort) {
                            setIcon(tabPage.portGhost);
                            return this;
                        } else if (faHost.getFAMember() instanceof WWN || faHost.getFAMember() instanceof ALPA) {
                            setIcon(tabPage.deviceGhost);
                            return this;
                        }

                    }
                }

                // Only ports and WWNs get their text replaced by toNamedString; every other
                // element keeps the text set by the superclass call.
                if (obj instanceof ZonePort) {
                    ZonePort port = (ZonePort) obj;
                    setText(port.toNamedString());

                    setIcon(tabPage.portIcon);
                } else if (obj instanceof ZoneSlot) {
                    setIcon(tabPage.slotIcon);
                } else if (obj instanceof WWN) {
                    WWN device = (WWN) obj;
                    setText(device.toNamedString());

                    ImageIcon icon = device.isInitiator() ? tabPage.hostIcon : tabPage.deviceIcon;
                    setIcon(icon);
                } else if (obj instanceof ALPA) {
                    setIcon(tabPage.deviceIcon);
                } else if (obj instanceof ZoneSwitch) {
                    setIcon(tabPage.switchIcon);
                } else if (obj instanceof Alias) {
                    setIcon(tabPage.aliasIcon);
                } else if (obj instanceof SCSIString) {
                    setIcon(tabPage.scsiString);
                } else if (obj instanceof Zone || obj instanceof FabricAssistZone) {
                    setIcon(tabPage.zoneIcon);
                } else if (obj instanceof QuickLoop || obj instanceof QLinfoQuickLoop) {
                    setIcon(tabPage.loopIcon);
                }

                else if (obj instanceof FAHost) {
                    // An FA host takes the icon of the member it wraps; a WWN member uses the host
                    // icon only if it is an initiator.
                    FAHost faHost = (FAHost) obj;
                    if (faHost.getFAMember() instanceof ZonePort) {
                        setIcon(tabPage.portIcon);
                    } else if (faHost.getFAMember() instanceof ALPA) {
                        setIcon(tabPage.deviceIcon);
                    } else if (faHost.getFAMember() instanceof WWN) {
                        WWN host = (WWN) faHost.getFAMember();
                        if (host.isInitiator()) {
                            setIcon(tabPage.hostIcon);
                        } else {
                            setIcon(tabPage.deviceIcon);
                        }
                    }
                }
            }
            return this;
        }
    }

    /**
     * Left-hand tree. It starts from an empty Vector model, so it shows nothing until
     * refreshLeftTree installs leftTreeModel. A right click on an alias opens a scrollable popup
     * listing that alias's members.
     */
    protected static class SelectionTree extends JTree {
        /**
         * @param tabPage
         */
        public SelectionTree(TabPage tabPage) {

            super(new Vector());
            this.tabPage = tabPage;
            setCellRenderer(new LeftTreeCellRenderer(tabPage));

            // This listener only handles alias popups; TabPage's constructor adds a second
            // listener for port and WWN popups.
            addMouseListener(new TreeMouseListener(this));
            setBackground(Color.white);
        }

        private final TabPage tabPage;

        private static class TreeMouseListener extends MouseAdapter {
            /**
             * @param tree
             */
            private TreeMouseListener(SelectionTree tree) {
                this.tree = tree;
            }

            private final SelectionTree tree;

            /*
             * (non-Javadoc)
             *
             * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
             */
            public void mouseClicked(MouseEvent e) {
                // The modifiers must equal BUTTON3_MASK exactly, so a right click with Shift, Ctrl
                // or another modifier held is ignored.
                int mod = e.getModifiers();

                if (mod == InputEvent.BUTTON3_MASK) {
                    // The clicked row is selected before the popup opens, which fires the tree
                    // selection listeners and updates the buttons.
                    TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
                    if (selPath != null) {
                        tree.setSelectionPath(selPath);
                        // get the user object
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                        Object userObject = node.getUserObject();

                        if (userObject instanceof Alias) {
                            Alias alias = (Alias) userObject;
                            JPopupMenu memberPopup = new JPopupMenu();
                            JPanel jp = new JPanel();
                            jp.setBackground(Color.WHITE);
                            JScrollPane jsp = new JScrollPane(jp, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                            jp.setLayout(new BoxLayout(jp, BoxLayout.Y_AXIS));

                            jp.add(new JLabel("Members of Alias: " + alias));
                            jp.add(new JPopupMenu.Separator());

                            // Arrays.sort requires the members to be mutually Comparable; mixed or
                            // non-Comparable members throw ClassCastException.
                            Object memList[] = alias.getMemberArray();
                            Arrays.sort(memList);

                            // The FA host, if any, is listed first. Members whose text starts with
                            // "H{" are then skipped, although they still count toward the popup
                            // height below.
                            if (alias.hasFAHost()) {
                                jp.add(new JLabel(alias.getFAHost().toString()));
                            }

                            for (int i = 0; i < memList.length; i++) {
                                String memName = memList[i].toString();
                                if (memName.startsWith("H{"))
                                    continue;
                                jp.add(new JLabel(memName));
                            }

                            // Allows 16 pixels per member plus 20, capped at 250. For example, 5
                            // members give 100, and 15 or more give 250.
                            int w = (memList.length * 16 + 20 > 250) ? 250 : memList.length * 16 + 20;

                            // Width is fixed at 140 pixels; only the height follows the member
                            // count.
                            jsp.setPreferredSize(new java.awt.Dimension(140, w));
                            memberPopup.add(jsp);

                            memberPopup.show(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            }
        }
    }

    /**
     * Right-hand tree showing the members of currentComboItem. It uses the same renderer as the
     * left tree but has no popup of its own.
     */
    protected static class MemberListTree extends JTree {
        /**
         * @param tabPage
         */
        public MemberListTree(TabPage tabPage) {

            super(new Vector());
            this.tabPage = tabPage;
            setCellRenderer(new LeftTreeCellRenderer(tabPage));

            setBackground(Color.white);
        }

        private final TabPage tabPage;
    }

    private Transferable data = null;

    /**
     * Cache for the ZoningElement class. It is still null when ZELEMENT_FLAVOR is initialized, so
     * the class is always loaded by name at that point.
     */
    static Class zoningElementClass;

    /**
     * Data flavor for dragging zoning elements, with the display name "Zone Element". If the class
     * cannot be loaded, classForName throws NoClassDefFoundError, which fails initialization of
     * TabPage.
     */
    protected static final DataFlavor ZELEMENT_FLAVOR = new DataFlavor(zoningElementClass == null ? (zoningElementClass = classForName("com.obroren.web.zoning.fabric.ZoningElement")) : zoningElementClass, "Zone Element");

    /**
     * Attached only to the left tree. On a right click with exactly one ZonePort or WWN selected,
     * it lists the aliases containing that element; for a WWN it adds the device-detail items
     * first.
     */
    protected static class TreeViewMouseAdapter extends MouseAdapter {
        /**
         * @param tabPage
         */
        protected TreeViewMouseAdapter(TabPage tabPage) {
            super();
            this.tabPage = tabPage;
        }

        private final TabPage tabPage;

        /*
         * (non-Javadoc)
         *
         * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
         */
        public void mouseClicked(MouseEvent me) {
            // The click position is used only to place the popup; the element itself comes from
            // the current selection, not from the row under the pointer.
            int x = me.getX(), y = me.getY();

            int mod = me.getModifiers();


            if (mod == InputEvent.BUTTON3_MASK) {
                TreePath[] paths = tabPage.leftView.getSelectionPaths();

                // Nothing happens with no selection or with two or more rows selected.
                if (paths != null && paths.length == 1) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();

                    Object selected = node.getUserObject();

                    if (!(selected instanceof ZonePort) && !(selected instanceof WWN)) {
                        return;
                    }

                    boolean showPopup = false;
                    JPopupMenu popUp = null;
                    JPopupMenu.Separator detailSeparator = null;

                    // View Host/Device Details
                    if (selected instanceof WWN) {
                        // For a WWN the popup starts as a ViewDeviceDetailPopupMenu built from the
                        // top frame, the fabric and the WWN. The separator is kept in a variable
                        // so it can be removed again if no alias is found.
                        Frame parentFrm = ZoneAdministration.getInstance().getTopMostFrame();
                        popUp = new ViewDeviceDetailPopupMenu(parentFrm, tabPage.fabric, (WWN) selected);
                        detailSeparator = new JPopupMenu.Separator();
                        popUp.add(detailSeparator);
                    }
                    // View aliases
                    JMenuItem menuItem = new JMenuItem("Aliases containing " + selected.toString() + ":");

                    if (popUp == null) {
                        popUp = new JPopupMenu();
                    }

                    popUp.add(menuItem);
                    // ZonePort and WWN are both treated as ZoneMember here. The logical parents
                    // are sorted for display, so they must be mutually Comparable.
                    Object parents[] = ((ZoneMember) selected).getLogicalParentArray();
                    Arrays.sort(parents);

                    for (int i = 0; i < parents.length; i++) {

                        // Only Alias parents are listed; any other kind of logical parent is
                        // skipped and does not make the popup appear.
                        if (parents[i] instanceof Alias) {
                            popUp.add(new JMenuItem("    " + ((Alias) parents[i]).toString()));

                            showPopup = true;
                        }
                    }

                    // With at least one alias, the whole popup is shown. With none, a WWN still
                    // shows its detail items without the heading and separator, while a port shows
                    // nothing.
                    if (showPopup) {
                        popUp.show(tabPage.leftView, x, y);
                    } else {
                        if (selected instanceof WWN) {
                            popUp.remove(menuItem);
                            popUp.remove(detailSeparator);
                            popUp.show(tabPage.leftView, x, y);
                        }
                    }
                }
            }
        }
    }

    /**
     * Used from a static initializer, so the checked ClassNotFoundException is rethrown as an
     * unchecked NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Indices into commonButtons. The values run from 0 to 9, matching the array's length of 10.
     */
    protected static final int CREATE = 0;

    protected static final int DELETE = 1;

    protected static final int RENAME = 2;

    protected static final int SEARCH_MEMBER = 3;

    protected static final int REMOVE_MEMBER = 4;

    protected static final int ADD_MEMBER = 5;

    protected static final int ADD_FA_HOST = 6;

    protected static final int ADD_OTHER = 7;

    protected static final int ADD_OTHER_HOST = 8;

    protected static final int COPY = 9;

    /**
     * Resource keys for the add-other dialog titles, indexed by the zoning type (0 to 3) that
     * addOther switches on.
     */
    private static final String AddOtherDialogTitles[] = { "PORT_ADD_OTHER", "WWN_ADD_OTHER", "DEVICE_ADD_OTHER", "MIXED_ADD_OTHER"
    };

    /**
     * Same indexing as AddOtherDialogTitles, for addOtherHost; index 2 uses the same key,
     * DEVICE_ADD_OTHER, as that array.
     */
    private static final String AddOtherHostDialogTitles[] = { "PORT_ADD_OTHER_HOST", "WWN_ADD_OTHER_HOST", "DEVICE_ADD_OTHER", "MIXED_ADD_OTHER_HOST"
    };

    /**
     * Background colour of selected rows in both trees, read by LeftTreeCellRenderer.
     */
    private final Color NAVY_BLUE = new Color(10, 36, 106);

    protected JComboBox nameBox = new JComboBox();

    /**
     * Installed into nameBox only by refreshComboBox; until something assigns it, the combo box
     * keeps its own default model.
     */
    protected ComboBoxModel nameBoxModel = null;

    /**
     * Target of add, remove and copy operations. When it is null, updateButtons disables add,
     * rename, delete, copy and add-other.
     */
    protected ZoningElement currentComboItem = null;

    protected JLabel nameBoxLabel = new ZLabel();

    protected JLabel leftViewLabel = new ZLabel();

    protected JLabel rightViewLabel = new ZLabel();

    /**
     * Both trees are created during field initialization and hold this page before the constructor
     * body runs; the icons they use stay null until loadImages.
     */
    protected JTree rightView = new MemberListTree(this);

    protected JTree leftView = new SelectionTree(this);

    protected JScrollPane leftPane = new JScrollPane();

    protected JScrollPane rightPane = new JScrollPane();

    /**
     * trimLeftTree removes nodes from this model directly, so pruning changes the shared model and
     * not only the view.
     */
    protected DefaultTreeModel leftTreeModel = null;

    /**
     * Used by copyZone, copyZoneConfig and validateTextInput; it is never assigned in this class.
     */
    protected Fabric fabric = null;

    protected ResourceBundle res = null;

    // buttons may not be applied on all types
    protected JButton commonButtons[] = new JButton[10];

    /**
     * Maps each registered button to its access renderer. An empty map means registration has not
     * happened yet.
     */
    protected Map r_commonButtons = new HashMap();

    /**
     * Maps a "domainId_userPort" key to an Integer AD member type. The default empty map makes
     * getADMemberType return -1 for every port; the constructor replaces it only when the
     * application is AD capable.
     */
    protected Map adMap = new HashMap();

    /**
     * The icons below are filled by loadImages and read directly by LeftTreeCellRenderer through
     * its tabPage reference.
     */
    private ImageIcon switchIcon = null;

    private ImageIcon portIcon = null;

    private ImageIcon deviceIcon = null;

    private ImageIcon hostIcon = null;

    private ImageIcon aliasIcon = null;

    private ImageIcon zoneIcon = null;

    private ImageIcon loopIcon = null;

    private ImageIcon slotIcon = null;

    private ImageIcon portFolder = null;

    private ImageIcon deviceFolder = null;

    private ImageIcon loopFolder = null;

    private ImageIcon aliasFolder = null;

    private ImageIcon zoneFolder = null;

    private ImageIcon portGhost = null;

    private ImageIcon deviceGhost = null;

    private ImageIcon hostGhost = null;

    private ImageIcon scsiString = null;

    // methods
    public TabPage(String title) {
        super(34, 32, 6);

        // The resource bundle must be loaded before the label text and the other resource lookups
        // below.
        res = ZoneAdministration.getInstance().getResource();

        addComponent(leftPane, 6, 1, 28, 12, 1);
        addComponent(rightPane, 6, 20, 28, 12, 4);
        addComponent(nameBox, 0, 3, 3, 13, 5);
        addComponent(leftViewLabel, 3, 1, 3, 9, 4);
        addComponent(rightViewLabel, 3, 21, 3, 9, 4);
        addComponent(nameBoxLabel, 0, 0, 3, 3, 2);

        nameBoxLabel.setText(res.getString("NAME_LABEL"));

        // One ComboBoxListener instance handles all combo selections, including the ones fired by
        // copyZone and copyZoneConfig.
        nameBox.addActionListener(new ComboBoxListener());
        leftPane.setViewportView(leftView);
        rightPane.setViewportView(rightView);

        // register
        leftView.addTreeSelectionListener(new TreeViewListener());
        // Only the left tree gets the alias/device popup adapter; the right tree only has the
        // selection listener.
        leftView.addMouseListener(new TreeViewMouseAdapter(this));
        rightView.addTreeSelectionListener(new TreeViewListener());

        // setToolTips runs while this constructor executes, before any subclass field
        // initializers, so an override cannot rely on subclass fields yet.
        setToolTips();
        loadImages();

        // At this point the left tree still has its empty initial model, so trimLeftTree finds no
        // row 0 and returns early; pruning takes effect in refreshLeftTree.
        if (ZoneAdministration.getInstance().isADCapable()) {
            adMap = ZoneAdministration.getInstance().getADMap();
            trimLeftTree();
        }

    }

    private void loadImages() {
        // Each icon is looked up by resource key once, at construction; a missing key leaves
        // whatever getImageIcon returns.
        switchIcon = ZoneAdministration.getInstance().getImageIcon("SWITCH_ICON");
        portIcon = ZoneAdministration.getInstance().getImageIcon("PORT_ICON");
        portFolder = ZoneAdministration.getInstance().getImageIcon("PORT_FOLDER");
        slotIcon = ZoneAdministration.getInstance().getImageIcon("SLOT_ICON");

        deviceIcon = ZoneAdministration.getInstance().getImageIcon("DEVICE_ICON");
        hostIcon = ZoneAdministration.getInstance().getImageIcon("HOST_ICON");
        deviceFolder = ZoneAdministration.getInstance().getImageIcon("DEVICE_FOLDER");

        loopIcon = ZoneAdministration.getInstance().getImageIcon("LOOP_ICON");
        loopFolder = ZoneAdministration.getInstance().getImageIcon("LOOP_FOLDER");

        zoneIcon = ZoneAdministration.getInstance().getImageIcon("ZONE_ICON");
        zoneFolder = ZoneAdministration.getInstance().getImageIcon("ZONE_FOLDER");

        aliasIcon = ZoneAdministration.getInstance().getImageIcon("ALIAS_ICON");
        aliasFolder = ZoneAdministration.getInstance().getImageIcon("ALIAS_FOLDER");

        portGhost = ZoneAdministration.getInstance().getImageIcon("PORT_GHOST");
        deviceGhost = ZoneAdministration.getInstance().getImageIcon("DEVICE_GHOST");
        hostGhost = ZoneAdministration.getInstance().getImageIcon("HOST_GHOST");
        scsiString = ZoneAdministration.getInstance().getImageIcon("SCSI_STRING");
    }

    // registers access renderers for the buttons on first call
    protected void updateButtonsOnAccess() {
        // Registration happens only while the map is empty. If every listed button is still null
        // on the first call, nothing is registered and the next call tries again.
        if (r_commonButtons.size() == 0) {
            WTLogger.getLogger(WTModule.ContextControl).trace("==========##### first time for buttons");

            // Every editing button is paired with the same access entity id; SEARCH_MEMBER has no
            // entry and never gets a renderer.
            Object[][] button_EntityID = new Object[][] {
                    {
                            commonButtons[CREATE], "ZA_EditZone_Action"
                    }, {
                    commonButtons[DELETE], "ZA_EditZone_Action"
            }, {
                    commonButtons[RENAME], "ZA_EditZone_Action"
            }, {
                    commonButtons[COPY], "ZA_EditZone_Action"
            }, {
                    commonButtons[ADD_MEMBER], "ZA_EditZone_Action"
            }, {
                    commonButtons[REMOVE_MEMBER], "ZA_EditZone_Action"
            }, {
                    commonButtons[ADD_FA_HOST], "ZA_EditZone_Action"
            }, {
                    commonButtons[ADD_OTHER], "ZA_EditZone_Action"
            }, {
                    commonButtons[ADD_OTHER_HOST], "ZA_EditZone_Action"
            },
            };

            for (int i = 0; i < button_EntityID.length; i++) {
                // Null slots are skipped, so subclasses that lack some buttons still register the
                // rest.
                if (button_EntityID[i][0] != null) {
                    UIContextRenderer r = new DefaultUIContextRenderer((AbstractButton) button_EntityID[i][0], (String) button_EntityID[i][1]);
                    r_commonButtons.put(button_EntityID[i][0], r);
                    // beforeActive is called once, at registration. Later calls only log, so
                    // buttons assigned after the first registration are never added.
                    r.beforeActive();
                }
            }
        } else {
            WTLogger.getLogger(WTModule.ContextControl).trace("==========##### render update for buttons");
        }
    }

    public void refresh() {
        // An exception in any of these three refreshes skips the remaining ones in the block, but
        // buttons and tooltips are still updated below.
        try {
            refreshComboBox();
            refreshLeftTree();
            refreshRightTree();
        } catch (Exception e) {
        }

        updateButtons();
        setToolTips();
    }

    public void refreshComboBox() {
        try {
            // Any exception from installing the model is ignored, leaving the previous model in
            // place.
            nameBox.setModel(nameBoxModel);
        } catch (Exception e) {
        }
    }

    public void refreshLeftTree() {
        // Each refresh re-runs trimLeftTree on the installed model. This moves the left selection
        // to the first row and removes leaf ports with no adMap entry.
        leftView.setModel(leftTreeModel);
        trimLeftTree();
    }

    public void refreshRightTree() {
        // get selected node
        currentComboItem = (ZoningElement) nameBox.getSelectedItem();

        if (currentComboItem != null) {
            rightView.setModel(new DefaultTreeModel(currentComboItem.toMemberTreeNode()));
        } else {
            // With no target, the right tree shows a single placeholder root labelled "none".
            rightView.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("none")));
        }
        // getRowCount grows as rows expand, so the loop expands every level. For example, a root
        // with two children that each have three members starts with one row and ends with nine
        // expanded rows.
        for (int i = 0; i < rightView.getRowCount(); i++) {
            rightView.expandRow(i);
        }
    }

    protected void updateButtons() {
        // Add and remove buttons are computed from the tree selections first; the four buttons
        // below depend only on whether a target exists.
        updateAddButtons();
        updateRemoveButtons();

        // Set enable/disable of the button
        boolean bEnable = currentComboItem != null;

        if (commonButtons[ADD_OTHER] != null) {
            commonButtons[ADD_OTHER].setEnabled(bEnable);
        }

        if (commonButtons[RENAME] != null) {
            commonButtons[RENAME].setEnabled(bEnable);
        }

        if (commonButtons[DELETE] != null) {
            commonButtons[DELETE].setEnabled(bEnable);
        }

        if (commonButtons[COPY] != null) {
            commonButtons[COPY].setEnabled(bEnable);
        }

        // Access renderers are attached only after the enable states are set on the first call.
        updateButtonsOnAccess();
    }

    /**
     * Add is enabled only if a target exists and each selected left node, in turn, is a ZoneMember
     * that is not already a member and is not the target's FA host member. A switch under "Ports &
     * Attaching Devices", or a slot, qualifies if at least one of its ports has AD type 0 and is
     * not a member. A single selected port decides the result at once. With no selection,
     * getSelectionPaths is null and the exception path disables the button.
     */
    protected void updateAddButtons() {
        boolean enable = true;
        boolean allPortsIn = true;
        int userPort = 0;
        int domainId = 0;
        StringBuffer buf = new StringBuffer();

        int adtype = 0;

        if (currentComboItem == null) {
            enable = false;
        } else {
            TreePath paths[] = leftView.getSelectionPaths();

            try {
                for (int i = 0; i < paths.length; i++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
                    Object selected = node.getUserObject();
                    Object parent = parentNode.getUserObject();


                    // This is reassigned for each path, but the check at the end of the loop stops
                    // at the first node that fails, so a later node cannot re-enable the button.
                    enable = isValidAddition(selected) && !currentComboItem.isMember(selected);

                    if (currentComboItem instanceof Alias) {
                        FAHost faHost = ((Alias) currentComboItem).getFAHost();
                        if (faHost != null && selected == faHost.getFAMember()) {
                            enable = false;
                            break;
                        }
                    } else if (currentComboItem instanceof FabricAssistZone) {
                        FAHost faHost = ((FabricAssistZone) currentComboItem).getFAHost();
                        if (faHost != null && selected == faHost.getFAMember()) {
                            enable = false;
                            break;
                        }
                    }

                    // Example: a switch with ports A (type 0, already a member) and B (type 0, not
                    // a member). A sets false, B sets true and breaks, so adding is enabled.
                    if (selected instanceof ZoneSwitch && parent instanceof String) { // "Ports & Attaching Devices"
                        if (((String) parent).equalsIgnoreCase("Ports & Attaching Devices")) {
                            allPortsIn = true;
                            ZoneSwitch sw = (ZoneSwitch) selected;
                            Object ports[] = sw.getMemberArray();
                            // An empty member array disables the button. A null array throws in
                            // the loop and is handled by the catch below.
                            if (ports != null && ports.length == 0) {
                                enable = false;
                            }
                            for (int j = 0; j < ports.length; j++) {
                                adtype = getADMemberType((ZonePort) ports[j], buf);
                                if (adtype == 0 && !currentComboItem.isMember((ZonePort) ports[j])) {
                                    enable = true;
                                    break;
                                } else {
                                    enable = false;
                                }

                            }

                        }
                    } else if (selected instanceof ZoneSlot) {
                        ZoneSlot sw = (ZoneSlot) selected;
                        Object ports[] = sw.getMemberArray();
                        if (ports != null && ports.length == 0) {
                            enable = false;
                        }
                        for (int j = 0; j < ports.length; j++) {
                            adtype = getADMemberType((ZonePort) ports[j], buf);
                            if (adtype == 0 && !currentComboItem.isMember((ZonePort) ports[j])) {
                                enable = true;
                                break;
                            } else {
                                enable = false;
                            }

                        }

                    } else if (selected instanceof ZonePort) {
                        adtype = getADMemberType((ZonePort) selected, buf);
                        // A port is also refused when the target is a Configuration. Either way
                        // the loop breaks, so selected paths after a port are not examined.
                        if (adtype == 0 && !currentComboItem.isMember((ZonePort) selected) && !(currentComboItem instanceof Configuration)) {
                            enable = true;
                            break;
                        } else {
                            enable = false;
                            break;
                        }
                    }

                    if (enable == false)
                        break;
                }
            } catch (Exception e) {

                enable = false;
            }

        }

        // A null ADD_MEMBER entry throws before ADD_FA_HOST is touched; a null ADD_FA_HOST alone
        // is ignored by the inner catch.
        try {
            commonButtons[ADD_MEMBER].setEnabled(enable);
            try {
                commonButtons[ADD_FA_HOST].setEnabled(enable);

            } catch (Exception ex) {
            }
        } catch (Exception ex) {
        }

        // Debug output is switched off again after every recomputation.
        Debug.setDebug(false);
    }

    protected int getADMemberType(ZoneMember selected, StringBuffer buf) {
        // The caller's buffer is cleared and reused to build the key, so its previous contents are
        // lost.
        buf.setLength(0);
        // The parameter is cast to ZonePort, so any other ZoneMember throws ClassCastException.
        Port p = ((ZonePort) selected).getPortObj();
        int userPort = p.getUserPortNumber();
        int domainId = p.getDomainId();

        buf.append(String.valueOf(domainId));
        buf.append("_");
        buf.append(String.valueOf(userPort));

        // Example: domain 1, user port 5 gives key "1_5". The mapped Integer is returned, or -1
        // when the key is absent.
        if ((Integer) adMap.get(buf.toString()) != null)
            return (Integer) adMap.get(buf.toString());
        else
            return -1;
    }

    /**
     * Prunes the left tree against adMap. Row 0 must be the "Ports & Attaching Devices" folder,
     * and its switch children are walked. Ports with type 0 are marked zoneable (state 1). Ports
     * with no entry (-1) are marked 0, and leaf ones are removed from both the model and their
     * switch or slot. Slots and switches left with no children are removed too.
     */
    protected void trimLeftTree() {
        StringBuffer buf = new StringBuffer();
        int adtype = 0;
        int count = 0;
        int count1 = 0;
        // Selecting row 0 is how the top-level node is found; on a tree with no rows the selection
        // stays null and the method returns.
        leftView.setSelectionRow(0);
        TreePath paths[] = leftView.getSelectionPaths();

        if (paths == null) {
            return;
        }
        DefaultMutableTreeNode swnode = (DefaultMutableTreeNode) leftView.getSelectionPath().getLastPathComponent();
        leftView.setSelectionPath(paths[0]);
        int swcount = swnode.getChildCount();

        try {

            // Children are visited from last to first so that removing a node does not shift the
            // indices still to be visited.
            for (int i = swcount - 1; i >= 0; i--) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) swnode.getChildAt(i);
                DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
                Object selected = node.getUserObject();
                Object parent = parentNode.getUserObject();

                if (selected instanceof String && ((String) selected).equalsIgnoreCase("Ports & Attaching Devices")) {
                    continue;

                } else if (selected instanceof ZoneSwitch && parent instanceof String
                        && ((String) parent).equalsIgnoreCase("Ports & Attaching Devices"))
                {
                    ZoneSwitch sw = (ZoneSwitch) selected;

                    if (node.getChildCount() == 0)
                        continue;

                    // The first child decides whether the switch holds ports directly or holds
                    // slots; mixed children are not handled separately.
                    if (((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject() instanceof ZonePort) {
                        Object ports[] = sw.getMemberArray();

                        count = ports.length;

                        // This assumes the switch's member array is in the same order as its child
                        // nodes, since ports[j] is paired with child j. Other AD types are left
                        // untouched.
                        for (int j = count - 1; j >= 0; j--) {
                            adtype = getADMemberType((ZonePort) ports[j], buf);

                            if (adtype == 0) {
                                ((ZoningElement) ports[j]).setZoneableState(1);
                            } else

                            if (adtype == -1 && leftTreeModel.isLeaf(node.getChildAt(j)) == true) {
                                ((ZoningElement) ports[j]).setZoneableState(0);
                                leftTreeModel.removeNodeFromParent((DefaultMutableTreeNode) node.getChildAt(j));
                                sw.removeMember(ports[j]);
                            } else if (adtype == -1) {
                                ((ZoningElement) ports[j]).setZoneableState(0);
                            }
                        }

                        if (node.getChildCount() == 0 && leftTreeModel.isLeaf(node) == true) {
                            ((ZoningElement) selected).setZoneableState(0);
                            leftTreeModel.removeNodeFromParent(node);
                        }

                    } else if (((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject() instanceof ZoneSlot) {
                        count = node.getChildCount();
                        for (int k = count - 1; k >= 0; k--) {
                            ZoneSlot sw1 = (ZoneSlot) ((DefaultMutableTreeNode) node.getChildAt(k)).getUserObject();

                            Object ports[] = sw1.getMemberArray();

                            count1 = ports.length;

                            // In the slot case, a -1 port that is not a leaf is not re-marked,
                            // unlike the port case above.
                            for (int j = count1 - 1; j >= 0; j--) {
                                adtype = getADMemberType((ZonePort) ports[j], buf);

                                if (adtype == 0) {
                                    ((ZoningElement) ports[j]).setZoneableState(1);
                                } else if (adtype == -1 && leftTreeModel.isLeaf(node.getChildAt(k).getChildAt(j)) == true) {
                                    ((ZoningElement) ports[j]).setZoneableState(0);
                                    leftTreeModel.removeNodeFromParent((DefaultMutableTreeNode) (node.getChildAt(k).getChildAt(j)));
                                    sw1.removeMember(ports[j]);
                                }
                            }

                            if (node.getChildAt(k).getChildCount() == 0 && leftTreeModel.isLeaf(node.getChildAt(k)) == true) {
                                ((ZoningElement) ((DefaultMutableTreeNode) node.getChildAt(k)).getUserObject())
                                        .setZoneableState(0);
                                leftTreeModel.removeNodeFromParent((DefaultMutableTreeNode) node.getChildAt(k));
                            }

                        }

                        if (node.getChildCount() == 0 && leftTreeModel.isLeaf(node) == true) {
                            ((ZoningElement) selected).setZoneableState(0);
                            leftTreeModel.removeNodeFromParent(node);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure part way through leaves the removals made so far and still reloads the
            // model.
            System.out.println("trimLeftView failed");
        }

        // reload fires a structure change from the root, which collapses expanded nodes in the
        // view.
        leftTreeModel.reload();
    }

    /**
     * Remove is enabled when the right tree has a selection and every selected user object is a
     * ZoneMember. No selection gives null paths, and the exception disables the button.
     */
    protected void updateRemoveButtons() {
        boolean enable = true;

        try {
            TreePath paths[] = rightView.getSelectionPaths();

            for (int i = 0; i < paths.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                Object selected = node.getUserObject();
                String selectedName = ((ZoneMember) selected).toString();
            }
        } catch (Exception e) {
            enable = false;
        }

        // This call is outside the try, so the REMOVE_MEMBER button must exist whenever buttons
        // are updated.
        commonButtons[REMOVE_MEMBER].setEnabled(enable);
    }

    protected boolean isValidAddition(Object addtion) {
        // Only the ZoneMember cast is tested; a null argument passes the cast and returns true.
        try {
            ZoneMember m = (ZoneMember) addtion;

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected void addMember(Object addition) {
        // Links the element both as a child and as a logical parent of the target; any failure is
        // ignored, and the right tree is rebuilt regardless.
        try {
            ((ZoningElement) addition).addToParent(currentComboItem);
            ((ZoningElement) addition).addLogicalParent(currentComboItem);
        } catch (Exception e) {
        }

        refreshRightTree();
    }

    protected void addMembers() {
        // Adds every selected left node to currentComboItem and then refreshes the right tree and
        // buttons. Any exception, including no selection, aborts silently without a refresh.
        TreePath paths[] = leftView.getSelectionPaths();

        StringBuffer buf = new StringBuffer();

        try {
            int maxZonePort = Fabric.getInstance().getZoneMaxPort();
            // Example: a maximum of 255 gives " 0-255.", which is appended to the
            // TOO_LARGE_PORT_NUMBER message.
            String range = new StringBuffer().append(" 0-").append(maxZonePort).append(".").toString();
            for (int i = 0; i < paths.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                Object selected = node.getUserObject();
                if (selected instanceof ZonePort) {
                    ZonePort zp = (ZonePort) selected;
                    if (new Integer(zp.getPortIndex()).intValue() > maxZonePort) {
                        JOptionPane.showMessageDialog(this, new StringBuffer().append(res.getString("TOO_LARGE_PORT_NUMBER")).append(range)
                                .toString(), "Error", JOptionPane.ERROR_MESSAGE);
                        // Returning here keeps the members already added from earlier paths, but
                        // skips the right-tree refresh and button update.
                        return;
                    }

                    int adtype = getADMemberType((ZonePort) selected, buf);

                    // A port with no adMap entry is skipped silently; any mapped type, not only 0,
                    // is added.
                    if (adtype != -1) {
                        ((ZoningElement) selected).updateAddRemButton(true);
                        ((ZoningElement) selected).addToParent(currentComboItem);
                        ((ZoningElement) selected).addLogicalParent(currentComboItem);
                    }

                } else {
                    boolean isValidFabricPort = true;
                    // Ports in the slot above the limit are marked not zoneable, yet the slot
                    // itself is still added before the error is shown.
                    if (selected instanceof ZoneSlot) {
                        ZoneSlot zs = (ZoneSlot) selected;
                        Iterator it = zs.getMemberList();
                        while (it.hasNext()) {
                            Object obj = it.next();
                            if (obj instanceof ZonePort) {
                                ZonePort zp = (ZonePort) obj;
                                if (new Integer(zp.getPortIndex()).intValue() > maxZonePort) {
                                    zp.setZoneableState(0);
                                    isValidFabricPort = false;
                                }
                            }
                        }
                    }
                    ((ZoningElement) selected).updateAddRemButton(true);
                    ((ZoningElement) selected).addToParent(currentComboItem);
                    ((ZoningElement) selected).addLogicalParent(currentComboItem);
                    if (!isValidFabricPort) {
                        JOptionPane.showMessageDialog(this, new StringBuffer().append(res.getString("TOO_LARGE_PORT_NUMBER")).append(range)
                                .toString(), "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }

            refreshRightTree();
            updateButtons();
        } catch (Exception e) {
        }
    }

    /**
     * A port is zoneable when its AD type is not 1 and it is not already a member of
     * currentComboItem; for a slot, each port is checked in turn.
     */
    protected boolean isZoneable(ZoningElement selected) {
        boolean ret = true;

        int userPort = 0;
        int domainId = 0;

        StringBuffer buf = new StringBuffer();

        boolean allPortsIn = true;

        if (selected instanceof ZonePort) {
            buf.setLength(0);
            Port p = ((ZonePort) selected).getPortObj();

            userPort = p.getUserPortNumber();
            domainId = p.getDomainId();
            buf.append(String.valueOf(domainId));
            buf.append("_");
            buf.append(String.valueOf(userPort));

            // The map value is unboxed directly, so a port with no adMap entry throws
            // NullPointerException here instead of getting -1.
            int adtype = (Integer) adMap.get(buf.toString());

            if (adtype != 1 && !currentComboItem.isMember((ZonePort) selected)) {
                ret = true;
            } else {
                ret = false;
            }
            System.out.println("isZoneable, ret=" + ret);
        } else if (selected instanceof ZoneSlot) {
            ZoneSlot sw = (ZoneSlot) selected;
            Object ports[] = sw.getMemberArray();

            for (int j = 0; j < ports.length; j++) {
                allPortsIn = true;
                buf.setLength(0);
                Port p = ((ZonePort) ports[j]).getPortObj();

                userPort = p.getUserPortNumber();
                domainId = p.getDomainId();
                buf.append(String.valueOf(domainId));
                buf.append("_");
                buf.append(String.valueOf(userPort));

                int adtype = (Integer) adMap.get(buf.toString());

                buf.setLength(0);

                // The loop returns at the first port that is neither type 1 nor a member.
                if (adtype == 1 || currentComboItem.isMember((ZonePort) ports[j])) {
                    allPortsIn = true;
                } else {
                    allPortsIn = false;
                    return ret;
                }
            }
        }
        return ret;
    }

    protected void removeMembers() {
        try {
            // For each selected right-tree node, its FA host link is removed from the target if
            // applicable, and then the node is removed as a member. With no selection the
            // exception skips the refresh entirely.
            TreePath paths[] = rightView.getSelectionPaths();
            for (int i = 0; i < paths.length; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                Object selected = node.getUserObject();
                // Only the cast matching the target's actual type succeeds; the other throws and
                // is ignored, so only one removeFAHost runs.
                try {
                    ((FabricAssistZone) currentComboItem).removeFAHost((FAHost) selected);
                } catch (Exception ex) {
                }

                try {
                    ((Alias) currentComboItem).removeFAHost((FAHost) selected);
                } catch (Exception ex) {
                }
                currentComboItem.updateAddRemButton(true); // set to removable before removing
                currentComboItem.removeMember(selected);
            }

            refreshRightTree();
            updateButtons();
        } catch (Exception e) {
        }
    }

    /**
     * Called from the constructor, from refresh and from copyZone.
     */
    protected abstract void setToolTips();

    protected void addOther() {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        int mode = ZoneAdministration.getInstance().getAppCfg().getZoningType();
        // This local bundle shadows the res field.
        ResourceBundle res = ZoneAdministration.getInstance().getResource();

        ZoningOtherElementInputDialog dlg = null;

        // Zoning types 0 to 3 pick the port, WWN, device or mixed dialog. Any other value leaves
        // dlg null, so nothing is shown or added.
        switch (mode) {
        case 0:
            dlg = new PortInputDialog(parent, res.getString(AddOtherDialogTitles[mode]));
            break;

        case 1:
            dlg = new WWNInputDialog(parent, res.getString(AddOtherDialogTitles[mode]), res.getString("WWN"));
            break;

        case 2:
            dlg = new DeviceInputDialog(parent, res.getString(AddOtherDialogTitles[mode]));
            break;

        case 3:
            dlg = new MixedInputDialog(parent, res.getString(AddOtherDialogTitles[mode]));
            break;
        }

        // show the dialog
        if (dlg != null && dlg.showDialog()) {
            // A null member is skipped, but the buttons are still updated once the dialog has been
            // confirmed.
            ZoneMember zm = dlg.getInputZoneMember();

            if (zm != null) {
                addMember(zm);
            }

            updateButtons();
        }
    }

    /**
     * Same flow as addOther, but the entered member is wrapped in an FAHost before it is added.
     */
    protected void addOtherHost() {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
        int mode = ZoneAdministration.getInstance().getAppCfg().getZoningType();
        ResourceBundle res = ZoneAdministration.getInstance().getResource();

        ZoningOtherElementInputDialog dlg = null;

        switch (mode) {
        case 0:
            dlg = new PortInputDialog(parent, res.getString(AddOtherHostDialogTitles[mode]));
            break;

        case 1:
            dlg = new WWNInputDialog(parent, res.getString(AddOtherHostDialogTitles[mode]), res.getString("WWN"));
            break;

        case 2:
            dlg = new DeviceInputDialog(parent, res.getString(AddOtherHostDialogTitles[mode]));
            break;

        case 3:
            dlg = new MixedInputDialog(parent, res.getString(AddOtherHostDialogTitles[mode]));
            break;
        }

        // show the dialog
        if (dlg != null && dlg.showDialog()) {
            ZoneMember zm = dlg.getInputZoneMember();

            if (zm != null) {
                addMember(new FAHost(zm));

            }

            updateButtons();
        }
    }

    /**
     * @param root
     * @param list
     */
    private void getAllTreeNodes(DefaultMutableTreeNode root, Vector list) {
        // Preorder walk: each node is added before its children, so the root comes first.
        list.add(root);

        if (!root.isLeaf()) {
            for (Enumeration e = root.children(); e.hasMoreElements();) {
                DefaultMutableTreeNode next = (DefaultMutableTreeNode) e.nextElement();
                getAllTreeNodes(next, list);
            }
        }
    }

    /**
     * @see com.obroren.web.zoning.Searchable#search(java.lang.String, boolean, boolean)
     */
    public Object[] search(String name, boolean bMatchCase, boolean bWholeWord) {
        // fill the vector with all tree nodes
        Vector list = new Vector();
        // The search covers the left tree only and returns DefaultMutableTreeNode objects, which
        // setSelection expects.
        getAllTreeNodes((DefaultMutableTreeNode) leftView.getModel().getRoot(), list);

        // for all each tree node compare it with the name
        Enumeration nodes = list.elements();
        Vector result = new Vector();
        DefaultMutableTreeNode next = null;

        while (nodes.hasMoreElements()) {
            next = (DefaultMutableTreeNode) nodes.nextElement();

            if (next.isRoot())
                continue;
            Object oNext = next.getUserObject();
            String sNext = oNext.toString();
            // Ports and WWNs are compared by toNamedString; all other nodes by toString.
            if (oNext instanceof ZonePort) {
                sNext = ((ZonePort) oNext).toNamedString();
            } else if (oNext instanceof WWN) {
                sNext = ((WWN) oNext).toNamedString();
            }

            // Case-insensitive mode upper-cases both sides; the search name is re-upper-cased on
            // each pass, which leaves it unchanged.
            if (!bMatchCase) {
                sNext = sNext.toUpperCase();
                name = name.toUpperCase();
            }

            // "Whole word" means the entire label must equal the name. For example, "SW1" matches
            // the label "Switch SW1" only when bWholeWord is false.
            if (bWholeWord) {
                if (sNext.equals(name))
                    result.addElement(next);
            } else {
                if (sNext.indexOf(name) != -1)
                    result.addElement(next);
            }
        }

        list = null;
        nodes = null;

        return result.toArray();
    }

    /**
     * @see com.obroren.web.zoning.Searchable#setSelection(java.lang.Object)
     */
    public void setSelection(Object o) {
        // The argument must be a node of the left tree's current DefaultTreeModel, such as one
        // returned by search. Its ancestors are expanded, and the node is scrolled into view and
        // selected.
        TreeNode[] nodes = ((DefaultTreeModel) leftView.getModel()).getPathToRoot((DefaultMutableTreeNode) o);
        TreePath path = new TreePath(nodes);
        leftView.makeVisible(path);
        leftView.scrollPathToVisible(path);
        leftView.setSelectionPath(path);
    }

    private void resetSelections(TreeSelectionEvent e) {
        JTree selectedTree = (JTree) e.getSource();
        // The paths are saved first because clearing the other tree can fire this listener for
        // that tree, which in turn clears this one.
        TreePath[] paths = selectedTree.getSelectionPaths();

        if (selectedTree == leftView) {
            rightView.setSelectionPath(null);
        } else {
            // remove selections from leftTree
            leftView.setSelectionPath(null);
        }
        // Putting the saved paths back restores the user's selection after any nested clear.
        selectedTree.setSelectionPaths(paths);
    }

    public Zone copyZone(String toBeCopiedName, String copyName) {
        // Members are copied through the new zone's addMember, not through the
        // addToParent/addLogicalParent pair that addMember uses.
        Zone oldZone = fabric.findZone(toBeCopiedName);
        Zone cloneOfOldZone = fabric.createZone(copyName);

        Object[] oldZoneMembers = oldZone.getMemberArray();
        for (int i = 0; i < oldZoneMembers.length; i++) {
            cloneOfOldZone.addMember(oldZoneMembers[i]);
        }

        nameBox.addItem(cloneOfOldZone);
        // Selecting the copy fires the combo listener; the field is then set explicitly before the
        // right tree and buttons are rebuilt.
        nameBox.setSelectedItem(cloneOfOldZone);
        currentComboItem = cloneOfOldZone;
        refreshRightTree();
        updateButtons();
        setToolTips();

        return cloneOfOldZone;
    }

    public Configuration copyZoneConfig(String toBeCopiedName, String copyName) {
        // The new configuration is selected before members are linked, so
        // createTreeNodesOfCopyObject attaches them to it through currentComboItem.
        Configuration newCopy = fabric.createConfig(copyName);
        nameBox.addItem(newCopy);
        nameBox.setSelectedItem(newCopy);

        currentComboItem = newCopy;

        Configuration oldZoneConfig = fabric.findConfig(toBeCopiedName);
        Iterator zoningElementIter = oldZoneConfig.getMemberList();

        // Only members that also appear as nodes in the left tree are linked; the right tree and
        // buttons are not refreshed here.
        createTreeNodesOfCopyObject(zoningElementIter);
        return newCopy;

    }

    /**
     * For each member, the left tree is scanned breadth-first for the same object (identity, not
     * equals). The member is linked to the target at its first match.
     */
    private void createTreeNodesOfCopyObject(Iterator zoningElementIter) {
        while (zoningElementIter.hasNext()) {
            ZoningElement zoningElement = (ZoningElement) zoningElementIter.next();
            for (Enumeration childEnum = ((DefaultMutableTreeNode) leftView.getModel().getRoot()).breadthFirstEnumeration(); childEnum
                    .hasMoreElements();)
            {
                Object nodeUserObject = ((DefaultMutableTreeNode) childEnum.nextElement()).getUserObject();
                if (zoningElement == nodeUserObject) {
                    ((ZoningElement) nodeUserObject).addToParent(currentComboItem);
                    ((ZoningElement) nodeUserObject).addLogicalParent(currentComboItem);
                    break;
                }
            }
        }
    }

    protected boolean validateTextInput(String input) {
        Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

        String errMsg = null;
        boolean isValid = true;

        // The first kind of element found with this name decides the message. The reserved prefix
        // is checked last and is case-sensitive.
        if (fabric.findAlias(input) != null) {
            isValid = false;
            errMsg = res.getString("ALIAS_ALREADY_EXSITS");
        } else if (fabric.findZone(input) != null) {
            isValid = false;
            errMsg = res.getString("ZONE_ALREADY_EXSITS");
        } else if (fabric.findQuickLoop(input) != null) {
            isValid = false;
            errMsg = res.getString("QL_ALREADY_EXSITS");
        } else if (fabric.findFabricAssistZone(input) != null) {
            isValid = false;
            errMsg = res.getString("FA_ALREADY_EXSITS");
        } else if (fabric.findConfig(input) != null) {
            isValid = false;
            errMsg = res.getString("CFG_ALREADY_EXSITS");
        } else if (input.startsWith("d__efault__")) {
            isValid = false;
            errMsg = res.getString("DEFAULT_CFG");
        }

        // A rejected name shows one error dialog before false is returned.
        if (!isValid) {
            JOptionPane.showMessageDialog(parent, errMsg, "Duplicated Name", JOptionPane.ERROR_MESSAGE);

        }

        return isValid;
    }
}
