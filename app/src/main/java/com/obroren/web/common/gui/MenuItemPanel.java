/*
 * Builds a Swing panel holding one foldable action bar of port-action buttons and drop-down menus,
 * and recomputes which actions are enabled each time the selected ports change. The constructors
 * create MenuItemButtons and register each in map under its first label. Every enable request
 * passes through setButtonEnabled, which ANDs the request with the permission of any renderer
 * registered for that label. The request then reaches the bar button, the drop-down entry and any
 * component kept in actionMap. setMenuItemsBasedOnPorts first resets everything, then builds a
 * label-to-Boolean table in m_menuMap by running setMenuMap for each port, applies the table, and
 * finally layers aggregate, single-port and switch-wide overrides directly.
 */
package com.obroren.web.common.gui;

import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.da.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.SwitchFCPortFactory;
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
 * Implements PortConstants only to use its constants unqualified; all toolbar state lives in the
 * instance fields below.
 */
public class MenuItemPanel extends JPanel implements PortConstants
{
	/**
	 * Each panel registers its own buttons into this map.
	 */
	private HashMap       map             = new HashMap();
	
	/**
	 * Label-to-Boolean table of wanted enabled states, rebuilt by disableAllMenuInMap and pushed
	 * to the bar only by setMenuFromMap; setMenuEnabled and setMenuDisabled change only keys that
	 * are already present.
	 */
	private HashMap              m_menuMap       = new HashMap();
	
	/**
	 * Title-to-button lookup filled by addDropDownButtons and read by dropDownButtonAction; a
	 * title added twice keeps only the newer button here.
	 */
	private HashMap<String, BDropDownButton> dropDownButtonMap          = new HashMap<String, BDropDownButton>();
	
	/**
	 * Label-to-renderer lookup; a renderer registered under a label caps every later enable of
	 * that label by its write permission.
	 */
	private Map                  m_renderMap     = new HashMap();
	
	/**
	 * Reloaded from AdvSwitchFactory by the constructors and at the start of each
	 * setMenuItemsBasedOnPorts, so switch checks see the switch as it was at the latest selection.
	 */
	private Switch               m_switchObj     = null;
	
	/**
	 * Latch set by setMenuMap when a persistently disabled port is seen, so later ports in the
	 * same selection cannot turn Port Enable back on; cleared by disableAllMenuInMap.
	 */
	private boolean              isEnableTurnedOff           = false;

	/**
	 * Companion latch for Port Disable, set and cleared together with isEnableTurnedOff.
	 */
	private boolean              isDisableTurnedOff          = false;

	/**
	 * Cleared with the other latches in disableAllMenuInMap.
	 */
	private boolean              isQOSEnableTurnedOff        = false;

	private boolean              isQOSDisableTurnedOff       = false;

	/**
	 * Read by setMenuMap before it turns Persistent Enable on; cleared by disableAllMenuInMap.
	 */
	private boolean              isPersistentEnableTurnedOff = false;

	/**
	 * Read by setMenuMap before it changes Persistent Disable or Persistent Enable; cleared by
	 * disableAllMenuInMap.
	 */
	private boolean              isPersistentDisableTurnedOff = false;
	
	/**
	 * Set to true when an ICL port is in the selection; setMenuItemsBasedOnPorts never sets it
	 * back to false.
	 */
	private boolean              isNpivLoginLimitsupported   = false;
	
	/**
	 * The one action bar of this panel; the list and map constructors add it to the panel, and all
	 * button, drop-down and popup calls go through it.
	 */
	private CustomFoldableActionBar            toolBar           ;
	
	/**
	 * Result of isPortsInSameOctect for the current selection, computed before the per-port loop
	 * so setMenuMap can gate F-Port Trunking on it; starts true.
	 */
	private boolean				isPortsInsameOctect         = true;
	
	/**
	 * Sized for twelve separators, so the list constructor takes at most twelve String markers; a
	 * thirteenth throws ArrayIndexOutOfBoundsException.
	 */
	private JSeparator[]		basicModeSeparator;
	
	/**
	 * Maps a label or drop-down title to its JComponent (popup items and drop-down components);
	 * setButtonEnabled, setButtonVisible and setDropDownButtonState also act on entries found
	 * here.
	 */
	private Map actionMap = null;
	
	/**
	 * Last permission read by setNPIVLoginTooltipTextForRole; keeps its previous value when no
	 * renderer is registered for NPIV Max Login.
	 */
	private boolean writable = false;
	
	/**
	 * Reflects only the last port passed to setMenuMap: true if that port is NPIV capable.
	 */
	private boolean isNpivCapableFlag = false;
	
	/**
	 * Bound status of the current port in the multi-port loop, feeding isBoundOnly and
	 * isUnboundOnly.
	 */
	private boolean isBoundedPort = true;
	
	/**
	 * True when the current port's Non DFE value is exactly "ON"; a null value counts as off.
	 */
	private boolean isDFEEnabled = true;
	
	/**
	 * Set when any port of a multi-port selection is bound; reset to false after the Binding items
	 * are decided.
	 */
	private boolean isBoundOnly = false;
	
	/**
	 * Set when any port of a multi-port selection is unbound; reset together with isBoundOnly.
	 */
	private boolean isUnboundOnly = false;
	
	/**
	 * Set when any port of a multi-port selection has Non DFE on; reset after the Non DFE items
	 * are decided.
	 */
	private boolean isEnabled = false;
	
	/**
	 * Set when any port of a multi-port selection has Non DFE off; reset together with isEnabled.
	 */
	private boolean isDisabled = false;
	
	/**
	 * Target Driven Zoning aggregates for multi-port selections, reset after use like the Non DFE
	 * pair.
	 */
	private boolean isTdzEnabled = false;
	
	private boolean isTdzDisabled = false;
	
    /**
     * Link cable beacon aggregates for multi-port selections, driving the Port peer Beacon items
     * and reset after use.
     */
    private boolean isLCBEnabled = false;
	
	private boolean isLCBDisabled = false;
	
	/**
	 * QoS aggregates for multi-port selections; a port counts as default first, otherwise as
	 * enabled or disabled, so each port sets exactly one of the three.
	 */
	private boolean isQOSEnabled = false;
	
	private boolean isQOSDisabled = false;
	
	private boolean isQOSDefault = false;
	
	/**
	 * Creates the bar and caches the switch but neither adds the bar to the panel nor creates any
	 * buttons, so map stays empty until a caller registers buttons.
	 */
	public MenuItemPanel()
	{
		toolBar             = new CustomFoldableActionBar();
		actionMap = new HashMap(10);
		// Left-aligned flow with 15 pixels between components horizontally and 2 vertically; all
		// three constructors use the same layout.
		setLayout(new FlowLayout(FlowLayout.LEFT,15,2));	
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
	}
	
	/**
	 * Each list entry is either a String, taken as a separator marker whatever its text, or a
	 * String[] of at least four labels describing a button. Example: [labels A, "-", labels B]
	 * gives button A, one separator in the popup, then button B.
	 */
	public MenuItemPanel(ArrayList tempButtonsList, ActionListener buttonListener)
	{
		actionMap = new HashMap(10);
		toolBar             = new CustomFoldableActionBar();
		setLayout(new FlowLayout(FlowLayout.LEFT,15,2));	
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// Replaces the map from the field initializer with a new empty one before any button is
		// registered.
		map = new HashMap();
		int sepCount = 0;
		basicModeSeparator= new JSeparator[12];
		for(int index=0;index<tempButtonsList.size();index++)
		{
			Object o = tempButtonsList.get(index);
			if(o instanceof String){
				basicModeSeparator[sepCount] = new JSeparator();
				// Separators go only into the bar's popup, not onto the visible bar itself.
				toolBar.getPopup().add(basicModeSeparator[sepCount]);
				sepCount++;
				continue;
			}
			
			// Any entry that is neither a String nor a String[] fails here with
			// ClassCastException.
			String[] string = (String[])o;
			MenuItemButton b = createButtons(string, buttonListener);
			toolBar.addActionButton(b);
			
		}
		 
		add(toolBar);
	}
	
	/**
	 * Entries are handled in the map's own iteration order, so a LinkedHashMap keeps the given
	 * layout. The key "Buttons" (any case) yields plain bar buttons followed by a separator. The
	 * key "Actions" (exact case) yields one drop-down. Every other key yields a drop-down with sub
	 * menus.
	 */
	public MenuItemPanel(Map<String, List<String[]>> toolbarButtonLabels, ActionListener buttonListener)
	{
		actionMap = new HashMap();
		toolBar             = new CustomFoldableActionBar();
		setLayout(new FlowLayout(FlowLayout.LEFT,15,2));
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		 
		Iterator iter = toolbarButtonLabels.entrySet().iterator();
		String key;
		while(iter.hasNext())
		{
			Map.Entry entry = (Map.Entry)iter.next();
			key = (String)entry.getKey();
			List buttonList = (List)entry.getValue();
			// This test ignores case, while the "Actions" test further down does not; a key
			// spelled "actions" therefore falls into the sub-menu branch.
			if(key.equalsIgnoreCase("Buttons"))
			{
				Iterator buttonListIter = buttonList.iterator();
				while(buttonListIter.hasNext())
				{
					String[] string = (String[]) buttonListIter.next();
					MenuItemButton b = createButtons(string, buttonListener);
					toolBar.addActionButton(b);
				}
				// One separator after each Buttons group keeps it apart from the drop-downs that
				// follow.
				toolBar.addSeparator();
			}
			else
			{
				Iterator it = buttonList.iterator();
				// Buttons for a drop-down are collected first and handed to the bar in one call;
				// they are still registered in map by createButtons.
				ArrayList<MenuItemButton> arrayList = new ArrayList<MenuItemButton>();
				while (it.hasNext()) {
					MenuItemButton b = createButtons((String[]) it.next(),
							buttonListener);
					arrayList.add(b);
				}
				
				if(key.equals("Actions")){
					toolBar.addActionDropButton(key, arrayList);
				}else{
					toolBar.addActionDropButtonSubMenus(key, arrayList);
				}
			}

		}
		
		
		add(toolBar);
		
	}
	
	public CustomFoldableActionBar getBFoldableActionBar()
	{
		return toolBar;
	}
	
	public void setSeparatorVisible(boolean flag){
	}
	
	/**
	 * Uses the first four labels, so the array needs at least four entries or the call throws
	 * ArrayIndexOutOfBoundsException. The first label becomes the key in map; a repeated key
	 * replaces the lookup entry while the earlier button stays wherever it was added.
	 */
	public MenuItemButton createButtons(String[] string, ActionListener buttonListener)
	{
		MenuItemButton button = new MenuItemButton(string[0],string[1],string[2],string[3],false,ColorAndFont.LABEL_BAR_BG);
		// The shared listener is attached here, so every button built through this method reports
		// to the same listener.
		button.addActionListener(buttonListener);
		map.put(string[0], button);
		return button;
	}
	
	/**
	 * Returns the live field, so changes made by callers affect later lookups in this panel.
	 */
	public Map getButtonMap()
	{
		return map;
	}
	
	/**
	 * Returns actionMap, which holds popup items and drop-down components keyed by text or title,
	 * not the buttons in map.
	 */
	public Map getMenuitemMap()
	{
		return actionMap;
	}
	
	/**
	 * A later registration under the same key replaces the earlier renderer.
	 */
	public void addMenuRenderer(String key, UIContextRenderer renderer){
		m_renderMap.put(key, renderer);
	}
	
	public UIContextRenderer getMenuRenderer(String key){
		return (UIContextRenderer)m_renderMap.get(key);
	}
	
	/**
	 * The requested flag is ANDed with the renderer's write permission, so a read-only label stays
	 * disabled whatever later calls ask. Example: flag true with a non-writable renderer gives
	 * false; with no renderer the flag passes unchanged. The result goes to the bar button, the
	 * drop-down entry and any actionMap component of that name.
	 */
	public void setButtonEnabled(String name,boolean flag){
		UIContextRenderer renderer = getMenuRenderer(name);
		boolean isEnabled = flag;
		if(renderer != null){
			// The non-short-circuit & still gives the plain boolean AND; both sides are read.
			isEnabled = isEnabled  & renderer.getPermission().isWritable();
		}
		
		
		toolBar.setButtonEnabled(name,isEnabled);
		toolBar.setDropDownMenuEnabled(name,isEnabled);
		// actionMap values are cast to JComponent, which holds for the popup items and drop-down
		// components placed there.
		if(actionMap.containsKey(name)){
			((JComponent)actionMap.get(name)).setEnabled(isEnabled);
		}
	}
	/**
	 * Visibility ignores renderer permissions, unlike setButtonEnabled, so a read-only item can
	 * still be shown.
	 */
	public void setButtonVisible(String name,boolean flag){
		toolBar.setButtonVisible(name,flag);
		if(actionMap.containsKey(name)){
			((JComponent)actionMap.get(name)).setVisible(flag);
		}
		
	}
	
	/**
	 * Only buttons in map are looked up, so actionMap entries and names never registered through
	 * createButtons get no tooltip; unknown names are ignored.
	 */
	public void setToolTipText(String name,String text){
		Object obj = map.get(name);
		if(obj != null)
		{
			if(obj instanceof MenuItemButton){
				if(obj instanceof JMenuItem){
				((JMenuItem)obj).setToolTipText(text);
				}else
				((MenuItemButton)obj).setToolTipText(text);
			}
		}
	}
	
	/**
	 * Starts a fresh table: clears it, clears the latches, and seeds the listed labels as false.
	 * Because setMenuEnabled ignores absent keys, only seeded labels can later be turned on by
	 * setMenuMap. Example: "Compression Enable" is not seeded, so per-port rules cannot enable it;
	 * only direct puts or direct setButtonEnabled calls can.
	 */
	private  void disableAllMenuInMap() {

		m_menuMap.clear();
		isEnableTurnedOff = false;
		isDisableTurnedOff = false;
		isQOSEnableTurnedOff = false;
		isQOSDisableTurnedOff = false;
		isPersistentEnableTurnedOff = false;
		isPersistentDisableTurnedOff = false;
		m_menuMap.put("Rename", new Boolean(false));
		m_menuMap.put("Edit", new Boolean(false));
		m_menuMap.put("Verify", new Boolean(false));
		m_menuMap.put("Port Enable", new Boolean(false));
		m_menuMap.put("Port Disable", new Boolean(false));
		m_menuMap.put("Persistent Enable", new Boolean(false));
		m_menuMap.put("Persistent Disable", new Boolean(false));
		m_menuMap.put("Ethernet", new Boolean(false));
		m_menuMap.put("FC", new Boolean(false));
		m_menuMap.put("Trunking Enable", new Boolean(false));
		m_menuMap.put("Trunking Disable", new Boolean(false));
		m_menuMap.put("NPIV Enable", new Boolean(false));
		m_menuMap.put("NPIV Disable", new Boolean(false));
		m_menuMap.put("NPIV Max Login", new Boolean(false));
		m_menuMap.put("Swap", new Boolean(false));
		m_menuMap.put("Router Port Cost", new Boolean(false));
		m_menuMap.put("Reserve License", new Boolean(false));
		m_menuMap.put("Release License", new Boolean(false));
		m_menuMap.put("Re-Authenticate", new Boolean(false));
		m_menuMap.put("QoS Enable", new Boolean(false));
		m_menuMap.put("QoS Disable", new Boolean(false));
		m_menuMap.put("QoS Default",new Boolean(false));
		m_menuMap.put("CSCTL Enable",new Boolean(false));
		m_menuMap.put("CSCTL Disable", new Boolean(false));
		m_menuMap.put("F-Port Trunking", new Boolean(false));
		m_menuMap.put("Binding Bind PID", new Boolean(false));
		m_menuMap.put("Binding Un-Bind PID", new Boolean(false));
		m_menuMap.put("BB Credit", new Boolean(false));
		m_menuMap.put("E Port Credit", new Boolean(false));
		m_menuMap.put("Port Beacon Enable", new Boolean(false));
		m_menuMap.put("Port Beacon Disable", new Boolean(false));
		m_menuMap.put("Port peer Beacon Enable", new Boolean(false));
		m_menuMap.put("Port peer Beacon Disable", new Boolean(false));
		m_menuMap.put("Speed Combination", new Boolean(false));
		m_menuMap.put("Target Driven Zoning Mode Enable", new Boolean(false));
		m_menuMap.put("Target Driven Zoning Mode Disable", new Boolean(false));

	}
		
	/**
	 * Every entry goes through setButtonEnabled, so renderer permissions still apply; keys are
	 * distinct, so iteration order does not change the outcome.
	 */
	private void setMenuFromMap(){
		for (Iterator iterator = m_menuMap.keySet().iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			setButtonEnabled(string, ((Boolean)m_menuMap.get(string)).booleanValue());
		}
	}
	
	/**
	 * Acts only when more than one port is given, and each port overwrites the previous result, so
	 * the last port decides. Example: [enabled, disabled] ends with Port Enable true and Port
	 * Disable false, provided both keys exist. It edits only m_menuMap and shows nothing until
	 * that table is applied; elements must be GigEPort.
	 */
	public void setMenuItemsBasedOnGigEPorts(Vector ports) {
		
		if (ports.size() > 1) {
			for (Iterator iterator = ports.iterator(); iterator.hasNext();) {
				GigEPort port = (GigEPort)iterator.next();
				if (port.isEnabled()) {
					setMenuEnabled("Port Disable");
					setMenuDisabled("Port Enable");					
				}
				
				if (!port.isEnabled()) {
					setMenuEnabled("Port Enable");
					setMenuDisabled("Port Disable");					
				}
				
				
			}
		}
	}
	
	
	/**
	 * Recomputes every item for the selection in a fixed order: reset everything, build the table
	 * from each port, apply it, then layer multi-port aggregates, single-port rules and
	 * switch-wide rules. Later steps override earlier ones, so moving a step changes the result.
	 * An empty selection keeps everything off except what the switch-wide checks turn on.
	 */
	public void setMenuItemsBasedOnPorts(Vector portsSelected) {
		
		// Both the live items and the table are reset, so no state from the previous selection
		// survives.
		disableAllMenus();
		disableAllMenuInMap();
		SecureSANManager sanManager = SecureSANManager.getInstance();
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// These locals accumulate over the whole selection: each turns true when any selected port
		// has the property.
		boolean isIclPortSelected = false;
		boolean isFPortSelected = false;
		boolean isUPortSelected = false;
		boolean isLogicalPortImp = false;
		boolean isEthernetPortImp = false;
		boolean isFlexPortImp = false;
		boolean isXenonImp = false;
		boolean isPortReserved = false;
		boolean isNpivCapableImp = false;
		// Must run before the loop because setMenuMap reads the octet flag for F-Port Trunking.
		isPortsInSameOctect(portsSelected);
		
		// Only the blocks up to the matching close are skipped when the session is not
		// authenticated. The single-port block below checks it too; the switch-wide checks still
		// run.
		if(sanManager.isAuthenticated())
		{
			if(portsSelected.size() > 0){
	
				boolean	localSwitchNotEditable = false;
				boolean isAllLockedSwitchport = false;
				for (int i = 0; i < portsSelected.size(); i++) {

					Port port = (Port) portsSelected.get(i);
					// A single non-controllable port ends the whole evaluation: everything is
					// disabled, Properties is re-enabled only for a one-port selection, and the
					// return skips every later step, including the AG-mode checks.
					if(port.getControllable().equalsIgnoreCase("No"))
					{
						disableAllMenus();
						disableAllMenuInMap();
						if(portsSelected.size() == 1 )
						  setButtonEnabled("Properties", true);
						return;
					}
					if(port.isFlexPort())
						isFlexPortImp = true;
					if(port.isNPIVCapable())
						isNpivCapableImp = true;
					// A port counts as Ethernet either by its type ETH-Port or by the protocol
					// FLEX-Ethernet.
					if(port.getPortType().equalsIgnoreCase("ETH-Port") || port.getProtocol().equalsIgnoreCase("FLEX-Ethernet"))
						isEthernetPortImp = true;
			
					if(isPortReservedForEncryption(port)){
						isPortReserved = true;
					}
					if (port.getPortKind().equals("ICL"))
						isIclPortSelected = true;
	
					if (port.getPortType().equals("F-Port"))
						isFPortSelected = true;
					
					if (port.getPortType().equals("U-Port"))
						isUPortSelected = true;
					
					if(port.isLogicalPort()){
						isLogicalPortImp = true;
						
					}
					if(port.getSlot().isXenonSupported()){
						isXenonImp = true;				
					}
					// True when any port has a locked type other than EX-Port (any case); ports
					// without a locked type do not count.
					if( port.getLockedPortType() != null && ! port.getLockedPortType().equalsIgnoreCase("EX-Port"))
						isAllLockedSwitchport = true;
				
					
					if (!(port.getPortKind().equalsIgnoreCase("ICL")
							|| port.getProtocol().equalsIgnoreCase(
									"FCIP") || "yes"
									.equalsIgnoreCase(port.isLicensed()))) {
						// setMenuMap adds this port's rules to the shared table; earlier ports'
						// enables persist unless a later rule turns them off.
						setMenuMap(port);
						localSwitchNotEditable = true;
					}
					else{
						setMenuMap(port);
					}
				}
				// Multi-port overrides use put, which forces the value and can add new keys
				// (Properties, Compression, Encryption), unlike setMenuEnabled. Actions that need
				// one port, such as Swap, Edit and Verify, are forced off.
				if (portsSelected.size() > 1) {
					m_menuMap.put("Swap", new Boolean(false));
					m_menuMap.put("Rename", new Boolean(true));
					m_menuMap.put("Edit", new Boolean(false));
					m_menuMap.put("Verify", new Boolean(false));
					m_menuMap.put("Properties", new Boolean(false));
					m_menuMap.put("Router Port Cost", new Boolean(false));
					m_menuMap.put("Binding Bind PID", new Boolean(true));
					m_menuMap.put("Binding Un-Bind PID", new Boolean(true));
					m_menuMap.put("BB Credit", new Boolean(true));
					m_menuMap.put("E Port Credit", new Boolean(true));
					m_menuMap.put("NPIV Max Login", new Boolean(true));
					m_menuMap.put("Speed Combination", new Boolean(false));
					m_menuMap.put("Compression Enable", new Boolean(false));
					m_menuMap.put("Compression Disable", new Boolean(false));
					m_menuMap.put("Encryption Enable", new Boolean(false));
					m_menuMap.put("Encryption Disable", new Boolean(false));
					m_menuMap.put("Forward Error Correction Enable", new Boolean(false));
					m_menuMap.put("Forward Error Correction Disable", new Boolean(false));
					m_menuMap.put("FEC via TTS Enable", new Boolean(false));
					m_menuMap.put("FEC via TTS Disable", new Boolean(false));
					m_menuMap.put("Ethernet", new Boolean(false));
					m_menuMap.put("FC", new Boolean(false));
					m_menuMap.put("Non DFE Enable", new Boolean(true));
					m_menuMap.put("Non DFE Disable", new Boolean(true));
					m_menuMap.put("Port peer Beacon Enable", new Boolean(true));
					m_menuMap.put("Port peer Beacon Disable", new Boolean(true));
					m_menuMap.put("Target Driven Zoning Mode Enable", new Boolean(true));
					m_menuMap.put("Target Driven Zoning Mode Disable", new Boolean(true));
					
				} 
				else {
					// Single-port defaults also turn on the drop-down titles such as "QoS" and
					// "Binding" so their menus open; the specific sub items keep the values
					// setMenuMap gave them.
					m_menuMap.put("Swap", new Boolean(true));
					m_menuMap.put("Rename", new Boolean(true));
					m_menuMap.put("Edit", new Boolean(true));
					m_menuMap.put("Verify", new Boolean(true));
					m_menuMap.put("Properties", new Boolean(true));
					m_menuMap.put("Router Port Cost", new Boolean(true));
					m_menuMap.put("Binding Bind PID", new Boolean(true));
					m_menuMap.put("Binding Un-Bind PID", new Boolean(true));
					m_menuMap.put("Non DFE Enable", new Boolean(true));
					m_menuMap.put("Non DFE Disable", new Boolean(true));
					m_menuMap.put("Port peer Beacon Enable", new Boolean(true));
					m_menuMap.put("Port peer Beacon Disable", new Boolean(true));
					m_menuMap.put("Speed Combination", new Boolean(true));
					m_menuMap.put("Enable / Disable", new Boolean(true));
					m_menuMap.put("Port Beacon", new Boolean(true));
					m_menuMap.put("Port Peer Beacon", new Boolean(true));
					m_menuMap.put("Target Driven Zoning Mode", new Boolean(true));
					m_menuMap.put("CSCTL", new Boolean(true));
					m_menuMap.put("FEC via TTS", new Boolean(true));
					m_menuMap.put("Encryption", new Boolean(true));
					m_menuMap.put("FEC via TTS", new Boolean(true));
					m_menuMap.put("Forward Error Correction", new Boolean(true));
					m_menuMap.put("NPIV", new Boolean(true));
					m_menuMap.put("Persistent Enable / Disable", new Boolean(true));
					m_menuMap.put("Flex Port", new Boolean(true));
					m_menuMap.put("Binding", new Boolean(true));
					m_menuMap.put("QoS", new Boolean(true));
					m_menuMap.put("Trunking", new Boolean(true));
					m_menuMap.put("Compression", new Boolean(true));
					m_menuMap.put("Non DFE", new Boolean(true));
					m_menuMap.put("Target Driven Zoning Mode Enable", new Boolean(true));
					m_menuMap.put("Target Driven Zoning Mode Disable", new Boolean(true));

					
				}
	
				
				// The table is applied before the direct switch checks below, so those checks
				// override it.
				setMenuFromMap();
				
	
				checkSwitchHasTrunkLicenseSupportInteropMode();
				
				checkSwitchSupportFmsMode();
	
				// Example: FCR off and every port either unlocked or locked as EX-Port turns both
				// Port Enable and Port Disable off.
				if (!m_switchObj.isFCREnabled()
						&& !isAllLockedSwitchport) {
					setButtonEnabled("Port Enable", false);
					setButtonEnabled("Port Disable", false);
				}
				// Ports on a Xenon-supported slot anywhere in the selection lose Trunking and NPIV
				// actions.
				if(isXenonImp){
					
					setButtonEnabled("Trunking Enable", false);
					setButtonEnabled("Trunking Disable", false);
					setButtonEnabled("NPIV Enable", false);
					setButtonEnabled("NPIV Disable", false);
					setButtonEnabled("NPIV Max Login",false);			
				}
				// Any NPIV-capable port in the selection counts, whatever its position.
				if((m_switchObj.isBaseSwitch() && m_switchObj.isVFEnabled()) || !isNpivCapableImp){
					// This tooltip explains why the item is unavailable; the enabled state itself
					// was forced off on the line before.
					setButtonEnabled("NPIV Max Login",false);
					setToolTipText("NPIV Max Login"," NPIV login limit configuration not supported");
				}
				else{
					// The permission result chooses only the tooltip text; the enabled state comes
					// from the table and renderer checks.
					boolean isNpivLoginEnabled = setNPIVLoginTooltipTextForRole();
					if(isNpivLoginEnabled){
						setToolTipText("NPIV Max Login","NPIV Max Login");
					}
					else{
						setToolTipText("NPIV Max Login","NPIV Max Login[No-Access]");
					}
					
				}
			}
			
			// Runs for any selection size; for an empty one the loop does nothing.
			for(int i=0;i<portsSelected.size();i++){
				
				Port port = (Port) portsSelected.get(i);
				if(port.getPortStatusModel().getStatus().equalsIgnoreCase("disabled") &&  portsSelected.size()== 1 && !port.isSwapped()){

					setButtonEnabled("Binding Bind PID", true);
					setButtonEnabled("Binding Un-Bind PID", true);
					setToolTipText("Binding Bind PID","PID Bind(Alt+Y)");
					setToolTipText("Binding Un-Bind PID","PID Un-Bind(Alt+Z)");
					
				}
				// Only multi-port selections gather the aggregate flags consumed after the loop.
				if(portsSelected.size() > 1){
				isBoundedPort = PortViewUtil.getBoundStatus(port);
				if ( !isBoundedPort ) {
					isUnboundOnly = true ;
			      }
				else{
					isBoundOnly = true ;
				}
				// Non DFE counts as on only for the exact text "ON"; null or any other value
				// counts as off.
				isDFEEnabled = "ON".equals(port.getNonDfe());
				if (!isDFEEnabled) {
					isDisabled = true;
				}
				else{
					isEnabled = true;
				}
				if(!port.isTdzEnabled()){
					isTdzDisabled = true ;
				}else{
					isTdzEnabled = true;
				}
				if(!port.isLinkCableBeaconEnabled()){
					isLCBDisabled = true ;
				}else{
					isLCBEnabled = true;
				}
				// Default wins over enabled, so a port that is both default and enabled counts
				// only as default.
				if(port.isQOSDefault()){
					isQOSDefault =true;
				}else if(port.isQOSEnabled()){
					isQOSEnabled =true;
				}else{
					isQOSDisabled =true ;
				}
				
				}
				// Runs after the disabled-port check in every pass and sets both Binding items
				// either way, so its result is what stands when the loop ends. It is false only
				// when every selected port is swapped on an FMS-mode switch.
				if(!bindUnbindBtnStatus(portsSelected)){
					setButtonEnabled("Binding Bind PID", false);
					setButtonEnabled("Binding Un-Bind PID", false);
					setToolTipText("Binding Bind PID","Selected Port(s) are Swapped");
					setToolTipText("Binding Un-Bind PID","Selected Port(s) are Swapped");
				}else{
					setButtonEnabled("Binding Bind PID", true);
					setButtonEnabled("Binding Un-Bind PID", true);
					setToolTipText("Binding Bind PID","PID Bind(Alt+Y)");
					setToolTipText("Binding Un-Bind PID","PID Un-Bind(Alt+Z)");
				}

			}
			// All bound turns Bind off, all unbound turns Un-Bind off, and a mix enables both. The
			// flags are reset so the next call starts clean, since they are fields.
			if(portsSelected.size() > 1 ){
				if( isBoundOnly   & !isUnboundOnly){
					setButtonEnabled("Binding Bind PID", false);
				}else if(!isBoundOnly  & isUnboundOnly){
					setButtonEnabled("Binding Un-Bind PID", false);
				}else if(isBoundOnly && isUnboundOnly){
					setButtonEnabled("Binding Un-Bind PID", true);
					setButtonEnabled("Binding Bind PID", true);
				}
				isBoundOnly = false;
				isUnboundOnly = false;
			}
			// Example: two ports with Non DFE ON leave only Disable useful, so Enable is turned
			// off; one ON and one off enables both.
			if(portsSelected.size() > 1 ){
			if( isEnabled   & !isDisabled){
				setButtonEnabled("Non DFE Enable", false);
			}else if(!isEnabled  & isDisabled){
				setButtonEnabled("Non DFE Disable", false);
			}else if(isEnabled && isDisabled){
				setButtonEnabled("Non DFE Enable", true);
				setButtonEnabled("Non DFE Disable", true);
			}
			isDisabled =false;
			isEnabled =false;
			}
			// Same rule for Target Driven Zoning: an action that would change nothing for every
			// port is turned off.
			if(portsSelected.size() > 1 ){
			if( isTdzEnabled   & !isTdzDisabled){
				setButtonEnabled("Target Driven Zoning Mode Enable", false);
			}else if(!isTdzEnabled  & isTdzDisabled){
				setButtonEnabled("Target Driven Zoning Mode Disable", false);
			}else if(isTdzEnabled && isTdzDisabled){
				setButtonEnabled("Target Driven Zoning Mode Enable", true);
				setButtonEnabled("Target Driven Zoning Mode Disable", true);
			}
			isTdzDisabled =false;
			isTdzEnabled =false;
			}
			// Same rule for the link cable beacon, driving the Port peer Beacon items.
			if(portsSelected.size() > 1 ){
			if( isLCBEnabled   & !isLCBDisabled){
				setButtonEnabled("Port peer Beacon Enable", false);
			}else if(!isLCBEnabled  & isLCBDisabled){
				setButtonEnabled("Port peer Beacon Disable", false);
			}else if(isLCBEnabled && isLCBDisabled){
				setButtonEnabled("Port peer Beacon Enable", true);
				setButtonEnabled("Port peer Beacon Disable", true);
			}
			isLCBDisabled =false;
			isLCBEnabled =false;
			}
			// Any two QoS states in the selection enable all three items; a uniform selection
			// disables only the item matching that state. Example: all ports QoS enabled leaves
			// Enable off and Disable and Default on.
			if(portsSelected.size() > 1){
				if((isQOSEnabled && isQOSDisabled)||(isQOSEnabled && isQOSDefault)||(isQOSDisabled && isQOSDefault)){
					setButtonEnabled("QoS Enable", true);
					setButtonEnabled("QoS Disable",true);
					setButtonEnabled("QoS Default",true);
				}else if(isQOSEnabled &&!isQOSDisabled && !isQOSDefault){
					setButtonEnabled("QoS Enable", false);
					setButtonEnabled("QoS Disable", true);
					setButtonEnabled("QoS Default",true);
				}else if(!isQOSEnabled && isQOSDisabled && !isQOSDefault){
					setButtonEnabled("QoS Enable", true);
					setButtonEnabled("QoS Disable",false);
					setButtonEnabled("QoS Default",true);
				}else if(!isQOSEnabled && !isQOSDisabled && isQOSDefault){
					setButtonEnabled("QoS Enable", true);
					setButtonEnabled("QoS Disable", true);
					setButtonEnabled("QoS Default",false);
				}
				isQOSDisabled =false;
				isQOSEnabled =false;
				isQOSDefault =false;
				
			}
		
		}
	// Runs only for an authenticated session.
	if(portsSelected.size() == 1 && sanManager.isAuthenticated()){
				// Some checks below use this port's own switch and others the cached m_switchObj.
				Port port = (Port)portsSelected.get(0);
				Switch switchObj = port.getSlot().getSwitch();
				// A port in a trunk area cannot be swapped.
				if(port.isTrunkAreaPresent()){
					setButtonEnabled("Swap", false);
				}else{
					setButtonEnabled("Swap", true);
				}
				// Only the action that changes the state is enabled; the other stays off from
				// disableAllMenus. Example: a state string containing "Disabled" enables only
				// Compression Enable.
				if ((PortViewUtil.isC3Supported(switchObj)||( switchObj.isChassisBased() && port.getSlot().getBladeId() == 204)) && ! switchObj.isAGEnabled()) {
					String str = port.getCompression();
					str = PortViewUtil.getEncAndCompressionState(str);
					if (str.contains("Disabled")) {
						setButtonEnabled("Compression Enable", true);
					} else {
						setButtonEnabled("Compression Disable", true);
					}
				}
				if((PortViewUtil.isC3Supported(switchObj)||( switchObj.isChassisBased() && port.getSlot().getBladeId() == 204)) && ! switchObj.isAGEnabled()){
					String str = port.getEncryption();
					str = PortViewUtil.getEncAndCompressionState(str);
					if (str.contains("Disabled")) {
						setButtonEnabled("Encryption Enable", true);
					} else {
						setButtonEnabled("Encryption Disable", true);
					}
					// Checked after the state test so ports without encryption support lose both
					// items.
					if (!port.isPortEncryptionSupported()){
						setButtonEnabled("Encryption Enable", false);
						setButtonEnabled("Encryption Disable", false);
						}
					}
					// Properties, Actions and Router Port Cost are turned on again for any
					// single-port selection, over the table's values.
					setButtonEnabled("Properties", true);
					setButtonEnabled("Actions", true);
					setButtonEnabled("Router Port Cost", true);
					// Licenses can be reserved or released only for a physical port that is
					// disabled or persistently disabled, on a switch where DPOD is configurable;
					// "Yes" (any case) means reserved, so only Release is offered.
					if (m_switchObj.isDPODStateConfigurable() &&
						(!port.isPortEnabled() || port.isPersistentDisable())  
						&& port.isPhysical()) {
						if("Yes".equalsIgnoreCase(port.getdPODState()))
						{
							setButtonEnabled("Reserve License", false);
							setButtonEnabled("Release License", true);
						}
						else
						{
							setButtonEnabled("Release License", false);
							setButtonEnabled("Reserve License", true);
						}
					}
					// Capable ports in non-basic mode are shown; the enabled states are set by the
					// next block.
					if (port.isQOSCapable() && !(MainPanel.isCurrentModeIsBasic())) {
						setButtonVisible("QoS Disable", true);
						setButtonVisible("QoS Enable", true);
						setButtonVisible("QoS Default", true);		
					}
					else{
						setButtonEnabled("QoS Disable", false);
						setButtonEnabled("QoS Enable", false);
						setButtonEnabled("QoS Default", false);
					}
					// Leaves disabled only the item matching the port's current QoS state. Default
					// is checked before enabled. Unsupported ports keep all three disabled.
					if (!(port.isQOSCapable() && !(MainPanel.isCurrentModeIsBasic()))) {
						// already disabled above
					}
					else if (port.isQOSDefault()) {
						setButtonEnabled("QoS Enable", true);
						setButtonEnabled("QoS Disable", true);
						setButtonEnabled("QoS Default", false);
					} 
					else if (!port.isQOSEnabled()) {
						setButtonEnabled("QoS Enable", true);
						setButtonEnabled("QoS Default", true);
						setButtonEnabled("QoS Disable", false);
					} 
					else {
							setButtonEnabled("QoS Disable", true);
							setButtonEnabled("QoS Default", true);
							setButtonEnabled("QoS Enable", false);	
					}
				
				// Speed Combination is enabled when any listed blade id or switch type matches;
				// blade 96 also needs Condor3 or Condor4 support on the port.
				int bladeId = port.getSlot().getBladeId();
				/* Blades and switch types that support speed combination */
				boolean isGE1SpeedCombnVisible = ((port.isCondor3Supported() || (port.isCondor4Support())) && bladeId == 96)
								|| bladeId == 97
								|| bladeId == 186
								|| bladeId == 178
								|| m_switchObj.getSwitchType() == 109
								|| m_switchObj.getSwitchType() == 133
								|| m_switchObj.getSwitchType() == 148
								|| m_switchObj.getSwitchType() == 162
								|| m_switchObj.getSwitchType() == 150
								|| m_switchObj.getSwitchType() == 178
								|| bladeId == 125
								|| bladeId == 126
								|| bladeId == 153
								|| bladeId == 204;
				if(isGE1SpeedCombnVisible)
					setButtonEnabled("Speed Combination",true);
				else
					setButtonEnabled("Speed Combination",false);
				
				// Capable ports in non-basic mode are shown; otherwise both CSCTL items are off.
				if (port.isCSCTLCapable() && !(MainPanel.isCurrentModeIsBasic())) {
					setButtonVisible("CSCTL Disable", true);
					setButtonVisible("CSCTL Enable", true);
				}
				else{
					setButtonEnabled("CSCTL Disable", false);
					setButtonEnabled("CSCTL Enable",false);
				}
				// Only CSCTL Enable is set here; CSCTL Disable keeps the value from the table.
				if (!(port.isCSCTLCapable() && !(MainPanel.isCurrentModeIsBasic()))) {
					// already disabled above
				}
				else if ( !(port.getCSCTLEnabled())) {
					setButtonEnabled("CSCTL Enable", true);
				}
				else{
					setButtonEnabled("CSCTL Enable", false);
				}
				/* Enable and Disable FEC via TTS */
				if(!(port.isCondor3Supported()) && !(port.isCondor4Support()) && (switchObj.getSwitchType() != 162 ) && !(switchObj.getSwitchType() == 170 && port.isPortTTSSupported())){
					setButtonEnabled("FEC via TTS Enable", false);
					setButtonEnabled("FEC via TTS Disable", false);
				}
				else{
					if(port.isTTSEnabled()){
						setButtonEnabled("FEC via TTS Disable",true);					
						setButtonEnabled("FEC via TTS Enable",false);
					}
					else{
						setButtonEnabled("FEC via TTS Enable", true);
						setButtonEnabled("FEC via TTS Disable", false);					
					}
				}
				//For basic mode for Xenon port
			    if(MainPanel.isCurrentModeIsBasic() && port.isOnXenon()){
			    	setToolTipText("Edit","Edit operation is not allowed for Xenon port on basic mode");
			    	setButtonEnabled("Edit",false);			
					}else{
					setToolTipText("Edit","Edit");
					setButtonEnabled("Edit",true);
					// the EX-port bar of FC routing names this action Edit Configuration
					setButtonEnabled("Edit Configuration",true);
				}
				//Forward Error Correction menu items
				if(!(port.isCondor3Supported()) && !(port.isCondor4Support()) && (switchObj.getSwitchType() != 162 ) && !(switchObj.getSwitchType() == 170 && port.isPortFECSupported())){
					setButtonEnabled("Forward Error Correction Enable", false);
					setButtonEnabled("Forward Error Correction Disable", false);
				}
				else{
					// Compares the exact text "Enabled", so getFEC must not return null here.
					if ((port.getFEC()).equals("Enabled")) {
						setButtonEnabled("Forward Error Correction Disable", true);
						setButtonEnabled("Forward Error Correction Enable", false);					
					} else {
						setButtonEnabled("Forward Error Correction Enable", true);
						setButtonEnabled("Forward Error Correction Disable", false);
					}
				}
				//Non DFE menu items
				if(!(port.isCondor3Supported()) && !(switchObj.isAwing())){
					setButtonEnabled("Non DFE Enable", false);
					setButtonEnabled("Non DFE Disable", false);
				}
				else
				{
					if (port.getNonDfe() != null) {
						if (port.getNonDfe().equals("ON")) {
							setButtonEnabled("Non DFE Disable", true);
							setButtonEnabled("Non DFE Enable", false);					
						} else {
							setButtonEnabled("Non DFE Enable", true);
							setButtonEnabled("Non DFE Disable", false);
						}
					}
				}
				// Only the action that changes the current beacon state is enabled; unsupported
				// ports get both off.
				if(port.isLCBSupported()){
					if(port.isLinkCableBeaconEnabled()) {
						setButtonEnabled("Port peer Beacon Disable", true);
						setButtonEnabled("Port peer Beacon Enable", false);					
					} else {
						setButtonEnabled("Port peer Beacon Enable", true);
						setButtonEnabled("Port peer Beacon Disable", false);
					}
				}
				else{
					setButtonEnabled("Port peer Beacon Enable", false);
					setButtonEnabled("Port peer Beacon Disable", false);
				}
				if(port.isTdzSupported()){
					if(port.isTdzEnabled()) {
						setButtonEnabled("Target Driven Zoning Mode Disable", true);
						setButtonEnabled("Target Driven Zoning Mode Enable", false);
					}else {
						setButtonEnabled("Target Driven Zoning Mode Enable", true);
						setButtonEnabled("Target Driven Zoning Mode Disable", false);	
					}
				}
				else {
                    // Unsupported ports have both items hidden, not merely disabled; nothing in
                    // this class makes them visible again.
                    setButtonVisible("Target Driven Zoning Mode Enable", false);
                    setButtonVisible("Target Driven Zoning Mode Disable", false);
				}
				// Runs after the Binding loop above, so for one non-Ethernet port the bound state
				// decides: bound offers only Un-Bind, unbound only Bind.
				if(!isEthernetPortImp){
					boolean physicalPort = PortViewUtil.getBoundStatus(port);
					if (physicalPort) {
						setButtonEnabled("Binding Bind PID", false);
						setButtonEnabled("Binding Un-Bind PID", true);
					} else {
						setButtonEnabled("Binding Bind PID", true);
						setButtonEnabled("Binding Un-Bind PID", false);
					}
				}
			}
			// From here on the checks run regardless of authentication and selection size.
			if("Offline".equalsIgnoreCase(m_switchObj.getSwitchState())){
				setButtonEnabled("Port Enable", false);
			}
			
			// Any ICL port in the selection removes trunking, NPIV, swap, QoS and CSCTL actions.
			// Edit stays allowed only on a base switch or when the first selected port sits on
			// blade 176 or 177.
			if(isIclPortSelected){
				setButtonEnabled("Trunking Enable", false);
				setButtonEnabled("Trunking Disable", false);
				setButtonEnabled("NPIV Enable", false);
				setButtonEnabled("NPIV Disable", false);
				setButtonEnabled("Swap", false);
				int bladeId = ((Port) portsSelected.get(0)).getSlot().getBladeId();
				if( m_switchObj.isBaseSwitch() || bladeId == 176  || bladeId == 177){
					setButtonEnabled("Edit", true);
				}
				else{
					setButtonEnabled("Edit", false);
					}
				setButtonEnabled("Router Port Cost", false);	
				setButtonEnabled("Verify", false);
				setButtonEnabled("QoS Enable", false);
				setButtonEnabled("QoS Disable", false);
				setButtonEnabled("QoS Default",false);
				setButtonEnabled("CSCTL Enable",false);
				setButtonEnabled("CSCTL Disable", false);
				isNpivLoginLimitsupported  = true;
			}
			
			// A value of 0 means persistent ALPA is off, so the ALPA drop-down and ALPA Map are
			// disabled with an explanatory tooltip.
			if (m_switchObj.isPersistantALPAEnabled() == 0) {
				dropDownButtonAction("Persistent ALPA", "Persistent ALPA has to be enabled.", false);	
				setToolTipText("ALPA Map", "Persistent ALPA has to be enabled.");
				setButtonEnabled("ALPA Map", false);
			} else {
				dropDownButtonAction("Persistent ALPA", "", true);
				// ALPA Map is enabled only for F or U ports in AG mode; otherwise it stays off
				// from disableAllMenus and only its tooltip changes.
				if((isFPortSelected || isUPortSelected) && m_switchObj.isAGEnabled() ){	//f port and ag
					setButtonEnabled("ALPA Map", true);
					setToolTipText("ALPA Map", "");
				}else{
					setToolTipText("ALPA Map", "ALPA Map is applicable only for F ports.");
				}
				
				if(m_switchObj.isAGEnabled()){
					setButtonEnabled("Delete Port WWN", true);
				}
			}
			
			// Logical and Ethernet ports share these restrictions. Example: a selection with both
			// kinds skips both inner blocks below, since each inner block requires the other kind
			// to be absent.
			if(isLogicalPortImp || isEthernetPortImp){
			
					setButtonEnabled("Trunking Enable", false);
					setButtonEnabled("Trunking Disable", false);
					setButtonEnabled("NPIV Enable", false);
					setButtonEnabled("NPIV Disable", false);
					setButtonEnabled("NPIV Max Login",false);
					setButtonEnabled("Swap", false);
					setButtonEnabled("Router Port Cost", false);
					setButtonEnabled("Verify", false);
					setButtonEnabled("QoS Enable", false);
					setButtonEnabled("QoS Disable",false);
					setButtonEnabled("F-Port Trunking", false);
					setButtonEnabled("CSCTL Enable",false);
					setButtonEnabled("CSCTL Disable", false);
					setButtonEnabled("BB Credit", false);
					setButtonEnabled("E Port Credit", false);
					setButtonEnabled("Target Driven Zoning Mode Enable", false);
					setButtonEnabled("Target Driven Zoning Mode Disable", false);
					setButtonEnabled("Re-Authenticate",false);
					setButtonEnabled("Binding Bind PID", false);
					setButtonEnabled("Binding Un-Bind PID", false);
					setButtonEnabled("Speed Combination", false);	
					// Only selections with logical ports and no Ethernet ports lose these items as
					// well.
					if(!(isEthernetPortImp)){
						setButtonEnabled("Edit", false);
						setButtonEnabled("Port Enable", false);
						setButtonEnabled("Port Disable", false);
						setButtonEnabled("Persistent Enable", false);
						setButtonEnabled("Persistent Disable", false);
						setButtonEnabled("Ethernet", false);
						setButtonEnabled("FC", false);
						setButtonEnabled("Rename", false);
						setButtonEnabled("Port Beacon Enable", false);
						setButtonEnabled("Port Beacon Disable", false);
						setButtonEnabled("Port peer Beacon Enable", false);
						setButtonEnabled("Port peer Beacon Disable", false);
					}
					
					// Only selections with Ethernet ports and no logical ports lose these items as
					// well.
					if(!(isLogicalPortImp)){
						setButtonEnabled("FEC via TTS Enable", false);
						setButtonEnabled("FEC via TTS Disable", false);		
						setButtonEnabled("Forward Error Correction Enable", false);
						setButtonEnabled("Forward Error Correction Disable", false);
						setButtonEnabled("Compression Disable", false);
						setButtonEnabled("Compression Enable", false);
						setButtonEnabled("Encryption Disable", false);
						setButtonEnabled("Encryption Enable", false);
						setButtonEnabled("Non DFE Disable", false);
					    setButtonEnabled("Non DFE Enable", false);
					    setButtonEnabled("QoS Default",false);
					}

			}
			
			// A reserved port disables everything; the steps after this only disable more, so
			// nothing is re-enabled.
			if(isPortReserved){
				disableAllMenus();
			}
			
			if(m_switchObj.isAGEnabled()){
				setButtonEnabled("F-Port Trunking", false);
			}
		// AG-mode limits run last so they override every earlier rule.
		checkSwitchAGMode();
	}
	/**
	 * Only switch type 162 ports 44 to 47 are checked with the port factory. A DaoException is
	 * printed and the port is then treated as not reserved.
	 */
	private boolean isPortReservedForEncryption(Port port) {
		boolean isPortReserved = false;
		if(m_switchObj.getSwitchType() == 162 && port.getPortNumber() > 43 && port.getPortNumber() < 48) {
			try {
				isPortReserved = SwitchFCPortFactory.getInstance().isPortsReservedForEncryption(port.getPortNumber());
			} catch (DaoException e) {
				e.printStackTrace();
			}
		}
		
		return isPortReserved;
	}
	/**
	 * Returns false only when every port is swapped and the switch is in FMS mode; the first port
	 * failing that test stops the loop with true. Example: [swapped, unswapped] gives true; an
	 * empty selection gives true.
	 */
	private boolean bindUnbindBtnStatus(Vector portsSelected){
		boolean setting = true;
        Port temp = null;
        for ( Iterator iterator = portsSelected.iterator(); iterator.hasNext();) {
                temp = (Port) iterator.next();
                if(temp.isSwapped()&& m_switchObj.isFmsMode()){
                    setting = false;
                          }
                else{
                    setting = true;
                    break;
                       }
            }
        return setting;
 }
	/**
	 * Unknown keys are ignored; the state goes through setDropDownButtonState, so the drop-down's
	 * child components follow it too.
	 */
	public void dropDownButtonAction(String key, String tooltip, boolean state){
		BDropDownButton dropDownButton = dropDownButtonMap.get(key);
		if(dropDownButton != null){
			setDropDownButtonState(key, state);
			dropDownButton.setToolTipText(tooltip);
		}
	}
	
	/**
	 * Stores and returns the write permission for NPIV Max Login. Without a renderer it returns
	 * the stored value, initially false, so a missing renderer reads as no access.
	 */
	public boolean setNPIVLoginTooltipTextForRole(){
		
		UIContextRenderer renderer = getMenuRenderer("NPIV Max Login");
		if(renderer != null){
			writable =  renderer.getPermission().isWritable();
		}
		
		return writable ;
		
	}
	/**
	 * Uses the first port's octet group as the reference; any port outside it sets the flag false
	 * and stops the scan. A null or empty selection leaves the flag at its previous value.
	 * Membership relies on Port equality within the returned list.
	 */
	public void isPortsInSameOctect(Vector portSet){
		
		if(portSet != null && portSet.size() > 0 ){
			Port baseRefPort =(Port) portSet.get(0);	
			ArrayList portGrp = TrunkFactory.getInstance().getOctectPort(baseRefPort.getUserPortNumber(),false);
			for(int i = 0;i<portSet.size();i++){
				Port port = (Port) portSet.get(i);
				if(!portGrp.contains(port)){
					isPortsInsameOctect = false;
						break;
				}else{
					isPortsInsameOctect = true;
				}
			}
		
	}
	}
	
	/**
	 * Only the visible text changes; the button stays keyed by its original label, so later
	 * lookups must still use that label.
	 */
	public void changeMenuButtonText(String key, String name){
		
		MenuItemButton button = (MenuItemButton)map.get(key);
		if(button != null){
			button.setText(name);
		}
		
	}
	
	/**
	 * An authenticated session without an FCIP license disables all buttons except the
	 * license-free ones; an unauthenticated session disables every button in map. An
	 * authenticated, licensed session changes nothing.
	 */
	public void setMenuButtonsForUserRoleAndFCIPLicense()
	{
		SecureSANManager secureSANManager = SecureSANManager.getInstance();	
		boolean isFCIPLicensePresent = false;
		if(secureSANManager.isAuthenticated()){
			isFCIPLicensePresent = FCIPSplitPane.isFCIPLicensed();
				if(!isFCIPLicensePresent){
					disableAllMenuItemButtonForLicenseInMap();
			}
		}
		else
		{
			disableAllMenuItemButtonInMap();
		}
	}
	
	/**
	 * Turns a label on only if it is already in the table as false; absent labels are ignored, so
	 * only seeded or explicitly put labels can be enabled.
	 */
	private void setMenuEnabled(String key) {
		Boolean isSet = (Boolean) m_menuMap.get(key);
		if (null != isSet && !isSet) {
			m_menuMap.put(key, new Boolean(true));
		}
	}

	/**
	 * Turns a label off only if it is present and true; absent labels are ignored.
	 */
	private void setMenuDisabled(String key) {
		Boolean isSet = (Boolean) m_menuMap.get(key);
		if (null != isSet && isSet) {
			m_menuMap.put(key, new Boolean(false));
		}
	}
	/**
	 * Called once per selected port, adding that port's rules to the shared table. Because enables
	 * accumulate, an action any port can use stays on unless a later rule turns it off. Example:
	 * one port with NPIV off and one with it on enables both NPIV Enable and NPIV Disable.
	 */
	private void setMenuMap(Port port) {
		if (port.isNPIVCapable()) {
			setMenuEnabled("NPIV Max Login");
			isNpivCapableFlag =  true;
			if (!(port.isNPIVEnabled())) {
				setMenuEnabled("NPIV Enable");
			} else {
				setMenuEnabled("NPIV Disable");
			}
		}else{
			isNpivCapableFlag = false;
		}
		if (port.isQOSCapable() && !(MainPanel.isCurrentModeIsBasic())) {
			// Visibility is set on the bar at once rather than through the table.
			setButtonVisible("QoS Enable", true);
			setButtonVisible("QoS Disable", true);
			setButtonVisible("QoS Default", true);
			if ( !port.isQOSEnabled() ) {
				setMenuEnabled("QoS Enable");
				setMenuEnabled("QoS Default");
			} 
			else if (port.isQOSEnabled()) {
				// QoS-enabled ports also switch the QoS drop-down on directly.
				dropDownButtonAction("QoS", "", true);
				setMenuEnabled("QoS Disable");				
				setMenuEnabled("QoS Default");				
			}
		}
		else{
			setMenuDisabled("QoS Enable");
			setMenuDisabled("QoS Disable");
			setMenuDisabled("QoS Default");
		}
		if (port.isCSCTLCapable() && !(MainPanel.isCurrentModeIsBasic())) {
			setButtonVisible("CSCTL Enable", true);
			setButtonVisible("CSCTL Disable", true);
			if ( !(port.getCSCTLEnabled())) {
				setMenuEnabled("CSCTL Enable");
			} else if(port.getCSCTLEnabled()) {
				setMenuEnabled("CSCTL Disable");				
			}
		}
		else{
			setMenuDisabled("CSCTL Enable");
			setMenuDisabled("CSCTL Disable");
		}
		if ((port.isPortBeaconingSupported())) {
			if(!port.isPortBeaconEnabled()) {
				setMenuEnabled("Port Beacon Enable");				
			}else{
				setMenuEnabled("Port Beacon Disable");
				}
		}
		else{
			setMenuDisabled("Port Beacon Enable");
			setMenuDisabled("Port Beacon Disable");
		}
		if(port.isLCBSupported()){
			if(!port.isLinkCableBeaconEnabled()) {
				setMenuEnabled("Port peer Beacon Enable");				
			}else{
				setMenuEnabled("Port peer Beacon Disable");
				}
		}
		else{
			setMenuDisabled("Port peer Beacon Enable");
			setMenuDisabled("Port peer Beacon Disable");
		}
		if(port.isTdzSupported()){
			if(!port.isTdzEnabled()) {
				setMenuEnabled("Target Driven Zoning Mode Enable");				
			}else{
				setMenuEnabled("Target Driven Zoning Mode Disable");
				}
		}else{
			setMenuDisabled("Target Driven Zoning Mode Enable");
			setMenuDisabled("Target Driven Zoning Mode Disable");
		}

		// A persistently disabled port offers Persistent Enable and latches Port Enable and Port
		// Disable off for the rest of the selection. Example: [persistently disabled, enabled]
		// leaves Port Disable off even though the second port could use it.
		if (port.isPersistentDisable()) {
			if (!isPersistentEnableTurnedOff) {
				setMenuEnabled("Persistent Enable");
			}
			setMenuDisabled("Port Enable");
			setMenuDisabled("Port Disable");
			isEnableTurnedOff = true;
			isDisableTurnedOff = true;
		} else if (!port.isPortEnabled()) {
			if (!isEnableTurnedOff) {
				setMenuEnabled("Port Enable");
			}
			if (!isPersistentDisableTurnedOff) {
				setMenuEnabled("Persistent Disable");
			}
			// A merely disabled port turns Persistent Enable back off. Example: [persistently
			// disabled, disabled] ends with Persistent Enable false.
			if (!isPersistentDisableTurnedOff) {
				setMenuDisabled("Persistent Enable");
			}
		} else {
			if (!isDisableTurnedOff) {
				setMenuEnabled("Port Disable");
			}
			if (!isPersistentDisableTurnedOff) {
				setMenuEnabled("Persistent Disable");
			}
		}

		if (port.isFlexPort()) {
			// Offers the conversion to the other protocol: a port not running FLEX-FC gets FC, a
			// FLEX-FC port gets Ethernet.
			if (!(port.getProtocol().equalsIgnoreCase("FLEX-FC"))) {
				setMenuEnabled("FC");
				setMenuDisabled("Ethernet");
			} else {
				setMenuEnabled("Ethernet");
				setMenuDisabled("FC");
			}
		}
		// A port with no trunking and no trunk area offers Enable; a trunked port without a trunk
		// area offers Disable; a port in a trunk area offers neither.
		if (!(port.isTrunkEnabled()) && !(port.isTrunkAreaPresent())) {
			setMenuEnabled("Trunking Enable");
		} else if (!port.isTrunkAreaPresent()) {
			setMenuEnabled("Trunking Disable");
		}
		// FCIP ports lose both trunking items even if the previous step enabled them.
		if("FCIP".equalsIgnoreCase(port.getProtocol())){
			setMenuDisabled("Trunking Enable");
			setMenuDisabled("Trunking Disable");
		}
		 // Here an offline physical port qualifies; the single-port block instead uses disabled or
		 // persistently disabled.
		 if (m_switchObj.isDPODStateConfigurable() && port.isOffline()  
				 && port.isPhysical()) {
			if("Yes".equalsIgnoreCase(port.getdPODState()))
			{
				setMenuDisabled("Reserve License");
				setMenuEnabled("Release License");
			}
			else
			{
				setMenuDisabled("Release License");
				setMenuEnabled("Reserve License");
			}
		}
		// F-Port Trunking needs all ports in one octet, a trunking license and a switch not in AG
		// mode, plus a port that is eligible or already in a trunk area.
		if(isPortsInsameOctect && m_switchObj.hasTrunkingLicense() && !m_switchObj.isAGEnabled()){
			if(port.isFPortTrunkEligible() || port.isTrunkAreaPresent()){
				setMenuEnabled("F-Port Trunking");
			}
		}

		// Turned on for every port, then taken back just below for Ethernet ports.
		setMenuEnabled("BB Credit");
		setMenuEnabled("E Port Credit");
		setMenuEnabled("Re-Authenticate");
		
		//EthernetPort
		if(port.getPortType().equalsIgnoreCase("ETH-Port")){
			setMenuDisabled("Encryption Disable");
			setMenuDisabled("Encryption Enable");
			setMenuDisabled("Compression Disable");
			setMenuDisabled("Compression Enable");
			setMenuDisabled("Forward Error Correction Disable");
			setMenuDisabled("Forward Error Correction Enable");
			setMenuDisabled("BB Credit");
			setMenuDisabled("E Port Credit");
			setMenuDisabled("Non DFE Disable");
			setMenuDisabled("Non DFE Enable");
			setMenuDisabled("NPIV Disable");
			setMenuDisabled("NPIV Enable");
			setMenuDisabled("NPIV Max Login");
			setMenuDisabled("QoS Default");
			setMenuDisabled("QoS Disable");
			setMenuDisabled("QoS Enable");
			setMenuDisabled("Target Driven Zoning Mode Disable");
			setMenuDisabled("Target Driven Zoning Mode Enable");
			setMenuDisabled("Trunking Enable");
			setMenuDisabled("Trunking Disable");
		}
	}

	
	/**
	 * Interop mode removes both trunking items; a missing license removes only Enable, so existing
	 * trunks can still be disabled.
	 */
	private void checkSwitchHasTrunkLicenseSupportInteropMode()
	{
		if(m_switchObj.isInterOpMode()){
			setButtonEnabled("Trunking Enable", false);
			setButtonEnabled("Trunking Disable", false);
		}
		if(!(m_switchObj.hasTrunkingLicense())){

				setButtonEnabled("Trunking Enable", false);
			}
	}

/**
 * In FMS mode the switch keeps the port addresses itself, so ports are not swapped from here.
 */
private void checkSwitchSupportFmsMode(){
	if(m_switchObj.isFmsMode()) {
		setButtonEnabled("Swap", false);
	}
}

/**
 * Applied last in setMenuItemsBasedOnPorts so these items stay off on AG-mode switches whatever
 * earlier rules decided.
 */
private void checkSwitchAGMode(){
	if(m_switchObj.isAGEnabled()) {
		setButtonEnabled("Swap", false);
		setButtonEnabled("NPIV Disable", false);
		setButtonEnabled("NPIV Enable", false);
		setButtonEnabled("BB Credit", false);
		setButtonEnabled("E Port Credit", false);
		setButtonEnabled("Re-Authenticate", false);
		setButtonEnabled("CSCTL Enable",false);
		setButtonEnabled("CSCTL Disable", false);
	}
}
	
	
	
	
	/**
	 * Loads the switch if none is cached. Any state other than "online" (any case), including a
	 * null state, disables all items and returns false.
	 */
	public boolean isSwitchEnabled(){
		
		boolean switchStatus = true;
		 
		if(m_switchObj == null){
			m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		}
		if (!("online".equalsIgnoreCase(m_switchObj.getSwitchState()))) {
			disableAllMenus();
			switchStatus = false;
		}	
		return switchStatus;
	}
	
	/**
	 * Goes through setButtonEnabled, so renderer permissions do not matter here; it covers sub
	 * items and drop-down titles but leaves m_menuMap unchanged.
	 */
	public void disableAllMenus() {
	    setButtonEnabled("Actions",false);
		setButtonEnabled("Swap", false);
		setButtonEnabled("Rename", false);
		setButtonEnabled("Edit", false);
		setButtonEnabled("Edit Configuration", false);
		setButtonEnabled("Verify", false);
		setButtonEnabled("Port Enable", false);
		setButtonEnabled("Port Disable", false);
		setButtonEnabled("Persistent Enable", false);
		setButtonEnabled("Persistent Disable", false);
		setButtonEnabled("Ethernet", false);
		setButtonEnabled("FC", false);
		setButtonEnabled("ALPA Map", false);
		setButtonEnabled("Trunking Enable", false);
		setButtonEnabled("Trunking Disable", false);
		setButtonEnabled("NPIV Enable", false);
		setButtonEnabled("NPIV Disable", false);
		setButtonEnabled("NPIV Max Login",false);
		setButtonEnabled("Properties", false);
		setButtonEnabled("Router Port Cost", false);
		setButtonEnabled("Reserve License", false);
		setButtonEnabled("Release License", false);
		setButtonEnabled("Re-Authenticate", false);
		setButtonEnabled("QoS Enable", false);
		setButtonEnabled("QoS Disable", false);
		setButtonEnabled("QoS Default",false);
		setButtonEnabled("F-Port Trunking", false);
		setButtonEnabled("Binding Bind PID", false);
		setButtonEnabled("Binding Un-Bind PID", false);
		setButtonEnabled("BB Credit", false);
		setButtonEnabled("E Port Credit", false);
		setButtonEnabled("Port Beacon Enable", false);
		setButtonEnabled("Port Beacon Disable", false);
		setButtonEnabled("Port peer Beacon Enable", false);
		setButtonEnabled("Port peer Beacon Disable", false);
		setButtonEnabled("CSCTL Enable", false);
		setButtonEnabled("CSCTL Disable", false);
		setButtonEnabled("FEC via TTS Enable",false);		
		setButtonEnabled("FEC via TTS Disable",false);
		setButtonEnabled("Speed Combination",false);
		setButtonEnabled("Delete Port WWN", false);
		setButtonEnabled("Compression Enable", false);
		setButtonEnabled("Compression Disable", false);
		setButtonEnabled("Encryption Enable", false);
		setButtonEnabled("Encryption Disable", false);
		setButtonEnabled("Forward Error Correction Enable", false);
		setButtonEnabled("Forward Error Correction Disable", false);
		setButtonEnabled("Non DFE Enable", false);
		setButtonEnabled("Non DFE Disable", false);
		// The Boolean argument is unboxed to the primitive parameter, the same as passing false.
		setButtonEnabled("Target Driven Zoning Mode Enable",new Boolean(false));
		setButtonEnabled("Target Driven Zoning Mode Disable", new Boolean(false));
		setButtonEnabled("Port Beacon",false);
		setButtonEnabled("Port Peer Beacon",false);
		setButtonEnabled("Compression",false);
		setButtonEnabled("Persistent ALPA",false);	
		setButtonEnabled("CSCTL",false);
		setButtonEnabled("FEC via TTS",false);
		setButtonEnabled("Encryption",false);
		setButtonEnabled("Forward Error Correction",false);
		setButtonEnabled("NPIV",false);
		setButtonEnabled("Persistent Enable / Disable",false);
		setButtonEnabled("Flex Port",false);
		setButtonEnabled("Binding",false);
		setButtonEnabled("Enable / Disable",false);
		setButtonEnabled("QoS",false);
		setButtonEnabled("Target Driven Zoning Mode",false);
		setButtonEnabled("Trunking",false);
		setButtonEnabled("Non DFE",false);
		setButtonEnabled("Target Driven Zoning Mode",false);

	}
	
	/**
	 * Disables the drop-downs and buttons of the GigE port view, named through the FCIP constants
	 * and fixed labels.
	 */
	public void disableGigeMenus()
	{
		setButtonEnabled(FCIPStringConstants.DROP_BTN_PORT,false);
		setButtonEnabled(FCIPStringConstants.DROP_BTN_PERSISTENT,false);
		setButtonEnabled("Media Type",false);
		setButtonEnabled(FCIPStringConstants.INBAND_BUTTON_TITLE,false);
		setButtonEnabled("Mode",false);
		setButtonEnabled("Properties",false);
		
	}
	
	/**
	 * Iterates this panel's map, so it covers every button registered into it.
	 */
	public void disableAllMenuItemButtonInMap()
	{
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			setButtonEnabled(string, false);
		}
	}
	
	/**
	 * Keeps enabled only the listed actions that need no FCIP license. The HTML-formatted labels
	 * are compared literally, so they must match the registered keys exactly.
	 */
	public void disableAllMenuItemButtonForLicenseInMap()
	{
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			String string = (String) iterator.next();
			if(!(string.equals("Port Disable") || string.equals("Port Enable") || 
					string.equals("Persistent Disable") || string.equals("Persistent Enable") ||
					string.equals("<html>&nbsp;<u>D</u>elete&nbsp;</html>") || string.equals("<html>&nbsp;<u>A</u>dd&nbsp;</html>") ||
					string.equals("<html>&nbsp;<u>E</u>dit&nbsp;</html>") || string.equals("Verify") || string.equals("Refresh") ||
					string.equals("Media Type Copper")||
					string.equals("Media Type Optical")|| string.equals(FCIPStringConstants.ENABLE_BUTTON_TITLE)|| 
					string.equals(FCIPStringConstants.DISABLE_BUTTON_TITLE) || string.equals(FCIPStringConstants.GIGE_ONE_G_MODE)
					|| string.equals(FCIPStringConstants.GIGE_TEN_G_MODE) || string.equals(FCIPStringConstants.GIGE_DUAL_MODE))){
				setButtonEnabled(string, false);
			}
		}
	}
	
	/**
	 * Returns true for any action and key.
	 */
	public boolean isAllowed(String action, Collection key) {
		return true;
	}
	
	/**
	 * Collects separators that directly follow another separator, hidden separators that follow a
	 * menu item, and a trailing separator, then removes them. Indices 0 and 1 are never examined,
	 * and the popup must have at least one component. Example: [item, sep, sep, item, sep] loses
	 * the separators at indices 2 and 4.
	 */
	public void removeExtraSeperator(){
		 Component component =null;
		 ArrayList list = new ArrayList();
		 JPopupMenu popup = toolBar.getPopup();
		 int totalComponent = popup.getComponentCount();
		 for(int i=0;i<totalComponent;i++){
			 component =popup.getComponent(i);
			 if(i > 1 && component instanceof  JSeparator){
				 if((popup.getComponent(i-1) instanceof JSeparator)){
					 list.add(component);
					
				 }
				 else if(popup.getComponent(i-1) instanceof JMenuItem && !component.isVisible()){
					 list.add(component);
				 }
				
			 }
		 }
		 if(popup.getComponent(popup.getComponentCount()-1) instanceof JSeparator){
			 list.add(popup.getComponent(popup.getComponentCount()-1));
		 }
		 // Removal happens after the scan so that removing components does not shift the indices
		 // still being examined.
		 for(Iterator iterator = list.iterator();iterator.hasNext();){
			 Component component2 = (Component)iterator.next();
			 component2.setVisible(false);
			 popup.remove(component2);
		 }
		
	} 
	/**
	 * Removes the bar button and the first popup item whose text equals the name; entries in map
	 * and actionMap are left as they are.
	 */
	public void removeButton(String buttonName){
	
		JButton button = toolBar.getButton(buttonName);
		if(button != null){
			toolBar.remove(button);
		}
		 JPopupMenu popup = toolBar.getPopup();
		 if(popup != null)
		 {
			  int totalComponent = popup.getComponentCount();
			 // Works on a snapshot array; the method returns right after the first removal.
			 Component[] components = popup.getComponents();
			 for(int i=0;i<totalComponent;i++){
				 Component component =components[i];
				 if(component instanceof JMenuItem){
					 if(buttonName.equals(((JMenuItem)component).getText()))
					 {
						 popup.remove(component);
						 return;
					 }
				 }
					
			 }
		 }
		
		
	}
	/**
	 * Removes only the first item in the bar's popup whose text equals the name; non-menu
	 * components are skipped.
	 */
	public void removeMenuFromPopup(String name){
		  JPopupMenu popup = toolBar.getPopup();
		 if(popup != null)
		 {
			  int totalComponent = popup.getComponentCount();
			 Component[] components = popup.getComponents();
			 for(int i=0;i<totalComponent;i++){
				 Component component =components[i];
				 if(component instanceof JMenuItem){
					 if(name.equals(((JMenuItem)component).getText()))
					 {
						 popup.remove(component);
						 return;
					 }
				 }
					
			 }
		 }
	}
	/**
	 * Same as removeMenuFromPopup, but works on the drop-down popup.
	 */
	public void removeMenuFromDropDown(String name){
		  JPopupMenu popup = toolBar.getDropDownPopup();
		 if(popup != null)
		 {
			  int totalComponent = popup.getComponentCount();
			 Component[] components = popup.getComponents();
			 for(int i=0;i<totalComponent;i++){
				 Component component =components[i];
				 if(component instanceof JMenuItem){
					 if(name.equals(((JMenuItem)component).getText()))
					 {
						 popup.remove(component);
						 return;
					 }
				 }
					
			 }
		 }
	}
	/**
	 * Counts the visible menu items, then shows or hides the other components by index. With
	 * popupVisible, a component at an index greater than that count is hidden. Example: with 3
	 * visible items, a separator at index 4 is hidden and one at index 2 is shown; without
	 * popupVisible all are shown.
	 */
	public void removeExtraSeperator(JPopupMenu popup,boolean popupVisible){
		 Component component =null;
		
		 int count=0;
		 for(int i=0;i<popup.getComponentCount();i++){
			 component =popup.getComponent(i);
			 if(component instanceof JMenuItem && component.isVisible() ){
				 count++;
			 }
		 }
		 
		 for(int i=0;i<popup.getComponentCount();i++){
			 component =popup.getComponent(i);
				if(component instanceof JMenuItem){
					//do nothing
				}else{
			 if(popupVisible){
				 if(i > count){
				 component.setVisible(false);
				 	 }else
				 	 {
					 component.setVisible(true);
					 }
			 }
				 else
				 component.setVisible(true);
				
			 }
		 }
		 
	}
	/**
	 * Holds the most recently created drop-down button; each one is also kept in dropDownButtonMap
	 * by title.
	 */
	BDropDownButton dropDownButton = null;
	/**
	 * Builds a drop-down from a list of String labels. A Swing component has a single parent, so
	 * adding an item to the local popup takes it out of the bar's popup. Each item receives the
	 * listeners of the bar button with the same label, and that button is then removed from the
	 * bar.
	 */
	public void addDropDownButtons(String title, ArrayList buttonsList)
	{
		JPopupMenu popup = new JPopupMenu();
		for(int i=0;i<buttonsList.size();i++){
			 String string = (String)buttonsList.get(i);
			 JMenuItem item = new JMenuItem(string);
			 toolBar.getPopup().add(item);
			 // Registering the item lets setButtonEnabled and setButtonVisible reach it by label.
			 actionMap.put(item.getText(), item);
			 //add same in dropdown for showmorebutton
			 popup.add(item);
			 JButton button = toolBar.getButton(string);
			 if(button != null){
				 ActionListener[] buttonListener = button.getActionListeners();
				 for(int j=0;j<buttonListener.length;j++){
					 item.addActionListener(buttonListener[j]);
				 }
				 toolBar.remove(button);
			 }
		 }
		dropDownButton = new BDropDownButton(title, popup);
		// Only the Media Type drop-down gets a fixed tooltip.
		if("Media Type".equals(title)){
			dropDownButton.setToolTipText("Media Type is applicable only for the ports ge0 and ge1.");
		}
		dropDownButtonMap.put(title, dropDownButton);
		JComponent component = dropDownButton.getComponent();
		component.setName(title);
		// The component is also registered under the title, so enabling the title through
		// setButtonEnabled or setDropDownButtonState reaches it.
		actionMap.put(title,component);
		toolBar.add(component);
	}
	
	/**
	 * Sets the state on the component and on each of its direct children; keys not in actionMap
	 * are ignored.
	 */
	public void setDropDownButtonState(String key, boolean state){
		
		if(actionMap.containsKey(key)){
			JComponent component = (JComponent) actionMap.get(key);
			Component[] components = component.getComponents();
			for(int j=0;j<components.length;j++){
				components[j].setEnabled(state);
			}
			component.setEnabled(state);
		}
			
	
	}
}
