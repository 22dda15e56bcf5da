/*
 * Builds and drives the tool bar for CEE interface views. The constructor turns a list of button
 * definitions into MenuItemButtons on a BFoldableActionBar, records each one by its key name, and
 * attaches access-control renderers to four of them. Enabling goes through setButtonEnabled, which
 * combines the requested state with the renderer's write permission. setMenuItemsBasedOnPorts
 * works out the enabled set from the selected interfaces, using m_menuMap as a scratch map. Clicks
 * reach an inner listener that dispatches on the action command to handlers for the general panel
 * or the interface table; these ask the user to confirm, call CEEController, and keep the static
 * saveconfig flag in step.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.CEEController;
import com.obroren.web.port.PortConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class CEEButtonPanel extends JPanel implements PortConstants, ModelChangeListener {
    /**
     * Every created button, keyed by the first entry of its definition array (for example "Enable
     * Interface"), not by its displayed text or action command.
     */
    private final Map<String, MenuItemButton> map             = new HashMap<String, MenuItemButton>();
    /**
     * Desired enabled state per key name, rebuilt on each selection change and then pushed to the
     * buttons by setMenuFromMap; setMenuEnabled needs every key to be present already.
     */
    private final Map<String, Boolean>        m_menuMap       = new HashMap<String, Boolean>();
    /**
     * Access-control renderers by key name; setButtonEnabled looks here to cap a requested state
     * by write permission.
     */
    private final Map<String, UIContextRenderer> m_renderMap  = new HashMap<String, UIContextRenderer>();
    private static Logger                     logger          = WTLoggerFactory.getLogger(CEEButtonPanel.class);
    private BFoldableActionBar                toolBar;
    /**
     * Shared by all instances: set to true after an interface is enabled or disabled successfully,
     * and back to false after the configuration is saved.
     */
    public static boolean                     saveconfig      = false;
    
    private UIContextRenderer r_EnableBtn;
    private UIContextRenderer r_DisableBtn;
    private UIContextRenderer r_EditBtn;
    
    /**
     * The constructor. Registers the button for any type of action performed on
     * them.
     * 
     * @param vaImpl
     */
    public CEEButtonPanel(ViewAdapter vaImpl) {
        // The listener is built first so that every button created in the loop below shares this
        // one instance and its view adapter.
        CEEBtnActionListener     bal              = new CEEBtnActionListener(vaImpl);
        List                     list             = getToolBarButtonCreationList(vaImpl);

        toolBar = new BFoldableActionBar();
        // FlowLayout alignment 0 is FlowLayout.LEFT, with 15 pixels between components
        // horizontally and 2 vertically.
        setLayout(new FlowLayout(0, 15, 2));
		
        for (int i = 0; i < list.size(); i++) {
            Object itemArray = list.get(i);
            MenuItemButton mibutton = null;
            // Any plain String entry becomes a separator whatever its text; only String[] entries
            // become buttons.
            if(itemArray instanceof String)
                toolBar.addSeparator();
            else{
                mibutton = createButtons((String[]) itemArray, bal);
                toolBar.addActionButton(mibutton);
            }
        }
        
        // Must run after the loop, because applyRBAC looks buttons up in map. Any exception is
        // caught and ignored, so the tool bar is still added.
        try{
            applyRBAC(map);
        }catch(Exception e){
        }
        
        add(toolBar);
    }

    /**
     * For each of four key names, wraps the button in a DefaultUIContextRenderer with a permission
     * key, calls beforeActive on it, and registers it under the same name. A missing entry yields
     * null, which fails the instanceof test, so that button is simply skipped.
     */
    private void applyRBAC(Map b_map) throws Exception{
    	AbstractButton comp = null;
    	if (b_map != null) {
    		comp = (AbstractButton)b_map.get("Enable Interface");
    		if (comp instanceof JButton){
    	        r_EnableBtn = new DefaultUIContextRenderer(comp, "PA_TEPort_Enable_Btn");
    	        r_EnableBtn.beforeActive();
    	        addMenuRenderer("Enable Interface",r_EnableBtn);
    		}
    		
    		comp = (AbstractButton)b_map.get("Disable Interface");
    		if (comp instanceof JButton){
    	        r_DisableBtn = new DefaultUIContextRenderer(comp, "PA_TEPort_Disable_Btn");
    	        r_DisableBtn.beforeActive();
    	        addMenuRenderer("Disable Interface",r_DisableBtn);
    		}
    		
    		comp = (AbstractButton)b_map.get("Edit Configuration");
    		if (comp instanceof JButton){
    			r_EditBtn = new DefaultUIContextRenderer(comp, "PA_TEPort_Disable_Btn");
    			r_EditBtn.beforeActive();
    			addMenuRenderer("Edit Configuration",r_EditBtn);
    		}
    		
    		comp = (AbstractButton)b_map.get("Save Configuration");
    		if (comp instanceof JButton){
    			r_EditBtn = new DefaultUIContextRenderer(comp, "PA_TEPort_Disable_Btn");
    			r_EditBtn.beforeActive();
    			addMenuRenderer("Save Configuration",r_EditBtn);
    		}
    	}
    }
    
    /**
     * Builds the list of button definitions (name, text, mnemonic, action
     * command) and separators for the tool bar.
     * 
     * @param vaImpl
     */
    private static List getToolBarButtonCreationList(ViewAdapter vaImpl) {
        // Each array is read by createButtons by position, so the order of its four strings
        // matters; the action commands are the strings the inner listener compares against.
        List list = new ArrayList();
        // View Details is offered only on the interface table, which is the only view whose
        // listener handles "ViewDetails".
        if (vaImpl instanceof CEEInterfaceTablePanel) {
            String ViewDetails[] = { "View Details", "View Details", "V", "ViewDetails" };
            list.add(ViewDetails);
        }
        String EditFCoE[] = { "Edit Configuration", "Edit Configuration", "E", "EditConfiguration" };
        String Enable[] = { "Enable Interface", "Enable", "N", "Enable" };
        String Disable[] = { "Disable Interface", "Disable", "D", "Disable" };
        String SaveConfig[] = { "Save Configuration", "Save Configuration", "S", "Save Configuration" };

        list.add(EditFCoE);
        list.add("SEPERATOR");  // This is to add a separator 
        list.add(Enable);
        list.add(Disable);
        list.add("SEPERATOR");
        list.add(SaveConfig);

        return list;
    }

    public BFoldableActionBar getBFoldableActionBar() {
        return toolBar;
    }

    /**
     * Also registers the button in map under names[0], which is what applyRBAC, setToolTipText and
     * changeMenuButtonText later look up.
     */
    public MenuItemButton createButtons(String[] names, ActionListener bal) {
        MenuItemButton button = new MenuItemButton(names[0], names[1], names[2], names[3], false, ColorAndFont.LABEL_BAR_BG);
        button.addActionListener(bal);
        map.put(names[0], button);
        return button;
    }

    public Map getButtonMap() {
        return map;
    }

    /**
     * @param mi_name
     * @param ctxRenderer
     */
    public void addMenuRenderer(String mi_name, UIContextRenderer ctxRenderer) {
    	m_renderMap.put(mi_name, ctxRenderer);
    }
    
    public UIContextRenderer getMenuRenderer(String mi_name) {
    	return m_renderMap.get(mi_name);
    }
    
    
    /**
     * The result is the request ANDed with the renderer's write permission, so permission can only
     * turn a button off. For example, enable=true with a non-writable permission gives false;
     * buttons with no renderer take the request as it is.
     */
    public void setButtonEnabled(String name, boolean enable) {
    	boolean finalMask = enable; 
    	UIContextRenderer ctxRdr = getMenuRenderer(name);
    	if (ctxRdr != null) {
    		finalMask &= ctxRdr.getPermission().isWritable();
    	}
    	toolBar.setButtonEnabled(name, finalMask);
    }
    
    public void setButtonVisible(String name, boolean visible) {
        toolBar.setButtonVisible(name, visible);
    }

    public void setToolTipText(String name, String text) {
        // Names that were never created give null, which fails the instanceof test, so they are
        // ignored.
        Object button = map.get(name);
        if (button instanceof MenuItemButton) {
            ((MenuItemButton) button).setToolTipText(text);
        }
    }

    /**
     * Puts all five names back to false; this must run before setMenuEnabled, which unboxes the
     * stored value and needs the key to exist.
     */
    private void disableAllMenuInMap() {
        m_menuMap.clear();

        m_menuMap.put("View Details", false);
        m_menuMap.put("Edit Configuration", false);
        m_menuMap.put("Enable Interface", false);
        m_menuMap.put("Disable Interface", false);
        m_menuMap.put("Save Configuration", false);
    }

    private void setMenuFromMap() {
        // The buttons do not depend on each other, so HashMap iteration order does not affect the
        // result.
        for (String cMenu : m_menuMap.keySet()) {
            setButtonEnabled(cMenu, (boolean) m_menuMap.get(cMenu));
        }
    }

    /**
     * First sets the immediate state with Save enabled, then resets the scratch map to all false.
     * If the user is not authenticated or the list is empty, the map is never applied, so Save
     * stays enabled from disableAllMenus.
     */
    public void setMenuItemsBasedOnPorts(List portList) {
        disableAllMenus();
        disableAllMenuInMap();

        if (SecureSANManager.getInstance().isAuthenticated()) {
            if (!portList.isEmpty()) {
                // The map is applied after every port, so the final state is the one after the
                // last port. setMenuEnabled never turns an entry back off, so with two ports, one
                // "Enabled" and one not, both Enable and Disable end up on.
                for (int i = 0; i < portList.size(); i++) {
                    Object obj = portList.get(i);
                    CEEPhysicalInterface ceepi = (CEEPhysicalInterface) obj;

                    // By Default on single select Enable it
                    if (portList.size() > 1) {
                        m_menuMap.put("Edit Configuration", false);
                        m_menuMap.put("View Details", false);
                    } 
                    else {
                        m_menuMap.put("Edit Configuration", true);
                        m_menuMap.put("View Details", true);
                        m_menuMap.put("Save Configuration", true);
                    }
                    setMenuMap(ceepi);
                    setMenuFromMap();
                }
            }
        }
        // Runs whether or not the user is authenticated, so one selected port always asks for View
        // Details, still capped by write permission.
        if (portList.size() == 1) {
            setButtonEnabled("View Details", true);
        }
    }

    public void changeMenuButtonText(String name, String toChange) {
        MenuItemButton mibutton = map.get(name);
        if (mibutton != null) {
            mibutton.setText(toChange);
        }
    }

    private void setMenuEnabled(String name) {
        // Only ever switches an entry from false to true.
        if (!m_menuMap.get(name).booleanValue()) {
            m_menuMap.put(name, true);
        }
    }

    /**
     * isStatus returns a status string compared against "Enabled".
     */
    private void setMenuMap(CEEPhysicalInterface ceepi) {
        // A status other than "Enabled" offers Enable, "Enabled" offers Disable.
        if (!"Enabled".equals(ceepi.isStatus())) {
            setMenuEnabled("Enable Interface");
        } 
        else {
            setMenuEnabled("Disable Interface");
        }
    }

    /**
     * Unlike disableAllMenuItemButtonInMap, this turns Save Configuration on, and it goes through
     * setButtonEnabled, so permission can still keep Save off.
     */
    public void disableAllMenus() {
        // Disable all Menus except Save Configuration
        setButtonEnabled("Edit Configuration", false);
        setButtonEnabled("Enable Interface", false);
        setButtonEnabled("Disable Interface", false);
        setButtonEnabled("View Details", false);
        setButtonEnabled("Save Configuration", true);
    }

    public void disableAllMenuItemButtonInMap() {
        // Covers exactly the buttons that were created, so View Details is included only on the
        // table view.
        Set set = map.keySet();
        for (Iterator iter = set.iterator(); iter.hasNext();) {
            setButtonEnabled((String) iter.next(), false);
        }
    }

    /**
     * @param itemName
     */
    public void removeButton(String itemName) {
        // The visible tool bar button is looked up by name, while the popup entries below are
        // matched by their menu text.
        JButton button = toolBar.getButton(itemName);
        if (button != null) {
            toolBar.remove(button);
        }
        JPopupMenu popMenu = toolBar.getPopup();
        if (popMenu != null) {
            int componentCount = popMenu.getComponentCount();
            Component[] component = popMenu.getComponents();
            // Loops over a snapshot array, and the break removes only the first item whose text
            // matches.
            for (int cnt = 0; cnt < componentCount; cnt++) {
                Component c = component[cnt];
                if (c instanceof JMenuItem) {
                    JMenuItem mi = (JMenuItem) c;
                    if (itemName.equals(mi.getText())) {
                        popMenu.remove(c);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Counts the visible menu items, then hides each non-item component, such as a separator,
     * whose index is beyond that count when itemsRemoved is true, and shows it otherwise. For
     * example, with [A, sep, B, C, sep, D] and D hidden, the count is 3; the separator at index 1
     * stays visible and the one at index 4 is hidden.
     */
    public void removeExtraSeperator(JPopupMenu popup, boolean itemsRemoved) {
        int visibleComponentCount = 0;
        for (int cnt = 0; cnt < popup.getComponentCount(); cnt++) {
            Component comp = popup.getComponent(cnt);
            if (comp instanceof JMenuItem) {
                if (comp.isVisible()) {
                    visibleComponentCount++;
                }
            }
        }

        for (int cnt = 0; cnt < popup.getComponentCount(); cnt++) {
            Component comp = popup.getComponent(cnt);
            if (!(comp instanceof JMenuItem)) {
                if (itemsRemoved && cnt > visibleComponentCount) {
                    comp.setVisible(false);
                } else {
                    comp.setVisible(true);
                }
            }
        }
    }

    /**
     * Inner class which implements the action listener.
     */
    private class CEEBtnActionListener implements ActionListener {
        private ViewAdapter               m_va = null;
        private CEEGeneralPanel           m_genVaImpl = null;
        private SlotVAImpl                m_slotVaImpl = null;
        private SwitchVAImpl              m_switchVaImpl = null;
        private CEEPhysicalInterface      ceeInterface = null;
        private static final String       m_currentVA = "Port";
        private CEETable                  m_portTable = null;
        private CEEInterfaceTablePanel    ceeInterfaceTableVA = null;
        private MainTabbedPane            tabbedPane = null;

        /**
         * The constructor of the CEEBtnActionListener.
         */
        public CEEBtnActionListener(ViewAdapter vaImpl) {
            // For any other ViewAdapter type m_va stays null, and actionPerformed then matches
            // neither branch and does nothing.
            if (vaImpl instanceof CEEGeneralPanel) {
            	m_genVaImpl = (CEEGeneralPanel) vaImpl;
                m_va = m_genVaImpl;
            } else if (vaImpl instanceof CEEInterfaceTablePanel) {
            	ceeInterfaceTableVA = (CEEInterfaceTablePanel) vaImpl;
                m_va = ceeInterfaceTableVA;
            }
        }

        /**
         * The method which is invoked on a button's action.
         * 
         * @param ActionEvent -
         *            ev The ActionEvent created by pressing a button.
         */
        @Override
        public void actionPerformed(ActionEvent ev) {
            // The action command is the fourth entry of the button's definition array.
            String actionCommand = ev.getActionCommand();
        	if (m_currentVA != null) {
        		if (m_va instanceof CEEGeneralPanel) {
                    generalActionPerformed(actionCommand);
        		} else if (m_va instanceof CEEInterfaceTablePanel) {
                    trunkActionPerformed(actionCommand);
                }
            }
        }

        /**
         * @param actionCommand
         */
        private void generalActionPerformed(String actionCommand) {
        	// Get the CEEPhysicalInterface object from the panel
        	ceeInterface = m_genVaImpl.getModel();
            if (actionCommand.equals("EditConfiguration")) {
                editFCoEActionPerformed(getParentFrame(m_genVaImpl));
            } 
            else if (actionCommand.equals("Enable")) {
                generalEnableDisableActionPerformed(true);
            } 
            else if (actionCommand.equals("Disable")) {
                generalEnableDisableActionPerformed(false);
            } 
            else if (actionCommand.equals("Save Configuration")) {
                saveConfiguration();
            }        
        }

        /**
         * @param actionCommand
         */
        private void trunkActionPerformed(String actionCommand) {
            CEETable activityHorizontalTable = ceeInterfaceTableVA.getTable();
            // The CEEPhysicalInterface object
            initializePort(activityHorizontalTable);
            if (actionCommand.equals("EditConfiguration")) {
                editFCoEActionPerformed(getParentFrame(ceeInterfaceTableVA));
            } 
            else if (actionCommand.equals("Enable")) {
                interfaceEnableDisableActionPerformed(activityHorizontalTable, true);
            } 
            else if (actionCommand.equals("Disable")) {
                interfaceEnableDisableActionPerformed(activityHorizontalTable, false);
            } 
            else if (actionCommand.equals("ViewDetails")) {
                viewCEEActionPerformed();
            } 
            else if (actionCommand.equals("Save Configuration")) {
                saveConfiguration();
            }
        }

        /**
         * @param activityHorizontalTable
         */
        private void initializePort(CEETable activityHorizontalTable) {
            // getSelectedRow gives the first selected row; with none selected (-1), ceeInterface
            // keeps whatever it held from an earlier action.
            int selRow = activityHorizontalTable.getSelectedRow();
            m_portTable = activityHorizontalTable;

            if (selRow != -1) {
                // Reads from the table's original model, indexed by the selected row.
                CEETableModel tempModel = (CEETableModel) m_portTable.getOriginalModel();
                ceeInterface = (CEEPhysicalInterface) tempModel.getRowObject(selRow);
            }
        }

        private void viewCEEActionPerformed() {
            // Shows the details in the right side of the shared split pane and selects the same
            // interface in the tree on the left, so both sides agree.
            CEEMainTabPanel ceeDetailsPanel = new CEEMainTabPanel(ceeInterface);
            CEEInterfaceSplitPane.getInstance().setRightComponent(ceeDetailsPanel.getComponent());
            ((CEEInterfaceTreePanel)CEEInterfaceSplitPane.getInstance().getLeftComponent()).selectNode(ceeInterface);
        }

        /**
         * @param shell
         */
        private void editFCoEActionPerformed(Frame shell) {
            // Constructing the dialog with the parent frame and the current interface is the whole
            // action here; the instance is not kept.
            CEEditConfigDlg m_editPortDlg = new CEEditConfigDlg(shell, ceeInterface);
        }

        /**
         * @param c
         * @return The parent frame
         */
        private Frame getParentFrame(Component c) {
            Container parent = c.getParent();
            Frame topFrame = null;
            if (parent instanceof Frame) {
                topFrame = (Frame) parent;
            } 
            else {
                topFrame = getParentFrame(parent);
            }
            return topFrame;
        }
        
        public void saveConfiguration(){
            String message = "You have made changes that may change the running configuration.\n Do you want to save those changes to startup Configuraiton?" ;
            // Asks the user first, and the controller is called only after YES.
            int confirm = showConfirmation(message);
            // 0 is JOptionPane.YES_OPTION; any other answer, including closing the dialog, cancels.
            if(confirm != 0){
                return;
            }
            
            try {
                CEEController.getCEEController().updateSaveConfig();
                // The flag is cleared only when the save succeeds; on a DaoException it keeps its
                // value and the error is logged and shown.
                CEEButtonPanel.saveconfig = false;
            } 
            catch (DaoException e) {
                logger.error("Error Occurred:", e, new Object[0]);
                JOptionPane.showMessageDialog(m_genVaImpl, e.getMessage(), "Operation Failed", JOptionPane.ERROR_MESSAGE);
            }
        }

        /**
         * The message counts every selected row, but the controller is called only for rows not
         * already in the target state. For example, enabling three rows where one is already
         * "Enabled" shows 3 and makes two calls.
         */
        public void interfaceEnableDisableActionPerformed(CEETable activityHorizontalTable, boolean enableflag) {
            int[] selVal = activityHorizontalTable.getSelectedRows();
            String enableFlag = "disable ";
            if (enableflag) {
                enableFlag = "enable ";
            }
            String message = "You are about to " + enableFlag + selVal.length + " CEE Interface(s)"
                    + ".\nAre you sure you want to continue?";
            int confirm = showConfirmation(message);
            if (confirm == 0) {
                for (int i = 0; i < selVal.length; i++) {
                    if (selVal[i] != -1) {
                        CEEPhysicalInterface cp = getCEEInterfaceFromTable(selVal[i]);
                        // The && terms group first: (enable and not "Enabled") or (disable and
                        // "Enabled").
                        if (enableflag && !"Enabled".equals(cp.isStatus()) || !enableflag && "Enabled".equals(cp.isStatus())) {
                            // The status is set on the row object before the controller call and
                            // restored from oldStatus if the call throws DaoException.
                            String oldStatus = cp.isStatus();
                            if (enableflag){
                                cp.setStatus("Enabled");
                            }
                            else{
                                cp.setStatus("Disabled");
                            }
                            
                            if (GUIServices.getInstance().getTopLevelParent() != null) {
                                GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            }
                            ceeInterfaceTableVA.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            
                            try {
                                CEEController.getCEEController().enableDisableInterface(cp);
                                // Marks that there are changes to save, then calls the table
                                // view's handleSwitchEvent with null.
                                CEEButtonPanel.saveconfig = true;
                                ceeInterfaceTableVA.handleSwitchEvent(null);
                            } 
                            catch (DaoException e) {
                                // Other selected rows are still processed after a failure, and the
                                // status set on this object is restored.
                                cp.setStatus(oldStatus);
                                ceeInterfaceTableVA.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                String title = "Operation Failed";
                                String msg = e.getMessage();
                                
                                int i_result = JOptionPane.showConfirmDialog(m_switchVaImpl, msg, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                            }
                            finally {
                                // The top-level cursor is reset in every case, success or failure.
                                if (GUIServices.getInstance().getTopLevelParent() != null) {
                                    GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                                }
                            }

                        }
                    }
                }

            }

        }

        /**
         * @param enableflag
         */
        public void generalEnableDisableActionPerformed(boolean enableflag) {
            String enableFlag = "disable ";
            if (enableflag) {
                enableFlag = "enable ";
            }
            String message = "You are about to " + enableFlag + "CEE Interface " + ceeInterface.getPortNumber()
                    + ".\nAre you sure you want to continue?";
            int confirm = showConfirmation(message);
            if (confirm == 0) {
                // Nothing happens when the interface is already in the requested state, although
                // the user has already confirmed.
                if (enableflag && !"Enabled".equals(ceeInterface.isStatus()) || !enableflag && "Enabled".equals(ceeInterface.isStatus())) {
                    String oldStatus = ceeInterface.isStatus();
                    if (enableflag){
                        ceeInterface.setStatus("Enabled");
                    }
                    else{
                        ceeInterface.setStatus("Disabled");
                    }
                    
                    if (GUIServices.getInstance().getTopLevelParent() != null) {
                        GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    }
                    m_genVaImpl.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    try {
                        CEEController.getCEEController().enableDisableInterface(ceeInterface);
                        CEEButtonPanel.saveconfig = true;
                    } 
                    catch (Exception e) {
                        ceeInterface.setStatus(oldStatus);
                        m_genVaImpl.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        String msg = e.getMessage();
                        int i_result = JOptionPane.showConfirmDialog(m_switchVaImpl, msg, "Operation Failed", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                    } 
                    finally {
                        if (GUIServices.getInstance().getTopLevelParent() != null) {
                            GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        }
                        // The panel cursor is reset here on success as well as in the catch block.
                        m_genVaImpl.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }
        }

        /**
         * @param selRow
         * @return CEEPhysicalInterface
         */
        private CEEPhysicalInterface getCEEInterfaceFromTable(int selRow) {
            // Returns null for row -1; callers pass indices from getSelectedRows.
            CEEPhysicalInterface cp = null;
            if (selRow != -1) {
                CEETableModel tempModelFabric = (CEETableModel) ceeInterfaceTableVA.getTable()
                        .getOriginalModel();
                cp = (CEEPhysicalInterface) tempModelFabric.getRowObject(selRow);
            }
            return cp;
        }

        /**
         * Returns the JOptionPane choice; callers treat 0 (YES_OPTION) as consent and anything
         * else, including closing the dialog, as cancel.
         */
        private int showConfirmation(String message) {

			// The parent of the confirmation dialog depends on m_currentVA,
			// which is always "Port" here, so the General Panel is used.
			int result = 0;
            if (m_currentVA.equals("Port")) {
                result = JOptionPane.showConfirmDialog(m_genVaImpl, message, "Confirm Action",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            } else if (m_currentVA.equals("Slot")) {
                result = JOptionPane.showConfirmDialog(m_slotVaImpl, message, "Confirm Action",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                
            } else if (m_currentVA.equals("Switch")) {
                result = JOptionPane.showConfirmDialog(m_switchVaImpl, message, "Confirm Action",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            }
            return result;
        }

    }

    @Override
    public void modelChanged(ModelChangeEvent arg0) {

    }

}
