/*
 * Table model with two columns, Down and Marginal, over a list of SwitchStatusPolicyMap rows that
 * it holds directly rather than copying. Reads and writes go straight to the row objects. Every
 * cell is editable only while the access context grants write permission.
 */
package com.obroren.web.switchview;

import com.obroren.wtcommon.access.UIContextRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class SwitchStatusPolicyTableModel extends AbstractTableModel {

    private UIContextRenderer r_switchTable;

	final public static String[] COLUMN_NAMES = new String[] {"Down", "Marginal"};
	/**
	 * Set to an empty list by the constructor, so the row count is 0 until updateModel supplies
	 * rows.
	 */
	private List dataModel = null;
	public SwitchStatusPolicyTableModel(UIContextRenderer r_switchTable) {
        super();
		this.r_switchTable = r_switchTable;
        try {
        	setModel();
        } catch(Exception ex) {
        }
	}
	public String getColumnName(int column) {
		return (COLUMN_NAMES[column]);
	}
	public void setModel() throws Exception {
		if(dataModel == null){
			dataModel = new ArrayList();
		}
		setTableModel();
	}
	private void setTableModel() throws Exception {
		fireTableDataChanged();
	}
	public void updateModel(Collection list) {
		// The cast happens before the try, so a collection that is not a List throws
		// ClassCastException to the caller.
		dataModel = (List)list;
        try {
        	setTableModel();
        } catch(Exception ex) {
        }
	}
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}
	public int getRowCount() {
		return (dataModel.size());
	}
	public Object getValueAt(int row, int column) {
		Object value = null;
		SwitchStatusPolicyMap switchStatusMap = (SwitchStatusPolicyMap)dataModel.get(row);
		switch (column) {
			case 0:
				value = switchStatusMap.getDown();
				break;
			case 1:
				value = switchStatusMap.getMarginal();
				break;
		}
		return (value);
	}
	public void setValueAt(Object value, int row, int column) {
		SwitchStatusPolicyMap switchStatusMap = (SwitchStatusPolicyMap)dataModel.get(row);
		switch (column) {
			case 0:
				// The value arrives as text from the cell editor and is parsed here.
				switchStatusMap.setDown(Integer.parseInt((String) value));
				break;
			case 1:
				switchStatusMap.setMarginal(Integer.parseInt((String)value));
				break;
		}
		// A whole-table change event, so every cell repaints after one edit.
		fireTableChanged(new TableModelEvent(SwitchStatusPolicyTableModel.this));
	}
	public List getSwitchStatusPolicyModel() {
		return (dataModel);
	}
    public boolean isCellEditable(int row, int column) {
        return r_switchTable.getPermission().isWritable();
    }
}
