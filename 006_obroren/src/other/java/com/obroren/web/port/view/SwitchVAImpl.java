/*
 * Builds a Swing port view for a Switch model: a port table under an action bar whose menu items
 * follow the table selection, the switch's capabilities and role-based access rules. setModel
 * supplies the Switch and subscribes to its slots. getComponent builds or refreshes the table and
 * subscribes to the switch and, in AG mode, to its port group policy; removeNotify undoes those
 * subscriptions. Model events refresh button state, re-render the table, or rebuild the view on
 * the Swing event thread and reselect the ports that were selected before. Basic and advanced
 * modes change which action buttons are shown and reload saved column layouts keyed by port type,
 * and a FastWrite panel can post a feature change and then reboot the switch.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTableHeaderListener;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortController;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Switch view
 *
 */
public class SwitchVAImpl extends JPanel implements ViewAdapter, ModeAdapter, ModelChangeListener, PortConstants, VEPortAdapter {
	/**
	 * Shared by all instances; records RBAC setup failures, column-name debug output and listener
	 * registration errors.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(SwitchVAImpl.class);

	/**
	 * Model supplied by setModel and null until then; getComponent, updateTableUI, removeNotify
	 * and the FastWrite reboot path all depend on it being set.
	 */
	Switch m_switchObj = null;

	/**
	 * Created on the first updateGUI call and kept; every later updateGUI only reloads the model
	 * of the table it holds.
	 */
	PortTablePanel tabelPanel = null;

	/**
	 * Copied from tabelPanel in updateGUI and updateTableUI, so it stays null until the first
	 * updateGUI; setBasicMode's transition branches use it without a null check.
	 */
	private PortTable m_portTable;
	
	// Indicating whether the display is just ports(basic) versus
	// ports with pods (advanced).
	private boolean basicMode = true;

	/**
	 * Inner container: the menu panel sits at its north and the port table component is added at
	 * its center on the first updateGUI.
	 */
	JPanel brcdPanel = null;

	/**
	 * Action menu panel built from the "Switch" button definitions; every enable, visibility,
	 * removal and renderer registration in this class goes through it.
	 */
	MenuItemPanel mpanel = null;
	
	/**
	 * Created lazily by getFCFastWritePanel together with featureText and featureToggleButton, so
	 * those two fields are null until that method has run.
	 */
	private JPanel featurePanel;
	
	private  JButton featureToggleButton;
	
	private  JLabel featureText;
	
	/**
	 * Confirmation shown before enabling; the \r\n pairs split the dialog message into separate
	 * lines.
	 */
	private static final String ENABLING_FC_FAST_WRITE_FEATURE = 
		"Enabling FC FastWrite Feature will require a reboot of the switch\r\n" +
		"and it may take upto 5 minutes.Data traffic will be distrupted.\r\n" +
		"FCIP Features cannot be used anymore.\r\n" +
		"\r\nPort Administration module would be closed and session will be invalidated.\r\n" +
		"Please close Webtools and its associated windows\r\n" +
		"Do you wish to Continue?";
	
	/**
	 * Confirmation shown before disabling, and only after checkIfAllPortsFCFastWriteDisabled has
	 * found no port with FastWrite set.
	 */
	private static final String DISABLING_FC_FAST_WRITE_FEATURE = 
						"Disabling FC FastWrite Feature will require a reboot of the switch\r\n" +
						"and it may take upto 5 minutes.Data traffic will be distrupted\r\n" +
						"FCIP Features will be allowed after the operation\r\n" +
						"\r\nPort Administration module would be closed and session will be invalidated.\r\n" +
						"Please close Webtools and its associated windows\r\n" +
						"Do you wish to Continue?";

	/**
	 * Toolbar button definitions for the "Switch" view, keyed by name, passed to MenuItemPanel in
	 * the constructor.
	 */
	private Map<String, List<String[]>> buttonList = null;

	/**
	 * One renderer per action button, created in applyRBAC from the button and an access action
	 * key; a field stays null when its button label is absent from the button map.
	 */
	private UIContextRenderer r_viewDetailsBtn;
	private UIContextRenderer r_renameBtn;
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_portEnableBtn;
	private UIContextRenderer r_portDisableBtn;
	private UIContextRenderer r_persistEnableBtn;
	private UIContextRenderer r_persistDisableBtn;
	private UIContextRenderer r_enableTrunkBtn;
	private UIContextRenderer r_disableTrunkBtn;
	private UIContextRenderer r_enableNPIVBtn;
	private UIContextRenderer r_disableNPIVBtn;
	private UIContextRenderer r_loginNPIVBtn;
	private UIContextRenderer r_portSwapBtn;
	private UIContextRenderer r_reservePortBtn;
	private UIContextRenderer r_releasePorBtn;
	private UIContextRenderer r_qosEnableBtn;
	private UIContextRenderer r_qosDisableBtn;
	private UIContextRenderer r_qosDefaultBtn;
	private UIContextRenderer r_reAuthenticateBtn;
	private UIContextRenderer r_portGroupConfigBtn;
	private UIContextRenderer r_PortMappingConfigBtn;
	private UIContextRenderer r_WWNNPortMappingConfigBtn;
	private UIContextRenderer r_FPortTrunkingBtn;
	private UIContextRenderer r_PortAddressBindingBtn;
	private UIContextRenderer r_FPortBBCreditBtn;
	private UIContextRenderer r_enablePortBeaconBtn;
	private UIContextRenderer r_disablePortBeaconBtn;
	private UIContextRenderer r_enableLCBBtn;
	private UIContextRenderer r_disableLCBBtn;
	private UIContextRenderer r_csctlEnableBtn;
	private UIContextRenderer r_csctlDisableBtn;
	private UIContextRenderer r_enableTTSBtn;
	private UIContextRenderer r_disableTTSBtn;
	private UIContextRenderer r_persistenAlpaMapBtn;
	private UIContextRenderer r_persistenAlpaDeleteBtn;
	private UIContextRenderer r_speedCombintaionBtn;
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
	 * Handed to BTableSelectionListener when addTableMenuListener first creates it.
	 */
	private BTableListener listener = null;

	/**
	 * Header context-menu listener; the null check in removeCustomizeInHeader keeps it from being
	 * installed more than once.
	 */
	private BSortedTableHeaderListener headerListener = null;
	
	/**
	 * Chooses the "veport.table" preference key, which takes precedence over the ICL key, and
	 * makes setVEPortsButtonStatus strip the menus VE ports do not use.
	 */
	private boolean isVePortSupport;
	
	/**
	 * Chooses the "iclport.table" key only when isVePortSupport is false, and drives
	 * removeICLPortUnSupportedComponent.
	 */
	private boolean isICLPortSupport;
	
	/**
	 * Created once in addTableMenuListener and reused by every later updateGUI.
	 */
	private BTableSelectionListener btsl = null;
   
	/**
	 * The constructor runs before setVEPortsSupport and setICLPortsSupport, so all flag-dependent
	 * work is deferred to updateGUI.
	 */
	public SwitchVAImpl() {
		super();

		this.setLayout(new BorderLayout());

		this.setPreferredSize(new Dimension(350, 350));

		brcdPanel = new JPanel();
		brcdPanel.setLayout(new BorderLayout());

		// Button definitions come from the shared general view under the "Switch" key and are
		// wired to a GeneralActionListener that receives this view.
		buttonList = GeneralVAImpl.getToolBarButtonCreationList("Switch");
		mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));

		//		disable all the menu items during creation.
		mpanel.disableAllMenus();

		brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		brcdPanel.add(mpanel, BorderLayout.NORTH);

		// The foldable action bar takes this panel's north slot while the menu panel itself sits
		// at brcdPanel's north; brcdPanel fills the center.
		add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);

		add(brcdPanel, BorderLayout.CENTER);
		// basicMode is already true here, so neither transition branch in setBasicMode runs and
		// the still-null m_portTable is not touched; only the FastWrite capability check and the
		// guarded final step execute.
		setBasicMode(true);
		// Sets the initial state explicitly: all menus disabled and every advanced-only button
		// hidden.
		toggleMenuItemButtons(true);
		// A failure inside applyRBAC is logged without its exception and construction continues;
		// renderers registered before the failure stay in place.
		try {
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception e) {
			logger.error("Failed to apply RBAC");
		}
	}
	
	/**
	 * Must be set before the first getComponent, because PortTablePanel receives the flag only
	 * when it is created and the preference key is chosen from it.
	 */
	public void setVEPortsSupport(boolean isVePortSupport) {
		this.isVePortSupport = isVePortSupport;
	}
   
   public void setICLPortsSupport(boolean isICLPortSupport) {
       this.isICLPortSupport = isICLPortSupport;
   }

	/**
	 * Set whether to display ports by themselves (basic) or with respect to
	 * pods (advanced).
	 * @param basicMode True to display ports by themselves, false to display
	 * with respect to pods.
	 */
	public void setBasicMode(boolean basicMode) {
		// Work is done only on a real change: each branch compares the old and new value, so
		// repeating the current mode skips the table and button updates.
		boolean oldMode = this.basicMode;
		this.basicMode = basicMode;
		if ( oldMode == true && basicMode == false ) {
			// Advanced mode: auto-resize is turned off while buttons are toggled, then switched to
			// all-columns before the saved column layout is restored for the current port type.
			m_portTable.setBasicMode( false );
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			toggleMenuItemButtons(basicMode);
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			if (isVePortSupport) {
				// Key order is VE first, then ICL, then plain FC; for example, with both flags
				// true the VE layout is restored.
				WTPreferences.getInstance().restore(m_portTable, "veport.table");
            } else if (isICLPortSupport) {
                WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            } else {
				WTPreferences.getInstance().restore( m_portTable, "fcport.table" );
            }
			// Re-lays out the panel so the changed column set and button visibility show at once.
			updateUI();
		}
		// Back to basic mode: all-columns resizing is set first, then buttons are hidden and the
		// same saved layout key is restored.
		if ( oldMode == false && basicMode == true ) {
			m_portTable.setBasicMode( true );
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			toggleMenuItemButtons(basicMode);
			
			if (isVePortSupport) {
				WTPreferences.getInstance().restore(m_portTable, "veport.table");
            } else if (isICLPortSupport) {
                WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            } else {
				WTPreferences.getInstance().restore( m_portTable, "fcport.table" );
            }
			updateUI();
		}
		// Runs on every call, even without a mode change, so the FastWrite panel visibility always
		// follows the current mode.
		checkIFSwitchFCIPFeatureCapable();
		// Basic mode is reapplied to the table on every basic call, not only on transitions; the
		// null check covers the constructor call, which happens before any table exists.
		if(m_portTable != null && basicMode){
			 m_portTable.setBasicMode( true );
		}
	}
	
	public boolean isVePortSupported(){
		return this.isVePortSupport;
	}
	
   public boolean isICLPortSupported(){
       return this.isICLPortSupport;
    }
   
	/**
	 * Builds the panel once, hidden, with labels that say the feature is on;
	 * setFCFastWriteButtonStatus later sets the true labels and checkIFSwitchFCIPFeatureCapable
	 * sets visibility.
	 */
	public JPanel getFCFastWritePanel(){
		 if(featurePanel == null){
			 featurePanel = new JPanel();
			 featurePanel.setVisible(false);
			 featurePanel.setLayout(new FlowLayout (FlowLayout.LEADING));
			 featureText = new JLabel();
			 featureText.setText("FC FastWrite Feature On");
			 featureToggleButton = new JButton("Disable FCFastWrite Feature");
			 featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
			 featureToggleButton.setMnemonic('f');
			 // The listener only forwards the event, so the button's current action command
			 // decides whether the click enables or disables the feature.
			 featureToggleButton.addActionListener(new ActionListener() {
	 			public void actionPerformed(ActionEvent ae) {
	 				fastWriteFeatureAction(ae);
	 			}
			 });
			 featurePanel.add(featureText);
			 featurePanel.add(featureToggleButton);
		 }
		return featurePanel;
	}
	
	/**
	 * Runs on the Swing event thread when the toggle button is clicked.
	 */
	private void fastWriteFeatureAction(final ActionEvent e) {
		// The confirmation is shown on the calling thread. The setting post and the reboot request
		// run on a new thread.
		try {
			// Until setFCFastWriteButtonStatus sets a command, a Swing button reports its text as
			// the action command, so the initial "Disable FCFastWrite Feature" label selects this
			// branch.
			if(e.getActionCommand().equals("Disable FCFastWrite Feature")){
		        // Throws if any port still has FastWrite set; the catch below shows that message
		        // and no confirmation dialog appears.
		        checkIfAllPortsFCFastWriteDisabled();
		        if(showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE) == JOptionPane.YES_OPTION){
		        	// Only a YES answer posts; NO or closing the dialog leaves the switch
		        	// unchanged.
		        	postFeatureAndReboot(false);
		        }
		    }else{
		    	if(showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE)  == JOptionPane.YES_OPTION){
		    		postFeatureAndReboot(true);
		    	}
		    }
	    } catch (Exception e1) {
	    	// Both the port check failure and any other exception from this handler end here as a
	    	// modal error dialog.
	    	JOptionPane.showMessageDialog(SwitchVAImpl.this, e1.getLocalizedMessage(), "Error Message",
				JOptionPane.ERROR_MESSAGE);
	    }
    }

	/**
	 * The two posts run on a new thread so the event thread is not blocked while the switch is
	 * contacted; errors are moved back to the event thread with invokeLater before the dialog is
	 * shown.
	 */
	private void postFeatureAndReboot(final boolean enable) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Order matters: the setting is posted first, and if that throws, rebootSwitch
					// is skipped and only the error dialog appears.
					setFeatureEnable(enable);
					rebootSwitch();
				} catch (final Exception e1) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(SwitchVAImpl.this, e1.getLocalizedMessage(), "Error Message",
								JOptionPane.ERROR_MESSAGE);
						}
					});
				}
			}
		}).start();
	}
	
	 /**
	  * Modal yes/no dialog; callers compare the result with JOptionPane.YES_OPTION, so NO_OPTION
	  * and CLOSED_OPTION both count as a refusal.
	  */
	 public int showConfirmationMessage(String message){
	       return  JOptionPane.showConfirmDialog(
	    		   SwitchVAImpl.this,
	    		   message,
	    		   "Confirm Action",
	    		   JOptionPane.YES_NO_OPTION,
	    		   JOptionPane.INFORMATION_MESSAGE); 
	 }
	 
	 /**
	  * Changes visibility only for switch type 46 with a FastWrite license; for any other switch
	  * the panel keeps its current state, which is hidden from creation.
	  */
	 private void checkIFSwitchFCIPFeatureCapable(){
		 // Reads the switch from the factory rather than m_switchObj, so the check also works
		 // during construction, before setModel.
		 Switch switchObj = (Switch)AdvSwitchFactory.getInstance().getSwitch(false);
		if (switchObj.getSwitchType() == 46 && switchObj.hasFCFastWriteLicense()) {
			if (!basicMode) {
				getFCFastWritePanel().setVisible(true);
			} else {
				getFCFastWritePanel().setVisible(false);
			}
		}
	}
	 
	 /**
	  * Precondition: getFCFastWritePanel must already have run, since featureText and
	  * featureToggleButton are created there.
	  */
	 public void setFCFastWriteButtonStatus(){
		 // Text, action command and tooltip are changed together so that fastWriteFeatureAction
		 // takes the branch matching what the label shows.
		 if(isSwitchFCIPFeatureEnabled()){
		  	featureText.setText("FC FastWrite Feature On");
		    featureToggleButton.setText("Disable FCFastWrite Feature");
		    featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
		    featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
		 }else{
		  	featureText.setText("FC FastWrite Feature Off");
		    featureToggleButton.setText("Enable FCFastWrite Feature");
		    featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
		    featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
		 }
	 }

	 /**
	  * Only slot 0 is scanned; null ports are skipped, and the first port with FastWrite enabled
	  * throws, so the message does not say which ports are affected.
	  */
	 private void checkIfAllPortsFCFastWriteDisabled() throws Exception {
			Switch switchObj = (Switch)AdvSwitchFactory.getInstance().getSwitch(false);
			if (switchObj.getSwitchType() == 46 && switchObj.hasFCFastWriteLicense()) {
				Slot slot = switchObj.getSlot(0);
				for( int i=0; i<slot.getPortCount(); i++ ) {
					Port port = slot.getPort(i);
					if (port != null && port.isFCFastWriteEnabled()) {
						throw new Exception("FC FastWrite configured on few ports.\r\n" +
								"Please clear the FC FastWrite on these ports before disabling the feature");	
					}
				}
			}
	 }

	 /**
	  * Returns false for any switch that is not type 46 with a FastWrite license, whatever its
	  * mode flag says.
	  */
	 private boolean isSwitchFCIPFeatureEnabled() {
		Switch switchObj = (Switch)AdvSwitchFactory.getInstance().getSwitch(false);
		if (switchObj.getSwitchType() == 46 && switchObj.hasFCFastWriteLicense()) {
			return switchObj.isFcFastWriteModeEnabled();
		}
		return false;
	 }
		
	/**
	 * All menus are disabled first so no button keeps an enabled state from the previous mode; in
	 * basic mode visible is false and every advanced group and its sub-entries are hidden, while
	 * buttons not listed here are left alone.
	 */
	private void toggleMenuItemButtons( boolean basicMode ) {
		boolean visible = ! basicMode;
		mpanel.disableAllMenus();
		mpanel.setButtonVisible("Swap", visible);
		mpanel.setButtonVisible("Reserve License", visible);
		mpanel.setButtonVisible("F-Port Trunking", visible);
		mpanel.setButtonVisible("BB Credit", visible);
		mpanel.setButtonVisible("Release License", visible);
		mpanel.setButtonVisible("Trunking", visible);
		mpanel.setButtonVisible("QoS", visible);
		mpanel.setButtonVisible("CSCTL", visible);
		mpanel.setButtonVisible("FEC via TTS", visible);
		mpanel.setButtonVisible("NPIV", visible);
		mpanel.setButtonVisible("Re-Authenticate", visible);
		mpanel.setButtonVisible("Binding", visible);
		mpanel.setButtonVisible("F-Port", visible);
		// The separator between groups follows the same visibility as the advanced buttons.
		mpanel.setSeparatorVisible( visible );
        mpanel.setButtonVisible("Port Beacon", visible);
        mpanel.setButtonVisible("Port Peer Beacon", visible);
        mpanel.setButtonVisible("Speed Combination", visible);
        mpanel.setButtonVisible("Compression", visible);
		mpanel.setButtonVisible("Encryption", visible);
		mpanel.setButtonVisible("Forward Error Correction", visible);
		mpanel.setButtonVisible("Non DFE", visible);
		mpanel.setButtonVisible("Target Driven Zoning Mode", visible);

        // Sub-entries use the "<group> Enable"/"<group> Disable" labels that applyRBAC also uses
        // as keys, so hiding here and access rendering there refer to the same items.
        mpanel.setButtonVisible("NPIV Enable", visible);
        mpanel.setButtonVisible("NPIV Disable", visible);
        mpanel.setButtonVisible("QoS Enable", visible);
        mpanel.setButtonVisible("QoS Disable", visible);
        mpanel.setButtonVisible("QoS Default", visible);
        mpanel.setButtonVisible("CSCTL Enable", visible);
        mpanel.setButtonVisible("CSCTL Disable", visible);
        mpanel.setButtonVisible("FEC via TTS Enable", visible);
        mpanel.setButtonVisible("FEC via TTS Disable", visible);
        mpanel.setButtonVisible("Port Beacon Enable", visible);
        mpanel.setButtonVisible("Port Beacon Disable", visible);
        mpanel.setButtonVisible("Port peer Beacon Enable", visible);
        mpanel.setButtonVisible("Port peer Beacon Disable", visible);
        mpanel.setButtonVisible("Trunking Enable", visible);
        mpanel.setButtonVisible("Trunking Disable", visible);
        mpanel.setButtonVisible("NPIV Max Login", visible);
        mpanel.setButtonVisible("Binding Bind PID", visible);
        mpanel.setButtonVisible("Binding Un-Bind PID", visible);
        mpanel.setButtonVisible("F-Port Trunking", visible);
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

        // Called last so separators are tidied after every visibility change above.
        mpanel.removeExtraSeperator();
    }

    /**
     * Each block repeats one pattern: look up a button by label, wrap it in a
     * DefaultUIContextRenderer with an access action key, call beforeActive, and register the
     * renderer with mpanel under the same label.
     */
    private void applyRBAC(Map map) throws Exception {
        Object[] userRoles = null;

        // Taken from the factory because this runs in the constructor, before setModel has
        // supplied m_switchObj.
        Switch objSwitch = (Switch)AdvSwitchFactory.getInstance().getSwitch(false);
        
        // With a null map nothing is registered and every renderer field stays null.
        if (map != null) {
            MenuItemButton r_viewDetails = (MenuItemButton)map.get("Properties");
            // instanceof is false for null, so a label missing from the map is skipped; a value of
            // another type makes the cast above throw, which the constructor catches and logs.
            if (r_viewDetails instanceof MenuItemButton) {
            	r_viewDetailsBtn = new DefaultUIContextRenderer((MenuItemButton)r_viewDetails, "PA_FCPort_ViewDetails_Action");
            	r_viewDetailsBtn.beforeActive();
            	mpanel.addMenuRenderer("Properties", r_viewDetailsBtn);
            }
            
            MenuItemButton r_rename = (MenuItemButton)map.get("Rename");
            if (r_rename instanceof MenuItemButton) {
            	r_renameBtn = new DefaultUIContextRenderer((MenuItemButton)r_rename, "PA_FCPort_Rename_Action");
            	r_renameBtn.beforeActive();
            	mpanel.addMenuRenderer("Rename", r_renameBtn);
            }
            
            MenuItemButton r_editConfig = (MenuItemButton)map.get("Edit");
            if (r_editConfig instanceof MenuItemButton) {
            	// The Edit key depends on AG mode at construction time; nothing in this class
            	// chooses the key again if AG mode changes later.
            	if(objSwitch.isAGEnabled()) {
            		r_editConfigurationBtn = new DefaultUIContextRenderer((MenuItemButton)r_editConfig, "PA_FCPort_AG_Mode_Edit_Action");
            	}else {
            		r_editConfigurationBtn = new DefaultUIContextRenderer((MenuItemButton)r_editConfig, "PA_FCPort_Edit_Action");
            	}
            	r_editConfigurationBtn.beforeActive();
            	mpanel.addMenuRenderer("Edit", r_editConfigurationBtn);
            }
            
            MenuItemButton r_portEnable = (MenuItemButton)map.get("Port Enable");
            if (r_portEnable instanceof MenuItemButton) {
            	// Enable and disable share one action key, so both buttons are gated by the same
            	// permission; the same holds for the other enable/disable pairs below.
            	r_portEnableBtn = new DefaultUIContextRenderer((MenuItemButton)r_portEnable, "PA_FCPort_EnableDisable_Action");
            	r_portEnableBtn.beforeActive();
            	mpanel.addMenuRenderer("Port Enable", r_portEnableBtn);
            }
            
            MenuItemButton r_portDisable = (MenuItemButton)map.get("Port Disable");
            if (r_portDisable instanceof MenuItemButton) {
            	r_portDisableBtn = new DefaultUIContextRenderer((MenuItemButton)r_portDisable, "PA_FCPort_EnableDisable_Action");
            	r_portDisableBtn.beforeActive();
            	mpanel.addMenuRenderer("Port Disable", r_portDisableBtn);
            }
            
            MenuItemButton r_persistEnable = (MenuItemButton)map.get("Persistent Enable");
            if (r_persistEnable instanceof MenuItemButton) {
            	r_persistEnableBtn = new DefaultUIContextRenderer((MenuItemButton)r_persistEnable, "PA_FCPort_PersisEnableDisable_Action");
            	r_persistEnableBtn.beforeActive();
            	mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
            }
            
            MenuItemButton r_persistDisable = (MenuItemButton)map.get("Persistent Disable");
            if (r_persistDisable instanceof MenuItemButton) {
            	r_persistDisableBtn = new DefaultUIContextRenderer((MenuItemButton)r_persistDisable, "PA_FCPort_PersisEnableDisable_Action");
            	r_persistDisableBtn.beforeActive();
            	mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
            }
            
            MenuItemButton r_trunkEnable = (MenuItemButton)map.get("Trunking Enable");
            if (r_trunkEnable instanceof MenuItemButton) {
            	r_enableTrunkBtn = new DefaultUIContextRenderer((MenuItemButton)r_trunkEnable, "PA_FCPort_EnableDisableTrunk_Action");
            	r_enableTrunkBtn.beforeActive();
            	mpanel.addMenuRenderer("Trunking Enable", r_enableTrunkBtn);
            }
            
            MenuItemButton r_trunkDisable = (MenuItemButton)map.get("Trunking Disable");
            if (r_trunkDisable instanceof MenuItemButton) {
            	r_disableTrunkBtn = new DefaultUIContextRenderer((MenuItemButton)r_trunkDisable, "PA_FCPort_EnableDisableTrunk_Action");
            	r_disableTrunkBtn.beforeActive();
            	mpanel.addMenuRenderer("Trunking Disable", r_disableTrunkBtn);
            }
            
            MenuItemButton r_npivEnable = (MenuItemButton)map.get("NPIV Enable");
            if (r_npivEnable instanceof MenuItemButton) {
            	r_enableNPIVBtn = new DefaultUIContextRenderer((MenuItemButton)r_npivEnable, "PA_FCPort_EnableDisableNPIV_Action");
            	r_enableNPIVBtn.beforeActive();
            	mpanel.addMenuRenderer("NPIV Enable", r_enableNPIVBtn);
            }
            
            MenuItemButton r_npivDisable = (MenuItemButton)map.get("NPIV Disable");
            if (r_npivDisable instanceof MenuItemButton) {
            	r_disableNPIVBtn = new DefaultUIContextRenderer((MenuItemButton)r_npivDisable, "PA_FCPort_EnableDisableNPIV_Action");
            	r_disableNPIVBtn.beforeActive();
            	mpanel.addMenuRenderer("NPIV Disable", r_disableNPIVBtn);
            }
            
            MenuItemButton r_npivLogin = (MenuItemButton)map.get("NPIV Max Login");
            if (r_npivLogin instanceof MenuItemButton) {
            	r_loginNPIVBtn = new DefaultUIContextRenderer((MenuItemButton)r_npivLogin, "PA_FCPort_NPIVLogin_Action");
            	r_loginNPIVBtn.beforeActive();
            	mpanel.addMenuRenderer("NPIV Max Login", r_loginNPIVBtn);
            }
            
            MenuItemButton r_portSwap = (MenuItemButton)map.get("Swap");
            if (r_portSwap instanceof MenuItemButton) {
            	r_portSwapBtn = new DefaultUIContextRenderer((MenuItemButton)r_portSwap, "PA_Port_PortSwap_Action");
            	r_portSwapBtn.beforeActive();
            	mpanel.addMenuRenderer("Swap", r_portSwapBtn);
            }

            // Both address-binding entries use the same action key and the same renderer field.
            MenuItemButton r_bindPID = (MenuItemButton)map.get("Binding Bind PID");
            if (r_bindPID instanceof MenuItemButton) {
            	r_PortAddressBindingBtn = new DefaultUIContextRenderer((MenuItemButton)r_bindPID, "PA_Port_PortAddressBinding_Action");
            	r_PortAddressBindingBtn.beforeActive();
            	mpanel.addMenuRenderer("Binding Bind PID", r_PortAddressBindingBtn);
            }
            
			MenuItemButton r_unbindPID = (MenuItemButton)map.get("Binding Un-Bind PID");
            if (r_unbindPID instanceof MenuItemButton) {
            	r_PortAddressBindingBtn = new DefaultUIContextRenderer((MenuItemButton)r_unbindPID, "PA_Port_PortAddressBinding_Action");
            	r_PortAddressBindingBtn.beforeActive();
            	mpanel.addMenuRenderer("Binding Un-Bind PID", r_PortAddressBindingBtn);
            }
            
            MenuItemButton r_reserveLicense = (MenuItemButton)map.get("Reserve License");
            if (r_reserveLicense instanceof MenuItemButton) {
            	r_reservePortBtn = new DefaultUIContextRenderer((MenuItemButton)r_reserveLicense, "PA_Port_Reserve_Action");
            	r_reservePortBtn.beforeActive();
            	mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
            }
            
            MenuItemButton r_releaseLicense = (MenuItemButton)map.get("Release License");
            if (r_releaseLicense instanceof MenuItemButton) {
            	r_releasePorBtn = new DefaultUIContextRenderer((MenuItemButton)r_releaseLicense, "PA_Port_Release_Action");
            	r_releasePorBtn.beforeActive();
            	mpanel.addMenuRenderer("Release License", r_releasePorBtn);
            }
            
            MenuItemButton r_qosEnable = (MenuItemButton)map.get("QoS Enable");
            if (r_qosEnable instanceof MenuItemButton) {
            	r_qosEnableBtn = new DefaultUIContextRenderer((MenuItemButton)r_qosEnable, "PA_FCPort_QOS_EnableDisable_Action");
            	r_qosEnableBtn.beforeActive();
            	mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
            }
            
            MenuItemButton r_qosDisable= (MenuItemButton)map.get("QoS Disable");
            if (r_qosDisable instanceof MenuItemButton) {
            	r_qosDisableBtn = new DefaultUIContextRenderer((MenuItemButton)r_qosDisable, "PA_FCPort_QOS_EnableDisable_Action");
            	r_qosDisableBtn.beforeActive();
            	mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
            }
            
            MenuItemButton r_qosDefault = (MenuItemButton)map.get("QoS Default");
            if (r_qosDefault instanceof MenuItemButton) {
            	r_qosDefaultBtn = new DefaultUIContextRenderer((MenuItemButton)r_qosDefault, "PA_FCPort_QOS_EnableDisable_Action");
            	r_qosDefaultBtn.beforeActive();
            	mpanel.addMenuRenderer("QoS Default", r_qosDefaultBtn);
            }
            
            MenuItemButton r_reAuthenticate = (MenuItemButton)map.get("Re-Authenticate");
            if (r_reAuthenticate instanceof MenuItemButton) {
            	r_reAuthenticateBtn = new DefaultUIContextRenderer((MenuItemButton)r_reAuthenticate, "PA_ReAuthenticate_Action");
            	r_reAuthenticateBtn.beforeActive();
            	mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
            }
            
            // This and the two mapping buttons below are also enabled or disabled at runtime by
            // setAGActionButtonStatus, based on the port group policy.
            MenuItemButton r_portGroup = (MenuItemButton)map.get("Configure N-Port Groups");
            if (r_portGroup instanceof MenuItemButton) {
            	r_portGroupConfigBtn = new DefaultUIContextRenderer((MenuItemButton)r_portGroup, "PA_Port_Group_Config_Action");
            	r_portGroupConfigBtn.beforeActive();
            	mpanel.addMenuRenderer("Configure N-Port Groups", r_portGroupConfigBtn);
            }
            
            MenuItemButton r_FnPortMapping = (MenuItemButton)map.get("Configure F-N Port Mappings");
            if (r_FnPortMapping instanceof MenuItemButton) {
            	r_PortMappingConfigBtn = new DefaultUIContextRenderer((MenuItemButton)r_FnPortMapping, "PA_Port_Mapping_Config_Action");
            	r_PortMappingConfigBtn.beforeActive();
            	mpanel.addMenuRenderer("Configure F-N Port Mappings", r_PortMappingConfigBtn);
            }
            
            MenuItemButton r_WWNNPortMapping = (MenuItemButton)map.get("Configure WWN-N Port Mappings");
            if (r_WWNNPortMapping instanceof MenuItemButton) {
            	r_WWNNPortMappingConfigBtn = new DefaultUIContextRenderer((MenuItemButton)r_WWNNPortMapping, "PA_Port_Mapping_Config_Action");
            	r_WWNNPortMappingConfigBtn.beforeActive();
            	mpanel.addMenuRenderer("Configure WWN-N Port Mappings", r_WWNNPortMappingConfigBtn);
            }
            
            MenuItemButton r_FPortTrunking = (MenuItemButton)map.get("F-Port Trunking");
            if (r_FPortTrunking instanceof MenuItemButton) {
            	r_FPortTrunkingBtn = new DefaultUIContextRenderer((MenuItemButton)r_FPortTrunking, "PA_FPort_Trunking_Action");
            	r_FPortTrunkingBtn.beforeActive();
            	mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
            }
            
            MenuItemButton r_FPortBBCredit = (MenuItemButton)map.get("BB Credit");
            if (r_FPortBBCredit instanceof MenuItemButton) {
            	r_FPortBBCreditBtn = new DefaultUIContextRenderer((MenuItemButton)r_FPortBBCredit, "PA_FPort_BBCredit_Action");
            	r_FPortBBCreditBtn.beforeActive();
            	mpanel.addMenuRenderer("BB Credit", r_FPortBBCreditBtn);
            }
            
            MenuItemButton r_PortBeaconEnable = (MenuItemButton)map.get("Port Beacon Enable");
            if (r_PortBeaconEnable instanceof MenuItemButton) {
            	r_enablePortBeaconBtn = new DefaultUIContextRenderer((MenuItemButton)r_PortBeaconEnable, "PA_FCPort_PortBeacon_EnableDisable_Action");
            	r_enablePortBeaconBtn.beforeActive();
            	mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);
            }
            
            MenuItemButton r_PortBeaconDisable = (MenuItemButton)map.get("Port Beacon Disable");
            if (r_PortBeaconDisable instanceof MenuItemButton) {
            	r_disablePortBeaconBtn = new DefaultUIContextRenderer((MenuItemButton)r_PortBeaconDisable, "PA_FCPort_PortBeacon_EnableDisable_Action");
            	r_disablePortBeaconBtn.beforeActive();
            	mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);
            }
            
            MenuItemButton r_LCBEnable = (MenuItemButton)map.get("Port peer Beacon Enable");
            if (r_LCBEnable instanceof MenuItemButton) {
            	r_enableLCBBtn = new DefaultUIContextRenderer((MenuItemButton)r_LCBEnable, "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
            	r_enableLCBBtn.beforeActive();
            	mpanel.addMenuRenderer("Port peer Beacon Enable", r_enableLCBBtn);
            }
            
            MenuItemButton r_LCBDisable = (MenuItemButton)map.get("Port peer Beacon Disable");
            if (r_LCBDisable instanceof MenuItemButton) {
            	r_disableLCBBtn = new DefaultUIContextRenderer((MenuItemButton)r_LCBDisable, "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
            	r_disableLCBBtn.beforeActive();
            	mpanel.addMenuRenderer("Port peer Beacon Disable", r_disableLCBBtn);
            }
            
            MenuItemButton r_CSCTLEnable = (MenuItemButton)map.get("CSCTL Enable");
            if (r_CSCTLEnable instanceof MenuItemButton) {
            	r_csctlEnableBtn = new DefaultUIContextRenderer((MenuItemButton)r_CSCTLEnable, "PA_FCPort_CSCTL_EnableDisable_Action");
            	r_csctlEnableBtn.beforeActive();
            	mpanel.addMenuRenderer("CSCTL Enable", r_csctlEnableBtn);
            }
            MenuItemButton r_enableTTS = (MenuItemButton)map.get("FEC via TTS Enable");
            if (r_enableTTS instanceof MenuItemButton) {
            	r_enableTTSBtn = new DefaultUIContextRenderer((MenuItemButton)r_enableTTS, "PA_FCPort_TTS_EnableDisable_Action");
            	r_enableTTSBtn.beforeActive();
            	mpanel.addMenuRenderer("FEC via TTS Enable", r_enableTTSBtn);
            }
            
            MenuItemButton r_disableTTS = (MenuItemButton)map.get("FEC via TTS Disable");
            if (r_disableTTS instanceof MenuItemButton) {
            	r_disableTTSBtn = new DefaultUIContextRenderer((MenuItemButton)r_disableTTS, "PA_FCPort_TTS_EnableDisable_Action");
            	r_disableTTSBtn.beforeActive();
            	mpanel.addMenuRenderer("FEC via TTS Disable", r_disableTTSBtn);
            }
            
            MenuItemButton r_CSCTLDisable = (MenuItemButton)map.get("CSCTL Disable");
            if (r_CSCTLDisable instanceof MenuItemButton) {
            	r_csctlDisableBtn = new DefaultUIContextRenderer((MenuItemButton)r_CSCTLDisable, "PA_FCPort_CSCTL_EnableDisable_Action");
            	r_csctlDisableBtn.beforeActive();
            	mpanel.addMenuRenderer("CSCTL Disable", r_csctlDisableBtn);
            }
            
            // The ALPA entries use their keys exactly as given, without the prefix the other keys
            // share.
            MenuItemButton alpaMapBtn = (MenuItemButton)map.get("ALPA Map");
            if (alpaMapBtn instanceof MenuItemButton) {
            	r_persistenAlpaMapBtn = new DefaultUIContextRenderer((MenuItemButton)alpaMapBtn, "Persistent_Alpha_Map");
            	r_persistenAlpaMapBtn.beforeActive();
            	mpanel.addMenuRenderer("ALPA Map", r_persistenAlpaMapBtn);
            }
            
            MenuItemButton alpaMapDeleteBtn = (MenuItemButton)map.get("Delete Port WWN");
            if (alpaMapDeleteBtn instanceof MenuItemButton) {
            	r_persistenAlpaDeleteBtn = new DefaultUIContextRenderer((MenuItemButton)alpaMapDeleteBtn, "Persistent_Alpha_Delete_Port_WWN");
            	r_persistenAlpaDeleteBtn.beforeActive();
            	mpanel.addMenuRenderer("Delete Port WWN", r_persistenAlpaDeleteBtn);
            }
            
            MenuItemButton speedCombinationButton = (MenuItemButton)map.get("Speed Combination");
            if (speedCombinationButton instanceof MenuItemButton) {
            	r_speedCombintaionBtn = new DefaultUIContextRenderer((MenuItemButton)speedCombinationButton, "PA_OCTET_Btn");
            	r_speedCombintaionBtn.beforeActive();
            	mpanel.addMenuRenderer("Speed Combination", r_speedCombintaionBtn);
            }
            
            MenuItemButton compressionEnable = (MenuItemButton)map.get("Compression Enable");
            if (compressionEnable instanceof MenuItemButton) {
            	r_compressionEnable = new DefaultUIContextRenderer((MenuItemButton)compressionEnable, "PA_Compression_Enable_Btn");
            	r_compressionEnable.beforeActive();
            	mpanel.addMenuRenderer("Compression Enable", r_compressionEnable);
            }
            
            MenuItemButton compressionDisable = (MenuItemButton)map.get("Compression Disable");
            if (compressionDisable instanceof MenuItemButton) {
            	r_compressionDisable = new DefaultUIContextRenderer((MenuItemButton)compressionDisable, "PA_Compression_Disable_Btn");
            	r_compressionDisable.beforeActive();
            	mpanel.addMenuRenderer("Compression Disable", r_compressionDisable);
            }
            
            MenuItemButton encryptionEnable = (MenuItemButton)map.get("Encryption Enable");
            if (encryptionEnable instanceof MenuItemButton) {
            	r_encryptionEnable = new DefaultUIContextRenderer((MenuItemButton)encryptionEnable, "PA_Encryption_Enable_Btn");
            	r_encryptionEnable.beforeActive();
            	mpanel.addMenuRenderer("Encryption Enable", r_encryptionEnable);
            }
            
            MenuItemButton encryptionDisable = (MenuItemButton)map.get("Encryption Disable");
            if (encryptionDisable instanceof MenuItemButton) {
            	r_encryptionDisable = new DefaultUIContextRenderer((MenuItemButton)encryptionDisable, "PA_Encryption_Disable_Btn");
            	r_encryptionDisable.beforeActive();
            	mpanel.addMenuRenderer("Encryption Disable", r_encryptionDisable);
            }

            MenuItemButton enableTDZ = (MenuItemButton)map.get("Target Driven Zoning Mode Enable");
            if (enableTDZ instanceof MenuItemButton) {
                r_enableTDZBtn = new DefaultUIContextRenderer((MenuItemButton)enableTDZ, "PA_FCPort_TDZ_EnableDisable_Action");
                r_enableTDZBtn.beforeActive();
                mpanel.addMenuRenderer("Target Driven Zoning Mode Enable", r_enableTDZBtn);
            }

            MenuItemButton disableTDZ = (MenuItemButton)map.get("Target Driven Zoning Mode Disable");
            if (disableTDZ instanceof MenuItemButton) {
                r_disableTDZBtn = new DefaultUIContextRenderer((MenuItemButton)disableTDZ, "PA_FCPort_TDZ_EnableDisable_Action");
                r_disableTDZBtn.beforeActive();
                mpanel.addMenuRenderer("Target Driven Zoning Mode Disable", r_disableTDZBtn);
            }

            MenuItemButton fecEnable = (MenuItemButton)map.get("Forward Error Correction Enable");
            if (fecEnable instanceof MenuItemButton) {
            	r_fecEnable = new DefaultUIContextRenderer((MenuItemButton)fecEnable, "PA_FEC_Enable_Btn");
            	r_fecEnable.beforeActive();
            	mpanel.addMenuRenderer("Forward Error Correction Enable", r_fecEnable);
            }
            
            MenuItemButton fecDisable = (MenuItemButton)map.get("Forward Error Correction Disable");
            if (fecDisable instanceof MenuItemButton) {
            	r_fecDisable = new DefaultUIContextRenderer((MenuItemButton)fecDisable, "PA_FEC_Disable_Btn");
            	r_fecDisable.beforeActive();
            	mpanel.addMenuRenderer("Forward Error Correction Disable", r_fecDisable);
            }
            
            MenuItemButton nonDfeEnable = (MenuItemButton)map.get("Non DFE Enable");
            if (nonDfeEnable instanceof MenuItemButton) {
            	r_nonDfeEnable = new DefaultUIContextRenderer((MenuItemButton)nonDfeEnable, "PA_NONDFE_Enable_Btn");
            	r_nonDfeEnable.beforeActive();
            	mpanel.addMenuRenderer("Non DFE Enable", r_nonDfeEnable);
            }
            
            MenuItemButton nonDfeDisable = (MenuItemButton)map.get("Non DFE Disable");
            if (nonDfeDisable instanceof MenuItemButton) {
            	r_nonDfeDisable = new DefaultUIContextRenderer((MenuItemButton)nonDfeDisable, "PA_NONDFE_Disable_Btn");
            	r_nonDfeDisable.beforeActive();
            	mpanel.addMenuRenderer("Non DFE Disable", r_nonDfeDisable);
            }
        }
    }

    /**
     * Releases the port-group renderer with afterDeactive before normal finalization.
     */
    protected void finalize() throws Throwable {
    	r_portGroupConfigBtn.afterDeactive();
        super.finalize();
    }

    /**
     * Hook run at the end of every updateGUI and after every table selection change; subclasses
     * can override it to reapply access rendering to the current menus.
     */
    protected void renderRBAC() {
        // no-op by default
    }

	/**
	 * Get the table UI component;
	 * @return the table UI component
	 */
	public PortTable getTable() {
		return m_portTable;
	}

	/**
	 * init the view .
	 * @param switchObj, the switch the view bases on.
	 */
	private void updateGUI(Switch switchObj) {
		// The first call builds the table; every later call reloads the existing table's model and
		// reselects the previously selected ports.
		if (tabelPanel == null) {
			tabelPanel = new PortTablePanel(switchObj, isVePortSupport, isICLPortSupport);
			// The wrapper component with the custom header goes into the layout, not the bare
			// table.
			brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(),
					BorderLayout.CENTER);
			m_portTable = tabelPanel.getTable();        
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			logger.debug("Column name here is :::::: {0}", new Object[]{m_portTable.getColumnName(0)});
			// Added only on the first build, so each table has exactly one selection listener from
			// this class.
			m_portTable.getSelectionModel().addListSelectionListener(
					new TableSelectionListener(mpanel, m_portTable));

			// Restores saved column settings using the same VE, then ICL, then FC key order as
			// setBasicMode.
			if (isVePortSupport) {
				WTPreferences.getInstance().restore(m_portTable, "veport.table");
            } else if (isICLPortSupport) {
                WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            } else {
				WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            }

			logger.debug("Column name :{0}", new Object[]{m_portTable.getColumnName(0) });

			updateUI();
		} else {
			m_portTable = tabelPanel.getTable();

			// Reloads the rows from the switch; previous selection is read afterwards from what
			// TableSelectionListener stored.
			PortTableModel portTableModel = (PortTableModel) m_portTable.getOriginalModel();
			portTableModel.loadTableModel(switchObj);
			Vector selectedObjects = m_portTable.getPreviousSelectedRows();
			portTableModel.getColumnCount();
			int rowCount = portTableModel.getRowCount();
			int selectedSize = selectedObjects.size();

			// reselect the rows whose ports were selected before the reload
			for (int i = 0; i < rowCount; i++) {
				// Example: ports 3 and 7 were selected and the reload gives 10 rows; each row's
				// port number is compared with both saved ports, and a matching row is added to
				// the selection.
				Port portObject = (Port) ((PortTableModel) m_portTable.getOriginalModel()).getRowObject(i);

				for (int j = 0; j < selectedSize; j++) {
					Port selectedObject = (Port) selectedObjects.get(j);

					if (portObject.getPortNumber() == selectedObject.getPortNumber()) {
						// Once the table already has as many selected rows as were saved, no
						// further rows are added.
						if (selectedSize != m_portTable.getSelectedRowCount()) {
							m_portTable.addRowSelectionInterval(i, i);
							break;
						}
					}
				}
			}

			if (m_portTable != null){
				m_portTable.updateUI();
			}
		}

		// Runs after both paths, in this order: AG button enables, VE and ICL menu removal, the
		// table menu listener, the header customize removal, and finally renderRBAC so access
		// rendering sees the final menus.
		setAGActionButtonStatus();
		setVEPortsButtonStatus();
        removeICLPortUnSupportedComponent();
		addTableMenuListener(mpanel);
		removeCustomizeInHeader();

		renderRBAC();
	}
	
	/**
	 * In AG mode the three mapping buttons are enabled only while the policy's automatic mode is
	 * off; any exception, including one from a missing model, is ignored and leaves the buttons
	 * unchanged.
	 */
	private void setAGActionButtonStatus() {
		try {
			if(m_switchObj.isAGEnabled()){
				PortGroupPolicy policyObj = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
				mpanel.setButtonEnabled("Configure F-N Port Mappings", !policyObj.isAutoEnabled());
				mpanel.setButtonEnabled("Configure N-Port Groups", !policyObj.isAutoEnabled());
				mpanel.setButtonEnabled("Configure WWN-N Port Mappings", !policyObj.isAutoEnabled());
			}
		}catch (Exception e) {
			// exception ignored
		}
	}
	
	/**
	 * For VE ports, groups and popup entries that do not apply are removed from both the drop-down
	 * and the popup; nothing happens for other port types.
	 */
	private void setVEPortsButtonStatus(){
		if (this.isVePortSupport) {
			mpanel.removeMenuFromDropDown("Speed Combination");
			CustomFoldableActionBar fba = mpanel.getBFoldableActionBar();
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
			mpanel.removeMenuFromDropDown("F-Port Trunking");
			mpanel.removeMenuFromDropDown("BB Credit");
			mpanel.removeMenuFromDropDown("F-Port Trunking");
			mpanel.removeMenuFromDropDown("Target Driven Zoning Mode");

			mpanel.removeMenuFromPopup("QoS Enable");
			mpanel.removeMenuFromPopup("QoS Disable");
			mpanel.removeMenuFromPopup("QoS Default");
			mpanel.removeMenuFromPopup("CSCTL Enable");
			mpanel.removeMenuFromPopup("CSCTL Disable");
			mpanel.removeMenuFromPopup("FEC via TTS Enable");
			mpanel.removeMenuFromPopup("FEC via TTS Disable");
			mpanel.removeMenuFromPopup("Compression Enable");
			mpanel.removeMenuFromPopup("Compression Disable");
			mpanel.removeMenuFromPopup("Forward Error Correction Enable");
			mpanel.removeMenuFromPopup("Forward Error Correction Disable");
			mpanel.removeMenuFromPopup("Encryption Enable");
			mpanel.removeMenuFromPopup("Encryption Disable");
			mpanel.removeMenuFromPopup("Trunking Enable");
			mpanel.removeMenuFromPopup("Trunking Disable");
			mpanel.removeMenuFromPopup("BB Credit");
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

            // Separator cleanup runs on the popup after the removals, and takes the current mode
            // into account.
            mpanel.removeExtraSeperator(fba.getPopup(), basicMode );
		}		
	}
	
    /**
     * For ICL ports, Edit is kept only on a base switch where PortViewUtil reports extended ICL
     * support; every other case removes it from both the toolbar and the drop-down.
     */
    private void removeICLPortUnSupportedComponent() {
        Switch objSwitch = (Switch) AdvSwitchFactory.getInstance().getSwitch(false);
        if (isICLPortSupport) {
            if(objSwitch.isBaseSwitch()) {
            	if(!PortViewUtil.isICLExSupported(objSwitch)) {
            		mpanel.removeButton("Edit");
            		mpanel.removeMenuFromDropDown("Edit");
            	}
            } else {
        		mpanel.removeButton("Edit");
        		mpanel.removeMenuFromDropDown("Edit");
            }
        	mpanel.removeButton("Speed Combination");
            mpanel.setButtonVisible("Swap", false);
            // getFCFastWritePanel creates the panel if needed, and removing a component that is
            // not a child of brcdPanel has no effect.
            brcdPanel.remove(getFCFastWritePanel());
            CustomFoldableActionBar fba = mpanel.getBFoldableActionBar();
            mpanel.removeMenuFromDropDown("Speed Combination");
            mpanel.removeMenuFromDropDown("Swap");
            mpanel.removeMenuFromDropDown("QoS");
            mpanel.removeMenuFromDropDown("CSCTL");
            mpanel.removeMenuFromDropDown("FEC via TTS");
            mpanel.removeMenuFromDropDown("Compression");
            mpanel.removeMenuFromDropDown("Encryption");
            mpanel.removeMenuFromDropDown("Trunking");
            mpanel.removeMenuFromDropDown("BB Credit");
            mpanel.removeMenuFromDropDown("F-Port Trunking");
            mpanel.removeMenuFromDropDown("NPIV");
            mpanel.removeMenuFromDropDown("Port Beacon");
            mpanel.removeMenuFromDropDown("Port Peer Beacon");
            mpanel.removeMenuFromDropDown("Binding");
            mpanel.removeMenuFromDropDown("Target Driven Zoning Mode");

            mpanel.removeMenuFromPopup("QoS Enable");
            mpanel.removeMenuFromPopup("QoS Disable");
            mpanel.removeMenuFromPopup("QoS Default");
            mpanel.removeMenuFromPopup("CSCTL Enable");
            mpanel.removeMenuFromPopup("CSCTL Disable");
            mpanel.removeMenuFromPopup("FEC via TTS Enable");
            mpanel.removeMenuFromPopup("FEC via TTS Disable");
            mpanel.removeMenuFromPopup("Compression Enable");
            mpanel.removeMenuFromPopup("Compression Disable");
            mpanel.removeMenuFromPopup("Forward Error Correction Enable");
            mpanel.removeMenuFromPopup("Forward Error Correction Disable");
            mpanel.removeMenuFromPopup("Encryption Enable");
            mpanel.removeMenuFromPopup("Encryption Disable");
            mpanel.removeMenuFromPopup("Trunking Enable");
            mpanel.removeMenuFromPopup("Trunking Disable");
            mpanel.removeMenuFromPopup("BB Credit");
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
            // Non DFE is removed for ICL ports, which the VE branch does not do, while Forward
            // Error Correction is removed here only from the popup.
            mpanel.removeMenuFromDropDown("Non DFE");
			mpanel.removeMenuFromPopup("Non DFE Enable");
			mpanel.removeMenuFromPopup("Non DFE Disable");
			mpanel.removeMenuFromPopup("Target Driven Zoning Mode Enable");
			mpanel.removeMenuFromPopup("Target Driven Zoning Mode Disable");
            mpanel.removeExtraSeperator(fba.getPopup(), basicMode );
        }
    }
		
	/**
	 * The selection listener is created on the first call and reused; addTableMenuListener is
	 * invoked on it on every updateGUI.
	 */
	private void addTableMenuListener(MenuItemPanel panel) {
		if (btsl == null) {
			btsl = new BTableSelectionListener(listener, m_portTable, panel);
		}
		btsl.addTableMenuListener();
	}
	
	/**
	 * Static helper used by the header menu listener to drop one entry by its text, together with
	 * the separator just before it.
	 */
	protected static void removeCustomizeOption(JMenu menu, String removeMenuString) {
        int itemCount = menu.getItemCount();
        int menuIndex = 0;
        boolean found = false;

        // Entries for which getItem returns null, such as separators, are skipped; if several
        // items match, the last one wins.
        for (int i = 0; i < itemCount; i++) {
            if (menu.getItem(i) == null)	// ignore separators
                continue;
            String str = menu.getItem(i).getText();
            if (str.equals(removeMenuString)) {
                menuIndex = i;
                found = true;
            }
        }

        // Example: items [Sort, separator, Customize]; index 2 matches and is removed, the
        // component at index 1 is a separator, so it is removed too, leaving [Sort].
        if (found) {
            menu.remove(menuIndex);

            JPopupMenu pm = menu.getPopupMenu();
            // The popup menu is read again after the removal; the separator, if any, still sits at
            // menuIndex - 1.
            Component c = pm.getComponent(menuIndex - 1);

            if (c instanceof JSeparator)
                menu.remove(menuIndex - 1);
        }
    }

	/**
	 * Installs the header listener only once, using the table's own menu options.
	 */
	private void removeCustomizeInHeader() {
		if (headerListener == null) {
			headerListener =
				new BSortedTableHeaderListener(m_portTable, m_portTable.getTableMenuOptions()) {
					JMenu defaultHeaderMenu = null;

					// Called each time the header popup is requested: the default menu is built
					// afresh and its Customize entry, named by STR_CUSTOMIZE_MENU, is removed
					// before it is shown.
					protected JPopupMenu buildPopupMenu(MouseEvent e) {

						defaultHeaderMenu = getDefaultMenu(e);
						removeCustomizeOption(defaultHeaderMenu, STR_CUSTOMIZE_MENU);

						return defaultHeaderMenu.getPopupMenu();
					}
				};
			m_portTable.installTableHeaderContextMenuListener(headerListener);
		}
	}


	/**
	 * @inheritDoc
	 */
	public JComponent getComponent() {
		// Precondition: setModel must already have supplied a Switch, since m_switchObj is used
		// here without a null check.
		updateGUI(m_switchObj);

		m_switchObj.addModelChangeListener(this);
		try {
			if(m_switchObj.isAGEnabled()) {
				PortGroupPolicy policyObj = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
				// The listener is removed before it is added, so calling getComponent again does
				// not add this view to the policy a second time.
				policyObj.removeModelChangeListener(this);
				policyObj.addModelChangeListener(this);
			}
		}catch(Exception ex) {
			logger.error("Error:",ex);
		}
		// Starts the refresher for this switch; restartRefresher makes the same call later.
		FCTabRefreshController.getInstance().generalTab(m_switchObj);
		this.setMinimumSize(new Dimension(200, 100));
		return this;
	}

	public Switch getSwitch() {
		return m_switchObj;
	}


	public MenuItemPanel getMenuItemPanel() {
		return mpanel;
	}


	/**
	 * @inheritDoc
	 */
	public String toString() {
		return "Switch";
	}



	/**
	 * @inheritDoc
	 */
	public void modelChanged(ModelChangeEvent ev) {
		// Events are handled in order: policy changes, then plain changes from any source, then
		// slot additions and removals on the switch, then a full rebuild.
		final ModelChangeEventSource src = ev.getModel();
        
        // A policy change only affects the AG mapping buttons, so nothing else is refreshed.
        if (src instanceof PortGroupPolicy) {
			setAGActionButtonStatus();
			return;
		}
		
		// Plain value changes, from the switch or any registered slot, only re-render the table
		// and menus without rebuilding.
		if (ev.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			updateTableUI();
			return;
		}

		// New slots are looked up by key in the switch's slot map and subscribed, so their later
		// events reach this view.
		if (src instanceof Switch && ev.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
			Slot slot = null;

			Iterator it = ev.getChildModelKeys().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				slot = (Slot)m_switchObj.getSlotsMap().get(key);

				slot.addModelChangeListener(this);
			}
		}

		if (src instanceof Switch && ev.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
			Slot slot = null;

			Iterator it = ev.getChildModelKeys().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				slot = (Slot)m_switchObj.getSlotsMap().get(key);

				// A removed slot may already be gone from the map, so only slots still found are
				// unsubscribed.
				if (slot != null) {
					slot.removeModelChangeListener(this);
				}
			}
		}

		// Every event that reaches this point, including slot additions and removals, ends in a
		// full rebuild on the Swing event thread, followed by an update of the main panel's gige
		// tab.
		SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					updateGUI(m_switchObj);
                    PortController.getInstance().getMainPanel().gigeTabUpdate();
				}
			});
	}

	/**
	 * Relies on updateGUI having created tabelPanel; the menus follow the selection last stored by
	 * TableSelectionListener.
	 */
	public void updateTableUI(){
		if (m_switchObj != null) {
			m_portTable = tabelPanel.getTable();
			if (m_portTable != null){
				 mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());
				 m_portTable.updateUI();
			}
		}
	}


	/**
	 * takes any needed cleanup when the panel is removed from the main app panel.
	 * Can be overriden in subclasses.
	 */
	public void removeNotify() {
		// Undoes the subscriptions made by setModel and getComponent: the switch, each of its
		// slots and, in AG mode, the port group policy.
		if (m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			registerAllSlots(m_switchObj, false);
			try {
				if(m_switchObj.isAGEnabled()) {
					PortGroupFactory.getInstance().getPortGroupPolicyInfo(false).removeModelChangeListener(this);
				}
			}catch(Exception ex) {
				logger.error("Error:",ex);
			}
		}

		// Must still run so Swing completes its own removal work.
		super.removeNotify();
	}

	/**
	 * Can be used to initialize a view component with a model. The model is viewspecific and depends on
	 * the actual implementation of the view component.
	 * 
	 * @param model the model used to init this component (depends on the view implementation).
	 */
	public void setModel(Object model) {
		// Null and non-Switch models are ignored, and the previous model and its slot
		// subscriptions stay in place.
		if (model == null || !(model instanceof Switch))
			return;

		m_switchObj = (Switch) model;
		// Subscribes each current slot; slots added later are subscribed through ADD events in
		// modelChanged.
		registerAllSlots(m_switchObj, true);
	}

	/**
	 * @param switchObj the switch whose slots are (un)registered
	 * @param flag true to add this view as listener, false to remove it
	 */
	private void registerAllSlots(Switch switchObj, boolean flag) {
		// Any exception stops the loop and is swallowed, so slots after the failing one keep their
		// previous registration state.
		try {
			if (switchObj != null) {
				Slot[] slots = switchObj.getSlots();
				for (int i = 0; i < slots.length; i++) {
					if (flag) {
						slots[i].addModelChangeListener(this);
					} else {
						slots[i].removeModelChangeListener(this);
					}
				}
			}
		} catch (Exception e) {
			// hide exception
		}
	}

	/**
	 * Inner, non-static class, so it can call the outer view's renderRBAC after each selection
	 * change.
	 */
	class TableSelectionListener implements ListSelectionListener {
		private MenuItemPanel m_menuItemPanel = null;
		private PortTable m_table = null;

		/**
		 * @param mpanel
		 * @param table
		 */
		public TableSelectionListener(MenuItemPanel mpanel, PortTable table) {
			m_menuItemPanel = mpanel;
			m_table = table;
		}

		public void valueChanged(ListSelectionEvent e) {
			int[] selectedRowNumber = null;
			Vector selectedObjects = new Vector();

			// Holds the "still adjusting" flag despite its name; menus are refreshed only on the
			// final event of a selection gesture.
			boolean selectionChanged = e.getValueIsAdjusting();

			selectedRowNumber = m_table.getSelectedRows();
			PortTableModel portTableModel;
			portTableModel = (PortTableModel) m_table.getOriginalModel();


			Object obj = null;
			portTableModel.getColumnCount();

			// Collects the Port object for every selected row so the selection can be restored
			// after a reload.
			for (int i = 0; i < selectedRowNumber.length; i++) {
				obj =
					(Port) portTableModel.getRowObject(selectedRowNumber[i]);
				selectedObjects.add(obj);
			}

			// Stored on every event, even while adjusting, so updateGUI and updateTableUI always
			// see the latest selection.
			m_table.setPreviousSelectedRows(selectedObjects);

			if (selectedObjects.size() > 0) {
				if (!selectionChanged) {
					m_menuItemPanel.setMenuItemsBasedOnPorts(selectedObjects);
				}
			} else {
				// An empty selection disables all menus at once, even while the selection is still
				// adjusting.
				m_menuItemPanel.disableAllMenus();
			}
			renderRBAC();
		}
	}

	/**
	 * Restarts the refresher for the current switch; does nothing before setModel.
	 */
	public void restartRefresher() {
		if (m_switchObj != null) {
			FCTabRefreshController.getInstance().generalTab(m_switchObj);
		}
	}
	
	/**
	 * Posts the reboot, stops the switch time service, then shuts down the hosting applet on the
	 * event thread.
	 */
	private void rebootSwitch() throws BrcdException {
		String command = "RebootSwitch";
		try {
			// Any failure is ignored, so the shutdown steps below run whether or not the post
			// succeeded.
			PostController.getInstance().postData(command, "rebootAdmin.html", command, AdvSwitchFactory.getInstance().getContext());
		} catch (Exception e) {
			// ignored, the switch is going down
		}
		SwitchTimeInfoHandler.getInstance().stopService();
		// The Thread object is used only as a Runnable: invokeLater calls its run method on the
		// event thread and never starts it as a thread.
		SwingUtilities.invokeLater(new Thread() { 
			public void run() {
				WTApplet applet = WTApplet.getParentWTApplet(SwitchVAImpl.this);
				applet.stop();
				applet.destroy();
				// Only a PortAdminApplet host is also closed after stop and destroy.
				if(applet instanceof PortAdminApplet){
					((PortAdminApplet)applet).close();
				}
			}  
		});
	}
	
	/**
	 * Example: b false posts the body "\n--BEGIN SWITCH_SETTING\nFCFastwriteFeature=No\n--END
	 * SWITCH_SETTING\n".
	 */
	private void setFeatureEnable(boolean b) throws BrcdException {
		
		String enableDisable = "FCFastwriteFeature=Yes";
		if (!b) {
			enableDisable = "FCFastwriteFeature=No";
		}

		StringBuffer cmdData = new StringBuffer();
		cmdData.append("\n--BEGIN SWITCH_SETTING\n");
		cmdData.append(enableDisable + "\n");
		cmdData.append("--END SWITCH_SETTING\n");

		// Unlike rebootSwitch, failures here propagate to postFeatureAndReboot, which then skips
		// the reboot and shows the error.
		PostController.getInstance().postData("SwitchSetting", "SwitchSetting.html", cmdData.toString(), AdvSwitchFactory.getInstance().getContext());
	}
}
