/*
 * Shows FCoE trunks in a table panel built the same way as its CEE counterpart: a model,
 * optionally scoped to a Slot, is wrapped in a multi-select FCoETable, the "Trunking " column is
 * hidden under AG, and saved settings are restored under "port.fcoetable". It differs in two ways:
 * getSelectedValue returns null when no row is selected, and updateTable sends the refresh to the
 * Swing event thread.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.port.FCoETableModel;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

public class FcoETablePanel extends JPanel {
    
	private FCoETable fcoeTable;
	/**
	 * Captured before each data replacement; it is package-visible.
	 */
	int selectedRowIndex;
	private FCoETableModel fcoeTableModel;
	
	public FcoETablePanel() {
		this.setLayout(new BorderLayout());
    	createTableModel();
        createTable();
	}

	public FcoETablePanel(Slot sl) {
		this.setLayout(new BorderLayout());
		createTableModel(sl);
        // The model must exist before createTable wraps it.
        createTable();
	}
	
	public void createTableModel(Slot sl) {
		fcoeTableModel = new FCoETableModel(sl);
	}
    
    public void createTableModel() {
    	fcoeTableModel = new FCoETableModel();
    }
    
	public BSortedTable createTable() {
        fcoeTable = new FCoETable(fcoeTableModel);
        ListSelectionModel selectModel = fcoeTable.getSelectionModel();
        selectModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fcoeTable.setSelectionModel(selectModel);
        this.add(fcoeTable.getTableWithCustomHeader(), BorderLayout.CENTER);
        if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
	        TableColumnModel m_columnModel = fcoeTable.getColumnModel();
			int columnCount = m_columnModel.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				// Stops after the first match, since removing a column shifts the later indices.
				if ("Trunking ".equals(m_columnModel.getColumn(i).getIdentifier())) {
					fcoeTable.removeColumn(m_columnModel.getColumn(i));
					break;
				}
			}
        }
        // Restored after the column removal, so the saved layout applies to the final columns.
        WTPreferences.getInstance().restore(fcoeTable, "port.fcoetable");
        return this.fcoeTable;
	}
	
	public FCoETable getTable(){
		return this.fcoeTable;
	}
	
	public void addTableSelectionListener(ListSelectionListener listener) {
		this.fcoeTable.getSelectionModel().addListSelectionListener(listener);
	}
	
	public void removeTableSelectionListener(ListSelectionListener listener) {
		this.fcoeTable.getSelectionModel().removeListSelectionListener(listener);
	}
	
	public Object getSelectedValue(int columnIndex) {
		Object selectedObj = null;
		int selectedRow = this.fcoeTable.getSelectedRow();
		// getSelectedRow returns -1 when nothing is selected, and in that case null is returned
		// instead of reading a cell.
		if (selectedRow >= 0) {
			selectedObj = this.fcoeTable.getValueAt(selectedRow, columnIndex);
		}
		return selectedObj;
    }

	public void updateTableModel(List data) {
		if(fcoeTableModel != null) {
			selectedRowIndex = fcoeTable.getSelectedRow();
			// The model's data is replaced at once on the calling thread.
			fcoeTableModel.updateTableData(data);
			updateTable();
		}
	}
	
	private void updateTable() {
	
		// The change event, updateUI and re-enabling of row selection run later on the Swing event
		// dispatch thread, after updateTableModel has already returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fcoeTableModel.fireTableDataChanged();
				fcoeTable.updateUI();
				fcoeTable.setRowSelectionAllowed(true);
			}
		});
		
	}
}
