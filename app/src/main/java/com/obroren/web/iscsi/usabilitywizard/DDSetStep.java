/*
 * Runs one wizard step where the user groups discovery domains (DDs) into DD sets, renames or
 * deletes sets, and picks a set to enable. A left tree lists DDs and a right tree lists DD sets,
 * both read through DiscoveryDomainFactory. Each node starts with a placeholder child so it can be
 * expanded, and expansion listeners load the real members and then drop the placeholder. Edits are
 * recorded on DDSet objects as numeric object states and kept in the wizard model, with
 * ddSetCollection as the server baseline. preNextStep checks that no set is empty, sends the
 * changes through DDSetController in three batches, and then switches the enabled set.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.common.BFilterDialog;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;
import com.obroren.web.iscsi.views.dd.DDSetController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import lombok.SneakyThrows;

/**
 * Wizard step that also handles the clicks of its own buttons and, as TreeSelectionListener,
 * selection changes in the left tree only; the right tree gets its own anonymous listener in
 * buildDDSetTree. activated must run before any other method here, because it fills
 * ddSetCollection and builds the GUI on first call.
 */
public class DDSetStep extends AbstractWizardStep implements ActionListener, TreeSelectionListener
{
	/**
	 * Shows either leftTreeModel or a model built from filter results; the Show All button swaps
	 * leftTreeModel back in.
	 */
	private SortableTree leftTree;
    
    private JButton addBtn = null;
    
    private JButton removeBtn = null;
    
    private JButton removeAllBtn = null;
    
    private JLabel selectionLabel;
    
    private JLabel selectedLabel;
    
    private final JPanel rightListPanel = new JPanel();
    
    /**
     * Owning dialog, used as the parent of error dialogs and of the filter dialog.
     */
    private WizardDlg parent = null;
    
    private DefaultListModel listModel;
    
    private BTextField ddSetNameTFld;
    
    /**
     * Holds the pending DD set changes keyed by set name, plus the set that was enabled when the
     * step was entered.
     */
    private UsabilityWizardModel wizardModel;    
	
    private SortableTree rightTree;
    
    /**
     * Set on the first call to initializeGUI, so later activations refill the existing trees
     * instead of building a second set of components.
     */
    private boolean isBuilt = false;
    
    private JButton addDDSetBtn;
    
    /**
     * Server snapshot of all DD sets, refetched on every activation. Code throughout compares
     * against it by name to decide whether a set is new in this session or already on the server.
     */
    private DDSetContainer ddSetCollection;
    
    private DefaultTreeModel leftTreeModel;
    
    private DefaultTreeModel rightTreeModel;
    
    /**
     * Text of the placeholder child added under each DD and DD set node so the tree draws an
     * expand handle before members are loaded.
     */
    private final String DUMMY="dummy";
    
    private  BFilterDialog filterDialog;
    
    private JComboBox enableCBox;
    
    /**
     * Shown when no DD set is selected on the right, and also used as a marker value: addSelected
     * compares returned text against it with equals.
     */
    private final String SELECT_DDSET = "Please select DDSet(s) to add";
    
    private JLabel effectiveDDSetValueLbl;
    
    /**
     * Set reported as effective by the server on entry; it is left out of the enable combo box.
     */
    private DDSet effectiveDDSet;
    
    /**
     * Root of the right tree, labelled "DD Sets"; the right tree's selection listener checks for
     * this label to tell the root from member nodes.
     */
    private DefaultMutableTreeNode parentDDSetNode;
    
    /**
     * Root of the left tree; activated reuses it, so the left tree and the filter's Show All keep
     * using the same root object.
     */
    private DefaultMutableTreeNode parentDDNode;
	
    /**
     * Constructor.
     * 
     * @param wizDlg Wizard Dialog that owns this step panel.
     * @param stepTitle Title of this Step.
     * @exception Exception Exceptions encountered building GUI object.
     */
    public DDSetStep( WizardDlg wizDlg, String stepTitle ) throws Exception
    {
        super( wizDlg, stepTitle );
        // Kept for use as the parent window of the filter dialog and of error dialogs.
        parent = wizDlg;
        	// Placeholder layout; initializeGUI replaces it with a BorderLayout.
        	setLayout( new FlowLayout( FlowLayout.CENTER ) );
        // The cast requires the owning dialog to be a UsabilityWizardDlg; any other WizardDlg
        // throws ClassCastException here.
        wizardModel = ( ( UsabilityWizardDlg )wizDlg ).getWizardModel();
    }
    
    /**
     * It is called when this step is being displayed.
     */
    public void activated()
    {
    	/**
    	 * fetches DD,DDSet collection every time when navigated to this step
    	 */
    	ddSetCollection = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
    	// Read before the GUI is built so that initializeGUI and fillComboBox see the effective
    	// set from the same snapshot.
    	effectiveDDSet = ddSetCollection.getEffectiveDDSet();
		if(!isBuilt)
		{
			initializeGUI();
		}
		else
		{
			// Pending edits from an earlier visit are dropped, because both trees are rebuilt from
			// fresh server data below and would no longer match them.
			wizardModel.clearDDSetCollection();
			
			// Existing roots are emptied and refilled rather than replaced, so parentDDSetNode and
			// parentDDNode stay valid for the other methods.
			parentDDSetNode.removeAllChildren();
			for(Iterator iter = ddSetCollection.getDDSets().values().iterator();iter.hasNext();)
			{				
				DDSet element = (DDSet)iter.next();
				// The tree gets a new DDSetImpl that carries only the name, so the server copy in
				// ddSetCollection stays untouched and remains the baseline that sortOutMembersList
				// and isMemberPresent compare against.
				element = new DDSetImpl(element.getName());
				DefaultMutableTreeNode ddSetNode = new DefaultMutableTreeNode(element);
				parentDDSetNode.add(ddSetNode);
				DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(DUMMY);
				ddSetNode.add(dummyNode);
			}
			// A new model is set because the root's children were replaced outside any model and
			// the old model would not fire structure events for that.
			rightTreeModel = new DefaultTreeModel(parentDDSetNode);
			rightTree.setModel(rightTreeModel);
			
			parentDDNode.removeAllChildren();
			
			Collection ddCollection = DiscoveryDomainFactory.getInstance().getAllDDs( false ).getDDs().values();
			for(Iterator iter1 = ddCollection.iterator();iter1.hasNext();)
			{
				DD element = (DD)iter1.next();
				DefaultMutableTreeNode ddNode = new DefaultMutableTreeNode(element);
				parentDDNode.add(ddNode);
				DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(DUMMY);
				ddNode.add(dummyNode);
			}
			leftTreeModel = new DefaultTreeModel(parentDDNode);
			leftTree.setModel(leftTreeModel);	
			
			// preNextStep reads this to decide whether the current effective set must be disabled
			// before the chosen one is enabled.
			wizardModel.setOriginalEnabledDDSet(effectiveDDSet);
			if(effectiveDDSet!=null)
			{
				effectiveDDSetValueLbl.setText(effectiveDDSet.getName());
			}
			else
			{
				effectiveDDSetValueLbl.setText("<html><font color=red> No effective DDSet.</font></html>");
			}			
			
			// The combo box is refilled so that sets created or deleted on the server since the
			// last visit appear, and the new effective set is left out.
			fillComboBox();			
			updateUI();
		}
    }
           
    @SneakyThrows
    private void initializeGUI()
    {
    	// Set first, so activated will not call this method again even if building fails partway
    	// and @SneakyThrows rethrows the exception.
    	isBuilt = true;
    	
    	JPanel ddSetPanel = new JPanel(new BorderLayout());
    	
    	JPanel topPanel = new JPanel( new FlowLayout() );
    	JLabel ddSetLbl = new JLabel( "<HTML>Create Discovery Domain Sets by selecting the Discovery Domains from the list on the left" +
                 "<br>that you had like to add to selected Discovery Domain Sets on the right.</HTML>" );
    	topPanel.add( ddSetLbl, 0 );
    	
    	JPanel centerPanel = new JPanel();
    	centerPanel.setLayout(new BorderLayout());
        // Create the labels for the lists.
        selectionLabel = new JLabel();
        selectedLabel = new JLabel();
       
    	selectionLabel.setText( "Available DDs" ); 
    	selectedLabel.setText(  "DD Sets" );
    	
    	// Create the left list component and its scroll pane. ------------------
        buildDDTree();
        
        JPanel leftTreePanel = new JPanel();
        leftTreePanel.setBackground( Color.WHITE );
        leftTreePanel.setLayout(new BorderLayout());
        leftTreePanel.add( selectionLabel, BorderLayout.NORTH );
        

        leftTreePanel.setPreferredSize( new Dimension(165, 270));
        
        leftTree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
        // The tree is added through getTreeWithCustomHeader, not directly, so its header comes
        // along with the scrollable view.
        leftTreePanel.add(leftTree.getTreeWithCustomHeader(), BorderLayout.CENTER );
        // Create the right list component and its scroll pane. ------------------
        buildDDSetTree();
        
        rightTree.getSelectionModel().setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
        rightListPanel.setLayout(new BorderLayout());
        rightListPanel.add( selectedLabel, BorderLayout.NORTH );
        rightListPanel.setPreferredSize( new Dimension( 225, 10 ) );
       
        rightListPanel.add(rightTree.getTreeWithCustomHeader(), BorderLayout.CENTER );
        
        // Button panel
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout( new GridBagLayout() );
        
        
        // the add button -------------------------------------------------------
        addBtn = new JButton ( "Add >" );
        addBtn.setMnemonic( 'A' );
        addBtn.setToolTipText("Add DDs from List.");
        addBtn.addActionListener( this );

        
        // The remove button ----------------------------------------------------
        removeBtn = new JButton ( "< Remove" );       
		removeBtn.setMnemonic( 'R' );
		removeBtn.setToolTipText("Remove selected from the List.");
		removeBtn.addActionListener( this );

        
        // The Remove All button ------------------------------------------------
        
        removeAllBtn = new JButton( "<< Remove All" );
        removeAllBtn.setMnemonic( 'E' );
        removeAllBtn.setPreferredSize(new Dimension(160,35));
        removeAllBtn.setToolTipText("Remove All from the Selected List.");
        removeAllBtn.addActionListener( this );

        
        // disable as default ---------------------------------------------------
        removeBtn.setEnabled( false );
        // Add stays disabled until valueChanged sees a DD selected in the left tree.
        addBtn.setEnabled( false );
        removeAllBtn.setEnabled( false );
        GridBagConstraints gc = new GridBagConstraints();
        
        gc.gridy = 1;
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets( 5, 5, 5, 5 );
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;
        btnPanel.add ( addBtn, gc );

        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 3;
        gc.insets = new Insets( 5, 5, 5, 5 );
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;
        btnPanel.add ( removeBtn, gc );

        gc.gridy = 3;
        gc.gridx = 1;
        gc.weightx = 3;
        gc.insets = new Insets( 5, 5, 5, 5 );
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;
        centerPanel.add(leftTreePanel,BorderLayout.WEST);
        centerPanel.add(btnPanel, BorderLayout.CENTER);
        centerPanel.add(rightListPanel,BorderLayout.EAST);         
       
        //Effective DDSet
        JLabel effectiveDDSetLbl = new JLabel("Effective DD Set:");        
        effectiveDDSetValueLbl = new JLabel();
        // Same labelling as the refresh branch of activated: the set name, or a red notice when
        // nothing is effective.
        wizardModel.setOriginalEnabledDDSet(effectiveDDSet);
        if(effectiveDDSet!=null)
        {
        	effectiveDDSetValueLbl.setText(effectiveDDSet.getName());
        }
        else
        {
        	effectiveDDSetValueLbl.setText("<html><font color=red> No effective DDSet.</font></html>");
        }
        //Enable DDSet
        JLabel enableDDSetLbl = new JLabel("Enable DD Set:");
        enableCBox = new JComboBox();                        
        
        // Must come after enableCBox is created; the first item is the "Select" marker that
        // preNextStep treats as no choice.
        fillComboBox();
        
        BPanel bottomPanel = new BPanel();        
        bottomPanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
        bottomPanel.add(effectiveDDSetLbl,BPanel.LABEL_CONSTRAINTS);
        bottomPanel.add(effectiveDDSetValueLbl,BPanel.TEXT_FILED_CONSTRAINTS);
        bottomPanel.add(enableDDSetLbl,BPanel.LABEL_CONSTRAINTS);
        bottomPanel.add(new JScrollPane(enableCBox),BPanel.TEXT_FILED_CONSTRAINTS);
        
        
        JPanel btmIqnPanel = new JPanel(new GridBagLayout());
        
        // Its text is switched between "Add" and "Update" by the right tree's selection listener,
        // which changes which action actionPerformed runs.
        addDDSetBtn = new JButton("Add");
        addDDSetBtn.setToolTipText("Add DD Set");
        addDDSetBtn.addActionListener(this);
        
        ddSetNameTFld = new BTextField();
        
       // Input is lowercased as it is inserted, and isValid accepts 1 to 64 characters from a-z,
       // 0-9, '-', '.' and ':'. Example: typing "Set:A" stores "set:a", which passes; "a b" fails
       // because of the space.
       BBasicDocument document =new BBasicDocument(ddSetNameTFld){        	
 			        public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
 			                    super.insertString(offset, text == null ? text : text.toLowerCase(), attributes);
			            }
 			        public boolean isValid(String value) 
 			        {
 			                    if(value == null || value.length() == 0 || value.length() > 64)
 			                                return false;
 			                    return Pattern.matches( "[a-z0-9-.:]*", value );
			        }
			    };
		ddSetNameTFld.setDocument(document);
		ddSetNameTFld.setHelpText("Maximum length of 64 characters reached or invalid character entered. "
			                    + "Valid Characters are a-z, 0-9, .,:,-," );
        
        // Its action command "Delete" runs deleteDDSet on the set currently selected in the right
        // tree.
        JButton deleteDDBtn= new JButton("Delete");
        deleteDDBtn.setToolTipText("Delete DD Set");
        deleteDDBtn.addActionListener(this);
        
        btmIqnPanel.add(addDDSetBtn,BPanel.LABEL_CONSTRAINTS);
        btmIqnPanel.add(ddSetNameTFld,BPanel.TEXT_FILED_CONSTRAINTS);
        btmIqnPanel.add(new JSeparator());
        btmIqnPanel.add(deleteDDBtn,BPanel.LABEL_CONSTRAINTS);
        rightListPanel.add(btmIqnPanel, BorderLayout.SOUTH);
        
        BPanel btmbuttonPanel = new BPanel();
        
	    // Filter and Show All act only on the left DD tree.
	    JButton filterBtn = new JButton("Filter");
	    filterBtn.setMnemonic( 'F' );
	    filterBtn.setToolTipText("Enter Iqn name in the Textfield to Filter initiator/target from Selection List.");
	    filterBtn.addActionListener(this);   
	    
	    JButton showAllBtn = new JButton("Show All");
	    showAllBtn.setMnemonic( 'S' );
	    showAllBtn.setToolTipText("Show All in the List");
	    showAllBtn.addActionListener(this); 
	    
	    btmbuttonPanel.add(filterBtn,BPanel.LABEL_CONSTRAINTS);
	    btmbuttonPanel.add(showAllBtn,BPanel.TEXT_FILED_CONSTRAINTS);
	    leftTreePanel.add(btmbuttonPanel,BorderLayout.SOUTH);
	    
	   
        ddSetPanel.add(topPanel,BorderLayout.NORTH);
        ddSetPanel.add(centerPanel,BorderLayout.CENTER);
        ddSetPanel.add(bottomPanel,BorderLayout.SOUTH);
        // Replaces the FlowLayout set in the constructor so the titled panel fills the whole step.
        this.setLayout(new BorderLayout());
        add(new TitledPanel(ddSetPanel,"Configure DD Sets"),BorderLayout.CENTER);
    }

    private void fillComboBox()
    {
    	// The box is cleared first because activated calls this again on every later visit.
    	enableCBox.removeAllItems();
        // "Select" marks that no set was chosen; preNextStep skips enabling when it is still
        // selected, comparing without regard to case.
        enableCBox.addItem("Select");
        for(Iterator iter=ddSetCollection.getDDSets().values().iterator();iter.hasNext();)
        {
        	DDSet element   =   	(DDSet)iter.next();
			// Every server set is offered except the effective one, compared by name. Example:
			// sets a, b and c with b effective give Select, a, c; with none effective all three
			// are listed.
			if(effectiveDDSet == null)
			{
				enableCBox.addItem(element.getName());
			}
			else
			{
				if(!element.getName().equals(effectiveDDSet.getName()))
				{
					enableCBox.addItem(element.getName());
				}
			}
        }
    }
    
	
    
	/**
	 * Builds the left tree as a "DDs" root with one node per DD and a placeholder child under
	 * each, then hooks up selection and lazy member loading.
	 */
	private void buildDDTree()
	{
		try
        {
			parentDDNode = new DefaultMutableTreeNode("DDs");			
			
			Collection ddCollection = DiscoveryDomainFactory.getInstance().getAllDDs( false ).getDDs().values();
			for(Iterator iter = ddCollection.iterator();iter.hasNext();)
			{
				DD element = (DD)iter.next();
				DefaultMutableTreeNode ddNode = new DefaultMutableTreeNode(element);
				parentDDNode.add(ddNode);
				DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(DUMMY);
				ddNode.add(dummyNode);
			}			
			leftTreeModel = new DefaultTreeModel(parentDDNode);
			// leftTree is created only once; a later call just swaps in the new model and reloads
			// it.
			if(leftTree == null)
			{
				leftTree = new SortableTree(leftTreeModel);
				leftTree.setCellRenderer(new IscsiTreeRenderer());				
			}
			else
			{
				leftTree.setModel(leftTreeModel);
				leftTreeModel.reload();				
			}
			// This step's valueChanged watches the left tree only; the right tree has its own
			// listener.
			leftTree.addTreeSelectionListener(this);
			leftTree.addTreeExpansionListener(new TreeExpansionListener() {
	            public void treeExpanded(TreeExpansionEvent event) 
	            {
	                Cursor preCursor = leftTree.getCursor();
	                // A wait cursor is shown while loadMembers may call the server, and the
	                // previous cursor is restored afterwards.
	                leftTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

	                TreePath pathM = event.getPath();
	                loadMembers(leftTree,pathM);
	                leftTree.setCursor(preCursor);
	            }
	            public void treeCollapsed(TreeExpansionEvent event) 
				{	
				}
	            });	
        }catch( Exception ex )
        {   
        	ex.printStackTrace();            
        }
	}
	
	
	/**
	 * Builds the right tree as a "DD Sets" root with one name-only DDSetImpl node per server set,
	 * each with a placeholder child. Listeners are attached only when the tree is first created,
	 * so calling this again does not add them twice.
	 */
	private void buildDDSetTree()
	{
		try
        {
			parentDDSetNode = new DefaultMutableTreeNode("DD Sets");	
			
			for(Iterator iter=ddSetCollection.getDDSets().values().iterator();iter.hasNext();)
			{
				DDSet element   =   	(DDSet)iter.next();			
				element = new DDSetImpl(element.getName());
				DefaultMutableTreeNode ddSetNode = new DefaultMutableTreeNode(element);
				parentDDSetNode.add(ddSetNode);			
				DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(DUMMY);
				ddSetNode.add(dummyNode);  			
			}
			rightTreeModel = new DefaultTreeModel(parentDDSetNode);
			if(rightTree == null)
			{
				rightTree = new SortableTree(rightTreeModel);			
				rightTree.setCellRenderer(new IscsiTreeRenderer());	
				
				// Expanding a set loads its members through loadMembers, which also removes the
				// placeholder.
				rightTree.addTreeExpansionListener(new TreeExpansionListener() {
		            public void treeExpanded(TreeExpansionEvent event) 
		            {
		                Cursor preCursor = rightTree.getCursor();
		                rightTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		                TreePath pathM = event.getPath();
		                loadMembers(rightTree,pathM);
		                rightTree.setCursor(preCursor);
		            }
		            public void treeCollapsed(TreeExpansionEvent event) 
					{	
					}
		            });	
				rightTree.addTreeSelectionListener( new TreeSelectionListener() 
				{
					public void valueChanged( TreeSelectionEvent e )
					{
						DefaultMutableTreeNode node = ( DefaultMutableTreeNode )( DefaultMutableTreeNode )rightTree.getLastSelectedPathComponent();
						
						// With exactly one DDSet node selected, its name goes into the text field
						// and the button becomes Update; any other selection clears the field and
						// resets the button to Add.
						if( node != null && ( node.getUserObject() instanceof DDSet ) && ( rightTree.getSelectionCount() == 1 ))
						{
							DDSet dObj = ( DDSet )node.getUserObject();
							if( dObj != null )
								ddSetNameTFld.setText(dObj.getName());
							addDDSetBtn.setText("Update");	 
				
						}
						else
						{
							addDDSetBtn.setText("Add");	
							ddSetNameTFld.setText("");
						}					
						// Remove is enabled only for a member node, meaning one that is neither a
						// DDSet nor the root labelled "DD Sets". removeSelected relies on this to
						// treat each selected node's parent as a DD set.
						if(node != null &&(!( node.getUserObject() instanceof DDSet )&&!(node.getUserObject().equals("DD Sets")) ))
							removeBtn.setEnabled(true);
						else
							removeBtn.setEnabled(false);
					}
				});			
			}                        
			else
			{
				rightTree.setModel(rightTreeModel);
				rightTreeModel.reload();				
			}			 							
        }catch( Exception ex )
        {   
        	ex.printStackTrace();            
        }
	}
	
	private void loadMembers(JTree tree,TreePath path)
	{
		// A null path is ignored, so a missing path from an expansion event does nothing.
		if(path!=null)
		{			
			loadMembersToTree(tree, path);
		}
	}
	
	/**
	 * Chooses a loader from the user object type: DD nodes come from the left tree and DDSet nodes
	 * from the right. Member nodes hold plain strings and match neither type, so expanding them
	 * loads nothing.
	 */
	private void loadMembersToTree(JTree treeObj,TreePath treePath)
	{
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
		
		Object obj = node.getUserObject();
		
		if(obj instanceof DD)
		{
		DD dd =(DD) obj;	
		
					try 
					{					
						addDDMembersToNode(node, dd);
						// The path is expanded again because the placeholder it was opened on is
						// removed during loading.
						treeObj.expandPath( treePath );
					} 
					catch (Exception e) 
					{				
						e.printStackTrace();
					}
		    
		}
		
		if(obj instanceof DDSet)
		{
			DDSet ddSet = (DDSet) obj;			
			try 
			{			
				addDDSetMembersToNode(node, ddSet);
				treeObj.expandPath( treePath );
			} 
			catch (Exception e) 
			{			
				e.printStackTrace();
			}			
		}
	}

	/**
	 * Fills a DD set node with its members and then removes the placeholder. An empty cached
	 * result triggers a forced fetch, whose return value is ignored; members are then read from
	 * the set's own member map. Duplicates are avoided by comparing each member's text with every
	 * node in the subtree, the set node included.
	 */
	private void addDDSetMembersToNode(DefaultMutableTreeNode node, DDSet ddSet) 
	{
		Collection membersList = 
			DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet,false);

		// With a null result nothing is added, but the placeholder below is still removed, so the
		// set shows no children.
		if(membersList!=null){
		   
		    if(membersList.size() == 0){
		    	DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet, true);
		    	membersList = ddSet.getAssociatedDDs().values();
		    	
		    	Iterator iter = membersList.iterator();
		    	while( iter.hasNext() )
		    	{
		    		DefaultMutableTreeNode memberNode = new DefaultMutableTreeNode( iter.next().toString());	
		    		boolean present = false;
		    	     
		    		Enumeration enume1 = node.breadthFirstEnumeration();
		    		while( enume1.hasMoreElements() )					
		    		{
		    			DefaultMutableTreeNode child = ( DefaultMutableTreeNode )enume1.nextElement();
		    			if(child.toString().equals(memberNode.toString()))
		    			{
		    				present = true;
		    				break;
		    			}
		    		}
		    		if(!present)
		    		{
		    			// Inserted through rightTreeModel, so the tree is told about the new node
		    			// and redraws it.
		    			rightTreeModel.insertNodeInto(memberNode,node,node.getChildCount());
		    		}		
		    	}		    	
		    }
		    else
		    {
		    	Iterator iter = membersList.iterator();
		    	while( iter.hasNext() )
		    	{
		    		Object element = iter.next();			
		    		DefaultMutableTreeNode memberNode = new DefaultMutableTreeNode( element.toString());
		    		
		    		boolean present = false;
		    		
		    		Enumeration enume1 = node.breadthFirstEnumeration();
		    		while( enume1.hasMoreElements() )					
		    		{					
		    			DefaultMutableTreeNode child = ( DefaultMutableTreeNode )enume1.nextElement();
		    			if(child.toString().equals(memberNode.toString()))
		    			{
		    				present = true;
		    				break;
		    			}
		    		}
		    		if(!present)
		    		{
		    			rightTreeModel.insertNodeInto(memberNode,node,node.getChildCount());
		    		}
		    	}		    	
		    }
		}
		
		// Removing the placeholder breadth-first means a set that came back with no members ends
		// with zero children, which checkEmptyDDSets then reports.
		Enumeration enume = node.breadthFirstEnumeration();
		while( enume.hasMoreElements() )					
		{
			DefaultMutableTreeNode child = ( DefaultMutableTreeNode )enume.nextElement();
			if(child.toString().equals(DUMMY))
			{
				rightTreeModel.removeNodeFromParent(child);
			}
		}
	}

	/**
	 * Same pattern as the DD set loader but for the left tree, and it always forces a server fetch
	 * of the DD's members.
	 */
	private void addDDMembersToNode(DefaultMutableTreeNode node, DD dd) 
	{
		Collection membersList = 
			DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd,true);

		Iterator iter = membersList.iterator();
	    while( iter.hasNext() )
	    {
	    	Object element = iter.next();			
	    	DefaultMutableTreeNode memberNode = new DefaultMutableTreeNode( element.toString());
	    	
	    	boolean present = false;
	    	
	    	Enumeration enume1 = node.breadthFirstEnumeration();
	    	while( enume1.hasMoreElements() )					
	    	{					
	    		DefaultMutableTreeNode child = ( DefaultMutableTreeNode )enume1.nextElement();
	    		if(child.toString().equals(memberNode.toString()))
	    		{
	    			present = true;
	    			break;
	    		}
	    	}
	    	if(!present)
	    	{
	    		// Member nodes hold the member's toString text, not the member object.
	    		leftTreeModel.insertNodeInto(memberNode,node,node.getChildCount());
	    	}
		}
	    
	    Enumeration enume = node.breadthFirstEnumeration();
		while( enume.hasMoreElements() )					
		{
			DefaultMutableTreeNode child = ( DefaultMutableTreeNode )enume.nextElement();
			if(child.toString().equals(DUMMY))
			{
				leftTreeModel.removeNodeFromParent(child);
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.obroren.common.gui.wizard.AbstractWizardStep#setPreviousStepInfo(java.lang.Object)
	 */
	public void setPreviousStepInfo(Object previousInfo)
	{
		// Relabels the wizard's Next button, because preNextStep saves changes to the server
		// before the wizard moves on.
		wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Save & Next");
	} 

    /**
     * Returns an HTML table of every DD set node with no children, or "" when there is none. Sets
     * that were never expanded still hold their placeholder and are not counted. A set added in
     * this session has no placeholder, so it counts as empty until a DD is added to it.
     */
    private String checkEmptyDDSets()
    {
    	boolean check = false;
    	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)rightTree.getModel().getRoot();    	     
        Enumeration enume = rootNode.breadthFirstEnumeration();
        StringBuffer buffer = new StringBuffer("<html>Empty DD Sets, please add DDs or delete them");
        buffer.append("<br><br>DD Sets:<br><table border=1><tr><th>DDSet Name</th></tr><tr>");
    	while( enume.hasMoreElements() )					
		{
    		DefaultMutableTreeNode node = ( DefaultMutableTreeNode )enume.nextElement();	 
    		// Example: sets "a" (expanded with 2 members) and "b" (new, no children) add one row,
    		// for "b", and the method returns the HTML instead of "".
    		if(node.getUserObject() instanceof DDSet && node.getChildCount()==0){
    			check = true;
    			buffer.append("<tr><td>"+node.toString()+"</td></tr>");
    		}		
		}
    	buffer.append("</tr></table></html>");
        if(!check)
        	return "";
        else
        	return buffer.toString();
    }
	/**
	 * Fails when any DD set in the tree has no members.
	 */
    public void validateInput() throws ValidationError
    {           		
        String check = checkEmptyDDSets();
        // The HTML list of empty sets becomes the ValidationError message, and this step is passed
        // as its source.
        if(!check.equals("")) throw new ValidationError (check, this, this );
    }
    
    public void preNextStep() throws ValidationError
    {
		// Validation runs first, so nothing is sent to the server while any set is still empty.
		validateInput();
        DDSetController controller = DDSetController.getInstance();
		Collection collection	= wizardModel.getDDSetCollection().values();
		Collection createCollection = new ArrayList();
		Collection deleteCollection = new ArrayList();
		Collection editCollection 	= new ArrayList();		
		for (Iterator iter = collection.iterator(); iter.hasNext();) 
		{
			DDSet element = (DDSet) iter.next();
			// States from the pending sets decide the batch: 1 goes to createDDSets, 3 to
			// deleteDDSets, and 2 to editDDSets after its member list has been diffed. Sets in any
			// other state are not sent.
			if(element.getObjectState()==1)	
			{
				createCollection.add(element);
			}
			if(element.getObjectState()==3){
				deleteCollection.add(element);	 
			}
			if(element.getObjectState()==2)
			{
				//sort out the members list : added/deleted memvbers 
				sortOutMembersList(element);
				editCollection.add(element);
			}
		}
		try 
		{
			// Batches are sent in the order create, delete, edit, and an empty batch is not sent
			// at all.
			if(createCollection.size()!=0)
			{
				
				controller.createDDSets(createCollection);
				
			}
			if(deleteCollection.size()!=0)
			{				
				controller.deleteDDSets(deleteCollection);				
			}
			if(editCollection.size()!=0)
			{							
				controller.editDDSets(editCollection);
			}
			// Enabling runs only after the three batches, so a set created in this session already
			// exists on the server by the time it is enabled.
			String selectedDDSet = enableCBox.getSelectedItem().toString();
			if(!selectedDDSet.equalsIgnoreCase("select"))
			{
				// When a different set was effective on entry, the current effective set is
				// disabled before the chosen one is enabled. The chosen set is looked up among
				// sets known to the server first, then in the wizard model.
				if(wizardModel.getOriginalEnabledDDSet()!=null && !wizardModel.getOriginalEnabledDDSet().getName().equals(selectedDDSet))
				{					
					DDSet ddSetEnable = ddSetCollection.getDDSet(selectedDDSet);					
					if(ddSetEnable==null)
						ddSetEnable = (DDSet)wizardModel.getDDSetCollection().get(selectedDDSet);
					ddSetEnable.setStatus(false);
					//disabling DDSet
					DDSetController.getInstance().disableEffectiveDDsetInWizard();
					//enabling new DDSet
					ddSetEnable.setStatus(true);
					DDSetController.getInstance().enableDDSetInWizard(ddSetEnable);
				}
				// With no set effective on entry, the chosen set is only enabled. If a set was
				// effective and the same name is chosen, neither branch runs.
				if(wizardModel.getOriginalEnabledDDSet()==null)
				{
					DDSet ddSetEnable = ddSetCollection.getDDSet(selectedDDSet);
					if(ddSetEnable==null)
						ddSetEnable = (DDSet)wizardModel.getDDSetCollection().get(selectedDDSet);
					ddSetEnable.setStatus(true);					
					DDSetController.getInstance().enableDDSetInWizard(ddSetEnable);
				}				
			}
		}
		
		catch( Exception exp )
		{		
			// Any failure while saving or enabling is printed and shown in an error dialog with
			// the message shortened by getGUIFriendlyString; the exception is not rethrown from
			// this method.
			exp.printStackTrace();
			String errorDialogTitle = "Failed";
			StringBuffer userMessage = new StringBuffer ( "" );
			userMessage.append( "\nReason: " );
			userMessage.append( ErrorInfo.getGUIFriendlyString( exp.getMessage(), 40 ) );
			JOptionPane.showMessageDialog( this, userMessage.toString(), errorDialogTitle, JOptionPane.ERROR_MESSAGE );
		}
    }

	/**
	 * Marks each member of an edited set relative to the server copy, with members matched by
	 * getKey. Members only in the current list get state 1, members only on the server get state
	 * 3, and shared ones get state 0. All are stored back in that order. Requires the set's name
	 * to exist in ddSetCollection, which holds for every set given state 2 in this class.
	 */
	private void sortOutMembersList(DDSet oldDdSet) 
	{
		Collection allMembers 		 = null;		
		DDSet  oldDDObj  			 = ddSetCollection.getDDSet(oldDdSet.getName());		 
		Collection originalMembers 	 = oldDDObj.getAssociatedDDs().values();
		HashMap map 				 = oldDdSet.getAssociatedDDs();
		// A null map means the set was never expanded in this session, so its current members are
		// fetched from the server instead.
		if(map == null) 
		{
			//If it is not expanded, load members from server
			allMembers = DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(oldDdSet, true);
		}		
		else
		{
			allMembers = map.values();
		}
		ArrayList addeddMembers = new ArrayList(allMembers);
		ArrayList arrTemp = new ArrayList();
		for(Iterator iter = addeddMembers.iterator();iter.hasNext();)
		{
			DD temp = (DD)iter.next();
			for(Iterator iterator = originalMembers.iterator();iterator.hasNext();)
			{
				DD temp1 = (DD)iterator.next();
				if(temp.getKey().equals(temp1.getKey()))
				{
					arrTemp.add(temp);
					break;
				}
			}
		}
		addeddMembers.removeAll(arrTemp);		
		// Example: server {A,B} and current {B,C} give added [C] with state 1, deleted [A] with
		// state 3, and unchanged [B] with state 0.
		setObjectState(addeddMembers, 1);
		
		arrTemp.clear();
		ArrayList deletedMembers = new ArrayList(originalMembers);
		for(Iterator iter = deletedMembers.iterator();iter.hasNext();)
		{
			DD temp = (DD)iter.next();
			for(Iterator iterator = allMembers.iterator();iterator.hasNext();)
			{
				DD temp1 = (DD)iterator.next();
				if(temp.getKey().equals(temp1.getKey()))
				{
					arrTemp.add(temp);
					break;
				}
			}
		}
		deletedMembers.removeAll(arrTemp);		
		setObjectState(deletedMembers, 3);
		
		arrTemp.clear();
		ArrayList unChangedMembers = new ArrayList(allMembers);		
		for(Iterator iter = unChangedMembers.iterator();iter.hasNext();)
		{
			DD temp = (DD)iter.next();
			for(Iterator iterator = addeddMembers.iterator();iterator.hasNext();)
			{
				DD temp1 = (DD)iterator.next();
				if(temp.getKey().equals(temp1.getKey()))
				{
					arrTemp.add(temp);
					break;
				}
			}
		}
		unChangedMembers.removeAll(arrTemp);
		setObjectState(unChangedMembers, 0);
		
		arrTemp = null;
		
		// The saved list is added, then deleted, then unchanged. Following the example it is [C,
		// A, B] with a member count of 3, so the count includes members marked for deletion.
		addeddMembers.addAll(deletedMembers);
		addeddMembers.addAll(unChangedMembers);
		
		oldDdSet.setAssociatedDDs(addeddMembers);
		oldDdSet.setMemberCount(addeddMembers.size());
		// Stored again so the wizard model holds the set with its diffed member list when
		// editDDSets is called.
		wizardModel.addToDDSetCollection(oldDdSet);
	}

	private void setObjectState(ArrayList members, int objectState) 
	{
		for (int i = 0; i < members.size(); i++) 
		{
			Object obj = members.get(i);	
			// Elements that are not DomainObjectI are skipped silently.
			if(obj instanceof DomainObjectI)
				((DomainObjectI) obj).setObjectState(objectState);
		}
	}

	/**
	 * Searches the whole right tree for a DDSet node with exactly this name, case-sensitive;
	 * member nodes never match because they do not hold DDSet objects.
	 */
	private boolean checkDuplicate(String ddName)
	{
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)rightTree.getModel().getRoot();	    	     
        Enumeration enume = rootNode.breadthFirstEnumeration();        
    	while( enume.hasMoreElements() )					
		{
    		DefaultMutableTreeNode node  = ( DefaultMutableTreeNode )enume.nextElement();
			Object obj = node.getUserObject();
			if(obj instanceof DDSet && (( DDSet )obj).getName().equals(ddName))
				return true;
		}
		return false;
	}
    public void actionPerformed (final ActionEvent e) 
    {   	
        String cmd = e.getActionCommand ();
        
        // The "Add" command belongs to the set name button, while "Add >" belongs to the button
        // that moves DDs; a blank name is rejected here before addNewDDSet runs.
        if ( cmd.equals( "Add" ) )
        {
        	if(ddSetNameTFld.getText().trim().equals(""))
        	{
        		JOptionPane.showMessageDialog(this,"Enter DD Set Name","Error",JOptionPane.ERROR_MESSAGE);
    			ddSetNameTFld.grabFocus();
    			return;
        	}
        	addNewDDSet();
        }
        else if( cmd.equals( "Update" ) )
            updateDDSet();
        else if( cmd.equals( "Delete" ) )
        	deleteDDSet();
        else if( cmd.equals( "Add >" ) || cmd.equals( "Add All >>" ) )
        	addSelected();
        else if( cmd.equals( "< Remove" ) )
            removeSelected();
        else if( cmd.equals( "<< Remove All" ) )
        {
            removeAllFromList();
            removeAllBtn.setEnabled( false );
        }
        else if( cmd.equals( "Filter" ) )
        {
        	try 
        	{
        		// The filter dialog is built once and reused, and is built again only after it has
        		// been disposed.
        		if(filterDialog==null)
        		{
        			createFilterDialog();
        		}
        		else
        		{
        			if(filterDialog.isDisposed())
        			{
        				filterDialog = null;
        				createFilterDialog();
        			}
        		}       			        		        		
        		filterDialog.showDialog();
				Collection data = filterDialog.getFilteredData();
				// An empty or null result leaves the current left model in place; otherwise a new
				// sorted model under a "DDs" root replaces it until Show All.
				if(data!=null && data.size()>0)
				{
					BSortedTreeModel model = TreeGenerator.createTreeModel(data,"DDs");
    				leftTree.setModel(model);	
				}        		
        	}
        	catch (Exception ex) 
        	{
        		ex.printStackTrace();
			}        
        }
        else if( cmd.equals( "Show All" ) )
        {
        	// Restores the full DD model that buildDDTree or activated last set.
        	leftTree.setModel(leftTreeModel);
        }
    }
    
    @SneakyThrows
    private void createFilterDialog () 
    {
		// create our text field for the name criteria                                                      
		BTextField nameField = new BTextField (15);
	    // Applies the same lowercase and 1-to-64-character rules as the set name field to the
	    // filter's name criterion.
	    BBasicDocument document =new BBasicDocument(nameField){        	
 			  		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
 			        	super.insertString(offset, text == null ? text : text.toLowerCase(), attributes);
 			        }
 			        public boolean isValid(String value) {
 			        	if(value == null || value.length() == 0 || value.length() > 64)
 			        		return false;
 			        	return Pattern.matches( "[a-z0-9-.:]*", value );
 			        }
 			    };
 		nameField.setDocument(document);
		nameField.setHelpText("Maximum length of 64 characters reached or invalid character entered. "
                + "Valid Characters are a-z, 0-9, .,:,-," );
		// get all DDs
        Collection ddCollection = DiscoveryDomainFactory.getInstance().getAllDDs( false ).getDDs().values();
        filterDialog = new BFilterDialog (parent, 400, 150, "Filter", ddCollection );
        filterDialog.addSearchCriteria( "Name", nameField );
        
        // create FilterDialog
        try 
        {
        	filterDialog.create();
		} 
        catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
    
    private void addNewDDSet()
    {
    	// A new set is appended under the root, marked in the wizard model, selected and scrolled
    	// into view, and added to the enable combo box.
    	DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)rightTree.getModel().getRoot();
    	//max 4 DDSets can be created.
    	String defaultDD = "newddset";
		// A typed name is checked against existing set names; the "newddset" default is used only
		// when the field is blank and skips that check.
		if(!ddSetNameTFld.getText().trim().equals(""))
    	{
			defaultDD = ddSetNameTFld.getText().trim();
    		if(checkDuplicate(defaultDD))
    		{
    			JOptionPane.showMessageDialog(this,"DD with this name already exists.","Error",JOptionPane.ERROR_MESSAGE);
    			ddSetNameTFld.grabFocus();
    			return;
    		}
    	}
    	// The root may hold at most 4 set nodes; a fifth is refused with an error dialog and
    	// nothing is changed.
    	if(rightTreeModel.getChildCount(rootNode)>= 4/*Max no. of DDSets*/)
    	{
    		JOptionPane.showMessageDialog(this,"Max no of DDSet reached.","Error",JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	
    	DDSet newDD = new DDSetImpl(defaultDD);		
		setAddObjectState(newDD);    	
		// No placeholder child is added, so the new set counts as empty until a DD is added to it.
		DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode( newDD );
    	DefaultTreeModel model = (DefaultTreeModel)rightTree.getModel();
    	model.insertNodeInto(leafNode,rootNode,rootNode.getChildCount());
    	TreeNode[] nodes = model.getPathToRoot(leafNode);
    	TreePath path = new TreePath(nodes);
    	rightTree.scrollPathToVisible(path);
    	// Selecting the new node fires the right tree's listener, which puts its name into the
    	// field; the next line then clears the field again.
    	rightTree.setSelectionPath(path);
    	ddSetNameTFld.setText("");
    	
    	enableCBox.addItem(newDD.getName());
    }

    private void setAddObjectState(DDSet ddObj)
    {
    	// A name that already exists on the server, such as one deleted and re-added in this
    	// session, gets state 2 (edit); any other name gets state 1 (create).
    	DDSet oldObj = ddSetCollection.getDDSet(ddObj.getName());
		if(oldObj!=null)
		{
			ddObj.setObjectState(2);
		}
		else
		{
			ddObj.setObjectState(1);
		}
		wizardModel.addToDDSetCollection(ddObj);
    }

    /**
     * A rename is recorded as removing the old set plus adding a new one. A server set is kept
     * with state 3, while a set that exists only in this session is dropped from the model. The
     * returned replacement has state 1.
     */
    private DDSet updateDDSetObjectState(DDSet ddSetObj,String newDDName)
    {
    	DDSet oldObj = ddSetCollection.getDDSet(ddSetObj.getName());
		if(oldObj!=null)
		{
			ddSetObj.setObjectState(3);			
			wizardModel.addToDDSetCollection(ddSetObj);
		}
		else
		{
			wizardModel.reomveFromDDSetCollection(ddSetObj);
		}		
		DDSet newObj = createNewDDSetObject(ddSetObj, newDDName);
		wizardModel.addToDDSetCollection(newObj);
		return newObj;
    }

    private DDSet createNewDDSetObject(DDSet ddSetObj,String newDDName)
    {
    	/***
    	 * By default setting all created DDset object state to be ADDED
    	 * so unchanged will also become ADDED.
    	 */
    	DDSet newUpdatedObj = new DDSetImpl(newDDName);
    	newUpdatedObj.setObjectState(1);
    	// Members are carried over from the old object. For a server set whose members were never
    	// loaded, they are fetched so the renamed set is not created empty.
    	Collection aDDs = ddSetObj.getAssociatedDDs() == null ? null : ddSetObj.getAssociatedDDs().values();
    	DDSet oldObj = ddSetCollection.getDDSet(ddSetObj.getName());
    	
    	if(oldObj != null)//if old
    	{
    		if(aDDs == null || aDDs.size()==0) 
        	{
        		aDDs = DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSetObj, true);
        	}
    	}
    	newUpdatedObj.setAssociatedDDs(aDDs);         	
    	newUpdatedObj.setMemberCount(ddSetObj.getMemberCount());
    	// Member count and enabled flag are copied, so a renamed set keeps the status of the set
    	// it replaces.
    	newUpdatedObj.setStatus(ddSetObj.isEnabled());    	
    	return newUpdatedObj;
    }   
    /**
     * The node to which the obj is added to obviously will be a DDSet.
     */
    private String checkBeforeAdditionAndAdd(Object selected) 
    {
    	StringBuffer buffer = new StringBuffer();    	            
        // The DD is offered to every selected right node. A selected node that is not a DDSet
        // stops the loop with SELECT_DDSET, but additions already made to earlier nodes in the
        // loop are kept.
        TreePath[] selectionPaths = rightTree.getSelectionPaths();
        if(selectionPaths != null)
        {
        	int selectedNodes = selectionPaths.length;
	        for (int k = 0;k<selectedNodes;k++)
	        {
	        	TreePath treePath = selectionPaths[k];
	        	DefaultMutableTreeNode addToDDNode = ( DefaultMutableTreeNode )treePath.getLastPathComponent();
	        	if(!( addToDDNode.getUserObject() instanceof DDSet ))
			    {
			        return SELECT_DDSET;
			    }        	
	        	// isMemberPresent runs first and, when the DD is absent, inserts its tree node;
	        	// the limit of 64 children is checked after that. Refused pairs are collected as
	        	// HTML table rows.
	        	if( isMemberPresent(selected,addToDDNode) || addToDDNode.getChildCount()>=64)
	        	{
	        		buffer.append("<tr><td>"+addToDDNode.getUserObject()+"</td><td>"+selected+"</td></tr>");
	        	}
	        	else
	        	{
	        		// Only the wizard model is updated here; the tree node was already inserted by
	        		// isMemberPresent.
	        		doOperationAndSetObjectState(addToDDNode,selected,"add");				
	        	}
			}
        	return buffer.toString();	
        }
        else
        {
        	return SELECT_DDSET;
        }
    } 
    	
    private void doOperationAndSetObjectState(DefaultMutableTreeNode addToDDNode,Object selected,String operation)
    {
    	DDSet ddSetObj = (DDSet)addToDDNode.getUserObject();
    	DDSet updateDD = ddSetCollection.getDDSet(ddSetObj.getName());
		// A set not on the server keeps its state, which is 1 from creation, and gets an empty
		// member list if it has none. A server set becomes state 2 so preNextStep sends it through
		// the edit path.
		if(updateDD==null)
		{
			if(ddSetObj.getAssociatedDDs()==null)
				ddSetObj.setAssociatedDDs(new ArrayList());
		}
		else
		{
			ddSetObj.setObjectState(2);
		}
		DD obj = toMemberDD(selected);
		if(operation.equals("add"))
			ddSetObj.addMemberToDDSet(obj);
		else
			ddSetObj.deleteMemberFromDDSet(obj);
		// Registered again after each change so the model holds the latest member list for this
		// name.
		wizardModel.addToDDSetCollection(ddSetObj);		
    }

	private DD toMemberDD(Object selected)
	{
		// Member nodes loaded from the server hold plain text, so the DD is looked up by that name
		// in a fresh DD list. If the value is not a DD and no DD has that name, the cast below
		// throws ClassCastException.
		if(!(selected instanceof DD))
		{
			DD dd = DiscoveryDomainFactory.getInstance().getAllDDs( false ).getDD(selected.toString());
			if(dd != null)
				return dd;
		}
		return (DD)selected;
	}

	/**
	 * Looks only at direct children, unlike the breadth-first scans elsewhere, which also compare
	 * against the node itself and deeper levels.
	 */
	private boolean hasChildWithText(DefaultMutableTreeNode node, String text)
	{
		for(Enumeration enume = node.children();enume.hasMoreElements();)
		{
			if(enume.nextElement().toString().equals(text))
				return true;
		}
		return false;
	}

	private void deleteDDSet()
	{
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)rightTree.getLastSelectedPathComponent();
		if(selNode != null && selNode.getUserObject() instanceof DDSet)
		{
			DefaultTreeModel model = (DefaultTreeModel)rightTree.getModel();
			// Before removal, selection moves to the previous sibling, else the next sibling, else
			// the root. This fires the right tree's listener with a node that still exists.
			MutableTreeNode parent = (MutableTreeNode)((MutableTreeNode)selNode.getParent());
			if( parent != null )
			{
				MutableTreeNode toBeSelNode = getSibling(selNode);
				if( toBeSelNode == null )
				{
					toBeSelNode = parent;
				}
				
				TreeNode[] nodes = model.getPathToRoot(toBeSelNode);
				TreePath path  = new TreePath(nodes);
				rightTree.scrollPathToVisible(path);
				rightTree.setSelectionPath(path);
				model.removeNodeFromParent(selNode);
				DDSet oldObj = ddSetCollection.getDDSet(selNode.toString());
				DDSet dd = (DDSet)selNode.getUserObject();
				// A set known to the server is kept in the model with state 3 so preNextStep
				// deletes it; a set created in this session is just dropped from the model.
				if(oldObj!=null)
				{
					dd.setObjectState(3);
					wizardModel.addToDDSetCollection(dd);
				}				
				else
				{
					wizardModel.reomveFromDDSetCollection(dd);
				}
				enableCBox.removeItem(dd.getName());
			}	
		}
	}

	private void updateDDSet()
	{
		// Reached only through the Update button, which the right tree's listener shows when
		// exactly one DDSet node is selected, so the cast below expects a DDSet.
		DefaultMutableTreeNode selNode = (DefaultMutableTreeNode)rightTree.getLastSelectedPathComponent();
		String ddSetName = "";
		if(!ddSetNameTFld.getText().trim().equals(""))
		{
			// The untrimmed text is used as the new name, and the duplicate check runs against
			// names in the right tree.
			ddSetName = ddSetNameTFld.getText();
			if(checkDuplicate(ddSetName))
			{
				JOptionPane.showMessageDialog(this,"DD with this name already exists.","Error",JOptionPane.ERROR_MESSAGE);
    			ddSetNameTFld.grabFocus();
    			return;
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this,"Enter DD Set name to update","Error",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		DDSet ddSetObj = ( DDSet )selNode.getUserObject();
		enableCBox.removeItem(ddSetObj.getName());
		// The node is given the replacement object from updateDDSetObjectState, so the tree shows
		// the new name and later edits act on the new object.
		DDSet newObj = updateDDSetObjectState(ddSetObj,ddSetName);
		selNode.setUserObject(newObj);
		enableCBox.addItem(newObj.getName());
		// The combo box swaps the old name for the new one, so the enable choice follows the
		// rename.
		enableCBox.updateUI();
		rightTree.updateUI();
	}	

    private MutableTreeNode getSibling( DefaultMutableTreeNode selNode )
    {
        // The previous sibling is preferred so that deleting the last set selects the one above
        // it.
        MutableTreeNode sibling = (MutableTreeNode)selNode.getPreviousSibling();
        if( sibling == null )
        {
            sibling = ( MutableTreeNode )selNode.getNextSibling();
        }
        return sibling;
    }

    private void addSelected()
    {
     
    	TreePath[] paths = leftTree.getSelectionPaths();
		// Nothing happens when no DD is selected on the left.
		if(paths == null)
		{
			return;
		}
		try
		{
			StringBuffer headBuffer = new StringBuffer("<html>Cannot add, max limit reached = 4096 or already exists.<br><br>Statistics:<br><table border=1><tr><th>DD Name</th><th>Member</th></tr>");
	    	StringBuffer error = new StringBuffer();
	    		    		
		    	TreePath[] selectionPaths = rightTree.getSelectionPaths();
		        if(selectionPaths != null)
		        {
		        	for (int k = 0;k<selectionPaths.length;k++)
			        {
			        	TreePath treePath = selectionPaths[k];
			        	DefaultMutableTreeNode addToNode = ( DefaultMutableTreeNode )treePath.getLastPathComponent();
			        	// Every selected right node must hold a non-String object. The root and
			        	// server-loaded member nodes hold strings, so selecting any of them stops
			        	// the whole add with an error dialog.
			        	if(addToNode.getUserObject() instanceof String)
	        			{
			        		JOptionPane.showMessageDialog(parent,SELECT_DDSET,"Error",JOptionPane.ERROR_MESSAGE);
		        			 return;
	        			}
			        }
		        	
		        	for(int i=0;i<paths.length;i++)
					{
						DefaultMutableTreeNode node =(DefaultMutableTreeNode)paths[i].getLastPathComponent();
						Object selected = (Object)node.getUserObject();
						// Only DD nodes from the left selection are added; the "DDs" root and
						// member text nodes are skipped.
						if(selected instanceof DD)	
						{
							String str = checkBeforeAdditionAndAdd(selected);
							error.append(str);
						}
					}
		        }
		        else
		        {
		        	error.append(SELECT_DDSET);
		        }
		         // Only an error text that is exactly SELECT_DDSET gets the plain error dialog;
		         // any other text is treated as table rows.
		         if(error.toString().equals(SELECT_DDSET))
				 {
					JOptionPane.showMessageDialog(parent,error,"Error",JOptionPane.ERROR_MESSAGE);
					return;
				 }
			    headBuffer.append(error.toString()+"</table></html>");
				// An empty text means every pair was added, so no dialog is shown.
				if(error.toString().equals(""))
					return;
				JEditorPane msgTextArea = new JEditorPane();
				msgTextArea.setContentType("text/html");
				msgTextArea.setEditable(false);
				
				msgTextArea.setText(headBuffer.toString());			
				JScrollPane scrollPane = new JScrollPane(msgTextArea);
				// The read-only HTML pane shows the refused DD set and member pairs inside a
				// scroll pane in an error dialog.
				msgTextArea.setBackground( UIManager.getColor( this ) );
				msgTextArea.setAutoscrolls(true);
				JOptionPane.showMessageDialog(parent,scrollPane,"Error",JOptionPane.ERROR_MESSAGE);		
		}catch(Exception e)
		{
			e.printStackTrace();
		}			
    }
    
    /**
     * To remove selected node from the given tree.
     */
    private void removeSelected()
    {
    	TreePath[] selectionPaths = rightTree.getSelectionPaths();
    	DefaultTreeModel model = (DefaultTreeModel)rightTree.getModel();
		DefaultMutableTreeNode selected;
        if(selectionPaths != null)
        {
        	for (int k = 0; k < selectionPaths.length; k++) 
        	{
        		TreePath treePath = selectionPaths[k];        		        
            	selected =  (DefaultMutableTreeNode)selectionPaths[k].getLastPathComponent();					
                // The node is removed from the tree first, and its parent DD set then drops the
                // member through doOperationAndSetObjectState. The parent is taken from the saved
                // path because the node itself has already been detached.
                model.removeNodeFromParent( selected );
                doOperationAndSetObjectState((DefaultMutableTreeNode)treePath.getParentPath().getLastPathComponent(),selected.getUserObject(),"delete");
			}
        }          
        rightTree.updateUI();
    }
    
    /**
     * To remove All node from the given tree.
     */
    private void removeAllFromList()
    {
    	// After clearing listModel, the left tree's current selection is removed and set again,
    	// which fires valueChanged twice on this step.
    	listModel.removeAllElements();
    	TreePath[] paths = leftTree.getSelectionPaths();
		leftTree.removeSelectionPaths(paths);
		leftTree.setSelectionPaths(paths);
    }
    
    /**
     * Enables the add button when a DD is selected in the left tree.
     */    
    public void valueChanged(final TreeSelectionEvent evt)
    {	
    	Object nodeObject = null;
		// The Add button is disabled only for an empty selection or a null node. It is enabled
		// when any selected node holds a DD, and left unchanged when none does.
		TreePath[] paths = leftTree.getSelectionPaths();
		if(paths == null)
		{
			addBtn.setEnabled(false);
			return;
		}
		try	
		{		
			for(int i=0;i<paths.length;i++)
			{
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
				if(treeNode==null){
					addBtn.setEnabled(false);
					return;
				}
				nodeObject = (Object)treeNode.getUserObject();
							
				if(nodeObject instanceof DD)
				{
					addBtn.setText("Add >");
					addBtn.setEnabled(true);					
				}		
			}
		}catch(Exception e){
			e.printStackTrace();
		}				
    }

    private boolean isMemberPresent(Object nodeObject, Object obj) 
    {
    	// obj is the right tree's DD set node and nodeObject is the candidate DD. Returns whether
    	// the DD is already a member and, when it is not, inserts its node under the set as a side
    	// effect, so callers do not insert it again.
    	DDSet ddSetObj = ( DDSet )(( DefaultMutableTreeNode )obj).getUserObject();
    	boolean isPresent = false;
    	// Sets other than state 1 or 2 have not been touched in this session, so membership is
    	// read from the server copy; touched sets are checked against their tree subtree instead.
    	if((ddSetObj.getObjectState() !=  1) && 			
    			(ddSetObj.getObjectState() != 2))
    	{
    		
    		DDSet ddObject 	=  ddSetCollection.getDDSet( ddSetObj.getName() );
    		
	    	HashMap map 	= ddObject.getAssociatedDDs(); 	
	    	if(map!=null)
	    	{
				Collection membersList 		= ddObject.getAssociatedDDs().values(); 
				Iterator iter = membersList.iterator();
				while( iter.hasNext() )
				{
					Object element = iter.next();			
					// Members are matched by their toString text, not by key.
					if(element.toString().equals(nodeObject.toString()))
					{
						isPresent=true;
						break;
					}
				}
				if(!isPresent)
				{
					rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(nodeObject),(DefaultMutableTreeNode)obj,((DefaultMutableTreeNode)obj).getChildCount());
				}
				return isPresent;
			}
	    	// The server copy has no member map yet. A forced fetch loads it, each member not yet
	    	// shown is added to the node, and then the new DD is added if it is not a member.
	    	Collection membersList = null;
	    	DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddObject, true);
	    	
	    	membersList 	= ddObject.getAssociatedDDs().values();
	    	Iterator iter = membersList.iterator();
	    	while( iter.hasNext() )
	    	{
	    		Object element = iter.next();			
	    		if(element.toString().equals(nodeObject.toString()))
	    		{
	    			isPresent = true;
	    		}
	    		// Members already shown, for example after the set was expanded, are not added a
	    		// second time.
	    		if(!hasChildWithText((DefaultMutableTreeNode)obj, element.toString()))
	    			rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(element),(DefaultMutableTreeNode)obj,((DefaultMutableTreeNode)obj).getChildCount());
			}
	    	if(!isPresent)
	    		rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(nodeObject),(DefaultMutableTreeNode)obj,((DefaultMutableTreeNode)obj).getChildCount());
    	}
    	else
    	{
    		// For a touched set, the tree itself is the source of truth, and the set node is
    		// compared too because the enumeration starts with it.
    		Enumeration enume = ((DefaultMutableTreeNode)obj).breadthFirstEnumeration();
    		while( enume.hasMoreElements() )					
			{
				DefaultMutableTreeNode node = ( DefaultMutableTreeNode )enume.nextElement();
				if(nodeObject.toString().equals(node.toString()))
				{
					isPresent = true;					
				}
			}
			if(!isPresent){
				rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(nodeObject),(DefaultMutableTreeNode)obj,((DefaultMutableTreeNode)obj).getChildCount());
			}    	
    	}
    	
    	
    	return isPresent;
	}
}
