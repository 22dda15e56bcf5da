/*
 * Shows the ports of one slot in a table, under a foldable action bar of port commands, and keeps
 * the two in step. A caller sets the VE and ICL flags and the slot through setModel, then calls
 * getComponent. That call runs updateGUI, which builds the table on first use and reloads it in
 * place on later calls, and it registers this view for model changes. modelChanged then repaints
 * lightly or reloads fully. Basic and advanced mode decide which buttons show and which saved
 * column layout is restored. A separate FC FastWrite panel posts blade commands on a worker thread
 * and then closes the hosting applet.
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
 * A Swing panel with the action bar at the top and the port table in the centre. The menu panel is
 * held in a static field, so each new instance replaces the one that earlier instances and the
 * anonymous table listeners refer to.
 */
public class SlotVAImpl extends JPanel
    implements ViewAdapter,ModeAdapter, ModelChangeListener,PortConstants,VEPortAdapter
{
    /**
     * Context-menu listener for the table body, created once in updateGUI on the first build.
     */
    private BTableListener listener = null;
    /**
     * Context-menu listener for the table header, created once alongside the body listener.
     */
    private BSortedTableHeaderListener headerListener = null;
    /**
     * Slot whose ports are listed, assigned only through setModel; getComponent, updateGUI and the
     * FastWrite helpers dereference it, so it must be set before any of them run.
     */
    Slot m_slotObj=null;
    /**
     * Null until the first updateGUI; whether it is null is what chooses between building a new
     * table and reloading the existing one.
     */
    PortTablePanel tablePanel=null;
    /**
     * Centre container of this panel that receives tablePanel on the first build.
     */
    JPanel Panel=null;
    /**
     * Current table, fetched again from tablePanel on every updateGUI and updateTableUI; null
     * before getComponent, which setBasicMode relies on when called from the constructor.
     */
    private PortTable m_portTable; // port table
    /**
     * Shared by every instance and reached statically by the popup listener and getMenuItemPanel,
     * so it always holds the menu panel of the most recently constructed view.
     */
    static MenuItemPanel mpanel = null;
    /**
     * Built lazily by getFCFastWritePanel; featureText and featureToggleButton are also null until
     * that first call, so the status setters below must not run earlier.
     */
    private JPanel featurePanel;
    private JButton featureToggleButton;
    private JLabel  featureText;
    /**
     * Starts true so the constructor's setBasicMode(true) sees no change of mode.
     */
    private boolean basicMode = true;
    /**
     * Toolbar layout for the "Slot" view, fetched once in the constructor and handed to
     * MenuItemPanel.
     */
    private Map<String, List<String[]>> buttonList = null;
    
    /**
     * Set by the caller through the setters below and read by updateGUI when the table is first
     * created, so they must be set before getComponent; they also pick the preference key and
     * which menus are stripped.
     */
    private boolean isVePortSupport;
    private boolean isICLPortSupport;
    
    private static Logger logger = WTLoggerFactory.getLogger(SlotVAImpl.class);
    /**
     * Confirmation texts for the two FastWrite directions, shown through confirmOnEventThread.
     */
    private static final String ENABLING_FC_FAST_WRITE_FEATURE = "Enabling FC FastWrite Feature will require a power off and back on the blade\r\nand it may take upto 5 minutes.Data traffic will be distrupted.\r\nFCIP Features cannot be used anymore.\r\n\r\nPort Administration module would be closed.\r\nPlease open Port Administration module after few minutes\r\nDo you wish to Continue?";
    private static final String DISABLING_FC_FAST_WRITE_FEATURE = "Disabling FC FastWrite Feature will require a power off and back on the blade\r\nand it may take upto 5 minutes.Data traffic will be distrupted.\r\nFCIP Features will be allowed after the operation.\r\n\r\nPort Administration module would be closed.\r\nPlease open Port Administration module after few minutes\r\nDo you wish to Continue?";
    /**
     * Each renderer wraps one action-bar button together with an access key in applyRBAC and is
     * registered with mpanel under the button's name; finalize releases only the port-group one.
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
    
    
    /**
     * Renderers for the Target Driven Zoning enable and disable buttons, filled like the others in
     * applyRBAC.
     */
    private UIContextRenderer r_enableTDZBtn;
    private UIContextRenderer r_disableTDZBtn;

    /**
     * Order matters here: the menu panel must exist before its buttons are disabled, hidden and
     * wrapped for access control, and before it is placed at the top of this panel.
     */
    public SlotVAImpl()
    {
        // BorderLayout lets the action bar take the top edge and the table container fill the
        // rest; the preferred size is 500 by 500 pixels.
        setLayout(new BorderLayout());
        setPreferredSize(new java.awt.Dimension(500, 500));
        
        Panel=new JPanel();
        Panel.setLayout(new BorderLayout());
        
    	// Button definitions are looked up under the "Slot" key, and the resulting map of buttons
    	// is what applyRBAC later walks by name.
    	buttonList = GeneralVAImpl.getToolBarButtonCreationList("Slot");	
    	// Clicks on the bar's buttons go to a GeneralActionListener built around this view.
    	mpanel=new MenuItemPanel(buttonList,new GeneralActionListener(this));
    	// all port related menus start disabled until ports are selected
    	mpanel.disableAllMenus();
        Panel.setBackground(ColorAndFont.LABEL_BAR_BG);

        // The action bar goes north and the table container, still empty until updateGUI, goes in
        // the centre.
        add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
        add(Panel, BorderLayout.CENTER);
        // basicMode is already true and m_portTable is still null, so neither transition branch
        // runs and the final table check is skipped; the call only records basic mode.
        setBasicMode(true);
        // Hides every advanced-only button because the view always opens in basic mode.
        toggleMenuItemButtons(true);
        
        // Any failure while wrapping buttons for access control is logged and swallowed, so the
        // panel is still built; a ClassCastException from a non-button map entry would land here
        // too.
        try {
            applyRBAC(mpanel.getButtonMap());
     	} catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }
    
    /**
     * Reports the flag set by setVEPortsSupport; nothing inside this class changes it.
     */
    public boolean isVePortSupported(){
        return isVePortSupport;
    }    
    
    public boolean isICLPortSupported(){
    	return isICLPortSupport;
    }
    
    /**
     * Must be called before getComponent, because updateGUI passes the flag to PortTablePanel only
     * when it creates the table.
     */
    public void setVEPortsSupport(boolean isVePortSupport){
        this.isVePortSupport = isVePortSupport;
    }
    /**
     * Same timing rule as the VE setter; the ICL flag also drives
     * removeICLPortUnSupportedComponent on every updateGUI.
     */
    public void setICLPortsSupport(boolean isICLPortSupport){
        this.isICLPortSupport = isICLPortSupport;
    }
    /**
     * Acts only when the mode really changes, so it compares the old flag with the new one; both
     * transition branches dereference m_portTable and therefore need getComponent to have run
     * first.
     */
    public void setBasicMode(boolean basicMode) {
        boolean oldMode = this.basicMode;
        this.basicMode = basicMode;
        // Basic to advanced: the table drops basic mode, the advanced buttons are shown, the table
        // ends up in all-columns resize mode and the saved column layout is reapplied.
        if (oldMode && !basicMode) {
            m_portTable.setBasicMode(false);
            toggleMenuItemButtons(this.basicMode);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            // Key precedence here is VE first, then ICL, else FC; with both flags true the
            // "veport.table" layout wins.
            if (isVePortSupport){
                WTPreferences.getInstance().restore(m_portTable, "veport.table");
            }else if(isICLPortSupport){
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            }
            else {
                WTPreferences.getInstance().restore(m_portTable,"fcport.table");	
            }
            
            // Revalidates the look of the whole panel after the column and button changes.
            updateUI();
        }
        // Advanced to basic: the table goes back to basic mode, the advanced buttons are hidden
        // again and the layout for the current port kind is restored.
        if (!oldMode && basicMode) {
            m_portTable.setBasicMode(true);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        	toggleMenuItemButtons(this.basicMode);
            if (isVePortSupport){
                WTPreferences.getInstance().restore(m_portTable, "veport.table");
            }else if(isICLPortSupport){
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            }
            else {
                WTPreferences.getInstance().restore(m_portTable,"fcport.table");	
            }
            updateUI();
        }
        
        // Runs even without a transition, so a repeated setBasicMode(true) still pushes basic mode
        // onto an existing table.
        if ((m_portTable != null) && (basicMode)) {
        	m_portTable.setBasicMode(true);			
		}
    }
    
    /**
     * The flag is inverted on entry so that passing true, meaning basic, hides every listed button
     * and passing false shows them. All menus are disabled first, so nothing is clickable until
     * TableSelectionListener sees a selection.
     */
    private void toggleMenuItemButtons(boolean basic) {
    	// advanced-only buttons are shown when not in basic mode
    	basic = !basic;
         
        mpanel.disableAllMenus();

        mpanel.setButtonVisible("Swap",basic);
        mpanel.setButtonVisible("Reserve License",basic);
        mpanel.setButtonVisible("Release License",basic);
        mpanel.setButtonVisible("Trunking",basic);
        mpanel.setButtonVisible("NPIV",basic);
        mpanel.setButtonVisible("QoS",basic);
        mpanel.setButtonVisible("Re-Authenticate",basic);
        mpanel.setButtonVisible("F-Port Trunking",basic);
        mpanel.setButtonVisible("Binding",basic);
        mpanel.setButtonVisible("BB Credit",basic);
        mpanel.setButtonVisible("E Port Credit",basic);
        // The separator follows the same flag, so it disappears together with the advanced group.
        mpanel.setSeparatorVisible(basic);
        mpanel.setButtonVisible("Port Beacon",basic);
        mpanel.setButtonVisible("Port Peer Beacon",basic);
        mpanel.setButtonVisible("QoS",basic);
        mpanel.setButtonVisible("CSCTL",basic);
        mpanel.setButtonVisible("FEC via TTS",basic);
        mpanel.setButtonVisible("Speed Combination",basic);
        mpanel.setButtonVisible("Compression",basic);
        mpanel.setButtonVisible("Encryption",basic);
        mpanel.setButtonVisible("Forward Error Correction",basic);
        mpanel.setButtonVisible("Non DFE",basic);
        mpanel.setButtonVisible("Target Driven Zoning Mode",basic);


        // Sub-entries are toggled by their own "X Enable" and "X Disable" names, separately from
        // their parent menus above.
        mpanel.setButtonVisible("NPIV Enable", basic);
        mpanel.setButtonVisible("NPIV Disable", basic);

        mpanel.setButtonVisible("QoS Enable", basic);
       
        mpanel.setButtonVisible("QoS Disable", basic);
        
        mpanel.setButtonVisible("QoS Default", basic);
        
        mpanel.setButtonVisible("CSCTL Enable", basic);
        
        mpanel.setButtonVisible("CSCTL Disable", basic);
        

        mpanel.setButtonVisible("FEC via TTS Enable", basic);
        
        mpanel.setButtonVisible("FEC via TTS Disable", basic);
        
        mpanel.setButtonVisible("Port Beacon Enable", basic);

        mpanel.setButtonVisible("Port Beacon Disable", basic);
        
        mpanel.setButtonVisible("Port peer Beacon Enable", basic);
        mpanel.setButtonVisible("Port peer Beacon Disable", basic);
        mpanel.setButtonVisible("Trunking Enable", basic);
        mpanel.setButtonVisible("Trunking Disable", basic);

        mpanel.setButtonVisible("NPIV Max Login", basic);
        mpanel.setButtonVisible("Binding Bind PID", basic);
        mpanel.setButtonVisible("PID Un-Bind(Alt+Z)", basic);
        mpanel.setButtonVisible("F-Port Trunking", basic);
        mpanel.setButtonVisible("Compression Enable", basic);
        mpanel.setButtonVisible("Compression Disable", basic);
        mpanel.setButtonVisible("Encryption Enable", basic);
        mpanel.setButtonVisible("Encryption Disable", basic);
        mpanel.setButtonVisible("Forward Error Correction Enable", basic);
        mpanel.setButtonVisible("Forward Error Correction Disable", basic);
        mpanel.setButtonVisible("Non DFE Enable", basic);
        mpanel.setButtonVisible("Non DFE Disable", basic);
        mpanel.setButtonVisible("Target Driven Zoning Mode Enable",basic);
        mpanel.setButtonVisible("Target Driven Zoning Mode Disable", basic);
        // Hiding many buttons can leave separators next to each other or at the ends, so they are
        // tidied after every toggle.
        mpanel.removeExtraSeperator();
    }
    
    /**
     *
     * @return assembled featurePanel
     */
     public JPanel getFCFastWritePanel(){
        if(featurePanel == null){
            featurePanel = new JPanel();
            featurePanel.setVisible(false);
            featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            featureText = new JLabel();
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton = new JButton("Disable FCFastWrite Feature");

            // The action command, not the button text, decides which branch fastWriteFeatureAction
            // takes, so this string must match the comparison there exactly.
            featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
         
         
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
            // Alt+F triggers the button from the keyboard.
            featureToggleButton.setMnemonic('f');
            // The listener only forwards the event; the blocking work happens on a worker thread
            // in fastWriteFeatureAction.
            featureToggleButton.addActionListener(
                    new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    fastWriteFeatureAction(e);
                }                
            });
             
            featurePanel.add(featureText);
            featurePanel.add(featureToggleButton);  
            
         
        } /* close if */     
         
         
         
        return featurePanel;
    }
    
    /**
     * Runs off the event thread because the work blocks: it waits on a modal dialog through
     * invokeAndWait, posts to the switch twice and sleeps 3000 ms. Either path runs set feature,
     * power off, wait, power on, then close the applet. Answering No, or closing the dialog, does
     * nothing further.
     */
    private void fastWriteFeatureAction(final ActionEvent e){
        Thread vibrator = new Thread(new Runnable() {
            public void run() {
                try{
                    // "Disable FCFastWrite Feature" selects the disable path; any other command,
                    // in practice the enable text, selects the enable path.
                    if(e.getActionCommand().equals("Disable FCFastWrite Feature")){
                        // Throws before any dialog appears if even one port still has FastWrite
                        // on, so the user sees only the error message.
                        checkIfAllPortsFCFastWriteDisabled();
                        int choice = confirmOnEventThread(
                            DISABLING_FC_FAST_WRITE_FEATURE);
                        if(choice == JOptionPane.OK_OPTION){
                            // The feature flag is posted before the power cycle so that the blade
                            // comes back up with the new setting.
                            setFeatureEnable(false);
                            setBladePowerOn(false);
                            // sleep is static, so this pauses the worker thread for 3000 ms
                            // between the power-off and power-on posts and leaves the event thread
                            // free.
                            Thread.currentThread().sleep(3000);
                            setBladePowerOn(true);    
                            // Called from the worker thread, so close re-posts itself to the event
                            // thread before tearing down the applet.
                            close();
                        }                               
                    }
                    else{
                        int choice = confirmOnEventThread(
                         ENABLING_FC_FAST_WRITE_FEATURE);
                        if(choice == JOptionPane.OK_OPTION){
                            setFeatureEnable(true);
                            setBladePowerOn(false); 
                            Thread.currentThread().sleep(3000);
                            setBladePowerOn(true);  
                            close();
                        }                                     
                    
                    }                          
                 }
                 catch(Exception e){
                    // Copied to a final local so the Runnable below can read it after the catch
                    // block ends.
                    final String errorText = e.getLocalizedMessage();
                    // The dialog is shown through invokeLater because this code is still on the
                    // worker thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // ERROR_MESSAGE and OK_OPTION are both 0 in JOptionPane, so the OR
                            // still gives ERROR_MESSAGE as the message type.
                            JOptionPane.showMessageDialog(SlotVAImpl.this,errorText,"Error Message",
                                JOptionPane.ERROR_MESSAGE | JOptionPane.OK_OPTION);
                        }
                    });
                 }
            }/*run*/
        });
        // The thread is started and left to run; the event handler returns at once.
        vibrator.start();
    }
    /**
     * Anything after the first check always runs on the event thread: a call from another thread
     * schedules itself again and returns at once. It stops and destroys the parent applet, then
     * calls the applet's own close when it is a PortAdminApplet.
     */
    public void close(){
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    close();
                }
            });
            return;
        }
        WTApplet portAdmin = WTApplet.getParentWTApplet(this);
        portAdmin.stop();
        portAdmin.destroy();
        if(portAdmin instanceof PortAdminApplet)
        	((PortAdminApplet)portAdmin).close();
    }
     
    /**
     * The one-element array lets the Runnable hand its result back to this thread. invokeAndWait
     * blocks until the dialog closes and throws an Error if called on the event thread itself, so
     * only worker threads may use this; its checked exceptions go to the caller.
     */
    private int confirmOnEventThread(final String message) throws Exception {
        final int[] choice = new int[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                choice[0] = showConfirmationMessage(message);
            }
        });
        return choice[0];
    }

    /**
     * Returns YES_OPTION (0), NO_OPTION (1) or CLOSED_OPTION (-1). Callers compare with OK_OPTION,
     * which is also 0, so only Yes goes on.
     */
    public int showConfirmationMessage(String Message){
        int choice = JOptionPane.showConfirmDialog(SlotVAImpl.this,
         Message, "Confirm Action", JOptionPane.YES_NO_OPTION,
                     JOptionPane.INFORMATION_MESSAGE);	            
            
        return choice;	            
         
    }
    /**
     * Acts only on blade id 24 when the switch holds the FastWrite license; it then shows
     * featurePanel in advanced mode and hides it in basic mode. Other slots leave visibility
     * alone, and featurePanel must already be built.
     */
    private void checkIFSwitchFCIPFeatureCapable(Slot slot){
        Switch mySwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        // The switch is fetched before the blade test but is only consulted when the blade id
        // matches.
        if(slot.getBladeId()==24
         && mySwitch.hasFCFastWriteLicense()){
             if(!basicMode)
                featurePanel.setVisible(true);
             else
                featurePanel.setVisible(false);
        }      
    }
    
    /**
     * Walks ports 0 to getPortCount()-1 and throws on the first port with FastWrite enabled; a
     * slot with no ports passes.
     */
    private void checkIfAllPortsFCFastWriteDisabled() throws Exception{
        Slot slot = m_slotObj;
        for(int index = 0; index < slot.getPortCount(); index++ ){
            Port port = slot.getPort(index);
            if(port.isFCFastWriteEnabled()){
                throw new Exception("FC FastWrite configured on few ports.\r\nPlease clear the FC "
                    +"FastWrite on these ports before disabling the feature"); 
            } /* close if */
        } /* close for */  
    
    }
    /**
     * Sets label, button text, action command and tooltip from the slot's current state, so the
     * next click takes the opposite action; it needs getFCFastWritePanel to have run first.
     */
    public void setFCFastWriteButtonStatus(){
        if(isFCFastWriteFeatureEnabled(m_slotObj)){
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton.setText("Disable FCFastWrite Feature");
            featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
        }
        else{
            featureText.setText("FC FastWrite Feature Off");
            featureToggleButton.setText("Enable FCFastWrite Feature");
            featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
        }	        
        
    }
    
    /**
     * Stays false unless the slot has blade id 24 and the switch holds the license; only then is
     * the slot's own mode flag read. Example: blade 24 with a license and the mode on gives true,
     * while blade 24 without a license gives false whatever the mode.
     */
    private boolean isFCFastWriteFeatureEnabled(Slot slot){
      boolean result = false;
      Switch mySwitch = AdvSwitchFactory.getInstance().getSwitch(false);
      if(slot.getBladeId() == 24
        && mySwitch.hasFCFastWriteLicense()){
          result = slot.isFcFastWriteModeEnabled();        
      }      
      return result;  
    }
     
    /**
     * Changes only the label and the button text; the action command and tooltip keep whatever
     * setFCFastWriteButtonStatus last set, so the click behaviour is unchanged.
     */
    public void setFCFastWriteOn(boolean on) {
        if (on) {
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton.setText("Enable FCIP Feature");
        } else {
            featureText.setText("FCIP Feature On");
            featureToggleButton.setText("Enable FC FastWrite Feature");
        }
    }
     
    /**
     * apply RBAC access rules
     * 
     */
    private void applyRBAC(Map map) throws Exception {
        UIContextRenderer renderer = null;
        // Fetched up front, but used only to choose the access key for the Edit button.
        Switch s = AdvSwitchFactory.getInstance().getSwitch(false);
        if (map != null) {
            // The cast lets a null through, and instanceof is false for null, so a missing button
            // is skipped.
            MenuItemButton mib = (MenuItemButton) map.get("Properties");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_ViewDetails_Action";
                r_viewDetailsBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_viewDetailsBtn.beforeActive();
                mpanel.addMenuRenderer("Properties", (UIContextRenderer)r_viewDetailsBtn);
            }
            mib = (MenuItemButton) map.get("Rename");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_Rename_Action";
                r_renameBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_renameBtn.beforeActive();
                mpanel.addMenuRenderer("Rename", (UIContextRenderer)r_renameBtn);
            }
            mib = (MenuItemButton) map.get("Edit");

            if (mib instanceof MenuItemButton) {
              // On a switch in AG mode the Edit button is checked against a separate AG access
              // key.
              if (s.isAGEnabled()) {
                String key = "PA_FCPort_AG_Mode_Edit_Action";
                r_editConfigurationBtn = new DefaultUIContextRenderer((JComponent)mib, key);
              } else {
                String key = "PA_FCPort_Edit_Action";
                r_editConfigurationBtn = new DefaultUIContextRenderer((JComponent)mib, key);
              }
              r_editConfigurationBtn.beforeActive();

              mpanel.addMenuRenderer("Edit", (UIContextRenderer)
                                     r_editConfigurationBtn);
            }

            mib = (MenuItemButton) map.get("Port Enable");
            if (mib instanceof MenuItemButton) {
                // Enable and disable share one key, so both are allowed or refused together; the
                // same pairing holds for persistent, trunking, NPIV and QoS below.
                String key="PA_FCPort_EnableDisable_Action";
                r_portEnableBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_portEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Enable", (UIContextRenderer)r_portEnableBtn);
            }
            mib = (MenuItemButton) map.get("Port Disable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_EnableDisable_Action";
                r_portDisableBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_portDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Disable", (UIContextRenderer)r_portDisableBtn);
            }
            mib = (MenuItemButton) map.get("Persistent Enable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_PersisEnableDisable_Action";
                r_persistEnableBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_persistEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Enable", (UIContextRenderer)r_persistEnableBtn);
            }
            mib = (MenuItemButton) map.get("Persistent Disable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_PersisEnableDisable_Action";
                r_persistDisableBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_persistDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Disable", (UIContextRenderer)r_persistDisableBtn);
            }
            mib = (MenuItemButton) map.get("Trunking Enable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_EnableDisableTrunk_Action";
                r_enableTrunkBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_enableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Trunking Enable", (UIContextRenderer)r_enableTrunkBtn);
            }
            mib = (MenuItemButton) map.get("Trunking Disable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_EnableDisableTrunk_Action";
                r_disableTrunkBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_disableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Trunking Disable", (UIContextRenderer)r_disableTrunkBtn);
            }
            mib = (MenuItemButton) map.get("NPIV Enable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_EnableDisableNPIV_Action";
                r_enableNPIVBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_enableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Enable", (UIContextRenderer)r_enableNPIVBtn);
            }
            mib = (MenuItemButton) map.get("NPIV Disable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_EnableDisableNPIV_Action";
                r_disableNPIVBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_disableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Disable", (UIContextRenderer)r_disableNPIVBtn);
            }
            mib = (MenuItemButton) map.get("NPIV Max Login");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_NPIVLogin_Action";
                r_loginNPIVBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_loginNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Max Login", (UIContextRenderer)r_loginNPIVBtn);
            }
            mib = (MenuItemButton) map.get("Swap");
            if (mib instanceof MenuItemButton) {
                String key="PA_Port_PortSwap_Action";
                r_portSwapBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_portSwapBtn.beforeActive();
                mpanel.addMenuRenderer("Swap", (UIContextRenderer)r_portSwapBtn);
            }
            // Bind and Un-Bind share one access key and write to the same renderer field; each
            // renderer is registered with mpanel under its own button name.
            mib = (MenuItemButton) map.get("Binding Bind PID");
            if (mib instanceof MenuItemButton) {
                String key="PA_Port_PortAddressBinding_Action";
                r_PortAddressBindingBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Binding Bind PID", (UIContextRenderer)r_PortAddressBindingBtn);
            }
            mib = (MenuItemButton) map.get("Binding Un-Bind PID");
            if (mib instanceof MenuItemButton) {
                String key="PA_Port_PortAddressBinding_Action";
                r_PortAddressBindingBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Binding Un-Bind PID", (UIContextRenderer)r_PortAddressBindingBtn);
            }
            mib = (MenuItemButton) map.get("Reserve License");
            if (mib instanceof MenuItemButton) {
                String key="PA_Port_Reserve_Action";
                r_reservePortBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_reservePortBtn.beforeActive();
                mpanel.addMenuRenderer("Reserve License", (UIContextRenderer)r_reservePortBtn);
            }
            mib = (MenuItemButton) map.get("Release License");
            if (mib instanceof MenuItemButton) {
                String key="PA_Port_Release_Action";
                r_releasePorBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_releasePorBtn.beforeActive();
                mpanel.addMenuRenderer("Release License", (UIContextRenderer)r_releasePorBtn);
            }
            mib = (MenuItemButton)map.get("QoS Enable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_QOS_EnableDisable_Action";
                r_qosEnableBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_qosEnableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Enable", (UIContextRenderer)r_qosEnableBtn);
            }
            mib = (MenuItemButton)map.get("QoS Disable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_QOS_EnableDisable_Action";
                r_qosDisableBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_qosDisableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Disable", (UIContextRenderer)r_qosDisableBtn);
            }
            // QoS Default shares the QoS enable and disable key.
            mib = (MenuItemButton)map.get("QoS Default");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_QOS_EnableDisable_Action";
                r_qosDefaultBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_qosDefaultBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Default", (UIContextRenderer)r_qosDefaultBtn);
            }
            mib = (MenuItemButton)map.get("CSCTL Enable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_CSCTL_EnableDisable_Action";
                r_csctlEnableBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_csctlEnableBtn.beforeActive();
                mpanel.addMenuRenderer("CSCTL Enable", (UIContextRenderer)r_csctlEnableBtn);
            }
            mib = (MenuItemButton)map.get("CSCTL Disable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_CSCTL_EnableDisable_Action";
                r_csctlDisableBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_csctlDisableBtn.beforeActive();
                mpanel.addMenuRenderer("CSCTL Disable", (UIContextRenderer)r_csctlDisableBtn);
            }
            mib = (MenuItemButton)map.get("FEC via TTS Enable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_TTS_EnableDisable_Action";
                r_enableTTSBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_enableTTSBtn.beforeActive();
                mpanel.addMenuRenderer("FEC via TTS Enable", (UIContextRenderer)r_enableTTSBtn);
            }
            mib = (MenuItemButton)map.get("FEC via TTS Disable");
            if (mib instanceof MenuItemButton) {
                String key="PA_FCPort_TTS_EnableDisable_Action";
                r_disableTTSBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_disableTTSBtn.beforeActive();
                mpanel.addMenuRenderer("FEC via TTS Disable", (UIContextRenderer)r_disableTTSBtn);
            }
            mib = (MenuItemButton)map.get("Re-Authenticate");
            if (mib instanceof MenuItemButton) {
                String key="PA_ReAuthenticate_Action";
                r_reAuthenticateBtn = new DefaultUIContextRenderer((JComponent)mib,key);
                r_reAuthenticateBtn.beforeActive();
                mpanel.addMenuRenderer("Re-Authenticate", (UIContextRenderer)r_reAuthenticateBtn);
            }
            mib = (MenuItemButton)map.get("Configure N-Port Groups");
            if (mib instanceof MenuItemButton) {
            	String key = "PA_Port_Group_Config_Action";
            	r_portGroupConfigBtn = new DefaultUIContextRenderer((JComponent)mib, key);
            	r_portGroupConfigBtn.beforeActive();
            	mpanel.addMenuRenderer("Configure N-Port Groups", (UIContextRenderer)r_portGroupConfigBtn);
            }
            mib = (MenuItemButton)map.get("F-Port Trunking");
            if (mib instanceof MenuItemButton) {
            	String key = "PA_FPort_Trunking_Action";
            	r_FPortTrunkingBtn = new DefaultUIContextRenderer((JComponent)mib, key);
            	r_FPortTrunkingBtn.beforeActive();
            	mpanel.addMenuRenderer("F-Port Trunking", (UIContextRenderer)r_FPortTrunkingBtn);
            }
            // BB Credit and E Port Credit share one access key and one renderer field, and each is
            // registered under its own name.
            mib = (MenuItemButton)map.get("BB Credit");
            if (mib instanceof MenuItemButton) {
                String key = "PA_FPort_BBCredit_Action";
            	r_FPortBBCreditBtn = new DefaultUIContextRenderer((JComponent)mib, key);
            	r_FPortBBCreditBtn.beforeActive();
            	mpanel.addMenuRenderer("BB Credit", (UIContextRenderer)r_FPortBBCreditBtn);
            }

            mib = (MenuItemButton)map.get("E Port Credit");
            if (mib instanceof MenuItemButton) {
                String key = "PA_FPort_BBCredit_Action";
            	r_FPortBBCreditBtn = new DefaultUIContextRenderer((JComponent)mib, key);
            	r_FPortBBCreditBtn.beforeActive();
            	mpanel.addMenuRenderer("E Port Credit", (UIContextRenderer)r_FPortBBCreditBtn);
            }

            mib = (MenuItemButton)map.get("Port Beacon Enable");
            if (mib instanceof MenuItemButton) {
                String key = "PA_FCPort_PortBeacon_EnableDisable_Action";
                r_enablePortBeaconBtn = new DefaultUIContextRenderer((JComponent)mib, key);
                r_enablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);
            }

            // Port peer beacon buttons use the link-cable beacon key, distinct from the plain port
            // beacon key.
            mib = (MenuItemButton)map.get("Port peer Beacon Enable");

            if (mib instanceof MenuItemButton) {
                String key = "PA_FCPort_LinkCableBeacon_EnableDisable_Action";
                r_enableLCBBtn = new DefaultUIContextRenderer((JComponent)mib, key);
                r_enableLCBBtn.beforeActive();
                mpanel.addMenuRenderer("Port peer Beacon Enable", r_enableLCBBtn);
            }
            mib = (MenuItemButton)map.get("Port peer Beacon Disable");
            if (mib instanceof MenuItemButton) {
                String key = "PA_FCPort_LinkCableBeacon_EnableDisable_Action";
                r_disableLCBBtn = new DefaultUIContextRenderer((JComponent)mib, key);
                r_disableLCBBtn.beforeActive();
                mpanel.addMenuRenderer("Port peer Beacon Disable", r_disableLCBBtn);
            }

            mib = (MenuItemButton)map.get("Port Beacon Disable");
            if (mib instanceof MenuItemButton) {
                String key = "PA_FCPort_PortBeacon_EnableDisable_Action";
                r_disablePortBeaconBtn = new DefaultUIContextRenderer((JComponent)mib, key);
                r_disablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);
            }
            
            mib=(MenuItemButton) map.get("Target Driven Zoning Mode Enable");
            if (mib instanceof MenuItemButton) {
            	String key = "PA_FCPort_TDZ_EnableDisable_Action";
            	r_enableTDZBtn = new DefaultUIContextRenderer((JComponent)mib, key);
            	r_enableTDZBtn.beforeActive();
            	mpanel.addMenuRenderer("Target Driven Zoning Mode Enable", r_enableTDZBtn);
            	
            }
            
           
            mib=(MenuItemButton) map.get("Target Driven Zoning Mode Disable");
            if (mib instanceof MenuItemButton) {
            	String key = "PA_FCPort_TDZ_EnableDisable_Action";
            	r_disableTDZBtn = new DefaultUIContextRenderer((JComponent)mib, key);
            	r_disableTDZBtn.beforeActive();
            	mpanel.addMenuRenderer("Target Driven Zoning Mode Disable", r_disableTDZBtn);
            }
            
            // ALPA map and WWN delete use keys outside the "PA_" naming of the others.
            mib=(MenuItemButton) map.get("ALPA Map");
            if (mib instanceof MenuItemButton) {
            	String key = "Persistent_Alpha_Map";
            	r_persistenAlpaMapBtn = new DefaultUIContextRenderer((JComponent)mib, key);
            	r_persistenAlpaMapBtn.beforeActive();
            	mpanel.addMenuRenderer("ALPA Map", r_persistenAlpaMapBtn);
            }
            
            mib=(MenuItemButton) map.get("Delete Port WWN");
            if (mib instanceof MenuItemButton) {
            	String key = "Persistent_Alpha_Delete_Port_WWN";
            	r_persistenAlpaDeleteBtn = new DefaultUIContextRenderer((JComponent)mib, key);
            	r_persistenAlpaDeleteBtn.beforeActive();
            	mpanel.addMenuRenderer("Delete Port WWN", r_persistenAlpaDeleteBtn);
            }
            
            
            // Speed Combination is checked against the "PA_OCTET_Btn" key.
            mib=(MenuItemButton) map.get("Speed Combination");
            if (mib instanceof MenuItemButton) {
            	String key = "PA_OCTET_Btn";
            	r_speedCombintaionBtn = new DefaultUIContextRenderer((JComponent)mib, key);
            	r_speedCombintaionBtn.beforeActive();
                mpanel.addMenuRenderer("Speed Combination", r_speedCombintaionBtn);
            }
            
            // From here on, enable and disable each have their own key instead of a shared one.
            mib = (MenuItemButton)map.get("Compression Enable");
            if (mib instanceof MenuItemButton) {
               String key = "PA_Compression_Enable_Btn";
               r_compressionEnable = new DefaultUIContextRenderer((JComponent)mib, key);
               r_compressionEnable.beforeActive();
               mpanel.addMenuRenderer("Compression Enable", r_compressionEnable);
            }
            mib = (MenuItemButton)map.get("Compression Disable");
            if (mib instanceof MenuItemButton) {
               String key = "PA_Compression_Disable_Btn";
               r_compressionDisable = new DefaultUIContextRenderer((JComponent)mib, key);
               r_compressionDisable.beforeActive();
               mpanel.addMenuRenderer("Compression Disable", r_compressionDisable);
            }
            
            mib = (MenuItemButton)map.get("Encryption Enable");
            if (mib instanceof MenuItemButton) {
               String key = "PA_Encryption_Enable_Btn";
               r_encryptionEnable = new DefaultUIContextRenderer((JComponent)mib, key);
               r_encryptionEnable.beforeActive();
               mpanel.addMenuRenderer("Encryption Enable", r_encryptionEnable);
            }
            
            mib = (MenuItemButton)map.get("Encryption Disable");
            if (mib instanceof MenuItemButton) {
               String key = "PA_Encryption_Disable_Btn";
               r_encryptionDisable = new DefaultUIContextRenderer((JComponent)mib, key);
               r_encryptionDisable.beforeActive();
               mpanel.addMenuRenderer("Encryption Disable", r_encryptionDisable);
            }

            mib = (MenuItemButton)map.get("Forward Error Correction Enable");
            if (mib instanceof MenuItemButton) {
               String key = "PA_FEC_Enable_Btn";
               r_fecEnable = new DefaultUIContextRenderer((JComponent)mib, key);
               r_fecEnable.beforeActive();
               mpanel.addMenuRenderer("Forward Error Correction Enable", r_fecEnable);
            }
            
            mib = (MenuItemButton)map.get("Forward Error Correction Disable");
            if (mib instanceof MenuItemButton) {
               String key = "PA_FEC_Disable_Btn";
               r_fecDisable = new DefaultUIContextRenderer((JComponent)mib, key);
               r_fecDisable.beforeActive();
               mpanel.addMenuRenderer("Forward Error Correction Disable", r_fecDisable);
            }
            
            
            mib = (MenuItemButton)map.get("Non DFE Enable");
            if (mib instanceof MenuItemButton) {
               String key = "PA_NONDFE_Enable_Btn";
               r_nonDfeEnable = new DefaultUIContextRenderer((JComponent)mib, key);
               r_nonDfeEnable.beforeActive();
               mpanel.addMenuRenderer("Non DFE Enable", r_nonDfeEnable);
            }
            
            mib = (MenuItemButton)map.get("Non DFE Disable");
            if (mib instanceof MenuItemButton) {
               String key = "PA_NONDFE_Disable_Btn";
               r_nonDfeDisable = new DefaultUIContextRenderer((JComponent)mib, key);
               r_nonDfeDisable.beforeActive();
               mpanel.addMenuRenderer("Non DFE Disable", r_nonDfeDisable);
            }
            
        }
    }
    
    /**
     * Runs only if and when the panel is garbage-collected, with no timing guarantee, and releases
     * only the port-group renderer before the superclass cleanup.
     */
    protected void finalize() throws Throwable {
        if (r_portGroupConfigBtn != null)
            r_portGroupConfigBtn.afterDeactive();
        super.finalize();
    }
    /**
     * @return Returns the m_portTable.
     */
    public PortTable getTable()
    {
        // Null until getComponent has run updateGUI.
        return m_portTable;
    }
    
    /**
     * First call: builds the table with the VE and ICL flags, restores the saved layout, installs
     * the body and header menus and a selection listener. Later calls reload the existing model,
     * reselect the ports that were selected before, recompute the menus and select the slot in the
     * tree. Both paths then queue a deferred layout restore and apply the Xenon, VE and ICL menu
     * rules.
     */
    private void updateGUI(final Slot slot){
        if(tablePanel==null)
        {   
            // The VE and ICL flags are fixed into the table here, which is why their setters must
            // run before the first updateGUI.
            tablePanel=new PortTablePanel(slot, isVePortSupport, isICLPortSupport);
            Panel.add(tablePanel, BorderLayout.CENTER);
            m_portTable=tablePanel.getTable();
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            // The preference key is chosen differently from setBasicMode: without VE it is
            // "fcport.table" even if ICL is set; with VE it is "iclport.table" when ICL is also
            // set and otherwise "veport.table".
            if(!isVePortSupport){
            WTPreferences.getInstance().restore(m_portTable,"fcport.table");
            }else{
            	 if(isICLPortSupport)
            	 {
            		 WTPreferences.getInstance().restore(m_portTable,"iclport.table");
            	 }
            	 else
            	 {
            		 WTPreferences.getInstance().restore(m_portTable,"veport.table");
            	 }
            }
            // Guarded so only one context-menu listener is ever installed on the table.
            if (listener == null) {
                listener = new BTableListener(m_portTable) {
                    JMenu defaultMenu = null;

                    protected JPopupMenu buildPopupMenu(java.awt.event.MouseEvent e){
                        // The popup belongs to the shared action bar, so right-clicking the table
                        // shows the same commands as the toolbar, plus a "Default" submenu.
                        JPopupMenu pm = SlotVAImpl.mpanel.getBFoldableActionBar().getPopup();
                        if (defaultMenu == null) {
                            defaultMenu = getDefaultMenu(e);
                            defaultMenu.setText("Default");
                            pm.add(defaultMenu);
                        } else {
                            // The previous Default submenu is removed before a fresh one is added,
                            // so repeated right-clicks keep exactly one Default entry in the
                            // shared popup.
                            pm.remove(defaultMenu);
                            defaultMenu = getDefaultMenu(e);
                            defaultMenu.setText("Default");
                            pm.add(defaultMenu);
                        }
                        // customized menu
                        SwitchVAImpl.removeCustomizeOption(defaultMenu , STR_CUSTOMIZE_MENU);
                        return pm;
                    }
                };
                m_portTable.installTableContextMenuListener(listener);
            }
            if (headerListener == null) {
                // The header popup is rebuilt from the default header menu on every click, with
                // the customize entry stripped each time.
                headerListener = new BSortedTableHeaderListener(m_portTable,m_portTable.getTableMenuOptions()) {
                    JMenu defaultHeaderMenu = null;
                    
                    protected JPopupMenu buildPopupMenu(java.awt.event.MouseEvent e){
                        defaultHeaderMenu = getDefaultMenu(e);
                        SwitchVAImpl.removeCustomizeOption(defaultHeaderMenu , STR_CUSTOMIZE_MENU);
                        return defaultHeaderMenu.getPopupMenu();
                    }
                };
                m_portTable.installTableHeaderContextMenuListener(headerListener);
            }
            // Added only on the first build, so later reloads do not stack extra selection
            // listeners on the table.
            m_portTable.getSelectionModel().addListSelectionListener(new TableSelectionListener(mpanel,m_portTable));
        } else {  // update exist table
            m_portTable=tablePanel.getTable();
            // The table's original model holds the Port row objects that are reloaded and read
            // below.
            PortTableModel ptm=(PortTableModel) m_portTable.getOriginalModel();
            // Refills the rows from the slot in place instead of building a new table.
            ptm.loadTableModel(slot);
            if(!isVePortSupport){
            WTPreferences.getInstance().restore(m_portTable,"fcport.table");
            }else{
            	 if(isICLPortSupport)
            	 {
            		 WTPreferences.getInstance().restore(m_portTable,"iclport.table");
            	 }
            	 else
            	 {
            		 WTPreferences.getInstance().restore(m_portTable,"veport.table");
            	 }
            }
            // Ports remembered by TableSelectionListener before the reload; reselection is by Port
            // equality, not by row number.
            Vector vector = m_portTable.getPreviousSelectedRows();
            int iCol=ptm.getColumnCount();
            int iRow=ptm.getRowCount();
            int ivecsz = vector.size();
            // reselect the rows that were selected before the reload
            for(int ii=0; ii<iRow;ii++){
               Port port=(Port)((PortTableModel)m_portTable.getOriginalModel()).getRowObject(ii);
               for(int jj=0;jj<ivecsz;jj++){
                 if (port.equals((Port)vector.get(jj))){
                        m_portTable.addRowSelectionInterval(ii,ii);
                        break;
                 }
               }
             }
            // Menu enablement is rebuilt from the remembered ports because the reload may have
            // cleared the table's selection.
            mpanel.setMenuItemsBasedOnPorts(vector);
            if(slot!=null)
            {
                // Keeps the navigation tree in step by selecting this slot's node when the split
                // pane's left side is the tree view.
                JComponent comp= (JComponent)(PortSplitPane.getInstance().getLeftComponent());
                if(comp instanceof TreeVAImpl)
                {
                    TreeVAImpl tree=(TreeVAImpl)comp;
                    tree.selectNode(slot);
                }
            }     
        }
        
        // Queued behind pending events so that the layout restore and repaint happen after the
        // table changes above have been processed; this restore uses the VE-first key order.
        SwingUtilities.invokeLater(
           new Runnable() {
               public void run()
               {
                   if (SlotVAImpl.this.m_portTable != null) {
                       if (isVePortSupport){
                           WTPreferences.getInstance().restore(m_portTable, "veport.table");
                       }else if(isICLPortSupport){
                           WTPreferences.getInstance().restore(m_portTable, "iclport.table");
                       }
                       else {
                           WTPreferences.getInstance().restore(m_portTable,"fcport.table");	
                       }
                       SlotVAImpl.this.m_portTable.updateUI();
                   }
               }
           });
        // slot must be non-null here; on slots that report Xenon support both trunking buttons are
        // disabled after every update.
        if(slot.isXenonSupported()){
        	mpanel.setButtonEnabled("Trunking Enable", false);
        	mpanel.setButtonEnabled("Trunking Disable", false);
        }
        
        // VE rules run before ICL rules; each does work only when its own flag is set.
        setVEPortsButtonStatus();
        
        // to remove the ICL ports not supported menus
        removeICLPortUnSupportedComponent();
        
    }
    
    /**
     * Only for VE ports: removes the Speed Combination button, then the drop-down menus and popup
     * entries of features not offered on these ports. It runs on every updateGUI.
     */
    private void setVEPortsButtonStatus(){
    	        
    	if(isVePortSupport){
    	                    
			mpanel.removeButton("Speed Combination");
    	                    
			// The action bar is fetched so its popup can be passed to the separator cleanup at the
			// end.
			CustomFoldableActionBar cfab = mpanel.getBFoldableActionBar();
    	                    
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
			
	    	// Separator cleanup takes the popup and the current mode, since basic mode hides yet
	    	// more entries.
	    	mpanel.removeExtraSeperator(cfab.getPopup(), basicMode);
	        
    	
    	}
    }
    
    
    
    /**
     * Only for ICL ports: removes the binding buttons, removes Edit unless this is a base switch
     * with a C3 ICL slot, hides Swap, then strips the drop-down and popup entries not offered.
     * Unlike the VE rules, it also strips Non DFE and FEC via TTS.
     */
    private void removeICLPortUnSupportedComponent(){
    	Switch mySwitch = AdvSwitchFactory.getInstance().getSwitch(false);
    	if(isICLPortSupport){
    		mpanel.removeButton("Binding Bind PID");
    		
    		mpanel.removeButton("Binding Un-Bind PID");
    		
    		// Case by case: a base switch with a C3 ICL slot keeps Edit; a base switch with any
    		// other slot loses it; a non-base switch always loses it.
    		if(mySwitch.isBaseSwitch()){
    				//remove for all the ports except the C3 ICL slots
    				if(!(PortViewUtil.isC3ICLSlots(m_slotObj))){
    				mpanel.removeButton("Edit");
    				mpanel.removeMenuFromDropDown("Edit");
    				}
    		}        	
    		//remove for all the ICL ports
    		else{
    			mpanel.removeButton("Edit");
    		mpanel.removeMenuFromDropDown("Edit");
    		}
    		
    		mpanel.removeButton("Speed Combination");
    		
    		// Swap is hidden through visibility rather than removed like the Binding buttons.
    		mpanel.setButtonVisible("Swap", false);
    		
    		 CustomFoldableActionBar cfab = mpanel.getBFoldableActionBar();
    		 
    		mpanel.removeMenuFromDropDown("Binding Bind PID");
    		
    		mpanel.removeMenuFromDropDown("Binding Un-Bind PID");
    		
    		mpanel.removeMenuFromDropDown("Speed Combination");
    		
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
			
	    	// Tidies the popup separators left behind by the removals above, using the current
	    	// mode.
	    	mpanel.removeExtraSeperator(cfab.getPopup(), basicMode);
	        
    	}
    }
    
    
    /**
     * Creates the view component.
     *
     * @return the component to display
     */
    public JComponent getComponent()
    {	
        // The table is built before the listener is added, so a model event cannot reach
        // updateTableUI while tablePanel is still null.
        updateGUI(m_slotObj);
        m_slotObj.addModelChangeListener(this);
        FCTabRefreshController.getInstance().generalTab(null);
        this.setMinimumSize(new Dimension(200, 100));
        return this;
    }

    /**
     * Sets the model for ths slot adapter
     */
    public void setModel(Object object) {
        if (object != null && object instanceof Slot) {
            m_slotObj=(Slot)object;     
        }
    }
    
    public Slot getSlot()
    {
        return m_slotObj;
    }

    /**
     * Gets the menuitem panel to be displayed in the browser toolbar
     *
     * @return MenuItemPanel menuItemPanel
     */
    public static MenuItemPanel getMenuItemPanel()
    {
        return mpanel;
    }
    
    public String toString(){
        return "Slot";
    }
    
    /**
     * A Slot event that names a non-blank child class and has type CHANGED only repaints. Every
     * other event runs a full updateGUI on m_slotObj, not on the event's model. Example: a CHANGED
     * event whose child name is " " trims to empty and gets the full reload.
     */
    public void modelChanged(ModelChangeEvent event) 
    {  
    		
    	if (event.getModel() instanceof Slot){
            String childName = event.getChildClassName();
            if (childName != null && !(childName.trim().equals("")) && event.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED){
                updateTableUI();
                return ;
            }
        }

        updateGUI(m_slotObj);
  }
    
    /**
     * Light refresh: fetches the table again, then on the event thread rebuilds menu enablement
     * from the remembered selection and repaints. tablePanel must exist, so this must follow
     * getComponent.
     */
    public void updateTableUI(){ 
         if(m_slotObj != null){
             m_portTable = tablePanel.getTable();
             SwingUtilities.invokeLater(
                   new Runnable() {
                       public void run()
                       {
                           if (SlotVAImpl.this.m_portTable != null) {
                            	mpanel.setMenuItemsBasedOnPorts(SlotVAImpl.this.m_portTable
                            			.getPreviousSelectedRows());
                        	   SlotVAImpl.this.m_portTable.updateUI();
                        	   
                           }
                       }
                   });
         }
    }  
    
    /**
     * removes the model change listeners
     *
     */
    public void removeNotify()
    {
        if(m_slotObj!=null)
        {
            m_slotObj.removeModelChangeListener(this);
        }
        super.removeNotify();
        
    }
    
    /**
     * Turns the table's selected rows into Port objects, stores them on the table as the previous
     * selection that updateGUI and updateTableUI read back, and updates menu enablement from them.
     */
    class TableSelectionListener implements ListSelectionListener
    {
        private MenuItemPanel m_menuItemPanel=null;
        private PortTable m_table=null;
        
        public TableSelectionListener(MenuItemPanel menuItemPanel, PortTable table)
        {
            super();  
            m_menuItemPanel=menuItemPanel;
            m_table=table;
        }
        
        public void valueChanged(ListSelectionEvent evt)
        {
            Port port = null;
            Vector vpSelRows = new Vector();

            // Selected indices are passed straight to getRowObject of the original model.
            int[] selRows = m_table.getSelectedRows();
            PortTableModel model=(PortTableModel) m_table.getOriginalModel();
            for(int ii=0; ii< selRows.length; ii++){
                  Object object = (Port) model.getRowObject(selRows[ii]);    
                  vpSelRows.add((Port)object);
              }
              
            // Stored on every event, adjusting or not, so the remembered selection always matches
            // the latest state.
            m_table.setPreviousSelectedRows(vpSelRows);
            if(vpSelRows.size()>0)
            {
                // Menus are recomputed only once the selection settles, not on every step of a
                // drag.
                if(!evt.getValueIsAdjusting())
                {m_menuItemPanel.setMenuItemsBasedOnPorts(vpSelRows);	                	   
                }
            }
            else
            {    
                // An empty selection disables all menus at once, even during an adjusting event.
                m_menuItemPanel.disableAllMenus();
            }
        }
    }

	/**
	 * Same refresher call that getComponent makes, for callers that need to restart it.
	 */
	public void restartRefresher() {
		FCTabRefreshController.getInstance().generalTab(null);
		
	}

    
    /**
     * Posts a blade block for this slot to "BladeAdmin" at "blade.html" with the switch context.
     * Example for slot 3 powering off: "\n--BEGIN BLADE\nblSlotNum=3\nblBladePower=Off\n--END
     * BLADE". A BrcdException reaches fastWriteFeatureAction's error dialog.
     */
    private void setBladePowerOn(boolean powerFlag) throws BrcdException {
        String portData = "blBladePower=On";
        if (!powerFlag) {
            portData = "blBladePower=Off";
        }
        StringBuffer content = new StringBuffer();
        int slotNumber = m_slotObj.getSlotNumber();
        content.append("\n--BEGIN BLADE\n");
        content.append("blSlotNum=" + slotNumber + "\n");
        content.append(portData + "\n");
        content.append("--END BLADE");
        PostController.getInstance().postData("BladeAdmin", "blade.html",
                content.toString(), AdvSwitchFactory.getInstance().getContext());
    }

    /**
     * Same block format and target as setBladePowerOn, carrying "FCFastwriteFeature=Yes" for true
     * and "FCFastwriteFeature=No" for false. Example: slot 3 and true give "blSlotNum=3" followed
     * by "FCFastwriteFeature=Yes".
     */
    private void setFeatureEnable(boolean power) throws BrcdException {
        String portData = "FCFastwriteFeature=Yes";
        if (!power) {
            portData = "FCFastwriteFeature=No";
        }
        StringBuffer content = new StringBuffer();
        int slotNumber = m_slotObj.getSlotNumber();
        content.append("\n--BEGIN BLADE\n");
        content.append("blSlotNum=" + slotNumber + "\n");
        content.append(portData + "\n");
        content.append("--END BLADE");
        PostController.getInstance().postData("BladeAdmin", "blade.html",
                content.toString(), AdvSwitchFactory.getInstance().getContext());
    }
}
