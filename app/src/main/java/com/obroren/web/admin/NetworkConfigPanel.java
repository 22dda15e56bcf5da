/*
 * Builds and drives a Swing tab for a switch's network settings: Ethernet and Fibre Channel
 * addresses and masks, the gateway, a list of syslog addresses and, when the context reports a CP,
 * four per-CP address rows edited in a modal dialog. setPanelFromDoc copies the current document
 * into the fields and into fresh table models, and keeps the backup document's syslog list for
 * comparison. Syslog Add, Remove and Clear All edit the shown list in place and record pending
 * changes in addList and removeList. apply starts run on a new thread, which checks DHCP, writes
 * the fields back with setDocFromPanel, confirms and commits through the base class, then reports
 * a summary. The field, syslog and advanced-table permission renderers are rendered at the end of
 * every refresh.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The panel encapsulates IP configuration for the following:
 * 1. Chassis Network IP Fields
 * 2. Syslog IP.
 */
public class NetworkConfigPanel extends DocPanel implements ActionListener, Runnable,
        SwitchAdminConstantsIf {

    /**
     * IP fields
     */
    JIPTextField ethIPTf, ethMskTf, gwIPTf, fcIPTf, fcMskTf;

    JIPTextField syslogIPTf;

    /**
     * Its model is replaced with a new SyslogIpModel on every setPanelFromDoc, so references to an
     * older model go stale.
     */
    private JTable syslogIpTable;
    // cp specific ip configuration
    private JTable advIpTable;
    /* Buttons */
    JButton ipAddBtn, ipRemoveBtn, ipClearBtn;
    /**
     * Shown and enabled only when the context reports a CP; setPanelFromDoc decides this through
     * showAdvancedBtn.
     */
    private JButton advBtn;
    /* Ip Add and remove list */
    private ArrayList addList, removeList;

    /**
     * Created once, either by the Advanced button or by setPanelFromDoc, and then reused. Building
     * it also creates advIpTable and r_advIpTable, which stay null until then.
     */
    private AdvancedIpDialog advDialog;

    private JLabel dhcpLValue;
    private JLabel fcIPL;
    private JLabel fcMskL;

    /**
     * Each renderer is built and given beforeActive while its section is built. The field, syslog
     * and advanced-table renderers are rendered again at the end of setPanelFromDoc. r_advIpTable
     * stays null until the advanced dialog exists.
     */
    private UIContextRenderer r_swIPFieldsPanel, r_applyBtn, r_syslogIPPanel, r_advIpTable;

    private final String DISPLAY_NAME = "Network";
    private final String DOC_TIP = "Configure IP Addresses for Ethernet and Fibre channels.";

    /**
     * Read-only two-column view of the syslog list: column 0 shows the 1-based row number and
     * column 1 the address. The model keeps the list reference it is given, so the panel's Add,
     * Remove and Clear All change that same list and then fire a table refresh.
     */
    private static class SyslogIpModel extends AbstractTableModel {

        private String[] headers;
        private ArrayList syslogIp;
        /**
         * The backup document's list; Remove queues an address for deletion only when it appears
         * here.
         */
        private ArrayList bkpSyslogIp;
        /**
         * Add refuses an address once the row count would exceed this value.
         */
        private int maxSyslogIp;

        private final NetworkConfigPanel panel;

        private SyslogIpModel(NetworkConfigPanel panel) {
            this.panel = panel;
            headers = new String[] { "Syslog IP", "Current Value" };
        }

        public void setSyslogIp(ArrayList n) {
            syslogIp = n;
        }

        public ArrayList getSyslogIp() {
            return syslogIp;
        }

        public void setBackupSyslogIp(ArrayList n) {
            bkpSyslogIp = n;
        }

        public ArrayList getBackupSyslogIp() {
            return bkpSyslogIp;
        }

        public void setMaxSyslogIp(int n) {
            maxSyslogIp = n;
        }

        public int getMaxSyslogIp() {
            return maxSyslogIp;
        }

        public String getColumnName(int col) {
            return headers[col];
        }

        public int getColumnCount() {
            return headers.length;
        }

        public int getRowCount() {
            // A model with no list yet shows an empty table instead of failing.
            return syslogIp != null ? syslogIp.size() : 0;
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public Object getValueAt(int row, int col) {
            Object ret = new String("");
            switch (col) {
            case 0: // Index
                if (syslogIp != null && row < syslogIp.size()) {
                    ret = "" + (row + 1);
                }
                break;
            case 1: // IP
                if (syslogIp != null && row < syslogIp.size()) {
                    ret = syslogIp.get(row);
                }
                break;
            default:
                break;
            }
            return ret;
        }

        public void setValueAt(Object aValue, int row, int col) {
            switch (col) {
            case 1: // IP
                if (syslogIp != null && row < syslogIp.size()) {
                    syslogIp.set(row, aValue);
                }

                break;
            default:
                break;
            }
        }
    }

    /**
     * Table model for the advanced dialog: column 0 is a fixed label and column 1 the address from
     * ipList, so ipList is read in the order cp0 IP, cp0 mask, cp1 IP, cp1 mask. The row count
     * follows ipList, and rows beyond the four labels show an empty label.
     */
    private static class IpModel extends AbstractTableModel {

        private String[] headers;
        private String[] elementLabels;
        private ArrayList ipList;
        private final NetworkConfigPanel panel;

        private IpModel(NetworkConfigPanel panel) {
            this.panel = panel;
            headers = new String[] { "Network Element", "IP Address" };
            elementLabels = new String[] { "cp0 Ethernet IP", "cp0 Subnet Mask", "cp1 Ethernet IP",
                    "cp1 Subnet Mask" };
        }

        public void setIpList(ArrayList n) {
            ipList = n;
        }

        public ArrayList getIpList() {
            return ipList;
        }

        public String getColumnName(int col) {
            return headers[col];
        }

        public int getColumnCount() {
            return headers.length;
        }

        public int getRowCount() {
            return ipList != null ? ipList.size() : 0;
        }

        /**
         * Only the address column is editable, and only when the advanced-table renderer reports
         * write permission. The dialog's center panel sets that renderer right after it first
         * installs this model, before the user can edit.
         */
        public boolean isCellEditable(int row, int col) {
            UIPermission perm = panel.r_advIpTable.getPermission();
            return perm.isWritable() && col == 1;
        }

        public Object getValueAt(int row, int col) {
            Object ret = new String("");
            switch (col) {
            case 0: // Element label
                if (elementLabels != null && row < elementLabels.length) {
                    ret = elementLabels[row];
                }
                break;
            case 1: // IP
                if (ipList != null && row < ipList.size()) {
                    ret = ipList.get(row);
                }
                break;
            default:
                break;
            }
            return ret;
        }

        /**
         * Edits of the address column arrive as strings. A blank entry is ignored, so the row
         * keeps its previous address. "None" in any case and with surrounding spaces becomes
         * 0.0.0.0. Anything else is stored as typed, spaces included, and is only validated when
         * OK is pressed.
         */
        public void setValueAt(Object aValue, int row, int col) {
            switch (col) {
            case 1: // IP
                if (ipList != null && row < ipList.size()) {
                    String s = (String) aValue;
                    if (s.trim().equals("")) {
                        return;
                    }
                    if (s.trim().equalsIgnoreCase("None")) {
                        aValue = "0.0.0.0";
                    }
                    ipList.set(row, aValue);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Modal dialog, owned by the applet's parent frame, for editing the per-CP addresses. Its
     * constructor assigns panel.advIpTable and panel.r_advIpTable while building the center
     * section, so those panel fields are non-null only after the first dialog exists. Changes
     * reach the document only when the panel's Apply runs setDocFromPanel.
     */
    final static class AdvancedIpDialog extends JDialog implements ActionListener {
        // buttons
        private JButton ok, cancel;
        private final NetworkConfigPanel panel;

        public AdvancedIpDialog(NetworkConfigPanel panel) {
            super(panel.getContext().getAppletParentFrame(),
                    "SwitchAdmin: Advanced IP Configuration", true);
            this.panel = panel;
            getContentPane().add(getNorthPanel(), BorderLayout.NORTH);
            getContentPane().add(getCenterPanel(), BorderLayout.CENTER);
            getContentPane().add(getSouthPanel(), BorderLayout.SOUTH);
            pack();
        }

        /**
         * JDialog calls this while the superclass constructor runs, before panel is assigned, so
         * the listener may only reach panel once Escape is actually pressed. Escape hides the
         * dialog the way OK does, but it skips validation and leaves the edits in the model, where
         * Cancel would restore them.
         */
        protected JRootPane createRootPane() {
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            JRootPane jrp = new JRootPane();
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    showAdvDialog(false);
                }
            };
            jrp.registerKeyboardAction(al, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
            return jrp;
        }

        private JPanel getNorthPanel() {
            JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
            p.add(new JLabel("Click OK and Apply Button to commit changes", SwingConstants.LEFT));
            return p;
        }

        private JScrollPane getCenterPanel() {
            panel.advIpTable = new JTable();
            panel.advIpTable.setRowHeight(21);
            panel.advIpTable.setModel(new IpModel(panel));
            // The scroll pane sizes itself from the dialog. Its preferred size is the dialog size
            // less 70 pixels of height, so a 400 by 300 dialog gives 400 by 230. Before the dialog
            // has a size, the subtraction goes negative, and the table's own preferred width is
            // used with a height of 120. That height is also the minimum.
            JScrollPane jsp = new JScrollPane(panel.advIpTable) {
                public Dimension getMinimumSize() {
                    Dimension d = super.getPreferredSize();
                    d.height = 120;
                    return d;
                }

                public Dimension getPreferredSize() {
                    Dimension d = super.getPreferredSize();
                    Dimension d2 = AdvancedIpDialog.this.getSize();
                    d2.height -= 70;
                    if (d2.height > 0) {
                        return d2;
                    } else if (d2.height > 0) {
                        return d;
                    }
                    d.height = 120;
                    return d;
                }

            };
            panel.advIpTable.setToolTipText("Modify IP Address and click Ok");
            // The renderer is created with the table so its permissions apply from the start
            panel.r_advIpTable = new AdvancedIpTableRenderer(this, panel.advIpTable,
                    "SA_Network_ChassisIP_Field");
            panel.r_advIpTable.beforeActive();
            return jsp;
        }

        private JPanel getSouthPanel() {
            JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            p.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
            ok = new JButton("OK");
            cancel = new JButton("Cancel");
            p.add(ok);
            p.add(cancel);
            ok.setActionCommand("ok");
            cancel.setActionCommand("cancel");
            ok.addActionListener(this);
            cancel.addActionListener(this);
            return p;
        }

        public void actionPerformed(ActionEvent ae) {
            String cmd = "";
            cmd = ae.getActionCommand();
            // Stop any active cell edit so the model holds the latest values
            panel.stopTableEdits(panel.advIpTable);
            if (cmd.equalsIgnoreCase("ok")) {
                // Is it an invalid input ? Then don't close it
                IpModel ipm = (IpModel) panel.advIpTable.getModel();
                // OK checks every row and stops at the first invalid address, showing it and
                // keeping the dialog open. Valid values stay in the model for Apply to pick up.
                ArrayList ipList = ipm.getIpList();
                for (int i = 0; ipList != null && i < ipList.size(); i++) {
                    if (!SwitchAdminUtil.isValidIpAddress((String) ipList.get(i))) {
                        panel.showException("Invalid Ip Address: " + ipList.get(i));
                        return;
                    }
                }
            } else if (cmd.equalsIgnoreCase("cancel")) {
                NetworkConfigDoc nd = (NetworkConfigDoc) panel.getBackupDoc();
                IpModel ipm = (IpModel) panel.advIpTable.getModel();
                // Cancel replaces the model's list with a new list copied from the backup
                // document, so later edits change the copy and not the backup's list.
                ArrayList oldIpList = new ArrayList(nd.getIpList());
                ipm.setIpList(oldIpList);
                ipm.fireTableDataChanged();
            }
            showAdvDialog(false);
        }

        /**
         * Called by setPanelFromDoc with a fresh model on each refresh. The columns are fitted
         * once, and after that only the last column absorbs resizing.
         */
        public void setModel(IpModel ipm) {
            if (panel.advIpTable != null) {
                panel.advIpTable.setModel(ipm);
                ipm.fireTableDataChanged();
                panel.advIpTable.sizeColumnsToFit(-1);
                panel.advIpTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            }
        }

        /**
         * Works through panel.advDialog rather than this, so it does nothing until that field is
         * set. Because the dialog is modal, showing it blocks the caller until it is hidden.
         * Hiding it clears the quick help and returns focus to the panel.
         */
        public void showAdvDialog(boolean b) {
            if (panel.advDialog != null) {
                panel.advDialog.setVisible(b);
                if (!b) {
                    panel.getContext().setQuickHelp("");
                    panel.requestFocus();
                }
            }
        }
    }

    /**
     * Sections are built in the order north, center, south, and each builder creates its
     * permission renderer as it goes.
     */
    public NetworkConfigPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel());
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Lays out a three-row, four-column grid filled row by row: Ethernet IP and Fibre Channel IP,
     * then the two masks, then the gateway, the DHCP status and the Advanced button. Each field's
     * tooltip is the shared prefix followed by its label, so the gateway tip ends in "for Gateway
     * IP". The fields renderer covers the whole grid.
     */
    public JPanel getNorthPanel() {
        // use for the common config of the switch
        String tip = "Enter valid IP address (or none) in 255.255.255.255 format for ";
        JPanel northPanel, fieldPanel;
        // ethernetIP and gatewayIP.
        // Labels
        JLabel ethIPL = new JLabel("Ethernet IP", SwingConstants.RIGHT);
        JLabel ethMskL = new JLabel("Ethernet Mask", SwingConstants.RIGHT);
        JLabel gwIPL = new JLabel("Gateway IP", SwingConstants.RIGHT);
        fcIPL = new JLabel("Fibre Channel Net IP", SwingConstants.RIGHT);
        fcMskL = new JLabel("Fibre Channel Net Mask", SwingConstants.RIGHT);
        JLabel dhcpL = new JLabel("DHCP : ", SwingConstants.RIGHT);
        dhcpLValue = new JLabel("", SwingConstants.LEFT);

        // TextField's
        ethIPTf = new JIPTextField();
        ethIPTf.setToolTipText(tip + ethIPL.getText());
        ethMskTf = new JIPTextField();
        ethMskTf.setToolTipText(tip + ethMskL.getText());
        fcIPTf = new JIPTextField();
        fcIPTf.setToolTipText(tip + fcIPL.getText());
        fcMskTf = new JIPTextField();
        fcMskTf.setToolTipText(tip + fcMskL.getText());
        gwIPTf = new JIPTextField();
        gwIPTf.setToolTipText(tip + gwIPL.getText());
        // Advanced IP configuration button
        advBtn = new JButton("Advanced");
        advBtn.setActionCommand("advanced");
        advBtn.setToolTipText("Select this for advanced IP Configuration");
        advBtn.addActionListener(this);

        fieldPanel = new JPanel(new GridLayout(3, 4, 10, 10));
        fieldPanel.add(ethIPL);
        fieldPanel.add(ethIPTf);
        fieldPanel.add(fcIPL);
        fieldPanel.add(fcIPTf);

        fieldPanel.add(ethMskL);
        fieldPanel.add(ethMskTf);
        fieldPanel.add(fcMskL);
        fieldPanel.add(fcMskTf);

        fieldPanel.add(gwIPL);
        fieldPanel.add(gwIPTf);
        JPanel dhcpPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        dhcpPnl.add(dhcpL);
        dhcpPnl.add(dhcpLValue);
        fieldPanel.add(dhcpPnl);
        fieldPanel.add(advBtn);
        northPanel = new JPanel(new BorderLayout());
        northPanel.add(fieldPanel, BorderLayout.NORTH);

        r_swIPFieldsPanel = new SwitchIpFieldsRenderer(this, fieldPanel, "SA_Network_SwIP_Field");
        r_swIPFieldsPanel.beforeActive();
        return northPanel;
    }

    /**
     * Builds the syslog section with the table in the center and the controls to the east in a
     * grid bag. The label and the new-address field sit on the first row, and Add, Remove and
     * Clear All are stacked under the field.
     */
    private JPanel getCenterPanel() {
        JPanel syslogIPPanel = new JPanel(new BorderLayout());
        syslogIPPanel.setBorder(new TitledBorder("Syslog IP's"));
        // panel holding the table
        final JPanel tablePanel = new JPanel(new GridLayout(1, 1));
        syslogIpTable = new JTable();
        syslogIpTable.setRowHeight(21);
        syslogIpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        syslogIpTable
                .setToolTipText("To remove a syslog IP, select that IP in the table then click Remove button.");
        JScrollPane jsp = new JScrollPane(syslogIpTable);
        tablePanel.add(jsp);
        /* Text fields and buttons to enter syslog IP */
        syslogIPTf = new JIPTextField();
        syslogIPTf.setMinimumSize(new Dimension(120, 25));
        syslogIPTf.setPreferredSize(new Dimension(120, 25));
        syslogIPTf.setToolTipText("Enter new syslog IP to add");
        JLabel syslogIpL = new JLabel("New IP", SwingConstants.RIGHT);
        // Add button
        ipAddBtn = new JButton("Add");
        ipAddBtn.setToolTipText("Add new syslog IP for entered IP");
        ipAddBtn.setActionCommand("add");
        ipAddBtn.addActionListener(this);
        // Remove button
        ipRemoveBtn = new JButton("Remove");
        ipRemoveBtn.setActionCommand("remove");
        ipRemoveBtn.setToolTipText("Remove selected syslog IP in the table");
        ipRemoveBtn.addActionListener(this);
        // Clear All button
        ipClearBtn = new JButton("Clear All");
        ipClearBtn.setActionCommand("clear");
        ipClearBtn.addActionListener(this);
        ipClearBtn.setToolTipText("Clears all syslog IP's currently visible");
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(layout);
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets(0, 10, 0, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        buttonPanel.add(syslogIpL, constraints);

        constraints.insets = new Insets(0, 5, 0, 10);
        // gridx stays at 1 from here on, so the three buttons line up under the text field.
        constraints.gridx++;
        buttonPanel.add(syslogIPTf, constraints);

        constraints.gridy++;
        buttonPanel.add(ipAddBtn, constraints);

        constraints.gridy++;
        buttonPanel.add(ipRemoveBtn, constraints);

        constraints.gridy++;
        buttonPanel.add(ipClearBtn, constraints);
        buttonPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
        syslogIPPanel.add(buttonPanel, BorderLayout.EAST);
        syslogIPPanel.add(tablePanel, BorderLayout.CENTER);
        r_syslogIPPanel = new SyslogIpPanelRenderer(this, syslogIPPanel, "SA_Network_SyslogIP_Panel");
        r_syslogIPPanel.beforeActive();
        return syslogIPPanel;
    }

    /**
     * Centers both columns of the syslog table. Columns are found by the model's header names, so
     * this must run after the SyslogIpModel is installed, as it does in setPanelFromDoc.
     */
    private void renderPortTable(JTable t) {
        SyslogIpModel syslm = (SyslogIpModel) t.getModel();
        TableColumn column0 = t.getColumn(syslm.getColumnName(0));
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        column0.setCellRenderer(renderer);
        TableColumn column1 = t.getColumn(syslm.getColumnName(1));
        column1.setCellRenderer(renderer);
    }

    public JPanel getSouthPanel() {
        JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        EmptyBorder border = getCommonButtonBorder();
        result.setBorder(border);
        // Bits 1, 2 and 4 choose which of the base class's common buttons are appended.
        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(4);
        appendCommonButtons(result, membership);
        // The Apply button gets its own permission renderer, separate from the field renderers.
        r_applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_Network_Apply_Btn");
        r_applyBtn.beforeActive();
        return result;
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return DOC_TIP;
    }

    /* Allows CP Specific Configuration */
    public void showAdvancedBtn(boolean b) {
        // Enabled and visible are always switched together. Before the north panel is built there
        // is no button, and nothing happens.
        if (advBtn != null) {
            advBtn.setEnabled(b);
            advBtn.setVisible(b);
        }
    }

    /**
     * Handles Add, Remove and Clear All on the syslog list, and the Advanced button. The pending
     * lists are created on first use. Every branch runs inside one try block, so an exception,
     * such as one from using the buttons before setPanelFromDoc has installed a syslog model, is
     * only printed.
     */
    public void actionPerformed(ActionEvent ae) {
        String ip = "";
        String act = ae.getActionCommand();
        try {
            if (addList == null) {
                addList = new ArrayList();
            }
            if (removeList == null) {
                removeList = new ArrayList();
            }
            ip = syslogIPTf.getText();
            SyslogIpModel sysm = (SyslogIpModel) syslogIpTable.getModel();
            ArrayList sysIpList = sysm.getSyslogIp();
            int maxIp = sysm.getMaxSyslogIp();
            // Add rejects, in this order, an invalid address, one already listed, and one that
            // would pass the maximum. With a maximum of 6 and 6 rows, 7 > 6, so the entry is
            // refused and the field is cleared.
            if (act.equalsIgnoreCase("add")) {
                if (!SwitchAdminUtil.isValidIpAddress(ip)) {
                    showException("Please enter a valid syslog IP address");
                    return;
                } else if (sysIpList.contains(ip)) {
                    showException("Duplicate syslog IP address");
                    return;
                } else if ((sysm.getRowCount() + 1) > maxIp) {
                    showException("Maximum number [" + maxIp + "] of addresses exceeded");
                    syslogIPTf.setText("");
                    return;
                }
                // The address is appended to the shown list and recorded once in addList. Dropping
                // it from removeList undoes an earlier Remove of the same address.
                sysIpList.add(ip);
                if (!addList.contains(ip)) {
                    addList.add(ip);
                }
                if (removeList.contains(ip)) {
                    removeList.remove(ip);
                }
                sysm.fireTableDataChanged();
                syslogIPTf.setText("");
            } else if (act.equalsIgnoreCase("remove")) {
                if (syslogIpTable.getSelectedRow() < 0) {
                    showException("Please select a syslog IP from the table");
                    return;
                }
                // The address is read from column 1 of the selected row, and the first matching
                // entry is removed from the list.
                ip = (String) sysm.getValueAt(syslogIpTable.getSelectedRow(), 1);
                ArrayList bkpList = sysm.getBackupSyslogIp();
                if (sysIpList.contains(ip)) {
                    sysIpList.remove(ip);
                    // Only an address present in the backup document's list is queued for removal.
                    // One added since the last refresh is simply dropped from addList.
                    if (!removeList.contains(ip) && bkpList.contains(ip)) {
                        removeList.add(ip);
                    }
                    if (addList.contains(ip)) {
                        addList.remove(ip);
                    }
                    sysm.fireTableDataChanged();
                    syslogIPTf.setText("");
                } else {
                    showException("Invalid syslog IP Address");
                    return;
                }
            } else if (act.equalsIgnoreCase("clear")) {
                syslogIPTf.setText("");
                // Every address still shown is appended to removeList, and then the list and
                // addList are emptied.
                removeList.addAll(sysIpList);
                sysIpList.clear();
                addList.clear();
                sysm.fireTableDataChanged();
            } else if (act.equalsIgnoreCase("advanced")) {
                // The dialog is built once and centered on the applet frame. It is modal, so
                // showAdvDialog(true) returns only after it is closed.
                if (advDialog == null) {
                    advDialog = new AdvancedIpDialog(this);
                    advDialog.setLocationRelativeTo(getContext().getAppletParentFrame());
                }
                advDialog.showAdvDialog(true);
            }
        } catch (Exception e) {
            Debug.print("Exception in actionPerformed method: " + e.getMessage());
        }
    }

    /**
     * Hands the pending add and remove lists to a document; clearState sets both back to null.
     */
    public void setState(Doc d) {
        if (d != null) {
            NetworkConfigDoc nd = (NetworkConfigDoc) d;
            nd.setSyslogIpAddList(addList);
            nd.setSyslogIpRemoveList(removeList);
        }
    }

    public void clearState(Doc d) {
        if (d != null) {
            NetworkConfigDoc nd = (NetworkConfigDoc) d;
            nd.setSyslogIpAddList(null);
            nd.setSyslogIpRemoveList(null);
        }
    }

    protected void setDocFromPanel() throws DataFormatException {
        NetworkConfigDoc d = (NetworkConfigDoc) getDoc();
        String[] sysLogDaemonIP = new String[6];
        // Error bits are 0 Ethernet IP, 1 Fibre Channel IP, 2 Ethernet mask, 3 Fibre Channel mask
        // and 4 gateway. run turns them into field labels through the document's label list.
        BitSet error = new BitSet(d.getAttributeCount());
        Arrays.fill(sysLogDaemonIP, "");
        String ip = null;
        ip = ethIPTf.getText();
        if (ip != null) {
            if (ip.trim().equalsIgnoreCase("None")) {
                d.setEthernetIP("0.0.0.0");
                ethIPTf.setText("0.0.0.0");
            } else if (!SwitchAdminUtil.isValidIpAddress(ip)) {
                error.set(0);
            } else {
                d.setEthernetIP(ip);
            }
        }
        ip = fcIPTf.getText();
        if (ip != null) {
            if (ip.trim().equalsIgnoreCase("None")) {
                d.setFibreIP("0.0.0.0");
                fcIPTf.setText("0.0.0.0");
            } else if (!SwitchAdminUtil.isValidIpAddress(ip)) {
                error.set(1);
            } else {
                d.setFibreIP(ip);
            }
        }
        ip = ethMskTf.getText();
        if (ip != null) {
            if (ip.trim().equalsIgnoreCase("None")) {
                d.setEthernetSM("0.0.0.0");
                ethMskTf.setText("0.0.0.0");
            } else if (!SwitchAdminUtil.isValidIpAddress(ip)) {
                error.set(2);
            } else {
                d.setEthernetSM(ip);
            }
        }
        ip = fcMskTf.getText();
        if (ip != null) {
            if (ip.trim().equalsIgnoreCase("None")) {
                d.setFibreSM("0.0.0.0");
                fcMskTf.setText("0.0.0.0");
            } else if (!SwitchAdminUtil.isValidIpAddress(ip)) {
                error.set(3);
            } else {
                d.setFibreSM(ip);
            }
        }
        ip = gwIPTf.getText();
        if (ip != null) {
            if (ip.trim().equalsIgnoreCase("None")) {
                d.setGatewayIP("0.0.0.0");
                gwIPTf.setText("0.0.0.0");
            } else if (!SwitchAdminUtil.isValidIpAddress(ip)) {
                error.set(4);
            } else {
                d.setGatewayIP(ip);
            }
        }
        // Empty pending lists are not passed on, which leaves the document's lists as they were.
        if (addList != null && addList.size() > 0) {
            d.setSyslogIpAddList(addList);
        }
        if (removeList != null && removeList.size() > 0) {
            d.setSyslogIpRemoveList(removeList);
        }

        // CP specific Ip
        if (((SwitchAdminContextIf) getContext()).hasCP() && advIpTable != null) {
            // CP addresses are taken from the advanced table only when the context reports a CP
            // and the dialog has been built.
            IpModel ipm = (IpModel) advIpTable.getModel();
            d.setIpList(ipm.getIpList());
        }

        // BitSet.length is positive exactly when some bit is set; with only the Ethernet IP bit 0
        // set, it is 1.
        if (error.length() > 0) {
            DataFormatException dfe = new DataFormatException(
                    "The following fields have invalid IP address:", error);
            dfe.setTitle(getDisplayName());
            throw dfe;
        }
    }

    /**
     * Refills the panel from the current and backup documents. The pending lists and the
     * documents' add and remove lists are cleared first, so a refresh drops unapplied syslog
     * changes. Renderers run last so the permission rules act on the freshly written values; no
     * access, for instance, blanks the IP fields after they were filled.
     */
    public void setPanelFromDoc() {
        NetworkConfigDoc d = (NetworkConfigDoc) getDoc();
        NetworkConfigDoc bd = (NetworkConfigDoc) getBackupDoc();
        // Add, Remove List
        if (addList != null) {
            addList.clear();
        }
        if (removeList != null) {
            removeList.clear();
        }
        clearState(d);
        clearState(bd);
        ethIPTf.setText(d.getEthernetIP());
        ethIPTf.setContext(getContext());
        fcIPTf.setText(d.getFibreIP());
        fcIPTf.setContext(getContext());
        ethMskTf.setText(d.getEthernetSM());
        ethMskTf.setContext(getContext());
        fcMskTf.setText(d.getFibreSM());
        fcMskTf.setContext(getContext());
        gwIPTf.setText(d.getGatewayIP());
        gwIPTf.setContext(getContext());
        dhcpLValue.setText(d.isDHCPEnabled() ? "Enabled" : "Disabled");
        syslogIPTf.setContext(getContext());
        syslogIPTf.setText("");
        if (((SwitchAdminContextIf) getContext()).hasCP()) {
            // A new model wraps the document's CP list each time. The dialog is created first if
            // needed, because creating it is what makes advIpTable exist for setModel.
            IpModel ipm = new IpModel(this);
            ipm.setIpList(d.getIpList());
            if (advDialog == null) {
                advDialog = new AdvancedIpDialog(this);
            }
            advDialog.setModel(ipm);
            showAdvancedBtn(true);
        } else {
            showAdvancedBtn(false);
        }
        // The syslog model gets the current list, the backup list used by Remove, and the maximum
        // count used by Add.
        SyslogIpModel syslm = new SyslogIpModel(this);
        syslm.setSyslogIp(d.getSyslogIpList());
        syslm.setBackupSyslogIp(bd.getSyslogIpList());
        // Max ip
        syslm.setMaxSyslogIp(d.getMaxSyslogIP());
        syslogIpTable.setModel(syslm);
        renderPortTable(syslogIpTable);
        syslogIpTable.sizeColumnsToFit(-1);
        syslogIpTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // FC IP and mask fields are hidden in AG mode
        if (((SwitchAdminContextIf) getContext()).isAGModeEnabled()) {
            // Nothing in this method shows these again once AG mode has hidden them.
            fcIPTf.setVisible(false);
            fcMskTf.setVisible(false);
            fcIPL.setVisible(false);
            fcMskL.setVisible(false);
        }

        r_swIPFieldsPanel.render();
        r_syslogIPPanel.render();
        if (r_advIpTable != null && ((SwitchAdminContextIf) getContext()).hasCP()) {
            r_advIpTable.render();
        }
    }

    /**
     * Returns 0 at once while the real work runs in run on a new thread, so the result says
     * nothing about whether the change succeeded.
     */
    public int apply() {
        Thread setIP = new Thread(this);
        setIP.start();
        return 0;
    }

    /**
     * Applies the panel to the switch in steps. It checks DHCP, copies the fields into the
     * document, checks for no change, builds a confirmation message and commits through
     * super.apply. It then shows a syslog summary and works out which CP's addresses changed. The
     * glass pane blocks the UI during the commit and is lifted in the finally block.
     */
    public void run() {
        int rc = -8;
        boolean ipChanged = false;
        boolean connectionChanged = false;
        boolean certWarning = false;
        int changedCp = -1;
        int thisCp = -1;
        int ret = 0;
        StringBuffer sb = new StringBuffer();
        NetworkConfigDoc d = (NetworkConfigDoc) getDoc();
        NetworkConfigDoc bd = (NetworkConfigDoc) getBackupDoc();
        boolean isIPChange = false;
        // Only the Ethernet address, the Ethernet mask and the gateway count as an IP change for
        // the DHCP check.
        if (!bd.getEthernetIP().equals(ethIPTf.getText().trim())) {
            isIPChange = true;
        }
        if (!bd.getEthernetSM().equals(ethMskTf.getText().trim())) {
            isIPChange = true;
        }
        if (!bd.getGatewayIP().equals(gwIPTf.getText().trim())) {
            isIPChange = true;
        }
        // Warn the user if the IP address, subnet mask or gateway address is
        // being changed while DHCP mode is enabled
        if (bd.isDHCPEnabled() && isIPChange) {
            String message = "DHCP service is currently enabled for this switch. User IP configuration settings not allowed.\nFor more information please consult your switch administrator.";
            JOptionPane.showMessageDialog(this, message);
            // With DHCP on, such a change stops the whole apply, syslog changes included, before
            // anything is written to the document.
            super.refresh();
            return;
        }
        // A field error is reported with the labels of the flagged fields appended, taken from the
        // document's label list for the error bits. Any other exception from setDocFromPanel is
        // ignored, and run goes on to the comparison.
        try {
            setDocFromPanel();
        } catch (DataFormatException dfe) {
            BitSet fields = dfe.getFields();
            if (fields == null) {
                showException(dfe);
            } else {
                DataFormatException ndfe = new DataFormatException(dfe.getMessage()
                        + getDoc().getLabelList(fields));
                ndfe.setTitle(dfe.getTitle());
                showException(ndfe);
            }
            getContext().setQuickHelp("");
            grabFocus();
            return;
        } catch (Exception e) {
        }
        // compare the original to the modified document and determine if
        // any action is necessary
        if (getDoc().equals(getBackupDoc())) {
            // Equal documents mean there is nothing to send, so the panel is reset and run stops
            // here.
            getContext().setQuickHelp("No changes sent to Switch.");
            reset();
            grabFocus();
            return;
        }

        BitSet diff = getDoc().getDifference();
        // DHCP status cannot be modified here so clear it
        if (diff != null) {
            diff.clear(5);
        }
        if (diff.length() > 0) {
            ipChanged = true;
            String host = getContext().getDocumentBase().getHost();
            if (host != null) {
                // Any of bits 0 to 4 marks a change that cuts the connection, and bits 0 and 1
                // also add the certificate line. Both are decided only when the document base has
                // a host.
                if (diff.get(0)
                        || diff.get(2)
                        || diff.get(4)
                        || diff.get(1)
                        || diff.get(3)) {
                    connectionChanged = true;
                }
                if (diff.get(0)
                        || diff.get(1)) {
                    certWarning = true;
                }
            }
            if (connectionChanged) {
                sb
                        .append("WARNING: One or more network properties have been modified. This will\n");
                sb
                        .append("result in a loss of switch communication. All WebTools windows need \n");
                sb.append("to be closed manually by the users after these changes are applied.\n");
                if (certWarning) {
                    sb.append("Change IP may invalidate secure management certificate.\n");
                }
                sb.append("Would you like to continue?\n");
            } else {
                sb.append("Do you want to save the changes?");
            }
            setDialogMessage(null, sb.toString());
        }

        try {
            // Disable all the components
            ((SwitchAdminContextIf) getContext()).enableGlassPane(true);
            rc = super.apply();
            if (rc == 0) {
                // addList is cleared further down, so a copy is kept for the summary of added
                // addresses.
                ArrayList tmpAddList = addList != null ? new ArrayList(addList) : new ArrayList();
                if (syncModel(false)) {
                    ArrayList tmpB = new ArrayList();// for summary
                    ArrayList tmpA = null;// for summary
                    d = (NetworkConfigDoc) getDoc();
                    if (d != null) {
                        // Summing up
                        tmpA = d.getSyslogIpList();
                        for (int i = 0; i < tmpA.size(); i++) {
                            if (tmpAddList.contains(tmpA.get(i))) {
                                tmpB.add(tmpA.get(i));
                            }
                        }
                        if (tmpB != null) {
                            d.setSyslogIpAddList(tmpB);//for summary
                        }
                    }
                    if (rc == 0 && d != null) {
                        if (!d.equals(bd)) {
                            logChanges(bd, d);
                        }
                    }
                    // Summary of all Syslog Ip's in switch database.
                    if (tmpA != null) {
                        // The summary joins every address with commas, or reads "None." when the
                        // list is empty, and goes to the context's log.
                        StringBuffer sbf = new StringBuffer();
                        sbf.append("Summary of all Syslog IP(s) in switch database:\n");
                        if (!tmpA.isEmpty()) {
                            for (int i = 0; i < tmpA.size(); i++) {
                                if (i > 0) {
                                    sbf.append(",");
                                }
                                sbf.append(tmpA.get(i));
                            }
                        } else {
                            sbf.append("None.");
                        }
                        sbf.append("\n");
                        getContext().showLog(sbf.toString());
                    }
                    clearState(d);
                    getContext().setQuickHelp("done.");
                } else {
                    // refresh the panel
                    setPanelFromDoc();
                }
                // Both paths end with no pending syslog changes and no add or remove lists on
                // either document.
                if (addList != null) {
                    addList.clear();
                }
                if (removeList != null) {
                    removeList.clear();
                }
                clearState(d);
                clearState(bd);
                /* Check whether each cp got its own IP. If we change IP */
                /* it is possible that only one cp gets what we supplied. */
                if (ipChanged) {
                    // The backup CP list is deep-copied when possible, with a fall back to the
                    // list itself.
                    ArrayList rt = bd.getIpList();
                    try {
                        // deep copy of the backup list
                        rt = (ArrayList) Doc.deepCopy(bd.getIpList());
                    } catch (Exception e) {
                        Debug.print("Caught exception in cloning backup ipList:\n");
                        rt = bd.getIpList();
                    }
                    ArrayList lt = d.getIpList();
                    if (lt != null && rt != null && !lt.equals(rt)) {
                        // When the lists differ, changedCp ends as 1 if row 2 or 3 differs and
                        // otherwise 0, since later checks overwrite earlier ones; this needs at
                        // least four rows in each list. Equal or missing lists fall back to the
                        // document's CP number.
                        if (!lt.get(0).equals(rt.get(0))) {
                            changedCp = 0;
                        }
                        if (!lt.get(1).equals(rt.get(1))) {
                            changedCp = 0;
                        }
                        if (!lt.get(2).equals(rt.get(2))) {
                            changedCp = 1;
                        }
                        if (!lt.get(3).equals(rt.get(3))) {
                            changedCp = 1;
                        }
                    } else {
                        changedCp = d.getCpNum();
                    }
                    thisCp = d.getCpNum();
                }
            }
        } catch (Exception e) {
            Debug.printTrace(e);
            return;
        } finally {
            // Runs on every exit from the try, including the return in the catch.
            Debug.print("Change Network Config Return Code: " + rc);
            ((SwitchAdminContextIf) getContext()).enableGlassPane(false);
            if ((rc == 0 || rc == -4)
                    && connectionChanged) {
                // Switch communication is lost, so disable all the components
                ((SwitchAdminContextIf) getContext()).enableAll(false);
            }
            // focus back on this panel
            grabFocus();
        }
    }
}
