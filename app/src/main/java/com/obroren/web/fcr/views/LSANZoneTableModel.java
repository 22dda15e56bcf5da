/*
 * Adapts a map of LSAN zones into a read-only Swing table model whose columns depend on the view
 * mode. The constructor records the mode and hands the map to setDomainModel, which copies the
 * map's values into an array, tells the wrapping sort/filter model (once one is attached) to
 * refresh its rows, and then sets the column layout. getValueAt reads each cell from a zone or its
 * fabric, and getDomainModel maps a displayed row back through the wrapper to the underlying zone.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanZone;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LSANZoneTableModel extends AbstractTableModel {

	private int lsanzone_name_col = 0;

	private int fabric_id_col = 0;

	private int fabric_switch_name_col = 0;

	private int fabric_type_col = 0;

	private int num_cols = 0;

	private int[][] m_colsWidths = null;

	private static final boolean PREFETCH = true;

	private static final String LSANFABRICVIEW = "LsanFabric View";

	private static final String DEFAULTVIEW = "Default View"; 

	private SortFilterTableModel m_encapsulatingTableModel = null;

	private Vector m_devlist = new Vector();

	private String m_viewMode = null;

	private boolean m_isDialog;

	private ArrayList m_lsanzonesHolder = new ArrayList();

	/**
	 * Rows of the table in array order, replaced on every setDomainModel call.
	 */
	LsanZone[] m_lsanzones = null;

	/**
	 * Based on table structure, this method instantiate appropriate column with
	 * specified width for corresponding view.
	 * 
	 * @return void
	 */
	private void setTableStructure() throws Exception {
		// A mode matching neither string leaves the column count and widths unchanged, which
		// before any match means zero columns and null widths.
		if (m_viewMode.equals(LSANFABRICVIEW)) {
			lsanzone_name_col = 0;
			num_cols = lsanzone_name_col + 1;
			// LSANZoneTable adds each row's second entry to its base width of 35, so this view is
			// 35 + 150 = 185 wide and the default view 35 + 150 + 100 + 135 + 100 = 520.
			m_colsWidths = new int[][] { { lsanzone_name_col, 150, 2 } };
		} else if (m_viewMode.equals(DEFAULTVIEW)) {
			lsanzone_name_col = 0;
			fabric_id_col = lsanzone_name_col + 1;
			fabric_switch_name_col = fabric_id_col + 1;
			fabric_type_col = fabric_switch_name_col + 1;
			num_cols = fabric_type_col + 1;
			m_colsWidths = new int[][] { { lsanzone_name_col, 150, 2 }, 
					{ fabric_id_col, 100, 2 },
					{ fabric_switch_name_col, 135, 2 },
					{ fabric_type_col, 100, 2 } };
		} 
	}

	/**
	 * Get the Column widths
	 * 
	 * @return Column widths
	 */
	public int[][] getColoumnwidths() throws Exception {
		return m_colsWidths;
	}

	/**
	 * Constructs a LSANZoneTableModel with the specified isDialog, LSAN zone
	 * map and view mode
	 * 
	 * @param isDialog
	 *            the dialog true or false.
	 * @param lsanzoneMap
	 *            the map of LSAN zones.
	 * @param viewMode
	 *            the view mode.
	 * @throws Exception
	 */
	public LSANZoneTableModel(boolean isDialog, Object lsanzoneMap, String viewMode) throws Exception {

		m_isDialog = isDialog;
		m_viewMode = viewMode;

		setDomainModel((HashMap) lsanzoneMap);
	}

	public void setDomainModel(HashMap lsanzoneMap) throws Exception {

		// Row order follows the HashMap's iteration order, so it is unspecified until the wrapper
		// sorts it.
		Collection lsanZoneCollection = lsanzoneMap.values();
		Object[] ob = lsanZoneCollection.toArray();

		m_lsanzones = new LsanZone[ob.length];
		for (int i = 0; i < ob.length; i++)
			m_lsanzones[i] = (LsanZone) ob[i];

		// The wrapper is notified only after the array is replaced, so it rebuilds from the new
		// rows.
		if (m_encapsulatingTableModel != null) {
			m_encapsulatingTableModel.updateRows(this);
		}
		setTableStructure();
	}

	public void setEncapsulatingTableModel(SortFilterTableModel sftm) {
		m_encapsulatingTableModel = sftm;
	}

	public SortFilterTableModel getEncapsulatingTableModel() {
		return m_encapsulatingTableModel;
	}

	/**
	 * Names are fixed per index whatever the mode; in the LsanFabric view only index 0 is
	 * requested because the count is 1.
	 */
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "Name";
		case 1:
			return "Fabric ID";
		case 2:
			return "Fabric Switch Name";
		case 3:
			return "Fabric Type";
		default:
			return "???";
		}
	}

	public int getColumnCount() {
		return num_cols;
	}

	public int getRowCount() {		
		return m_lsanzones.length;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public Object getValueAt(int row, int col) {

		LsanZone lsanzone = m_lsanzones[row];
		switch (col) {
		case 0:
			return lsanzone.getZoneName();
		case 1:
			return new Integer(lsanzone.getFabricId());
		case 2:
			return lsanzone.getLsanFabric().getSwitchName();
		case 3:
			int fabricType = lsanzone.getLsanFabric().getFabricType();
			// A fabric type of 0 shows as Backbone and any other value as Edge.
			return fabricType == 0 ? "Backbone" : "Edge";	
		default:
			return "";
		}
	}

	public LsanZone getDomainModel(int index) throws Exception {
		if (m_encapsulatingTableModel != null) {
			// The index arrives as a row of the sorted and filtered view and is converted to the
			// position in the array; without a wrapper it is used as is.
			index = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(index);
		}
		return m_lsanzones[index];
	}	
}
