package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.WTPreferences;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * Provides the JPanel for Table Panel for GigE ports table
 * 
 */
public class GigEPortTablePanel extends JPanel {

    private GigEPortTable m_gigePortTable;

    public GigEPortTableModel m_tableModel;
    
    /** * PUBLIC INTERFACE **/
    /**
     * Constructor to create GigEPortTablePanel
     * 
     * @param obj the Slot or Switch Object for which the table needs to be
     *        created
     */
    public GigEPortTablePanel(Object obj) {
        super();
        // The model must exist before createTable, which builds the table on m_tableModel.
        this.createTableModel(obj);
        this.createTable();
    }

   
    /**
     * Method to create the table model
     * 
     * @param obj
     */
    public void createTableModel(Object obj) {
        m_tableModel = new GigEPortTableModel(obj);
    }

    /**
     * Method to create the Table
     */
    public GigEPortTable createTable() {
        m_gigePortTable = new GigEPortTable(m_tableModel);
    	
         // Allow multiple interval selection
         ListSelectionModel rowSM = m_gigePortTable.getSelectionModel();
         rowSM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         m_gigePortTable.setSelectionModel(rowSM);

         // Restore preferences for this table
        WTPreferences.getInstance().restore(m_gigePortTable, "gigeport.table");

        // The returned table is also kept in m_gigePortTable, the one the selection methods work
        // on.
        return m_gigePortTable;
    }

    // Method to return the table
    public GigEPortTable getTable() {
        return m_gigePortTable;
    }

    // Method to add table selection listener to the Table
    public void addTableSelectionListener(ListSelectionListener listener) {
        m_gigePortTable.getSelectionModel().addListSelectionListener(listener);
    }

    // Method to remove the listener for the selection of table
    public void removeTableSelectionListener(ListSelectionListener listener) {
        m_gigePortTable.getSelectionModel().removeListSelectionListener(
                listener);
    }

    //  This method returns the current selected table value..
    public Object getSelectedValue(int columnIndex) {
        // getSelectedViewRow gives -1 when nothing is selected and only the first row when several
        // are; the column index is in view order.
        int selRow = m_gigePortTable.getSelectedViewRow();
        return (m_gigePortTable.getValueAt(selRow, columnIndex));
    }

}
