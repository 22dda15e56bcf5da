/*
 * Serves a three-column table (name, type, value) for the simple values of one object. The values
 * are read once in the constructor and kept as a list in key order, so the table shows that
 * moment's state and does not refresh.
 */
package com.obroren.common.gui.reflect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

public class ReflectTableModel extends AbstractTableModel
{
    private Object o;

    private  static String [] columnNames = {"Name", "Class", "Value"};
    private TreeMap map = null;
    private List list = null;

    public ReflectTableModel(Object o)
    {
        this.o = o;
        map = ReflectHelper.getSimpleFields(o);
        Set set = map.entrySet();
        // Copying the entry set into a list gives indexed access, so row i is the i-th name in
        // sorted order.
        list = new ArrayList(set);
    }

    public Object getObject()
    {
        return o;
    }
    
    public int getRowCount()
    {
        // The map is not changed after construction, so its size matches the list that getValueAt
        // indexes.
        return map.size();
    }

    public Object getValueAt(int row, int col)
    {
        Map.Entry entry = (Map.Entry)list.get(row);
        String name = (String)entry.getKey();
        Object value = entry.getValue();
        if (col == 0)
        {
            return name;
        }

        if (col == 1)
        {
            Class c = value.getClass();
            // Gives the primitive keyword for a boxed value, and the class name for anything else,
            // such as the "String" entry.
            Object p = ReflectHelper.primitiveLookup(c);
            return (p != null) ? p : c.getName();
        }

        // Column 2, and any higher index, returns the boxed value itself.
        return value;
    }

    public int getColumnCount()
    {
        return columnNames.length;
    }

    public String getColumnName(int i)
    {
        return columnNames[i];
    }
}
