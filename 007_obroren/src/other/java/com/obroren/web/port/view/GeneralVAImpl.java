/*
 * Shows the General tab for a single port: a name/value property table built from the current Port
 * model, with a foldable action bar of port operations above it. The static
 * getToolBarButtonCreationList builds the button groups from the switch returned by
 * AdvSwitchFactory. The constructor passes those groups to a MenuItemPanel, and applyRBAC then
 * attaches a UIContextRenderer under an access action key to each known button. setModel stores
 * the port. getComponent, and setBasicMode on a real mode change, call updateGUI, which rebuilds
 * the rows through getFCPortValues (plus getEXPortValues for EX and VEX ports) and then shows,
 * hides, enables or removes buttons. The view listens for changes on its port and reruns updateGUI
 * on the Swing event thread; the static VE and ICL flags are shared by every instance and steer
 * both rows and button groups.
 */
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

public class GeneralVAImpl extends JPanel implements ModelChangeListener,
        ModeAdapter, ViewAdapter, PortConstants, VEPortAdapter {
    /**
     * Port whose properties are shown. It is set by setModel or updateGUI and must be non-null
     * before getComponent, or before any mode change that reaches updateGUI, because both
     * dereference it without a check.
     */
    Port m_portObj = null;

    /**
     * Action bar panel built in the constructor from the "Port" level groups. Every later
     * visibility, enablement or removal change addresses its buttons by their display names, so
     * those names must match the first element of the arrays in getToolBarButtonCreationList
     * exactly.
     */
    MenuItemPanel mpanel = null;

    /**
     * Table that holds the rows; it starts with zero rows and updateGUI refills it from the list
     * of two-element String arrays.
     */
    BPropertyTable m_tblModule = null;

    /**
     * Selection handed to setMenuItemsBasedOnPorts. updateGUI clears it and adds only the current
     * port, so it holds one port after each refresh.
     */
    Vector portSelected = null;

    /**
     * Used only by the constructor, to record an exception thrown while the access renderers are
     * created.
     */
    private static Logger logger = WTLoggerFactory.getLogger(GeneralVAImpl.class);

    /**
     * Each renderer ties one MenuItemButton to an access action key and is registered with mpanel
     * under the button's display name in applyRBAC. A field stays null when the button map has no
     * entry for that name.
     */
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
    private UIContextRenderer r_fcrRouterPortCostBtn;
    private UIContextRenderer r_reservePortBtn;
    private UIContextRenderer r_releasePorBtn;
    private UIContextRenderer r_qosEnableBtn;
    private UIContextRenderer r_qosDisableBtn;
    private UIContextRenderer r_reAuthenticateBtn;
    private UIContextRenderer r_FPortTrunkingBtn;
    private UIContextRenderer r_speedCombintaionBtn;
    private UIContextRenderer r_PortAddressBindingBtn;
    private UIContextRenderer r_FPortBBCreditBtn;
    private UIContextRenderer r_enablePortBeaconBtn;
    private UIContextRenderer r_disablePortBeaconBtn;
    private UIContextRenderer r_enableLCBBtn;
    private UIContextRenderer r_disableLCBBtn;
    private UIContextRenderer r_enableCSCTLBtn;
    private UIContextRenderer r_disableCSCTLBtn;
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
     * True selects the reduced row set and hides the advanced buttons; it starts true, so a new
     * view opens in basic mode.
     */
    private boolean basicMode = true;
    /**
     * Static, so a value set through any instance applies to every instance and to the static
     * button builder. getFCPortValues, getToolBarButtonCreationList and setVEPortsButtonStatus
     * read it.
     */
    private static boolean isVePortSupport;
    /**
     * Static and shared like the VE flag. It hides many rows in getFCPortValues and some groups in
     * the builder, while removeICLPortUnSupportedComponent goes by the port kind rather than this
     * flag.
     */
    private static boolean isICLPortSupport;
    /**
     * Holds the level passed to the last getToolBarButtonCreationList call and is overwritten on
     * each call; inside that method the parameter of the same name shadows it.
     */
    public static String displayLevelButtons;

    /**
     * Builds the layout, then hides the advanced buttons, then attaches the access renderers; no
     * port is set yet, so the table stays empty until updateGUI runs.
     */
    public GeneralVAImpl() {
        portSelected = new Vector();
        this.setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        // The "Port" level makes the builder add Router Port Cost and Device Details and leave out
        // the Properties group and the mapping buttons for non-Port levels. GeneralActionListener
        // receives this view.
        mpanel = new MenuItemPanel(getToolBarButtonCreationList("Port"),
                new GeneralActionListener(this));
        // A zero-by-zero array, so both tables start with no rows.
        String[][] tData = new String[0][0];
        PropertyTable tab = new PropertyTable("General", tData);
        m_tblModule = new BPropertyTable("General", tData);

        // The inner panel places the table in the centre and mpanel above it; the outer panel
        // separately receives the foldable action bar that mpanel provides.
        panel.setLayout(new BorderLayout());
        panel.add(m_tblModule, BorderLayout.CENTER);
        panel.add(mpanel, BorderLayout.NORTH);

        add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
        // basicMode is already true, so this is not a transition and no refresh runs. m_portObj is
        // still null, so no listener or refresher is registered either.
        setBasicMode(basicMode);
        // True makes toggleMenuItemButtons hide every advanced button, matching basic mode, and
        // disables all menus.
        toggleMenuItemButtons(true);
        add(panel, BorderLayout.CENTER);
        // Any exception from renderer creation is logged and construction continues; renderers
        // created before the failure stay registered with mpanel.
        try {
            this.applyRBAC(mpanel.getButtonMap());
        } catch (Exception e) {
            logger.error("Error occured ", e);
        }
    }

    /**
     * Writes the shared static flag, so it changes every instance and the next button build, but
     * it does not refresh this view by itself.
     */
    @Override
    public void setVEPortsSupport(boolean veportsupport) {
        this.isVePortSupport = veportsupport;
    }

    /**
     * Returns the shared flag, which reflects the last value written through any instance.
     */
    public boolean isVePortSupported() {
        return isVePortSupport;
    }

    /**
     * Writes the shared static ICL flag; like the VE setter, it triggers no refresh.
     */
    @Override
    public void setICLPortsSupport(boolean iclportsupport) {
        this.isICLPortSupport = iclportsupport;
    }

    /**
     * Sets whether the view is to be rendered in basic mode or not
     */
    @Override
    public void setBasicMode(boolean mode) {
        // Only a change between true and false reruns updateGUI, which dereferences m_portObj, so
        // a port must be set before the mode is actually switched. A call that passes the current
        // mode skips the refresh.
        boolean oldmode = basicMode;

        basicMode = mode;

        // Both transitions run the same steps with the new mode. Passing false to
        // toggleMenuItemButtons shows the advanced buttons and passing true hides them, then the
        // rows are rebuilt for the new mode.
        if (oldmode == true && mode == false) {
            toggleMenuItemButtons(basicMode);

            updateGUI(this.m_portObj);
            // Re-applies the Swing look and feel to this panel after the rows and buttons have
            // changed.
            updateUI();
        }

        if (oldmode == false && mode == true) {
            toggleMenuItemButtons(basicMode);

            updateGUI(this.m_portObj);
            updateUI();
        }
        // Runs on every call when a port is set, whether or not the mode changed. It registers
        // this view for model changes again and asks the refresh controller to refresh the general
        // tab for the port.
        if (this.m_portObj != null) {
            this.m_portObj.addModelChangeListener(this);
            FCTabRefreshController.getInstance().generalTab(this.m_portObj);
        }
    }

    /**
     * Switches the visibility of menu items in regardless to whether the view
     * is in basic mode or not
     */
    private void toggleMenuItemButtons(boolean defaultvis) {
        // vis is the inverse of the argument. For example, setBasicMode(false) passes false, so
        // vis becomes true and every listed button appears. Buttons not listed here, such as Edit,
        // Rename, Port Enable/Disable and Persistent Enable/Disable, keep their visibility in both
        // modes.
        boolean vis = defaultvis == true ? false : true;

        // Every menu is disabled first; this method never enables anything, so enablement must be
        // restored by a later update.
        mpanel.disableAllMenus();

        // Top-level buttons and group names come first, using the keys from
        // getToolBarButtonCreationList.
        mpanel.setButtonVisible("Swap", vis);
        mpanel.setButtonVisible("Reserve License", vis);
        mpanel.setButtonVisible("Release License", vis);
        mpanel.setButtonVisible("Trunking", vis);
        mpanel.setButtonVisible("NPIV", vis);
        mpanel.setButtonVisible("Re-Authenticate", vis);
        mpanel.setButtonVisible("F-Port Trunking", vis);
        mpanel.setButtonVisible("Binding", vis);
        mpanel.setButtonVisible("BB Credit", vis);
        mpanel.setButtonVisible("Port Beacon", vis);
        mpanel.setButtonVisible("Port Peer Beacon", vis);
        mpanel.setButtonVisible("QoS", vis);
        mpanel.setButtonVisible("CSCTL", vis);
        mpanel.setButtonVisible("Speed Combination", vis);
        mpanel.setButtonVisible("Compression", vis);
        mpanel.setButtonVisible("Encryption", vis);
        mpanel.setButtonVisible("Forward Error Correction", vis);
        mpanel.setButtonVisible("Non DFE", vis);
        mpanel.setButtonVisible("Target Driven Zoning Mode", vis);

        // Next come the individual items inside the groups, so that hidden groups do not leave
        // their items visible.
        mpanel.setButtonVisible("NPIV Enable", vis);
        mpanel.setButtonVisible("NPIV Disable", vis);
        mpanel.setButtonVisible("QoS Enable", vis);
        mpanel.setButtonVisible("QoS Disable", vis);
        mpanel.setButtonVisible("CSCTL Enable", vis);
        mpanel.setButtonVisible("CSCTL Disable", vis);
        mpanel.setButtonVisible("Port Beacon Enable", vis);
        mpanel.setButtonVisible("Port Beacon Disable", vis);
        mpanel.setButtonVisible("Port peer Beacon Enable", vis);
        mpanel.setButtonVisible("Port peer Beacon Disable", vis);

        mpanel.setButtonVisible("Trunking Enable", vis);
        mpanel.setButtonVisible("Trunking Disable", vis);
        mpanel.setButtonVisible("NPIV Max Login", vis);
        mpanel.setButtonVisible("Binding Bind PID", vis);
        mpanel.setButtonVisible("Binding Un-Bind PID", vis);
        mpanel.setButtonVisible("F-Port Trunking", vis);
        mpanel.setButtonVisible("Compression Enable", vis);
        mpanel.setButtonVisible("Compression Disable", vis);
        mpanel.setButtonVisible("Encryption Enable", vis);
        mpanel.setButtonVisible("Encryption Disable", vis);
        mpanel.setButtonVisible("Forward Error Correction Enable", vis);
        mpanel.setButtonVisible("Forward Error Correction Disable", vis);
        mpanel.setButtonVisible("Non DFE Enable", vis);
        mpanel.setButtonVisible("Non DFE Disable", vis);
        mpanel.setButtonVisible("Target Driven Zoning Mode Enable", vis);
        mpanel.setButtonVisible("Target Driven Zoning Mode Disable", vis);
        // Called last, so the separator cleanup sees the final visibility of every button set
        // above.
        mpanel.removeExtraSeperator();

    }

    /**
     * For each known button name, the button found in the map is wrapped in a
     * DefaultUIContextRenderer with an access action key, beforeActive is called on it, and it is
     * registered with mpanel under the same name. Names missing from the map are skipped, because
     * instanceof is false for null. Properties, Device Details and the mapping buttons get no
     * renderer here.
     */
    private void applyRBAC(Map map) throws Exception {
        MenuItemButton rBtn = null;
        // The switch is needed only to choose the Edit action key; it is fetched even when the map
        // is null.
        Switch swimpl = AdvSwitchFactory.getInstance().getSwitch(false);

        if (map != null) {
            rBtn = null;
            rBtn = (MenuItemButton) map.get("Rename");
            // A null lookup fails the instanceof test, so a button that the builder left out for
            // this switch is skipped.
            if (rBtn instanceof MenuItemButton) {
                r_renameBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_Rename_Action");
                r_renameBtn.beforeActive();
                mpanel.addMenuRenderer("Rename", r_renameBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Edit");
            if (rBtn instanceof MenuItemButton) {
                // An AG-enabled switch uses a separate Edit action key from other switches, so the
                // two cases can be granted independently.
                if (swimpl.isAGEnabled()) {
                    r_editConfigurationBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_AG_Mode_Edit_Action");
                } else {
                    r_editConfigurationBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_Edit_Action");
                }
                r_editConfigurationBtn.beforeActive();
                mpanel.addMenuRenderer("Edit", r_editConfigurationBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Port Enable");
            if (rBtn instanceof MenuItemButton) {
                // Port Enable and Port Disable share one action key, so access to both is decided
                // together; the persistent, trunking, NPIV, QoS, beacon, peer beacon, CSCTL and
                // zoning pairs below follow the same pattern.
                r_portEnableBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Enable", r_portEnableBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Port Disable");
            if (rBtn instanceof MenuItemButton) {
                r_portDisableBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Disable", r_portDisableBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Persistent Enable");
            if (rBtn instanceof MenuItemButton) {
                r_persistEnableBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Persistent Disable");
            if (rBtn instanceof MenuItemButton) {
                r_persistDisableBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Trunking Enable");
            if (rBtn instanceof MenuItemButton) {
                r_enableTrunkBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_EnableDisableTrunk_Action");
                r_enableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Trunking Enable", r_enableTrunkBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Trunking Disable");
            if (rBtn instanceof MenuItemButton) {
                r_disableTrunkBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_EnableDisableTrunk_Action");
                r_disableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Trunking Disable", r_disableTrunkBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("NPIV Enable");
            if (rBtn instanceof MenuItemButton) {
                r_enableNPIVBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_EnableDisableNPIV_Action");
                r_enableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Enable", r_enableNPIVBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("NPIV Disable");
            if (rBtn instanceof MenuItemButton) {
                r_disableNPIVBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_EnableDisableNPIV_Action");
                r_disableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Disable", r_disableNPIVBtn);
            }
            rBtn = null;
            // NPIV Max Login has its own key, separate from the NPIV enable and disable pair.
            rBtn = (MenuItemButton) map.get("NPIV Max Login");
            if (rBtn instanceof MenuItemButton) {
                r_loginNPIVBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_NPIVLogin_Action");
                r_loginNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("NPIV Max Login", r_loginNPIVBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Swap");
            if (rBtn instanceof MenuItemButton) {
                r_portSwapBtn = new DefaultUIContextRenderer(rBtn, "PA_Port_PortSwap_Action");
                r_portSwapBtn.beforeActive();
                mpanel.addMenuRenderer("Swap", r_portSwapBtn);
            }
            rBtn = null;
            // Bind and Un-Bind share one action key, and each renderer is registered with mpanel
            // under its own button name. These buttons exist only when the builder added the
            // Binding group.
            rBtn = (MenuItemButton) map.get("Binding Bind PID");
            if (rBtn instanceof MenuItemButton) {
                r_PortAddressBindingBtn = new DefaultUIContextRenderer(rBtn, "PA_Port_PortAddressBinding_Action");
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Binding Bind PID", r_PortAddressBindingBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Binding Un-Bind PID");
            if (rBtn instanceof MenuItemButton) {
                r_PortAddressBindingBtn = new DefaultUIContextRenderer(rBtn, "PA_Port_PortAddressBinding_Action");
                r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Binding Un-Bind PID", r_PortAddressBindingBtn);
            }
            rBtn = null;
            // The builder adds Router Port Cost only at the "Port" level; it uses a router key
            // rather than a port action key.
            rBtn = (MenuItemButton) map.get("Router Port Cost");
            if (rBtn instanceof MenuItemButton) {
                r_fcrRouterPortCostBtn = new DefaultUIContextRenderer(rBtn, "RA_RouterPortCost_Btn");
                r_fcrRouterPortCostBtn.beforeActive();
                mpanel.addMenuRenderer("Router Port Cost", r_fcrRouterPortCostBtn);
            }

            rBtn = null;
            // Reserve License and Release License exist only when the switch reports
            // isDPODSupported, so on other switches both lookups return null.
            rBtn = (MenuItemButton) map.get("Reserve License");
            if (rBtn instanceof MenuItemButton) {
                r_reservePortBtn = new DefaultUIContextRenderer(rBtn, "PA_Port_Reserve_Action");
                r_reservePortBtn.beforeActive();
                mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Release License");
            if (rBtn instanceof MenuItemButton) {
                r_releasePorBtn = new DefaultUIContextRenderer(rBtn, "PA_Port_Release_Action");
                r_releasePorBtn.beforeActive();
                mpanel.addMenuRenderer("Release License", r_releasePorBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("QoS Enable");
            if (rBtn instanceof MenuItemButton) {
                r_qosEnableBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_QOS_EnableDisable_Action");
                r_qosEnableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("QoS Disable");
            if (rBtn instanceof MenuItemButton) {
                r_qosDisableBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_QOS_EnableDisable_Action");
                r_qosDisableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Re-Authenticate");
            if (rBtn instanceof MenuItemButton) {
                r_reAuthenticateBtn = new DefaultUIContextRenderer(rBtn, "PA_ReAuthenticate_Action");
                r_reAuthenticateBtn.beforeActive();
                mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("F-Port Trunking");
            if (rBtn instanceof MenuItemButton) {
                r_FPortTrunkingBtn = new DefaultUIContextRenderer(rBtn, "PA_FPort_Trunking_Action");
                r_FPortTrunkingBtn.beforeActive();
                mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("BB Credit");
            if (rBtn instanceof MenuItemButton) {
                r_FPortBBCreditBtn = new DefaultUIContextRenderer(rBtn, "PA_FPort_BBCredit_Action");
                r_FPortBBCreditBtn.beforeActive();
                mpanel.addMenuRenderer("BB Credit", r_FPortBBCreditBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Port Beacon Enable");
            if (rBtn instanceof MenuItemButton) {
                r_enablePortBeaconBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_PortBeacon_EnableDisable_Action");
                r_enablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Enable", r_enablePortBeaconBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Port Beacon Disable");
            if (rBtn instanceof MenuItemButton) {
                r_disablePortBeaconBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_PortBeacon_EnableDisable_Action");
                r_disablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Disable", r_disablePortBeaconBtn);
            }
            rBtn = null;
            rBtn = (MenuItemButton) map.get("Port peer Beacon Enable");
            if (rBtn instanceof MenuItemButton) {
                r_enableLCBBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
                r_enableLCBBtn.beforeActive();
                mpanel.addMenuRenderer("Port peer Beacon Enable", r_enableLCBBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Port peer Beacon Disable");
            if (rBtn instanceof MenuItemButton) {
                r_disableLCBBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_LinkCableBeacon_EnableDisable_Action");
                r_disableLCBBtn.beforeActive();
                mpanel.addMenuRenderer("Port peer Beacon Disable", r_disableLCBBtn);
            }
            rBtn = null;
            rBtn = (MenuItemButton) map.get("CSCTL Enable");
            if (rBtn instanceof MenuItemButton) {
                r_enableCSCTLBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_CSCTL_EnableDisable_Action");
                r_enableCSCTLBtn.beforeActive();
                mpanel.addMenuRenderer("CSCTL Enable", r_enableCSCTLBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("CSCTL Disable");
            if (rBtn instanceof MenuItemButton) {
                r_disableCSCTLBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_CSCTL_EnableDisable_Action");
                r_disableCSCTLBtn.beforeActive();
                mpanel.addMenuRenderer("CSCTL Disable", r_disableCSCTLBtn);
            }
            rBtn = null;
            rBtn = (MenuItemButton) map.get("Target Driven Zoning Mode Enable");
            if (rBtn instanceof MenuItemButton) {
                r_enableTDZBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_TDZ_EnableDisable_Action");
                r_enableTDZBtn.beforeActive();
                mpanel.addMenuRenderer("Target Driven Zoning Mode Enable", r_enableTDZBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Target Driven Zoning Mode Disable");
            if (rBtn instanceof MenuItemButton) {
                r_disableTDZBtn = new DefaultUIContextRenderer(rBtn, "PA_FCPort_TDZ_EnableDisable_Action");
                r_disableTDZBtn.beforeActive();
                mpanel.addMenuRenderer("Target Driven Zoning Mode Disable", r_disableTDZBtn);
            }

            rBtn = null;
            // ALPA Map is built only for AG switches of a type other than ELARA. Delete Port WWN
            // is never built at the "Port" level that the constructor uses.
            rBtn = (MenuItemButton) map.get("ALPA Map");
            if (rBtn instanceof MenuItemButton) {
                r_persistenAlpaMapBtn = new DefaultUIContextRenderer(rBtn, "Persistent_Alpha_Map");
                r_persistenAlpaMapBtn.beforeActive();
                mpanel.addMenuRenderer("ALPA Map", r_persistenAlpaMapBtn);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Delete Port WWN");
            if (rBtn instanceof MenuItemButton) {
                r_persistenAlpaDeleteBtn = new DefaultUIContextRenderer(rBtn, "Persistent_Alpha_Delete_Port_WWN");
                r_persistenAlpaDeleteBtn.beforeActive();
                mpanel.addMenuRenderer("Delete Port WWN", r_persistenAlpaDeleteBtn);
            }

            rBtn = null;
            // Speed Combination exists only when PortViewUtil reports speed combination support
            // for the switch.
            rBtn = (MenuItemButton) map.get("Speed Combination");
            if (rBtn instanceof MenuItemButton) {
                r_speedCombintaionBtn = new DefaultUIContextRenderer(rBtn, "PA_OCTET_Btn");
                r_speedCombintaionBtn.beforeActive();
                mpanel.addMenuRenderer("Speed Combination", r_speedCombintaionBtn);
            }

            // From here on, the compression, encryption, error correction and Non DFE buttons each
            // get a separate key for enable and for disable.
            rBtn = null;
            rBtn = (MenuItemButton) map.get("Compression Enable");
            if (rBtn instanceof MenuItemButton) {
                r_compressionEnable = new DefaultUIContextRenderer(rBtn, "PA_Compression_Enable_Btn");
                r_compressionEnable.beforeActive();
                mpanel.addMenuRenderer("Compression Enable", r_compressionEnable);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Compression Disable");
            if (rBtn instanceof MenuItemButton) {
                r_compressionDisable = new DefaultUIContextRenderer(rBtn, "PA_Compression_Disable_Btn");
                r_compressionDisable.beforeActive();
                mpanel.addMenuRenderer("Compression Disable", r_compressionDisable);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Encryption Enable");
            if (rBtn instanceof MenuItemButton) {
                r_encryptionEnable = new DefaultUIContextRenderer(rBtn, "PA_Encryption_Enable_Btn");
                r_encryptionEnable.beforeActive();
                mpanel.addMenuRenderer("Encryption Enable", r_encryptionEnable);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Encryption Disable");
            if (rBtn instanceof MenuItemButton) {
                r_encryptionDisable = new DefaultUIContextRenderer(rBtn, "PA_Encryption_Disable_Btn");
                r_encryptionDisable.beforeActive();
                mpanel.addMenuRenderer("Encryption Disable", r_encryptionDisable);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Forward Error Correction Enable");
            if (rBtn instanceof MenuItemButton) {
                r_fecEnable = new DefaultUIContextRenderer(rBtn, "PA_FEC_Enable_Btn");
                r_fecEnable.beforeActive();
                mpanel.addMenuRenderer("Forward Error Correction Enable", r_fecEnable);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Forward Error Correction Disable");
            if (rBtn instanceof MenuItemButton) {
                r_fecDisable = new DefaultUIContextRenderer(rBtn, "PA_FEC_Disable_Btn");
                r_fecDisable.beforeActive();
                mpanel.addMenuRenderer("Forward Error Correction Disable", r_fecDisable);
            }
            rBtn = null;
            rBtn = (MenuItemButton) map.get("Non DFE Enable");
            if (rBtn instanceof MenuItemButton) {
                r_nonDfeEnable = new DefaultUIContextRenderer(rBtn, "PA_NONDFE_Enable_Btn");
                r_nonDfeEnable.beforeActive();
                mpanel.addMenuRenderer("Non DFE Enable", r_nonDfeEnable);
            }

            rBtn = null;
            rBtn = (MenuItemButton) map.get("Non DFE Disable");
            if (rBtn instanceof MenuItemButton) {
                r_nonDfeDisable = new DefaultUIContextRenderer(rBtn, "PA_NONDFE_Disable_Btn");
                r_nonDfeDisable.beforeActive();
                mpanel.addMenuRenderer("Non DFE Disable", r_nonDfeDisable);
            }

        }
    }

    /**
     * Gets the name-value table for EX ports
     * 
     * @return ArrayList of string arrays
     */
    private ArrayList<String[]> getEXPortValues() {
        // Builds the EX-port rows. When the port is an online trunk member that is not the master,
        // and the master id is not the compared sentinel, fabric and neighbor details come from
        // the master port while the router cost still comes from this port. Otherwise both come
        // from this port.
        ExPortProperties eport = null;
        ArrayList<String[]> list = new ArrayList<String[]>();
        ExPortProperties eport1 = null;
        String routerCost = null;
        String trunk_master = m_portObj.getTrunkMasterPortId();

        // The && chain dereferences trunk_master only after the trunk, state and master checks
        // pass, so a port that is not trunked never touches it.
        if (m_portObj.isTrunkEnabled() && m_portObj.getPortState().equalsIgnoreCase("Online")
                && !m_portObj.isTrunkMaster() && !trunk_master.equalsIgnoreCase("fffffffe")) {
            // The master is looked up by its id on this port's own slot.
            Port basePortObj = m_portObj.getSlot().getPort(trunk_master);
            eport = basePortObj.getExPortProperties(false);
            eport1 = m_portObj.getExPortProperties(false);
            if (eport1 != null) {
                routerCost = String.valueOf(eport1.getFCRRouterPortCost());
            }
        } else {
            eport = m_portObj.getExPortProperties(false);

            if (eport != null) {
                routerCost = String.valueOf(eport.getFCRRouterPortCost());
            }
        }

        // With no EX properties the method returns an empty list, and updateGUI appends nothing.
        if (eport != null) {
            list.add(new String[] { "Fabric Id", String.valueOf(eport.getFabricID()) });

            list.add(new String[] { "Interopmode", getInteropModeString(eport.getInteropMode()) });
            // The domain id mode row appears only for values above zero.
            if (eport.getInteropModeDomainIdMode() > 0) {
                list.add(new String[] { "Domain Id Mode",
                        String.valueOf(eport.getInteropModeDomainIdMode()) });
            }

            list.add(new String[] { "FCR Router Port Cost", String.valueOf(routerCost) });

            // Neighbor rows appear only for a port that is both online and enabled. "Neighbor
            // Domain" is a heading row with an empty value, followed by indented sub-rows, each
            // added only when its value is non-null.
            if ((m_portObj.isOnline() && m_portObj.isPortEnabled())) {
                list.add(new String[] { "Neighbor Domain", "" });
                if (eport.getNeighborSwitchWWN() != null) {
                    // The leading spaces indent the sub-row labels under the heading in the table.
                    list.add(new String[] { "         WWN", eport.getNeighborSwitchWWN().toString() });
                }

                String n = eport.getNeighborSwitchName();
                if (n != null) {
                    list.add(new String[] { "         Name", n });
                }

                if (eport.getNeighborSwitchIP() != null) {
                    list.add(new String[] { "         IPv4 Address",
                            eport.getNeighborSwitchIP().toString() });
                }

                if (eport.getNeighborSwitchIPv6() != null) {
                    list.add(new String[] { "         IPv6 Address",
                            eport.getNeighborSwitchIPv6().toString() });
                }
            }
        }

        return list;
    }

    /**
     * Converts the numeric interop mode to its label. Mode 4 and any other unlisted value show
     * "Obroren Native", the same as 0.
     */
    private String getInteropModeString(int mode) {
        String s = null;

        // Values 1, 2, 3 and 5 map to their own labels; 0 falls through to the same text as the
        // default.
        switch (mode) {
            case 0:
                s = "Obroren Native";

                break;

            case 1:
                s = "Open";

                break;

            case 2:
                s = "McDATA Fabric";

                break;

            case 3:
                s = "McDATA Fabric Legacy";

                break;

            case 5:
                s = "Obroren NOS Fabric";

                break;

            default:
                s = "Obroren Native";

                break;
        }

        return s;
    }

    /**
     * Gets the name-value table for FC type ports
     * 
     * @return ArrayList of string arrays
     */
    private ArrayList<String[]> getFCPortValues() {
        // Builds the main rows. It first derives the speed strings and the allowed port type, then
        // emits either the advanced set or the basic set depending on basicMode, and finally
        // appends the remote rows for ICL ports in both modes. The list order is the display
        // order.
        Switch swimpl = AdvSwitchFactory.getInstance().getSwitch(false);
        String speed;

        speed = m_portObj.getSpeed();
        // getSpeed must return a decimal integer string; anything else makes Integer.valueOf
        // throw, and the table update stops.
        int speedInt = Integer.valueOf(speed.toString()).intValue();

        // Trace of the speed text: 0 and not negotiated gives "--", 0 and negotiated gives "AN", 8
        // and negotiated gives "N8", and 8 and not negotiated stays "8".
        if (speedInt == 0) {
            speed = "AN";
        }

        if ((speedInt == 0) && (!m_portObj.isSpeedNegotiated())) {
            speed = "--";
        } else if (m_portObj.isSpeedNegotiated() && (speedInt != 0)) {
            speed = "N" + speed;
        }
        // speedStr keeps this text for the "Speed (Gb/s)" row before speed is reused for the
        // configured value.
        String speedStr = speed;

        // For a negotiated port, values 1, 2 and 3 become "Auto", "Auto (s)" and "Auto (ax)"; any
        // other value keeps the text derived above. The result feeds the "Speed Configured" row.
        if (m_portObj.isSpeedNegotiated()) {
            int speedValue = m_portObj.getSpeedNegotiatedValue();

            if (speedValue == 1) {
                speed = "Auto";
            } else if (speedValue == 2) {
                speed = "Auto (s)";
            } else if (speedValue == 3) {
                speed = "Auto (ax)";
            }
        }

        String portNum = String.valueOf(m_portObj.getPortNumber());

        // A non-zero slot prefixes the formatted port number; for example, slot 3 gives "3/"
        // followed by the number, and slot 0 adds no prefix.
        portNum = m_portObj.setPortIDPortNumberDisplayFormat(m_portObj.getPortNumber(), 2);
        if (m_portObj.getSlotNumber() != 0) {
            portNum = m_portObj.getSlotNumber() + "/" + portNum;
        }

        // The allowed type is refined in steps, and a later step overrides an earlier one. The
        // order is: copper narrowing, U-Port expansion, the AG override, FCIP, the locked type on
        // Positron or Triton, and finally Xenon, which wins over everything.
        String allowedPortType = m_portObj.getAllowPortType();
        // A copper FC port that is not ICL, on an 8G embedded switch, loses the E-Port part:
        // "E-Port,L-Port" becomes "L-Port" and "E-Port,F-Port" becomes "F-Port".
        if ("FC".equalsIgnoreCase(m_portObj.getProtocol()) && !"ICL".equals(m_portObj.getPortKind())
                && "cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType())
                && SwitchUtil.is8GEmbeddedSwitch(swimpl.getSwitchType())) {
            if ("E-Port,L-Port".equalsIgnoreCase(allowedPortType)) {
                allowedPortType = "L-Port";
            } else if ("E-Port,F-Port".equalsIgnoreCase(allowedPortType)) {
                allowedPortType = "F-Port";
            }
        }
        // An FC U-Port is expanded. For example, a non-AG, non-ICL port without the copper
        // condition on a Condor3 port gives "E-Port,F-Port", and without Condor3 gives
        // "E-Port,F-Port,L-Port".
        if ("FC".equalsIgnoreCase(m_portObj.getProtocol()) && "U-Port".equalsIgnoreCase(allowedPortType)) {
            if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
                allowedPortType = "F-Port";
            } else if (("ICL").equals(m_portObj.getPortKind())) {
                allowedPortType = "N/A";
            } else if (!("ICL").equals(m_portObj.getPortKind())
                    && "cu".equalsIgnoreCase(m_portObj.getPortStatusModel().getGbicType())
                    && SwitchUtil.is8GEmbeddedSwitch(swimpl.getSwitchType())) {
                if (m_portObj.isCondor3Supported()) {
                    allowedPortType = "F-Port";
                } else {
                    allowedPortType = "F-Port,L-Port";
                }
            } else if (m_portObj.isCondor3Supported()) {
                allowedPortType = "E-Port,F-Port";
            } else {
                allowedPortType = "E-Port,F-Port,L-Port";
            }
        }

        // On an AG switch the current port type alone decides, whatever the earlier steps set:
        // N-Port gives "N-Port", U-Port gives "F-Port,N-Port", and anything else gives "F-Port".
        if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
            String portType = m_portObj.getPortType();
            if (portType.equalsIgnoreCase("N-Port")) {
                allowedPortType = "N-Port";
            } else if (portType.equalsIgnoreCase("U-Port")) {
                allowedPortType = "F-Port,N-Port";
            } else {
                allowedPortType = "F-Port";
            }

        }
        // Only an FCIP port whose allowed type is still U-Port becomes VE-Port.
        if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol()) && "U-Port".equalsIgnoreCase(allowedPortType)) {
            allowedPortType = "VE-Port";
        }

        // With E-ports disabled, only a locked G-Port changes, to F-Port. Otherwise a locked
        // G-Port or U-Port becomes "E-Port,F-Port", and any other locked type keeps the earlier
        // value.
        if (m_portObj.isOnPositron() || m_portObj.isOnTriton()) {
            if (m_portObj.isEPortDisabled()) {

                if ("G-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {

                    allowedPortType = "F-Port";
                }

            } else {

                if ("G-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {
                    allowedPortType = "E-Port,F-Port";

                } else if ("U-Port".equalsIgnoreCase(m_portObj.getLockedPortType())) {
                    allowedPortType = "E-Port,F-Port";
                }

            }

        }

        // This is the last step, so a port on Xenon always shows "E-Port".
        if (m_portObj.isOnXenon()) {
            allowedPortType = "E-Port";
        }

        String strIndexLabel = "Port Index";

        ArrayList<String[]> list = new ArrayList<String[]>();

        // Advanced mode: logical ports show the raw number with no slot prefix and no name row.
        if (!basicMode) {
            if (!m_portObj.isLogicalPort()) {
                list.add(new String[] { "Port Number", portNum });
            } else {
                list.add(new String[] { "Port Number", String.valueOf(m_portObj.getPortNumber()) });
            }

            if (!m_portObj.isLogicalPort()) {
                list.add(new String[] { "Port Name", m_portObj.getPortName() });
            }

            list.add(new String[] { "Port WWN", m_portObj.getWwn() });
            list.add(new String[] { "Port Media",
                    String.valueOf(m_portObj.getPortStatusModel().getGbicType()) });
            list.add(new String[] { "Port Type", m_portObj.getPortType() });

            // The D-Port over DWDM row exists only for Condor3 ports.
            if (m_portObj.isCondor3Supported()) {
                list.add(new String[] { "D-Port over DWDM", PortViewUtil.getDWDMStatus(m_portObj) });
            }
            // ICL ports get no Bound Status row.
            if (!m_portObj.getPortKind().equalsIgnoreCase("ICL")) {
                list.add(new String[] { "Bound Status",
                        PortViewUtil.getBoundStatus(m_portObj) ? "Yes" : "No" });
            }
            list.add(new String[] { "Port protocol", m_portObj.getProtocol() });
            list.add(new String[] { "Allowed Port Type", allowedPortType });

            // FCIP ports show the allocated bandwidth in place of the three speed rows.
            if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
                list.add(new String[] { "Bandwidth Allocated", m_portObj.getBandwidth() });
            } else {
                if (!m_portObj.isLogicalPort()) {
                    list.add(new String[] { "Speed (Gb/s)", speedStr });
                }

                // The Speed Combination row is skipped whenever the shared ICL flag is set, even
                // if the switch supports speed combinations.
                if (!isICLPortSupport
                        && PortViewUtil.isSpeedComboSupported(m_portObj.getSlot().getSwitch())) {
                    list.add(new String[] { "Speed Combination", m_portObj.getOctetSpeedInString() });
                }

                list.add(new String[] { "Speed Configured", speed });

            }

            // Logical ports list their physical ports from getXislList; physical ports show "N/A".
            if (m_portObj.isLogicalPort()) {
                list.add(new String[] { "Physical Port", m_portObj.getXislList() });

            } else {
                list.add(new String[] { "Physical Port", "N/A" });

            }

            // Rate limit, QoS and CSCTL rows are left out whenever either shared flag is set. A
            // capable port with a limit of 0 shows "Not Initialized", and CSCTL is also left out
            // on AG switches.
            if (!isVePortSupport && !isICLPortSupport) {
                if (m_portObj.isRateLimitCapable()) {
                    if (m_portObj.getRateLimit() == 0) {
                        list.add(new String[] { "Ingress Rate Limit (Gb/s)",
                                String.valueOf("Not Initialized") });
                    } else {
                        list.add(new String[] { "Ingress Rate Limit (Gb/s)",
                                String.valueOf(m_portObj.getRateLimitInGbps()) });
                    }
                } else {
                    list.add(new String[] { "Ingress Rate Limit (Gb/s)",
                            String.valueOf("Not Available") });
                }

                // QoS status
                if (m_portObj.isQOSEnabled()) {
                    list.add(new String[] { "QoS Status", "Enabled" });
                } else {
                    list.add(new String[] { "QoS Status", "Disabled" });
                }

                if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
                    if (m_portObj.getCSCTLEnabled()) {
                        list.add(new String[] { "CSCTL Mode", "Enabled" });
                    } else {
                        list.add(new String[] { "CSCTL Mode", "Disabled" });
                    }
                }
            }

            // Long Distance Mode
            if (!isVePortSupport && !isICLPortSupport) {
                // The code is turned into a label; for example, "3" becomes "LE:<=10 Km" and "-1"
                // becomes "N/A".
                list.add(new String[] { "Long Distance Mode",
                        convertLinkDistanceToMaxDistance(m_portObj.getLinkDistance()) });
            }

            if (!m_portObj.getSlot().getSwitch().isAGEnabled() && !isVePortSupport
                    && !isICLPortSupport) {
                list.add(new String[] { "Desired Distance (km)", m_portObj.getEstimatedDistance() });
            }

            // The case-insensitive match means "unknown" in any case shows as "N/A".
            if (m_portObj.getStatus().equalsIgnoreCase("UNKNOWN")) {
                list.add(new String[] { "Port Status", "N/A" });
            } else {
                list.add(new String[] { "Port Status", m_portObj.getStatus() });
            }

            list.add(new String[] { "Health", m_portObj.getHealth() });

            // SFP type 0 gets a "(10G SFP+) " prefix. Extra info "X" gives "(10G SFP+) - X", while
            // empty info leaves just the prefix with its trailing space.
            if (m_portObj.getSFPType() == 0) {
                list.add(new String[] {
                        "Additional Port Info",
                        String.valueOf("(10G SFP+) "
                                + ((m_portObj.getAdditionalPortInfo().length() == 0) ? m_portObj
                                        .getAdditionalPortInfo() : ("- " + m_portObj
                                        .getAdditionalPortInfo()))) });
            } else {
                list.add(new String[] { "Additional Port Info",
                        String.valueOf(m_portObj.getAdditionalPortInfo()) });
            }
            list.add(new String[] { "Controllable ", m_portObj.getControllable() });

            if (!isVePortSupport && !isICLPortSupport) {
                if (!m_portObj.isLogicalPort()) {
                    list.add(new String[] { "Licensed", m_portObj.isLicensable() });
                } else {
                    list.add(new String[] { "Licensed", "N/A" });
                }
            }

            // The index uses the same display format as the port number and gets a " (Swapped)"
            // suffix for swapped ports.
            String portIndex = m_portObj.setPortIDPortNumberDisplayFormat(
                    m_portObj.getPortIndex(), 2);

            if (m_portObj.isSwapped()) {
                list.add(new String[] { strIndexLabel, portIndex + " (Swapped)" });
            } else {
                list.add(new String[] { strIndexLabel, portIndex });
            }

            // Non-physical ports show "N/A" for trunking; the row is left out on AG switches and
            // whenever either flag is set.
            if (!m_portObj.getSlot().getSwitch().isAGEnabled() && !isVePortSupport
                    && !isICLPortSupport) {
                String trunkingEnabled = "N/A";

                if (m_portObj.isPhysical()) {
                    if (m_portObj.isTrunkEnabled()) {
                        trunkingEnabled = "Enabled";
                    } else {
                        trunkingEnabled = "Disabled";
                    }
                }

                list.add(new String[] { "Trunking ", trunkingEnabled });
            }
            if (!isVePortSupport && !isICLPortSupport) {
                // Trunk Port State stays empty when the port has no master port id; otherwise it
                // is Master or Slave according to isMasterPort.
                String masterSlaveState = "";

                if ((m_portObj.getMasterPort() != null) && (m_portObj.getMasterPort().length() > 0)) {
                    if (m_portObj.isMasterPort()) {
                        masterSlaveState = "Master";
                    } else {
                        masterSlaveState = "Slave";
                    }
                }
                list.add(new String[] { "Trunk Port State", masterSlaveState });

                String masterPort = "";

                if ((m_portObj.getMasterPort() != null) && (m_portObj.getMasterPort() != "")) {
                    masterPort = m_portObj.getMasterPort();
                }

                list.add(new String[] { "Master Port", masterPort });
                // masterPort is reused as scratch for the Logical Port WWN row and reset here, so
                // AG switches, which skip the block below, show an empty WWN.
                masterPort = "";

                if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
                    String trunkIndex = "";

                    // A trunk area id of -1 leaves the Trunk Index row empty.
                    if (m_portObj.getTrunkAreaId() != -1) {
                        trunkIndex = String.valueOf(m_portObj.getTrunkAreaId());
                    }

                    list.add(new String[] { "Trunk Index", trunkIndex });

                    masterPort = "";
                    if ((m_portObj.getLogicalPortWWN() != null)
                            && (m_portObj.getLogicalPortWWN() != "")) {
                        masterPort = m_portObj.getLogicalPortWWN();

                    }
                }
                list.add(new String[] { "Logical Port WWN", masterPort });
            }
            if (!isVePortSupport && !isICLPortSupport) {
                // NPIV
                if (m_portObj.isNPIVEnabled()) {
                    list.add(new String[] { "NPIV ", "Enabled" });
                } else {
                    list.add(new String[] { "NPIV ", "Disabled" });
                }

                // A port that is not NPIV capable always shows the fixed text "126" rather than a
                // value read from the port.
                if (m_portObj.isNPIVCapable()) {
                    list.add(new String[] { "NPIV Max Login",
                            String.valueOf(m_portObj.getPortNpivLimit()) });
                } else {
                    list.add(new String[] { "NPIV Max Login", "126" });
                }

                // Auth type
                list.add(new String[] { "Authentication", m_portObj.getAuthenticationType() });
            }
            // In advanced mode the AG rows sit in the middle of the table, before Port Id and the
            // beacon rows.
            loadAGDetails(list);

            // With the ICL flag set, only an ICL port locked as EX-Port shows its id; every other
            // port gets dashes.
            if (isICLPortSupport) {

                if (m_portObj.getPortKind().equalsIgnoreCase("ICL")
                        && (m_portObj.getLockedPortType().equals("EX-Port"))) {

                    list.add(new String[] { "Port Id", "0x" + m_portObj.getPortId().toUpperCase() });

                } else {
                    list.add(new String[] { "Port Id", "------" });

                }
            }

            // Non-logical, non-ICL ports show "0x" followed by the upper-cased id; for example,
            // "0a1b00" shows as "0x0A1B00".
            if (!m_portObj.isLogicalPort() && !m_portObj.getPortKind().equalsIgnoreCase("ICL")) {
                list.add(new String[] { "Port Id", "0x" + m_portObj.getPortId().toUpperCase() });
            }
            // Port beaconing and peer beacon
            if (!isVePortSupport && !isICLPortSupport) {
                // The nested conditional shows "N/A" when beaconing is unsupported and otherwise
                // shows the enabled state; the peer beacon row below follows the same pattern.
                list.add(new String[] {
                        "Port Beaconing",
                        m_portObj.isPortBeaconingSupported() ? m_portObj.isPortBeaconEnabled() ? "Enabled"
                                : "Disabled"
                                : "N/A" });
            }

            if (!isVePortSupport && !isICLPortSupport) {
                list.add(new String[] {
                        "Port Peer Beacon",
                        m_portObj.isLCBSupported() ? m_portObj.isLinkCableBeaconEnabled() ? "Enabled"
                                : "Disabled"
                                : "N/A" });
            }
            // The compression ratio is derived from the compression state label together with the
            // port. When this branch does not apply, the NA rows are added only when neither flag
            // is set.
            if (m_portObj.isPortEncAndCompressionSupported() && !swimpl.isAGEnabled()
                    && !isVePortSupport) {
                list.add(new String[] {
                        "Compression",
                        PortViewUtil
                                .getEncAndCompressionState(m_portObj.getCompression()) });
                list.add(new String[] {
                        "Encryption",
                        PortViewUtil
                                .getEncAndCompressionState(m_portObj.getEncryption()) });
                String ratio = PortViewUtil.getCompressionRatioValue(PortViewUtil
                        .getEncAndCompressionState(m_portObj.getCompression()), m_portObj);
                list
                        .add(new String[] { "Compression Ratio",
                                ratio });

            } else {

                if (!isVePortSupport && !isICLPortSupport) {
                    list.add(new String[] { "Compression", "NA" });
                    list.add(new String[] { "Encryption", "NA" });
                    list.add(new String[] { "Compression Ratio",
                            "N/A" });
                }
            }

            // Enabled error correction appends its state in parentheses, giving "Enabled ("
            // followed by the state and ")"; other values are shown as returned.
            if (m_portObj.isPortFECSupported()) {
                String fecString = m_portObj.getFEC();
                if (fecString.equals("Enabled")) {
                    fecString = fecString + " (" + m_portObj.getFECState() + ")";
                }

                list.add(new String[] { "Forward Error Correction", fecString });
            } else {
                if (!isVePortSupport) {
                    list.add(new String[] { "Forward Error Correction", "NA" });
                }
            }

            // A Condor3 port whose Non DFE value is null gets no row at all; "ON" shows as Enabled
            // and any other value as Disabled.
            if (m_portObj.isCondor3Supported()) {

                if (m_portObj.getNonDfe() != null) {
                    if (m_portObj.getNonDfe().equals("ON")) {
                        list.add(new String[] { "Non DFE", "Enabled" });
                    } else {
                        list.add(new String[] { "Non DFE", "Disabled" });
                    }
                }
            } else {
                list.add(new String[] { "Non DFE", "NA" });
            }

            // The zoning row is left out on AG switches and whenever either flag is set;
            // unsupported ports show "N/A".
            if (!isVePortSupport && !isICLPortSupport && !swimpl.isAGEnabled()) {
                list.add(new String[] {
                        "Target Driven Zoning Mode",
                        m_portObj.isTdzSupported() ? m_portObj.isTdzEnabled() ? "Enabled"
                                : "Disabled"
                                : "N/A" });
            }

        } else {
            // Basic Mode
            if (!m_portObj.isLogicalPort()) {
                list.add(new String[] { "Port Number", portNum });
            } else {
                list.add(new String[] { "Port Number", String.valueOf(m_portObj.getPortNumber()) });
            }

            if (!m_portObj.isLogicalPort()) {
                list.add(new String[] { "Port Name", m_portObj.getPortName() });
            }
            // In basic mode the protocol row comes before the WWN. Speed Configured, rate limit,
            // trunk, NPIV, beacon and feature rows are left out here.
            list.add(new String[] { "Port protocol", m_portObj.getProtocol() });
            list.add(new String[] { "Port WWN", m_portObj.getWwn() });
            list.add(new String[] { "Port Media",
                    String.valueOf(m_portObj.getPortStatusModel().getGbicType()) });
            list.add(new String[] { "Port Type", m_portObj.getPortType() });

            if (!m_portObj.getPortKind().equalsIgnoreCase("ICL")) {
                list.add(new String[] { "Bound Status",
                        PortViewUtil.getBoundStatus(m_portObj) ? "Yes" : "No" });
            }
            list.add(new String[] { "Allowed Port Type", allowedPortType });

            if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
                list.add(new String[] { "Bandwidth Allocated", m_portObj.getBandwidth() });
            } else {
                if (!m_portObj.isLogicalPort()) {
                    list.add(new String[] { "Speed (Gb/s)", speedStr });
                }
            }

            if (m_portObj.getStatus().equalsIgnoreCase("UNKNOWN")) {
                list.add(new String[] { "Port Status", "N/A" });
            } else {
                list.add(new String[] { "Port Status", m_portObj.getStatus() });
            }

            list.add(new String[] { "Health", m_portObj.getHealth() });

            if (m_portObj.getSFPType() == 0) {
                list.add(new String[] {
                        "Additional Port Info",
                        String.valueOf("(10G SFP+) "
                                + ((m_portObj.getAdditionalPortInfo().length() == 0) ? m_portObj
                                        .getAdditionalPortInfo() : ("- " + m_portObj
                                        .getAdditionalPortInfo()))) });
            } else {
                list.add(new String[] { "Additional Port Info",
                        String.valueOf(m_portObj.getAdditionalPortInfo()) });
            }
            if (!isVePortSupport && !isICLPortSupport) {
                // The F-Port BB Credit row appears only in basic mode, and only when neither
                // shared flag is set.
                list.add(new String[] { "F-Port BB Credit",
                        Integer.toString(m_portObj.getBufferReserved()) });
            }

            // In basic mode the AG rows come at the end, just before any ICL remote rows.
            loadAGDetails(list);
        }

        // The ICL remote rows are added in both modes; the match on the port kind is
        // case-sensitive here.
        if (("ICL").equals(m_portObj.getPortKind())) {
            list.add(new String[] { "Remote Port", m_portObj.getRemotePort() });
            list.add(new String[] { "Remote Node", m_portObj.getRemoteNode() });

        }
        return list;
    }

    /*
     * Gets the port information in Access Gateway enabled switches
     */
    private void loadAGDetails(ArrayList<String[]> list) {
        // Nothing is added unless the port's own switch is AG-enabled. The ELARA check reads the
        // type of the switch from the factory instead.
        Switch swimpl = AdvSwitchFactory.getInstance().getSwitch(false);

        if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
            String portType = m_portObj.getPortType();
            // N-Ports get their F-Port mappings and failover and failback policies, each shown as
            // Enabled or Disabled.
            if (("N-Port").equalsIgnoreCase(portType)) {
                String strFailover = "Disabled";
                String strFailBack = "Disabled";

                if (m_portObj.isFailOver()) {
                    strFailover = "Enabled";
                }

                if (m_portObj.isFailBack()) {
                    strFailBack = "Enabled";
                }

                list.add(new String[] { "Online F-Port Mapping", m_portObj.getOnlineFportNums() });
                list.add(new String[] { "Primary F-Port Mapping", m_portObj.getPrimaryPortNums() });
                // Switches of the ELARA type show "N/A" for the static mapping.
                if (swimpl.getSwitchType() != SwType.ELARA.getType()) {
                    list
                            .add(new String[] { "Static F-Port Mapping",
                                    m_portObj.getStaticPortNums() });
                } else {
                    list.add(new String[] { "Static F-Port Mapping", "N/A" });
                }
                list.add(new String[] { "Secondary F-Port Mapping",
                        m_portObj.getSecondaryPortNums() });

                list.add(new String[] { "Failover Policy", strFailover });

                list.add(new String[] { "Failback Policy", strFailBack });

            } else {
                // Only the label depends on the primary mapping flag; both labels show the value
                // from getPrimaryNPort.
                if (m_portObj.isMapedToPrimaryNPort()) {
                    list.add(new String[] { "Primary N-Port Mapping", m_portObj.getPrimaryNPort() });
                } else {
                    list.add(new String[] { "Static N-Port Mapping", m_portObj.getPrimaryNPort() });
                }

                list.add(new String[] { "Secondary Failover N-Port Mapping",
                        m_portObj.getSecondaryNPort() });
            }
        }
    }

    /**
     * Maps a link distance code to a label. Codes 0, 3, 5 and 6 have their own labels, a code
     * starting with "-" gives "N/A", and any other code, such as "1", falls back to "L0:Normal".
     * The argument must be non-null, because startsWith is reached on null.
     */
    public static String convertLinkDistanceToMaxDistance(String linkdist) {
        String str = "L0:Normal";

        if ("0".equalsIgnoreCase(linkdist)) {
            str = "L0:Normal";
        } else if ("3".equalsIgnoreCase(linkdist)) {
            str = "LE:<=10 Km";
        } else if ("5".equalsIgnoreCase(linkdist)) {
            str = "LD:Auto";
        } else if ("6".equalsIgnoreCase(linkdist)) {
            str = "LS:Static";
        } else if (linkdist.startsWith("-")) {
            str = "N/A";
        }

        return str;
    }

    /**
     * Maps a label back to its code; any unknown label gives "0", and the argument must be
     * non-null. For example, "L1:<=50 Km" gives "1", which the method above turns into
     * "L0:Normal".
     */
    public static String convertLDModeToLinkedDistance(String ldmode) {
        String dist = "0";

        if (ldmode.equalsIgnoreCase("L0:Normal")) {
            dist = "0";
        } else if (ldmode.equalsIgnoreCase("L1:<=50 Km")) {
            dist = "1";
        } else if (ldmode.equalsIgnoreCase("L2:<=100 Km")) {
            dist = "2";
        } else if (ldmode.equalsIgnoreCase("LE:<=10 Km")) {
            dist = "3";
        } else if (ldmode.equalsIgnoreCase("L0.5:<=25 Km")) {
            dist = "4";
        } else if (ldmode.equalsIgnoreCase("LD:Auto")) {
            dist = "5";
        } else if (ldmode.equalsIgnoreCase("LS:Static")) {
            dist = "6";

        }

        return dist;
    }

    /**
     * Creates the toolbar button groups for the View
     * 
     * @param displayLevelButtons
     *            to indicate what display level is showing this view (ie fabric,
     *            switch, port, etc)
     * 
     * @return A map with its key as the category and the value as a list of
     *         menu buttons, which would be in the form of a String array: {
     *         <name of menu item>, <tooltip text>, <alt-key command>, <action
     *         command> }
     */
    public static Map<String, List<String[]>> getToolBarButtonCreationList(
            String displayLevelButtons) {
        // The static field is written before anything else, so it records the level of the last
        // build.
        GeneralVAImpl.displayLevelButtons = displayLevelButtons;

        // The groups depend on the switch current at call time, so a view built before a switch
        // change keeps the earlier groups.
        Switch swimpl = AdvSwitchFactory.getInstance().getSwitch(false);
        // LinkedHashMap keeps insertion order, so groups appear in the order they are put. Each
        // entry holds the name, tooltip, Alt key and action command.
        Map<String, List<String[]>> map = new LinkedHashMap<String, List<String[]>>();

        // Properties
        String[] propBtn = new String[] { "Properties", "Properties", "V", "Properties" };
        String[] renamePort = new String[] { "Rename", "Rename", "R", "Rename" };
        String[] edit = new String[] { "Edit", "Edit", "E", "Edit" };
        String[] reAuthenticate = new String[] { "Re-Authenticate", "Initialize Authentication",
                "H", "Re-Authenticate" };
        String[] ReservePort = new String[] { "Reserve License", "Reserve Port", "S",
                "Reserve Port" };
        String[] ReleasePort = new String[] { "Release License", "Release Port", "C",
                "Release Port" };
        String[] deviceDetails = new String[] { "Device Details", "DeviceDetails", "T",
                "DeviceDetails" };

        String[] fnport = new String[] { "Configure F-N Port Mappings",
                "Configure F-N Port Mappings", "M", "Configure F-N Port Mappings" };
        String[] wwnnport = new String[] { "Configure WWN-N Port Mappings",
                "Configure WWN-NPort Mappings", "W", "Configure WWN-N Port Mappings" };
        String[] nportgroup = new String[] { "Configure N-Port Groups",
                "Configure N-Port Groups and Port Group Policy", "F", "Configure N-Port Groups" };
        String[] speedCombination = new String[] { "Speed Combination",
                "Speed Combination", "C", "Speed Combination" };
        String[] deletePortWwn = new String[] { "Delete Port WWN", "Delete Port WWN", "T",
                "Delete Port WWN" };
        String[] persistentAlphaMap = new String[] { "ALPA Map", "ALPA Map", "A", "ALPA Map" };
        String[] fportbbcredit = new String[] { "BB Credit",
                "Configure F-Port BB Credit", "B", "BB Credit" };
        String[] swap = new String[] { "Swap", "Swap", "W", "Swap" };
        String[] fportTrunk = new String[] { "F-Port Trunking", "F-Port Trunking", "K",
                "F-Port Trunking" };

        // NPIV
        String[] npivEnable = new String[] { "NPIV Enable", "Enable NPIV", "P", "Enable NPIV" };
        String[] npivDisable = new String[] { "NPIV Disable", "Disable NPIV", "L", "Disable NPIV" };
        String[] npivMaxLogin = new String[] { "NPIV Max Login", "NPIV Max Login", "X",
                "NPIV Max Login" };

        // port
        String[] enablePort = new String[] { "Port Enable", "Enable", "N", "Enable" };
        String[] disablePort = new String[] { "Port Disable", "Disable", "D", "Disable" };
        String[] enableQos = new String[] { "QoS Enable", "QoS Enable", "Q", "QoS Enable" };
        String[] disableQos = new String[] { "QoS Disable", "QoS Disable", "O", "QoS Disable" };

        // Persistent

        String[] enablePersistent = new String[] { "Persistent Enable", "Persistent Enable", "S",
                "PersistentEnable" };
        String[] disablePersistent = new String[] { "Persistent Disable", "Persistent Disable", "I",
                "PersistentDisable" };

        // Trunk
        String[] enableTrunking = new String[] { "Trunking Enable", "Enable Trunk", "U",
                "EnableTrunk" };
        String[] disableTrunking = new String[] { "Trunking Disable", "Disable Trunk", "G",
                "DisableTrunk" };
        // portBinding
        String[] bindPortPID = new String[] { "Binding Bind PID", "PID Bind(Alt+Y)", "Y",
                "PID Bind(Alt+Y)" };
        String[] unbindPortPID = new String[] { "Binding Un-Bind PID", "PID Un-Bind(Alt+Z)", "Z",
                "PID Un-Bind(Alt+Z)" };

        // port Beaconing

        String[] enablePortBeaconing = new String[] { "Port Beacon Enable", "Port Beacon Enable", "P",
                "Port Beacon Enable" };
        String[] disablePortBeaconing = new String[] { "Port Beacon Disable", "Port Beacon Disable", "O",
                "Port Beacon Disable" };

        // peer beaconing

        String[] enablePeerPortBeaconing = new String[] { "Port peer Beacon Enable",
                "Port peer Beacon Enable", "L", "Port peer Beacon Enable" };
        String[] disablePeerPortBeaconing = new String[] { "Port peer Beacon Disable",
                "Port peer Beacon Disable", "C", "Port peer Beacon Disable" };

        // CSCTL
        String[] enableCsctl = new String[] { "CSCTL Enable", "CSCTL Enable", "Q", "CSCTL Enable" };
        String[] disableCsctl = new String[] { "CSCTL Disable", "CSCTL Disable", "O",
                "CSCTL Disable" };

        // Compression and Encryption
        String[] enableCompression = new String[] { "Compression Enable", "Compression Enable", "C",
                "Compression Enable" };
        String[] disableCompression = new String[] { "Compression Disable",
                "Compression Disable", "D", "Compression Disable" };
        String[] enableEncryption = new String[] { "Encryption Enable", "Encryption Enable", "E",
                "Encryption Enable" };
        String[] disableEncryption = new String[] { "Encryption Disable", "Encryption Disable", "D",
                "Encryption Disable" };

        // Forward Error Correcton
        String[] enablefec = new String[] { "Forward Error Correction Enable",
                "Forward Error Correcton Enable", "F", "Forward Error Correcton Enable" };
        String[] disablefec = new String[] { "Forward Error Correction Disable",
                "Forward Error Correcton Disable", "E", "Forward Error Correcton Disable" };
        // Non Dfe
        String[] enablenondfe = new String[] { "Non DFE Enable", "Non Dfe Enable", "N",
                "Non Dfe Enable" };
        String[] disablenondfe = new String[] { "Non DFE Disable", "Non Dfe Disable", "O",
                "Non Dfe Disable" };

        // Target Driven Zoning Mode
        String[] enableTDZ = new String[] { "Target Driven Zoning Mode Enable",
                "Target Driven Zoning Mode Enable", "T", "Target Driven Zoning Mode Enable" };
        String[] disableTDZ = new String[] { "Target Driven Zoning Mode Disable",
                "Target Driven Zoning Mode Disable", "D", "Target Driven Zoning Mode Disable" };
        // buttons
        List<String[]> buttons = new ArrayList<String[]>();

        // The Actions group starts with five fixed buttons; the conditional ones follow, and
        // F-Port Trunking is always last.
        buttons.add(edit);
        buttons.add(renamePort);
        buttons.add(fportbbcredit);
        buttons.add(reAuthenticate);
        buttons.add(swap);

        if (PortViewUtil.isSpeedComboSupported(swimpl)) {
            buttons.add(speedCombination);
        }
        if (swimpl.isDPODSupported()) {
            buttons.add(ReservePort);
            buttons.add(ReleasePort);
        }
        // Outside the "Port" level on AG switches, the N-Port group and F-N mapping buttons are
        // added. The WWN-N mapping button is left out for the MACE and ELARA types.
        if (!"Port".equalsIgnoreCase(displayLevelButtons) && swimpl.isAGEnabled()) {
            buttons.add(nportgroup);
            buttons.add(fnport);
            if (swimpl.getSwitchType() != SwType.MACE.getType() && swimpl.getSwitchType() != SwType.ELARA.getType()) {
                buttons.add(wwnnport);
            }
        }

        // At the "Port" level, Router Port Cost, built inline, and Device Details are added;
        // updateGUI later decides whether they are visible.
        if ("Port".equalsIgnoreCase(displayLevelButtons)) {
            buttons.add(new String[] { "Router Port Cost", "Set FCR Router Port Cost", "C",
                    "RouterPortCost" });
            buttons.add(deviceDetails);
        }

        // ALPA Map is added at every level on AG switches that are not ELARA; Delete Port WWN
        // below additionally requires a non-"Port" level.
        if (swimpl.isAGEnabled() && swimpl.getSwitchType() != SwType.ELARA.getType()) {
            buttons.add(persistentAlphaMap);
        }
        if (!"Port".equalsIgnoreCase(displayLevelButtons) && swimpl.isAGEnabled()
                && swimpl.getSwitchType() != SwType.ELARA.getType()) {
            buttons.add(deletePortWwn);
        }

        buttons.add(fportTrunk);
        map.put("Actions", buttons);

        // Each group gets a fresh list, so no two groups share an entry list.
        List<String[]> plblist = new ArrayList<String[]>();
        plblist.add(enablePort);
        plblist.add(disablePort);
        map.put("Enable / Disable", plblist);

        plblist = new ArrayList<String[]>();
        plblist.add(enablePersistent);
        plblist.add(disablePersistent);
        map.put("Persistent Enable / Disable", plblist);

        // port Binding
        if (!swimpl.isAGEnabled() && enableBindUnbindButton()) {

            plblist = new ArrayList<String[]>();

            plblist.add(bindPortPID);
            plblist.add(unbindPortPID);
            map.put("Binding", plblist);
        }
        // Port Beaconing
        plblist = new ArrayList<String[]>();
        plblist.add(enablePortBeaconing);
        plblist.add(disablePortBeaconing);
        map.put("Port Beacon", plblist);

        // Peer Beaconing
        plblist = new ArrayList<String[]>();
        plblist.add(enablePeerPortBeaconing);
        plblist.add(disablePeerPortBeaconing);
        map.put("Port Peer Beacon", plblist);

        // CSCTL
        if (!swimpl.isAGEnabled()) {
            plblist = new ArrayList<String[]>();
            plblist.add(enableCsctl);
            plblist.add(disableCsctl);
            map.put("CSCTL", plblist);
        }
        // Compression and Encryption
        if (PortViewUtil.isC3Supported(swimpl) && !swimpl.isAGEnabled()) {
            plblist = new ArrayList<String[]>();
            plblist.add(enableCompression);
            plblist.add(disableCompression);
            map.put("Compression", plblist);

            plblist = new ArrayList<String[]>();
            plblist.add(enableEncryption);
            plblist.add(disableEncryption);
            map.put("Encryption", plblist);

        }
        // Non-Dfe
        if ((PortViewUtil.isC3Supported(swimpl) && !isVePortSupport && !isICLPortSupport)
                || swimpl.isAGEnabled()) {
            plblist = new ArrayList<String[]>();
            plblist.add(enablenondfe);
            plblist.add(disablenondfe);
            map.put("Non DFE", plblist);
        }
        // Forward Error Corection

        if (PortViewUtil.isFECSupported(swimpl)) {
            plblist = new ArrayList<String[]>();
            plblist.add(enablefec);
            plblist.add(disablefec);
            map.put("Forward Error Correction", plblist);

        }

        // NPIV

        plblist = new ArrayList<String[]>();
        plblist.add(npivEnable);
        plblist.add(npivDisable);
        plblist.add(npivMaxLogin);
        map.put("NPIV", plblist);

        // Trunking

        plblist = new ArrayList<String[]>();
        plblist.add(enableTrunking);
        plblist.add(disableTrunking);
        map.put("Trunking", plblist);

        // QoS
        plblist = new ArrayList<String[]>();
        plblist.add(enableQos);
        plblist.add(disableQos);
        map.put("QoS", plblist);

        // Target Driven Zoning Mode
        if (!isVePortSupport && !isICLPortSupport && !swimpl.isAGEnabled()) {
            plblist = new ArrayList<String[]>();
            plblist.add(enableTDZ);
            plblist.add(disableTDZ);
            map.put("Target Driven Zoning Mode", plblist);
        }

        // Properties is added only outside the "Port" level, so the view built by the constructor
        // never has it.
        if (!"Port".equalsIgnoreCase(displayLevelButtons)) {

            plblist = new ArrayList<String[]>();
            plblist.add(propBtn);
            map.put("Properties", plblist);
        }

        return map;
    }

    /**
     * Stores the port, rebuilds the rows, then adjusts the buttons. The AG, VE and ICL
     * restrictions run after setMenuItemsBasedOnPorts, so their settings are the last applied. A
     * null port fails at the first slot lookup.
     */
    private void updateGUI(Port port) {

        m_portObj = port;
        // On a Xenon-supported slot both trunking buttons are disabled.
        if (this.m_portObj.getSlot().isXenonSupported()) {
            mpanel.setButtonEnabled("Trunking Enable", false);
            mpanel.setButtonEnabled("Trunking Disable", false);
        }

        ArrayList<String[]> values = getFCPortValues();
        // Router Port Cost is hidden by default and shown again below only for EX or VEX ports.
        mpanel.setButtonVisible("Router Port Cost", false);
        // Device Details is shown only for F-Ports and L-Ports that are online; the exact-case
        // type match means "f-port" would not count.
        if (("F-Port".equals(this.m_portObj.getPortType()) || "L-Port".equals(this.m_portObj
                .getPortType()))
                && "Online".equalsIgnoreCase(this.m_portObj.getPortState()))
        {
            mpanel.setButtonVisible("Device Details", true);
        } else {
            mpanel.setButtonVisible("Device Details", false);
        }

        // A port in a trunk area whose index differs from the trunk group index hides Device
        // Details even when it is online.
        if ((this.m_portObj.isTrunkAreaPresent())
                && (!this.m_portObj.isIndexSameAsTrunkGroupIndex())) {
            mpanel.setButtonVisible("Device Details", false);
        }

        // Either the allowed type or the current type can qualify. For example, allowed
        // "E-Port,F-Port" with type "EX-Port" counts, and the EX rows are appended after the FC
        // rows.
        boolean isEPort = (("EX-Port".equalsIgnoreCase(this.m_portObj.getAllowPortType()))
                || ("VEX-Port".equalsIgnoreCase(this.m_portObj.getAllowPortType()))
                || ("EX-Port".equalsIgnoreCase(this.m_portObj.getPortType())) || ("VEX-Port"
                .equalsIgnoreCase(this.m_portObj.getPortType())));

        if (isEPort) {
            mpanel.setButtonVisible("Router Port Cost", true);
            values.addAll(getEXPortValues());
        }

        this.portSelected.clear();
        this.portSelected.add(m_portObj);

        Container cont = null;

        // The tool bar of the port admin panel is refreshed only when the top-level parent is a
        // SwitchExplorerApplet; every link in the chain is null-checked.
        cont = GUIServices.getInstance().getTopLevelParent("SwitchExplorer");
        if (cont != null) {
            if (cont instanceof SwitchExplorerApplet) {
                SwitchExplorerApplet app = (SwitchExplorerApplet) cont;
                PortAdminPanel portpnl = app.getMainPanelObj().getPortAdminPanelObj();

                if ((portpnl != null) && (portpnl.getMainPanel() != null)) {
                    portpnl.getMainPanel().updateToolBarBtns();
                }

            }
        }

        cont = null;
        // Under an FCRAdminApplet, the license buttons are hidden whatever the DPOD support.
        cont = GUIServices.getInstance().getTopLevelParent("FCR");
        if (cont != null) {
            if (cont instanceof FCRAdminApplet) {
                mpanel.setButtonVisible("Reserve License", false);
                mpanel.setButtonVisible("Release License", false);

            }

        }
        // The single-port selection built above drives this per-port menu update.
        mpanel.setMenuItemsBasedOnPorts(portSelected);

        // Each element of the array is one String[] row of label and value.
        m_tblModule.updateData(values.toArray());
        m_tblModule.updateUI();

        // On AG switches these buttons are disabled after the per-port update, so this setting is
        // the final one.
        if (this.m_portObj.getSlot().getSwitch().isAGEnabled()) {
            mpanel.setButtonEnabled("Swap", false);
            mpanel.setButtonEnabled("NPIV Disable", false);
            mpanel.setButtonEnabled("NPIV Enable", false);
            mpanel.setButtonEnabled("BB Credit", false);
            mpanel.setButtonEnabled("Re-Authenticate", false);
            mpanel.setButtonEnabled("CSCTL Enable", false);
            mpanel.setButtonEnabled("CSCTL Disable", false);
        }
        // VE port Supported switch

        setVEPortsButtonStatus();
        removeICLPortUnSupportedComponent();

    }

    /**
     * When the shared VE flag is set, removes Speed Combination, drops the listed groups from the
     * drop-down and the listed items from the popup, then cleans separators. It runs on every
     * updateGUI.
     */
    private void setVEPortsButtonStatus() {
        if (isVePortSupport) {
            mpanel.removeButton("Speed Combination");
            // The foldable bar is fetched only so that its popup can be passed to the separator
            // cleanup at the end.
            CustomFoldableActionBar foldbar = mpanel.getBFoldableActionBar();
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
            mpanel.removeMenuFromDropDown("Target Driven Zoning Mode");
            mpanel.removeMenuFromPopup("QoS Enable");
            mpanel.removeMenuFromPopup("QoS Disable");
            mpanel.removeMenuFromPopup("CSCTL Enable");
            mpanel.removeMenuFromPopup("CSCTL Disable");
            mpanel.removeMenuFromPopup("Compression Enable");
            mpanel.removeMenuFromPopup("Compression Disable");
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
            // basicMode is passed so that the separator cleanup matches the items currently shown.
            mpanel.removeExtraSeperator(foldbar.getPopup(), basicMode);
        }
    }

    /*
     * Removes the actions that ICL ports do not support
     */
    private void removeICLPortUnSupportedComponent() {
        Switch swimpl = AdvSwitchFactory.getInstance().getSwitch(false);
        // The kind check is case-sensitive here, unlike the case-insensitive checks in
        // getFCPortValues.
        if (m_portObj.getPortKind().equals("ICL")) {
            mpanel.removeButton("Binding Bind PID");
            mpanel.removeButton("Binding Un-Bind PID");
            // On a base switch, Edit is kept only for ports in C3 ICL slots; on any other switch,
            // ICL ports always lose Edit.
            if (swimpl.isBaseSwitch()) {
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
            // Swap is hidden rather than removed, and is then also dropped from the drop-down.
            mpanel.setButtonVisible("Swap", false);
            CustomFoldableActionBar foldbar = mpanel.getBFoldableActionBar();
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
            mpanel.removeMenuFromDropDown("Non DFE");
            mpanel.removeMenuFromDropDown("Non DFE Enable");
            mpanel.removeMenuFromDropDown("Non DFE Disable");
            mpanel.removeMenuFromDropDown("Target Driven Zoning Mode Enable");
            mpanel.removeMenuFromDropDown("Target Driven Zoning Mode Disable");
            mpanel.removeMenuFromPopup("QoS Enable");
            mpanel.removeMenuFromPopup("QoS Disable");
            mpanel.removeMenuFromPopup("CSCTL Enable");
            mpanel.removeMenuFromPopup("CSCTL Disable");
            mpanel.removeMenuFromPopup("Compression Enable");
            mpanel.removeMenuFromPopup("Compression Disable");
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
            mpanel.removeMenuFromPopup("Non DFE Enable");
            mpanel.removeMenuFromPopup("Non DFE Disable");
            mpanel.removeMenuFromPopup("Target Driven Zoning Mode Enable");
            mpanel.removeMenuFromPopup("Target Driven Zoning Mode Disable");
            // The separator cleanup follows the current mode, as in setVEPortsButtonStatus.
            mpanel.removeExtraSeperator(foldbar.getPopup(), basicMode);
        }
    }

    @Override
    public String toString() {
        // Returns the fixed label "General", the same name given to the table.
        return "General";
    }

    @Override
    public JComponent getComponent() {

        // setModel must have supplied a Port first. Each call rebuilds the view, registers the
        // listener and restarts the general tab refresh for the port.
        updateGUI(this.m_portObj);
        this.m_portObj.addModelChangeListener(this);
        FCTabRefreshController.getInstance().generalTab(this.m_portObj);

        return this;
    }

    @Override
    public void setModel(Object obj) {
        // Objects that are not Ports are ignored, and the previous port is kept.
        if (obj instanceof Port) {
            m_portObj = (Port) obj;
        }
    }

    public Port getPort() {
        return m_portObj;
    }

    public MenuItemPanel getMenuItemPanel() {
        return mpanel;
    }

    /**
     * Handles model changed event
     */
    @Override
    public void modelChanged(ModelChangeEvent event) {
        // Events that arrive while the panel is not showing are dropped. The update runs later on
        // the event thread and reads m_portObj at that time, so a port set in between is the one
        // displayed.
        if (this.isShowing()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateGUI(m_portObj);
                }
            });
        }
    }

    @Override
    public void removeNotify() {
        // Unregistering when the panel leaves the hierarchy stops the port from notifying a
        // detached view; getComponent registers again when the panel is shown.
        if (m_portObj != null) {
            m_portObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    @Override
    public void restartRefresher() {
        // Restarts the general tab refresh for the current port and does nothing when no port is
        // set.
        if (m_portObj != null) {
            FCTabRefreshController.getInstance().generalTab(m_portObj);
        }
    }

    private static boolean enableBindUnbindButton() {
        // Returns true for the listed switch type numbers. Otherwise it returns true only on a
        // switch with isVFEnabled that is either not the default switch, or is the default switch
        // with a non-zero port addressing mode.
        boolean enable = false;
        Switch swimpl = AdvSwitchFactory.getInstance().getSwitch(false);
        int switchtype = swimpl.getSwitchType();

        if (switchtype == 64 || switchtype == 66
                || switchtype == 71 || switchtype == 92
                || switchtype == 83 || switchtype == 109
                || switchtype == 118 || switchtype == 133
                || switchtype == 148) {
            enable = true;
        } else if (swimpl.isVFEnabled()) {
            if (!swimpl.isDefaultSwitch()) {
                enable = true;
            } else {
                if (swimpl.getPortAddressingMode() != 0) {
                    enable = true;
                }
            }
        }
        return enable;
    }
}
