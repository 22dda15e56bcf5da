/*
 * Builds a Swing tool bar of menu buttons and drop-down buttons for port views, and decides which
 * of its entries are enabled for the ports currently selected. Buttons come from string-array
 * definitions through createButtons and are later looked up by label. Most enable requests go
 * through setButtonEnabled, which also applies the write permission of any renderer registered for
 * that label. setMenuItemsBasedOnPorts first disables everything and gathers per-port choices in
 * m_menuMap through setMenuMap. It then pushes that map to the buttons with setMenuFromMap and
 * layers switch-level, multi-port and single-port rules on top, so later steps win. Several
 * boolean fields carry state between those steps and are reset before or after each pass.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Panel holding the CustomFoldableActionBar that is displayed as the Menu , Tool Bar in various Panels.  
 *
 */
public class MenuItemPanel extends JPanel  implements PortConstants {
	/**
	 * Pending enabled state per menu label during setMenuItemsBasedOnPorts. setMenuEnabled and
	 * setMenuDisabled unbox its values, so a label must be put here before either is called for
	 * it.
	 */
	private HashMap m_menuMap = new HashMap();
	
	/**
	 * Label to button, one map per MenuItemPanel, filled by createButtons.
	 */
	private HashMap map = new HashMap();
	/**
	 * Drop-down buttons by title, filled only by addDropDownButtons. dropDownButtonAction does
	 * nothing for a title that is missing here.
	 */
	private HashMap<String, BDropDownButton> dropDownButtonMap = new HashMap<String, BDropDownButton>(); 
    /**
     * Holds every bar button, popup entry and drop-down of this panel. The enable, visibility and
     * remove methods all act through it.
     */
    private CustomFoldableActionBar toolBar;
	/**
	 * Switch whose capabilities and state drive the switch-level rules. It is fetched in each
	 * constructor, again at every setMenuItemsBasedOnPorts call, and lazily in isSwitchEnabled if
	 * still null.
	 */
	private Switch m_switchObj=null;
	/**
	 * Label to UIContextRenderer. setButtonEnabled consults it, so a read-only permission keeps an
	 * item disabled whatever the caller asks.
	 */
	private Map m_renderMap = new HashMap();
	/**
	 * Last write permission read by setNPIVLoginTooltipTextForRole. It keeps the value from the
	 * previous call when no renderer is registered, and starts as false.
	 */
	private boolean writable = false;
	private boolean isNpivLoginLimitsupported = false;
	/**
	 * Set by setMenuMap when a persistently disabled port is seen, so later ports in the same pass
	 * cannot turn Port Enable or Port Disable back on. disableAllMenuInMap clears these flags at
	 * the start of each pass.
	 */
	private boolean isEnableTurnedOff = false;
	private boolean isDisableTurnedOff = false;
	private boolean isQOSEnableTurnedOff = false;
	private boolean isQOSDisableTurnedOff = false;
	private boolean isPersistentEnableTurnedOff = false;
	private boolean isPersistentDisableTurnedOff = false;
	/**
	 * Separators created by the list constructor for String entries. The array holds twelve, so a
	 * list with more than twelve String entries throws ArrayIndexOutOfBoundsException.
	 */
	private JSeparator[] basicModeSeparator;
	/**
	 * Label to component for popup items and drop-down buttons added by addDropDownButtons.
	 * setButtonEnabled, setButtonVisible and setDropDownButtonState reach those components only
	 * through this map.
	 */
	private Map actionMap=null;
	/**
	 * Overwritten by setMenuMap for each port, so after a pass it holds the NPIV capability of the
	 * last port processed. The NPIV Max Login rule reads it.
	 */
	private boolean isNpivCapableFlag = false; 
	/**
	 * Result of isPortsInSameOctect. setMenuMap enables F-Port Trunking only while this is true.
	 */
	private boolean isPortsInsameOctect = true;
	/**
	 * Accumulators for multi-port selections. The second loop of setMenuItemsBasedOnPorts sets the
	 * matching flag for each port's bound state, then the summary block reads both and clears them
	 * to false.
	 */
	private boolean isBoundOnly = false;
	private boolean isUnboundOnly = false;
	/**
	 * Scratch values per port in the second loop; only their latest value is read.
	 */
	private boolean isBoundedPort =true;
	private boolean isDFEEnabled =true;
	/**
	 * Same pattern for Non DFE, Target Driven Zoning and peer beacon: one flag per state seen
	 * among the selected ports, cleared after each summary block.
	 */
	private boolean isEnabled = false;
	private boolean isDisabled = false;
	private boolean isTdzEnabled = false;
	private boolean isTdzDisabled = false;
	private boolean isLCBEnabled = false;
	private boolean isLCBDisabled = false;
	/**
	 * QoS accumulators. isQOSEnabled and isQOSDisabled collect across ports, while isQOSDefault is
	 * overwritten for each port and so reflects the last one.
	 */
	private boolean isQOSEnabled = false;
	private boolean isQOSDisabled = false;
	private boolean isQOSDefault = false;
	

	/**
	 * Builds an empty panel with a fresh tool bar. The tool bar is not added to this panel here,
	 * and basicModeSeparator stays null.
	 */
	public MenuItemPanel(){
		super();
		toolBar =  new CustomFoldableActionBar();
		actionMap = new HashMap(10);
		// Left-aligned layout with a 15 pixel horizontal and 2 pixel vertical gap, the same in all
		// three constructors.
		setLayout(new FlowLayout(FlowLayout.LEFT, 15,2));
		m_switchObj=AdvSwitchFactory.getInstance().getSwitch(false);
	}
    /**
     * Creates the panel from a list of button definitions; String entries become separators.
     *
     * @param bdata button definitions and separator markers
     * @param l listener added to every button
     */
    public MenuItemPanel(final ArrayList bdata, final ActionListener l) {
		// Index into basicModeSeparator; it counts String entries only.
		int count=0;
		actionMap = new HashMap(10);
        toolBar = new CustomFoldableActionBar();
		setLayout(new FlowLayout(FlowLayout.LEFT, 15,2));
		m_switchObj=AdvSwitchFactory.getInstance().getSwitch(false);
        map=new HashMap();
        basicModeSeparator=new JSeparator[12];
        for (int i = 0; i < bdata.size(); i++) {
    		Object elem=bdata.get(i);
			// Separators go only into the tool bar's popup, never onto the bar itself. Every other
			// element must be a String[], or the cast below throws ClassCastException.
			if (elem instanceof String){
		    	basicModeSeparator[count]=new JSeparator();
		    	toolBar.getPopup().add(basicModeSeparator[count]);
		        count++;
		    }else{
		    		String[] items = (String[])elem;
			        MenuItemButton b = createButtons( items,l);
			        toolBar.addActionButton(b);
		        }	
         }

         // Added last, after every button has been placed on the tool bar.
         add(toolBar);
       }
    /**
     * Creates the panel from named groups; the "Buttons" group becomes tool bar buttons,
     * every other group a drop-down button.
     *
     * @param menudata button definitions per group
     * @param l listener added to every button
     */
    public MenuItemPanel(Map<String,List<String[]>> menudata, final ActionListener l) {
    	actionMap = new HashMap();
        toolBar = new CustomFoldableActionBar();
		setLayout(new FlowLayout(FlowLayout.LEFT, 15,2));
		m_switchObj=AdvSwitchFactory.getInstance().getSwitch(false);
        // Groups are handled in the iteration order of menudata, which decides their order on the
        // bar.
        for ( Map.Entry<String,List<String[]>> e : menudata.entrySet()) {
            String k = e.getKey();
            List<String[]> list = e.getValue();
            // Matched ignoring case. The group's buttons are placed directly on the bar, followed
            // by one separator.
            if(k.equalsIgnoreCase("Buttons")) {
            	for (String[] data : list ) {
            		MenuItemButton b = createButtons(data, l);
            		toolBar.addActionButton(b);
            	}
            	toolBar.addSeparator();
            } else {
            	Iterator datal = list.iterator();
            	ArrayList buttons = new ArrayList();
                while(datal.hasNext()) {
                	String[] data = (String[])datal.next();
                	MenuItemButton b = createButtons(data, l);
                	buttons.add(b);
                }
                // Exact, case-sensitive match: only "Actions" becomes an action drop-down, and
                // every other group, including "actions", uses the submenu form.
                if (k.equals ("Actions"))
                    toolBar.addActionDropButton(k, buttons);
                else
                	toolBar.addActionDropButtonSubMenus(k, buttons);
            }
        }
        add(toolBar);
    }

    /**
     * Returns the panel's own tool bar, so changes made through it show on this panel.
     */
    public CustomFoldableActionBar getBFoldableActionBar() {
    	return toolBar;
    }

    public void setSeparatorVisible(boolean visible) {
    }
    
    /**
     * Creates a menu item button from its definition and registers it in the button map.
     *
     * @param obj button definition
     * @param l listener added to the button
     * @return the created button
     */
    public MenuItemButton createButtons( String[] obj, ActionListener l) {
        // A definition needs at least four entries, or ArrayIndexOutOfBoundsException is thrown.
        // obj[0] is also the key in map, so a later definition with the same label replaces the
        // earlier one there.
        MenuItemButton button = new MenuItemButton(obj[0], obj[1], obj[2], obj[3], false, ColorAndFont.LABEL_BAR_BG);
        button.addActionListener(l);
        map.put(obj[0], button);
        
        return button;
    }
    /**
     * Gets the button map
     *
     * @return The buttonMap value
     */
    public Map getButtonMap() {
        // Returns the live map, so callers see buttons added later and can change its contents.
        return map;
        
    }
    
    /**
     * Returns actionMap, which holds popup items and drop-down components, not the buttons made by
     * createButtons.
     */
    public Map getMenuitemMap() {
        return actionMap;    
    }

    /**
     * Add a menuRenderer for the specific menu item label
     *
     *        @param name - the menu item label
     *        @param rend - the menuRenderer
     */
    public void addMenuRenderer (String name, UIContextRenderer rend) {
         // One renderer per label; registering again for a label replaces the previous renderer.
         m_renderMap.put(name, rend);
    }
    
     /**
     * Return a menuRenderer for the specific menu item label
     *
     * @param name       menu item label
     * 
     * @return menuRenderer
     */
    public UIContextRenderer getMenuRenderer (String name) {
        // Returns null when no renderer was registered for the label.
        return (UIContextRenderer)m_renderMap.get(name);
    }

    /**
     * Example: enable true with a renderer whose permission is not writable gives write false, so
     * the item is disabled. With no renderer the request passes through unchanged, and a false
     * request is never turned into true.
     */
    public void setButtonEnabled (final String text, final boolean enable) {
        //Check the readonly flag
        UIContextRenderer rend = getMenuRenderer (text);
        boolean write = enable;
        if (rend != null)
            write &=(rend.getPermission()).isWritable();
        
        // The same label is applied to the bar button, the drop-down menu entry and, if
        // registered, the actionMap component, so one call covers every place the label appears.
        toolBar.setButtonEnabled(text, write);
        toolBar.setDropDownMenuEnabled(text, write);
        if (actionMap.containsKey(text))
            ((JComponent)actionMap.get(text)).setEnabled(write);
    }
    
    /**
     * Shows or hides the menu item button and the corresponding menu entry.
     * 
     * @param text    menuitem label
     * @param visible menu item is visible ( true ) or hide ( false )
     */
    public void setButtonVisible(final String text, final boolean visible) {
        // Unlike setButtonEnabled, visibility ignores the renderer's permission.
        toolBar.setButtonVisible(text, visible);
        if (actionMap.containsKey(text))
        	((JComponent)actionMap.get(text)).setVisible(visible);
    }
    
    public void setToolTipText(final String text, final String tip) {
        // Looks only in map, so popup items created by addDropDownButtons get no tooltip from
        // here, and an unknown label does nothing.
        Object c = map.get(text);
        if (c != null && c instanceof MenuItemButton) {
            if ( c instanceof JMenuItem )
            	((JMenuItem)c).setToolTipText(tip);
            else  
            	((MenuItemButton)c).setToolTipText(tip);
        }
    }
    

    /******* Additional methods for handling multiple port selection *******/
    
    ////////// Private inner methods ////////////
    private void disableAllMenuInMap() {
    	
    	// Cleared first so labels added only for a particular selection size in the previous pass
    	// do not carry over.
    	m_menuMap.clear();
    	// since we are moving to a new populate operation, we need to remove current disable flag if any
    	isEnableTurnedOff = false;
    	isDisableTurnedOff = false;
    	isQOSEnableTurnedOff = false;
    	isQOSDisableTurnedOff = false;
    	isPersistentEnableTurnedOff = false;
    	isPersistentDisableTurnedOff = false;
    	
    	// set all menu items to disable
    	m_menuMap.put ("Rename", new Boolean(false));
    	// These are the keys setMenuEnabled and setMenuDisabled can unbox. Properties, Compression
    	// and the group labels are added later by setMenuItemsBasedOnPorts.
    	m_menuMap.put ("Edit", new Boolean(false));
    	m_menuMap.put ("Verify", new Boolean(false));
    	m_menuMap.put ("Port Enable", new Boolean(false));
    	m_menuMap.put ("Port Disable", new Boolean(false));
    	m_menuMap.put ("Persistent Enable", new Boolean(false));
    	m_menuMap.put ("Persistent Disable", new Boolean(false));
    	m_menuMap.put ("Trunking Enable", new Boolean(false));
    	m_menuMap.put ("Trunking Disable", new Boolean(false));
    	m_menuMap.put ("NPIV Enable", new Boolean(false));
    	m_menuMap.put ("NPIV Disable", new Boolean(false));
    	m_menuMap.put ("NPIV Max Login", new Boolean(false));
    	m_menuMap.put ("Swap", new Boolean(false));
    	m_menuMap.put ("Router Port Cost", new Boolean(false));
    	m_menuMap.put ("Reserve License", new Boolean(false));
    	m_menuMap.put ("Release License", new Boolean(false));
    	m_menuMap.put ("Re-Authenticate", new Boolean(false));
    	m_menuMap.put ("QoS Enable", new Boolean(false));
    	m_menuMap.put ("QoS Disable", new Boolean(false));
    	m_menuMap.put ("QoS Default", new Boolean(false));
    	m_menuMap.put ("CSCTL Enable", new Boolean(false));
    	m_menuMap.put ("CSCTL Disable", new Boolean(false));
    	m_menuMap.put ("F-Port Trunking", new Boolean(false));
    	m_menuMap.put ("Binding Bind PID", new Boolean(false));
    	m_menuMap.put ("Binding Un-Bind PID", new Boolean(false));
    	m_menuMap.put ("BB Credit", new Boolean(false));
    	m_menuMap.put ("Port Beacon Enable", new Boolean(false));
    	m_menuMap.put ("Port Beacon Disable", new Boolean(false));
    	m_menuMap.put ("Port peer Beacon Enable", new Boolean(false));
    	m_menuMap.put ("Port peer Beacon Disable", new Boolean(false));
    	m_menuMap.put ("Speed Combination", new Boolean(false));
    	m_menuMap.put ("Target Driven Zoning Mode Enable", new Boolean(false));
    	m_menuMap.put ("Target Driven Zoning Mode Disable", new Boolean(false));
    	
    }
    
    /**
     * Pushes each entry through setButtonEnabled, so renderer permissions still apply. HashMap
     * order is unspecified, which does not matter because each label is set independently.
     */
    private void setMenuFromMap() {
    	String label;
    	for (Iterator e = m_menuMap.keySet().iterator() ; e.hasNext() ; ) {
    		label = (String)e.next();
    		setButtonEnabled(label, (Boolean)m_menuMap.get(label));
    	}
    }
    
    /**
     * Acts only when more than one GigE port is selected. Each port overwrites the Port Enable and
     * Port Disable entries, so the last port decides; only m_menuMap changes here, and both labels
     * must already be in it.
     */
    public void setMenuItemsBasedOnGigEPorts(Vector v) {
		if (v.size() > 1) {
			for(Iterator i = v.iterator(); i.hasNext() ; ){
				GigEPort port = (GigEPort)i.next();
				if(port.isEnabled()){
					setMenuEnabled("Port Disable");
					setMenuDisabled("Port Enable");
				}
				if(!port.isEnabled()){
					setMenuEnabled("Port Enable");
					setMenuDisabled("Port Disable");
				}
			}
		}
			
    }
    public void setMenuItemsBasedOnPorts(Vector v) {
		//first disable all menus
		disableAllMenus();
    	disableAllMenuInMap();
    	SecureSANManager mgr = SecureSANManager.getInstance();
    	// Refetched here so the switch-level checks below see the current switch.
    	m_switchObj=AdvSwitchFactory.getInstance().getSwitch(false);
    	boolean hasIcl = false, hasFPort = false, hasUPort = false, hasLogicalPort = false;
    	// Must run before setMenuMap, which reads isPortsInsameOctect for F-Port Trunking.
    	isPortsInSameOctect(v);	
		if (mgr.isAuthenticated()) {
	    	if (v.size() > 0) {
	    		boolean hasXenon = false;
	    		boolean hasLockedPort = false;
	    		boolean hasLockedExPort = false;
	    		for (int i = 0; i < v.size(); i++) {
	    			Port port = (Port)v.get(i);
	    			// A port reported as not controllable ends the whole method at once.
	    			// Everything stays disabled except Properties for a single-port selection, and
	    			// the switch-level, binding and AG-mode steps below are skipped.
	    			if(port.getControllable().equalsIgnoreCase("No")){
	    				disableAllMenus();
	    				disableAllMenuInMap();
	    				if(v.size()==1){
	    					setButtonEnabled ("Properties", true);
	    				}
	    				return;
	    			}
	    			if (port.getPortKind().equals("ICL"))
	    				hasIcl = true;
	    			if (port.getPortType().equals("F-Port"))
	    				hasFPort = true;
	    			if (port.getPortType().equals("U-Port"))
	    				hasUPort = true;
	    			if (port.isLogicalPort())
	    				hasLogicalPort = true;
	    			// One port on a Xenon-supported slot is enough to disable trunking and NPIV
	    			// for the whole selection below.
	    			if (port.getSlot().isXenonSupported())
	    				hasXenon = true;
	    			// hasLockedExPort becomes true when any port has a locked type other than
	    			// EX-Port. Later, that keeps Port Enable and Port Disable available on a
	    			// switch without FCR.
	    			if (port.getLockedPortType() != null &&
	    					(!port.getLockedPortType().equalsIgnoreCase("EX-Port"))  )
	    				hasLockedExPort = true;
	    			// Both branches call setMenuMap, so every controllable port adds its choices
	    			// to m_menuMap.
	    			if (port.getPortKind().equalsIgnoreCase("ICL") ||  port.getProtocol().equalsIgnoreCase("FCIP") ||
	    					 "yes".equalsIgnoreCase(port.isLicensed())) {
	    			    		setMenuMap(port);
	    				}
						else {
							setMenuMap(port);
							boolean noLicense = true;
	    				}
	    		}
	    		// when multiple ports are selected, then few menu items
	    		// needs to be enabled, otherwise they are disabled
	    		if (v.size() > 1) {
		    			m_menuMap.put ("Swap", new Boolean(false));
		    			m_menuMap.put ("Rename", new Boolean(true));
		    			m_menuMap.put ("Edit", new Boolean(false));
		    			m_menuMap.put ("Verify", new Boolean(false));
		    			m_menuMap.put ("Properties", new Boolean(false));
		    	    	m_menuMap.put ("Router Port Cost", new Boolean(false));
		    	    	m_menuMap.put ("Binding Bind PID", new Boolean(true));
		    	    	m_menuMap.put ("Binding Un-Bind PID", new Boolean(true));
		    	    	m_menuMap.put("BB Credit", new Boolean(true));
		    	    	m_menuMap.put("NPIV Max Login", new Boolean(true));
		    	    	m_menuMap.put("Speed Combination", new Boolean(false));	    	    	
		    			m_menuMap.put ("Compression Enable", new Boolean(false));
		    			m_menuMap.put ("Compression Disable", new Boolean(false));
		    			m_menuMap.put ("Encryption Enable", new Boolean(false));
		    			m_menuMap.put ("Encryption Disable", new Boolean(false));
		    			m_menuMap.put ("Forward Error Correction Enable", new Boolean(false));
		    			m_menuMap.put ("Forward Error Correction Disable", new Boolean(false));
		    			m_menuMap.put ("FEC via TTS Enable", new Boolean(false));
		    			m_menuMap.put ("FEC via TTS Disable", new Boolean(false));
		    			m_menuMap.put ("Non DFE Enable", new Boolean(true));
		    			m_menuMap.put ("Non DFE Disable", new Boolean(true));
		    			m_menuMap.put("Port peer Beacon Enable", new Boolean(true));
		    			m_menuMap.put("Port peer Beacon Disable", new Boolean(true));
		    			m_menuMap.put ("Target Driven Zoning Mode Enable", new Boolean(true));
		    			m_menuMap.put("Target Driven Zoning Mode Disable", new Boolean(true));
	    		}
	    		else {
		    	    	// Single port: group labels such as QoS and Trunking are added as enabled
		    	    	// so their drop-downs open. The individual items inside keep the values
		    	    	// setMenuMap gave them.
		    	    	m_menuMap.put ("Swap", new Boolean(true));
		    	    	m_menuMap.put ("Rename", new Boolean(true));
		    	    	m_menuMap.put ("Edit", new Boolean(true));
		    	    	m_menuMap.put ("Verify", new Boolean(true));
		    	    	m_menuMap.put ("Properties", new Boolean(true));
		    	    	m_menuMap.put ("Router Port Cost", new Boolean(true));
		    	    	m_menuMap.put ("Binding Bind PID", new Boolean(true));
		    	    	m_menuMap.put ("Binding Un-Bind PID", new Boolean(true));
		    			m_menuMap.put ("Non DFE Enable", new Boolean(true));
		    			m_menuMap.put ("Non DFE Disable", new Boolean(true));
		    			m_menuMap.put ("Port peer Beacon Enable", new Boolean(true));
		    			m_menuMap.put ("Port peer Beacon Disable", new Boolean(true));
		    	    	m_menuMap.put ("Speed Combination", new Boolean(true));
		    	    	m_menuMap.put ("Enable / Disable", new Boolean(true));
		    	    	m_menuMap.put ("Port Beacon", new Boolean(true));
		    	    	m_menuMap.put ("Port Peer Beacon", new Boolean(true));
		    	    	m_menuMap.put ("Target Driven Zoning Mode", new Boolean(true));
		    	    	m_menuMap.put ("CSCTL", new Boolean(true));
		    	    	m_menuMap.put ("FEC via TTS", new Boolean(true));
		    	    	m_menuMap.put ("Encryption", new Boolean(true));
		    	    	m_menuMap.put ("FEC via TTS", new Boolean(true));
		    	    	m_menuMap.put ("Forward Error Correction", new Boolean(true));
		    	    	m_menuMap.put ("NPIV", new Boolean(true));
		    	    	m_menuMap.put ("Persistent Enable / Disable", new Boolean(true));
		    	    	m_menuMap.put ("Binding", new Boolean(true));
		    	    	m_menuMap.put ("QoS", new Boolean(true));
		    	    	m_menuMap.put ("Trunking", new Boolean(true));
		    	    	m_menuMap.put ("Compression", new Boolean(true));
		    	    	m_menuMap.put ("Non DFE", new Boolean(true));
		    	    	m_menuMap.put ("Target Driven Zoning Mode Enable", new Boolean(true));
		    	    	m_menuMap.put ("Target Driven Zoning Mode Disable", new Boolean(true));
	    		}
	    		// The map is applied before the switch checks below, so those checks can disable
	    		// items the ports enabled.
	    		setMenuFromMap();
	
	    		checkSwitchHasTrunkLicenseSupportInteropMode();

	    		checkSwitchSupportFmsMode();
	
	    		// Example: with FCR disabled and every port either unlocked or locked as EX-Port,
	    		// Port Enable and Port Disable end up disabled.
	    		if ( !m_switchObj.isFCREnabled() && !hasLockedExPort) {
	    			setButtonEnabled ("Port Enable", false);
	    			setButtonEnabled ("Port Disable", false);
	    		}
	
	    		// disable trunking and NPIV on Xenon
	    		if (hasXenon) {
	    			setButtonEnabled ("Trunking Enable", false);
	    			setButtonEnabled ("Trunking Disable", false);
	    			setButtonEnabled ("NPIV Enable", false);
	    			setButtonEnabled ("NPIV Disable", false);
	    			setButtonEnabled ("NPIV Max Login", false);
	    		}
	    		// isNpivCapableFlag reflects only the last port handed to setMenuMap.
	    		if((m_switchObj.isBaseSwitch() && m_switchObj.isVFEnabled()) || (!isNpivCapableFlag)) {
	    			setButtonEnabled ("NPIV Max Login", false);
	    			setToolTipText("NPIV Max Login", " NPIV login limit configuration not supported");
	    		} else {
	    			// Only the tooltip is chosen here; whether the item is enabled was already
	    			// decided through setButtonEnabled with the same renderer.
	    			if(setNPIVLoginTooltipTextForRole())
	        			setToolTipText("NPIV Max Login", "NPIV Max Login");
	        		else
	        			setToolTipText("NPIV Max Login", "NPIV Max Login[No-Access]");
	    		}
	    	
	    	}
	    	// Does nothing for an empty selection. With one port it still applies the binding
	    	// rules below.
	    	for (int i = 0; i < v.size(); i++) {
	    		Port port = (Port)v.get(i);
	    		
	    		/*
	    		* A single disabled port that is not swapped can be bound or unbound.
	    		*/			    		
	    		if(port.getPortStatusModel().getStatus().equalsIgnoreCase("disabled") && v.size()==1 && !port.isSwapped()) {
	    			setButtonEnabled ("Binding Bind PID", true);
	    			setButtonEnabled ("Binding Un-Bind PID", true);
	        		setToolTipText("Binding Bind PID","PID Bind(Alt+Y)");
		        	setToolTipText("Binding Un-Bind PID","PID Un-Bind(Alt+Z)");
	    		}	    		
	    		// Only multi-port selections feed the accumulator fields; a single port is handled
	    		// in the block further down.
	    		if (v.size() > 1) {
	    			/* get bind/unbind status */
	    			isBoundedPort = PortViewUtil.getBoundStatus(port);
	            	if (isBoundedPort == false) {
	            		isUnboundOnly = true;
	            	}
	            	else {
	            		isBoundOnly = true;
	            	}
	    			// "ON" is compared case-sensitively, and a null value counts as disabled
	    			// rather than throwing.
	    			isDFEEnabled = "ON".equals(port.getNonDfe());
		            if (isDFEEnabled == false) {
		            	isDisabled = true;
		            }
		            else {
		            	isEnabled = true;
		            } 
		            if(port.isTdzEnabled() == false) {
		            	isTdzDisabled = true;
		            }
		            else {
		            	isTdzEnabled = true;
		            }
		            if(port.isLinkCableBeaconEnabled() == false) {
		            	isLCBDisabled = true;
		            }
		            else {
		            	isLCBEnabled = true;
		            }

	            	boolean ports_QOSEnbaled = port.isQOSEnabled();
	            	// Overwritten per port, unlike the two QoS flags that only ever turn true.
	            	isQOSDefault = port.isQOSDefault();
	            	if(ports_QOSEnbaled==false) {
	            		isQOSDisabled= true;
	            	} else {
						isQOSEnabled = true;
	            	}
	    		}
	    		// The same vector is checked on every iteration, so each gives the same answer,
	    		// and it overrides the single disabled-port case above.
	    		if(!bindUnbindBtnStatus(v)) {
	    			setButtonEnabled ("Binding Bind PID", false);
	    			setButtonEnabled ("Binding Un-Bind PID", false);
	        		setToolTipText("Binding Bind PID","Selected Port(s) are Swapped");
		        	setToolTipText("Binding Un-Bind PID","Selected Port(s) are Swapped");
	    		} else {
	    			setButtonEnabled ("Binding Bind PID", true);
	    			setButtonEnabled ("Binding Un-Bind PID", true);
	        		setToolTipText("Binding Bind PID","PID Bind(Alt+Y)");
		        	setToolTipText("Binding Un-Bind PID","PID Un-Bind(Alt+Z)");
	    		}
	    	}
	    	// Example: three ports that are all bound set only isBoundOnly, so Bind is disabled
	    	// and Un-Bind keeps its state from the loop. A mix of bound and unbound ports enables
	    	// both. The fields are then cleared so the next call starts fresh.
	    	if(v.size()>1){
	    		if(isBoundOnly & !isUnboundOnly) {
	    			setButtonEnabled ("Binding Bind PID", false);
	    		} else if(!isBoundOnly & isUnboundOnly) {
	    			setButtonEnabled ("Binding Un-Bind PID", false);
	    		} else if(isBoundOnly & isUnboundOnly) {
	    			setButtonEnabled ("Binding Un-Bind PID", true);
	    			setButtonEnabled ("Binding Bind PID", true);
	    		}
	    		isBoundOnly = false;
	    		isUnboundOnly = false;
	    	}
	    	if(v.size()>1){
	    		// isEnabled here means Non DFE is ON on some port. All ON disables Enable, all OFF
	    		// disables Disable, and a mix enables both.
	    		if(isEnabled & !isDisabled) {
	    			setButtonEnabled ("Non DFE Enable", false);
	    		} else if(!isEnabled & isDisabled) {
	    			setButtonEnabled ("Non DFE Disable", false);
	    		} else if(isEnabled & isDisabled) {
	    			setButtonEnabled ("Non DFE Enable", true);
	    			setButtonEnabled ("Non DFE Disable", true);
	    		}
	    		isDisabled = false;
	    		isEnabled = false;
	    	}
	    	if(v.size()>1){
	    		// Same three-way rule for the Target Driven Zoning state.
	    		if(isTdzEnabled & !isTdzDisabled) {
	    			setButtonEnabled ("Target Driven Zoning Mode Enable", false);
	    		} else if(!isTdzEnabled & isTdzDisabled) {
	    			setButtonEnabled ("Target Driven Zoning Mode Disable", false);
	    		} else if(isTdzEnabled & isTdzDisabled) {
	    			setButtonEnabled ("Target Driven Zoning Mode Enable", true);
	    			setButtonEnabled ("Target Driven Zoning Mode Disable", true);
	    		}
	    		isTdzDisabled = false;
	    		isTdzEnabled = false;
	    	}
	    	
	    	
	    	if(v.size()>1){
	    		// Same rule for the link cable beacon state behind the peer beacon items.
	    		if(isLCBEnabled & !isLCBDisabled) {
	    			setButtonEnabled ("Port peer Beacon Enable", false);
	    		} else if(!isLCBEnabled & isLCBDisabled) {
	    			setButtonEnabled ("Port peer Beacon Disable", false);
	    		} else if(isLCBEnabled & isLCBDisabled) {
	    			setButtonEnabled ("Port peer Beacon Enable", true);
	    			setButtonEnabled ("Port peer Beacon Disable", true);
	    		}
	    		isLCBDisabled = false;
	    		isLCBEnabled = false;
	    	}
	    	// Conditions are tried in order and the first match wins. Example: one port with QoS
	    	// enabled and one disabled, the last not default, fails the first three tests, and the
	    	// fourth enables all three items. All ports enabled matches the first test, turning
	    	// QoS Enable off and QoS Default on.
	    	if(v.size()>1){
				/*
				 * Combine the QoS states of all selected ports
				 */
		    	if (isQOSEnabled & !isQOSDisabled) {
		    		setButtonEnabled("QoS Enable", false);
		    		setButtonEnabled("QoS Default", true);
		    	} else if (isQOSDefault & isQOSDisabled) {
					setButtonEnabled("QoS Enable", true);
					setButtonEnabled("QoS Disable", true);
					setButtonEnabled("QoS Default", true);
		    	} else if(!isQOSEnabled & (isQOSDisabled | isQOSDefault)) {
					setButtonEnabled("QoS Disable", false);
					setButtonEnabled("QoS Default", true);
		    	} else if(isQOSEnabled & isQOSDisabled) {
		    		setButtonEnabled("QoS Enable", true);
		    		setButtonEnabled("QoS Disable", true);
		    		setButtonEnabled("QoS Default", true);
	    		} else if (isQOSDefault) {
	    			setButtonEnabled("QoS Enable", true);
		    		setButtonEnabled("QoS Disable", true);
		    		setButtonEnabled("QoS Default", false);
		    	} else if (isQOSDefault & isQOSEnabled) {
	    			setButtonEnabled("QoS Enable", true);
		    		setButtonEnabled("QoS Disable", true);
		    		setButtonEnabled("QoS Default", true);
		    	}
		    	// Cleared together so the next multi-port call does not inherit them.
		    	isQOSDisabled = false;
		    	isQOSEnabled = false;
		    	isQOSDefault = false;
	    	}
	    }
		// This block runs for a single-port selection in an authenticated session.
		if (v.size() == 1 && mgr.isAuthenticated()) {
			// Settings in this block run after the map and multi-port rules, so for one port they
			// win except where the offline, ICL, ALPA, logical-port and AG checks that follow
			// change them.
			Port port = (Port)v.get(0);
			// The port's own switch is used for the C3, AG and switch-type tests here, while
			// m_switchObj is used elsewhere.
			Switch portsSwitch = port.getSlot().getSwitch();
			// A port with a trunk area present cannot be swapped.
			if(port.isTrunkAreaPresent()){
    			setButtonEnabled ("Swap", false);
			}else{
    			setButtonEnabled ("Swap", true);
			}
			// Only one item of each Enable/Disable pair is turned on, chosen by whether the state
			// text contains "Disabled". A port without encryption and compression support then
			// loses both encryption items.
			if (PortViewUtil.isC3Supported(portsSwitch) &&  !portsSwitch.isAGEnabled()) {
				if (PortViewUtil.getEncAndCompressionState(port.getCompression()).contains("Disabled")) {
					setButtonEnabled ("Compression Enable", true);
				} else {
					setButtonEnabled ("Compression Disable", true);
				}
				if (PortViewUtil.getEncAndCompressionState(port.getEncryption()).contains("Disabled")) {
					setButtonEnabled ("Encryption Enable", true);
				} else {
					setButtonEnabled ("Encryption Disable", true);
				}
				if (!port.isPortEncAndCompressionSupported()) {
					setButtonEnabled ("Encryption Enable", false);
					setButtonEnabled ("Encryption Disable", false);
				}
			}
			setButtonEnabled ("Properties", true);
			setButtonEnabled ("Actions", true);
			setButtonEnabled ("Router Port Cost", true);
			// Licence items apply only to a physical port that is disabled or persistently
			// disabled on a switch with configurable DPOD state. "Yes" allows release; any other
			// value allows reserve.
			if (m_switchObj.isDPODStateConfigurable() && (!port.isPortEnabled() || port.isPersistentDisable() ) && port.isPhysical()) {
				if ("Yes".equalsIgnoreCase(port.getdPODState())) {
	 				setButtonEnabled("Reserve License", false);
	 				setButtonEnabled("Release License", true);
	 			} else {
	 				setButtonEnabled("Release License", false);
	 				setButtonEnabled("Reserve License", true);
	 			}
			}
			// This pass sets visibility or disables the items; the next block then sets which of
			// the three is enabled.
			if (port.isQOSCapable() && !MainPanel.isCurrentModeIsBasic()) {
	    		setButtonVisible("QoS Disable", true);
	    		setButtonVisible("QoS Enable", true);  
	    		setButtonVisible("QoS Default", true);  
			} else {
				setButtonEnabled("QoS Disable", false);
				setButtonEnabled("QoS Enable", false);
				setButtonEnabled("QoS Default", false);
			}

			// Example: a QoS-capable port in default state outside basic mode gets Enable and
			// Disable on and Default off.
			if (!port.isQOSCapable() || MainPanel.isCurrentModeIsBasic()) {
				// QoS items stay disabled.
			} else if (port.isQOSDefault()) {
				setButtonEnabled("QoS Enable", true);
				setButtonEnabled("QoS Disable", true);
				setButtonEnabled("QoS Default", false);
			} else if (!port.isQOSEnabled()) {
				setButtonEnabled("QoS Enable", true);
				setButtonEnabled("QoS Default", true);
				setButtonEnabled("QoS Disable", false);
			} else {
				setButtonEnabled("QoS Disable", true);
				setButtonEnabled("QoS Default", true);
				setButtonEnabled("QoS Enable", false);
			}
		
		// Blade and switch-type codes are compared as plain numbers. Blade 96 counts only together
		// with Condor3 or Condor4 support; the others count on their own.
		int bladeId = port.getSlot().getBladeId();
		boolean isSpeedCombinationSupported = 
			(((port.isCondor3Supported() || port.isCondor4Support()) && (bladeId == 96)) ||
					(bladeId == 97 ) || (bladeId == 186 ) || (bladeId == 178) || (m_switchObj.getSwitchType() == 109)
					|| (m_switchObj.getSwitchType() == 133) || (m_switchObj.getSwitchType() == 148)
					|| (m_switchObj.getSwitchType() == 162) || (m_switchObj.getSwitchType() == 150)
					|| bladeId==125 || bladeId==126 || bladeId==153);
		
		if(isSpeedCombinationSupported){
    			setButtonEnabled("Speed Combination", true);
		}else{
    			setButtonEnabled("Speed Combination", false);
		}
		
		// Only CSCTL Enable is toggled by state below; CSCTL Disable keeps the value set through
		// the map.
		if(port.isCSCTLCapable() && !MainPanel.isCurrentModeIsBasic()){
			setButtonVisible("CSCTL Disable",true);
			setButtonVisible("CSCTL Enable",true);
		} else {
			setButtonEnabled("CSCTL Disable", false);
			setButtonEnabled("CSCTL Enable", false);
		}
		
		if(!port.isCSCTLCapable() || MainPanel.isCurrentModeIsBasic()) {
			// CSCTL items stay disabled.
		} else if(!port.getCSCTLEnabled()) {
    			setButtonEnabled("CSCTL Enable",true);
		} else {
    			setButtonEnabled("CSCTL Enable",false);
		}
		// FEC via TTS
		if(port.isCondor3Supported() || port.isCondor4Support() ||
				(portsSwitch.getSwitchType() == 162 && port.isPortTTSSupported())) {
			// Reached for Condor3 or Condor4 ports, or on switch type 162 when the port reports
			// TTS support; exactly one item of the pair is then on.
			if(port.isTTSEnabled()){
				setButtonEnabled("FEC via TTS Disable", true);
				setButtonEnabled("FEC via TTS Enable", false);
			}else{
				setButtonEnabled("FEC via TTS Enable", true);
				setButtonEnabled("FEC via TTS Disable", false);
			}
		}else{
			setButtonEnabled("FEC via TTS Enable", false);
			setButtonEnabled("FEC via TTS Disable", false);
		}
		
		// Overrides the map value: Edit is forced on here unless the panel is in basic mode and
		// the port is on Xenon.
		if (MainPanel.isCurrentModeIsBasic() && port.isOnXenon()) {
			setToolTipText("Edit", "Edit operation is not allowed for Xenon port on basic mode");
			setButtonEnabled("Edit", false);
		} else {
			setToolTipText("Edit", "Edit");
			setButtonEnabled("Edit", true);
		}
		
		if(port.isCondor3Supported() || port.isCondor4Support() ||
				(portsSwitch.getSwitchType() == 162  && port.isPortFECSupported() )) {
			// The FEC text is compared with "Enabled" exactly; any other value is treated as
			// disabled.
			if(port.getFEC().equals("Enabled")){
				setButtonEnabled("Forward Error Correction Disable", true);
				setButtonEnabled("Forward Error Correction Enable", false);
			}else{
				setButtonEnabled("Forward Error Correction Enable", true);
				setButtonEnabled("Forward Error Correction Disable", false);
			}
		}else{
			setButtonEnabled("Forward Error Correction Enable", false);
			setButtonEnabled("Forward Error Correction Disable", false);
		}
		
		// Only Condor3 ports reach this; a null Non DFE value leaves both items as earlier steps
		// set them.
		if(port.isCondor3Supported()){
			if (port.getNonDfe() != null) {
				if(port.getNonDfe().equals("ON")){
					setButtonEnabled("Non DFE Disable", true);
					setButtonEnabled("Non DFE Enable", false);
				}else{
					setButtonEnabled("Non DFE Enable", true);
					setButtonEnabled("Non DFE Disable", false);
				}
			}
		}
		else{
			setButtonEnabled("Non DFE Enable", false);
			setButtonEnabled("Non DFE Disable", false);
		}
		if(port.isLCBSupported()) {
			if(port.isLinkCableBeaconEnabled()) {
				setButtonEnabled ("Port peer Beacon Disable", true);
				setButtonEnabled ("Port peer Beacon Enable", false);
			}
			else {
				setButtonEnabled ("Port peer Beacon Enable", true);
				setButtonEnabled ("Port peer Beacon Disable", false);
			}
		}else{
			setButtonEnabled ("Port peer Beacon Enable", false);
			setButtonEnabled ("Port peer Beacon Disable", false);
	    }
			
		// Unsupported Target Driven Zoning hides both items instead of disabling them.
		if(port.isTdzSupported()) {
			if(port.isTdzEnabled()) {
				setButtonEnabled ("Target Driven Zoning Mode Disable", true);
				setButtonEnabled ("Target Driven Zoning Mode Enable", false);
			}
			else {
				setButtonEnabled ("Target Driven Zoning Mode Enable", true);
				setButtonEnabled ("Target Driven Zoning Mode Disable", false);
			}
		}else{
			setButtonVisible("Target Driven Zoning Mode Enable", false);
			setButtonVisible("Target Driven Zoning Mode Disable", false);
		}
			
			// Final binding state for one port: bound allows only Un-Bind and unbound only Bind,
			// overriding the swap rule in the loop above.
			if(PortViewUtil.getBoundStatus(port)) {
				setButtonEnabled("Binding Bind PID", false);
				setButtonEnabled("Binding Un-Bind PID", true);
			}else {
				setButtonEnabled("Binding Bind PID", true);
				setButtonEnabled("Binding Un-Bind PID", false);
			}
		}
		//Disable Port enable when switch state is offline
		if("Offline".equalsIgnoreCase(m_switchObj.getSwitchState())) {
				setButtonEnabled("Port Enable", false);
		}
		/* disable Trunking,NPIV,swap, verify, Router port Cost, Edit, Qos menu on ICL ports*/
		if(hasIcl) {
			setButtonEnabled("Trunking Enable", false);
			setButtonEnabled("Trunking Disable", false);
			setButtonEnabled("NPIV Enable", false);
			setButtonEnabled("NPIV Disable", false);
			setButtonEnabled("Swap", false);
			// On a base switch, Edit keeps its earlier state even when ICL ports are selected.
			if(!m_switchObj.isBaseSwitch())
				setButtonEnabled("Edit", false);
			setButtonEnabled("Router Port Cost",false);
			setButtonEnabled("Verify",false);
			setButtonEnabled("QoS Enable",false);
			setButtonEnabled("QoS Disable",false);
			setButtonEnabled("QoS Default",false);
			setButtonEnabled("CSCTL Enable",false);
			setButtonEnabled("CSCTL Disable",false);
			isNpivLoginLimitsupported=true;
		}
		// A return of 0 disables the Persistent ALPA drop-down and ALPA Map with an explanatory
		// tooltip; any other value enables the drop-down.
		if (m_switchObj.isPersistantALPAEnabled() == 0){
			dropDownButtonAction("Persistent ALPA","Persistent ALPA has to be enabled.", false);
			setToolTipText("ALPA Map", "Persistent ALPA has to be enabled.");
			setButtonEnabled ("ALPA Map", false);
		}
		else{
			dropDownButtonAction("Persistent ALPA","", true);
			// ALPA Map is enabled only when an F-Port or U-Port is selected on an AG-mode switch;
			// otherwise only its tooltip changes.
			if((hasFPort || hasUPort) && m_switchObj.isAGEnabled()){
				setButtonEnabled ("ALPA Map", true);
				setToolTipText("ALPA Map", "");
			}
			else
				setToolTipText("ALPA Map", "ALPA Map is applicable only for F ports.");
				// Belongs to the outer else, so it runs whenever persistent ALPA is on, whichever
				// ALPA Map branch ran above.
				if(m_switchObj.isAGEnabled()){
					setButtonEnabled ("Delete Port WWN", true);
				}
		}
		/* Disable Trunking,NPIV,swap, verify, Qos, Port Enable, Port Disable,Persistent enable, Persistent Disable,Rename Port Types on 
		 * the selection of Logical port */
		if (hasLogicalPort) {
			setButtonEnabled("Trunking Enable", false);
			setButtonEnabled("Trunking Disable", false);
			setButtonEnabled("NPIV Enable", false);
			setButtonEnabled("NPIV Disable", false);
			setButtonEnabled("NPIV Max Login", false);
			setButtonEnabled("Swap", false);
			setButtonEnabled("Edit", false);
			setButtonEnabled("Router Port Cost",false);
			setButtonEnabled("Verify",false);
			setButtonEnabled("QoS Enable",false);
			setButtonEnabled("QoS Disable",false);
			setButtonEnabled("Port Enable", false);
			setButtonEnabled("Port Disable", false);
			setButtonEnabled("Persistent Enable", false);
			setButtonEnabled("Persistent Disable", false);
			setButtonEnabled("Rename", false);
			setButtonEnabled("Re-Authenticate", false);	
			setButtonEnabled("F-Port Trunking", false);
			setButtonEnabled("CSCTL Enable",false);
			setButtonEnabled("CSCTL Disable",false);
			setButtonEnabled("Port Beacon Enable",false);
			setButtonEnabled("Port Beacon Disable",false);
			setButtonEnabled("Port peer Beacon Enable", false);
			setButtonEnabled("Port peer Beacon Disable", false);
			setButtonEnabled("BB Credit", false);
			setButtonEnabled("Binding Bind PID", false);
			setButtonEnabled("Binding Un-Bind PID", false);
			setButtonEnabled("Speed Combination", false);
			setButtonEnabled("Target Driven Zoning Mode Enable", false);
			setButtonEnabled("Target Driven Zoning Mode Disable", false);
		} 
		
		// The AG-mode checks come last, so their disables win over anything enabled above.
		if(m_switchObj.isAGEnabled()){
			setButtonEnabled ("F-Port Trunking", false);
		}
		checkSwitchAGMode();
    }	
    
	/**
	 * Returns true as soon as one port is not both swapped and on an FMS-mode switch, and false
	 * only when every port is swapped in FMS mode. An empty vector gives true.
	 */
	private boolean bindUnbindBtnStatus(Vector v) {
		boolean isSwitchCompatibleForFMS = true;
		Switch switchObj = null;
		for(Iterator i = v.iterator(); i.hasNext() ; ){
			Port port = (Port)i.next();
			if(port.isSwapped() && m_switchObj.isFmsMode())
				isSwitchCompatibleForFMS = false;
			else
				return true;
		}
		return isSwitchCompatibleForFMS;
	}
    
	/**
	 * The state is applied through actionMap under the same title, where addDropDownButtons
	 * registered the drop-down's component.
	 */
	public void dropDownButtonAction(String dropDownButtontext, String tooltip, boolean state) {
		BDropDownButton button = dropDownButtonMap.get(dropDownButtontext);
		if(button != null) {
			setDropDownButtonState(dropDownButtontext, state);
			button.setToolTipText(tooltip);	
		}
	}
	
	/**
	 * setMenuItemsBasedOnPorts also uses the result to choose the NPIV Max Login tooltip.
	 */
	public boolean setNPIVLoginTooltipTextForRole(){
		// Get user role 
		UIContextRenderer rend = getMenuRenderer ("NPIV Max Login");
		if (rend != null)
			writable=(rend.getPermission()).isWritable();
		return writable;
	}
    
	/* check whether ports are in same octet or not before doing F-trunking */
	public void isPortsInSameOctect(Vector v) {
		// A null or empty vector leaves the previous flag unchanged.
		if (v != null && v.size() > 0) {
			Port port1 = (Port)v.get(0);
			TrunkFactory trunkFactory = TrunkFactory.getInstance ();
			// The octet list is taken for the first port's user number, and each selected port
			// must be in it. Example: if the third port is outside the list, the flag becomes
			// false and the loop stops there.
			ArrayList portsList = trunkFactory.getOctectPort(port1.getUserPortNumber(), false);
			for(int i=0; i < v.size(); i++) {
				if(portsList.contains((Port)v.get(i))) {
					isPortsInsameOctect = true;
				}else {
					isPortsInsameOctect = false;
					break;
				}
			}
		}
	}
	
	public void changeMenuButtonText(String buttonAction, String changedText) {
		// Only the displayed text changes. map keeps the button under its old label, so later
		// lookups still use the old name.
		MenuItemButton button = (MenuItemButton)map.get(buttonAction);
		
		if(button != null) {
			button.setText(changedText);
		}
	}
    
	public void setMenuButtonsForUserRoleAndFCIPLicense() {
    	SecureSANManager mgr = SecureSANManager.getInstance();
    	boolean writePermission = false;
		// Authenticated without an FCIP licence: everything except the kept labels is disabled.
		// Not authenticated: every mapped button is disabled. Authenticated and licensed: nothing
		// changes here.
		if (mgr.isAuthenticated()) {
			if(!FCIPSplitPane.isFCIPLicensed()) {
				disableAllMenuItemButtonForLicenseInMap();
			}
		}
		else {
			disableAllMenuItemButtonInMap();
		}
    }
	
	/**
	 * Only flips false to true, so across several ports an item enabled by any port stays enabled
	 * unless setMenuDisabled clears it. Unboxing throws NullPointerException for a label not in
	 * m_menuMap.
	 */
	private void setMenuEnabled(String label) {
		if ((Boolean)m_menuMap.get(label) == false)
			m_menuMap.put(label, new Boolean(true));
	}
	
	/**
	 * Can undo an enable made by an earlier port, so the order of ports matters for the labels it
	 * touches.
	 */
	private void setMenuDisabled(String label) {
		if ((Boolean)m_menuMap.get(label) == true)
			m_menuMap.put(label, new Boolean(false));
	}
		
	/**
	 * Called once per selected port. Menu choices go to m_menuMap and take effect later, while
	 * setButtonVisible and dropDownButtonAction here change the UI at once.
	 */
	private void setMenuMap(Port port) {
		if (port.isNPIVCapable()){
			setMenuEnabled("NPIV Max Login");
			isNpivCapableFlag = true;
			if (!port.isNPIVEnabled())
				setMenuEnabled("NPIV Enable");
			else
				setMenuEnabled("NPIV Disable");
		}
		else{ 
			isNpivCapableFlag = false;
		}
		if (port.isQOSCapable() && !MainPanel.isCurrentModeIsBasic()) {
			setButtonVisible("QoS Enable", true);
    		setButtonVisible("QoS Disable", true);
			setButtonVisible("QoS Default", true);
			if(!port.isQOSEnabled()) {
				setMenuEnabled("QoS Enable");
				setMenuEnabled("QoS Default");
			} else  if (port.isQOSEnabled()) {
				dropDownButtonAction("QoS", "", true);
				setMenuEnabled("QoS Disable");
				setMenuEnabled("QoS Default");
			}
		} else {
			setMenuDisabled("QoS Enable");
			setMenuDisabled("QoS Disable");
			setMenuDisabled("QoS Default");
		}
		
		if(port.isCSCTLCapable() && !MainPanel.isCurrentModeIsBasic()){
			setButtonVisible("CSCTL Enable",true);
			setButtonVisible("CSCTL Disable",true);
			if(!port.getCSCTLEnabled()) {
				setMenuEnabled("CSCTL Enable");
			} else  if (port.getCSCTLEnabled()) {
				setMenuEnabled("CSCTL Disable");
			}	
		} else {
			setMenuDisabled("CSCTL Enable");
			setMenuDisabled("CSCTL Disable");
		}	
		
		if(port.isPortBeaconingSupported()){
			if(!port.isPortBeaconEnabled()) {
				setMenuEnabled("Port Beacon Enable");
			}else {
				setMenuEnabled("Port Beacon Disable");
			}
		}else {
			setMenuDisabled("Port Beacon Enable");
			setMenuDisabled("Port Beacon Disable");
		}	
	
		if(port.isLCBSupported()){
			if(!port.isLinkCableBeaconEnabled()) {
				setMenuEnabled("Port peer Beacon Enable");
			}else {
				setMenuEnabled("Port peer Beacon Disable");
			}
		}else {
			setMenuDisabled("Port peer Beacon Enable");
			setMenuDisabled("Port peer Beacon Disable");
		}
		
		if(port.isTdzSupported()){
			if(!port.isTdzEnabled()) {
				setMenuEnabled("Target Driven Zoning Mode Enable");
			}else {
				setMenuEnabled("Target Driven Zoning Mode Disable");
			}
		}else {
			setMenuDisabled ("Target Driven Zoning Mode Enable");
			setMenuDisabled ("Target Driven Zoning Mode Disable");
		}
		
		// Example: port A disabled, then port B persistently disabled. A enables Port Enable; B
		// disables it and sets isEnableTurnedOff, so a third disabled port cannot enable it again.
		if (port.isPersistentDisable()) {
			if(!isPersistentEnableTurnedOff) 
				setMenuEnabled ("Persistent Enable");
			setMenuDisabled("Port Enable");
			setMenuDisabled("Port Disable");
			isEnableTurnedOff = true;
			isDisableTurnedOff = true;
		}
		else if (!port.isPortEnabled()) {
			if (!isEnableTurnedOff)
				setMenuEnabled("Port Enable");
			if (!isPersistentDisableTurnedOff)
				setMenuEnabled("Persistent Disable");		
			// A port that is disabled but not persistently disabled turns Persistent Enable off,
			// even if an earlier persistently disabled port turned it on.
			if (!isPersistentDisableTurnedOff)
				setMenuDisabled("Persistent Enable");
		} else {
			if (!isDisableTurnedOff)
				setMenuEnabled("Port Disable");
			if (!isPersistentDisableTurnedOff)
				setMenuEnabled("Persistent Disable");
		}
		
		// A port with a trunk area gets neither trunking item, and FCIP ports lose both just
		// below.
		if(!port.isTrunkEnabled() && !port.isTrunkAreaPresent()){
			setMenuEnabled("Trunking Enable");
		}else if(!port.isTrunkAreaPresent()){
			setMenuEnabled("Trunking Disable");
		}
		if("FCIP".equalsIgnoreCase(port.getProtocol())) {
			setMenuDisabled("Trunking Enable");
			setMenuDisabled("Trunking Disable");
		}
		// Licence items in the map follow the same DPOD rule as the single-port block, but the
		// test here is port.isOffline.
		if (m_switchObj.isDPODStateConfigurable() && port.isOffline() && 
				port.isPhysical()) {
 			if ("Yes".equalsIgnoreCase(port.getdPODState())) {
 				setMenuDisabled("Reserve License");
 				setMenuEnabled("Release License");
 			} else {
 				setMenuDisabled("Release License");
 				setMenuEnabled("Reserve License");
 			}
 		}
		// F-Port Trunking needs ports in one octet, a trunking licence, a switch not in AG mode,
		// and a port that is eligible or already has a trunk area.
		if(isPortsInsameOctect && m_switchObj.hasTrunkingLicense() && !m_switchObj.isAGEnabled() && (port.isFPortTrunkEligible() 
				|| port.isTrunkAreaPresent())) {
			setMenuEnabled("F-Port Trunking");
		}
		// Enabled for every controllable port; the AG-mode and logical-port checks later disable
		// them.
		setMenuEnabled("BB Credit");	
		setMenuEnabled("Re-Authenticate");
	}
	
	private void checkSwitchHasTrunkLicenseSupportInteropMode() {
        // Interop mode removes both trunking items. A missing licence removes only Trunking Enable
        // and leaves Disable as set.
        if(m_switchObj.isInterOpMode()) {
        	setButtonEnabled("Trunking Enable", false);
			setButtonEnabled("Trunking Disable", false);
		}
        if(!m_switchObj.hasTrunkingLicense()) {
        	setButtonEnabled ("Trunking Enable", false);
        }
	}

	/**
	 * Called at the end of setMenuItemsBasedOnPorts, so these disables are final.
	 */
	private void checkSwitchAGMode() {
		if(m_switchObj.isAGEnabled()) {
			setButtonEnabled ("Swap", false);
			setButtonEnabled("NPIV Disable", false);
			setButtonEnabled("NPIV Enable", false);
			setButtonEnabled("BB Credit", false);
			setButtonEnabled("Re-Authenticate", false);
			setButtonEnabled("CSCTL Enable", false);
			setButtonEnabled("CSCTL Disable", false);
		}
	}
	
	/**
	 * Any state other than "online", compared ignoring case, disables all menus and returns false.
	 * The switch is fetched lazily if no constructor set it.
	 */
	public boolean isSwitchEnabled () {
		boolean ret = true;
		if(m_switchObj == null)
			m_switchObj=AdvSwitchFactory.getInstance().getSwitch(false);
        if (!"online".equalsIgnoreCase(m_switchObj.getSwitchState())) {
        	disableAllMenus();
        	ret = false;
        }
		return ret;
	}

	/**
	 * Covers individual item labels and group labels like QoS and Trunking. Each goes through
	 * setButtonEnabled, so bar buttons, drop-down entries and actionMap components are all
	 * reached.
	 */
	public void disableAllMenus() {
		setButtonEnabled ("Actions", false);
		setButtonEnabled ("Swap", false);
		setButtonEnabled ("Rename", false);
		setButtonEnabled ("Edit", false);
		setButtonEnabled ("Verify", false);
		setButtonEnabled ("Port Enable", false);
		setButtonEnabled ("Port Disable", false);
		setButtonEnabled ("Persistent Enable",false);
		setButtonEnabled ("Persistent Disable",false);
		setButtonEnabled ("ALPA Map",false);
		setButtonEnabled ("Trunking Enable", false);
		setButtonEnabled ("Trunking Disable", false);
		setButtonEnabled ("NPIV Enable", false);
		setButtonEnabled ("NPIV Disable", false);
		setButtonEnabled ("NPIV Max Login", false);
		setButtonEnabled ("Properties", false);
    	setButtonEnabled("Router Port Cost",false);
    	setButtonEnabled("Reserve License", false);
    	setButtonEnabled("Release License", false);
    	setButtonEnabled("Re-Authenticate", false);
    	setButtonEnabled("QoS Enable", false);
    	setButtonEnabled("QoS Disable", false);
    	setButtonEnabled("QoS Default", false);
    	setButtonEnabled("F-Port Trunking", false);
    	setButtonEnabled("Binding Bind PID", false);
    	setButtonEnabled("Binding Un-Bind PID", false);
    	setButtonEnabled("BB Credit", false);
    	setButtonEnabled("Port Beacon Enable",false);
    	setButtonEnabled("Port Beacon Disable",false);
    	setButtonEnabled("Port peer Beacon Enable",false);
    	setButtonEnabled("Port peer Beacon Disable",false);
    	setButtonEnabled ("CSCTL Enable", false);
    	setButtonEnabled ("CSCTL Disable", false);
    	setButtonEnabled("FEC via TTS Enable",false);   
		setButtonEnabled("FEC via TTS Disable",false); 	
		setButtonEnabled("Speed Combination", false);
		setButtonEnabled("Delete Port WWN", false);
		setButtonEnabled("Compression Enable", false);
		setButtonEnabled("Compression Disable", false);
		setButtonEnabled("Encryption Enable", false);
		setButtonEnabled("Encryption Disable", false);
		setButtonEnabled("Forward Error Correction Enable", false);
		setButtonEnabled("Forward Error Correction Disable", false);
		setButtonEnabled("Non DFE Enable", false);
		setButtonEnabled("Non DFE Disable", false);
		setButtonEnabled("Target Driven Zoning Mode Enable", false);
		setButtonEnabled("Target Driven Zoning Mode Disable", false);
		setButtonEnabled("Port Beacon", false);
		setButtonEnabled("Port Peer Beacon", false);
		setButtonEnabled("Compression", false);
		setButtonEnabled("Persistent ALPA",false);
		setButtonEnabled ("CSCTL", false);
		setButtonEnabled("FEC via TTS",false); 
		setButtonEnabled("Encryption",false); 
		setButtonEnabled("Forward Error Correction",false);
		setButtonEnabled("NPIV",false);
		setButtonEnabled("Persistent Enable / Disable",false);
		setButtonEnabled("Binding",false);
		setButtonEnabled("Enable / Disable", false);
		setButtonEnabled("QoS", false);
    	setButtonEnabled("Target Driven Zoning Mode", false);
    	setButtonEnabled("Trunking", false);
    	setButtonEnabled("Non DFE", false);
    	setButtonEnabled("Target Driven Zoning Mode", false);
    	
	}
	
	/**
	 * Disables the GigE drop-downs, the inband entry, Mode and Properties by label.
	 */
	public void disableGigeMenus(){
		//Disable the drop down buttons
		setButtonEnabled(FCIPStringConstants.DROP_BTN_PORT, false);
		setButtonEnabled(FCIPStringConstants.DROP_BTN_PERSISTENT, false);
		setButtonEnabled("Media Type", false);
		setButtonEnabled(FCIPStringConstants.INBAND_BUTTON_TITLE, false);
		//Disable button
		setButtonEnabled("Mode", false);
		//disable prespective menu item
		setButtonEnabled("Properties", false);
	}	
	
	/**
	 * Covers only buttons in this panel's button map.
	 */
	public void disableAllMenuItemButtonInMap() {
		// map holds only buttons from createButtons, so drop-down items kept in actionMap are
		// reached only when they share a label.
		for (Iterator e = map.keySet().iterator() ; e.hasNext() ; ) {
			String key = (String)e.next();
    		setButtonEnabled(key, false);
    	}
	}
	
	/**
	 * The listed labels are left untouched, not enabled, so they keep whatever state they had.
	 * HTML-formatted labels must match exactly, markup included.
	 */
	public void disableAllMenuItemButtonForLicenseInMap() {
		for (Iterator e = map.keySet().iterator() ; e.hasNext() ; ) {
			String key = (String)e.next();
			if (!key.equals("Port Disable") && !key.equals("Port Enable")
					&& !key.equals("Persistent Disable")
					&& !key.equals("Persistent Enable")
					&& !key.equals("<html>&nbsp;<u>D</u>elete&nbsp;</html>")
					&& !key.equals("<html>&nbsp;<u>A</u>dd&nbsp;</html>")
					&& !key.equals("<html>&nbsp;<u>E</u>dit&nbsp;</html>")
					&& !key.equals("Verify") && !key.equals("Refresh")
					&& !key.equals("Media Type Copper")
					&& !key.equals("Media Type Optical")
					&& !key.equals(FCIPStringConstants.ENABLE_BUTTON_TITLE)
					&& !key.equals(FCIPStringConstants.DISABLE_BUTTON_TITLE)
					&& !key.equals(FCIPStringConstants.GIGE_ONE_G_MODE)
					&& !key.equals(FCIPStringConstants.GIGE_TEN_G_MODE)
					&& !key.equals(FCIPStringConstants.GIGE_DUAL_MODE))
	    		setButtonEnabled(key, false);
		}
	}
	
	/**
	 * In FMS mode the persistent items are disabled with an explaining tooltip. Port Enable is
	 * turned back on when setMenuMap saw a persistently disabled port, which had switched Port
	 * Enable off in the map.
	 */
	private void checkSwitchSupportFmsMode() {
    	if(m_switchObj.isFmsMode()) {
    		setButtonEnabled("Persistent Enable", false);
    		setButtonEnabled("Persistent Disable", false);
    		setButtonEnabled("Persistent Enable / Disable",false);
    		setToolTipText("Persistent Enable / Disable", "Persistent Enable operation not allowed since FMS mode is turned on the switch");
    		setToolTipText("Persistent Enable", "Persistent Enable operation not allowed since FMS mode is turned on the switch");
    		setToolTipText("Persistent Disable", "Persistent Disable operation not allowed since FMS mode is turned on the switch");
    		if(isPersistentDisableTurnedOff == false && isDisableTurnedOff == true)
    			setButtonEnabled("Port Enable",true);
    	}
    }
	
	/**
	 * Returns true for any menu name and collection.
	 */
	public boolean isAllowed(String menuName, Collection v ){
		return true;
	}


	/**
	 * This method removes the unnecessary/extra seperators on the popupMenu 
	 * It checks the previous component of each seperator; if it is a seperator too,
	 * or a menu item while the seperator is hidden, the seperator is removed.
	 * A trailing seperator is removed as well.
	 * 
  	 */
	public void removeExtraSeperator() {
		// Only components from index 2 on are tested, so a separator at index 0 or 1 stays.
		// Example: item, item, separator, separator, item, separator: index 3 follows a separator
		// and is removed, the trailing index 5 is removed, and index 2 stays while visible.
		JSeparator sep = null;
		ArrayList itemList = new ArrayList();
		JPopupMenu menu = toolBar.getPopup();
		int size = menu.getComponentCount();
		
		for (int index=0; index < size; index++) {
			Component comp = menu.getComponent(index);			

			// Get the reference of the Seperator 
			if (index > 1 ) {
				
				if (comp instanceof JSeparator) {
					sep = (JSeparator) comp;
					boolean isPrevSeperator = 
							menu.getComponent(index-1) instanceof JSeparator;
					
					if (isPrevSeperator)
						itemList.add(sep);
					else {
						boolean isPreviousVisible = 
							(menu.getComponent(index-1) instanceof JMenuItem && !sep.isVisible() );
						if (isPreviousVisible)
							itemList.add(sep);
					}
						
				}
			}
		}

		// An empty popup makes getComponent(-1) throw, so the menu must hold at least one
		// component.
		int count = menu.getComponentCount();
		if (menu.getComponent(count-1) instanceof JSeparator) {
			itemList.add(menu.getComponent(count-1));
		}

		// Removal happens after the scan so indices do not shift while it runs; each component is
		// hidden, then removed.
		for(Iterator i = itemList.iterator() ; i.hasNext() ; ) {
			Component c = (Component)i.next();
			c.setVisible(false);
			menu.remove(c);
		}
	}

    /**
     * Removes the bar button and only the first popup item whose text equals the title. The loop
     * works on a snapshot of the components and stops after one removal.
     */
    public void removeButton(String buttonTitle) {
        JButton btn = toolBar.getButton(buttonTitle);
        if (btn != null) 
        	toolBar.remove(btn);
        JPopupMenu popupMenu = toolBar.getPopup();
        if (popupMenu != null) {
            int size = popupMenu.getComponentCount();
            Component[] allMenuComps = popupMenu.getComponents();
            for (int index=0; index < size; index++) {
                Component comp = allMenuComps[index];
                if ((comp instanceof JMenuItem)) {
                    if (buttonTitle.equals(((JMenuItem)comp).getText())) {
                        popupMenu.remove(comp);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Same search as removeButton, over the tool bar popup only.
     */
    public void removeMenuFromPopup(String menuText) {
        JPopupMenu popupMenu = toolBar.getPopup();
        if (popupMenu != null) {
            int size = popupMenu.getComponentCount();
            Component[] allMenuComps = popupMenu.getComponents();
            for (int index=0; index < size; index++) {
                Component comp = allMenuComps[index];
                if ((comp instanceof JMenuItem)) {
                    if (menuText.equals(((JMenuItem)comp).getText())) {
                        popupMenu.remove(comp);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same search over the tool bar's drop-down popup.
     */
    public void removeMenuFromDropDown(String menuText) {
        JPopupMenu popupMenu = toolBar.getDropDownPopup();
        if (popupMenu != null) {
            int size = popupMenu.getComponentCount();
            Component[] allMenuComps = popupMenu.getComponents();
            for (int index=0; index < size; index++) {
                Component comp = allMenuComps[index];
                if ((comp instanceof JMenuItem)) {
                    if (menuText.equals(((JMenuItem)comp).getText())) {
                        popupMenu.remove(comp);
                        break;
                    }
                }
            }
        }
    }

	/**
	 * Example: item, hidden item, separator, item gives a count of 2. The separator sits at index
	 * 2, not above 2, so it stays visible with isSeperatorVisible true. Every non-JMenuItem
	 * component is handled this way, and with the flag false all of them are shown.
	 */
	public void removeExtraSeperator(JPopupMenu menu, boolean isSeperatorVisible) {
		int count = 0;
		JSeparator sep = null;
		for (int index=0; index < menu.getComponentCount(); index++) {
			Component comp = menu.getComponent(index);
			if (comp instanceof JMenuItem) {
				if (comp.isVisible()) 
					count++;
			}
		}
		for (int index=0; index < menu.getComponentCount(); index++) {
			Component comp = menu.getComponent(index);
				if (!(comp instanceof JMenuItem)) {
				if(isSeperatorVisible){
				if (index > count )
					comp.setVisible(false);
				else
						comp.setVisible(true);
				}else
                    comp.setVisible(true);
			}
		}
	}

	/**
	 * Holds the drop-down most recently created by addDropDownButtons.
	 */
	BDropDownButton dropDownButton=null;
	
	/**
	 * Each name becomes a JMenuItem. An existing bar button of that name hands its listeners to
	 * the item and is removed from the bar. An empty list creates no drop-down.
	 */
	public void addDropDownButtons(String buttonTitle, ArrayList list) {
		JPopupMenu popupMenu = new JPopupMenu();
		for(int i =0 ; i<list.size(); i++){
			String name=(String)list.get(i);
			JMenuItem item = new JMenuItem(name);
			// A Swing component has only one parent, so adding the item to popupMenu below moves
			// it out of the tool bar popup again.
			toolBar.getPopup().add(item);
			// Keyed by the item text so setButtonEnabled and setButtonVisible can reach it.
			actionMap.put(item.getText(), item);
			popupMenu.add(item);
			
			JButton btn = toolBar.getButton(name);
			if(btn!= null){
				ActionListener l[] = btn.getActionListeners();
				for(int j =0; j <l.length; j++ ){
					item.addActionListener(l[j]);
				}
				toolBar.remove(btn);
			}
		}
		if(popupMenu.getComponentCount()>0){
		dropDownButton = new BDropDownButton(buttonTitle,popupMenu);
		if("Media Type".equals(buttonTitle)){
			dropDownButton.setToolTipText("Media Type is applicable only for the ports ge0 and ge1.");
		}
		dropDownButtonMap.put(buttonTitle, dropDownButton);
		JComponent drpDownBtn = dropDownButton.getComponent();
		// The name is set to the title, so the component is found in actionMap under the same key
		// as in dropDownButtonMap.
		drpDownBtn.setName(buttonTitle);
		actionMap.put(drpDownBtn.getName(), drpDownBtn);
		toolBar.add(drpDownBtn);}
	}
	
	/**
	 * Enables or disables the drop-down component and each of its direct children. No renderer
	 * permission is checked, and unknown names do nothing.
	 */
	public void setDropDownButtonState(String dropDownButtonName, boolean isEnabled) {
		if (actionMap.containsKey(dropDownButtonName)){
			JComponent dropDownBtn = (JComponent)actionMap.get(dropDownButtonName);
			Component subComponents[] = (Component []) dropDownBtn.getComponents();
			for(Component component : subComponents) {
				component.setEnabled(isEnabled);
			}
			dropDownBtn.setEnabled(isEnabled);
		}
	}
}
