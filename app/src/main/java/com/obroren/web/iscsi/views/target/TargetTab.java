/*
 * Hosts the Targets tab, a split pane with a searchable tree of virtual targets on the left and,
 * on the right, either the target list with its action bar or one target's detail tabs. The
 * constructor loads the target container and gets the view adapter, and loadGUIComponents must
 * then run before any display or menu call, because it builds the panels and the action bar those
 * calls use. vtcontainer and prevSelectedObject are shared by the tab and its inner
 * TargetMenuListener. Menu actions run through that listener, and refreshes and easy-create run in
 * SwingWorker tasks.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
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

public class TargetTab extends JSplitPane {
	private VTViewAdapter viewAdapter ;
	private VTTreePanel vtTreePanel ;
	private VTTablePanel vtTablePanel ;
	private VTContainer vtcontainer;
	private BFoldableActionBar actionPanel ; 
	private TitledPanel leftTitledPanel, rightTitledPanel;
	private JPanel rightInnerPanel;
	/**
	 * Model object of the last shown tree or table selection. It is reused when a detail request
	 * arrives without a node.
	 */
	private Object prevSelectedObject;
	private TargetMenuListener menuListener ;
	private BFilterDialog filterDialog;
	/**
	 * Cleared on the first loadGUIComponents call, so the panels are built once.
	 */
	private boolean isLoadingFirstTime = true;
	
	public TargetTab() throws Exception {
		/* All VTs are retrieved only if iSCSI is enabled */
		
		if (AdvSwitchFactory.getInstance().getSwitch(false).isISCSIEnabled())
		{
			// With iSCSI enabled the full set is fetched with true.
			vtcontainer = VTFactory.getInstance().getAllVirtualTargets(true);
		}
		else {
			VTFactory vtFactory = VTFactory.getInstance();
			// The all-retrieved flag is set only around this fetch and cleared right after, so the
			// factory is left as it was.
			vtFactory.setAllVTsRetrieved(true);
			vtcontainer = VTFactory.getInstance().getAllVirtualTargets(false);
			vtFactory.setAllVTsRetrieved(false);
		}	

		// Errors are flagged in the data model before any view is built on it.
		IscsiMainPanel.scanErrorsInDataModel(vtcontainer);
		viewAdapter = (VTViewAdapter) ViewAdapterFactory.getInstance().getViewAdapter("VirtualTargetInformation", vtcontainer) ;
		// A missing adapter makes construction fail, so no tab exists without one.
		if(viewAdapter == null)
			throw new Exception();
	}
	
	public String toString() {
		return "Targets";
	}
	
	public VTViewAdapter getViewAdapter() {
		return viewAdapter;
	}
	
	public void loadGUIComponents() {

		if (isLoadingFirstTime) {
			isLoadingFirstTime = false;

			if (menuListener == null)
				menuListener = new TargetMenuListener();

			vtTreePanel = viewAdapter.getvtTreePanel();

			// A tree selection left from an earlier load is passed to the new selection listener,
			// so it can be restored.
			DefaultMutableTreeNode prevNode = (DefaultMutableTreeNode)vtTreePanel.getVtTree().getLastSelectedPathComponent();
			if (prevNode != null) {
				prevSelectedObject = prevNode.getUserObject();
				vtTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this,prevSelectedObject));
			}

			leftTitledPanel = new TitledPanel(getTreePanel(), "Virtual Targets");


			setLeftComponent(leftTitledPanel);

			actionPanel = viewAdapter.getMenuPanel(menuListener);
			// The table panel must be built by the adapter before it can be fetched on the next
			// line.
			viewAdapter.makevtTablePanel();
			vtTablePanel = viewAdapter.getvtTablePanel();

			// true puts the action bar above the table. actionPanel must be set before this call.
			createRightSidePanel(vtTablePanel, true);

			rightTitledPanel = new TitledPanel(rightInnerPanel,
			"Virtual Targets");
			rightTitledPanel.setMinimumSize(new Dimension(100, 100));

			setRightComponent(rightTitledPanel);

			// Both panels register with the domain objects only after they are placed.
			vtTreePanel.registerWithDomainObject();
			vtTablePanel.registerWithDomainObject();

			// Filter options are enabled only when the table has rows
			if (vtTablePanel.getVTTable().getRowCount() > 0)
				setFilterButtonEnable(true);
			else setFilterButtonEnable(false);

		}

		// Runs on every call, so each later call just resets the divider to 170.
		this.setDividerLocation(170);
	}
	
	private JPanel getTreePanel() {
	    BPanel searchPanel = new BPanel();
		searchPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
				Color.LIGHT_GRAY));
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(0, 4, 0, 4);
		// The glue takes all spare width, which pushes the search button to the right edge.
		gc.weightx = 1f;
		gc.weighty = 1f;
		gc.fill = GridBagConstraints.HORIZONTAL;
		searchPanel.add(Box.createHorizontalGlue(), gc);
		gc.weightx = 0f;
		gc.weighty = 1f;
		gc.fill = GridBagConstraints.NONE;
		// REMAINDER ends the row after the button.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		BButton searchButton = new BButton(vtTreePanel.getVtTree().getFindAction());
		searchButton.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
		searchButton.makeLinkable();

		// Link the search button to the tree it searches
		searchButton.putClientProperty("COMPONENT", vtTreePanel.getVtTree());

		searchPanel.add(searchButton, gc);

		JPanel treepan = new JPanel(new BorderLayout(0,0));

		treepan.add(searchPanel, BorderLayout.NORTH);

		// set up the scroll panel
		JScrollPane jsp = new JScrollPane(vtTreePanel);
		treepan.add(jsp, BorderLayout.CENTER);
		return treepan;
	}
	
	private void createRightSidePanel(JComponent comp, boolean isShowingAll) {
		if (rightInnerPanel == null)
			rightInnerPanel = new JPanel(new BorderLayout(0,0));
		else rightInnerPanel.removeAll();
		if (isShowingAll)
			rightInnerPanel.add(actionPanel,BorderLayout.NORTH);
		else rightInnerPanel.remove(actionPanel);
		rightInnerPanel.add(comp, BorderLayout.CENTER);
		// Revalidate is needed because the children changed after the panel was laid out.
		rightInnerPanel.revalidate();
	}
	
	public void launchVTDetailView(DefaultMutableTreeNode selectedNode) {
		// With a null node the previous selection is shown again.
		if (selectedNode != null)
			prevSelectedObject = selectedNode.getUserObject();
		showDetails(prevSelectedObject, null);
	}
	
	public void launchVTDetailView(String iqnName, String task) {
		VirtualTarget vt = vtcontainer.getVT(iqnName);
		if (vt != null)
			displayVTDetails(vt, task);
		else showDetails("", null);
		}
	
	private void displayVTDetails(Object vt, String task) {
		// Selects the target in the tree too, so tree and right side agree.
		viewAdapter.getvtTreePanel().getVtTree().setNodeSelected(new Object[] {vt});
		showDetails(vt, task);
	}
	
	/**
	 * Chooses the right-side view by the object's type. A VirtualTarget gets its detail tabs
	 * titled with its IQN, and anything else, null included, gets the table of the whole
	 * container.
	 */
	private void showDetails(Object selectedNodeObject, String task) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (selectedNodeObject instanceof VirtualTarget) {
			viewAdapter.setModel(selectedNodeObject);
			viewAdapter.makeVTDetails();
			rightTitledPanel.setTitle(((VirtualTarget) selectedNodeObject).getIqnName());

			JTabbedPane vtPropertyTabedPane = (JTabbedPane) viewAdapter.getComponent();
			// Only the "GetVTSessionInfo" task (any case) opens on the Sessions tab. For example,
			// launchVTDetailView(iqn, "getvtsessioninfo") selects the tab at
			// indexOfTab("Sessions").
			if (task != null && task.equalsIgnoreCase("GetVTSessionInfo"))
				vtPropertyTabedPane.setSelectedIndex(vtPropertyTabedPane.indexOfTab("Sessions"));
			// false drops the action bar while details are shown.
			createRightSidePanel(vtPropertyTabedPane, false);
		}
		else {
			viewAdapter.setModel(vtcontainer);
			viewAdapter.makevtTablePanel();
			rightTitledPanel.setTitle("Virtual Targets");

			createRightSidePanel(viewAdapter.getComponent(), true);
		}

		setRightComponent(rightTitledPanel);
		// Sets the current divider position again after the right component is replaced, so it
		// does not move.
		setDividerLocation(getDividerLocation());
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	/**
	 * Collects every target in the container's key order into a new list, which is the filter
	 * dialog's candidate data.
	 */
	private ArrayList getAllVTCollection() {
		ArrayList vtcollection = new ArrayList();
		String key ;
		Iterator iter = vtcontainer.getVTKeys();
		while (iter.hasNext()) {
			key = (String) iter.next();
			vtcollection.add(vtcontainer.getVT(key));
		}
		return vtcollection;
	}
	
	public void setFilterButtonEnable(boolean doEnable) {
		// The labels must match the action bar's button names. actionPanel is null until
		// loadGUIComponents has run.
		actionPanel.setButtonEnabled("Filter...", doEnable);
		actionPanel.setButtonEnabled("Show All", doEnable);
	}
	
	private void createFilterDialog() throws Exception {
		JTextField nameField = new JTextField () ;
		nameField.setPreferredSize(new Dimension(200, 20));
	    JComboBox stateCombo = new JComboBox () ;
	    stateCombo.setPreferredSize(new Dimension(200, 20));

	    stateCombo.addItem("Online");
	    stateCombo.addItem("Offline");
	    
		filterDialog = new BFilterDialog(((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().getParentFrame(),
				400,200, "Target Filter Dialog",getAllVTCollection());
		filterDialog.addSearchCriteria("iSCSI IQN Name", nameField) ;
		filterDialog.addSearchCriteria("State", stateCombo) ;
		filterDialog.create();
	}
	
	class TargetMenuListener extends ISCSIMenuButtonListener {

		public TargetMenuListener() {
			super();
		}

		protected void doAction(ActionEvent ae) {
			// Only "Easy Create...", in any case, is handled here.
			if (ae.getActionCommand().equalsIgnoreCase("Easy Create..."))
					easyCreateAction();
		}

		protected void refreshAction(ActionEvent ae) {
			// construct fetches and scans a fresh container, and finished swaps it in and
			// refreshes both views.
			SwingWorker worker = new SwingWorker() {
				IscsiMainPanel mainPanel = null;
				VTContainer refreshed = null;

				public Object construct() {
					try {
						mainPanel = ((IscsiAdminApplet) GUIServices
								.getInstance().getTopLevelParent())
								.getMainPanel();
						mainPanel.showProgressBar(true);
						VTContainer fetched = VTFactory.getInstance()
								.getAllVirtualTargets(true);
								
						// Flag errors in the data model before it is shown
						IscsiMainPanel.scanErrorsInDataModel(fetched);
						// Set only after a successful fetch and scan. On an exception it stays
						// null, and finished keeps the old data.
						refreshed = fetched;
						
					} catch (Exception ex) {
						mainPanel.showProgressBar(false);
						mainPanel.handleError(ex);
					}
					return null;
				}

				public void finished() {
					mainPanel.showProgressBar(false);
					if (refreshed != null) {
						// The shared container is replaced, so later Show All and detail lookups
						// use the refreshed data.
						vtcontainer = refreshed;
						vtTablePanel.setVTTableModel(vtcontainer);
						vtTablePanel.fireTableModelChanged();
						vtTreePanel.fireTreeModelChanged();
					}
				}
			};

			worker.start();
		}

		private void easyCreateAction() {
			SwingWorker worker = new SwingWorker() {
				IscsiMainPanel mainPanel = null;

				public Object construct() {
					try {
						mainPanel = ((IscsiAdminApplet) GUIServices
								.getInstance().getTopLevelParent())
								.getMainPanel();
						// Only the progress bar is shown here. The dialog opens in finished.
						mainPanel.showProgressBar(true);
					} catch (Exception ex) {
						mainPanel.showProgressBar(false);
						mainPanel.handleError(ex);
					}
					return null;
				}

				public void finished() {
					mainPanel.showProgressBar(false);
					try {
						EasyVTCreationDialog dlg = new EasyVTCreationDialog(
								mainPanel.getParentFrame());
						dlg.setVisible(true);
					} catch (Exception ex) {
						mainPanel.handleError(ex);
					}
				}
			};

			worker.start();
		}


		protected void viewDetailsAction(ActionEvent ae) {
			VirtualTarget vt = viewAdapter.getvtTablePanel().getSelectedVT();
			// Stored so a later detail request without a node shows this target again.
			prevSelectedObject = vt;
			displayVTDetails(vt, null);
		}
		
		protected void launchFilterDialog(ActionEvent ae) {
			try {
				if (filterDialog == null)
					createFilterDialog(); 
				else if (filterDialog.isDisposed()) {
					filterDialog = null;
					createFilterDialog();
				}

				filterDialog.showDialog();
				Collection data = filterDialog.getFilteredData();
				// A null or empty filter result leaves the table showing what it showed before.
				if(data != null && data.size() > 0)	{
					vtTablePanel.setVTTableModel(data);
					vtTablePanel.fireTableModelChanged();
				}

			}
			catch(Exception ex){
				((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent())
							.getMainPanel().handleError(ex);
			}
		}
		
		protected void showAllAction(ActionEvent ae) {
			// Puts back the full container after a filter.
			vtTablePanel.setVTTableModel(vtcontainer);
			vtTablePanel.fireTableModelChanged();
		}
		
		protected void createAction(ActionEvent ae) {
			vtCreateAction();
		}
		
		protected void editAction(ActionEvent ae) {
			VirtualTarget vt = viewAdapter.getvtTablePanel().getSelectedVT();
			vtEditAction(vt) ;
		}
		
		protected void deleteAction(ActionEvent ae) {
			vtDeleteAction(viewAdapter.getvtTablePanel().getSelectedVTContainer()) ;
		}
	}
}
