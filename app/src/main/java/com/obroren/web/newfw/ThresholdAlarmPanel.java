/*
 * Shows threshold alarm events from a ThresholdAlarmDoc as a read-only table and reloads them on a
 * Swing timer while the panel is visible. setContentVisible drives the cycle: it starts or stops
 * the timer, and when the panel first becomes visible it sets the quick help and calls the
 * inherited showContent. Each timer tick calls showContent again. setPanelFromDoc rebuilds the
 * table model from the document's attribute list and attaches StateCellRenderer to the State
 * column, which highlights one alarm state. getPollTask builds the timer once, and startPolling
 * and stopPolling share it.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ThresholdAlarmPanel extends DocPanel implements FabricWatchConstants{

    private JTable          eventTable;
    /**
     * getPollTask creates this on first use and it stays null until then.
     */
    private Timer           pollTask =  null;
    /**
     * Copied from the context's "Polling Interval" attribute when the timer is built, so later
     * changes to that attribute do not reach the existing timer.
     */
    private int             pollingInterval;
    private boolean         isPolling = false;

    public ThresholdAlarmPanel () {
        super();
        initComponents();
    }

    public void initComponents () {
        setLayout(new BorderLayout());
        eventTable = new JTable();
        // This is only the initial resize mode; setPanelFromDoc switches to
        // AUTO_RESIZE_LAST_COLUMN after it loads data.
        eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        add(new JScrollPane(eventTable), BorderLayout.CENTER);
    }

    /**
     * The table is read-only, so nothing flows back to the document.
     */
    public void setDocFromPanel() throws DataFormatException {}

    public void setPanelFromDoc() {

        ThresholdAlarmDoc doc = (ThresholdAlarmDoc) getDoc();
        try {
            ArrayList dataList = doc.getAttributes();
            // A null list is treated as no alarms, which gives an empty array and a zero-row
            // model.
            if (dataList == null)
                dataList = new ArrayList();
     
            // Copies into a typed array because the model indexes rows by position; an element
            // that is not an FWAlarm makes the cast throw, and the catch below reports it.
            FWAlarm[] data = new FWAlarm[dataList.size()];
            for (int i=0; i<dataList.size(); i++)
                data[i] = (FWAlarm) dataList.get(i);

           
            // Each refresh installs a new model, so JTable recreates its columns and the State
            // renderer below must be attached again every time.
            eventTable.setModel(new EventTableModel(this, data));

            TableModel model = eventTable.getModel();
            for (int i=0; i<model.getColumnCount(); i++) {
                String colName = model.getColumnName(i);
                // Columns are found by header text, which works because auto-created columns take
                // the model's column names as identifiers.
                TableColumn col = eventTable.getColumn(colName);
                if (colName.equals("State"))
                    col.setCellRenderer(new StateCellRenderer(this));
            }

            // Passing -1 fits all columns to the table width before the mode switch, so later user
            // drags only trade space with the last column.
            eventTable.sizeColumnsToFit(-1);
            eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        } catch (Exception ex) {
            // Any failure in loading is shown to the user rather than thrown to the caller.
            showException("ThresholdAlarmPanel: Error in setPanelFromDoc(): "+ex.getMessage());
        }
    }
    
    /**
     * Synchronized so two first calls cannot build two timers; the listener runs on the event
     * thread every pollingInterval milliseconds and refreshes through showContent.
     */
    private synchronized Timer getPollTask() {
        if (pollTask == null) {
            // The attribute must hold an Integer, read as milliseconds by javax.swing.Timer.
            pollingInterval = ((Integer) getContext().getAttribute("Polling Interval")).intValue();
            pollTask = new Timer(pollingInterval, new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    Debug.traceTask(getDisplayName() + " is refreshing ...");
                    getContext().setQuickHelp("Poll threshold alarm notification events ...");
                    showContent();
                }
            });
        }
        return pollTask;
    }
    
    public void startPolling() {
        // A no-op while the timer runs, so repeated calls to setContentVisible(true) do not reset
        // the timer.
        if (getPollTask().isRunning()) return;
        Debug.traceTask(getDisplayName() + " started polling");
        getPollTask().restart();
    }
    
    public void stopPolling() {
        // A no-op when the timer is already stopped.
        if (!getPollTask().isRunning()) return;
        Debug.traceTask(getDisplayName() + " stopped polling");
        getPollTask().restart();
        getPollTask().stop();
    }
    
    public void setContentVisible (boolean visible) {
        Debug.traceTask(getDisplayName() + " set visible " + visible);
        // The timer follows every call, even when the visible flag checked below does not change.
        if (visible)
            startPolling();
        else
            stopPolling();
        // visible is the inherited flag; the quick help and the immediate refresh happen only when
        // it actually changes.
        if (this.visible == visible) return;
        this.visible = visible;
        if (visible) {
            getContext().setQuickHelp("Display threshold alarm notification events ...");
            showContent();
        }
    }

    public String getDisplayName () {
        return "Threshold Alarms";
    }

    public String getTip () {
        return "Display threshold alarm notification events";
    }
    

    
    /**
     * Read-only table model over a fixed FWAlarm array, with one alarm per row and the six titles
     * as columns.
     */
    static class EventTableModel extends AbstractTableModel {

        String colTitles[];
        private FWAlarm rowEntries[];
        private final ThresholdAlarmPanel panel;

        public FWAlarm[] getRowEntries() {
            return rowEntries;
        }

        public void setRowEntries(FWAlarm[] entries) {
            rowEntries = entries;
        }

        /**
         * An index at or past the array length is ignored instead of throwing, and no change event
         * is fired for it.
         */
        public void setRowEntry(int index, FWAlarm rowEntry) {
            if (index < rowEntries.length)
                rowEntries[index] = rowEntry;
        }


        public EventTableModel(ThresholdAlarmPanel panel, FWAlarm[] data) {
            this.panel = panel;
            colTitles = new String[] {
                "Name", "State", "Reason", "Last Value", "Current Value", "Time"
            };
            rowEntries = data;
        }

        public int getRowCount() {
            return rowEntries.length;
        }

        public int getColumnCount() {
            return colTitles.length;
        }

        /**
         * Maps a column index to an FWAlarm accessor; for example, (2, 3) returns
         * rowEntries[2].getOldValue(). Any other column index returns the FWAlarm itself.
         */
        public Object getValueAt(int row, int col) {
            Object value = null;
            switch (col) {
                case 0:
                    value = rowEntries[row].getThresholdName();
                    break;

                case 1:
                    value = rowEntries[row].getStateInString();
                    break;

                case 2:
                    value = rowEntries[row].getReasonInString();
                    break;
                                    
                case 3:
                    value = rowEntries[row].getOldValue();
                    break;

                case 4:
                    value = rowEntries[row].getNewValue();
                    break;
                    
                case 5:
                    value = rowEntries[row].getAlarmTime();
                    break;
                    
                default:
                    value = rowEntries[row];
                    break;
            }
            return value;
        }

        public String getColumnName(int col) {
            return colTitles[col];
        }

        /**
         * The runtime class of the first row's value decides which default renderer JTable uses
         * for the column.
         */
        public Class getColumnClass(int col) {
            return getValueAt(0, col).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }
    
    /**
     * Paints the State column and colors one state red on white.
     */
    static class StateCellRenderer extends DefaultTableCellRenderer {
        private final ThresholdAlarmPanel panel;

        StateCellRenderer(ThresholdAlarmPanel panel) {
            this.panel = panel;
        }

        public Component getTableCellRendererComponent(JTable table, 
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int col) {
            // Values come from getStateInString, so the cast expects a String.
            String text = (String) value;
            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }
            else if (text.equals(STATE_NAMES[2])) {
                setBackground(Color.red);
                setForeground(Color.white);
            }
            else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            // One renderer instance paints every cell, so each branch above sets both colors to
            // keep them from leaking into the next cell.
            setText(text);
            return this;
        }
    }
}
