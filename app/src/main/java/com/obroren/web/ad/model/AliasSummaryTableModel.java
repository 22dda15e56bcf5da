/*
 * Shows aliases as a read-only four-column Swing table. Rows come either from ADConfig's alias
 * list or from a list given to the second constructor. Such a list may hold ADAlias objects or
 * AliasMember objects. getValueAt resolves each row to its ADAlias before deriving the name, the
 * port and device counts, and the referring admin domains. Adding or removing rows fires no table
 * event.
 */
package com.obroren.web.ad.model;

import com.obroren.da.DaoException;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.AliasMember;
import com.obroren.web.ad.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class AliasSummaryTableModel extends DefaultTableModel {

	public static final int IDX_NAME = 0;

	public static final int IDX_NO_OF_PORTS = 1;

	public static final int IDX_NO_OF_DEVICES = 2;

	public static final int IDX_ADMIN_DOMAINS = 3;

	public static final int COLUMN_COUNT = 4;

	private List dataList = new ArrayList();

	public AliasSummaryTableModel() {
		try {
			this.dataList = ADConfig.getInstance().getAliases();
		} catch (DaoException e) {
			// The error is only printed, and the table keeps its initial empty list.
			e.printStackTrace();
		}
	}

	public AliasSummaryTableModel(List dataList) {
		// The given list is used as is, not copied, so later changes to it show up as rows; a null
		// list gives zero rows.
		this.dataList = dataList;
	}

	public void addAlias(ADAlias alias) {
		dataList.add(alias);
	}

	public boolean removeAlias(ADAlias alias) {
		return dataList.remove(alias);
	}

	public ADAlias getAliasAt(int idx) {
		return (ADAlias) dataList.get(idx);
	}

	public String getColumnName(int column) {
		switch (column) {
		case IDX_NAME:
			return ResourceManager
					.getString("SwitchTableModel.Name_Text"); //$NON-NLS-1$
		case IDX_NO_OF_PORTS:
			return ResourceManager
					.getString("AdminDomain.Ports_Text"); //$NON-NLS-1$
		case IDX_NO_OF_DEVICES:
			return ResourceManager
					.getString("AdminDomain.Devices_Text"); //$NON-NLS-1$
		case IDX_ADMIN_DOMAINS:
			return ResourceManager
					.getString("AdminDomain.Admin_Domains_Text"); //$NON-NLS-1$
		default:
			return ResourceManager
					.getString("SwitchTableModel.Unknown_Text"); //$NON-NLS-1$
		}
	}

	public Class getColumnClass(int c) {
		// The column type comes from row 0; with no rows String is returned.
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
		ADAlias alias = null;
		// Each element must be an ADAlias or an AliasMember, because only these two cases set
		// alias before the column switch uses it.
		if (dataList.get(row) instanceof ADAlias) {
			alias = (ADAlias) dataList.get(row);
		} else if (dataList.get(row) instanceof AliasMember) {
			AliasMember member = (AliasMember) dataList.get(row);
			alias = member.getAlias();
		}

		switch (column) {
		case IDX_NAME:
			return alias.getName();

		case IDX_NO_OF_PORTS:
			// The counts are boxed as Integer, so getColumnClass reports Integer for these
			// columns.
			return new Integer(alias.getPortMembersCount());

		case IDX_NO_OF_DEVICES:
			return new Integer(alias.getDeviceMembersCount());

		case IDX_ADMIN_DOMAINS:
			// For referring ADs whose string forms are A and B, list.toString() is "[A, B]" and
			// the cell shows "A, B". A null or empty list gives "".
			List list = alias.getReferringADs();
			// list contents without the surrounding brackets
			if (list != null && list.size() > 0)
				return list.toString().subSequence(1, list.toString().length() - 1);
			return "";

		default:
			return ResourceManager
					.getString("SwitchTableModel.Unknown_Text"); //$NON-NLS-1$
		}
	}
}
