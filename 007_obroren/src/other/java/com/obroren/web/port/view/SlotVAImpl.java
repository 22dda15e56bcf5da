/*
 * Shows one slot's ports in a Swing table under a foldable action bar, and hides or removes the
 * bar's buttons according to basic or advanced mode, VE-port or ICL-port support, and role-based
 * renderers. The host passes the slot to setModel, then getComponent builds or reloads the table
 * through updateGUI and registers this panel with the slot for model changes, which removeNotify
 * undoes. Model events either just repaint the table or reload it, and a reload reselects the
 * ports that were selected before and re-derives menu states from them. An inner selection
 * listener stores the selected Port objects on the table and enables menu items for them. A
 * separate FC FastWrite panel toggles that blade feature on a worker thread by posting blade
 * settings, power-cycling the slot and closing the applet.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTableHeaderListener;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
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
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SlotVAImpl extends JPanel implements ViewAdapter, ModeAdapter, ModelChangeListener, PortConstants,VEPortAdapter {
	private static Logger logger = WTLoggerFactory.getLogger(SlotVAImpl.class);
	/**
	 * Shown before the enable path; only a YES answer (0) from the dialog starts the post,
	 * power-off, power-on and close sequence.
	 */
	private static final String ENABLING_FC_FAST_WRITE_FEATURE 
		= "Enabling FC FastWrite Feature will require a power off and back on the blade\r\n" +
				"and it may take upto 5 minutes.Data traffic will be distrupted.\r\n" +
				"FCIP Features cannot be used anymore.\r\n\r\n" +
				"Port Administration module would be closed.\r\n" +
				"Please open Port Administration module after few minutes\r\n" +
				"Do you wish to Continue?";

	/**
	 * Shown on the disable path only after checkIfAllPortsFCFastWriteDisabled has found no port
	 * with FastWrite still set.
	 */
	private static final String DISABLING_FC_FAST_WRITE_FEATURE
	= "Disabling FC FastWrite Feature will require a power off and back on the blade\r\n" +
		"and it may take upto 5 minutes.Data traffic will be distrupted.\r\n" +
		"FCIP Features will be allowed after the operation.\r\n\r\n" +
		"Port Administration module would be closed.\r\n" +
		"Please open Port Administration module after few minutes\r\n" +
		"Do you wish to Continue?";
	
	/**
	 * Row context-menu listener, created on the first updateGUI and then kept; the null check
	 * there stops a second one being installed.
	 */
	private BTableListener listener = null;
	/**
	 * Column-header context-menu listener, created and installed once on the first table build,
	 * like the row listener.
	 */
	private BSortedTableHeaderListener headerListener = null;

    /**
     * Slot whose ports are shown; setModel assigns it, and getComponent dereferences it, so a slot
     * must be set before the panel is first shown.
     */
    Slot m_slotObj = null;
    /**
     * Created by the first updateGUI; whether it is null decides if updateGUI builds a new table
     * or reloads the existing one.
     */
    PortTablePanel tablePanel = null;
    /**
     * Center container that holds tablePanel below the action bar.
     */
    JPanel Panel = null;
    /**
     * Table taken from tablePanel; it stays null until the first updateGUI, so calls that switch
     * modes need the table built first.
     */
    private PortTable m_portTable;
    
    /**
     * Static, so each new instance replaces the bar that getMenuItemPanel returns and that every
     * instance method works on.
     */
    static MenuItemPanel mpanel = null;
    
    /**
     * Built on the first getFCFastWritePanel call and hidden until checkIFSwitchFCIPFeatureCapable
     * shows it.
     */
    private JPanel featurePanel;
    private JButton featureToggleButton;
    private JLabel featureText;
    
    /**
     * Starts true, so the constructor's setBasicMode(true) matches neither transition branch and
     * does not touch the table.
     */
    private boolean basicMode = true;  
    /**
     * Button definitions for the action bar, looked up under the key "Slot" and keyed by button
     * name.
     */
    private Map<String, List<String[]>> buttonList = null;
    /**
     * Set through the VEPortAdapter setters; together with isICLPortSupport it picks the saved
     * table layout key and which menus are stripped.
     */
    private boolean isVePortSupport;
    private boolean isICLPortSupport;

    /**
     * One access renderer per action-bar entry that applyRBAC finds in the button map; each pairs
     * a button with a permission key and is registered with the menu panel under the same label.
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
    private UIContextRenderer r_csctlEnableBtn;
    private UIContextRenderer r_csctlDisableBtn;
    private UIContextRenderer r_reAuthenticateBtn;
    private UIContextRenderer r_portGroupConfigBtn;
    private UIContextRenderer r_FPortTrunkingBtn;
    private UIContextRenderer r_PortAddressBindingBtn;
    private UIContextRenderer r_FPortBBCreditBtn;
    private UIContextRenderer r_enablePortBeaconBtn;
    private UIContextRenderer r_disablePortBeaconBtn;
    private UIContextRenderer r_enableLCBBtn;
    private UIContextRenderer r_disableLCBBtn;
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
	 * Order matters: the menu panel must exist before toggleMenuItemButtons and applyRBAC use it,
	 * and the table is not built here but on the first getComponent.
	 */
	public SlotVAImpl( ) {
    	this.setLayout(new BorderLayout());
    	this.setPreferredSize(new Dimension(500, 500));
		Panel = new JPanel();
		Panel.setLayout(new BorderLayout());
		buttonList = GeneralVAImpl.getToolBarButtonCreationList("Slot");
		
		
		mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));
		// Every menu starts disabled; rows must be selected before any action is enabled.
		mpanel.disableAllMenus();
		Panel.setBackground(ColorAndFont.LABEL_BAR_BG);
		this.add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		this.add(Panel, BorderLayout.CENTER);
		// basicMode is already true, so neither transition branch runs and the still-null table is
		// not touched.
		this.setBasicMode( true);
		// Hides the advanced-only entries explicitly, since setBasicMode above made no change.
		toggleMenuItemButtons(true);
		// A failure here is logged and construction continues, leaving any entries after the
		// failing one without a renderer.
		try {
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
		}
	}

    public boolean isVePortSupported() {
        return isVePortSupport;
    }

    public boolean isICLPortSupported() {
        return isICLPortSupport;
    }
    
    /**
     * Must be set before the first getComponent, because updateGUI reads the flag to choose the
     * layout key and to strip the menus that VE ports do not support.
     */
    @Override
    public void setVEPortsSupport(boolean isSupport) {
        this.isVePortSupport=isSupport;
    }
    
    /**
     * Same timing rule as the VE flag: updateGUI reads it to pick the ICL layout and to remove
     * unsupported entries.
     */
    @Override
    public void setICLPortsSupport(boolean isSupport) {
        this.isICLPortSupport=isSupport;
    }
    
    /**
     * Acts only on transitions, basic to advanced or advanced to basic; repeating the current mode
     * only reapplies basic mode on an existing table. Both transition branches dereference
     * m_portTable, so switching modes needs the table built by getComponent first.
     */
    public void setBasicMode(boolean basicMode)
	{
		boolean oldBasicMode =this.basicMode;
		this.basicMode = basicMode;
		// Switching to advanced: the table leaves basic mode, the advanced buttons are shown,
		// auto-resize is set to OFF and then to ALL_COLUMNS, and the saved column layout is
		// restored.
		if (oldBasicMode == true && basicMode == false)
		{
			m_portTable.setBasicMode(false);
			toggleMenuItemButtons(this.basicMode);
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	        // Layout key precedence is VE, then ICL, then FC; for example, with both flags true
	        // the "veport.table" layout is restored.
	        if(isVePortSupport) {
	            WTPreferences.getInstance().restore(m_portTable, "veport.table");
	        } else if(isICLPortSupport) {
	            WTPreferences.getInstance().restore(m_portTable, "iclport.table");
	        }else {
	            WTPreferences.getInstance().restore(m_portTable, "fcport.table");
	        }
			this.updateUI();
		}
		
		// Switching back to basic hides the advanced entries again and restores the layout with
		// the same key precedence.
		if (oldBasicMode == false && basicMode == true)
		{
			m_portTable.setBasicMode(true);
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			toggleMenuItemButtons(this.basicMode);
			if(isVePortSupport) {
	            WTPreferences.getInstance().restore(m_portTable, "veport.table");
	        } else if(isICLPortSupport) {
	            WTPreferences.getInstance().restore(m_portTable, "iclport.table");
	        } else {
	            WTPreferences.getInstance().restore(m_portTable, "fcport.table");
	        }
			this.updateUI();
		}
		
		// Runs on every call, so whenever the requested mode is basic an existing table is put in
		// basic mode, even if nothing changed.
		if (m_portTable != null)
		{
			if (basicMode)
				m_portTable.setBasicMode(true);
			
		}
	}
	
	/**
	 * Shows the advanced-only entries in advanced mode and hides them in basic mode, matching each
	 * entry by its exact label, so a label that differs from the button definitions is not
	 * affected.
	 */
	private void toggleMenuItemButtons(boolean basicMode){
		boolean advMode = !basicMode;
		// Disabling all menus first means any entry becomes usable again only after a later row
		// selection.
		mpanel.disableAllMenus();
		
		mpanel.setButtonVisible ("Swap", advMode);
		mpanel.setButtonVisible ("Reserve License", advMode);
		mpanel.setButtonVisible ("Release License", advMode);
		mpanel.setButtonVisible ("Trunking", advMode);
		mpanel.setButtonVisible ("NPIV", advMode);
		mpanel.setButtonVisible ("QoS", advMode);
		mpanel.setButtonVisible ("Re-Authenticate", advMode);
		mpanel.setButtonVisible ("F-Port Trunking", advMode);
		mpanel.setButtonVisible ("Binding", advMode);
        mpanel.setButtonVisible ("BB Credit", advMode);
			
		// Separators in the bar follow the same mode as the advanced buttons.
		mpanel.setSeparatorVisible(advMode);
		mpanel.setButtonVisible ("Port Beacon", advMode);
		mpanel.setButtonVisible ("Port Peer Beacon", advMode);
		mpanel.setButtonVisible ("QoS", advMode);
		mpanel.setButtonVisible ("CSCTL", advMode);
		
		mpanel.setButtonVisible ("Speed Combination", advMode);
		mpanel.setButtonVisible ("Compression", advMode);
		mpanel.setButtonVisible ("Encryption", advMode);
		mpanel.setButtonVisible ("Forward Error Correction", advMode);
		mpanel.setButtonVisible ("Non DFE", advMode);
		mpanel.setButtonVisible ("Target Driven Zoning Mode", advMode);
			
		mpanel.setButtonVisible ("NPIV Enable", advMode);
		mpanel.setButtonVisible ("NPIV Disable", advMode);
		mpanel.setButtonVisible ("QoS Enable", advMode);
		mpanel.setButtonVisible ("QoS Disable", advMode);
		mpanel.setButtonVisible ("CSCTL Enable", advMode);
		mpanel.setButtonVisible ("CSCTL Disable", advMode);
		mpanel.setButtonVisible ("Port Beacon Enable", advMode);
		mpanel.setButtonVisible ("Port Beacon Disable", advMode);
		mpanel.setButtonVisible ("Port peer Beacon Enable", advMode);
		mpanel.setButtonVisible ("Port peer Beacon Disable", advMode);
		mpanel.setButtonVisible ("Trunking Enable", advMode);
		mpanel.setButtonVisible ("Trunking Disable", advMode);
		mpanel.setButtonVisible ("NPIV Max Login", advMode);
		mpanel.setButtonVisible ("Binding Bind PID", advMode);
		mpanel.setButtonVisible ("PID Un-Bind(Alt+Z)", advMode);
		mpanel.setButtonVisible ("F-Port Trunking", advMode);
		mpanel.setButtonVisible ("Compression Enable", advMode);
		mpanel.setButtonVisible ("Compression Disable", advMode);
		mpanel.setButtonVisible ("Encryption Enable", advMode);
		mpanel.setButtonVisible ("Encryption Disable", advMode);
		mpanel.setButtonVisible ("Forward Error Correction Enable", advMode);
		mpanel.setButtonVisible ("Forward Error Correction Disable", advMode);
		mpanel.setButtonVisible ("Non DFE Enable", advMode);
		mpanel.setButtonVisible ("Non DFE Disable", advMode);
		mpanel.setButtonVisible ("Target Driven Zoning Mode Enable", advMode);
		mpanel.setButtonVisible ("Target Driven Zoning Mode Disable", advMode);
		
		// Called after every visibility change so it works on the final set of visible entries.
		mpanel.removeExtraSeperator();
		

	}
	
    /**
     * Builds the panel on the first call and returns the same instance afterwards; it starts
     * hidden and in the "On" state. setFCFastWriteButtonStatus, setFCFastWriteOn and
     * checkIFSwitchFCIPFeatureCapable use the fields created here, so this must run before them.
     */
    public JPanel getFCFastWritePanel(){
    	if (featurePanel == null) {
    		featurePanel = new JPanel();
    		featurePanel.setVisible(false);
    		featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
    		featureText = new JLabel();
    		featureText.setText("FC FastWrite Feature On");
    		featureToggleButton = new JButton("Disable FCFastWrite Feature");
    		// The action command, not the visible text, decides which branch
    		// fastWriteFeatureAction takes.
    		featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
    		featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
    		featureToggleButton.setMnemonic('f');
    		// The event is only passed on; the work itself runs on a worker thread started by
    		// fastWriteFeatureAction.
    		featureToggleButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					fastWriteFeatureAction(e);
				}
			});
    		featurePanel.add(featureText);
    		featurePanel.add(featureToggleButton);
    	}
    	return featurePanel;
    }
	
	/**
	 * Runs on a new thread so the blade posts and the three-second pause do not block the event
	 * thread, while dialogs are shown on the event thread. Sequence: set the feature flag, power
	 * the slot off, wait, power it on, then close the applet. Any exception, including the
	 * open-ports check, stops the sequence at that step and is shown in an error dialog.
	 */
	private void fastWriteFeatureAction(ActionEvent e) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try
				{
					// Branches on the action command, which setFCFastWriteButtonStatus sets from
					// the current feature state.
					if(e.getActionCommand().equals("Disable FCFastWrite Feature"))
					{
						// Throws when any port still has FastWrite enabled, so in that case no
						// confirmation is shown and nothing is posted.
						checkIfAllPortsFCFastWriteDisabled();
						// 0 is YES_OPTION; NO (1) or closing the dialog (-1) leaves the blade
						// untouched.
						if(confirmOnEventThread(DISABLING_FC_FAST_WRITE_FEATURE) == 0)
						{
							setFeatureEnable(false);
							// power cycle the blade so the new feature setting takes effect
							setBladePowerOn(false);
							// Thread.sleep is static, so this pauses the worker thread for 3000 ms
							// between the off and on posts.
							Thread.currentThread().sleep(3000);
							setBladePowerOn(true);
							close();
						}
					}
					else
					{
						if(confirmOnEventThread(ENABLING_FC_FAST_WRITE_FEATURE) == 0)
						{
							setFeatureEnable(true);
							setBladePowerOn(false);
							Thread.currentThread().sleep(3000);
							setBladePowerOn(true);
							close();
						}

					}
				}
				catch (Exception e) {
					// Copied into a final local so the event-thread runnable can capture it.
					final String errorText = e.getLocalizedMessage();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(SlotVAImpl.this, errorText,
								"Error Message", JOptionPane.ERROR_MESSAGE);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Stops and destroys the enclosing applet, and also closes it when it is a PortAdminApplet.
	 */
	public void close() {
		// When called from the worker thread, it re-posts itself so that the applet teardown
		// always runs on the event thread.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					close();
				}
			});
			return;
		}
		// Requires this panel to sit inside a WTApplet.
		WTApplet wtApplet = WTApplet.getParentWTApplet(this);
		wtApplet.stop();
		wtApplet.destroy();
		if(wtApplet instanceof PortAdminApplet)
			((PortAdminApplet)wtApplet).close();
	}
	/**
	 * Blocks the calling worker thread until the user answers. It must not be called on the event
	 * thread, where invokeAndWait throws an Error.
	 */
	private int confirmOnEventThread(final String message) throws Exception {
		// A one-element array carries the answer out of the runnable, because a local int cannot
		// be assigned from inside it.
		final int[] choice = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				choice[0] = showConfirmationMessage(message);
			}
		});
		return choice[0];
	}

	/**
	 * Returns JOptionPane's code: YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1).
	 */
	public int showConfirmationMessage(String message)
	{
		return JOptionPane.showConfirmDialog(this, message, "Confirm Action", 
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Sets visibility only for blade id 24 on a switch that holds the FastWrite license; for any
	 * other slot the panel's visibility is left as it was. Requires getFCFastWritePanel to have
	 * built featurePanel.
	 */
	private void checkIFSwitchFCIPFeatureCapable(Slot SlotObj) {
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		if (SlotObj.getBladeId() == 24
				&& sw.hasFCFastWriteLicense()) {
			// Within the qualifying case, the panel shows in advanced mode and hides in basic
			// mode.
			if (!basicMode)
				featurePanel.setVisible(true);
			else
				featurePanel.setVisible(false);
		}
	}
	/**
	 * Scans ports 0 to getPortCount()-1 and throws on the first one with FastWrite enabled; a slot
	 * with zero ports passes.
	 */
	private void checkIfAllPortsFCFastWriteDisabled() throws Exception {
		Slot SlotObj = m_slotObj;
		for(int i=0;i<SlotObj.getPortCount();i++){
			if(SlotObj.getPort(i).isFCFastWriteEnabled())
			{
				throw new Exception("FC FastWrite configured on few ports.\r\n" +
						"Please clear the FC FastWrite on these ports before disabling the feature");
			}
		}
	}
	/**
	 * Keeps the label, button text, action command and tooltip consistent with the feature state.
	 * For example, when the feature is off the command becomes "Enable FCFastWrite Feature", so a
	 * click takes the enable path.
	 */
	public void setFCFastWriteButtonStatus(){
		if (isFCFastWriteFeatureEnabled(m_slotObj)) {
    		featureText.setText("FC FastWrite Feature On");
    		featureToggleButton.setText("Disable FCFastWrite Feature");
    		featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
    		featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
		}
		else
		{
			featureText.setText("FC FastWrite Feature Off");
    		featureToggleButton.setText("Enable FCFastWrite Feature");
    		featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
    		featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
		}
	}
	/**
	 * Returns false unless the slot is blade id 24 and the switch has the license; only then is
	 * the slot's own mode flag read.
	 */
	private boolean isFCFastWriteFeatureEnabled(Slot SlotObj) {
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		if (SlotObj.getBladeId() == 24
				&& sw.hasFCFastWriteLicense()) {
			return SlotObj.isFcFastWriteModeEnabled();
		}
		return false;
	}
	
	/**
	 * Changes only the label and the button text; the action command keeps its last value, so what
	 * a click does still follows the last setFCFastWriteButtonStatus.
	 */
	public void setFCFastWriteOn(boolean isFastWrite){
		if (isFastWrite) {
			featureText.setText("FC FastWrite Feature On");
			featureToggleButton.setText("Enable FCIP Feature");
		} else {
			featureText.setText("FCIP Feature On");
			featureToggleButton.setText("Enable FC FastWrite Feature");
		}
	}
	
	/**
	 * For each known label in the map, wraps the button in a renderer with a permission key, calls
	 * beforeActive and registers the renderer under the same label. Labels absent from the map are
	 * skipped because instanceof is false for null, and a null map does nothing. Some labels share
	 * a key; for example, Port Enable and Port Disable both use PA_FCPort_EnableDisable_Action.
	 */
	private void applyRBAC(Map _buttonMap) throws Exception{
		MenuItemButton menuItemBtn = null; 
		// Fetched before the map check because the Edit entry picks its permission key from the
		// switch's AG state.
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		if(_buttonMap != null){
			menuItemBtn=(MenuItemButton)_buttonMap.get("Properties");
			if (menuItemBtn instanceof MenuItemButton) {
				r_viewDetailsBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_ViewDetails_Action");
				r_viewDetailsBtn.beforeActive();
				mpanel.addMenuRenderer("Properties", r_viewDetailsBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Rename");
			if (menuItemBtn instanceof MenuItemButton) {
				r_renameBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_Rename_Action");
				r_renameBtn.beforeActive();
				mpanel.addMenuRenderer("Rename", r_renameBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Edit");
			if (menuItemBtn instanceof MenuItemButton) {
				// In AG mode Edit uses its own permission key; otherwise it uses the plain FC port
				// edit key.
				if (sw.isAGEnabled()) {
					r_editConfigurationBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_AG_Mode_Edit_Action");
				} else {
					r_editConfigurationBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_Edit_Action");
				}
				r_editConfigurationBtn.beforeActive();
				mpanel.addMenuRenderer("Edit", r_editConfigurationBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Port Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_portEnableBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Port Enable", r_portEnableBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Port Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_portDisableBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Port Disable", r_portDisableBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Persistent Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_persistEnableBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Persistent Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_persistDisableBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Trunking Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_enableTrunkBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_EnableDisableTrunk_Action");
				r_enableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Trunking Enable", r_enableTrunkBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Trunking Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_disableTrunkBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_EnableDisableTrunk_Action");
				r_disableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Trunking Disable", r_disableTrunkBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("NPIV Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_enableNPIVBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_EnableDisableNPIV_Action");
				r_enableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Enable", r_enableNPIVBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("NPIV Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_disableNPIVBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_EnableDisableNPIV_Action");
				r_disableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Disable", r_disableNPIVBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("NPIV Max Login");
			if (menuItemBtn instanceof MenuItemButton) {
				r_loginNPIVBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_NPIVLogin_Action");
				r_loginNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Max Login", r_loginNPIVBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Swap");
			if (menuItemBtn instanceof MenuItemButton) {
				r_portSwapBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_Port_PortSwap_Action");
				r_portSwapBtn.beforeActive();
				mpanel.addMenuRenderer("Swap", r_portSwapBtn);	
			}
			// Bind and Un-Bind both assign this field; after both run it holds the Un-Bind
			// renderer, although the menu panel has both registered.
			menuItemBtn=(MenuItemButton)_buttonMap.get("Binding Bind PID");
			if (menuItemBtn instanceof MenuItemButton) {
				r_PortAddressBindingBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Binding Bind PID", r_PortAddressBindingBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Binding Un-Bind PID");
			if (menuItemBtn instanceof MenuItemButton) {
				r_PortAddressBindingBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Binding Un-Bind PID", r_PortAddressBindingBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Reserve License");
			if (menuItemBtn instanceof MenuItemButton) {
				r_reservePortBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_Port_Reserve_Action");
				r_reservePortBtn.beforeActive();
				mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Release License");
			if (menuItemBtn instanceof MenuItemButton) {
				r_releasePorBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_Port_Release_Action");
				r_releasePorBtn.beforeActive();
				mpanel.addMenuRenderer("Release License", r_releasePorBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("QoS Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_qosEnableBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_QOS_EnableDisable_Action");
				r_qosEnableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("QoS Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_qosDisableBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_QOS_EnableDisable_Action");
				r_qosDisableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("CSCTL Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_csctlEnableBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_CSCTL_EnableDisable_Action");
				r_csctlEnableBtn.beforeActive();
				mpanel.addMenuRenderer("CSCTL Enable", r_csctlEnableBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("CSCTL Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_csctlDisableBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_CSCTL_EnableDisable_Action");
				r_csctlDisableBtn.beforeActive();
				mpanel.addMenuRenderer("CSCTL Disable", r_csctlDisableBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Re-Authenticate");
			if (menuItemBtn instanceof MenuItemButton) {
				r_reAuthenticateBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_ReAuthenticate_Action");
				r_reAuthenticateBtn.beforeActive();
				mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Configure N-Port Groups");
			if (menuItemBtn instanceof MenuItemButton) {
				r_portGroupConfigBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_Port_Group_Config_Action");
				r_portGroupConfigBtn.beforeActive();
				mpanel.addMenuRenderer("Configure N-Port Groups", r_portGroupConfigBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("F-Port Trunking");
			if (menuItemBtn instanceof MenuItemButton) {
				r_FPortTrunkingBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FPort_Trunking_Action");
				r_FPortTrunkingBtn.beforeActive();
				mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("BB Credit");
			if (menuItemBtn instanceof MenuItemButton) {
				r_FPortBBCreditBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FPort_BBCredit_Action");
				r_FPortBBCreditBtn.beforeActive();
				mpanel.addMenuRenderer("BB Credit", r_FPortBBCreditBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Port Beacon Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_enablePortBeaconBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_PortBeacon_EnableDisable_Action");
				r_enablePortBeaconBtn.beforeActive();
				mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);	
			}
			// Both port peer beacon entries share the link-cable beacon permission key.
			menuItemBtn=(MenuItemButton)_buttonMap.get("Port peer Beacon Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_enableLCBBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
				r_enableLCBBtn.beforeActive();
				mpanel.addMenuRenderer("Port peer Beacon Enable", r_enableLCBBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Port peer Beacon Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_disableLCBBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
				r_disableLCBBtn.beforeActive();
				mpanel.addMenuRenderer("Port peer Beacon Disable", r_disableLCBBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Port Beacon Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_disablePortBeaconBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_PortBeacon_EnableDisable_Action");
				r_disablePortBeaconBtn.beforeActive();
				mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Target Driven Zoning Mode Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_enableTDZBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_TDZ_EnableDisable_Action");
				r_enableTDZBtn.beforeActive();
				mpanel.addMenuRenderer("Target Driven Zoning Mode Enable", r_enableTDZBtn);
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Target Driven Zoning Mode Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_disableTDZBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_FCPort_TDZ_EnableDisable_Action");
				r_disableTDZBtn.beforeActive();
				mpanel.addMenuRenderer("Target Driven Zoning Mode Disable", r_disableTDZBtn);
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("ALPA Map");
			if (menuItemBtn instanceof MenuItemButton) {
				// The ALPA map and delete-WWN entries use keys that do not follow the PA_ prefix
				// the other entries use.
				r_persistenAlpaMapBtn=new DefaultUIContextRenderer(menuItemBtn, "Persistent_Alpha_Map");
				r_persistenAlpaMapBtn.beforeActive();
				mpanel.addMenuRenderer("ALPA Map", r_persistenAlpaMapBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Delete Port WWN");
			if (menuItemBtn instanceof MenuItemButton) {
				r_persistenAlpaDeleteBtn=new DefaultUIContextRenderer(menuItemBtn, "Persistent_Alpha_Delete_Port_WWN");
				r_persistenAlpaDeleteBtn.beforeActive();
				mpanel.addMenuRenderer("Delete Port WWN", r_persistenAlpaDeleteBtn);	
			}
			// Speed Combination is governed by the PA_OCTET_Btn key.
			menuItemBtn=(MenuItemButton)_buttonMap.get("Speed Combination");
			if (menuItemBtn instanceof MenuItemButton) {
				r_speedCombintaionBtn=new DefaultUIContextRenderer(menuItemBtn, "PA_OCTET_Btn");
				r_speedCombintaionBtn.beforeActive();
				mpanel.addMenuRenderer("Speed Combination", r_speedCombintaionBtn);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Compression Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_compressionEnable=new DefaultUIContextRenderer(menuItemBtn, "PA_Compression_Enable_Btn");
				r_compressionEnable.beforeActive();
				mpanel.addMenuRenderer("Compression Enable", r_compressionEnable);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Compression Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_compressionDisable=new DefaultUIContextRenderer(menuItemBtn, "PA_Compression_Disable_Btn");
				r_compressionDisable.beforeActive();
				mpanel.addMenuRenderer("Compression Disable", r_compressionDisable);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Encryption Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_encryptionEnable=new DefaultUIContextRenderer(menuItemBtn, "PA_Encryption_Enable_Btn");
				r_encryptionEnable.beforeActive();
				mpanel.addMenuRenderer("Encryption Enable", r_encryptionEnable);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Encryption Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_encryptionDisable=new DefaultUIContextRenderer(menuItemBtn, "PA_Encryption_Disable_Btn");
				r_encryptionDisable.beforeActive();
				mpanel.addMenuRenderer("Encryption Disable", r_encryptionDisable);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Forward Error Correction Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_fecEnable=new DefaultUIContextRenderer(menuItemBtn, "PA_FEC_Enable_Btn");
				r_fecEnable.beforeActive();
				mpanel.addMenuRenderer("Forward Error Correction Enable", r_fecEnable);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Forward Error Correction Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_fecDisable=new DefaultUIContextRenderer(menuItemBtn, "PA_FEC_Disable_Btn");
				r_fecDisable.beforeActive();
				mpanel.addMenuRenderer("Forward Error Correction Disable", r_fecDisable);	
			}	
			menuItemBtn=(MenuItemButton)_buttonMap.get("Non DFE Enable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_nonDfeEnable=new DefaultUIContextRenderer(menuItemBtn, "PA_NONDFE_Enable_Btn");
				r_nonDfeEnable.beforeActive();
				mpanel.addMenuRenderer("Non DFE Enable", r_nonDfeEnable);	
			}
			menuItemBtn=(MenuItemButton)_buttonMap.get("Non DFE Disable");
			if (menuItemBtn instanceof MenuItemButton) {
				r_nonDfeDisable=new DefaultUIContextRenderer(menuItemBtn, "PA_NONDFE_Disable_Btn");
				r_nonDfeDisable.beforeActive();
				mpanel.addMenuRenderer("Non DFE Disable", r_nonDfeDisable);	
			}	
		}
	}
	/**
	 * Only the port-group renderer receives afterDeactive here, and finalize runs only when, and
	 * if, the garbage collector collects the panel.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (r_portGroupConfigBtn != null)
			r_portGroupConfigBtn.afterDeactive();
	    super.finalize();

	}
	
	/**
	 * Null until the first updateGUI.
	 */
	public PortTable getTable(){
		return m_portTable;
	}
	
	/**
	 * The first call builds the table panel, restores its layout, installs the row and header
	 * context menus and the selection listener. Later calls refill the existing model from the
	 * slot, restore the layout and reselect the previously selected ports. Both paths then queue a
	 * layout restore and repaint, disable trunking for slots that report Xenon support, and strip
	 * the entries that VE or ICL ports do not support.
	 */
	private void updateGUI(Slot SlotObj) {
		if (tablePanel == null){
			// The port-type flags are passed into the panel when it is created, so changing them
			// later does not rebuild this table.
			tablePanel = new PortTablePanel(SlotObj, isVePortSupport, isICLPortSupport);
			Panel.add(tablePanel, BorderLayout.CENTER);
			m_portTable = tablePanel.getTable();
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			// On this path a false VE flag picks "fcport.table" even when ICL is set; the restore
			// queued at the end of the method uses the VE, ICL, FC order and runs afterwards on
			// the event thread.
			if(!isVePortSupport) {
			WTPreferences.getInstance().restore(m_portTable, "fcport.table");
			} else if(isICLPortSupport) {
			    WTPreferences.getInstance().restore(m_portTable, "iclport.table");
			} else {
			    WTPreferences.getInstance().restore(m_portTable, "veport.table");
			}
			// Checked so that a table built again on this path would not get a second row
			// listener.
			if (listener == null) {
				listener = new BTableListener(m_portTable) {
					JMenu defaultMenu = null;

					// Reuses the action bar's popup, swapping the previous "Default" submenu for
					// one freshly built for this mouse event, so the popup holds one Default entry
					// at a time.
					protected JPopupMenu buildPopupMenu(MouseEvent me) {
						JPopupMenu menu = mpanel.getBFoldableActionBar().getPopup();
						// On the first popup there is no earlier submenu to remove.
						if (defaultMenu == null) {
							defaultMenu = getDefaultMenu(me);
							defaultMenu.setText("Default");
							menu.add(defaultMenu);
						} else {
							menu.remove(defaultMenu);
							defaultMenu = getDefaultMenu(me);
							defaultMenu.setText("Default");
							menu.add(defaultMenu);
						}
						SwitchVAImpl.removeCustomizeOption(defaultMenu, STR_CUSTOMIZE_MENU);
						return menu;
					}
				};
				m_portTable.installTableContextMenuListener(listener);
			}
			if (headerListener == null) {
				headerListener = new BSortedTableHeaderListener(m_portTable, m_portTable.getTableMenuOptions()) {

					JMenu defaultHeaderMenu = null;

					// Builds a fresh header menu on every right-click and returns its popup, with
					// the customize option removed.
					protected JPopupMenu buildPopupMenu(MouseEvent me) {
						defaultHeaderMenu = getDefaultMenu(me);
						SwitchVAImpl.removeCustomizeOption(defaultHeaderMenu, STR_CUSTOMIZE_MENU);
						return defaultHeaderMenu.getPopupMenu();
					}

				};
				m_portTable.installTableHeaderContextMenuListener(headerListener);
			}
			
			ListSelectionModel model = m_portTable.getSelectionModel();
			
			// Registered only on the first build, so reloads do not stack selection listeners.
			model.addListSelectionListener(new TableSelectionListener(mpanel, m_portTable));
			
			
		}else {
			// Reload path: the existing model is refilled in place, so the table, its listeners
			// and its selection listener are kept.
			m_portTable = tablePanel.getTable();
			PortTableModel  ptm = (PortTableModel) m_portTable.getOriginalModel();
			ptm.loadTableModel(SlotObj);
			if(!isVePortSupport) {
			    WTPreferences.getInstance().restore(m_portTable, "fcport.table");
			} else if(isICLPortSupport) {
			    WTPreferences.getInstance().restore(m_portTable, "iclport.table");
			} else {
			    WTPreferences.getInstance().restore(m_portTable, "veport.table");
			}
							
			// Ports stored by TableSelectionListener before the reload; they are matched to the
			// new rows by equals, not by identity.
			Vector selectedPortsList = m_portTable.getPreviousSelectedRows();
			ptm.getColumnCount();
			
			// Each row's port is compared with every saved port; the first match reselects that
			// row and ends the inner loop. For example, 48 rows and 4 saved ports take at most 192
			// comparisons.
			int rowCount = ptm.getRowCount();
			int previousRowCount = selectedPortsList.size();
			// reselect the ports that were selected before the reload
			for(int i=0;i<rowCount; i++)
			{
				Port p  = (Port)((PortTableModel)m_portTable.getOriginalModel()).getRowObject(i);

				for (int j=0; j<previousRowCount; j++)
				{
					Port pSelected = (Port) selectedPortsList.get(j);
					
					// equals decides the match, so the port objects loaded for the reload still
					// match the saved ones as long as equals treats them as equal.
					if (p.equals(pSelected))
					{
						m_portTable.addRowSelectionInterval(i, i);
						break;
					}
				}
				
			}
			
			// Menu states come from the saved list, not from the rows actually reselected above.
			mpanel.setMenuItemsBasedOnPorts(selectedPortsList);
			// Keeps the tree on the left of the split pane pointing at this slot when that side is
			// a TreeVAImpl.
			if(SlotObj!=null){
				JComponent comp = (JComponent)PortSplitPane.getInstance().getLeftComponent();
				if(comp instanceof TreeVAImpl){
					((TreeVAImpl)comp).selectNode(SlotObj);
				}
			}		
			
		}
		
		// Deferred to the event thread so the layout restore and repaint happen after the current
		// model and selection updates; the null check covers a table that is not set.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
			    if(m_portTable!=null) {
			        if(isVePortSupport) {
			            WTPreferences.getInstance().restore(m_portTable, "veport.table");
			        } else if(isICLPortSupport) {
			            WTPreferences.getInstance().restore(m_portTable, "iclport.table");
			        } else {
			            WTPreferences.getInstance().restore(m_portTable, "fcport.table");
			        }
			        m_portTable.updateUI();     
			    }
			}
		});
		// Slots that report Xenon support get both trunking buttons disabled after every build or
		// reload.
		if (SlotObj.isXenonSupported())
		{
			mpanel.setButtonEnabled("Trunking Enable", false);
			mpanel.setButtonEnabled("Trunking Disable", false);
		}
		// Both strip steps run on every update; with the matching flag false, neither changes any
		// menu.
		setVEPortsButtonStatus();
		removeICLPortUnSupportedComponent();
    }

    /**
     * With VE support, removes the Speed Combination button, the FC-only drop-down groups and
     * their popup entries, then tidies the popup separators for the current mode. Nothing here
     * adds entries back, so the removal lasts for the life of the bar.
     */
    private void setVEPortsButtonStatus() {
        if (isVePortSupport) {
            mpanel.removeButton("Speed Combination");
            CustomFoldableActionBar bActionBar = mpanel.getBFoldableActionBar();
            mpanel.removeMenuFromDropDown("QoS");
            mpanel.removeMenuFromDropDown("CSCTL");
            mpanel.removeMenuFromDropDown("Compression");
            mpanel.removeMenuFromDropDown("Encryption");
            mpanel.removeMenuFromDropDown("Forward Error Correction");
            mpanel.removeMenuFromDropDown("Trunking");
            mpanel.removeMenuFromDropDown("F-Port");
            mpanel.removeMenuFromDropDown("NPIV");
            mpanel.removeMenuFromDropDown("Port Beacon");
            mpanel.removeMenuFromDropDown("Port Peer Beacon");
            mpanel.removeMenuFromDropDown("Speed Combination");
            mpanel.removeMenuFromDropDown("BB Credit");
            mpanel.removeMenuFromDropDown("F-Port Trunking");
            mpanel.removeMenuFromDropDown("Target Driven Zoning Mode");
            mpanel.removeMenuFromPopup("QoS Enable");
            mpanel.removeMenuFromPopup("QoS Disable");
            mpanel.removeMenuFromPopup("CSCTL Enable");
            mpanel.removeMenuFromPopup("CSCTL Disable");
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
            // Separator cleanup depends on the mode, since basic mode shows fewer entries.
            mpanel.removeExtraSeperator(bActionBar.getPopup(), basicMode);
        }
    }

    /**
     * With ICL support, removes the binding, speed, FC feature and swap entries from the buttons,
     * drop-downs and popup. Edit is kept only on a base switch whose slot isC3ICLSlots accepts; in
     * every other ICL case Edit is removed as well.
     */
    private void removeICLPortUnSupportedComponent() {
        // Looked up even when the ICL flag is false, although it is read only inside the ICL
        // branch.
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (isICLPortSupport) {
            mpanel.removeButton("Binding Bind PID");
            mpanel.removeButton("Binding Un-Bind PID");
            if (sw.isBaseSwitch()) {
                if (!PortViewUtil.isC3ICLSlots(m_slotObj)) {
                    mpanel.removeButton("Edit");
                    mpanel.removeMenuFromDropDown("Edit");
                }
            } else {
                mpanel.removeButton("Edit");
                mpanel.removeMenuFromDropDown("Edit");
            }
            mpanel.removeButton("Speed Combination");
            // Swap is hidden rather than removed from the buttons, but it is removed from the
            // drop-down below.
            mpanel.setButtonVisible("Swap", false);
            CustomFoldableActionBar bActionBar = mpanel.getBFoldableActionBar();
            mpanel.removeMenuFromDropDown("Binding Bind PID");
            mpanel.removeMenuFromDropDown("Binding Un-Bind PID");
            mpanel.removeMenuFromDropDown("Speed Combination");
            mpanel.removeMenuFromDropDown("QoS");
            mpanel.removeMenuFromDropDown("CSCTL");
            mpanel.removeMenuFromDropDown("Compression");
            mpanel.removeMenuFromDropDown("Encryption");
            mpanel.removeMenuFromDropDown("Trunking");
            mpanel.removeMenuFromDropDown("F-Port");
            mpanel.removeMenuFromDropDown("NPIV");
            mpanel.removeMenuFromDropDown("Port Beacon");
            mpanel.removeMenuFromDropDown("Port Peer Beacon");
            mpanel.removeMenuFromDropDown("Binding");
            mpanel.removeMenuFromDropDown("Swap");
            mpanel.removeMenuFromDropDown("BB Credit");
            mpanel.removeMenuFromDropDown("F-Port Trunking");
            mpanel.removeMenuFromDropDown("Target Driven Zoning Mode");
            mpanel.removeMenuFromPopup("QoS Enable");
            mpanel.removeMenuFromPopup("QoS Disable");
            mpanel.removeMenuFromPopup("CSCTL Enable");
            mpanel.removeMenuFromPopup("CSCTL Disable");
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
            mpanel.removeMenuFromDropDown("Non DFE");
            mpanel.removeMenuFromPopup("Non DFE Enable");
            mpanel.removeMenuFromPopup("Non DFE Disable");
            mpanel.removeMenuFromPopup("Target Driven Zoning Mode Enable");
            mpanel.removeMenuFromPopup("Target Driven Zoning Mode Disable");
            // Run last so separators are tidied against the final set of entries.
            mpanel.removeExtraSeperator(bActionBar.getPopup(), basicMode);
        }
    }

    /**
     * Needs setModel to have supplied a slot. Each call builds or reloads the table through
     * updateGUI, registers this panel as a model-change listener on the slot and asks the refresh
     * controller for a general-tab refresh.
     */
    public JComponent getComponent (){
		updateGUI(m_slotObj);
		// Paired with removeNotify, which unregisters the panel when it leaves the display.
		m_slotObj.addModelChangeListener(this);
    	FCTabRefreshController.getInstance().generalTab(null);
		this.setMinimumSize(new Dimension(200, 100));
    	return this;
    }
    /**
     * Ignores null and non-Slot values and keeps the previous slot; instanceof alone already
     * excludes null.
     */
    public void setModel(Object o) {
    	if(o != null && o instanceof Slot)
    		m_slotObj = (Slot)o;
    }
        
    /**
     * The slot last passed to setModel, or null if none was set.
     */
    public Slot getSlot(){
    	return m_slotObj;
    }


    /**
     * Returns the bar of the most recently constructed instance, since the field is static.
     */
    public static MenuItemPanel getMenuItemPanel(){
    	return mpanel;
    }
    
    /**
     * Fixed text "Slot", the same for every slot shown.
     */
    public String toString(){
    	    return "Slot";
    }


	/**
	 * Turns the selected rows into Port objects through the table's original model, stores them on
	 * the table for reselection after a reload, and drives menu enabling.
	 */
	class TableSelectionListener implements ListSelectionListener{
		private MenuItemPanel m_menuItemPanel;
		private PortTable m_table;
		public TableSelectionListener(MenuItemPanel menuItemPanel, PortTable table){
			m_menuItemPanel = menuItemPanel;
			m_table = table;
		}
		/**
		 * An empty selection disables all menus at once, even mid-drag; a non-empty one updates
		 * menus only when the adjustment has finished, though the stored list is replaced on every
		 * event.
		 */
		public void valueChanged(ListSelectionEvent e) {
			Vector vector = new Vector();
			int rows[] = m_table.getSelectedRows();
			PortTableModel ptableModel = (PortTableModel)m_table.getOriginalModel();
			Port p = null;
			for(int i = 0; i < rows.length; i++) {
				p = (Port) ptableModel.getRowObject(rows[i]);
				vector.add(p);
			}
			// This stored list is what updateGUI reselects from and what updateTableUI re-derives
			// menus from.
			m_table.setPreviousSelectedRows(vector);
			if(vector.size() > 0){
				if(!e.getValueIsAdjusting()){
					m_menuItemPanel.setMenuItemsBasedOnPorts(vector);
				}
			}
			else
				m_menuItemPanel.disableAllMenus();
		}
	}
	
	/**
	 * Makes the same general-tab refresh request that getComponent makes.
	 */
	@Override
	public void restartRefresher() {
		FCTabRefreshController.getInstance().generalTab(null);
	}
	
	/**
	 * Posts a blade block to blade.html under BladeAdmin: a leading newline, then the lines
	 * --BEGIN BLADE, blSlotNum=3, blBladePower=Off and --END BLADE for slot 3 powered off. Post
	 * failures surface as the declared exception, which fastWriteFeatureAction shows as an error
	 * dialog.
	 */
	private void setBladePowerOn(boolean on) throws BrcdException{
		String message = "blBladePower=On";
		if (!on)
			message = "blBladePower=Off";
		StringBuffer postString = new StringBuffer();
		int index=m_slotObj.getSlotNumber();
		postString.append("\n--BEGIN BLADE\n");
		postString.append("blSlotNum=" + index + "\n");
		postString.append(message + "\n");
		postString.append("--END BLADE");
		// Posted with the switch context from the factory, as setFeatureEnable also does.
		PostController.getInstance().postData("BladeAdmin", "blade.html", postString.toString(), 
							AdvSwitchFactory.getInstance().getContext());
	}
	
	/**
	 * Same block layout as setBladePowerOn, carrying FCFastwriteFeature=Yes or No for the slot; it
	 * is posted before the power cycle.
	 */
	private void setFeatureEnable(boolean enable) throws BrcdException{
		String message = "FCFastwriteFeature=Yes";
		if (!enable)
			message = "FCFastwriteFeature=No";
		StringBuffer postString = new StringBuffer();
		int index=m_slotObj.getSlotNumber();
		postString.append("\n--BEGIN BLADE\n");
		postString.append("blSlotNum=" + index + "\n");
		postString.append(message + "\n");
		postString.append("--END BLADE");
		PostController.getInstance().postData("BladeAdmin", "blade.html", postString.toString(), 
							AdvSwitchFactory.getInstance().getContext());
	}
	
    /**
     * A CHANGED event on a Slot that names a non-blank child class only repaints the table and
     * refreshes the menus. Any other event, including one from another model or with a null or
     * blank child name, reloads everything through updateGUI.
     */
    @Override
    public void modelChanged(ModelChangeEvent event) {
        if (event.getModel() instanceof Slot) {
            String shelfOrSlot = event.getChildClassName();
            // trim means a child name made only of spaces counts as blank and leads to a full
            // reload.
            if (shelfOrSlot != null && shelfOrSlot.trim().equals("") == false
                    && event.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
                updateTableUI();
                return;
            }
        }
        // Reloads the slot set through setModel rather than the event's model.
        updateGUI(m_slotObj);
    }

    /**
     * Needs tablePanel to exist, which holds once getComponent has run; the slot check alone does
     * not guarantee it.
     */
    public void updateTableUI() {
        if (m_slotObj != null) {
            // Reads the table again from the panel before queuing, so the runnable uses the
            // panel's current table.
            m_portTable = tablePanel.getTable();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (m_portTable != null) {
                        // Menu states come from the stored selection, so a repaint keeps the same
                        // entries enabled as before.
                        mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());
                        m_portTable.updateUI();
                    }
                }
            });
        }
    }
	
    /**
     * Unregisters from the slot when the panel leaves its container hierarchy; super must still
     * run for Swing's own cleanup.
     */
    @Override
    public void removeNotify() {
        if (m_slotObj != null) {
            m_slotObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }
}
