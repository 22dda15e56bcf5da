/*
 * Supplies the fixed label column shown beside CircuitTable's circuit columns, one label per row
 * under a single blank header. It uses the 24-label list on Skybolt or Harpoon switches and the
 * 19-label list otherwise, matching the values CircuitTable adds for each circuit.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.AdvSwitchFactory;

import javax.swing.table.AbstractTableModel;

/**
 *
 * This table model is used in the Circuit Summary tab
 * of property panel for static head of this table
 *
 *
 */
class DefaultTable extends AbstractTableModel {

    /**
     * Each label is a one-element row, so only column 0 is valid.
     */
    public static String rowList[][] = { { "Circuit Number" }, { "Tunnel ID" }, { "Administrator Status" }, { "Operational Status" }, { "GigePort" }, { "Source IP" }, { "Destination IP" }, { "VLAN ID" }, { "MTU Size" }, { "Compression Mode" }, { "Data L2COS Value" }, { "DSCP Data" }, { "Keep Alive Timeout (ms)" }, { "Maximum Communication Rate (Mbps)" }, { "Minimum Communication Rate (Mbps)" }, { "Max Retransmits" }, { "Min RetransmitRate(ms)" }, { "Metric" }, { "Selective Ack" }

    };

    public static String rowListSkybolt[][] = { { "Circuit Number" }, { "Tunnel ID" }, { "Administrator Status" }, { "Operational Status" }, { "GigePort" }, { "Source IP" }, { "Destination IP" }, { "VLAN ID" }, { "MTU Size" }, { "HA GigePort" },
            { "HA Source IP" }, { "HA Destination IP" }, { "HA VLAN ID" }, { "HA MTU Size" }, { "Compression Mode" }, { "Data L2COS Value" }, { "DSCP Data" }, { "Keep Alive Timeout (ms)" }, { "Maximum Communication Rate (Mbps)" }, { "Minimum Communication Rate (Mbps)" },
            { "Max Retransmits" }, { "Min RetransmitRate(ms)" }, { "Metric" }, { "Selective Ack" }

    };

    private String column[] = { " " };

    /**
     * These flags are read once, when the instance is created, and every later row count and value
     * follows that choice.
     */
    boolean isSkbolt = AdvSwitchFactory.getInstance().getSwitch(false).isSkybolt();
    boolean isHarpoon = AdvSwitchFactory.getInstance().getSwitch(false).isHarpoon();

    public int getColumnCount() {
        return column.length;
    }

    public String getColumnName(int col) {
        return column[col];
    }

    public int getRowCount() {
        if (isSkbolt || isHarpoon)
            return rowListSkybolt.length;
        else
            return rowList.length;

    }

    /**
     * Any col other than 0 throws ArrayIndexOutOfBoundsException, because each label row has one
     * element.
     */
    public Object getValueAt(int row, int col) {
        if (isSkbolt || isHarpoon)
            return rowListSkybolt[row][col];
        else
            return rowList[row][col];
    }
}
