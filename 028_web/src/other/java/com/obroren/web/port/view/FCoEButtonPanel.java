/*
 * Builds the FCoE action bar of Properties, Edit, Enable and Disable buttons and enables them from
 * the current trunk selection. The constructor gets the button definitions, hands them to a
 * MenuItemPanel along with a listener, then wraps three buttons in permission renderers.
 * setMenuItemsBasedOnPorts rebuilds the pending enabled state in m_menuMap from the selected
 * trunks and applies it through setButtonEnabled, which also checks write permission. The inner
 * listener sends each command to the general-panel path or the trunk-table path, depending on the
 * host view. State changes are confirmed by the user and posted through FCoEController.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventType;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.CustomFoldableActionBar;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.port.FCoETableModel;
import com.obroren.web.port.PortConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class FCoEButtonPanel extends JPanel implements PortConstants {

    /**
     * Keyed by the first string of a button definition; only createButtons fills it.
     */
    private final Map<String, MenuItemButton> map = new HashMap<String, MenuItemButton>();

    /**
     * Pending enabled state per button name, rebuilt on each selection change by
     * disableAllMenuInMap and applied by setMenuFromMap.
     */
    private final Map<String, Boolean> m_menuMap = new HashMap<String, Boolean>();

    private static Logger logger = WTLoggerFactory.getLogger(FCoEButtonPanel.class);

    /**
     * Renderers keyed by menu name; setButtonEnabled reads this map to AND the requested state
     * with write permission.
     */
    private final Map<String, UIContextRenderer> m_renderMap = new HashMap<String, UIContextRenderer>();

    private UIContextRenderer r_setFcoeEnableBtn;

    private UIContextRenderer r_setFcoeDisableBtn;

    private UIContextRenderer r_setFcoeViewBtn;

    /**
     * Holds the buttons that are actually shown; enable and visibility calls are passed on to it.
     */
    private MenuItemPanel mpanel = null;

    /**
     * Order matters: the definitions depend on the host type, the panel needs the listener, and
     * permissions can only be applied once the panel's buttons exist. A failure while applying
     * permissions is logged, and the panel is still shown.
     */
    public FCoEButtonPanel(ViewAdapter vaImpl) {
        Map<String, List<String[]>> buttonCategoryAndDefs = getToolBarButtonCreationList(vaImpl);
        mpanel = new MenuItemPanel(buttonCategoryAndDefs, new FCoEButtonActionListener(vaImpl));
        this.setLayout(new BorderLayout());
        this.add(mpanel.getBFoldableActionBar(), BorderLayout.CENTER);
        try {
            applyRBAC(mpanel.getButtonMap());
        } catch (Exception ex) {
            logger.error("Error Occurred:", ex);
        }
    }

    /**
     * Wraps each of the three named buttons in a DefaultUIContextRenderer with a permission key,
     * activates it and registers it on mpanel by name. A name missing from the map yields null,
     * which fails the instanceof test and is skipped.
     */
    private void applyRBAC(Map actionItemMap) throws Exception {
        MenuItemButton btn = null;
        if (actionItemMap != null) {
            btn = (MenuItemButton) actionItemMap.get("Port Enable");
            if (btn instanceof MenuItemButton) {
                r_setFcoeEnableBtn = new DefaultUIContextRenderer((MenuItemButton) btn, "FCoE_Enable_Btn");
                r_setFcoeEnableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Enable", r_setFcoeEnableBtn);
            }
            btn = (MenuItemButton) actionItemMap.get("Port Disable");
            if (btn instanceof MenuItemButton) {
                r_setFcoeDisableBtn = new DefaultUIContextRenderer((MenuItemButton) btn, "FCoE_Disable_Btn");
                r_setFcoeDisableBtn.beforeActive();
                mpanel.addMenuRenderer("Port Disable", r_setFcoeDisableBtn);
            }
            btn = (MenuItemButton) actionItemMap.get("Edit");
            if (btn instanceof MenuItemButton) {
                r_setFcoeViewBtn = new DefaultUIContextRenderer((MenuItemButton) btn, "FCoE_Disable_Btn");
                r_setFcoeViewBtn.beforeActive();
                mpanel.addMenuRenderer("Edit", r_setFcoeViewBtn);
            }
        }
    }

    /**
     * The first element of each definition is the key used for lookups by name. LinkedHashMap
     * keeps the categories in insertion order, "Button" first and then "Enable / Disable".
     * Properties is offered only when the host is a trunk table panel, so a general-panel host
     * gets Edit alone in the first group.
     */
    private static Map<String, List<String[]>> getToolBarButtonCreationList(ViewAdapter vaImpl) {
        String[] viewPortButton = { "Properties", "Properties", "V", "Properties" };
        String[] editPortButton = { "Edit", "Edit", "E", "Edit" };
        String[] createTrunkButton = { "Port Enable", "Enable", "N", "Enable" };
        String[] deleteTrunkButton = { "Port Disable", "Disable", "D", "Disable" };

        ArrayList<String[]> buttonList = new ArrayList<String[]>();
        Map<String, List<String[]>> map = new LinkedHashMap<String, List<String[]>>();
        if (vaImpl instanceof FCoETrunkTablePanel) {
            buttonList.add(viewPortButton);
        }
        buttonList.add(editPortButton);

        map.put("Button", buttonList);

        buttonList = new ArrayList<String[]>();
        buttonList.add(createTrunkButton);
        buttonList.add(deleteTrunkButton);
        map.put("Enable / Disable", buttonList);
        return map;
    }

    public CustomFoldableActionBar getBFoldableActionBar() {
        return mpanel.getBFoldableActionBar();
    }

    /**
     * The button is stored under buttonDef[0], which is how setToolTipText, changeMenuButtonText
     * and disableAllMenuItemButtonInMap find it later. A second definition with the same key
     * replaces the earlier entry.
     */
    public MenuItemButton createButtons(String[] buttonDef, ActionListener actionListener) {
        MenuItemButton btn = new MenuItemButton(buttonDef[0], buttonDef[1], buttonDef[2], buttonDef[3], false, ColorAndFont.LABEL_BAR_BG);
        btn.addActionListener(actionListener);
        map.put(buttonDef[0], btn);
        return btn;
    }

    /**
     * @return the button map
     */
    public Map getButtonMap() {
        return map;
    }

    public void addMenuRenderer(String menuName, UIContextRenderer renderer) {
        m_renderMap.put(menuName, renderer);
    }

    public UIContextRenderer getMenuRenderer(String menuName) {
        return m_renderMap.get(menuName);
    }

    /**
     * Set the menu specified by the name enabled / disabled depending on the value.
     * 
     * @param name
     * @param value
     */
    public void setButtonEnabled(String name, boolean value) {
        // The effective state is the requested value ANDed with the renderer's write permission.
        // For example, a request for true with a non-writable renderer disables the button; with
        // no renderer, the value is used as given.
        UIContextRenderer renderer = getMenuRenderer(name);
        boolean editable = value;
        if (renderer != null)
            editable &= renderer.getPermission().isWritable();
        mpanel.setButtonEnabled(name, editable);
    }

    /**
     * Set the menu specified by the name visible / invisible depending on the value.
     * 
     * @param name
     * @param value
     */
    public void setButtonVisible(String name, boolean value) {
        mpanel.setButtonVisible(name, value);
    }

    /**
     * Only buttons registered through createButtons are found; any other key is ignored.
     */
    public void setToolTipText(String key, String text) {
        Object obj = map.get(key);

        if (obj instanceof MenuItemButton) {
            MenuItemButton menuitem = (MenuItemButton) obj;
            menuitem.setToolTipText(text);
        }
    }

    /**
     * Resets every pending entry to false, so setMenuEnabled later only has to switch entries on.
     */
    private void disableAllMenuInMap() {
        m_menuMap.clear();
        m_menuMap.put("Properties", Boolean.FALSE);
        m_menuMap.put("Edit", Boolean.FALSE);
        m_menuMap.put("Port Enable", Boolean.FALSE);
        m_menuMap.put("Port Disable", Boolean.FALSE);
    }

    /**
     * Each entry goes through setButtonEnabled rather than straight to mpanel, so permission still
     * limits it.
     */
    private void setMenuFromMap() {

        Set keySet = m_menuMap.keySet();
        Iterator it = keySet.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            boolean value = m_menuMap.get(key).booleanValue();
            setButtonEnabled(key, value);
        }
    }

    /**
     * Buttons are first disabled on screen and in the pending map, and entries are turned on only
     * when the session is authenticated and the list is non-empty. Enable and Disable accumulate
     * across trunks because setMenuEnabled never switches an entry off. For example, one trunk
     * down and one up gives Edit false, Properties false, Port Enable true and Port Disable true.
     */
    public void setMenuItemsBasedOnPorts(List portList) {
        disableAllMenus();
        disableAllMenuInMap();
        if (SecureSANManager.getInstance().isAuthenticated() && !(portList.isEmpty())) {
            for (int i = 0; i < portList.size(); i++) {
                FCoETrunk thisFcoeTrunk = (FCoETrunk) portList.get(i);
                if (portList.size() > 1) {
                    m_menuMap.put("Edit", Boolean.FALSE);
                    m_menuMap.put("Properties", Boolean.FALSE);
                } else {
                    m_menuMap.put("Edit", Boolean.TRUE);
                    m_menuMap.put("Properties", Boolean.TRUE);
                }
                setMenuMap(thisFcoeTrunk);
                setMenuFromMap();
            }
        }
        // Runs outside the authentication check, so a single selected trunk always gets Properties
        // requested as enabled.
        if (portList.size() == 1) {
            setButtonEnabled("Properties", true);
        }
    }

    /**
     * Change the text of menu button.
     * 
     * @param key
     * @param value
     */
    public void changeMenuButtonText(String key, String value) {
        // Looks only in the createButtons map; an unknown key is ignored.
        MenuItemButton menuitem = map.get(key);
        if (menuitem != null) { // Sanity check
            menuitem.setText(value);
        }
    }

    private void setMenuEnabled(String key) {
        // The key must already be present, as disableAllMenuInMap guarantees; otherwise the
        // unboxing of get's result fails.
        if (!m_menuMap.get(key).booleanValue()) {
            m_menuMap.put(key, Boolean.TRUE);
        }
    }

    private void setMenuMap(FCoETrunk trunk) {
        // A trunk whose status is false offers Port Enable; one whose status is true offers Port
        // Disable.
        if (!trunk.isStatus()) {
            setMenuEnabled("Port Enable");
        } else {
            setMenuEnabled("Port Disable");
        }
    }

    /**
     * Goes through setButtonEnabled, so renderer permission still applies, even though the
     * requested value is false.
     */
    public void disableAllMenus() {
        setButtonEnabled("Edit", false);
        setButtonEnabled("Port Enable", false);
        setButtonEnabled("Port Disable", false);
        setButtonEnabled("Properties", false);
    }

    public void disableAllMenuItemButtonInMap() {
        for (String key : map.keySet()) {
            setButtonEnabled(key, false);
        }
    }

    /**
     * The first pass counts visible menu items. The second pass then sets the visibility of every
     * other component, such as separators: when isMenu is true, any whose index is greater than
     * that count is hidden, and the rest are shown. For example, with 3 visible items, a separator
     * at index 5 is hidden and one at index 2 is shown.
     */
    public void removeExtraSeperator(javax.swing.JPopupMenu parent, boolean isMenu) {
        int count = 0;
        JMenuItem item = null;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component component = parent.getComponent(i);
            if (component instanceof JMenuItem) {
                item = (JMenuItem) parent.getComponent(i);
                if (item.isVisible()) {
                    count++;
                }
            }
        }
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component component = parent.getComponent(i);
            if (!(component instanceof JMenuItem)) {
                if (isMenu && i > count) {
                    component.setVisible(false);
                } else {
                    component.setVisible(true);
                }
            }
        }
    }

    /**
     * Private Action listener class for the FCoE buttons. This class acts as listener for FCoEGeneralPanel and
     * FCoETrunkTablePanel.
     * 
     */
    private class FCoEButtonActionListener implements ActionListener {

        public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";

        /**
         * Set only when the host is a general panel or a trunk table panel; for any other host it
         * stays null and actionPerformed does nothing.
         */
        private ViewAdapter m_va = null;

        private FCoEGeneralPanel m_genVaImpl = null;

        private final SlotVAImpl m_slotVaImpl = null;

        private final SwitchVAImpl m_switchVaImpl = null;

        /**
         * Target trunk for the next command, taken from the general panel's model or from the
         * selected table row.
         */
        private FCoETrunk fcoeTrunk = null;

        /**
         * Fixed at "Port", so showConfirmation always uses its first branch and parents the dialog
         * on m_genVaImpl.
         */
        private static final String m_currentVA = "Port";

        private FCoETable m_portTable = null;

        private FCoETrunkTablePanel fcoeTrunkTableVA = null;

        /**
         * Constructor
         * 
         * @param va
         */

        public FCoEButtonActionListener(ViewAdapter va) {
            if (va instanceof FCoEGeneralPanel) {
                m_genVaImpl = (FCoEGeneralPanel) va;
                m_va = m_genVaImpl;
            } else if (va instanceof FCoETrunkTablePanel) {
                fcoeTrunkTableVA = (FCoETrunkTablePanel) va;
                m_va = fcoeTrunkTableVA;
            }
        }

        /**
         * Dispatch depends on the host type chosen in the constructor, not on the command string.
         */
        public void actionPerformed(ActionEvent ae) {
            String cmd = ae.getActionCommand();
            if (m_va instanceof FCoEGeneralPanel) {
                generalActionPerformed(cmd);
            } else if (m_va instanceof FCoETrunkTablePanel) {
                trunkActionPerformed(cmd);
            }
        }

        private void generalActionPerformed(String cmd) {
            // The model is read before the license check, so fcoeTrunk is current even if the
            // command is refused.
            fcoeTrunk = m_genVaImpl.getModel();

            if (!checkFCoEBaseLisence())
                return;

            if (cmd.equals("Edit")) {
                editFCoEActionPerformed(getParentFrame(m_genVaImpl));
            } else if (cmd.equals("Enable")) {
                generalEnableDisableActionPerformed(true);
            } else if (cmd.equals("Disable")) {
                generalEnableDisableActionPerformed(false);
            }
        }

        private void trunkActionPerformed(String cmd) {
            FCoETable table = fcoeTrunkTableVA.getTable();
            // The selected trunk must be resolved before Properties, which skips the license
            // check, can show it.
            initializePort(table);

            // Viewing properties does not require the FCoE base license
            if (cmd.equals("Properties")) {
                viewFCoEActionPerformed();
                return;
            }

            if (!checkFCoEBaseLisence())
                return;

            if (cmd.equals("Edit")) {
                editFCoEActionPerformed(getParentFrame(fcoeTrunkTableVA));
            } else if (cmd.equals("Enable")) {
                trunkEnableDisableActionPerformed(table, true);
            } else if (cmd.equals("Disable")) {
                trunkEnableDisableActionPerformed(table, false);
            }

        }

        private void initializePort(FCoETable portTable) {
            // With no selection, fcoeTrunk keeps whatever value it had before.
            int index = portTable.getSelectedRow();
            m_portTable = portTable;
            if (index != -1) {
                // Getting Port from table
                FCoETableModel model = (FCoETableModel) m_portTable.getOriginalModel();
                fcoeTrunk = (FCoETrunk) model.getRowObject(index);
            }
        }

        private void viewFCoEActionPerformed() {
            // The detail tab goes into the split pane's right side, and the matching node is
            // selected in the left tree, which must be an FCoETrunkTreePanel for the cast to work.
            FCoEMainTabPanel panel = new FCoEMainTabPanel(fcoeTrunk);
            Component comp = panel.getComponent();
            FCoESplitPane.getInstance().setRightComponent(comp);
            FCoETrunkTreePanel treePanel = (FCoETrunkTreePanel) FCoESplitPane.getInstance().getLeftComponent();
            treePanel.selectNode(fcoeTrunk);
        }

        private void editFCoEActionPerformed(Frame frm) {
            new FCoEEditConfigDlg(frm, fcoeTrunk);
        }

        /**
         * Walks up one container at a time until a Frame is found; the component must be inside a
         * Frame.
         */
        private Frame getParentFrame(Component comp) {
            Container parent = comp.getParent();
            Frame frm = null;
            if (parent instanceof Frame) {
                frm = (Frame) parent;
            } else {
                frm = getParentFrame(parent);
            }
            return frm;
        }

        /**
         * This method enables/disables the fcoe trunks selected.
         * 
         * @param boolean enable This will enable fcoe trunk, if value is TRUE. Otherwise it will disable the fcoe
         *                trunk.
         */
        public void trunkEnableDisableActionPerformed(FCoETable table, boolean enable) {
            // A single confirmation covers all selected rows. For example, three rows to enable
            // give "You are about to enable 3 FCoE Port(s)."
            int rows[] = table.getSelectedRows();
            FCoETrunk fcoeTrunk = null;
            String operation = "disable ";
            if (enable)
                operation = "enable ";

            String message = "You are about to " + operation + rows.length + " FCoE Port(s)" + ".\n" + "Are you sure you want to continue?";

            int opt = showConfirmation(message);

            // 0 is JOptionPane.YES_OPTION; No or closing the dialog posts nothing.
            if (opt == 0) {
                for (int i = 0; i < rows.length; i++) {
                    int index = rows[i];
                    if (index != -1) {
                        fcoeTrunk = getFCoETrunkFromTable(rows[i]);

                        try {
                            // Trunks already in the target state are skipped, so no request is
                            // posted for them.
                            if ((enable && !fcoeTrunk.isStatus()) || (!enable && fcoeTrunk.isStatus())) {

                                if (GUIServices.getInstance().getTopLevelParent() != null) {
                                    GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                }
                                fcoeTrunkTableVA.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                                FCoEController.getFCoEController().postCALRequest(changedValues(fcoeTrunk, enable));
                                SwitchEvent event = new SwitchEvent(SwitchEventType.FCOE_EVENT);
                                // Tells the table view that FCoE data changed after each posted
                                // request.
                                fcoeTrunkTableVA.handleSwitchEvent(event);
                            }
                        } catch (Exception e) {
                            // An exception is handled per row: the table cursor is reset, an error
                            // dialog is shown, and the loop goes on with the next row.
                            fcoeTrunkTableVA.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            String msg = e.getMessage();
                            String title = "Operation Failed";
                            JOptionPane.showMessageDialog(m_switchVaImpl, msg, title, JOptionPane.ERROR_MESSAGE);
                            logger.error("Error Occurred:", e);
                        }
                    }
                }
            }
        }

        // All General View Adapter Enable and Disable Functionality
        public void generalEnableDisableActionPerformed(boolean enable) {
            // Same flow as the table version but for the single model trunk. On success it fires a
            // CHANGED ModelChangeEvent on the trunk itself. The finally block resets both cursors
            // whatever the outcome.
            String operation = "disable ";
            if (enable)
                operation = "enable ";

            String message = "You are about to " + operation + "FCoE Port " + fcoeTrunk.getTrunkIndex() + ".\n" + "Are you sure you want to continue?";

            int opt = showConfirmation(message);

            if (opt == 0) {
                try {
                    if ((enable && !fcoeTrunk.isStatus()) || (!enable && fcoeTrunk.isStatus())) {
                        if (GUIServices.getInstance().getTopLevelParent() != null) {
                            GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        }
                        m_genVaImpl.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        FCoEController.getFCoEController().postCALRequest(changedValues(fcoeTrunk, enable));
                        ModelChangeEvent event = new ModelChangeEvent(fcoeTrunk, ModelChangeEvent.EVENT_TYPE_CHANGED);
                        fcoeTrunk.fireModelChange(event);
                    }
                } catch (Exception e) {
                    m_genVaImpl.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    String msg = e.getMessage();
                    String title = "Operation Failed";
                    JOptionPane.showMessageDialog(m_switchVaImpl, msg, title, JOptionPane.ERROR_MESSAGE);
                    logger.error("Error Occurred:", e);
                } finally {
                    m_genVaImpl.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    if (GUIServices.getInstance().getTopLevelParent() != null) {
                        GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }

        }

        /**
         * Builds the request body for postCALRequest. For example, disabling trunk 5 in slot 2
         * gives SlotNumber=2, TrunkIndex=5 and AdminStatus=0; enabling sets AdminStatus to 1.
         */
        private Map changedValues(FCoETrunk fcoeTrunk, boolean enable) {

            Map changedWebProperties = new HashMap();
            changedWebProperties.put("SlotNumber", fcoeTrunk.getSlotNumber());
            changedWebProperties.put("TrunkIndex", fcoeTrunk.getTrunkIndex());

            if (enable)
                changedWebProperties.put("AdminStatus", 1);
            else
                changedWebProperties.put("AdminStatus", 0);

            return changedWebProperties;

        }

        /**
         * Returns null for row -1; other rows are read from the table's original model.
         */
        private FCoETrunk getFCoETrunkFromTable(int row) {
            FCoETrunk fcoeTrunk = null;
            if (row != -1) {
                FCoETableModel tableModel = (FCoETableModel) fcoeTrunkTableVA.getTable().getOriginalModel();
                fcoeTrunk = (FCoETrunk) tableModel.getRowObject(row);
            }
            return fcoeTrunk;
        }

        /**
         * Returns the JOptionPane result, where 0 means Yes; the default of 0 would count as Yes
         * if no branch ran.
         */
        private int showConfirmation(String message) {
            int opt = 0;
            if (m_currentVA.equals("Port")) {
                opt = JOptionPane.showConfirmDialog(m_genVaImpl, message, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            } else if (m_currentVA.equals("Slot")) {
                opt = JOptionPane.showConfirmDialog(m_slotVaImpl, message, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            } else if (m_currentVA.equals("Switch")) {
                opt = JOptionPane.showConfirmDialog(m_switchVaImpl, message, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            }
            return opt;
        }
    }

    /**
     * Only ELARA-type switches need the FCoE base license. When it is missing, a warning is shown
     * and false is returned; every other switch type returns true.
     */
    public boolean checkFCoEBaseLisence() {
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (sw.getSwitchType() == SwType.ELARA.getType()) {
            if (!sw.hasFCoEBaseLicense()) {
                JOptionPane.showMessageDialog(this.getParent(), "The requested operation requires a FCoE Base License.", "FCoE Ports", JOptionPane.WARNING_MESSAGE);
                return sw.hasFCoEBaseLicense();
            }
        }
        return true;
    }

}
