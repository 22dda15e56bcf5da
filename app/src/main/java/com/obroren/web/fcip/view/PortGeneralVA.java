/*
 * Shows the General tab for one GigE port: a foldable action bar of port commands above a property
 * table of the port's values. createGUI rebuilds everything from the port currently held in the
 * static m_portObj, which setModel or an earlier createGUI must set before getComponent runs.
 * toggleMenuItemButtons and the RBAC helpers then adjust that bar by switch type, blade and
 * basic/advanced mode. getComponent builds the view, subscribes to the port's model changes and
 * starts the tab refresher. modelChanged rebuilds or reports errors on the Swing thread, and
 * removeNotify unsubscribes.
 */
package com.obroren.web.fcip.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * General View Adapter which extends JPanel.
 * Description: This class provides the GUI objects for GigE Port General tab.
 */
public class PortGeneralVA extends JPanel implements ModelChangeListener, ViewAdapter,ModeAdapter {

	/*
	 * GigEPort Object
	 */
	private static GigEPort m_portObj=null;
	/**
	 * Set from the port's slot on each createGUI call and held statically, so it reflects the most
	 * recently built port across all instances.
	 */
	public static boolean isISCSISupported=false;

	/**
	 * UI context for making the button show or not
	 */
	private UIContextRenderer r_editConfigurationBtn,
			r_portEnableBtn,r_portDisableBtn,r_persistEnableBtn,r_gigeModeOneBtn,r_gigeModeTenBtn,r_gigeModeDualBtn,r_persistDisableBtn,r_copperBtn,r_opticalBtn, inbandEnableBtn, inbandDisableBtn;
	/**
	 * Static, so the table's popup listener and the RBAC helpers always work on the bar stored by
	 * the latest createGUI call, whichever instance made it.
	 */
	private static MenuItemPanel menuItemPanel;
	/**
	 * Starts true, so a view built before any setBasicMode call hides the advanced-only buttons
	 * and table rows.
	 */
	private boolean basicMode=true;
	private static Logger logger = WTLoggerFactory.getLogger(PortGeneralVA.class);

	/**
	 * Creates a new instance of PortGeneralVA
	 */
	public PortGeneralVA() {
		super();
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350,350));
	}

	/**
	 * Returns the static port, which is shared by every instance of this view.
	 */
	public GigEPort getGigEPortObj() {
		return m_portObj;
	}

	
	/**
	 * Acts only on a real transition: true to false shows the advanced buttons, false to true
	 * hides them, and repeating the current mode does nothing. The table rows are not rebuilt
	 * here, so rows that depend on the mode keep the value the field had at the last createGUI
	 * call. Needs menuItemPanel and m_portObj to be set, which means createGUI must have run
	 * first.
	 */
	public void setBasicMode(boolean mode) {
		boolean temp=this.basicMode;
		this.basicMode=mode;
		if(temp && !basicMode) {
			toggleMenuItemButtons(false);
			this.updateUI();
		}
		
		if(!temp && basicMode) {
			toggleMenuItemButtons(true);
			this.updateUI();
		}
			
	}
	
    /**
     * The parameter shadows the field, so callers choose the mode explicitly; every visibility
     * flag below is false in basic mode.
     */
    private void toggleMenuItemButtons(boolean basicMode) {
        // permit Edit Configuration button only for switch type 83
        boolean permitEditConfiguration = (!basicMode && (AdvSwitchFactory.getInstance().getSwitch(false)
                        .getSwitchType() == 83));
        menuItemPanel.setButtonVisible("Edit Configuration", permitEditConfiguration);
        menuItemPanel.setButtonVisible("Media Type",permitEditConfiguration);
        // The inband group and both of its items share one flag, so they are shown or hidden
        // together.
        boolean inbandSupported = !basicMode && GigEUtil.isInbandMgmtSupported(m_portObj.getSlot().getBladeId(), AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType());
        menuItemPanel.setButtonVisible(FCIPStringConstants.INBAND_BUTTON_TITLE,inbandSupported);
        menuItemPanel.setButtonVisible(FCIPStringConstants.ENABLE_BUTTON_TITLE, inbandSupported);
        menuItemPanel.setButtonVisible(FCIPStringConstants.DISABLE_BUTTON_TITLE, inbandSupported);
        // The mode group and its three items show only for blade id 75 in advanced mode; they are
        // also forced disabled below regardless of visibility.
        boolean isMode=!basicMode && (m_portObj.getSlot().getBladeId()==75);
        menuItemPanel.setButtonVisible("Mode",isMode);
        menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_ONE_G_MODE,isMode);
        menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_TEN_G_MODE,isMode);
        menuItemPanel.setButtonVisible(FCIPStringConstants.GIGE_DUAL_MODE,isMode);
     
        // mode buttons always start disabled
        menuItemPanel.setButtonEnabled("Mode", false);
        menuItemPanel.setButtonEnabled(FCIPStringConstants.GIGE_ONE_G_MODE,false);
        menuItemPanel.setButtonEnabled(FCIPStringConstants.GIGE_DUAL_MODE,false);
        menuItemPanel.setButtonEnabled(FCIPStringConstants.GIGE_TEN_G_MODE,false);
    }

	/**
	 * Creates the GUI Objects of General Tab: the action bar with its menus
	 * and the property table of the port.
	 * @param gigEPortobj 
	 */
	public void createGUI(GigEPort gigEPortobj) {
		// createGUI runs again on every getComponent call and on each change event, so old
		// children are cleared to avoid stacking duplicate bars and tables.
		this.removeAll();
		// Stored before building the button list, because the static getToolBarButtonCreationList
		// reads m_portObj to decide whether to add the Mode group.
		m_portObj=gigEPortobj;
		this.setLayout(new BorderLayout());
        
		JPanel printPanel = new JPanel();
		printPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		printPanel.setLayout(new BorderLayout());

 		isISCSISupported=m_portObj.getSlot().isISCSISupported();
		// Passing an empty port number leaves the Property group out of this bar.
		MenuItemPanel menuItemPanel = new SwitchSlotVAMenuItemPanel(getToolBarButtonCreationList(""),
				new GeneralActionListener(this));

		printPanel.add(menuItemPanel, BorderLayout.NORTH);
		
		
		// Written through an instance reference, but the field is static, so this replaces the
		// panel for every instance.
		this.menuItemPanel = menuItemPanel;
		this.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);	
		// A one-element list holding only this port, so each isAllowed check below judges the
		// action against this port alone.
		ArrayList aggrList=new ArrayList();
		aggrList.add(m_portObj);
		//Enable/Disable Buttons
		menuItemPanel.setButtonEnabled("Port Enable", menuItemPanel.isAllowed("Port Enable",aggrList));
		menuItemPanel.setButtonEnabled("Port Disable", menuItemPanel.isAllowed("Port Disable", aggrList));
		menuItemPanel.setButtonEnabled("Persistent Enable", menuItemPanel.isAllowed("Persistent Enable", aggrList));
		menuItemPanel.setButtonEnabled("Persistent Disable", menuItemPanel.isAllowed("Persistent Disable", aggrList));
		// Runs between the port-state checks and the media and inband checks, so only the four
		// port and persistent buttons are set before the role and license step.
		menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();
		menuItemPanel.setButtonEnabled("Media Type Copper", menuItemPanel.isAllowed("Media Type Copper", aggrList));
		menuItemPanel.setButtonEnabled("Media Type Optical", menuItemPanel.isAllowed("Media Type Optical", aggrList));
		//Inband enable/disable buttons
		menuItemPanel.setButtonEnabled(FCIPStringConstants.ENABLE_BUTTON_TITLE, menuItemPanel.isAllowed(FCIPStringConstants.ENABLE_BUTTON_TITLE, aggrList));
		menuItemPanel.setButtonEnabled(FCIPStringConstants.DISABLE_BUTTON_TITLE, menuItemPanel.isAllowed(FCIPStringConstants.DISABLE_BUTTON_TITLE, aggrList));
		
		{
			JPanel tablePanel = new JPanel(); 
			tablePanel.setLayout(new BorderLayout()); 			
		
			// Zero columns at construction; the rows arrive through updateData below as one
			// Object[][] of name/value pairs wrapped in a Vector.
			String[][] colTemp = new String[0][0];
			BPropertyTable table = new BPropertyTable("General", colTemp);
			tablePanel.add(table, BorderLayout.CENTER);
						
			 
			Vector data = new Vector();
			Object[][] temp=getGigEPortValues();
		
			data.add(temp);
			table.updateData(data);
		
			// The popup-trigger flag is checked on both press and release because Swing platforms
			// differ on which of the two events carries it.
			table.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (e.isPopupTrigger()) {
						JPopupMenu popup = PortGeneralVA.menuItemPanel.getBFoldableActionBar().getPopup();
						if(popup != null) {
							popup.show((JComponent)e.getSource(), e.getX(), e.getY());
						}							
					}
				}
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger()) {
						JPopupMenu popup = PortGeneralVA.menuItemPanel.getBFoldableActionBar().getPopup();
						if(popup != null) {
							popup.show((JComponent)e.getSource(), e.getX(), e.getY());
						}							
					}
				}
			});

			this.add(tablePanel, BorderLayout.CENTER);

		} 

		// Refreshes the status bar with any switch-level error each time the view is rebuilt.
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		// Reapplies the current mode to the new bar, so a rebuild keeps the advanced buttons shown
		// or hidden as before.
		toggleMenuItemButtons(basicMode);
		this.updateUI();
		// Renderers are attached only after the bar exists. Any exception, including a failed cast
		// in applyRBACMenuItem, is logged and the rest of the view stays built.
		try {
            applyRBAC(menuItemPanel.getButtonMap());
            applyRBACMenuItem(menuItemPanel.getMenuitemMap());
        } catch (Exception ex) {
            logger.error("createGUI", new Object[] { ex.getMessage() });
        }
		
		}
		
	/**
	 * Wraps each toolbar button in a renderer tied to an action id and registers it under the
	 * button's key. Enable and disable share one action id, as do the three mode buttons. A
	 * missing key or a non-MenuItemButton value is skipped.
	 */
	private void applyRBAC(Map buttonsMap) throws Exception {
        if (buttonsMap == null)
            return;

        // Keys match the first element of the arrays built in getToolBarButtonCreationList.
        Object btn = buttonsMap.get("Port Enable");
        if (btn instanceof MenuItemButton) {
        	r_portEnableBtn = new DefaultUIContextRenderer((MenuItemButton) btn,"PA_GigE_EnableDisable_Action");
        	r_portEnableBtn.beforeActive();
        	menuItemPanel.addMenuRenderer("Port Enable", r_portEnableBtn);
        }
        btn = buttonsMap.get("Port Disable");
        if (btn instanceof MenuItemButton) {
        	r_portDisableBtn = new DefaultUIContextRenderer((MenuItemButton) btn,"PA_GigE_EnableDisable_Action");
        	r_portDisableBtn.beforeActive();
        	menuItemPanel.addMenuRenderer("Port Disable", r_portDisableBtn);
        }
        btn = buttonsMap.get("Persistent Enable");
        if (btn instanceof MenuItemButton) {
        	r_persistEnableBtn = new DefaultUIContextRenderer((MenuItemButton) btn,"PA_GigE_PersisEnableDisable_Action");
        	r_persistEnableBtn.beforeActive();
        	menuItemPanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
        }
        btn = buttonsMap.get("Persistent Disable");
        if (btn instanceof MenuItemButton) {
        	r_persistDisableBtn = new DefaultUIContextRenderer((MenuItemButton) btn,"PA_GigE_PersisEnableDisable_Action");
        	r_persistDisableBtn.beforeActive();
        	menuItemPanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
        }
        
        btn = buttonsMap.get("Persistent Enable");
        if (btn instanceof MenuItemButton) {
        	r_persistEnableBtn = new DefaultUIContextRenderer((MenuItemButton) btn,"PA_GigE_PersisEnableDisable_Action");
        	r_persistEnableBtn.beforeActive();
        	menuItemPanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
        }
        
        btn = buttonsMap.get(FCIPStringConstants.GIGE_ONE_G_MODE);
        if (btn instanceof MenuItemButton) {
        	r_gigeModeOneBtn = new DefaultUIContextRenderer((MenuItemButton) btn,"PA_Gige_GigePortMode_Action");
        	r_gigeModeOneBtn.beforeActive();
        	menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_ONE_G_MODE, r_gigeModeOneBtn);
        }
     
        btn = buttonsMap.get(FCIPStringConstants.GIGE_TEN_G_MODE);
        if (btn instanceof MenuItemButton) {
        	r_gigeModeTenBtn = new DefaultUIContextRenderer((MenuItemButton) btn,"PA_Gige_GigePortMode_Action");
        	r_gigeModeTenBtn.beforeActive();
        	menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_TEN_G_MODE, r_gigeModeTenBtn);
        }
        
        btn = buttonsMap.get(FCIPStringConstants.GIGE_DUAL_MODE);
        if (btn instanceof MenuItemButton) {
        	r_gigeModeDualBtn = new DefaultUIContextRenderer((MenuItemButton) btn,"PA_Gige_GigePortMode_Action");
        	r_gigeModeDualBtn.beforeActive();
        	menuItemPanel.addMenuRenderer(FCIPStringConstants.GIGE_DUAL_MODE, r_gigeModeDualBtn);
        }
       
    }
	
	 /**
	  * Does the same as applyRBAC for the drop-down menu items: the media-type and inband entries.
	  */
	 private void applyRBACMenuItem(Map menuitemMap) throws Exception {
	        if (menuitemMap == null)
	            return;
	      // The cast happens before the instanceof test, so a null value is skipped but a value of
	      // another type throws, and createGUI's catch logs it.
	      JMenuItem btn = (JMenuItem)menuitemMap.get("Media Type Copper");
	        if (btn instanceof JMenuItem) {
	        	r_copperBtn = new DefaultUIContextRenderer(btn,"PA_GigE_MediaCopperOptical_Action");
	        	r_copperBtn.beforeActive();
	        	menuItemPanel.addMenuRenderer("Media Type Copper", r_copperBtn);

	        }
	       btn = (JMenuItem)menuitemMap.get("Media Type Optical");
	        if (btn instanceof JMenuItem) {
	        	r_opticalBtn = new DefaultUIContextRenderer(btn,"PA_GigE_MediaCopperOptical_Action");
	        	r_opticalBtn.beforeActive();
	        	menuItemPanel.addMenuRenderer("Media Type Optical", r_opticalBtn);

	        }
	        JMenuItem inbandButton = (JMenuItem)menuitemMap.get(FCIPStringConstants.ENABLE_BUTTON_TITLE);
	        if(inbandButton instanceof JMenuItem) {
	        	inbandEnableBtn = new DefaultUIContextRenderer(inbandButton, "PA_GigE_InbandMgmtStatus_Action");
	        	inbandEnableBtn.beforeActive();
	        	menuItemPanel.addMenuRenderer(FCIPStringConstants.ENABLE_BUTTON_TITLE, inbandEnableBtn);
	        }
	       inbandButton = (JMenuItem)menuitemMap.get(FCIPStringConstants.DISABLE_BUTTON_TITLE);
	        if (inbandButton instanceof JMenuItem) {
	        	inbandDisableBtn = new DefaultUIContextRenderer(inbandButton, "PA_GigE_InbandMgmtStatus_Action");
	        	inbandDisableBtn.beforeActive();
	        	menuItemPanel.addMenuRenderer(FCIPStringConstants.DISABLE_BUTTON_TITLE, inbandDisableBtn);
	        }
	        
	        
	    }

	/**
	 * Builds the toolbar button groups for the GigE port
	 */
	public static Map<String, List<String[]>> getToolBarButtonCreationList(String portNum) {

        List<String[]> actionList = new ArrayList<String[]>();
        // Insertion order is preserved, so groups appear as Actions (always empty), port,
        // persistent, media type, inband, mode, property, with optional groups left out.
        Map<String,List<String[]>> toolbarBtns = new LinkedHashMap<String, List<String[]>>();
        toolbarBtns.put("Actions", actionList);

        // Each entry holds five strings; the first is the key used later by setButtonEnabled,
        // isAllowed and the button and menu-item maps.
        String[] enablePortArray			= new String[] { "Port Enable", "Enable Port", "E", "enablePort", "true" }; 
        String[] disablePortArray 			= new String[] { "Port Disable", "Disable Port", "D", "disablePort", "false" };
        String[] persistentEnableArray 		= new String[] { "Persistent Enable", "Persistent Enable Port","P", "persistentEnablePort", "true" };
        String[] persistentDisableArray 	= new String[] { "Persistent Disable", "Persistent Disable Port", "I", "persistentDisablePort", "true" };
        String[] copperPortArray 			= new String[] { "Media Type Copper", "Copper Port", "C", "Copper", "true" };
        String[] opticalPortArray 			= new String[] { "Media Type Optical", "Optical Port", "O", "Optical", "true" };
        String[] inbandMgmtStatusEnable     = new String[] { FCIPStringConstants.ENABLE_BUTTON_TITLE, FCIPStringConstants.ENABLE_BUTTON_TITLE, "E", FCIPStringConstants.ENABLE_BUTTON_TITLE, "true" };
        String[] inbandMgmtStatusDisable    = new String[] { FCIPStringConstants.DISABLE_BUTTON_TITLE, FCIPStringConstants.DISABLE_BUTTON_TITLE, "D", FCIPStringConstants.DISABLE_BUTTON_TITLE, "true" };
        String[] modeOneArr 				= new String[] { FCIPStringConstants.GIGE_ONE_G_MODE, FCIPStringConstants.GIGE_ONE_G_MODE, "G", FCIPStringConstants.GIGE_ONE_G_MODE, "true" };
        String[] modeTenArr 				= new String[] { FCIPStringConstants.GIGE_TEN_G_MODE, FCIPStringConstants.GIGE_TEN_G_MODE, "1", FCIPStringConstants.GIGE_TEN_G_MODE, "true" };
        String[] modeDualArr 				= new String[] { FCIPStringConstants.GIGE_DUAL_MODE, FCIPStringConstants.GIGE_DUAL_MODE, "U", FCIPStringConstants.GIGE_DUAL_MODE, "true" };
        
    	List<String[]> portSublist=new ArrayList<String[]>();	        
        portSublist.add( enablePortArray ); 
        portSublist.add( disablePortArray );
        toolbarBtns.put(FCIPStringConstants.DROP_BTN_PORT, portSublist);

        List<String[]> persistentSublist=new ArrayList<String[]>();	        
        persistentSublist.add( persistentEnableArray ); 
        persistentSublist.add( persistentDisableArray );
        toolbarBtns.put(FCIPStringConstants.DROP_BTN_PERSISTENT, persistentSublist);

        // The media-type group exists only on switch type 83, the same condition
        // toggleMenuItemButtons uses for its visibility.
        if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 83){
	        	List<String[]> mediaTypeList=new ArrayList<String[]>();	        
	        	mediaTypeList.add( copperPortArray ); 
	        	mediaTypeList.add( opticalPortArray );
	        	toolbarBtns.put("Media Type", mediaTypeList);
        }

        List<String[]> inbandList=new ArrayList<String[]>();	        
        inbandList.add( inbandMgmtStatusEnable ); 
        inbandList.add( inbandMgmtStatusDisable );
        toolbarBtns.put(FCIPStringConstants.INBAND_BUTTON_TITLE, inbandList);
        
        // Reads the static port: before any port is set, only GigEUtil.isStrikerBlade can add the
        // Mode group.
        if(GigEUtil.isStrikerBlade || (m_portObj!=null &&  m_portObj.getSlot().getBladeId()==75)) {
        List<String[]> gigeModelist=new ArrayList<String[]>();	        
        gigeModelist.add( modeOneArr ); 
        gigeModelist.add( modeTenArr );
        gigeModelist.add( modeDualArr );
        toolbarBtns.put("Mode", gigeModelist);
        }
        List<String[]> propertyList=new ArrayList<String[]>();	        
        // Only a non-empty port number adds Properties; a null argument throws from equals.
        if(!portNum.equals(""))
        {
        	propertyList.add(new String[] {"Properties", "Properties for the selected GigE Port","V", "Properties","true"});
            toolbarBtns.put("Property", propertyList);
        }
        return toolbarBtns;
	}
	/**
	 * Creates DropDown Buttons for Menubar
	 * @return List
	 */
	public static ArrayList getDropDownButtonCreationList() {
		// Lists the media-type item keys, the same keys used in the media-type group and in
		// applyRBACMenuItem.
		ArrayList dropdownBtns = new ArrayList();
        dropdownBtns.add("Media Type Copper");
        dropdownBtns.add("Media Type Optical");
        return dropdownBtns;
	}
	
	/**
	 * Creates Table Data for General
	 * @return Object
	 */
	private Object [][] getGigEPortValues() {
		// Builds the table rows as name/value pairs, starting with mgmtStatus null; only the
		// branches that show an inband row fill it in.
		String mgmtStatus = null;
		String license="No";
    	if(m_portObj.isLicensed()) {
    		license = "Yes";
    	}
    	// On chassis-based switches the slot number is prefixed, e.g. slot 3 with display number 1
    	// gives "3/1".
    	String portId=GigEUtil.getGigEPortDisplayNumber(m_portObj);
    	if(AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()) {
        	portId=m_portObj.getSlotNumber()+"/"+GigEUtil.getGigEPortDisplayNumber(m_portObj);
        }
    	Object[][] values=null;
    	// Switch type 46 takes the else branch, which always shows inband status and never shows
    	// media type, whatever the mode.
    	if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() != 46)
        {
    		// The extended rows need advanced mode and inband support; the check reads the mode as
    		// it was when createGUI ran.
    		if (!basicMode && GigEUtil.isInbandMgmtSupported(m_portObj.getSlot().getBladeId(), AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()))
    		{
	    		// Status "1" maps to Enabled and "0" to Disabled; anything else, including null,
	    		// shows N/A.
	    		if("1".equals(m_portObj.getINBANDMgmtPortStatus()))
	    			mgmtStatus = "Enabled";
	    		else if("0".equals(m_portObj.getINBANDMgmtPortStatus()))
	    			mgmtStatus = "Disabled";
	    		else mgmtStatus = "N/A";
	    		
	    		// Striker or blade-75 ports get ten rows, with the slot's GigE mode last; other
	    		// ports get nine.
	    		if(GigEUtil.isStrikerBlade || m_portObj.getSlot().getBladeId()==75){
			           values= new Object[][]{
			        			{"Port Number",portId },
			        			{"MAC Address",m_portObj.getMACAddress()},
			        			{"Port Type",m_portObj.getPortType()},
			        			{"Port Status", (m_portObj.getStatus())},
			        			{"Port State", m_portObj.getState()},
			        			{"Licensed", license},
			        			{"Speed(Gb/s)",String.valueOf(m_portObj.getSpeed())},
			        			{"Media Type",m_portObj.getMediaType()},
			        			{"Inband Management Status", mgmtStatus},
			        			{"Mode", m_portObj.getSlot().getGigeMode()},
			        };
	    		}
	    		else{
		        	 values= new Object[][]{
		        			{"Port Number",portId},
		        			{"MAC Address",m_portObj.getMACAddress()},
		        			{"Port Type",m_portObj.getPortType()},
		        			{"Port Status", (m_portObj.getStatus())},
		        			{"Port State", m_portObj.getState()},
		        			{"Licensed", license},
		        			{"Speed(Gb/s)",String.valueOf(m_portObj.getSpeed())},
		        			{"Media Type",m_portObj.getMediaType()},
		        			{"Inband Management Status", mgmtStatus},
		        	 };
	    		}
    		}
    		else
    		{
    			// Basic mode or no inband support gives the seven common rows only.
    			values= new Object[][]{
    					{"Port Number",portId},
    					{"MAC Address",m_portObj.getMACAddress()},
    					{"Port Type",m_portObj.getPortType()},
    					{"Port Status", (m_portObj.getStatus())},
    					{"Port State", m_portObj.getState()},
    					{"Licensed", license},
    					{"Speed(Gb/s)",String.valueOf(m_portObj.getSpeed())},
    			};
    		}
        }
        else 
    	{
    		// Same status mapping as above, giving eight rows.
    		if("1".equals(m_portObj.getINBANDMgmtPortStatus()))
    			mgmtStatus = "Enabled";
    		else if("0".equals(m_portObj.getINBANDMgmtPortStatus()))
    			mgmtStatus = "Disabled";
    		else mgmtStatus = "N/A";
    		
        	values= new Object[][]{{"Port Number",portId},
        			{"MAC Address",m_portObj.getMACAddress()},
        			{"Port Type",m_portObj.getPortType()},
        			{"Port Status", (m_portObj.getStatus())},
        			{"Port State", m_portObj.getState()},
        			{"Licensed", license},
        			{"Speed(Gb/s)", String.valueOf(m_portObj.getSpeed())},
        			{"Inband Management Status", mgmtStatus},
        	};
        }

		return values;
	}
	
	
	/**
	 * returns the Tab Name
	 * @return String
	 */
	public String toString() {
		// Used as the tab's title.
		return "General";
	}
	//Overriding the getComponent to maintain the Observer count
	public JComponent getComponent() {
		// Rebuilds from the stored port on every call, so setModel must have supplied a port
		// first. It then subscribes for change events and registers the port with the tab
		// refresher.
		removeAll();
		createGUI(m_portObj);
		// Paired with removeNotify, which drops this listener when the panel leaves the component
		// tree.
		m_portObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalGigETab(m_portObj);
		// Applied after createGUI, so the buttons match the current mode, but the table rows were
		// built with the previous mode value.
		setBasicMode(MainPanel.isCurrentModeIsBasic());
		return this;
	}
	
	/**
	 * Removes this view from the port's listeners.
	 */
	public void removeNotify() {
		// Unsubscribes before Swing tears down the peer, so a hidden tab stops getting port
		// events.
		if(m_portObj!=null)m_portObj.removeModelChangeListener(this);
		super.removeNotify();
	}

	/**
	 * setter for Object
	 * @param obj
	 */
	public void setModel(Object obj){
		// Null or non-GigEPort arguments leave the stored port unchanged.
		if(obj instanceof GigEPort)
			m_portObj = (GigEPort)obj;
	}
	/**
	 * Update when PortObj Notifies
	 */
	public void modelChanged(ModelChangeEvent changeEvent) {
		// Events that arrive while the tab is not showing are dropped; the next getComponent
		// rebuild picks up the current state.
		if (isShowing()) {
			final ModelChangeEvent event = changeEvent;
			// Model events may come from a non-Swing thread, so the work is posted to the event
			// dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Shows the port's own error when it has one, otherwise falls back to the
					// switch-wide error check.
					if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
						ErrorInfo errorInfo = m_portObj.getSelfError();
						if (errorInfo != null) {
							ArrayList temp = new ArrayList();
							temp.add(errorInfo.getErrorMessage());
							StatusBar.getInstance().setStatusBar(temp);
						}
						else
							GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
					}
					else if(event.getChangeType()==ModelChangeEvent.EVENT_TYPE_CHANGED){
						// A change event rebuilds the whole tab; event types other than error and
						// changed are ignored.
						createGUI(m_portObj);
					}
				}
			});
		}
	}

	/**
	 * Registers the current port with the tab refresher again, and does nothing when no port is
	 * set.
	 */
	public void restartRefresher(){
		if(m_portObj != null)
			FCTabRefreshController.getInstance().generalGigETab(m_portObj);
	}
	/**
	 * Lists the inband item keys, matching the inband group and the keys used in
	 * applyRBACMenuItem.
	 */
	public static ArrayList getInbandDropDownButtonCreationList() {
		ArrayList dropdownBtns = new ArrayList();
		dropdownBtns.add(FCIPStringConstants.ENABLE_BUTTON_TITLE);
        dropdownBtns.add(FCIPStringConstants.DISABLE_BUTTON_TITLE);
        return dropdownBtns;
	}
}
