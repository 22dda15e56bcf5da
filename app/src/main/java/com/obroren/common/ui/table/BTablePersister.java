package com.obroren.common.ui.table;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps the column widths and the column order of a table as string properties named after a
 * key: "key.width.N" is the width of the column of model index N and "key.order" the model
 * indices in the order shown. The constructor applies the given properties to the table;
 * getProperties() reads the table's current state.
 */
public class BTablePersister {

    private final JTable table;
    private final String key;

    public BTablePersister(JTable table, String key, Map properties) {
        this.table = table;
        this.key = key;
        apply(properties == null ? new HashMap() : properties);
    }

    private void apply(Map properties) {
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn column = cm.getColumn(i);
            Object width = properties.get(key + ".width." + column.getModelIndex());
            if (width != null) {
                try {
                    column.setPreferredWidth(Integer.parseInt(width.toString()));
                } catch (NumberFormatException e) {
                    // keep the width the table has
                }
            }
        }
        Object order = properties.get(key + ".order");
        if (order != null) {
            String[] indices = order.toString().split(",");
            for (int target = 0; target < indices.length; target++) {
                try {
                    int modelIndex = Integer.parseInt(indices[target].trim());
                    int from = viewIndexOf(modelIndex);
                    if (from >= 0 && target < cm.getColumnCount()) {
                        cm.moveColumn(from, target);
                    }
                } catch (NumberFormatException e) {
                    // skip an entry that is not a number
                }
            }
        }
    }

    private int viewIndexOf(int modelIndex) {
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i).getModelIndex() == modelIndex) {
                return i;
            }
        }
        return -1;
    }

    /** The table's current column widths and order. */
    public Map getProperties() {
        Map<String, String> properties = new HashMap<String, String>();
        TableColumnModel cm = table.getColumnModel();
        StringBuffer order = new StringBuffer();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn column = cm.getColumn(i);
            properties.put(key + ".width." + column.getModelIndex(), String.valueOf(column.getWidth()));
            if (i > 0) {
                order.append(',');
            }
            order.append(column.getModelIndex());
        }
        properties.put(key + ".order", order.toString());
        return properties;
    }
}
