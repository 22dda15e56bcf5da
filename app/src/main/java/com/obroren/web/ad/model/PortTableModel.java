package com.obroren.web.ad.model;

import com.obroren.dm.ad.PortMember;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model for all the ports in a switch. It holds all the data that is
 * required by the UI.
 */
public class PortTableModel extends DefaultTableModel {

    /** Index of domain column. */
    public static final int IDX_DOMAIN = 0;
    /** Index of slot column. */
    public static final int IDX_SLOT = 1;
    /** Index of port column. */
    public static final int IDX_PORT = 2;
    /** Index of port index column. */
    public static final int IDX_AREA = 3;
    /** Index of port type column. */
    public static final int IDX_TYPE = 4;
    /** Index of port name column. */
    public static final int IDX_PORT_NAME = 5;
    /** Index of fixed column. */
    public static final int IDX_FIXED = 6;

    /** Total number of columns in the model. */
    private static final int COLUMN_COUNT = IDX_FIXED + 1;
    /** Reference to the {@link PortMember} objects. */
    private List dataList = new ArrayList();

    /**
     * Cached String class, loaded on first need by classForName.
     */
    static Class stringClass;

    /** Initialized with the data list. */
    public PortTableModel(List list) {

        // The rows are a copy, so later changes to the caller's list do not alter the table. A
        // null list throws here.
        dataList = new ArrayList(list);
    }

    /**
     * Sets up a new data set.
     */
    public void setDataList(List list) {
        dataList = new ArrayList(list);
        fireTableDataChanged();
    }

    /**
     * Returns the column header names.
     * {@inheritDoc}
     */
    public String getColumnName(int column) {
        switch (column) {

        case IDX_DOMAIN:
            return "Domain";
        case IDX_SLOT:
            return "Slot";
        case IDX_PORT:
            return "Port";
        case IDX_AREA:

            return "Port Index";
        case IDX_TYPE:
            return "Port Type";
        case IDX_PORT_NAME:
            return "Port Name";
        case IDX_FIXED:
            return "Fixed";

        default:
            return "Unknown";
        }
    }

    /**
     * Returns the class for each column. If the value is <code>null</code>
     * then java.lang.String class is returned.
     * 
     * {@inheritDoc}
     */
    public Class getColumnClass(int c) {
        // The column class is taken from row 0; with no rows String is returned. For slot and port
        // it is String or Integer depending on that row's value.
        final Object object = getRowCount() == 0 ? null : getValueAt(0, c);

        if (object == null)
            return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;

        return object.getClass();
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public int getRowCount() {
        if (dataList == null)
            return 0;
        else
            return dataList.size();
    }

    /**
     * Returns the value object for the cell. Each object returned here must be of
     * the class as it is returned by {@link #getColumnClass(int)}.
     * 
     * {@inheritDoc}
     */
    public Object getValueAt(int row, int column) {

        final PortMember member = (PortMember) dataList.get(row);

        switch (column) {
        case IDX_DOMAIN:
            return new Integer(member.getDomainId());
        case IDX_SLOT:

            // Slot -1 shows blank, slot 0 shows "N/A", any other slot shows the number.
            if (member.getSlot() == -1) {
                return "";
            } else if (member.getSlot() == 0) {
                return "N/A";
            } else {
                return new Integer(member.getSlot());
            }

        case IDX_PORT:

            // Port -1 shows blank.
            if (member.getPort() == -1) {
                return "";
            } else {
                return new Integer(member.getPort());
            }

        case IDX_AREA:

            // The Port Index column reads getPortNumber; -1 shows "N/A".
            if (member.getPortNumber() == -1) {
                return "N/A";
            } else {
                return new Integer(member.getPortNumber());
            }

        case IDX_TYPE:
            return member.getPortType();

        case IDX_PORT_NAME:
            return member.getPortName();

        case IDX_FIXED:
            // Implicit members are reported as not fixed.
            return member.isImplicit() ? "No" : "Yes";

        default:
            return "Unknown";
        }

    }

    /**
     * The checked ClassNotFoundException is rethrown as an Error, so callers need no exception
     * handling.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {

            throw new NoClassDefFoundError(cnfe.getMessage());
        }

    }
}
