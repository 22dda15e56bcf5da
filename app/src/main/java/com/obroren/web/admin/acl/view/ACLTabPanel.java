/*
 * Shows SCC and DCC access-control policies in a two-tab Swing panel. Each tab has a header with a
 * distribution toggle button and a "General Information" block, above the defined and active
 * policy sets: tables for SCC, trees for DCC. The constructor builds every widget through lazy
 * getters, registers a transaction-in-progress handler with the shared controller, then applies
 * the secured-fabric check and the context renderers to the two buttons. loadData fetches policies
 * on the event thread and fills the widgets, plus the switchWWN and dccContainer fields that
 * editAction and handleDistribution read later. Failures from the wizard, activation and
 * distribution calls go through handleError to a dialog and the parent panel's log.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.tree.BTree;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLPoliciesContainer;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.DCCPoliciesContainer;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyContainer;
import com.obroren.transport.OperationError;
import com.obroren.web.ad.view.NameValuePanel;
import com.obroren.web.admin.ACLAdminPanel;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLTreeGenerator;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.model.SwitchTableModel;
import com.obroren.web.admin.acl.util.ACLPanelCreator;
import com.obroren.web.admin.acl.util.ACLStringConverter;
import com.obroren.web.admin.acl.wizard.ACLWizardDlg;
import com.obroren.web.admin.acl.wizard.DCCFabricTreeCellRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

/**
 * Each widget field starts null and is filled once by its getter, so later calls return the same
 * instance; initialize() triggers the whole chain through getPolicyTabPane.
 */
public class ACLTabPanel extends JPanel implements ActionListener {
    private JTabbedPane policyTabPane = null;
    private JPanel sccPolicyPanel = null;
    private JPanel dccPolicyPanel = null;
    private JPanel bottomPanel = null;
    private JPanel dccTopTitledPanel = null;
    private JPanel sccTopTitledPanel = null;
    private JPanel definedPolicyPane = null;
    private BSortedTable definedPolicyTable = null;
    private JPanel activePolicyPane = null;
    private BSortedTable activePolicyTable = null;
    private SwitchTableModel definePolicyModel = null;
    private SwitchTableModel activePolicyModel = null;
    private JPanel dccTableCollectionPanel = null;
    private JPanel definedDCCPolicyPane = null;
    private BTree definedDCCPolicyTree = null;
    private JPanel activeDCCPolicyPane = null;
    private BTree activeDCCPolicyTree = null;
    private JButton sccMenuItemBtn = null;
    private JButton dccMenuItemBtn = null;
    private Frame parent = null;
    /**
     * Holds the wizard dialog most recently opened by editAction; a new one is created on each
     * call.
     */
    ACLWizardDlg aclwizardDlg = null;
    private BFoldableActionBar dccactionBar = null;
    private BFoldableActionBar sccactionBar = null;

    
    private SeperatorPanel dccBottomTitledPanel = null;

    private SeperatorPanel sccBottomTitledPanel = null;
  
    /**
     * Handles to the "Accepts Distribution" and "Policy Scope" value panels of the DCC header, set
     * once by getDCCDetailsPanel and written by loadACLDCCInfoTable.
     */
    private PropertyCollection dccPropertyCollection = null;

    /**
     * Same as dccPropertyCollection for the SCC header, set by getSCCDetailsPanel and written by
     * loadACLSCCInfoTable.
     */
    private PropertyCollection sccPropertyCollection = null;
    /**
     * Set by each completed loadData; editAction reads it to seed the wizard, so it stays null
     * until the first load succeeds.
     */
    private DCCPoliciesContainer dccContainer = null;
    /**
     * Written by both loadSCCData and loadDCCData; loadData runs the DCC one second, so after a
     * load it holds the DCC container's value, which handleDistribution sends to the controller.
     */
    private String switchWWN = null;
    /**
     * Tab index chosen in the constructor: 0 is the SCC tab and 1 the DCC tab, matching the order
     * in which getPolicyTabPane adds them.
     */
    private int selectedTabIndex = 0;
    private ACLAdminPanel parentPanel = null;
    private boolean  activatePolicyEnabled = true;
    private UIContextRenderer r_sccDistribution;
    private UIContextRenderer r_dccDistribution;
    /**
     * Asks the switch factory for the switch (argument false) and, on a secured fabric, disables
     * both distribution buttons with an explanatory tooltip. It only ever disables; re-enabling is
     * left to other code. It runs after every setDistributionButton call, so the check is
     * reapplied on each load. Both buttons must already exist.
     */
    private void setSecurityStatus(){
    	Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
    	if(sw.isSecuredFabric()){
    		sccMenuItemBtn.setEnabled(false);
    		sccMenuItemBtn.setToolTipText("Cannot modify distribution parameters when security is enabled");
    		
    		dccMenuItemBtn.setEnabled(false);
    		dccMenuItemBtn.setToolTipText("Cannot modify distribution parameters when security is enabled");
    		
    	}
    }
    /**
     * selectedTab "scc" gives index 0 and "dcc" gives 1; any other value, null included, keeps 0
     * because the literal is the receiver of equals. initialize() must run before
     * setSecurityStatus and applyRBAC, since the buttons both of them use are created only while
     * the tab pane is built.
     */
    public ACLTabPanel(Frame parent, ACLAdminPanel panel, String selectedTab) {
        super();
        this.parent = parent;
        if ("scc".equals(selectedTab)) {
            selectedTabIndex = 0;
        }
        if ("dcc".equals(selectedTab)) {
            selectedTabIndex = 1;
        }
        parentPanel = panel;
        initialize();
        // The handler is given the frame, which is null when the two-argument constructor was
        // used; JOptionPane then parents its dialogs to its default frame.
        ACLController.getACLController().setTransactionHandler(
                new TransactionInProgressHandler(parent));
        setSecurityStatus();
        applyRBAC();
    }
    
    /**
     * Passes a null frame, which also reaches ACLWizardDlg in editAction and the transaction
     * handler.
     */
    public ACLTabPanel(ACLAdminPanel panel, String selectedTab) {
        this (null , panel, selectedTab);
    }
    /**
     * Binds each distribution button to a renderer keyed by its own permission name and calls
     * beforeActive once; finalize makes the matching afterDeactive calls.
     */
    private void applyRBAC() {
    	r_sccDistribution = new DefaultUIContextRenderer(sccMenuItemBtn, "SA_ACL_SCC_Distr_Option");
    	r_sccDistribution.beforeActive();

    	r_dccDistribution = new DefaultUIContextRenderer(dccMenuItemBtn, "SA_ACL_DCC_Distr_Option");
    	r_dccDistribution.beforeActive();

    }
       
    /**
     * Runs only if and when the garbage collector finalizes this panel, so the afterDeactive calls
     * have no fixed timing.
     */
    @Override
	protected void finalize() throws Throwable {
    	r_sccDistribution.afterDeactive();
    	r_dccDistribution.afterDeactive();
		super.finalize();
	}

	/**
	 * The size is a starting size; the BorderLayout lets the tab pane fill whatever the container
	 * later gives it.
	 */
	private void initialize() {
        this.setLayout(new BorderLayout());
        this.setSize(607, 310);
        this.add(getPolicyTabPane(), BorderLayout.CENTER);
    }

    /**
     * SCC is added first and DCC second, so the indexes 0 and 1 line up with selectedTabIndex.
     * Building the tabs also builds every widget below them.
     */
    private JTabbedPane getPolicyTabPane() {
        if (policyTabPane == null) {
            policyTabPane = new JTabbedPane();
            policyTabPane.setTabPlacement(JTabbedPane.BOTTOM);
            policyTabPane.addTab("SCC", null, getSccPolicyPanel(), null);
            policyTabPane.addTab("DCC", null, getDccPolicyPanel(), null);
            policyTabPane.setSelectedIndex(selectedTabIndex);

        }
        return policyTabPane;
    }

    /**
     * The header sits NORTH at its preferred height, while the members section in CENTER takes the
     * remaining space.
     */
    private JPanel getSccPolicyPanel() {
        if (sccPolicyPanel == null) {

            sccPolicyPanel = new JPanel();
            sccPolicyPanel.setLayout(new BorderLayout());
            sccPolicyPanel.add(getSccTopTitledPanel(), BorderLayout.NORTH);
            sccPolicyPanel.add(getSCCBottomTitledPanel(), BorderLayout.CENTER);

        }
        return sccPolicyPanel;
    }

    private JPanel getDccPolicyPanel() {
        if (dccPolicyPanel == null) {
            dccPolicyPanel = new JPanel();
            dccPolicyPanel.setLayout(new BorderLayout());
            dccPolicyPanel.add(getDccTopTitledPanel(), BorderLayout.NORTH);
            dccPolicyPanel.add(getDCCBottomTitledPanel(), BorderLayout.CENTER);

        }
        return dccPolicyPanel;
    }

    /**
     * Both panes go into one GridBag row with equal weights of 1.0, so they split the width and
     * height evenly; the active pane gets a right inset of 10 instead of 5 to keep clear of the
     * panel edge. The DCC version below uses the same layout.
     */
    private JPanel getSCCTableCollectionPanel() {
        if (bottomPanel == null) {

            GridBagConstraints activeConstraints = new GridBagConstraints();
            activeConstraints.fill = GridBagConstraints.BOTH;
            activeConstraints.weighty = 1.0;
            activeConstraints.insets = new Insets(5, 5, 5, 10);
            activeConstraints.weightx = 1.0;

            GridBagConstraints definedConstraints = new GridBagConstraints();
            definedConstraints.fill = GridBagConstraints.BOTH;
            definedConstraints.weighty = 1.0;
            definedConstraints.insets = new Insets(5, 5, 5, 5);
            definedConstraints.weightx = 1.0;

            bottomPanel = new JPanel();
            bottomPanel.setLayout(new GridBagLayout());

            bottomPanel.add(getDefinedPolicyPane(), definedConstraints);

            bottomPanel.add(getActivePolicyPane(), activeConstraints);
        }
        return bottomPanel;
    }

    /**
     * The action bar goes into the titled header, and the details block is added under it in the
     * SOUTH slot.
     */
    private JPanel getDccTopTitledPanel() {
        if (dccTopTitledPanel == null) {
            dccTopTitledPanel = new TitledPanel(getDCCActionBar(),
                    "ACL - Device Connection Control Policies");
            dccTopTitledPanel.add(getDCCDetailsPanel(), BorderLayout.SOUTH);
        }
        return dccTopTitledPanel;
    }

    private JPanel getSccTopTitledPanel() {
        if (sccTopTitledPanel == null) {
            sccTopTitledPanel = new TitledPanel(getSCCActionBar(),
                    "ACL - Switch Connection Control Policy");
            sccTopTitledPanel.add(getSCCDetailsPanel(), BorderLayout.SOUTH);
        }
        return sccTopTitledPanel;
    }

    private JPanel getDefinedPolicyPane() {
        if (definedPolicyPane == null) {
            definedPolicyPane = ACLPanelCreator.createTablePanel(
                    "Defined Policy Set", getDefinedPolicyTable());

        }
        return definedPolicyPane;
    }

    /**
     * The table has no header and is disabled, so it only displays. Creating it also sets
     * definePolicyModel, which loadSCCTableModel and editAction read, so this getter has to have
     * run before any load.
     */
    private BSortedTable getDefinedPolicyTable() {
        if (definedPolicyTable == null) {
            definedPolicyTable = new BSortedTable();
            definedPolicyTable.setTableHeader(null);
            definePolicyModel = new SwitchTableModel();
            definedPolicyTable.setModel(definePolicyModel);
            definedPolicyTable.setEnabled(false);
        }
        return definedPolicyTable;
    }

    private JPanel getActivePolicyPane() {
        if (activePolicyPane == null) {
            activePolicyPane = ACLPanelCreator.createTablePanel(
                    "Active Policy Set", getActivePolicyTable());
            
        }
        return activePolicyPane;
    }

    /**
     * Same setup as the defined table; activePolicyModel is created here and used by
     * loadSCCTableModel.
     */
    private BSortedTable getActivePolicyTable() {
        if (activePolicyTable == null) {
            activePolicyTable = new BSortedTable();
            activePolicyTable.setTableHeader(null);
            activePolicyModel = new SwitchTableModel();
            activePolicyTable.setModel(activePolicyModel);
            activePolicyTable.setEnabled(false);
        }
        return activePolicyTable;
    }
  
    
    /**
     * The panel itself is passed to addActionButton, and an extra listener routes clicks to
     * handleDistribution with type "DCC". The button starts labeled "Accept Distribution" until a
     * load calls setDistributionButton.
     */
    private BFoldableActionBar getDCCActionBar() {
        if (dccactionBar == null) {
            dccactionBar = new BFoldableActionBar();

            dccMenuItemBtn = dccactionBar.addActionButton(
                            "Accept Distribution", "Accept Distribution", this);
            
            dccMenuItemBtn.addActionListener(new java.awt.event.ActionListener() { 
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    handleDistribution(dccMenuItemBtn, "DCC");
                }
            });
        }
        return dccactionBar;
    }


    
    /**
     * Same as the DCC bar, with clicks routed to handleDistribution with type "SCC".
     */
    private BFoldableActionBar getSCCActionBar() {
        if (sccactionBar == null) {
            sccactionBar = new BFoldableActionBar();

            sccMenuItemBtn = sccactionBar.addActionButton(
                            "Accept Distribution", "Accept Distribution", this);
            
            sccMenuItemBtn.addActionListener(new java.awt.event.ActionListener() { 
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    handleDistribution(sccMenuItemBtn , "SCC");
                }
            });
        }
        return sccactionBar;
    }

    /**
     * accept reports the current state: true means distribution is accepted now, so the button
     * offers "Reject Distribution", and false makes it offer "Accept Distribution".
     * handleDistribution branches on this exact text. A null button is skipped, but the security
     * check still runs.
     */
    private void setDistributionButton(JButton button, boolean accept) {
        if (button != null) {
            if (accept) {
                button.setText("Reject Distribution");
                button.setToolTipText("Reject Distribution");
                button.setActionCommand("Reject Distribution");
            } else {
                button.setText("Accept Distribution");
                button.setToolTipText("Accept Distribution");
                button.setActionCommand("Accept Distribution");
            }
        }
        setSecurityStatus();
    }

    /**
     * Flips only the local display and never contacts the switch. For example, a button reading
     * "Accept Distribution" sets the value panel to "Yes" and relabels the button "Reject
     * Distribution"; any other text sets "No" and relabels it "Accept Distribution".
     */
    private void toggleDistribution(JButton button,
            PropertyCollection propertyCollection) {
        if ("Accept Distribution".equals(button.getText())) {
            propertyCollection.getDist().setValueText("Yes"); 
            setDistributionButton(button, true);
        } else {
            propertyCollection.getDist().setValueText("No");
            setDistributionButton(button, false);
        }
    }

    public void actionPerformed(ActionEvent ae) {
        if (policyTabPane.getSelectedComponent() == getSccPolicyPanel()) {
        }
    }

    /**
     * Writes the converted display strings into the SCC header; sccPropertyCollection must already
     * have been set by getSCCDetailsPanel.
     */
    private void loadACLSCCInfoTable(String acceptDistribution, String policyScope) {
        sccPropertyCollection.getDist().setValueText(acceptDistribution);
        sccPropertyCollection.getScope().setValueText(policyScope);
    }

    private void loadACLDCCInfoTable(String acceptDistribution, String policyScope) {
        dccPropertyCollection.getDist().setValueText(acceptDistribution);
        dccPropertyCollection.getScope().setValueText(policyScope);
    }
    
    /**
     * Builds the panel only while dccPropertyCollection is null, so it is called once, from
     * getDccTopTitledPanel. That call also stores the two value panels, which show "No" and
     * "Absent" until the first load replaces them.
     */
    private JPanel getDCCDetailsPanel() {
        JPanel panel = null;
        if (dccPropertyCollection == null) {
        panel = new JPanel(new BorderLayout());
        panel.add(BorderLayout.NORTH, new BTitledSeparator("General Information"));
        JPanel detailsPanel = new JPanel(new GridLayout(3, 1));
        NameValuePanel dist = new NameValuePanel("Accepts Distribution", "No"); 
        NameValuePanel scope = new NameValuePanel("Policy Scope", "Absent");
        detailsPanel.add(dist);
        detailsPanel.add(scope);
        dccPropertyCollection = new PropertyCollection();
        dccPropertyCollection.setDist(dist);
        dccPropertyCollection.setScope(scope);
        panel.add(BorderLayout.WEST, detailsPanel);
        panel.add(BorderLayout.SOUTH, new JSeparator(JSeparator.HORIZONTAL));
        }
        return panel;
    }
    
    /**
     * SCC counterpart of getDCCDetailsPanel: built once, storing the value panels in
     * sccPropertyCollection.
     */
    private JPanel getSCCDetailsPanel() {
        JPanel panel = null;
        if (sccPropertyCollection == null) {
         panel = new JPanel(new BorderLayout());
        panel.add(BorderLayout.NORTH, new BTitledSeparator("General Information"));
        JPanel detailsPanel = new JPanel(new GridLayout(3, 1));
        NameValuePanel dist  =  new NameValuePanel("Accepts Distribution", "No");
        NameValuePanel scope = new NameValuePanel("Policy Scope", "Absent");
        detailsPanel.add(dist);
        detailsPanel.add(scope);
        sccPropertyCollection = new PropertyCollection();
        sccPropertyCollection.setDist(dist);
        sccPropertyCollection.setScope(scope);
        panel.add(BorderLayout.WEST, detailsPanel);
        panel.add(BorderLayout.SOUTH, new JSeparator(JSeparator.HORIZONTAL));
        }
        return panel;
    }

    private JPanel getDCCTableCollectionPanel() {
        if (dccTableCollectionPanel == null) {

            GridBagConstraints activeConstraints = new GridBagConstraints();
            activeConstraints.fill = GridBagConstraints.BOTH;
            activeConstraints.weightx = 1.0;
            activeConstraints.weighty = 1.0;
            activeConstraints.insets = new Insets(5, 5, 5, 10);

            GridBagConstraints definedConstraints = new GridBagConstraints();
            definedConstraints.fill = GridBagConstraints.BOTH;
            definedConstraints.weightx = 1.0;
            definedConstraints.weighty = 1.0;
            definedConstraints.insets = new Insets(5, 5, 5, 5);

            dccTableCollectionPanel = new JPanel();
            dccTableCollectionPanel.setLayout(new GridBagLayout());
            dccTableCollectionPanel.add(getDefinedDCCPolicyPane(), definedConstraints);

            dccTableCollectionPanel.add(getActiveDCCPolicyPane(), activeConstraints);
        }
        return dccTableCollectionPanel;
    }
    
    /**
     * Wraps the defined and active DCC trees under the "Members of DCC Policy" heading.
     */
    private SeperatorPanel getDCCBottomTitledPanel() {
        if (dccBottomTitledPanel == null) {
       
            
            dccBottomTitledPanel = new SeperatorPanel(getDCCTableCollectionPanel(),
                    "Members of DCC Policy");
        }
        return dccBottomTitledPanel;
    }
    
    private SeperatorPanel getSCCBottomTitledPanel() {
        if (sccBottomTitledPanel == null) {
       
            
            sccBottomTitledPanel = new SeperatorPanel(getSCCTableCollectionPanel(),
                    "Members of SCC Policy");
        }
        return sccBottomTitledPanel;
    }
    
    private JPanel getDefinedDCCPolicyPane() {
        if (definedDCCPolicyPane == null) {
            definedDCCPolicyPane = ACLPanelCreator.createTreePanel(
                    "Defined Policy Set", getDefinedDCCPolicyTree());
        }
        return definedDCCPolicyPane;
    }

    /**
     * The root is hidden, so the tree's top-level nodes appear as the visible roots. The tree
     * keeps its default model until loadDCCPolicies installs one.
     */
    private BTree getDefinedDCCPolicyTree() {
        if (definedDCCPolicyTree == null) {
            definedDCCPolicyTree= new BTree();
        
            definedDCCPolicyTree.setRootVisible(false);
           definedDCCPolicyTree.setCellRenderer(new DCCFabricTreeCellRenderer());

        }
        return definedDCCPolicyTree;
    }
    
    private JPanel getActiveDCCPolicyPane() {
        if (activeDCCPolicyPane == null) {
            activeDCCPolicyPane = ACLPanelCreator.createTreePanel(
                    "Active Policy Set", getActiveDCCPolicyTree());
        }
        return activeDCCPolicyPane;
    }
    
    private BTree getActiveDCCPolicyTree() {
        if (activeDCCPolicyTree == null) {
            activeDCCPolicyTree= new BTree();
           
            activeDCCPolicyTree.setRootVisible(false);
            activeDCCPolicyTree.setCellRenderer(new DCCFabricTreeCellRenderer());

        }
        return activeDCCPolicyTree;
    }

    /**
     * refresh is passed to getAllPolicies and also decides whether the fabric is reloaded;
     * refreshAction passes true.
     */
    public void loadData (final boolean refresh) {
        // The fetch is queued with invokeLater, so it runs later on the event thread. The wait
        // cursor set here stays until the queued task restores the default cursor.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        SwingUtilities.invokeLater( new Runnable (){
            public void run() {
                ACLPoliciesFactory aclPoliciesFactory = ACLPoliciesFactory
                        .getInstance();
                ACLPoliciesContainer aclContainer = aclPoliciesFactory
                        .getAllPolicies(refresh);
                // On error the cursor is restored first and the method returns without touching
                // any widget, so whatever the previous load showed stays on screen.
                if (aclContainer.hasError()) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    displayError(aclContainer);
                    return;
                }
                ACLFabric fabric = ACLFabric.getInstance();
                if (refresh) {
                    fabric.loadFabric();
                }
                // FIXME take care of error scenarios
                SCCPolicyContainer sccContainer = aclContainer.getSCCPolicies();
                // Stored in the field because editAction later hands its policy set to the wizard.
                dccContainer = aclContainer.getAllDCCPolicies();
                loadSCCData(sccContainer);
                loadDCCData(dccContainer);
                
                // The two checks below settle the final state. For example, 2 SCC policies and 0
                // DCC policies leave the button enabled, while 0 and 0 disable it.
                parentPanel.getActButton().setEnabled(true);
            
                //if we have defined polices, enable activate policy
                if (sccContainer.getSCCPolicies().size() > 0 || 
                        dccContainer.getDCCPolicies().size() > 0){
                    parentPanel.getActButton().setEnabled(true);
                }
                //if we dont have defined policies, disable activate policy
                if (sccContainer.getSCCPolicies().size() == 0 &&
                        dccContainer.getDCCPolicies().size() == 0){
                    parentPanel.getActButton().setEnabled(false);
                }
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            
            // Reports only when the container carries its own error; with none, nothing is shown,
            // but the cursor has already been reset. The same text goes to a dialog and to the
            // parent's error log.
            private void displayError(ACLPoliciesContainer aclContainer) {
                ErrorInfo errorInfo = aclContainer.getSelfError();
                if (errorInfo != null) {
                    JOptionPane.showMessageDialog(ACLTabPanel.this,
                            "Failed to Retrieve Polcies: "
                                    + errorInfo.getGuiFriendlyErrorMessage(40),
                            "Error", JOptionPane.ERROR_MESSAGE);
                    parentPanel.showErrorMsg("Failed to Retrieve Polcies: "
                            + errorInfo.getGuiFriendlyErrorMessage(40));
                }
            }

        });
    }

    /**
     * Order matters: switchWWN is overwritten here after loadSCCData set it, then the button
     * label, the header values and the trees are updated from the same container.
     */
    private void loadDCCData (DCCPoliciesContainer dccContainer) {
        boolean acceptDistribution = dccContainer.getAcceptDistribution();
        int scope = dccContainer.getScope();
        String acceptDistributionStr = ACLStringConverter
                .getAcceptDistributionString(acceptDistribution);
        String scopeStr = ACLStringConverter.getPolicyScopeStringValue(scope);
        this.setSwitchWWN(dccContainer.getSwitchWWN());
        setDistributionButton(dccMenuItemBtn, acceptDistribution);
        loadACLDCCInfoTable(acceptDistributionStr, scopeStr);
        loadDCCPolicies(dccContainer);
    }
    
    /**
     * Each policy with status 0 or 1 is written into the matching model and marks that set as
     * present. Afterwards, revaildatePolicyTable clears any set that received nothing. For
     * example, with a single active policy, the active model gets it and the defined model is
     * cleared.
     */
    private void loadSCCData (SCCPolicyContainer sccContainer) {
        boolean definedPolicyExists = false;
        boolean activePolicyExists = false;
        boolean acceptDistribution = sccContainer.getAcceptDistribution();
        int scope = sccContainer.getScope();
        String acceptDistributionStr = ACLStringConverter
                .getAcceptDistributionString(acceptDistribution);
        String scopeStr = ACLStringConverter.getPolicyScopeStringValue(scope);
        this.setSwitchWWN(sccContainer.getSwitchWWN());
        setDistributionButton(sccMenuItemBtn, acceptDistribution);
        loadACLSCCInfoTable(acceptDistributionStr, scopeStr);
        Collection sccPolicies = sccContainer.getSCCPolicies();
        Iterator itr = sccPolicies.iterator();

        while (itr.hasNext()) {
                SCCPolicy sccPolicy = (SCCPolicy) itr.next();
                loadSCCTableModel(sccPolicy);
                // status 0 = defined, 1 = active
                switch (sccPolicy.getStatus()) {
                    case 0:
                        definedPolicyExists = true;
                        break;
                    case 1:
                        activePolicyExists = true;
                        break;
                    default:
                }
        }
        revaildatePolicyTable(definedPolicyExists, activePolicyExists);
    }

    /**
     * Clears a set that had no policy in this load, so content from an earlier load does not
     * remain in its table.
     */
    private void revaildatePolicyTable(boolean definedPolicyExists,
            boolean activePolicyExists) {
        if (!definedPolicyExists) {
            definePolicyModel.updateFrom(null);
        }
        if (!activePolicyExists) {
            activePolicyModel.updateFrom(null);
        }
    }

    /**
     * Chooses the model and table pair by status. Any status other than 0 or 1 is ignored.
     * updateUI makes the table pick up the new contents.
     */
    private void loadSCCTableModel(SCCPolicy sccPolicy) {
        SwitchTableModel tableModel = null;
        BSortedTable table = null;
        switch (sccPolicy.getStatus()) {
            case 0:
                tableModel = definePolicyModel;
                table = definedPolicyTable;
                break;
            case 1:
                tableModel = activePolicyModel;
                table = activePolicyTable;
                break;
            default:
                break;
        }
        if (tableModel != null) {
            tableModel.updateFrom(sccPolicy);
            table.updateUI();
        }
    }

    /**
     * Builds the defined tree from status 0 and the active tree from status 1 of the same policy
     * list, the same codes used for SCC, and replaces both tree models on every load.
     */
    private void loadDCCPolicies(DCCPoliciesContainer dccContainer) {
        TreeModel definedmodel = ACLTreeGenerator.createTreeNode(dccContainer.getDCCPolicies(), 0);
        TreeModel activemodel = ACLTreeGenerator.createTreeNode(dccContainer.getDCCPolicies(), 1);
        definedDCCPolicyTree.setModel(definedmodel);
        activeDCCPolicyTree.setModel(activemodel);
        definedDCCPolicyTree.updateUI();
        activeDCCPolicyTree.updateUI();

    }

    /**
     * Groups the two value panels of one header so the load methods can write them without holding
     * separate fields.
     */
    class PropertyCollection {
        private NameValuePanel dist;
        private NameValuePanel scope;
        
        void setDist(NameValuePanel dist) {
            this.dist = dist;
        }

        NameValuePanel getDist() {
            return dist;
        }

        void setScope(NameValuePanel scope) {
            this.scope = scope;
        }

        NameValuePanel getScope() {
            return scope;
        }

    }
    /**
     * The selected tab is found by comparing component identity with the two tab panels. The
     * fabric is loaded on the calling thread under a wait cursor, then a fresh wizard model is
     * seeded with the DCC set from the last load and the defined SCC policy. Any exception,
     * including one from loadFabric or from a null dccContainer, restores the cursor and goes to
     * handleError.
     */
    public  void editAction() {
        boolean sccPolicySelected = (policyTabPane.getSelectedComponent() == sccPolicyPanel);
        boolean dccPolicySelected = (policyTabPane.getSelectedComponent() == dccPolicyPanel);

        try {
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            parentPanel.showLogMsg("Retrieving Fabric data from the switch.\n");
            ACLFabric.getInstance().loadFabric();
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            ACLWizardModel instance = ACLWizardModel.getNewInstance();
          
            instance.setDCCPolicySet(dccContainer.getDCCPolicies());
            instance.setSCCPolicy(definePolicyModel.getSCCPolicy());
            instance.setSccChecked(sccPolicySelected);
            instance.setDccChecked(dccPolicySelected);
    
            aclwizardDlg = new ACLWizardDlg(parent, parentPanel);
            aclwizardDlg.setNewWizradStep();

            aclwizardDlg.showDialog();
        } catch (Exception e) {
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            handleError(e);
        }    
    }
    /**
     * A refresh forces getAllPolicies(true) and a fabric reload in loadData.
     */
    public void refreshAction() {
        loadData(true);
    }
    
    /**
     * Runs on a new thread, so the confirmation dialog and the controller call happen off the
     * event thread. Exceptions whose cause is TransactionInProgressException are dropped without a
     * message here; all others go to handleError.
     */
    public void activate(){
        Thread worker = new Thread(new Runnable() {

            public void run() {
                try {   
                    ACLController  aclController = ACLController.getACLController();
                    if (checkUserConfirmation()) {
                        aclController.activatePolicies();
                        parentPanel.showLogMsg("Policy Activation Invoked.");
                        parentPanel.showLogMsg("Retrieve Policies from the switch.\n");
                        parentPanel.refresh();
                    }
                } catch (Exception e) {
                    if (! (e.getCause() instanceof TransactionInProgressException)) {
                        handleError(e);
                    }
                }
            }
        });
        worker.start();
    }
    
    /**
     * Uses the defined SCC table's row count and the defined DCC tree's visible row count. For
     * example, 0 and 3 produce "SCC Defined Policy Set: Empty" and "DCC Defined Policy Set:
     * Not-Empty". Only YES returns true; NO or closing the dialog returns false.
     */
    public boolean  checkUserConfirmation () {
         String sccString = (definedPolicyTable.getRowCount() == 0) ? "Empty" : "Not-Empty";
         String dccString = (definedDCCPolicyTree.getRowCount() == 0) ? "Empty" : "Not-Empty";
         int option;
         String message = "This command will activate the current defined Policies.\n"+
            "SCC Defined Policy Set: "+
            sccString +"\n"+
            "DCC Defined Policy Set: "+
            dccString+"\n" +
            "Are you sure you want to continue?";
          option = JOptionPane.showConfirmDialog(this, message, "Activate Policy Confirmation", JOptionPane.YES_NO_OPTION);
          return (option == JOptionPane.YES_OPTION);
   }
    
    /**
     * Runs on a new thread, and the branch depends on the button text set by
     * setDistributionButton. With "Accept Distribution" showing, "No" is sent straight to the
     * controller. With any other text, checkForRejectDistribution must pass first and then "Yes"
     * is sent. Each success logs the change and refreshes the parent panel; failures go to
     * handleError.
     */
    private void handleDistribution(final JButton menuItemBtn,
            final String type) {
        Thread workerThread = new Thread(new Runnable() {
            public void run() {
                ACLController aclController = ACLController.getACLController();
                if (menuItemBtn.getText().equals("Accept Distribution")) {
                    try {
                        aclController.updateDistribution(switchWWN, type, "No");
                        parentPanel.showLogMsg("Changed "+type+" policy to Accept Distribution.");
                        parentPanel.showLogMsg("Retrieve Distribution values from the switch.\n");
                        parentPanel.refresh();
                    }
                        catch (Exception e) {
                           e.printStackTrace();
                           handleError(e);
                      }
                } else {
                    if (!checkForRejectDistribution(type)) {
                        return;
                    }
                    try {
                        aclController.updateDistribution(switchWWN, type, "Yes");
                        parentPanel.showLogMsg("Changed "+type+" policy to Reject Distribution.");
                        parentPanel.showLogMsg("Retrieve Distribution values from the switch.\n");
                        parentPanel.refresh();
                    } catch (Exception e) {
                        handleError(e);
                    }
                }
            }

        });
        workerThread.start();
    }
    
    /**
     * Reads the policies without refresh and checks the fabric-wide policy scope for the given
     * type. Any non-zero scope blocks the change with a dialog and a log entry. For example, type
     * "DCC" with a DCC scope of 2 returns false. A type other than "SCC" or "DCC" returns true.
     */
    private boolean checkForRejectDistribution(String type) {
        ACLPoliciesFactory aclPoliciesFactory = ACLPoliciesFactory
                .getInstance();
        ACLPoliciesContainer aclContainer = aclPoliciesFactory
                .getAllPolicies(false);
        FWCPolicy fwcPolicy = aclContainer.getFWCPolicy();
        if ("SCC".equals(type)) {
            int policyScope = fwcPolicy.getSCCPolicyScope();

            if (policyScope != 0) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Fabric Wide Consistency Policy set for SCC.\n"
                                        + "Hence cannot set to Reject Distribution.",
                                "SCC Reject Distribution",
                                JOptionPane.ERROR_MESSAGE);
                parentPanel
                        .showErrorMsg("Fabric Wide Consistency Policy set for SCC."
                                + "Hence cannot set to Reject Distribution.");
                return false;
            }
        }
        if ("DCC".equals(type)) {
            int policyScope = fwcPolicy.getDCCPolicyScope();
            if (policyScope != 0) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                "Fabric Wide Consistency Policy set for DCC.\n"
                                        + "Hence cannot set to Reject Distribution.",
                                "DCC Reject Distribution",
                                JOptionPane.ERROR_MESSAGE);
                parentPanel
                        .showErrorMsg("Fabric Wide Consistency Policy set for DCC."
                                + "Hence cannot set to Reject Distribution.");
                return false;
            }
        }
        return true;
    }
    
    /**
     * Starts from the exception's message, replaced by the joined operation-error descriptions
     * when the cause is an OperationException. A DaoException flagged as a warning gets a warning
     * dialog without the "Failed: " prefix and returns early; everything else gets an error dialog
     * with that prefix. Both cases echo the text to the parent's log.
     */
    private void handleError(Exception e) {
        String errorMessage = e.getMessage();
        if (e.getCause() instanceof  com.obroren.da.OperationException){
           errorMessage= getSimplifiedMessage((OperationException) e.getCause());
        }
        if (e instanceof DaoException) 
        {
            DaoException de = (DaoException)e;
            if(de.isWarning()){
                StringBuffer userMessage = new StringBuffer();
                String errorDialogTitle = "Succeeded with Warnings";
                userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage,
                        40));
                JOptionPane.showMessageDialog(this, userMessage
                        .toString(), errorDialogTitle,
                        JOptionPane.WARNING_MESSAGE);
                parentPanel.showWarningMsg(userMessage.toString());
                
                return;
            }
        }
        String errorDialogTitle = "Failed";
        StringBuffer userMessage = new StringBuffer("Failed: ");
        userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage,
                40));
        JOptionPane.showMessageDialog(this, userMessage
                .toString(), errorDialogTitle,
                JOptionPane.ERROR_MESSAGE);
        parentPanel.showErrorMsg(userMessage.toString());
    }
    
    /**
     * The map's values are collections of OperationError. Each description is appended followed by
     * a newline, the append running in the for-loop update after each body. For example, two
     * errors with descriptions A and B give "A\nB\n". A null map falls back to the exception
     * message, and an empty one gives "".
     */
    public String getSimplifiedMessage(com.obroren.da.OperationException oe) {
        if (oe.getOperationErrors() == null) {
            return oe.getMessage();
        }

        StringBuffer sbuf = new StringBuffer();
        Collection c = oe.getOperationErrors().values();
        Iterator iterator = c.iterator();
        String description;
        OperationError error;

        while (iterator.hasNext()) {
            Collection errors = (Collection) iterator.next();

            for (Iterator iterator2 = errors.iterator(); iterator2.hasNext(); sbuf
                    .append(description).append("\n")) {
                error = (OperationError) iterator2.next();
                error.getSeverityDescription();
                description = error.getDescription();
            }
        }

        return sbuf.toString();
    }
    
    public void setSwitchWWN(String switchWWN) {
        this.switchWWN = switchWWN;
    }
    public String getSwitchWWN() {
        return switchWWN;
    }
    
    /**
     * Registered with the controller in the constructor; parent is the frame passed there and may
     * be null.
     */
    public class TransactionInProgressHandler implements TransactionInProgressHandlerI {
        private Component parent;

        public TransactionInProgressHandler(Component parent) {
            super();
            this.parent = parent;
        }

        /**
         * For an abortable transaction, the exception's simplified message plus a question is
         * shown, and the method returns true only on YES. Otherwise it shows an error dialog and
         * returns false.
         */
        public boolean shouldAbort(TransactionInProgressException ex) {
            if (ex.isAbortable ()) {
                String message = "A Transaction is in progress\n.";
                message = ex.getSimplifiedMessage();
                message += "\n\n"+"Do you want to abort this transaction and proceed with your transaction?";
                int option = JOptionPane.showConfirmDialog(parent, message, "Abort Transaction", JOptionPane.YES_NO_OPTION);
                return (option == JOptionPane.YES_OPTION);
                
            }
            String message = ex.getSimplifiedMessage();
            message += "\n\n"+"You cannot proceed until the transaction is finished.";
            JOptionPane.showMessageDialog(parent, message, "Transaction in progress", JOptionPane.ERROR_MESSAGE);
            return false;
       }
        
    }
  
}
