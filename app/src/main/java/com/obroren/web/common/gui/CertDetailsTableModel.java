/*
 * Shows a string-to-string map as a two-column Field/Value table, with rows in the map's iteration
 * order. initializeCertificateSummaries copies the map and snapshots its entries into an array,
 * and getValueAt reads that array by row index.
 */
package com.obroren.web.common.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * A specialized table model for use in the certificate view panel.
 */
@SuppressWarnings("serial")
public class CertDetailsTableModel extends AbstractTableModel
{
    private LinkedHashMap<String,String> certifiDetails  = new LinkedHashMap<String,String>();
    /**
     * Stays null until the first initialize call. Until then getRowCount is 0, so no row is ever
     * read.
     */
    private Object[] keys = null;

    private static final String COLUMN_NAMES[] =
    {
        "Field",
        "Value"
    };

    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    public int getRowCount()
    {
        return certifiDetails.size();
    }

    /**
     * Row indexes refer to the entry snapshot. Column 0 gives the key, column 1 the value, and any
     * other column gives an empty string.
     */
    public Object getValueAt(int row, int col)
    {

        String certData = "";
        String key = (String)((Map.Entry)keys[row]).getKey();
        String value = (String)((Map.Entry)keys[row]).getValue();

        if(col == 0) {
            certData = key;
        } else  if(col == 1){
            certData = value;
        }
        return certData;
    }


    public String getColumnName(int columnIndex)
    {
        return COLUMN_NAMES[columnIndex];
    }

    /**
     * Invoked when the certificate summaries list is updated.
     */
    public void initializeCertificateSummaries(LinkedHashMap<String,String> data)
    {
        // The caller's map is copied into this model's insertion-ordered map, and the snapshot is
        // taken before firing so that a JTable re-reading the rows sees the new entries.
        certifiDetails.clear();
        certifiDetails.putAll(data);
        keys = certifiDetails.entrySet().toArray();
        fireTableDataChanged();
    }
}
