/*
 * Builds and maintains a Swing panel that shows a switch's GigE ports in a table, with an action
 * bar, a right-click menu and role-based button rendering. The host calls setModel with a Switch
 * and then getComponent. getComponent builds the GUI, subscribes this panel to the switch and to
 * each of its slots, registers the switch with the refresh controller and applies the current
 * basic or advanced mode. Model change events are handled on the Swing event thread: the table
 * model is reloaded from the stored switch and the previous row selection is put back.
 * removeNotify drops the switch and slot subscriptions when the panel leaves the component
 * hierarchy.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.ColorAndFont;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class SwitchGigEVAImpl extends JPanel implements ViewAdapter, ModelChangeListener, ModeAdapter {

	/**
	 * Holds the titled content, with the port table in the center and the action bar in the north.
	 */
	private JPanel contentPanel;
	 /**
	  * Set only through setModel; getComponent dereferences it without a null check, so a Switch
	  * must be set first.
	  */
	 Switch m_switchObj = null;
	
	 /**
	  * Created on the first updateGUI call and reused afterwards; its table is the one held in
	  * m_portTable.
	  */
	 GigEPortTablePanel panel = null;
	
	 private GigEPortTable m_portTable;

	 /**
	  * Replaced by a new action bar on every updateGUI call; the context menu listener reads this
	  * field each time a popup is built, so it takes the popup of the latest bar.
	  */
	 private MenuItemPanel m_menuItemPanel;

	    /**
	     * Set by applyRBAC, one per action button found in the button map; the enable/disable,
	     * persistent and media pairs each share one access key.
	     */
	    private UIContextRenderer r_viewDetailsBtn;

	    private UIContextRenderer r_editConfigurationBtn;

	    private UIContextRenderer r_portEnableBtn;

	    private UIContextRenderer r_portDisableBtn;
	    
	    private UIContextRenderer r_persistEnableBtn;

	    private UIContextRenderer r_persistDisableBtn;
	    
	    private UIContextRenderer r_copperBtn;

	    private UIContextRenderer r_opticalBtn;

	    private TitledPanel titledPanel = null;
	    
	    /**
	     * Starts true, so the first setBasicMode(true) changes nothing, while setBasicMode(false)
	     * counts as a switch to advanced mode.
	     */
	    private boolean basicMode = true;
	    
	
	/**
	 * Only prepares the outer and content layouts; the table and action bar are added later by
	 * updateGUI.
	 */
	public SwitchGigEVAImpl() {
		super();
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

	}
	
	public GigEPortTable getTable(){
		return m_portTable;
	}
	
	private BTableListener listener = null;
	private TableSelectionListener selectionListener = null;
	/**
	 * Builds the table on the first call and only reloads its model from the switch on later
	 * calls. Every call builds a new action bar, moves the selection listener to the new bar, and
	 * wraps the content in a new TitledPanel that it adds to this panel.
	 */
	private void updateGUI(Switch sw){

		if (panel == null) {
			panel = new GigEPortTablePanel(sw);
			m_portTable  = panel.getTable();
			contentPanel.add(panel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
			this.updateUI();
		} else {
			m_portTable = panel.getTable();
			((GigEPortTableModel) m_portTable.getOriginalModel()).loadTableModel(sw);
			// The table repaint is queued on the event thread, after the model reload has
			// finished.
			SwingUtilities.invokeLater(
					new Runnable() {
						public void run() {
							m_portTable.updateUI();
						}
					}
				);
		}

		// The context menu listener is installed only once per panel.
		if (listener == null) {
	        listener = new BTableListener(m_portTable) {
	            JMenu defaultMenu = null;

	                protected JPopupMenu buildPopupMenu(MouseEvent e) {
	                  JPopupMenu popup = m_menuItemPanel.getBFoldableActionBar().getPopup();
	                  // The separator is added only with the first Default menu; later popups
	                  // remove the old Default menu and add a fresh one, so entries do not pile
	                  // up.
	                  if(defaultMenu == null){
	                      defaultMenu = getDefaultMenu(e);
	                      defaultMenu.setText("Default");
	                      popup.addSeparator(); 
	                      popup.add(defaultMenu);
	                  }else{
	                      popup.remove(defaultMenu);
	                      defaultMenu = getDefaultMenu(e);
	                      defaultMenu.setText("Default");
	                      popup.add(defaultMenu);
	                  }
	                    return popup;
	                }
	        };
	        m_portTable.installTableContextMenuListener(listener);
	    }  

		// These names are the keys applyRBAC looks up in the button map, and the action names
		// SwitchSlotVAMenuItemPanel.isAllowed tests.
		ArrayList actionList = new ArrayList();
		actionList.add("View Details");
		actionList.add("Edit Configuration");
		actionList.add("Enable Port");
		actionList.add("Disable Port");
		actionList.add("Persistent Enable");
		actionList.add("Persistent Disable");
		actionList.add("Copper");
		actionList.add("Optical");
		
		JPanel menuItemPanel = new JPanel();	
		menuItemPanel.setLayout(new BorderLayout());


		PortGeneralVA.isISCSISupported = false;
		m_menuItemPanel = new SwitchSlotVAMenuItemPanel(
				PortGeneralVA.getToolBarButtonCreationList("Switch"),
				new GeneralActionListener(this));
		
		m_menuItemPanel.addDropDownButtons("Media Type", PortGeneralVA
				.getDropDownButtonCreationList());

		menuItemPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		contentPanel.add(m_menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);

		// All buttons of the new bar start disabled; the selection listener created below is given
		// the bar, the action list and the table.
		m_menuItemPanel.disableAllMenuItemButtonInMap();
		// Removing the previous selection listener first keeps only one of these listeners on the
		// table's selection model across repeated calls.
		if (selectionListener != null) {
			this.panel.getTable().getSelectionModel().removeListSelectionListener(selectionListener);
		}
		selectionListener = new TableSelectionListener(m_menuItemPanel, actionList, this.panel.getTable(), (GigEPortTableModel)this.panel.getTable().getOriginalModel());
		this.panel.getTable().getSelectionModel().addListSelectionListener(selectionListener);
		titledPanel = new TitledPanel(contentPanel, "GigE Ports Configuration and Management");
		this.add(titledPanel,BorderLayout.CENTER);
		
		// This applies the current mode to the new action bar; basic mode hides the advanced-only buttons.
		toggleMenuItemButtons(this.basicMode);
		//apply RBAC
        //=================================================
        try
        {
            applyRBAC(m_menuItemPanel.getButtonMap());
        }
        catch (Exception exp)
        {
            //Access Problem ... we ignore it
        }
        //=================================================
	}

	 /**
     * Initialize UIContextRenderers for all panel actions
     * 
     * @param buttonMap Map(actionName, JButton)
     */
    private void applyRBAC(Map buttonMap) throws Exception
    {
        UIContextRenderer renderer = null;
        AbstractButton button = null;
        // A null map applies nothing; an action whose entry is missing or is not a JButton is
        // skipped, since instanceof is false for null.
        if (buttonMap != null)
        {
            button = (AbstractButton)buttonMap.get("View Details");
            if (button instanceof JButton) {
                r_viewDetailsBtn = new DefaultUIContextRenderer(button, "PA_GigE_ViewDetails_Action");
                // beforeActive runs on each renderer before the renderer is registered with the
                // menu panel under the same action name.
                r_viewDetailsBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("View Details",r_viewDetailsBtn);
            }
            button = (AbstractButton)buttonMap.get("Edit Configuration");
            if(button instanceof JButton) {
               r_editConfigurationBtn = new DefaultUIContextRenderer(button, "PA_GigE_Edit_Action");
               r_editConfigurationBtn.beforeActive();
               m_menuItemPanel.addMenuRenderer("Edit Configuration",r_editConfigurationBtn);
            }
            button = (AbstractButton)buttonMap.get("Enable Port");
            if(button instanceof JButton) {
               r_portEnableBtn = new DefaultUIContextRenderer(button, "PA_GigE_EnableDisable_Action");
               r_portEnableBtn.beforeActive();
               m_menuItemPanel.addMenuRenderer("Enable Port",r_portEnableBtn);
            }
            button = (AbstractButton)buttonMap.get("Disable Port");
            if(button instanceof JButton) {
               r_portDisableBtn = new DefaultUIContextRenderer(button, "PA_GigE_EnableDisable_Action");
               r_portDisableBtn.beforeActive();
               m_menuItemPanel.addMenuRenderer("Disable Port",r_portDisableBtn);
            }
            button = (AbstractButton)buttonMap.get("Persistent Enable");
            if(button instanceof JButton) {
               r_persistEnableBtn = new DefaultUIContextRenderer(button, "PA_GigE_PersisEnableDisable_Action");
               r_persistEnableBtn.beforeActive();
               m_menuItemPanel.addMenuRenderer("Persistent Enable",r_persistEnableBtn);
            }
            button = (AbstractButton)buttonMap.get("Persistent Disable");
            if(button instanceof JButton) {
               r_persistDisableBtn = new DefaultUIContextRenderer(button, "PA_GigE_PersisEnableDisable_Action");
               r_persistDisableBtn.beforeActive();
               m_menuItemPanel.addMenuRenderer("Persistent Disable",r_persistDisableBtn);
            }
            button = (AbstractButton)buttonMap.get("Copper");
            if(button instanceof JButton) {
               r_copperBtn = new DefaultUIContextRenderer(button, "PA_GigE_MediaCopperOptical_Action");
               r_copperBtn.beforeActive();
               m_menuItemPanel.addMenuRenderer("Copper",r_copperBtn);
            }
            button = (AbstractButton)buttonMap.get("Optical");
            if(button instanceof JButton) {
               r_opticalBtn = new DefaultUIContextRenderer(button, "PA_GigE_MediaCopperOptical_Action");
               r_opticalBtn.beforeActive();
               m_menuItemPanel.addMenuRenderer("Optical",r_opticalBtn);
            }
        }
    }

	
	/**
	 * Order matters: updateGUI must run before setBasicMode, because setBasicMode uses
	 * m_portTable, which updateGUI sets.
	 */
	public JComponent getComponent() {
		updateGUI(m_switchObj);
		m_switchObj.addModelChangeListener(this);
		registerAllSlots(m_switchObj, true);
		
		// restartRefresher repeats this registration for the same switch.
		FCTabRefreshController.getInstance().generalTab(m_switchObj);
		
		setBasicMode(MainPanel.isCurrentModeIsBasic());
		this.setMinimumSize(new Dimension(200, 100));
		return this;
	}

	/**
	 * Adds this panel as listener to every slot when saction is true and removes it otherwise; a
	 * null switch does nothing, and any exception ends the loop silently.
	 */
	private void registerAllSlots(Switch m_switchObj, boolean saction) {
		try{
			if (m_switchObj != null) {
				Slot[] slots = m_switchObj.getSlots();
				for (int i = 0; i < slots.length; i++){
					if (saction) {
						slots[i].addModelChangeListener(this);
					} else {
						slots[i].removeModelChangeListener(this);
					}
				}
			}
		}catch(Exception e){
		}
	}
	
	
	public Switch getSwitch(){
		return m_switchObj;
	}

	public String toString() {
		return "Switch";
	}

	/**
	 * A non-Switch model is ignored and the previous switch is kept.
	 */
	public void setModel(Object model) {
		if (model instanceof Switch) {
			m_switchObj = (Switch) model;
		}
	}
	
	
	/**
	 * The selected row objects are captured before the reload, because row indexes can change once
	 * the model is rebuilt.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						
						ModelChangeEventSource m_switchNew = mce.getModel();
						
						ListSelectionModel lsm = m_portTable.getSelectionModel();
						int[] iiArray = m_portTable.getSelectedRows();
						GigEPortTableModel model = (GigEPortTableModel) panel.getTable().getOriginalModel();
						Vector vo = new Vector();
						for (int i = 0; i < iiArray.length; i++) {
							vo.add(model.getRowObject(iiArray[i])); 
						}
						// The table is reloaded from the stored switch, not from the event source.
						model.loadTableModel(m_switchObj);
						ArrayList arr = model.getDomainModel();
						// Slots added to the switch get this listener whether or not the panel is
						// showing; each child key is looked up in the switch's slot map.
						if ((m_switchNew instanceof Switch)
								&& (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)) {
							Object[] objArray = mce.getChildModelKeys();
							for (Object o: objArray) {
								Slot sl = (Slot) m_switchObj.getSlotsMap().get(o);
								sl.addModelChangeListener(SwitchGigEVAImpl.this);
							}
						}
						// The repaint, the status bar update and the selection restore happen only
						// while the panel is on screen.
						if (isShowing()){
							((GigEPortTableModel) m_portTable.getOriginalModel()).fireTableDataChanged();
							// Error events show the switch's collected errors, or fall back to the
							// service check when there are none, and return without restoring the
							// selection.
							if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
								 Collection c = m_switchObj.getAllErrors();
								 if(c != null && c.size() > 0)
								   StatusBar.getInstance().setStatusBar(c);
								 else
								   GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
								return;
							} else if ((mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED)
									&& (m_switchNew instanceof Slot)) {
							} else if (m_switchNew instanceof Switch) {
								if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
								} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
									// New slots were registered above, whether or not the panel is showing.
								}
							}
							// Iterates over a copy because entries that are no longer found after
							// the reload are removed from vo inside the loop.
							Vector voClone = (Vector) vo.clone();
							
							// restore the previous row selection on the reloaded model
							for (int i = 0; i < voClone.size(); i++) {
								boolean isContains = false;
								for (int j = 0; j < arr.size(); j++) {
									if (voClone.get(i).equals(arr.get(j))) {
										// The matching model position j goes through getViewIndex
										// before it is selected. Each match adds a one-row
										// interval, so if two rows equal a saved object, both are
										// selected.
										int tableIndex = m_portTable.getViewIndex(j);
										lsm.addSelectionInterval(tableIndex, tableIndex);
										updateUI();
										isContains = true;
									}
								}
								if (!isContains) {
									vo.remove(voClone.get(i));
								}
							}
						}
					}
				}
			);		
		
	}

	/**
	 * Unsubscribes from the switch and its slots before the normal Swing teardown; a later
	 * getComponent call subscribes again.
	 */
	public void removeNotify() {
		if (m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			registerAllSlots(m_switchObj, false); // unregister all slots listeners
		}
		super.removeNotify();
	}

	/**
	 * Acts only on a real change of mode; passing the current mode again does nothing.
	 */
	public void setBasicMode(boolean basicMode) {
		boolean oldMode = this.basicMode;
		this.basicMode = basicMode;
		
		if ((oldMode == true) && (this.basicMode == false)) {		//changing to Advanced mode
			m_portTable.setBasicMode(false);
			toggleMenuItemButtons(this.basicMode);
			updateUI();
		}
		if ((oldMode == false) && (this.basicMode == true)) {		//Changing to Basic mode
			m_portTable.setBasicMode(true);
			toggleMenuItemButtons(this.basicMode);
			updateUI();
		}
	}
	/**
	 * Runs later on the event thread. The four advanced buttons, including the Media Type
	 * drop-down, are shown only in advanced mode when the FCIP function is enabled and the
	 * switch's type code is 83; in every other case they are hidden.
	 */
	private void toggleMenuItemButtons(final boolean basicmode)
	{
		SwingUtilities.invokeLater(new Runnable() { 
				  public void run() { 
					boolean value = !basicmode && FCIPMain.isFCIPFunctionEnabled() && AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83;
					m_menuItemPanel.setButtonVisible("Edit Configuration", value);
					m_menuItemPanel.setButtonVisible("Copper", value);
					m_menuItemPanel.setButtonVisible("Optical", value);
					m_menuItemPanel.setButtonVisible("Media Type", value);
				  } 
		}); 
		
	}
	/**
	 * Does nothing until a switch has been set.
	 */
	public void restartRefresher()
	{
		if(m_switchObj != null)
		{
		   FCTabRefreshController.getInstance().generalTab(m_switchObj);
		}
	}
}
