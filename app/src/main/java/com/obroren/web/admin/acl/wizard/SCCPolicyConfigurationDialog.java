/*
 * Lets the user build the member list of a switch policy by moving switches between two trees in a
 * modal dialog. The left tree shows the switches the fabric offers, and the right tree starts with
 * the working policy's members. Users fill the right tree with the Add Switch, Add All and Add
 * buttons and empty it with Remove, and duplicates are judged by toString. Ok writes the right
 * tree's entries into the working policy held by ACLWizardModel, notifies the parent panel and
 * hides the dialog. Cancel and the window close button only hide it, leaving the policy as it was.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyImpl;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.util.ACLPanelCreator;
import com.obroren.web.common.gui.tree.TreeGenerator;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Modal dialog whose parts are built lazily by the getX methods, all reached from getJContentPane
 * during construction; listeners read the leftTree and rightTree fields directly, so they depend
 * on both trees existing before any event fires.
 */
public class SCCPolicyConfigurationDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JButton addAllBtn = null;
    private JButton addSwitchBtn = null;
    private JButton removeBtn = null;
    private JLabel addOtherSwitchLbl = null;
    private BWWNTextField addOtherSwitchTxt = null;
    private JButton addOtherSwitchBtn = null;
    private JButton okBtn = null;
    private JButton cancelBtn = null;
    private JPanel transferBtnPnl = null;
    private JPanel okCancelPnl = null;
    private JPanel switchesForSelectionPane = null;
    private JPanel slectedSwitchesPane = null;
    /**
     * Source tree of candidate switches; its model's root is the node supplied by ACLFabric and is
     * hidden.
     */
    private BTree leftTree = null;
    /**
     * Tree of chosen switches; the Ok button reads its root's direct children as the new policy
     * members.
     */
    private BTree rightTree = null;
	/**
	 * The owner cast to WizardDlg, used only as the parent of the information message boxes.
	 */
	private WizardDlg wizardDlg = null;
    
    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Builds the layout once: row 0 holds the candidate tree (columns 0-1), the transfer
        // buttons (columns 2-3) and the selected tree (column 4), row 1 holds the WWN entry
        // controls and row 2 holds Ok and Cancel.
        if (jContentPane == null) {
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.fill = GridBagConstraints.BOTH;
            gridBagConstraints6.gridx = 4;
            gridBagConstraints6.gridy = 0;
            gridBagConstraints6.ipadx = 0;
            gridBagConstraints6.ipady = 0;
            // Both tree panels use weightx 0.5 and weighty 1.0, so extra width is split evenly
            // between them and they take all extra height.
            gridBagConstraints6.weightx = 0.5D;
            gridBagConstraints6.weighty = 1.0D;
            gridBagConstraints6.anchor = GridBagConstraints.WEST;
            gridBagConstraints6.insets = new Insets(10, 3, 8, 10);
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.fill = GridBagConstraints.BOTH;
            gridBagConstraints5.gridwidth = 2;
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.gridy = 0;
            gridBagConstraints5.ipadx = 0;
            gridBagConstraints5.ipady = 0;
            gridBagConstraints5.weightx = 0.5D;
            gridBagConstraints5.weighty = 1.0D;
            gridBagConstraints5.anchor = GridBagConstraints.WEST;
            gridBagConstraints5.insets = new Insets(10, 10, 8, 3);
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.insets = new Insets(7, 20, 20, 5);
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.gridy = 2;
            gridBagConstraints4.ipadx = 30;
            gridBagConstraints4.anchor = GridBagConstraints.EAST;
            gridBagConstraints4.gridwidth = 3;
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.insets = new Insets(77, 3, 86, 10);
            gridBagConstraints3.gridx = 2;
            gridBagConstraints3.gridy = 0;
            gridBagConstraints3.ipadx = 4;
            gridBagConstraints3.ipady = 0;
            gridBagConstraints3.anchor = GridBagConstraints.CENTER;
            gridBagConstraints3.gridwidth = 2;
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.insets = new Insets(10, 5, 5, 0);
            gridBagConstraints2.gridx = 3;
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.ipadx = 36;
            gridBagConstraints2.ipady = 1;
            gridBagConstraints2.anchor = GridBagConstraints.WEST;
            gridBagConstraints2.gridwidth = 2;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints1.gridwidth = 2;
            gridBagConstraints1.gridx = 1;
            gridBagConstraints1.gridy = 1;
            gridBagConstraints1.ipadx = 78;
            gridBagConstraints1.ipady = 6;
            gridBagConstraints1.weightx = 0.0D;
            gridBagConstraints1.anchor = GridBagConstraints.WEST;
            gridBagConstraints1.insets = new Insets(10, 5, 5, 5);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.insets = new Insets(10, 10, 5, 9);
            gridBagConstraints.gridy = 1;
            gridBagConstraints.ipadx = 5;
            gridBagConstraints.ipady = 14;
            gridBagConstraints.gridx = 0;
            addOtherSwitchLbl = new JLabel();
            addOtherSwitchLbl.setText("Add Other Switch");
            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            jContentPane.add(addOtherSwitchLbl, gridBagConstraints);
            jContentPane.add(getAddOtherSwitchTxt(), gridBagConstraints1);
            jContentPane.add(getAddOtherSwitchBtn(), gridBagConstraints2);
            jContentPane.add(getTransferBtnPnl(), gridBagConstraints3);
            jContentPane.add(getOkCancelPnl(), gridBagConstraints4);
            jContentPane.add(getSwitchesForSelectionPane(), gridBagConstraints5);
            jContentPane.add(getSlectedSwitchesPane(), gridBagConstraints6);
        }
        return jContentPane;
    }

    /**
     * This method initializes addAllBtn
     *
     * @return javax.swing.JButton
     */
    private JButton getAddAllBtn() {
        if (addAllBtn == null) {
            addAllBtn = new JButton();
            addAllBtn.setText("Add All >>");
            addAllBtn.addActionListener(new ActionListener() {
                // Copies every direct child of the left root that is not yet on the right; if none
                // was added, including when the left tree is empty, an information message is
                // shown instead.
                public void actionPerformed(ActionEvent e) {
                	boolean addedatLeastOne = false;
                    DefaultMutableTreeNode root = 
                    	(DefaultMutableTreeNode)leftTree.getModel().getRoot();
                    int count = root.getChildCount(); 
                    // Only the root's immediate children are looked at, so nodes nested deeper in
                    // the left tree are not copied.
                    for(int i=0; i<count; i++) {
                        Object data = ((DefaultMutableTreeNode)root.getChildAt(i)).
                        					getUserObject(); 
                        // Each check scans the right tree, so adding n switches against m existing
                        // entries costs about n times m string comparisons.
                        if(!isObjectinSelectedTree(data)) {
                            addtoSelectedSwitchesTree(data);
                            addedatLeastOne = true;
                        }
                        	
                    }
                    if(!addedatLeastOne) {
                    	JOptionPane.showMessageDialog(wizardDlg, "Switches already present in Selected Switches Tree.",
        	                "SCC Policy Configuration Message Dialog", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
        }
        return addAllBtn;
    }

    /**
     * This method initializes addSwitchBtn
     *
     * @return javax.swing.JButton
     */
    private JButton getAddSwitchBtn() {
        if (addSwitchBtn == null) {
            addSwitchBtn = new JButton();
            addSwitchBtn.setText("Add Switch");
            // Starts disabled; TreeViewListener enables it only when the left tree has a selection
            // with no switch already on the right.
            addSwitchBtn.setEnabled(false);
            addSwitchBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Copies each selected left node's user object to the right tree, silently
                    // skipping ones whose string form is already present, then disables the button
                    // until the next qualifying selection.
                    TreePath paths[] = leftTree.getSelectionPaths();
                    for(int i=0; i<paths.length; i++) {
                        Object data = ((DefaultMutableTreeNode)paths[i].
                        			getLastPathComponent()).getUserObject(); 
                        if(!isObjectinSelectedTree(data))
                            addtoSelectedSwitchesTree(data);
                    }
                    getAddSwitchBtn().setEnabled(false);
                }
            });
        }
        return addSwitchBtn;
    }

    /**
     * This method initializes removeBtn
     *
     * @return javax.swing.JButton
     */
    private JButton getRemoveBtn() {
        if (removeBtn == null) {
            removeBtn = new JButton();
            removeBtn.setText("<<   Remove");
            // Starts disabled; TreeViewListener enables it only while the right tree has a
            // selection.
            removeBtn.setEnabled(false);
            removeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Each selected right node is removed through the sorted model so the tree
                    // view is updated; the nodes themselves are what get removed, not matched by
                    // value.
                    TreePath paths[] = rightTree.getSelectionPaths();
                    for(int i=0; i<paths.length; i++) {
                        DefaultMutableTreeNode dataNode = 
                        	(DefaultMutableTreeNode)paths[i].getLastPathComponent(); 
                        BSortedTreeModel model = (BSortedTreeModel)rightTree.getModel();
                        model.removeNode(dataNode);
                    }
                }
            });
        }
        return removeBtn;
    }

    /**
     * This method initializes addOtherSwitchTxt
     *
     * @return BWWNTextField
     */
    private BWWNTextField getAddOtherSwitchTxt() {
        if (addOtherSwitchTxt == null) {
            addOtherSwitchTxt = new BWWNTextField();
            addOtherSwitchTxt.setPreferredSize(new Dimension(100, 20));
            // The field is expected to take a WWN written as eight colon-separated pairs of hex
            // digits; the error text is shown when the field reports itself invalid.
            addOtherSwitchTxt.setHelpText("WWN values can have eight pairs of hexadecimal digits seperated by colons.");
            addOtherSwitchTxt.setErrorText("WWN value is incomplete.");           
        }
        return addOtherSwitchTxt;
    }

    /**
     * This method initializes addOtherSwitchBtn
     *
     * @return javax.swing.JButton
     */
    private JButton getAddOtherSwitchBtn() {
        if (addOtherSwitchBtn == null) {
            addOtherSwitchBtn = new JButton();
            addOtherSwitchBtn.setText("Add >>");
            addOtherSwitchBtn.addActionListener(new ActionListener() {
                // Builds a new ACLSwitch from the typed WWN and adds it to the right tree unless
                // an entry with the same string form is already there, in which case a message is
                // shown.
                public void actionPerformed(ActionEvent e) {
                    // An invalid entry only shows the field's error text and adds nothing.
                    if(!addOtherSwitchTxt.isValid()){
                    	addOtherSwitchTxt.showError(true);
                    }else {
                        ACLSwitch aclSwitch = new ACLSwitch();
                        aclSwitch.setWwn(addOtherSwitchTxt.getText());
                        if(!isObjectinSelectedTree(aclSwitch))
                            addtoSelectedSwitchesTree(aclSwitch);
                        else
                            JOptionPane.showMessageDialog(wizardDlg, "Switch already present in Selected Switches Tree.",
                                "SCC Policy Configuration Message Dialog", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
        }
        return addOtherSwitchBtn;
    }

    /**
     * This method initializes okBtn
     *
     * @return javax.swing.JButton
     */
    private JButton getOkBtn() {
        if (okBtn == null) {
            okBtn = new JButton();
            okBtn.setText("Ok");
            okBtn.addActionListener(new ActionListener() {
                // Collects the user objects of the right root's direct children, in tree order, as
                // the new member list.
                public void actionPerformed(ActionEvent e) {
                    SCCPolicy sccPolicy = null;
                    rightTree.getModel();
                    DefaultMutableTreeNode root = (DefaultMutableTreeNode)rightTree.getModel().getRoot();
                    Vector dataVector = new Vector();
                    int count = root.getChildCount();  
                    for(int i=0; i<count; i++) {
                        Object data = ((DefaultMutableTreeNode)root.getChildAt(i)).getUserObject(); 
                        dataVector.add(data);
                    }
                    // When no working policy exists yet, a new one with status 0 is created and
                    // registered with ACLWizardModel before its members are set, so the parent
                    // panel reads the filled policy through the model.
                    sccPolicy = ACLWizardModel.getInstance().getWorkingSCCPolicy();
                    if(sccPolicy == null) {
                        sccPolicy = new SCCPolicyImpl();
                        sccPolicy.setStatus(0); //New policy
                        ACLWizardModel.getInstance().setWorkingSCCPolicy(sccPolicy);
                    }                    
                    sccPolicy.setMembers(dataVector);
                    // The parent panel is notified only after the members are stored, then the
                    // dialog hides; the same instance and its trees stay alive for the next
                    // showing.
                    parentPanel.dataAdded(); //callback to notify the config panel
                    SCCPolicyConfigurationDialog.this.setVisible(false);
                }
            });
        }
        return okBtn;
    }

    /**
     * This method initializes cancelBtn
     *
     * @return javax.swing.JButton
     */
    private JButton getCancelBtn() {
        if (cancelBtn == null) {
            cancelBtn = new JButton();
            cancelBtn.setText("Cancel");
            cancelBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Only hides the dialog: the working policy is not touched, but the right tree
                    // keeps whatever was added or removed.
                    SCCPolicyConfigurationDialog.this.setVisible(false);
                }
            });
        }
        return cancelBtn;
    }

    /**
     * This method initializes transferBtnPnl
     *
     * @return javax.swing.JPanel
     */
    private JPanel getTransferBtnPnl() {
        if (transferBtnPnl == null) {
            GridLayout gridLayout = new GridLayout();
            // Three rows and one column stack Add Switch, Add All and Remove in that order.
            gridLayout.setRows(3);
            gridLayout.setHgap(5);
            gridLayout.setVgap(5);
            gridLayout.setColumns(1);
            transferBtnPnl = new JPanel();
            transferBtnPnl.setPreferredSize(new Dimension(120, 250));
            transferBtnPnl.setLayout(gridLayout);
            transferBtnPnl.add(getAddSwitchBtn(), null);
            transferBtnPnl.add(getAddAllBtn(), null);
            transferBtnPnl.add(getRemoveBtn(), null);
        }
        return transferBtnPnl;
    }

    /**
     * This method initializes okCancelPnl
     *
     * @return javax.swing.JPanel
     */
    private JPanel getOkCancelPnl() {
        if (okCancelPnl == null) {
            GridLayout gridLayout1 = new GridLayout();
            // One row with the column count left at 0, so GridLayout puts Ok and Cancel side by
            // side in equal cells.
            gridLayout1.setRows(1);
            gridLayout1.setVgap(5);
            gridLayout1.setHgap(10);
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.insets = new Insets(10, 17, 22, 105);
            gridBagConstraints8.gridy = -1;
            gridBagConstraints8.ipadx = -44;
            gridBagConstraints8.gridx = -1;
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.insets = new Insets(9, 43, 23, 17);
            gridBagConstraints7.gridx = -1;
            gridBagConstraints7.gridy = -1;
            gridBagConstraints7.ipadx = 44;
            gridBagConstraints7.gridwidth = 2;
            okCancelPnl = new JPanel();
            okCancelPnl.setPreferredSize(new Dimension(170, 26));
            okCancelPnl.setLayout(gridLayout1);
            okCancelPnl.add(getOkBtn(), null);
            okCancelPnl.add(getCancelBtn(), null);
        }
        return okCancelPnl;
    }

    /**
     * This method initializes switchesForSelectionPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getSwitchesForSelectionPane() {
        if (switchesForSelectionPane == null) {
            switchesForSelectionPane =  ACLPanelCreator.createTreePanel(
            		"Switches For Selection", getLeftTree());
        }
        return switchesForSelectionPane;
    }

    /**
     * This method initializes slectedSwitchesPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getSlectedSwitchesPane() {
        if (slectedSwitchesPane == null) {
            slectedSwitchesPane = ACLPanelCreator.createTreePanel(
            		"Selected Switches", getRightTree());
        }
        return slectedSwitchesPane;
    }

    /**
     * This method initializes leftTree
     *
     * @return BTree
     */
    private BTree getLeftTree() {
        if (leftTree == null) {
            leftTree = new BTree();
            leftTree.setModel(getSwitchesForSelectionModel());
            // Each tree gets its own TreeViewListener instance; both share the same logic keyed on
            // the event source.
            leftTree.addTreeSelectionListener(new TreeViewListener());
            leftTree.setRootVisible(false);
            leftTree.setCellRenderer(new SCCTreeCellRenderer());
        }
        return leftTree;
    }

    /**
     * This method initializes rightTree
     *
     * @return BTree
     */
    private BTree getRightTree() {
        if (rightTree == null) {
            rightTree = new BTree();
            rightTree.setModel(getSelectedSwithcesModel());
            rightTree.setRootVisible(false);
            rightTree.addTreeSelectionListener(new TreeViewListener());
            rightTree.setCellRenderer(new SCCTreeCellRenderer());
        }
        return rightTree;
    }

	/**
	 * Panel told through dataAdded once the Ok button has stored the members.
	 */
	private SCCConfigurationPanel parentPanel;

    
    /**
     * The owner must be a WizardDlg, because it is cast to one; passing true makes the dialog
     * modal.
     */
    public SCCPolicyConfigurationDialog(JDialog owner, SCCConfigurationPanel parentPanel) {
        super(owner, true);
        this.parentPanel = parentPanel;
        wizardDlg = (WizardDlg)owner;
        this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        initialize();
    }
    /**
     * Centers the dialog on the screen from its current size before showing or hiding it, so every
     * call, including the hides from Ok and Cancel, recomputes the location.
     */
    public void setVisible(boolean visible) {
        super.setTitle(this.getTitle());
        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        setLocation(psz.width/2 - sz.width/2, psz.height/2 - sz.height/2);
        super.setVisible(visible);
    }
    /**
     * Wraps the fabric's SCC switch node as the root of the candidate tree, so the left tree shows
     * whatever children that node has at construction.
     */
    private BSortedTreeModel getSwitchesForSelectionModel() {
        ACLFabric fabric = ACLFabric.getInstance();
        DefaultMutableTreeNode node = fabric.getSCCSwitchNode();
        return new BSortedTreeModel(node);
    }
    
    /**
     * With no working policy the vector stays empty and the right tree holds only its hidden root;
     * otherwise the policy members are passed through the fabric's filter first.
     */
    private BSortedTreeModel getSelectedSwithcesModel() {
        TreeModel model = null;
        String root = "DummyRoot";  
        Vector switchVector = new Vector();
        ACLWizardModel instance = ACLWizardModel.getInstance();
        SCCPolicy workingSCCPolicy = instance.getWorkingSCCPolicy();
        ACLFabric fabric = ACLFabric.getInstance();
        if(workingSCCPolicy != null) {
            switchVector = fabric.getFilteredSwitches(workingSCCPolicy.getMembers());
        }
        // TreeGenerator builds the tree under a plain string root, and its root node is then
        // rewrapped in a BSortedTreeModel, which needs that root to be a DefaultMutableTreeNode.
        model = TreeGenerator.createTreeModel(switchVector, root);
        return new BSortedTreeModel((DefaultMutableTreeNode)model.getRoot());
    }

    /**
     * Adds the object as a new direct child of the right root through the model, so the view is
     * notified, and then scrolls it into view; callers check for duplicates first.
     */
    private void addtoSelectedSwitchesTree(Object switc) {        
        BSortedTreeModel model = (BSortedTreeModel)rightTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
        DefaultMutableTreeNode temp = new DefaultMutableTreeNode(switc);
        model.insertNodeInto(temp, rootNode);
        scrollToVisible(rightTree, temp);
    }

    /** Scrolls to a visible display of node in the tree.
     *
     * @arguments the tree, and node
     */
    private void scrollToVisible(BTree tree, DefaultMutableTreeNode node) {
        // getPathToRoot returns the nodes from the root down to the given node, which form the
        // TreePath the tree scrolls to.
        BSortedTreeModel model = (BSortedTreeModel)tree.getModel();
        TreeNode[] nodes = model.getPathToRoot(node);
        TreePath path = new TreePath(nodes);
        tree.scrollPathToVisible(path);
    }
    

    /**
     * Checks whether an object with the same string form is already in the selected switches tree.
     *
     * @return true if found
     */
    private boolean isObjectinSelectedTree(Object data) { 
        // Linear scan of the right root's direct children comparing toString results, so two
        // different objects with the same string form count as a match; data must not be null.
        BSortedTreeModel model = (BSortedTreeModel)rightTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)model.getRoot();
        int count = rootNode.getChildCount();
        for(int i=0; i<count; i++) {
            Object childObject = ((DefaultMutableTreeNode)rootNode.getChildAt(i)).getUserObject(); 
            if(childObject.toString().equals(data.toString()))
                return true;
        }
        return false;        
    }
    
    private void initialize() {
        // The size is fixed before the content pane is built; setVisible later centers the dialog
        // from this size.
        this.setSize(550, 600);
        this.setContentPane(getJContentPane());
        this.setTitle("SCC Policy Configuration Dialog");
        addWindowListener(new WindowAdapter() {
           // Goes through the overridden setVisible, so closing the window acts like Cancel.
           public void windowClosing(WindowEvent e) {
              SCCPolicyConfigurationDialog.this.setVisible(false);
           }
        });
    }
    

    
    /**
     * Keeps only one tree selected at a time and sets the Add Switch and Remove buttons to match
     * the tree that was just clicked.
     */
    protected class TreeViewListener implements TreeSelectionListener {
        
		public void valueChanged(TreeSelectionEvent e) {
			   resetSelections(e);
		   }
		 //reset branch selection
		 public void resetSelections(TreeSelectionEvent e) {
		  JTree selectedTree = (JTree)e.getSource();

		  // The new selection is captured before the other tree is cleared, then reapplied at the
		  // end of the method.
		  TreePath[] newPaths = selectedTree.getSelectionPaths();	    
		  if(selectedTree == leftTree){
			  boolean inRightTree = false;
		      // Clearing the other tree can fire that tree's listener, which then sees no
		      // selection and disables both buttons; the button state is set after this call so
		      // this run's result is what remains.
		      rightTree.setSelectionPath(null); //Diselect other tree
		      TreePath[] paths = leftTree.getSelectionPaths();
		      if(paths != null) {
			      for(int i=0; i<paths.length; i++) {
			          Object data = ((DefaultMutableTreeNode)paths[i].
			          			getLastPathComponent()).getUserObject(); 
			          // Any selected switch already on the right disables Add Switch; for example,
			          // selecting three left switches where one is already on the right leaves the
			          // button disabled.
			          if(isObjectinSelectedTree(data)) {
			          	inRightTree = true;
			          	break;
			          }
			      }
		      }
			  updateTranserButtons(newPaths, true);
			  if(inRightTree) {
			      getAddSwitchBtn().setEnabled(false);
			  }
		  }
		  if(selectedTree == rightTree) {		      
		      leftTree.setSelectionPath(null); //Diselect other tree
			  // A right-tree selection enables only Remove.
			  updateTranserButtons(newPaths, false);
		  }
		  selectedTree.setSelectionPaths(newPaths);
		}
		//enable disable add/remove buttons according to tree selection
		public void updateTranserButtons(TreePath[] paths, boolean add) {
		    // Enables exactly one of the two buttons by add, but an empty selection (null paths)
		    // disables both; for example, deselecting everything in the right tree leaves Remove
		    // disabled.
		    getAddSwitchBtn().setEnabled(add);
		    getRemoveBtn().setEnabled(!add);
		    if(paths == null){
		        getAddSwitchBtn().setEnabled(false);
		        getRemoveBtn().setEnabled(false);
		    }
		}		
    }
    
    
}
