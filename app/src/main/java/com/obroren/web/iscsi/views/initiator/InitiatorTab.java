/*
 * Split-pane tab for iSCSI initiators. The left side holds a searchable initiator tree; the right
 * side switches between a filterable table of all initiators with an action bar and a tabbed
 * detail view of a single initiator. Every component comes from one view adapter, which builds a
 * component on each make call and hands it out through getComponent, so each make must be followed
 * by its getComponent before the next make. The constructor only fetches data, and
 * loadGUIComponents builds the UI once. Tree selection, menu actions and outside calls all go
 * through showInitiatorDetails to replace the right side.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorContainer;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.ISCSIInitiatorViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.BFilterDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

public class InitiatorTab extends JSplitPane {

    private ISCSIInitiatorViewAdapter viewAdapter;
    private InitiatorTreePanel initiatorTreePanel;
    private SortableTree initiatorTree;
    private InitiatorTablePanel initiatorTablePanel;
    private ISCSIInitiatorContainer initiatorContainer;
    private BFoldableActionBar actionPanel;
    private TitledPanel leftTitledPanel;
    private TitledPanel rightTitledPanel;
    private JPanel rightInnerPanel;
    /**
     * The tree object chosen last; it is also passed to the tree selection listener as the
     * starting selection.
     */
    private Object prevSelectedObject;    
    private InitiatorTabMenuActionListener actionListener;
    private BFilterDialog filterDialog;
    /**
     * Cleared at the start of loadGUIComponents, so a failure partway through is not retried by a
     * later call.
     */
    private boolean isLoadingFirstTime = true;
    private IscsiAdminApplet parentApplet;
    
    public InitiatorTab(IscsiAdminApplet  applet) throws Exception{
        // Fetches the full initiator list up front; a failure here, or a missing view adapter,
        // makes construction throw.
        initiatorContainer = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true);
        IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);
        parentApplet =  applet;
        viewAdapter = (ISCSIInitiatorViewAdapter) ViewAdapterFactory.getInstance().getViewAdapter("ISCSIInitiatorInformation", initiatorContainer);
        if ( viewAdapter == null ) {
            throw new Exception("Failed to show Initiator Tab.");
        }            
    }

    public String toString() { return "Initiators"; }
  
    public void loadGUIComponents() throws Exception {
        // Builds the UI lazily and only once; later calls return immediately.
        if(!isLoadingFirstTime) return;
        isLoadingFirstTime = false;
        actionListener = new InitiatorTabMenuActionListener(); 
        viewAdapter.makeInitiatorTree();
        initiatorTreePanel = (InitiatorTreePanel) viewAdapter.getComponent();
        if ( initiatorTreePanel != null) { initiatorTree = initiatorTreePanel.getInitiatorTree(); }        
        // Assumes makeInitiatorTree left a node selected; that node's user object seeds the
        // selection listener.
        prevSelectedObject = ((DefaultMutableTreeNode)initiatorTree.getLastSelectedPathComponent()).getUserObject();
        initiatorTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));
        // getTreePanel reads initiatorTree, so it must run after the tree has been obtained above.
        leftTitledPanel = new TitledPanel(getTreePanel(), "iSCSI Initiators");
        viewAdapter.makeInitiatorTabMenuPanel(actionListener);
        // The action bar must exist before createRightSidePanel adds it and before
        // setFilterButtonEnable uses it.
        actionPanel = (BFoldableActionBar)viewAdapter.getComponent();
        viewAdapter.makeInitiatorTablePanel();
        initiatorTablePanel = (InitiatorTablePanel) viewAdapter.getComponent();
        createRightSidePanel(initiatorTablePanel, true);
        rightTitledPanel = new TitledPanel(rightInnerPanel, "iSCSI Initiators");  
        rightTitledPanel.setMinimumSize(new Dimension(100,100));
        setLeftComponent(leftTitledPanel);
        setRightComponent(rightTitledPanel);
        initiatorTreePanel.registerWithDomainObject();
        initiatorTablePanel.registerWithDomainObject();
        // Filter and Show All start enabled only when the table has at least one row.
        if(initiatorTablePanel.getInitiatorTable().getRowCount()>0) {
          setFilterButtonEnable(true);
        } else {
          setFilterButtonEnable(false);
        }
        // Sets the initial divider 170 pixels from the left edge.
        setDividerLocation(170);
    }
  
    private JPanel getTreePanel() throws Exception {
        BPanel searchPanel = new BPanel();
        searchPanel.setBorder(BorderFactory.createMatteBorder(0,0,1,0,Color.LIGHT_GRAY));
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(0,4,0,4);
        
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The glue takes all the spare width, which pushes the search button to the right end of
        // the row.
        searchPanel.add(Box.createHorizontalGlue(), gc);

        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        // The button runs the tree's own find action and carries the tree as its COMPONENT client
        // property.
        BButton searchButton = new BButton(initiatorTree.getFindAction());
        searchButton.setToolTipText("24 chars maximum and wildcard chars: ? for single and  * for string");
        searchButton.makeLinkable();
        searchButton.putClientProperty("COMPONENT", initiatorTree);
        searchPanel.add(searchButton, gc);

        JPanel treepan = new JPanel(new BorderLayout(0,0));
        treepan.add(searchPanel, BorderLayout.NORTH);
        JScrollPane jsp = new JScrollPane(initiatorTreePanel);
        treepan.add(jsp, BorderLayout.CENTER);
        initiatorTreePanel.registerWithDomainObject();
        return treepan;
     }
    
    /**
     * Reuses one inner panel: it clears it, puts the action bar on top only for the table view
     * (isShowingAll), places comp in the center and revalidates so the new content gets laid out.
     */
    private void createRightSidePanel(JComponent comp, boolean isShowingAll) throws Exception {
        if ( rightInnerPanel == null) {
            rightInnerPanel = new JPanel(new BorderLayout(0,0));
        } else { rightInnerPanel.removeAll(); }
        if(isShowingAll)
            rightInnerPanel.add(actionPanel, BorderLayout.NORTH);
        else
            rightInnerPanel.remove(actionPanel);            
         rightInnerPanel.add(comp, BorderLayout.CENTER);
         rightInnerPanel.revalidate();
    }
    
    public void launchInitiatorDetailView(DefaultMutableTreeNode selectedNode) {
        try {
            if(selectedNode != null) {
              // Remembers the chosen tree object before showing it; exceptions go to the main
              // panel's error handler instead of escaping to the tree listener.
              prevSelectedObject = selectedNode.getUserObject();
              showInitiatorDetails(selectedNode.getUserObject(), null);
            }
        } catch (Exception ex) {
             parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * Opens an initiator by IQN name, optionally with a task; an unknown name falls back to the
     * table view, and a missing container also shows an error dialog.
     */
    public void launchInitiatorDetailView(String iqnName, String task) {
        try {
            if ( initiatorContainer != null) {
                ISCSIInitiator initiator = initiatorContainer.getISCSIInitiator(iqnName);
                if ( initiator != null) {
                    selectInitiator(initiator, task);
                }else {
                    // An empty string is not an ISCSIInitiator, so showInitiatorDetails takes its
                    // table branch.
                    showInitiatorDetails("",null);
                }
            } else {
                showInitiatorDetails("",null);
                String msg = IscsiMainPanel.getformatedErrorMessage("Unable to load detail view of given Initiator",
                                                                    "No Initiator records found");
		JOptionPane.showMessageDialog(parentApplet,msg,"Error",JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    private void selectInitiator(ISCSIInitiator initiator, String task) {
        try {
            // Selects the node in the tree first so the tree and the right side show the same
            // initiator.
            initiatorTree.setNodeSelected(new Object[]{ initiator });
            showInitiatorDetails(initiator, task);
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * An ISCSIInitiator gets the tabbed detail view titled with its name; anything else, including
     * null, rebuilds the table from the full container and restores the generic title.
     */
    private void showInitiatorDetails(Object selectedNodeObject, String task) throws Exception {        
        if ( selectedNodeObject instanceof ISCSIInitiator ) {
            viewAdapter.setModel(selectedNodeObject);
            viewAdapter.makeInitiatorDetails();
            rightTitledPanel.setTitle(  ((ISCSIInitiator)selectedNodeObject).getName() );
            JTabbedPane initiatorPropertyTab = (JTabbedPane)viewAdapter.getComponent();
            // The task name is matched ignoring case; for GetInitiatorSessionInfo the Sessions tab
            // is opened.
            if ( task != null && task.equalsIgnoreCase("GetInitiatorSessionInfo")){
               initiatorPropertyTab.setSelectedIndex(initiatorPropertyTab.indexOfTab("Sessions"));                
            }
            createRightSidePanel(initiatorPropertyTab, false);
        } else {
            viewAdapter.setModel(initiatorContainer);
            viewAdapter.makeInitiatorTablePanel();
            // Replaces the stored table panel, so later filter and Show All actions work on the
            // new one.
            initiatorTablePanel = (InitiatorTablePanel) viewAdapter.getComponent();
            rightTitledPanel.setTitle("iSCSI Initiators");
            createRightSidePanel(initiatorTablePanel, true);            
        }
        setRightComponent(rightTitledPanel);
        // Re-applies the current divider position so that swapping the right component leaves the
        // divider where it was.
        setDividerLocation(getDividerLocation());
        // Registration is repeated after every swap, for whatever model the adapter now holds.
        viewAdapter.registerWithDomainObject();
    }        
    
    public void updateGUI(){
        // Only re-applies the divider position; it does not rebuild the tree or the table.
        setDividerLocation(getDividerLocation());
    }
  
    public void setFilterButtonEnable(boolean doEnable) {
        // Buttons are found by their label text, which must match the action bar's labels exactly.
        actionPanel.setButtonEnabled("Filter...", doEnable);
        actionPanel.setButtonEnabled("Show All", doEnable);        
  }
  
    private void createFilterDialog() throws Exception {
        JTextField nameField = new JTextField();
        nameField.setPreferredSize(new Dimension(200,20));
        JTextField ipField = new JTextField();
        ipField.setPreferredSize(new Dimension(200,20));
        // Falls back to an empty list when no container has been loaded.
        Collection toFilterData = new ArrayList();
        if ( initiatorContainer != null) {
          toFilterData = initiatorContainer.getISCSIInitiators();
        }
        // Creates a 400 by 200 dialog over the main panel's parent frame that filters on Name and
        // IP Address.
        filterDialog = new BFilterDialog(parentApplet.getMainPanel().getParentFrame(), 400, 200, "Initiator Filter", toFilterData);
        filterDialog.addSearchCriteria("Name", nameField);
        filterDialog.addSearchCriteria("IP Address",ipField);
        filterDialog.create();
    }
  
     /**
      * Handles the action bar buttons created in loadGUIComponents; each handler reports failures
      * through the main panel's error handler.
      */
     private class InitiatorTabMenuActionListener extends ISCSIMenuButtonListener {
        public void viewDetailsAction(ActionEvent ae) {
            try {
                final ISCSIInitiator initiator = initiatorTablePanel.getSelectedInitiator();
                selectInitiator(initiator, null);
            }catch(Exception ex) {
                parentApplet.getMainPanel().handleError(ex);
            }
        }
       
       public void launchFilterDialog(ActionEvent ae) {
            try {
                // The dialog is built lazily and rebuilt once it has been disposed; otherwise the
                // same instance, with its earlier criteria, is reused.
                if(filterDialog == null) {
                    createFilterDialog();
                }
                else if( filterDialog.isDisposed() )  {
                    filterDialog=null;
                    createFilterDialog();
                }
                filterDialog.showDialog();
                // The filtered result is read as soon as showDialog returns.
                Collection data=filterDialog.getFilteredData();
                // A null or empty result leaves the table as it was.
                if ( data!=null&&data.size()>0 ) {
                    initiatorTablePanel.setInitiatorTableModel(data);
                    initiatorTablePanel.fireTableModelChanged();
                }
            }catch(Exception ex) {
                parentApplet.getMainPanel().handleError(ex);
            }
        }
       
        public void showAllAction(ActionEvent ae) {
            try {
                // Resets the table to every initiator in the current container.
                initiatorTablePanel.setInitiatorTableModel(initiatorContainer);
                initiatorTablePanel.fireTableModelChanged();
            }catch(Exception ex) {
                parentApplet.getMainPanel().handleError(ex);
            }
        }        
        
        public void refreshAction(ActionEvent ae) {
           try {
               // Replaces the container that later lookups, filters, Show All and table rebuilds
               // use; updateGUI does not redraw the tree or the table here.
               initiatorContainer = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true);
               IscsiMainPanel.scanErrorsInDataModel(initiatorContainer);
               updateGUI();
            }
            catch(Exception e) {
               parentApplet.getMainPanel().handleError(e);               
            }
        }

    }
  
}
