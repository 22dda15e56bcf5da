package com.obroren.web.newperf;

import com.obroren.web.common.hc.SwitchLocation;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Entry dialog of the graphs that show a set of ports (switch throughput utilization, switch %
 * utilization, SCSI vs IP, port snapshot error): the user selects one or more ports of the
 * current switch in the list; OK gives them (Port objects) to getPortList and notifies the
 * PerfListener.
 */
public class PortsSelectionDlg extends PerfDataEntryDlg {

    private ArrayList m_portList = new ArrayList();

    public PortsSelectionDlg(Frame parent, PerfContext context, int graphType, boolean isEditing) throws Exception {
        super(parent, context, graphType, isEditing);
        initPorts();
    }

    public PortsSelectionDlg(Dialog parent, PerfContext context, int graphType, boolean isEditing) throws Exception {
        super(parent, context, graphType, isEditing);
        initPorts();
    }

    private void initPorts() {
        m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        m_portEnterLabel.setText("Select one or more ports");
        m_portField.setVisible(false);
    }

    public ArrayList getPortList() {
        return m_portList;
    }

    /**
     * The selected port nodes of the current switch (other nodes are left out).
     */
    protected ArrayList getSelectedPorts() {
        ArrayList ports = new ArrayList();
        TreePath[] paths = m_tree.getSelectionPaths();
        int portPathCount = m_isSwitchChassisBased ? 4 : 3;
        for (int i = 0; paths != null && i < paths.length; i++) {
            if (paths[i].getPathCount() != portPathCount)
                continue;
            int port = Integer.parseInt(new StringTokenizer(paths[i].getLastPathComponent().toString()).nextToken());
            int slot = m_isSwitchChassisBased ? Integer.parseInt(paths[i].getPathComponent(2).toString().substring(4)) : 0;
            int userPort = port;
            try {
                userPort = m_pf.getUserPortForSwitchLocation(new SwitchLocation(slot, port));
            } catch (Exception e) {
            }
            ports.add(PortFactory.createPort(m_pf.getDomainId(), userPort, null, port, slot));
        }
        return ports;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK")) {
            ArrayList ports = getSelectedPorts();
            if (ports.isEmpty()) {
                JOptionPane.showMessageDialog(this, "Please select at least one port.", "Error",
                    JOptionPane.ERROR_MESSAGE);
                return;
            }
            m_portList = ports;
            m_validated = true;
            dispose();
            plistener.perfActionPerformed();
        } else {
            super.actionPerformed(e);
        }
    }
}
