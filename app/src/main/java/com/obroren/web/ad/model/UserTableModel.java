package com.obroren.web.ad.model;

import com.obroren.dm.user.UserAccount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model with one row per UserAccount, showing its name and admin domain list.
 */
public class UserTableModel extends DefaultTableModel {

    /** Index of name column. */
    private static final int IDX_NAME = 0;
    /** Index of admin domains column. */
    private static final int IDX_ADMIN_DOMAINS = 1;
    /** Total columns in the table. */
    private static final int COLUMN_COUNT = IDX_ADMIN_DOMAINS + 1;
    /** UserAccount objects. */
    private List dataList = new ArrayList();

    /**
     * @param list the {@link UserAccount} objects.
     */
    public UserTableModel(List list) {

        // The caller's list is kept, not copied; a null list gives zero rows.
        dataList = list;
    }

    /**
     * Returns the column header names.
     * {@inheritDoc}
     */
    public String getColumnName(int column) {
        switch (column) {
            case IDX_NAME:
                return "Name";
            case IDX_ADMIN_DOMAINS:
                return "Admin Domains";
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
        // The column class is taken from row 0; with no rows String is returned.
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

    public Object getValueAt(int row, int column) {
        final UserAccount user = (UserAccount) dataList.get(row);
        switch (column) {
            case IDX_NAME:
                return user.getName();
            case IDX_ADMIN_DOMAINS:
                final Collection list = user.getADList();
                // A null admin domain collection shows blank; otherwise the collection's own
                // toString is shown.
                return list != null ? list.toString() : "";
            default:
                return "Unknown";
        }
    }
    /**
     * Cached String class, loaded on first need by classForName.
     */
    static Class stringClass;
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
