/*
 * Shows one slot's ports in a sortable table beneath an action bar of port operations, and keeps
 * both in step with the slot model. setModel supplies the Slot. getComponent then runs updateGUI,
 * which builds the table once and reloads it on later calls, and registers this panel as the
 * slot's change listener. Basic and advanced mode decide which action-bar and popup entries are
 * visible. VE and ICL support flags remove entries and pick the saved table layout. Each action
 * button gets an access renderer tied to an action key. For blade id 24 on a licensed switch, a
 * feature panel can post a blade setting, power-cycle the blade and close the enclosing applet.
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
import com.obroren.common.gui.tools.ColorAndFont;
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
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A Swing panel that plays several view and adapter roles for the port administration screen. The
 * menu panel is static, so every instance shares the one most recently built.
 */
public class SlotVAImpl extends JPanel implements 
    ViewAdapter, ModeAdapter, ModelChangeListener, PortConstants,
        VEPortAdapter {

    private static Logger logger = 
        WTLoggerFactory.getLogger(SlotVAImpl.class);

    /**
     * Confirmation text used by fastWriteFeatureAction before it turns the feature on. The \r\n
     * pairs split the message into separate lines in the option pane.
     */
    private static final String ENABLING_FC_FAST_WRITE_FEATURE =
                    "Enabling FC FastWrite Feature will require a power off and back on the blade\r\n" + 
                    "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n" + 
                    "FCIP Features cannot be used anymore.\r\n\r\n" + 
                    "Port Administration module would be closed.\r\n" + 
                    "Please open Port Administration module after few minutes\r\n" + 
                    "Do you wish to Continue?";
    
    /**
     * Confirmation text used before the feature is turned off. It differs from the enabling text
     * only in the line about FCIP features.
     */
    private static final String DISABLING_FC_FAST_WRITE_FEATURE = 
                    "Disabling FC FastWrite Feature will require a power off and back on the blade\r\n" + 
                    "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n" + 
                    "FCIP Features will be allowed after the operation.\r\n\r\n" +
                    "Port Administration module would be closed.\r\n" + 
                    "Please open Port Administration module after few minutes\r\n" + 
                    "Do you wish to Continue?";

    /**
     * Context-menu listener for table rows, created on the first updateGUI and kept for the
     * panel's lifetime.
     */
    private BTableListener listener = null;
    /**
     * Context-menu listener for the table header, created once in the same way as the row
     * listener.
     */
    private BSortedTableHeaderListener headerListener = null;
    /**
     * Slot being shown. Only setModel sets it, and getComponent, updateTableUI and the blade posts
     * all need it to be non-null.
     */
    Slot m_slotObj = null;
    /**
     * Created lazily by the first updateGUI call. Its non-null state is what sends later calls
     * down the reload branch instead of the build branch.
     */
    PortTablePanel tablePanel = null;
    /**
     * Inner container: the FastWrite feature panel sits in its NORTH region and the port table
     * panel goes in CENTER once updateGUI creates it.
     */
    JPanel Panel = null;
    /**
     * Table held by tablePanel. It stays null until the first updateGUI, so setBasicMode with a
     * real mode change must not run before then.
     */
    private PortTable m_portTable;
    /**
     * Static, so each new instance replaces the panel seen by getMenuItemPanel and by every
     * instance's own calls.
     */
    static MenuItemPanel mpanel = null;
    /**
     * Lazily built by getFCFastWritePanel and hidden until checkIFSwitchFCIPFeatureCapable shows
     * it.
     */
    private JPanel featurePanel;
    /**
     * Its action command, not its label, decides whether fastWriteFeatureAction enables or
     * disables the feature.
     */
    private JButton featureToggleButton;
    private JLabel featureText;
    /**
     * Starts true, matching the constructor's setBasicMode(true) call, so that call finds no mode
     * change.
     */
    private boolean basicMode = true;
    /**
     * Button definitions keyed by menu name, read once in the constructor and handed to
     * MenuItemPanel.
     */
    private Map<String, List<String[]>> buttonList = null;
    /**
     * Set through setVEPortsSupport. Checked before the ICL flag, so when both are true the VE
     * layout key and VE removals win.
     */
    private boolean isVePortSupport;
    /**
     * Set through setICLPortsSupport. Used only when the VE flag is false to choose the saved
     * table layout, and drives removeICLPortUnSupportedComponent.
     */
    private boolean isICLPortSupport;
    /**
     * Access renderers created in applyRBAC, one per action button found in the button map. Each
     * is also registered with the menu panel under the button's name.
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
    private UIContextRenderer r_csctlEnableBtn;
    private UIContextRenderer r_csctlDisableBtn;
    private UIContextRenderer r_reAuthenticateBtn;
    private UIContextRenderer r_enableTTSBtn;
    private UIContextRenderer r_disableTTSBtn;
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
     * Builds the action bar and inner panel and starts in basic mode. The port table itself does
     * not exist until getComponent runs updateGUI.
     */
    public SlotVAImpl() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(500, 500));
        Panel = new JPanel();
        Panel.setLayout(new BorderLayout());        
        // Loads the toolbar definitions for the "Slot" view. The general action listener routes
        // every button press back to this adapter.
        buttonList = GeneralVAImpl.getToolBarButtonCreationList("Slot");
        mpanel = new MenuItemPanel(buttonList,
                                   new GeneralActionListener(this));
        // Starts with every menu disabled; entries become usable only once table rows are
        // selected.
        mpanel.disableAllMenus();
        Panel.setBackground(ColorAndFont.LABEL_BAR_BG);
        add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
        // the blade's FC FastWrite feature toggle (shown for a capable blade in advanced mode)
        Panel.add(getFCFastWritePanel(), BorderLayout.NORTH);
        add(Panel, BorderLayout.CENTER);
        
        //Default to basic
        setBasicMode(true);
        // Called directly because setBasicMode skipped its branches. It hides the advanced-only
        // buttons for the starting basic mode.
        toggleMenuItemButtons(true);
        
        // Access renderers must be attached after the MenuItemPanel exists. A failure is logged
        // and the panel is still built, with unwrapped buttons.
        try {
            applyRBAC(mpanel.getButtonMap());
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }
    
    public boolean isVePortSupported(){
    	return this.isVePortSupport;
    }
    
    public boolean isICLPortSupported(){
    	return this.isICLPortSupport;    	
    }
    
    /* (non-Javadoc)
	 * @see com.obroren.web.port.view.VEPortAdapter#setVEPortsSupport(boolean)
	 */
    public void setVEPortsSupport(boolean isVePortSupport){
    	this.isVePortSupport = isVePortSupport;
    }
    
    /* (non-Javadoc)
	 * @see com.obroren.web.port.view.VEPortAdapter#setICLPortsSupport(boolean)
	 */
    public void setICLPortsSupport(boolean isICLPortSupport){
    	// Like the VE flag, it must be set before the first updateGUI to affect the table build
    	// and menu removals.
    	this.isICLPortSupport = isICLPortSupport;
    }
    
    /**
     * Acts only on a real transition. true to false or false to true switches the table mode,
     * button visibility and saved layout. Setting the same value just reapplies basic mode to an
     * existing table and rechecks the feature panel.
     */
    public void setBasicMode(boolean basicMode) {
        boolean prevMode = this.basicMode;
        this.basicMode = basicMode;

        //switch off if previously true, but now false
        if (prevMode && !basicMode) {
            // Leaving basic mode needs the table built already; m_portTable is dereferenced
            // without a null check on both transition paths.
            m_portTable.setBasicMode(false);
            toggleMenuItemButtons(this.basicMode);
            // Passing through AUTO_RESIZE_OFF makes the next call a real change, so JTable fires
            // its property-change event and re-lays out columns even if the mode was already
            // SUBSEQUENT_COLUMNS.
            m_portTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
            m_portTable.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            // Picks the saved column layout by port type: VE first, then ICL, else FC. For
            // example, with both flags true the "veport.table" layout is restored.
            if(isVePortSupport){            	
            	WTPreferences.getInstance().restore(m_portTable, "veport.table");
            }else if(isICLPortSupport){              	
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            }else{
            	WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            }
            // Revalidates this panel's look after the column and button changes.
            updateUI();
        }

        //switch on if previously false, but now true
        if (!prevMode && basicMode) {
            m_portTable.setBasicMode(true);
            m_portTable.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            toggleMenuItemButtons(this.basicMode);
            if(isVePortSupport){            	
            	WTPreferences.getInstance().restore(m_portTable, "veport.table");
            }else if(isICLPortSupport){              	
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            }else{
            	WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            }
            updateUI();
        }
        
        //if newly created table model and basic mode was already set to true.
        if(m_portTable != null && basicMode){
            m_portTable.setBasicMode(true);
        }
        // Re-evaluates feature panel visibility, because the panel shows only in advanced mode.
        if (m_slotObj != null) {
            checkIFSwitchFCIPFeatureCapable(m_slotObj);
        }
    }    
    
    /**
     * Shows advanced-only entries when basicMode is false and hides them when it is true. Entries
     * not named here keep their current visibility.
     */
    private void toggleMenuItemButtons(boolean basicMode) {
        boolean advancedMode = !basicMode;
        // Disables every menu first, so after a mode change nothing stays enabled until the next
        // row selection re-enables items.
        mpanel.disableAllMenus();
        
        //Main FoldableActionBar buttons
        mpanel.setButtonVisible("Swap",                     advancedMode);
        mpanel.setButtonVisible("Reserve License",          advancedMode);
        mpanel.setButtonVisible("Release License",          advancedMode);
        mpanel.setButtonVisible("Trunking",                 advancedMode);
        mpanel.setButtonVisible("NPIV",                     advancedMode);
        mpanel.setButtonVisible("QoS",                      advancedMode);
        mpanel.setButtonVisible("Re-Authenticate",          advancedMode);
        mpanel.setButtonVisible("F-Port Trunking",          advancedMode);
        mpanel.setButtonVisible("Binding",                  advancedMode);
        mpanel.setButtonVisible("BB Credit",                advancedMode);
        mpanel.setButtonVisible("E Port Credit",            advancedMode);
        // The action-bar separator follows advanced mode along with the buttons above it.
        mpanel.setSeparatorVisible(advancedMode);
        
        mpanel.setButtonVisible("Port Beacon",           advancedMode);
        mpanel.setButtonVisible("Port Peer Beacon",           advancedMode);
        mpanel.setButtonVisible("QoS", advancedMode);
        mpanel.setButtonVisible("CSCTL", advancedMode);
        mpanel.setButtonVisible("FEC via TTS", advancedMode);
        mpanel.setButtonVisible("Speed Combination", advancedMode);
        mpanel.setButtonVisible("Compression", advancedMode);
        mpanel.setButtonVisible("Encryption" , advancedMode);
        mpanel.setButtonVisible("Forward Error Correction", advancedMode);
        mpanel.setButtonVisible("Non DFE", advancedMode);
        mpanel.setButtonVisible("Target Driven Zoning Mode", advancedMode);
        //Popup Menu items
        mpanel.setButtonVisible("NPIV Enable",            advancedMode);
        mpanel.setButtonVisible("NPIV Disable",           advancedMode);
        mpanel.setButtonVisible("QoS Enable",             advancedMode);
        mpanel.setButtonVisible("QoS Disable",            advancedMode);
        mpanel.setButtonVisible("QoS Default",            advancedMode);
        mpanel.setButtonVisible("CSCTL Enable",           advancedMode);
        mpanel.setButtonVisible("CSCTL Disable",          advancedMode);
        mpanel.setButtonVisible("FEC via TTS Enable",         advancedMode);
        mpanel.setButtonVisible("FEC via TTS Disable",        advancedMode);
        mpanel.setButtonVisible("Port Beacon Enable",   advancedMode);
        mpanel.setButtonVisible("Port Beacon Disable",   advancedMode);
        mpanel.setButtonVisible("Port peer Beacon Enable",         advancedMode);
        mpanel.setButtonVisible("Port peer Beacon Disable",        advancedMode);
        mpanel.setButtonVisible("Trunking Enable",        advancedMode);
        mpanel.setButtonVisible("Trunking Disable",       advancedMode);
        mpanel.setButtonVisible("NPIV Max Login",         advancedMode);
        mpanel.setButtonVisible("Binding Bind PID",               advancedMode);
        mpanel.setButtonVisible("Binding Un-Bind PID",             advancedMode);
        mpanel.setButtonVisible("F-Port Trunking",       advancedMode);
        mpanel.setButtonVisible("Compression Enable",advancedMode);
        mpanel.setButtonVisible("Compression Disable",advancedMode);
        mpanel.setButtonVisible("Encryption Enable",advancedMode);
        mpanel.setButtonVisible("Encryption Disable",advancedMode);
        mpanel.setButtonVisible("Forward Error Correction Enable",advancedMode);
        mpanel.setButtonVisible("Forward Error Correction Disable",advancedMode);
        mpanel.setButtonVisible("Non DFE Enable",advancedMode);
        mpanel.setButtonVisible("Non DFE Disable",advancedMode);
        mpanel.setButtonVisible("Target Driven Zoning Mode Enable",advancedMode);
        mpanel.setButtonVisible("Target Driven Zoning Mode Disable",advancedMode);
        // Tidies separators left next to hidden entries.
        mpanel.removeExtraSeperator();
    }
    
    /**
     * Builds the feature panel on first call and returns the same instance afterwards. Its initial
     * "On/Disable" state holds until setFCFastWriteButtonStatus syncs it with the slot.
     */
    public JPanel getFCFastWritePanel(){
        if(featurePanel == null){
            featurePanel = new JPanel();
            featurePanel.setVisible(false);
            featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            featureText = new JLabel();
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton = new JButton("Disable FCFastWrite Feature");
            // This command string must match the literal compared in fastWriteFeatureAction. Any
            // other command takes the enabling path.
            featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
            featureToggleButton.setMnemonic('f');
            featureToggleButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    // Hands the click to fastWriteFeatureAction, which does its work off the event
                    // thread.
                    fastWriteFeatureAction(e);
                }
            });
            featurePanel.add(featureText);
            featurePanel.add(featureToggleButton);
        }
        return featurePanel;
    }
    
    /**
     * Runs the whole toggle on a new thread so the dialogs, blade posts and three-second pause do
     * not block the event thread. Dialogs are marshalled back through showConfirmationMessage and
     * invokeLater.
     */
    private void fastWriteFeatureAction(final ActionEvent e){
        new Thread(new Runnable(){

            public void run() {
                try{
                    // Placeholder only; both branches overwrite it with the dialog answer before
                    // it is tested.
                    int res = JOptionPane.YES_OPTION;
                    if( e.getActionCommand().equals("Disable FCFastWrite Feature")){
                        // Throws if any port on the slot still has the feature set. The catch
                        // below then shows that message and skips the dialog and all posts.
                        checkIfAllPortsFCFastWriteDisabled();
                        res = showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE);
                        // JOptionPane.OK_OPTION and YES_OPTION are both 0, so a Yes answer passes.
                        // No or a closed dialog leaves the feature and blade untouched.
                        if(res == JOptionPane.OK_OPTION){
                            // Order is feature setting, power off, pause, power on, then close. A
                            // failing post throws and skips every later step, so a failure after
                            // the first post leaves the setting changed without the power cycle.
                            setFeatureEnable(false);
                            setBladePowerOn(false);
                            // sleep is static, so this pauses the worker thread that runs the
                            // sequence, giving the blade three seconds off before power is
                            // restored.
                            Thread.currentThread().sleep(3000);
                            setBladePowerOn(true);
                            // Closes the applet after the blade is powered back on; close re-posts
                            // itself to the event thread.
                            close();
                        }
                    }else{
                        res = showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE);
                        if(res == JOptionPane.OK_OPTION){
                            setFeatureEnable(true);
                            setBladePowerOn(false);
                            Thread.currentThread().sleep(3000);
                            setBladePowerOn(true);
                            close();
                        }
                    }
                }catch(Exception ex){
                    // Captured before leaving this thread, so the event-thread runnable shows the
                    // exception's message, including the port check's text.
                    final String errMsg = ex.getLocalizedMessage();
                    SwingUtilities.invokeLater(new Runnable(){
                        public void run() {
                            JOptionPane.showMessageDialog(SlotVAImpl.this,
                                                          errMsg,
                                                          "Error Message",
                                                          JOptionPane.ERROR_MESSAGE);  
                        }
                    });
                }
            }
        }).start();    
    }
    
    /**
     * Callable from any thread. Off the event thread it reschedules itself there and returns at
     * once, so the caller does not wait for the applet to shut down.
     */
    public void close(){
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable(){
                public void run() {
                    close();
                }
            });
            return;
        }
        // Finds the applet containing this panel, then stops and destroys it. A PortAdminApplet
        // also gets its own close call.
        WTApplet applet = WTApplet.getParentWTApplet(SlotVAImpl.this);
        applet.stop();
        applet.destroy();
        if(applet instanceof PortAdminApplet){
            ((PortAdminApplet)applet).close();
        }
    }
    
    /**
     * Returns the user's answer from a Yes/No dialog. On the event thread it shows the dialog
     * directly; elsewhere it blocks the caller in invokeAndWait until the user answers.
     */
    public int showConfirmationMessage(final String msg){
        if (SwingUtilities.isEventDispatchThread()) {
            return JOptionPane.showConfirmDialog(SlotVAImpl.this, 
                                          msg,
                                          "Confirm Action",
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.INFORMATION_MESSAGE);
        }
        // A one-element array lets the anonymous runnable hand back the answer. It starts at
        // CLOSED_OPTION (-1), which callers treat as not confirmed.
        final int[] result = { JOptionPane.CLOSED_OPTION };
        try {
            SwingUtilities.invokeAndWait(new Runnable(){
                public void run() {
                    result[0] = JOptionPane.showConfirmDialog(SlotVAImpl.this, 
                                                  msg,
                                                  "Confirm Action",
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.INFORMATION_MESSAGE);
                }
            });
        } catch (Exception ex) {
            // An interrupted or failed invokeAndWait is only logged; the method then returns
            // CLOSED_OPTION or whatever answer was already stored.
            logger.error("Error Occurred:", ex);
        }
        return result[0];
    }
    
    /**
     * For blade id 24 on a switch with the FCFastWrite license, shows the
     * FCFastWrite feature panel in advanced mode and hides it in basic mode.
    */
    private void checkIFSwitchFCIPFeatureCapable(Slot slotObj) {
        Switch sw = 
            AdvSwitchFactory.getInstance().getSwitch(false);
        // When the slot or switch does not qualify, visibility is left untouched, so the panel
        // stays hidden from construction unless an earlier qualifying slot showed it.
        if (slotObj.getBladeId() == 24
            && sw.hasFCFastWriteLicense()) {
            if (!basicMode) {
                featurePanel.setVisible(true);
            } else {
                featurePanel.setVisible(false);
            }
        }
    }
    
    /**
     * Passes silently when no port has the feature set, including a slot with zero ports. It
     * throws on the first port found with it set, and fastWriteFeatureAction shows that message as
     * the error.
     */
    private void checkIfAllPortsFCFastWriteDisabled() throws Exception{
        Slot slot = m_slotObj;
        for(int i=0; i < slot.getPortCount(); i++){
            Port portObj = slot.getPort(i);
            if(portObj.isFCFastWriteEnabled()){
                throw new Exception("FC FastWrite configured on few ports.\r\nPlease clear the FC FastWrite on these ports before disabling the feature");
            }
        }
    }
    
    /**
     * Syncs label, button text, command and tooltip with the slot's current mode, which also
     * decides which branch the next click takes in fastWriteFeatureAction.
     */
    public void setFCFastWriteButtonStatus(){
        if (isFCFastWriteFeatureEnabled(m_slotObj)) {
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton.setText("Disable FCFastWrite Feature");
            featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
        } else {
            featureText.setText("FC FastWrite Feature Off");
            featureToggleButton.setText("Enable FCFastWrite Feature");
            featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
        }
    }
    
    
    /**
     * Returns the slot's FCFastWrite mode for blade id 24 on a switch with
     * the FCFastWrite license, false otherwise.
     */
    private boolean isFCFastWriteFeatureEnabled(Slot slotObj){
        Switch sw =
            AdvSwitchFactory.getInstance().getSwitch(false);
        // On any other blade id or an unlicensed switch the result is false, so
        // setFCFastWriteButtonStatus shows the "Off / Enable" state there.
        if(slotObj.getBladeId() == 24 && sw.hasFCFastWriteLicense()){
            return slotObj.isFcFastWriteModeEnabled();
        }
        return false;
    }
    
    /**
     * Changes only the label and button text. The action command keeps the value last set by
     * getFCFastWritePanel or setFCFastWriteButtonStatus, and that command decides what a click
     * does.
     */
    public void setFCFastWriteOn(boolean fastWriteOn){
        if(fastWriteOn){
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton.setText("Enable FCIP Feature");
        }else{
            featureText.setText("FCIP Feature On");
            featureToggleButton.setText("Enable FC FastWrite Feature");
        }
    }

    /**
     * For each known button name in the map, wraps the button in a renderer tied to an access
     * action key, activates it and registers it with the menu panel under the same name.
     */
    private void applyRBAC(Map buttonMap) throws Exception {
        MenuItemButton mitemBtn = null;
        Object renderObj = null;
        // Fetched once; only the Edit entry uses it, to choose between the AG-mode and regular
        // edit keys.
        Switch sw =
        AdvSwitchFactory.getInstance().getSwitch(false);

        // A null map attaches no renderers; all buttons stay as MenuItemPanel created them.
        if (buttonMap != null) {
            // The cast runs before the instanceof test, so the test only screens out names absent
            // from the map (null). A present non-button value would throw here and abort the rest,
            // which the constructor logs.
            mitemBtn = (MenuItemButton)buttonMap.get("Properties");
            if (mitemBtn instanceof MenuItemButton) {
                r_viewDetailsBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_ViewDetails_Action");
                // Activated before registration, so the renderer applies its access state before
                // the menu panel starts using it.
                r_viewDetailsBtn.beforeActive();
                mpanel.addMenuRenderer("Properties", r_viewDetailsBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Rename");
            if (mitemBtn instanceof MenuItemButton) {
                r_renameBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_Rename_Action");
                r_renameBtn.beforeActive();
                mpanel.addMenuRenderer("Rename", r_renameBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Edit");
            if (mitemBtn instanceof MenuItemButton) {
            // Switches in AG mode check the edit button against their own action key instead of
            // the standard edit key.
            if(sw.isAGEnabled()){
              r_editConfigurationBtn =
                 new DefaultUIContextRenderer(mitemBtn,
                                        "PA_FCPort_AG_Mode_Edit_Action");
                }else{
                r_editConfigurationBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_Edit_Action");
            }
                r_editConfigurationBtn.beforeActive();
                mpanel.addMenuRenderer("Edit", r_editConfigurationBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Port Enable");
            if (mitemBtn instanceof MenuItemButton) {
                // Enable and Disable share one action key, so access to both halves of the pair is
                // decided by the same permission.
                r_portEnableBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Enable", r_portEnableBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Port Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_portDisableBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Disable", r_portDisableBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Persistent Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_persistEnableBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Persistent Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_persistDisableBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
            }
            
            mitemBtn = (MenuItemButton)buttonMap.get("Ethernet");
            if (mitemBtn instanceof MenuItemButton) {
                r_flexEthBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FlexPort_Eth_Action");
                r_flexEthBtn.beforeActive();
                mpanel.addMenuRenderer("Ethernet", r_flexEthBtn);
            }
            
            mitemBtn = (MenuItemButton)buttonMap.get("FC");
            if (mitemBtn instanceof MenuItemButton) {
                r_flexFcBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FlexPort_Eth_Action");
                r_flexFcBtn.beforeActive();
                mpanel.addMenuRenderer("FC", r_flexFcBtn);
            }

            // As with the other enable/disable pairs, both trunking entries are governed by one
            // key.
            mitemBtn = (MenuItemButton)buttonMap.get("Trunking Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_enableTrunkBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_EnableDisableTrunk_Action");
                r_enableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Trunking Enable", r_enableTrunkBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Trunking Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_disableTrunkBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_EnableDisableTrunk_Action");
                r_disableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Trunking Disable", r_disableTrunkBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("NPIV Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_enableNPIVBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_EnableDisableNPIV_Action");
                r_enableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Enable", r_enableNPIVBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("NPIV Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_disableNPIVBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_EnableDisableNPIV_Action");
                r_disableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Disable", r_disableNPIVBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("NPIV Max Login");
            if (mitemBtn instanceof MenuItemButton) {
                r_loginNPIVBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_NPIVLogin_Action");
                r_loginNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Max Login", r_loginNPIVBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Swap");
            if (mitemBtn instanceof MenuItemButton) {
                r_portSwapBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_Port_PortSwap_Action");
                r_portSwapBtn.beforeActive();
                mpanel.addMenuRenderer("Swap", r_portSwapBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Binding Bind PID");
            if (mitemBtn instanceof MenuItemButton) {
                r_PortAddressBindingBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_Port_PortAddressBinding_Action");
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Binding Bind PID", r_PortAddressBindingBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Binding Un-Bind PID");
            if (mitemBtn instanceof MenuItemButton) {
                r_PortAddressBindingBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_Port_PortAddressBinding_Action");
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Binding Un-Bind PID", r_PortAddressBindingBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Reserve License");
            if (mitemBtn instanceof MenuItemButton) {
                r_reservePortBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_Port_Reserve_Action");
                r_reservePortBtn.beforeActive();
                mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Release License");
            if (mitemBtn instanceof MenuItemButton) {
                r_releasePorBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_Port_Release_Action");
                r_releasePorBtn.beforeActive();
                mpanel.addMenuRenderer("Release License", r_releasePorBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("QoS Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_qosEnableBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_QOS_EnableDisable_Action");
                r_qosEnableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("QoS Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_qosDisableBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_QOS_EnableDisable_Action");
                r_qosDisableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("QoS Default");
            if (mitemBtn instanceof MenuItemButton) {
                r_qosDefaultBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_QOS_EnableDisable_Action");
                r_qosDefaultBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Default", r_qosDefaultBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("CSCTL Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_csctlEnableBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_CSCTL_EnableDisable_Action");
                r_csctlEnableBtn.beforeActive();
                mpanel.addMenuRenderer("CSCTL Enable", r_csctlEnableBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("CSCTL Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_csctlDisableBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_CSCTL_EnableDisable_Action");
                r_csctlDisableBtn.beforeActive();
                mpanel.addMenuRenderer("CSCTL Disable", r_csctlDisableBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("FEC via TTS Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_enableTTSBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_TTS_EnableDisable_Action");
                r_enableTTSBtn.beforeActive();
                mpanel.addMenuRenderer("FEC via TTS Enable", r_enableTTSBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("FEC via TTS Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_disableTTSBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_TTS_EnableDisable_Action");
                r_disableTTSBtn.beforeActive();
                mpanel.addMenuRenderer("FEC via TTS Disable", r_disableTTSBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Re-Authenticate");
            if (mitemBtn instanceof MenuItemButton) {
                r_reAuthenticateBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_ReAuthenticate_Action");
                r_reAuthenticateBtn.beforeActive();
                mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
            }
            // This renderer is the one that finalize deactivates.
            mitemBtn = (MenuItemButton)buttonMap.get("Configure N-Port Groups");
            if (mitemBtn instanceof MenuItemButton) {
                r_portGroupConfigBtn =
                new DefaultUIContextRenderer(mitemBtn,
                                    "PA_Port_Group_Config_Action");

                r_portGroupConfigBtn.beforeActive();
                mpanel.addMenuRenderer("Configure N-Port Groups", r_portGroupConfigBtn);
            }
        
            mitemBtn = (MenuItemButton)buttonMap.get("F-Port Trunking");
            if (mitemBtn instanceof MenuItemButton) {
                r_FPortTrunkingBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FPort_Trunking_Action");
                r_FPortTrunkingBtn.beforeActive();
                mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("BB Credit");
            if (mitemBtn instanceof MenuItemButton) {
                r_FPortBBCreditBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FPort_BBCredit_Action");
                r_FPortBBCreditBtn.beforeActive();
                mpanel.addMenuRenderer("BB Credit", r_FPortBBCreditBtn);
            }
            
            mitemBtn = (MenuItemButton)buttonMap.get("E Port Credit");
            if (mitemBtn instanceof MenuItemButton) {
                r_FPortBBCreditBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FPort_BBCredit_Action");
                r_FPortBBCreditBtn.beforeActive();
                mpanel.addMenuRenderer("E Port Credit", r_FPortBBCreditBtn);
            }
            mitemBtn = (MenuItemButton)buttonMap.get("Port Beacon Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_enablePortBeaconBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_PortBeacon_EnableDisable_Action");
                r_enablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Port peer Beacon Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_enableLCBBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
                r_enableLCBBtn.beforeActive();
                mpanel.addMenuRenderer("Port peer Beacon Enable", r_enableLCBBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Port peer Beacon Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_disableLCBBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
                r_disableLCBBtn.beforeActive();
                mpanel.addMenuRenderer("Port peer Beacon Disable", r_disableLCBBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Port Beacon Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_disablePortBeaconBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_PortBeacon_EnableDisable_Action");
                r_disablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Target Driven Zoning Mode Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_enableTDZBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_TDZ_EnableDisable_Action");
                r_enableTDZBtn.beforeActive();
                mpanel.addMenuRenderer("Target Driven Zoning Mode Enable", r_enableTDZBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Target Driven Zoning Mode Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_disableTDZBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FCPort_TDZ_EnableDisable_Action");
                r_disableTDZBtn.beforeActive();
                mpanel.addMenuRenderer("Target Driven Zoning Mode Disable", r_disableTDZBtn);
            }
            // ALPA Map and Delete Port WWN use action keys with no "PA_" prefix, unlike the other
            // entries.
            mitemBtn = (MenuItemButton)buttonMap.get("ALPA Map");
            if (mitemBtn instanceof MenuItemButton) {
                r_persistenAlpaMapBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "Persistent_Alpha_Map");
                r_persistenAlpaMapBtn.beforeActive();
                mpanel.addMenuRenderer("ALPA Map", r_persistenAlpaMapBtn);
            }

            mitemBtn = (MenuItemButton)buttonMap.get("Delete Port WWN");
            if (mitemBtn instanceof MenuItemButton) {
                r_persistenAlpaDeleteBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "Persistent_Alpha_Delete_Port_WWN");
                r_persistenAlpaDeleteBtn.beforeActive();
                mpanel.addMenuRenderer("Delete Port WWN", r_persistenAlpaDeleteBtn);
            }
            // The Speed Combination button is checked under the "PA_OCTET_Btn" key.
            mitemBtn = (MenuItemButton)buttonMap.get("Speed Combination");
            if (mitemBtn instanceof MenuItemButton) {
                r_speedCombintaionBtn =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_OCTET_Btn");

                r_speedCombintaionBtn.beforeActive();
                mpanel.addMenuRenderer("Speed Combination", r_speedCombintaionBtn);
            }
            mitemBtn = (MenuItemButton)buttonMap.get("Compression Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_compressionEnable =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_Compression_Enable_Btn");
                r_compressionEnable.beforeActive();
                mpanel.addMenuRenderer("Compression Enable", r_compressionEnable);
            }
            mitemBtn = (MenuItemButton)buttonMap.get("Compression Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_compressionDisable =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_Compression_Disable_Btn");

                r_compressionDisable.beforeActive();
                mpanel.addMenuRenderer("Compression Disable", r_compressionDisable);
            }
            mitemBtn = (MenuItemButton)buttonMap.get("Encryption Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_encryptionEnable =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_Encryption_Enable_Btn");

                r_encryptionEnable.beforeActive();
                mpanel.addMenuRenderer("Encryption Enable", r_encryptionEnable);
            }
            mitemBtn = (MenuItemButton)buttonMap.get("Encryption Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_encryptionDisable =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_Encryption_Disable_Btn");

                r_encryptionDisable.beforeActive();
                mpanel.addMenuRenderer("Encryption Disable", r_encryptionDisable);
            }
            mitemBtn = (MenuItemButton)buttonMap.get("Forward Error Correction Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_fecEnable =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FEC_Enable_Btn");

                r_fecEnable.beforeActive();
                mpanel.addMenuRenderer("Forward Error Correction Enable", r_fecEnable);
            }
            mitemBtn = (MenuItemButton)buttonMap.get("Forward Error Correction Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_fecDisable =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_FEC_Disable_Btn");

                r_fecDisable.beforeActive();
                mpanel.addMenuRenderer("Forward Error Correction Disable", r_fecDisable);
            }
            mitemBtn = (MenuItemButton)buttonMap.get("Non DFE Enable");
            if (mitemBtn instanceof MenuItemButton) {
                r_nonDfeEnable =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_NONDFE_Enable_Btn");

                r_nonDfeEnable.beforeActive();
                mpanel.addMenuRenderer("Non DFE Enable", r_nonDfeEnable);
            }
            mitemBtn = (MenuItemButton)buttonMap.get("Non DFE Disable");
            if (mitemBtn instanceof MenuItemButton) {
                r_nonDfeDisable =
                    new DefaultUIContextRenderer(mitemBtn,
                                                 "PA_NONDFE_Disable_Btn");

                r_nonDfeDisable.beforeActive();
                mpanel.addMenuRenderer("Non DFE Disable", r_nonDfeDisable);
            }
        }
    }

    /**
     * Deactivates the port-group renderer when the panel is garbage-collected; the other renderers
     * get no matching call.
     */
    protected void finalize() throws Throwable {
         if (r_portGroupConfigBtn != null)
             r_portGroupConfigBtn.afterDeactive();
         super.finalize();
    }
    /**
     * Returns null until the first updateGUI has built the table.
     */
    public PortTable getTable(){
        return m_portTable;
    }

    /**
     * Puts the slot's ports on screen. The first call builds the table, its listeners and the
     * saved layout. Later calls reload the existing model, reselect previously chosen ports and
     * sync the tree. Every call then reapplies per-slot button rules and the feature panel state.
     */
    private void updateGUI(Slot slotObj) {
        Object renderObj = null;

        if (tablePanel == null) {
            // The support flags are fixed into the table at build time; changing them later
            // affects only preference keys and menu removals.
            tablePanel = new PortTablePanel(slotObj, isVePortSupport, isICLPortSupport);
            Panel.add(tablePanel, BorderLayout.CENTER);
            m_portTable = tablePanel.getTable();
            m_portTable.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
            if(isVePortSupport){
            	WTPreferences.getInstance().restore(m_portTable, "veport.table");
            }else if(isICLPortSupport){              	
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            }else{
            	WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            }
            
            // The guard keeps a single row-menu listener even though this block is reached only
            // once per panel.
            if (listener == null) {
                listener = new BTableListener(m_portTable) {
                        JMenu defaultMenu = null;
                         protected JPopupMenu buildPopupMenu(MouseEvent 
                                                            e) {
                             // Reuses the action bar's popup so the row context menu offers the
                             // same actions as the toolbar.
                             JPopupMenu popup = 
                                 mpanel.getBFoldableActionBar().getPopup();
                             // Only one "Default" submenu stays in the shared popup. On later
                             // clicks the old one is removed and a fresh one built for this mouse
                             // event is added.
                             if (defaultMenu == null) {
                                 defaultMenu = getDefaultMenu(e);
                                 defaultMenu.setText("Default");
                                 popup.add(defaultMenu);
                             } else {
                                 popup.remove(defaultMenu);
                                 defaultMenu = getDefaultMenu(e);
                                 defaultMenu.setText("Default");
                                 popup.add(defaultMenu);
                             } 
                            // Strips the Customize option from the row menu's Default submenu.
                            SwitchVAImpl.removeCustomizeOption(defaultMenu,BSortedTableHeaderListener.STR_CUSTOMIZE_MENU);
                            return popup;
                         }
                 };
                m_portTable.installTableContextMenuListener(listener);
            }
            
            if (headerListener == null) {
                headerListener = 
                    new BSortedTableHeaderListener(m_portTable, 
                                                   m_portTable.getTableMenuOptions()) {
                        JMenu defaultHeaderMenu = null;
                         protected JPopupMenu buildPopupMenu(MouseEvent 
                                                            e) {

                             // The header menu is rebuilt on every click from the default menu for
                             // that event, minus its Customize option.
                             defaultHeaderMenu =
                                 getDefaultMenu(e);
                            SwitchVAImpl.removeCustomizeOption(defaultHeaderMenu,STR_CUSTOMIZE_MENU); 
                             return defaultHeaderMenu.getPopupMenu();
                         }
                 };

                m_portTable.installTableHeaderContextMenuListener(headerListener);
             
            }
            
            // Registered once with the table's selection model; it records selected ports and
            // enables menu items to match.
            m_portTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(mpanel, m_portTable));
            
        } else {

             // Reload branch: the existing table is kept and only its model's data is replaced
             // from the given slot.
             m_portTable = tablePanel.getTable();
             PortTableModel model = 
                 (PortTableModel)m_portTable.getOriginalModel();
             model.loadTableModel(slotObj);
             if(isVePortSupport){
            	 WTPreferences.getInstance().restore(m_portTable, "veport.table");
             }else if(isICLPortSupport){             	
            	 WTPreferences.getInstance().restore(m_portTable, "iclport.table");
             }else{
            	 WTPreferences.getInstance().restore(m_portTable, "fcport.table");
             }
             
             // Ports recorded by TableSelectionListener on the last selection, matched below by
             // equals against the reloaded rows.
             Vector prevSelectedRows =  m_portTable.getPreviousSelectedRows();  
             
             int columns = model.getColumnCount();
             int rows = model.getRowCount();
             int p_rows = prevSelectedRows.size();
             Port portObj = null;
             // Compares every row with every remembered port, so the cost is rows × remembered
             // ports. Example: remembered {A, B} and eight rows where rows 2 and 5 equal A and B
             // gives rows 2 and 5 reselected.
             for( int i=0; i<rows; i++){
                portObj = (Port)((PortTableModel)m_portTable.getOriginalModel())
                              .getRowObject(i);
                for(int j=0; j<p_rows; j++){
                    if( portObj.equals(((Port)prevSelectedRows.get(j)))){
                      // Each addition fires the selection listener, which replaces the table's
                      // stored list. This loop keeps reading its own local reference to the
                      // earlier list.
                      m_portTable.addRowSelectionInterval(i, i);
                      break;
                    }
                }
          }
          
          // Enables menu items for the ports remembered before reload. The local list is used, not
          // whatever the selection listener stored during reselection.
          mpanel.setMenuItemsBasedOnPorts(prevSelectedRows);
          
          if(slotObj != null){
             // Keeps the navigation tree in step: if the split pane's left side is a TreeVAImpl,
             // the current slot's node is selected there.
             JComponent component = 
                   (JComponent)PortSplitPane.getInstance().getLeftComponent();
                if(component instanceof TreeVAImpl){
                    ((TreeVAImpl)component).selectNode(slotObj);
                }   
          }
        }
        // Restore the table preferences again once pending UI events are processed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (m_portTable != null) {
                	if(isVePortSupport){
                        WTPreferences.getInstance().restore(m_portTable, "veport.table");
                    }else if(isICLPortSupport){
                        WTPreferences.getInstance().restore(m_portTable, "iclport.table");
                    }else
                        WTPreferences.getInstance().restore(m_portTable, "fcport.table");
                    m_portTable.updateUI();
                }
            }
        });

        // Turns the trunking entries off for slots reporting this support, overriding the enabling
        // done by setMenuItemsBasedOnPorts just before.
        if(slotObj.isXenonSupported()){
            mpanel.setButtonEnabled("Trunking Enable", false);
            mpanel.setButtonEnabled("Trunking Disable", false);
        }
        // Per-slot menu trimming for VE and ICL slots comes first, then feature panel visibility
        // and its button text for this slot.
        setVEPortsButtonStatus();  
        removeICLPortUnSupportedComponent();
        checkIFSwitchFCIPFeatureCapable(slotObj);
        setFCFastWriteButtonStatus();
    }

    /**
     * For VE-port slots, removes the FC-specific entries from the action bar, its drop-down menus
     * and the popup. Non-VE slots are left untouched.
     */
    private void setVEPortsButtonStatus(){
        if( isVePortSupport ) {
        	
            mpanel.removeButton("Speed Combination");
            CustomFoldableActionBar bm = mpanel.getBFoldableActionBar();
            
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
             // Removes separators left dangling by the removals, taking the current mode into
             // account.
             mpanel.removeExtraSeperator(bm.getPopup(), basicMode);
        }
    }

    /**
     * For ICL-port slots, removes entries that do not apply: PID binding, speed combination,
     * flex-port and most FC feature menus. Swap is only hidden, not removed.
     */
    private void removeICLPortUnSupportedComponent(){
        Switch sw =
            AdvSwitchFactory.getInstance().getSwitch(false);
        if( isICLPortSupport ){
            mpanel.removeButton("Binding Bind PID");
            mpanel.removeButton("Binding Un-Bind PID");
            // Edit survives only on a base switch when PortViewUtil.isC3ICLSlots accepts this
            // slot. On any other switch it is removed from both the bar and its drop-down.
            if (sw.isBaseSwitch()) {
                if (!PortViewUtil.isC3ICLSlots(m_slotObj)){
                    mpanel.removeButton("Edit");
                    mpanel.removeMenuFromDropDown("Edit");
                }    
            } else {
                mpanel.removeButton("Edit");
                mpanel.removeMenuFromDropDown("Edit");
            } 
            mpanel.removeButton("Speed Combination");
            mpanel.setButtonVisible("Swap",  false);
            CustomFoldableActionBar bm = mpanel.getBFoldableActionBar();

             mpanel.removeMenuFromDropDown("Binding Bind PID");
             mpanel.removeMenuFromDropDown("Binding Un-Bind PID");
             mpanel.removeMenuFromDropDown("Speed Combination");
             mpanel.removeMenuFromDropDown("Flex Port");
             mpanel.removeMenuFromDropDown("Ethernet");
             mpanel.removeMenuFromDropDown("FC");
             
            	  mpanel.removeMenuFromDropDown("QoS");
            	  mpanel.removeMenuFromDropDown("CSCTL");
            	  mpanel.removeMenuFromDropDown("FEC via TTS");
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
                  mpanel.removeMenuFromDropDown("E Port Credit");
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
            // Cleans separators in the popup after the removals, as the VE path does.
            mpanel.removeExtraSeperator(bm.getPopup(), basicMode);
        }
    }
    
    /**
     * Needs setModel to have supplied a Slot first. The table is built before this panel starts
     * listening to the slot, then the refresh controller is restarted the same way as
     * restartRefresher.
     */
    public JComponent getComponent() {
        updateGUI(m_slotObj);
        m_slotObj.addModelChangeListener(this);
        FCTabRefreshController.getInstance().generalTab(null); 
        setMinimumSize(new Dimension(200, 100));
        return this;
    }

    /**
     * Ignores null and non-Slot models and keeps the previous slot; the instanceof test alone
     * already rules out null.
     */
    public void setModel(Object model) {
        if (model != null && model instanceof Slot) {
            m_slotObj = (Slot) model;
        }
    }

    public Slot getSlot() {
        return m_slotObj;
    }

    /**
     * Returns the menu panel of the most recently constructed instance, since the field is static.
     */
    public static MenuItemPanel getMenuItemPanel() {
        return mpanel;
    }

    public String toString() {
        return "Slot";
    }

    /**
     * Chooses between a full rebuild and a light refresh. A CHANGED event on a Slot with a
     * non-blank child class name only repaints the table and menu states. Any other event, such as
     * a non-Slot model, a blank child name or another change type, runs updateGUI again.
     */
    public void modelChanged(ModelChangeEvent e) {
        Object model = e.getModel();
        boolean updateTableFlag = false;
        String childClassName = null;

        if (model instanceof Slot) {
            childClassName = e.getChildClassName();
            if (childClassName != null && !childClassName.trim().equals("")) {
                if (e.getChangeType() == 
                    ModelChangeEvent.EVENT_TYPE_CHANGED) {
                    updateTableFlag = true;
                } 
            }
        } 
        
        if (!updateTableFlag) {
            updateGUI(m_slotObj);
        }else{
            updateTableUI();
        }
    }
    
    /**
     * Does nothing without a slot. Otherwise it expects updateGUI to have created tablePanel, then
     * defers the menu update and repaint to the event thread.
     */
    public void updateTableUI(){
        if(m_slotObj != null){
            m_portTable = tablePanel.getTable();  
            SwingUtilities.invokeLater(new Runnable(){
               public void run(){
                   if(m_portTable != null){
                    // Reuses the ports remembered from the last selection, so menu enablement
                    // reflects the changed port data without altering the selection.
                    mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());  
                    m_portTable.updateUI();
                   }
               }
            });
        }    
    }

    /**
     * Stops listening to the slot when the panel leaves the component hierarchy; getComponent
     * registers it again.
     */
    public void removeNotify() {
        if (m_slotObj != null) {
            m_slotObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }
    
    /**
     * Keeps the table's remembered selection and the menu panel's enabled entries in step with row
     * selection.
     */
    class TableSelectionListener implements ListSelectionListener {

        private MenuItemPanel m_menuItemPanel;
        private PortTable m_table;
         
        public TableSelectionListener(MenuItemPanel menuItemPanel, PortTable table) {
            m_menuItemPanel = menuItemPanel;
            m_table = table;
        }

        /**
         * Stores the selected ports on every event, including adjusting ones. Menus are updated
         * only when adjustment ends, and an empty selection disables all menus at once.
         */
        public void valueChanged(ListSelectionEvent e) {
            Vector listOfPorts = new Vector();
            int[] rows = m_table.getSelectedRows();
            PortTableModel model = 
                (PortTableModel)m_table.getOriginalModel();
            Port port = null;
            for(int i=0; i<rows.length; i++){
                // Selected indices are looked up in the table's original model to get the Port
                // object for each row.
                port = (Port)model.getRowObject(rows[i]);
                listOfPorts.add(port);
            }
            m_table.setPreviousSelectedRows(listOfPorts);
            if (listOfPorts.size() > 0) {
                if(!e.getValueIsAdjusting()){
                  m_menuItemPanel.setMenuItemsBasedOnPorts(listOfPorts);
                }
            } else {
                m_menuItemPanel.disableAllMenus();
            }
        }
    }
    
    /**
     * Same refresher restart that getComponent performs, exposed for callers outside this panel.
     */
    public void restartRefresher() {
        FCTabRefreshController.getInstance().generalTab(null); 
    }
    
    /**
     * Posts a blade power change for the current slot. Example: slot 3 and powerOn false give the
     * body "\n--BEGIN BLADE\nblSlotNum=3\nblBladePower=Off\n--END BLADE", posted to "blade.html"
     * under "BladeAdmin".
     */
    private void setBladePowerOn(boolean powerOn) throws BrcdException{
        String param= "blBladePower=On";
        if(!powerOn)
            param = "blBladePower=Off";
       
        StringBuffer sb = new StringBuffer();
        int slot = m_slotObj.getSlotNumber();
        sb.append("\n--BEGIN BLADE\n");
        sb.append("blSlotNum=" + slot + "\n");
        sb.append(param + "\n");
        sb.append("--END BLADE");
        
        // Any posting failure propagates to fastWriteFeatureAction, which stops the sequence and
        // shows the message.
        PostController.getInstance().postData("BladeAdmin", "blade.html", sb.toString(), AdvSwitchFactory.getInstance().getContext());
    }
    
    /**
     * Posts the blade's feature setting in the same block format as the power post, with
     * FCFastwriteFeature=Yes or No in place of the power line.
     */
    private void setFeatureEnable(boolean featureEnable) throws BrcdException{
        String param= "FCFastwriteFeature=Yes";
        if(!featureEnable)
            param = "FCFastwriteFeature=No";
        
        StringBuffer sb = new StringBuffer();
        int slot = m_slotObj.getSlotNumber();
        sb.append("\n--BEGIN BLADE\n");
        sb.append("blSlotNum=" + slot + "\n");
        sb.append(param + "\n");
        sb.append("--END BLADE");
        
        // Sent before the power cycle in fastWriteFeatureAction, so the blade restarts with the
        // new setting.
        PostController.getInstance().postData("BladeAdmin", "blade.html", sb.toString(), AdvSwitchFactory.getInstance().getContext());
    }
}
