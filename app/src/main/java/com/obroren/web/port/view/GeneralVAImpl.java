package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.fcr.views.FCRAdminApplet;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortAdminPanel;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;
import com.obroren.wtcommon.util.SwitchUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The class extends JPanel, so getComponent returns the view itself rather than a separate child
 * component.
 */
public class GeneralVAImpl extends JPanel implements ModelChangeListener,
ModeAdapter, ViewAdapter, PortConstants , VEPortAdapter {

	/**
	 * The port being displayed. It stays null until setModel receives a Port. updateGUI and the
	 * row builders dereference it without checking, so it has to be set before getComponent is
	 * called or before a mode change triggers a rebuild.
	 */
	Port m_portObj = null;

	/**
	 * Holds every action button and dropdown. All visibility, enabling and removal calls reach a
	 * button through the string key that is the first element of its descriptor in
	 * getToolBarButtonCreationList, so a renamed key has to be changed everywhere it is looked up.
	 */
	MenuItemPanel mpanel = null;

	/**
	 * Starts with zero rows and receives its whole row set from updateGUI through updateData each
	 * time the port is refreshed.
	 */
	BPropertyTable m_tblModule = null;
	
	/**
	 * Holds the current port as a one-element list for setMenuItemsBasedOnPorts. updateGUI clears
	 * it before adding, so it never accumulates earlier ports.
	 */
	Vector portSelected = null;

	/**
	 * Used here only to record an exception thrown while applyRBAC attaches access renderers in
	 * the constructor.
	 */
	private static Logger logger = WTLoggerFactory
			.getLogger(GeneralVAImpl.class);

	/** Access controlling renderer */
	private UIContextRenderer r_renameBtn;
	/**
	 * Each renderer field below wraps one button with an access key and is registered with mpanel
	 * under the same key as the button. The fields keep the renderer reachable after applyRBAC
	 * returns.
	 */
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_portEnableBtn;
	private UIContextRenderer r_portDisableBtn;
	private UIContextRenderer r_persistEnableBtn;
	private UIContextRenderer r_flexEthBtn;
	private UIContextRenderer r_flexFcBtn;
	private UIContextRenderer r_persistDisableBtn;
	private UIContextRenderer r_enableTrunkBtn;
	private UIContextRenderer r_disableTrunkBtn;
	private UIContextRenderer r_enableNPIVBtn;
	private UIContextRenderer r_disableNPIVBtn;
	private UIContextRenderer r_loginNPIVBtn;
	private UIContextRenderer r_portSwapBtn;
	private UIContextRenderer r_fcrRouterPortCostBtn;
	private UIContextRenderer r_reservePortBtn;
	private UIContextRenderer r_releasePorBtn;
	private UIContextRenderer r_qosEnableBtn;
	private UIContextRenderer r_qosDisableBtn;
	private UIContextRenderer r_qosDefaultBtn;
	private UIContextRenderer r_reAuthenticateBtn;
	private UIContextRenderer r_FPortTrunkingBtn;
	private UIContextRenderer r_speedCombintaionBtn; 
	/**
	 * Both the Bind PID and the Un-Bind PID buttons assign this field, so after applyRBAC it holds
	 * whichever renderer was created last. Each renderer is still registered with mpanel under its
	 * own button key.
	 */
	private UIContextRenderer r_PortAddressBindingBtn;
    /**
     * Shared in the same way by the BB Credit and E Port Credit buttons; the E Port Credit
     * renderer is the last one assigned when that button exists.
     */
    private UIContextRenderer r_FPortBBCreditBtn;
    private UIContextRenderer r_enablePortBeaconBtn;
    private UIContextRenderer r_disablePortBeaconBtn;
    private UIContextRenderer r_enableLCBBtn;
    private UIContextRenderer r_disableLCBBtn;
    private UIContextRenderer r_enableCSCTLBtn;
    private UIContextRenderer r_disableCSCTLBtn;
    private UIContextRenderer r_enableTTSBtn;
	private UIContextRenderer r_disableTTSBtn;
	private UIContextRenderer r_persistenAlpaMapBtn;
	private UIContextRenderer r_persistenAlpaDeleteBtn;
	private UIContextRenderer r_compressionEnable;
	private UIContextRenderer r_compressionDisable;
	private UIContextRenderer r_encryptionEnable;
	private UIContextRenderer r_encryptionDisable;
	private UIContextRenderer r_fecEnable;
	private UIContextRenderer r_fecDisable;
	private UIContextRenderer r_nonDfeEnable;
	private UIContextRenderer r_nonDfeDisable;
	private UIContextRenderer r_enableTDZBtn;
	private UIContextRenderer r_disableTDZBtn;
	
	/**
	 * True hides the advanced buttons and makes getFCPortValues build the shorter row set. It
	 * starts true, so a new panel opens in basic mode.
	 */
	private boolean basicMode = true;
	
	/** VE Port Support flag to remove menus and properties which are not supported on the VE Ports */
    private static boolean isVePortSupport;

	/** ICL Port Support flag to remove menus and properties which are not supported on the ICL Ports */
    private static boolean isICLPortSupport;
    
    /**
     * Constructor to create port's general view toolbar and property table
     */
	public GeneralVAImpl() {
	    
	    // Created before anything else so that updateGUI can clear and refill it on the first
	    // refresh.
	    portSelected = new Vector();
	    
		// The action bar goes in the north of this panel and the table panel in the centre.
		setLayout(new BorderLayout());

		JPanel panel = new JPanel();

		// The "Port" level adds Router Port Cost and Device Details to the toolbar and leaves out
		// N-Port groups, the F-N and WWN mappings, Delete Port WWN and the Properties dropdown.
		// The listener receives this view so that actions can reach the current port.
		mpanel = new MenuItemPanel(getToolBarButtonCreationList("Port"),
				new GeneralActionListener(this));

		// The table has no rows until updateGUI supplies the port's values.
		String[][] data = new String[0][0];

		new PropertyTable("General", data);

		m_tblModule = new BPropertyTable("General", data);

		panel.setLayout(new BorderLayout());

		panel.add(m_tblModule, BorderLayout.CENTER);

		panel.add(mpanel, BorderLayout.NORTH);
		
		// Places the foldable action bar from the menu panel at the top of this view, above the
		// centre panel that holds the property table.
		add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		
		// basicMode is already true and the argument equals it, so neither change branch in
		// setBasicMode runs, and m_portObj is still null, so no listener is registered. The call
		// only stores the mode.
		setBasicMode(basicMode);
		// Applies the basic-mode button state directly, because the setBasicMode call above
		// changed nothing and so did not toggle any buttons.
		toggleMenuItemButtons(true);

		add(panel, BorderLayout.CENTER);

		try {
			// Runs after the menu panel exists because it looks buttons up in mpanel's button map.
			// An exception is logged, not rethrown, so the panel is still built; renderers
			// attached before the failure stay in place and the remaining buttons get none.
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception e) {

			logger.error("Error occured ", e);
		}
	}
	
	/**
	 * Although it is called through an instance, this writes a static field, so the value is seen
	 * by every instance and by the static getToolBarButtonCreationList. It has to be set before
	 * updateGUI runs for the rows and the VE button pruning to reflect it.
	 */
	@Override
	public void setVEPortsSupport(boolean isVePort){
	    this.isVePortSupport = isVePort;
	}
    
    /**
     * Returns the shared static value, which is whatever any instance last set.
     */
    public boolean isVePortSupported(){
        return this.isVePortSupport;
    }

	/**
	 * Writes the shared static ICL flag. getFCPortValues, the toolbar list builder and the VE
	 * pruning logic all read it at the time they run.
	 */
	@Override
	public void setICLPortsSupport(boolean isICLPort){
	    this.isICLPortSupport = isICLPort;
	}
	
	/**
	 * Sets mode of operation
	 * 
	 * @param basic true for basic GUI mode and false for advance GUI mode
	 */
	public void setBasicMode(boolean basic) {

	    // The previous mode is kept so that the rebuild below happens only on a real change.
	    boolean old = basicMode;

	    basicMode = basic;

	    // The two branches do the same work and together cover a change in either direction.
	    // Example: going from true to false sets the advanced buttons visible, rebuilds the rows
	    // with the advanced set and repaints.
	    if ((old == true) && (!basic)) {

	        toggleMenuItemButtons(basicMode);
	        updateGUI(m_portObj);
	        updateUI();
	    }

	    if ((old == false) && (basic)) {

	        toggleMenuItemButtons(basicMode);
	        updateGUI(m_portObj);
	        updateUI();
	    }
	    
	   // Runs whether or not the mode changed, but only once a port exists: it subscribes to the
	   // port's changes and asks the refresh controller to poll this port for the general tab.
	   if (m_portObj != null){
	    m_portObj.addModelChangeListener(this);
	    FCTabRefreshController.getInstance().generalTab(m_portObj);
	    }

	}

	/**
	 * Removes the toggle buttons in basic mode, else puts them back in advanced mode
	 * @param basic - true for basic GUI mode and false for advance GUI mode
	 */
	private void toggleMenuItemButtons(boolean basic) {
	    
	    boolean visible;
	    
	    // The advanced buttons are visible exactly when the panel is not in basic mode.
	    visible = !basic;
	    
		// Clears every menu first. The buttons then stay disabled until updateGUI, which follows
		// each mode change, passes the port to setMenuItemsBasedOnPorts and sets the specific
		// enabled states.
		mpanel.disableAllMenus();
		
		// Names such as "Trunking", "QoS" and "NPIV" are dropdown titles, and the later names are
		// the items inside them. Both levels are toggled, so in basic mode the group and its
		// entries are hidden together.
		mpanel.setButtonVisible("Swap",visible);
		mpanel.setButtonVisible("Reserve License",visible);
		mpanel.setButtonVisible("Release License",visible);
		mpanel.setButtonVisible("Trunking",visible);
		mpanel.setButtonVisible("NPIV",visible);
		mpanel.setButtonVisible("Re-Authenticate",visible);
		mpanel.setButtonVisible("F-Port Trunking",visible);
		mpanel.setButtonVisible("Binding",visible);
		mpanel.setButtonVisible("BB Credit",visible);
		mpanel.setButtonVisible("E Port Credit",visible);
		mpanel.setButtonVisible("Port Beacon",visible);
		mpanel.setButtonVisible("Port Peer Beacon",visible);
		mpanel.setButtonVisible("QoS",visible);
        mpanel.setButtonVisible("CSCTL",visible);
        mpanel.setButtonVisible("FEC via TTS",visible);
        mpanel.setButtonVisible("Speed Combination",visible);
        mpanel.setButtonVisible("Compression",visible);
        mpanel.setButtonVisible("Encryption",visible);
        mpanel.setButtonVisible("Forward Error Correction",visible);
        mpanel.setButtonVisible("Non DFE",visible);
        mpanel.setButtonVisible("Target Driven Zoning Mode",visible);
        
        // Item keys have to match the first element of the descriptors built in
        // getToolBarButtonCreationList exactly, including their case, such as "Port peer Beacon
        // Enable".
        mpanel.setButtonVisible("NPIV Enable",visible);
        mpanel.setButtonVisible("NPIV Disable",visible);
        mpanel.setButtonVisible("QoS Enable",visible);
        mpanel.setButtonVisible("QoS Disable",visible);
        mpanel.setButtonVisible("QoS Default",visible);
        mpanel.setButtonVisible("CSCTL Enable",visible);
        mpanel.setButtonVisible("CSCTL Disable",visible);
        mpanel.setButtonVisible("FEC via TTS Enable",visible);
        mpanel.setButtonVisible("FEC via TTS Disable",visible);
        mpanel.setButtonVisible("Port Beacon Enable",visible);
	    mpanel.setButtonVisible("Port Beacon Disable",visible);
	    mpanel.setButtonVisible("Port peer Beacon Enable",visible);
	    mpanel.setButtonVisible("Port peer Beacon Disable",visible);
		mpanel.setButtonVisible("Trunking Enable",visible);
		mpanel.setButtonVisible("Trunking Disable",visible);
		mpanel.setButtonVisible("NPIV Max Login",visible);
		mpanel.setButtonVisible("Binding Bind PID",visible);
		mpanel.setButtonVisible("Binding Un-Bind PID",visible);
		mpanel.setButtonVisible("F-Port Trunking",visible);
		mpanel.setButtonVisible("Compression Enable", visible);
		mpanel.setButtonVisible("Compression Disable", visible);
		mpanel.setButtonVisible("Encryption Enable", visible);
		mpanel.setButtonVisible("Encryption Disable", visible);
		mpanel.setButtonVisible("Forward Error Correction Enable", visible);
		mpanel.setButtonVisible("Forward Error Correction Disable", visible);
		mpanel.setButtonVisible("Non DFE Enable", visible);
		mpanel.setButtonVisible("Non DFE Disable", visible);
		mpanel.setButtonVisible("Target Driven Zoning Mode Enable", visible);
		mpanel.setButtonVisible("Target Driven Zoning Mode Disable", visible);
		// Called after all the visibility changes so that separators left between hidden buttons
		// can be cleaned up.
		mpanel.removeExtraSeperator();
	}
	
    /**
     * Set the accessibility of the component based on RBAC by applying UIContextRenderer 
     * to the component
     * @param menuMap Map containing the menu objects in the toolbar.
     * @throws Exception 
     */
	private void applyRBAC(Map menuMap) throws Exception {

		MenuItemButton mRename = null;
		MenuItemButton mEditConfiguration = null;
		MenuItemButton mPortEnable = null;
		MenuItemButton mPortDisable = null;
		MenuItemButton mPersistEnable = null;
		MenuItemButton mPersistDisable = null;
		MenuItemButton menuFlexEth = null;
		MenuItemButton menuFlexFc = null;
		MenuItemButton mEnableTrunk = null;
		MenuItemButton mDisableTrunk = null;
		MenuItemButton menuEnableNPIV = null;
		MenuItemButton menuDisableNPIV = null;
		MenuItemButton menuLoginNPIV = null;
		MenuItemButton mPortSwap = null;
		MenuItemButton mFCRRouterPorCost = null;
		MenuItemButton menuReserve = null;
		MenuItemButton menuRelease = null;
		MenuItemButton menuQosEnable = null;
		MenuItemButton menuQosDisable = null;
		MenuItemButton  menuQosDefault = null;
		MenuItemButton mPortAddressBinding = null;
		MenuItemButton mFPortTrunking = null;
		MenuItemButton mReAuthenticate = null;
		MenuItemButton mFPortBBCredit = null;
		MenuItemButton enablePortBeaconItem = null;
    	MenuItemButton disablePortBeaconItem = null;
    	MenuItemButton enableLCBItem = null;
    	MenuItemButton disableLCBItem = null;
    	MenuItemButton enableCSCTLItem = null;
        MenuItemButton disableCSCTLItem = null;
        MenuItemButton enableTTSItem = null;
		MenuItemButton disableTTSItem = null;
		MenuItemButton persistentAlpaMapItem = null;
		MenuItemButton persistentAlpaDeleteItem = null;
		MenuItemButton menuSpeedCombination = null;
		MenuItemButton menuCompressionEnable = null;
		MenuItemButton menuCompressionDisable = null;
		MenuItemButton menuEncryptionEnable = null;
		MenuItemButton menuEncryptionDisable = null;
		MenuItemButton menuFecEnable = null;
		MenuItemButton menuFecDisable = null;
		MenuItemButton menuNonDfeEnable = null;
		MenuItemButton menuNonDfeDisable = null;
		MenuItemButton enableTDZItem = null;
		MenuItemButton disableTDZItem = null;
		
		// The switch is fetched once here, and its AG state decides which access key the Edit
		// button receives.
		Switch mswitch = AdvSwitchFactory.getInstance().getSwitch(false);
		
		// With a null map no renderer is attached, and every r_ field stays null.
		if (menuMap != null) {
			// Each block follows the same pattern: get the button by key, create a renderer with
			// an access key, call beforeActive, then register it under the same key. The cast runs
			// before the instanceof test, so a value of another type would throw
			// ClassCastException, which the constructor catches and logs. A key that is missing
			// from the map yields null, instanceof is false, and that button is skipped.
			mRename = (MenuItemButton) menuMap.get("Rename");
			if (mRename instanceof MenuItemButton) {
				r_renameBtn = new DefaultUIContextRenderer(
						mRename, "PA_FCPort_Rename_Action");
				r_renameBtn.beforeActive();
				mpanel.addMenuRenderer("Rename", r_renameBtn);
			}

			mEditConfiguration = (MenuItemButton) menuMap
					.get("Edit");			
			if (mEditConfiguration instanceof MenuItemButton) {
				// Under AG mode the Edit button is checked against a separate access key from the
				// one used in normal mode.
				if(mswitch.isAGEnabled()){
					r_editConfigurationBtn = new DefaultUIContextRenderer(
							mEditConfiguration, "PA_FCPort_AG_Mode_Edit_Action");	
				}else{
					r_editConfigurationBtn = new DefaultUIContextRenderer(
							mEditConfiguration, "PA_FCPort_Edit_Action");
				}
				r_editConfigurationBtn.beforeActive();
				mpanel
						.addMenuRenderer("Edit",
								r_editConfigurationBtn);
			}

			// Port Enable and Port Disable share one access key, so access control treats the two
			// buttons as a single action. The persistent, trunking, NPIV, QoS, beacon, CSCTL, TTS
			// and TDZ pairs below follow the same scheme.
			mPortEnable = (MenuItemButton) menuMap.get("Port Enable");
			if (mPortEnable instanceof MenuItemButton) {
				r_portEnableBtn = new DefaultUIContextRenderer(
						mPortEnable, "PA_FCPort_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Port Enable", r_portEnableBtn);
			}

			mPortDisable = (MenuItemButton) menuMap.get("Port Disable");
			if (mPortDisable instanceof MenuItemButton) {
				r_portDisableBtn = new DefaultUIContextRenderer(
						mPortDisable, "PA_FCPort_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Port Disable", r_portDisableBtn);
			}

			mPersistEnable = (MenuItemButton) menuMap
					.get("Persistent Enable");
			if (mPersistEnable instanceof MenuItemButton) {
				r_persistEnableBtn = new DefaultUIContextRenderer(
						mPersistEnable,
						"PA_FCPort_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Enable",
						r_persistEnableBtn);
			}

			mPersistDisable = (MenuItemButton) menuMap
					.get("Persistent Disable");
			if (mPersistDisable instanceof MenuItemButton) {
				r_persistDisableBtn = new DefaultUIContextRenderer(
						mPersistDisable,
						"PA_FCPort_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Disable",
						r_persistDisableBtn);
			}

			// The Ethernet and FC flex buttons share the same access key. These buttons exist only
			// when the switch has FCoE enabled; otherwise the lookups return null and both blocks
			// are skipped.
			menuFlexEth = (MenuItemButton) menuMap.get("Ethernet");
			if (menuFlexEth instanceof MenuItemButton) {
				r_flexEthBtn = new DefaultUIContextRenderer(menuFlexEth,
						"PA_FlexPort_Eth_Action");
				r_flexEthBtn.beforeActive();
				mpanel.addMenuRenderer("Ethernet", r_flexEthBtn);
			}

			menuFlexFc = (MenuItemButton) menuMap.get("FC");
			if (menuFlexFc instanceof MenuItemButton) {
				r_flexFcBtn = new DefaultUIContextRenderer(menuFlexFc,
						"PA_FlexPort_Eth_Action");
				r_flexFcBtn.beforeActive();
				mpanel.addMenuRenderer("FC", r_flexFcBtn);
			}

			mEnableTrunk = (MenuItemButton) menuMap.get("Trunking Enable");
			if (mEnableTrunk instanceof MenuItemButton) {
				r_enableTrunkBtn = new DefaultUIContextRenderer(mEnableTrunk,
						"PA_FCPort_EnableDisableTrunk_Action");
				r_enableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Trunking Enable", r_enableTrunkBtn);
			}
			
			mDisableTrunk = (MenuItemButton) menuMap.get("Trunking Disable");
			if (mDisableTrunk instanceof MenuItemButton) {
				r_disableTrunkBtn = new DefaultUIContextRenderer(mDisableTrunk,
						"PA_FCPort_EnableDisableTrunk_Action");
				r_disableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Trunking Disable", r_disableTrunkBtn);
			}		

			menuEnableNPIV = (MenuItemButton) menuMap.get("NPIV Enable");
			if (menuEnableNPIV instanceof MenuItemButton) {
				r_enableNPIVBtn = new DefaultUIContextRenderer(menuEnableNPIV,
						"PA_FCPort_EnableDisableNPIV_Action");
				r_enableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Enable", r_enableNPIVBtn);
			}

			menuDisableNPIV = (MenuItemButton) menuMap.get("NPIV Disable");
			if (menuDisableNPIV instanceof MenuItemButton) {
				r_disableNPIVBtn = new DefaultUIContextRenderer(menuDisableNPIV,
						"PA_FCPort_EnableDisableNPIV_Action");
				r_disableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Disable", r_disableNPIVBtn);
			}
			menuLoginNPIV = (MenuItemButton) menuMap.get("NPIV Max Login");
			if (menuLoginNPIV instanceof MenuItemButton) {
				r_loginNPIVBtn = new DefaultUIContextRenderer(menuLoginNPIV,
						"PA_FCPort_NPIVLogin_Action");
				r_loginNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Max Login", r_loginNPIVBtn);
			}
			mPortSwap = (MenuItemButton) menuMap.get("Swap");
			if (mPortSwap instanceof MenuItemButton) {
				r_portSwapBtn = new DefaultUIContextRenderer(
						mPortSwap, "PA_Port_PortSwap_Action");
				r_portSwapBtn.beforeActive();
				mpanel.addMenuRenderer("Swap", r_portSwapBtn);
			}
			
			// The local variable and the renderer field are reused for the Un-Bind button below.
			// These buttons exist only when getToolBarButtonCreationList added the Binding
			// dropdown.
			mPortAddressBinding = (MenuItemButton) menuMap.get("Binding Bind PID");
			if (mPortAddressBinding instanceof MenuItemButton) {				
				r_PortAddressBindingBtn = new DefaultUIContextRenderer(
						mPortAddressBinding, "PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Binding Bind PID", r_PortAddressBindingBtn);
			}

			mPortAddressBinding = (MenuItemButton) menuMap.get("Binding Un-Bind PID");
			if (mPortAddressBinding instanceof MenuItemButton) {				
				r_PortAddressBindingBtn = new DefaultUIContextRenderer(
						mPortAddressBinding, "PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Binding Un-Bind PID", r_PortAddressBindingBtn);
			}

			mFCRRouterPorCost = (MenuItemButton) menuMap
					.get("Router Port Cost");
			if (mFCRRouterPorCost instanceof MenuItemButton) {
				r_fcrRouterPortCostBtn = new DefaultUIContextRenderer(
						mFCRRouterPorCost, "RA_RouterPortCost_Btn");
				r_fcrRouterPortCostBtn.beforeActive();
				mpanel.addMenuRenderer("Router Port Cost",
						r_fcrRouterPortCostBtn);
			}
			menuReserve = (MenuItemButton) menuMap.get("Reserve License");
			if (menuReserve instanceof MenuItemButton) {
				r_reservePortBtn = new DefaultUIContextRenderer(
						menuReserve, "PA_Port_Reserve_Action");
				r_reservePortBtn.beforeActive();
				mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
			}
			
			menuRelease = (MenuItemButton) menuMap.get("Release License");
			if (menuRelease instanceof MenuItemButton) {
				r_releasePorBtn = new DefaultUIContextRenderer(
						menuRelease, "PA_Port_Release_Action");
				r_releasePorBtn.beforeActive();
				mpanel.addMenuRenderer("Release License", r_releasePorBtn);
			}
			
			menuQosEnable = (MenuItemButton) menuMap.get("QoS Enable");
			if (menuQosEnable instanceof MenuItemButton) {
				r_qosEnableBtn = new DefaultUIContextRenderer(
						menuQosEnable, "PA_FCPort_QOS_EnableDisable_Action");
				r_qosEnableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
			}
			
	        menuQosDisable = (MenuItemButton) menuMap.get("QoS Disable");
            if (menuQosDisable instanceof MenuItemButton) {
				r_qosDisableBtn = new DefaultUIContextRenderer(
						menuQosDisable, "PA_FCPort_QOS_EnableDisable_Action");
				r_qosDisableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
            }
            
            menuQosDefault = (MenuItemButton) menuMap.get("QoS Default");
            if (menuQosDefault instanceof MenuItemButton) {
				r_qosDefaultBtn = new DefaultUIContextRenderer(
						menuQosDefault, "PA_FCPort_QOS_EnableDisable_Action");
				r_qosDefaultBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Default", r_qosDefaultBtn);
			}
            
            mReAuthenticate = (MenuItemButton) menuMap.get("Re-Authenticate");         
            if (mReAuthenticate instanceof MenuItemButton) {				
				r_reAuthenticateBtn = new DefaultUIContextRenderer(
						mReAuthenticate, "PA_ReAuthenticate_Action");
				r_reAuthenticateBtn.beforeActive();
				mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
			}
            
            mFPortTrunking = (MenuItemButton) menuMap.get("F-Port Trunking");         
            if (mFPortTrunking instanceof MenuItemButton) {				
            	r_FPortTrunkingBtn = new DefaultUIContextRenderer(mFPortTrunking, "PA_FPort_Trunking_Action");
            	r_FPortTrunkingBtn.beforeActive();
				mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
			}
                
             // BB Credit and E Port Credit are both governed by the same BB credit access key.
             mFPortBBCredit = (MenuItemButton) menuMap.get("BB Credit");             
             if (mFPortBBCredit instanceof MenuItemButton) {             
            	 r_FPortBBCreditBtn = new DefaultUIContextRenderer(mFPortBBCredit, "PA_FPort_BBCredit_Action");             
            	 r_FPortBBCreditBtn.beforeActive();             
            	 mpanel.addMenuRenderer("BB Credit", r_FPortBBCreditBtn);            
            }
             
             mFPortBBCredit = (MenuItemButton) menuMap.get("E Port Credit");             
             if (mFPortBBCredit instanceof MenuItemButton) {             
            	 r_FPortBBCreditBtn = new DefaultUIContextRenderer(mFPortBBCredit, "PA_FPort_BBCredit_Action");             
            	 r_FPortBBCreditBtn.beforeActive();             
            	 mpanel.addMenuRenderer("E Port Credit", r_FPortBBCreditBtn);            
            }

        enablePortBeaconItem = (MenuItemButton) menuMap.get("Port Beacon Enable");     	
    	if (enablePortBeaconItem instanceof MenuItemButton) {
    		r_enablePortBeaconBtn = new DefaultUIContextRenderer(enablePortBeaconItem, "PA_FCPort_PortBeacon_EnableDisable_Action");
    		r_enablePortBeaconBtn.beforeActive();
			mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);
    	}
    	
    	disablePortBeaconItem = (MenuItemButton) menuMap.get("Port Beacon Disable");     	
    	if (disablePortBeaconItem instanceof MenuItemButton) {
    		r_disablePortBeaconBtn = new DefaultUIContextRenderer(disablePortBeaconItem, "PA_FCPort_PortBeacon_EnableDisable_Action");
    		r_disablePortBeaconBtn.beforeActive();
			mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);
    	}

    	enableLCBItem = (MenuItemButton) menuMap.get("Port peer Beacon Enable");     	
    	if (enableLCBItem instanceof MenuItemButton) {
    		r_enableLCBBtn = new DefaultUIContextRenderer(enableLCBItem, "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
    		r_enableLCBBtn.beforeActive();
			mpanel.addMenuRenderer("Port peer Beacon Enable",r_enableLCBBtn);
    	}
    	
    	disableLCBItem = (MenuItemButton) menuMap.get("Port peer Beacon Disable");     	
    	if (disableLCBItem instanceof MenuItemButton) {
    		r_disableLCBBtn = new DefaultUIContextRenderer(disableLCBItem, "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
    		r_disableLCBBtn.beforeActive();
			mpanel.addMenuRenderer("Port peer Beacon Disable", r_disableLCBBtn);
    	}
    	
        enableCSCTLItem = (MenuItemButton) menuMap.get("CSCTL Enable");         
        if (enableCSCTLItem instanceof MenuItemButton) {
    		r_enableCSCTLBtn = new DefaultUIContextRenderer(enableCSCTLItem, "PA_FCPort_CSCTL_EnableDisable_Action");
    		r_enableCSCTLBtn.beforeActive();
			mpanel.addMenuRenderer("CSCTL Enable", r_enableCSCTLBtn);
        }
    	
	      disableCSCTLItem = (MenuItemButton) menuMap.get("CSCTL Disable");         
    	      if (disableCSCTLItem instanceof MenuItemButton) {
        		r_disableCSCTLBtn = new DefaultUIContextRenderer(disableCSCTLItem, "PA_FCPort_CSCTL_EnableDisable_Action");
        		r_disableCSCTLBtn.beforeActive();
    			mpanel.addMenuRenderer("CSCTL Disable", r_disableCSCTLBtn);
        }    	
    	      enableTTSItem = (MenuItemButton) menuMap.get("FEC via TTS Enable");         
          if (enableTTSItem instanceof MenuItemButton) {
  	        	r_enableTTSBtn = new DefaultUIContextRenderer(enableTTSItem, "PA_FCPort_TTS_EnableDisable_Action");
  	        	r_enableTTSBtn.beforeActive();
  				mpanel.addMenuRenderer("FEC via TTS Enable", r_enableTTSBtn);
          }	
          disableTTSItem = (MenuItemButton) menuMap.get("FEC via TTS Disable");         
            if (disableTTSItem instanceof MenuItemButton) {	
	        	r_disableTTSBtn = new DefaultUIContextRenderer(disableTTSItem, "PA_FCPort_TTS_EnableDisable_Action");
	        	r_disableTTSBtn.beforeActive();
				mpanel.addMenuRenderer("FEC via TTS Disable",r_disableTTSBtn);
            }

            enableTDZItem = (MenuItemButton) menuMap.get("Target Driven Zoning Mode Enable");         
            if (enableTDZItem instanceof MenuItemButton) {
    	        	r_enableTDZBtn = new DefaultUIContextRenderer(enableTDZItem, "PA_FCPort_TDZ_EnableDisable_Action");
    	        	r_enableTDZBtn.beforeActive();
    				mpanel.addMenuRenderer("Target Driven Zoning Mode Enable", r_enableTDZBtn);
            }	
            disableTDZItem = (MenuItemButton) menuMap.get("Target Driven Zoning Mode Disable");         
              if (disableTDZItem instanceof MenuItemButton) {	
  	        	r_disableTDZBtn = new DefaultUIContextRenderer(disableTDZItem, "PA_FCPort_TDZ_EnableDisable_Action");
  	        	r_disableTDZBtn.beforeActive();
  				mpanel.addMenuRenderer("Target Driven Zoning Mode Disable",r_disableTDZBtn);
              }
  	
  		// ALPA Map exists only on AG switches whose type is not ELARA, and Delete Port WWN is also
  		// left out at the "Port" level this panel uses, so its block is skipped here.
  		persistentAlpaMapItem = (MenuItemButton) menuMap.get("ALPA Map"); 
		if (persistentAlpaMapItem instanceof MenuItemButton) {
			r_persistenAlpaMapBtn = new DefaultUIContextRenderer(
					persistentAlpaMapItem, "Persistent_Alpha_Map");
			r_persistenAlpaMapBtn.beforeActive();
			mpanel.addMenuRenderer("ALPA Map", r_persistenAlpaMapBtn);
		}
		
		persistentAlpaDeleteItem = (MenuItemButton) menuMap.get("Delete Port WWN");     		
		if (persistentAlpaDeleteItem instanceof MenuItemButton) {
			r_persistenAlpaDeleteBtn = new DefaultUIContextRenderer(
					persistentAlpaDeleteItem, "Persistent_Alpha_Delete_Port_WWN");
			r_persistenAlpaDeleteBtn.beforeActive();
			mpanel.addMenuRenderer("Delete Port WWN", r_persistenAlpaDeleteBtn);
		    
		}
		
		// Speed Combination is added to the toolbar only when the switch supports it, so on other
		// switches this renderer is never created.
		menuSpeedCombination = (MenuItemButton) menuMap .get("Speed Combination");
		if (menuSpeedCombination instanceof MenuItemButton) {
			r_speedCombintaionBtn = new DefaultUIContextRenderer(menuSpeedCombination,"PA_OCTET_Btn");
			r_speedCombintaionBtn.beforeActive();
			mpanel.addMenuRenderer("Speed Combination", r_speedCombintaionBtn);
		}
		
		menuCompressionEnable = (MenuItemButton) menuMap.get("Compression Enable");
		if (menuCompressionEnable instanceof MenuItemButton) {
			r_compressionEnable = new DefaultUIContextRenderer(
					menuCompressionEnable, "PA_Compression_Enable_Btn");
			r_compressionEnable.beforeActive();
			mpanel.addMenuRenderer("Compression Enable", r_compressionEnable);
		}
		
		menuCompressionDisable = (MenuItemButton) menuMap.get("Compression Disable");
		if (menuCompressionDisable instanceof MenuItemButton) {
			r_compressionDisable = new DefaultUIContextRenderer(
					menuCompressionDisable, "PA_Compression_Disable_Btn");
			r_compressionDisable.beforeActive();
			mpanel.addMenuRenderer("Compression Disable", r_compressionDisable);
		}
		
		menuEncryptionEnable = (MenuItemButton) menuMap.get("Encryption Enable");
		if (menuEncryptionEnable instanceof MenuItemButton) {
			r_encryptionEnable = new DefaultUIContextRenderer(
					menuEncryptionEnable, "PA_Encryption_Enable_Btn");
			r_encryptionEnable.beforeActive();
			mpanel.addMenuRenderer("Encryption Enable", r_encryptionEnable);
		}
		
		
		menuEncryptionDisable = (MenuItemButton) menuMap.get("Encryption Disable");
		if (menuEncryptionDisable instanceof MenuItemButton) {
			r_encryptionDisable = new DefaultUIContextRenderer(
					menuEncryptionDisable, "PA_Encryption_Disable_Btn");
			r_encryptionDisable.beforeActive();
			mpanel.addMenuRenderer("Encryption Disable", r_encryptionDisable);
		}
		
		menuFecEnable = (MenuItemButton) menuMap.get("Forward Error Correction Enable");
		if (menuFecEnable instanceof MenuItemButton) {
			r_fecEnable = new DefaultUIContextRenderer(
					menuFecEnable, "PA_FEC_Enable_Btn");
			r_fecEnable.beforeActive();
			mpanel.addMenuRenderer("Forward Error Correction Enable", r_fecEnable);
		}
		
		
		menuFecDisable = (MenuItemButton) menuMap.get("Forward Error Correction Disable");
		if (menuFecDisable instanceof MenuItemButton) {
			r_fecDisable = new DefaultUIContextRenderer(
					menuFecDisable, "PA_FEC_Disable_Btn");
			r_fecDisable.beforeActive();
			mpanel.addMenuRenderer("Forward Error Correction Disable", r_fecDisable);
		}

		menuNonDfeEnable = (MenuItemButton) menuMap.get("Non DFE Enable");
		if (menuNonDfeEnable instanceof MenuItemButton) {
			r_nonDfeEnable = new DefaultUIContextRenderer(
					menuNonDfeEnable, "PA_NONDFE_Enable_Btn");
			r_nonDfeEnable.beforeActive();
			mpanel.addMenuRenderer("Non DFE Enable", r_nonDfeEnable);
		
		}
		menuNonDfeDisable = (MenuItemButton) menuMap.get("Non DFE Disable");
		if (menuNonDfeDisable instanceof MenuItemButton) {
			r_nonDfeDisable = new DefaultUIContextRenderer(
					menuNonDfeDisable, "PA_NONDFE_Disable_Btn");
			r_nonDfeDisable.beforeActive();
			mpanel.addMenuRenderer("Non DFE Disable", r_nonDfeDisable);
		}
		}
	}
	
	/**
	 * Get the EX_Port properties and create an array list of string containing properties of an EX port
	 *
	 * @return array list of string containing properties of an EX Port.
	 */
	private ArrayList<String[]> getEXPortValues() {
    	ExPortProperties exPortProperties = null;
    	// Read up front, but it is only compared when the earlier conditions hold; the &&
    	// short-circuits before equalsIgnoreCase for ports that are not trunked, not online or are
    	// the master.
    	String trunkMasterId = m_portObj.getTrunkMasterPortId();
    	String routerPortCost = "";
    	// An online, trunk-enabled port that is not the master, and whose master id is not the
    	// literal "fffffffe", shows the master port's EX properties. Any other port uses its own
    	// properties.
    	if(m_portObj.isTrunkEnabled() && m_portObj.getPortState().equalsIgnoreCase("Online")
    	  && !m_portObj.isTrunkMaster() && !trunkMasterId.equalsIgnoreCase("fffffffe")){  
    	    // The displayed properties come from the master, but routerPortCost comes from this
    	    // port's own EX properties, and stays blank when this port has none.
    	    exPortProperties = m_portObj.getSlot().getPort(trunkMasterId).getExPortProperties(false);
    	    if (m_portObj.getExPortProperties(false) != null) {
    	        routerPortCost =  String.valueOf(m_portObj.getExPortProperties(false).getFCRRouterPortCost());
    	    }
    	}else{
    	exPortProperties = m_portObj.getExPortProperties(false);
    	if (exPortProperties != null) {
    	    routerPortCost = String.valueOf(exPortProperties.getFCRRouterPortCost());
    	}
    	}
    	ArrayList<String[]> values = new ArrayList<String[]>();

    	// When no EX properties are found the list stays empty, so updateGUI appends no EX rows.
    	if (exPortProperties != null) {
	    	values.add(new String[]{"Fabric Id",String.valueOf(exPortProperties.getFabricID())});
	    	values.add(new String[]{"Interopmode",getInteropModeString(exPortProperties.getInteropMode())});
	    	// The domain id mode row is added only for values above zero; zero or negative values
	    	// add no row.
	    	if(exPortProperties.getInteropModeDomainIdMode() > 0){
	    	    values.add(new String[]{"Domain Id Mode",String.valueOf(exPortProperties.getInteropModeDomainIdMode())});
	    	}
	    	values.add(new String[]{"FCR Router Port Cost",String.valueOf(routerPortCost)});
	        // The neighbour rows only appear for a port that is both online and enabled. "Neighbor
	        // Domain" is a header row with an empty value, and the sub-rows carry leading spaces
	        // in their keys so they read as indented. Each sub-row is added only when its value is
	        // non-null.
	        if (m_portObj.isOnline() && m_portObj.isPortEnabled()) {
	            values.add(new String[]{"Neighbor Domain",""});

		    	if ( exPortProperties.getNeighborSwitchWWN() != null ) {
		    		values.add(new String[]{"         WWN",exPortProperties.getNeighborSwitchWWN().toString()});
		    	}
		    	String name = exPortProperties.getNeighborSwitchName();
		    	if (name != null) {
		    		values.add(new String[]{"         Name", name});
		    	}
		    	if ( exPortProperties.getNeighborSwitchIP() != null ) {
		    		values.add(new String[]{"         IPv4 Address",exPortProperties.getNeighborSwitchIP().toString()});
		    	}
		    	if ( exPortProperties.getNeighborSwitchIPv6() != null ) {
		    		values.add(new String[]{"         IPv6 Address",exPortProperties.getNeighborSwitchIPv6().toString()});
		    	}
	        }
    	}
		return values;
	}

	
	/**
	 * Get the Interopmode string value of a switch
	 *
	 * @return Interopmode of a Switch.
	 */
	private String getInteropModeString(int modeID) {
        // Maps the numeric interop mode to its display label, for example 1 to "Open" and 3 to its
        // legacy fabric label.
        String modeString = null;

		// Unlisted ids, including 4, fall back to "Obroren Native", the same text as id 0.
		switch (modeID) {
		case 0:
			modeString = "Obroren Native";
			break;
		case 1:
			modeString = "Open";
			break;
		case 2:
			modeString = "McDATA Fabric";
			break;
		case 3:
			modeString = "McDATA Fabric Legacy";
			break;
		case 5:
			modeString = "Obroren NOS Fabric";
			break;
		default:
			modeString = "Obroren Native";
		}
		return modeString;
	}
	
	/**
	 * Creates an array list of string containing properties of a port
	 *
	 * @return array list of string containing properties of a port.
	 */
	private ArrayList<String[]> getFCPortValues() {

		// The switch is taken from the factory for switch-type and AG checks, while the AG tests
		// further down use the port's own slot switch.
		Switch mswitch = AdvSwitchFactory.getInstance().getSwitch(false);
		String apparentSpeed = m_portObj.getSpeed();
		String conSpeed;
		boolean isFCoE = false;
		if(m_portObj.getProtocol().equalsIgnoreCase("FLEX-Ethernet")){
			isFCoE = true;
		}
		// The speed string has to be a decimal integer; any other text makes Integer.valueOf throw
		// NumberFormatException and stops the whole table build.
		int portSpeed = Integer.valueOf(apparentSpeed.toString());
		// Traces: speed "0" without negotiation gives "--", speed "0" with negotiation stays "AN",
		// speed "8" with negotiation gives "N8", and speed "16" without negotiation stays "16".
		if (portSpeed == 0) {
			conSpeed = "AN";
		} else {
			conSpeed = apparentSpeed;
		}

		// Determine negotiated speed (N[1|2|4])
		if ((portSpeed == 0) && (m_portObj.isSpeedNegotiated() == false)) {
			conSpeed = "--";
		} else if ((m_portObj.isSpeedNegotiated() == true) && (portSpeed != 0)) {
			conSpeed = "N" + conSpeed;
		}
		// The configured speed starts as the displayed speed and is replaced only for negotiated
		// values 1, 2 and 3. Example: negotiated value 2 with speed 8 shows Speed "N8" and
		// Configured "Auto (s)", while any other negotiated value keeps "N8".
		String conSpeedConfigured = conSpeed;

		if (m_portObj.isSpeedNegotiated()) {
			int speedNegotiatedValue = m_portObj.getSpeedNegotiatedValue();

			if (speedNegotiatedValue == 1) {
				conSpeedConfigured = "Auto";
			} else if (speedNegotiatedValue == 2) {
				conSpeedConfigured = "Auto (s)";
			} else if (speedNegotiatedValue == 3) {
				conSpeedConfigured = "Auto (ax)";
			}

		}
		// The raw number is replaced right away by the two-digit display format from the port.
		String port = String.valueOf(m_portObj.getPortNumber());
		port = m_portObj.setPortIDPortNumberDisplayFormat(m_portObj
				.getPortNumber(), 2);
		
		
		// A non-zero slot number is prefixed, so slot 3 with port "05" shows "3/05". Ports in slot
		// 0 show the bare number.
		if (m_portObj.getSlotNumber() != 0)
			port = m_portObj.getSlotNumber() + "/" + port;
		
		// The allowed-type label passes through a chain of overrides, and later steps win over
		// earlier ones. This first step narrows two-type lists on copper, non-ICL FC ports of 8G
		// embedded switches: "E-Port,L-Port" becomes "L-Port" and "E-Port,F-Port" becomes
		// "F-Port".
		String allowPortType = m_portObj.getAllowPortType();
		if(("FC".equalsIgnoreCase(m_portObj.getProtocol()) || "FLEX-FC".equalsIgnoreCase(m_portObj.getProtocol()))
				&& (!"ICL".equals(m_portObj.getPortKind()))
				&& "cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType())
				&& SwitchUtil.is8GEmbeddedSwitch(mswitch.getSwitchType())){
			
			if("E-Port,L-Port".equalsIgnoreCase(allowPortType)){
				allowPortType = "L-Port";
			}else if("E-Port,F-Port".equalsIgnoreCase(allowPortType)){
				allowPortType = "F-Port";
			}
		}
		
		// A U-Port FC or FLEX-FC port is expanded into a concrete list. Under AG it becomes
		// "F-Port", on ICL ports it becomes "N/A", and on copper embedded ports it depends on
		// Condor support. All other ports fall through to the full E/F(/L) list.
		if(("FC".equalsIgnoreCase(m_portObj.getProtocol()) || "FLEX-FC".equalsIgnoreCase(m_portObj.getProtocol())) 
				&& "U-Port".equalsIgnoreCase(allowPortType)){
			if(m_portObj.getSlot().getSwitch().isAGEnabled()){
				allowPortType = "F-Port";
			}else if("ICL".equals(m_portObj.getPortKind())){
				allowPortType = "N/A";
			}else if(!("ICL".equals(m_portObj.getPortKind()))
					&& "cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType())
					&& SwitchUtil.is8GEmbeddedSwitch(mswitch.getSwitchType())){
				
				if(m_portObj.isCondor3Supported() || m_portObj.isCondor4Support()){
					allowPortType = "F-Port";
				}else{
					allowPortType = "F-Port,L-Port";
				}
			}else{
				// Condor 3 or Condor 4 ports, and switches of type 173, drop L-Port from the list.
				// Example: a non-Condor optical U-Port on another switch type shows
				// "E-Port,F-Port,L-Port".
				if(m_portObj.isCondor3Supported() || m_portObj.isCondor4Support() || mswitch.getSwitchType()== 173){
					allowPortType = "E-Port,F-Port";
				}else{
				allowPortType = "E-Port,F-Port,L-Port";
				}
			}
			
		}
		
		// In AG mode the allowed port type follows the actual port type
		if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
			// In AG mode this replaces everything computed above: N-Port stays "N-Port", U-Port
			// becomes "F-Port,N-Port", and any other type becomes "F-Port".
			String actualPortType = m_portObj.getPortType();
			if (actualPortType.equalsIgnoreCase("N-Port")) {
				allowPortType = "N-Port";
			} else if (actualPortType.equalsIgnoreCase("U-Port")) {
				allowPortType = "F-Port,N-Port";
			} else {
				allowPortType = "F-Port";
			}
		}

		// An FCIP U-Port can only reach this test outside AG mode, because the AG step above never
		// leaves "U-Port". It is labelled "VE-Port".
		if (("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) &&
					("U-Port".equalsIgnoreCase(allowPortType))){
			allowPortType = "VE-Port";
		}
		
		// On these platforms the locked port type decides the label. A G-Port with E-Port disabled
		// shows "F-Port", while G-Port or U-Port with E-Port allowed shows "E-Port,F-Port".
		if((m_portObj.isOnPositron()) || (m_portObj.isOnTriton())){
			if (m_portObj.isEPortDisabled()) {
				if ("G-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {
					allowPortType = "F-Port";
				}
			} else {
				if ("G-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {
					allowPortType = "E-Port,F-Port";
				} else if ("U-Port".equalsIgnoreCase(m_portObj
						.getLockedPortType())) {
					allowPortType = "E-Port,F-Port";
				}
			}
		}
		
		// Xenon ports always show "E-Port", whatever the steps above produced.
		if(m_portObj.isOnXenon()){
			allowPortType = "E-Port";
		}
		
		// This final copper narrowing applies to every protocol. For example, a copper Positron
		// port given "E-Port,F-Port" above ends as "F-Port", while a three-type list such as
		// "E-Port,F-Port,L-Port" matches neither case and is left as it is.
		if("cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType())){
			if("E-Port,L-Port".equalsIgnoreCase(allowPortType)){
				allowPortType = "L-Port";
			}else if("E-Port,F-Port".equalsIgnoreCase(allowPortType)){
				allowPortType = "F-Port";
			}
		}
		
		String portNumberOrSlotNumber = "Port Index";
		ArrayList<String[]> values = new ArrayList<String[]>();
		// The advanced set is much longer than the basic set in the else branch. The list order is
		// the order in which rows are passed to the table, so inserting a row moves every row
		// after it.
		if(!basicMode){
			// Logical ports show their plain number with no slot prefix or formatting, and they
			// have no Port Name row.
			if(!(m_portObj.isLogicalPort())){
			    values.add(new String[] { "Port Number", port });	
			}else{
				values.add(new String[] { "Port Number", String.valueOf(m_portObj.getPortNumber()) });
			}
			if(!(m_portObj.isLogicalPort())){
				values.add(new String[] { "Port Name", m_portObj.getPortName() });
			}
			values.add(new String[] { "Port WWN", m_portObj.getWwn()});
			values.add(new String[] { "Port Media", String.valueOf(m_portObj.getPortStatusModel().getGbicType())});
			values.add(new String[] { "Port Type", m_portObj.getPortType()});
			// ICL ports and FLEX-Ethernet ports get no Bound Status row.
			if(! m_portObj.getPortKind().equalsIgnoreCase("ICL") && !m_portObj.getProtocol().equalsIgnoreCase("FLEX-Ethernet")) {
				values.add(new String[] { "Bound Status", (PortViewUtil.getBoundStatus(m_portObj)) ? "Yes" : "No" });
			}
			values.add(new String[] { "Port protocol", m_portObj.getProtocol()});
			values.add(new String[] { "Allowed Port Type", allowPortType });
			
			// FCIP ports show their allocated bandwidth in place of the speed rows.
			if("FCIP".equalsIgnoreCase(m_portObj.getProtocol())){
				values.add(new String[] { "Bandwidth Allocated",m_portObj.getBandwidth()});
			}else{
				if(!(m_portObj.isLogicalPort())){
					values.add(new String[] { "Speed (Gb/s)", conSpeed });
				}
				// Reads the shared static ICL flag, so an ICL view never shows the speed
				// combination row.
				if(!isICLPortSupport && PortViewUtil.isSpeedComboSupported(m_portObj.getSlot().getSwitch())){
					values.add(new String[] { "Speed Combination", m_portObj.getOctetSpeedInString()});
				}
				values.add(new String[] { "Speed Configured", conSpeedConfigured });
			}
			// Logical ports list their physical members from getXislList; physical ports show
			// "N/A".
			if(m_portObj.isLogicalPort()){
				values.add(new String[] { "Physical Port", m_portObj.getXislList()});
			}else{
				values.add(new String[] { "Physical Port", "N/A"});
			}
			// Rate limit, QoS and CSCTL rows are left out for VE, ICL and FCoE ports.
			if (!(isVePortSupport || isICLPortSupport || isFCoE)) {
				if (m_portObj.isRateLimitCapable()) {
					// A rate limit of 0 is shown as "Not Initialized" instead of a number.
					if (m_portObj.getRateLimit() == 0) {
						values
								.add(new String[] { "Ingress Rate Limit (Gb/s)",
										String.valueOf("Not Initialized") });
					} else {
						values.add(new String[] { "Ingress Rate Limit (Gb/s)",
								String.valueOf(m_portObj.getRateLimitInGbps()) });
					}
				} else {
					values.add(new String[] { "Ingress Rate Limit (Gb/s)",
							String.valueOf("Not Available") });
				}
				if (!isFCoE) {
					// QoS code 1 shows "Enabled" and 2 shows "AE"; every other code shows
					// "Disabled".
					if (m_portObj.getQos() == 1) {
						values.add(new String[] { "QoS Status", "Enabled" });
					} else if (m_portObj.getQos() == 2) //Adaptive
                    {
						values.add(new String[] { "QoS Status", "AE" });
                    }
					else {
						values.add(new String[] { "QoS Status", "Disabled" });
					}
				}
				if (!isFCoE
						&& !(m_portObj.getSlot().getSwitch().isAGEnabled())) {
					if (m_portObj.getCSCTLEnabled()) {
						values.add(new String[] { "CSCTL Mode", "Enabled" });
					} else {
						values.add(new String[] { "CSCTL Mode", "Disabled" });
					}
				}
			}
			// The stored link distance code is turned into its label, for example "2" becomes
			// "L2:<=100 Km".
			if (!(isVePortSupport || isICLPortSupport ||isFCoE)) {
				values.add(new String[] { "Long Distance Mode",
						convertLinkDistanceToMaxDistance(m_portObj
								.getLinkDistance()) });
			}
			if (!(isFCoE)
					&& !(m_portObj.getSlot().getSwitch().isAGEnabled())
					&& !isVePortSupport && !isICLPortSupport) {
				values.add(new String[] { "Desired Distance (km)",
						m_portObj.getEstimatedDistance() });
			}
			// The case-insensitive "UNKNOWN" status is shown as "N/A".
			if (m_portObj.getStatus().equalsIgnoreCase("UNKNOWN")) {
				values.add(new String[] { "Port Status", "N/A" });

			} else {
				values.add(new String[] { "Port Status", m_portObj.getStatus() });
			}
			if (!(isFCoE)) {
				values.add(new String[] { "Health", m_portObj.getHealth() });
			}
			
			// For SFP type 0 the label gets a "(10G SFP+) " prefix, and non-empty info is joined
			// with "- ". Example: info "abc" gives "(10G SFP+) - abc", while empty info gives
			// "(10G SFP+) ".
			if(m_portObj.getSFPType()== 0){
				values.add(new String[] { "Additional Port Info",
						String.valueOf("(10G SFP+) " + ( m_portObj.getAdditionalPortInfo().length()==0?m_portObj.getAdditionalPortInfo():"- "+m_portObj.getAdditionalPortInfo())) });
			}else{
				values.add(new String[] { "Additional Port Info",
						String.valueOf(m_portObj.getAdditionalPortInfo()) });	
			}
			
			values.add(new String[] { "Controllable ", m_portObj.getControllable()});			
			if (!(isVePortSupport || isICLPortSupport)) {
				if(!m_portObj.isLogicalPort()){
					values.add(new String[] { "Licensed", m_portObj.isLicensable() });
				}else {
					values.add(new String[] { "Licensed", "N/A"});
				}
			}
			
			// Port Index uses the port index, not the port number, in the same two-digit format,
			// with " (Swapped)" appended for swapped ports.
			String portIdapparentPortNumber = m_portObj
					.setPortIDPortNumberDisplayFormat(m_portObj.getPortIndex(), 2);
			if (m_portObj.isSwapped()) {
				values.add(new String[] { portNumberOrSlotNumber, portIdapparentPortNumber + " (Swapped)" });
			} else {
				values.add(new String[] { portNumberOrSlotNumber, portIdapparentPortNumber });
			}
			// Trunking is "N/A" for non-physical ports. The row is left out under AG and for VE,
			// ICL and FCoE ports.
			if (!(m_portObj.getSlot().getSwitch().isAGEnabled()|| isVePortSupport || isICLPortSupport || isFCoE)) {
				String trunking; 
				trunking ="N/A";
				if (m_portObj.isPhysical()) {
					if (m_portObj.isTrunkEnabled()) {
						trunking = "Enabled";
					} else {
						trunking = "Disabled";
					}
				}
				values.add(new String[] { "Trunking ",trunking });
			}
			// Trunk Port State is "Master" or "Slave" only when the port reports a non-empty
			// master port; otherwise the value is blank.
			if (!(isVePortSupport || isICLPortSupport || isFCoE)) {
				String trunkPortState = "";
				if (m_portObj.getMasterPort() != null
						&& m_portObj.getMasterPort().length() > 0) {
					if (m_portObj.isMasterPort()) {
						trunkPortState = "Master";
					} else {
						trunkPortState = "Slave";
					}
				}
				values.add(new String[] { "Trunk Port State", trunkPortState });
				// The same variable later carries the Logical Port WWN value, which is why it is
				// reset to "" before that row.
				String masterPort = "";
				if (m_portObj.getMasterPort() != null
						&& m_portObj.getMasterPort() != "") {
					masterPort = m_portObj.getMasterPort();
				}
				values.add(new String[] { "Master Port", masterPort });
				// After this reset the Logical Port WWN stays blank under AG, because the WWN is
				// read only in the non-AG branch below.
				masterPort = "";

				if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
					String trunkIndex = "";
					// A trunk area id of -1 is shown as a blank Trunk Index.
					if (m_portObj.getTrunkAreaId() != -1) {
						trunkIndex = String.valueOf(m_portObj.getTrunkAreaId());
					}
					values.add(new String[] { "Trunk Index", trunkIndex });
					if (m_portObj.getLogicalPortWWN() != null
							&& m_portObj.getLogicalPortWWN() != "") {
						masterPort = m_portObj.getLogicalPortWWN();
					}
				}
				values.add(new String[] { "Logical Port WWN", masterPort });
			}
			if (!(isVePortSupport || isICLPortSupport || isFCoE)) {
				// NPIV rows are left out for VE, ICL and FCoE ports. The Max Login row shows the
				// port's own limit when the port is NPIV capable.
				if (m_portObj.isNPIVEnabled()) {
					values.add(new String[] { "NPIV ", "Enabled" });
				} else {
					values.add(new String[] { "NPIV ", "Disabled" });
				}
				if (m_portObj.isNPIVCapable()) {
					values.add(new String[] { "NPIV Max Login",
							String.valueOf(m_portObj.getPortNpivLimit()) });
				} else {
					// Ports that are not NPIV capable show the fixed value "126".
					values.add(new String[] { "NPIV Max Login", "126" });
				}
				values.add(new String[] { "Authentication", m_portObj.getAuthenticationType()});
			}		
			// In advanced mode the AG mapping rows come after the authentication row; the basic
			// branch appends them at the end instead.
			loadAGDetails(values);
			// With the static ICL flag set, an ICL port locked as EX-Port shows its hex id, and
			// every other port gets a dashed placeholder.
			if(isICLPortSupport){
			    
			    if(m_portObj.getPortKind().equalsIgnoreCase("ICL") && m_portObj.getLockedPortType().equals("EX-Port")){
			        values.add(new String[] { "Port Id", "0x"+m_portObj.getPortId().toUpperCase()});
			    }else{
			        values.add(new String[] { "Port Id", "------"});
			    }
			}
				
			// Physical non-ICL ports show the id as "0x" followed by the upper-cased id string.
			if (!((m_portObj.isLogicalPort()) || m_portObj.getPortKind().equalsIgnoreCase("ICL"))) {
				values.add(new String[] { "Port Id", "0x"+m_portObj.getPortId().toUpperCase()});
			}
			
			// Each beacon row has three states: "N/A" when the port does not support it, otherwise
			// "Enabled" or "Disabled".
			if(!(isVePortSupport || isICLPortSupport)) {
				values.add(new String[] {"Port Beaconing", m_portObj.isPortBeaconingSupported()? (m_portObj.isPortBeaconEnabled() ? "Enabled" : "Disabled") : "N/A" });
			}
			if (!(isVePortSupport || isICLPortSupport)) {
				values.add(new String[] {"Port Peer Beacon", m_portObj.isLCBSupported() ? (m_portObj.isLinkCableBeaconEnabled() ? "Enabled" : "Disabled") : "N/A" });
			}
			 
			// Outside AG, VE and FCoE cases, compression and encryption rows appear only when the
			// port supports them. The compression ratio is derived from the same state label that
			// is shown in the Compression row.
			if (!(mswitch.isAGEnabled()|| isVePortSupport || isFCoE)) {
				if (m_portObj.isPortCompressionSupported()) {
					values.add(new String[] { "Compression", PortViewUtil.getEncAndCompressionState( m_portObj.getCompression()) });
					String compressionRatioValue = PortViewUtil.getCompressionRatioValue( PortViewUtil.getEncAndCompressionState( m_portObj.getCompression()), m_portObj);
					values.add(new String[] { "Compression Ratio", compressionRatioValue });
				}
				if (m_portObj.isPortEncryptionSupported()) {
					values.add(new String[] { "Encryption", PortViewUtil.getEncAndCompressionState(m_portObj.getEncryption()) });
				}
				
			} else if (!(isVePortSupport || isICLPortSupport)) {

				// In the AG or FCoE case, only blades with id 178 or 186 show real compression
				// values; other blades show "NA". Encryption is always "NA" here.
				if (!(m_portObj.getSlot().getBladeId() == (short) 178 || m_portObj
						.getSlot().getBladeId() == (short) 186)) {

					values.add(new String[] { "Compression", "NA" });
					values.add(new String[] { "Compression Ratio", "NA" });
				} else {
					
					values.add(new String[] { "Compression", PortViewUtil.getEncAndCompressionState( m_portObj.getCompression()) });
					String compressionRatioValue = PortViewUtil.getCompressionRatioValue( PortViewUtil.getEncAndCompressionState( m_portObj.getCompression()), m_portObj);
					values.add(new String[] { "Compression Ratio", compressionRatioValue });
				}
				values.add(new String[] { "Encryption", "NA" });
			}
			// An enabled FEC value gets the FEC state appended in parentheses. Unsupported ports
			// show "NA", except VE ports, which get no FEC row at all.
			if (!(isFCoE)) {
				if (m_portObj.isPortFECSupported()) {
				    String fecStatus = m_portObj.getFEC();
				        if(fecStatus.equals("Enabled")){          
                            fecStatus = fecStatus + " ("+ m_portObj.getFECState()+")";
				        }
					    values.add(new String[] { "Forward Error Correction", fecStatus });
				} else if (!(isVePortSupport)) {
					values.add(new String[] { "Forward Error Correction", "NA" });
				}
			}
			if (!(isFCoE)) {
				values.add(new String[] { "FEC via TTS", m_portObj.isTTSEnabled()? "Enabled" :"Disabled" });
				// Non DFE appears for Condor 3 or 4 ports or on Awing switches. "ON" maps to
				// "Enabled", "FORCE" to "Force Disabled" and any other value to "Disabled". A null
				// value adds no row.
				if ((m_portObj.isCondor3Supported() || m_portObj.isCondor4Support() || mswitch.isAwing())) {
					
					if (m_portObj.getNonDfe()!= null) {
						
						if(m_portObj.getNonDfe().equals("ON")){
						values.add(new String[] { "Non DFE", "Enabled" });
						} else if(m_portObj.getNonDfe().equals("FORCE")){
							values.add(new String[] { "Non DFE", "Force Disabled" });
						} else 
						values.add(new String[] { "Non DFE", "Disabled" });
					}

				} else {
					values.add(new String[] { "Non DFE", "NA" });
				}
				
				// TDZ shows "N/A" on unsupported ports and is left out under AG and for VE and ICL
				// ports.
				if ( !(isVePortSupport || isICLPortSupport) && !mswitch.isAGEnabled() ) {
					values.add(new String[] { "Target Driven Zoning Mode ",m_portObj.isTdzSupported() ? (m_portObj.isTdzEnabled() ? "Enabled" : "Disabled") : "N/A"});
				}
				if (!(isVePortSupport || isICLPortSupport || isFCoE)) {
					values.add(new String[] {"Buffers Reserved",Integer.toString(m_portObj.getBufferReserved())});
					values.add(new String[] {"F-Port BB Credit",m_portObj.getFPortCredit()});
					values.add(new String[] {"E-Port BB Credit",m_portObj.getEPortCredit()});
				}
			}
			
		}else {
			// The basic row set puts the protocol before the WWN, unlike the advanced order, and
			// omits most feature rows.
			if(!(m_portObj.isLogicalPort())){
				values.add(new String[] { "Port Number", port });
			}else{
				values.add(new String[] { "Port Number", String.valueOf(m_portObj.getPortNumber()) });
			}
			if(!(m_portObj.isLogicalPort())){
				values.add(new String[] { "Port Name", m_portObj.getPortName() });
			}
			values.add(new String[] { "Port protocol", m_portObj.getProtocol()});
			values.add(new String[] { "Port WWN", m_portObj.getWwn()});
			values.add(new String[] { "Port Media", String.valueOf(m_portObj.getPortStatusModel().getGbicType())});

			values.add(new String[] { "Port Type", m_portObj.getPortType()});
			if(! m_portObj.getPortKind().equalsIgnoreCase("ICL") && !m_portObj.getProtocol().equalsIgnoreCase("FLEX-Ethernet")) {
				values.add(new String[] { "Bound Status", (PortViewUtil.getBoundStatus(m_portObj)) ? "Yes" : "No" });
			}
			values.add(new String[] { "Allowed Port Type", allowPortType });
			
			if("FCIP".equalsIgnoreCase(m_portObj.getProtocol())){
				values.add(new String[] { "Bandwidth Allocated",m_portObj.getBandwidth()});
			}else{
			     if (!(m_portObj.isLogicalPort())){
		               values.add(new String[] {"Speed (Gb/s)",conSpeed});
			     }
			 }
			if (m_portObj.getStatus().equalsIgnoreCase("UNKNOWN")) {
				values.add(new String[] { "Port Status", "N/A" });

			} else {
				values.add(new String[] { "Port Status", m_portObj.getStatus() });
			}

			// In basic mode Health is shown even for FCoE ports, which the advanced set leaves
			// out.
			values.add(new String[] { "Health", m_portObj.getHealth() });
			if(m_portObj.getSFPType()== 0){
				values.add(new String[] { "Additional Port Info",
						String.valueOf("(10G SFP+) " + ( m_portObj.getAdditionalPortInfo().length()==0?m_portObj.getAdditionalPortInfo():"- "+m_portObj.getAdditionalPortInfo())) });
			}else{
				values.add(new String[] { "Additional Port Info",
						String.valueOf(m_portObj.getAdditionalPortInfo()) });	
			}
			if (!(isVePortSupport || isICLPortSupport || isFCoE)) {
				values.add(new String[] { "Buffers Reserved",Integer.toString(m_portObj.getBufferReserved())});
				values.add(new String[] { "F-Port BB Credit",m_portObj.getFPortCredit()});
				values.add(new String[] { "E-Port BB Credit",m_portObj.getEPortCredit()});
			}

			loadAGDetails(values);

		}
		
		// Both modes end with the remote port and node rows for ICL ports.
		if("ICL".equals(m_portObj.getPortKind())){
			values.add(new String[] { "Remote Port", m_portObj.getRemotePort()});
			values.add(new String[] { "Remote Node", m_portObj.getRemoteNode()});
		}
		
		return values;
	}

	/**
	 * Load all the N/F Port mapping details.
	 * @param values array list of string containing properties of a port.
	 */
	private void loadAGDetails(ArrayList<String[]> values) {
		// The factory switch is used only for the ELARA type test. The AG decision comes from the
		// port's own slot switch.
		Switch mswitch = AdvSwitchFactory.getInstance().getSwitch(false);
		// Nothing is added outside AG mode, so callers can call this method unconditionally.
		if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
			// Load Mapping details for N-port
			if ("N-Port".equalsIgnoreCase(m_portObj.getPortType())) {
				// Both policies default to "Disabled" and change only when the port reports them
				// on.
				String failOverText = "Disabled";
				String failbackText = "Disabled";
				// Get failover mode
				if (m_portObj.isFailOver()) {
					failOverText = "Enabled";
				}
				// Get failback mode
				if (m_portObj.isFailBack()) {
					failbackText = "Enabled";
				}
				values.add(new String[] { "Online F-Port Mapping",m_portObj.getOnlineFportNums() });
				values.add(new String[] { "Primary F-Port Mapping",m_portObj.getPrimaryPortNums()});		
				// ELARA switches show "N/A" for static F-Port mapping instead of reading it.
				if (mswitch.getSwitchType() != SwType.ELARA.getType()) {
					values.add(new String[] { "Static F-Port Mapping",m_portObj.getStaticPortNums()});
				} else {
					values.add(new String[] { "Static F-Port Mapping", "N/A" });
				}
				values.add(new String[] { "Secondary F-Port Mapping",m_portObj.getSecondaryPortNums()});
				values.add(new String[] { "Failover Policy", failOverText });
				values.add(new String[] { "Failback Policy", failbackText });
			} else {
				// Both labels show the same getPrimaryNPort value; only the row name changes,
				// depending on whether the mapping is primary.
				if (m_portObj.isMapedToPrimaryNPort()) {
					values.add(new String[] { "Primary N-Port Mapping",m_portObj.getPrimaryNPort()});
				} else {
					values.add(new String[] { "Static N-Port Mapping",m_portObj.getPrimaryNPort()});
				}
				values.add(new String[] {"Secondary Failover N-Port Mapping",m_portObj.getSecondaryNPort()});				
			}
		}
	}

	/**
	 * Creates read-only string value for long distance mode by looking
	 * at the link distance
	 * @param linkDisance link distance configuration of port
	 * @return long distance hint 
	 */
	public static String convertLinkDistanceToMaxDistance(String linkDisance) {
	    
		// Codes 0 to 6 map to the names that convertLDModeToLinkedDistance takes, and any value
		// starting with "-" gives "N/A". All other strings show "L0:Normal". A null argument fails
		// at startsWith.
		String maxDistance = "L0:Normal";
		// Each test is an exact, case-insensitive match, so the order of the "3" and "4" tests has
		// no effect. convertLDModeToLinkedDistance reverses every label set here.
		if ("0".equalsIgnoreCase(linkDisance)) {
			maxDistance = "L0:Normal";
		} else if ("1".equalsIgnoreCase(linkDisance)) {
			maxDistance = "L1:<=50 Km";
		} else if ("2".equalsIgnoreCase(linkDisance)) {
			maxDistance = "L2:<=100 Km";
		} else if ("4".equalsIgnoreCase(linkDisance)) {
			maxDistance = "L0.5:<=25 Km";
		} else if ("3".equalsIgnoreCase(linkDisance)) {
			maxDistance = "LE:<=10 Km";
		} else if ("5".equalsIgnoreCase(linkDisance)) {
			maxDistance = "LD:Auto";
		} else if("6".equalsIgnoreCase(linkDisance)){

			maxDistance = "LS:Static";
		} else if (linkDisance.startsWith("-")) {
			maxDistance = "N/A";
		}

		return maxDistance;
	}

	/**
	 * Creates link distance value for given read-only long distance mode
	 * @param linkDisance read-only long distance mode of port
	 * @return link distance configuration value
	 */
	public static String convertLDModeToLinkedDistance(String linkDisance) {
	    
		// Unmatched labels, including "N/A", fall back to "0". A null argument throws
		// NullPointerException at the first equalsIgnoreCase. Example round trip: "L0.5:<=25 Km"
		// gives "4", and convertLinkDistanceToMaxDistance("4") gives the label back.
		String maxDistance = "0";
		if (linkDisance.equalsIgnoreCase("L0:Normal")) {
			maxDistance = "0";
		} else if (linkDisance.equalsIgnoreCase("L1:<=50 Km")) {
			maxDistance = "1";
		} else if (linkDisance.equalsIgnoreCase("L2:<=100 Km")) {
			maxDistance = "2";
		} else if (linkDisance.equalsIgnoreCase("LE:<=10 Km")) {
			maxDistance = "3";
		} else if (linkDisance.equalsIgnoreCase("L0.5:<=25 Km")) {
			maxDistance = "4";
		} else if (linkDisance.equalsIgnoreCase("LD:Auto")) {
			maxDistance = "5";
		} else if (linkDisance.equalsIgnoreCase("LS:Static")) {
			maxDistance = "6";
		}

		return maxDistance;
	}

	/**
	 * Static, so each call to getToolBarButtonCreationList overwrites the level stored by the
	 * previous call, from any instance.
	 */
	public static String displayLevelButtons;
	/**
	 * Creates the MenuItemButton to be used on the panel.
	 *
	 * @param displayLevel
	 *                string showing the level of navaigation.
	 * @return Map containing the list of menuObject to be put on the panel's
	 *         toolbar.
	 */
	public static Map<String, List<String[]>> getToolBarButtonCreationList(
			String displayLevel) {

		// The checks below compare against "Port" case-insensitively. Any other level string,
		// including one that differs only in more than case, takes the switch-level branches.
		displayLevelButtons = displayLevel;
        Switch mswitch = AdvSwitchFactory.getInstance().getSwitch(false);
		// Every descriptor has four strings. Only the first is used as the lookup key throughout
		// this class; the other three are passed to MenuItemPanel unchanged.
		String[] PROPERTIES_BTN = { "Properties", "Properties", "V",
				"Properties" };
		String[] RENAME_BTN = { "Rename", "Rename", "R", "Rename" };
		String[] EDIT_CONFIGURATION_BTN = { "Edit", "Edit", "E", "Edit" };
		String[] RE_AUTHENTICATE_BTN = { "Re-Authenticate","Initialize Authentication","H","Re-Authenticate" };		
		String[] PORT_RESERVE_BTN={"Reserve License","Reserve Port","S","Reserve Port"};
		String[] PORT_RELEASE_BTN={"Release License","Release Port","C","Release Port"};
		String[] DEVICE_DETAILS = { "Device Details", "DeviceDetails", "T",
				"DeviceDetails" };
		String[] FNPORT_MAPPING = { "Configure F-N Port Mappings",
				"Configure F-N Port Mappings", "M",
				"Configure F-N Port Mappings" };
		String[] WWNNPORT_MAPPING = { "Configure WWN-N Port Mappings",
				"Configure WWN-NPort Mappings", "W",
				"Configure WWN-N Port Mappings" };
		String[] NPORT_GROUPS = { "Configure N-Port Groups",
				"Configure N-Port Groups and Port Group Policy", "F",
				"Configure N-Port Groups" };	
		String[] SPEED_COMBINATION = {"Speed Combination" , "Speed Combination","C","Speed Combination"};
		String[] DELETE_PORT_WWN = {"Delete Port WWN" , "Delete Port WWN","T","Delete Port WWN"};
		String[] ALPA_MAP = {"ALPA Map" , "ALPA Map","A","ALPA Map"};
		String[] BB_CREDIT = { "BB Credit", "Configure F-Port BB Credit", "B", "BB Credit" };
		String[] E_PORT_CREDIT = { "E Port Credit", "Configure E Port Credit", "B", "E Port Credit" };
		String[] SWAP_BTN = { "Swap", "Swap", "W", "Swap" };
		String[] F_PORT_TRUNKING = { "F-Port Trunking", "F-Port Trunking", "K", "F-Port Trunking" };
		String[] ENABLE_NPIV_BTN = { "NPIV Enable", "Enable NPIV", "P","Enable NPIV" };
		String[] DISABLE_NPIV_BTN = { "NPIV Disable", "Disable NPIV", "L","Disable NPIV" };
		String[] NPIV_MAX_LOGIN = { "NPIV Max Login", "NPIV Max Login", "X","NPIV Max Login" };
		String[] PORT_ENABLE_BTN = { "Port Enable", "Enable", "N", "Enable" };
		String[] PORT_DISABLE_BTN = { "Port Disable", "Disable", "D","Disable" };
		String[] QOS_ENABLE_BTN = { "QoS Enable", "QoS Enable", "Q","QoS Enable" };
		String[] QOS_DISABLE_BTN = { "QoS Disable", "QoS Disable", "O","QoS Disable" };
		String[] QOS_DEFAULT_BTN = { "QoS Default", "QoS Default", "D","QoS Default" };
		String[] PERSISTENT_ENABLE_BTN = { "Persistent Enable", "Persistent Enable", "S","PersistentEnable" };
		String[] PERSISTENT_DISABLE_BTN = { "Persistent Disable","Persistent Disable", "I", "PersistentDisable" };
		String[] FLEX_ETHERNET = { "Ethernet", "Ethernet", "E", "Ethernet" };
		String[] FLEX_FC = { "FC", "FC", "F", "FC" };
		String[] ENABLE_TRUNK_BTN = { "Trunking Enable", "Enable Trunk","U", "EnableTrunk" };
		String[] DISABLE_TRUNK_BTN = { "Trunking Disable", "Disable Trunk","G", "DisableTrunk" };
		String[] BIND_PID_ALT_Y_BTN = { "Binding Bind PID","PID Bind(Alt+Y)", "Y", "PID Bind(Alt+Y)" };
		String[] UN_BIND_PID_BTN = {"Binding Un-Bind PID","PID Un-Bind(Alt+Z)", "Z", "PID Un-Bind(Alt+Z)" };
		String[] ENABLE_PORT_BEACON = {"Port Beacon Enable","Port Beacon Enable","P","Port Beacon Enable"};
        String[] DISABLE_PORT_BEACON = {"Port Beacon Disable","Port Beacon Disable","O","Port Beacon Disable"};
        String[] ENABLE_LCB = {"Port peer Beacon Enable","Port peer Beacon Enable","L","Port peer Beacon Enable"};
        String[] DISABLE_LCB = {"Port peer Beacon Disable","Port peer Beacon Disable","C","Port peer Beacon Disable"};
        String[] ENABLE_CSCTL = {"CSCTL Enable","CSCTL Enable","Q","CSCTL Enable"};
        String[] DISABLE_CSCTL = {"CSCTL Disable","CSCTL Disable","O","CSCTL Disable"};
        String[] ENABLE_TTS = {"FEC via TTS Enable","FEC via TTS Enable","T","FEC via TTS Enable"};
        String[] DISABLE_TTS = {"FEC via TTS Disable","FEC via TTS Disable","S","FEC via TTS Disable"};
        String[] ENABLE_COMPRESSION = {"Compression Enable","Compression Enable","C","Compression Enable"};
        String[] DISABLE_COMPRESSION = {"Compression Disable","Compression Disable","D","Compression Disable"};
        String[] ENABLE_ENCRYPTION = {"Encryption Enable","Encryption Enable","E","Encryption Enable"};
        String[] DISABLE_ENCRYPTION = {"Encryption Disable","Encryption Disable","D","Encryption Disable"};
        String[] ENABLE_FEC = {"Forward Error Correction Enable","Forward Error Correcton Enable","F","Forward Error Correcton Enable"};
        String[] DISABLE_FEC = {"Forward Error Correction Disable","Forward Error Correcton Disable","E","Forward Error Correcton Disable"};
        String[] ENABLE_NONDFE = {"Non DFE Enable","Non Dfe Enable","N","Non Dfe Enable"};
        String[] DISABLE_NONDFE = {"Non DFE Disable","Non Dfe Disable","O","Non Dfe Disable"};
        String[] ENABLE_TDZ = {"Target Driven Zoning Mode Enable", "Target Driven Zoning Mode Enable","T","Target Driven Zoning Mode Enable"};
        String[] DISABLE_TDZ = {"Target Driven Zoning Mode Disable","Target Driven Zoning Mode Disable","D","Target Driven Zoning Mode Disable"};
		
		String[] ROUTER_PORT_COST = { "Router Port Cost","Set FCR Router Port Cost", "C", "RouterPortCost" };
		// LinkedHashMap iterates in insertion order, so the groups come out in the order of the
		// put calls at the end.
		Map<String, List<String[]>> menuItemList = new LinkedHashMap<String, List<String[]>>();
		// The "Actions" list holds the top-level toolbar buttons; each dropDown list becomes one
		// named group.
		ArrayList<String[]> toolbar = new ArrayList<String[]>();
		ArrayList<String[]> dropDown1 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown2 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown3 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown9 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown10 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown11 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown12 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown13 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown14 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown15 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown16 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown17 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown18 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown20 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown21 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown23 = new ArrayList<String[]>();
		ArrayList<String[]> dropDown24 = new ArrayList<String[]>();
	    //ToolBar
		toolbar.add(EDIT_CONFIGURATION_BTN);
		toolbar.add(RENAME_BTN);
		toolbar.add(BB_CREDIT);
		toolbar.add(E_PORT_CREDIT);
		toolbar.add(RE_AUTHENTICATE_BTN);
		toolbar.add(SWAP_BTN);
		// Speed Combination, and Reserve and Release License when DPOD is supported, appear only
		// on switches that support them.
		if(PortViewUtil.isSpeedComboSupported(mswitch)){
			toolbar.add(SPEED_COMBINATION);
		}
		if (mswitch.isDPODSupported()){
		toolbar.add(PORT_RESERVE_BTN);
		toolbar.add(PORT_RELEASE_BTN);
		}
		// Above the "Port" level, AG switches get N-Port groups and F-N mappings. WWN-N mappings
		// are left out on MACE and ELARA types.
		if (!"Port".equalsIgnoreCase(displayLevelButtons)) {
			if (mswitch.isAGEnabled()) {
				toolbar.add(NPORT_GROUPS);
				toolbar.add(FNPORT_MAPPING);
				if ((mswitch.getSwitchType() != SwType.MACE
						.getType())
						&& (mswitch.getSwitchType() != SwType.ELARA
								.getType())) {
					toolbar.add(WWNNPORT_MAPPING);
				}
			}
		}
		// If we are in Port level,add "DeviceDetails" and "Router
		// Port Cost" to ToolBar Display
		if ("Port".equalsIgnoreCase(displayLevelButtons)) {
			toolbar.add(ROUTER_PORT_COST);
			toolbar.add(DEVICE_DETAILS);
		}
		
		// ALPA Map is added at any level on AG switches other than ELARA.
		if (mswitch.isAGEnabled()) {
			if(mswitch.getSwitchType() != SwType.ELARA.getType()) {
				toolbar.add(ALPA_MAP);
		}
		}
		
		if (!"Port".equalsIgnoreCase(displayLevelButtons)) {
			if (mswitch.isAGEnabled()) {
				if(mswitch.getSwitchType() != SwType.ELARA.getType()) {
					toolbar.add(DELETE_PORT_WWN);
				}
			}
		}
		
		
		// F-Port Trunking is always the last toolbar entry.
		toolbar.add(F_PORT_TRUNKING);
		// Drop Down Actions
		
		// Create Enable/Disable Dropdown Menu

		dropDown2.add(PORT_ENABLE_BTN);
		dropDown2.add(PORT_DISABLE_BTN);

        // create Persistent Enable/Disable menu
		dropDown3.add(PERSISTENT_ENABLE_BTN);
		dropDown3.add(PERSISTENT_DISABLE_BTN);
		// Each conditional group is filled under the same condition that later puts it in the map,
		// so a group is never put into the map empty.
		if(mswitch.isFCoEEnabled()){
		dropDown9.add(FLEX_ETHERNET);
		dropDown9.add(FLEX_FC);
		}
		
		//create Dropdown port address binding menu
		if (!mswitch.isAGEnabled()) {
		    // The bind check queries the switch again each time it is called, here and again at
		    // the map insert.
		    if(enableBindUnbindButton()){
		        dropDown16.add(BIND_PID_ALT_Y_BTN);
		        dropDown16.add(UN_BIND_PID_BTN);
		    }
		}
        
        //create Dropdown Port beacon menu
		dropDown17.add(ENABLE_PORT_BEACON);
		dropDown17.add(DISABLE_PORT_BEACON);
        
        //create Dropdown LCB menu
        dropDown18.add(ENABLE_LCB);
        dropDown18.add(DISABLE_LCB);
        
     
        //create Dropdown CSCTL menu
        if(!mswitch.isAGEnabled()){
            dropDown21.add(ENABLE_CSCTL);
            dropDown21.add(DISABLE_CSCTL);
        }
        
      //create Dropdown compression menu
        if(PortViewUtil.isC3Supported(mswitch) || mswitch.getSwitchType() == 173 ){
        	if(!(mswitch.isAGEnabled())){
            dropDown24.add(ENABLE_COMPRESSION);
            dropDown24.add(DISABLE_COMPRESSION);
        	}
        }
        
      //create Dropdown encryption menu
        if(PortViewUtil.isC3Supported(mswitch) || mswitch.getSwitchType() == 173 ){
            dropDown15.add(ENABLE_ENCRYPTION);
            dropDown15.add(DISABLE_ENCRYPTION);
        }
        
      //create dropdown nonDFE menu
        
        if((PortViewUtil.isC3Supported(mswitch) && !isVePortSupport && !isICLPortSupport) || (mswitch.isAGEnabled())){
    	    dropDown20.add(ENABLE_NONDFE);
            dropDown20.add(DISABLE_NONDFE);
        }
        
      //create Dropdown fec menu
        if(PortViewUtil.isFECSupported(mswitch)){
            dropDown14.add(ENABLE_FEC);
            dropDown14.add(DISABLE_FEC);
            
          //create Dropdown TTS menu
            dropDown12.add(ENABLE_TTS);
            dropDown12.add(DISABLE_TTS);
        }
       
		
		// create enable/disable Trunking menu
		dropDown10.add(ENABLE_TRUNK_BTN);
		dropDown10.add(DISABLE_TRUNK_BTN);

		// create NPIV Drop Down
		dropDown13.add(ENABLE_NPIV_BTN);
		dropDown13.add(DISABLE_NPIV_BTN);
		dropDown13.add(NPIV_MAX_LOGIN);

		// create QoS Drop Down
		dropDown11.add(QOS_ENABLE_BTN);
		dropDown11.add(QOS_DISABLE_BTN);
		dropDown11.add(QOS_DEFAULT_BTN);
		
		
		//create dropdown TDZ menu
		if (!(isVePortSupport || isICLPortSupport)) {
		    if(!mswitch.isAGEnabled()){
		    dropDown23.add(ENABLE_TDZ);
		    dropDown23.add(DISABLE_TDZ);
		    }
		}
	
		// The Properties group exists only above the "Port" level.
		if (!"Port".equalsIgnoreCase(displayLevelButtons)) {
			dropDown1.add(PROPERTIES_BTN);
		}
		
		//Add all the drop down lists to display all panels of tool bar
		menuItemList.put("Actions", toolbar);
        // The conditions guarding the puts must stay identical to those guarding the list filling
        // above.
        menuItemList.put("Enable / Disable", dropDown2);
		menuItemList.put("Persistent Enable / Disable", dropDown3);
		if(mswitch.isFCoEEnabled()){
			menuItemList.put("Flex Port",dropDown9);
		}
		if (!mswitch.isAGEnabled()) {
		    if(enableBindUnbindButton()){
		        menuItemList.put("Binding", dropDown16);
		    }
		}
		menuItemList.put("Port Beacon", dropDown17);
		menuItemList.put("Port Peer Beacon", dropDown18);
		if(!mswitch.isAGEnabled()){
		    menuItemList.put("CSCTL", dropDown21);
		}
		if(PortViewUtil.isC3Supported(mswitch) || mswitch.getSwitchType() == 173 ){
		    if(!(mswitch.isAGEnabled())){
		    	menuItemList.put("Compression", dropDown24);
		    }
		}
		if(PortViewUtil.isC3Supported(mswitch) || mswitch.getSwitchType() == 173 ){
		    menuItemList.put("Encryption", dropDown15);
		}
		if((PortViewUtil.isC3Supported(mswitch) && !isVePortSupport && !isICLPortSupport) || (mswitch.isAGEnabled())){
		    menuItemList.put("Non DFE", dropDown20);
		}
		if(PortViewUtil.isFECSupported(mswitch)){
			menuItemList.put("Forward Error Correction", dropDown14);
			menuItemList.put("FEC via TTS", dropDown12);
		}
		menuItemList.put("NPIV", dropDown13);
		menuItemList.put("Trunking", dropDown10);
		menuItemList.put("QoS", dropDown11);
	
        if (!(isVePortSupport || isICLPortSupport) ) {
        	if(!mswitch.isAGEnabled()){
        		menuItemList.put("Target Driven Zoning Mode", dropDown23);
        	}
        }
        
		if (!"Port".equalsIgnoreCase(displayLevelButtons)) {
			menuItemList.put("Properties", dropDown1);
		}
		return menuItemList;
	}
	
	
	/**
	 * Update the GUI with port properties.
	 * 
	 * @param portObj
	 *                object containing the port details
	 */
	private void updateGUI(Port portObj) {
		
	    // Stores the argument even when it is the current port, so updateGUI can be called with
	    // any port to switch the view.
	    this.m_portObj = portObj;
	    
		// On Xenon slots both trunking buttons are disabled.
		if (this.m_portObj.getSlot().isXenonSupported()) {
			mpanel.setButtonEnabled("Trunking Enable", false);
			mpanel.setButtonEnabled("Trunking Disable", false);
		}

		// The rows are built first; EX rows may be appended below before the table is updated.
		ArrayList<String[]> values = getFCPortValues();
		
		// Hidden by default and shown again only for ports whose allowed or actual type is EX-Port
		// or VEX-Port.
		mpanel.setButtonVisible("Router Port Cost", false);
		// Device Details is shown for online F or L ports, then hidden again when the port has a
		// trunk area whose group index differs from its own.
		if (("F-Port".equals(this.m_portObj.getPortType()) || "L-Port".equals(this.m_portObj.getPortType())) && 
				"Online".equalsIgnoreCase(this.m_portObj.getPortState())) {
				mpanel.setButtonVisible("Device Details", true);
		}else {				
				mpanel.setButtonVisible("Device Details", false);
		}

		if(this.m_portObj.isTrunkAreaPresent() && !this.m_portObj.isIndexSameAsTrunkGroupIndex()){
			mpanel.setButtonVisible("Device Details", false);
		}
		// Allowed and actual type are both checked, so a port configured as EX shows the EX rows
		// even before it comes up as EX.
		if ("EX-Port".equalsIgnoreCase(this.m_portObj.getAllowPortType()) 
				||"VEX-Port".equalsIgnoreCase(this.m_portObj.getAllowPortType()) 
				|| "EX-Port".equalsIgnoreCase(this.m_portObj.getPortType()) 
				|| "VEX-Port".equalsIgnoreCase(this.m_portObj.getPortType())
                    ) {
			mpanel.setButtonVisible("Router Port Cost", true);
			values.addAll(getEXPortValues());
		}
		    // The selection is reset to just this port before the menu enabling is recalculated.
		    portSelected.clear();
		    portSelected.add(this.m_portObj);
	
			
		
		// When hosted in the Switch Explorer, its port admin panel's toolbar is refreshed too,
		// provided that panel and its main panel exist.
		Container switchTopLevel = GUIServices.getInstance().getTopLevelParent("SwitchExplorer");
		if (switchTopLevel != null && switchTopLevel instanceof SwitchExplorerApplet ) {
			PortAdminPanel dpnPanel = ((SwitchExplorerApplet) switchTopLevel).getMainPanelObj().getPortAdminPanelObj();
			if (dpnPanel != null && dpnPanel.getMainPanel()!= null)
				dpnPanel.getMainPanel().updateToolBarBtns();
		}
		
		// Inside the FCR applet the license buttons are always hidden.
		Container fcrTopLevel = GUIServices.getInstance().getTopLevelParent("FCR");
		if (fcrTopLevel != null && fcrTopLevel instanceof FCRAdminApplet ) {
            mpanel.setButtonVisible("Reserve License",false);
            mpanel.setButtonVisible("Release License",false);
		}
		
		// Runs before the AG-specific disabling and the VE and ICL pruning below, so those later
		// changes are applied last.
		mpanel.setMenuItemsBasedOnPorts(portSelected);
		// The table's rows are replaced wholesale with the new list.
		m_tblModule.updateData(values.toArray());

	    m_tblModule.updateUI();
	    
		// Under AG these actions are disabled after the port-based enabling above.
		if(this.m_portObj.getSlot().getSwitch().isAGEnabled()) {
				mpanel.setButtonEnabled("Swap", false);
				mpanel.setButtonEnabled("NPIV Disable", false);
				mpanel.setButtonEnabled("NPIV Enable", false);
				mpanel.setButtonEnabled("BB Credit", false);
				mpanel.setButtonEnabled("E Port Credit", false);
				mpanel.setButtonEnabled("Re-Authenticate", false);	
				mpanel.setButtonEnabled("CSCTL Enable", false);
                mpanel.setButtonEnabled("CSCTL Disable", false); 
		}
		
		// VE pruning runs before ICL pruning; both act on the buttons of the current menu panel.
		setVEPortsButtonStatus();
		removeICLPortUnSupportedComponent();
 
	}
	
	/**
	 * Acts only when the static VE flag is set. It removes the unsupported groups and their popup
	 * items, then cleans up separators for the current mode.
	 */
	private void setVEPortsButtonStatus(){
	    if(isVePortSupport){
	        // Speed Combination is a toolbar button, so it is removed with removeButton and not as
	        // a dropdown entry.
	        mpanel.removeButton("Speed Combination");
	        CustomFoldableActionBar toolBarPanel = mpanel.getBFoldableActionBar();
		    mpanel.removeMenuFromDropDown("QoS");
            mpanel.removeMenuFromDropDown("CSCTL");
            mpanel.removeMenuFromDropDown("FEC via TTS");
            mpanel.removeMenuFromDropDown("Compression");
            mpanel.removeMenuFromDropDown("Encryption");
            mpanel.removeMenuFromDropDown("Forward Error Correction");
            mpanel.removeMenuFromDropDown("Trunking");
            mpanel.removeMenuFromDropDown("F-Port");
            mpanel.removeMenuFromDropDown("NPIV");
            mpanel.removeMenuFromDropDown("Port Beacon");
            mpanel.removeMenuFromDropDown("Port Peer Beacon");
            mpanel.removeMenuFromDropDown("BB Credit");
            mpanel.removeMenuFromDropDown("E Port Credit");
            mpanel.removeMenuFromDropDown("F-Port Trunking");
            mpanel.removeMenuFromDropDown("Target Driven Zoning Mode");
            mpanel.removeMenuFromDropDown("Flex Port");
            mpanel.removeMenuFromPopup("QoS Enable");
            mpanel.removeMenuFromPopup("QoS Disable");
            mpanel.removeMenuFromPopup("QoS Default");
            mpanel.removeMenuFromPopup("CSCTL Enable");
            mpanel.removeMenuFromPopup("CSCTL Disable");
            mpanel.removeMenuFromPopup("FEC via TTS Enable");
            mpanel.removeMenuFromPopup("FEC via TTS Disable");
            mpanel.removeMenuFromPopup("Compression Enable");
            mpanel.removeMenuFromPopup("Compression Disable");
            mpanel.removeMenuFromPopup("Encryption Enable");
            mpanel.removeMenuFromPopup("Encryption Disable");
            mpanel.removeMenuFromPopup("Trunking Enable");
            mpanel.removeMenuFromPopup("Trunking Disable");
            mpanel.removeMenuFromPopup("BB Credit");
            mpanel.removeMenuFromPopup("E Port Credit");
            mpanel.removeMenuFromPopup("F-Port Trunking");
            mpanel.removeMenuFromPopup("NPIV Enable");
            mpanel.removeMenuFromPopup("NPIV Disable");
            mpanel.removeMenuFromPopup("NPIV Max Login");
            mpanel.removeMenuFromPopup("Port Beacon Enable");
            mpanel.removeMenuFromPopup("Port Beacon Disable");
            mpanel.removeMenuFromPopup("Port peer Beacon Enable");
            mpanel.removeMenuFromPopup("Port peer Beacon Disable");
            mpanel.removeMenuFromPopup("Target Driven Zoning Mode Enable");
            mpanel.removeMenuFromPopup("Target Driven Zoning Mode Disable");
            
            // Separators are recalculated against the popup after all removals, taking the current
            // basic or advanced mode into account.
            mpanel.removeExtraSeperator( toolBarPanel.getPopup(), basicMode);
	    }
	}
	
	/**
	 * Prunes the menu for ICL ports, matched by exact, case-sensitive kind; other port kinds are
	 * left unchanged.
	 */
	private void removeICLPortUnSupportedComponent(){
        Switch mSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        // The binding buttons are removed for every ICL port.
        if(m_portObj.getPortKind().equals("ICL")){
            mpanel.removeButton("Binding Bind PID");
            mpanel.removeButton("Binding Un-Bind PID");

            // Edit is kept only on a base switch whose slot is a C3 ICL slot; on every other
            // switch it is removed.
            if (mSwitch.isBaseSwitch()) {
                if (!PortViewUtil.isC3ICLSlots(m_portObj.getSlot())) {
                    mpanel.removeButton("Edit");               
                    mpanel.removeMenuFromDropDown("Edit");
                }
            } else {
                mpanel.removeButton("Edit");
                mpanel.removeMenuFromDropDown("Edit");
            }
            
             mpanel.removeButton("Non DFE Enable");
             mpanel.removeButton("Non DFE Disable");
                      
             mpanel.removeButton("Speed Combination");
             // Swap is hidden rather than removed, so a later toggle or update could show it
             // again.
             mpanel.setButtonVisible("Swap", false);
            
             CustomFoldableActionBar toolBarPanel = mpanel.getBFoldableActionBar();
             mpanel.removeMenuFromDropDown("Speed Combination");
             mpanel.removeMenuFromDropDown("Flex Port");
             mpanel.removeMenuFromDropDown("Ethernet");
             mpanel.removeMenuFromDropDown("FC");
             mpanel.removeMenuFromDropDown("Swap");
             mpanel.removeMenuFromDropDown("QoS");
             mpanel.removeMenuFromDropDown("CSCTL");
             mpanel.removeMenuFromDropDown("FEC via TTS");
             mpanel.removeMenuFromDropDown("Compression");
             mpanel.removeMenuFromDropDown("Encryption");
             mpanel.removeMenuFromDropDown("Trunking");
             mpanel.removeMenuFromDropDown("BB Credit");
             mpanel.removeMenuFromDropDown("E Port Credit");
             mpanel.removeMenuFromDropDown("F-Port Trunking");
             mpanel.removeMenuFromDropDown("NPIV");
             mpanel.removeMenuFromDropDown("Port Beacon");
             mpanel.removeMenuFromDropDown("Port Peer Beacon");
             mpanel.removeMenuFromDropDown("Binding");
             mpanel.removeMenuFromDropDown("Non DFE");
             mpanel.removeMenuFromDropDown("Non DFE Enable");
             mpanel.removeMenuFromDropDown("Non DFE Disable");
             mpanel.removeMenuFromDropDown("Target Driven Zoning Mode Enable");
             mpanel.removeMenuFromDropDown("Target Driven Zoning Mode Disable");
             mpanel.removeMenuFromPopup("QoS Enable");
             mpanel.removeMenuFromPopup("QoS Disable");
             mpanel.removeMenuFromPopup("QoS Default");
             mpanel.removeMenuFromPopup("CSCTL Enable");
             mpanel.removeMenuFromPopup("CSCTL Disable");
             mpanel.removeMenuFromPopup("FEC via TTS Enable");
             mpanel.removeMenuFromPopup("FEC via TTS Disable");
             mpanel.removeMenuFromPopup("Compression Enable");
             mpanel.removeMenuFromPopup("Compression Disable");
             mpanel.removeMenuFromPopup("Encryption Enable");
             mpanel.removeMenuFromPopup("Encryption Disable");
             mpanel.removeMenuFromPopup("Trunking Enable");
             mpanel.removeMenuFromPopup("Trunking Disable");
             mpanel.removeMenuFromPopup("BB Credit");
             mpanel.removeMenuFromPopup("E Port Credit");
             mpanel.removeMenuFromPopup("F-Port Trunking");
             mpanel.removeMenuFromPopup("NPIV Enable");
             mpanel.removeMenuFromPopup("NPIV Disable");
             mpanel.removeMenuFromPopup("NPIV Max Login");
             mpanel.removeMenuFromPopup("Port Beacon Enable");
             mpanel.removeMenuFromPopup("Port Beacon Disable");
             mpanel.removeMenuFromPopup("Port peer Beacon Enable");
             mpanel.removeMenuFromPopup("Port peer Beacon Disable");
             mpanel.removeMenuFromPopup("Binding Bind PID");
             mpanel.removeMenuFromPopup("Binding Un-Bind PID");
             mpanel.removeMenuFromPopup("Non DFE Enable");
             mpanel.removeMenuFromPopup("Non DFE Disable");
             mpanel.removeMenuFromPopup("Target Driven Zoning Mode Enable");
             mpanel.removeMenuFromPopup("Target Driven Zoning Mode Disable");
             
             // Separator cleanup runs last, after all ICL removals.
             mpanel.removeExtraSeperator( toolBarPanel.getPopup(), basicMode);
        }
	}
	
	/**
	 * Returns the fixed label "General", the same title given to the property table.
	 */
	public String toString() {
	    return "General";
	}

	/**
	 * Requires m_portObj to have been set through setModel. It refreshes the view, subscribes to
	 * the port and starts its polling before returning this panel.
	 */
	public JComponent getComponent() {
		updateGUI(m_portObj);
		m_portObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalTab(m_portObj);
		return this;
	}

	/**
	 * Objects that are not Ports are ignored. When a different port arrives, the old one stops
	 * notifying this view. The new port is not subscribed here; that happens in getComponent or
	 * setBasicMode.
	 */
	public void setModel(Object object) {
		if (object instanceof Port) {
			// Passing the same port again keeps its existing listener.
			if (m_portObj != null && m_portObj != object)
				m_portObj.removeModelChangeListener(this);
			this.m_portObj = (Port) object;

		}
	}

	public Port getPort() {
		return m_portObj;
	}

	public MenuItemPanel getMenuItemPanel() {
		return mpanel;
	}

	/**
	 * Events that arrive while the panel is not showing are dropped; the next getComponent call
	 * rebuilds the view anyway.
	 */
	public void modelChanged(ModelChangeEvent event) {
		if (isShowing()) {
		    // Rebuilds on the Swing event thread. m_portObj is read when the task runs, so a port
		    // set in between is the one rendered.
		    SwingUtilities.invokeLater(new Runnable() {
		        public void run() {
		        updateGUI(m_portObj);
		        }
			});
		}
	}

	/**
	 * Stops change notifications when the panel leaves the component hierarchy. getComponent
	 * subscribes again.
	 */
	public void removeNotify() {
		if (m_portObj != null)
			m_portObj.removeModelChangeListener(this);
		// Swing needs the superclass call to release the component's native resources.
		super.removeNotify();
	}
	
	/**
	 * Restarts polling for the current port and does nothing before a port is set.
	 */
	public void restartRefresher() {
		if (m_portObj != null)
        FCTabRefreshController.getInstance().generalTab(m_portObj);
	}
	/**
	 * Checks to see whether Bind/Un-Bind Buttons should be shown
	 * @return boolean
	 */
	private static boolean enableBindUnbindButton() {
        // The switch is read from the factory on each call, so the result follows the current
        // switch.
        Switch mSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        int switchtype = mSwitch.getSwitchType();
        boolean isValid = false;

        // A switch type in this fixed list enables binding whatever its VF state. Any other type
        // enables it only when VF is enabled. Example: type 92 gives true, while a type outside
        // the list with VF off gives false.
        if (switchtype == 64 || switchtype == 66 || switchtype == 71 || switchtype == 92
            || switchtype == 83 || switchtype == 109 || switchtype == 118 || switchtype == 133
            || switchtype == 148 || switchtype == 162 || switchtype == 178) {
            isValid = true;
        } else if (mSwitch.isVFEnabled()) {
            isValid = true;
        }
        return isValid;
    }
}
