/*
 * Shows virtual targets as a split pane: a searchable tree on the left, and on the right either a
 * table of all targets under an action bar or the tabbed details of one target. The constructor
 * loads the target container and a view adapter. loadGUIComponents must run before the other
 * public methods, because it builds the panels and action bar they use. Both launchVTDetailView
 * forms and the table's view-details action lead to showDetails, which points the shared adapter
 * at a model, has it rebuild its component and swaps that into the right panel. The inner listener
 * handles action bar buttons, including a filter dialog that narrows the table to part of the
 * container.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.VTViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.BFilterDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class TargetTab extends JSplitPane   {
    private VTViewAdapter viewAdapter;

    private VTTreePanel vtTreePanel;
    private VTTablePanel vtTablePanel;
    private VTContainer vtcontainer;

    private BFoldableActionBar actionPanel;
    private TitledPanel leftTitledPanel;
    private TitledPanel rightTitledPanel;
    private JPanel rightInnerPanel;
    
    private Object prevSelectedObject;
    private TargetMenuListener menuListener;
    private BFilterDialog filterDialog;
    
    private boolean isLoadingFirstTime = true;
    public TargetTab() throws Exception{
        // Fetches the full target container once. Every later table view, the IQN lookup and the
        // filter dialog read from this same container.
        vtcontainer = VTFactory.getInstance().getAllVirtualTargets(true);
        IscsiMainPanel.scanErrorsInDataModel(vtcontainer);
        viewAdapter = (VTViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter(
                "VirtualTargetInformation", vtcontainer);
    		// A null adapter ends construction with a plain Exception, so a built tab always has
    		// an adapter.
    		if ( viewAdapter == null ) throw new Exception();
	}
    public String toString()
    {
	return "Targets";
    }
        // GUI components are built only on the first call
    public void loadGUIComponents(){
        // Only the first call builds the components; later calls skip to resetting the divider.
        if (isLoadingFirstTime) {
            isLoadingFirstTime = false;
            if (menuListener == null)
                menuListener = new TargetMenuListener();
            vtTreePanel = viewAdapter.getvtTreePanel();
            // If the tree already has a selection, its user object is kept and a selection
            // listener is attached with it. With no prior selection, no listener is attached here.
            DefaultMutableTreeNode prevNode = (DefaultMutableTreeNode) vtTreePanel.getVtTree().getLastSelectedPathComponent();
            if (prevNode != null) {
                prevSelectedObject = prevNode.getUserObject();
                vtTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));
            }
            leftTitledPanel = new TitledPanel(getTreePanel(),"Virtual Targets");
            setLeftComponent(leftTitledPanel);

            actionPanel = viewAdapter.getMenuPanel(menuListener);
            viewAdapter.makevtTablePanel();
            vtTablePanel = viewAdapter.getvtTablePanel();
            // Passing true places the action bar above the table.
            createRightSidePanel(vtTablePanel, true);

            rightTitledPanel = new TitledPanel(rightInnerPanel, "Virtual Targets");
            rightTitledPanel.setMinimumSize(new Dimension(100,100));
            setRightComponent(rightTitledPanel);
            // Both panels register for model changes only after they are placed in the split pane.
            vtTreePanel.registerWithDomainObject();
            vtTablePanel.registerWithDomainObject();
            // Filter and Show All are enabled only when the first table has rows, so an empty
            // container leaves them disabled.
            if ( vtTablePanel.getVTTable().getRowCount() > 0)
                setFilterButtonEnable(true);
            else
                setFilterButtonEnable(false);
        }
	// Runs on every call, including repeat calls after the first build.
	setDividerLocation(170);
    }
    
    private JPanel getTreePanel() {
        BPanel searchPanel = new BPanel();
        searchPanel.setBorder(BorderFactory.createMatteBorder(0,0,1,0,Color.LIGHT_GRAY));
        GridBagConstraints gc = new GridBagConstraints();
	gc.insets = new Insets(0,4,0,4);
	gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The glue takes all spare width (weightx 1.0), and REMAINDER ends the row, so the search
        // button sits at the right edge.
        searchPanel.add(Box.createHorizontalGlue(), gc);
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        BButton searchButton = new BButton(vtTreePanel.getVtTree().getFindAction());
        searchButton.setToolTipText("24 chars maximum and wildcard chars: ? for single and  * for string");
        searchButton.makeLinkable();
        searchButton.putClientProperty("COMPONENT", vtTreePanel.getVtTree());
        searchPanel.add(searchButton, gc);
        
        JPanel treepan = new JPanel(new BorderLayout(0, 0));
        treepan.add(searchPanel, BorderLayout.NORTH);
        JScrollPane jsp = new JScrollPane(vtTreePanel);
        treepan.add(jsp, BorderLayout.CENTER);

        return treepan;
    }

    
    /* Puts desired components together in right panel
     */
    private void createRightSidePanel(JComponent comp, boolean isShowingAll) {
        // The inner panel is created once and reused. removeAll clears the previous view so that
        // only one centre component is shown at a time.
        if (rightInnerPanel == null) {
	    rightInnerPanel = new JPanel(new BorderLayout(0, 0));
    	} else
            rightInnerPanel.removeAll();
    	if (isShowingAll) {
    	    rightInnerPanel.add(actionPanel, BorderLayout.NORTH);     	            
    	} else {
    	    rightInnerPanel.remove(actionPanel);
    	}
    	rightInnerPanel.add(comp, BorderLayout.CENTER);
	// Revalidate makes the layout pick up the swapped children.
	rightInnerPanel.revalidate();
    }
	
    /**
     * A null node reuses the last remembered object, which redisplays the previous selection. If
     * nothing was ever selected, the value is null and the table is shown.
     */
    public void launchVTDetailView(DefaultMutableTreeNode selectedNode) {
        if (selectedNode != null)
            prevSelectedObject = selectedNode.getUserObject();
        showDetails(prevSelectedObject, null);       
    }

    
    /**
     * An IQN not found in the container falls through to showDetails with an empty String, which
     * is not a VirtualTarget, so the full table appears.
     */
    public void launchVTDetailView(String iqnName, String task) {        
        VirtualTarget vt = vtcontainer.getVT(iqnName);
        if (vt != null)
            displayVTDetails(vt, task);
        else // no VT for this name, show the overview
            showDetails("", null);
    }
    
    private void displayVTDetails(Object vt, String task) {
        // Selecting the node first keeps the tree in step with the right panel.
        viewAdapter.getvtTreePanel().getVtTree().setNodeSelected(new Object[]{vt});
        showDetails(vt, task);
    }
    
	/**
	 * Shows the details of a selected VT, or the VT table for anything else
	 */
    private void showDetails(Object selectedNodeObject, String task) {
        // The wait cursor covers the rebuild and is reset to the default cursor at the end.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Only a VirtualTarget gets the detail view. Any other value, including null, a String or
        // the container, shows the table.
        if (selectedNodeObject instanceof VirtualTarget) {
            viewAdapter.setModel(selectedNodeObject);
            viewAdapter.makeVTDetails();

            rightTitledPanel.setTitle(((VirtualTarget)selectedNodeObject).getIqnName());
            JTabbedPane vtPropertyTabedPane = (JTabbedPane)viewAdapter.getComponent();
            // A task of "GetVTSessionInfo", in any letter case, preselects the Sessions tab. A
            // null or any other task leaves the tab as the adapter built it.
            if (task != null && task.equalsIgnoreCase("GetVTSessionInfo"))
                vtPropertyTabedPane.setSelectedIndex(vtPropertyTabedPane.indexOfTab("Sessions"));
            // False drops the target-list action bar from the detail view.
            createRightSidePanel(vtPropertyTabedPane, false);  

        } else {
            // The adapter is pointed back at the whole container and builds a fresh table. The
            // field is replaced and re-registered, so the filter and Show All actions work on the
            // table now shown.
            viewAdapter.setModel(vtcontainer);
            viewAdapter.makevtTablePanel();                                   
            vtTablePanel = viewAdapter.getvtTablePanel();
            vtTablePanel.registerWithDomainObject();

            rightTitledPanel.setTitle("Virtual Targets");
            createRightSidePanel(viewAdapter.getComponent(), true);
        }
        setRightComponent(rightTitledPanel);
        // Setting the divider to its current location forces the split pane to lay out again.
        setDividerLocation(getDividerLocation());    // refresh UI
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Collects every target in the order the container's key iterator yields them, giving the
     * filter dialog a plain list.
     */
    private ArrayList getAllVTCollection() {
        String key;
        ArrayList vtcollection = new ArrayList();
        Iterator iter = vtcontainer.getVTKeys();
        while (iter.hasNext()) {
            key=(String)iter.next();
            vtcollection.add(vtcontainer.getVT(key));
        }   
        return vtcollection;
    }
    
    /**
     * Buttons are found by their label text, so these strings must match the labels in the
     * adapter's action bar.
     */
    public void setFilterButtonEnable(boolean doEnable){
        actionPanel.setButtonEnabled("Filter...", doEnable);
        actionPanel.setButtonEnabled("Show All", doEnable);
    }
    
    /**
     * The target list is gathered here, so the dialog sees the container's contents as of its
     * creation until it is created again.
     */
    private void createFilterDialog() throws Exception {
        JTextField nameField = new JTextField();
        nameField.setPreferredSize(new Dimension(200,20));
        
        JComboBox stateCombo = new JComboBox();
        stateCombo.setPreferredSize(new Dimension(200,20));
        stateCombo.addItem("Online");
        stateCombo.addItem("Offline");
        
        filterDialog = new BFilterDialog(((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().getParentFrame(), 400,200, "Target Filter Dialog", getAllVTCollection());
        filterDialog.addSearchCriteria("iSCSI IQN Name", nameField);
        filterDialog.addSearchCriteria("State", stateCombo);
        filterDialog.create();
    }
	
    
     /**
      * Overrides the button hooks of ISCSIMenuButtonListener. Its methods read and change the
      * enclosing tab's fields.
      */
     class TargetMenuListener extends ISCSIMenuButtonListener {
        public TargetMenuListener() {}

        protected void doAction(ActionEvent ae) {
	        // Only "Easy Create...", in any letter case, is handled here. Other commands reach
	        // this method and do nothing.
	        if (ae.getActionCommand().equalsIgnoreCase("Easy Create..."))
	            easyCreateAction();
        }
    
        private void easyCreateAction() {
	        EasyVTCreationDialog dlg = new EasyVTCreationDialog(
	            ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().getParentFrame());
        	dlg.setVisible(true);
        }

        protected void viewDetailsAction(ActionEvent ae) {
    		VirtualTarget vt= viewAdapter.getvtTablePanel().getSelectedVT();
            // Storing the target means a later launchVTDetailView with a null node returns to it.
            prevSelectedObject = vt;
            displayVTDetails(vt, null);
    	}
        
        protected void launchFilterDialog(ActionEvent ae) {
           try {
               // An open dialog is reused. A disposed one is dropped and rebuilt, which also
               // refreshes its target list.
               if(filterDialog == null)
                   createFilterDialog();
               else if (filterDialog.isDisposed()){//dialog is closed, just clean and reset 
                   filterDialog = null;
                   createFilterDialog();                   
               }
               filterDialog.showDialog();
               
               Collection data = filterDialog.getFilteredData();
               // A null or empty result leaves the table as it is, so a filter that matches
               // nothing does not blank the table.
               if (data != null && data.size() > 0){
                   vtTablePanel.setVTTableModel(data);
                   vtTablePanel.fireTableModelChanged();
               }
           } catch (Exception ex) {
               ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
           }           
        }
 
        protected void showAllAction(ActionEvent ae) {
            // Puts the whole container back into the table, undoing any filter.
            vtTablePanel.setVTTableModel(vtcontainer);
            vtTablePanel.fireTableModelChanged();
        }

        protected void createAction(ActionEvent ae) {
            vtCreateAction();
        }

        protected void editAction(ActionEvent ae) {
    		VirtualTarget vt= viewAdapter.getvtTablePanel().getSelectedVT();
    		vtEditAction(vt);
    	}
     
        protected void deleteAction(ActionEvent ae) {
            // Passes a container of all selected targets, so one delete can cover several rows.
            vtDeleteAction(viewAdapter.getvtTablePanel().getSelectedVTContainer());
    	}
    }
}
