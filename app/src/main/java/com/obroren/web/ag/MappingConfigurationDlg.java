/*
 * Shows a dialog with two pairs of trees in which F ports are moved onto N ports, or onto port
 * groups, to build the primary and the failover (secondary) mappings, and then saves the
 * differences to the switch. createMainPanel loads the switch's ports and current mappings into
 * shared lists and hashes, and getPrimaryPanel and getSecondaryPanel build the trees from them.
 * The arrow buttons go through actionPerformed to addPorts and removePorts, which move tree nodes
 * and record each change in the modified-ports hashes, keyed by F port number. validateUserInputs
 * drops no-op edits and rejects conflicting ones. saveRequest, reached from okButtonHandler, turns
 * the hashes into per-N-port AGNPort objects, asks the user to confirm and sends them through
 * AgPortGroupFactory.
 */
package com.obroren.web.ag;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.da.DaoException;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvPortFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.newfw.AwtUtil;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.web.port.wizard.PortWizardConstants;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 
 * Dialog used to configure the primary and secondary (failover) F-N port mappings.
 * 
 */
public class MappingConfigurationDlg extends BOkCancelDialog implements ActionListener,
        PortConstants, TreeSelectionListener {

    private static Logger logger = WTLoggerFactory.getLogger(MappingConfigurationDlg.class);

    private SortableTree primaryFportTree = null;
    private SortableTree primaryNportTree = null;
    private SortableTree secondaryFportTree = null;
    private SortableTree secondaryNportTree = null;
    private JButton primaryAddButton = null;
    private JButton primaryRemoveButton = null;
    private JButton secondaryAddButton = null;
    private JButton secondaryRemoveButton = null;

    /**
     * Ports offered on the left of each panel (the F lists) and the N ports shown on the right.
     * loadPortMemberships fills them, and F ports that are already mapped are taken out of the F
     * lists.
     */
    private ArrayList<Port> primaryFportsList = null;
    private ArrayList<Port> primaryNportsList = null;
    private ArrayList<Port> secondaryFportsList = null;      
    private ArrayList<Port> secondaryNportsList = null;

    /**
     * N port key to the list of F ports the switch reports as mapped to it; used only to draw the
     * existing children of each N port node.
     */
    private HashMap primaryFNportsAssociationHash = null;
    private HashMap secondaryFNportsAssociationHash = null;
    /**
     * F port number as a string to the pending N port number, or to 255 when the F port is being
     * unmapped. Every move writes an entry, so a later move of the same port overwrites the
     * earlier one.
     */
    private Map primaryModifiedPortsHash = null;
    private Map secondaryModifiedPortsHash = null;

    /**
     * Port number of each non-N port that belongs to a port group, mapped to its label "Group
     * <id>".
     */
    HashMap portGroupMapHash = null;
    /**
     * "Group <id>" to the list of F port numbers assigned to that group in this session; built by
     * generatePostingString.
     */
    HashMap finalPortGroupMapHash = null;
    HashMap secondaryChildGroupHash = null;
    /**
     * F port number to the "Group <id>" label of the group node it was dropped on in the primary
     * tree. Such ports are skipped by the N port checks and by the per-port confirmation lines.
     */
    HashMap primaryModifiedPortsGroupHash = null;
    /**
     * Rebuilt for each save: N port number to the AGNPort that carries the F ports to add to or
     * delete from its mapping. Primary and secondary each have an add map and a remove map.
     */
    HashMap finalPrimaryFNPortMap,finalPrimaryRemovedFNPortMap;
    HashMap finalSecondaryRemovedFNPortMap,finalSecondaryFNPortMap;
    /**
     * For MACE switches, N port key to the raw primary port string read from the switch; it is
     * shown as a single child node.
     */
    HashMap maceFNMap;
    /**
     * Port groups read from AgPortGroupFactory; searched for F port membership and for each
     * group's login balancing flag.
     */
    List portGroups = null;
    /**
     * For ELARA switches, port number string to Port for every port numbered above 7; used in
     * place of slot lookups when mapped ports are resolved.
     */
    private Map<String, Port> fcoePortsMap = null;
    /**
     * "Trunk <n>" to the ports of that trunk, built in fours from the sorted FCoE ports.
     */
    private Map<String, ArrayList<Port>> trunkGroupMap = null;
    /**
     * N port number string to its port group ID. Filled while the primary tree is built and read
     * by validateUserInputs.
     */
    private Map groupHash = null;

    DefaultMutableTreeNode primaryFportsParentNode = null;
    DefaultMutableTreeNode primaryNportsParentNode = null;
    DefaultMutableTreeNode secondaryFportsParentNode = null;
    DefaultMutableTreeNode secondaryNportsParentNode = null;
    /**
     * Text shown in the save confirmation. generatePostingString rebuilds it, and it is empty when
     * there is nothing to save.
     */
    StringBuffer confirmationString = null;
    StringBuffer postingString = null;

    BProgressWindow progressWindow = null;
    Component parentComponent;

    private Icon uPortIcon = null;
    private ImageIcon nPortIcon = null;
    private ImageIcon fPortIcon = null;
    private ImageIcon rightArrowIcon = null;
    private ImageIcon leftArrowIcon = null;
    /**
     * Set as a side effect of isSingleNPortSelected and read right after it by
     * setButtonStatusBasedOnTreeSelection to enable the remove button.
     */
    private boolean isFPortSelectedOnRHS = false;
    private IImageManager imageManager = CommonImageManager.getInstance();
    private Switch sw = null;   

    /**
     * Port grouping policy. When grouping is enabled, N ports are nested under group nodes, and a
     * primary and a secondary N port must share a group.
     */
    PortGroupPolicy pgp = null;

    /**
     * Creates and shows the F-N port mapping dialog.
     * 
     * @param parent
     *            the owner frame
     * @param title
     *            the dialog title
     */
    public MappingConfigurationDlg(Frame parent, String title) {
        // The grouping policy and the switch are fetched before initialize because the panels read
        // both. applyRBAC wraps the arrow buttons, which exist only after getPrimaryPanel and
        // getSecondaryPanel have run, so it comes after initialize. Any exception while building
        // is logged, and setVisible is then skipped.
        super(parent, true, title,false);       
        try {
        	parentComponent = parent;
        	pgp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
        	sw = AdvSwitchFactory.getInstance().getSwitch(false);
            initialize();
            setOkButtonText("Save");
            okButton.setMnemonic('S');
            applyRBAC();
            setSize(585, 600);
            setLocationRelativeTo(parent);
            setResizable(false);
            setVisible(true);
        } catch (Exception e) {
        	logger.error( "Error Occurred:", e,  new Object[]{});
        }
    }
  
    /**
     * Data is loaded before the panels are built. loadPortMemberships fills the lists and
     * association hashes that getPrimaryPanel and getSecondaryPanel read, and loadImages sets the
     * arrow icons they put on the buttons. The progress window created here is the one setBusy
     * later shows.
     */
    protected BPanel createMainPanel() throws Exception {
    	progressWindow = new BProgressWindow("Posting Request, Please wait...", "Configure F-N Port Mappings", this);
        loadPortMemberships();  
        loadImages();
        // Create a top-level panel with grid bag layout
        int gridX = 0;
        int gridY = 0;
        BPanel panel = new BPanel(new GridBagLayout());
        // Both titled panels sit in column 0 with equal weights: primary on row 0 and secondary
        // below it on row 1.
        panel.add(new TitledPanel(getPrimaryPanel(), "<html><font color =blue>Primary Mappings</font></html>"),
        		AwtUtil.getGBConstraints(gridX, gridY,3.0, 15.0, 1,1, new Insets(6, 4, 1, 0),true, true));       
        panel.add(new TitledPanel(getSecondaryPanel(), "<html><font color =blue>Secondary Failover Mappings</font><br>" +
        		"<font color=blue>" )
        , AwtUtil.getGBConstraints(gridX, gridY+1,3.0, 15.0, 1, 1, new Insets(6, 4, 1, 0), true, true));
        return panel;
    }

    /**
     * The add button's action command is the bare name and the remove button's is the name plus F,
     * for example Primary and PrimaryF; this is how actionPerformed tells them apart. Both start
     * disabled until setButtonStatusBasedOnTreeSelection finds a selection that fits.
     */
    private BPanel getAddRemoveButtonPanel(String name, JButton addButton, JButton removeButton ) {
        BPanel panel = new BPanel();

        // Add the buttons:
        addButton.setActionCommand(name);
        removeButton.setActionCommand(name + "F");

        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);

        panel.add(addButton, BPanel.LABEL_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        panel.add(removeButton, BPanel.LABEL_CONSTRAINTS);

        return panel;
    }

    /**
     * Fills an F port tree under parentNode in sorted order, relying on Port's natural ordering,
     * and hides the root so the ports appear as top-level rows. The tree gets the shared renderer
     * and this dialog as its selection listener.
     */
    @SuppressWarnings("unchecked")
	private void initializeLHSTree(ArrayList portList,DefaultMutableTreeNode parentNode,SortableTree fPortTree) {

		//Sort the LHS list
        Object[] fPortsArr = portList.toArray();
        Arrays.sort(fPortsArr);

        // Add the F port nodes in the table
        for (int i = 0; i < fPortsArr.length; i++) {
            final Port port = (Port) fPortsArr[i];
            final DefaultMutableTreeNode fPortNode = new DefaultMutableTreeNode(port);
            parentNode.add(fPortNode);
        }
        fPortTree.setModel(new DefaultTreeModel(parentNode));
        fPortTree.setCellRenderer(new PortTreeCellRenderer());
        fPortTree.addTreeSelectionListener(this);
        fPortTree.setRootVisible(false);
	}

    /**
     * Builds the left tree of unmapped F ports, the arrow buttons, and the right tree of N ports
     * with their mapped F ports as children. With port grouping enabled, N ports go under one
     * "Group <id>" node per group, and the group nodes are appended after the loop in numeric
     * order of their IDs.
     */
    @SuppressWarnings("unchecked")
	private JPanel getPrimaryPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        //LHS panel - Constructing Primary F port TREE
        primaryFportTree = new SortableTree();
        primaryFportsParentNode = new DefaultMutableTreeNode("primaryFportsParentNode");
 	   	initializeLHSTree(primaryFportsList,primaryFportsParentNode,primaryFportTree);

 	   //RHS panel - Constructing Primary N Ports TREE
        primaryNportsParentNode = new DefaultMutableTreeNode("primaryNportsParentNode");
        DefaultTreeModel nPortTreeModel = new DefaultTreeModel(primaryNportsParentNode);

        Object[] nPortsArr = primaryNportsList.toArray();
        Arrays.sort(nPortsArr);

        DefaultMutableTreeNode groupNode = null;
        // Local map from group ID to its tree node. It is separate from the groupHash field, which
        // maps N port number to group ID for validation.
        Map groupHash = new HashMap();

        for (int i = 0; i < nPortsArr.length; i++) {
            final Port port = (Port) nPortsArr[i];

            // N ports flagged as members of a primary N port are not shown.
            if (port.isMemberOfPrimaryNPort()) {
                continue;
            }

            if (port.getNPortGroupID() != null && pgp.isPGRPEnabled()) {
                if (groupHash.containsKey(port.getNPortGroupID())) {
                    groupNode = (DefaultMutableTreeNode) groupHash.get(port.getNPortGroupID());
                } else {
                    groupNode = new DefaultMutableTreeNode("Group " + port.getNPortGroupID());
                    groupHash.put(port.getNPortGroupID(), groupNode);
                }

                // Records the N port's group so validateUserInputs can compare the groups of the
                // primary and secondary N ports.
                this.groupHash.put(Integer.toString(port.getPortNumber()), port.getNPortGroupID() );
            }

            DefaultMutableTreeNode nPortNode = new DefaultMutableTreeNode(port);
            // With grouping enabled, the node goes under groupNode as it was last set by the
            // branch above.
            if (pgp.isPGRPEnabled()) {
                groupNode.add(nPortNode);
            } else {
                primaryNportsParentNode.add(nPortNode);
            }

            // For MACE switches with mapped data, the child is a new Port built from the switch
            // domain ID and the number parsed from maceFNMap, so that string must parse as a
            // single integer. Other switches draw each F port from the association list.
            if (this.sw.getSwitchType() == SwType.MACE.getType() && !this.maceFNMap.isEmpty()) {
				String portNum = (String) this.maceFNMap.get(port.getKey());
				if (portNum != null && !"".equals(portNum)) {
					Port fPort = new Port(this.sw.getDomainId(), Integer.parseInt(portNum),
							"", Integer.parseInt(portNum), 0);
					DefaultMutableTreeNode fPortNode = new DefaultMutableTreeNode(fPort);
					nPortNode.add(fPortNode);
				}
            } else {
            	if (primaryFNportsAssociationHash.containsKey(port.getKey())) {
            		ArrayList fPortsList = (ArrayList) primaryFNportsAssociationHash.get(port.getKey());
            		for (int j = 0; j < fPortsList.size(); j++) {
            			DefaultMutableTreeNode fPortNode = new DefaultMutableTreeNode((Port) fPortsList.get(j));
            			nPortNode.add(fPortNode);
            		}
            	}
            }
        }

        // getSortedKeyList orders keys as integers, so group IDs 2, 10 and 9 come out as 2, 9, 10.
        List groupKeysList = getSortedKeyList(groupHash);
        for (int i = 0; i < groupKeysList.size(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) groupHash.get((String)groupKeysList.get(i));
            primaryNportsParentNode.add(node);
        }

        // The tree is built only when the field is null, so the renderer and the listener are
        // attached once.
        if (primaryNportTree == null) {
            // Create the tree.
            primaryNportTree = new SortableTree(nPortTreeModel);
            primaryNportTree.setCellRenderer(new PortTreeCellRenderer());
            primaryNportTree.addTreeSelectionListener(this);
        }
        primaryNportTree.setRootVisible(false);
       
        //Add Remove Button Component
        primaryAddButton = new JButton();
        primaryAddButton.setIcon(this.rightArrowIcon);
        primaryRemoveButton = new JButton();
        primaryRemoveButton.setIcon(this.leftArrowIcon);

        // On MACE switches the arrow buttons start disabled, and
        // setButtonStatusBasedOnTreeSelection returns early for MACE, so they stay disabled.
        if(this.sw.getSwitchType() == SwType.MACE.getType()) {
	        primaryAddButton.setEnabled(false);
	        primaryRemoveButton.setEnabled(false);
        }
        Insets insets = new Insets(0, 2, 2, 0);
        int gridX = 0;
        int gridY = 0;

        //LHS panel - Primary F port TREE
        panel.add(new TitledPanel(primaryFportTree.getTreeWithCustomHeader(), "Available WWN's"),
                AwtUtil.getGBConstraints(gridX, gridY, 1.8, 1, 1, 1,
                        insets, GridBagConstraints.WEST, true, true));

        //Middle Add Remove button component
        panel.add(getAddRemoveButtonPanel("Primary", primaryAddButton, primaryRemoveButton),
                AwtUtil.getGBConstraints(gridX + 1, gridY, 0.1, 1, 1, 1, new Insets(2, 4, 2, 4),
                        GridBagConstraints.CENTER, false, true));
        
        //RHS panel - Associated Ports TREE
        panel.add(new TitledPanel(primaryNportTree.getTreeWithCustomHeader(), "Primary Mappings"),
                AwtUtil.getGBConstraints(gridX + 2, gridY, 1.8, 1, 1, 1,
                		insets, GridBagConstraints.EAST, true, true));

        return panel;
    }
    
    /**
     * Builds the failover panel the same way as the primary one, from the secondary lists and
     * association hash. It has no MACE display path and does not fill the groupHash field.
     */
    @SuppressWarnings("unchecked")
	private JPanel getSecondaryPanel() {
        JPanel panel = new JPanel(new GridBagLayout());

        //LHS panel - Constructing Secondary F port TREE
        secondaryFportsParentNode = new DefaultMutableTreeNode("Port");
        secondaryFportTree = new SortableTree();

        Map groupHash = new HashMap();
 	   	initializeLHSTree(secondaryFportsList,secondaryFportsParentNode,secondaryFportTree);
 	   
 	   //RHS panel - Constructing Secondary N Ports TREE
 	    secondaryNportsParentNode = new DefaultMutableTreeNode("Secondary N Ports");
        DefaultTreeModel nPortTreeModel = new DefaultTreeModel(secondaryNportsParentNode);

        Object[] nPortsArr = secondaryNportsList.toArray();
        Arrays.sort(nPortsArr);

        DefaultMutableTreeNode groupNode = null;
        for (int i = 0; i < nPortsArr.length; i++) {
            final Port port = (Port) nPortsArr[i];

            if (port.isMemberOfPrimaryNPort()) {
                continue;
            }

            if (port.getNPortGroupID() != null && pgp.isPGRPEnabled()) {
                if (groupHash.containsKey(port.getNPortGroupID())) {
                    groupNode = (DefaultMutableTreeNode) groupHash.get(port.getNPortGroupID());
                } else {
                    groupNode = new DefaultMutableTreeNode("Group " + port.getNPortGroupID());
                    groupHash.put(port.getNPortGroupID(), groupNode);
                }
            }

            DefaultMutableTreeNode nPortNode = new DefaultMutableTreeNode(port);
            if (pgp.isPGRPEnabled()) {
                groupNode.add(nPortNode);
            } else {
                secondaryNportsParentNode.add(nPortNode);
            }
            
            if (secondaryFNportsAssociationHash.containsKey(port.getKey())) {
        		ArrayList fPortsList = (ArrayList) secondaryFNportsAssociationHash.get(port.getKey());
        		for (int j = 0; j < fPortsList.size(); j++) {
        			DefaultMutableTreeNode fPortNode = new DefaultMutableTreeNode((Port) fPortsList.get(j));
        			nPortNode.add(fPortNode);
        		}
        	}     
        }
        
        List groupKeysList = getSortedKeyList(groupHash);
        for (int i = 0; i < groupKeysList.size(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) groupHash.get((String)groupKeysList.get(i));
            secondaryNportsParentNode.add(node);
        }

        if (secondaryNportTree == null) {
            // Create the tree.
            secondaryNportTree = new SortableTree(nPortTreeModel);
            secondaryNportTree.setCellRenderer(new PortTreeCellRenderer());
            secondaryNportTree.addTreeSelectionListener(this);
        }

        secondaryNportTree.setRootVisible(false);
        
        Insets insets = new Insets(0, 2, 2, 0);
        int gridX = 0;
        int gridY = 0;

        //LHS panel - Secondary F port TREE
        panel.add(new TitledPanel(secondaryFportTree.getTreeWithCustomHeader(), "Available WWN's"),
                AwtUtil.getGBConstraints(gridX, gridY, 1.8, 1, 1, 1,
                        insets, GridBagConstraints.WEST, true, true));

        this.secondaryAddButton = new JButton();
        this.secondaryAddButton.setIcon(this.rightArrowIcon);
        this.secondaryRemoveButton = new JButton();
        this.secondaryRemoveButton.setIcon(this.leftArrowIcon);

        if(this.sw.getSwitchType() == SwType.MACE.getType()) {
	        secondaryAddButton.setEnabled(false);
            secondaryRemoveButton.setEnabled(false);
        }

        panel.add(getAddRemoveButtonPanel("Secondary", secondaryAddButton, secondaryRemoveButton),
        		AwtUtil.getGBConstraints(gridX + 1, gridY, 0.1, 1, 1, 1, new Insets(2, 4, 2, 4),
                        GridBagConstraints.CENTER, false, true));

        panel.add(new TitledPanel(secondaryNportTree.getTreeWithCustomHeader(), "Failover Mappings"),
                AwtUtil.getGBConstraints(gridX + 2, gridY, 1.8, 1, 1, 1,
                		insets, GridBagConstraints.EAST, true, true));

        return panel;
    }

    /**
     * Routes by the action command set in getAddRemoveButtonPanel, ignoring case. Any other
     * command goes to the superclass.
     */
    public void actionPerformed(ActionEvent event) {
        String cmd = event.getActionCommand();
        if (cmd.equalsIgnoreCase("Primary") || cmd.equalsIgnoreCase("Secondary")) {
            addPorts(cmd);
        } else if (cmd.equalsIgnoreCase("PrimaryF") || cmd.equalsIgnoreCase("SecondaryF")) {
            removePorts(cmd);
        } else {
            super.actionPerformed(event);
        }
    }

    /**
     * Empties every loading and pending-change collection in place, so the instances created by
     * initializeCollections are reused between loads.
     */
    private void clearCollections() {
        primaryFportsList.clear();
        primaryNportsList.clear();
        secondaryFportsList.clear();
        secondaryNportsList.clear();      
        primaryFNportsAssociationHash.clear();
        secondaryFNportsAssociationHash.clear();
        primaryModifiedPortsHash.clear();
        secondaryModifiedPortsHash.clear();
        portGroupMapHash.clear();
        primaryModifiedPortsGroupHash.clear();
        groupHash.clear();
        finalPortGroupMapHash.clear();
        finalPrimaryFNPortMap.clear();
        finalSecondaryFNPortMap.clear();
        finalPrimaryRemovedFNPortMap.clear();
        finalSecondaryRemovedFNPortMap.clear();        
        portGroups.clear();
        maceFNMap.clear();
    }

    /**
     * Creates each collection only if it is missing, then clears all of them through
     * clearCollections, so loading always starts from empty state. clearCollections dereferences
     * every field it clears, so each of them must be created here first.
     */
    private void initializeCollections() {
        if (primaryFNportsAssociationHash == null) {
            primaryFNportsAssociationHash = new HashMap();
        }

        if(secondaryFNportsAssociationHash == null) {
        	 secondaryFNportsAssociationHash = new HashMap();
        }

        if (primaryFportsList == null) {
            primaryFportsList = new ArrayList<Port>();
        }

        if(primaryNportsList == null) {
            primaryNportsList = new ArrayList<Port>();
        }

        if(secondaryFportsList == null) {
            secondaryFportsList = new ArrayList<Port>();
        }

        if (secondaryNportsList == null) {
            secondaryNportsList = new ArrayList<Port>();
        }      

        if(primaryModifiedPortsHash == null) {
            primaryModifiedPortsHash = new HashMap();
        }

        if(secondaryModifiedPortsHash == null) {
            secondaryModifiedPortsHash = new HashMap();
        }

        if(groupHash == null) {
        	groupHash = new HashMap();
        }
        if(portGroupMapHash == null) {
            portGroupMapHash = new HashMap();
        }

        if(primaryModifiedPortsGroupHash == null) {
            primaryModifiedPortsGroupHash = new HashMap();
        }

        if(finalPortGroupMapHash == null) {
            finalPortGroupMapHash = new HashMap();
        }

        if(finalPrimaryFNPortMap == null) {
        	finalPrimaryFNPortMap = new HashMap();
        }

        if(finalPrimaryRemovedFNPortMap == null) {
        	finalPrimaryRemovedFNPortMap = new HashMap();
        }

        if(finalSecondaryFNPortMap == null) {
        	finalSecondaryFNPortMap = new HashMap();
        }

        if(finalSecondaryRemovedFNPortMap == null) {
        	finalSecondaryRemovedFNPortMap = new HashMap();
        }

        if (portGroups == null) {
            portGroups = new ArrayList();
        }
        if (maceFNMap == null) {
			maceFNMap = new HashMap();
		}
     
		if (this.trunkGroupMap == null) {
			this.trunkGroupMap = new HashMap<String, ArrayList<Port>>();
		}

        clearCollections();
    }

    /**
     * This method polls the switch to get the port memberships and sets the Hash and ArrayLists accordingly
     */
    private void loadPortMemberships() {
        // All FC ports and port groups are read first; on ELARA switches the FCoE port map and the
        // trunk groups are built from them. A failed read is logged, and loading goes on with
        // whatever was read.
        initializeCollections();
        Slot currentSlot = null;
		Switch switchInfo = AdvSwitchFactory.getInstance().getSwitch(false);
        ArrayList allPorts = null;
		try {
			allPorts = SwitchFCPortFactory.getInstance().getAllSwitchFCPorts(true);
			this.portGroups = AgPortGroupFactory.getInstance().getAllPortGroups(true);
			if (this.sw.getSwitchType() == SwType.ELARA.getType()) {
				this.fcoePortsMap = createFCoEPorts(allPorts);
				createTrunkGroup(this.fcoePortsMap.values());
			}
		} catch (DaoException e) {
			logger.error( "Error Occurred:", e,  new Object[]{});
		} catch (SwitchException e) {
			logger.error( "Error Occurred:", e,  new Object[]{});
		} catch (WebLicenseMissingException e) {
			logger.error( "Error Occurred:", e,  new Object[]{});
		}

        // Walks each slot's ports once. N ports go to both N lists and have their mapped F port
        // strings resolved; all other ports go to the F lists.
        Collection slots = switchInfo.getSlotsMap().values();
        HashMap primaryAssociatedFPorts = new HashMap();
        HashMap secondaryAssociatedFPorts = new HashMap();
        for (Iterator iter = slots.iterator(); iter.hasNext();) {
            currentSlot = (Slot) iter.next();
            Collection ports = currentSlot.getPortsMap().values();

           // The slot's ports carry the AG details (N-port lock, mapped ports) read from agportcfg.html.
           for (Iterator j = ports.iterator(); j.hasNext();) {
        		Port port = (Port)j.next();

	      	    // A non-N port listed in any port group's members is recorded with its group
	      	    // label.
	      	    if (!isNPort(port) && isGroupPort(port)) {
        	    	this.portGroupMapHash.put(Integer.toString(port.getPortNumber()), 
        	    							  "Group "+ port.getPortGroupId());
	      	    }

                if (isNPort(port)) {
               		primaryNportsList.add(port);
                	secondaryNportsList.add(port);

                	// Primary port numbers come as a comma separated string. For example, "3,4" on
                	// N port 0 yields F ports 3 and 4 as that N port's children.
                	String primaryPortNo = port.getPrimaryPortNums();
                	if (!"".equals(primaryPortNo.trim())) {
						// On MACE the raw string is kept in maceFNMap, and continue skips the
						// secondary parsing for this N port.
						if (this.sw.getSwitchType() == SwType.MACE.getType()) {
							maceFNMap.put(port.getKey(), primaryPortNo);
							continue;
						} else {
							StringTokenizer token = new StringTokenizer(primaryPortNo, ",");
							ArrayList fPortList = new ArrayList();
							Port primaryAssociatedFPort = null;
							while (token.hasMoreTokens()) {
								// Tokens are resolved within the current slot, or by number
								// through fcoePortsMap on ELARA switches. Each resolved port is
								// also collected so it can be taken off the left-hand list.
								if (this.sw.getSwitchType() != SwType.ELARA.getType()) {
									primaryAssociatedFPort = currentSlot
											.getPort(SwitchUtil.getInt(token.nextToken()));
								} else {
									if (this.fcoePortsMap != null) {
										primaryAssociatedFPort = this.fcoePortsMap.get(token.nextToken());
									}
								}
				                fPortList.add(primaryAssociatedFPort);
				                primaryAssociatedFPorts.put(primaryAssociatedFPort.getKey(), primaryAssociatedFPort);
							}
			
			                if (fPortList.size() > 0) {
			                    primaryFNportsAssociationHash.put(port.getKey(), fPortList);
			                }
		                }
	                }

	                
	                // Secondary port numbers use the same comma separated format and the same
	                // resolution.
	                String secondaryPortNo = port.getSecondaryPortNums();
	                if (!"".equals(secondaryPortNo)) {
	                	StringTokenizer token = new StringTokenizer(secondaryPortNo,",");
					    Port associatedPort = null;
					    ArrayList fPortList = new ArrayList();
	                    while (token.hasMoreTokens()) {
	                        if (this.sw.getSwitchType() != SwType.ELARA.getType()) {							
								associatedPort = currentSlot.getPort(SwitchUtil.getInt(token.nextToken()));
							} else {
								if (this.fcoePortsMap != null) {
									associatedPort = this.fcoePortsMap.get(token.nextToken());
								}
							}
	                        fPortList.add(associatedPort);
							secondaryAssociatedFPorts.put(associatedPort.getKey(), associatedPort);   
	                    }
	
	                    if (fPortList.size() > 0) {
	                        secondaryFNportsAssociationHash.put(port.getKey(), fPortList);
	                    }
	                }

                }else {
                   // Only F ports whose primary N port reads 255 are offered for primary mapping;
                   // every F port is offered for failover mapping.
                   if("255".equals(port.getPrimaryNPort())) {
                   	primaryFportsList.add(port);
                   }
                   secondaryFportsList.add(port);
                }
            }
        } //outer for

        //Remove the associated F Ports from the F Port list so that they are not appearing on the left hand pane
        //of the user interface.
        Iterator itr = primaryAssociatedFPorts.values().iterator();
        ArrayList temp = new ArrayList();

        while(itr.hasNext()){
        	Port port = (Port) itr.next();
            primaryFportsList.remove(port);
        }
        itr = secondaryAssociatedFPorts.values().iterator();

        // Failover-mapped F ports are matched by port number instead. If port 5 is failover
        // mapped, every entry numbered 5 is collected and removed from secondaryFportsList.
        while(itr.hasNext()){
    	    Port port1 = (Port) itr.next();
    		for (Iterator iter1 = secondaryFportsList.iterator(); iter1.hasNext();) {
    			Port port = (Port) iter1.next();

    			if (port.getPortNumber() == port1.getPortNumber()) {
    				temp.add(port);
    			}
    		}
        }
        secondaryFportsList.removeAll(temp);
    }

    /**
     * Keeps only ports numbered above 7, keyed by their number as a string. It clears their N port
     * configurable flag on the Port objects from allPorts, so isNPort treats them as F ports.
     */
    private Map<String, Port> createFCoEPorts(ArrayList allPorts) {
    	Map<String, Port> fcoePorts = null;
		
		Iterator itr = allPorts.iterator();

		fcoePorts = new HashMap<String, Port>();
		while (itr.hasNext()) {
			Port fcoePort = (Port) itr.next();
			if (fcoePort.getPortNumber() > 7) {
				fcoePort.setNportCfgEnabled(false); //Make fcoe F port non configurable
				fcoePorts.put(String.valueOf(fcoePort.getPortNumber()), fcoePort);
			}
		}

		return fcoePorts;
    }

    /**
     * Compares the port number, as a string and ignoring case, with each comma separated entry in
     * every group's F port members; any match makes it a group port. Returns false when no groups
     * are loaded.
     */
    private boolean isGroupPort(Port port) {
    	boolean isGroupPort = false;

		List groupList = this.portGroups;
		if (groupList != null) {
			Iterator itr = groupList.iterator();
			while (itr.hasNext()) {
				PortGroup portGroup = (PortGroup) itr.next();
				String[] members = portGroup.getFPortMembers().trim().split(",");
				for (int i = 0; i < members.length; i++) {
					if (members[i].equalsIgnoreCase(Integer.toString(port.getPortNumber()))) {
						isGroupPort = true;
						break;
					}
				}
			}
		}

		return isGroupPort;
    }

    /**
     * Sorts the ports and cuts them into consecutive trunks of four, named from Trunk 0. With ten
     * ports, indexes 0 to 3 become Trunk 0, 4 to 7 Trunk 1, and 8 and 9 Trunk 2 through the final
     * put after the loop. An empty collection adds nothing.
     */
    private void createTrunkGroup(Collection fcoePorts) {
		int trunkGroupNo = 0;
		final int portsPerGroup = 4;
		ArrayList ports = new ArrayList();
		ports.addAll(fcoePorts);
		Collections.sort(ports);
		if (ports != null && !ports.isEmpty()) {
			ArrayList portsList = new ArrayList();
			for (int i = 0; i < ports.size(); i++) {
				// At each multiple of four after the first, the collected ports are stored as a
				// copy before the buffer is reused for the next trunk.
				if (i > 0 && i % portsPerGroup == 0) {
					this.trunkGroupMap.put("Trunk " + trunkGroupNo, new ArrayList(
							portsList));
					portsList.clear();
					portsList.add(ports.get(i));
					trunkGroupNo++;
				} else {
					portsList.add(ports.get(i));
				}
			}
			this.trunkGroupMap.put("Trunk " + trunkGroupNo, portsList);
		}
    }

    private PortGroup isAssignToGroup(String guiGroupId) {
        PortGroup portGroup = AgPortGroupFactory.getInstance().getPortGroupByName(guiGroupId);
        if (portGroup == null) {
            return null;
        }
        return portGroup;
    }

    /**
     * Moves the selected F ports from the left tree onto the N port or group selected on the
     * right. Only the F port nodes of the selection count. Trunk peers are then pulled in, and if
     * that grows the list the user must confirm. A port leaves the left tree only when
     * sortChildren accepts it.
     */
    @SuppressWarnings("unchecked")
	private void addPorts(String cmd) {
    	JButton btnAdd = null;
    	SortableTree lhsTree = null;

    	if(cmd.equals("Secondary")) {
    		btnAdd = secondaryAddButton;
    		lhsTree = secondaryFportTree;
    	} else if(cmd.equals("Primary")) {
    		btnAdd = primaryAddButton;
    		lhsTree = primaryFportTree;
    	}

    	final TreePath[] selectionPaths = lhsTree.getSelectionPaths();

        if (selectionPaths == null) {
            return;
        }

        //The ArrayList will contain all the F nodes that are to be deleted from the LHS
		ArrayList fNodesList = getFilteredTreeNodes(selectionPaths, false);
		// The size is taken before expansion. With trunk ports 8 to 11 as siblings, selecting only
		// 8 grows the list to four and triggers the prompt. Selecting all four adds only
		// duplicates, which removeDuplicate drops, so no prompt appears.
		int listSize = fNodesList.size();
		checkforTrunkGroup(fNodesList);
		removeDuplicate(fNodesList);
		if (fNodesList.size() != listSize) {
			StringBuffer confirmationMessage = new StringBuffer();
			confirmationMessage
					.append("The selected port is part of a trunk. All F-Ports part of the selected trunk will be assigned. Do you want to continue?");
			int choice = JOptionPane.showConfirmDialog(this,
					confirmationMessage.toString(), "F-N Ports Mapping Confirmation",
					JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			if (choice != JOptionPane.YES_OPTION) {
				return;
			}
		}
		
        for (Iterator iter = fNodesList.iterator(); iter.hasNext();) {
			final DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) iter.next();
			final Port fPort = (Port) currentNode.getUserObject();
			// A fresh node wraps the same Port, because the old node stays attached to the left
			// tree until it is removed.
			final DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(fPort);

			if (sortChildren(newNode, cmd)) {
				((DefaultTreeModel) lhsTree.getModel()).removeNodeFromParent(currentNode);
			}
		}
        // The add button is disabled after every move; a new selection enables it again.
        btnAdd.setEnabled(false);
    }

    /**
     * Returns the first selected N port node in the chosen tree. When no N port is selected, a
     * single selected group node is returned instead; otherwise the result is null. A selection of
     * several N ports still yields only the first.
     */
    private DefaultMutableTreeNode getSelectedNPortNode(String cmd) {
    	
    	DefaultMutableTreeNode newGroupNode = null;
    	ArrayList nNodesList =null;
		if (cmd.equalsIgnoreCase("Primary")) {
			nNodesList = getFilteredTreeNodes(this.primaryNportTree.getSelectionPaths(), true);
			if(nNodesList.isEmpty() && (this.primaryNportTree.getSelectionPaths().length == 1) ){
				DefaultMutableTreeNode nNode = (DefaultMutableTreeNode) this.primaryNportTree.getSelectionPaths()[0].getLastPathComponent();
                if (isGroupNode(nNode)) {
                	newGroupNode = nNode;
                 }
			}
		}
        else if (cmd.equalsIgnoreCase("Secondary")) {
        	nNodesList = getFilteredTreeNodes(this.secondaryNportTree.getSelectionPaths(), true);
        	if(nNodesList.isEmpty() && (this.secondaryNportTree.getSelectionPaths().length == 1) ){
        		DefaultMutableTreeNode nNode = (DefaultMutableTreeNode) this.secondaryNportTree.getSelectionPaths()[0].getLastPathComponent();
                if (isGroupNode(nNode)) {
                	newGroupNode = nNode;
                }
        	}
        }

        if(!nNodesList.isEmpty())
        	newGroupNode = (DefaultMutableTreeNode) nNodesList.get(0);

        return newGroupNode;
    }
    
    /**
     * Records the change for the port in newNode, picks the parent for the command, and adds
     * newNode there at its sorted position. Remove commands mark the port 255 and use the F port
     * root. Add commands target the node from getSelectedNPortNode and store its N port number,
     * or, for a primary group node, the group label in primaryModifiedPortsGroupHash. Returns
     * false only when the target group has login balancing off; any exception is logged and true
     * is still returned.
     */
    private boolean sortChildren(DefaultMutableTreeNode newNode, String cmd) {
    	try {
    		ArrayList childArr = new ArrayList();
    		DefaultMutableTreeNode parentNode = null;
    		SortableTree tree = null;

    		// The port number string keys every modified hash, so a later move of the same port
    		// replaces the earlier entry.
    		String portNo = Integer.toString(((Port) newNode.getUserObject()).getPortNumber());
    		if (cmd.equalsIgnoreCase("PrimaryF")) {
    			parentNode = primaryFportsParentNode;
    			tree = primaryFportTree;
    			primaryModifiedPortsHash.put(portNo,"255");
    		} else if (cmd.equalsIgnoreCase("SecondaryF")) {
    			parentNode = secondaryFportsParentNode;
    			tree = secondaryFportTree;
    			secondaryModifiedPortsHash.put(portNo,"255");
			} else if (cmd.equalsIgnoreCase("Primary")) {
				parentNode = getSelectedNPortNode(cmd);
    			String lastPortNumber = "";
				// Dropping onto a group is allowed only when checkForPGLBEnabled passes; otherwise
				// nothing is recorded.
				if(isGroupNode(parentNode)) {
					lastPortNumber = parentNode.toString();
					if(!checkForPGLBEnabled(lastPortNumber)){
						return false;
					}


					this.primaryModifiedPortsGroupHash.put(portNo, lastPortNumber);
				} else {
					lastPortNumber = Integer.toString(((Port) parentNode.getUserObject()).getPortNumber());
					this.primaryModifiedPortsHash.put(portNo, lastPortNumber);
				}

    			tree = primaryNportTree;
    		} else if (cmd.equalsIgnoreCase("Secondary")) {
				parentNode = getSelectedNPortNode(cmd);
				tree = secondaryNportTree;
				String lastPortNumber = "";
				// On the failover side, a group target stores its label in
				// secondaryModifiedPortsHash itself.
				if(isGroupNode(parentNode)) {
					lastPortNumber = parentNode.toString();
				} else {
					lastPortNumber = Integer.toString(((Port) parentNode.getUserObject()).getPortNumber());
				}
    			secondaryModifiedPortsHash.put(portNo, lastPortNumber);
			}

    		// newNode is appended first so it is counted among the children being sorted.
    		parentNode.add(newNode);
    		int childCount = parentNode.getChildCount();

    		for (int i = 0; i < childCount; i++) {
    			childArr.add((Port)((DefaultMutableTreeNode) parentNode.getChildAt(i)).getUserObject());            	
    		}

    		// Only newNode moves: it is replaced by a new node at its index in the sorted list,
    		// and the other children keep their places, so the result is in order only if they
    		// already were. With children 2, 5, 9 plus a new 7, the 7 sorts to index 2 and lands
    		// between 5 and 9; nodeStructureChanged then redraws the parent.
    		Collections.sort(childArr);	

    		Iterator itr = childArr.iterator();
    		int index = 0;

    		while (itr.hasNext()) {
    			Port port = (Port) itr.next();
    			Port portToRemove = (Port) newNode.getUserObject();
    			DefaultMutableTreeNode node = new DefaultMutableTreeNode(port);

    			if (port.equals((Port) newNode.getUserObject())) {
    				parentNode.remove(newNode);
    				parentNode.insert(node, index);
    			}

    			index++;
    		}

    		((DefaultTreeModel) tree.getModel()).nodeStructureChanged(parentNode);
		} catch (Exception e) {
			logger.error( "Error Occurred:", e,  new Object[]{});
		}
		return true;
    }

    /**
     * The label "Group 2" split on "Group " gives an empty string and "2", so index 1 is the group
     * ID. If that group has login balancing disabled, an error dialog is shown and false is
     * returned; a group not found in portGroups passes.
     */
    private boolean checkForPGLBEnabled(String portGroupName) {
    	String[] strPortGroupName = portGroupName.split("Group ");
    	StringBuffer message = new StringBuffer();
    	for(Iterator iter = this.portGroups.iterator(); iter.hasNext();) {
    		PortGroup portgroup = (PortGroup) iter.next();
    		if(portgroup.getGroupID().equalsIgnoreCase(strPortGroupName[1]) && (!portgroup.isLBEnabled()))  {
    			JOptionPane.showMessageDialog(this,
    					"Enable the Login Balancing to the Port Group before Assiging F Ports",
    					"Login Balancing",
    					JOptionPane.ERROR_MESSAGE);

    			return false;
    		}
    	}
    	return true;		
    }

    /**
     * Moves the selected F port nodes from an N port tree back to its panel's F port tree, and
     * sortChildren marks each one as unmapped. Trunk expansion and its confirmation apply only on
     * ELARA switches.
     */
    @SuppressWarnings("unchecked")
	private void removePorts(String cmd) {
    	SortableTree rhsTree = null;
    	SortableTree nPortTree = null;
    	JButton btnRemove= null;
    	DefaultMutableTreeNode fportparentNode = null;

    	if(cmd.equalsIgnoreCase("SecondaryF")) {
    		btnRemove = secondaryRemoveButton;
    		rhsTree = secondaryFportTree;
    		nPortTree = secondaryNportTree;
    		fportparentNode = secondaryFportsParentNode;

    	} else if(cmd.equalsIgnoreCase("PrimaryF")) {
    		btnRemove = primaryRemoveButton;
    		rhsTree = primaryFportTree;
    		nPortTree = primaryNportTree;
    		fportparentNode = primaryFportsParentNode;
    	}

        final TreePath[] selectionPaths = nPortTree.getSelectionPaths();

        if (selectionPaths == null) {
            return;
        }

        //The array list will contain all the f nodes that are to be added back to the F Port tree
        ArrayList fNodesList = getFilteredTreeNodes(selectionPaths,false);
        
		if (this.sw.getSwitchType() == SwType.ELARA.getType()) {
			int listSize = fNodesList.size();
			checkforTrunkGroup(fNodesList);
			removeDuplicate(fNodesList);
			if (fNodesList.size() != listSize) {
				StringBuffer confirmationMessage = new StringBuffer();
				confirmationMessage
						.append("The selected port is part of a trunk. All F-Ports part of the selected trunk will be removed. Do you want to continue?");
				int choice = JOptionPane.showConfirmDialog(this,
						confirmationMessage.toString(), "F-N Ports Mapping Confirmation",
						JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
				if (choice != JOptionPane.YES_OPTION) {
					return;
				}
			}
		}

        //Move the selected F nodes back to the F port tree.
        for (Iterator iter = fNodesList.iterator(); iter.hasNext();) {
			final DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) iter.next();
			// The copy goes into the left tree first, and sortChildren then repositions it and
			// records 255. Only after that is the original node taken off the N port tree.
			final DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(currentNode.getUserObject());
			((DefaultTreeModel) rhsTree.getModel()).insertNodeInto(newNode, fportparentNode,
					fportparentNode.getChildCount());
			sortChildren(newNode, cmd);
			((DefaultTreeModel) nPortTree.getModel()).removeNodeFromParent(currentNode);
		}
       btnRemove.setEnabled(false);
    }

	/**
	 * Appends to listToVerify, without checking what it already holds, every sibling node whose
	 * port shares a trunk with a listed port, so the caller removes duplicates afterwards. Only
	 * siblings under the same parent are searched. Trunk membership is found with contains, so
	 * Port equality decides it. When no trunks were built, the map is empty and the list is
	 * unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void checkforTrunkGroup(ArrayList listToVerify) {
		ArrayList trunkList = new ArrayList();

		for (Iterator i = listToVerify.iterator(); i.hasNext();) {
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) i.next();
			Port port = (Port) currentNode.getUserObject();
			for (final Iterator itr = this.trunkGroupMap.keySet().iterator(); itr.hasNext();) {
				String trunkName = (String) itr.next();
				ArrayList trunkPorts = this.trunkGroupMap.get(trunkName);
				if (trunkPorts.contains(port)) {
					//Get all the ports of this trunk group.
					Iterator itr1 = trunkPorts.iterator();
					while (itr1.hasNext()) {
						Port trunkPort = (Port) itr1.next();
						DefaultMutableTreeNode node = null;
						int childCount = ((DefaultMutableTreeNode) currentNode.getParent())
								.getChildCount();
						// Search in the tree to see if all the ports of this trunk group are available in the tree.
						for (int j = 0; j < childCount; j++) {
							node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) currentNode
									.getParent()).getChildAt(j);
							if (port.getPortNumber() == trunkPort.getPortNumber()) {
								continue;
							} else if (((Port) node.getUserObject()).getPortNumber() == trunkPort
									.getPortNumber()
									&& !trunkList.contains(node)) {
								trunkList.add(node);
							}
						}
					}
				}
			}
		}
		listToVerify.addAll(trunkList);
	} 
		
    /**
     * Drops repeated elements by passing the list through a HashSet, so the resulting order
     * follows the set's iteration rather than the input. Tree nodes compare by identity, so only
     * the same node object counts as a duplicate.
     */
    public static void removeDuplicate(ArrayList arlList)
    {
    	 HashSet h = new HashSet(arlList);
    	 arlList.clear();
    	 arlList.addAll(h);
    }

    /**
     * Keeps the last node of each selected path whose user object is a Port: N ports when
     * isSelectedNPort is true, F ports otherwise, as decided by isNPort. Group nodes and root
     * nodes are skipped.
     */
    private ArrayList getFilteredTreeNodes(final TreePath[] selectionPaths,boolean isSelectedNPort) {
    	ArrayList nodesList = new ArrayList();
    	
   	 	for (int i = 0; i < selectionPaths.length; i++) {
	   	 	 DefaultMutableTreeNode nodeNode = (DefaultMutableTreeNode) selectionPaths[i].getLastPathComponent();
	   	   			
	    	 if (nodeNode.getUserObject() instanceof Port) {
	    		 if(isNPort((Port) nodeNode.getUserObject())) {
	    			 if(isSelectedNPort)
	    				 nodesList.add(nodeNode);
	    		 } else {
	    			 if(!isSelectedNPort)		
	    					nodesList.add(nodeNode);
	  	   	     }
    	     }
   	 	}
    	return nodesList;
    }

    private boolean doPost(String activityID) {
        boolean success = true;
        int transactionID = 0;
        try {
            setBusy(true);
            PostController.getInstance()
                          .postData("agfportcfg.html", activityID, AdvSwitchFactory.getInstance().getContext());
            success = true;
        } catch (PortActionFailedException e) {
            success = false;
            JOptionPane.showMessageDialog(this, e.getMessage(), "Port Action Failed",
                    JOptionPane.ERROR_MESSAGE);
        } finally {
            setBusy(false);
        }
       return success;
    }

    /**
     * Turns the modified hashes into AGNPort objects keyed by N port and builds
     * confirmationString. Keys are walked in numeric order, and a buffer of F ports keeps growing
     * only while consecutive keys share the same N port; a change of N port starts a new buffer.
     * Each final map keeps the last AGNPort put for each N port.
     */
    private void generatePostingString() {
    	confirmationString = new StringBuffer();
		postingString = new StringBuffer();
		if (primaryModifiedPortsHash.size() > 0){		
			confirmationString.append(" --- Primary F-N Port mappings.---\n");
		}
		List keys = getSortedKeyList(primaryModifiedPortsHash);
    	String temp_nPortVal = "";
    	String temp_nPort_Val = "";
    	String temp_nPort = "";
    	int keysSize = keys.size();
    	List valueList = new ArrayList();
    	int postingStringIndex = 0;
    	int removePostingStringIndex = 0;
    	StringBuffer removePostingString = new StringBuffer();
    	StringBuffer fPostingString = new StringBuffer();
    	AGNPort agnPort = null;
    	AGNPort new_agnPort = null;
    	for (int i = 0; i < keysSize; i++) {
    		new_agnPort = new AGNPort();
    		agnPort = new AGNPort();
    		String key = (String) keys.get(i);
    		String value = (String) this.primaryModifiedPortsHash.get(key);

    		// 255 means unmapping, so the F port joins the delete list of its current primary N
    		// port. For F ports 3 and 4 both on N port 0, key 3 starts the buffer "3" and key 4
    		// extends it to "3;4", so finalPrimaryRemovedFNPortMap ends with "0" holding "3;4".
    		if ("255".equals(value)) {
    			Port port = getPortFromFactory(key);
    			temp_nPort = port.getPrimaryNPort();

				if (!temp_nPortVal.equalsIgnoreCase(temp_nPort)) {
					removePostingStringIndex = 0;
					removePostingString = new StringBuffer();
					removePostingString.append(key);
					new_agnPort.setDeleteMappedFPorts(removePostingString.toString());
					removePostingStringIndex++;
				} else {
					if (removePostingStringIndex > 0) {
						removePostingString.append(";");
					}
					removePostingString.append(key);
					new_agnPort.setDeleteMappedFPorts(removePostingString.toString());
				}
				
				finalPrimaryRemovedFNPortMap.put(port.getPrimaryNPort(), new_agnPort);
				temp_nPortVal = temp_nPort;
			} else {
				// Otherwise value is the new N port. The F port joins that N port's add list, and
				// if it was already mapped to another N port it also joins that port's delete
				// list. Moving F port 5 from N port 0 to 1 puts "5" as an add under "1" and as a
				// delete under "0".
				Port port = getPortFromFactory(key);
				temp_nPort = port.getPrimaryNPort();

				if (!temp_nPortVal.equalsIgnoreCase(temp_nPort)) {
					removePostingString = new StringBuffer();
				}

				// start a new list of added F ports when the target N port changes
				if (!temp_nPort_Val.equalsIgnoreCase(value)) {
					postingStringIndex = 0;
					fPostingString = new StringBuffer();
					fPostingString.append(key);		
					new_agnPort.setAddMappedFPorts(fPostingString.toString());

					if (!"".equals(temp_nPort) && !temp_nPort.equalsIgnoreCase(value)) {
						removePostingString.append(key);	
						removePostingStringIndex++;
					}
					postingStringIndex++; 
				}else{
					if (postingStringIndex > 0) {
						fPostingString.append(";");
						if (!"".equals(temp_nPort) && !temp_nPort.equalsIgnoreCase(value)) {
							removePostingString.append(";");
						}
					}
					fPostingString.append(key);		
					new_agnPort.setAddMappedFPorts(fPostingString.toString());

					if (!"".equals(temp_nPort) && !temp_nPort.equalsIgnoreCase(value)) {
						removePostingString.append(key);
					}
				}
				finalPrimaryFNPortMap.put(value,new_agnPort);
				if (removePostingString.length() > 0) {
					agnPort.setDeleteMappedFPorts(removePostingString.toString());
					finalPrimaryRemovedFNPortMap.put(temp_nPort, agnPort);
				}

				temp_nPort_Val = value;
				temp_nPortVal = temp_nPort;
    		}
   		}

    	// The failover pass mirrors the primary one using the preferred F port lists. It treats a
    	// current secondary N port of none, rather than an empty string, as unmapped.
    	StringBuffer FPostingString = new StringBuffer();

    	int removeFPostingStringIndex = 0;
    	int FPostingStringIndex = 0;
    	keys = getSortedKeyList(secondaryModifiedPortsHash);

    	removePostingString = new StringBuffer();
    	for (int i = 0; i < keys.size(); i++) {
    		agnPort = new AGNPort();
    		new_agnPort = new AGNPort();
    		String key = (String) keys.get(i);
    		String value = (String) this.secondaryModifiedPortsHash.get(key);

    		if ("255".equals(value)) {
    			Port port = getPortFromFactory(key);
                temp_nPort = port.getSecondaryNPort();


				if (!temp_nPortVal.equalsIgnoreCase(temp_nPort)) {
					removeFPostingStringIndex = 0;
					removePostingString = new StringBuffer();
					removePostingString.append(key);
					agnPort.setDeletePreferredFPorts(removePostingString.toString());
					removeFPostingStringIndex++;
				} else {
					if (removeFPostingStringIndex > 0) {
						removePostingString.append(";");
					}
					removePostingString.append(key);
					agnPort.setDeletePreferredFPorts(removePostingString.toString());
				}
				
				finalSecondaryRemovedFNPortMap.put(port.getSecondaryNPort(),
						agnPort);
				temp_nPortVal = temp_nPort;
			} else {
				Port port = getPortFromFactory(key);
                temp_nPort =  port.getSecondaryNPort();

                if (!temp_nPortVal.equalsIgnoreCase(temp_nPort)) {
					removePostingString = new StringBuffer();
				}

				// start a new list of added F ports when the target N port changes
				if (!temp_nPort_Val.equalsIgnoreCase(value)) {
					FPostingStringIndex = 0;
					FPostingString = new StringBuffer();
					FPostingString.append(key);					
					agnPort.setAddPreferredFPorts(FPostingString.toString());
					
					if (!"none".equals(temp_nPort) && !temp_nPort.equalsIgnoreCase(value)) {
						removePostingString.append(key);

					}
					FPostingStringIndex++;
				} else {
					if (FPostingStringIndex > 0) {
						FPostingString.append(";");
						if (!"none".equals(temp_nPort)
								&& !temp_nPort.equalsIgnoreCase(value)) {
							removePostingString.append(";");
						}
					}
					FPostingString.append(key);	
					agnPort.setAddPreferredFPorts(FPostingString.toString());
					
					if(!"none".equals(temp_nPort) && !temp_nPort.equalsIgnoreCase(value)) {
						removePostingString.append(key);
					}
				}
				
				finalSecondaryFNPortMap.put(value, agnPort);

				if (removePostingString.length() > 0) {
					new_agnPort.setDeletePreferredFPorts(removePostingString.toString());
					if (!"none".equals(temp_nPort)) {
						finalSecondaryRemovedFNPortMap.put(temp_nPort,new_agnPort);
					}
				}

				temp_nPort_Val = value;
				temp_nPortVal = temp_nPort;
    		}
   		}

    	StringBuffer primaryFNPortsValuesMessage = new StringBuffer();
    	StringBuffer primaryFNPortsKeysMessage = new StringBuffer();
    	// Confirmation lines list each primary change except ports dropped on a group, which are
    	// reported further down. A removal line is written only when the port had an N port other
    	// than none.
    	List primaryKeys = getSortedKeyList(primaryModifiedPortsHash);

    	int primaryKeysSize = primaryKeys.size();
    	for (int j = 0; j < primaryKeysSize; j++) {
    		String key = (String) primaryKeys.get(j);
    		
    		if (isMappedFPortToGroup(key)) {
    			continue;
    		}

    		String value = (String) this.primaryModifiedPortsHash.get(key);
            primaryFNPortsKeysMessage.append(key);
            primaryFNPortsValuesMessage.append(value);

	    	primaryFNPortsKeysMessage.append(",");
	    	primaryFNPortsValuesMessage.append(",");
            if("255".equals(value)) {
                Port port = getPortFromFactory(key);

                if (!"none".equalsIgnoreCase(port.getPrimaryNPort())) {
                    confirmationString.append("Port " + key
                            + " removed from N_Port " + port.getPrimaryNPort());
                }
            } else {
            	confirmationString.append("Port " + key  + " mapped to "   + "N_Port " + value);
            }
			confirmationString.append("\n");
		}
        StringBuffer secondaryFNPortsValuesMessage = new StringBuffer();
        StringBuffer secondaryFNPortsKeysMessage = new StringBuffer();

        if (secondaryModifiedPortsHash.size() > 0) {
            confirmationString.append("\n --- Secondary F-N Port mappings.---\n"); 
        } 
        // Failover changes are listed the same way, with no entries skipped.
        List secondaryKeys = getSortedKeyList(secondaryModifiedPortsHash);
        int secondaryKeysSize = secondaryKeys.size();

        for (int i = 0; i < secondaryKeysSize; i++) {
            String key = (String) secondaryKeys.get(i);
            String value = (String) this.secondaryModifiedPortsHash.get(key);
            secondaryFNPortsKeysMessage.append(key);
            secondaryFNPortsValuesMessage.append(value);

	    	secondaryFNPortsKeysMessage.append(",");
	    	secondaryFNPortsValuesMessage.append(",");
            if("255".equals(value)){
                Port port = getPortFromFactory(key);

                if (!"none".equalsIgnoreCase(port.getSecondaryNPort())) {
                    confirmationString.append("Port " + key
                        + " removed from N_Port " + port.getSecondaryNPort());
                }
            } else {
            	confirmationString.append("Port "+key  + " mapped to "  + "N_Port " + value);
            }
			confirmationString.append("\n");
        }

        //Modified Groups
        List primaryGroupKeys = getSortedKeyList(this.primaryModifiedPortsGroupHash);
        String oldGroupName = "";
        String newGroupName = "";
        int primaryGroupKeysSize = primaryGroupKeys.size();

        List arr = new ArrayList();
        for (int i = 0; i < primaryGroupKeysSize; i++) {
            String key = (String) primaryGroupKeys.get(i);
            String value = (String) this.primaryModifiedPortsGroupHash.get(key);
            newGroupName = value;         
            if(oldGroupName.equalsIgnoreCase(newGroupName)) {
            	arr.add(key);
            } else {
                arr = new ArrayList();
                arr.add(key);
            }

            this.finalPortGroupMapHash.put(value,(Object)arr); 
       		oldGroupName = newGroupName;
	    }

	    Iterator itr = this.finalPortGroupMapHash.keySet().iterator();

        while(itr.hasNext()) {
        	String groupID = (String) itr.next();
        	String ports = this.finalPortGroupMapHash.get(groupID).toString();
        	confirmationString.append("Ports " + ports  + " mapped to "
        			+ groupID);
            confirmationString.append("\n");
        }
    }
      
    private String removeExtraComma(String message) {
        String newMessage = message;

        if (message.endsWith(",")) {
            newMessage = message.substring(0, message.length() - 1);
        }

        return newMessage;
    }

    /**
     * Builds the change set and, if it is not empty, asks the user to confirm it. It then sends it
     * in a fixed order: failover removals, primary removals, primary additions, failover
     * additions, then port group memberships, each only when non-empty. A DaoException with a
     * message shows an error and returns false, skipping the remaining saves; one without a
     * message falls through to the next step. success holds the result of the last save that ran.
     */
    private boolean saveRequest() {
    	generatePostingString();
    	boolean success = false;
		// An empty confirmation string means every modified hash was empty, so nothing is sent.
		if (confirmationString.length() == 0) {
			JOptionPane.showMessageDialog(this, "No Changes made to save.",
					"F-N Ports Mapping", JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		confirmationString.append("\nDo you want to save the above changes?");
		int choice = JOptionPane.showConfirmDialog(this,
				confirmationString.toString(), "F-N Ports Mapping Confirmation",
				JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
		if (choice != JOptionPane.YES_OPTION) {
			return false;
		}
		if (finalSecondaryRemovedFNPortMap.size() > 0) {
			try {
				success = AgPortGroupFactory.getInstance()
						.saveFNMapping(finalSecondaryRemovedFNPortMap);
				this.setVisible(false);
				this.dispose();
			} catch (com.obroren.dm.DaoException e) {
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(this, e
							.getMessage(), "Error", 64);
					return false;
				}
			}
		}

		if (finalPrimaryRemovedFNPortMap.size() > 0) {
			try {
				success = AgPortGroupFactory.getInstance().saveFNMapping(
						finalPrimaryRemovedFNPortMap);
				this.setVisible(false);
				this.dispose();
			} catch (com.obroren.dm.DaoException e) {
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(this, e
							.getMessage(), "Error", 64);
					return false;
				}
			}
		}	

		if (finalPrimaryFNPortMap.size() > 0) {
			try {
				success = AgPortGroupFactory.getInstance().saveFNMapping(
						finalPrimaryFNPortMap);
				this.setVisible(false);
				this.dispose();
			} catch (com.obroren.dm.DaoException e) {
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(this, e
							.getMessage(), "Error", 64);
					return false;
				}
			}
		}

		if (finalSecondaryFNPortMap.size() > 0) {
			try {
				success = AgPortGroupFactory.getInstance().saveFNMapping(
						finalSecondaryFNPortMap);
				this.setVisible(false);
				this.dispose();
			} catch (com.obroren.dm.DaoException e) {
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(this, e
							.getMessage(), "Error", 64);
					return false;
				}
			}
		}

		if (finalPortGroupMapHash.size() > 0) {
			try {
				// Port groups are read again, and each changed group's F port members are set to
				// the ";" joined list from finalPortGroupMapHash, so [3, 4] becomes "3;4". The
				// group ID is the part after "Group " in the key.
				List pgReturnList = PortGroupFactory.getInstance().getAllPortGroups(false);
				List listOfPortGroup = new ArrayList();
				Iterator itr = this.finalPortGroupMapHash.entrySet().iterator();

				while (itr.hasNext()) {
					Map.Entry fGroupMap = (Map.Entry) itr.next();
					String groupKey = (String) fGroupMap.getKey();
					ArrayList arr = (ArrayList) fGroupMap.getValue();
					String portGroupNumber[] = groupKey.split("Group ");

					StringBuffer portMembers = new StringBuffer();
					for (int j = 0; j < pgReturnList.size(); j++) {
						PortGroup portGroup = (PortGroup)pgReturnList.get(j);
						int k = 0;	
						if(portGroup.getGroupID().equalsIgnoreCase(portGroupNumber[1])) {
							Iterator itr1 = arr.iterator();
							while(itr1.hasNext()) {
								String portNo = (String) itr1.next();
								if (k > 0) {
									portMembers.append(";");
								}
								portMembers.append(portNo);	
								k++;
							}
	
							portGroup.setFPortMembers(portMembers.toString());
							listOfPortGroup.add(portGroup);
							break;
						} 
					}
				}

				if (listOfPortGroup.size() > 0) {
					success = AgPortGroupFactory.getInstance()
							.saveFportGroupMapping(listOfPortGroup);
					this.setVisible(false);
					this.dispose();
					if(success) {this.dispose();}
				}
			} catch (SwitchException e) {
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(this, e
							.getMessage(), "Error", 64);
					return false;
				}
			} catch (WebLicenseMissingException e) {
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(this, e
							.getMessage(), "Error", 64);

					return false;
				}
			} catch (com.obroren.dm.DaoException e) {
				if (e.getMessage() != null) {
					BCloseOptionPane.showCloseOptionDialog(this, e
							.getMessage(), "Error", 64);
					return false;
				}
			}
		}

		// After a successful save the switch's FC ports are read again; a failure there is only
		// logged and does not change the result.
		if (success) {
			try{
				SwitchFCPortFactory.getInstance().getAllSwitchFCPorts(true);
			} catch (DaoException e) {
				logger.error( "Error Occurred:", e,  new Object[]{});
			}
		}
		return success;
    }
    /**
     * When saveRequest returns false, for example after a declined confirmation, the dialog is not
     * disposed here.
     */
    protected void okButtonHandler() throws Exception {
        if (saveRequest()) {
            dispose();
        }
    }

    /**
     * First drops pending entries that equal a port's current mapping, then checks each pending
     * primary change and each failover change. Every problem adds a line, and all lines are thrown
     * together as one Exception; nothing is thrown when every check passes.
     */
    protected void validateUserInputs() throws Exception {
    	removeDummyUserInteractions("Primary");
    	removeDummyUserInteractions("Secondary");
		StringBuffer validationMsg = new StringBuffer();

		List primaryKeys = getSortedKeyList(this.primaryModifiedPortsHash);
		List secondaryKeys = getSortedKeyList(this.secondaryModifiedPortsHash);

		for (int i = 0; i < primaryKeys.size(); i++) {
			String key = (String) primaryKeys.get(i);

			// Ports dropped on a group carry a group label rather than an N port number, so the N
			// port checks skip them.
			if (isMappedFPortToGroup(key)) {
				continue;
			}
			Port port = getPortFromFactory(key);
			String primaryNPort,secondaryNPort;
			primaryNPort = (String) (this.primaryModifiedPortsHash.containsKey(key) ? primaryModifiedPortsHash
					.get(key)
					: port.getPrimaryNPort());
			secondaryNPort = (String) (this.secondaryModifiedPortsHash
					.containsKey(key) ? secondaryModifiedPortsHash.get(key)
					: port.getSecondaryNPort());
			// On ELARA, a port whose stored primary N port is 255 gets the pending value written
			// onto the Port object before the checks. After the checks, 255 is written back when
			// the stored value equals the pending one.
			if (this.sw.getSwitchType() == SwType.ELARA.getType()) {
				if (port.getPrimaryNPort().equals("255")) {
					port.setPrimaryNPort(primaryNPort);
				}
			}
			// The rules run in this order: a failover N port blocks removing the primary one; the
			// primary and failover may not match; an existing failover N port blocks changing the
			// primary; and with grouping on, both must be in the same group, read from groupHash
			// by N port number. Only the first matching rule reports for a port.
			if (secondaryNPort != "none"
					&& !"255".equalsIgnoreCase(secondaryNPort) && "255".equalsIgnoreCase(primaryNPort)) {
				validationMsg.append("Preferred N_port is set for F_Port "
						+ key + ". ");
				validationMsg
						.append("Please delete it before removing primary N_Port\n");
			} else if (secondaryNPort != "none"
					&& primaryNPort.equalsIgnoreCase(secondaryNPort)) {
				if (!"255".equalsIgnoreCase(secondaryNPort)) {
					validationMsg.append("F_Port " + key);
					validationMsg
							.append(" :Primary N_Port and Secondary N_Port ("
									+ primaryNPort);
					validationMsg.append(") can not be same.\n");
				}
			} else if (secondaryNPort != "none"
					&& !"".equals(primaryNPort)
					&& !"none".equals(port.getSecondaryNPort())
					&& !primaryNPort.equalsIgnoreCase(port.getPrimaryNPort())
					&& !"255".equalsIgnoreCase(secondaryNPort)) {
				validationMsg.append("Preferred N_port is set for F_Port "
						+ key + ". ");
				validationMsg
						.append("Please delete it before updating primary N_Port\n");
			} else if (secondaryNPort != "none"
					&& this.pgp.isPGRPEnabled() && !"255".equals(secondaryNPort) && !"255".equals(primaryNPort)) {
				String primPortGroupName = (String) this.groupHash.get(primaryNPort);
				String secPortGroupName = (String) this.groupHash.get(secondaryNPort);

				if (!primPortGroupName.equals(secPortGroupName)) {
					validationMsg.append("F_Port " + key);
					validationMsg
							.append(" : Secondary N_Port(");
					validationMsg
					.append(secondaryNPort);
					validationMsg
							.append(") must be member of the same port group(");
					validationMsg
					.append(primPortGroupName);
					validationMsg
							.append(") as the primary N_Port(");
					validationMsg
							.append(primaryNPort);
					validationMsg
							.append(").\n");
				}		
			}                                      	

			if (this.sw.getSwitchType() == SwType.ELARA.getType()) {
				if ((port.getPrimaryNPort()).equals(primaryNPort)) {
					port.setPrimaryNPort("255");
				}
			}
		}

		// Failover checks skip ports already among the primary keys, since those were checked
		// above. An unmapped primary that reads as none or empty is normalised to 255. So setting
		// failover N port 2 on F port 7 with no primary reports that the primary must be set
		// first.
		for (int i = 0; i < secondaryKeys.size(); i++) {
			String key = (String) secondaryKeys.get(i);

			String secondaryNPort = (String) this.secondaryModifiedPortsHash
					.get(key);
			String primarynPort = (String) primaryModifiedPortsHash.get(key);
			if (primarynPort == null) {
				Port nport = getPortFromFactory(key);
				primarynPort = nport.getPrimaryNPort();
				if ("none".equalsIgnoreCase(primarynPort)
						|| "".equalsIgnoreCase(primarynPort)) {
					primarynPort = "255";
				}
			}

			if (!"255".equals(secondaryNPort) && "255".equals(primarynPort)
					&& !primaryKeys.contains(key)) {
				
				    validationMsg.append("F_Port " + key);
					validationMsg
						.append(" :Primary N_Port must be set before setting the Secondary N_Port as " + secondaryNPort);
					validationMsg.append(".\n");
				}
			
			if (primarynPort.equals(secondaryNPort) && !"255".equals(primarynPort) && !primaryKeys.contains(key)) {
					validationMsg.append("F_Port " + key);
					validationMsg
							.append(" :Primary N_Port and Secondary N_Port ("
									+ secondaryNPort);
					validationMsg.append(") can not be same.\n");
				}		

			if (this.pgp.isPGRPEnabled() && !"255".equals(secondaryNPort) && !"255".equals(primarynPort) && !primaryKeys.contains(key)) {
				String primPortGroupName = (String) this.groupHash.get(primarynPort);
				String secPortGroupName = (String) this.groupHash.get(secondaryNPort);

				if (!primPortGroupName.equals(secPortGroupName)) {
					validationMsg.append("F_Port " + key);
					validationMsg
							.append(" : Secondary N_Port(");
					validationMsg
					.append(secondaryNPort);
					validationMsg
							.append(") must be member of the same port group(");
					validationMsg
					.append(primPortGroupName);
					validationMsg
							.append(") as the primary N_Port(");
					validationMsg
							.append(primarynPort);
					validationMsg
							.append(").\n");
				}		
			}                         
		}

		if (validationMsg.length() > 0) {
			throw new Exception(validationMsg.toString());
		}
	}

    /**
     * True when the F port was dropped on a group node in the primary tree.
     */
    private boolean isMappedFPortToGroup(String key) {
    	if(this.primaryModifiedPortsGroupHash.containsKey(key)) {
    		return true;
    	}
		return false;
	}

	/**
	 * Fetches the switch again on every call, replaces the sw field, and looks the port up by
	 * number. Most switches use the "SlotNumber=0, portNumber=<key>" string. On ELARA the port
	 * comes from fcoePortsMap, which gives null for numbers not in the map.
	 */
	private Port getPortFromFactory(String key) {
		this.sw = AdvSwitchFactory.getInstance().getSwitch(false);
		Port port = null;

		if (this.sw.getSwitchType() != SwType.ELARA.getType()) {
			String str = "SlotNumber=0, portNumber=" + key;
			port = this.sw.getPort(str);
		} else {
			port = this.fcoePortsMap.get(key);
		}
		return port;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
	 */
	public void valueChanged(TreeSelectionEvent e) {
        // Both trees of a panel share one button pair, so a change in either tree re-evaluates
        // that panel's buttons.
        if (e.getSource() == primaryFportTree || e.getSource() == primaryNportTree) {
            setButtonStatusBasedOnTreeSelection("Primary");            
        } else if (e.getSource() == secondaryFportTree || e.getSource() == secondaryNportTree) {
            setButtonStatusBasedOnTreeSelection("Secondary");
        }
    }
   
    /**
     * Draws Port nodes with an icon for their kind. N ports are labelled "Port <n>", with the
     * trunk's domain and area added when a remote port ID is set and the port reports a trunk.
     * Non-Port nodes, such as group labels, keep the default rendering.
     */
    private class PortTreeCellRenderer extends DefaultTreeCellRenderer {

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                boolean expanded, boolean leaf, int row, boolean hasFocus) {

            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            Object userObj = ((DefaultMutableTreeNode) value).getUserObject();           

            setBackground(Color.WHITE);
            setBackgroundSelectionColor(PortWizardConstants.NAVYBLUE);
            setTextSelectionColor(Color.white);

            if (userObj instanceof Port) {
                Port thisPort = (Port) userObj;
                String portType = thisPort.getPortType();
                if (portType != null) {
                    if (isNPort(thisPort)) {
                        setIcon(nPortIcon);
                        int domain= -1;
                        int area= -1;
                        String remotePortId = thisPort.getRemotePortId();
                        if (!remotePortId.equals("")) {
                            domain = AdvPortFactory.calculateDomain(remotePortId);
                            area = AdvPortFactory.calculateArea(remotePortId);
                        }
                        // The plain label is used when domain and area both stay negative, as when
                        // there is no remote port ID, or when no trunk is present.
                        if (domain < 0 && area < 0 || !thisPort.isIsnPortTrunkPresent()) {
                            setText("Port " + thisPort.getPortNumber());
                        } else {
                            setText("Port " + thisPort.getPortNumber() + "(Trunk : " +
                                    "Dom " + domain + ",Area " + area + ")");
                        }
                    } else if ("U-Port".equalsIgnoreCase(portType)) {
                        setIcon(uPortIcon);
                    } else if ("F-Port".equalsIgnoreCase(portType)) {
                        setIcon(fPortIcon);
                    }
                }
            }
            return this;
        }
    }

    /**
     * Add is enabled only when isSingleNPortSelected finds one target on the right and something
     * is selected on the left. Remove is enabled when an F port child is selected on the right.
     * isSingleNPortSelected must run first because it sets isFPortSelectedOnRHS.
     */
    private void setButtonStatusBasedOnTreeSelection(String type) {
		if(this.sw.getSwitchType() == SwType.MACE.getType())
			return;

		JButton addBtn = new JButton();
		JButton removeBtn = new JButton();
		boolean isSingleNPortSel = false;
		SortableTree lhsTree = null;

		if ("Secondary".equals(type)) {
			addBtn = secondaryAddButton;
			removeBtn = secondaryRemoveButton;
			lhsTree = secondaryFportTree;
		} else if ("Primary".equals(type)) {
    		  addBtn = primaryAddButton;
    		  removeBtn = primaryRemoveButton;
    		  lhsTree = primaryFportTree;
    	}

		isSingleNPortSel = isSingleNPortSelected(type);
		if (isSingleNPortSel) {
			if (lhsTree.getSelectionCount() > 0)
				addBtn.setEnabled(true);
			else
				addBtn.setEnabled(false);
		} else {
			addBtn.setEnabled(false);
		}

		if (isFPortSelectedOnRHS) {
			removeBtn.setEnabled(true);
		} else
			removeBtn.setEnabled(false);
	}
    
    private boolean isGroupMemberSelected(String type) {
    	boolean isSingleNport = false;
    	SortableTree nPortTree = null;
    	DefaultMutableTreeNode selectedNode = null;
    	if ("Secondary".equals(type)) {
    		 nPortTree = secondaryNportTree;
    	}else if ("Primary".equals(type)) {
    		nPortTree = primaryNportTree;
    	}
   	 
        final TreePath[] selectionPaths = nPortTree.getSelectionPaths();

        if (selectionPaths == null) {
            return isSingleNport;
        }
        
        for(int i =0; i < selectionPaths.length; i++) {
        	selectedNode = (DefaultMutableTreeNode)selectionPaths[i].getLastPathComponent();
            if (!(selectedNode.getUserObject() instanceof Port)){
           		isSingleNport = true;
            }
        }

    	return isSingleNport;
    }

    /**
     * True when exactly one N port node is selected, or, for the primary tree, when the last
     * selected node is not a Port, such as a group node. On ELARA, a selected group node returns
     * false at once. The method resets isFPortSelectedOnRHS and sets it when any selected Port
     * node is not an N port; with no selection it returns false and the flag stays cleared.
     */
    private boolean isSingleNPortSelected(String type) {
    	isFPortSelectedOnRHS = false;
    	boolean isSingleNport = false;
		DefaultMutableTreeNode selectedNode = null;
		SortableTree nPortTree = null;
		int nPortsCount = 0;

		if ("Secondary".equals(type)) {
			nPortTree = secondaryNportTree;
		} else if ("Primary".equals(type)) {
			nPortTree = primaryNportTree;
		}

		final TreePath[] selectionPaths = nPortTree.getSelectionPaths();

		if (selectionPaths == null) {
			return isSingleNport;
		}

		for (int i = 0; i < selectionPaths.length; i++) {
			selectedNode = (DefaultMutableTreeNode) selectionPaths[i]
					.getLastPathComponent();

			if (isGroupNode(selectedNode)) {
				if (this.sw.getSwitchType() == SwType.ELARA.getType())
					return false;
			}

			if (selectedNode.getUserObject() instanceof Port) {
				if (isNPort(((Port) selectedNode.getUserObject()))) {
					nPortsCount++;
				} else {
					isFPortSelectedOnRHS = true;
				}
			}
		}

		if (nPortsCount == 1)
			isSingleNport = true;

		if (!(selectedNode.getUserObject() instanceof Port)) {
			if ("Primary".equals(type))
				isSingleNport = true;
		}
		
		return isSingleNport;
	}
           
    /**
     * Removes entries whose pending value equals the port's current N port, with none read as 255,
     * so moving a port away and back leaves no change. F port 6 on N port 0, moved to 1 and back
     * to 0, ends with the entry "0" and is dropped. Keys are gathered first and removed after the
     * loop, because removing from the map while iterating its key set would throw
     * ConcurrentModificationException.
     */
    private void removeDummyUserInteractions(String type) {
    	ArrayList objsToRemove = new ArrayList();
    	Map modifiedPortsHash = null;
    	
    	if (type.equals("Primary")) {
    		modifiedPortsHash = this.primaryModifiedPortsHash;
    	} else if (type.equals("Secondary")) {
    		modifiedPortsHash = this.secondaryModifiedPortsHash;
    	} 
    	
    	String originalVal = "";
    	Iterator itr = modifiedPortsHash.keySet().iterator();
    	while (itr.hasNext()) {
    		String lhsPortNo = (String)itr.next();
    		Port port = getPortFromFactory(lhsPortNo);
    		if (type.equals("Primary")) {
    			originalVal = port.getPrimaryNPort();
    		} else if (type.equals("Secondary")) {
    			originalVal = port.getSecondaryNPort();
    		}
			if ("none".equalsIgnoreCase(originalVal)) {
				originalVal = "255";
			}
    		String modifiedval = (String)modifiedPortsHash.get(lhsPortNo);
    		if (modifiedval.equals(originalVal)) {
    			objsToRemove.add(lhsPortNo);
    		}
    	}
    	for (Iterator it = objsToRemove.iterator(); it.hasNext();) {
    		String key = (String) it.next();
    		modifiedPortsHash.remove(key);
    	}
    }
   
    /**
     * Returns the keys in ascending numeric order, so every key's text must parse as an integer or
     * a NumberFormatException is thrown. Keys "10", "2" and "9" come out as 2, 9, 10 rather than
     * the string order 10, 2, 9.
     */
    private List getSortedKeyList(Map originHash) {
        List keys = new ArrayList();
        keys.addAll(originHash.keySet());
     
    	Collections.sort(keys,new Comparator() {
            public int compare(Object o1, Object o2) {
                Integer int1 = new Integer(o1.toString());
                Integer int2 = new Integer(o2.toString());
                int cont = (int1.compareTo(int2));
                if (cont > 0) {
                    return 1;
                } else if (cont < 0) {
                    return -1;
                }
                return 0;
            }
        });
        return keys;
    }

    /**
     * Wraps the four arrow buttons and the Save button under the same access key and calls
     * beforeActive on each. The buttons must already exist, which is why the constructor calls
     * this after initialize.
     */
    private void applyRBAC() throws Exception {
        DefaultUIContextRenderer renderer = null;
        renderer = new DefaultUIContextRenderer(this.primaryAddButton,
        										"PA_AG_GUI_Component_Selection");
        renderer.beforeActive();

        renderer = new DefaultUIContextRenderer(this.primaryRemoveButton,
        										"PA_AG_GUI_Component_Selection");
        renderer.beforeActive();

        renderer = new DefaultUIContextRenderer(this.secondaryAddButton,
        										"PA_AG_GUI_Component_Selection");
        renderer.beforeActive();

        renderer = new DefaultUIContextRenderer(this.secondaryRemoveButton,
        										"PA_AG_GUI_Component_Selection");
        renderer.beforeActive();

        renderer = new DefaultUIContextRenderer(this.okButton,
        										"PA_AG_GUI_Component_Selection");
        renderer.beforeActive();
    }

   /**
    * The N or F decision rests on the port's N port configurable flag, not on its type string.
    * This is why createFCoEPorts, by clearing the flag, makes FCoE ports behave as F ports.
    */
   private boolean isNPort(Port port) {
	   return port.isNportCfgEnabled();
   }
    
    /**
     * Posts the cursor and progress window changes to the event dispatch thread, so it can be
     * called from any thread. It relies on the progress window created in createMainPanel.
     */
    private void setBusy(final boolean isBusy) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (isBusy) {
                	setBusyCursor();

                	progressWindow.setVisible(true);
                	progressWindow.startIndeterminate();
                } else {
                	setNormalCursor();

                	progressWindow.setVisible(false);
                }
            }
        });
    }

    /**
     * A node counts as a group when its user object's text contains "Group", which matches the
     * "Group <id>" labels given to group nodes. A null node returns false.
     */
    private boolean isGroupNode(DefaultMutableTreeNode node) {
    	boolean isPortGroup = false;

    	if(node == null)
    		return isPortGroup;

    	String groupName = node.getUserObject().toString();

    	if (groupName.contains("Group")) {
    		isPortGroup = true;
       	}

    	return isPortGroup;
    }

    /**
     * The U port icon comes from the shared image manager and the rest from bundled images. The
     * arrow icons set here are read when the button panels are built.
     */
    private void loadImages() {
        this.uPortIcon = this.imageManager.getIcon("devices/small/port_3.gif");

        this.fPortIcon = ImageUtil.loadImage("ob_port_f_16.gif");
        this.nPortIcon = ImageUtil.loadImage("ob_port_n_16.gif");

        this.leftArrowIcon = ImageUtil.loadImage("left_arrow.gif");
        this.rightArrowIcon = ImageUtil.loadImage("right_arrow.gif");
    }
}
