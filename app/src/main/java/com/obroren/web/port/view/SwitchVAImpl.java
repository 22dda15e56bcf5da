/*
 * Builds the switch-level port administration panel: a toolbar and menu panel, a port table for
 * one Switch model, and an FC FastWrite on/off bar. setModel stores the switch and registers on
 * its slots, and getComponent then builds or reloads the table through updateGUI and registers for
 * switch and, in AG mode, port group policy events. modelChanged answers those events by
 * refreshing the table or scheduling a full updateGUI on the Swing event thread, and removeNotify
 * drops the registrations. setBasicMode swaps the toolbar buttons and table layout between basic
 * and advanced views, restoring saved column preferences chosen by port kind. The FastWrite button
 * confirms the change, posts a switch setting, reboots the switch and closes the hosting applet.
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
import com.obroren.common.gui.tools.ColorAndFont;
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
 * Callers must call setVEPortsSupport, setICLPortsSupport and setModel before getComponent,
 * because updateGUI reads the two flags when it first builds the table and dereferences the stored
 * switch; m_portTable stays null until that first updateGUI, so the table-touching parts of
 * setBasicMode assume the component was already shown.
 */
public class SwitchVAImpl extends JPanel implements ViewAdapter,
        ModeAdapter, ModelChangeListener, PortConstants, VEPortAdapter {
    private static Logger logger = WTLoggerFactory.getLogger(SwitchVAImpl.class);
    /**
     * Set only by setModel, which ignores null and non-Switch values; getComponent, updateGUI and
     * setAGActionButtonStatus dereference it without a null check.
     */
    Switch m_switchObj = null;
    /**
     * Created once by the first updateGUI; its null or non-null state is what picks between
     * building the table and reloading the existing one.
     */
    PortTablePanel tabelPanel = null;
    /**
     * Reassigned from tabelPanel on every updateGUI and updateTableUI, so it always refers to the
     * table inside tabelPanel once that exists.
     */
    private PortTable m_portTable;
    /**
     * Starts true so the constructor's setBasicMode(true) is not a transition and does not touch
     * the table, which does not exist yet.
     */
    private boolean basicMode = true;
    /**
     * Holds the menu panel at NORTH, the FastWrite bar at SOUTH and, after the first updateGUI,
     * the port table at CENTER.
     */
    JPanel brcdPanel = null;
    /**
     * Every button enable, visibility and removal call in this class goes through this panel,
     * keyed by the button or menu label text.
     */
    MenuItemPanel mpanel = null;
    /**
     * Built lazily by getFCFastWritePanel and hidden until checkIFSwitchFCIPFeatureCapable shows
     * it for a capable switch in advanced mode.
     */
    private JPanel featurePanel;
    private JButton featureToggleButton;
    private JLabel featureText;
    /**
     * Text of the confirmation shown before the feature is turned on; a Yes answer leads to the
     * setting post and a reboot.
     */
    private static final String ENABLING_FC_FAST_WRITE_FEATURE = "Enabling FC FastWrite Feature will require a reboot of the switch"
            + "\r\nand it may take upto 5 minutes.Data traffic will be distrupted."
            + "\r\nFCIP Features cannot be used anymore."
            + "\r\n\r\nPort Administration module would be closed and session will be invalidated."
            + "\r\nPlease close Webtools and its associated windows"
            + "\r\nDo you wish to Continue?";

    /**
     * Text of the confirmation shown before the feature is turned off, after the per-port check
     * has passed.
     */
    private static final String DISABLING_FC_FAST_WRITE_FEATURE = "Disabling FC FastWrite Feature will require a reboot of the switch"
            + "\r\nand it may take upto 5 minutes.Data traffic will be distrupted"
            + "\r\nFCIP Features will be allowed after the operation"
            + "\r\n\r\nPort Administration module would be closed and session will be invalidated."
            + "\r\nPlease close Webtools and its associated windows"
            + "\r\nDo you wish to Continue?";

    /**
     * Button creation list for the "Switch" view, handed to MenuItemPanel, which creates the
     * buttons that applyRBAC later looks up by label.
     */
    private Map<String, List<String[]>> buttonList = null;
    /**
     * Each renderer field below wraps one toolbar button with an access action key; applyRBAC sets
     * it up with beforeActive and registers it with mpanel under the button's label.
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
    private BTableListener listener = null;
    /**
     * Created once by removeCustomizeInHeader; the null check there keeps a second header listener
     * from being installed on later updateGUI calls.
     */
    private BSortedTableHeaderListener headerListener = null;
    /**
     * Chooses the "veport.table" preference key and the removal of menus that do not apply to VE
     * ports; when both flags are set, VE wins for the preference key.
     */
    private boolean isVePortSupport;
    /**
     * Chooses the "iclport.table" preference key and the removal of buttons and menus that do not
     * apply to ICL ports.
     */
    private boolean isICLPortSupport;
    /**
     * Created once by addTableMenuListener with the table current at that moment.
     */
    private BTableSelectionListener btsl = null;

    /**
     * Constructor for SwitchVAImpl.
     */
    public SwitchVAImpl() {
        // BorderLayout lets the foldable action bar sit at NORTH and brcdPanel fill the rest.
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(350, 350));
        brcdPanel = new JPanel();
        brcdPanel.setLayout(new BorderLayout());
        // Only the "Switch" list is requested here; the same button labels are used as keys
        // throughout the class.
        buttonList = GeneralVAImpl.getToolBarButtonCreationList("Switch");
        mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));
        // Every menu starts disabled; the table selection listener enables entries only once ports
        // are selected.
        mpanel.disableAllMenus();
        this.brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
        this.brcdPanel.add(mpanel, BorderLayout.NORTH);
        // the switch's FC FastWrite feature toggle (shown for a capable switch in advanced mode)
        this.brcdPanel.add(getFCFastWritePanel(), BorderLayout.SOUTH);
        // The action bar of the menu panel goes on this component while the menu panel itself
        // lives inside brcdPanel.
        this.add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
        this.add(brcdPanel, BorderLayout.CENTER);
        // basicMode is already true, so neither transition branch runs and m_portTable is still
        // null; the only effect is the FastWrite visibility check.
        setBasicMode(true);
        // Called directly because the setBasicMode call above made no transition and so did not
        // hide the advanced-only buttons.
        toggleMenuItemButtons(true);

        // A failure while attaching access renderers is only logged; the panel is still built,
        // with the buttons that were not reached left without renderers.
        try {
            applyRBAC(mpanel.getButtonMap());
        } catch (Exception e) {
            logger.error("Failed to apply RBAC");
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.port.view.VEPortAdapter#setVEPortsSupport(boolean)
     */
    public void setVEPortsSupport(boolean isVePortSupport) {
        // Only read when the table is first built and when menus are removed in updateGUI;
        // changing it after the first updateGUI does not change the table kind.
        this.isVePortSupport = isVePortSupport;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.obroren.web.port.view.VEPortAdapter#setICLPortsSupport(boolean)
     */
    public void setICLPortsSupport(boolean isICLPortSupport) {
        this.isICLPortSupport = isICLPortSupport;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.port.view.ModeAdapter#setBasicMode(boolean)
     */
    public void setBasicMode(boolean basicMode) {
        // The old value is kept so the two branches below run only on a real change; a repeated
        // call with the same value skips the table reconfiguration.
        boolean temp = this.basicMode;
        this.basicMode = basicMode;

        // Basic to advanced: the table leaves basic mode, auto-resize is switched off while the
        // advanced toolbar buttons are made visible, then set back to fit all columns before saved
        // widths are restored.
        if (temp && !basicMode) {
            m_portTable.setBasicMode(false);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            toggleMenuItemButtons(this.basicMode);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

            // The same key is used when the table is first built in updateGUI, so both views
            // restore one shared saved layout per port kind.
            if (isVePortSupport) {
                WTPreferences.getInstance().restore(m_portTable,
                        "veport.table");
            } else if (isICLPortSupport) {
                WTPreferences.getInstance().restore(m_portTable,
                        "iclport.table");
            } else {
                WTPreferences.getInstance().restore(m_portTable,
                        "fcport.table");
            }

            // Lays out this panel again after the button set and columns have changed.
            updateUI();
        }

        // Advanced to basic: the table returns to basic mode with all columns fitted and the
        // advanced-only buttons are hidden.
        if (!temp && basicMode) {
            m_portTable.setBasicMode(true);
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            toggleMenuItemButtons(this.basicMode);

            if (isVePortSupport) {
                WTPreferences.getInstance().restore(m_portTable,
                        "veport.table");
            } else if (isICLPortSupport) {
                WTPreferences.getInstance().restore(m_portTable,
                        "iclport.table");
            } else {
                WTPreferences.getInstance().restore(m_portTable,
                        "fcport.table");
            }

            updateUI();
        }

        // Runs on every call, with or without a transition, so the FastWrite bar follows the mode:
        // shown in advanced, hidden in basic, for a capable switch.
        checkIFSwitchFCIPFeatureCapable();

        // Reapplies basic mode to the table on every basic call, including calls that were not a
        // transition.
        if ((m_portTable != null) && (basicMode)) {
            m_portTable.setBasicMode(true);
        }
    }

    public boolean isVePortSupported() {
        return isVePortSupport;
    }

    public boolean isICLPortSupported() {
        return isICLPortSupport;
    }

    public JPanel getFCFastWritePanel() {
        // Built once; later calls return the same panel, so removeICLPortUnSupportedComponent can
        // remove exactly the instance added in the constructor.
        if (featurePanel == null) {
            featurePanel = new JPanel();
            featurePanel.setVisible(false);
            featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
            featureText = new JLabel();
            // The initial On text is only a placeholder; setFCFastWriteButtonStatus sets the real
            // state on every updateGUI.
            featureText.setText("FC FastWrite Feature On");
            // No action command is set here, so Swing reports the button text as the command,
            // which matches the Disable branch in fastWriteFeatureAction.
            featureToggleButton = new JButton("Disable FCFastWrite Feature");
            featureToggleButton
                    .setToolTipText("Disable FCFastWrite Feature");
            featureToggleButton.setMnemonic('f');
            // The listener passes the event on so the action command decides between enabling and
            // disabling.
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
     * Asks for confirmation on a background thread, then toggles the FC
     * FastWrite feature and reboots the switch.
     */
    private void fastWriteFeatureAction(final ActionEvent e) {
        // The port check and the posts to the switch run on a new thread, not on the Swing event
        // thread; the dialogs are shown on the event thread.
        Thread t1 = new Thread(new Runnable() {

            @Override
            public void run() {
                // 0 is JOptionPane.YES_OPTION; only that answer leads to the post and the reboot.
                int option = 0;

                try {
                    // The command string must equal the one setFCFastWriteButtonStatus assigns;
                    // any other command, including the Enable one, takes the enable branch.
                    if (e.getActionCommand().equals("Disable FCFastWrite Feature")) {
                        // Throws when any port in slot 0 still has FastWrite on; the exception
                        // skips the confirmation and its message is shown in the error dialog
                        // below.
                        checkIfAllPortsFCFastWriteDisabled();
                        option = showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE);
                        // No (1) or a closed dialog (-1) leaves the switch untouched.
                        if (option == 0) {
                            setFeatureEnable(false);
                            // Runs only after setFeatureEnable returned; if that post throws, the
                            // reboot is skipped and the error is shown.
                            rebootSwitch();
                        }
                    } else {
                        option = showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE);
                        if (option == 0) {
                            setFeatureEnable(true);
                            rebootSwitch();
                        }
                    }

                } catch (Exception ex) {
                    // The message is captured in a final local so the Runnable can read it, and
                    // the dialog is queued on the event thread because this code runs on the
                    // worker thread.
                    final String errorText = ex.getLocalizedMessage();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            JOptionPane.showMessageDialog(SwitchVAImpl.this,
                                    errorText, "Error Message",
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    });

                }
            }
        });

        // The worker thread keeps the event thread free while the check and the posts run;
        // showConfirmationMessage blocks this thread until the user answers.
        t1.start();

    }

    /**
     * @param msg
     * @return
     */
    public int showConfirmationMessage(String msg) {
        // Returns YES_OPTION (0), NO_OPTION (1), or CLOSED_OPTION (-1) when the dialog is closed
        // without a choice. The dialog is shown on the event thread.
        if (SwingUtilities.isEventDispatchThread()) {
            // On the event thread the dialog is shown directly, since SwingUtilities.invokeAndWait
            // throws an Error when called from that thread.
            return JOptionPane.showConfirmDialog(SwitchVAImpl.this, msg,
                    "Confirm Action", JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
        }
        final String dialogMessage = msg;
        // A one-element array lets the Runnable hand its answer back; it starts as CLOSED_OPTION
        // (-1), so an interrupted or failed invokeAndWait reads as no choice made.
        final int[] result = { JOptionPane.CLOSED_OPTION };
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    result[0] = JOptionPane.showConfirmDialog(SwitchVAImpl.this, dialogMessage,
                            "Confirm Action", JOptionPane.YES_NO_OPTION,
                            JOptionPane.INFORMATION_MESSAGE);
                }
            });
        } catch (Exception e) {
            // The failure is only logged and -1 is returned, which callers treat the same as No.
            logger.error("Error:", e);
        }
        return result[0];
    }

    private void checkIFSwitchFCIPFeatureCapable() {
        // The switch is taken from AdvSwitchFactory, not from the model given to setModel.
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // Only switch type 46 with the FC FastWrite license changes visibility; for any other
        // switch the panel keeps its current state, which is hidden unless already shown.
        if ((switchObj.getSwitchType() == 46)
                && switchObj.hasFCFastWriteLicense()) {
            if (!basicMode) {
                featurePanel.setVisible(true);
            } else {
                featurePanel.setVisible(false);
            }
        }
    }

    public void setFCFastWriteButtonStatus() {

        // Label, button text, action command and tooltip are set together; the action command is
        // what fastWriteFeatureAction tests, so it must stay in step with the state shown.
        if (isSwitchFCIPFeatureEnabled()) {
            featureText.setText("FC FastWrite Feature On");
            featureToggleButton
                    .setText("Disable FCFastWrite Feature");
            featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
            featureToggleButton
                    .setToolTipText("Disable FCFastWrite Feature");
        } else {
            featureText.setText("FC FastWrite Feature Off");
            featureToggleButton.setText("Enable FCFastWrite Feature");
            featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
            featureToggleButton.setToolTipText("Enable FCFastWrite Feature");

        }

    }

    /**
     * @throws Exception 
     */
    private void checkIfAllPortsFCFastWriteDisabled() throws Exception {
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        if ((switchObj.getSwitchType() == 46)
                && switchObj.hasFCFastWriteLicense()) {
            // Only slot 0 of the switch is examined, and the check applies only to switch type 46
            // with the license; any other switch passes.
            Slot slot = switchObj.getSlot(0);
            for (int i = 0; i < slot.getPortCount(); i++) {
                Port port = slot.getPort(i);
                // Null ports are skipped; the first port found with FastWrite on stops the loop
                // with an exception whose message is shown to the user.
                if (port != null && port.isFCFastWriteEnabled()) {
                    throw new Exception(
                            "FC FastWrite configured on few ports."
                                    + "\r\nPlease clear the FC FastWrite on these ports before disabling the feature");
                }
            }

        }

    }

    /*
     * To check for fastwrite feature state
     */
    private boolean isSwitchFCIPFeatureEnabled() {
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // A switch that is not type 46 with the license always reports the feature off, so the
        // button offers Enable.
        if ((switchObj.getSwitchType() == 46)
                && switchObj.hasFCFastWriteLicense()) {
            return switchObj.isFcFastWriteModeEnabled();
        }
        return false;
    }

    /**
     * @param basicMode
     */
    private void toggleMenuItemButtons(boolean basicMode) {
        // flag is true in advanced mode, so every button listed below is shown there and hidden in
        // basic mode.
        boolean flag = !basicMode;
        // All menus are disabled first so nothing stays enabled from an earlier selection; the
        // selection listener enables entries again.
        mpanel.disableAllMenus();

        mpanel.setButtonVisible("Swap", flag);
        mpanel.setButtonVisible("Reserve License", flag);
        mpanel.setButtonVisible("F-Port Trunking", flag);
        mpanel.setButtonVisible("BB Credit", flag);
        mpanel.setButtonVisible("Release License", flag);
        mpanel.setButtonVisible("Trunking", flag);
        mpanel.setButtonVisible("QoS", flag);
        mpanel.setButtonVisible("CSCTL", flag);
        mpanel.setButtonVisible("NPIV", flag);
        mpanel.setButtonVisible("Re-Authenticate", flag);
        mpanel.setButtonVisible("Binding", flag);
        mpanel.setButtonVisible("F-Port", flag);
        // The separator follows the advanced buttons so it is hidden together with them in basic
        // mode.
        mpanel.setSeparatorVisible(flag);
        mpanel.setButtonVisible("Port Beacon", flag);
        mpanel.setButtonVisible("Port Peer Beacon", flag);
        mpanel.setButtonVisible("Speed Combination", flag);
        mpanel.setButtonVisible("Compression", flag);
        mpanel.setButtonVisible("Encryption", flag);
        mpanel.setButtonVisible("Forward Error Correction", flag);
        mpanel.setButtonVisible("Non DFE", flag);
        mpanel.setButtonVisible("Target Driven Zoning Mode", flag);
        mpanel.setButtonVisible("NPIV Enable", flag);
        mpanel.setButtonVisible("NPIV Disable", flag);
        mpanel.setButtonVisible("QoS Enable", flag);
        mpanel.setButtonVisible("QoS Disable", flag);
        mpanel.setButtonVisible("CSCTL Enable", flag);
        mpanel.setButtonVisible("CSCTL Disable", flag);
        mpanel.setButtonVisible("Port Beacon Enable", flag);
        mpanel.setButtonVisible("Port Beacon Disable", flag);
        mpanel.setButtonVisible("Port peer Beacon Enable", flag);
        mpanel.setButtonVisible("Port peer Beacon Disable", flag);
        mpanel.setButtonVisible("Trunking Enable", flag);
        mpanel.setButtonVisible("Trunking Disable", flag);
        mpanel.setButtonVisible("NPIV Max Login", flag);
        mpanel.setButtonVisible("Binding Bind PID", flag);
        mpanel.setButtonVisible("Binding Un-Bind PID", flag);
        mpanel.setButtonVisible("F-Port Trunking", flag);
        mpanel.setButtonVisible("Compression Enable", flag);
        mpanel.setButtonVisible("Compression Disable", flag);
        mpanel.setButtonVisible("Encryption Enable", flag);
        mpanel.setButtonVisible("Encryption Disable", flag);
        mpanel.setButtonVisible("Forward Error Correction Enable", flag);
        mpanel.setButtonVisible("Forward Error Correction Disable", flag);
        mpanel.setButtonVisible("Non DFE Enable", flag);
        mpanel.setButtonVisible("Non DFE Disable", flag);
        mpanel.setButtonVisible("Target Driven Zoning Mode Enable", flag);
        mpanel.setButtonVisible("Target Driven Zoning Mode Disable", flag);

        // Called after every visibility change so separators left next to each other or at an edge
        // are cleaned up.
        mpanel.removeExtraSeperator();
    }

    /**
     * apply the role based access control
     * @param buttonMap Map
     * @throws Exception the RBAC exception
     */
    private void applyRBAC(Map buttonMap) throws Exception {
        Object role = null;
        // The switch here is used only to choose the AG-specific action key for the Edit button.
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // A null map leaves every renderer field null and attaches no access control.
        if (buttonMap != null) {
            // A missing label gives null, which fails instanceof, so the block is skipped; a value
            // of another type fails the cast and throws, which the constructor catches and logs.
            MenuItemButton viewDetailsBtn = (MenuItemButton) buttonMap
                    .get("Properties");
            if (viewDetailsBtn instanceof MenuItemButton) {
                r_viewDetailsBtn = new DefaultUIContextRenderer(
                        viewDetailsBtn,
                        "PA_FCPort_ViewDetails_Action");
                // beforeActive runs before the renderer is registered, so the button is already in
                // its access-controlled state when mpanel starts using the renderer.
                r_viewDetailsBtn.beforeActive();
                mpanel.addMenuRenderer("Properties", r_viewDetailsBtn);
            }

            MenuItemButton rnBtn = (MenuItemButton) buttonMap.get("Rename");
            if (rnBtn instanceof MenuItemButton) {
                r_renameBtn = new DefaultUIContextRenderer(
                        rnBtn, "PA_FCPort_Rename_Action");
                r_renameBtn.beforeActive();
                mpanel.addMenuRenderer("Rename", r_renameBtn);
            }

            MenuItemButton configureBtn = (MenuItemButton) buttonMap
                    .get("Edit");
            if (configureBtn instanceof MenuItemButton) {
                // With AG mode on, the Edit button is checked against a separate AG action key
                // instead of the normal edit key.
                if (switchObj.isAGEnabled()) {
                    r_editConfigurationBtn = new DefaultUIContextRenderer(
                            configureBtn,
                            "PA_FCPort_AG_Mode_Edit_Action");
                } else {
                    r_editConfigurationBtn = new DefaultUIContextRenderer(
                            configureBtn,
                            "PA_FCPort_Edit_Action");
                }
                r_editConfigurationBtn.beforeActive();
                mpanel.addMenuRenderer("Edit", r_editConfigurationBtn);
            }

            MenuItemButton enableBtn = (MenuItemButton) buttonMap
                    .get("Port Enable");
            if (enableBtn instanceof MenuItemButton) {
                // Port Enable and Port Disable share one action key, so a single permission
                // governs both; the same pattern holds for the other enable and disable pairs
                // below.
                r_portEnableBtn = new DefaultUIContextRenderer(
                        enableBtn,
                        "PA_FCPort_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Enable", r_portEnableBtn);
            }

            MenuItemButton disableBtn = (MenuItemButton) buttonMap
                    .get("Port Disable");
            if (disableBtn instanceof MenuItemButton) {
                r_portDisableBtn = new DefaultUIContextRenderer(
                        disableBtn,
                        "PA_FCPort_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Disable", r_portDisableBtn);
            }

            MenuItemButton persisEnBtn = (MenuItemButton) buttonMap
                    .get("Persistent Enable");
            if (persisEnBtn instanceof MenuItemButton) {
                r_persistEnableBtn = new DefaultUIContextRenderer(
                        persisEnBtn,
                        "PA_FCPort_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
            }

            MenuItemButton persisDisBtn = (MenuItemButton) buttonMap
                    .get("Persistent Disable");
            if (persisDisBtn instanceof MenuItemButton) {
                r_persistDisableBtn = new DefaultUIContextRenderer(
                        persisDisBtn,
                        "PA_FCPort_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Disable",
                        r_persistDisableBtn);
            }

            MenuItemButton trunkEnBtn = (MenuItemButton) buttonMap
                    .get("Trunking Enable");
            if (trunkEnBtn instanceof MenuItemButton) {
                r_enableTrunkBtn = new DefaultUIContextRenderer(
                        trunkEnBtn,
                        "PA_FCPort_EnableDisableTrunk_Action");
                r_enableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Trunking Enable", r_enableTrunkBtn);
            }

            MenuItemButton trunkDisBtn = (MenuItemButton) buttonMap
                    .get("Trunking Disable");
            if (trunkDisBtn instanceof MenuItemButton) {
                r_disableTrunkBtn = new DefaultUIContextRenderer(
                        trunkDisBtn,
                        "PA_FCPort_EnableDisableTrunk_Action");
                r_disableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Trunking Disable", r_disableTrunkBtn );
            }

            MenuItemButton npivEnable = (MenuItemButton) buttonMap
                    .get("NPIV Enable");
            if (npivEnable instanceof MenuItemButton) {
                r_enableNPIVBtn = new DefaultUIContextRenderer(
                        npivEnable,
                        "PA_FCPort_EnableDisableNPIV_Action");
                r_enableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Enable", r_enableNPIVBtn);
            }

            MenuItemButton npivDisable = (MenuItemButton) buttonMap
                    .get("NPIV Disable");
            if (npivDisable instanceof MenuItemButton) {
                r_disableNPIVBtn = new DefaultUIContextRenderer(
                        npivDisable,
                        "PA_FCPort_EnableDisableNPIV_Action");
                r_disableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Disable", r_disableNPIVBtn);
            }

            MenuItemButton maxLoginBtn = (MenuItemButton) buttonMap
                    .get("NPIV Max Login");
            if (maxLoginBtn instanceof MenuItemButton) {
                r_loginNPIVBtn = new DefaultUIContextRenderer(
                        maxLoginBtn,
                        "PA_FCPort_NPIVLogin_Action");
                r_loginNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Max Login", r_loginNPIVBtn);
            }

            MenuItemButton swap = (MenuItemButton) buttonMap.get("Swap");
            if (swap instanceof MenuItemButton) {
                r_portSwapBtn = new DefaultUIContextRenderer(
                        swap, "PA_Port_PortSwap_Action");
                r_portSwapBtn.beforeActive();
                mpanel.addMenuRenderer("Swap", r_portSwapBtn);
            }

            // Bind and un-bind share one action key and both assign the r_PortAddressBindingBtn
            // field.
            MenuItemButton bindBtn = (MenuItemButton) buttonMap
                    .get("Binding Bind PID");
            if (bindBtn instanceof MenuItemButton) {
                r_PortAddressBindingBtn = new DefaultUIContextRenderer(
                        bindBtn,
                        "PA_Port_PortAddressBinding_Action");
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Binding Bind PID", r_PortAddressBindingBtn);
            }

            MenuItemButton unBindBtn = (MenuItemButton) buttonMap
                    .get("Binding Un-Bind PID");
            if (unBindBtn instanceof MenuItemButton) {
                r_PortAddressBindingBtn = new DefaultUIContextRenderer(
                        unBindBtn,
                        "PA_Port_PortAddressBinding_Action");
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Binding Un-Bind PID", r_PortAddressBindingBtn);
            }
            MenuItemButton reserveLicense = (MenuItemButton) buttonMap
                    .get("Reserve License");
            if (reserveLicense instanceof MenuItemButton) {
                r_reservePortBtn = new DefaultUIContextRenderer(
                        reserveLicense,
                        "PA_Port_Reserve_Action");
                r_reservePortBtn.beforeActive();
                mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
            }

            MenuItemButton releaseLicense = (MenuItemButton) buttonMap
                    .get("Release License");

            if (releaseLicense instanceof MenuItemButton) {
                r_releasePorBtn = new DefaultUIContextRenderer(
                        releaseLicense,
                        "PA_Port_Release_Action");
                r_releasePorBtn.beforeActive();
                mpanel.addMenuRenderer("Release License", r_releasePorBtn);
            }

            MenuItemButton qosEnable = (MenuItemButton) buttonMap
                    .get("QoS Enable");
            if (qosEnable instanceof MenuItemButton) {
                r_qosEnableBtn = new DefaultUIContextRenderer(
                        qosEnable,
                        "PA_FCPort_QOS_EnableDisable_Action");
                r_qosEnableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
            }

            MenuItemButton qosDisable = (MenuItemButton) buttonMap
                    .get("QoS Disable");
            if (qosDisable instanceof MenuItemButton) {
                r_qosDisableBtn = new DefaultUIContextRenderer(
                        qosDisable,
                        "PA_FCPort_QOS_EnableDisable_Action");
                r_qosDisableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
            }

            MenuItemButton reAuth = (MenuItemButton) buttonMap
                    .get("Re-Authenticate");
            if (reAuth instanceof MenuItemButton) {
                r_reAuthenticateBtn = new DefaultUIContextRenderer(
                        reAuth, "PA_ReAuthenticate_Action");
                r_reAuthenticateBtn.beforeActive();
                mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
            }

            // Configure N-Port Groups, F-N Port Mappings and WWN-N Port Mappings are also enabled
            // or disabled by setAGActionButtonStatus according to the port group policy.
            MenuItemButton cfmpBtn = (MenuItemButton) buttonMap
                    .get("Configure N-Port Groups");
            if (cfmpBtn instanceof MenuItemButton) {
                r_portGroupConfigBtn = new DefaultUIContextRenderer(
                        cfmpBtn, "PA_Port_Group_Config_Action");
                r_portGroupConfigBtn.beforeActive();
                mpanel.addMenuRenderer("Configure N-Port Groups", r_portGroupConfigBtn);
            }

            MenuItemButton cpmBtn = (MenuItemButton) buttonMap
                    .get("Configure F-N Port Mappings");
            if (cpmBtn instanceof MenuItemButton) {
                r_PortMappingConfigBtn = new DefaultUIContextRenderer(
                        cpmBtn, "PA_Port_Mapping_Config_Action");
                r_PortMappingConfigBtn.beforeActive();
                mpanel.addMenuRenderer("Configure F-N Port Mappings", r_PortMappingConfigBtn);
            }

            MenuItemButton cwmBtn = (MenuItemButton) buttonMap
                    .get("Configure WWN-N Port Mappings");
            if (cwmBtn instanceof MenuItemButton) {
                r_WWNNPortMappingConfigBtn = new DefaultUIContextRenderer(
                        cwmBtn, "PA_Port_Mapping_Config_Action");
                r_WWNNPortMappingConfigBtn.beforeActive();
                mpanel.addMenuRenderer("Configure WWN-N Port Mappings", r_WWNNPortMappingConfigBtn);
            }

            MenuItemButton fpTrunking = (MenuItemButton) buttonMap
                    .get("F-Port Trunking");
            if (fpTrunking instanceof MenuItemButton) {
                r_FPortTrunkingBtn = new DefaultUIContextRenderer(
                        fpTrunking, "PA_FPort_Trunking_Action");
                r_FPortTrunkingBtn.beforeActive();
                mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
            }

            MenuItemButton fpBBCredit = (MenuItemButton) buttonMap
                    .get("BB Credit");
            if (fpBBCredit instanceof MenuItemButton) {
                r_FPortBBCreditBtn = new DefaultUIContextRenderer(
                        fpBBCredit, "PA_FPort_BBCredit_Action");
                r_FPortBBCreditBtn.beforeActive();
                mpanel.addMenuRenderer("BB Credit", r_FPortBBCreditBtn);
            }
            MenuItemButton pbeaconEnable = (MenuItemButton) buttonMap
                    .get("Port Beacon Enable");
            if (pbeaconEnable instanceof MenuItemButton) {
                r_enablePortBeaconBtn = new DefaultUIContextRenderer(
                        pbeaconEnable,
                        "PA_FCPort_PortBeacon_EnableDisable_Action");
                r_enablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);
            }

            MenuItemButton pbeaconDisable = (MenuItemButton) buttonMap
                    .get("Port Beacon Disable");
            if (pbeaconDisable instanceof MenuItemButton) {
                r_disablePortBeaconBtn = new DefaultUIContextRenderer(
                        pbeaconDisable,
                        "PA_FCPort_PortBeacon_EnableDisable_Action");
                r_disablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);
            }

            MenuItemButton peerPortEnable = (MenuItemButton) buttonMap
                    .get("Port peer Beacon Enable");
            if (peerPortEnable instanceof MenuItemButton) {
                r_enableLCBBtn = new DefaultUIContextRenderer(
                        peerPortEnable,
                        "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
                r_enableLCBBtn.beforeActive();
                mpanel.addMenuRenderer("Port peer Beacon Enable", r_enableLCBBtn);
            }
            MenuItemButton peerPortDisable = (MenuItemButton) buttonMap
                    .get("Port peer Beacon Disable");
            if (peerPortDisable instanceof MenuItemButton) {
                r_disableLCBBtn = new DefaultUIContextRenderer(
                        peerPortDisable,
                        "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
                r_disableLCBBtn.beforeActive();
                mpanel.addMenuRenderer("Port peer Beacon Disable", r_disableLCBBtn);
            }
            MenuItemButton csctlEnable = (MenuItemButton) buttonMap
                    .get("CSCTL Enable");
            if (csctlEnable instanceof MenuItemButton) {
                r_csctlEnableBtn = new DefaultUIContextRenderer(
                        csctlEnable,
                        "PA_FCPort_CSCTL_EnableDisable_Action");
                r_csctlEnableBtn.beforeActive();
                mpanel.addMenuRenderer("CSCTL Enable", r_csctlEnableBtn);
            }

            MenuItemButton csctlDisable = (MenuItemButton) buttonMap
                    .get("CSCTL Disable");
            if (csctlDisable instanceof MenuItemButton) {
                r_csctlDisableBtn = new DefaultUIContextRenderer(
                        csctlDisable,
                        "PA_FCPort_CSCTL_EnableDisable_Action");
                r_csctlDisableBtn.beforeActive();
                mpanel.addMenuRenderer("CSCTL Disable", r_csctlDisableBtn);
            }

            MenuItemButton alpaMap = (MenuItemButton) buttonMap
                    .get("ALPA Map");
            if (alpaMap instanceof MenuItemButton) {
                r_persistenAlpaMapBtn = new DefaultUIContextRenderer(
                        alpaMap,
                        "Persistent_Alpha_Map");
                r_persistenAlpaMapBtn.beforeActive();
                mpanel.addMenuRenderer("ALPA Map",
                        r_persistenAlpaMapBtn);
            }

            MenuItemButton deletePortWWN = (MenuItemButton) buttonMap
                    .get("Delete Port WWN");
            if (deletePortWWN instanceof MenuItemButton) {
                r_persistenAlpaDeleteBtn = new DefaultUIContextRenderer(
                        deletePortWWN,
                        "Persistent_Alpha_Delete_Port_WWN");
                r_persistenAlpaDeleteBtn.beforeActive();
                mpanel.addMenuRenderer("Delete Port WWN",
                        r_persistenAlpaDeleteBtn);
            }

            MenuItemButton speedComb = (MenuItemButton) buttonMap
                    .get("Speed Combination");
            if (speedComb instanceof MenuItemButton) {
                // The speed combination button is checked against its own key, separate from the
                // per-port enable and disable keys.
                r_speedCombintaionBtn = new DefaultUIContextRenderer(
                        speedComb,
                        "PA_OCTET_Btn");
                r_speedCombintaionBtn.beforeActive();
                mpanel.addMenuRenderer("Speed Combination",
                        r_speedCombintaionBtn);
            }

            MenuItemButton compressionEnable = (MenuItemButton) buttonMap
                    .get("Compression Enable");

            if (compressionEnable instanceof MenuItemButton) {
                r_compressionEnable = new DefaultUIContextRenderer(
                        compressionEnable,
                        "PA_Compression_Enable_Btn");
                r_compressionEnable.beforeActive();
                mpanel.addMenuRenderer("Compression Enable",
                        r_compressionEnable);
            }

            MenuItemButton compressionDisable = (MenuItemButton) buttonMap
                    .get("Compression Disable");

            if (compressionDisable instanceof MenuItemButton) {
                r_compressionDisable = new DefaultUIContextRenderer(
                        compressionDisable,
                        "PA_Compression_Disable_Btn");
                r_compressionDisable.beforeActive();
                mpanel.addMenuRenderer("Compression Disable",
                        r_compressionDisable);
            }

            MenuItemButton encryptionEnable = (MenuItemButton) buttonMap
                    .get("Encryption Enable");

            if (encryptionEnable instanceof MenuItemButton) {
                r_encryptionEnable = new DefaultUIContextRenderer(
                        encryptionEnable,
                        "PA_Encryption_Enable_Btn");
                r_encryptionEnable.beforeActive();
                mpanel.addMenuRenderer("Encryption Enable",
                        r_encryptionEnable);
            }

            MenuItemButton encryptionDisable = (MenuItemButton) buttonMap
                    .get("Encryption Disable");

            if (encryptionDisable instanceof MenuItemButton) {
                r_encryptionDisable = new DefaultUIContextRenderer(
                        encryptionDisable,
                        "PA_Encryption_Disable_Btn");
                r_encryptionDisable.beforeActive();
                mpanel.addMenuRenderer("Encryption Disable",
                        r_encryptionDisable);
            }
            // The two target driven zoning buttons share one action key.
            MenuItemButton tdzEnable = (MenuItemButton) buttonMap
                    .get("Target Driven Zoning Mode Enable");
            if (tdzEnable instanceof MenuItemButton) {
                r_enableTDZBtn = new DefaultUIContextRenderer(
                        tdzEnable,
                        "PA_FCPort_TDZ_EnableDisable_Action");
                r_enableTDZBtn.beforeActive();
                mpanel.addMenuRenderer("Target Driven Zoning Mode Enable", r_enableTDZBtn);
            }
            MenuItemButton tdzDisable = (MenuItemButton) buttonMap
                    .get("Target Driven Zoning Mode Disable");
            if (tdzDisable instanceof MenuItemButton) {
                r_disableTDZBtn = new DefaultUIContextRenderer(
                        tdzDisable,
                        "PA_FCPort_TDZ_EnableDisable_Action");
                r_disableTDZBtn.beforeActive();
                mpanel.addMenuRenderer("Target Driven Zoning Mode Disable", r_disableTDZBtn);
            }
            // Forward error correction enable and disable each have their own key, unlike the
            // shared keys of most other pairs.
            MenuItemButton fecEnableBtn = (MenuItemButton) buttonMap
                    .get("Forward Error Correction Enable");

            if (fecEnableBtn instanceof MenuItemButton) {
                r_fecEnable = new DefaultUIContextRenderer(
                        fecEnableBtn, "PA_FEC_Enable_Btn");
                r_fecEnable.beforeActive();
                mpanel.addMenuRenderer("Forward Error Correction Enable", r_fecEnable);
            }

            MenuItemButton fecDisableBtn = (MenuItemButton) buttonMap
                    .get("Forward Error Correction Disable");

            if (fecDisableBtn instanceof MenuItemButton) {
                r_fecDisable = new DefaultUIContextRenderer(
                        fecDisableBtn,
                        "PA_FEC_Disable_Btn");
                r_fecDisable.beforeActive();
                mpanel.addMenuRenderer("Forward Error Correction Disable", r_fecDisable);
            }

            MenuItemButton nonDfeEnableBtn = (MenuItemButton) buttonMap
                    .get("Non DFE Enable");

            if (nonDfeEnableBtn instanceof MenuItemButton) {
                r_nonDfeEnable = new DefaultUIContextRenderer(
                        nonDfeEnableBtn, "PA_NONDFE_Enable_Btn");
                r_nonDfeEnable.beforeActive();
                mpanel.addMenuRenderer("Non DFE Enable", r_nonDfeEnable);
            }

            MenuItemButton nonDfeDisableBtn = (MenuItemButton) buttonMap
                    .get("Non DFE Disable");

            if (nonDfeDisableBtn instanceof MenuItemButton) {
                r_nonDfeDisable = new DefaultUIContextRenderer(
                        nonDfeDisableBtn,
                        "PA_NONDFE_Disable_Btn");
                r_nonDfeDisable.beforeActive();
                mpanel.addMenuRenderer("Non DFE Disable", r_nonDfeDisable);
            }
        }

    }

    @Override
    protected void finalize() throws Throwable {
        // Only the port group renderer is deactivated on finalization, when it was made.
        if (r_portGroupConfigBtn != null) {
            // afterDeactive is the counterpart of the beforeActive call made in applyRBAC.
            r_portGroupConfigBtn.afterDeactive();
        }

        super.finalize();
    }

    /**
     * can implement the other UIContent if necessary
     */
    protected void renderRBAC() {
    }

    /**
     * Null until the first updateGUI call builds the table.
     */
    public PortTable getTable() {
        return m_portTable;
    }

    private void updateGUI(Switch sw) {
        // The first call builds and installs the table; every later call keeps the same table and
        // reloads its model from the switch.
        if (tabelPanel == null) {
            // The two support flags are read only here, so they must be set before the first
            // getComponent call.
            tabelPanel = new PortTablePanel(sw, isVePortSupport,
                    isICLPortSupport);
            // The table goes into brcdPanel with its custom header component, between the menu
            // panel and the FastWrite bar.
            brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(),
                    BorderLayout.CENTER);
            m_portTable = tabelPanel.getTable();
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            logger.debug("Column name here is :::::: {0}", m_portTable.getColumnName(0));
            // Each selection change rebuilds the selected-port list and the menu states through
            // TableSelectionListener.
            m_portTable.getSelectionModel().addListSelectionListener(
                    new TableSelectionListener(mpanel, m_portTable));

            // The preference key follows the same VE, then ICL, then FC order as setBasicMode, so
            // saved widths match across both paths.
            if (isVePortSupport) {
                WTPreferences.getInstance().restore(m_portTable,
                        "veport.table");
            } else if (isICLPortSupport) {
                WTPreferences.getInstance().restore(m_portTable,
                        "iclport.table");
            } else {
                WTPreferences.getInstance().restore(m_portTable,
                        "fcport.table");
            }

            logger.debug("Column name :{0}",
                    m_portTable.getColumnName(0));
            updateUI();
        } else {
            // Reload path: the model is filled again from the switch and the previously selected
            // ports are selected again.
            m_portTable = tabelPanel.getTable();

            PortTableModel dtModel = (PortTableModel) m_portTable
                    .getOriginalModel();
            // loadTableModel replaces the rows with the switch's current ports; the earlier
            // selection is then matched again from the port list kept by the table.
            dtModel.loadTableModel(sw);

            Vector previousSelectedPorts = m_portTable
                    .getPreviousSelectedRows();
            int columnCount = dtModel.getColumnCount();
            int rowCount = dtModel.getRowCount();
            int ct = previousSelectedPorts.size();

            // match port numbers and reselect the rows
            Port port;
            Port oldPort;
            // Ports are matched by port number; for each row, the inner loop stops at its first
            // match, and no row is added once the selected count equals the old count. Example:
            // old selection ports 3 and 7 at new rows 2 and 5 adds row 2, then row 5, reaching 2
            // selected.
            for (int i = 0; i < rowCount; i++) {
                port = (Port) ((PortTableModel) m_portTable.getOriginalModel())
                        .getRowObject(i);
                for (int j = 0; j < ct; j++) {
                    oldPort = (Port) previousSelectedPorts.get(j);
                    if (port.getPortNumber() == oldPort.getPortNumber()) {
                        if (ct != m_portTable.getSelectedRowCount()) {
                            m_portTable.addRowSelectionInterval(i, i);
                            break;
                        }
                    }
                }
            }

            // updateUI reinstalls the table's look-and-feel delegate so the reloaded rows are
            // painted again.
            if (m_portTable != null) {
                m_portTable.updateUI();
            }
        }

        // These steps run after both the first build and every reload: AG button states, VE and
        // ICL menu removals, FastWrite label, table menu listener, header menu trimming, then the
        // access hook.
        setAGActionButtonStatus();
        setVEPortsButtonStatus();
        removeICLPortUnSupportedComponent();
        setFCFastWriteButtonStatus();
        addTableMenuListener(mpanel);
        removeCustomizeInHeader();
        renderRBAC();
    }

    /**
     * Enables the AG configuration buttons unless the port group policy is
     * automatic.
     */
    private void setAGActionButtonStatus() {
        try {
            // This uses the model given to setModel, not the factory switch. Any exception,
            // including one from the policy lookup, is logged and leaves the buttons as they
            // were.
            if (m_switchObj.isAGEnabled()) {
                // The policy comes from PortGroupFactory; an automatic policy disables all three
                // configuration buttons, and a manual one enables them. Example: isAutoEnabled()
                // true makes all three false.
                PortGroupPolicy portGroupPolicy = PortGroupFactory
                        .getInstance().getPortGroupPolicyInfo(false);
                mpanel.setButtonEnabled("Configure F-N Port Mappings",
                        !portGroupPolicy.isAutoEnabled());
                mpanel.setButtonEnabled("Configure N-Port Groups",
                        !portGroupPolicy.isAutoEnabled());
                mpanel.setButtonEnabled("Configure WWN-N Port Mappings",
                        !portGroupPolicy.isAutoEnabled());
            }
        } catch (Exception e) {
            logger.error("Error:", e);
        }
    }

    /**
     * Removes the menus not applicable to VE ports.
     */
    private void setVEPortsButtonStatus() {
        // Nothing changes unless the panel shows VE ports; dropdown menus and popup entries are
        // removed separately because they are separate components in mpanel.
        if (isVePortSupport) {
            mpanel.removeMenuFromDropDown("Speed Combination");
            CustomFoldableActionBar foldableActionBar = mpanel
                    .getBFoldableActionBar();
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
            mpanel.removeMenuFromDropDown("BB Credit");
            mpanel.removeMenuFromDropDown("F-Port Trunking");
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
            // Separator cleanup runs on the action bar popup after the removals, with the current
            // mode passed along.
            mpanel.removeExtraSeperator(foldableActionBar.getPopup(), basicMode);
        }
    }

    /**
     * Removes the buttons and menus not applicable to ICL ports.
     */
    private void removeICLPortUnSupportedComponent() {
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

        if (isICLPortSupport) {
            // On a base switch, Edit stays only when PortViewUtil.isICLExSupported allows it; on
            // any other switch Edit is always removed for ICL ports.
            if (switchObj.isBaseSwitch()) {
                if (!PortViewUtil.isICLExSupported(switchObj)) {
                    mpanel.removeButton("Edit");
                    mpanel.removeMenuFromDropDown("Edit");
                }
            } else {
                mpanel.removeButton("Edit");
                mpanel.removeMenuFromDropDown("Edit");
            }

            mpanel.removeButton("Speed Combination");
            // Swap is hidden as a button and also removed from the dropdown below.
            mpanel.setButtonVisible("Swap", false);
            // Runs on every updateGUI; after the first call the panel is no longer a child of
            // brcdPanel, and Container.remove does nothing for a component it does not hold.
            brcdPanel.remove(getFCFastWritePanel());
            CustomFoldableActionBar foldableActionBar = mpanel
                    .getBFoldableActionBar();
            mpanel.removeMenuFromDropDown("Speed Combination");
            mpanel.removeMenuFromDropDown("Swap");
            mpanel.removeMenuFromDropDown("QoS");
            mpanel.removeMenuFromDropDown("CSCTL");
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
            // Separator cleanup runs once after all ICL removals, on the action bar popup.
            mpanel.removeExtraSeperator(foldableActionBar.getPopup(), basicMode);
        }
    }

    /**
     * 
     * @param menuItemPanel
     */
    private void addTableMenuListener(MenuItemPanel menuItemPanel) {
        // The listener is made once with the table and the listener field as they are at that
        // moment; addTableMenuListener is still called on every updateGUI.
        if (btsl == null) {
            btsl = new BTableSelectionListener(listener, m_portTable,
                    menuItemPanel);
        }

        btsl.addTableMenuListener();
    }

    protected static void removeCustomizeOption(JMenu sortMenu, String name) {
        int index = 0;
        boolean flag = false;

        // The loop runs over all items, so when several items match, the last match is the one
        // removed; separators give null from JMenu.getItem, which is why null is checked.
        for (int i = 0; i < sortMenu.getItemCount(); i++) {
            if ((sortMenu.getItem(i) != null)
                    && sortMenu.getItem(i).getText().equals(name)) {
                index = i;
                flag = true;
            }
        }

        if (flag) {
            // After removing the item, the component just before it in the popup is removed too
            // when it is a separator. Example: items Sort Ascending, Sort Descending, separator,
            // Customize: index 3 goes, then the separator at index 2.
            sortMenu.remove(index);
            if (sortMenu.getPopupMenu().getComponent(index - 1) instanceof JSeparator) {
                sortMenu.remove(index - 1);
            }
        }
    }

    /**
     * remove the customize the column
     */
    private void removeCustomizeInHeader() {
        // Installed once so repeated updateGUI calls do not stack header listeners.
        if (headerListener == null) {
            headerListener = new BSortedTableHeaderListener(m_portTable,
                    m_portTable.getTableMenuOptions()) {
                JMenu defaultHeaderMenu = null;

                // The default header menu is rebuilt on each click and the Customize entry is
                // stripped before the popup is returned.
                protected JPopupMenu buildPopupMenu(MouseEvent e) {
                    defaultHeaderMenu = getDefaultMenu(e);
                    SwitchVAImpl.removeCustomizeOption(defaultHeaderMenu,
                            BSortedTableHeaderListener.STR_CUSTOMIZE_MENU);
                    return defaultHeaderMenu.getPopupMenu();
                }
            };
            m_portTable.installTableHeaderContextMenuListener(headerListener);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.web.common.gui.ViewAdapter#getComponent()
     */
    public JComponent getComponent() {
        // Requires setModel to have been called; m_switchObj is used without a null check.
        updateGUI(this.m_switchObj);
        // Switch-level events reach modelChanged; slot-level registration was done earlier by
        // setModel.
        this.m_switchObj.addModelChangeListener(this);

        try {
            // In AG mode the port group policy is also listened to, so a policy change re-runs
            // setAGActionButtonStatus; a failure in the lookup is logged and leaves the listener
            // unregistered.
            if (m_switchObj.isAGEnabled()) {
                PortGroupFactory.getInstance().getPortGroupPolicyInfo(false).addModelChangeListener(
                        this);
            }
        } catch (Exception e) {
            logger.error("Error:", e);
        }

        // Starts the periodic refresh of the general tab for this switch each time the component
        // is requested.
        FCTabRefreshController.getInstance().generalTab(this.m_switchObj);
        this.setMinimumSize(new Dimension(200, 100));
        return this;
    }

    /**
     * returns the Switch Object
     * 
     * @return Switch
     */
    public Switch getSwitch() {
        return this.m_switchObj;
    }

    /**
     * returns the MenuItemPanel Object
     * 
     * @return MenuItemPanel
     */
    public MenuItemPanel getMenuItemPanel() {
        return this.mpanel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "Switch";
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.obroren.dm.ModelChangeListener#modelChanged(com.obroren
     * .dm.ModelChangeEvent)
     */
    public void modelChanged(ModelChangeEvent event) {
        // Events are handled in order: policy events, then CHANGED events, then slot add and
        // remove bookkeeping, then a full rebuild for everything that reaches the end.
        ModelChangeEventSource model = event.getModel();

        // A policy change only affects the AG configuration buttons, so the table is left alone.
        if (model instanceof PortGroupPolicy) {
            setAGActionButtonStatus();
            return;
        }

        // A CHANGED event from any model only repaints the table and recomputes menus; it does not
        // reload rows.
        if (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
            updateTableUI();
            return;
        }

        // New slots are looked up by the event's child keys in the switch's slot map and get this
        // listener, so their port events also arrive here.
        if ((model instanceof Switch)
                && (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)) {
            for (Iterator iter = event.getChildModelKeys().iterator(); iter
                    .hasNext();) {
                Object key = iter.next();
                Slot slot = (Slot) m_switchObj.getSlotsMap().get(key);
                slot.addModelChangeListener(SwitchVAImpl.this);
            }
        }

        // On removal the slot may already be gone from the map, so a null lookup is skipped.
        if ((model instanceof Switch)
                && (event.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE)) {
            for (Iterator iter = event.getChildModelKeys().iterator(); iter
                    .hasNext();) {
                Object key = iter.next();
                Slot slot = (Slot) m_switchObj.getSlotsMap().get(key);

                if (slot != null) {
                    slot.removeModelChangeListener(SwitchVAImpl.this);
                }
            }
        }

        // Add, remove and any other event types lead to a full updateGUI plus the GigE tab update,
        // queued on the Swing event thread whatever thread delivered the event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateGUI(m_switchObj);
                PortController.getInstance().getMainPanel().gigeTabUpdate();
            }
        });
    }

    /**
     * Updates the Switch Table UI
     */
    public void updateTableUI() {
        // Does nothing until updateGUI has made tabelPanel.
        if (this.m_switchObj != null && tabelPanel != null) {
            // Does nothing until updateGUI has created tabelPanel; the menus are recomputed from
            // the port list last stored by the selection listener.
            m_portTable = tabelPanel.getTable();

            if (m_portTable != null) {
                mpanel.setMenuItemsBasedOnPorts(m_portTable
                        .getPreviousSelectedRows());
                m_portTable.updateUI();
            }
        }
    }

    public void removeNotify() {
        // Undoes the registrations made by setModel and getComponent when the panel leaves its
        // container.
        if (this.m_switchObj != null) {
            this.m_switchObj.removeModelChangeListener(this);
            registerAllSlots(m_switchObj, false);
            try {
                // The AG check is made again here, so the policy listener is removed only when AG
                // mode is on at removal time.
                if (m_switchObj.isAGEnabled()) {
                    PortGroupFactory.getInstance().getPortGroupPolicyInfo(false).removeModelChangeListener(
                            this);
                }
            } catch (Exception e) {
                logger.error("Error:", e);
            }
        }

        // Swing's own removeNotify must still run so the component releases its native resources.
        super.removeNotify();
    }

    /**
     * sets the Model Object
     * 
     * @param model
     *            Object
     */
    public void setModel(Object model) {
        // A null or non-Switch argument is ignored and the earlier model is kept; the instanceof
        // test alone already rejects null.
        if ((model != null) && (model instanceof Switch)) {
            this.m_switchObj = (Switch) model;
            // Slot registration happens here, at model time, so slot events reach modelChanged
            // even before getComponent runs.
            registerAllSlots(this.m_switchObj, true);
        }
    }

    /**
     * Adds or removes this listener on every slot of the switch.
     * 
     * @param sw
     * @param flag
     *            true to register, false to unregister
     */
    private void registerAllSlots(Switch sw, boolean flag) {
        // Any exception ends the loop and is dropped, so slots after a failing one keep their
        // earlier registration; a null switch does nothing.
        try {
            Slot[] s = null;
            if (sw != null) {
                s = sw.getSlots();

                for (int i = 0; i < s.length; i++) {
                    if (flag) {
                        s[i].addModelChangeListener(this);
                    } else {
                        s[i].removeModelChangeListener(this);
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * An inner class so it can call the enclosing panel's renderRBAC after each selection change.
     */
    class TableSelectionListener implements ListSelectionListener {
        private MenuItemPanel m_menuItemPanel;
        private PortTable m_table;

        /**
         * Constructor for TableSelectionListener.
         * 
         * @param panel
         * @param table
         */
        public TableSelectionListener(MenuItemPanel panel, PortTable table) {
            this.m_menuItemPanel = panel;
            this.m_table = table;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
         * .ListSelectionEvent)
         */
        public void valueChanged(ListSelectionEvent e) {
            // Collects the Port objects for the selected rows from the original, unsorted model.
            Vector selPorts = new Vector<Port>();
            int[] selectedRows = this.m_table.getSelectedRows();
            PortTableModel dtModel = (PortTableModel) m_table
                    .getOriginalModel();
            Slot slot = null;
            int portCol = dtModel.getColumnCount();

            Port port;

            for (int i = 0; i < selectedRows.length; i++) {
                port = (Port) dtModel.getRowObject(selectedRows[i]);
                selPorts.add(port);
            }

            // The list is stored on the table so updateGUI can reselect these ports after a reload
            // and updateTableUI can recompute menus.
            m_table.setPreviousSelectedRows(selPorts);

            // With ports selected, menus are updated only once the selection stops adjusting; an
            // empty selection disables all menus at once.
            if (selPorts.size() > 0) {
                if (!e.getValueIsAdjusting()) {
                    m_menuItemPanel.setMenuItemsBasedOnPorts(selPorts);
                }
            } else {
                m_menuItemPanel.disableAllMenus();
            }

            // The access hook runs after every selection change, including an empty one.
            renderRBAC();
        }
    }

    /**
     * Restart the refresher
     */
    public void restartRefresher() {
        // A null model does nothing; otherwise the general tab refresh for the switch is started
        // again, as getComponent does.
        if (this.m_switchObj != null) {
            FCTabRefreshController.getInstance().generalTab(this.m_switchObj);
        }
    }

    private void rebootSwitch() throws BrcdException {
        // The same string is sent as both the action name and the post data.
        String action = "RebootSwitch";

        try {
            PostController.getInstance().postData(action, "rebootAdmin.html",
                    action, AdvSwitchFactory.getInstance().getContext());
        } catch (Exception ex) {
            // Ignore as expected exception
        }

        // The switch time service is stopped after the reboot request, before the applet is torn
        // down.
        SwitchTimeInfoHandler.getInstance().stopService();

        // The Thread object is only used as a Runnable: invokeLater runs its run method on the
        // event thread, it is never started as a thread.
        SwingUtilities.invokeLater(new Thread() {
            public void run() {
                // The applet is found from this panel's ancestors and is stopped and destroyed
                // before a PortAdminApplet is closed.
                WTApplet applet = WTApplet.getParentWTApplet(SwitchVAImpl.this);
                applet.stop();
                applet.destroy();

                if (applet instanceof PortAdminApplet) {
                    ((PortAdminApplet) applet).close();
                }
            }
        });

    }

    private void setFeatureEnable(boolean enable) throws BrcdException {
        // The body is a framed block; enable false yields "\n--BEGIN
        // SWITCH_SETTING\nFCFastwriteFeature=No\n--END SWITCH_SETTING\n", and enable true the same
        // block with Yes.
        String strBegin = "\n--BEGIN SWITCH_SETTING\n";
        String data = "FCFastwriteFeature=Yes";

        if (!enable) {
            data = "FCFastwriteFeature=No";
        }

        StringBuffer sb = new StringBuffer();

        sb.append(strBegin);
        sb.append(data + "\n");
        sb.append("--END SWITCH_SETTING\n");

        // A BrcdException from the post reaches fastWriteFeatureAction, which shows the message
        // and skips the reboot.
        PostController.getInstance().postData("SwitchSetting",
                "SwitchSetting.html", sb.toString(),
                AdvSwitchFactory.getInstance().getContext());
    }

}
