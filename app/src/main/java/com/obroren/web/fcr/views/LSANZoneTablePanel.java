package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTable;
import com.obroren.web.common.gui.table.SortFilterTablePanel;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * SortFilterTablePanel for LSAN zones.
 */
public class LSANZoneTablePanel extends SortFilterTablePanel {

	/**
	 * Static and shared by every instance. It must be set before a panel is constructed, because
	 * createTableModel reads it.
	 */
	public static String m_viewMode = null;

	private LSANZoneTable m_table;

	/**
	 * Set LSANZoneTableModel as temporary model to parent table model for this
	 * abstract table.
	 * 
	 * @param model
	 *            the map of LSAN zones.
	 * @return void
	 */
	public void createTableModel(Object model) {
		try {
			m_tableModel = new LSANZoneTableModel(false, model, m_viewMode);
		} catch (Exception ex) {
			((FCRAdminApplet) GUIServices.getInstance().getTopLevelParent()).handleError(ex);
		}
	}

	/**
	 * Returns the zone table instance
	 * 
	 * @return the zone table instance
	 * 
	 */
	public LSANZoneTable getLSANZoneTable() {
		return m_table;
	}

	/**
	 * Returns the zone table model instance
	 * 
	 * @return the zone table model instance
	 * 
	 */
	public LSANZoneTableModel getLSANZoneTableModel() {
		return (LSANZoneTableModel) m_tableModel;
	}

	/**
	 * Constructs a LSANZoneTablePanel with the specified model
	 * 
	 * @param model
	 *            the map of LSAN zones
	 * @throws Exception
	 */

	public LSANZoneTablePanel(Object model) throws Exception {
		super(model);
	}

	/**
	 * Creates the table, which is specific to the table model.
	 * 
	 * @return the table
	 */
	public SortFilterTable createTable() {

		try {

			((LSANZoneTableModel) m_tableModel)
					.setEncapsulatingTableModel(m_sftm);
			
			m_table = new LSANZoneTable(m_sftm,
					((LSANZoneTableModel) m_tableModel).getColoumnwidths());
			
			
			ListSelectionModel lsm = m_table.getSelectionModel();
			// Single selection keeps getSelectedRow tied to exactly one zone.
			lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lsm.addListSelectionListener(this);
			m_table.setSelectionModel(lsm);

		} catch (Exception ex) {

			((FCRAdminApplet) GUIServices.getInstance().getTopLevelParent())
					.handleError(ex);
		}

		return m_table;
	}

	/**
	 * Returns the table panel table
	 * 
	 * @return the zone table panel table
	 * 
	 */
	public LSANZoneTable getTable() throws Exception {

		return m_table;

	}

	/**
	 * Adds a listener to the table selection model
	 * 
	 * @param l
	 *            the listener to add
	 * 
	 */
	public void addTableSelectionListener(ListSelectionListener l) {
		// Requires createTable to have run; until then m_table is null.
		ListSelectionModel lsm = m_table.getSelectionModel();
		lsm.addListSelectionListener(l);
	}

	public void removeTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel lsm = m_table.getSelectionModel();
		lsm.removeListSelectionListener(l);
	}

	/**
	 * Returns the value in the given column of the selected row
	 * 
	 * @return the value in the given column of the selected row
	 * 
	 */
	public Object getSelectedValue(int col) throws Exception {

		// The row is the displayed row, and the column is converted to the wrapper's numbering
		// before lookup.
		int row = m_table.getSelectedRow();
		int sftmcol = m_sftm.getSFTMColNum(col);
		return m_sftm.getValueAt(row, sftmcol);
	}

	/**
	 * Returns the row information
	 * 
	 * @return the selected row information
	 * 
	 */
	public Object getSelectedRow() throws Exception {

		Object selectedObject = null;

		// Converted to the underlying zone by getDomainModel.
		int row = m_table.getSelectedRow();
		selectedObject = ((LSANZoneTableModel) this.m_tableModel).getDomainModel(row);

		return selectedObject;
	}
}
