/*
 * Shows the ports of one switch slot in a table, with an action bar of port commands above it, and
 * runs an FC FastWrite on/off toggle for the blade in that slot. A caller first sets the Slot with
 * setModel. getComponent then builds or reloads the table through updateGUI and subscribes to the
 * slot's model changes, which later come back into updateGUI or the lighter updateTableUI. The
 * action bar is the static mpanel, one field shared by every instance: applyRBAC wraps its buttons
 * with access renderers, basic or advanced mode shows or hides them, and VE or ICL port slots get
 * a trimmed set. Row selection goes through TableSelectionListener to set which actions are
 * enabled and to record the table's remembered selection, which updateGUI restores after a reload.
 * The FastWrite toggle runs on a background thread, posts the feature flag and a blade power
 * cycle, and then closes the applet.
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
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The VE/ICL support flags set through VEPortAdapter are read when getComponent first builds the
 * table. They should therefore be set before that call, because they choose the table's
 * constructor arguments, the saved-preference key and which menus are removed.
 */
public class SlotVAImpl extends JPanel implements ViewAdapter, ModeAdapter,
                                                 ModelChangeListener,PortConstants,VEPortAdapter {
    /**
     * In the shown code this logger is written only by the constructor, when applyRBAC fails.
     */
    private static Logger logger = WTLoggerFactory.getLogger(SlotVAImpl.class);
    
    /**
     * Confirmation text shown before the feature is turned on. The \r\n pairs break the message
     * into separate lines in the dialog.
     */
    private static final String ENABLING_FC_FAST_WRITE_FEATURE = "Enabling FC FastWrite Feature will require a power off and back on the blade\r\nand it may take upto 5 minutes." +
    		"Data traffic will be distrupted.\r\nFCIP Features cannot be used anymore.\r\n\r\nPort Administration module would be closed." +
    		"\r\nPlease open Port Administration module after few minutes\r\nDo you wish to Continue?"; 
    
    /**
     * Confirmation text shown before the feature is turned off. It is shown through
     * confirmOnEventThread like the enabling text, and only a Yes answer lets the blade posts go
     * ahead.
     */
    private static final String DISABLING_FC_FAST_WRITE_FEATURE = "Disabling FC FastWrite Feature will require a power off and back on the blade\r\nand it may take upto 5 minutes." +
				"Data traffic will be distrupted.\r\nFCIP Features will be allowed after the operation.\r\n\r\nPort Administration module would be closed." +
				"\r\nPlease open Port Administration module after few minutes\r\nDo you wish to Continue?";
    
    /**
     * Body context-menu listener. It is created on the first updateGUI and kept afterwards, so
     * reloads do not install a second one on the same table.
     */
    private BTableListener listener = null;
    /**
     * Header context-menu listener. Like the body listener, it is created and installed only once,
     * on the first build of the table.
     */
    private BSortedTableHeaderListener headerListener = null;

    /**
     * Slot being displayed. Only setModel assigns it, and only with a Slot. updateGUI, the
     * FastWrite checks and the blade posts all read it.
     */
    Slot m_slotObj = null;
    /**
     * Created on the first updateGUI. A null value here is how updateGUI tells a first build from
     * a reload.
     */
    PortTablePanel tablePanel = null;
    /**
     * Container in the CENTER region that holds tablePanel. The action bar sits in NORTH, above
     * it.
     */
    JPanel Panel=null;
    /**
     * Table taken from tablePanel. It stays null until the first updateGUI and is fetched again on
     * every reload and in updateTableUI.
     */
    private PortTable m_portTable;
    /**
     * This field is static, so each constructor call replaces the panel that every instance and
     * getMenuItemPanel see. A TableSelectionListener keeps whichever panel was current when it was
     * created.
     */
    static MenuItemPanel mpanel=null;

    /**
     * Built lazily by getFCFastWritePanel, together with featureText and featureToggleButton. The
     * FastWrite status setters dereference these fields, so that panel must exist before they are
     * called.
     */
    private JPanel featurePanel;
    private JButton featureToggleButton;
    private JLabel featureText;
    /**
     * Starts as true, so the constructor's call to setBasicMode(true) is not a change of mode and
     * does not touch the table, which does not exist yet.
     */
    private boolean basicMode = true;

    /**
     * Button creation spec for the "Slot" view, taken from GeneralVAImpl and handed to
     * MenuItemPanel to build the action bar.
     */
    private Map<String, List<String[]>> buttonList = null;
    /**
     * VE support takes precedence over ICL support wherever both are checked, for example when
     * choosing the table's saved-preference key.
     */
    private boolean isVePortSupport=false;
    private boolean isICLPortSupport=false;
    /**
     * Access renderers created in applyRBAC, one for each action button that exists in the map; a
     * field stays null if its button is absent. Several buttons share one access key, for example
     * Port Enable and Port Disable both use "PA_FCPort_EnableDisable_Action".
     */
    private UIContextRenderer r_viewDetailsBtn = null;
    private UIContextRenderer r_renameBtn = null;
    private UIContextRenderer r_editConfigurationBtn = null;
    private UIContextRenderer r_portEnableBtn = null;
    private UIContextRenderer r_portDisableBtn = null;
    private UIContextRenderer r_persistEnableBtn = null;
    private UIContextRenderer r_persistDisableBtn = null;
    private UIContextRenderer r_enableTrunkBtn = null;
    private UIContextRenderer r_disableTrunkBtn = null;
    private UIContextRenderer r_enableNPIVBtn = null;
    private UIContextRenderer r_disableNPIVBtn = null;
    private UIContextRenderer r_loginNPIVBtn = null;
    private UIContextRenderer r_portSwapBtn = null;
    private UIContextRenderer r_reservePortBtn = null;
    private UIContextRenderer r_releasePorBtn = null;
    private UIContextRenderer r_qosEnableBtn = null;
    private UIContextRenderer r_qosDisableBtn = null;
    private UIContextRenderer r_qosDefaultBtn = null;
    private UIContextRenderer r_csctlEnableBtn = null;
    private UIContextRenderer r_csctlDisableBtn = null;
    private UIContextRenderer r_reAuthenticateBtn=null;

    private UIContextRenderer r_enableTTSBtn = null;
    private UIContextRenderer r_disableTTSBtn = null;
    private UIContextRenderer r_portGroupConfigBtn = null;
    private UIContextRenderer r_FPortTrunkingBtn = null;
    private UIContextRenderer r_PortAddressBindingBtn=null;
    private UIContextRenderer r_FPortBBCreditBtn=null;
    private UIContextRenderer r_enablePortBeaconBtn=null;
    private UIContextRenderer r_disablePortBeaconBtn=null;
    private UIContextRenderer r_enableLCBBtn=null;
    private UIContextRenderer r_disableLCBBtn=null;
    private UIContextRenderer r_persistenAlpaMapBtn=null;
    private UIContextRenderer r_persistenAlpaDeleteBtn=null;
    private UIContextRenderer r_speedCombintaionBtn = null;
    private UIContextRenderer r_compressionEnable = null;
    private UIContextRenderer r_compressionDisable = null;
    private UIContextRenderer r_encryptionEnable = null;
    private UIContextRenderer r_encryptionDisable = null;
    private UIContextRenderer r_fecEnable = null;
    private UIContextRenderer r_fecDisable = null;
    private UIContextRenderer r_nonDfeEnable = null;
    private UIContextRenderer r_nonDfeDisable = null;
    private UIContextRenderer r_enableTDZBtn = null;
    private UIContextRenderer r_disableTDZBtn = null;
    
    /**
     * Builds only the action bar and the empty center container. The port table waits until
     * getComponent, because it needs the Slot given to setModel.
     */
    public SlotVAImpl() {
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(500, 500));
        Panel = new JPanel();
        Panel.setLayout(new BorderLayout());
        buttonList = GeneralVAImpl.getToolBarButtonCreationList("Slot");
        // All menus start disabled because no port is selected yet. The TableSelectionListener
        // enables them later, based on the rows the user picks.
        mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));
        mpanel.disableAllMenus();
        Panel.setBackground(ColorAndFont.LABEL_BAR_BG);
        this.add(mpanel.getBFoldableActionBar(),BorderLayout.NORTH);
        this.add(Panel,BorderLayout.CENTER);
        // basicMode already starts as true, so neither transition branch in setBasicMode runs. The
        // final block there is skipped because m_portTable is still null, so this call only
        // records the mode.
        setBasicMode(true);
        // Called explicitly to hide the advanced-only buttons, since setBasicMode(true) above made
        // no mode change and so did not do it.
        toggleMenuItemButtons(true);
        // An RBAC failure is logged instead of thrown, so the panel is still built. Buttons that
        // come after the failing one in applyRBAC get no renderer.
        try {
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception e) {
			logger.error("Error Occurred:",e);
		}
    }

    public boolean isVePortSupported() {
		return isVePortSupport;
	}

    public boolean isICLPortSupported() {
		return isICLPortSupport;
	}

	/**
	 * The first updateGUI passes this flag into PortTablePanel. On every updateGUI it also selects
	 * the "veport.table" preferences and the VE menu trimming.
	 */
	@Override
	public void setVEPortsSupport(boolean isVePortSupported) {
        isVePortSupport = isVePortSupported;
	}	
	
	/**
	 * Checked only when VE support is false, for the "iclport.table" preferences. It also drives
	 * removeICLPortUnSupportedComponent on every updateGUI.
	 */
	@Override
	public void setICLPortsSupport(boolean isICLPortSupported) {
        isICLPortSupport = isICLPortSupported;
	}	

    /**
     * Acts only on a real change of mode, apart from the last block. Both transition branches
     * dereference m_portTable, so they expect getComponent to have built the table already.
     */
    @Override
    public void setBasicMode(boolean basicMode) {
        boolean oldMode = this.basicMode;
        this.basicMode = basicMode;
        if (oldMode == true && basicMode == false) {
            m_portTable.setBasicMode(false);
            toggleMenuItemButtons(this.basicMode);
            // JTable reports a change to autoResizeMode only when the value actually differs.
            // Passing through OFF makes the final set to ALL_COLUMNS a real change, even when the
            // table was already on ALL_COLUMNS.
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            // Chooses the preference key: VE wins over ICL, then the default applies. For example,
            // both flags true gives "veport.table", only ICL gives "iclport.table" and neither
            // gives "fcport.table". Restoring after the mode change applies the saved column
            // layout for that kind of port again.
            if (isVePortSupport)
            	WTPreferences.getInstance().restore(m_portTable, "veport.table");
            else if(isICLPortSupport)
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            else
            	WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            // Applies this panel's look-and-feel delegate again after the button and table changes
            // above.
            SlotVAImpl.this.updateUI();
        }
        
        // Reverse change, from advanced back to basic. Here the resize mode is set directly,
        // without first passing through OFF.
        if (oldMode == false && basicMode == true) {
            m_portTable.setBasicMode(true);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            toggleMenuItemButtons(this.basicMode);
            if (isVePortSupport)
            	WTPreferences.getInstance().restore(m_portTable, "veport.table");
            else if(isICLPortSupport)
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            else
            	WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            SlotVAImpl.this.updateUI();
        }
        
        // Runs on every basic-mode call once the table exists, including calls that are not a
        // change of mode. The table is then told to use basic mode again each time.
        if(m_portTable != null && basicMode){
            m_portTable.setBasicMode(true);
        }
    }

    /**
     * Show/hide menu buttons as per the basic/advanced mode
     */
    private void toggleMenuItemButtons(boolean basicMode) {
    	// visible is the opposite of basicMode, so advanced mode shows these buttons.
    	// disableAllMenus runs first, so each button shown here starts disabled until a selection
    	// enables it through setMenuItemsBasedOnPorts.
    	boolean visible = !basicMode;
        mpanel.disableAllMenus();
    	mpanel.setButtonVisible("Swap", visible);
        mpanel.setButtonVisible("Reserve License",visible);
        mpanel.setButtonVisible("Release License",visible);
        mpanel.setButtonVisible("Trunking", visible);
        mpanel.setButtonVisible("NPIV", visible);
        mpanel.setButtonVisible("QoS", visible);
        mpanel.setButtonVisible("Re-Authenticate", visible);
        mpanel.setButtonVisible("F-Port Trunking",visible);
        mpanel.setButtonVisible("Binding",visible);
        mpanel.setButtonVisible("BB Credit",visible);
        mpanel.setSeparatorVisible(visible);
        mpanel.setButtonVisible("Port Beacon",visible);
        mpanel.setButtonVisible("Port Peer Beacon",visible);
        mpanel.setButtonVisible("QoS",visible);
        mpanel.setButtonVisible("CSCTL",visible);
        mpanel.setButtonVisible("FEC via TTS",visible);
        mpanel.setButtonVisible("Speed Combination",visible);
        mpanel.setButtonVisible("Compression",visible);
        mpanel.setButtonVisible("Encryption",visible);
        mpanel.setButtonVisible("Forward Error Correction", visible);
        mpanel.setButtonVisible("Non DFE", visible);
        mpanel.setButtonVisible("Target Driven Zoning Mode", visible);
        
        mpanel.setButtonVisible("NPIV Enable", visible);
        mpanel.setButtonVisible("NPIV Disable",visible);
        mpanel.setButtonVisible("QoS Enable", visible);
        mpanel.setButtonVisible("QoS Disable", visible);
        mpanel.setButtonVisible("QoS Default", visible);
        mpanel.setButtonVisible("CSCTL Enable",visible);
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
        mpanel.setButtonVisible("PID Un-Bind(Alt+Z)", visible);
        mpanel.setButtonVisible("F-Port Trunking",visible);
        mpanel.setButtonVisible("Compression Enable",visible);
        mpanel.setButtonVisible("Compression Disable",visible);
        mpanel.setButtonVisible("Encryption Enable",visible);
        mpanel.setButtonVisible("Encryption Disable",visible);        
        mpanel.setButtonVisible("Forward Error Correction Enable", visible);
        mpanel.setButtonVisible("Forward Error Correction Disable", visible);
        mpanel.setButtonVisible("Non DFE Enable", visible);
        mpanel.setButtonVisible("Non DFE Disable", visible);
        mpanel.setButtonVisible("Target Driven Zoning Mode Enable", visible);
        mpanel.setButtonVisible("Target Driven Zoning Mode Disable", visible);
        // Runs after every visibility change above, so it works on the final set of visible
        // buttons.
        mpanel.removeExtraSeperator();
    }

    /**
     * gets the FC FastWrite Panel
     * 
     * @return
     */
    public JPanel getFCFastWritePanel() {
        // Built once; later calls return the same panel. It starts hidden, and its first texts
        // assume the feature is on until setFCFastWriteButtonStatus matches them to the slot's
        // real state.
        if(featurePanel == null) {
            featurePanel = new JPanel();
            featurePanel.setVisible(false);
            featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            featureText = new JLabel();
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton = new JButton("Disable FCFastWrite Feature");
            // fastWriteFeatureAction chooses its branch from this action command, not from the
            // button label.
            featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
            featureToggleButton.setMnemonic('f');
            // Only passes the click on; all the slow work runs on the thread that
            // fastWriteFeatureAction starts.
            featureToggleButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    fastWriteFeatureAction(event);
                }
            });
            featurePanel.add(featureText);
            featurePanel.add(featureToggleButton);
        }
        return featurePanel;
    }
    
    /**
     * Invokes the action for enabling/disabling the Fc FastWrite Feature
     * 
     * @param e
     */
    private void fastWriteFeatureAction(final ActionEvent e){
        // Runs on a new thread so that the blade posts and the 3-second pause do not block the
        // event thread. Dialogs are sent back to the event thread through confirmOnEventThread and
        // invokeLater.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    String actionCommand = e.getActionCommand();
                    // Only the exact command "Disable FCFastWrite Feature" takes this branch; any
                    // other command takes the enabling path.
                    if (actionCommand.equals("Disable FCFastWrite Feature")) {
                        // Throws before any dialog appears if a port still has FastWrite on. The
                        // catch below then shows that message, and nothing is posted.
                        checkIfAllPortsFCFastWriteDisabled();
                        int retCode = confirmOnEventThread(
                                DISABLING_FC_FAST_WRITE_FEATURE);
                        // 0 is JOptionPane.YES_OPTION. Answering No (1) or closing the dialog (-1)
                        // leaves the blade untouched.
                        if (retCode == 0) {
                            // Steps run in this order: post the feature flag, power off, wait 3000
                            // ms, power on, close. If a post throws BrcdException, the remaining
                            // steps are skipped and the catch shows the error. A failed power-off,
                            // for example, comes after the flag has already been posted.
                            setFeatureEnable(false);
                            setBladePowerOn(false);
                            // sleep is static, so this pauses the current background thread for
                            // 3000 ms between the power-off and power-on posts.
                            Thread.currentThread().sleep(3000);
                            setBladePowerOn(true);
                            // close is called off the event thread here. It sends itself to the
                            // event thread before touching the applet.
                            close();
                        }
                    } else {
                        int retCode = confirmOnEventThread(
                                ENABLING_FC_FAST_WRITE_FEATURE);
                        // Same Yes check and the same post, power cycle and close sequence as the
                        // disabling branch, but with the feature flag set to on. No per-port check
                        // is made first.
                        if (retCode == 0) {
                            setFeatureEnable(true);
                            setBladePowerOn(false);
                            Thread.currentThread().sleep(3000);
                            setBladePowerOn(true);
                            close();
                        }
                    }
                } catch (Exception e1) {
                    // The message is copied into a final local so the queued Runnable can show it
                    // on the event thread.
                    final String errorText = e1.getLocalizedMessage();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(SlotVAImpl.this, errorText,
                                    "Error Message", JOptionPane.ERROR_MESSAGE);
                        }
                    });
                }
            }
        });
        thread.start();
    }
    
    /**
     * Should be invoked from only enable/disable Fc FastWrite Feature action
     * this method will close and destroy the applet and the corresponding tab
     */
    public void close(){
        // Swing components and the applet must be handled on the event thread. A call from any
        // other thread is queued as a new close call, and this call returns.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    close();
                }
            });
            return;
        }
        // The applet is stopped and destroyed first. A PortAdminApplet then also gets its own
        // close call.
        WTApplet applet = WTApplet.getParentWTApplet(this);
        applet.stop();
        applet.destroy();
        if (applet instanceof PortAdminApplet)
        	((PortAdminApplet)applet).close();
    }
    
    private int confirmOnEventThread(final String msg) throws Exception {
        // One-element array used to carry the answer out of the Runnable, whose captured locals
        // must be final. invokeAndWait blocks until the dialog closes, so result[0] is set before
        // it is returned.
        final int[] result = new int[1];
        // invokeAndWait throws an Error if called on the event thread, so this method is only for
        // background threads such as the FastWrite worker. Its interrupted or invocation
        // exceptions reach the worker's catch.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                result[0] = showConfirmationMessage(msg);
            }
        });
        return result[0];
    }

    /**
     * Shows a dialog, with the user given message with yes,no options
     * @param msg The message that user wants to display
     * @return returns 0 for yes and 1 for no;
     */
    public int showConfirmationMessage(String msg){
        // Returns YES_OPTION (0), NO_OPTION (1), or CLOSED_OPTION (-1) when the dialog is closed
        // without a choice.
        int result = JOptionPane.showConfirmDialog(SlotVAImpl.this, msg,
                "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        return result;
    }
    
    /**
     * If the given slot holds blade id 24 and the switch has the FC FastWrite license,
     * shows the feature panel in advanced mode and hides it in basic mode
     * @param slot
     */
    private void checkIFSwitchFCIPFeatureCapable(Slot slot) {
        // Nothing happens unless the slot holds blade id 24 and the switch is licensed, so on
        // other blades the panel keeps whatever visibility it had. featurePanel is dereferenced,
        // so getFCFastWritePanel must have run first.
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (slot.getBladeId() == 24 && sw.hasFCFastWriteLicense()) {
            if (!basicMode) {
                featurePanel.setVisible(true);
            } else {
                featurePanel.setVisible(false);
            }
        }
    }
    
    /**
     * When user invokes Disable FC FastWrite feature action , method checks if any of the 
     * port has fc fastwrite config on,if so it wont allow the user to disable throwing up exception;
     * else continue
     * @throws Exception
     */
    private void checkIfAllPortsFCFastWriteDisabled() throws Exception {
        // Checks ports from index 0 up to getPortCount() - 1 and stops at the first one with
        // FastWrite enabled. A slot with zero ports passes, and the exception message does not say
        // which port failed.
        Slot slot = m_slotObj;
        int nPort = slot.getPortCount();
        for (int i = 0; i < nPort; i++) {
            Port port = slot.getPort(i);
            if (port.isFCFastWriteEnabled())
                throw new Exception("FC FastWrite configured on few ports.\r\nPlease clear the FC FastWrite on these ports before disabling the feature");
        }

    }
    
    /**
     * Sets the GUI objects in the fcfatswite feature 
     * panel based on if the feature is enabled
     *
     */
    public void setFCFastWriteButtonStatus(){
        // Reads the slot's live state, then sets the label, tooltip and action command together,
        // so the next click takes the opposite branch. For example, blade id 24 with a license and
        // the mode on gives "On" and the Disable command; any other blade gives "Off" and the
        // Enable command.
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
     * returns if the feature is enabled; returns false if the switch doesnt have
     * the fcfastwrite license, the slot's blade id is not 24, or the slot's fcFastWriteMode is off
     * @param slot
     * @return
     */
    private boolean isFCFastWriteFeatureEnabled(Slot slot) {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (slot.getBladeId() == 24 && sw.hasFCFastWriteLicense()) {
            return slot.isFcFastWriteModeEnabled();
        }
        return false;
    }

    /**
     * Sets the Fc FastWrite/FCIP feature label and button text.
     */
    public void setFCFastWriteOn(boolean flag) {
        // Changes only the label and button texts. The action command stays as it was, so the
        // branch a click takes is still set by getFCFastWritePanel or setFCFastWriteButtonStatus.
        if (flag) {
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton.setText("Enable FCIP Feature");
        } else {
            featureText.setText("FCIP Feature On");
            featureToggleButton.setText("Enable FC FastWrite Feature");

        }
    }
    private void applyRBAC(Map map) throws Exception {
    	// The switch is fetched once, up front, because only the Edit button's access key depends
    	// on it.
    	Switch sw= AdvSwitchFactory.getInstance().getSwitch(false);
    	// A null map creates no renderers at all. Otherwise, each named button found is wrapped,
    	// activated with beforeActive, and registered with mpanel under the same name.
    	if(map!=null){
            // A name missing from the map returns null, which fails the instanceof test, so that
            // button simply gets no renderer.
            MenuItemButton btn = (MenuItemButton) map.get("Properties");
            if (btn instanceof MenuItemButton) {
                r_viewDetailsBtn = new DefaultUIContextRenderer((MenuItemButton)btn, "PA_FCPort_ViewDetails_Action");
                r_viewDetailsBtn.beforeActive();
                mpanel.addMenuRenderer("Properties", r_viewDetailsBtn);
            }
            
            MenuItemButton btn1 = (MenuItemButton) map.get("Rename");
            if (btn1 instanceof MenuItemButton) {
                r_renameBtn = new DefaultUIContextRenderer((MenuItemButton)btn1, "PA_FCPort_Rename_Action");
                r_renameBtn.beforeActive();
                mpanel.addMenuRenderer("Rename", r_renameBtn);
            }
            
            MenuItemButton btn2 = (MenuItemButton) map.get("Edit");
            if (btn2 instanceof MenuItemButton) {
            	// Switches with AG enabled get a separate access key for Edit. All other switches
            	// use the plain Edit key.
            	if(sw.isAGEnabled())
            		r_editConfigurationBtn = new DefaultUIContextRenderer((MenuItemButton)btn2, "PA_FCPort_AG_Mode_Edit_Action");
            	else
            		r_editConfigurationBtn = new DefaultUIContextRenderer((MenuItemButton)btn2, "PA_FCPort_Edit_Action");
                r_editConfigurationBtn.beforeActive();
                mpanel.addMenuRenderer("Edit", r_editConfigurationBtn);
            }
            
            MenuItemButton btn3 = (MenuItemButton) map.get("Port Enable");
            if (btn3 instanceof MenuItemButton) {
                r_portEnableBtn  = new DefaultUIContextRenderer((MenuItemButton)btn3, "PA_FCPort_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Enable", r_portEnableBtn); 
            }
            
            MenuItemButton btn4 = (MenuItemButton) map.get("Port Disable");
            if (btn4 instanceof MenuItemButton) {
                r_portDisableBtn  = new DefaultUIContextRenderer((MenuItemButton)btn4, "PA_FCPort_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Disable", r_portDisableBtn); 
            }
            
            MenuItemButton btn5 = (MenuItemButton) map.get("Persistent Enable");
            if (btn5 instanceof MenuItemButton) {
                r_persistEnableBtn  = new DefaultUIContextRenderer((MenuItemButton)btn5, "PA_FCPort_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn); 
            }
            
            MenuItemButton btn6 = (MenuItemButton) map.get("Persistent Disable");
            if (btn6 instanceof MenuItemButton) {
                r_persistDisableBtn  = new DefaultUIContextRenderer((MenuItemButton)btn6, "PA_FCPort_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn); 
            }
            
            MenuItemButton btn7 = (MenuItemButton) map.get("Trunking Enable");
            if (btn7 instanceof MenuItemButton) {
                r_enableTrunkBtn  = new DefaultUIContextRenderer((MenuItemButton)btn7, "PA_FCPort_EnableDisableTrunk_Action");
                r_enableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Trunking Enable", r_enableTrunkBtn); 
            }
            
            MenuItemButton btn8 = (MenuItemButton) map.get("Trunking Disable");
            if (btn8 instanceof MenuItemButton) {
                r_disableTrunkBtn  = new DefaultUIContextRenderer((MenuItemButton)btn8, "PA_FCPort_EnableDisableTrunk_Action");
                r_disableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Trunking Disable", r_disableTrunkBtn); 
            }
            
            MenuItemButton btn9 = (MenuItemButton) map.get("NPIV Enable");
            if (btn9 instanceof MenuItemButton) {
                r_enableNPIVBtn  = new DefaultUIContextRenderer((MenuItemButton)btn9, "PA_FCPort_EnableDisableNPIV_Action");
                r_enableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Enable", r_enableNPIVBtn); 
            }
            
            MenuItemButton btn10 = (MenuItemButton) map.get("NPIV Disable");
            if (btn10 instanceof MenuItemButton) {
                r_disableNPIVBtn  = new DefaultUIContextRenderer((MenuItemButton)btn10, "PA_FCPort_EnableDisableNPIV_Action");
                r_disableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Disable", r_disableNPIVBtn); 
            }
            
            MenuItemButton btn11 = (MenuItemButton) map.get("NPIV Max Login");
            if (btn11 instanceof MenuItemButton) {
                r_loginNPIVBtn  = new DefaultUIContextRenderer((MenuItemButton)btn11, "PA_FCPort_NPIVLogin_Action");
                r_loginNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Max Login", r_loginNPIVBtn); 
            }
            
            MenuItemButton btn12 = (MenuItemButton) map.get("Swap");
            if (btn12 instanceof MenuItemButton) {
                r_portSwapBtn  = new DefaultUIContextRenderer((MenuItemButton)btn12, "PA_Port_PortSwap_Action");
                r_portSwapBtn.beforeActive();
                mpanel.addMenuRenderer("Swap", r_portSwapBtn); 
            }
            
            MenuItemButton btn13 = (MenuItemButton) map.get("Binding Bind PID");
            if (btn13 instanceof MenuItemButton) {
                r_PortAddressBindingBtn = new DefaultUIContextRenderer((MenuItemButton)btn13, "PA_Port_PortAddressBinding_Action");
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Binding Bind PID", r_PortAddressBindingBtn);
            }
            
            // The un-bind button uses the same access key as bind and is stored in the same field.
            // After this step the field holds the un-bind renderer, but mpanel keeps both
            // registrations.
            MenuItemButton btn14 = (MenuItemButton) map.get("Binding Un-Bind PID");
            if (btn14 instanceof MenuItemButton) {
                r_PortAddressBindingBtn = new DefaultUIContextRenderer((MenuItemButton)btn14, "PA_Port_PortAddressBinding_Action");
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Binding Un-Bind PID", r_PortAddressBindingBtn);
            }
            
            MenuItemButton btn15 = (MenuItemButton) map.get("Reserve License");
            if (btn15 instanceof MenuItemButton) {
                r_reservePortBtn  = new DefaultUIContextRenderer((MenuItemButton)btn15, "PA_Port_Reserve_Action");
                r_reservePortBtn.beforeActive();
                mpanel.addMenuRenderer("Reserve License", r_reservePortBtn); 
            }
            
            MenuItemButton btn16 = (MenuItemButton) map.get("Release License");
            if (btn16 instanceof MenuItemButton) {
                r_releasePorBtn  = new DefaultUIContextRenderer((MenuItemButton)btn16, "PA_Port_Release_Action");
                r_releasePorBtn.beforeActive();
                mpanel.addMenuRenderer("Release License", r_releasePorBtn); 
            }
            
            MenuItemButton btn17 = (MenuItemButton) map.get("QoS Enable");
            if (btn17 instanceof MenuItemButton) {
                r_qosEnableBtn  = new DefaultUIContextRenderer((MenuItemButton)btn17, "PA_FCPort_QOS_EnableDisable_Action");
                r_qosEnableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn); 
            }
            
            MenuItemButton btn18 = (MenuItemButton) map.get("QoS Disable");
            if (btn18 instanceof MenuItemButton) {
                r_qosDisableBtn  = new DefaultUIContextRenderer((MenuItemButton)btn18, "PA_FCPort_QOS_EnableDisable_Action");
                r_qosDisableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn); 
            }
            
            MenuItemButton btn19 = (MenuItemButton) map.get("QoS Default");
            if (btn19 instanceof MenuItemButton) {
                r_qosDefaultBtn  = new DefaultUIContextRenderer((MenuItemButton)btn19, "PA_FCPort_QOS_EnableDisable_Action");
                r_qosDefaultBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Default", r_qosDefaultBtn); 
            }
            
            MenuItemButton btn20 = (MenuItemButton) map.get("CSCTL Enable");
            if (btn20 instanceof MenuItemButton) {
                r_csctlEnableBtn  = new DefaultUIContextRenderer((MenuItemButton)btn20, "PA_FCPort_CSCTL_EnableDisable_Action");
                r_csctlEnableBtn.beforeActive();
                mpanel.addMenuRenderer("CSCTL Enable", r_csctlEnableBtn); 
            }
            
            MenuItemButton btn21 = (MenuItemButton) map.get("CSCTL Disable");
            if (btn21 instanceof MenuItemButton) {
                r_csctlDisableBtn  = new DefaultUIContextRenderer((MenuItemButton)btn21, "PA_FCPort_CSCTL_EnableDisable_Action");
                r_csctlDisableBtn.beforeActive();
                mpanel.addMenuRenderer("CSCTL Disable", r_csctlDisableBtn); 
            }

            MenuItemButton btn22 = (MenuItemButton) map.get("FEC via TTS Enable");
            if (btn22 instanceof MenuItemButton) {
                r_enableTTSBtn  = new DefaultUIContextRenderer((MenuItemButton)btn22, "PA_FCPort_TTS_EnableDisable_Action");
                r_enableTTSBtn.beforeActive();
                mpanel.addMenuRenderer("FEC via TTS Enable", r_enableTTSBtn); 
            }
            
            MenuItemButton btn23 = (MenuItemButton) map.get("FEC via TTS Disable");
            if (btn23 instanceof MenuItemButton) {
                r_disableTTSBtn  = new DefaultUIContextRenderer((MenuItemButton)btn23, "PA_FCPort_TTS_EnableDisable_Action");
                r_disableTTSBtn.beforeActive();
                mpanel.addMenuRenderer("FEC via TTS Disable", r_disableTTSBtn); 
            }

            MenuItemButton btn145 = (MenuItemButton) map.get("Re-Authenticate");
            if (btn145 instanceof MenuItemButton) {
                r_reAuthenticateBtn = new DefaultUIContextRenderer((MenuItemButton)btn145, "PA_ReAuthenticate_Action");
                r_reAuthenticateBtn.beforeActive();
                mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
            }

            
            MenuItemButton btn24 = (MenuItemButton) map.get("Configure N-Port Groups");
            if (btn24 instanceof MenuItemButton) {
                r_portGroupConfigBtn  = new DefaultUIContextRenderer((MenuItemButton)btn24, "PA_Port_Group_Config_Action");
                r_portGroupConfigBtn.beforeActive();
                mpanel.addMenuRenderer("Configure N-Port Groups", r_portGroupConfigBtn); 
            }

            MenuItemButton btn25 = (MenuItemButton) map.get("F-Port Trunking");
            if (btn25 instanceof MenuItemButton) {
                r_FPortTrunkingBtn = new DefaultUIContextRenderer((MenuItemButton)btn25, "PA_FPort_Trunking_Action");
                r_FPortTrunkingBtn.beforeActive();
                mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
            }
            
            MenuItemButton btn26 = (MenuItemButton) map.get("BB Credit");
            if (btn26 instanceof MenuItemButton) {
                r_FPortBBCreditBtn = new DefaultUIContextRenderer((MenuItemButton)btn26, "PA_FPort_BBCredit_Action");
                r_FPortBBCreditBtn.beforeActive();
                mpanel.addMenuRenderer("BB Credit", r_FPortBBCreditBtn);
            }
            
            MenuItemButton btn27 = (MenuItemButton) map.get("Port Beacon Enable");
            if (btn27 instanceof MenuItemButton) {
                r_enablePortBeaconBtn = new DefaultUIContextRenderer((MenuItemButton)btn27, "PA_FCPort_PortBeacon_EnableDisable_Action");
                r_enablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);
            }

            MenuItemButton btn28 = (MenuItemButton) map.get("Port peer Beacon Enable");
            if (btn28 instanceof MenuItemButton) {
                r_enableLCBBtn = new DefaultUIContextRenderer((MenuItemButton)btn28, "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
                r_enableLCBBtn.beforeActive();
                mpanel.addMenuRenderer("Port peer Beacon Enable", r_enableLCBBtn);
            }
            
            MenuItemButton btn29 = (MenuItemButton) map.get("Port peer Beacon Disable");
            if (btn29 instanceof MenuItemButton) {
                r_disableLCBBtn = new DefaultUIContextRenderer((MenuItemButton)btn29, "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
                r_disableLCBBtn.beforeActive();
                mpanel.addMenuRenderer("Port peer Beacon Disable", r_disableLCBBtn);
            }
            
            MenuItemButton btn30 = (MenuItemButton) map.get("Port Beacon Disable");
            if (btn30 instanceof MenuItemButton) {
                r_disablePortBeaconBtn = new DefaultUIContextRenderer((MenuItemButton)btn30, "PA_FCPort_PortBeacon_EnableDisable_Action");
                r_disablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);
            }

            MenuItemButton btn36 = (MenuItemButton) map.get("Target Driven Zoning Mode Enable");
            if (btn36 instanceof MenuItemButton) {
                r_enableTDZBtn = new DefaultUIContextRenderer((MenuItemButton)btn36, "PA_FCPort_TDZ_EnableDisable_Action");
                r_enableTDZBtn.beforeActive();
                mpanel.addMenuRenderer("Target Driven Zoning Mode Enable", r_enableTDZBtn);
            }

            MenuItemButton btn37 = (MenuItemButton) map.get("Target Driven Zoning Mode Disable");
            if (btn37 instanceof MenuItemButton) {
                r_disableTDZBtn = new DefaultUIContextRenderer((MenuItemButton)btn37, "PA_FCPort_TDZ_EnableDisable_Action");
                r_disableTDZBtn.beforeActive();
                mpanel.addMenuRenderer("Target Driven Zoning Mode Disable", r_disableTDZBtn);
            }


            MenuItemButton btn31 = (MenuItemButton) map.get("ALPA Map");
            if (btn31 instanceof MenuItemButton) {
                r_persistenAlpaMapBtn  = new DefaultUIContextRenderer((MenuItemButton)btn31, "Persistent_Alpha_Map");
                r_persistenAlpaMapBtn.beforeActive();
                mpanel.addMenuRenderer("ALPA Map", r_persistenAlpaMapBtn); 
            }
            
            MenuItemButton btn32 = (MenuItemButton) map.get("Delete Port WWN");
            if (btn32 instanceof MenuItemButton) {
                r_persistenAlpaDeleteBtn  = new DefaultUIContextRenderer((MenuItemButton)btn32, "Persistent_Alpha_Delete_Port_WWN");
                r_persistenAlpaDeleteBtn.beforeActive();
                mpanel.addMenuRenderer("Delete Port WWN", r_persistenAlpaDeleteBtn); 
            }

            MenuItemButton btn33 = (MenuItemButton) map.get("Speed Combination");
            if (btn33 instanceof MenuItemButton) {
                r_speedCombintaionBtn  = new DefaultUIContextRenderer((MenuItemButton)btn33, "PA_OCTET_Btn");
                r_speedCombintaionBtn.beforeActive();
                mpanel.addMenuRenderer("Speed Combination", r_speedCombintaionBtn); 
            }
            
            MenuItemButton btn34 = (MenuItemButton) map.get("Compression Enable");
            if (btn34 instanceof MenuItemButton) {
                r_compressionEnable  = new DefaultUIContextRenderer((MenuItemButton)btn34, "PA_Compression_Enable_Btn");
                r_compressionEnable.beforeActive();
                mpanel.addMenuRenderer("Compression Enable", r_compressionEnable); 
            }
            
            MenuItemButton btn35 = (MenuItemButton) map.get("Compression Disable");
            if (btn35 instanceof MenuItemButton) {
                r_compressionDisable  = new DefaultUIContextRenderer((MenuItemButton)btn35, "PA_Compression_Disable_Btn");
                r_compressionDisable.beforeActive();
                mpanel.addMenuRenderer("Compression Disable", r_compressionDisable); 
            }
            
            MenuItemButton btn38 = (MenuItemButton) map.get("Encryption Enable");
            if (btn38 instanceof MenuItemButton) {
                r_encryptionEnable  = new DefaultUIContextRenderer((MenuItemButton)btn38, "PA_Encryption_Enable_Btn");
                r_encryptionEnable.beforeActive();
                mpanel.addMenuRenderer("Encryption Enable", r_encryptionEnable); 
            }

            MenuItemButton btn39 = (MenuItemButton) map.get("Encryption Disable");
            if (btn39 instanceof MenuItemButton) {
                r_encryptionDisable  = new DefaultUIContextRenderer((MenuItemButton)btn39, "PA_Encryption_Disable_Btn");
                r_encryptionDisable.beforeActive();
                mpanel.addMenuRenderer("Encryption Disable", r_encryptionDisable); 
            }

            MenuItemButton btn101 = (MenuItemButton) map.get("Forward Error Correction Enable");
            if (btn101 instanceof MenuItemButton) {
                r_fecEnable  = new DefaultUIContextRenderer((MenuItemButton)btn101, "PA_FEC_Enable_Btn");
                r_fecEnable.beforeActive();
                mpanel.addMenuRenderer("Forward Error Correction Enable", r_fecEnable); 
            }

            MenuItemButton btn111 = (MenuItemButton) map.get("Forward Error Correction Disable");
            if (btn111 instanceof MenuItemButton) {
                r_fecDisable  = new DefaultUIContextRenderer((MenuItemButton)btn111, "PA_FEC_Disable_Btn");
                r_fecDisable.beforeActive();
                mpanel.addMenuRenderer("Forward Error Correction Disable", r_fecDisable); 
            }

            MenuItemButton btn121 = (MenuItemButton) map.get("Non DFE Enable");
            if (btn121 instanceof MenuItemButton) {
                r_nonDfeEnable  = new DefaultUIContextRenderer((MenuItemButton)btn121, "PA_NONDFE_Enable_Btn");
                r_nonDfeEnable.beforeActive();
                mpanel.addMenuRenderer("Non DFE Enable", r_nonDfeEnable); 
            }

            MenuItemButton btn131 = (MenuItemButton) map.get("Non DFE Disable");
            if (btn131 instanceof MenuItemButton) {
                r_nonDfeDisable  = new DefaultUIContextRenderer((MenuItemButton)btn131, "PA_NONDFE_Disable_Btn");
                r_nonDfeDisable.beforeActive();
                mpanel.addMenuRenderer("Non DFE Disable", r_nonDfeDisable); 
            }            

    	}
	}
    
    /**
     * Only the port group renderer gets afterDeactive here. finalize runs only when the garbage
     * collector reclaims the panel, with no set time.
     */
    protected void finalize() throws Throwable {
        if (r_portGroupConfigBtn != null)
            r_portGroupConfigBtn.afterDeactive();
		super.finalize();
	}
    /**
     * Returns Port Table in this panel<br>
     * <font color='red'>This is useful for refreshing GUI</font><br>
     * 
     * @return
     */
    public PortTable getTable() {
        // Returns null until getComponent has run updateGUI for the first time.
        return m_portTable;
    }


    /**
     * Creates and initializes the components in this View
     * 
     * @param slotObj
     */
    private void updateGUI(Slot slotObj) {
        // The first call builds the table panel, its listeners and the selection listener. Later
        // calls reuse the same panel, reload its model from the slot and restore the previous
        // selection.
        if (tablePanel == null) {
            // The VE/ICL flags are passed in only at this construction, because reloads reuse the
            // same table panel.
            tablePanel = new PortTablePanel(slotObj,isVePortSupport,isICLPortSupport);
            Panel.add(tablePanel,BorderLayout.CENTER);
            m_portTable = tablePanel.getTable();
            // The saved layout is restored right after creation, with the same key order as
            // setBasicMode: VE, then ICL, then FC.
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            if (isVePortSupport)
            	WTPreferences.getInstance().restore(m_portTable, "veport.table");
            else if(isICLPortSupport)
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            else
            	WTPreferences.getInstance().restore(m_portTable, "fcport.table");
            
            if (listener == null) {
                listener = new BTableListener(m_portTable) {
                    JMenu defaultMenu = null;

                    protected JPopupMenu buildPopupMenu(MouseEvent e) {

                        // Reuses the action bar's own popup, so a right-click in the table offers
                        // the same actions as the bar.
                        JPopupMenu popup = mpanel.getBFoldableActionBar().getPopup();

        				// defaultMenu is kept between clicks, so the previous "Default" submenu is
        				// removed before a fresh one is added. Without the remove, every
        				// right-click would add one more submenu.
        				if (defaultMenu == null) {			
        					defaultMenu = getDefaultMenu(e);
        					defaultMenu.setText("Default");
        					popup.add(defaultMenu);			
        				}
        				else {			
        					popup.remove(defaultMenu);
        					defaultMenu = getDefaultMenu(e);
        					defaultMenu.setText("Default");
        					popup.add(defaultMenu);				
        				}
        				// Runs on every click because the submenu is rebuilt each time, so it has
        				// to be trimmed again.
        				SwitchVAImpl.removeCustomizeOption(defaultMenu, STR_CUSTOMIZE_MENU);
						 
                        return popup;
                    }

                };
                m_portTable.installTableContextMenuListener(listener);
            }
            
            
            if (headerListener == null) {
                headerListener = new BSortedTableHeaderListener(m_portTable,m_portTable.getTableMenuOptions()) {
                    JMenu defaultHeaderMenu = null;
                    // The header menu is rebuilt on every click and its own popup returned. It is
                    // never added to a shared popup, so there is nothing to remove first.
                    protected JPopupMenu buildPopupMenu(MouseEvent e) {						
						defaultHeaderMenu = getDefaultMenu(e);
						SwitchVAImpl.removeCustomizeOption(defaultHeaderMenu, STR_CUSTOMIZE_MENU);
						return defaultHeaderMenu.getPopupMenu();
                    }
                };
                m_portTable.installTableHeaderContextMenuListener(headerListener);
            }
            
            // Registered only on the first build, so reloads do not add a second listener.
            m_portTable.getSelectionModel().addListSelectionListener(
                    new TableSelectionListener(mpanel, m_portTable));

        } else {
            // On reload, the original model is refilled from the slot. The saved layout is then
            // restored with the same VE, ICL, FC key order.
            m_portTable = tablePanel.getTable();
            PortTableModel model = (PortTableModel) m_portTable.getOriginalModel();
            model.loadTableModel(slotObj);
            if (isVePortSupport)
	            WTPreferences.getInstance().restore(m_portTable, "veport.table");
            else if (isICLPortSupport)
            	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
            else
	            WTPreferences.getInstance().restore(m_portTable, "fcport.table");            
            // Ports remembered by TableSelectionListener. They are matched by Port.equals instead
            // of by row index, so the selection still holds after the rows are reloaded.
            Vector vector = m_portTable.getPreviousSelectedRows();
            int columnCount = model.getColumnCount();
            int rowCount = model.getRowCount();
            int portCount = vector.size();
            // Example: rows hold P0 to P3 and the remembered list is [P2, P9]. Row 2 is selected,
            // and P9 is skipped because no row equals it. The cost is the number of rows times the
            // number of remembered ports.
            for (int i = 0; i < rowCount; i++) {
                Port rowportobj = (Port) ((PortTableModel)m_portTable.getOriginalModel()).getRowObject(i);
                for (int k = 0; k < portCount; k++) {
                    Port vectorPort = (Port) vector.get(k);
                    if (rowportobj.equals(vectorPort)) {
                        m_portTable.addRowSelectionInterval(i, i);
                        break;
                    }
                }
            }
            // Enables actions for the remembered ports directly, instead of waiting on the
            // selection events from the loop above.
            mpanel.setMenuItemsBasedOnPorts(vector);
            // Keeps the left tree in step with the shown slot, but only when the PortSplitPane's
            // left component is a TreeVAImpl.
            if (slotObj != null) {
                JComponent c = (JComponent) PortSplitPane.getInstance()
                                .getLeftComponent();
                if (c instanceof TreeVAImpl) {
                    TreeVAImpl tree = (TreeVAImpl) c;
                    tree.selectNode(slotObj);
                }
            }

        }

        // Queued to run after the current event finishes. It restores the saved layout once more
        // and refreshes the table's look-and-feel delegate.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(m_portTable != null){
                    if (isVePortSupport)
                    	WTPreferences.getInstance().restore(m_portTable, "veport.table");
                    else if(isICLPortSupport)
                    	WTPreferences.getInstance().restore(m_portTable, "iclport.table");
                    else
                    	WTPreferences.getInstance().restore(m_portTable, "fcport.table");                

                    m_portTable.updateUI();
                }
            }
        });
        // When the slot reports isXenonSupported, both trunking buttons are disabled. This comes
        // after the selection logic above, which may have enabled them.
        if(slotObj.isXenonSupported()){
            mpanel.setButtonEnabled("Trunking Enable", false);
            mpanel.setButtonEnabled("Trunking Disable", false);
        }
        // Both trims run on every updateGUI call. Each one acts only when its own support flag is
        // set.
        setVEPortsButtonStatus();
        removeICLPortUnSupportedComponent();
    }
    
    /**
     * For VE port slots, removes the FC-only actions from both the dropdown menus and the table
     * popup, which are kept as separate lists.
     */
    private void setVEPortsButtonStatus(){
		if(this.isVePortSupport){
	        mpanel.removeButton("Speed Combination");
	        CustomFoldableActionBar actionBar = mpanel.getBFoldableActionBar();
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
	        // basicMode is passed in, so the separator cleanup works on the popup as it stands in
	        // the current mode.
	        mpanel.removeExtraSeperator(actionBar.getPopup(),basicMode);
		}
	}

    private void removeICLPortUnSupportedComponent(){
		Switch sw= AdvSwitchFactory.getInstance().getSwitch(false);
		// For ICL port slots, removes the bind actions and most FC-only actions from the bar, the
		// dropdowns and the popup.
		if(this.isICLPortSupport){
	        mpanel.removeButton("Binding Bind PID");
	        mpanel.removeButton("Binding Un-Bind PID");
	        // Empty branch: Edit is kept only on a base switch whose slot passes
	        // PortViewUtil.isC3ICLSlots. Every other ICL slot loses Edit from both the bar and its
	        // dropdown.
	        if ( sw.isBaseSwitch() && PortViewUtil.isC3ICLSlots(m_slotObj)){
				
			}
			else
			{
				mpanel.removeButton("Edit");
				mpanel.removeMenuFromDropDown("Edit");
			}
	        mpanel.removeButton("Speed Combination");
        	// Swap is hidden here, not removed from the bar. toggleMenuItemButtons sets it visible
        	// again on a switch to advanced mode, until the next updateGUI hides it.
        	mpanel.setButtonVisible("Swap", false);
	        CustomFoldableActionBar actionBar = mpanel.getBFoldableActionBar();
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
	        // As in the VE trim, the current basicMode is passed in for the separator cleanup on
	        // the shared popup.
	        mpanel.removeExtraSeperator(actionBar.getPopup(), basicMode);
		}
    }
    
    /**
     * Gets the component to be displayed
     * 
     * @return
     */
    public JComponent getComponent() {
        // Expects setModel to have set a Slot, because m_slotObj is dereferenced here and in
        // updateGUI. The table is built or reloaded first, then this panel subscribes to changes,
        // then the general tab refresher is started.
        updateGUI(m_slotObj);
        m_slotObj.addModelChangeListener(this);
        // Same call as restartRefresher.
        FCTabRefreshController.getInstance().generalTab(null);
        this.setMinimumSize(new Dimension(200, 100));
        return this;
    }

    /**
     * Set the model object
     * 
     * @param modelObj
     */
    public void setModel(Object modelObj) {
        // A null or non-Slot argument is ignored, and the previous slot stays in place.
        if (modelObj != null && (modelObj instanceof Slot)) {
            m_slotObj = (Slot) modelObj;
        }
    }

    public Slot getSlot() {
        return m_slotObj;
    }
    
    /**
     * Static, so it returns the action bar of the most recently constructed instance.
     */
    public static MenuItemPanel getMenuItemPanel() {
        return mpanel;
    }
    /** Returns "Slot" at this point  which is title of this View
     * 
     * @return "Slot"
     */
    public String toString() {
    	return "Slot";
    }

    /* ModelChangeListener method */
    public void modelChanged(ModelChangeEvent event) {
        // A changed event on a Slot with a non-blank child class name only refreshes the table
        // display. Any other event gets a full updateGUI reload, for example a blank class name,
        // another change type or a model that is not a Slot.
        if (event.getModel() instanceof Slot) {
        	String className = event.getChildClassName();
        	if(className != null && !className.trim().equals("") && event.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED){
        	    updateTableUI();
        		return;
        	}
        }
        updateGUI(m_slotObj);
    }
    
    /**
     * Lighter refresh with no model reload. On the event thread it re-syncs the menus with the
     * remembered selection and refreshes the table's look-and-feel delegate. tablePanel is
     * dereferenced whenever a slot is set, so getComponent must have built it.
     */
    public void updateTableUI(){
        if(m_slotObj != null){
            m_portTable = tablePanel.getTable();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if(m_portTable != null){
                        mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());
                        m_portTable.updateUI();
                    }
                }
            });
        }
    }

    /**
     * Pairs with the subscription made in getComponent, so the slot stops notifying this panel
     * once it leaves the component hierarchy. The super call keeps Swing's own teardown.
     */
    public void removeNotify() {
        if(m_slotObj != null){
            m_slotObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * Turns row selection into Port objects and keeps the action bar and the table's remembered
     * selection in step with it.
     */
    class TableSelectionListener implements ListSelectionListener {

        private MenuItemPanel m_menuItemPanel = null;
        private PortTable m_table = null;

        public TableSelectionListener(MenuItemPanel menuItemPanel,
                PortTable table) {
            m_menuItemPanel = menuItemPanel;
            m_table = table;
        }


        /**
         * The selection is recorded on every event, even while it is still adjusting, so a later
         * updateGUI restores the latest rows. Menus update only once the selection settles, but an
         * empty selection disables them at once. For example, dragging over rows 1 to 3 records
         * each step, and the menus update once on release.
         */
        public void valueChanged(ListSelectionEvent e) {
            Vector selectedElem = new Vector();
            int[] rows = m_table.getSelectedRows();
            PortTableModel model = (PortTableModel) m_table.getOriginalModel();
            Port obj=null;
            for (int i = 0; i < rows.length; i++) {
                // Each selected row index is looked up in the original PortTableModel and cast to
                // Port.
                obj = (Port) model.getRowObject(rows[i]);
                selectedElem.add(obj);
            }
            m_table.setPreviousSelectedRows(selectedElem);
            if(selectedElem.size() > 0){
                if (!e.getValueIsAdjusting()) {
                    m_menuItemPanel.setMenuItemsBasedOnPorts(selectedElem);
                }
            }else{
                m_menuItemPanel.disableAllMenus();
            }
        }       
    }

    /**  
     * Restarts the general tab refresher
     */
    public void restartRefresher() {
        // Restarts the same general tab refresh that getComponent starts.
        FCTabRefreshController.getInstance().generalTab(null);
    }
    
    /**
    *Posts the data
    *@throws BrcdException 
    */
   private void setBladePowerOn( boolean flag ) throws BrcdException{
       
       // Builds the block posted to "BladeAdmin"/"blade.html". For slot 3 with flag true it is
       // "\n--BEGIN BLADE\nblSlotNum=3\nblBladePower=On\n--END BLADE". A BrcdException from
       // postData reaches the FastWrite worker's catch.
       String subCmd ;
       if ( flag ){
           subCmd = "blBladePower=On";
       }
       else{
           subCmd = "blBladePower=Off";
       }
       StringBuffer buf = new StringBuffer();
       int slotNo = m_slotObj.getSlotNumber() ;
       buf.append( "\n--BEGIN BLADE\n");
       buf.append( "blSlotNum=" + slotNo + "\n");
       buf.append( subCmd + "\n" );
       buf.append( "--END BLADE");
       PostController.getInstance().postData( "BladeAdmin",
                                                          "blade.html",
                                                          buf.toString(),
                                                          AdvSwitchFactory.getInstance().getContext() );
   }
   
   /**
    * Same block format as setBladePowerOn, but with the feature line. For slot 3 with flag false
    * it carries "blSlotNum=3" then "FCFastwriteFeature=No".
    */
   private void setFeatureEnable( boolean flag ) throws BrcdException{
       String subCmd ;
       if ( flag ){
           subCmd = "FCFastwriteFeature=Yes";
       }
       else{
           subCmd = "FCFastwriteFeature=No";
       }
       StringBuffer buf = new StringBuffer();
       int slotNo = m_slotObj.getSlotNumber() ;
       buf.append( "\n--BEGIN BLADE\n");
       buf.append( "blSlotNum=" + slotNo + "\n");
       buf.append( subCmd + "\n" );
       buf.append( "--END BLADE");
       PostController.getInstance().postData( "BladeAdmin",
                                                          "blade.html",
                                                          buf.toString(),
                                                          AdvSwitchFactory.getInstance().getContext() );
   }
   
}
