package com.obroren.web.common.gui;

import com.obroren.dm.fcip.GigEPort;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.admin.SwitchAdminApplet;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortConstants;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Draws the menu buttons panel on the Manager Port's form
 * 
 */
public class MenuItemPanel extends BrcdJPanel implements PortConstants {

	
	/**
	 * Holds the map of the menu's added to the menubarpanel
	 */
	private HashMap map=new HashMap ();

    /*
     * This will hold menuName & its status . For setting enabling / disabling of particular menu.
     */
	private HashMap m_menuMap=new HashMap();
   
    /**
     * This is set on each setMenuItemsBasedOnPorts call, or lazily in isSwitchEnabled. The private
     * check methods assume it is non-null.
     */
    private Switch m_switchObj = null;
    
	/**
	 * Following attributes of menU_map will be needed later for configuring effectively disabling / enabling menus
	 */
	private boolean isEnableTurnedOff = false;
   
	private boolean isDisableTurnedOff = false;
   
	private boolean isPersistentEnableTurnedOff = false;
   
	private boolean isPersistentDisableTurnedOff = false;
   
	/**
	 * Constructor that adds the menu buttons to the panel.
	 * @param menuItemButtonInfo List of menuItemButton definitions taken from 
	 * the config properties file.
	 * @param actionListener Listener used to detect when a button is pressed.
	 */
	public MenuItemPanel (ArrayList menuItemButtonInfo, ActionListener actionListener) {			
		super();
		
		if(GUIServices.getInstance().getTopLevelParent() instanceof SwitchAdminApplet) {
			// Applets get 7 px horizontal gaps and other parents get 15 px; the vertical gap is 2
			// px in both cases.
			setLayout (new FlowLayout(FlowLayout.LEFT,7,2));
			
		} else {
			setLayout (new FlowLayout(FlowLayout.LEFT, 15, 2));	
		}
		
		setBackground(ColorAndFont.LABEL_BAR_BG);
		
		map=new HashMap();
		
		// Each entry must be a String[] of at least four elements: label, tooltip, mnemonic and
		// action command.
		for (int i=0; i<menuItemButtonInfo.size(); i++) {
			add(createButtons((String[])menuItemButtonInfo.get(i), 
					actionListener));
		}
	}


	/**
	 * Creates a menu item button component and returns it.
	 * @param info
	 * @return a menu item button component
	 */
	private MenuItemButton createButtons (String[] info, 
			ActionListener actionListener) {
		// The label doubles as the map key. A duplicate label still adds a second button to the
		// panel, but only the later one can be reached through setButtonEnabled.
		MenuItemButton menuItemButton = 
			new MenuItemButton(info[0], info[1], info[2], info[3], false, ColorAndFont.LABEL_BAR_BG);
		menuItemButton.addActionListener(actionListener);
		map.put(info[0],menuItemButton);
		return menuItemButton;
	}

	
	/**
	 * Used to enable or disable a menu button.
	 * @param buttonName Name supplied in the config properties file.
	 * @param enable True to enable the button, False to disable it.
	 */
	public void setButtonEnabled (String buttonName, boolean enable) {
		// The name must match the label exactly, markup and case included ("<BR>" is not "<br>").
		// Unknown names are silently ignored.
		Object obj = map.get(buttonName);
		if (obj != null && obj instanceof MenuItemButton) {
			((MenuItemButton)obj).setEnabled(enable);	
		}
	}
	
   /**
    *  Resets the status of all port menus in the map to disabled.
    */
   private void disableAllMenuInMap() {
	   // This resets both the status map and the turned-off flags. View Details is not among these
	   // keys.
	   m_menuMap.clear();
	   
       //This will added only those menu which is required for managing port. and will change their status(ie, Boolean)based on port status(ie. Selected, Persistent Disabled etc)
	   this.isEnableTurnedOff = false; 
	   this.isDisableTurnedOff = false; 
	   this.isPersistentEnableTurnedOff = false; 
	   this.isPersistentDisableTurnedOff = false; 
	   
	   m_menuMap.put("<html><u>R</u>ename<br></html>", new Boolean(false));
	   m_menuMap.put("<html><u>E</u>dit<br>Configuration</html>",new Boolean(false));
	   m_menuMap.put("<html>E<u>n</u>able<br></html>",new Boolean(false));
	   m_menuMap.put("<html><u>D</u>isable<br></html>",new Boolean(false));
	   m_menuMap.put("<html><u>P</u>ersistent<br>Enable</html>",new Boolean(false));
	   m_menuMap.put("<html>Persistent<br>D<u>i</u>sable</html>",new Boolean(false));
	   m_menuMap.put("<html>Enable<br><u>T</u>runking</html>",new Boolean(false));
	   m_menuMap.put("<html>Disable<br>Trun<u>k</u>ing</html>",new Boolean(false));
   }
   
   /**
    * Set status (enabled/disabled) of all menus available in MenuItemPanel
    */
   private void setMenuFromMap() {
	   // Only keys in m_menuMap are touched; keys that have no button are skipped by
	   // setButtonEnabled.
	   Iterator iter = m_menuMap.keySet().iterator();
	   
       while(iter.hasNext()) {
    	   String menuButton = (String) iter.next();
           Boolean enable = (Boolean) m_menuMap.get(menuButton);
           setButtonEnabled(menuButton,enable.booleanValue());
       }
   }
   
   
   /**
    * This will configure the menu actions based on the ports selected
    *@param selectedPorts contains the selected ports passed on from the Manage Port
    * Works only for multiple selections
    */
	public void setMenuItemsBasedOnGigEPorts(Vector selectedPorts) {
		
		//For Enabling and Disabling Ports	
		if(selectedPorts.size() > 1) {
			// Every port overwrites both entries, so the last port in the vector decides the
			// result. Only m_menuMap changes here; buttons follow only when setMenuFromMap runs.
			Iterator iter=selectedPorts.iterator();
			while(iter.hasNext()) {
				GigEPort portObj = (GigEPort) iter.next();
		
				if(portObj.isEnabled()) {
					this.m_menuMap.put("<html><u>E</u>nable<BR>Port</html>", new Boolean(true));
					this.m_menuMap.put("<html><u>D</u>isable<BR>Port</html>", new Boolean(false));				
				}
			
				if(!portObj.isEnabled()) {
					this.m_menuMap.put("<html><u>D</u>isable<BR>Port</html>", new Boolean(true));
					this.m_menuMap.put("<html><u>E</u>nable<BR>Port</html>", new Boolean(false));
				}
			}					
		}				
	}
	
	
	/**
	 * This will configure the menu actions based on the ports selected
	 * @param selectedPorts contains the selected ports passed on from the Manage Port
	 */
	public void setMenuItemsBasedOnPorts(Vector selectedPorts) {
		// Buttons are disabled first and the map is reset. Anything not re-enabled below stays
		// off, which covers the User role, unauthenticated sessions and an empty selection.
		disableAllMenus();
		disableAllMenuInMap();
		boolean isNormalPortselected = false;
		SecureSANManager smgr = SecureSANManager.getInstance();
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		
		if (smgr.isAuthenticated()) {   //Authentication Mode is enabled for this switch.
			String authnRole = smgr.getAuthenRole();					
			// The role check is case-insensitive. A User gets no port actions.
			boolean isUserRole = "User".equalsIgnoreCase((authnRole));	
			 
			// --- if Admin/Operator has logged in ---			
			if(selectedPorts.size() > 0  &&  !isUserRole) {
				boolean selectedUnlicensedPort = false;		

				for(int k = 0 ; k < selectedPorts.size(); k++) {				
					Port portObj = (Port) selectedPorts.get(k);
		
					// -- a port not locked as EX-Port is selected --
		        	if (!portObj.getLockedPortType().equalsIgnoreCase("EX-Port")) {
		        		isNormalPortselected = true;
		        	}
					// The first unlicensed port stops the loop, so ports after it add nothing to
					// the map.
					if ( !"yes".equalsIgnoreCase(portObj.isLicensed()) ) {
						this.setMenuDisabled("<html>E<u>n</u>able<br></html>");				
						this.setMenuMap(portObj);						
						selectedUnlicensedPort = true;
						break;
					}
					setMenuMap(portObj);
				}
				// For a multiple selection, Rename, Edit and View Details are forced off after the
				// per-port merge.
				if (selectedPorts.size() > 1) {					
					this.m_menuMap.put("<html><u>R</u>ename<br></html>", new Boolean(false));
					this.m_menuMap.put("<html><u>E</u>dit<br>Configuration</html>",new Boolean(false));
					this.m_menuMap.put("<html><u>V</u>iew<br>Details</html>",new Boolean(false));					
				}
				else {					
					this.m_menuMap.put("<html><u>R</u>ename<br></html>", new Boolean(true));
					this.m_menuMap.put("<html><u>E</u>dit<br>Configuration</html>",new Boolean(true));
				}
				// The map is applied before the switch-level checks below, so those checks can
				// only turn buttons off, except the FMS check, which may turn Enable back on.
				setMenuFromMap(); // Will set the menu based on Map
			
				this.checkSwitchHasTrunkLicenseSupportInteropMode();
	    		this.checkSwitchSupportFmsMode();
	    		
				// This is reapplied after the FMS check, which may have re-enabled Enable.
				if(selectedUnlicensedPort){
					this.setButtonEnabled("<html>E<u>n</u>able<br></html>", false);
				}			
				// -- if only EX-Ports are chosen and FCR is not enabled,
				// -- do not enable Enable/Disable buttons.
				if (!m_switchObj.isFCREnabled() && !isNormalPortselected) {
		        	this.setButtonEnabled("<html>E<u>n</u>able<br></html>", false);
		        	this.setButtonEnabled("<html><u>D</u>isable<br></html>", false);
				}		
			} 
		}
		
		// -- if only one port selected
		// -- Enable "View Details" button
		if (selectedPorts.size() == 1) {
			// This runs for any role and authentication state whenever exactly one port is
			// selected.
			this.setButtonEnabled("<html><u>V</u>iew<br>Details</html>",true);						
		}		
		// -- if switch is offline, disable enable port button
		if ("Offline".equalsIgnoreCase(m_switchObj.getSwitchState())) { //Offline	
			this.setButtonEnabled("<html>E<u>n</u>able<br></html>",false);
		}
	}

	/**
	 * User role or no authentication disables every mapped button. A missing FCIP license disables
	 * all but the four port enable/disable ones. No path here enables a button.
	 */
	public void setMenuButtonsForUserRoleAndFCIPLicense(){
		SecureSANManager smgr = SecureSANManager.getInstance();
		boolean isUserRole = false;
		boolean licensed = false;
		if(smgr.isAuthenticated()){
			String authnRole = smgr.getAuthenRole();
			isUserRole = "User".equalsIgnoreCase(authnRole);
			if(isUserRole){//display all disabled
				this.disableAllMenuItemButtonInMap();
			}else{
				licensed = FCIPSplitPane.isFCIPLicensed();
				if(!licensed)//disable all buttons for license
					this.disableAllMenuItemButtonForLicenseInMap();
			}
		}
		else{//not authenticated
			this.disableAllMenuItemButtonInMap();
		}
	}
	
	
	private void setMenuEnabled(String menuName) {
		Boolean value = (Boolean) this.m_menuMap.get(menuName);
		
		// The key must already be in m_menuMap; a missing key throws NullPointerException on
		// unboxing. The method only ever sets true.
		if(value.booleanValue() == false){
			this.m_menuMap.put(menuName,new Boolean(true));
		}
	}
	
	
	private void setMenuDisabled(String menuName) {
		Boolean value = (Boolean) this.m_menuMap.get(menuName);
		
		// The same precondition applies here: a missing key throws NullPointerException. The
		// method only ever sets false.
		if(value.booleanValue() == true){
			this.m_menuMap.put(menuName,new Boolean(false));
		}
	}
	
	
	/**
	 * This merges one port into m_menuMap. Entries are only ever switched on or off, so ports are
	 * combined in selection order. Once a persistently disabled port sets the turned-off flags,
	 * later ports cannot re-enable Enable or Disable.
	 */
	private void setMenuMap(Port m_port) {
         if(m_port.isPersistentDisable()) {
        	if(!isPersistentEnableTurnedOff){
        		setMenuEnabled("<html><u>P</u>ersistent<br>Enable</html>");        		
        	}
        	this.setMenuDisabled("<html>E<u>n</u>able<br></html>");
        	this.setMenuDisabled("<html><u>D</u>isable<br></html>");
        	
        	isEnableTurnedOff = true;
        	isDisableTurnedOff = true;
        } else {   //if not persistent disable
        	if( !m_port.isPortEnabled() )  { //disabled
        		if(!isEnableTurnedOff){
        			setMenuEnabled("<html>E<u>n</u>able<br></html>");        			
        		}
        		
        		if(!isPersistentDisableTurnedOff){
        			setMenuEnabled("<html>Persistent<br>D<u>i</u>sable</html>");        			
        		}
        		if(!isPersistentDisableTurnedOff){
        			setMenuDisabled("<html><u>P</u>ersistent<br>Enable</html>");        			
        		}
        	} else {  //its enabled
        		if(!isDisableTurnedOff){
        			setMenuEnabled("<html><u>D</u>isable<br></html>");        			
        		}
        		if(!isPersistentDisableTurnedOff){
        			setMenuEnabled("<html>Persistent<br>D<u>i</u>sable</html>");        			
        		}
           }
        }
        // One trunking entry is switched on per port. Across several ports both can end up on.
        if (!m_port.isTrunkEnabled()) {
        	setMenuEnabled("<html>Enable<br><u>T</u>runking</html>");
        } else {
        	setMenuEnabled("<html>Disable<br>Trun<u>k</u>ing</html>");
        }
        
        //Trunking menus are disabled for FCIP ports and EX-Ports.
        if ( ("FCIP".equalsIgnoreCase(m_port.getProtocol())) ||
        		("EX-Port".equalsIgnoreCase(m_port.getPortType()))  || 
				("EX-Port".equalsIgnoreCase(m_port.getLockedPortType()))) {
			// This runs after the trunking entries are switched on, so an FCIP or EX-Port port
			// turns them off even when earlier ports turned them on.
			setMenuDisabled("<html>Enable<br><u>T</u>runking</html>");
			setMenuDisabled("<html>Disable<br>Trun<u>k</u>ing</html>");
		}
	}
	
	
	/**
	 * Purpose: Function to check if Switch has the support for trunking license and is in
	 * interop mode. If the switch is in interop mode or has no trunking license, the trunking
	 * Menu buttons are disabled. 
	 */
	private void checkSwitchHasTrunkLicenseSupportInteropMode() {
		// Interop mode or a missing trunking license overrides whatever the map gave the trunking
		// buttons.
		if((m_switchObj.isInterOpMode()) || (!m_switchObj.hasTrunkingLicense())) {
			this.setButtonEnabled("<html>Enable<br><u>T</u>runking</html>",false);			
			this.setButtonEnabled("<html>Disable<br>Trun<u>k</u>ing</html>",false);
		}						
	}
	
	
	/**
	 * Purpose: Function to check if the switch is online.
	 * If the switch is not in Online state all menu buttons are disabled.
	 * @return true only if switch is online.
	 */
	public boolean isSwitchEnabled() {
		// Any state other than "online" (case-insensitive) counts as offline and disables every
		// button.
		boolean isOnline = true;
		
		if (m_switchObj == null) {
			m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		}
		
		
		//If switch is not online we disable all menu buttons.
		if( !"online".equalsIgnoreCase(m_switchObj.getSwitchState()) ) { //offline
			this.disableAllMenus();
			isOnline = false;
		}
		
		
		return isOnline;
	}
	
	
	/**
	 * Disables all menu buttons.
	 */
	public void disableAllMenus () {
		
		this.setButtonEnabled("<html><u>R</u>ename<br></html>",false);
		this.setButtonEnabled("<html><u>E</u>dit<br>Configuration</html>",false);
		this.setButtonEnabled("<html>E<u>n</u>able<br></html>",false);							
		this.setButtonEnabled("<html><u>D</u>isable<br></html>",false);
		this.setButtonEnabled("<html><u>P</u>ersistent<br>Enable</html>",false);
		this.setButtonEnabled("<html>Persistent<br>D<u>i</u>sable</html>",false);
		this.setButtonEnabled("<html>Enable<br><u>T</u>runking</html>",false);
		this.setButtonEnabled("<html>Disable<br>Trun<u>k</u>ing</html>",false);
		this.setButtonEnabled("<html><u>V</u>iew<br>Details</html>",false);		
	}
	
	
	/**
	 * Disables all menu buttons.
	 */
	public void disableAllMenuItemButtonInMap () {
		Iterator iter = map.keySet().iterator();

		while(iter.hasNext()){			
			String menuButton = (String) iter.next();			
			setButtonEnabled(menuButton,false);
		}				
	}


	/**
	 * Disables all menu buttons except the port enable/disable ones.
	 */
public void disableAllMenuItemButtonForLicenseInMap () {
		Iterator iter = map.keySet().iterator();

		while(iter.hasNext()){			
			String menuButton = (String) iter.next();
			// The names compared here use uppercase "<BR>", so only exact matches are spared.
			if(!menuButton.equals("<html><u>D</u>isable<BR>Port</html>") && 
			!menuButton.equals("<html><u>E</u>nable<BR>Port</html>") &&
			!menuButton.equals("<html>Persistent<BR>D<u>i</u>sable</html>") &&
			!menuButton.equals("<html><u>P</u>ersistent<BR>Enable</html>"))
				setButtonEnabled(menuButton,false);
		}				
	}
		
	/**
	 * Purpose: Function to Check if switch Support Fms Mode and disable button and its menu if
	 * switch supports fms mode. Disable button of Persistent disable-enable mode which are not supported
	 * in fms mode. 
	 * if port is disable and not persistent disable then enable enable-port button.
	 */
	private void checkSwitchSupportFmsMode(){
		
		// isDisableTurnedOff is set only in the persistent-disable branch of setMenuMap. So Enable
		// is re-enabled here when such a port was in the selection.
		if(m_switchObj.isFmsMode()){
			this.setButtonEnabled("<html><u>P</u>ersistent<br>Enable</html>",false);
			this.setButtonEnabled("<html>Persistent<br>D<u>i</u>sable</html>",false);
			//If port is disable and not persistently disable we need to enable enable-port button.
			if( !isPersistentDisableTurnedOff && isDisableTurnedOff )			
				this.setButtonEnabled("<html>E<u>n</u>able<br></html>",true);			
		}
	}
	
	
	/**
	 * This returns true regardless of the button name or user objects.
	 */
	public boolean isAllowed(String buttonName, Collection userObjects) {
		return true;
	}
}
