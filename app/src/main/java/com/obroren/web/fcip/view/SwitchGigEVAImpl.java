/*
 * Builds and maintains a Swing panel that shows a switch's GigE ports in a table under an action
 * bar, and keeps the table current as the switch model changes. The host sets the switch through
 * setModel and then calls getComponent, which builds or reloads the table through updateGUI,
 * subscribes this panel to change events from the switch and each of its slots, starts the tab
 * refresher and applies the current basic or advanced mode. modelChanged reloads the table model
 * on the Swing event thread and then either restores the previous row selection or sends errors to
 * the status bar. setBasicMode and toggleMenuItemButtons decide which action buttons are visible,
 * and applyRBAC wraps the buttons in access renderers. removeNotify drops the change subscriptions
 * when the panel leaves its container.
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
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class SwitchGigEVAImpl extends JPanel implements ViewAdapter,
												        ModelChangeListener,
												        ModeAdapter
{
			
    // ==== Data Members =================================================
	
	Switch m_switchObj = null;
	/**
	 * Created once, on the first updateGUI call; later calls reuse it and only reload its table
	 * model.
	 */
	GigEPortTablePanel panel = null;
	
	/**
	 * Always the table of the panel field; it is reassigned on every updateGUI call.
	 */
	private GigEPortTable 	m_portTable;
    private MenuItemPanel 	m_menuItemPanel;
    /**
     * Each renderer field is filled by applyRBAC, and only when the button map holds a
     * MenuItemButton under the matching key.
     */
    private UIContextRenderer r_viewDetailsBtn;
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;

    private UIContextRenderer r_copperBtn;
    private UIContextRenderer r_opticalBtn;

    private UIContextRenderer inbandEnableBtn;
    private UIContextRenderer r_gigeModeOneBtn;
    private UIContextRenderer r_gigeModeTenBtn;
    private UIContextRenderer r_gigeModeDualBtn;
    private UIContextRenderer inbandDisableBtn;
    
    private TitledPanel titledPanel;
    private JRadioButton mediaCopper = null;
    private JRadioButton mediaOptical = null;
    
    private JPanel contentPanel;

    /**
     * Starts true, so the first toggleMenuItemButtons call hides the advanced-only buttons until
     * setBasicMode(false) arrives.
     */
    private boolean basicMode = true;
    // ==================================================================
   
	private BTableListener listener = null;
	/**
	 * Kept so that a later updateGUI call can remove the old listener before adding a new one, so
	 * the table holds one selection listener from this panel at a time.
	 */
	private TableSelectionListener selectionListener = null;


    
	public SwitchGigEVAImpl() {
        
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
		// contentPanel is only laid out here; updateGUI fills it with the table in CENTER and the
		// action bar in NORTH.
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());		
	}

	public GigEPortTable getTable() { return m_portTable;}

	private void updateGUI(Switch switchObj) {
		
		// First call: build the panel and put its table into the layout. Later calls keep the same
		// panel and reload its model from the given switch, with the table repaint queued on the
		// event thread.
		if(panel == null) {		
			panel = new GigEPortTablePanel(switchObj);
			m_portTable = panel.getTable();
			contentPanel.add(panel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
			updateUI();
		}
		else {			
			m_portTable = panel.getTable();	
			((GigEPortTableModel)m_portTable.getOriginalModel()).loadTableModel(switchObj);
			SwingUtilities.invokeLater(new Runnable() {
                public void run() 
                {
                	m_portTable.updateUI();
                }
            });
		}
	
		if(listener == null) {
			// The popup is the action bar's own popup with a "Default" submenu added. On every
			// right-click the previous Default submenu is removed before a new one is added, so
			// the popup never holds more than one Default entry.
			listener = new BTableListener(m_portTable) {
				JMenu defaultMenu = null;
				protected JPopupMenu buildPopupMenu(MouseEvent event)
				{
					
					JPopupMenu popup = m_menuItemPanel.getBFoldableActionBar().getPopup();
					if(defaultMenu == null) {
						defaultMenu = getDefaultMenu(event);
						defaultMenu.setText("Default");
						popup.add(defaultMenu);	
					}
					else {
						//default menu is already created
						popup.remove(defaultMenu);
						defaultMenu = getDefaultMenu(event);
						defaultMenu.setText("Default");
						popup.add(defaultMenu);
					}
					return popup;
				}
			};
			m_portTable.installTableContextMenuListener(listener);
		}
		
        // Start the action bar
 		ArrayList selectionList = new ArrayList();
		// These action names go to TableSelectionListener together with the table and its model.
		// The GigE mode buttons are not in this list, although applyRBAC still gives them
		// renderers.
		selectionList.add("Properties");
		selectionList.add("Edit Configuration");
		selectionList.add("Port Enable");
	    selectionList.add("Port Disable");
	    selectionList.add("Persistent Enable");
	    selectionList.add("Persistent Disable");
	    selectionList.add("Media Type Copper");           
	    selectionList.add("Media Type Optical");
	    selectionList.add(FCIPStringConstants.ENABLE_BUTTON_TITLE);
	    selectionList.add(FCIPStringConstants.DISABLE_BUTTON_TITLE);
	     
	    JPanel actionPanel = new JPanel(new GridLayout(1,3));
	    // Disabling iscsi
	    PortGeneralVA.isISCSISupported = false;
	    // This local name hides the BTableListener field for the rest of the method, so the radio
	    // buttons below get the GeneralActionListener.
	    GeneralActionListener listener = new GeneralActionListener(this);
	    m_menuItemPanel = new SwitchSlotVAMenuItemPanel(PortGeneralVA.getToolBarButtonCreationList("Switch"), listener);
		actionPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		actionPanel.add(m_menuItemPanel.getBFoldableActionBar());
		
		// The radio buttons depend on the switch from AdvSwitchFactory, not on m_switchObj.
		Switch switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
		if(switchObject.isAwing()) {
		    JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));		   
//		  Add the RadioButtons
		    mediaCopper = new JRadioButton("Media type Copper");
		    mediaCopper.setActionCommand("Copper");
		    mediaOptical = new JRadioButton("Media type Optical");
		    mediaOptical.setActionCommand("Optical");
//		  add listeners
		    mediaCopper.addActionListener(listener);
		    mediaOptical.addActionListener(listener);
		    
		    // The group makes the two media buttons exclusive; choosing one clears the other.
		    ButtonGroup grp = new ButtonGroup();
		    grp.add(mediaCopper);
		    grp.add(mediaOptical);
//		  add radiobuttons to button panel
		    labelPanel.add(mediaCopper);
		    labelPanel.add(mediaOptical);
		    
		    actionPanel.add(labelPanel); 
		    // Only the exact string "copper" selects Copper; any other mode value, including
		    // "Copper", selects Optical.
		    if(switchObject.getGigeMode().equals("copper")) {
		        mediaCopper.setSelected(true);
		    }
		    else {
		        mediaOptical.setSelected(true);
		    }
		}
		contentPanel.add(actionPanel, BorderLayout.NORTH);
		
		// All action buttons start disabled; the selection listener installed just below is then
		// attached to the table's selection model.
		m_menuItemPanel.disableAllMenuItemButtonInMap();
		// add the table selection listener, in place of the one of an earlier call
		if (selectionListener != null) {
			panel.getTable().getSelectionModel().removeListSelectionListener(selectionListener);
		}
		selectionListener = new TableSelectionListener(m_menuItemPanel,  
				     selectionList, panel.getTable(), 
				   (GigEPortTableModel)panel.getTable().getOriginalModel());
		panel.getTable().getSelectionModel().addListSelectionListener(selectionListener);
		
		// A new TitledPanel is built around contentPanel and added to CENTER on each updateGUI
		// call.
		titledPanel = new TitledPanel(contentPanel,
                "GigE Ports Configuration and Management");
		add(titledPanel, BorderLayout.CENTER);
	
		// The new action bar gets the current mode. getComponent later calls setBasicMode, which
		// acts only if the mode differs.
		toggleMenuItemButtons(basicMode);

		// Restores the saved table layout stored under the key "gigeport.table"; setBasicMode uses
		// the same key after a mode change.
		WTPreferences.getInstance().restore(m_portTable, "gigeport.table");
		try
        {
		    // If applyRBAC throws partway, renderers after the failing key are not registered, and
		    // the method returns with nothing logged.
		    applyRBAC(m_menuItemPanel.getButtonMap());
      	}
        catch(Exception e)
        {
            return;
        }
	}
	
	/**
	 * Works through a fixed list of action keys. For each key whose map entry is a MenuItemButton,
	 * it wraps the button in a DefaultUIContextRenderer bound to an action name, calls
	 * beforeActive, and registers the renderer under the same key. Keys that are absent, or map to
	 * anything else, are skipped. A null map does nothing.
	 */
	private void applyRBAC(Map map) throws Exception
    {
        MenuItemButton menuButton = null;
        
        // Apply the RBAC
        if(map != null)
        {
            Object obj = map.get("Properties");
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_viewDetailsBtn = new DefaultUIContextRenderer(menuButton,
                        "PA_GigE_ViewDetails_Action");
                r_viewDetailsBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Properties", r_viewDetailsBtn);
            }
            obj = map.get("Edit Configuration");
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_editConfigurationBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_GigE_Edit_Action");
                r_editConfigurationBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Edit Configuration",
                        r_editConfigurationBtn);
            }
            obj = map.get("Port Enable");
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_portEnableBtn = new DefaultUIContextRenderer(menuButton,
                        "PA_GigE_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Port Enable", r_portEnableBtn);
            }
            obj = map.get("Port Disable");
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_portDisableBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_GigE_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Port Disable",
                        r_portDisableBtn);
            }
            obj = map.get("Persistent Enable");
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_persistEnableBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_GigE_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Persistent Enable",
                        r_persistEnableBtn);
            }
            obj = map.get("Persistent Disable");
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_persistDisableBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_GigE_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Persistent Disable",
                        r_persistDisableBtn);
            }
            obj = map.get("Media Type Copper");
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_copperBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_GigE_MediaCopperOptical_Action");
                r_copperBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Media Type Copper", r_copperBtn);
            }
            obj = map.get("Media Type Optical");
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_opticalBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_GigE_MediaCopperOptical_Action");
                r_opticalBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer("Media Type Optical", r_opticalBtn);
            }
            obj = map.get(FCIPStringConstants.ENABLE_BUTTON_TITLE);
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                inbandEnableBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_GigE_InbandMgmtStatus_Action");
                inbandEnableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer(FCIPStringConstants.ENABLE_BUTTON_TITLE, inbandEnableBtn);
            }
            obj = map.get(FCIPStringConstants.DISABLE_BUTTON_TITLE);
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                inbandDisableBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_GigE_InbandMgmtStatus_Action");
                inbandDisableBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer(FCIPStringConstants.DISABLE_BUTTON_TITLE, inbandDisableBtn);
            }
            obj = map.get(FCIPStringConstants.GIGE_ONE_G_MODE);
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_gigeModeOneBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_Gige_GigePortMode_Action");
                r_gigeModeOneBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_ONE_G_MODE, r_gigeModeOneBtn);
            }
            obj = map.get(FCIPStringConstants.GIGE_TEN_G_MODE);
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_gigeModeTenBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_Gige_GigePortMode_Action");
                r_gigeModeTenBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_TEN_G_MODE, r_gigeModeTenBtn);
            }
            obj = map.get(FCIPStringConstants.GIGE_DUAL_MODE);
            if(obj instanceof MenuItemButton)
            {
                menuButton = (MenuItemButton)obj;
                r_gigeModeDualBtn =
                        new DefaultUIContextRenderer(menuButton,
                                "PA_Gige_GigePortMode_Action");
                r_gigeModeDualBtn.beforeActive();
                m_menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_DUAL_MODE, r_gigeModeDualBtn);
            }
        }
    }
	
    //  Must override
    public JComponent getComponent()
    {
    	// Order matters: updateGUI must run first so that m_portTable and panel exist before a
    	// change event can reach modelChanged, and before setBasicMode touches the table.
    	updateGUI(m_switchObj);
    	m_switchObj.addModelChangeListener(this);
    	registerAllSlots(m_switchObj, true);
    	//Restart refresher on attaching table
        FCTabRefreshController.getInstance( ).generalTab(m_switchObj);
        // Because updateGUI has already applied the stored mode, this call only changes anything
        // when the main panel's mode differs from basicMode.
        setBasicMode(MainPanel.isCurrentModeIsBasic());
        setMinimumSize(new Dimension(200,100));
        return this;
    }

   
    /**
     * set true subscribes this panel to every slot of the switch, and false unsubscribes it. Any
     * exception ends the loop and is ignored, so slots after the failing one stay as they were. A
     * null switch does nothing.
     */
    private void registerAllSlots(Switch switchObject, boolean set){
		try {
			if (switchObject != null) {
				Slot[] slots = switchObject.getSlots();
				for (int x = 0; x < slots.length; x++) {
					if (set) {
						slots[x].addModelChangeListener(this);
					} else {
						slots[x].removeModelChangeListener(this);
					}
				}
			}
		} catch (Exception e) {
		}
	}
    
    public Switch getSwitch() {
    	return m_switchObj;
    }
    
    /**
     * Returned text serves as the label of this view.
     */
    public String toString() {
        return "Switch";
    }
    
    /**
     * Objects that are not a Switch are ignored, and the previous switch stays in place.
     */
    public void setModel(Object obj) {
		if (obj instanceof Switch) { 
			m_switchObj = (Switch)obj;
		}
    }

    public void modelChanged(ModelChangeEvent mce) {
    	// All of the work runs on the Swing event thread, because it reads and changes the table's
    	// selection and model.
    	SwingUtilities.invokeLater(new Runnable() {
			public void run() {
									
				ModelChangeEventSource src = mce.getModel();
									
				ListSelectionModel lsm = m_portTable.getSelectionModel();
				// Selected rows are stored as row objects rather than indices, because the reload
				// below can move or remove rows. For example, if rows 2 and 5 hold ports A and B,
				// then A and B are kept.
				int selRows[] = m_portTable.getSelectedRows();
				GigEPortTableModel tableModel = (GigEPortTableModel)panel.getTable().getOriginalModel();
				Vector selectedItems = new Vector();
				for (int j = 0 ; j < selRows.length; j++) {
					
					selectedItems.add(tableModel.getRowObject(selRows[j]));					
				}
				
				// The model is reloaded from m_switchObj whatever the event source, so a slot
				// event also rebuilds the whole table.
				tableModel.loadTableModel(m_switchObj);			
											
				ArrayList nextDmV = tableModel.getDomainModel();
				// register to the newly added slots, whether or not the view is showing
				if ((src instanceof Switch) && (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)) {
					for (Object slotKey : mce.getChildModelKeys()) {
						Slot sl = (Slot) m_switchObj.getSlotsMap().get(slotKey);
						sl.addModelChangeListener(SwitchGigEVAImpl.this);
					}
				}
									
				// When the panel is hidden, the model is reloaded but no change event is fired and
				// the selection is not restored.
				if (isShowing()){
									
					((GigEPortTableModel)m_portTable.getOriginalModel()).fireTableDataChanged();
					// On an error event, the switch's own errors go to the status bar, or
					// GUIServices checks the switch for errors if there are none. The method then
					// returns before the selection is restored.
					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
	
						Collection all = m_switchObj.getAllErrors();
						if (all != null && all.size() > 0) {
							StatusBar.getInstance().setStatusBar(all);

						} else {
							GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
						}
						return;
	
					}

					// restore the previous selection on the reloaded rows
					Vector selItems = (Vector)selectedItems.clone();
					for (int q = 0 ; q < selItems.size(); q++) {
						boolean found = false;
						for (int w = 0; w < nextDmV.size(); w++) {
							
							// Each kept object is matched by equals against the reloaded model.
							// For example, if A now sits at model index 3, then getViewIndex(3)
							// gives its row in the view, and that row is added to the selection;
							// if B is gone, no row matches, found stays false, and B is dropped.
							if ( (selItems.get(q)).equals((nextDmV.get(w)))) {
								
								int u = m_portTable.getViewIndex(w);
								lsm.addSelectionInterval(u,u);
								updateUI();
								found = true;
								
							}
							
						
						}
						if (!found) {
							
							selectedItems.remove(selItems.get(q));
						}
						
					}
				
				}
										
			} 
		}); 
    } 

	/**
	 * Drops the subscriptions to the switch and its slots when the panel leaves its container;
	 * getComponent adds them again when the view is next shown.
	 */
	public void removeNotify() {
		if (m_switchObj != null) {
    		m_switchObj.removeModelChangeListener(this);
    		registerAllSlots(m_switchObj, false);
		}	
		super.removeNotify();	
	}
	
	
	/**
	 * Acts only on a real change between basic and advanced. Each direction switches the table's
	 * mode, updates which buttons are visible, and restores the table layout saved under the same
	 * key, so calling it twice with the same mode does nothing the second time.
	 */
	public void setBasicMode(boolean theMode) {
		boolean prev = basicMode;
        basicMode = theMode;

        if ( prev && !basicMode ) {
            // Previous mode was basic, new mode is complex
            // Switch PortMAP configuration to "Complex"
        	m_portTable.setBasicMode(false);
        	toggleMenuItemButtons(basicMode);
        	WTPreferences.getInstance().restore(m_portTable, "gigeport.table");
        	updateUI();
        }

        if ( !prev && basicMode ) {
            // Previous mode was complex, new mode is basic
            // Switch PortMAP configuration to "Basic"
        	m_portTable.setBasicMode(true);
        	toggleMenuItemButtons(basicMode);
        	WTPreferences.getInstance().restore(m_portTable, "gigeport.table");
        	updateUI();
        }		
	}
	
	
	/**
	 * The decision runs later on the event thread and reads the switch type when it runs. FCIP
	 * buttons show only in advanced mode, when the FCIP function is enabled and the switch type
	 * code is 83. In-band and GigE mode buttons show only in advanced mode when GigEUtil reports
	 * in-band management support for m_switchObj.
	 */
	private void toggleMenuItemButtons(final boolean basicmode) {
		// Handling Menu items
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int switchType = AdvSwitchFactory.getInstance().getSwitch(
						false).getSwitchType();
				boolean showFCIP = false;
				if (basicmode || !FCIPMain.isFCIPFunctionEnabled() || 
						switchType != 83) 
				{
					showFCIP = false;
				} else {
					showFCIP = true;
				}
				m_menuItemPanel.setButtonVisible("Edit Configuration", showFCIP);
				m_menuItemPanel.setButtonVisible("Media Type Copper", showFCIP);
				m_menuItemPanel.setButtonVisible("Media Type Optical", showFCIP);
				m_menuItemPanel.setButtonVisible("Media Type", showFCIP);
			
				final boolean showInbandMgmt;
				if(basicmode || !GigEUtil.isInbandMgmtSupported(m_switchObj)) {
					showInbandMgmt = false;
				} else {
					showInbandMgmt = true;
				}
				m_menuItemPanel.setButtonVisible(FCIPStringConstants.INBAND_BUTTON_TITLE, showInbandMgmt);
				m_menuItemPanel.setButtonVisible(FCIPStringConstants.ENABLE_BUTTON_TITLE, showInbandMgmt);
				m_menuItemPanel.setButtonVisible(FCIPStringConstants.DISABLE_BUTTON_TITLE, showInbandMgmt);
				m_menuItemPanel.setButtonVisible("Mode", showInbandMgmt);
				m_menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_ONE_G_MODE, showInbandMgmt);
				m_menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_TEN_G_MODE, showInbandMgmt);
				m_menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_DUAL_MODE, showInbandMgmt);
			}
		});        
	}
	
	/**
	 * Does nothing until setModel has supplied a switch.
	 */
	public void restartRefresher() {
        // Restart the refresher for the current switch
		if (m_switchObj != null)
			FCTabRefreshController.getInstance()
			.generalTab(m_switchObj);
	}	
}
