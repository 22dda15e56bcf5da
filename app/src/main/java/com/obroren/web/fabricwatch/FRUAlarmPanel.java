/*
 * Shows the FRU alarm events held by an FRUAlarmDoc in a read-only, scrollable table with three
 * columns: the serial as Name, the state text as Reason and the alarm time as Time.
 * setPanelFromDoc is the load path. It copies the document's alarm list into an array, wraps that
 * array in a new EventTableModel and attaches a renderer that paints Faulty reasons red. Area and
 * class selections are passed on to the document only when one is attached.
 */
package com.obroren.web.fabricwatch;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class FRUAlarmPanel extends DocPanel {

    private JTable jTable1;

    public FRUAlarmPanel() {
        setLayout(new GridBagLayout());

        jTable1 = new JTable();
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        JScrollPane scrollPane = new JScrollPane(jTable1);
        add(scrollPane, AwtUtil.getGBConstraints(
            0, 0, 1.0, 1.0, 1, 1, true, true));
    }

    public String getDisplayName() {
        return "FRU Alarms";
    }

    public String getTip() {
        return "Display FRU alarm notification events";
    }

    public void setAreaIndex(int index) {
        // A missing document is ignored rather than reported.
        FRUAlarmDoc doc = (FRUAlarmDoc) getDoc();
        if (doc != null) {
            doc.setCurrentAreaIndex(index);
        }
    }

    public void setClassIndex(int index) {
        FRUAlarmDoc doc = (FRUAlarmDoc) getDoc();
        if (doc != null) {
            doc.setCurrentClassIndex(index);
        }
    }

    protected void setDocFromPanel() throws DataFormatException {}

    public void setPanelFromDoc() {
        FRUAlarmDoc doc = (FRUAlarmDoc) getDoc();
        try {
            // getAttributes() must yield an ArrayList of FWFruAlarm; any other element type
            // throws, and the catch below shows it as an error. When it is null, the table is
            // given an empty model.
            ArrayList al = doc.getAttributes();
            if (al == null) {
                al = new ArrayList();
            }
            if (al != null) {
                int index = 0;    
                // The array is sized to the list, so the loop fills every slot, and an empty list
                // gives a model with zero rows.
                FWFruAlarm[] eventlist = new FWFruAlarm[al.size()];
                for (Iterator it = al.iterator(); it.hasNext(); ) {
                    FWFruAlarm element = (FWFruAlarm) it.next();
                    Debug.print("FWFruAlarm["+index+"].name="+element.getSerial());
                    eventlist[index++] = element;
                }
                // A new model replaces the old one on each load, so the table rebuilds its columns
                // from the model's titles and drops any renderer set earlier. That is why the
                // renderer is attached again below.
                jTable1.setModel(new EventTableModel(this, eventlist));
                
                TableModel tm = jTable1.getModel();
                for (int i = 0; i < tm.getColumnCount(); i++) {
                    String title = tm.getColumnName(i);
                    // getColumn looks a column up by its identifier, which for auto-created
                    // columns is the model's column name.
                    TableColumn col = jTable1.getColumn(title);

                    if (title.equals("Reason")) {
                        col.setCellRenderer(new StateCellRenderer(this));
                    }
                }
            }
            // Columns are fitted to the width once after loading. Switching to last-column mode
            // means later width changes only stretch or shrink the Time column.
            jTable1.sizeColumnsToFit(-1);
            jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        } catch (Exception ex) {
            showException("FRUAlarmPanel: Error in setPanelFromDoc(): "+
                          ex.getMessage());
        }
    }

    /**
     * Table model over a fixed array of alarms, with one row for each alarm.
     */
    static class EventTableModel extends AbstractTableModel {
        private final FRUAlarmPanel panel;    

        String[] colTitles;

        private FWFruAlarm[] rowEntries;

        public EventTableModel(
            FRUAlarmPanel panel,
            FWFruAlarm[] rowEntries)
        {
            this.panel = panel;
            this.colTitles = new String[] {
                "Name", "Reason", "Time" };
            this.rowEntries = rowEntries;
        }

        /**
         * The column type comes from the runtime class of the value in row 0.
         */
        public Class getColumnClass(int columnIndex) {
            return getValueAt(0, columnIndex).getClass();
        }

        public int getColumnCount() {
            return colTitles.length;
        }

        public String getColumnName(int column) {
            return colTitles[column];
        }

        public int getRowCount() {
            return rowEntries.length;
        }

        public FWFruAlarm[] getRowEntries() {
            return rowEntries;
        }

        /**
         * Column 0 is the serial and column 1 the state text that the Reason renderer expects.
         * Column 2 is the alarm time, and any other index returns the alarm object itself.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object ret = null;
            switch (columnIndex) {
                case 0:
                    ret = rowEntries[rowIndex].getSerial();
                    break;
                case 1:
                    ret = rowEntries[rowIndex].getStateInString();
                    break;
                case 2:
                    ret = rowEntries[rowIndex].getAlarmTime();
                    break;
                default:
                    ret = rowEntries[rowIndex];
                    break;
            }
            return ret;
        }

        /**
         * No cell can be edited.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        public void setRowEntries(FWFruAlarm[] rowEntries) {
            this.rowEntries = rowEntries;
        }

        /**
         * Rows at or beyond the array length are ignored without error.
         */
        public void setRowEntry(int row, FWFruAlarm entry) {
            if (row < rowEntries.length) {
                rowEntries[row] = entry;
            }
        }
    }

    /**
     * Renderer for the Reason column; DefaultTableCellRenderer reuses one component for every cell
     * it paints.
     */
    static class StateCellRenderer extends DefaultTableCellRenderer {
        private final FRUAlarmPanel panel;    

        StateCellRenderer(FRUAlarmPanel panel) {
            this.panel = panel;
        }

        public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
        {
            // The value is cast to String because the Reason column holds getStateInString output.
            String state = (String) value;

            // Colours are set on every branch because the shared component would otherwise keep
            // the red of an earlier Faulty cell. Selection colours take precedence over the Faulty
            // highlight.
            if (isSelected) {
                this.setBackground(table.getSelectionBackground());
                this.setForeground(table.getSelectionForeground());
            } else if (state.equals("Faulty")) {
                this.setBackground(Color.red);
                this.setForeground(Color.white);
            } else {
                this.setBackground(table.getBackground());
                this.setForeground(table.getForeground());
            }

            setText(state);
            return this;
        }
    }
}
