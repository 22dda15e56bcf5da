/*
 * Builds a Swing toolbar of port actions and decides which of them are enabled or visible for the
 * ports the user has selected. The list constructor creates one button per label array and a
 * separator per String entry, and keeps each button in a map under its first label.
 * setMenuItemsBasedOnPorts first turns every action off, then gathers per-port results into
 * m_menuMap and flushes them to the buttons through setButtonEnabled. After that flush it applies
 * switch-wide overrides straight to the buttons, so a later call wins over an earlier one. Each
 * enable request also passes through a per-label permission renderer, and is mirrored onto
 * drop-down items registered by addDropDownButtons.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Labels are the shared keys across every map in this class, so a button, its pending state, its
 * renderer and any drop-down item match only when the label strings are identical.
 */
public class MenuItemPanel extends JPanel implements PortConstants
{
    /**
     * Label (first element of each label array) to MenuItemButton, filled by createButtons; the
     * bulk disable methods and tooltip and text changes look buttons up here.
     */
    private HashMap map = new HashMap();

    /**
     * Pending enable state per label for the current port selection; disableAllMenuInMap seeds it,
     * setMenuMap raises or lowers entries, and setMenuFromMap pushes it to the buttons.
     */
    private HashMap m_menuMap = new HashMap();

    /**
     * Label to UIContextRenderer; when present, its write permission caps any enable request for
     * that label.
     */
    private Map m_renderMap = new HashMap();

    private Switch m_switchObj = null;

    /**
     * Set once a persistently disabled port is seen in the current selection, so later ports in
     * the same pass cannot switch Enable back on; reset by disableAllMenuInMap.
     */
    private boolean isEnableTurnedOff = false;

    /**
     * Companion to the Enable flag for Disable; checkSwitchSupportFmsMode also reads it to decide
     * whether to re-enable Enable.
     */
    private boolean isDisableTurnedOff = false;

    private boolean isQOSEnableTurnedOff = false;

    private boolean isQOSDisableTurnedOff = false;

    private boolean isPersistentEnableTurnedOff = false;

    /**
     * Checked before Persistent Enable and Persistent Disable are raised in setMenuMap;
     * disableAllMenuInMap resets it to false for each new selection.
     */
    private boolean isPersistentDisableTurnedOff = false;

    private BFoldableActionBar toolBar;

    /**
     * Recomputed by isPortsInSameOctect at the start of each selection; setMenuMap offers F-Port
     * Trunking only while it is true.
     */
    private boolean isPortsInsameOctect = true; // whether all selected ports share one octet

    /**
     * One separator per String marker in the constructor's label list, so that list may hold at
     * most nine markers.
     */
    private JSeparator[] basicModeSeparator;

    /**
     * Label to drop-down JMenuItem or drop-down component, so setButtonEnabled and
     * setButtonVisible reach items that are not plain toolbar buttons.
     */
    private Map actionMap = null;

    /**
     * Creates an empty bar with no separator array, so setSeparatorVisible is only usable on
     * panels built with the list constructor.
     */
    public MenuItemPanel()
    {
        toolBar = new BFoldableActionBar();
        actionMap = new HashMap(10);
        setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

    }

    /**
     * Each entry of menuLabels is either a String, which only marks a separator (its text is
     * ignored), or a String array of at least four labels that becomes one button.
     */
    public MenuItemPanel(ArrayList menuLabels, ActionListener listener)
    {
        int separatorCount = 0;
        actionMap = new HashMap(10);
        toolBar = new BFoldableActionBar();
        setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

        map = new HashMap();
        basicModeSeparator = new JSeparator[9];
        for (int i = 0; i < menuLabels.size(); i++)
        {
            Object obj = menuLabels.get(i);
            if (obj instanceof String)
            {
                basicModeSeparator[separatorCount] = new JSeparator();
                // Separators go into the bar's popup list rather than onto the visible bar.
                toolBar.getPopup().add(basicModeSeparator[separatorCount]);

                separatorCount++;
            }
            else
            {
                String buttonLabels[] = (String[]) obj;
                // The button is created and registered in the label map even when the filter below
                // keeps it off the bar, so enable calls for it still reach the map entry.
                MenuItemButton button = createButtons(buttonLabels, listener);

                SessionContext sessionContext = AccessController.getContext().getSessionContext();

                // Bind PID and Un-Bind PID are left off the bar when the switch is none of the
                // three named types and either virtual fabrics are off or it is the default switch
                // in addressing mode 0; for example a non-VF session on another switch type drops
                // both, while a THOR switch keeps every button.
                if (m_switchObj.getSwitchType() != SwType.THOR.getType()
                    && m_switchObj.getSwitchType() != SwType.SPIRIT.getType()
                    && m_switchObj.getSwitchType() != SwType.TOMAHAWK.getType()
                    && (!sessionContext.isVFEnabled()
                        || (m_switchObj.isDefaultSwitch() && m_switchObj.getPortAddressingMode() == 0)))
                {

                    if (!"Bind PID".equalsIgnoreCase(buttonLabels[0])
                        && !"Un-Bind PID".equalsIgnoreCase(buttonLabels[0]))
                        toolBar.addActionButton(button);

                }
                else
                {
                    toolBar.addActionButton(button);
                }

            }

        }

        // The bar is added once, after all buttons and separators are in place.
        add(toolBar);
    }

    public BFoldableActionBar getBFoldableActionBar()
    {
        return toolBar;
    }

    /**
     * True shows every separator; false shows only the first two (indexes 0 and 1) and hides the
     * rest. Every one of the nine slots must hold a separator, since each is dereferenced.
     */
    public void setSeparatorVisible(boolean requiredSeparation)
    {

        for (int i = 0; i < basicModeSeparator.length; i++)
        {
            if (requiredSeparation || (!requiredSeparation && i <= 1))
            {
                basicModeSeparator[i].setVisible(true);
            }
            else
            {
                basicModeSeparator[i].setVisible(false);
            }

        }
    }

    /**
     * Elements 0 to 3 of the array feed the button; element 0 is also the map key, so a repeated
     * label replaces the earlier button in the map.
     */
    public MenuItemButton createButtons(String[] buttonLabels, ActionListener listener)
    {
        MenuItemButton button = new MenuItemButton(buttonLabels[0], buttonLabels[1], buttonLabels[2], buttonLabels[3],
            false, ColorAndFont.LABEL_BAR_BG);
        button.addActionListener(listener);
        map.put(buttonLabels[0], button);
        return button;

    }

    public Map getButtonMap()
    {
        return this.map;
    }

    public void addMenuRenderer(String menuName, UIContextRenderer renderer)
    {
        m_renderMap.put(menuName, renderer);
    }

    public UIContextRenderer getMenuRenderer(String menuName)
    {
        return (UIContextRenderer) m_renderMap.get(menuName);
    }

    /**
     * The requested flag is ANDed with the renderer's write permission, so true with a read-only
     * renderer gives false, while a label with no renderer takes the flag as given. The same
     * result goes to the toolbar button and to any drop-down item of that name.
     */
    public void setButtonEnabled(String buttonName, boolean flag)
    {

        UIContextRenderer renderer = getMenuRenderer(buttonName);
        boolean hasWritePermission = flag;
        if (renderer != null)
            hasWritePermission &= renderer.getPermission().isWritable();

        toolBar.setButtonEnabled(buttonName, hasWritePermission);
        if (actionMap.containsKey(buttonName))
        {
            ((JComponent) actionMap.get(buttonName)).setEnabled(hasWritePermission);

        }
    }

    /**
     * Visibility skips the permission check that enabling uses, and is likewise mirrored onto
     * drop-down items.
     */
    public void setButtonVisible(String buttonName, boolean flag)
    {

        toolBar.setButtonVisible(buttonName, flag);
        if (actionMap.containsKey(buttonName))
        {
            ((JComponent) actionMap.get(buttonName)).setVisible(flag);

        }
    }

    /**
     * Only buttons made by createButtons take the tooltip; labels that exist only as drop-down
     * items are left untouched.
     */
    public void setToolTipText(String buttonName, String toolTip)
    {
        Object objButton = map.get(buttonName);
        if (objButton != null && objButton instanceof MenuItemButton)
        {
            MenuItemButton button = (MenuItemButton) objButton;
            button.setToolTipText(toolTip);
        }
    }

    /**
     * Resets the pending state for a new selection: all per-selection flags back to false and
     * every tracked label seeded as disabled. setMenuEnabled and setMenuDisabled unbox the stored
     * value, so any label they touch must be seeded here first.
     */
    private void disableAllMenuInMap()
    {

        m_menuMap.clear();
        isEnableTurnedOff = false;
        isDisableTurnedOff = false;
        isQOSEnableTurnedOff = false;
        isQOSDisableTurnedOff = false;
        isPersistentEnableTurnedOff = false;
        isPersistentDisableTurnedOff = false;
        m_menuMap.put("Rename", new Boolean(false));
        m_menuMap.put("Edit Configuration", new Boolean(false));
        m_menuMap.put("Verify", new Boolean(false));
        m_menuMap.put("Enable", new Boolean(false));
        m_menuMap.put("Disable", new Boolean(false));
        m_menuMap.put("Persistent Enable", new Boolean(false));
        m_menuMap.put("Persistent Disable", new Boolean(false));
        m_menuMap.put("Enable Trunking", new Boolean(false));
        m_menuMap.put("Disable Trunking", new Boolean(false));
        m_menuMap.put("Enable NPIV", new Boolean(false));
        m_menuMap.put("Disable NPIV", new Boolean(false));

        m_menuMap.put("Port Swap", new Boolean(false));
        m_menuMap.put("Router Port Cost", new Boolean(false));
        m_menuMap.put("Reserve License", new Boolean(false));
        m_menuMap.put("Release License", new Boolean(false));
        m_menuMap.put("Re-Authenticate", new Boolean(false));
        m_menuMap.put("QoS Enable", new Boolean(false));
        m_menuMap.put("QoS Disable", new Boolean(false));
        m_menuMap.put("F-Port Trunking", new Boolean(false));
        m_menuMap.put("Bind PID", new Boolean(false));
        m_menuMap.put("Un-Bind PID", new Boolean(false));
        m_menuMap.put("F-Port BB Credit", new Boolean(false));

        m_menuMap.put("Port Beacon Enable", new Boolean(false));
        m_menuMap.put("Port Beacon Disable", new Boolean(false));

    }

    /**
     * Each entry is pushed through setButtonEnabled, so permissions still apply; entries are
     * independent, so HashMap iteration order does not matter.
     */
    private void setMenuFromMap()
    {
        Iterator itr = m_menuMap.keySet().iterator();
        while (itr.hasNext())
        {
            String menu = (String) itr.next();
            Boolean enable = (Boolean) m_menuMap.get(menu);
            setButtonEnabled(menu, enable.booleanValue());
        }
    }

    /**
     * Only acts on multi-port selections and only updates m_menuMap, without flushing it. Every
     * port overwrites both entries, so the last port decides: an enabled last port leaves Enable
     * Port true and Disable Port false.
     */
    public void setMenuItemsBasedOnGigEPorts(Vector ports)
    {
        if (ports.size() > 1)
        {
            for (Iterator i = ports.iterator(); i.hasNext();)
            {
                GigEPort port = (GigEPort) i.next();
                if (port.isEnabled())
                {
                    m_menuMap.put("Enable Port", new Boolean(true));
                    m_menuMap.put("Disable Port", new Boolean(false));
                }
                if (!port.isEnabled())
                {
                    m_menuMap.put("Disable Port", new Boolean(true));
                    m_menuMap.put("Enable Port", new Boolean(false));
                }

            }
        }
    }

    /**
     * The order of steps matters: clear everything, gather per-port state, flush it, then apply
     * direct overrides, with the AG-mode check last so its disables always stand.
     */
    public void setMenuItemsBasedOnPorts(Vector ports)
    {
        // First disable all menus
        disableAllMenus();
        disableAllMenuInMap();
        // FCRPortsExists is set for ICL ports; restrictedArbitratedLoop is set when a port has a
        // locked type other than EX-Port.
        boolean FCRPortsExists = false, logicalExists = false, unlicensedNonFCIPPort = false,
            restrictedArbitratedLoop = false, xenonExists = false;
        SecureSANManager manager = SecureSANManager.getInstance();
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // Must run before the loop, because setMenuMap reads the octet flag it sets.
        isPortsInSameOctect(ports);

        if (manager.isAuthenticated())
        {
            // enable menus based on user permission
            if (ports.size() > 0)
            {
                for (int i = 0; i < ports.size(); i++)
                {
                    Port port = (Port) ports.get(i);

                    // A single non-controllable port turns every action off and returns at once,
                    // skipping every override below; View Details survives only when it is the
                    // sole selected port.
                    if (port.getControllable().equalsIgnoreCase("No"))
                    {
                        disableAllMenus();
                        disableAllMenuInMap();
                        if (ports.size() == 1)
                        {
                            setButtonEnabled("View Details", true);
                        }
                        return;
                    }
                    if (port.getPortKind().equals("ICL"))
                    {
                        FCRPortsExists = true;
                    }
                    if (port.isLogicalPort())
                    {
                        logicalExists = true;
                    }

                    if (port.getSlot().isXenonSupported())
                    {
                        xenonExists = true;
                    }
                    if (port.getLockedPortType() != null && !port.getLockedPortType().equalsIgnoreCase("EX-Port"))
                    {
                        restrictedArbitratedLoop = true;
                    }
                    // ICL, FCIP and licensed ports feed setMenuMap normally. The first port that
                    // is none of these turns Enable off, still feeds setMenuMap, and stops the
                    // loop, so later ports are never examined.
                    if (port.getPortKind().equalsIgnoreCase("ICL")
                        || port.getProtocol().equalsIgnoreCase("FCIP")
                        || "yes".equalsIgnoreCase(port.isLicensed()))
                    {
                        setMenuMap(port);
                    }
                    else
                    {
                        // setMenuMap may raise Enable again for this port, which is why the
                        // unlicensedNonFCIPPort flag forces Enable off on the button after the
                        // flush.
                        setMenuDisabled("Enable");
                        unlicensedNonFCIPPort = true;
                        setMenuMap(port);
                        break;
                    }
                }

                // Actions that work on one port at a time are forced off for multi-port
                // selections. The single-port branch leaves F-Port BB Credit at whatever
                // setMenuMap set.
                if (ports.size() > 1)
                {

                    m_menuMap.put("Port Swap", new Boolean(false));
                    m_menuMap.put("Rename", new Boolean(false));
                    m_menuMap.put("Edit Configuration", new Boolean(false));
                    m_menuMap.put("Verify", new Boolean(false));
                    m_menuMap.put("View Details", new Boolean(false));
                    m_menuMap.put("Router Port Cost", new Boolean(false));
                    m_menuMap.put("Bind PID", new Boolean(false));
                    m_menuMap.put("Un-Bind PID", new Boolean(false));
                    m_menuMap.put("F-Port BB Credit", new Boolean(false));

                }
                else
                {
                    m_menuMap.put("Port Swap", new Boolean(true));
                    m_menuMap.put("Rename", new Boolean(true));
                    m_menuMap.put("Edit Configuration", new Boolean(true));
                    m_menuMap.put("Verify", new Boolean(true));
                    m_menuMap.put("View Details", new Boolean(true));
                    m_menuMap.put("Router Port Cost", new Boolean(true));
                    m_menuMap.put("Bind PID", new Boolean(true));
                    m_menuMap.put("Un-Bind PID", new Boolean(true));
                }
                // From here on, calls go straight to the buttons and override the values just
                // flushed.
                setMenuFromMap();
                checkSwitchHasTrunkLicenseSupportInteropMode();
                checkSwitchSupportFmsMode();
                if (unlicensedNonFCIPPort)
                {
                    setButtonEnabled("Enable", false);
                }

                // Enable and Disable stay available only when FCR is enabled on the switch or a
                // port carries a locked type other than EX-Port.
                if (!m_switchObj.isFCREnabled() && !restrictedArbitratedLoop)
                {
                    setButtonEnabled("Enable", false);
                    setButtonEnabled("Disable", false);
                }

                if (xenonExists)
                {
                    setButtonEnabled("Enable Trunking", false);
                    setButtonEnabled("Disable Trunking", false);
                    setButtonEnabled("Enable NPIV", false);
                    setButtonEnabled("Disable NPIV", false);
                }

            }
            // Every port rewrites both Bind PID buttons, so the last port decides, and they end up
            // enabled only when exactly one port is selected and its status is disabled.
            for (int i = 0; i < ports.size(); i++)
            {
                Port port = (Port) ports.get(i);
                if (port.getPortStatusModel().getStatus().equalsIgnoreCase("disabled") && ports.size() == 1)
                {
                    setButtonEnabled("Bind PID", true);
                    setButtonEnabled("Un-Bind PID", true);
                }
                else
                {
                    setButtonEnabled("Bind PID", false);
                    setButtonEnabled("Un-Bind PID", false);
                }
            }

        }
        // Enable view details menu for a single port
        if (ports.size() == 1)
        {
            Port port = (Port) ports.get(0);
            if (port.isTrunkAreaPresent())
            {
                setButtonEnabled("Port Swap", false);
            }
            else
            {
                setButtonEnabled("Port Swap", true);
            }
            setButtonEnabled("View Details", true);
            setButtonEnabled("Router Port Cost", true);

            // License reservation is offered only for physical ports that are disabled or
            // persistently disabled: a dPOD state of Yes offers Release, anything else offers
            // Reserve.
            if (m_switchObj.isDPODStateConfigurable()
                && ((port.isPortEnabled() == false || port.isPersistentDisable()) && port.isPhysical()))
            {
                if ("Yes".equalsIgnoreCase(port.getdPODState()))
                {
                    setButtonEnabled("Reserve License", false);
                    setButtonEnabled("Release License", true);
                }
                else
                {
                    setButtonEnabled("Release License", false);
                    setButtonEnabled("Reserve License", true);
                }
            }

            if (port.isQOSCapable() && !port.getSlot().getSwitch().isAGEnabled() && !MainPanel.isCurrentModeIsBasic())
            {
                setButtonVisible("QoS Disable", true);
                setButtonVisible("QoS Enable", true);

            }
            else
            {
                setButtonEnabled("QoS Disable", false);
                setButtonEnabled("QoS Enable", false);
                setButtonVisible("QoS Disable", false);
                setButtonVisible("QoS Enable", false);

            }
            // Runs after the visibility step, so with a QoS license QoS Enable is enabled even
            // when the branch above hid it.
            if (m_switchObj.hasQOSLicense())
            {
                setButtonEnabled("QoS Enable", true);
            }
            else
            {
                setButtonEnabled("QoS Enable", false);
            }

            // In basic mode a Xenon port gets Edit Configuration disabled with an explanatory
            // tooltip; otherwise the plain tooltip is restored so it does not linger from an
            // earlier selection.
            if (MainPanel.isCurrentModeIsBasic() && port.isOnXenon())
            {
                setToolTipText("Edit Configuration",
                    "Edit Configuration operation is not allowed for Xenon port on basic mode");
                setButtonEnabled("Edit Configuration", false);
            }
            else
            {
                setToolTipText("Edit Configuration", "Edit Configuration");
                setButtonEnabled("Edit Configuration", true);
            }

        }
        // Compares the switch state to Offline ignoring case; only Enable is affected.
        if ("Offline".equalsIgnoreCase(m_switchObj.getSwitchState()))
        {
            setButtonEnabled("Enable", false);

        }
        // ICL ports lose the trunking, NPIV, configuration, cost, verify and QoS actions even when
        // they were enabled above.
        if (FCRPortsExists)
        {
            setButtonEnabled("Enable Trunking", false);
            setButtonEnabled("Disable Trunking", false);
            setButtonEnabled("Enable NPIV", false);
            setButtonEnabled("Disable NPIV", false);
            setButtonEnabled("Port Swap", false);
            setButtonEnabled("Edit Configuration", false);
            setButtonEnabled("Router Port Cost", false);
            setButtonEnabled("Verify", false);
            setButtonEnabled("QoS Enable", false);
            setButtonEnabled("QoS Disable", false);

        }
        // A logical port in the selection blocks an even wider set, including state changes,
        // rename and re-authentication.
        if (logicalExists)
        {
            setButtonEnabled("Enable Trunking", false);
            setButtonEnabled("Disable Trunking", false);
            setButtonEnabled("Enable NPIV", false);
            setButtonEnabled("Disable NPIV", false);
            setButtonEnabled("Port Swap", false);
            setButtonEnabled("Edit Configuration", false);
            setButtonEnabled("Router Port Cost", false);
            setButtonEnabled("Verify", false);
            setButtonEnabled("QoS Enable", false);
            setButtonEnabled("QoS Disable", false);
            setButtonEnabled("Enable", false);
            setButtonEnabled("Disable", false);
            setButtonEnabled("Persistent Enable", false);
            setButtonEnabled("Persistent Disable", false);
            setButtonEnabled("Rename", false);
            setButtonEnabled("Re-Authenticate", false);
            setButtonEnabled("F-Port Trunking", false);

        }
        // The trunking actions are removed only when AG mode is on and the switch is of the MACE
        // type.
        if (m_switchObj.isAGEnabled())
        {
            if (m_switchObj.getSwitchType() == SwType.MACE.getType())
            {
                setButtonEnabled("Enable Trunking", false);
                setButtonEnabled("Disable Trunking", false);
                setButtonEnabled("F-Port Trunking", false);
            }

        }
        checkSwitchAGMode();
    }

    /**
     * Takes the octet port list for the first port's user port number and requires every selected
     * port to appear in it; for example, if ports 0 and 1 share the first port's list but port 9
     * does not, the flag becomes false. A null or empty vector leaves the flag as it was.
     */
    public void isPortsInSameOctect(Vector ports)
    {
        if (ports != null && ports.size() > 0)
        {
            Port tmpPort = (Port) ports.get(0);
            ArrayList tmpPortLst = TrunkFactory.getInstance().getOctectPort(tmpPort.getUserPortNumber(), false);
            for (int i = 0; i < ports.size(); i++)
            {
                if (!tmpPortLst.contains((Port) ports.get(i)))
                {
                    isPortsInsameOctect = false;
                    return;
                }
                isPortsInsameOctect = true;
            }
        }
    }

    /**
     * Only the displayed text changes; the map key stays the original action name, so later
     * lookups must still use that name.
     */
    public void changeMenuButtonText(String actionName, String buttonName)
    {
        MenuItemButton button = (MenuItemButton) map.get(actionName);
        if (button != null)
        {
            button.setText(buttonName);
        }
    }

    /**
     * Unauthenticated users get every mapped button disabled. Authenticated users without an FCIP
     * license lose all but the exempt set, and authenticated, licensed users see no change here.
     */
    public void setMenuButtonsForUserRoleAndFCIPLicense()
    {
        SecureSANManager manager = SecureSANManager.getInstance();
        boolean controllableFlag = true;
        if (manager.isAuthenticated())
        {
            if (!FCIPSplitPane.isFCIPLicensed())
            {
                disableAllMenuItemButtonForLicenseInMap();
            }
        }
        else
        {

            // disable all menus when user role not found.
            disableAllMenuItemButtonInMap();
        }

    }

    /*
     * Enable Menu only if it is disabled.
     */
    private void setMenuEnabled(String menu)
    {
        // Unboxes the stored value, so the label must already be in m_menuMap.
        Boolean value = (Boolean) m_menuMap.get(menu);
        if (!value.booleanValue())
        {
            m_menuMap.put(menu, new Boolean(true));
        }
    }

    /*
     * Disable Menu only if it is enabled
     */
    private void setMenuDisabled(String menu)
    {
        // Same precondition as setMenuEnabled: the label must already be seeded.
        Boolean value = (Boolean) m_menuMap.get(menu);
        if (value.booleanValue())
        {
            m_menuMap.put(menu, new Boolean(false));
        }
    }

    /**
     * Called once per examined port. Most labels are only ever raised, so across ports the result
     * is a union; for example, one port with NPIV off and one with NPIV on leave both Enable NPIV
     * and Disable NPIV enabled.
     */
    private void setMenuMap(Port port)
    {
        if (port.isNPIVCapable())
        {
            if (!port.isNPIVEnabled())
            {
                setMenuEnabled("Enable NPIV");
            }
            else
            {
                setMenuEnabled("Disable NPIV");
            }
        }

        // QoS visibility goes straight to the buttons on every call, so the last port examined
        // decides it, while an incapable port lowers both pending QoS entries even if an earlier
        // port raised them.
        if (port.isQOSCapable() && !port.getSlot().getSwitch().isAGEnabled() && !MainPanel.isCurrentModeIsBasic())
        {
            setButtonVisible("QoS Enable", true);
            setButtonVisible("QoS Disable", true);
            if (!port.isQOSEnabled())
            {
                setMenuEnabled("QoS Enable");
            }
            else
            {
                setMenuEnabled("QoS Disable");
            }
        }
        else
        {
            setButtonVisible("QoS Enable", false);
            setButtonVisible("QoS Disable", false);
            setMenuDisabled("QoS Enable");
            setMenuDisabled("QoS Disable");
        }

        if (port.isPortBeaconingSupported())
        {
            if (!port.isPortBeaconEnabled())
            {
                setMenuEnabled("Port Beacon Enable");
            }
            else
            {
                setMenuEnabled("Port Beacon Disable");
            }
        }
        else
        {
            setMenuDisabled("Port Beacon Enable");
            setMenuDisabled("Port Beacon Disable");
        }

        // FastWrite buttons are set directly rather than through m_menuMap, and are only ever
        // enabled here; disableAllMenus is what turns them off.
        if (!port.isFCFastWriteEnabled() && !port.isTrunkAreaPresent())
        {
            setButtonEnabled("FastWrite Enable", true);
        }
        else if (!port.isTrunkAreaPresent())
        {
            setButtonEnabled("FastWrite Disable", true);
        }
        // A persistently disabled port offers only Persistent Enable and sets both turned-off
        // flags, so ports later in the same selection cannot re-raise Enable or Disable.
        if (port.isPersistentDisable())
        {
            if (!isPersistentEnableTurnedOff)
            {
                setMenuEnabled("Persistent Enable");
            }
            setMenuDisabled("Enable");
            setMenuDisabled("Disable");
            isEnableTurnedOff = true;
            isDisableTurnedOff = true;
        }
        else if (!port.isPortEnabled())
        {
            // A port that is disabled but not persistently disabled offers Enable and Persistent
            // Disable and lowers Persistent Enable.
            if (!isEnableTurnedOff)
            {
                setMenuEnabled("Enable");
            }
            if (!isPersistentDisableTurnedOff)
            {
                setMenuEnabled("Persistent Disable");
            }
            if (!isPersistentDisableTurnedOff)
            {
                setMenuDisabled("Persistent Enable");
            }
        }
        else
        {
            // An enabled port offers Disable and Persistent Disable.
            if (!isDisableTurnedOff)
            {
                setMenuEnabled("Disable");
            }
            if (!isPersistentDisableTurnedOff)
            {
                setMenuEnabled("Persistent Disable");
            }
        }

        // A port with a trunk area gets neither trunking action; otherwise its current trunk state
        // picks one.
        if (!port.isTrunkEnabled() && !port.isTrunkAreaPresent())
        {

            setMenuEnabled("Enable Trunking");

        }
        else if (!port.isTrunkAreaPresent())
        {
            setMenuEnabled("Disable Trunking");

        }

        // Comes after the trunking step so FCIP ports lose whatever it raised.
        if ("FCIP".equalsIgnoreCase(port.getProtocol()))
        {
            setMenuDisabled("Enable Trunking");
            setMenuDisabled("Disable Trunking");

        }

        // Here offline status is the test, whereas the single-port path in
        // setMenuItemsBasedOnPorts tests the enabled and persistent-disable states instead.
        if (m_switchObj.isDPODStateConfigurable() && port.isOffline() && port.isPhysical())
        {
            if ("Yes".equalsIgnoreCase(port.getdPODState()))
            {
                setMenuDisabled("Reserve License");
                setMenuEnabled("Release License");
            }
            else
            {
                setMenuDisabled("Release License");
                setMenuEnabled("Reserve License");
            }

        }
        // F-Port Trunking needs all selected ports in one octet, a trunking license, AG mode off,
        // and a port that is eligible or already has a trunk area.
        if (isPortsInsameOctect && m_switchObj.hasTrunkingLicense() && !m_switchObj.isAGEnabled()
            && (port.isFPortTrunkEligible() || port.isTrunkAreaPresent()))

        {
            setMenuEnabled("F-Port Trunking");
        }

        // Raised for every examined port; setMenuItemsBasedOnPorts clears F-Port BB Credit again
        // for multi-port selections.
        setMenuEnabled("F-Port BB Credit");
        setMenuEnabled("Re-Authenticate");
    }

    private void checkSwitchHasTrunkLicenseSupportInteropMode()
    {
        // Interop mode or a missing trunking license removes both trunking actions.
        if (m_switchObj.isInterOpMode() || !m_switchObj.hasTrunkingLicense())
        {
            setButtonEnabled("Enable Trunking", false);
            setButtonEnabled("Disable Trunking", false);

        }
    }

    private void checkSwitchAGMode()
    {
        // In AG mode these actions are disabled, and the QoS pair is also hidden.
        if (m_switchObj.isAGEnabled())
        {
            setButtonEnabled("Port Swap", false);
            setButtonEnabled("Disable NPIV", false);
            setButtonEnabled("Enable NPIV", false);
            setButtonEnabled("F-Port BB Credit", false);
            setButtonEnabled("Re-Authenticate", false);
            setButtonVisible("QoS Disable", false);
            setButtonVisible("QoS Enable", false);
        }
    }

    /**
     * Fetches the switch lazily when none is held. Any state other than online (ignoring case)
     * disables every action and reports false.
     */
    public boolean isSwitchEnabled()
    {
        boolean switchEnabled = true;
        if (m_switchObj == null)
        {
            m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        }
        if (!"online".equalsIgnoreCase(m_switchObj.getSwitchState()))
        {
            disableAllMenus();
            switchEnabled = false;
        }
        return switchEnabled;
    }

    /**
     * Goes straight to the buttons without touching m_menuMap or the turned-off flags, and
     * includes the FastWrite labels that the pending map never tracks.
     */
    public void disableAllMenus()
    {
        setButtonEnabled("Port Swap", false);
        setButtonEnabled("Rename", false);
        setButtonEnabled("Edit Configuration", false);
        setButtonEnabled("Verify", false);
        setButtonEnabled("Enable", false);
        setButtonEnabled("Disable", false);
        setButtonEnabled("Persistent Enable", false);
        setButtonEnabled("Persistent Disable", false);
        setButtonEnabled("Enable Trunking", false);
        setButtonEnabled("Disable Trunking", false);
        setButtonEnabled("Enable NPIV", false);
        setButtonEnabled("Disable NPIV", false);
        setButtonEnabled("View Details", false);
        setButtonEnabled("Router Port Cost", false);
        setButtonEnabled("Reserve License", false);
        setButtonEnabled("Release License", false);
        setButtonEnabled("FastWrite Enable", false);
        setButtonEnabled("FastWrite Disable", false);
        setButtonEnabled("Re-Authenticate", false);
        setButtonEnabled("QoS Enable", false);
        setButtonEnabled("QoS Disable", false);
        setButtonEnabled("F-Port Trunking", false);
        setButtonEnabled("Bind PID", false);
        setButtonEnabled("Un-Bind PID", false);
        setButtonEnabled("F-Port BB Credit", false);

        setButtonEnabled("Port Beacon Enable", false);
        setButtonEnabled("Port Beacon Disable", false);

    }

    /**
     * Disables every button created by createButtons; drop-down items that exist only in actionMap
     * are not in this map.
     */
    public void disableAllMenuItemButtonInMap()
    {

        Iterator itr = map.keySet().iterator();
        while (itr.hasNext())
        {
            String menuLabel = (String) itr.next();
            setButtonEnabled(menuLabel, false);
        }
    }

    public void disableAllMenuItemButtonForLicenseInMap()
    {
        Iterator itr = map.keySet().iterator();
        while (itr.hasNext())
        {
            String menuLabel = (String) itr.next();
            // These labels stay as they are without an FCIP license; every other mapped label is
            // disabled.
            if (menuLabel.equals("Disable Port") || menuLabel.equals("Enable Port")
                || menuLabel.equals("Persistent Disable") || menuLabel.equals("Persistent Enable")
                || menuLabel.equals("<html>&nbsp;<u>D</u>elete&nbsp;</html>")
                || menuLabel.equals("<html>&nbsp;<u>A</u>dd&nbsp;</html>")
                || menuLabel.equals("<html>&nbsp;<u>E</u>dit&nbsp;</html>") || menuLabel.equals("Verify")
                || menuLabel.equals("<html><u>S</u>how IP Security Policies</html>") || menuLabel.equals("Refresh")
                || menuLabel.equals("Copper") || menuLabel.equals("Optical"))
            {

            }
            else
            {
                setButtonEnabled(menuLabel, false);
            }
        }
    }

    /**
     * With FMS mode on, both persistent actions are disabled with a tooltip saying why.
     */
    private void checkSwitchSupportFmsMode()
    {
        // if switch supports FMS mode, disable persistent Enable/Disable
        if (m_switchObj.isFmsMode())
        {
            setButtonEnabled("Persistent Enable", false);
            setButtonEnabled("Persistent Disable", false);
            setToolTipText("Persistent Enable",
                "Persistent Enable operation not allowed since FMS mode is turned on the switch");
            setToolTipText("Persistent Disable",
                "Persistent Disable operation not allowed since FMS mode is turned on the switch");
            // When a persistently disabled port set isDisableTurnedOff while
            // isPersistentDisableTurnedOff stayed false, Enable is switched back on, since
            // Persistent Enable is no longer offered.
            if (!isPersistentDisableTurnedOff && isDisableTurnedOff)
            {
                setButtonEnabled("Enable", true);
            }

        }

    }

    /**
     * Reports every option as allowed for any selection; neither argument is read.
     */
    public boolean isAllowed(String option, Collection selectedPorts)
    {
        return true;
    }

    /**
     * Removes the bar button with this title, then the first popup menu item whose text matches
     * exactly.
     */
    public void removeButton(String title)
    {
        JButton btn = toolBar.getButton(title);
        if (btn != null)
        {
            toolBar.remove(btn);
        }

        // search in popup list.
        JPopupMenu popup = toolBar.getPopup();
        if (popup != null)
        {
            int num = popup.getComponentCount();
            // The loop works on a snapshot of the popup's components and stops right after one
            // removal, so the shifting indexes never matter.
            Component[] items = popup.getComponents();

            for (int i = 0; i < num; i++)
            {
                Component component = items[i];
                if (component instanceof JMenuItem && title.equals(((JMenuItem) component).getText()))
                {
                    popup.remove(component);
                    break;

                }
            }
        }

    }

    /**
     * Counts visible menu items, then treats every non-menu-item component as a separator. With
     * the flag set, those at an index past that count are hidden and the rest shown; for example,
     * with three visible items, a separator at index 5 is hidden and one at index 2 is shown.
     * Indexes cover the whole popup, including hidden items.
     */
    public void removeExtraSeperator(JPopupMenu popup, boolean requiredSepeartor)
    {
        int numOfItem = 0;
        Component prev = null;
        for (int i = 0; i < popup.getComponentCount(); i++)
        {
            Component component = popup.getComponent(i);
            if (component instanceof JMenuItem)
            {
                if (component.isVisible())
                {
                    numOfItem++;
                }

            }

        }

        for (int i = 0; i < popup.getComponentCount(); i++)
        {
            Component component = popup.getComponent(i);
            if (!(component instanceof JMenuItem))
            {
                if (requiredSepeartor && i > numOfItem)
                {
                    component.setVisible(false);
                }
                else
                {
                    component.setVisible(true);
                }
            }

        }
    }

    public void addDropDownButtons(String title, ArrayList children)
    {
        JComponent component;
        JPopupMenu popup = new JPopupMenu();

        for (int i = 0; i < children.size(); i++)
        {
            // for every item check if exists in bfoldable action bar.
            String itemTitle = (String) children.get(i);

            // Swing keeps one parent per component, so the later popup.add moves the item out of
            // the bar's popup and into this drop-down.
            JMenuItem item = new JMenuItem(itemTitle);
            toolBar.getPopup().add(item);
            // Registering the item under its text lets setButtonEnabled and setButtonVisible keep
            // it in step with the button of the same name.
            actionMap.put(item.getText(), item);
            popup.add(item);
            JButton button = toolBar.getButton(itemTitle);

            // Check if the corresponding button in the
            // tool bar.
            if (button != null)
            {
                // The item takes over the button's listeners, so choosing it runs the same action,
                // and the button then leaves the bar so the action is not shown twice.
                ActionListener[] listeners = button.getActionListeners();
                for (int x = 0; x < listeners.length; x++)
                {
                    item.addActionListener(listeners[x]);
                }
                // remove from list
                toolBar.remove(button);
            }

        }
        // An empty children list produces no drop-down; otherwise the drop-down is added to the
        // bar and registered under its title.
        if (popup.getComponentCount() > 0)
        {
            component = new BDropDownButton(title, popup).getComponent();
            actionMap.put(title, component);
            toolBar.add(component);

        }
    }

}
