/*
 * Builds a Swing panel that shows a switch's ports in a table, with a foldable action bar and menu
 * panel above it, and keeps both in step with the switch model. setModel stores the Switch and
 * subscribes this view to its slots. getComponent then builds or reloads the table through
 * updateGUI, subscribes to the switch (and, in AG mode, to the port group policy) and starts the
 * tab refresher. modelChanged reacts to policy, change, add and remove events, and removeNotify
 * drops those subscriptions. Basic and advanced modes decide which menu buttons are visible, and a
 * separate panel switches a switch-wide FC FastWrite setting by posting it and then rebooting the
 * switch.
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
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The view adapter behind the "Switch" entry: toString returns that label, and the constructor
 * builds its toolbar from the button list stored under the same key. It also listens to its own
 * switch, slots and port group policy as a ModelChangeListener, so model events reach
 * modelChanged.
 */
public class SwitchVAImpl extends JPanel implements ViewAdapter, ModeAdapter, ModelChangeListener, 
PortConstants , VEPortAdapter
{
	/**
	 * Shared by all instances; it records RBAC setup failures, listener registration errors and
	 * the debug column names written while the table is built.
	 */
	private static Logger logger = WTLoggerFactory.getLogger ( SwitchVAImpl.class );

    /**
     * Set only by setModel when it is given a Switch. getComponent and modelChanged use it without
     * a null check, so setModel has to run before getComponent.
     */
    Switch m_switchObj = null;

    /**
     * Null until the first updateGUI call. Once it is non-null, updateGUI stops building a new
     * table and reloads the existing model instead.
     */
    PortTablePanel tabelPanel = null;

    /**
     * Null until updateGUI builds the table. Moving setBasicMode from true to false uses it
     * directly, so that mode change needs getComponent to have run first.
     */
    private PortTable m_portTable;
    /**
     * Starts true. Because of that, the constructor's setBasicMode(true) sees no change of mode
     * and leaves the table alone while it does not exist yet.
     */
    private boolean basicMode = true;

    /**
     * Centre container: the menu panel sits at its north, and updateGUI adds the table, with its
     * custom header, to its centre.
     */
    JPanel brcdPanel = null;

    /**
     * Built from the "Switch" button list. Its buttons, drop-down entries and popup items are
     * looked up by label strings throughout this class, so any label changed in that list must
     * also be changed here.
     */
    MenuItemPanel mpanel = null;
    
    /**
     * getFCFastWritePanel creates this panel and its label and button together.
     * setFCFastWriteButtonStatus writes to the label and button, so the panel must be built before
     * that method is called.
     */
    private JPanel featurePanel;
    private JButton featureToggleButton;
    private JLabel  featureText;
    /**
     * Shown by fastWriteFeatureAction when the button's command is anything other than the disable
     * command. Only a Yes answer goes on to post the setting and reboot the switch.
     */
    private static final String ENABLING_FC_FAST_WRITE_FEATURE  = "Enabling FC FastWrite Feature will require a reboot of the switch\r\n" +
    "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n" +
    "FCIP Features cannot be used anymore.\r\n\r\n" +
    "Port Administration module would be closed and session will be invalidated.\r\n" +
    "Please close Webtools and its associated windows\r\n" +
    "Do you wish to Continue?";
    /**
     * Shown only after the slot 0 port scan finds no port with FastWrite enabled. A Yes answer
     * posts the disable setting and then reboots the switch.
     */
    private static final String DISABLING_FC_FAST_WRITE_FEATURE  = "Disabling FC FastWrite Feature will require a reboot of the switch\r\n" +
    "and it may take upto 5 minutes.Data traffic will be distrupted\r\n" +
    "FCIP Features will be allowed after the operation\r\n\r\n"+
    "Port Administration module would be closed and session will be invalidated.\r\n" +
    "Please close Webtools and its associated windows\r\n" +
    "Do you wish to Continue?";

	/**
	 * Fetched for the "Switch" key and handed to MenuItemPanel in the constructor, which uses it
	 * to create the buttons. It is not read anywhere else in this class.
	 */
	private Map<String, List<String[]>> buttonList = null;

    /**
     * applyRBAC creates these renderers, each wrapping one menu button with an action key. A field
     * stays null when its button label is missing from the button map or when applyRBAC fails
     * before reaching it.
     */
    private UIContextRenderer r_viewDetailsBtn;
    private UIContextRenderer r_renameBtn;
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;
    private UIContextRenderer r_flexEthBtn;
    private UIContextRenderer r_flexFcBtn;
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
     * Handed to BTableSelectionListener in addTableMenuListener, with whatever value it holds when
     * that listener is first built.
     */
    private BTableListener listener = null;
    /**
     * Built once by removeCustomizeInHeader. While it is non-null, later updateGUI calls do not
     * install the header context menu listener again.
     */
    private BSortedTableHeaderListener headerListener = null;

	/**
	 * Set through setVEPortsSupport. It is checked before the ICL flag when choosing the saved
	 * column layout key, and it makes setVEPortsButtonStatus remove the FC-only menus.
	 * PortTablePanel receives it on the first updateGUI, so it must be set before getComponent.
	 */
	private boolean isVePortSupport;
	/**
	 * Set through setICLPortsSupport. It chooses the "iclport.table" layout only when VE support
	 * is off, and it turns on the Edit and menu removal in removeICLPortUnSupportedComponent.
	 */
	private boolean isICLPortSupport;
    /**
     * Created on the first addTableMenuListener call and reused afterwards, so later updateGUI
     * calls re-attach the same object instead of creating new ones.
     */
    private BTableSelectionListener btsl = null;

    /**
     * Lays out the action bar at the top and brcdPanel in the centre, starts with every menu
     * disabled and the advanced buttons hidden, then attaches the access renderers. The port table
     * is not built here; it waits for getComponent.
     */
    public SwitchVAImpl()
    {
        super();

        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(350, 350));

        brcdPanel = new JPanel();
        brcdPanel.setLayout(new BorderLayout());
        
        // The "Switch" key selects which toolbar buttons MenuItemPanel creates. Every label this
        // class later shows, hides or removes has to exist in that list to have any effect.
        buttonList = GeneralVAImpl.getToolBarButtonCreationList("Switch");

        // The action listener is given this view, so actions fired from menu buttons can reach the
        // panel and its table.
        mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));

        // No row is selected yet, so every menu starts disabled. TableSelectionListener enables
        // items once ports are selected.
        mpanel.disableAllMenus();
        brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        brcdPanel.add(mpanel, BorderLayout.NORTH);
        // The foldable action bar goes at the north of this panel, while mpanel itself sits at the
        // north of brcdPanel below it.
        add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
        add(brcdPanel, BorderLayout.CENTER);

        // basicMode is already true, so neither mode-change branch runs and the still-null table
        // is not touched. Only the FastWrite panel visibility check runs.
        setBasicMode(true);
        // Called directly because setBasicMode(true) above does not toggle the buttons when the
        // mode is unchanged. This hides every advanced button at startup.
        toggleMenuItemButtons(true);
        // A failure is logged and swallowed, so the panel still builds. Renderers from the failing
        // button onward stay null.
        try {
        	applyRBAC(mpanel.getButtonMap());
        } catch (Exception e) {
        	logger.error("Failed to apply RBAC");
        }
    }

    public void setVEPortsSupport(boolean bool) {
    	this.isVePortSupport = bool;
    }
    public void setICLPortsSupport(boolean bool) {
    	this.isICLPortSupport = bool;
    }

    /**
     * Acts on a change of mode: true to false switches the table into advanced mode, and false to
     * true switches it back to basic. Calling it with the current value skips both branches. Both
     * branches restore the saved column layout under a key chosen by port type and show or hide
     * the advanced buttons. The FastWrite panel visibility check runs on every call.
     */
    public void setBasicMode(boolean flag)
    {
        // Holds the previous mode, which is compared with flag to tell which way the mode is
        // changing, if it changes at all.
        boolean c = basicMode;
        basicMode = flag;

        if (c && !flag)
        {
        	m_portTable.setBasicMode(false);
            // Auto-resize is switched off around the button toggle, then set back to all-columns
            // before the saved layout is restored over it.
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            toggleMenuItemButtons(basicMode);

            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

            // VE support takes precedence over ICL, and FC is the fallback. For example, with both
            // flags true the "veport.table" layout is restored, and with neither flag set the
            // "fcport.table" layout is restored.
            if (isVePortSupport)
            {
            	WTPreferences.getInstance().restore(m_portTable, "veport.table");
            } else if (isICLPortSupport)
            {
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            } else
            {
            	WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            }

            // Refreshes the look of the whole panel after the column layout and button visibility
            // have changed.
            this.updateUI();
        }
        if (!c && flag)
        {
            m_portTable.setBasicMode(true);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

            // Runs after the table is back in basic mode; passing true hides every advanced button
            // and separator.
            toggleMenuItemButtons(basicMode);

            if (isVePortSupport)
            {
            	WTPreferences.getInstance().restore(m_portTable, "veport.table");
            }else if (isICLPortSupport)
            {
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            } else
            {
            	WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            }

            this.updateUI();
        }
        // Runs whatever the mode change, so the FastWrite panel follows basicMode even when
        // setBasicMode is called with an unchanged value.
        checkIFSwitchFCIPFeatureCapable();
        // Sets the table to basic mode after any call in basic mode, including calls with no mode
        // change. It is skipped while the table has not been built.
        if(m_portTable != null && basicMode) {
        	m_portTable.setBasicMode(true);
        }
    }

    public boolean isVePortSupported () {
    	return this.isVePortSupport;
    }
    public boolean isICLPortSupported () {
    	return this.isICLPortSupport;
    }

    /**
     * Builds the panel once, hidden, with an "On" label and a Disable button; later calls return
     * the same instance. No action command is set here, so the button's text serves as its command
     * until setFCFastWriteButtonStatus sets one.
     */
    public JPanel getFCFastWritePanel(){
        if(featurePanel == null)
        {
            featurePanel = new JPanel();
            featurePanel.setVisible(false);
            featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            featureText = new JLabel();
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton = new JButton("Disable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
            featureToggleButton.setMnemonic('f');
            // Only hands the event on; the threading and confirmation steps live in
            // fastWriteFeatureAction.
            featureToggleButton.addActionListener(new ActionListener(){
                public void actionPerformed(final ActionEvent event)
                {
                	fastWriteFeatureAction(event);
                }
            });
            featurePanel.add(featureText);
            featurePanel.add(featureToggleButton);
        }
        return featurePanel;
    }

    /**
     * Does its work on a newly started thread rather than the caller's. The action command chooses
     * the direction: exactly "Disable FCFastWrite Feature" disables, and any other command
     * enables. In both directions the setting is posted first and the reboot follows, and only
     * after a Yes answer.
     */
    private void fastWriteFeatureAction(final ActionEvent event)
    {
        new Thread(new Runnable(){
            public void run()
            {
                try{
                    String _label = event.getActionCommand();
                    // The comparison uses the exact command string set by
                    // setFCFastWriteButtonStatus, so a change to that string must be made in both
                    // places.
                    if(_label.equals("Disable FCFastWrite Feature")) {
                        // Throws if any slot 0 port still has FastWrite on. That skips the
                        // confirmation dialog and goes straight to the error dialog below.
                        checkIfAllPortsFCFastWriteDisabled();
                        if(showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE)== JOptionPane.YES_OPTION) {
                            // If posting the setting throws, rebootSwitch is never reached and the
                            // exception is shown by the catch below.
                            setFeatureEnable(false);
                            rebootSwitch();
                        }
                    }else {
                        if(showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE)== JOptionPane.YES_OPTION) {
                            setFeatureEnable(true);
                            rebootSwitch();
                        }
                    }
                }catch(Exception e){
                    // Shows the exception's localized message. For example, the slot 0 check
                    // produces the message telling the user to clear FastWrite on the ports first.
                    JOptionPane.showMessageDialog(SwitchVAImpl.this, e.getLocalizedMessage(),"Error Message",JOptionPane.ERROR_MESSAGE);
                }
            }
        }).start();
    }

    /**
     * Returns the JOptionPane result unchanged. Callers act only on YES_OPTION, so both No and
     * closing the dialog cancel the action.
     */
    public int showConfirmationMessage(String msg)
    {
        int result = JOptionPane.showConfirmDialog(this,msg,"Confirm Action",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
        return result;
    }

    /**
     * Changes the panel only for switch type 46 that holds the FastWrite license: shown in
     * advanced mode, hidden in basic mode. On any other switch the panel keeps its earlier
     * visibility, which starts hidden. Calling this builds the panel if it does not exist yet.
     */
    private void checkIFSwitchFCIPFeatureCapable()
    {
        Switch switchobj = AdvSwitchFactory.getInstance().getSwitch(false);
        if(switchobj.getSwitchType() == 46 &&
                switchobj.hasFCFastWriteLicense())
        {
            if(!basicMode)
            {
                getFCFastWritePanel().setVisible(true);
            }else
            {
                getFCFastWritePanel().setVisible(false);
            }
        }
    }

    /**
     * Updates the label, button text, action command and tooltip together, so the command read by
     * fastWriteFeatureAction matches the button's text. A switch that fails the type and license
     * check is reported as Off and offered Enable. The panel must already exist, since this writes
     * to its components.
     */
    public void setFCFastWriteButtonStatus() {
        if(isSwitchFCIPFeatureEnabled())
        {
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton.setText("Disable FCFastWrite Feature");
            featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
        }else
        {
            featureText.setText("FC FastWrite Feature Off");
            featureToggleButton.setText("Enable FCFastWrite Feature");
            featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
        }
    }

    /**
     * Switches that fail the type and license check pass without any scan. Otherwise only slot 0
     * is checked, over port indexes 0 to getPortCount()-1, skipping null ports. The first port
     * with FastWrite enabled throws, which stops the disable flow.
     */
    private void checkIfAllPortsFCFastWriteDisabled()throws Exception {
        Switch switchobj = AdvSwitchFactory.getInstance().getSwitch(false);
        if(switchobj.getSwitchType() == 46 &&
                switchobj.hasFCFastWriteLicense())
        {
            Slot slotobj = switchobj.getSlot(0);
            int count = slotobj.getPortCount();
            for(int i=0; i < count ; i++)
            {
                Port portObj = slotobj.getPort(i);
                if(portObj == null)
                {
                    continue;
                }

                if(portObj.isFCFastWriteEnabled())
                {
                    throw new Exception("FC FastWrite configured on few ports.\r\nPlease clear the FC FastWrite on these ports before disabling the feature");
                }
            }
        }
    }

    /**
     * Returns false for any switch failing the type 46 and license check. Otherwise it returns the
     * switch's own FastWrite mode flag, which decides the label and button shown.
     */
    private boolean isSwitchFCIPFeatureEnabled() {
        Switch switchobj = AdvSwitchFactory.getInstance().getSwitch(false);
        if(switchobj.getSwitchType() == 46 &&
                switchobj.hasFCFastWriteLicense())
        {
            return switchobj.isFcFastWriteModeEnabled();
        }else
        {
            return false;
        }
    }

    /**
     * A method to toggle the SwitchAdmin button menus. Currently it shows/hides non-basic menu items
     */
    private void toggleMenuItemButtons(boolean flag) {

        // flag means basic mode, so advanced buttons are visible exactly when it is false. For
        // example, toggleMenuItemButtons(true) hides every label listed below.
        boolean advFlag = !flag;

    	// Disables all menus before the visibility changes. Items come back only through a later
    	// selection change or updateTableUI, which re-enable them from the selected ports.
    	mpanel.disableAllMenus();

        mpanel.setButtonVisible("Swap", advFlag);

        mpanel.setButtonVisible("Reserve License", advFlag);
        mpanel.setButtonVisible("F-Port Trunking", advFlag);
        mpanel.setButtonVisible("BB Credit", advFlag);
        mpanel.setButtonVisible("E Port Credit", advFlag);
        mpanel.setButtonVisible("Release License", advFlag);
        mpanel.setButtonVisible("Trunking", advFlag);
        mpanel.setButtonVisible("QoS", advFlag);
        mpanel.setButtonVisible("CSCTL", advFlag);
        mpanel.setButtonVisible("FEC via TTS", advFlag);
        mpanel.setButtonVisible("NPIV", advFlag);
        mpanel.setButtonVisible("Re-Authenticate", advFlag);
        mpanel.setButtonVisible("Binding", advFlag);

        mpanel.setButtonVisible("F-Port", advFlag);
        // The separator follows the same flag as the buttons around it, so basic mode hides it
        // too.
        mpanel.setSeparatorVisible(advFlag);
        mpanel.setButtonVisible("Port Beacon", advFlag);
        mpanel.setButtonVisible("Port Peer Beacon", advFlag);
        
        mpanel.setButtonVisible("Speed Combination", advFlag);
        mpanel.setButtonVisible("Compression", advFlag);
        mpanel.setButtonVisible("Encryption", advFlag);
        mpanel.setButtonVisible("Forward Error Correction", advFlag);

        mpanel.setButtonVisible("Non DFE", advFlag);
        mpanel.setButtonVisible("Target Driven Zoning Mode", advFlag);
        
        //For right click pop up menu button with advance features
        mpanel.setButtonVisible("NPIV Enable", advFlag);
        mpanel.setButtonVisible("NPIV Disable", advFlag);
        
        mpanel.setButtonVisible("QoS Enable", advFlag);
        mpanel.setButtonVisible("QoS Disable", advFlag);
        mpanel.setButtonVisible("QoS Default", advFlag);

        mpanel.setButtonVisible("CSCTL Enable", advFlag);
        mpanel.setButtonVisible("CSCTL Disable", advFlag);

        mpanel.setButtonVisible("FEC via TTS Enable", advFlag);
        mpanel.setButtonVisible("FEC via TTS Disable", advFlag);

        mpanel.setButtonVisible("Port Beacon Enable", advFlag);
        mpanel.setButtonVisible("Port Beacon Disable", advFlag);
        
        mpanel.setButtonVisible("Port peer Beacon Enable", advFlag);
        mpanel.setButtonVisible("Port peer Beacon Disable", advFlag);

        mpanel.setButtonVisible("Trunking Enable", advFlag);
        mpanel.setButtonVisible("Trunking Disable", advFlag);
        
        mpanel.setButtonVisible("NPIV Max Login", advFlag);
        
        mpanel.setButtonVisible("Binding Bind PID", advFlag);
        mpanel.setButtonVisible("Binding Un-Bind PID", advFlag);
        
        mpanel.setButtonVisible("F-Port Trunking", advFlag);

        mpanel.setButtonVisible("Compression Enable", advFlag);
        mpanel.setButtonVisible("Compression Disable", advFlag);
        mpanel.setButtonVisible("Encryption Enable", advFlag);
        mpanel.setButtonVisible("Encryption Disable", advFlag);
        mpanel.setButtonVisible("Forward Error Correction Enable", advFlag);
        mpanel.setButtonVisible("Forward Error Correction Disable", advFlag);

        mpanel.setButtonVisible("Non DFE Enable", advFlag);
        mpanel.setButtonVisible("Non DFE Disable", advFlag);
        mpanel.setButtonVisible("Target Driven Zoning Mode Enable", advFlag);
        mpanel.setButtonVisible("Target Driven Zoning Mode Disable", advFlag);
        
        // Called after every visibility change above, so separators are cleaned up against the
        // final set of visible buttons.
        mpanel.removeExtraSeperator();
   }

   

   /**
    * Attaches an access renderer to each known menu button and registers it with the menu panel.
    */
    private void applyRBAC(Map buttonMap) throws Exception {

        Object lock = null;
        // Read once; its AG flag decides which action key the Edit button receives.
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // A null map skips every block, leaving all renderer fields null.
        if (buttonMap != null) {

            // Every block below follows the same pattern: look up a label, and if it is present,
            // wrap it with an action key, call beforeActive and register it with mpanel under the
            // same label. instanceof is false for null, so a missing label skips its block without
            // error.
            MenuItemButton vdItem = (MenuItemButton) buttonMap.get("Properties");
            if (vdItem instanceof MenuItemButton) {
				r_viewDetailsBtn = new DefaultUIContextRenderer( (MenuItemButton) vdItem,
                	"PA_FCPort_ViewDetails_Action");
				r_viewDetailsBtn.beforeActive();
				mpanel.addMenuRenderer("Properties", r_viewDetailsBtn);
            }

   			MenuItemButton rnItem = (MenuItemButton) buttonMap.get("Rename");
            if (rnItem instanceof MenuItemButton) {
   				r_renameBtn = new DefaultUIContextRenderer( (MenuItemButton) rnItem,
   					"PA_FCPort_Rename_Action");
				r_renameBtn.beforeActive();
				mpanel.addMenuRenderer("Rename", r_renameBtn);
   			}

   			MenuItemButton editItem = (MenuItemButton) buttonMap.get("Edit");
            if (editItem instanceof MenuItemButton) {
                // In AG mode the Edit button gets a different action key from the one used
                // otherwise.
                if(switchObj.isAGEnabled())
                {
                    r_editConfigurationBtn = new DefaultUIContextRenderer( (MenuItemButton) editItem,
                    	"PA_FCPort_AG_Mode_Edit_Action");
                }else
                {
                    r_editConfigurationBtn = new DefaultUIContextRenderer( (MenuItemButton) editItem,
                    	"PA_FCPort_Edit_Action");
                }
				r_editConfigurationBtn.beforeActive();
				mpanel.addMenuRenderer("Edit", r_editConfigurationBtn);
			}

        	MenuItemButton peItem = (MenuItemButton) buttonMap.get("Port Enable");
            if (peItem instanceof MenuItemButton) {
            	r_portEnableBtn = new DefaultUIContextRenderer( (MenuItemButton) peItem,
           		"PA_FCPort_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Port Enable", r_portEnableBtn);
			}

   			MenuItemButton pdItem = (MenuItemButton) buttonMap.get("Port Disable");
            if (pdItem instanceof MenuItemButton) {
				r_portDisableBtn = new DefaultUIContextRenderer( (MenuItemButton) pdItem,
           			"PA_FCPort_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Port Disable", r_portDisableBtn);
			}
			
   			MenuItemButton peerItem = (MenuItemButton) buttonMap.get("Persistent Enable");
            if (peerItem instanceof MenuItemButton) {
            	r_persistEnableBtn = new DefaultUIContextRenderer( (MenuItemButton) peerItem,
           			"PA_FCPort_PersisEnableDisable_Action");
            	r_persistEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
            }

            MenuItemButton perdItem = (MenuItemButton) buttonMap.get("Persistent Disable");
            if (perdItem instanceof MenuItemButton) {
            	r_persistDisableBtn = new DefaultUIContextRenderer( (MenuItemButton) perdItem,
           			"PA_FCPort_PersisEnableDisable_Action");
            	r_persistDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
            }

            MenuItemButton fpItem1 = (MenuItemButton) buttonMap.get("Ethernet");
            if (fpItem1 instanceof MenuItemButton) {
				// Both Flex Port buttons, Ethernet and FC, are given the same action key.
				r_flexEthBtn = new DefaultUIContextRenderer( (MenuItemButton) fpItem1,
						"PA_FlexPort_Eth_Action");
				r_flexEthBtn.beforeActive();
					mpanel.addMenuRenderer("Ethernet", r_flexEthBtn);
			}

            MenuItemButton fpItem2 = (MenuItemButton) buttonMap.get("FC");
            if (fpItem2 instanceof MenuItemButton) {
				r_flexFcBtn = new DefaultUIContextRenderer( (MenuItemButton) fpItem2,
						"PA_FlexPort_Eth_Action");
				r_flexFcBtn.beforeActive();
				mpanel.addMenuRenderer("FC", r_flexFcBtn);
            }

            MenuItemButton etItem = (MenuItemButton) buttonMap.get("Trunking Enable");
            if (etItem instanceof MenuItemButton) {
				r_enableTrunkBtn = new DefaultUIContextRenderer( (MenuItemButton) etItem,
                   	"PA_FCPort_EnableDisableTrunk_Action");
				r_enableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Trunking Enable", r_enableTrunkBtn);
            }

            MenuItemButton dtItem = (MenuItemButton) buttonMap.get("Trunking Disable");
            if (dtItem instanceof MenuItemButton) {
				r_disableTrunkBtn = new DefaultUIContextRenderer( (MenuItemButton) dtItem,
           			"PA_FCPort_EnableDisableTrunk_Action");
				r_disableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Trunking Disable", r_disableTrunkBtn);
			}

			MenuItemButton enItem = (MenuItemButton) buttonMap.get("NPIV Enable");
            if (enItem instanceof MenuItemButton) {
				r_enableNPIVBtn = new DefaultUIContextRenderer( (MenuItemButton) enItem,
						"PA_FCPort_EnableDisableNPIV_Action");
				r_enableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Enable", r_enableNPIVBtn);
            }

            MenuItemButton dnItem = (MenuItemButton) buttonMap.get("NPIV Disable");
            if (dnItem instanceof MenuItemButton) {
				r_disableNPIVBtn = new DefaultUIContextRenderer( (MenuItemButton) dnItem,
						"PA_FCPort_EnableDisableNPIV_Action");
				r_disableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Disable", r_disableNPIVBtn);
            }
            
            MenuItemButton lgItem = (MenuItemButton) buttonMap.get("NPIV Max Login");
            if (lgItem instanceof MenuItemButton) {
				r_loginNPIVBtn = new DefaultUIContextRenderer( (MenuItemButton) lgItem,
						"PA_FCPort_NPIVLogin_Action");
				r_loginNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("NPIV Max Login", r_loginNPIVBtn);
            }
            
            MenuItemButton swItem = (MenuItemButton) buttonMap.get("Swap");
            if (swItem instanceof MenuItemButton) {
				r_portSwapBtn = new DefaultUIContextRenderer( (MenuItemButton) swItem,
                "PA_Port_PortSwap_Action");
				r_portSwapBtn.beforeActive();
				mpanel.addMenuRenderer("Swap", r_portSwapBtn);
            }
            
            MenuItemButton bindItem = (MenuItemButton) buttonMap.get("Binding Bind PID");
            if (bindItem instanceof MenuItemButton) {
				r_PortAddressBindingBtn = new DefaultUIContextRenderer( (MenuItemButton) bindItem,
                "PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Binding Bind PID", r_PortAddressBindingBtn);
            }
           
            MenuItemButton unbindItem = (MenuItemButton) buttonMap.get("Binding Un-Bind PID");
            if (unbindItem instanceof MenuItemButton) {
				// Assigns the same field as the bind block, so after both blocks run the field
				// refers to the unbind renderer.
				r_PortAddressBindingBtn = new DefaultUIContextRenderer( (MenuItemButton) unbindItem,
                "PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Binding Un-Bind PID", r_PortAddressBindingBtn);
            }
           
            MenuItemButton reserveItem = (MenuItemButton) buttonMap.get("Reserve License");
            if (reserveItem instanceof MenuItemButton) {
				r_reservePortBtn = new DefaultUIContextRenderer( (MenuItemButton) reserveItem,
                "PA_Port_Reserve_Action");
				r_reservePortBtn.beforeActive();
				mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
            }
            
            MenuItemButton releaseItem = (MenuItemButton) buttonMap.get("Release License");
            if (releaseItem instanceof MenuItemButton) {
				r_releasePorBtn = new DefaultUIContextRenderer( (MenuItemButton) releaseItem,
                "PA_Port_Release_Action");
				r_releasePorBtn.beforeActive();
				mpanel.addMenuRenderer("Release License", r_releasePorBtn);
            }
           
            MenuItemButton enableQosItem = (MenuItemButton) buttonMap.get("QoS Enable");
            if (enableQosItem instanceof MenuItemButton) {
            	r_qosEnableBtn = new DefaultUIContextRenderer( (MenuItemButton) enableQosItem,
                "PA_FCPort_QOS_EnableDisable_Action");
            	r_qosEnableBtn.beforeActive();
            	mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
            }
            
            MenuItemButton disableQosItem = (MenuItemButton) buttonMap.get("QoS Disable");
            if (disableQosItem instanceof MenuItemButton) {
            	r_qosDisableBtn = new DefaultUIContextRenderer( (MenuItemButton) disableQosItem,
                "PA_FCPort_QOS_EnableDisable_Action");
            	r_qosDisableBtn.beforeActive();
            	mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
            }
            
            MenuItemButton defaultQosItem = (MenuItemButton) buttonMap.get("QoS Default");
            if (defaultQosItem instanceof MenuItemButton) {
            	r_qosDefaultBtn = new DefaultUIContextRenderer( (MenuItemButton) defaultQosItem,
                "PA_FCPort_QOS_EnableDisable_Action");
            	r_qosDefaultBtn.beforeActive();
            	mpanel.addMenuRenderer("QoS Default", r_qosDefaultBtn);
            }
           
            MenuItemButton reAuthenticateItem = (MenuItemButton) buttonMap.get("Re-Authenticate");
            if (reAuthenticateItem instanceof MenuItemButton) {
				r_reAuthenticateBtn = new DefaultUIContextRenderer( (MenuItemButton) reAuthenticateItem,
                "PA_ReAuthenticate_Action");
				r_reAuthenticateBtn.beforeActive();
				mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
            }
           
            // This renderer is the one finalize deactivates.
            MenuItemButton portGroupConfigItem = (MenuItemButton) buttonMap.get("Configure N-Port Groups");
            if (portGroupConfigItem instanceof MenuItemButton) {
				r_portGroupConfigBtn = new DefaultUIContextRenderer( (MenuItemButton) portGroupConfigItem,
                "PA_Port_Group_Config_Action");
				r_portGroupConfigBtn.beforeActive();
				mpanel.addMenuRenderer("Configure N-Port Groups", r_portGroupConfigBtn);
            }
            
            MenuItemButton portMappingConfigItem = (MenuItemButton) buttonMap.get("Configure F-N Port Mappings");
            if (portMappingConfigItem instanceof MenuItemButton) {
				r_PortMappingConfigBtn = new DefaultUIContextRenderer( (MenuItemButton) portMappingConfigItem,
                "PA_Port_Mapping_Config_Action");
				r_PortMappingConfigBtn.beforeActive();
				mpanel.addMenuRenderer("Configure F-N Port Mappings", r_PortMappingConfigBtn);
            }
            
            
            MenuItemButton wwnnPortMappingConfigItem = (MenuItemButton) buttonMap.get("Configure WWN-N Port Mappings");
            if (wwnnPortMappingConfigItem instanceof MenuItemButton) {
				// The WWN-N mapping button uses the same action key as the F-N port mapping
				// button.
				r_WWNNPortMappingConfigBtn = new DefaultUIContextRenderer( (MenuItemButton) wwnnPortMappingConfigItem,
                "PA_Port_Mapping_Config_Action");
				r_WWNNPortMappingConfigBtn.beforeActive();
				mpanel.addMenuRenderer("Configure WWN-N Port Mappings", r_WWNNPortMappingConfigBtn);
            }
            
            
           
            MenuItemButton fPortTrunkingItem = (MenuItemButton) buttonMap.get("F-Port Trunking");
            if (fPortTrunkingItem instanceof MenuItemButton) {
            	r_FPortTrunkingBtn = new DefaultUIContextRenderer( (MenuItemButton) fPortTrunkingItem,
                "PA_FPort_Trunking_Action");
            	r_FPortTrunkingBtn.beforeActive();
            	mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
            }
            
            MenuItemButton bbCreditItem = (MenuItemButton) buttonMap.get("BB Credit");
            if (bbCreditItem instanceof MenuItemButton) {
            	r_FPortBBCreditBtn = new DefaultUIContextRenderer( (MenuItemButton) bbCreditItem,
                "PA_FPort_BBCredit_Action");
            	r_FPortBBCreditBtn.beforeActive();
            	mpanel.addMenuRenderer("BB Credit", r_FPortBBCreditBtn);
            }
            
            MenuItemButton ePortCreditItem = (MenuItemButton) buttonMap.get("E Port Credit");
            if (ePortCreditItem instanceof MenuItemButton) {
            	// Assigns the same field as the BB Credit block, so after both blocks run the
            	// field refers to the E Port Credit renderer.
            	r_FPortBBCreditBtn = new DefaultUIContextRenderer( (MenuItemButton) ePortCreditItem,
                "PA_FPort_BBCredit_Action");
            	r_FPortBBCreditBtn.beforeActive();
            	mpanel.addMenuRenderer("E Port Credit", r_FPortBBCreditBtn);
            }
            
            MenuItemButton enablePortBeaconItem = (MenuItemButton) buttonMap.get("Port Beacon Enable");
            if (enablePortBeaconItem instanceof MenuItemButton) {
            	r_enablePortBeaconBtn = new DefaultUIContextRenderer( (MenuItemButton) enablePortBeaconItem,
                "PA_FCPort_PortBeacon_EnableDisable_Action");
            	r_enablePortBeaconBtn.beforeActive();
            	mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);
            }
            
            MenuItemButton disablePortBeaconItem = (MenuItemButton) buttonMap.get("Port Beacon Disable");
            if (disablePortBeaconItem instanceof MenuItemButton) {
            	r_disablePortBeaconBtn = new DefaultUIContextRenderer( (MenuItemButton) disablePortBeaconItem,
                "PA_FCPort_PortBeacon_EnableDisable_Action");
            	r_disablePortBeaconBtn.beforeActive();
            	mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);
            }
            
            MenuItemButton enableLcbBeaconItem = (MenuItemButton) buttonMap.get("Port peer Beacon Enable");
            if (enableLcbBeaconItem instanceof MenuItemButton) {
            	r_enableLCBBtn = new DefaultUIContextRenderer( (MenuItemButton) enableLcbBeaconItem,
                "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
            	r_enableLCBBtn.beforeActive();
            	mpanel.addMenuRenderer("Port peer Beacon Enable", r_enableLCBBtn);
            }
            
            MenuItemButton disableLcbBeaconItem = (MenuItemButton) buttonMap.get("Port peer Beacon Disable");
            if (disableLcbBeaconItem instanceof MenuItemButton) {
            	r_disableLCBBtn = new DefaultUIContextRenderer( (MenuItemButton) disableLcbBeaconItem,
                "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
            	r_disableLCBBtn.beforeActive();
            	mpanel.addMenuRenderer("Port peer Beacon Disable", r_disableLCBBtn);
            }
            
            MenuItemButton enableCtslItem = (MenuItemButton) buttonMap.get("CSCTL Enable");
            if (enableCtslItem instanceof MenuItemButton) {
            	r_csctlEnableBtn = new DefaultUIContextRenderer( (MenuItemButton) enableCtslItem,
                "PA_FCPort_CSCTL_EnableDisable_Action");
            	r_csctlEnableBtn.beforeActive();
            	mpanel.addMenuRenderer("CSCTL Enable", r_csctlEnableBtn);
            }
            
            MenuItemButton enableTtsItem = (MenuItemButton) buttonMap.get("FEC via TTS Enable");
            if (enableTtsItem instanceof MenuItemButton) {
            	r_enableTTSBtn = new DefaultUIContextRenderer( (MenuItemButton) enableTtsItem,
                "PA_FCPort_TTS_EnableDisable_Action");
            	r_enableTTSBtn.beforeActive();
            	mpanel.addMenuRenderer("FEC via TTS Enable", r_enableTTSBtn);
            }
            
            MenuItemButton disableTtsItem = (MenuItemButton) buttonMap.get("FEC via TTS Disable");
            if (disableTtsItem instanceof MenuItemButton) {
            	r_disableTTSBtn = new DefaultUIContextRenderer( (MenuItemButton) disableTtsItem,
                "PA_FCPort_TTS_EnableDisable_Action");
            	r_disableTTSBtn.beforeActive();
            	mpanel.addMenuRenderer("FEC via TTS Disable", r_disableTTSBtn);
            }
            
            MenuItemButton disableCtslItem = (MenuItemButton) buttonMap.get("CSCTL Disable");
            if (disableCtslItem instanceof MenuItemButton) {
            	r_csctlDisableBtn = new DefaultUIContextRenderer( (MenuItemButton) disableCtslItem,
                "PA_FCPort_CSCTL_EnableDisable_Action");
            	r_csctlDisableBtn.beforeActive();
            	mpanel.addMenuRenderer("CSCTL Disable", r_csctlDisableBtn);
            }
            
            MenuItemButton alpaMapItem = (MenuItemButton) buttonMap.get("ALPA Map");
            if (alpaMapItem instanceof MenuItemButton) {
            	// The ALPA Map and Delete Port WWN buttons each get their own key.
            	r_persistenAlpaMapBtn = new DefaultUIContextRenderer( (MenuItemButton) alpaMapItem, "Persistent_Alpha_Map");
            	r_persistenAlpaMapBtn.beforeActive();
            	mpanel.addMenuRenderer("ALPA Map", r_persistenAlpaMapBtn);
            }
            
            
            MenuItemButton deletePortWwnItem = (MenuItemButton) buttonMap.get("Delete Port WWN");
            if (deletePortWwnItem instanceof MenuItemButton) {
            	r_persistenAlpaDeleteBtn = new DefaultUIContextRenderer( (MenuItemButton) deletePortWwnItem, "Persistent_Alpha_Delete_Port_WWN");
            	r_persistenAlpaDeleteBtn.beforeActive();
            	mpanel.addMenuRenderer("Delete Port WWN", r_persistenAlpaDeleteBtn);
            }
            
            MenuItemButton speedCombinationItem = (MenuItemButton) buttonMap.get("Speed Combination");
            if (speedCombinationItem instanceof MenuItemButton) {
            	r_speedCombintaionBtn = new DefaultUIContextRenderer( (MenuItemButton) speedCombinationItem, "PA_OCTET_Btn");
            	r_speedCombintaionBtn.beforeActive();
            	mpanel.addMenuRenderer("Speed Combination", r_speedCombintaionBtn);
            }
            
            MenuItemButton compressionEnableItem = (MenuItemButton) buttonMap.get("Compression Enable");
            if (compressionEnableItem instanceof MenuItemButton) {
            	// Compression, encryption, FEC and Non DFE each get separate keys for Enable and
            	// Disable, unlike the shared keys used above.
            	r_compressionEnable = new DefaultUIContextRenderer( (MenuItemButton) compressionEnableItem, "PA_Compression_Enable_Btn");
            	r_compressionEnable.beforeActive();
            	mpanel.addMenuRenderer("Compression Enable", r_compressionEnable);
            }
            
            MenuItemButton compressionDisableItem = (MenuItemButton) buttonMap.get("Compression Disable");
            if (compressionDisableItem instanceof MenuItemButton) {
            	r_compressionDisable = new DefaultUIContextRenderer( (MenuItemButton) compressionDisableItem, "PA_Compression_Disable_Btn");
            	r_compressionDisable.beforeActive();
            	mpanel.addMenuRenderer("Compression Disable", r_compressionDisable);
            }
            
            MenuItemButton encrytionEnableItem = (MenuItemButton) buttonMap.get("Encryption Enable");
            if (encrytionEnableItem instanceof MenuItemButton) {
            	r_encryptionEnable = new DefaultUIContextRenderer( (MenuItemButton) encrytionEnableItem, "PA_Encryption_Enable_Btn");
            	r_encryptionEnable.beforeActive();
            	mpanel.addMenuRenderer("Encryption Enable", r_encryptionEnable);
            }
            
            MenuItemButton encrytionDisableItem = (MenuItemButton) buttonMap.get("Encryption Disable");
            if (encrytionDisableItem instanceof MenuItemButton) {
            	r_encryptionDisable = new DefaultUIContextRenderer( (MenuItemButton) encrytionDisableItem, "PA_Encryption_Disable_Btn");
            	r_encryptionDisable.beforeActive();
            	mpanel.addMenuRenderer("Encryption Disable", r_encryptionDisable);
            }
            
            MenuItemButton enableTdzItem = (MenuItemButton) buttonMap.get("Target Driven Zoning Mode Enable");
            if (enableTdzItem instanceof MenuItemButton) {
            	// Target Driven Zoning Mode Enable and Disable share this action key.
            	r_enableTDZBtn = new DefaultUIContextRenderer( (MenuItemButton) enableTdzItem, "PA_FCPort_TDZ_EnableDisable_Action");
            	r_enableTDZBtn.beforeActive();
            	mpanel.addMenuRenderer("Target Driven Zoning Mode Enable", r_enableTDZBtn);
            }
            
            MenuItemButton disableTdzItem = (MenuItemButton) buttonMap.get("Target Driven Zoning Mode Disable");
            if (disableTdzItem instanceof MenuItemButton) {
            	r_disableTDZBtn = new DefaultUIContextRenderer( (MenuItemButton) disableTdzItem, "PA_FCPort_TDZ_EnableDisable_Action");
            	r_disableTDZBtn.beforeActive();
            	mpanel.addMenuRenderer("Target Driven Zoning Mode Disable", r_disableTDZBtn);
            }
            
            MenuItemButton fecEnableItem = (MenuItemButton) buttonMap.get("Forward Error Correction Enable");
            if (fecEnableItem instanceof MenuItemButton) {
            	r_fecEnable = new DefaultUIContextRenderer( (MenuItemButton) fecEnableItem, "PA_FEC_Enable_Btn");
            	r_fecEnable.beforeActive();
            	mpanel.addMenuRenderer("Forward Error Correction Enable", r_fecEnable);
            }
            
            MenuItemButton fecDisableItem = (MenuItemButton) buttonMap.get("Forward Error Correction Disable");
            if (fecDisableItem instanceof MenuItemButton) {
            	r_fecDisable = new DefaultUIContextRenderer( (MenuItemButton) fecDisableItem, "PA_FEC_Disable_Btn");
            	r_fecDisable.beforeActive();
            	mpanel.addMenuRenderer("Forward Error Correction Disable", r_fecDisable);
            }
            
            MenuItemButton nonDfeEnableItem = (MenuItemButton) buttonMap.get("Non DFE Enable");
            if (nonDfeEnableItem instanceof MenuItemButton) {
            	r_nonDfeEnable = new DefaultUIContextRenderer( (MenuItemButton) nonDfeEnableItem, "PA_NONDFE_Enable_Btn");
            	r_nonDfeEnable.beforeActive();
            	mpanel.addMenuRenderer("Non DFE Enable", r_nonDfeEnable);
            }
            
            MenuItemButton nonDfeDisableItem = (MenuItemButton) buttonMap.get("Non DFE Disable");
            if (nonDfeDisableItem instanceof MenuItemButton) {
            	r_nonDfeDisable = new DefaultUIContextRenderer( (MenuItemButton) nonDfeDisableItem, "PA_NONDFE_Disable_Btn");
            	r_nonDfeDisable.beforeActive();
            	mpanel.addMenuRenderer("Non DFE Disable", r_nonDfeDisable);
            }

        }
     }
    
    // Deactivates the port group renderer when the object is garbage collected.
    protected void finalize() throws Throwable {
    	r_portGroupConfigBtn.afterDeactive();
    	super.finalize();
    }

    /**
     * Empty here. updateGUI calls it last, and it also runs after every selection change, so an
     * override in a subclass would run at both of those points.
     */
    protected void renderRBAC() {
    }

    /**
     * Returns null until the first updateGUI has built the table.
     */
    public PortTable getTable()
    {
        return m_portTable;
    }

    /**
     * The first call builds PortTablePanel, installs it in brcdPanel, attaches the selection
     * listener and restores the column layout. Later calls reload the existing model from
     * switchObj and reselect the saved ports. Both paths then reapply the AG button states, VE and
     * ICL menu removal, the table menu listener, the header menu and renderRBAC.
     */
    private void updateGUI(Switch switchObj)
    {
        if (tabelPanel == null)
        {
            // The VE and ICL flags are passed in only here, at construction, so changing them
            // afterwards does not rebuild this panel.
            tabelPanel = new PortTablePanel(switchObj, isVePortSupport, isICLPortSupport);

            // Adds the component that carries the table with its custom header, rather than the
            // bare table.
            brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);

            m_portTable = tabelPanel.getTable();

            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            logger.debug("Column name here is :::::: " +  m_portTable.getColumnName(0) );

            ListSelectionModel model = m_portTable.getSelectionModel();
            // Attached only when the table is built, so reloads do not stack extra selection
            // listeners on the same model.
            model.addListSelectionListener(new TableSelectionListener(mpanel, m_portTable));

            // Same key precedence as in setBasicMode: VE, then ICL, then FC.
            if (isVePortSupport)
            {
            	WTPreferences.getInstance().restore(m_portTable, "veport.table");
            }
            else if (isICLPortSupport)
            {
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            }
            else
            {
            	WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            }

            logger.debug("Column name :{0}", m_portTable.getColumnName(0) );

            this.updateUI();
        } else
        {
            // Reload path: the existing table and model are reused and filled from the switch
            // again.
            m_portTable = (PortTable) tabelPanel.getTable();
            PortTableModel p = (PortTableModel) m_portTable.getOriginalModel();
            p.loadTableModel(switchObj);

            // Reselect the previously selected ports in the reloaded model.
            Vector selectedPorts = m_portTable.getPreviousSelectedRows();
            
            int coloumnsCount = p.getColumnCount();
            int rowCount = p.getRowCount();
            int selectedPortsSize = selectedPorts.size();
            
            // Matches rows to saved ports by getPortNumber, so a row counts as the same port even
            // if the reloaded model holds a different Port object. For example, with saved ports 3
            // and 7 and port 3 in row 2, row 2 is added to the selection. The inner break stops at
            // the first match for each row.
            for (int r = 0; r < rowCount; r++) {
            	Port portObj = (Port) ( (PortTableModel) m_portTable.getOriginalModel()).getRowObject(r);
            	for (int k = 0; k < selectedPortsSize; k++) {
            		Port selectedPortObj = (Port) selectedPorts.get(k);
            		if (portObj.getPortNumber() == selectedPortObj.getPortNumber()) {
            			// Stops adding rows once the table's selected count equals the number of
            			// saved ports. For example, with two saved ports, rows stop being added
            			// once two rows are selected.
            			if(selectedPortsSize != m_portTable.getSelectedRowCount())
            			{
            				m_portTable.addRowSelectionInterval(r, r);
            			}
            			break;
            		}
            	}
            }
               
            if (m_portTable != null)
            {
            	m_portTable.updateUI();
            }
        }
        // These run on every call, build or reload, so menu removal and AG button states are
        // reapplied after every model update.
        setAGActionButtonStatus();
        setVEPortsButtonStatus();
        removeICLPortUnSupportedComponent();
        addTableMenuListener(mpanel);
        removeCustomizeInHeader();
        renderRBAC();
    }

    /**
     * Acts only in AG mode. The three mapping and group configuration buttons are enabled exactly
     * when the port group policy is not in auto mode, so with auto enabled all three are disabled.
     * Any exception leaves the buttons as they were.
     */
    private void setAGActionButtonStatus()
	{
		try
		{
			if(!m_switchObj.isAGEnabled())
			{
				return;
			}
			PortGroupFactory factory = PortGroupFactory.getInstance();
			PortGroupPolicy portGroupPolicy = factory.getPortGroupPolicyInfo(false);
			mpanel.setButtonEnabled("Configure F-N Port Mappings" , !portGroupPolicy.isAutoEnabled());
			mpanel.setButtonEnabled("Configure N-Port Groups", !portGroupPolicy.isAutoEnabled());
			mpanel.setButtonEnabled("Configure WWN-N Port Mappings" , !portGroupPolicy.isAutoEnabled());
		}catch (Exception e)
		{
			//Do nothing
		}
	}
    /**
     * With VE support it removes the FC-oriented drop-down menus and their popup items. Without it
     * the method does nothing, so nothing removed earlier is added back here.
     */
    private void setVEPortsButtonStatus()
    {
    	if (isVePortSupport)
		{
    		mpanel.removeMenuFromDropDown("Speed Combination");

    		// Fetched so its popup can be handed to the separator cleanup at the end.
    		CustomFoldableActionBar cfa  = mpanel.getBFoldableActionBar();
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
    		mpanel.removeMenuFromPopup("Forward Error Correction Enable");
    		mpanel.removeMenuFromPopup("Forward Error Correction Disable");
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
    		
    		// Clears leftover separators in the action bar popup, taking the current mode into
    		// account.
    		mpanel.removeExtraSeperator(cfa.getPopup(), basicMode);
		}
    }

    /**
     * With ICL support, Edit is removed unless it is supported. A base switch keeps it if either
     * ICL-ex or the edit option is supported; any other switch keeps it only if the edit option is
     * supported. For example, a base switch with ICL-ex support but no edit option keeps Edit.
     * Then Speed Combination, Swap, the FastWrite panel and many FC-only drop-down and popup
     * entries are removed.
     */
    private void removeICLPortUnSupportedComponent()
    {
    	// Reads the switch from the factory rather than from m_switchObj.
    	Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
    	if (isICLPortSupport)
    	{
    		if (switchObj.isBaseSwitch()) {
    			if (!PortViewUtil.isICLExSupported(switchObj) && !PortViewUtil.isEditOptionSupported(switchObj)) {
    				mpanel.removeButton("Edit");
    				mpanel.removeMenuFromDropDown("Edit");
    			}
    		} else {
    			if (!PortViewUtil.isEditOptionSupported(switchObj)) {
    				mpanel.removeButton("Edit");
    				mpanel.removeMenuFromDropDown("Edit");
    			}
    		}

    		mpanel.removeButton("Speed Combination");
    		// Swap is only hidden as a button here, but it is removed from the drop-down below.
    		mpanel.setButtonVisible("Swap", false);
    		// getFCFastWritePanel builds the panel if it does not exist yet. Container.remove does
    		// nothing when the panel is not a child of brcdPanel.
    		brcdPanel.remove(getFCFastWritePanel());

    		CustomFoldableActionBar cfa  = mpanel.getBFoldableActionBar();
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
    		mpanel.removeMenuFromDropDown("Non DFE");
    		mpanel.removeMenuFromPopup("Non DFE Enable");
    		mpanel.removeMenuFromPopup("Non DFE Disable");
    		mpanel.removeMenuFromPopup("Target Driven Zoning Mode Enable");
    		mpanel.removeMenuFromPopup("Target Driven Zoning Mode Disable");

			mpanel.removeExtraSeperator(cfa.getPopup(), basicMode);
    	}
    }

	/**
	 * Creates the BTableSelectionListener once, with the table as it is at that moment, then calls
	 * its addTableMenuListener on every updateGUI.
	 */
	private void addTableMenuListener (MenuItemPanel mip)
    {
    	if (btsl == null) {
    		btsl = new BTableSelectionListener ( listener , m_portTable, mip );
    	}
    	btsl.addTableMenuListener ();
    }

	/**
	 * Finds the last item whose text equals string (a later match overwrites pos), removes it,
	 * then removes the component just before it if that is a separator. JMenu.getItem returns null
	 * for separators, so they are skipped during the search. For example, with [Sort, separator,
	 * Customize] pos is 2: Customize goes, then the separator at 1 goes.
	 */
	protected static void removeCustomizeOption(JMenu parentMenu, String string) {
		int pos= 0 ;
		boolean removed = false ;
		for (int i= 0 ;i< parentMenu.getItemCount() ;i++) {
			if ((parentMenu.getItem(i)!= null ) && (parentMenu.getItem(i).getText().equals(string))) {
				pos=i;
				removed = true ;
			}
		}
		if (removed) {
			parentMenu.remove(pos);
			// Removing the item at pos leaves the indexes before it unchanged, so pos-1 still
			// points at the component that came just before the removed item.
			if (parentMenu.getPopupMenu().getComponent(pos-1) instanceof JSeparator) {
				parentMenu.remove(pos-1);
			}
		}
	}

    /**
     * Installs, only once, a header listener whose popup is the default header menu with the
     * customize entry taken out.
     */
    private void removeCustomizeInHeader() {
    	if (headerListener == null) {
        	// An anonymous subclass overrides only buildPopupMenu, keeping the rest of the
        	// sorted-header behaviour.
        	headerListener = new BSortedTableHeaderListener( m_portTable, m_portTable.getTableMenuOptions()) {
    				JMenu defaultHeaderMenu = null;
    			    protected JPopupMenu buildPopupMenu(MouseEvent e)
    			    {
    			    	// Runs whenever a header popup is built, so the removal is applied to the
    			    	// menu getDefaultMenu returns that time.
    			    	defaultHeaderMenu = getDefaultMenu(e);
    			    	SwitchVAImpl.removeCustomizeOption(defaultHeaderMenu , STR_CUSTOMIZE_MENU);
    			    	return defaultHeaderMenu.getPopupMenu();
    			    }
    			};
        	m_portTable.installTableHeaderContextMenuListener(headerListener);
    	}
	}

    /**
     * Requires setModel to have set a switch. Builds or reloads the table, subscribes this view to
     * the switch and, in AG mode, to the port group policy, then starts the refresher. It returns
     * this panel with a minimum size applied.
     */
    public JComponent getComponent() {

        updateGUI(m_switchObj);
        m_switchObj.addModelChangeListener(this);

        try{
        	if(m_switchObj.isAGEnabled()) {
        		PortGroupPolicy pgInfo = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
        		pgInfo.addModelChangeListener(this);
        	}
        }catch (Exception e) {
        	// A policy lookup failure is only logged, so the view is still returned, just without
        	// policy updates.
        	logger.error("Error:", e, new Object[0]);
        }


        // Starts the refresh for this switch; restartRefresher makes the same call later.
        FCTabRefreshController.getInstance().generalTab(m_switchObj);
        setMinimumSize(new Dimension(200, 100));
        return this;
    }

    public Switch getSwitch() {
        return m_switchObj;
    }

    public MenuItemPanel getMenuItemPanel() {
        return mpanel;
    }

    /**
     * The fixed label "Switch" matches the key the constructor uses to fetch the toolbar button
     * list.
     */
    public String toString() {
        return "Switch";
    }

    /**
     * The order of checks matters. A policy event only refreshes the AG buttons. A CHANGED event
     * from any source only refreshes the table UI and returns. A switch ADD or REMOVE event
     * adjusts slot subscriptions and then falls through to a full updateGUI on the event thread,
     * as does any other event type.
     */
    public void modelChanged(ModelChangeEvent event) {
        ModelChangeEventSource source = event.getModel();

        if (source instanceof PortGroupPolicy) {
        	setAGActionButtonStatus();
        	return;
        }

        // Covers CHANGED events from the switch and from its slots, which are handled without
        // reloading the model.
        if(event.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
        	updateTableUI();
        	return;
        }
        else if (source instanceof Switch && event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
            // listen to the slots newly added to the switch
            Object[] slots = event.getChildModelKeys();
            // Each key in the event is looked up in the switch's slot map, and that slot gets this
            // view as a listener so its events arrive here too.
            for (Object key : slots) {
                ((Slot) m_switchObj.getSlotsMap().get(key)).addModelChangeListener(this);
            }
        }else if (source instanceof Switch && event.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
            Object[] slots = event.getChildModelKeys();
            for (Object key : slots) {
                // The slot may already be missing from the map; a null is skipped instead of being
                // unsubscribed.
                Slot slot = (Slot) m_switchObj.getSlotsMap().get(key);
                if(slot != null)
                {
                    slot.removeModelChangeListener(this);
                }
            }
        }
    	// The rebuild and the GigE tab update are deferred to the event thread. This is reached by
    	// ADD, REMOVE and any event type not handled above.
    	SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateGUI(m_switchObj);
                PortController.getInstance().getMainPanel().gigeTabUpdate();
			}
		});

	}

    /**
     * A lighter refresh than updateGUI: it re-enables menu items from the saved selection and
     * repaints without reloading the model. It does nothing before the table panel exists.
     */
    public void updateTableUI() {
    	if(m_switchObj != null && tabelPanel != null)
    	{
	    	m_portTable = (PortTable) tabelPanel.getTable();

	    	if(m_portTable != null)
	    	{
	    		mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());
	    		m_portTable.updateUI();
	    	}
    	}
	}

    /**
     * When the view leaves the component tree, it stops listening to the switch, all of its
     * slots and, in AG mode, the port group policy.
     */
    public void removeNotify() {
       // Skipped when no model was ever set, so only super.removeNotify runs.
       if(m_switchObj != null) {

           m_switchObj.removeModelChangeListener(this);
           // Slots are unsubscribed through the same helper that setModel used to subscribe them.
           registerAllSlots(m_switchObj, false);
           try{
               if(m_switchObj.isAGEnabled()) {
                   PortGroupPolicy pgInfo = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
                   pgInfo.removeModelChangeListener(this);
               }
           }catch (Exception e) {
               logger.error("Error:", e, new Object[0]);
           }
       }
       // Swing expects removeNotify overrides to call the superclass, so this runs whether or not
       // a model was set.
       super.removeNotify();
    }

	/**
	 * A null or non-Switch argument is ignored and the current model is kept. A Switch becomes the
	 * model and all of its current slots are subscribed.
	 */
	public void setModel(Object obj) {
		if(obj != null && obj instanceof Switch) {
		    m_switchObj = (Switch) obj;
            registerAllSlots(m_switchObj, true);
		}
	}

    /**
     * Adds or removes this view on each slot from getSlots, depending on regFlag. Any exception,
     * such as a null slot entry, stops the rest of the loop silently.
     */
    private void registerAllSlots(Switch switchObj, boolean regFlag)
    {
        try
        {
            if(switchObj != null)
            {
                Slot[] slots = switchObj.getSlots();
                for(int i=0; i<slots.length; i++) {
                    if(regFlag) {
                        slots[i].addModelChangeListener(this);
                    }else {
                        slots[i].removeModelChangeListener(this);
                    }

                }
            }
        }catch(Exception e)
        {
            //do nothing
        }
    }

    /**
     * A selection listener tied to the table model.  Basically explicitly
     * handle a changed in the row selections.  Note the use of "Vector"
     * just because its a convenient way to store the items.  Array would
     * be appropriate too.
     */
    class TableSelectionListener implements ListSelectionListener {

        /**
         * The panel whose items follow the selection and the table whose rows are read; both are
         * fixed at construction.
         */
        private MenuItemPanel m_menuItemPanel;
        private PortTable m_table;

        public TableSelectionListener(MenuItemPanel menuItemPanel, PortTable table) {
            m_menuItemPanel = menuItemPanel;
            m_table = table;
        }

        /**
         * Collects the Port objects for the selected rows from the original model and saves them
         * as the table's previous selection, which updateGUI and updateTableUI read back. It then
         * enables the menu items for those ports, or disables all menus when nothing is selected.
         */
        public void valueChanged(ListSelectionEvent event)
        {
            Vector selectedItems = new Vector();
            int[] selectedRows = m_table.getSelectedRows();
            PortTableModel portTableModel = (PortTableModel) m_table.getOriginalModel();
            Object rowData = null;
            int columnCount = portTableModel.getColumnCount();

            for (int i = 0; i < selectedRows.length; i++) {
                rowData = (Port) portTableModel.getRowObject(selectedRows[i]);
                selectedItems.add(rowData);
            }

            //save previous selected rows
            m_table.setPreviousSelectedRows(selectedItems);

            // enable the menu items that apply to the selected ports
            if (selectedItems.size() > 0) {
                // While the selection is still adjusting, the saved selection is already updated,
                // but the menus wait for the final event.
                if (!event.getValueIsAdjusting()) {
                    m_menuItemPanel.setMenuItemsBasedOnPorts(selectedItems);
                }
            } else {
                // An empty selection disables the menus at once, even during an adjusting event.
                m_menuItemPanel.disableAllMenus();
            }
            // Runs after every selection event, including adjusting ones.
            SwitchVAImpl.this.renderRBAC();
        }


    }

	/**
	 * Starts the general tab refresh again for the current switch; it does nothing before
	 * setModel.
	 */
	public void restartRefresher() {
		if(m_switchObj != null)
		   FCTabRefreshController.getInstance().generalTab(m_switchObj);
	}


	
	/**
	 * Posts the reboot request and ignores any failure, stops the switch time service, then stops
	 * and destroys the enclosing applet on the event thread. The applet is shut down even when the
	 * post failed.
	 */
	private void rebootSwitch() throws BrcdException
	{
	    String action = "RebootSwitch";

	    try
	    {
	        PostController.getInstance().postData(action, "rebootAdmin.html", action, AdvSwitchFactory.getInstance().getContext());	
	    }
	    catch (Exception e)
	    {
	        //Do nothing
	    }

	    SwitchTimeInfoHandler.getInstance().stopService();	

	    // The Thread object is used only as a Runnable: invokeLater calls its run method on the
	    // event thread and never starts it as a thread.
	    SwingUtilities.invokeLater ( new Thread () {

	        public void run ()
	        {
	            WTApplet w = WTApplet.getParentWTApplet(SwitchVAImpl.this);
	            w.stop();
	            w.destroy();
	            // Only a PortAdminApplet gets the extra close call after being stopped and
	            // destroyed.
	            if(w instanceof PortAdminApplet) {
	                ((PortAdminApplet)w).close();
	            }                
	        }
	    });

	}
	
	/**
	 * Builds a settings block and posts it to SwitchSetting.html. For true the body is "\n--BEGIN
	 * SWITCH_SETTING\nFCFastwriteFeature=Yes\n--END SWITCH_SETTING\n", and for false it ends in
	 * No. An exception from the post propagates, which stops fastWriteFeatureAction before the
	 * reboot.
	 */
	private void setFeatureEnable(boolean OnOff)throws BrcdException
	{
	    String str = "FCFastwriteFeature=Yes";
	    if(!OnOff)
	    {
	        str = "FCFastwriteFeature=No";
	    }
	    StringBuffer buffer = new StringBuffer();
	    buffer.append("\n--BEGIN SWITCH_SETTING\n");
	    buffer.append (str+"\n");
	    buffer.append("--END SWITCH_SETTING\n");
	    PostController.getInstance().postData("SwitchSetting", "SwitchSetting.html", buffer.toString() ,AdvSwitchFactory.getInstance().getContext());
	}

}
