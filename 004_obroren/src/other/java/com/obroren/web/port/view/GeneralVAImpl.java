/*
 * Shows one switch port's general properties as a two-column label/value table under a foldable
 * toolbar of port actions, and keeps both in step with the port model. The toolbar is built once
 * from the static button list, and role-based renderers are attached to its buttons. setModel
 * stores the port, and then getComponent or a change of mode runs updateGUI, which rebuilds every
 * row from getFCPortValues (plus getEXPortValues for EX/VEX ports) and sets button visibility and
 * enablement for that port. Model change events schedule the same rebuild on the Swing event
 * thread while the panel is showing, and removeNotify drops the listener. The basicMode flag
 * decides both which toolbar buttons are visible and how many rows the table gets.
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
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.fcr.views.FCRAdminApplet;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Serves as the port model listener, as the view adapter that hands this panel out through
 * getComponent, and as the mode adapter that switches between basic and advanced display.
 */
public class GeneralVAImpl
        extends JPanel
        implements ModelChangeListener, ModeAdapter, ViewAdapter, PortConstants
{

    /**
     * Port currently displayed. It is null until setModel receives a Port, and each updateGUI call
     * replaces it with the port passed in.
     */
    Port m_portObj = null;
    /**
     * Toolbar of port actions. Its button names are the first strings of the entries from
     * getToolBarButtonCreationList, and they are the keys used by every setButtonVisible,
     * setButtonEnabled and removeButton call in this class.
     */
    MenuItemPanel mpanel = null;
    /**
     * Property table whose rows are replaced in full on every updateGUI with the label/value
     * arrays built for the current port.
     */
    BPropertyTable m_tblModule = null;
    /**
     * Holds only the current port after each updateGUI, so menu state is computed for a one-port
     * selection.
     */
    Vector portSelected = null;

    private static Logger logger = WTLoggerFactory.getLogger(GeneralVAImpl.class);

    /**
     * Role-based access renderers, one per toolbar action. applyRBAC creates them only for buttons
     * that exist in the panel as JButtons; the rest stay null.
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
    private UIContextRenderer r_portSwapBtn;
    private UIContextRenderer r_fcrRouterPortCostBtn;
    private UIContextRenderer r_reservePortBtn;
    private UIContextRenderer r_releasePorBtn;
    private UIContextRenderer r_qosEnableBtn;
    private UIContextRenderer r_qosDisableBtn;
    private UIContextRenderer r_reAuthenticateBtn;
    private UIContextRenderer r_enableFastWriteBtn;
    private UIContextRenderer r_disableFastWriteBtn;
    private UIContextRenderer r_FPortTrunkingBtn;
    private UIContextRenderer r_PortAddressBindingBtn;
    private UIContextRenderer r_FPortBBCreditBtn;
    private UIContextRenderer r_enablePortBeaconBtn;
    private UIContextRenderer r_disablePortBeaconBtn;

    /**
     * True shows the reduced toolbar and table. It starts true, so a new panel opens in basic
     * mode.
     */
    private boolean basicMode = true;

    /**
     * Builds the toolbar from the full button list for action type Port, with this panel as the
     * action listener's target, and an empty table below it, then hides the advanced-only buttons.
     * Access renderers are attached last because they look the finished buttons up by name.
     */
    public GeneralVAImpl()
    {
        portSelected = new Vector();
        setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        String[][] values = null;
        mpanel = new MenuItemPanel(
                getToolBarButtonCreationList("Port"), new GeneralActionListener(this));
        // Zero rows, so the table stays empty until updateGUI supplies the first port's values.
        values = new String[0][0];
        new PropertyTable("General", values);
        m_tblModule = new BPropertyTable("General", values);
        panel.setLayout(new BorderLayout());
        panel.add(m_tblModule, BorderLayout.CENTER);
        // Old and new mode are both true and m_portObj is still null here, so this call neither
        // redraws nor registers a listener. The toggle on the next line is what hides the
        // advanced-only buttons.
        setBasicMode(basicMode);
        toggleMenuItemButtons(true);
        add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
        try
        {
            // Any exception is only logged, which leaves the remaining buttons without renderers
            // but still lets the panel be constructed.
            applyRBAC(mpanel.getButtonMap());
        }
        catch (Exception ex)
        {
            logger.error("Error occured ", ex);
        }
    }

    /**
     * Stores the new mode and, only when it actually flips, re-applies button visibility, rebuilds
     * the table for the current port and repaints. Setting the same mode again skips the redraw.
     * Whenever a port is set, it also registers this panel for model changes and asks the refresh
     * controller to poll the General tab for that port.
     */
    public void setBasicMode(boolean basicMode) {
        boolean previousMode = this.basicMode;
        this.basicMode = basicMode;
        // Basic to advanced: toggleMenuItemButtons receives false, so reverse is true and the
        // advanced-only buttons become visible before the longer row set is built.
        if ((previousMode) && (!basicMode))
        {
            toggleMenuItemButtons(this.basicMode);
            updateGUI(m_portObj);
            updateUI();
        }
        // Advanced to basic: the advanced-only buttons are hidden again and the table drops to the
        // shorter row set.
        if ((!previousMode) && (basicMode))
        {
            toggleMenuItemButtons(this.basicMode);
            updateGUI(m_portObj);
            updateUI();
        }
        // Runs on every call, not only on a flip, so each call with a port set registers the
        // listener and the refresh again.
        if (m_portObj != null)
        {
            m_portObj.addModelChangeListener(this);
            FCTabRefreshController.getInstance().generalTab(m_portObj);
        }
    }

    /**
     * Disables every menu first, then shows the listed advanced-only buttons when mode is false
     * and hides them when it is true. For example, toggleMenuItemButtons(true) gives reverse
     * false, so every button from Port Swap to Port Beacon Disable is hidden. Buttons not named
     * here, such as Rename or Enable, keep their visibility, and nothing here enables menus again;
     * that is left to later calls.
     */
    private void toggleMenuItemButtons(boolean mode)
    {
        boolean reverse = !mode;
        mpanel.disableAllMenus();
        mpanel.setButtonVisible("Port Swap", reverse);
        mpanel.setButtonVisible("Reserve License", reverse);
        mpanel.setButtonVisible("Release License", reverse);
        mpanel.setButtonVisible("Enable Trunking", reverse);
        mpanel.setButtonVisible("Disable Trunking", reverse);
        mpanel.setButtonVisible("Enable NPIV", reverse);
        mpanel.setButtonVisible("Disable NPIV", reverse);
        mpanel.setButtonVisible("QoS Enable", reverse);
        mpanel.setButtonVisible("QoS Disable", reverse);
        mpanel.setButtonVisible("FastWrite Enable", reverse);
        mpanel.setButtonVisible("FastWrite Disable", reverse);
        mpanel.setButtonVisible("Re-Authenticate", reverse);
        mpanel.setButtonVisible("F-Port Trunking", reverse);
        mpanel.setButtonVisible("Bind PID", reverse);
        mpanel.setButtonVisible("Un-Bind PID", reverse);
        mpanel.setButtonVisible("F-Port BB Credit", reverse);
        mpanel.setButtonVisible("Port Beacon Enable", reverse);
        mpanel.setButtonVisible("Port Beacon Disable", reverse);
    }

    /**
     * For each known button name, looks the button up in the panel's map. Only if it is a JButton
     * does the method wrap it in a renderer bound to an access action id, call beforeActive on it
     * and register it with mpanel under the same name. A null map does nothing, and a missing name
     * yields null, which fails the instanceof test and is skipped.
     */
    private void applyRBAC(Map buttonsMap)
            throws Exception
    {
        if (buttonsMap != null)
        {
            Object object = buttonsMap.get("Rename");
            if ((object instanceof JButton))
            {
                this.r_renameBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_Rename_Action");
                this.r_renameBtn.beforeActive();
                mpanel.addMenuRenderer("Rename", this.r_renameBtn);
            }
            object = buttonsMap.get("Edit Configuration");
            if ((object instanceof JButton))
            {
                this.r_editConfigurationBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_Edit_Action");
                this.r_editConfigurationBtn.beforeActive();
                mpanel.addMenuRenderer("Edit Configuration", this.r_editConfigurationBtn);
            }
            object = buttonsMap.get("Enable");
            if ((object instanceof JButton))
            {
                // Enable and Disable use the same action id, as do most of the paired buttons
                // below.
                this.r_portEnableBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_EnableDisable_Action");
                this.r_portEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Enable", this.r_portEnableBtn);
            }

            object = buttonsMap.get("Disable");
            if ((object instanceof JButton))
            {
                this.r_portDisableBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_EnableDisable_Action");
                this.r_portDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Disable", this.r_portDisableBtn);
            }
            object = buttonsMap.get("Persistent Enable");
            if ((object instanceof JButton))
            {
                this.r_persistEnableBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_PersisEnableDisable_Action");
                this.r_persistEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Enable", this.r_persistEnableBtn);
            }
            object = buttonsMap.get("Persistent Disable");
            if ((object instanceof JButton))
            {
                this.r_persistDisableBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_PersisEnableDisable_Action");
                this.r_persistDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Persistent Disable", this.r_persistDisableBtn);
            }
            object = buttonsMap.get("Enable Trunking");
            if ((object instanceof JButton))
            {
                this.r_enableTrunkBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_EnableDisableTrunk_Action");
                this.r_enableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Enable Trunking", this.r_enableTrunkBtn);
            }
            object = buttonsMap.get("Disable Trunking");
            if ((object instanceof JButton))
            {
                this.r_disableTrunkBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_EnableDisableTrunk_Action");
                this.r_disableTrunkBtn.beforeActive();
                mpanel.addMenuRenderer("Disable Trunking", this.r_disableTrunkBtn);
            }
            object = buttonsMap.get("Enable NPIV");
            if ((object instanceof JButton))
            {
                this.r_enableNPIVBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_EnableDisableNPIV_Action");
                this.r_enableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("Enable NPIV", this.r_enableNPIVBtn);
            }
            object = buttonsMap.get("Disable NPIV");
            if ((object instanceof JButton))
            {
                this.r_disableNPIVBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_EnableDisableNPIV_Action");
                this.r_disableNPIVBtn.beforeActive();
                mpanel.addMenuRenderer("Disable NPIV", this.r_disableNPIVBtn);
            }
            object = buttonsMap.get("Port Swap");
            if ((object instanceof JButton))
            {
                this.r_portSwapBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_Port_PortSwap_Action");
                this.r_portSwapBtn.beforeActive();
                mpanel.addMenuRenderer("Port Swap", this.r_portSwapBtn);
            }
            object = buttonsMap.get("Bind PID");
            if ((object instanceof JButton))
            {
                this.r_PortAddressBindingBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_Port_PortAddressBinding_Action");
                this.r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Bind PID", this.r_PortAddressBindingBtn);
            }
            object = buttonsMap.get("Un-Bind PID");
            if ((object instanceof JButton))
            {
                // Both PID buttons use the same action id and the same field, so when both exist
                // the field ends up referring to the Un-Bind renderer, while mpanel keeps each
                // renderer under its own name.
                this.r_PortAddressBindingBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_Port_PortAddressBinding_Action");
                this.r_PortAddressBindingBtn.beforeActive();
                mpanel.addMenuRenderer("Un-Bind PID", this.r_PortAddressBindingBtn);
            }
            // This button exists only when the list was built with action type Port, which the
            // constructor does.
            object = buttonsMap.get("Router Port Cost");
            if ((object instanceof JButton))
            {
                this.r_fcrRouterPortCostBtn = new DefaultUIContextRenderer((AbstractButton)object, "RA_RouterPortCost_Btn");
                this.r_fcrRouterPortCostBtn.beforeActive();
                mpanel.addMenuRenderer("Router Port Cost", this.r_fcrRouterPortCostBtn);
            }
            object = buttonsMap.get("Reserve License");
            if ((object instanceof JButton))
            {
                this.r_reservePortBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_Port_Reserve_Action");
                this.r_reservePortBtn.beforeActive();
                mpanel.addMenuRenderer("Reserve License", this.r_reservePortBtn);
            }
            object = buttonsMap.get("Release License");
            if ((object instanceof JButton))
            {
                this.r_releasePorBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_Port_Release_Action");
                this.r_releasePorBtn.beforeActive();
                mpanel.addMenuRenderer("Release License", this.r_releasePorBtn);
            }
            object = buttonsMap.get("QoS Enable");
            if ((object instanceof JButton))
            {
                this.r_qosEnableBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_QOS_EnableDisable_Action");
                this.r_qosEnableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Enable", this.r_qosEnableBtn);
            }
            object = buttonsMap.get("QoS Disable");
            if ((object instanceof JButton))
            {
                this.r_qosDisableBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_QOS_EnableDisable_Action");
                this.r_qosDisableBtn.beforeActive();
                mpanel.addMenuRenderer("QoS Disable", this.r_qosDisableBtn);
            }
            object = buttonsMap.get("FastWrite Enable");
            if ((object instanceof JButton))
            {
                // Unlike the other pairs, the two FastWrite buttons have separate action ids.
                this.r_enableFastWriteBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_FastWrite_Enable_Action");
                this.r_enableFastWriteBtn.beforeActive();
                mpanel.addMenuRenderer("FastWrite Enable", this.r_enableFastWriteBtn);
            }
            object = buttonsMap.get("FastWrite Disable");
            if ((object instanceof JButton))
            {
                this.r_disableFastWriteBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_FastWrite_Disable_Action");
                this.r_disableFastWriteBtn.beforeActive();
                mpanel.addMenuRenderer("FastWrite Disable", this.r_disableFastWriteBtn);
            }
            object = buttonsMap.get("Re-Authenticate");
            if ((object instanceof JButton))
            {
                this.r_reAuthenticateBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_ReAuthenticate_Action");
                this.r_reAuthenticateBtn.beforeActive();
                mpanel.addMenuRenderer("Re-Authenticate", this.r_reAuthenticateBtn);
            }
            object = buttonsMap.get("F-Port Trunking");
            if ((object instanceof JButton))
            {
                this.r_FPortTrunkingBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FPort_Trunking_Action");
                this.r_FPortTrunkingBtn.beforeActive();
                mpanel.addMenuRenderer("F-Port Trunking", this.r_FPortTrunkingBtn);
            }
            object = buttonsMap.get("F-Port BB Credit");
            if ((object instanceof JButton))
            {
                this.r_FPortBBCreditBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FPort_BBCredit_Action");
                this.r_FPortBBCreditBtn.beforeActive();
                mpanel.addMenuRenderer("F-Port BB Credit", this.r_FPortBBCreditBtn);
            }
            object = buttonsMap.get("Port Beacon Enable");
            if ((object instanceof JButton))
            {
                this.r_enablePortBeaconBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_PortBeacon_EnableDisable_Action");
                this.r_enablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Enable", this.r_enablePortBeaconBtn);
            }
            object = buttonsMap.get("Port Beacon Disable");
            if ((object instanceof JButton))
            {
                this.r_disablePortBeaconBtn = new DefaultUIContextRenderer((AbstractButton)object, "PA_FCPort_PortBeacon_EnableDisable_Action");
                this.r_disablePortBeaconBtn.beforeActive();
                mpanel.addMenuRenderer("Port Beacon Disable", this.r_disablePortBeaconBtn);
            }
        }
    }

    /**
     * Builds the EX-Port rows from the port's EX properties, always fetched with argument false.
     * For an online, trunk-enabled port that is not the trunk master, and whose master ID is not
     * the literal "fffffffe", the fabric and neighbor data come from the master port found on the
     * same slot, while the router port cost still comes from this port. When no properties are
     * available it returns an empty list, so the caller adds nothing.
     */
    private ArrayList<String[]> getEXPortValues()
    {
        ArrayList<String[]> exPortValues = new ArrayList();

        String[] data = (String[])null;
        ExPortProperties ep = null;

        String trunkMasterID = this.m_portObj.getTrunkMasterPortId();
        // Stays empty when the port's own properties are null, in which case the cost row shows an
        // empty value even if the master's properties were found.
        String rClarifier = "";

        // Example: a trunk-enabled port in state "online" (matched in any case) that is not the
        // master, with master ID "0a", takes the branch and reads the master's properties; the
        // same port with trunking disabled reads its own.
        if ((this.m_portObj.isTrunkEnabled()) && (this.m_portObj.getPortState().equalsIgnoreCase("Online")) &&
                (!this.m_portObj.isTrunkMaster()) && (!trunkMasterID.equalsIgnoreCase("fffffffe")))
        {
            // Expects the slot to hold a port with the master ID, because the lookup result is
            // used directly.
            ep = this.m_portObj.getSlot().getPort(trunkMasterID).getExPortProperties(false);
            ExPortProperties portEp = this.m_portObj.getExPortProperties(false);
            if (portEp != null)
                rClarifier = String.valueOf(portEp.getFCRRouterPortCost());
        }
        else
        {
            ep = this.m_portObj.getExPortProperties(false);
            if (ep != null)
                rClarifier = String.valueOf(ep.getFCRRouterPortCost());
        }

        if (ep != null)
        {
            data = new String[] { "Fabric Id", String.valueOf(ep.getFabricID()) };
            exPortValues.add(data);
            data = new String[] { "Interopmode", getInteropModeString(ep.getInteropMode()) };
            exPortValues.add(data);
            // The Domain Id Mode row appears only for a positive value; zero or negative omits it.
            if (ep.getInteropModeDomainIdMode() > 0)
            {
                data = new String[] { "Domain Id Mode", String.valueOf(ep.getInteropModeDomainIdMode()) };
                exPortValues.add(data);
            }
            // String.valueOf on a String returns its text, so this shows the cost or an empty
            // string.
            data = new String[] { "FCR Router Port Cost", String.valueOf(rClarifier) };
            exPortValues.add(data);

            // Neighbor rows appear only for a port that is both online and enabled. The
            // blank-valued Neighbor Domain row works as a heading, and the indented labels below
            // it are its sub-rows, each added only when its value is non-null.
            if ((this.m_portObj.isOnline()) && (this.m_portObj.isPortEnabled()))
            {
                data = new String[] { "Neighbor Domain", "" };
                exPortValues.add(data);

                if (ep.getNeighborSwitchWWN() != null)
                {
                    data = new String[] { "         WWN", ep.getNeighborSwitchWWN().toString() };
                    exPortValues.add(data);
                }

                String nsName = ep.getNeighborSwitchName();
                if (nsName != null)
                {
                    data = new String[] { "         Name", nsName };
                    exPortValues.add(data);
                }

                if (ep.getNeighborSwitchIP() != null)
                {
                    data = new String[] { "         IPv4 Address", ep.getNeighborSwitchIP().toString() };
                    exPortValues.add(data);
                }

                if (ep.getNeighborSwitchIPv6() != null)
                {
                    data = new String[] { "         IPv6 Address", ep.getNeighborSwitchIPv6().toString() };
                    exPortValues.add(data);
                }
            }
        }
        return exPortValues;
    }

    /**
     * Maps interop codes 0 to 3 to display names; any other code, including a negative one, gets
     * the same label as 0.
     */
    private String getInteropModeString(int interopMode)
    {
        String interopModeString = null;
        switch (interopMode)
        {
            case 0:
                interopModeString = "Obroren Native";
                break;
            case 1:
                interopModeString = "Open";
                break;
            case 2:
                interopModeString = "McDATA Fabric";
                break;
            case 3:
                interopModeString = "McDATA Fabric Legacy";
                break;
            default:
                interopModeString = "Obroren Native";
        }
        return interopModeString;
    }

    /**
     * Builds the main label/value rows for the port. It first derives display strings for speed,
     * port number and allowed port types, then emits either the long advanced row set or the short
     * basic one depending on basicMode, and in both modes appends remote port and node rows for
     * ICL ports. The speed string must parse as an int, otherwise Integer.valueOf throws
     * NumberFormatException out to updateGUI.
     */
    private ArrayList<String[]> getFCPortValues() {
        // Used only for the Port Id row, which checks isDefaultSwitch and isVFEnabled on it.
        Switch s = AdvSwitchFactory.getInstance().getSwitch(false);

        String[] data = (String[])null;
        String speed = this.m_portObj.getSpeed();
        int speedInt = Integer.valueOf(speed.toString()).intValue();

        // Speed rules, traced: raw 0 and not negotiated shows "--"; raw 0 and negotiated shows
        // "AN"; raw 8 and negotiated shows "N8"; raw 8 and not negotiated shows "8".
        if (speedInt == 0) {
            speed = "AN";
        }

        if ((speedInt == 0) && (!this.m_portObj.isSpeedNegotiated()))
            speed = "--";
        else if ((this.m_portObj.isSpeedNegotiated()) && (speedInt != 0)) {
            speed = "N" + speed;
        }
        String speedConfigureVal = speed;

        // The configured-speed row shows Auto-Negotiate for any negotiated port, otherwise the
        // same text as the speed row, for example "8" or "--".
        if (this.m_portObj.isSpeedNegotiated()) {
            speedConfigureVal = "Auto-Negotiate";
        }

        String portNumber = String.valueOf(this.m_portObj.getPortNumber());
        // Replaces the plain number from the previous line with the port's own display format,
        // called with argument 2.
        portNumber = this.m_portObj.setPortIDPortNumberDisplayFormat(this.m_portObj.getPortNumber(), 2);

        // Slot 0 shows just the port; slot 3 yields "3/" followed by the formatted port number.
        if (this.m_portObj.getSlotNumber() != 0) {
            portNumber = String.valueOf(this.m_portObj.getSlotNumber()) + "/" + portNumber;
        }

        // The allowed-types string is rewritten by a sequence of rules. Each later matching rule
        // overwrites the earlier ones, so the Xenon rule wins over all the others, and the AG rule
        // overrides the FC rules before it.
        String allowPortTypes = this.m_portObj.getAllowPortType();

        // Copper media on a non-ICL FC port narrows a two-type list: "E-Port,L-Port" becomes
        // "L-Port" and "E-Port,F-Port" becomes "F-Port".
        if (("FC".equalsIgnoreCase(this.m_portObj.getProtocol())) && (!"ICL".equals(this.m_portObj.getPortKind())) && ("cu".equalsIgnoreCase(this.m_portObj.getPortStatusModel().getGbicType())))
        {
            if ("E-Port,L-Port".equalsIgnoreCase(allowPortTypes))
                allowPortTypes = "L-Port";
            else if ("E-Port,F-Port".equalsIgnoreCase(allowPortTypes)) {
                allowPortTypes = "F-Port";
            }
        }

        // Expands an FC "U-Port" value: F-Port on an AG switch, N/A for an ICL port, F-Port,L-Port
        // for copper media, and E-Port,F-Port,L-Port otherwise.
        if (("FC".equalsIgnoreCase(this.m_portObj.getProtocol())) && ("U-Port".equalsIgnoreCase(allowPortTypes)))
        {
            if (this.m_portObj.getSlot().getSwitch().isAGEnabled()) {
                allowPortTypes = "F-Port";
            }
            else if ("ICL".equals(this.m_portObj.getPortKind())) {
                allowPortTypes = "N/A";
            } else {
                if ((!"ICL".equals(this.m_portObj.getPortKind())) && ("cu".equalsIgnoreCase(this.m_portObj.getPortStatusModel().getGbicType())))
                {
                    allowPortTypes = "F-Port,L-Port";
                }
                else allowPortTypes = "E-Port,F-Port,L-Port";
            }
        }
        // On an AG switch the value is chosen from the current port type alone: an N-Port allows
        // N-Port, a U-Port allows F-Port,N-Port, and any other type allows F-Port. After this, the
        // value can no longer be "U-Port", so the FCIP rule below cannot match on AG switches.
        if (this.m_portObj.getSlot().getSwitch().isAGEnabled()) {
            String portType = this.m_portObj.getPortType();
            if (portType.equalsIgnoreCase("N-Port"))
                allowPortTypes = "N-Port";
            else if (portType.equalsIgnoreCase("U-Port"))
                allowPortTypes = "F-Port,N-Port";
            else {
                allowPortTypes = "F-Port";
            }
        }
        // Only an FCIP port whose value still reads U-Port at this point becomes VE-Port.
        if (("FCIP".equalsIgnoreCase(this.m_portObj.getProtocol())) && ("U-Port".equalsIgnoreCase(allowPortTypes)))
        {
            allowPortTypes = "VE-Port";
        }

        // On Positron or Triton ports the locked type decides. With E-Port disabled, a G-Port lock
        // gives F-Port; otherwise a G-Port or U-Port lock gives E-Port,F-Port. Any other lock
        // keeps the earlier value.
        if ((this.m_portObj.isOnPositron()) || (this.m_portObj.isOnTriton())) {
            if (this.m_portObj.isEPortDisabled()) {
                if ("G-Port".equalsIgnoreCase(this.m_portObj.getLockedPortType()))
                    allowPortTypes = "F-Port";
            }
            else if ("G-Port".equalsIgnoreCase(this.m_portObj.getLockedPortType()))
                allowPortTypes = "E-Port,F-Port";
            else if ("U-Port".equalsIgnoreCase(this.m_portObj.getLockedPortType())) {
                allowPortTypes = "E-Port,F-Port";
            }
        }
        // Because this is the last rule, a Xenon port shows E-Port whatever the rules above
        // produced.
        if (this.m_portObj.isOnXenon()) {
            allowPortTypes = "E-Port";
        }

        String portIndex = "";

        String trunkState = "";

        ArrayList values = new ArrayList();

        // Advanced mode: the full row set, in display order.
        if (!this.basicMode) {
            data = new String[] { "Port Number", portNumber };
            values.add(data);
            data = new String[] { "Port Name", this.m_portObj.getPortName() };
            values.add(data);
            data = new String[] { "Port WWN", this.m_portObj.getWwn() };
            values.add(data);
            data = new String[] { "Port Media", String.valueOf(this.m_portObj.getPortStatusModel().getGbicType()) };
            values.add(data);
            data = new String[] { "Port Type", this.m_portObj.getPortType() };
            values.add(data);
            data = new String[] { "Port protocol", this.m_portObj.getProtocol() };
            values.add(data);
            data = new String[] { "Allowed Port Type", allowPortTypes };
            values.add(data);

            if ("FCIP".equalsIgnoreCase(this.m_portObj.getProtocol()))
            {
                data = new String[] { "Bandwidth Allocated", this.m_portObj.getBandwidth() };
                values.add(data);
            } else {
                data = new String[] { "Speed (Gb/s)", speed };
                values.add(data);
                data = new String[] { "Speed Configured", speedConfigureVal };
                values.add(data);
            }

            // A capable port with rate limit 0 shows Not Initialized, a capable port with any
            // other limit shows its value in Gb/s, and a port without the capability shows Not
            // Available.
            if (this.m_portObj.isRateLimitCapable()) {
                if (this.m_portObj.getRateLimit() == 0)
                    data = new String[] { "Ingress Rate Limit (Gb/s)", String.valueOf("Not Initialized") };
                else {
                    data = new String[] { "Ingress Rate Limit (Gb/s)", String.valueOf(this.m_portObj.getRateLimitInGbps()) };
                }
            }
            else {
                data = new String[] { "Ingress Rate Limit (Gb/s)", String.valueOf("Not Available") };
            }
            values.add(data);

            // The QoS status, desired distance, trunking, fast write, trunk index and logical WWN
            // rows are left out on AG switches.
            if (!this.m_portObj.getSlot().getSwitch().isAGEnabled()) {
                if (this.m_portObj.isQOSEnabled()) {
                    data = new String[] { "QOS Status", "Enabled" };
                } else {
                    data = new String[] { "QOS Status", "Disabled" };
                }
                values.add(data);
            }

            // The link distance code is shown by its label; for example, code "1" shows "L1:<=50
            // Km".
            data = new String[] { "Long Distance Mode", convertLinkDistanceToMaxDistance(this.m_portObj.getLinkDistance()) };
            values.add(data);

            if (!this.m_portObj.getSlot().getSwitch().isAGEnabled()) {
                data = new String[] { "Desired Distance (km)", this.m_portObj.getEstimatedDistance() };
                values.add(data);
            }

            // A status of UNKNOWN, in any letter case, is shown as N/A.
            if (this.m_portObj.getStatus().equalsIgnoreCase("UNKNOWN"))
            {
                data = new String[] { "Port Status", "N/A" };
            }
            else data = new String[] { "Port Status", this.m_portObj.getStatus() };

            values.add(data);

            data = new String[] { "Controllable ", this.m_portObj.getControllable() };
            values.add(data);

            data = new String[] { "Licensed", this.m_portObj.isLicensable() };
            values.add(data);

            data = new String[] { "Health", this.m_portObj.getHealth() };
            values.add(data);

            // The index is formatted the same way as the port number, and a swapped port gets "
            // (Swapped)" appended to it.
            portIndex = this.m_portObj.setPortIDPortNumberDisplayFormat(this.m_portObj.getPortIndex(), 2);

            if (this.m_portObj.isSwapped()) {
                data = new String[] { "Port Index", portIndex + " (Swapped)" };
                values.add(data);
            } else {
                data = new String[] { "Port Index", portIndex };
                values.add(data);
            }

            if (!this.m_portObj.getSlot().getSwitch().isAGEnabled()) {
                data = null;
                String trunkEnabled = "N/A";
                // Ports that are not physical show N/A instead of true or false.
                if (this.m_portObj.isPhysical()) {
                    trunkEnabled = String.valueOf(this.m_portObj.isTrunkEnabled());
                }
                data = new String[] { "Trunking Enabled", trunkEnabled };
                values.add(data);

                data = new String[] { "FC Fast Write Enabled", "" + this.m_portObj.isFCFastWriteEnabled() };
                values.add(data);
            }

            data = null;

            // Trunk Port State is Master or Slave only when the port reports a non-empty master
            // port; otherwise the row is blank.
            if ((this.m_portObj.getMasterPort() != null) &&
                    (this.m_portObj.getMasterPort().length() > 0)) {
                if (this.m_portObj.isMasterPort())
                    trunkState = "Master";
                else {
                    trunkState = "Slave";
                }
            }
            data = new String[] { "Trunk Port State", trunkState };
            values.add(data);

            String master_port = "";
            if ((this.m_portObj.getMasterPort() != null) && (this.m_portObj.getMasterPort() != "")) {
                master_port = this.m_portObj.getMasterPort();
            }
            data = new String[] { "Master Port", master_port };
            values.add(data);

            if (!this.m_portObj.getSlot().getSwitch().isAGEnabled()) {
                String sTrunkAreaId = "";

                // A trunk area id of -1 shows an empty cell.
                if (this.m_portObj.getTrunkAreaId() != -1)
                    sTrunkAreaId = String.valueOf(this.m_portObj.getTrunkAreaId());
                data = new String[] { "Trunk Index", sTrunkAreaId };
                values.add(data);

                String lpWWN = "";
                if ((this.m_portObj.getLogicalPortWWN() != null) && (this.m_portObj.getLogicalPortWWN() != ""))
                    lpWWN = this.m_portObj.getLogicalPortWWN();
                data = new String[] { "Logical Port WWN", lpWWN };
                values.add(data);
            }

            data = new String[] { "NPIV Enabled", String.valueOf(this.m_portObj.isNPIVEnabled()) };
            values.add(data);

            data = new String[] { "Authentication", this.m_portObj.getAuthenticationType() };
            values.add(data);

            data = new String[] { "Additional Port Info", String.valueOf(this.m_portObj.getAdditionalPortInfo()) };
            values.add(data);

            // Adds the AG mapping rows; this does nothing on a non-AG switch.
            loadAGDetails(values);

            // An ICL port shows dashes instead of a port id when this is the default switch or
            // isVFEnabled is false. Other ports show the id upper-cased with a 0x prefix.
            if ((this.m_portObj.getPortKind().equalsIgnoreCase("ICL")) && ((s.isDefaultSwitch()) || (!s.isVFEnabled())))
            {
                data = new String[] { "Port Id", "------" };
                values.add(data);
            } else {
                data = new String[] { "Port Id", "0x" + this.m_portObj.getPortId().toUpperCase() };
                values.add(data);
            }

            data = new String[] { "F-Port BB Credit", Integer.toString(this.m_portObj.getBufferReserved()) };
            values.add(data);

            // Three-way value: N/A when beaconing is unsupported, otherwise Enabled or Disabled.
            data = new String[] {
                    "Port Beaconing",
                    this.m_portObj.isPortBeaconingSupported() ? this.m_portObj.isPortBeaconEnabled() ?

                            "Enabled" : "Disabled" : "N/A" };

            values.add(data);
        } else {
            // Basic mode: a short subset in a slightly different order, with protocol before WWN,
            // and no configured-speed, rate limit or trunk rows.
            data = new String[] { "Port Number", portNumber };
            values.add(data);
            data = new String[] { "Port Name", this.m_portObj.getPortName() };
            values.add(data);
            data = new String[] { "Port protocol", this.m_portObj.getProtocol() };
            values.add(data);
            data = new String[] { "Port WWN", this.m_portObj.getWwn() };
            values.add(data);
            data = new String[] { "Port Media", String.valueOf(this.m_portObj.getPortStatusModel().getGbicType()) };
            values.add(data);
            data = new String[] { "Port Type", this.m_portObj.getPortType() };
            values.add(data);
            data = new String[] { "Allowed Port Type", allowPortTypes };
            values.add(data);

            if ("FCIP".equalsIgnoreCase(this.m_portObj.getProtocol()))
            {
                data = new String[] { "Bandwidth Allocated", this.m_portObj.getBandwidth() };
                values.add(data);
            } else {
                data = new String[] { "Speed (Gb/s)", speed };
                values.add(data);
            }

            if (this.m_portObj.getStatus().equalsIgnoreCase("UNKNOWN"))
            {
                data = new String[] { "Port Status", "N/A" };
            }
            else data = new String[] { "Port Status", this.m_portObj.getStatus() };

            values.add(data);

            data = new String[] { "F-Port BB Credit", Integer.toString(this.m_portObj.getBufferReserved()) };
            values.add(data);

            loadAGDetails(values);
        }

        // The ICL remote rows come after either mode's rows.
        if ("ICL".equals(this.m_portObj.getPortKind())) {
            data = new String[] { "Remote Port", this.m_portObj.getRemotePort() };
            values.add(data);
            data = new String[] { "Remote Node", this.m_portObj.getRemoteNode() };
            values.add(data);
        }

        return values;
    }

    /**
     * Appends AG port-mapping rows to values, but only on an AG switch. An N-Port gets its online,
     * primary and secondary F-port mappings plus failover and failback policies shown as Enabled
     * or Disabled; any other port type gets its primary and secondary N-port mappings.
     */
    private void loadAGDetails(ArrayList values)
    {
        if (this.m_portObj.getSlot().getSwitch().isAGEnabled()) {
            String[] data;
            if ("N-Port".equalsIgnoreCase(this.m_portObj.getPortType())) {
                String fOver = "Disabled";
                String fBack = "Disabled";
                if (this.m_portObj.isFailOver()) {
                    fOver = "Enabled";
                }
                if (this.m_portObj.isFailBack()) {
                    fBack = "Enabled";
                }

                data = new String[] { "Online F-Port Mapping", this.m_portObj.getOnlineFportNums() };
                values.add(data);
                data = new String[] { "Primary F-Port Mapping", this.m_portObj.getPrimaryPortNums() };
                values.add(data);
                data = new String[] { "Secondary F-Port Mapping", this.m_portObj.getSecondaryPortNums() };
                values.add(data);
                data = new String[] { "Failover Policy", fOver };
                values.add(data);
                data = new String[] { "Failback Policy", fBack };
                values.add(data);
            }
            else {
                data = new String[] { "Primary N-Port Mapping", this.m_portObj.getPrimaryNPort() };
                values.add(data);
                data = new String[] { "Secondary Failover N-Port Mapping", this.m_portObj.getSecondaryNPort() };
                values.add(data);
            }
        }
    }

    /**
     * Codes 0 to 6 have their own labels, matching the reverse method, and any code starting with
     * "-" shows "N/A". Every other code displays as "L0:Normal". A null code passes the literal
     * comparisons and then throws at startsWith.
     */
    public static String convertLinkDistanceToMaxDistance(String linkDistance) {
        String str_LDMode = "L0:Normal";
        if ("0".equalsIgnoreCase(linkDistance))
            str_LDMode = "L0:Normal";
        else if ("1".equalsIgnoreCase(linkDistance))
            str_LDMode = "L1:<=50 Km";
        else if ("2".equalsIgnoreCase(linkDistance))
            str_LDMode = "L2:<=100 Km";
        else if ("4".equalsIgnoreCase(linkDistance))
            str_LDMode = "L0.5:<=25 Km";
        else if ("3".equalsIgnoreCase(linkDistance))
            str_LDMode = "LE:<=10 Km";
        else if ("5".equalsIgnoreCase(linkDistance))
            str_LDMode = "LD:Auto";
        else if ("6".equalsIgnoreCase(linkDistance))
            str_LDMode = "LS:Static";
        else if (linkDistance.startsWith("-")) {
            str_LDMode = "N/A";
        }
        return str_LDMode;
    }

    /**
     * Reverse of convertLinkDistanceToMaxDistance: a label matched in any case gives its code, so
     * "L0.5:<=25 Km" gives "4". Any unmatched label, including "N/A", gives "0", so a code "-1"
     * shown as N/A converts back to "0". A null argument throws at the first comparison.
     */
    public static String convertLDModeToLinkedDistance(String maxDistance) {
        String str_LDMode = "0";

        if (maxDistance.equalsIgnoreCase("L0:Normal"))
            str_LDMode = "0";
        else if (maxDistance.equalsIgnoreCase("L1:<=50 Km"))
            str_LDMode = "1";
        else if (maxDistance.equalsIgnoreCase("L2:<=100 Km"))
            str_LDMode = "2";
        else if (maxDistance.equalsIgnoreCase("LE:<=10 Km"))
            str_LDMode = "3";
        else if (maxDistance.equalsIgnoreCase("L0.5:<=25 Km"))
            str_LDMode = "4";
        else if (maxDistance.equalsIgnoreCase("LD:Auto"))
            str_LDMode = "5";
        else if (maxDistance.equalsIgnoreCase("LS:Static")) {
            str_LDMode = "6";
        }
        return str_LDMode;
    }

    /**
     * Returns the full toolbar description as an ordered list that mixes four-string button arrays
     * with "SEPERATOR" strings; the first string of each array is the name other code uses to find
     * the button. The current switch decides the optional entries: Reserve and Release License
     * appear only when isDPODSupported is true, Bind and Un-Bind PID only on non-AG switches, and
     * the N-Port group and mapping entries only for a non-Port action type on an AG switch.
     */
    public static ArrayList getToolBarButtonCreationList(String actionType)
    {
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

        ArrayList podButtons = new ArrayList();

        // View Details is the first entry for every action type except Port.
        if (!"Port".equalsIgnoreCase(actionType)) {
            podButtons.add(new String[] { "View Details", "View Details", "V", "ViewDetails" });
        }

        String[] enableNPIV = { "Enable NPIV", "Enable NPIV", "P", "Enable NPIV" };
        String[] disableNPIV = { "Disable NPIV", "Disable NPIV", "L", "Disable NPIV" };
        String[] portSwap = { "Port Swap", "PortSwap", "W", "PortSwap" };
        String[] portRename = { "Rename", "Rename", "R", "Rename" };
        String[] editConfiguration = { "Edit Configuration", "Edit Configuration", "E", "EditConfiguration" };
        String[] portEnable = { "Enable", "Enable", "N", "Enable" };

        String[] portDisable = { "Disable", "Disable", "D", "Disable" };

        String[] qosEnable = { "QoS Enable", "QoS Enable", "Q", "QoS Enable" };
        String[] qosDisable = { "QoS Disable", "QoS Disable", "O", "QoS Disable" };

        String[] persistEnable = { "Persistent Enable", "Persistent Enable", "S", "PersistentEnable" };
        String[] persistDisable = { "Persistent Disable", "Persistent Disable", "I", "PersistentDisable" };

        String[] enableTrunk = { "Enable Trunking", "Enable Trunk", "U", "EnableTrunk" };
        String[] disableTrunk = { "Disable Trunking", "Disable Trunk", "G", "DisableTrunk" };

        String[] authenticationBtn = { "Re-Authenticate", "Initialize Authentication", "H", "Re-Authenticate" };

        String[] reservePortBtn = { "Reserve License", "Reserve Port", "S", "Reserve Port" };
        String[] releasePorBtn = { "Release License", "Release Port", "C", "Release Port" };

        String[] deviceDetails = { "Device Details", "DeviceDetails", "T", "DeviceDetails" };

        String[] fastwriteEnable = { "FastWrite Enable", "FastWrite Enable", "A", "FastWrite Enable" };
        String[] fastwriteDisable = { "FastWrite Disable", "FastWrite Disable", "T", "FastWrite Disable" };

        String[] configureFPortMapping = { "Configure F-N Port Mappings", "Configure F-N Port Mappings", "M", "Configure F-N Port Mappings" };

        String[] configureWWNNportMapping = { "Configure WWN-N Port Mappings", "Configure WWN-NPort Mappings", "W", "Configure WWN-N Port Mappings" };

        String[] configureNPortGroups = { "Configure N-Port Groups", "Configure N-Port Groups and Port Group Policy", "F", "Configure N-Port Groups" };

        String[] fportTrunkingBtn = { "F-Port Trunking", "Configure Trunk Group", "K", "Configure Trunk Group" };

        String[] bindPidBtn = { "Bind PID", "Bind PID (Alt+Y)", "Y", "Bind PID (Alt+Y)" };

        String[] unbindPidBtn = { "Un-Bind PID", "Un-Bind PID (Alt+Z)", "Z", "Un-Bind PID (Alt+Z)" };
        String[] fportBBCredit = { "F-Port BB Credit", "Configure F-Port BB Credit", "B", "F-Port BB Credit" };

        String[] portEnableBeacon = { "Port Beacon Enable", "Port Beacon Enable", "P", "Port Beacon Enable" };

        String[] portDisableBeacon = { "Port Beacon Disable", "Port Beacon Disable", "O", "Port Beacon Disable" };

        podButtons.add(portRename);
        podButtons.add(editConfiguration);

        podButtons.add("SEPERATOR");
        podButtons.add(portEnable);
        podButtons.add(portDisable);

        podButtons.add("SEPERATOR");
        podButtons.add(persistEnable);
        podButtons.add(persistDisable);

        podButtons.add("SEPERATOR");
        podButtons.add(enableTrunk);
        podButtons.add(disableTrunk);

        podButtons.add("SEPERATOR");
        podButtons.add(enableNPIV);
        podButtons.add(disableNPIV);

        podButtons.add("SEPERATOR");
        podButtons.add(portSwap);

        podButtons.add("SEPERATOR");
        podButtons.add(authenticationBtn);

        podButtons.add("SEPERATOR");
        podButtons.add(fportBBCredit);

        podButtons.add("SEPERATOR");
        // Reserve and Release License exist only on switches reporting isDPODSupported; updateGUI
        // also hides them inside the FCR applet.
        if (switchObj.isDPODSupported()) {
            podButtons.add(reservePortBtn);
            podButtons.add(releasePorBtn);
        }
        // Only action type Port gets Router Port Cost and Device Details, which updateGUI then
        // shows or hides per port.
        if ("Port".equalsIgnoreCase(actionType))
        {
            podButtons.add(new String[] { "Router Port Cost", "Set FCR Router Port Cost", "C", "RouterPortCost" });
            podButtons.add(deviceDetails);
        }

        podButtons.add(fastwriteEnable);
        podButtons.add(fastwriteDisable);
        podButtons.add(qosEnable);
        podButtons.add(qosDisable);

        // The N-Port group and F-N mapping entries are for non-Port action types on AG switches,
        // and the WWN-N mapping entry is also skipped for the MACE and ELARA switch types.
        if ((!"Port".equalsIgnoreCase(actionType)) && (switchObj.isAGEnabled()))
        {
            podButtons.add(configureNPortGroups);
            podButtons.add(configureFPortMapping);
            if ((switchObj.getSwitchType() != SwType.MACE.getType()) && (switchObj.getSwitchType() != SwType.ELARA.getType()))
            {
                podButtons.add(configureWWNNportMapping);
            }

        }

        podButtons.add(fportTrunkingBtn);
        // PID binding is offered only when the switch is not in AG mode.
        if (!switchObj.isAGEnabled()) {
            podButtons.add(bindPidBtn);
            podButtons.add(unbindPidBtn);
        }

        podButtons.add("SEPERATOR");
        podButtons.add(portEnableBeacon);
        podButtons.add(portDisableBeacon);

        return podButtons;
    }

    /**
     * Shorter toolbar list with only the rename, configuration, enable/disable, persistent
     * enable/disable and port swap groups, plus Router Port Cost and Device Details for action
     * type Port, or View Details first for any other type. Unlike the full list, it does not read
     * the switch.
     */
    public static ArrayList getBasicToolBarButtonCreationList(String actionType)
    {
        ArrayList podButtons = new ArrayList();

        if (!"Port".equalsIgnoreCase(actionType)) {
            podButtons.add(new String[] { "View Details", "View Details", "V", "ViewDetails" });
        }

        String[] portSwap = { "Port Swap", "PortSwap", "S", "PortSwap" };
        String[] portRename = { "Rename", "Rename", "R", "Rename" };
        String[] editConfiguration = { "Edit Configuration", "Edit Configuration", "E", "EditConfiguration" };

        String[] portEnable = { "Enable", "Enable", "N", "Enable" };

        String[] portDisable = { "Disable", "Disable", "D", "Disable" };

        String[] persistEnable = { "Persistent Enable", "Persistent Enable", "P", "PersistentEnable" };
        String[] persistDisable = { "Persistent Disable", "Persistent Disable", "I", "PersistentDisable" };

        String[] deviceDetails = { "Device Details", "DeviceDetails", "T", "DeviceDetails" };

        podButtons.add(portRename);
        podButtons.add(editConfiguration);

        podButtons.add("SEPERATOR");
        podButtons.add(portEnable);
        podButtons.add(portDisable);

        podButtons.add("SEPERATOR");
        podButtons.add(persistEnable);
        podButtons.add(persistDisable);

        podButtons.add("SEPERATOR");
        podButtons.add(portSwap);

        if ("Port".equalsIgnoreCase(actionType)) {
            podButtons.add(new String[] { "Router Port Cost", "Set FCR Router Port Cost", "C", "RouterPortCost" });
            podButtons.add(deviceDetails);
        }
        return podButtons;
    }

    /**
     * Makes portObj the current port and refreshes everything for it, so it needs a non-null port
     * with a slot and switch. It sets trunking, Device Details and Router Port Cost state, builds
     * the rows (adding EX rows for EX/VEX ports), refreshes the applet-level toolbar and the
     * per-port menu state, and pushes the rows into the table. It then removes the FastWrite
     * buttons where fast write mode is off and applies the AG-specific disables.
     */
    private void updateGUI(final Port portObj) {
        this.m_portObj = portObj;

        // The trunking buttons are disabled on slots that report Xenon support.
        if (this.m_portObj.getSlot().isXenonSupported()) {
            mpanel.setButtonEnabled("Enable Trunking", false);
            mpanel.setButtonEnabled("Disable Trunking", false);
        }

        // The general rows are built before the EX check, so the EX rows are appended after them.
        ArrayList values = getFCPortValues();
        boolean show_eports = false;

        // Hidden by default, and shown again below only for EX or VEX ports.
        mpanel.setButtonVisible("Router Port Cost", false);

        // Device Details is visible only for an online F-Port or L-Port, and the trunk-area check
        // below can still hide it.
        if (("F-Port".equals(this.m_portObj.getPortType())) || ("L-Port".equals(this.m_portObj.getPortType())))
        {
            if ("Online".equalsIgnoreCase(this.m_portObj.getPortState()))
                mpanel.setButtonVisible("Device Details", true);
            else {
                mpanel.setButtonVisible("Device Details", false);
            }

        }
        else {
            mpanel.setButtonVisible("Device Details", false);
        }

        // A port in a trunk area whose index differs from the trunk group index does not show
        // Device Details.
        if ((this.m_portObj.isTrunkAreaPresent()) && (!this.m_portObj.isIndexSameAsTrunkGroupIndex()))
        {
            mpanel.setButtonVisible("Device Details", false);
        }

        // True when either the allowed port type or the current port type is EX-Port or VEX-Port,
        // compared in any letter case.
        show_eports = ("EX-Port".equalsIgnoreCase(this.m_portObj.getAllowPortType())) || ("VEX-Port".equalsIgnoreCase(this.m_portObj.getAllowPortType())) || ("EX-Port".equalsIgnoreCase(this.m_portObj.getPortType())) || ("VEX-Port".equalsIgnoreCase(this.m_portObj.getPortType()));

        if (show_eports) {
            mpanel.setButtonVisible("Router Port Cost", true);
            values.addAll(getEXPortValues());
        }

        // The selection is reset to this one port each time, so menu state does not carry over
        // from an earlier port.
        portSelected.clear();
        portSelected.add(this.m_portObj);

        // When the panel is hosted in the PortAdmin top-level container, that applet's main panel
        // also refreshes its own toolbar buttons.
        Container container = GUIServices.getInstance().getTopLevelParent("PortAdmin");
        if ((container != null) && ((container instanceof PortAdminApplet)))
        {
            ((PortAdminApplet)container).getMainPanel().updateToolBarBtns();
        }

        Container container_fcr = GUIServices.getInstance().getTopLevelParent("FCR");

        // Inside the FCR applet, the license buttons are hidden before the per-port menu update.
        if ((container_fcr != null) && ((container_fcr instanceof FCRAdminApplet)))
        {
            mpanel.setButtonVisible("Reserve License", false);
            mpanel.setButtonVisible("Release License", false);
        }

        mpanel.setMenuItemsBasedOnPorts(portSelected);

        // The table receives the rows as an Object array of String pairs and is repainted.
        this.m_tblModule.updateData(values.toArray());
        this.m_tblModule.updateUI();

        // The FastWrite buttons are removed from the panel, not just hidden, when the slot's fast
        // write mode is off.
        if (!this.m_portObj.getSlot().isFcFastWriteModeEnabled()) {
            mpanel.removeButton("FastWrite Enable");
            mpanel.removeButton("FastWrite Disable");
        }
        // These disables come after setMenuItemsBasedOnPorts, so on AG switches they are the last
        // setting applied to these buttons in this pass.
        if (this.m_portObj.getSlot().getSwitch().isAGEnabled()) {
            mpanel.setButtonEnabled("Port Swap", false);
            mpanel.setButtonEnabled("Disable NPIV", false);
            mpanel.setButtonEnabled("Enable NPIV", false);
            mpanel.setButtonEnabled("F-Port BB Credit", false);
            mpanel.setButtonEnabled("Re-Authenticate", false);
        }
    }

    public String toString()
    {
        return "General";
    }

    /**
     * Called to obtain the view: it redraws for the stored port, registers for model changes and
     * starts General-tab refresh, so setModel must have supplied a Port first.
     */
    public JComponent getComponent() {
        updateGUI(this.m_portObj);
        this.m_portObj.addModelChangeListener(this);
        FCTabRefreshController.getInstance().generalTab(this.m_portObj);
        return this;
    }

    /**
     * Models that are not a Port, including null, are ignored and the previous port stays. Nothing
     * is redrawn until getComponent or a mode change.
     */
    public void setModel(Object model)
    {
        if ((model instanceof Port)) {
            this.m_portObj = ((Port)model);
        }
    }

    public Port getPort() {
        return this.m_portObj;
    }

    public MenuItemPanel getMenuItemPanel() {
        return this.mpanel;
    }

    /**
     * Ignores events while the panel is not showing. Otherwise it defers the rebuild with
     * invokeLater, so the table and buttons are updated only on the Swing event thread.
     */
    public void modelChanged(ModelChangeEvent event)
    {
        if (isShowing())
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Uses the port that is current when the task runs, not the one current when
                    // the event arrived.
                    GeneralVAImpl.this.updateGUI(GeneralVAImpl.this.m_portObj);
                }
            });
    }

    /**
     * Unregisters from the port when the panel is removed from its parent, so a detached panel
     * stops receiving model events; the superclass call then completes Swing's own teardown.
     */
    public void removeNotify()
    {
        if (this.m_portObj != null) {
            this.m_portObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * Restarts General-tab polling for the current port; does nothing before a port is set.
     */
    public void restartRefresher() {
        if (this.m_portObj != null)
            FCTabRefreshController.getInstance().generalTab(this.m_portObj);
    }
}
