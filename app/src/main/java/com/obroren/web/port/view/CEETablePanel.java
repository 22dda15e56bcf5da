/*
 * Wraps one CEETable in a border-layout panel, building its CEETableModel from either every CEE
 * interface or only those in one slot. Each constructor creates the model before the table,
 * because createTable hands `ceeTableModel` to the CEETable. The refresh and update methods first
 * replace the model's rows, then go through updateTable to fire a full data change and refresh the
 * table UI. Selection listeners are attached directly to the table's own selection model.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.web.common.gui.WTPreferences;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * This Class is for creating the CEETable panel.
 */
@SuppressWarnings({"unchecked","serial" })
public class CEETablePanel extends JPanel {

	/** The Table Object */
	private CEETable ceeTable;
	// Selected view row captured before the data is replaced; JTable reports -1 when nothing is
	// selected.
	private int selectedRow;
	private CEETableModel ceeTableModel;
	
	public CEETablePanel()
	{
		setLayout(new BorderLayout());
		// createTable builds the CEETable from `ceeTableModel`, so the model has to exist before
		// this call.
		createTableModel();
		createTable();
	}

	public CEETablePanel(Slot slot)
	{
		setLayout(new BorderLayout());
		createTableModel(slot);
		createTable();
	}
	
	public void createTableModel(Slot slot){
		ceeTableModel = new CEETableModel(slot);
	}
		
	
	public void createTableModel(){
		ceeTableModel = new CEETableModel();
	}
	
	/**
	 * This method creates CEETable. 
	 * @return created CEETable
	 */
	public BSortedTable createTable()
	{
		ceeTable = new CEETable(ceeTableModel);
		ListSelectionModel lsm = ceeTable.getSelectionModel();
		// Lets users select rows that are not next to each other; getSelectedValue still reads
		// only the row given by getSelectedViewRow.
		lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		ceeTable.setSelectionModel(lsm);
		add(ceeTable.getTableWithCustomHeader(), BorderLayout.CENTER);
		
                // AG mode so remove the trunking column
                boolean isAGenabled  = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
                // In AG mode, removes the first column whose identifier is exactly "Trunking "
                // (trailing space included); the break is required because removing a column
                // shifts later indices and makes `len` stale.
                if(isAGenabled){
                final TableColumnModel colModel = ceeTable.getColumnModel(); 
                int len = colModel.getColumnCount();
                for(int i=0;i<len;i++){
                    if("Trunking ".equals(colModel.getColumn(i).getIdentifier())){
                        ceeTable.removeColumn(colModel.getColumn(i));
                        break;
                    }
                }
                }
		// Runs after any column removal, so saved preferences under "port.ceetable" are restored
		// onto the final column set.
		WTPreferences.getInstance().restore(ceeTable, "port.ceetable");

		return ceeTable;
	}

	public CEETable getTable()
	{
		return ceeTable;
	}
	
	/**
	 * This method adds the ListSelectionListener of ceeTable.
	 */
	public void addTableSelectionListener(ListSelectionListener listener)
	{
		ceeTable.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * This method removes the ListSelectionListener of ceeTable.
	 */
	public void removeTableSelectionListener(ListSelectionListener listener)
	{
		ceeTable.getSelectionModel().removeListSelectionListener(listener);
	}

	
	/**
	 * This method returns the value chosen at selected row with provided column.
	 */
	public Object getSelectedValue(int column) {
		// The view row is passed to the table's getValueAt, which takes view coordinates, so the
		// result follows the current sort order.
		int row = ceeTable.getSelectedViewRow();
		return ceeTable.getValueAt(row, column);
	}
	
	public void updateTableModel(List<CEEPhysicalInterface> updatedVector, int row) {
		if (null != ceeTableModel) {
			selectedRow = ceeTable.getSelectedRow();
			// Replaces every model row with `updatedVector`; does nothing if no model has been
			// created.
			ceeTableModel.updateTableData(updatedVector);
			updateTable();
		}
	}

	public void refreshTable() {
		// updateModel reloads every interface with no slot filter, even for a panel built for one
		// slot; use refreshTable(Slot) to keep the filter.
		ceeTableModel.updateModel();
		updateTable();
	}
	
	private void updateTable(){
		// The model's list was cleared and refilled without per-row events, so a full data-changed
		// event is needed for the view to pick up the new rows.
		ceeTableModel.fireTableDataChanged();
		ceeTable.updateUI();
		ceeTable.setRowSelectionAllowed(true);
		if (selectedRow != -1) {

		}
	}

	public void refreshTable(Slot slot) {
		ceeTableModel.updateModel(slot);
		updateTable();
	}

	
}
