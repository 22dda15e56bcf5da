package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.FcContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.AccessibilityTab;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.iscsi.views.target.VTGeneralTab;
import com.obroren.web.iscsi.views.target.VTTablePanel;
import com.obroren.web.iscsi.views.target.VTTreePanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Adapter for one Virtual Target domain object. It builds a tree, table or tab view on demand, and
 * getComponent returns whichever view was built or refreshed most recently.
 */
public class VTViewAdapter implements ViewAdapter {
	private DomainObject domainModel;

	private VTTreePanel vtTreePanel;

	private VTTablePanel vtTablePanel;

	private VTGeneralTab vtGeneralTab;

	private SessionsTab viSessionTab;

	private AccessibilityTab viAccessibilityTab;

	private JTabbedPane tabPane;

	private BFoldableActionBar menuPanel;

	private Vector renderCollection = null;

	private JComponent component;

	ArrayList tabs = new ArrayList();

	public static final boolean RBAC_SUPPORT = true;

	/**
	 * Public constructor
	 * 
	 */
	public VTViewAdapter() {
	}

	/**
	 * This method creates the tree panel with all the child nodes.
	 * 
	 * @return VTTreePanel
	 */
	public VTTreePanel getvtTreePanel() {

		if (vtTreePanel == null) {
			vtTreePanel = new VTTreePanel(domainModel);

		}

		// component is reassigned on every call, even when the panel already exists.
		component = vtTreePanel;

		return vtTreePanel;
	}

	/**
	 * This method creates the menu panel with all the required buttons.
	 * 
	 * @param menuListener
	 * @return BFoldableActionBar
	 */
	public BFoldableActionBar getMenuPanel(ActionListener menuListener) {
		if (menuPanel == null) {
			createMenuItemPanel(menuListener);
		}
		return menuPanel;

	}

	public void makevtTablePanel() {
		// The panel and its selection listener are created once. Later calls only swap the model
		// and fire a change, so the listener is never added twice.
		if (vtTablePanel == null) {
			vtTablePanel = new VTTablePanel(domainModel);
			// adding the listener to the table panel
			vtTablePanel.addTableSelectionListener(new TableListener());
		} else {
			vtTablePanel.setVTTableModel(domainModel);
			vtTablePanel.fireTableModelChanged();
		}

		component = vtTablePanel;
	}

	public VTTablePanel getvtTablePanel() {
		return vtTablePanel;
	}

	/**
	 * 
	 * This method creates the tab panel.
	 *  
	 */
	public void makeVTDetails() {

		// The list is rebuilt only on the first build. On later calls tabPane already exists, so
		// the list stays empty and the existing tab fields are reused.
		tabs.clear();
		// Precondition: domainModel must be a VirtualTarget. The cast runs before the instanceof
		// check below, so any other type fails here rather than being skipped.
		VirtualTarget vt = (VirtualTarget) domainModel;
		// set the current VT and its associated LUN properties in the factory
		try {
			// Factory state is set on every call, refreshes included, so the factory tracks the
			// target being shown. A DaoException is reported through the main panel, and the tabs
			// are still built or refreshed afterwards.
			VTFactory.getInstance().setcurrentlyUsedVT(vt);
			// Set the associated MapLunOwnershipToPorts obejct to an array
			// Store this array as the class variable inside VTFactory.
			VTFactory.getInstance().setAssociatedLunsProperties(vt);
		} catch (DaoException e) {
			// We are handling exceptions that arise from the
			// View. Throwing DaoException is up would affect the
			// design because it will lead to couple DM and View.
			(
					(IscsiAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).getMainPanel().handleError(e);
		}

		if (tabPane == null) {

			if (domainModel instanceof VirtualTarget) {
				vtGeneralTab = new VTGeneralTab((VirtualTarget) domainModel);
				tabs.add(vtGeneralTab);
				viSessionTab = new SessionsTab(domainModel);
				tabs.add(viSessionTab);
				viAccessibilityTab = new AccessibilityTab(domainModel);
				tabs.add(viAccessibilityTab);

				// createTabs assigns tabPane, so every later call takes the refresh branch. The
				// tabs register with the domain object only after the pane holds them.
				createTabs(tabs, new InnerTabChangeListener());

				vtGeneralTab.registerWithDomainObject();
				viSessionTab.registerWithDomainObject();
				viAccessibilityTab.registerWithDomainObject();
			}

		} else {
			try {
				vtGeneralTab.setModel(domainModel);
				vtGeneralTab.updateGUI();
				// Refresh the Sessions tab
				viSessionTab.setModel(domainModel);
				// Hidden tabs get the new model but are not redrawn. InnerTabChangeListener
				// redraws each tab when it is selected.
				if(tabPane.getSelectedComponent().equals(viSessionTab))
				{
				viSessionTab.updateGUI();
				}
				viAccessibilityTab.setModel(domainModel);
				if(tabPane.getSelectedComponent().equals(viAccessibilityTab))
				{
				viAccessibilityTab.updateGUI();
				}
			} catch (Exception ex) {
				// We are handling exceptions that arise from the
				// View. Throwing DaoException is up would affect the
				// design because it will lead to couple DM and View.
				(
						(IscsiAdminApplet) GUIServices.getInstance()
								.getTopLevelParent()).getMainPanel()
						.handleError(ex);

			}
		}

		component = tabPane;
	}

	/**
	 * Builds the action bar with the Virtual Target buttons and their RBAC
	 * renderers.
	 */
	private void createMenuItemPanel(ActionListener listener) {
		if (menuPanel == null) {
			menuPanel = new BFoldableActionBar();

			JButton viewDtlBtn = menuPanel
					.addActionButton(
							"View Details",
							"View Details of a Virtual Target",
							"View Details",
							'V', listener);
			initializeRendererRBACSupport(viewDtlBtn, "IA_VT_ViewDetails_Btn");

			menuPanel.addSeparator();
			
			// Declared final so the deferred Runnable below can capture it.
			final JButton createBtn = menuPanel.addActionButton("Create...",
					"Create a Virtual Target", "Create...", 'R', listener);
			initializeRendererRBACSupport(createBtn, "IA_VT_Edit_Action");
			
			final JButton easyCreateBtn = menuPanel.addActionButton(
					"Easy Create...", "Easy Create a Virtual Target",
					"Easy Create...", 'S', listener);
			initializeRendererRBACSupport(easyCreateBtn, "IA_VT_Edit_Action");

			menuPanel.addSeparator();

			JButton editBtn = menuPanel.addActionButton("Edit...",
					"Edit a Virtual Target", "Edit...", 'D', listener);
			initializeRendererRBACSupport(editBtn, "IA_VT_Edit_Action");
			JButton deleteBtn = menuPanel.addActionButton("Delete",
					"Delete a Virtual Target", "Delete", 'T', listener);
			initializeRendererRBACSupport(deleteBtn, "IA_VT_Edit_Action");

			menuPanel.addSeparator();

			menuPanel.addActionButton("Filter...", "Filter Virtual Target",
					"Filter...", 'F', listener);
			menuPanel.addActionButton("Show All",
					"Show All Virtual Target", "Show All",
					'W', listener);
			// These three stay disabled until TableListener sees a selection. The names must match
			// the addActionButton labels exactly.
			menuPanel.setButtonEnabled("Edit...", false);
			menuPanel.setButtonEnabled("Delete", false);
			menuPanel.setButtonEnabled("View Details", false);
			
			// This runs later on the event thread and checks only once. If the container is empty,
			// both create buttons are disabled, and nothing here enables them again.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					FcContainer container = FCTargetFactory.getInstance()
							.getFcContainerWithOutLuns();
					if (0 == container.getSize()) {
						createBtn.setEnabled(false);
						easyCreateBtn.setEnabled(false);
						createBtn
								.setToolTipText("Current set up do not have any physical "
										+ "\nstorage device connected."
										+ "VT Cannot be created.");
						easyCreateBtn
						.setToolTipText("Current set up do not have any physical "
								+ "\nstorage device connected."
								+ "VT Cannot be created.");
					}
				}
			});
		}

	}

	/**
	 * This method intializes RBAC capability for the passed button by creating
	 * the DefaultUIContextRenderer
	 * 
	 * @param button :
	 *            Button for which RBAC capability is added
	 * @param entity_Id
	 */
	private void initializeRendererRBACSupport(JButton button, String entity_Id) {
		UIContextRenderer buttonRenderer = null;
		try {
			// Created lazily. Every renderer is kept so finalize can call afterDeactive on it. If
			// a renderer fails, the error is reported and the button is left as added.
			if (renderCollection == null) {
				renderCollection = new Vector();
			}

			buttonRenderer = new DefaultUIContextRenderer(button, entity_Id);
			buttonRenderer.beforeActive();
			buttonRenderer.render();
			renderCollection.add(buttonRenderer);
		} catch (Exception ex) {
			// We are handling exceptions that arise from the
			// View. Throwing DaoException is up would affect the
			// design because it will lead to couple DM and View.
			(
					(IscsiAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).getMainPanel()
					.handleError(ex);
		}
	}

	/**
	 * 
	 * This method creates the Tabs panel.
	 *  
	 */
	private void createTabs(ArrayList tabList, ChangeListener cl) {

		tabPane = new JTabbedPane();

		if (tabList != null) {
			for (int i = 0; i < tabList.size(); i++) {

				// Entries that are not JComponents are skipped. Each tab title comes from the
				// tab's toString.
				if (tabList.get(i) instanceof JComponent) {
					tabPane.add(tabList.get(i).toString(),
							(JComponent) tabList.get(i));

				}

			}
		}

		tabPane.addChangeListener(cl);

		this.component = tabPane;
	}

	/**
	 * Sets the domain object that is selected ,Called externally
	 * 
	 * @param model
	 *            Object
	 */
	public void setModel(Object model) {

		this.domainModel = (DomainObject) model;

	}

	/**
	 * Gets the domain object selected,Called externally
	 */
	public Object getModel() {
		return this.domainModel;
	}

	public JComponent getComponent() {
		return component;
	}

	private class InnerTabChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent evt) {
			int selectedTabIndex = tabPane.getSelectedIndex();
			Object tab = tabPane.getComponentAt(selectedTabIndex);
			try {
				if (tab instanceof VTGeneralTab) {
					vtGeneralTab.setModel(domainModel);
					vtGeneralTab.updateGUI();
				} else if (tab instanceof SessionsTab) {
					viSessionTab.setModel(domainModel);
					viSessionTab.updateGUI();
				} else if (tab instanceof AccessibilityTab) {
					viAccessibilityTab.setModel(domainModel);
					viAccessibilityTab.updateGUI();
				}
			} catch (Exception ex) {
				( (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
						.getMainPanel().handleError(ex);
			}
		}
	}

	/**
	 * Inner class to listen to the state change in the table.
	 * 
	 * 
	 */
	private class TableListener implements ListSelectionListener {

		/**
		 * Selecting 0 rows disables all three buttons and 1 row enables all three. More than 1 row
		 * enables only Delete.
		 */
		public void valueChanged(ListSelectionEvent me) {
			int rowsSelectedCount = vtTablePanel.getVTTable()
					.getSelectedRows().length;

			if (rowsSelectedCount == 0) {

				menuPanel.setButtonEnabled("Edit...", false);
				menuPanel.setButtonEnabled("Delete", false);
				menuPanel.setButtonEnabled("View Details", false);
			}
			if (rowsSelectedCount == 1) {

				menuPanel.setButtonEnabled("Edit...", true);
				menuPanel.setButtonEnabled("Delete", true);
				menuPanel.setButtonEnabled("View Details", true);

			}

			if (rowsSelectedCount > 1) {
				menuPanel.setButtonEnabled("Edit...", false);
				menuPanel.setButtonEnabled("Delete", true);
				menuPanel.setButtonEnabled("View Details", false);
			}

		}

	}

	@Override
	/** Deactivates the RBAC renderers in the renderCollection vector when
	 * this adapter is garbage collected.
	 *
	 */
	protected void finalize() throws Throwable {
		// This runs only when the collector finalizes the adapter, so the renderers stay active
		// until then.
		if (renderCollection != null) {
			for (int i = 0; i < renderCollection.size(); i++) {
				UIContextRenderer render = (UIContextRenderer) renderCollection
						.get(i);
				render.afterDeactive();
			}
		}
		super.finalize();
	}

}
