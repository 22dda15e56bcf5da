/*
 * A modal OK/Cancel dialog where the user picks the switches that IP filter policies are
 * distributed to. The left tree is loaded once from ACLFabric's SCC switch node and the right tree
 * starts empty. Add Switch, Add All and Remove copy or remove user objects, skipping duplicates by
 * comparing toString values. TreeViewListener keeps a selection in only one tree at a time and
 * enables the matching transfer button. On OK, either the "distribute to all" checkbox is honoured
 * or a WWN list is built from the right tree. The DAO call then runs on a SwingWorker with a
 * progress window, and results and errors reach the user on the event thread through message
 * dialogs and the main panel's log.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.util.ACLPanelCreator;
import com.obroren.web.admin.acl.wizard.SCCTreeCellRenderer;
import com.obroren.web.common.gui.tree.TreeGenerator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class generates a dialog box letting the user select the switches
 * to which the IP filter policies are distributed.
 */

public final class DistributionDialog extends BOkCancelDialog {
    
	private static final long serialVersionUID = 1L;
	private JPanel containerPane = null;
	private JButton addAllBtn = null;
	private JButton addSwitchBtn = null;
	private JButton removeBtn = null;
	private JLabel addOtherSwitchLbl = null;
	private JPanel transferBtnPnl = null;
	private JPanel switchesForSelectionPane = null;
	private JPanel slectedSwitchesPane = null;
	private BTree leftTree = null;
	private BTree rightTree = null;
	/**
	 * Owner for every message dialog and for the progress window shown during distribution.
	 */
	private Frame parentFrame = null;
	/**
	 * Its log panel receives the success, warning and error messages produced by distribution.
	 */
	IPFilterMainPanel mainPanel;
	/**
	 * Built inside getJContentPane and read by okactionPerformed, so the content pane must exist
	 * before OK can be handled.
	 */
	JCheckBox distributeAllChk;
	/**
	 * Method name: createMainPanel() 
	 * Description: This is API responsible for creating main panel and displays it
	*/
	protected BPanel createMainPanel() throws Exception {
		// Puts the lazily built content pane, with the checkbox row above the trees, into the
		// centre of the panel supplied by the base dialog.
		BPanel panel = super.createMainPanel();
		panel.setLayout(new BorderLayout());
		panel.add(getJContentPane(),BorderLayout.CENTER);
		return panel;
	}

	/**
	 * This method initializes the content pane
	 * 
	 * @return javax.swing.JPanel
	*/
	private JPanel getJContentPane() {
		if (containerPane == null) {
			
			JPanel jContentPane;
			// Row 0 holds the left tree panel (columns 0–1), the transfer buttons (columns 2–3)
			// and the right tree panel (column 4). Both tree panels use weightx 0.5 and weighty
			// 1.0, so they split spare width equally and take all the spare height.
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.BOTH;
			gridBagConstraints7.gridx = 4;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.ipadx = 0;
			gridBagConstraints7.ipady = 0;
			gridBagConstraints7.weightx = 0.5D;
			gridBagConstraints7.weighty = 1.0D;
			gridBagConstraints7.anchor = GridBagConstraints.WEST;
			gridBagConstraints7.insets = new Insets(10, 3, 8, 10);
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridwidth = 2;
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.ipadx = 0;
			gridBagConstraints2.ipady = 0;
			gridBagConstraints2.weightx = 0.5D;
			gridBagConstraints2.weighty = 1.0D;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.insets = new Insets(10, 10, 8, 3);
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.insets = new Insets(7, 20, 20, 5);
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.gridy = 2;
			gridBagConstraints8.ipadx = 30;
			gridBagConstraints8.anchor = GridBagConstraints.CENTER;
			gridBagConstraints8.gridwidth = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			// The large top and bottom insets (77 and 86) push the button column toward the
			// vertical middle of the trees beside it.
			gridBagConstraints1.insets = new Insets(77, 3, 86, 10);
			gridBagConstraints1.gridx = 2;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.ipadx = 4;
			gridBagConstraints1.ipady = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.CENTER;
			gridBagConstraints1.gridwidth = 2;
			
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(10, 5, 5, 0);
			gridBagConstraints.gridx = 3;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.ipadx = 36;
			gridBagConstraints.ipady = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.gridwidth = 2;
			
			GridBagConstraints checkBoxGBC = new GridBagConstraints();
			checkBoxGBC.fill = GridBagConstraints.HORIZONTAL;
			checkBoxGBC.gridwidth = 2;
			checkBoxGBC.gridx = 1;
			checkBoxGBC.gridy = 1;
			checkBoxGBC.ipadx = 78;
			checkBoxGBC.ipady = 6;
			checkBoxGBC.weightx = 0.0D;
			checkBoxGBC.anchor = GridBagConstraints.WEST;
			checkBoxGBC.insets = new Insets(10, 5, 5, 5);

			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.insets = new Insets(10, 10, 5, 9);
			gridBagConstraints6.gridy = 1;
			gridBagConstraints6.ipadx = 5;
			gridBagConstraints6.ipady = 14;
			gridBagConstraints6.gridx = 0;
			addOtherSwitchLbl = new JLabel();
			addOtherSwitchLbl.setText("Add Other Switch");
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jContentPane.add(getTransferBtnPnl(), gridBagConstraints1);
			jContentPane.add(getSwitchesForSelectionPane(), gridBagConstraints2);
			jContentPane.add(getSlectedSwitchesPane(), gridBagConstraints7);
			
			containerPane = new JPanel();
			containerPane.setLayout(new BorderLayout());
			
			JPanel checkboxPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
			distributeAllChk = new JCheckBox("Distribute to all the IP Filter supported switches");
			// Ticking the box disables both trees and Add All, while unticking re-enables them.
			// The right tree keeps its contents, which okactionPerformed ignores while the box is
			// ticked. If the left tree had a selection, clearing it fires TreeViewListener; with
			// no paths, that listener disables Add Switch and Remove.
			distributeAllChk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean isSelected = distributeAllChk.isSelected();
					getLeftTree().setSelectionPath(null);
					getLeftTree().setEnabled(!isSelected);	
					getRightTree().setEnabled(!isSelected);
					getAddAllBtn().setEnabled(!isSelected);
				}
			});
			
			checkboxPane.add(distributeAllChk);
			containerPane.add(checkboxPane,BorderLayout.NORTH);
			containerPane.add(jContentPane,BorderLayout.CENTER);
		}
		return containerPane;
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
				public void actionPerformed(ActionEvent e) {
					// Only direct children of the left root are examined. Each child whose user
					// object is not already shown on the right is copied over. Example: left A, B,
					// C with right B adds A and C; if all three were already on the right, nothing
					// is added and an information message is shown.
					boolean addedatLeastOne = false;
					DefaultMutableTreeNode root = (DefaultMutableTreeNode) leftTree.getModel().getRoot();
					int count = root.getChildCount();
					DefaultMutableTreeNode currentNode = null;
					Object data;
					for(int i = 0; i < count; i++) {
						currentNode = (DefaultMutableTreeNode) root.getChildAt(i);          
						data = currentNode.getUserObject();
						if(!isObjectinSelectedTree(data)) {
							addtoSelectedSwitchesTree(data);
							addedatLeastOne = true;
						}      
					}
					if (!addedatLeastOne) {
						JOptionPane.showMessageDialog(parentFrame, "Switches already present in Selected Switches Tree.", "Distribution Configuration Message Dialog", JOptionPane.INFORMATION_MESSAGE);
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
			addSwitchBtn.setEnabled(false);
			addSwitchBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object data;
					// The button is enabled only while the left tree has a selection. Each
					// selected user object not already on the right is copied. The button is then
					// disabled because the current selection is now fully present on the right.
					TreePath[] paths = leftTree.getSelectionPaths();
					for(int i = 0; i < paths.length; i++) {
						data = ((DefaultMutableTreeNode)paths[i].getLastPathComponent()).getUserObject();
						if(!isObjectinSelectedTree(data)) {
							addtoSelectedSwitchesTree(data);
						}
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
			removeBtn.setEnabled(false);
			removeBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DefaultMutableTreeNode dataNode;
					BSortedTreeModel model;
					// Removes every selected node from the right tree's sorted model; the left
					// tree is unaffected, so a removed switch can be added again.
					TreePath[] paths = rightTree.getSelectionPaths();
					for(int i=0; i<paths.length; i++) {
						dataNode = (DefaultMutableTreeNode)paths[i].getLastPathComponent();             
						model = (BSortedTreeModel)rightTree.getModel();
						model.removeNode(dataNode);
					}
				}
			});
		}
		return removeBtn;
	}
	/**  
	 * This method is responsible for calling Distribute API
	 * of DAO layer. This called on clicking OK Button.
	 * @throws Exception
	*/
    protected void okButtonHandler() throws Exception {
    	// The base dialog's OK hook delegates to the public method, so OK clicks and direct
    	// callers take the same path.
    	okactionPerformed();
    }

	/**
	 * The config always carries the action "distribute". A switch list is attached only when the
	 * checkbox is unticked; it holds the WWN of every right-tree child, each cast to ACLSwitch. An
	 * empty list shows a message and returns with the dialog still open. Otherwise distribution is
	 * started in the background and the dialog is hidden at once, without waiting for the result.
	 */
	public void okactionPerformed() {
		IPFilterConfig config = new IPFilterConfig();
		config.setAction("distribute");
		if(!distributeAllChk.isSelected()) {			
			rightTree.getModel();              
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) rightTree.getModel().getRoot();
			ArrayList dataVector = new ArrayList();
			DefaultMutableTreeNode currentNode = null;
			Object data;
			int count = root.getChildCount();
			for(int i = 0; i < count; i++) {
				currentNode = (DefaultMutableTreeNode) root.getChildAt(i);          
				data = currentNode.getUserObject();
				dataVector.add(((ACLSwitch) data).getWwn());
			}
			// The list is set before the empty check, but the early return stops an empty config
			// from ever reaching performDistributeAction.
			config.setSwitchList(dataVector);
			if(dataVector.size() == 0) {
				JOptionPane.showMessageDialog(parentFrame, "Select the checkbox or select the switches for Distribution");
				return;
			}
		}
		performDistributeAction(config);
		setVisible(false);
    }
    /**
     * construct is expected to run off the event thread, which is why the success log entry and
     * handleError are pushed back onto the EDT. construct returns the progress window so that
     * finished can fetch it with get() and stop it. On failure the window is stopped in the catch
     * block and again in finished.
     */
    private void performDistributeAction(final IPFilterConfig config) {
        try
        {            
            SwingWorker worker = new SwingWorker()
            {
                public Object construct()
                {                
                    // Created inside construct so the same instance is both returned for finished
                    // and available to the catch block.
                    IPFilterProgressWindow window = new IPFilterProgressWindow("test", parentFrame);                     
                    try {
                        window.setIndeterminate(true);
                        
                        window.startIndeterminate();
                        IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl().distributePolicy(config);
                        // The DAO call has returned without throwing at this point; the log update
                        // is queued with invokeLater so the panel is touched only on the event
                        // thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                mainPanel.getLogPanel().showLogMsg("Distribution of IPFilter Policies done");
                            }
                        });
                        
                    }
                    catch (Exception e)
                    {
                        window.stop();
                        handleError(e);
                    }
                    
                    return window;
                }
                
                public void finished() 
                {
                	IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                }
            };
            
            worker.start();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }
	/**
	 * This method initializes transferBtnPnl
	 * 
	 * @return javax.swing.JPanel
	*/
	private JPanel getTransferBtnPnl() {
		if (transferBtnPnl == null) {
			// Three rows and one column stack Add Switch, Add All and Remove in the order they are
			// added below.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(3);
			gridLayout.setHgap(5);
			gridLayout.setVgap(5);
			gridLayout.setColumns(1);
			transferBtnPnl = new JPanel();
			transferBtnPnl.setLayout(gridLayout);
			transferBtnPnl.add(getAddSwitchBtn(), null);
			transferBtnPnl.add(getAddAllBtn(), null);
			transferBtnPnl.add(getRemoveBtn(), null);
		}
		return transferBtnPnl;
	}
	/**
	 * This method initializes switchesForSelectionPane
	 * 
	 * @return javax.swing.JPanel
	*/
	private JPanel getSwitchesForSelectionPane() {
		if (switchesForSelectionPane == null) {
			switchesForSelectionPane = ACLPanelCreator.createTreePanel("Switches For Selection", getLeftTree());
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
			slectedSwitchesPane = ACLPanelCreator.createTreePanel("Selected Switches", getRightTree());
		}
		return slectedSwitchesPane;
	}
	/**
	 * This method initializes leftTree	
	 * 	
	 * @return BTree	
	*/
	private BTree getLeftTree() {
		// The model is built from ACLFabric only on this first call. The hidden root leaves just
		// the switch nodes visible. Selection changes feed TreeViewListener, which drives the
		// button states.
		if (leftTree == null) {
			leftTree = new BTree();
			leftTree.setModel(getSwitchesForSelectionModel());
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
		// A separate TreeViewListener instance is used here; it tells the trees apart by comparing
		// the event source against the leftTree and rightTree fields.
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
	 * Constructor method 
	 * Description: This is constructor method which takes parent frame and 
	 * 				IPFilterMainPanel as arguments
	 * @param owner
	 * @param mainPanel
	*/
	public DistributionDialog(Frame owner, IPFilterMainPanel mainPanel) {
		// The dialog is modal and hides rather than disposes on close, so the instance and both
		// trees' contents survive between showings.
		super(owner, true);
		this.parentFrame = owner;
		this.mainPanel = mainPanel;
		this.setDefaultCloseOperation(HIDE_ON_CLOSE);
	}
	/**
	  * Method name: setVisible
	  * Description: This is API used to display the dialog box on the center
	  * 			  of screen. Overriding the existing setVisible 
	  * @param visible
	 **/
	public void setVisible(boolean visible) {
		  // Centring uses the current size, so initialize's setSize must have run first. The hide
		  // in okactionPerformed also passes through here and re-centres before hiding.
		  super.setTitle(this.getTitle());
		  Dimension sz = this.getSize();
		  Dimension  psz = this.getToolkit().getScreenSize();
	      this.setLocation((psz.width / 2 - sz.width / 2),(psz.height / 2 - sz.height / 2));
		  super.setVisible(visible);
	}

    /**
     * Method name: getSwitchesForSelectionModel()
     * Description: This is API responsible for returning switches for selection tree structure
     * */
    private BSortedTreeModel getSwitchesForSelectionModel()
    {
        // loadSwitches runs whenever this method is called; because getLeftTree caches the tree,
        // that happens once per dialog.
        ACLFabric fabric = ACLFabric.getInstance();
        fabric.loadSwitches();
        DefaultMutableTreeNode node = fabric.getSCCSwitchNode();
        return new BSortedTreeModel(node);
    }

    /**
     * Method name: getSelectedSwithcesModel
     * Description: This API is responsible for returning an empty selected switches tree model
     * */
    private BSortedTreeModel getSelectedSwithcesModel()
    {
        // TreeGenerator builds a tree from an empty vector under a root labelled "DummyRoot"; the
        // root is hidden, so the right tree starts visually empty.
        TreeModel model = null;
        String root = "DummyRoot";
        Vector switchVector = new Vector();
        model = TreeGenerator.createTreeModel(switchVector, root);
        return new BSortedTreeModel((DefaultMutableTreeNode)model.getRoot());
    }
   
    
    /**
     * Method name: addtoSelectedSwitchesTree
     * Description: This API is responsible for adding switches from left tree to right tree
     */
    private void addtoSelectedSwitchesTree(Object switc) {
        // The new node is inserted directly under the root through the sorted model, which places
        // it in order. It is then scrolled into view so the user sees where it landed.
        BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model.getRoot();
        DefaultMutableTreeNode temp = new DefaultMutableTreeNode(switc);
        model.insertNodeInto(temp, rootNode);
        scrollToVisible(rightTree, temp);
    }

    private void scrollToVisible(BTree tree, DefaultMutableTreeNode node) {
        BSortedTreeModel model = (BSortedTreeModel) tree.getModel();
        // The full path from the root is needed so scrollPathToVisible can expand any collapsed
        // ancestors before scrolling.
        TreeNode[] nodes = model.getPathToRoot(node);
        TreePath path = new TreePath(nodes);
        tree.scrollPathToVisible(path);
    }

    /**
     * Only direct children of the right root are checked, comparing toString values rather than
     * object identity. Example: two distinct switch objects whose toString both give "sw1" count
     * as duplicates, so the second is never added.
     */
    private boolean isObjectinSelectedTree(Object data) {
        BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model.getRoot();
        Object childObject;
        DefaultMutableTreeNode currentNode = null;
        int count = rootNode.getChildCount();
        for(int i = 0; i < count; i++){
            currentNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);          
            childObject = currentNode.getUserObject();
            if(childObject.toString().equals(data.toString())) {
                return true;
            }      
        }
        return false;
    }
	/* (non-Javadoc)
	 * @see com.obroren.common.ui.dialog.BDialog#initialize()
	 */
	public void initialize() throws Exception {
      // Sets the 550×600 size that setVisible later centres on, and routes the window close button
      // through the overridden setVisible(false).
      super.initialize();
      setSize(550, 600);
      this.setTitle("Distribute Policy Configuration");
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            setVisible(false);
         }
      });
	}
	
    /**
     * Class name: TreeViewListener 
     * Description: This class handles single/multi node selection in both trees
     * 				and enables the transfer buttons accordingly
     */
    protected class TreeViewListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e)
        {
            resetSelections(e);
        }

        public void resetSelections(TreeSelectionEvent e)
        {
            // A left-tree selection clears the right selection and enables Add Switch, unless any
            // selected item is already on the right. A right-tree selection clears the left one
            // and enables Remove. The paths are captured first because clearing the other tree can
            // fire this listener for that tree, which in turn clears this tree's selection.
            // Re-applying the captured paths at the end restores the user's choice.
            JTree selectedTree = (JTree) e.getSource();
            TreePath[] paths = selectedTree.getSelectionPaths();

            if (selectedTree == leftTree)
            {
                boolean inRightTree = false;
                rightTree.setSelectionPath(null);
                TreePath[] leftpaths = leftTree.getSelectionPaths();
                if (leftpaths != null) {
                	for(int i = 0; i < leftpaths.length; i++) {
                		Object data = ((DefaultMutableTreeNode)leftpaths[i].getLastPathComponent()).getUserObject();
                		if(isObjectinSelectedTree(data)) { 
                			inRightTree = true;
                			break;
                		}
                	}
                }
                updateTranserButtons(paths, true);
                if (inRightTree)
                	getAddSwitchBtn().setEnabled(false);
            }

            if (selectedTree == rightTree)
            {
                leftTree.setSelectionPath(null);
                updateTranserButtons(paths, false);
            }
            selectedTree.setSelectionPaths(paths);
        }

        /**
         * When add is true, Add Switch is enabled and Remove disabled, and the reverse when it is
         * false. A null selection (the tree was just cleared) disables both buttons.
         */
        public void updateTranserButtons(TreePath[] paths, boolean add)
        {
            getAddSwitchBtn().setEnabled(add);
            getRemoveBtn().setEnabled(!add);

            if (paths == null)
            {
                getAddSwitchBtn().setEnabled(false);
                getRemoveBtn().setEnabled(false);
            }
            
        }
    }
    /**
     * Called from the worker thread, so it reposts itself onto the event thread before touching
     * any Swing component. If the cause is an OperationException, its per-error descriptions
     * replace the plain message. A DaoException flagged as a warning shows a warning dialog and a
     * warning log entry and returns. Every other case shows a "Distribution Failed" error dialog
     * and an error log entry.
     */
    private void handleError(Exception e)
    {
        if (!SwingUtilities.isEventDispatchThread()) {
            final Exception ex = e;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    handleError(ex);
                }
            });
            return;
        }
        String errorMessage = e.getMessage();
        if(e.getCause() instanceof OperationException)
            errorMessage = getSimplifiedMessage((OperationException)e.getCause());
        
        String userMessage = null;

        if ( e instanceof DaoException)
        {
            DaoException de = (DaoException) e;
            if (de.isWarning())
            {   StringBuffer userMessage_ = new StringBuffer();
                String errorDialogTitle = "Succeeded with Warnings";
                userMessage_.append(ErrorInfo.getGUIFriendlyString(errorMessage,
                        40));
                userMessage = userMessage_.toString();

                JOptionPane.showMessageDialog(parentFrame, userMessage, errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                this.mainPanel.getLogPanel().showWarningMsg(userMessage);
                return;
            }
        }

        String errorDialogTitle = "Failed";
        StringBuffer userMessage_ = new StringBuffer("Distribution Failed: \r\n");
        userMessage_.append(ErrorInfo.getGUIFriendlyString(errorMessage,
                40));
        userMessage = userMessage_.toString();

        JOptionPane.showMessageDialog(parentFrame, userMessage, errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        this.mainPanel.getLogPanel().showErrorMsg(userMessage);
        
    }  
	    /**
	     * Return the simplified error messages
	     */
	    public String getSimplifiedMessage(OperationException oe) 
	    {
	        // Without an error map, the exception's own message is returned. Otherwise every
	        // OperationError in every collection value of the map contributes its description plus
	        // a newline. Example: two entries holding one and two errors give three lines. An
	        // empty map gives an empty string.
	        if(oe.getOperationErrors() == null)
	            return oe.getMessage();
	        StringBuffer sbuf = new StringBuffer();
	        Collection c = oe.getOperationErrors().values();
	        Iterator iterator = c.iterator();
	        while(iterator.hasNext())
	        {
	            Collection errors = (Collection) iterator.next();
	            Iterator iterator2 = errors.iterator();
	            while(iterator2.hasNext())
	            {
	                OperationError error = (OperationError) iterator2.next();
	                error.getSeverityDescription();
	                String description = error.getDescription();
	                sbuf.append(description).append('\n');
	            }
	        }
	        return sbuf.toString();
	    }

    
    }
