/*
 * Shows the GigE ports of one Slot in a table, under an action bar whose buttons follow the table
 * selection, the view mode and role rights. A caller passes the Slot to setModel and then calls
 * getComponent. getComponent builds or reloads the GUI, listens to the slot, starts the tab
 * refresh and applies the current mode. updateGUI creates the table panel only once, but rebuilds
 * the action bar and rewires the selection listener and the role renderers on every call.
 * modelChanged reloads the table on the event thread and then selects again the rows whose objects
 * are still present.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * <p>
 * This VA displays the information related to a Slot. This Slot is assumed to
 * be a GigE Slot.
 */
public class SlotGigEVAImpl extends JPanel implements ViewAdapter, ModeAdapter,
		ModelChangeListener {
	private static Logger logger = WTLoggerFactory
			.getLogger(SlotGigEVAImpl.class);
	/**************************
	 * Model Object
	 **************************/
	private Slot m_slotObj = null;

	/***************************
	 * GUI
	 ***************************/
	private GigEPortTablePanel panel = null;
	/**
	 * Null until the first updateGUI call. setBasicMode and modelChanged use it, so they need the
	 * GUI built first.
	 */
	private GigEPortTable m_gigePortTable;
	private MenuItemPanel m_menuItemPanel;

	/*
	 *  Roles and Right : Opaque Buttons
	 */
    private UIContextRenderer r_viewDetailsBtn;
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;
    private UIContextRenderer r_copperBtn;
    private UIContextRenderer r_opticalBtn;

	/***************************
	 * Misc Variables
	 ***************************/
	private TitledPanel titledPanel;
	/**
	 * Starts true, so a first setBasicMode(true) changes nothing and a first setBasicMode(false)
	 * switches to advanced mode.
	 */
	private boolean basicMode = true;
	private BTableListener listener = null;
	/**
	 * Replaced on each updateGUI call, and the old instance is removed from the table first.
	 */
	private TableSelectionListener selectionListener = null;
	/**
	 * Holds the table in the center and the action bar in the north. It is wrapped in the titled
	 * panel that is added to this view.
	 */
	private JPanel contentPanel;

	/**
	 * To create a empty instance.
	 */
	public SlotGigEVAImpl() {
		// Builds only the empty containers. The table and the buttons are added later by
		// updateGUI.
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
	}

	/**
	 * To Retrieve the Table.
	 *
	 * @return GigEPortTable
	 * @see com.obroren.web.fcip.view.GigEPortTablePanel
	 */
	public GigEPortTable getTable() {
		return m_gigePortTable;
	}

	/**
	 * Builds the table panel and menu bar for the slot, or reloads the table.
	 *
	 * @param slot
	 * @see com.obroren.web.fcip.view.GigEPortTablePanel
	 */
	private void updateGUI(final Slot slot) {
		// The first call creates the table panel. Later calls reuse it and reload its model from
		// the given slot.
		if (panel == null) {
			panel = new GigEPortTablePanel(slot);
			m_gigePortTable = panel.getTable();
			contentPanel.add(m_gigePortTable.getTableWithCustomHeader(),
					BorderLayout.CENTER);
			updateUI();
		} else {
			m_gigePortTable = panel.getTable();
			((GigEPortTableModel) m_gigePortTable.getOriginalModel())
					.loadTableModel(slot);
			// The repaint is queued onto the Swing event thread after the model reload.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					m_gigePortTable.updateUI();
				}

			});
		}
		// Installed once, so repeated updateGUI calls do not stack context menu listeners on the
		// table.
		if (listener == null) {
			listener = new BTableListener(m_gigePortTable) {
				JMenu defaultMenu = null;

				// The popup is the action bar's own menu. The first call adds a separator and a
				// "Default" submenu, and later calls swap the old submenu for one built for the
				// current mouse event.
				protected JPopupMenu buildPopupMenu(MouseEvent event) {
					JPopupMenu menu = m_menuItemPanel.getBFoldableActionBar()
							.getPopup();
					if (defaultMenu == null) {
						defaultMenu = getDefaultMenu(event);
						defaultMenu.setText("Default");
						menu.addSeparator();
						menu.add(defaultMenu);
					} else {
						menu.remove(defaultMenu);
						defaultMenu = getDefaultMenu(event);
						defaultMenu.setText("Default");
						menu.add(defaultMenu);
					}
					return menu;
				}
			};
			m_gigePortTable.installTableContextMenuListener(listener);
		}

		// These labels are passed to the selection listener. The same strings key the button map
		// in toggleMenuItemButtons and applyRBAC.
		ArrayList buttons = new ArrayList();
		buttons.add("View Details");
		buttons.add("Edit Configuration");
		buttons.add("Enable Port");
		buttons.add("Disable Port");
		buttons.add("Persistent Enable");
		buttons.add("Persistent Disable");
		buttons.add("Copper");
		buttons.add("Optical");

		JPanel foldableMenuItemsPanel = new JPanel();
		foldableMenuItemsPanel.setLayout(new BorderLayout());
		PortGeneralVA.isISCSISupported = slot.isISCSISupported();
		m_menuItemPanel = new SwitchSlotVAMenuItemPanel(
				PortGeneralVA.getToolBarButtonCreationList("Slot"),
				new GeneralActionListener(this));
		m_menuItemPanel.addDropDownButtons("Media Type",
				PortGeneralVA.getDropDownButtonCreationList());
		foldableMenuItemsPanel.add(m_menuItemPanel.getBFoldableActionBar(),
				BorderLayout.NORTH);
		foldableMenuItemsPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		contentPanel.add(foldableMenuItemsPanel, BorderLayout.NORTH);
		// All buttons start disabled here. The selection listener created below is given the
		// button labels and the table.
		m_menuItemPanel.disableAllMenuItemButtonInMap();
		// Only the listener from the latest call stays attached, so selections are not handled
		// twice.
		if (selectionListener != null) {
			this.panel.getTable().getSelectionModel()
					.removeListSelectionListener(selectionListener);
		}
		selectionListener = new TableSelectionListener(m_menuItemPanel, buttons,
				this.panel.getTable(), this.panel.m_tableModel);
		this.panel.getTable().getSelectionModel().addListSelectionListener(
				selectionListener);
		titledPanel = new TitledPanel(contentPanel,
				"GigE Ports Configuration and Management");
		add(titledPanel, BorderLayout.CENTER);
		// Applies the current mode to the freshly built action bar.
		toggleMenuItemButtons(basicMode);
        /*
         * Applying RBAC, access the hash table.
         */
        try {
            // Applying the SWT Right to the button.
            Map map = m_menuItemPanel.getButtonMap();
            applyRBAC(map);
        } catch (Exception e) {
        	logger.error("Error Occurred:", e);
        }

	}

	// START implements ModeAdapter
	public void setBasicMode(boolean mode) {
		// Acts only on a real change of mode. For example, true to false sets advanced mode on the
		// table and the buttons, while false to false does nothing.
		boolean previousMode = basicMode;
		basicMode = mode;
		if (previousMode && !basicMode) {
			m_gigePortTable.setBasicMode(false);
			toggleMenuItemButtons(basicMode);
			updateUI();
		}
		if (!previousMode && basicMode) {
			m_gigePortTable.setBasicMode(true);
			toggleMenuItemButtons(basicMode);
			updateUI();
		}
	}

	/**
	 * Shows the configuration and media type buttons only outside basic mode.
	 *
	 * @param basicmode
	 */
	private void toggleMenuItemButtons(final boolean basicmode) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The four buttons show only outside basic mode, with FCIP enabled, and when the
				// switch type equals 83.
				boolean bool = (!basicmode && FCIPMain
					.isFCIPFunctionEnabled() && AdvSwitchFactory.getInstance()
					.getSwitch(false).getSwitchType() == 83);

				m_menuItemPanel.setButtonVisible("Edit Configuration", bool);
				m_menuItemPanel.setButtonVisible("Copper", bool);
				m_menuItemPanel.setButtonVisible("Optical", bool);
				m_menuItemPanel.setButtonVisible("Media Type", bool);
			}
		});
	}

    /**
     * This method applies the SWT Right to the Button in the button map
     * for the particular button.
     * @param map
     * @throws Exception
     */
    private void applyRBAC(Map map) throws Exception {
    	// Each of the eight labels is handled the same way. A missing label yields null and fails
    	// the instanceof test, and entries that are not JButtons get no renderer. Enable and
    	// Disable share an action name, as do the two Persistent buttons and Copper and Optical.
    	// beforeActive runs before each renderer is registered with the menu panel.
    	AbstractButton item = null;
        if(map != null){
            item = (AbstractButton) map.get("View Details");
            if(item instanceof JButton){
                r_viewDetailsBtn = new DefaultUIContextRenderer(item,
                	"PA_GigE_ViewDetails_Action");
                r_viewDetailsBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("View Details",
                	r_viewDetailsBtn);
            }
            item = (AbstractButton) map.get("Edit Configuration");
            if(item instanceof JButton){
                r_editConfigurationBtn = new DefaultUIContextRenderer(
                	item, "PA_GigE_Edit_Action");
                r_editConfigurationBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Edit Configuration",
                	r_editConfigurationBtn);
            }
            item = (AbstractButton) map.get("Enable Port");
            if(item instanceof JButton){
                r_portEnableBtn = new DefaultUIContextRenderer(item,
                	"PA_GigE_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Enable Port",
            		r_portEnableBtn);
            }
            item = (AbstractButton) map.get("Disable Port");
            if(item instanceof JButton){
                r_portDisableBtn = new DefaultUIContextRenderer(
                	item, "PA_GigE_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Disable Port",
                		r_portDisableBtn);
            }
            item = (AbstractButton) map.get("Persistent Enable");
            if(item instanceof JButton){
                r_persistEnableBtn = new DefaultUIContextRenderer(
                	item, "PA_GigE_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Persistent Enable",
                		r_persistEnableBtn);
            }
            item = (AbstractButton) map.get("Persistent Disable");
            if(item instanceof JButton){
                r_persistDisableBtn = new DefaultUIContextRenderer(
                	item, "PA_GigE_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Persistent Disable",
            		r_persistDisableBtn);
            }
            item = (AbstractButton) map.get("Copper");
            if(item instanceof JButton){
                r_copperBtn = new DefaultUIContextRenderer(
                	item, "PA_GigE_MediaCopperOptical_Action");
                r_copperBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Copper",
            		r_copperBtn);
            }
            item = (AbstractButton) map.get("Optical");
            if(item instanceof JButton){
                r_opticalBtn = new DefaultUIContextRenderer(
                	item, "PA_GigE_MediaCopperOptical_Action");
                r_opticalBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Optical",
            		r_opticalBtn);
            }
        }
    }

	// END implements ModeAdapter
	public JComponent getComponent() {
		// setModel must have been given a Slot before this call, because updateGUI and the
		// listener registration use m_slotObj.
		updateGUI(m_slotObj);
		m_slotObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalTab(m_slotObj);
		// Syncs this view with the mode currently selected in the main panel.
		setBasicMode(MainPanel.isCurrentModeIsBasic());
		setMinimumSize(new Dimension(200, 100));
		return this;
	}

	public void setModel(Object model) {
		// Arguments that are not a Slot are ignored and the previous slot stays.
		if (model instanceof Slot)
			m_slotObj = (Slot) model;
	}

	public Slot getSlot() {
		return m_slotObj;
	}

	public String toString() {
		return "Slot";
	}

	public void modelChanged(final ModelChangeEvent mce) {
		// All the work runs on the Swing event thread, whichever thread sent the event.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mce.getModel();
				m_gigePortTable.getSelectionModel();
				// The row objects are captured before the reload, because the reload can move rows
				// to new indices.
				int selections[] = m_gigePortTable.getSelectedRows();
				GigEPortTableModel m_tableModel = panel.m_tableModel;
				Vector selectedObjects = new Vector();
				for (int i = 0; i < selections.length; i++) {
					selectedObjects.add(m_tableModel.getRowObject(selections[i]));
				}
				m_tableModel.loadTableModel(m_slotObj);
				ArrayList tableModelObjList = m_tableModel.getDomainModel();
				// The model is reloaded either way, but listeners are told and the selection is
				// restored only while the view is showing.
				if (SlotGigEVAImpl.this.isShowing()) {
					((GigEPortTableModel) m_gigePortTable.getOriginalModel())
							.fireTableDataChanged();
					// Error events report the switch errors, or fall back to the general check,
					// and return without restoring the selection.
					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
						Collection errors = m_slotObj.getSwitch().getAllErrors();
						if (errors != null && errors.size() > 0) {
							StatusBar.getInstance().setStatusBar(errors);
						} else {
							GUIServices.getInstance()
									.checkSwitchErrorAndSetStatusBar();
						}
						return;
					} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
					}
					// Iterates over a copy, because entries not found are removed from
					// selectedObjects during the loop.
					Vector clonedSelection = (Vector) selectedObjects.clone();
					for (int k = 0; k < clonedSelection.size(); k++) {
						boolean isPresent = false;
						// Objects are matched with equals. The model index is turned into a view
						// index, so an object that moved from model row 2 to row 5 is selected at
						// row 5's place in the view.
						for (int j = 0; j < tableModelObjList.size(); j++) {
							if (clonedSelection.get(k).equals(
									tableModelObjList.get(j))) {
								int modelIndex = j;
								int viewIndex = m_gigePortTable
										.getViewIndex(modelIndex);
								m_gigePortTable.addRowSelectionInterval(
										viewIndex, viewIndex);
								SlotGigEVAImpl.this.updateUI();
								isPresent = true;
							}
						}
						if (!isPresent) {
							selectedObjects.remove(clonedSelection.get(k));
						}
					}
				}
			}
		});
	}

	/**
	 * Stops slot events reaching this view once it leaves the component hierarchy.
	 */
	public void removeNotify() {
		if (m_slotObj != null) {
			m_slotObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * Starts the general tab refresh again for the current slot, and does nothing if no slot was
	 * set.
	 */
	public void restartRefresher() {
		if (m_slotObj != null)
			FCTabRefreshController.getInstance().generalTab(m_slotObj);
	}
}
