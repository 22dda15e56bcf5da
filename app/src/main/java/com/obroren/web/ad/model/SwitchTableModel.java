package com.obroren.web.ad.model;

import com.obroren.dm.ad.SwitchMember;
import com.obroren.dm.datatypes.StringUtil;
import com.obroren.web.ad.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model with one row per SwitchMember, with column headers read from ResourceManager.
 */
public class SwitchTableModel extends DefaultTableModel {

    /** Index of name column. */
    public static final int IDX_NAME = 0;
    /** Index of domain id column. */
    public static final int IDX_DOMAIN_ID = 1;
    /** Index of IP Address column. */
    public static final int IDX_IP_ADDRESS = 2;
    /** Index of WWN column. */
    public static final int IDX_WWN = 3;
    /** Index of fixed column. */
    public static final int IDX_FIXED = 4;

    /** Total number of columns. */
    public static final int COLUMN_COUNT = 5;
    /** SwitchMember objects. */
    private List dataList = new ArrayList();

    static Class stringClass;

    /**
     * Creates a new SwitchTableModel instance
     *
     * @param aList the {@link SwitchMember} objects.
     */
    public SwitchTableModel(List aList) {
        // The caller's list is kept, not copied, so rows follow that list directly and a null list
        // gives zero rows.
        dataList = aList;

    }

    /**
     * Sets up a new data set.
     *
     * @param aList the {@link SwitchMember} objects.
     */
    public void setDataList(List aList) {
        dataList = aList;
        fireTableDataChanged();
    }

    /**
     * {@inheritDoc}
     */
    public String getColumnName(int aColumn) {

        switch (aColumn) {

            case IDX_NAME:
                return ResourceManager.getString("SwitchTableModel.Name_Text");
            case IDX_DOMAIN_ID:

                return ResourceManager.getString("SwitchTableModel.Domain_ID_Text");
            case IDX_IP_ADDRESS:

                return ResourceManager.getString(
                    "SwitchTableModel.IP_Address_Text");
            case IDX_WWN:
                return ResourceManager.getString("SwitchTableModel.WWN_Text");
            case IDX_FIXED:

                return "Fixed";
            default:

                return ResourceManager.getString("SwitchTableModel.Unknown_Text");
        }
    }

    /**
     * Returns the {@link Class} objects for each column.
     * {@inheritDoc}
     */
    public Class getColumnClass(int aC) {
        // The column class is taken from row 0; with no rows String is returned. The domain column
        // is String or Integer depending on that row.
        final Object object = getRowCount() == 0 ? null : getValueAt(0, aC);

        if (object == null)
            return stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;

        return object.getClass();
    }

    /**
     * @return COLUMN_COUNT
     */
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * Returns the row count.
     *
     * {@inheritDoc}
     */
    public int getRowCount() {
        if (dataList == null)
            return 0;
        else
            return dataList.size();
    }

    /**
     * Returns the value object for the cell.
     *
     * {@inheritDoc}
     */
    public Object getValueAt(int aRow, int aColumn) {

        final SwitchMember member = (SwitchMember) dataList.get(aRow);

        switch (aColumn) {

            case IDX_NAME:
                return member.getName();
            case IDX_DOMAIN_ID:

                // Domain -1 shows blank.
                if (member.getDomainId() != -1) {
                    return new Integer(member.getDomainId());
                } else {
                    return "";
                }
            case IDX_IP_ADDRESS:

                return member.getIpAddress();
            case IDX_WWN:

                // The WWN bytes are joined with ':' by StringUtil. A missing WWN or any exception
                // during formatting shows blank rather than failing the render.
                try {

                    if (member.getWwn() == null) {
                        return "";
                    } else {
                        return StringUtil.byteArrayToString(member.getWwn()
                                                                  .getWwn(),
                            ':', 16);
                    }
                } catch (Exception ex) {
                    return "";
                }
            case IDX_FIXED:
                // Implicit members are reported as not fixed.
                return member.isImplicit() ? "No" : "Yes";
            default:
                return ResourceManager.getString("SwitchTableModel.Unknown_Text");
        }

    }

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {

            throw new NoClassDefFoundError(cnfe.getMessage());
        }

    }
}
