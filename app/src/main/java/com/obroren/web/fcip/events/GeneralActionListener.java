package com.obroren.web.fcip.events;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.GigEPortTable;
import com.obroren.web.fcip.view.GigEPortTableModel;
import com.obroren.web.fcip.view.PortGeneralVA;
import com.obroren.web.fcip.view.SlotGigEVAImpl;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.fcip.wizard.ConfigureGigEPortWizardDlg;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class GeneralActionListener implements ActionListener {

    private ViewAdapter m_va = null;
    /**
     * Port the current action targets. It is set by portActionPerformed,
     * viewDetailsActionPerformed and editCfgActionPerformed before the port-level handlers read
     * it.
     */
    private GigEPort m_portObj;
    private Switch m_switch = null;
    private PortGeneralVA m_portGenVaImpl = null;
    private SlotGigEVAImpl m_slotGigEVaImpl = null;
    private SwitchGigEVAImpl m_switchGigEVaImpl = null;
    /**
     * Selects the dispatch branch in actionPerformed and the dialog parent in showConfirmation. It
     * is set only in the constructor.
     */
    private String m_currentVA = "Port";
    private PostController m_postController = null;
    private JApplet m_context = null;
    /**
     * Form target of every post: doPost always sends to this page, whatever view or action started
     * it.
     */
    private final String HTML = "PortSetting.html";
    /**
     * Result of the most recent doPost. Callers read it immediately after the call to decide
     * whether to refresh.
     */
    private boolean m_postSuccess = false;

    /**
     * Constructor for GeneralActionListener
     * 
     * @param viewAdapter
     */
    public GeneralActionListener(ViewAdapter viewAdapter) {

        // The first matching type wins and fixes both m_currentVA and the view-specific field. If
        // no type matches, m_va stays null and m_currentVA keeps its "Port" default.
        if (viewAdapter instanceof PortGeneralVA) {
            System.out.println("------PortVAImpl-----------");
            m_portGenVaImpl = (PortGeneralVA) viewAdapter;
            m_currentVA = "Port";
            m_va = (ViewAdapter) m_portGenVaImpl;
        } else if (viewAdapter instanceof SlotGigEVAImpl) {
            System.out.println("------SlotVAImpl-----------");
            m_slotGigEVaImpl = (SlotGigEVAImpl) viewAdapter;
            m_currentVA = "Slot";
            m_va = (ViewAdapter) m_slotGigEVaImpl;
        } else if (viewAdapter instanceof SwitchGigEVAImpl) {
            System.out.println("------SwitchVAImpl-----------");
            m_switchGigEVaImpl = (SwitchGigEVAImpl) viewAdapter;
            m_currentVA = "Switch";
            m_va = (ViewAdapter) m_switchGigEVaImpl;
        }
        // Both are fetched once here and reused for every post from this listener.
        m_postController = PostController.getInstance();
        m_context = AdvSwitchFactory.getInstance().getContext();

        // Turn off debugging
        Debug.setDebug(false);
    }

    /**
     * The source is cast to BrcdJButton, so this listener must only be registered on such buttons.
     */
    public void actionPerformed(ActionEvent e) {

        // Change cursor to busy until done
        BrcdJButton btn = (BrcdJButton) e.getSource();
        Cursor prevCursor = btn.getCursor();
        // Confirmation and error dialogs are modal, so the busy cursor stays up while they are
        // shown. The cursor is restored only after the handler returns.
        btn.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // Invoke appropriate method based on source gui
        if (m_currentVA.equals("Port")) {
            portActionPerformed(e);
        } else if (m_currentVA.equals("Slot")) {
            slotActionPerformed(e);
        } else if (m_currentVA.equals("Switch")) {
            switchActionPerformed(e);
        }

        // Restore original cursor
        btn.setCursor(prevCursor);
    }

    /**
     * Handler for ui actions from port (GigEPortGeneralView)
     * 
     * @param e Action event
     */
    private void portActionPerformed(ActionEvent e) { 
    	String actionCommand = e.getActionCommand();
        // The port is re-read from the view on every action, so the port-level handlers act on the
        // port currently shown rather than an earlier one.
        m_portObj = m_portGenVaImpl.getGigEPortObj();
        if (actionCommand.equals("editConfiguration")) {
            editCfgActionPerformed(m_portGenVaImpl, null);
        } else if (actionCommand.equals("enablePort")) {
            portVAEnableActionPerformed();
        } else if (actionCommand.equals("disablePort")) {
            portVADisableActionPerformed();
        } else if (actionCommand.equals("persistentEnablePort")) {
            portVAPersistentEnableActionPerformed();
        } else if (actionCommand.equals("persistentDisablePort")) {
            portVAPersistentDisableActionPerformed();
        }
    }

    /**
     * Handler for ui actions from slot view
     * 
     * @param e Action event
     */
    private void slotActionPerformed(ActionEvent e) {
    	String actionCommand = e.getActionCommand();	
        GigEPortTable table = m_slotGigEVaImpl.getTable();

        if (actionCommand.equals("editConfiguration")) {            
            editCfgActionPerformed(m_slotGigEVaImpl, table);

        } else if (actionCommand.equals("enablePort")) {
            slotVAEnableActionPerformed(m_slotGigEVaImpl, table);

        } else if (actionCommand.equals("disablePort")) {
            slotVADisableActionPerformed(m_slotGigEVaImpl, table);

        } else if (actionCommand.equals("viewDetails")) {
            viewDetailsActionPerformed(table);

        } else if (actionCommand.equals("persistentEnablePort")) {
            slotVAPersistentEnableActionPerformed(m_slotGigEVaImpl, table);

        } else if (actionCommand.equals("persistentDisablePort")) {
            slotVAPersistentDisableActionPerformed(m_slotGigEVaImpl, table);

        }
    }

    /**
     * Handler for ui actions from switch view
     * 
     * @param e Action event
     */
    private void switchActionPerformed(ActionEvent e) {
    	String actionCommand = e.getActionCommand();	
        GigEPortTable table = m_switchGigEVaImpl.getTable();

        // The switch view reuses the slot handlers. Both pass a GigEPortTable, and the post format
        // is the same.
        if (actionCommand.equals("editConfiguration")) {            
            editCfgActionPerformed(m_switchGigEVaImpl, table);

        } else if (actionCommand.equals("enablePort")) {
            slotVAEnableActionPerformed(m_switchGigEVaImpl, table);

        } else if (actionCommand.equals("disablePort")) {
            slotVADisableActionPerformed(m_switchGigEVaImpl, table);

        } else if (actionCommand.equals("viewDetails")) {
            viewDetailsActionPerformed(table);

        } else if (actionCommand.equals("persistentEnablePort")) {
            slotVAPersistentEnableActionPerformed(m_switchGigEVaImpl, table);

        } else if (actionCommand.equals("persistentDisablePort")) {
            slotVAPersistentDisableActionPerformed(m_switchGigEVaImpl, table);

        }
    }

    /**
     * Navigate from summary page to the given ports detail page
     * 
     * @param portTable The table with the active port.
     */
    private void viewDetailsActionPerformed(GigEPortTable portTable) {
        // Get row and corresponding object
        int row = portTable.getSelectedRow();
        // -1 means no row is selected. Nothing changes in that case.
        if (row == -1) {
            return;
        }
        GigEPortTableModel model = (GigEPortTableModel)portTable.getEncapsulatedModel();
        m_portObj = model.getRowObject(row);

        // Show port's view
        ViewAdapterFactory factory = ViewAdapterFactory.getInstance();
        // The adapter is fetched by key, then given the selected port as its model.
        PortGeneralVA portVA = (PortGeneralVA)factory.getViewAdapter("FCIPPortGeneralInfo", m_portObj);
        portVA.setModel(m_portObj);

        // Update the tree
        FCIPTreeVA treePanel = (FCIPTreeVA)FCIPSplitPane.getInstance().getLeftComponent();
        // Selecting the node keeps the tree in step with the detail page now shown.
        treePanel.selectNode(m_portObj);
    }

    /**
     * A switch, slot or port view has it's 'Edit Configuration' button pressed
     * @param va The view adapter that originated the action
     * @param table The port table, or null for the port view
     */
    private void editCfgActionPerformed(ViewAdapter va, GigEPortTable table) {
        // To configure, we need the license. Perform an immediate refresh of the
        // license to make sure we don't get an out of date value.
        if (!FCIPSplitPane.refreshNGetFCIPLicense()) {
            // User does not have license, cannot perform configuration
            Message.show(GUIServices.getInstance().getTopLevelParent(),
                "Cannot perform this operation.\nReason: FCIP License" +
                " not installed.", "Error");
            return;
        }

        // Get the active port in table (null if port view)
        if (table != null) {
            // In the slot and switch views the target is the selected table row. In the port view
            // the table is null and m_portObj is the port set in portActionPerformed.
            int row = table.getSelectedRow();
            // -1 means no row is selected. Nothing changes in that case.
            if (row == -1) {
                return;
            }
            GigEPortTableModel model = (GigEPortTableModel)table.getEncapsulatedModel();
            m_portObj = model.getRowObject(row);
        }

        // Show the configuration wizard
        Container container = GUIServices.getInstance().getTopLevelParent();
        // The wizard takes a BrcdJFrame owner. Any other top-level container, such as an applet,
        // gets a null owner.
        if (container instanceof BrcdJFrame) {
            new ConfigureGigEPortWizardDlg(m_portObj, (BrcdJFrame)container);
        } else {
            new ConfigureGigEPortWizardDlg(m_portObj, null);
        }
    }

    /**
     * User has requested a 'disable port' on one or more ports in a slot
     * This method should build postString and post it using PostController
     * @param va The view adapter that originated the action
     * @param table Table whose selected rows are the ports to disable
     */
    public void slotVADisableActionPerformed(ViewAdapter va, GigEPortTable table) {
        int[] rows = table.getSelectedRows();
        int columnCount = table.getColumnCount() - 1;
        StringBuffer postData = new StringBuffer();
        int slot = 0;
        int port = 0;
        int portCount = 0;
        Vector portsList    = new Vector();
        GigEPort portObj = null;

        Vector bladeSlots = new Vector();

        // Rows whose model object is null are skipped. They add nothing to portsList or the post
        // string.
        for (int i = 0; i < rows.length; i++) {
            // need to check if row is selected or not
            if (rows[i] != -1) {
                GigEPortTableModel model = (GigEPortTableModel)table.getEncapsulatedModel();
                portObj = model.getRowObject(rows[i]);
                if (portObj == null) {
                    continue;
                }
                portsList.add(portObj);
                slot = portObj.getSlotNumber();
                port = portObj.getPortNumber();
                // The port count comes from the port's own slot and goes into the blade header.
                portCount = portObj.getSlot().getPortCount();
                // A blade header is written once per slot, ahead of that slot's first port block,
                // using the slot and its port count. Later port blocks of that slot follow it.
                if (!bladeSlots.contains(new Integer(slot))) {
                    bladeSlots.add(new Integer(slot));
                    postData.append(getPortCountStr(slot, port, portCount));
                }

                // Plain enable and disable use the state field: 0 disables, 1 enables.
                String dat = "state=0";
                String str = getPortActionStr(slot, port, dat);
                postData.append(str);
            }
        }

        // Confirm action
        String message = "You are about to disable " + portsList.size()
                + " port(s)" + ".\nAre you sure you want to continue?";
        int ret = showConfirmation(message);
        // YES_OPTION is 0, so "No" and closing the dialog (-1) both cancel. The post string is
        // already built, but nothing is sent and no refresh runs.
        if (ret != 0) {
            return;
        }

        new ArrayList();

        // POST data
        String data = postData.toString();
        // If no row produced a port block, the buffer is empty and nothing is posted or refreshed.
        if (!data.trim().equals("")) {
            doPost(data, portsList);
            // The view is refreshed only when the post succeeded. A failed post has already shown
            // its error dialog.
            if (m_postSuccess) {
                // Refresh the port view
                FCTabRefreshController refresher = FCTabRefreshController.getInstance();
                refresher.getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
            }
        }
    }

    /**
     * User has requested an 'enable port' action on a slot view in the port summary page
     * This method should build postString and post it using PostController
     * @param va The view adapter that originated the action
     * @param table Table whose selected rows are the ports to enable
     */
    public void slotVAEnableActionPerformed(ViewAdapter va, GigEPortTable table) {
        int[] rows = table.getSelectedRows();
        Vector bladeSlots = new Vector();
        int columnCount = table.getColumnCount() - 1;
        StringBuffer postData = new StringBuffer();
        int slot = 0;
        int port = 0;
        int portCount = 0;
        Vector portsList    = new Vector();
        GigEPort portObj = null;

        for (int i = 0; i < rows.length; i++) {
            // need to check if row is selected or not
            if (rows[i] != -1) {
                GigEPortTableModel model = (GigEPortTableModel)table.getEncapsulatedModel();
                portObj = model.getRowObject(rows[i]);
                if (portObj == null) {
                    continue;
                }
                portsList.add(portObj);
                slot = portObj.getSlotNumber();
                port = portObj.getPortNumber();
                portCount = portObj.getSlot().getPortCount();
                if (!bladeSlots.contains(new Integer(slot))) {
                    bladeSlots.add(new Integer(slot));
                    postData.append(getPortCountStr(slot, port, portCount));
                }
                String dat = "state=1";
                String str = getPortActionStr(slot, port, dat);
                postData.append(str);
            }
        }

        // Confirm action
        String message = "You are about to enable " + portsList.size()
                + " port(s)" + ".\nAre you sure you want to continue?";
        int ret = showConfirmation(message);
        if (ret != 0) {
            return;
        }

        new ArrayList();

        // POST data
        String data = postData.toString();
        if (!data.trim().equals("")) {
            doPost(data, portsList);
            if (m_postSuccess) {
                // Refresh the port view
                FCTabRefreshController refresher = FCTabRefreshController.getInstance();
                refresher.getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
            }
        }
    }

    /**
     * User has requested a 'disable port' action on a port view
     * This method should build postString and post it using PostController
     */
    public void portVADisableActionPerformed() {
        // The confirmation message uses the port number of m_portObj, which must already be set.
        int portNum = m_portObj.getPortNumber();
        Vector portsList = new Vector();

        // Confirm action
        String message = "You are about to disable port " + portNum + ".\nAre you sure you want to continue?";
        int ret = showConfirmation(message);
        if (ret != 0) {
            return;
        }

        // Single port disable
        portsList.add(m_portObj);

        String dat = "state=0";
        String str = getPostFormatString(dat);
        doPost(str, portsList);
        if (m_postSuccess) {
            // Refresh the port view
            FCTabRefreshController refresher = FCTabRefreshController.getInstance();
            refresher.getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        }
    }

    /**
     * User has requested an 'enable port' action on a port view
     * This method should build postString and post it using PostController
     */
    public void portVAEnableActionPerformed() {
        int portNum = m_portObj.getPortNumber();

        // Confirm action
        String message = "You are about to enable port " + portNum + ".\nAre you sure you want to continue?";
        int ret = showConfirmation(message);
        if (ret != 0) {
            return;
        }

        // Single port enable
        Vector portsList = new Vector();
        portsList.add(m_portObj);

        String dat = "state=1";
        String str = getPostFormatString(dat);

        doPost(str, portsList);
        if (m_postSuccess) {
            // Refresh the port view
            FCTabRefreshController refresher = FCTabRefreshController.getInstance();
            refresher.getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        }
    }

    /**
     * User has requested a 'persistent enable port' action on a port view
     * This method should build postString and post it using PostController
     */
    public void portVAPersistentEnableActionPerformed() {
        int portNum = m_portObj.getPortNumber();

        // Confirm action
        String message = "You are about to persistent enable port " + portNum + ".\nAre you sure you want to continue?";
        int ret = showConfirmation(message);
        if (ret != 0) {
            return;
        }

        // Single port persistent enable
        Vector portsList = new Vector();
        portsList.add(m_portObj);

        // Persistent enable is sent as persistentDisable=0, the inverse flag. Persistent disable
        // sends persistentDisable=1.
        String dat = "persistentDisable=0";
        String str = getPostFormatString(dat);

        doPost(str, portsList);
        if (m_postSuccess) {
            // Refresh the port view
            FCTabRefreshController refresher = FCTabRefreshController.getInstance();
            refresher.getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        }
    }

    /**
     * User has requested a 'persistent disable port' action on a port view
     * This method should build postString and post it using PostController
     */
    public void portVAPersistentDisableActionPerformed() {
        int portNum = m_portObj.getPortNumber();

        // Confirm action
        String message = "You are about to persistent disable port " + portNum + ".\nAre you sure you want to continue?";
        int ret = showConfirmation(message);
        if (ret != 0) {
            return;
        }

        // Single port persistent disable
        Vector portsList = new Vector();
        portsList.add(m_portObj);

        String dat = "persistentDisable=1";
        String str = getPostFormatString(dat);

        doPost(str, portsList);
        if (m_postSuccess) {
            // Refresh the port view
            FCTabRefreshController refresher = FCTabRefreshController.getInstance();
            refresher.getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
        }
    }

    /**
     * User has requested a 'persistent enable port' action on a slot view in the port summary page
     * This method should build postString and post it using PostController
     * @param va The view adapter that originated the action
     * @param table Table whose selected rows are the ports to persistently enable
     */
    public void slotVAPersistentEnableActionPerformed(ViewAdapter va, GigEPortTable table) {

        int[] rows = table.getSelectedRows();
        int columnCount = table.getColumnCount() - 1;
        StringBuffer postData = new StringBuffer();
        int slot = 0;
        int port = 0;
        int portCount = 0;
        Vector portsList    = new Vector();
        Vector bladeSlots = new Vector();
        GigEPort portObj = null;

        for (int i = 0; i < rows.length; i++) {
            // need to check if row is selected or not
            if (rows[i] != -1) {
                GigEPortTableModel model = (GigEPortTableModel)table.getEncapsulatedModel();
                portObj = model.getRowObject(rows[i]);
                if (portObj == null) {
                    continue;
                }
                portsList.add(portObj);
                slot = portObj.getSlotNumber();
                port = portObj.getPortNumber();
                portCount = portObj.getSlot().getPortCount();
                if (!bladeSlots.contains(new Integer(slot))) {
                    bladeSlots.add(new Integer(slot));
                    postData.append(getPortCountStr(slot, port, portCount));
                }
                String dat = "persistentDisable=0";
                String str = getPortActionStr(slot, port, dat);
                postData.append(str);
            }
        }

        // Confirm action
        String message = "You are about to persistent enable " + portsList.size()
                + " port(s)" + ".\nAre you sure you want to continue?";
        int ret = showConfirmation(message);
        if (ret != 0) {
            return;
        }

        new ArrayList();

        // POST data
        String data = postData.toString();
        if (!data.trim().equals("")) {
            doPost(data, portsList);
            if (m_postSuccess) {
                // Refresh the port view
                FCTabRefreshController refresher = FCTabRefreshController.getInstance();
                refresher.getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
            }
        }

    }

    /**
     * User has requested a 'persistent disable port' action on a slot view in the port summary page
     * This method should build postString and post it using PostController
     * @param va The view adapter that originated the action
     * @param table Table whose selected rows are the ports to persistently disable
     */
    public void slotVAPersistentDisableActionPerformed(ViewAdapter va, GigEPortTable table) {

        // Get the post string for the ports to disable
        int[] rows = table.getSelectedRows();
        int columnCount = table.getColumnCount() - 1;
        StringBuffer postData = new StringBuffer();
        int slot = 0;
        int port = 0;
        int portCount = 0;
        Vector portsList    = new Vector();
        Vector bladeSlots = new Vector();
        GigEPort portObj = null;

        for (int i = 0; i < rows.length; i++) {
            // need to check if row is selected or not
            if (rows[i] != -1) {
                GigEPortTableModel model = (GigEPortTableModel)table.getEncapsulatedModel();
                portObj = model.getRowObject(rows[i]);
                if (portObj == null) {
                    continue;
                }
                portsList.add(portObj);
                slot = portObj.getSlotNumber();
                port = portObj.getPortNumber();
                portCount = portObj.getSlot().getPortCount();
                if (!bladeSlots.contains(new Integer(slot))) {
                    bladeSlots.add(new Integer(slot));
                    postData.append(getPortCountStr(slot, port, portCount));
                }
                String dat = "persistentDisable=1";
                String str = getPortActionStr(slot, port, dat);
                postData.append(str);
            }
        }

        // Confirm action
        String message = "You are about to persistent disable " + portsList.size()
                + " port(s)" + ".\nAre you sure you want to continue?";
        int ret = showConfirmation(message);
        if (ret != 0) {
            return;
        }

        new ArrayList();

        // POST data
        String data = postData.toString();
        if (!data.trim().equals("")) {
            doPost(data, portsList);
            if (m_postSuccess) {
                // Refresh the port view
                FCTabRefreshController refresher = FCTabRefreshController.getInstance();
                refresher.getRefresher("com.obroren.web.port.refresh.GeneralRefresher").runImmediately();
            }
        }
    }

    /**
     * Generate postString for port count for port action
     * @param slot
     * @param port
     * @param portCount
     * @return
     */
    private String getPortCountStr(int slot, int port, int portCount) {
        // Blade header block. Example: slot 2 with portCount 8 gives "\n--BEGIN BLADE
        // 2\nportCount=8\n--END BLADE 2".
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n--BEGIN BLADE " + slot + "\n");
        buffer.append("portCount=" + portCount + "\n");
        buffer.append("--END BLADE " + slot);
        return buffer.toString();
    }

    /**
     * Generate post string for port action
     * @param slot
     * @param port
     * @param dat
     * @return
     */
    private String getPortActionStr(int slot, int port, String dat) {
        // Port block. Example: slot 2, port 1, dat "state=0" gives "\n--BEGIN PORT 2
        // 1\n\nportType=GigEPort\nstate=0\n--END PORT 2 1". Each block starts with a newline so
        // consecutive blocks stay on separate lines.
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n--BEGIN PORT " + slot + " " + port + "\n");
        buffer.append("\nportType=GigEPort\n");
        buffer.append(dat);
        buffer.append("\n--END PORT " + slot + " " + port);
        return buffer.toString();
    }

    /**
     * Format post string
     * @param dat
     * @return
     */
    private String getPostFormatString(String dat) {
        // Single-port form of the same payload: one blade header followed by one port block for
        // m_portObj. The layout must stay identical to getPortCountStr plus getPortActionStr, so
        // the slot and port views send the same format.
        StringBuffer postData = new StringBuffer();

        int slot = m_portObj.getSlotNumber();
        int port = m_portObj.getPortNumber();
        int portCount = m_portObj.getSlot().getPortCount();

        postData.append("\n--BEGIN BLADE " + slot + "\n");
        postData.append("portCount=" + portCount + "\n");
        postData.append("--END BLADE " + slot);

        postData.append("\n--BEGIN PORT " + slot + " " + port + "\n");
        postData.append("\nportType=GigEPort\n");
        postData.append(dat);
        postData.append("\n--END PORT " + slot + " " + port);

        return postData.toString();
    }

    /**
     * Show a confirmation dialog to the user and return the result
     * @param message Message to show
     * @return Result from confirm dialog
     */
    private int showConfirmation(String message) {
        // m_currentVA only ever holds "Port", "Slot" or "Switch", so one branch always runs. The
        // dialog is parented to the view that raised the action.
        int ret = 0;
        if (m_currentVA.equals("Port")) {
            ret = JOptionPane.showConfirmDialog(m_portGenVaImpl,
                    message, "Confirm Action",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
        } else if (m_currentVA.equals("Slot")) {
            ret = JOptionPane.showConfirmDialog(m_slotGigEVaImpl,
                    message, "Confirm Action",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
        } else if (m_currentVA.equals("Switch")) {
            ret = JOptionPane.showConfirmDialog(m_switchGigEVaImpl,
                    message, "Confirm Action",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
        }
        return ret;
    }


    /**
     * Show an error dialog with the given message
     * @param message The message to show
     * @param va The view adapter that decides the dialog's parent
     */
    private void showDialog(String message, ViewAdapter va) {
        // The dialog parent depends on the adapter's type. An adapter matching none of these gets
        // a null parent and the default dialog placement.
        if (va instanceof GeneralVAImpl) {
            JOptionPane.showMessageDialog(m_portGenVaImpl, message, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
        } else if (va instanceof SlotVAImpl) {
            JOptionPane.showMessageDialog(m_slotGigEVaImpl, message, "Port(s) Action Failed", JOptionPane.ERROR_MESSAGE);
        } else if (va instanceof SwitchVAImpl) {
            JOptionPane.showMessageDialog(m_switchGigEVaImpl, message, "Port(s) Action Failed", JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(null, message, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Set the cursor for the main panel for this viewadapter
     * @param cursor The cursor to set (see Cursor.XXX)
     */
    private void setCursor(ViewAdapter va, int cursor) {
        if (va instanceof PortGeneralVA) {
            PortGeneralVA vaImpl = (PortGeneralVA) va;
            vaImpl.setCursor(Cursor.getPredefinedCursor(cursor));
        } else if (m_va instanceof SlotGigEVAImpl) {
            SlotGigEVAImpl vaImpl = (SlotGigEVAImpl) va;
            vaImpl.setCursor(Cursor.getPredefinedCursor(cursor));
        } else if (m_va instanceof SwitchGigEVAImpl) {
            SwitchGigEVAImpl vaImpl = (SwitchGigEVAImpl) va;
            vaImpl.setCursor(Cursor.getPredefinedCursor(cursor));
        }
    }

    /**
     * Common code for do post, set the cursor, handle error, and show dialog
     * @param str
     * @param portsList
     */
    private void doPost(String str, Vector portsList) {
        // doPost always passes m_va, so setCursor's first test (on va) and its later tests (on
        // m_va) check the same object.
        ViewAdapter va = m_va;
        try {
            // The wait cursor is set on the view panel for the duration of the post. The finally
            // block restores the default cursor on every path.
            setCursor(va, Cursor.WAIT_CURSOR);
            // Cleared before the post so a true left from an earlier call is never read. It
            // becomes true only if postData returns without throwing.
            m_postSuccess = false;
            m_postController.postData(HTML, str, m_context);
            m_postSuccess = true;
        } catch (PortActionFailedException ex) {
            m_postSuccess = false;
            showDialog(ex.getMessage(), m_va);
        } finally {
            setCursor(va, Cursor.DEFAULT_CURSOR);
        }
    }
}
