/*
 * Presents the admin domains loaded from ADConfig as a read-only six-column Swing table, one AD
 * per row. The constructor loads the list once. addAlias and removeAlias then change that same
 * list without firing any table event. Column headers come from ResourceManager keys, and
 * getValueAt derives each cell from the AD at that row.
 */
package com.obroren.web.ad.model;

import com.obroren.da.DaoException;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.web.ad.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ADSummaryTableModel extends DefaultTableModel {
	public static final int IDX_NAME = 0;
	public static final int IDX_ID = 1;
	public static final int IDX_ACTIVE = 2;
	public static final int IDX_NO_OF_SWITCHES = 3;
	public static final int IDX_NO_OF_PORTS = 4;
	public static final int IDX_NO_OF_DEVICES = 5;
	public static final int COLUMN_COUNT = 6;

	/**
	 * If loading throws, this stays an empty list. If the loader returns null, getRowCount treats
	 * it as zero rows.
	 */
	private List dataList = new ArrayList();

	public ADSummaryTableModel() {
		try {
			dataList = ADConfig.getInstance().getAdminDomains();
		} catch (DaoException e) {
			// On failure the error is only printed, and construction still succeeds with no rows.
			e.printStackTrace();
		}
	}

	public void addAlias(AD ad) {
		dataList.add(ad);
	}

	public boolean removeAlias(AD ad) {
		return dataList.remove(ad);
	}

	public AD getAdminDomainAt(int idx) {
		// idx must be a valid row, or List.get throws.
		return (AD) dataList.get(idx);
	}

	public String getColumnName(int column) {
		switch (column) {
		case IDX_NAME:
			return ResourceManager.getString("ADSummaryTableModel.Name_Text"); //$NON-NLS-1$
		case IDX_ID:
			return ResourceManager.getString("ADSummaryTableModel.ID_Text"); //$NON-NLS-1$
		case IDX_ACTIVE:
			return ResourceManager.getString("ADSummaryTableModel.State_Text"); //$NON-NLS-1$
		case IDX_NO_OF_SWITCHES:
			return ResourceManager.getString("ADSummaryTableModel.Switches_Text"); //$NON-NLS-1$
		case IDX_NO_OF_PORTS:
			return ResourceManager.getString("ADSummaryTableModel.3"); //$NON-NLS-1$
		case IDX_NO_OF_DEVICES:
			return ResourceManager.getString("ADSummaryTableModel.Devices_Text"); //$NON-NLS-1$
		default:
			return ResourceManager.getString("SwitchTableModel.Unknown_Text"); //$NON-NLS-1$
		}
	}

	public Class getColumnClass(int c) {
		// The column type is taken from row 0; with no rows String is returned.
		return getRowCount() == 0 ? String.class : getValueAt(0, c).getClass();
	}

	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public int getRowCount() {
		if (dataList == null) {
			return 0;
		}

		return dataList.size();
	}

	public Object getValueAt(int row, int column) {
		AD ad = (AD) dataList.get(row);

		switch (column) {
		case IDX_NAME:
			// A trailing asterisk marks auto-assigned names, so "AD1" with auto-assignment shows
			// as "AD1*".
			return ad.getName()
					+ (ad.isNameAutoAssigned() ? "*" : "");

		case IDX_ID:
			// Boxing into Integer lets getColumnClass, which samples row 0, report Integer for the
			// numeric columns.
			return new Integer(ad.getId());

		case IDX_ACTIVE:
			// These state labels are fixed English text, unlike the headers, which are looked up
			// through ResourceManager.
			return ad.isActive() ? "Active" : "Inactive";

		case IDX_NO_OF_SWITCHES:
			return new Integer(ad.getNumberOfSwitches());

		case IDX_NO_OF_PORTS:
			return new Integer(ad.getNumberOfPorts(true));

		case IDX_NO_OF_DEVICES:
			return new Integer(ad.getNumberOfDevices(true));

		default:
			return ResourceManager.getString("SwitchTableModel.Unknown_Text"); //$NON-NLS-1$
		}
	}
}
