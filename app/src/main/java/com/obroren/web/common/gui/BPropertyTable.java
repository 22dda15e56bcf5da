package com.obroren.web.common.gui;

import java.util.Iterator;
import java.util.Vector;

/**
 * Property table with a fixed caption: the data given to updateData are only the rows, as a
 * Vector of Object[][] blocks or as an array of {property, value} rows.
 */
public class BPropertyTable extends PropertyTable {

    private String m_title;

    public BPropertyTable(String title, Object[][] data) {
        super(title, data);
        m_title = title;
    }

    public BPropertyTable(String title, Object[][] data, boolean singleColumn) {
        super(title, data, singleColumn);
        m_title = title;
    }

    /**
     * Shows the caption followed by every Object[][] block of the vector.
     */
    public void updateData(Vector blocks) {
        Vector propValCombinations = new Vector();
        propValCombinations.add(ET_CAPTION);
        propValCombinations.add(m_title);
        for (Iterator it = blocks.iterator(); it.hasNext(); ) {
            propValCombinations.add(ET_PROP_VALS);
            propValCombinations.add(it.next());
        }
        super.updateData(propValCombinations);
    }

    /**
     * Shows the caption followed by the rows; each element is one Object[] row.
     */
    public void updateData(Object[] rows) {
        Object[][] data = new Object[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            data[i] = (Object[]) rows[i];
        }
        super.updateData(data);
    }
}
