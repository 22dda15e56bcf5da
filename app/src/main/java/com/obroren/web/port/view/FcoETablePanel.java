/*
 * Shows FCoE ports in a sortable table with multi-row selection, built from either the no-argument
 * FCoETableModel or one built for a single slot. The Trunking column is hidden when the switch is
 * in AG mode, and saved preferences under "port.fcoetable" are applied afterwards. On a refresh,
 * the panel records the keys of the selected ports and reloads the model. Then, on the Swing event
 * thread, it fires a data change and reselects the rows whose ports are still present.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FCoEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.FCoETableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * FCoE table panel
 **/
public class FcoETablePanel extends JPanel {

    /** 
     * Table component 
    */

    private FCoETable fcoeTable;
    /**
     * Keys of the ports selected before the last refresh; updateTableModel fills it, and
     * updateTable reads it later on the event thread.
     */
    ArrayList selectedPorts = new ArrayList();

    /** 
     * FCoE Table model 
    */

    private FCoETableModel fcoeTableModel;

    public FcoETablePanel() {

        setLayout(new BorderLayout());
        createTableModel();
        createTable();
    }

    public FcoETablePanel(Slot slotObj) {
 
        setLayout(new BorderLayout());
        createTableModel(slotObj);
        createTable();

    }
  
    public void createTableModel(Slot slotObj) {

        fcoeTableModel = new FCoETableModel(slotObj);
    }

    public void createTableModel() {

        fcoeTableModel = new FCoETableModel();

    }

    /**
     * createTableModel must run first, because the table is built around fcoeTableModel.
     */
    public BSortedTable createTable(){

        fcoeTable = new FCoETable(fcoeTableModel);
        ListSelectionModel rsm = fcoeTable.getSelectionModel();
        rsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fcoeTable.setSelectionModel(rsm);
        add(fcoeTable.getTableWithCustomHeader(),BorderLayout.CENTER);
        // If AG mode is enabled, then remove the Trunking column from
        // the table.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
	    TableColumnModel tcm = fcoeTable.getColumnModel();
		
	    int count = tcm.getColumnCount();
	    // Only the first column whose identifier is exactly "Trunking", with its trailing space,
	    // is removed. The break stops the loop right after the removal, so the shrinking column
	    // model is not read past its end.
	    for(int i=0;i<count; i++) {
            if("Trunking ".equals(tcm.getColumn(i).getIdentifier())) {
                fcoeTable.removeColumn(tcm.getColumn(i));
                break;
            }
        }
	    }
        // Preferences are applied after the column removal, so they land on the table as it will
        // be shown.
        WTPreferences.getInstance().restore(fcoeTable,"port.fcoetable");
        return fcoeTable;

    }

    public FCoETable getTable(){ return fcoeTable;}

    public void addTableSelectionListener(ListSelectionListener l) {
        fcoeTable.getSelectionModel().addListSelectionListener(l);
    }

    public void removeTableSelectionListener(ListSelectionListener l) {
        fcoeTable.getSelectionModel().removeListSelectionListener(l);
    }

    public Object getSelectedValue(int i) {

        // The selection is a view row, and the table's getValueAt reads it in view coordinates;
        // column i is also a view index.
        int state = fcoeTable.getSelectedViewRow();
        // getSelectedViewRow returns -1 when nothing is selected; then there is no value.
        if (state < 0)
            return null;
        return fcoeTable.getValueAt(state,i);

    }

    /**
     * Method to update table model
     * @param listOfFcoePorts
     */
    public void updateTableModel(ArrayList listOfFcoePorts) { 
	if (fcoeTableModel != null) {

	    // The selected ports are saved by slot and port before the refresh. The list argument is
	    // not used; the model reloads its own data.
	    selectedPorts.clear();
	    int[] rows = fcoeTable.getSelectedRows();
	    for (int i = 0; i < rows.length; i++) {
	        // Saving keys instead of row numbers lets the selection survive a reload that adds,
	        // drops or reorders ports.
	        selectedPorts.add(((FCoEPort)fcoeTableModel.getRowObject(rows[i])).getKey());
	    }
	    fcoeTableModel.updateTableData(); 
	    updateTable();

	} 	
    }

    

    /**
     * Private method to update the table
     */    
    private void updateTable() {

      SwingUtilities.invokeLater(new Runnable() {

        public void run() {

          // The data change is fired before reselecting, because it clears the table's selection.
          fcoeTableModel.fireTableDataChanged();

          for (int i = 0; i < fcoeTableModel.getRowCount(); i++) {
              if (selectedPorts.contains(((FCoEPort)fcoeTableModel.getRowObject(i)).getKey())) {
                  // Model row i is converted to its view index because sorting may show it
                  // elsewhere; for example, model row 0 may appear as view row 3.
                  int row = fcoeTable.getViewIndex(i);
                  fcoeTable.addRowSelectionInterval(row, row);
              }
          }

          fcoeTable.updateUI();
 
          fcoeTable.setRowSelectionAllowed(true);

        }
      });
    }    
    
}
