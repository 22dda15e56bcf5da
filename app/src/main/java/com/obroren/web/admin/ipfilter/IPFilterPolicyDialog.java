/*
 * A modal dialog that shows, creates or edits an IP filter policy and its ordered list of rules,
 * allowing at most MAX_RULES rows. The constructor picks create, edit or show-only mode, loadData
 * fills the fields and the rules table and snapshots the loaded rules, and evaluateButtonStatus
 * keeps the Add, Delete and Copy buttons in step with the selection. Pressing OK runs a
 * SwingWorker that validates the name and saves the policy. Rule changes are found by
 * IPFilterDiff, which compares the snapshot against the table, and operateOnRules applies them
 * inside one controller transaction.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterRuleContainer;
import com.obroren.dm.ipfilter.IPFilterRuleFactory;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.web.admin.ipfilter.events.IPFilterRuleEvents;
import com.obroren.web.admin.ipfilter.model.IPFilterRuleTableModel;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The IP filter policy dialog. Use this class to create,display and modify existing IP filter policy.
 *
 */

public final class IPFilterPolicyDialog extends BOkCancelDialog
{
  /**
   * Upper bound on rules per policy; evaluateButtonStatus allows Add and Copy only while the table
   * holds at most MAX_RULES - 1 rows.
   */
  private static final int MAX_RULES = 256;

  // ===========================================================
  //  Private Data
  // ===========================================================
  private BPanel containerPanel;
  private TitledPanel policyDetailsPanel;
  private JTextField policyNameTextField;
  private JComboBox policyTypeCombo;

  private TitledPanel policyRulesPanel;
  private BFoldableActionBar rulesActionBar;
  private JButton addRuleBtn;
  private JButton deleteRuleBtn;
  private JButton copyRuleBtn;
  private IPFilterRuleEvents ruleEventsActionListener;
  private Frame parentFrame;
  private IPFilterPolicy policy;
  /**
   * The copy that edits and saves go to; when editing it is a clone of policy, when creating it is
   * the same object as policy.
   */
  private IPFilterPolicy workingPolicy;
  private boolean create = false;
  private boolean showOnly = false;


  private BSortedTable rulesTable;



  IPFilterMainPanel mainPanel;
  /**
   * Baseline of the rules as loaded, diffed against the table on save; stays empty when creating,
   * so every table row then comes out of the diff as a rule to create.
   */
  private ArrayList oldRulesCollection = new ArrayList();

  public IPFilterPolicyDialog(Frame parent, IPFilterPolicy policy, IPFilterMainPanel mainPanel, boolean showOnly)
  {
    super(parent, true, "IP Filter Policy Dialog", 450, 250, false);
    parentFrame = parent;
    this.mainPanel = mainPanel;
    this.showOnly = showOnly;
    initComponents();
    if(null != policy)
    {
        this.policy = policy;
        try {
            workingPolicy =(IPFilterPolicy) policy.clone();
        } catch( Exception e ) {
            e.printStackTrace();
        } 
    }
    else
    {
        create = true;
        this.policy = new IPFilterPolicy();
        this.workingPolicy = this.policy;
    }
    // The name field and type combo are locked when editing.
    updateComponentStatus(this.create);  // name and type are editable only when creating
  
  }

  // ===========================================================
  //  Overridden Methods in Parent Class
  // ===========================================================
  /**
   * Creates the main panel.
   *
   * @return BPanel - the main panel.
   * @throws Exception when there is error in the creation.
   */

  protected BPanel createMainPanel() throws Exception 
  {
    BPanel panel = super.createMainPanel();
    panel.setLayout(new BorderLayout());
    // containerPanel is built by initComponents, which the constructor runs, so it is available
    // here.
    panel.add(containerPanel, BorderLayout.CENTER);

    return panel;
  }

  public Frame getParentFrame()
  {
    return parentFrame;
  }

  // ===========================================================
  //  Public Methods
  // ===========================================================
  public void initComponents()
  {
    containerPanel = new BPanel();
    containerPanel.setLayout(new BorderLayout());
    containerPanel.add(getPolicyDetailsPanel(), BorderLayout.NORTH);
    containerPanel.add(getPolicyRulesPanel(), BorderLayout.CENTER);
  }

  public void updateComponentStatus(boolean isEditable)
  {
    getPolicyNameTextField().setEditable(isEditable);
    getPolicyTypeCombo().setEnabled(isEditable);
  }
  public void loadData()
  {
    getPolicyNameTextField().setText(workingPolicy.getIpFilterPolicyName());
    getPolicyTypeCombo().setSelectedItem(workingPolicy.getIpFilterPolicyType());
    
    IPFilterRuleFactory factory = IPFilterRuleFactory.getInstance();
    if(!create)
    {
	// The old rules and the table each get their own ArrayList, so row edits do not change the
	// baseline list used by saveRulestoSwitch.
	IPFilterRuleContainer container = factory.getAllIPFilterRulesforAPolicy(true , workingPolicy.getIpFilterPolicyName());
        final Collection values = container.getRules();
	oldRulesCollection = new ArrayList(values);
	((IPFilterRuleTableModel)rulesTable.getOriginalModel()).updateData(new ArrayList(values));
	((IPFilterRuleTableModel)rulesTable.getOriginalModel()).fireTableDataChanged();
    }
    // Called last so the button states reflect the rows just loaded.
    evaluateButtonStatus();
  }
  public void initialize() throws Exception
  {  


    super.initialize();
    setOkButtonText("Save Policy");
    if(showOnly == true)
    {
	// Without the OK button nothing can reach okButtonHandler, which makes the dialog read-only.
	buttonPanel.remove(okButton);
	setTitle("Show IP Filter Policy");
        setCancelButtonText("Close");
    }
    else if(create == true)
    {
	setTitle("Create IP Filter Policy");
        setOkButtonText("Create Policy");
    }
    else  
    {
	setTitle("Edit IP Filter Policy");
        setOkButtonText("Save Policy");
    }



  }

  // ===========================================================
  //  Private Methods
  // ===========================================================
  private TitledPanel getPolicyDetailsPanel()
  {
    if (policyDetailsPanel == null)
    {
      BPanel detailPanel = new BPanel();
      detailPanel.add(new JLabel("Policy Name"), BPanel.LABEL_CONSTRAINTS);
      detailPanel.add(getPolicyNameTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
      detailPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
      detailPanel.add(new JLabel("Policy Type"), BPanel.LABEL_CONSTRAINTS);
      detailPanel.add(getPolicyTypeCombo(), BPanel.TEXT_FILED_CONSTRAINTS);
      detailPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

      policyDetailsPanel = new TitledPanel(detailPanel, "Policy Details");
    }

    return policyDetailsPanel;
  }

  public JTextField getPolicyNameTextField()
  {
    if (policyNameTextField == null)
      policyNameTextField = new JTextField(20);

    return policyNameTextField;
  }

  public JComboBox getPolicyTypeCombo()
  {
    if (policyTypeCombo == null)
    {
      policyTypeCombo = new JComboBox();
      policyTypeCombo.addItem(IPFilterPolicy.IP_TYPE.IPV4);
      policyTypeCombo.addItem(IPFilterPolicy.IP_TYPE.IPV6);
    }

    return policyTypeCombo;
  }
  public JPanel getPolicyRulesPanel()
  {
    if (policyRulesPanel == null)
    {
      JPanel rulesPanel = new JPanel();
      rulesPanel.setLayout(new BorderLayout());
      // In show-only mode the action bar is never built, so rulesActionBar stays null; this is why
      // evaluateButtonStatus returns early in that mode.
      if(!showOnly)
	      rulesPanel.add(getRulesActionBar(), BorderLayout.NORTH);
      rulesPanel.add(getRulesTable().getTableWithCustomHeader(), BorderLayout.CENTER);
      policyRulesPanel = new TitledPanel(rulesPanel, "IP Filter Rules");
    }

    return policyRulesPanel;
  }
  public BSortedTable getRulesTable()
  {
    if (rulesTable == null)
    {
      rulesTable = new BSortedTable(new IPFilterRuleTableModel());
      // Every selection change re-runs evaluateButtonStatus.
      rulesTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
    }
    return rulesTable;
  }
  public int getRuleCount()
  {
    return rulesTable.getRowCount();
  }
  public IPFilterPolicy.IP_TYPE getIPPolicyType()
  {
      return (IPFilterPolicy.IP_TYPE) policyTypeCombo.getSelectedItem();
  }
  public BFoldableActionBar getRulesActionBar()
  {
    if (rulesActionBar == null)
    {
      // All three buttons share one listener that is handed this dialog. evaluateButtonStatus
      // finds each button by its label text, so the labels here must match the strings used there
      // exactly.
      ruleEventsActionListener = new IPFilterRuleEvents(this);
      rulesActionBar = new BFoldableActionBar();
      addRuleBtn = rulesActionBar.addActionButton("Add Rule ...", "Add a new Rule", ruleEventsActionListener);
      deleteRuleBtn = rulesActionBar.addActionButton("Delete Rule...", "Delete an existing Rule", ruleEventsActionListener);
      copyRuleBtn = rulesActionBar.addActionButton("Copy To New Rule", "Copy an existing Rule", ruleEventsActionListener);
    }
    return rulesActionBar;
  }
  class TableSelectionListener implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent event)
    {
	evaluateButtonStatus();
    }
  }
  public void evaluateButtonStatus()
  {
      // dont do anything if it is show only
      if(showOnly)
	      return;
      boolean deleteButtonEnable= rulesTable.getSelectedRowCount() > 0;
      // Counts rows in the underlying model. For example, 255 rows leave Add enabled and 256 rows
      // disable it; Copy also needs exactly one selected row.
      boolean createButtonEnable = rulesTable.getModel().getRowCount() <= MAX_RULES-1;
      boolean copyButtonEnable = rulesTable.getSelectedRowCount() == 1;
      copyButtonEnable = copyButtonEnable && createButtonEnable;
      rulesActionBar.setButtonEnabled("Delete Rule...", deleteButtonEnable);
      rulesActionBar.setButtonEnabled("Copy To New Rule", copyButtonEnable);
      rulesActionBar.setButtonEnabled("Add Rule ...", createButtonEnable);
  }
  public boolean lastRuleInActivePolicyDeleted()
  {
      // True when the policy is Active and every row is selected, so deleting the selection would
      // leave the policy with no rules.
      return IPFilterPolicy.POLICY_STATUS.Active.equals(
		  	workingPolicy.getIpFilterPolicyStatus()) && 
		  	rulesTable.getSelectedRowCount() == rulesTable.getRowCount();
  }
  protected void okButtonHandler() throws Exception
  {
      try
      {
	  SwingWorker worker = new SwingWorker()
	  {
	      public Object construct()
	      {
		  // The window is returned from construct so that finished can stop it whichever path
		  // construct took.
		  IPFilterProgressWindow window = new IPFilterProgressWindow("test",mainPanel.getParentFrame());
		  try
		  {
		      window.setIndeterminate(true);
		      window.startIndeterminate();
		      
		      
		      // Sanity check on the policy name
		      validateData();
		      // Validation runs first, so an invalid name never reaches the controller or opens a
		      // transaction.
		      savePolicyToSwitch();
                      // Log Message
		      mainPanel.getLogPanel().showLogMsg( "IPFilter Policy Created/Updated");
		      dispose();
		  }
		  catch(PolicyValidationException e )
                  {
                      // Validation failures only stop the window and show the message; no
                      // transaction has been acquired yet, so none is released here.
                      window.stop();
                      JOptionPane.showMessageDialog(IPFilterPolicyDialog.this,
                            e.getMessage(), "Error Message", JOptionPane.ERROR_MESSAGE);
                  }
                  catch (Exception e)
		  {
		      window.stop();
		      // If the session is no longer valid, the dialog reports it, logs it and closes, and
		      // returns without releasing the transaction.
		      if(SecureSANManager.getInstance().isSessionValid() == false)
		      {
			      String errorMsg = "Invalid session\nTo regain access set WWW/HTTPS service to permit access in the active IPFilter Policy\n" +
				      "Please close current Web tools and its associcated windows";
			      JOptionPane.showMessageDialog(IPFilterPolicyDialog.this,
					      errorMsg, "Error Message", JOptionPane.ERROR_MESSAGE);
			      // Log Message
			      mainPanel.getLogPanel().showErrorMsg(errorMsg + e.getMessage());
			      dispose();
				return window;
		      }
		      // Releases the transaction that operateOnRules may have left open when it threw
		      // before commit. No message is shown when the cause is
		      // TransactionInProgressException.
		      IPFilterController controller = IPFilterController.getIPFilterController();
		      // release the transaction on Failure
		      controller.releaseTransaction();
		      if(!(e.getCause() instanceof TransactionInProgressException))
		      {
			  JOptionPane.showMessageDialog(IPFilterPolicyDialog.this,
				  e.getMessage(), "Error Message", JOptionPane.ERROR_MESSAGE);
			  // Log Message
			  mainPanel.getLogPanel().showErrorMsg( "IPFilter Policy Creation/Updation Failed: " + e.getMessage());
		      }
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
      catch(Exception ex) 
      {
	  ex.printStackTrace();
      }
  }

  /**
   * The specified dimension will not be used to set the dimension. Instead the dialog is 
   * centered within the screen.
   *
   * @param visible  if visible is <code>true</code> make this window visible .
   */

  public void setVisible(boolean visible)
  {
    // Centres on the screen from the current size. For example, a 450x250 dialog on a 1920x1080
    // screen is placed at (735, 415).
    super.setTitle(getTitle());
    Dimension sz = getSize();
    Dimension psz = getToolkit().getScreenSize();
    setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);

    super.setVisible(visible);
  }
    private void savePolicyToSwitch() throws DaoException
    {
        // The trimmed text is stored, which matches what validateData checked.
        workingPolicy.setIpFilterPolicyName(getPolicyNameTextField().getText().trim());
        workingPolicy.setIpFilterPolicyType(getIPPolicyType());
        // Only creating is handled as of now
        IPFilterController controller = IPFilterController.getIPFilterController();
        if(create)
	{
		controller.createPolicy(workingPolicy);
	}
        // create is cleared only after createPolicy returns. If saving the rules then throws and
        // the user presses OK again, the policy is not created a second time, and validateData
        // skips the name check because the field is now locked.
        create = false; //create-->update
	updateComponentStatus(create); 
	saveRulestoSwitch();
    }
    private void saveRulestoSwitch() throws DaoException
    {
	// first: calculate the rules to be added/deleted
	Collections.sort(oldRulesCollection);
	// The diff compares against the model's own list, not the sorted view's row order.
	IPFilterDiff diff = new IPFilterDiff(oldRulesCollection , ((IPFilterRuleTableModel)rulesTable.getOriginalModel()).getValues());
	ArrayList rulesCache = diff.diff();
	
	// second: nothing to do if there are no changes
	if(rulesCache.size() == 0)
		return;
	
        // third: apply the changes on the switch
        operateOnRules(rulesCache);                
    }
    private ArrayList operateOnRules(ArrayList ruleCache) throws DaoException
    {
	IPFilterController controller = IPFilterController.getIPFilterController();
        // The transaction is held until commitTransaction. If any call below throws, commit is
        // skipped and okButtonHandler releases the transaction.
        controller.acquireTransaction();
        
        ArrayList createList = new ArrayList();
        Vector addVector;
        Vector remVector;
	Iterator itr = ruleCache.iterator();
        while(itr.hasNext())
        {
            IPFilterRule rule = (IPFilterRule)itr.next();
            // 1 = rule to be created
            if(rule.getObjectState() == 1)
            {
                 addVector = new Vector();
                 addVector.add(rule);
                 
                 controller.createAssociatedPolicy(workingPolicy,addVector);
            }
            // 3 = rule to be deleted
            if(rule.getObjectState() == 3)
            {
                 remVector = new Vector();
                 remVector.add(rule);
		 controller.deleteAssociatedPolicy(workingPolicy,remVector);
            }
        }
	// Activation runs inside the same transaction, before the commit.
	controller.pureActivate(workingPolicy);
        controller.commitTransaction();
        return createList;
    }
    private ArrayList filterRules(ArrayList ruleCache ,int state)
    {
	// Returns a new list of the rules whose object state equals state, keeping their order; an
	// empty input gives an empty list.
	ArrayList createList = new ArrayList();
	Iterator itr = ruleCache.iterator();
	while(itr.hasNext())
	{
		IPFilterRule rule = (IPFilterRule)itr.next();
		if(rule.getObjectState() == state)
			createList.add(rule);
	}
	return createList;
    }
    private void validateData() throws PolicyValidationException
    {
        // The check runs only while the name is editable, which is only when creating.
        if(getPolicyNameTextField().isEditable())
        {
            String name = getPolicyNameTextField().getText().trim();
            // Allows 1 to 20 letters, digits or underscores after trimming. For example, "web_1"
            // passes, while "my policy" (space), an empty name or a 21-character name fails.
            if(!name.matches("([a-zA-Z_0-9]){1,20}"))
            {
                throw new PolicyValidationException("Policy Name can  be composed of maximum 20 aplha-numeric or underscore chanracters");
            }
        }
    }
    class PolicyValidationException extends Exception
    {
        PolicyValidationException(String msg)
        {
            super(msg);
        }
    }
    /**
     * Produces the rule operations needed to turn firstCollection (the old rules) into
     * secondCollection (the table rules). It marks each returned rule with state 1 for create or 3
     * for delete; rules that are unchanged are left out.
     */
    class IPFilterDiff
    {
	ArrayList firstCollection;
	ArrayList secondCollection;
        ArrayList operationCollection = new ArrayList();
        IPFilterDiff(ArrayList firstCollection ,ArrayList secondCollection)
        {
	    this.firstCollection = firstCollection;
	    this.secondCollection = secondCollection;
        }
        public ArrayList diff()
        {
	    // j is a cursor into the old list, and old rules before it are never matched again. For
	    // example, old [A,B,C] against new [A,C,D] gives: A matches at 0, so j=1; C is found at 2,
	    // so B is deleted with rule number 2 and j=3; D is not found, so it is created. The result
	    // is [B delete, D create].
	    int j = 0;
	    int s = -1;
	    int i=0;
	    for( i = 0 ; i < secondCollection.size() ; i ++)
	    {
		IPFilterRule newA = (IPFilterRule)secondCollection.get(i);
		s = findinFirstCollection(newA , j);
		if( s == j)
			j = s + 1;
		else if(s == -1)
		{
			// Rules that only moved show up as a delete plus a create. For example, old [A,B]
			// against new [B,A] deletes A, skips B, then creates A, because the search for A
			// starts past B.
			newA.setObjectState(1);
			operationCollection.add(newA);
		}
		else if( s != j)
		{
			//Deleted Case
			for(int t = j ; t < s ; t++ )
			{
				IPFilterRule oldA = (IPFilterRule)firstCollection.get(t);
				// use the position in the second collection as the rule number
				oldA.setRuleNumber(i+1);
				oldA.setObjectState(3);
				operationCollection.add(oldA);
			}
			j = s+1;
		}
	    }
	    // Old rules left after the cursor are deleted. By this point i equals
	    // secondCollection.size(), so each of them gets that size plus one as its rule number.
	    for(int k = j ; k < firstCollection.size() ; k++)
	    {
			IPFilterRule oldA = (IPFilterRule)firstCollection.get(k);
			oldA.setRuleNumber(i+1);
			oldA.setObjectState(3);
			operationCollection.add(oldA);
	    }
	    return operationCollection;
        }
        private int findinFirstCollection(IPFilterRule rule , int seed)
        {
	    // Scans forward from seed and returns the first old rule with the same toCompareString
	    // value, or -1 when none matches or seed is past the end.
	    int pos = -1;
	    for(int i = seed ; i < firstCollection.size() ; i++)
	    {
		IPFilterRule first = (IPFilterRule)firstCollection.get(i);
		if(first.toCompareString().equals(rule.toCompareString()))
		{
			pos = i;
			break;
		}
	    }
	    return pos;
        }
    }
}
