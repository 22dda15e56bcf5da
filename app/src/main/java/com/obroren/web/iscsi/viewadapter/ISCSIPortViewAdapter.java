package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.views.common.SessionsTab;
import com.obroren.web.iscsi.views.ports.IPInterfaceTab;
import com.obroren.web.iscsi.views.ports.IPRoutesTab;
import com.obroren.web.iscsi.views.ports.ISCSIPortGeneralInfoPanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortInfoPanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortStatsPanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortTablePanel;
import com.obroren.web.iscsi.views.ports.ISCSIPortTreePanel;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

/**
 * The views of the iSCSI port tab: the tree of the switch's iSCSI slots and GigE ports, the port
 * table of the switch or of a slot, and the property tabs of one iSCSI port (General, Port
 * Statistics, IP Interface, IP Routes, Sessions, iSCSI; the tab last chosen is shown again).
 * getComponent returns the view made last.
 */
public class ISCSIPortViewAdapter implements ViewAdapter {

    private Object model;
    private JComponent component;
    private ISCSIPortTreePanel treePanel;
    private ISCSIPortTablePanel tablePanel;
    private String selectedPropertyTab = "General";

    public ISCSIPortViewAdapter() {
    }

    public void setModel(Object model) {
        this.model = model;
    }

    public JComponent getComponent() {
        return component;
    }

    public void makeISCSIPortTreeView() throws Exception {
        if (treePanel == null) {
            treePanel = new ISCSIPortTreePanel((Switch) model);
        }
        component = treePanel;
    }

    public ISCSIPortTreePanel getISCSIPortTreePanel() {
        return treePanel;
    }

    public void makeISCSIPortTableView(ActionListener menuActionListener) throws Exception {
        tablePanel = new ISCSIPortTablePanel(model, menuActionListener);
        String title = model instanceof Slot ? "iSCSI Ports of Slot " + ((Slot) model).getSlotNumber() : "iSCSI Ports";
        component = new TitledPanel(tablePanel, title);
    }

    public ISCSIPortTablePanel getISCSIPortTablePanel() {
        return tablePanel;
    }

    public void makeISCSIPortPropertyView(ActionListener menuActionListener, ChangeListener tabChangeListener)
            throws Exception {
        ISCSIPort port = (ISCSIPort) model;
        if (tablePanel == null) {
            // a port opened directly (the page's task): its slot's table stands behind it, as after the slot view
            tablePanel = new ISCSIPortTablePanel(port.getSlot(), menuActionListener);
        }
        JTabbedPane tabs = new JTabbedPane();
        JComponent[] views = {new ISCSIPortGeneralInfoPanel(port, menuActionListener), new ISCSIPortStatsPanel(port),
            new IPInterfaceTab(port), new IPRoutesTab(port), new SessionsTab(port), new ISCSIPortInfoPanel(port)};
        for (int i = 0; i < views.length; i++) {
            tabs.add(views[i].toString(), views[i]);
        }
        // The listener loads a tab when it is selected; the tab shown first is loaded through it too.
        tabs.addChangeListener(tabChangeListener);
        int index = tabs.indexOfTab(selectedPropertyTab);
        if (index > 0) {
            tabs.setSelectedIndex(index);
        } else {
            tabChangeListener.stateChanged(new javax.swing.event.ChangeEvent(tabs));
        }
        component = tabs;
    }

    /** The property tab to show first for the next port. */
    public void setSelectedPortPropertyTab(String tabName) {
        selectedPropertyTab = tabName;
    }
}
