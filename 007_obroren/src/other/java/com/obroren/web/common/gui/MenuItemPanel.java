/*
 * Builds a toolbar of action buttons and drop-down menus from label specs, then enables, disables,
 * hides and tooltips those controls according to the selected ports and the current switch. The
 * constructors and createButtons register each button in map by its label. addDropDownButtons
 * turns toolbar buttons into popup items registered in actionMap. setMenuItemsBasedOnPorts resets
 * everything, collects per-port wishes into m_menuMap through setMenuMap, and pushes them out with
 * setMenuFromMap. Switch-wide and single-port overrides follow in a fixed order, so later calls
 * win. Every enable goes through setButtonEnabled, which combines the requested state with the
 * write permission of any renderer registered for that ID.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class MenuItemPanel extends JPanel implements PortConstants {
    /**
     * Label to button, one map per MenuItemPanel, filled by createButtons.
     */
    private HashMap map = new HashMap();
    /**
     * Label to Boolean wanted-enabled state. It is rebuilt by disableAllMenuInMap for each
     * selection, edited by setMenuMap and the size branches, and applied by setMenuFromMap.
     * setMenuEnabled and setMenuDisabled unbox the stored value, so they must only be given labels
     * already present here.
     */
    private HashMap m_menuMap = new HashMap();
    /**
     * Drop-down label to its BDropDownButton, filled by addDropDownButtons. dropDownButtonAction
     * reads it and ignores names that are not present.
     */
    private HashMap<String, BDropDownButton> dropDownButtonMap = new HashMap<String, BDropDownButton>();
    /**
     * Button ID to the renderer whose permission gates setButtonEnabled. An ID with no renderer is
     * enabled or disabled exactly as requested.
     */
    private Map m_renderMap = new HashMap();
    /**
     * Fetched from AdvSwitchFactory in every constructor and again at the start of
     * setMenuItemsBasedOnPorts, so the switch checks read the factory's current switch.
     */
    private Switch m_switchObj = null;
    /**
     * setMenuMap sets isEnableTurnedOff and isDisableTurnedOff once a persistently disabled port
     * is seen, so later ports in the same selection cannot turn Port Enable or Port Disable back
     * on. All six flags are reset to false by disableAllMenuInMap.
     */
    private boolean isEnableTurnedOff = false;
    private boolean isDisableTurnedOff = false;
    private boolean isQOSEnableTurnedOff = false;
    private boolean isQOSDisableTurnedOff = false;
    private boolean isPersistentEnableTurnedOff = false;
    private boolean isPersistentDisableTurnedOff = false;
    private boolean isNpivLoginLimitsupported = false;
    private CustomFoldableActionBar toolBar;
    /**
     * Starts true and is recomputed by isPortsInSameOctect before the per-port loop. setMenuMap
     * reads it to gate F-Port Trunking.
     */
    private boolean isPortsInsameOctect = true;
    /**
     * Created with twelve slots by the list constructor. A list with more than twelve String
     * separator entries would throw ArrayIndexOutOfBoundsException.
     */
    private JSeparator[] basicModeSeparator;
    /**
     * Label to the JComponent (popup menu item or drop-down component) created by
     * addDropDownButtons. setButtonEnabled, setButtonVisible and setDropDownButtonState look up
     * controls here in addition to the toolbar.
     */
    private Map actionMap = null;
    /**
     * Last write permission read for NPIV Max Login. It keeps its previous value when no renderer
     * is registered.
     */
    private boolean writable = false;
    /**
     * Overwritten by every setMenuMap call, so after the port loop it reflects only the last port
     * in the selection, not all of them.
     */
    private boolean isNpivCapableFlag = false;


    /**
     * Scratch value holding the bound state of the port currently being examined in the
     * multi-selection loop.
     */
    private boolean isBoundedPort = true;
    private boolean isDFEEnabled = true;
    /**
     * Set while scanning several ports: isBoundOnly means some port is bound and isUnboundOnly
     * means some port is unbound, so both true means a mix. They are cleared after use because the
     * fields outlive the call.
     */
    private boolean isBoundOnly = false;
    private boolean isUnboundOnly = false;
    /**
     * Record whether any selected port has Non DFE on (isEnabled) or off (isDisabled), read and
     * then cleared after the multi-port loop.
     */
    private boolean isEnabled = false;
    private boolean isDisabled = false;
    /**
     * Same pattern as the Non DFE flags, for target driven zoning on or off across a multi-port
     * selection.
     */
    private boolean isTdzEnabled = false;
    private boolean isTdzDisabled = false;

    /**
     * Default Constructor
     */
    public MenuItemPanel() {
        toolBar = new CustomFoldableActionBar();
        actionMap = new HashMap(10);
        setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
    }

    /**
     * Constructor called to construct the MenuPanel
     *
     * @param menuBtnList the List of menu to be added to the panel
     */
    public MenuItemPanel(ArrayList menuBtnList, ActionListener btnListener) {
        actionMap = new HashMap(10);
        toolBar = new CustomFoldableActionBar();
        setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // Each entry is either a String, which only marks a separator (its text is ignored), or a
        // String[] whose first four elements go to createButtons. For example, [infoA, "-", infoB]
        // gives button A, a popup separator, then button B.
        int separatorCount = 0;
        map = new HashMap();
        basicModeSeparator = new JSeparator[12];
        // Iterate through the menu list and create the button objects
        for (int i = 0; i < menuBtnList.size(); i++) {
            Object obj = menuBtnList.get(i);

            // A separator goes only into the toolbar's popup, not among the toolbar buttons, and
            // uses the next free slot of basicModeSeparator.
            if (obj instanceof String) {
                //This is a separator position
                basicModeSeparator[separatorCount] = new JSeparator();
                toolBar.getPopup().add(basicModeSeparator[separatorCount]);
                separatorCount++;
                continue;
            }
            // Any entry that is neither a String nor a String[] fails here with
            // ClassCastException.
            String[] menuBtnInfo = (String[]) obj;
            MenuItemButton button = createButtons(menuBtnInfo, btnListener);
            toolBar.addActionButton(button);
        }

        // Add the panel containing the buttons to the parent panel.
        add(toolBar);
    }


    /**
     * Constructor called to construct the MenuPanel
     *
     * @param actionMenu
     */
    public MenuItemPanel(Map<String, List<String[]>> actionMenu, ActionListener btnListner) {
        actionMap = new HashMap();
        toolBar = new CustomFoldableActionBar();
        setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));
        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // The layout follows the iteration order of actionMenu, so a LinkedHashMap gives a stable
        // button order while a HashMap does not.
        Iterator itr = actionMenu.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            String key = (String) entry.getKey();
            List mItems = (List) entry.getValue();

            // The "Buttons" key is matched ignoring case; its entries become plain toolbar buttons
            // followed by one separator.
            if (key.equalsIgnoreCase("Buttons")) {
                Iterator actionBtnItr = mItems.iterator();
                while (actionBtnItr.hasNext()) {
                    MenuItemButton button = createButtons((String[]) actionBtnItr.next(), btnListner);
                    toolBar.addActionButton(button);
                }
                toolBar.addSeparator();
            } else {
                Iterator subMenuItr = mItems.iterator();
                ArrayList actionList = new ArrayList();
                while (subMenuItr.hasNext()) {
                    String[] menuBtnInfo = (String[]) subMenuItr.next();
                    MenuItemButton actionButton = createButtons(menuBtnInfo, btnListner);
                    actionList.add(actionButton);
                }
                // Unlike the "Buttons" check, this one is case-sensitive: only "Actions" becomes
                // the action drop-down, and any other key, including "actions", becomes a
                // drop-down with submenus.
                if (key.equals("Actions")) {
                    toolBar.addActionDropButton(key, actionList);
                } else {
                    toolBar.addActionDropButtonSubMenus(key, actionList);
                }
            }
        }
        add(toolBar);
    } // end of MenuItemPanel()

    /**
     * Returns the BFoldable toolbar
     *
     * @return CustomFoldableActionBar
     */
    public CustomFoldableActionBar getBFoldableActionBar() {
        return toolBar;
    }

    /**
     * @param isVisible
     */
    public void setSeparatorVisible(boolean isVisible) {
    }

    /**
     * Creates a single button based on the button data sent
     *
     * @param menuBtnInfo the String array containing the button info
     * @return MenuItemButton the constructed button
     */
    public MenuItemButton createButtons(String[] menuBtnInfo, ActionListener btnListener) {
        MenuItemButton retBtn = new MenuItemButton(menuBtnInfo[0],
                menuBtnInfo[1],
                menuBtnInfo[2],
                menuBtnInfo[3],
                false,
                ColorAndFont.LABEL_BAR_BG);
        retBtn.addActionListener(btnListener);
        map.put(menuBtnInfo[0], retBtn);
        return retBtn;
    } // end of createButton()

    /**
     * Returns the map containing the buttons in the panel
     *
     * @return map containing the buttons in the panel
     */
    public Map getButtonMap() {
        return map;
    }

    /**
     * Returns the map containing the buttons in the Actions Menu of the panel
     *
     * @return map containing the buttons in the Actions Menu panel
     */
    public Map getMenuitemMap() {
        return actionMap;
    }

    /**
     * A later registration under the same ID replaces the earlier renderer.
     */
    public void addMenuRenderer(String pID, UIContextRenderer render) {
        m_renderMap.put(pID, render);
    }

    /**
     * Returns null when no renderer was registered for pID.
     */
    public UIContextRenderer getMenuRenderer(String pID) {
        return (UIContextRenderer) m_renderMap.get(pID);
    }


    /**
     * Enables / disables a button in the panel if it is found
     *
     * @param btnID    the button ID that is used as a key to determine the button
     * @param isEnable the boolean variable to specify whether to enable or disable
     */
    public void setButtonEnabled(String btnID, boolean isEnable) {
        UIContextRenderer render = getMenuRenderer(btnID);
        // With a renderer, the result is requested AND writable. For example, a request of true
        // with read-only permission yields false, while a request of false stays false whatever
        // the permission.
        boolean result = isEnable;
        if (render != null) {
            boolean permission = render.getPermission().isWritable();
            result = isEnable && permission;
        }
        // The same ID is applied to both a toolbar button and a drop-down menu, so one call can
        // cover either kind of control.
        toolBar.setButtonEnabled(btnID, result);
        toolBar.setDropDownMenuEnabled(btnID, result);

        // Controls created by addDropDownButtons live in actionMap and are updated here as well.
        if (actionMap.containsKey(btnID)) {
            JComponent menuItem = (JComponent) actionMap.get(btnID);
            menuItem.setEnabled(result);
        }
    }

    /**
     * Set the visibility to a button
     *
     * @param btnID     button ID
     * @param isVisible visibility flag
     */
    public void setButtonVisible(String btnID, boolean isVisible) {
        // Visibility is not checked against renderer permission, unlike setButtonEnabled.
        toolBar.setButtonVisible(btnID, isVisible);
        if (actionMap.containsKey(btnID)) {
            JComponent component = (JComponent) actionMap.get(btnID);
            component.setVisible(isVisible);
        }
    }

    /**
     * Sets the tool tip text for the selected button.
     *
     * @param btnID       button ID
     * @param toolTipText toolTipText
     */
    public void setToolTipText(String btnID, String toolTipText) {
        // Only buttons registered by createButtons are reached; items that exist only in actionMap
        // keep their tooltip.
        Object button = map.get(btnID);
        if (button != null && button instanceof MenuItemButton) {
            // Both branches set the same tooltip; the cast only picks which declared type the call
            // goes through.
            if (button instanceof JMenuItem) {
                ((JMenuItem) button).setToolTipText(toolTipText);
            } else {
                ((MenuItemButton) button).setToolTipText(toolTipText);
            }
        }
    }

    /**
     * Disable/enable all the menu items in map.
     */
    private void disableAllMenuInMap() {
        // Clearing first drops labels such as "Compression Enable" that only the multi-port branch
        // adds. Without it, a value left from an earlier selection would be pushed again by
        // setMenuFromMap.
        m_menuMap.clear();
        isEnableTurnedOff = false;
        isDisableTurnedOff = false;
        isQOSEnableTurnedOff = false;
        isQOSDisableTurnedOff = false;
        isPersistentEnableTurnedOff = false;
        isPersistentDisableTurnedOff = false;
        m_menuMap.put("Rename", new Boolean(false));
        m_menuMap.put("Edit", new Boolean(false));
        m_menuMap.put("Verify", new Boolean(false));
        m_menuMap.put("Port Enable", new Boolean(false));
        m_menuMap.put("Port Disable", new Boolean(false));
        m_menuMap.put("Persistent Enable", new Boolean(false));
        m_menuMap.put("Persistent Disable", new Boolean(false));
        m_menuMap.put("Trunking Enable", new Boolean(false));
        m_menuMap.put("Trunking Disable", new Boolean(false));
        m_menuMap.put("NPIV Enable", new Boolean(false));
        m_menuMap.put("NPIV Disable", new Boolean(false));
        m_menuMap.put("NPIV Max Login", new Boolean(false));
        m_menuMap.put("Swap", new Boolean(false));
        m_menuMap.put("Router Port Cost", new Boolean(false));
        m_menuMap.put("Reserve License", new Boolean(false));
        m_menuMap.put("Release License", new Boolean(false));
        m_menuMap.put("Re-Authenticate", new Boolean(false));
        m_menuMap.put("QoS Enable", new Boolean(false));
        m_menuMap.put("QoS Disable", new Boolean(false));
        m_menuMap.put("CSCTL Enable", new Boolean(false));
        m_menuMap.put("CSCTL Disable", new Boolean(false));
        m_menuMap.put("F-Port Trunking", new Boolean(false));
        m_menuMap.put("Binding Bind PID", new Boolean(false));
        m_menuMap.put("Binding Un-Bind PID", new Boolean(false));
        m_menuMap.put("BB Credit", new Boolean(false));
        m_menuMap.put("Port Beacon Enable", new Boolean(false));
        m_menuMap.put("Port Beacon Disable", new Boolean(false));
        m_menuMap.put("Port peer Beacon Enable", new Boolean(false));
        m_menuMap.put("Port peer Beacon Disable", new Boolean(false));
        m_menuMap.put("Speed Combination", new Boolean(false));
        m_menuMap.put("Target Driven Zoning Mode Enable", new Boolean(false));
        m_menuMap.put("Target Driven Zoning Mode Disable", new Boolean(false));
    }

    /**
     * Pushes every map entry through setButtonEnabled, so renderer permission still applies. Each
     * key is applied once, so the arbitrary HashMap order does not change the result.
     */
    private void setMenuFromMap() {
        Set keys = m_menuMap.keySet();
        String key = null;
        Iterator keyItr = keys.iterator();
        while (keyItr.hasNext()) {
            key = (String) keyItr.next();
            setButtonEnabled(key, ((Boolean) m_menuMap.get(key)).booleanValue());
        }

    }

    /**
     * Acts only when more than one port is selected, and only updates m_menuMap; buttons change
     * when setMenuFromMap next runs. Each port overwrites the previous result, so [enabled,
     * disabled] ends with Port Enable true and Port Disable false. Elements must be GigEPort, and
     * "Port Enable"/"Port Disable" must already be in m_menuMap.
     */
    public void setMenuItemsBasedOnGigEPorts(Vector selectedObjects) {
        if (selectedObjects.size() > 1) {
            Iterator ite = selectedObjects.iterator();
            while (ite.hasNext()) {
                GigEPort gPort = (GigEPort) ite.next();
                if (gPort.isEnabled()) {
                    setMenuEnabled("Port Disable");
                    setMenuDisabled("Port Enable");
                }
                if (!gPort.isEnabled()) {
                    setMenuEnabled("Port Enable");
                    setMenuDisabled("Port Disable");
                }
            }
        }
    }

    /**
     * Sets the menu items based on the port GUI objects sent
     */
    public void setMenuItemsBasedOnPorts(Vector PortGUIObjects) {
        // Both resets come first so that nothing enabled for an earlier selection survives into
        // this one.
        disableAllMenus();
        disableAllMenuInMap();
        SecureSANManager currentUser = SecureSANManager.getInstance();

        m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

        // Each flag becomes true if any selected port matches; they are applied after the per-port
        // loop.
        boolean icl = false;
        boolean isFPort = false;
        boolean isUPort = false;
        boolean isLogical = false;
        boolean isXenonPort = false;
        boolean isLocked = false;
        // Must run before setMenuMap, which reads isPortsInsameOctect for F-Port Trunking.
        isPortsInSameOctect(PortGUIObjects);

        // For an unauthenticated user this whole block is skipped, but the single-port section and
        // the switch-wide checks further down still run.
        if (currentUser.isAuthenticated()) {
            if (PortGUIObjects.size() > 0) {
                /* Cycle through each of the selected ports and set the
                  menu items based on its state
                */
                for (int intCtr = 0; intCtr < PortGUIObjects.size(); intCtr++) {
                    Port selectedPort = (Port) PortGUIObjects.get(intCtr);

                    // One non-controllable port anywhere in the selection ends the method with
                    // everything off. Properties is enabled only for a single selection, and the
                    // return also skips the later switch and AG checks.
                    if ((selectedPort.getControllable().equalsIgnoreCase("No"))) {
                        disableAllMenus();
                        disableAllMenuInMap();
                        if (PortGUIObjects.size() == 1) {
                            setButtonEnabled("Properties", true);
                        }
                        return;
                    }

                    if (selectedPort.getPortKind().equals("ICL")) // check if the port is icl
                    {
                        icl = true;
                    }
                    if (selectedPort.getPortType().equals("F-Port")) {
                        isFPort = true;
                    }
                    if (selectedPort.getPortType().equals("U-Port")) {
                        isUPort = true;
                    }
                    if (selectedPort.isLogicalPort()) {
                        isLogical = true;
                    }

                    if (selectedPort.getSlot().isXenonSupported()) {
                        isXenonPort = true;
                    }
                    // A port counts as locked only when its locked type is present and is not
                    // EX-Port.
                    if (selectedPort.getLockedPortType() != null && !selectedPort.getLockedPortType().equalsIgnoreCase("EX-Port")) {
                        isLocked = true;
                    }

                    if (!selectedPort.getPortKind().equalsIgnoreCase("ICL") &&
                            !selectedPort.getProtocol().equalsIgnoreCase("FCIP") &&
                            !"yes".equalsIgnoreCase(selectedPort.isLicensed())) {
                        setMenuMap(selectedPort);
                    } else {
                        setMenuMap(selectedPort);
                    }


                }
                // These puts run after every port has gone through setMenuMap and replace its
                // results for these labels. For example, with several ports Swap is forced false
                // and BB Credit true. Labels missing from the baseline, such as Properties, are
                // added fresh.
                if (PortGUIObjects.size() > 1) {
                    m_menuMap.put("Swap", new Boolean(false));
                    m_menuMap.put("Rename", new Boolean(true));
                    m_menuMap.put("Edit", new Boolean(false));
                    m_menuMap.put("Verify", new Boolean(false));
                    m_menuMap.put("Properties", new Boolean(false));
                    m_menuMap.put("Router Port Cost", new Boolean(false));
                    m_menuMap.put("Binding Bind PID", new Boolean(true));
                    m_menuMap.put("Binding Un-Bind PID", new Boolean(true));
                    m_menuMap.put("BB Credit", new Boolean(true));
                    m_menuMap.put("NPIV Max Login", new Boolean(true));
                    m_menuMap.put("Speed Combination", new Boolean(false));
                    m_menuMap.put("Compression Enable", new Boolean(false));
                    m_menuMap.put("Compression Disable", new Boolean(false));
                    m_menuMap.put("Encryption Enable", new Boolean(false));
                    m_menuMap.put("Encryption Disable", new Boolean(false));
                    m_menuMap.put("Forward Error Correction Enable", new Boolean(false));
                    m_menuMap.put("Forward Error Correction Disable", new Boolean(false));
                    m_menuMap.put("Non DFE Enable", new Boolean(true));
                    m_menuMap.put("Non DFE Disable", new Boolean(true));
                    m_menuMap.put("Port peer Beacon Enable", new Boolean(false));
                    m_menuMap.put("Port peer Beacon Disable", new Boolean(false));
                    m_menuMap.put("Target Driven Zoning Mode Enable", new Boolean(true));
                    m_menuMap.put("Target Driven Zoning Mode Disable", new Boolean(true));
                } else {
                    // Only this single-port branch puts parent labels such as "QoS" or "Trunking";
                    // with several ports they keep the disabled state set by disableAllMenus.
                    m_menuMap.put("Swap", new Boolean(true));
                    m_menuMap.put("Rename", new Boolean(true));
                    m_menuMap.put("Edit", new Boolean(true));
                    m_menuMap.put("Verify", new Boolean(true));
                    m_menuMap.put("Properties", new Boolean(true));
                    m_menuMap.put("Router Port Cost", new Boolean(true));
                    m_menuMap.put("Binding Bind PID", new Boolean(true));
                    m_menuMap.put("Binding Un-Bind PID", new Boolean(true));
                    m_menuMap.put("Non DFE Enable", new Boolean(true));
                    m_menuMap.put("Non DFE Disable", new Boolean(true));
                    m_menuMap.put("Port peer Beacon Enable", new Boolean(true));
                    m_menuMap.put("Port peer Beacon Disable", new Boolean(true));
                    m_menuMap.put("Speed Combination", new Boolean(true));
                    m_menuMap.put("Enable / Disable", new Boolean(true));
                    m_menuMap.put("Port Beacon", new Boolean(true));
                    m_menuMap.put("Port Peer Beacon", new Boolean(true));
                    m_menuMap.put("Target Driven Zoning Mode", new Boolean(true));
                    m_menuMap.put("CSCTL", new Boolean(true));
                    m_menuMap.put("Encryption", new Boolean(true));
                    m_menuMap.put("Forward Error Correction", new Boolean(true));
                    m_menuMap.put("NPIV", new Boolean(true));
                    m_menuMap.put("Persistent Enable / Disable", new Boolean(true));
                    m_menuMap.put("Binding", new Boolean(true));
                    m_menuMap.put("QoS", new Boolean(true));
                    m_menuMap.put("Trunking", new Boolean(true));
                    m_menuMap.put("Compression", new Boolean(true));
                    m_menuMap.put("Non DFE", new Boolean(true));
                    m_menuMap.put("Target Driven Zoning Mode Enable", new Boolean(true));
                    m_menuMap.put("Target Driven Zoning Mode Disable", new Boolean(true));
                }
                // The map is pushed first so that the switch checks below, which call
                // setButtonEnabled directly, override it.
                setMenuFromMap();
                checkSwitchHasTrunkLicenseSupportInteropMode();
                checkSwitchSupportFmsMode();


                // Without FCR on the switch, Port Enable and Port Disable stay enabled only when
                // some port is locked to a type other than EX-Port.
                if (!m_switchObj.isFCREnabled() && !isLocked) {
                    setButtonEnabled("Port Enable", false);
                    setButtonEnabled("Port Disable", false);
                }

                if (isXenonPort) {
                    setButtonEnabled("Trunking Enable", false);
                    setButtonEnabled("Trunking Disable", false);
                    setButtonEnabled("NPIV Enable", false);
                    setButtonEnabled("NPIV Disable", false);
                    setButtonEnabled("NPIV Max Login", false);
                }

                // Reads isNpivCapableFlag, which reflects the last port seen by setMenuMap. When
                // supported, the tooltip marks No-Access if the NPIV Max Login renderer is not
                // writable.
                if ((m_switchObj.isBaseSwitch() && m_switchObj.isVFEnabled()) ||
                        (!isNpivCapableFlag)) {
                    setButtonEnabled("NPIV Max Login", false);
                    setToolTipText("NPIV Max Login", " NPIV login limit configuration not supported");
                } else if (setNPIVLoginTooltipTextForRole()) {
                    setToolTipText("NPIV Max Login", "NPIV Max Login");
                } else {
                    setToolTipText("NPIV Max Login", "NPIV Max Login[No-Access]");
                }
            }

            // Runs for every selected port. The bind buttons end with whatever the last iteration
            // sets, because each pass ends by setting both of them.
            for (int intCtr = 0; intCtr < PortGUIObjects.size(); intCtr++) {
                Port selectedPort = (Port) PortGUIObjects.get(intCtr);


                if (((selectedPort.getPortStatusModel().
                        getStatus()).equalsIgnoreCase("disabled") && PortGUIObjects.size() == 1 && !selectedPort.isSwapped())
                ) {
                    setButtonEnabled("Binding Bind PID", true);
                    setButtonEnabled("Binding Un-Bind PID", true);
                    //Setting tooltip
                    setToolTipText("Binding Bind PID", "PID Bind(Alt+Y)");
                    setToolTipText("Binding Un-Bind PID", "PID Un-Bind(Alt+Z)");
                }

                // With several ports, records which bound, Non DFE and TDZ states occur among
                // them, for the mixed-state checks below.
                if (PortGUIObjects.size() > 1) {

                    isBoundedPort = PortViewUtil.getBoundStatus(selectedPort);
                    if (!isBoundedPort) {
                        isUnboundOnly = true;
                    } else {
                        isBoundOnly = true;
                    }

                    isDFEEnabled = (selectedPort.getNonDfe().equals("ON"));
                    if (!isDFEEnabled) {
                        isDisabled = true;
                    } else {
                        isEnabled = true;
                    }

                    if (!selectedPort.isTdzEnabled()) {
                        isTdzDisabled = true;
                    } else {
                        isTdzEnabled = true;
                    }
                }

                // bindUnbindBtnStatus examines the whole selection, so every iteration gets the
                // same answer; it is false only when all ports are swapped in FMS mode.
                if (bindUnbindBtnStatus(PortGUIObjects) == false) {
                    setButtonEnabled("Binding Bind PID", false);
                    setButtonEnabled("Binding Un-Bind PID", false);
                    //Setting tooltip
                    setToolTipText("Binding Bind PID", "Selected Port(s) are Swapped");
                    setToolTipText("Binding Un-Bind PID", "Selected Port(s) are Swapped");
                } else {
                    setButtonEnabled("Binding Bind PID", true);
                    setButtonEnabled("Binding Un-Bind PID", true);
                    //Setting tooltip
                    setToolTipText("Binding Bind PID", "PID Bind(Alt+Y)");
                    setToolTipText("Binding Un-Bind PID", "PID Un-Bind(Alt+Z)");
                }
            }

            // For example, two bound ports give isBoundOnly true and isUnboundOnly false, so Bind
            // is turned off and Un-Bind keeps its state. A bound/unbound mix enables both.
            if (PortGUIObjects.size() > 1) {
                if (isBoundOnly & !isUnboundOnly) {
                    setButtonEnabled("Binding Bind PID", false);
                } else if (!isBoundOnly & isUnboundOnly) {
                    setButtonEnabled("Binding Un-Bind PID", false);
                } else if (isBoundOnly && isUnboundOnly) {
                    setButtonEnabled("Binding Un-Bind PID", true);
                    setButtonEnabled("Binding Bind PID", true);
                }
                isBoundOnly = false;
                isUnboundOnly = false;
            }

            // Same rule for Non DFE: if every port is ON, Enable is turned off; if every port is
            // off, Disable is turned off; a mix enables both.
            if (PortGUIObjects.size() > 1) {
                if (isEnabled & !isDisabled) {
                    setButtonEnabled("Non DFE Enable", false);
                } else if (!isEnabled & isDisabled) {
                    setButtonEnabled("Non DFE Disable", false);
                } else if (isEnabled && isDisabled) {
                    setButtonEnabled("Non DFE Enable", true);
                    setButtonEnabled("Non DFE Disable", true);
                }
                isDisabled = false;
                isEnabled = false;
            }

            // Same rule for target driven zoning: uniform selections lose the redundant action and
            // mixed ones keep both.
            if (PortGUIObjects.size() > 1) {
                if (isTdzEnabled & !isTdzDisabled) {
                    setButtonEnabled("Target Driven Zoning Mode Enable", false);
                } else if (!isTdzEnabled & isTdzDisabled) {
                    setButtonEnabled("Target Driven Zoning Mode Disable", false);
                } else if (isTdzEnabled && isTdzDisabled) {
                    setButtonEnabled("Target Driven Zoning Mode Enable", true);
                    setButtonEnabled("Target Driven Zoning Mode Disable", true);
                }
                isTdzDisabled = false;
                isTdzEnabled = false;
            }


        }

        // Runs whether or not the user is authenticated, and uses the port's own switch for the C3
        // check but m_switchObj elsewhere.
        if (PortGUIObjects.size() == 1) {
            Port selectedPort = (Port) PortGUIObjects.get(0);
            Switch switchObj = selectedPort.getSlot().getSwitch();
            if (selectedPort.isTrunkAreaPresent()) {
                setButtonEnabled("Swap", false);
            } else {
                setButtonEnabled("Swap", true);
            }
            boolean isC3PortSupported = PortViewUtil.isC3Supported(switchObj);
            // Offers only the action that changes the state, chosen by whether the state text
            // contains "Disabled". Ports without encryption and compression support then have all
            // four turned off.
            if (isC3PortSupported && !switchObj.isAGEnabled()) {

                String encDisableMsg = PortViewUtil.getEncAndCompressionState(selectedPort.getCompression());
                if (encDisableMsg.contains("Disabled")) {
                    setButtonEnabled("Compression Enable", true);
                } else {
                    setButtonEnabled("Compression Disable", true);
                }
                encDisableMsg = PortViewUtil.getEncAndCompressionState(selectedPort.getEncryption());
                if (encDisableMsg.contains("Disabled")) {
                    setButtonEnabled("Encryption Enable", true);
                } else {
                    setButtonEnabled("Encryption Disable", true);
                }

                if (!selectedPort.isPortEncAndCompressionSupported()) {
                    setButtonEnabled("Compression Enable", false);
                    setButtonEnabled("Compression Disable", false);
                    setButtonEnabled("Encryption Enable", false);
                    setButtonEnabled("Encryption Disable", false);
                }

            }
            setButtonEnabled("Properties", true);
            setButtonEnabled("Actions", true);
            setButtonEnabled("Router Port Cost", true);

            // Release License is offered when the port already shows "Yes", Reserve License
            // otherwise, but only for disabled or persistently disabled physical ports.
            if (m_switchObj.isDPODStateConfigurable()
                    && (!selectedPort.isPortEnabled() || selectedPort.isPersistentDisable())
                    && selectedPort.isPhysical()) {
                if ("Yes".equalsIgnoreCase(selectedPort.getdPODState())) {
                    setButtonEnabled("Reserve License", false);
                    setButtonEnabled("Release License", true);
                } else {
                    setButtonEnabled("Release License", false);
                    setButtonEnabled("Reserve License", true);
                }
            }

            // Visibility decides whether the QoS pair is shown; the next check then sets QoS
            // Enable on its own, and QoS Disable keeps its earlier value.
            if (selectedPort.isQOSCapable() && !MainPanel.isCurrentModeIsBasic()) {
                setButtonVisible("QoS Disable", true);
                setButtonVisible("QoS Enable", true);
            } else {
                setButtonEnabled("QoS Disable", false);
                setButtonEnabled("QoS Enable", false);
            }

            if (!selectedPort.isQOSEnabled() && selectedPort.isQOSCapable() && !MainPanel.isCurrentModeIsBasic()) {
                setButtonEnabled("QoS Enable", true);
            } else {
                setButtonEnabled("QoS Enable", false);
            }

            int blade = selectedPort.getSlot().getBladeId();
            // Speed Combination is enabled only for these listed blade IDs and switch type codes;
            // for blade 96 the port must also support Condor3.
            boolean isAdvanceMode = (selectedPort.isCondor3Supported() && blade == 96) || blade == 97
                    || m_switchObj.getSwitchType() == 109 || m_switchObj.getSwitchType() == 133
                    || m_switchObj.getSwitchType() == 148 || m_switchObj.getSwitchType() == 150
                    || blade == 125 || blade == 126 || blade == 153;

            if (isAdvanceMode) {
                setButtonEnabled("Speed Combination", true);
            } else {
                setButtonEnabled("Speed Combination", false);
            }

            if (selectedPort.isCSCTLCapable() && !MainPanel.isCurrentModeIsBasic()) {
                setButtonVisible("CSCTL Disable", true);
                setButtonVisible("CSCTL Enable", true);
            } else {
                setButtonEnabled("CSCTL Disable", false);
                setButtonEnabled("CSCTL Enable", false);
            }

            // CSCTL Enable is offered only on a capable, currently disabled port outside basic
            // mode.
            if (!selectedPort.getCSCTLEnabled() && selectedPort.isCSCTLCapable() && !MainPanel.isCurrentModeIsBasic()) {
                setButtonEnabled("CSCTL Enable", true);
            } else {
                setButtonEnabled("CSCTL Enable", false);
            }
            if (MainPanel.isCurrentModeIsBasic() && selectedPort.isOnXenon()) {
                setToolTipText("Edit", "Edit operation is not allowed for Xenon port on basic mode");
                setButtonEnabled("Edit", false);
            } else {
                setToolTipText("Edit", "Edit");
                setButtonEnabled("Edit", true);
            }

            // FEC actions require both Condor3 and FEC support, and only the action opposite to
            // the current "Enabled" text is offered.
            boolean isDport = selectedPort.isCondor3Supported() && selectedPort.isPortFECSupported();
            if (isDport) {
                if (selectedPort.getFEC().equals("Enabled")) {
                    setButtonEnabled("Forward Error Correction Disable", true);
                    setButtonEnabled("Forward Error Correction Enable", false);
                } else {
                    setButtonEnabled("Forward Error Correction Enable", true);
                    setButtonEnabled("Forward Error Correction Disable", false);
                }
            } else {
                setButtonEnabled("Forward Error Correction Enable", false);
                setButtonEnabled("Forward Error Correction Disable", false);
            }
            if (selectedPort.isCondor3Supported()) {
                // A null Non DFE value leaves both Non DFE buttons as they were set earlier.
                if (selectedPort.getNonDfe() != null) {
                    if (selectedPort.getNonDfe().equals("ON")) {
                        setButtonEnabled("Non DFE Disable", true);
                        setButtonEnabled("Non DFE Enable", false);
                    } else {
                        setButtonEnabled("Non DFE Enable", true);
                        setButtonEnabled("Non DFE Disable", false);
                    }
                }
            } else {
                setButtonEnabled("Non DFE Enable", false);
                setButtonEnabled("Non DFE Disable", false);
            }

            if (selectedPort.isLCBSupported()) {
                if (selectedPort.isLinkCableBeaconEnabled()) {
                    setButtonEnabled("Port peer Beacon Disable", true);
                    setButtonEnabled("Port peer Beacon Enable", false);
                } else {
                    setButtonEnabled("Port peer Beacon Enable", true);
                    setButtonEnabled("Port peer Beacon Disable", false);
                }
            } else {
                setButtonEnabled("Port peer Beacon Enable", false);
                setButtonEnabled("Port peer Beacon Disable", false);
            }

            if (selectedPort.isTdzSupported()) {
                if (selectedPort.isTdzEnabled()) {
                    setButtonEnabled("Target Driven Zoning Mode Disable", true);
                    setButtonEnabled("Target Driven Zoning Mode Enable", false);
                } else {
                    setButtonEnabled("Target Driven Zoning Mode Enable", true);
                    setButtonEnabled("Target Driven Zoning Mode Disable", false);
                }
            } else {
                setButtonVisible("Target Driven Zoning Mode Enable", false);
                setButtonVisible("Target Driven Zoning Mode Disable", false);
            }

            // A single port offers only the bind action that changes its current bound state.
            if (PortViewUtil.getBoundStatus(selectedPort)) {
                setButtonEnabled("Binding Bind PID", false);
                setButtonEnabled("Binding Un-Bind PID", true);
            } else {
                setButtonEnabled("Binding Bind PID", true);
                setButtonEnabled("Binding Un-Bind PID", false);
            }

        }

        // Applies for any selection size, including an empty one.
        if ("Offline".equalsIgnoreCase(m_switchObj.getSwitchState())) {
            setButtonEnabled("Port Enable", false);
        }

        // ICL ports lose most actions; Edit survives only on a base switch.
        if (icl) {
            setButtonEnabled("Trunking Enable", false);
            setButtonEnabled("Trunking Disable", false);
            setButtonEnabled("NPIV Enable", false);
            setButtonEnabled("NPIV Disable", false);
            setButtonEnabled("Swap", false);
            if (!(m_switchObj.isBaseSwitch())) {
                setButtonEnabled("Edit", false);
            }
            setButtonEnabled("Router Port Cost", false);
            setButtonEnabled("Verify", false);
            setButtonEnabled("QoS Enable", false);
            setButtonEnabled("QoS Disable", false);
            setButtonEnabled("CSCTL Enable", false);
            setButtonEnabled("CSCTL Disable", false);
            isNpivLoginLimitsupported = true;

        }

        // A zero from isPersistantALPAEnabled turns the Persistent ALPA drop-down and ALPA Map
        // off. Otherwise ALPA Map is enabled only when an F- or U-port is selected and AG is on;
        // in the other cases it stays disabled from disableAllMenus and gets the explanatory
        // tooltip.
        if (m_switchObj.isPersistantALPAEnabled() == 0) {
            dropDownButtonAction("Persistent ALPA", "Persistent ALPA has to be enabled.", false);
            setToolTipText("ALPA Map", "Persistent ALPA has to be enabled.");
            setButtonEnabled("ALPA Map", false);
        } else {
            dropDownButtonAction("Persistent ALPA", "", true);
            if (!(isFPort || isUPort) || !(m_switchObj.isAGEnabled())) {
                setToolTipText("ALPA Map", "ALPA Map is applicable only for F ports.");
            } else {
                setButtonEnabled("ALPA Map", true);
                setToolTipText("ALPA Map", "");

            }
            if (m_switchObj.isAGEnabled()) {
                setButtonEnabled("Delete Port WWN", true);
            }
        }

        // Logical ports turn off almost every per-port action, whatever was set above.
        if (isLogical) {
            setButtonEnabled("Trunking Enable", false);
            setButtonEnabled("Trunking Disable", false);
            setButtonEnabled("NPIV Enable", false);
            setButtonEnabled("NPIV Disable", false);
            setButtonEnabled("NPIV Max Login", false);
            setButtonEnabled("Swap", false);
            setButtonEnabled("Edit", false);
            setButtonEnabled("Router Port Cost", false);
            setButtonEnabled("Verify", false);
            setButtonEnabled("QoS Enable", false);
            setButtonEnabled("QoS Disable", false);
            setButtonEnabled("Port Enable", false);
            setButtonEnabled("Port Disable", false);
            setButtonEnabled("Persistent Enable", false);
            setButtonEnabled("Persistent Disable", false);
            setButtonEnabled("Rename", false);
            setButtonEnabled("Re-Authenticate", false);
            setButtonEnabled("F-Port Trunking", false);
            setButtonEnabled("CSCTL Enable", false);
            setButtonEnabled("CSCTL Disable", false);
            setButtonEnabled("Port Beacon Enable", false);
            setButtonEnabled("Port Beacon Disable", false);
            setButtonEnabled("Port peer Beacon Enable", false);
            setButtonEnabled("Port peer Beacon Disable", false);
            setButtonEnabled("BB Credit", false);
            setButtonEnabled("Binding Bind PID", false);
            setButtonEnabled("Binding Un-Bind PID", false);
            setButtonEnabled("Speed Combination", false);
            setButtonEnabled("Target Driven Zoning Mode Enable", false);
            setButtonEnabled("Target Driven Zoning Mode Disable", false);


        }
        if (m_switchObj.isAGEnabled()) {
            setButtonEnabled("F-Port Trunking", false);
        }

        // Runs last, so its AG restrictions override everything set earlier.
        checkSwitchAGMode();
    }

    /**
     * Returns false when every selected port is swapped and the switch is in FMS mode.
     */
    private boolean bindUnbindBtnStatus(Vector selectedPorts) {
        // An empty vector yields true. The loop returns true at the first port that is not both
        // swapped and in FMS mode, so [swapped, unswapped] in FMS mode gives true.
        boolean status = true;
        Iterator portItr = selectedPorts.iterator();
        while (portItr.hasNext()) {
            Port port = (Port) portItr.next();
            if (port.isSwapped() && m_switchObj.isFmsMode()) {
                status = false;
                continue;
            }
            return true;
        }
        return status;
    }

    /**
     * This should help to handle the drop down button text and its tool tips.
     *
     * @param name
     * @param tooltip
     * @param state
     */
    public void dropDownButtonAction(String name, String tooltip, boolean state) {
        BDropDownButton button = dropDownButtonMap.get(name);
        if (button != null) {
            setDropDownButtonState(name, state);
            button.setToolTipText(tooltip);
        }
    }


    /**
     * Refreshes writable from the renderer when one exists. Otherwise it returns the value left by
     * an earlier call, which is false before any renderer has been read.
     */
    public boolean setNPIVLoginTooltipTextForRole() {
        UIContextRenderer renderer = getMenuRenderer("NPIV Max Login");
        if (renderer != null) {
            writable = renderer.getPermission().isWritable();
        }
        return writable;
    }

    /**
     * The octet list comes from the first port's user port number, and each selected port must
     * appear in it (by equals) for the result to stay true. A null or empty selection leaves the
     * previous value unchanged.
     */
    public void isPortsInSameOctect(Vector selectedObjects) {
        if (selectedObjects != null && selectedObjects.size() > 0) {
            Port portObj = (Port) selectedObjects.get(0);
            ArrayList octPortList = TrunkFactory.getInstance().getOctectPort(portObj.getUserPortNumber(), false);
            for (int i = 0; i < selectedObjects.size(); i++) {
                if (!octPortList.contains((Port) selectedObjects.get(i))) {
                    isPortsInsameOctect = false;
                    return;
                } else {
                    isPortsInsameOctect = true;
                }
            }
        }
    }

    /**
     * Only buttons in map are renamed; the lookup key stays the original label, so later calls
     * must still use btnName.
     */
    public void changeMenuButtonText(String btnName, String newText) {
        MenuItemButton button = (MenuItemButton) map.get(btnName);
        if (button != null) {
            button.setText(newText);
        }
    }

    /**
     * Authenticated and licensed: nothing changes. Authenticated but unlicensed: everything except
     * the allowed list is disabled. Not authenticated: every button in map is disabled.
     */
    public void setMenuButtonsForUserRoleAndFCIPLicense() {
        SecureSANManager currentUser = SecureSANManager.getInstance();
        boolean fcipLicensed = false;
        if (currentUser.isAuthenticated()) {
            fcipLicensed = FCIPSplitPane.isFCIPLicensed();
            if (!fcipLicensed) {
                disableAllMenuItemButtonForLicenseInMap();
            }

        } else {
            disableAllMenuItemButtonInMap();
        }
    }

    /*
      enables the menu
     */
    private void setMenuEnabled(String menuName) {
        Boolean b = (Boolean) m_menuMap.get(menuName);
        if (!b.booleanValue()) {
            m_menuMap.put(menuName, new Boolean(true));
        }
    }

    /*
     disable the menu
    */
    private void setMenuDisabled(String menuName) {
        Boolean b = (Boolean) m_menuMap.get(menuName);
        if (b.booleanValue()) {
            m_menuMap.put(menuName, new Boolean(false));
        }
    }

    /*
    * Based on the status of the port menu are setted
    */
    private void setMenuMap(Port pObj) {

        if (pObj.isNPIVCapable()) {
            setMenuEnabled("NPIV Max Login");
            isNpivCapableFlag = true;
            if (!pObj.isNPIVEnabled()) {
                setMenuEnabled("NPIV Enable");
            } else {
                setMenuEnabled("NPIV Disable");
            }
        } else {
            isNpivCapableFlag = false;
        }

        // Visibility changes go straight to the controls, while enabled states only go into
        // m_menuMap.
        if (pObj.isQOSCapable() && !MainPanel.isCurrentModeIsBasic()) {
            setButtonVisible("QoS Enable", true);
            setButtonVisible("QoS Disable", true);
            if (!pObj.isQOSEnabled()) {
                setMenuEnabled("QoS Enable");
            } else if (pObj.isQOSEnabled()) {
                // An enabled QoS port also switches the QoS drop-down on directly, outside
                // m_menuMap.
                dropDownButtonAction("QoS", "", true);
                setMenuEnabled("QoS Disable");
            }
        } else {
            setMenuDisabled("QoS Enable");
            setMenuDisabled("QoS Disable");
        }
        if (pObj.isCSCTLCapable() && !MainPanel.isCurrentModeIsBasic()) {
            setButtonVisible("CSCTL Enable", true);
            setButtonVisible("CSCTL Disable", true);
            if (!pObj.getCSCTLEnabled()) {
                setMenuEnabled("CSCTL Enable");
            } else if (pObj.getCSCTLEnabled()) {
                setMenuEnabled("CSCTL Disable");
            }
        } else {
            setMenuDisabled("CSCTL Enable");
            setMenuDisabled("CSCTL Disable");
        }


        if (pObj.isPortBeaconingSupported()) {
            if (!pObj.isPortBeaconEnabled()) {
                setMenuEnabled("Port Beacon Enable");
            } else {
                setMenuEnabled("Port Beacon Disable");
            }
        } else {
            setMenuDisabled("Port Beacon Enable");
            setMenuDisabled("Port Beacon Disable");
        }

        if (pObj.isLCBSupported()) {
            if (!pObj.isLinkCableBeaconEnabled()) {
                setMenuEnabled("Port peer Beacon Enable");
            } else {
                setMenuEnabled("Port peer Beacon Disable");
            }
        } else {
            setMenuDisabled("Port peer Beacon Enable");
            setMenuDisabled("Port peer Beacon Disable");
        }

        if (pObj.isTdzSupported()) {
            if (!pObj.isTdzEnabled()) {
                setMenuEnabled("Target Driven Zoning Mode Enable");
            } else {
                setMenuEnabled("Target Driven Zoning Mode Disable");
            }
        } else {
            setMenuDisabled("Target Driven Zoning Mode Enable");
            setMenuDisabled("Target Driven Zoning Mode Disable");
        }

        // After a persistently disabled port, the flags stop later ports from re-enabling Port
        // Enable or Port Disable. For example, [persistently disabled, disabled] leaves Port
        // Enable off.
        if (pObj.isPersistentDisable()) {
            if (!isPersistentEnableTurnedOff) {
                setMenuEnabled("Persistent Enable");
            }
            setMenuDisabled("Port Enable");
            setMenuDisabled("Port Disable");
            isEnableTurnedOff = true;
            isDisableTurnedOff = true;
        } else {
            if (!pObj.isPortEnabled()) {
                if (!isEnableTurnedOff) {
                    setMenuEnabled("Port Enable");
                }
                if (!isPersistentDisableTurnedOff) {
                    setMenuEnabled("Persistent Disable");
                }
                // For a disabled, non-persistent port this turns Persistent Enable back off, even
                // if an earlier port in the selection enabled it.
                if (!isPersistentDisableTurnedOff) {
                    setMenuDisabled("Persistent Enable");
                }
            } else {
                if (!isDisableTurnedOff) {
                    setMenuEnabled("Port Disable");
                }
                if (!isPersistentDisableTurnedOff) {
                    setMenuEnabled("Persistent Disable");
                }
            }
        }
        // A port with a trunk area present gets neither trunking action.
        if (!pObj.isTrunkEnabled() && !pObj.isTrunkAreaPresent()) {
            setMenuEnabled("Trunking Enable");
        } else if (!pObj.isTrunkAreaPresent()) {
            setMenuEnabled("Trunking Disable");
        }
        //For fcip
        if ("FCIP".equalsIgnoreCase(pObj.getProtocol())) {
            setMenuDisabled("Trunking Enable");
            setMenuDisabled("Trunking Disable");
        }

        //For DPOD
        if (m_switchObj.isDPODStateConfigurable()) {
            // License actions are considered only for offline physical ports; "Yes" offers Release
            // License, any other value offers Reserve License.
            if (pObj.isOffline() && pObj.isPhysical()) {
                if ("Yes".equalsIgnoreCase(pObj.getdPODState())) {
                    setMenuDisabled("Reserve License");
                    setMenuEnabled("Release License");
                } else {
                    setMenuDisabled("Release License");
                    setMenuEnabled("Reserve License");
                }
            }
        }

        // F-Port Trunking needs all selected ports in one octet, a trunking license, AG off, and a
        // port that is trunk-eligible or already has a trunk area.
        if (isPortsInsameOctect && m_switchObj.hasTrunkingLicense() && !m_switchObj.isAGEnabled() && (pObj.isFPortTrunkEligible() || pObj.isTrunkAreaPresent())) {
            setMenuEnabled("F-Port Trunking");
        }

        // Every port that reaches this point enables BB Credit and Re-Authenticate.
        setMenuEnabled("BB Credit");
        setMenuEnabled("Re-Authenticate");
    }

    /**
     * Disables trunking in inter-operability mode and trunking enable
     * when the switch has no trunking license.
     */
    private void checkSwitchHasTrunkLicenseSupportInteropMode() {
        // Runs after setMenuFromMap, so it overrides the map's trunking values; without a license
        // only Trunking Enable is blocked.
        if (m_switchObj.isInterOpMode()) {
            setButtonEnabled("Trunking Enable", false);
            setButtonEnabled("Trunking Disable", false);
        }
        if (!m_switchObj.hasTrunkingLicense()) {
            setButtonEnabled("Trunking Enable", false);
        }
    }

    /**
     * Disable the menu if Access Gateway.
     */
    private void checkSwitchAGMode() {
        if (m_switchObj.isAGEnabled()) {
            setButtonEnabled("Swap", false);
            setButtonEnabled("NPIV Disable", false);
            setButtonEnabled("NPIV Enable", false);
            setButtonEnabled("BB Credit", false);
            setButtonEnabled("Re-Authenticate", false);
            setButtonEnabled("CSCTL Enable", false);
            setButtonEnabled("CSCTL Disable", false);
        }
    }


    public boolean isSwitchEnabled() {
        // Fetches the switch lazily if no constructor set it. Any state other than "online"
        // (ignoring case) disables all menus as a side effect and returns false.
        boolean iSswitchEnabled = true;
        if (m_switchObj == null) {
            m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        }
        String status = m_switchObj.getSwitchState();
        if (!"online".equalsIgnoreCase(status)) {
            disableAllMenus();
            iSswitchEnabled = false;

        }
        return iSswitchEnabled;
    }

    public void disableAllMenus() {
        // All calls pass false, which renderer permission cannot change, so every listed control
        // ends up disabled. The list covers both child items and parent drop-down labels.
        setButtonEnabled("Actions", false);
        setButtonEnabled("Swap", false);
        setButtonEnabled("Rename", false);
        setButtonEnabled("Edit", false);
        setButtonEnabled("Verify", false);
        setButtonEnabled("Port Enable", false);
        setButtonEnabled("Port Disable", false);
        setButtonEnabled("Persistent Enable", false);
        setButtonEnabled("Persistent Disable", false);
        setButtonEnabled("ALPA Map", false);
        setButtonEnabled("Trunking Enable", false);
        setButtonEnabled("Trunking Disable", false);
        setButtonEnabled("NPIV Enable", false);
        setButtonEnabled("NPIV Disable", false);
        setButtonEnabled("NPIV Max Login", false);
        setButtonEnabled("Properties", false);
        setButtonEnabled("Router Port Cost", false);
        setButtonEnabled("Reserve License", false);
        setButtonEnabled("Release License", false);
        setButtonEnabled("Re-Authenticate", false);
        setButtonEnabled("QoS Enable", false);
        setButtonEnabled("QoS Disable", false);
        setButtonEnabled("F-Port Trunking", false);
        setButtonEnabled("Binding Bind PID", false);
        setButtonEnabled("Binding Un-Bind PID", false);
        setButtonEnabled("BB Credit", false);
        setButtonEnabled("Port Beacon Enable", false);
        setButtonEnabled("Port Beacon Disable", false);
        setButtonEnabled("Port peer Beacon Enable", false);
        setButtonEnabled("Port peer Beacon Disable", false);
        setButtonEnabled("CSCTL Enable", false);
        setButtonEnabled("CSCTL Disable", false);
        setButtonEnabled("Speed Combination", false);
        setButtonEnabled("Delete Port WWN", false);
        setButtonEnabled("Compression Enable", false);
        setButtonEnabled("Compression Disable", false);
        setButtonEnabled("Encryption Enable", false);
        setButtonEnabled("Encryption Disable", false);
        setButtonEnabled("Forward Error Correction Enable", false);
        setButtonEnabled("Forward Error Correction Disable", false);
        setButtonEnabled("Non DFE Enable", false);
        setButtonEnabled("Non DFE Disable", false);
        setButtonEnabled("Target Driven Zoning Mode Enable", new Boolean(false));
        setButtonEnabled("Target Driven Zoning Mode Disable", new Boolean(false));
        setButtonEnabled("Port Beacon", false);
        setButtonEnabled("Port Peer Beacon", false);
        setButtonEnabled("Compression", false);
        setButtonEnabled("Persistent ALPA", false);
        setButtonEnabled("CSCTL", false);
        setButtonEnabled("Encryption", false);
        setButtonEnabled("Forward Error Correction", false);
        setButtonEnabled("NPIV", false);
        setButtonEnabled("Persistent Enable / Disable", false);
        setButtonEnabled("Binding", false);
        setButtonEnabled("Enable / Disable", false);
        setButtonEnabled("QoS", false);
        setButtonEnabled("Target Driven Zoning Mode", false);
        setButtonEnabled("Trunking", false);
        setButtonEnabled("Non DFE", false);
        setButtonEnabled("Target Driven Zoning Mode", false);
    }

    public void disableGigeMenus() {
        // Disables only these GigE-related controls and leaves the rest of the panel untouched.
        setButtonEnabled(FCIPStringConstants.DROP_BTN_PORT, false);
        setButtonEnabled(FCIPStringConstants.DROP_BTN_PERSISTENT, false);
        setButtonEnabled("Media Type", false);
        setButtonEnabled(FCIPStringConstants.INBAND_BUTTON_TITLE, false);
        setButtonEnabled("Mode", false);
        setButtonEnabled("Properties", false);
    }

    public void disableAllMenuItemButtonInMap() {

        // Covers only labels registered by createButtons; a drop-down item is affected only if it
        // shares such a label.
        Set keys = map.keySet();
        String key = null;
        Iterator keyItr = keys.iterator();
        while (keyItr.hasNext()) {
            key = (String) keyItr.next();
            setButtonEnabled(key, false);
        }
    }


    public void disableAllMenuItemButtonForLicenseInMap() {
        Set keys = map.keySet();
        String key = null;
        Iterator keyItr = keys.iterator();
        while (keyItr.hasNext()) {
            key = (String) keyItr.next();
            // Keys are compared literally, including the HTML-formatted labels, so a label must
            // match this text exactly to stay enabled.
            if (!(key.equals("Port Disable") || key.equals("Port Enable") ||
                    key.equals("Persistent Disable")
                    || key.equals("Persistent Enable") ||
                    key.equals("<html>&nbsp;<u>D</u>elete&nbsp;</html>") ||
                    key.equals("<html>&nbsp;<u>A</u>dd&nbsp;</html>") ||
                    key.equals("<html>&nbsp;<u>E</u>dit&nbsp;</html>") ||
                    key.equals("Verify") ||
                    key.equals("Refresh") ||
                    key.equals("Media Type Copper") ||
                    key.equals("Media Type Optical") ||
                    key.equals(FCIPStringConstants.ENABLE_BUTTON_TITLE) ||
                    key.equals(FCIPStringConstants.DISABLE_BUTTON_TITLE) ||
                    key.equals(FCIPStringConstants.GIGE_ONE_G_MODE) ||
                    key.equals(FCIPStringConstants.GIGE_TEN_G_MODE) ||
                    key.equals(FCIPStringConstants.GIGE_DUAL_MODE))) {

                setButtonEnabled(key, false);
            }

        }

    }

    private void checkSwitchSupportFmsMode() {
        // In FMS mode the persistent actions are disabled with an explanation. Port Enable is
        // turned back on when setMenuMap set isDisableTurnedOff and isPersistentDisableTurnedOff
        // is clear.
        if (m_switchObj.isFmsMode()) {
            setButtonEnabled("Persistent Enable", false);
            setButtonEnabled("Persistent Disable", false);
            setButtonEnabled("Persistent Enable / Disable", false);
            setToolTipText("Persistent Enable / Disable", "Persistent Enable operation not allowed since FMS mode is turned on the switch");
            setToolTipText("Persistent Enable", "Persistent Enable operation not allowed since FMS mode is turned on the switch");
            setToolTipText("Persistent Disable", "Persistent Disable operation not allowed since FMS mode is turned on the switch");

            if (!isPersistentDisableTurnedOff && isDisableTurnedOff) {
                setButtonEnabled("Port Enable", true);
            }
        }
    }

    /**
     * Always allows the menu.
     *
     * @param menuId
     * @param selectedPorts
     */
    public boolean isAllowed(String menuId, Collection selectedPorts) {
        boolean result = true;

        return result;
    } // end of isAllowed().

    /**
     * Remove extra seperator from popup menu
     */
    public void removeExtraSeperator() {
        // Matching separators are collected first and removed afterwards, so the indices stay
        // valid during the scan.
        ArrayList seperatorList = new ArrayList();
        JPopupMenu popup = toolBar.getPopup();
        int itemcount = popup.getComponentCount();

        for (int i = 0; i < itemcount; i++) {
            // Indices 0 and 1 are never examined. A separator right after another separator, or a
            // hidden one right after a menu item, is removed. For example, [item, item, sep, sep,
            // item, sep] loses the separators at index 3 and 5.
            if (i > 1 && popup.getComponent(i) instanceof JSeparator) {
                if (popup.getComponent(i - 1) instanceof JSeparator) {
                    seperatorList.add(popup.getComponent(i));
                } else if (popup.getComponent(i - 1) instanceof JMenuItem && !popup.getComponent(i).isVisible()) {
                    seperatorList.add(popup.getComponent(i));
                }

            }
        }

        // A trailing separator is always removed. This reads the last component, so the popup must
        // not be empty.
        if (popup.getComponent(popup.getComponentCount() - 1) instanceof JSeparator) {
            seperatorList.add(popup.getComponent(popup.getComponentCount() - 1));
        }
        for (JSeparator seperater : (ArrayList<JSeparator>) seperatorList) {
            seperater.setVisible(false);
            popup.remove(seperater);
        }
    }

    /**
     * Remove button from tob bar
     *
     * @param buttonLabelName
     */
    public void removeButton(String buttonLabelName) {

        // Removes the toolbar button if one exists, then only the first popup item whose text
        // equals the label.
        JButton s = toolBar.getButton(buttonLabelName);
        if (s != null) {
            toolBar.remove(s);
        }

        JPopupMenu popup = toolBar.getPopup();
        if (popup != null) {
            int menuCount = popup.getComponentCount();
            // Works on a snapshot array, and the return right after removal keeps the loop from
            // reading further.
            Component[] components = popup.getComponents();

            for (int i = 0; i < menuCount; i++) {
                Component component = components[i];
                if (component instanceof JMenuItem) {
                    String label = ((JMenuItem) component).getText();
                    if (buttonLabelName.equals(label)) {
                        popup.remove(component);
                        return;
                    }

                }

            }
        }
    }

    /**
     * Remove the menu that is already added
     *
     * @param buttonLabelName
     */
    public void removeMenuFromPopup(String buttonLabelName) {
        // Same first-match removal as removeButton, limited to the toolbar popup.
        JPopupMenu popup = toolBar.getPopup();
        if (popup != null) {
            int menuCount = popup.getComponentCount();
            Component[] components = popup.getComponents();

            for (int i = 0; i < menuCount; i++) {
                Component component = components[i];
                if (component instanceof JMenuItem) {
                    String label = ((JMenuItem) component).getText();
                    if (buttonLabelName.equals(label)) {
                        popup.remove(component);
                        return;
                    }

                }

            }
        }
    }

    /**
     * Remove the menu that is already added in dropdown menu.
     *
     * @param buttonLabelName
     */
    public void removeMenuFromDropDown(String buttonLabelName) {
        // Same first-match removal, applied to the toolbar's drop-down popup instead.
        JPopupMenu popup = toolBar.getDropDownPopup();
        if (popup != null) {
            int menuCount = popup.getComponentCount();
            Component[] components = popup.getComponents();

            for (int i = 0; i < menuCount; i++) {
                Component component = components[i];
                if (component instanceof JMenuItem) {
                    String label = ((JMenuItem) component).getText();
                    if (buttonLabelName.equals(label)) {
                        popup.remove(component);
                        return;
                    }

                }

            }
        }
    }

    /**
     * Removes the extra separator based on the menu count.
     *
     * @param popup
     * @param isBasic
     */
    public void removeExtraSeperator(JPopupMenu popup, boolean isBasic) {
        // First counts the visible menu items, then compares each non-item component's index, not
        // its rank, against that count. For example, 3 visible items in [i, i, sep, i, sep] keep
        // index 2 shown and hide index 4 in basic mode.
        int visibleMenuCount = 0;
        Component component = null;
        for (int pos = 0; pos < popup.getComponentCount(); pos++) {
            component = popup.getComponent(pos);
            if (component instanceof JMenuItem && component.isVisible()) {
                visibleMenuCount++;
            }
        }
        for (int i = 0; i < popup.getComponentCount(); i++) {
            component = popup.getComponent(i);
            if (!(component instanceof JMenuItem)) {
                if (isBasic && i > visibleMenuCount) {
                    component.setVisible(false);
                } else {
                    component.setVisible(true);
                }
            }
        }
    }

    /**
     * Refers to the drop-down built by the most recent addDropDownButtons call; every call that
     * builds one replaces it.
     */
    BDropDownButton dropDownButton = null;

    /**
     * Adds the drop down buttons.
     *
     * @param dropDownButtonText the drop down label
     * @param actionListerners   the labels of the menu items for the drop down button
     */
    public void addDropDownButtons(String dropDownButtonText, ArrayList actionListerners) {
        JPopupMenu dropDownPopup = new JPopupMenu();
        //  clean the button from Tool bar
        for (int i = 0; i < actionListerners.size(); i++) {
            String key = (String) actionListerners.get(i);
            JMenuItem item = new JMenuItem(key);
            // Because a Swing component has a single parent, adding the item to dropDownPopup two
            // lines below takes it out of the toolbar popup again, so it ends up only in the
            // drop-down.
            toolBar.getPopup().add(item);
            actionMap.put(item.getText(), item);
            dropDownPopup.add(item);
            // The item takes over every listener of the toolbar button with the same label, and
            // that button is then removed. A label with no such button yields an item with no
            // listeners.
            JButton button = toolBar.getButton(key);
            if (button != null) {
                ActionListener[] listner = button.getActionListeners();
                for (int j = 0; j < listner.length; j++) {
                    item.addActionListener(listner[j]);
                }
                toolBar.remove(button);
            }
        }

        // An empty label list creates no drop-down button at all.
        if (dropDownPopup.getComponentCount() > 0) {
            dropDownButton = new BDropDownButton(dropDownButtonText, dropDownPopup);
            if ("Media Type".equals(dropDownButtonText)) {
                dropDownButton.setToolTipText("Media Type is applicable only for the ports ge0 and ge1.");
            }
            dropDownButtonMap.put(dropDownButtonText, dropDownButton);

            JComponent comp = dropDownButton.getComponent();
            comp.setName(dropDownButtonText);
            // Registered under the drop-down label so that setButtonEnabled, setButtonVisible and
            // setDropDownButtonState can reach it by that name.
            actionMap.put(dropDownButtonText, comp);
            toolBar.add(comp);



        }
    }

    /**
     * Sets the state of the drop down button State for a given index
     *
     * @param dropDownButtonName the drop down label
     * @param state              State of the drop down button
     */
    public void setDropDownButtonState(String dropDownButtonName, boolean state) {
        // Disabling a Swing container does not cascade to its children, so each child is set
        // explicitly before the container itself.
        if (actionMap.containsKey(dropDownButtonName)) {
            JComponent comp = (JComponent) actionMap.get(dropDownButtonName);
            Component[] components = comp.getComponents();
            for (Component component : components) {
                component.setEnabled(state);
            }
            comp.setEnabled(state);
        }
    }

}
