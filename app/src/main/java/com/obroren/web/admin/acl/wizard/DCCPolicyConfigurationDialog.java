package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.DCCPolicyImpl;
import com.obroren.web.admin.acl.events.DCCDualTreeSelectionListener;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLTreeGenerator;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.util.ACLPanelCreator;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 ** This frame is part of ACL Manager, used to create or edit DCC Policy
 **
 */

public class DCCPolicyConfigurationDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JLabel dccPolicyNameLbl = null;
    private JButton addDeviceSwitchBtn = null;
    private JButton removeBtn = null;
    private JLabel addOtherSwitchLbl = null;
    private BWWNTextField addWWNMemberTxt = null;
    private JButton addWWNBtn = null;
    private JButton okBtn = null;
    private JButton cancelBtn = null;
    private JPanel transferBtnPnl = null;
    private JPanel okCancelPnl = null;
    private DCCTextField dccPolicyNameTxt = null;
    private JPanel leftPanel = null;
    private BTree leftTree = null;
    private JPanel rightPanel = null;
    private BTree rightTree = null;
    /**
     * Null means a new policy is being created. For a new policy, this is replaced with the node
     * built for that policy.
     */
    DefaultMutableTreeNode selectedDevices = null;
    private DCCConfigurationPanel parentPanel = null;
    private String dccPolicyText="The DCC_POLICY_nnn name has the common prefix DCC_POLICY_ followed by a string of user defined characters. These characters do not have to be capitalized like regular policy names. Valid values for DCC_POLICY_nnn are user defined alphanumeric or underscore characters. The maximum length is 30 characters, including the prefix DCC_POLICY_.";
    private String dccPolicyErrorText = "DCC Policy Name is incorrect.The DCC_POLICY_nnn name has the common prefix DCC_POLICY_ \n" +
    		"followed by a string of user defined characters. These characters do not have to be\n" +
    		"capitalized like regular policy names. Valid values for DCC_POLICY_nnn are user defined\n" +
    		"alphanumeric or underscore characters.The maximum length is 30 characters, including the \n" +
    		"prefix DCC_POLICY_.";

	/**
	 * This method initializes addDeviceSwitchBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getAddDeviceSwitchBtn() {
		if (addDeviceSwitchBtn == null) {
			addDeviceSwitchBtn = new JButton();
			addDeviceSwitchBtn.setText("Add >>");
			addDeviceSwitchBtn.setPreferredSize(new Dimension(100, 26));
			addDeviceSwitchBtn.setEnabled(false);
			addDeviceSwitchBtn.addActionListener(new java.awt.event.ActionListener(){
		        public void actionPerformed(java.awt.event.ActionEvent e){
		        	//get all the tree paths from the left tree
		        	TreePath[] p = leftTree.getSelectionModel().getSelectionPaths();
		        	// getSelectionPaths returns null when nothing is selected. The loop relies on
		        	// this button being enabled only while the left tree has a selection.
		        	for(int i = 0; i< p.length; i++){
		        		//get the last leaf node from the tree path
		        		DefaultMutableTreeNode selectednode = (DefaultMutableTreeNode) p[i].getLastPathComponent();
		        		//get the leaf node's user object
		        		Object userObject = selectednode.getUserObject();
		        		//if the leaf node is a of type  WWN, add it to the device at the right tree
		        		if(userObject instanceof WWN){
		        			addDeviceWWN(userObject);
		        		}
		        		//if the leaf node is a of type  Port add it to the switch at the right tree
		        		if(userObject instanceof Port){
		        			addPort(p[i]);
		        		}
		        		//if the leaf node is a of type	 Slot, add the ports to the switch at the right tree
		        		if(userObject instanceof Slot){
		        			addSlot(p[i]);
		        		}
		        	}
		        	// The button is disabled once the selection has been copied. The selection
		        	// listener enables it again on the next selection change.
		        	addDeviceSwitchBtn.setEnabled(false);
		        }
		    });
		}
		return addDeviceSwitchBtn;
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
			removeBtn.setEnabled(false);
			removeBtn.setPreferredSize(new Dimension(100, 26));
			removeBtn.addActionListener(new java.awt.event.ActionListener(){
		        public void actionPerformed(java.awt.event.ActionEvent e){
		        	//get the selected object from the right tree
		        	TreePath[] p = rightTree.getSelectionModel().getSelectionPaths();
		        	for(int i = 0; i< p.length; i++){
		        		//get the selected node from the right tree
		        		DefaultMutableTreeNode selectednode = (DefaultMutableTreeNode) p[i].getLastPathComponent();
		        		DefaultMutableTreeNode parentNode=null;
		        		//get the object stored in the node
		        		Object obj = selectednode.getUserObject();
		        		//get the parent node
		        		parentNode = (DefaultMutableTreeNode)selectednode.getParent();
		        		//get the right tree model
		        		BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
		        		//remove the selected node from the model
		        		model.removeNodeFromParent(selectednode);
		        		//if the removed node is a node of type ACLArea, and its parent node does not have
		        		//any children, remove the parent node from the tree also
		        		if((obj instanceof ACLArea) && (parentNode.getChildCount()==0) && (parentNode.getParent()!=null)){
		        			model.removeNodeFromParent(parentNode);
		        		}
		        	}
		        }
		      });
		}
		return removeBtn;
	}



	/**
	 * This method initializes addWWNMemberTxt
	 *
	 * @return com.obroren.common.ui.components.BWWNTextField
	 */
	private BWWNTextField getAddWWNMemberTxt() {
		if (addWWNMemberTxt == null) {
			addWWNMemberTxt = new BWWNTextField();
			addWWNMemberTxt.setHelpText("WWN values can have eight pairs of hexadecimal digits seperated by colons.");
			addWWNMemberTxt.setErrorText("WWN value is incomplete.");
		}
		return addWWNMemberTxt;
	}

	/**
	 * This method initializes addWWNBtn
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getAddWWNBtn() {
		if (addWWNBtn == null) {
			addWWNBtn = new JButton();
			addWWNBtn.setText("Add >>");
			addWWNBtn.addActionListener(new java.awt.event.ActionListener(){
	        public void actionPerformed(java.awt.event.ActionEvent e){
	        	//test if the entered wwn value in the text field is correct
	        	//i.e. 8 pairs of hex values seperated by colons
	        	if(!addWWNMemberTxt.isValid()){
	        		addWWNMemberTxt.showError(true);
	        	}
	        	else
	        		//add the wwn node to the device node if it does not already exist
	        		if(!isDeviceMember(addWWNMemberTxt.getText())){
	        			addDeviceWWN(addWWNMemberTxt.getText());

					}
	        		else{
	        			//if the wwn node already exits, show an error dialog
	        			JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this,
	        					"Device already present in Switches & Device Members Tree.",
									"DCC Policy Configuration Message Dialog",
									JOptionPane.INFORMATION_MESSAGE);
	        		}
	        	}
	      });
		}
		return addWWNBtn;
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
			okBtn.addActionListener(new java.awt.event.ActionListener(){
		        public void actionPerformed(java.awt.event.ActionEvent e){
		        	//get all the data from the right tree
		        	DefaultMutableTreeNode node = (DefaultMutableTreeNode)rightTree.getModel().getRoot();
		        	// The name checks run only for a new policy, because the field is enabled only
		        	// when the dialog was opened without a policy node. If the first check fails,
		        	// the handler returns and the dialog stays open.
		        	if(getDccPolicyNameTxt().isEnabled()){
		        		//get the policy name that the user entered
		        		String policyName = getDccPolicyNameTxt().getText();
		        		//test whether the entered policy name is correct i.e. DCC_POLICY_xxx
		        		//where xxx is a user defined suffix
		        		if(!getDccPolicyNameTxt().isValid()){
		        		JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this,
		        				dccPolicyErrorText, "DCC Policy Creation Message", JOptionPane.ERROR_MESSAGE);
		        		return;
		        		}
		        		//check if the entered policy name is empty
		        		if(policyName==null||policyName.equalsIgnoreCase("")){
		        		JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this,
		        				"Enter DCC Policy Name", "DCC Policy Creation Message", JOptionPane.ERROR_MESSAGE);
		        		return;
		        		}
			        	// The root of the right tree is the policy node, and its user object
			        	// receives the entered name.
			        	DCCPolicy policy = (DCCPolicy)node.getUserObject();
			        	policy.setPolicyName(policyName);
			        	//reject a name that is already used by another working DCC policy
			        	if(isPolicyExisting(policyName))
			        	{ JOptionPane.showMessageDialog(DCCPolicyConfigurationDialog.this,
			        				  "Duplicate DCC Policy Name.Choose a different name for DCC Policy",
							    		"DCC Policy Creation Message", JOptionPane.ERROR_MESSAGE);
								    		return;
			        	}}
		        	//pass on this information to the parent panel
		        	parentPanel.addDCCPolicyNode(node);
		        	setVisible(false);
		        }
			// The check is exact and case-sensitive against every policy in the wizard's working
			// set, so names that differ only in letter case are accepted as different.
			private boolean isPolicyExisting(String policyName) {
				ACLWizardModel instance = ACLWizardModel.getInstance();
				Collection dccPolicies = instance.getWorkingDCCPolicySet();
				Iterator itr = dccPolicies.iterator();
				while(itr.hasNext())
				{
					DCCPolicy itrPolicy = (DCCPolicy)itr.next();
					if(itrPolicy.getPolicyName().equals(policyName))
					{
						return true;
					}
				}
				return false;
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
			cancelBtn.addActionListener(new java.awt.event.ActionListener(){
		        public void actionPerformed(java.awt.event.ActionEvent e){
		        	setVisible(false);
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
			gridLayout.setRows(2);
			gridLayout.setHgap(5);
			gridLayout.setVgap(5);
			gridLayout.setColumns(1);
			GridLayout gridLayout2 = new GridLayout();
			gridLayout2.setRows(2);
			gridLayout2.setHgap(5);
			gridLayout2.setVgap(5);
			gridLayout2.setColumns(1);
			transferBtnPnl = new JPanel();
			transferBtnPnl.setPreferredSize(new Dimension(120, 100));
			transferBtnPnl.setLayout(gridLayout);
			transferBtnPnl.add(getAddDeviceSwitchBtn(), null);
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
	 * This method initializes dccPolicyNameTxt
	 *
	 * @return javax.swing.JTextField
	 */
	private JTextField getDccPolicyNameTxt() {
		if (dccPolicyNameTxt == null) {
			dccPolicyNameTxt = new DCCTextField(this);
			dccPolicyNameTxt.setHelpText(dccPolicyText);
		}
		return dccPolicyNameTxt;
	}

	/**
	 * This method initializes leftPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getLeftPanel() {
		if (leftPanel == null) {
			leftPanel = ACLPanelCreator.createTreePanel("Available Switches & Devices", getLeftTree());
		}
		return leftPanel;
	}


	/**
	 * This method initializes leftTree
	 *
	 * @return com.obroren.common.ui.tree.BTree
	 */
	private BTree getLeftTree() {
		if (leftTree == null) {
			leftTree = new BTree();
		}
		//set the available switches and devices model
		leftTree.setModel(getAvailableSwitchesAndDevicesModel());
		//set the custom tree cell renderer
		leftTree.setCellRenderer(new DCCFabricTreeCellRenderer());
		//hide the dummy root node of the left tree
		leftTree.setRootVisible(false);
		//add a custom tree selection listener to the left tree
		leftTree.addTreeSelectionListener(new DCCDualTreeSelectionListener(this, getAddDeviceSwitchBtn(), getAddWWNBtn(), 					getRemoveBtn(),leftTree,getRightTree()));

		return leftTree;
	}

	/**
	 * This method initializes rightPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getRightPanel() {
		if (rightPanel == null) {
			rightPanel = ACLPanelCreator.createTreePanel("Switches & Device Members", getRightTree());
		}
		return rightPanel;
	}

	/**
	 * This method initializes rightTree
	 *
	 * @return com.obroren.common.ui.tree.BTree
	 */
	private BTree getRightTree() {
		if (rightTree == null) {
			// The field is assigned before getLeftTree is called below. getLeftTree calls
			// getRightTree in turn, and these two cross-calls stop only because each tree field is
			// already non-null when the other getter reaches it.
			rightTree = new BTree();
			//set the custom tree model for the right tree
			rightTree.setModel(getBindingSwitchesAndDevicesModel());
			//set the custom tree cell renderer for the right tree
			rightTree.setCellRenderer(new DCCFabricTreeCellRenderer());
			//hide the dummy root of the right tree
			rightTree.setRootVisible(false);
			//add a custom tree selection listener to the right tree
			rightTree.addTreeSelectionListener(new DCCDualTreeSelectionListener(this, getAddDeviceSwitchBtn(),
					getAddWWNBtn(), getRemoveBtn(),getLeftTree(),rightTree));
		}
		return rightTree;
	}

	/**
	 * Creates the dialog; a null selectedDevices node starts a new DCC policy
	 */
	public DCCPolicyConfigurationDialog(DCCConfigurationPanel parentPanel, JDialog owner, DefaultMutableTreeNode selectedDevices ) {
		super(owner);
		this.parentPanel=parentPanel;
		this.selectedDevices = selectedDevices;
		initialize();
		setTitle("DCC Policy Configuration Dialog");
		// This runs after initialize, so 700x600 replaces the 564x376 size set there.
		setSize(700,600);
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
		this.setSize(564, 376);
		this.setContentPane(getJContentPane());
		this.addWindowListener(new WindowAdapter(){
			// Closing the window only hides the dialog, the same as Cancel.
			public void windowClosing(WindowEvent e) {

				setVisible(false);
		    }
		});
	}

	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.gridx = 3;
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.ipadx = 150;
			gridBagConstraints11.ipady = 0;
			gridBagConstraints11.weightx = 0.5;
			gridBagConstraints11.weighty = 1.0;
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.gridwidth = 3;
			gridBagConstraints11.insets = new Insets(4, 7, 4, 15);
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.fill = GridBagConstraints.BOTH;
			gridBagConstraints10.gridwidth = 2;
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.gridy = 1;
			gridBagConstraints10.ipadx = 150;
			gridBagConstraints10.ipady = 0;
			gridBagConstraints10.weightx = 0.5;
			gridBagConstraints10.weighty = 1.0;
			gridBagConstraints10.anchor = GridBagConstraints.WEST;
			gridBagConstraints10.insets = new Insets(5, 10, 5, 0);
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.BOTH;
			gridBagConstraints9.gridwidth = 2;
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.gridy = 0;
			gridBagConstraints9.ipadx = 0;
			gridBagConstraints9.ipady = 0;
			gridBagConstraints9.weightx = 0.0;
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.insets = new Insets(18, 5, 4, 5);
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.insets = new Insets(20, 120, 14, 5);
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.gridy = 4;
			gridBagConstraints6.ipadx = 30;
			gridBagConstraints6.anchor = GridBagConstraints.EAST;
			gridBagConstraints6.gridwidth = 3;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.insets = new Insets(40, 10, 79, 10);
			gridBagConstraints5.gridy = 1;
			gridBagConstraints5.ipadx = 0;
			gridBagConstraints5.ipady = 0;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.anchor = GridBagConstraints.CENTER;
			gridBagConstraints5.gridx = 2;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new Insets(5, 11, 7, 0);
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.ipadx = 36;
			gridBagConstraints4.ipady = 1;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.gridx = 3;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.gridwidth = 2;
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 2;
			gridBagConstraints3.ipadx = 0;
			gridBagConstraints3.ipady = 0;
			gridBagConstraints3.weightx = 0.0;
			gridBagConstraints3.insets = new Insets(7, 5, 6, 5);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(7, 19, 2, 5);
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.ipadx = 24;
			gridBagConstraints1.ipady = 14;
			gridBagConstraints1.gridx = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(23, 5, 5, 19);
			gridBagConstraints.gridy = 0;
			gridBagConstraints.ipadx = 0;
			gridBagConstraints.gridx = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new Insets(16, 3, 13, 0);
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.ipadx = 20;
			gridBagConstraints2.gridx = 1;
			addOtherSwitchLbl = new JLabel();
			addOtherSwitchLbl.setText("Add Device WWN");
			dccPolicyNameLbl = new JLabel();
			dccPolicyNameLbl.setText("DCC Policy Name");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(dccPolicyNameLbl, gridBagConstraints);
			jContentPane.add(addOtherSwitchLbl, gridBagConstraints1);
			jContentPane.add(getAddWWNMemberTxt(), gridBagConstraints3);
			jContentPane.add(getAddWWNBtn(), gridBagConstraints4);
			jContentPane.add(getTransferBtnPnl(), gridBagConstraints5);
			jContentPane.add(getOkCancelPnl(), gridBagConstraints6);
			jContentPane.add(getDccPolicyNameTxt(), gridBagConstraints9);
			jContentPane.add(getLeftPanel(), gridBagConstraints10);
			jContentPane.add(getRightPanel(), gridBagConstraints11);
		}
		return jContentPane;
	}

    public void setVisible(boolean visible){
        super.setTitle(getTitle());

        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();

        // The dialog is centred on the screen each time it is shown or hidden. For example, a
        // 700x600 dialog on a 1920x1080 screen is placed at (610, 240).
        setLocation((psz.width / 2) - (sz.width / 2), (psz.height / 2) - (sz.height / 2));
        super.setVisible(visible);
    }

	//returns the left tree model
	private BSortedTreeModel getAvailableSwitchesAndDevicesModel(){
		//create the dummy root node
		TreeModel model = null;
		String root ="DummyRoot";
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root);
		//get the instance of the singleton fabric object
		ACLFabric fabric = ACLFabric.getInstance();
		//get the device node
		DefaultMutableTreeNode deviceNode =fabric.getDeviceNode();
		//add it as a child of the dummy root node
		rootNode.add(deviceNode);
		DefaultMutableTreeNode switchNode = fabric.getSwitchNode();
		rootNode.add(switchNode);
		return new BSortedTreeModel(rootNode);
	}

	//returns the right tree model
	private BSortedTreeModel getBindingSwitchesAndDevicesModel(){

		// When editing an existing policy, its name is shown and locked. The Ok handler skips
		// every name check while the field is disabled.
		if(selectedDevices!=null){
			getDccPolicyNameTxt().setText(selectedDevices.getUserObject().toString());
			getDccPolicyNameTxt().setEnabled(false);
		}
		else{
			getDccPolicyNameTxt().setEnabled(true);
			getDccPolicyNameTxt().grabFocus();
			DCCPolicyImpl newdcc = new DCCPolicyImpl();
			newdcc.setPolicyName("");
			selectedDevices = new DefaultMutableTreeNode(newdcc);
			getDccPolicyNameTxt().setText(selectedDevices.getUserObject().toString());
			// When no policy is passed in, this starts a new one. A blank DCCPolicyImpl is created
			// to fill the name field, and selectedDevices is then replaced by the node built by
			// ACLTreeGenerator. The right tree's root user object must stay a DCCPolicy, because
			// the Ok handler casts it.
			selectedDevices = ACLTreeGenerator.createTreeNode((DCCPolicy)selectedDevices.getUserObject());
		}
		return new BSortedTreeModel(selectedDevices);
	}




    private void scrollToVisible(BTree tree, DefaultMutableTreeNode node){
        BSortedTreeModel model = (BSortedTreeModel)tree.getModel();
        TreeNode[] nodes = model.getPathToRoot(node);
        TreePath path = new TreePath(nodes);

        tree.scrollPathToVisible(path);
    }

    private void addDeviceWWN(Object node){
    	//get the right tree model
    	BSortedTreeModel model = (BSortedTreeModel)rightTree.getModel();
    	String text="";
    	//if the object is of type WWN, get the wwn number
    	if(node instanceof WWN){
    		text = ((WWN)node).getWWN();
    	}
    	//if the object is a string that contains the wwn number
    	else
    	text = node.toString();
    	//get the ACL device object corresponding to the wwn number
    	ACLDevice acldevice = ACLFabric.getInstance().getACLDevice(text);
    	//check if the node does not exist
    	if(!isDeviceMember(text)){
            // The first device added creates the "Devices" group under the root.
            DefaultMutableTreeNode deviceNode = getDeviceNode(model);
			//set wwn number of the acl device
            acldevice.setWwn(text);
			//create a new node containing acl device object
            DefaultMutableTreeNode device = new DefaultMutableTreeNode(acldevice);
			//insert a new node to the device parent node.
			model.insertNodeInto(device, deviceNode);
			//scroll the node into view
            scrollToVisible(rightTree, device);
        }else
        	System.out.println("Device already present"+text);

    }

    /**
     * Device membership is matched against each child's toString() ignoring case, so WWNs that
     * differ only in letter case count as the same device. A missing "Devices" group means no
     * members.
     */
    public boolean isDeviceMember(String text){
        BSortedTreeModel model = (BSortedTreeModel)rightTree.getModel();
		DefaultMutableTreeNode deviceNode = fetchDeviceNode(model);
		//if this node does not exist, return false
		if(deviceNode==null){
			return false;
		}
		int count = deviceNode.getChildCount();
		for (int i = 0; i < count; i++) {
		DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)deviceNode.getChildAt(i);
		if(childNode.getUserObject().toString().equalsIgnoreCase(text))
			return true;
		}
		return false;
    }

    private void addPort(TreePath path){
    	//get the instance of the singleton ACL Fabric object
	ACLFabric fabric = ACLFabric.getInstance();
    	DefaultMutableTreeNode port = (DefaultMutableTreeNode)path.getLastPathComponent();
        //get the complete tree path starting from the root node and storing it in an object array
    	Object[] paths =  path.getPath();
    	BSortedTreeModel model = (BSortedTreeModel)rightTree.getModel();
        //get the switch node
		DefaultMutableTreeNode node = getSwitchNode(paths, model);
		//get the user object stored at index 2 of the tree path
		Switch switc = (Switch)((DefaultMutableTreeNode)paths[2]).getUserObject();
		//get the wwn number of the switch
	    String switchWWN = switc.getWwn();

	    if(!isPortMember(node, (Port)port.getUserObject())){
			//get the port object
	        Port portObj = (Port)(port.getUserObject());
			//get the ACL Area corresponding to this port
			ACLArea area = fabric.getACLArea(switchWWN, portObj.getPortIndex()+"");
			//create a new tree node with the acl area as the user object
            DefaultMutableTreeNode temp = new DefaultMutableTreeNode(area);
			//add the new node to the switch parent node
            model.insertNodeInto(temp, node);
            scrollToVisible(rightTree, temp);
        }

    }

    /**
     * This is the side-effect-free counterpart of addPort. A switch that is not yet in the right
     * tree means the port is not present.
     */
    public boolean isPortPresent(TreePath path){
	DefaultMutableTreeNode port = (DefaultMutableTreeNode)path.getLastPathComponent();
        //get the complete tree path starting from the root node and storing it in an object array
    	Object[] paths =  path.getPath();
    	BSortedTreeModel model = (BSortedTreeModel)rightTree.getModel();
        //get the switch node
		DefaultMutableTreeNode node = fetchSwitchNode(paths,model);
		if (node==null){
			return false;
		}
		return isPortMember(node, (Port)port.getUserObject());

    }

    /**
     * A port counts as present if any ACLArea under this switch node has the same port index.
     * Children that are not ACLArea are ignored.
     */
    private boolean isPortMember(DefaultMutableTreeNode switchNode, Port newPort){
        int count = switchNode.getChildCount();
        for(int i = 0; i < count; i++){
		Object port = ((DefaultMutableTreeNode)switchNode.getChildAt(i)).getUserObject();
            if(port instanceof ACLArea){
                if(((ACLArea)port).getPortIndex().equals(Integer.toString(newPort.getPortIndex())))
                    return true; // port conflict
            }
        }

        return false;
    }

    /**
     * Finds the right-tree node for the switch at paths[2] by matching WWNs, and creates and
     * inserts it if none matches. The check accepts three kinds of user object: a device-model
     * Switch, an ACL Switch, or any other object compared by its toString().
     */
    private DefaultMutableTreeNode getSwitchNode(Object[] paths, BSortedTreeModel model){
        Switch switc = (Switch)((DefaultMutableTreeNode)paths[2]).getUserObject();
	    String switchWWN = switc.getWwn();
	com.obroren.dm.acl.Switch aclSwitch = new com.obroren.dm.acl.Switch(switchWWN);
	aclSwitch.setName(switc.getSwitchName());

        DefaultMutableTreeNode switchNode =  getSwitchCollectionNode(model);
        int count = switchNode.getChildCount();
        DefaultMutableTreeNode node = null;
        for(int i = 0; i < count; i++){
           node = (DefaultMutableTreeNode)switchNode.getChildAt(i);
           String treeNodeWWN ="";
           if( node.getUserObject() instanceof Switch)
           	   treeNodeWWN = ((Switch)node.getUserObject()).getWwn();
           else if( node.getUserObject() instanceof com.obroren.dm.acl.Switch)
              treeNodeWWN = ((com.obroren.dm.acl.Switch)node.getUserObject()).wwn;
           else treeNodeWWN = node.getUserObject().toString();
           if(treeNodeWWN.equals(switchWWN))
                break; // extant node is found.

            // The node is reset at the end of every pass, so after the loop a non-null value means
            // the break found a match.
            node = null;
        }

        if(node == null){
     	  node = new DefaultMutableTreeNode(aclSwitch);
          model.insertNodeInto(node, switchNode);
        }

        return node;
    }

/**
 * This is the same lookup as getSwitchNode but has no side effects: when no switch matches, it
 * returns null and adds no node to the model.
 */
private DefaultMutableTreeNode fetchSwitchNode(Object[] paths, BSortedTreeModel model){
        Switch switc = (Switch)((DefaultMutableTreeNode)paths[2]).getUserObject();
	    String switchWWN = switc.getWwn();
	com.obroren.dm.acl.Switch aclSwitch = new com.obroren.dm.acl.Switch(switchWWN);
	aclSwitch.setName(switc.getSwitchName());

        DefaultMutableTreeNode switchNode =  getSwitchCollectionNode(model);
        int count = switchNode.getChildCount();
        DefaultMutableTreeNode node = null;
        for(int i = 0; i < count; i++){
           node = (DefaultMutableTreeNode)switchNode.getChildAt(i);
           String treeNodeWWN ="";
           if( node.getUserObject() instanceof Switch)
           	   treeNodeWWN = ((Switch)node.getUserObject()).getWwn();
           else if( node.getUserObject() instanceof com.obroren.dm.acl.Switch)
              treeNodeWWN = ((com.obroren.dm.acl.Switch)node.getUserObject()).wwn;
           else treeNodeWWN = node.getUserObject().toString();
           if(treeNodeWWN.equals(switchWWN))
                break; // extant node is found.

            node = null;
        }

        return node;
    }


    /**
     * Only ports not already under the switch are added. The switch node is still created by
     * getSwitchNode even when every port is already present. The view scrolls only to the last
     * node added.
     */
    private void addSlot(TreePath path){
    	//get the instance of the singleton fabric object
	ACLFabric fabric = ACLFabric.getInstance();
    	//get the slot node from the tree path
    	DefaultMutableTreeNode slot = (DefaultMutableTreeNode)path.getLastPathComponent();
        //get the complete tree path starting from the root node and storing it in an object array
    	Object[] paths =  path.getPath();
    	BSortedTreeModel model = (BSortedTreeModel)rightTree.getModel();
        //get or create the switch node
		DefaultMutableTreeNode node = getSwitchNode(paths, model);
		//get the switch object from the tree path
		Switch switc = (Switch)((DefaultMutableTreeNode)paths[2]).getUserObject();
		//get the wwn number of the selected switch
        String switchWWN = switc.getWwn();
		//get count of ports in the node
        int count = slot.getChildCount();
        DefaultMutableTreeNode lastNodeAdded= null;
        for(int i = 0; i < count; i++){
            DefaultMutableTreeNode port = (DefaultMutableTreeNode)slot.getChildAt(i);
            //checks if port node does not exist, for the corresponding switch
            if(!isPortMember(node, (Port)port.getUserObject())){
                Port portObj = (Port)port.getUserObject();
				//get the corrsponding acl area object
				ACLArea area = fabric.getACLArea(switchWWN, portObj.getPortIndex()+"");
                lastNodeAdded = new DefaultMutableTreeNode(area);
				//add the port node corresponding to the acl area object
				model.insertNodeInto(lastNodeAdded, node);
            }
        }
        if(lastNodeAdded!=null)
        	scrollToVisible(rightTree, lastNodeAdded);
    }


    /**
     * Returns true only when a matching switch node exists and it already holds every port of the
     * slot. A slot with no ports under an existing switch also gives true. This method does not
     * change the model.
     */
    public boolean isSlotPresent(TreePath path){
    	boolean atleastOneNodeToAdd=false;
    	DefaultMutableTreeNode slot = (DefaultMutableTreeNode)path.getLastPathComponent();
        //get the complete tree path starting from the root node and storing it in an object array
     	Object[] paths =  path.getPath();
    	BSortedTreeModel model = (BSortedTreeModel)rightTree.getModel();
		DefaultMutableTreeNode node = fetchSwitchNode(paths,model);
    	if(node==null){
			return false;
    	}
    	int count = slot.getChildCount();
        DefaultMutableTreeNode lastNodeAdded= null;
        for(int i = 0; i < count; i++){
            DefaultMutableTreeNode port = (DefaultMutableTreeNode)slot.getChildAt(i);

            if(!isPortMember(node, (Port)port.getUserObject())){
            	return false;

            }
        }
        return true;
    }

    /**
     * Group nodes are found by their label, so "Devices" must match the label of the node built
     * for the policy tree. If the group is missing, it is created.
     */
    private DefaultMutableTreeNode getDeviceNode(BSortedTreeModel model) {
	int count = ((DefaultMutableTreeNode)model.getRoot()).getChildCount();
	for(int i = 0; i < count; i++){
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode)((DefaultMutableTreeNode)model.getRoot()).getChildAt(i);
	    if(node.toString().equals("Devices")){
		return node;
	    }
	}

	DefaultMutableTreeNode deviceNode=null;
	deviceNode= new DefaultMutableTreeNode("Devices");
	model.insertNodeInto(deviceNode, (DefaultMutableTreeNode)model.getRoot());

	return deviceNode;
    }

    /**
     * Same lookup as getDeviceNode, but it returns null instead of creating the group, so that
     * membership checks do not add nodes.
     */
    private DefaultMutableTreeNode fetchDeviceNode(BSortedTreeModel model) {
		int count = ((DefaultMutableTreeNode)model.getRoot()).getChildCount();
		for(int i = 0; i < count; i++){
		    DefaultMutableTreeNode node = (DefaultMutableTreeNode)((DefaultMutableTreeNode)model.getRoot()).getChildAt(i);
		    if(node.toString().equals("Devices")){
			return node;
		    }
		}

		return null;
	}


    /**
     * Looks up the "Switches" group by its label and creates it under the root if it is missing.
     */
    private DefaultMutableTreeNode getSwitchCollectionNode(BSortedTreeModel model) {
    int count = ((DefaultMutableTreeNode)model.getRoot()).getChildCount();
	for(int i = 0; i < count; i++){
	    DefaultMutableTreeNode node = (DefaultMutableTreeNode)((DefaultMutableTreeNode)model.getRoot()).getChildAt(i);
	    if(node.toString().equals("Switches")){
		    return node;
	    }
    }
	DefaultMutableTreeNode switchNode= new DefaultMutableTreeNode("Switches");
    model.insertNodeInto(switchNode, (DefaultMutableTreeNode)model.getRoot());
	return switchNode;
    }
    
    public static class DCCTextField extends BTextField{
        /**
         * The prefix "DCC_POLICY_" is 11 characters and the suffix may be 1 to 19 letters, digits
         * or underscores, so the longest accepted name is 11 + 19 = 30 characters. This matches
         * the document limit of 30 set below and the maximum stated in the help text. The name
         * "WWN_REG_EX" is reused here, but the pattern checks policy names.
         */
        public static final String WWN_REG_EX = "DCC_POLICY_[0-9a-zA-Z_]{1,19}";
        private WWNDocument document;
        private final DCCPolicyConfigurationDialog dialog;

        public DCCTextField(DCCPolicyConfigurationDialog dialog){
            super();
            this.dialog = dialog;
            // The document must exist before initialize installs it as the field's document.
            document = new WWNDocument(this, this);
            initialize();
        }

        public DCCTextField(DCCPolicyConfigurationDialog dialog, String text){
            super(text);
            this.dialog = dialog;
            document = new WWNDocument(this, this);
            initialize();
            setText(text);
        }

        public boolean isValid(){
            // The component constructor already asks isValid(), before the field has its document.
            if (getDocument() == null) return super.isValid();
            return Pattern.matches(WWN_REG_EX, getText());
        }

        public void paint(Graphics g){
            super.paint(g);

            
        }

        private void initialize(){
            setDocument(document);
        }

        static class WWNDocument extends BBasicDocument{
            String pt;

            public WWNDocument(DCCTextField textField, BTextField field){
                super(field);

                pt= "DCC_POLICY_";
                // A length of 30 is the longest name the pattern can match.
                setLimit(30);
            }

            /**
             * This is the per-edit check on the text being typed. It accepts a partial name so the
             * user can type it. Null or empty is accepted. Anything up to 11 characters is
             * accepted only if it is a leading part of "DCC_POLICY_", so "DCC_P" passes and
             * "dcc_p" does not, because the check is case-sensitive. Anything longer must match
             * the full pattern.
             */
            public boolean isValid(String str){
                boolean valid= true;
                if(str!=null && str.length()!=0){
                	// The bare prefix "DCC_POLICY_" passes here while typing, but the field-level
                	// isValid rejects it because the pattern needs at least one suffix character.
                	if(str.length()<=pt.length())
                	{
                		if(pt.indexOf(str)==0)
                			return true;
                		else
                			return false;
                	}
                    return Pattern.matches(WWN_REG_EX, str);}
                return valid;
            }
        }
    }



  }
