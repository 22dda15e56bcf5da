/*
 * Shows the switch's FCoE login groups in a table and lets the user stage edits to them, then
 * sends all staged edits to the switch in one transaction. Menu actions from the inner listener
 * open add, rename and merge-status dialogs through background workers. A view action swaps the
 * group table for a detail view with a general-properties table and tables of active and conflict
 * members. Every staged edit lands in one of four pending collections: verifyApplied inspects
 * them, apply sends them in a fixed order between acquireTransaction and commitTransaction, and
 * refresh or apply clears them. Public static flags carry state between this panel, apply, refresh
 * and the transaction handler.
 */
package com.obroren.web.admin.cee;

import com.obroren.web.admin.MainPanel;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginGroupImpl;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Two views share the center of this panel: the group table panel, added at build time, and the
 * detail panel, added by viewAction. After that only their visibility is toggled. Dialogs call
 * back into the public add and update methods to stage changes.
 */
public class FCoELoginTablePanel extends JPanel implements ActionListener {

    /**
     * The group whose details the member tables show. getSelectedFCoElogin and refresh set it, and
     * it is passed to the member models when they reload. It stays null until a group row has been
     * read.
     */
    private Object domainObj = null;
    private FCoELoginGroup fcoeLogin = null;
    private FCoELoginMemberActiveTableModel fcoeActiveMemberTableModel = null;
    private FCoELoginMemberTable activeMemberTable = null;
    private FCoELoginMemberConflictTableModel fcoeConflcitMemberTableModel = null;
    private FCoELoginMemberTable conflictMemberTable = null;
    private FCoELoginGroupTable fcoeTable = null;
    private FCoELoginGroupTableModel fcoeTableModel = null;
    private JButton LoginMemberAddBtn;
    private JButton LoginMemberRemoveBtn;
    private JButton LoginGroupViewAll;
    private JButton loginConflictMemberRemoveBtn;

    /**
     * Receives the action-bar button events; the constructor sets it to an FCoEMenuActionListener,
     * so the action bar built in addButtons routes to the inner handlers.
     */
    private CEEMenuButtonListener menuActionLister = null;
    private BPropertyTable loginGroupTable = null;
    JPanel fcoeTableGroupPanel = new JPanel();
    JPanel fcoeLoginPanel = new JPanel();
    /**
     * Empty initial data for the General property table; viewAction and refresh replace the rows
     * through updateData.
     */
    private String[][] propVals = new String[0][0];
    private JProgressBar progressBar;
    /**
     * ADD and REMOVE serve as both button labels and action commands. REMOVE_CONFLICT is only a
     * command, so the two Remove buttons look alike but are told apart in actionPerformed.
     */
    private static final String ADD = "Add";
    private static final String REMOVE = "Remove";
    private static final String REMOVE_CONFLICT = "RemoveConflictMember";
    private JPanel progressBarPanel;
    /**
     * Name of the group last passed to getLoginGroupProperties, which is the group shown in the
     * detail view. The member Add and Remove handlers in actionPerformed use it as the key for
     * staged changes.
     */
    private String loginName = null;
    
	/**
	 * Set to true when refresh or handleNoFCoELicense finds the FCoE base license missing; read
	 * through isFCoEBaseLicenseRequired.
	 */
	private boolean isFCoEBaseLicenseRequired = false;
    
    /**
     * Staged new groups and added members, keyed by login name. addTableLoginGroup and
     * addTableLoginMember fill it, and apply sends each value through createFCoELogin.
     */
    private Map<String, FCoELoginGroup> fcoeLoginAddMap = new
    HashMap<String, FCoELoginGroup>();
    /**
     * Members staged for removal, grouped by the login name of their group. apply sends one
     * deleteFcoeLoginMember call per key, carrying that key's list.
     */
    private Map<String, List<FCoELoginMember>>
            deletedFcoeLoginMembersMap = new HashMap<String, List<FCoELoginMember>>();
            /**
             * Groups staged for deletion that already exist on the switch; deleteAction never puts
             * a group here while it is only staged in fcoeLoginAddMap.
             */
            private List<FCoELoginGroup>
            fcoeLoginGroupDeleteList = new ArrayList<FCoELoginGroup>();
            /**
             * Groups staged for rename, keyed by their original login name; the new name travels
             * in the group's renameLoginName.
             */
            private Map<String, FCoELoginGroup> fcoeLoginRenameMap = new
            HashMap<String, FCoELoginGroup>();
            /**
             * Access-control renderers wrapped around the buttons in buildFCoETable and applyRBAC.
             * Each gets beforeActive when it is created and afterDeactive in finalize.
             */
            private UIContextRenderer r_addBtn, r_editBtn, r_deleteBtn,
            r_viewBtn;
            private UIContextRenderer r_addBtnMenuItem, r_editMenuItem,
            r_deleteMenuItem, r_viewMenuBtn;
            /**
             * Public static flags shared by every instance and readable elsewhere. saveConfig
             * turns true whenever a change is staged and false after refresh or apply. showDialog
             * lets the transaction handler suppress the next apply error dialog.
             */
            public static  boolean saveConfig = false;
            public static boolean showDialog = true;
            private BFoldableActionBar menuButtonActionBar = null;
            /**
             * isApplyClicked tells the next refresh that apply has already shown the
             * disabled-management message. isFCoELoginMgmtEnabled holds the last status read by
             * getFCoELoginMgmtStatus.
             */
            public static boolean isApplyClicked = false;
            public static  boolean isFCoELoginMgmtEnabled = true;

            /**
             * Builds both views once and connects the controller's transaction handler to this
             * panel; menuActionLister is set to a new FCoEMenuActionListener.
             */
            public FCoELoginTablePanel(CEEMenuButtonListener menuActionLister, MainPanel mainPanel) {
                this.menuActionLister = new FCoEMenuActionListener();
                // Read before buildFCoETable, because addButtons enables or disables New and View
                // Merge Status from isFCoELoginMgmtEnabled.
                getFCoELoginMgmtStatus();
                buildFCoETable();
                // Registered on the shared controller, so a conflicting transaction during apply
                // is resolved through dialogs shown over this panel.
                CEEController.getCEEController()
                .setTransactionHandler(new TransactionInProgressHandler(this));
            }

            /**
             * Builds the group table view and the detail view in one pass. The null check on
             * fcoeTable keeps a second call from adding a second set of components. Any exception
             * is printed and ends the build at the step that failed.
             */
            private void buildFCoETable() {
                try {
                        fcoeLoginPanel.setLayout(new BorderLayout());
                        fcoeTableGroupPanel.setLayout(new BorderLayout());
                        if (fcoeTable == null) {
                            setLayout(new BorderLayout());
                            // FCOE Login Table View
                            menuButtonActionBar = addButtons();
                            // domainObj is still null here, so the group model, and below it both
                            // member models, start without a selected group.
                            fcoeTableModel = new FCoELoginGroupTableModel(domainObj);
                            fcoeTable = new FCoELoginGroupTable(fcoeTableModel);
                            addTableSelectionListener(new
                            CEETableSelectionListener(menuButtonActionBar,
                            fcoeTable));
                              fcoeTableGroupPanel.add(menuButtonActionBar,
                              BorderLayout.NORTH);
                             fcoeTableGroupPanel.add(fcoeTable.getTableWithCustomHeader(),
                              BorderLayout.CENTER);
                             // Only the group table panel is added at this point; the detail panel
                             // built below stays outside this panel until viewAction adds it.
                             add(fcoeTableGroupPanel, BorderLayout.CENTER);

                            // FCOE Login Members View
                            loginGroupTable = new BPropertyTable("General",
                                    propVals, true);
                            BPanel memberSwitchPanel = new BPanel();

                            // Add opens the member dialog for the group in the detail view; its
                            // renderer uses the same access key as the New action button.
                            LoginMemberAddBtn = new JButton(ADD);
                            LoginMemberAddBtn.setToolTipText("Add new Login Member");
                            LoginMemberAddBtn.setActionCommand(ADD);
                            LoginMemberAddBtn.setMnemonic(KeyEvent.VK_A);
                            LoginMemberAddBtn.addActionListener(this);
                            r_addBtn=new DefaultUIContextRenderer(LoginMemberAddBtn,"SA_FCoE_Add_Btn");
                            r_addBtn.beforeActive();

                            LoginMemberRemoveBtn = new JButton(REMOVE);
                            LoginMemberRemoveBtn.setActionCommand(REMOVE);
                            LoginMemberRemoveBtn.setMnemonic(KeyEvent.VK_R);
                            LoginMemberRemoveBtn.setToolTipText("Remove Login Member");
                            LoginMemberRemoveBtn.addActionListener(this);
                            // Both Remove buttons start disabled. A MemberTableSelectionListener
                            // on each member table enables that table's button only while the
                            // table has selected rows.
                            LoginMemberRemoveBtn.setEnabled(false);
                            r_editBtn=new DefaultUIContextRenderer(LoginMemberRemoveBtn,"SA_FCoE_Delete_Btn");
                            r_editBtn.beforeActive();

                            loginConflictMemberRemoveBtn = new JButton(REMOVE);
                            // The conflict Remove button has the same label as the active one, so
                            // only its separate action command lets actionPerformed route it to
                            // the conflict-member branch.
                            loginConflictMemberRemoveBtn.setActionCommand(REMOVE_CONFLICT);
                            loginConflictMemberRemoveBtn.setMnemonic(KeyEvent.VK_M);
                            loginConflictMemberRemoveBtn.setToolTipText("Remove conflict Login Member");
                            loginConflictMemberRemoveBtn.addActionListener(this);
                            loginConflictMemberRemoveBtn.setEnabled(false);
                            r_editBtn=new DefaultUIContextRenderer(loginConflictMemberRemoveBtn,"SA_FCoE_Delete_Btn");
                            r_editBtn.beforeActive();


                            // View All returns from the detail view to the group table through
                            // actionPerformed.
                            LoginGroupViewAll = new JButton("View All");
                            LoginGroupViewAll.setActionCommand("viewAll");
                            LoginGroupViewAll.setMnemonic(KeyEvent.VK_I);
                            LoginGroupViewAll.addActionListener(this);
                            LoginGroupViewAll.setToolTipText("View all Login Group");
                            // Each button is preceded by horizontal glue and a 10 pixel strut.
                            // Vertical glue and 100 pixel struts separate View All, the Add and
                            // Remove pair, and the conflict Remove button.
                            memberSwitchPanel.add(Box.createHorizontalGlue(),
                                    BPanel.H_FILLER_CONSTRAINTS);
                            memberSwitchPanel.add(Box.createHorizontalStrut(10),
                                    BPanel.LABEL_CONSTRAINTS);
                            memberSwitchPanel.add(LoginGroupViewAll,
                                    BPanel.TEXT_FILED_CONSTRAINTS);
                            memberSwitchPanel.add(Box.createVerticalGlue(),
                                    BPanel.FILLER_CONSTRAINTS);
                            memberSwitchPanel.add(Box.createVerticalStrut(100),
                                    BPanel.LABEL_CONSTRAINTS);

                            memberSwitchPanel.add(Box.createHorizontalGlue(),
                                    BPanel.H_FILLER_CONSTRAINTS);
                            memberSwitchPanel.add(Box.createHorizontalStrut(10),
                                    BPanel.LABEL_CONSTRAINTS);

                            memberSwitchPanel.add(LoginMemberAddBtn,
                                    BPanel.TEXT_FILED_CONSTRAINTS);
                            memberSwitchPanel.add(Box.createHorizontalGlue(),
                                    BPanel.H_FILLER_CONSTRAINTS);
                            memberSwitchPanel.add(Box.createHorizontalStrut(10),
                                    BPanel.LABEL_CONSTRAINTS);

                            memberSwitchPanel.add(LoginMemberRemoveBtn,
                                    BPanel.TEXT_FILED_CONSTRAINTS);
                            memberSwitchPanel.add(Box.createHorizontalGlue(),
                                    BPanel.H_FILLER_CONSTRAINTS);
                            memberSwitchPanel.add(Box.createHorizontalStrut(10),
                                    BPanel.LABEL_CONSTRAINTS);

                            memberSwitchPanel.add(Box.createVerticalGlue(),
                                    BPanel.FILLER_CONSTRAINTS);               
                            memberSwitchPanel.add(Box.createVerticalStrut(100),
                                    BPanel.LABEL_CONSTRAINTS);
                            memberSwitchPanel.add(loginConflictMemberRemoveBtn,
                                    BPanel.TEXT_FILED_CONSTRAINTS);
                            
                            
                           

                            fcoeActiveMemberTableModel = new FCoELoginMemberActiveTableModel(
                                    domainObj);
                            activeMemberTable = new FCoELoginMemberTable(
                                    fcoeActiveMemberTableModel);
                                    activeMemberTable.getSelectionModel()
                                    .addListSelectionListener(new MemberTableSelectionListener(activeMemberTable,LoginMemberRemoveBtn));

                            // Each member table sits in its own CollapsiblePanel, and the two are
                            // stacked vertically inside the titled Login Member panel.
                            CollapsiblePanel activeCollapsiblePanel = new CollapsiblePanel(
                                    activeMemberTable.getTableWithCustomHeader(),
                                    "Active Members", true);

                            fcoeConflcitMemberTableModel = new FCoELoginMemberConflictTableModel(
                                    domainObj);
                            conflictMemberTable = new FCoELoginMemberTable(
                                    fcoeConflcitMemberTableModel);
                                    conflictMemberTable.getSelectionModel().addListSelectionListener(
                                    new MemberTableSelectionListener(conflictMemberTable,loginConflictMemberRemoveBtn));
                            
                                    CollapsiblePanel conflictCollapsiblePanel = new CollapsiblePanel(
                                    conflictMemberTable.getTableWithCustomHeader(),
                                    "Conflict Members", true);

                            JPanel fcoeMemberPanel = new JPanel();
                            fcoeMemberPanel.setBorder(new TitledBorder(
                                    "Login Member "));
                            fcoeMemberPanel.setLayout(new BoxLayout(
                                    fcoeMemberPanel, BoxLayout.Y_AXIS));
                            fcoeMemberPanel.add(activeCollapsiblePanel);
                            fcoeMemberPanel.add(conflictCollapsiblePanel);

                            BPanel centerPanel = new BPanel();                         
                            centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
                            centerPanel.add(loginGroupTable);
                            centerPanel.add(fcoeMemberPanel);
                            
                            // The detail panel holds the General properties and the member panels
                            // in its center and the button column on its east side.
                            fcoeLoginPanel.add(centerPanel,BorderLayout.CENTER);
                            fcoeLoginPanel.add(memberSwitchPanel, BorderLayout.EAST);
                            fcoeTableGroupPanel.setVisible(true);

                              // progressBarPanel must exist before showProgressBar is called,
                              // since that method sets its visibility without a null check.
                              progressBar = new JProgressBar();
                              progressBarPanel  = createProgressPanel();
                        }
                    } catch (Exception ye) {
                      ye.printStackTrace();                    
                    }
            }

        

   /**
    * Lets the caller check for staged changes before leaving the panel. It returns quietly when
    * all four pending collections are empty, and throws ChangesNotAppliedException if any of them
    * holds even one entry.
    */
   public void verifyApplied() throws ChangesNotAppliedException,
   DataFormatException {
       
       if (fcoeLoginAddMap.isEmpty() &&
                deletedFcoeLoginMembersMap.isEmpty() &&
                fcoeLoginGroupDeleteList.isEmpty() &&
        fcoeLoginRenameMap.isEmpty()) {
            return;
        }
       throw new ChangesNotAppliedException();
   }

        /**
         * Wraps the progress bar in a BorderLayout panel with 5 pixel gaps and a 3 pixel empty
         * border, with the bar in the center.
         */
        private JPanel createProgressPanel() {
            JPanel panel = new JPanel(new BorderLayout(5, 5));
            GridBagConstraints gbc = new GridBagConstraints();

            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0D;
            gbc.weightx = 1.0D;
            gbc.gridwidth = 0;
            gbc.insets = new Insets(2, 2, 2, 2);
            panel.add(BorderLayout.CENTER, progressBar);
            panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
            return panel;
        }

        public FCoELoginGroupTableModel getTableModel() {
            return fcoeTableModel;
        }

        /**
         * This method is used to change the cursor of this panel to wait mode to
         * indicate ths some operations is in progress
         * 
         * @param state
         *              the cursor will be changed into wait mode if state is set to
         *              true
         */
        public void showProgressBar(boolean state) {
            // Besides the cursor, the progress panel's visibility follows state. The worker bodies
            // in the inner listener call this from their construct methods as well as from event
            // handlers.
            setCursor(Cursor.getPredefinedCursor(state ? Cursor.WAIT_CURSOR
                    : Cursor.DEFAULT_CURSOR));
            progressBarPanel.setVisible(state);
        }

        /**
         * The method used to add the buttons to the current panel
         * 
         * @return the action bar that contains the buttons
         */
        private BFoldableActionBar addButtons() {
            
            // Creates the five action buttons, all routed to menuActionLister, and sets their
            // starting enabled state. View Details, Delete and Rename Group start disabled because
            // no group is selected yet. New and View Merge Status follow isFCoELoginMgmtEnabled,
            // which the constructor reads beforehand. applyRBAC runs last, so its renderers wrap
            // buttons that already carry these defaults.
            BFoldableActionBar fcoeLoginActionBar = new BFoldableActionBar();
            
            fcoeLoginActionBar.addActionButton("View Details", "View",
                    "View", 'V', menuActionLister);
            fcoeLoginActionBar.addActionButton("New", "New",
                    "Add", 'N', menuActionLister);
            fcoeLoginActionBar.addActionButton("Delete", "Delete",
                    "Delete", 'D', menuActionLister);
            fcoeLoginActionBar.addActionButton("Rename Group",
                    "Rename", "Rename", 'R',
                    menuActionLister);
            fcoeLoginActionBar.addActionButton("View Merge Status",
                    "Merge", "Merge", 'M', menuActionLister);
            
          
          // setButtonEnabled finds buttons by the label given as the first argument of
          // addActionButton. A changed label must therefore also change here, in
          // disableAllButtons, in refresh and in applyRBAC.
          fcoeLoginActionBar.setButtonEnabled("View Details", false);
          if(isFCoELoginMgmtEnabled){
              fcoeLoginActionBar.setButtonEnabled("New", true);
              fcoeLoginActionBar.setButtonEnabled("View Merge Status",
                      true);
          }else{
              fcoeLoginActionBar.setButtonEnabled("New", false);
              fcoeLoginActionBar.setButtonEnabled("View Merge Status",
                      false);
          }
          fcoeLoginActionBar.setButtonEnabled("Delete", false);
          fcoeLoginActionBar.setButtonEnabled("Rename Group", false);

            // Apply RBAC privileges to the action bar buttons
              applyRBAC(fcoeLoginActionBar);

            return fcoeLoginActionBar;
        }

        /**
         * 
         * @param fcoeLoginActionBar
         *              BFoldableActionBar
         */


          private void applyRBAC(BFoldableActionBar fcoeLoginActionBar) {
              // Wraps each action-bar control in a DefaultUIContextRenderer chosen by its text
              // (compared ignoring case) and calls beforeActive on it. JButtons and JMenuItems
              // with the same text get separate fields. View Details and View Merge Status share
              // the view key and the view fields. A null button collection skips the loop. Any
              // exception, such as a control that is not an AbstractButton, is printed to standard
              // output and leaves the later controls unwrapped.
              try {
                Collection components=fcoeLoginActionBar.getButtons();      
                if (components!=null)   
                for (Iterator i = components.iterator(); i.hasNext();) {
                    AbstractButton comp =(AbstractButton)i.next();
                    if("New".equalsIgnoreCase(comp.getText())){
                        if (comp instanceof JButton) {
                            r_addBtn = new DefaultUIContextRenderer(comp,
                                    "SA_FCoE_Add_Btn");
                            r_addBtn.beforeActive();
                          }
                       else if (comp instanceof JMenuItem) {
                            r_addBtnMenuItem = new DefaultUIContextRenderer(
                                    comp, "SA_FCoE_Add_Btn");
                            r_addBtnMenuItem.beforeActive();
                        }
                    }else if("Rename Group".equalsIgnoreCase(comp.getText())){
                        if (comp instanceof JButton) {
                              r_editBtn = new DefaultUIContextRenderer(comp,
                              "SA_FCoE_Rename_Btn");
                              r_editBtn.beforeActive();
                            } 
                        else if (comp instanceof JMenuItem) {
                            r_editMenuItem = new DefaultUIContextRenderer(comp,
                                "SA_FCoE_Rename_Btn");
                                r_editMenuItem.beforeActive();
                        }
                        
                    }else if("Delete".equalsIgnoreCase(comp.getText())){
                        if (comp instanceof JButton) {
                              r_deleteBtn = new DefaultUIContextRenderer(comp,
                              "SA_FCoE_Delete_Btn");
                              r_deleteBtn.beforeActive();
                        }else if (comp instanceof JMenuItem) {
                            r_deleteMenuItem = new DefaultUIContextRenderer(
                            comp, "SA_FCoE_Delete_Btn");
                              r_deleteMenuItem.beforeActive();
                        }
                        
                    }else if("View Details".equalsIgnoreCase(comp.getText())){
                        if (comp instanceof JButton) {
                            r_viewBtn = new DefaultUIContextRenderer(comp,
                            "SA_FCoE_View_Btn");
                              r_viewBtn.beforeActive();
                        } else if (comp instanceof JMenuItem) {
                            r_viewMenuBtn = new DefaultUIContextRenderer(comp,
                            "SA_FCoE_View_Btn");
                              r_viewMenuBtn.beforeActive();
                        }
                    }else if("View Merge Status".equalsIgnoreCase(comp.getText())){
                        if (comp instanceof JButton) {
                            r_viewBtn = new DefaultUIContextRenderer(comp,
                            "SA_FCoE_View_Btn");
                              r_viewBtn.beforeActive();
                        } else if (comp instanceof JMenuItem) {
                            r_viewMenuBtn = new DefaultUIContextRenderer(comp,
                            "SA_FCoE_View_Btn");
                              r_viewMenuBtn.beforeActive();
                        }
                    }
                } 
            } catch (Exception e) {
                System.out.println("EXCEPTION IN RBAC"+e.getMessage());
            }           
        }

           /**
            * Calls afterDeactive on all eight renderer fields, pairing with the beforeActive
            * calls, before the superclass finalizer runs.
            */
           protected void finalize() throws Throwable {
        
                r_addBtn.afterDeactive();
                r_editBtn.afterDeactive();
                r_deleteBtn.afterDeactive();
                r_viewBtn.afterDeactive();
                r_addBtnMenuItem.afterDeactive();
                r_editMenuItem.afterDeactive();
                r_deleteMenuItem.afterDeactive();
                r_viewMenuBtn.afterDeactive();
             super.finalize();
         }

           private void addTableSelectionListener(ListSelectionListener handler) {
        	fcoeTable.getSelectionModel().addListSelectionListener(handler);
           }

           /**
            * Returns null when the group table has no selection. Otherwise the selected row index
            * is passed to the model as is, with column getColumnCount(), one past the last visible
            * column; the model answers that with the row's group object. The result is also stored
            * in domainObj, which is why refresh calls this even though it ignores the return
            * value.
            */
           public FCoELoginGroup getSelectedFCoElogin() {
         	FCoELoginGroup fcoeLoginGroup = null;
         		int viewIndex = fcoeTable.getSelectedRow();
         		if (viewIndex == -1)
         			return fcoeLoginGroup;

                      fcoeLoginGroup = (FCoELoginGroup)(fcoeTableModel.getValueAt(viewIndex, fcoeTableModel.getColumnCount()));
         	this.domainObj = fcoeLoginGroup;
         	return fcoeLoginGroup;
           }

           /**
            * Scans the group model for the first group whose login name equals the given one after
            * trimming both, compared case-sensitively. Returns null if none matches. For example,
            * " g1 " finds a group named "g1". A null name throws when trimmed.
            */
           public FCoELoginGroup getLoginGroup(String loginName){
        	   FCoELoginGroup lginGroup=null;
        	   for(FCoELoginGroup temp:fcoeTableModel.getDataModel()){
        		   if(temp.getLoginName().trim().equals(loginName.trim())){
        			   lginGroup=temp;
        			   break;
        		   }
        	   }
        	   return  lginGroup;
           }
           
           /**
            * Same lookup as getSelectedFCoElogin but on the active member table, and without
            * touching domainObj; returns null when no member row is selected.
            */
           public FCoELoginGroup getSelectedFCoEloginMember() {
         	FCoELoginGroup fcoeLoginGroup = null;
         		int viewIndex = activeMemberTable.getSelectedRow();
         		if (viewIndex == -1)
         			return fcoeLoginGroup;

                      fcoeLoginGroup = (FCoELoginGroup)(fcoeActiveMemberTableModel.getValueAt(viewIndex, fcoeActiveMemberTableModel.getColumnCount()));
               
                      
         	return fcoeLoginGroup;
           }

           /**
            * Builds the three rows of the General property table for a group. As a side effect it
            * records the group's login name in loginName, which the member Add and Remove handlers
            * use as their key, so it must run before those buttons are used.
            */
           private List<Object[]> getLoginGroupProperties(FCoELoginGroup loginGrp) {
                      
         	List<Object[]> result = new ArrayList<Object[]>();
         	loginName = loginGrp.getLoginName();
         	String renameLoginName = loginGrp.getRenameLoginName();
          // A pending rename is shown in place of the stored name: a group with login name "g1"
          // and rename name "g2" shows "g2".
          String displayName = (renameLoginName == null) ? loginName : renameLoginName;
          
         	result.add(new Object[] {"LoginName",displayName });
          // A missing WWN shows as an empty string. Only state 1 shows as Enabled; state 0 or any
          // other value shows as Disabled.
          result.add(new Object[] {"SwitchWWN", (loginGrp.getSwitchWWN() != null) ? loginGrp.getSwitchWWN() : "" });
          result.add(new Object[] {"State",(loginGrp.getState()==1)?"Enabled":"Disabled"});

         	return result;
           }

           /**
            * Handles the action-bar commands by overriding the listener's action methods. Each
            * dialog-opening action checks and sets the inherited isDialogOpened flag. A second
            * click is therefore ignored until the worker's finished method, or a failure while
            * starting the worker, clears the flag.
            */
           private class FCoEMenuActionListener extends CEEMenuButtonListener {
        	   /**
        	    * Walks up the parent chain, starting from the component's parent, until a Frame is
        	    * found. The component must sit inside a Frame; otherwise the walk reaches a null
        	    * parent and throws.
        	    */
        	   public Frame getParentFrame(Component aParent) {
        		    Container root = aParent.getParent();
        		    
        		    if(root instanceof Frame) {
        		      return (Frame) root;
        		    }   
        		    
        		    return getParentFrame(root);
        		  }
      
        	   protected void addAction(ActionEvent ae) {
        	        
        		   try {
        			  
        			        if (isDialogOpened)
        			       	   return;
        			        isDialogOpened = true;
        			        
        			        final ProgressDialog pdialog = new ProgressDialog("Please Wait", "FCoELoginGroup ", getParentFrame(FCoELoginTablePanel.this));
        				     
						 SwingWorker paa = new SwingWorker() {
        					public Object construct() {
        						  // pdialog.start is posted through invokeLater so that it runs on
        						  // the event dispatch thread whatever thread construct runs on.
        						  SwingUtilities.invokeLater( new Runnable() {
        				              public void run()
        				              {
        				                pdialog.start(5);
        				              }
        				            });
        						  pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        							// The dialog is only built here. finished then stops the
        							// progress dialog, shows the dialog and clears isDialogOpened.
        							FCoELoginDialog vcd = new FCoELoginDialog(fcoeTableModel,FCoELoginTablePanel.this,FCoEMenuActionListener.this.getParentFrame(FCoELoginTablePanel.this));
        							pdialog.setActivity("Completed");
						    pdialog.increaseProgress();
						    	return vcd;
        				   }
        				   public void finished() {
        					   FCoELoginDialog vcd = (FCoELoginDialog) get();
        					   pdialog.stop();
        					   pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        				        vcd.setVisible(true);
        				       isDialogOpened = false;
        					   
        				   }
        			   };
        				   // start returns at once. The catch below only covers exceptions raised
        				   // while creating or starting the worker, not those inside construct.
        				   paa.start();
        			   }catch(Exception e) {
        			       e.printStackTrace();
        			       showProgressBar(false);
        			       isDialogOpened = false;
        			   }
        		  
        	       // Runs right after the worker starts, not after it ends.
        	       showProgressBar(false);
        	   }

        	   /**
        	    * Fills the detail view for the selected group on a worker, then switches the panel
        	    * to that view.
        	    */
        	   protected void viewAction(ActionEvent ae) {
        	        
        		   try {
        			       
        			    	if (isDialogOpened)
        					   return;
        				   isDialogOpened = true;
        				   
            				 SwingWorker paa = new SwingWorker() {
                 					public Object construct() {
       			    	try{
       			    		showProgressBar(true);

       						FCoELoginGroup fcoelogin = null;
       						// Needed for its side effect of setting domainObj, which the member
       						// models are refreshed with below.
       						fcoelogin = getSelectedFCoElogin();
       		                                boolean mergeFlag = true;

       						List<FCoELoginGroup> fcoeLoginGroups = null;
       						// The switch's current groups decide where the members come from. If
       						// the selected group's name matches one of them, ignoring case, both
       						// member models are refreshed with domainObj. Otherwise, as for a
       						// group staged but not yet created, mergeFlag stays true and the
       						// active model is filled with the group's own members.
       						fcoeLoginGroups = CEEController.getAllFcoeLogins();
       						fcoelogin = (FCoELoginGroup)(fcoeTableModel.getValueAt(fcoeTable.getSelectedRow(), fcoeTableModel.getColumnCount()));
       						for (int k = 0; k < fcoeLoginGroups.size(); k++) {
       					    if (fcoelogin.getLoginName().toString().compareToIgnoreCase(fcoeLoginGroups.get(k).getLoginName()) == 0) {
       						fcoeActiveMemberTableModel.fireModelchanged(domainObj);
       						  fcoeConflcitMemberTableModel.fireModelchanged(domainObj);
       						mergeFlag = false;
       						break;
       					    }
       					}
       						if (mergeFlag) {
       						    fcoeActiveMemberTableModel.getDataModel().clear();
       						fcoeActiveMemberTableModel.getDataModel().addAll(fcoelogin.getMember());
       						fcoeActiveMemberTableModel.fireTableDataChanged();
       						}
       						// Staged edits are then laid over the loaded members. Members staged
       						// for adding under this name are appended to the active table, and
       						// members staged for removal are taken out of both tables.
       						// tempAddedMembers serves as scratch space for both steps.
       						List<FCoELoginMember> tempAddedMembers = new ArrayList<FCoELoginMember>();
       						if (fcoeLoginAddMap.containsKey(fcoelogin.getLoginName())) {
       							tempAddedMembers.addAll(fcoeLoginAddMap.get(
       									fcoelogin.getLoginName()).getMember());
       							fcoeActiveMemberTableModel.getDataModel().addAll(
       									tempAddedMembers);
       						}
       						if (deletedFcoeLoginMembersMap.containsKey(fcoelogin
       								.getLoginName())) {
       							tempAddedMembers.clear();
       							tempAddedMembers.addAll(deletedFcoeLoginMembersMap
       									.get(fcoelogin.getLoginName()));
       							fcoeActiveMemberTableModel.getDataModel().removeAll(
       									tempAddedMembers);
       							fcoeConflcitMemberTableModel.getDataModel().removeAll(
       									tempAddedMembers);
       						}

       		                        // getLoginGroupProperties also sets loginName, so from now on
       		                        // the Add and Remove buttons act on this group.
       		                        List<Object[]> loginGroup = getLoginGroupProperties(fcoelogin);
       			                loginGroupTable.updateData(loginGroup.toArray());
       		                loginGroupTable.updateUI();
       	                // Adding the detail panel at CENTER makes BorderLayout lay it out there.
       	                // The group table panel is then hidden, and View All reverses the two
       	                // visibilities.
       	                FCoELoginTablePanel.this.add(fcoeLoginPanel, BorderLayout.CENTER);
       					fcoeTableGroupPanel.setVisible(false);
       		                fcoeLoginPanel.setVisible(true);               
       					 
       	                 } catch (Exception e) {
       	                        e.printStackTrace();
       	                   
       	                 } finally {
       	                        // Hides the progress bar whether the load worked or failed;
       	                        // failures are only printed. finished then clears isDialogOpened.
       	                        showProgressBar(false);
       	                 }
       					 
       			    	return null;
       			    	
                                               }
                          public void finished() {	 
            					   
            					  isDialogOpened = false;
            					 

            				   }

                          };
                          paa.start();
        			  
        		   }catch(Exception e) {
        			     isDialogOpened = false;
        			   }
        		  }

        	   /**
        	    * Stages the selected groups for deletion after a Yes answer; nothing reaches the
        	    * switch until apply.
        	    */
        	   protected void deleteAction(ActionEvent ae) {
        	        
        	       int index = JOptionPane.showConfirmDialog(
                                FCoELoginTablePanel.this,
                                "Are you sure that you want to delete the selected Login Group?", "Confirmation",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);

                          // 0 is JOptionPane.YES_OPTION; No, or closing the dialog, returns
                          // without changes.
                          if (0 != index)
                               return;

        	     int ie = 0;
        	     int[] indexes = fcoeTable.getSelectedRows();

        	     // each removal shifts the following rows up by one
        	     for (ie = 0; ie < indexes.length; ie++) {
        		// Example: with selected rows 1, 3 and 4 listed in ascending order, the reads hit
        		// model rows 1, 2 and 2.
        		FCoELoginGroup fcoelogin = (FCoELoginGroup)(fcoeTableModel.getValueAt(indexes[ie]-ie, fcoeTableModel.getColumnCount()));
        		// The same object state value 3 is set on members by the Remove handlers in
        		// actionPerformed.
        		fcoelogin.setObjectState(3);
        		// A group that is still only in fcoeLoginAddMap was never created on the switch,
        		// so it is dropped without queuing a delete. This check must come before
        		// updateListOnDeleteFCoELoginGroup, which removes that map entry.
        		if(!fcoeLoginAddMap.containsKey(fcoelogin.getLoginName())){
        		fcoeLoginGroupDeleteList.add(fcoelogin);
        	   }
        		fcoeTableModel.getDataModel().remove(fcoelogin);
        		// Also discards any staged add, rename or member removal under the same name, so
        		// apply sends nothing else for the deleted group.
        		updateListOnDeleteFCoELoginGroup(fcoelogin.getLoginName());
        		
        	    }
        	     fcoeTableModel.fireTableDataChanged();
        	     saveConfig = true;
        	   }

        	   /**
        	    * Builds the rename dialog for the selected group on a worker; finished hides the
        	    * progress bar and clears isDialogOpened.
        	    */
        	   protected void renameAction(ActionEvent ae) {
        	        
        		   try {
        			   if (isDialogOpened)
       				   return;
       			   isDialogOpened = true;
       			   
       				 SwingWorker paa = new SwingWorker() {
                   					public Object construct() {
        			   FCoELoginGroup fcoelogin = null;
        			    
        				   showProgressBar(true);
        				   fcoelogin = (FCoELoginGroup)(fcoeTableModel.getValueAt(fcoeTable.getSelectedRow(), fcoeTableModel.getColumnCount()));
        				         
        						return new FCoELoginRenameDialog(fcoelogin,FCoELoginTablePanel.this,FCoEMenuActionListener.this.getParentFrame(FCoELoginTablePanel.this));
        					 
                   					}
        				   public void finished() {	 
            					   showProgressBar(false);
            					  isDialogOpened = false;
            					 

            				   }

                          };
                          paa.start();
        			   }catch(Exception e) {
        			       e.printStackTrace();
        			       isDialogOpened = false;
        				  
        			   }finally {
        			       // Runs as soon as the worker has started, so it can come before the
        			       // showProgressBar(true) call inside construct.
        			       showProgressBar(false);
        			   }
        	   }

        	   /**
        	    * Same flow as addAction, except that the merge-status dialog also receives
        	    * pdialog.
        	    */
        	   protected void mergeAction(ActionEvent ae) {
        	        
        		   try {
        			        if (isDialogOpened)
       				   return;
       			        isDialogOpened = true;
       			        
       			        final ProgressDialog pdialog = new ProgressDialog("Please Wait", "FCoELoginGroup ", getParentFrame(FCoELoginTablePanel.this));
       				
						 SwingWorker paa = new SwingWorker() {
       					public Object construct() {
       						
       							
       							  SwingUtilities.invokeLater( new Runnable() {
         				              public void run()
         				              {
         				                pdialog.start(5);
         				              }
         				            });
       						  pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       						  
       							FCoEMergeStatusDialog vcd = new FCoEMergeStatusDialog(FCoEMenuActionListener.this.getParentFrame(FCoELoginTablePanel.this),pdialog);
       							pdialog.setActivity("Completed");
						   pdialog.increaseProgress();
						    	return vcd;
       				   }
       				   public void finished() {
       					 FCoEMergeStatusDialog vcd = (FCoEMergeStatusDialog) get();
       					   pdialog.stop();
       					   pdialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       				        vcd.setVisible(true);
       					   isDialogOpened = false;
       					 

       				   }
       			   };
       				   paa.start();
       			   }catch(Exception e) {
       			       e.printStackTrace();
       				  isDialogOpened = false;
       			   }
       		   }
           }

           /**
            * Each command is tested with its own if and compared ignoring case. The four commands
            * all differ, so at most one branch runs per event.
            */
           public void actionPerformed(ActionEvent ae) {
               
               if (ae.getActionCommand().compareToIgnoreCase("viewAll")==0){
                  fcoeTableGroupPanel.setVisible(true);
                 fcoeLoginPanel.setVisible(false);
                 showProgressBar(false);
                 }
              if ((ae.getActionCommand()).compareToIgnoreCase(ADD) == 0) {
                  try {
                      // loginName names the group last shown in the detail view, and this panel is
                      // passed as two of the arguments.
                      new FCoELoginMemberDialog(loginName,this,ADD, this);
                  } catch (Exception e) {
                      e.printStackTrace();
                  } finally {
                      showProgressBar(false);
                  }
              }
              
              if ((ae.getActionCommand()).compareToIgnoreCase(REMOVE_CONFLICT) == 0) {
                    try {
                        
                        int rowIndex;
                        rowIndex=conflictMemberTable.getSelectedRow();
                        // All selected members are collected before any is removed. Removing a row
                        // shifts the later rows, so the indexes in selectedRows would otherwise
                        // point at the wrong members.
                        int[] selectedRows=conflictMemberTable.getSelectedRows();
                        FCoELoginMember obj=null;
                        List<FCoELoginMember> fcoeLoginMembersList = new ArrayList<FCoELoginMember>();
                        for(int i=0;i<selectedRows.length;i++){
                                    obj=(FCoELoginMember)(fcoeConflcitMemberTableModel.getValueAt(selectedRows[i], fcoeConflcitMemberTableModel.getColumnCount()));
                                    fcoeLoginMembersList.add(obj);
                        }
                        Iterator itr = fcoeLoginMembersList.iterator();
                        while(itr.hasNext()){
                            FCoELoginMember member=(FCoELoginMember)itr.next();
                            member.setObjectState(3);
                            
                            // Conflict members are always queued for deletion under loginName,
                            // without the '*' test used for active members. Example: removing m1
                            // and m2 from group "g1" leaves "g1" mapped to [m1, m2], which apply
                            // sends in one call.
                            fcoeConflcitMemberTableModel.getDataModel().remove(member);
                            List<FCoELoginMember> deletedMembers;
                            if(deletedFcoeLoginMembersMap.get(loginName)==null){
                                deletedMembers=new ArrayList<FCoELoginMember>();
                                deletedMembers.add(member);
                                deletedFcoeLoginMembersMap.put(loginName,deletedMembers);
                            }else{
                                deletedFcoeLoginMembersMap.get(loginName).add(member);
                            }
                            
                        }
                         fcoeConflcitMemberTableModel.fireTableDataChanged();
                         saveConfig = true;

                        
                    } catch (Exception e) {
                }

                }
              if ((ae.getActionCommand()).compareToIgnoreCase(REMOVE) == 0) {
                      try {
                          int rowIndex;
                          rowIndex=activeMemberTable.getSelectedRow();
                          int[] selectedRows=activeMemberTable.getSelectedRows();
                          FCoELoginMember obj=null;
                          List<FCoELoginMember> fcoeLoginMembersList = new ArrayList<FCoELoginMember>();
                          // Same collect-then-remove pattern as the conflict branch.
                          for(int i=0;i<selectedRows.length;i++){
                                      obj=(FCoELoginMember)(fcoeActiveMemberTableModel.getValueAt(selectedRows[i], fcoeActiveMemberTableModel.getColumnCount()));
                                      fcoeLoginMembersList.add(obj);
                          }
                          Iterator itr = fcoeLoginMembersList.iterator();
                          while(itr.hasNext()){
                        FCoELoginMember member=(FCoELoginMember)itr.next();
                        member.setObjectState(3);
                        // members marked with '*' are not yet applied to the switch
                        if (!member.getType().endsWith("*")) {
                            List<FCoELoginMember> deletedMembers;
                            if (deletedFcoeLoginMembersMap.get(loginName) == null) {
                                deletedMembers = new ArrayList<FCoELoginMember>();
                                deletedMembers.add(member);
                                deletedFcoeLoginMembersMap.put(loginName,
                                        deletedMembers);
                            } else {
                                deletedFcoeLoginMembersMap.get(loginName).add(
                                        member);
                            }
                        } else {
                            // An unapplied member exists only in the staged group in
                            // fcoeLoginAddMap, so removing it there is enough and nothing is
                            // queued for the switch.
                            updateListOnDeleteFCoELoginMember(loginName, member);
                        }
                                    // The member is removed from the table by object, so its row
                                    // position no longer matters.
                                    fcoeActiveMemberTableModel.getDataModel().remove(member);
                                    
                          
                          }
                           fcoeActiveMemberTableModel.fireTableDataChanged();
                           saveConfig = true;
                      } catch (Exception e) {
                          e.printStackTrace();
                      } finally {
                          showProgressBar(false);
                      }
                  }
          }

           public void deleteSelectedLoginMembers (AbstractTableModel tableModel){
        	   
           }

           /**
            * Decides, for the controller, whether a transaction already in progress should be
            * aborted in favour of this one; its messages are shown over the given parent
            * component.
            */
           class TransactionInProgressHandler implements TransactionInProgressHandlerI {
        private Component parent;

        public TransactionInProgressHandler(Component parent) {
                this.parent = parent;
        }

        public boolean shouldAbort(TransactionInProgressException e) {
                // For an abortable transaction the user chooses. Yes returns true. No returns
                // false and clears the static showDialog, so apply skips its own error dialog for
                // the failure that follows. Closing the dialog also returns false but leaves
                // showDialog unchanged.
                if (e.isAbortable()) {
                    String message = e.getSimplifiedMessage();
                    message += "\n\n";
                    message += "Do you want to abort this transaction and proceed with your transaction?";

                    int result = JOptionPane.showConfirmDialog(parent, message,
                            "Abort Transaction",
                            JOptionPane.YES_NO_OPTION);

                    if (result == JOptionPane.NO_OPTION) {
                            showDialog = false;
                    }

                    return result == JOptionPane.YES_OPTION;
                } else {
                    // A transaction that cannot be aborted only gets an error message, and the
                    // answer is false.
                    String message = e.getSimplifiedMessage();
                    message += "\n\n";
                    message += "You cannot proceed until the transaction is finished.";

                    JOptionPane
                            .showMessageDialog(
                                    parent,
                                    message,
                                    "Transaction in progress",
                                    JOptionPane.ERROR_MESSAGE);

                    return false;
                }
           }
           }
           
           /**
            * Enables its button while its table has at least one selected row and disables it
            * otherwise. One instance is attached to each member table together with that table's
            * Remove button.
            */
           class MemberTableSelectionListener implements ListSelectionListener {
               private BSortedTable table;
               private JButton button;

               MemberTableSelectionListener(BSortedTable table, JButton button) {
                  this.table = table;
                  this.button = button;

               }

               public void valueChanged(ListSelectionEvent e) {
                  if (table.getSelectedRows().length > 0) {
                    
                      button.setEnabled(true);
                  } else {
                     
                      button.setEnabled(false);
                  }
               }
           }

           /**
            * Reloads everything from the switch and drops all staged changes. apply calls it from
            * its finally block, so it runs after every apply, whether the apply succeeded or not.
            */
           public void refresh() {

                  // The management status is read again first; when management is off, the panel
                  // is emptied instead of reloaded.
                  getFCoELoginMgmtStatus();
                  try {
                      if(!isFCoELoginMgmtEnabled){                      
                          // apply sets isApplyClicked after showing its own disabled message, so
                          // this check keeps the user from seeing that message twice. Both flags
                          // are reset before returning.
                          if(!isApplyClicked){                        
                          JOptionPane.showMessageDialog(
                                          this
                                          , " FCoE Login Management is disabled in the switch. \nMake sure you enable it to view the details."
                                          , "Information"
                                          , JOptionPane.INFORMATION_MESSAGE);
                          }                      
                          performActionsOnFCoELoginMgmtDisabled();
                          saveConfig = false;
                          isApplyClicked = false;
                          return;
                      }
               menuButtonActionBar.setButtonEnabled("New", true);
                      menuButtonActionBar.setButtonEnabled("View Merge Status", true);
              FCoELoginGroup fcoelogin = null;
              // Called for its side effect of updating domainObj from the current selection.
              fcoelogin = getSelectedFCoElogin();
              
              fcoeTableModel.fireModelchanged();  
              // The member models are refreshed with null here. Only when the active table then
              // has no rows are they refreshed again below with domainObj.
              fcoeActiveMemberTableModel.fireModelchanged(null);
              fcoeConflcitMemberTableModel.fireModelchanged(null);
              if(fcoeActiveMemberTableModel.getRowCount() == 0){
                  // When the group table view is showing, the table panel stays visible and the
                  // detail panel stays hidden.
                  if(!fcoeLoginPanel.isVisible()){
                      fcoeTableGroupPanel.setVisible(true);
                      fcoeLoginPanel.setVisible(false);
                  }else{
                      
                      // When the detail view is showing, the displayed group is looked up again by
                      // its display name, so its properties and members come from the reloaded
                      // data. Example: a rename name "g2*" becomes "g2 " after the replace, and it
                      // matches group "g2" because getLoginGroup trims both names.
                      if(null!=this.domainObj){
                          FCoELoginGroup fcoe=(FCoELoginGroup)this.domainObj;                              
                           String loginName=(fcoe.getRenameLoginName()==null)?fcoe.getLoginName():fcoe.getRenameLoginName();
                           loginName=loginName.replace('*',' ');                              
                           FCoELoginGroup logingrp=getLoginGroup(loginName);
                          try{
                              // When no group matches, domainObj keeps the old group and
                              // getLoginGroupProperties fails on null. The empty catch then leaves
                              // the old properties on screen.
                              if(logingrp!=null)
                                  this.domainObj=logingrp;
                              List<Object[]> loginGroup = getLoginGroupProperties(logingrp);
                              loginGroupTable.updateData(loginGroup.toArray());
                              loginGroupTable.updateUI();
                          }catch(Exception e){
                              
                          }
                      }
                      
                      
                      fcoeActiveMemberTableModel.fireModelchanged(domainObj);
                      fcoeConflcitMemberTableModel.fireModelchanged(domainObj);
                  }
              }
              // Staged changes are cleared only when the reload gets this far; if an exception is
              // caught below, they stay.
              fcoeLoginAddMap.clear();
              deletedFcoeLoginMembersMap.clear();
              fcoeLoginGroupDeleteList.clear();
              fcoeLoginRenameMap.clear();
              showProgressBar(false);
              saveConfig = false;
          } catch (Exception e) {
              // Only a failure whose message contains "No FCoE license", on a switch whose type
              // equals SwType.ELARA, marks the base license as required; any other failure is just
              // printed.
              if(e.getMessage().contains("No FCoE license")&&(AdvSwitchFactory.getInstance().getSwitch(
                      false).getSwitchType() == SwType.ELARA.getType())) {
                  isFCoEBaseLicenseRequired = true;
              } 
              e.printStackTrace();
          }
           }
           
           /**
            * Drops every staged change keyed by the given login name: a staged add, a rename and
            * any queued member removals. Keys that are not present are ignored.
            */
           public void updateListOnDeleteFCoELoginGroup (String loginName){
          if(fcoeLoginAddMap.containsKey(loginName)){
              fcoeLoginAddMap.remove(loginName);   
          }
          if(fcoeLoginRenameMap.containsKey(loginName)){   
              fcoeLoginRenameMap.remove(loginName);
          }
          if(deletedFcoeLoginMembersMap.containsKey(loginName)){
              deletedFcoeLoginMembersMap.remove(loginName);
          }   
           }

           /**
            * Takes an unapplied member out of the staged group's member list; if no group is
            * staged under the name, nothing happens.
            */
           public void updateListOnDeleteFCoELoginMember(String loginName,FCoELoginMember member){
          
          if(fcoeLoginAddMap.containsKey(loginName)){               
          fcoeLoginAddMap.get(loginName).getMember().remove(member);
          }  
           }  
           
           /**
            * Checks a candidate group against every row of the group table and shows a message on
            * the first clash. Column indexes are looked up by header text, so a changed header
            * makes getColumnIndex throw IllegalArgumentException.
            */
           public boolean isFCoELoginGroupExist(FCoELoginGroup loginGroup){
               for(int i=0;i<fcoeTable.getRowCount();i++){
                   int loginColumn=fcoeTable.getColumnModel().getColumnIndex("Login Group Name");
                   int switchWWNColumn=fcoeTable.getColumnModel().getColumnIndex("Switch WWN");
                   String value=validateStar(fcoeTable.getValueAt(i, loginColumn).toString());
                   Object wwnvalue= fcoeTable.getValueAt(i, switchWWNColumn);
                   
                   // The candidate's last character is dropped and the row name loses a trailing
                   // '*', then the two are compared ignoring case. Example: candidate "g1*"
                   // becomes "g1" and row "G1*" becomes "G1", which match. A candidate with an
                   // empty name makes substring throw. If the names differ, the switch WWNs are
                   // compared ignoring case.
                   if(loginGroup.getLoginName().substring(0,(loginGroup.getLoginName().length())-1).equalsIgnoreCase(value.toString())){
                       JOptionPane.showMessageDialog(this, "Already LoginName is created","Information", JOptionPane.INFORMATION_MESSAGE);
                       return true;
                   }else if(loginGroup.getSwitchWWN().equalsIgnoreCase(wwnvalue.toString())){                                              
                             JOptionPane.showMessageDialog(this, "Already LoginName is created with same WWN","Information", JOptionPane.INFORMATION_MESSAGE);
                             return true;
                       }
                      
               }
               return false;
               
           }
           
           /**
            * Stages a new group when status is false and does nothing when status is true. The
            * group goes into fcoeLoginAddMap under its login name, replacing any earlier staged
            * group of that name. It is also shown in the group table, and its members are appended
            * to the active member table.
            */
           public void addTableLoginGroup(FCoELoginGroup object, boolean status) {
              if(!status){
              fcoeLogin=object;
                       fcoeLoginAddMap.put(object.getLoginName(), object);
              fcoeTableModel.getDataModel().add(object);
              fcoeTableModel.fireTableDataChanged();
               Iterator it = object.getMember().iterator();
               while (it.hasNext()) {
                   FCoELoginMember fcoeMember = (FCoELoginMember) it.next();

                   fcoeActiveMemberTableModel.getDataModel().add(fcoeMember);
                   
                   fcoeActiveMemberTableModel.fireTableDataChanged();
               }
               saveConfig = true;
              }
           }

           /**
            * Applies a rename to the selected group, so a group row must be selected. The group is
            * removed and added back to the model's data with renameLoginName set, and it is staged
            * in fcoeLoginRenameMap under its original name. Renaming the same group again replaces
            * that entry.
            */
           public void addTableRenameLoginGroup(String renameLoginName) {

               FCoELoginGroup fcoeLoginGroup= (FCoELoginGroup)(fcoeTableModel.getValueAt(fcoeTable.getSelectedRow(), fcoeTableModel.getColumnCount()));
                   
                       fcoeTableModel.getDataModel().remove(fcoeLoginGroup);
                       fcoeLoginGroup.setRenameLoginName(renameLoginName);
                       fcoeTableModel.getDataModel().add(fcoeLoginGroup);
                       fcoeTableModel.fireTableDataChanged();
                
                   fcoeLogin = fcoeLoginGroup;
                   fcoeLoginRenameMap.put(fcoeLoginGroup.getLoginName(), fcoeLoginGroup);
                   saveConfig = true;
               }

        /**
         * Shows the given group's members in the active table and merges them into
         * fcoeLoginAddMap; a null group is ignored. Example: a first call for "g1" with m1 stages
         * g1 holding m1. A second call for "g1" with m2 appends m2, so apply creates g1 once with
         * both members.
         */
        public void addTableLoginMember(FCoELoginGroup object) { 
            if (object != null) {
                Iterator it = object.getMember().iterator();
                while (it.hasNext()) {
                    FCoELoginMember fcoeMember = (FCoELoginMember) it.next();
                   
                    fcoeActiveMemberTableModel.getDataModel().add(fcoeMember);
                    fcoeActiveMemberTableModel.fireTableDataChanged();
                }
                if (fcoeLoginAddMap.get(object.getLoginName()) == null) {
                    fcoeLoginAddMap.put(object.getLoginName(), object);
                } else {
                    // The new members are appended to the member list of the group already staged,
                    // not to the one passed in.
                    fcoeLoginAddMap.get(object.getLoginName()).getMember()
                            .addAll(object.getMember());
                }
                saveConfig = true;
            }
        }
           
           
           /**
            * Empties the group table, disables the action buttons and discards all staged changes;
            * the member tables are left as they are.
            */
           public void performActionsOnFCoELoginMgmtDisabled() {
              fcoeTableModel.getDataModel().clear();
              disableAllButtons(); 
              fcoeLoginAddMap.clear();
              fcoeLoginGroupDeleteList.clear();
              deletedFcoeLoginMembersMap.clear();
              fcoeLoginRenameMap.clear();
              fcoeTableModel.fireTableDataChanged();
              

        }
           
           /**
            * Reads the login management status of the switch whose WWN the factory reports and
            * stores it in the shared static flag. A DaoException whose message contains "Cannot
            * get list" counts as disabled; any other DaoException leaves the previous value.
            */
           public void getFCoELoginMgmtStatus(){
              try {
                  String switchWwn = AdvSwitchFactory.getInstance().getSwitch(
                          false).getWwn();
                  boolean mgmtStatus = CEEController.getCEEController()
                          .getFCoEMgmt(switchWwn).getFCoELoginMgmtStatus();
                  isFCoELoginMgmtEnabled = mgmtStatus;

              } catch (DaoException ce) {
                  if (ce.getMessage().contains("Cannot get list")) {
                      isFCoELoginMgmtEnabled = false;
                  }

              }

          }
           
           /**
            * View Details is not among the buttons turned off here.
            */
           public void disableAllButtons(){
              menuButtonActionBar.setButtonEnabled("New", false);
                          menuButtonActionBar.setButtonEnabled("Delete", false);
                          menuButtonActionBar.setButtonEnabled("Rename Group", false);
                          menuButtonActionBar.setButtonEnabled("View Merge Status", false);
           }
           
        /**
         * Sends all staged changes to the switch in one controller transaction, then reloads the
         * panel.
         */
        public void apply() {

           // Reset first, so a failed or declined apply leaves an empty log message.
           fcoeLogMessage = "";
           try {
        	   // In interop mode the status is read again here; otherwise apply uses the value
        	   // read by the constructor or by the last refresh.
        	   if(AccessController.getContext().getModeContext().isInteropEnabled()){
        		   getFCoELoginMgmtStatus();
        	   }
              if(!isFCoELoginMgmtEnabled){
                  // Set before returning so that the refresh in the finally block does not repeat
                  // this message.
                  isApplyClicked = true;
                  JOptionPane.showMessageDialog(this
                                  , "FCoE Login Management is disabled in the switch. \n" +
                                  		"Make sure you enable it to apply the changes."
                                  , "Information"
                                  , JOptionPane.INFORMATION_MESSAGE);
                  performActionsOnFCoELoginMgmtDisabled();
                  return;
              }       
              
              int cliTransactionSelectedOption = JOptionPane.showConfirmDialog(
                      this,
                      "Are you sure that you want to Apply all the changes?",
                      "Confirmation", JOptionPane.YES_NO_OPTION,
                      JOptionPane.QUESTION_MESSAGE);

              // Declining still runs the finally block, whose refresh reloads from the switch and
              // clears every staged change.
              if (0 != cliTransactionSelectedOption){
                  saveConfig = false;
                  return;
              }
                      
              showProgressBar(true);
              // From here the changes go out in a fixed order: group deletions, member removals,
              // new groups and added members, then renames, followed by commitTransaction. If any
              // call throws, the catch releases the transaction instead of committing it.
              CEEController.getCEEController().acquireTransaction();
              
              if(!fcoeLoginGroupDeleteList.isEmpty()){
                
                    Iterator it = fcoeLoginGroupDeleteList.iterator();
                    while (it.hasNext()) {
                        FCoELoginGroup loginGroup = (FCoELoginGroup) it.next();
                        CEEController.getCEEController().deleteFcoeLogin(loginGroup);

                    }
              }
                
              if(!deletedFcoeLoginMembersMap.isEmpty()){
                List<FCoELoginMember> tempMembers = null;               
                        Iterator it = deletedFcoeLoginMembersMap.keySet().iterator();
                        while (it.hasNext()) {
                            String key = (String)it.next();
                            // The removal request is a fresh group object carrying only the login
                            // name and the members to remove, with one request per key.
                            FCoELoginGroup fcoe = new FCoELoginGroupImpl();
                            fcoe.setLoginName(key);
                            tempMembers = deletedFcoeLoginMembersMap.get(key);
                            fcoe.setMember(tempMembers);
                            CEEController.getCEEController().deleteFcoeLoginMember(fcoe);                            
                        }
             
                
            }               
            if(!fcoeLoginAddMap.isEmpty()){
                Iterator it = fcoeLoginAddMap.values().iterator();
                   while (it.hasNext()) {
                       FCoELoginGroup tempFcoeLoginGroup = (FCoELoginGroup)it.next();
                       CEEController.getCEEController().createFCoELogin(tempFcoeLoginGroup);                
                        
                   }
            }        
            if (!fcoeLoginRenameMap.isEmpty()) {
                Iterator it = fcoeLoginRenameMap.values().iterator();
                while (it.hasNext()) {
                    FCoELoginGroup tempFcoeLoginGroup = (FCoELoginGroup) it
                            .next();
                    CEEController.getCEEController().renameDomainObject(
                            tempFcoeLoginGroup);                 
                    
                }
            }
            CEEController.getCEEController().commitTransaction();
            // The log is built here, before the finally block clears the collections it reads.
            fcoeLogMessage = getAppliedChanges();
              

           } catch (Exception e) {
              String message=null;
              // A failure caused by a NullPointerException, on a switch whose type equals
              // SwType.ELARA, is reported through handleNoFCoELicense; every other failure shows
              // the exception's message.
              if ((e.getCause() instanceof NullPointerException) && (AdvSwitchFactory
                      .getInstance().getSwitch(false).getSwitchType() == SwType.ELARA
                      .getType())) {

                  message = handleNoFCoELicense();

              } else {
                  message = e
                          .getMessage();
              }

              String title = "Operation Failed";
              // showDialog is false only after the transaction handler got a No answer; the dialog
              // is skipped once and the flag is set back to true.
              if (showDialog) {
                  JOptionPane.showMessageDialog(this, message, "Operation Failed", JOptionPane.ERROR_MESSAGE);
              }
              showDialog = true;
              CEEController.getCEEController().releaseTransaction();
              showProgressBar(false);
           } finally{
              // Runs after success, after failure and after both early returns. refresh reloads
              // the data, and the collections and saveConfig are reset again in case refresh
              // stopped early.
              refresh();
              fcoeLoginAddMap.clear();
              fcoeLoginGroupDeleteList.clear();
              deletedFcoeLoginMembersMap.clear();
              fcoeLoginRenameMap.clear();
              showProgressBar(false);
              saveConfig = false;}

        }
        /** The log lines of the changes that the last successful apply() sent to the switch. */
        private String fcoeLogMessage = "";

        /**
         * Empty after a declined or failed apply, because apply resets it before sending anything.
         */
        public String getFCoELogMessage() {
            return fcoeLogMessage;
        }

        /**
         * Produces one line per staged entry, in the order the changes were sent: deleted groups,
         * groups with removed members, staged adds, then renames. Example: deleting g1 and
         * renaming g2 to g3 yields "Deleted login group g1" and "Renamed login group g2 to g3" on
         * separate lines. Member removals name only their group.
         */
        private String getAppliedChanges() {
            StringBuffer sb = new StringBuffer();
            for (Object o : fcoeLoginGroupDeleteList) {
                sb.append("Deleted login group ").append(((FCoELoginGroup) o).getLoginName()).append('\n');
            }
            for (Object key : deletedFcoeLoginMembersMap.keySet()) {
                sb.append("Removed members of login group ").append(key).append('\n');
            }
            for (Object o : fcoeLoginAddMap.values()) {
                sb.append("Added to login group ").append(((FCoELoginGroup) o).getLoginName()).append('\n');
            }
            for (Object o : fcoeLoginRenameMap.values()) {
                FCoELoginGroup g = (FCoELoginGroup) o;
                sb.append("Renamed login group ").append(g.getLoginName()).append(" to ").append(g.getRenameLoginName()).append('\n');
            }
            return sb.toString();
        }

        /**
         * Reads the base license from the switch returned by getSwitch(true) and sets
         * isFCoEBaseLicenseRequired to its absence. Returns the text for apply's error dialog.
         */
        public String handleNoFCoELicense() {
              StringBuffer message = new StringBuffer();

              boolean fcoeBaseLicensePresent =
                      AdvSwitchFactory.getInstance().getSwitch(true)
                          .hasFCoEBaseLicense();
              isFCoEBaseLicenseRequired = !fcoeBaseLicensePresent;

          if (!fcoeBaseLicensePresent)
              message.append("Access to this feature requires FCoE Base License");
          else {
              message.append("Unknow error occurred while applying or retrieving the FCoE Loign group details");
          }
          return message.toString();
        }

        /**
         * Strips stars only when the value ends with '*': every '*' then becomes a space and the
         * result is trimmed. Example: "g1*" gives "g1" and "a*b*" gives "a b", while "a*b" is
         * returned unchanged. null is returned as is; an empty string makes substring throw.
         */
        private String validateStar(String value) {

          String newValue = value;

          if (null != newValue && newValue.substring((newValue.length() - 1)).compareToIgnoreCase("*") == 0) {

           newValue = newValue.replace('*', ' ');
           newValue=newValue.trim();

          }

          return newValue;
        }
        /**
         * True once refresh or handleNoFCoELicense has found the base license missing; refresh
         * never sets it back to false.
         */
        public boolean isFCoEBaseLicenseRequired() {
        return isFCoEBaseLicenseRequired;
        }
       

    }
