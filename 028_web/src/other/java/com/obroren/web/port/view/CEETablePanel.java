/*
 * Shows CEE physical interfaces in a table panel. Each constructor first builds a CEETableModel,
 * scoped to a Slot or not, and then calls createTable, which wraps that model in a CEETable that
 * allows multi-row selection. createTable also hides the "Trunking " column when the switch
 * reports AG enabled and restores saved column settings. Callers push new rows through
 * updateTableModel and watch selection through the listener methods.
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

public class CEETablePanel extends JPanel {

	private CEETable ceeTable;
	private int selectedRowIndex;
	private CEETableModel ceeTableModel;

	public CEETablePanel() {
		this.setLayout(new BorderLayout());
		createTableModel();
		// createTable reads ceeTableModel, so the model must be created first.
		createTable();
	}

	public CEETablePanel(Slot slot) {
		this.setLayout(new BorderLayout());
		createTableModel(slot);
		createTable();
	}

	public void createTableModel(Slot sl) {

		ceeTableModel = new CEETableModel(sl);
	}

	public void createTableModel() {
		ceeTableModel = new CEETableModel();

	}

	public BSortedTable createTable() {

		ceeTable = new CEETable(ceeTableModel);
		ListSelectionModel selectModel = ceeTable.getSelectionModel();
		selectModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ceeTable.setSelectionModel(selectModel);
		this.add(ceeTable.getTableWithCustomHeader(), BorderLayout.CENTER);

		// The match includes the trailing space, and the loop stops after one removal because
		// removing a column shifts the later indices.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
			TableColumnModel m_columnModel = ceeTable.getColumnModel();
			int columnCount = m_columnModel.getColumnCount();
			for (int i = 0; i < columnCount; i++) {
				if ("Trunking ".equals(m_columnModel.getColumn(i).getIdentifier())) {
					ceeTable.removeColumn(m_columnModel.getColumn(i));
					break;
				}
			}
		}

		// Saved column layout is restored under "port.ceetable" after the column removal, so the
		// restore sees the final set of columns.
		WTPreferences.getInstance().restore(this.ceeTable, "port.ceetable");

		return this.ceeTable;
	}

	public CEETable getTable() {
		return this.ceeTable;
	}

	public void addTableSelectionListener(ListSelectionListener listener) {
		this.ceeTable.getSelectionModel().addListSelectionListener(listener);
	}

	public void removeTableSelectionListener(ListSelectionListener listener) {
		this.ceeTable.getSelectionModel().removeListSelectionListener(listener);
	}

	public Object getSelectedValue(int columnIndex) {
		Object selectedObj = null;
		// getSelectedRow gives the first selected row in view order, so with several rows selected
		// only the first is read.
		int selectedRow = this.ceeTable.getSelectedRow();
		selectedObj = this.ceeTable.getValueAt(selectedRow, columnIndex);
		return selectedObj;
	}

	public void updateTableModel(List<CEEPhysicalInterface> data, int slotNumber) {
		if (ceeTableModel != null) {
			// The selected row is captured before the data is replaced, which can change row
			// positions.
			selectedRowIndex = ceeTable.getSelectedRow();
			ceeTableModel.updateTableData(data);
			updateTable();
		}
	}

	private void updateTable() {

		// The change event and updateUI run on the calling thread right after the model's data is
		// replaced.
		ceeTableModel.fireTableDataChanged();
		ceeTable.updateUI();
		ceeTable.setRowSelectionAllowed(true);
		if (selectedRowIndex != -1) {
		}
	}
}
